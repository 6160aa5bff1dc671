package com.solvivan.rocketclean.pro;

/**
 * Fetches the done page's ads ahead for the next done page.
 */
public final class DonePagePreloader {
    public static final class InstanceHolder {
        private static final DonePagePreloader instance = new DonePagePreloader();

        public static DonePagePreloader getInstance() {
            return instance;
        }
    }

    private DonePagePreloader() {
    }

    public void preload() {
        DonePageHelper.showDonePage();
    }
}
