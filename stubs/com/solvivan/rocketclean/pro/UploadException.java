package com.solvivan.rocketclean.pro;

/**
 * Stand-in for the maker's device-SDK upload error: a server reply other than success, with its
 * error code.
 */
public final class UploadException extends Exception {
    public String code;

    public UploadException(String message) {
        super(message);
    }
}
