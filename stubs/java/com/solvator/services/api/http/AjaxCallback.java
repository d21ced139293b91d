/*
 * Stand-in for the search SDK's HTTP callback (the SDK is not served by any registry): the
 * search service answers through it.
 */
package com.solvator.services.api.http;

public abstract class AjaxCallback {

    public abstract void success(String result);

    public abstract void error(String error, int httpStatus);

    public void timeout(int retry) {
    }

    public void retry(int retry) {
    }
}
