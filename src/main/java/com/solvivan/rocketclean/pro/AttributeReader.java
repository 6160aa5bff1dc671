/*
 * Static helpers that read typed values for an XML-inflated resource and check the raw parser
 * before each read. Every getter first asks the XmlPullParser whether the current element has the
 * attribute in the android namespace. Only then does it read the TypedArray at the given index;
 * otherwise it returns the caller's default, 0 or null. The parser must be on the element's start
 * tag. The index must match the attribute's slot in the attrs array passed to obtainAttributes.
 */
package com.solvivan.rocketclean.pro;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import org.xmlpull.v1.XmlPullParser;

public final class AttributeReader {

    /**
     * Checks the parser, not the TypedArray, so a value that only a theme or style supplies is
     * treated as absent and the getters return their defaults.
     */
    public static boolean hasAttribute(XmlPullParser xmlPullParser, String attribute) {
        return xmlPullParser.getAttributeValue("http://schemas.android.com/apk/res/android", attribute) != null;
    }

    public static float getFloatAttribute(TypedArray arr, XmlPullParser xml, String attrName, int index, float defaultValue) {
        return hasAttribute(xml, attrName) ? arr.getFloat(index, defaultValue) : defaultValue;
    }

    public static int getIntAttribute(TypedArray arr, XmlPullParser xml, String attrName, int index, int defaultValue) {
        return hasAttribute(xml, attrName) ? arr.getInt(index, defaultValue) : defaultValue;
    }

    public static int getColorAttribute(TypedArray arr, XmlPullParser xml, String attrName, int index, int defaultValue) {
        return hasAttribute(xml, attrName) ? arr.getColor(index, defaultValue) : defaultValue;
    }

    public static int getResourceIdAttribute(TypedArray arr, XmlPullParser xml, String attrName, int index) {
        // Returns 0 both when the attribute is missing and when its value is not a resource
        // reference.
        return hasAttribute(xml, attrName) ? arr.getResourceId(index, 0) : 0;
    }

    public static String getStringAttribute(TypedArray arr, XmlPullParser xml, String attrName, int index) {
        return !hasAttribute(xml, attrName) ? null : arr.getString(index);
    }

    public static TypedValue peekAttribute(TypedArray arr, XmlPullParser xml, String attrName, int index) {
        return !hasAttribute(xml, attrName) ? null : arr.peekValue(index);
    }

    public static TypedArray obtainAttributes(Resources res, Resources.Theme theme, AttributeSet set, int[] attrs) {
        // With a null theme, attributes are resolved against the resources alone. Otherwise the
        // theme resolves them, with 0 passed for both the default style attribute and the default
        // style resource.
        return theme == null ? res.obtainAttributes(set, attrs) : theme.obtainStyledAttributes(set, attrs, 0, 0);
    }
}
