/*
 * Carries one search result photo: the inherited id, the plant names, a page link and an image
 * link. It crosses Activity and Intent boundaries as a Parcelable by writing these four strings
 * and reading them back in the same order.
 */
package com.solvator.garden.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One result photo of a search, as the search service's JSON gives it.
 */
public class PhotoModel extends LikeThatModel implements Parcelable {

    private static final long serialVersionUID = 1L;

    private String plantNames;
    private String pageUrl;
    private String imageUrl;

    public String getPlantNames() {
        return plantNames;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id, plantNames, pageUrl, imageUrl must match the read order in
        // createFromParcel exactly, because a Parcel holds values by position and not by name.
        dest.writeString(id);
        dest.writeString(plantNames);
        dest.writeString(pageUrl);
        dest.writeString(imageUrl);
    }

    public static final Parcelable.Creator<PhotoModel> CREATOR = new Parcelable.Creator<PhotoModel>() {
        @Override
        public PhotoModel createFromParcel(Parcel in) {
            // The inherited protected id is set directly, since LikeThatModel offers no setter.
            PhotoModel photo = new PhotoModel();
            photo.id = in.readString();
            photo.plantNames = in.readString();
            photo.pageUrl = in.readString();
            photo.imageUrl = in.readString();
            return photo;
        }

        @Override
        public PhotoModel[] newArray(int size) {
            return new PhotoModel[size];
        }
    };
}
