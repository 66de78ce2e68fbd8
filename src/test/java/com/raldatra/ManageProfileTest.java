/*
 * Tests the profile list screen backed by DatabaseHelper. Each profile gets a card with its name,
 * an email and phone that show only when set, and its picture or a default drawable. An empty list
 * shows a note instead. The add-menu dialog refuses blank or duplicate names; the card's popup
 * menu views, renames and deletes profiles, and create-resume, once storage access is granted,
 * opens the template screen for the tapped profile. Const.profileId is static and set by both
 * helpers and screens, so it is reset before each test.
 */
package com.raldatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldatra.classes.ContactInformation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ManageProfileTest {

    private DatabaseHelper dbh;

    @Before
    public void setUp() {
        // Static and shared across tests, so a stale id from an earlier test could otherwise pass
        // an id check.
        Const.profileId = 0;
        dbh = new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    private long profile(String name, String email, String phone, String picture) {
        long id = dbh.addProfile(name);
        // Set before addContactInformation, which takes no profile argument.
        Const.profileId = id;
        ContactInformation ci = new ContactInformation();
        ci.setName(name);
        ci.setEmail(email);
        ci.setPhone(phone);
        ci.setPicture(picture);
        dbh.addContactInformation(ci);
        return id;
    }

    private ManageProfile open() {
        ManageProfile a = Robolectric.setupActivity(ManageProfile.class);
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Works only for cards already laid out; callers idle the main looper first.
     */
    private static View card(ManageProfile a, int position) {
        RecyclerView rv = a.findViewById(R.id.rv_profile_list);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Dialog ids such as the alert title and message are looked up through the window's decor
     * view.
     */
    private static String text(Dialog d, int id) {
        return text(d.getWindow().getDecorView(), id);
    }

    /**
     * Returns the newest dialog after the tap: the warning alert when the name is refused;
     * otherwise it is whatever dialog was latest.
     */
    private static Dialog typeName(Dialog nameDialog, String name) {
        ((EditText) nameDialog.findViewById(R.id.edt_profile_name)).setText(name);
        nameDialog.findViewById(R.id.rl_add).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void assertWarning(Dialog d, String message) {
        assertEquals(message, text(d, android.R.id.message));
        // Dismissing removes the warning's window, so later lookups of the topmost window, as in
        // pickFromCardMenu, do not land on it.
        d.dismiss();
    }

    private static void press(AlertDialog d, int which) {
        d.getButton(which).performClick();
        // Idling runs the list refresh the button posts, so cards can be checked right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an entry of the card's popup menu the way a tap on it does. */
    private static void pickFromCardMenu(ManageProfile a, int position, int itemId) {
        // The popup opens in its own window, taken here as the last root registered with
        // WindowManagerGlobal; its entries are read from the first ListView found inside it.
        card(a, position).findViewById(R.id.rl_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        ListView list = findList(roots.get(roots.size() - 1));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                // A null view is enough for performItemClick to reach the menu's item listener
                // with that position.
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no such menu entry");
    }

    @Test
    public void createResumeAfterGrantingStorageUsesTheTappedProfile() throws Exception {
        // Ann is added first, so card 0 is hers; Ben is there so that taking the wrong profile
        // would change the id checked at the end.
        long ann = ProfileTransferTest.addProfile("Ann");
        ProfileTransferTest.addProfile("Ben");
        ActivityController<ManageProfile> c = Robolectric.buildActivity(ManageProfile.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        card(c.get(), 0).findViewById(R.id.rl_create_resume).performClick();
        // The system asks; the user allows, and the screen resumes after the answer.
        c.pause();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        c.get().onRequestPermissionsResult(200, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        c.resume();
        assertEquals(SelectResume.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        // Ann's card was tapped, so her id must be the current profile after the permission flow.
        assertEquals(ann, Const.profileId);
    }

    /**
     * Searches depth first and returns the first ListView found, or null when the tree has none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView l = findList(g.getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    @Test
    public void addMenuRefusesEmptyOrExistingNameAndOpensEditorForNewName() {
        profile("Alice", "", "", "");
        ManageProfile a = open();
        shadowOf(a).clickMenuItem(R.id.add);
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        assertTrue(nameDialog.isShowing());
        assertEquals("Enter Profile Name", text(nameDialog, R.id.alertTitle));

        // A name of only spaces counts as empty, and an existing name is refused; neither adds a
        // row or closes the dialog.
        assertWarning(typeName(nameDialog, "   "), "Enter your profile name");
        assertWarning(typeName(nameDialog, "Alice"), "Entered profile name already exist");
        assertEquals(1, dbh.getProfileList().size());
        assertTrue(nameDialog.isShowing());

        // An accepted name adds the profile, makes it current and opens the editor with the name
        // as an extra.
        typeName(nameDialog, "Bob");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewProfile.class.getName(), next.getComponent().getClassName());
        assertEquals("Bob", next.getStringExtra("profilename"));
        assertFalse(nameDialog.isShowing());
        long newId = Const.profileId;
        ArrayList<ContactInformation> list = dbh.getProfileList();
        assertEquals(2, list.size());
        assertEquals("Bob", list.get(1).getName());
        assertEquals(list.get(1).getId(), newId);
    }

    @Test
    public void listShowsEachCardWithNameEmailPhoneAndPicture() throws Exception {
        // An 8x8 PNG gives Alice a real picture file, so her card's drawable must come from it and
        // not from the default resource.
        File pic = new File(RuntimeEnvironment.getApplication().getFilesDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        profile("Alice", "alice@example.com", "5551234", pic.getAbsolutePath());
        // Bob's email does not look like an address and his phone is empty, and Carol has no
        // contact row at all; both cards hide email and phone and show the default picture.
        profile("Bob", "not-an-email", "", "");
        dbh.addProfile("Carol");
        ManageProfile a = open();
        // The note stays hidden while there are profiles; it shows again after the last one is
        // deleted at the end of cardMenuViewsRenamesAndDeletes.
        assertEquals(View.GONE, a.findViewById(R.id.tv_note).getVisibility());
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.rv_profile_list)).getAdapter().getItemCount());

        View alice = card(a, 0);
        assertEquals("Alice", text(alice, R.id.txt_name));
        assertEquals("alice@example.com", text(alice, R.id.txt_email));
        assertEquals("5551234", text(alice, R.id.txt_phone));
        ImageView alicePic = alice.findViewById(R.id.img_profile_pic);
        assertNotEquals(R.drawable.profile_pic, shadowOf(alicePic.getDrawable()).getCreatedFromResId());

        for (int p = 1; p < 3; p++) {
            View c = card(a, p);
            assertEquals(p == 1 ? "Bob" : "Carol", text(c, R.id.txt_name));
            assertEquals(View.GONE, c.findViewById(R.id.txt_email).getVisibility());
            assertEquals(View.GONE, c.findViewById(R.id.txt_phone).getVisibility());
            ImageView img = c.findViewById(R.id.img_profile_pic);
            assertEquals(R.drawable.profile_pic, shadowOf(img.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void cardMenuViewsRenamesAndDeletes() {
        long aliceId = profile("Alice", "", "", "");
        profile("Bob", "", "", "");
        ManageProfile a = open();

        // View opens the editor for the card's profile and makes that profile current.
        pickFromCardMenu(a, 0, R.id.view);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(NewProfile.class.getName(), view.getComponent().getClassName());
        assertEquals("Alice", view.getStringExtra("profilename"));
        assertEquals(aliceId, Const.profileId);

        // The rename dialog is filled with the current name and its button says RENAME; a taken
        // name is refused and a free one updates both the database row and, after idling, the
        // card.
        pickFromCardMenu(a, 0, R.id.rename);
        Dialog rename = ShadowDialog.getLatestDialog();
        assertEquals("Alice", text(rename, R.id.edt_profile_name));
        assertEquals("RENAME", text(rename, R.id.txt_add));
        assertWarning(typeName(rename, "Bob"), "Entered profile name already exist");
        typeName(rename, "Carol");
        assertFalse(rename.isShowing());
        assertEquals("Carol", dbh.getProfileList().get(0).getName());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Carol", text(card(a, 0), R.id.txt_name));

        // Deleting asks for confirmation; only the positive button removes the row, after which
        // Bob moves to card 0.
        pickFromCardMenu(a, 0, R.id.delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete profile?", text(confirm, android.R.id.message));
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        ArrayList<ContactInformation> left = dbh.getProfileList();
        assertEquals(1, left.size());
        assertEquals("Bob", left.get(0).getName());
        assertEquals("Bob", text(card(a, 0), R.id.txt_name));

        pickFromCardMenu(a, 0, R.id.delete);
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, dbh.getProfileList().size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_note).getVisibility());
    }
}
