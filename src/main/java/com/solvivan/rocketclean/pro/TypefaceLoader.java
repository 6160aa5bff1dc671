/*
 * Creates Typeface objects from font resources and caches them. A static initializer picks one
 * TypefaceProvider by API level. The two methods that build a typeface from a resource store any
 * non-null result in a 16-entry LruCache keyed by resource package, resource id and style, and
 * getCachedTypeface reads that cache back. createFromFontInfo goes straight to the provider and is
 * never cached.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

public final class TypefaceLoader {
    private static TypefaceProvider provider;
    private static final LruCache<String, Typeface> typefaceCache;

    static {
        // API 26 and above use FontProviderO. API 24–25 use FontProviderN only when it reports
        // itself available, otherwise they fall through to FontProviderL, which also serves 21–23.
        // Anything older gets FontProviderDefault.
        if (Build.VERSION.SDK_INT >= 26) {
            TypefaceLoader.provider = new FontProviderO();
        } else if (Build.VERSION.SDK_INT >= 24 && FontProviderN.isAvailable()) {
            TypefaceLoader.provider = new FontProviderN();
        } else if (Build.VERSION.SDK_INT >= 21) {
            TypefaceLoader.provider = new FontProviderL();
        } else {
            TypefaceLoader.provider = new FontProviderDefault();
        }
        typefaceCache = new LruCache<String, Typeface>(16);
    }

    public static Typeface getCachedTypeface(final Resources resources, final int n, final int n2) {
        return TypefaceLoader.typefaceCache.get(createCacheKey(resources, n, n2));
    }

    /**
     * Style is part of the key, so one font resource loaded in two styles takes two cache entries.
     */
    private static String createCacheKey(final Resources resources, final int n, final int n2) {
        return resources.getResourcePackageName(n) + "-" + n + "-" + n2;
    }

    public static Typeface createFromResult(final Context context, final FontResources.FontResult fontResult, final Resources resources, final int n, final int n2, final TextView textView) {
        Typeface typeface;
        // Any result that is not a FontSuccess must be a FontFamilyEntry, or the cast below
        // throws.
        if (fontResult instanceof FontResources.FontSuccess) {
            final FontResources.FontSuccess fontSuccess = (FontResources.FontSuccess) fontResult;
            typeface = FontFamilyLoader.load(context, fontSuccess.family, textView, fontSuccess.weight, fontSuccess.italic, n2);
        } else {
            typeface = TypefaceLoader.provider.createFromFamily(context, (FontResources.FontFamilyEntry) fontResult, resources, n2);
        }
        // A null result is not cached, so a later call with the same key tries to load again.
        if (typeface != null) {
            TypefaceLoader.typefaceCache.put(createCacheKey(resources, n, n2), typeface);
        }
        return typeface;
    }

    public static Typeface createFromFile(final Context context, final Resources resources, final int n, final String s, final int n2) {
        final Typeface fromFile = TypefaceLoader.provider.createFromFile(context, resources, n, s, n2);
        if (fromFile != null) {
            TypefaceLoader.typefaceCache.put(createCacheKey(resources, n, n2), fromFile);
        }
        return fromFile;
    }

    public static Typeface createFromFontInfo(final Context context, final FontFamilyLoader.FontInfo[] array, final int n) {
        return TypefaceLoader.provider.createFromFontInfo(context, array, n);
    }

    interface TypefaceProvider {
        Typeface createFromFamily(final Context p0, final FontResources.FontFamilyEntry p1, final Resources p2, final int p3);

        Typeface createFromFile(final Context p0, final Resources p1, final int p2, final String p3, final int p4);

        Typeface createFromFontInfo(final Context p0, final FontFamilyLoader.FontInfo[] p1, final int p2);
    }
}
