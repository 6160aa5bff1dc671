/*
 * Shows the images from the photo manager's similar-images list in a full-screen pager, with a
 * horizontal thumbnail strip and a panel that toggles whether the current image is in the
 * screenshot selection. It starts at the image passed in the launching intent. Every page change
 * goes through updatePage, which moves the title, the counter, the thumbnail highlight and the
 * check icon to the new position. Thumbnail taps drive the pager, so the strip and the pager stay
 * in step. Tapping a photo fades and slides the top bar, bottom bar and selection panel out or
 * back in, using panelsHidden as the shared flag.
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

public class BlurryPhotosDetailActivity extends BaseActivity {

    private View topBar;
    private TextView titleText;
    private View bottomBar;
    PhotoManagerViewPager viewPager;
    private RecyclerView thumbnailList;
    BlurryThumbnailAdapter thumbnailAdapter;
    ImageView selectImage;
    RelativeLayout bottomPanel;

    /**
     * Position of the image on screen. It is set from the intent's image at start and updated by
     * updatePage on each page selection.
     */
    private int currentIndex;
    /**
     * True while the bars and the selection panel are faded out. Each photo tap flips it before
     * choosing an animation, and the hide animation's end callback checks it again.
     */
    private boolean panelsHidden = false;

    List<ImageInfo> photos;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n4);

        // The pager and the thumbnail adapter both index into getSimilarImages(). Pager and
        // thumbnail positions are used interchangeably below, so both must hold the same items in
        // the same order.
        photos = PhotoManager.getInstance().getSimilarImages();
        ImageInfo initialImageInfo = getIntent().getParcelableExtra("NAME_BLURRY_PHOTOS_SELECTED_IMAGES");
        // indexOf matches the parcelled copy from the intent against the list with equals. A
        // result of -1 means the image is not in the current list.
        currentIndex = photos.indexOf(initialImageInfo);
        // With no match there is no page to show, so the activity closes before any view or
        // adapter is set up.
        if (currentIndex < 0) {
            finish();
            return;
        }

        topBar = findViewById(R.id.a6n);
        setSupportActionBar((Toolbar) findViewById(R.id.eu));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        titleText = (TextView) findViewById(R.id.bk9);
        viewPager = (PhotoManagerViewPager) findViewById(R.id.axs);
        bottomBar = findViewById(R.id.b6q);
        thumbnailList = (RecyclerView) findViewById(R.id.axo);

        thumbnailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // With no item animator, the frequent notifyItemChanged calls from page changes and
        // selection toggles redraw rows without change animations.
        thumbnailList.setItemAnimator(null);
        thumbnailAdapter = new BlurryThumbnailAdapter(this);
        thumbnailAdapter.itemClickListener = new BlurryThumbnailAdapter.OnThumbnailClickListener() {
            @Override
            public void onItemClick(int adapterPosition) {
                // getAdapterPosition gives a negative value when the holder is not bound to a
                // position at tap time, and such taps are ignored.
                if (adapterPosition < 0) {
                    return;
                }
                // This smooth-scrolls the pager. The onPageSelected that follows calls updatePage,
                // which moves the thumbnail highlight to match.
                viewPager.setCurrentItem(adapterPosition, true);

            }
        };
        thumbnailList.setAdapter(thumbnailAdapter);

        bottomPanel = (RelativeLayout) findViewById(R.id.axj);
        selectImage = (ImageView) findViewById(R.id.axi);
        bottomPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The returned flag picks the icon: true shows the theme's check drawable, false
                // shows the plain one.
                boolean selected = PhotoManager.getInstance().screenshotSelection.toggleImage(photos.get(viewPager.getCurrentItem()));
                selectImage.setImageResource(selected ? ThemeUtils.getAttrResId(BlurryPhotosDetailActivity.this, R.attr.pt) : R.drawable.ab6);
                // The thumbnail at the same position is redrawn so its check mark follows the
                // toggle. This depends on pager and thumbnail positions matching.
                thumbnailAdapter.notifyItemChanged(viewPager.getCurrentItem());
                Analytics.logEvent("DuplicatePhotos_BlurryPhotosDetail_SeletePhoto_Clicked");
            }
        });

        // FragmentStatePagerAdapter keeps fragments only near the current page, so getItem can run
        // again for a position. Each call builds a new fragment with its own tap listener.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                BlurryPhotoFragment photoFragment = BlurryPhotoFragment.newInstance(photos.get(position));
                photoFragment.tapListener = new BlurryPhotoFragment.PhotoTapListener() {
                    @Override
                    public void onPhotoTap() {
                        // Because the flag is flipped first, the branch below reads the new state:
                        // false becoming true hides the panels, and true becoming false shows
                        // them.
                        panelsHidden = !panelsHidden;
                        if (panelsHidden) {
                            // Heights are read at tap time, so each view slides by its laid-out
                            // size. For example, a 56 px top bar moves from 0 to -56 while its
                            // alpha goes from 1 to 0.
                            PropertyValuesHolder topTranslationHolder = PropertyValuesHolder.ofFloat("translationY", 0, -topBar.getHeight());
                            PropertyValuesHolder topAlphaHolder = PropertyValuesHolder.ofFloat("alpha", 1, 0);
                            ObjectAnimator topAnimation = ObjectAnimator.ofPropertyValuesHolder(topBar, topTranslationHolder, topAlphaHolder);

                            PropertyValuesHolder bottomTranslationHolder = PropertyValuesHolder.ofFloat("translationY", 0, bottomBar.getHeight());
                            PropertyValuesHolder bottomAlphaHolder = PropertyValuesHolder.ofFloat("alpha", 1, 0);
                            ObjectAnimator bottomAnimation = ObjectAnimator.ofPropertyValuesHolder(bottomBar, bottomTranslationHolder, bottomAlphaHolder);

                            PropertyValuesHolder panelTranslationHolder = PropertyValuesHolder.ofFloat("translationY", 0, bottomPanel.getHeight());
                            PropertyValuesHolder panelAlphaHolder = PropertyValuesHolder.ofFloat("alpha", 1, 0);
                            ObjectAnimator panelAnimation = ObjectAnimator.ofPropertyValuesHolder(bottomPanel, panelTranslationHolder, panelAlphaHolder);

                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.playTogether(topAnimation, bottomAnimation, panelAnimation);
                            animatorSet.setDuration(300);
                            // At the end only the panel becomes INVISIBLE, so it stops taking
                            // clicks while hidden. The panelsHidden check skips this step if a
                            // later tap has already started the show animation.
                            panelAnimation.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    if (panelsHidden) {
                                        bottomPanel.setVisibility(View.INVISIBLE);
                                    }
                                }
                            });
                            animatorSet.start();
                        } else {
                            // This is the reverse of the hide set: each view starts transparent at
                            // its hidden offset and returns to 0, fully opaque, over the same 300
                            // ms.
                            PropertyValuesHolder topTranslationHolder = PropertyValuesHolder.ofFloat("translationY", -topBar.getHeight(), 0);
                            PropertyValuesHolder topAlphaHolder = PropertyValuesHolder.ofFloat("alpha", 0, 1);
                            ObjectAnimator topAnimation = ObjectAnimator.ofPropertyValuesHolder(topBar, topTranslationHolder, topAlphaHolder);

                            PropertyValuesHolder bottomTranslationHolder = PropertyValuesHolder.ofFloat("translationY", bottomBar.getHeight(), 0);
                            PropertyValuesHolder bottomAlphaHolder = PropertyValuesHolder.ofFloat("alpha", 0, 1);
                            ObjectAnimator bottomAnimation = ObjectAnimator.ofPropertyValuesHolder(bottomBar, bottomTranslationHolder, bottomAlphaHolder);

                            PropertyValuesHolder panelTranslationHolder = PropertyValuesHolder.ofFloat("translationY", bottomPanel.getHeight(), 0);
                            PropertyValuesHolder panelAlphaHolder = PropertyValuesHolder.ofFloat("alpha", 0, 1);
                            ObjectAnimator panelAnimation = ObjectAnimator.ofPropertyValuesHolder(bottomPanel, panelTranslationHolder, panelAlphaHolder);

                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.playTogether(topAnimation, bottomAnimation, panelAnimation);
                            animatorSet.setDuration(300);
                            panelAnimation.addListener(new AnimatorListenerAdapter() {

                                @Override
                                public void onAnimationStart(Animator animation) {
                                    // The panel is made visible when the animation starts, so its
                                    // fade-in can be seen.
                                    bottomPanel.setVisibility(View.VISIBLE);
                                }
                            });
                            animatorSet.start();
                        }
                    }
                };
                return photoFragment;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A page restored after the activity is recreated skips getItem, so it takes the
                // tap listener from a page made there.
                BlurryPhotoFragment photoFragment = (BlurryPhotoFragment) super.instantiateItem(container, position);
                // Only a missing listener is replaced, because a fragment just made by getItem
                // already has one. The borrowed listener uses only this activity's views and flag,
                // so a listener built for another fragment instance behaves the same.
                if (photoFragment.tapListener == null) {
                    photoFragment.tapListener = ((BlurryPhotoFragment) getItem(position)).tapListener;
                }
                return photoFragment;
            }

            @Override
            public int getCount() {
                return photos.size();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updatePage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // When currentIndex already equals the pager's current item, no page-selected callback
        // fires. updatePage is therefore called directly to fill in the starting page.
        viewPager.setCurrentItem(currentIndex);
        updatePage(currentIndex);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Brings every view that depends on the current page in line with the given position. Both the
     * new and the previously highlighted thumbnails are notified, so the old frame hides and the
     * new one shows. If they are the same position, that row is simply rebound twice.
     */
    private void updatePage(int position) {
        currentIndex = position;
        ImageInfo imageInfo = photos.get(position);
        // The title shows the image's formatted size. The toolbar title shows the position counted
        // from 1 over the total: position 2 of 10 images passes 3 and 10.
        titleText.setText(new FormattedSize(imageInfo.size).text);
        getSupportActionBar().setTitle(getResources().getString(R.string.aiq, position + 1, photos.size()));
        BlurryThumbnailAdapter adapter = thumbnailAdapter;
        int lastSelected = adapter.selectedPosition;
        adapter.selectedPosition = position;
        adapter.notifyItemChanged(position);
        adapter.notifyItemChanged(lastSelected);
        // Keeps the highlighted thumbnail on screen without animating.
        thumbnailList.scrollToPosition(position);
        // The selection state is read again on each page change, so toggles made on earlier pages
        // show correctly here.
        boolean selected = PhotoManager.getInstance().screenshotSelection.containsImage((imageInfo));
        selectImage.setImageResource(selected ? ThemeUtils.getAttrResId(this, R.attr.pt)  : R.drawable.ab6);
    }

    @Override
    public final int getThemeResId() {
        return R.style.n7;
    }
}
