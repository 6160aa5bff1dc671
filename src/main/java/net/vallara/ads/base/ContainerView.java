/*
 * Two FrameLayout views for native ad layouts. The main picture view starts with a centre-cropped
 * ImageView filling it and can swap that for a vendor's media view. The icon view holds a
 * fit-centred ImageView. Each view stores a Bitmap.Config, ARGB_8888 unless set.
 */
package net.vallara.ads.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The picture views of a native ad layout: the main picture (which may also hold a vendor's media
 * view) and the icon.
 */
public final class ContainerView {
    /**
     * Holds only the nested view classes and is never instantiated.
     */
    private ContainerView() {
    }

    /** The main picture of a native ad. */
    public static class AcbNativeAdPrimaryView extends FrameLayout {
        private final ImageView imageView;
        /**
         * ARGB_8888 takes 4 bytes per pixel and keeps alpha; setBitmapConfig replaces it.
         */
        private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

        /**
         * A view built in code delegates here with null attributes to the XML constructor.
         */
        public AcbNativeAdPrimaryView(Context context) {
            this(context, null);
        }

        public AcbNativeAdPrimaryView(Context context, AttributeSet attrs) {
            super(context, attrs);
            // The ImageView is made in code, so the layout needs no child; MATCH_PARENT makes it
            // fill the frame.
            imageView = new ImageView(context);
            // CENTER_CROP fills the frame and trims the overflow, keeping the aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        public void setBitmapConfig(Bitmap.Config config) {
            this.bitmapConfig = config;
        }

        public Bitmap.Config getBitmapConfig() {
            return bitmapConfig;
        }

        public void setImageViewScaleType(ImageView.ScaleType scaleType) {
            // Acts on the built-in ImageView.
            imageView.setScaleType(scaleType);
        }

        /**
         * Returns the built-in ImageView, even after m has removed it from this frame.
         */
        public ImageView getNormalImageView() {
            return imageView;
        }

        /** Shows a vendor's media view in place of the picture. */
        public void m(View mediaView) {
            // Every child, the ImageView included, is removed first, so only the media view shows.
            removeAllViews();
            addView(mediaView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** The icon of a native ad. */
    public static class AcbNativeAdIconView extends FrameLayout {
        private final ImageView imageView;
        private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

        public AcbNativeAdIconView(Context context) {
            this(context, null);
        }

        public AcbNativeAdIconView(Context context, AttributeSet attrs) {
            super(context, attrs);
            imageView = new ImageView(context);
            // FIT_CENTER shows the whole icon, with empty bands where its ratio differs from the
            // frame's.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        public void setBitmapConfig(Bitmap.Config config) {
            this.bitmapConfig = config;
        }

        public ImageView getImageView() {
            return imageView;
        }
    }
}
