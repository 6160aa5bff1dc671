/*
 * Routes notification-toggle taps to app screens and device controls, and switches Wi-Fi and the
 * flashlight. Each open method follows one pattern: when NotificationToggleHelper.isUserPresent()
 * is true, it starts MainActivity (or ToggleAlertActivity) from the application context with
 * extras naming the target screen. Otherwise it hands a dynamic-content object carrying the same
 * target to NotificationToggleHelper.showDynamicContent and then opens SplashActivity2 through
 * openPermissionGuide. isFlashlightOn and toggleFlashlight must agree on state. From Android 6.0
 * they share the InstanceHolder.ready flag. Below it they share CameraHolder's torchOn and the 1x1
 * overlay window kept in InstanceHolder.overlayLayout.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.notificationtoggle.MainUserPresentDynamicContent;
import com.bridazo.test.module.notificationtoggle.NotificationToggleCloseAlertDynamicContent;

public final class BoostCalculator {

    private static long lastShownMillis = 0L;

    /**
     * Unlike the feature launchers below, this sends no tracking event and no jump extra, and it
     * omits FLAG_ACTIVITY_NO_ANIMATION. MainActivity therefore opens without a preselected screen.
     */
    static void openMain() {
        if (NotificationToggleHelper.isUserPresent()) {
            Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
            // NEW_TASK is required because the start comes from a non-activity context. SINGLE_TOP
            // together with CLEAR_TOP reuses an existing MainActivity at the top instead of
            // stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getContext().startActivity(intent);
        } else {
            // The dynamic content is queued before the guide screen is launched. It receives the
            // value that the present branch would have put into the jump extra.
            NotificationToggleHelper.showDynamicContent(new MainUserPresentDynamicContent(""));
            openPermissionGuide();
        }
    }

    static void openMemory() {// 打开内存优化界面
        // The first four feature launchers (memory, CPU, junk, battery) log "income_main_clicked".
        // The later feature launchers log "income_new_clicked" under the same topic.
        Tracker.track("topic-1535956951018-641", "income_main_clicked");

        if (NotificationToggleHelper.isUserPresent()) {
            Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // The jump extra's value is the only thing that differs between these launchers. The
            // origin extra is always "Toggle". The key and value strings must match what the
            // receiving activity reads.
            intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_MEMORY");
            intent.putExtra("EXTRA_ORIGIN_NAME", "Toggle");
            AppContext.getContext().startActivity(intent);
        } else {
            // The memory target string given here must stay identical to the jump extra above, so
            // both branches point at the same screen.
            NotificationToggleHelper.showDynamicContent(new MainUserPresentDynamicContent("EXTRA_VALUE_MEMORY"));
            openPermissionGuide();
        }
    }

    static void openCpu() {// 打开CPU降温界面
        Tracker.track("topic-1535956951018-641", "income_main_clicked");

        if (NotificationToggleHelper.isUserPresent()) {
            Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_CPU");
            intent.putExtra("EXTRA_ORIGIN_NAME", "Toggle");
            AppContext.getContext().startActivity(intent);
        } else {
            NotificationToggleHelper.showDynamicContent(new MainUserPresentDynamicContent("EXTRA_VALUE_CPU"));
            openPermissionGuide();
        }
    }

    /**
     * Same flow as openMemory, with the junk target in both branches.
     */
    static void openJunk() {// 打开垃圾扫描清理界面
        Tracker.track("topic-1535956951018-641", "income_main_clicked");

        if (NotificationToggleHelper.isUserPresent()) {
            Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_JUNK");
            intent.putExtra("EXTRA_ORIGIN_NAME", "Toggle");
            AppContext.getContext().startActivity(intent);
        } else {
            NotificationToggleHelper.showDynamicContent(new MainUserPresentDynamicContent("EXTRA_VALUE_JUNK"));
            openPermissionGuide();
        }
    }

    /**
     * Same flow as openMemory, with the battery-save target in both branches.
     */
    static void openBatterySave() {// 打开省电优化界面
        Tracker.track("topic-1535956951018-641", "income_main_clicked");

        if (NotificationToggleHelper.isUserPresent()) {
            Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_BATTERY_SAVE");
            intent.putExtra("EXTRA_ORIGIN_NAME", "Toggle");
            AppContext.getContext().startActivity(intent);
        } else {
            NotificationToggleHelper.showDynamicContent(new MainUserPresentDynamicContent("EXTRA_VALUE_BATTERY_SAVE"));
            openPermissionGuide();
        }
    }

    static void openBigFiles() {// 大文件
        // From here on, the feature launchers log the "income_new_clicked" label instead of
        // "income_main_clicked".
        Tracker.track("topic-1535956951018-641", "income_new_clicked");

        if (NotificationToggleHelper.isUserPresent()) {
            Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_BIG_FILES");
            intent.putExtra("EXTRA_ORIGIN_NAME", "Toggle");
            AppContext.getContext().startActivity(intent);
        } else {
            NotificationToggleHelper.showDynamicContent(new MainUserPresentDynamicContent("EXTRA_VALUE_BIG_FILES"));
            openPermissionGuide();
        }
    }

    /**
     * Same flow as openBigFiles, with the WhatsApp-clean target. It does not check whether
     * WhatsApp is installed; the customization screen filters that item instead.
     */
    static void openCleanWhatsApp() {// 清理WhatsApp内容
        Tracker.track("topic-1535956951018-641", "income_new_clicked");
        if (NotificationToggleHelper.isUserPresent()) {
            Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_CLEAN_WHATS_APP");
            intent.putExtra("EXTRA_ORIGIN_NAME", "Toggle");
            AppContext.getContext().startActivity(intent);
        } else {
            NotificationToggleHelper.showDynamicContent(new MainUserPresentDynamicContent("EXTRA_VALUE_CLEAN_WHATS_APP"));
            openPermissionGuide();
        }
    }

    static void openAppManager() {// 应用管理
        Tracker.track("topic-1535956951018-641", "income_new_clicked");
        if (NotificationToggleHelper.isUserPresent()) {
            Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_APP_MANAGER");
            intent.putExtra("EXTRA_ORIGIN_NAME", "Toggle");
            AppContext.getContext().startActivity(intent);
        } else {
            NotificationToggleHelper.showDynamicContent(new MainUserPresentDynamicContent("EXTRA_VALUE_APP_MANAGER"));
            openPermissionGuide();
        }
    }

    static void openClipboardManager() {// 剪贴板界面
        Tracker.track("topic-1535956951018-641", "income_new_clicked");
        if (NotificationToggleHelper.isUserPresent()) {
            Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_CLIPBOARD_MANAGER");
            intent.putExtra("EXTRA_ORIGIN_NAME", "Toggle");
            AppContext.getContext().startActivity(intent);
        } else {
            NotificationToggleHelper.showDynamicContent(new MainUserPresentDynamicContent("EXTRA_VALUE_CLIPBOARD_MANAGER"));
            openPermissionGuide();
        }
    }

    static void openDataThieves() {// Data Thieves
        Tracker.track("topic-1535956951018-641", "income_new_clicked");
        if (NotificationToggleHelper.isUserPresent()) {
            Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_DATA_THIEVES");
            intent.putExtra("EXTRA_ORIGIN_NAME", "Toggle");
            AppContext.getContext().startActivity(intent);
        } else {
            NotificationToggleHelper.showDynamicContent(new MainUserPresentDynamicContent("EXTRA_VALUE_DATA_THIEVES"));
            openPermissionGuide();
        }
    }

    static void openDuplicatePhotos() {// 重复的照片
        Tracker.track("topic-1535956951018-641", "income_new_clicked");
        if (NotificationToggleHelper.isUserPresent()) {
            Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_DUPLICATE_PHOTOS");
            intent.putExtra("EXTRA_ORIGIN_NAME", "Toggle");
            AppContext.getContext().startActivity(intent);
        } else {
            NotificationToggleHelper.showDynamicContent(new MainUserPresentDynamicContent("EXTRA_VALUE_DUPLICATE_PHOTOS"));
            openPermissionGuide();
        }
    }

    static void openFileScan() {// 文件扫描
        Tracker.track("topic-1535956951018-641", "income_new_clicked");
        if (NotificationToggleHelper.isUserPresent()) {
            Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_FILE_SCAN");
            intent.putExtra("EXTRA_ORIGIN_NAME", "Toggle");
            AppContext.getContext().startActivity(intent);
        } else {
            NotificationToggleHelper.showDynamicContent(new MainUserPresentDynamicContent("EXTRA_VALUE_FILE_SCAN"));
            openPermissionGuide();
        }
    }

    /**
     * Flips Wi-Fi to the opposite of its current state. The boolean returned by setWifiEnabled is
     * ignored, so a refused change goes unreported.
     */
    static void toggleWifi() {
        WifiManager ifi = (WifiManager) AppContext.getContext()
                .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (ifi.isWifiEnabled()) {
            ifi.setWifiEnabled(false);
        } else {
            ifi.setWifiEnabled(true);
        }
    }

    static void openToggleCustom() {
        // Logs "toggle_edit_clicked" rather than an income event. It then opens MainActivity on
        // the toggle-custom target.
        Tracker.track("topic-1535956951018-641", "toggle_edit_clicked");
        if (NotificationToggleHelper.isUserPresent()) {
            Intent it = new Intent(AppContext.getContext(), MainActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            it.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_TOGGLE_CUSTOM");
            it.putExtra("EXTRA_ORIGIN_NAME", "Toggle");
            AppContext.getContext().startActivity(it);
        } else {
            NotificationToggleHelper.showDynamicContent(new MainUserPresentDynamicContent("EXTRA_VALUE_TOGGLE_CUSTOM"));
            openPermissionGuide();
        }
    }

    /**
     * Opens ToggleAlertActivity instead of MainActivity, with no extras and no tracking event. The
     * fallback uses a close-alert dynamic content object, which carries no target.
     */
    static void openCloseAlert() {
        if (NotificationToggleHelper.isUserPresent()) {
            Intent intent = new Intent(AppContext.getContext(), ToggleAlertActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            AppContext.getContext().startActivity(intent);
        } else {
            NotificationToggleHelper.showDynamicContent(new NotificationToggleCloseAlertDynamicContent());
            openPermissionGuide();
        }
    }

    /**
     * Computes the used share of memory as a rounded whole percent. For example, total 4000 and
     * available 1000 give used 3000, and 3000*100/4000 = 75. Float math keeps the fraction before
     * rounding, so 2/3 used gives 67 rather than 66. A total of zero makes the division NaN or
     * infinite, which Math.round turns into 0 or Integer.MAX_VALUE.
     */
    static int getUsedMemoryPercent() {
        long total = MemoryInfo.getTotalMemory();
        long available = MemoryInfo.getAvailableMemory();
        long used = total - available;
        return Math.round(used * 100.0f / total);
    }

    /**
     * Shared fallback for every open method when the user-present check fails. It uses only three
     * flags, so unlike the feature launches it keeps the activity animation.
     */
    private static void openPermissionGuide() {
        Intent intent = new Intent(AppContext.getContext(), SplashActivity2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    /**
     * Reports the flashlight state recorded by this class, not a live query of the camera
     * hardware.
     */
    static boolean isFlashlightOn() {
        // 返回值。
        boolean ret = false;

        InstanceHolder holder = InstanceHolder.getInstance();

        // On Android 6.0 and above, this is the flag toggleFlashlight flips right after a
        // successful setTorchMode. Torch changes made elsewhere are not reflected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 对于Android 6.0及以上系统，使用System FLASH
            // 获取标志。ready表示手机的的闪光灯当前是否亮着。
            ret = holder.ready;
        } else {
            if (!PermissionChecker.hasOverlayPermission(AppContext.getContext())) {
                // 如果用户不允许悬浮窗口，则闪光灯肯定是灭的。
                ret = false;
            } else {
                // 如果用户允许悬浮窗口，则检测Camera闪光灯。
                ret = CameraHolder.instance.get().torchOn;
            }
        }

        // 返回。
        return ret;
    }

    /**
     * Turns the flashlight to the opposite of the state isFlashlightOn reports, using the same
     * version split and the same state holders.
     */
    static void toggleFlashlight() {
        InstanceHolder holder = InstanceHolder.getInstance();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //1.如果是android 6.0系统，使用System FLASH
            CameraManager manager = (CameraManager) AppContext.getContext().getSystemService(Context.CAMERA_SERVICE);
            try {
                if (manager == null) {
                    return;
                }
                // Walks the camera ids in order and acts only on the first back-facing camera that
                // reports a flash unit. The break stops a second camera from being switched. With
                // no such camera, nothing changes and the ready flag stays as it was.
                String[] camIdList = manager.getCameraIdList();
                for (String camId : camIdList) {
                    CameraCharacteristics chars = manager.getCameraCharacteristics(camId);
                    // 判断后置闪光灯
                    Boolean hasFlash = chars.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    Integer lensFacing = chars.get(CameraCharacteristics.LENS_FACING);
                    if (hasFlash != null && hasFlash && lensFacing != null && lensFacing == CameraCharacteristics.LENS_FACING_BACK) {
                        // The target mode is the inverse of the cached flag. The flag is flipped
                        // only after setTorchMode returns, so a thrown CameraAccessException
                        // leaves the flag matching the hardware.
                        manager.setTorchMode(camId, !holder.ready);
                        holder.ready = !holder.ready;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (AssertionError e) {
                e.printStackTrace();
            }
        } else if (PermissionChecker.hasOverlayPermission(AppContext.getContext())) {
            //2.如果是android 6.0以前的版本，看是否提示过给过Overlay权限，给过才使用其他的方案！
            if (CameraHolder.instance.get().torchOn) {
                // Flashlight is on, turn it off.
                CameraHolder.instance.get().stop();
                // After stop(), the controller is stopped and dropped, and torchOn is cleared. The
                // next tap then takes the switch-on branch and builds a fresh controller.
                CameraHolder camera = CameraHolder.instance.get();
                try {
                    camera.torchOn = false;
                    if (camera.torchController != null) {
                        camera.torchController.stop();
                    }
                    camera.torchController = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The invisible overlay exists only while the torch is on. Removing it releases
                // the window and its preview surface. The reference is cleared only when a
                // WindowManager was obtained.
                if (InstanceHolder.overlayLayout != null) {
                    WindowManager manager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
                    if (manager != null) {
                        try {
                            manager.removeView(InstanceHolder.overlayLayout);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        InstanceHolder.overlayLayout = null;
                    }
                }
            } else {
                // Flashlight is off, turn it on.

                WindowManager manager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);

                // Builds a 1x1 window in the top-left corner. NOT_FOCUSABLE and NOT_TOUCH_MODAL
                // let key and touch input pass through to whatever is underneath.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                // TYPE_APPLICATION_OVERLAY is the overlay type apps must use from Android 8.0.
                // TYPE_PHONE is the older equivalent.
                params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
                params.format = PixelFormat.RGBA_8888;
                params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                params.gravity = Gravity.START | Gravity.TOP;
                params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                params.width = 1;
                params.height = 1;
                params.x = 0;
                params.y = 0;

                // OverlayLayout。
                if (InstanceHolder.overlayLayout != null && manager != null) {
                    try {
                        manager.removeView(InstanceHolder.overlayLayout);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                InstanceHolder.overlayLayout = new RelativeLayout(AppContext.getContext());
                InstanceHolder.overlayLayout.setLayoutParams(params);

                if (manager != null) {
                    try {
                        // A failed addView is only logged. The layout is still inflated and the
                        // torch start is still attempted.
                        manager.addView(InstanceHolder.overlayLayout, params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // inflate with a root attaches the layout to overlayLayout and returns that root.
                // That is why the result can be cast to RelativeLayout and used as the container.
                RelativeLayout container = (RelativeLayout) LayoutInflater.from(AppContext.getContext()).inflate(R.layout.f1, InstanceHolder.overlayLayout);

                // A 1x1 SurfaceView is placed in the overlay and stored as
                // CameraHolder.previewView before the torch is started. surfaceReady is reset so
                // it starts as not ready.
                SurfaceView preview = new SurfaceView(AppContext.getContext());
                RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(1, 1);
                container.addView(preview, layout);

                CameraHolder.instance.get().previewView = preview;

                CameraHolder camera = CameraHolder.instance.get();
                camera.surfaceReady = false;
                int sdkInt = Build.VERSION.SDK_INT;
                String manufacturer = Build.MANUFACTURER;
                String brand = Build.BRAND;
                String model = Build.MODEL;
                // Picks the mode value passed to checkDevice from the manufacturer and model,
                // compared case-insensitively. For example, samsung GT-S5830 or GT-P1000 gives 4,
                // samsung SCH-I500 gives 5, motorola droid gives 3, and every other device gives
                // 0.
                int mode;
                if ("samsung".equalsIgnoreCase(manufacturer)) {
                    if ("GT-S5830".equalsIgnoreCase(model) || "GT-P1000".equalsIgnoreCase(model)) {
                        mode = 4;
                    } else if ("SCH-I500".equalsIgnoreCase(model)) {
                        mode = 5;
                    } else {
                        mode = 0;
                    }
                } else if ("motorola".equalsIgnoreCase(manufacturer)) {
                    if ("droid".equalsIgnoreCase(model)) {// Droid
                        mode = 3;
                    } else {
                        mode = 0;
                    }
                } else {
                    mode = 0;
                }
                // torchOn is cleared before the attempt. tryStart runs only when checkDevice
                // accepts the mode, and startCamera runs only when tryStart reports success. If
                // either step fails, the overlay stays attached and the next tap takes this branch
                // again.
                camera.torchOn = false;
                boolean started = false;
                if (camera.checkDevice(mode)) {// The device is probably capable of controlling a flash light on some level.
                    started = camera.torchController.tryStart();
                }

                if (started) {
                    CameraHolder.instance.get().startCamera();
                }
                // Requests a redraw of the overlay after its children and preview surface were
                // added.
                InstanceHolder.overlayLayout.invalidate();
            }
        }
    }
}
