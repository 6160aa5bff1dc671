package com.solvivan.rocketclean.pro;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceView;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The rear camera's flash as a torch before API 23: the camera is opened with its flash mode set
 * and previews into a 1x1 surface, which keeps the flash lit.
 */
final class CameraHolder {
    static final AtomicReference<CameraHolder> instance = new AtomicReference<>(new CameraHolder());

    boolean torchOn;
    boolean surfaceReady;
    SurfaceView previewView;
    TorchController torchController;

    /**
     * Makes a controller when the device has a flash. Mode 0 lights the flash in torch mode; the
     * other modes are devices whose flash stays lit only in "on" mode while previewing.
     */
    boolean checkDevice(int mode) {
        if (!AppContext.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            return false;
        }
        torchController = new TorchController(mode == 0 ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_ON);
        return true;
    }

    void startCamera() {
        if (torchController == null || torchController.camera == null) {
            return;
        }
        try {
            if (previewView != null) {
                torchController.camera.setPreviewDisplay(previewView.getHolder());
                surfaceReady = true;
            }
            torchController.camera.startPreview();
            torchOn = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void stop() {
        if (torchController != null && torchController.camera != null) {
            torchController.camera.stopPreview();
        }
        torchOn = false;
    }

    static final class TorchController {
        private final String flashMode;
        Camera camera;

        TorchController(String flashMode) {
            this.flashMode = flashMode;
        }

        /** Opens the back camera with the flash mode set; false when either fails. */
        boolean tryStart() {
            try {
                camera = Camera.open();
                Camera.Parameters parameters = camera.getParameters();
                List<String> modes = parameters.getSupportedFlashModes();
                if (modes == null || !modes.contains(flashMode)) {
                    stop();
                    return false;
                }
                parameters.setFlashMode(flashMode);
                camera.setParameters(parameters);
                return true;
            } catch (RuntimeException e) {
                e.printStackTrace();
                stop();
                return false;
            }
        }

        void stop() {
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }
}
