/*
 * Shows a full-screen page promoting the organizer's count, with done, exit and close controls.
 * The content panel grows to reveal an ad slot only after an ad has loaded and one second has
 * passed. Each of those two events sets its own flag and calls expandContent, which acts only when
 * both flags are set. The exit button also closes the launching activity through a binder passed
 * in the intent. A receiver for ACTION_CLOSE_SYSTEM_DIALOGS, registered in onStart and
 * unregistered in onStop, finishes the page. onDestroy cancels the pending timer and animator and
 * releases the ad.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class OrganizerPromoteActivity extends ToolbarActivity {
    View contentView;
    /**
     * adLoaded is set by the ad callback and timeElapsed by the 1-second timer; expansion needs
     * both.
     */
    boolean adLoaded;
    boolean timeElapsed;
    /**
     * The first back press only plays an animation and sets this flag; the second back press
     * finishes the page.
     */
    private boolean exitRequested;
    private BroadcastReceiver closeReceiver;
    AdCardView adView;
    private ValueAnimator animator;
    private Handler handler;

    @Override
    public final int getThemeResId() {
        return R.style.jb;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.no);

        Analytics.logEvent("Content_Viewed", new String[]{
                "Placement_Content", "MainBackLauncher_OrganizerPromote"
        });
        contentView = findViewById(R.id.mq);
        // On small screens the panel keeps 8 dp of horizontal padding and none vertically.
        if (DonePageHelper.isSmallScreen()) {
            contentView.setPadding(DimenUtils.dpToPx(8), 0, DimenUtils.dpToPx(8), 0);
        }
        TextView textView = findViewById(R.id.cd);
        // The organizer count is converted to text and formatted into the headline string.
        textView.setText(getString(R.string.aga, "" + ActivationManager.getCount()));


        findViewById(R.id.mn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("Content_Clicked", new String[]{
                        "Placement_Content", "MainBackLauncher_OrganizerPromote"
                });
                // The done button opens the organizer, finishes this page and suppresses the
                // transition animation.
                Intent intent = new Intent(OrganizerPromoteActivity.this, NotificationOrganizerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                overridePendingTransition(0, 0);
                Tracker.track("topic-1539263082989-739","mainbacklauncher_promotecontent_done_clicked");
            }
        });
        findViewById(R.id.mu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.logEvent("MainBackLauncher_PromoteContent_Exit_Clicked", new String[]{"WhichContent", "notification"});
                finish();
                overridePendingTransition(0, 0);
                // The bundle comes from OrganizerPromoteContent.show. The binder inside it is
                // turned back into a closer whose call finishes the launching activity if that
                // activity still exists.
                Bundle bundle = getIntent().getBundleExtra("EXTRA_CLOSE_MAIN_ACTIVITY");
                IBinder binder = BundleUtils.getBinder(bundle, "EXTRA_KEY_BINDER_CLOSE_MAIN_ACTIVITY");
                MainBackLauncherCloser closer = MainBackLauncherCloser.MainBackLauncherCloserStub.fromBinder(binder);
                try {
                    closer.closeMainBackLauncher();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                Tracker.track("topic-1539263082989-739","mainbacklauncher_promotecontent_exit_clicked");
            }
        });
        findViewById(R.id.il).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(0, 0);
            }
        });

        final String adPlacement = "InternalOrganizerPromote";
        // The placement is activated before the ad view that uses it is created.
        AdLogger.activatePlacement(adPlacement);
        adView = new AdCardView(this, adPlacement);
        adView.loadAd(new AdObject.AdLoadListener() {
            @Override
            public void onAdLoaded(AdObject adObject) {
                adLoaded = true;
                expandContent();
            }

            // On failure only timeElapsed can become true, so the panel never expands and no ad is
            // attached.
            @Override
            public void onAdFailed(AdObject adObject, AdError3 adError) {
            }
        });
        
        //至少等待1秒再展开
        handler = new Handler();
        // Whichever of this timer and the ad callback fires second triggers the expansion.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                timeElapsed = true;
                expandContent();
            }
        }, 1000);

        Tracker.track("topic-1539263082989-739","mainbacklauncher_promotecontent_viewed");

        // Created here but registered only in onStart, so it listens only while the page is
        // started.
        closeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
    }

    @Override
    public void onBackPressed() {
        if (exitRequested) {
            finish();
            overridePendingTransition(0, 0);
        } else {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.t);
            contentView.startAnimation(animation);
            exitRequested = true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when the user dismisses system windows, for
        // example by pressing Home, and the receiver finishes the page.
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(closeReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
        }
    }

    /**
     * Synchronized on the activity, so the flag check and the animation setup are not interleaved
     * if the two callers arrive on different threads.
     */
    final synchronized void expandContent() {
        if (timeElapsed && adLoaded) {
            // The target height is the current height plus two dimension resources. For example,
            // 400 px plus 200 and 16 animates from 400 to 616 over 300 ms.
            final int originHeight = contentView.getHeight();
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            findViewById(R.id.mv).setVisibility(View.VISIBLE);
            animator = ValueAnimator.ofInt(originHeight, (int) (originHeight + getResources().getDimension(R.dimen.ir)
                    + getResources().getDimension(R.dimen.is)));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Reassigning the layout params on each frame makes the panel re-layout at the
                    // new height.
                    layoutParams.height = (int) animation.getAnimatedValue();
                    contentView.setLayoutParams(layoutParams);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The ad is styled, set to auto-switch with 0, and attached only after the
                    // panel has finished growing.
                    adView.setBackgroundResource(R.drawable.ax);
                    adView.setAutoSwitchAd(0);
                    adView.setExpressAdViewListener(new ExpressAdView.ExpressAdViewListener() {
                        @Override
                        public void onAdShown() {
                            Analytics.logEvent("MainBackLauncher_PromoteContentAD_Viewed", new String[]{"WhichContent", "notification"});
                            Tracker.track("topic-1539263082989-739","mainbacklauncher_promotecontentad_viewed");
                        }

                        @Override
                        public void onAdClicked() {
                            Analytics.logEvent("MainBackLauncher_PromoteContentAD_Clicked", new String[]{"WhichContent", "notification"});
                            Tracker.track("topic-1539263082989-739","mainbacklauncher_promotecontentad_clicked");
                        }
                    });

                    FrameLayout frameLayout = findViewById(R.id.mx);
                    // Existing children are removed first, so the ad is the only view; -1, -1 is
                    // MATCH_PARENT in both directions.
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView, -1, -1);
                    adView.show();
                }
            });
            animator.setDuration(300);
            animator.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending 1-second timer so expandContent cannot run after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (animator != null) {
            // Listeners are dropped before cancel because cancel still calls onAnimationEnd, which
            // would otherwise attach the ad to a destroyed page.
            animator.removeAllListeners();
            animator.cancel();
        }
        if (adView != null) {
            adView.release();
        }
    }
}
