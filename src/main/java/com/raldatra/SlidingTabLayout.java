/*
 * Keeps a horizontally scrolling row of title tabs in step with a ViewPager. setViewPager rebuilds
 * one TextView per adapter page and wires each tap to setCurrentItem. It also registers a page
 * listener that calls selectTab before passing each event on to the optional outside listener.
 * selectTab records mSelectedPosition, flags the matching tab selected, scrolls it toward the
 * centre and invalidates the strip. The strip's onDraw then reads mSelectedPosition and the
 * colorizer to paint the underline.
 */
package com.raldatra;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The strip of page titles above a ViewPager. One TextView per page title sits in a LinearLayout;
 * the selected one is underlined in the colour of the TabColorizer.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    LinearLayout mTabStrip;
    ViewPager mViewPager;
    TabColorizer mTabColorizer;
    ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
    Paint mPaint = new Paint();
    /**
     * Index of the underlined tab, shared between selectTab, which writes it, and the strip's
     * onDraw, which reads it.
     */
    int mSelectedPosition = 0;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to the scroll view's width when the tabs together are
        // narrower than it.
        setFillViewport(true);
        // The strip draws the underline of the selected tab itself.
        mTabStrip = new LinearLayout(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                View tab = getChildAt(mSelectedPosition);
                if (tab != null && mTabColorizer != null) {
                    mPaint.setColor(mTabColorizer.getIndicatorColor(mSelectedPosition));
                    // The bar is 3 dp high, so on a density-2 screen it is 6 pixels, drawn along
                    // the bottom edge of the strip across the tab's left-to-right span.
                    int height = (int) (3 * getResources().getDisplayMetrics().density);
                    canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), mPaint);
                }
            }
        };
        // LinearLayout skips onDraw by default, so without this the underline would never be
        // painted.
        mTabStrip.setWillNotDraw(false);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabColorizer = tabColorizer;
        mTabStrip.invalidate();
    }

    /**
     * Called on every page change of the pager set by setViewPager.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    /**
     * Builds one tab per page title; a tap on a tab selects its page.
     */
    public void setViewPager(ViewPager viewPager) {
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        PagerAdapter adapter = viewPager.getAdapter();
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            tab.setPadding(padding, padding, padding, padding);
            // The tab's position travels in its tag and is parsed back in onClick, so tapping the
            // third tab calls setCurrentItem(2).
            tab.setTag(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(Integer.parseInt(v.getTag().toString()));
                }
            });
            mTabStrip.addView(tab);
        }
        // Each call adds a further listener to the pager it is given, and listeners added by
        // earlier calls are not removed.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mViewPagerPageChangeListener != null) {
                    mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                if (mViewPagerPageChangeListener != null) {
                    mViewPagerPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mViewPagerPageChangeListener != null) {
                    mViewPagerPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Selects the pager's current page at once, since onPageSelected only fires on later
        // changes.
        selectTab(viewPager.getCurrentItem());
    }

    /**
     * Marks the tab at position as selected and scrolls it into the middle of the strip.
     */
    void selectTab(int position) {
        mSelectedPosition = position;
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setSelected(i == position);
        }
        View tab = mTabStrip.getChildAt(position);
        if (tab != null) {
            // Scrolls so the tab's centre lines up with this view's centre: a tab at left 900 with
            // width 200 in a 600-wide view gives 900 - (600 - 200) / 2 = 700.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        mTabStrip.invalidate();
    }
}
