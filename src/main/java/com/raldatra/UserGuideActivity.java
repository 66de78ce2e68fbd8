/*
 * Runs a five-page how-to guide in a ViewPager, with a row of dot indicators, previous and next
 * arrows, and skip or done buttons that depend on a help flag read through
 * SharedPreferencesManager. A flag of 0 means a first run: the toolbar is hidden, skip shows on
 * every page but the last, and done shows on the last; both buttons set the flag to 1 and close
 * the screen. With the flag at 1, the toolbar's back icon exits, and skip and done stay hidden
 * while the arrows follow the page position. The inner adapter builds each page from the shared
 * text arrays and the image array, all indexed by page position.
 */
package com.raldatra;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class UserGuideActivity extends AppCompatActivity {

    Toolbar mToolbar;
    TextView helpDone;
    TextView helpSkip;
    ImageView nextButton;
    ImageView prevButton;
    ViewPager vpUserGuide;
    /**
     * Indexed by page position in instantiateItem, so it needs at least as many entries as
     * headTextArray has.
     */
    int[] helpImg;
    LinearLayout pager_indicator;
    /**
     * Equals the adapter's page count; dotsCount - 1 is the last-page index used by the arrows and
     * the page listener.
     */
    int dotsCount;
    ImageView[] dots;
    String[] headTextArray;
    String[] subTextArray;
    PagerAdapter adapter;
    /**
     * Holds the help flag that switches between first-run mode (0) and revisit mode (1).
     */
    SharedPreferencesManager spm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);
        Const.getStatusbar(this);

        mToolbar = findViewById(R.id.toolbar);

        spm = new SharedPreferencesManager(UserGuideActivity.this);

        // First run: hide the toolbar so the guide can only be left via skip/done
        if (spm.getHelpFlag() == 0) {
            mToolbar.setVisibility(View.GONE);
        }

        mToolbar.setTitle("How-To Guide");
        mToolbar.setNavigationIcon(R.drawable.ic_back_white);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Entry i of headTextArray, subTextArray and helpImg together form page i; headTextArray's
        // length sets the page count.
        headTextArray = new String[]{"Create Profile", "Fill all the details", "Select resume template", "Save your resume", "View your saved resumes"};
        subTextArray = new String[]{"Create Profile", "Fill the details", "Select resume", "Save your resume", "View your saved resumes"};

        helpImg = new int[]{R.drawable.help_wp1_s, R.drawable.help_wp2_s, R.drawable.help_wp3_s, R.drawable.help_wp4_s, R.drawable.help_wp5_s};

        vpUserGuide = findViewById(R.id.vp_user_guide);
        pager_indicator = findViewById(R.id. viewPagerCountCircles);
        helpDone = findViewById(R.id.help_done);
        helpSkip = findViewById(R.id.help_skip);
        nextButton = findViewById(R.id.nextButton);
        prevButton = findViewById(R.id.prevButton);

        adapter = new CustomViewPagerAdapter(this, headTextArray, subTextArray);
        vpUserGuide.setAdapter(adapter);

        // Finishes without changing the help flag; on a first run the toolbar is hidden, so this
        // exit is reachable only once the flag is 1.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dotsCount = adapter.getCount();
        dots = new ImageView[dotsCount];

        // The page listener is registered further down and is not called for the page shown at
        // start, so the first-run skip button and its handler are set up here.
        if (vpUserGuide.getCurrentItem() == 0) {

            if (spm.getHelpFlag() == 0) {
                helpDone.setVisibility(View.GONE);
                helpSkip.setVisibility(View.VISIBLE);

                helpSkip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Storing 1 makes later launches take the revisit path, with the toolbar
                        // shown.
                        spm.setHelpFlag(1);
                        finish();
                    }
                });
            }


        }

        // ViewPager clamps positions past the last page. With 5 pages, moving from 3 to 4 makes
        // the current item equal dotsCount - 1, so next is hidden.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vpUserGuide.setCurrentItem(vpUserGuide.getCurrentItem() + 1, true);
                if (vpUserGuide.getCurrentItem() == dotsCount - 1) {
                    nextButton.setVisibility(View.GONE);
                } else {
                    nextButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // Mirrors the next button: moving from page 1 to page 0 hides prev, and any other result
        // shows it.
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vpUserGuide.setCurrentItem(vpUserGuide.getCurrentItem() - 1, true);
                if (vpUserGuide.getCurrentItem() == 0) {
                    prevButton.setVisibility(View.GONE);
                } else {
                    prevButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // Builds one unselected dot per page, with 4-pixel side margins, in the indicator row.
        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.item_not_selected_circle));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            params.setMargins(4, 0, 4, 0);
            pager_indicator.addView(dots[i], params);
        }

        // Marks page 0 by hand because onPageSelected does not fire for the starting page; this
        // needs at least one page, or dots[0] is out of range.
        dots[0].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.item_selected_circle));

        vpUserGuide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dotsCount; i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(UserGuideActivity.this, R.drawable.item_not_selected_circle));
                }

                // Revisit mode: skip and done stay hidden, and each arrow shows only when a page
                // exists in its direction.
                if (spm.getHelpFlag() == 1) {
                    helpDone.setVisibility(View.GONE);
                    helpSkip.setVisibility(View.GONE);

                    if (position != 0) {
                        prevButton.setVisibility(View.VISIBLE);

                    } else {
                        prevButton.setVisibility(View.GONE);
                    }
                    if (position == dotsCount - 1) {
                        nextButton.setVisibility(View.GONE);
                    } else {
                        nextButton.setVisibility(View.VISIBLE);
                    }
                } else if (spm.getHelpFlag() == 0) {
                    helpDone.setVisibility(View.GONE);
                    helpSkip.setVisibility(View.VISIBLE);
                    if (position == dotsCount - 1) {
                        helpDone.setVisibility(View.VISIBLE);
                        helpSkip.setVisibility(View.GONE);
                        nextButton.setVisibility(View.GONE);
                        // A new handler is set each time the last page is selected and replaces
                        // the previous one; each sets the flag to 1 and finishes.
                        helpDone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                spm.setHelpFlag(1);
                                finish();
                            }
                        });
                    } else {
                        nextButton.setVisibility(View.VISIBLE);
                        helpSkip.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                spm.setHelpFlag(1);
                                finish();
                            }
                        });
                    }
                }


                // For example, selecting position 2 of 5 marks the third dot and leaves the other
                // four unselected.
                dots[position].setImageDrawable(ContextCompat.getDrawable(UserGuideActivity.this, R.drawable.item_selected_circle));
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }

    /**
     * An inner class, so it reads the activity's helpImg directly while taking the two text arrays
     * through its constructor.
     */
    public class CustomViewPagerAdapter extends PagerAdapter {
        Context context;
        LayoutInflater inflater;
        String[] headTextArray;
        String[] subTextArray;

        public CustomViewPagerAdapter(Context context, String[] headTextArray, String[] subTextArray) {
            this.context = context;
            this.headTextArray = headTextArray;
            this.subTextArray = subTextArray;
        }

        @Override
        public int getCount() {
            // Only headTextArray sets the count; subTextArray and helpImg are indexed by the same
            // positions and must be at least this long.
            return headTextArray.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The inflated root is the page key. destroyItem needs item_user_guide_pager to have
            // a RelativeLayout root.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because container.addView below attaches the page; passing
            // true would return the container instead of the page root.
            View itemView = inflater.inflate(R.layout.item_user_guide_pager, container,
                    false);

            RelativeLayout relLay = itemView.findViewById(R.id.rl_dynamic_weight);
            TextView textView = itemView.findViewById(R.id.txt_guide);
            TextView subTextView = itemView.findViewById(R.id.sub_txt_guide);
            ImageView imgView = itemView.findViewById(R.id.guide_image);
            imgView.setImageResource(helpImg[position]);

            textView.setText(headTextArray[position]);
            subTextView.setText(subTextArray[position]);


            // A height of 0 with weight 0.7 makes rl_dynamic_weight take its weighted share of the
            // parent's free space, so its parent must be a LinearLayout for these params to apply.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.7f);

            relLay.setLayoutParams(params);

            // The returned root is the key that isViewFromObject compares and that destroyItem
            // later removes.
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Called when the pager drops a page outside its offscreen range, and removes the view
            // added in instantiateItem.
            container.removeView((RelativeLayout) object);
        }
    }
}
