/*
 * Offers the notification organizer card as non-dismissable content and builds a new
 * NotificationOrganizerCardView on each createContent call.
 */
package com.solvivan.rocketclean.pro;

public final class NotificationOrganizerEntry implements MainPageFromDoneContentCreator {
    @Override
    public final boolean isDismissable() {
        return false;
    }

    @Override
    public final String getName() {
        return "NotificationOrganizer_Main_Button";
    }

    @Override
    public final MainPageFromDoneContent createContent() {
        return new NotificationOrganizerCardView();
    }
}
