/*
 * Drives a Robolectric app through the parts a device supplies, through static state that start
 * resets for each test. WorkQueue captures enqueued work into work; each step of run idles the
 * main looper 100 ms, hands started-service intents to the services registered in services, drains
 * work into one worker thread per item that calls onHandleWork on a freshly created service, and
 * gives each shown TextureView a surface once. start must run before launch or run in a test,
 * since it clears the lists and registers the upload service. runUntilWorkDone polls busy, which
 * reads work and workers, to decide when queued jobs have finished.
 */
package com.obralix.karaoke;

import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import com.obralix.karaoke.services.upload.UploadYouTubeService;
import com.obralix.karaoke.ui.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import standin.WebHostStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host part that a device gives the app and Robolectric does not: the web stand-in, the bound and started
 * upload service, JobIntentService work run on a worker thread as the system would, media durations for
 * Robolectric's MediaPlayer (read with ffprobe for files, the stand-in's media length for streams), and a surface
 * for each shown TextureView (the display gives one when it first draws the view; Robolectric draws none).
 */
public class AppHost {
    /**
     * Each entry is a ComponentName and the work Intent. It is added to from whatever thread
     * enqueues and drained on the test thread, so every access synchronizes on this list.
     */
    private static final List<Object[]> work = new ArrayList<>();
    /**
     * workers and workServices grow together, one entry per work item run; only start clears them.
     */
    private static final List<Thread> workers = new ArrayList<>();
    private static final List<Service> workServices = new ArrayList<>();
    /**
     * Only services registered here receive started intents; intents for any other service are
     * taken off the queue and dropped.
     */
    private static final Map<Class<?>, Service> services = new HashMap<>();
    /**
     * Weak keys let views that are no longer referenced drop out; start does not clear this set,
     * so a view that has had its surface never gets another.
     */
    private static final Set<TextureView> surfaced = Collections.newSetFromMap(new WeakHashMap<>());

    /** Records the work JobIntentService.enqueueWork hands to JobScheduler, which Robolectric drops. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class WorkQueue extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            synchronized (work) {
                // Stored before calling super, so the work is recorded here whatever the
                // superclass does with the job.
                work.add(new Object[]{job.getService(), item.getIntent()});
            }
            return super.enqueue(job, item);
        }
    }

    /** The microphone: on stop, a tone as long as the recording ran (on the looper clock) is written where the app asked (AAC, its rate and channels). */
    @Implements(android.media.MediaRecorder.class)
    public static class Microphone extends org.robolectric.shadows.ShadowMediaRecorder {
        /**
         * Read on the looper clock, which only moves as run idles the main looper, so the tone
         * length follows app time, not wall time.
         */
        private long started;

        @Implementation
        @Override
        protected void start() {
            super.start();
            started = android.os.SystemClock.uptimeMillis();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            // At least one second. Example: 2350 ms of looper time gives "2.35"; 400 ms gives
            // "1.0".
            String seconds = String.valueOf(Math.max(1000, android.os.SystemClock.uptimeMillis() - started) / 1000.0);
            try {
                // waitFor blocks until ffmpeg exits, so the file exists when stop returns; -y
                // overwrites an earlier take at the same path, and any failure surfaces from stop
                // as IllegalStateException.
                new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=frequency=660:sample_rate="
                        + getAudioSamplingRate(), "-t", seconds, "-ac", String.valueOf(getAudioChannels()), "-c:a", "aac",
                        "-f", "mp4", getOutputPath()).inheritIO().start().waitFor();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static WebHostStandIn start() throws Exception {
        // A start is a new process, with its own event bus: the last test's activities and services, still
        // subscribed to the old one, no longer answer this one's events (each showed its own take's notice).
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the static field set to null, the next EventBus.getDefault call builds a fresh bus.
        bus.set(null, null);
        WebHostStandIn web = WebHostStandIn.start();
        // Cleared after the web host starts, so any work left over from the previous test is
        // discarded before this one begins.
        work.clear();
        workers.clear();
        workServices.clear();
        services.clear();
        Application app = RuntimeEnvironment.getApplication();
        // One instance per start: the binder handed out for binding and the started intents
        // delivered by run both reach this same object.
        UploadYouTubeService upload = Robolectric.buildService(UploadYouTubeService.class).create().get();
        services.put(UploadYouTubeService.class, upload);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, UploadYouTubeService.class), upload.onBind(null));
        // From here on, every MediaPlayer data source gets its duration from mediaInfo.
        ShadowMediaPlayer.setMediaInfoProvider(AppHost::mediaInfo);
        // A start is a new process: the app's static song-row click guard, timed on a clock Robolectric restarts
        // for each test, is cleared as a new process has it (else a tap can fall within 500 ms of the last test's).
        java.lang.reflect.Field clickGuard = com.obralix.karaoke.data.beans.ItemSongA.class.getDeclaredField("lastClickTime");
        clickGuard.setAccessible(true);
        clickGuard.set(null, 0L);
        return web;
    }

    private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        String path = source.toString();
        try {
            // If reflection fails, path keeps the toString value, which then fails the file check
            // and gets the default duration.
            java.lang.reflect.Field field = DataSource.class.getDeclaredField("dataSource"); // DataSource has no toString
            field.setAccessible(true);
            path = (String) field.get(source);
        } catch (Exception ignored) {
        }
        // Default used when path is not an existing file, or when ffprobe fails or prints nothing
        // (a null line throws and is caught). Example: ffprobe printing 3.52 gives 3520 ms.
        int duration = 4000;
        if (new File(path).exists()) {
            try {
                Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                        "-of", "csv=p=0", path).start();
                String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
                p.waitFor();
                duration = (int) (Double.parseDouble(line.trim()) * 1000);
            } catch (Exception ignored) {
            }
        }
        return new ShadowMediaPlayer.MediaInfo(duration, 0);
    }

    /** Launches the app from its launcher activity and runs out the splash and its interstitial. */
    public static ActivityController<MainActivity> launch() throws Exception {
        // setup runs create, start, postCreate, resume and visible before the splash is run out.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        runOutSplash();
        return controller;
    }

    /** The first shown view under v whose tag is a tagType, such as a list's row for its Song. */
    public static View findTagged(View v, Class<?> tagType) {
        // Depth-first, the view before its children. A hidden view fails isShown, and so do all
        // its descendants, so nothing under it is returned.
        if (tagType.isInstance(v.getTag()) && v.isShown()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findTagged(((ViewGroup) v).getChildAt(i), tagType);
                if (found != null) return found;
            }
        return null;
    }

    /** A tap, or with drag a press and move to the same point, as a finger does on a seek bar. */
    public static void touch(View v, float x, float y, boolean drag) {
        long t = SystemClock.uptimeMillis();
        // With drag the press lands at x = 0 and the move carries it to x; without drag, the press
        // and release both land at (x, y). The events are 50 and 100 ms apart on the uptime clock.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, drag ? 0 : x, y, 0));
        if (drag) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    public static void runOutSplash() throws Exception {
        // Order matters: a run step, then ten seconds on the main looper alone (no service
        // delivery, work or surfaces), then another run so whatever those ten seconds started gets
        // served.
        run(500);
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        run(1000);
    }

    /** Lets the app run for the given time: the main looper, started services and queued work. */
    public static void run(long millis) throws Exception {
        // Both clocks pass the time: the app's (the main looper) and the real one (network, ffmpeg, workers).
        long end = System.currentTimeMillis() + millis;
        // passed counts 100 ms looper steps. The loop ends only when both it and the wall clock
        // reach millis; because each step also sleeps 20 ms and does real work, the wall clock
        // usually governs, so looper time often runs well past millis (run(500) can take about 25
        // steps, or 2.5 s of app time).
        long passed = 0;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            deliverStartedServices();
            runQueuedWork();
            // Given after the step's work so that views shown by this step's callbacks get their
            // surface within the same step.
            for (View root : WindowManagerGlobal.getInstance().getWindowViews()) giveSurfaces(root);
            Thread.sleep(20);
            passed += 100;
        } while (passed < millis || System.currentTimeMillis() < end);
    }

    /**
     * Runs until no work has run for a second, callbacks included (the end of one job may queue the next: a merge,
     * then its upload), or the time is up.
     */
    public static void runUntilWorkDone(long maxMillis) throws Exception {
        long end = System.currentTimeMillis() + maxMillis;
        // quiet counts back-to-back run(200) rounds in which busy was false; five in a row end it,
        // and so does maxMillis of wall time, without failing.
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; ) {
            run(200);
            quiet = busy() ? 0 : quiet + 1;
        }
    }

    /**
     * Pending work or a live worker thread; started-service intents and the looper queue are not
     * checked.
     */
    private static boolean busy() {
        synchronized (work) {
            if (!work.isEmpty()) return true;
        }
        for (Thread t : workers) if (t.isAlive()) return true;
        return false;
    }

    private static void giveSurfaces(View view) {
        // surfaced.add comes last in the condition, so a view is recorded only once it is shown
        // and has a listener. The size passed is the view's current size, which is zero before
        // layout.
        if (view instanceof TextureView && view.isShown() && ((TextureView) view).getSurfaceTextureListener() != null
                && surfaced.add((TextureView) view)) {
            ((TextureView) view).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0),
                    view.getWidth(), view.getHeight());
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) giveSurfaces(((ViewGroup) view).getChildAt(i));
    }

    private static void deliverStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // startId is always 1 and flags 0; the component's class name picks the registered
        // service.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Service service = services.get(Class.forName(intent.getComponent().getClassName()));
            if (service != null) service.onStartCommand(intent, 0, 1);
        }
    }

    /** The services that ran queued work, in the order they started. */
    public static List<Service> workServices() {
        // The live list is returned, so it keeps growing as later run steps start more work.
        return workServices;
    }

    private static void runQueuedWork() throws Exception {
        List<Object[]> pending;
        synchronized (work) {
            // Copied and cleared under the lock, so work enqueued while these items start (from a
            // worker thread, say) waits for the next run step.
            pending = new ArrayList<>(work);
            work.clear();
        }
        for (Object[] item : pending) {
            Class<?> type = Class.forName(((ComponentName) item[0]).getClassName());
            // A new service is created for each work item, on the test thread, before its worker
            // starts.
            final Service service = (Service) Robolectric.buildService(type.asSubclass(Service.class)).create().get();
            final Intent intent = (Intent) item[1];
            Method found = null;
            // Walks up from the service class until some class declares onHandleWork; this finds
            // an override in the subclass before the one in its superclass.
            for (Class<?> c = type; found == null; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) if (m.getName().equals("onHandleWork")) found = m;
            }
            final Method handle = found;
            handle.setAccessible(true);
            Thread worker = new Thread(() -> {
                try {
                    handle.invoke(service, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The system destroys the service once its work is done.
                new android.os.Handler(Looper.getMainLooper()).post(service::onDestroy);
            }, "work-" + type.getSimpleName());
            workers.add(worker);
            workServices.add(service);
            worker.start();
        }
    }
}
