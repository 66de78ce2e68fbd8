/*
 * Robolectric tests for Const: contact and declaration validation, the status code
 * checkProfileStatus gives, and an export and import round trip of a profile. Const.profileId is
 * shared static state: status and assertImports set it before each Const call that reads it, and
 * spoil edits the profile it names right after addProfile, so these steps must stay in that order.
 * Profile setup, the optional section names, the exported file and the section summary come from
 * helpers of ProfileTransferTest.
 */
package com.raldatra;

import static com.raldatra.ProfileTransferTest.ALL_OPTIONAL;
import static com.raldatra.ProfileTransferTest.addProfile;
import static com.raldatra.ProfileTransferTest.exported;
import static com.raldatra.ProfileTransferTest.sections;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.raldatra.classes.ContactInformation;
import com.raldatra.classes.Declaration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConstTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final DatabaseHelper db = new DatabaseHelper(app);

    @Test
    public void contactNeedsNameValidEmailPhoneAndDateOfBirth() {
        // ciValidation reports success as an empty string and any failure as a non-empty one, so a
        // valid contact must yield exactly "".
        assertEquals("", Const.ciValidation(ci("John", "john.doe@mail.co.in", "+91 98765 43210", "25/12/1990")));
        // Each bad email is also the assertion message, so a failure names the address that
        // slipped through.
        for (String email : new String[]{null, "", "john", "john@", "john@mail", "@mail.com", "john doe@mail.com"}) {
            assertFalse(email, Const.isValidEmail(email));
            assertNotEquals(email, "", Const.ciValidation(ci("John", email, "9876543210", "25/12/1990")));
        }
        // null and the empty string both count as missing for name, phone and date of birth.
        for (String blank : new String[]{null, ""}) {
            assertNotEquals("", Const.ciValidation(ci(blank, "john@mail.com", "9876543210", "25/12/1990")));
            assertNotEquals("", Const.ciValidation(ci("John", "john@mail.com", blank, "25/12/1990")));
            assertNotEquals("", Const.ciValidation(ci("John", "john@mail.com", "9876543210", blank)));
        }
        assertNotEquals("", Const.ciValidation(ci("John", "john@mail.com", "call me", "25/12/1990")));
    }

    @Test
    public void declarationNeedsTextDateAndPlace() {
        // deValidation answers with a boolean, unlike the message string of ciValidation.
        assertTrue(Const.deValidation(de("I declare", "01/01/2024", "Pune")));
        for (String blank : new String[]{null, ""}) {
            assertFalse(Const.deValidation(de(blank, "01/01/2024", "Pune")));
            assertFalse(Const.deValidation(de("I declare", blank, "Pune")));
            assertFalse(Const.deValidation(de("I declare", "01/01/2024", blank)));
        }
    }

    @Test
    public void statusIsTwoWhenMandatoryIsMissingElseZeroWithOptionalElseOne() throws Exception {
        long plain = addProfile("Plain");
        assertEquals(1, status(plain));
        // Adding any one optional section on its own moves the status from 1 to 0.
        for (String section : ALL_OPTIONAL) {
            assertEquals(section, 0, status(addProfile(section, section)));
        }
        // Five faults remove a whole mandatory section; email and place keep the section but make
        // one field invalid.
        String[] faults = {"contact", "objective", "declaration", "education", "languages", "email", "place"};
        for (String fault : faults) {
            long id = addProfile(fault, ALL_OPTIONAL);
            spoil(fault);
            assertEquals(fault, 2, status(id));
        }
        // Checked again at the end to show the later profiles left the status of the first one
        // unchanged.
        assertEquals(1, status(plain));
    }

    @Test
    public void exportedFileImportsAsNewProfileWithTheSameSections() throws Exception {
        // The diaeresis and apostrophe make the round trip carry non-ASCII and quote characters in
        // the name.
        long full = addProfile("Zoë O'Neil", ALL_OPTIONAL);
        long partial = addProfile("Part", "hobbies");
        // These act on the profile just added, so the partial one is exported without contact and
        // objective.
        spoil("contact");
        spoil("objective");
        assertImports(full, "Zoë O'Neil", 1);
        assertImports(partial, "Part", 0);
    }

    /**
     * Exports profile id to name + ".text", imports that file with mode, and expects one profile
     * appended to the end of the list with the same name and sections; with mode 0 the file must
     * remain, with any other mode it must be gone.
     */
    private void assertImports(long id, String name, int mode) throws Exception {
        Const.profileId = id;
        Const.saveProfileJson(app, Const.getAllData(app), name + ".text");
        File f = exported(name);
        int before = db.getProfileList().size();
        Const.readFile(app, f, mode);
        List<ContactInformation> profiles = db.getProfileList();
        assertEquals(before + 1, profiles.size());
        ContactInformation copy = profiles.get(before);
        assertEquals(name, copy.getName());
        assertEquals(sections(id), sections(copy.getId()));
        assertEquals(mode == 0, f.exists());
    }

    /** Removes or invalidates one mandatory section of Const.profileId. */
    private void spoil(String fault) {
        ContactInformation ci = db.getContactInformation();
        Declaration de = db.getDeclaration();
        switch (fault) {
            case "contact": db.deleteContactInformation(ci.getId()); break;
            case "objective": db.deleteCareerObjective(db.getCareerObjective().getId()); break;
            case "declaration": db.deleteDeclaration(de.getId()); break;
            case "education": db.deleteAllEducationDetails(); break;
            case "languages": db.deleteAllLanguages(); break;
            // "someone@mail" has no dot after the at sign, like the rejected "john@mail" above.
            case "email": ci.setEmail("someone@mail"); db.updateContactInformation(ci); break;
            case "place": de.setPlace(""); db.updateDeclaration(de); break;
        }
    }

    private int status(long id) {
        Const.profileId = id;
        return Const.checkProfileStatus(app);
    }

    private static ContactInformation ci(String name, String email, String phone, String dob) {
        ContactInformation ci = new ContactInformation();
        ci.setName(name);
        ci.setEmail(email);
        ci.setPhone(phone);
        ci.setDob(dob);
        return ci;
    }

    private static Declaration de(String text, String date, String place) {
        Declaration de = new Declaration();
        de.setDeclaration(text);
        de.setDate(date);
        de.setPlace(place);
        return de;
    }
}
