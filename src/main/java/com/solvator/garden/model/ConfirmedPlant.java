/*
 * Holds what one confirmed search needs later: the image reference, the search id, its result
 * photos, a place name and a creation time. A coordinate pair plus a flag replaces the Location
 * object, and getLocation rebuilds it on demand.
 */
package com.solvator.garden.model;

import android.location.Location;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

/**
 * A plant the user confirmed for one search. The location is kept as its values, since
 * android.location.Location is not Serializable.
 */
public class ConfirmedPlant implements Serializable {

    private static final long serialVersionUID = 1L;

    private String originalImageUri;
    private String searchId;
    private PhotoModel[] photos;
    private String locationName;
    private boolean hasLocation;
    private double latitude;
    private double longitude;
    private Date date;

    /**
     * photos must be non-null and every element must be a PhotoModel. A null array fails on
     * photos.length, and any other Parcelable fails the cast below.
     */
    public ConfirmedPlant(String originalImageUri, Location location, String searchId,
                          Parcelable[] photos, String locationName) {
        this.originalImageUri = originalImageUri;
        this.searchId = searchId;
        this.locationName = locationName;
        // Stamped with the construction time; setDate can overwrite it later.
        this.date = new Date();
        // A null location leaves hasLocation false and both coordinates 0.0, so getLocation can
        // tell "no location" apart from a real point at 0,0.
        if (location != null) {
            this.hasLocation = true;
            this.latitude = location.getLatitude();
            this.longitude = location.getLongitude();
        }
        this.photos = new PhotoModel[photos.length];
        for (int i = 0; i < photos.length; i++) {
            this.photos[i] = (PhotoModel) photos[i];
        }
    }

    public String getSearchId() {
        return searchId;
    }

    public PhotoModel[] getPhotos() {
        return photos;
    }

    public void setPhotos(PhotoModel[] photos) {
        this.photos = photos;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }

    public String getLocationName() {
        return locationName;
    }

    /**
     * Builds a new Location on each call with an empty provider name, and restores only latitude
     * and longitude. Callers therefore may not compare results by identity and get no accuracy,
     * altitude or time.
     */
    public Location getLocation() {
        if (!hasLocation) {
            return null;
        }
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }
}
