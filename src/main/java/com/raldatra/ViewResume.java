/*
 * Lists saved PDF resumes grouped by folder in an expandable list, lets the user open, share or
 * delete each one, and can copy the local RaldaTra folders to Dropbox. onCreate sets up the screen
 * and calls getData, which scans storage to fill listUserFolder, arrResume and the size counter
 * and then installs a new UserProfileAdapter. When the activity is started with a "create" extra
 * and resumes exist, it either asks to connect Dropbox or starts UploadTask at once with the
 * stored token. Dropbox sign-in leaves the app through Auth.startOAuth2Authentication and is
 * finished in onResume by getAccessToken, which stores the token and runs UserAccountTask before
 * UploadTask. The static preferences and accessToken are shared by the static isLoginNeeded and by
 * the UploadTask constructor.
 */
package com.raldatra;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.core.DbxException;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.android.Auth;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.GetMetadataErrorException;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.WriteMode;
import com.dropbox.core.v2.users.FullAccount;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.raldatra.classes.ResumePath;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ViewResume extends AppCompatActivity {

    ExpandableListView lvResumeList;
    DatabaseHelper dbh;
    /**
     * Group headers in display order. getData keeps only folders that hold at least one PDF, and
     * adds "Others" last when the loose-file scan finds any; the adapter holds this same list
     * instance.
     */
    ArrayList<String> listUserFolder;
    /**
     * getData puts the same list instance into both maps under each header, so a change through
     * either map shows in the other; the adapter reads arrResume.
     */
    private HashMap<String, ArrayList<ResumePath>> arrResume, arrResumeDropbox;
    UserProfileAdapter adapter;
    /**
     * Static so that the static isLoginNeeded() can read it; it is assigned in onCreate, so isLoginNeeded()
     * must not be called before an instance has been created.
     */
    public static SharedPreferences preferences;
    SharedPreferencesManager spm;
    SharedPreferences.Editor editor;
    Toolbar mToolbar;
    /**
     * Set just before the OAuth browser flow starts, so the next onResume knows a token may be
     * waiting; being static, it keeps its value if the activity instance is recreated during that
     * round trip.
     */
    public static boolean dbFlag = false;
    /**
     * UploadTask reads this when it is constructed, so it must hold the token before any new
     * UploadTask() call.
     */
    public static String accessToken = "";
    /**
     * True only for launches that carry the "create" extra; it decides whether the Dropbox prompt
     * or upload runs after getData.
     */
    public boolean flagCallDropboxUpload = false;
    InterstitialAd mInterstitialAd;
    TextView tvNote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_resume);

        flagCallDropboxUpload = false;

        spm = new SharedPreferencesManager(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        tvNote = findViewById(R.id.tv_note);

        Const.getStatusbar(this);

        AdView mAdView = findViewById(R.id.adView);
        Const.showBannerAd(this, mAdView);

        // A launch with the "create" extra gets either the rating dialog or an interstitial ad,
        // and is later offered the Dropbox upload.
        if (getIntent().hasExtra("create")) {
            flagCallDropboxUpload = true;

            // The rating dialog shows only while the rate flag is set and no Dropbox token is
            // stored; otherwise an interstitial runs on even open counts, e.g. a count of 4 shows
            // an ad and 3 shows nothing.
            if (spm.isRateFlag() && isLoginNeeded()) {
                AlertDialog.Builder alert;
                alert = new AlertDialog.Builder(this);
                alert.setTitle("Rate Us");
                alert.setMessage("Your 5 star review will boost our confidence to make more better resumes. Thank you!");
                alert.setPositiveButton("Yeah", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // "Yeah" and "Never" both clear the rate flag so the dialog will not come
                        // back; "Later Maybe!" leaves the flag set.
                        spm.setRateFlag(false);
                        dialog.cancel();
                        String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                        try {
                            // The market: scheme goes to the store app; if nothing handles it, the
                            // ActivityNotFoundException makes it fall back to the store's web
                            // page.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }

                });

                alert.setNegativeButton("Later Maybe!", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                alert.setNeutralButton("Never", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        spm.setRateFlag(false);
                        dialog.cancel();
                    }
                });

                AlertDialog alertDialog = alert.create();
                alertDialog.show();

            } else if (spm.getAppOpenCount() % 2 == 0) {
                // The ad is loaded here and shown only from onAdLoaded, once loading is done, so a
                // failed load shows nothing.
                mInterstitialAd = new InterstitialAd(this);
                AdRequest adRequest = new AdRequest.Builder().build();

                mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                mInterstitialAd.loadAd(adRequest);
                mInterstitialAd.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        if (mInterstitialAd.isLoaded()) {

                            mInterstitialAd.show();
                        }

                    }
                });

            }
        }

        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("Saved Resumes");
        mToolbar.setNavigationIcon(R.drawable.ic_back_white);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // getData must run before the size check below, since it is what sets size.
        getData();

        // size counts PDFs across all groups. When it is zero only the note text changes, and the
        // list keeps whatever visibility the layout gives it.
        if (size == 0) {
            tvNote.setText("no resumes found");
        } else {
            tvNote.setVisibility(View.GONE);
            lvResumeList.setVisibility(View.VISIBLE);
            if (flagCallDropboxUpload)
                if (isLoginNeeded()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setTitle("Dropbox Upload");
                    builder.setMessage("You want to upload your all saved resume in your dropbox?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            accessToken = preferences.getString("accesstoken", "");
                            // OAuth starts only when the stored token is empty; dbFlag is set so
                            // that onResume collects the token when the user comes back.
                            if (accessToken.equals("")) {

                                Auth.startOAuth2Authentication(ViewResume.this, getString(R.string.APP_KEY));
                                dbFlag = true;
                            }
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // "No" stores an empty token, so isLoginNeeded stays true and the
                            // question is asked again on the next "create" launch.
                            editor.putString("accesstoken", "").apply();
                        }
                    });
                    builder.show();
                } else {
                    // UploadTask takes its token from the static accessToken at construction time,
                    // so the stored token is read into it first.
                    accessToken = preferences.getString("accesstoken", "");
                    if (!isLoginNeeded())
                        new UploadTask().execute();
                }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        getAccessToken();
    }

    /**
     * Runs on every resume but does work only after sign-in was started. dbFlag is cleared first,
     * so later resumes do nothing even when no token came back. With a null token nothing is
     * stored, and the user has to choose "Yes" again on a later launch.
     */
    public void getAccessToken() {
        if (dbFlag) {
            dbFlag = false;
            // This local variable hides the static field; the this.accessToken lines below refer
            // to the static accessToken.
            String accessToken = Auth.getOAuth2Token(); //generate Access Token
            if (accessToken != null) {
                //Store accessToken in SharedPreferences
                preferences.edit().putString("accesstoken", accessToken).apply();
                // Reads back the value just written, so the static field ends up equal to the new
                // token, ready for UploadTask.
                this.accessToken = preferences.getString("accesstoken", null);
                DbxRequestConfig config = new DbxRequestConfig("dropbox/sample-app");
                DbxClientV2 dbxClient = new DbxClientV2(config, this.accessToken);
                // The account lookup checks that the token works before any upload starts.
                new UserAccountTask(dbxClient).execute();
            }

        }
    }

    /**
     * Maps each subfolder of RaldaTra/Pdf to the names of every entry inside it, with no
     * filtering by extension. Loose files directly in Pdf are not included. Returns an empty map
     * when the Pdf folder does not exist.
     */
    private HashMap<String, ArrayList<String>> listSdcardResumes() {
        // Same Pdf folder that UploadTask scans for loose files; every key of the returned map
        // becomes a Dropbox folder named "/" + key.
        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "RaldaTra" + File.separator + "Pdf");

        if (folder.exists()) {
            HashMap<String, ArrayList<String>> hm = new HashMap<>();
            for (File f : folder.listFiles()) {
                if (f.isDirectory()) {
                    ArrayList<String> listName = new ArrayList<>();
                    File[] resumes = f.listFiles();
                    for (File resume : resumes) {
                        listName.add(resume.getName());
                    }
                    hm.put(f.getName(), listName);
                }
            }

            return hm;
        }
        // Without a Pdf folder there are no folders to upload; the loose files still are.
        return new HashMap<>();
    }

    /**
     * Fetches the current Dropbox account on a background thread as a check on the token, and
     * starts UploadTask only when that call succeeds. A DbxException is printed and kept in error,
     * and the user gets no message in that case.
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
        protected void onPostExecute(FullAccount result) {
            super.onPostExecute(result);

            if (result != null && error == null) {
                new UploadTask().execute();
            }
        }
    }

    /**
     * Mirrors the local RaldaTra tree into Dropbox. Pdf/<folder>/x goes to /<folder>/x, loose
     * files in Pdf go to the Dropbox root, and loose files in RaldaTra go to /Other.
     */
    private class UploadTask extends AsyncTask<Void, Void, Void> {

        private DbxClientV2 dbxClient;
        private Exception error;

        UploadTask() {
            //Create Dropbox client
            DbxRequestConfig config = new DbxRequestConfig("dropbox/sample-app");
            // The token is taken from the static field now, not when doInBackground runs, so it
            // must be set before construction.
            dbxClient = new DbxClientV2(config, accessToken);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                HashMap<String, ArrayList<String>> hm = listSdcardResumes();
                Iterator itr = hm.keySet().iterator();

                while (itr.hasNext()) {
                    String folderName = (String) itr.next();
                    // getMetadata throws GetMetadataErrorException when the path is missing, and
                    // that case creates the folder; any other DbxException goes to the outer catch
                    // and ends the whole run.
                    try {
                        dbxClient.files().getMetadata("/" + folderName);
                    } catch (GetMetadataErrorException ex) {
                        dbxClient.files().createFolder("/" + folderName);
                    }
                    // The entries already in the remote folder, used below to skip files that are
                    // already uploaded.
                    List<Metadata> entries = dbxClient.files().listFolder("/" + folderName).getEntries();
                    ArrayList<String> listData = hm.get(folderName);
                    for (String data : listData) {
                        // Only names are compared: if local a.pdf and b.pdf meet a remote folder
                        // that holds a.pdf, only b.pdf is sent, and a changed a.pdf is not sent
                        // again.
                        boolean flag = false;

                        for (Metadata entry : entries) {
                            if (entry.getName().equals(data)) {
                                flag = true;
                            }
                        }

                        if (!flag) {
                            try {
                                File file = new File(Environment.getExternalStorageDirectory() + File.separator + "RaldaTra" + File.separator + "Pdf" + File.separator + folderName, data);
                                try (FileInputStream inputStream = new FileInputStream(file)) {
                                    // Uploads to "/" + folder + "/" + name and overwrites any
                                    // remote file with that path.
                                    dbxClient.files().uploadBuilder("/" + folderName + "/" + file.getName())
                                            .withMode(WriteMode.OVERWRITE)
                                            .uploadAndFinish(inputStream);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }

                // Loose PDFs go to the Dropbox root on every run, with no name check, and replace
                // remote copies through OVERWRITE.
                File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "RaldaTra" + File.separator + "Pdf");
                File[] resumes = folder.listFiles();
                // listFiles returns null when the folder is missing or cannot be listed; the empty
                // array makes the loop do nothing.
                if (resumes == null) resumes = new File[0];

                for (File resume : resumes) {
                    if (resume.isDirectory() == false) {
                        try {
                            try (FileInputStream inputStream = new FileInputStream(resume)) {
                                dbxClient.files().uploadBuilder("/" + resume.getName())
                                        .withMode(WriteMode.OVERWRITE)
                                        .uploadAndFinish(inputStream);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                folder = new File(Environment.getExternalStorageDirectory() + File.separator + "RaldaTra");
                resumes = folder.listFiles();

                // /Other is created whenever RaldaTra has any entry, including subfolders such
                // as Pdf, even if it has no loose files to upload.
                if (resumes.length > 0) {
                    try {
                        dbxClient.files().getMetadata("/Other");
                    } catch (GetMetadataErrorException ex) {
                        dbxClient.files().createFolder("/Other");
                    }

                    // Only plain files at the top of RaldaTra are sent, to /Other/<name>;
                    // subfolders such as Pdf are skipped here because they were handled above.
                    for
                            (File resume : resumes) {
                        if (resume.isDirectory() == false) {
                            try {
                                try (FileInputStream inputStream = new FileInputStream(resume)) {
                                    dbxClient.files().uploadBuilder("/Other/" + resume.getName())
                                            .withMode(WriteMode.OVERWRITE)
                                            .uploadAndFinish(inputStream);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (DbxException e) {
                e.printStackTrace();
                error = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A run that stopped on a DbxException says so.
            Toast.makeText(ViewResume.this, error == null ? "Dropbox uploading completed." : "Dropbox uploading failed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True when no access token is stored (empty or absent), so Dropbox sign-in is needed.
     */
    public static boolean isLoginNeeded() {
        // Static so it can be called without an instance; it depends on the static preferences set
        // in onCreate.
        return preferences.getString("accesstoken", "").equals("");
    }

    /**
     * Number of PDFs found by the latest getData; reset to zero at the start of each call.
     */
    int size = 0;

    /**
     * Rebuilds every list and sets a fresh adapter, both on create and after a delete. It does two
     * passes: subfolders under Const.directory_pdf become named groups, and PDFs directly in
     * Const.directory_resume become the "Others" group. An exception in the outer try stops the
     * rebuild before the new adapter is set, so the previous adapter stays in place.
     */
    public void getData() {
        try {
            lvResumeList = findViewById(R.id.lv_resume_list);
            dbh = new DatabaseHelper(ViewResume.this);
            listUserFolder = new ArrayList<String>();
            arrResume = new HashMap<String, ArrayList<ResumePath>>();
            arrResumeDropbox = new HashMap<String, ArrayList<ResumePath>>();
            size = 0;

            try {
                File filemaindir = new File(Environment.getExternalStorageDirectory() + Const.directory_pdf);

                if (filemaindir.exists()) {
                    File file[] = filemaindir.listFiles();
                    for (int i = 0; i < file.length; i++) {
                        if (file[i].isDirectory()) {
                            listUserFolder.add(file[i].getName());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            for (int i = 0; i < listUserFolder.size(); i++) {
                try {
                    ArrayList<ResumePath> arrResumeData = new ArrayList<ResumePath>();
                    File file = new File(Environment.getExternalStorageDirectory() + Const.directory_pdf + listUserFolder.get(i) + "/");


                    if (file.exists()) {
                        File[] fileList = file.listFiles();
                        for (int k = 0; k < fileList.length; k++) {
                            // Keeps paths that end in ".pdf" (case-sensitive) and whose name is
                            // longer than four characters, so "cv.pdf" (6) counts while a bare
                            // ".pdf" or "CV.PDF" does not.
                            if (fileList[k].getAbsolutePath().endsWith(".pdf")) {
                                if (fileList[k].getName().length() > 4) {
                                    size++;

                                    ResumePath rp = new ResumePath();
                                    rp.setPath(fileList[k].getAbsolutePath());
                                    rp.setName(fileList[k].getName());

                                    arrResumeData.add(rp);
                                }
                            }
                        }
                    }

                    // Folders with no PDFs are dropped from the headers so that every header left
                    // has a map entry, which the adapter's lookups rely on.
                    if (arrResumeData.size() > 0) {
                        arrResume.put(listUserFolder.get(i), arrResumeData);
                        arrResumeDropbox.put(listUserFolder.get(i), arrResumeData);

                    } else {
                        listUserFolder.remove(i);
                        // Steps back after the removal so the folder that moved into index i is
                        // still checked: with [A, B] and A empty, i goes to -1, the loop raises it
                        // to 0, and B is examined.
                        i--;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            listUserFolder.add("Others");

            File file = new File(Environment.getExternalStorageDirectory() + Const.directory_resume);
            ArrayList<ResumePath> arrResumeData = new ArrayList<ResumePath>();
            File[] fileList = file.listFiles();
            for (int k = 0; k < fileList.length; k++) {
                if (fileList[k].getAbsolutePath().endsWith(".pdf")) {
                    if (fileList[k].getName().length() > 4) {
                        size++;

                        ResumePath rp = new ResumePath();
                        rp.setPath(fileList[k].getAbsolutePath());
                        rp.setName(fileList[k].getName());

                        arrResumeData.add(rp);
                    }
                }
            }

            if (arrResumeData.size() > 0) {
                arrResume.put("Others", arrResumeData);
                arrResumeDropbox.put("Others", arrResumeData);

            } else {
                listUserFolder.remove(listUserFolder.size() - 1);
            }

            // A new adapter is built on each call rather than the old one being updated, so the
            // list always reflects the latest scan.
            adapter = new UserProfileAdapter(this, listUserFolder, arrResume);
            lvResumeList.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The group position indexes the header list, and children are found in the map by that
     * header's name, e.g. group 0 with header "Work" gives arrResume.get("Work"). Every header
     * must have a map entry, which getData ensures.
     */
    public class UserProfileAdapter extends BaseExpandableListAdapter {

        private Context _context;
        private ArrayList<String> _listDataHeader;
        private HashMap<String, ArrayList<ResumePath>> _listDataChild;

        public UserProfileAdapter(Context context,
                                  ArrayList<String> listDataHeader,
                                  HashMap<String, ArrayList<ResumePath>> listChildData) {
            this._context = context;
            this._listDataHeader = listDataHeader;
            this._listDataChild = listChildData;
        }

        @Override
        public Object getChild(int groupPosition, int childPosititon) {
            return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are just positions, which fits hasStableIds returning false.
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            final ResumePath child = (ResumePath) getChild(groupPosition, childPosition);

            // Recycled rows are reused, but all three listeners are set again below so they always
            // capture this row's positions.
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.item_manage_profile, null);
            }

            TextView tvProfileTitle = convertView
                    .findViewById(R.id.profile_title);

            ImageView imgShare = convertView
                    .findViewById(R.id.img_share);

            ImageView imgDelete = convertView
                    .findViewById(R.id.img_delete);

            imgShare.setVisibility(View.VISIBLE);

            imgDelete.setVisibility(View.VISIBLE);
            tvProfileTitle.setText(child.getName());
            imgShare.setTag(groupPosition);
            imgDelete.setTag(groupPosition);


            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The resume is looked up again at click time from the captured positions, not
                    // reused from the row binding.
                    ResumePath resumePath = (ResumePath) getChild(groupPosition, childPosition);
                    Intent target = new Intent(Intent.ACTION_VIEW);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        target.setDataAndType(FileProvider.getUriForFile(getApplicationContext(),
                                "com.raldatra.fileProvider", new File(resumePath.getPath())), "application/pdf");

                        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        target.setDataAndType(Uri.fromFile(new File(resumePath.getPath())), "application/pdf");
                    }
                    // CLEAR_TOP is added on both API paths.
                    target.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // When no installed app can view PDFs, a toast is shown instead of a crash.
                    try {
                        startActivity(target);
                    } catch (ActivityNotFoundException e) {
                        // Instruct the user to install a PDF reader here, or something
                        Toast.makeText(ViewResume.this, "No Application available to open pdf file", Toast.LENGTH_LONG).show();
                    }
                }
            });

            imgShare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ResumePath resumePath = (ResumePath) getChild(groupPosition, childPosition);

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    share.putExtra(Intent.EXTRA_TEXT, Const.shareText);

                    // Sharing uses the same split as viewing: a granted content URI from N onward,
                    // and a plain file URI before that.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(),
                                "com.raldatra.fileProvider", new File(resumePath.getPath())));
                        share.setType("application/pdf");

                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(resumePath.getPath())));
                        share.setType("application/pdf");
                    }

                    share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(share);
                }
            });

            imgDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final ResumePath resumePath = (ResumePath) getChild(groupPosition, childPosition);
                    // The confirmation dialog uses the adapter's context, which is this activity.
                    AlertDialog.Builder builder = new AlertDialog.Builder(_context);
                    builder.setMessage("Are you sure you want to delete Resume?");
                    builder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The file is deleted only if it still exists; getData then rescans
                            // storage, so a group whose last file is removed disappears from the
                            // list.
                            File file = new File(resumePath.getPath());
                            if (file.exists()) {
                                file.delete();
                            }
                            // The list is read again; with none left the note shows instead.
                            getData();
                            // Unlike onCreate, this path also shows the note and hides the list,
                            // because both were made visible when resumes existed.
                            if (size == 0) {
                                tvNote.setText("no resumes found");
                                tvNote.setVisibility(View.VISIBLE);
                                lvResumeList.setVisibility(View.GONE);
                            }

                        }
                    });
                    builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
                    builder.show();
                }
            });
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Throws if the header has no map entry; getData prevents that by dropping headers
            // that have no files.
            return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return this._listDataHeader.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return this._listDataHeader.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            // Group rows show only the header name; recycled header views are reused, and only
            // their text is reset.
            String headerTitle = (String) getGroup(groupPosition);
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.item_view_resume_header, null);
            }
            TextView lblListHeader = convertView
                    .findViewById(R.id.lblListHeader);

            lblListHeader.setText(headerTitle);
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are positions that shift whenever getData drops or adds groups, so they are not
            // stable.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children report themselves as selectable; the open, share and delete actions come
            // from the listeners set in getChildView.
            return true;
        }
    }
}
