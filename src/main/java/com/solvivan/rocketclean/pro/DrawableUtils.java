/*
 * Routes common Drawable operations through one helper object picked by the running SDK level, so
 * callers get a platform call where one exists and a fallback elsewhere. The helpers form an
 * inheritance chain: the base class holds the fallbacks (no-op, false, 0, null, or tint only for
 * TintAwareDrawable), and each subclass overrides just what its level adds while inheriting the
 * rest. The API 17 helper reaches the layout-direction methods by reflection and caches the lookup
 * in static fields. wrap() returns a tint wrapper on levels below 23 and the drawable itself from
 * 23 on; unwrap() peels one WrappedDrawable layer.
 */
package com.solvivan.rocketclean.pro;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.util.AttributeSet;

import java.io.IOException;
import java.lang.reflect.Method;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class DrawableUtils {
    /**
     * Assigned once in the static initializer below; each public static method delegates to it, so
     * it is non-null once the class is loaded.
     */
    static DrawableApi helper;

    static class DrawableApi17 extends DrawableApi {
        /**
         * Each Method is paired with a resolved flag so getDeclaredMethod runs at most once per
         * process; a failed lookup leaves the Method null with the flag set, so later calls go
         * straight to the fallback.
         */
        private static Method getLayoutDirectionMethod;
        private static boolean methodResolved;
        private static Method setLayoutDirectionMethod;
        private static boolean setMethodResolved;

        DrawableApi17() {
        }

        // The layout direction methods are hidden before API 23, so they are reached through reflection.
        @Override
        public boolean setLayoutDirection(Drawable drawable, int layoutDirection) {
            // z never changes; the result is true only when the cached method is still present
            // after the invoke.
            boolean z = true;
            if (!setMethodResolved) {
                try {
                    setLayoutDirectionMethod = Drawable.class.getDeclaredMethod("setLayoutDirection", new Class[]{Integer.TYPE});
                    setLayoutDirectionMethod.setAccessible(true);
                } catch (NoSuchMethodException e) {
                }
                setMethodResolved = true;
            }
            if (setLayoutDirectionMethod != null) {
                try {
                    setLayoutDirectionMethod.invoke(drawable, new Object[]{Integer.valueOf(layoutDirection)});
                } catch (Exception e2) {
                    // Any invoke failure drops the cached method for good, because
                    // setMethodResolved stays true and the lookup is not retried.
                    setLayoutDirectionMethod = null;
                }
            }
            if (setLayoutDirectionMethod == null) {
                return false;
            }
            return z;
        }

        @Override
        public int getLayoutDirection(Drawable drawable) {
            // Same one-time lookup as setLayoutDirection, with its own cache and flag.
            if (!methodResolved) {
                try {
                    getLayoutDirectionMethod = Drawable.class.getDeclaredMethod("getLayoutDirection", new Class[0]);
                    getLayoutDirectionMethod.setAccessible(true);
                } catch (NoSuchMethodException e) {
                }
                methodResolved = true;
            }
            if (getLayoutDirectionMethod != null) {
                try {
                    return ((Integer) getLayoutDirectionMethod.invoke(drawable, new Object[0])).intValue();
                } catch (Exception e2) {
                    getLayoutDirectionMethod = null;
                }
            }
            // Returned when the lookup or invoke fails; 0 equals the platform's left-to-right
            // constant.
            return 0;
        }
    }

    /**
     * Adds auto-mirroring and alpha as direct platform calls; layout direction still comes from
     * the reflective API 17 code.
     */
    static class DrawableApi19 extends DrawableApi17 {
        DrawableApi19() {
        }

        @Override
        public final void setAutoMirrored(Drawable drawable, boolean mirrored) {
            drawable.setAutoMirrored(mirrored);
        }

        @Override
        public final boolean isAutoMirrored(Drawable drawable) {
            return drawable.isAutoMirrored();
        }

        @Override
        public Drawable wrap(Drawable drawable) {
            // Drawables that already implement TintAwareDrawable come back as the same object; any
            // other drawable gets a new TintWrapperApi19 around it.
            if (!(drawable instanceof TintAwareDrawable)) {
                return new TintWrapperApi19(drawable);
            }
            return drawable;
        }

        @Override
        public final int getAlpha(Drawable drawable) {
            return drawable.getAlpha();
        }
    }

    /**
     * Adds native tint, hotspot, theme and color-filter calls on top of the API 19 behavior.
     */
    static class DrawableApi21 extends DrawableApi19 {
        DrawableApi21() {
        }

        @Override
        public final void setHotspot(Drawable drawable, float x, float y) {
            drawable.setHotspot(x, y);
        }

        @Override
        public final void setHotspotBounds(Drawable drawable, int left, int top, int right, int bottom) {
            drawable.setHotspotBounds(left, top, right, bottom);
        }

        @Override
        public final void setTint(Drawable drawable, int tint) {
            drawable.setTint(tint);
        }

        @Override
        public final void setTintList(Drawable drawable, ColorStateList tint) {
            drawable.setTintList(tint);
        }

        @Override
        public final void setTintMode(Drawable drawable, PorterDuff.Mode tintMode) {
            drawable.setTintMode(tintMode);
        }

        @Override
        public Drawable wrap(Drawable drawable) {
            if (!(drawable instanceof TintAwareDrawable)) {
                return new TintWrapperApi21(drawable);
            }
            return drawable;
        }

        @Override
        public final void applyTheme(Drawable drawable, Resources.Theme t) {
            drawable.applyTheme(t);
        }

        @Override
        public final boolean canApplyTheme(Drawable drawable) {
            return drawable.canApplyTheme();
        }

        @Override
        public final ColorFilter getColorFilter(Drawable drawable) {
            return drawable.getColorFilter();
        }

        // Also clears the filters of wrapped and contained child drawables.
        @Override
        public void clearColorFilter(Drawable drawable) {
            drawable.clearColorFilter();
            if (drawable instanceof InsetDrawable) {
                clearColorFilter(((InsetDrawable) drawable).getDrawable());
            } else if (drawable instanceof WrappedDrawable) {
                clearColorFilter(((WrappedDrawable) drawable).getWrappedDrawable());
            } else if (drawable instanceof DrawableContainer) {
                // The children live in the container's constant state; a null state or a null
                // child is skipped, and each child goes back through this method so nested
                // containers and wrappers are cleared at any depth.
                DrawableContainer.DrawableContainerState state = (DrawableContainer.DrawableContainerState) ((DrawableContainer) drawable).getConstantState();
                if (state != null) {
                    int count = state.getChildCount();
                    for (int i = 0; i < count; i++) {
                        Drawable child = state.getChild(i);
                        if (child != null) {
                            clearColorFilter(child);
                        }
                    }
                }
            }
        }

        @Override
        public final void inflate(Drawable drawable, Resources res, XmlPullParser parser, AttributeSet attrs, Resources.Theme t) throws IOException, XmlPullParserException {
            drawable.inflate(res, parser, attrs, t);
        }
    }

    /**
     * From API 23 layout direction is public on Drawable, so the reflective path is replaced, and
     * clearColorFilter clears only the given drawable without visiting children.
     */
    static final class DrawableApi23 extends DrawableApi21 {
        DrawableApi23() {
        }

        @Override
        public final boolean setLayoutDirection(Drawable drawable, int layoutDirection) {
            return drawable.setLayoutDirection(layoutDirection);
        }

        @Override
        public final int getLayoutDirection(Drawable drawable) {
            return drawable.getLayoutDirection();
        }

        /**
         * No wrapper is made at this level, so unwrap() on the result returns the same object.
         */
        @Override
        public final Drawable wrap(Drawable drawable) {
            return drawable;
        }

        @Override
        public final void clearColorFilter(Drawable drawable) {
            drawable.clearColorFilter();
        }
    }

    /**
     * Fallbacks for levels below 17: setters do nothing, queries report false, 0 or null.
     */
    static class DrawableApi {
        DrawableApi() {
        }

        public void setAutoMirrored(Drawable drawable, boolean mirrored) {
        }

        public boolean isAutoMirrored(Drawable drawable) {
            return false;
        }

        public void setHotspot(Drawable drawable, float x, float y) {
        }

        public void setHotspotBounds(Drawable drawable, int left, int top, int right, int bottom) {
        }

        /**
         * Tint, tint list and tint mode reach the drawable only if it implements
         * TintAwareDrawable; any other drawable is left unchanged.
         */
        public void setTint(Drawable drawable, int tint) {
            if (drawable instanceof TintAwareDrawable) {
                ((TintAwareDrawable) drawable).setTint(tint);
            }
        }

        public void setTintList(Drawable drawable, ColorStateList tint) {
            if (drawable instanceof TintAwareDrawable) {
                ((TintAwareDrawable) drawable).setTintList(tint);
            }
        }

        public void setTintMode(Drawable drawable, PorterDuff.Mode tintMode) {
            if (drawable instanceof TintAwareDrawable) {
                ((TintAwareDrawable) drawable).setTintMode(tintMode);
            }
        }

        public Drawable wrap(Drawable drawable) {
            if (!(drawable instanceof TintAwareDrawable)) {
                return new TintWrapperBase(drawable);
            }
            return drawable;
        }

        public boolean setLayoutDirection(Drawable drawable, int layoutDirection) {
            return false;
        }

        public int getLayoutDirection(Drawable drawable) {
            return 0;
        }

        /**
         * Reports 0 regardless of the drawable's real alpha.
         */
        public int getAlpha(Drawable drawable) {
            return 0;
        }

        public void applyTheme(Drawable drawable, Resources.Theme t) {
        }

        public boolean canApplyTheme(Drawable drawable) {
            return false;
        }

        public ColorFilter getColorFilter(Drawable drawable) {
            return null;
        }

        public void clearColorFilter(Drawable drawable) {
            drawable.clearColorFilter();
        }

        public void inflate(Drawable drawable, Resources res, XmlPullParser parser, AttributeSet attrs, Resources.Theme t) throws IOException, XmlPullParserException {
            // Uses the three-argument inflate, so the theme argument is ignored below API 21.
            drawable.inflate(res, parser, attrs);
        }
    }

    static {
        // Picks the highest branch the device meets; for example SDK 22 gets DrawableApi21, which
        // takes layout direction from the reflective API 17 code and auto-mirroring from the API
        // 19 code.
        if (Build.VERSION.SDK_INT >= 23) {
            helper = new DrawableApi23();
        } else if (Build.VERSION.SDK_INT >= 21) {
            helper = new DrawableApi21();
        } else if (Build.VERSION.SDK_INT >= 19) {
            helper = new DrawableApi19();
        } else if (Build.VERSION.SDK_INT >= 17) {
            helper = new DrawableApi17();
        } else {
            helper = new DrawableApi();
        }
    }

    public static void resetState(Drawable drawable) {
        // Makes a drawable that animates between states jump straight to its current state.
        drawable.jumpToCurrentState();
    }

    public static void setAutoMirrored(Drawable drawable, boolean mirrored) {
        helper.setAutoMirrored(drawable, mirrored);
    }

    public static boolean isAutoMirrored(Drawable drawable) {
        return helper.isAutoMirrored(drawable);
    }

    public static void setHotspot(Drawable drawable, float x, float y) {
        helper.setHotspot(drawable, x, y);
    }

    public static void setHotspotBounds(Drawable drawable, int left, int top, int right, int bottom) {
        helper.setHotspotBounds(drawable, left, top, right, bottom);
    }

    public static void setTint(Drawable drawable, int tint) {
        helper.setTint(drawable, tint);
    }

    public static void setTintList(Drawable drawable, ColorStateList tint) {
        helper.setTintList(drawable, tint);
    }

    public static void setTintMode(Drawable drawable, PorterDuff.Mode tintMode) {
        helper.setTintMode(drawable, tintMode);
    }

    public static int getAlpha(Drawable drawable) {
        return helper.getAlpha(drawable);
    }

    public static void applyTheme(Drawable drawable, Resources.Theme t) {
        helper.applyTheme(drawable, t);
    }

    public static boolean canApplyTheme(Drawable drawable) {
        return helper.canApplyTheme(drawable);
    }

    public static ColorFilter getColorFilter(Drawable drawable) {
        return helper.getColorFilter(drawable);
    }

    public static void clearColorFilter(Drawable drawable) {
        helper.clearColorFilter(drawable);
    }

    public static void inflate(Drawable drawable, Resources res, XmlPullParser parser, AttributeSet attrs, Resources.Theme t) throws IOException, XmlPullParserException {
        helper.inflate(drawable, res, parser, attrs, t);
    }

    /**
     * The result may be the same object that was passed in; see the per-level wrap() overrides.
     */
    public static Drawable wrap(Drawable drawable) {
        return helper.wrap(drawable);
    }

    /**
     * Removes only one WrappedDrawable layer; the cast is unchecked, so a mismatched T fails with
     * ClassCastException where the caller assigns the result.
     */
    public static <T extends Drawable> T unwrap(Drawable drawable) {
        if (drawable instanceof WrappedDrawable) {
            return (T) ((WrappedDrawable) drawable).getWrappedDrawable();
        }
        return (T) drawable;
    }

    public static boolean setLayoutDirection(Drawable drawable, int layoutDirection) {
        // Returns false on levels where the direction cannot be set, including after a failed
        // reflective call.
        return helper.setLayoutDirection(drawable, layoutDirection);
    }

    public static int getLayoutDirection(Drawable drawable) {
        return helper.getLayoutDirection(drawable);
    }
}
