// Stand-in for the maker's rating prompt library (com.obralix.lib.AppRate), written from this app's callers.
// showIfNeeded counts its calls and, from the given count on, shows a rate dialog until the user has answered
// it once; isClosed tells the waiting caller when the dialog has gone.
package com.obralix.lib;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRate {
    private static final String PREFS = "app_rate";
    private static boolean closed = true;

    /** True when the rate dialog is shown by this call. */
    public static boolean showIfNeeded(final Context context, int times, final String mail, String appName) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int count = prefs.getInt("count", 0) + 1;
        prefs.edit().putInt("count", count).apply();
        if (count < times || prefs.getBoolean("answered", false)) return false;
        closed = false;
        new AlertDialog.Builder(context)
                .setTitle("Rate " + appName)
                .setMessage("Do you enjoy " + appName + "?")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        open(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNeutralButton("Feedback", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        open(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mail)));
                    }
                })
                .setNegativeButton("No, thanks", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        prefs.edit().putBoolean("answered", true).apply();
                        closed = true;
                    }
                })
                .show();
        return true;
    }

    public static boolean isClosed() {
        return closed;
    }

    private static void open(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
