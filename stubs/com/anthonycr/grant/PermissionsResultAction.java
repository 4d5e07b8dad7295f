// Stand-in for anthonycr Grant 1.1 (com.anthonycr.grant.PermissionsResultAction), written from this app's
// callers.
package com.anthonycr.grant;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Waits for the answers about a set of permissions: {@link #onGranted()} once all are granted, or
 * {@link #onDenied(String)} at the first one refused. Called on the main thread.
 */
public abstract class PermissionsResultAction {

    private final Set<String> mPermissions = new HashSet<>();
    private final Looper mLooper = Looper.getMainLooper();
    private boolean mDone = false;

    public PermissionsResultAction() {
    }

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    /**
     * Whether a permission the manifest does not declare counts as granted (true) or denied.
     */
    public synchronized boolean shouldIgnorePermissionNotFound(String permission) {
        return true;
    }

    protected final synchronized boolean onResult(final String permission, int result) {
        return onResult(permission, result == PackageManager.PERMISSION_GRANTED ? Permissions.GRANTED : Permissions.DENIED);
    }

    /**
     * Records one answer; true when this action is finished (granted or denied).
     */
    protected final synchronized boolean onResult(final String permission, Permissions result) {
        if (mDone) return true;
        mDone = finish(permission, result);
        return mDone;
    }

    private boolean finish(final String permission, Permissions result) {
        mPermissions.remove(permission);
        if (result == Permissions.GRANTED) {
            if (mPermissions.isEmpty()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onGranted();
                    }
                });
                return true;
            }
        } else if (result == Permissions.DENIED
                || (result == Permissions.NOT_FOUND && !shouldIgnorePermissionNotFound(permission))) {
            post(new Runnable() {
                @Override
                public void run() {
                    onDenied(permission);
                }
            });
            return true;
        } else if (mPermissions.isEmpty()) {
            post(new Runnable() {
                @Override
                public void run() {
                    onGranted();
                }
            });
            return true;
        }
        return false;
    }

    protected final synchronized void registerPermissions(String[] permissions) {
        Collections.addAll(mPermissions, permissions);
    }

    private void post(Runnable runnable) {
        // On the main thread this stub runs onGranted or onDenied at once, inside onResult; Grant
        // posts the callback to a main-looper Handler, so it runs later.
        if (Looper.myLooper() == mLooper) {
            runnable.run();
        } else {
            new Handler(mLooper).post(runnable);
        }
    }

    enum Permissions {
        GRANTED, DENIED, NOT_FOUND
    }
}
