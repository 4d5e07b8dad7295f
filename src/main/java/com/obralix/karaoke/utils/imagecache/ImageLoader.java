package com.obralix.karaoke.utils.imagecache;

import android.content.Context;
import android.widget.ImageView;

import com.obralix.karaokepro.R;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    MemoryCache memoryCache = new MemoryCache();
    DiskCache diskCache;
    /**
     * A fixed pool runs at most five loads at once; extra tasks wait in an unbounded queue.
     */
    ExecutorService executor;

    /**
     * Weak keys let discarded ImageViews be collected without explicit removal; the synchronized
     * wrapper serialises each call across threads.
     */
    private final Map<ImageView, String>imageViewUrls=
            Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    int stubImageId =R.drawable.app_icon;//Stub Image

    public ImageLoader(Context context){
        //Store images on local disk in the cache folder
        diskCache = new DiskCache(context);
        //Use 5 threads to load images
        executor = Executors.newFixedThreadPool(5);
    }

}
