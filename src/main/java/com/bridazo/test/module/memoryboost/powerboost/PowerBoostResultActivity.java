/*
 * Shows the power-boost result screen and then hands off to a done page. setupViews fills the
 * toolbar and a count text from the app-count extra. Once the content view is laid out it starts
 * the entrance animation, delayed Lottie playback and the text fade-in. When the entrance set
 * ends, fadeOutViews is posted after 1500 ms, or 1080 ms when the count is zero. Its end sets
 * animationFinished. The isStarted and animationFinished flags make showResultDialog run from
 * whichever of onStart or the fade-out end comes last. showResultDialog calls
 * NotificationHelper.showDonePage and finishes. onDestroy cancels the animators and pending posts.
 */
package com.bridazo.test.module.memoryboost.powerboost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivan.rocketclean.pro.DensityUtils;
import com.solvivan.rocketclean.pro.EaseInterpolator;
import com.solvivan.rocketclean.pro.EaseOutInterpolator;
import com.solvivan.rocketclean.pro.EventTracker;
import com.solvivan.rocketclean.pro.NotificationHelper;
import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.StatusBarHelper;
import com.solvivan.rocketclean.pro.ThemeColorHelper;
import com.solvivan.rocketclean.pro.TopicTracker;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.view.LottieView;

public class PowerBoostResultActivity extends HSAppCompatActivity {
    /**
     * lottieView, resultContainer and iconView are assigned only during the first layout callback.
     * fadeOutViews uses them, and it runs only after the entrance set has ended, by which time all
     * three exist.
     */
    private LottieView lottieView;
    private RelativeLayout resultContainer;
    private TextView countText;
    private TextView emptyText;
    private ImageView iconView;

    /**
     * Stays 0 when there is no intent or no extra, which selects the empty-result path.
     */
    private long totalAppCount;
    /**
     * True between onStart and onStop. showResultDialog runs only when this and animationFinished
     * both hold.
     */
    private boolean isStarted;
    private boolean animationFinished;

    @Override
    public int getThemeResId() {
        return R.style.dj;
    }

    @Override
    protected void setupStatusBar() {
        // From KitKat on, the status bar is made translucent at alpha 44, and view ds is padded by
        // the status bar height so its content sits below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper.setTranslucentStatusBar(this);
            StatusBarHelper.setStatusBarAlpha(this, 44);
            findViewById(R.id.ds).setPadding(0, StatusBarHelper.getStatusBarHeight(this), 0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nw);

        setupViews();

        NotificationHelper.markFeatureUsed("MemoryBoost");

        String origin = getIntent().getStringExtra("EXTRA_ORIGIN_NAME");
        // "shake".equals handles a missing origin, which simply skips the shake-to-boost events.
        if ("shake".equals(origin)) {
            TopicTracker.logTopicEvent("topic-72ha1kopm", "shaketoboost_donepage_started");
            EventTracker.logEvent("ShakeToBoost_DonePage_Started");

            TopicTracker.logTopicEvent("topic-72jtdvnho", "shaketoboost_donepage_started");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are removed before cancel because cancel still fires onAnimationEnd. Without
        // this, a destroyed activity could post the fade-out or show the done page.
        if (entranceAnimator != null) {
            entranceAnimator.removeAllListeners();
            entranceAnimator.cancel();
        }

        if (fadeOutAnimator != null) {
            fadeOutAnimator.removeAllListeners();
            fadeOutAnimator.cancel();
        }

        // Drops a fadeOutViews post that has not run yet.
        fadeOutHandler.removeCallbacksAndMessages(null);

    }

    @Override
    protected void onStart() {
        super.onStart();
        isStarted = true;

        // The result is only shown once the activity is started again after the animation ended.
        if (animationFinished) {
            showResultDialog();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStarted = false;
    }

    private ValueAnimator fadeOutAnimator;

    private void fadeOutViews() {
        // One animator drives alpha from 1 to 0 on all five views at once.
        fadeOutAnimator = ValueAnimator.ofFloat(1f, 0f);
        fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                lottieView.setAlpha(alpha);
                iconView.setAlpha(alpha);
                countText.setAlpha(alpha);
                emptyText.setAlpha(alpha);
                resultContainer.setAlpha(alpha);
            }
        });
        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Set even while stopped, so a later onStart can still show the result.
                animationFinished = true;
                if (isStarted) {
                    showResultDialog();
                }
            }
        });

        // Starts 600 ms after start() and runs for 225 ms, so the views are gone 825 ms after
        // fadeOutViews is called.
        fadeOutAnimator.setStartDelay(600);
        fadeOutAnimator.setDuration(225).start();
    }

    private AnimatorSet entranceAnimator;
    private View contentView;
    /**
     * Created with the activity, so its posts run on the main thread where the views are touched.
     */
    private final Handler fadeOutHandler = new Handler();

    private void setupViews() {
        Toolbar toolbar = (Toolbar) findViewById(com.facebook.ads.R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.m(true);
        actionBar.m(R.string.sp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        countText = (TextView) findViewById(R.id.go);
        countText.setAlpha(0f);
        emptyText = (TextView) findViewById(R.id.gp);
        emptyText.setAlpha(0f);

        if (getIntent() != null) {
            totalAppCount = getIntent().getIntExtra("INTENT_EXTRA_KEY_TOTAL_POWER_BOOST_APP_COUNT", 0);
        }
        // Zero or negative counts show the empty text and hide the count text, which keeps its
        // layout space.
        if (totalAppCount <= 0) {
            countText.setVisibility(View.INVISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setAlpha(0f);

            emptyText.setText(R.string.ez);
        } else {
            String countString;
            // Exactly 1 uses string jd; every other positive count uses je.
            if (totalAppCount == 1) {
                countString = totalAppCount + " " + getString(R.string.jd);
            } else {
                countString = totalAppCount + " " + getString(R.string.je);
            }
            SpannableString spannableString = new SpannableString(countString);
            // The digits get colour attribute p at 40 dip, and the text after the space gets
            // colour attribute q at 24 dip. For a count of 12, indices 0 to 2 are the number,
            // index 2 is the unstyled space, and styling resumes at index 3.
            spannableString.setSpan(new ForegroundColorSpan(ThemeColorHelper.getAttrColor(PowerBoostResultActivity.this, R.attr.p)), 0, ("" + totalAppCount).length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ThemeColorHelper.getAttrColor(PowerBoostResultActivity.this, R.attr.q)), ("" + totalAppCount).length() + 1, countString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(40, true), 0, ("" + totalAppCount).length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(24, true), ("" + totalAppCount).length() + 1, countString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            countText.setText(spannableString);
        }

        // The entrance animation needs the measured height of the content view.
        contentView = findViewById(R.id.ds);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout, so the animators are created
                // and started only once.
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                entranceAnimator = createEntranceAnimator();
                entranceAnimator.start();

                lottieView = (LottieView) findViewById(R.id.bg5);
                lottieView.setLottieRawRes(R.raw.h);
                // Playback begins 500 ms after layout, the same delay the entrance set uses.
                lottieView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lottieView.playAnimation();
                    }
                }, 500);

                // The fade-in starts 1000 ms after layout and lasts 240 ms. The non-empty branch
                // fades both text views together.
                if (totalAppCount <= 0) {
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(emptyText, "alpha", 0f, 1f)
                            .setDuration(240);
                    objectAnimator.setStartDelay(1000);
                    objectAnimator.start();
                } else {
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(ObjectAnimator.ofFloat(emptyText, "alpha", 0f, 1f))
                            .with(ObjectAnimator.ofFloat(countText, "alpha", 0f, 1f));
                    animatorSet.setDuration(240);
                    animatorSet.setStartDelay(1000);
                    animatorSet.start();
                }

            }
        });
    }

    private AnimatorSet createEntranceAnimator() {
        // The height is valid here because this runs from the global-layout callback.
        int height = contentView.getHeight();
        resultContainer = (RelativeLayout) findViewById(R.id.gq);

        // Y moves from the content height to 30% of it. For a height of 1000 px the container
        // slides from 1000 up to 300 in 320 ms.
        ObjectAnimator translateIcon = ObjectAnimator.ofFloat(resultContainer, "Y", height, height * 0.3f)
                .setDuration(320);
        translateIcon.setInterpolator(new EaseInterpolator());

        ObjectAnimator showIcon = ObjectAnimator.ofFloat(resultContainer, "alpha", 0f, 1f)
                .setDuration(320);
        showIcon.setInterpolator(new LinearInterpolator());

        // View gs shrinks vertically from 5x to normal over 400 ms.
        ObjectAnimator scaleDown = ObjectAnimator.ofFloat((ImageView) findViewById(R.id.gs), "scaleY", 5f, 1f)
                .setDuration(400);
        scaleDown.setInterpolator(new EaseOutInterpolator());

        iconView = (ImageView) findViewById(R.id.gn);

        VectorDrawableCompat backIcon = VectorDrawableCompat.create(
                getResources(), R.drawable.x4, null);

        if (backIcon != null) {
            // The fixed tint and image are applied only if the drawable loaded. Otherwise iconView
            // keeps whatever it had.
            backIcon.setColorFilter(0xffe6ecf3, PorterDuff.Mode.SRC_ATOP);
            iconView.setImageDrawable(backIcon);
        }

        // This alpha fade starts 320 ms in, when the slide and container fade end, so the set
        // lasts 640 ms.
        ObjectAnimator scaleUp = ObjectAnimator.ofFloat(iconView, "alpha", 0f, 1f)
                .setDuration(320);
        scaleUp.setStartDelay(320);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateIcon, showIcon, scaleDown, scaleUp);
        // The set ends 500 + 640 = 1140 ms after start. With a count, fade-out ends 1140 + 1500 +
        // 825 = 3465 ms after layout; with none, 1140 + 1080 + 825 = 3045 ms.
        animatorSet.setStartDelay(500);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                fadeOutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fadeOutViews();
                    }
                }, totalAppCount > 0 ? 1500 : 1080);
            }

        });

        return animatorSet;
    }

    private void showResultDialog() {

        // Rebuilds the same singular or plural count string as setupViews, without spans, and
        // passes string f0 as the last argument.
        if (totalAppCount > 0) {
            String countString;
            if (totalAppCount == 1) {
                countString = totalAppCount + " " + getString(R.string.jd);
            } else {
                countString = totalAppCount + " " + getString(R.string.je);
            }
            NotificationHelper.showDonePage(this,
                    "PowerBoost",
                    getString(R.string.sp),
                    countString,
                    getString(R.string.f0));
        } else {
            // This local shadows the emptyText field. The f1 text is coloured with R.color.mf
            // across its full length and passed in place of f0, with null for the count string.
            String emptyText = getString(R.string.f1);

            SpannableString emptySpannable = new SpannableString(emptyText);
            emptySpannable.setSpan(
                    new ForegroundColorSpan(DensityUtils.getColor(R.color.mf)),
                    0,
                    emptyText.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            NotificationHelper.showDonePage(this,
                    "PowerBoost",
                    getString(R.string.sp), null, emptySpannable);
        }

        // Zero transitions are set just before finish(), so the activity closes without an exit
        // animation behind the done page.
        overridePendingTransition(0, 0);
        finish();
    }
}
