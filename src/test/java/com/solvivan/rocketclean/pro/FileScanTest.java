/*
 * Runs the file scan screen over APKs laid out on external storage. With two plain APKs, the scan
 * should count both, then open the security result screen and finish itself. With one APK whose
 * package carries a signature registered in HSSecurityManager, it should count one threat and open
 * the file scan page, which lists that file with a remove button. Each test first grants the
 * storage permissions and uses the BigFilesTest helpers to lay files and wait for the scan's text.
 */
package com.solvivan.rocketclean.pro;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.tormerio.device.clean.security.HSSecurityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileScanTest {
    @Test
    public void fileScanCountsTheApksAndOpensTheSafeResult() throws Exception {
        // The scan reads external storage, so both storage permissions are granted before the
        // screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Two 4096-byte APKs under Download give the count of 2 waited for below.
        BigFilesTest.lay("Download/game.apk", 4096, 1);
        BigFilesTest.lay("Download/tool.apk", 4096, 1);

        ScanIntroActivity scan = Robolectric.buildActivity(ScanIntroActivity.class).setup().get();
        final TextView scanned = scan.findViewById(R.id.bf7);
        // settle waits until the scanned-count text contains 2 (contains would also accept a text
        // such as 12). Two seconds of looper time then let the screen start its result.
        BigFilesTest.settle(() -> scanned.getText().toString().contains("2"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent result = shadowOf(scan).getNextStartedActivity();
        assertEquals(com.bridazo.test.module.security.SecurityCleanSuccessActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(scan.isFinishing());
    }

    @Test
    public void fileScanReportsAnApkTheEngineFlags() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An APK on the storage (the build's resource package) whose package a signature names.
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/cleaner.apk");
        apk.getParentFile().mkdirs();
        // The build's resource package is a real APK file, so the scanner can read a package name
        // from it; the signature below is registered under the app's own package name to match it.
        Files.copy(Paths.get("target/resources.ap_"), apk.toPath());
        HSSecurityManager.addSignature(RuntimeEnvironment.getApplication().getPackageName(), "Trojan");

        ScanIntroActivity scan = Robolectric.buildActivity(ScanIntroActivity.class).setup().get();
        final TextView scanned = scan.findViewById(R.id.bf7);
        BigFilesTest.settle(() -> scanned.getText().toString().contains("1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The switcher's current view is expected to show the threat count, 1.
        assertEquals("1", ((TextView) ((TextSwitcher) scan.findViewById(R.id.bjx)).getCurrentView()).getText().toString());
        Intent result = shadowOf(scan).getNextStartedActivity();
        assertEquals(FileScanActivity.class.getName(), result.getComponent().getClassName());
        FileScanActivity page = Robolectric.buildActivity(FileScanActivity.class, result).setup().get();
        ArrayList<View> rows = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(rows, "cleaner.apk", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, rows.size());
        // listed as a threat, with its Remove button
        page.getWindow().getDecorView().findViewsWithText(rows, page.getString(R.string.security_threat_remove), View.FIND_VIEWS_WITH_TEXT);
        // rows is not cleared between the two searches, so the total of 2 is the single file row
        // plus one view carrying the remove text.
        assertEquals(2, rows.size());
    }
}
