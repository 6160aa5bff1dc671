/*
 * Runs a file-scan progress screen. It subscribes to the shared FileScanner singleton and turns
 * each progress callback into a scanned-item count, a progress-bar value and a running threat
 * tally. When the scan reaches 100%, it hands the collected threats to a follow-up screen. The
 * first threat found triggers a one-time set of colour and scale animations. One Handler both
 * ticks an elapsed-time label every second and delays the final navigation by one second.
 * onDestroy clears that Handler, detaches the listener and cancels the orbiting icon animation.
 */
package com.bridazo.test.module.filescan;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.ConfigValues;
import com.solvivan.rocketclean.pro.FileScanner;
import com.solvivan.rocketclean.pro.ScanCountUtils;
import com.solvivan.rocketclean.pro.ScanResultStore;
import com.solvivan.rocketclean.pro.PermissionDialog;
import com.solvivan.rocketclean.pro.DensityUtils;
import com.solvivan.rocketclean.pro.PermissionUtils;
import com.solvivan.rocketclean.pro.StatusBarHelper;
import com.tormerio.device.clean.security.HSSecurityInfo;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.module.security.SecurityCleanSuccessActivity;
import com.bridazo.test.module.security.SecurityProvider;
import com.bridazo.test.module.security.scanresult.ScanResultActivity;
import com.bridazo.test.view.CommonScanProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * rootLayout is assigned only in initToolbar, and initViews and startOrbitAnimation look up every
 * other view through it.
 */
public class FileScanActivity extends HSAppCompatActivity {
    private ConstraintLayout rootLayout;
    private TextView timeText;
    private TextView currentPathText;
    private TextView countText;
    private ImageView scanIcon;
    private ImageView resultIcon;
    private ImageView shieldIcon;
    private CommonScanProgressBar progressBar;
    private TextSwitcher threatCountSwitcher;

    private FileScanner.ScanListener scanListener;
    /**
     * Filled in onCreate with the config keys whose value is true. If reading the config throws,
     * the list keeps whatever was added before the failure, possibly nothing.
     */
    private List<String> enabledVirusTypes = new ArrayList<>();
    /**
     * Colour of the scanned-count number built by buildCountText. It is swapped once by
     * resetHighlightColor, so only counts built after the first threat use the new colour.
     */
    private int highlightColor;

    /**
     * Guards startFoundAnimations so the colour and shield animations run only on the first
     * threat, not once per threat.
     */
    private boolean resultsStarted;
    private ValueAnimator orbitAnimator;

    /**
     * threatCount and foundInfos grow together, once per item that isThreat accepts. foundInfos is
     * the list handed to navigateToResult.
     */
    private int threatCount;
    private List<HSSecurityInfo> foundInfos = new ArrayList<>();

    // Moves the scan icon along a small circle inside the target layout.
    private void startOrbitAnimation() {
        RelativeLayout target = (RelativeLayout) rootLayout.findViewById(R.id.rt);
        final float[] pos = new float[2];
        Path path = new Path();
        // Circle centred in the target with a radius of 5% of its height. For a 400x300 target the
        // centre is (200,150), the radius is 15 and the path is about 94.2 px long.
        path.addCircle(target.getWidth() / 2, target.getHeight() / 2, target.getHeight() * 0.05f, Path.Direction.CCW);
        final PathMeasure measure = new PathMeasure(path, false);

        // Animates the distance along the path, so one linear 2400 ms cycle makes one full lap and
        // then restarts.
        orbitAnimator = ValueAnimator.ofFloat(0f, measure.getLength());
        orbitAnimator.setDuration(2400).setInterpolator(new LinearInterpolator());
        orbitAnimator.setRepeatCount(ValueAnimator.INFINITE);
        orbitAnimator.setRepeatMode(ValueAnimator.RESTART);
        orbitAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator p1) {
                float value = (Float) p1.getAnimatedValue();
                measure.getPosTan(value, pos, null);
                // getPosTan fills pos with the point at that distance. Subtracting half the icon
                // size centres the icon on the point rather than placing its top-left corner
                // there.
                scanIcon.setX(pos[0] - scanIcon.getWidth() / 2);
                scanIcon.setY(pos[1] - scanIcon.getHeight() / 2);
            }
        });
        orbitAnimator.start();
    }

    private void initViews() {
        timeText = (TextView) rootLayout.findViewById(R.id.bhi);
        currentPathText = (TextView) rootLayout.findViewById(R.id.bda);
        countText = (TextView) rootLayout.findViewById(R.id.bd9);
        scanIcon = (ImageView) findViewById(com.facebook.R.id.search_mag_icon);
        resultIcon = (ImageView) rootLayout.findViewById(R.id.bd8);
        shieldIcon = (ImageView) rootLayout.findViewById(R.id.bhf);
        progressBar = (CommonScanProgressBar) rootLayout.findViewById(R.id.sq);
        threatCountSwitcher = (TextSwitcher) rootLayout.findViewById(R.id.bhg);
        // Every TextView the switcher swaps in is built here, right-aligned and starting at "0",
        // so each threat-count change shows in the same style.
        threatCountSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.END;
                TextView textView = new TextView(FileScanActivity.this);
                textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                textView.setTextColor(getResources().getColor(R.color.mf));
                textView.setText("0");
                textView.setLayoutParams(lp);
                return textView;
            }
        });

        highlightColor = getResources().getColor(R.color.ht);
        countText.setText(buildCountText(0));
        timeText.setText(getString(R.string.akb, formatTime(0)));
        TextView level = (TextView) rootLayout.findViewById(R.id.bhh);
        String descText = getString(R.string.aka, 0);
        // Shows the formatted string without its first character.
        level.setText(descText.substring(1, descText.length()));

        Drawable iconDrawable = VectorDrawableCompat.create(getResources(), R.drawable.a7k, null);
        iconDrawable.setColorFilter(getResources().getColor(R.color.po), PorterDuff.Mode.SRC_ATOP);
        scanIcon.setImageDrawable(iconDrawable);

        Drawable drawable = VectorDrawableCompat.create(getResources(), R.drawable.a6a, null);
        drawable.setColorFilter(getResources().getColor(R.color.p6), PorterDuff.Mode.SRC_ATOP);
        resultIcon.setImageDrawable(drawable);

        Drawable shieldDrawable = VectorDrawableCompat.create(getResources(), R.drawable.a4f, null);
        shieldDrawable.setColorFilter(getResources().getColor(R.color.bt), PorterDuff.Mode.SRC_ATOP);
        shieldIcon.setImageDrawable(shieldDrawable);

        // The orbit path is built from the target's measured size, which is zero before layout.
        // The listener therefore waits for the first layout pass and removes itself, so the
        // animation starts only once.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from Jelly Bean on, so older releases
                // use the older removal method.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                startOrbitAnimation();
            }
        });
    }

    /**
     * Fades the result icon from one colour to another over 320 ms. It builds a fresh tinted
     * drawable on every frame.
     */
    private void animateResultIconColor() {
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
                getResources().getColor(R.color.p6),
                getResources().getColor(R.color.p7));
        valueAnimator.setDuration(320);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int color = (Integer) animation.getAnimatedValue();
                Drawable drawable = VectorDrawableCompat.create(getResources(), R.drawable.a6a, null);
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                resultIcon.setImageDrawable(drawable);
            }
        });
        valueAnimator.start();
    }

    private void resetHighlightColor() {
        highlightColor = getResources().getColor(R.color.r9);
    }

    /**
     * Splits seconds into zero-padded hours, minutes and seconds. For example, 3725 gives 1 h, 2
     * min and 5 s, shown as "01:02:05". A value of 100 hours or more prints three hour digits.
     */
    private String formatTime(int seconds) {
        long hs = seconds / 3600;
        long ms = (seconds - hs * 3600) / 60;
        long ss = (seconds - hs * 3600 - ms * 60) / 1;
        StringBuilder timer = new StringBuilder();
        timer.append(hs < 10 ? "0" + hs : hs + "").append(":")
                .append(ms < 10 ? "0" + ms : ms + "").append(":")
                .append(ss < 10 ? "0" + ss : ss + "");
        return timer.toString();
    }

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_UPDATE:
                    Message msg1 = obtainMessage();
                    msg1.what = TIME_UPDATE;
                    msg1.arg1 = msg.arg1 + 1;
                    String time = getString(R.string.akb, formatTime(msg.arg1));
                    timeText.setText(time);
                    uiHandler.sendMessageDelayed(msg1, 1000);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Called for every scanner callback. progress/total gives the fraction done, for example 50 of
     * 200 gives 0.25 and a bar value of 25. Failure and success callbacks pass total for both
     * values, giving exactly 1.
     */
    private void onScanProgress(int progress, int total, HSSecurityInfo info) {
        float percent = (float) progress / total;
        // A null info means a terminal callback with nothing to classify.
        if (info != null && isThreat(info)) {
            threatCount++;

            foundInfos.add(info);

            if (!resultsStarted) {
                startFoundAnimations();
                resultsStarted = true;
            }

            threatCountSwitcher.setText(String.valueOf(threatCount));
        }

        countText.setText(buildCountText(progress));
        progressBar.setCurrentProgress(100 * percent);

        // Reaching exactly 100% hands over the collected threats. The actual screen change is
        // posted one second later.
        if (percent == 1) {
            navigateToResult(foundInfos);
        }
    }

    /**
     * Replaces the contents of the shared ScanResultStore with this scan's threats and marks the
     * file scan as done.
     */
    private void navigateToResult(List<HSSecurityInfo> results) {
        ScanResultStore store = ScanResultStore.getInstance();
        store.clear();
        for (HSSecurityInfo info : results) {
            store.add(info);
        }
        SecurityProvider.setFileScanned(this, true);
        // The success screen is chosen only when this scan found nothing and the stored app and
        // file threat counts add up to zero or less. Any leftover threat from either source leads
        // to the result screen instead.
        if (results.size() <= 0 && SecurityProvider.getAppThreatCount(this) + SecurityProvider.getFileThreatCount(this) <= 0) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The one-second delay means the activity may already be closing. The check
                    // stops a second screen from being started from a finishing activity.
                    if (!isFinishing()) {
                        Intent intent = new Intent(FileScanActivity.this, SecurityCleanSuccessActivity.class);
                        intent.putExtra("EXTRA_KEY_VIRUS_TYPE", 1);
                        startActivity(intent);
                        overridePendingTransition(R.anim.a7, R.anim.a7);
                        finish();
                    }
                }
            }, 1000);
        } else {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        Intent intent = new Intent(FileScanActivity.this, ScanResultActivity.class);
                        intent.putExtra("EXTRA_KEY_VIRUS_TYPE", 1);
                        // The first-scan flag is the inverse of SecurityProvider.hasScanned at the
                        // moment of navigation.
                        intent.putExtra("EXTRA_KEY_IS_FIRST_SCAN", !SecurityProvider.hasScanned(FileScanActivity.this));
                        startActivity(intent);
                        overridePendingTransition(R.anim.a7, R.anim.a7);
                        finish();
                    }
                }
            }, 1000);
        }
    }

    // A non-safe item counts when all virus types are enabled or its type is among the enabled ones.
    private boolean isThreat(HSSecurityInfo info) {
        // A danger level of 0 is treated as safe and never counted, whatever its type.
        int dangerLevel = info.getDangerLevel();
        if (dangerLevel == 0) {
            return false;
        }
        if (SecurityProvider.isAllVirusTypesEnabled(this)) {
            return true;
        }
        // The comparison ignores case, so a config key in different letter case than the item's
        // virus type still matches.
        if (enabledVirusTypes != null) {
            for (String type : enabledVirusTypes) {
                if (info.getVirusType().equalsIgnoreCase(type)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Shrinks both text parts as the count gains digits. Scales are 0.8 below 1000 (38.4/19.2 dp),
     * 0.7 below 10,000, 0.6 below 100,000, 0.5 below 1,000,000 and 0.4 from there on (19.2/9.6
     * dp).
     */
    private SpannableStringBuilder buildCountText(int count) {
        float sizeFirst = 0;
        float sizeSecond = 0;
        if (count < 1000) {
            sizeFirst = 48 * 0.8f;
            sizeSecond = 24 * 0.8f;
        } else if (count < 10_000) {
            sizeFirst = 48 * 0.7f;
            sizeSecond = 24 * 0.7f;
        } else if (count < 100_000) {
            sizeFirst = 48 * 0.6f;
            sizeSecond = 24 * 0.6f;
        } else if (count < 1000_000) {
            sizeFirst = 48 * 0.5f;
            sizeSecond = 24 * 0.5f;
        } else {
            sizeFirst = 48 * 0.4f;
            sizeSecond = 24 * 0.4f;
        }
        final SpannableString first = new SpannableString(String.valueOf(count));
        first.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(sizeFirst)), 0, first.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        first.setSpan(new ForegroundColorSpan(highlightColor), 0, first.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The formatted resource string is cut after as many characters as the count has digits.
        // The tail is styled separately, so the string must begin with the number itself. For
        // example, count 42 drops the first two characters.
        String total = getString(R.string.abq, count);
        final SpannableString second = new SpannableString(total.substring(first.length(), total.length()));
        second.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(sizeSecond)), 0, second.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        final SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(first).append(second);
        return builder;
    }

    /**
     * Runs a 320 ms tint change alongside a 320 ms scale-up from 0 to 1. The overshoot
     * interpolator makes the shield briefly grow past full size before settling.
     */
    private void animateShieldIn() {
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), getResources().getColor(R.color.bt), getResources().getColor(R.color.r9));
        valueAnimator.setDuration(320);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int color = (Integer) animation.getAnimatedValue();
                Drawable drawable = VectorDrawableCompat.create(getResources(), R.drawable.a4f, null);
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                shieldIcon.setImageDrawable(drawable);
            }
        });
        valueAnimator.start();

        final ObjectAnimator shieldAnimator1 = ObjectAnimator.ofFloat(shieldIcon, "scaleX", 0, 1);
        final ObjectAnimator shieldAnimator2 = ObjectAnimator.ofFloat(shieldIcon, "scaleY", 0, 1);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(320);
        set.setInterpolator(new OvershootInterpolator());
        set.playTogether(shieldAnimator1, shieldAnimator2);
        set.start();
    }

    private void animateScanIconColor() {
        // Looks the icon up again by the same id that initViews uses for the scanIcon field.
        final ImageView scanIcon = (ImageView) findViewById(com.facebook.R.id.search_mag_icon);
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), getResources().getColor(R.color.po), getResources().getColor(R.color.r9));
        valueAnimator.setDuration(320);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int color = (Integer) animation.getAnimatedValue();
                Drawable drawable = VectorDrawableCompat.create(getResources(), R.drawable.a7k, null);
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                scanIcon.setImageDrawable(drawable);
            }
        });
        valueAnimator.start();
    }

    /**
     * Registers with the scanner singleton. onDestroy must remove this listener so the scanner
     * stops calling into a destroyed activity.
     */
    private void registerScanListener() {
        scanListener = new FileScanner.ScanListener() {
            // Used as the denominator until onStarted reports the real item count.
            int total = 100;

            @Override
            public void onStarted(int totalCount) {
                total = totalCount;
            }

            @Override
            public void onProgressUpdated(int progress, HSSecurityInfo info) {
                currentPathText.setText(info.getPath());
                onScanProgress(progress, total, info);
            }

            @Override
            public void onFailed(int progress, String path) {
                // Failure and success both report progress as complete, so either one ends the
                // screen through navigateToResult.
                onScanProgress(total, total, null);
            }

            @Override
            public void onSucceeded(List<HSSecurityInfo> list) {
                onScanProgress(total, total, null);
            }
        };
        FileScanner.getInstance().addScanListener(scanListener);
    }

    /**
     * Runs once per screen, on the first threat, via the resultsStarted flag in onScanProgress.
     */
    private void startFoundAnimations() {
        resetHighlightColor();
        animateResultIconColor();
        animateScanIconColor();
        animateShieldIn();
    }

    @Override
    protected void initToolbar() {
        rootLayout = (ConstraintLayout) findViewById(R.id.b1h);
        // Below KitKat the root view is switched to software rendering.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            rootLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        Toolbar toolbar = (Toolbar) rootLayout.findViewById(com.facebook.ads.R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.c7));
        toolbar.setTitle(getString(R.string.q5));
        toolbar.setNavigationIcon(VectorDrawableCompat.create(getResources(), R.drawable.a79, null));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // With a translucent status bar the layout would sit under it. The top padding equal
            // to the status-bar height keeps the content below the bar.
            StatusBarHelper.setTranslucentStatusBar(this);
            StatusBarHelper.setStatusBarAlpha(this, 44);
            rootLayout.setPadding(0, StatusBarHelper.getStatusBarHeight((Context) this), 0, 0);
            rootLayout.setClipToPadding(false); // Allow padding to be drawn on.
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n9);
        // 手机扫描设定选项
        try {
            // Only entries whose value is Boolean true are kept. A non-Boolean or null value
            // throws, and the empty catch below then silently stops reading.
            Map<String, ?> all = ConfigValues.getMap("Application", "Modules", "Security", "VirusType");
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                if ((Boolean) entry.getValue()) {
                    enabledVirusTypes.add(entry.getKey());
                }
            }
        } catch (Exception e) {

        }

        // Computes the count on a background thread and stores it through SecurityProvider.
        // Nothing on this screen waits for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int lollipopPlusCount = ScanCountUtils.getLollipopPlusCount();
                SecurityProvider.setLollipopPlusCount(FileScanActivity.this, lollipopPlusCount);
            }
        }).start();

        // initViews relies on rootLayout, which only initToolbar assigns, so that hook must
        // already have run by this point.
        initViews();
        // Without storage permission, scanning starts only if the dialog's first callback runs.
        // The second callback closes the screen.
        if (!PermissionUtils.hasStoragePermission(this)) {
            PermissionDialog.getInstance().show(new Runnable() {
                @Override
                public void run() {
                    registerScanListener();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, true, getString(R.string.abp), getString(R.string.abo, getString(R.string.a5y)), "FileScan");
        } else {
            registerScanListener();
        }

        // Starts the elapsed-time chain at 0 seconds, whether or not scanning has started yet.
        uiHandler.sendEmptyMessage(TIME_UPDATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FileScanner.getInstance().removeScanListener(scanListener);
        // Passing null removes every pending message and runnable. This stops the timer chain and
        // cancels any navigation still waiting out its one-second delay.
        uiHandler.removeCallbacksAndMessages(null);
        if (orbitAnimator != null) {
            orbitAnimator.removeAllListeners();
            orbitAnimator.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes the screen. The item is still passed on to the
            // superclass afterwards.
            case android.R.id.home:
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Message code checked in handleMessage. Its value is unrelated to the 1000 ms tick delay.
     */
    private static final int TIME_UPDATE = 1000;

}
