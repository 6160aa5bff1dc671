package com.solvivan.rocketclean.pro;

/**
 * What an observer gets with an event: its values (empty when the sender gave none).
 */
public final class EventData {
    public final EventBundle bundle;

    EventData(EventBundle bundle) {
        this.bundle = bundle == null ? new EventBundle() : bundle;
    }
}
