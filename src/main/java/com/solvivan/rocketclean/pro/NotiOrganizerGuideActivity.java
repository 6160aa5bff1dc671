/*
 * Shows an animated walkthrough that asks for notification access, then hands off to the organizer
 * screen. onCreate binds the views and attaches the listener classes, which chain the animations:
 * icons and the notification group appear, the shield plays, the group collapses into the header,
 * and the bottom panel slides in before the button starts flashing. The button either opens the
 * organizer or sends the user to the notification-listener settings and starts polling through the
 * handler. When access is granted, the poll relaunches this activity and onNewIntent forwards to
 * the organizer. onResume skips the guide once access is granted and activation is set.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridazo.test.module.notificationorganizer.views.AnimatedHorizontalIcons;
import com.bridazo.test.module.notificationorganizer.views.AnimatedNotificationGroup;
import com.bridazo.test.module.notificationorganizer.views.AnimatedNotificationHeader;
import com.bridazo.test.module.notificationorganizer.views.AnimatedShield;
import com.bridazo.test.view.FlashButton;

public class NotiOrganizerGuideActivity extends BaseActivity {

    // Set while the system settings app has been opened from this screen
    boolean settingsOpened;
    View rootView;
    View contentView;
    FlashButton flashButton;
    ImageView contentFrame;
    LinearLayout notificationList;
    AnimatedHorizontalIcons horizontalIcons;
    AnimatedNotificationGroup notificationGroup;
    AnimatedShield shieldView;
    AnimatedNotificationHeader notificationHeader;
    View bottomPanel;
    private Toolbar toolbar;
    // 100: poll every second until notification access is granted; 101: stop polling
    Handler handler = new Handler() {
        @Override
        public final void handleMessage(final Message msg) {
            switch (msg.what) {
                case 100: {
                    if (!NotificationAccessChecker.isGranted(NotiOrganizerGuideActivity.this)) {
                        // Each failed check reschedules itself one second later, so the chain ends
                        // on success or when code 101 removes the pending message.
                        sendEmptyMessageDelayed(100, 1000L);
                    } else {
                        // With CLEAR_TOP and SINGLE_TOP the existing instance receives this intent
                        // in onNewIntent, which opens the organizer; polling stops because code
                        // 100 is not sent again.
                        Intent intent = new Intent(NotiOrganizerGuideActivity.this, NotiOrganizerGuideActivity.class);
                        intent.putExtra("EXTRA_IS_AUTHORIZATION_SUCCESS", true);
                        intent.putExtra("EXTRA_ENTER_ORGANIZER_BLOCK_ORIGIN_NAME", "SideBar");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        NotiOrganizerManager.getInstance().cancelGuideNotification();
                        Analytics.logEvent("NotiOrganizer_Enabled");
                        Analytics.logEvent("NotiOrganizer_ActivateSuccessfully", new String[]{"Entrance", "SideBar"});
                        TopicEventLogger.log("topic-1523088442483-145", "notification_activate_successfully");
                        TopicEventLogger.log("topic-1523088442483-145", "organizer_enabled");
                        TopicEventLogger.log("topic-70252putr", "noti_activate_successfully");
                    }
                    break;
                }
                case 101: {
                    this.removeMessages(100);
                    break;
                }
            }
        }
    };

    @Override
    public final int getThemeResId() {
        return R.style.gb;
    }

    @Override
    protected final void initToolbar() {
        // toolbar is assigned only here, and onCreate uses it right after setContentView, so this
        // method must have run by then.
        toolbar = (Toolbar) findViewById(R.id.eu);
        // With a translucent status bar the window draws beneath it, so the toolbar is shifted
        // down by the status bar height.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            StatusBarHelper.makeTranslucent(this);
            StatusBarHelper.tintStatusBar(NotiOrganizerGuideActivity.this, 44);
            toolbar.setTranslationY(StatusBarHelper.getStatusBarHeight((Context) this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bw);
        toolbar.setTitleTextColor(ColorUtils.getColor(this, R.color.mf));
        // A title passed in the intent takes priority; a missing or empty extra falls back to the
        // default string.
        if (TextUtils.isEmpty(getIntent().getStringExtra("EXTRA_KEY_TOOLBAR_TITLE"))) {
            toolbar.setTitle(R.string.rd);
        } else {
            toolbar.setTitle(getIntent().getStringExtra("EXTRA_KEY_TOOLBAR_TITLE"));
        }
        // If create returns null, no navigation icon is set here.
        final Drawable upArrow = VectorDrawableCompat.create(getResources(), R.drawable.f8, null);
        if (upArrow != null) {
            upArrow.setColorFilter(ColorUtils.getColor(this, R.color.mf), PorterDuff.Mode.SRC_ATOP);
            toolbar.setNavigationIcon(upArrow);
        }

        setSupportActionBar(toolbar);
        ActionBar actionBar = getDelegate().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        rootView = findViewById(R.id.qo);
        contentView = findViewById(R.id.qp);

        // Screens at 240 dpi (hdpi) or lower shrink the content to 90%; the collapse animation
        // later scales down from this value.
        if (getResources().getDisplayMetrics().densityDpi <= 240) {
            contentView.setScaleX(0.9f);
            contentView.setScaleY(0.9f);
        }

        contentFrame = (ImageView) findViewById(R.id.qq);

        notificationList = (LinearLayout) findViewById(R.id.qr);

        horizontalIcons = (AnimatedHorizontalIcons) findViewById(R.id.qs);


        shieldView = (AnimatedShield) findViewById(R.id.qv);

        notificationGroup = (AnimatedNotificationGroup) findViewById(R.id.qt);

        notificationHeader = (AnimatedNotificationHeader) findViewById(R.id.qu);

        bottomPanel = findViewById(R.id.qw);

        flashButton = (FlashButton) findViewById(R.id.qy);
        // This sets the repeat count only; the flashing itself starts after the collapse
        // animations end.
        flashButton.setRepeatCount(10);
        flashButton.setOnClickListener(new GuideButtonClickListener(this));

        // Sizing waits for layout because the frame has no width or height yet at this point.
        contentFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ContentLayoutListener(this));

        TextView bottomLabel = (TextView) findViewById(R.id.qx);
        bottomLabel.setText(R.string.rf);

        notificationHeader.setOnHeaderAnimationFinishListener(new HeaderAnimationListener(this));

        notificationGroup.setOnAnimationFinishListener(new GroupAnimationListener(this));

        shieldView.setOnAnimationFinishListener(new ShieldAnimationListener(this));

        // All the finish listeners are attached above, before this post starts the animation
        // chain.
        handler.postDelayed(new GuideStartRunnable(this), 200L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the guide only when access is granted and activation is set, as the button sets it
        // before its own access check.
        if (NotificationAccessChecker.isGranted(NotiOrganizerGuideActivity.this) && ActivationManager
                .isActivated()) {
            Intent intent = new Intent(NotiOrganizerGuideActivity.this, NotificationOrganizerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The handler's poll sets this extra on its relaunch; a new intent without it is ignored.
        if (intent != null && intent.getBooleanExtra("EXTRA_IS_AUTHORIZATION_SUCCESS", false)) {
            Intent listIntent = new Intent(NotiOrganizerGuideActivity.this, NotificationOrganizerActivity.class);
            listIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            listIntent.putExtra("EXTRA_ENTER_ORGANIZER_BLOCK_ORIGIN_NAME", "SideBar");
            startActivity(listIntent);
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
        // Clearing the flag and stopping the settings guide pairs with the startGuide call in the
        // button handler.
        if (settingsOpened) {
            settingsOpened = false;
            SettingsLauncher.stopGuide("com.android.settings");
        }

        if (flashButton != null) {
            flashButton.flashing = false;
        }

        if (notificationHeader != null) {
            notificationHeader.cancelAnimation();
        }

        // Removing both codes keeps the access poll and its two-minute cutoff from running after
        // the activity is destroyed.
        handler.removeMessages(101);
        handler.removeMessages(100);
    }
}
