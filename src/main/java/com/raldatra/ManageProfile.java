/*
 * Shows the saved profiles in a list and lets the user create, rename, delete, import and export
 * them, or start a resume from one. Each time the activity resumes, onResume calls setAdapter,
 * which reloads the list from DatabaseHelper into a new RvContactInfoAdapter; the create, rename,
 * delete and import paths change the database and then rebuild the adapter the same way. Rows and
 * dialogs pass the chosen profile to other screens by writing Const.profileId (and sometimes
 * Const.profileName) before starting them. Storage-permission requests use codes 100, 200 and 300,
 * and onRequestPermissionsResult resumes the import, resume or export step that asked for them.
 */
package com.raldatra;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.raldatra.api.Functions;
import com.raldatra.classes.ContactInformation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Handles clicks from the three floating action buttons and the overlay behind the menu through
 * one onClick, and owns the row adapter and the import-guide pager adapter as inner classes so
 * they can reach its fields and dialogs.
 */
public class ManageProfile extends AppCompatActivity implements View.OnClickListener {

    RecyclerView rv;
    DatabaseHelper dbh;
    /**
     * Rows currently shown; setAdapter, renameProfile and onActivityResult replace it with a fresh
     * list read from the database, and the adapter they create keeps a reference to that same
     * list.
     */
    ArrayList<ContactInformation> listProfile;
    /**
     * Shared by the create dialog and the rename dialog; each builds a new dialog into this field,
     * and the Add, Rename and Cancel handlers dismiss whichever one was stored last.
     */
    AlertDialog adProfile;
    RelativeLayout rlFabMenu;
    FloatingActionMenu fabProfileMenu;
    FloatingActionButton fabCreateProfile, fabImportProfile, fabExportProfile;
    /**
     * Only assigned when the import guide is actually shown, which is also the only time its Skip
     * and Done handlers can run and dismiss it.
     */
    AlertDialog importDialogAlert;
    CheckBox notShowAgain;
    SharedPreferencesManager spm;
    /**
     * Copy target for imports whose path is not used directly; placed on external storage when it
     * is mounted, otherwise in the app's private files directory.
     */
    File mFileTemp;
    public static String TEMP_PROFILE_FILE_NAME = "profile.text";
    TextView helpDone, tvNote;
    Toolbar importToolbar, mToolbar;
    TextView helpSkip;
    ImageView nextButton, prevButton;
    ViewPager vpUserGuide;
    PagerAdapter pagerAdapter;
    LinearLayout pager_indicator; //for create dot
    int dotsCount; //for create dot count
    ImageView[] dots;  //for create dot image
    String[] headTextArray, subTextArray;
    /**
     * Image for each guide page, read by CustomViewPagerAdapter.instantiateItem by page index, so
     * it needs at least as many entries as headTextArray.
     */
    int[] helpImg;
    RelativeLayout rlNotShowAgain;
    RvContactInfoAdapter adapter;

    /**
     * Builds the toolbar, the FAB menu and the list, but does not fill the list: onResume runs
     * right after and calls setAdapter, which loads the rows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_list);
        Const.getStatusbar(ManageProfile.this);
        Const.showBannerAd(this, findViewById(R.id.adView));

        // Chooses where the temporary import copy will be written; any exception is only printed,
        // leaving mFileTemp null.
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())) {
                mFileTemp = new File(Environment.getExternalStorageDirectory(),
                        TEMP_PROFILE_FILE_NAME);
            } else {
                mFileTemp = new File(getFilesDir(), TEMP_PROFILE_FILE_NAME);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvNote = findViewById(R.id.tv_note);
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("Profile");
        mToolbar.setNavigationIcon(R.drawable.ic_back_white);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        dbh = new DatabaseHelper(ManageProfile.this);

        fabProfileMenu = findViewById(R.id.fab_profile_menu);
        fabCreateProfile = findViewById(R.id.fab_create_profile);
        fabImportProfile = findViewById(R.id.fab_import_profile);
        fabExportProfile = findViewById(R.id.fab_export_profile);
        rlFabMenu = findViewById(R.id.rl_fab_menu);

        // Rows are laid out in a vertical list; setHasFixedSize tells RecyclerView that adapter
        // changes will not resize the view itself.
        rv = findViewById(R.id.rv_profile_list);
        rv.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(ManageProfile.this);
        rv.setLayoutManager(llm);
        spm = new SharedPreferencesManager(ManageProfile.this);
        // The navigation arrow closes this screen instead of navigating up to a parent activity.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //make toh text visible or recycler view according to list size
        if (dbh.getProfileList().size() > 0) {
            tvNote.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
        } else {
            tvNote.setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);
        }

        fabCreateProfile.setOnClickListener(this);
        fabImportProfile.setOnClickListener(this);
        fabExportProfile.setOnClickListener(this);
        rlFabMenu.setOnClickListener(this);
        // The overlay starts non-clickable so it does not swallow taps on the list until the FAB
        // menu opens.
        rlFabMenu.setClickable(false);
        fabProfileMenu.setClosedOnTouchOutside(true);
        /* Fab Menu Toggle listener */
        fabProfileMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            // Makes the overlay clickable with a tinted background while the menu is open; a tap
            // on it reaches onClick, whose first step closes the menu, and matches none of the
            // button ids.
            @Override
            public void onMenuToggle(boolean opened) {
                if (opened) {
                    rlFabMenu.setClickable(true);
                    rlFabMenu.setBackgroundColor(Color.parseColor("#99ffffff"));
                } else {
                    rlFabMenu.setClickable(false);
                    rlFabMenu.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
    }

    /* Call this method whenever user clicks import menu */
    public void importProfile() {
        /* Marshmallow */
        if (Build.VERSION.SDK_INT > 22) {
            // On API 23 and above storage access is a runtime permission; a request with code 100
            // hands control to onRequestPermissionsResult, which opens the same text-file picker
            // once the permission is granted.
            if (ContextCompat.checkSelfPermission(ManageProfile.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        100);
            } else {
                // Permission already held: open the document picker for plain-text files; the
                // result arrives in onActivityResult under request code 1.
                Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("text/plain");
                startActivityForResult(Intent.createChooser(i, "Select Text File"), 1);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 19 to 22 grants storage access at install time, so the document picker opens
            // without a runtime check.
            Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("text/plain");
            startActivityForResult(Intent.createChooser(i, "Select Text File"), 1);
        } else {
            // Below API 19 ACTION_OPEN_DOCUMENT does not exist, so the older ACTION_GET_CONTENT
            // picker is used with the same request code 1.
            Intent i = new Intent();
            i.setType("text/plain");
            i.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(i, "Select Text File"), 1);
        }
    }

    /**
     * Runs after onCreate and after every return from NewProfile, SelectResume or ExportProfile,
     * so the list reflects any profile added or edited there.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //when ever user comes back from new profile activity
        setAdapter();
    }

    /**
     * Only request code 1 (the text-file picker) with a non-null result is acted on; the settings
     * screen started with code 105 also returns here but falls through.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && (data != null)) {
            try {
                Uri uri = data.getData();
                // Treats the URI path as a file path only to test its name and, on the first
                // branch, to extract a location from it.
                File originalFile = new File(uri.getPath());

                /* file path is readable directly from the uri */
                if (originalFile.getAbsolutePath().contains(".text")) {
                    // Keeps the part after the first colon as a path relative to external storage;
                    // for example, a URI path of /document/primary:Download/profile.text yields
                    // Download/profile.text, read from the external storage root.
                    String path = originalFile.getPath().substring(originalFile.getPath().indexOf(":") + 1);
                    Const.readFile(ManageProfile.this, new File(Environment.getExternalStorageDirectory() + File.separator + path), 0);
                } else {
                    /* otherwise copy the content into a temp file first */
                    try (InputStream input = getContentResolver().openInputStream(data.getData());
                         FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp)) {
                        // Any other content is streamed through the content resolver into
                        // mFileTemp; try-with-resources closes both streams even if copying fails,
                        // and an IOException is caught below and shown as a toast.
                        copyStream(input, fileOutputStream);
                    }
                    // Const.readFile gets 0 when reading the file at its own location and 1 when
                    // reading the temporary copy.
                    Const.readFile(ManageProfile.this, mFileTemp, 1);
                }
                // The list is reloaded after reading so any profile added by the import appears;
                // unlike setAdapter, this does not switch the empty-state note.
                listProfile = new ArrayList<>();
                listProfile.addAll(dbh.getProfileList());
                adapter = new RvContactInfoAdapter(listProfile);
                rv.setAdapter(adapter);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(ManageProfile.this, "profile could not be imported", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Copies until read returns -1 without closing either stream, so the caller owns both; a
     * 2500-byte input, for example, is written in chunks of 1024, 1024 and 452 bytes.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024]; // Adjust if you want
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Opens the name dialog prefilled with the row's current name; position indexes listProfile,
     * which holds the same rows the adapter shows.
     */
    public void renameProfile(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ManageProfile.this);
        builder.setTitle("Enter Profile Name");
        View v = getLayoutInflater().inflate(R.layout.dialog_create_profile, null);
        final EditText edtProfileName = v.findViewById(R.id.edt_profile_name);
        RelativeLayout rlAdd = v.findViewById(R.id.rl_add);
        TextView txtAdd = v.findViewById(R.id.txt_add);
        txtAdd.setText("RENAME");
        RelativeLayout rlCancel = v.findViewById(R.id.rl_cancel);
        edtProfileName.setText(listProfile.get(position).getName());
        rlAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input is rejected, but the duplicate check below compares the
                // untrimmed text, case and spaces included.
                if (edtProfileName.getText().toString().trim().length() > 0) {
                    boolean flagProfileExist = false;
                    // Every profile is checked, including the one being renamed, so submitting its
                    // current name unchanged shows the already-exists warning.
                    for (int i = 0; i < listProfile.size(); i++) {
                        if (listProfile.get(i).getName().equals(edtProfileName.getText().toString())) {
                            flagProfileExist = true;
                        }
                    }
                    if (!flagProfileExist) {
                        // Const.profileId receives the value dbh.updateProfile returns; the list
                        // and adapter are then rebuilt from the database so the new name shows.
                        Const.profileId = dbh.updateProfile(listProfile.get(position).getId(), edtProfileName.getText().toString());
                        listProfile = new ArrayList<>();
                        listProfile.addAll(dbh.getProfileList());
                        adapter = new RvContactInfoAdapter(listProfile);
                        rv.setAdapter(adapter);
                        adProfile.dismiss();
                    } else {
                        Const.dialogWarning(ManageProfile.this, "Entered profile name already exist");
                    }
                } else {
                    Const.dialogWarning(ManageProfile.this, "Enter your profile name");
                }
            }
        });
        rlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adProfile.dismiss();
            }
        });
        builder.setView(v);
        adProfile = builder.create();
        adProfile.setCanceledOnTouchOutside(false);
        adProfile.show();
    }

    /**
     * Each request code resumes the step that asked for permission: 100 opens the import picker,
     * 200 opens SelectResume and 300 opens ExportProfile; a denial does nothing further.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The count is bumped on every result, whatever the code; the create-resume handler reads
        // it to decide whether to offer the app settings screen.
        spm.updateAppPermissionCount();
        if (requestCode == 100) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("text/plain");
                startActivityForResult(Intent.createChooser(i, "Select Text File"), 1);
            }
        } else if (requestCode == 200) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intentCreateResume = new Intent(ManageProfile.this, SelectResume.class);
                startActivity(intentCreateResume);
            }
        } else if (requestCode == 300) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent exportProfile = new Intent(this, ExportProfile.class);
                startActivity(exportProfile);
            }
        }
    }

    /**
     * Serves the three FAB buttons and the overlay; the create button reuses the options-menu
     * path, so both entry points show the same name dialog.
     */
    @Override
    public void onClick(View v) {
        // The menu is closed before dispatching so it never stays open behind a dialog or a new
        // activity.
        fabProfileMenu.close(true);
        if (v.getId() == R.id.fab_import_profile) {
            final AlertDialog.Builder dialogImportBuilder = new AlertDialog.Builder(ManageProfile.this);
            // A new guide view is inflated on every import click, so its page indicator starts
            // with no dots and the loop below adds exactly one per page.
            View importView = getLayoutInflater().inflate(R.layout.activity_user_guide, null);
            importToolbar = importView.findViewById(R.id.toolbar);
            importToolbar.setVisibility(View.GONE);
            headTextArray = new String[]{"Import Profile", "Select Folder", "Select Profile text file", "Profile created"};
            subTextArray = new String[]{"Import Profile", "Select Folder", "Select Profile text file", "Profile created"};
            helpImg = new int[]{R.drawable.help_wp1_s, R.drawable.help_wp2_s, R.drawable.help_wp3_s, R.drawable.help_wp4_s};
            vpUserGuide = importView.findViewById(R.id.vp_user_guide);
            pager_indicator = importView.findViewById(R.id.viewPagerCountCircles);
            notShowAgain = importView.findViewById(R.id.not_show_again);
            helpDone = importView.findViewById(R.id.help_done);
            helpSkip = importView.findViewById(R.id.help_skip);
            nextButton = importView.findViewById(R.id.nextButton);
            prevButton = importView.findViewById(R.id.prevButton);
            rlNotShowAgain = importView.findViewById(R.id.rl_dont_show_again);
            // Page count comes from headTextArray (four entries); images come from helpImg by the
            // same index.
            pagerAdapter = new CustomViewPagerAdapter(ManageProfile.this, headTextArray, subTextArray);
            vpUserGuide.setAdapter(pagerAdapter);
            // Sets the same finish behaviour for the toolbar arrow that onCreate already set.
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            //assign id for create dot
            dotsCount = pagerAdapter.getCount(); //no of pager item
            // The don't-show-again checkbox row is displayed for this guide; ticking it before
            // Skip or Done stores import flag 1.
            rlNotShowAgain.setVisibility(View.VISIBLE);
            dots = new ImageView[dotsCount];

            // A freshly set adapter starts on page 0, so Skip is shown and wired here;
            // onPageSelected rewires it for later pages since it only fires on page changes.
            if (vpUserGuide.getCurrentItem() == 0) {
                helpDone.setVisibility(View.GONE);
                helpSkip.setVisibility(View.VISIBLE);
                helpSkip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (notShowAgain.isChecked()) {
                            spm.setImportProfileFlag(1);
                        }
                        importDialogAlert.dismiss();
                        importProfile();
                    }
                });
            }
            // Advances one page with animation and hides Next on reaching the last page, index
            // dotsCount - 1, which is 3 for the four pages.
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vpUserGuide.setCurrentItem(vpUserGuide.getCurrentItem() + 1, true);
                    if (vpUserGuide.getCurrentItem() == dotsCount - 1) {
                        nextButton.setVisibility(View.GONE);
                    } else {
                        nextButton.setVisibility(View.VISIBLE);
                    }
                }
            });

            // One unselected dot per page, with a 4-pixel horizontal margin on each side.
            for (int i = 0; i < dotsCount; i++) {
                dots[i] = new ImageView(ManageProfile.this);
                dots[i].setImageDrawable(ContextCompat.getDrawable(ManageProfile.this, R.drawable.item_not_selected_circle));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                params.setMargins(4, 0, 4, 0);
                pager_indicator.addView(dots[i], params);
            }

            // Marks page 0 as current, matching the pager's starting page.
            dots[0].setImageDrawable(ContextCompat.getDrawable(ManageProfile.this, R.drawable.item_selected_circle));

            vpUserGuide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Clears every dot first so exactly one is highlighted after the selected one
                    // is set at the end of this method.
                    for (int i = 0; i < dotsCount; i++) {
                        dots[i].setImageDrawable(ContextCompat.getDrawable(ManageProfile.this, R.drawable.item_not_selected_circle));
                    }
                    helpDone.setVisibility(View.GONE);
                    helpSkip.setVisibility(View.VISIBLE);
                    // On the last page Done replaces Skip and Next is hidden; both Skip and Done
                    // store the flag if ticked, close the guide and start the import.
                    if (position == dotsCount - 1) {
                        helpDone.setVisibility(View.VISIBLE);
                        helpSkip.setVisibility(View.GONE);
                        nextButton.setVisibility(View.GONE);
                        helpDone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (notShowAgain.isChecked()) {
                                    spm.setImportProfileFlag(1);
                                }
                                importDialogAlert.dismiss();
                                importProfile();
                            }
                        });
                    } else {
                        nextButton.setVisibility(View.VISIBLE);
                        // For every page except the last, Skip stores the "not show again"
                        // choice as it does on the first page.
                        helpSkip.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (notShowAgain.isChecked()) {
                                    spm.setImportProfileFlag(1);
                                }
                                importDialogAlert.dismiss();
                                importProfile();
                            }
                        });
                    }
                    dots[position].setImageDrawable(ContextCompat.getDrawable(ManageProfile.this, R.drawable.item_selected_circle));
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // Once the user has asked not to see the guide, flag 1 skips it and goes straight to
            // the import flow.
            if (spm.getImportProfileFlag() != 1) {
                dialogImportBuilder.setView(importView);
                importDialogAlert = dialogImportBuilder.create();
                importDialogAlert.show();
            } else if (spm.getImportProfileFlag() == 1) {
                importProfile();
            }
        } else if (v.getId() == R.id.fab_export_profile) {
            // Export needs at least one profile; listProfile is non-null here because onResume has
            // already run setAdapter.
            if (listProfile.size() > 0) {
                /* Marshmallow */
                if (Build.VERSION.SDK_INT > 22) {
                    // Same permission pattern as import, with code 300 so
                    // onRequestPermissionsResult opens ExportProfile once granted.
                    if (ContextCompat.checkSelfPermission(ManageProfile.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                300);
                    } else {
                        Intent exportProfile = new Intent(this, ExportProfile.class);
                        startActivity(exportProfile);
                    }
                } else {
                    Intent exportProfile = new Intent(this, ExportProfile.class);
                    startActivity(exportProfile);
                }
            } else {
                Toast.makeText(ManageProfile.this, "no profile to export", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.fab_create_profile) {
            // The same name dialog as the toolbar's add item.
            onOptionsItemSelected(mToolbar.getMenu().findItem(R.id.add));
        }
    }

    /**
     * The toolbar is the support action bar, so this menu, including the add item that onClick's
     * create branch looks up, lives on mToolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_menu, menu);
        // Overrides whatever title the menu resource gives its first item.
        menu.getItem(0).setTitle("Select");
        return true;
    }

    /**
     * Only the add item is handled here; every call still returns the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(ManageProfile.this);
            builder.setTitle("Enter Profile Name");
            View v = getLayoutInflater().inflate(R.layout.dialog_create_profile, null);
            final EditText edtProfileName = v.findViewById(R.id.edt_profile_name);
            RelativeLayout rlAdd = v.findViewById(R.id.rl_add);
            RelativeLayout rlCancel = v.findViewById(R.id.rl_cancel);
            rlAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (edtProfileName.getText().toString().trim().length() > 0) {
                        boolean flagProfileExist = false;
                        // A name already used by any profile, compared exactly, blocks creation
                        // and shows a warning.
                        for (int i = 0; i < listProfile.size(); i++) {
                            if (listProfile.get(i).getName().equals(edtProfileName.getText().toString())) {
                                flagProfileExist = true;
                            }
                        }
                        if (!flagProfileExist) {
                            // Creates the profile first so Const.profileId holds the new profile's
                            // id before NewProfile opens to fill in its details under the passed
                            // name.
                            Const.profileId = dbh.addProfile(edtProfileName.getText().toString());
                            Intent intentNP = new Intent(ManageProfile.this, NewProfile.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putString("profilename", edtProfileName.getText().toString());
                            intentNP.putExtras(mBundle);
                            startActivity(intentNP);
                            adProfile.dismiss();
                        } else {
                            Const.dialogWarning(ManageProfile.this, "Entered profile name already exist");
                        }
                    } else {
                        Const.dialogWarning(ManageProfile.this, "Enter your profile name");
                    }
                }
            });
            rlCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adProfile.dismiss();
                }
            });
            builder.setView(v);
            adProfile = builder.create();
            adProfile.setCanceledOnTouchOutside(false);
            adProfile.show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads all profiles from the database into a new list and a new adapter, then shows the
     * list or the empty-state note depending on whether any rows came back.
     */
    public void setAdapter() {
        listProfile = new ArrayList<>();
        listProfile.addAll(dbh.getProfileList());
        Functions.isNetworkAvailable(ManageProfile.this);
        adapter = new RvContactInfoAdapter(listProfile);
        rv.setAdapter(adapter);
        //make toh text visible or recycler view according to list size
        if (listProfile.size() > 0) {
            tvNote.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
        } else {
            tvNote.setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one card per profile; row clicks and menu actions read the row index back from view
     * tags, not from the holder's position.
     */
    public class RvContactInfoAdapter extends RecyclerView.Adapter<RvContactInfoAdapter.PersonViewHolder> {
        ArrayList<ContactInformation> contactInfo;

        /**
         * Keeps the caller's list rather than a copy, so it is the same object as listProfile at
         * the time it was built.
         */
        RvContactInfoAdapter(ArrayList<ContactInformation> contactInfo) {
            this.contactInfo = contactInfo;
        }

        @Override
        public int getItemCount() {
            return contactInfo.size();
        }

        @Override
        public RvContactInfoAdapter.PersonViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_profile_list, viewGroup, false);
            return new PersonViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final RvContactInfoAdapter.PersonViewHolder personViewHolder, int i) {
            // The index is stored on each clickable view so the listeners below, though created
            // per bind, resolve the row from the view that was clicked.
            personViewHolder.rlMenu.setTag(i);
            personViewHolder.rlView.setTag(i);
            personViewHolder.rlCreateResume.setTag(i);

            // For a row flagged as a native ad, the card's children are removed and replaced with
            // a single large red text view; the other fields are not bound.
            if(contactInfo.get(i).isFlagNativeAd()) {
                personViewHolder.cv.removeAllViews();

                TextView t = new TextView(ManageProfile.this);
                t.setText("testing");
                t.setTextSize(50);
                t.setTextColor(Color.RED);
                personViewHolder.cv.addView(t);
            } else {
                personViewHolder.txtName.setText(contactInfo.get(i).getName());

                // Taken together the three branches show the email only when Const.isValidEmail
                // accepts it; empty or rejected addresses hide the field.
                if ((contactInfo.get(i).getEmail().equals("")) && (!Const.isValidEmail(contactInfo.get(i).getEmail()))) {
                    personViewHolder.txtEmail.setVisibility(View.GONE);
                } else if ((!contactInfo.get(i).getEmail().equals("")) && (!Const.isValidEmail(contactInfo.get(i).getEmail()))) {
                    personViewHolder.txtEmail.setVisibility(View.GONE);
                } else {
                    personViewHolder.txtEmail.setVisibility(View.VISIBLE);
                    personViewHolder.txtEmail.setText(contactInfo.get(i).getEmail());
                }

                if (contactInfo.get(i).getPhone().equals("")) {
                    personViewHolder.txtPhone.setVisibility(View.GONE);
                } else {
                    personViewHolder.txtPhone.setVisibility(View.VISIBLE);
                    personViewHolder.txtPhone.setText(contactInfo.get(i).getPhone());
                }

                // The picture value is a file path; an empty path or one that BitmapFactory cannot
                // decode falls back to the default profile image.
                if (contactInfo.get(i).getPicture().equals("")) {
                    personViewHolder.imgProfilePic.setImageResource(R.drawable.profile_pic);
                } else {
                    Bitmap myBitmap = BitmapFactory.decodeFile(contactInfo.get(i).getPicture());
                    if (myBitmap != null) {
                        personViewHolder.imgProfilePic.setImageBitmap(myBitmap);
                    } else {
                        personViewHolder.imgProfilePic.setImageResource(R.drawable.profile_pic);
                    }
                }
            }

            // Starting a resume records this profile in Const, then either lists the missing
            // sections or, once permission allows, opens SelectResume.
            personViewHolder.rlCreateResume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int p = Integer.parseInt(view.getTag().toString());
                    Const.profileId = contactInfo.get(p).getId();
                    Const.profileName = contactInfo.get(p).getName();

                    /* Validate Contact Information, Career Objective, Education Details, Languages Known, Declaration */
                    if (Const.checkProfileStatus(ManageProfile.this) == 2) {
                        // Shown when Const.checkProfileStatus returns 2; each section row starts
                        // visible and is hidden below when that section is present or passes
                        // validation, leaving only the ones still needed.
                        AlertDialog.Builder builder = new AlertDialog.Builder(ManageProfile.this);
                        builder.setTitle("Warning");
                        builder.setCancelable(false);
                        View v = getLayoutInflater().inflate(R.layout.dialog_profile_validation, null);
                        LinearLayout llContactInfo = v.findViewById(R.id.ll_contact_info);
                        LinearLayout llCareerObjective = v.findViewById(R.id.ll_career_objective);
                        LinearLayout llDeclaration = v.findViewById(R.id.ll_declaration);
                        LinearLayout llLanguage = v.findViewById(R.id.ll_language);
                        LinearLayout llEducationQualification = v.findViewById(R.id.ll_education_qualification);
                        // Contact information counts as complete when it exists and
                        // Const.ciValidation returns an empty string for it.
                        if((dbh.getContactInformation() != null) && Const.ciValidation(dbh.getContactInformation()).equals("")) {
                            llContactInfo.setVisibility(View.GONE);
                        }
                        if (dbh.getCareerObjective() != null) {
                            llCareerObjective.setVisibility(View.GONE);
                        }
                        if ((dbh.getDeclaration() != null) && Const.deValidation(dbh.getDeclaration())) {
                            llDeclaration.setVisibility(View.GONE);
                        }
                        if ((dbh.getEducationDetails() != null) && dbh.getEducationDetails().size() > 0) {
                            llEducationQualification.setVisibility(View.GONE);
                        }
                        if (dbh.getLanguages() != null && dbh.getLanguages().size() > 0) {
                            llLanguage.setVisibility(View.GONE);
                        }
                        builder.setView(v);
                        // Enter Now opens NewProfile for this profile so the missing sections can
                        // be filled in; Cancel just closes the dialog.
                        builder.setPositiveButton("Enter Now", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intentNP = new Intent(ManageProfile.this, NewProfile.class);
                                Bundle mBundle = new Bundle();
                                mBundle.putString("profilename", contactInfo.get(p).getName());
                                intentNP.putExtras(mBundle);
                                startActivity(intentNP);
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        });
                        builder.show();
                    } else {
                        // On API 23 and above the resume path needs storage permission; code 200
                        // lets onRequestPermissionsResult open SelectResume once granted.
                        if (Build.VERSION.SDK_INT > 22) {
                            // Read before the request is made, so it reflects the state from the
                            // previous denial.
                            boolean shouldProvideRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                            if (ContextCompat.checkSelfPermission(ManageProfile.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                                requestPermissions(permissions, 200);
                                // If a result has come back at least once and the system would not
                                // show a rationale, the app settings dialog is shown on top of the
                                // request.
                                if (!shouldProvideRationale && spm.getAppPermissionCount() > 0) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ManageProfile.this);
                                    builder.setMessage("We need storage permission to save your resume. So you can go to app setting page and turn on the storage permission.")
                                            .setCancelable(false)
                                            .setPositiveButton("Yes, Take me there", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // Opens this app's details page in system settings,
                                                    // where storage permission can be turned on by hand.
                                                    Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                    i.setData(Uri.fromParts("package", getPackageName(), null));
                                                    startActivityForResult(i, 105);
                                                }
                                            })
                                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }
                            } else {
                                Intent intentCreateResume = new Intent(ManageProfile.this, SelectResume.class);
                                startActivity(intentCreateResume);
                            }
                        } else {
                            Intent intentCreateResume = new Intent(ManageProfile.this, SelectResume.class);
                            startActivity(intentCreateResume);
                        }
                    }
                }
            });

            // Tapping the row body opens the profile for editing, exactly like the View item in
            // the row menu.
            personViewHolder.rlView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int p = Integer.parseInt(view.getTag().toString());
                    Const.profileId = contactInfo.get(p).getId();
                    Intent intentEditProfile = new Intent(ManageProfile.this, NewProfile.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("profilename", contactInfo.get(p).getName());
                    intentEditProfile.putExtras(mBundle);
                    startActivity(intentEditProfile);
                }
            });

            // The popup is anchored to the menu icon and offers view, rename and delete for the
            // tagged row.
            personViewHolder.rlMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final int p = Integer.parseInt(view.getTag().toString());
                    PopupMenu popup = new PopupMenu(ManageProfile.this, personViewHolder.imgMenu);
                    popup.getMenuInflater().inflate(R.menu.profile, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item.getItemId() == R.id.view) {
                                Const.profileId = contactInfo.get(p).getId();
                                Intent intentEditProfile = new Intent(ManageProfile.this, NewProfile.class);
                                Bundle mBundle = new Bundle();
                                mBundle.putString("profilename", contactInfo.get(p).getName());
                                intentEditProfile.putExtras(mBundle);
                                startActivity(intentEditProfile);
                            } else if (item.getItemId() == R.id.rename) {
                                try {
                                    // Exceptions thrown while building the rename dialog are only
                                    // printed, leaving the list unchanged.
                                    renameProfile(p);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (item.getItemId() == R.id.delete) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(ManageProfile.this);
                                builder.setMessage("Are you sure you want to delete profile?");
                                builder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Deletes by the id in listProfile, the list the adapter
                                        // was built from, then rebuilds the list so the row
                                        // disappears and the empty note appears if none remain.
                                        Const.profileId = listProfile.get(p).getId();
                                        dbh.deleteProfile(listProfile.get(p).getId());
                                        setAdapter();
                                    }
                                });
                                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                builder.show();
                            }
                            // Returning false reports the item as not consumed by this listener,
                            // whichever action ran.
                            return false;
                        }
                    });
                    popup.show();
                }
            });

        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        /**
         * Looks up each row view once per inflated item so binding can reuse them as rows scroll.
         */
        public class PersonViewHolder extends RecyclerView.ViewHolder {
            CardView cv;
            TextView txtName;
            TextView txtEmail;
            TextView txtPhone;
            RelativeLayout rlMenu;
            RelativeLayout rlCreateResume;
            ImageView imgProfilePic;
            ImageView imgMenu;
            RelativeLayout rlView;

            PersonViewHolder(View itemView) {
                super(itemView);
                cv = itemView.findViewById(R.id.cv);
                txtName = itemView.findViewById(R.id.txt_name);
                txtEmail = itemView.findViewById(R.id.txt_email);
                txtPhone = itemView.findViewById(R.id.txt_phone);
                rlMenu = itemView.findViewById(R.id.rl_menu);
                rlCreateResume = itemView.findViewById(R.id.rl_create_resume);
                imgProfilePic = itemView.findViewById(R.id.img_profile_pic);
                imgMenu = itemView.findViewById(R.id.img_menu);
                rlView = itemView.findViewById(R.id.rl_view);
            }
        }
    }

    /**
     * Supplies the import guide pages: a heading, a subheading and an image per position, taken
     * from the arrays given to it and from the activity's helpImg.
     */
    public class CustomViewPagerAdapter extends PagerAdapter {
        Context context;
        LayoutInflater inflater;
        String[] headTextArray, subTextArray;

        /* Constructor */
        public CustomViewPagerAdapter(Context context, String[] headTextArray, String[] subTextArray) {
            this.context = context;
            this.headTextArray = headTextArray;
            this.subTextArray = subTextArray;
        }

        @Override
        public int getCount() {
            // Page count equals the number of headings, so subTextArray and helpImg must have at
            // least as many entries.
            return headTextArray.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so a plain identity check
            // matches a view to its key.
            return view == object;
        }

        /**
         * Each page is inflated, filled from the arrays at its position, added to the container
         * and returned as its own key.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.item_user_guide_pager, container, false);

            TextView textView = itemView.findViewById(R.id.txt_guide);
            TextView subTextView = itemView.findViewById(R.id.sub_txt_guide);
            ImageView imageView = itemView.findViewById(R.id.guide_image);
            imageView.setImageResource(helpImg[position]);
            textView.setText(headTextArray[position]);
            subTextView.setText(subTextArray[position]);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the root of the page layout to be a RelativeLayout; removing the
            // view releases the page ViewPager no longer keeps.
            container.removeView((RelativeLayout) object);
        }
    }
}
