/*
 * Takes one front-camera photo when this view becomes visible after setIntrudePackageName, so the
 * name must be set before the view is shown. The name is cleared at once, so later visibility
 * changes do not shoot again until it is set anew. The listener gets onPhotoTaken after the file
 * is written, and onPhotoFailed when permission, the front camera, the camera calls or the write
 * fail.
 */
package com.bridazo.test.module.appprotect.lockscreen;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Intruder photo: shown on the lock page after too many wrong inputs, it takes one picture with
 * the front camera and keeps it under files/intruder as "<package>_<time>.jpg".
 */
public class SnapSurfaceView extends SurfaceView {
    public interface OnPhotoTakenListener {
        void onPhotoTaken();

        void onPhotoFailed();
    }

    private OnPhotoTakenListener listener;
    private String intrudePackageName;

    public SnapSurfaceView(Context context) {
        super(context);
    }

    public SnapSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPhotoTakenListener(OnPhotoTakenListener photoTakenListener) {
        listener = photoTakenListener;
    }

    public void setIntrudePackageName(String packageName) {
        intrudePackageName = packageName;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // An ancestor becoming visible arrives here with itself as changedView and is ignored;
        // only this view's own visibility change triggers the photo.
        if (changedView == this && visibility == VISIBLE && intrudePackageName != null) {
            takePhoto();
        }
    }

    private void takePhoto() {
        final String packageName = intrudePackageName;
        // The name is cleared before anything can fail, so each name set gives at most one
        // attempt.
        intrudePackageName = null;
        // Without the CAMERA grant, failure is reported before the camera is touched.
        if (getContext().checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            failed();
            return;
        }
        Camera camera = null;
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // The camera == null condition ends the loop at the first front-facing camera that
            // opens.
            for (int i = 0; i < Camera.getNumberOfCameras() && camera == null; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    camera = Camera.open(i);
                }
            }
            if (camera == null) {
                failed();
                return;
            }
            final Camera openCamera = camera;
            // takePicture needs a running preview, which here draws into this view's surface.
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera cam) {
                    // The camera is released as soon as the JPEG bytes arrive, before the file is
                    // written, so a write error cannot leave it held.
                    openCamera.release();
                    File folder = new File(getContext().getFilesDir(), "intruder");
                    try {
                        folder.mkdirs();
                        // If the folder could not be created, opening the stream throws and the
                        // catch reports failure.
                        FileOutputStream out = new FileOutputStream(new File(folder, packageName + "_" + System.currentTimeMillis() + ".jpg"));
                        out.write(data);
                        out.close();
                        if (listener != null) {
                            listener.onPhotoTaken();
                        }
                    } catch (Exception e) {
                        failed();
                    }
                }
            });
        } catch (Exception e) {
            // Releases a camera that opened before the exception, so it is not left held by this
            // app.
            if (camera != null) {
                camera.release();
            }
            failed();
        }
    }

    private void failed() {
        if (listener != null) {
            listener.onPhotoFailed();
        }
    }
}
