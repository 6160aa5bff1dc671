/*
 * Shows full-screen pages of PhotoManager's matched images, starting at the image passed in the
 * intent, with a horizontal thumbnail strip and a panel that toggles the shown image in the
 * similar selection. The pager and the thumbnail strip address images by the same index, and
 * showPhotoAt keeps the title, size text, strip highlight and select icon in step with the pager.
 * Tapping a page slides the top bar, bottom bar and select panel out or back in.
 */
package com.solvivan.rocketclean.pro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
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

import com.bridazo.test.module.photomanager.PhotoManagerViewPager;
import com.bridazo.test.module.photomanager.model.ImageInfo;

import java.util.List;

public class ScreenshotDetailActivity extends BaseActivity {
    PhotoManagerViewPager viewPager;
    List<ImageInfo> images;
    private TextView sizeView;
    /**
     * Index into images of the page being shown, updated by showPhotoAt.
     */
    private int currentIndex;
    ScreenshotThumbAdapter thumbAdapter;
    private RecyclerView thumbList;
    private View topBar;
    private View bottomBar;
    RelativeLayout bottomPanel;
    ImageView selectIcon;
    /**
     * Flipped on every tap of a page. The hide animation's end handler reads it, so a tap during
     * that animation keeps the panel from being hidden.
     */
    private boolean panelsHidden;

    @Override
    public final int getThemeResId() {
        return R.style.n7;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa);
        images = PhotoManager.getInstance().getMatchedImages();
        final ImageInfo info = (ImageInfo) getIntent().getParcelableExtra("NAME_SCREENSHOTS_SELECTED_IMAGES");
        // indexOf depends on ImageInfo equality. An image not in the matched list gives -1, and
        // the activity finishes before any view is looked up, because showPhotoAt would otherwise
        // index images with -1.
        currentIndex = images.indexOf(info);
        if (currentIndex < 0) {
            finish();
            return;
        }

        topBar = findViewById(R.id.a6n);
        setSupportActionBar((Toolbar) findViewById(R.id.eu));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sizeView = (TextView) findViewById(R.id.bk9);
        viewPager = (PhotoManagerViewPager) findViewById(R.id.bfu);
        bottomBar = findViewById(R.id.b6q);
        thumbList = (RecyclerView) findViewById(R.id.bfp);
        thumbList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // With no item animator, the notifyItemChanged calls made when the highlight moves rebind
        // thumbnails in place without a change animation.
        thumbList.setItemAnimator(null);
        thumbAdapter = new ScreenshotThumbAdapter(this);
        thumbAdapter.clickListener = new ScreenshotThumbAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(int position) {
                // A negative position comes from a holder with no adapter position and is ignored.
                if (position < 0) {
                    return;
                }
                viewPager.setCurrentItem(position, true);
            }
        };
        thumbList.setAdapter(thumbAdapter);
        bottomPanel = (RelativeLayout) findViewById(R.id.bfi);
        selectIcon = (ImageView) findViewById(R.id.bfh);
        bottomPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Uses the pager's current item, not currentIndex. toggleImage's result picks the
                // themed check icon when true and the other drawable when false.
                final ImageInfo image = images.get(viewPager.getCurrentItem());
                selectIcon.setImageResource(PhotoManager.getInstance().similarSelection.toggleImage(image)
                        ? ThemeUtils.getAttrResId(ScreenshotDetailActivity.this, R.attr.pt) : R.drawable.ab6);
                // The matching thumbnail is rebound so its check mark follows the new selection
                // state.
                thumbAdapter.notifyItemChanged(viewPager.getCurrentItem());
                Analytics.logEvent("DuplicatePhotos_ScreenshotDetail_SeletePhoto_Clicked");
            }
        });

        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public final Fragment getItem(int position) {
                PhotoPageFragment fragment = PhotoPageFragment.newInstance(images.get(position));
                fragment.callback = new PhotoPageFragment.PhotoTapListener() {
                    @Override
                    public final void onTap() {
                        panelsHidden = !panelsHidden;
                        // Hiding slides the top bar up by its height and the bottom bar and panel
                        // down by theirs, fading all three over 300 ms. Showing runs the same
                        // moves in reverse.
                        if (panelsHidden) {
                            PropertyValuesHolder h1 = PropertyValuesHolder.ofFloat("translationY", 0.0F, -topBar.getHeight());
                            PropertyValuesHolder h2 = PropertyValuesHolder.ofFloat("alpha", 1.0F, 0.0F);
                            Animator a1 = ObjectAnimator.ofPropertyValuesHolder(topBar, h1, h2);
                            PropertyValuesHolder h3 = PropertyValuesHolder.ofFloat("translationY", 0.0F, bottomBar.getHeight());
                            PropertyValuesHolder h4 = PropertyValuesHolder.ofFloat("alpha", 1.0F, 0.0F);
                            Animator a2 = ObjectAnimator.ofPropertyValuesHolder(bottomBar, h3, h4);
                            PropertyValuesHolder h5 = PropertyValuesHolder.ofFloat("translationY", 0.0F, bottomPanel.getHeight());
                            PropertyValuesHolder h6 = PropertyValuesHolder.ofFloat("alpha", 1.0F, 0.0F);
                            Animator a3 = ObjectAnimator.ofPropertyValuesHolder(bottomPanel, h5, h6);
                            AnimatorSet set = new AnimatorSet();
                            set.playTogether(a1, a2, a3);
                            set.setDuration(300L);
                            a3.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public final void onAnimationEnd(Animator animation) {
                                    if (panelsHidden) {
                                        // Only the panel is made INVISIBLE, because an invisible
                                        // view gets no touches while a view at zero alpha still
                                        // does. This keeps its click listener from firing while it
                                        // cannot be seen.
                                        bottomPanel.setVisibility(View.INVISIBLE);
                                    }
                                }
                            });
                            set.start();
                        } else {
                            PropertyValuesHolder h1 = PropertyValuesHolder.ofFloat("translationY", -topBar.getHeight(), 0.0F);
                            PropertyValuesHolder h2 = PropertyValuesHolder.ofFloat("alpha", 0.0F, 1.0F);
                            Animator a1 = ObjectAnimator.ofPropertyValuesHolder(topBar, h1, h2);
                            PropertyValuesHolder h3 = PropertyValuesHolder.ofFloat("translationY", bottomBar.getHeight(), 0.0F);
                            PropertyValuesHolder h4 = PropertyValuesHolder.ofFloat("alpha", 0.0F, 1.0F);
                            Animator a2 = ObjectAnimator.ofPropertyValuesHolder(bottomBar, h3, h4);
                            PropertyValuesHolder h5 = PropertyValuesHolder.ofFloat("translationY", bottomPanel.getHeight(), 0.0F);
                            PropertyValuesHolder h6 = PropertyValuesHolder.ofFloat("alpha", 0.0F, 1.0F);
                            Animator a3 = ObjectAnimator.ofPropertyValuesHolder(bottomPanel, h5, h6);
                            AnimatorSet set = new AnimatorSet();
                            set.playTogether(a1, a2, a3);
                            set.setDuration(300L);
                            a3.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public final void onAnimationStart(Animator animation) {
                                    // The panel must be visible again before the fade-in starts,
                                    // or the animation would run on an invisible view.
                                    bottomPanel.setVisibility(View.VISIBLE);
                                }
                            });
                            set.start();
                        }
                    }
                };
                return fragment;
            }

            @Override
            public final Object instantiateItem(ViewGroup container, int position) {
                // A page restored after the activity is recreated skips getItem, so it takes the
                // tap listener from a page made there.
                PhotoPageFragment fragment = (PhotoPageFragment) super.instantiateItem(container, position);
                if (fragment.callback == null) {
                    // The fragment that getItem builds here is used only to borrow its listener
                    // and is never added to the pager.
                    fragment.callback = ((PhotoPageFragment) getItem(position)).callback;
                }
                return fragment;
            }

            @Override
            public final int getCount() {
                return images.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public final void onPageSelected(int position) {
                showPhotoAt(position);
            }

            @Override
            public final void onPageScrollStateChanged(int state) {

            }
        });
        // onPageSelected does not fire when the requested page is already the current one, such as
        // index 0, so the first display is done by an explicit call.
        viewPager.setCurrentItem(currentIndex);
        showPhotoAt(currentIndex);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void showPhotoAt(int index) {
        currentIndex = index;
        final ImageInfo info = images.get(index);
        sizeView.setText(new FormattedSize(info.size).text);
        // The title gets a one-based position and the total count. Index 0 of 12 images passes 1
        // and 12.
        getSupportActionBar().setTitle(getResources().getString(R.string.aj3, index + 1, images.size()));
        // Both the old and the new highlighted thumbnails are rebound, so the overlay leaves the
        // old cell and appears on the new one.
        int previous = thumbAdapter.selectedPosition;
        thumbAdapter.selectedPosition = index;
        thumbAdapter.notifyItemChanged(index);
        thumbAdapter.notifyItemChanged(previous);
        thumbList.scrollToPosition(index);

        selectIcon.setImageResource(PhotoManager.getInstance().similarSelection.containsImage(info)
                ? ThemeUtils.getAttrResId(this, R.attr.pt) : R.drawable.ab6);
    }
}
