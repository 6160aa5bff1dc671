/*
 * Full-screen guide activity that shows one animated hint view with a description, chosen by the
 * tip type in the intent. It closes itself when that view is tapped or finishes, or when the
 * activity stops. It registers itself with NotiOrganizerManager through a weak reference, and each
 * path logs which guide was viewed. onDestroy stops the animation of whichever view was created.
 */
package com.solvivan.rocketclean.pro;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

public class PermissionHintActivity extends BaseActivity {
  private Handler handler = new Handler();
  private BannerGuideView bannerView;
  private NotificationGuideView notificationGuideView;
  private FloatGuideView floatGuideView;

  /**
   * Called when the activity is first created.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without an intent there is nothing to show, so the activity closes before setting any
    // content.
    if (getIntent() == null) {
      finish();
      return;
    }
    String description = getIntent().getStringExtra("EXTRA_PERMISSION_HINT_DESCRIPTION");
    int tipType = getIntent().getIntExtra("EXTRA_PERMISSION_HINT_TIP_TYPE", -1);
    // Both extras are required, and -1 marks a missing tip type; in either case the activity
    // finishes without content.
    if (description == null || tipType == -1) {
      finish();
      return;
    }

    setContentView(R.layout.nt);
    // A weak reference lets the manager reach this screen without keeping it alive after it is
    // destroyed.
    NotiOrganizerManager.getInstance().hintScreen = new java.lang.ref.WeakReference<android.app.Activity>(this);

    StatusBarHelper.apply(this);

    ViewGroup root = (ViewGroup) findViewById(R.id.bbp);
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    // Tip type 1001 selects the float guide view. Any other type falls to the notification-style
    // views, picked by a config value whose default "newbanner" chooses the banner.
    if (1001 == tipType) {
      floatGuideView = new FloatGuideView(this);
      // The float view signals when it is done, instead of closing on a tap.
      floatGuideView.setOnFinishedListener(new FloatGuideView.OnFinishedListener() {
        @Override
        public void onFinished() {
          finish();
        }
      });
      floatGuideView.setDescription(description);
      root.addView(floatGuideView, layoutParams);
      TopicEventLogger.log("topic-1523088442483-145", "usage_access_guide_viewed");
    } else if ("newbanner".equals(TopicConfig.getString("topic-1523088442483-145", "authorized_notification_test", "newbanner"))) {
      bannerView = new BannerGuideView(this);
      bannerView.setDescription(description);
      bannerView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finish();
        }
      });
      root.addView(bannerView, layoutParams);
      TopicEventLogger.log("topic-1523088442483-145", "notification_guide_viewed");
    } else {
      // Reached only when the config returns something other than "newbanner".
      notificationGuideView = new NotificationGuideView(this);
      notificationGuideView.setDescription(description);
      notificationGuideView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finish();
        }
      });
      root.addView(notificationGuideView, layoutParams);
      TopicEventLogger.log("topic-1523088442483-145", "notification_guide_viewed");
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Finishing on stop means the guide never stays in the back stack once another screen covers
    // it.
    finish();
  }

  @Override
  public void finish() {
    super.finish();

    // Zero enter and exit animations make the guide vanish without a transition on every finish
    // call that reaches this override.
    overridePendingTransition(0, 0);
  }

  @Override
  public final int getThemeResId() {
    return R.style.jb;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removes any work still posted to this activity's handler.
    handler.removeCallbacksAndMessages(null);
    // onCreate creates at most one guide view, so at most one branch applies: the view is marked
    // released and its animation stopped, and any failure is only printed.
    if (bannerView != null) {
      try {
        bannerView.isReleased = true;
        if (bannerView.animation != null) {
          bannerView.animation.stop();
        }
        bannerView = null;
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (notificationGuideView != null) {
      try {
        notificationGuideView.isReleased = true;
        if (notificationGuideView.animation != null) {
          notificationGuideView.animation.stop();
        }
        notificationGuideView = null;
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (floatGuideView != null) {
      try {
        floatGuideView.isReleased = true;
        if (floatGuideView.animation != null) {
          floatGuideView.animation.stop();
        }
        floatGuideView = null;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

}
