/*
 * Builds a full-width blue strip with white text and lays it into the frame at the given gravity,
 * which is top by default.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Permission hint shown as a banner at the top of the screen over the settings page; it carries
 * the hint's description.
 */
public class BannerGuideView extends FrameLayout {
  public boolean isReleased;
  public Animatable animation;
  protected final TextView descriptionView;

  public BannerGuideView(Context context) {
    // The package-private constructor lets code in this package place the strip with another
    // gravity.
    this(context, Gravity.TOP);
  }

  BannerGuideView(Context context, int gravity) {
    super(context);
    descriptionView = new TextView(context);
    descriptionView.setBackgroundColor(Color.parseColor("#2D6CDF"));
    descriptionView.setTextColor(Color.WHITE);
    // Converts 16 density-independent pixels to pixels, e.g. 32 on a screen with density 2.0; the
    // cast truncates any fraction.
    int padding = (int) (16 * getResources().getDisplayMetrics().density);
    descriptionView.setPadding(padding, padding, padding, padding);
    addView(descriptionView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
  }

  public void setDescription(String description) {
    descriptionView.setText(description);
  }
}
