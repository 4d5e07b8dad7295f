/*
 * Holds static paths under external storage and three parallel arrays that describe the camera
 * effects, which other screens read by index.
 */
package com.obralix.karaoke.utils;

import android.os.Environment;

import com.obralix.karaokepro.R;

/**
 * Where the app keeps its files, and the camera effects offered on the Prepare screen.
 */
public class AppStorage {

    /**
     * Merged takes go to rootPath/Record/Video and rootPath/Record/Music.
     */
    public static String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Karaoke";

    /**
     * The data folder of an earlier version, deleted once after install.
     */
    public static String oldDataPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TOHKaraoke";

    /**
     * The three effect arrays run in parallel; index 0 is no effect. A config is appended to the
     * "@beautify face 1 480 640 " filter of the camera view.
     */
    public static String[] effectNames = {
            "Normal", "Bright", "Warm", "Cool", "Vivid", "Mono", "Sketch", "Edge"
    };

    /**
     * Must keep the same length and order as effectNames, because one index picks the name, the
     * icon and the config together.
     */
    public static int[] effectIcons = {
            R.drawable.effect_normal, R.drawable.effect_bright, R.drawable.effect_warm, R.drawable.effect_cool,
            R.drawable.effect_vivid, R.drawable.effect_mono, R.drawable.effect_sketch, R.drawable.effect_edge
    };

    /**
     * Entry 0 is empty, so the normal effect appends nothing to the base filter; the other entries
     * are appended exactly as written.
     */
    public static String[] effectConfigs = {
            "",
            "@adjust brightness 0.15",
            "@curve R(0, 0)(128, 150)(255, 255)B(0, 0)(128, 110)(255, 255)",
            "@curve R(0, 0)(128, 110)(255, 255)B(0, 0)(128, 150)(255, 255)",
            "@adjust saturation 1.5",
            "@adjust saturation 0",
            "@style sketch 0.9",
            "@style edge 1 2"
    };
}
