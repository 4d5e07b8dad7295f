/*
 * Checks the app's first start and saves a screenshot of the main screen. The activity is created
 * alone so the splash can be seen before the rest of its lifecycle runs; AppHost then runs the
 * splash out, and the test checks the tab count, the first fragment's first row, the notice dialog
 * and its preference flag. It then lays the window out at 1080 by 1920, again and again, until
 * every visible row shows its image, and draws the result into a PNG. The output path comes from
 * the screenshot system property when it is set.
 */
package com.obralix.karaoke;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obralix.karaoke.data.beans.ItemSongA;
import com.obralix.karaoke.ui.main.MainActivity;
import com.obralix.karaoke.ui.main.favorite.FavoriteFragment;
import com.thsoft.niftydialog.NiftyDialogBuilder;
import com.utility.SharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The start, as a user runs it: the web stand-in up, the launcher activity created through MyApplication, the
 * splash run out (the Top chart's songs loaded, the low-spec notice shown), and a screenshot of the main screen
 * written to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Before
    public void startHost() throws Exception {
        // Resets AppHost's static state and the event bus before each test.
        AppHost.start();
    }

    @Test
    public void appStartsToTheMainScreenWithItsFiveTabs() throws Exception {
        // Only create has run here, so the splash can be checked before start and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(com.obralix.karaokepro.R.id.rl_splash).getVisibility());
        // The rest of the lifecycle is driven by hand instead of through AppHost.launch, which
        // would also run the splash out before the check above.
        controller.start().postCreate(null).resume().visible();
        AppHost.runOutSplash();

        assertEquals(View.GONE, activity.findViewById(com.obralix.karaokepro.R.id.rl_splash).getVisibility());
        android.support.design.widget.TabLayout tabs = activity.findViewById(com.obralix.karaokepro.R.id.tabs);
        assertEquals(5, tabs.getTabCount());
        // Relies on the first fragment in the manager being the Top chart's FavoriteFragment; any
        // other fragment there fails the cast.
        FavoriteFragment topChart = (FavoriteFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(topChart.getAdapter().getItem(0) instanceof ItemSongA);
        // This host has no CPU frequency files, which the app counts as below the minimum: the notice shows.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing() && notice instanceof NiftyDialogBuilder);
        // The flag defaults to true when unset, so reading false means showing the notice stored
        // it.
        assertFalse(SharedPreference.getBoolean(activity, "show_recommended_dialog", true));

        View root = activity.getWindow().getDecorView();
        // Until every row shows its image: the rows a pass brings into view look up their favourite state and
        // fetch their images before the next.
        for (int pass = 0; pass < 2 || !imagesShown(topChart.getRecyclerView()); pass++) {
            assertTrue("row images never shown", pass < 40);
            if (pass > 0) AppHost.run(500);
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
        // Drawn at the same 1080 by 1920 the root was laid out to.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("screenshot", "target/main-screen.png"));
        // Parent directories are created, so a screenshot path in a new directory works.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        }
    }

    /**
     * Every row child must have a drawable in its mAvatar image; an empty list counts as not
     * shown, so the loop waits for rows to appear.
     */
    private static boolean imagesShown(ViewGroup list) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (((ImageView) list.getChildAt(i).findViewById(com.obralix.karaokepro.R.id.mAvatar)).getDrawable() == null)
                return false;
        return list.getChildCount() > 0;
    }
}
