/*
 * Keeps a MediaPlayer alive only while both a URL and the view's surface texture exist.
 * setVideoUrl opens the player at once if the texture is ready; otherwise
 * onSurfaceTextureAvailable does, and losing the texture releases it. start and pause record the
 * wish in playWhenReady, which onPrepared honours, so both may be called before preparation
 * finishes.
 */
package com.bridazo.test.module.recommendgame.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * Plays one video on a TextureView through a MediaPlayer, prepared once the surface is there.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    private MediaPlayer mediaPlayer;
    private String videoUrl;
    private boolean looping;
    private boolean playWhenReady;
    /**
     * True only between onPrepared and the next release, so start and pause never touch an
     * unprepared or released player.
     */
    private boolean prepared;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setVideoUrl(String url) {
        videoUrl = url;
        if (isAvailable()) {
            open(getSurfaceTexture());
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void start() {
        playWhenReady = true;
        if (prepared) {
            // Not prepared yet: only the flag is set, and onPrepared starts playback.
            mediaPlayer.start();
        }
    }

    public void pause() {
        playWhenReady = false;
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    private void open(SurfaceTexture texture) {
        // Any earlier player is released first, so a new URL replaces the old video and a null URL
        // just stops playback.
        release();
        if (videoUrl == null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(videoUrl));
        } catch (Exception e) {
            // A data source that cannot be set leaves no player; nothing plays until another URL
            // or texture arrives.
            release();
            return;
        }
        mediaPlayer.setSurface(new Surface(texture));
        // The looping field is applied here because setLooping may have run before this player
        // existed.
        mediaPlayer.setLooping(looping);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (playWhenReady) {
                    mp.start();
                }
            }
        });
        mediaPlayer.prepareAsync();
    }

    private void release() {
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        open(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        release();
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
