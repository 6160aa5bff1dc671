/*
 * Copies an AdError3's code, message and extras map into a Parcelable so the error can pass
 * through a Parcel. CREATOR rebuilds it with the Parcel constructor, which must read the fields in
 * the same order that writeToParcel writes them.
 */
package com.bridazo.test.interstitialproxy;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvivan.rocketclean.pro.AdError3;

import java.util.HashMap;
import java.util.Map;

/**
 * Wrapper for ACBError class so that it can be serialized to Parcel
 */
public class ParcelableAcbError implements Parcelable {
    public final int errorCode;
    public final String message;
    public final Map extras;

    /**
     * A null error still gives a usable object: code 0, a fixed message and an empty map.
     */
    public ParcelableAcbError(final AdError3 acbError) {
        if (acbError == null) {
            errorCode = 0;
            message = "null acbError passed to ParcelableAcbError!";
            extras = new HashMap();
        } else {
            errorCode = acbError.code;
            message = acbError.message;
            extras = acbError.getExtras();
        }
    }

    /**
     * Reads an int, a string, then a map; changing this order or the one in writeToParcel breaks
     * the round trip.
     */
    protected ParcelableAcbError(final Parcel in) {
        errorCode = in.readInt();
        message = in.readString();
        extras = in.readHashMap(HashMap.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(errorCode);
        dest.writeString(message);
        dest.writeMap(extras);
    }

    @Override
    public String toString() {
        return "ParcelableAcbError, code = " + errorCode + ", message = " + message;
    }

    /**
     * Android finds this static field by name when it unparcels instances.
     */
    public static final Creator<ParcelableAcbError> CREATOR = new Creator<ParcelableAcbError>() {
        @Override
        public ParcelableAcbError createFromParcel(final Parcel in) {
            return new ParcelableAcbError(in);
        }

        @Override
        public ParcelableAcbError[] newArray(final int size) {
            return new ParcelableAcbError[size];
        }
    };
}
