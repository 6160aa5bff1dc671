package com.solvivan.rocketclean.pro;

/**
 * Builds a content for a registry that picks creators by configured priority alone; the name is
 * the key of that priority.
 */
public interface RecommendContentCreator {
    String getName();

    boolean isDismissable();
}
