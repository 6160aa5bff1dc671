/*
 * Reacts to a reward video started from the prompt. The rewarded flag records whether the user
 * earned the reward, and onAdClosed branches on it. With a reward, the prompt closes, the show
 * time is recorded and a success dialog opens; without one, the watch button is restored. A
 * display failure hands over to the prompt's load alert.
 */
package com.solvivan.rocketclean.pro;

import android.view.LayoutInflater;
import android.view.View;

final class RewardAdCallback implements RewardAdWrapper.Listener {
    final VideoStimulateDialog owner;
    boolean rewarded = false;

    RewardAdCallback(VideoStimulateDialog videoStimulateDialog) {
        owner = videoStimulateDialog;
    }

    @Override
    public final void onRewarded() {
        rewarded = true;
    }

    @Override
    public final void onAdClosed() {
        // PREF_KEY_NAME_HAVE_BEEN_VIP is checked before it is set, so only the first reward logs
        // PromoteStyle and flips it to true; later rewards log RechargeStyle.
        if (rewarded) {
            owner.dismissAndRelease();
            owner.dialog.dismiss();
            VideoStimulateDialog dialogOwner = owner;
            AdConfig.refresh();
            AdConfig.setLastShownTime(System.currentTimeMillis());
            boolean isPromoted = PreferenceStore.getInstance(dialogOwner.hostContext, "optimizer_video_stimulate").get("PREF_KEY_NAME_HAVE_BEEN_VIP", false);
            if (isPromoted) {
                Analytics.logEvent("IAP_Rewards_TrailSuccess_Alert_Viewed", new String[]{"origin", "RechargeStyle"});
            } else {
                Analytics.logEvent("IAP_Rewards_TrailSuccess_Alert_Viewed", new String[]{"origin", "PromoteStyle"});
                PreferenceStore.getInstance(dialogOwner.hostContext, "optimizer_video_stimulate").put("PREF_KEY_NAME_HAVE_BEEN_VIP", true);
            }
            // Each of the two buttons in the success dialog only dismisses that dialog.
            View dialogContent = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.to, null);
            BaseDialog.AlertDialogBuilder builder = new BaseDialog.AlertDialogBuilder(dialogOwner.hostContext);
            builder.setView(dialogContent);
            builder.applyDefaults();
            BaseDialog dialog = builder.create();
            dialogContent.findViewById(R.id.acg).setOnClickListener(new DialogDismissListener(dialogOwner, dialog));
            dialogContent.findViewById(R.id.b2f).setOnClickListener(new TrialDismissListener(dialogOwner, dialog));
            dialogOwner.showDialog(dialog);
            EventLogger.logEvent("topic-6xcn5kgob", "trailsuccess_alert_viewed");
        } else {
            // Undoes what the watch click did: the button becomes clickable again, the hint shows
            // and the spinner hides.
            owner.contentView.findViewById(R.id.bmk).setClickable(true);
            owner.contentView.findViewById(R.id.bml).setVisibility(View.VISIBLE);
            owner.contentView.findViewById(R.id.jo).setVisibility(View.GONE);
        }
    }

    @Override
    public final void onAdDisplayFailed() {
        owner.showLoadAlert();
    }
}
