package com.bridazo.test.module.appprotect.lockscreen;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.solvivan.rocketclean.pro.AdItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Upper panel of the lock page: a pager whose first page holds the layout's own content (the app
 * icon) or a presentation handed to it, and whose scrolling drives the page's content fade.
 */
public class PresentationPanelArea extends FrameLayout {
    public AdsPager adsPager;
    private final List<View> pages = new ArrayList<>();
    private AdItem adItem;

    public interface PagerAnimationListener {
        void onPageScrolled(int position, float positionOffset);

        void onPageSelected(int position);
    }

    public PresentationPanelArea(Context context) {
        super(context);
    }

    public PresentationPanelArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Moves the layout's children onto the pager's first page and starts listening to it. */
    public void setup(Context context, final PagerAnimationListener listener, boolean startOnSecondPage) {
        FrameLayout firstPage = new FrameLayout(context);
        while (getChildCount() > 0) {
            View child = getChildAt(0);
            removeViewAt(0);
            firstPage.addView(child);
        }
        pages.add(firstPage);
        adsPager = new AdsPager(context);
        adsPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        adsPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }
        });
        addView(adsPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (startOnSecondPage && pages.size() > 1) {
            adsPager.setCurrentItem(1, false);
        }
    }

    public int getAdsPagerCurrentItem() {
        return adsPager.getCurrentItem();
    }

    public void startPanelAnimation(Animation animation) {
        startAnimation(animation);
    }

    /** Keeps the ad of the lock page placement; ads are shown by the ad layer. */
    public void setAdItem(AdItem item) {
        adItem = item;
    }

    /** Shows a presentation on the first page in place of its content. */
    public void showPresentation(View content) {
        FrameLayout firstPage = (FrameLayout) pages.get(0);
        firstPage.removeAllViews();
        firstPage.addView(content);
        adsPager.setCurrentItem(0, false);
    }

    public static class AdsPager extends ViewPager {
        public AdsPager(Context context) {
            super(context);
        }

        public void reset() {
            setCurrentItem(0, false);
        }
    }
}
