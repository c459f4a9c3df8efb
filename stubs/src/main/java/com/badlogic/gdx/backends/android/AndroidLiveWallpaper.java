/*
 * Stand-in for libGDX's Android live wallpaper application (gdx-backend-android). The served
 * backend keeps these fields private, types its service as its own AndroidLiveWallpaperService and
 * needs GL and native libraries that the host here lacks; this one holds the parts the program
 * reads and drives its listener without GL.
 */
package com.badlogic.gdx.backends.android;

import android.os.Build;
import android.os.Debug;
import android.util.Log;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Clipboard;

import xyz.cymetor.patrick.lamartine.service.LamartineWallpaperService;

public class AndroidLiveWallpaper implements Application {

    public final LamartineWallpaperService service;
    public AndroidGraphicsLiveWallpaper graphics;
    public DefaultAndroidAudio audio;
    public DefaultAndroidInput input;
    public ApplicationListener listener;
    public int logLevel = LOG_INFO;

    public AndroidLiveWallpaper(LamartineWallpaperService service) {
        this.service = service;
    }

    public void initialize(ApplicationListener listener) {
        this.listener = listener;
        graphics = new AndroidGraphicsLiveWallpaper(this);
        audio = new DefaultAndroidAudio();
        input = new DefaultAndroidInput(service);
        // Only Gdx.app is set here; libGDX's initialize also fills Gdx.graphics, Gdx.audio,
        // Gdx.input, Gdx.files and Gdx.net.
        Gdx.app = this;
    }

    public void onResume() {
        input.onResume();
        graphics.view.onResume();
    }

    @Override public ApplicationListener getApplicationListener() { return listener; }
    /**
     * These getters give null in this stub, while libGDX returns the application's own graphics,
     * audio, input, files and net.
     */
    @Override public Graphics getGraphics() { return null; }
    @Override public Audio getAudio() { return null; }
    @Override public Input getInput() { return null; }
    @Override public Files getFiles() { return null; }
    @Override public Net getNet() { return null; }

    @Override public void log(String tag, String message) { if (logLevel >= LOG_INFO) Log.i(tag, message); }
    @Override public void log(String tag, String message, Throwable e) { if (logLevel >= LOG_INFO) Log.i(tag, message, e); }
    @Override public void error(String tag, String message) { if (logLevel >= LOG_ERROR) Log.e(tag, message); }
    @Override public void error(String tag, String message, Throwable e) { if (logLevel >= LOG_ERROR) Log.e(tag, message, e); }
    @Override public void debug(String tag, String message) { if (logLevel >= LOG_DEBUG) Log.d(tag, message); }
    @Override public void debug(String tag, String message, Throwable e) { if (logLevel >= LOG_DEBUG) Log.d(tag, message, e); }
    @Override public void setLogLevel(int logLevel) { this.logLevel = logLevel; }
    @Override public int getLogLevel() { return logLevel; }
    @Override public void setApplicationLogger(ApplicationLogger logger) {}
    @Override public ApplicationLogger getApplicationLogger() { return null; }

    @Override public ApplicationType getType() { return ApplicationType.Android; }
    @Override public int getVersion() { return Build.VERSION.SDK_INT; }
    @Override public long getJavaHeap() { return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory(); }
    @Override public long getNativeHeap() { return Debug.getNativeHeapAllocatedSize(); }
    @Override public Preferences getPreferences(String name) { return null; }
    @Override public Clipboard getClipboard() { return null; }
    /**
     * The runnable goes through the view's event queue, whereas libGDX adds it to its own list and
     * requests rendering.
     */
    @Override public void postRunnable(Runnable runnable) { graphics.view.queueEvent(runnable); }
    @Override public void exit() {}
    /**
     * Lifecycle listeners are dropped here; libGDX keeps and notifies them.
     */
    @Override public void addLifecycleListener(LifecycleListener listener) {}
    @Override public void removeLifecycleListener(LifecycleListener listener) {}
}
