/*
 * Robolectric test of the contact fields in NewProfile: each typed value flips the icon of its
 * field between valid and invalid, the two notes show until name, email, phone and date of birth
 * are all valid, and the values reach the database on done and again on back. open and close
 * bracket one screen through its controller, and setUp gives every test a fresh profile with
 * cleared temporary data.
 */
package com.raldatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.raldatra.classes.ContactInformation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ContactInfoTabTest {

    private ActivityController<NewProfile> editor;

    @Before
    public void setUp() {
        // Cleared so leftovers of the unsaved contact, objective or declaration of another test
        // cannot prefill the screen.
        Const.tempCi = null;
        Const.tempCo = null;
        Const.tempDe = null;
        Const.profileId = new DatabaseHelper(RuntimeEnvironment.getApplication()).addProfile("Main");
    }

    @Test
    public void typedFieldsAreCheckedSavedAndShownWhenReopened() {
        NewProfile a = open();
        // A valid name alone leaves the notes up, since the other three fields are still empty.
        type(a, R.id.name, "John Doe");
        assertIcon(a, R.id.img_name, R.drawable.ic_valid);
        assertNotes(a, View.VISIBLE);
        // "john@" has nothing after the at sign and is marked invalid until the full address is
        // typed.
        type(a, R.id.email, "john@");
        assertIcon(a, R.id.img_email, R.drawable.ic_invalid);
        type(a, R.id.email, "john@mail.com");
        assertIcon(a, R.id.img_email, R.drawable.ic_valid);
        type(a, R.id.phone, "call me");
        assertIcon(a, R.id.img_phone, R.drawable.ic_invalid);
        type(a, R.id.phone, "+91 98765 43210");
        assertIcon(a, R.id.img_phone, R.drawable.ic_valid);
        assertNotes(a, View.VISIBLE);

        a.findViewById(R.id.dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 11 is December since DatePicker counts months from 0, giving 25/12/1990.
        picker.updateDate(1990, 11, 25);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("25/12/1990", text(a, R.id.dob));
        assertIcon(a, R.id.img_dob, R.drawable.ic_valid);
        // The date was the last missing field, so both notes are now gone.
        assertNotes(a, View.GONE);

        shadowOf(a).clickMenuItem(R.id.done);
        close(a);
        // A new helper on the context of the finished activity reads back what done stored.
        ContactInformation stored = new DatabaseHelper(a).getContactInformation();
        assertEquals("John Doe", stored.getName());
        assertEquals("john@mail.com", stored.getEmail());
        assertEquals("+91 98765 43210", stored.getPhone());
        assertEquals("25/12/1990", stored.getDob());

        a = open();
        assertEquals("John Doe", text(a, R.id.name));
        assertEquals("john@mail.com", text(a, R.id.email));
        assertEquals("+91 98765 43210", text(a, R.id.phone));
        assertEquals("25/12/1990", text(a, R.id.dob));
        assertNotes(a, View.GONE);
        // Clearing one field is enough to mark it invalid and bring the notes back.
        type(a, R.id.name, "");
        assertIcon(a, R.id.img_name, R.drawable.ic_invalid);
        assertNotes(a, View.VISIBLE);
        type(a, R.id.name, "Jane Doe");
        a.onBackPressed();
        close(a);
        // Back also stores the edit, so the new name replaces the old one.
        assertEquals("Jane Doe", new DatabaseHelper(a).getContactInformation().getName());
    }

    private NewProfile open() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewProfile.class).putExtra("profilename", "Main");
        editor = Robolectric.buildActivity(NewProfile.class, i).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return editor.get();
    }

    private void close(NewProfile a) {
        assertTrue(a.isFinishing());
        editor.pause().stop().destroy();
    }

    private static void type(NewProfile a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String text(NewProfile a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    private static void assertIcon(NewProfile a, int id, int drawable) {
        ImageView img = a.findViewById(id);
        // Compares the resource the drawable of the icon was made from, not its pixels.
        assertEquals(drawable, shadowOf(img.getDrawable()).getCreatedFromResId());
    }

    private static void assertNotes(NewProfile a, int visibility) {
        assertEquals(visibility, a.findViewById(R.id.txt_note1).getVisibility());
        assertEquals(visibility, a.findViewById(R.id.txt_note2).getVisibility());
    }
}
