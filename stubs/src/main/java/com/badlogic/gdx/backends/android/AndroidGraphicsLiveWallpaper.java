/*
 * Stand-in for libGDX's live wallpaper graphics (gdx-backend-android): no GL runs here, so a frame
 * is the listener's create() once, then render(), run on the thread that requests it.
 */
package com.badlogic.gdx.backends.android;

import android.os.SystemClock;

public class AndroidGraphicsLiveWallpaper {

    public final AndroidLiveWallpaper app;
    public final AndroidGraphicsLiveWallpaper$1 view = new AndroidGraphicsLiveWallpaper$1(this);
    public boolean created;
    public long lastFrameTime = SystemClock.elapsedRealtimeNanos();
    public float deltaTime;

    public AndroidGraphicsLiveWallpaper(AndroidLiveWallpaper app) {
        this.app = app;
    }

    public float getDeltaTime() {
        return deltaTime;
    }

    /**
     * Renders at once on the calling thread here; libGDX's version only asks the view for a frame.
     */
    public void requestRendering() {
        if (view.paused || view.detached) return;
        long time = SystemClock.elapsedRealtimeNanos();
        deltaTime = (time - lastFrameTime) / 1e9f;
        lastFrameTime = time;
        if (!created) {
            app.listener.create();
            created = true;
        }
        app.listener.render();
    }
}
