/*
 * Runs once when the process starts. It records the instance for the static helpers, initialises
 * the favorite, confirm and history services and the search API, reapplies any saved developer
 * server settings and builds the shared image loader. The static helpers keep simple values in one
 * private preference file, with first-time flags and counters stored under prefixed keys, and they
 * also start the rating and feedback intents. All of them go through the instance set in onCreate.
 */
package com.solvator.garden;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.solvator.garden.service.UserConfirmService;
import com.solvator.garden.service.UserFavoriteService;
import com.solvator.garden.service.UserHistoryService;
import com.solvator.services.api.SFApi;

/**
 * Starts the app's services and keeps its counters, first-time flags and development settings.
 */
public class GardeningApplication extends Application {

    private static final String PREFS = "gardening_prefs";
    private static final String DEV_SERVER_KEY = "dev_server";
    private static final String DEV_SCOPE_KEY = "dev_scope";

    /**
     * Set in onCreate, and getPrefs reads through it, so no static helper may be called before the
     * application's onCreate has run.
     */
    private static GardeningApplication instance;

    /**
     * The single loader shared by every screen and dialog that shows images; it is built at the
     * end of onCreate.
     */
    public static ImageLoader imageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        UserFavoriteService.getInstance().init(this);
        UserConfirmService.getInstance().init(this);
        UserHistoryService.getInstance().init(this);
        SFApi.getInstance().init(this);

        // development settings saved earlier are applied at every start
        SharedPreferences prefs = getPrefs();
        // Only the server key is checked before reading the scope as well, because
        // saveDeveloperModeSettings always writes both keys in one edit.
        if (prefs.contains(DEV_SERVER_KEY)) {
            SFApi.getInstance().getSearchService().setServerDomain(prefs.getString(DEV_SERVER_KEY, null));
            SFApi.getInstance().getSearchService().setScope(prefs.getString(DEV_SCOPE_KEY, null));
        }

        imageLoader = new ImageLoader(this);
    }

    private static SharedPreferences getPrefs() {
        return instance.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * True only on the first call for this key, ever.
     */
    public static boolean isFirstTime(String key) {
        SharedPreferences prefs = getPrefs();
        // A missing entry reads as false. The first call writes true with commit, so the flag
        // persists across restarts and every later call returns false.
        if (prefs.getBoolean("first_time_" + key, false)) {
            return false;
        }
        prefs.edit().putBoolean("first_time_" + key, true).commit();
        return true;
    }

    public static void increaseCounter(String key) {
        // The new value is the current one plus one. A key never counted reads as 0, so the first
        // call stores 1.
        getPrefs().edit().putLong("counter_" + key, getCounter(key) + 1).commit();
    }

    public static long getCounter(String key) {
        return getPrefs().getLong("counter_" + key, 0);
    }

    public static void saveDeveloperModeSettings(String server, String scope) {
        getPrefs().edit().putString(DEV_SERVER_KEY, server).putString(DEV_SCOPE_KEY, scope).commit();
    }

    public static void startRate(Activity activity) {
        // Opens the store listing for this app's own package through a market: URI.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    public static void sendFeedback(Activity activity, boolean dontLike) {
        // The bare mailto: URI carries no address, so the user fills in the recipient. The subject
        // depends on dontLike, and the body carries the app name and version.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(
                dontLike ? R.string.dont_like_email_title : R.string.send_feedback));
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + " "
                + SFApi.getInstance().getAppVersion(activity));
        activity.startActivity(intent);
    }
}
