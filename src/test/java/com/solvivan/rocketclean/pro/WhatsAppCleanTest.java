/*
 * End-to-end test of the WhatsApp media cleaner: it lays out sized files in the WhatsAppMediaFiles
 * folders, waits for the home screen to total them, moves the images to the bin through the list
 * page and a confirm dialog, then restores or permanently deletes them from the bin screen.
 * AnalyticsInit.getJunkItems() is read as the bin's contents, shared by the home, list and bin
 * activities. RecyclerViews are measured and laid out by hand because holders only exist after a
 * layout pass. File creation and waiting use BigFilesTest's helpers.
 */
package com.solvivan.rocketclean.pro;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WhatsAppCleanTest {
    /**
     * Binary kilobyte, so the sizes below are multiples of 1024 bytes.
     */
    private static final long KB = 1024;

    /**
     * Exact 1080x1920 specs make the list lay out its rows; before this,
     * findViewHolderForAdapterPosition returns null.
     */
    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** Moves the images to the bin from the image card, as the user does. */
    static void cleanImages(WhatsAppJunkActivity home) throws Exception {
        // Order matters: open the image card, build the started list page from its intent, lay it
        // out, tick the row at position 1, press clean, then let the dialog's time pass before
        // confirming.
        home.findViewById(R.id.bnb).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        JunkListActivity page = Robolectric.buildActivity(JunkListActivity.class, detail).setup().get();
        RecyclerView list = page.findViewById(R.id.b08);
        layout(list);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.b8_).performClick();
        page.findViewById(R.id.o2).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The dialog is captured before the clock moves four seconds; its button is only clicked
        // after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        confirm.findViewById(R.id.bmy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void whatsAppImagesAreBinnedRestoredAndDeletedForGood() throws Exception {
        // Storage permissions are granted because the activities read and move files on external
        // storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = BigFilesTest.lay(new File(WhatsAppMediaFiles.imagesDir, "IMG-1.jpg"), 300 * KB, 1);
        File sent = BigFilesTest.lay(new File(WhatsAppMediaFiles.imagesDir, "Sent/IMG-2.jpg"), 200 * KB, 1);
        BigFilesTest.lay(new File(WhatsAppMediaFiles.videoDir, "VID-1.mp4"), 900 * KB, 1);
        BigFilesTest.lay(new File(WhatsAppMediaFiles.voiceNotesDir, "201901/PTT-1.opus"), 20 * KB, 1);
        BigFilesTest.lay(new File(WhatsAppMediaFiles.documentsSentDir, "plan.pdf"), 80 * KB, 1);

        final WhatsAppJunkActivity home = Robolectric.buildActivity(WhatsAppJunkActivity.class).setup().get();
        // Waits until the image card is clickable, taken by the test as the scan having finished.
        BigFilesTest.settle(() -> home.findViewById(R.id.bnb).isClickable());
        // Images total 300 + 200 = 500 KB (the top-level and Sent pictures); all files total 300 +
        // 200 + 900 + 20 + 80 = 1500 KB, checked through the formatter's value part.
        assertEquals(new FileSizeFormatter(500 * KB).text, ((TextView) home.findViewById(R.id.bng)).getText().toString());
        assertEquals(new FileSizeFormatter(1500 * KB).value, ((TextView) home.findViewById(R.id.bn9)).getText().toString());

        // Cleaning moves both images away from their folders and leaves two bin entries.
        cleanImages(home);
        assertFalse(photo.exists());
        assertFalse(sent.exists());
        assertEquals(2, AnalyticsInit.getJunkItems().size());

        WhatsAppJunkActivity2 bin = Robolectric.buildActivity(WhatsAppJunkActivity2.class).setup().get();
        RecyclerView grid = bin.findViewById(R.id.be6);
        layout(grid);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Ticking both bin entries and pressing restore is expected to put both files back and
        // empty the bin.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.b7z).performClick();
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.b7z).performClick();
        bin.findViewById(R.id.be5).performClick();
        assertTrue(photo.exists());
        assertTrue(sent.exists());
        assertTrue(AnalyticsInit.getJunkItems().isEmpty());

        // The second clean refills the bin; ticking only the first entry and confirming deletion
        // leaves one entry.
        cleanImages(home);
        bin = Robolectric.buildActivity(WhatsAppJunkActivity2.class).setup().get();
        grid = bin.findViewById(R.id.be6);
        layout(grid);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.b7z).performClick();
        bin.findViewById(R.id.be2).performClick();
        Dialog delete = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        delete.findViewById(R.id.bmz).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, AnalyticsInit.getJunkItems().size());
        // Holds as long as the two images are not both back in place.
        assertFalse(photo.exists() && sent.exists());
    }

    /**
     * A lone image with "max" in its name must still open a list page, which is expected to hold
     * three adapter rows.
     */
    @Test
    public void anImageWithMaxInItsNameOpensInTheImageList() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = BigFilesTest.lay(new File(WhatsAppMediaFiles.imagesDir, "IMG-max.jpg"), 300 * KB, 1);
        final WhatsAppJunkActivity home = Robolectric.buildActivity(WhatsAppJunkActivity.class).setup().get();
        BigFilesTest.settle(() -> home.findViewById(R.id.bnb).isClickable());
        home.findViewById(R.id.bnb).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        JunkListActivity page = Robolectric.buildActivity(JunkListActivity.class, detail).setup().get();
        int rows = ((RecyclerView) page.findViewById(R.id.b08)).getAdapter().getItemCount();
        // The photo is removed before asserting so it is gone even when the check fails.
        photo.delete();
        assertEquals(3, rows);
    }

    /**
     * Deletes the files behind any bin entries so the bin screen opens empty; pressing restore
     * then must not finish the activity.
     */
    @Test
    public void restoreOnAnEmptyBinDoesNothing() {
        for (JunkFileAdapter.JunkItem item : AnalyticsInit.getJunkItems()) {
            item.file.delete();
        }
        WhatsAppJunkActivity2 bin = Robolectric.buildActivity(WhatsAppJunkActivity2.class).setup().get();
        bin.findViewById(R.id.be5).performClick();
        assertFalse(bin.isFinishing());
    }
}
