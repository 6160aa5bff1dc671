package com.solvivan.rocketclean.pro;

import android.app.Activity;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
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
 * for a permission, "Allow" or "Deny" answers it.</li>
 * <li>app.png: where the picture goes (default target/screen.png).</li>
 * </ul>
 * Between steps time passes a frame at a time, each frame drawn. A screen that starts another
 * screen of the app hands over to it; a screen that finishes returns to the one below, with its
 * result if it was started for one, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The intents of the screens on the stack that were started for a result. */
    private final Map<ActivityController<? extends Activity>, Intent> forResult = new HashMap<>();
    /** The last permission request that the system's dialog answered. */
    private ShadowActivity.PermissionsRequest answered;

    @Test
    public void run() throws Exception {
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
            ShadowActivity.PermissionsRequest asked = askedPermission();
            if (asked != null && (text.trim().equalsIgnoreCase("Allow") || text.trim().equalsIgnoreCase("Deny"))) {
                System.out.println("tap: " + text.trim() + " (the system's permission dialog)");
                answer(asked, text.trim().equalsIgnoreCase("Allow"));
                settle();
                continue;
            }
            View view = findByText(screenRoots(), text.trim(), true);
            if (view == null) {
                // Below the fold: scrolled onto the screen first, as a finger would.
                view = findByText(screenRoots(), text.trim(), false);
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
    }

    /**
     * Opens the screen over the current one in a device's order: the old one pauses, the new one
     * is created, started and resumed, then the old one stops (and is destroyed if finishing).
     */
    private void start(Intent intent, int requestCode) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("start: " + intent);
        ActivityController<? extends Activity> old = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (old != null) {
            old.pause();
        }
        ActivityController<? extends Activity> opened = Robolectric.buildActivity(cls, intent).setup();
        stack.add(opened);
        if (requestCode >= 0) {
            forResult.put(opened, intent);
        }
        if (old != null) {
            old.stop();
            if (old.get().isFinishing()) {
                old.destroy();
                stack.remove(old);
                forResult.remove(old);
            }
        }
    }

    /**
     * Lets two seconds pass on the main thread, a frame at a time, then follows the screens
     * started meanwhile (in the order they were started) or the top one finishing, until all is
     * quiet.
     */
    private void settle() throws ClassNotFoundException {
        for (int step = 0; step < 10 && !stack.isEmpty(); step++) {
            passTime(Duration.ofSeconds(2));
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
                // destroyed.
                top.pause();
                stack.remove(top);
                Intent request = forResult.remove(top);
                if (!stack.isEmpty()) {
                    ActivityController<? extends Activity> below = stack.get(stack.size() - 1).restart();
                    if (request != null) {
                        shadowOf(below.get()).receiveResult(request, shadowOf(top.get()).getResultCode(), shadowOf(top.get()).getResultIntent());
                    }
                    below.resume();
                }
                top.stop().destroy();
            } else if (!opened) {
                return;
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
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        return roots;
    }

    private static View findByText(List<View> roots, String text, boolean onScreen) {
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = findByText(roots.get(i), text, onScreen);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View findByText(View view, String text, boolean onScreen) {
        if (view.getVisibility() != View.VISIBLE || onScreen && !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return null;
        }
        if (view instanceof TextView && text.equalsIgnoreCase(String.valueOf(((TextView) view).getText()).trim())) {
            View clickable = view;
            while (!clickable.isClickable() && clickable.getParent() instanceof View) {
                clickable = (View) clickable.getParent();
            }
            return clickable.isClickable() ? clickable : view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text, onScreen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
            printTexts(root);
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

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (!view.getGlobalVisibleRect(new android.graphics.Rect())) {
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
                printTexts(group.getChildAt(i));
            }
        }
    }
}
