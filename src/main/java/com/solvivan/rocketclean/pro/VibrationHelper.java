package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.media.AudioManager;

/**
 * Feedback when a shake is caught.
 */
public final class VibrationHelper {

    /**
     * Plays the system click sound (the caller vibrates on its own).
     */
    public static void playFeedback(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
        }
    }
}
