/*
 * Stand-in for androidx.transition's API 26 outline (androidx.transition is not served here): the
 * one-shot vibration of a duration at the default amplitude.
 */
package androidx.transition;

import android.os.VibrationEffect;

public final class Transition$Impl26$$ExternalSyntheticApiModelOutline1 {

    public static VibrationEffect m(long duration) {
        return VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE);
    }
}
