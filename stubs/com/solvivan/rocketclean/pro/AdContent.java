// Stand-in for the AppLovin SDK (its classes sit in this package in the app): no real ads, no network.
package com.solvivan.rocketclean.pro;

/** Stand-in: a loaded AppLovin ad of one zone. */
public class AdContent {
    private final String zoneId;

    AdContent(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneId() {
        return zoneId;
    }
}
