/*
 * Launcher screen with one button per section. A single click handler maps each button id to the
 * activity it starts. On a fresh start it raises the open count through SharedPreferencesManager
 * and opens UserGuideActivity while the help flag reads 0.
 */
package com.raldatra;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The launcher: one button a screen. Every start raises the open count that ViewResume reads, and
 * the first start opens the how-to guide.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Const.getStatusbar(this);
        findViewById(R.id.btnProfiles).setOnClickListener(this);
        findViewById(R.id.btnResumes).setOnClickListener(this);
        findViewById(R.id.btnInterview).setOnClickListener(this);
        findViewById(R.id.btnSettings).setOnClickListener(this);
        findViewById(R.id.btnGuide).setOnClickListener(this);
        // savedInstanceState is null only on a fresh start, not when the activity is recreated. A
        // rotation therefore neither counts as an open nor reopens the guide.
        if (savedInstanceState == null) {
            SharedPreferencesManager spm = new SharedPreferencesManager(this);
            spm.updateAppOpenCount();
            if (spm.getHelpFlag() == 0) {
                startActivity(new Intent(this, UserGuideActivity.class));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any id that matches none of these, btnGuide included, starts UserGuideActivity.
        Class<?> screen = id == R.id.btnProfiles ? ManageProfile.class
                : id == R.id.btnResumes ? ViewResume.class
                : id == R.id.btnInterview ? InterviewQuestionList.class
                : id == R.id.btnSettings ? Settings.class : UserGuideActivity.class;
        startActivity(new Intent(this, screen));
    }
}
