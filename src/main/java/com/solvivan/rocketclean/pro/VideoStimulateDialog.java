/*
 * Builds and runs the prompt that offers a reward video, and recovers when no ad can be shown.
 * show() records the display in per-day preferences, inflates the view, wires its buttons,
 * registers an ad-config observer and shows the dialog through the host screen. The watch button
 * waits, then plays the first available reward ad with RewardAdCallback, or falls back to
 * showLoadAlert, which offers one retry before turning the button into a close. The close button,
 * the back key and the ad-free observer all call dismissAndRelease before dismissing.
 */
package com.solvivan.rocketclean.pro;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public final class VideoStimulateDialog {
    /**
     * Inflated by show(); the view fields below, showLoadAlert and RewardAdCallback all read from
     * it, so show() must run before them.
     */
    View contentView;
    RelativeLayout retryLayout;
    ProgressBar progressBar;
    TextView hintText;
    Dialog dialog;
    /**
     * Always a ToolbarActivity or a BaseActivity, since only those constructors exist;
     * showDialog's casts depend on that.
     */
    BaseActivity2 hostContext;
    /**
     * The reward ad currently in use. A replaced ad is released first, and dismissAndRelease also
     * releases it.
     */
    private RewardAdWrapper rewardAdHolder;
    private ContentObserver settingsObserver;
    /**
     * Failed ad attempts since the last show(); showLoadAlert uses it to pick the retry wording or
     * the give-up wording.
     */
    private int clickCount;
    private ImageView iconView;
    private TextView titleText;
    private TextView subtitleText;
    private TextView rechargeText;

    public VideoStimulateDialog(ToolbarActivity activity) {
        hostContext = activity;
    }

    /** On the main screen, when the user comes back from a done page. */
    public VideoStimulateDialog(BaseActivity activity) {
        hostContext = activity;
    }

    /** Shows the dialog as the host screen shows its dialogs. */
    final void showDialog(Dialog dialog) {
        if (hostContext instanceof ToolbarActivity) {
            ((ToolbarActivity) hostContext).showDialog(dialog);
        } else {
            ((BaseActivity) hostContext).showDialog(dialog);
        }
    }

    /**
     * True only when AdConfig is not ad-free, the topic's if_open is on, at least one interstitial
     * has been shown, and at least 21600000 ms (six hours) have passed since the last prompt. If
     * if_limited is on, which is its default, the stored daily count must also be below 2.
     */
    public static boolean canShowPrompt() {
        // Remote config checks.
        AdConfig.refresh();
        // A missing last-prompt time reads as 0L, which always clears the six-hour gap.
        if (!AdConfig.isAdFree() && TopicConfig.getBoolean("topic-6xcn5kgob", "if_open", false)
                && DonePageHelper.getInterstitialShowCount() > 0
                && System.currentTimeMillis() - PreferenceStore.getInstance(AppContext.getContext(), "optimizer_video_stimulate").get("PREF_KEY_NAME_LAST_PROMOTE_TIME", 0L) >= 21600000) {
            // Example: with the last prompt seven hours ago, if_limited on and a stored count of
            // 2, the result is false; with if_limited off, the result is true.
            return !TopicConfig.getBoolean("topic-6xcn5kgob", "if_limited", true) || PreferenceStore.getInstance(AppContext.getContext(), "optimizer_video_stimulate").get("PREF_KEY_NAME_PROMOTE_ONE_DAY_COUNT", 0) < 2;
        }
        return false;
    }

    /**
     * Resets clickCount so each showing starts with one retry offer.
     */
    public final void show() {
        clickCount = 0;
        PreferenceStore preferences = PreferenceStore.getInstance(hostContext, "optimizer_video_stimulate");
        int displayCount = preferences.get("PREF_KEY_NAME_PROMOTE_ONE_DAY_COUNT", 0);
        // If the last prompt was on the same day, the stored count goes up by one, so 1 becomes 2;
        // otherwise the count restarts at 1. The time is then set to now, so the next
        // canShowPrompt waits six hours.
        if (DateUtils.isSameDay(preferences.get("PREF_KEY_NAME_LAST_PROMOTE_TIME", 0L))) {
            displayCount++;
            preferences.put("PREF_KEY_NAME_PROMOTE_ONE_DAY_COUNT", displayCount);
        } else {
            preferences.put("PREF_KEY_NAME_PROMOTE_ONE_DAY_COUNT", 1);
        }
        preferences.put("PREF_KEY_NAME_LAST_PROMOTE_TIME", System.currentTimeMillis());
        LayoutInflater layoutInflater = LayoutInflater.from(AppContext.getContext());
        contentView = layoutInflater.inflate(R.layout.ta, null);
        iconView = (ImageView) contentView.findViewById(R.id.abp);
        titleText = (TextView) contentView.findViewById(R.id.bjh);
        subtitleText = (TextView) contentView.findViewById(R.id.bji);
        rechargeText = (TextView) contentView.findViewById(R.id.bdq);
        retryLayout = (RelativeLayout) contentView.findViewById(R.id.bmk);
        progressBar = (ProgressBar) contentView.findViewById(R.id.jo);
        hintText = (TextView) contentView.findViewById(R.id.bml);
        BaseDialog.AlertDialogBuilder builder = new BaseDialog.AlertDialogBuilder(hostContext);
        builder.setView(contentView);
        builder.applyDefaults();
        dialog = builder.create();

        // The close button releases the observer and the ad before dismissing.
        contentView.findViewById(R.id.acg).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                VideoStimulateDialog.this.dismissAndRelease();
                VideoStimulateDialog.this.dialog.dismiss();
            }
        });
        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                EventLogger.logEvent("topic-6xcn5kgob", "promotealert_try_clicked");
                Analytics.logEvent("IAP_Rewards_Alert_Clicked", new String[]{"which_button", "watch"});
                VideoStimulateDialog.this.hintText.setVisibility(View.INVISIBLE);
                // Blocks repeat clicks while an ad is fetched; the failure path and the no-reward
                // path make the button clickable again.
                VideoStimulateDialog.this.retryLayout.setClickable(false);
                VideoStimulateDialog.this.progressBar.setVisibility(View.VISIBLE);
                VideoStimulateDialog.this.progressBar.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        // The dialog may have closed during the 1000 ms wait, in which case
                        // nothing is shown.
                        if (!VideoStimulateDialog.this.dialog.isShowing()) {
                            return;
                        }
                        if (RewardAdManagerWrapper.isAdAvailable("VideoStimulate")) {
                            List<RewardAdWrapper> rewardAds = RewardAdManagerWrapper.fetchAds("VideoStimulate");
                            if (!rewardAds.isEmpty()) {
                                // The previous ad is released before the first fetched ad replaces
                                // it, and a new RewardAdCallback then handles the outcome.
                                if (VideoStimulateDialog.this.rewardAdHolder != null) {
                                    VideoStimulateDialog.this.rewardAdHolder.release();
                                }
                                VideoStimulateDialog.this.rewardAdHolder = rewardAds.get(0);
                                RewardAdWrapper rewardAdWrapper = VideoStimulateDialog.this.rewardAdHolder;
                                rewardAdWrapper.setListener(new RewardAdCallback(VideoStimulateDialog.this));
                                RewardAdWrapper rewardAdWrapper2 = VideoStimulateDialog.this.rewardAdHolder;
                                rewardAdWrapper2.show();
                                return;
                            }
                        }
                        // Reached when no ad is available or the fetched list is empty.
                        VideoStimulateDialog.this.showLoadAlert();
                    }
                }, 1000L);
            }
        });
        // Users who already earned a reward see the recharge variant. It shows a recharge link
        // only when the topic's if_recharge is on and the host is not already IapPageActivity.
        if (PreferenceStore.getInstance(hostContext, "optimizer_video_stimulate").get("PREF_KEY_NAME_HAVE_BEEN_VIP", false)) {
            iconView.setImageResource(R.drawable.aks);
            titleText.setText(R.string.anq);
            subtitleText.setText(R.string.aou);
            if (TopicConfig.getBoolean("topic-6xcn5kgob", "if_recharge", false)) {
                if (!(hostContext instanceof IapPageActivity)) {
                    rechargeText.setVisibility(View.VISIBLE);
                    rechargeText.setOnClickListener(new RechargeClickListener(this));
                }
            }
            Analytics.logEvent("IAP_Rewards_Alert_Viewed", new String[]{"RechargeStyle"});
        } else {
            Analytics.logEvent("IAP_Rewards_Alert_Viewed", new String[]{"PromoteStyle"});
        }
        // Posts to the main looper; when a change leaves the config ad-free, the prompt closes
        // itself.
        settingsObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public final void onChange(boolean selfChange) {
                AdConfig.refresh();
                if (AdConfig.isAdFree()) {
                    VideoStimulateDialog.this.dismissAndRelease();
                    VideoStimulateDialog.this.dialog.dismiss();
                }
            }
        };
        AdConfig.refresh();
        AdConfig.registerObserver(settingsObserver);
        showDialog(dialog);
        EventLogger.logEvent("topic-6xcn5kgob", "promotealert_viewed");
        // Only the back key is consumed: it releases and dismisses like the close button, and
        // other keys fall through.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean consumed = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    VideoStimulateDialog.this.dismissAndRelease();
                    dialog.dismiss();
                    consumed = true;
                }
                return consumed;
            }
        });
    }

    /**
     * Requires show() to have run, since it uses contentView, rechargeText and the other views set
     * there. Each call counts one failure: at clickCount 1 it shows the try-again text with
     * another attempt, and at 2 or more it shows the give-up text, whose button just closes the
     * prompt.
     */
    final void showLoadAlert() {
        AdPreloader.resetAd("RewardVideo");
        iconView = (ImageView) contentView.findViewById(R.id.abp);
        titleText = (TextView) contentView.findViewById(R.id.bjh);
        subtitleText = (TextView) contentView.findViewById(R.id.bji);
        // The recharge link is hidden in both outcomes.
        rechargeText.setVisibility(View.GONE);
        hintText.setVisibility(View.VISIBLE);
        retryLayout.setClickable(true);
        progressBar.setVisibility(View.GONE);
        iconView.setImageResource(R.drawable.akr);
        clickCount++;
        EventLogger.logEvent("topic-6xcn5kgob", "loadalert_viewed");
        if (clickCount < 2) {
            Analytics.logEvent("IAP_LoadAlert_Viewed", new String[]{"which_alert", "again"});
            titleText.setText(R.string.ae8);
            subtitleText.setText(R.string.acb);
            hintText.setText(R.string.a4i);
            retryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    EventLogger.logEvent("topic-6xcn5kgob", "loadalert_tryagain_clicked");
                    Analytics.logEvent("IAP_LoadAlert_TryAgain_Clicked");
                    VideoStimulateDialog.this.hintText.setVisibility(View.INVISIBLE);
                    VideoStimulateDialog.this.progressBar.setVisibility(View.VISIBLE);
                    VideoStimulateDialog.this.retryLayout.setClickable(false);
                    // This retry waits 2000 ms instead of 1000 ms, then runs the same
                    // fetch-and-show steps; a second failure lands in the give-up branch.
                    VideoStimulateDialog.this.progressBar.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            if (!VideoStimulateDialog.this.dialog.isShowing()) {
                                return;
                            }
                            if (RewardAdManagerWrapper.isAdAvailable("VideoStimulate")) {
                                List<RewardAdWrapper> rewardAds = RewardAdManagerWrapper.fetchAds("VideoStimulate");
                                if (!rewardAds.isEmpty()) {
                                    if (VideoStimulateDialog.this.rewardAdHolder != null) {
                                        VideoStimulateDialog.this.rewardAdHolder.release();
                                    }
                                    VideoStimulateDialog.this.rewardAdHolder = rewardAds.get(0);
                                    RewardAdWrapper rewardAdWrapper = VideoStimulateDialog.this.rewardAdHolder;
                                    rewardAdWrapper.setListener(new RewardAdCallback(VideoStimulateDialog.this));
                                    RewardAdWrapper rewardAdWrapper2 = VideoStimulateDialog.this.rewardAdHolder;
                                    rewardAdWrapper2.show();
                                    return;
                                }
                            }
                            VideoStimulateDialog.this.showLoadAlert();
                        }
                    }, 2000L);
                }
            });
        } else {
            Analytics.logEvent("IAP_LoadAlert_Viewed", new String[]{"which_alert", "later"});
            titleText.setText(R.string.anv);
            subtitleText.setText(R.string.a9q);
            hintText.setText(R.string.an_);
            retryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The give-up button only closes the prompt, so no further ad attempt is made
                    // from it.
                    VideoStimulateDialog.this.dismissAndRelease();
                    VideoStimulateDialog.this.dialog.dismiss();
                }
            });
        }
    }

    /**
     * Unregisters the ad-config observer at most once, because the field is nulled afterwards, and
     * releases the current reward ad if one was set.
     */
    public final void dismissAndRelease() {
        if (settingsObserver != null) {
            AdConfig.refresh();
            AdConfig.unregisterObserver(settingsObserver);
            settingsObserver = null;
        }
        if (rewardAdHolder != null) {
            rewardAdHolder.release();
        }
    }
}
