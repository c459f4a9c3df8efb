/*
 * A live wallpaper engine that ties the libGDX wallpaper engine to a LamartineWallpaperService,
 * reading and changing the service's engine counters, app and engine fields. onCreate adds the
 * service's redraw callback to the surface and stores a non-preview engine in a static field,
 * which onDestroy clears. onPause lowers the visible-engine count and, once no engine is visible,
 * pauses music, sounds, sensors and the GL view. onVisibilityChanged, on becoming visible, reloads
 * flagged settings once and recomputes dark mode from preferences and the system night mode.
 */
package xyz.cymetor.patrick.lamartine.service.base;

import android.app.WallpaperColors;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaper;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService$AndroidWallpaperEngine;
import com.badlogic.gdx.backends.android.AndroidMusic;
import com.badlogic.gdx.backends.android.DefaultAndroidAudio;
import com.badlogic.gdx.backends.android.DefaultAndroidInput;

import xyz.cymetor.patrick.lamartine.R;
import xyz.cymetor.patrick.lamartine.power.FPSThrottler;
import xyz.cymetor.patrick.lamartine.service.LamartineWallpaperService;
import xyz.cymetor.patrick.lamartine.service.CameraConfig;

public final class UserAwareWallpaperService$CustomWallpaperEngine
    extends AndroidLiveWallpaperService$AndroidWallpaperEngine {

  public final LamartineWallpaperService service;

  public UserAwareWallpaperService$CustomWallpaperEngine(LamartineWallpaperService service) {
    super(service);
    this.service = service;
  }

  @Override
  public WallpaperColors onComputeColors() {
    // WallpaperColors.fromBitmap needs API 27, so colors come from the bundled preview image there
    // and from the superclass on older releases.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
      Bitmap bitmap = BitmapFactory.decodeResource(
          service.getResources(), R.raw.preview
      );
      return WallpaperColors.fromBitmap(bitmap);
    }
    return super.onComputeColors();
  }

  @Override
  public void onCreate(SurfaceHolder surfaceHolder) {
    super.onCreate(surfaceHolder);

    // The redraw callback holds surfaceRedrawNeeded until the app reports it is loaded.
    surfaceHolder.addCallback(service.redrawCallback);

    if (!isPreview()) {
      // populate the static metadata field with the current engine when non-preview
      LamartineWallpaperService.nonPreviewEngineInstance = this;
    }
  }

  @Override
  public void onDestroy() {
    // The shared app is disposed only when the service counts zero engines and an app exists.
    if (service.engines == 0 && service.engine != null) {
      service.engine.dispose();
    }

    if (!isPreview()) {
      LamartineWallpaperService.nonPreviewEngineInstance = null;
    }

    // The superclass runs last, after this engine's own cleanup.
    super.onDestroy();
  }

  @Override
  public void onPause() {
    this.service.visibleEngines -= 1;
    Log.i("WallpaperService", "engine paused");

    // wallpaper lifecycle error check
    if (service.visibleEngines >= service.engines) {
      Log.e(
          "WallpaperService",
          "wallpaper lifecycle error, counted too many visible engines! repairing.."
      );
      service.visibleEngines = Math.max(service.engines - 1, 0);
    }

    // Audio, sensor and view teardown happens only when a linked engine exists and no engine is
    // still visible.
    if (service.linkedEngine != null && service.visibleEngines == 0) {
      AndroidLiveWallpaper app = service.app;

      // pause music and sounds, remember which music was playing
      DefaultAndroidAudio audio = app.audio;
      // Iteration holds the list's lock so the music list can't change mid-loop.
      synchronized (audio.musics) {
        for (AndroidMusic music : audio.musics) {
          MediaPlayer player = music.player;
          boolean playing;
          // isPlaying can throw IllegalStateException on a player in the wrong state; that case
          // counts as not playing.
          if (player != null) {
            try {
              playing = player.isPlaying();
            } catch (IllegalStateException e) {
              e.printStackTrace();
              playing = false;
            }
          } else {
            playing = false;
          }
          if (playing) {
            if (music.player != null) {
              try {
                if (music.player.isPlaying()) {
                  music.player.pause();
                }
              } catch (IllegalStateException e) {
                e.printStackTrace();
              }
            }
            // wasPlaying records which tracks were paused here so they can be told apart later.
            music.wasPlaying = true;
          } else {
            music.wasPlaying = false;
          }
        }
      }
      // autoPause pauses every active stream in the sound pool.
      audio.soundPool.autoPause();

      // unregister the sensor listeners
      DefaultAndroidInput input = app.input;
      SensorManager manager = input.manager;
      // Each listener is unregistered and then nulled, and the manager is nulled last, so a second
      // pause finds nothing left to tear down.
      if (manager != null) {
        if (input.accelerometerListener != null) {
          manager.unregisterListener(input.accelerometerListener);
          input.accelerometerListener = null;
        }
        if (input.gyroscopeListener != null) {
          manager.unregisterListener(input.gyroscopeListener);
          input.gyroscopeListener = null;
        }
        if (input.compassListener != null) {
          manager.unregisterListener(input.compassListener);
          input.compassListener = null;
        }
        input.manager = null;
      }

      Gdx.app.log("AndroidInput", "sensor listener tear down");

      // Either the graphics or its view may be absent, so both are checked before pausing.
      if (app.graphics != null && app.graphics.view != null) {
        app.graphics.view.onPause();
      }
    }
    // Unlike the block above, this runs on every pause, whatever the visible count.
    if (service.engine != null) {
      service.engine.isPaused = true;
      FPSThrottler throttler = service.engine.fpsThrottler;
      if (throttler != null) {
        throttler.pause();
      }
    }
  }

  @Override
  public void onVisibilityChanged(boolean visible) {
    super.onVisibilityChanged(visible);

    // Nothing below can run before the service has its app.
    if (service.engine == null) {
      return;
    }

    if (visible) {
      ThreeDWallpaperApp engine = service.engine;

      // The flag defaults to true, so a reload happens only after something stored false; writing
      // true first makes the reload run once.
      if (!engine.sharedPrefs.getBoolean("settings_applied", true)) {
        engine.sharedPrefs.edit()
            .putBoolean("settings_applied", true).apply();
        engine.loadSettings();
        engine.swipeTransform.set(CameraConfig.getSwipeTransform(engine.explorationMode));
        engine.cameraTransform.position = CameraConfig.getUnlockedCamera(engine.explorationMode).position;
        engine.cameraTransform.rotation = CameraConfig.getUnlockedCamera(engine.explorationMode).rotation;
      }

      boolean previousDarkMode = engine.darkMode;
      // 1 forces dark mode, -1 (also the default when the key is missing) follows the system, and
      // any other value such as 0 forces light mode.
      int nightModeValue = engine.sharedPrefs.getInt("night_mode", -1);

      if (nightModeValue == 1) { // night mode on
        engine.darkMode = true;
      } else {
        boolean nightModeEnabled = (engine.context.getResources().getConfiguration().uiMode
            & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        engine.darkMode = nightModeValue == -1 && nightModeEnabled;
      }

      // darkModeChanged is only ever set to true here, never cleared.
      if (engine.darkMode != previousDarkMode) {
        engine.darkModeChanged = true;
      }
    }
  }
}
