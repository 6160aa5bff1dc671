/*
 * Singleton that opens the usage-access settings screen and shows a hint with a message. showAlert
 * picks that message from two formatted strings by a config variant and passes it to openSettings;
 * ActionClickListener calls openSettings directly with its own text. The handler rechecks usage
 * access with message 10086 every two seconds and runs the runnable in msg.obj once access is
 * granted. Message 10087 removes pending checks.
 */
package com.solvivan.rocketclean.pro;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class PermissionAlertManager {
  private static volatile PermissionAlertManager instance;

  private PermissionAlertManager() {
  }

  public static PermissionAlertManager getInstance() {
    if (instance == null) {
      synchronized (PermissionAlertManager.class) {
        if (instance == null) {
          instance = new PermissionAlertManager();
        }
      }
    }
    return instance;
  }

  public Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        // The reposted message carries the same runnable, so the callback survives each retry.
        case 10086:
          Runnable successCallback = (Runnable) msg.obj;
          boolean isEnable = DeviceStateChecker.hasUsageAccess();
          if (isEnable) {
            successCallback.run();
          } else {
            Message message = Message.obtain();
            message.what = 10086;
            message.obj = successCallback;
            sendMessageDelayed(message, 2000L);
          }
          break;
        case 10087:
          removeMessages(10086);
          break;
      }
    }
  };

  /**
   * 打开设置页面并显示权限提示
   *
   * @param activity 入口
   */
  public static void showAlert(final Activity activity) {
    // Both candidate messages insert the same string, R.string.a5y, into different templates.
    String beforeMessageAbove = AppContext.get().getString(R.string.si, AppContext.get().getString(R.string.a5y));
    String beforeMessageBelow = AppContext.get().getString(R.string.sh, AppContext.get().getString(R.string.a5y));
    String variant = TopicConfig.getString("topic-1523088442483-145", "authorized_copywriting_test", "old");
    // Only the exact value "new" selects the second template; the default "old" and any other
    // value give the first.
    String permissionSubstitleResIDAb = "new".equals(variant) ? beforeMessageBelow : beforeMessageAbove;
    openSettings(activity, permissionSubstitleResIDAb);
  }

  public static void openSettings(Activity activity, String str) {

    String packageName = "com.android.settings";
    SettingsLauncher.setLaunchingPackageForGuide(packageName);
    DeviceStateChecker.openUsageAccessSettings(activity);
    NotiOrganizerManager.getInstance().showHint(AppContext.get(), str, 1001);
  }

}
