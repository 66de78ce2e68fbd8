/*
 * Robolectric tests for the template-selection screen that opens from a profile card's
 * create-resume button. Each test writes a profile through the real database helper and points the
 * app's base URL at a local ResumeServer. It then drives SelectResume with clicks, polling the
 * main looper until the results of background network work have been posted back. The tests cover
 * template paging and wrap-around, one-time preview download and opening through FileProvider, the
 * section-choice and naming dialogs that save a PDF in the profile's folder, and the failure and
 * offline paths. Static state (Const profile fields, the FileProvider cache, Robolectric's latest
 * toast and dialog) carries across calls and is reset where a check depends on it.
 */
package com.raldatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.raldatra.classes.CareerObjective;
import com.raldatra.classes.ContactInformation;
import com.raldatra.classes.Declaration;
import com.raldatra.classes.EducationQualification;
import com.raldatra.classes.Languages;
import com.raldatra.classes.Skills;
import com.raldatra.classes.WorkExperience;
import com.raldatra.stubserver.ResumeServer;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CreateResumeTest {

    /**
     * Compared exactly against both the alert message and the toast text the screen shows when
     * ConnectivityManager reports no active network.
     */
    private static final String OFFLINE = "Please check your internet connection and try again.";

    /**
     * Created and started in setUp and stopped in tearDown, so every test gets its own server on
     * its own port.
     */
    private ResumeServer server;
    private Application app;
    /**
     * Writes the profiles that ManageProfile and SelectResume read back from the same application
     * database.
     */
    private DatabaseHelper dbh;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the storage roots of the first test in a static cache; each test has its own.
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(
                android.support.v4.content.FileProvider.class, "sCache")).clear();
        server = new ResumeServer();
        // The port comes back from start and goes into the base URL with a trailing slash, so the
        // app's relative request paths resolve against this server.
        int port = server.start(0);
        Const.setBaseUrl("http://localhost:" + port + "/");
        // Const fields are static and outlive a test; clearing them stops one test's profile from
        // leaking into the next before profile() or a card tap sets them again.
        Const.profileId = 0;
        Const.profileName = null;
        app = RuntimeEnvironment.getApplication();
        dbh = new DatabaseHelper(app);
        // Granting storage access up front lets the card tap start SelectResume at once instead of
        // first asking for the permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A complete profile; with optional, one job and one skill as well. */
    private void profile(String name, boolean optional) throws Exception {
        // The id is stored before the other rows are written because those add calls take no
        // profile argument.
        Const.profileId = dbh.addProfile(name);
        ContactInformation ci = new ContactInformation();
        ci.setName(name + " Example");
        ci.setEmail("someone@example.com");
        ci.setPhone("5551234");
        ci.setDob("01/02/1990");
        // Picture and signature are the two images that pdfText later expects to find in every
        // created resume.
        ci.setPicture(jpeg("face.jpg"));
        ci.setSignature(jpeg("sign.jpg"));
        dbh.addContactInformation(ci);
        CareerObjective co = new CareerObjective();
        co.setCareer_obj_info("Building bridges that last");
        dbh.addCareerObjective(co);
        EducationQualification eq = new EducationQualification();
        eq.setQualification("Civil Engineering Degree");
        eq.setInstitute("Tech Institute");
        dbh.addEducationDetails(eq);
        Languages l = new Languages();
        l.setLanguage("Esperanto");
        dbh.addLanguages(l);
        Declaration de = new Declaration();
        de.setDeclaration("All of this is true.");
        de.setDate("01/01/2025");
        de.setPlace("Springfield");
        dbh.addDeclaration(de);
        // Work experience and skills are the two sections the section dialog enables; without
        // them, pressing done skips the dialog altogether.
        if (optional) {
            WorkExperience we = new WorkExperience();
            we.setJob_title("Site Engineer");
            we.setCompany_name("Acme Works");
            we.setFrom_year("Jan 2020");
            we.setStill_work__flag(1);
            dbh.addWorkExperience(we);
            Skills s = new Skills();
            s.setSkill_title("Juggling");
            dbh.addSkills(s);
        }
    }

    /**
     * Writes a blank 40x30 RGB JPEG into the app's files directory and returns its absolute path
     * for the contact record.
     */
    private String jpeg(String name) throws Exception {
        File f = new File(app.getFilesDir(), name);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f.getAbsolutePath();
    }

    /**
     * Polls the condition for up to 20000 ms. Each round idles the main looper so callbacks posted
     * from worker threads run, then sleeps 20 ms so real network threads can progress. The
     * assertion fails with the waited-for description only once the deadline has passed while the
     * condition is still false.
     */
    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps "Create Resume" on the first card of ManageProfile and starts the screen it opens. */
    private SelectResume openFromCard() {
        ManageProfile mp = Robolectric.setupActivity(ManageProfile.class);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = mp.findViewById(R.id.rv_profile_list);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_create_resume).performClick();
        Intent next = shadowOf(mp).getNextStartedActivity();
        assertEquals(SelectResume.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SelectResume.class, next).setup().get();
    }

    /**
     * The counter reads "1/3" only after the three templates from the server are bound, so callers
     * can click at once.
     */
    private SelectResume openLoaded() throws Exception {
        final SelectResume a = openFromCard();
        waitFor("templates", () -> text(a.getWindow().getDecorView(), R.id.txt_selected_resume).equals("1/3"));
        return a;
    }

    private static void assertTemplate(SelectResume a, String counter, String name, String description) {
        assertEquals(counter, text(a.getWindow().getDecorView(), R.id.txt_selected_resume));
        assertEquals(name, text(a.getWindow().getDecorView(), R.id.txt_resume_title));
        // Only the start of the description is fixed by these tests, so longer texts still pass.
        assertTrue(text(a.getWindow().getDecorView(), R.id.txt_resume_description).startsWith(description));
    }

    /**
     * A ViewPager keeps neighbouring pages as children too. The shown one is the child whose left
     * edge equals the pager's scroll offset; for example, with width w and item 1 shown, scrollX
     * is w and the second page sits at left w.
     */
    private static View currentPage(ViewPager vp) {
        for (int i = 0; i < vp.getChildCount(); i++) {
            if (vp.getChildAt(i).getLeft() == vp.getScrollX()) return vp.getChildAt(i);
        }
        throw new AssertionError("no page in view");
    }

    private static void tapPage(SelectResume a) {
        currentPage((ViewPager) a.findViewById(R.id.vp_resume_list)).performClick();
        // A second of looper time lets any delayed or animated work from the tap finish before the
        // bars' visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void createResumeOpensTemplatesThatPageWrapSwipeAndToggleBars() throws Exception {
        profile("Alice", true);
        SelectResume a = openFromCard();
        // This waits for any counter text rather than "1/3", so the assertions below check the
        // first value the screen shows.
        waitFor("templates", () -> text(a.getWindow().getDecorView(), R.id.txt_selected_resume).length() > 0);
        assertEquals(View.GONE, a.findViewById(R.id.ll_loading).getVisibility());
        assertTemplate(a, "1/3", "Classic", "Serif type");
        ViewPager vp = a.findViewById(R.id.vp_resume_list);
        assertEquals(3, vp.getAdapter().getCount());

        // Previous on the first template wraps to the last: "1/3" becomes "3/3" and the pager
        // moves to item 2.
        a.findViewById(R.id.ll_prev).performClick();
        assertTemplate(a, "3/3", "Compact", "Small type");
        assertEquals(2, vp.getCurrentItem());
        a.findViewById(R.id.ll_next).performClick();
        assertTemplate(a, "1/3", "Classic", "Serif type");
        a.findViewById(R.id.ll_next).performClick();
        assertTemplate(a, "2/3", "Modern", "A coloured band");
        assertEquals(1, vp.getCurrentItem());

        // Setting the item directly stands in for a swipe; idling lets the page-change listener
        // refresh the counter and labels.
        vp.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTemplate(a, "3/3", "Compact", "Small type");
        // Next on the last template wraps back to item 0.
        a.findViewById(R.id.ll_next).performClick();
        assertTemplate(a, "1/3", "Classic", "Serif type");
        // The scroll has to settle, because currentPage matches the shown child by scroll offset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Taps toggle both bars: the first hides them, the second shows them again.
        tapPage(a);
        assertEquals(View.GONE, a.findViewById(R.id.rl_top).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_bottom).getVisibility());
        tapPage(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_top).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_bottom).getVisibility());
    }

    @Test
    public void previewDownloadsTemplatePdfOnceThenOpensItThroughFileProvider() throws Exception {
        profile("Alice", true);
        SelectResume a = openLoaded();
        // Next moves to the second template, so the preview downloaded is Modern's.
        a.findViewById(R.id.ll_next).performClick();
        a.findViewById(R.id.img_preview).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_loading).getVisibility());
        waitFor("the preview to open", () -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(View.GONE, a.findViewById(R.id.ll_loading).getVisibility());
        File pdf = new File(Environment.getExternalStorageDirectory(), "RaldaTra/Templates/modern-preview.pdf");
        // ISO-8859-1 maps each byte to one char, so the check sees the raw PDF header.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
        assertViewsPdf(shadowOf(a).getNextStartedActivity(), "modern-preview.pdf");

        // The file is already on disk, so the loading overlay never shows and the same file opens
        // straight away.
        a.findViewById(R.id.img_preview).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.ll_loading).getVisibility());
        assertViewsPdf(shadowOf(a).getNextStartedActivity(), "modern-preview.pdf");
    }

    /**
     * Without the read-grant flag, the viewer the intent reaches could not open the content URI
     * that the FileProvider authority serves.
     */
    private static void assertViewsPdf(Intent view, String name) {
        assertNotNull(view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("com.raldatra.fileProvider", view.getData().getAuthority());
        assertTrue(view.getData().getPath().endsWith("/" + name));
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void selectAsksForSectionsThenSavesTitledPdfAndListsIt() throws Exception {
        profile("Alice", true);
        // A one-byte file under another name lets the test check that duplicate names are refused
        // and that ViewResume lists both files.
        File folder = new File(Environment.getExternalStorageDirectory(), "RaldaTra/Pdf/Alice");
        folder.mkdirs();
        Files.write(new File(folder, "Existing.pdf").toPath(), new byte[]{1});
        SelectResume a = openLoaded();

        shadowOf(a).clickMenuItem(R.id.done);
        AlertDialog sections = (AlertDialog) ShadowDialog.getLatestDialog();
        CheckBox work = sections.findViewById(R.id.cb_work_experience);
        CheckBox skills = sections.findViewById(R.id.cb_skills);
        // Only sections the profile has data for are enabled, and they start checked; the five
        // below have no rows, so they are disabled and unchecked.
        assertTrue(work.isEnabled() && work.isChecked() && skills.isEnabled() && skills.isChecked());
        for (int id : new int[]{R.id.cb_projects, R.id.cb_achievements, R.id.cb_hobby, R.id.cb_strength, R.id.cb_references}) {
            CheckBox cb = sections.findViewById(id);
            assertFalse(cb.isEnabled() || cb.isChecked());
        }
        // Unchecking skills keeps "Juggling" out of the PDF, which is checked further down.
        skills.performClick();
        sections.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Creating Resume...", text(a.getWindow().getDecorView(), R.id.txt_loading_title));
        assertEquals(View.GONE, a.findViewById(R.id.rl_main).getVisibility());

        // Passing the section dialog makes the wait hold out for a newer dialog, the title prompt.
        Dialog title = waitForTitleDialog(sections);
        EditText edt = title.findViewById(R.id.edt_lang);
        File made = new File(folder, edt.getText() + ".pdf");
        // The PDF is already written under a default "Resume_" name before the user picks a title.
        assertTrue(edt.getText().toString().startsWith("Resume_") && made.exists());
        for (String refused : new String[]{" ", "Existing"}) {
            edt.setText(refused);
            title.findViewById(R.id.rl_add).performClick();
            // A blank name and the name of an existing file are each refused with a toast; the
            // dialog and the default-named file stay.
            assertEquals(refused.equals(" ") ? "Enter Resume name" : "Resume name already exist", ShadowToast.getTextOfLatestToast());
            assertTrue(title.isShowing());
            assertTrue(made.exists());
        }
        // The surrounding spaces are dropped: the file ends up as "My CV.pdf" and nothing is left
        // under the default name.
        edt.setText(" My CV ");
        title.findViewById(R.id.rl_add).performClick();
        assertFalse(title.isShowing());
        assertFalse(made.exists());
        assertEquals("resume has been saved successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());

        // Two images means the picture and the signature were both embedded.
        String pdf = pdfText(new File(folder, "My CV.pdf"), 2);
        for (String s : new String[]{"Alice Example", "Building bridges that last", "Civil Engineering Degree",
                "Esperanto", "Site Engineer", "Acme Works", "All of this is true."}) {
            assertTrue(s, pdf.contains(s));
        }
        assertFalse(pdf.contains("Juggling"));

        Intent saved = shadowOf(a).getNextStartedActivity();
        assertEquals(ViewResume.class.getName(), saved.getComponent().getClassName());
        // The flag travels as the string "true", not as a boolean extra.
        assertEquals("true", saved.getStringExtra("create"));
        ViewResume v = Robolectric.buildActivity(ViewResume.class, saved).setup().get();
        ExpandableListAdapter list = ((ExpandableListView) v.findViewById(R.id.lv_resume_list)).getExpandableListAdapter();
        assertEquals(1, list.getGroupCount());
        assertEquals("Alice", list.getGroup(0));
        assertEquals(2, list.getChildrenCount(0));
        // Names are joined with a trailing ';' so the check does not depend on list order and a
        // name cannot match only part of another.
        String names = "";
        for (int i = 0; i < 2; i++) {
            names += text(list.getChildView(0, i, i == 1, null, null), R.id.profile_title) + ";";
        }
        assertTrue(names, names.contains("My CV.pdf;") && names.contains("Existing.pdf;"));
    }

    @Test
    public void selectWithoutOptionalSectionsCreatesAtOnceUnderDefaultName() throws Exception {
        profile("Bob", false);
        SelectResume a = openLoaded();
        shadowOf(a).clickMenuItem(R.id.done);
        // With no optional sections there is nothing to choose, so no dialog appears and creation
        // starts at once.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_loading).getVisibility());
        assertEquals("Creating Resume...", text(a.getWindow().getDecorView(), R.id.txt_loading_title));

        // Null accepts whatever showing dialog appears first.
        Dialog title = waitForTitleDialog(null);
        String name = ((EditText) title.findViewById(R.id.edt_lang)).getText().toString();
        title.findViewById(R.id.rl_add).performClick();
        assertFalse(title.isShowing());
        File pdf = new File(Environment.getExternalStorageDirectory(), "RaldaTra/Pdf/Bob/" + name + ".pdf");
        assertTrue(pdfText(pdf, 2).contains("Bob Example"));
        assertEquals(ViewResume.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedCreateSaysSoAndShowsTheTemplatesAgain() throws Exception {
        profile("Bob", false);
        SelectResume a = openLoaded();
        // The chosen template is no longer on the server, which answers 404.
        a.arrData.get(0).setLink("gone");
        shadowOf(a).clickMenuItem(R.id.done);
        waitFor("the failure", () -> "Resume could not be created".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, a.findViewById(R.id.ll_loading).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_main).getVisibility());
        assertNull(shadowOf(a).getNextStartedActivity());

        // The server is gone before the picture upload.
        ShadowToast.reset();
        server.stop();
        shadowOf(a).clickMenuItem(R.id.done);
        waitFor("the failure", () -> "Resume could not be created".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, a.findViewById(R.id.ll_loading).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_main).getVisibility());
    }

    /**
     * The dialog must differ from the one passed in and be showing; the name field confirms it is
     * the title prompt and not another alert.
     */
    private static Dialog waitForTitleDialog(Dialog before) throws InterruptedException {
        waitFor("the title dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d.findViewById(R.id.edt_lang));
        return d;
    }

    /** The PDF's text, after checking it carries the given number of images. */
    private static String pdfText(File f, int images) throws Exception {
        try (PDDocument doc = Loader.loadPDF(f)) {
            int found = 0;
            for (PDPage page : doc.getPages()) {
                for (COSName n : page.getResources().getXObjectNames()) {
                    if (page.getResources().getXObject(n) instanceof PDImageXObject) found++;
                }
            }
            assertEquals(images, found);
            return new PDFTextStripper().getText(doc);
        }
    }

    @Test
    public void offlineListRequestShowsConnectionMessage() throws Exception {
        profile("Alice", true);
        // The network is removed before the screen opens, so the template list request itself is
        // refused.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SelectResume a = openFromCard();
        waitFor("the offline message", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals(OFFLINE, text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        assertEquals(View.GONE, a.findViewById(R.id.ll_loading).getVisibility());
        // No templates were bound, so the counter stays empty.
        assertEquals("", text(a.getWindow().getDecorView(), R.id.txt_selected_resume));
    }

    @Test
    public void offlinePreviewShowsConnectionMessage() throws Exception {
        profile("Alice", true);
        SelectResume a = openLoaded();
        // Removed only after the templates loaded, so the preview and the create requests are the
        // ones that hit the offline check.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        a.findViewById(R.id.img_preview).performClick();
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        ShadowToast.reset();
        shadowOf(a).clickMenuItem(R.id.done);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.ll_loading).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_main).getVisibility());
    }
}
