/*
 * Singleton that guides the user through granting permissions and reports the result through
 * callbacks. For the accessibility and float-window permissions it opens the system settings
 * screen, shows a hint, and lets its main-looper handler recheck the permission and run the
 * caller's runnable once it is granted. For storage it stores a success and a cancel callback and
 * starts StoragePermissionActivity, which later calls runSuccessCallback or runCancelCallback.
 * Each of those two methods runs one callback and then clears both.
 */
package com.solvivan.rocketclean.pro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

public class DialogHelper {
  /**
   * The single shared helper, so the callbacks stored in it are shared by every caller.
   */
  private static volatile DialogHelper instance;
  /**
   * Set by launchPermissionRequest and cleared by either run method, so only the latest pending
   * storage request keeps its callbacks.
   */
  public Runnable successCallback;
  public Runnable cancelCallback;

  private DialogHelper() {
  }

  public static DialogHelper getInstance() {
    if (instance == null) {
      synchronized (DialogHelper.class) {
        instance = new DialogHelper();
      }
    }
    return instance;
  }

  public final void showFloatPermissionDialog(
      final Activity activity,
      final Runnable successCallback,
      final Runnable dismissCallback) {
    LayoutInflater inflater = LayoutInflater.from(activity);
    // The layout is inflated with a null parent, so its root layout parameters are dropped; the
    // window size is set at the end of this method instead.
    final View view = inflater.inflate(R.layout.pp, null);
    final Dialog dialog = new Dialog(activity, R.style.nk);
    dialog.setContentView(view);
    // A dialog that is not cancelable ignores back and outside taps, so the two buttons below are
    // what dismiss it.
    dialog.setCancelable(false);
    View btnAllow = view.findViewById(R.id.bcq);
    btnAllow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Analytics.logEvent("Acc_Float_PermissionAlert_Clicked", new String[]{"which", "float"});
        Analytics.logEvent("Float_Alert_Clicked", new String[]{"position", "LastStep"});
        TopicEventLogger.log("topic-6z25vcp9k", "float_alert_clicked");
        SettingsLauncher.setLaunchingPackage("com.android.settings");
        DeviceStateChecker.openFloatWindowSettings(activity);
        // Clearing both message kinds first keeps a single polling chain alive and stops an older
        // stop message from cutting the new 60-second window short.
        handler.removeMessages(MSG_CONDITION_POWER_BOOST);
        handler.removeMessages(MSG_NEVER_CONDITION_POWER_BOOST);
        Message message = Message.obtain();
        message.what = MSG_CONDITION_POWER_BOOST;
        // This is the method parameter, which shadows the field of the same name; the field is not
        // touched here.
        message.obj = successCallback;
        // The first check comes two seconds after settings open, and the stop message at 60
        // seconds ends polling, so the callback runs only if the permission is granted within
        // about a minute.
        handler.sendMessageDelayed(message, 2000L);
        handler.sendEmptyMessageDelayed(MSG_NEVER_CONDITION_POWER_BOOST, 60000L);
        NotiOrganizerManager.getInstance().showHint(AppContext.get(), activity.getString(R.string.ang), 1002);
        dialog.dismiss();
      }
    });
    view.findViewById(R.id.acg).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The dismiss action may be null; it runs before the dialog closes.
        if (dismissCallback != null) {
          dismissCallback.run();
        }
        dialog.dismiss();
      }
    });
    // Only these two activity types show the dialog here; for any other activity this method
    // builds the dialog but does not show it.
    if (activity instanceof ToolbarActivity) {
      ((ToolbarActivity) activity).showDialog(dialog);
    } else if (activity instanceof BaseActivity) {
      ((BaseActivity) activity).showDialog(dialog);
    }
    Analytics.logEvent("Acc_Float_PermissonAlert_Viewed", new String[]{"which", "float"});
    WindowManager.LayoutParams layoutParams = null;
    // A failure while reading the window attributes is printed, and the dialog then keeps its
    // default size.
    try {
      layoutParams = dialog.getWindow().getAttributes();
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (layoutParams != null) {
      // The width is the screen width minus a 16dp margin on each side; for example, on a 1080px
      // screen where 16dp is 48px, the dialog is 1080 - 96 = 984px wide.
      layoutParams.width = DimenUtils.getScreenWidth() - DimenUtils.dpToPx(activity, 16) * 2;
      layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
      dialog.getWindow().setAttributes(layoutParams);
    }
  }

  // Polls every 2s until the permission is granted; the "never" message stops polling after a minute.
  Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        // Accessibility check: on success the hint is hidden before the callback runs; on failure
        // the same runnable is reposted for another try.
        case MSG_CONDITION_USAGE: {
          Runnable runnable = (Runnable) msg.obj;
          boolean condition = DeviceStateChecker.isAccessibilityEnabled();
          if (condition) {
            NotiOrganizerManager.getInstance().hideHint();
            if (runnable != null) {
              runnable.run();
            }
          } else {
            Message message = Message.obtain();
            message.what = MSG_CONDITION_USAGE;
            message.obj = runnable;
            sendMessageDelayed(message, 2000L);
          }
        }
        break;
        case MSG_NEVER_CONDITION_USAGE: {
          // Drops any queued accessibility poll; the handler runs on the main looper, so no poll
          // runs at the same moment, and polling stays stopped until it is restarted.
          removeMessages(MSG_CONDITION_USAGE);
        }
        break;
        // Float-window check; unlike the accessibility case, the hint is not hidden here on
        // success.
        case MSG_CONDITION_POWER_BOOST: {
          Runnable runnable = (Runnable) msg.obj;
          boolean condition = NetworkUtil.isFloatWindowAllowed();
          if (condition) {
            if (runnable != null) {
              runnable.run();
            }
          } else {
            Message message = Message.obtain();
            message.what = MSG_CONDITION_POWER_BOOST;
            message.obj = runnable;
            sendMessageDelayed(message, 2000L);
          }
        }
        break;
        case MSG_NEVER_CONDITION_POWER_BOOST: {
          removeMessages(MSG_CONDITION_POWER_BOOST);
        }
        break;
      }
    }
  };
  /**
   * Distinct what codes let removeMessages target one kind of message without touching the others.
   */
  private static final int MSG_CONDITION_USAGE = 300;
  private static final int MSG_NEVER_CONDITION_USAGE = 301;
  private static final int MSG_CONDITION_POWER_BOOST = 302;
  private static final int MSG_NEVER_CONDITION_POWER_BOOST = 303;

  /**
   * 权限授权
   *
   * @param activity 入口
   * @param runnable 回调
   */
  public final void showUsageGuide(final Activity activity, final Runnable runnable) {
    final String packageName = "com.android.settings";
    SettingsLauncher.setLaunchingPackage(packageName);
    DeviceStateChecker.openAccessibilitySettings(activity);
    // Same reset-and-schedule sequence as the float dialog, but here the poll waits for
    // accessibility to be enabled.
    handler.removeMessages(MSG_CONDITION_USAGE);
    handler.removeMessages(MSG_NEVER_CONDITION_USAGE);
    Message message = Message.obtain();
    message.what = MSG_CONDITION_USAGE;
    message.obj = runnable;
    handler.sendMessageDelayed(message, 2000L);
    handler.sendEmptyMessageDelayed(MSG_NEVER_CONDITION_USAGE, 60000L);
    // The hint uses tip type 1003, while both float-window flows use 1002.
    NotiOrganizerManager.getInstance().showHint(AppContext.get(), activity.getString(R.string.ang), 1003);
  }

  /**
   * 权限授权
   *
   * @param activity 入口
   * @param runnable 回调
   */
  public final void showPowerBoostGuide(final Activity activity, final Runnable runnable) {
    final String packageName = "com.android.settings";
    SettingsLauncher.setLaunchingPackage(packageName);
    // Same flow as showUsageGuide, but for the float-window permission and with a different hint
    // string.
    DeviceStateChecker.openFloatWindowSettings(activity);
    handler.removeMessages(MSG_CONDITION_POWER_BOOST);
    handler.removeMessages(MSG_NEVER_CONDITION_POWER_BOOST);
    Message message = Message.obtain();
    message.what = MSG_CONDITION_POWER_BOOST;
    message.obj = runnable;
    handler.sendMessageDelayed(message, 2000L);
    handler.sendEmptyMessageDelayed(MSG_NEVER_CONDITION_POWER_BOOST, 60000L);
    NotiOrganizerManager.getInstance().showHint(AppContext.get(), activity.getString(R.string.agf), 1002);
  }

  /**
   * Does not check the permission itself; StoragePermissionActivity decides which stored callback
   * runs.
   */
  public final void launchPermissionRequest(Runnable successCallback, Runnable cancelCallback,
                                            String title, String description,
                                            String entrance) {
    // Read from resources and passed on as the request button text.
    String permissionDescription = AppContext.get().getString(R.string.aff);

    // Overwrites any callbacks still pending from an earlier request.
    this.successCallback = successCallback;
    this.cancelCallback = cancelCallback;
    // NEW_TASK is needed because the activity is started from the application context rather than
    // from an activity.
    AppContext.get().startActivity(new Intent(AppContext.get(), StoragePermissionActivity.class)
                                     .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                     .putExtra("INTENT_EXTRA_PERMISSION_REQUEST_TITLE", title)
                                     .putExtra("INTENT_EXTRA_PERMISSION_REQUEST_DESCRIPTION", description)
                                     .putExtra("INTENT_EXTRA_PERMISSION_REQUEST_BUTTON_TEXT", permissionDescription)
                                     .putExtra("INTENT_EXTRA_ENTRANCE", entrance));
  }

  public final void runSuccessCallback() {
    if (successCallback != null) {
      successCallback.run();
    }
    // Both callbacks are cleared after either run, so a later runCancelCallback for the same
    // request does nothing.
    successCallback = null;
    cancelCallback = null;
  }

  public final void runCancelCallback() {
    if (cancelCallback != null) {
      cancelCallback.run();
    }
    successCallback = null;
    cancelCallback = null;
  }
}
