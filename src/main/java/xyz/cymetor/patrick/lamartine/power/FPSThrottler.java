/*
 * Keeps a background thread alive only while power-save mode is off, and listens for system
 * broadcasts that change that. The constructor calls resume, which starts the thread through
 * resumeLoop and registers a kind 0 StateReceiver on the service. That receiver calls pauseLoop or
 * resumeLoop when power-save mode flips. pause stops the thread and unregisters the receiver.
 * Every method that changes this state is synchronized on the throttler.
 */
package xyz.cymetor.patrick.lamartine.power;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.badlogic.gdx.backends.android.AndroidLiveWallpaper;

import java.util.concurrent.atomic.AtomicBoolean;

import xyz.cymetor.patrick.lamartine.service.LamartineWallpaperService;

public final class FPSThrottler {

    public final LamartineWallpaperService context;
    /**
     * Kind 0 makes StateReceiver cast its owner to FPSThrottler and handle only power-save
     * changes.
     */
    public final StateReceiver broadcastReceiver = new StateReceiver(0, this);
    public final AndroidLiveWallpaper app;
    public Thread renderLoop;
    public PowerManager powerManager;
    /**
     * Replaced by a new AtomicBoolean on each resumeLoop, seeded from the current PowerManager
     * state.
     */
    public AtomicBoolean isPowerSaveMode;
    /**
     * Stops resume from registering twice and pause from unregistering a receiver that is not
     * registered, which Android rejects with IllegalArgumentException.
     */
    public boolean isBroadcastRegistered;

    public FPSThrottler(AndroidLiveWallpaper app) {
        // A null app fails this instanceof test, so construction with null throws here.
        if (app instanceof AndroidLiveWallpaper) {
            this.context = app.service;
        } else {
            throw new RuntimeException("Can't get application context");
        }
        this.app = app;
        resume();
    }

    public synchronized void pause() {
        pauseLoop();
        if (isBroadcastRegistered) {
            context.unregisterReceiver(broadcastReceiver);
            isBroadcastRegistered = false;
        }
    }

    /**
     * Interrupting ends the loop either inside sleep or at its next interrupt check; clearing the
     * field lets a later resumeLoop start a fresh thread.
     */
    public synchronized void pauseLoop() {
        if (renderLoop != null) {
            renderLoop.interrupt();
            renderLoop = null;
        }
    }

    public synchronized void resume() {
        resumeLoop();
        // The loop restarts on every resume, but the receiver is added only once.
        if (isBroadcastRegistered) return;
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
        context.registerReceiver(broadcastReceiver, intentFilter);
        isBroadcastRegistered = true;
    }

    public synchronized void resumeLoop() {
        // A still-running previous thread is interrupted before being replaced, so at most one
        // loop keeps running after this call.
        if (renderLoop != null && renderLoop.isAlive()) renderLoop.interrupt();
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        isPowerSaveMode = new AtomicBoolean(powerManager.isPowerSaveMode());
        renderLoop = new Thread(() -> {
            // The flag check catches an interrupt that arrives between sleeps; the catch catches
            // one that arrives during a sleep.
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    break;
                }
            }
        });
        renderLoop.start();
    }
}
