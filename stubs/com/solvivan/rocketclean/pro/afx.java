// Stand-in for the AppLovin SDK (its classes sit in this package in the app, under obfuscated names): no real ads, no network.
package com.solvivan.rocketclean.pro;

/** Stand-in: an AppLovin native ad (title, text, call to action) of one zone. */
public class afx {
    private final String zoneId;
    private final int index;

    afx(String zoneId, int index) {
        this.zoneId = zoneId;
        this.index = index;
    }

    public String getTitle() {
        return "Ad " + zoneId + " #" + (index + 1);
    }

    public String getDescriptionText() {
        return "Sponsored";
    }

    public String getCtaText() {
        return "Install";
    }
}
