/*
 * Runs a memory-scan screen that either jumps straight to a later screen or scans installed apps
 * and plays a scanning animation before moving on. onCreate first checks whether a clean is
 * already valid for this session, then sets up the toolbar and an icon that circles the container
 * endlessly, and either reuses a recent non-empty scan or starts a new scan through the scanner
 * singleton. On success the callback sums app sizes, drives a progress bar, a count-up and
 * one-by-one app icons, stores results in PowerBoostManager, then fades out and opens the summary
 * or result screen. onStart repeats that routing once scanStarted is set, and onDestroy stops
 * every stored animator and sets destroyed so late scanner callbacks return early.
 */
package com.solvivan.rocketclean.pro;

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

import com.tormerio.device.clean.memory.HSAppMemory;
import com.bridazo.test.view.CommonScanProgressBar;

import java.util.ArrayList;
import java.util.List;

public class PowerScanActivity extends BaseActivity {
    /**
     * Holds only the set for the app currently shown; each step of animateAppIcons replaces it, so
     * onDestroy can stop just the running step.
     */
    private AnimatorSet iconAnimatorSet;

    ImageView iconView;
    ValueAnimator pathAnimator;
    ValueAnimator countAnimator;
    ValueAnimator progressAnimator;
    ValueAnimator fadeOutAnimator;

    /**
     * Sum of getSize over the scanned apps, or an estimate when that sum is zero; it is added to
     * with +=, never reset, and decides between the summary and result screens after the fade-out.
     */
    long totalSize = 0;
    /**
     * Filled with every scanned package name only when the scan found apps to count; onStart uses
     * its emptiness to pick the next screen.
     */
    List<String> packageNames = new ArrayList<>();
    /**
     * Becomes true only in onSucceeded when the count animation starts, so onStart redirects only
     * when it runs after that point.
     */
    boolean scanStarted = false;
    /**
     * Set at the end of onDestroy; both scanner callbacks check it so a result arriving after
     * destruction does not touch views or start screens.
     */
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c1);
        DonePageHelper.showDonePage();

        // A clean already valid in this session skips scanning: the result screen opens with no
        // transition animation and this activity finishes.
        if (PowerBoostProvider.isCleanValidInCurrentSession()) {
            startActivity(new Intent(this, PowerBoostResultActivity.class));
            overridePendingTransition(0, 0);
            finish();

        } else {
            final Toolbar toolbar = (Toolbar) findViewById(R.id.eu);
            toolbar.setTitle(getResources().getString(R.string.sp));
            toolbar.setNavigationIcon(VectorDrawableCompat.create(getResources(), R.drawable.f8, null));
            initToolbar(toolbar);
            getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View v) {
                    finish();
                }
            });

            iconView = (ImageView) findViewById(R.id.ru);

            VectorDrawableCompat drawable = VectorDrawableCompat.create(getResources(), R.drawable.j_, null);
            if (drawable != null) {
                // SRC_ATOP tints only the drawn pixels of the vector; the null check covers a
                // drawable that failed to inflate, and the icon is then dimmed to 40% alpha.
                drawable.setColorFilter(0xFF95BCF1, PorterDuff.Mode.SRC_ATOP);
                iconView.setImageDrawable(drawable);
            }
            iconView.setAlpha(0.4f);
            final RelativeLayout layout = (RelativeLayout) findViewById(R.id.ds);
            // Container sizes are zero before the first layout, so the circle is built here; the
            // listener removes itself first so the path and animator are created only once.
            layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    final RelativeLayout circleContainer = (RelativeLayout) findViewById(R.id.rt);

                    // Move the icon endlessly along a small circle in the middle of the container
                    final float[] pos = new float[2];
                    final Path path = new Path();
                    // The circle is centred in the container with a radius of 5% of its height;
                    // for a 600 by 400 px container that is centre (300, 200) and radius 20 px.
                    path.addCircle(circleContainer.getWidth() / 2, circleContainer.getHeight() / 2, circleContainer.getHeight() * 0.05f, Path.Direction.CCW);
                    final PathMeasure measure = new PathMeasure(path, false);
                    // Animates a distance along the circle from 0 to its full length, one linear
                    // lap every 2400 ms, restarting forever until onDestroy cancels it.
                    pathAnimator = ValueAnimator.ofFloat(0, measure.getLength());
                    pathAnimator.setDuration(2400).setInterpolator(new LinearInterpolator());
                    pathAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    pathAnimator.setRepeatMode(ValueAnimator.RESTART);
                    pathAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public final void onAnimationUpdate(final ValueAnimator animation) {
                            final float distance = (float) animation.getAnimatedValue();
                            // getPosTan writes the point at that distance into pos; subtracting
                            // half the icon size puts the icon's centre, not its corner, on the
                            // circle.
                            measure.getPosTan(distance, pos, null);
                            iconView.setX(pos[0] - iconView.getWidth() / 2);
                            iconView.setY(pos[1] - iconView.getHeight() / 2);
                        }
                    });
                    pathAnimator.start();
                }
            });

            // A scan that has not expired and still has app results is reused, opening the summary
            // directly without a new scan.
            if (!PowerBoostManager.getInstance().isScanExpired() && !PowerBoostManager.getInstance().getAppMemories().isEmpty()) {
                openSummaryActivity();

            } else {
                MemoryScanner.CleanManagerHolder.getInstance().setScanFilter(CleanRequestBuilder.build(true));
                MemoryScanner.CleanManagerHolder.getInstance().startScan(true, new MemoryScanner.CleanCallback() {
                    @Override
                    public void onSucceeded(final List<HSAppMemory> appMemories, long scanTime) {
                        // The scan finishes asynchronously and may arrive after the activity is
                        // gone; returning here avoids animating detached views.
                        if (destroyed) {
                            return;
                        }
                        Analytics.logEvent("Power_Scan_Start");

                        List<String> packages = new ArrayList<>();
                        for (HSAppMemory memory : appMemories) {
                            totalSize += memory.getSize();
                            packages.add(memory.getPackageName());
                        }

                        // Nothing reported: estimate 10-19% of the memory in use
                        if (totalSize == 0) {
                            // Math.random() * 10 lies in [0, 10), so the cast gives 0 to 9 and
                            // percent is 10 to 19; with 4000 total and 1500 available, used is
                            // 2500 and a percent of 12 gives 300, multiplied before dividing to
                            // keep precision.
                            int percent = (int) (Math.random() * 10) + 10;
                            totalSize = (MemoryInfo.getTotalMemory() - MemoryInfo.getAvailableMemory()) * percent / 100;
                        }

                        // Starts the per-app icon sequence at the first package; an empty list
                        // makes animateAppIcons do nothing.
                        animateAppIcons(packages, 0);

                        final CommonScanProgressBar bar = (CommonScanProgressBar) findViewById(R.id.s1);
                        progressAnimator = ValueAnimator.ofFloat(0, 100);
                        // 640 ms per app for at most 10 apps, with 5 assumed when none were found:
                        // 3 apps gives 1920 ms, 25 apps 6400 ms, 0 apps 3200 ms, matching the 640
                        // ms each icon step takes.
                        progressAnimator.setDuration(640 * Math.min(10, appMemories.size() == 0 ? 5 : appMemories.size()));
                        progressAnimator.setInterpolator(new LinearInterpolator());
                        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                bar.setCurrentProgress((float) valueAnimator.getAnimatedValue());
                            }
                        });
                        progressAnimator.start();

                        int size = 0;
                        // With the remote flag on (the default) every scanned app counts;
                        // otherwise only apps the MemoryFilter does not filter are counted.
                        if (RemoteConfig.getBoolean("topic-6z25vcp9k", "with_details_page", true)) {
                            size = appMemories.size();
                        } else {
                            MemoryFilter filter = new MemoryFilter();
                            for (HSAppMemory memory: appMemories) {
                                if (!filter.isFiltered(memory)) {
                                    size++;
                                }
                            }
                        }
                        // Nothing to show: the clean is marked valid for the session and the boost
                        // animation opens instead, leaving scanStarted false and the manager's
                        // stored results untouched.
                        if (size == 0) {
                            PowerBoostProvider.setCleanValidInCurrentSession(true);
                            PowerScanActivity.this.startActivity(new Intent(PowerScanActivity.this, BoostAnimationActivity.class));
                            PowerScanActivity.this.finish();

                        } else {
                            // Interpolates between two ints and truncates, so counting 0 to 7 at
                            // fraction 0.5 shows 3.
                            countAnimator = ValueAnimator.ofObject(new TypeEvaluator() {
                                @Override
                                public final Object evaluate(float fraction, Object startValue, Object endValue) {
                                    int start = (int) startValue;
                                    int end = (int) endValue;

                                    return (int) (start + fraction * (end - start));
                                }
                            }, 0, size);
                            // Uses the same formula as the progress bar, so the count reaches its
                            // final value as the bar reaches 100.
                            countAnimator.setDuration(Math.min(10, appMemories.size() == 0 ? 5 : appMemories.size()) * 640);

                            final TextView count = (TextView) findViewById(R.id.rw);
                            final TextView text = (TextView) findViewById(R.id.rx);
                            countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    int value = (int) animation.getAnimatedValue();
                                    count.setText(value + " ");
                                    // Only a value of exactly 1 takes the singular label; 0 and
                                    // every other value use the plural one.
                                    if (value == 1) {
                                        text.setText(getString(R.string.jd));
                                    } else {
                                        text.setText(getString(R.string.je));
                                    }
                                }
                            });
                            // When counting ends, the circle, info area and progress bar fade from
                            // 1 to 0 over 400 ms before the next screen opens.
                            countAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    Analytics.logEvent("Power_Scan_End");
                                    final View circleContainer = (View) findViewById(R.id.rt);
                                    final RelativeLayout infoContainer = (RelativeLayout) findViewById(R.id.rz);
                                    final CommonScanProgressBar bar = (CommonScanProgressBar) findViewById(R.id.s1);
                                    fadeOutAnimator = ValueAnimator.ofFloat(1, 0);
                                    fadeOutAnimator.setDuration(400);
                                    fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public final void onAnimationUpdate(final ValueAnimator animation) {
                                            float value = (float) animation.getAnimatedValue();
                                            circleContainer.setAlpha(value);
                                            infoContainer.setAlpha(value);
                                            bar.setAlpha(value);
                                        }
                                    });
                                    fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            // A positive total opens the summary, which finishes
                                            // itself; a total still zero, possible only if the
                                            // estimate also came to zero, opens the result screen.
                                            if (totalSize > 0) {
                                                openSummaryActivity();

                                            } else {
                                                PowerScanActivity.this.startActivity(new Intent(PowerScanActivity.this, PowerBoostResultActivity.class));
                                            }
                                            overridePendingTransition(0, 0);
                                            finish();
                                        }
                                    });
                                    fadeOutAnimator.start();
                                }
                            });
                            countAnimator.start();

                            // Saved only when there is something to count; clear before addAll
                            // replaces earlier results in the shared manager rather than appending
                            // to them.
                            scanStarted = true;
                            PowerBoostManager.getInstance().appMemories.clear();
                            PowerBoostManager.getInstance().appMemories.addAll(appMemories);
                            PowerBoostManager.getInstance().totalMemorySize = totalSize;
                            PowerBoostProvider.setScanFinishTime(System.currentTimeMillis());

                            // Holds the full unfiltered list, even when the count above used
                            // filtered apps.
                            packageNames.clear();
                            for (HSAppMemory memory : appMemories) {
                                packageNames.add(memory.getPackageName());
                            }
                        }
                    }

                    @Override
                    public void onProgress(int index, int total, HSAppMemory appMemory) {

                    }

                    @Override
                    public void onFailed(int error, String extra) {
                        // Same guard as onSucceeded, since a failure can also arrive after
                        // onDestroy.
                        if (destroyed) {
                            return;
                        }
                        // totalSize is only changed in onSucceeded. A failure that arrives
                        // without a completed scan therefore leads to the result screen.
                        fadeOutAnimator = ValueAnimator.ofFloat(1, 0);
                        fadeOutAnimator.setDuration(400);
                        // The fade and routing below match the end of the successful path, so a
                        // failure still leaves the screen the same way.
                        final View circleContainer = (View) findViewById(R.id.rt);
                        final RelativeLayout infoContainer = (RelativeLayout) findViewById(R.id.rz);
                        final CommonScanProgressBar bar = (CommonScanProgressBar) findViewById(R.id.s1);
                        fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public final void onAnimationUpdate(final ValueAnimator animation) {
                                float value = (float) animation.getAnimatedValue();
                                circleContainer.setAlpha(value);
                                infoContainer.setAlpha(value);
                                bar.setAlpha(value);
                            }
                        });
                        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (totalSize > 0) {
                                    openSummaryActivity();

                                } else {
                                    PowerScanActivity.this.startActivity(new Intent(PowerScanActivity.this, PowerBoostResultActivity.class));
                                }
                                overridePendingTransition(0, 0);
                                finish();
                            }
                        });
                        fadeOutAnimator.start();
                    }
                });
            }
            // Runs only on the scanning path, after the scan or reuse has been started.
            DonePageHelper.showDonePage();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only after a scan that found apps; a non-empty package list leads to the summary, an
        // empty one to the result screen.
        if (scanStarted) {
            if (packageNames.isEmpty()) {
                startActivity(new Intent(this, PowerBoostResultActivity.class));

            } else {
                openSummaryActivity();
            }
        }
    }

    /**
     * Shows one app's name and icon, fades the row in and out while sliding it, then calls itself
     * for the next index from the end listener, so steps run strictly one after another.
     */
    final void animateAppIcons(final List<String> packages, final int index) {
        if (packages.size() > index) {
            final TextView textView = (TextView) findViewById(R.id.rs);
            String packageName = packages.get(index);
            textView.setText(AppNames.AppNameProvider.getInstance().getAppName(packageName));
            ImageLoader2.with(this).load(packageName).into((ImageView) findViewById(R.id.cc));

            final LinearLayout iconContainer = (LinearLayout) findViewById(R.id.s0);
            // Alpha and layout params are reset each step so every app starts invisible and
            // right-aligned before sliding by the difference of two dimensions.
            iconContainer.setAlpha(0f);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            iconContainer.setLayoutParams(params);
            iconAnimatorSet = new AnimatorSet();
            // Alpha goes 0 to 1 to 0 across the 640 ms, so each app appears and disappears within
            // its own step.
            iconAnimatorSet.play(ObjectAnimator.ofFloat(iconContainer, "alpha", 0f, 1f, 0f))
                    .with(ObjectAnimator.ofFloat(iconContainer, "translationX", 0f, getResources().getDimensionPixelSize(R.dimen.lj)
                            - getResources().getDimensionPixelSize(R.dimen.li)));
            iconAnimatorSet.setDuration(640);
            // Show at most the first 10 apps, one after another
            iconAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    // Stops at the smaller of 10 and the list size: 3 packages show indexes 0 to
                    // 2, 25 packages stop after index 9.
                    if (index + 1 < Math.min(10, packages.size())) {
                        animateAppIcons(packages, index + 1);
                    }
                }
            });
            iconAnimatorSet.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
        // would otherwise start the next icon or open another screen from a destroyed activity.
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
        // Clears the load callback so AppMemoryLoader no longer calls back into this activity.
        AppMemoryLoader.getInstance().setLoadCallback(null);
        // Set after the animators are stopped; any scanner callback arriving later returns at its
        // destroyed check.
        destroyed = true;
    }

    @Override
    protected final void initToolbar() {
        // From KitKat on, the status bar is made translucent and coloured, and the root is padded
        // by its height so content starts below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtils.setTranslucent(this);
            StatusBarUtils.setStatusBarColor(this, 0x2C);
            findViewById(R.id.ds).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }
    }

    /**
     * Opens the summary with the same animation for enter and exit, then finishes; called from
     * reuse, success and onStart paths alike.
     */
    final void openSummaryActivity() {
        startActivity(new Intent(PowerScanActivity.this, ScanSummaryActivity.class));
        overridePendingTransition(R.anim.a7, R.anim.a7);
        finish();
    }
}
