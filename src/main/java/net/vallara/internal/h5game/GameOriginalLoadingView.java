/*
 * Builds the loading page by inflating its layout into this frame and caching the child views once
 * in the constructor. After that, the setters only push bitmaps and a progress value into those
 * cached views. A caller sets the icon and background, then calls setProgressPercent as loading
 * advances. checkButton is exposed as a public field, so the caller attaches its own click
 * handling and shows or hides it; no method here touches it.
 */
package net.vallara.internal.h5game;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvivan.rocketclean.pro.AppResources;

/**
 * Loading page of one of our own games: its splash behind, its icon, a progress bar with the
 * percentage, and the button that enters the game once it is ready.
 */
public class GameOriginalLoadingView extends FrameLayout {
    /**
     * Left as a plain View and not cast, because nothing in this class calls a subtype method on
     * it.
     */
    public final View checkButton;
    private final ImageView background;
    private final ImageView icon;
    private final ProgressBar progressBar;
    private final TextView progressText;

    public GameOriginalLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this frame as the root attaches the layout's views under it. The
        // findViewById calls below depend on that, so they must come after this line.
        LayoutInflater.from(context).inflate(AppResources.LayoutRes.game_original_loading_view, this);
        checkButton = findViewById(AppResources.IdRes.check_button);
        background = (ImageView) findViewById(AppResources.IdRes.background_image);
        icon = (ImageView) findViewById(AppResources.IdRes.game_loading_page_icon);
        progressBar = (ProgressBar) findViewById(AppResources.IdRes.game_loading_page_loading_pb);
        progressText = (TextView) findViewById(AppResources.IdRes.game_loading_page_loading_text);
    }

    public void setIconImage(Bitmap image) {
        icon.setImageBitmap(image);
    }

    public void setBackgroundImage(Bitmap image) {
        background.setImageBitmap(image);
    }

    /**
     * One value feeds both the bar and the label. For example, 42 sets the bar to 42 and formats
     * the percent string with 42. No range check is done here, so ProgressBar's own clamping
     * applies to the bar, while the label shows the number as given.
     */
    public void setProgressPercent(int percent) {
        progressBar.setProgress(percent);
        progressText.setText(getContext().getString(AppResources.StringRes.game_original_loading_percent, percent));
    }
}
