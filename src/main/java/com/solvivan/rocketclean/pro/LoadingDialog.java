/*
 * A loading dialog that neither back nor outside touches can dismiss, so whoever shows it must
 * dismiss it in code. It tints the indeterminate spinner with R.color.fk and fixes the window at
 * 200 by 180 dp with the R.drawable.abv background.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

public final class LoadingDialog
        extends BaseDialog {
    /**
     * Kept for the color and drawable lookups made in onCreate.
     */
    private Context context;
    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.rd);
        setCancelable(false);

        ProgressBar progressBar = (ProgressBar) this.findViewById(R.id.azi);
        Drawable progressDrawable = progressBar.getIndeterminateDrawable();
        if (progressDrawable != null) {
            // SRC_ATOP keeps the spinner's alpha shape and replaces its color with the tint.
            progressDrawable.setColorFilter(context.getResources().getColor(R.color.fk), PorterDuff.Mode.SRC_ATOP);
        }

        Window window = getWindow();
        // getWindow can be null, so sizing and background are applied only when a window exists.
        if (window != null) {
            window.setLayout(DimenUtils.dpToPx(200), DimenUtils.dpToPx(180));
            window.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.abv));
        }
    }
}
