// Stand-in for bravobit android-ffmpeg 1.1 (nl.bravobit.ffmpeg.FFmpeg), written from this app's callers. The
// library ships an ffmpeg binary for the device; this one runs Debian's /usr/bin/ffmpeg with the same argument
// array.
package nl.bravobit.ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs ffmpeg commands on a background thread. The handler hears, on the main looper: onStart,
 * onProgress for each output line (ffmpeg writes its log and progress to stderr), then onSuccess
 * (exit code 0) or onFailure (otherwise) with the whole output, then onFinish; nothing after a kill.
 */
public class FFmpeg {

    private static final String BINARY = "/usr/bin/ffmpeg";
    private static FFmpeg instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FFmpeg() {
    }

    public static synchronized FFmpeg getInstance(Context context) {
        // The context is ignored, while the library uses it to find and prepare its own ffmpeg
        // binary.
        if (instance == null) instance = new FFmpeg();
        return instance;
    }

    /**
     * True when the ffmpeg binary is there and can be run.
     */
    public boolean isSupported() {
        // The library also checks the device's CPU architecture and its bundled binary. This stub
        // only asks whether the fixed path can be executed.
        return new File(BINARY).canExecute();
    }

    public FFtask execute(String[] cmd, FFcommandExecuteResponseHandler handler) {
        if (cmd == null || cmd.length == 0) throw new IllegalArgumentException("shell command cannot be empty");
        Task task = new Task(cmd, handler);
        task.start();
        return task;
    }

    /**
     * Stops the task's process; true when it is no longer running.
     */
    public boolean killRunningProcesses(FFtask task) {
        if (task == null) return false;
        task.sendQuitSignal();
        return true;
    }

    private class Task extends Thread implements FFtask {
        private final String[] cmd;
        private final FFcommandExecuteResponseHandler handler;
        private volatile Process process;
        private volatile boolean completed;
        private volatile boolean quit;

        Task(String[] cmd, FFcommandExecuteResponseHandler handler) {
            super("FFmpeg-" + cmd[cmd.length - 1]);
            this.cmd = cmd;
            this.handler = handler;
        }

        @Override
        public void run() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) handler.onStart();
                }
            });
            final StringBuilder output = new StringBuilder();
            boolean success = false;
            try {
                List<String> command = new ArrayList<>();
                command.add(BINARY);
                command.addAll(Arrays.asList(cmd));
                process = new ProcessBuilder(command)
                        .redirectErrorStream(true)
                        .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
                        .start();
                if (quit) process.destroy();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = reader.readLine()) != null) {
                    output.append(line).append('\n');
                    final String progressLine = line;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (handler != null) handler.onProgress(progressLine);
                        }
                    });
                }
                reader.close();
                success = process.waitFor() == 0 && !quit;
            } catch (IOException e) {
                output.append(e.getMessage());
            } catch (InterruptedException e) {
                output.append(e.getMessage());
                Thread.currentThread().interrupt();
            } finally {
                completed = true;
            }
            final boolean succeeded = success;
            final String message = output.toString();
            post(new Runnable() {
                @Override
                public void run() {
                    // A task stopped by killRunningProcesses is cancelled: its handler hears nothing more.
                    if (handler == null || quit) return;
                    if (succeeded) {
                        handler.onSuccess(message);
                    } else {
                        handler.onFailure(message);
                    }
                    handler.onFinish();
                }
            });
        }

        @Override
        public void sendQuitSignal() {
            quit = true;
            Process running = process;
            if (running != null) running.destroy();
        }

        @Override
        public boolean isProcessCompleted() {
            return completed;
        }

        private void post(Runnable runnable) {
            mainHandler.post(runnable);
        }
    }
}
