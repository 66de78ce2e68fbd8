/*
 * Shows and edits the contact section of a resume, held in the static draft Const.tempCi.
 * onCreateView loads that draft from DatabaseHelper unless a rebuilt tab already has one, fills
 * the form from it, and attaches listeners that write edits, gender and marital status back into
 * it. Profile pictures and signatures follow one chain of callbacks: a click sets imageKind,
 * storage permission is asked for above API 22, an image picker opens, onActivityResult copies the
 * result into the scratch file mFileTemp, startCropImage launches CropImage, and the crop result
 * is scaled and saved as a JPEG named with Const.profileId under the resume directory. A signature
 * can also be drawn in a dialog and saved to that same path. Nothing may change imageKind between
 * the click and the crop result, because both later steps read it again.
 */
package com.raldatra;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldatra.classes.CareerObjective;
import com.raldatra.classes.ContactInformation;
import com.raldatra.crop.CropImage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Acts as the shared TextWatcher for nine fields: website, LinkedIn, religion, marital status
 * text, city, state, country, pincode and address. Name, date of birth, email and phone each get
 * their own CustomWatcher instead.
 */
public class ContactInfoTab extends Fragment implements TextWatcher{
    /**
     * Scratch file that every picked or re-encoded image is copied into before cropping; its path
     * is what CropImage is given. It is set in onCreateView, on external storage when that is
     * mounted and otherwise in the app's files directory.
     */
    File mFileTemp;
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Request code for the crop activity, kept apart from the picker codes 1, 2, 11 and 22 that
     * onActivityResult also switches on.
     */
    public static final int REQUEST_CODE_CROP_IMAGE = 3;
    EditText edtName, edtWebsiteLink, edtLinkedinLink, edtReligion, edtEmail, edtPhone, edtDob, edtMaritalStatus, edtAddress, edtCity, edtState, edtCountry, edtPincode;
    ImageView imgProfilePic, imgSign, imgDob, imgName, imgEmail, imgPhone, imgAddress;
    RelativeLayout rlAddProfilePic, rlRemoveProfilePic, rlProfilePic, rlImportSign, rlSignMainlayout, rlRemoveSignature;
    LinearLayout llSignlayout;
    RadioGroup rgGender, rgMaritalStatus;
    RadioButton rbMale, rbFemale, rbMarried, rbUnmarried;
    TextView txtNote1, txtNote2, txtImportSign;
    /**
     * Measured width of the drawn-signature area, written by that dialog's global layout listener
     * and read by its Ok button to size the bitmap; it holds the value from the most recent layout
     * pass, and 0 before the first one.
     */
    int width = 0;
    DatabaseHelper dbh;
    DatePickerDialog datePickerDialog;
    /**
     * Date the date-of-birth picker opens on and that updateLabel formats; seeded from the stored
     * date or from 1 January 1980.
     */
    Calendar myCalendar;
    DatePickerDialog.OnDateSetListener date;
    // 0 while a profile picture is picked and 1 while a signature is; startCropImage and the crop
    // result branch on it.
    int imageKind = 0;
    /**
     * Full-size canvas bitmap for a drawn signature, created again on every Ok press.
     */
    Bitmap bitmap;
    View signView;
    SingleTouchEventView sv;
    /**
     * File whose image cases 11 and 22 of onActivityResult decode and re-encode into mFileTemp.
     */
    File destination;
    String imgPath;
    /**
     * onRequestPermissionsResult calls updateAppPermissionCount, and both pickers show the
     * settings dialog only when getAppPermissionCount is above 0.
     */
    SharedPreferencesManager spm;
    /**
     * Inflates the form, loads or keeps the draft, copies it into the views and wires every
     * listener. The listeners write into Const.tempCi, so both branches of the load step leave it
     * non-null before any listener is attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_info_tab, container,false);

        try {
            // When external storage is not mounted the scratch file goes to internal storage
            // instead; if building the File throws, the catch leaves mFileTemp as it was.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
            } else {
                mFileTemp = new File(getActivity().getFilesDir(), TEMP_PHOTO_FILE_NAME);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        spm = new SharedPreferencesManager(getActivity());
        rlAddProfilePic = view.findViewById(R.id.rl_add_profile_pic);
        rlRemoveProfilePic = view.findViewById(R.id.rl_remove_profile_pic);
        rlRemoveSignature = view.findViewById(R.id.rl_remove_signature);
        rlProfilePic = view.findViewById(R.id.rl_profile_pic);
        rlImportSign = view.findViewById(R.id.rl_import_sign);
        imgProfilePic = view.findViewById(R.id.profile_pic);
        sv = new SingleTouchEventView(getActivity());
        imgSign = view.findViewById(R.id.sign);
        edtDob = view.findViewById(R.id.dob);
        edtName = view.findViewById(R.id.name);
        edtEmail = view.findViewById(R.id.email);
        edtPhone = view.findViewById(R.id.phone);
        edtAddress = view.findViewById(R.id.address);
        edtMaritalStatus = view.findViewById(R.id.marital_status);
        edtCity = view.findViewById(R.id.city);
        edtState = view.findViewById(R.id.state);
        edtCountry = view.findViewById(R.id.country);
        edtPincode = view.findViewById(R.id.pincode);
        edtLinkedinLink = view.findViewById(R.id.edt_linkedin_link);
        edtWebsiteLink = view.findViewById(R.id.edt_website_link);
        edtReligion = view.findViewById(R.id.edt_religion);
        imgDob = view.findViewById(R.id.img_dob);
        imgName =view.findViewById(R.id.img_name);
        imgEmail = view.findViewById(R.id.img_email);
        imgPhone =view.findViewById(R.id.img_phone);
        imgAddress = view.findViewById(R.id.img_address);
        rgGender = view.findViewById(R.id.gender);
        rbMale = view.findViewById(R.id.male);
        rbFemale =view.findViewById(R.id.female);
        rgMaritalStatus = view.findViewById(R.id.rg_maritalstatus);
        rbMarried = view.findViewById(R.id.rb_married);
        rbUnmarried = view.findViewById(R.id.rb_unmarried);
        txtNote1 = view.findViewById(R.id.txt_note1);
        txtNote2 = view.findViewById(R.id.txt_note2);
        txtImportSign = view.findViewById(R.id.txt_import_sign);

        myCalendar = Calendar.getInstance();
        dbh = new DatabaseHelper(getActivity());
        // Not focusable, so a tap reaches the click listener below and opens the marital status
        // picker instead of the keyboard.
        edtMaritalStatus.setFocusable(false);
        try{
            // A tab rebuilt after rotation keeps its draft, with the unsaved picture and signature.
            if (savedInstanceState == null || Const.tempCi == null) {
                // The database result may be null. The else branch then builds an empty record.
                Const.tempCi = dbh.getContactInformation();
            }
            if(Const.tempCi != null){
                edtName.setText(Const.tempCi.getName());
                edtEmail.setText(Const.tempCi.getEmail());
                edtPhone.setText(Const.tempCi.getPhone());
                edtAddress.setText(Const.tempCi.getAddress());
                edtDob.setText(Const.tempCi.getDob());
                edtCity.setText(Const.tempCi.getCity());
                edtState.setText(Const.tempCi.getState());
                edtCountry.setText(Const.tempCi.getCountry());
                edtPincode.setText(Const.tempCi.getPincode());
                edtLinkedinLink.setText(Const.tempCi.getLinkedinlink());
                edtWebsiteLink.setText(Const.tempCi.getWebsitelink());
                edtReligion.setText(Const.tempCi.getReligion());
                // Runs the validation once on the loaded values so the indicator images and the
                // two notes match the data before any typing; each CustomWatcher repeats this call
                // on later changes.
                Const.setEdittextValidation(edtName, imgName, txtNote1, txtNote2);
                Const.setEdittextValidation(edtEmail, imgEmail, txtNote1, txtNote2);
                Const.setEdittextValidation(edtPhone, imgPhone, txtNote1, txtNote2);
                Const.setEdittextValidation(edtDob, imgDob, txtNote1, txtNote2);

                // Gender 0 checks the male button and any other value the female one, the same 0
                // and 1 the rgGender listener writes back.
                if(Const.tempCi.getGender() == 0){
                    rgGender.check(R.id.male);
                }else{
                    rgGender.check(R.id.female);
                }

                // A stored "Married" checks the married button and is rewritten as
                // Const.arrMaritalStatus[1]; any other value checks unmarried and becomes index 0.
                // The rgMaritalStatus listener uses the same index pairing.
                if(Const.tempCi.getMaritalStatus().equals("Married")){
                    rgMaritalStatus.check(R.id.rb_married);
                    Const.tempCi.setMaritalStatus(Const.arrMaritalStatus[1]);
                }else{
                    rgMaritalStatus.check(R.id.rb_unmarried);
                    Const.tempCi.setMaritalStatus(Const.arrMaritalStatus[0]);
                }

                // A path pointing at a file that no longer exists is cleared from the draft, and
                // the add button shows again instead of an empty image.
                if(!Const.tempCi.getPicture().equals("")){
                    if(!new File(Const.tempCi.getPicture()).exists()){
                        rlRemoveProfilePic.setVisibility(View.GONE);
                        rlAddProfilePic.setVisibility(View.VISIBLE);
                        Const.tempCi.setPicture("");
                    }else{
                        rlAddProfilePic.setVisibility(View.GONE);
                        imgProfilePic.setVisibility(View.VISIBLE);
                        imgProfilePic.setImageBitmap(BitmapFactory.decodeFile(Const.tempCi.getPicture()));
                    }
                }else{
                    rlRemoveProfilePic.setVisibility(View.GONE);
                    rlAddProfilePic.setVisibility(View.VISIBLE);
                }
                // Same check for the signature. A file that exists but does not decode leaves the
                // signature views as the layout set them.
                if(!Const.tempCi.getSignature().equals("")){
                    if(!new File(Const.tempCi.getSignature()).exists()){
                        rlRemoveSignature.setVisibility(View.GONE);
                        Const.tempCi.setSignature("");
                    }else{
                        Bitmap bmp = BitmapFactory.decodeFile(Const.tempCi.getSignature());
                        if(bmp != null){
                            imgSign.setVisibility(View.VISIBLE);
                            txtImportSign.setVisibility(View.GONE);
                            imgSign.setImageBitmap(bmp);
                        }
                    }
                }else{
                    rlRemoveSignature.setVisibility(View.GONE);
                }
            }else{
                Const.tempCi = new ContactInformation();
                // An id of -1 marks a record that was not loaded from the database. Its marital
                // status is the one the layout shows checked.
                Const.tempCi.setId(-1);
                Const.tempCi.setMaritalStatus(Const.arrMaritalStatus[0]);
                // Nothing has been stored yet, so only the add controls show and both remove
                // buttons are hidden.
                rlRemoveProfilePic.setVisibility(View.GONE);
                rlRemoveSignature.setVisibility(View.GONE);
                rlAddProfilePic.setVisibility(View.VISIBLE);
                txtNote1.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // The career objective is loaded here too, and Const.tempCo is replaced only when the
        // database returns one, so a draft already in memory survives an empty table.
        try{
            CareerObjective co = dbh.getCareerObjective();
            if(co != null)
                Const.tempCo = co;
        }catch (Exception e){
            e.printStackTrace();
        }

        rlRemoveProfilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Deletes the saved JPEG and clears the path. The image view becomes invisible
                    // rather than gone, so it still takes its space in the layout.
                    File file = new File(Const.tempCi.getPicture());
                    file.delete();
                    Const.tempCi.setPicture("");
                    rlRemoveProfilePic.setVisibility(View.GONE);
                    rlAddProfilePic.setVisibility(View.VISIBLE);
                    imgProfilePic.setVisibility(View.INVISIBLE);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        rlRemoveSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Deletes the signature JPEG and clears its path; the import prompt text takes
                    // the image's place again.
                    File file = new File(Const.tempCi.getSignature());
                    file.delete();
                    Const.tempCi.setSignature("");
                    rlRemoveSignature.setVisibility(View.GONE);
                    imgSign.setVisibility(View.INVISIBLE);
                    txtImportSign.setVisibility(View.VISIBLE);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        rlProfilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before any permission request or picker starts, because the crop step
                // reached one or two callbacks later reads it then.
                imageKind = 0;
                // Above API 22 the storage permission is checked at run time; at API 22 and below
                // the picker opens straight away.
                if(android.os.Build.VERSION.SDK_INT > 22) {
                    // The rationale flag is read before the request is made. If it is false and at
                    // least one earlier permission result has been counted, the request is
                    // followed by a dialog offering the app's settings page.
                    boolean shouldProvideRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    {
                        final String[] PERMISSIONS_STORAGE = {android.Manifest.permission.READ_EXTERNAL_STORAGE};
                        final int REQUEST_EXTERNAL_STORAGE = 200;
                        // Request code 200 sends the outcome to the picture case of
                        // onRequestPermissionsResult, which opens the picker once permission is
                        // granted.
                        requestPermissions(PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);

                        if(!shouldProvideRationale && spm.getAppPermissionCount() > 0 ) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage("We need storage permission to add your photo in resume. So you can go to app setting page and turn on the storage permission.")
                                    .setCancelable(false)
                                    .setPositiveButton("Yes, Take me there", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                            i.setData(uri);
                                            // Opens this app's details screen in system settings.
                                            // onActivityResult has no case for 105, so coming back
                                            // from that screen changes nothing here.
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
                    }else{
                        Intent intent;
                        // KitKat and later use the document picker limited to openable images;
                        // older versions fall back to ACTION_GET_CONTENT.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.setType("image/*");
                        } else{
                            intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                        }
                        // The picked image comes back as request code 1, which copies it into
                        // mFileTemp and starts the crop.
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
                    }
                }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
                }else {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
                }
            }
        });

        // The stored date is split as day/month/year, the format updateLabel writes: "15/08/1990"
        // gives year 1990, month index 7 and day 15, because Calendar months start at 0. An empty
        // date seeds the picker with 1 January 1980 instead.
        if(Const.tempCi.getDob().length() != 0){
            String dobArr[] = Const.tempCi.getDob().split("/");
            myCalendar.set(Integer.parseInt(dobArr[2]), Integer.parseInt(dobArr[1])-1, Integer.parseInt(dobArr[0]));
        }else{
            myCalendar.set(1980,0,1);
        }
        // Copies the chosen date into myCalendar and rewrites the field, which in turn makes the
        // date-of-birth CustomWatcher revalidate it.
        date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }
        };

        edtDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on every tap, opened on myCalendar, so it starts from the
                // date last chosen or loaded.
                new DatePickerDialog(getActivity(), date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        rlImportSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choice 0 draws a signature in a dialog; choice 1 picks an image file and sends
                // it through the same crop flow as the profile picture, with imageKind set to 1.
                final  CharSequence[] dialogList={"Make Signature","Upload Signature"};
                AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                builder.setItems(dialogList, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(which == 0){
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                            LayoutInflater inflater = getActivity().getLayoutInflater();
                            // The custom title layout carries the clear icon looked up below.
                            final View titleView = inflater.inflate(R.layout.sign_dialog_title, null);
                            alertDialogBuilder.setCustomTitle(titleView);

                            signView = inflater.inflate(R.layout.sign_layout, null);

                            rlSignMainlayout = signView.findViewById(R.id.sign_main_layout);
                            llSignlayout = signView.findViewById(R.id.sign_layout);
                            // The drawing area can only be sized once the dialog has been
                            // measured. It takes the full measured width and half of it as height,
                            // so a 720-pixel-wide layout gives a 720x360 box.
                            rlSignMainlayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // The listener removes itself first, so the sizing runs once
                                    // per dialog and not on every later layout pass.
                                    rlSignMainlayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    width = rlSignMainlayout.getMeasuredWidth();
                                    RelativeLayout.LayoutParams params =
                                            new RelativeLayout.LayoutParams(width, width / 2);
                                    // setMargins takes raw pixels, so these margins are not scaled
                                    // to screen density.
                                    params.setMargins(30, 10, 30, 10);
                                    llSignlayout.setLayoutParams(params);
                                    llSignlayout.setBackgroundColor(Color.parseColor("#CCCCCC"));
                                }
                            });

                            // The clear icon lives in the custom title view, so it is looked up
                            // there rather than in signView.
                            ImageView imgClear = titleView.findViewById(R.id.clear);
                            imgClear.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    sv.clear();
                                }
                            });

                            // One drawing view serves every dialog. A view can have only one
                            // parent, so the Ok, Cancel and dismiss handlers each remove it again;
                            // removing a view that is no longer a child has no effect, so running
                            // more than one of them does no harm.
                            llSignlayout.addView(sv);

                            alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The white fill is drawn under the strokes so the JPEG does
                                    // not get a black background. A 600-pixel-wide layout gives a
                                    // 600x300 bitmap, which is then scaled to 300x150 as an
                                    // uploaded signature is.
                                    bitmap = Bitmap.createBitmap(width,width/2,Bitmap.Config.ARGB_8888);
                                    Canvas c = new Canvas(bitmap);
                                    Paint paint = new Paint();
                                    paint.setColor(Color.WHITE);
                                    c.drawRect(0,0,width,width/2,paint);
                                    // Drawn after the white fill, so the strokes sit on top of it.
                                    sv.draw(c);
                                    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 300, 150, true);
                                    if(scaled != null) {
                                        txtImportSign.setVisibility(View.GONE);
                                        imgSign.setVisibility(View.VISIBLE);
                                        imgSign.setImageBitmap(scaled);
                                        rlRemoveSignature.setVisibility(View.VISIBLE);
                                    }
                                    // The file name joins Const.imgSign and Const.profileId, the
                                    // same path the uploaded-signature branch of onActivityResult
                                    // writes, so a drawn signature and an uploaded one replace
                                    // each other. The path is stored before Const.saveTepImage
                                    // writes the file.
                                    Const.tempCi.setSignature(Environment.getExternalStorageDirectory() + Const.directory_resume + Const.imgSign + Const.profileId + ".jpg");
                                    Const.saveTepImage(scaled, Environment.getExternalStorageDirectory() + Const.directory_resume, Const.tempCi.getSignature());
                                    llSignlayout.removeView(sv);
                                }
                            });
                            alertDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    llSignlayout.removeView(sv);
                                }
                            });
                            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    llSignlayout.removeView(sv);
                                }
                            });
                            alertDialogBuilder.setView(signView);
                            alertDialogBuilder.show();
                        }else if(which == 1){
                            // Set here, before the permission check, for the same reason as
                            // imageKind = 0 for the picture.
                            imageKind = 1;
                            if(android.os.Build.VERSION.SDK_INT > 22) {
                                boolean shouldProvideRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                                {
                                    final String[] PERMISSIONS_STORAGE = {android.Manifest.permission.READ_EXTERNAL_STORAGE};
                                    // Request code 100 sends the outcome to the signature case of
                                    // onRequestPermissionsResult, which opens the picker with
                                    // request code 2.
                                    final int REQUEST_EXTERNAL_STORAGE = 100;
                                    requestPermissions(PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);

                                    if(!shouldProvideRationale && spm.getAppPermissionCount() > 0 ) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        builder.setMessage("We need storage permission to add your signature in resume. So you can go to app setting page and turn on the storage permission.")
                                                .setCancelable(false)
                                                .setPositiveButton("Yes, Take me there", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                                        i.setData(uri);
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
                                }else{
                                    Intent intent;
                                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                        intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                                        intent.setType("image/*");
                                    } else{
                                        intent = new Intent();
                                        intent.setType("image/*");
                                        intent.setAction(Intent.ACTION_GET_CONTENT);
                                    }
                                    // This branch passes request code 1. Cases 1 and 2 of
                                    // onActivityResult run the same copy, and imageKind, still 1,
                                    // keeps the crop and the save on the signature path.
                                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
                                }
                            }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType("image/*");
                                // At API 22 and below the signature picker returns as request code
                                // 2.
                                startActivityForResult(Intent.createChooser(intent, "Select Sign"), 2);
                            } else{
                                Intent intent = new Intent();
                                intent.setType("image/*");
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(Intent.createChooser(intent, "Select Sign"), 2);
                            }
                        }
                    }
                });
                builder.show();
            }
        });

        // The NumberPicker spans every index of Const.arrMaritalStatus and shows its strings. OK
        // only writes the chosen string into the text field, and Cancel does nothing.
        edtMaritalStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Select Marital Status");
                LayoutInflater inflater = getActivity().getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.dialog_select_marital_status, null);
                final NumberPicker npMaritalStatus = dialogView.findViewById(R.id.np_marital_status);
                // Blocks focus on the picker's inner text field, so the value cannot be typed and
                // no keyboard appears.
                npMaritalStatus.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                npMaritalStatus.setMinValue(0);
                npMaritalStatus.setMaxValue(Const.arrMaritalStatus.length - 1);
                npMaritalStatus.setDisplayedValues(Const.arrMaritalStatus);
                builder.setView(dialogView);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // getValue is an index from 0 to length - 1, so it always selects an
                        // existing array entry.
                        edtMaritalStatus.setText(Const.arrMaritalStatus[npMaritalStatus.getValue()]);
                    }
                });
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });


        // Attached after the initial check() calls, so those calls do not reach it; from here on
        // each tap writes 0 for male or 1 for female into the draft.
        rgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.male){
                    Const.tempCi.setGender(0);

                }else{
                    Const.tempCi.setGender(1);
                }
            }
        });
        // Any checked id other than the unmarried button stores index 1.
        rgMaritalStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.rb_unmarried){
                    Const.tempCi.setMaritalStatus(Const.arrMaritalStatus[0]);
                }else{
                    Const.tempCi.setMaritalStatus(Const.arrMaritalStatus[1]);
                }
            }
        });

        // Each of the four fields validated by Const.setEdittextValidation gets its own watcher,
        // tied to its own indicator image.
        edtName.addTextChangedListener(new CustomWatcher(edtName, imgName, txtNote1, txtNote2));
        edtDob.addTextChangedListener(new CustomWatcher(edtDob, imgDob, txtNote1, txtNote2));
        edtEmail.addTextChangedListener(new CustomWatcher(edtEmail, imgEmail, txtNote1, txtNote2));
        edtPhone.addTextChangedListener(new CustomWatcher(edtPhone, imgPhone, txtNote1, txtNote2));
        // Every remaining field shares this fragment as its watcher, whose onTextChanged copies
        // all of them at once.
        edtWebsiteLink.addTextChangedListener(this);
        edtLinkedinLink.addTextChangedListener(this);
        edtReligion.addTextChangedListener(this);
        edtMaritalStatus.addTextChangedListener(this);
        edtCity.addTextChangedListener(this);
        edtState.addTextChangedListener(this);
        edtCountry.addTextChangedListener(this);
        edtPincode.addTextChangedListener(this);
        edtAddress.addTextChangedListener(this);

        return view;
    }

    /**
     * Ties one field to its indicator image and the two note views, and reruns
     * Const.setEdittextValidation on every text change. It does not copy the text into
     * Const.tempCi.
     */
    public class CustomWatcher implements TextWatcher {

        EditText edt;
        ImageView img;
        TextView tv1, tv2;

        public CustomWatcher(EditText edt, ImageView img, TextView tv1, TextView tv2) {
            this.edt = edt;
            this.img = img;
            this.tv1 = tv1;
            this.tv2 = tv2;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every keystroke, after the text has changed, so the validation sees the
            // current value.
            Const.setEdittextValidation(edt, img, tv1, tv2);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }


    /**
     * Writes myCalendar back into the field as day/month/year with two-digit day and month: 5
     * March 1990 becomes "05/03/1990", which is the form the loading code splits on "/".
     */
    public void updateLabel() {
        // SimpleDateFormat is created for each call rather than shared.
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
        edtDob.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Switches on the request code alone and never reads resultCode. A picker result is copied
     * into mFileTemp and starts the crop; the crop result, code 3, is scaled and saved as the
     * picture or the signature, depending on imageKind.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent imageReturnedIntent) {
        switch (requestCode) {
            case REQUEST_CODE_CROP_IMAGE:
                try {
                    // CropImage reports the cropped file in the "image-path" extra. A missing path
                    // ends the handling with the draft and views unchanged.
                    String path = imageReturnedIntent.getStringExtra("image-path");
                    if (path == null)
                        return;
                    if(imageKind == 0){
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        // Scaled to exactly 233x300, the ratio startCropImage asked for, so a
                        // 466x600 crop halves evenly without stretching.
                        bitmap = Bitmap.createScaledBitmap(bitmap,233,300,true);
                        OutputStream fOut = null;
                        File file;
                        try{
                            // The resume directory under external storage is created on the first
                            // save.
                            File root = new File(Environment.getExternalStorageDirectory() + Const.directory_resume);
                            if(!root.isDirectory()){
                                root.mkdirs();
                            }
                            // Named from Const.imgProfile and Const.profileId, so each profile
                            // keeps one picture file and a new crop overwrites it.
                            file = new File(root, Const.imgProfile + Const.profileId + ".jpg");
                        }catch (Exception e){
                            e.printStackTrace();
                            // break leaves the switch at once, so the path update below is
                            // skipped.
                            break;
                        }
                        try{
                            fOut = new FileOutputStream(file);
                            // JPEG at quality 90. A failed write leaves the stored path and the
                            // screen as they were.
                            bitmap.compress(Bitmap.CompressFormat.JPEG,90,fOut);
                            fOut.flush();
                            fOut.close();
                        }catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "picture could not be saved", Toast.LENGTH_SHORT).show();
                            break;
                        }

                        try{
                            // The path is stored only after the write succeeded. The file is then
                            // decoded back, so the view shows what was saved, and a file that does
                            // not decode leaves the views as they were.
                            Const.tempCi.setPicture(Environment.getExternalStorageDirectory() + Const.directory_resume + Const.imgProfile + Const.profileId + ".jpg");
                            bitmap = BitmapFactory.decodeFile(Const.tempCi.getPicture());
                            if(bitmap != null){
                                imgProfilePic.setVisibility(View.VISIBLE);
                                imgProfilePic.setImageBitmap(BitmapFactory.decodeFile(Const.tempCi.getPicture()));
                                rlRemoveProfilePic.setVisibility(View.VISIBLE);
                                rlAddProfilePic.setVisibility(View.GONE);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else if(imageKind == 1){
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        // 300x150 matches the 2:1 crop box, and a drawn signature is scaled to the
                        // same size.
                        bitmap = Bitmap.createScaledBitmap(bitmap, 300, 150, true);
                        OutputStream fOut = null;
                        File file;
                        try{
                            File root = new File(Environment.getExternalStorageDirectory() + Const.directory_resume);
                            if(!root.isDirectory()){
                                root.mkdirs();
                            }
                            // Same file name a drawn signature uses, so whichever is saved last is
                            // the one the draft points to.
                            file = new File(root, Const.imgSign + Const.profileId + ".jpg");
                        }catch (Exception e){
                            e.printStackTrace();
                            break;
                        }
                        try{
                            fOut = new FileOutputStream(file);
                            // A failed write leaves the stored path and the screen as they were
                            // here too.
                            bitmap.compress(Bitmap.CompressFormat.JPEG,90,fOut);
                            fOut.flush();
                            fOut.close();
                        }catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "signature could not be saved", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        try{
                            // The draft points at the new file only once the JPEG has been
                            // written.
                            Const.tempCi.setSignature(Environment.getExternalStorageDirectory() + Const.directory_resume + Const.imgSign + Const.profileId + ".jpg");
                            bitmap = BitmapFactory.decodeFile(Const.tempCi.getSignature());
                            if(bitmap != null) {
                                txtImportSign.setVisibility(View.GONE);
                                imgSign.setVisibility(View.VISIBLE);
                                imgSign.setImageBitmap(bitmap);
                                rlRemoveSignature.setVisibility(View.VISIBLE);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                if(imageReturnedIntent != null){
                    try{
                        // try-with-resources closes both streams before the crop starts, so
                        // CropImage reads a fully written file.
                        try (InputStream input = getActivity().getContentResolver().openInputStream(imageReturnedIntent.getData());
                             FileOutputStream output = new FileOutputStream( mFileTemp )) {
                            copyStream( input, output );
                        }
                        // A failed open or copy throws before this line, so no crop starts on a
                        // partial file.
                        startCropImage();
                    }catch (IOException e){
                        e.printStackTrace();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                break;
            case 11:
                // Decodes the image at destination, re-encodes it as JPEG at quality 100 through
                // an in-memory buffer, writes it to mFileTemp and crops it like a picked file.
                try{
                    Bitmap bmp = BitmapFactory.decodeFile(destination.getAbsolutePath());
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    InputStream inputStream = new ByteArrayInputStream(bytes.toByteArray());
                    FileOutputStream output = new FileOutputStream( mFileTemp );
                    copyStream( inputStream, output );
                    output.close();
                    inputStream.close();
                    startCropImage();
                }catch (IOException e){
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case 2:
                if(imageReturnedIntent != null){
                    try{
                        // Same copy as for the picture; imageKind decides which crop ratio
                        // startCropImage uses.
                        try (InputStream input = getActivity().getContentResolver().openInputStream(imageReturnedIntent.getData());
                             FileOutputStream output = new FileOutputStream( mFileTemp )) {
                            copyStream( input, output );
                        }
                        startCropImage();
                    }catch (IOException e){
                        e.printStackTrace();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                break;
            case 22:
                // Same steps as case 11; the crop that follows still depends on imageKind, not on
                // this request code.
                try{
                    Bitmap bmp = BitmapFactory.decodeFile(destination.getAbsolutePath());
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    InputStream inputStream = new ByteArrayInputStream(bytes.toByteArray());
                    FileOutputStream output = new FileOutputStream( mFileTemp );
                    copyStream( inputStream, output );
                    output.close();
                    inputStream.close();
                    startCropImage();
                }catch (IOException e){
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here, so callers
     * own both; an empty input writes nothing.
     */
    public static void copyStream( InputStream input, OutputStream output ) throws IOException {
        byte[] buffer = new byte[1024]; // Adjust if you want
        int bytesRead;
        while ( ( bytesRead = input.read( buffer ) ) != -1 )
        {
            output.write( buffer, 0, bytesRead );
        }
    }

    /**
     * The aspect extras set the crop box shape: 233:300 for the profile picture and 300:150 for
     * the signature. An imageKind other than 0 or 1 starts nothing.
     */
    private void startCropImage() {
        if(imageKind == 0){
            Intent intent = new Intent(getActivity(), CropImage.class);
            // CropImage is given the scratch file's path, so mFileTemp must already hold the
            // copied image when this runs.
            intent.putExtra("image-path", mFileTemp.getPath());
            intent.putExtra("scale", false);
            intent.putExtra("aspectX", 233);
            intent.putExtra("aspectY", 300);
            // Both image kinds come back under REQUEST_CODE_CROP_IMAGE, and onActivityResult reads
            // imageKind again to tell them apart.
            startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
        }else if(imageKind == 1){
            Intent intent = new Intent(getActivity(), CropImage.class);
            intent.putExtra("image-path", mFileTemp.getPath());
            intent.putExtra("scale", false);
            intent.putExtra("aspectX", 300);
            intent.putExtra("aspectY", 150);
            startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
        }
    }

    /**
     * Routes a permission outcome back to the picker that asked for it: 200 is the picture and 100
     * the signature.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The count grows on every permission result, granted or not, before the request code is
        // examined, and the pickers read it the next time the permission is missing.
        spm.updateAppPermissionCount();
        switch(requestCode) {
            case 200:
                // An empty grantResults array, which Android returns when the request is
                // interrupted, counts as denied.
                boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if(granted) {
                    Intent intent;
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");
                    } else{
                        intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                    }
                    // Opens the picture picker with request code 1, the same route as a direct
                    // click.
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
                }
                break;
            case 100:
                granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if(granted) {
                    Intent intent;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");
                    } else {
                        intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                    }
                    // Opens the signature picker with request code 2, matching the API 22 and
                    // below path.
                    startActivityForResult(Intent.createChooser(intent, "Select Sign"), 2);
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Whichever shared field changed, eight text values are read again, trimmed and stored, so
     * typing " Pune " in the city field stores "Pune". The marital status text field triggers this
     * as well but is not copied here; the radio group listener sets that value.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Const.tempCi.setWebsitelink(edtWebsiteLink.getText().toString().trim());
        Const.tempCi.setLinkedinlink(edtLinkedinLink.getText().toString().trim());
        Const.tempCi.setReligion(edtReligion.getText().toString().trim());
        Const.tempCi.setCity(edtCity.getText().toString().trim());
        Const.tempCi.setState(edtState.getText().toString().trim());
        Const.tempCi.setCountry(edtCountry.getText().toString().trim());
        Const.tempCi.setPincode(edtPincode.getText().toString().trim());
        Const.tempCi.setAddress(edtAddress.getText().toString().trim());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
