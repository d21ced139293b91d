/*
 * Stand-in for the visual search SDK's entry point (the SDK and its servers are not served by any
 * registry).
 */
package com.solvator.services.api;

import android.content.Context;
import android.content.pm.PackageManager;

public class SFApi {

    private static SFApi instance = new SFApi();

    private final SearchService searchService = new SearchService();
    private final LocationService locationService = new LocationService();
    private final AbTestService abTestService = new AbTestService();

    public static SFApi getInstance() {
        return instance;
    }

    public void init(Context context) {
        searchService.init(context);
        locationService.init(context);
    }

    public String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public SearchService getSearchService() {
        return searchService;
    }

    public LocationService getLocationService() {
        return locationService;
    }

    public AbTestService getAbTestService() {
        return abTestService;
    }
}
