package com.solvator.garden.model;

import java.io.Serializable;

/**
 * A photo the user liked; what UserFavoriteService keeps.
 */
public class LikeThatModel implements Serializable {

    private static final long serialVersionUID = 1L;

    protected String id;

    public String getId() {
        return id;
    }
}
