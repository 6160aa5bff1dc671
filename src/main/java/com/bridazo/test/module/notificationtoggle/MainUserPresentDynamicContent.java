/*
 * Lock-screen content that, when opened, brings MainActivity forward. If jumpTo is non-empty, it
 * is passed along with a fixed origin marker as extras. It travels as a Parcelable whose only
 * state is jumpTo.
 */
package com.bridazo.test.module.notificationtoggle;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.userpresent.IUserPresentDynamicContent;
import com.solvivan.rocketclean.pro.AppContext;

/**
 * A toggle button pressed on the lock screen: opens the main screen, and the feature named by the
 * jump-to value (none when empty), once the device is unlocked.
 */
public class MainUserPresentDynamicContent implements IUserPresentDynamicContent {
    private final String jumpTo;

    public MainUserPresentDynamicContent(String jumpTo) {
        this.jumpTo = jumpTo;
    }

    @Override
    public final String getName() {
        return "MainUserPresentDynamicContent";
    }

    @Override
    public final void open() {
        Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
        // NEW_TASK is needed because the start comes from the application context, not an
        // activity; CLEAR_TOP with SINGLE_TOP reuses a running MainActivity instead of stacking
        // another.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // A null or empty jumpTo opens the main screen with no extras.
        if (!TextUtils.isEmpty(jumpTo)) {
            intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", jumpTo);
            intent.putExtra("EXTRA_ORIGIN_NAME", "Toggle");
        }
        AppContext.getContext().startActivity(intent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads this one string back, so both sides must change together; a null
        // jumpTo round-trips as null.
        dest.writeString(jumpTo);
    }

    public static final Parcelable.Creator<MainUserPresentDynamicContent> CREATOR = new Parcelable.Creator<MainUserPresentDynamicContent>() {
        @Override
        public final MainUserPresentDynamicContent createFromParcel(Parcel source) {
            return new MainUserPresentDynamicContent(source.readString());
        }

        @Override
        public final MainUserPresentDynamicContent[] newArray(int size) {
            return new MainUserPresentDynamicContent[size];
        }
    };
}
