/*
 * Carries a battery-saver target through a Parcel and, when opened, launches MainActivity in one
 * of two ways chosen by mode. Mode 2, the default, asks MainActivity to show battery saving. Mode
 * 1 asks for the done page and passes a time label built from minutes. Both routes tag the launch
 * with SmartLock as its origin and start the activity from the application context, which is why
 * each intent carries FLAG_ACTIVITY_NEW_TASK.
 */
package com.bridazo.test.module.batterysaver.recommendrule;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.solvivan.rocketclean.pro.AppContext;
import com.solvivan.rocketclean.pro.R;
import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.userpresent.IUserPresentDynamicContent;

public class BatteryDynamicContent implements IUserPresentDynamicContent {
    /**
     * Assigned only by the Parcel constructor and read in open() mode 1 to build the done-page
     * subtitle.
     */
    private int minutes;
    private int mode = 2; // 1 - jump to the done page, 2 - go to battery saver

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, minutes then mode, must match the reads in the Parcel constructor or
        // the two values swap.
        dest.writeInt(minutes);
        dest.writeInt(mode);
    }

    public static final Parcelable.Creator<BatteryDynamicContent> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new BatteryDynamicContent(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new BatteryDynamicContent[size];
        }
    };

    public BatteryDynamicContent() {

    }

    public BatteryDynamicContent(byte b) {

    }

    public BatteryDynamicContent(Parcel in) {
        minutes = in.readInt();
        mode = in.readInt();
    }

    @Override
    public final String getName() {
        return "BatteryDynamicContent";
    }

    @Override
    public final void open() {
        // A mode other than 1 or 2 matches neither case, so nothing is launched.
        switch (mode) {
            case 1:
                int minutes = this.minutes;
                Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP hands this intent to a MainActivity already on top of
                // its task instead of stacking a new instance.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_DONE_PAGE");
                intent.putExtra("EXTRA_ORIGIN_NAME", "SmartLock");
                intent.putExtra("EXTRA_KEY_JUMP_TO_DONE_PAGE_MODULE_NAME", "BatterySaver");
                intent.putExtra("EXTRA_KEY_JUMP_TO_DONE_PAGE_TOOLBAR_TITLE", AppContext.getContext().getString(R.string.q2));
                intent.putExtra("EXTRA_KEY_JUMP_TO_DONE_PAGE_LABEL_TITLE", AppContext.getContext().getString(R.string.sb));
                // Joins hours and minutes with no separator and omits zero parts: 135 gives 2H15M,
                // 60 gives 1H, 45 gives 45M, and 0 leaves the subtitle empty.
                String subtitle = "";
                final int hr = minutes / 60;
                if (hr > 0) {
                    subtitle += (hr + "H");
                }
                final int min = minutes % 60;
                if (min > 0) {
                    subtitle += (min + "M");
                }
                intent.putExtra("EXTRA_KEY_JUMP_TO_DONE_PAGE_LABEL_SUBTITLE", subtitle);
                AppContext.getContext().startActivity(intent);
                break;
            case 2:
                Intent intent2 = new Intent(AppContext.getContext(), MainActivity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_BATTERY_SAVE");
                intent2.putExtra("EXTRA_ORIGIN_NAME", "SmartLock");
                AppContext.getContext().startActivity(intent2);
                break;
        }
    }
}
