/*
 * Exercises whole user flows under Robolectric with clicks and typing, then checks both the views
 * and what DatabaseHelper returns. Data is seeded through db after setting the static
 * Const.profileId, and the tests rely on each db call acting on the profile that field names at
 * the time. Every interaction goes through the helpers at the end. click performs a click and then
 * drains the main looper, so work the screen posts has run before the next check. dialog, type and
 * clickButton act on the most recently shown dialog, so steps must follow the order in which the
 * screens open their dialogs.
 */
package com.raldatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldatra.classes.CareerObjective;
import com.raldatra.classes.ContactInformation;
import com.raldatra.classes.Declaration;
import com.raldatra.classes.Hobby;
import com.raldatra.classes.ProjectDescription;
import com.raldatra.classes.Skills;
import com.raldatra.classes.WorkExperience;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Flows through the profile list, the profile editor, the import guide and the saved resumes. */
@RunWith(RobolectricTestRunner.class)
public class ScreenFlowsTest {

    /**
     * A fresh helper on the Robolectric application for each test; the tests both seed rows
     * through it and read back what the screens saved.
     */
    DatabaseHelper db;

    @Before
    public void setUp() {
        // Const's static fields outlive a single test in the same runner, so the selected profile
        // and the three temp fields are reset here; otherwise values from an earlier test would
        // carry into this one.
        Const.profileId = 0;
        Const.tempCi = null;
        Const.tempCo = null;
        Const.tempDe = null;
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Screens here read files under external storage; granting the permission up front lets
        // them run as on a device where the user already allowed it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void deletingProfileKeepsOtherProfilesRows() {
        // B gets contact, objective and declaration rows and A only contact and declaration, so
        // the checks below can tell that deleting A removed exactly A's rows and left B's.
        long a = db.addProfile("A");
        long b = db.addProfile("B");
        Const.profileId = b;
        db.addContactInformation(contact("b@mail.com"));
        db.addCareerObjective(new CareerObjective());
        db.addDeclaration(new Declaration());
        Const.profileId = a;
        db.addContactInformation(contact("a@mail.com"));
        db.addDeclaration(new Declaration());

        ManageProfile screen = Robolectric.setupActivity(ManageProfile.class);
        // Lets the list finish binding its cards so card() finds A among the laid-out children.
        idle();
        // A's card menu opens a popup; Delete then asks for confirmation, which the positive
        // button accepts.
        click(card(screen, "A").findViewById(R.id.rl_menu));
        clickPopupItem("Delete");
        clickButton(DialogInterface.BUTTON_POSITIVE);

        assertEquals(Arrays.asList("B"), names(screen));
        // Switching Const.profileId makes the getters below read B's rows, then A's.
        Const.profileId = b;
        assertNotNull(db.getContactInformation());
        assertNotNull(db.getCareerObjective());
        assertNotNull(db.getDeclaration());
        Const.profileId = a;
        assertNull(db.getContactInformation());
        assertNull(db.getDeclaration());
    }

    @Test
    public void strengthsAreListedEditedAndDeletedAfterReopening() {
        // The profile must exist and be selected before the editor opens, because the editor and
        // the db checks both work on the selected profile.
        Const.profileId = db.addProfile("Ann");
        // Tab 5 is where the strength list and its add link are found.
        NewProfile first = editor(5);
        click(first.findViewById(R.id.txt_add_strength));
        type(R.id.edt_strength, "Patience");
        // rl_add is the save control in the strength dialog.
        click(dialog().findViewById(R.id.rl_add));

        // A second editor on the same profile rebuilds its lists from stored rows, so this proves
        // the strength was saved, not just added to the first screen's views.
        NewProfile second = editor(5);
        ViewGroup list = second.findViewById(R.id.ll_strength_list);
        assertEquals(Arrays.asList("Patience"), texts(list));
        // The row's edit control reopens the strength dialog; typing replaces the old text before
        // saving.
        click(list.getChildAt(0).findViewById(R.id.rl_edit));
        type(R.id.edt_strength, "Calm");
        click(dialog().findViewById(R.id.rl_add));
        assertEquals(Arrays.asList("Calm"), texts(list));
        assertEquals("Calm", db.getStrength().get(0).getStrength());

        // Delete asks first; only the positive button removes both the row and the stored
        // strength.
        click(list.getChildAt(0).findViewById(R.id.rl_delete));
        clickButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, list.getChildCount());
        assertTrue(db.getStrength().isEmpty());
    }

    @Test
    public void editingAfterGapKeepsOrderOnReopening() {
        Const.profileId = db.addProfile("Ann");
        // Priorities 1, 5 and 6 leave a gap, so list positions (0, 1, 2) and stored priorities
        // differ; each of the four sections gets one row per priority, named by its letter and
        // number.
        for (int p : new int[] {1, 5, 6}) {
            ProjectDescription pd = new ProjectDescription();
            pd.setProject_name("P" + p);
            pd.setProject_detail("");
            pd.setRole("");
            pd.setProject_duration("");
            pd.setTeam_member("");
            pd.setPriority(p);
            db.addProjectDescription(pd);
            Hobby h = new Hobby();
            h.setHobby("H" + p);
            h.setPriority(p);
            db.addHobby(h);
            WorkExperience w = new WorkExperience();
            w.setJob_title("W" + p);
            w.setCompany_name("");
            w.setJob_description("");
            w.setFrom_year("");
            w.setTo_year("");
            w.setPriority(p);
            db.addWorkExperience(w);
            Skills sk = new Skills();
            sk.setSkill_title("S" + p);
            sk.setSkill_detaile("");
            sk.setPriority(p);
            db.addSkills(sk);
        }

        NewProfile first = editor(4);
        // Child 2 is the third row, priority 6, in each list in turn; each section's edit dialog
        // has its own field id.
        click(projectList(first).getChildAt(2).findViewById(R.id.rl_edit));
        type(R.id.edt_project_name, "P6 edited");
        click(dialog().findViewById(R.id.rl_add));
        ViewGroup hobbies = first.findViewById(R.id.ll_hobby_list);
        click(hobbies.getChildAt(2).findViewById(R.id.rl_edit));
        type(R.id.edt_hobby, "H6 edited");
        click(dialog().findViewById(R.id.rl_add));
        click(workList(first).getChildAt(2).findViewById(R.id.rl_edit));
        type(R.id.edt_job_title, "W6 edited");
        click(dialog().findViewById(R.id.rl_add));
        click(((ViewGroup) first.findViewById(R.id.ll_skill_list)).getChildAt(2).findViewById(R.id.rl_edit));
        type(R.id.title, "S6 edited");
        click(dialog().findViewById(R.id.rl_add));

        // Reopening reads the rows back; each list must still run 1, 5, 6 with only the last row's
        // text changed, so an edit must keep the row in its place after the gap.
        NewProfile second = editor(4);
        assertEquals(Arrays.asList("P1", "P5", "P6 edited"), texts(projectList(second)));
        assertEquals(Arrays.asList("H1", "H5", "H6 edited"),
                texts((ViewGroup) second.findViewById(R.id.ll_hobby_list)));
        assertEquals(Arrays.asList("W1", "W5", "W6 edited"), texts(workList(second)));
        assertEquals(Arrays.asList("S1", "S5", "S6 edited"),
                texts((ViewGroup) second.findViewById(R.id.ll_skill_list)));
    }

    @Test
    public void deletedResumeLeavesTheList() throws Exception {
        // ViewResume lists PDFs from RaldaTra/Pdf/<profile> under external storage; mkdirs returns
        // false if the folder already exists, which fails the test.
        File folder = new File(Environment.getExternalStorageDirectory(), "RaldaTra/Pdf/Ann");
        assertTrue(folder.mkdirs());
        File one = new File(folder, "one.pdf");
        File two = new File(folder, "two.pdf");
        assertTrue(one.createNewFile() && two.createNewFile());

        ViewResume screen = Robolectric.setupActivity(ViewResume.class);
        ExpandableListView list = screen.findViewById(R.id.lv_resume_list);
        // resumeRows expands the groups again on each call, so every count reflects the adapter
        // after the last delete.
        assertEquals(2, resumeRows(list).size());
        click(resumeRows(list).get(0).findViewById(R.id.img_delete));
        clickButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, resumeRows(list).size());

        click(resumeRows(list).get(0).findViewById(R.id.img_delete));
        clickButton(DialogInterface.BUTTON_POSITIVE);
        // Deleting the rows also removed both files from disk, not just from the list.
        assertFalse(one.exists() || two.exists());
        TextView note = screen.findViewById(R.id.tv_note);
        // With nothing left, the list hides and the empty note shows in its place.
        assertEquals(View.VISIBLE, note.getVisibility());
        assertEquals("no resumes found", note.getText().toString());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void createButtonAsksForName() {
        ManageProfile screen = Robolectric.setupActivity(ManageProfile.class);
        idle();
        // The create button asks for a name in a dialog before anything is stored.
        click(screen.findViewById(R.id.fab_create_profile));
        assertNotNull(ShadowDialog.getLatestDialog());
        type(R.id.edt_profile_name, "Cara");
        click(dialog().findViewById(R.id.rl_add));

        // Saving the name starts the editor with it in the "profilename" extra and stores the
        // profile; with a fresh database it is the only one, at index 0.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewProfile.class.getName(), next.getComponent().getClassName());
        assertEquals("Cara", next.getStringExtra("profilename"));
        assertEquals("Cara", db.getProfileList().get(0).getName());
    }

    @Test
    public void editorKeepsPictureSignatureAndEmptiedObjectiveAfterFarTabs() {
        // The stored objective lets the test check that emptying the field removes it on save.
        Const.profileId = db.addProfile("Ann");
        CareerObjective old = new CareerObjective();
        old.setCareer_obj_info("Old aim");
        db.addCareerObjective(old);
        NewProfile a = editor(0);
        // The signature and the profile picture each go through the ContactImagesTest pick and
        // crop helpers with the sizes given, ending with R.id.save.
        ContactImagesTest.signatureMenu(a, 1);
        ContactImagesTest.pick(a, ContactImagesTest.image(500, 400));
        ContactImagesTest.crop(a, 300, 150, R.id.save);
        click(a.findViewById(R.id.rl_profile_pic));
        ContactImagesTest.pick(a, ContactImagesTest.image(466, 600));
        ContactImagesTest.crop(a, 233, 300, R.id.save);
        // Tab 1 holds the career objective field, which is emptied here.
        a.pager.setCurrentItem(1);
        idle();
        ((EditText) a.findViewById(R.id.edt_career_obj)).setText("");
        // Without animation: the host draws no frames, so a smooth scroll would never settle.
        a.pager.setCurrentItem(3, false);
        // Tab 3 is far from tabs 0 and 1; the checks that follow prove that the picture, the
        // signature and the emptied text set there are still in place after moving away and back.
        idle();
        a.pager.setCurrentItem(0, false);
        idle();

        assertTrue(a.findViewById(R.id.profile_pic).isShown());
        assertTrue(a.findViewById(R.id.sign).isShown());
        // Done saves the profile: the images are stored as profile_<id>.jpg and sign_<id>.jpg in
        // RaldaTra on external storage, and an empty objective leaves no objective row.
        shadowOf(a).clickMenuItem(R.id.done);
        File storage = new File(Environment.getExternalStorageDirectory(), "RaldaTra");
        ContactInformation ci = db.getContactInformation();
        assertEquals(new File(storage, "profile_" + Const.profileId + ".jpg").getPath(), ci.getPicture());
        assertEquals(new File(storage, "sign_" + Const.profileId + ".jpg").getPath(), ci.getSignature());
        assertNull(db.getCareerObjective());
    }

    @Test
    public void importGuideSkipAfterNextKeepsDontShowAgain() {
        // The import button first shows the guide dialog.
        ManageProfile screen = Robolectric.setupActivity(ManageProfile.class);
        click(screen.findViewById(R.id.fab_import_profile));
        AlertDialog guide = dialog();
        ((CheckBox) guide.findViewById(R.id.not_show_again)).setChecked(true);
        click(guide.findViewById(R.id.nextButton));
        click(guide.findViewById(R.id.help_skip));
        assertFalse(guide.isShowing());
        // Skipping closes the guide and starts an activity for a result.
        assertNotNull(shadowOf(screen).getNextStartedActivityForResult());

        // The second import must skip the guide: the latest dialog is still the first guide, so no
        // new one was shown, and an activity for a result starts straight away.
        click(screen.findViewById(R.id.fab_import_profile));
        assertEquals(guide, dialog());
        assertNotNull(shadowOf(screen).getNextStartedActivityForResult());
    }

    @Test
    public void cardWithPictureAndNoPhoneHidesPhoneLine() throws Exception {
        // A real 8 by 8 PNG in the app's files folder gives the card a picture path it can decode.
        File pic = new File(RuntimeEnvironment.getApplication().getFilesDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Const.profileId = db.addProfile("A");
        // Only the email, name and picture are set, so the contact has no phone.
        ContactInformation ci = contact("a@mail.com");
        ci.setName("A");
        ci.setPicture(pic.getPath());
        db.addContactInformation(ci);

        ManageProfile screen = Robolectric.setupActivity(ManageProfile.class);
        idle();
        assertEquals(View.GONE, card(screen, "A").findViewById(R.id.txt_phone).getVisibility());
        // The export screen must also hide the phone line in the entry for this only profile.
        ExportProfile export = Robolectric.setupActivity(ExportProfile.class);
        idle();
        assertEquals(View.GONE, export.rv.getChildAt(0).findViewById(R.id.txt_phone).getVisibility());
    }

    @Test
    public void uploadAfterCreateUsesStoredDropboxToken() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "RaldaTra/Pdf/Ann");
        assertTrue(folder.mkdirs() && new File(folder, "one.pdf").createNewFile());
        // The token goes into default shared preferences and the static field is emptied, so only
        // loading from preferences can fill it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("accesstoken", "stored-token").apply();
        ViewResume.accessToken = "";

        // With the create extra set, opening the screen must load the stored token into
        // ViewResume.accessToken.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewResume.class).putExtra("create", true);
        Robolectric.buildActivity(ViewResume.class, intent).setup();
        // UploadTask builds its Dropbox client with this field in onCreate.
        assertEquals("stored-token", ViewResume.accessToken);
    }

    /**
     * Builds contact information with only the email set.
     */
    static ContactInformation contact(String email) {
        ContactInformation ci = new ContactInformation();
        ci.setEmail(email);
        return ci;
    }

    /**
     * Robolectric queues main-thread work instead of running it at once, so this runs everything
     * pending; the helpers call it after each action.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View v) {
        v.performClick();
        idle();
    }

    /**
     * Casts the latest dialog to the support AlertDialog, so callers must use it only when that
     * kind of dialog was shown last.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Sets text in a field of the latest dialog without idling, so the text is in place before the
     * caller clicks save.
     */
    static void type(int id, String text) {
        ((EditText) dialog().findViewById(id)).setText(text);
    }

    /**
     * which is one of the DialogInterface BUTTON_ constants.
     */
    static void clickButton(int which) {
        click(dialog().getButton(which));
    }

    /**
     * Each call builds a new NewProfile named "Ann" through create, start and resume, then
     * switches to the tab and idles so that page is laid out.
     */
    static NewProfile editor(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewProfile.class)
                .putExtra("profilename", "Ann");
        NewProfile screen = Robolectric.buildActivity(NewProfile.class, intent).setup().get();
        screen.pager.setCurrentItem(tab);
        idle();
        return screen;
    }

    /**
     * The project and work lists share the id lv_data_list, so the search starts from the view of
     * adapter.pr here, and from adapter.we in workList, instead of the whole activity.
     */
    static ListView projectList(NewProfile screen) {
        return screen.adapter.pr.getView().findViewById(R.id.lv_data_list);
    }

    static ListView workList(NewProfile screen) {
        return screen.adapter.we.getView().findViewById(R.id.lv_data_list);
    }

    /**
     * Reads txt_text1 of each child in order; a ListView only has children for the rows it has
     * laid out, which covers the short lists used here.
     */
    static List<String> texts(ViewGroup list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_text1)).getText().toString());
        }
        return texts;
    }

    /**
     * Finds the laid-out child of screen.rv whose txt_name equals the name, and fails with that
     * name if none matches.
     */
    static View card(ManageProfile screen, String name) {
        for (int i = 0; i < screen.rv.getChildCount(); i++) {
            View card = screen.rv.getChildAt(i);
            if (((TextView) card.findViewById(R.id.txt_name)).getText().toString().equals(name)) {
                return card;
            }
        }
        throw new AssertionError("no card " + name);
    }

    /**
     * Idles first so that a refresh posted by the last action has updated the list before its
     * names are read.
     */
    static List<String> names(ManageProfile screen) {
        idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < screen.rv.getChildCount(); i++) {
            names.add(((TextView) screen.rv.getChildAt(i).findViewById(R.id.txt_name)).getText().toString());
        }
        return names;
    }

    /** Clicks an item of the support PopupMenu shown last. */
    static void clickPopupItem(String title) {
        // The popup is taken to be the last window in the list; its menu is the first ListView
        // inside it.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView menu = findList(windows.get(windows.size() - 1));
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                // The item is clicked by position with a null view, then the looper is drained so
                // the menu's action runs.
                menu.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Depth-first search for the first ListView at or under v; null when there is none.
     */
    static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Expands every group, as a user opens them, and returns the resume rows shown. */
    static List<View> resumeRows(ExpandableListView list) {
        // Group headers have no delete icon, so only the resume rows laid out under the expanded
        // groups are returned.
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            list.expandGroup(g);
        }
        idle();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.img_delete) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }
}
