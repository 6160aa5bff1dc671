/*
 * Pages through the blurry photos one at a time, with a horizontal thumbnail strip and a bottom
 * bar that selects or deselects the photo on screen. The list comes from PhotoManagerHolder and
 * the first photo from an intent extra; if that photo is not in the list, the activity finishes at
 * once. showPage syncs the title text, a position string, the thumbnail highlight and the select
 * icon with one position, on start and on each page change. Tapping a photo slides and fades the
 * bars out, or back in.
 */
package com.bridazo.test.module.photomanager.blurryphotos;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivan.rocketclean.pro.BlurryThumbnailAdapter;
import com.solvivan.rocketclean.pro.EventTracker;
import com.solvivan.rocketclean.pro.PhotoManagerHolder;
import com.solvivan.rocketclean.pro.PhotoPagerAdapter;
import com.solvivan.rocketclean.pro.PhotoTitleFormatter;
import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.ThemeColorHelper;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.module.photomanager.PhotoManagerViewPager;
import com.bridazo.test.module.photomanager.model.ImageInfo;

import java.util.List;

public class BlurryPhotosGroupActivity extends HSAppCompatActivity {

    /**
     * Intent extra holding the ImageInfo to open first; onCreate looks it up in the holder's list.
     */
    private static final String NAME_BLURRY_PHOTOS_SELECTED_IMAGES = "NAME_BLURRY_PHOTOS_SELECTED_IMAGES";

    /**
     * True while the bars are hidden; only toggleBars flips it.
     */
    private boolean hidden;
    private View titleBar;
    private TextView titleText;
    private View footerView;
    private RecyclerView thumbnailList;
    private RelativeLayout bottomBar;
    private ImageView selectButton;

    private PhotoManagerViewPager pager;
    private BlurryThumbnailAdapter thumbnailAdapter;

    private List<ImageInfo> images;
    /**
     * Index into images of the page on screen, updated by showPage.
     */
    private int currentIndex;

    @Override
    public int getThemeResId() {
        return R.style.n6;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n0);

        images = PhotoManagerHolder.getInstance().getBlurryPhotos();
        ImageInfo selectedImage = getIntent().getParcelableExtra(NAME_BLURRY_PHOTOS_SELECTED_IMAGES);
        // indexOf returns -1 when the extra is missing or matches no listed image. Finishing and
        // returning before any view setup keeps showPage from running with -1.
        currentIndex = images.indexOf(selectedImage);
        if (currentIndex < 0) {
            finish();
            return;
        }

        initTitleBar();

        // The pager is found before initThumbnails because thumbnail clicks drive it. initTitleBar
        // and initThumbnails must both run before the first showPage, which uses their views.
        pager = (PhotoManagerViewPager) findViewById(R.id.ax4);

        initThumbnails();

        // Each fragment built here gets a tap listener directly. Fragments the fragment manager
        // restores skip getItem, so onAttachFragment sets the listener as well.
        pager.setAdapter(new PhotoPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Fragment getItem(int position) {
                BlurryPhotosFragment fragment = BlurryPhotosFragment.newInstance(images.get(position));
                fragment.setTapListener(new BlurryPhotosFragment.PhotoTapListener() {
                    @Override
                    public void onPhotoTap() {
                        toggleBars();
                    }
                });
                return fragment;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // ViewPager does not fire onPageSelected when the item is already current, as with index 0
        // on a fresh pager, so showPage is called explicitly.
        pager.setCurrentItem(currentIndex);
        showPage(currentIndex);

    }

    private void initTitleBar() {
        titleBar = findViewById(com.facebook.ads.R.id.title_view);
        Toolbar toolBar = (Toolbar) findViewById(com.facebook.ads.R.id.toolbar);
        m(toolBar);
        n().m(true);

        titleText = (TextView) findViewById(R.id.bhp);
    }

    private void initThumbnails() {
        footerView = findViewById(R.id.b4s);
        thumbnailList = (RecyclerView) findViewById(R.id.ax0);
        thumbnailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // With no item animator, notifyItemChanged redraws a thumbnail in place without the
        // default change animation.
        thumbnailList.setItemAnimator(null);
        thumbnailAdapter = new BlurryThumbnailAdapter(this);
        thumbnailAdapter.setOnThumbnailClickListener(new BlurryThumbnailAdapter.OnThumbnailClickListener() {
            @Override
            public void onThumbnailClick(int position) {
                // Smooth-scrolls the pager; the resulting onPageSelected then runs showPage.
                pager.setCurrentItem(position, true);
            }
        });
        thumbnailList.setAdapter(thumbnailAdapter);

        bottomBar = (RelativeLayout) findViewById(R.id.awv);
        selectButton = (ImageView) findViewById(R.id.awu);
        bottomBar.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon follows toggleSelection's result the same way showPage follows
                // isSelected: true gives the theme's selected icon, false the fixed unselected
                // drawable.
                selectButton.setImageResource(PhotoManagerHolder.getInstance().getBlurryPhotoSelection().toggleSelection(images.get(pager.getCurrentItem()))
                        ? ThemeColorHelper.getAttrResId(BlurryPhotosGroupActivity.this, R.attr.q2)
                        : R.drawable.abm);
                // Redraws that thumbnail so its mark matches the new selection.
                thumbnailAdapter.notifyItemChanged(pager.getCurrentItem());

                EventTracker.logEvent("DuplicatePhotos_BlurryPhotosDetail_SeletePhoto_Clicked");
            }
        });
    }

    private void showPage(int currentIndex) {
        // The parameter shadows the field and is copied into it first.
        this.currentIndex = currentIndex;
        titleText.setText(new PhotoTitleFormatter(images.get(currentIndex).size).formatted);
        // The position shown is one-based: index 0 of 12 photos passes 1 and 12 to the format
        // string.
        n().m(getResources().getString(R.string.afp, currentIndex + 1, images.size()));
        thumbnailAdapter.setSelectedPosition(currentIndex);
        thumbnailList.scrollToPosition(currentIndex);
        selectButton.setImageResource(PhotoManagerHolder.getInstance().getBlurryPhotoSelection().isSelected(images.get(currentIndex))
                ? ThemeColorHelper.getAttrResId(BlurryPhotosGroupActivity.this, R.attr.q2)
                : R.drawable.abm);
    }

    private void showBars() {
        // The title bar slides down from one height above, and the footer and bottom bar slide up
        // from one height below, all fading in together over 300 ms.
        PropertyValuesHolder y1 = PropertyValuesHolder.ofFloat("translationY", -titleBar.getHeight(), 0);
        PropertyValuesHolder a1 = PropertyValuesHolder.ofFloat("alpha", 0, 1);
        ObjectAnimator titleAnim = ObjectAnimator.ofPropertyValuesHolder(titleBar, y1, a1);

        PropertyValuesHolder y2 = PropertyValuesHolder.ofFloat("translationY", footerView.getHeight(), 0);
        PropertyValuesHolder a2 = PropertyValuesHolder.ofFloat("alpha", 0, 1);
        ObjectAnimator footerAnim = ObjectAnimator.ofPropertyValuesHolder(footerView, y2, a2);

        PropertyValuesHolder y3 = PropertyValuesHolder.ofFloat("translationY", bottomBar.getHeight(), 0);
        PropertyValuesHolder a3 = PropertyValuesHolder.ofFloat("alpha", 0, 1);
        ObjectAnimator bottomAnim = ObjectAnimator.ofPropertyValuesHolder(bottomBar, y3, a3);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(titleAnim, footerAnim, bottomAnim);
        animatorSet.setDuration(300);
        // The bottom bar is made visible as the animation starts, undoing the INVISIBLE that
        // hideBars sets at its end; the title bar and footer only change alpha and offset.
        bottomAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                bottomBar.setVisibility(View.VISIBLE);
            }
        });
        animatorSet.start();
    }

    private void toggleBars() {
        hidden = !hidden;
        if (hidden) {
            hideBars();
        } else {
            showBars();
        }
    }

    private void hideBars() {
        // Mirror of showBars: the bars slide out by their own heights while fading to alpha 0.
        // Heights are read at this moment, so a bar with height 0 only fades.
        PropertyValuesHolder y1 = PropertyValuesHolder.ofFloat("translationY", 0, -titleBar.getHeight());
        PropertyValuesHolder a1 = PropertyValuesHolder.ofFloat("alpha", 1, 0);
        ObjectAnimator titleAnim = ObjectAnimator.ofPropertyValuesHolder(titleBar, y1, a1);

        PropertyValuesHolder y2 = PropertyValuesHolder.ofFloat("translationY", 0, footerView.getHeight());
        PropertyValuesHolder a2 = PropertyValuesHolder.ofFloat("alpha", 1, 0);
        ObjectAnimator footerAnim = ObjectAnimator.ofPropertyValuesHolder(footerView, y2, a2);

        PropertyValuesHolder y3 = PropertyValuesHolder.ofFloat("translationY", 0, bottomBar.getHeight());
        PropertyValuesHolder a3 = PropertyValuesHolder.ofFloat("alpha", 1, 0);
        ObjectAnimator bottomAnim = ObjectAnimator.ofPropertyValuesHolder(bottomBar, y3, a3);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(titleAnim, footerAnim, bottomAnim);
        animatorSet.setDuration(300);
        bottomAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Setting INVISIBLE after the slide-out also stops the hidden bottom bar from
                // taking clicks.
                bottomBar.setVisibility(View.INVISIBLE);
            }
        });
        animatorSet.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof BlurryPhotosFragment) {
            ((BlurryPhotosFragment) fragment).setTapListener(new BlurryPhotosFragment.PhotoTapListener() {
                @Override
                public void onPhotoTap() {
                    toggleBars();
                }
            });
        }
    }

}
