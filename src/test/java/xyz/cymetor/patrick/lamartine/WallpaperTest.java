/*
 * Robolectric tests of the wallpaper service through WallpaperHost. They cover scene creation and
 * loading on the first redraw, camera zooms driven by screen and presence broadcasts, and
 * power-save restarts of the frame throttler. They also cover reloading settings and night mode on
 * the next show, teardown on the last hide and on destroy, preview colors, and the rules for zoom
 * and dimming. Most tests start from running(), and the @After disposes any scene a test left
 * behind.
 */
package xyz.cymetor.patrick.lamartine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xyz.cymetor.patrick.lamartine.WallpaperHost.broadcast;
import static xyz.cymetor.patrick.lamartine.WallpaperHost.prefs;
import static xyz.cymetor.patrick.lamartine.WallpaperHost.setKeyguardLocked;

import android.content.Intent;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.backends.android.AndroidGraphicsLiveWallpaper$1;
import com.badlogic.gdx.backends.android.AndroidMusic;
import com.badlogic.gdx.backends.android.DefaultAndroidAudio;
import com.badlogic.gdx.math.Vector3;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import xyz.cymetor.patrick.lamartine.power.FPSThrottler;
import xyz.cymetor.patrick.lamartine.power.StateReceiver;
import xyz.cymetor.patrick.lamartine.service.CameraConfig;
import xyz.cymetor.patrick.lamartine.service.LamartineWallpaperService;
import xyz.cymetor.patrick.lamartine.service.base.ThreeDWallpaperApp;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * The camera position expected once a locked zoom has finished.
     */
    static final Vector3 LOCKED = new Vector3(3.41f, 0.6f, 0f);
    /**
     * The camera position at first show and after a reset while paused.
     */
    static final Vector3 RESET_LOCKED = new Vector3(2f, 0.5f, -0.5f);

    WallpaperHost host;

    /** A shown wallpaper with short zooms, the keyguard locked. */
    WallpaperService.Engine running() {
        // Short zooms: frames(50) lands partway through one, and a further frames(100) reaches its
        // end.
        prefs().edit().putInt("unlock_duration", 100).commit();
        setKeyguardLocked(true);
        host = new WallpaperHost();
        WallpaperService.Engine engine = host.attach();
        host.show(engine);
        return engine;
    }

    @After
    public void stopThrottler() {
        // The null checks cover tests that never built a host or left no scene.
        if (host != null && host.service.engine != null) host.service.engine.dispose();
    }

    /**
     * Counts StateReceivers of one kind. The tests expect kind 2 from the first surface until
     * destroy, and kind 0 only while the scene is shown.
     */
    static long receivers(int kind) {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.broadcastReceiver instanceof StateReceiver
                        && ((StateReceiver) wrapper.broadcastReceiver).kind == kind).count();
    }

    static void assertAt(Vector3 expected, Vector3 actual) {
        // Compares within libGDX's small default tolerance; the message prints both vectors.
        assertTrue(expected + " != " + actual, expected.epsilonEquals(actual));
    }

    @Test
    public void firstSurfaceCreatesTheSceneAndItsFirstRedrawWaitsUntilLoaded() {
        host = new WallpaperHost();
        WallpaperService.Engine engine = host.attach();
        ThreeDWallpaperApp scene = host.service.engine;
        assertNotNull(scene);
        // Attaching creates the scene but doesn't load it; the redraw in show does.
        assertFalse(scene.isLoaded);
        assertEquals(1, receivers(2));
        // The non-preview engine is also kept in a static field of the service.
        assertSame(engine, LamartineWallpaperService.nonPreviewEngineInstance);
        host.show(engine);
        assertTrue(scene.isLoaded);
        assertNotNull(scene.fpsThrottler);
        // A second attach reuses the scene and only raises the engine count to 2.
        host.attach();
        assertSame(scene, host.service.engine);
        assertEquals(2, host.service.engines);
    }

    @Test
    public void presenceBroadcastsZoomTheCameraAndOffResetsOnlyWhilePaused() {
        WallpaperService.Engine engine = running();
        ThreeDWallpaperApp scene = host.service.engine;
        // The reset pose is where the camera starts before any broadcast.
        assertAt(RESET_LOCKED, scene.cameraTransform.position);
        broadcast(Intent.ACTION_SCREEN_ON);
        // Screen on with the keyguard locked sets the presence to locked and starts the zoom.
        assertEquals("locked", host.service.presence);
        host.frames(50);
        // 4 frames, 64 ms, into a 100 ms zoom, so the camera is at neither end.
        assertFalse(RESET_LOCKED.epsilonEquals(scene.cameraTransform.position));
        assertFalse(LOCKED.epsilonEquals(scene.cameraTransform.position));
        host.frames(100);
        // A further 7 frames make 176 ms in all, past the end.
        assertAt(LOCKED, scene.cameraTransform.position);
        setKeyguardLocked(false);
        broadcast(Intent.ACTION_USER_PRESENT);
        // 10 frames, 160 ms, are enough to finish the unlocked zoom.
        host.frames(150);
        assertAt(CameraConfig.getUnlockedCamera(false).position, scene.cameraTransform.position);
        assertAt(CameraConfig.getUnlockedCamera(false).rotation, scene.cameraTransform.rotation);

        broadcast(Intent.ACTION_SCREEN_OFF);
        // Screen off while shown leaves the camera in place; the reset happens only while paused.
        assertAt(CameraConfig.getUnlockedCamera(false).position, scene.cameraTransform.position);
        broadcast(Intent.ACTION_SCREEN_ON);
        engine.onVisibilityChanged(false);
        setKeyguardLocked(true);
        broadcast(Intent.ACTION_SCREEN_OFF);
        // Hidden and then turned off, the scene is paused, so the camera jumps to the reset pose
        // at once.
        assertAt(RESET_LOCKED, scene.cameraTransform.position);
        // No tween is left running after the reset.
        assertEquals(0, scene.tweenManager.size());
    }

    @Test
    public void powerSaveModeStopsAndRestartsTheThrottlerOnlyOnAChange() {
        WallpaperService.Engine engine = running();
        FPSThrottler throttler = host.service.engine.fpsThrottler;
        PowerManager power = RuntimeEnvironment.getApplication().getSystemService(PowerManager.class);
        shadowOf(power).setIsPowerSaveMode(true);
        broadcast(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
        // Entering power save stops the throttler's render loop and clears the field.
        assertNull(throttler.renderLoop);
        shadowOf(power).setIsPowerSaveMode(false);
        broadcast(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
        Thread loop = throttler.renderLoop;
        // Leaving power save starts a new loop thread.
        assertTrue(loop.isAlive());
        broadcast(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
        // A repeated broadcast without a change in mode keeps the same thread.
        assertSame(loop, throttler.renderLoop);

        engine.onVisibilityChanged(false);
        // Hiding unregisters the kind-0 receiver.
        assertEquals(0, receivers(0));
        engine.onVisibilityChanged(true);
        throttler.resume();
        // Once shown again and with the throttler resumed, one kind-0 receiver is back.
        assertEquals(1, receivers(0));
    }

    @Test
    public void shownAgainReloadsChangedSettings() {
        WallpaperService.Engine engine = running();
        ThreeDWallpaperApp scene = host.service.engine;
        engine.onVisibilityChanged(false);
        // Written as the options screen writes it: the value plus settings_applied false.
        prefs().edit().putBoolean("exploration_mode", true).putBoolean("settings_applied", false).commit();
        engine.onVisibilityChanged(true);
        assertTrue(scene.explorationMode);
        // Loading sets the flag back to true, so the next show skips the reload.
        assertTrue(prefs().getBoolean("settings_applied", false));
        // Exploration mode moves the camera to its own unlocked pose and swipe rotation.
        assertEquals(CameraConfig.getUnlockedCamera(true).position, scene.cameraTransform.position);
        assertEquals(CameraConfig.getSwipeTransform(true).rotation, scene.swipeTransform.rotation);
        assertFalse(scene.isPaused);
    }

    @Test
    @Config(qualifiers = "night")
    public void nightModeFollowsTheSystemOrForcesItsChoice() {
        WallpaperService.Engine engine = running();
        ThreeDWallpaperApp scene = host.service.engine;
        // night_mode is unset, which means follow the system, and the system is night under this
        // config.
        assertTrue(scene.darkMode);
        assertTrue(scene.darkModeChanged);
        showAgain(engine, 0);
        // 0 forces light mode, a change from the system's dark mode.
        assertFalse(scene.darkMode);
        assertTrue(scene.darkModeChanged);
        showAgain(engine, 1);
        // 1 forces dark mode, a change from the forced light.
        assertTrue(scene.darkMode);
        assertTrue(scene.darkModeChanged);
        showAgain(engine, 1);
        // 1 again is no change, so the flag stays as it was cleared.
        assertFalse(scene.darkModeChanged);
    }

    void showAgain(WallpaperService.Engine engine, int nightMode) {
        prefs().edit().putInt("night_mode", nightMode).commit();
        // Cleared by hand so that each show reports only its own change.
        host.service.engine.darkModeChanged = false;
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
    }

    @Test
    public void lastHideTearsDownAudioSensorsAndViewAndRepairsTheCount() throws Exception {
        WallpaperService.Engine engine = running();
        DefaultAndroidAudio audio = host.service.app.audio;
        // Robolectric's MediaPlayer needs media info for a source before prepare: a duration of
        // 60000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("song"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("song");
        player.prepare();
        player.start();
        AndroidMusic music = new AndroidMusic(player);
        // Added to the audio backend's list so that the pause reaches it.
        audio.musics.add(music);
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        // One sensor listener is registered while the scene is shown.
        assertEquals(1, shadowOf(sensors).getListeners().size());
        // Set to 2 although only one engine is shown; a single hide is expected to leave exactly
        // 0.
        host.service.visibleEngines = 2;

        engine.onVisibilityChanged(false);
        assertEquals(0, host.service.visibleEngines);
        assertFalse(player.isPlaying());
        // The song is paused and remembered as having been playing.
        assertTrue(music.wasPlaying);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        assertTrue(host.service.view.paused);
        assertTrue(host.service.engine.isPaused);
        // Sensors are unregistered, the view and scene are paused, and the render loop is stopped.
        assertNull(host.service.engine.fpsThrottler.renderLoop);
    }

    @Test
    public void destroyDisposesTheSceneAndFreesTheBackend() {
        WallpaperService.Engine engine = running();
        ThreeDWallpaperApp scene = host.service.engine;
        AndroidGraphicsLiveWallpaper$1 view = host.service.view;
        MediaPlayer player = new MediaPlayer();
        host.service.app.audio.musics.add(new AndroidMusic(player));
        engine.onVisibilityChanged(false);
        host.detach(engine);
        // Detaching the engine drops the scene's throttler.
        assertNull(scene.fpsThrottler);

        host.controller.destroy();
        host.service.onDestroy();
        assertEquals(0, receivers(2));
        assertTrue(view.detached);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // After destroy the kind-2 receiver is gone, the view is detached, the player is released
        // to END, and the app field is cleared.
        assertNull(host.service.app);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void colorsComeFromThePreview() {
        WallpaperService.Engine engine = running();
        // The primary color expected from the preview image.
        assertEquals(Color.rgb(0x1A, 0x23, 0x40), engine.onComputeColors().getPrimaryColor().toArgb());
    }

    @Test
    public void rulesOfZoomAndPresence() {
        running();
        ThreeDWallpaperApp scene = host.service.engine;
        setKeyguardLocked(false);
        broadcast(Intent.ACTION_SCREEN_ON);
        // Screen on with the keyguard unlocked sets the presence to unlocked.
        assertEquals("unlocked", host.service.presence);
        // a zoomIn toward the target it already heads for starts nothing new
        assertEquals(2, scene.tweenManager.size());
        scene.zoomIn();
        broadcast(Intent.ACTION_SCREEN_ON);
        assertEquals(2, scene.tweenManager.size());
        // a first presence of "unlocked" heads for the unlocked pose
        host.frames(150);
        // 10 frames, 160 ms, finish the 100 ms zoom.
        assertAt(CameraConfig.getUnlockedCamera(false).position, scene.cameraTransform.position);
        // dimming is raised only on a change
        scene.dimmingChanged = false;
        scene.loadSettings();
        // Reloading unchanged values leaves the flag down.
        assertFalse(scene.dimmingChanged);
        prefs().edit().putFloat("dim_dark", 0.5f).commit();
        scene.loadSettings();
        // 0.5 differs from the 0.3 the options screen uses as the default, so the flag is raised.
        assertTrue(scene.dimmingChanged);
    }
}
