/*
 * Hosts an eight-tab profile editor: it sets up the toolbar, links a ViewPager to a sliding tab
 * strip through TabPagerAdapter, shows or hides a floating button per tab, and passes button
 * clicks and text edits from the tabs to the adapter. Drafts of the contact information,
 * declaration and career objective live in static fields on Const. saveData writes those drafts to
 * the database and finishes the screen. It runs from the back key, the toolbar arrow and the done
 * menu item. onDestroy clears the drafts only when the activity is really finishing.
 */
package com.raldatra;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.raldatra.classes.CareerObjective;

public class NewProfile extends AppCompatActivity implements CareerObjTab.DialogActionListener,CareerObjTab.updateObj,DeclarationTab.updateDeclaration{
    /**
     * Title order matches the positions tested in onPageSelected, so position 0 is Contact
     * Information and 5 is Other.
     */
    CharSequence Titles[] = {"Contact Information", "Career Objective", "Education Qualification","Work Experience","Projects","Other","References","Declaration"};
    /**
     * Must equal the length of Titles; it is passed to the adapter and also used as the offscreen
     * page limit.
     */
    int totaltabs = 8;
    Toolbar mToolbar;
    TabPagerAdapter adapter;
    ViewPager pager;
    SlidingTabLayout tabs;
    FloatingActionButton fab;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_profile);
        Const.getStatusbar(NewProfile.this);
        Const.showBannerAd(NewProfile.this,findViewById(R.id.adView));

        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_back_white);
        // With no "profilename" extra, string concatenation turns the missing value into the text
        // "null's Profile".
        mToolbar.setTitle(getIntent().getStringExtra("profilename")+"'s Profile");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The arrow saves and finishes instead of only navigating up, so leaving this way never
        // loses the drafts.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveData();
            }
        });

        pager = findViewById(R.id.viewpager);
        tabs = findViewById(R.id.sliding_tabs);
        fab = findViewById(R.id.fab);

        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.tabsScrollColor);
            }
        });

        /** Creating TabPagerAdapter adapter */
        adapter = new TabPagerAdapter(getSupportFragmentManager(), Titles, totaltabs,NewProfile.this);
        pager.setAdapter(adapter);
        // Every tab stays alive while the editor is open, so none reloads its draft from the database.
        pager.setOffscreenPageLimit(totaltabs);

        tabs.setViewPager(pager);// Viewpager link to the tabs
        // The page-change listener only fires on later changes, so the button has to be hidden
        // here for the starting page 0.
        if (pager.getCurrentItem() == 0) {
            fab.hide();
        }
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter decides from the current page which tab's add action to run.
                adapter.onFloatingButtonClicked(pager.getCurrentItem());
            }
        });
        // The button is hidden on Contact Information (0) and Other (5) and shown on every other
        // tab; a position outside 0 to 7 leaves it as it was.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    fab.hide();
                } else if (position == 1) {
                    fab.show();
                } else if (position == 2) {
                    fab.show();
                } else if (position == 3) {
                    fab.show();
                } else if (position == 4) {
                    fab.show();
                } else if (position == 5) {
                    fab.hide();
                } else if (position == 6) {
                    fab.show();
                } else if (position == 7) {
                    fab.show();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done_menu,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // saveData has already called finish by the time the call falls through to super.
        if(item.getItemId()==R.id.done){
            saveData();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveClicked() {

    }

    @Override
    public void onBackPressed() {
        // super is not called, because the finish inside saveData closes the screen.
        saveData();
    }

    /**
     * A draft id of -1 means the record is not stored yet, so it is inserted and the returned id
     * is written back. A second save then updates that row instead of inserting another. The
     * career objective is kept as a single row. The toast and finish happen on every call, even
     * when every draft is null.
     */
    public void saveData(){
        DatabaseHelper db=new DatabaseHelper(NewProfile.this);
        if (Const.tempCi != null) {
            if (Const.tempCi.getId() == -1) {
                long id = db.addContactInformation(Const.tempCi);
                Const.tempCi.setId(id);
            } else {
                db.updateContactInformation(Const.tempCi);
            }
        }
        if (Const.tempDe != null) {
            if (Const.tempDe.getId() == -1) {
                long id = db.addDeclaration(Const.tempDe);
                Const.tempDe.setId(id);
            } else {
                db.updateDeclaration(Const.tempDe);
            }
        }
        if(Const.tempCo!=null){

            // The draft takes the id of the stored objective, so the update overwrites that one
            // row rather than adding a second.
            CareerObjective ct=db.getCareerObjective();
            if(ct==null){
                long id=db.addCareerObjective(Const.tempCo);
                Const.tempCo.setId(id);
            }else {
                Const.tempCo.setId(ct.getId());
                db.updateCareerObjective(Const.tempCo);
            }
        }else{
            // A null draft removes any objective already stored.
            CareerObjective ct=db.getCareerObjective();
            if(ct!=null) {
                db.deleteCareerObjective(ct.getId());
            }
        }
        Toast.makeText(NewProfile.this, "Data Saved", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drafts are shared statics, so they are cleared when the screen closes to keep the next
        // profile screen from starting with this one's data. A screen rebuilt on rotation keeps them.
        if (isFinishing()) {
            Const.tempCi = null;
            Const.tempDe = null;
            Const.tempCo = null;
        }
    }


    @Override
    public void onObjUpdate(String objective) {
        // Text typed in the career objective tab is forwarded to the adapter.
        adapter.onCareerTabFragETChanged(objective);
    }

    @Override
    public void onDeclaration(String declaration) {
        adapter.onDeclarationFragETChanged(declaration);
    }
}
