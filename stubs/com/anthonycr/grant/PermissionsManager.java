// Stand-in for anthonycr Grant 1.1 (com.anthonycr.grant.PermissionsManager), written from this app's callers.
package com.anthonycr.grant;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Asks Android for the runtime permissions that are not granted yet and tells each waiting
 * {@link PermissionsResultAction} the answers, which the activity passes on through
 * {@link #notifyPermissionsChange(String[], int[])}.
 */
public class PermissionsManager {

    private static final int REQUEST_CODE = 1;
    private static PermissionsManager mInstance;

    private final Set<String> mPendingRequests = new HashSet<>();
    private final List<PermissionsResultAction> mPendingActions = new ArrayList<>();

    public static PermissionsManager getInstance() {
        if (mInstance == null) mInstance = new PermissionsManager();
        return mInstance;
    }

    /**
     * Calls the action back at once for permissions already granted (or not in the manifest), and
     * asks for the others.
     */
    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                                   PermissionsResultAction action) {
        if (activity == null) return;
        if (action != null) {
            action.registerPermissions(permissions);
            // This stub holds each waiting action by a strong reference until one of its
            // permissions is answered, while Grant keeps them through weak references, so there an
            // action that nothing else refers to can be dropped before any answer arrives.
            mPendingActions.add(action);
        }
        Set<String> declared = getManifestPermissions(activity);
        List<String> toRequest = new ArrayList<>();
        for (String permission : permissions) {
            if (!declared.contains(permission)) {
                if (action != null) action.onResult(permission, PermissionsResultAction.Permissions.NOT_FOUND);
            } else if (hasPermission(activity, permission)) {
                if (action != null) action.onResult(permission, PermissionsResultAction.Permissions.GRANTED);
            } else if (!mPendingRequests.contains(permission)) {
                toRequest.add(permission);
            }
        }
        if (toRequest.isEmpty()) {
            // When nothing new is asked for, this stub still keeps the action waiting if one of
            // its permissions is pending from an earlier request, whereas Grant removes the action
            // from its list whenever nothing is left to request.
            if (action != null && !toRequestPending(permissions)) mPendingActions.remove(action);
            return;
        }
        mPendingRequests.addAll(toRequest);
        ActivityCompat.requestPermissions(activity, toRequest.toArray(new String[0]), REQUEST_CODE);
    }

    private boolean toRequestPending(String[] permissions) {
        for (String permission : permissions) {
            if (mPendingRequests.contains(permission)) return true;
        }
        return false;
    }

    public synchronized boolean hasPermission(Context context, String permission) {
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
                || !getManifestPermissions(context).contains(permission);
    }

    public synchronized boolean hasAllPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) return false;
        }
        return true;
    }

    /**
     * Passes the answers from onRequestPermissionsResult to the waiting actions.
     */
    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        int size = Math.min(permissions.length, results.length);
        for (int i = 0; i < size; i++) {
            mPendingRequests.remove(permissions[i]);
        }
        Iterator<PermissionsResultAction> iterator = mPendingActions.iterator();
        while (iterator.hasNext()) {
            PermissionsResultAction action = iterator.next();
            for (int i = 0; i < size; i++) {
                if (action.onResult(permissions[i], results[i])) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    private Set<String> getManifestPermissions(Context context) {
        Set<String> declared = new HashSet<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) declared.addAll(Arrays.asList(info.requestedPermissions));
        } catch (PackageManager.NameNotFoundException ignored) {
            // no package info: nothing is declared
        }
        return declared;
    }
}
