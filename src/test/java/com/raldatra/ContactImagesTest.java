/*
 * Robolectric tests that drive the NewProfile editor through the contact picture, signature, date
 * of birth and marital status flows, down to the files and database rows they leave. Each flow is
 * fed step by step: pick answers the image chooser with a content Uri, crop runs CropImage on the
 * intent the tab started and hands its result back, and answer replies to a permission request.
 * Each of these pops the next started activity, so they must be called in the order the tab starts
 * them, with settle after each step so posted work finishes before the checks.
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
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.raldatra.classes.ContactInformation;
import com.raldatra.crop.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ContactImagesTest {

    DatabaseHelper db;
    /**
     * The controller of the screen that open started last, so close ends that same one.
     */
    ActivityController<NewProfile> editor;

    /**
     * Each test gets a fresh profile and empty temporary contact, objective and declaration
     * objects, so unsaved edits of an earlier test cannot show up; storage read permission is
     * granted up front, and only the permission test takes it back.
     */
    @Before
    public void setUp() {
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        Const.profileId = db.addProfile("Asha");
        Const.tempCi = null;
        Const.tempCo = null;
        Const.tempDe = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void pickedPictureIsCroppedSavedShownStoredAndRemoved() throws Exception {
        NewProfile a = open();
        a.findViewById(R.id.rl_profile_pic).performClick();
        // CropView starts at width 466 and height 466 * 300 / 233 = 600, which fits under 900, so
        // the cropped file is 466 by 600 before the tab scales it.
        pick(a, image(466, 900));
        Intent cropped = crop(a, 233, 300, R.id.save);
        assertSize(466, 600, new File(cropped.getStringExtra("image-path")));

        File picture = saved("profile_");
        // The stored picture is resized to exactly the aspect numbers, 233 by 300.
        assertSize(233, 300, picture);
        ImageView shown = a.findViewById(R.id.profile_pic);
        assertTrue(shown.isShown());
        assertNotNull(shown.getDrawable());
        assertTrue(a.findViewById(R.id.rl_remove_profile_pic).isShown());
        assertFalse(a.findViewById(R.id.rl_add_profile_pic).isShown());
        // Rotated before saving: the picture stays.
        editor.recreate();
        a = editor.get();
        settle();
        assertTrue(a.findViewById(R.id.profile_pic).isShown());
        shadowOf(a).clickMenuItem(R.id.done);
        close();
        assertEquals(picture.getPath(), db.getContactInformation().getPicture());

        a = open();
        assertTrue(a.findViewById(R.id.profile_pic).isShown());
        // Removing deletes the file at once, before any save, and swaps the picture back to the
        // add box.
        a.findViewById(R.id.rl_remove_profile_pic).performClick();
        assertFalse(picture.exists());
        assertFalse(a.findViewById(R.id.profile_pic).isShown());
        assertTrue(a.findViewById(R.id.rl_add_profile_pic).isShown());
        a.onBackPressed();
        close();
        assertEquals("", db.getContactInformation().getPicture());
    }

    @Test
    public void pictureAsksForPermissionAndOffersSettingsAfterRefusal() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        NewProfile a = open();
        a.findViewById(R.id.rl_profile_pic).performClick();
        // With the permission denied the first tap shows no dialog and starts the system request
        // instead; a refusal starts no chooser.
        assertNull(ShadowDialog.getLatestDialog());
        answer(a, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        // A tap after the refusal shows the explanation dialog, whose positive button opens the
        // details page of this app in system settings.
        a.findViewById(R.id.rl_profile_pic).performClick();
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) settings.findViewById(android.R.id.message)).getText().toString()
                .startsWith("We need storage permission to add your photo"));
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent next = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertEquals("package:com.raldatra", next.getDataString());
        // The next started activity is again a permission request; granting it lets the chooser
        // and crop steps go ahead.
        answer(a, PackageManager.PERMISSION_GRANTED);
        pick(a, image(466, 600));
        // A 466 by 600 image already has the 233:300 ratio, since 466 * 300 / 233 = 600, so the
        // crop frame covers all of it.
        crop(a, 233, 300, R.id.save);
        assertTrue(saved("profile_").exists());
    }

    @Test
    public void drawnSignatureIsSavedAsJpegAndClearEmptiesThePad() throws Exception {
        NewProfile a = open();
        AlertDialog pad = signatureMenu(a, 0);
        // The pad is the first child of sign_layout; the later check that the same view comes back
        // on reopening reads it the same way.
        View sv = ((ViewGroup) pad.findViewById(R.id.sign_layout)).getChildAt(0);
        stroke(sv);
        RectF bounds = new RectF();
        drawn(sv).computeBounds(bounds, true);
        // The stroke passes through (10,20), (100,80) and (200,40), so its bounds run from the
        // smallest to the largest x and y of those points.
        assertEquals(new RectF(10, 20, 200, 80), bounds);
        pad.findViewById(R.id.clear).performClick();
        assertTrue(drawn(sv).isEmpty());

        stroke(sv);
        pad.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(pad.isShowing());
        File sign = saved("sign_");
        // FF D8 is the JPEG start-of-image marker, so the first two bytes prove the format and not
        // just the file name.
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(sign)) {
            assertEquals(2, in.read(head));
        }
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);
        assertSize(300, 150, sign);
        // The path is checked in Const.tempCi, not in the database, since the screen has not been
        // saved.
        assertEquals(sign.getPath(), Const.tempCi.getSignature());
        assertTrue(a.findViewById(R.id.sign).isShown());
        assertNotNull(((ImageView) a.findViewById(R.id.sign)).getDrawable());
        assertFalse(a.findViewById(R.id.txt_import_sign).isShown());
        assertTrue(a.findViewById(R.id.rl_remove_signature).isShown());

        pad = signatureMenu(a, 0);
        assertEquals(sv, ((ViewGroup) pad.findViewById(R.id.sign_layout)).getChildAt(0));
    }

    @Test
    public void uploadedSignatureIsCroppedTwoToOneAndRemoved() throws Exception {
        NewProfile a = open();
        signatureMenu(a, 1);
        pick(a, image(500, 400));
        // Cancel returns no path, so nothing is written and the upload prompt stays.
        crop(a, 300, 150, R.id.cancel);
        assertFalse(a.findViewById(R.id.sign).isShown());
        assertTrue(a.findViewById(R.id.txt_import_sign).isShown());
        assertFalse(saved("sign_").exists());

        signatureMenu(a, 1);
        pick(a, image(500, 400));
        Intent cropped = crop(a, 300, 150, R.id.save);
        // The frame starts at 500 by 500 * 150 / 300 = 250, which fits under 400, so the cropped
        // file is 500 by 250; the stored signature is then scaled to 300 by 150.
        assertSize(500, 250, new File(cropped.getStringExtra("image-path")));
        File sign = saved("sign_");
        assertSize(300, 150, sign);
        assertEquals(sign.getPath(), Const.tempCi.getSignature());
        assertTrue(a.findViewById(R.id.sign).isShown());
        assertFalse(a.findViewById(R.id.txt_import_sign).isShown());

        a.findViewById(R.id.rl_remove_signature).performClick();
        assertFalse(sign.exists());
        assertFalse(a.findViewById(R.id.sign).isShown());
        assertTrue(a.findViewById(R.id.txt_import_sign).isShown());
        assertEquals("", Const.tempCi.getSignature());
    }

    @Test
    public void dateOfBirthAndMaritalStatusAreStoredOnSave() {
        NewProfile a = open();
        // Before any tap the defaults are male and unmarried, and tempCi already holds
        // "Unmarried".
        assertTrue(((RadioButton) a.findViewById(R.id.male)).isChecked());
        assertTrue(((RadioButton) a.findViewById(R.id.rb_unmarried)).isChecked());
        assertEquals("Unmarried", Const.tempCi.getMaritalStatus());
        a.findViewById(R.id.dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // With no date stored the picker opens on 1 January 1980; DatePicker months count from 0,
        // so month 0 is January.
        assertEquals(1980, picker.getDatePicker().getYear());
        assertEquals(0, picker.getDatePicker().getMonth());
        assertEquals(1, picker.getDatePicker().getDayOfMonth());
        // Month 6 is July, so the field reads 05/07/1992: day first, month plus one, both padded
        // to two digits.
        picker.updateDate(1992, 6, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("05/07/1992", ((EditText) a.findViewById(R.id.dob)).getText().toString());
        a.findViewById(R.id.rb_married).performClick();
        shadowOf(a).clickMenuItem(R.id.done);
        close();
        ContactInformation ci = db.getContactInformation();
        assertEquals("05/07/1992", ci.getDob());
        assertEquals("Married", ci.getMaritalStatus());

        a = open();
        assertEquals("05/07/1992", ((EditText) a.findViewById(R.id.dob)).getText().toString());
        assertTrue(((RadioButton) a.findViewById(R.id.rb_married)).isChecked());
        a.findViewById(R.id.dob).performClick();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Reopened, the picker starts on the stored date rather than the 1980 default.
        assertEquals(1992, picker.getDatePicker().getYear());
        assertEquals(6, picker.getDatePicker().getMonth());
        assertEquals(5, picker.getDatePicker().getDayOfMonth());
        picker.dismiss();
        a.findViewById(R.id.rb_unmarried).performClick();
        // Back saves too, so switching back to unmarried reaches the database without pressing
        // done.
        a.onBackPressed();
        close();
        assertEquals("Unmarried", db.getContactInformation().getMaritalStatus());
    }

    private NewProfile open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewProfile.class);
        intent.putExtra("profilename", "Asha");
        editor = Robolectric.buildActivity(NewProfile.class, intent).setup();
        settle();
        return editor.get();
    }

    private void close() {
        // Asserts the screen finished itself by done or back, then drives pause, stop and destroy
        // before the caller checks the database.
        assertTrue(editor.get().isFinishing());
        editor.pause().stop().destroy();
    }

    private static void settle() {
        // Runs tasks posted to the main looper, including ones delayed by up to one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static File saved(String prefix) {
        // Files are named by prefix and the current profile id, so each profile gets its own
        // picture and signature file.
        return new File(Environment.getExternalStorageDirectory(), "RaldaTra/" + prefix + Const.profileId + ".jpg");
    }

    private static void assertSize(int width, int height, File file) {
        Bitmap b = BitmapFactory.decodeFile(file.getPath());
        assertEquals(width, b.getWidth());
        assertEquals(height, b.getHeight());
    }

    // A JPEG of the given size behind a content Uri, as a document picker returns it.
    static Uri image(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        Uri uri = Uri.parse("content://com.example.documents/image/" + width + "x" + height);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(out.toByteArray()));
        return uri;
    }

    // Answers the system's permission request that the tab started.
    private static void answer(NewProfile a, int result) {
        Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        // The reply carries the permission names and results under the extra keys of the platform,
        // paired by index.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, answer);
        settle();
    }

    // Answers the image chooser that the tab started with uri.
    static void pick(NewProfile a, Uri uri) {
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        // The tab starts a chooser wrapping an open-document request for any image type; the reply
        // goes to the chooser intent with the Uri as its data.
        Intent open = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
        assertEquals("image/*", open.getType());
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
        settle();
    }

    // Runs CropImage on the intent the tab started, presses button and hands its result back.
    static Intent crop(NewProfile a, int aspectX, int aspectY, int button) {
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CropImage.class.getName(), started.getComponent().getClassName());
        assertEquals(aspectX, started.getIntExtra("aspectX", 0));
        assertEquals(aspectY, started.getIntExtra("aspectY", 0));
        // The crop activity runs on the exact intent the tab started, so it reads the same image
        // path and aspect extras.
        ActivityController<CropImage> c = Robolectric.buildActivity(CropImage.class, started).setup();
        c.get().findViewById(button).performClick();
        assertTrue(c.get().isFinishing());
        ShadowActivity sc = shadowOf(c.get());
        // Its result code and intent are passed back unchanged, as the system would deliver them
        // to the tab.
        shadowOf(a).receiveResult(started, sc.getResultCode(), sc.getResultIntent());
        settle();
        c.pause().stop().destroy();
        // On save the intent names the cropped file, which CropImage wrote over the input path; on
        // cancel it has no path.
        return sc.getResultIntent();
    }

    // Taps the signature box and picks item 0 (make) or 1 (upload); returns the dialog shown then.
    static AlertDialog signatureMenu(NewProfile a, int item) {
        a.findViewById(R.id.rl_import_sign).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Upload Signature", menu.getListView().getAdapter().getItem(1).toString());
        menu.getListView().performItemClick(null, item, item);
        settle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void stroke(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 80, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 200, 40, 0));
    }

    // The path the pad draws.
    private static Path drawn(View pad) {
        // The pad is drawn onto a 300 by 150 canvas; the shadow records each drawn path, and the
        // last one recorded is returned.
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888));
        pad.draw(canvas);
        ShadowLegacyCanvas shadow = Shadow.extract(canvas);
        return shadow.getDrawnPath(shadow.getPathPaintHistoryCount() - 1);
    }
}
