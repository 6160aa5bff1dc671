/*
 * Exit closes both the promo screen and the activity that launched it. It reads the binder that
 * the alert's show method stored in the launching intent, turns it back into a closer, and asks
 * the closer to finish that activity. A null closer is skipped, and a remote failure is only
 * printed.
 */
package com.solvivan.rocketclean.pro;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;

final class BoostPromoteExitListener implements View.OnClickListener{
    final BoostPromoteActivity activity;

    BoostPromoteExitListener(BoostPromoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Analytics.logEvent("MainBackLauncher_PromoteContent_Exit_Clicked", new String[]{"WhichContent", "boost"});
        activity.finish();
        activity.overridePendingTransition(0, 0);
        // The bundle is the extra set when BoostPromoteAlert.show started this screen.
        Bundle bundle = activity.getIntent().getBundleExtra("EXTRA_CLOSE_MAIN_ACTIVITY");
        MainBackLauncherCloser closer = MainBackLauncherCloser.MainBackLauncherCloserStub.fromBinder(BundleUtils.getBinder(bundle, "EXTRA_KEY_BINDER_CLOSE_MAIN_ACTIVITY"));
        if (closer != null) {
            try {
                closer.closeMainBackLauncher();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        TopicTracker.logEvent("topic-1539263082989-739", "mainbacklauncher_promotecontent_exit_clicked");
    }
}
