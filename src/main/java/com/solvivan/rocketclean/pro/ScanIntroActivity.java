/*
 * Runs a security scan screen. It starts a scan through the shared SecurityScanner, moves an icon
 * around a small circle, ticks an elapsed-time label once a second, and updates a progress bar and
 * a count as items arrive. onCreate relies on setupToolbar having set rootLayout, then registers
 * the scan listener either directly or after a permission dialog. Every listener callback goes
 * through onScanProgress, which counts matching items and, once progress reaches the total, passes
 * them to showResults. showResults stores the findings and the completion time, then opens a
 * result screen after one second. onDestroy detaches the listener, the timer messages and the path
 * animation.
 */
package com.solvivan.rocketclean.pro;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.tormerio.device.clean.security.HSSecurityInfo;
import com.bridazo.test.module.security.SecurityCleanSuccessActivity;
import com.bridazo.test.view.CommonScanProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScanIntroActivity extends ToolbarActivity {

    /**
     * Color of the numeric part built by formatCount. It is switched once to R.color.r8 when the
     * first matching item is found, so every later count uses the new color.
     */
    private int countColor;
    /**
     * Set after the first matching item so that the icon color and scale animations in
     * onScanProgress run only once per screen.
     */
    private boolean animationStarted;

    private SecurityScanner.SecurityScanListener scanListener;
    /**
     * Holds the remote-config module keys whose value is true, and is compared case-insensitively
     * against each scanned item in onScanProgress.
     */
    private List<String> moduleNames = new ArrayList<>();

    /**
     * Number of matching items so far. It is shown in countSwitcher and always equals
     * foundItems.size().
     */
    private int foundCount;
    private List<HSSecurityInfo> foundItems = new ArrayList<>();

    private CommonScanProgressBar progressBar;
    ImageView movingIcon;
    ImageView leftIcon;
    ImageView bottomIcon;

    private TextView timeText;
    private TextView itemNameView;
    private TextSwitcher countSwitcher;
    private TextView countText;

    ValueAnimator pathAnimator;
    ConstraintLayout rootLayout;

    /**
     * Elapsed-time ticker. Each what=1000 message shows arg1 as seconds and schedules a copy
     * carrying arg1+1 one second later. The first message from onCreate carries arg1 0, so the
     * label reads 00:00:00, 00:00:01, and so on. showResults posts its runnables on this same
     * handler, so removeCallbacksAndMessages(null) in onDestroy stops both the ticking and any
     * pending launch.
     */
    @SuppressLint("HandlerLeak")
    private Handler timerHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    Message next = obtainMessage();
                    next.what = 1000;
                    next.arg1 = msg.arg1 + 1;

                    int elapsedTime = msg.arg1;
                    String elapsedTimeString = getString(R.string.an4, formatElapsedTime(elapsedTime));
                    timeText.setText(elapsedTimeString);
                    timerHandler.sendMessageDelayed(next, 1000);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nc);

        // If the config map is missing or a value is not a Boolean, the exception ends the loop
        // and moduleNames keeps whatever was added before it, possibly nothing.
        try {
            Map<String, ?> scanModulesMap = RemoteConfig.getConfigMap("Application", "Modules", "Security", "VirusType");
            for (Map.Entry<String, ?> entry : scanModulesMap.entrySet()) {
                if ((Boolean) entry.getValue()) {
                    moduleNames.add(entry.getKey());
                }
            }
        } catch (Exception e) {
        }

        // Copies the count from ScanTimeStore into ScanStateStore on a background thread so the
        // read does not block onCreate; nothing waits for it to finish.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                int foundCount = ScanTimeStore.getChromeHistoryCount();
                ScanStateStore.setChromeHistoryCount(ScanIntroActivity.this, foundCount);
            }
        }).start();

        // rootLayout is assigned only in setupToolbar, so these lookups depend on that method
        // having already run.
        timeText = rootLayout.findViewById(R.id.bk1);
        itemNameView = rootLayout.findViewById(R.id.bf9);
        countText = rootLayout.findViewById(R.id.bf7);
        movingIcon = findViewById(R.id.d_);
        leftIcon = rootLayout.findViewById(R.id.bf6);
        bottomIcon = rootLayout.findViewById(R.id.bjw);
        progressBar = rootLayout.findViewById(R.id.sq);

        countSwitcher = rootLayout.findViewById(R.id.bjx);
        // Each TextSwitcher child is an end-aligned, medium-weight TextView that starts at "0", so
        // the found count swaps in at the right edge.
        countSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            public final View makeView() {
                FrameLayout.LayoutParams counterParams =
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                counterParams.gravity = Gravity.END;
                TextView progressCountSwitchTextView = new TextView(ScanIntroActivity.this);
                progressCountSwitchTextView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                progressCountSwitchTextView.setTextColor(getResources().getColor(R.color.mf));
                progressCountSwitchTextView.setText("0");
                progressCountSwitchTextView.setLayoutParams(counterParams);
                return progressCountSwitchTextView;
            }
        });

        countColor = getResources().getColor(R.color.ht);
        countText.setText(formatCount(0));

        String elapsedTime = getString(R.string.an4, formatElapsedTime(0));
        timeText.setText(elapsedTime);

        TextView itemNameSmallView = rootLayout.findViewById(R.id.bjy);
        String defaultItemName = getString(R.string.an2, 0);
        // The first character of the formatted string is dropped, so the label shows the text from
        // its second character on.
        itemNameSmallView.setText(defaultItemName.substring(1, defaultItemName.length()));

        Drawable movingDrawable = VectorDrawableCompat.create(getResources(), R.drawable.a7c, null);
        movingDrawable.setColorFilter(getResources().getColor(R.color.pv), PorterDuff.Mode.SRC_ATOP);
        movingIcon.setImageDrawable(movingDrawable);
        Drawable leftDrawable = VectorDrawableCompat.create(getResources(), R.drawable.a6b, null);
        leftDrawable.setColorFilter(getResources().getColor(R.color.p7), PorterDuff.Mode.SRC_ATOP);
        leftIcon.setImageDrawable(leftDrawable);
        Drawable bottomDrawable = VectorDrawableCompat.create(getResources(), R.drawable.a48, null);
        bottomDrawable.setColorFilter(getResources().getColor(R.color.bt), PorterDuff.Mode.SRC_ATOP);
        bottomIcon.setImageDrawable(bottomDrawable);

        // Circle geometry needs the measured size of the rt view, so the animation is set up in
        // the first global layout pass. The listener removes itself there so that later layouts do
        // not start a second animator.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {

                if (Build.VERSION.SDK_INT < 16) {
                    rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                final RelativeLayout progress = rootLayout.findViewById(R.id.rt);
                final float[] currentPosition = new float[2];

                Path path = new Path();
                // The circle is centered in the progress view with a radius of 5% of its height; a
                // view 400 px tall gives a 20 px radius around its center.
                path.addCircle(progress.getWidth() / 2, progress.getHeight() / 2, progress.getHeight() * 0.05f, Path.Direction.CCW);
                final PathMeasure pathMeasure = new PathMeasure(path, false);
                // The animated value is a distance along the circle's outline, from 0 to its full
                // length, so each 2400 ms repeat is exactly one lap at constant speed.
                pathAnimator = ValueAnimator
                        .ofFloat(0, pathMeasure.getLength());
                pathAnimator.setDuration(2400)
                        .setInterpolator(new LinearInterpolator());

                pathAnimator.setRepeatCount(ValueAnimator.INFINITE);
                pathAnimator.setRepeatMode(ValueAnimator.RESTART);

                pathAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (Float) animation.getAnimatedValue();
                        pathMeasure.getPosTan(value, currentPosition, null);
                        // Half the icon's width and height are subtracted so that the icon's
                        // center, not its top-left corner, follows the path.
                        movingIcon.setX(currentPosition[0] - movingIcon.getWidth() / 2);
                        movingIcon.setY(currentPosition[1] - movingIcon.getHeight() / 2);
                    }
                });

                pathAnimator.start();
            }
        });
        // Without permission, the dialog's first runnable starts the scan and its second closes
        // the screen. Either way, the scan listener exists only once registerScanCallback has run.
        if (!PermissionUtils.hasPermission(this)) {
            DialogHelper.getInstance().launchPermissionRequest(new Runnable() {
                @Override
                public final void run() {
                    registerScanCallback();
                }
            }, new Runnable() {
                @Override
                public final void run() {
                    finish();
                }
            }, getString(R.string.aea), getString(R.string.ae_, getString(R.string.a5y)), "FileScan");
        } else {
            registerScanCallback();
        }

        // The elapsed-time ticker starts at once, even while the permission dialog is still
        // showing.
        timerHandler.sendEmptyMessage(1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaching the listener stops scan callbacks from reaching views and handlers of a
        // destroyed activity.
        SecurityScanner.SecurityScannerHolder.getInstance().removeListener(scanListener);

        timerHandler.removeCallbacksAndMessages(null);
        if (pathAnimator != null) {
            pathAnimator.removeAllListeners();
            pathAnimator.cancel();
        }
    }

    @Override
    protected final void setupToolbar() {
        // This is the only place rootLayout is set, and onCreate's view lookups need it.
        rootLayout = findViewById(R.id.b2p);
        // Below API 19 the root layout is drawn with a software layer.
        if (Build.VERSION.SDK_INT < 19) {
            rootLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        Toolbar toolbar = rootLayout.findViewById(R.id.eu);
        toolbar.setTitleTextColor(getResources().getColor(R.color.c7));
        toolbar.setTitle(getString(R.string.q5));
        toolbar.setNavigationIcon(VectorDrawableCompat.create(getResources(), R.drawable.a79, null));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On KitKat and later the status bar is translucent, so the root is padded by the status
        // bar height to keep content below it. clipToPadding(false) still lets children draw into
        // that strip.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtils.setTranslucent(this);
            StatusBarUtils.setStatusBarHeight(this, 44);
            rootLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            rootLayout.setClipToPadding(false);
        }
    }

    private void registerScanCallback() {
        scanListener = new SecurityScanner.SecurityScanListener() {
            // Falls back to 100 if progress arrives before onScanStart supplies the real total.
            int total = 100;

            @Override
            public final void onScanStart(int total) {
                this.total = total;
            }

            @Override
            public final void onScanProgress(int position, HSSecurityInfo info) {
                itemNameView.setText(info.mn);
                ScanIntroActivity.this.onScanProgress(position, this.total, info);
            }

            @Override
            public final void onScanError(int position, String module) {
                // Errors and completion both report progress equal to total, which makes percent
                // exactly 1 so that showResults runs.
                ScanIntroActivity.this.onScanProgress(this.total, this.total, null);
            }

            @Override
            public final void onScanCompleted(List<HSSecurityInfo> threats) {
                ScanIntroActivity.this.onScanProgress(this.total, this.total, null);
            }
        };
        SecurityScanner.SecurityScannerHolder.getInstance().startScan(2, scanListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void onScanProgress(int progress, int total, HSSecurityInfo info) {
        // Fraction of the scan done: item 30 of 120 gives 0.25, which sets the progress bar to 25.
        float percent = (float) progress / total;
        if (info != null) {
            boolean isMalware = false;
            // An item counts only when its c is nonzero and either ScanStateStore reports a deep
            // scan pending or its bv() equals one of moduleNames, ignoring case.
            if (info.c != 0) {
                if (ScanStateStore.isDeepScanPending(ScanIntroActivity.this)) {
                    isMalware = true;
                } else if (moduleNames != null) {
                    for (String moduleName : moduleNames) {
                        if (info.bv().equalsIgnoreCase(moduleName)) {
                            isMalware = true;
                            break;
                        }
                    }
                }
            }

            if (isMalware) {
                foundCount++;
                foundItems.add(info);

                if (!animationStarted) {
                    // The color is changed before any later formatCount call, so the progress
                    // count switches color from this item on.
                    countColor = getResources().getColor(R.color.r8);
                    final ValueAnimator leftIconAnimator =
                            ValueAnimator.ofObject(new ArgbEvaluator(), getResources().getColor(R.color.p7),
                                    getResources().getColor(R.color.p8));
                    leftIconAnimator.setDuration(320);
                    leftIconAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public final void onAnimationUpdate(ValueAnimator animation) {
                            int value = (int) animation.getAnimatedValue();
                            Drawable drawable = VectorDrawableCompat.create(getResources(), R.drawable.a6b, null);
                            drawable.setColorFilter(value, PorterDuff.Mode.SRC_ATOP);
                            leftIcon.setImageDrawable(drawable);
                        }
                    });
                    leftIconAnimator.start();

                    final ImageView topIcon = findViewById(R.id.d_);
                    final ValueAnimator topIconAnimator =
                            ValueAnimator.ofObject(new ArgbEvaluator(), getResources().getColor(R.color.pv),
                                    getResources().getColor(R.color.r8));
                    topIconAnimator.setDuration(320);
                    topIconAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public final void onAnimationUpdate(ValueAnimator animation) {
                            int value = (int) animation.getAnimatedValue();
                            Drawable drawable = VectorDrawableCompat.create(getResources(), R.drawable.a7c, null);
                            drawable.setColorFilter(value, PorterDuff.Mode.SRC_ATOP);
                            topIcon.setImageDrawable(drawable);
                        }
                    });
                    topIconAnimator.start();

                    final ValueAnimator bottomIconAnimator =
                            ValueAnimator.ofObject(new ArgbEvaluator(), getResources().getColor(R.color.bt),
                                    getResources().getColor(R.color.r8));
                    bottomIconAnimator.setDuration(320);
                    bottomIconAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public final void onAnimationUpdate(ValueAnimator animation) {
                            int value = (int) animation.getAnimatedValue();
                            Drawable drawable = VectorDrawableCompat.create(getResources(), R.drawable.a48, null);
                            drawable.setColorFilter(value, PorterDuff.Mode.SRC_ATOP);
                            bottomIcon.setImageDrawable(drawable);
                        }
                    });
                    bottomIconAnimator.start();

                    // The bottom icon grows from zero size to full size with an overshoot, in step
                    // with the 320 ms color fades.
                    ObjectAnimator bottomXAnimator = ObjectAnimator.ofFloat(bottomIcon, "scaleX", 0f, 1f);
                    ObjectAnimator bottomYAnimator = ObjectAnimator.ofFloat(bottomIcon, "scaleY", 0f, 1f);
                    AnimatorSet bottomAnimatorSet = new AnimatorSet();
                    bottomAnimatorSet.setDuration(320);
                    bottomAnimatorSet.setInterpolator(new OvershootInterpolator());
                    bottomAnimatorSet.playTogether(bottomXAnimator, bottomYAnimator);
                    bottomAnimatorSet.start();

                    animationStarted = true;
                }

                countSwitcher.setText(String.valueOf(foundCount));
            }
        }
        // countText shows the progress position, not the found count; the found count lives in
        // countSwitcher.
        countText.setText(formatCount(progress));
        progressBar.setCurrentProgress(percent * 100);

        // The exact float comparison holds only when progress equals total, as in the error and
        // completion callbacks or on a final progress item. That call is what triggers
        // showResults.
        if (percent == 1) {
            showResults(foundItems);
        }
    }

    /**
     * Replaces the holder's ignoredThreats with this scan's findings and marks the scan completed.
     * After 1 s it opens FileScanActivity if anything was found now or in stored counts, otherwise
     * SecurityCleanSuccessActivity. The isFinishing check skips the launch if the screen is already
     * closing.
     */
    private void showResults(List<HSSecurityInfo> infoList) {

        final ScanResultHolder resultHolder = ScanResultHolder.getInstance();

        // Clearing first means the holder keeps only this scan's findings, not those left over
        // from earlier scans.
        resultHolder.clearIgnoredThreats();

        for (HSSecurityInfo info : infoList) {
            resultHolder.ignoredThreats.add(info);
        }

        ScanStateStore.setScanCompleted(this, true);
        // This is the same preference and key that ExternalFileScanNotifier.checkCondition reads,
        // so finishing a scan here restarts its two-day reminder window.
        PreferenceStore.getInstance(this, "optimizer_file_scan").putLong("PREF_KEY_LAST_SCAN_TIME_MILLIS", System.currentTimeMillis());

        // The FileScanActivity path is taken when this scan found items or when the stored threat
        // and virus counts sum above zero; 0 found with stored counts 1 and 0 still goes there.
        if (infoList.size() > 0 || ScanStateStore.getThreatIssueCount(this) + ScanStateStore.getVirusIssueCount(this) > 0) {
            timerHandler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (!isFinishing()) {
                        Intent intent = new Intent(ScanIntroActivity.this, FileScanActivity.class);
                        intent.putExtra("EXTRA_KEY_VIRUS_TYPE", 1);
                        // The first-scan flag is the negation of hasScannedBefore, read at launch
                        // time, one second after the scan was marked completed.
                        intent.putExtra("EXTRA_KEY_IS_FIRST_SCAN", !ScanStateStore.hasScannedBefore(ScanIntroActivity.this));
                        startActivity(intent);
                        overridePendingTransition(R.anim.a7, R.anim.a7);
                        finish();
                    }
                }
            }, 1000);
        } else {
            timerHandler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (!isFinishing()) {
                        Intent intent = new Intent(ScanIntroActivity.this, SecurityCleanSuccessActivity.class);
                        intent.putExtra("EXTRA_KEY_VIRUS_TYPE", 1);
                        startActivity(intent);
                        overridePendingTransition(R.anim.a7, R.anim.a7);
                        finish();
                    }
                }
            }, 1000);
        }
    }

    /**
     * Splits seconds into zero-padded hours, minutes and seconds. For example, 3725 gives 1 hour,
     * 2 minutes and 5 seconds, so "01:02:05". A count of 100 hours or more prints three hour
     * digits.
     */
    private static String formatElapsedTime(int totalSeconds) {
        int interval = 3600;
        long hours = totalSeconds / interval;
        long minutes = (totalSeconds - hours * interval) / 60;
        long seconds = (totalSeconds - interval * hours - 60 * minutes) / 1;

        return ((hours < 10 ? "0" + hours : String.valueOf(hours)) + ":"
                + (minutes < 10 ? "0" + minutes : String.valueOf(minutes)) + ":"
                + (seconds < 10 ? "0" + seconds : String.valueOf(seconds)));
    }

    /**
     * Font sizes shrink by digit count so that large numbers still fit: 999 uses 38.4 dp with a
     * 19.2 dp suffix, 1500 uses 33.6 dp with 16.8 dp, and one million or more uses 19.2 dp with
     * 9.6 dp. The suffix is always half the size of the number.
     */
    private SpannableStringBuilder formatCount(int number) {
        float countTextSizeDP, suffixTextSizeDP;
        if (number < 1000) {
            countTextSizeDP = 38.4f;
            suffixTextSizeDP = 19.2f;
        } else if (number < 10000) {
            countTextSizeDP = 33.6f;
            suffixTextSizeDP = 16.8f;
        } else if (number < 100000) {
            countTextSizeDP = 28.800001f;
            suffixTextSizeDP = 14.400001f;
        } else if (number < 1000000) {
            countTextSizeDP = 24.0f;
            suffixTextSizeDP = 12.0f;
        } else {
            countTextSizeDP = 19.2f;
            suffixTextSizeDP = 9.6f;
        }
        SpannableString countString = new SpannableString(String.valueOf(number));
        countString.setSpan(new AbsoluteSizeSpan(DimenUtils.dpToPx(countTextSizeDP)), 0, countString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        countString.setSpan(new ForegroundColorSpan(countColor), 0, countString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The suffix is cut from fullText at the digit count, which assumes the formatted text
        // begins with exactly the digits of number; a resource that puts anything before the
        // number would split it in the wrong place.
        String fullText = getString(R.string.aeb, number);
        SpannableString suffixString =
                new SpannableString(fullText.substring(countString.length(), fullText.length()));
        suffixString.setSpan(
                new AbsoluteSizeSpan(DimenUtils.dpToPx(suffixTextSizeDP)),
                0,
                suffixString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder formattedCount = new SpannableStringBuilder();
        formattedCount.append(countString).append(suffixString);
        return formattedCount;
    }

}
