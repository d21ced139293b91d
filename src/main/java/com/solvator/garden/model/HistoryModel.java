package com.solvator.garden.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One saved search: the searched image, its result file and where it was taken.
 */
public class HistoryModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String uri;
    public String searchId;
    public String searchResultsFile;
    public Date date;
    public double lat;
    public double lon;

    public HistoryModel(String uri, String searchId, String searchResultsFile, double lat, double lon) {
        this.uri = uri;
        this.searchId = searchId;
        this.searchResultsFile = searchResultsFile;
        this.date = new Date();
        this.lat = lat;
        this.lon = lon;
    }
}
