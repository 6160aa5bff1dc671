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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
 * <li>app.click: texts of views to tap one after another, "Agree,Start".</li>
 * <li>app.png: where the picture goes (default target/screen.png).</li>
 * </ul>
 * A screen that starts another screen of the app hands over to it; a screen that finishes
 * returns to the one below, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    @Test
    public void run() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // As on a device, the app was installed just now (Robolectric leaves the time at 0).
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(packageName)
                .firstInstallTime = System.currentTimeMillis();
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
        start(intent);
        for (String text : System.getProperty("app.click", "").split(",")) {
            if (text.trim().isEmpty()) {
                continue;
            }
            View view = findByText(screenRoots(), text.trim());
            if (view == null) {
                throw new IllegalStateException("nothing to tap with the text \"" + text.trim() + "\"");
            }
            System.out.println("tap: " + text.trim());
            view.performClick();
            settle();
        }
        show(new File(System.getProperty("app.png", "target/screen.png")));
    }

    private void start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("start: " + intent);
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        settle();
    }

    /** Lets the main thread run, then follows screens started or finished meanwhile. */
    private void settle() throws ClassNotFoundException {
        for (int step = 0; step < 10 && !stack.isEmpty(); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            Intent next = shadowOf(top.get()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && isAppClass(next.getComponent().getClassName())) {
                if (top.get().isFinishing()) {
                    top.pause().stop().destroy();
                    stack.remove(top);
                } else {
                    top.pause().stop();
                }
                start(next);
                continue;
            }
            if (next != null) {
                System.out.println("sent out of the app: " + next);
            }
            if (top.get().isFinishing()) {
                top.pause().stop().destroy();
                stack.remove(top);
                if (!stack.isEmpty()) {
                    ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                    below.restart().resume();
                }
                continue;
            }
            return;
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

    private static View findByText(List<View> roots, String text) {
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = findByText(roots.get(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View findByText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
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
                View found = findByText(group.getChildAt(i), text);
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
