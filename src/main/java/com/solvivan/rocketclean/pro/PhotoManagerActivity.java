/*
 * Shows a photo summary screen. It has a total size, the sizes of the duplicate, cache, similar
 * and screenshot categories, and round thumbnails of up to four duplicate and four similar photos.
 * onCreate sizes the thumbnail rows to the screen, wires each category entry to its screen, and
 * builds listeners for the shared PhotoManager. It then registers them, after a permission prompt
 * when needed, and from then on PhotoManager callbacks drive refreshViews. adContainer stays
 * visible until the scan has gone far enough, and the listeners share one rule for hiding it.
 * onResume refreshes and may load an ad through ScanResultListener; onDestroy detaches everything.
 */
package com.solvivan.rocketclean.pro;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridazo.test.module.photomanager.model.ImageInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PhotoManagerActivity extends BaseActivity  {

  /**
   * These listeners are built in onCreate before the permission check, so they exist even when
   * registerListeners never runs.
   */
  private PhotoManager.RefreshListener scanListener;
  private PhotoManager.SimpleListener sizeListener;
  private PhotoManager.SetListener loadListener;
  private PhotoManager.GroupListener detailListener;
  private PhotoManager.ImageListener managerListener;

  private TextView totalSizeText;
  private TextView totalCountText;
  private TextView duplicateSizeText;
  private TextView cachePhotoSize;
  private TextView similarSizeText;
  private TextView screenshotSize;

  private ImageView topPhoto1;
  private ImageView topPhoto2;
  private ImageView topPhoto3;
  private ImageView topPhoto4;
  private TextView overflowCount;
  /**
   * Holds the duplicate count from the last refreshViews; the duplicate entry's click event sends
   * it.
   */
  private int photoCount;

  private ImageView bottomPhoto1;
  private ImageView bottomPhoto2;
  private ImageView bottomPhoto3;
  private ImageView bottomPhoto4;
  private TextView bottomOverflowCount;

  private RelativeLayout topPhotoRow;
  private RelativeLayout bottomRow;

  private View emptyStateView;
  private View cleanedView;
  /**
   * This field is package-private so RefreshRunnable can hide it. Its visibility is the gate that
   * isAdVisible reports to every listener.
   */
  View adContainer;

  @Override
  public final int getThemeResId() {
    return R.style.n7;
  }
  /**
   * Message 0 carries a FormattedSize for the running total; other codes are ignored.
   */
  private Handler uiHandler = new Handler() {
    @Override
    public final void handleMessage(Message msg) {
      switch (msg.what) {
        case 0: {
          FormattedSize summary = (FormattedSize) msg.obj;
          totalSizeText.setText(summary.value);
          totalCountText.setText(summary.unit);
          break;
        }
        default:
          break;
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.nv);

    Toolbar toolbar = (Toolbar) findViewById(R.id.eu);
    VectorDrawableCompat icon = VectorDrawableCompat.create(getResources(), R.drawable.f8, null);
    // Tints the vector back arrow before it becomes the toolbar's navigation icon.
    icon.setColorFilter(ColorUtils.getColor(this, R.color.mf), PorterDuff.Mode.SRC_ATOP);
    toolbar.setNavigationIcon(icon);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    long now = System.currentTimeMillis();
    // Stores when this screen was last opened under the "optimizer_photo_manager" preferences.
    PreferenceStore.getInstance(AppContext.getContext(), "optimizer_photo_manager")
        .putLong("PREF_KEY_LAST_PHOTO_MANAGER_OPENED_TIME_MILLIS", now);
    totalSizeText = (TextView) findViewById(R.id.bc6);
    // FormattedSize splits one byte count into a number and a unit, shown in two separate text
    // views.
    totalSizeText.setText(new FormattedSize(PhotoManager.getInstance().getAllImagesSize()).value);
    totalCountText = (TextView) findViewById(R.id.bc7);
    totalCountText.setText(new FormattedSize(PhotoManager.getInstance().getAllImagesSize()).unit);

    topPhotoRow = (RelativeLayout) findViewById(R.id.bhe);
    int wideColumnCount = topPhotoRow.getChildCount();
    // Sums the side spacing on both edges plus each child's own left and right margins, then
    // splits the rest of the screen width evenly. For example, a 1080 px screen with 80 px of
    // margins and four children gives (1080 - 80) / 4 = 250 px per tile. Integer division drops
    // any remainder.
    int leftRightMargin = DimenConstants.sideSpacing * 2; // Left and right
    for (int i = 0; i < wideColumnCount; i++) {
      leftRightMargin += ((RelativeLayout.LayoutParams) topPhotoRow.getChildAt(i).getLayoutParams()).leftMargin;
      leftRightMargin += ((RelativeLayout.LayoutParams) topPhotoRow.getChildAt(i).getLayoutParams()).rightMargin;
    }
    WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
    int screenWidth = wm.getDefaultDisplay().getWidth();
    int wideItemWidth = (screenWidth - leftRightMargin) / wideColumnCount;

    for (int i = 0; i < wideColumnCount; i++) {
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topPhotoRow.getChildAt(i).getLayoutParams();
      // Width and height are set to the same value so each tile is square.
      params.width = wideItemWidth;
      params.height = wideItemWidth;
      topPhotoRow.getChildAt(i).setLayoutParams(params);
    }

    topPhoto1 = (ImageView) findViewById(R.id.bhg);
    topPhoto2 = (ImageView) findViewById(R.id.bhh);
    topPhoto3 = (ImageView) findViewById(R.id.bhi);
    topPhoto4 = (ImageView) findViewById(R.id.bhj);
    overflowCount = (TextView) findViewById(R.id.bhk);

    bottomRow = (RelativeLayout) findViewById(R.id.axb);
    // Repeats the same width split for the similar-photos row, using innerSpacing for the outer
    // edges.
    wideColumnCount = bottomRow.getChildCount();
    leftRightMargin = DimenConstants.innerSpacing * 2; // Left and right
    for (int i = 0; i < wideColumnCount; i++) {
      leftRightMargin += ((RelativeLayout.LayoutParams) bottomRow.getChildAt(i).getLayoutParams()).leftMargin;
      leftRightMargin += ((RelativeLayout.LayoutParams) bottomRow.getChildAt(i).getLayoutParams()).rightMargin;
    }
    wm = (WindowManager) getSystemService(WINDOW_SERVICE);
    screenWidth = wm.getDefaultDisplay().getWidth();
    wideItemWidth = (screenWidth - leftRightMargin) / wideColumnCount;

    for (int i = 0; i < wideColumnCount; i++) {
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomRow.getChildAt(i).getLayoutParams();
      params.width = wideItemWidth;
      params.height = wideItemWidth;
      bottomRow.getChildAt(i).setLayoutParams(params);
    }

    bottomPhoto1 = (ImageView) findViewById(R.id.axd);
    bottomPhoto2 = (ImageView) findViewById(R.id.axe);
    bottomPhoto3 = (ImageView) findViewById(R.id.axf);
    bottomPhoto4 = (ImageView) findViewById(R.id.axg);
    bottomOverflowCount = (TextView) findViewById(R.id.axh);

    duplicateSizeText = (TextView) findViewById(R.id.bhf);
    cachePhotoSize = (TextView) findViewById(R.id.az1);
    similarSizeText = (TextView) findViewById(R.id.axc);
    screenshotSize = (TextView) findViewById(R.id.bft);

    findViewById(R.id.bce).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        // Each entry opens its screen with FLAG_ACTIVITY_SINGLE_TOP and logs the size text
        // currently shown, which is whatever refreshViews last wrote.
        PhotoManagerActivity.this.startActivity(new Intent(PhotoManagerActivity.this, DuplicatePhotosActivity2.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        Analytics.logEvent("DuplicatePhotos_DuplicatePhotos_Clicked",
                new String[]{"PhotoSize", duplicateSizeText.getText().toString(),
                "PhotoNum", String.valueOf(photoCount)});
      }
    });
    findViewById(R.id.bc2).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        PhotoManagerActivity.this.startActivity(new Intent(PhotoManagerActivity.this, CachePhotosActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        Analytics.logEvent("DuplicatePhotos_CachePhotos_Clicked",
                new String[]{"PhotoSize", cachePhotoSize.getText().toString()});
      }
    });
    findViewById(R.id.bc1).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        PhotoManagerActivity.this.startActivity(new Intent(PhotoManagerActivity.this, BlurryPhotosActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        Analytics.logEvent("DuplicatePhotos_BlurryPhotos_Clicked",
                new String[]{"PhotoSize", similarSizeText.getText().toString()});
      }
    });
    findViewById(R.id.bc9).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        PhotoManagerActivity.this.startActivity(new Intent(PhotoManagerActivity.this, ScreenshotsActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        Analytics.logEvent("DuplicatePhotos_Screenshot_Clicked",
                new String[]{"PhotoSize", screenshotSize.getText().toString()});
      }
    });
    adContainer = findViewById(R.id.bc8);
    emptyStateView = findViewById(R.id.bc5);
    cleanedView = findViewById(R.id.bcd);
    scanListener = new PhotoManager.RefreshListener() {
      @Override
      public final void onRefreshStart() {
        // Merges bursts of refresh starts: a total-size update is queued only if none is pending,
        // and the handler applies it 10 ms later. The size is captured when the message is queued,
        // not when it is handled.
        if (!uiHandler.hasMessages(0)) {
          uiHandler.sendMessageDelayed(uiHandler.obtainMessage(0, new FormattedSize(PhotoManager.getInstance().getAllImagesSize())), 10);
        }
      }

      @Override
      public final void onRefreshEnd() {
        // Drops any queued interim update so it cannot overwrite the final figures set just below.
        uiHandler.removeMessages(0);
        FormattedSize summary = new FormattedSize(PhotoManager.getInstance().getAllImagesSize());
        totalSizeText.setText(summary.value);
        totalCountText.setText(summary.unit);

        // Hide the scanning panel once enough results are ready, otherwise check again later
        if (isAdVisible()) {
          // Until the media scan is done, this callback does nothing, and a later callback has to
          // try again.
          if (!PhotoManager.getInstance().mediaScanDone) {
            return;
          }
          // Results count as ready when the cache scan is done and each of the duplicate and
          // similar scans is either done or has at least 4 items. For example, an unfinished
          // duplicate scan with 5 duplicates, a finished similar scan and a finished cache scan
          // refresh at once. Anything short of that schedules a RefreshRunnable.
          if ((PhotoManager.getInstance().photoScanDone || PhotoManager.getInstance().getDuplicateCount() >= 4)
              && (PhotoManager.getInstance().similarScanDone || PhotoManager.getInstance().getSimilarCount() >= 4)
              && PhotoManager.getInstance().cacheScanDone) {
            refreshViews();
          } else {
            // Every callback that lands here posts its own runnable 5 s out. The first one to run
            // hides adContainer, and the others then find it hidden and do nothing.
            uiHandler.postDelayed(new RefreshRunnable(PhotoManagerActivity.this), 5000);
            return;
          }
          // Reached only after refreshViews ran on the ready path. Once the container is hidden,
          // isAdVisible is false and no callback refreshes the views again.
          adContainer.setVisibility(View.INVISIBLE);
        }
      }
    };
    // Applies the same readiness rule as scanListener, without the total-size update.
    sizeListener = new PhotoManager.SimpleListener() {
      @Override
      public final void onDone() {
        if (isAdVisible()) {
          if (!PhotoManager.getInstance().mediaScanDone) {
            return;
          }
          if ((PhotoManager.getInstance().photoScanDone || PhotoManager.getInstance().getDuplicateCount() >= 4)
              && (PhotoManager.getInstance().similarScanDone || PhotoManager.getInstance().getSimilarCount() >= 4)
              && PhotoManager.getInstance().cacheScanDone) {
            refreshViews();
          } else {
            uiHandler.postDelayed(new RefreshRunnable(PhotoManagerActivity.this), 5000);
            return;
          }
          adContainer.setVisibility(View.INVISIBLE);
        }
      }
    };
    loadListener = new PhotoManager.SetListener() {
      @Override
      public final void onImageSelected(ImageInfo bean) {
        if (isAdVisible()) {
          if (!PhotoManager.getInstance().mediaScanDone) {
            return;
          }
          if ((PhotoManager.getInstance().photoScanDone || PhotoManager.getInstance().getDuplicateCount() >= 4)
              && (PhotoManager.getInstance().similarScanDone || PhotoManager.getInstance().getSimilarCount() >= 4)
              && PhotoManager.getInstance().cacheScanDone) {
            refreshViews();
          } else {
            uiHandler.postDelayed(new RefreshRunnable(PhotoManagerActivity.this), 5000);
            return;
          }
          adContainer.setVisibility(View.INVISIBLE);
        }
      }

      @Override
      public final void onSetCleared() {
        if (isAdVisible()) {
          if (!PhotoManager.getInstance().mediaScanDone) {
            return;
          }
          if ((PhotoManager.getInstance().photoScanDone || PhotoManager.getInstance().getDuplicateCount() >= 4)
              && (PhotoManager.getInstance().similarScanDone || PhotoManager.getInstance().getSimilarCount() >= 4)
              && PhotoManager.getInstance().cacheScanDone) {
            refreshViews();
          } else {
            uiHandler.postDelayed(new RefreshRunnable(PhotoManagerActivity.this), 5000);
            return;
          }
          adContainer.setVisibility(View.INVISIBLE);
        }
      }

      // Ignored; only image selection and set clearing run the readiness check.
      @Override
      public final void onSetChanged(Set<ImageInfo> imageInfos) {

      }
    };
    detailListener = new PhotoManager.GroupListener() {
      @Override
      public final void onGroupImageAdded(ImageInfo bean, PhotoGroup group) {
        if (isAdVisible()) {
          if (!PhotoManager.getInstance().mediaScanDone) {
            return;
          }
          if ((PhotoManager.getInstance().photoScanDone || PhotoManager.getInstance().getDuplicateCount() >= 4)
              && (PhotoManager.getInstance().similarScanDone || PhotoManager.getInstance().getSimilarCount() >= 4)
              && PhotoManager.getInstance().cacheScanDone) {
            refreshViews();
          } else {
            uiHandler.postDelayed(new RefreshRunnable(PhotoManagerActivity.this), 5000);
            return;
          }
          adContainer.setVisibility(View.INVISIBLE);
        }
      }

      @Override
      public final void onGroupAdded(PhotoGroup group) {
        if (isAdVisible()) {
          if (!PhotoManager.getInstance().mediaScanDone) {
            return;
          }
          if ((PhotoManager.getInstance().photoScanDone || PhotoManager.getInstance().getDuplicateCount() >= 4)
              && (PhotoManager.getInstance().similarScanDone || PhotoManager.getInstance().getSimilarCount() >= 4)
              && PhotoManager.getInstance().cacheScanDone) {
            refreshViews();
          } else {
            uiHandler.postDelayed(new RefreshRunnable(PhotoManagerActivity.this), 5000);
            return;
          }
          adContainer.setVisibility(View.INVISIBLE);
        }
      }

      @Override
      public final void onGroupsChanged(Set<ImageInfo> imageInfos) {

      }

      @Override
      public final void onGroupsCleared() {
        if (isAdVisible()) {
          if (!PhotoManager.getInstance().mediaScanDone) {
            return;
          }
          if ((PhotoManager.getInstance().photoScanDone || PhotoManager.getInstance().getDuplicateCount() >= 4)
              && (PhotoManager.getInstance().similarScanDone || PhotoManager.getInstance().getSimilarCount() >= 4)
              && PhotoManager.getInstance().cacheScanDone) {
            refreshViews();
          } else {
            uiHandler.postDelayed(new RefreshRunnable(PhotoManagerActivity.this), 5000);
            return;
          }
          adContainer.setVisibility(View.INVISIBLE);
        }
      }
    };
    managerListener = new PhotoManager.ImageListener() {

      // Individual image changes are ignored; only clearing everything runs the readiness check.
      @Override
      public final void onImageChanged(ImageInfo imageInfo) {

      }

      @Override
      public final void onImagesChanged(Set<ImageInfo> imageInfos) {

      }

      @Override
      public final void onAllCleared() {
        if (isAdVisible()) {
          if (!PhotoManager.getInstance().mediaScanDone) {
            return;
          }

          if ((PhotoManager.getInstance().photoScanDone || PhotoManager.getInstance().getDuplicateCount() >= 4)
              && (PhotoManager.getInstance().similarScanDone || PhotoManager.getInstance().getSimilarCount() >= 4)
              && PhotoManager.getInstance().cacheScanDone) {
            refreshViews();
          } else {
            uiHandler.postDelayed(new RefreshRunnable(PhotoManagerActivity.this), 5000);
            return;
          }
          adContainer.setVisibility(View.INVISIBLE);
        }
      }
    };

    // Without the permission, listeners are registered only after the user grants it from the
    // dialog, and declining closes the activity. The views keep the figures set above in the
    // meantime.
    if (!PermissionChecker.hasPermission(this)) {
      DialogHelper.getInstance().launchPermissionRequest(new Runnable() {
                       @Override
                       public void run() {
                         registerListeners();
                       }
                     }, new Runnable() {
                       @Override
                       public void run() {
                         PhotoManagerActivity.this.finish();
                       }
                     },
                     getString(R.string.adi),
                     getString(R.string.adh, getString(R.string.a5y)),
                     "DuplicatePhotos");
    } else {
      registerListeners();
    }
  }

  /**
   * connect runs last, after all five listeners are added, so any callbacks it triggers find them
   * in place. The onDestroy method later empties these lists again.
   */
  private void registerListeners() {
    PhotoManager.getInstance().refreshListeners.add(scanListener);
    PhotoManager.getInstance().completeListeners.add(sizeListener);
    PhotoManager.getInstance().addSetListener(loadListener);
    PhotoManager.getInstance().addImageListener(managerListener);
    PhotoManager.getInstance().addGroupListener(detailListener);
    PhotoManager.getInstance().connect();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Refreshes on every resume, independent of the adContainer gate, so returning to this screen
    // always shows current figures.
    refreshViews();

    if (NetworkMonitor.getInstance().isAvailable()) {
      AdConfig.getInstance();
      // nativeAdLoader is non-null only while a load is running, and ScanResultListener clears it
      // on either outcome. So a resume after a finished load starts another, and any new ads are
      // appended to adItems.
      if (!AdConfig.isAdFree() && nativeAdLoader == null) {
        AdLoaderFactory.preload("PhotoManagerMain");
        nativeAdLoader = AdLoaderFactory.createLoader("PhotoManagerMain");
        nativeAdLoader.load(new ScanResultListener(this));
      }
    }
    if (NetworkMonitor.getInstance().isAvailable()) {
      AdConfig.getInstance();
      if (!AdConfig.isAdFree()) {
        // Logged on every resume with a network and no ad-free mode, whether or not an ad actually
        // loads.
        Analytics.logEvent("App_ManyInOne_PlacementViewed",
            new String[]{"Content", "PhotoManagerMain"});
      }
    }
    Analytics.logEvent("DuplicatePhotos_MainPage_Viewed");
  }

  /**
   * Package-private so ScanResultListener can clear it when a load reports back.
   */
  AdLoader2 nativeAdLoader;
  /**
   * Reports true only for VISIBLE; INVISIBLE and GONE both count as hidden.
   */
  final boolean isAdVisible() {
    return adContainer.getVisibility() == View.VISIBLE;
  }

  final void refreshViews() {
    // emptyStateView shows while the duplicate scan is unfinished or any duplicates exist.
    // cleanedView shows only when that scan has finished with zero duplicates.
    if (!PhotoManager.getInstance().photoScanDone || PhotoManager.getInstance().getDuplicateCount() != 0) {
      emptyStateView.setVisibility(View.VISIBLE);
      cleanedView.setVisibility(View.INVISIBLE);
    } else {
      emptyStateView.setVisibility(View.INVISIBLE);
      cleanedView.setVisibility(View.VISIBLE);
    }

    totalSizeText.setText(new FormattedSize(PhotoManager.getInstance().getAllImagesSize()).value);
    totalCountText.setText(new FormattedSize(PhotoManager.getInstance().getAllImagesSize()).unit);

    duplicateSizeText.setText(new FormattedSize(PhotoManager.getInstance().getDuplicateSize()).text);
    cachePhotoSize.setText(new FormattedSize(PhotoManager.getInstance().getCacheSize()).text);
    similarSizeText.setText(new FormattedSize(PhotoManager.getInstance().getSimilarImagesSize()).text);
    screenshotSize.setText(new FormattedSize(PhotoManager.getInstance().getMatchedImagesSize()).text);


    duplicateSizeText.setText(new FormattedSize(PhotoManager.getInstance().getDuplicateSize()).text);

    // All slots and the overflow label are hidden first, so thumbnails from an earlier, larger
    // result cannot stay on screen.
    topPhoto1.setVisibility(View.INVISIBLE);
    topPhoto2.setVisibility(View.INVISIBLE);
    topPhoto3.setVisibility(View.INVISIBLE);
    topPhoto4.setVisibility(View.INVISIBLE);
    overflowCount.setVisibility(View.INVISIBLE);

    photoCount = PhotoManager.getInstance().getDuplicateCount();
    // The label counts duplicates beyond the first three: 10 gives "7" and 150 gives "99+". It is
    // set even when hidden, and it becomes visible only if more than four photos are collected
    // below.
    overflowCount.setText(photoCount - 3 > 99 ? "99+" : String.valueOf(photoCount - 3));

    PhotoManager manager = PhotoManager.getInstance();
    List<ImageInfo> beanList = new ArrayList<>();
    Iterator<PhotoGroup> iterator = manager.getDuplicateGroups().iterator();
    while (iterator.hasNext()) {
      PhotoGroup group = iterator.next();
      // A group of one photo has no duplicate in it and is skipped.
      if (group.size() <= 1) {
        continue;
      }

      beanList.addAll(group.getImageInfoList());

      // Whole groups are appended, so the list can pass 5: groups of 3 and 4 give 7 before the
      // loop stops. Only the first four are drawn, and the size just decides the overflow label.
      if (beanList.size() > 5) {
        break;
      }
    }

    // Hides the whole row when no group has two or more photos.
    topPhotoRow.setVisibility(beanList.isEmpty() ? View.GONE : View.VISIBLE);

    for (int i = 0; i < beanList.size(); ++i) {
      ImageInfo bean = beanList.get(i);
      // Stops starting image loads once the activity is finishing.
      if (isFinishing()) {
        break;
      }
      switch (i) {
        case 0:
          // Each of the first four photos is loaded by path, cropped to a circle and made visible.
          // Index 4 and above only count toward the overflow check.
          ImageLoader.with(this).load(bean.path).transform(new ImageTransformation[]{new CircleTransform(this)}).into(topPhoto1);
          topPhoto1.setVisibility(View.VISIBLE);
          break;
        case 1:
          ImageLoader.with(this).load(bean.path).transform(new ImageTransformation[]{new CircleTransform(this)}).into(topPhoto2);
          topPhoto2.setVisibility(View.VISIBLE);
          break;
        case 2:
          ImageLoader.with(this).load(bean.path).transform(new ImageTransformation[]{new CircleTransform(this)}).into(topPhoto3);
          topPhoto3.setVisibility(View.VISIBLE);
          break;
        case 3:
          ImageLoader.with(this).load(bean.path).transform(new ImageTransformation[]{new CircleTransform(this)}).into(topPhoto4);
          topPhoto4.setVisibility(View.VISIBLE);
          break;
        default:
          break;
      }
    }
    // The label shows with five or more collected photos, even though its text comes from the full
    // duplicate count.
    if (beanList.size() > 4) {
      overflowCount.setVisibility(View.VISIBLE);
    }

    refreshBottomPhotos();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The toolbar's up arrow closes this screen rather than moving to a parent screen.
      case android.R.id.home:
        finish();
        return true;
      default:
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // PhotoManager is a shared singleton, so every listener list on it is emptied before release,
    // including lists this activity never added to.
    PhotoManager manager = PhotoManager.getInstance();
    manager.refreshListeners.clear();
    manager.completeListeners.clear();
    manager.setListeners.clear();
    manager.stateListeners.clear();
    manager.groupListeners.clear();
    manager.imageListeners.clear();
    manager.toggleListeners.clear();
    manager.boolListeners.clear();
    manager.release();
    // Removes message 0 and any pending RefreshRunnable so neither touches views of the destroyed
    // activity.
    uiHandler.removeCallbacksAndMessages(null);
    // A non-null loader means the load never reported back; it is released and logged as
    // cancelled.
    if (nativeAdLoader != null) {
      nativeAdLoader.release();
      Analytics.logEvent("App_ManyInOne_Status",
          new String[]{"Content", "PhotoManagerMain",
          "Action", "Load",
          "Result", "Cancel"});
    }
    // Releases every ad received through ScanResultListener, including ones that were never shown.
    for (AdItem adItem : adItems) {
      adItem.ad.release();
    }
  }

  /**
   * Works like the duplicate row in refreshViews, but takes its photos from manager.similarImages
   * instead of duplicate groups.
   */
  private void refreshBottomPhotos() {
    similarSizeText.setText(new FormattedSize(PhotoManager.getInstance().getSimilarImagesSize()).text);
    bottomPhoto1.setVisibility(View.INVISIBLE);
    bottomPhoto2.setVisibility(View.INVISIBLE);
    bottomPhoto3.setVisibility(View.INVISIBLE);
    bottomPhoto4.setVisibility(View.INVISIBLE);
    bottomOverflowCount.setVisibility(View.INVISIBLE);

    int similarPhotoCount = PhotoManager.getInstance().getSimilarCount();
    // Same rule as the duplicate label: the count beyond three, capped at "99+".
    bottomOverflowCount.setText(similarPhotoCount - 3 > 99 ? "99+" : String.valueOf(similarPhotoCount - 3));

    PhotoManager manager = PhotoManager.getInstance();
    // Takes at most the first five similar images. Copying detaches them from the subList view,
    // which a later structural change to manager.similarImages would invalidate.
    List<ImageInfo> images = new ArrayList<>(manager.similarImages.subList(0, Math.min(manager.similarImages.size(), 5)));

    bottomRow.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);

    for (int i = 0; i < images.size(); ++i) {
      ImageInfo photoInfo = images.get(i);

      if (isFinishing()) {
        break;
      }
      switch (i) {
        case 0:
          ImageLoader.with(this).load(photoInfo.path).transform(new ImageTransformation[]{new CircleTransform(this)}).into(bottomPhoto1);
          bottomPhoto1.setVisibility(View.VISIBLE);
          break;
        case 1:
          ImageLoader.with(this).load(photoInfo.path).transform(new ImageTransformation[]{new CircleTransform(this)}).into(bottomPhoto2);
          bottomPhoto2.setVisibility(View.VISIBLE);
          break;
        case 2:
          ImageLoader.with(this).load(photoInfo.path).transform(new ImageTransformation[]{new CircleTransform(this)}).into(bottomPhoto3);
          bottomPhoto3.setVisibility(View.VISIBLE);
          break;
        case 3:
          ImageLoader.with(this).load(photoInfo.path).transform(new ImageTransformation[]{new CircleTransform(this)}).into(bottomPhoto4);
          bottomPhoto4.setVisibility(View.VISIBLE);
          break;
        default:
          break;
      }
    }
    // The copy never holds more than five, so the label shows exactly when five were taken.
    if (images.size() > 4) {
      bottomOverflowCount.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Ads handed over by ScanResultListener, kept here so onDestroy can release each one.
   */
  List<AdItem> adItems = new ArrayList<>();

  /**
   * ScanResultListener passes this to AdPresenter2.show; it logs view and click events for the ad
   * on screen.
   */
  AdPresenter2.AdEventListener adListener = new AdPresenter2.AdEventListener() {
    @Override
    public final void onAdViewed() {
      Analytics.logEvent("MoreSpace_ad_Viewed",
              new String[]{"WhichFunc", "duplicate photos"});

      Analytics.logEvent("App_ManyInOne_AdViewed",
          new String[]{"Content", "PhotoManagerMain"});
    }

    @Override
    public final void onAdClicked() {
      Analytics.logEvent("MoreSpace_ad_Clicked",
              new String[]{"WhichFunc", "duplicate photos"});
    }
  };
}
