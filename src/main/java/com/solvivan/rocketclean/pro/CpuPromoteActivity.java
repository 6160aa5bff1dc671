/*
 * Shows a CPU promotion card with a temperature headline, three buttons and an express ad that
 * appears only after the ad has loaded and a one-second delay has passed. onCreate starts both the
 * ad load and the timer. Each of them sets its own flag and calls expandAdContainer, which acts
 * only once both flags are true: it grows the card's height, then attaches and shows the ad. A
 * receiver registered in onStart and unregistered in onStop finishes the page on a
 * close-system-dialogs broadcast, which is sent for example when Home is pressed. onDestroy
 * cancels the timer, detaches the animator's listeners and releases the ad.
 */
package com.solvivan.rocketclean.pro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CpuPromoteActivity
        extends BaseActivity {
    /**
     * Created in onCreate, added to the R.id.mx holder only when the height animation ends, and
     * released in onDestroy.
     */
    AdCardView expressAd;
    /**
     * Gate flag set by the ad-load callback; expandAdContainer needs it and timerElapsed both
     * true, so whichever event arrives second triggers the reveal.
     */
    boolean adLoaded;
    /**
     * Gate flag set by the one-second handler runnable; it pairs with adLoaded.
     */
    boolean timerElapsed;
    /**
     * The R.id.mq card whose layout height is animated to make room for the ad.
     */
    View contentView;

    /**
     * False until the first back press; the first press only animates, and the second finishes.
     */
    private boolean backPressed;
    /**
     * Created in onCreate, so it is already non-null when onStart registers it.
     */
    private BroadcastReceiver closeSystemDialogsReceiver;

    private ValueAnimator heightAnimator;
    /**
     * Posts the one-second delay; it is cleared in onDestroy so the runnable cannot reach a
     * destroyed activity.
     */
    private Handler handler;

    @Override
    public final int getThemeResId() {
        return R.style.jb;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.nn);

        Analytics.logEvent("Content_Viewed", new String[]{"Placement_Content", "MainBackLauncher_CPUPromote"});
        contentView = findViewById(R.id.mq);
        // On screens narrower than 540 px, side padding becomes 8 dp on each side and vertical
        // padding becomes 0.
        if (DonePageHelper.isSmallScreen()) {
            contentView.setPadding(DimenUtils.dpToPx(8), 0, DimenUtils.dpToPx(8), 0);
        }

        // 显示CPU温度
        int temperature = (int) MemoryInfo.getInstance().getUsagePercent();
        // The number shown is MemoryInfo's usage percent truncated to int. With the unit switch
        // on, it is shown as is with the R.string.a47 suffix; otherwise it goes through
        // TemperatureConverter.toFahrenheit, is truncated again and gets the a48 suffix.
        final boolean temperatureUnitSwitchOn = SwitchSettingsProvider.isTemperatureUnitSwitchOn(this);
        String suffix;
        if (temperatureUnitSwitchOn) {
            suffix = String.valueOf(temperature) + getString(R.string.a47);
        } else {
            suffix = String.valueOf((int) TemperatureConverter.toFahrenheit(temperature)) + getString(R.string.a48);
        }
        // The number plus unit fills the format argument of R.string.kv, and the result becomes
        // the R.id.cd headline.
        String title = getString(R.string.kv, suffix);
        ((TextView) findViewById(R.id.cd)).setText(title);

        // Done button: logs the click, returns to the main screen through PageNavigator and closes
        // this page without a transition animation.
        findViewById(R.id.mn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("Content_Clicked", new String[]{"Placement_Content", "MainBackLauncher_CPUPromote"});
                PageNavigator.returnToMain(CpuPromoteActivity.this);
                finish();
                overridePendingTransition(0, 0);

                EventTracker.track("topic-1539263082989-739", "mainbacklauncher_promotecontent_done_clicked");
            }
        });

        // Exit button: closes this page first, then asks the main back launcher to close as well
        // through a binder passed in the launching intent.
        findViewById(R.id.mu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("MainBackLauncher_PromoteContent_Exit_Clicked",new String[]{"WhichContent","CPU"});
                finish();
                overridePendingTransition(0, 0);

                //通知主后台关闭主页面
                Bundle extra = getIntent().getBundleExtra("EXTRA_CLOSE_MAIN_ACTIVITY");
                IBinder binder = BundleUtils.getBinder(extra, "EXTRA_KEY_BINDER_CLOSE_MAIN_ACTIVITY");
                // The binder comes from the EXTRA_CLOSE_MAIN_ACTIVITY bundle. The close call is
                // made only when an interface was obtained, and a RemoteException is printed and
                // ignored because this page has already finished.
                MainBackLauncherCloser mainActivityCloser = MainBackLauncherCloser.MainBackLauncherCloserStub.fromBinder(binder);
                if (mainActivityCloser!=null) {
                    try {
                        mainActivityCloser.closeMainBackLauncher();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                EventTracker.track("topic-1539263082989-739", "mainbacklauncher_promotecontent_exit_clicked");
            }
        });

        // R.id.il only closes the page, with no analytics.
        findViewById(R.id.il).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, 0);
            }
        });

        // AD
        expressAd = new AdCardView(this, "InternalCpuPromote");
        // A failed load leaves adLoaded false, so the container never expands and no ad is shown.
        expressAd.loadAd(new AdObject.AdLoadListener() {
            @Override
            public void onAdLoaded(AdObject ad) {
                adLoaded = true;
                expandAdContainer();
            }

            @Override
            public void onAdFailed(AdObject ad, AdError3 error) {
            }
        });

        // 控制刷新速率，1s后才开始展示广告
        handler = new Handler();
        // Holds back the ad reveal for 1000 ms even when the ad loads sooner.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                timerElapsed = true;
                expandAdContainer();
            }
        }, 1000);

        EventTracker.track("topic-1539263082989-739", "mainbacklauncher_promotecontent_viewed");

        closeSystemDialogsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
    }

    /**
     * Synchronized so the two callers check both flags one at a time; the body runs only when both
     * flags are true.
     */
    final synchronized void expandAdContainer() {
        if (timerElapsed && adLoaded) {
            // ---------- 广告框与卡片间的间隔变化的动画 ---------- //
            int currentHeight = contentView.getHeight();
            final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            // R.id.mv is made visible before the gap starts to grow.
            findViewById(R.id.mv).setVisibility(View.VISIBLE);

            // Target height is the current height plus dimens ir and is; for example, 600 px plus
            // 16 plus 8 gives 624 px.
            int targetHeight = (int) (currentHeight + getResources().getDimension(R.dimen.ir)
                    + getResources().getDimension(R.dimen.is));

            // Each animated value is written into lp.height and re-applied with setLayoutParams so
            // the card lays out again at every step, over 300 ms.
            heightAnimator = ValueAnimator.ofInt(currentHeight, targetHeight);
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    lp.height = (Integer) animation.getAnimatedValue();
                    contentView.setLayoutParams(lp);
                }
            });
            heightAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // ---------- 初始化广告框 ---------- //
                    expressAd.setAutoSwitchAd(0);
                    expressAd.setBackgroundResource(R.drawable.a63);
                    // The listener logs ad impressions and clicks to both Analytics and
                    // EventTracker under the CPU content tag.
                    expressAd.setExpressAdViewListener(new ExpressAdView.ExpressAdViewListener() {
                        @Override
                        public void onAdShown() {
                            Analytics.logEvent("MainBackLauncher_PromoteContentAD_Viewed",new String[]{"WhichContent","CPU"});

                            EventTracker.track("topic-1539263082989-739", "mainbacklauncher_promotecontentad_viewed");
                        }

                        @Override
                        public void onAdClicked() {
                            Analytics.logEvent("MainBackLauncher_PromoteContentAD_Clicked",new String[]{"WhichContent","CPU"});

                            EventTracker.track("topic-1539263082989-739", "mainbacklauncher_promotecontentad_clicked");
                        }
                    });
                    FrameLayout adHolder = (FrameLayout) findViewById(R.id.mx);
                    // The holder is emptied first so it contains only this ad view, sized to fill
                    // it.
                    adHolder.removeAllViews();
                    adHolder.addView(expressAd, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    AdLogger.logShown("InternalCpuPromote");

                    // The ad loaded in onCreate shows once the gap animation ends.
                    expressAd.show();
                }
            });
            heightAnimator.setDuration(300);
            heightAnimator.start();
        }
    }

    /**
     * First press plays R.anim.t on the card and arms backPressed; a second press finishes with no
     * transition.
     */
    @Override
    public void onBackPressed() {
        if (backPressed) {
            finish();
            overridePendingTransition(0, 0);
        } else {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.t);
            findViewById(R.id.mq).startAnimation(anim);
            backPressed = true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so the page reacts only while it is
        // visible; the pairing matters because unregistering a receiver that is not registered
        // throws.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(closeSystemDialogsReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (closeSystemDialogsReceiver != null) {
            unregisterReceiver(closeSystemDialogsReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every pending callback, including the one-second runnable.
            handler.removeCallbacksAndMessages(null);
        }

        if (heightAnimator != null) {
            // Removes the end listener so an animation still running cannot attach and show the ad
            // after destroy.
            heightAnimator.removeAllListeners();
        }
        if (expressAd != null) {
            expressAd.release();
        }
    }
}
