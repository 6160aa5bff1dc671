/*
 * Declares a recommend-content creator that builds MainPageFromDone content.
 */
package com.solvivan.rocketclean.pro;

public interface MainPageFromDoneContentCreator extends RecommendContentCreator {
    MainPageFromDoneContent createContent();
}
