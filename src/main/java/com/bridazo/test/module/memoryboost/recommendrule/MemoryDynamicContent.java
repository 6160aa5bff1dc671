/*
 * A parcelable content entry with no state which, when opened, brings MainActivity forward with
 * extras asking it to jump to the memory function and naming SmartLock as the origin. Having no
 * fields, it writes nothing to a parcel, and its creator simply builds a fresh instance.
 */
package com.bridazo.test.module.memoryboost.recommendrule;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.solvivan.rocketclean.pro.AppContext;
import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.userpresent.IUserPresentDynamicContent;

public class MemoryDynamicContent implements IUserPresentDynamicContent {

    @Override
    public final String getName() {
        return "MemoryDynamicContent";
    }

    @Override
    public final void open() {
        Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
        // NEW_TASK is needed because the start comes from the application context rather than an
        // activity; CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and hands it the
        // intent through onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_MEMORY");
        intent.putExtra("EXTRA_ORIGIN_NAME", "SmartLock");
        AppContext.getContext().startActivity(intent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written here and createFromParcel reads nothing, so any field added later must be
     * handled on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Parcelable.Creator<MemoryDynamicContent> CREATOR = new Parcelable.Creator<MemoryDynamicContent>() {
        @Override
        public final MemoryDynamicContent createFromParcel(Parcel source) {
            return new MemoryDynamicContent();
        }

        @Override
        public final MemoryDynamicContent[] newArray(int size) {
            return new MemoryDynamicContent[size];
        }
    };
}
