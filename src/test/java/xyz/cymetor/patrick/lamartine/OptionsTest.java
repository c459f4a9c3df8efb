/*
 * Robolectric tests of the options side. They check that a change made on the screen reaches a
 * running wallpaper when it is next shown, and that reset asks first and vibrates on each answer.
 * They also cover HapticUtil's vibrator and text-direction checks and UiUtil$ApiCompat's system
 * bar flags. Settings are shared with the wallpaper through WallpaperHost.prefs, and effect()
 * reads the last predefined vibration back from ShadowVibrator.
 */
package xyz.cymetor.patrick.lamartine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xyz.cymetor.patrick.lamartine.WallpaperHost.prefs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.vibrator.PrebakedSegment;
import android.service.wallpaper.WallpaperService;
import android.view.Window;
import android.view.WindowInsetsController;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.text.TextDirectionHeuristicsCompat$FirstStrong;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import xyz.cymetor.patrick.lamartine.activity.MainActivity;
import xyz.cymetor.patrick.lamartine.util.HapticUtil;
import xyz.cymetor.patrick.lamartine.util.UiUtil$ApiCompat;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    /** The predefined effect last vibrated; on API 35 the shadow keeps it as a segment. */
    static int effect() {
        // The shadow keeps this list in a non-public static field, so it is read reflectively; a
        // first segment that isn't prebaked would make the cast below throw.
        List<Object> segments = ReflectionHelpers.getStaticField(ShadowVibrator.class, "vibrationEffectSegments");
        return ((PrebakedSegment) segments.get(0)).getEffectId();
    }

    @Test
    public void changedOptionReachesTheWallpaperWhenNextShown() {
        // Committed before the wallpaper is created, so its first show loads 0.5 and the options
        // label must show 50%.
        prefs().edit().putFloat("dim_dark", 0.5f).commit();
        WallpaperHost host = new WallpaperHost();
        WallpaperService.Engine engine = host.attach();
        host.show(engine);
        // Hidden first, because the wallpaper reloads settings only when it is shown again.
        engine.onVisibilityChanged(false);

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Dimming in dark mode: 50%",
                ((TextView) activity.findViewById(R.id.dim_dark_label)).getText().toString());
        Switch exploration = activity.findViewById(R.id.exploration_mode);
        assertFalse(exploration.isChecked());
        // performClick toggles the switch, and its listener saves at once.
        exploration.performClick();
        assertTrue(prefs().getBoolean("exploration_mode", false));
        // save has also marked settings_applied false, which is what the next show checks.
        assertFalse(prefs().getBoolean("settings_applied", true));

        engine.onVisibilityChanged(true);
        // The show must have reloaded and picked up the new exploration mode.
        assertTrue(host.service.engine.explorationMode);
        // Disposed by hand, since this class has no @After that would do it.
        host.service.engine.dispose();
    }

    @Test
    public void resetAsksFirstAndEachAnswerVibrates() {
        // Non-default values, so the final reset can be seen to restore idle_animation to true and
        // remove night_mode.
        prefs().edit().putBoolean("idle_animation", false).putInt("night_mode", 1).commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.reset).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Button clicks are delivered through a handler, so the looper must run before the
        // vibration can be read.
        ShadowLooper.idleMainLooper();
        assertEquals(VibrationEffect.EFFECT_CLICK, effect());
        // Cancel must leave the stored options untouched.
        assertEquals(1, prefs().getInt("night_mode", -1));

        activity.findViewById(R.id.reset).performClick();
        // cancel() goes to the cancel listener, as a back key or outside touch would, and not to a
        // button.
        ShadowAlertDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(VibrationEffect.EFFECT_TICK, effect());

        activity.findViewById(R.id.reset).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(VibrationEffect.EFFECT_HEAVY_CLICK, effect());
        // OK ran the reset, so the whole file was cleared and then settings_applied was written
        // false.
        assertFalse(prefs().contains("night_mode"));
        assertFalse(prefs().getBoolean("settings_applied", true));
        assertTrue(((Switch) activity.findViewById(R.id.idle_animation)).isChecked());
        // night_system is the button tagged -1, which bind checks when night_mode is absent.
        assertTrue(((android.widget.RadioButton) activity.findViewById(R.id.night_system)).isChecked());
    }

    @Test
    public void hapticsVibrateOnlyWithAVibrator() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Vibrator vibrator = (Vibrator) activity.hapticUtil.vibrator;
        activity.hapticUtil.vibrate(40L);
        // getMilliseconds gives the length of the last timed vibration.
        assertEquals(40, shadowOf(vibrator).getMilliseconds());
        activity.hapticUtil.vibrate(VibrationEffect.EFFECT_POP);
        assertEquals(VibrationEffect.EFFECT_POP, effect());

        shadowOf(vibrator).setHasVibrator(false);
        // Created after the shadow reports no vibrator.
        HapticUtil without = new HapticUtil(activity);
        without.vibrate(90L);
        without.vibrate(VibrationEffect.EFFECT_CLICK);
        // Still POP, so neither call on the vibrator-less HapticUtil reached the vibrator.
        assertEquals(VibrationEffect.EFFECT_POP, effect());
    }

    @Test
    public void textDirectionComesFromTheFirstStrongCharacter() {
        HapticUtil firstStrong = new HapticUtil(new TextDirectionHeuristicsCompat$FirstStrong(), true);
        // The first 6 characters include letters, and the expected result is false.
        assertFalse(firstStrong.isRtl("12 abc", 6));
        assertTrue(firstStrong.isRtl("12 \u05e9\u05dc\u05d5\u05dd abc", 10));
        // Only "12" lies within the count of 2. Digits carry no strong direction, and the expected
        // true matches the true given to the constructor.
        assertTrue(firstStrong.isRtl("12 abc", 2));
        // Without a heuristic, the false given to the constructor is expected whatever the text.
        assertFalse(new HapticUtil((TextDirectionHeuristicsCompat$FirstStrong) null, false).isRtl("\u05e9", 1));
        // A count of 4 is longer than "abc", which is expected to throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> firstStrong.isRtl("abc", 4));
    }

    @Test
    public void windowHelpersSetAndClearTheBarFlags() {
        Window window = Robolectric.setupActivity(MainActivity.class).getWindow();
        WindowInsetsController controller = window.getInsetsController();
        UiUtil$ApiCompat.setLightStatusBars(controller, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
        UiUtil$ApiCompat.setLightNavigationBars(controller, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
        // 24 is 8 + 16, the light status bar and light navigation bar flags set together.
        assertEquals(24, controller.getSystemBarsAppearance());
        UiUtil$ApiCompat.clearLightNavigationBars(controller);
        // Passing 0 for the status bars clears that flag too, so no appearance flag remains.
        UiUtil$ApiCompat.setLightStatusBars(controller, 0);
        assertEquals(0, controller.getSystemBarsAppearance());
        UiUtil$ApiCompat.disableDecorFitsSystemWindows(window);
        // With decorFitsSystemWindows false, the window's content is laid out behind the system
        // bars.
        assertFalse(window.decorFitsSystemWindows());
    }
}
