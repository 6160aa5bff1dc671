/*
 * Scans five media categories through the WhatsAppJunkManager singleton on a background thread
 * while a Lottie animation plays, then fills one card per category with thumbnails, counts and
 * sizes and shows the grand total in the header. onCreate builds the views, asks for storage
 * permission if needed, and then calls startScan. The worker thread posts its result back through
 * the main-thread handler to updateTotalSize. The end of the scan animation triggers the staged
 * reveal of header and cards and shows the recycle-bin button. Cards become clickable only once
 * their category has files, and a click opens the detail screen for that category. onResume
 * refreshes the totals when the manager reports changed data and loads a native ad, and onDestroy
 * clears the manager, cancels any pending ad load, releases the ads and drops pending handler
 * posts.
 */
package com.bridazo.test.module.whatsappclean.scan;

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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.solvivan.rocketclean.pro.AdError;
import com.solvivan.rocketclean.pro.AdLoaderFactory;
import com.solvivan.rocketclean.pro.AdManager;
import com.solvivan.rocketclean.pro.AppDebug;
import com.solvivan.rocketclean.pro.DensityUtils;
import com.solvivan.rocketclean.pro.EventTracker;
import com.solvivan.rocketclean.pro.FeatureToggle;
import com.solvivan.rocketclean.pro.FileSizeCalculator;
import com.solvivan.rocketclean.pro.FileSizeFormatter;
import com.solvivan.rocketclean.pro.NativeAd;
import com.solvivan.rocketclean.pro.NativeAdBinder;
import com.solvivan.rocketclean.pro.NativeAdLoader;
import com.solvivan.rocketclean.pro.PermissionDialog;
import com.solvivan.rocketclean.pro.PermissionUtils;
import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.WhatsAppJunkManager;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.module.whatsappclean.detail.WhatsAppSortDetailActivity;
import com.bridazo.test.module.whatsappclean.recyclebin.RecycleBinActivity;
import com.bridazo.test.view.DetectScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WhatsAppsScanAndDetailActivity extends HSAppCompatActivity implements View.OnClickListener {
    private CardView imageCard;
    /**
     * Four thumbnail slots per card, filled in initViews; slot i shows the i-th file of the
     * category list.
     */
    private ImageView[] imageThumbs = new ImageView[4];
    private ViewGroup imageContainer;
    private TextView imageEmptyText;
    private TextView imageSizeText;
    private TextView imageMoreText;

    private CardView videoCard;
    private ImageView[] videoThumbs = new ImageView[4];
    /**
     * Play icons parallel videoThumbs index for index, so each icon is shown or hidden together
     * with its thumbnail.
     */
    private AppCompatImageView[] videoPlayIcons = new AppCompatImageView[4];
    private ViewGroup videoContainer;
    private TextView videoEmptyText;
    private TextView videoSizeText;
    private TextView videoMoreText;

    private CardView voiceCard;
    private RelativeLayout voiceContent;
    private TextView voiceEmptyText;
    private TextView voiceSizeText;

    private CardView audioCard;
    private RelativeLayout audioContent;
    private TextView audioEmptyText;
    private TextView audioSizeText;

    private CardView documentCard;
    private RelativeLayout documentContent;
    private TextView documentEmptyText;
    private TextView documentSizeText;

    private RelativeLayout loadingLayout;
    private PercentRelativeLayout headerLayout;
    private DetectScrollView scrollView;
    private View overlayView;

    private TextView titleText;
    private TextView subtitleText;

    private TextView totalSizeText;
    private AppCompatImageView headerIcon;
    private AppCompatImageView recycleBinButton;

    public interface ScanCallback {
        void onScanFinished();
    }

    private LottieAnimationView scanAnimation;
    /**
     * Created when the activity is constructed on the main thread, so posts from the scan thread
     * run on the UI thread, and onDestroy can drop all of them at once.
     */
    private Handler handler = new Handler();
    /**
     * Kept as a field so onDestroy can remove exactly this listener instance from the animation
     * view.
     */
    private AnimatorListenerAdapter scanEndListener;

    /**
     * Collects every ad loaded during the screen's life, including ads from later resumes, so
     * onDestroy can release all of them.
     */
    private List<NativeAd> nativeAds = new ArrayList<>();
    /**
     * Non-null only while a load is in flight; loadNativeAd starts a new load only when this is
     * null, and both load callbacks reset it.
     */
    private NativeAdLoader nativeAdLoader;
    /**
     * Passed to NativeAdBinder.bind; a view of the ad reveals the at5 view and logs an event, and
     * a click only logs an event.
     */
    private NativeAdBinder.AdViewListener adListener = new NativeAdBinder.AdViewListener() {
        @Override
        public void onAdViewed() {
            findViewById(R.id.at5).setVisibility(View.VISIBLE);
            EventTracker.logEvent("MoreSpace_ad_Viewed", new String[]{
                    "WhichFunc", "whatsapp"
            });
        }

        @Override
        public void onAdClicked() {
            EventTracker.logEvent("MoreSpace_ad_Clicked", new String[]{
                    "WhichFunc", "whatsapp"
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o6);
        getWindow().setBackgroundDrawable(null);
        initViews();
        // initViews has already run, so the scan callback can touch the views. Without storage
        // permission the dialog starts the scan on its first runnable and closes the screen on its
        // second; nothing is scanned until one of them runs.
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
            }, true, getString(R.string.h5), getString(R.string.al_, getString(R.string.a5y)), "WhatsApp");
        } else {
            startScan();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the singleton's scan results so they do not outlive this screen.
        WhatsAppJunkManager.getInstance().clear();
        // A non-null loader means a load never reported back, so it is cancelled and logged as
        // cancelled; a finished load has already set the field to null.
        if (nativeAdLoader != null) {
            nativeAdLoader.cancel();
            EventTracker.logEvent("App_ManyInOne_Status",
                    new String[]{
                            "Content", "WhatsAppSortScanAndDetail",
                            "Action", "Load",
                            "Result", "Cancel"
                    });
        }
        for (NativeAd nativeAd : nativeAds) {
            nativeAd.release();
        }
        if (scanAnimation != null) {
            scanAnimation.removeAnimatorListener(scanEndListener);
            scanAnimation.v();
        }
        // Passing null removes every pending post, including the 300 ms delayed animation call.
        // The scan thread may still post its callback after this point, which is why
        // onScanFinished checks isFinishing.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is set outside this screen; it is reset before refreshing so one change causes
        // a single refresh when the user returns.
        if (WhatsAppJunkManager.getInstance().isDataChanged()) {
            WhatsAppJunkManager.getInstance().setDataChanged(false);
            updateTotalSize();
        }
        // Runs on every resume; since a finished load nulls nativeAdLoader, each return to the
        // screen can load and bind another ad.
        loadNativeAd();
        EventTracker.logEvent("WhatsApp_MainPage_Viewed");
        EventTracker.logEvent("MoreSpace_FeatureMainPage_Viewed", new String[]{"WhichFunc",
                "whatsapp"});
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(VectorDrawableCompat.create(getResources(), R.drawable
                .f8, null));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().m(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText = findViewById(R.id.bk6);
        subtitleText = findViewById(R.id.bk7);
        totalSizeText = findViewById(R.id.bk8);
        headerIcon = findViewById(R.id.bk5);
        recycleBinButton = findViewById(R.id.b6w);

        scanAnimation = findViewById(R.id.blg);
        scanAnimation.setImageAssetsFolder("lottie");
        scanAnimation.setAnimation("lottie/whatsapp_scan.json");
        scanAnimation.mn(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            scanAnimation.n();
        }
        scanEndListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                playRevealAnimation();
                recycleBinButton.setVisibility(View.VISIBLE);
                recycleBinButton.setOnClickListener(WhatsAppsScanAndDetailActivity.this);
            }
        };
        scanAnimation.addAnimatorListener(scanEndListener);

        headerLayout = findViewById(R.id.b4i);
        loadingLayout = findViewById(R.id.bkm);
        overlayView = findViewById(R.id.bko);
        scrollView = findViewById(R.id.bkn);
        // Only the loading layout is visible at first; playRevealAnimation later fades it out and
        // brings in the header, the overlay and the scroll content.
        loadingLayout.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.INVISIBLE);
        overlayView.setVisibility(View.INVISIBLE);
        headerLayout.setVisibility(View.INVISIBLE);
        scrollView.setOnScrollChangedListener(new DetectScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldX, int oldY) {
                // Header moves up at a third of the scroll speed
                PercentRelativeLayout.LayoutParams p = (PercentRelativeLayout.LayoutParams)
                        headerLayout.getLayoutParams();
                // For example, a scroll of y = 300 px gives topMargin = -100 px.
                p.topMargin = y * (-1) / 3;
                headerLayout.setLayoutParams(p);

                // Header texts are hidden once the header is mostly scrolled away
                if (y > headerLayout.getHeight() / 2 + DensityUtils.dpToPx(28)) {
                    titleText.setVisibility(View.INVISIBLE);
                    headerIcon.setVisibility(View.INVISIBLE);
                    subtitleText.setVisibility(View.INVISIBLE);
                    totalSizeText.setVisibility(View.INVISIBLE);
                } else {
                    titleText.setVisibility(View.VISIBLE);
                    headerIcon.setVisibility(View.VISIBLE);
                    subtitleText.setVisibility(View.VISIBLE);
                    totalSizeText.setVisibility(View.VISIBLE);
                }
            }
        });

        imageCard = findViewById(R.id.bk9);
        videoCard = findViewById(R.id.bkp);
        voiceCard = findViewById(R.id.bl_);
        audioCard = findViewById(R.id.bjn);
        documentCard = findViewById(R.id.bjy);
        // setOnClickListener makes a view clickable, so the setClickable(false) calls must come
        // after it. The update methods turn a card clickable only when its category has files.
        imageCard.setOnClickListener(this);
        videoCard.setOnClickListener(this);
        voiceCard.setOnClickListener(this);
        audioCard.setOnClickListener(this);
        documentCard.setOnClickListener(this);
        imageCard.setClickable(false);
        videoCard.setClickable(false);
        voiceCard.setClickable(false);
        audioCard.setClickable(false);
        documentCard.setClickable(false);

        // The index order here fixes which slot gets the first, second, third and fourth file in
        // updateImages and updateVideo.
        imageThumbs[0] = findViewById(R.id.bki);
        imageThumbs[1] = findViewById(R.id.bkk);
        imageThumbs[2] = findViewById(R.id.bkj);
        imageThumbs[3] = findViewById(R.id.bkg);
        videoThumbs[0] = findViewById(R.id.bl3);
        videoThumbs[1] = findViewById(R.id.bl7);
        videoThumbs[2] = findViewById(R.id.bl5);
        videoThumbs[3] = findViewById(R.id.bl1);
        videoPlayIcons[0] = findViewById(R.id.bl4);
        videoPlayIcons[1] = findViewById(R.id.bl8);
        videoPlayIcons[2] = findViewById(R.id.bl6);
        videoPlayIcons[3] = findViewById(R.id.bl2);
        imageMoreText = findViewById(R.id.bkf);
        videoMoreText = findViewById(R.id.bkw);

        imageContainer = findViewById(R.id.bk_);
        videoContainer = findViewById(R.id.bkq);
        voiceContent = findViewById(R.id.bla);
        audioContent = findViewById(R.id.bjo);
        documentContent = findViewById(R.id.bjz);
        imageEmptyText = findViewById(R.id.bkb);
        videoEmptyText = findViewById(R.id.bks);
        voiceEmptyText = findViewById(R.id.blc);
        audioEmptyText = findViewById(R.id.bjq);
        documentEmptyText = findViewById(R.id.bk1);
        imageSizeText = findViewById(R.id.bkd);
        videoSizeText = findViewById(R.id.bku);
        voiceSizeText = findViewById(R.id.ble);
        audioSizeText = findViewById(R.id.bjs);
        documentSizeText = findViewById(R.id.bk3);
    }

    /**
     * Runs three animators in sequence for 950 ms in total: the loading layout fades out over 500
     * ms and is then removed with GONE, the header slides down over 300 ms, and the overlay and
     * scroll content fade in over 150 ms. It is called from the scan animation's end listener.
     */
    private void playRevealAnimation() {
        ValueAnimator hideLoading = ValueAnimator.ofFloat(1f, 0f);
        hideLoading.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                loadingLayout.setAlpha(v);
            }
        });
        hideLoading.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                loadingLayout.setVisibility(View.GONE);
            }
        });
        hideLoading.setDuration(500);

        // The animated int values are not used; the update listener reads only the animated
        // fraction, so this animator just drives timing.
        ValueAnimator showAppBar = ValueAnimator.ofInt(0, 1);
        showAppBar.setDuration(300);
        final int headerOffset = getResources().getDimensionPixelSize(R.dimen.qk);
        showAppBar.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float v = animator.getAnimatedFraction();
                // The header starts headerOffset pixels above its place and ends at 0; with
                // headerOffset = 200 px and fraction 0.25, translationY is -150 px.
                headerLayout.setTranslationY(-headerOffset * (1 - v));
            }
        });
        showAppBar.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                headerLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.b4g).setVisibility(View.VISIBLE);
            }
        });

        ValueAnimator showCards = ValueAnimator.ofFloat(0f, 1f);
        showCards.setDuration(150);
        showCards.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float floatValue = (float) animator.getAnimatedValue();
                overlayView.setAlpha(floatValue);
                scrollView.setAlpha(floatValue);
            }
        });
        showCards.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Alpha is set to 0 before the views become visible, so they do not flash at full
                // opacity for a frame before the first update.
                scrollView.setAlpha(0f);
                scrollView.setVisibility(View.VISIBLE);
                overlayView.setAlpha(0f);
                overlayView.setVisibility(View.VISIBLE);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        // Orders the steps: hideLoading plays first, then showAppBar, then showCards.
        animatorSet.play(showAppBar).after(hideLoading).before(showCards);
        animatorSet.start();
    }

    private void startScan() {
        // The delayed call is dropped by onDestroy if the screen closes within 300 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scanAnimation.mn();
            }
        }, 300);
        runScan(new ScanCallback() {
            @Override
            public void onScanFinished() {
                // The callback can arrive after the user has left the screen, since the scan
                // thread is not tied to the lifecycle; a finishing activity skips all view
                // updates.
                if (!isFinishing()) {
                    // In debug builds an exception from updateTotalSize is rethrown and the
                    // animation calls below are skipped; otherwise it is only printed and the
                    // animation calls still run.
                    try {
                        updateTotalSize();
                    } catch (Exception e) {
                        if (AppDebug.isDebug()) {
                            throw e;
                        } else {
                            e.printStackTrace();
                        }
                    }
                    scanAnimation.mn(false);
                    scanAnimation.v();
                }
            }
        });
    }

    /**
     * The five category scans run one after another on a new plain thread, so nothing here touches
     * views. The result is handed back only through handler.post, which makes onScanFinished run
     * on the main thread after every scan has returned.
     */
    public void runScan(final ScanCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                WhatsAppJunkManager.getInstance().clear();
                WhatsAppJunkManager.getInstance().scanImages();
                WhatsAppJunkManager.getInstance().scanVideos();
                WhatsAppJunkManager.getInstance().scanVoices();
                WhatsAppJunkManager.getInstance().scanAudios();
                WhatsAppJunkManager.getInstance().scanDocuments();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onScanFinished();
                    }
                });
            }
        }).start();
    }

    /**
     * total is a one-element array shared by the five update methods, which each add their
     * category's byte size to total[0]. An empty list hides the thumbnails, shows the empty text
     * and the adf string, and leaves the card unclickable and the total unchanged. With 7 images
     * the first four slots load thumbnails through Glide and the more text reads "4+"; with 3
     * images slot 3 is hidden and the more text is hidden too.
     */
    private void updateImages(long[] total) {
        List<File> list = WhatsAppJunkManager.getInstance().getImageFiles();
        if (list.isEmpty()) {
            imageContainer.setVisibility(View.GONE);
            imageEmptyText.setVisibility(View.VISIBLE);
            imageSizeText.setTextColor(getResources().getColor(R.color.c0));
            imageSizeText.setText(R.string.adf);
            imageCard.setClickable(false);
        } else {
            imageContainer.setVisibility(View.VISIBLE);
            imageEmptyText.setVisibility(View.INVISIBLE);
            if (list.size() > 3) {
                imageMoreText.setVisibility(View.VISIBLE);
                imageMoreText.setText(list.size() - 3 + "+");
            } else {
                imageMoreText.setVisibility(View.INVISIBLE);
            }
            for (int i = 0; i < 4; i++) {
                if (i < list.size()) {
                    imageThumbs[i].setVisibility(View.VISIBLE);
                    Glide.with(this).load(list.get(i).getPath()).transform(new CenterCrop(this))
                            .into(imageThumbs[i]);
                } else {
                    imageThumbs[i].setVisibility(View.INVISIBLE);
                }
            }
            long totalSize = FileSizeCalculator.getTotalSize(list);
            total[0] += totalSize;
            FileSizeFormatter formatter = new FileSizeFormatter(totalSize);
            setSizeTextColor(imageSizeText, formatter.value);
            imageSizeText.setText(formatter.formatted);
            imageCard.setClickable(true);
        }
    }

    /**
     * Compares the formatted number as a string: a size that formats to "0" gets the same c0 color
     * as an empty category, and anything else gets the fixed parsed color.
     */
    private void setSizeTextColor(TextView sizeText, String value) {
        if (TextUtils.equals(value, "0")) {
            sizeText.setTextColor(getResources().getColor(R.color.c0));
        } else {
            sizeText.setTextColor(Color.parseColor("#f44336"));
        }
    }

    /**
     * Same flow as updateImages, with the play icon of each slot shown or hidden together with its
     * thumbnail, so a video card with two files shows two icons.
     */
    private void updateVideo(long[] total) {
        List<File> list = WhatsAppJunkManager.getInstance().getVideoFiles();
        if (list.isEmpty()) {
            videoContainer.setVisibility(View.GONE);
            videoEmptyText.setVisibility(View.VISIBLE);
            videoSizeText.setTextColor(getResources().getColor(R.color.c0));
            videoSizeText.setText(R.string.adf);
            videoCard.setClickable(false);
        } else {
            videoContainer.setVisibility(View.VISIBLE);
            videoEmptyText.setVisibility(View.INVISIBLE);
            if (list.size() > 3) {
                videoMoreText.setVisibility(View.VISIBLE);
                videoMoreText.setText(list.size() - 3 + "+");
            } else {
                videoMoreText.setVisibility(View.INVISIBLE);
            }
            for (int i = 0; i < 4; i++) {
                if (i < list.size()) {
                    videoThumbs[i].setVisibility(View.VISIBLE);
                    Glide.with(this).load(list.get(i).getPath()).transform(new CenterCrop(this))
                            .into(videoThumbs[i]);
                    videoPlayIcons[i].setVisibility(View.VISIBLE);
                } else {
                    videoThumbs[i].setVisibility(View.INVISIBLE);
                    videoPlayIcons[i].setVisibility(View.INVISIBLE);
                }
            }
            long totalSize = FileSizeCalculator.getTotalSize(list);
            total[0] += totalSize;
            FileSizeFormatter formatter = new FileSizeFormatter(totalSize);
            setSizeTextColor(videoSizeText, formatter.value);
            videoSizeText.setText(formatter.formatted);
            videoCard.setClickable(true);
        }
    }

    /**
     * Voice, audio and document cards have no thumbnails, so only the content block, empty text,
     * clickability and size text change.
     */
    private void updateVoice(long[] total) {
        List<File> list = WhatsAppJunkManager.getInstance().getVoiceFiles();
        if (list.isEmpty()) {
            AppDebug.log("alex  voice is null");
            voiceContent.setVisibility(View.GONE);
            voiceEmptyText.setVisibility(View.VISIBLE);
            voiceSizeText.setTextColor(getResources().getColor(R.color.c0));
            voiceSizeText.setText(R.string.adf);
            voiceCard.setClickable(false);
        } else {
            voiceContent.setVisibility(View.VISIBLE);
            voiceEmptyText.setVisibility(View.INVISIBLE);
            voiceCard.setClickable(true);
            long totalSize = FileSizeCalculator.getTotalSize(list);
            total[0] += totalSize;
            FileSizeFormatter formatter = new FileSizeFormatter(totalSize);
            setSizeTextColor(voiceSizeText, formatter.value);
            voiceSizeText.setText(formatter.formatted);
        }
    }

    /**
     * Same flow as updateVoice for the audio list; it adds to total[0] only when the list is
     * non-empty.
     */
    private void updateAudio(long[] total) {
        List<File> list = WhatsAppJunkManager.getInstance().getAudioFiles();
        if (list.isEmpty()) {
            audioContent.setVisibility(View.GONE);
            audioEmptyText.setVisibility(View.VISIBLE);
            audioCard.setClickable(false);
            audioSizeText.setTextColor(getResources().getColor(R.color.c0));
            audioSizeText.setText(R.string.adf);
        } else {
            audioContent.setVisibility(View.VISIBLE);
            audioEmptyText.setVisibility(View.INVISIBLE);
            audioCard.setClickable(true);
            long totalSize = FileSizeCalculator.getTotalSize(list);
            total[0] += totalSize;
            FileSizeFormatter formatter = new FileSizeFormatter(totalSize);
            setSizeTextColor(audioSizeText, formatter.value);
            audioSizeText.setText(formatter.formatted);
        }
    }

    /**
     * Same flow as updateVoice for the document list.
     */
    private void updateDocuments(long[] total) {
        List<File> list = WhatsAppJunkManager.getInstance().getDocumentFiles();
        if (list.isEmpty()) {
            documentContent.setVisibility(View.GONE);
            documentEmptyText.setVisibility(View.VISIBLE);
            documentSizeText.setTextColor(getResources().getColor(R.color.c0));
            documentSizeText.setText(R.string.adf);
            documentCard.setClickable(false);
        } else {
            documentContent.setVisibility(View.VISIBLE);
            documentEmptyText.setVisibility(View.INVISIBLE);
            documentCard.setClickable(true);
            long totalSize = FileSizeCalculator.getTotalSize(list);
            total[0] += totalSize;
            FileSizeFormatter formatter = new FileSizeFormatter(totalSize);
            setSizeTextColor(documentSizeText, formatter.value);
            documentSizeText.setText(formatter.formatted);
        }
    }

    /**
     * Called after a scan and again from onResume when the data changed. Each call starts from a
     * fresh zero total, so repeated refreshes do not double count. The header splits the formatted
     * total, putting the number in titleText and the unit in totalSizeText.
     */
    private void updateTotalSize() {
        long[] total = new long[1];
        updateImages(total);
        updateVideo(total);
        updateVoice(total);
        updateAudio(total);
        updateDocuments(total);

        FileSizeFormatter formatter = new FileSizeFormatter(total[0]);
        titleText.setText(formatter.value);
        totalSizeText.setText(formatter.unit);
    }

    /**
     * One listener serves the five cards and the recycle-bin button. A card id picks the category
     * string passed under WHATS_APP_JUNK_TYPE to the detail screen. Cards react only after their
     * update method made them clickable, and the recycle-bin button only after the scan
     * animation's end listener registered it.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, WhatsAppSortDetailActivity.class);
        switch (v.getId()) {
            case R.id.bk9:
                intent.putExtra("WHATS_APP_JUNK_TYPE", "WHATS_APP_JUNK_IMAGE");
                startActivity(intent);
                break;
            case R.id.bkp:
                intent.putExtra("WHATS_APP_JUNK_TYPE", "WHATS_APP_JUNK_VIDEO");
                startActivity(intent);
                break;
            case R.id.bl_:
                intent.putExtra("WHATS_APP_JUNK_TYPE", "WHATS_APP_JUNK_VOICE");
                startActivity(intent);
                break;
            case R.id.bjn:
                intent.putExtra("WHATS_APP_JUNK_TYPE", "WHATS_APP_JUNK_AUDIO");
                startActivity(intent);
                break;
            case R.id.bjy:
                intent.putExtra("WHATS_APP_JUNK_TYPE", "WHATS_APP_JUNK_DOCUMENT");
                startActivity(intent);
                break;
            case R.id.b6w:
                startActivity(new Intent(this, RecycleBinActivity.class));
                break;
            default:
                break;
        }
    }

    private void loadNativeAd() {
        boolean enableWeNative = FeatureToggle.getInstance().isEnabled();
        // Returns before any logging when the feature toggle is off or ads are disabled, so the
        // placement-viewed event is counted only when an ad could be shown.
        if (!enableWeNative || AdManager.getInstance().isAdDisabled()) {
            return;
        }
        EventTracker.logEvent("App_ManyInOne_PlacementViewed", new String[]{
                "Content", "WhatsAppSortScanAndDetail",
        });

        if (nativeAdLoader == null) {
            AdLoaderFactory.preparePlacement("WhatsAppScanAndDetail");
            nativeAdLoader = AdLoaderFactory.createLoader("WhatsAppScanAndDetail");
            nativeAdLoader.load(new NativeAdLoader.AdLoadListener() {
                @Override
                public void onLoadFailed(AdError adError) {
                    // Resetting the loader on failure lets the next onResume try again.
                    nativeAdLoader = null;
                }

                @Override
                public void onAdsLoaded(List<NativeAd> nativeAds) {
                    nativeAdLoader = null;
                    // A null or empty result binds nothing and logs nothing beyond clearing the
                    // loader.
                    if (nativeAds != null && !nativeAds.isEmpty()) {
                        EventTracker.logEvent("App_ManyInOne_Status",
                                new String[]{
                                        "Content", "WhatsAppSortScanAndDetail",
                                        "Action", "Load",
                                        "Result", "Success"
                                });
                        // The callback parameter shadows the field, hence the qualified this.
                        // Every ad is kept for release in onDestroy, but only the first one is
                        // bound into the bjm container.
                        WhatsAppsScanAndDetailActivity.this.nativeAds.addAll(nativeAds);
                        ViewGroup adCover = findViewById(R.id.bjm);
                        NativeAdBinder.bind(nativeAds.get(0), adCover, adListener);
                        EventTracker.logEvent("App_ManyInOne_AdViewed", new String[]{
                                "Content", "WhatsAppSortScanAndDetail",
                        });
                    }
                }
            });
        }
    }
}
