package com.solvator.garden.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A search answer as the search service's JSON gives it.
 */
public class ResultModel {

    private String searchId;
    private boolean wtf;
    private List<PhotoModel> photos;

    public static class PlantGroup {
        public List<PhotoModel> photos = new ArrayList<PhotoModel>();
    }

    public String getSearchId() {
        return searchId;
    }

    public boolean getWtf() {
        return wtf;
    }

    public List<PhotoModel> getPhotos() {
        return photos != null ? photos : new ArrayList<PhotoModel>();
    }

    /**
     * One group per plant name, in the order each name first appears among the photos.
     */
    public List<PlantGroup> groupByPlants() {
        Map<String, PlantGroup> groups = new LinkedHashMap<String, PlantGroup>();
        for (PhotoModel photo : getPhotos()) {
            PlantGroup group = groups.get(photo.getPlantNames());
            if (group == null) {
                group = new PlantGroup();
                groups.put(photo.getPlantNames(), group);
            }
            group.photos.add(photo);
        }
        return new ArrayList<PlantGroup>(groups.values());
    }
}
