/*
 * Chooses where cached images go: a fixed folder on external storage when it is mounted, otherwise
 * the app's internal cache directory.
 */
package com.obralix.karaoke.utils.imagecache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class DiskCache {

    private File cacheDir;

    public DiskCache(Context context){
        //Find the dir to save cached images
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
            cacheDir=new File(android.os.Environment.getExternalStorageDirectory(),"TTImages_cache");
        else
            cacheDir = context.getCacheDir();
        // Creates the folder and any missing parents if absent.
        if(!cacheDir.exists())
            cacheDir.mkdirs();
    }
}
