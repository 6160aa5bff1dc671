/*
 * Full-screen game promo. A Lottie intro plays first. When it ends, the top card slides down 20 dp
 * while fading in over 200 ms, and then the title, icon and close button appear and the looping
 * promote video starts. Releasing a touch on the intro or the video logs a click labelled by the
 * EXTRA_ENTER_FROM source, opens the game or lottery and sets shouldFinish, so the screen finishes
 * in its next onStop. onResume logs a view each time and restarts the video only after the card
 * reveal has finished, and onPause pauses it. The screen is kept on while the activity exists.
 */
package com.solvivan.rocketclean.pro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bridazo.test.module.recommendgame.view.TextureVideoView;

import java.util.Map;

public class H5GamePromoteActivity extends ThemedActivity {

    private LottieAnimationView lottieView;
    TextView titleText;
    ImageView closeButton;
    ImageView iconView;
    TextureVideoView videoView;
    /**
     * Set only by a touch release that opened the game; read in onStop.
     */
    private boolean shouldFinish;
    /**
     * Stays null until the intro ends. onResume uses it to tell whether the card reveal has
     * finished.
     */
    private AnimatorSet animatorSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rb);

        lottieView =  findViewById(R.id.b4m);
        videoView = findViewById(R.id.b4r);
        titleText = findViewById(R.id.bjj);
        closeButton = findViewById(R.id.b78);
        iconView = findViewById(R.id.aua);
        String testWhichGame = RemoteConfig2.getString("topic-1540538665436-806", "test_which_game", "none");

        // "knife" selects R.string.an3; any other value, including the "none" default, selects
        // R.string.aa1.
        if (TextUtils.equals(testWhichGame, "knife")) {
            titleText.setText(getString(R.string.an3));
        } else {
            titleText.setText(getString(R.string.aa1));
        }

        final View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP acts. Returning true consumes ACTION_DOWN, so the later UP event
                // is delivered to this listener.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (!isFinishing()) {
                            // Only "ENTER_FROM_USER_PRESENT_ALERT" gets the user-present labels. A
                            // missing extra or any other value is counted as the main back
                            // launcher.
                            if (TextUtils.equals(getIntent().getStringExtra("EXTRA_ENTER_FROM"), "ENTER_FROM_USER_PRESENT_ALERT")) {
                                Analytics.trackEvent("Content_Clicked", new String[]{"Placement_Content", "UserPresent_GamePromoteAlert"});
                                TopicEvents.logEvent("topic-1540538665436-806","promote_screen_open_click");
                            } else {
                                Analytics.trackEvent("Content_Clicked", new String[]{"Placement_Content", "MainBackLauncher_GamePromote"});
                                TopicEvents.logEvent("topic-1540538665436-806", "promote_main_back_launcher_click");
                            }
                            if (!isFinishing()) {
                                H5GamePromoManager.openGameOrLottery(H5GamePromoteActivity.this);
                                // Finishing is deferred to onStop, not done here, so the screen
                                // closes only once it is no longer visible.
                                shouldFinish = true;
                            }
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        };

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.a7, R.anim.a7);
            }
        });

        // The close button stays unclickable through the intro and the card reveal; it is enabled
        // when the reveal ends.
        closeButton.setClickable(false);
        lottieView.setAnimation("lottie/game_time_anim.json");
        lottieView.setImageAssetsFolder("lottie/game_time_images");
        lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isFinishing()) {
                    if (lottieView != null) {
                        lottieView.setVisibility(View.GONE);
                        // Nulling lottieView stops onResume from replaying the intro and makes
                        // onDestroy skip cancelling it.
                        lottieView = null;
                    }
                    CardView topCardView = findViewById(R.id.bm7);

                    // Alpha is set to 0 before the card becomes visible, so it starts the fade
                    // transparent and is never shown at full opacity first.
                    topCardView.setAlpha(0f);
                    topCardView.setVisibility(View.VISIBLE);

                    // translationY runs from -20 dp to 0, so the card moves down into its layout
                    // position while the alpha animator fades it in.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(topCardView, "translationY", -DimenUtils.dpToPx(20), 0);
                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(topCardView, "alpha", 0f, 1f);

                    animatorSet = new AnimatorSet();
                    animatorSet.setDuration(200);
                    animatorSet.playTogether(objectAnimator, alphaAnimator);
                    animatorSet.start();
                    // The listener is attached just after start. With a 200 ms duration the end
                    // event comes on a later frame, so this listener still receives it.
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (!isFinishing()) {
                                titleText.setVisibility(View.VISIBLE);
                                iconView.setVisibility(View.VISIBLE);
                                closeButton.setVisibility(View.VISIBLE);
                                closeButton.setClickable(true);
                                if (videoView != null) {
                                    videoView.start();
                                }
                            }
                        }
                    });
                }
            }
        });
        // The intro is touchable, so a user can open the game before the card has appeared.
        lottieView.setOnTouchListener(onTouchListener);

        Map<String, String> h5GameResMap = H5GamePromoManager.getH5GameResMap();
        // The video source is set now, but playback waits for the card reveal to end or for a
        // later resume.
        videoView.setVideoUrl(H5GamePromoManager.getResFileUri(h5GameResMap.get("Promote_Video")));
        videoView.setLooping(true);
        videoView.setOnTouchListener(onTouchListener);

        // Keeping the screen on lasts for the activity's lifetime; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop finishes the screen only after a click has opened the game.
        // overridePendingTransition(0, 0) removes the close animation.
        if (shouldFinish) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lottieView != null){
            lottieView.cancelAnimation();
            lottieView = null;
        }
        if (videoView != null) {
            videoView = null;
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // lottieView is non-null only until the intro ends, so a resume during the intro plays it
        // again.
        if (lottieView != null) {
            lottieView.playAnimation();
        }
        Intent intent = getIntent();
        // The view events are logged on every resume, so returning to this screen counts another
        // view.
        if(TextUtils.equals(intent.getStringExtra("EXTRA_ENTER_FROM"), "ENTER_FROM_USER_PRESENT_ALERT")) {
            Analytics.trackEvent("Content_Viewed", new String[]{"Placement_Content", "UserPresent_GamePromoteAlert"});
            TopicEvents.logEvent("topic-1540538665436-806","promote_screen_open_view");
        } else {
            Analytics.trackEvent("Content_Viewed", new String[]{"Placement_Content", "MainBackLauncher_GamePromote"});
            TopicEvents.logEvent("topic-1540538665436-806", "promote_main_back_launcher_view");
        }
        // The video restarts only after the reveal has finished. During the intro animatorSet is
        // null, and while the reveal is running its end listener starts the video instead.
        if (animatorSet != null && !animatorSet.isRunning() && videoView != null) {
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null){
            videoView.pause();
        }
    }

    @Override
    public final int getThemeResId() {
        // Theme resource supplied to ThemedActivity.
        return R.style.jb;
    }
}
