package com.bridazo.test.module.userpresent;

import android.os.Parcelable;

/**
 * An action kept while the device is locked and run with open() once the user is present again.
 */
public interface IUserPresentDynamicContent extends Parcelable {
    String getName();

    void open();
}
