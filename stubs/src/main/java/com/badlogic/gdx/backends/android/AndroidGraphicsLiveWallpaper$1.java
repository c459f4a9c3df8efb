/*
 * Stand-in for the GL surface view of libGDX's live wallpaper graphics (gdx-backend-android). With
 * no GL thread here, an event runs at once on the calling thread.
 */
package com.badlogic.gdx.backends.android;

public class AndroidGraphicsLiveWallpaper$1 {

    public final AndroidGraphicsLiveWallpaper graphics;
    public boolean paused, detached;

    public AndroidGraphicsLiveWallpaper$1(AndroidGraphicsLiveWallpaper graphics) {
        this.graphics = graphics;
    }

    public void queueEvent(Runnable event) {
        // Runs the event at once here, whereas GLSurfaceView queues it for its render thread.
        if (!detached) event.run();
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
        if (graphics.created && !detached) graphics.app.listener.resume();
    }

    public void onDetachedFromWindow() {
        detached = true;
    }
}
