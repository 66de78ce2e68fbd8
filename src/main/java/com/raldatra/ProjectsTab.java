/*
 * Lists the stored project descriptions, reusing the education qualification layouts, and lets the
 * user add, edit, delete and reorder them. onCreateView loads the rows from DatabaseHelper into
 * arrData, and the adapter keeps the same list object. Each change is written to the database,
 * then applied to that list, then shown through notifyDataSetChanged. Order is carried by a
 * priority number. A new row takes the last entry's priority plus one. Moving a row swaps its
 * priority with its neighbour's.
 */
package com.raldatra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldatra.classes.ProjectDescription;

import java.util.ArrayList;
import java.util.Collections;

public class ProjectsTab extends Fragment {

    Context context;
    /**
     * The adapter's arr refers to this same list, so a change made through either name is seen
     * through both.
     */
    ArrayList<ProjectDescription> arrData = null;
    ListView lvDataList;
    DataAdapter adapter;
    DatabaseHelper db;
    /**
     * Holds the add or edit dialog last shown, so the add and cancel buttons can dismiss it.
     */
    AlertDialog adAddProjects;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View rootView = inflater.inflate(R.layout.education_qualification_tab, container, false);
        lvDataList = rootView.findViewById(R.id.lv_data_list);
        arrData = new ArrayList<ProjectDescription>();
        db = new DatabaseHelper(getActivity());
        try {
            // A failure while loading is caught and printed, and the view is still returned.
            arrData.addAll(db.getProjectDescription());
            if (arrData != null) {
                adapter = new DataAdapter(context, arrData);
                lvDataList.setAdapter(adapter);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rootView;
    }

    /**
     * flag 0 builds an empty form for a new project; flag 1 fills it from arrData at pos and
     * relabels the button UPDATE. pos is read only when flag is 1.
     */
    public void dialogCreateProject(final int flag, final int pos, final Context c) {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle("Project Description");
        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_project_description, null);
        final EditText edt_project_name = layout.findViewById(R.id.edt_project_name);
        final EditText edt_project_details = layout.findViewById(R.id.edt_project_details);
        final EditText edt_your_role = layout.findViewById(R.id.edt_your_role);
        final EditText edt_project_duration = layout.findViewById(R.id.edt_project_duration);
        final EditText edt_team_size = layout.findViewById(R.id.edt_team_size);
        final RelativeLayout rl_add = layout.findViewById(R.id.rl_add);
        TextView txt_add = layout.findViewById(R.id.txt_add);
        RelativeLayout rl_cancel = layout.findViewById(R.id.rl_cancel);
        // The duration field can't be typed into; its text is set only by the picker dialog its
        // click opens.
        edt_project_duration.setFocusable(false);
        if (flag == 1) {
            edt_project_name.setText(arrData.get(pos).getProject_name());
            edt_project_details.setText(arrData.get(pos).getProject_detail());
            edt_your_role.setText(arrData.get(pos).getRole());
            edt_project_duration.setText(arrData.get(pos).getProject_duration());
            edt_team_size.setText(arrData.get(pos).getTeam_member());
            txt_add.setText("UPDATE");
        }
        edt_project_duration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(c);
                builder.setTitle("Select Project Duration");
                LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.dialog_select_project_duration, null);
                final NumberPicker np_number = layout.findViewById(R.id.np_number);
                final NumberPicker np_time = layout.findViewById(R.id.np_time);
                np_number.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                np_time.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                np_time.setMinValue(0);
                // Picker values run from 0 to the last index of arrDurationOfProject, so each
                // value selects one displayed entry.
                np_time.setMaxValue(Const.arrDurationOfProject.length - 1);
                np_time.setDisplayedValues(Const.arrDurationOfProject);
                np_number.setMinValue(0);
                np_number.setMaxValue(1000);
                builder.setView(layout);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The field gets the count, a space, then the chosen entry; count 6 with
                        // unit value 1 gives "6 " followed by arrDurationOfProject[1].
                        edt_project_duration.setText(String.valueOf(np_number.getValue()+ " "+Const.arrDurationOfProject[np_time.getValue()]));
                    }
                });

                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
        });
        builder.setView(layout);
        rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A name made only of spaces counts as empty, so the warning is shown and the form
                // stays open.
                if (edt_project_name.getText().toString().trim().length() > 0) {
                    ProjectDescription project = new ProjectDescription();
                    project.setProject_name(edt_project_name.getText().toString().trim());
                    project.setProject_detail(edt_project_details.getText().toString().trim());
                    project.setRole(edt_your_role.getText().toString().trim());
                    project.setProject_duration(edt_project_duration.getText().toString().trim());
                    project.setTeam_member(edt_team_size.getText().toString().trim());
                    if (flag == 0) {
                        // An empty list starts at priority 1; otherwise the last entry's priority
                        // plus one is used, so a last priority of 3 gives 4.
                        if (arrData.size() == 0) {
                            project.setPriority(1);
                        } else {
                            project.setPriority(arrData.get(arrData.size() - 1).getPriority() + 1);
                        }
                        long i = db.addProjectDescription(project);
                        // An insert that returns -1 leaves the list unchanged, though the dialog
                        // still closes below.
                        if (i != -1) {
                            project.setId(i);
                            arrData.add(project);
                        }
                    } else {
                        // An edit keeps the original row id and priority so the update replaces that
                        // row in its place, and the list entry is replaced in place.
                        project.setId(arrData.get(pos).getId());
                        project.setPriority(arrData.get(pos).getPriority());
                        db.updateProjectDescription(project);
                        arrData.set(pos, project);
                    }
                    adapter.notifyDataSetChanged();
                    adAddProjects.dismiss();

                } else {
                    Const.dialogWarning(c, "Please Enter Project Name");
                }
            }
        });
        rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adAddProjects.dismiss();
            }
        });
        adAddProjects = builder.create();
        // Only the add or cancel buttons close the form, so a stray touch can't discard typed
        // text.
        adAddProjects.setCanceledOnTouchOutside(false);
        adAddProjects.show();

    }

    /**
     * The row is deleted by the id of the list entry at position, and then that entry is removed
     * from the list.
     */
    public void dialogDelete(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Are you sure you want to delete ?");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                db.deleteProjectDescription(arrData.get(position).getId());
                arrData.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * Builds one row per project with edit, delete, up and down controls, reading from arr, which
     * is the fragment's arrData.
     */
    class DataAdapter extends BaseAdapter {

        Context context;
        ArrayList<ProjectDescription> arr;
        private LayoutInflater inflater;
        private View view;

        public DataAdapter(Context context, ArrayList<ProjectDescription> arr) {
            this.context = context;
            this.arr = arr;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return arr.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the project at that position.
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is ignored, so visibility
            // changes made below never carry over to another row.
            view = inflater.inflate(R.layout.item_education_qualification, null);
            TextView txt_text_1 = view.findViewById(R.id.txt_text1);
            TextView txt_text_2 = view.findViewById(R.id.txt_text2);
            TextView txt_text_3 = view.findViewById(R.id.txt_text3);
            RelativeLayout rl_edit = view.findViewById(R.id.rl_edit);
            RelativeLayout rl_delete = view.findViewById(R.id.rl_delete);
            RelativeLayout rl_up = view.findViewById(R.id.rl_up);
            RelativeLayout rl_down = view.findViewById(R.id.rl_down);
            // rows stored without a priority get one from their list position
            if (arr.get(position).getPriority() == 0) {
                arr.get(position).setPriority(position + 1);
                arrData.get(position).setPriority(position + 1);
                db.updateProjectDescription(arr.get(position));
            }
            // The first row hides the up control and the last row hides the down control; a single
            // row hides both.
            if (position == 0) {
                rl_up.setVisibility(View.INVISIBLE);
            }
            if (position == arr.size() - 1) {
                rl_down.setVisibility(View.INVISIBLE);
            }
            // Each control carries its row position, which the click handlers read back.
            rl_edit.setTag(position);
            rl_delete.setTag(position);
            rl_up.setTag(position);
            rl_down.setTag(position);

            txt_text_1.setText(arr.get(position).getProject_name());
            // An empty detail hides the second line, and an empty duration hides the third.
            if (arr.get(position).getProject_detail().equals("")) {
                txt_text_2.setVisibility(View.GONE);
            } else {
                txt_text_2.setText(arr.get(position).getProject_detail());
            }
            if (arr.get(position).getProject_duration().length() != 0) {
                txt_text_3.setText("Duration : " + arr.get(position).getProject_duration());
            } else {
                txt_text_3.setVisibility(View.GONE);
            }
            rl_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString());
                    dialogCreateProject(1, position, getActivity());
                }
            });
            rl_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString());
                    dialogDelete(position);
                }
            });
            rl_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = Integer.parseInt(view.getTag().toString());
                    // The two rows trade priorities, both rows are saved, and then the list
                    // entries are swapped so the display matches. Moving up the row at 1 with
                    // priority 2 past a row with priority 1 gives it 1 and the other row 2.
                    if (pos > 0) {
                        int p0 = arr.get(pos).getPriority();
                        int p1 = arr.get(pos - 1).getPriority();
                        arrData.get(pos).setPriority(p1);
                        arrData.get(pos - 1).setPriority(p0);
                        db.updateProjectDescription(arrData.get(pos));
                        db.updateProjectDescription(arrData.get(pos - 1));
                        Collections.swap(arrData, pos, pos - 1);
                        adapter.notifyDataSetChanged();
                    }

                }
            });
            rl_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = Integer.parseInt(view.getTag().toString());
                    // The last row has no row below it to trade with.
                    if (pos < arrData.size() - 1) {
                        int p0 = arr.get(pos).getPriority();
                        int p1 = arr.get(pos + 1).getPriority();
                        arrData.get(pos).setPriority(p1);
                        arrData.get(pos + 1).setPriority(p0);
                        db.updateProjectDescription(arrData.get(pos));
                        db.updateProjectDescription(arrData.get(pos + 1));
                        Collections.swap(arrData, pos, pos + 1);
                        adapter.notifyDataSetChanged();
                    }

                }
            });
            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Opens the form for a new project; the 0 passed as pos is not read when flag is 0.
     */
    public void openDialog(Context context) {
        dialogCreateProject(0, 0, context);
    }

}
