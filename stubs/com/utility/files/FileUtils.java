// Stand-in for the maker's utility library com.utility.files.FileUtils, written from this app's callers.
package com.utility.files;

import android.content.Context;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * File helpers: stream copy, video-file check, recursive delete.
 */
public class FileUtils {

    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * True when the path names an existing file whose extension is a video type.
     */
    public static boolean isVideoFile(String path) {
        if (path == null || !new File(path).isFile()) return false;
        int dot = path.lastIndexOf('.');
        if (dot < 0) return false;
        String extension = path.substring(dot + 1).toLowerCase(Locale.US);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mimeType != null) return mimeType.startsWith("video/");
        switch (extension) {
            case "mp4": case "avi": case "mkv": case "3gp": case "webm": case "mov": case "m4v": case "flv":
                return true;
            default:
                return false;
        }
    }

    /**
     * Deletes the file, or the folder with everything in it; then tells the media store.
     */
    public boolean deleteFileOrFolder(Context context, File file) {
        if (file == null || !file.exists()) return false;
        boolean deleted = true;
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleted &= deleteFileOrFolder(context, child);
            }
        }
        deleted &= file.delete();
        if (context != null && !file.isDirectory()) {
            MediaStoreUtils.removeFromMediaStore(context, file.getAbsolutePath());
        }
        return deleted;
    }
}
