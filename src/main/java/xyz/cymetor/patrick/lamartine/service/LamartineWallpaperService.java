/*
 * Android wallpaper service that hosts a libGDX live wallpaper. onCreateEngine hands out engines,
 * and onCreateApplication builds the AndroidLiveWallpaper and its ThreeDWallpaperApp listener and
 * registers a receiver for screen and unlock broadcasts. That receiver feeds setUserPresence,
 * which drops repeats and queues the change onto the GL thread. onDestroy unregisters, disposes
 * the listener and tears down the backend's view and audio. linkedEngine is read and written only
 * while holding sync.
 */
package xyz.cymetor.patrick.lamartine.service;

import android.content.Intent;
import android.content.IntentFilter;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.badlogic.gdx.backends.android.AndroidGraphicsLiveWallpaper;
import com.badlogic.gdx.backends.android.AndroidGraphicsLiveWallpaper$1;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaper;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService$AndroidWallpaperEngine;
import com.badlogic.gdx.backends.android.DefaultAndroidAudio;

import xyz.cymetor.patrick.lamartine.power.StateReceiver;
import xyz.cymetor.patrick.lamartine.service.base.ThreeDWallpaperApp;
import xyz.cymetor.patrick.lamartine.service.base.UserAwareWallpaperService$RedrawCallback;
import xyz.cymetor.patrick.lamartine.service.base.UserAwareWallpaperService$CustomWallpaperEngine;

public class LamartineWallpaperService extends WallpaperService {

    /**
     * Set in onCreate only after super.onCreate has run, and cleared in onDestroy before
     * super.onDestroy.
     */
    public static LamartineWallpaperService serviceInstance;
    public static UserAwareWallpaperService$CustomWallpaperEngine nonPreviewEngineInstance;

    @Nullable
    public ThreeDWallpaperApp engine;

    public volatile AndroidLiveWallpaper app = null;
    public AndroidGraphicsLiveWallpaper$1 view = null;
    public int engines = 0;
    public int visibleEngines = 0;
    public volatile AndroidLiveWallpaperService$AndroidWallpaperEngine linkedEngine = null;

    public volatile boolean isPreviewNotified = false;
    public volatile boolean notifiedPreviewState = false;

    /**
     * The array is used only as the monitor object guarding linkedEngine.
     */
    public volatile int[] sync = new int[0];

    /**
     * Last presence passed to setUserPresence; it stays null until the first call, which is what
     * lets firstChange be true.
     */
    public String presence;

    public int viewWidth, viewHeight, viewFormat;

    @NonNull
    public final StateReceiver presenceReceiver = new StateReceiver(2, this);
    /**
     * Lets onDestroy unregister only when onCreateApplication has registered, since unregistering
     * an unregistered receiver throws.
     */
    public boolean receiverRegistered;
    public final UserAwareWallpaperService$RedrawCallback redrawCallback = new UserAwareWallpaperService$RedrawCallback(this);

    @Override
    public final void finalize() throws Throwable {
        Log.i("WallpaperService", "service finalized");
        super.finalize();
    }

    /**
     * Returns null while no engine is linked.
     */
    public final SurfaceHolder getSurfaceHolder() {
        synchronized(sync) {
            return linkedEngine != null ? linkedEngine.getSurfaceHolder() : null;
        }
    }

    public final void onCreate() {
        onCreateLiveWallpaper();
        serviceInstance = this;
    }

    public final WallpaperService.Engine onCreateEngine() {
        return new UserAwareWallpaperService$CustomWallpaperEngine(this);
    }

    /**
     * The receiver goes first so no presence event queues GL work after the listener has been
     * disposed.
     */
    public final void onDestroy() {
        if (receiverRegistered) {
            unregisterReceiver(presenceReceiver);
            receiverRegistered = false;
        }
        if (engine != null) engine.dispose();
        serviceInstance = null;
        onDestroyLiveWallpaper();
    }

    public final void onCreateLiveWallpaper(){
        Log.i("WallpaperService", "service created");
        super.onCreate();
    }

    public final void onDestroyLiveWallpaper(){
        Log.i("WallpaperService", "service destroyed");
        super.onDestroy();
        // With no app there is nothing to release, and clearing app and view here makes a second
        // call do nothing.
        if (app != null) {
            AndroidGraphicsLiveWallpaper graphics = app.graphics;
            if (graphics != null) {
                AndroidGraphicsLiveWallpaper$1 view = graphics.view;
                if (view != null) {
                    try {
                        view.onDetachedFromWindow();
                    } catch (Throwable e) {
                        Log.e("WallpaperService", "failed to destroy GLSurfaceView's thread! GLSurfaceView.onDetachedFromWindow impl changed since API lvl 16!");
                        e.printStackTrace();
                    }
                }
            }
            DefaultAndroidAudio audio = app.audio;
            if (audio != null) audio.dispose();
            app = null;
            view = null;
        }
    }

    /**
     * Called by the backend's engine when its surface is created while no app exists.
     */
    public final void onCreateApplication() {
        // ThreeDWallpaperApp receives this app and later reaches the service through app.service,
        // in resetScene and in FPSThrottler.
        app = new AndroidLiveWallpaper(this);
        engine = new ThreeDWallpaperApp(new CameraConfig(this), app, this);
        app.initialize(engine);
        view = app.graphics.view;
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // From here on, screen-on, user-present and screen-off broadcasts reach setUserPresence
        // through a kind 2 StateReceiver.
        registerReceiver(presenceReceiver, filter);
        receiverRegistered = true;
    }

    /**
     * Passing null unlinks the engine, so getSurfaceHolder then returns null.
     */
    public final void setLinkedEngine(@Nullable AndroidLiveWallpaperService$AndroidWallpaperEngine engine) {
        synchronized(sync) {
            linkedEngine = engine;
        }
    }

    /**
     * Needs a non-null presence, and app with its graphics view must already exist, so this can
     * only run after onCreateApplication.
     */
    public final void setUserPresence(String presence) {
        // Repeated presence values are dropped before any GL work is queued. The presence is
        // recorded here, so the next value is compared with this one even before the GL thread runs.
        if (presence.equals(this.presence)) return;
        // With presence null, an incoming "locked" gives true; if "off" arrives first it gives
        // false, and a later "locked" also gives false because presence is no longer null.
        boolean firstChange = this.presence == null && !presence.equals("off");
        this.presence = presence;
        this.app.graphics.view.queueEvent(() -> {
            // The first presence other than "off" sets the engine's own userPresence, which
            // zoomIn reads, and calls zoomIn directly.
            if (firstChange) {
                engine.userPresence = presence;
                engine.zoomIn();
            }
            else engine.setUserPresence(presence);
        });
    }
}
