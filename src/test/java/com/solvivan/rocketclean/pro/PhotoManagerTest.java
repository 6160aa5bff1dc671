/*
 * Checks PhotoManager's analysis of the PhotoLibrary pictures and the scan service's rules,
 * without any screen. One test runs the full scan and expects copyA and copyB as the only
 * duplicate group, the grey picture as the only similar image and the screenshot as the only
 * matched image. Another checks that the jobs still finish when the only picture is empty. A third
 * calls PhotoManagerService's binder directly to show that a second startScan made while one is
 * running fails with reason 2, and the last checks the per-folder thresholds of
 * PHashCalculator.isSimilar.
 */
package com.solvivan.rocketclean.pro;

import android.content.Intent;
import android.os.RemoteException;

import com.bridazo.test.module.photomanager.model.ImageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoManagerTest {

    @After
    public void tearDown() {
        // Releases the shared manager so that the next test starts from a fresh state.
        PhotoManager.getInstance().release();
    }

    @Test
    public void analysisGroupsNearCopiesAndListsBlurryAndScreenshots() throws Exception {
        PhotoLibrary library = new PhotoLibrary();
        PhotoManager manager = PhotoManager.getInstance();
        // connect relies on the service binding that PhotoLibrary's constructor set up.
        manager.connect();
        PhotoLibrary.waitForScans();

        List<PhotoGroup> groups = manager.getDuplicateGroups();
        assertEquals(1, groups.size());
        assertEquals(2, groups.get(0).size());
        assertTrue(groups.get(0).imageInfoList.contains(new ImageInfo(0, 0, library.copyA.getPath())));
        assertTrue(groups.get(0).imageInfoList.contains(new ImageInfo(0, 0, library.copyB.getPath())));

        List<ImageInfo> blurry = manager.getSimilarImages();
        assertEquals(1, blurry.size());
        assertEquals(library.blurred.getPath(), blurry.get(0).path);

        List<ImageInfo> screenshots = manager.getMatchedImages();
        assertEquals(1, screenshots.size());
        assertEquals(library.screenshot.getPath(), screenshots.get(0).path);
        // The total is the sum of the four file lengths, which is what Media reports in its _size
        // column.
        assertEquals(library.copyA.length() + library.copyB.length() + library.blurred.length() + library.screenshot.length(),
                manager.getAllImagesSize());
    }

    @Test
    public void jobsFinishWhenNoPictureQualifies() throws Exception {
        // One empty picture: no neighbour to hash against and nothing to score.
        PhotoLibrary library = new PhotoLibrary();
        library.copyB.delete();
        library.blurred.delete();
        library.screenshot.delete();
        // Opening copyA for writing and closing it truncates it to zero bytes, leaving one file
        // that holds no picture data.
        new java.io.FileOutputStream(library.copyA).close();
        PhotoManager manager = PhotoManager.getInstance();
        manager.connect();
        // waitForScans gives up after about ten seconds, so the asserts below fail if a job never
        // sets its flag.
        PhotoLibrary.waitForScans();
        assertTrue(manager.photoScanDone);
        assertTrue(manager.similarScanDone);
    }

    @Test
    public void aSecondScanRequestIsToldTheScanIsRunningWhileTheFirstGoesOn() throws Exception {
        new PhotoLibrary();
        // A separate service instance is built here so the test can call the binder interface
        // itself.
        PhotoManagerRemote service = PhotoManagerRemote.Stub.asInterface(
                Robolectric.buildService(PhotoManagerService.class).create().get().onBind(new Intent()));
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch secondAsked = new CountDownLatch(1);
        // Listener calls come from the scan's threads, so these lists must accept adds from
        // several threads.
        final List<String> first = new CopyOnWriteArrayList<>();
        List<String> second = new CopyOnWriteArrayList<>();
        // The first listener holds onStart until the second request has been made, which keeps the
        // first scan running while the second one arrives.
        service.startScan(1, new ScanEvents(first) {
            @Override
            public void onStart() throws RemoteException {
                started.countDown();
                try {
                    secondAsked.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // onStart may only throw RemoteException, so the interruption is passed on
                    // inside one.
                    throw new RemoteException(e.getMessage());
                }
            }
        });
        // Every wait is capped at five seconds so that a stalled scan cannot hang the test.
        assertTrue(started.await(5, TimeUnit.SECONDS));
        service.startScan(1, new ScanEvents(second));
        secondAsked.countDown();
        // Polls until the first scan reports its end; by then the second request has already
        // failed.
        PhotoLibrary.waitFor(() -> first.contains("finished"));

        // The second listener gets only onFailed with reason 2, with no scanned pictures and no
        // finish.
        assertEquals(Collections.singletonList("failed 2"), second);
        // The four pictures of the library, then the end.
        assertEquals(Arrays.asList("scanned", "scanned", "scanned", "scanned", "finished"), first);
    }

    /** Writes down what a scan tells its listener. */
    private static class ScanEvents extends ImageScanListener.Stub {
        private final List<String> events;

        /**
         * Each callback appends one word to the given list, so a test can compare the whole
         * sequence of events.
         */
        ScanEvents(List<String> events) {
            this.events = events;
        }

        @Override
        public void onStart() throws RemoteException {
        }

        @Override
        public void onImageScanned(ImageInfo imageInfo) {
            events.add("scanned");
        }

        @Override
        public void onFinished() {
            events.add("finished");
        }

        @Override
        public void onFailed(int reason, String message) {
            events.add("failed " + reason);
        }
    }

    @Test
    public void hashDistanceThresholdIsLooserForCameraPicturesThanScreenshots() {
        // 20 differing bits in every channel: under 22 (camera, loose) but over 14.7 (screenshots).
        assertTrue(PHashCalculator.isSimilar(hashed("/sdcard/DCIM/a.jpg", 0L), hashed("/sdcard/DCIM/b.jpg", 0xFFFFFL)));
        assertFalse(PHashCalculator.isSimilar(hashed("/sdcard/Screenshots/a.png", 0L), hashed("/sdcard/Screenshots/b.png", 0xFFFFFL)));
        // 23 bits are too many even for camera pictures, and other folders never match.
        assertFalse(PHashCalculator.isSimilar(hashed("/sdcard/DCIM/a.jpg", 0L), hashed("/sdcard/DCIM/b.jpg", 0x7FFFFFL)));
        assertFalse(PHashCalculator.isSimilar(hashed("/sdcard/DCIM/a.jpg", 0L), hashed("/sdcard/Other/b.jpg", 0L)));
    }

    /**
     * Puts the same value into all three hash channels, so a pair of these differs by the same bit
     * count in every channel.
     */
    private static ImageInfo hashed(String path, long hash) {
        ImageInfo info = new ImageInfo(100, 1000, path);
        info.pHash0 = hash;
        info.pHash1 = hash;
        info.pHash2 = hash;
        return info;
    }
}
