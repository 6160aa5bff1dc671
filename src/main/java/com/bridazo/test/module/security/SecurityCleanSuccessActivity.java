/*
 * Plays a short success animation after a security clean, then hands off to a promotion page
 * through DonePageHelper. onCreate sets the toolbar title from the virus-type extra and schedules
 * startShieldAnimation. That method fades and slides the shield in, plays its animation with the
 * Lottie view, bounces the shield, waits and calls startFadeOutAnimation. When the fade-out ends,
 * finishWithResult runs at once if the activity is resumed, or in the next onResume otherwise.
 */
package com.bridazo.test.module.security;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.solvivan.rocketclean.pro.DonePageHelper;
import com.solvivan.rocketclean.pro.R;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.module.security.view.SecurityShieldView;
import com.bridazo.test.view.LottieView;

public class SecurityCleanSuccessActivity extends HSAppCompatActivity {

    private Toolbar toolbar;
    private TextView resultText;
    private SecurityShieldView shieldView;
    private LottieView lottieView;
    private TextView subText;
    private View scanView;
    /**
     * 0, the default when the extra is missing, selects the Security title and tag. Any other
     * value selects the ScanFile ones, both in the toolbar and in finishWithResult.
     */
    private int virusType = 0;
    /**
     * Together these decide who calls finishWithResult: the fade-out's end if the activity is
     * resumed, otherwise onResume.
     */
    private boolean animationFinished;
    private boolean isResumed;

    /**
     * Opens the promote page with a tag and title that match virusType, then finishes this page.
     * The same a7 animation is used for enter and exit.
     */
    private void finishWithResult() {
        if (virusType == 0) {
            DonePageHelper.startPromoteActivity(this, "Security", getString(R.string.wj), getString(R.string.yq), getString(R.string.yp));
        } else {
            DonePageHelper.startPromoteActivity(this, "ScanFile", getString(R.string.q5), getString(R.string.yq), getString(R.string.yp));
        }
        finish();
        overridePendingTransition(R.anim.a7, R.anim.a7);
    }

    private void startShieldAnimation() {
        // After its 500 ms start delay it runs for 300 ms. It fades the shield, scan view and
        // texts from 0 to 1 while the shield slides up from 50 px to 0. At fraction 0.4, for
        // example, alpha is 0.4 and the offset is 30 px.
        ValueAnimator slideAnimator = ValueAnimator.ofFloat(0, 1);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = animation.getAnimatedFraction();
                shieldView.setAlpha(t);
                shieldView.setTranslationY(50 * (1 - t));
                scanView.setAlpha(t);
                resultText.setAlpha(t);
                subText.setAlpha(t);

            }
        });
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                shieldView.playAnimation();
                lottieView.playAnimation();
                // The shield moves linearly from 0 to -10 px and back within 300 ms while its own
                // animation and the Lottie animation play.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, -10, 0);
                valueAnimator.setDuration(300);
                valueAnimator.setInterpolator(new LinearInterpolator());
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        shieldView.setTranslationY((float) animation.getAnimatedValue());

                    }
                });
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // A 1200 ms pause follows the bounce. With the fade-out's own 900 ms start
                        // delay, the result stays on screen about 2100 ms before fading.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startFadeOutAnimation();
                            }
                        }, 1200);
                    }
                });
                valueAnimator.start();
            }
        });
        slideAnimator.setDuration(300);
        slideAnimator.setStartDelay(500);
        slideAnimator.start();
    }

    private void startFadeOutAnimation() {
        // Over 225 ms, all five views, including the Lottie view, fade from 1 to 0.
        ValueAnimator fadeOutAnimator = ValueAnimator.ofFloat(0, 1);
        fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = animation.getAnimatedFraction();
                shieldView.setAlpha(1 - t);
                scanView.setAlpha(1 - t);
                resultText.setAlpha(1 - t);
                subText.setAlpha(1 - t);
                lottieView.setAlpha(1 - t);

            }
        });
        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The flag is set before the check so that, if the activity is paused now,
                // onResume can finish the flow later.
                animationFinished = true;
                if (isResumed) {
                    finishWithResult();
                }
            }
        });

        fadeOutAnimator.setStartDelay(900);
        fadeOutAnimator.setDuration(225).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cd);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.c4));

        virusType = getIntent().getIntExtra("EXTRA_KEY_VIRUS_TYPE", 0);
        if (virusType == 0) {
            toolbar.setTitle(getString(R.string.wj));
        } else {
            toolbar.setTitle(getString(R.string.q5));
        }
        Drawable drawable = VectorDrawableCompat.create(getResources(), R.drawable.f8, null);
        drawable.setColorFilter(getResources().getColor(R.color.c0), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(drawable);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lottieView = findViewById(R.id.bg5);
        lottieView.setLottieRawRes(R.raw.h);

        shieldView = findViewById(R.id.sk);
        scanView = findViewById(R.id.sj);

        resultText = findViewById(R.id.sm);
        subText = findViewById(R.id.sl);

        // With startShieldAnimation's own 500 ms start delay, nothing fades in until about one
        // second after creation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startShieldAnimation();
            }
        }, 500);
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
        // The home arrow finishes the page, but every item, home included, still goes to the
        // superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so that a fade-out ending while paused only sets animationFinished.
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        // Finishes a flow whose fade-out ended while the activity was paused.
        if (animationFinished) {
            finishWithResult();
        }
    }
}
