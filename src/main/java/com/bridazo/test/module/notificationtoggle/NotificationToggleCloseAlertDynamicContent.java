/*
 * Lock-screen content that, when opened, starts ToggleAlertActivity from the application context
 * with the same flags as the main-screen content. It carries no fields, so parcelling writes and
 * reads nothing.
 */
package com.bridazo.test.module.notificationtoggle;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.bridazo.test.module.userpresent.IUserPresentDynamicContent;
import com.solvivan.rocketclean.pro.AppContext;
import com.solvivan.rocketclean.pro.ToggleAlertActivity;

/**
 * The toggle's close button pressed on the lock screen: asks to turn the toggle off once the
 * device is unlocked. Has no state.
 */
public class NotificationToggleCloseAlertDynamicContent implements IUserPresentDynamicContent {

    @Override
    public final String getName() {
        return "NotificationToggleCloseAlertDynamicContent";
    }

    @Override
    public final void open() {
        Intent intent = new Intent(AppContext.getContext(), ToggleAlertActivity.class);
        // NEW_TASK is required when starting from a non-activity context; CLEAR_TOP with
        // SINGLE_TOP reuses an existing ToggleAlertActivity, clearing what sits above it, rather
        // than stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        AppContext.getContext().startActivity(intent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written because the class has no state; any field added must be written here and
     * read back in createFromParcel in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Parcelable.Creator<NotificationToggleCloseAlertDynamicContent> CREATOR = new Parcelable.Creator<NotificationToggleCloseAlertDynamicContent>() {
        @Override
        public final NotificationToggleCloseAlertDynamicContent createFromParcel(Parcel source) {
            return new NotificationToggleCloseAlertDynamicContent();
        }

        @Override
        public final NotificationToggleCloseAlertDynamicContent[] newArray(int size) {
            return new NotificationToggleCloseAlertDynamicContent[size];
        }
    };
}
