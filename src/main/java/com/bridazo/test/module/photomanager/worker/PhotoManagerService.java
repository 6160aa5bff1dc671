/*
 * A bound service that runs photo scanning, blur detection and duplicate detection for clients of
 * the IPhotoManagerService binder. The service keeps one task object per kind of job in a field: a
 * start call creates it when the field is empty and otherwise reuses it, and a stop call cancels
 * it and clears the field, so the next start builds a fresh task. The lifecycle callbacks only
 * log.
 */
package com.bridazo.test.module.photomanager.worker;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.solvivan.rocketclean.pro.AppDebug;
import com.solvivan.rocketclean.pro.IPhotoManagerService;
import com.solvivan.rocketclean.pro.IBlurDetectCallback;
import com.solvivan.rocketclean.pro.IDuplicateDetectCallback;
import com.solvivan.rocketclean.pro.IScanCallback;
import com.solvivan.rocketclean.pro.BlurDetectTask;
import com.solvivan.rocketclean.pro.DuplicateDetectTask;
import com.solvivan.rocketclean.pro.PhotoScanTask;

public class PhotoManagerService extends Service {

    private PhotoScanTask similarTask;
    private BlurDetectTask blurTask;
    private DuplicateDetectTask duplicateTask;

    @Override
    public IBinder onBind(Intent intent) {
        AppDebug.d("PhotoManagerService", "onBind()" + this);
        // Each returned stub works on this service's three task fields, so every binder client
        // shares the same tasks.
        return new IPhotoManagerService.Stub() {
            @Override
            public void stopPhotoScan() throws RemoteException {
                // Stopping when nothing was started does nothing.
                if (similarTask != null) {
                    similarTask.cancel();
                    similarTask = null;
                }
            }

            @Override
            public void startPhotoScan(int mediaType, IScanCallback callback) throws RemoteException {
                if (similarTask == null) {
                    similarTask = new PhotoScanTask();
                }
                // A repeated start reuses the same task with the new media type and callback; how
                // a task already running handles this is up to PhotoScanTask.
                similarTask.start(mediaType, callback);
            }

            @Override
            public void startBlurDetect(IBlurDetectCallback callback) throws RemoteException {
                if (blurTask == null) {
                    blurTask = new BlurDetectTask();
                }
                // Like the scan, a second start call goes to the existing blur task with the new
                // callback.
                blurTask.start(callback);
            }

            @Override
            public void startDuplicateDetect(IDuplicateDetectCallback callback) throws RemoteException {
                if (duplicateTask == null) {
                    duplicateTask = new DuplicateDetectTask();
                }
                duplicateTask.start(callback);
            }

            @Override
            public void stopBlurDetect() throws RemoteException {
                if (blurTask != null) {
                    blurTask.cancel();
                    // Clearing the field makes the next startBlurDetect create a new task instead
                    // of restarting a cancelled one.
                    blurTask = null;
                }
            }

            @Override
            public void stopDuplicateDetect() throws RemoteException {
                if (duplicateTask != null) {
                    duplicateTask.cancel();
                    duplicateTask = null;
                }
            }

        };
    }

    @Override
    public void onCreate() {
        AppDebug.d("PhotoManagerService", "onCreate()" + this);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        AppDebug.d("PhotoManagerService", "onDestroy()" + this);
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        AppDebug.d("PhotoManagerService", "onUnbind()" + this);
        return super.onUnbind(intent);
    }

}
