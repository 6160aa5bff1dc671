/*
 * Keeps one process-wide PriorityContentHolder of MainPageFromDone content creators, configured
 * with a single Priority key path under PlacementsA.
 */
package com.solvivan.rocketclean.pro;

/**
 * Holds the content creators of the MainPageFromDone placement, ordered by configured priority.
 */
public final class MainPageFromDoneContentManager {
    public PriorityContentHolder<MainPageFromDoneContentCreator> contents
            = new PriorityContentHolder<>(new String[]{"Application", "ContentRecommendRule", "PlacementsA", "MainPageFromDone", "Priority"});

    //========== Instance ==========
    public static final class Holder {
        /**
         * Built once per process, when Holder is first used through getInstance.
         */
        private static final MainPageFromDoneContentManager instance = new MainPageFromDoneContentManager();

        public static MainPageFromDoneContentManager getInstance() {
            return instance;
        }
    }

    private MainPageFromDoneContentManager() {
    }
}
