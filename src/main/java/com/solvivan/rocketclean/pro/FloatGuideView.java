package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/** Usage-access hint at the bottom of the screen; a tap on it reports that the guide is done. */
public class FloatGuideView extends BannerGuideView {
  public interface OnFinishedListener {
    void onFinished();
  }

  public FloatGuideView(Context context) {
    super(context, Gravity.BOTTOM);
  }

  public void setOnFinishedListener(final OnFinishedListener listener) {
    setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onFinished();
      }
    });
  }
}
