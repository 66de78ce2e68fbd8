/*
 * Tests the launcher screen. On the first start it opens the user guide and counts the start in
 * SharedPreferencesManager; once the help flag is set, starts only raise the counter, from 1 to 2
 * here. Each of the five buttons must start its matching screen, and that screen is built and torn
 * down to check that it survives a full lifecycle.
 */
package com.raldatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnLauncherWithGuideOnFirstStartOnly() {
        MainActivity first = Robolectric.setupActivity(MainActivity.class);
        Intent guide = shadowOf(first).getNextStartedActivity();
        assertEquals(UserGuideActivity.class.getName(), guide.getComponent().getClassName());
        SharedPreferencesManager spm = new SharedPreferencesManager(first);
        assertEquals(1, spm.getAppOpenCount());

        // Setting the help flag to 1 is what stops the guide from opening on the second start.
        spm.setHelpFlag(1);
        MainActivity second = Robolectric.setupActivity(MainActivity.class);
        assertNull(shadowOf(second).getNextStartedActivity());
        assertEquals(2, spm.getAppOpenCount());
    }

    @Test
    public void eachEntryOpensItsScreen() {
        // The flag is set before the launcher starts, so the guide intent does not come before the
        // first button's intent.
        new SharedPreferencesManager(org.robolectric.RuntimeEnvironment.getApplication()).setHelpFlag(1);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        int[] buttons = {R.id.btnProfiles, R.id.btnResumes, R.id.btnInterview, R.id.btnSettings, R.id.btnGuide};
        Class<?>[] screens = {ManageProfile.class, ViewResume.class, InterviewQuestionList.class, Settings.class, UserGuideActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // The raw Class cast lets one controller type serve every screen in the table.
            ActivityController<?> c = Robolectric.buildActivity((Class) screens[i], next).setup();
            c.pause().stop().destroy();
        }
    }
}
