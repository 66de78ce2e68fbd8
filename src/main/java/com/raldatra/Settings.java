/*
 * Hosts the app's preference screen. When the user turns on Dropbox auto-save, it signs in to
 * Dropbox and copies the RaldaTra folder tree from external storage to that account. Turning the
 * switch on with no stored token opens a confirmation dialog, and its Yes button starts the
 * Dropbox sign-in screen and sets dbFlag. When this activity resumes, getAccessToken saves the
 * returned token, UserAccountTask checks it by fetching the account, and only its success starts
 * UploadTask. The activity and its static fragment share state through static fields. The stored
 * "accesstoken" string also serves as the signed-in state, where empty means signed out.
 */
package com.raldatra;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.dropbox.core.DbxException;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.android.Auth;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.GetMetadataErrorException;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.WriteMode;
import com.dropbox.core.v2.users.FullAccount;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Settings extends AppCompatActivity {

    Toolbar mToolbar;
    /**
     * Set true when the user confirms the upload dialog, and set back to false each time onCreate
     * runs.
     */
    public static boolean flagCallDropboxUpload = false;
    /**
     * Assigned at the start of onCreate. The fragment and isLoginNeeded read it, so both depend on
     * onCreate having run first.
     */
    public static SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set first: a fragment restored after process death reads it inside super.onCreate.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        // Reset on every creation so a value left over from an earlier instance of this activity
        // does not carry into this one.
        flagCallDropboxUpload = false;

        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("Settings");
        mToolbar.setNavigationIcon(R.drawable.ic_back_white);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The back arrow closes this screen with finish() instead of navigating to a parent
        // activity.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Const.getStatusbar(Settings.this);
    }

    @Override
    protected void onResume() {
        // getAccessToken runs before the fragment is rebuilt, so a token saved on return from
        // sign-in is already stored when the new fragment reads it to set the switch to On. The
        // fragment is replaced on every resume for the same reason: its switch state is read only
        // in its onCreate.
        super.onResume();
        getAccessToken();
        getFragmentManager().beginTransaction().replace(R.id.content, new MyPreferenceFragment()).commit();
    }

    /**
     * Acts only once after sign-in was started, because dbFlag is cleared before anything else. A
     * later resume therefore never repeats the token fetch or the upload. A null token means no
     * token came back from the Dropbox sign-in screen, and then nothing is stored and no task
     * starts.
     */
    public void getAccessToken() {
        if (dbFlag) {
            dbFlag = false;
            String accessToken = Auth.getOAuth2Token();
            if (accessToken != null) {
                preferences.edit().putString("accesstoken", accessToken).apply();
                // Reads the token back into the static field, which UploadTask's constructor later
                // uses to build its own client.
                Settings.accessToken = preferences.getString("accesstoken", "");

                // The token is first checked with an account request. The upload starts only if
                // that request succeeds.
                final DbxRequestConfig config = new DbxRequestConfig("dropbox/sample-app");
                final DbxClientV2 client = new DbxClientV2(config, accessToken);
                new UserAccountTask(client).execute();
            }
        }
    }

    /**
     * Static, so it reaches activity state only through the static fields. It depends on
     * Settings.onCreate having set preferences.
     */
    public static class MyPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
            // Shows Const.savedPath as the summary of the "path" entry.
            findPreference("path").setSummary(Const.savedPath);

            // Opens the store listing for this package through a market: URI. If no app handles
            // that URI, ActivityNotFoundException is caught and the web store page is opened
            // instead. Returning false leaves further click handling to the preference itself.
            findPreference("rate").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    final String appPackageName = getActivity().getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                    return false;
                }
            });

            // Any failure while reading the package info, not only a missing package, falls back
            // to the "not available" summary.
            Preference pref = findPreference("version");
            try {
                pref.setSummary(getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
            } catch (Exception e) {
                pref.setSummary("not available");
            }

            // The switch's initial state comes from whether a token is stored, not from the saved
            // "dropbox_auto_save" value. For example, a stored value of true with an empty token
            // still shows the switch unchecked and "Off".
            switchDropboxSave = (SwitchPreference) findPreference("dropbox_auto_save");
            if (switchDropboxSave != null) {
                if (!preferences.getString("accesstoken", "").equals("")) {
                    switchDropboxSave.setChecked(true);
                    switchDropboxSave.setSummary("On");
                } else {
                    switchDropboxSave.setChecked(false);
                    switchDropboxSave.setSummary("Off");
                }
                // Returning true at the end accepts every change, so the switch's new checked
                // state stands in both branches. The dialog handlers below may change it again
                // afterwards.
                switchDropboxSave.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object isOn) {
                        boolean check = (Boolean) isOn;
                        if (check) {
                            // isLoginNeeded() is true when no token is stored, so the confirmation
                            // dialog appears only before sign-in.
                            if (isLoginNeeded()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setCancelable(false);
                                builder.setTitle("Dropbox Upload");
                                builder.setMessage("You want to upload your all saved resume in your Dropbox?");
                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Also records 1 under "dropbox_call" in the default
                                        // preferences.
                                        flagCallDropboxUpload = true;
                                        preferences.edit().putInt("dropbox_call", 1).apply();
                                        accessToken = preferences.getString("accesstoken", "");
                                        // Sign-in starts only when no token is stored. dbFlag is
                                        // set so that onResume, running after the sign-in screen
                                        // closes, calls getAccessToken to collect the token.
                                        if (accessToken.equals("")) {
                                            Auth.startOAuth2Authentication(getActivity(), getString(R.string.APP_KEY));
                                            dbFlag = true;
                                        }
                                    }
                                });
                                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switchDropboxSave.setChecked(false);
                                        switchDropboxSave.setSummary("Off");
                                        // Clearing the token keeps isLoginNeeded() true.
                                        preferences.edit().putString("accesstoken", "").apply();
                                    }
                                });
                                // Runs after either button closes the dialog. It turns the switch
                                // off only if a token is stored by then.
                                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        if (!isLoginNeeded()) {
                                            switchDropboxSave.setChecked(false);
                                            switchDropboxSave.setSummary("Off");
                                        }
                                    }
                                });
                                builder.show();
                            } else {
                                // With a token already stored, turning the switch on only records
                                // true and shows "On". No upload starts on this path.
                                preferences.edit().putBoolean("dropbox_auto_save", true).apply();
                                switchDropboxSave.setSummary("On");
                            }
                        } else {
                            // Turning the switch off clears the token. That counts as signed out
                            // for isLoginNeeded() and for the next UploadTask.
                            preferences.edit().putString("accesstoken", "").apply();
                            switchDropboxSave.setSummary("Off");
                        }

                        return true;
                    }
                });
            }
        }
    }

    /**
     * Holds the switch of the most recently created fragment. The dialog listeners change its
     * checked state through this field.
     */
    public static SwitchPreference switchDropboxSave;

    /**
     * Any stored empty string, or a missing key that defaults to "", counts as signed out.
     */
    public static boolean isLoginNeeded() {
        String accessToken = preferences.getString("accesstoken", "");
        if (accessToken.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A copy of the stored token. UploadTask uses the value it has when that task is constructed.
     */
    public static String accessToken = "";
    /**
     * Set when sign-in starts and cleared by the next getAccessToken call, so the token is
     * collected once per sign-in.
     */
    public static boolean dbFlag = false;

    /**
     * Fetches the current account on a background thread to confirm the new token works. A
     * DbxException is logged and stored, and null is returned. In that case no upload happens and
     * no message is shown.
     */
    private class UserAccountTask extends AsyncTask<Void, Void, FullAccount> {
        private DbxClientV2 dbxClient;
        private Exception error;

        UserAccountTask(DbxClientV2 dbxClient) {
            this.dbxClient = dbxClient;
        }

        @Override
        protected FullAccount doInBackground(Void... params) {
            try {
                return dbxClient.users().getCurrentAccount();
            } catch (DbxException e) {
                e.printStackTrace();
                error = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(FullAccount account) {
            super.onPostExecute(account);
            // Both checks must pass. Only then is UploadTask created and started, here on the main
            // thread, where its progress dialog can be built.
            if (account != null && error == null) {
                new UploadTask().execute();
            }
        }
    }

    /**
     * Maps each subfolder name under RaldaTra/Pdf to the names of the entries inside it,
     * skipping files directly in Pdf. Returns null when Pdf does not exist.
     */
    private HashMap<String, ArrayList<String>> listSdcardResumes() {
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "RaldaTra" + File.separator + "Pdf");
        HashMap<String, ArrayList<String>> folderResumeList;
        if (dir.exists()) {
            folderResumeList = new HashMap<>();
            // For example, Pdf/A/x.pdf, Pdf/A/y.pdf and Pdf/z.pdf give {"A": ["x.pdf", "y.pdf"]}.
            // z.pdf is skipped because it is not a directory.
            for (File f : dir.listFiles()) {
                if (f.isDirectory()) {
                    ArrayList<String> resumeList = new ArrayList<>();
                    for (File ff : f.listFiles()) {
                        resumeList.add(ff.getName());
                    }
                    folderResumeList.put(f.getName(), resumeList);
                }
            }
            return folderResumeList;
        } else {
            return null;
        }
    }

    /**
     * Mirrors local files to Dropbox. Each Pdf subfolder goes to a top-level folder, loose Pdf
     * files go to the root, and loose RaldaTra files go to /Other. Uses the static accessToken
     * as it was when the task was constructed.
     */
    private class UploadTask extends AsyncTask<Void, Void, Void> {
        private DbxClientV2 dbxClient;
        private ProgressDialog pd;
        private Exception error;

        /**
         * Builds the client and the progress dialog as soon as the task is created, so a token
         * change made later does not reach this task.
         */
        UploadTask() {
            final DbxRequestConfig config = new DbxRequestConfig("dropbox/sample-app");
            dbxClient = new DbxClientV2(config, accessToken);
            pd = new ProgressDialog(Settings.this);
            pd.setMessage("uploading resumes...");
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // folder resume list from sdcard
            try {
                HashMap<String, ArrayList<String>> folders = listSdcardResumes();
                if (folders != null) {
                    for (String folder : folders.keySet()) {
                        // check that folder is exists or not
                        try {
                            // getMetadata throws GetMetadataErrorException when the path is
                            // absent, and the folder is created in that case. Any other
                            // DbxException falls to the outer catch and ends the run.
                            dbxClient.files().getMetadata("/" + folder);
                        } catch (GetMetadataErrorException e) {
                            dbxClient.files().createFolder("/" + folder);
                        }

                        // list all resume from folder
                        List<Metadata> resumesList = dbxClient.files().listFolder("/" + folder).getEntries();

                        // upload the resumes of the sdcard folder that are not in Dropbox yet
                        ArrayList<String> res = folders.get(folder);
                        // Files are matched by name only. A local file whose name already exists
                        // in the Dropbox folder is skipped even if its contents differ. For
                        // example, local [a.pdf, b.pdf] against remote [a.pdf] uploads only b.pdf.
                        for (String s : res) {
                            boolean flag = false;
                            for (Metadata m : resumesList) {
                                if (m.getName().equals(s)) {
                                    flag = true;
                                }
                            }
                            if (!flag) {
                                // An IOException for one file is logged and the loop moves on to
                                // the next file. A DbxException from the upload still ends the
                                // whole run.
                                try {
                                    File fi = new File(Environment.getExternalStorageDirectory() + File.separator + "RaldaTra" + File.separator + "Pdf" + File.separator + folder, s);
                                    try (InputStream in = new FileInputStream(fi)) {
                                        dbxClient.files().uploadBuilder("/" + folder + "/" + fi.getName()).withMode(WriteMode.OVERWRITE).uploadAndFinish(in);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                // add resume which are saved in pdf folder
                File[] fileList = new File(Environment.getExternalStorageDirectory() + File.separator + "RaldaTra" + File.separator + "Pdf").listFiles();
                if (fileList != null) {
                    for (File file : fileList) {
                        if (!file.isDirectory()) {
                            try {
                                try (InputStream in = new FileInputStream(file)) {
                                    dbxClient.files().uploadBuilder("/" + file.getName()).withMode(WriteMode.OVERWRITE).uploadAndFinish(in);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                File otherDir = new File(Environment.getExternalStorageDirectory() + File.separator + "RaldaTra");
                // Directories count toward this length, so /Other is created whenever RaldaTra
                // has any entry at all, including the Pdf folder.
                if (otherDir.listFiles() != null && otherDir.listFiles().length > 0) {
                    // check that folder is exists or not
                    try {
                        dbxClient.files().getMetadata("/Other");
                    } catch (GetMetadataErrorException e) {
                        dbxClient.files().createFolder("/Other");
                    }
                    // add other files
                    File[] otherFiles = otherDir.listFiles();
                    for (File file : otherFiles) {
                        // Only plain files directly inside RaldaTra go to /Other. Subdirectories,
                        // including Pdf, are skipped here.
                        if (!file.isDirectory()) {
                            try {
                                try (InputStream in = new FileInputStream(file)) {
                                    dbxClient.files().uploadBuilder("/Other/" + file.getName()).withMode(WriteMode.OVERWRITE).uploadAndFinish(in);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (DbxException e) {
                // Any Dropbox API error ends the whole run, skipping the remaining folders and
                // files, and the toast tells of the failure.
                e.printStackTrace();
                error = e;
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before doInBackground starts. The dialog is not cancelable,
            // so the user waits until onPostExecute dismisses it.
            pd.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pd.dismiss();
            // error is set only by a DbxException. Per-file IOExceptions were only logged, so a
            // run where some reads failed still reports "completed".
            Toast.makeText(Settings.this, error == null ? "Dropbox uploading completed." : "Dropbox uploading failed.", Toast.LENGTH_SHORT).show();
        }
    }
}
