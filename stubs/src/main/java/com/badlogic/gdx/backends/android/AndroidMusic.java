/*
 * Stand-in for libGDX's Android music (gdx-backend-android): a MediaPlayer and whether it was
 * playing when the wallpaper paused.
 */
package com.badlogic.gdx.backends.android;

import android.media.MediaPlayer;

public class AndroidMusic {

    public MediaPlayer player;
    public boolean wasPlaying;

    public AndroidMusic(MediaPlayer player) {
        this.player = player;
    }
}
