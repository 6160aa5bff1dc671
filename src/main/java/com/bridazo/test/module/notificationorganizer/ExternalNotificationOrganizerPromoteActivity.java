/*
 * Promotes the notification organizer in a screen launched from outside the app and walks the user
 * through granting notification-listener access. onCreate picks one of three layouts from a remote
 * double setting; for style 1 the promote panel slides down from 352 dp above its place before the
 * collapse animation plays. The action button enables the organizer, then either opens the
 * blocked-notification list at once if access is already granted, or opens system settings and
 * polls once a second through messageHandler, with a 120-second timeout. When polling sees access,
 * it relaunches this activity with a success extra; onNewIntent then opens the blocked list and
 * finishes this screen.
 */
package com.bridazo.test.module.notificationorganizer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.PopupGuard;
import com.solvivan.rocketclean.pro.AppDebug;
import com.solvivan.rocketclean.pro.ExternalContentRecorder;
import com.solvivan.rocketclean.pro.FeatureEntryRecorder;
import com.solvivan.rocketclean.pro.PermissionHintController;
import com.solvivan.rocketclean.pro.EventTracker;
import com.solvivan.rocketclean.pro.DensityUtils;
import com.solvivan.rocketclean.pro.NotificationAccessUtils;
import com.solvivan.rocketclean.pro.SpanUtils;
import com.solvivan.rocketclean.pro.TopicConfig;
import com.solvivan.rocketclean.pro.TopicTracker;
import com.solvivan.rocketclean.pro.SlideInterpolator;
import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.ExternalAppCompatActivity;
import com.bridazo.test.module.blockednotificationdata.BlockedNotificationProvider;
import com.bridazo.test.module.notificationorganizer.activity.OrganizerBlockedActivity;
import com.bridazo.test.module.notificationorganizer.view.NotificationCollapseView;

public class ExternalNotificationOrganizerPromoteActivity extends ExternalAppCompatActivity {
    private NotificationCollapseView collapseView;
    private TextView actionView;
    private View promoteView;
    /**
     * Created only for style 1, inside the first global layout callback.
     */
    private ValueAnimator slideAnimator;

    /**
     * Sets the organizer-enabled flag before checking access, so it is already on when the user is
     * sent to settings.
     */
    private void requestNotificationAccess() {
        BlockedNotificationProvider.setOrganizerEnabled(true);
        if (NotificationAccessUtils.isNotificationListenerEnabled(HSApplication.getContext())) {
            // already allow access, show blocked activity
            Intent intent = new Intent(HSApplication.getContext(), OrganizerBlockedActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            HSApplication.getContext().startActivity(intent);

            // The same success events are logged by the polling handler, so activation is counted
            // the same way from either path.
            EventTracker.logKeyEvent("organizerall_activation");
            EventTracker.logEvent("NotiOrganizer_ActivateSuccessfully", "Entrance", "External");
            TopicTracker.logEvent("topic-70252putr", "noti_activate_successfully");
            finish();
        } else {
            PopupGuard.pauseFor(10000L);
            try {
                // Starting the settings screen can throw on devices without it; the exception is
                // caught, and the hint and polling still go ahead.
                Intent intent2 = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                startActivity(intent2);
                EventTracker.logEvent("NotiOrganizer_AuthorizedPageViewed", "Entrance", "External");
            } catch (Exception e) {
                AppDebug.log(TAG, "notification listener setting error");
            }

            AppDebug.log(TAG, "PermissionHintController.createPermissionHintTip()");
            String appName = HSApplication.getContext().getString(R.string.r9, HSApplication.getContext().getString(R.string.a5y));
            PermissionHintController.getInstance().createPermissionHintTip(HSApplication.getContext(), appName, 1002);

            // Poll for the granted permission, giving up after two minutes
            messageHandler.removeMessages(MSG_WHAT_NOTIFICATION_LISTENING_CHECK);
            messageHandler.removeMessages(MSG_WHAT_NOTIFICATION_LISTENING_CANCEL);
            messageHandler.sendEmptyMessageDelayed(MSG_WHAT_NOTIFICATION_LISTENING_CHECK, 1000);
            messageHandler.sendEmptyMessageDelayed(MSG_WHAT_NOTIFICATION_LISTENING_CANCEL, 1000 * 120);
        }
        // Recorded in both branches, whether or not access was already granted.
        FeatureEntryRecorder.record("DonePage", "NotificationOrganizer");
    }

    private static final String TAG = "ExternalNotificationOrganizerPromoteActivity";
    private static final String EXTRA_IS_AUTHORIZATION_SUCCESS = "EXTRA_IS_AUTHORIZATION_SUCCESS";
    private static final int MSG_WHAT_NOTIFICATION_LISTENING_CHECK = 100;
    private static final int MSG_WHAT_NOTIFICATION_LISTENING_CANCEL = 101;

    @SuppressLint({"HandlerLeak"})
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_NOTIFICATION_LISTENING_CHECK:
                    AppDebug.log(TAG, "MSG_WHAT_NOTIFICATION_LISTENING_CHECK");
                    if (NotificationAccessUtils.isNotificationListenerEnabled(HSApplication.getContext())) {
                        // Relaunches this same activity with the success extra rather than opening
                        // the blocked list here; onNewIntent does that.
                        Intent intent = new Intent(ExternalNotificationOrganizerPromoteActivity.this, ExternalNotificationOrganizerPromoteActivity.class);
                        intent.putExtra(EXTRA_IS_AUTHORIZATION_SUCCESS, true);
                        // With CLEAR_TOP plus SINGLE_TOP, a running instance at the top receives
                        // the intent in onNewIntent instead of a new instance being created.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        HSApplication.getContext().startActivity(intent);
                        PermissionHintController.getInstance().removePermissionHintTip();

                        EventTracker.logEvent("NotiOrganizer_Enabled");
                        EventTracker.logKeyEvent("organizerall_activation");
                        EventTracker.logEvent("NotiOrganizer_ActivateSuccessfully", "Entrance", "External");
                        TopicTracker.logEvent("topic-70252putr", "noti_activate_successfully");
                    } else {
                        AppDebug.log(TAG, "MSG_WHAT_NOTIFICATION_LISTENING_CHECK, continue check");
                        // Not yet granted: checks again in one second, until access appears or the
                        // cancel message removes the chain.
                        sendEmptyMessageDelayed(MSG_WHAT_NOTIFICATION_LISTENING_CHECK, 1000);
                    }
                    break;
                case MSG_WHAT_NOTIFICATION_LISTENING_CANCEL:
                    AppDebug.log(TAG, "MSG_WHAT_NOTIFICATION_LISTENING_CANCEL");
                    // After the two-minute timeout, the pending check is dropped so polling stops,
                    // and the screen closes.
                    removeMessages(MSG_WHAT_NOTIFICATION_LISTENING_CHECK);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected int getExternalThemeResId() {
        return R.style.nc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The remote value is truncated to an int, e.g. 2.9 becomes 2, and any value other than 2
        // or 3 falls back to layout s0.
        final int style = (int) TopicConfig.getDouble("topic-70252putr", "external_content_style", 1.0);
        // How far above its final position the style-1 panel starts, converted from dp to pixels.
        final float offset = DensityUtils.dpToPx(352);
        switch (style) {
            case 2:
                setContentView(R.layout.s1);
                break;
            case 3:
                setContentView(R.layout.s2);
                break;
            case 1:
            default:
                setContentView(R.layout.s0);
        }

        actionView = (TextView) findViewById(R.id.a9j);
        collapseView = (NotificationCollapseView) findViewById(R.id.b95);
        promoteView = findViewById(R.id.a0p);

        String subTitle = String.format(getString(R.string.ae_), getString(R.string.aea));
        // Only the inserted substring is drawn in red inside the formatted subtitle.
        CharSequence ret = SpanUtils.highlight(subTitle, getString(R.string.aea), new ForegroundColorSpan(Color.parseColor("#f44336")), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ((TextView) findViewById(R.id.ms)).setText(ret);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestNotificationAccess();
                TopicTracker.logEvent("topic-70252putr", "external_content_clicked");
                EventTracker.logEvent("External_Content_Clicked", "Placement_Content", "UserPresent_NotificationOrganizer");
            }
        });

        findViewById(R.id.a5i).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (style == 1) {
            // Moves the panel off its place before the first frame, so it does not flash in
            // position before sliding.
            promoteView.setTranslationY(-offset);
        }
        // Waits for the first layout pass so the animation starts once views are measured.
        actionView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call, so the slide or collapse starts only once even though
                // global layout fires repeatedly.
                actionView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Skips starting animations if the user already closed the screen before layout
                // finished.
                if (isFinishing()) {
                    return;
                }
                if (style == 1) {
                    slideAnimator = ValueAnimator.ofFloat(-offset, 0);
                    slideAnimator.setDuration(320);
                    slideAnimator.setInterpolator(new SlideInterpolator());
                    slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float distance = ((Float) animation.getAnimatedValue()).floatValue();
                            promoteView.setTranslationY(distance);
                        }
                    });
                    slideAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // For style 1 the collapse plays only after the slide ends; other
                            // styles play it at once.
                            collapseView.playCollapseAnimation();
                        }
                    });
                    slideAnimator.start();
                } else {
                    collapseView.playCollapseAnimation();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (collapseView != null) {
            // Releases the collapse view first; the animator listeners below are removed before
            // cancel, because cancel still fires onAnimationEnd, which would otherwise play the
            // collapse on the released view.
            collapseView.release();
        }

        if (slideAnimator != null) {
            slideAnimator.removeAllUpdateListeners();
            slideAnimator.removeAllListeners();
            slideAnimator.cancel();
        }
        if (messageHandler != null) {
            // Drops any pending check and timeout messages, which stops polling and keeps the
            // handler from acting on a destroyed activity.
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the relaunch from a successful poll carries this extra; other new intents are
        // ignored.
        if (intent != null && intent.getBooleanExtra(EXTRA_IS_AUTHORIZATION_SUCCESS, false)) {
            // jump to blocked activity
            Intent intent1 = new Intent(this, OrganizerBlockedActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent1);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recorded and logged on each resume, including when the user returns from the settings
        // screen.
        ExternalContentRecorder.recordShown();
        TopicTracker.logEvent("topic-70252putr", "external_content_viewed");
        EventTracker.logEvent("External_Content_Viewed", "Placement_Content", "UserPresent_NotificationOrganizer");
    }
}
