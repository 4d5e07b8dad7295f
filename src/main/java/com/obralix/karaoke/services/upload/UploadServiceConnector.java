/*
 * Starts UploadYouTubeService and binds callers to it, keeping one ForwardingConnection per new
 * ContextWrapper in a weak map. When the binding connects, the forwarder stores the service in a
 * static field shared by every caller, then calls the caller's own connection. Until then the
 * static query methods answer false or 0. unbind needs the handle that bind returned; it removes
 * that entry and clears the shared service once no bindings remain.
 */
package com.obralix.karaoke.services.upload;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obralix.karaoke.data.beans.model.Song;

import java.util.WeakHashMap;

public class UploadServiceConnector {

    /**
     * Set on connect and cleared on disconnect or on the last unbind; all callers read the same
     * instance.
     */
    private static UploadYouTubeService service;
    private static boolean bound = false;
    /**
     * Keys are the wrappers made in bind, so two binds from one activity make two entries; the
     * handle holds the wrapper strongly while the caller keeps it.
     */
    private static final WeakHashMap<Context, ForwardingConnection> connections =
            new WeakHashMap<Context, ForwardingConnection>();

    public static ConnectionHandle bind(Context context, ServiceConnection connection) {
        ContextWrapper contextWrapper;
        if (context instanceof Activity) {
            Activity host = (Activity) context;
            // An activity hosted in a parent activity binds through that parent.
            Activity parent = host.getParent();
            contextWrapper = new ContextWrapper(parent != null ? parent : host);
            // Starting the service first keeps it running after every client unbinds, until it
            // stops itself.
            contextWrapper.startService(new Intent(contextWrapper, UploadYouTubeService.class));
        } else {
            contextWrapper = new ContextWrapper(context);
            contextWrapper.startService(new Intent(contextWrapper, UploadYouTubeService.class));
        }

        ForwardingConnection forwarder = new ForwardingConnection(connection);
        Intent intent = new Intent().setClass(contextWrapper, UploadYouTubeService.class);

        // A failed bind returns null and stores nothing, so callers must allow for a null handle.
        if (contextWrapper.bindService(intent, forwarder, Context.BIND_AUTO_CREATE)) {
            connections.put(contextWrapper, forwarder);
            return new ConnectionHandle(contextWrapper);
        } else {
            return null;
        }
    }

    public static void unbind(ConnectionHandle handle) {
        if (handle == null) {
            return;
        }

        ContextWrapper wrapper = handle.wrapper;
        ForwardingConnection forwarder = connections.remove(wrapper);

        // An unknown or already used handle does nothing, so unbinding twice is harmless.
        if (forwarder == null) {
            return;
        }

        wrapper.unbindService(forwarder);
        if (connections.isEmpty()) {
            service = null;
        }
    }

    public static boolean isQueued(Song record) {
        return service != null && service.isQueued(record);
    }

    public static boolean isUploading(Song record) {
        return record != null && service != null && service.isUploading(record);
    }

    public static int getProgress() {
        if (service != null) {
            return service.getProgress();
        }
        return 0;
    }


    public static final class ForwardingConnection implements ServiceConnection {
        private final ServiceConnection delegate;

        ForwardingConnection(ServiceConnection delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast to LocalBinder works only because the service runs in this process and
            // returns that binder from onBind.
            UploadServiceConnector.service = ((UploadYouTubeService.LocalBinder) service).getService();
            if (delegate != null) {
                delegate.onServiceConnected(name, service);
            }
            bound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (delegate != null) {
                delegate.onServiceDisconnected(name);
            }
            UploadServiceConnector.service = null;
            bound = false;
        }
    }

    public static final class ConnectionHandle {
        ContextWrapper wrapper;

        ConnectionHandle(ContextWrapper wrapper) {
            this.wrapper = wrapper;
        }
    }
}
