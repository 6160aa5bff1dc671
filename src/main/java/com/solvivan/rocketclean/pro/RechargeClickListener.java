/*
 * Click handler for the reward prompt's recharge link: it logs the click to EventLogger and
 * Analytics, then opens IapPageActivity from the prompt's host screen with the flags 872415232.
 */
package com.solvivan.rocketclean.pro;

import android.content.Intent;
import android.view.View;

final class RechargeClickListener implements View.OnClickListener {
    final VideoStimulateDialog owner;

    RechargeClickListener(VideoStimulateDialog videoStimulateDialog) {
        owner = videoStimulateDialog;
    }

    @Override
    public final void onClick(View v) {
        EventLogger.logEvent("topic-6xcn5kgob", "promotealert_recharge_clicked");
        Analytics.logEvent("IAP_Rewards_Alert_Clicked", new String[]{"which_button", "Recharge"});
        owner.hostContext.startActivity(new Intent(owner.hostContext, IapPageActivity.class).addFlags(872415232));
    }
}
