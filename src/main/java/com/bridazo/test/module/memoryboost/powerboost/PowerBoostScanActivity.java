/*
 * Runs a memory scan screen. On creation it takes one of three routes: it forwards to a result
 * screen when PowerBoostProvider reports a recent boost, it opens the details screen when
 * BoostDataManager still holds an unexpired, nonempty scan, or it starts a MemoryCleaner scan.
 * While the scan is running, a scan icon circles a point once the layout has been measured. When
 * the scan finishes, app names and icons are shown one after another while a progress bar and an
 * app counter animate for a time scaled by the app count. The counter's end starts a fade-out that
 * routes on totalSize. The destroyed flag stops late scan callbacks from touching views.
 */
package com.bridazo.test.module.memoryboost.powerboost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.MemoryCleaner;
import com.solvivan.rocketclean.pro.ImageLoader;
import com.solvivan.rocketclean.pro.NotificationHelper;
import com.solvivan.rocketclean.pro.BoostTracker;
import com.solvivan.rocketclean.pro.BoostDataManager;
import com.solvivan.rocketclean.pro.AppInfoProvider2;
import com.solvivan.rocketclean.pro.EventTracker;
import com.solvivan.rocketclean.pro.ScanFilters;
import com.solvivan.rocketclean.pro.MemoryInfo;
import com.solvivan.rocketclean.pro.StatusBarHelper;
import com.tormerio.device.clean.memory.HSAppMemory;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.module.memoryboost.PhoneBoostResultActivity;
import com.bridazo.test.view.CommonScanProgressBar;

import java.util.ArrayList;
import java.util.List;

public class PowerBoostScanActivity extends HSAppCompatActivity {

    /**
     * Moved each frame by startIconPathAnimation so that its centre sits on a point of a small
     * circle.
     */
    private ImageView scanIcon;
    /**
     * The animators are kept in fields so onDestroy can strip their listeners and cancel them.
     */
    private ValueAnimator pathAnimator;
    private ValueAnimator progressAnimator;
    private ValueAnimator countAnimator;
    private AnimatorSet iconAnimatorSet;
    private ValueAnimator fadeOutAnimator;

    /**
     * Set only after a nonempty scan result has been stored, so onStart redirects only when the
     * activity is started again after such a scan.
     */
    private boolean scanStarted = false;
    /**
     * Set in onDestroy and checked by the asynchronous scan callbacks so they return without
     * touching views or starting activities.
     */
    private boolean destroyed = false;
    /**
     * Package names from the last nonempty scan; onStart sends an empty list to the result screen
     * and a nonempty one to the details screen.
     */
    private List<String> scannedPackages = new ArrayList<>();

    /**
     * On KitKat and later the status bar becomes translucent, so the root view is padded at the
     * top by the status bar height to keep content from being drawn beneath it.
     */
    @Override
    protected void applyStatusBarPadding() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            StatusBarHelper.makeTranslucent(this);
            StatusBarHelper.applyStatusBarTint(this, 44);
            final View rootView  = findViewById(R.id.ds);
            rootView.setPadding(0, StatusBarHelper.getStatusBarHeight(this), 0, 0);
        }
    }

    /**
     * Sum of the scanned app sizes, or a random estimate when that sum is 0; fadeOutAndFinish
     * opens the details screen only when this is above 0.
     */
    private long totalSize = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.c1);

        NotificationHelper.cancelNotification("PowerBoost");

        final boolean isToday = PowerBoostProvider.hasBoostedRecently();
        if (isToday) {

            // A recent boost skips the scan entirely; the zero transition makes the hand-off to
            // the result screen instant.
            startActivity(new Intent(this, PowerBoostResultActivity.class));
            overridePendingTransition(0, 0);
            finish();

        } else {

            // Views are set up before either branch, so the icon animation is armed even when
            // openDetails leaves straight away.
            initViews();

            // Reuse the cached scan result while it is still valid
            if (BoostDataManager.getInstance().isExpired() || BoostDataManager.getInstance().getAppMemories().isEmpty()) {

                startScanning();

            } else {

                openDetails();
            }
            NotificationHelper.cancelNotification("MemoryBoost");
        }


    }

    /**
     * Listeners are removed before each cancel because ValueAnimator.cancel also delivers
     * onAnimationEnd, which would otherwise chain the next icon or start fadeOutAndFinish on a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        destroyed = true;
        if (iconAnimatorSet != null) {

            iconAnimatorSet.removeAllListeners();
            iconAnimatorSet.cancel();
        }

        if (pathAnimator != null) {

            pathAnimator.removeAllListeners();
            pathAnimator.cancel();
        }

        if (countAnimator != null) {

            countAnimator.removeAllListeners();
            countAnimator.cancel();
        }

        if (progressAnimator != null) {

            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
        }

        if (fadeOutAnimator != null) {

            fadeOutAnimator.removeAllListeners();
            fadeOutAnimator.cancel();
        }

        BoostTracker.getInstance().setListener(null);
    }

    /**
     * Does nothing until a scan has completed with results; after that, a restart goes to the
     * result screen when scannedPackages is empty and to the details screen otherwise.
     */
    @Override
    protected void onStart() {

        super.onStart();

        if (scanStarted) {

            if (scannedPackages.isEmpty()) {

                startActivity(new Intent(this, PowerBoostResultActivity.class));

            } else {

                openDetails();

            }
        }
    }

    /**
     * Only onFinished and onError act. Per-app progress is ignored, and the screen's progress is
     * animated afterwards from the finished list.
     */
    private void startScanning() {

        MemoryCleaner.getInstance().setFilter(ScanFilters.newFilter(true));
        MemoryCleaner.getInstance().startScan(new MemoryCleaner.CleanCallback() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onProgress(int progress, int totalProgress, HSAppMemory process) {

            }

            @Override
            public void onFinished(List<HSAppMemory> cleanedList, long cleanedMemorySize) {

                if (destroyed) {
                    return;
                }
                onMemoriesScanned(cleanedList);
            }

            @Override
            public void onError(int error, String errorMessage) {

                if (destroyed) {
                    return;
                }
                fadeOutAndFinish();
            }
        });
    }

    /**
     * The back arrow simply finishes. The path animation cannot start here because it reads
     * container sizes that are 0 before layout, so it waits for the first global layout and
     * unregisters itself at once so that it runs only once.
     */
    private void initViews() {

        final Toolbar toolbar = (Toolbar) findViewById(com.facebook.ads.R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.sp));
        toolbar.setNavigationIcon(VectorDrawableCompat.create(getResources(), R.drawable.f8, null));
        setSupportActionBar(toolbar);
        n().m(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        scanIcon = (ImageView) findViewById(R.id.ru);
        final VectorDrawableCompat selfDrawable = VectorDrawableCompat.create(getResources(), R.drawable.j_, null);
        if (selfDrawable != null) {

            selfDrawable.setColorFilter(0xFF95BCF1, PorterDuff.Mode.SRC_ATOP);
            scanIcon.setImageDrawable(selfDrawable);
        }
        // The icon starts partly transparent, at alpha 0.4.
        scanIcon.setAlpha(0.4f);

        final RelativeLayout container = (RelativeLayout) findViewById(R.id.ds);
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                startIconPathAnimation();
            }
        });
    }

    /**
     * Sums the app sizes and collects package names, then runs three animations in parallel: the
     * icon card chain, the progress bar and the app counter. With no apps it marks the boost as
     * done and leaves at once.
     */
    private void onMemoriesScanned(List<HSAppMemory> memories) {

        EventTracker.logEvent("Power_Scan_Start");
        final List<String> pkgNames = new ArrayList<>();
        for (HSAppMemory memory : memories) {

            totalSize += memory.getSize();
            pkgNames.add(memory.getPackageName());
        }

        // Nothing reported: estimate a share (10-19%) of the used memory
        if (totalSize == 0) {

            // Math.random() * 10 truncates to 0–9, so boostRatio is 10–19. For example, with
            // 3,000,000 total, 1,000,000 available and a ratio of 15, the estimate is 2,000,000 *
            // 15 / 100 = 300,000.
            final int boostRatio = (int) (Math.random() * 10) + 10;
            totalSize = (MemoryInfo.getTotalMemory() - MemoryInfo.getAvailableMemory()) * boostRatio / 100L;
        }

        // Safe to call with an empty list, because animateAppIcons returns at once when the index
        // is past the end.
        animateAppIcons(pkgNames, 0);

        final CommonScanProgressBar progressBar = (CommonScanProgressBar) findViewById(R.id.s1);
        progressAnimator = ValueAnimator.ofFloat(0, 100);
        // Allows 640 ms per app, capped at 10 apps, and falls back to 5 apps when none were found.
        // So 3 apps give 1,920 ms, 25 apps give 6,400 ms and 0 apps give 3,200 ms.
        progressAnimator.setDuration(640L * Math.min(10, (memories.size() == 0 ? 5 : memories.size())));
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {

                progressBar.setCurrentProgress((float) animation.getAnimatedValue());
            }
        });
        progressAnimator.start();

        final int totalAppsScanned = memories.size();
        if (totalAppsScanned == 0) {

            // With no apps found, the boost is recorded and a different result screen is opened;
            // no counter runs and nothing is cached.
            PowerBoostProvider.setBoosted(true);
            startActivity(new Intent(this, PhoneBoostResultActivity.class));
            finish();

        } else {

            // Interpolates between integers and truncates toward zero. For example, fraction 0.5
            // from 0 to 7 gives 3.5, which becomes 3, so the shown count reaches the total only at
            // the very end.
            countAnimator = ValueAnimator.ofObject(new TypeEvaluator() {

                @Override
                public Object evaluate(float fraction, Object startValue, Object endValue) {

                    return interpolate(fraction, (Integer) startValue, (Integer) endValue);
                }

                public Integer interpolate(float fraction, Integer startValue, Integer endValue) {

                    final int startInt = startValue;
                    final int endInt = endValue;
                    return (int) (startInt + fraction * (endInt - startInt));
                }
            }, 0, totalAppsScanned);
            // Uses the same formula as the progress bar, so the counter and the bar finish
            // together.
            final long duration = Math.min(10, (memories.size() != 0 ? memories.size() : 5)) * 640L;
            countAnimator.setDuration(duration);

            final TextView view = (TextView) findViewById(R.id.rw);
            final TextView labelText = (TextView) findViewById(R.id.rx);
            countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {

                    final int animatedText = (int) animation.getAnimatedValue();
                    view.setText(animatedText + " ");
                    // One label is used when the count is exactly 1 and another for every other
                    // value, including 0 at the start.
                    if (animatedText == 1) {

                        labelText.setText(getString(R.string.jd));

                    } else {

                        labelText.setText(getString(R.string.je));
                    }
                }
            });

            // The counter's end is the only normal exit from a successful scan.
            countAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {

                    EventTracker.logEvent("Power_Scan_End");
                    fadeOutAndFinish();
                }
            });
            countAnimator.start();

            scanStarted = true;

            // Caching the list and size lets a later onCreate skip scanning while BoostDataManager
            // says the data has not expired.
            BoostDataManager.getInstance().setAppMemories(memories);
            BoostDataManager.getInstance().setTotalSize(totalSize);

            PowerBoostProvider.setLastScanTime(System.currentTimeMillis());

            scannedPackages.clear();
            for (HSAppMemory memory : memories) {

                scannedPackages.add(memory.getPackageName());
            }
        }
    }

    /**
     * Shows the name and icon for the app at index, then fades the card in and out while sliding
     * it right by the difference of two dimensions over 640 ms. The end listener recurses with
     * index + 1. The field always holds the running set, so onDestroy cancels the live one.
     */
    private void animateAppIcons(final List<String> pgkList, final int index) {

        if (pgkList.size() <= index) {
            return;
        }

        final TextView view = (TextView) findViewById(R.id.rs);
        view.setText(AppInfoProvider2.getInstance().getAppName(pgkList.get(index)));

        final ImageView imageView = (ImageView) findViewById(com.facebook.R.id.icon);
        ImageLoader.with(this).load(pgkList.get(index)).into(imageView);
        final LinearLayout cardLayout = (LinearLayout) findViewById(R.id.s0);
        // Keeps the card hidden between loading the new content and the start of the fade-in.
        cardLayout.setAlpha(0);

        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The card is re-anchored to the parent's right edge on every step, and translationX
        // restarts from 0.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cardLayout.setLayoutParams(layoutParams);

        iconAnimatorSet = new AnimatorSet();
        iconAnimatorSet.play(ObjectAnimator.ofFloat(cardLayout, "alpha",
                0.0f, 1.0f, 0.0f))
                .with(ObjectAnimator.ofFloat(cardLayout, "translationX",
                        0, getResources().getDimensionPixelSize(R.dimen.lj) - getResources().getDimensionPixelSize(R.dimen.li)));
        iconAnimatorSet.setDuration(320 * 2);
        iconAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animator) {

                // Show at most the first ten apps
                if (index + 1 < Math.min(10, pgkList.size())) {

                    animateAppIcons(pgkList, index + 1);
                }
            }
        });
        iconAnimatorSet.start();
    }

    /**
     * Uses the same animation for enter and exit, then removes this screen from the back stack.
     */
    private void openDetails() {

        final Intent intent = new Intent(this, PowerBoostDetailsActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.a7, R.anim.a7);
        finish();
    }

    /**
     * Builds a circle centred in the container with a radius of 5% of its height; for example, a
     * 400 px height gives radius 20 and a length of about 125.7. The animator sweeps the distance
     * along that circle from 0 to the full length every 2,400 ms, repeating forever.
     */
    private void startIconPathAnimation() {

        final RelativeLayout container  = (RelativeLayout) findViewById(R.id.rt);
        final float[] point = new float[2];
        final Path iconPath = new Path();
        iconPath.addCircle(container.getWidth() / 2, container.getHeight() / 2, container.getHeight() * 0.05f, Path.Direction.CCW);
        final PathMeasure pathMeasure = new PathMeasure(iconPath, false);
        pathAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        pathAnimator.setDuration(400 * 6).setInterpolator(new LinearInterpolator());
        pathAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pathAnimator.setRepeatMode(ValueAnimator.RESTART);
        pathAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // getPosTan turns the distance into x and y coordinates. Subtracting half the
                // icon's size centres the icon on that point rather than placing its top-left
                // corner there.
                pathMeasure.getPosTan((float) animation.getAnimatedValue(), point, null);
                scanIcon.setX(point[0] - scanIcon.getWidth() / 2);
                scanIcon.setY(point[1] - scanIcon.getHeight() / 2);
            }
        });
        pathAnimator.start();
    }

    /**
     * Fades the scan content, the footer and the progress bar together from 1 to 0 over 400 ms,
     * and only then leaves the screen. This runs both after a finished count and on a scan error.
     */
    private void fadeOutAndFinish() {

        final View contentView = findViewById(R.id.rt);
        final RelativeLayout footerLayout = (RelativeLayout) findViewById(R.id.rz);
        final CommonScanProgressBar progressBar = (CommonScanProgressBar) findViewById(R.id.s1);

        fadeOutAnimator = ValueAnimator.ofFloat(1, 0);
        fadeOutAnimator.setDuration(400);
        fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {

                final float floatAlpha = (float) animation.getAnimatedValue();
                contentView.setAlpha(floatAlpha);
                footerLayout.setAlpha(floatAlpha);
                progressBar.setAlpha(floatAlpha);
            }
        });

        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {

                // A positive size leads to the details screen, which finishes this activity
                // itself. Otherwise the result screen is opened and finish is called here.
                if (totalSize > 0) {

                    openDetails();

                } else {

                    startActivity(new Intent(PowerBoostScanActivity.this, PowerBoostResultActivity.class));
                }
                overridePendingTransition(0, 0);
                finish();
            }
        });
        fadeOutAnimator.start();
    }
}
