/*
 * Inflates the vendor loading layout into this frame and keeps only the icon view, whose bitmap
 * setIconImage replaces. The rest of the layout is left as inflated and is not touched afterwards.
 */
package net.vallara.internal.h5game;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solvivan.rocketclean.pro.AppResources;

/**
 * Loading cover for a vendor's game: its icon over a loading animation.
 */
public class GameVendorLoadingView extends FrameLayout {
    private final ImageView icon;

    public GameVendorLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(AppResources.LayoutRes.game_vendor_loading_view, this);
        // Looked up after inflation has attached the layout under this frame; it is assigned once
        // and never changes.
        icon = (ImageView) findViewById(AppResources.IdRes.loading_icon);
    }

    public void setIconImage(Bitmap image) {
        icon.setImageBitmap(image);
    }
}
