package com.raldatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /** Starts the launcher as a user does and writes its screen to target/launcher.png. */
    @Test
    public void startsOnLauncherWithGuideOnFirstStartOnly() throws Exception {
        MainActivity first = Robolectric.setupActivity(MainActivity.class);
        Intent guide = shadowOf(first).getNextStartedActivity();
        assertEquals(UserGuideActivity.class.getName(), guide.getComponent().getClassName());
        SharedPreferencesManager spm = new SharedPreferencesManager(first);
        assertEquals(1, spm.getAppOpenCount());
        screenshot(first.getWindow().getDecorView(), new File("target/launcher.png"));

        spm.setHelpFlag(1);
        MainActivity second = Robolectric.setupActivity(MainActivity.class);
        assertNull(shadowOf(second).getNextStartedActivity());
        assertEquals(2, spm.getAppOpenCount());
    }

    @Test
    public void eachEntryOpensItsScreen() {
        new SharedPreferencesManager(org.robolectric.RuntimeEnvironment.getApplication()).setHelpFlag(1);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        int[] buttons = {R.id.btnProfiles, R.id.btnResumes, R.id.btnInterview, R.id.btnSettings, R.id.btnGuide};
        Class<?>[] screens = {ManageProfile.class, ViewResume.class, InterviewQuestionList.class, Settings.class, UserGuideActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            ActivityController<?> c = Robolectric.buildActivity((Class) screens[i], next).setup();
            c.pause().stop().destroy();
        }
    }

    static void screenshot(View view, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
