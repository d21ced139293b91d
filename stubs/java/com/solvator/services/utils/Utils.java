/*
 * Stand-in for the SDK's app helpers.
 */
package com.solvator.services.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Utils {

    /** Starts the installed app, or shows its store page when it is not installed. */
    public static void openAppByPackageName(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null)
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        activity.startActivity(intent);
    }
}
