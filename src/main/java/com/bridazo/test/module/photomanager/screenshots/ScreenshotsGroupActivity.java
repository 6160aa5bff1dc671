/*
 * Shows the screenshot list from PhotoManagerHolder as a swipeable full-screen pager, opened at
 * the image passed in the intent, with a title bar, a horizontal thumbnail strip and a select bar.
 * onCreate finds the starting index, then sets up the toolbar, the thumbnails and the pager. Every
 * page change goes through showPage, which updates the size text, the "n of total" title, the
 * highlighted thumbnail and the select icon for the shown image. Thumbnail clicks move the pager,
 * and the select bar toggles the current image in the shared screenshots manager. Taps inside a
 * page fragment reach toggleBars, which slides all three bars out or back in together.
 */
package com.bridazo.test.module.photomanager.screenshots;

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

import com.facebook.ads.R;
import com.solvivan.rocketclean.pro.PhotoManagerHolder;
import com.solvivan.rocketclean.pro.ThemeColorHelper;
import com.solvivan.rocketclean.pro.PhotoTitleFormatter;
import com.solvivan.rocketclean.pro.EventTracker;
import com.solvivan.rocketclean.pro.PhotoPagerAdapter;
import com.solvivan.rocketclean.pro.ThumbnailAdapter;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.module.photomanager.PhotoManagerViewPager;
import com.bridazo.test.module.photomanager.model.ImageInfo;

import java.util.List;

public class ScreenshotsGroupActivity extends HSAppCompatActivity {

    /**
     * Assigned in onCreate before any listener can fire; the thumbnail and select-bar listeners
     * read it only when clicked.
     */
    private PhotoManagerViewPager pager;

    private View titleBar;
    private TextView titleView;
    private View bottomPanel;
    private RecyclerView thumbnailList;
    private ThumbnailAdapter thumbnailAdapter;
    private RelativeLayout selectBar;
    private ImageView selectIcon;

    private List<ImageInfo> imageList;
    /**
     * Index into imageList of the shown page, kept by showPage; the select bar reads
     * pager.getCurrentItem() instead of this field.
     */
    private int currentIndex;

    /**
     * Starts false, so the first tap on a photo hides the bars; it flips before each animation
     * starts.
     */
    private boolean barsHidden;

    /**
     * Must run before the first showPage, which writes to titleView and to the support action bar
     * set here.
     */
    private void initToolbar() {
        titleBar = findViewById(R.id.title_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        titleView = (TextView) findViewById(com.solvivan.rocketclean.pro.R.id.bhp);
    }

    private void initThumbnailList() {
        bottomPanel = findViewById(com.solvivan.rocketclean.pro.R.id.b4s);
        thumbnailList = (RecyclerView) findViewById(com.solvivan.rocketclean.pro.R.id.bdm);
        thumbnailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // With no item animator, notifyItemChanged redraws a thumbnail in place without a change
        // animation.
        thumbnailList.setItemAnimator(null);
        thumbnailAdapter = new ThumbnailAdapter(this);
        thumbnailAdapter.setOnItemClickListener(new ThumbnailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Smooth-scrolls the pager; the resulting onPageSelected calls showPage, which
                // then highlights this thumbnail.
                pager.setCurrentItem(position, true);
            }
        });
        thumbnailList.setAdapter(thumbnailAdapter);
        selectBar = (RelativeLayout) findViewById(com.solvivan.rocketclean.pro.R.id.bdf);
        selectIcon = (ImageView) findViewById(com.solvivan.rocketclean.pro.R.id.bde);
        selectBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggleSelected flips the current image's selection in the shared screenshots
                // manager, and its boolean result picks the icon: true takes the drawable behind
                // the theme attribute, false takes the fixed drawable, the same pair showPage
                // uses.
                selectIcon.setImageResource(PhotoManagerHolder.getInstance().getScreenshotsManager()
                        .toggleSelected(imageList.get(pager.getCurrentItem()))
                        ? ThemeColorHelper.getAttrResourceId(ScreenshotsGroupActivity.this, com.solvivan.rocketclean.pro.R.attr.q2)
                        : com.solvivan.rocketclean.pro.R.drawable.abm);
                // Redraws only the current thumbnail so its selection mark follows the toggle.
                thumbnailAdapter.notifyItemChanged(pager.getCurrentItem());
                EventTracker.logEvent("DuplicatePhotos_ScreenshotDetail_SeletePhoto_Clicked");
            }
        });
    }

    /**
     * Runs for the start page and on every page selection; position must be a valid index into
     * imageList.
     */
    private void showPage(int position) {
        currentIndex = position;
        PhotoTitleFormatter titleFormatter = new PhotoTitleFormatter(imageList.get(position).size);
        titleView.setText(titleFormatter.text);
        // The format arguments are one-based: position 0 in a 12-image list passes 1 and 12.
        getSupportActionBar().setTitle(getResources().getString(com.solvivan.rocketclean.pro.R.string.ag2,
                position + 1, imageList.size()));

        thumbnailAdapter.setSelectedPosition(position);
        // Keeps the highlighted thumbnail in view when the pager has been swiped far from it.
        thumbnailList.scrollToPosition(position);
        selectIcon.setImageResource(PhotoManagerHolder.getInstance().getScreenshotsManager().isSelected(imageList.get(position))
                ? ThemeColorHelper.getAttrResourceId(this, com.solvivan.rocketclean.pro.R.attr.q2)
                : com.solvivan.rocketclean.pro.R.drawable.abm);
    }

    /**
     * Reverses hideBars: the title bar comes down from one height above, while the bottom panel
     * and select bar come up from their own height below, and alpha goes from 0 to 1, all over 300
     * ms. The heights are read at call time, so the views must already be laid out.
     */
    private void showBars() {
        PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("translationY", -titleBar.getHeight(), 0f);
        PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        ObjectAnimator animtor1 = ObjectAnimator.ofPropertyValuesHolder(titleBar, pvh1, pvh2);

        PropertyValuesHolder pvh3 = PropertyValuesHolder.ofFloat("translationY", bottomPanel.getHeight(), 0f);
        PropertyValuesHolder pvh4 = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        ObjectAnimator animtor2 = ObjectAnimator.ofPropertyValuesHolder(bottomPanel, pvh3, pvh4);

        PropertyValuesHolder pvh5 = PropertyValuesHolder.ofFloat("translationY", selectBar.getHeight(), 0f);
        PropertyValuesHolder pvh6 = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        ObjectAnimator animtor3 = ObjectAnimator.ofPropertyValuesHolder(selectBar, pvh5, pvh6);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animtor1, animtor2, animtor3);
        set.setDuration(300);
        // The select bar is made visible as its animation starts so it can be seen fading in. It
        // is the only one of the three bars whose visibility changes; the other two stay VISIBLE
        // at alpha 0 while hidden.
        animtor3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                selectBar.setVisibility(View.VISIBLE);
            }
        });
        set.start();
    }

    // Called when a photo is tapped: hides or shows the title, thumbnails and select bar
    private void toggleBars() {
        barsHidden = !barsHidden;
        if (barsHidden) {
            hideBars();
        } else {
            showBars();
        }
    }

    private void hideBars() {
        // Slides the title bar up by its own height and the two bottom bars down by theirs while
        // fading all three to alpha 0, the exact inverse of showBars.
        PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("translationY", 0f, -titleBar.getHeight());
        PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        ObjectAnimator animtor1 = ObjectAnimator.ofPropertyValuesHolder(titleBar, pvh1, pvh2);

        PropertyValuesHolder pvh3 = PropertyValuesHolder.ofFloat("translationY", 0f, bottomPanel.getHeight());
        PropertyValuesHolder pvh4 = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        ObjectAnimator animtor2 = ObjectAnimator.ofPropertyValuesHolder(bottomPanel, pvh3, pvh4);

        PropertyValuesHolder pvh5 = PropertyValuesHolder.ofFloat("translationY", 0f, selectBar.getHeight());
        PropertyValuesHolder pvh6 = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        ObjectAnimator animtor3 = ObjectAnimator.ofPropertyValuesHolder(selectBar, pvh5, pvh6);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animtor1, animtor2, animtor3);
        set.setDuration(300);
        animtor3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE keeps the bar's layout space, so the other views do not move when it
                // hides.
                selectBar.setVisibility(View.INVISIBLE);
            }
        });
        set.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.solvivan.rocketclean.pro.R.layout.o8);
        imageList = PhotoManagerHolder.getInstance().getScreenshots();
        ImageInfo selectedImage = getIntent().getParcelableExtra("NAME_SCREENSHOTS_SELECTED_IMAGES");
        // indexOf matches the intent's image through ImageInfo.equals. A result of -1 means the
        // image is not in the list, and the activity then closes before any view is set up.
        currentIndex = imageList.indexOf(selectedImage);
        if (currentIndex < 0) {
            finish();
            return;
        }
        initToolbar();
        pager = (PhotoManagerViewPager) findViewById(com.solvivan.rocketclean.pro.R.id.bdr);
        initThumbnailList();
        // Fragments are built on demand from imageList, and each one's tap callback toggles the
        // bars.
        pager.setAdapter(new PhotoPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return imageList.size();
            }

            @Override
            public Fragment getItem(int position) {
                ScreenshotsFragment fragment = ScreenshotsFragment.newInstance(imageList.get(position));
                fragment.setCallback(new ScreenshotsFragment.Callback() {
                    @Override
                    public void onToggle() {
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
        // When currentIndex is 0 the pager is already on that item and reports no selection, so
        // showPage is called directly. For other indexes showPage may run twice, which gives the
        // same result.
        pager.setCurrentItem(currentIndex);
        showPage(currentIndex);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes the activity.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getThemeResId() {
        return com.solvivan.rocketclean.pro.R.style.n6;
    }
}
