/*
 * Shows the battery saver's completion screen, then hands off to a promotion page and closes.
 * onCreate reads the cleaned app count from the intent, picks and styles the summary text, then
 * posts a timed sequence of fade, lift and pop animations. After a 2.5 second pause, a short
 * fade-out ends the sequence, and its end listener calls showResultAndFinish. If the activity is
 * paused at that moment, isAnimationDone records the end instead, and onResume completes the
 * hand-off.
 */
package com.solvivan.rocketclean.pro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

public class BatterySaverResultActivity extends ToolbarActivity {
    ImageView iconOne;
    ImageView iconTwo;
    ImageView iconThree;
    TextView summaryText;
    ImageView iconFour;
    ImageView iconFive;
    ImageView iconSix;
    ImageView iconSeven;
    ViewGroup contentContainer;
    private int appSize;
    /**
     * Set in onPause and cleared at the end of onResume. The fade-out's end listener reads it to
     * decide whether to hand off now or defer.
     */
    boolean isPaused = false;
    /**
     * Set only when the final animation ends while paused, so onResume knows to hand off.
     */
    boolean isAnimationDone = false;

    @Override public final int getThemeResId() {
        return R.style.di;
    }

    /**
     * On API 19 and above, the status bar is made translucent, and the view is padded by its
     * height so content is not drawn underneath it.
     */
    @Override protected final void setupToolbar() {
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarHelper.initStatusBar(this);
            StatusBarHelper.setStatusBarAlpha(this, 44);
            findViewById(R.id.ds).setPadding(0, StatusBarHelper.getStatusBarHeight(this), 0, 0);
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default of 0 selects the "nothing cleaned" text here and the matching description in
        // showResultAndFinish.
        appSize = getIntent().getIntExtra("INTENT_EXTRA_APP_SIZE", 0);
        setContentView(R.layout.al);
        Toolbar toolbar = (Toolbar) findViewById(R.id.eu);
        toolbar.setTitleTextColor(getResources().getColor(R.color.c4));
        toolbar.setTitle(getResources().getString(R.string.ee));
        Drawable d = VectorDrawableCompat.create(getResources(), R.drawable.f8, null);
        d.setColorFilter(getResources().getColor(R.color.c0), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(d);
        setSupportActionBar(toolbar);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.iconFour = (ImageView) findViewById(R.id.fr);
        this.iconSix = (ImageView) findViewById(R.id.fs);
        this.iconFive = (ImageView) findViewById(R.id.ft);
        this.iconOne = (ImageView) findViewById(R.id.fv);
        this.iconSeven = (ImageView) findViewById(R.id.fw);
        this.iconTwo = (ImageView) findViewById(R.id.fx);
        this.iconThree = (ImageView) findViewById(R.id.fy);
        this.contentContainer = (ViewGroup) findViewById(R.id.fz);
        TextView rightTimeText = (TextView) findViewById(R.id.g0);
        TextView doneText = (TextView) findViewById(R.id.g1);
        TextView cleanedSummaryText = (TextView) findViewById(R.id.g2);
        TextView youSaved = (TextView) findViewById(R.id.g3);
        this.summaryText = (TextView) findViewById(R.id.g4);
        rightTimeText.setVisibility(View.GONE);
        doneText.setVisibility(View.GONE);
        cleanedSummaryText.setVisibility(View.GONE);
        youSaved.setVisibility(View.GONE);
        if (appSize == 0) {
            summaryText.setText(getString(R.string.km));
        } else {
            cleanedSummaryText.setVisibility(View.VISIBLE);
            // The spans assume the formatted string starts with the number followed by one
            // separator character. For appSize 12, characters 0 to 2 get the first colour at 40dp,
            // character 2 is left unstyled, and characters 3 to the end get the second colour at
            // 24dp.
            String summary = getString(R.string.a9o, appSize);
            SpannableString spannableString = new SpannableString(summary);
            spannableString.setSpan(new ForegroundColorSpan(
                            getResources().getColor(R.color.hk)),
                    0, String.valueOf(appSize).length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(
                            getResources().getColor(R.color.i5)),
                    String.valueOf(appSize).length() + 1,
                    summary.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(40, true),
                    0, String.valueOf(appSize).length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(24, true),
                    String.valueOf(appSize).length() + 1,
                    summary.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            cleanedSummaryText.setText(spannableString);
        }
        // Posting with a 20 ms delay runs the sequence on the UI thread after onCreate has
        // returned and the views are attached.
        iconTwo.postDelayed(new Runnable() {
            @Override public final void run() {
                Analytics.logEvent("Battery_DoneAnimation_Viewed");
                // Fades the content container and summary text in over 300 ms. It starts on its
                // own, outside the animator sets below.
                ValueAnimator summaryAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                summaryAnimator.setDuration(300L);
                summaryAnimator.addUpdateListener(
                        new ValueAnimator.AnimatorUpdateListener() {
                            @Override public final void onAnimationUpdate(
                                    ValueAnimator animation) {
                                float value = (float) animation.getAnimatedValue();
                                contentContainer.setAlpha(value);
                                summaryText.setAlpha(value);
                            }
                        });
                summaryAnimator.start();
                // In the set played together below, iconThree and iconTwo fade in over 500 ms.
                // Meanwhile, iconTwo, iconOne and iconSeven rise 15dp over 800 ms.
                ValueAnimator iconAnimator1 = ValueAnimator.ofFloat(0.0f, 1.0f);
                iconAnimator1.setDuration(500L);
                iconAnimator1.addUpdateListener(
                        new ValueAnimator.AnimatorUpdateListener() {
                            @Override public final void onAnimationUpdate(
                                    ValueAnimator animation) {
                                iconThree.setAlpha(
                                        ((Float) animation.getAnimatedValue()).floatValue());
                                iconTwo.setAlpha(
                                        ((Float) animation.getAnimatedValue()).floatValue());
                            }
                        });
                ValueAnimator iconAnimator2 =
                        ValueAnimator.ofFloat(0.0f, -DimenUtils.dp(15));
                iconAnimator2.setDuration(800L);
                iconAnimator2.addUpdateListener(
                        new ValueAnimator.AnimatorUpdateListener() {
                            @Override public final void onAnimationUpdate(
                                    ValueAnimator animation) {
                                float value = (float) animation.getAnimatedValue();
                                iconTwo.setTranslationY(value);
                                iconOne.setTranslationY(value);
                                iconSeven.setTranslationY(value);
                            }
                        });
                // Starts 500 ms after the set, then fades iconOne in over 300 ms.
                ValueAnimator iconAnimator3 = ValueAnimator.ofFloat(0.0f, 1.0f);
                iconAnimator3.setDuration(300L);
                iconAnimator3.setStartDelay(500L);
                iconAnimator3.addUpdateListener(
                        new ValueAnimator.AnimatorUpdateListener() {
                            @Override public final void onAnimationUpdate(
                                    ValueAnimator animation) {
                                iconOne.setAlpha(
                                        ((Float) animation.getAnimatedValue()).floatValue());
                            }
                        });
                // Once iconAnimator3 starts, iconFive, iconFour and iconSix each pop in. Their
                // scale grows from 0 past 1.2 and settles at 1.0 over 500 ms, with staggered
                // delays of 50, 150 and 290 ms.
                iconAnimator3.addListener(new AnimatorListenerAdapter() {
                    @Override public final void onAnimationStart(Animator animation) {
                        final View view1 = iconFive;
                        ValueAnimator scaleXAnimator =
                                ValueAnimator.ofFloat(0.0f, 1.2f, 1.0f);
                        scaleXAnimator.setDuration(500L);
                        scaleXAnimator.setStartDelay(50L);
                        scaleXAnimator.setInterpolator(new DecelerateInterpolator());
                        scaleXAnimator.addUpdateListener(
                                new ValueAnimator.AnimatorUpdateListener() {
                                    @Override public final void onAnimationUpdate(
                                            ValueAnimator animation) {
                                        float scale =
                                                (float) animation.getAnimatedValue();
                                        view1.setScaleX(scale);
                                        view1.setScaleY(scale);
                                    }
                                });
                        scaleXAnimator.start();
                        final View view2 = iconFour;
                        ValueAnimator scaleYAnimator =
                                ValueAnimator.ofFloat(0.0f, 1.2f, 1.0f);
                        scaleYAnimator.setDuration(500L);
                        scaleYAnimator.setStartDelay(150L);
                        scaleYAnimator.setInterpolator(new DecelerateInterpolator());
                        scaleYAnimator.addUpdateListener(
                                new ValueAnimator.AnimatorUpdateListener() {
                                    @Override public final void onAnimationUpdate(
                                            ValueAnimator animation) {
                                        float scale =
                                                (float) animation.getAnimatedValue();
                                        view2.setScaleX(scale);
                                        view2.setScaleY(scale);
                                    }
                                });
                        scaleYAnimator.start();
                        final View view3 = iconSix;
                        ValueAnimator scaleAnimator =
                                ValueAnimator.ofFloat(0.0f, 1.2f, 1.0f);
                        scaleAnimator.setDuration(500L);
                        scaleAnimator.setStartDelay(290L);
                        scaleAnimator.setInterpolator(new DecelerateInterpolator());
                        scaleAnimator.addUpdateListener(
                                new ValueAnimator.AnimatorUpdateListener() {
                                    @Override public final void onAnimationUpdate(
                                            ValueAnimator animation) {
                                        float scale =
                                                (float) animation.getAnimatedValue();
                                        view3.setScaleX(scale);
                                        view3.setScaleY(scale);
                                    }
                                });
                        scaleAnimator.start();
                    }
                });
                // Fades iconSeven in over 250 ms, starting 350 ms into the set.
                ValueAnimator iconAnimator4 = ValueAnimator.ofFloat(0.0f, 1.0f);
                iconAnimator4.setDuration(250L);
                iconAnimator4.setStartDelay(350L);
                iconAnimator4.addUpdateListener(
                        new ValueAnimator.AnimatorUpdateListener() {
                            @Override public final void onAnimationUpdate(
                                    ValueAnimator animation) {
                                iconSeven.setAlpha(
                                        ((Float) animation.getAnimatedValue()).floatValue());
                            }
                        });
                AnimatorSet animatorSetH1 = new AnimatorSet();
                animatorSetH1.playTogether(iconAnimator1, iconAnimator2, iconAnimator3,
                        iconAnimator4);
                animatorSetH1.start();
                // Fades out the view with id fq while hideContentAnimator fades the container and
                // summary text out.
                ValueAnimator fadeAnimator = ObjectAnimator.ofFloat(
                        findViewById(R.id.fq), "alpha", 1.0f, 0.0f);
                // If the activity is in the background when the fade ends, the end is only
                // recorded, so the next activity is not started from a paused screen.
                fadeAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        if (isPaused) {
                            isAnimationDone = true;
                        } else {
                            showResultAndFinish();
                        }
                    }
                });
                ValueAnimator hideContentAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                hideContentAnimator.addUpdateListener(
                        new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public final void onAnimationUpdate(ValueAnimator animation) {
                                contentContainer.setAlpha(
                                        (float) animation.getAnimatedValue());
                                summaryText.setAlpha((float) animation.getAnimatedValue());
                            }
                        });
                // The set waits 2500 ms after being started, and its 225 ms duration applies to
                // both child animators.
                AnimatorSet animatorSetH2 = new AnimatorSet();
                animatorSetH2.setStartDelay(2500L);
                animatorSetH2.setDuration(225L);
                animatorSetH2.playTogether(fadeAnimator, hideContentAnimator);
                animatorSetH2.start();
            }

        }, 20L);
    }

    /**
     * If the animation ended while paused, the hand-off happens now. isPaused is cleared
     * afterwards.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isAnimationDone) {
            showResultAndFinish();
        }
        isPaused = false;
    }

    /**
     * The description depends on whether any apps were cleaned. finish() after starting the
     * promotion page removes this screen from the back stack.
     */
    final void showResultAndFinish() {
        String description;
        if (appSize == 0) {
            description = getString(R.string.kn);
        } else {
            description  = getString(R.string.a9n);
        }
        DonePageHelper.startPromoteActivity(this, "BatterySaver",
                getString(R.string.ee), null, description);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    /**
     * The toolbar's up arrow closes the screen directly, without going through
     * showResultAndFinish.
     */
    @Override public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean result;
        if(menuItem.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else result = super.onOptionsItemSelected(menuItem);
        return result;
    }
}
