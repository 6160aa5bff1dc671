package com.solvivan.rocketclean.pro;

import android.text.SpannableString;

/**
 * Styled text: one part of a text marked with a span.
 */
public final class SpanUtils {

    /** The text with the span over the first occurrence of part; the plain text when part is absent. */
    public static SpannableString highlight(String text, String part, Object span, int flags) {
        SpannableString result = new SpannableString(text);
        int start = text.indexOf(part);
        if (start >= 0) {
            result.setSpan(span, start, start + part.length(), flags);
        }
        return result;
    }
}
