package com.solvivan.rocketclean.pro;

/**
 * The start gate's question: has the user agreed to the data use yet?
 */
public final class ConsentChecker {
    private ConsentChecker() {
    }

    public static boolean isConsentGiven() {
        return ConsentManager.Holder.getInstance().isConsentGranted();
    }
}
