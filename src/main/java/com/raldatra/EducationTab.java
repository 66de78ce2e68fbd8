/*
 * Shows the stored references as a list the user can reorder, and adds, edits and deletes them.
 * onCreateView reads the rows from DatabaseHelper into arrData, and DataAdapter is built on that
 * same list. Every handler therefore follows one pattern: change arrData, write the matching row
 * through db, then call notifyDataSetChanged. It borrows the education list and row layouts. The
 * stored priority keeps the order between runs: a new row takes the last priority plus one, and
 * the up and down buttons swap the priorities of neighbouring rows. The other methods use db,
 * arrData and adapter, so onCreateView must run first.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldatra.classes.EducationQualification;

import java.util.ArrayList;
import java.util.Collections;

public class EducationTab extends Fragment {

    Context context;
    /**
     * Rows in screen order. The adapter holds this same list object, so index i here is row i on
     * screen.
     */
    ArrayList<EducationQualification> arrData = null;
    ListView lvDataList;
    DataAdapter adapter;
    DatabaseHelper db;
    /**
     * The add/edit dialog that is open. The layout's own buttons close it through this field.
     */
    AlertDialog adAddEdu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View rootView = inflater.inflate(R.layout.education_qualification_tab, container, false);
        lvDataList = rootView.findViewById(R.id.lv_data_list);
        arrData = new ArrayList<EducationQualification>();
        db = new DatabaseHelper(getActivity());
        try {
            // Adding into the new list keeps arrData the same object the adapter receives below.
            // The list keeps the order getEducationDetails returns.
            arrData.addAll(db.getEducationDetails());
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
     * A flag of 0 adds a new row and ignores pos. A flag of 1 prefills from and updates the row at
     * pos. adAddEdu is assigned before show, so the button listeners can dismiss it.
     */
    public void dialogCreateEduQua(final int flag, final int pos, final Context c) {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle("Education Qualification");
        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_education_qualification, null);
        final EditText edt_qualification = layout.findViewById(R.id.edt_qualification);
        final EditText edt_institute = layout.findViewById(R.id.edt_institute);
        final EditText edt_university = layout.findViewById(R.id.edt_university);
        final EditText edt_percentage = layout.findViewById(R.id.edt_percentage);
        final EditText edt_from_year = layout.findViewById(R.id.edt_from_year);
        final EditText edt_passing_year = layout.findViewById(R.id.edt_passing_year);
        RelativeLayout rl_add = layout.findViewById(R.id.rl_add);
        TextView txt_add = layout.findViewById(R.id.txt_add);
        RelativeLayout rl_cancel = layout.findViewById(R.id.rl_cancel);
        // Edit mode copies the six stored values into the fields and relabels the confirm button.
        // In add mode the fields start empty.
        if (flag == 1) {
            edt_qualification.setText(arrData.get(pos).getQualification());
            edt_institute.setText(arrData.get(pos).getInstitute());
            edt_university.setText(arrData.get(pos).getUniversity());
            edt_percentage.setText(arrData.get(pos).getPercentage());
            edt_from_year.setText(arrData.get(pos).getFrom_year());
            edt_passing_year.setText(arrData.get(pos).getPassing_year());
            txt_add.setText("UPDATE");
        }
        builder.setView(layout);
        rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the qualification is required. With a blank one the dialog stays open and
                // shows a warning.
                if (edt_qualification.getText().toString().trim().length() > 0) {
                    EducationQualification ed = new EducationQualification();
                    ed.setQualification(edt_qualification.getText().toString().trim());
                    ed.setInstitute(edt_institute.getText().toString().trim());
                    ed.setUniversity(edt_university.getText().toString().trim());
                    ed.setPercentage(edt_percentage.getText().toString().trim());
                    ed.setFrom_year(edt_from_year.getText().toString().trim());
                    ed.setPassing_year(edt_passing_year.getText().toString().trim());
                    // Each flag is 1 when its value is given.
                    ed.setPercentage_flag(ed.getPercentage().length() > 0 ? 1 : 0);
                    ed.setPassing_year_flag(ed.getPassing_year().length() > 0 ? 1 : 0);
                    if (flag == 0) {
                        // A new row goes after the last list entry, taking its priority plus one.
                        if (arrData.size() == 0) {
                            ed.setPriority(1);
                        } else {
                            // If the list priorities are 1, 2 and 5, the new row gets 6, so it
                            // also sorts last by priority.
                            ed.setPriority(arrData.get(arrData.size() - 1).getPriority() + 1);
                        }
                        // addEducationDetails returns the new row id or -1. Only a real id puts
                        // the row in the list, because later updates and deletes use that id. On
                        // -1 the list is left unchanged, but the dialog still closes below.
                        long i = db.addEducationDetails(ed);
                        if (i != -1) {
                            ed.setId(i);
                            arrData.add(ed);
                        }
                    } else {
                        // An edit keeps the row id and its priority, so the row keeps its place.
                        ed.setId(arrData.get(pos).getId());
                        ed.setPriority(arrData.get(pos).getPriority());
                        db.updateEducationDetails(ed);
                        // The new object replaces the list entry, and the adapter sees it because
                        // it holds the same list.
                        arrData.set(pos, ed);
                    }
                    adapter.notifyDataSetChanged();
                    adAddEdu.dismiss();

                } else {
                    Const.dialogWarning(c, "Please Enter the Qualification");
                }
            }
        });
        rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adAddEdu.dismiss();
            }
        });
        adAddEdu = builder.create();
        // Tapping outside leaves the dialog open. rl_add, after a valid entry, and rl_cancel close
        // it.
        adAddEdu.setCanceledOnTouchOutside(false);
        adAddEdu.show();

    }

    /**
     * Asks before deleting the row at position, an index into arrData. OK deletes the stored row
     * by its id, removes the list entry and redraws. CANCEL does nothing.
     */
    public void dialogDelete(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Are you sure you want to delete ?");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                db.deleteEducationDetails(arrData.get(position).getId());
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
     * Draws one row per entry and sends that row's edit, delete, up and down buttons back to the
     * fragment. arr is the fragment's arrData itself, so both names reach the same objects.
     */
    class DataAdapter extends BaseAdapter {

        Context context;
        ArrayList<EducationQualification> arr;
        private LayoutInflater inflater;
        private View view;

        public DataAdapter(Context context, ArrayList<EducationQualification> arr) {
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
            // Returns the position itself, not the EducationQualification at it. getItemId does
            // the same.
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // A new row view is inflated on every call and convertView is not reused. Hidden
            // buttons and listeners therefore never carry over from another row.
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
                // Because arr and arrData are one list, both setters touch the same object. For
                // example, the third row with priority 0 becomes 3 and is written back.
                arr.get(position).setPriority(position + 1);
                arrData.get(position).setPriority(position + 1);
                db.updateEducationDetails(arr.get(position));
            }
            // The first row cannot move up and the last cannot move down. With a single row, both
            // buttons are hidden.
            if (position == 0) {
                rl_up.setVisibility(View.INVISIBLE);
            }
            if (position == arr.size() - 1) {
                rl_down.setVisibility(View.INVISIBLE);
            }
            // Each button stores its row index as a tag, and its listener reads the tag back to
            // find the row.
            rl_edit.setTag(position);
            rl_delete.setTag(position);
            rl_up.setTag(position);
            rl_down.setTag(position);

            EducationQualification ed = arr.get(position);
            txt_text_1.setText(ed.getQualification());
            // Institute and university on the second line, years and percentage on the third;
            // a line with nothing to show is hidden.
            String place = ed.getInstitute();
            // Institute "ABC" and university "XYZ" give "ABC, XYZ". A university alone gives
            // "XYZ".
            if (ed.getUniversity().length() != 0) {
                place = place.length() != 0 ? place + ", " + ed.getUniversity() : ed.getUniversity();
            }
            if (place.length() != 0) {
                txt_text_2.setText(place);
            } else {
                txt_text_2.setVisibility(View.GONE);
            }
            String years = "";
            // From year 2015, passing year 2019 and percentage 80 give "From 2015 To 2019 |
            // Percentage : 80". Without the from year, the line reads "Passing Year 2019 |
            // Percentage : 80".
            if (ed.getFrom_year().length() != 0) {
                years = "From " + ed.getFrom_year();
            }
            // The flags, not the strings, decide whether the passing year and percentage appear.
            // dialogCreateEduQua sets each flag to 1 only when its value is non-empty.
            if (ed.getPassing_year_flag() == 1) {
                years = years.length() != 0 ? years + " To " + ed.getPassing_year() : "Passing Year " + ed.getPassing_year();
            }
            if (ed.getPercentage_flag() == 1) {
                years = years.length() != 0 ? years + " | Percentage : " + ed.getPercentage() : "Percentage : " + ed.getPercentage();
            }
            if (years.length() != 0) {
                txt_text_3.setText(years);
            } else {
                txt_text_3.setVisibility(View.GONE);
            }
            rl_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString());
                    // Edit opens the same dialog in update mode for this row.
                    dialogCreateEduQua(1, position, getActivity());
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
                    if (pos > 0) {
                        // Swaps the two stored priorities, writes both rows, then swaps the list
                        // positions so the display order matches.
                        int p0 = arr.get(pos).getPriority();
                        // Rows at index 1 and 2 with priorities 2 and 3 end up with 3 and 2, then
                        // trade places, so index order still follows priority.
                        int p1 = arr.get(pos - 1).getPriority();
                        arrData.get(pos).setPriority(p1);
                        arrData.get(pos - 1).setPriority(p0);
                        db.updateEducationDetails(arrData.get(pos));
                        db.updateEducationDetails(arrData.get(pos - 1));
                        Collections.swap(arrData, pos, pos - 1);
                        adapter.notifyDataSetChanged();
                    }

                }
            });
            rl_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = Integer.parseInt(view.getTag().toString());
                    // The bound is checked against the current list size, so pressing down on a
                    // row that is now last does nothing.
                    if (pos < arrData.size() - 1) {
                        int p0 = arr.get(pos).getPriority();
                        int p1 = arr.get(pos + 1).getPriority();
                        arrData.get(pos).setPriority(p1);
                        arrData.get(pos + 1).setPriority(p0);
                        db.updateEducationDetails(arrData.get(pos));
                        db.updateEducationDetails(arrData.get(pos + 1));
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
     * Opens the dialog in add mode; pos 0 is not used.
     */
    public void openDialog(Context context) {
        dialogCreateEduQua(0, 0, context);
    }

}
