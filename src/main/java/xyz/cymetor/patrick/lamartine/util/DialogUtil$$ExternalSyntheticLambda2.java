package xyz.cymetor.patrick.lamartine.util;

import android.content.DialogInterface;
import android.os.Build;
import android.os.VibrationEffect;

/**
 * Gives haptic feedback when the dialog is cancelled.
 */
public final /* synthetic */ class DialogUtil$$ExternalSyntheticLambda2 implements DialogInterface.OnCancelListener {
    public final DialogUtil dialogUtil;

    public DialogUtil$$ExternalSyntheticLambda2(DialogUtil dialogUtil) {
        this.dialogUtil = dialogUtil;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        HapticUtil hapticUtil = this.dialogUtil.activity.hapticUtil;
        // predefined effect where available, a fixed duration otherwise
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The int effect selects the predefined-effect overload. The long literal below gives
            // a 13 ms vibration.
            hapticUtil.vibrate(VibrationEffect.EFFECT_TICK);
        } else {
            hapticUtil.vibrate(13L);
        }
    }
}
