/*
 * Checks that FileUtils2.unzip extracts only the entries that stay inside the target folder and
 * returns just those files.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtils2Test {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unzipWritesEntriesInsideTargetOnly() throws Exception {
        File zip = tmp.newFile("game.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("game/index.html"));
            out.write("<html/>".getBytes());
            // This entry's name climbs out of the target with .., so extracting it as given would
            // land escape.txt in the temporary root; the test expects nothing to be written there.
            out.putNextEntry(new ZipEntry("../escape.txt"));
            out.write("x".getBytes());
        }
        File target = tmp.newFolder("out");

        ArrayList<File> files = FileUtils2.unzip(zip.getPath(), target.getPath());

        // Only the index.html entry is returned, so the climbing entry is neither written nor
        // counted.
        assertEquals(1, files.size());
        assertEquals("<html/>", FileUtils2.readFileToString(new File(target, "game/index.html")));
        assertFalse(new File(tmp.getRoot(), "escape.txt").exists());
    }
}
