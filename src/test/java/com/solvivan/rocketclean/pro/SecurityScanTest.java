/*
 * Drives the security scan screen over fake installed apps and follows where it leads. runScan
 * builds the scan screen and advances the main looper until it starts a next screen. Each test
 * then checks that target: the issues page for a flagged app or a missing app-lock permission, or
 * the safe result page for a clean scan. The scan results are read back from ScanResultHolder,
 * ScanTimeStore and ScanStateStore, which hold state outside the activities. Every activity is
 * built through the OpenScreens rule, and texts flattens a view tree so that shown strings can be
 * searched.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.module.security.SecurityCleanSuccessActivity;
import com.tormerio.device.clean.security.HSSecurityInfo;
import com.tormerio.device.clean.security.HSSecurityManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SecurityScanTest {
    /**
     * Every activity controller in these tests is passed through track on this rule.
     */
    @Rule
    public final OpenScreens screens = new OpenScreens();


    @Test
    public void scanOfInstalledAppsListsTheFlaggedOneOnTheIssuesPage() throws Exception {
        Context context = AppContext.getContext();
        // Two apps are installed but only one gets a signature, so exactly one threat is expected.
        install(context, "com.example.notes");
        install(context, "com.example.flashlight");
        HSSecurityManager.addSignature("com.example.flashlight", "Trojan");

        Intent next = runScan();

        assertEquals(FileScanActivity.class.getName(), next.getComponent().getClassName());
        List<String> threats = new ArrayList<>();
        // Threats are read from the ScanResultHolder singleton, which the scan filled.
        for (HSSecurityInfo info : ScanResultHolder.getInstance().threats) {
            threats.add(info.getPackageName());
        }
        // The clean app must not be listed, and the flagged one must appear once.
        assertEquals(Arrays.asList("com.example.flashlight"), threats);
        assertTrue(ScanStateStore.hasScannedBefore(context));

        FileScanActivity page = screens.track(Robolectric.buildActivity(FileScanActivity.class, next)).setup().get();
        // The issues page shows the package and signature joined by two spaces in one TextView.
        assertTrue(texts(page.getWindow().getDecorView()).contains("com.example.flashlight  Trojan"));
    }

    @Test
    public void cleanScanWithAppLockOnOpensTheSafeResult() throws Exception {
        install(AppContext.getContext(), "com.example.notes");
        install(AppContext.getContext(), "com.example.camera");
        // Setting a PIN turns app lock on, which brings the app-lock check into the scan.
        AppLockSettings.setPinCode("1234");
        // In the app's session (whose start fetches ads too), with the done page's ads taken.
        SessionTracker.startSession();
        // Marks Done as an active page placement. Idling the looper lets the commit and the
        // session start run before the ad load.
        new PagePlacementSet().addActive("Done").commit();
        shadowOf(Looper.getMainLooper()).idle();
        AdLoaderFactory.load("Done");

        Intent next = runScan();

        assertEquals(SecurityCleanSuccessActivity.class.getName(), next.getComponent().getClassName());
        // A scan that finds nothing records zero issues.
        assertEquals(0, ScanTimeStore.getIssueCount());
        // The scan fetched the done page's ad ahead.
        assertTrue(AdPlacementManager.getAvailableCount(AdPlacementManager.NATIVE, "Done") > 0);
    }

    @Test
    public void appLockIsAnIssueOnlyWhileItLacksUsageAccess() throws Exception {
        Context context = AppContext.getContext();
        install(context, "com.example.bank");
        AppLockSettings.setPinCode("1234");
        AppLockSettings.addLockedPackage("com.example.bank");
        // With usage access at its default, a locked app is not an issue, so the scan lands on the
        // safe page.
        assertEquals(SecurityCleanSuccessActivity.class.getName(), runScan().getComponent().getClassName());

        // Denying usage-stats access to this app's uid turns app lock into an issue on the next
        // scan.
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_IGNORED);
        FileScanActivity page = screens.track(Robolectric.buildActivity(FileScanActivity.class, runScan())).setup().get();
        assertTrue(texts(page.getWindow().getDecorView()).contains(page.getString(R.string.security_issue_app_lock_permission)));
    }

    @Test
    public void ignoringTheLastThreatOpensTheCleanedPageWhichHandsOnToTheDonePage() throws Exception {
        install(AppContext.getContext(), "com.example.flashlight");
        HSSecurityManager.addSignature("com.example.flashlight", "Trojan");
        AppLockSettings.setPinCode("1234");
        FileScanActivity page = screens.track(Robolectric.buildActivity(FileScanActivity.class, runScan())).setup().get();

        ArrayList<View> ignore = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(ignore, page.getString(R.string.security_threat_ignore), View.FIND_VIEWS_WITH_TEXT);
        // There is only one threat, so the first Ignore button clears the last issue.
        ignore.get(0).performClick();

        Intent cleaned = shadowOf(page).getNextStartedActivity();
        assertEquals(SecurityCleanSuccessActivity.class.getName(), cleaned.getComponent().getClassName());
        SecurityCleanSuccessActivity success = screens.track(Robolectric.buildActivity(SecurityCleanSuccessActivity.class, cleaned)).setup().get();
        // Advances five seconds so the success page can run its delayed hand-off to the next
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(success.isFinishing());
        assertNotNull(shadowOf(success).getNextStartedActivity());
    }

    /** Runs the scan page until it opens its result page, and returns that page's intent. */
    private Intent runScan() throws InterruptedException {
        // Every call builds a fresh scan screen, so one test can run the scan twice under
        // different settings.
        SecurityScanActivity activity = screens.track(Robolectric.buildActivity(SecurityScanActivity.class)).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // peek leaves the intent queued for getNextStartedActivity below. Each round sleeps 5 ms
        // of real time and then advances the looper 100 ms, giving up after 400 rounds, which is
        // 40 s of looper time.
        for (int i = 0; i < 400 && shadow.peekNextStartedActivity() == null; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Intent next = shadow.getNextStartedActivity();
        assertNotNull(next);
        // The scan screen must finish itself when it moves on.
        assertTrue(activity.isFinishing());
        return next;
    }

    private static void install(Context context, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Only packageName and applicationInfo.packageName are set on the fake package.
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /**
     * Walks the tree depth-first and joins each TextView's text followed by a newline. A view that
     * is neither a TextView nor a group adds an empty string. A TextView is handled before the
     * ViewGroup check, so its children are never visited. contains() on the result matches one
     * view's whole text, or a part of it.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                all.append(texts(group.getChildAt(i)));
            }
        }
        return all.toString();
    }
}
