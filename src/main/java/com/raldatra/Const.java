/*
 * Keeps the app's shared static state: the current profile, the drafts that the tabs edit, storage
 * paths, server addresses and option lists. Validation helpers check the contact and declaration
 * sections; both the per-field feedback and the profile status check use them. Profile sections
 * come from DatabaseHelper through getAllData into an AllData. saveProfileJson writes that data to
 * a JSON file and readFile rebuilds a new profile from such a file. The same per-section JSON
 * converters also build the parameters of the create-resume request. Because the state is static,
 * any screen that changes profileId or a draft changes it for all other screens.
 */
package com.raldatra;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.raldatra.classes.Achievements;
import com.raldatra.classes.AllData;
import com.raldatra.classes.CareerObjective;
import com.raldatra.classes.ContactInformation;
import com.raldatra.classes.Declaration;
import com.raldatra.classes.EducationQualification;
import com.raldatra.classes.FlagCheckResumeFields;
import com.raldatra.classes.Hobby;
import com.raldatra.classes.Languages;
import com.raldatra.classes.ProjectDescription;
import com.raldatra.classes.References;
import com.raldatra.classes.Skills;
import com.raldatra.classes.Strength;
import com.raldatra.classes.WorkExperience;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shared state, paths, server addresses and helpers of the app. The state is static, so it is
 * the same for every screen.
 */
public class Const {

    // The current profile; every DatabaseHelper section query reads it.
    public static long profileId;
    // Name of the current profile, used as the folder of its resumes.
    public static String profileName;
    // Drafts filled by the tabs and stored by NewProfile.saveData.
    public static ContactInformation tempCi;
    /**
     * Tag 0 marks typed text and n marks the nth objective that CareerObjTab offers. openDialog
     * pre-checks tag - 1, so a typed objective gives -1 and nothing is preselected. The field is
     * null when the career objective field is empty.
     */
    public static CareerObjective tempCo;
    public static Declaration tempDe;

    // Paths, each joined right after Environment.getExternalStorageDirectory().
    public static String directory_resume = "/RaldaTra/";
    /**
     * Static fields are initialized in textual order, so directory_resume must stay declared above
     * this line. If the order were swapped, directory_resume would still be null here and the
     * result would be "nullPdf/".
     */
    public static String directory_pdf = directory_resume + "Pdf/";
    // These two are joined after directory_resume.
    public static String directory_resume_image_temp = "Templates/";
    /**
     * saveProfileJson writes its profile files into this folder.
     */
    public static String directory_resume_profile_temp = "Profiles/";
    // File-name prefixes of a profile's picture and signature, followed by profileId + ".jpg".
    public static String imgProfile = "profile_";
    /**
     * For example, profileId 7 gives the file name "sign_7.jpg".
     */
    public static String imgSign = "sign_";
    /**
     * This is a label string, not a usable file path. It is joined once when the class loads, so a
     * later change to directory_pdf does not reach it.
     */
    public static String savedPath = "Internal storage" + directory_pdf;
    public static String shareText = "Please find my resume attached.";

    // Server addresses. baseUrl comes from the system property raldatra.baseUrl, or is set with
    // setBaseUrl, so it can point at the resume server of stubs/.
    public static String baseUrl;
    public static String apiGetResumeList;
    public static String apiCreateResume;
    public static String apiImageUrl;
    public static String apiUploadImage;
    public static String ActionResumeList = "resumelist";
    public static String ActionCreateResume = "createresume";

    static {
        // This static block runs after the address fields above are declared. Those fields have no
        // initializers, so nothing overwrites what setBaseUrl assigns here. The default is used
        // only when the system property is not set.
        setBaseUrl(System.getProperty("raldatra.baseUrl", "http://localhost:8080/"));
    }

    // Index 0 is unmarried and index 1 married; ContactInfoTab compares with "Married".
    public static String[] arrMaritalStatus = {"Unmarried", "Married"};
    /**
     * The index is zero-based, so month number m is arrMonth[m - 1]. For example, 3 gives "Mar".
     */
    public static String[] arrMonth = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep",
            "Oct", "Nov", "Dec"};
    public static String[] arrDurationOfProject = {"Days", "Weeks", "Months", "Years"};

    // Sets the server address, which must end with "/", and every address built on it.
    public static void setBaseUrl(String url) {
        // The trailing slash is not checked. A base without it would give addresses such as
        // "...hostresume/list". Calling this again recomputes all four derived addresses from the
        // new base.
        baseUrl = url;
        apiGetResumeList = url + "resume/list";
        // The template's link is appended to it.
        apiCreateResume = url + "resume/create/";
        // An image or preview name is appended to it.
        apiImageUrl = url + "resume/files/";
        apiUploadImage = url + "resume/upload";
    }

    // Colours the status bar with the dark primary colour.
    public static void getStatusbar(Activity activity) {
        // setStatusBarColor exists only from API 21. On older versions the call is skipped and the
        // status bar keeps its theme colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        }
    }

    public static void showBannerAd(Activity activity, AdView adView) {
        // Builds an ad request with default settings and starts loading it into adView.
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void dialogWarning(Context c, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle("Warning");
        builder.setMessage(message);
        // A null listener means OK only dismisses the dialog.
        builder.setPositiveButton("OK", null);
        builder.show();
    }

    // Returns the asset at path as text.
    public static String readFromAssets(Context c, String path) throws IOException {
        // open throws IOException when the asset does not exist. readStream closes the stream
        // after reading it and decodes the bytes as UTF-8.
        return readStream(c.getAssets().open(path));
    }

    public static boolean isValidEmail(String email) {
        // TextUtils.isEmpty treats null as empty, so a null email returns false before the matcher
        // runs. matches() requires the whole string to fit the pattern, not just part of it.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private static boolean isValidPhone(String phone) {
        // Patterns.PHONE is lenient. It accepts digits mixed with spaces, dashes, dots and
        // parentheses, with an optional leading + code.
        return !TextUtils.isEmpty(phone) && Patterns.PHONE.matcher(phone).matches();
    }

    // Returns "" when name, email, phone and date of birth are valid, else what is wrong.
    public static String ciValidation(ContactInformation ci) {
        // Each failed check adds its own line. For example, an empty name plus a bad email gives
        // "Enter your name\nEnter a valid email". Name and date of birth are not trimmed here, so
        // a value of only spaces counts as filled.
        String message = "";
        if (TextUtils.isEmpty(ci.getName())) {
            message += "Enter your name\n";
        }
        if (!isValidEmail(ci.getEmail())) {
            message += "Enter a valid email\n";
        }
        if (!isValidPhone(ci.getPhone())) {
            message += "Enter a valid phone number\n";
        }
        if (TextUtils.isEmpty(ci.getDob())) {
            message += "Enter your date of birth\n";
        }
        // trim drops the final newline, so the result is exactly "" when all four checks pass.
        // Callers compare the result with "".
        return message.trim();
    }

    // True when the declaration, its date and its place are filled.
    public static boolean deValidation(Declaration de) {
        // As in ciValidation, a value of only spaces counts as filled. The && chain stops at the
        // first empty field.
        return !TextUtils.isEmpty(de.getDeclaration()) && !TextUtils.isEmpty(de.getDate())
                && !TextUtils.isEmpty(de.getPlace());
    }

    /**
     * For the name, email, phone and date of birth fields of ContactInfoTab: copies the field's
     * text into tempCi, shows the valid or invalid icon, and shows both notes while any of the
     * four fields is invalid.
     */
    public static void setEdittextValidation(EditText edt, ImageView img, TextView note1, TextView note2) {
        // The text is trimmed before it is stored, so these four draft fields never keep leading
        // or trailing spaces. tempCi must be non-null when this runs.
        String text = edt.getText().toString().trim();
        boolean valid;
        // Any EditText that is not name, email or phone falls through to the date of birth branch,
        // so only those four fields should be passed in.
        if (edt.getId() == R.id.name) {
            tempCi.setName(text);
            valid = text.length() > 0;
        } else if (edt.getId() == R.id.email) {
            tempCi.setEmail(text);
            valid = isValidEmail(text);
        } else if (edt.getId() == R.id.phone) {
            tempCi.setPhone(text);
            valid = isValidPhone(text);
        } else {
            tempCi.setDob(text);
            valid = text.length() > 0;
        }
        img.setImageResource(valid ? R.drawable.ic_valid : R.drawable.ic_invalid);
        // The notes depend on all four draft fields, not only the one just edited. For example, a
        // valid name with an empty date of birth still shows both notes.
        int notes = ciValidation(tempCi).equals("") ? View.GONE : View.VISIBLE;
        note1.setVisibility(notes);
        note2.setVisibility(notes);
    }

    /**
     * Status of profileId: 2 when a mandatory section (contact information, career objective,
     * education, languages, declaration) is missing or invalid, checked as ManageProfile's warning
     * dialog checks them; else 0 when an optional section has entries; else 1.
     */
    public static int checkProfileStatus(Context c) {
        // The mandatory checks run first and the || chain stops at the first failure. So a profile
        // that returns 2 never triggers the optional-section queries below.
        DatabaseHelper dbh = new DatabaseHelper(c);
        ContactInformation ci = dbh.getContactInformation();
        Declaration de = dbh.getDeclaration();
        // For the career objective only its presence is checked, not its text. The declaration and
        // contact information are also validated.
        if (ci == null || !ciValidation(ci).equals("") || dbh.getCareerObjective() == null
                || de == null || !deValidation(de) || dbh.getEducationDetails().size() == 0
                || dbh.getLanguages().size() == 0) {
            return 2;
        }
        if (dbh.getWorkExperience().size() > 0 || dbh.getProjectDescription().size() > 0
                || dbh.getSkills().size() > 0 || dbh.getAchievements().size() > 0
                || dbh.getHobby().size() > 0 || dbh.getStrength().size() > 0
                || dbh.getReferences().size() > 0) {
            // Any single optional section with at least one entry is enough to return 0.
            return 0;
        }
        return 1;
    }

    // Every section of profileId.
    public static AllData getAllData(Context c) {
        // Every section is read from a new DatabaseHelper for whatever profileId currently holds.
        // Set profileId before calling this.
        DatabaseHelper dbh = new DatabaseHelper(c);
        AllData data = new AllData();
        data.setContactInformation(dbh.getContactInformation());
        data.setCareerObjective(dbh.getCareerObjective());
        data.setDeclaration(dbh.getDeclaration());
        data.setArrEducationQualification(dbh.getEducationDetails());
        data.setArrWorkExperience(dbh.getWorkExperience());
        data.setArrProjectDescription(dbh.getProjectDescription());
        data.setArrSkillData(dbh.getSkills());
        data.setArrAchievementsData(dbh.getAchievements());
        data.setArrHobbyData(dbh.getHobby());
        data.setArrStrengthData(dbh.getStrength());
        data.setArrLanguageData(dbh.getLanguages());
        data.setArrReference(dbh.getReferences());
        return data;
    }

    /**
     * Writes the profile as one JSON object to <external> + directory_resume +
     * directory_resume_profile_temp + fileName. "profile" is fileName without its extension; the
     * sections that exist follow under "contact_information", "career_objective", "declaration"
     * (objects) and "education", "work_experience", "projects", "skills", "achievements",
     * "hobbies", "strengths", "languages", "references" (arrays). The keys inside are those of
     * the toJson methods below.
     */
    public static void saveProfileJson(Context c, AllData data, String fileName) throws IOException, JSONException {
        JSONObject json = new JSONObject();
        // fileName must contain a '.'. For example, "resume.json" gives "resume". Without a dot,
        // lastIndexOf returns -1 and substring throws before any file is written.
        json.put("profile", fileName.substring(0, fileName.lastIndexOf('.')));
        if (data.getContactInformation() != null) {
            json.put("contact_information", toJson(data.getContactInformation()));
        }
        if (data.getCareerObjective() != null) {
            json.put("career_objective", toJson(data.getCareerObjective()));
        }
        if (data.getDeclaration() != null) {
            json.put("declaration", toJson(data.getDeclaration()));
        }
        // The arrays are always written, even when empty, unlike the three optional objects. Each
        // list must be non-null because the converters iterate it.
        json.put("education", educationToJson(data.getArrEducationQualification()));
        json.put("languages", languagesToJson(data.getArrLanguageData()));
        json.put("work_experience", workToJson(data.getArrWorkExperience()));
        json.put("projects", projectsToJson(data.getArrProjectDescription()));
        json.put("skills", skillsToJson(data.getArrSkillData()));
        json.put("achievements", achievementsToJson(data.getArrAchievementsData()));
        json.put("hobbies", hobbiesToJson(data.getArrHobbyData()));
        json.put("strengths", strengthsToJson(data.getArrStrengthData()));
        json.put("references", referencesToJson(data.getArrReference()));

        // The mkdirs result is ignored; it is false when the folder already exists.
        // FileOutputStream replaces any existing file with the same name.
        File dir = new File(Environment.getExternalStorageDirectory() + directory_resume + directory_resume_profile_temp);
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, fileName));
        // The bytes are written as UTF-8, which matches the decoding in readStream, so readFile
        // reads the text back unchanged.
        out.write(json.toString().getBytes("UTF-8"));
        out.close();
    }

    /**
     * Adds the profile in a file written by saveProfileJson as a new profile with every section,
     * and leaves profileId set to it. Mode 1 means the file is a temporary copy, which is deleted
     * afterwards; mode 0 leaves the file.
     */
    public static void readFile(Context c, File file, int mode) {
        try {
            JSONObject json = new JSONObject(readStream(new FileInputStream(file)));
            DatabaseHelper dbh = new DatabaseHelper(c);
            // The add calls below take no profile id, so the new profile's id is assigned first.
            // If "profile" is missing, getString throws here, before any row is added, and
            // profileId keeps its old value.
            profileId = dbh.addProfile(json.getString("profile"));

            // optJSONObject returns null when the key is absent or holds something other than an
            // object, so a missing section is skipped. In the reads below, optString gives "" and
            // optInt gives 0 for an absent key.
            JSONObject o = json.optJSONObject("contact_information");
            if (o != null) {
                ContactInformation ci = new ContactInformation();
                ci.setName(o.optString("name"));
                ci.setPhone(o.optString("phone"));
                ci.setEmail(o.optString("email"));
                ci.setAddress(o.optString("address"));
                ci.setPincode(o.optString("pincode"));
                ci.setCity(o.optString("city"));
                ci.setState(o.optString("state"));
                ci.setCountry(o.optString("country"));
                // An absent gender becomes 0, which getHashMap later sends as "Male".
                ci.setGender(o.optInt("gender"));
                ci.setMaritalStatus(o.optString("maritalStatus"));
                ci.setDob(o.optString("dob"));
                ci.setLinkedinlink(o.optString("linkedinlink"));
                ci.setWebsitelink(o.optString("websitelink"));
                ci.setReligion(o.optString("religion"));
                ci.setPicture(o.optString("picture"));
                ci.setSignature(o.optString("signature"));
                dbh.addContactInformation(ci);
            }
            o = json.optJSONObject("career_objective");
            if (o != null) {
                CareerObjective co = new CareerObjective();
                co.setCareer_obj_info(o.optString("career_obj_info"));
                // An absent tag becomes 0, the value that marks typed text.
                co.setTag(o.optInt("tag"));
                dbh.addCareerObjective(co);
            }
            o = json.optJSONObject("declaration");
            if (o != null) {
                Declaration de = new Declaration();
                de.setDeclaration(o.optString("declaration"));
                de.setDate(o.optString("date"));
                de.setPlace(o.optString("place"));
                dbh.addDeclaration(de);
            }

            JSONArray a = json.optJSONArray("education");
            // The null check in the loop condition means an absent array runs zero times.
            // getJSONObject throws JSONException when an element is not an object, and that ends
            // the whole import.
            for (int i = 0; a != null && i < a.length(); i++) {
                o = a.getJSONObject(i);
                EducationQualification eq = new EducationQualification();
                eq.setInstitute(o.optString("institute"));
                eq.setQualification(o.optString("qualification"));
                eq.setUniversity(o.optString("university"));
                eq.setPercentage_flag(o.optInt("percentage_flag"));
                eq.setPercentage(o.optString("percentage"));
                eq.setPassing_year_flag(o.optInt("passing_year_flag"));
                eq.setPassing_year(o.optString("passing_year"));
                eq.setFrom_year(o.optString("from_year"));
                eq.setPriority(o.optInt("priority"));
                dbh.addEducationDetails(eq);
            }
            a = json.optJSONArray("work_experience");
            for (int i = 0; a != null && i < a.length(); i++) {
                o = a.getJSONObject(i);
                WorkExperience we = new WorkExperience();
                we.setCompany_name(o.optString("company_name"));
                we.setJob_title(o.optString("job_title"));
                we.setJob_description(o.optString("job_description"));
                we.setStill_work__flag(o.optInt("still_work__flag"));
                we.setFrom_year(o.optString("from_year"));
                we.setTo_year(o.optString("to_year"));
                we.setPriority(o.optInt("priority"));
                dbh.addWorkExperience(we);
            }
            a = json.optJSONArray("projects");
            for (int i = 0; a != null && i < a.length(); i++) {
                o = a.getJSONObject(i);
                ProjectDescription pd = new ProjectDescription();
                pd.setProject_name(o.optString("project_name"));
                pd.setProject_detail(o.optString("project_detail"));
                pd.setRole(o.optString("role"));
                pd.setProject_duration(o.optString("project_duration"));
                pd.setTeam_member(o.optString("team_member"));
                pd.setPriority(o.optInt("priority"));
                dbh.addProjectDescription(pd);
            }
            a = json.optJSONArray("skills");
            for (int i = 0; a != null && i < a.length(); i++) {
                o = a.getJSONObject(i);
                Skills sk = new Skills();
                sk.setSkill_title(o.optString("skill_title"));
                sk.setSkill_detaile(o.optString("skill_detaile"));
                sk.setPriority(o.optInt("priority"));
                dbh.addSkills(sk);
            }
            a = json.optJSONArray("achievements");
            for (int i = 0; a != null && i < a.length(); i++) {
                o = a.getJSONObject(i);
                Achievements ac = new Achievements();
                ac.setAchievement_title(o.optString("achievement_title"));
                ac.setAchievement_detail(o.optString("achievement_detail"));
                ac.setPriority(o.optInt("priority"));
                dbh.addAchievements(ac);
            }
            a = json.optJSONArray("hobbies");
            for (int i = 0; a != null && i < a.length(); i++) {
                o = a.getJSONObject(i);
                Hobby h = new Hobby();
                h.setHobby(o.optString("hobby"));
                h.setPriority(o.optInt("priority"));
                dbh.addHobby(h);
            }
            a = json.optJSONArray("strengths");
            for (int i = 0; a != null && i < a.length(); i++) {
                // Strength entries carry no priority, which matches what strengthsToJson writes.
                Strength s = new Strength();
                s.setStrength(a.getJSONObject(i).optString("strength"));
                dbh.addStrength(s);
            }
            a = json.optJSONArray("languages");
            for (int i = 0; a != null && i < a.length(); i++) {
                o = a.getJSONObject(i);
                Languages l = new Languages();
                l.setLanguage(o.optString("language"));
                l.setPriority(o.optInt("priority"));
                dbh.addLanguages(l);
            }
            a = json.optJSONArray("references");
            for (int i = 0; a != null && i < a.length(); i++) {
                o = a.getJSONObject(i);
                References r = new References();
                r.setRefer_name(o.optString("refer_name"));
                r.setRefer_designation(o.optString("refer_designation"));
                r.setRefer_organization(o.optString("refer_organization"));
                r.setRefer_email(o.optString("refer_email"));
                r.setRefer_phone(o.optString("refer_phone"));
                r.setPriority(o.optInt("priority"));
                dbh.addReferences(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after the try/catch, so a temporary copy is deleted even when the import
        // failed.
        if (mode == 1) {
            file.delete();
        }
    }

    // Writes the drawn signature as a JPEG at path, making dir first.
    public static void saveTepImage(Bitmap bitmap, String dir, String path) {
        try {
            // dir should be the folder that contains path, otherwise the stream may fail for lack
            // of a parent folder. An IOException is printed and no image is kept.
            new File(dir).mkdirs();
            FileOutputStream out = new FileOutputStream(path);
            // 90 is the JPEG quality setting, on a scale from 0 to 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parameters of the create-resume request. uploadResult is the upload answer,
     * {"picture":"<name>","signature":"<name>"}, "" where one is absent. Keys, all strings:
     * name, phone, email, address, pincode, city, state, country, gender ("Male" or "Female"),
     * maritalStatus, dob, linkedinlink, websitelink, religion, picture, signature (the uploaded
     * names), career_objective, declaration, date, place; JSON arrays of objects with the keys
     * of the toJson methods below: education, languages, and only when their flag is set
     * work_experience, projects, skills, achievements, hobbies, strengths, references.
     */
    public static HashMap<String, String> getHashMap(String uploadResult, FlagCheckResumeFields flags, AllData data) throws JSONException {
        HashMap<String, String> params = new HashMap<String, String>();
        ContactInformation ci = data.getContactInformation();
        params.put("name", ci.getName());
        params.put("phone", ci.getPhone());
        params.put("email", ci.getEmail());
        params.put("address", ci.getAddress());
        params.put("pincode", ci.getPincode());
        params.put("city", ci.getCity());
        params.put("state", ci.getState());
        params.put("country", ci.getCountry());
        // The stored gender is an int. 0 maps to "Male" and every other value maps to "Female".
        params.put("gender", ci.getGender() == 0 ? "Male" : "Female");
        params.put("maritalStatus", ci.getMaritalStatus());
        params.put("dob", ci.getDob());
        params.put("linkedinlink", ci.getLinkedinlink());
        params.put("websitelink", ci.getWebsitelink());
        params.put("religion", ci.getReligion());
        // uploadResult must be JSON object text, or a JSONException is thrown. optString gives ""
        // when the picture or signature name is absent.
        JSONObject upload = new JSONObject(uploadResult);
        params.put("picture", upload.optString("picture"));
        params.put("signature", upload.optString("signature"));
        // data must hold a career objective and a declaration. checkProfileStatus returns 2 for
        // any profile that lacks either.
        params.put("career_objective", data.getCareerObjective().getCareer_obj_info());
        params.put("declaration", data.getDeclaration().getDeclaration());
        params.put("date", data.getDeclaration().getDate());
        params.put("place", data.getDeclaration().getPlace());

        // The map holds only strings, so each array is sent as its JSON text.
        params.put("education", educationToJson(data.getArrEducationQualification()).toString());
        params.put("languages", languagesToJson(data.getArrLanguageData()).toString());
        // When a flag is off, its key is left out entirely instead of being sent as an empty
        // array.
        if (flags.isWork_experience()) {
            params.put("work_experience", workToJson(data.getArrWorkExperience()).toString());
        }
        if (flags.isProjects()) {
            params.put("projects", projectsToJson(data.getArrProjectDescription()).toString());
        }
        if (flags.isSkills()) {
            params.put("skills", skillsToJson(data.getArrSkillData()).toString());
        }
        if (flags.isAchievements()) {
            params.put("achievements", achievementsToJson(data.getArrAchievementsData()).toString());
        }
        if (flags.isHobby()) {
            params.put("hobbies", hobbiesToJson(data.getArrHobbyData()).toString());
        }
        if (flags.isStrength()) {
            params.put("strengths", strengthsToJson(data.getArrStrengthData()).toString());
        }
        if (flags.isReferences()) {
            params.put("references", referencesToJson(data.getArrReference()).toString());
        }
        return params;
    }

    /**
     * Reads 1024-byte chunks until read returns -1, keeping the whole stream in memory. Decoding
     * happens once at the end, so a multi-byte UTF-8 character split across two chunks is still
     * decoded correctly.
     */
    private static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /**
     * These keys must match what readFile reads. Renaming a key on one side only makes that value
     * come back as "" or 0.
     */
    private static JSONObject toJson(ContactInformation ci) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("name", ci.getName());
        o.put("phone", ci.getPhone());
        o.put("email", ci.getEmail());
        o.put("address", ci.getAddress());
        o.put("pincode", ci.getPincode());
        o.put("city", ci.getCity());
        o.put("state", ci.getState());
        o.put("country", ci.getCountry());
        // Here gender is written as the int that readFile reads back, not the "Male"/"Female" text
        // that getHashMap sends.
        o.put("gender", ci.getGender());
        o.put("maritalStatus", ci.getMaritalStatus());
        o.put("dob", ci.getDob());
        o.put("linkedinlink", ci.getLinkedinlink());
        o.put("websitelink", ci.getWebsitelink());
        o.put("religion", ci.getReligion());
        o.put("picture", ci.getPicture());
        o.put("signature", ci.getSignature());
        return o;
    }

    /**
     * The tag is saved alongside the text so that a chosen objective is still preselected in
     * CareerObjTab's dialog after a round trip.
     */
    private static JSONObject toJson(CareerObjective co) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("career_obj_info", co.getCareer_obj_info());
        o.put("tag", co.getTag());
        return o;
    }

    private static JSONObject toJson(Declaration de) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("declaration", de.getDeclaration());
        o.put("date", de.getDate());
        o.put("place", de.getPlace());
        return o;
    }

    /**
     * Entries keep the list's order, and their priority values are written too. readFile adds them
     * back one by one in that order.
     */
    private static JSONArray educationToJson(ArrayList<EducationQualification> list) throws JSONException {
        JSONArray a = new JSONArray();
        for (EducationQualification eq : list) {
            JSONObject o = new JSONObject();
            o.put("institute", eq.getInstitute());
            o.put("qualification", eq.getQualification());
            o.put("university", eq.getUniversity());
            o.put("percentage_flag", eq.getPercentage_flag());
            o.put("percentage", eq.getPercentage());
            o.put("passing_year_flag", eq.getPassing_year_flag());
            o.put("passing_year", eq.getPassing_year());
            o.put("from_year", eq.getFrom_year());
            // An absent priority is read back as 0 by readFile.
            o.put("priority", eq.getPriority());
            a.put(o);
        }
        return a;
    }

    /**
     * Languages is a mandatory section, so getHashMap always sends this array, whatever the flags
     * say.
     */
    private static JSONArray languagesToJson(ArrayList<Languages> list) throws JSONException {
        JSONArray a = new JSONArray();
        for (Languages l : list) {
            JSONObject o = new JSONObject();
            o.put("language", l.getLanguage());
            o.put("priority", l.getPriority());
            a.put(o);
        }
        return a;
    }

    /**
     * still_work__flag is written as an int. readFile reads it with optInt, so an absent flag
     * becomes 0.
     */
    private static JSONArray workToJson(ArrayList<WorkExperience> list) throws JSONException {
        JSONArray a = new JSONArray();
        for (WorkExperience we : list) {
            JSONObject o = new JSONObject();
            o.put("company_name", we.getCompany_name());
            o.put("job_title", we.getJob_title());
            o.put("job_description", we.getJob_description());
            o.put("still_work__flag", we.getStill_work__flag());
            o.put("from_year", we.getFrom_year());
            o.put("to_year", we.getTo_year());
            o.put("priority", we.getPriority());
            a.put(o);
        }
        return a;
    }

    /**
     * project_duration is stored as text and is written as it is.
     */
    private static JSONArray projectsToJson(ArrayList<ProjectDescription> list) throws JSONException {
        JSONArray a = new JSONArray();
        for (ProjectDescription pd : list) {
            JSONObject o = new JSONObject();
            o.put("project_name", pd.getProject_name());
            o.put("project_detail", pd.getProject_detail());
            o.put("role", pd.getRole());
            o.put("project_duration", pd.getProject_duration());
            o.put("team_member", pd.getTeam_member());
            o.put("priority", pd.getPriority());
            a.put(o);
        }
        return a;
    }

    /**
     * The key "skill_detaile" is spelled the same way in readFile. Both sides must change
     * together.
     */
    private static JSONArray skillsToJson(ArrayList<Skills> list) throws JSONException {
        JSONArray a = new JSONArray();
        for (Skills sk : list) {
            JSONObject o = new JSONObject();
            o.put("skill_title", sk.getSkill_title());
            o.put("skill_detaile", sk.getSkill_detaile());
            o.put("priority", sk.getPriority());
            a.put(o);
        }
        return a;
    }

    /**
     * achievementsToJson writes title, detail and priority for each entry.
     */
    private static JSONArray achievementsToJson(ArrayList<Achievements> list) throws JSONException {
        JSONArray a = new JSONArray();
        for (Achievements ac : list) {
            JSONObject o = new JSONObject();
            o.put("achievement_title", ac.getAchievement_title());
            o.put("achievement_detail", ac.getAchievement_detail());
            o.put("priority", ac.getPriority());
            a.put(o);
        }
        return a;
    }

    /**
     * hobbiesToJson writes the text and priority of each hobby.
     */
    private static JSONArray hobbiesToJson(ArrayList<Hobby> list) throws JSONException {
        JSONArray a = new JSONArray();
        for (Hobby h : list) {
            JSONObject o = new JSONObject();
            o.put("hobby", h.getHobby());
            o.put("priority", h.getPriority());
            a.put(o);
        }
        return a;
    }

    /**
     * Only the text is written; there is no priority key for strengths.
     */
    private static JSONArray strengthsToJson(ArrayList<Strength> list) throws JSONException {
        JSONArray a = new JSONArray();
        for (Strength s : list) {
            JSONObject o = new JSONObject();
            o.put("strength", s.getStrength());
            a.put(o);
        }
        return a;
    }

    /**
     * The email and phone of a reference are written without the checks that ciValidation applies
     * to the contact fields.
     */
    private static JSONArray referencesToJson(ArrayList<References> list) throws JSONException {
        JSONArray a = new JSONArray();
        for (References r : list) {
            JSONObject o = new JSONObject();
            o.put("refer_name", r.getRefer_name());
            o.put("refer_designation", r.getRefer_designation());
            o.put("refer_organization", r.getRefer_organization());
            o.put("refer_email", r.getRefer_email());
            o.put("refer_phone", r.getRefer_phone());
            o.put("priority", r.getPriority());
            a.put(o);
        }
        return a;
    }
}
