/*
 * Full-screen viewer for one group of similar photos. onCreate copies the group's photos from
 * PhotoManager using the group-id extra, finds the starting photo from the selected-image extra,
 * and wires a swipe pager, a horizontal thumbnail strip and a select-toggle panel. Page changes
 * and thumbnail clicks both end in showPhotoAt, which updates the size text, title, thumbnail
 * highlight and toggle icon. A tap on a page flips barsHidden and animates the top bar, bottom bar
 * and info panel out of or back into view.
 */
package com.solvivan.rocketclean.pro;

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

import java.util.ArrayList;
import java.util.List;

public class SimilarPhotosActivity extends BaseActivity {
    /**
     * The group's photos, copied once; pager positions, thumbnail positions and currentIndex all
     * index into this list.
     */
    List<ImageInfo> photos;
    private int currentIndex;

    private View topBar;
    private View bottomBar;
    PhotoManagerViewPager viewPager;
    private TextView infoText;

    RelativeLayout infoPanel;
    ImageView toggleButton;

    private RecyclerView thumbnailList;
    ThumbnailAdapter thumbnailAdapter;

    /**
     * True from the tap that starts hiding until the tap that starts showing;
     * HideBarsAnimatorListener checks it so a reversed hide does not blank the panel.
     */
    boolean barsHidden;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.of);

        PhotoManager photoMgr = PhotoManager.getInstance();
        // A missing extra gives id 0, and an id with no group leaves the list empty.
        int groupId = getIntent().getIntExtra("NAME_SIMILAR_PHOTOS_GROUP_ID", 0);
        List<ImageInfo> photos = new ArrayList<>();
        if (photoMgr.groups.containsKey(groupId)) {
            photos.addAll(photoMgr.groups.get(groupId).getImageInfoList());
        }
        this.photos = photos;

        ImageInfo selected = getIntent().getParcelableExtra("NAME_SIMILAR_PHOTOS_SELECTED_IMAGES");
        // indexOf matches with ImageInfo.equals. A photo outside the group, or an empty group,
        // gives -1, and the activity finishes before any view is set up.
        currentIndex = this.photos.indexOf(selected);
        if (currentIndex < 0) {
            finish();
            return;
        }

        topBar = findViewById(R.id.a6n);
        setSupportActionBar((Toolbar) findViewById(R.id.eu));
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        infoText = (TextView) findViewById(R.id.bk9);
        viewPager = (com.bridazo.test.module.photomanager.PhotoManagerViewPager) findViewById(R.id.bho);
        bottomBar = findViewById(R.id.b6q);
        thumbnailList = (RecyclerView) findViewById(R.id.bhn);
        thumbnailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Without an item animator, the notifyItemChanged calls in showPhotoAt redraw thumbnails
        // with no change animation.
        thumbnailList.setItemAnimator(null);
        // The strip gets its own list with the same order, so thumbnail index i is always pager
        // page i.
        thumbnailAdapter = new ThumbnailAdapter(this, new ArrayList<>(this.photos));
        thumbnailAdapter.clickListener = new ThumbnailSelectListener(this);
        thumbnailList.setAdapter(thumbnailAdapter);
        infoPanel = (RelativeLayout) findViewById(R.id.bhm);
        toggleButton = (ImageView) findViewById(R.id.bhl);
        infoPanel.setOnClickListener(new SelectToggleClickListener(this));
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                PhotoPageFragment fragment = PhotoPageFragment.newInstance(photos.get(position));
                fragment.callback = new PhotoPageFragment.PhotoTapListener() {
                    @Override
                    public void onTap() {
                        // The flag flips before animating. A tap during an animation therefore
                        // starts the opposite animation from its fixed start values rather than
                        // from the current position.
                        barsHidden = !barsHidden;
                        if (barsHidden) {
                            // Hide: the top bar moves up by its own height while the bottom bar
                            // and info panel move down by theirs, all fading from 1 to 0. For
                            // example, a 56 px top bar ends at translationY -56.
                            ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(topBar, PropertyValuesHolder.ofFloat("translationY", 0.0F, (float) (-topBar.getHeight())), PropertyValuesHolder.ofFloat("alpha", 1.0F, 0.0F));
                            ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(bottomBar, PropertyValuesHolder.ofFloat("translationY", 0.0F, (float) bottomBar.getHeight()), PropertyValuesHolder.ofFloat("alpha", 1.0F, 0.0F));
                            ObjectAnimator animator3 = ObjectAnimator.ofPropertyValuesHolder(infoPanel, PropertyValuesHolder.ofFloat("translationY", 0.0F, (float) infoPanel.getHeight()), PropertyValuesHolder.ofFloat("alpha", 1.0F, 0.0F));
                            AnimatorSet set = new AnimatorSet();
                            set.playTogether(animator1, animator2, animator3);
                            // The duration is set on the set, so all three animators run 300 ms
                            // and finish together.
                            set.setDuration(300L);
                            // Only animator3 carries the listener; since all three end together,
                            // its end marks the end of the hide.
                            animator3.addListener(new HideBarsAnimatorListener(SimilarPhotosActivity.this));
                            set.start();
                        } else {
                            // Show mirrors hide: each view starts at its off-screen offset and
                            // fully transparent, and returns to translationY 0 and alpha 1.
                            ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(topBar, PropertyValuesHolder.ofFloat("translationY", (float) (-topBar.getHeight()), 0.0F), PropertyValuesHolder.ofFloat("alpha", 0.0F, 1.0F));
                            ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(bottomBar, PropertyValuesHolder.ofFloat("translationY", (float) bottomBar.getHeight(), 0.0F), PropertyValuesHolder.ofFloat("alpha", 0.0F, 1.0F));
                            ObjectAnimator animator3 = ObjectAnimator.ofPropertyValuesHolder(infoPanel, PropertyValuesHolder.ofFloat("translationY", (float) infoPanel.getHeight(), 0.0F), PropertyValuesHolder.ofFloat("alpha", 0.0F, 1.0F));
                            AnimatorSet set2 = new AnimatorSet();
                            set2.playTogether(animator1, animator2, animator3);
                            set2.setDuration(300L);
                            animator3.addListener(new ShowBarsAnimatorListener(SimilarPhotosActivity.this));
                            set2.start();
                        }
                    }
                };
                return fragment;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A page restored after the activity is recreated skips getItem, so it takes the
                // tap listener from a page made there.
                PhotoPageFragment fragment = (PhotoPageFragment) super.instantiateItem(container, position);
                if (fragment.callback == null) {
                    // The fragment built here is thrown away; only its callback is kept.
                    fragment.callback = ((PhotoPageFragment) getItem(position)).callback;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                // The page count follows photos, which matches the thumbnail strip's count.
                return photos.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe and a thumbnail click both arrive here, so the info views and highlight
                // stay in step with the pager.
                showPhotoAt(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // showPhotoAt is also called directly below, so the views are filled even when this call
        // reports no page change, as when the start index is already the pager's current item.
        viewPager.setCurrentItem(currentIndex);

        showPhotoAt(currentIndex);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The toolbar's up arrow closes the viewer.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public final int getThemeResId() {
        return R.style.n7;
    }

    /**
     * Brings every per-photo view in line with index. It stores the index, shows the photo's
     * formatted size and sets the title with a 1-based position; for example, index 2 of 5 photos
     * passes 3 and 5 to the string.
     */
    private void showPhotoAt(int index) {
        currentIndex = index;
        FormattedSize summary = new FormattedSize(photos.get(index).size);
        infoText.setText(summary.text);
        getDelegate().getSupportActionBar().setTitle(getResources().getString(R.string.aj6, index + 1, photos.size()));

        // Both the old and new rows are rebound so the overlay moves. In a fresh adapter
        // previousIndex is 0, which only rebinds row 0 once more.
        int previousIndex = thumbnailAdapter.selectedIndex;
        thumbnailAdapter.selectedIndex = index;
        thumbnailAdapter.notifyItemChanged(index);
        thumbnailAdapter.notifyItemChanged(previousIndex);
        // Keeps the highlighted thumbnail on screen when the pager moves past the visible part of
        // the strip.
        thumbnailList.scrollToPosition(index);
        // Only reads the selection state; changing it is the panel click's job.
        toggleButton.setImageResource(
                PhotoManager.getInstance().duplicateSelection.containsImage(photos.get(index)) ? ThemeUtils.resolveAttr(this, R.attr.pt) : R.drawable.ab6
        );
    }
}
