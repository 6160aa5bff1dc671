/*
 * Formats coins with Locale.US, so grouping always uses commas whatever the device locale: 1234567
 * becomes "1,234,567".
 */
package com.solvivan.rocketclean.pro;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Coin amounts with grouping, e.g. 25000 as "25,000".
 */
public final class CoinFormatter {
    private CoinFormatter() {
    }

    public static String format(int coins) {
        return NumberFormat.getIntegerInstance(Locale.US).format(coins);
    }
}
