package com.solvivan.rocketclean.pro;

/**
 * What a placement hears from the content it shows: a click on the content, and the end of the
 * content. A click ends the content unless the placement says otherwise.
 */
public abstract class ContentCallback {

    public void onContentClicked(String contentName) {
        onFinished(contentName);
    }

    public abstract void onFinished(String placementName);
}
