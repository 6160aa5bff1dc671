/*
 * Turns the notification organizer on, then opens its detail screen at once when GuideStateManager
 * reports completion, or otherwise sends the user to grant notification access and waits for the
 * grant. The wait is a main-looper runnable that checks every 2 seconds; on a grant it hides the
 * guide, finishes authorization, logs and opens the detail screen. The settings package stays on
 * AppLockSettings' ignored list from the start of the wait until the grant or the last try. The
 * parcel form holds only originName.
 */
package com.bridazo.test.module.notificationorganizer.recommendrule;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.solvivan.rocketclean.pro.ActivationManager;
import com.solvivan.rocketclean.pro.AppContext;
import com.solvivan.rocketclean.pro.AppLockSettings;
import com.solvivan.rocketclean.pro.Analytics;
import com.solvivan.rocketclean.pro.GuideStateManager;
import com.solvivan.rocketclean.pro.NotiOrganizerManager;
import com.solvivan.rocketclean.pro.NotificationAccessChecker;
import com.solvivan.rocketclean.pro.NotificationAuthProxyActivity;
import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.RemoteConfig;
import com.solvivan.rocketclean.pro.TopicAnalytics;
import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.userpresent.IUserPresentDynamicContent;

public class OrganizerDynamicContent implements IUserPresentDynamicContent {

    private String originName;

    public OrganizerDynamicContent(String originName) {
        this.originName = originName;
    }

    protected OrganizerDynamicContent(Parcel in) {
        originName = in.readString();
    }

    @Override
    public final String getName() {
        return "OrganizerDynamicContent";
    }

    @Override
    public final void open() {
        // This runs before either branch, so the organizer is left enabled even if access is never
        // granted.
        ActivationManager.setEnabled(true);
        if (GuideStateManager.isCompleted()) {
            // The same activation event, keyed by the entrance name, is logged on both paths.
            Analytics.logEvent("NotiOrganizer_ActivateSuccessfully", new String[]{"Entrance", originName});

            Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("EXTRA_KEY_JUMP_TO_ORGANIZER_DETAIL_ORIGIN_NAME", originName);
            intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_NOTIFICATION_ORGANIZER_DETAIL");
            AppContext.getContext().startActivity(intent);
            TopicAnalytics.logEvent("topic-1523088442483-145", "organizer_enabled");
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            // A one-element array lets the anonymous runnable change a count that lives across its
            // reposts, which a plain captured local could not do.
            final int[] retryCount = new int[]{0};
            // Poll every 2 seconds, up to 60 times, for the notification access grant
            Runnable runnable = (new Runnable() {
                @Override
                public final void run() {
                    // The count rises before each check, so checks 1 to 59 repost and check 60
                    // gives up: sixty checks in all, the last about 120 seconds after open.
                    retryCount[0]++;
                    if (NotificationAccessChecker.isGranted(AppContext.getContext())) {
                        NotiOrganizerManager.getInstance().hideGuide();
                        AppLockSettings.removeIgnoredPackage("com.android.settings");
                        NotificationAuthProxyActivity.finishAuthorization();
                        Analytics.logEvent("NotiOrganizer_ActivateSuccessfully", new String[]{"Entrance", originName});

                        Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.putExtra("EXTRA_KEY_JUMP_TO_ORGANIZER_DETAIL_ORIGIN_NAME", originName);
                        intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_NOTIFICATION_ORGANIZER_DETAIL");
                        AppContext.getContext().startActivity(intent);
                        // Only the polling path logs this extra event; both paths log
                        // organizer_enabled.
                        TopicAnalytics.logEvent("topic-1523088442483-145", "notification_activate_successfully");
                        TopicAnalytics.logEvent("topic-1523088442483-145", "organizer_enabled");
                    } else if (retryCount[0] < 60) {
                        // Reposts this same runnable, so the count in retryCount carries over
                        // between checks.
                        handler.postDelayed(this, 2000L);
                    } else {
                        // After the last try the settings package leaves the ignored list even
                        // without a grant.
                        AppLockSettings.removeIgnoredPackage("com.android.settings");
                    }
                }
            });
            // The first check comes 2 seconds after open, not immediately.
            handler.postDelayed(runnable, 2000L);

            // Added here and removed by the runnable either on a grant or after its last try.
            AppLockSettings.addIgnoredPackage("com.android.settings");
            NotificationAuthProxyActivity.startAuthorization();
            Analytics.logEvent("NotiOrganizer_AuthorizedPageViewed", new String[]{"Entrance", originName});

            // The r9 tip is the default; a remote value of "new" switches to r_, and a missing
            // value reads as "old". Both are formatted with the a5y string.
            String notificationAuthTipString = AppContext.getContext().getString(R.string.r9, AppContext.getContext().getString(R.string.a5y));
            if ("new".equals(RemoteConfig.getString("topic-1523088442483-145", "authorized_copywriting_test", "old"))) {
                notificationAuthTipString = AppContext.getContext().getString(R.string.r_, AppContext.getContext().getString(R.string.a5y));
            }
            // The guide shows whichever tip was chosen above.
            NotiOrganizerManager.getInstance().showGuide(AppContext.getContext(), notificationAuthTipString, 1002);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originName);
    }

    public static final Parcelable.Creator<OrganizerDynamicContent> CREATOR = new Parcelable.Creator<OrganizerDynamicContent>() {
        @Override
        public final OrganizerDynamicContent createFromParcel(Parcel source) {
            return new OrganizerDynamicContent(source);
        }

        @Override
        public final OrganizerDynamicContent[] newArray(int size) {
            return new OrganizerDynamicContent[size];
        }
    };
}
