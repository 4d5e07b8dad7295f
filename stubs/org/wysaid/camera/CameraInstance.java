// Stand-in for android-gpuimage-plus (org.wysaid.camera.CameraInstance), written from this app's callers. There is no camera device here: the instance keeps the
// camera's state (open, facing, focus mode, preview size) for the stand-in preview view.
package org.wysaid.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

/**
 * The shared camera of the GL preview.
 */
public class CameraInstance {

    private static CameraInstance instance;

    private boolean opened;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private String focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
    private int preferPreviewWidth = 640;
    private int preferPreviewHeight = 640;

    public static synchronized CameraInstance getInstance() {
        if (instance == null) instance = new CameraInstance();
        return instance;
    }

    public synchronized boolean tryOpenCamera(int facing) {
        this.facing = facing;
        opened = true;
        return true;
    }

    public synchronized void stopCamera() {
        opened = false;
    }

    public synchronized boolean isCameraOpened() {
        return opened;
    }

    public synchronized void setFocusMode(String focusMode) {
        this.focusMode = focusMode;
    }

    public synchronized void setPreferPreviewSize(int width, int height) {
        preferPreviewWidth = width;
        preferPreviewHeight = height;
    }

    /**
     * Focuses at the point (0..1 of the preview); as the real one, this switches to auto focus.
     * Without an open camera nothing happens.
     */
    public synchronized void focusAtPoint(float x, float y, final Camera.AutoFocusCallback callback) {
        if (!opened) return;
        focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Always reports success with a null camera, whereas Camera.autoFocus reports
                    // the real focus outcome and passes the camera.
                    callback.onAutoFocus(true, null);
                }
            });
        }
    }
}
