package com.solvivan.rocketclean.pro;

/**
 * Stand-in for the maker's device-SDK upload result: a SendResult with an error code ("00000" for
 * none) and message.
 */
public final class UploadResult extends SendResult {
    public String errorCode;
    public String errorMessage;

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getAppVersion() {
        return AppInfoUtils.getVersionName(AppContext.get());
    }
}
