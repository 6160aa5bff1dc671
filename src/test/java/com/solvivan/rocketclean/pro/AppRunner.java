package com.solvivan.rocketclean.pro;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric the way Android would, prints the texts on the screen and
 * writes a PNG of it. Not a test: run it on purpose (see the README), e.g.
 * <pre>
 * mvn -B -q test -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false
 * </pre>
 * Properties:
 * <ul>
 * <li>app.activity: a screen's class name, started by explicit intent instead of the launcher.</li>
 * <li>app.extras: extras for it, "key=value,key=value" (true/false become booleans, whole
 * numbers ints).</li>
 * <li>app.click: texts of views to tap one after another, "Agree,Start". While the system asks
 * for a permission, "Allow" or "Deny" answers it, as it does the system's access pages the app
 * sends the user to (overlay, accessibility, notification access, usage access). A text not on
 * the screen yet is waited for, up to 30 seconds.</li>
 * <li>app.png: where the picture goes (default target/screen.png).</li>
 * </ul>
 * Between steps time passes a frame at a time, each frame drawn. A screen that starts another
 * screen of the app hands over to it; a screen that finishes returns to the one below, with its
 * result if it was started for one, as on a device. The app's services run as on a device too: one
 * it starts is created and gets its start commands, one it binds is created and its binder handed
 * to the connection.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = AppRunner.StartedServices.class)
public class AppRunner {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The intents of the screens on the stack that were started for a result. */
    private final Map<ActivityController<? extends Activity>, Intent> forResult = new HashMap<>();
    /** The last permission request that the system's dialog answered. */
    private ShadowActivity.PermissionsRequest answered;
    /** The system's settings page the app last sent the user to, until it is answered. */
    private Intent settingsPage;
    /** The screen that the settings page covers, stopped until the user comes back to it. */
    private ActivityController<? extends Activity> behindPage;

    @Test
    public void run() throws Exception {
        // A frame is drawn when its time comes, as the display's vsync would (Robolectric draws
        // it at once and moves the clock on, so one step could run a whole animation).
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // A service of the app that it binds is created and its onBind binder handed to the
        // connection (Robolectric hands null otherwise).
        System.setProperty("robolectric.bindRealServices", "true");
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // As on a device, the app was installed just now (Robolectric leaves the time at 0).
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(packageName)
                .firstInstallTime = System.currentTimeMillis();
        // A device's memory: 4 GB, 1.5 GB of it free (Robolectric reports 0 of 0).
        android.app.ActivityManager.MemoryInfo memory = new android.app.ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        memory.availMem = 3L << 29;
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        String activityName = System.getProperty("app.activity", "");
        Intent intent;
        if (activityName.isEmpty()) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
            if (found.isEmpty()) {
                throw new IllegalStateException("no launcher activity in the manifest");
            }
            intent = launcher.setComponent(new ComponentName(packageName, found.get(0).activityInfo.name))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent().setClassName(packageName, activityName);
            for (String pair : System.getProperty("app.extras", "").split(",")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) {
                    continue;
                }
                String key = pair.substring(0, eq).trim();
                String value = pair.substring(eq + 1).trim();
                if (value.equals("true") || value.equals("false")) {
                    intent.putExtra(key, Boolean.parseBoolean(value));
                } else if (value.matches("-?\\d{1,9}")) {
                    intent.putExtra(key, Integer.parseInt(value));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }
        start(intent, -1);
        settle();
        for (String text : System.getProperty("app.click", "").split(",")) {
            if (text.trim().isEmpty()) {
                continue;
            }
            for (int waited = 0; !ready(text.trim()) && waited < 30_000; waited += 16) {
                passTime(Duration.ofMillis(16));
                follow();
            }
            ShadowActivity.PermissionsRequest asked = askedPermission();
            if (asked != null && (text.trim().equalsIgnoreCase("Allow") || text.trim().equalsIgnoreCase("Deny"))) {
                System.out.println("tap: " + text.trim() + " (the system's permission dialog)");
                answer(asked, text.trim().equalsIgnoreCase("Allow"));
                settle();
                continue;
            }
            if (settingsPage != null && (text.trim().equalsIgnoreCase("Allow") || text.trim().equalsIgnoreCase("Deny"))) {
                // The user turns the access on (or leaves it off) on the system's page and comes back.
                System.out.println("tap: " + text.trim() + " (the system's page " + settingsPage.getAction() + ")");
                grant(settingsPage.getAction(), text.trim().equalsIgnoreCase("Allow"));
                settingsPage = null;
                if (behindPage != null && behindPage == stack.get(stack.size() - 1)) {
                    behindPage.restart().resume();
                }
                behindPage = null;
                settle();
                continue;
            }
            if (text.trim().equalsIgnoreCase("Overlay") && !overlays().isEmpty()) {
                System.out.println("tap: the window the app shows over other apps");
                tap(overlays().get(0));
                settle();
                continue;
            }
            View view = findByText(frontRoot(), text.trim(), true);
            if (view == null && text.trim().equalsIgnoreCase("Back")) {
                // The device's back key, to the open dialog or else the screen.
                System.out.println("press: Back");
                Dialog dialog = frontDialog();
                if (dialog != null) {
                    dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
                    dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
                } else {
                    stack.get(stack.size() - 1).get().onBackPressed();
                }
                settle();
                continue;
            }
            if (view == null) {
                // Below the fold: scrolled onto the screen first, as a finger would.
                view = findByText(frontRoot(), text.trim(), false);
                if (view == null) {
                    throw new IllegalStateException("nothing to tap with the text \"" + text.trim() + "\"");
                }
                System.out.println("scroll to: " + text.trim());
                view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
                passTime(Duration.ofSeconds(1));
            }
            System.out.println("tap: " + text.trim());
            tap(view);
            settle();
        }
        show(new File(System.getProperty("app.png", "target/screen.png")));
        showNotifications();
    }

    /** The notifications the app has posted: each id with the texts it shows, a custom view's included. */
    private static void showNotifications() {
        android.app.NotificationManager manager = (android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        for (android.service.notification.StatusBarNotification posted : manager.getActiveNotifications()) {
            android.app.Notification notification = posted.getNotification();
            System.out.println("notification " + posted.getId() + ":");
            for (String key : new String[]{android.app.Notification.EXTRA_TITLE, android.app.Notification.EXTRA_TEXT, android.app.Notification.EXTRA_BIG_TEXT}) {
                CharSequence text = notification.extras.getCharSequence(key);
                if (text != null && text.toString().trim().length() > 0) {
                    System.out.println("  " + text.toString().trim().replace('\n', ' '));
                }
            }
            android.widget.RemoteViews custom = notification.bigContentView != null ? notification.bigContentView : notification.contentView;
            if (custom != null) {
                printTexts(custom.apply(RuntimeEnvironment.getApplication(), new android.widget.FrameLayout(RuntimeEnvironment.getApplication())), false);
            }
        }
    }

    /**
     * Opens the screen over the current one in a device's order: the old one pauses, the new one
     * is created, started and resumed, then the old one stops (and is destroyed if finishing).
     */
    private void start(Intent intent, int requestCode) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("start: " + intent);
        ActivityController<? extends Activity> old = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        for (int i = stack.size() - 1; (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && i >= 0; i--) {
            if (stack.get(i).get().getClass() == cls) {
                // The screens above the open one close; with SINGLE_TOP it takes the intent itself.
                List<ActivityController<? extends Activity>> above = new ArrayList<>(stack.subList(i + 1, stack.size()));
                stack.removeAll(above);
                boolean covered = old == behindPage;
                if (!covered) {
                    old.pause();
                }
                behindPage = null;
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                    (above.isEmpty() && !covered ? old : stack.get(i).restart()).newIntent(intent).resume();
                } else {
                    ActivityController<? extends Activity> replaced = stack.remove(i);
                    stack.add(Robolectric.buildActivity(cls, intent).setup());
                    (above.isEmpty() && !covered ? replaced.stop() : replaced).destroy();
                }
                for (ActivityController<? extends Activity> closed : above) {
                    forResult.remove(closed);
                    closed.stop().destroy();
                }
                return;
            }
        }
        if (old != null && old != behindPage) {
            old.pause();
        }
        ActivityController<? extends Activity> opened = Robolectric.buildActivity(cls, intent).setup();
        stack.add(opened);
        if (requestCode >= 0) {
            forResult.put(opened, intent);
        }
        if (old != null) {
            if (old != behindPage) {
                old.stop();
            }
            if (old.get().isFinishing()) {
                old.destroy();
                stack.remove(old);
                forResult.remove(old);
            }
        }
    }

    /**
     * Lets time pass on the main thread, a frame at a time, and every two seconds follows the
     * screens started meanwhile or the top one finishing, until six seconds pass with no change.
     */
    private void settle() throws ClassNotFoundException {
        for (int step = 0, quiet = 0; step < 15 && quiet < 3 && !stack.isEmpty(); step++) {
            passTime(Duration.ofSeconds(2));
            quiet = follow() ? 0 : quiet + 1;
        }
    }

    /**
     * Follows the screens started since the last look (in the order they were started) or the top
     * one finishing; true if the top screen changed. A system settings page the app opens covers
     * the top screen (it pauses and stops) until it is answered.
     */
    private boolean follow() throws ClassNotFoundException {
        if (stack.isEmpty()) {
            return false;
        }
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        for (ShadowActivity.IntentForResult next; (next = shadowOf(stack.get(0).get()).getNextStartedActivityForResult()) != null; ) {
            started.add(0, next);
        }
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the same starts, as the list without request codes keeps them
        }
        boolean opened = false;
        for (ShadowActivity.IntentForResult next : started) {
            if (next.intent.getComponent() != null && isAppClass(next.intent.getComponent().getClassName())) {
                start(next.intent, next.requestCode);
                opened = true;
            } else {
                System.out.println("sent out of the app: " + next.intent);
                if (ACCESS_PAGES.contains(next.intent.getAction())) {
                    settingsPage = next.intent;
                    if (behindPage == null) {
                        behindPage = stack.get(stack.size() - 1);
                        behindPage.pause().stop();
                    }
                }
            }
        }
        // A screen below that finished meanwhile (it is stopped already) is destroyed.
        for (ActivityController<? extends Activity> below : new ArrayList<>(stack.subList(0, stack.size() - 1))) {
            if (below.get().isFinishing()) {
                below.destroy();
                stack.remove(below);
                forResult.remove(below);
            }
        }
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        if (!opened && top.get().isFinishing()) {
            // Back to the screen below: the finished one pauses, the one below comes back
            // (with the result, if it asked for one), then the finished one stops and is
            // destroyed. While a system page is open, the one below stays behind it.
            boolean covered = top == behindPage;
            if (!covered) {
                top.pause();
            }
            stack.remove(top);
            Intent request = forResult.remove(top);
            if (!stack.isEmpty()) {
                ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                if (covered || below == behindPage) {
                    behindPage = below;
                } else {
                    below.restart();
                    if (request != null) {
                        shadowOf(below.get()).receiveResult(request, shadowOf(top.get()).getResultCode(), shadowOf(top.get()).getResultIntent());
                    }
                    below.resume();
                }
            }
            (covered ? top : top.stop()).destroy();
            opened = true;
        }
        return opened;
    }

    /** The system's pages where the user turns an access of the app on or off. */
    private static final List<String> ACCESS_PAGES = java.util.Arrays.asList(
            android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS,
            android.provider.Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);

    /**
     * The user turns the access of the page on or off, as the app reads it back. Turned on, the
     * notification access connects the app's listener, as Android does.
     */
    private static void grant(String page, boolean allow) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.content.ContentResolver resolver = app.getContentResolver();
        switch (page) {
            case android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION:
                org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(allow);
                break;
            case android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS:
                android.provider.Settings.Secure.putString(resolver, android.provider.Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                        allow ? flatten(appServices("android.accessibilityservice.AccessibilityService")) : "");
                android.provider.Settings.Secure.putInt(resolver, android.provider.Settings.Secure.ACCESSIBILITY_ENABLED, allow ? 1 : 0);
                break;
            case android.provider.Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS:
                List<ComponentName> listeners = allow ? appServices(android.service.notification.NotificationListenerService.SERVICE_INTERFACE)
                        : new ArrayList<>();
                android.provider.Settings.Secure.putString(resolver, "enabled_notification_listeners", flatten(listeners));
                for (ComponentName name : listeners) {
                    Service listener = buildService(name.getClassName(), null).create().bind().get();
                    ((android.service.notification.NotificationListenerService) listener).onListenerConnected();
                }
                break;
            default:
                shadowOf((android.app.AppOpsManager) app.getSystemService(android.content.Context.APP_OPS_SERVICE)).setMode(
                        android.app.AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app.getPackageName(),
                        allow ? android.app.AppOpsManager.MODE_ALLOWED : android.app.AppOpsManager.MODE_IGNORED);
        }
    }

    /** The app's services that answer the action. */
    private static List<ComponentName> appServices(String action) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        List<ComponentName> names = new ArrayList<>();
        for (ResolveInfo info : app.getPackageManager().queryIntentServices(new Intent(action).setPackage(app.getPackageName()), 0)) {
            names.add(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
        }
        return names;
    }

    /** The services as "package/class" joined with ':', the form Settings.Secure keeps them in. */
    private static String flatten(List<ComponentName> names) {
        return names.stream().map(ComponentName::flattenToString).collect(java.util.stream.Collectors.joining(":"));
    }

    /** The app's service of that class, for Robolectric to run as Android would. */
    private static ServiceController<? extends Service> buildService(String className, Intent intent) {
        try {
            return Robolectric.buildService(Class.forName(className).asSubclass(Service.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the step can be taken now: its text shows in the front window, or what it answers is asked. */
    private boolean ready(String text) {
        if (text.equalsIgnoreCase("Allow") || text.equalsIgnoreCase("Deny")) {
            return askedPermission() != null || settingsPage != null || findByText(frontRoot(), text, false) != null;
        }
        return text.equalsIgnoreCase("Back") || text.equalsIgnoreCase("Overlay") && !overlays().isEmpty()
                || stack.isEmpty() || findByText(frontRoot(), text, false) != null;
    }

    /**
     * Android's part for a service the app starts: created on the main thread at its first start,
     * handed each start command, destroyed once it stops itself. Robolectric only records the start.
     */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class StartedServices extends ShadowContextImpl {
        static final Map<ComponentName, ServiceController<? extends Service>> running = new HashMap<>();
        private static int startId;

        @Implementation
        @Override
        protected ComponentName startService(Intent service) {
            ComponentName name = super.startService(service);
            android.app.Application app = RuntimeEnvironment.getApplication();
            ResolveInfo info = app.getPackageManager().resolveService(service, 0);
            if (info != null && app.getPackageName().equals(info.serviceInfo.packageName)) {
                ComponentName component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
                new android.os.Handler(Looper.getMainLooper()).post(() -> {
                    ServiceController<? extends Service> controller = running.get(component);
                    if (controller == null) {
                        controller = buildService(component.getClassName(), service).create();
                        running.put(component, controller);
                    }
                    controller.withIntent(service).startCommand(0, ++startId);
                });
            }
            return name;
        }

        /** Destroys the started services that have stopped themselves. */
        static void destroyStopped() {
            for (Iterator<ServiceController<? extends Service>> it = running.values().iterator(); it.hasNext(); ) {
                ServiceController<? extends Service> controller = it.next();
                if (shadowOf(controller.get()).isStoppedBySelf()) {
                    it.remove();
                    controller.destroy();
                }
            }
        }
    }

    /** The top screen's permission request that the system's dialog has not answered yet. */
    private ShadowActivity.PermissionsRequest askedPermission() {
        if (stack.isEmpty()) {
            return null;
        }
        ShadowActivity.PermissionsRequest request = shadowOf(stack.get(stack.size() - 1).get()).getLastRequestedPermission();
        return request == answered ? null : request;
    }

    /** The system's permission dialog closes with the user's answer, handed to the screen that asked. */
    private void answer(ShadowActivity.PermissionsRequest request, boolean allow) {
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, allow ? android.content.pm.PackageManager.PERMISSION_GRANTED : android.content.pm.PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        top.pause();
        top.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        top.resume();
    }

    /** Runs the main thread for the time given, drawing a frame of the screen every 16 ms as a device does. */
    private void passTime(Duration time) {
        android.util.DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        Canvas canvas = new Canvas(Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888));
        for (long ms = 0; ms < time.toMillis(); ms += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            StartedServices.destroyStopped();
            for (View root : screenRoots()) {
                root.draw(canvas);
            }
        }
    }

    private static boolean isAppClass(String className) {
        try {
            return Activity.class.isAssignableFrom(Class.forName(className));
        } catch (ClassNotFoundException e) {
            System.out.println("not in the build yet: " + className);
            return false;
        }
    }

    /** A finger's press and release on the view's centre; a view that takes no touch is clicked. */
    private static void tap(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        boolean taken = view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        if (!taken) {
            view.performClick();
        }
    }

    private List<View> screenRoots() {
        List<View> roots = new ArrayList<>();
        if (!stack.isEmpty()) {
            roots.add(stack.get(stack.size() - 1).get().getWindow().getDecorView());
        }
        Dialog dialog = frontDialog();
        if (dialog != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        return roots;
    }

    /** The window a finger reaches: the open dialog in front, or else the top screen. */
    private List<View> frontRoot() {
        List<View> roots = screenRoots();
        return roots.isEmpty() ? roots : roots.subList(roots.size() - 1, roots.size());
    }

    /** The open dialog in front: the top screen's, or one shown outside any screen (an ad's). */
    private Dialog frontDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        android.content.Context owner = dialog.getContext();
        while (!(owner instanceof Activity) && owner instanceof android.content.ContextWrapper) {
            owner = ((android.content.ContextWrapper) owner).getBaseContext();
        }
        return !(owner instanceof Activity) || !stack.isEmpty() && owner == stack.get(stack.size() - 1).get() ? dialog : null;
    }

    /** The windows the app shows over other apps (the boost ball). */
    private static List<View> overlays() {
        List<View> found = new ArrayList<>();
        android.view.WindowManager manager = (android.view.WindowManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE);
        for (View view : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(manager)).getViews()) {
            if (view.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                    && ((android.view.WindowManager.LayoutParams) view.getLayoutParams()).type == android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                found.add(view);
            }
        }
        return found;
    }

    /** The view with the text to tap; where the text shows more than once, the first that takes taps. */
    private static View findByText(List<View> roots, String text, boolean onScreen) {
        List<View> found = new ArrayList<>();
        for (int i = roots.size() - 1; i >= 0; i--) {
            findByText(roots.get(i), text, onScreen, found);
        }
        for (View view : found) {
            if (view.isClickable()) {
                return view;
            }
        }
        return found.isEmpty() ? null : found.get(0);
    }

    private static void findByText(View view, String text, boolean onScreen, List<View> found) {
        if (view.getVisibility() != View.VISIBLE || onScreen && !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView && text.equalsIgnoreCase(String.valueOf(((TextView) view).getText()).trim())) {
            View clickable = view;
            while (!clickable.isClickable() && clickable.getParent() instanceof View) {
                clickable = (View) clickable.getParent();
            }
            found.add(clickable.isClickable() ? clickable : view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findByText(group.getChildAt(i), text, onScreen, found);
            }
        }
    }

    private void show(File png) throws Exception {
        if (stack.isEmpty()) {
            System.out.println("no screen is left open");
            return;
        }
        Activity activity = stack.get(stack.size() - 1).get();
        System.out.println("screen: " + activity.getClass().getName());
        List<View> roots = screenRoots();
        View decor = roots.get(0);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        layoutAndDraw(decor, canvas, width, height, false);
        if (roots.size() > 1) {
            canvas.drawColor(0x99000000);
            layoutAndDraw(roots.get(1), canvas, width, height, true);
        }
        for (View root : roots) {
            printTexts(root, true);
        }
        for (View overlay : overlays()) {
            android.view.WindowManager.LayoutParams params = (android.view.WindowManager.LayoutParams) overlay.getLayoutParams();
            System.out.println("over other apps at " + params.x + "," + params.y + ": " + overlay.getClass().getSimpleName() + " (tap it with Overlay)");
            printTexts(overlay, false);
            canvas.save();
            canvas.translate(params.x, params.y);
            overlay.draw(canvas);
            canvas.restore();
        }
        ShadowActivity.PermissionsRequest asked = askedPermission();
        if (asked != null) {
            System.out.println("the system asks for " + java.util.Arrays.toString(asked.requestedPermissions) + ": Allow / Deny");
        }
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }

    private static void layoutAndDraw(View view, Canvas canvas, int width, int height, boolean centred) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(centred ? width * 9 / 10 : width, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, centred ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        canvas.save();
        if (centred) {
            canvas.translate((width - view.getMeasuredWidth()) / 2f, (height - view.getMeasuredHeight()) / 2f);
        }
        view.draw(canvas);
        canvas.restore();
    }

    private static void printTexts(View view, boolean onScreen) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (onScreen && !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("  " + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), onScreen);
            }
        }
    }
}
