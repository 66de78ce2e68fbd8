/*
 * Keeps a list of references, each with a name, designation, organization, email and phone, and
 * lets the user reorder and edit it. onCreateView loads the rows from DatabaseHelper into arrData,
 * and DataAdapter draws from that same list. dialogCreateReference adds or edits, dialogDelete
 * removes, and the up and down buttons swap neighbouring rows. Each of these changes arrData,
 * writes the change through db and then redraws. The priority field carries the order between
 * runs. onCreateView must run before the other methods, since they use db, arrData and adapter.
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

import com.raldatra.classes.References;

import java.util.ArrayList;
import java.util.Collections;

public class ReferencesTab extends Fragment {

    Context context;
    /**
     * Rows in screen order. It is the same list object the adapter holds, so index i here is row i
     * on screen.
     */
    ArrayList<References> arrData = null;
    ListView lvDataList;
    DataAdapter adapter;
    DatabaseHelper db;
    /**
     * The add/edit dialog that is open. Its layout buttons dismiss it through this field.
     */
    AlertDialog adAddRef;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // Reuses the education tab's layout, which supplies the lv_data_list view.
        View rootView = inflater.inflate(R.layout.education_qualification_tab, container, false);
        lvDataList = rootView.findViewById(R.id.lv_data_list);
        arrData = new ArrayList<References>();
        db = new DatabaseHelper(getActivity());
        try {
            // Adding into the new list keeps arrData the same object the adapter receives below.
            arrData.addAll(db.getReferences());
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
     * pos. adAddRef is assigned before show, so the button listeners can dismiss it.
     */
    public void dialogCreateReference(final int flag, final int pos, final Context c) {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle("References");
        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_references, null);
        final EditText edt_refer_name = layout.findViewById(R.id.edt_refer_name);
        final EditText edt_refer_designation = layout.findViewById(R.id.edt_refer_designation);
        final EditText edt_refer_organization = layout.findViewById(R.id.edt_refer_organization);
        final EditText edt_refer_email = layout.findViewById(R.id.edt_refer_email);
        final EditText edt_refer_phone = layout.findViewById(R.id.edt_refer_phone);
        RelativeLayout rl_add = layout.findViewById(R.id.rl_add);
        TextView txt_add = layout.findViewById(R.id.txt_add);
        RelativeLayout rl_cancel = layout.findViewById(R.id.rl_cancel);
        // Edit mode fills the five fields from the row at pos and relabels the confirm button
        // UPDATE.
        if (flag == 1) {
            edt_refer_name.setText(arrData.get(pos).getRefer_name());
            edt_refer_designation.setText(arrData.get(pos).getRefer_designation());
            edt_refer_organization.setText(arrData.get(pos).getRefer_organization());
            edt_refer_email.setText(arrData.get(pos).getRefer_email());
            edt_refer_phone.setText(arrData.get(pos).getRefer_phone());
            txt_add.setText("UPDATE");
        }
        builder.setView(layout);
        rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the name is required. With a blank name the dialog stays open and shows a
                // warning.
                if (edt_refer_name.getText().toString().trim().length() > 0) {
                    References ref = new References();
                    ref.setRefer_name(edt_refer_name.getText().toString().trim());
                    ref.setRefer_designation(edt_refer_designation.getText().toString().trim());
                    ref.setRefer_organization(edt_refer_organization.getText().toString().trim());
                    ref.setRefer_email(edt_refer_email.getText().toString().trim());
                    ref.setRefer_phone(edt_refer_phone.getText().toString().trim());
                    if (flag == 0) {
                        // A new row goes after the last list entry, taking its priority plus one.
                        if (arrData.size() == 0) {
                            ref.setPriority(1);
                        } else {
                            // If the list priorities are 1, 2 and 5, the new reference gets 6. An
                            // empty list starts it at 1.
                            ref.setPriority(arrData.get(arrData.size() - 1).getPriority() + 1);
                        }
                        // addReferences returns the new row id or -1. Only a real id is kept and
                        // added to the list, since updates and deletes look rows up by that id. On
                        // -1 the dialog still closes.
                        long i = db.addReferences(ref);
                        if (i != -1) {
                            ref.setId(i);
                            arrData.add(ref);
                        }
                    } else {
                        // An edit keeps the row id and its priority, so the row keeps its place.
                        ref.setId(arrData.get(pos).getId());
                        ref.setPriority(arrData.get(pos).getPriority());
                        db.updateReferences(ref);
                        // The new object replaces the entry, and the adapter sees the change
                        // because it holds the same list.
                        arrData.set(pos, ref);
                    }
                    adapter.notifyDataSetChanged();
                    adAddRef.dismiss();

                } else {
                    Const.dialogWarning(c, "Please Enter the Name");
                }
            }
        });
        rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adAddRef.dismiss();
            }
        });
        adAddRef = builder.create();
        // Tapping outside leaves the dialog open. rl_add, after a valid entry, and rl_cancel close
        // it.
        adAddRef.setCanceledOnTouchOutside(false);
        adAddRef.show();

    }

    /**
     * Confirms, then deletes the stored row by the id of the entry at position and removes that
     * entry from the list. CANCEL leaves both unchanged.
     */
    public void dialogDelete(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Are you sure you want to delete ?");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                db.deleteReferences(arrData.get(position).getId());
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
     * Draws each reference as a row and sends its buttons back to the fragment's dialogs and to
     * priority swaps. arr is the fragment's arrData, so changes through either name are the same.
     */
    class DataAdapter extends BaseAdapter {

        Context context;
        ArrayList<References> arr;
        private LayoutInflater inflater;
        private View view;

        public DataAdapter(Context context, ArrayList<References> arr) {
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
            // Returns the position itself, not the References entry. getItemId does the same.
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // Borrows the education row layout. A fresh view is inflated on every call, so
            // visibility and listeners never carry over from another row.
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
                // arr and arrData are one list, so both setters touch one object. For example, the
                // second row with priority 0 is given 2 and written back.
                arr.get(position).setPriority(position + 1);
                arrData.get(position).setPriority(position + 1);
                db.updateReferences(arr.get(position));
            }
            // The up button is hidden on the first row and the down button on the last. A single
            // row hides both.
            if (position == 0) {
                rl_up.setVisibility(View.INVISIBLE);
            }
            if (position == arr.size() - 1) {
                rl_down.setVisibility(View.INVISIBLE);
            }
            // Each tag holds the row index that its listener parses back.
            rl_edit.setTag(position);
            rl_delete.setTag(position);
            rl_up.setTag(position);
            rl_down.setTag(position);

            References ref = arr.get(position);
            txt_text_1.setText(ref.getRefer_name());
            // Designation and organization on the second line, email and phone on the third; a
            // line with nothing to show is hidden.
            String work = ref.getRefer_designation();
            // Designation "Manager" and organization "Sales" give "Manager, Sales". An
            // organization alone gives "Sales".
            if (ref.getRefer_organization().length() != 0) {
                work = work.length() != 0 ? work + ", " + ref.getRefer_organization() : ref.getRefer_organization();
            }
            if (work.length() != 0) {
                txt_text_2.setText(work);
            } else {
                txt_text_2.setVisibility(View.GONE);
            }
            String contact = ref.getRefer_email();
            if (ref.getRefer_phone().length() != 0) {
                contact = contact.length() != 0 ? contact + " | " + ref.getRefer_phone() : ref.getRefer_phone();
            }
            if (contact.length() != 0) {
                txt_text_3.setText(contact);
            } else {
                txt_text_3.setVisibility(View.GONE);
            }
            rl_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString());
                    // Edit reopens the shared dialog in update mode for this row.
                    dialogCreateReference(1, position, getActivity());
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
                        // Rows at index 1 and 2 with priorities 2 and 3 end up with 3 and 2 and
                        // trade places, so list order keeps following priority.
                        int p1 = arr.get(pos - 1).getPriority();
                        arrData.get(pos).setPriority(p1);
                        arrData.get(pos - 1).setPriority(p0);
                        db.updateReferences(arrData.get(pos));
                        db.updateReferences(arrData.get(pos - 1));
                        Collections.swap(arrData, pos, pos - 1);
                        adapter.notifyDataSetChanged();
                    }

                }
            });
            rl_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = Integer.parseInt(view.getTag().toString());
                    // The bound is checked against the current list size, so down on a row that is
                    // now last changes nothing.
                    if (pos < arrData.size() - 1) {
                        int p0 = arr.get(pos).getPriority();
                        int p1 = arr.get(pos + 1).getPriority();
                        arrData.get(pos).setPriority(p1);
                        arrData.get(pos + 1).setPriority(p0);
                        db.updateReferences(arrData.get(pos));
                        db.updateReferences(arrData.get(pos + 1));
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
        // Add mode reads no existing row, so the pos passed here has no effect.
        dialogCreateReference(0, 0, context);
    }

}
