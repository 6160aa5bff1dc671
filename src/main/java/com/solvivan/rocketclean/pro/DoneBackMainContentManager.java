/*
 * Keeps one process-wide ContentRuleHolder of done-back-main contents; its findMatch filters them
 * by priorities loaded from the Priority key path and matches them against a placement.
 */
package com.solvivan.rocketclean.pro;

public final class DoneBackMainContentManager {
    public ContentRuleHolder<DoneBackMainContent> contents
            = new ContentRuleHolder<>(new String[]{"Application", "ContentRecommendRule", "PlacementsB", "DoneBackMain", "Priority"},
            new String[]{"Application", "ContentRecommendRule", "PlacementsB", "DoneBackMain", "UnConditional"});

    public static final class InstanceHolder {
        private static final DoneBackMainContentManager instance = new DoneBackMainContentManager();

        public static DoneBackMainContentManager getInstance() {
            return instance;
        }
    }

    private DoneBackMainContentManager() {
    }

    /**
     * Stores the content under its getName() value. A second content with the same name replaces
     * the first in the HashMap, and findMatch skips any name missing from the priority map.
     */
    public final void register(final DoneBackMainContent content) {
        if (contents.contents != null) {
            String name = content.getName();
            new StringBuilder("DoneBackMainContentHolder: registerContentCreator(), class = ")
                    .append(content.getClass().getSimpleName()).append(", content ").append(name);
            contents.contents.put(name, content);
        }
    }
}
