/*
 * Stand-in for the search SDK's search source type (the SDK is not served by any registry).
 */
package com.solvator.services.api.types;

public enum SearchSource {
    GALLERY, ALBUM, CAMERA
}
