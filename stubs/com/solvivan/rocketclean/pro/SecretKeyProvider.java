package com.solvivan.rocketclean.pro;

/**
 * Stand-in for the maker's device-SDK secret-key provider: the configured secret key as it is.
 */
public class SecretKeyProvider {
    public String getSecretKey(StorageConfig sdkModule, String secretKey) {
        return secretKey == null ? "" : secretKey;
    }
}
