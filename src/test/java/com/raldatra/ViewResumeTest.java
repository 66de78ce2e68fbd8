/*
 * Writes small files under RaldaTra on external storage and opens ViewResume with or without the
 * "create" extra. The tests then check how the files are grouped, the intents for opening and
 * sharing a PDF, deletion and the empty-list note. They also check the rate and Dropbox dialogs
 * shown after a create. The helpers read the list's adapter directly, expand every group to reach
 * laid-out rows, and collect the titles of the dialogs ShadowDialog has recorded.
 */
package com.raldatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.raldatra.classes.ResumePath;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ViewResumeTest {

    /**
     * Class name of the Dropbox sign-in activity, compared with the component of the started
     * intent.
     */
    private static final String AUTH = "com.dropbox.core.android.AuthActivity";

    @Before
    public void setUp() {
        // FileProvider keeps the storage roots of the first test in a static cache; each test has its own.
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(
                android.support.v4.content.FileProvider.class, "sCache")).clear();
        ViewResume.dbFlag = false;
        ViewResume.accessToken = "";
    }

    /**
     * Takes a path relative to RaldaTra, creates missing folders and writes "pdf " plus the file
     * name, so each file has a nonzero length that the provider size check can compare.
     */
    private static File pdf(String path) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), "RaldaTra/" + path);
        f.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(f)) {
            w.write("pdf " + f.getName());
        }
        return f;
    }

    /**
     * ShadowDialog is reset first, so the dialog lists hold only what this activity shows; the
     * "create" extra is left out entirely, not set false, when not wanted.
     */
    private static ViewResume open(boolean create) {
        ShadowDialog.reset();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ViewResume.class);
        if (create) i.putExtra("create", true);
        ViewResume a = Robolectric.buildActivity(ViewResume.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Group title to the names listed under it, in the order shown; names within a group sorted. */
    private static Map<String, List<String>> groups(ViewResume a) {
        ExpandableListAdapter ad = ((ExpandableListView) a.findViewById(R.id.lv_resume_list)).getExpandableListAdapter();
        Map<String, List<String>> shown = new LinkedHashMap<>();
        for (int g = 0; g < ad.getGroupCount(); g++) {
            List<String> names = new ArrayList<>();
            for (int c = 0; c < ad.getChildrenCount(g); c++) {
                names.add(((ResumePath) ad.getChild(g, c)).getName());
            }
            // Names are sorted so the checks don't depend on the order files come back from the
            // folder; the map keeps the group order as shown.
            Collections.sort(names);
            shown.put((String) ad.getGroup(g), names);
        }
        return shown;
    }

    /** Opens every group and returns the row showing this file name. */
    private static View row(ViewResume a, String name) {
        // Groups are expanded first, since collapsed groups lay out no child rows.
        ExpandableListView lv = a.findViewById(R.id.lv_resume_list);
        for (int g = 0; g < lv.getExpandableListAdapter().getGroupCount(); g++) lv.expandGroup(g);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < lv.getChildCount(); i++) {
            TextView t = (TextView) lv.getChildAt(i).findViewById(R.id.profile_title);
            // Group headers may lack profile_title, hence the null check.
            if (t != null && t.getText().toString().equals(name)) return lv.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    private static String title(Dialog d) {
        return ((TextView) d.findViewById(R.id.alertTitle)).getText().toString();
    }

    /**
     * ShadowDialog keeps every dialog shown since the reset; only those still open count, in the
     * order they were shown.
     */
    private static List<String> shownTitles() {
        List<String> titles = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) titles.add(title(d));
        return titles;
    }

    private static void press(Dialog d, int which) {
        ((AlertDialog) d).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void groupsPdfsByProfileWithLooseOnesUnderOthers() throws Exception {
        // Alice gets two PDFs and a text file, Bob one PDF, Empty only a text file, and the
        // RaldaTra root gets own.pdf and a file named just ".pdf". Expected: three groups, Alice
        // with a.pdf and b.pdf, Bob with c.pdf, and a last group "Others" holding only own.pdf, so
        // non-PDFs, the bare ".pdf" and a folder without PDFs never show.
        pdf("Pdf/Alice/b.pdf");
        pdf("Pdf/Alice/a.pdf");
        pdf("Pdf/Alice/notes.txt");
        pdf("Pdf/Bob/c.pdf");
        pdf("Pdf/Empty/x.txt");
        pdf("own.pdf");
        pdf(".pdf");
        ViewResume a = open(false);
        assertEquals(View.GONE, a.findViewById(R.id.tv_note).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.lv_resume_list).getVisibility());
        Map<String, List<String>> shown = groups(a);
        assertEquals(3, shown.size());
        assertEquals(List.of("a.pdf", "b.pdf"), shown.get("Alice"));
        assertEquals(List.of("c.pdf"), shown.get("Bob"));
        assertEquals(List.of("own.pdf"), new ArrayList<>(shown.values()).get(2));
        assertEquals("Others", new ArrayList<>(shown.keySet()).get(2));
    }

    @Test
    public void tapOpensPdfThroughFileProviderAndShareSendsIt() throws Exception {
        File file = pdf("Pdf/Alice/a.pdf");
        ViewResume a = open(false);
        // The file's path under RaldaTra is served by the provider with authority
        // com.raldatra.fileProvider under the root name raldatra.
        Uri expected = Uri.parse("content://com.raldatra.fileProvider/raldatra/Pdf/Alice/a.pdf");

        // Tapping the row opens the PDF through a content URI, with read permission granted to the
        // viewer.
        row(a, "a.pdf").performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(expected, view.getData());
        assertEquals("application/pdf", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying the URI for its size proves that it resolves to the file written above.
        try (Cursor c = a.getContentResolver().query(view.getData(), null, null, null, null)) {
            c.moveToFirst();
            assertEquals(file.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }

        // Share sends the same URI as EXTRA_STREAM, with Const.shareText as the text.
        row(a, "a.pdf").findViewById(R.id.img_share).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(expected, share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("application/pdf", share.getType());
        assertEquals(Const.shareText, share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void deleteRemovesFileAndLastDeleteShowsNoResumesFound() throws Exception {
        File bob = pdf("Pdf/Bob/c.pdf");
        File own = pdf("own.pdf");
        ViewResume a = open(false);

        // The confirmation's No keeps the file.
        row(a, "c.pdf").findViewById(R.id.img_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete Resume?",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        press(confirm, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(bob.exists());

        row(a, "c.pdf").findViewById(R.id.img_delete).performClick();
        // Yes deletes Bob's only PDF, so Bob's group goes and only Others remains.
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(bob.exists());
        assertEquals(List.of("Others"), new ArrayList<>(groups(a).keySet()));

        // Deleting the last file swaps the list for the empty note.
        row(a, "own.pdf").findViewById(R.id.img_delete).performClick();
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(own.exists());
        TextView note = a.findViewById(R.id.tv_note);
        assertEquals(View.VISIBLE, note.getVisibility());
        assertEquals("no resumes found", note.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.lv_resume_list).getVisibility());
    }

    @Test
    public void withNoResumesShowsNoResumesFound() {
        // With create set and no files, the note shows and only the rate question is asked.
        ViewResume a = open(true);
        TextView note = a.findViewById(R.id.tv_note);
        assertEquals(View.VISIBLE, note.getVisibility());
        assertEquals("no resumes found", note.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.lv_resume_list).getVisibility());
        assertEquals(List.of("Rate Us"), shownTitles());
    }

    @Test
    public void rateDialogAfterCreateUntilYeahOrNever() throws Exception {
        pdf("Pdf/Alice/a.pdf");
        SharedPreferencesManager spm = new SharedPreferencesManager(RuntimeEnvironment.getApplication());
        // Without create, no dialog is shown.
        open(false);
        assertEquals(List.of(), shownTitles());

        // The first create shows the rate question first; its negative button must leave it to be
        // asked again.
        open(true);
        press(ShadowDialog.getShownDialogs().get(0), DialogInterface.BUTTON_NEGATIVE);
        // Positive and Neutral both stop the question: the rate flag goes false, Positive also
        // opens the store page, and the next create asks only about Dropbox. The flag is set back
        // to true before the next button is tried.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL}) {
            ViewResume a = open(true);
            assertEquals(List.of("Rate Us", "Dropbox Upload"), shownTitles());
            press(ShadowDialog.getShownDialogs().get(0), button);
            assertFalse(spm.isRateFlag());
            if (button == DialogInterface.BUTTON_POSITIVE) {
                assertEquals(Uri.parse("market://details?id=com.raldatra"), shadowOf(a).getNextStartedActivity().getData());
            }
            open(true);
            assertEquals(List.of("Dropbox Upload"), shownTitles());
            spm.setRateFlag(true);
        }
    }

    @Test
    public void uploadAfterCreateWithoutPdfFolderTellsOfTheFailure() throws Exception {
        // Only a loose PDF exists, with no Pdf folder, and a token is stored, so the upload after
        // create runs and must report its failure in a toast.
        pdf("own.pdf");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("accesstoken", "stored-token").commit();
        open(true);
        // Dropbox can't be reached from the tests (see the hosts file in surefire's argLine).
        CreateResumeTest.waitFor("the upload", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Dropbox uploading failed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dropboxQuestionYesStartsSignInAndNoDoesNot() throws Exception {
        pdf("Pdf/Alice/a.pdf");
        // A false rate flag keeps the rate question away, leaving only the Dropbox one.
        new SharedPreferencesManager(RuntimeEnvironment.getApplication()).setRateFlag(false);
        ViewResume no = open(true);
        // No starts nothing.
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(no).getNextStartedActivity());

        ViewResume a = open(true);
        assertEquals(List.of("Dropbox Upload"), shownTitles());
        // Yes starts sign-in, sets dbFlag and starts no second activity.
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(AUTH, shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ViewResume.dbFlag);
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
