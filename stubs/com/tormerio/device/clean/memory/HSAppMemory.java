package com.tormerio.device.clean.memory;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the maker's device SDK running-app entry: one app that a memory scan found, with
 * the memory its processes use (bytes, 0 when none of its processes can be measured).
 */
public class HSAppMemory implements Parcelable {
    private final String packageName;
    private final long size;

    public HSAppMemory(String packageName, long size) {
        this.packageName = packageName;
        this.size = size;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getSize() {
        return size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeLong(size);
    }

    public static final Creator<HSAppMemory> CREATOR = new Creator<HSAppMemory>() {
        @Override
        public HSAppMemory createFromParcel(Parcel in) {
            return new HSAppMemory(in.readString(), in.readLong());
        }

        @Override
        public HSAppMemory[] newArray(int size) {
            return new HSAppMemory[size];
        }
    };
}
