/*
 * Stand-in for the search SDK's A/B test service: every user is in bucket "inappPurchaseV2".
 */
package com.solvator.services.api;

public class AbTestService {

    public static class Tier {
        public String getBucket() {
            return "inappPurchaseV2";
        }
    }

    public static class UserData {
        public Tier getTier1() {
            return new Tier();
        }
    }

    public UserData getUserData() {
        return new UserData();
    }
}
