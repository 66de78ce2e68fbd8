/*
 * Keeps résumé-style profiles in one SQLite database on the device. The helper builds or migrates
 * thirteen tables, and each section gets add, update, get and delete methods that turn model
 * objects into ContentValues and turn cursor rows back into models. Const.profileId is read when
 * each call runs, so it must name the intended profile before any section call, including the bulk
 * deletes. getProfileList overwrites it while looping and puts it back at the end. List getters
 * return rows sorted by priority, the contact, career objective and declaration getters return one
 * object or null, and updates and single deletes find a row by its own id.
 */
package com.raldatra;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.raldatra.classes.Achievements;
import com.raldatra.classes.CareerObjective;
import com.raldatra.classes.ContactInformation;
import com.raldatra.classes.Declaration;
import com.raldatra.classes.EducationQualification;
import com.raldatra.classes.Hobby;
import com.raldatra.classes.Languages;
import com.raldatra.classes.ProjectDescription;
import com.raldatra.classes.References;
import com.raldatra.classes.Skills;
import com.raldatra.classes.Strength;
import com.raldatra.classes.WorkExperience;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * One helper for the whole "raldatra" database. Each profile is one users row, and every other
 * table holds one section of a profile, tied to it by user_id. All inserts and the section reads
 * take the current profile from the static Const.profileId rather than from an argument.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	
	// LogCat tag
    private static final String LOG = "test";
 
    // Database Version
    private static final int DATABASE_VERSION = 2;
    
    // Database Name
    private static final String DATABASE_NAME = "raldatra";
 
    // Table Names
    private static final String TABLE_USERS = "users";
    /**
     * The section tables link to a profile only through a user_id column holding users.id. No
     * FOREIGN KEY is declared in any CREATE statement, so SQLite removes nothing by itself when a
     * profile goes, and deleteProfile clears the sections itself.
     */
    private static final String TABLE_CONTACT_INFORMATION = "contactinformation";
    private static final String TABLE_DECLARATION = "declaration";
    private static final String TABLE_EDUCATION_QUALIFICATION = "education";
    
    private static final String TABLE_ACHIEVEMENTS = "achievements";
    private static final String TABLE_CAREER_OBJECTIVE = "careerobjective";
    private static final String TABLE_HOBBY = "hobby";
    private static final String TABLE_LANGUAGES = "languages";
    private static final String TABLE_WORK_EXPERIENCE = "workexperience";
    private static final String TABLE_REFERENCE = "reference";
    private static final String TABLE_SKILLS = "skills";
    private static final String TABLE_PROJECTS = "projects";
    private static final String TABLE_STRENGTH = "strength";
 
    // Common column names related between tables
    private static final String KEY_ID = "id";
    /**
     * Filled with getDateTime text only by addProfile, updateProfile, addContactInformation and
     * updateContactInformation; the inserts of the other sections do not set it, so their rows
     * keep NULL here.
     */
    private static final String KEY_CREATED_AT = "created_at";
    
    //users
    private static final String KEY_USERNAME = "name";
 
    //contactinformation
    private static final String KEY_USERID = "user_id";
    /**
     * Same column text as KEY_USERNAME but in the contactinformation table, so the name is stored
     * twice. The profile list shows users.name, and edits through updateContactInformation do not
     * touch that copy.
     */
    private static final String KEY_NAME = "name";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_CITY = "city";
    private static final String KEY_STATE = "state";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_PINCODE = "pincode";
    /**
     * Stored as INTEGER. On reading, getContactInformation keeps 0 as 0 and turns every other
     * stored value into 1.
     */
    private static final String KEY_GENDER = "gender";
    private static final String KEY_MARITAL_STATUS = "maritalstatus";
    /**
     * Declared DATETIME, but the value is written from getDob and read back with getString, with
     * no date parsing or formatting done here.
     */
    private static final String KEY_DOB = "dob";
    /**
     * These three columns appear both in CREATE_TABLE_CONTACT_INFORMATION and in the ALTER
     * statements, so new files and files upgraded from version 1 end up with them; rows that
     * existed before the upgrade hold NULL until they are rewritten.
     */
    private static final String KEY_LINKEDIN_LINK = "linkedinlink";
    private static final String KEY_WEBSITE_LINK = "websitelink";
    private static final String KEY_RELIGION = "religion";
    private static final String KEY_PICTURE = "picture";
    private static final String KEY_SIGNATURE = "signature";
    
    //careerobjective
    private static final String KEY_CAREER_OBJ_INFO = "careerobjinfo";
    /**
     * Integer tag copied through getTag and setTag; nothing in this class gives its values a
     * meaning.
     */
    private static final String KEY_CAREER_OBJ_TAG = "tag";
    
    //education
    private static final String KEY_INSTITUTE = "institute";
    private static final String KEY_QUALIFICATION = "qualification";
    private static final String KEY_UNIVERSITY = "university";
    /**
     * The percentage and passing year each pair an INTEGER flag with a TEXT value; this class
     * stores and returns both exactly as the model holds them and never checks one against the
     * other.
     */
    private static final String KEY_PERCENTAGE_FLAG = "percentageflag";
    private static final String KEY_PERCENTAGE = "percentage";
    private static final String KEY_PASSING_YEAR_FLAG = "passingyearflag";
    private static final String KEY_PASSING_YEAR = "passingyear";
    
    //workexperience
    private static final String KEY_COMPANY_NAME = "companyname";
    private static final String KEY_JOB_TITLE = "jobtitle";
    private static final String KEY_JOB_DESCRIPTION = "jobdescription";
    /**
     * Stored next to toyear. Both are written as given, so a row with the flag set still keeps
     * whatever toyear text the model carried.
     */
    private static final String KEY_STILL_FLAG = "stillflag";
    /**
     * Shared by the workexperience and education tables; the education copy reaches version 1
     * files through ALTER_TABLE_EDUCATION_FROM_YEAR.
     */
    private static final String KEY_FROM_YEAR = "fromyear";
    private static final String KEY_TO_YEAR = "toyear";
    
    //projects
    private static final String KEY_PROJECT_NAME = "projectname";
    private static final String KEY_PROJECT_DETAILS = "projectdetails";
    private static final String KEY_ROLE = "role";
    private static final String KEY_DURATION = "duration";
    /**
     * Declared INTEGER, yet getProjectDescription reads it with getString, which returns the
     * stored number as text, so 4 comes back as "4".
     */
    private static final String KEY_TOTAL_MEMBER = "totalmember";
    
    //skills
    private static final String KEY_SKILL_TITLE = "skilltitle";
    private static final String KEY_SKILL_DETAILS = "skilldetails";
    
    //achievements
    private static final String KEY_ACHIVEMENT_TITLE = "achivementtitle";
    private static final String KEY_ACHIVEMENT_DETAILS = "achivementdetails";
  
    //hobby
    private static final String KEY_HOBBY = "hobby";
     
    //languages
    private static final String KEY_LANGUAGES = "languages";
    
    //references
    private static final String KEY_REFER_NAME = "refer_name";
    private static final String KEY_REFER_DESIGNATION = "refer_designation";
    private static final String KEY_REFER_ORGANIZATION = "refer_organization";
    private static final String KEY_REFER_EMAIL = "refer_email";
    private static final String KEY_REFER_PHONE = "refer_phone";
    
    //declaration
    private static final String KEY_DECLARATION = "declaration";
    /**
     * The declaration's own date text, kept apart from created_at; both date and place reach
     * version 1 files through ALTER statements.
     */
    private static final String KEY_DATE = "date";
    private static final String KEY_PLACE = "place";
    
    //strength
    private static final String KEY_STRENGTH = "strength";
    
    //Priority
    private static final String KEY_PRIORITY = "priority";
 
    // Table Create Statements
    private static final String CREATE_TABLE_USERS = "CREATE TABLE "
            + TABLE_USERS + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_USERNAME + " TEXT,"
            + KEY_CREATED_AT + " DATETIME" + ")";
    
    /**
     * Already includes linkedinlink, websitelink and religion, so a fresh version 2 file matches
     * an upgraded one. The column order differs from the upgraded table, but every read looks
     * columns up with getColumnIndex, so the order has no effect.
     */
    private static final String CREATE_TABLE_CONTACT_INFORMATION = "CREATE TABLE "
            + TABLE_CONTACT_INFORMATION + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_USERID + " INTEGER,"
            + KEY_NAME + " TEXT,"
            + KEY_PHONE + " TEXT,"
            + KEY_EMAIL + " TEXT,"
            + KEY_ADDRESS + " TEXT,"
            + KEY_PINCODE + " TEXT,"
            + KEY_CITY + " TEXT,"
            + KEY_STATE + " TEXT,"
            + KEY_COUNTRY + " TEXT,"
            + KEY_GENDER + " INTEGER,"
            + KEY_RELIGION + " TEXT,"
            + KEY_LINKEDIN_LINK + " TEXT,"
            + KEY_WEBSITE_LINK + " TEXT,"
            + KEY_MARITAL_STATUS + " INTEGER,"
            + KEY_DOB + " DATETIME," 
            + KEY_PICTURE + " TEXT,"
            + KEY_SIGNATURE + " TEXT,"
            + KEY_CREATED_AT + " DATETIME" + ")";
    
    /**
     * getCareerObjective keeps only the last matching row, so this table is read as one entry per
     * profile even though nothing here limits the row count.
     */
    private static final String CREATE_TABLE_CAREER_OBJ = "CREATE TABLE "
            + TABLE_CAREER_OBJECTIVE + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_USERID + " INTEGER,"
            + KEY_CAREER_OBJ_INFO + " TEXT,"
            + KEY_CAREER_OBJ_TAG + " INTEGER,"
            + KEY_CREATED_AT + " DATETIME" + ")";
    
    /**
     * In an upgraded version 1 file, fromyear and priority sit after created_at rather than in
     * this order; reads go by column name, so both layouts work the same.
     */
    private static final String CREATE_TABLE_EDUCATION = "CREATE TABLE "
            + TABLE_EDUCATION_QUALIFICATION + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_USERID + " INTEGER,"
            + KEY_INSTITUTE + " INTEGER,"
            + KEY_QUALIFICATION + " TEXT,"
            + KEY_UNIVERSITY + " TEXT,"
            + KEY_PERCENTAGE_FLAG + " INTEGER,"
            + KEY_PERCENTAGE + " TEXT,"
            + KEY_PASSING_YEAR_FLAG + " INTEGER,"
            + KEY_PASSING_YEAR + " TEXT,"
            + KEY_FROM_YEAR + " TEXT,"
            + KEY_CREATED_AT + " DATETIME,"
            + KEY_PRIORITY + " INTEGER" + ")";
    
    private static final String CREATE_TABLE_WORK_EXPERIENCE = "CREATE TABLE "
            + TABLE_WORK_EXPERIENCE + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_USERID + " INTEGER,"
            + KEY_COMPANY_NAME + " TEXT,"
            + KEY_JOB_TITLE + " TEXT,"
            + KEY_JOB_DESCRIPTION + " TEXT,"
            + KEY_STILL_FLAG + " INTEGER,"
            + KEY_FROM_YEAR + " TEXT,"
            + KEY_TO_YEAR + " TEXT,"
            + KEY_CREATED_AT + " DATETIME,"
            + KEY_PRIORITY + " INTEGER" + ")";
    
    private static final String CREATE_TABLE_PROJECTS = "CREATE TABLE "
            + TABLE_PROJECTS + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_USERID + " INTEGER,"
            + KEY_PROJECT_NAME + " TEXT,"
            + KEY_PROJECT_DETAILS + " TEXT,"
			+ KEY_ROLE + " TEXT,"
			+ KEY_DURATION + " TEXT,"			
			+ KEY_TOTAL_MEMBER + " INTEGER,"
            + KEY_CREATED_AT + " DATETIME,"
            + KEY_PRIORITY + " INTEGER" + ")";
    
    private static final String CREATE_TABLE_SKILLS = "CREATE TABLE "
            + TABLE_SKILLS + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_USERID + " INTEGER,"
            + KEY_SKILL_TITLE + " TEXT,"
            + KEY_SKILL_DETAILS + " TEXT," 
            + KEY_CREATED_AT + " DATETIME,"
            + KEY_PRIORITY + " INTEGER" + ")";
    
    private static final String CREATE_TABLE_ACHIEVEMENTS = "CREATE TABLE "          
            + TABLE_ACHIEVEMENTS + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_USERID + " INTEGER,"
            + KEY_ACHIVEMENT_TITLE + " TEXT,"
            + KEY_ACHIVEMENT_DETAILS + " TEXT," 
            + KEY_CREATED_AT + " DATETIME,"
            + KEY_PRIORITY + " INTEGER" + ")";
    
    private static final String CREATE_TABLE_HOBBY = "CREATE TABLE "
            + TABLE_HOBBY + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_USERID + " INTEGER,"
            + KEY_HOBBY + " TEXT,"
            + KEY_CREATED_AT + " DATETIME,"
            + KEY_PRIORITY + " INTEGER" + ")";
    
    /**
     * Unlike the other list sections, there is no priority column, which is why getStrength
     * returns rows unsorted and onUpgrade adds no priority here.
     */
    private static final String CREATE_TABLE_STRENGTH = "CREATE TABLE "
            + TABLE_STRENGTH + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_USERID + " INTEGER,"
            + KEY_STRENGTH + " TEXT,"
            + KEY_CREATED_AT + " DATETIME" + ")";
 
    private static final String CREATE_TABLE_LANGUAGES = "CREATE TABLE "
            + TABLE_LANGUAGES + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_USERID + " INTEGER,"
            + KEY_LANGUAGES + " TEXT,"
            + KEY_CREATED_AT + " DATETIME,"
            + KEY_PRIORITY + " INTEGER" + ")";
    
    private static final String CREATE_TABLE_REFERENCES = "CREATE TABLE "
            + TABLE_REFERENCE + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_USERID + " INTEGER,"
            + KEY_REFER_NAME + " TEXT,"
            + KEY_REFER_DESIGNATION + " TEXT,"
            + KEY_REFER_ORGANIZATION + " TEXT,"
            + KEY_REFER_EMAIL + " TEXT,"
            + KEY_REFER_PHONE + " TEXT,"
            + KEY_CREATED_AT + " DATETIME,"
            + KEY_PRIORITY + " INTEGER" + ")";
    
    /**
     * Like career objective, read back as a single object by getDeclaration, which keeps the last
     * row found for the profile.
     */
    private static final String CREATE_TABLE_DECLARATION = "CREATE TABLE "
            + TABLE_DECLARATION + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_USERID + " INTEGER,"
            + KEY_DECLARATION + " TEXT,"
            + KEY_DATE + " TEXT,"
            + KEY_PLACE + " TEXT,"
            + KEY_CREATED_AT + " DATETIME" + ")";

    /**
     * Each ALTER adds one nullable column, so existing rows get NULL in it. SQLite accepts ADD
     * without the COLUMN keyword. These strings are run only from onUpgrade.
     */
    private static final String ALTER_TABLE_CONTACT_INFORMATION_LINKEDIN_LINK = "ALTER TABLE "
    		  + TABLE_CONTACT_INFORMATION + " ADD " + KEY_LINKEDIN_LINK + " TEXT";
    
    private static final String ALTER_TABLE_CONTACT_INFORMATION_WEBSITE_LINK = "ALTER TABLE "
  		  + TABLE_CONTACT_INFORMATION + " ADD " + KEY_WEBSITE_LINK + " TEXT";
    
    private static final String ALTER_TABLE_CONTACT_INFORMATION_RELIGION = "ALTER TABLE "
  		  + TABLE_CONTACT_INFORMATION + " ADD " + KEY_RELIGION + " TEXT";
    
    private static final String ALTER_TABLE_DECLARATION_DATE = "ALTER TABLE "
  		  + TABLE_DECLARATION + " ADD " + KEY_DATE + " TEXT";
  
    private static final String ALTER_TABLE_DECLARATION_PLACE = "ALTER TABLE "
    		  + TABLE_DECLARATION + " ADD " + KEY_PLACE + " TEXT";  
    
    private static final String ALTER_TABLE_EDUCATION_FROM_YEAR = "ALTER TABLE "
    		  + TABLE_EDUCATION_QUALIFICATION + " ADD " + KEY_FROM_YEAR + " TEXT";  
    
    /**
     * Priority is appended to eight list tables; strength is missing from the set because its
     * table is created during the upgrade itself.
     */
    private static final String ALTER_TABLE_LANGUAGES_PRIORITY = "ALTER TABLE "
    		  + TABLE_LANGUAGES + " ADD " + KEY_PRIORITY + " INTEGER";
    
    private static final String ALTER_TABLE_SKILLS_PRIORITY = "ALTER TABLE "
  		  + TABLE_SKILLS + " ADD " + KEY_PRIORITY + " INTEGER";
    
    private static final String ALTER_TABLE_ACHIEVEMENTS_PRIORITY = "ALTER TABLE "
    		  + TABLE_ACHIEVEMENTS + " ADD " + KEY_PRIORITY + " INTEGER";
    
    private static final String ALTER_TABLE_HOBBY_PRIORITY = "ALTER TABLE "
    		  + TABLE_HOBBY + " ADD " + KEY_PRIORITY + " INTEGER";
    
    private static final String ALTER_TABLE_EDUCATION_QUALIFICATION_PRIORITY = "ALTER TABLE "
    		  + TABLE_EDUCATION_QUALIFICATION + " ADD " + KEY_PRIORITY + " INTEGER";
    
    private static final String ALTER_TABLE_WORK_EXPERIENCE_PRIORITY = "ALTER TABLE "
  		  + TABLE_WORK_EXPERIENCE + " ADD " + KEY_PRIORITY + " INTEGER";
    
    private static final String ALTER_TABLE_PROJECTS_PRIORITY = "ALTER TABLE "
    		  + TABLE_PROJECTS + " ADD " + KEY_PRIORITY + " INTEGER";
    
    private static final String ALTER_TABLE_REFERENCE_PRIORITY = "ALTER TABLE "
    		  + TABLE_REFERENCE + " ADD " + KEY_PRIORITY + " INTEGER";
    
    
    /**
     * Opening is lazy: the file is opened on the first getReadableDatabase or getWritableDatabase
     * call, and SQLiteOpenHelper runs onCreate or onUpgrade at that moment, comparing the stored
     * version with DATABASE_VERSION.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
 
    /**
     * Called by SQLiteOpenHelper only when the file does not yet exist. It creates all thirteen
     * tables at their version 2 layout, so none of the ALTER strings are needed on this path.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
 
        // creating required tables
        db.execSQL(CREATE_TABLE_USERS);
        db.execSQL(CREATE_TABLE_CONTACT_INFORMATION);
        db.execSQL(CREATE_TABLE_CAREER_OBJ);
        db.execSQL(CREATE_TABLE_EDUCATION);
        db.execSQL(CREATE_TABLE_WORK_EXPERIENCE);
        db.execSQL(CREATE_TABLE_PROJECTS);
        db.execSQL(CREATE_TABLE_SKILLS);
        db.execSQL(CREATE_TABLE_ACHIEVEMENTS);
        db.execSQL(CREATE_TABLE_HOBBY);
        db.execSQL(CREATE_TABLE_STRENGTH);
        db.execSQL(CREATE_TABLE_LANGUAGES);
        db.execSQL(CREATE_TABLE_REFERENCES);
        db.execSQL(CREATE_TABLE_DECLARATION);
    }
 
    // Method is called during an upgrade of the database,
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// Only the step from version 1 to 2 is handled; any other pair of versions leaves the
    	// schema as it is. SQLiteOpenHelper runs this inside a transaction, so if one statement
    	// throws, the earlier ones are rolled back too.
    	if(oldVersion == 1 && newVersion == 2){
    		
    		db.execSQL(ALTER_TABLE_CONTACT_INFORMATION_LINKEDIN_LINK);
    		db.execSQL(ALTER_TABLE_CONTACT_INFORMATION_WEBSITE_LINK);
    		db.execSQL(ALTER_TABLE_CONTACT_INFORMATION_RELIGION);
    		db.execSQL(ALTER_TABLE_DECLARATION_DATE);
    		db.execSQL(ALTER_TABLE_DECLARATION_PLACE);
    		db.execSQL(ALTER_TABLE_EDUCATION_FROM_YEAR);
    		
    		//Create Strength Table
    		db.execSQL(CREATE_TABLE_STRENGTH);
    		
    		//Add Priority in All Tables
    		db.execSQL(ALTER_TABLE_LANGUAGES_PRIORITY);
    		db.execSQL(ALTER_TABLE_SKILLS_PRIORITY);
    		db.execSQL(ALTER_TABLE_ACHIEVEMENTS_PRIORITY);
    		db.execSQL(ALTER_TABLE_HOBBY_PRIORITY);
    		db.execSQL(ALTER_TABLE_EDUCATION_QUALIFICATION_PRIORITY);
    		db.execSQL(ALTER_TABLE_WORK_EXPERIENCE_PRIORITY);
    		db.execSQL(ALTER_TABLE_PROJECTS_PRIORITY);
    		db.execSQL(ALTER_TABLE_REFERENCE_PRIORITY);
    		
    	}
    }
 
    // Add the new profile and return the id of the added profile to identity each profile
    public long addProfile(String name) {
        // Returns the new users row id, or -1 if the insert fails. That id is the value the
        // section tables store in user_id.
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        values.put(KEY_USERNAME, name);
        // created_at is set to the local time of this call, in the text form made by getDateTime.
        values.put(KEY_CREATED_AT, getDateTime());
 
        // insert row
        long id = db.insert(TABLE_USERS, null, values);
        return id;
    }
    
    // update profile and return the number of updated rows
    public long updateProfile(long id, String name) {
        // Matches the row by id and returns the number of rows changed, an int widened to long: 1
        // for an existing profile, 0 when no row has that id.
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        values.put(KEY_USERNAME, name);
        // created_at is overwritten with the current time on every update, so after an edit it
        // holds the time of the last change rather than the creation time.
        values.put(KEY_CREATED_AT, getDateTime());
 
        // updating row
        long upId = db.update(TABLE_USERS, values, KEY_ID + " = ?",
                new String[] { String.valueOf(id) });
        return upId;
    }
    
    // Delete profile
    public void deleteProfile(long id) {
        // Removes the users row first, then the sections. Nothing runs in a transaction, so an
        // exception partway leaves the earlier deletes in place.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_USERS, KEY_ID + " = ?",
                new String[] { String.valueOf(id) });
        
        //deleting the contactinformation, careerobject, declaration and all the optional information
        String[] userId = new String[] { String.valueOf(id) };
        // The three single-entry sections are deleted by user_id equal to the id argument, without
        // regard to Const.profileId.
        db.delete(TABLE_CONTACT_INFORMATION, KEY_USERID + " = ?", userId);
        db.delete(TABLE_CAREER_OBJECTIVE, KEY_USERID + " = ?", userId);
        db.delete(TABLE_DECLARATION, KEY_USERID + " = ?", userId);
        // The nine bulk deletes from here on select their rows through the getters, which filter
        // on Const.profileId rather than on id. They therefore clear the list sections of
        // whichever profile Const.profileId names, so it must equal id for the deleted profile's
        // lists to go.
        deleteAllEducationDetails();
        deleteAllWorkExperience();
        deleteAllProjectDescription();
        deleteAllSkills();
        deleteAllAchievements();
        deleteAllHobby();
        deleteAllStrength();
        deleteAllLanguages();
        deleteAllReferences();
        
    }
    
    // Get All profile list to show on the Profile List Screen
    public ArrayList<ContactInformation> getProfileList() {
        ArrayList<ContactInformation> profiles = new ArrayList<ContactInformation>();
        long profileId = Const.profileId;
        // No WHERE and no ORDER BY: every profile is listed, in whatever order SQLite returns the
        // users rows.
        String selectQuery = "SELECT * FROM " + TABLE_USERS;
 
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
 
        // looping through all rows
        if (c.moveToFirst()) {

            do {
            	ContactInformation profile = new ContactInformation();
            	
            	// Each pass overwrites the shared Const.profileId with this user's id, because
            	// getContactInformation reads the profile only from that field. After the loop it
            	// is set back, so a profile chosen before the list is reloaded stays chosen.
            	Const.profileId = c.getInt(c.getColumnIndex(KEY_ID));
            	// getContactInformation opens and closes its own cursor while c stays open on
            	// users, so each profile in the list costs one extra query.
            	ContactInformation cntInfo = getContactInformation();
                
                profile.setId(c.getInt(c.getColumnIndex(KEY_ID)));
                profile.setName((c.getString(c.getColumnIndex(KEY_USERNAME))));
                
                // A profile with no contactinformation row gets empty strings, not nulls, in the
                // four fields copied for the list.
                if(cntInfo != null){
                	profile.setEmail(cntInfo.getEmail());
                	profile.setPhone(cntInfo.getPhone());
                	profile.setCountry(cntInfo.getCountry());
                	profile.setPicture(cntInfo.getPicture());
                }
                else{
                	profile.setEmail("");
                	profile.setPhone("");
                	profile.setCountry("");
                	profile.setPicture("");
                }
                
                // adding to profile list
                profiles.add(profile);
            } while (c.moveToNext());
        }
        c.close();
        Const.profileId = profileId;
 
        return profiles;     
    }
   
    // add the contact information to the database
    public long addContactInformation(ContactInformation cntInfo) {
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        // user_id comes from the static current profile, not from cntInfo, so Const.profileId must
        // be set before the insert.
        values.put(KEY_USERID, Const.profileId);
        values.put(KEY_NAME, cntInfo.getName());
        values.put(KEY_PHONE, cntInfo.getPhone());
        values.put(KEY_EMAIL, cntInfo.getEmail());
        values.put(KEY_ADDRESS, cntInfo.getAddress());
        values.put(KEY_PINCODE, cntInfo.getPincode());
        values.put(KEY_CITY, cntInfo.getCity());
        values.put(KEY_STATE, cntInfo.getState());
        values.put(KEY_COUNTRY, cntInfo.getCountry());
        values.put(KEY_GENDER, cntInfo.getGender());
        values.put(KEY_MARITAL_STATUS, cntInfo.getMaritalStatus());
        values.put(KEY_DOB, cntInfo.getDob());
        values.put(KEY_LINKEDIN_LINK, cntInfo.getLinkedinlink());
        values.put(KEY_WEBSITE_LINK, cntInfo.getWebsitelink());
        values.put(KEY_RELIGION, cntInfo.getReligion());
        values.put(KEY_PICTURE, cntInfo.getPicture());
        values.put(KEY_SIGNATURE, cntInfo.getSignature()); 
        values.put(KEY_CREATED_AT, getDateTime());
 
        // insert row
        long id = db.insert(TABLE_CONTACT_INFORMATION, null, values);
        // Returns the new contactinformation row id, or -1 when SQLiteDatabase.insert fails; that
        // row id is what updateContactInformation and deleteContactInformation later expect.
        return id;
    } 
    
   //get the contact information from the database based on the profile id
    public ContactInformation getContactInformation() {
        // Stays null when the current profile has no contactinformation row, and getProfileList
        // checks for that case.
        ContactInformation cntInfo = null;
        String selectQuery = "SELECT * FROM " + TABLE_CONTACT_INFORMATION 
        		+ " WHERE " + KEY_USERID + " = " + Const.profileId;
 
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
 
        // looping through all rows
        if (c.moveToFirst()) {
            // Each pass builds a fresh object, so when several rows share the user_id, the last
            // row the cursor returns is the one kept.
            do {
            	cntInfo = new ContactInformation();
                cntInfo.setId(c.getInt(c.getColumnIndex(KEY_ID)));
                cntInfo.setName((c.getString(c.getColumnIndex(KEY_NAME))));
                cntInfo.setEmail(c.getString(c.getColumnIndex(KEY_EMAIL)));
                cntInfo.setPhone(c.getString(c.getColumnIndex(KEY_PHONE)));
                cntInfo.setAddress(c.getString(c.getColumnIndex(KEY_ADDRESS)));
                cntInfo.setDob(c.getString(c.getColumnIndex(KEY_DOB)));
                cntInfo.setMaritalStatus(c.getString(c.getColumnIndex(KEY_MARITAL_STATUS)));
                cntInfo.setCity(c.getString(c.getColumnIndex(KEY_CITY)));
                cntInfo.setState(c.getString(c.getColumnIndex(KEY_STATE)));
                cntInfo.setCountry(c.getString(c.getColumnIndex(KEY_COUNTRY)));
                cntInfo.setPincode(c.getString(c.getColumnIndex(KEY_PINCODE)));
                cntInfo.setPicture(c.getString(c.getColumnIndex(KEY_PICTURE)));
                cntInfo.setSignature(c.getString(c.getColumnIndex(KEY_SIGNATURE)));
                cntInfo.setLinkedinlink(c.getString(c.getColumnIndex(KEY_LINKEDIN_LINK)));
                cntInfo.setWebsitelink(c.getString(c.getColumnIndex(KEY_WEBSITE_LINK)));
                cntInfo.setReligion(c.getString(c.getColumnIndex(KEY_RELIGION)));
                // Any non-zero stored value is returned as 1; for example, a stored 2 comes back
                // as 1 and a stored 0 stays 0.
                int gender = c.getInt(c.getColumnIndex(KEY_GENDER));
                if(gender == 0){
                	cntInfo.setGender(0);
                }else{
                	cntInfo.setGender(1);
                }
 
            } while (c.moveToNext());
        }
        c.close();
 
        return cntInfo;
    }

    // Update contact information of the profile and return the number of updated rows
    public int updateContactInformation(ContactInformation contactInformation) {
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        // user_id is rewritten from Const.profileId, so the updated row ends up tied to the
        // current profile whatever profile it belonged to before.
        values.put(KEY_USERID, Const.profileId);
        values.put(KEY_NAME, contactInformation.getName());
        values.put(KEY_PHONE, contactInformation.getPhone());
        values.put(KEY_EMAIL, contactInformation.getEmail());
        values.put(KEY_ADDRESS, contactInformation.getAddress());
        values.put(KEY_PINCODE, contactInformation.getPincode());
        values.put(KEY_CITY, contactInformation.getCity());
        values.put(KEY_STATE, contactInformation.getState());
        values.put(KEY_COUNTRY, contactInformation.getCountry());
        values.put(KEY_GENDER, contactInformation.getGender());
        values.put(KEY_MARITAL_STATUS, contactInformation.getMaritalStatus());
        values.put(KEY_DOB, contactInformation.getDob());
        values.put(KEY_LINKEDIN_LINK, contactInformation.getLinkedinlink());
        values.put(KEY_WEBSITE_LINK, contactInformation.getWebsitelink());
        values.put(KEY_RELIGION, contactInformation.getReligion());
        values.put(KEY_PICTURE, contactInformation.getPicture());
        values.put(KEY_SIGNATURE, contactInformation.getSignature());
        
        // The row is matched by contactInformation.getId(), the row id, not the profile id. The
        // result is the count of rows changed, 0 if that id no longer exists.
        values.put(KEY_CREATED_AT, getDateTime());
 
        // updating row
        return db.update(TABLE_CONTACT_INFORMATION, values, KEY_ID + " = ?",
                new String[] { String.valueOf(contactInformation.getId()) });
    }
    
    /**
     * Deletes by the contactinformation row id; deleteProfile uses the user_id column instead.
     */
    public void deleteContactInformation(long id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CONTACT_INFORMATION, KEY_ID + " = ?",
                new String[] { String.valueOf(id) });
    }
     
    // add the career objective to the database table
    public long addCareerObjective(CareerObjective careerObjective) {
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        // As in the other section inserts, the owner is taken from Const.profileId at call time.
        values.put(KEY_USERID, Const.profileId);
        values.put(KEY_CAREER_OBJ_INFO, careerObjective.getCareer_obj_info());
        values.put(KEY_CAREER_OBJ_TAG, careerObjective.getTag());
        
        // insert row
        long id = db.insert(TABLE_CAREER_OBJECTIVE, null, values);
        // Returns the new row id or -1 on failure; only user_id, the text and the tag are written.
        return id;
    } 
    
    // Update career objective information of the profile
    public long updateCareerObjective(CareerObjective careerObjective) {
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        // Rewrites user_id from Const.profileId and matches the row by careerObjective.getId();
        // returns the number of rows changed as a long.
        values.put(KEY_USERID, Const.profileId);
        values.put(KEY_CAREER_OBJ_INFO, careerObjective.getCareer_obj_info());
        values.put(KEY_CAREER_OBJ_TAG, careerObjective.getTag());
        
        // updating row
        return db.update(TABLE_CAREER_OBJECTIVE, values, KEY_ID + " = ?",
                new String[] { String.valueOf(careerObjective.getId()) });
    }
    
    // get the career objective based on the profile id
    public CareerObjective getCareerObjective() {
        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "SELECT * FROM " + TABLE_CAREER_OBJECTIVE 
        		+ " WHERE " + KEY_USERID + " = " + Const.profileId;
 
        CareerObjective careerObjective = null;
        Cursor c = db.rawQuery(selectQuery, null);
 
        // looping through all rows
        if (c.moveToFirst()) {
            do {
            	// A new object replaces the previous one on each pass, so with more than one row
            	// for the profile the last row read wins; with none, null is returned.
            	careerObjective = new CareerObjective();
                careerObjective.setId(c.getInt(c.getColumnIndex(KEY_ID)));
                careerObjective.setCareer_obj_info(c.getString(c.getColumnIndex(KEY_CAREER_OBJ_INFO)));
                careerObjective.setTag(c.getInt(c.getColumnIndex(KEY_CAREER_OBJ_TAG)));
            } while (c.moveToNext());
        } 
        c.close();
        return careerObjective;
    }
    
    /**
     * Removes one career objective row by its row id.
     */
    public void deleteCareerObjective(long id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CAREER_OBJECTIVE, KEY_ID + " = ?",
                new String[] { String.valueOf(id) });
    }
    
    //add education details to the database table according to the profile id
    public long addEducationDetails(EducationQualification educationQualification) {
    	SQLiteDatabase db = this.getWritableDatabase();
    	
    	ContentValues values = new ContentValues();
    	// The new row belongs to whatever profile Const.profileId names at this moment.
    	values.put(KEY_USERID, Const.profileId);
    	values.put(KEY_INSTITUTE, educationQualification.getInstitute());
    	values.put(KEY_QUALIFICATION, educationQualification.getQualification());
    	values.put(KEY_UNIVERSITY, educationQualification.getUniversity());
    	values.put(KEY_PERCENTAGE_FLAG, educationQualification.getPercentage_flag());
    	values.put(KEY_PERCENTAGE, educationQualification.getPercentage());
    	values.put(KEY_PASSING_YEAR_FLAG, educationQualification.getPassing_year_flag());
    	values.put(KEY_PASSING_YEAR, educationQualification.getPassing_year()); 
    	values.put(KEY_FROM_YEAR, educationQualification.getFrom_year());
    	// The caller supplies priority; getEducationDetails sorts on it, so it sets where this
    	// entry appears in the list.
    	values.put(KEY_PRIORITY, educationQualification.getPriority());
    	    	
    	long id = db.insert(TABLE_EDUCATION_QUALIFICATION, null, values);
    	return id;
    }
    
    /**
     * Matches by the row id from the model, rewrites user_id from Const.profileId, and returns the
     * number of rows changed (0 or 1) widened to long.
     */
    public long updateEducationDetails(EducationQualification educationQualification) {
    	SQLiteDatabase db = this.getWritableDatabase();
    	
    	ContentValues values = new ContentValues();
    	values.put(KEY_USERID, Const.profileId);
    	values.put(KEY_INSTITUTE, educationQualification.getInstitute());
    	values.put(KEY_QUALIFICATION, educationQualification.getQualification());
    	values.put(KEY_UNIVERSITY, educationQualification.getUniversity());
    	values.put(KEY_PERCENTAGE_FLAG, educationQualification.getPercentage_flag());
    	values.put(KEY_PERCENTAGE, educationQualification.getPercentage());
    	values.put(KEY_PASSING_YEAR_FLAG, educationQualification.getPassing_year_flag());
    	values.put(KEY_PASSING_YEAR, educationQualification.getPassing_year()); 
    	values.put(KEY_FROM_YEAR, educationQualification.getFrom_year());
    	values.put(KEY_PRIORITY, educationQualification.getPriority());
    	    	
    	return db.update(TABLE_EDUCATION_QUALIFICATION, values, KEY_ID + " = ?",
                new String[] { String.valueOf(educationQualification.getId()) });    	
    }
    
    //delete education details row
    public void deleteEducationDetails(long id) {
        // Deletes a single education row by its row id, whatever profile it belongs to.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_EDUCATION_QUALIFICATION, KEY_ID + " = ?",
                new String[] { String.valueOf(id) });
    }
    
    //delete all the education details of the current profile
    public void deleteAllEducationDetails() {
    	
    	// Takes a snapshot of the current profile's rows first, then deletes them one by one by
    	// row id. With an empty list nothing is deleted; the end state matches a single delete on
    	// user_id.
    	ArrayList<EducationQualification> eductList = new ArrayList<EducationQualification>();
    	eductList.addAll(getEducationDetails());
    	
    	for(int i=0; i < eductList.size(); i++) {
    		// getWritableDatabase returns the helper's already open database after the first call,
    		// so fetching it on each pass does not reopen the file.
    		SQLiteDatabase db = this.getWritableDatabase();
            db.delete(TABLE_EDUCATION_QUALIFICATION, KEY_ID + " = ?",
                    new String[] { String.valueOf(eductList.get(i).getId()) });
    	}
    }
    
    //get the education details based on the profile id 
    public ArrayList<EducationQualification> getEducationDetails() {
    	ArrayList<EducationQualification> educationDetails = new ArrayList<EducationQualification>(); 
    	   	
    	// Const.profileId is a long placed straight into the SQL text, so the filter follows its
    	// value at call time.
    	String selectQuery = "SELECT * FROM " + TABLE_EDUCATION_QUALIFICATION 
        		+ " WHERE " + KEY_USERID + " = " + Const.profileId;
    	SQLiteDatabase db = this.getWritableDatabase();
    	Cursor c = db.rawQuery(selectQuery, null);
    	
    	if(c.moveToFirst()){
    		do{
    			EducationQualification educationQualification = new EducationQualification();
    			educationQualification.setId(c.getInt(c.getColumnIndex(KEY_ID)));
    			educationQualification.setInstitute(c.getString(c.getColumnIndex(KEY_INSTITUTE)));
    			educationQualification.setQualification(c.getString(c.getColumnIndex(KEY_QUALIFICATION)));
    			educationQualification.setUniversity(c.getString(c.getColumnIndex(KEY_UNIVERSITY)));
    			educationQualification.setPercentage_flag(c.getInt(c.getColumnIndex(KEY_PERCENTAGE_FLAG)));
    			educationQualification.setPercentage(c.getString(c.getColumnIndex(KEY_PERCENTAGE)));
    			educationQualification.setPassing_year_flag(c.getInt(c.getColumnIndex(KEY_PASSING_YEAR_FLAG)));
    			educationQualification.setPassing_year(c.getString(c.getColumnIndex(KEY_PASSING_YEAR)));
    			educationQualification.setFrom_year(c.getString(c.getColumnIndex(KEY_FROM_YEAR)));
    			educationQualification.setPriority(c.getInt(c.getColumnIndex(KEY_PRIORITY)));
    			
    			educationDetails.add(educationQualification);
    			
    		}while(c.moveToNext());
    	}
    	c.close();
    	
    	// Ascending by priority: entries with priorities 3, 1 and 2 come back as 1, 2, 3.
    	// Collections.sort is stable, so entries with equal priority keep the order the cursor
    	// returned them in.
    	Collections.sort(educationDetails, new Comparator<EducationQualification>() {					
			@Override
			public int compare(EducationQualification left,
					EducationQualification right) {
				return (left.getPriority() - right.getPriority());
			}
		});
    	
    	return educationDetails;
    }
    
    //add work experience to the database table according to the profile id
    public long addWorkExperience(WorkExperience workExperience) {
    	SQLiteDatabase db = this.getWritableDatabase();
    	
    	ContentValues values = new ContentValues();
    	values.put(KEY_USERID, Const.profileId);
    	values.put(KEY_COMPANY_NAME, workExperience.getCompany_name());
    	values.put(KEY_JOB_TITLE, workExperience.getJob_title());
    	values.put(KEY_JOB_DESCRIPTION, workExperience.getJob_description());
    	// The flag is read from the model getter as named and stored unchanged in stillflag.
    	values.put(KEY_STILL_FLAG, workExperience.getStill_work__flag());    	
    	values.put(KEY_FROM_YEAR, workExperience.getFrom_year());
    	values.put(KEY_TO_YEAR, workExperience.getTo_year());
    	values.put(KEY_PRIORITY, workExperience.getPriority());
    	
    	long id = db.insert(TABLE_WORK_EXPERIENCE, null, values);
    	return id;
    }
    
    /**
     * Like the other updates, it matches by the model's row id and moves the row to the current
     * profile by rewriting user_id.
     */
    public long updateWorkExperience(WorkExperience workExperience) {
    	SQLiteDatabase db = this.getWritableDatabase();
    	
    	ContentValues values = new ContentValues();
    	values.put(KEY_USERID, Const.profileId);
    	values.put(KEY_COMPANY_NAME, workExperience.getCompany_name());
    	values.put(KEY_JOB_TITLE, workExperience.getJob_title());
    	values.put(KEY_JOB_DESCRIPTION, workExperience.getJob_description());
    	values.put(KEY_STILL_FLAG, workExperience.getStill_work__flag());    	
    	values.put(KEY_FROM_YEAR, workExperience.getFrom_year());
    	values.put(KEY_TO_YEAR, workExperience.getTo_year());
    	values.put(KEY_PRIORITY, workExperience.getPriority());
    	
    	return db.update(TABLE_WORK_EXPERIENCE, values, KEY_ID + " = ?",
                new String[] { String.valueOf(workExperience.getId()) }); 
    }
    
    //delete a work experience row 
    public void deleteWorkExperience(long id) {
        // Deletes one workexperience row by row id; deleteAllWorkExperience uses this same
        // statement once per row.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_WORK_EXPERIENCE, KEY_ID + " = ?",
                new String[] { String.valueOf(id) });
    }
    
    //delete all the work experience of the current profile
    public void deleteAllWorkExperience() {
    	
    	// The list is filled from getWorkExperience, so only rows whose user_id equals
    	// Const.profileId are removed.
    	ArrayList<WorkExperience> workList = new ArrayList<WorkExperience>();
    	workList.addAll(getWorkExperience());
    	    	
    	for(int i=0; i < workList.size(); i++) {
    		SQLiteDatabase db = this.getWritableDatabase();
            db.delete(TABLE_WORK_EXPERIENCE, KEY_ID + " = ?",
                    new String[] { String.valueOf(workList.get(i).getId()) });
    	}
    }
    
    //get the work experience according to the profile id 
    public ArrayList<WorkExperience> getWorkExperience(){
    	// Reads the current profile's rows, maps each column by name into a WorkExperience, then
    	// sorts by priority before returning.
    	ArrayList<WorkExperience> workExperiences = new ArrayList<WorkExperience>();
    	   	
    	String selectQuery = "SELECT * FROM " + TABLE_WORK_EXPERIENCE 
        		+ " WHERE " + KEY_USERID + " = " + Const.profileId;
    	SQLiteDatabase db = this.getWritableDatabase();
    	Cursor c = db.rawQuery(selectQuery, null);
    	
    	if(c.moveToFirst()){
    		do{
    			WorkExperience work = new WorkExperience();
    			work.setId(c.getInt(c.getColumnIndex(KEY_ID)));
    			work.setCompany_name(c.getString(c.getColumnIndex(KEY_COMPANY_NAME)));
    			work.setJob_title(c.getString(c.getColumnIndex(KEY_JOB_TITLE)));
    			work.setJob_description(c.getString(c.getColumnIndex(KEY_JOB_DESCRIPTION)));
    			work.setStill_work__flag(c.getInt(c.getColumnIndex(KEY_STILL_FLAG)));
    			work.setFrom_year(c.getString(c.getColumnIndex(KEY_FROM_YEAR)));
    			work.setTo_year(c.getString(c.getColumnIndex(KEY_TO_YEAR)));
    			work.setPriority(c.getInt(c.getColumnIndex(KEY_PRIORITY)));
    			
    			workExperiences.add(work);		
    		}while(c.moveToNext());
    	}
    	c.close();
    	
    	// Sorted ascending by priority; ties keep cursor order because the sort is stable.
    	Collections.sort(workExperiences, new Comparator<WorkExperience>() {					
			@Override
			public int compare(WorkExperience left,
					WorkExperience right) {
				return (left.getPriority() - right.getPriority());
			}
		});
    	
    	return workExperiences;
    }
    
    //add project description to the database table according to the profile id
    public long addProjectDescription(ProjectDescription projectDescription) {
    	SQLiteDatabase db = this.getWritableDatabase();
    	
    	ContentValues values = new ContentValues();
    	values.put(KEY_USERID, Const.profileId);
    	values.put(KEY_PROJECT_NAME, projectDescription.getProject_name());
    	values.put(KEY_PROJECT_DETAILS, projectDescription.getProject_detail());
    	values.put(KEY_ROLE, projectDescription.getRole());
    	values.put(KEY_DURATION, projectDescription.getProject_duration());
    	// The team size goes into an INTEGER column; it comes back as text through getString in
    	// getProjectDescription.
    	values.put(KEY_TOTAL_MEMBER, projectDescription.getTeam_member());
    	values.put(KEY_PRIORITY, projectDescription.getPriority());
    	
    	long id = db.insert(TABLE_PROJECTS, null, values);
    	return id;
    }
    
    /**
     * Rewrites every column including priority, so changing an entry's place in the list is done
     * by updating with a new priority value.
     */
    public long updateProjectDescription(ProjectDescription projectDescription) {
    	SQLiteDatabase db = this.getWritableDatabase();
    	
    	ContentValues values = new ContentValues();
    	values.put(KEY_USERID, Const.profileId);
    	values.put(KEY_PROJECT_NAME, projectDescription.getProject_name());
    	values.put(KEY_PROJECT_DETAILS, projectDescription.getProject_detail());
    	values.put(KEY_ROLE, projectDescription.getRole());
    	values.put(KEY_DURATION, projectDescription.getProject_duration());
    	values.put(KEY_TOTAL_MEMBER, projectDescription.getTeam_member());
    	values.put(KEY_PRIORITY, projectDescription.getPriority());
    	
    	return db.update(TABLE_PROJECTS, values, KEY_ID + " = ?",
                new String[] { String.valueOf(projectDescription.getId()) });
    }
    
    //delete a project description row based on the project id
    public void deleteProjectDescription(long id) {
        // Removes one project row by its row id.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_PROJECTS, KEY_ID + " = ?",
                new String[] { String.valueOf(id) });
    }

    //delete all the project description
    public void deleteAllProjectDescription() {
    	
    	// Snapshot-then-delete, as in the other bulk deletes; the profile is the one
    	// Const.profileId names.
    	ArrayList<ProjectDescription> projectList = new ArrayList<ProjectDescription>();
    	projectList.addAll(getProjectDescription());
    	    	
    	for(int i=0; i < projectList.size(); i++) {
    		SQLiteDatabase db = this.getWritableDatabase();
            db.delete(TABLE_PROJECTS, KEY_ID + " = ?",
                    new String[] { String.valueOf(projectList.get(i).getId()) });
    	}
    }
    
    //get the project description based on the profile id
    public ArrayList<ProjectDescription> getProjectDescription() {
    	ArrayList<ProjectDescription> projectDescriptions = new ArrayList<ProjectDescription>();
    	
    	String selectQuery = "SELECT * FROM " + TABLE_PROJECTS 
        		+ " WHERE " + KEY_USERID + " = " + Const.profileId;
    	SQLiteDatabase db = this.getWritableDatabase();
    	Cursor c = db.rawQuery(selectQuery, null);
    	
    	if(c.moveToFirst()){
    		do{
    			ProjectDescription project = new ProjectDescription();
    			project.setId(c.getInt(c.getColumnIndex(KEY_ID)));
    			project.setProject_name(c.getString(c.getColumnIndex(KEY_PROJECT_NAME)));
    			project.setProject_detail(c.getString(c.getColumnIndex(KEY_PROJECT_DETAILS)));
    			project.setRole(c.getString(c.getColumnIndex(KEY_ROLE)));    			
    			project.setProject_duration(c.getString(c.getColumnIndex(KEY_DURATION)));
    			// The INTEGER column is read with getString, so a stored 4 becomes the text "4"
    			// for setTeam_member.
    			project.setTeam_member(c.getString(c.getColumnIndex(KEY_TOTAL_MEMBER)));
    			project.setPriority(c.getInt(c.getColumnIndex(KEY_PRIORITY)));
    			
    			projectDescriptions.add(project);
    		}while(c.moveToNext());
    	}
    	c.close();
    	
    	// Orders projects by ascending priority; an empty list is returned unchanged.
    	Collections.sort(projectDescriptions, new Comparator<ProjectDescription>() {					
			@Override
			public int compare(ProjectDescription left,
					ProjectDescription right) {
				return (left.getPriority() - right.getPriority());
			}
		});
    	
    	return projectDescriptions;
    }
    
    //add References to the database table according to the profile id
    public long addReferences(References references) {
    	// Adds one reference for the current profile; returns its row id or -1 on failure.
    	SQLiteDatabase db = this.getWritableDatabase();
    	
    	ContentValues values = new ContentValues();
    	values.put(KEY_USERID, Const.profileId);
    	values.put(KEY_REFER_NAME, references.getRefer_name());
    	values.put(KEY_REFER_DESIGNATION, references.getRefer_designation());
    	values.put(KEY_REFER_ORGANIZATION, references.getRefer_organization());
    	values.put(KEY_REFER_EMAIL, references.getRefer_email());
    	values.put(KEY_REFER_PHONE, references.getRefer_phone());
    	values.put(KEY_PRIORITY, references.getPriority());
    	
    	long id = db.insert(TABLE_REFERENCE, null, values);
    	return id;
    }
    
    /**
     * Matches by references.getId(); the returned count is 0 when no row has that id.
     */
    public long updateReferences(References references) {
    	SQLiteDatabase db = this.getWritableDatabase();
    	
    	ContentValues values = new ContentValues();
    	values.put(KEY_USERID, Const.profileId);
    	values.put(KEY_REFER_NAME, references.getRefer_name());
    	values.put(KEY_REFER_DESIGNATION, references.getRefer_designation());
    	values.put(KEY_REFER_ORGANIZATION, references.getRefer_organization());
    	values.put(KEY_REFER_EMAIL, references.getRefer_email());
    	values.put(KEY_REFER_PHONE, references.getRefer_phone());
    	values.put(KEY_PRIORITY, references.getPriority());
    	
    	return db.update(TABLE_REFERENCE, values, KEY_ID + " = ?",
                new String[] { String.valueOf(references.getId()) });
    }
    
    //delete the reference row based on the id
    public void deleteReferences(long id) {
        // Deletes one reference row by id; other profiles' rows with a different id are untouched.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_REFERENCE, KEY_ID + " = ?",
                new String[] { String.valueOf(id) });
    }
    
  //delete all the references
    public void deleteAllReferences() {
    	
    	// Collects the current profile's references through getReferences, then deletes each by
    	// its row id.
    	ArrayList<References> reference = new ArrayList<References>();
    	reference.addAll(getReferences());
    	    	
    	for(int i=0; i < reference.size(); i++) {
    		SQLiteDatabase db = this.getWritableDatabase();
            db.delete(TABLE_REFERENCE, KEY_ID + " = ?",
                    new String[] { String.valueOf(reference.get(i).getId()) });
    	}
    }
    
    //get the reference details based on the profile id
    public ArrayList<References> getReferences() {
    	// Fills one References object per row for the current profile and sorts by priority before
    	// returning; an empty list is returned when no row matches.
    	ArrayList<References> referenceDetails = new ArrayList<References>();
    	
    	String selectQuery = "SELECT * FROM " + TABLE_REFERENCE 
        		+ " WHERE " + KEY_USERID + " = " + Const.profileId;
    	SQLiteDatabase db = this.getWritableDatabase();
    	Cursor c = db.rawQuery(selectQuery, null);
    	
    	if(c.moveToFirst()){
    		do{
    			References reference = new References();
    			reference.setId(c.getInt(c.getColumnIndex(KEY_ID)));
    			reference.setRefer_name(c.getString(c.getColumnIndex(KEY_REFER_NAME)));
    			reference.setRefer_designation(c.getString(c.getColumnIndex(KEY_REFER_DESIGNATION)));
    			reference.setRefer_organization(c.getString(c.getColumnIndex(KEY_REFER_ORGANIZATION)));    			
    			reference.setRefer_email(c.getString(c.getColumnIndex(KEY_REFER_EMAIL)));
    			reference.setRefer_phone(c.getString(c.getColumnIndex(KEY_REFER_PHONE)));
    			reference.setPriority(c.getInt(c.getColumnIndex(KEY_PRIORITY)));
    			
    			referenceDetails.add(reference);
    		}while(c.moveToNext());
    	}
    	c.close();
    	
    	// Ascending priority order, stable for ties.
    	Collections.sort(referenceDetails, new Comparator<References>() {					
			@Override
			public int compare(References left,
					References right) {
				return (left.getPriority() - right.getPriority());
			}
		});
    	
    	return referenceDetails;
    }
    
    //add the skills details to the database table according to the profile id
    public long addSkills(Skills skill) {
    	// Writes title, details and priority for the current profile and returns the new row id,
    	// or -1 if the insert fails.
    	SQLiteDatabase db = this.getWritableDatabase();
    	
    	ContentValues values = new ContentValues();
    	values.put(KEY_USERID, Const.profileId);
    	values.put(KEY_SKILL_TITLE, skill.getSkill_title());
    	values.put(KEY_SKILL_DETAILS, skill.getSkill_detaile());
    	values.put(KEY_PRIORITY, skill.getPriority());
    	
    	long id = db.insert(TABLE_SKILLS, null, values);
    	return id;
    }
    
    /**
     * Rewrites title, details, priority and user_id of the row whose id is skill.getId().
     */
    public long updateSkills(Skills skill) {
    	SQLiteDatabase db = this.getWritableDatabase();
    	
    	ContentValues values = new ContentValues();
    	values.put(KEY_USERID, Const.profileId);
    	values.put(KEY_SKILL_TITLE, skill.getSkill_title());
    	values.put(KEY_SKILL_DETAILS, skill.getSkill_detaile());
    	values.put(KEY_PRIORITY, skill.getPriority());
    	
    	return db.update(TABLE_SKILLS, values, KEY_ID + " = ?",
                new String[] { String.valueOf(skill.getId()) });
    }
    
    /*
     * delete the skills details
     * @param- skill id 
     */  
    public void deleteSkills(long id) {
        // Deletes a single skills row by its row id.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_SKILLS, KEY_ID + " = ?",
                new String[] { String.valueOf(id) });
    }

    //delete all the skills
    public void deleteAllSkills() {
    	
    	// Deletes every skill of the profile in Const.profileId, one statement per row read by
    	// getSkills.
    	ArrayList<Skills> skills = new ArrayList<Skills>();
    	skills.addAll(getSkills());
    	    	
    	for(int i=0; i < skills.size(); i++) {
    		SQLiteDatabase db = this.getWritableDatabase();
            db.delete(TABLE_SKILLS, KEY_ID + " = ?",
                    new String[] { String.valueOf(skills.get(i).getId()) });
    	}
    }
    
    /*
     * get the skills details according to the profile id.
     * @return- the skills details array list
     */
    public ArrayList<Skills> getSkills() {
    	// The result is never null: with no matching rows the empty list is sorted and returned.
    	ArrayList<Skills> skillDetails = new ArrayList<Skills>();
    	
    	String selectQuery = "SELECT * FROM " + TABLE_SKILLS 
        		+ " WHERE " + KEY_USERID + " = " + Const.profileId;
    	SQLiteDatabase db = this.getWritableDatabase();
    	Cursor c = db.rawQuery(selectQuery, null);
    	
    	if(c.moveToFirst()){
    		do{
    			Skills skill = new Skills();
    			skill.setId(c.getInt(c.getColumnIndex(KEY_ID)));
    			skill.setSkill_title(c.getString(c.getColumnIndex(KEY_SKILL_TITLE)));
    			skill.setSkill_detaile(c.getString(c.getColumnIndex(KEY_SKILL_DETAILS)));
    			skill.setPriority(c.getInt(c.getColumnIndex(KEY_PRIORITY)));    			
    			
    			skillDetails.add(skill);
    		}while(c.moveToNext());
    	}
    	c.close();
    	
    	// Priorities 2, 2, 1 come back as 1, 2, 2, with the two entries of priority 2 in their
    	// original cursor order.
    	Collections.sort(skillDetails, new Comparator<Skills>() {					
    		@Override
			public int compare(Skills left,
					Skills right) {
				return (left.getPriority() - right.getPriority());
			}
		});
    	
    	return skillDetails;
    }
    
    //add the Achievements details to the database table according to the profile id
    public long addAchievements(Achievements achievements) {
    	// Stores title, details and priority for the current profile; returns the row id or -1.
    	SQLiteDatabase db = this.getWritableDatabase();
    	
    	ContentValues values = new ContentValues();
    	values.put(KEY_USERID, Const.profileId);
    	values.put(KEY_ACHIVEMENT_TITLE, achievements.getAchievement_title());
    	values.put(KEY_ACHIVEMENT_DETAILS, achievements.getAchievement_detail());
    	values.put(KEY_PRIORITY, achievements.getPriority());
    	    	
    	long id = db.insert(TABLE_ACHIEVEMENTS, null, values);
    	return id;
    }
    
    //update the achievement details to the database table according to the profile id
    public long updateAchievements(Achievements achievements) {
    	// Matches by achievements.getId() and reassigns the row to the current profile through
    	// user_id.
    	SQLiteDatabase db = this.getWritableDatabase();
    	
    	ContentValues values = new ContentValues();
    	values.put(KEY_USERID, Const.profileId);
    	values.put(KEY_ACHIVEMENT_TITLE, achievements.getAchievement_title());
    	values.put(KEY_ACHIVEMENT_DETAILS, achievements.getAchievement_detail());
    	values.put(KEY_PRIORITY, achievements.getPriority());
    	    	
    	return db.update(TABLE_ACHIEVEMENTS, values, KEY_ID + " = ?",
                new String[] { String.valueOf(achievements.getId()) });
    }
 
    //delete the achievement row based on the id
    public void deleteAchievements(long id) {
        // Deletes one achievements row by row id.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_ACHIEVEMENTS, KEY_ID + " = ?",
                new String[] { String.valueOf(id) });
    }
    
    //delete all the achievements
    public void deleteAllAchievements() {
    	
    	// Reads the current profile's achievements, then deletes them one by one; nothing happens
    	// when the list is empty.
    	ArrayList<Achievements> achievements = new ArrayList<Achievements>();
    	achievements.addAll(getAchievements());
    	    	
    	for(int i=0; i < achievements.size(); i++) {
    		SQLiteDatabase db = this.getWritableDatabase();
            db.delete(TABLE_ACHIEVEMENTS, KEY_ID + " = ?",
                    new String[] { String.valueOf(achievements.get(i).getId()) });
    	}
    }
    
    //get the achievement details based on the profile id
    public ArrayList<Achievements> getAchievements() {
    	// Maps each matching row into an Achievements object, then orders the list by priority.
    	ArrayList<Achievements> achievementDetails = new ArrayList<Achievements>();
    	
    	String selectQuery = "SELECT * FROM " + TABLE_ACHIEVEMENTS 
        		+ " WHERE " + KEY_USERID + " = " + Const.profileId;
    	SQLiteDatabase db = this.getWritableDatabase();
    	Cursor c = db.rawQuery(selectQuery, null);
    	
    	if(c.moveToFirst()){
    		do{
    			Achievements achievement = new Achievements();
    			achievement.setId(c.getInt(c.getColumnIndex(KEY_ID)));
    			achievement.setAchievement_title(c.getString(c.getColumnIndex(KEY_ACHIVEMENT_TITLE)));
    			achievement.setAchievement_detail(c.getString(c.getColumnIndex(KEY_ACHIVEMENT_DETAILS)));
    			achievement.setPriority(c.getInt(c.getColumnIndex(KEY_PRIORITY)));
    			    			
    			achievementDetails.add(achievement);
    		}while(c.moveToNext());
    	}
    	c.close();
    	
    	Collections.sort(achievementDetails, new Comparator<Achievements>() {					
			@Override
			public int compare(Achievements left,
					Achievements right) {
				return (left.getPriority() - right.getPriority());
			}
		});
    	
    	return achievementDetails;
    }
    
    //add the hobby details to the database table according to the profile id
    public long addHobby(Hobby hobby) {
    	// Inserts one hobby with its priority for the current profile and returns the new row id
    	// or -1.
    	SQLiteDatabase db = this.getWritableDatabase();
    	
    	ContentValues values = new ContentValues();
    	values.put(KEY_USERID, Const.profileId);
    	values.put(KEY_HOBBY, hobby.getHobby());
    	values.put(KEY_PRIORITY, hobby.getPriority());
    	
    	long id = db.insert(TABLE_HOBBY, null, values);
    	return id;
    }
    
  //update the hobby details in the database table according to the profile id
    public long updateHobby(Hobby hobby) {
    	// Rewrites hobby text, priority and user_id for the row whose id matches hobby.getId().
    	SQLiteDatabase db = this.getWritableDatabase();
    	
    	ContentValues values = new ContentValues();
    	values.put(KEY_USERID, Const.profileId);
    	values.put(KEY_HOBBY, hobby.getHobby());
    	values.put(KEY_PRIORITY, hobby.getPriority());
    	
    	return db.update(TABLE_HOBBY, values, KEY_ID + " = ?",
                new String[] { String.valueOf(hobby.getId()) });
    }
    
    /*
     * delete the hobby row
     * @param-hobby id
     */
    public void deleteHobby(long id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_HOBBY, KEY_ID + " = ?",
                new String[] { String.valueOf(id) });
    }
    
    
    //delete all the hobbies
    public void deleteAllHobby() {
    	
    	// Works from a snapshot of getHobby, so the rows deleted are those of the profile in
    	// Const.profileId.
    	ArrayList<Hobby> hobbies = new ArrayList<Hobby>();
    	hobbies.addAll(getHobby());
    	    	
    	for(int i=0; i < hobbies.size(); i++) {
    		SQLiteDatabase db = this.getWritableDatabase();
            db.delete(TABLE_HOBBY, KEY_ID + " = ?",
                    new String[] { String.valueOf(hobbies.get(i).getId()) });
    	}
    }
    
    /*
     * get all the hobby details based on the profile id.
     * @return- hobby details list
     */
    public ArrayList<Hobby> getHobby() {
    	// Builds one Hobby per matching row and sorts by priority; the cursor is closed before
    	// sorting.
    	ArrayList<Hobby> hobbyDetails = new ArrayList<Hobby>();
    	
    	String selectQuery = "SELECT * FROM " + TABLE_HOBBY 
        		+ " WHERE " + KEY_USERID + " = " + Const.profileId;
    	SQLiteDatabase db = this.getWritableDatabase();
    	Cursor c = db.rawQuery(selectQuery, null);
    	
    	if(c.moveToFirst()){
    		do{
    			Hobby hobby = new Hobby();
    			hobby.setId(c.getInt(c.getColumnIndex(KEY_ID)));
    			hobby.setHobby(c.getString(c.getColumnIndex(KEY_HOBBY)));
    			hobby.setPriority(c.getInt(c.getColumnIndex(KEY_PRIORITY)));    			
    			
    			hobbyDetails.add(hobby);
    		}while(c.moveToNext());
    	}
    	c.close();
    	
    	Collections.sort(hobbyDetails, new Comparator<Hobby>() {					
			@Override
			public int compare(Hobby left,Hobby right) {
				return (left.getPriority() - right.getPriority());
			}
		});
    	
    	return hobbyDetails;
    }
    
    //add the strength details to the database table according to the profile id
    public long addStrength(Strength strength) {
    	// No priority is written because the strength table has no such column.
    	SQLiteDatabase db = this.getWritableDatabase();
    	
    	ContentValues values = new ContentValues();
    	values.put(KEY_USERID, Const.profileId);
    	values.put(KEY_STRENGTH, strength.getStrength());
    	      	
    	long id = db.insert(TABLE_STRENGTH, null, values);
    	return id;
    }
    
    //update the strength details in the database table according to the profile id
    public long updateStrength(Strength strength) {
    	// Matches by strength.getId() and returns the number of rows changed as a long.
    	SQLiteDatabase db = this.getWritableDatabase();
    	
    	ContentValues values = new ContentValues();
    	values.put(KEY_USERID, Const.profileId);
    	values.put(KEY_STRENGTH, strength.getStrength());
    	    	
    	return db.update(TABLE_STRENGTH, values, KEY_ID + " = ?",
                new String[] { String.valueOf(strength.getId()) });
    }
    
    /*
     * delete the strength
     * @param- strength id
     */
    public void deleteStrength(long id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_STRENGTH, KEY_ID + " = ?",
                new String[] { String.valueOf(id) });
    }
    
    
    //delete all the strengths
    public void deleteAllStrength() {
    	
    	// Deletes every strength row that getStrength returns for the current profile, one row id
    	// at a time.
    	ArrayList<Strength> strength = new ArrayList<Strength>();
    	strength.addAll(getStrength());
    	    	
    	for(int i=0; i < strength.size(); i++) {
    		SQLiteDatabase db = this.getWritableDatabase();
            db.delete(TABLE_STRENGTH, KEY_ID + " = ?",
                    new String[] { String.valueOf(strength.get(i).getId()) });
    	}
    }
    
    /*
     * get all the strength details based on the profile id.
     * @return- strength details list
     */
    public ArrayList<Strength> getStrength() {
    	ArrayList<Strength> strengthDetails = new ArrayList<Strength>();
    	// The database is opened outside the try, so a failure to open is not caught here; only
    	// the query and cursor reads are covered.
    	SQLiteDatabase db = this.getWritableDatabase();
    	
    	// Only SQLiteException is caught: its stack trace is printed and the method returns the
    	// rows collected so far, which is none when rawQuery itself throws.
    	try
    	{
    		String selectQuery = "SELECT * FROM " + TABLE_STRENGTH 
	        		+ " WHERE " + KEY_USERID + " = " + Const.profileId;
	    	Cursor c = db.rawQuery(selectQuery, null);
	    	
	    	if(c.moveToFirst()){
	    		do{
	    			Strength str = new Strength();
	    			str.setId(c.getInt(c.getColumnIndex(KEY_ID)));
	    			str.setStrength(c.getString(c.getColumnIndex(KEY_STRENGTH))); 			
	    			
	    			// Rows are added in cursor order and returned unsorted.
	    			strengthDetails.add(str);
	    		}while(c.moveToNext());
	    	}
	    	c.close();
    	} catch(SQLiteException e){
    		e.printStackTrace();
    	}    	
    	
    	return strengthDetails;
    }
    
    //add the languages details to the database table according to the profile id
    public long addLanguages(Languages languages) {
    	// Inserts one language with its priority for the current profile; returns the row id or
    	// -1.
    	SQLiteDatabase db = this.getWritableDatabase();
    	
    	ContentValues values = new ContentValues();
    	values.put(KEY_USERID, Const.profileId);
    	values.put(KEY_LANGUAGES, languages.getLanguage());
    	values.put(KEY_PRIORITY, languages.getPriority());
    	
    	long id = db.insert(TABLE_LANGUAGES, null, values);
    	return id;
    }
    
    //update the languages details to the database table according to the profile id
    public long updateLanguages(Languages languages) {
    	// Matches by languages.getId(), rewrites user_id from Const.profileId, and returns the
    	// number of rows changed.
    	SQLiteDatabase db = this.getWritableDatabase();
    	
    	ContentValues values = new ContentValues();
    	values.put(KEY_USERID, Const.profileId);
    	values.put(KEY_LANGUAGES, languages.getLanguage());
    	values.put(KEY_PRIORITY, languages.getPriority());
    	
    	return db.update(TABLE_LANGUAGES, values, KEY_ID + " = ?",
                new String[] { String.valueOf(languages.getId()) });
    }
    
    /*
     * delete the language row
     * @param-language id
     */
    public void deleteLanguages(long id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_LANGUAGES, KEY_ID + " = ?",
                new String[] { String.valueOf(id) });
    }
    
    
    //delete all the languages
    public void deleteAllLanguages() {
    	
    	// Snapshot of the current profile's languages from getLanguages, then one delete per row
    	// id.
    	ArrayList<Languages> languages = new ArrayList<Languages>();
    	languages.addAll(getLanguages());
    	    	
    	for(int i=0; i < languages.size(); i++) {
    		SQLiteDatabase db = this.getWritableDatabase();
            db.delete(TABLE_LANGUAGES, KEY_ID + " = ?",
                    new String[] { String.valueOf(languages.get(i).getId()) });
    	}
    }
    
    /*
     * get all the languages details based on the profile id.
     * @return- languages details list
     */
    public ArrayList<Languages> getLanguages() {
    	// Reads the current profile's languages, maps text and priority, and returns them sorted.
    	ArrayList<Languages> languageDetails = new ArrayList<Languages>();
    	
    	String selectQuery = "SELECT * FROM " + TABLE_LANGUAGES 
        		+ " WHERE " + KEY_USERID + " = " + Const.profileId;
    	SQLiteDatabase db = this.getWritableDatabase();
    	Cursor c = db.rawQuery(selectQuery, null);
    	
    	if(c.moveToFirst()){
    		do{
    			Languages language = new Languages();
    			language.setId(c.getInt(c.getColumnIndex(KEY_ID)));
    			language.setLanguage(c.getString(c.getColumnIndex(KEY_LANGUAGES)));
    			language.setPriority(c.getInt(c.getColumnIndex(KEY_PRIORITY))); 			
    			
    			languageDetails.add(language);
    		}while(c.moveToNext());
    	}
    	c.close();
    	
    	// Ascending by priority, stable for equal values.
    	Collections.sort(languageDetails, new Comparator<Languages>() {					
			@Override
			public int compare(Languages left,Languages right) {
				return (left.getPriority() - right.getPriority());
			}
		});
    	
    	return languageDetails;
    }
    
    /**
     * Stores text, date and place for the current profile; returns the new row id or -1.
     */
    public long addDeclaration(Declaration declaration) {
    	SQLiteDatabase db = this.getWritableDatabase();
    	ContentValues values = new ContentValues();
    	values.put(KEY_USERID, Const.profileId);
    	values.put(KEY_DECLARATION, declaration.getDeclaration());
    	values.put(KEY_DATE, declaration.getDate());
    	values.put(KEY_PLACE, declaration.getPlace());    	
    	
    	long id = db.insert(TABLE_DECLARATION, null, values);
    	return id;
    }
    
    public long updateDeclaration(Declaration declaration) {
    	SQLiteDatabase db = this.getWritableDatabase();
    	
    	// user_id is not among the values, so the row stays with the profile it was added under;
    	// only text, date and place change for the row whose id is declaration.getId().
    	ContentValues values = new ContentValues();  	
    	values.put(KEY_DECLARATION, declaration.getDeclaration());
    	values.put(KEY_DATE, declaration.getDate());
    	values.put(KEY_PLACE, declaration.getPlace());   	
    	
    	return db.update(TABLE_DECLARATION, values, KEY_ID + " = ?",
                new String[] { String.valueOf(declaration.getId()) });
    }
    
    //get the declaration based on the profile id 
    public Declaration getDeclaration() {
    	// Stays null when the current profile has no declaration row.
    	Declaration declaration = null;
    	String selectQuery = "SELECT * FROM " + TABLE_DECLARATION 
        		+ " WHERE " + KEY_USERID + " = " + Const.profileId;
    	SQLiteDatabase db = this.getWritableDatabase();
    	Cursor c = db.rawQuery(selectQuery, null);
    	
    	if(c.moveToFirst()){
    		do{
    			// Each pass replaces the object, so with several rows for one profile the last one
    			// read is returned.
    			declaration = new Declaration();
    			declaration.setId(c.getInt(c.getColumnIndex(KEY_ID)));
    			declaration.setDeclaration(c.getString(c.getColumnIndex(KEY_DECLARATION)));
    			declaration.setDate(c.getString(c.getColumnIndex(KEY_DATE)));
    			declaration.setPlace(c.getString(c.getColumnIndex(KEY_PLACE)));   			
    			
    		}while(c.moveToNext());
    	}
    	c.close();
    	return declaration;
    }
    
    /*
     * delete the declaration
     * @param-declaration id
     */
    public void deleteDeclaration(long id) {
        // Removes one declaration by row id; deleteProfile removes them by user_id instead.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_DECLARATION, KEY_ID + " = ?",
                new String[] { String.valueOf(id) });
    }
    
    //get the current date time
    private String getDateTime() {
        // A new formatter is built on each call, using the default locale and time zone. HH gives
        // a 24-hour clock, and every field is zero-padded, so the result is always 19 characters
        // long.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }
}
