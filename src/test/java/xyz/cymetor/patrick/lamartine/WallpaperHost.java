/*
 * Drives LamartineWallpaperService under Robolectric. It makes one service per host, attaches,
 * shows and detaches engines, delivers broadcasts and drains the main looper, and asks for frames
 * spaced 16 ms apart. prefs, setKeyguardLocked and broadcast are static because they act on the
 * shared application, not on one host.
 */
package xyz.cymetor.patrick.lamartine;

import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.android.internal.view.BaseSurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import xyz.cymetor.patrick.lamartine.service.LamartineWallpaperService;

/**
 * Plays the Android system for the wallpaper: the framework's calls in its order, broadcasts and
 * the display's frames.
 */
public final class WallpaperHost {

    /**
     * create() runs the service's onCreate before any engine exists.
     */
    public final ServiceController<LamartineWallpaperService> controller =
            Robolectric.buildService(LamartineWallpaperService.class).create();
    public final LamartineWallpaperService service = controller.get();

    /**
     * Calls onCreate and then onSurfaceCreated, the attach order the framework uses. Each call
     * makes a new engine, and WallpaperTest expects a second attach to count 2 engines on the same
     * scene.
     */
    public WallpaperService.Engine attach() {
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        return engine;
    }

    /** Shows the engine and lets the holder's redraw callbacks draw its first frame. */
    public void show(WallpaperService.Engine engine) {
        engine.onVisibilityChanged(true);
        // The engine's holder is a BaseSurfaceHolder, which exposes the callbacks registered on
        // it.
        BaseSurfaceHolder holder = (BaseSurfaceHolder) engine.getSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            // Only Callback2 has surfaceRedrawNeeded. Becoming visible draws nothing alone, so
            // this call is what produces the first frame.
            if (callback instanceof SurfaceHolder.Callback2) {
                ((SurfaceHolder.Callback2) callback).surfaceRedrawNeeded(holder);
            }
        }
        // getCallbacks caches the array it returns until ungetCallbacks; without this call, a
        // later getCallbacks would miss callbacks added since.
        holder.ungetCallbacks();
    }

    /**
     * The reverse of attach: the surface goes before the engine.
     */
    public void detach(WallpaperService.Engine engine) {
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        engine.onDestroy();
    }

    /** The wallpaper's settings, where ThreeDWallpaperApp reads them. */
    public static SharedPreferences prefs() {
        // The same file OptionsFragment opens: device-protected storage, named after the package;
        // mode 0 is MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().createDeviceProtectedStorageContext()
                .getSharedPreferences("xyz.cymetor.patrick.lamartine_preferences", 0);
    }

    /**
     * Only the shadow's flag changes and nothing is broadcast, so tests send SCREEN_ON or
     * USER_PRESENT themselves.
     */
    public static void setKeyguardLocked(boolean locked) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class))
                .setKeyguardLocked(locked);
    }

    public static void broadcast(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        // Robolectric queues delivery on the main looper, so idling makes sure every receiver has
        // run when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws frames 16 ms apart for the given time. */
    public void frames(long millis) {
        // A value of 50 gives 4 frames, at 0, 16, 32 and 48. Each frame first moves the looper
        // clock 16 ms, so frame times advance by 16 ms.
        for (long time = 0; time < millis; time += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // The main looper's tasks for those 16 ms have already run when the frame is
            // requested.
            service.app.graphics.requestRendering();
        }
    }
}
