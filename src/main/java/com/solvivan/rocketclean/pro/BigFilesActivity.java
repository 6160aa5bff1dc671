/*
 * Shows the results of a storage scan for large files, split into media, audio, document and
 * rarely used cards, plus a card listing the apps that take the most space. After usage access is
 * granted, a file scan runs first: each found file goes into one of four per-category lists and
 * adds to a shared running total. When that scan ends, the lists are stored in
 * BigFileCacheRegistry, the cards become clickable and an app-size scan starts, which adds app
 * sizes to the same total. On later resumes the cards are redrawn from the registry, and an
 * uninstall seen meanwhile causes only the app-size part to be recomputed. onDestroy detaches the
 * listeners from the shared scanners, empties the registry and releases any ads.
 */
package com.solvivan.rocketclean.pro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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

import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;
import com.tormerio.device.common.HSAppInfo;
import com.bridazo.test.module.bigfiles.ColoredCircleProgressBar;
import com.bridazo.test.view.TypefaceTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Each card click opens BigFilesDetailActivity with a type number, or AppManagerActivity for the
 * apps card. The scan listeners below run as anonymous fields and write straight into this
 * activity's views and counters.
 */
public class BigFilesActivity extends ToolbarActivity implements View.OnClickListener {
    /**
     * Up to three circular previews of the largest media files, filled in order from index 0.
     */
    private ImageView[] thumbnails = new ImageView[3];
    private ColoredCircleProgressBar storageProgressBar;
    private TextView totalSizeText;
    private TextView mediaSizeText;
    private TextView audioSizeText;
    private TextView documentSizeText;
    private TextView rarelySizeText;
    private TextView selectedSizeText;
    private TextView emptyText;
    private TextView moreCountText;
    private TextView topAppText;
    private TextView noResultText;

    private View emptyIconView;
    private View loadingView;
    private RelativeLayout mediaCard;
    private RelativeLayout appsCard;
    private RelativeLayout rarelyCard;
    private RelativeLayout documentCard;
    private RelativeLayout audioCard;
    private RecyclerView appList;
    private AppListAdapter appAdapter;
    private View progressView;

    /**
     * Non-null only while an ad request is pending; each load callback sets it back to null, so a
     * non-null value in onDestroy means the request is still open.
     */
    AdLoader2 adLoader;
    /**
     * Every ad received is kept here so onDestroy can release all of them, not only the one shown.
     */
    List<AdItem> adList = new ArrayList<>();
    private BroadcastReceiver packageRemovedReceiver;
    /**
     * Bytes shown in the big total label: file sizes from the file scan plus app sizes from the
     * app-size scan.
     */
    private long totalSize;
    /**
     * Sum of app sizes from the latest app-size scan, kept apart so a rescan can subtract the old
     * value from totalSize before adding the new one.
     */
    private long selectedSize;
    /**
     * Set by the package-removed receiver and read in onResume; cleared only when an app-size scan
     * finishes.
     */
    private boolean needRefresh;

    @Override
    public final int getThemeResId() {
        return R.style.n6;
    }

    /**
     * Binds the views, keeps every card unclickable until scan data exists, and then either scans
     * at once or asks for usage access first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n2);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.eu);
        toolbar.setNavigationIcon(VectorDrawableCompat.create(getResources(), R.drawable.f8, null));
        setToolbar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        totalSizeText = (TypefaceTextView) findViewById(R.id.ax1);
        storageProgressBar = (ColoredCircleProgressBar) findViewById(R.id.avh);

        mediaSizeText = (TextView) findViewById(R.id.awt);
        emptyText = (TextView) findViewById(R.id.awh);
        emptyIconView = findViewById(R.id.awn);
        thumbnails[0] = (ImageView) findViewById(R.id.awj);
        thumbnails[1] = (ImageView) findViewById(R.id.awk);
        thumbnails[2] = (ImageView) findViewById(R.id.awl);
        moreCountText = (TextView) findViewById(R.id.awm);
        loadingView = findViewById(R.id.aws);
        // The loading indicator stays up until the file scan finishes or stops.
        loadingView.setVisibility(View.VISIBLE);

        mediaCard = (RelativeLayout) findViewById(R.id.awf);
        mediaCard.setOnClickListener(this);
        // setOnClickListener makes a view clickable again, so setClickable(false) must come after
        // it; the card stays disabled until onScanFinished stores its data in the registry.
        mediaCard.setClickable(false);
        audioSizeText = (TextView) findViewById(R.id.avf);
        audioCard = (RelativeLayout) findViewById(R.id.avb);
        audioCard.setOnClickListener(this);
        audioCard.setClickable(false);

        documentSizeText = (TextView) findViewById(R.id.avt);
        documentCard = (RelativeLayout) findViewById(R.id.avp);
        documentCard.setOnClickListener(this);
        documentCard.setClickable(false);
        selectedSizeText = (TextView) findViewById(R.id.aw2);
        topAppText = (TextView) findViewById(R.id.avy);
        topAppText.setOnClickListener(this);
        noResultText = (TextView) findViewById(R.id.aw0);
        noResultText.setOnClickListener(this);
        appList = (RecyclerView) findViewById(R.id.aw3);
        // Both the app list and its spinner start hidden or spinning until the app-size scan
        // reports.
        appList.setHasFixedSize(true);
        progressView = findViewById(R.id.aw1);
        progressView.setVisibility(View.VISIBLE);
        appsCard = (RelativeLayout) findViewById(R.id.avx);
        appsCard.setOnClickListener(this);
        appsCard.setClickable(false);

        // On O and later the apps card is hidden when DeviceStateChecker.isSupported() is false,
        // so no app entry point is shown there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!DeviceStateChecker.isSupported()) {
                appsCard.setVisibility(View.GONE);
            }
        }

        rarelySizeText = (TextView) findViewById(R.id.awy);
        rarelyCard = (RelativeLayout) findViewById(R.id.awv);
        rarelyCard.setOnClickListener(this);
        rarelyCard.setClickable(false);

        TextView storageSizeText = (TextView) findViewById(R.id.bku);
        // Shows total device storage after a colon, built as the label string followed by ":" and
        // the formatted size.
        FileSizeFormatter fileSizeString = new FileSizeFormatter(StorageUtils.getTotalSize());
        String storageSize = ":" + fileSizeString.text;
        String storageAttr = getString(R.string.an9);
        storageSizeText.setText(storageAttr + storageSize);

        appAdapter = new AppListAdapter();
        appList.setLayoutManager(new LinearLayoutManager(BigFilesActivity.this, LinearLayoutManager.HORIZONTAL, false));

        // ACTION_PACKAGE_REMOVED is only delivered to filters that name the "package" data scheme,
        // so both lines are needed.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");
        // The receiver only sets a flag; the app sizes are recomputed at the next onResume, when
        // the screen is in front again.
        packageRemovedReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                    needRefresh = true;
                }
            }
        };
        // Registered here and unregistered in onDestroy, so its lifetime matches the activity's.
        registerReceiver(packageRemovedReceiver, intentFilter);
        // Without storage access the permission flow runs first. The first runnable starts the scan
        // and the second closes this screen, so no scan starts before that flow resolves.
        if (!DeviceStateChecker.hasUsageAccess(this)) {
            // The two runnables are the result handlers; the strings and the "BigFiles" tag are
            // passed to the dialog.
            DialogHelper.getInstance().launchPermissionRequest(new Runnable() {
                @Override
                public void run() {
                    startScan();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, getString(R.string.acd),
                    getString(R.string.a_d, getString(R.string.a5y)), "BigFiles");
        } else {
            startScan();
        }
    }

    /**
     * Starts the shared file scan on the registry's root paths and passes the registry instance
     * along with this screen's listener.
     */
    private void startScan() {
        List<String> rootPaths = BigFileCacheRegistry.getInstance().getScanPaths();
        CleanManager.FileScanHolder.getInstance().startScan(rootPaths, BigFileCacheRegistry.instance, fileScanListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Records when the screen was last shown each time it becomes visible.
        BigFileScanPrefs.setLastOpenBigFilesTimeMillis(System.currentTimeMillis());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // dataChanged is set only when an app-size scan finishes, so the first resume after
        // creation skips this redraw and the scan callbacks draw the views instead.
        if (BigFileCacheRegistry.getInstance().dataChanged) {

            // Card sizes are summed again from the registry lists, since a detail screen may have
            // changed them.
            long mediaSize = sumSize(BigFileCacheRegistry.getInstance().getMediaCaches());
            FileSizeFormatter mediaInfo = new FileSizeFormatter(mediaSize);
            // The size text is drawn in the c0 color when the formatted value is "0", and in the
            // highlight color otherwise.
            if (mediaInfo.value.equals("0")) {
                mediaSizeText.setTextColor(getResources().getColor(R.color.c0));
            } else {
                mediaSizeText.setTextColor(Color.parseColor("#e65c5c"));
            }
            mediaSizeText.setText(mediaInfo.text);
            // Loads previews for the first three media files at most; the lists were sorted by
            // size in the scan callback, so these are the largest.
            int i = 0;
            for (HSCommonFileCache cache : BigFileCacheRegistry.getInstance().getMediaCaches()) {
                ImageLoader.with(this).load(cache.v)
                        .transform(new CircleTransformation(this))
                        .placeholder(VectorDrawableCompat.create(getResources(), R.drawable.a4o, null))
                        .into(thumbnails[i]);
                i++;
                if (i == 3) {
                    break;
                }
            }
            // Hides the unused preview slots. The count badge appears only above three files, for
            // example 12 files shows "12" and 150 files shows "99+"; with exactly three files the
            // badge is hidden.
            switch (BigFileCacheRegistry.getInstance().getMediaCaches().size()) {
                case 0:
                    emptyIconView.setVisibility(View.INVISIBLE);
                    emptyText.setVisibility(View.VISIBLE);
                    moreCountText.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    thumbnails[1].setVisibility(View.INVISIBLE);
                    thumbnails[2].setVisibility(View.INVISIBLE);
                    moreCountText.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    thumbnails[2].setVisibility(View.INVISIBLE);
                    moreCountText.setVisibility(View.INVISIBLE);
                    break;
                default:
                    if (BigFileCacheRegistry.getInstance().getMediaCaches().size() > 3
                            && BigFileCacheRegistry.getInstance().getMediaCaches().size() <= 99) {
                        moreCountText.setVisibility(View.VISIBLE);
                        moreCountText.setText(String.valueOf(BigFileCacheRegistry.getInstance().getMediaCaches().size()));
                    } else if (BigFileCacheRegistry.getInstance().getMediaCaches().size() > 99) {
                        moreCountText.setVisibility(View.VISIBLE);
                        moreCountText.setText("99+");
                    } else {
                        moreCountText.setVisibility(View.INVISIBLE);
                    }
                    break;
            }

            long audioSize = sumSize(BigFileCacheRegistry.getInstance().getAudioCaches());
            FileSizeFormatter audioInfo = new FileSizeFormatter(audioSize);
            if (audioInfo.value.equals("0")) {
                audioSizeText.setTextColor(getResources().getColor(R.color.c0));
            } else {
                audioSizeText.setTextColor(Color.parseColor("#e65c5c"));
            }
            audioSizeText.setText(audioInfo.text);

            long documentSize = sumSize(BigFileCacheRegistry.getInstance().getDocumentCaches());
            FileSizeFormatter docInfo = new FileSizeFormatter(documentSize);
            if (docInfo.value.equals("0")) {
                documentSizeText.setTextColor(getResources().getColor(R.color.c0));
            } else {
                documentSizeText.setTextColor(Color.parseColor("#e65c5c"));
            }
            documentSizeText.setText(docInfo.text);

            long rarelySize = sumSize(BigFileCacheRegistry.getInstance().getRarelyCaches());
            FileSizeFormatter rarelyInfo = new FileSizeFormatter(rarelySize);
            if (rarelyInfo.value.equals("0")) {
                rarelySizeText.setTextColor(getResources().getColor(R.color.c0));
            } else {
                rarelySizeText.setTextColor(Color.parseColor("#e65c5c"));
            }
            rarelySizeText.setText(rarelyInfo.text);
            // After an uninstall only app sizes are rescanned. The old app share is taken off the
            // total first and onAppSizeMeasured adds the new sizes back.
            if (needRefresh) {
                totalSize -= selectedSize;
                AppSizeScanner.AppSizeScannerHolder.getInstance().startScan(CleanRequestBuilder.build(false));
                AppSizeScanner.AppSizeScannerHolder.getInstance().addListener(appSizeListener);
            } else {
                // With no uninstall the total is rebuilt from the four lists plus the last app
                // sum, so deletions made on a detail screen are reflected.
                totalSize = mediaSize + audioSize + documentSize + rarelySize + selectedSize;
                // Bytes are shown as gigabytes with two decimals, for example 1610612736 bytes
                // gives 1.5 and the text "1.50".
                totalSizeText.setText(String.format("%1.2f", toGigabytes(totalSize)));
                // Both arguments are shares of total storage: found bytes, then used space. With
                // 64 GiB total, 16 GiB free and 8 GiB found, they are 0.125 and 0.75.
                storageProgressBar.startFinish(totalSize * 1.0f / StorageUtils.getTotalSize(), (StorageUtils.getTotalSize() - StorageUtils.getAvailableSize()) * 1.0f / StorageUtils.getTotalSize());
            }
        }

        // Logs used storage as a percent; with 16 of 64 GiB free this is 75.0.
        Analytics.logEvent("BigFile_MainPage_Viewed", "StorageRatio", String.valueOf(((1.0f - StorageUtils.getAvailableSize() * 1.0f / StorageUtils.getTotalSize()) * 100)));
        // Ads are requested only when the network is up and AdConfig.isEnabled() returns false.
        if (NetworkMonitor.getInstance().isNetworkAvailable()) {
            AdConfig.refresh();
            if (!AdConfig.isEnabled()) {
                // The null check stops a second request while one is still pending across repeated
                // resumes.
                if (adLoader == null) {
                    AdLoaderFactory.preload("BigFileHome");
                    adLoader = AdLoaderFactory.create("BigFileHome");
                    adLoader.load(new AdLoader2.AdLoadListener() {
                        @Override
                        public void onAdsReceived(List<AdItem> list) {
                            // Cleared first so a later resume may request again.
                            adLoader = null;
                            if (list != null && !list.isEmpty()) {
                                Analytics.logEvent("App_ManyInOne_Status", "Content", "BigFilesHome", "Action", "Load", "Result", "Success");
                                Analytics.logEvent("App_ManyInOne_AdViewed", "Content", "BigFilesHome");
                                adList.addAll(list);
                                // The list is kept for release even when the screen is closing,
                                // but the ad is not shown then.
                                if (!isFinishing()) {
                                    ViewGroup adContainer = (ViewGroup) findViewById(R.id.av3);
                                    AdPresenter2.show(list.get(0), adContainer, adListener);
                                }
                            }
                        }

                        @Override
                        public void onLoadFinished(PlacementError error) {
                            adLoader = null;
                            if (error != null) {
                                Analytics.logEvent("App_ManyInOne_Status", "Content", "BigFilesHome", "Action", "Load", "Result", "Fail");
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The detail type numbers match the categories from classify: 0 media, 1 document, 2
        // audio, 4 rarely used. The WhichCard analytics labels use a different numbering.
        Intent intent = new Intent(this, BigFilesDetailActivity.class);
        switch (view.getId()) {
            case R.id.awf:
                intent.putExtra("EXTRA_BIG_FILES_TYPE", 0);
                Analytics.logEvent("BigFile_MainPage_Card_Clicked", "WhichCard", "1");
                // Logs the card's total size as a MiB bucket from sizeRange.
                Analytics.logEvent("BigFile_MediaCard_DetailPage_Viewed", "Size", sizeRange(BigFileCacheRegistry.getInstance().getMediaCaches()));
                break;
            case R.id.avb:
                intent.putExtra("EXTRA_BIG_FILES_TYPE", 2);
                Analytics.logEvent("BigFile_MainPage_Card_Clicked", "WhichCard", "2");
                Analytics.logEvent("BigFile_AudioCard_DetailPage_Viewed", "Size", sizeRange(BigFileCacheRegistry.getInstance().getAudioCaches()));
                break;
            case R.id.avp:
                intent.putExtra("EXTRA_BIG_FILES_TYPE", 1);
                Analytics.logEvent("BigFile_MainPage_Card_Clicked", "WhichCard", "3");
                Analytics.logEvent("BigFile_DocumentCard_DetailPage_Viewed", "Size", sizeRange(BigFileCacheRegistry.getInstance().getDocumentCaches()));
                break;
            case R.id.awv:
                intent.putExtra("EXTRA_BIG_FILES_TYPE", 4);
                Analytics.logEvent("BigFile_MainPage_Card_Clicked", "WhichCard", "5");
                Analytics.logEvent("BigFile_RarelyCard_DetailPage_Viewed", "Size", sizeRange(BigFileCacheRegistry.getInstance().getRarelyCaches()));
                break;
            // The apps card, the top-app text and the no-result text all open AppManagerActivity
            // and replace the detail intent built above.
            case R.id.avx:
            case R.id.avy:
            case R.id.aw0:
                intent = new Intent(this, AppManagerActivity.class);
                Analytics.logEvent("BigFile_MainPage_Card_Clicked", "WhichCard", "4");
                break;
            // Clicks from any other view are ignored and start nothing.
            default:
                return;
        }
        startActivity(intent);
    }

    /**
     * Only logs views and clicks of the ad shown in the ad container.
     */
    AdPresenter2.AdEventListener adListener = new AdPresenter2.AdEventListener() {
        @Override
        public void onAdViewed() {
            Analytics.logEvent("MoreSpace_ad_Viewed", "WhichFunc", "bigfile");
        }

        @Override
        public void onAdClicked() {
            Analytics.logEvent("MoreSpace_ad_Clicked", "WhichFunc", "bigfile");
        }
    };

    /**
     * The toolbar home item goes back, and the item is still passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The progress bar animation is stopped so it does not keep running after the screen
        // closes.
        storageProgressBar.spinAnimator.cancel();
        // Both scanners are shared, so the listeners must be removed or they would keep calling
        // back into this destroyed activity.
        CleanManager.FileScanHolder.getInstance().removeListener(fileScanListener);
        AppSizeScanner.AppSizeScannerHolder.getInstance().removeListener(appSizeListener);
        // Resetting the flag and the registry keeps the next instance of this screen from drawing
        // data left over from this one.
        BigFileCacheRegistry.getInstance().dataChanged = false;
        BigFileCacheRegistry.getInstance().clear();
        unregisterReceiver(packageRemovedReceiver);

        // Only an ad request still pending reaches this branch; it is released and logged as
        // cancelled.
        if (adLoader != null) {
            adLoader.release();
            Analytics.logEvent("App_ManyInOne_Status", "Content", "BigFilesHome", "Action", "Load", "Result", "Cancel");
        }

        for (AdItem ad : adList) {
            ad.ad.release();
        }
    }

    /**
     * Adds up the byte field m of every entry; an empty list gives 0.
     */
    private static long sumSize(List<HSCommonFileCache> caches) {
        long sum = 0;
        for (HSCommonFileCache cache : caches) {
            sum += cache.m;
        }
        return sum;
    }

    /**
     * Buckets a list's total size in MiB, for example 150 MiB gives "100-300", 0 bytes gives "0",
     * and anything from 900 MiB up gets the last label.
     */
    private static String sizeRange(List<HSCommonFileCache> caches) {
        // Bytes are divided by 1024 twice, so the bucket limits are in MiB.
        final float sizeRate = sumSize(caches) / (float) 1024 / (float) 1024;
        return sizeRate <= 0 ? "0" :
                sizeRate < 100 ? "0-100" :
                        sizeRate < 300 ? "100-300" :
                                sizeRate < 500 ? "300-500" :
                                        sizeRate < 700 ? "500-700" :
                                                sizeRate < 900 ? "700-900" :
                                                        "900以上";
    }

    /**
     * Uses 1024-based units, so 1073741824 bytes gives 1.0.
     */
    private static float toGigabytes(float sizeBytes) {
        return sizeBytes / (float) 1024 / (float) 1024 / (float) 1024;
    }

    /**
     * Fed by the shared app-size scanner, started after the file scan and again on resume after an
     * uninstall. It adds app sizes to totalSize and selectedSize and fills the horizontal app
     * list.
     */
    private AppSizeScanner.AppSizeListener appSizeListener = new AppSizeScanner.AppSizeListener() {
        @Override
        public void onScanStart() {
            // Zeroed here because onAppSizeMeasured adds each app size to it again.
            selectedSize = 0;
            progressView.setVisibility(View.VISIBLE);
            appsCard.setClickable(false);
            appList.setVisibility(View.INVISIBLE);
            topAppText.setVisibility(View.INVISIBLE);
            // The old list is emptied while the spinner shows, so no stale apps remain.
            appAdapter.apps.clear();
        }

        @Override
        public void onAppSizeMeasured(int index, HSAppInfo appInfo) {
            // The running total grows by each app's size so the big label counts up during the
            // scan.
            totalSize += appInfo.getSize();
            totalSizeText.setText(String.format("%1.2f", toGigabytes(totalSize)));
            // The same size goes into selectedSize, which the rarely used card's own sum leaves
            // out.
            selectedSize += appInfo.getSize();
            FileSizeFormatter selectedSizeInfo = new FileSizeFormatter(selectedSize);
            if (selectedSizeInfo.value.equals("0")) {
                selectedSizeText.setTextColor(getResources().getColor(R.color.c0));
            } else {
                selectedSizeText.setTextColor(Color.parseColor("#e65c5c"));
            }
            selectedSizeText.setText(selectedSizeInfo.text);
        }

        @Override
        public void onScanFinished(List<HSAppInfo> sizeList) {
            // A null or empty result shows the no-result text instead of the list.
            if (sizeList != null && !sizeList.isEmpty()) {
                appAdapter.apps.clear();
                appAdapter.apps.addAll(sizeList);
                appList.setAdapter(appAdapter);
                appList.setVisibility(View.VISIBLE);

                // The top-app text uses the first entry as it comes from the scanner; this class
                // does not sort it.
                FileSizeFormatter appCacheInfo = new FileSizeFormatter(sizeList.get(0).getSize());
                topAppText.setText(getString(R.string.a_6, sizeList.get(0).getAppName(), appCacheInfo.text));
                topAppText.setVisibility(View.VISIBLE);
                noResultText.setVisibility(View.INVISIBLE);
            } else {
                appList.setVisibility(View.INVISIBLE);
                topAppText.setVisibility(View.INVISIBLE);
                noResultText.setVisibility(View.VISIBLE);
            }
            // From here on the apps card opens the app manager.
            progressView.setVisibility(View.INVISIBLE);
            appsCard.setClickable(true);
            // Clears the uninstall flag, so the next resume rebuilds totalSize from the lists and
            // skips the app-size rescan.
            needRefresh = false;
            // Marks the registry as filled, so later resumes redraw the cards from it.
            BigFileCacheRegistry.getInstance().dataChanged = true;
            // The bar is set again now that app sizes are in totalSize.
            storageProgressBar.startFinish(totalSize * 1.0f / StorageUtils.getTotalSize(), (StorageUtils.getTotalSize() - StorageUtils.getAvailableSize()) * 1.0f / StorageUtils.getTotalSize());
        }

        // A stopped scan only hides the spinner; the apps card stays unclickable.
        @Override
        public void onScanStop() {
            progressView.setVisibility(View.INVISIBLE);
        }
    };
    /**
     * Gathers the results of the shared file scan into four per-category lists with their byte
     * sums, then hands the lists to the registry when the scan ends.
     */
    private CleanManager.FileScanListener fileScanListener = new CleanManager.FileScanListener() {
        // These lists and sums belong to a single scan and are reset in onScanStart.
        private List<HSCommonFileCache> mediaCaches = new ArrayList<>();
        private List<HSCommonFileCache> audioCaches = new ArrayList<>();
        private List<HSCommonFileCache> documentCaches = new ArrayList<>();
        private List<HSCommonFileCache> rarelyCaches = new ArrayList<>();
        private long mediaBytes;
        private long audioBytes;
        private long documentBytes;
        private long rarelyBytes;

        @Override
        public void onScanStart() {
            mediaCaches.clear();
            audioCaches.clear();
            documentCaches.clear();
            rarelyCaches.clear();
            mediaBytes = 0;
            audioBytes = 0;
            documentBytes = 0;
            rarelyBytes = 0;
        }

        @Override
        public void onFileFound(HSCommonFileCache appJunk) {

            // Entries with zero or negative size are skipped and count toward nothing.
            if (appJunk.m > 0) {
                // Every positive file adds to totalSize, but only categories 0, 1, 2 and 4 are put
                // in a list, so any other result is counted in the total without a card.
                int category = BigFileCacheRegistry.getInstance().classify(appJunk);
                totalSize += appJunk.m;
                totalSizeText.setText(String.format("%1.2f", toGigabytes(totalSize)));

                // categories: 0 media, 1 document, 2 audio, 4 rarely used
                switch (category) {
                    case 0:
                        mediaBytes += appJunk.m;
                        FileSizeFormatter mediaInfo = new FileSizeFormatter(mediaBytes);
                        if (mediaInfo.value.equals("0")) {
                            mediaSizeText.setTextColor(getResources().getColor(R.color.c0));
                        } else {
                            mediaSizeText.setTextColor(Color.parseColor("#e65c5c"));
                        }
                        mediaSizeText.setText(mediaInfo.text);
                        mediaCaches.add(appJunk);
                        break;
                    case 2:
                        audioBytes += appJunk.m;
                        FileSizeFormatter audioInfo = new FileSizeFormatter(audioBytes);
                        if (audioInfo.value.equals("0")) {
                            audioSizeText.setTextColor(getResources().getColor(R.color.c0));
                        } else {
                            audioSizeText.setTextColor(Color.parseColor("#e65c5c"));
                        }
                        audioSizeText.setText(audioInfo.text);
                        audioCaches.add(appJunk);
                        break;
                    case 1:
                        documentBytes += appJunk.m;
                        FileSizeFormatter docInfo = new FileSizeFormatter(documentBytes);
                        if (docInfo.value.equals("0")) {
                            documentSizeText.setTextColor(getResources().getColor(R.color.c0));
                        } else {
                            documentSizeText.setTextColor(Color.parseColor("#e65c5c"));
                        }
                        documentSizeText.setText(docInfo.text);
                        documentCaches.add(appJunk);
                        break;
                    case 4:
                        rarelyBytes += appJunk.m;
                        FileSizeFormatter rarelyInfo = new FileSizeFormatter(rarelyBytes);
                        if (rarelyInfo.value.equals("0")) {
                            rarelySizeText.setTextColor(getResources().getColor(R.color.c0));
                        } else {
                            rarelySizeText.setTextColor(Color.parseColor("#e65c5c"));
                        }
                        rarelySizeText.setText(rarelyInfo.text);
                        rarelyCaches.add(appJunk);
                        break;
                }
            }
        }

        @Override
        public void onScanFinished(Map<String, List<HSCommonFileCache>> results) {
            if (!isFinishing()) {
                // Sorts media by size, largest first, so the first three previews show the biggest
                // files.
                Collections.sort(mediaCaches, new Comparator<HSCommonFileCache>() {
                    @Override
                    public int compare(HSCommonFileCache appFileCache1, HSCommonFileCache appFileCache2) {
                        // Null entries and equal sizes compare as equal; otherwise the sign of the
                        // difference gives the descending order.
                        if (appFileCache1 == null || appFileCache2 == null || (appFileCache2.m - appFileCache1.m) == 0) {
                            return 0;
                        }

                        return (appFileCache2.m - appFileCache1.m) > 0 ? 1 : -1;
                    }
                });

                // Shown in onCreate and hidden here or in onScanStop.
                loadingView.setVisibility(View.INVISIBLE);
                // Loading previews can throw; in debug mode the exception is rethrown, otherwise
                // it is printed and the registry and cards below are still set up.
                try {
                    int i = 0;
                    for (HSCommonFileCache appFileCache : mediaCaches) {
                        ImageLoader.with(BigFilesActivity.this).load(appFileCache.v)
                                .transform(new CircleTransformation(BigFilesActivity.this))
                                .placeholder(VectorDrawableCompat.create(getResources(), R.drawable.a4o, null))
                                .into(thumbnails[i]);
                        thumbnails[i].setVisibility(View.VISIBLE);
                        i++;
                        if (i == 3) {
                            break;
                        }
                    }
                } catch (Exception e) {
                    if (DebugMode.isDebugging()) {
                        throw e;
                    } else {

                        e.printStackTrace();
                    }
                }

                // With no media the empty text is shown; with more than three files the count
                // badge is set the same way as in onResume.
                switch (mediaCaches.size()) {
                    case 0:
                        emptyIconView.setVisibility(View.INVISIBLE);
                        emptyText.setVisibility(View.VISIBLE);
                        break;
                    default:
                        if (mediaCaches.size() > 3
                                && mediaCaches.size() <= 99) {
                            moreCountText.setVisibility(View.VISIBLE);
                            moreCountText.setText(String.valueOf(mediaCaches.size()));
                        } else if (mediaCaches.size() > 99) {
                            moreCountText.setVisibility(View.VISIBLE);
                            moreCountText.setText("99+");
                        }
                        break;
                }

                // The registry becomes the source for the detail screens and for later onResume
                // redraws, so this must happen before the cards are enabled.
                BigFileCacheRegistry.getInstance().registerMedia(mediaCaches);
                BigFileCacheRegistry.getInstance().registerAudio(audioCaches);
                BigFileCacheRegistry.getInstance().registerDocument(documentCaches);
                BigFileCacheRegistry.getInstance().registerRarely(rarelyCaches);

                // Cards can be clicked only now that their data is in the registry.
                mediaCard.setClickable(true);
                audioCard.setClickable(true);
                documentCard.setClickable(true);
                rarelyCard.setClickable(true);
                // The app-size scan is chained after the file scan, so app sizes add onto the file
                // total.
                AppSizeScanner.AppSizeScannerHolder.getInstance().startScan(CleanRequestBuilder.build(false));
                AppSizeScanner.AppSizeScannerHolder.getInstance().addListener(appSizeListener);
            }
        }

        // A stopped scan hides the loading view but leaves the cards unclickable.
        @Override
        public void onScanStop() {
            loadingView.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Shows app icons in a horizontal list from the app-size scan results.
     */
    final class AppListAdapter extends RecyclerView.Adapter {
        List<HSAppInfo> apps = new ArrayList<>();

        @Override
        public int getItemCount() {
            // At most five apps are shown, however many were measured.
            return apps.size() <= 5 ? apps.size() : 5;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The item view is inflated with no parent.
            return new AppViewHolder(View.inflate(BigFilesActivity.this, R.layout.oz, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            AppViewHolder appHolder = (AppViewHolder) holder;
            // Every icon opens the app manager, whatever its position.
            appHolder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(BigFilesActivity.this, AppManagerActivity.class));
                }
            });
            // The icon is loaded by package name with the application context, which does not hold
            // on to this activity.
            ImageLoader2.with(BigFilesActivity.this.getApplicationContext())
                    .load(apps.get(position).getPackageName())
                    .into(appHolder.icon);
        }

        /**
         * Holds the single icon view of an item.
         */
        final class AppViewHolder extends RecyclerView.ViewHolder {
            AppCompatImageView icon;

            AppViewHolder(View itemView) {
                super(itemView);

                icon = (AppCompatImageView) itemView.findViewById(R.id.aw5);
            }
        }
    }
}
