/*
 * Sends analytics events to the Android log under one tag through a single shared instance. Each
 * call writes one info line holding the event id, its name, the ids and the extra map.
 */
package com.solvator.garden.service;

import android.util.Log;

import java.util.Map;

/**
 * Writes each analytics event to the log with its id, name and fields.
 */
public class ReportService {

    private static final String TAG = "report-service";

    /**
     * Created eagerly when the class loads, so getInstance never returns null. The protected
     * constructor still lets subclasses exist.
     */
    private static ReportService _instance = new ReportService();

    protected ReportService() {
    }

    public static ReportService getInstance() {
        return _instance;
    }

    public void report(int id, String event, String searchId, String photoId, String categoryPath,
                       Map extra) {
        // Null arguments print as "null", and extra prints through the Map's own toString.
        Log.i(TAG, id + " " + event + " searchId=" + searchId + " photoId=" + photoId
                + " categoryPath=" + categoryPath + " extra=" + extra);
    }
}
