package com.solvivan.rocketclean.pro;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Stand-in for the maker's device-SDK log encryptor.
 */
public interface Encryptor {
    byte[] encryptString(String text)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

    byte[] encryptBytes(byte[] data)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

    /** The key the server needs to read what this encryptor wrote. */
    byte[] getKey();
}
