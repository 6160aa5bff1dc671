package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.view.Gravity;

/** Permission hint shown like a notification card in the middle of the screen. */
public class NotificationGuideView extends BannerGuideView {
  public NotificationGuideView(Context context) {
    super(context, Gravity.CENTER_VERTICAL);
  }
}
