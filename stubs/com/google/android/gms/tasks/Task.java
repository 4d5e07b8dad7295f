// Stand-in for play-services-tasks (com.google.android.gms.tasks.Task), written from this app's callers.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of an asynchronous operation. Completion listeners run on the main looper; one added
 * with an activity is dropped when that activity is finishing or destroyed by then.
 */
public class Task<TResult> {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private boolean successful;
    private TResult result;

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && successful;
    }

    public Task<TResult> addOnCompleteListener(final Activity activity, final OnCompleteListener<TResult> listener) {
        Runnable call = new Runnable() {
            @Override
            public void run() {
                // The stub checks the activity only when the call runs and drops it if finishing
                // or destroyed; Play services instead removes an activity-scoped listener when
                // that activity stops.
                if (activity != null && (activity.isFinishing() || activity.isDestroyed())) return;
                listener.onComplete(Task.this);
            }
        };
        synchronized (this) {
            if (!complete) {
                pending.add(call);
                return this;
            }
        }
        handler.post(call);
        return this;
    }

    /**
     * Completes the task with a result (used by the stand-ins that create tasks).
     */
    public void setResult(TResult value) {
        finish(true, value);
    }

    private void finish(boolean success, TResult value) {
        List<Runnable> calls;
        synchronized (this) {
            if (complete) throw new IllegalStateException("Task is already complete");
            complete = true;
            successful = success;
            result = value;
            calls = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable call : calls) handler.post(call);
    }
}
