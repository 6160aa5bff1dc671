package com.bridazo.test.module.appprotect.lockscreen;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.solvivan.rocketclean.pro.AdItem;
import com.solvivan.rocketclean.pro.AppLockPageAdapter;

/**
 * Upper panel of the lock page: the layout's own content (the app icon) with the ad pager over it.
 * The pager's first page is an empty placeholder through which the content shows; the express ad
 * card (when the lock page shows ads), native ads and presentations follow it.
 */
public class PresentationPanelArea extends FrameLayout {
    public AdsPager adsPager;
    public AppLockPageAdapter adapter;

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

    /** Lays the pager over the layout's content and starts listening to it. */
    public void setup(Context context, final PagerAnimationListener listener, boolean startOnSecondPage) {
        adapter = new AppLockPageAdapter(context);
        if (adapter.adSwitcher != null) {
            adapter.pageItems.add(adapter.adSwitcher);
            adapter.adSwitcher.updateAd();
        }
        adsPager = new AdsPager(context);
        adsPager.setAdapter(adapter);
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
        if (startOnSecondPage && adapter.getCount() > 1) {
            adsPager.setCurrentItem(1, false);
        }
    }

    public int getAdsPagerCurrentItem() {
        return adsPager.getCurrentItem();
    }

    public void startPanelAnimation(Animation animation) {
        startAnimation(animation);
    }

    /** Adds a native ad of the lock page placement as a page. */
    public void setAdItem(AdItem item) {
        adapter.pageItems.add(adapter.new NativeAdItem(item));
        adapter.notifyDataSetChanged();
    }

    /** Shows a presentation on the page after the placeholder. */
    public void showPresentation(View content) {
        adapter.pageItems.add(1, adapter.new ViewItem(content));
        adapter.notifyDataSetChanged();
        adsPager.setCurrentItem(1, false);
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
