/*
 * Shows the result screen after a memory boost and then hands off to a follow-up screen. The
 * intent supplies either a count of cleaned apps or a byte total; initViews reads them and waits
 * for the first layout pass to start an entry animation, a Lottie clip and a count-up animation.
 * When the entry animation ends, a delayed exit fade runs, and its end sets entryAnimationDone.
 * The activity then either opens the shake-boost promotion or shows the done page. If the fade
 * ends while the activity is stopped, onStart performs that step later. onDestroy cancels every
 * pending callback and animator.
 */
package com.bridazo.test.module.memoryboost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.NotificationHelper;
import com.solvivan.rocketclean.pro.ShakeRemindPrefs;
import com.solvivan.rocketclean.pro.EventTracker;
import com.solvivan.rocketclean.pro.DensityUtils;
import com.solvivan.rocketclean.pro.FileSizeFormatter;
import com.solvivan.rocketclean.pro.StatusBarHelper;
import com.solvivan.rocketclean.pro.ThemeColorHelper;
import com.solvivan.rocketclean.pro.TopicConfig;
import com.solvivan.rocketclean.pro.TopicTracker;
import com.solvivan.rocketclean.pro.ScaleInterpolator;
import com.solvivan.rocketclean.pro.EaseInterpolator;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.module.shakeboost.PromoteShakeBoostActivity;
import com.bridazo.test.view.LottieView;

public class PhoneBoostResultActivity extends HSAppCompatActivity {
    /**
     * Kept in fields so onDestroy can strip their listeners and cancel them; each stays null until
     * its builder runs.
     */
    private AnimatorSet countAnimator;
    private AnimatorSet entryAnimator;
    private ValueAnimator exitAnimator;
    /**
     * Runs the delayed exit fade; onDestroy clears its queue.
     */
    private final Handler handler = new Handler();

    private View contentView;
    private TextView countText;
    private TextView statusText;
    private RelativeLayout resultContainer;
    private ImageView iconView;
    private LottieView lottieView;

    /**
     * Both are read from the intent in initViews and default to 0. A positive cleanedAppSize takes
     * priority over totalBoostSize when choosing what to count and what to show.
     */
    private long totalBoostSize;
    private int cleanedAppSize;

    /**
     * Set only when the exit fade finishes; onStart uses it to finish a hand-off that happened
     * while the activity was stopped.
     */
    private boolean entryAnimationDone;
    /**
     * True between onStart and onStop, despite the name.
     */
    private boolean isResumed;

    /**
     * Chooses between counting apps and counting bytes. The returned set waits 740 ms, fades both
     * texts in over 240 ms, and starts the counter 240 ms later. For example, the number counts
     * from 980 ms to 1980 ms after start.
     */
    private AnimatorSet buildCountAnimator () {
        ValueAnimator valueAnimator;
        if (cleanedAppSize > 0) {
            statusText.setText(getResources().getString(R.string.f0));
            valueAnimator = ValueAnimator.ofInt(0, cleanedAppSize);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // For a value of 12, indices 0..2 get the first colour and 40 dip, index 2
                    // (the space) is unstyled, and 3..end get the second colour and 24 dip.
                    int animatedValue = (int) animation.getAnimatedValue();
                    String textContent = String.valueOf(animatedValue) + " " + getString(R.string.ab5);
                    SpannableString spannableString = new SpannableString(textContent);
                    spannableString.setSpan(new ForegroundColorSpan(ThemeColorHelper.getColorFromAttr(PhoneBoostResultActivity.this, R.attr.p)), 0, String.valueOf(animatedValue).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(ThemeColorHelper.getColorFromAttr(PhoneBoostResultActivity.this, R.attr.q)), String.valueOf(animatedValue).length() + 1, textContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan (40, true), 0, String.valueOf(animatedValue).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(24, true), String.valueOf(animatedValue).length() + 1, textContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    countText.setText(spannableString);
                    
                }
            });
        } else {
            // ValueAnimator has no built-in long evaluator, so this interpolates linearly. For
            // example, fraction 0.5 with an end of 1000 gives 500.
            valueAnimator = ValueAnimator.ofObject(new TypeEvaluator<Long>() {
                @Override
                public Long evaluate(float fraction, Long startValue, Long endValue) {
                    return (long)(startValue + (endValue - startValue) * fraction);
                }
            }, 0L, totalBoostSize);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The formatter splits the byte count into a value string and a unit string.
                    // The spans split at the value's length, skipping the separating space, just
                    // as in the app-count branch.
                    FileSizeFormatter sizeFormatter = new FileSizeFormatter((Long) animation.getAnimatedValue());
                    String textContent = sizeFormatter.value + " " + sizeFormatter.unit;
                    SpannableString spannableString = new SpannableString(textContent);
                    spannableString.setSpan(new ForegroundColorSpan(ThemeColorHelper.getColorFromAttr(PhoneBoostResultActivity.this, R.attr.p)), 0, sizeFormatter.value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(ThemeColorHelper.getColorFromAttr(PhoneBoostResultActivity.this, R.attr.q)), sizeFormatter.value.length() + 1, textContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan (40, true), 0, sizeFormatter.value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(24, true), sizeFormatter.value.length() + 1, textContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    countText.setText(spannableString);
                }
            });
        }
        valueAnimator.setDuration(1000);
        valueAnimator.setStartDelay(240);

        ObjectAnimator countAlphaAnimator = ObjectAnimator.ofFloat(countText, "alpha", 0, 1f);
        countAlphaAnimator.setDuration(240);
        ObjectAnimator statusAlphaAnimator = ObjectAnimator.ofFloat(statusText, "alpha", 0, 1f);
        statusAlphaAnimator.setDuration(240);

        AnimatorSet countAnimatorSet = new AnimatorSet();
        countAnimatorSet.playTogether(countAlphaAnimator, statusAlphaAnimator, valueAnimator);
        countAnimatorSet.setStartDelay(740);
        return countAnimatorSet;
    }

    /**
     * Must run after setContentView, because it looks up views and reads the intent extras that
     * every later method depends on.
     */
    private void initViews () {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.m(true);
        actionBar.m(R.string.sl);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        countText = (TextView) findViewById(R.id.go);
        // Both texts start transparent and are faded in by the count animator or by the fallback
        // fade below.
        countText.setAlpha(0);
        statusText = (TextView) findViewById(R.id.gp);
        statusText.setAlpha(0);
        if (getIntent() != null) {
            totalBoostSize = getIntent().getLongExtra("INTENT_EXTRA_KEY_TOTAL_BOOST_SIZE_IN_BYTE", 0);
            cleanedAppSize = getIntent().getIntExtra("EXTRA_CLEANED_APP_SIZE", 0);
        }

        // With nothing to report, only the status line is shown, with its alternate message; the
        // count text stays invisible but still takes its layout space.
        if (totalBoostSize <= 0 && cleanedAppSize == 0) {
            countText.setVisibility(View.INVISIBLE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setAlpha(0);
            statusText.setText(R.string.ez);
        }

        contentView = findViewById(R.id.ds);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the animations start once; buildEntryAnimator needs the
                // measured height, which is 0 before layout.
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                entryAnimator = buildEntryAnimator();
                entryAnimator.start();

                lottieView = (LottieView) findViewById(R.id.bg5);
                lottieView.setLottieRawRes(R.raw.h);
                // The Lottie clip starts 500 ms after layout, matching the entry set's start
                // delay.
                lottieView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lottieView.play();
                    }
                }, 500L);
                if (totalBoostSize > 0 || cleanedAppSize > 0) {
                    countAnimator = buildCountAnimator();
                    countAnimator.start();
                } else {
                    // Fallback when there is nothing to count: only the status line fades in,
                    // after 1000 ms.
                    ObjectAnimator statusAlphaAnimator = ObjectAnimator.ofFloat(statusText, "alpha", 0, 1.0f);
                    statusAlphaAnimator.setDuration(240);
                    statusAlphaAnimator.setStartDelay(1000);
                    statusAlphaAnimator.start();
                }

            }
        });
    }

    /**
     * Zero transition animations and finish() make the promotion replace this screen directly,
     * without this activity remaining on the back stack.
     */
    private void goToPromoteShakeBoost() {
        startActivity(new Intent(this, PromoteShakeBoostActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Picks the done-page content by priority: app count first, then byte total, then the empty
     * case. Every path finishes this activity after showing it.
     */
    private void showResultDialog() {
        if (cleanedAppSize > 0) {
            CharSequence contentText;
            // The left comparison is between equal constants, so this branch depends only on the
            // remote config flag.
            if ("rocketCleanPro".equals("rocketCleanPro")
                    && TopicConfig.getBoolean("topic-74m38pxk4", "if_new_donepage_style", false)) {
                contentText = getString(R.string.f1);
            } else {
                String noticeContent = getString(R.string.a_2);
                SpannableString redSpannableString = new SpannableString(noticeContent);
                redSpannableString.setSpan(new ForegroundColorSpan(DensityUtils.getColor(R.color.mf)), 0, noticeContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentText = redSpannableString;
            }
            NotificationHelper.showDonePage(this, "MemoryBoost", getString(R.string.sl), null, contentText);
        } else if (totalBoostSize > 0) {
            // Unlike the count-up text, these spans split at the value's length without +1, so the
            // space is styled with the unit (second colour, 34 dip).
            FileSizeFormatter variableUnit = new FileSizeFormatter(totalBoostSize);
            String cn = variableUnit.value + " " + variableUnit.unit;
            SpannableString contentText = new SpannableString(cn);
            contentText.setSpan(new ForegroundColorSpan(ThemeColorHelper.getColorFromAttr(this, R.attr.m)), 0,
                    String.valueOf(variableUnit.value).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentText.setSpan(new ForegroundColorSpan(ThemeColorHelper.getColorFromAttr(this, R.attr.n)), String.valueOf(variableUnit.value).length(),
                    cn.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentText.setSpan(new AbsoluteSizeSpan(36, true), 0,
                    String.valueOf(variableUnit.value).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentText.setSpan(new AbsoluteSizeSpan(34, true), String.valueOf(variableUnit.value).length(),
                    cn.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            NotificationHelper.showDonePage(this, "MemoryBoost", getString(R.string.sl), contentText, getString(R.string.f0));
        } else {
            String noticeContent = getString(R.string.f1);
            SpannableString redSpannableString = new SpannableString(noticeContent);
            redSpannableString.setSpan(new ForegroundColorSpan(DensityUtils.getColor(R.color.mf)), 0, noticeContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            NotificationHelper.showDonePage(this, "MemoryBoost", getString(R.string.sl), null, redSpannableString);
        }
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Called from the layout listener, after contentView has a height. It also assigns
     * resultContainer and iconView, which startExitAnimation later fades.
     */
    private AnimatorSet buildEntryAnimator() {
        int containerHeight = contentView.getHeight();
        resultContainer = (RelativeLayout) findViewById(R.id.gq);
        // Slides the container from just below the content to 30% of its height. For example, a
        // height of 1600 moves Y from 1600 to 480 over 320 ms.
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(resultContainer, "Y", containerHeight, containerHeight * 0.3f);
        slideAnimator.setDuration(320);
        slideAnimator.setInterpolator(new EaseInterpolator());

        ObjectAnimator containerAlphaAnimator = ObjectAnimator.ofFloat(resultContainer, "alpha", 0, 1f);
        containerAlphaAnimator.setDuration(320);
        containerAlphaAnimator.setInterpolator(new LinearInterpolator());

        ImageView topLine = (ImageView) findViewById(R.id.gs);
        ObjectAnimator lineScaleYAnimator = ObjectAnimator.ofFloat(topLine, "scaleY", 5, 1f);
        lineScaleYAnimator.setDuration(400);
        lineScaleYAnimator.setInterpolator(new ScaleInterpolator());

        iconView = (ImageView) findViewById(R.id.gn);
        // The icon is tinted with a fixed opaque colour when the vector loads; if create returns
        // null, the layout's own image is left as it is.
        VectorDrawableCompat vectorDrawable = VectorDrawableCompat.create(getResources(), R.drawable.x4, null);
        if (vectorDrawable != null) {
            vectorDrawable.setColorFilter(0xFFE6ECF3, PorterDuff.Mode.SRC_ATOP);
            iconView.setImageDrawable(vectorDrawable);
        }

        ObjectAnimator iconAlphaAnimator = ObjectAnimator.ofFloat(iconView, "alpha", 0, 1f);
        iconAlphaAnimator.setStartDelay(320);
        iconAlphaAnimator.setDuration(320);

        AnimatorSet animatorSet = new AnimatorSet();
        // With the 500 ms set delay and the icon's 320 ms delay plus 320 ms duration as the
        // longest child, the set ends about 1140 ms after start.
        animatorSet.playTogether(slideAnimator, containerAlphaAnimator, lineScaleYAnimator, iconAlphaAnimator);
        animatorSet.setStartDelay(500);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                // The hold before fading out is longer when a byte total exists. For example, 1140
                // + 1500 + 600 ms of exit delay starts the fade at about 3240 ms, and it ends 225
                // ms later.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startExitAnimation();
                    }
                }, totalBoostSize > 0 ? 1500 : 1080);
            }
        });
        return animatorSet;
    }

    private void startExitAnimation() {
        // One float drives the alpha of all five views, so they fade out together from 1 to 0.
        exitAnimator = ValueAnimator.ofFloat(1f, 0f);
        exitAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float alpha = (float) valueAnimator.getAnimatedValue();
                lottieView.setAlpha(alpha);
                iconView.setAlpha(alpha);
                countText.setAlpha(alpha);
                statusText.setAlpha(alpha);
                resultContainer.setAlpha(alpha);
            }
        });
        exitAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                entryAnimationDone = true;
                // If the activity is stopped, the hand-off is left to onStart, which checks
                // entryAnimationDone.
                if (isResumed) {
                    if (ShakeRemindPrefs.shouldPromote(PhoneBoostResultActivity.this)) {
                        goToPromoteShakeBoost();
                    } else {
                        showResultDialog();
                    }
                }
            }
        });
        exitAnimator.setStartDelay(600);
        exitAnimator.setDuration(225).start();
    }

    @Override
    protected void setupStatusBarPadding() {
        // From API 19 on, the status bar is made translucent, so the content is padded down by its
        // height to keep it out from under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper.setTranslucentStatusBar(PhoneBoostResultActivity.this);
            StatusBarHelper.tintStatusBar(PhoneBoostResultActivity.this, 44);
            View contentViews = findViewById(R.id.ds);
            contentViews.setPadding(0, StatusBarHelper.getStatusBarHeight((Context) this), 0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.an);
        initViews();
        // Called after initViews, so the animations have already been scheduled for the first
        // layout.
        NotificationHelper.markStarted("MemoryBoost");
        if ("shake".equals(getIntent().getStringExtra("EXTRA_ORIGIN_NAME"))) {
            TopicTracker.logEvent("topic-72ha1kopm", "shaketoboost_donepage_started");
            EventTracker.logEvent("ShakeToBoost_DonePage_Started");
            TopicTracker.logEvent("topic-72jtdvnho", "shaketoboost_donepage_started");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listeners are removed before each cancel, because AnimatorSet.cancel also fires
        // onAnimationEnd, which would otherwise post the exit fade or start navigation from a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (entryAnimator != null) {
            entryAnimator.removeAllListeners();
            entryAnimator.cancel();
        }
        if (countAnimator != null) {
            countAnimator.removeAllListeners();
            countAnimator.cancel();
        }
        if (exitAnimator != null) {
            exitAnimator.removeAllListeners();
            exitAnimator.cancel();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isResumed = true;
        // Completes a hand-off that the exit fade skipped because the activity was stopped when it
        // ended.
        if (entryAnimationDone) {
            if (ShakeRemindPrefs.shouldPromote(PhoneBoostResultActivity.this)) {
                goToPromoteShakeBoost();
            } else {
                showResultDialog();
            }
        }
        if (getIntent() != null) {
            // A missing extra defaults to 2. This logs on every onStart, including returns to this
            // screen, and values other than 1 and 2 log nothing.
            int fromLeft = getIntent().getIntExtra("INTENT_EXTRA_KEY_ENTER_BOOST_RESULT_FROM_WHERE", 2);
            switch (fromLeft) {
                case 1:
                    EventTracker.logEvent("MainPageBoost_DoneAnimation_Viewed", new String[]{"from", "PhoneBoost"});
                    break;
                case 2:
                    EventTracker.logEvent("MainPageBoost_DoneAnimation_Viewed", new String[]{"from", "BoostBtn"});
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the exit fade's end callback from navigating while the activity is in the
        // background.
        isResumed = false;
    }

    @Override
    public int getThemeResId() {
        return R.style.dj;
    }
}
