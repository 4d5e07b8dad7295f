/*
 * Keys bitmaps by string in a synchronized map of soft references, which the collector may clear
 * under memory pressure.
 */
package com.obralix.karaoke.utils.imagecache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MemoryCache {

    private Map<String, SoftReference<Bitmap>> cache=Collections.synchronizedMap(
            new HashMap<String, SoftReference<Bitmap>>());
}
