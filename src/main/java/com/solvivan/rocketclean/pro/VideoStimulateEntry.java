/*
 * Offers the reward-video prompt as done-page return content: it matches whenever canShowPrompt
 * allows, ignoring the name passed in, and shows a new prompt on the given activity.
 */
package com.solvivan.rocketclean.pro;

public final class VideoStimulateEntry implements DoneBackMainContent {
    @Override
    public final String getName() {
        return "VideoStimulate";
    }

    @Override
    public final boolean matches(String contentName) {
        return VideoStimulateDialog.canShowPrompt();
    }

    @Override
    public final void display(BaseActivity activity) {
        new VideoStimulateDialog(activity).show();
    }
}
