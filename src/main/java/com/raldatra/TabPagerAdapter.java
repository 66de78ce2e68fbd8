/*
 * Supplies the eight resume-editing tabs of a view pager by position, 0 to 7, and keeps references
 * to the six tabs that have dialogs. Through those references the hosting screen can open a tab's
 * dialog or set its text. getItem records each new instance, and instantiateItem also records
 * instances the pager restores, so the fields follow the fragments currently attached.
 */
package com.raldatra;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Indexed by position in getPageTitle, so the array needs at least totaltabs entries.
     */
    CharSequence Titles[];
    int totaltabs;
    Context c;

    public TabPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mTabCount, Context mContext) {
        super(fm);
        this.Titles = mTitles;
        this.totaltabs = mTabCount;
        this.c =mContext;
    }

    /**
     * Each field holds the latest instance of its tab. It stays null until the pager creates or
     * restores that position and is replaced when the adapter recreates the tab.
     */
    CareerObjTab co;
    EducationTab ed;
    WorkExperienceTab we;
    ReferencesTab ref;
    DeclarationTab de;
    ProjectsTab pr;

    /**
     * co is used without a null check, so the caller must wait until tab 1 has been created or
     * restored.
     */
    public void onCareerTabFragETChanged(String t) {
        co.edtCareerObj.setText(t);
    }

    /**
     * Like the method above, this one needs tab 7 to exist already.
     */
    public void onDeclarationFragETChanged(String t) {
        de.edtDeclaration.setText(t);
    }

    /**
     * pos uses the same numbering as getItem. Positions 0 and 5 have no dialog and do nothing, and
     * a tab not yet created is skipped.
     */
    public void onFloatingButtonClicked(int pos) {
        if (pos == 1) {
            if (co != null)
                co.openDialog(c);
        } else if (pos == 2) {
            if (ed != null)
                ed.openDialog(c);
        } else if (pos == 3) {
            if (we != null)
                we.openDialog(c);
        } else if (pos == 4) {
            if (pr != null)
                pr.openDialog(c);
        } else if (pos == 6) {
            if (ref != null)
                ref.openDialog(c);
        } else if (pos == 7) {
            if (de != null)
                de.openDialog(c);
        }
    }

    @Override
    public Fragment getItem(int i) {
        // Each call builds a new fragment. A position outside 0 to 7 falls through and returns
        // null.
        switch (i) {
            case 0:
                ContactInfoTab contactInfoTab = new ContactInfoTab();
                return contactInfoTab;
            case 1:
                co = new CareerObjTab();
                return co;
            case 2:
                ed = new EducationTab();
                return ed;
            case 3:
                we = new WorkExperienceTab();
                return we;
            case 4:
                pr = new ProjectsTab();
                return pr;
            case 5:
                OtherTab otherTab = new OtherTab();
                return otherTab;
            case 6:
                ref = new ReferencesTab();
                return ref;
            case 7:
                de = new DeclarationTab();
                return de;
        }
        return null;
    }

    /**
     * A tab restored from saved state, after the activity was recreated, comes back here without
     * getItem, so its field is set from the fragment the pager shows.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment f = (Fragment) super.instantiateItem(container, position);
        if (f instanceof CareerObjTab) co = (CareerObjTab) f;
        else if (f instanceof EducationTab) ed = (EducationTab) f;
        else if (f instanceof WorkExperienceTab) we = (WorkExperienceTab) f;
        else if (f instanceof ProjectsTab) pr = (ProjectsTab) f;
        else if (f instanceof ReferencesTab) ref = (ReferencesTab) f;
        else if (f instanceof DeclarationTab) de = (DeclarationTab) f;
        return f;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    @Override
    public int getCount() {
        // Set by the constructor and not checked against the eight positions getItem handles or
        // the length of Titles.
        return totaltabs;
    }
}
