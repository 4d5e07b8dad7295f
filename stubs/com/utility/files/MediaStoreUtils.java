// Stand-in for the maker's utility library com.utility.files.MediaStoreUtils, written from this app's callers.
package com.utility.files;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

/**
 * Keeps the media store in step with files the app writes or deletes.
 */
public class MediaStoreUtils {

    /**
     * Has the media scanner index the file so galleries and players see it.
     */
    public static void addToMediaStore(Context context, String path) {
        if (context == null || path == null) return;
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    static void removeFromMediaStore(Context context, String path) {
        if (context == null || path == null) return;
        String[] args = {path};
        try {
            context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                    MediaStore.MediaColumns.DATA + "=?", args);
        } catch (RuntimeException ignored) {
            // no media provider (or no access to it): nothing was indexed to remove
        }
    }
}
