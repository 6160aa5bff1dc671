/*
 * Joins targeting entries into "key:value" pairs separated by commas, skipping null values. A null
 * or empty map gives an empty string.
 */
package com.solvivan.rocketclean.pro;

import java.util.Map;

/**
 * Turns ad targeting into a keyword string, "key:value" pairs joined by commas.
 */
public final class KeywordBuilder {
    private KeywordBuilder() {
    }

    public static String buildKeywords(Map<String, Object> targeting) {
        StringBuilder keywords = new StringBuilder();
        if (targeting != null) {
            for (Map.Entry<String, Object> entry : targeting.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                // The comma goes before every pair but the first. {a=1, b=null, c=x} gives
                // "a:1,c:x", in the map's iteration order.
                if (keywords.length() > 0) {
                    keywords.append(',');
                }
                keywords.append(entry.getKey()).append(':').append(entry.getValue());
            }
        }
        return keywords.toString();
    }
}
