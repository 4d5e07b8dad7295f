// Stand-in for play-services-tasks (com.google.android.gms.tasks.OnCompleteListener), written from this app's callers.
package com.google.android.gms.tasks;

/**
 * Called when a {@link Task} completes, successfully or not.
 */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
