/*
 * Opens Settings under Robolectric, takes its PreferenceFragment from R.id.content and taps
 * preference rows through the fragment's ListView as a user would, answering dialogs with the
 * support AlertDialog buttons. The Dropbox switch follows the "accesstoken" string in default
 * shared preferences. The tests also watch the static Settings.dbFlag and Settings.accessToken,
 * which are reset before each one.
 */
package com.raldatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        // Statics on Settings outlive a test, so they are cleared to keep one test's sign-in from
        // showing up in the next.
        Settings.dbFlag = false;
        Settings.accessToken = "";
    }

    /**
     * commit writes at once, so the token is there before the activity reads it.
     */
    private static void storeToken(String token) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("accesstoken", token).commit();
    }

    /**
     * The activity is handed back through out[0] because the method already returns the fragment;
     * idling first lets the fragment attach.
     */
    private static PreferenceFragment open(Settings[] out) {
        out[0] = Robolectric.setupActivity(Settings.class);
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragment) out[0].getFragmentManager().findFragmentById(R.id.content);
    }

    /** Taps the row of the preference with this key in the fragment's list. */
    private static void tap(PreferenceFragment f, String key) {
        ListView list = (ListView) f.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by the identity of the preference object, and the click goes
            // through the list so the preference handles it as a tap.
            if (list.getAdapter().getItem(i) == f.findPreference(key)) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    private static void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsPathVersionRateAndDropboxSwitchOffWithoutToken() throws Exception {
        Settings[] a = new Settings[1];
        PreferenceFragment f = open(a);
        // The path summary is fixed text, and the version summary must match the installed
        // package's versionName.
        assertEquals("Internal storage/RaldaTra/Pdf/", f.findPreference("path").getSummary().toString());
        String version = a[0].getPackageManager().getPackageInfo("com.raldatra", 0).versionName;
        assertEquals(version, f.findPreference("version").getSummary().toString());
        SwitchPreference dropbox = (SwitchPreference) f.findPreference("dropbox_auto_save");
        assertFalse(dropbox.isChecked());
        assertEquals("Off", dropbox.getSummary().toString());

        tap(f, "rate");
        // Rate opens the store page for this package.
        assertEquals(Uri.parse("market://details?id=com.raldatra"), shadowOf(a[0]).getNextStartedActivity().getData());

        // Restored in a new process, where the static preferences are not set yet.
        Bundle state = new Bundle();
        // Saving state, dropping Settings.preferences and rebuilding from that state must not
        // throw; there is no other check.
        Robolectric.buildActivity(Settings.class).setup().saveInstanceState(state);
        Settings.preferences = null;
        Robolectric.buildActivity(Settings.class).setup(state);
    }

    @Test
    public void turningDropboxOnAsksAndYesStartsSignIn() {
        Settings[] a = new Settings[1];
        PreferenceFragment f = open(a);
        SwitchPreference dropbox = (SwitchPreference) f.findPreference("dropbox_auto_save");

        // Turning the switch on first asks a question; No leaves it off and starts nothing.
        tap(f, "dropbox_auto_save");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Dropbox Upload", ((TextView) ask.findViewById(R.id.alertTitle)).getText().toString());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dropbox.isChecked());
        assertEquals("Off", dropbox.getSummary().toString());
        assertNull(shadowOf(a[0]).getNextStartedActivity());

        tap(f, "dropbox_auto_save");
        // Yes starts the Dropbox sign-in activity and sets dbFlag.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("com.dropbox.core.android.AuthActivity",
                shadowOf(a[0]).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Settings.dbFlag);
    }

    @Test
    public void switchIsOnWithStoredTokenAndTurningItOffForgetsIt() {
        // With a token stored, the switch opens in the on state; one tap turns it off, and login
        // is needed again.
        storeToken("token-1");
        Settings[] a = new Settings[1];
        PreferenceFragment f = open(a);
        SwitchPreference dropbox = (SwitchPreference) f.findPreference("dropbox_auto_save");
        assertTrue(dropbox.isChecked());
        assertEquals("On", dropbox.getSummary().toString());

        tap(f, "dropbox_auto_save");
        assertFalse(dropbox.isChecked());
        assertEquals("Off", dropbox.getSummary().toString());
        assertTrue(Settings.isLoginNeeded());
    }
}
