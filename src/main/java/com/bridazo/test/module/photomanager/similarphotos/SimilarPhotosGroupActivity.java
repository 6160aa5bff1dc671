/*
 * Shows one group of similar photos full-screen in a swipeable pager, with a horizontal thumbnail
 * strip, a title bar and a bottom bar that toggles whether the current photo is selected. onCreate
 * reads a group id and a starting image from the launching intent, looks the group up in the
 * shared PhotoManagerHolder, and closes at once if the starting image is not in that group. Every
 * page change, whether from swiping or from tapping a thumbnail, goes through updateForPosition,
 * which refreshes the date title, the counter text, the thumbnail highlight and the selection
 * icon. Tapping a photo calls toggleBars, which slides and fades all three bars out or back in.
 */
package com.bridazo.test.module.photomanager.similarphotos;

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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.R;
import com.solvivan.rocketclean.pro.PhotoManagerHolder;
import com.solvivan.rocketclean.pro.SimilarPhotosThumbnailAdapter;
import com.solvivan.rocketclean.pro.PhotoTitleFormatter;
import com.solvivan.rocketclean.pro.EventTracker;
import com.solvivan.rocketclean.pro.ThemeColorHelper;
import com.solvivan.rocketclean.pro.PhotoPagerAdapter;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.module.photomanager.PhotoManagerViewPager;
import com.bridazo.test.module.photomanager.model.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public class SimilarPhotosGroupActivity extends HSAppCompatActivity {

    /**
     * The group's images in pager order; a pager position, a thumbnail position and an index into
     * this list are the same number.
     */
    private List<ImageInfo> imageList;
    private View titleView;
    private PhotoManagerViewPager viewPager;
    private View middleView;
    private RecyclerView thumbnailList;
    private RelativeLayout bottomBar;
    private ImageView selectIcon;
    private TextView titleText;

    /**
     * Flipped on every photo tap, even while the previous show or hide animation is still running.
     */
    private boolean barsHidden;
    /**
     * The most recently started show or hide animation, kept so toggleBars can cancel it before
     * starting the opposite one.
     */
    private AnimatorSet barsAnimator;
    private int currentPosition;
    private SimilarPhotosThumbnailAdapter thumbnailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.solvivan.rocketclean.pro.R.layout.od);

        // A missing extra gives group id 0.
        int groupId = getIntent().getIntExtra("NAME_SIMILAR_PHOTOS_GROUP_ID", 0);
        imageList = PhotoManagerHolder.getInstance().getSimilarPhotosGroup(groupId);
        ImageInfo cacheSelectedImage = getIntent().getParcelableExtra("NAME_SIMILAR_PHOTOS_SELECTED_IMAGES");
        // indexOf gives -1 when the intent carries no image or one that is not in this group; the
        // activity then finishes before any view is set up, so all later code can rely on a valid
        // start index.
        int selectedItem = imageList.indexOf(cacheSelectedImage);
        currentPosition = selectedItem;
        if (selectedItem < 0) {
            finish();
            return;
        }

        initToolbar();

        viewPager = (PhotoManagerViewPager) findViewById(com.solvivan.rocketclean.pro.R.id.bff);
        initViews();

        // getItem builds a new fragment for each position and gives it a tap callback that toggles
        // the bars.
        viewPager.setAdapter(new PhotoPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return imageList.size();
            }

            @Override
            public Fragment getItem(int position) {
                SimilarPhotosFragment fragment = SimilarPhotosFragment.newInstance(imageList.get(position));
                fragment.setCallback(new SimilarPhotosFragment.PhotoTapListener() {
                    @Override
                    public void onPhotoTap() {
                        toggleBars();
                    }
                });

                return fragment;
            }

            // The callback is set again on whatever fragment the superclass returns, so a page it
            // reuses instead of creating through getItem still toggles the bars.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object item = super.instantiateItem(container, position);
                if (item instanceof SimilarPhotosFragment) {
                    ((SimilarPhotosFragment) item).setCallback(new SimilarPhotosFragment.PhotoTapListener() {
                        @Override
                        public void onPhotoTap() {
                            toggleBars();
                        }
                    });
                }
                return item;
            }
        });
        // Only page selection matters here; it keeps the title, counter, thumbnails and selection
        // icon in step with the visible photo.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                updateForPosition(position);
            }
        });

        // The listener does not run when the index equals the pager's current item (for example 0
        // on a fresh pager), so the UI is refreshed directly as well; running updateForPosition
        // twice is harmless because it only sets values.
        viewPager.setCurrentItem(selectedItem);
        updateForPosition(selectedItem);
    }

    private void initToolbar() {
        // title_view is the container that showBars and hideBars move, not just the toolbar inside
        // it.
        titleView = findViewById(R.id.title_view);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().m(true);
        // Holds the capture date of the current photo, set in updateForPosition.
        titleText = (TextView) findViewById(com.solvivan.rocketclean.pro.R.id.bhp);
    }

    private void initViews() {
        middleView = findViewById(com.solvivan.rocketclean.pro.R.id.b4s);
        thumbnailList = (RecyclerView) findViewById(com.solvivan.rocketclean.pro.R.id.bfe);
        thumbnailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // With no item animator, notifyItemChanged and highlight changes redraw at once instead of
        // animating.
        thumbnailList.setItemAnimator(null);
        // The adapter gets its own copy of the list, so its positions match imageList only while
        // neither list is reordered.
        thumbnailAdapter = new SimilarPhotosThumbnailAdapter(this, new ArrayList<>(imageList));
        thumbnailAdapter.setOnItemClickListener(new SimilarPhotosThumbnailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Smooth-scrolls the pager; the page-change listener then calls updateForPosition
                // for the new index.
                viewPager.setCurrentItem(position, true);
            }
        });
        thumbnailList.setAdapter(thumbnailAdapter);

        bottomBar = (RelativeLayout) findViewById(com.solvivan.rocketclean.pro.R.id.bfd);
        selectIcon = (ImageView) findViewById(com.solvivan.rocketclean.pro.R.id.bfc);

        bottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggleSelected returns the new state, which picks the icon: the drawable from
                // theme attribute q2 when selected, drawable abm when not. The thumbnail at the
                // current position is then redrawn so its mark matches the shared selection.
                boolean selected = PhotoManagerHolder.getInstance().getSelection().toggleSelected(imageList.get(viewPager.getCurrentItem()));
                selectIcon.setImageResource(selected
                        ? ThemeColorHelper.getAttrResourceId(SimilarPhotosGroupActivity.this, com.solvivan.rocketclean.pro.R.attr.q2)
                        : com.solvivan.rocketclean.pro.R.drawable.abm);
                thumbnailAdapter.notifyItemChanged(viewPager.getCurrentItem());

                EventTracker.logEvent("BestPhoto_SinglePhotoSwitch_Clicked");
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the activity; any other item goes to the superclass.
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Shows the counter one-based: position 2 in a five-image group passes 3 and 5 to the string
     * resource.
     */
    private void updateForPosition(int position) {
        currentPosition = position;
        titleText.setText(new PhotoTitleFormatter(imageList.get(position).dateTaken).dateText);

        getSupportActionBar().m(getResources().getString(com.solvivan.rocketclean.pro.R.string.ag5, position + 1, imageList.size()));

        // Highlights the current thumbnail and scrolls the strip so it is on screen.
        thumbnailAdapter.setSelectedPosition(position);
        thumbnailList.scrollToPosition(position);

        // The icon is read from the shared selection, so a photo selected earlier shows as
        // selected when paged back to.
        selectIcon.setImageResource(PhotoManagerHolder.getInstance().getSelection().isSelected(imageList.get(position))
                ? ThemeColorHelper.getAttrResourceId(this, com.solvivan.rocketclean.pro.R.attr.q2)
                : com.solvivan.rocketclean.pro.R.drawable.abm);
    }

    /**
     * Moves each bar from its off-screen offset back to 0 while fading from 0 to 1, all three
     * together over 300 ms. The title slides in from above (minus its height), the middle strip
     * and bottom bar from below. Heights are read at call time, so before layout they are 0 and
     * the bars only fade.
     */
    private void showBars() {
        PropertyValuesHolder topBarTransformation = PropertyValuesHolder.ofFloat("translationY", -titleView.getHeight(), 0f);
        PropertyValuesHolder topBarAlpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        ObjectAnimator topBarAnimator = ObjectAnimator.ofPropertyValuesHolder(titleView, topBarTransformation, topBarAlpha);

        PropertyValuesHolder middleTransformation = PropertyValuesHolder.ofFloat("translationY", middleView.getHeight(), 0f);
        PropertyValuesHolder middleAlpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        ObjectAnimator middleAnimator = ObjectAnimator.ofPropertyValuesHolder(middleView, middleTransformation, middleAlpha);

        PropertyValuesHolder bottomBarTransformation = PropertyValuesHolder.ofFloat("translationY", bottomBar.getHeight(), 0f);
        PropertyValuesHolder bottomBarAlpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        ObjectAnimator bottomBarAnimator = ObjectAnimator.ofPropertyValuesHolder(bottomBar, bottomBarTransformation, bottomBarAlpha);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(topBarAnimator, middleAnimator, bottomBarAnimator);
        set.setDuration(300);

        // hideBars leaves the bottom bar INVISIBLE, so it has to become visible again when the
        // show starts; while invisible it receives no clicks, so the selection toggle cannot be
        // hit with the bars hidden.
        bottomBarAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                bottomBar.setVisibility(View.VISIBLE);
            }
        });

        barsAnimator = set;
        set.start();
    }

    /**
     * Cancelling a running hide can fire its end listener, which makes the bottom bar invisible;
     * that happens before showBars starts, and the show's start listener then makes the bar
     * visible again.
     */
    private void toggleBars() {
        if (barsAnimator != null) {
            barsAnimator.cancel();
        }
        barsHidden = !barsHidden;
        if (barsHidden) {
            hideBars();
        } else {
            showBars();
        }
    }

    /**
     * Mirror of showBars: the title moves up by its height, the other two move down by theirs, all
     * fading to 0 over 300 ms.
     */
    private void hideBars() {
        PropertyValuesHolder topBarTransformation = PropertyValuesHolder.ofFloat("translationY", 0f, -titleView.getHeight());
        PropertyValuesHolder topBarAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        ObjectAnimator topBarAnimator = ObjectAnimator.ofPropertyValuesHolder(titleView, topBarTransformation, topBarAlpha);

        PropertyValuesHolder middleTransformation = PropertyValuesHolder.ofFloat("translationY", 0f, middleView.getHeight());
        PropertyValuesHolder middleAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        ObjectAnimator middleAnimator = ObjectAnimator.ofPropertyValuesHolder(middleView, middleTransformation, middleAlpha);

        PropertyValuesHolder bottomBarTransformation = PropertyValuesHolder.ofFloat("translationY", 0f, bottomBar.getHeight());
        PropertyValuesHolder bottomBarAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        ObjectAnimator bottomBarAnimator = ObjectAnimator.ofPropertyValuesHolder(bottomBar, bottomBarTransformation, bottomBarAlpha);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(topBarAnimator, middleAnimator, bottomBarAnimator);
        set.setDuration(300);
        bottomBarAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE, not GONE, keeps the bar's size in the layout, so getHeight is still
                // valid for the next showBars.
                bottomBar.setVisibility(View.INVISIBLE);
            }
        });

        barsAnimator = set;
        set.start();
    }

    @Override
    protected int getActivityTheme() {
        // Theme resource handed to the base activity.
        return com.solvivan.rocketclean.pro.R.style.n6;
    }
}
