/*
 * Shows an outside prompt for the notification organizer, with a layout chosen by a remote style,
 * and guides the user to grant notification access. Tapping the message opens the organizer if
 * access is granted; otherwise it opens the system listener settings, posts a guide notification
 * and starts polling. authHandler checks access every second, and on success relaunches this
 * activity with a success extra, which onNewIntent turns into opening the organizer; a second
 * message ends polling after two minutes. Style 1 slides the content in before the collapse
 * animation, and each resume counts one display.
 */
package com.solvivan.rocketclean.pro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.bridazo.test.module.notificationorganizer.view.NotificationCollapseView;

public class NotificationExternalActivity extends BaseActivity {
    private TextView messageView;
    private NotificationCollapseView collapseView;
    private View slideView;

    /**
     * Created only for style 1, on the first layout pass, and stopped in onDestroy.
     */
    private ValueAnimator slideAnimator;
    @SuppressLint("HandlerLeak")
    private Handler authHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // When access is granted, relaunches this activity through the application
                    // context with CLEAR_TOP and SINGLE_TOP, so an existing instance gets the
                    // success extra through onNewIntent; otherwise it checks again one second
                    // later.
                    if (NotificationAccessChecker.isEnabled(AppContext.get())) {
                        Intent intent = new Intent(NotificationExternalActivity.this, NotificationExternalActivity.class);
                        intent.putExtra("EXTRA_IS_AUTHORIZATION_SUCCESS", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppContext.get().startActivity(intent);

                        NotiOrganizerManager.getInstance().cancelGuideNotification();
                        Analytics.logEvent("NotiOrganizer_Enabled");
                        Analytics.logEvent("NotiOrganizer_ActivateSuccessfully", new String[]{"Entrance", "External"});
                        TopicTracker.track("topic-70252putr", "noti_activate_successfully");
                    } else {
                        sendEmptyMessageDelayed(100, 1000);
                    }
                    break;
                case 101:
                    // Fires 120 s after the last tap; it drops any pending poll and closes the
                    // screen, so polling stops even if access is never granted.
                    removeMessages(100);
                    finish();
                    break;
            }
        }
    };

    @Override
    public final int getThemeResId() {
        return R.style.ne;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The remote double is truncated to an int, so 2.7 becomes 2; a value outside 1 to 3 uses
        // the first layout, but because style keeps its value it skips the slide-in.
        final int style = (int) RemoteConfig2.getDouble("topic-70252putr", "external_content_style", 1.0);
        switch (style) {
            case 1:
                setContentView(R.layout.si);
                break;
            case 2:
                setContentView(R.layout.sj);
                break;
            case 3:
                setContentView(R.layout.sk);
                break;
            default:
                setContentView(R.layout.si);
                break;
        }

        messageView = (TextView) findViewById(R.id.a9j);
        collapseView = (NotificationCollapseView) findViewById(R.id.bay);
        slideView = findViewById(R.id.a0p);

        // The highlighted word is put into the message with String.format, and the same word is
        // then given a fixed foreground colour through the span helper.
        String messageString = String.format(getString(R.string.ah8), getString(R.string.ah9));
        SpannableString messageSS = SpanUtils.highlight(messageString, getString(R.string.ah9),
                new ForegroundColorSpan(Color.parseColor("#f44336")), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        TextView topMessage = (TextView) findViewById(R.id.ms);
        topMessage.setText(messageSS);

        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Activation is recorded before the access check, so it is set on both paths.
                ActivationManager.setActivated(true);
                if (NotificationAccessChecker.isEnabled(AppContext.get())) {
                    Intent intent = new Intent(AppContext.get(), NotificationOrganizerActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.get().startActivity(intent);
                    Analytics.logEvent("NotiOrganizer_ActivateSuccessfully", new String[]{"Entrance", "External"});
                    TopicTracker.track("topic-70252putr", "noti_activate_successfully");
                    finish();
                } else {
                    // A failure to open settings is ignored, and the guide notification and
                    // polling still start.
                    try {
                        startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                        Analytics.logEvent("NotiOrganizer_AuthorizedPageViewed", new String[]{"Entrance", "External"});
                    } catch (Exception ignored) {

                    }
                    String title = AppContext.get().getString(R.string.r9, AppContext.get().getString(R.string.a5y));
                    NotiOrganizerManager.getInstance().showGuideNotification(AppContext.get(), title, 1002);

                    // Pending messages are removed first, so repeated taps restart the one-second
                    // poll and the two-minute deadline instead of stacking them.
                    authHandler.removeMessages(100);
                    authHandler.removeMessages(101);
                    authHandler.sendEmptyMessageDelayed(100, 1000);
                    authHandler.sendEmptyMessageDelayed(101, 120 * 1000);
                }
                // These click events are logged on both paths, including after the finish call in
                // the granted branch.
                OrganizerClickTracker.recordContentClick("DonePage");
                TopicTracker.track("topic-70252putr", "external_content_clicked");
                Analytics.logEvent("External_Content_Clicked", new String[]{"Placement_Content", "UserPresent_NotificationOrganizer"});
            }
        });

        findViewById(R.id.a5i).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Style 1 starts the slide view 352 dp above its place, and the animator below brings it
        // back to 0.
        final float offset = DimenUtils.dp(352);
        if (style == 1) {
            slideView.setTranslationY(-offset);
        }
        messageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once, so the animation starts only on the first layout pass; nothing
                // runs if the screen is already closing.
                messageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (isFinishing()) {
                    return;
                }

                if (style == 1) {
                    // Slides from -offset to 0 in 320 ms, and the collapse animation runs only
                    // after the slide ends.
                    slideAnimator = ValueAnimator.ofFloat(-offset, 0);
                    slideAnimator.setDuration(320);
                    slideAnimator.setInterpolator(new EaseOutInterpolator());
                    slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            slideView.setTranslationY(value);
                        }
                    });
                    slideAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            collapseView.runCollapseAnimation();
                        }
                    });
                    slideAnimator.start();
                } else {
                    collapseView.runCollapseAnimation();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, including a return from the settings screen, stamps the display time and
        // adds one to the display count.
        PreferenceStore prefStore = PreferenceStore.of(AppContext.get(), "optimizer_recommend_clean_notification");
        prefStore.setLong("PREF_KEY_EXTERNAL_LAST_DISPLAY_TIME", System.currentTimeMillis());
        prefStore.setInt("PREF_KEY_EXTERNAL_DISPLAY_COUNT", prefStore.readInt("PREF_KEY_EXTERNAL_DISPLAY_COUNT", 0) + 1);
        TopicTracker.track("topic-70252putr", "external_content_viewed");
        Analytics.logEvent("External_Content_Viewed", new String[]{"Placement_Content", "UserPresent_NotificationOrganizer"});
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The success extra comes from the polling handler; the organizer opens and this screen
        // finishes.
        if (intent != null && intent.getBooleanExtra("EXTRA_IS_AUTHORIZATION_SUCCESS", false)) {
            Intent i = new Intent(NotificationExternalActivity.this, NotificationOrganizerActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the collapse view's four animators, the slide animator and its listeners, and
        // every pending poll or timeout message, so these callbacks stop running after destroy.
        if (collapseView != null) {
            NotificationCollapseView.cancelAnimators(collapseView.topIconAnimator, collapseView.middleIconAnimator,
                    collapseView.firstFlipAnimator, collapseView.secondFlipAnimator);
        }
        if (slideAnimator != null) {
            slideAnimator.removeAllUpdateListeners();
            slideAnimator.removeAllListeners();
            slideAnimator.cancel();
        }
        if (authHandler != null) {
            authHandler.removeCallbacksAndMessages(null);
        }
    }
}
