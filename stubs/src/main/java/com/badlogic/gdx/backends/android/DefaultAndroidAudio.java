/*
 * Stand-in for libGDX's Android audio (gdx-backend-android): the music list and sound pool that
 * the wallpaper engine pauses and the service frees.
 */
package com.badlogic.gdx.backends.android;

import android.media.SoundPool;

import java.util.ArrayList;
import java.util.List;

public class DefaultAndroidAudio {

    public final List<AndroidMusic> musics = new ArrayList<>();
    /**
     * Fixed at 16 streams; libGDX takes this from the application configuration.
     */
    public final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(16).build();

    public void dispose() {
        synchronized (musics) {
            for (AndroidMusic music : musics) {
                if (music.player != null) music.player.release();
            }
            musics.clear();
        }
        soundPool.release();
    }
}
