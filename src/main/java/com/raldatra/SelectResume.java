/*
 * Shows resume templates fetched from the server in a ViewPager, lets the user page through them,
 * preview a template's PDF, and create a resume from the chosen one. onCreate sends the list
 * request, and onAsyncTaskCompleted(action, result) fills arrData and binds the adapter. posPager
 * is the shared index into arrData; the arrows, swipes, preview and create steps all read it.
 * Preview opens a cached PDF from the temp directory, or downloads it first and opens it in the
 * single-argument callback. Creating a resume runs in order: the menu item sets the URL and
 * section flags, createResume uploads the picture and signature, onAsyncTaskCompletedImage sends
 * the create request, and its result opens the title dialog, which renames the PDF and moves on to
 * ViewResume.
 */
package com.raldatra;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldatra.api.Functions;
import com.raldatra.api.NetworkRequestManager;
import com.raldatra.api.NetworkRequestManagerImage;
import com.raldatra.api.SaveImageInDirectory;
import com.raldatra.classes.AllData;
import com.raldatra.classes.FlagCheckResumeFields;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the callback target for the list and create requests, the image upload, the PDF download
 * and pager taps, so each of those async tasks reports back into this one activity.
 */
public class SelectResume extends AppCompatActivity implements NetworkRequestManagerImage.NetworkRequestManagerImageCallback, NetworkRequestManager.NetworkRequestManagerCallback, SaveImageInDirectory.SaveImageInDirectoryCallback, ViewPagerAdapter.pagerOnClick {
    ImageView imgPrev, imgNext,imgPreview;
    ViewPager vpResumeList;
    LinearLayout llLoading, llPrev, llNext;
    ArrayList<Functions> arrData;
    ViewPagerAdapter adapter;
    /**
     * Index of the selected template in arrData and of the pager page; it must stay below
     * arrData.size() whenever setField or the preview reads it.
     */
    int posPager = 0;
    TextView txtLoadingTitle, txtSelectedResume, txtResumeTitle, txtResumeDescription;
    NetworkRequestManager createRequest;
    /**
     * strResumeName holds the timestamped default name until the title dialog replaces it;
     * strResumeUrl is set when Select is tapped and is read later by the create request.
     */
    String strResumeName = "", strResumeUrl = "";
    FlagCheckResumeFields flagCheckResumeFields;
    AllData data;
    /**
     * Kept as a field so the dialog's own add button can dismiss it.
     */
    AlertDialog adCreateResume;
    RelativeLayout rlMain,rlTop,rlBottom;
    Toolbar mToolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_resume);
        Const.getStatusbar(this);
        Const.showBannerAd(this, findViewById(R.id.adView));
        vpResumeList = findViewById(R.id.vp_resume_list);
        llLoading = findViewById(R.id.ll_loading);
        llPrev = findViewById(R.id.ll_prev);
        llNext = findViewById(R.id.ll_next);
        rlTop=findViewById(R.id.rl_top);
        rlMain=findViewById(R.id.rl_main);
        rlBottom=findViewById(R.id.rl_bottom);
        imgPrev = findViewById(R.id.img_prev);
        imgNext = findViewById(R.id.img_next);
        imgPreview = findViewById(R.id.img_preview);
        txtLoadingTitle = findViewById(R.id.txt_loading_title);
        txtSelectedResume = findViewById(R.id.txt_selected_resume);
        txtResumeTitle = findViewById(R.id.txt_resume_title);
        txtResumeDescription = findViewById(R.id.txt_resume_description);
        //get toolbar
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("Select Resume");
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


        // Previous arrow: steps back one page and wraps from the first template to the last, e.g.
        // with 5 templates posPager 0 becomes 4. Nothing moves when the network check fails.
        llPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (Functions.isNetworkAvailable(SelectResume.this)) {
                        // setField runs after setCurrentItem so the counter and texts follow the
                        // new page.
                        if (posPager > 0) {
                            posPager--;
                            vpResumeList.setCurrentItem(posPager);
                            setField();
                        } else {
                            posPager = arrData.size() - 1;
                            vpResumeList.setCurrentItem(posPager);
                            setField();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Next arrow: mirror of the previous arrow, wrapping from the last template to the first,
        // e.g. with 5 templates posPager 4 becomes 0.
        llNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (Functions.isNetworkAvailable(SelectResume.this)) {
                        if (posPager < arrData.size() - 1) {
                            posPager++;
                            vpResumeList.setCurrentItem(posPager);
                            setField();
                        } else {
                            posPager = 0;
                            vpResumeList.setCurrentItem(posPager);
                            setField();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Preview tap: opens the selected template's PDF from the temp directory if it is already
        // there, otherwise downloads it and lets onAsyncTaskCompleted(String) open it.
        imgPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (Functions.isNetworkAvailable(SelectResume.this)) {
                        File tempDir = new File(Environment.getExternalStorageDirectory() + Const.directory_resume
                                + Const.directory_resume_image_temp);
                        // The file name comes from the server's pdf field for the current
                        // template, so it is checked against the temp directory before use.
                        File f = new File(Environment.getExternalStorageDirectory() + Const.directory_resume
                                + Const.directory_resume_image_temp, arrData.get(posPager).getPdf());

                        // A name that resolves outside the temp directory, such as one with "..",
                        // ends the tap with nothing opened.
                        if (!isInsideDirectory(tempDir, f)) {
                            return;
                        }

                        if (f.exists()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {

                                Uri pdfUri = FileProvider.getUriForFile(
                                        getApplicationContext(),
                                        "com.raldatra.fileProvider", f);
                                intent.setDataAndType(pdfUri, "application/pdf");
                                // Lets the receiving PDF viewer read the content URI without
                                // storage permission of its own.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            } else {
                                intent.setDataAndType(Uri.fromFile(f), "application/pdf");
                            }
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(SelectResume.this, "No Application available to view pdf", Toast.LENGTH_LONG).show();
                            }
                        } else {

                            // Download path: the loading view stays up until the download callback
                            // hides it.
                            if (Functions.isNetworkAvailable(SelectResume.this)) {
                                txtLoadingTitle.setText("Resume Loading...");
                                llLoading.setVisibility(View.VISIBLE);
                                new SaveImageInDirectory(SelectResume.this, Const.apiImageUrl, arrData.get(posPager).getPdf()).execute();

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Initial list request; the loading view shows only when online, but the request is sent
        // either way and its result arrives in onAsyncTaskCompleted with ActionResumeList.
        try {
            arrData = new ArrayList<>();

            if (Functions.isNetworkAvailable(SelectResume.this)) {
                txtLoadingTitle.setText("Resume Loading...");
                llLoading.setVisibility(View.VISIBLE);
            }
            // The request carries a single placeholder parameter, so the parameter map is never
            // empty.
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("test", "");
            new NetworkRequestManager(this, Const.apiGetResumeList, hashMap, "", Const.ActionResumeList).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles both the template list and the create-resume result, told apart by the action string
     * passed when each NetworkRequestManager was built.
     */
    @Override
    public void onAsyncTaskCompleted(String action, String result) {
        if (action.equals(Const.ActionResumeList)) {
            // Rebuilt on every list result, so a repeated response replaces the templates instead
            // of adding to them.
            arrData = new ArrayList<>();
            try {
                JSONObject json = new JSONObject(result);
                JSONArray jsonArray = json.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject j = jsonArray.getJSONObject(i);
                    Functions functions = new Functions();
                    // getString throws if any field is missing, which jumps to the catch below, so
                    // a single incomplete entry stops the parse and no adapter is set.
                    functions.setId(j.getString("id"));
                    functions.setName(j.getString("name"));
                    functions.setDescription(j.getString("description"));
                    functions.setImage(j.getString("image"));
                    functions.setPdf(j.getString("pdf"));
                    functions.setLink(j.getString("link"));
                    functions.setDatetime(j.getString("datetime"));
                    arrData.add(functions);
                }
                llLoading.setVisibility(View.GONE);
                // Fills the counter and texts for posPager (0 on first load) before the pager is
                // bound.
                setField();
                adapter = new ViewPagerAdapter(this, arrData);
                vpResumeList.setAdapter(adapter);
                // Keeps posPager in step with swipes, so the arrows, preview and Select all act on
                // the page the user sees.
                vpResumeList.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Swipes never wrap; only the arrow buttons jump between the ends.
                        posPager = position;
                        setField();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            } catch (Exception e) {
                // Hiding the loading view here keeps a failed parse from leaving the spinner on
                // screen.
                e.printStackTrace();
                llLoading.setVisibility(View.GONE);
            }
        } else {
            // Any other action is the create-resume result. At that point the PDF is saved under
            // the default name, and the user is asked for a title. An empty result means no PDF
            // came back, and the templates show again.
            llLoading.setVisibility(View.GONE);
            setSupportActionBar(mToolbar);
            // An empty result is treated as a failed create: the template screen hidden by
            // createResume is shown again and no title dialog opens.
            if (result.equals("")) {
                rlMain.setVisibility(View.VISIBLE);
                Toast.makeText(this, "Resume could not be created", Toast.LENGTH_LONG).show();
                return;
            }

            dialogCreateResume();
        }

    }

    /**
     * Returns true only if f, after resolving "..", "." and symbolic links, lies under dir; any
     * IOException from resolving counts as outside.
     */
    private boolean isInsideDirectory(File dir, File f) {
        try {
            String dirPath = dir.getCanonicalPath();
            // Appending the separator stops a sibling with a shared prefix from passing, e.g. dir
            // /x/temp would otherwise accept /x/temp2/a.pdf.
            if (!dirPath.endsWith(File.separator)) {
                dirPath = dirPath + File.separator;
            }
            return f.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Shows a 1-based counter and the current template's name and description, e.g. posPager 2 of
     * 10 templates shows "3/10"; it needs posPager to be a valid index into arrData.
     */
    public void setField() {
        txtSelectedResume.setText((posPager + 1) + "/" + arrData.size());
        txtResumeTitle.setText(arrData.get(posPager).getName());
        txtResumeDescription.setText(arrData.get(posPager).getDescription());
    }

    /**
     * Download-finished callback from SaveImageInDirectory; the imageUri argument is not read, and
     * the file is looked up again from the temp directory.
     */
    @Override
    public void onAsyncTaskCompleted(String imageUri) {
        llLoading.setVisibility(View.GONE);

        File tempDir = new File(Environment.getExternalStorageDirectory() + Const.directory_resume
                + Const.directory_resume_image_temp);
        // Uses posPager as it is when the download ends, so if the user changed page meanwhile,
        // the current page's PDF is the one checked.
        File f = new File(Environment.getExternalStorageDirectory() + Const.directory_resume
                + Const.directory_resume_image_temp, arrData.get(posPager).getPdf());

        // When the file is still missing after the download, only the loading view is hidden and
        // nothing opens.
        if (isInsideDirectory(tempDir, f) && f.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {

                Uri pdfUri = FileProvider.getUriForFile(
                        getApplicationContext(),
                        "com.raldatra.fileProvider", f);

                intent.setDataAndType(pdfUri, "application/pdf");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            } else {
                intent.setDataAndType(Uri.fromFile(f), "application/pdf");
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(SelectResume.this, "No Application available to open pdf file", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Reuses the shared done menu and renames its first item to "Select" for this screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done_menu, menu);
        menu.getItem(0).setTitle("Select");
        return true;
    }

    /**
     * Select: builds the create URL from the current template's link, then either asks which
     * sections to include or, for profile status 1, creates the resume right away; any other
     * status does nothing.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done) {
            // With no templates loaded there is no posPager entry to build a URL from, so Select
            // does nothing.
            if (arrData.size() > 0) {
                // Template link plus a fixed device=0 query; stored in the field because the
                // request using it is only sent after the image upload finishes.
                strResumeUrl = Const.apiCreateResume + arrData.get(posPager).getLink() + "?device=0";

                final DatabaseHelper dbHelper = new DatabaseHelper(SelectResume.this);
                int status = Const.checkProfileStatus(SelectResume.this);
                // Status 0 opens a section chooser; sections with no stored entries are unchecked
                // and disabled so they cannot be included.
                if (status == 0) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setCancelable(false);
                    LayoutInflater inflater = getLayoutInflater();
                    final View dialogView = inflater.inflate(R.layout.dialog_check_field_create_resume, null);
                    final CheckBox cbworkExperience = dialogView.findViewById(R.id.cb_work_experience);
                    final CheckBox cbProjects = dialogView.findViewById(R.id.cb_projects);
                    final CheckBox cbSkills = dialogView.findViewById(R.id.cb_skills);
                    final CheckBox cbAchievements = dialogView.findViewById(R.id.cb_achievements);
                    final CheckBox cbHobby = dialogView.findViewById(R.id.cb_hobby);
                    final CheckBox cbStrength = dialogView.findViewById(R.id.cb_strength);
                    final CheckBox cbReferences = dialogView.findViewById(R.id.cb_references);
                    // Each getter is called twice, once for the null check and once for the size,
                    // so a section counts as empty when its list is null or has no items.
                    if (dbHelper.getWorkExperience() == null || dbHelper.getWorkExperience().size() == 0) {
                        cbworkExperience.setChecked(false);
                        cbworkExperience.setEnabled(false);
                    }
                    if (dbHelper.getProjectDescription() == null || dbHelper.getProjectDescription().size() == 0) {
                        cbProjects.setChecked(false);
                        cbProjects.setEnabled(false);
                    }
                    if (dbHelper.getSkills() == null || dbHelper.getSkills().size() == 0) {
                        cbSkills.setChecked(false);
                        cbSkills.setEnabled(false);
                    }
                    if (dbHelper.getAchievements() == null || dbHelper.getAchievements().size() == 0) {
                        cbAchievements.setChecked(false);
                        cbAchievements.setEnabled(false);
                    }
                    if (dbHelper.getHobby() == null || dbHelper.getHobby().size() == 0) {
                        cbHobby.setChecked(false);
                        cbHobby.setEnabled(false);
                    }
                    if (dbHelper.getStrength() == null || dbHelper.getStrength().size() == 0) {
                        cbStrength.setChecked(false);
                        cbStrength.setEnabled(false);
                    }
                    if (dbHelper.getReferences() == null || dbHelper.getReferences().size() == 0) {
                        cbReferences.setChecked(false);
                        cbReferences.setEnabled(false);
                    }
                    // Copies the checkbox states into the flags that the image callback later
                    // passes to Const.getHashMap, then starts creation.
                    dialog.setPositiveButton("Create Resume", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            flagCheckResumeFields = new FlagCheckResumeFields();
                            flagCheckResumeFields.setWork_experience(cbworkExperience.isChecked());
                            flagCheckResumeFields.setProjects(cbProjects.isChecked());
                            flagCheckResumeFields.setSkills(cbSkills.isChecked());
                            flagCheckResumeFields.setAchievements(cbAchievements.isChecked());
                            flagCheckResumeFields.setHobby(cbHobby.isChecked());
                            flagCheckResumeFields.setReferences(cbReferences.isChecked());
                            flagCheckResumeFields.setStrength(cbStrength.isChecked());
                            createResume();

                        }
                    });
                    // Not Now only closes the dialog; no request is sent and the flags from an
                    // earlier run are left as they were.
                    dialog.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
                    dialog.setView(dialogView);
                    dialog.show();
                } else if (status == 1) {
                    // Status 1 skips the chooser and sends every optional section as excluded.
                    flagCheckResumeFields = new FlagCheckResumeFields();
                    flagCheckResumeFields.setWork_experience(false);
                    flagCheckResumeFields.setProjects(false);
                    flagCheckResumeFields.setSkills(false);
                    flagCheckResumeFields.setAchievements(false);
                    flagCheckResumeFields.setHobby(false);
                    flagCheckResumeFields.setReferences(false);
                    flagCheckResumeFields.setStrength(false);
                    createResume();
                }
            }
        }
        // The super call runs for every item, including after handling Select.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called through the pagerOnClick interface; toggles the top and bottom bars with slide
     * animations, and pos is not read.
     */
    @Override
    public void onClick(int pos) {
        // Visibility changes only in onAnimationEnd, so during a hide animation the bars still
        // report VISIBLE and another tap starts the hide again.
        if(rlTop.getVisibility()==View.VISIBLE){
            Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_hide1);
            Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_hide2);
            rlTop.startAnimation(animation1);
            rlBottom.startAnimation(animation2);
            animation1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hiding is deferred to the animation's end so the bar stays drawn while it
                    // slides out.
                    rlTop.setVisibility(View.GONE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            animation2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rlBottom.setVisibility(View.GONE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }else {
            // Show branch: the bars are still GONE while sliding in and become VISIBLE when each
            // animation ends.
            Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_show1);
            Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_show2);
            rlTop.startAnimation(animation1);
            rlBottom.startAnimation(animation2);
            animation1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rlTop.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            animation2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rlBottom.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Starts the create flow; it expects strResumeUrl and flagCheckResumeFields to be set by
     * onOptionsItemSelected, and sets strResumeName and data for the callbacks that follow.
     */
    public void createResume() {
        // Offline, as for the preview, the message shows and the templates stay.
        if (!Functions.isNetworkAvailable(SelectResume.this))
            return;
        try {
            // Default name is "Resume_" followed by year, month, day, hour, minute and second
            // joined by hyphens, so two creates within the same second get the same name.
            strResumeName = "Resume_" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(Calendar.getInstance().getTime());
            txtLoadingTitle.setText("Creating Resume...");
            llLoading.setVisibility(View.VISIBLE);
            mToolbar.setTitle("Creating resume...");
            setSupportActionBar(mToolbar);
            // Hides the template screen while creating; onAsyncTaskCompleted shows it again only
            // on an empty result.
            rlMain.setVisibility(View.GONE);
            mToolbar.setVisibility(View.VISIBLE);
            data = Const.getAllData(SelectResume.this);
            HashMap<String, String> hashMap = new HashMap<>();

            // Always two entries, picture first and signature second; a missing file is sent as ""
            // so each keeps its position.
            ArrayList<String> images = new ArrayList<String>();
            File file = new File(data.getContactInformation().getPicture());
            if (file.exists()) {
                images.add(data.getContactInformation().getPicture());
            } else {
                images.add("");
            }
            File sig = new File(data.getContactInformation().getSignature());
            if (sig.exists()) {
                images.add(data.getContactInformation().getSignature());
            } else {
                images.add("");
            }
            // Upload result comes back in onAsyncTaskCompletedImage, which sends the actual create
            // request.
            new NetworkRequestManagerImage(SelectResume.this, hashMap, images).execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAsyncTaskCompletedImage(String action, String result) {
        try {
            // Combines the upload result with the chosen section flags and the profile data into
            // the request parameters; strResumeName goes with it, and the response returns to
            // onAsyncTaskCompleted under ActionCreateResume.
            createRequest = new NetworkRequestManager(SelectResume.this, strResumeUrl, Const.getHashMap(result, flagCheckResumeFields, data), strResumeName, Const.ActionCreateResume);
            createRequest.execute();
        } catch (Exception e) {
            // A failed upload gives no JSON; it ends as a create request that gave no PDF.
            e.printStackTrace();
            onAsyncTaskCompleted(Const.ActionCreateResume, "");
        }
    }

    /**
     * Asks for a title for the new PDF, prefilled with the default name; the dialog cannot be
     * cancelled and closes only through its add button when a usable title is given.
     */
    public void dialogCreateResume() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SelectResume.this);
        builder.setTitle("Enter Resume Title");
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_enter_resume_title, null);
        final EditText edtTitle = view.findViewById(R.id.edt_lang);
        RelativeLayout rlAdd = view.findViewById(R.id.rl_add);
        edtTitle.setText(strResumeName);
        builder.setView(view);
        rlAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> allResumeFiles = new ArrayList<String>();
                // Folder for the current profile's PDFs; cFile is the file just created under the
                // default name.
                File root = new File(Environment.getExternalStorageDirectory() + Const.directory_pdf + Const.profileName + "/");
                File cFile = new File(Environment.getExternalStorageDirectory() + Const.directory_pdf + Const.profileName + "/", strResumeName + ".pdf");

                if (root.exists())
                {
                    // Collects the names of every other PDF in the folder, without the extension,
                    // to catch duplicate titles.
                    File list[] = root.listFiles();
                    for (int i = 0; i < list.length; i++)
                    {
                        // The new file is left out so that keeping the default title is not
                        // reported as a duplicate.
                        if(!list[i].getAbsolutePath().equals(cFile.getAbsolutePath())) {
                            if (list[i].getAbsolutePath().endsWith(".pdf")) {
                                try {
                                    String name =list[i].getName();
                                    // Cuts the four characters of ".pdf", e.g. "MyCV.pdf" gives
                                    // "MyCV".
                                    name = name.substring(0, name.length() - 4);
                                    allResumeFiles.add(name);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                // Title is trimmed first, so a title of only spaces counts as empty.
                if (edtTitle.getText().toString().trim().length() > 0) {
                    // Exact, case-sensitive match against the other PDFs' names.
                    if (!allResumeFiles.contains(edtTitle.getText().toString().trim())) {
                        File file = new File(Environment.getExternalStorageDirectory() + Const.directory_pdf + Const.profileName + "/", edtTitle.getText().toString().trim() + ".pdf");
                        // Second check on the file itself, which still catches a clash when the
                        // folder listing was skipped because root did not exist.
                        if (file.exists() && !file.getAbsolutePath().equals(cFile.getAbsolutePath())) {
                            Toast.makeText(SelectResume.this, "Resume name already exist", Toast.LENGTH_LONG).show();
                        } else if (!file.getAbsolutePath().equals(cFile.getAbsolutePath()) && !cFile.renameTo(file)) {
                            // The file is renamed only when the title differs from the default.
                            // A title it can't be renamed to leaves the dialog open.
                            Toast.makeText(SelectResume.this, "Resume can't be saved with this name", Toast.LENGTH_LONG).show();
                        } else {
                            // The dialog closes only once the title is taken.
                            adCreateResume.dismiss();
                            // Only after a rename succeeds, or the default title is kept, does the
                            // name change and the flow move on.
                            strResumeName = edtTitle.getText().toString().trim();
                            Toast.makeText(SelectResume.this, "resume has been saved successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(SelectResume.this, ViewResume.class);
                            Bundle bundle = new Bundle();
                            // Marks the ViewResume launch as coming from a new creation; finish
                            // removes this screen from the back stack.
                            bundle.putString("create", "true");
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();

                        }
                    } else {
                        Toast.makeText(SelectResume.this, "Resume name already exist", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(SelectResume.this, "Enter Resume name", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Created before show and after the listener is attached; the listener reads the field
        // when tapped, by which time it is set.
        adCreateResume = builder.create();
        adCreateResume.setCancelable(false);
        adCreateResume.show();
    }

}
