package com.raldatra;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.raldatra.classes.CareerObjective;

import java.util.Arrays;

/**
 * Career objective tab. What is typed goes straight into the shared Const.tempCo, which
 * NewProfile.saveData stores; an empty field makes it null, so the stored row is deleted.
 */
public class CareerObjTab extends Fragment implements TextWatcher {

    public EditText edtCareerObj;
    DatabaseHelper db;

    /**
     * The objectives openDialog offers. The tag of a chosen one is its index + 1; typed text has
     * tag 0.
     */
    String arrObjective[] = {
            "To obtain a challenging position in a reputed organization where I can apply my skills and knowledge and grow along with the organization.",
            "To work in an environment that encourages learning and innovation, where I can use my abilities to contribute to the goals of the company.",
            "Seeking an entry-level position to begin my career in a professional organization, where I can learn, take on responsibility and deliver good results.",
            "To build a long-term career with room for growth, using my experience and dedication to add value to the team I work with."};

    /**
     * The activity gets the chosen objective and hands it back to edtCareerObj.
     */
    public interface updateObj {
        void onObjUpdate(String objective);
    }

    public interface DialogActionListener {
        void onSaveClicked();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.career_obj_tab, container, false);
        edtCareerObj = view.findViewById(R.id.edt_career_obj);
        db = new DatabaseHelper(getActivity());
        try {
            // A draft of this screen is kept; otherwise the stored objective is shown.
            if (Const.tempCo == null) {
                Const.tempCo = db.getCareerObjective();
            }
            if (Const.tempCo != null) {
                edtCareerObj.setText(Const.tempCo.getCareer_obj_info());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        edtCareerObj.addTextChangedListener(this);
        return view;
    }

    /**
     * Shows the objectives to choose from; SAVE puts the chosen one in edtCareerObj through the
     * activity. c must be the NewProfile activity.
     */
    public void openDialog(final Context c) {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle("Select Career Objective");
        int checked = -1;
        if (Const.tempCo != null) {
            checked = Const.tempCo.getTag() - 1;
        }
        builder.setSingleChoiceItems(arrObjective, checked, null);
        builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int pos = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                if (pos != ListView.INVALID_POSITION) {
                    ((updateObj) c).onObjUpdate(arrObjective[pos]);
                }
                ((DialogActionListener) c).onSaveClicked();
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = edtCareerObj.getText().toString().trim();
        if (text.length() == 0) {
            Const.tempCo = null;
        } else {
            if (Const.tempCo == null) {
                Const.tempCo = new CareerObjective();
            }
            Const.tempCo.setCareer_obj_info(text);
            // 0 when the text is not one of arrObjective.
            Const.tempCo.setTag(Arrays.asList(arrObjective).indexOf(text) + 1);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
