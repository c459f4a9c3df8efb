package xyz.cymetor.patrick.lamartine.service.base;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.core.math.MathUtils;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaper;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.environment.PointLight;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

import xyz.cymetor.patrick.lamartine.power.FPSThrottler;
import xyz.cymetor.patrick.lamartine.service.CameraConfig;

/**
 * libGDX application listener that moves the wallpaper's 3D camera between poses with tweens.
 * create loads preferences, resets the scene and starts an FPSThrottler. render advances the
 * tweens, which are the only thing that moves cameraTransform during a zoom. Presence strings
 * arrive from the service on the GL thread; setUserPresence and zoomIn turn them into position and
 * rotation tweens toward the locked or unlocked pose, and dispose releases assets, the throttler
 * and any pending tweens.
 */
public final class ThreeDWallpaperApp implements ApplicationListener {

    public final AndroidLiveWallpaper app;
    public final SharedPreferences sharedPrefs;
    public final Context context;
    /**
     * The live camera pose; tweens and resetScene change it in place, so the field itself never
     * changes and stays a stable tween target.
     */
    public final Transform cameraTransform;
    public final Transform swipeTransform;
    public final Transform landscapeTransform;
    public final Vector3 tmpSwipeVector = new Vector3();
    public final Vector3 tmpTranslationVector = new Vector3();
    /**
     * isPaused is cleared by resume, and setUserPresence resets the scene on "off" only while it
     * is true.
     */
    public boolean isLoaded, loading, isPaused;
    public FPSThrottler fpsThrottler;
    /**
     * unlockDuration is in milliseconds, and zoomIn converts it to seconds.
     */
    public int minPages, unlockDuration, camSpeedSwipe;
    /**
     * loadSettings raises dimmingChanged when a dim value differs from the previous one, and it is
     * not lowered in this class.
     */
    public boolean explorationMode, idleAnim, darkMode, darkModeChanged, dimmingChanged;
    public float lastOffset, easedOffset, dimLight, dimDark;
    public PerspectiveCamera cam;
    public Environment environment;
    public ModelBatch modelBatch;
    public AssetManager assetManager;
    public ModelInstance instance;
    public PointLight pointLight1, pointLight2, pointLight3, pointLight4, pointLight5;
    public Vector3 light1Position, light2Position, light3Position, light4Position, light5Position;
    public final Matrix4 idleTransform;
    /**
     * Starts as "off"; zoomIn reads it to pick its target pose.
     */
    public String userPresence = "off";
    public final TweenManager tweenManager;
    /**
     * Target of the latest zoom; resetScene sets it to null so the next zoomIn is never skipped as
     * a repeat.
     */
    public Transform currentZoomTarget;
    public final CameraConfig config;

    public ThreeDWallpaperApp(CameraConfig serviceConfig, AndroidLiveWallpaper app,
                              Context context) {
        this.app = app;
        this.config = serviceConfig;
        // The field keeps the caller's context; only the local parameter is switched to the
        // storage context below.
        this.context = context;
        cameraTransform = new Transform();
        swipeTransform = new Transform();
        landscapeTransform = new Transform();
        tweenManager = new TweenManager();
        idleTransform = new Matrix4();
        // On API 24 and later the preferences file is moved into device-protected storage, which
        // can be read before the user first unlocks. A failed move is only logged, and the storage
        // context is used either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Context storageContext = context.createDeviceProtectedStorageContext();
            if (!storageContext.moveSharedPreferencesFrom(context,
                    context.getPackageName() + "_preferences"))
                Log.w("PrefsUtil", "Failed to migrate shared preferences to storage context");
            context = storageContext;
        }
        sharedPrefs = context.getSharedPreferences(
                context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    @Override
    public void create() {
        // Settings load before resetScene because the swipe pose depends on explorationMode;
        // isLoaded is set only after the throttler exists.
        loadSettings();
        resetScene();
        fpsThrottler = new FPSThrottler(app);
        isLoaded = true;
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void render() {
        // Advancing by the frame delta is what moves cameraTransform toward the target set by
        // zoomIn.
        tweenManager.update(app.graphics.getDeltaTime());
    }

    @Override
    public void pause() {
    }

    /**
     * The throttler is created anew after dispose has dropped it.
     */
    @Override
    public void resume() {
        // resume clears isPaused, so a later "off" presence no longer resets the scene.
        isPaused = false;
        if (fpsThrottler == null) fpsThrottler = new FPSThrottler(app);
        else fpsThrottler.resume();
    }

    public void dispose() {
        if (assetManager != null) {
            assetManager.dispose();
            assetManager = null;
        }
        if (modelBatch != null) {
            modelBatch.dispose();
            modelBatch = null;
        }
        // Pausing first unregisters the throttler's receiver and interrupts its thread before the
        // reference is dropped.
        if (fpsThrottler != null) {
            fpsThrottler.pause();
            fpsThrottler = null;
        }
        // killAll also drops the rotation tween's callback, so no zoom completion runs after
        // dispose.
        if (tweenManager != null) tweenManager.killAll();
    }

    /**
     * Missing keys fall back to defaults. On the first call both dim values start at 0, so a
     * default of 0.9 differs from 0 and sets dimmingChanged.
     */
    public void loadSettings() {
        idleAnim = sharedPrefs.getBoolean("idle_animation", true);
        explorationMode = sharedPrefs.getBoolean("exploration_mode", false);
        minPages = sharedPrefs.getInt("min_pages", 3);
        camSpeedSwipe = sharedPrefs.getInt("cam_speed_swipe", 4);
        unlockDuration = sharedPrefs.getInt("unlock_duration", 4000);
        float lightPrev = dimLight;
        float darkPrev = dimDark;
        dimLight = sharedPrefs.getFloat("dim_light", 0.9f);
        dimDark = sharedPrefs.getFloat("dim_dark", 0.3f);
        if (dimLight != lightPrev || dimDark != darkPrev) dimmingChanged = true;
    }

    /**
     * A locked keyguard gives the distant pose at (2.0, 0.5, 0.5); otherwise the camera starts at
     * (3.41, 0, 0.6), which is also the pose zoomIn uses as its locked target.
     */
    public void resetScene() {
        boolean isLocked = true;
        // Without an app, the locked pose is used.
        if (app instanceof AndroidLiveWallpaper) {
            isLocked = ((KeyguardManager) app.service
                    .getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
        }
        cameraTransform.set(isLocked ? new Transform(MathUtils.getPosition(2.0f, 0.5f, 0.5f),
                MathUtils.getCameraRotation(87.6f, 0, 106))
                : new Transform(MathUtils.getPosition(3.41f, 0.f, 0.6f),
                MathUtils.getCameraRotation(91.2f, -0.01f, 112)));
        swipeTransform.set(CameraConfig.getSwipeTransform(explorationMode));
        landscapeTransform.set(new Transform(MathUtils.getPosition(-1, 0, 0),
                new Vector3(0,-0, -0f)));
        // Before the model is loaded, instance is null and only the camera poses are reset.
        if (instance != null) {
            instance.transform.idt();
            instance.transform.scale(120, 120, 120);
        }
        // Running zoom tweens are stopped so they cannot pull the freshly reset pose back toward
        // an old target.
        tweenManager.killAll();
        currentZoomTarget = null;
    }

    /**
     * Any string other than "off", "locked" or "unlocked" is stored but starts no zoom.
     */
    public void setUserPresence(String presence) {
        this.userPresence = presence;
        if (userPresence.equals("off")) {
            if (isPaused) resetScene();
        } else if (presence.equals("locked") || presence.equals("unlocked")) zoomIn();
    }

    public void zoomIn() {
        // Any presence other than "unlocked", including "off", selects the locked pose.
        boolean unlocked = userPresence.equals("unlocked");
        Transform finalCamera = unlocked ? CameraConfig.getUnlockedCamera(explorationMode)
                : new Transform(MathUtils.getPosition(3.41f, 0.f, 0.6f),
                MathUtils.getCameraRotation(91.2f, -0.01f, 112));
        // A second request for the same pose does not restart an ongoing zoom from the beginning.
        if (currentZoomTarget != null && currentZoomTarget.position.equals(finalCamera.position)
                && currentZoomTarget.rotation.equals(finalCamera.rotation)) return;
        currentZoomTarget = finalCamera;
        // Killing the old tweens lets the new pair start from wherever the camera is now, instead
        // of two tween sets fighting over cameraTransform.
        boolean isAnimating = tweenManager.containsTarget(cameraTransform);
        if (isAnimating) tweenManager.killTarget(cameraTransform);
        // With the default unlockDuration of 4000, duration is 4.0 seconds for both tweens.
        float duration = unlockDuration / 1000f;
        TweenEquation equation = Quad.OUT;
        // Tween type 1 is the position triple and type 2 the rotation triple, matching Transform's
        // accessor; only the rotation tween carries the callback.
        Tween.to(cameraTransform, 1, duration)
                .target(finalCamera.position.x, finalCamera.position.y, finalCamera.position.z)
                .ease(equation)
                .start(tweenManager);
        Tween.to(cameraTransform, 2, duration)
                .target(finalCamera.rotation.x, finalCamera.rotation.y, finalCamera.rotation.z)
                .ease(equation)
                .setCallback(new ZoomCallback(this))
                .start(tweenManager);
    }
}
