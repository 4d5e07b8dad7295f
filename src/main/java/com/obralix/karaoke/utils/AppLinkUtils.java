/*
 * Static helpers that start other apps from a Context: an email chooser for feedback, Play Store
 * listings tried first through the market scheme and then through the web address, and a share
 * chooser built from installed share targets. Each launcher catches a failed activity start, so
 * nothing opening is silent except in sendFeedback, which shows a toast. The public static fields
 * supply the addresses, ids and text these intents carry.
 */
package com.obralix.karaoke.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import com.obralix.karaokepro.R;

import java.util.ArrayList;
import java.util.List;

public class AppLinkUtils {
    public static String SUPPORT_EMAIL = "support@studio.example";
    public static String PACKAGE_NAME = "com.example.karaokepropro";
    public static String APP_NAME = "Karaoke";
    public static String APP_STORE_URL = "http://play.google.com/store/apps/details?id=com.example.karaokepro";

    /**
     * Uses ACTION_SENDTO with a mailto URI so only email handlers match, wraps it in a chooser,
     * and falls back to a toast from a string resource when no activity can take it.
     */
    public static void sendFeedback(Context context) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:" + SUPPORT_EMAIL));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.feedback_title));
        try {
            context.startActivity(Intent.createChooser(emailIntent, "Send feedback"));
        } catch (ActivityNotFoundException e) {
            KaraokeUtils.showToastRes(R.string.msg_no_email_app);
        }
    }

    public static void openAppInPlayStore(Context context) {
        Intent mLink = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a Context that is not an Activity start the intent.
        mLink.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // try market:// way
        try {
            mLink.setData(Uri.parse("market://details?id=" + PACKAGE_NAME));
            context.startActivity(mLink);
            // Returning on success keeps the web fallback below from opening a second page with
            // the same intent.
            return;
        } catch (ActivityNotFoundException e1) {
        }
        // try play.google.com
        try {
            // Any exception is swallowed here, so a device with neither a market handler nor a
            // browser simply gets no page.
            mLink.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + PACKAGE_NAME));
            context.startActivity(mLink);
        } catch (Exception e2) {
            // all attempts failed
        }
    }

    /**
     * Same market-then-web fallback as openAppInPlayStore, but the package id is written into both
     * URIs instead of being read from PACKAGE_NAME.
     */
    public static void openAppPageInPlayStore(Context context) {
        Intent mLink = new Intent(Intent.ACTION_VIEW);
        mLink.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // try market:// way
        try {
            mLink.setData(Uri.parse("market://details?id=com.example.karaokepro"));
            context.startActivity(mLink);
            return;
        } catch (ActivityNotFoundException e1) {
        }
        // try play.google.com
        try {
            mLink.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.karaokepro"));
            context.startActivity(mLink);
        } catch (Exception e2) {
            // all attempts failed
        }
    }

    public static void openDeveloperPage(Context context) {
        Intent mLink = new Intent(Intent.ACTION_VIEW);
        mLink.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // try market:// way
        try {
            mLink.setData(Uri.parse("market://developer?id=Example+Studio"));
            context.startActivity(mLink);
            return;
        } catch (ActivityNotFoundException e1) {
        }
        // try play.google.com
        try {
            mLink.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
            context.startActivity(mLink);
        } catch (Exception e2) {
            // all attempts failed
        }
    }

    /**
     * Builds one targeted ACTION_SEND intent per name in shareApps, in that order, dropping names
     * with no matching installed app. With facebook and gmail matched, the chooser opens on the
     * facebook intent and lists gmail as an extra option. Nothing happens when context is null or
     * no name matches.
     */
    public static void shareApp(Context context) {
        if (context == null) return;

        String[] shareApps = {"facebook", "twitter", "plus", "line", "zalo", "gmail"};
        List<Intent> shareList = new ArrayList<>();

        for (String appName : shareApps) {
            Intent intent = createShareIntentForApp(context, appName);
            if (intent != null) shareList.add(intent);
        }

        if (!shareList.isEmpty()) {
            try {
                // remove(0) takes the first intent out so it is not repeated among the initial
                // intents.
                Intent mainShareIntent = Intent.createChooser(shareList.remove(0), "Share app");
                mainShareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainShareIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareList.toArray(new Parcelable[shareList.size()]));
                context.startActivity(mainShareIntent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Queries activities accepting ACTION_SEND for the chosen type and returns the intent pinned
     * to the first one whose lower-cased package or class name contains targetApp, or null when
     * none resolve or none match.
     */
    private static Intent createShareIntentForApp(Context context, String targetApp) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        if (targetApp.equals("gmail"))
            shareIntent.setType("*/*");
        else
            shareIntent.setType("text/plain");
        PackageManager pm = context.getPackageManager();
        boolean isExpectedApp = false;
        List<ResolveInfo> intentActivities = pm.queryIntentActivities(shareIntent, 0);
        if (!intentActivities.isEmpty()) {
            for (ResolveInfo app : intentActivities) {
                // Substring test, so the first activity in the package manager's order that
                // contains the name wins and the loop stops there.
                if (app.activityInfo.packageName.toLowerCase().contains(targetApp) ||
                        app.activityInfo.name.toLowerCase().contains(targetApp)) {
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, APP_NAME);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, APP_STORE_URL);
                    // setPackage restricts the intent to that app so its chooser entry opens it
                    // directly.
                    shareIntent.setPackage(app.activityInfo.packageName);
                    isExpectedApp = true;
                    break;
                }
            }
            if (!isExpectedApp) return null;
        } else return null;
        return shareIntent;
    }
}
