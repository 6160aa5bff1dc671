/*
 * Shows a done page whose entrance view animates in once laid out; the end of that animation
 * starts the result animation, whose start inflates a notification demo panel. In the panel the
 * header scales up, the collapse group runs and reports progress to the header, and on completion
 * rows fade and the action button ripples. Tapping the button marks the organizer activated, then
 * either opens the organizer when notification access is already granted or sends the user to the
 * listener settings and polls access each second for up to two minutes. When access is seen, the
 * handler relaunches this page with the success extra, which onNewIntent turns into an organizer
 * launch.
 */
package com.solvivan.rocketclean.pro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bridazo.test.module.notificationorganizer.views.OptimizedAnimatedNotificationCollapseItemGroup;
import com.bridazo.test.module.notificationorganizer.views.OptimizedAnimatedNotificationHeaderItem;
import com.bridazo.test.module.notificationorganizer.views.WaterRippleAnimatedButton;

import java.util.ArrayList;
import java.util.List;

// Done page that promotes enabling the notification organizer
public class NotificationOrganizerGuideActivity extends AppBaseActivity {

    /**
     * Boolean extra read by onNewIntent here and in the launch activity; the handler sets it to
     * true once polling sees notification access granted.
     */
    public static final String EXTRA_IS_AUTHORIZATION_SUCCESS = "EXTRA_IS_AUTHORIZATION_SUCCESS";

    /**
     * Built in onCreate; its listener chains the entrance animation into the result animation and
     * then into inflating the demo panel.
     */
    private DoneEntrance entrancePage;

    private FrameLayout contentContainer;
    /**
     * Set when the button sends the user to the listener settings; onDestroy resets it.
     */
    boolean authorizationRequested;

    /**
     * These three views are looked up in the inflated panel only in onResultAnimationStart, so
     * they stay null until then; the delayed scale runnable and progressListener run only after
     * that point.
     */
    OptimizedAnimatedNotificationCollapseItemGroup collapseGroup;
    OptimizedAnimatedNotificationHeaderItem headerItem;
    WaterRippleAnimatedButton actionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cb);

        // An empty title takes the subtitle's text, and the subtitle is then blanked in every
        // case, so the entrance page shows at most one line of label text.
        if (TextUtils.isEmpty(labelTitle) && !TextUtils.isEmpty(labelSubtitle)) {
            labelTitle = labelSubtitle;
        }
        labelSubtitle = "";

        Toolbar toolbar = findViewById(R.id.eu);
        toolbar.setTitle(actionBarTitle);
        setSupportToolbar(toolbar);

        // The helper can return null, so the home button is enabled only when it is present;
        // onOptionsItemSelected turns the home tap into finish().
        ActionBarHelper supportActionBarHelper = getHelper().getActionBarHelper();
        if (supportActionBarHelper != null) {
            supportActionBarHelper.setHomeButtonEnabled(true);
        }

        contentContainer = (FrameLayout) findViewById(R.id.se);
        entrancePage = new DefaultEntrancePage(this);
        entrancePage.setLabelTitle(labelTitle);
        entrancePage.setLabelSubtitle(labelSubtitle);
        // Both callbacks check isFinishing so no animation or inflation starts on an activity that
        // is already closing.
        entrancePage.setEntranceListener(new DoneEntranceListener() {
            @Override
            public void onEntranceAnimationEnd() {
                if (!isFinishing()) {
                    entrancePage.startResultAnimation();
                }
            }

            @Override
            public void onResultAnimationStart() {
                if (isFinishing()) {
                    return;
                }

                LayoutInflater inflater = LayoutInflater.from(NotificationOrganizerGuideActivity.this);
                View view = inflater.inflate(R.layout.ja, null);
                // Clearing the container first keeps a repeated result callback from stacking a
                // second panel.
                contentContainer.removeAllViews();
                contentContainer.addView(view);

                View contentPanel = findViewById(R.id.qp);
                int densityDpi = getResources().getDisplayMetrics().densityDpi;
                // At high density (240 dpi) or below the panel is drawn at 90%, e.g. a 400 px wide
                // panel shows as 360 px.
                if (densityDpi <= DisplayMetrics.DENSITY_HIGH) {
                    contentPanel.setScaleX(0.9f);
                    contentPanel.setScaleY(0.9f);
                }

                collapseGroup = (OptimizedAnimatedNotificationCollapseItemGroup) findViewById(R.id.qt);
                headerItem = (OptimizedAnimatedNotificationHeaderItem) findViewById(R.id.qu);

                actionButton = (WaterRippleAnimatedButton) findViewById(R.id.qy);
                // The medium sans-serif family is requested only from Lollipop on; older versions
                // use plain sans serif.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Typeface robotoMedium = Typeface.create("sans-serif-medium", Typeface.NORMAL);
                    actionButton.setTypeface(robotoMedium);
                } else {
                    actionButton.setTypeface(Typeface.SANS_SERIF);
                }
                // English locales get a different button string from every other language.
                if (TextUtils.equals(LocaleManager.get().locale.getLanguage(), "en")) {
                    actionButton.setText(getString(2131821080));
                } else {
                    actionButton.setText(getString(R.string.v0));
                }

                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The activation flag is set before the access check, so onResume can
                        // forward to the organizer as soon as access is granted in settings.
                        ActivationManager.setActivated(true);

                        if (NotificationAccessChecker.isAccessGranted(NotificationOrganizerGuideActivity.this)) {
                            Intent intent = new Intent(NotificationOrganizerGuideActivity.this, NotificationOrganizerActivity.class);
                            startActivity(intent);
                            finish();
                            Analytics.logEvent("NotiOrganizer_ActivateSuccessfully", new String[]{"Entrance", "DoneFullPage"});
                            TopicTracker.track("topic-1523088442483-145", "organizer_enabled");
                        } else {
                            authorizationRequested = true;
                            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                            // A failure to open the settings screen is swallowed; the
                            // authorization request and polling below still run.
                            try {
                                startActivity(intent);
                                Analytics.logEvent("NotiOrganizer_AuthorizedPageViewed", new String[]{"Entrance", "DoneFullPage"});
                            } catch (Exception ignored) {}

                            String message = getString(R.string.r9, getString(R.string.a5y));
                            // Only the remote value "new" picks the alternate message; any other
                            // value, including the default "old", keeps the first one.
                            String copywriting = RemoteConfig2.getString("topic-1523088442483-145", "authorized_copywriting_test", "old");
                            if ("new".equals(copywriting)) {
                                message = getString(R.string.r_, getString(R.string.a5y));
                            }
                            NotiOrganizerManager.getInstance().requestAuthorization(NotificationOrganizerGuideActivity.this, message, REQUEST_ACCESS_RESULT);

                            // Pending messages are removed first so repeated taps do not start
                            // parallel polls; the first check runs after 1 s and the timeout fires
                            // after 120000 ms.
                            handler.removeMessages(MSG_CHECK_AUTHORIZE_RESULT);
                            handler.removeMessages(MSG_CHECK_AUTHORIZE_TIMEOUT);
                            handler.sendEmptyMessageDelayed(MSG_CHECK_AUTHORIZE_RESULT, 1000);
                            handler.sendEmptyMessageDelayed(MSG_CHECK_AUTHORIZE_TIMEOUT, 2 * 60 * 1000);
                        }
                        OrganizerClickTracker.recordContentClick("DonePage");

                        // Runs in both branches, whether access was already granted or still has
                        // to be requested.
                        onActionDone();
                    }
                });

                TextView label = findViewById(R.id.qx);
                label.setTypeface(Typeface.SANS_SERIF);
                label.setText(R.string.rf);

                // 200 ms after the panel appears, the header waits a further 300 ms and scales
                // from 1 to 1.25; when that ends the collapse group starts and reports to
                // progressListener.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ObjectAnimator scaleAnimator = headerItem.createScaleAnimator(1F, 1.25F);
                        scaleAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                collapseGroup.startCollapse(progressListener);
                            }
                        });
                        scaleAnimator.setStartDelay(300);
                        scaleAnimator.start();
                    }
                }, 200);

                Analytics.logEvent("DonePage_Viewed", new String[]{"Entrance", entranceName, "Content", "FullNotification"});
                TopicTracker.track("donepage_viewed");
            }
        });

        // The entrance animation waits for the entrance view's first global layout; the view is
        // attached to its container just below.
        entrancePage.getEntranceView().getViewTreeObserver().addOnGlobalLayoutListener(mOnLayoutListener);

        ViewGroup entranceContainer = (ViewGroup) findViewById(R.id.sf);
        entranceContainer.addView(entrancePage.getEntranceView());
    }

    /**
     * Removes itself on the first callback so the entrance animation starts once; versions before
     * Jelly Bean only have the older removal method.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mOnLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                entrancePage.getEntranceView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                entrancePage.getEntranceView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            if (isFinishing()) {
                return;
            }

            entrancePage.startEntranceAnimation();
        }
    };

    @Override
    protected final String getPageName() {
        return "FullNotification";
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            boolean isAuthorizationSuccess = intent.getBooleanExtra(EXTRA_IS_AUTHORIZATION_SUCCESS, false);
            if (isAuthorizationSuccess) {
                Intent launch = new Intent(this, NotificationOrganizerActivity.class);
                launch.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launch);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (NotificationAccessChecker.isAccessGranted(this)) {
            if (ActivationManager.isActivated()) {
                Intent intent = new Intent(this, NotificationOrganizerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The button is null if the result animation never started.
        if (actionButton != null) {
            actionButton.release();
        }

        progressListener = null;

        if (authorizationRequested) {
            authorizationRequested = false;
        }
        // Cancels pending checks so the handler neither polls access nor relaunches this page
        // after destruction.
        handler.removeMessages(MSG_CHECK_AUTHORIZE_TIMEOUT);
        handler.removeMessages(MSG_CHECK_AUTHORIZE_RESULT);
    }

    /**
     * Fades a view in and back out, alpha 0 to 1 to 0 over 400 ms; with a delay of 200 it peaks at
     * 400 ms and ends at 600 ms.
     */
    private static Animator createFadeAnimator(View view, long delay) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("alpha", 0F, 1F, 0F));
        animator.setDuration(400);
        animator.setStartDelay(delay);
        return animator;
    }

    private static final int REQUEST_ACCESS_RESULT = 1002;
    private static final int MSG_CHECK_AUTHORIZE_RESULT = 100;
    /**
     * Timeout id is 101, one above the result check id 100.
     */
    private static final int MSG_CHECK_AUTHORIZE_TIMEOUT = MSG_CHECK_AUTHORIZE_RESULT + 1;

    /**
     * Created without a looper during field initialization, so it uses the looper of the thread
     * constructing the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK_AUTHORIZE_RESULT: {
                    // Reposts itself each second until access is granted or the timeout message
                    // removes the pending check.
                    if (!NotificationAccessChecker.isAccessGranted(NotificationOrganizerGuideActivity.this)) {
                        sendEmptyMessageDelayed(MSG_CHECK_AUTHORIZE_RESULT, 1000);
                        break;
                    }

                    // Access granted: relaunch this page flagged as authorized so it moves on to the organizer.
                    Intent activityIntent = new Intent(NotificationOrganizerGuideActivity.this,
                            NotificationOrganizerGuideActivity.class);
                    activityIntent.putExtra(EXTRA_IS_AUTHORIZATION_SUCCESS, true);
                    // With single-top and clear-top, an existing instance at the top receives this
                    // intent in onNewIntent instead of a new instance being created.
                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    NotificationOrganizerGuideActivity.this.startActivity(activityIntent);

                    NotiOrganizerManager.getInstance().onOrganizerEnabled();

                    Analytics.logEvent("NotiOrganizer_Enabled");
                    Analytics.logEvent("NotiOrganizer_ActivateSuccessfully", new String[]{"Entrance", "DoneFullPage"});

                    TopicTracker.track("topic-1523088442483-145", "notification_activate_successfully");
                    TopicTracker.track("topic-1523088442483-145", "organizer_enabled");
                    break;
                }
                case MSG_CHECK_AUTHORIZE_TIMEOUT: {
                    // Stops polling two minutes after the tap by removing the queued check; a
                    // check already running still completes.
                    removeMessages(MSG_CHECK_AUTHORIZE_RESULT);
                    break;
                }
            }
        }
    };

    /**
     * Progress counts from the collapse group go to the header; on completion the header shrinks
     * from 1.25 to 1 after 300 ms, then six views fade together with staggered delays and the
     * button ripples once.
     */
    HeaderProgressView.HeaderProgressListener progressListener = new HeaderProgressView.HeaderProgressListener() {
        @Override
        public void onProgress(int count) {
            headerItem.setProgress(count);
        }

        @Override
        public void onComplete() {
            ObjectAnimator scaleAnimator = headerItem.createScaleAnimator(1.25F, 1F);
            scaleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator scaleAnimator) {
                    List<Animator> animators = new ArrayList<>();
                    animators.add(createFadeAnimator(findViewById(R.id.qz), 0));
                    animators.add(createFadeAnimator(findViewById(R.id.r0), 200));
                    animators.add(createFadeAnimator(findViewById(R.id.r1), 100));
                    animators.add(createFadeAnimator(findViewById(R.id.r2), 200));
                    animators.add(createFadeAnimator(findViewById(R.id.r3), 400));
                    animators.add(createFadeAnimator(findViewById(R.id.r4), 300));

                    AnimatorSet set = new AnimatorSet();
                    // All six start together and their delays stagger them; the one with a 400 ms
                    // delay ends last, at 800 ms, and only then does the end listener fire.
                    set.playTogether(animators);
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Ripple runs with a repeat count of 1 once every fade has finished.
                            actionButton.setRepeatCount(1);
                            actionButton.startAnimation();
                        }
                    });
                    set.start();
                }
            });
            scaleAnimator.setStartDelay(300);
            scaleAnimator.start();
        }
    };
}
