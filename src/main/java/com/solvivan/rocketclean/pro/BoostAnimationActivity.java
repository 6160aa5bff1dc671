/*
 * Result screen after a boost: takes the freed bytes or the cleaned app count from the intent and
 * animates it. After layout, GlobalLayoutListener starts the entry set (boostAnimator) and the
 * count-up set (resultAnimator). When the entry set ends, ScheduledFadeListener runs fadeAnimator.
 * FadeEndListener then sets animationDone and, if the screen is started, leaves through
 * openNextActivity or showResultDialog. onStart makes the same exit when the fade ended while the
 * screen was stopped, and onDestroy stops all three animators.
 */
package com.solvivan.rocketclean.pro;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridazo.test.module.shakeboost.PromoteShakeBoostActivity;
import com.bridazo.test.view.LottieView;

public class BoostAnimationActivity extends ToolbarActivity {
    /**
     * Set by FadeEndListener when the fade ends; read in onStart.
     */
    boolean animationDone;
    RelativeLayout cardLayout;
    TextView statusText;
    TextView sizeText;
    ImageView iconView;
    /**
     * App count from EXTRA_CLEANED_APP_SIZE. When above zero it takes priority over
     * totalBoostSize, both in the count-up and on the result page.
     */
    int cleanedAppSize;
    View contentView;


    ValueAnimator fadeAnimator;
    AnimatorSet boostAnimator;
    LottieView lottieView;
    AnimatorSet resultAnimator;


    long totalBoostSize;

    /**
     * True between onStart and onStop. It gates FadeEndListener's navigation so nothing is opened
     * while the screen is stopped.
     */
    boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.an);
        Toolbar toolbar = (Toolbar) findViewById(R.id.eu);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getDelegate().getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.sl);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        this.sizeText = (TextView) findViewById(R.id.go);
        // Both texts start transparent; resultAnimator, or the status fade in the empty case,
        // brings them in.
        this.sizeText.setAlpha(0.0f);
        this.statusText = (TextView) findViewById(R.id.gp);
        this.statusText.setAlpha(0.0f);
        if (getIntent() != null) {
            this.totalBoostSize = getIntent().getLongExtra("INTENT_EXTRA_KEY_TOTAL_BOOST_SIZE_IN_BYTE", 0L);
            this.cleanedAppSize = getIntent().getIntExtra("EXTRA_CLEANED_APP_SIZE", 0);
        }
        // Nothing freed: the size text is hidden and the status text gets the fixed message, still
        // at alpha 0 for its later fade.
        if (this.totalBoostSize <= 0 && this.cleanedAppSize == 0) {
            this.sizeText.setVisibility(View.INVISIBLE);
            this.statusText.setVisibility(View.VISIBLE);
            this.statusText.setAlpha(0.0f);
            this.statusText.setText(R.string.ez);
        }
        this.contentView = findViewById(R.id.ds);
        // The animations need the content view's height, so they are built only after layout.
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
        DonePageHelper.showDonePage();
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.resumed = true;
        // The fade already ended while the screen was stopped, so FadeEndListener skipped the
        // exit; it happens here.
        if (this.animationDone) {
            if (ShakeRemindPrefs.shouldPromote(this)) {
                openNextActivity();
            } else {
                showResultDialog();
            }
        }
        if (getIntent() != null) {
            // A missing extra defaults to 2 and is logged as BoostBtn; the scan screen passes 1.
            switch (getIntent().getIntExtra("INTENT_EXTRA_KEY_ENTER_BOOST_RESULT_FROM_WHERE", 2)) {
                case 1:
                    Analytics.logEvent("MainPageBoost_DoneAnimation_Viewed", new String[]{"from", "PhoneBoost"});
                    return;
                case 2:
                    Analytics.logEvent("MainPageBoost_DoneAnimation_Viewed", new String[]{"from", "BoostBtn"});
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.resumed = false;
    }

    @Override
    public final int getThemeResId() {
        return R.style.dj;
    }

    final void showResultDialog() {
        // The app count is checked first, so a positive count shows the count message even if
        // bytes were also passed.
        if (this.cleanedAppSize > 0) {
            String noRamTips = getString(R.string.a_k);
            SpannableString ss = new SpannableString(noRamTips);
            ss.setSpan(new ForegroundColorSpan(DimenUtils.getColor(R.color.mf)), 0, noRamTips.length(), 33);
            DonePageHelper.startPromoteActivity(this, "MemoryBoost", getString(R.string.sl), null, ss);
        } else if (this.totalBoostSize > 0) {
            FileSizeFormatter formatter = new FileSizeFormatter(this.totalBoostSize);
            // With number 120 and unit MB the text is "120 MB". The number spans cover indexes 0
            // to 3, and the unit spans cover 3 to 6 with the space. Flag 33 is
            // SPAN_EXCLUSIVE_EXCLUSIVE.
            String sizeText = formatter.number + " " + formatter.unit;
            SpannableString ss2 = new SpannableString(sizeText);
            ss2.setSpan(new ForegroundColorSpan(ThemeUtils.getAttrColor(this, R.attr.m)), 0, String.valueOf(formatter.number).length(), 33);
            ss2.setSpan(new ForegroundColorSpan(ThemeUtils.getAttrColor(this, R.attr.n)), String.valueOf(formatter.number).length(), sizeText.length(), 33);
            ss2.setSpan(new AbsoluteSizeSpan(36, true), 0, String.valueOf(formatter.number).length(), 33);
            ss2.setSpan(new AbsoluteSizeSpan(34, true), String.valueOf(formatter.number).length(), sizeText.length(), 33);
            DonePageHelper.startPromoteActivity(this, "MemoryBoost", getString(R.string.sl), ss2, getString(R.string.f0));
        } else {
            String noRamTips2 = getString(R.string.f1);
            SpannableString ss3 = new SpannableString(noRamTips2);
            ss3.setSpan(new ForegroundColorSpan(DimenUtils.getColor(R.color.mf)), 0, noRamTips2.length(), 33);
            DonePageHelper.startPromoteActivity(this, "MemoryBoost", getString(R.string.sl), null, ss3);
        }
        // Zero transitions make the switch instant, and finish takes this screen off the back
        // stack.
        overridePendingTransition(0, 0);
        finish();
    }

    final void openNextActivity() {
        startActivity(new Intent(this, PromoteShakeBoostActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    protected final void setupToolbar() {
        // On API 19 and up the status bar turns translucent, and the content is padded by its
        // height so it sits below the bar.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarHelper.setTranslucentStatus(this);
            StatusBarHelper.tintStatusBar(this, 44);
            findViewById(R.id.ds).setPadding(0, StatusBarHelper.getStatusBarHeight(this), 0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are removed first because cancel also fires onAnimationEnd, which would
        // otherwise schedule the fade or navigate from a dying activity.
        if (this.boostAnimator != null) {
            this.boostAnimator.removeAllListeners();
            this.boostAnimator.cancel();
        }
        if (this.resultAnimator != null) {
            this.resultAnimator.removeAllListeners();
            this.resultAnimator.cancel();
        }
        if (this.fadeAnimator != null) {
            this.fadeAnimator.removeAllListeners();
            this.fadeAnimator.cancel();
        }
    }
}
