/*
 * Robolectric tests cover exporting a stored profile to a ".text" file under external storage,
 * sharing that file through a FileProvider content URI, importing it back from the profile
 * manager, and the warning shown when mandatory sections are missing. addProfile seeds
 * DatabaseHelper with section objects filled by reflection, and sections() reads a profile's data
 * back through Const.getAllData and flattens it into sorted text, so an original and an imported
 * profile can be compared field by field. Const.profileId is a shared static that both addProfile
 * and sections overwrite, so the order of calls decides which profile later code reads. row,
 * popupList and clickPopupItem idle the main looper before reaching views in the RecyclerView or
 * the popup window.
 */
package com.raldatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raldatra.classes.Achievements;
import com.raldatra.classes.CareerObjective;
import com.raldatra.classes.ContactInformation;
import com.raldatra.classes.Declaration;
import com.raldatra.classes.EducationQualification;
import com.raldatra.classes.Hobby;
import com.raldatra.classes.Languages;
import com.raldatra.classes.ProjectDescription;
import com.raldatra.classes.References;
import com.raldatra.classes.Skills;
import com.raldatra.classes.Strength;
import com.raldatra.classes.WorkExperience;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class ProfileTransferTest {

    /**
     * Every optional section name that addProfile recognises; any other name is ignored there.
     */
    static final String[] ALL_OPTIONAL = {"work", "projects", "skills", "achievements", "hobbies", "strengths", "references"};

    @Before
    public void setUp() {
        // FileProvider keeps the storage roots of an earlier test in a static cache.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(android.support.v4.content.FileProvider.class, "sCache")).clear();
        // These statics outlive each activity and are cleared so that nothing carries over from an
        // earlier test.
        Const.tempCi = null;
        Const.tempCo = null;
        Const.tempDe = null;
        // Read permission is granted so that the import can read the picked document.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void exportSavesNamedFileAndSharesIt() throws Exception {
        addProfile("Main", ALL_OPTIONAL);
        ExportProfile a = Robolectric.setupActivity(ExportProfile.class);
        File f = exported("Main");

        // The create button on an export row opens a popup menu with exactly Save and Share.
        row(a, 0).findViewById(R.id.rl_create_resume).performClick();
        assertEquals(Arrays.asList("Save", "Share"), popupItems());
        clickPopupItem("Save");
        assertTrue(f.exists());
        assertEquals("Profile saved in directory:\n" + f.getAbsolutePath(), ShadowToast.getTextOfLatestToast());

        // The file is deleted first, so its presence afterwards shows that Share writes it again
        // before sending it.
        assertTrue(f.delete());
        row(a, 0).findViewById(R.id.rl_create_resume).performClick();
        clickPopupItem("Share");
        Intent send = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared URI is a content URI from the FileProvider authority, not a file path, and
        // the read grant flag lets the receiving app open it.
        assertEquals(Uri.parse("content://com.raldatra.fileProvider/raldatra/Profiles/Main.text"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(f.exists());
    }

    @Test
    public void importAfterGuideAddsExportedProfileWithEverySection() throws Exception {
        long original = addProfile("Main", ALL_OPTIONAL);
        ExportProfile export = Robolectric.setupActivity(ExportProfile.class);
        row(export, 0).findViewById(R.id.rl_create_resume).performClick();
        // Saving first puts the exported file on storage for the import below to pick.
        clickPopupItem("Save");

        ManageProfile m = Robolectric.setupActivity(ManageProfile.class);
        m.findViewById(R.id.fab_import_profile).performClick();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        ((CheckBox) guide.findViewById(R.id.not_show_again)).setChecked(true);
        guide.findViewById(R.id.help_skip).performClick();
        assertFalse(guide.isShowing());
        // The started intent wraps the open-document intent in its EXTRA_INTENT.
        Intent pick = shadowOf(m).getNextStartedActivityForResult().intent;
        Intent open = pick.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());

        // Strips the storage root and the separating slash to build a "primary:" document id, as
        // used by the external storage documents provider, so the picker result points at the
        // exported file.
        String relative = exported("Main").getAbsolutePath().substring(Environment.getExternalStorageDirectory().getAbsolutePath().length() + 1);
        Uri doc = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:" + relative);
        shadowOf(m).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(doc));
        List<ContactInformation> profiles = new DatabaseHelper(m).getProfileList();
        // The import adds a second profile next to the original, shown as list row 1 with the same
        // name.
        assertEquals(2, profiles.size());
        assertEquals("Main", ((TextView) row(m, 1).findViewById(R.id.txt_name)).getText().toString());
        String sections = sections(original);
        // The original must contain no "null" or "[]", proving that every section was filled, so
        // that matching the imported profile's text means every section made the round trip.
        assertFalse(sections, sections.contains("null") || sections.contains("[]"));
        assertEquals(sections, sections(profiles.get(1).getId()));

        int dialogs = ShadowDialog.getShownDialogs().size();
        m.findViewById(R.id.fab_import_profile).performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertNotNull(shadowOf(m).getNextStartedActivityForResult());
    }

    @Test
    public void missingMandatorySectionsAreListedAndEnterNowOpensEditor() throws Exception {
        long draft = addProfile("Draft");
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Removing the career objective and all languages leaves Draft with two missing mandatory
        // sections.
        db.deleteCareerObjective(db.getCareerObjective().getId());
        db.deleteAllLanguages();
        addProfile("Ready", "skills");
        ManageProfile m = Robolectric.setupActivity(ManageProfile.class);

        row(m, 0).findViewById(R.id.rl_create_resume).performClick();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the rows for missing sections are visible in the warning: career objective and
        // language.
        assertEquals(View.GONE, warning.findViewById(R.id.ll_contact_info).getVisibility());
        assertEquals(View.VISIBLE, warning.findViewById(R.id.ll_career_objective).getVisibility());
        assertEquals(View.GONE, warning.findViewById(R.id.ll_education_qualification).getVisibility());
        assertEquals(View.VISIBLE, warning.findViewById(R.id.ll_language).getVisibility());
        assertEquals(View.GONE, warning.findViewById(R.id.ll_declaration).getVisibility());
        // The positive button opens the editor for that profile and sets Const.profileId to its
        // id.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent edit = shadowOf(m).getNextStartedActivity();
        assertEquals(NewProfile.class.getName(), edit.getComponent().getClassName());
        assertEquals(draft, Const.profileId);
        NewProfile editor = Robolectric.buildActivity(NewProfile.class, edit).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The toolbar reads "<name>'s Profile"; "Draft Name" comes from fill, which sets setName
        // to the tag plus "Name".
        assertEquals("Draft's Profile", ((Toolbar) editor.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Draft Name", ((EditText) editor.findViewById(R.id.name)).getText().toString());

        row(m, 1).findViewById(R.id.rl_create_resume).performClick();
        // A complete profile goes straight to SelectResume with no warning, and it starts only
        // that one activity.
        assertEquals(SelectResume.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(m).getNextStartedActivity());
    }

    static File exported(String name) {
        // Joins the external storage root, the two Const directory strings and the name with
        // ".text", the path that Save writes.
        return new File(Environment.getExternalStorageDirectory() + Const.directory_resume + Const.directory_resume_profile_temp, name + ".text");
    }

    /** Adds a profile with every mandatory section and the optional ones named, each field filled. */
    static long addProfile(String name, String... optional) throws Exception {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // The new id goes into the shared Const.profileId before any section is added, and it is
        // returned so callers can read the profile back.
        Const.profileId = db.addProfile(name);
        ContactInformation ci = fill(new ContactInformation(), name);
        // Replaces the reflected text for email, phone and date of birth with values in their
        // usual shapes.
        ci.setEmail("someone@mail.com");
        ci.setPhone("9876543210");
        ci.setDob("25/12/1990");
        db.addContactInformation(ci);
        db.addCareerObjective(fill(new CareerObjective(), name));
        db.addDeclaration(fill(new Declaration(), name));
        db.addEducationDetails(fill(new EducationQualification(), name));
        db.addLanguages(fill(new Languages(), name));
        List<String> o = Arrays.asList(optional);
        if (o.contains("work")) db.addWorkExperience(fill(new WorkExperience(), name));
        if (o.contains("projects")) db.addProjectDescription(fill(new ProjectDescription(), name));
        if (o.contains("skills")) db.addSkills(fill(new Skills(), name));
        if (o.contains("achievements")) db.addAchievements(fill(new Achievements(), name));
        if (o.contains("hobbies")) db.addHobby(fill(new Hobby(), name));
        if (o.contains("strengths")) db.addStrength(fill(new Strength(), name));
        if (o.contains("references")) db.addReferences(fill(new References(), name));
        return Const.profileId;
    }

    /** Sets each text field to tag plus the field's name and each number to 1. */
    private static <T> T fill(T o, String tag) throws Exception {
        // Calls each public one-argument setter except setId; String setters get the tag, a space
        // and the setter's name without "set", so ContactInformation.setName with tag "Draft"
        // gives "Draft Name", and int setters get 1.
        for (Method m : o.getClass().getMethods()) {
            Class<?>[] p = m.getParameterTypes();
            if (!m.getName().startsWith("set") || m.getName().equals("setId") || p.length != 1) continue;
            if (p[0] == String.class) m.invoke(o, tag + " " + m.getName().substring(3));
            if (p[0] == int.class) m.invoke(o, 1);
        }
        return o;
    }

    /** Every section of the profile as text: each field but the row ids. */
    static String sections(long profileId) throws Exception {
        // getAllData is given only a context, so the profile is chosen by setting Const.profileId
        // first, which leaves the static pointing at this profile afterwards.
        Const.profileId = profileId;
        return describe(Const.getAllData(RuntimeEnvironment.getApplication()));
    }

    private static String describe(Object o) throws Exception {
        // Null becomes "null" and an empty list becomes "[]"; these are the markers that the
        // import test rejects.
        if (o == null || o instanceof String || o instanceof Number) return String.valueOf(o);
        if (o instanceof List) {
            List<String> items = new ArrayList<>();
            for (Object item : (List<?>) o) items.add(describe(item));
            return items.toString();
        }
        // A TreeMap sorts the getters by name, so the unordered result of getMethods cannot change
        // the text; getId is left out because row ids differ between a profile and its import.
        TreeMap<String, String> fields = new TreeMap<>();
        for (Method m : o.getClass().getMethods()) {
            String n = m.getName();
            if (n.startsWith("get") && m.getParameterCount() == 0 && !n.equals("getId") && !n.equals("getClass")) {
                fields.put(n.substring(3), describe(m.invoke(o)));
            }
        }
        return fields.toString();
    }

    private static View row(Activity a, int position) {
        // Idling lets the RecyclerView lay out its rows, since findViewHolderForAdapterPosition
        // finds only rows that are laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = a.findViewById(R.id.rv_profile_list);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The list of the popup menu window shown last. */
    private static ListView popupList() {
        shadowOf(Looper.getMainLooper()).idle();
        // Each window added through WindowManagerGlobal has a root view in its mViews list, so the
        // last entry is the newest window, the popup; findList then searches its views depth first
        // for the list.
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        return findList(windows.get(windows.size() - 1));
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = findList(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    private static List<String> popupItems() {
        ListView list = popupList();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Popup list items are MenuItem objects, so their titles give the menu entries in
            // order.
            titles.add(((MenuItem) list.getAdapter().getItem(i)).getTitle().toString());
        }
        return titles;
    }

    private static void clickPopupItem(String title) {
        ListView list = popupList();
        // Clicks the entry at the index of its title in the popup list.
        list.performItemClick(null, popupItems().indexOf(title), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
