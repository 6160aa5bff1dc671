/*
 * Scans WhatsApp media folders on a background thread, stores the results in the shared
 * WhatsAppMediaFiles lists on the main thread, and then fills one card per category with
 * thumbnails, a formatted size and a running grand total. A looping Lottie animation plays while
 * the scan runs. When the scan finishes, looping is switched off, so the current pass ends and its
 * end listener runs a chained fade, slide and fade that swaps the loading view for the results.
 * Cards stay unclickable until refreshJunkCounts finds files for them; a click opens
 * JunkListActivity with a type extra. onResume may refresh again and load one ad, and onDestroy
 * clears the shared lists, ads, animation and pending handler posts.
 */
package com.solvivan.rocketclean.pro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bridazo.test.view.DetectScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements OnClickListener so one onClick method serves the five category cards and the detail
 * button, switching on the view id.
 */
public class WhatsAppJunkActivity extends ToolbarActivity implements View.OnClickListener {
    private CardView imageCard;
    private CardView videoCard;
    private CardView documentCard;
    private CardView audioCard;
    private CardView voiceCard;

    /**
     * Fixed arrays of four thumbnail slots, filled in onCreate; the refresh loops index 0 to 3 and
     * rely on every slot being set.
     */
    private ImageView[] imageThumbs = new ImageView[4];
    private ImageView[] videoThumbs = new ImageView[4];
    /**
     * Each overlay is shown or hidden together with the video thumbnail at the same index.
     */
    private AppCompatImageView[] videoThumbOverlays = new AppCompatImageView[4];

    RelativeLayout loadingLayout;
    View scanView;
    DetectScrollView scrollView;
    PercentRelativeLayout resultLayout;

    TextView totalSizeText;
    TextView scanTitleText;
    TextView totalUnitText;
    AppCompatImageView scanIcon;
    AppCompatImageView detailButton;
    private TextView audioSizeText;
    private TextView imageSizeText;
    private TextView videoSizeText;
    private TextView audioSizeTextAlt;
    private TextView documentSizeText;

    private TextView audioMoreCountText;
    private TextView videoMoreCountText;

    private ViewGroup audioGroup;
    private ViewGroup videoGroup;
    private RelativeLayout videoResultLayout;
    private RelativeLayout audioResultLayout;
    private RelativeLayout documentResultLayout;
    private LottieAnimationView scanAnimation;

    private TextView audioEmptyText;
    private TextView videoGroupEmptyText;

    private TextView videoEmptyHint;
    private TextView documentEmptyText;
    private TextView videoEmptyText;
    /**
     * Kept in a field so onDestroy can remove exactly this listener instance before cancelling the
     * animation.
     */
    private AnimatorListenerAdapter scanAnimationListener;

    /**
     * Created while the activity is constructed on the main thread, so its posted runnables run
     * there; onDestroy drops everything still queued on it.
     */
    Handler uiHandler = new Handler();

    /**
     * Non-null only while an ad load is in progress: both load callbacks set it back to null, and
     * onDestroy releases it if it is still set.
     */
    AdLoader2 junkScanner;
    /**
     * Collects every ad item received, not only the one shown, so clearList can release all of
     * them in onDestroy.
     */
    List<AdItem> junkItems = new ArrayList<>();

    /**
     * Makes the R.id.at5 view visible only once an ad has actually been viewed, and logs view and
     * click events for this feature.
     */
    AdPresenter2.AdEventListener adListener = new AdPresenter2.AdEventListener() {
        @Override
        public final void onAdViewed() {
            findViewById(R.id.at5).setVisibility(View.VISIBLE);
            Analytics.logEvent("MoreSpace_ad_Viewed", "WhichFunc", "whatsapp");
        }

        @Override
        public final void onAdClicked() {
            Analytics.logEvent("MoreSpace_ad_Clicked", "WhichFunc", "whatsapp");
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.o6);
        this.getWindow().setBackgroundDrawable(null);

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.eu);
        toolbar.setNavigationIcon(VectorDrawableCompat.create(this.getResources(), R.drawable.f8, null));
        this.m(toolbar);
        if(this.n().m() != null) {
            this.n().m().m(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                WhatsAppJunkActivity.this.finish();
            }
        });

        this.totalSizeText = (TextView) this.findViewById(R.id.bn9);
        this.scanTitleText = (TextView) this.findViewById(R.id.bn_);
        this.totalUnitText = (TextView) this.findViewById(R.id.bna);
        this.scanIcon = (AppCompatImageView) this.findViewById(R.id.bn8);
        this.detailButton = (AppCompatImageView) this.findViewById(R.id.b9a);
        this.scanAnimation = (LottieAnimationView) this.findViewById(R.id.boj);
        // The assets folder is set before the animation file so the images the animation
        // references can be found; looping keeps it running until onScanFinished turns looping
        // off.
        this.scanAnimation.setImageAssetsFolder("lottie");
        this.scanAnimation.setAnimation("lottie/whatsapp_scan.json");
        this.scanAnimation.loop(true);
        // Merge paths are only enabled on API 19 and above, the condition the method name states.
        if(Build.VERSION.SDK_INT >= 19) {
            this.scanAnimation.enableMergePathsForKitKatAndAbove(true);
        }

        // Runs only once looping is off and the final pass completes, which happens after
        // onScanFinished. It builds three animators: the loading layout fades from 1 to 0 in 500
        // ms and is then GONE, the result layout slides down in 300 ms, and the scroll and scan
        // views fade in over 150 ms.
        this.scanAnimationListener = new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float anim = (Float) valueAnimator.getAnimatedValue();
                        WhatsAppJunkActivity.this.loadingLayout.setAlpha(anim);
                    }
                });
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        WhatsAppJunkActivity.this.loadingLayout.setVisibility(View.GONE);
                    }
                });
                valueAnimator.setDuration(500);

                // The 0 to 1 int values are not used; the animator only serves as a 300 ms timer
                // whose fraction drives the translation.
                ValueAnimator topMarginAnim = ValueAnimator.ofInt(0, 1);
                topMarginAnim.setDuration(300);
                int resultRelativeLayoutHeight = WhatsAppJunkActivity.this.getResources().getDimensionPixelSize(R.dimen.qi);
                topMarginAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public final void onAnimationUpdate(ValueAnimator animator) {
                        float animatedFraction = animator.getAnimatedFraction();
                        // The offset shrinks from minus the dimension to zero; for example, with a
                        // 200 px dimension and a fraction of 0.5 the layout sits at -100 px.
                        WhatsAppJunkActivity.this.resultLayout.setTranslationY((1.0f - animatedFraction) * ((float) (-resultRelativeLayoutHeight)));
                    }
                });
                topMarginAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationStart(Animator animation) {
                        // Made visible when the slide starts, so the layout first appears at its
                        // full upward offset instead of at its resting place.
                        WhatsAppJunkActivity.this.resultLayout.setVisibility(View.VISIBLE);
                        WhatsAppJunkActivity.this.findViewById(R.id.b6c).setVisibility(View.VISIBLE);
                    }
                });

                ValueAnimator floatValueAnim = ValueAnimator.ofFloat(0f, 1f);
                floatValueAnim.setDuration(150);
                floatValueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public final void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        scanView.setAlpha(value);
                        scrollView.setAlpha(value);
                    }
                });
                floatValueAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationStart(Animator animation) {
                        // Alpha is set to 0 before the views become visible, so they do not flash
                        // at full opacity before the first update arrives.
                        scrollView.setAlpha(0f);
                        scrollView.setVisibility(View.VISIBLE);
                        scanView.setAlpha(0f);
                        scanView.setVisibility(View.VISIBLE);
                    }
                });

                AnimatorSet localAnimatorSet = new AnimatorSet();
                // AnimatorSet order: the fade-out runs first, then the slide, then the fade-in,
                // about 950 ms in total.
                localAnimatorSet.play(topMarginAnim).after(valueAnimator).before(floatValueAnim);
                localAnimatorSet.start();

                // The detail button gets its listener only here, so it cannot be used until the
                // scan result is being revealed.
                detailButton.setVisibility(View.VISIBLE);
                detailButton.setOnClickListener(WhatsAppJunkActivity.this);
            }
        };
        this.scanAnimation.addAnimatorListener(this.scanAnimationListener);

        this.resultLayout = (PercentRelativeLayout) this.findViewById(R.id.b6e);
        this.loadingLayout = (RelativeLayout) this.findViewById(R.id.bnp);
        this.scanView = this.findViewById(R.id.bnr);
        this.scrollView = (DetectScrollView) this.findViewById(R.id.bnq);
        // INVISIBLE rather than GONE keeps these views in layout, so sizes such as the result
        // layout height are measured before the reveal.
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.scrollView.setVisibility(View.INVISIBLE);
        this.scanView.setVisibility(View.INVISIBLE);
        this.resultLayout.setVisibility(View.INVISIBLE);

        // Moves the result layout up by a third of the scroll distance, for example scrollY 300
        // gives topMargin -100. Integer division truncates toward zero, so scrollY 301 also gives
        // -100.
        this.scrollView.setOnScrollChangedListener(new DetectScrollView.OnScrollChangedListener() {
            @Override
            public final void onScrollChanged(int scrollY) {
                PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) WhatsAppJunkActivity.this.resultLayout.getLayoutParams();
                layoutParams.topMargin = scrollY * -1 / 3;
                WhatsAppJunkActivity.this.resultLayout.setLayoutParams(layoutParams);
                // Hides the header texts once scrolled past half the result layout height plus
                // DimenUtils.dpToPx(28); with a 400 px height and a 56 px conversion, scrollY 257
                // hides them and 256 shows them.
                if(scrollY > WhatsAppJunkActivity.this.resultLayout.getHeight() / 2 + DimenUtils.dpToPx(28)) {
                    WhatsAppJunkActivity.this.totalSizeText.setVisibility(View.INVISIBLE);
                    WhatsAppJunkActivity.this.scanIcon.setVisibility(View.INVISIBLE);
                    WhatsAppJunkActivity.this.scanTitleText.setVisibility(View.INVISIBLE);
                    WhatsAppJunkActivity.this.totalUnitText.setVisibility(View.INVISIBLE);
                }
                else {
                    WhatsAppJunkActivity.this.totalSizeText.setVisibility(View.VISIBLE);
                    WhatsAppJunkActivity.this.scanIcon.setVisibility(View.VISIBLE);
                    WhatsAppJunkActivity.this.scanTitleText.setVisibility(View.VISIBLE);
                    WhatsAppJunkActivity.this.totalUnitText.setVisibility(View.VISIBLE);
                }
            }
        });
        this.imageCard = (CardView) this.findViewById(R.id.bnb);
        this.videoCard = (CardView) this.findViewById(R.id.bns);
        this.documentCard = (CardView) this.findViewById(R.id.boc);
        this.audioCard = (CardView) this.findViewById(R.id.bmq);
        this.voiceCard = (CardView) this.findViewById(R.id.bn1);

        this.imageCard.setOnClickListener(this);
        this.videoCard.setOnClickListener(this);
        this.documentCard.setOnClickListener(this);
        this.audioCard.setOnClickListener(this);
        this.voiceCard.setOnClickListener(this);

        // setOnClickListener makes a view clickable, so clickable is turned off after the
        // listeners are attached; refreshJunkCounts enables each card only when its list has
        // files.
        this.imageCard.setClickable(false);
        this.videoCard.setClickable(false);
        this.documentCard.setClickable(false);
        this.audioCard.setClickable(false);
        this.voiceCard.setClickable(false);

        // The ids are bound in display order; index 0 gets the first file of the matching list in
        // the refresh loops.
        this.imageThumbs[0] = (ImageView) this.findViewById(R.id.bnl);
        this.imageThumbs[1] = (ImageView) this.findViewById(R.id.bnn);
        this.imageThumbs[2] = (ImageView) this.findViewById(R.id.bnm);
        this.imageThumbs[3] = (ImageView) this.findViewById(R.id.bnj);
        this.videoThumbs[0] = (ImageView) this.findViewById(R.id.bo6);
        this.videoThumbs[1] = (ImageView) this.findViewById(R.id.bo_);
        this.videoThumbs[2] = (ImageView) this.findViewById(R.id.bo8);
        this.videoThumbs[3] = (ImageView) this.findViewById(R.id.bo4);
        this.videoThumbOverlays[0] = (AppCompatImageView) this.findViewById(R.id.bo7);
        this.videoThumbOverlays[1] = (AppCompatImageView) this.findViewById(R.id.boa);
        this.videoThumbOverlays[2] = (AppCompatImageView) this.findViewById(R.id.bo9);
        this.videoThumbOverlays[3] = (AppCompatImageView) this.findViewById(R.id.bo5);

        this.audioMoreCountText = (TextView) this.findViewById(R.id.bni);
        this.videoMoreCountText = (TextView) this.findViewById(R.id.bnz);
        this.audioGroup = (ViewGroup) this.findViewById(R.id.bnc);
        this.videoGroup = (ViewGroup) this.findViewById(R.id.bnt);

        this.videoResultLayout = (RelativeLayout) this.findViewById(R.id.bod);
        this.audioResultLayout = (RelativeLayout) this.findViewById(R.id.bmr);
        this.documentResultLayout = (RelativeLayout) this.findViewById(R.id.bn2);

        this.audioEmptyText = (TextView) this.findViewById(R.id.bne);
        this.videoGroupEmptyText = (TextView) this.findViewById(R.id.bnv);
        this.videoEmptyHint = (TextView) this.findViewById(R.id.bof);

        this.documentEmptyText = (TextView) this.findViewById(R.id.bmt);
        this.videoEmptyText = (TextView) this.findViewById(R.id.bn4);

        this.audioSizeText = (TextView) this.findViewById(R.id.bng);
        this.imageSizeText = (TextView) this.findViewById(R.id.bnx);
        this.videoSizeText = (TextView) this.findViewById(R.id.boh);
        this.audioSizeTextAlt = (TextView) this.findViewById(R.id.bmv);
        this.documentSizeText = (TextView) this.findViewById(R.id.bn6);

        // Without permission, the scan starts only from the dialog's grant callback and the
        // activity finishes from the other callback; the return keeps the scan from also starting
        // below.
        if(!DeviceStateChecker.isPermissionGranted(this)) {
            DialogHelper.getInstance().launchPermissionRequest(new Runnable() {
                @Override
                public final void run() {
                    WhatsAppJunkActivity.this.startScan();
                }
            }, new Runnable() {
                @Override
                public final void run() {
                    WhatsAppJunkActivity.this.finish();
                }
            }, this.getString(R.string.h5), this.getString(R.string.ao1, new Object[]{this.getString(R.string.a5y)}), "WhatsApp");
            return;
        }

        this.startScan();
    }

    /**
     * The animation starts 300 ms later through uiHandler, so onDestroy can still cancel it if the
     * activity closes first.
     */
    private void startScan() {
        this.uiHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                WhatsAppJunkActivity.this.scanAnimation.playAnimation();
            }
        }, 300);

        // Called on the main thread from the posted result. The isFinishing check skips view
        // updates on a closing activity. A refresh exception is rethrown in debug mode; otherwise
        // it is printed, and the animation is still told to finish so the reveal runs.
        final ScanFinishedListener listener = new ScanFinishedListener() {
            @Override
            public final void onScanFinished() {
                if(WhatsAppJunkActivity.this.isFinishing()) {
                    return;
                }
                try {
                    WhatsAppJunkActivity.this.refreshJunkCounts();
                }
                catch(Exception e) {
                    if(DebugMode.isDebugging()) {
                        throw e;
                    }
                    e.printStackTrace();
                }
                // Turning looping off and resuming lets the current pass play out, which fires the
                // end listener that reveals the results.
                WhatsAppJunkActivity.this.scanAnimation.loop(false);
                WhatsAppJunkActivity.this.scanAnimation.resumeAnimation();
            }
        };

        // File listing runs off the main thread; only the finished lists are handed back through
        // uiHandler.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                // 将图片文件加入列表
                final List<File> imageFiles = new ArrayList<>();
                // Three folders are merged into one image list in the order images, profile
                // photos, animated GIFs, so thumbnails come from the earliest non-empty folder.
                List<File> images = AnalyticsInit.listFiles(new File(WhatsAppMediaFiles.imagesDir));
                if(images != null && !images.isEmpty()) {
                    imageFiles.addAll(images);
                }
                List<File> profilePhotos = AnalyticsInit.listFiles(new File(WhatsAppMediaFiles.profilePhotosDir));
                if(profilePhotos != null && !profilePhotos.isEmpty()) {
                    imageFiles.addAll(profilePhotos);
                }
                List<File> animatedGifs = AnalyticsInit.listFiles(new File(WhatsAppMediaFiles.animatedGifsDir));
                if(animatedGifs != null && !animatedGifs.isEmpty()) {
                    imageFiles.addAll(animatedGifs);
                }

                // 将视频文件加入列表
                final List<File> videoList = AnalyticsInit.listFiles(new File(WhatsAppMediaFiles.videoDir));
                // 将音频文件加入列表
                final List<File> audioList = AnalyticsInit.listFiles(new File(WhatsAppMediaFiles.audioSentDir));
                // 将语音文件加入列表
                final List<File> voiceList = AnalyticsInit.listFiles(new File(WhatsAppMediaFiles.voiceNotesDir));
                // 将文档文件加入列表
                final List<File> documentList = AnalyticsInit.listFiles(new File(WhatsAppMediaFiles.documentsSentDir));
                // The shared lists and the listener are only touched on the main thread, so the
                // results are posted there instead of being applied from this worker thread.
                WhatsAppJunkActivity.this.uiHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        // The shared lists are cleared before being filled, so a repeated scan
                        // replaces the earlier results instead of appending to them.
                        WhatsAppMediaFiles.getInstance().clearFileLists();
                        WhatsAppMediaFiles.getInstance().imageFiles.addAll(imageFiles);
                        WhatsAppMediaFiles.getInstance().videoFiles.addAll(videoList);
                        WhatsAppMediaFiles.getInstance().audioFiles.addAll(audioList);
                        WhatsAppMediaFiles.getInstance().voiceFiles.addAll(voiceList);
                        WhatsAppMediaFiles.getInstance().documentFiles.addAll(documentList);
                        listener.onScanFinished();
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is reset before the refresh, so each time it is set the counts are rebuilt once
        // on the next resume.
        if(WhatsAppMediaFiles.getInstance().scanned) {
            WhatsAppMediaFiles.getInstance().scanned = false;
            this.refreshJunkCounts();
        }

        // An ad is requested only when the network check and the AdConfig check both pass, and
        // only if no load is already pending from an earlier resume.
        if(NetworkMonitor.getInstance().isConnected() && !AdConfig.isEnabled()) {
            Analytics.logEvent("App_ManyInOne_PlacementViewed", "Content", "WhatsAppSortScanAndDetail");
            if(this.junkScanner == null) {
                AdLoaderFactory.preload("WhatsAppScanAndDetail");
                this.junkScanner = AdLoaderFactory.create("WhatsAppScanAndDetail");
                // On receipt, the loader reference is dropped, empty results are ignored, every
                // item is kept for release, and only the first item is shown in R.id.bmp.
                this.junkScanner.load(new AdLoader2.AdLoadListener() {
                    @Override
                    public final void onAdsReceived(List<AdItem> list) {
                        WhatsAppJunkActivity.this.junkScanner = null;
                        if((list == null) || list.isEmpty()) {
                            return;
                        }

                        Analytics.logEvent("App_ManyInOne_Status", "Content", "WhatsAppSortScanAndDetail", "Action", "Load", "Result", "Success");
                        junkItems.addAll(list);
                        ViewGroup groupLayout = (ViewGroup) WhatsAppJunkActivity.this.findViewById(R.id.bmp);
                        AdItem item = list.get(0);
                        AdPresenter2.show(item, groupLayout, WhatsAppJunkActivity.this.adListener);
                        Analytics.logEvent("App_ManyInOne_AdViewed", "Content", "WhatsAppSortScanAndDetail");
                    }

                    @Override
                    public final void onLoadFinished(PlacementError placementError) {
                        WhatsAppJunkActivity.this.junkScanner = null;
                    }
                });
            }
        }

        Analytics.logEvent("WhatsApp_MainPage_Viewed");
        Analytics.logEvent("MoreSpace_FeatureMainPage_Viewed", "WhichFunc", "whatsapp");
    }

    @Override
    protected void onDestroy() {
        // The shared lists are emptied so the next open does not show stale files before its own
        // scan finishes.
        super.onDestroy();
        WhatsAppMediaFiles.getInstance().clearFileLists();
        if(this.junkScanner != null) {
            this.junkScanner.release();
            Analytics.logEvent("App_ManyInOne_Status", "Content", "WhatsAppSortScanAndDetail", "Action", "Load", "Result", "Cancel");
        }
        this.clearList();

        if(this.scanAnimation != null) {
            // The listener is removed before cancelling, so the reveal sequence cannot start on an
            // activity that is being destroyed.
            this.scanAnimation.removeAnimatorListener(this.scanAnimationListener);
            this.scanAnimation.cancelAnimation();
        }

        // Drops the delayed playAnimation call and any scan result not yet delivered, so neither
        // runs after destroy.
        this.uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Releases the ad object of every stored item, including items that were received but never
     * shown.
     */
    private void clearList() {
        for(AdItem adInfo : this.junkItems) {
            adInfo.ad.release();
        }
    }

    /**
     * Each category follows one pattern. An empty list hides its group, shows its empty text, sets
     * color c0 with string agg and disables its card. A non-empty list shows the group, sets the
     * formatted size and adds that size to the total. A one-element array lets updateGroupCounts
     * add into the same total.
     */
    private void refreshJunkCounts() {
        long[] sum = new long[] {0};

        // 判断图片详情是否为空
        List<File> imageDetailList = Collections.unmodifiableList(WhatsAppMediaFiles.getInstance().imageFiles);
        if(imageDetailList.isEmpty()) {
            audioGroup.setVisibility(View.GONE);
            audioEmptyText.setVisibility(View.VISIBLE);
            int color = this.getResources().getColor(R.color.c0);
            this.audioSizeText.setTextColor(color);
            this.audioSizeText.setText(R.string.agg);
            this.imageCard.setClickable(false);
        } else {
            audioGroup.setVisibility(View.VISIBLE);
            audioEmptyText.setVisibility(View.INVISIBLE);
            // The extra count is the list size minus 3 with a plus sign; for example, 7 files show
            // "4+", and 3 or fewer hide it.
            if(imageDetailList.size() > 3) {
                audioMoreCountText.setVisibility(View.VISIBLE);
                audioMoreCountText.setText(imageDetailList.size() - 3 + "+");
            } else {
                audioMoreCountText.setVisibility(View.INVISIBLE);
            }

            // Slots beyond the list size are INVISIBLE; for example, with 2 files slots 0 and 1
            // load circular thumbnails and slots 2 and 3 stay empty but keep their space.
            for(int j = 0; j < 4; j++) {
                if(j < imageDetailList.size()) {
                    this.imageThumbs[j].setVisibility(View.VISIBLE);
                    ImageLoader.with(this).load(imageDetailList.get(j).getPath()).transform(new ImageTransformation[]{new CircleTransformation(this)}).into(this.imageThumbs[j]);
                } else {
                    this.imageThumbs[j].setVisibility(View.INVISIBLE);
                }
            }

            long imageSize = AnalyticsInit.getTotalSize(imageDetailList);
            sum[0] = sum[0] + imageSize;
            FileSizeFormatter formattedImageSize = new FileSizeFormatter(imageSize);
            // The color is chosen from the formatted number string, so a size that formats to "0"
            // is shown in the neutral color.
            this.setCountColor(this.audioSizeText, formattedImageSize.value);
            this.audioSizeText.setText(formattedImageSize.text);
            this.imageCard.setClickable(true);
        }

        // Adds the video files' size into sum before the remaining categories are counted.
        this.updateGroupCounts(sum);

        // 判断语音文件是否为空
        List<File> videoDetailList = Collections.unmodifiableList(WhatsAppMediaFiles.getInstance().voiceFiles);
        // The voiceFiles list drives videoResultLayout, videoEmptyHint and videoSizeText, and it
        // decides whether documentCard is clickable.
        if(videoDetailList.isEmpty()) {
            this.videoResultLayout.setVisibility(View.GONE);
            this.videoEmptyHint.setVisibility(View.VISIBLE);
            this.videoSizeText.setTextColor(getResources().getColor(R.color.c0));
            this.videoSizeText.setText(R.string.agg);
            this.documentCard.setClickable(false);
        } else {
            this.videoResultLayout.setVisibility(View.VISIBLE);
            this.videoEmptyHint.setVisibility(View.INVISIBLE);
            this.documentCard.setClickable(true);

            long videoSize = AnalyticsInit.getTotalSize(videoDetailList);
            sum[0] = sum[0] + videoSize;
            FileSizeFormatter formattedVideoSize = new FileSizeFormatter(videoSize);
            this.setCountColor(this.videoSizeText, formattedVideoSize.value);
            this.videoSizeText.setText(formattedVideoSize.text);
        }

        // 判断音频文件是否为空
        List<File> audioDetailList = Collections.unmodifiableList(WhatsAppMediaFiles.getInstance().audioFiles);
        // The audioFiles list drives audioResultLayout, documentEmptyText and audioSizeTextAlt,
        // and it decides whether audioCard is clickable.
        if(audioDetailList.isEmpty()) {
            this.audioResultLayout.setVisibility(View.GONE);
            this.documentEmptyText.setVisibility(View.VISIBLE);
            this.audioCard.setClickable(false);
            this.audioSizeTextAlt.setTextColor(getResources().getColor(R.color.c0));
            this.audioSizeTextAlt.setText(R.string.agg);
        } else {
            this.audioResultLayout.setVisibility(View.VISIBLE);
            this.documentEmptyText.setVisibility(View.INVISIBLE);
            this.audioCard.setClickable(true);

            long audioSize = AnalyticsInit.getTotalSize(audioDetailList);
            sum[0] = sum[0] + audioSize;
            FileSizeFormatter formattedVideoSize = new FileSizeFormatter(audioSize);
            this.setCountColor(this.audioSizeTextAlt, formattedVideoSize.value);
            this.audioSizeTextAlt.setText(formattedVideoSize.text);
        }

        // 判断文档文件是否为空
        List<File> documentDetailList = Collections.unmodifiableList(WhatsAppMediaFiles.getInstance().documentFiles);
        // The documentFiles list drives documentResultLayout, videoEmptyText and documentSizeText,
        // and it decides whether voiceCard is clickable.
        if(documentDetailList.isEmpty()) {
            documentResultLayout.setVisibility(View.GONE);
            this.videoEmptyText.setVisibility(View.VISIBLE);
            this.documentSizeText.setTextColor(this.getResources().getColor(R.color.c0));
            this.documentSizeText.setText(R.string.agg);
            this.voiceCard.setClickable(false);
        } else {
            this.documentResultLayout.setVisibility(View.VISIBLE);
            this.videoEmptyText.setVisibility(View.INVISIBLE);
            this.voiceCard.setClickable(true);

            long videoSize = AnalyticsInit.getTotalSize(documentDetailList);
            sum[0] = sum[0] + videoSize;
            FileSizeFormatter formattedVideoSize = new FileSizeFormatter(videoSize);
            this.setCountColor(this.documentSizeText, formattedVideoSize.value);
            this.documentSizeText.setText(formattedVideoSize.text);
        }

        // 显示总大小
        FileSizeFormatter sumFormatted = new FileSizeFormatter(sum[0]);
        this.totalSizeText.setText(sumFormatted.value);
        this.totalUnitText.setText(sumFormatted.fullUnit);
    }

    /**
     * Fills the video card from videoFiles and adds its size to sum[0] in place, which changes the
     * caller's running total.
     */
    private void updateGroupCounts(long[] sum) {
        List<File> detailList = Collections.unmodifiableList(WhatsAppMediaFiles.getInstance().videoFiles);
        if(detailList.isEmpty()) {
            this.videoGroup.setVisibility(View.GONE);
            this.videoGroupEmptyText.setVisibility(View.VISIBLE);
            this.imageSizeText.setTextColor(this.getResources().getColor(R.color.c0));
            this.imageSizeText.setText(R.string.agg);
            this.videoCard.setClickable(false);
        } else {
            this.videoGroup.setVisibility(View.VISIBLE);
            this.videoGroupEmptyText.setVisibility(View.INVISIBLE);
            // Same rule as the image card: 5 videos show "2+", and 3 or fewer hide the count.
            if(detailList.size() > 3) {
                this.videoMoreCountText.setVisibility(View.VISIBLE);
                this.videoMoreCountText.setText(detailList.size() - 3 + "+");
            } else {
                this.videoMoreCountText.setVisibility(View.INVISIBLE);
            }

            // Each filled slot also shows its overlay, and each empty slot hides both, so an
            // overlay never appears without a thumbnail.
            for(int i = 0; i < 4; ++i) {
                if(i < detailList.size()) {
                    this.videoThumbs[i].setVisibility(View.VISIBLE);
                    ImageLoader.with(this).load(detailList.get(i).getPath()).transform(new ImageTransformation[]{new CircleTransformation(this)}).into(this.videoThumbs[i]);
                    this.videoThumbOverlays[i].setVisibility(View.VISIBLE);
                } else {
                    this.videoThumbs[i].setVisibility(View.INVISIBLE);
                    this.videoThumbOverlays[i].setVisibility(View.INVISIBLE);
                }
            }

            long size = AnalyticsInit.getTotalSize(detailList);
            sum[0] = sum[0] + size;
            FileSizeFormatter formatted = new FileSizeFormatter(size);

            this.setCountColor(this.imageSizeText, formatted.value);
            this.imageSizeText.setText(formatted.text);
            this.videoCard.setClickable(true);
        }
    }

    /**
     * Compares the formatted number string exactly with "0"; TextUtils.equals returns false when
     * either value is null, so a null string gets the highlight color.
     */
    private void setCountColor(TextView view, String countStr) {
        if(TextUtils.equals(countStr, "0")) {
            int color = this.getResources().getColor(R.color.c0);
            view.setTextColor(color);
            return;
        }

        // Any non-zero count gets a fixed color parsed from a hex string instead of a color
        // resource.
        view.setTextColor(Color.parseColor("#f44336"));
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, JunkListActivity.class);
        switch(v.getId()) {
            case R.id.b9a: {
                this.startActivity(new Intent(this, WhatsAppJunkActivity2.class));
                break;
            }
            case R.id.bmq: {       // 音频卡片点击事件
                intent.putExtra("WHATS_APP_JUNK_TYPE", "WHATS_APP_JUNK_AUDIO");
                this.startActivity(intent);
                break;
            }
            case R.id.bn1: {       // 文档卡片点击事件
                intent.putExtra("WHATS_APP_JUNK_TYPE", "WHATS_APP_JUNK_DOCUMENT");
                this.startActivity(intent);
                break;
            }
            case R.id.bnb: {       // 图片卡片点击事件
                intent.putExtra("WHATS_APP_JUNK_TYPE", "WHATS_APP_JUNK_IMAGE");
                this.startActivity(intent);
                break;
            }
            case R.id.bns: {       // 视频卡片点击事件
                intent.putExtra("WHATS_APP_JUNK_TYPE", "WHATS_APP_JUNK_VIDEO");
                this.startActivity(intent);
                break;
            }
            case R.id.boc: {       // 语音卡片点击事件
                intent.putExtra("WHATS_APP_JUNK_TYPE", "WHATS_APP_JUNK_VOICE");
                this.startActivity(intent);
                break;
            }
        }
    }

    /**
     * Single callback, called from the posted scan result on the main thread after the shared
     * lists have been refilled.
     */
    public interface ScanFinishedListener {
        void onScanFinished();
    }
}
