/*
 * Runs the memory scan screen. If the session already has a valid clean, onCreate forwards at once
 * to BoostAnimationActivity; otherwise it builds the toolbar and views, starts AppMemoryLoader and
 * registers ScanLoadCallback. That callback fills cleanedSize and appCount, starts the clean and
 * the progress and size animators, and calls showScannedApp. showScannedApp shows the apps one at
 * a time, each with a 640 ms fade and slide, by calling itself from its end listener. The scan
 * closes with a fade of the path view, the progress layout and the bar, after which
 * FadeEndListener takes over. Each animator is kept in a field so onDestroy can cancel it and
 * unhook the loader callback.
 */
package com.solvivan.rocketclean.pro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridazo.test.view.CommonScanProgressBar;

import java.util.List;

/**
 * Scan screen: lists the apps from the memory load one at a time, animates the total size and the
 * progress bar, then fades out and opens BoostAnimationActivity.
 */
public class BoostScanActivity extends ToolbarActivity {
    /**
     * Holds only the latest per-app animation; each showScannedApp call replaces it, so onDestroy
     * cancels just the one that is running.
     */
    private AnimatorSet animatorSet;
    /**
     * Sum of getSize over the loaded apps, set by ScanLoadCallback. A value of 0 makes
     * showScannedApp list every app and run the closing fade itself.
     */
    long cleanedSize = 0;
    int appCount = 0;
    TextView valueText;
    TextView subtitleText;
    ImageView iconView;
    ValueAnimator progressAnimator;
    ValueAnimator pathAnimator;
    ValueAnimator sizeAnimator;
    /**
     * Set by whichever path ends the scan: showScannedApp, ScanEndListener or
     * ScanLoadCallback.onLoadFailed.
     */
    ValueAnimator fadeAnimator;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c1);

        // A clean already marked valid in this session skips the scan. It passes 1 as the
        // from-where extra, and the zero transition hides the hop.
        if (BoostPrefs.isCleanValidInSession()) {
            startActivity(new Intent(this, BoostAnimationActivity.class).putExtra("INTENT_EXTRA_KEY_ENTER_BOOST_RESULT_FROM_WHERE", 1));
            overridePendingTransition(0, 0);
            finish();
            // Without this return, the loader would start and register a callback on an activity
            // that is finishing.
            return;
        }


        Toolbar toolbar = (Toolbar) findViewById(R.id.eu);
        toolbar.setTitle(getResources().getString(R.string.sl));
        toolbar.setNavigationIcon(VectorDrawableCompat.create(getResources(), R.drawable.f8, null));
        setSupportActionBar(toolbar);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));

        valueText = (TextView) findViewById(R.id.rw);
        subtitleText = (TextView) findViewById(R.id.rx);

        iconView = (ImageView) findViewById(R.id.ru);
        VectorDrawableCompat drawableCompat = VectorDrawableCompat.create(getResources(), R.drawable.j_, null);
        if (drawableCompat != null) {
            drawableCompat.setColorFilter(0xFF95BCF1, PorterDuff.Mode.SRC_ATOP);
            iconView.setImageDrawable(drawableCompat);
        }
        // The icon starts at 40 % alpha whether or not the vector drawable loaded.
        iconView.setAlpha(0.4f);

        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.ds);
        topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this, topLayout));

        AppMemoryLoader.getInstance().loadAppMemories();
        AppMemoryLoader.getInstance().setLoadCallback(new ScanLoadCallback(this));


        DonePageHelper.showDonePage();

    }

    /**
     * Shows the app at index and moves to the next one only when this animation ends, so only one
     * per-app animation runs at a time. An index at or past the list size does nothing.
     */
    final void showScannedApp(final List<String> names, final int index) {
        if (names.size() > index) {
            // names holds package names; the shown label comes from AppNameProvider and the icon
            // from ImageLoader2, both keyed by the same package.
            String appName = AppNames.AppNameProvider.getInstance().getAppName(names.get(index));
            ((TextView) findViewById(R.id.rs)).setText(appName);

            ImageLoader2.with(this).load(names.get(index)).into((ImageView) findViewById(R.id.cc));

            final LinearLayout appInfo = (LinearLayout) findViewById(R.id.s0);
            // The same row view is reused for every app, so it is reset to invisible and
            // right-aligned each time.
            appInfo.setAlpha(0f);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            appInfo.setLayoutParams(layoutParams);

            animatorSet = new AnimatorSet();
            // Alpha goes 0 to 1 to 0 while the row slides by the difference of two dimensions: 100
            // px minus 40 px moves it 60 px.
            animatorSet.play(ObjectAnimator.ofFloat(appInfo, "alpha", 0f, 1f, 0f)).with(ObjectAnimator.ofFloat(appInfo, "translationX", 0f, getResources().getDimensionPixelSize(R.dimen.lj) - getResources().getDimensionPixelSize(R.dimen.li)));
            // 640 ms per app is the same step ScanLoadCallback uses to size the progress duration.
            animatorSet.setDuration(640L);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // With a zero total size the value text shows the running count of scanned
                    // apps. Otherwise this listener leaves the text alone and only advances the
                    // list.
                    if (cleanedSize == 0) {
                        String string = getString(R.string.a_g, index + 1);
                        SpannableString spannableString = new SpannableString(string);
                        // The spans assume the formatted string starts with the count and one
                        // separator character. For index 9 the count "10" covers 0..2 at 40 dp,
                        // and 3 to the end is 24 dp in the second color.
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.hk)), 0, String.valueOf(index + 1).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.i5)), String.valueOf(index + 1).length() + 1, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new AbsoluteSizeSpan(40, true), 0, String.valueOf(index + 1).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new AbsoluteSizeSpan(24, true), String.valueOf(index + 1).length() + 1, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        valueText.setText(spannableString);
                        subtitleText.setVisibility(View.GONE);
                        // In the zero-size case every app is shown, and after the last one the
                        // fade starts here because there is no size animator to end the scan.
                        if (index + 1 < names.size()) {
                            showScannedApp(names, index + 1);
                        } else {
                            Analytics.logEvent("Power_Scan_End");
                            View pathView = findViewById(R.id.rt);
                            RelativeLayout progressLayout = (RelativeLayout) findViewById(R.id.rz);
                            CommonScanProgressBar progressBar = (CommonScanProgressBar) findViewById(R.id.s1);
                            fadeAnimator = ValueAnimator.ofFloat(1f, 0f);
                            fadeAnimator.setDuration(400L);
                            fadeAnimator.addUpdateListener(new FadeUpdateListener(BoostScanActivity.this, pathView, progressLayout, progressBar));
                            fadeAnimator.addListener(new FadeEndListener(BoostScanActivity.this));
                            fadeAnimator.start();
                        }

                    } else {
                        // With a nonzero size at most 10 apps are shown (indexes 0..9);
                        // ScanEndListener on the size animator ends the scan instead.
                        if (index + 1 < Math.min(10, names.size())) {
                            showScannedApp(names, index + 1);
                        }
                    }
                }
            });
            animatorSet.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are removed before cancel because cancel fires onAnimationEnd. Here that would
        // chain the next app or start the fade and FadeEndListener on a destroyed activity.
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        if (pathAnimator != null) {
            pathAnimator.removeAllListeners();
            pathAnimator.cancel();
        }
        if (sizeAnimator != null) {
            sizeAnimator.removeAllListeners();
            sizeAnimator.cancel();
        }
        if (progressAnimator != null) {
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
        }
        if (fadeAnimator != null) {
            fadeAnimator.removeAllListeners();
            fadeAnimator.cancel();
        }
        // Clearing the callback stops the loader from reaching this activity after it is gone.
        AppMemoryLoader.getInstance().setLoadCallback(null);
    }

    @Override
    protected final void setupToolbar() {
        // From KITKAT on, the status bar is made translucent at alpha 44, and the top layout is
        // padded by the status bar height so content starts below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtils.applyTranslucentStatus(this);
            StatusBarUtils.setStatusBarAlpha(this, 44);
            View root = findViewById(R.id.ds);
            root.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }
    }
}
