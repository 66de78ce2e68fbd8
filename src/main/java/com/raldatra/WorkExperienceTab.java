/*
 * Shows the saved work experience records in a list and lets the user add, edit, delete and
 * reorder them, keeping the database and the in-memory list in step. onCreateView loads the rows
 * from DatabaseHelper into arrData and gives that same list to DataAdapter, so every change made
 * to arrData shows up after notifyDataSetChanged. One dialog method handles both adding and
 * editing, and sub-dialogs fill in the month and year fields. Moving a row up or down swaps the
 * priority values of two neighbouring rows and saves both. onCreateView has to run before any
 * dialog opens, because it sets db, arrData and adapter.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldatra.classes.WorkExperience;

import java.util.ArrayList;
import java.util.Collections;

public class WorkExperienceTab extends Fragment {

	/**
	 * Records in display order; DataAdapter holds this same list object as arr, so changes made
	 * here are what the list shows.
	 */
	ArrayList<WorkExperience> arrData = null;
	ListView lvDataList;
	Context context;
	DatabaseHelper db;
	DataAdapter adapter;
	/**
	 * Most recently created add/edit dialog; the Add and Cancel buttons inside it close it through
	 * this field.
	 */
	AlertDialog adAddWork;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		context = getActivity();

		View view = inflater.inflate(R.layout.education_qualification_tab,
				container, false);
		lvDataList = view.findViewById(R.id.lv_data_list);

		db = new DatabaseHelper(getActivity());
		arrData = new ArrayList<WorkExperience>();

		try {

			// If loading throws, the trace is printed and the view is still returned, but adapter
			// stays unset.
			arrData.addAll(db.getWorkExperience());
			if (arrData != null) {

				adapter = new DataAdapter(context, arrData);
				lvDataList.setAdapter(adapter);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	/**
	 * An action of 0 adds a new record and ignores position; 1 edits the record at position in
	 * arrData. The context parameter hides the field of the same name.
	 */
	public void dialogCreateWorkExperience(final int action, final int position,
			Context context) {

		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final EditText edtCompanyName, edtJobTitle, edtJobDescription, edtFromWork, edtToWork;
		final RelativeLayout rlAdd, rlCancel;
		final CheckBox cbStillWork;
		final TextView txtAdd;
		builder.setTitle("Work Experience");

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View dialoglayout = inflater.inflate(
				R.layout.dialog_work_experience, null);

		edtCompanyName = dialoglayout.findViewById(R.id.edt_company_name);
		edtJobTitle = dialoglayout.findViewById(R.id.edt_job_title);
		edtJobDescription = dialoglayout.findViewById(R.id.edt_job_description);
		edtFromWork = dialoglayout.findViewById(R.id.edt_from_work);
		edtToWork = dialoglayout.findViewById(R.id.edt_to_work);
		cbStillWork = dialoglayout.findViewById(R.id.cb_still_work);
		rlAdd = dialoglayout.findViewById(R.id.rl_add);
		txtAdd = dialoglayout.findViewById(R.id.txt_add);
		rlCancel = dialoglayout.findViewById(R.id.rl_cancel);

		// The date fields open a picker dialog instead of taking typed input
		edtFromWork.setFocusable(false);
		edtToWork.setFocusable(false);
		
		// Edit mode fills the fields from the existing record and relabels the button, so the same
		// layout serves both modes.
		if (action == 1) {
		
			edtCompanyName.setText(arrData.get(position).getCompany_name());
			edtJobTitle.setText(arrData.get(position).getJob_title());
			edtJobDescription.setText(arrData.get(position).getJob_description());
			edtFromWork.setText(arrData.get(position).getFrom_year());
			edtToWork.setText(arrData.get(position).getTo_year());
			// A still-working record has no end date, so the To field starts disabled.
			if(arrData.get(position).getStill_work__flag()==1){
				
				cbStillWork.setChecked(true);
				edtToWork.setEnabled(false);
				edtToWork.setClickable(false);

			}
			else{
				
				cbStillWork.setChecked(false);
			}
			
			txtAdd.setText("UPDATE");
			
		}
		
		// Unchecking enables the To field again. Any text left in it while disabled is ignored on
		// save, because the checked branch stores an empty to_year.
		cbStillWork.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(isChecked){
					edtToWork.setEnabled(false);
					edtToWork.setClickable(false);
				}
				else{
					edtToWork.setEnabled(true);
					edtToWork.setClickable(true);

				}
				
			}
		});
		
		// Each tap builds a fresh picker dialog, so it always starts at the first month and at
		// year 2015 rather than at the field's current text. Years run from 1900 to 2099.
		edtFromWork.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
				builder1.setTitle("Select From Work");

				LayoutInflater inflater1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View dialoglayout1 = inflater1.inflate(R.layout.dialog_select_work_experience, null);
				
				final NumberPicker npMonth,npYear;
				npMonth = dialoglayout1.findViewById(R.id.np_month);
				npYear = dialoglayout1.findViewById(R.id.np_year);
				npMonth.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
				npYear.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
				// Set the minimum value
				npMonth.setMinValue(0);
				// Specify the maximum value/number of NumberPicker
				npMonth.setMaxValue(Const.arrMonth.length-1);
				npMonth.setDisplayedValues(Const.arrMonth);
				
				npYear.setMinValue(1900);
				npYear.setMaxValue(2099);
				npYear.setValue(2015);
				
				builder1.setView(dialoglayout1);
				
				builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The month picker value is an index into Const.arrMonth, and the field
						// gets that month's name, a space and the year, e.g. index 0 and 2015
						// gives the first month's name followed by " 2015". The string is saved as
						// is.
						edtFromWork.setText(Const.arrMonth[npMonth.getValue()]+" "+String.valueOf(npYear.getValue()));
					}
				});
				
				builder1.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				
				builder1.show();
				
			}
		});
		
		// Mirrors the From picker but writes the To field.
		edtToWork.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
				builder1.setTitle("Select To Work");

				LayoutInflater inflater1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View dialoglayout1 = inflater1.inflate(R.layout.dialog_select_work_experience, null);
				
				final NumberPicker npMonth,npYear;
				npMonth = dialoglayout1.findViewById(R.id.np_month);
				npYear = dialoglayout1.findViewById(R.id.np_year);
				npMonth.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
				npYear.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
				// Set the minimum value
				npMonth.setMinValue(0);
				// Specify the maximum value/number of NumberPicker
				npMonth.setMaxValue(Const.arrMonth.length-1);
				npMonth.setDisplayedValues(Const.arrMonth);
				
				npYear.setMinValue(1900);
				npYear.setMaxValue(2099);
				npYear.setValue(2015);
				
				builder1.setView(dialoglayout1);
				
				builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						edtToWork.setText(Const.arrMonth[npMonth.getValue()]+" "+String.valueOf(npYear.getValue()));
					}
				});
				builder1.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				builder1.show();
				
			}
		});
		
		builder.setView(dialoglayout);

		rlAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Job title is the only required field; company, description and both dates may be
				// empty.
				if (edtJobTitle.getText().toString().trim().length() > 0) {

					WorkExperience obj = new WorkExperience();
					obj.setCompany_name(edtCompanyName.getText().toString().trim());
					obj.setJob_title(edtJobTitle.getText().toString().trim());
					obj.setJob_description(edtJobDescription.getText().toString().trim());
					obj.setFrom_year(edtFromWork.getText().toString().trim());
					if(cbStillWork.isChecked()){
						
						obj.setTo_year("");
						obj.setStill_work__flag(1);
					}
					else{
						obj.setTo_year(edtToWork.getText().toString().trim());
						obj.setStill_work__flag(0);
						
					}

					// A new record's priority is one more than the last list entry's, so it sorts
					// to the end: with priorities 1, 2, 5 the new one gets 6; an empty list starts
					// at 1.
					if (action == 0) {
						if (arrData.size() == 0) {
							obj.setPriority(1);
						} else {

							obj.setPriority((arrData.get(arrData.size() - 1)
									.getPriority()) + 1);

						}
						
						long id=db.addWorkExperience(obj);
						// The record enters the list only when the returned id is not -1;
						// otherwise the dialog still closes and the list stays unchanged.
						if(id!=-1){

							obj.setId(id);
							arrData.add(obj);
						}

					} else {
						
						// Keeps the existing row id and priority so the update replaces that row in
						// its place rather than adding a new one.
						obj.setId(arrData.get(position).getId());
						obj.setPriority(arrData.get(position).getPriority());
						db.updateWorkExperience(obj);
						// Replaces the entry in place, so its list position and its priority stay
						// the same.
						arrData.set(position, obj);
					}

					// The list is refreshed before the dialog closes, for both the add and the
					// edit path.
					adapter.notifyDataSetChanged();
					// adAddWork is only assigned after the builder is created, which is safe here
					// because clicks can only arrive once the dialog is showing.
					adAddWork.dismiss();

				} else {

					Const.dialogWarning(context, "Please Enter the Job Title");
				}
			}
		});

		rlCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				adAddWork.dismiss();
			}
		});

		adAddWork = builder.create();
		adAddWork.setCanceledOnTouchOutside(false);
		adAddWork.show();

	}

	/**
	 * Asks for confirmation, then deletes the row by its database id and removes it from the list
	 * at position. The priorities left behind are not renumbered, so deleting the middle of 1, 2,
	 * 3 leaves 1, 3; reordering still works because it swaps values rather than recomputing them.
	 */
	public void dialogDelete(final int position) {

		final AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());

		builder.setMessage("Are you sure you want to delete ?");
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				db.deleteWorkExperience(arrData.get(position).getId());
				arrData.remove(position);
				
				adapter.notifyDataSetChanged();
			}
		});

		builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}

				});

		builder.show();

	}

	/**
	 * Builds each list row from arr, the same list object as arrData, and wires the row's edit,
	 * delete, up and down buttons back to the fragment's methods.
	 */
	class DataAdapter extends BaseAdapter {
		// Declare Variables
		Context context;
		ArrayList<WorkExperience> arr;
		private LayoutInflater inflater;
		private View view;

		public DataAdapter(Context context, ArrayList<WorkExperience> array) {

			this.context = context;
			this.arr = array;

			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			return arr.size();

		}

		@Override
		public Object getItem(int position) {
			// Returns the position as the item, not the record; callers look the record up in the
			// list themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated on every call instead of reusing convertView, so the INVISIBLE
			// and GONE settings below always start from the layout defaults and never carry over
			// from another row.
			view = inflater.inflate(R.layout.item_education_qualification,
					null);

			TextView txtText1, txtText2, txtText3;
			RelativeLayout rlEdit, rlDelete,rlUp,rlDown;

			txtText1 = view.findViewById(R.id.txt_text1);
			txtText2 = view.findViewById(R.id.txt_text2);
			txtText3 = view.findViewById(R.id.txt_text3);
			rlEdit = view.findViewById(R.id.rl_edit);
			rlDelete = view.findViewById(R.id.rl_delete);
			rlUp = view.findViewById(R.id.rl_up);
			rlDown = view.findViewById(R.id.rl_down);
			
			// Rows stored without a priority get one from their list position
			if(arr.get(position).getPriority()==0){
				
				// Writes the new priority back to the database so later loads have it; e.g. a
				// zero-priority row at position 2 gets 3.
				arr.get(position).setPriority(position+1);
				arrData.get(position).setPriority(position+1);
				
				db.updateWorkExperience(arr.get(position));
			}
			
			// The first row cannot move up and the last cannot move down; a single-row list hides
			// both buttons.
			if(position==0){
				
				rlUp.setVisibility(View.INVISIBLE);
			} 
			
			if(position==arr.size()-1){
				
				rlDown.setVisibility(View.INVISIBLE);
			}
			
			// Each button carries its row position as a tag, and the click handlers parse it back
			// to find the record.
			rlEdit.setTag(position);
			rlDelete.setTag(position);
			rlUp.setTag(position);
			rlDown.setTag(position);

			txtText1.setText(arr.get(position).getJob_title());
			// A row with an empty company name hides the second line instead of showing a blank
			// one.
			if(!arr.get(position).getCompany_name().equals("")){
				
				txtText2.setText(arr.get(position).getCompany_name());

			}
			else{
				txtText2.setVisibility(View.GONE);
			}
			
			
			// Still-working rows read "From <from> - Present", or hide the line when there is no
			// start date. Other rows show "From <from>", "To <to>" or "From <from> To <to>"
			// depending on which dates are present, and hide the line when neither is.
			if(arr.get(position).getStill_work__flag()==1){

				if(arr.get(position).getFrom_year().length()!=0){
					
					txtText3.setText("From "+arr.get(position).getFrom_year()+" - Present");
				}
				else{
					txtText3.setVisibility(View.GONE);
				}
				
			}
			else{
				
				if(arr.get(position).getFrom_year().length()!=0&&arr.get(position).getTo_year().length()==0){
					
					txtText3.setText("From "+arr.get(position).getFrom_year());

				}
				else if(arr.get(position).getFrom_year().length()==0&&arr.get(position).getTo_year().length()!=0){
					
					txtText3.setText("To "+arr.get(position).getTo_year());

				}
				else if(arr.get(position).getFrom_year().length()!=0&&arr.get(position).getTo_year().length()!=0){
					
					txtText3.setText("From "+arr.get(position).getFrom_year()+" To "+arr.get(position).getTo_year());

				}
				else{
					txtText3.setVisibility(View.GONE);
				}
				
			}

			rlEdit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int pos = Integer.parseInt(v.getTag().toString());

					// Opens the shared dialog in edit mode for this row.
					dialogCreateWorkExperience(1, pos,getActivity());

				}
			});

			rlDelete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					int pos = Integer.parseInt(v.getTag().toString());
					dialogDelete(pos);
				}
			});
			
			// Swaps priorities with the row above, saves both rows, then swaps the list entries so
			// list order matches priority order. For example, at pos 2 with priority 3 and a row
			// above with priority 2, pos 2 gets 2, the row above gets 3, and the two trade places.
			rlUp.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					int pos = Integer.parseInt(v.getTag().toString());
					
					// Guards against moving row 0 even though its button is hidden.
					if(pos>0){
						int priority=arr.get(pos).getPriority();
						int changedPriority=arr.get(pos-1).getPriority();
						
						arrData.get(pos).setPriority(changedPriority);
						arrData.get(pos-1).setPriority(priority);
						
						db.updateWorkExperience(arrData.get(pos));
						db.updateWorkExperience(arrData.get(pos-1));
						
						Collections.swap(arrData, pos, pos-1);
						adapter.notifyDataSetChanged();
						
					}
				}
			});

			// Same swap as moving up, but with the row below; the last row is skipped.
			rlDown.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					int pos = Integer.parseInt(v.getTag().toString());
					if(pos<arrData.size() - 1){
						int priority=arr.get(pos).getPriority();
						int changedPriority=arr.get(pos+1).getPriority();
						
						arrData.get(pos).setPriority(changedPriority);
						arrData.get(pos+1).setPriority(priority);
						
						db.updateWorkExperience(arrData.get(pos));
						db.updateWorkExperience(arrData.get(pos+1));
						
						Collections.swap(arrData, pos, pos+1);
						adapter.notifyDataSetChanged();
						
					}
				}
			});
			
			
			return view;
		}
	}

	/**
	 * Opens the dialog in add mode; the position argument of 0 is not used in that mode.
	 */
	public void openDialog(Context context) {
		dialogCreateWorkExperience(0, 0,context);

	}

}
