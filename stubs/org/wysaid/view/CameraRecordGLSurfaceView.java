// Stand-in for android-gpuimage-plus (org.wysaid.view.CameraRecordGLSurfaceView, the maker's modified build),
// written from this app's callers. The real view renders the camera through native GL code; this one paints a
// plain preview and, when asked to record, writes a short real video to the path by running Debian's ffmpeg
// (test pattern and tone) so the merge after it has input.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;

import org.wysaid.camera.CameraInstance;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * The camera preview with filter and recording.
 */
public class CameraRecordGLSurfaceView extends SurfaceView {

    private static final String LOG_TAG = "wysaid";
    private static final String FFMPEG = "/usr/bin/ffmpeg";
    private static final int MAX_SIDE = 1280;

    public interface OnCreateCallback {
        void createOver();
    }

    public interface ReleaseOKCallback {
        void releaseOK();
    }

    public interface StartRecordingCallback {
        void startRecordingOver(boolean success);
    }

    public interface EndRecordingCallback {
        void endRecordingOK();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCreateCallback onCreateCallback;
    private boolean fitFullView;
    private boolean cameraBackForward = true;
    private int recordWidth = 480;
    private int recordHeight = 640;
    private String filterConfig = "";
    private boolean paused;
    private volatile boolean recording;
    private String recordPath;
    private long recordStart;

    public CameraRecordGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public CameraInstance cameraInstance() {
        return CameraInstance.getInstance();
    }

    public void setFitFullView(boolean fit) {
        fitFullView = fit;
        invalidate();
    }

    /**
     * Size of the recorded video (portrait), scaled down to fit 1280 on its longer side.
     */
    public void presetRecordingSize(int width, int height) {
        if (width > MAX_SIDE || height > MAX_SIDE) {
            float scaling = Math.min(MAX_SIDE / (float) width, MAX_SIDE / (float) height);
            width = (int) (width * scaling);
            height = (int) (height * scaling);
        }
        recordWidth = even(width);
        recordHeight = even(height);
        cameraInstance().setPreferPreviewSize(recordWidth, recordHeight);
    }

    /**
     * Record size chosen by quality: the width, and a height (0 or keepAspect: from the preset
     * aspect); Integer.MAX_VALUE keeps the preset size.
     */
    public void setRecordSize(int width, int height, boolean keepAspect) {
        if (width == Integer.MAX_VALUE || height == Integer.MAX_VALUE) return;
        int newWidth = Math.min(width, MAX_SIDE);
        int newHeight = (keepAspect || height <= 0) ? Math.round(newWidth * recordHeight / (float) recordWidth) : height;
        recordWidth = even(newWidth);
        recordHeight = even(Math.min(newHeight, MAX_SIDE));
    }

    private static int even(int value) {
        return Math.max(2, value - value % 2);
    }

    public void presetCameraForward(boolean isBackForward) {
        cameraBackForward = isBackForward;
    }

    public synchronized void switchCamera() {
        cameraBackForward = !cameraBackForward;
        if (cameraInstance().isCameraOpened()) {
            cameraInstance().stopCamera();
            cameraInstance().tryOpenCamera(facing());
        }
        invalidate();
    }

    private int facing() {
        return cameraBackForward ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * Restarts the preview (after a rotation or a pause).
     */
    public void resumePreview() {
        if (!paused && !cameraInstance().isCameraOpened()) cameraInstance().tryOpenCamera(facing());
        invalidate();
    }

    public void focusAtPoint(float x, float y, Camera.AutoFocusCallback focusCallback) {
        cameraInstance().focusAtPoint(y, 1.0f - x, focusCallback);
    }

    public synchronized void setFilterWithConfig(String config) {
        // Only the config text is kept and the preview repainted. The library's view builds and
        // renders the filter from it on its GL thread.
        filterConfig = config == null ? "" : config;
        invalidate();
    }

    /** The filter the preview shows (read by the tests, as a user sees the preview). */
    public synchronized String getFilterConfig() {
        return filterConfig;
    }

    /** Which camera the preview shows (read by the tests, as a user sees the preview). */
    public synchronized boolean isCameraBackForward() {
        return cameraBackForward;
    }

    /**
     * The callback runs each time the preview surface is (re)created, i.e. when the view is
     * attached to a window.
     */
    public void setOnCreateCallback(OnCreateCallback callback) {
        onCreateCallback = callback;
        if (isAttachedToWindow()) postCreated();
    }

    public void onResume() {
        paused = false;
        resumePreview();
    }

    public void onPause() {
        paused = true;
        cameraInstance().stopCamera();
        invalidate();
    }

    public synchronized void release(ReleaseOKCallback callback) {
        recording = false;
        cameraInstance().stopCamera();
        if (callback != null) callback.releaseOK();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!paused) cameraInstance().tryOpenCamera(facing());
        postCreated();
    }

    private void postCreated() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onCreateCallback != null && isAttachedToWindow()) onCreateCallback.createOver();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.parseColor(cameraInstance().isCameraOpened() ? "#37474F" : "#212121"));
        paint.setColor(Color.WHITE);
        String label = (cameraBackForward ? "Rear" : "Front") + " camera " + recordWidth + "x" + recordHeight;
        canvas.drawText(label, getWidth() / 2f, getHeight() / 2f, paint);
        if (recording) {
            paint.setColor(Color.RED);
            canvas.drawCircle(getWidth() - 24f, 24f, 10f, paint);
        }
    }

    // ---------------------------------------------------------------- recording

    public synchronized boolean isRecording() {
        return recording;
    }

    public synchronized void startRecord(String path, final StartRecordingCallback callback) {
        recordPath = path;
        recordStart = SystemClock.elapsedRealtime();
        recording = true;
        invalidate();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Always reports success, whereas the library's callback says whether its recorder
                // really started.
                if (callback != null) callback.startRecordingOver(true);
            }
        });
    }

    /**
     * Ends the recording. With save, a video as long as the recording lasted (at least one
     * second) is written to the path first; the callback runs when it is there.
     */
    public synchronized void stopRecord(final EndRecordingCallback callback, final boolean save) {
        final String path = recordPath;
        final long millis = Math.max(1000L, SystemClock.elapsedRealtime() - recordStart);
        final int width = recordWidth;
        final int height = recordHeight;
        recording = false;
        invalidate();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (save && path != null) writeVideo(path, millis, width, height);
                if (callback != null) callback.endRecordingOK();
            }
        }, "CameraRecordGLSurfaceView-record").start();
    }

    private static void writeVideo(String path, long millis, int width, int height) {
        File out = new File(path);
        if (out.getParentFile() != null) out.getParentFile().mkdirs();
        String seconds = String.format(Locale.US, "%.3f", millis / 1000.0);
        try {
            Process process = new ProcessBuilder(FFMPEG, "-y", "-hide_banner", "-loglevel", "error",
                    "-f", "lavfi", "-i", "testsrc=size=" + width + "x" + height + ":rate=15",
                    "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=44100",
                    "-t", seconds, "-pix_fmt", "yuv420p", "-shortest", path)
                    .redirectErrorStream(true)
                    .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
                    .start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                Log.w(LOG_TAG, line);
            }
            reader.close();
            int exit = process.waitFor();
            if (exit != 0) Log.e(LOG_TAG, "ffmpeg exited with " + exit + " writing " + path);
        } catch (Exception e) {
            Log.e(LOG_TAG, "cannot write the recording " + path, e);
        }
    }
}
