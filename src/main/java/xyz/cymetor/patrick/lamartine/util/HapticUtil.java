/*
 * Holds an object and a flag that serve two uses. The MainActivity constructor fetches the system
 * vibrator, through VibratorManager from API 31, and enables it only when the device has vibrator
 * hardware; the two vibrate overloads then play a one-shot duration or a predefined effect. The
 * other constructors store a given object and flag as they are, and isRtl reads them as a
 * first-strong text direction check that falls back to the flag.
 */
package xyz.cymetor.patrick.lamartine.util;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;

import androidx.core.text.TextDirectionHeuristicsCompat$FirstStrong;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import xyz.cymetor.patrick.lamartine.activity.MainActivity;

public final class HapticUtil {

  public final Object vibrator;
  public boolean enabled;

  public HapticUtil(MainActivity activity) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      vibrator = ((VibratorManager) activity.getSystemService(Context.VIBRATOR_MANAGER_SERVICE)).getDefaultVibrator();
    } else {
      vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE);
    }
    enabled = ((Vibrator) vibrator).hasVibrator();
  }

  public boolean defaultIsRtl() {
    return enabled;
  }

  public boolean isRtl(CharSequence sequence, int count) {
    // Throws when the text is null or count is negative or exceeds its length.
    if (sequence == null || count < 0 || sequence.length() - count < 0) {
      throw new IllegalArgumentException();
    }
    // With no object stored, the answer is just the flag.
    if (vibrator == null) {
      return defaultIsRtl();
    }
    // the first strong directional character decides: 0 = rtl, 1 = ltr, 2 = unknown
    int state = 2;
    // Stops at the first character that leaves state 2. Left-to-right directionalities give 1,
    // right-to-left ones give 0, and the rest keep 2.
    for (int index = 0; index < count && state == 2; index++) {
      byte directionality = Character.getDirectionality(sequence.charAt(index));
      // Left-to-right embeddings and overrides break out of the switch and reach state 1 below.
      if (directionality != Character.DIRECTIONALITY_LEFT_TO_RIGHT) {
        if (directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT
            || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
          state = 0;
          continue;
        }
        switch (directionality) {
          case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
          case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
            break;
          case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
          case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
            state = 0;
            continue;
          default:
            state = 2;
            continue;
        }
      }
      state = 1;
    }
    // Example: "abc" starts with a left-to-right letter, giving 1 and false; a leading Hebrew
    // letter gives 0 and true; text of only digits stays 2 and returns the flag.
    return state == 0 || state != 1 && defaultIsRtl();
  }

  public void vibrate(long duration) {
    if (!enabled) {
      return;
    }
    Vibrator vibrator = (Vibrator) this.vibrator;
    // From API 26 the duration goes through a one-shot effect at the default amplitude.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE));
    } else {
      vibrator.vibrate(duration);
    }
  }

  public void vibrate(int effect) {
    // Below API 29 this does nothing.
    if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      ((Vibrator) vibrator).vibrate(VibrationEffect.createPredefined(effect));
    }
  }

  /**
   * Stores the arguments as they are; no vibrator is looked up.
   */
  public HapticUtil(TextDirectionHeuristicsCompat$FirstStrong algorithm, boolean defaultIsRtl) {
    this.vibrator = algorithm;
    this.enabled = defaultIsRtl;
  }

  public HapticUtil(BottomSheetBehavior behavior, boolean enabled) {
    this.vibrator = behavior;
    this.enabled = enabled;
  }
}
