/*
 * A walkthrough that logs rather than checks. It runs a locked phone's wallpaper through show,
 * screen on, unlock and hide, and prints the camera pose after each step, with Robolectric's log
 * sent to standard out. It then destroys the service and prints the options screen as a tree of
 * texts, switch states and slider positions. It asserts nothing, so it fails only when a step
 * throws.
 */
package xyz.cymetor.patrick.lamartine;

import android.content.Intent;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import xyz.cymetor.patrick.lamartine.activity.MainActivity;
import xyz.cymetor.patrick.lamartine.service.base.Transform;

/**
 * The start: plays the Android system running the wallpaper with the phone locked, unlocked and
 * hidden, then opens the options screen. Run with mvn -B test -Dtest=WallpaperStart.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStart {

    WallpaperHost host;

    @Test
    public void start() {
        // The log output of the code under test appears next to the step lines.
        ShadowLog.stream = System.out;
        // Locked before the host is built, so the service starts with the keyguard already locked.
        WallpaperHost.setKeyguardLocked(true);
        host = new WallpaperHost();
        WallpaperService.Engine engine = host.attach();
        host.show(engine);
        step("shown, first frame drawn");
        WallpaperHost.broadcast(Intent.ACTION_SCREEN_ON);
        // 4500 ms is 282 frames, longer than the default unlock_duration of 4000 used by the
        // options screen, so the zoom can finish.
        host.frames(4500);
        step("screen on while locked");
        WallpaperHost.setKeyguardLocked(false);
        // An unlock here is the keyguard flag cleared plus USER_PRESENT.
        WallpaperHost.broadcast(Intent.ACTION_USER_PRESENT);
        host.frames(4500);
        step("unlocked");
        // Hiding leaves the engine attached; detaching it and destroying the service follow.
        engine.onVisibilityChanged(false);
        step("hidden");
        host.detach(engine);
        host.controller.destroy();
        System.out.println("== destroyed; app: " + host.service.app);

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        System.out.println("== options screen");
        // android.R.id.content is the container that setContentView filled.
        print(activity.findViewById(android.R.id.content));
    }

    /**
     * Reads service.engine, so it can only run while that scene exists, which is before destroy.
     */
    void step(String name) {
        Transform camera = host.service.engine.cameraTransform;
        System.out.println("== " + name + ": camera at " + camera.position
                + ", rotation " + camera.rotation);
    }

    /**
     * Walks depth first. A TextView, including a switch or radio button, prints its text and, if
     * Checkable, its on/off state. A SeekBar prints its progress, groups recurse, and other views
     * print nothing.
     */
    static void print(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  " + text.getText() + (text instanceof android.widget.Checkable
                    ? (((android.widget.Checkable) text).isChecked() ? " [on]" : " [off]") : ""));
        } else if (view instanceof android.widget.SeekBar) {
            System.out.println("  slider at " + ((android.widget.SeekBar) view).getProgress());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
