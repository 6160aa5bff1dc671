/*
 * Scans files under the paths BigFileManager supplies, sorts them into four category lists, then
 * scans installed apps, updating size labels, thumbnails and a circular progress ring as results
 * arrive. onCreate registers a package-removal receiver and, once storage permission is granted,
 * starts the file scan. On success, fileScanListener stores its lists in the BigFileManager
 * singleton, enables the cards and starts the app scan through appScanListener. App scan success
 * marks the scan complete, which lets refreshSizes in onResume rebuild all labels from
 * BigFileManager. scannedSize is shared by both listeners and refreshSizes, and onDestroy stops
 * both scans, clears BigFileManager and releases loaded ads.
 */
package com.bridazo.test.module.bigfiles;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.AppDebug;
import com.solvivan.rocketclean.pro.AppScanManager;
import com.solvivan.rocketclean.pro.AppScanManager.AppScanListener;
import com.solvivan.rocketclean.pro.AppScanManager.AppScanCallback;
import com.solvivan.rocketclean.pro.FileScanManager;
import com.solvivan.rocketclean.pro.FileScanManager.FileScanListener;
import com.solvivan.rocketclean.pro.AdError;
import com.solvivan.rocketclean.pro.NativeAdLoader;
import com.solvivan.rocketclean.pro.NativeAdLoader.AdLoadListener;
import com.solvivan.rocketclean.pro.AdLoaderFactory;
import com.solvivan.rocketclean.pro.NativeAd;
import com.solvivan.rocketclean.pro.ImageLoader;
import com.solvivan.rocketclean.pro.AdManager;
import com.solvivan.rocketclean.pro.FeatureToggle;
import com.solvivan.rocketclean.pro.BigFileManager;
import com.solvivan.rocketclean.pro.UsageTracker;
import com.solvivan.rocketclean.pro.PermissionDialog;
import com.solvivan.rocketclean.pro.EventTracker;
import com.solvivan.rocketclean.pro.ScanFilters;
import com.solvivan.rocketclean.pro.NativeAdBinder;
import com.solvivan.rocketclean.pro.NativeAdBinder.AdViewListener;
import com.solvivan.rocketclean.pro.StorageInfo;
import com.solvivan.rocketclean.pro.FileSizeFormatter;
import com.solvivan.rocketclean.pro.PermissionUtils;
import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;
import com.tormerio.device.common.HSAppInfo;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.module.appmanagement.AppManagerActivity;
import com.bridazo.test.view.TypefaceTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class BigFilesHomeActivity extends HSAppCompatActivity implements View.OnClickListener {
    private TextView totalSizeText;
    private ColoredCircleProgressBar storageProgress;

    private TextView mediaSizeText;
    private TextView mediaEmptyText;
    private TextView mediaCountText;
    private RelativeLayout mediaCard;
    private View mediaEmptyView;
    /**
     * Holds the three thumbnail slots in layout order; both the refresh path and the scan-success
     * path stop loading after index 2, so at most three media files are shown.
     */
    private ImageView[] thumbnailViews = new ImageView[3];
    private View scanProgressView;

    private TextView audioSizeText;
    private RelativeLayout audioCard;
    private TextView documentSizeText;
    private RelativeLayout documentCard;

    private TextView appSizeText;
    private TextView appHintText;
    private TextView appEmptyText;
    private RecyclerView appList;
    private View loadingView;
    private RelativeLayout appCard;
    private BigFileAppAdapter appAdapter;

    private TextView rarelyUsedSizeText;
    private RelativeLayout rarelyUsedCard;

    /**
     * Running byte total across files and apps. Both scan listeners add to it, and refreshSizes
     * recomputes or reduces it. It feeds the gigabyte label and the first ratio given to the
     * progress ring.
     */
    private long scannedSize;
    /**
     * Bytes of apps counted in the current app scan, kept apart so a rescan can subtract the old
     * app share from scannedSize before the app listener adds it again.
     */
    private long appsSize;
    /**
     * Set by the package-removed receiver; tells the next refreshSizes to rerun only the app scan,
     * and is cleared when that scan succeeds.
     */
    private boolean needsRescan;
    private NativeAdLoader adLoader;
    /**
     * Every native ad returned by any load while the screen lives; onDestroy releases each one.
     */
    private List<NativeAd> adList = new ArrayList<>();

    private BroadcastReceiver packageRemovedReceiver;

    /**
     * Rebuilds every card from the lists kept in BigFileManager. It does nothing until an app scan
     * has succeeded and set the completed flag. Because onResume calls it, returning to this
     * screen redraws results without a new file scan.
     */
    private void refreshSizes() {
        if (BigFileManager.getInstance().isScanCompleted()) {
            long mediaSize = sumSizes(BigFileManager.getInstance().getMediaFiles());
            FileSizeFormatter mediaSizeHelper = new FileSizeFormatter(mediaSize);
            // A formatted value of "0" selects the resource color and any other value uses the
            // fixed highlight color; the same test repeats for every size label in this file.
            if (mediaSizeHelper.sizeValue.equals("0")) {
                mediaSizeText.setTextColor(getResources().getColor(R.color.c0));
            } else {
                mediaSizeText.setTextColor(Color.parseColor("#e65c5c"));
            }
            mediaSizeText.setText(mediaSizeHelper.sizeText);
            int i = 0;
            // Loads the first media files into the slots, with a vector drawable as the error
            // image; the ++i test ends the loop after the third.
            for (HSCommonFileCache cache : BigFileManager.getInstance().getMediaFiles()) {
                Glide.with(this).load
                        (cache.b()).transform(new CenterCrop(this)).error(VectorDrawableCompat.create(getResources(), R.drawable.a4w, null))
                        .into(thumbnailViews[i]);
                if (++i == 3)
                    break;
            }
            // Chooses the media card's state from the count: zero shows the empty text, one or two
            // hides the unused slots (a count of 2 hides only slot 2), 4 to 99 shows the number,
            // above 99 shows "99+", and exactly 3 reaches the last branch and hides the count.
            int mediaFileCount = BigFileManager.getInstance().getMediaFiles().size();
            if (mediaFileCount == 0) {
                mediaEmptyView.setVisibility(View.INVISIBLE);
                mediaEmptyText.setVisibility(View.VISIBLE);
                mediaCountText.setVisibility(View.INVISIBLE);
            } else if (mediaFileCount < 3) {
                mediaCountText.setVisibility(View.INVISIBLE);
                while (mediaFileCount < 3) {
                    thumbnailViews[mediaFileCount].setVisibility(View.INVISIBLE);
                    mediaFileCount++;
                }
            } else if (mediaFileCount > 3 && mediaFileCount <= 99) {
                mediaCountText.setVisibility(View.VISIBLE);
                mediaCountText.setText(String.valueOf(mediaFileCount));
            } else if (mediaFileCount > 99) {
                mediaCountText.setVisibility(View.VISIBLE);
                mediaCountText.setText(String.valueOf(99) + "+");
            } else {
                mediaCountText.setVisibility(View.INVISIBLE);
            }

            long audioSize = sumSizes(BigFileManager.getInstance().getAudioFiles());
            FileSizeFormatter audioSizeHelper = new FileSizeFormatter(audioSize);
            if (audioSizeHelper.sizeValue.equals("0")) {
                audioSizeText.setTextColor(getResources().getColor(R.color.c0));
            } else {
                audioSizeText.setTextColor(Color.parseColor("#e65c5c"));
            }
            audioSizeText.setText(audioSizeHelper.sizeText);

            long documentSize = sumSizes(BigFileManager.getInstance().getDocumentFiles());
            FileSizeFormatter documentSizeHelper = new FileSizeFormatter(documentSize);
            if (documentSizeHelper.sizeValue.equals("0")) {
                documentSizeText.setTextColor(getResources().getColor(R.color.c0));
            } else {
                documentSizeText.setTextColor(Color.parseColor("#e65c5c"));
            }
            documentSizeText.setText(documentSizeHelper.sizeText);

            long rarelySize = sumSizes(BigFileManager.getInstance().getRarelyUsedFiles());
            FileSizeFormatter rarelySizeHelper = new FileSizeFormatter(rarelySize);
            if (rarelySizeHelper.sizeValue.equals("0")) {
                rarelyUsedSizeText.setTextColor(getResources().getColor(R.color.c0));
            } else {
                rarelyUsedSizeText.setTextColor(Color.parseColor("#e65c5c"));
            }
            rarelyUsedSizeText.setText(rarelySizeHelper.sizeText);

            // After a package removal the file totals still hold, so only the app share is taken
            // out of scannedSize and the app scan is rerun; its listener adds the new app sizes
            // back and redraws the ring when it succeeds.
            if (needsRescan) {
                scannedSize -= appsSize;
                AppScanManager.getInstance().setFilter(ScanFilters.defaultFilter());
                AppScanManager.getInstance().startScan(appScanListener);
            } else {
                // Otherwise the total is rebuilt from the four file sums plus the last app total,
                // so it does not grow on repeated resumes; for example, 1073741824 bytes of media
                // and nothing else shows 1.00.
                scannedSize = mediaSize + audioSize + documentSize + rarelySize + appsSize;
                totalSizeText.setText(String.format("%1.2f", toGigabytes(scannedSize)));
                // The first ratio is counted bytes over total storage and the second is used
                // storage over total; for example, 8 GiB counted on 64 GiB of storage gives 0.125.
                storageProgress.animateProgress(true, scannedSize * 1.0F / StorageInfo.getTotalSize(),
                        (StorageInfo.getTotalSize() - StorageInfo.getFreeSize()) * 1.0F / StorageInfo.getTotalSize(), 1000);
            }
        }
    }

    /**
     * Receives file-scan callbacks. Its four lists and sums stay private to this listener until
     * onSucceeded hands the lists to BigFileManager.
     */
    private FileScanListener fileScanListener = new FileScanListener() {

        private List<HSCommonFileCache> mediaFiles = new ArrayList<>();
        private List<HSCommonFileCache> audioFiles = new ArrayList<>();
        private List<HSCommonFileCache> documentFiles = new ArrayList<>();
        private List<HSCommonFileCache> rarelyFiles = new ArrayList<>();

        private long mediaSize;
        private long audioSize;
        private long documentSize;
        private long rarelySize;

        @Override
        public void onScanStarted() {
            // Clear previous data
            mediaFiles.clear();
            audioFiles.clear();
            documentFiles.clear();
            rarelyFiles.clear();
            // The sums are reset together with the lists, so each scan's labels start from zero.
            mediaSize = audioSize = documentSize = rarelySize = 0;
        }

        @Override
        public void onProgress(int totalCount, int processingIndex, HSCommonFileCache junk) {
            // Files with a size of zero or less are skipped entirely, so they count toward neither
            // the total nor any list.
            long size = junk.n();
            if (size > 0) {
                // The category picks the bucket: 0 is media, 2 audio, 1 documents and 4 rarely
                // used. Any other value still adds to scannedSize and the total label but lands in
                // no list.
                int category = BigFileManager.getInstance().getCategory(junk);
                scannedSize += junk.n();
                totalSizeText.setText(String.format("%1.2f", toGigabytes(scannedSize)));
                switch (category) {
                    case 0:
                        // Each bucket adds the file's size to its running sum, reformats and
                        // recolors its label, and keeps the file for the stored list.
                        mediaSize += junk.n();
                        FileSizeFormatter mediaSizeHelper = new FileSizeFormatter(mediaSize);
                        if (mediaSizeHelper.sizeValue.equals("0")) {
                            mediaSizeText.setTextColor(getResources().getColor(R.color.c0));
                        } else {
                            mediaSizeText.setTextColor(Color.parseColor("#e65c5c"));
                        }
                        mediaSizeText.setText(mediaSizeHelper.sizeText);
                        mediaFiles.add(junk);
                        break;
                    case 2:
                        audioSize += junk.n();
                        FileSizeFormatter audioSizeHelper = new FileSizeFormatter(audioSize);
                        if (audioSizeHelper.sizeValue.equals("0")) {
                            audioSizeText.setTextColor(getResources().getColor(R.color.c0));
                        } else {
                            audioSizeText.setTextColor(Color.parseColor("#e65c5c"));
                        }
                        audioSizeText.setText(audioSizeHelper.sizeText);
                        audioFiles.add(junk);
                        break;
                    case 1:
                        documentSize += junk.n();
                        FileSizeFormatter documentSizeFormatter = new FileSizeFormatter(documentSize);
                        if (documentSizeFormatter.sizeValue.equals("0")) {
                            documentSizeText.setTextColor(getResources().getColor(R.color.c0));
                        } else {
                            documentSizeText.setTextColor(Color.parseColor("#e65c5c"));
                        }
                        documentSizeText.setText(documentSizeFormatter.sizeText);
                        documentFiles.add(junk);
                        break;
                    case 4:
                        rarelySize += junk.n();
                        FileSizeFormatter rarelySizeFormatter = new FileSizeFormatter(rarelySize);
                        if (rarelySizeFormatter.sizeValue.equals("0")) {
                            rarelyUsedSizeText.setTextColor(getResources().getColor(R.color.c0));
                        } else {
                            rarelyUsedSizeText.setTextColor(Color.parseColor("#e65c5c"));
                        }
                        rarelyUsedSizeText.setText(rarelySizeFormatter.sizeText);
                        rarelyFiles.add(junk);
                        break;
                }
            }
        }

        @Override
        public void onFailed(int error, String description) {
            // A failed file scan only hides the spinner: the cards stay unclickable and the app
            // scan is not started.
            scanProgressView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onSucceeded(Map<String, List<HSCommonFileCache>> result, long totalSize) {
            // Skips all UI and BigFileManager updates when the activity is already finishing.
            if (isFinishing()) {
                return;
            }
            // Sorts media files largest first by n(), the value summed as size. A null on either
            // side compares as equal, and only the sign of the long difference is returned, so no
            // int cast is needed.
            Collections.sort(mediaFiles, new Comparator<HSCommonFileCache>() {
                @Override
                public int compare(HSCommonFileCache o1, HSCommonFileCache o2) {

                    if ((o1 != null && o2 != null)
                            && (o2.n() - o1.n() != 0)) {
                        return (o2.n() - o1.n()) > 0 ? 1 : -1;
                    }

                    return 0;
                }
            });
            scanProgressView.setVisibility(View.INVISIBLE);
            // Fills up to three thumbnail slots with the largest media files and makes each one
            // visible. In debug builds a failure is rethrown; otherwise only its stack trace is
            // printed.
            try {
                int thumbnailViewIndex = 0;
                for (HSCommonFileCache f : mediaFiles) {
                    Glide.with(BigFilesHomeActivity.this)
                            .load(f.b())
                            .transform(new CenterCrop(BigFilesHomeActivity.this))
                            .error(VectorDrawableCompat.create(getResources(), R.drawable.a4w, null))
                            .into(thumbnailViews[thumbnailViewIndex]);
                    thumbnailViews[thumbnailViewIndex].setVisibility(View.VISIBLE);
                    if (++thumbnailViewIndex == 3)
                        break;
                }
            } catch (Exception e) {
                if (AppDebug.isDebug()) {
                    throw e;
                } else {
                    e.printStackTrace();
                }
            }
            // Unlike refreshSizes, a count of one to three leaves the count label and slots
            // unchanged; only zero, 4 to 99 and above 99 change the card.
            int mediaFileCount = mediaFiles.size();
            if (mediaFileCount == 0) {
                mediaEmptyView.setVisibility(View.INVISIBLE);
                mediaEmptyText.setVisibility(View.VISIBLE);
            }  else if (mediaFileCount > 3 && mediaFileCount <= 99) {
                mediaCountText.setVisibility(View.VISIBLE);
                mediaCountText.setText(String.valueOf(mediaFileCount));
            } else if (mediaFileCount > 99) {
                mediaCountText.setVisibility(View.VISIBLE);
                mediaCountText.setText(String.valueOf(99) + "+");
            }
            // Stores the collected lists so that refreshSizes and the click logging in onClick can
            // read them after this scan.
            BigFileManager.getInstance().setMediaFiles(mediaFiles);
            BigFileManager.getInstance().setAudioFiles(audioFiles);
            BigFileManager.getInstance().setDocumentFiles(documentFiles);
            BigFileManager.getInstance().setRarelyUsedFiles(rarelyFiles);

            // Cards become clickable only here, after their lists are stored in BigFileManager.
            mediaCard.setClickable(true);
            audioCard.setClickable(true);
            documentCard.setClickable(true);
            rarelyUsedCard.setClickable(true);
            // The app scan always follows a successful file scan, so the screen runs the file scan
            // first and the app scan second.
            AppScanManager.getInstance().setFilter(ScanFilters.defaultFilter());
            AppScanManager.getInstance().startScan(appScanListener);
        }
    };

    /**
     * Receives app-scan callbacks; it adds to scannedSize as apps arrive and closes the screen's
     * scan cycle on success.
     */
    private AppScanListener appScanListener = new AppScanListener() {

        @Override
        public void onScanStarted() {
            // Resetting appsSize matters for rescans, because refreshSizes has already taken the
            // old app share out of scannedSize.
            appsSize = 0;
            loadingView.setVisibility(View.VISIBLE);
            appCard.setClickable(false);
            appList.setVisibility(View.INVISIBLE);
            appHintText.setVisibility(View.INVISIBLE);
            appAdapter.clearApps();
        }

        @Override
        public void onProgress(int total, int processing, HSAppInfo process) {
            // Each app's size goes into both the overall total and the app card's own sum.
            scannedSize += process.getSize();
            totalSizeText.setText(String.format("%1.2f", toGigabytes(scannedSize)));

            appsSize += process.getSize();
            FileSizeFormatter appSizeHelper = new FileSizeFormatter(appsSize);
            if (appSizeHelper.sizeValue.equals("0")) {
                appSizeText.setTextColor(getResources().getColor(R.color.c0));
            } else {
                appSizeText.setTextColor(Color.parseColor("#e65c5c"));
            }
            appSizeText.setText(appSizeHelper.sizeText);
        }

        @Override
        public void onFailed(int error, String description) {
            // A failed app scan only hides the loading view; the card stays unclickable and the
            // completed flag is not set.
            loadingView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onSucceeded(List<HSAppInfo> result, long totalSizeOfApps) {
            // When apps are returned, the hint names the first app in the result with its
            // formatted size; a null or empty result shows the empty text instead.
            if (result != null && !result.isEmpty()) {
                appAdapter.setApps(result);
                appList.setAdapter(appAdapter);
                appList.setVisibility(View.VISIBLE);
                FileSizeFormatter fileSizeFormatter = new FileSizeFormatter(result.get(0).getSize());
                appHintText.setText(getString(R.string.a9m, result.get(0).getAppName(), fileSizeFormatter.sizeText));
                appHintText.setVisibility(View.VISIBLE);
                appEmptyText.setVisibility(View.INVISIBLE);
            } else {
                appList.setVisibility(View.INVISIBLE);
                appHintText.setVisibility(View.INVISIBLE);
                appEmptyText.setVisibility(View.VISIBLE);
            }
            loadingView.setVisibility(View.INVISIBLE);
            appCard.setClickable(true);
            // Clearing needsRescan and setting the completed flag lets later resumes redraw
            // through refreshSizes without scanning again.
            needsRescan = false;
            BigFileManager.getInstance().setScanCompleted(true);
            storageProgress.animateProgress(true, scannedSize * 1.0F / StorageInfo.getTotalSize(),
                    (StorageInfo.getTotalSize() - StorageInfo.getFreeSize()) * 1.0F / StorageInfo.getTotalSize(), 1000);
        }
    };

    /**
     * Logs view and click events for the bound native ad, tagged with the bigfile function.
     */
    private AdViewListener adListener = new AdViewListener() {
        @Override
        public void onAdViewed() {
            EventTracker.logEvent("MoreSpace_ad_Viewed", new String[]{
                    "WhichFunc", "bigfile"});
        }

        @Override
        public void onAdClicked() {
            EventTracker.logEvent("MoreSpace_ad_Clicked", new String[]{
                    "WhichFunc", "bigfile"});
        }
    };

    /**
     * Called on every resume. The feature toggle must be on and the user not ad-free. The null
     * check on adLoader keeps a second load from starting while one is pending, and both callbacks
     * reset it so a later resume can load again.
     */
    private void loadAd() {
        if (FeatureToggle.getInstance().isEnabled() && !AdManager.getInstance().isAdFree() && adLoader == null) {
            AdLoaderFactory.prepare("BigFileHome");
            adLoader = AdLoaderFactory.createLoader("BigFileHome");
            adLoader.load(new AdLoadListener() {
                @Override
                public void onAdFailed(AdError error) {
                    adLoader = null;
                    if (error != null) {
                        EventTracker.logEvent("App_ManyInOne_Status", new String[]{
                                "Content", "BigFilesHome",
                                "Action", "Load",
                                "Result", "Fail"});
                    }
                }

                @Override
                public void onAdLoaded(List<NativeAd> nativeAds) {
                    adLoader = null;
                    // A null or empty result only resets the loader and logs nothing.
                    if (nativeAds == null || nativeAds.isEmpty()) {
                        return;
                    }
                    EventTracker.logEvent("App_ManyInOne_Status", new String[]{
                            "Content", "BigFilesHome",
                            "Action", "Load",
                            "Result", "Success"});
                    EventTracker.logEvent("App_ManyInOne_AdViewed", new String[]{"Content", "BigFilesHome"});
                    // All returned ads are kept for release in onDestroy, but only the first is
                    // bound into the ad container, and only if the activity is not finishing.
                    adList.addAll(nativeAds);
                    if (!isFinishing()) {
                        ViewGroup adContainer = (ViewGroup) findViewById(R.id.auc);
                        NativeAdBinder.bind(nativeAds.get(0), adContainer, adListener);
                    }
                }
            });
        }
    }

    /**
     * Scans the paths and types BigFileManager supplies, reporting every callback to
     * fileScanListener.
     */
    private void startScan() {
        List<String> filterPaths = BigFileManager.getInstance().getScanPaths();
        FileScanManager.getInstance().startScan(filterPaths, BigFileManager.SCAN_TYPES, fileScanListener);
    }

    /**
     * Divides by 1024 three times, so 1610612736 bytes gives 1.5; callers pass long totals, which
     * are widened to float here.
     */
    private float toGigabytes(float inByte) {
        return inByte / 1024.0F / 1024.0F / 1024.0F;
    }

    /**
     * Adds up n() for each file; an empty list gives 0.
     */
    private long sumSizes(List<HSCommonFileCache> files) {
        long mediaSizeSum = 0L;
        for (HSCommonFileCache file : files) {
            mediaSizeSum += file.n();
        }
        return mediaSizeSum;
    }

    /**
     * Looks up and wires all views. It must run before anything uses the view fields, which is why
     * onCreate calls it before setting up appList.
     */
    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        Drawable drawable = VectorDrawableCompat.create(getResources(), R.drawable.f8, null);
        toolbar.setNavigationIcon(drawable);
        setSupportActionBar(toolbar);
        getSupportActionBar().m(true);
        getSupportActionBar().n(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        totalSizeText = (TypefaceTextView) findViewById(R.id.awb);
        storageProgress = (ColoredCircleProgressBar) findViewById(R.id.aur);

        mediaSizeText = (TextView) findViewById(R.id.aw4);
        mediaEmptyText = (TextView) findViewById(R.id.avs);
        mediaEmptyView = findViewById(R.id.avy);
        thumbnailViews[0] = (ImageView) findViewById(R.id.avu);
        thumbnailViews[1] = (ImageView) findViewById(R.id.avv);
        thumbnailViews[2] = (ImageView) findViewById(R.id.avw);
        mediaCountText = (TextView) findViewById(R.id.avx);
        scanProgressView = findViewById(R.id.aw3);
        // The spinner starts visible and is hidden when the file scan ends, whether it succeeds or
        // fails.
        scanProgressView.setVisibility(View.VISIBLE);
        mediaCard = (RelativeLayout) findViewById(R.id.avq);
        mediaCard.setOnClickListener(this);
        // Each card uses this activity as its click listener but stays unclickable until its scan
        // finishes.
        mediaCard.setClickable(false);

        audioSizeText = (TextView) findViewById(R.id.aup);
        audioCard = (RelativeLayout) findViewById(R.id.aul);
        audioCard.setOnClickListener(this);
        audioCard.setClickable(false);

        documentSizeText = (TextView) findViewById(R.id.av4);
        documentCard = (RelativeLayout) findViewById(R.id.av0);
        documentCard.setOnClickListener(this);
        documentCard.setClickable(false);

        appSizeText = (TextView) findViewById(R.id.avc);
        appHintText = (TextView) findViewById(R.id.av9);
        // The hint and empty texts also open the app manager, through the same onClick cases as
        // the app card.
        appHintText.setOnClickListener(this);
        appEmptyText = (TextView) findViewById(R.id.ava);
        appEmptyText.setOnClickListener(this);
        appList = (RecyclerView) findViewById(R.id.avd);
        appList.setHasFixedSize(true);
        loadingView = findViewById(R.id.avb);
        loadingView.setVisibility(View.VISIBLE);
        appCard = (RelativeLayout) findViewById(R.id.av8);
        appCard.setOnClickListener(this);
        appCard.setClickable(false);
        // On Android O and later the app card is hidden when PermissionUtils reports that app
        // sizes are not accessible; the app scan still runs and still adds to the total.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !PermissionUtils.isAppSizeAccessible()) {
            appCard.setVisibility(View.GONE);
        }

        rarelyUsedSizeText = (TextView) findViewById(R.id.aw9);
        rarelyUsedCard = (RelativeLayout) findViewById(R.id.aw6);
        rarelyUsedCard.setOnClickListener(this);
        rarelyUsedCard.setClickable(false);

        final TextView storageText = (TextView) findViewById(R.id.bic);
        // Labels total storage with the formatted size from StorageInfo.
        storageText.setText(getString(R.string.akh) + ":" + new FileSizeFormatter(StorageInfo.getTotalSize()).sizeText);
    }

    @Override
    public void onClick(View view) {
        // Builds a detail intent for the file cards. The type it passes matches the category
        // number that filled that card's list in the scan listener (media 0, audio 2, documents 1,
        // rarely used 4). App views replace the intent with the app manager screen, and unknown
        // ids return without starting anything.
        Intent intent = new Intent(BigFilesHomeActivity.this, BigFilesDetailActivity.class);
        switch (view.getId()) {
            case R.id.avq:
                intent.putExtra("EXTRA_BIG_FILES_TYPE", 0);
                EventTracker.logEvent("BigFile_MainPage_Card_Clicked", new String[]{
                        "WhichCard", "1"});
                EventTracker.logEvent("BigFile_MediaCard_DetailPage_Viewed", new String[]{
                        "Size", sizeRangeLabel(BigFileManager.getInstance().getMediaFiles())});
                break;
            case R.id.aul:
                intent.putExtra("EXTRA_BIG_FILES_TYPE", 2);
                EventTracker.logEvent("BigFile_MainPage_Card_Clicked", new String[]{
                        "WhichCard", "2"});
                EventTracker.logEvent("BigFile_AudioCard_DetailPage_Viewed", new String[]{
                        "Size", sizeRangeLabel(BigFileManager.getInstance().getAudioFiles())});
                break;
            case R.id.av0:
                intent.putExtra("EXTRA_BIG_FILES_TYPE", 1);
                EventTracker.logEvent("BigFile_MainPage_Card_Clicked", new String[]{
                        "WhichCard", "3"});
                EventTracker.logEvent("BigFile_DocumentCard_DetailPage_Viewed", new String[]{
                        "Size", sizeRangeLabel(BigFileManager.getInstance().getDocumentFiles())});
                break;
            case R.id.av8:
            case R.id.av9:
            case R.id.ava:
                intent = new Intent(BigFilesHomeActivity.this, AppManagerActivity.class);
                EventTracker.logEvent("BigFile_MainPage_Card_Clicked", new String[]{
                        "WhichCard", "4"});
                break;
            case R.id.aw6:
                intent.putExtra("EXTRA_BIG_FILES_TYPE", 4);
                EventTracker.logEvent("BigFile_MainPage_Card_Clicked", new String[]{
                        "WhichCard", "5"});
                EventTracker.logEvent("BigFile_RarelyCard_DetailPage_Viewed", new String[]{
                        "Size", sizeRangeLabel(BigFileManager.getInstance().getRarelyUsedFiles())});
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views, and the app strip's layout
        // manager can only be set after initViews assigns appList.
        setContentView(R.layout.my);
        initViews();
        appAdapter = new BigFileAppAdapter();
        appList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // register receiver for ACTION_PACKAGE_REMOVED event
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");
        // A package removal only sets needsRescan; the app rescan waits for the next refreshSizes
        // call from onResume.
        packageRemovedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                    needsRescan = true;
                }
            }
        };
        registerReceiver(packageRemovedReceiver, intentFilter);

        // Without storage permission, a dialog runs startScan when the user allows it and finishes
        // the activity when the user refuses; with permission, the scan starts at once.
        if (!PermissionUtils.hasStoragePermission(this)) {
            PermissionDialog.getInstance().show(new Runnable() {
                @Override
                public void run() {
                    startScan();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, true, getString(R.string.a_y),
                    getString(R.string.a9u, getString(R.string.a5y)), "BigFiles");
        } else {
            startScan();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops both scans registered with this screen's listeners, then resets the completed flag
        // and clears BigFileManager, so the next open of this screen runs a full scan again.
        storageProgress.stopAnimation();
        FileScanManager.getInstance().stopScan(fileScanListener);
        AppScanManager.getInstance().stopScan((AppScanCallback) appScanListener);
        BigFileManager.getInstance().setScanCompleted(false);
        BigFileManager.getInstance().clear();
        unregisterReceiver(packageRemovedReceiver);
        // A pending ad load is cancelled and logged as a cancel, and every ad kept in adList is
        // then released.
        if (adLoader != null) {
            adLoader.cancel();
            EventTracker.logEvent("App_ManyInOne_Status", new String[]{
                    "Content", "BigFilesHome",
                    "Action", "Load",
                    "Result", "Cancel"});
        }
        for (NativeAd nativeAd : adList) {
            nativeAd.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item triggers back navigation, and the event is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getActivityTheme() {
        return R.style.n5;
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshSizes();
        EventTracker.logEvent("BigFile_MainPage_Viewed", new String[]{
                "StorageRatio", String.valueOf(StorageInfo.getUsedRatio() * 100.0F)});
        loadAd();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Records the current time in milliseconds each time the screen starts.
        UsageTracker.recordOpenTime(System.currentTimeMillis());
    }

    /**
     * Feeds the horizontal app strip from its own list, showing at most five entries; each icon
     * opens the app manager.
     */
    class BigFileAppAdapter extends RecyclerView.Adapter {
        List<HSAppInfo> appList = new ArrayList<>();

        private BigFileAppAdapter() {}

        @Override
        public int getItemCount() {
            // Caps the strip at five entries: a result of 8 apps shows 5, and a result of 3 shows
            // 3.
            return appList.size() <= 5 ? appList.size() : 5;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AppViewHolder appViewHolder = (AppViewHolder) holder;
            // The click listener is set on every bind, so a recycled holder gets a new one each
            // time; the icon is loaded by package name.
            appViewHolder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(BigFilesHomeActivity.this, AppManagerActivity.class);
                    startActivity(intent);
                }
            });
            ImageLoader.with(getApplicationContext())
                    .load(appList.get(position).getPackageName())
                    .into(appViewHolder.icon);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = View.inflate(BigFilesHomeActivity.this, R.layout.oq, null);
            return new AppViewHolder(v);
        }

        void clearApps() {
            appList.clear();
        }

        /**
         * Copies the entries into the adapter's own list instead of keeping the caller's list, so
         * later changes to that list do not reach the strip.
         */
        void setApps(List<HSAppInfo> apps) {
            appList.clear();
            appList.addAll(apps);
        }

        class AppViewHolder extends RecyclerView.ViewHolder {
            AppCompatImageView icon;
            AppViewHolder(View itemView) {
                super(itemView);
                icon = (AppCompatImageView) itemView.findViewById(R.id.avf);
            }
        }
    }

    /**
     * Converts a list's total to megabytes and maps it to a range label for event logging. For
     * example, 262144000 bytes is 250 MB and gives "100-300". A value of exactly 100 also falls in
     * "100-300", and anything from 900 up gets the top label.
     */
    private String sizeRangeLabel(List<HSCommonFileCache> files) {
        float size = sumSizes(files) / 1024.0F / 1024.0F;
        if (size <= 0) {
            return "0";
        } else if (size < 100) {
            return "0-100";
        } else if (size < 300) {
            return "100-300";
        } else if (size < 500) {
            return "300-500";
        } else if (size < 700) {
            return "500-700";
        } else if (size < 900) {
            return "700-900";
        } else {
            return "900以上";
        }
    }
}
