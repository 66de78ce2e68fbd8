/*
 * Robolectric tests drive the profile editor activity NewProfile through its tabs, FAB dialogs and
 * lists, then finish it with the done menu item or a back press and check what DatabaseHelper
 * stored. Each test reopens the activity with open() to show that stored values are read back into
 * the views. The helpers share the editor controller field: open() replaces it, and close()
 * requires the activity to be finishing before tearing it down, so every open must end in a
 * finishing action before the next open. After each UI action, settle() runs the main looper so
 * that posted work completes before the assertions.
 */
package com.raldatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raldatra.classes.CareerObjective;
import com.raldatra.classes.Declaration;
import com.raldatra.classes.EducationQualification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProfileEditorTest {

    /**
     * Field ids of the education add dialog, in the order that values are passed to add, fill and
     * refused: value i goes into ids[i], so passing fewer values leaves the trailing fields as the
     * dialog set them.
     */
    static final int[] EDU = {R.id.edt_qualification, R.id.edt_institute, R.id.edt_university,
            R.id.edt_percentage, R.id.edt_from_year, R.id.edt_passing_year};
    /**
     * Field ids of the reference add dialog, in the same order as the values passed to add and
     * refused: name, designation, organization, email, phone.
     */
    static final int[] REF = {R.id.edt_refer_name, R.id.edt_refer_designation,
            R.id.edt_refer_organization, R.id.edt_refer_email, R.id.edt_refer_phone};

    DatabaseHelper db;
    /**
     * Controller of the most recently opened editor; open() replaces it, and close() and the
     * recreate step act on it.
     */
    ActivityController<NewProfile> editor;

    @Before
    public void setUp() {
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Each test gets a fresh profile, and the shared static Const.profileId is pointed at it
        // before any activity is built.
        Const.profileId = db.addProfile("Asha");
        // These statics outlive any single activity, so they are cleared to keep values from an
        // earlier test out of this one.
        Const.tempCi = null;
        Const.tempCo = null;
        Const.tempDe = null;
    }

    @Test
    public void opensOnContactTabAndFabFollowsTheTab() {
        NewProfile a = open();
        // The tab strip is the first child of the sliding_tabs view, and each of its children is
        // one tab's TextView; their texts are collected in order to check the eight titles.
        ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.sliding_tabs)).getChildAt(0);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("Contact Information", "Career Objective", "Education Qualification",
                "Work Experience", "Projects", "Other", "References", "Declaration"), titles);
        assertEquals(0, a.pager.getCurrentItem());
        assertTrue(strip.getChildAt(0).isSelected());
        assertTrue(a.findViewById(R.id.name).isShown());
        View fab = a.findViewById(R.id.fab);
        // On the contact tab the FAB is hidden while the name field is shown.
        assertFalse(fab.isShown());

        // Clicking a tab must move the pager and the selection highlight together; settle lets the
        // page change run before the checks.
        strip.getChildAt(2).performClick();
        settle();
        assertEquals(2, a.pager.getCurrentItem());
        assertTrue(strip.getChildAt(2).isSelected());
        assertFalse(strip.getChildAt(0).isSelected());
        assertTrue(fab.isShown());
        // Tab 5 is "Other", where the FAB is hidden again, as it is on tab 0.
        swipe(a, 5);
        assertTrue(strip.getChildAt(5).isSelected());
        assertFalse(fab.isShown());
        swipe(a, 0);
        assertFalse(fab.isShown());

        // Tabs that show the FAB, paired by index with the title of the dialog the FAB opens on
        // each: for example, tabs[4] = 6 opens "References". Tabs 0 and 5 are left out because the
        // FAB is hidden there.
        int[] tabs = {1, 2, 3, 4, 6, 7};
        String[] dialogs = {"Select Career Objective", "Education Qualification", "Work Experience",
                "Project Description", "References", "Select Declaration"};
        for (int i = 0; i < tabs.length; i++) {
            swipe(a, tabs[i]);
            assertTrue(fab.isShown());
            fab.performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            assertEquals(dialogs[i], ((TextView) d.findViewById(R.id.alertTitle)).getText().toString());
            // Dismissed so that dialogs do not stack up across the iterations.
            d.dismiss();
        }

        // Recreated, as on rotation: the restored tabs still answer the FAB.
        editor.recreate();
        // recreate builds a new activity instance, so the reference is fetched again; the old one
        // belongs to the destroyed activity.
        a = editor.get();
        swipe(a, 2);
        a.findViewById(R.id.fab).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(dialogs[1], ((TextView) d.findViewById(R.id.alertTitle)).getText().toString());
    }

    @Test
    public void careerObjectiveChosenOrTypedIsStoredAndEmptiedIsDeleted() {
        NewProfile a = open();
        swipe(a, 1);
        a.findViewById(R.id.fab).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the third choice; the stored tag is then expected to be 3, while text typed by
        // hand is stored with tag 0.
        String chosen = d.getListView().getAdapter().getItem(2).toString();
        d.getListView().performItemClick(null, 2, 2);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(chosen, text(a, R.id.edt_career_obj));
        // The done item must both save and finish the activity, or close() fails.
        shadowOf(a).clickMenuItem(R.id.done);
        close();
        CareerObjective stored = db.getCareerObjective();
        assertEquals(chosen, stored.getCareer_obj_info());
        assertEquals(3, stored.getTag());

        a = open();
        swipe(a, 1);
        assertEquals(chosen, text(a, R.id.edt_career_obj));
        a.findViewById(R.id.fab).performClick();
        d = (AlertDialog) ShadowDialog.getLatestDialog();
        // On reopening, the choice dialog preselects the stored choice, position 2.
        assertEquals(2, d.getListView().getCheckedItemPosition());
        // Cancelling leaves the field text unchanged.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        // The surrounding spaces must be trimmed on save; the same row id shows an update rather
        // than a second insert, and the tag drops back to 0.
        type(a, R.id.edt_career_obj, "  To lead a data team.  ");
        a.onBackPressed();
        close();
        CareerObjective typed = db.getCareerObjective();
        assertEquals(stored.getId(), typed.getId());
        assertEquals("To lead a data team.", typed.getCareer_obj_info());
        assertEquals(0, typed.getTag());

        a = open();
        swipe(a, 1);
        assertEquals("To lead a data team.", text(a, R.id.edt_career_obj));
        // An empty field saved with done removes the record, so getCareerObjective returns null.
        type(a, R.id.edt_career_obj, "");
        shadowOf(a).clickMenuItem(R.id.done);
        close();
        assertNull(db.getCareerObjective());
    }

    @Test
    public void educationEntriesKeepEditsAndOrderAfterReopening() {
        NewProfile a = open();
        swipe(a, 2);
        // The first entry fills every field; the later ones leave institute, university,
        // percentage and from year empty to exercise the shorter row formats.
        add(a, EDU, "B.Sc", "City College", "State University", "71", "2008", "2011");
        add(a, EDU, "M.Sc", "", "", "", "", "2013");
        add(a, EDU, "PhD", "", "", "", "", "");
        ListView lv = a.adapter.ed.lvDataList;
        assertEquals(Arrays.asList("B.Sc", "M.Sc", "PhD"), titles(lv));
        // text2 joins institute and university with ", ", and text3 reads "From <from> To
        // <passing> | Percentage : <percentage>".
        assertEquals("City College, State University", rowText(lv, 0, R.id.txt_text2));
        assertEquals("From 2008 To 2011 | Percentage : 71", rowText(lv, 0, R.id.txt_text3));

        // The up button on row 2 (PhD) swaps it with the row above it.
        click(lv, 2, R.id.rl_up);
        assertEquals(Arrays.asList("B.Sc", "PhD", "M.Sc"), titles(lv));
        // Row 2 is now M.Sc; editing it reopens the add dialog filled with the entry and labelled
        // UPDATE.
        click(lv, 2, R.id.rl_edit);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("M.Sc", ((EditText) edit.findViewById(R.id.edt_qualification)).getText().toString());
        assertEquals("UPDATE", ((TextView) edit.findViewById(R.id.txt_add)).getText().toString());
        ((EditText) edit.findViewById(R.id.edt_qualification)).setText("M.Sc Physics");
        ((EditText) edit.findViewById(R.id.edt_percentage)).setText("80");
        edit.findViewById(R.id.rl_add).performClick();
        settle();
        // Deleting row 0 (B.Sc) takes effect only after the confirmation dialog's positive button
        // is pressed.
        click(lv, 0, R.id.rl_delete);
        confirm();
        assertEquals(Arrays.asList("PhD", "M.Sc Physics"), titles(lv));
        // With no from year, text3 reads "Passing Year 2013 | Percentage : 80".
        assertEquals("Passing Year 2013 | Percentage : 80", rowText(lv, 1, R.id.txt_text3));

        // A qualification of only spaces is refused with a warning; "Night School" goes into the
        // institute field, and the list must keep its two rows.
        refused(a, EDU, "Please Enter the Qualification", "  ", "Night School");
        assertEquals(2, titles(lv).size());
        // A back press saves and finishes, so the reopened list shows whether the order and edits
        // persisted.
        a.onBackPressed();
        close();

        a = open();
        swipe(a, 2);
        assertEquals(Arrays.asList("PhD", "M.Sc Physics"), titles(a.adapter.ed.lvDataList));
        // Index 1 is M.Sc Physics, in the saved order. It has a percentage and a passing year but
        // no from year, so both flags are 1 and the from year is stored as an empty string.
        EducationQualification msc = db.getEducationDetails().get(1);
        assertEquals(1, msc.getPercentage_flag());
        assertEquals(1, msc.getPassing_year_flag());
        assertEquals("", msc.getFrom_year());
    }

    @Test
    public void referencesKeepEditsAndOrderAfterReopening() {
        NewProfile a = open();
        swipe(a, 6);
        add(a, REF, "Ravi", "Manager", "Acme", "ravi@acme.com", "98765");
        add(a, REF, "Meena", "", "", "", "");
        add(a, REF, "John", "", "Globex", "", "12345");
        ListView lv = a.adapter.ref.lvDataList;
        // text2 joins designation and organization with ", ", and text3 joins email and phone with
        // " | ".
        assertEquals("Manager, Acme", rowText(lv, 0, R.id.txt_text2));
        assertEquals("ravi@acme.com | 98765", rowText(lv, 0, R.id.txt_text3));

        // Moving row 2 (John) up gives Ravi, John, Meena.
        click(lv, 2, R.id.rl_up);
        assertEquals(Arrays.asList("Ravi", "John", "Meena"), titles(lv));
        click(lv, 2, R.id.rl_edit);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("Meena", ((EditText) edit.findViewById(R.id.edt_refer_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.edt_refer_name)).setText("Meena Rao");
        edit.findViewById(R.id.rl_add).performClick();
        settle();
        // Deletes Ravi, after the confirmation.
        click(lv, 0, R.id.rl_delete);
        confirm();
        assertEquals(Arrays.asList("John", "Meena Rao"), titles(lv));

        // An empty name is refused, with "Director" in the designation field. The database already
        // holds the two remaining rows before done is pressed.
        refused(a, REF, "Please Enter the Name", "", "Director");
        assertEquals(2, db.getReferences().size());
        shadowOf(a).clickMenuItem(R.id.done);
        close();

        a = open();
        swipe(a, 6);
        assertEquals(Arrays.asList("John", "Meena Rao"), titles(a.adapter.ref.lvDataList));
    }

    @Test
    public void declarationChosenOrTypedIsStoredWithDateAndPlace() {
        NewProfile a = open();
        swipe(a, 7);
        a.findViewById(R.id.fab).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Takes the second declaration from the choice list.
        String chosen = d.getListView().getAdapter().getItem(1).toString();
        d.getListView().performItemClick(null, 1, 1);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(chosen, text(a, R.id.edt_declaration));
        a.findViewById(R.id.edt_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so (2024, 4, 17) is 17 May and is shown as
        // "17/05/2024", day/month/year with two digits each.
        picker.updateDate(2024, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("17/05/2024", text(a, R.id.edt_date));
        type(a, R.id.edt_place, "Pune");
        shadowOf(a).clickMenuItem(R.id.done);
        close();
        Declaration stored = db.getDeclaration();
        assertEquals(chosen, stored.getDeclaration());
        assertEquals("17/05/2024", stored.getDate());
        assertEquals("Pune", stored.getPlace());

        a = open();
        swipe(a, 7);
        assertEquals(chosen, text(a, R.id.edt_declaration));
        a.findViewById(R.id.edt_date).performClick();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Reopening the picker parses the stored text back, with May again as month index 4.
        assertEquals(2024, picker.getDatePicker().getYear());
        assertEquals(4, picker.getDatePicker().getMonth());
        assertEquals(17, picker.getDatePicker().getDayOfMonth());
        picker.dismiss();
        type(a, R.id.edt_declaration, "All of the above is true.");
        a.onBackPressed();
        close();
        // Saving typed text keeps the same row id, so the declaration is updated, not added.
        assertEquals(stored.getId(), db.getDeclaration().getId());

        a = open();
        swipe(a, 7);
        assertEquals("All of the above is true.", text(a, R.id.edt_declaration));
        assertEquals("17/05/2024", text(a, R.id.edt_date));
        // The typed declaration replaces the chosen one, while the date and place saved earlier
        // remain.
        assertEquals("Pune", text(a, R.id.edt_place));
    }

    private NewProfile open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewProfile.class);
        intent.putExtra("profilename", "Asha");
        // setup() runs create, start, resume and visible. The "profilename" extra carries the
        // profile's name, and the controller is kept so that close() and recreate can reach it.
        editor = Robolectric.buildActivity(NewProfile.class, intent).setup();
        settle();
        return editor.get();
    }

    private void close() {
        // Fails the test if the done item or back press did not finish the activity; the remaining
        // lifecycle steps are then run so the next open starts from the stored data alone.
        assertTrue(editor.get().isFinishing());
        editor.pause().stop().destroy();
    }

    private static void settle() {
        // Running the looper for one second also runs tasks posted with delays up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void swipe(NewProfile a, int tab) {
        // Sets the pager page directly instead of simulating a swipe gesture.
        a.pager.setCurrentItem(tab);
        settle();
    }

    private static String text(NewProfile a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    private static void type(NewProfile a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    // Fills the tab's add dialog, opened with the FAB, and presses ADD.
    private static Dialog fill(NewProfile a, int[] ids, String... values) {
        a.findViewById(R.id.fab).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        for (int i = 0; i < values.length; i++) {
            ((EditText) d.findViewById(ids[i])).setText(values[i]);
        }
        // The dialog is returned so callers can check whether ADD closed it (accepted) or left it
        // open (refused).
        d.findViewById(R.id.rl_add).performClick();
        settle();
        return d;
    }

    private static void add(NewProfile a, int[] ids, String... values) {
        assertFalse(fill(a, ids, values).isShowing());
    }

    private static void refused(NewProfile a, int[] ids, String warning, String... values) {
        Dialog d = fill(a, ids, values);
        // After a refused ADD, the newest dialog is the warning, while the input dialog beneath it
        // stays open; both are dismissed so that later dialogs are not stacked on them.
        Dialog w = ShadowDialog.getLatestDialog();
        assertEquals("Warning", ((TextView) w.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(warning, ((TextView) w.findViewById(android.R.id.message)).getText().toString());
        assertTrue(d.isShowing());
        w.dismiss();
        d.dismiss();
        settle();
    }

    /**
     * Presses the positive button of the newest alert, such as the delete confirmation.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static void click(ListView lv, int row, int id) {
        // getChildAt counts the rows that are laid out, so row matches the list position only
        // while the list is shown from its first row.
        lv.getChildAt(row).findViewById(id).performClick();
        settle();
    }

    private static String rowText(ListView lv, int row, int id) {
        return ((TextView) lv.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Reads the text1 of each laid-out row, which is the qualification or reference name.
     */
    private static List<String> titles(ListView lv) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            titles.add(rowText(lv, i, R.id.txt_text1));
        }
        return titles;
    }
}
