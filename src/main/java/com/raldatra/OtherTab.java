/*
 * Shows five editable lists on one screen (skills, achievements, hobbies, languages and
 * strengths). Each list is loaded from DatabaseHelper into an in-memory ArrayList and drawn as
 * rows inside its own LinearLayout. Add buttons and per-row edit, delete, up and down controls
 * open dialogs or act directly. Each change is written to the database and mirrored in the
 * ArrayList, then that LinearLayout is cleared and redrawn in full from the list. Every row stores
 * its list index as a view tag, and because the whole list is redrawn after each change, the tags
 * keep matching list positions; four lists carry a priority number that the add and move code
 * keeps in step with list order, while strengths have no priority and cannot be reordered.
 */
package com.raldatra;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldatra.classes.Achievements;
import com.raldatra.classes.Hobby;
import com.raldatra.classes.Languages;
import com.raldatra.classes.Skills;
import com.raldatra.classes.Strength;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Acts as the click listener for the five add buttons only; the row controls get their own
 * anonymous listeners in the set...Data methods.
 */
public class OtherTab extends Fragment implements OnClickListener {
	TextView txtAddSkills, txtAddAchievements, txtAddHobby, txtAddLanguage,
			txtAddStrength;
	Context context;
	/**
	 * One row container per list; each is emptied and refilled as a whole whenever its list
	 * changes.
	 */
	LinearLayout llSkilList, llLanguageList, llAchievementsList, llHobbyList,
			llStrength;
	/**
	 * Mirror the database rows in display order; row tags and dialog positions are indexes into
	 * these lists, so a list may only change together with a redraw of its container.
	 */
	ArrayList<Hobby> arrHobbyData = null;
	ArrayList<Languages> arrLanguageData = null;
	ArrayList<Skills> arrSkillData = null;
	ArrayList<Achievements> arrAchievementsData = null;
	ArrayList<Strength> arrStrength = null;
	DatabaseHelper db;
	/**
	 * Hold the most recently shown dialog of each kind; the Add and Cancel handlers read these
	 * fields when clicked, so they close the dialog they belong to.
	 */
	AlertDialog adAddHobby, adAddLanguage, adAddAchievement, adAddSkill,
			adAddStrength;
	/**
	 * Scrolled to the bottom after a language is saved.
	 */
	ScrollView mScrollview;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.other_tab, container, false);

		// Captured once; later redraws started from dialogs and deletes reuse it to inflate rows.
		context = getActivity();

		txtAddSkills = view.findViewById(R.id.txt_add_skills);
		txtAddAchievements = view
				.findViewById(R.id.txt_add_achievements);
		txtAddHobby = view.findViewById(R.id.txt_add_hobby);
		txtAddLanguage = view.findViewById(R.id.txt_add_language);
		txtAddStrength = view.findViewById(R.id.txt_add_strength);

		llSkilList = view.findViewById(R.id.ll_skill_list);
		llAchievementsList = view
				.findViewById(R.id.ll_achievements_list);
		llHobbyList = view.findViewById(R.id.ll_hobby_list);
		llLanguageList = view.findViewById(R.id.ll_language_list);
		llStrength = view.findViewById(R.id.ll_strength_list);

		db = new DatabaseHelper(getActivity());

		mScrollview = view.findViewById(R.id.scrollview);

		// All five add buttons share onClick below, which tells them apart by view id.
		txtAddSkills.setOnClickListener(this);
		txtAddAchievements.setOnClickListener(this);
		txtAddHobby.setOnClickListener(this);
		txtAddLanguage.setOnClickListener(this);
		txtAddStrength.setOnClickListener(this);

		// The list is created before the read, so it is non-null even if getSkills throws; the
		// catch only prints the trace, and the section then shows no rows and works on an empty
		// list.
		arrSkillData = new ArrayList<Skills>();
		try {

			arrSkillData.addAll(db.getSkills());
			if (arrSkillData != null) {
				setSkillsData(context, arrSkillData);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Achievements, hobbies and languages load in the same way, so a failing read leaves that
		// section empty instead of stopping the screen.
		arrAchievementsData = new ArrayList<Achievements>();
		try {

			arrAchievementsData.addAll(db.getAchievements());
			if (arrAchievementsData != null) {
				setAchievementData(context, arrAchievementsData);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		arrHobbyData = new ArrayList<Hobby>();
		try {

			arrHobbyData.addAll(db.getHobby());
			if (arrHobbyData != null) {

				setHobbyData(context, arrHobbyData);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		arrLanguageData = new ArrayList<Languages>();
		try {

			arrLanguageData.addAll(db.getLanguages());
			if (arrLanguageData != null) {
				setLanguageData(context, arrLanguageData);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Unlike the four loads above, the strength load has no try/catch, so an exception from
		// getStrength propagates out of onCreateView.
		arrStrength = new ArrayList<Strength>();
		arrStrength.addAll(db.getStrength());
		setStrengthData(context, arrStrength);

		return view;
	}

	/**
	 * Each add button opens its dialog with action 0 (add); in add mode the position argument is
	 * never read.
	 */
	public void onClick(View v) {

		if (v.getId() == R.id.txt_add_skills) {

			dialogCreateSkills(0, 0);

		} else if (v.getId() == R.id.txt_add_achievements) {

			dialogCreateAchievements(0, 0);

		} else if (v.getId() == R.id.txt_add_hobby) {

			dialogHobby(0, 0);

		} else if (v.getId() == R.id.txt_add_language) {

			dialogCreateLanguage(0, 0);

		} else if (v.getId() == R.id.txt_add_strength) {

			dialogStrength(0, 0);

		}

	}

	/**
	 * Builds the hobby dialog. Action 1 edits the item at pos and prefills its text, and any other
	 * value adds a new item. Saving writes to the database, updates arrHobbyData, redraws the
	 * hobby rows and closes the dialog; blank input only shows a warning and leaves the dialog
	 * open.
	 */
	public void dialogHobby(final int action, final int pos) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Enter Hobby");
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_create_hobby_details,
				null);
		final EditText edtHobby = dialogView
				.findViewById(R.id.edt_hobby);
		TextView txtAdd = dialogView.findViewById(R.id.txt_add);
		RelativeLayout rlAdd = dialogView
				.findViewById(R.id.rl_add);
		RelativeLayout rlCancel = dialogView
				.findViewById(R.id.rl_cancel);

		// In edit mode pos must be a valid index into arrHobbyData, which holds as long as it
		// comes from a row tag set by the latest redraw.
		if (action == 1) {

			edtHobby.setText(arrHobbyData.get(pos).getHobby());
			txtAdd.setText("UPDATE");

		}

		builder.setView(dialogView);

		rlAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only this emptiness check trims; the hobby is stored with the text exactly as
				// typed, including surrounding spaces.
				if (edtHobby.getText().toString().trim().length() > 0) {
					Hobby data = new Hobby();
					data.setHobby(edtHobby.getText().toString());
					if (action == 0) {

						// A new item goes after the last one: its priority is the last item's
						// priority plus one, so priorities 1, 2, 5 give 6. An empty list starts at
						// 1.
						if (arrHobbyData.size() == 0) {
							data.setPriority(1);
						} else {
							data.setPriority(arrHobbyData.get(
									arrHobbyData.size() - 1).getPriority() + 1);
						}

						// A key of -1 counts as a failed insert. The item is then not added to the
						// list, but the rows are still redrawn and the dialog still closes.
						long mCurrentInsertedKey = db.addHobby(data);

						if (mCurrentInsertedKey != -1) {

							data.setId(mCurrentInsertedKey);
							arrHobbyData.add(data);

						}
					} else {

						// The replacement object takes the id and the priority of the old entry.
						data.setId(arrHobbyData.get(pos).getId());
						data.setPriority(arrHobbyData.get(pos).getPriority());
						db.updateHobby(data);
						arrHobbyData.set(pos, data);
					}

					// Clearing first is required because setHobbyData only appends rows; without
					// it every existing row would appear twice.
					llHobbyList.removeAllViews();
					setHobbyData(context, arrHobbyData);

					// Read at click time, so this is the dialog created and shown at the end of
					// this method.
					adAddHobby.dismiss();

				} else {
					Const.dialogWarning(getActivity(), "Please Enter Hobby");
				}
			}
		});
		rlCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adAddHobby.dismiss();
			}
		});

		// Assigned after the listeners are attached; since no click can happen before show, the
		// field is set by the time any handler runs.
		adAddHobby = builder.create();
		adAddHobby.show();

	}

	/**
	 * Same flow as dialogHobby but for strengths and without priorities: new strengths are
	 * appended to the end of the list, and an edit carries over only the old id.
	 */
	public void dialogStrength(final int action, final int pos) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Enter Strength");
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialogView = inflater.inflate(
				R.layout.dialog_create_strength_details, null);
		final EditText edtStrength = dialogView
				.findViewById(R.id.edt_strength);
		TextView txtAdd = dialogView.findViewById(R.id.txt_add);
		RelativeLayout rlAdd = dialogView
				.findViewById(R.id.rl_add);
		RelativeLayout rlCancel = dialogView
				.findViewById(R.id.rl_cancel);

		if (action == 1) {

			// Edit mode prefills the stored text, and the button label switches to UPDATE so the
			// same layout serves both modes.
			edtStrength.setText(arrStrength.get(pos).getStrength());
			txtAdd.setText("UPDATE");

		}

		builder.setView(dialogView);

		rlAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (edtStrength.getText().toString().trim().length() > 0) {
					Strength data = new Strength();
					data.setStrength(edtStrength.getText().toString());
					if (action == 0) {

						long mCurrentInsertedKey = db.addStrength(data);

						if (mCurrentInsertedKey != -1) {

							data.setId(mCurrentInsertedKey);
							arrStrength.add(data);

						}
					} else {

						// Only the id is copied from the old entry, because strengths have no
						// priority here.
						data.setId(arrStrength.get(pos).getId());
						db.updateStrength(data);
						arrStrength.set(pos, data);
					}

					// The full redraw gives every strength row its current index as tag again.
					llStrength.removeAllViews();
					setStrengthData(context, arrStrength);

					adAddStrength.dismiss();

				} else {
					Const.dialogWarning(getActivity(), "Please Enter Strength");
				}
			}
		});
		rlCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adAddStrength.dismiss();
			}
		});

		adAddStrength = builder.create();
		adAddStrength.show();

	}

	/**
	 * Language version of the add/edit dialog. Unlike hobbies, the stored text is trimmed, and
	 * after a save the screen scrolls to its bottom.
	 */
	public void dialogCreateLanguage(final int action, final int pos) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Select Language");
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_create_language,
				null);
		final EditText edtLang = dialogView
				.findViewById(R.id.edt_lang);
		TextView txtAdd = dialogView.findViewById(R.id.txt_add);
		RelativeLayout rlAdd = dialogView
				.findViewById(R.id.rl_add);
		RelativeLayout rlCancel = dialogView
				.findViewById(R.id.rl_cancel);

		if (action == 1) {

			edtLang.setText(arrLanguageData.get(pos).getLanguage());
			txtAdd.setText("UPDATE");

		}

		builder.setView(dialogView);

		rlAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (edtLang.getText().toString().trim().length() > 0) {
					Languages data = new Languages();
					data.setLanguage(edtLang.getText().toString().trim());
					if (action == 0) {

						// Same append rule as hobbies: the last language's priority plus one, or 1
						// for the first language.
						if (arrLanguageData.size() == 0) {
							data.setPriority(1);
						} else {
							data.setPriority(arrLanguageData.get(
									arrLanguageData.size() - 1).getPriority() + 1);
						}
						long mCurrentInsertedKey = db.addLanguages(data);

						if (mCurrentInsertedKey != -1) {

							data.setId(mCurrentInsertedKey);
							arrLanguageData.add(data);

						}
					} else {

						// An edit keeps the old row's id and priority, so the language stays at
						// the same place in the order.
						data.setId(arrLanguageData.get(pos).getId());
						data.setPriority(arrLanguageData.get(pos).getPriority());
						db.updateLanguages(data);
						arrLanguageData.set(pos, data);
					}

					llLanguageList.removeAllViews();
					setLanguageData(context, arrLanguageData);

					adAddLanguage.dismiss();
					mScrollview.fullScroll(ScrollView.FOCUS_DOWN);
				} else {
					Const.dialogWarning(getActivity(), "Please Enter Language");
				}
			}
		});
		rlCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adAddLanguage.dismiss();
			}
		});

		adAddLanguage = builder.create();
		adAddLanguage.show();

	}

	/**
	 * Skill dialog with a required title and an optional description, both trimmed before saving.
	 * A blank description is stored as an empty string, and setSkillsData uses that empty string
	 * to hide the second text line.
	 */
	public void dialogCreateSkills(final int action, final int pos) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Your Skills");
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_skill, null);
		final EditText title = dialogView.findViewById(R.id.title);
		final EditText description = dialogView
				.findViewById(R.id.description);
		RelativeLayout rlAdd = dialogView
				.findViewById(R.id.rl_add);
		RelativeLayout rlCancel = dialogView
				.findViewById(R.id.rl_cancel);
		TextView txtAdd = dialogView.findViewById(R.id.txt_add);

		// Edit mode copies both stored fields into the inputs before the dialog is shown.
		if (action == 1) {

			title.setText(arrSkillData.get(pos).getSkill_title());
			description.setText(arrSkillData.get(pos).getSkill_detaile());
			txtAdd.setText("UPDATE");
		}
		builder.setView(dialogView);

		rlAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only the title is required; an empty description is accepted.
				if (title.getText().toString().trim().length() > 0) {

					Skills data = new Skills();

					data.setSkill_title(title.getText().toString().trim());
					data.setSkill_detaile(description.getText().toString()
							.trim());

					if (action == 0) {

						if (arrSkillData.size() == 0) {
							data.setPriority(1);
						} else {
							data.setPriority(arrSkillData.get(
									arrSkillData.size() - 1).getPriority() + 1);
						}
						// Insert first, then add to the list only with the returned key, so the
						// list never holds an item without a database id.
						long mCurrentInsertedKey = db.addSkills(data);
						if (mCurrentInsertedKey != -1) {

							data.setId(mCurrentInsertedKey);
							arrSkillData.add(data);

						}
					} else {

						// The replacement keeps the old id and priority, so the update targets the
						// same row and its place in the order is unchanged.
						data.setId(arrSkillData.get(pos).getId());
						data.setPriority(arrSkillData.get(pos).getPriority());
						db.updateSkills(data);
						arrSkillData.set(pos, data);
					}

					llSkilList.removeAllViews();
					setSkillsData(context, arrSkillData);

					adAddSkill.dismiss();

				} else {
					Const.dialogWarning(getActivity(),
							"Please Enter the skill");
				}

			}
		});
		rlCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adAddSkill.dismiss();
			}
		});

		adAddSkill = builder.create();
		adAddSkill.show();
	}

	/**
	 * Achievement dialog. It reuses the skill dialog layout, mapping its title and description
	 * inputs to the achievement fields, and follows the same add, edit, trim and priority rules as
	 * dialogCreateSkills.
	 */
	public void dialogCreateAchievements(final int action, final int pos) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Your Achievements");
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_skill, null);
		final EditText title = dialogView.findViewById(R.id.title);
		final EditText description = dialogView
				.findViewById(R.id.description);
		RelativeLayout rlAdd = dialogView
				.findViewById(R.id.rl_add);
		RelativeLayout rlCancel = dialogView
				.findViewById(R.id.rl_cancel);
		TextView txtAdd = dialogView.findViewById(R.id.txt_add);

		if (action == 1) {

			title.setText(arrAchievementsData.get(pos).getAchievement_title());
			description.setText(arrAchievementsData.get(pos)
					.getAchievement_detail());
			txtAdd.setText("UPDATE");

		}
		builder.setView(dialogView);

		rlAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (title.getText().toString().trim().length() > 0) {

					Achievements data = new Achievements();

					data.setAchievement_title(title.getText().toString()
							.trim());
					data.setAchievement_detail(description.getText().toString()
							.trim());

					if (action == 0) {

						if (arrAchievementsData.size() == 0) {
							data.setPriority(1);
						} else {
							// Priority is the last achievement's plus one, or 1 for an empty list,
							// so new achievements sort after all existing ones.
							data.setPriority(arrAchievementsData.get(
									arrAchievementsData.size() - 1)
									.getPriority() + 1);
						}
						long mCurrentInsertedKey = db.addAchievements(data);
						if (mCurrentInsertedKey != -1) {

							data.setId(mCurrentInsertedKey);
							arrAchievementsData.add(data);

						}
					} else {
						// In edit mode the id and priority come from the entry being replaced at
						// pos.
						data.setId(arrAchievementsData.get(pos).getId());
						data.setPriority(arrAchievementsData.get(pos).getPriority());
						db.updateAchievements(data);
						arrAchievementsData.set(pos, data);
					}

					llAchievementsList.removeAllViews();
					setAchievementData(context, arrAchievementsData);

					adAddAchievement.dismiss();

				} else {
					Const.dialogWarning(getActivity(),
							"Please Enter the Achievement");
				}

			}
		});
		rlCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adAddAchievement.dismiss();
			}
		});

		adAddAchievement = builder.create();
		adAddAchievement.show();
	}

	/**
	 * Appends one item_hobby row per element of arrdata to llHobbyList, so callers must clear the
	 * container first. Each row's edit, delete, up and down controls carry the row index i as tag
	 * and lead to dialogHobby, dialogDelete with category 3, or an in-place priority swap. In
	 * every call shown here arrdata is arrHobbyData itself, so writes through either name reach
	 * the same objects.
	 */
	public void setHobbyData(Context context, final ArrayList<Hobby> arrdata) {
		for (int i = 0; i < arrdata.size(); i++) {
			// A new inflater and row view are made for each element; no views are reused, so each
			// row starts from the layout's defaults.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.item_hobby, null);
			TextView txtText1 = view.findViewById(R.id.txt_text1);
			LinearLayout divider = view
					.findViewById(R.id.vw);
			RelativeLayout rlEdit = view
					.findViewById(R.id.rl_edit);
			RelativeLayout rlDelete = view
					.findViewById(R.id.rl_delete);
			RelativeLayout rlUp = view.findViewById(R.id.rl_up);
			RelativeLayout rlDown = view.findViewById(R.id.rl_down);

			// A row with priority 0 is given its position plus one and saved; for example the
			// third row (i = 2) gets priority 3. Rows that already have a priority keep it.
			if(arrdata.get(i).getPriority() == 0){
				
				arrdata.get(i).setPriority(i+1);
				arrHobbyData.get(i).setPriority(i+1);
				db.updateHobby(arrdata.get(i));
				
			}
			
			// INVISIBLE hides the first row's up control and the last row's down control but keeps
			// their space, so all rows stay aligned.
			if (i == 0) {
				rlUp.setVisibility(View.INVISIBLE);
			}
			if (i == arrdata.size() - 1) {
				rlDown.setVisibility(View.INVISIBLE);
			}
			
			// With a single row both controls become GONE and take no space; this overrides the
			// INVISIBLE set just above.
			if(arrdata.size() == 1){
				rlUp.setVisibility(View.GONE);
				rlDown.setVisibility(View.GONE);
			}
			
			// Tags hold the index at draw time as an Integer and are read back through toString
			// and Integer.parseInt in the handlers.
			rlEdit.setTag(i);
			rlDelete.setTag(i);
			rlUp.setTag(i);
			rlDown.setTag(i);

			// The last row has no divider below it.
			if (i == arrdata.size() - 1) {
				divider.setVisibility(View.GONE);
			}
			rlEdit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					int pos = Integer.parseInt(v.getTag().toString());
					dialogHobby(1, pos);
				}
			});
			rlDelete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					int pos = Integer.parseInt(v.getTag().toString());
					dialogDelete(3, pos);
				}
			});

			rlUp.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The currentPosition > 0 check stops the first row from moving up even though
					// its control is already hidden.
					int currentPosition = Integer.parseInt(v.getTag()
							.toString());
					if (currentPosition > 0) {

						// Swap priorities with the row above, save both rows, then swap the list
						// entries so list order still matches priority order. Example: A at index
						// 0 with priority 1 and B at index 1 with priority 2; pressing up on B
						// gives B priority 1 and A priority 2, and the list becomes B, A.
						int current_priority = arrdata.get(currentPosition)
								.getPriority();
						int new_priority = arrdata.get(currentPosition - 1)
								.getPriority();
						
						arrHobbyData.get(currentPosition).setPriority(
								new_priority);
						arrHobbyData.get(currentPosition - 1).setPriority(
								current_priority);
						db.updateHobby(arrHobbyData.get(currentPosition));
						db.updateHobby(arrHobbyData.get(currentPosition - 1));

						// The swap comes after the saves, because the indexes used above must
						// still point to the original entries.
						Collections.swap(arrHobbyData, currentPosition,
								currentPosition - 1);

						// Redraw so every row gets its new index as tag; without it the tags of
						// the two moved rows would point to each other's entries.
						llHobbyList.removeAllViews();
						setHobbyData(getActivity(), arrHobbyData);

					}

				}
			});
			rlDown.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					int currentPosition = Integer.parseInt(v.getTag()
							.toString());
					// Mirror of the up handler that swaps with the row below; the last row is
					// excluded by this bound.
					if (currentPosition < arrdata.size() - 1) {
						int current_priority = arrdata.get(currentPosition)
								.getPriority();
						int new_priority = arrdata.get(currentPosition + 1)
								.getPriority();
						arrHobbyData.get(currentPosition).setPriority(
								new_priority);
						arrHobbyData.get(currentPosition + 1).setPriority(
								current_priority);

						db.updateHobby(arrHobbyData.get(currentPosition));
						db.updateHobby(arrHobbyData.get(currentPosition + 1));

						Collections.swap(arrHobbyData, currentPosition,
								currentPosition + 1);

						llHobbyList.removeAllViews();
						setHobbyData(getActivity(), arrHobbyData);
					}

				}
			});
			txtText1.setText(arrdata.get(i).getHobby());
			// The row is added only after its text, visibility, tags and listeners are set.
			llHobbyList.addView(view);
		}
	}

	/**
	 * Strength rows use the same row layout but show only text with edit and delete. The up and
	 * down controls are neither looked up nor changed here, no priority is read or backfilled, and
	 * delete goes to dialogDelete with category 5.
	 */
	public void setStrengthData(Context context,
			final ArrayList<Strength> arrdata) {
		for (int i = 0; i < arrdata.size(); i++) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.item_hobby, null);
			TextView txtText1 = view.findViewById(R.id.txt_text1);
			LinearLayout divider = view
					.findViewById(R.id.vw);
			RelativeLayout rlEdit = view
					.findViewById(R.id.rl_edit);
			RelativeLayout rlDelete = view
					.findViewById(R.id.rl_delete);

			rlEdit.setTag(i);
			rlDelete.setTag(i);


			if (i == arrdata.size() - 1) {
				divider.setVisibility(View.GONE);
			}
			rlEdit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					int pos = Integer.parseInt(v.getTag().toString());
					dialogStrength(1, pos);
				}
			});
			rlDelete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					int pos = Integer.parseInt(v.getTag().toString());
					dialogDelete(5, pos);
				}
			});

			txtText1.setText(arrdata.get(i).getStrength());
			llStrength.addView(view);
		}
	}

	/**
	 * Language rows follow the same priority backfill, visibility, tag and up/down swap rules as
	 * setHobbyData. Edit opens dialogCreateLanguage, and delete uses category 4.
	 */
	public void setLanguageData(Context context,
			final ArrayList<Languages> arrdata) {
		for (int i = 0; i < arrdata.size(); i++) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.item_hobby, null);
			TextView txtText1 = view.findViewById(R.id.txt_text1);
			LinearLayout divider = view
					.findViewById(R.id.vw);
			RelativeLayout rlEdit = view
					.findViewById(R.id.rl_edit);
			RelativeLayout rlDelete = view
					.findViewById(R.id.rl_delete);
			RelativeLayout rlUp = view.findViewById(R.id.rl_up);
			RelativeLayout rlDown = view.findViewById(R.id.rl_down);
			
			// Backfills missing priorities from the row index and saves them, so later moves have
			// real numbers to swap.
			if(arrdata.get(i).getPriority() == 0){
				
				arrdata.get(i).setPriority(i+1);
				arrLanguageData.get(i).setPriority(i+1);
				db.updateLanguages(arrdata.get(i));
				
			}
			if (i == 0) {
				rlUp.setVisibility(View.INVISIBLE);
			}
			if (i == arrdata.size() - 1) {
				rlDown.setVisibility(View.INVISIBLE);
			}
			if(arrdata.size() == 1){
				rlUp.setVisibility(View.GONE);
				rlDown.setVisibility(View.GONE);
			}
			txtText1.setText(arrdata.get(i).getLanguage());
			rlEdit.setTag(i);
			rlDelete.setTag(i);
			rlUp.setTag(i);
			rlDown.setTag(i);

			if (i == arrdata.size() - 1) {
				divider.setVisibility(View.GONE);
			}
			rlEdit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					int pos = Integer.parseInt(v.getTag().toString());
					dialogCreateLanguage(1, pos);
				}
			});
			rlDelete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					int pos = Integer.parseInt(v.getTag().toString());
					dialogDelete(4, pos);
				}
			});

			rlUp.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					int currentPosition = Integer.parseInt(v.getTag()
							.toString());
					if (currentPosition > 0) {

						// Example: languages at indexes 2 and 3 with priorities 3 and 4; pressing
						// up on index 3 saves that language with 3 and the other with 4, then
						// swaps the two in the list.
						int current_priority = arrdata.get(currentPosition)
								.getPriority();
						int new_priority = arrdata.get(currentPosition - 1)
								.getPriority();
						arrLanguageData.get(currentPosition).setPriority(new_priority);
						arrLanguageData.get(currentPosition - 1).setPriority(current_priority);
						
						db.updateLanguages(arrLanguageData.get(currentPosition));
						db.updateLanguages(arrLanguageData.get(currentPosition - 1));

						Collections.swap(arrLanguageData, currentPosition,
								currentPosition - 1);
						llLanguageList.removeAllViews();
						setLanguageData(getActivity(), arrLanguageData);
					}

				}
			});
			rlDown.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					int currentPosition = Integer.parseInt(v.getTag()
							.toString());
					if (currentPosition < arrdata.size() - 1) {
						int current_priority = arrdata.get(currentPosition)
								.getPriority();
						int new_priority = arrdata.get(currentPosition + 1)
								.getPriority();
						arrLanguageData.get(currentPosition).setPriority(new_priority);
						arrLanguageData.get(currentPosition + 1).setPriority(current_priority);
						
						db.updateLanguages(arrLanguageData.get(currentPosition));
						db.updateLanguages(arrLanguageData.get(currentPosition + 1));

						Collections.swap(arrLanguageData, currentPosition,
								currentPosition + 1);

						llLanguageList.removeAllViews();
						setLanguageData(getActivity(), arrLanguageData);
					}

				}
			});
			// The row is appended to the language container, which the caller has already cleared.
			llLanguageList.addView(view);
		}
	}

	/**
	 * Skill rows show the title and, when there is one, the description in a second text line.
	 * Reordering, tags and priority backfill follow setHobbyData; delete uses category 1 and edit
	 * opens dialogCreateSkills.
	 */
	public void setSkillsData(Context context, final ArrayList<Skills> arrdata) {
		for (int i = 0; i < arrdata.size(); i++) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.item_hobby, null);
			TextView txtText1 = view.findViewById(R.id.txt_text1);
			TextView txtText2 = view.findViewById(R.id.txt_text2);
			LinearLayout divider = view
					.findViewById(R.id.vw);
			RelativeLayout rlEdit = view
					.findViewById(R.id.rl_edit);
			RelativeLayout rlDelete = view
					.findViewById(R.id.rl_delete);
			RelativeLayout rlUp = view.findViewById(R.id.rl_up);
			RelativeLayout rlDown = view.findViewById(R.id.rl_down);

			// Priority 0 is replaced by the row index plus one and saved, e.g. the first row gets
			// 1.
			if(arrdata.get(i).getPriority() == 0){
				
				arrdata.get(i).setPriority(i+1);
				arrSkillData.get(i).setPriority(i+1);
				db.updateSkills(arrdata.get(i));
				
			}
			
			if (i == 0) {
				rlUp.setVisibility(View.INVISIBLE);
			}
			if (i == arrdata.size() - 1) {
				rlDown.setVisibility(View.INVISIBLE);
			}
			if(arrdata.size() == 1){
				rlUp.setVisibility(View.GONE);
				rlDown.setVisibility(View.GONE);
			}
			
			rlEdit.setTag(i);
			rlDelete.setTag(i);
			rlUp.setTag(i);
			rlDown.setTag(i);

			// The second line starts visible and is hidden only when the detail is an empty
			// string; a whitespace-only description typed in the dialog is trimmed to empty before
			// saving, so it is hidden too.
			txtText2.setVisibility(View.VISIBLE);

			txtText1.setText(arrdata.get(i).getSkill_title());

			if (arrdata.get(i).getSkill_detaile().equals("")) {
				txtText2.setVisibility(View.GONE);
			} else {
				txtText2.setText(arrdata.get(i).getSkill_detaile());
			}

			if (i == arrdata.size() - 1) {
				divider.setVisibility(View.GONE);
			}
			rlEdit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					int pos = Integer.parseInt(v.getTag().toString());
					dialogCreateSkills(1, pos);
				}
			});
			rlDelete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					int pos = Integer.parseInt(v.getTag().toString());
					dialogDelete(1, pos);
				}
			});

			rlUp.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					int currentPosition = Integer.parseInt(v.getTag()
							.toString());
					// Moving up swaps this skill's priority with the one above, saves both, swaps
					// the list entries and redraws, as for hobbies.
					if (currentPosition > 0) {

						int current_priority = arrdata.get(currentPosition)
								.getPriority();
						int new_priority = arrdata.get(currentPosition - 1)
								.getPriority();
						arrSkillData.get(currentPosition).setPriority(new_priority);
						arrSkillData.get(currentPosition - 1).setPriority(current_priority);
						
						db.updateSkills(arrSkillData.get(currentPosition));
						db.updateSkills(arrSkillData.get(currentPosition - 1));

						Collections.swap(arrSkillData, currentPosition,
								currentPosition - 1);
						llSkilList.removeAllViews();
						setSkillsData(getActivity(), arrSkillData);
					}

				}
			});
			rlDown.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					int currentPosition = Integer.parseInt(v.getTag()
							.toString());
					// The upper bound uses the current list size, so the last skill cannot move
					// down.
					if (currentPosition < arrdata.size() - 1) {
						int current_priority = arrdata.get(currentPosition)
								.getPriority();
						int new_priority = arrdata.get(currentPosition + 1)
								.getPriority();
						arrSkillData.get(currentPosition).setPriority(new_priority);
						arrSkillData.get(currentPosition + 1).setPriority(current_priority);
						
						db.updateSkills(arrSkillData.get(currentPosition));
						db.updateSkills(arrSkillData.get(currentPosition + 1));

						Collections.swap(arrSkillData, currentPosition,
								currentPosition + 1);
						llSkilList.removeAllViews();
						setSkillsData(getActivity(), arrSkillData);
					}

				}
			});
			llSkilList.addView(view);

		}
	}

	/**
	 * Achievement rows use the same two-line display as skills: the title always, and the detail
	 * only when it is not empty. Delete uses category 2, and edit opens dialogCreateAchievements.
	 */
	public void setAchievementData(Context context,
			final ArrayList<Achievements> arrdata) {
		for (int i = 0; i < arrdata.size(); i++) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.item_hobby, null);
			TextView txtText1 = view.findViewById(R.id.txt_text1);
			TextView txtText2 = view.findViewById(R.id.txt_text2);
			LinearLayout divider = view
					.findViewById(R.id.vw);
			RelativeLayout rlEdit = view
					.findViewById(R.id.rl_edit);
			RelativeLayout rlDelete = view
					.findViewById(R.id.rl_delete);
			RelativeLayout rlUp = view.findViewById(R.id.rl_up);
			RelativeLayout rlDown = view.findViewById(R.id.rl_down);

			// Same backfill as the other ordered lists: the row index plus one replaces a stored 0
			// and is saved.
			if(arrdata.get(i).getPriority() == 0){
				
				arrdata.get(i).setPriority(i+1);
				arrAchievementsData.get(i).setPriority(i+1);
				db.updateAchievements(arrdata.get(i));
				
			}
			
			if (i == 0) {
				rlUp.setVisibility(View.INVISIBLE);
			}
			if(i == arrdata.size() -1){
				rlDown.setVisibility(View.INVISIBLE);
			}
			if(arrdata.size() == 1){
				rlUp.setVisibility(View.GONE);
				rlDown.setVisibility(View.GONE);
			}
			rlEdit.setTag(i);
			rlDelete.setTag(i);
			rlUp.setTag(i);
			rlDown.setTag(i);

			txtText2.setVisibility(View.VISIBLE);

			txtText1.setText(arrdata.get(i).getAchievement_title());
			// With an empty detail the second line is GONE, so the row shrinks to the title alone.
			if (arrdata.get(i).getAchievement_detail().equals("")) {
				txtText2.setVisibility(View.GONE);
			} else {
				txtText2.setText(arrdata.get(i).getAchievement_detail());
			}

			if (i == arrdata.size() - 1) {
				divider.setVisibility(View.GONE);
			}
			rlEdit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					int pos = Integer.parseInt(v.getTag().toString());
					dialogCreateAchievements(1, pos);
				}
			});
			rlDelete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					int pos = Integer.parseInt(v.getTag().toString());
					dialogDelete(2, pos);
				}
			});

			rlUp.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					int currentPosition = Integer.parseInt(v.getTag()
							.toString());
					// Priorities and entries are swapped with the previous achievement, and both
					// rows are saved before the list is reordered and redrawn.
					if (currentPosition > 0) {

						int current_priority = arrdata.get(currentPosition)
								.getPriority();
						int new_priority = arrdata.get(currentPosition - 1)
								.getPriority();
						arrAchievementsData.get(currentPosition).setPriority(
								new_priority);
						arrAchievementsData.get(currentPosition - 1)
								.setPriority(current_priority);
						db.updateAchievements(arrAchievementsData
								.get(currentPosition));
						db.updateAchievements(arrAchievementsData
								.get(currentPosition - 1));

						Collections.swap(arrAchievementsData, currentPosition,
								currentPosition - 1);

						llAchievementsList.removeAllViews();
						setAchievementData(getActivity(), arrAchievementsData);

					}

				}
			});
			rlDown.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					int currentPosition = Integer.parseInt(v.getTag()
							.toString());
					// Mirror of the up handler for the row below; this bound excludes the last
					// achievement.
					if (currentPosition < arrdata.size() - 1) {
						int current_priority = arrdata.get(currentPosition)
								.getPriority();
						int new_priority = arrdata.get(currentPosition + 1)
								.getPriority();
						arrAchievementsData.get(currentPosition).setPriority(
								new_priority);
						arrAchievementsData.get(currentPosition + 1)
								.setPriority(current_priority);
						db.updateAchievements(arrAchievementsData
								.get(currentPosition));
						db.updateAchievements(arrAchievementsData
								.get(currentPosition + 1));

						Collections.swap(arrAchievementsData, currentPosition,
								currentPosition + 1);

						llAchievementsList.removeAllViews();
						setAchievementData(getActivity(), arrAchievementsData);
					}

				}
			});
			llAchievementsList.addView(view);
		}
	}

	/**
	 * Asks for confirmation, then deletes the entry at pos from the list picked by category: 1
	 * skills, 2 achievements, 3 hobbies, 4 languages, 5 strengths. Any other category does nothing
	 * on OK. The database row is deleted by the id read from the entry before that entry is
	 * removed from the list.
	 */
	public void dialogDelete(final int category, final int pos) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Delete");
		builder.setMessage("Are you sure you want to delete ?");

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				if (category == 1) {
					// After removal the entries behind pos move down one index, so the rows are
					// redrawn to renumber their tags. Remaining priorities are not renumbered, so
					// gaps can appear: deleting priority 2 from 1, 2, 3 leaves 1, 3, and new items
					// still go after the last one.
					db.deleteSkills(arrSkillData.get(pos).getId());
					arrSkillData.remove(pos);
					llSkilList.removeAllViews();
					setSkillsData(context, arrSkillData);
				} else if (category == 2) {
					db.deleteAchievements(arrAchievementsData.get(pos).getId());
					arrAchievementsData.remove(pos);
					llAchievementsList.removeAllViews();
					setAchievementData(context, arrAchievementsData);
				} else if (category == 3) {
					db.deleteHobby(arrHobbyData.get(pos).getId());
					arrHobbyData.remove(pos);
					llHobbyList.removeAllViews();
					setHobbyData(context, arrHobbyData);
				} else if (category == 4) {
					db.deleteLanguages(arrLanguageData.get(pos).getId());
					arrLanguageData.remove(pos);
					llLanguageList.removeAllViews();
					setLanguageData(context, arrLanguageData);
				} else if (category == 5) {
					db.deleteStrength(arrStrength.get(pos).getId());
					arrStrength.remove(pos);
					llStrength.removeAllViews();
					setStrengthData(context, arrStrength);
				}
			}
		});
		// The Cancel handler is empty; AlertDialog closes itself when one of its buttons is
		// pressed.
		builder.setNegativeButton("CANCEL",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		// show() builds and displays the dialog; no reference is kept, because its own buttons
		// close it.
		builder.show();

	}

}
