package com.solvivan.rocketclean.pro;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileScanTest {
    @Test
    public void fileScanCountsTheApksAndOpensTheSafeResult() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BigFilesTest.lay("Download/game.apk", 4096, 1);
        BigFilesTest.lay("Download/tool.apk", 4096, 1);

        ScanIntroActivity scan = Robolectric.buildActivity(ScanIntroActivity.class).setup().get();
        final TextView scanned = scan.findViewById(R.id.bf7);
        BigFilesTest.settle(() -> scanned.getText().toString().contains("2"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent result = shadowOf(scan).getNextStartedActivity();
        assertEquals(com.bridazo.test.module.security.SecurityCleanSuccessActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(scan.isFinishing());
    }
}
