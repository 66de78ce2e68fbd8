package com.raldatra;

import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.raldatra.classes.Declaration;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Declaration tab. The declaration, its date and its place go straight into the shared
 * Const.tempDe, which NewProfile.saveData stores.
 */
public class DeclarationTab extends Fragment implements TextWatcher {

    public EditText edtDeclaration;
    EditText edtDate, edtPlace;
    DatabaseHelper db;
    Calendar myCalendar;
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

    // The declarations openDialog offers.
    String arrDeclaration[] = {
            "I hereby declare that the information given above is true and correct to the best of my knowledge and belief.",
            "I hereby declare that all the details furnished above are true to the best of my knowledge, and I take full responsibility for their correctness.",
            "I solemnly declare that the above information is correct to the best of my knowledge and belief."};

    /**
     * The activity gets the chosen declaration and hands it back to edtDeclaration.
     */
    public interface updateDeclaration {
        void onDeclaration(String declaration);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.declaration_tab, container, false);
        edtDeclaration = view.findViewById(R.id.edt_declaration);
        edtDate = view.findViewById(R.id.edt_date);
        edtPlace = view.findViewById(R.id.edt_place);
        db = new DatabaseHelper(getActivity());
        myCalendar = Calendar.getInstance();
        // The date comes only from the picker.
        edtDate.setFocusable(false);
        try {
            // A draft of this screen is kept; otherwise the stored declaration is shown.
            if (Const.tempDe == null) {
                Const.tempDe = db.getDeclaration();
            }
            if (Const.tempDe != null) {
                edtDeclaration.setText(Const.tempDe.getDeclaration());
                edtDate.setText(Const.tempDe.getDate());
                edtPlace.setText(Const.tempDe.getPlace());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        edtDeclaration.addTextChangedListener(this);
        edtDate.addTextChangedListener(this);
        edtPlace.addTextChangedListener(this);

        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens on the date shown, or on today when there is none.
                try {
                    myCalendar.setTime(sdf.parse(edtDate.getText().toString()));
                } catch (Exception e) {
                    myCalendar = Calendar.getInstance();
                }
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        myCalendar.set(year, monthOfYear, dayOfMonth);
                        edtDate.setText(sdf.format(myCalendar.getTime()));
                    }
                }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        return view;
    }

    /**
     * Shows the declarations to choose from; OK puts the chosen one in edtDeclaration through the
     * activity. c must be the NewProfile activity.
     */
    public void openDialog(final Context c) {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle("Select Declaration");
        builder.setSingleChoiceItems(arrDeclaration, Arrays.asList(arrDeclaration).indexOf(edtDeclaration.getText().toString().trim()), null);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int pos = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                if (pos != ListView.INVALID_POSITION) {
                    ((updateDeclaration) c).onDeclaration(arrDeclaration[pos]);
                }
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

    /**
     * One watcher serves the three fields, so all three are copied each time. A profile without a
     * stored declaration gets a draft with id -1, which NewProfile.saveData inserts.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (Const.tempDe == null) {
            Const.tempDe = new Declaration();
            Const.tempDe.setId(-1);
        }
        Const.tempDe.setDeclaration(edtDeclaration.getText().toString().trim());
        Const.tempDe.setDate(edtDate.getText().toString().trim());
        Const.tempDe.setPlace(edtPlace.getText().toString().trim());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
