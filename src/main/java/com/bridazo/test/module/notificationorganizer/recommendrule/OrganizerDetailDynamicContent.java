/*
 * Carries one origin name and, when opened, brings MainActivity forward with extras asking for the
 * notification organizer detail screen and passing the origin along. The parcel form is that one
 * string: writeToParcel writes it and the Parcel constructor reads it back, so both must keep the
 * same order if fields are added.
 */
package com.bridazo.test.module.notificationorganizer.recommendrule;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.solvivan.rocketclean.pro.AppContext;
import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.userpresent.IUserPresentDynamicContent;

public class OrganizerDetailDynamicContent implements IUserPresentDynamicContent {

    /**
     * May be null; Parcel's writeString and readString carry a null through unchanged.
     */
    private String originName;

    public OrganizerDetailDynamicContent(String originName) {
        this.originName = originName;
    }

    /**
     * Reads the parcel in the order writeToParcel writes it.
     */
    protected OrganizerDetailDynamicContent(Parcel in) {
        originName = in.readString();
    }

    @Override
    public final String getName() {
        return "OrganizerDetailDynamicContent";
    }

    @Override
    public final void open() {
        Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
        // Uses the same flags as the memory entry plus NO_ANIMATION, which suppresses the
        // transition when MainActivity comes forward.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("EXTRA_KEY_JUMP_TO_ORGANIZER_DETAIL_ORIGIN_NAME", originName);
        intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_NOTIFICATION_ORGANIZER_DETAIL");
        AppContext.getContext().startActivity(intent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originName);
    }

    public static final Parcelable.Creator<OrganizerDetailDynamicContent> CREATOR = new Parcelable.Creator<OrganizerDetailDynamicContent>() {
        @Override
        public final OrganizerDetailDynamicContent createFromParcel(Parcel source) {
            return new OrganizerDetailDynamicContent(source);
        }

        @Override
        public final OrganizerDetailDynamicContent[] newArray(int size) {
            return new OrganizerDetailDynamicContent[size];
        }
    };
}
