package xyz.cymetor.patrick.lamartine.util;

import android.content.DialogInterface;
import android.os.Build;
import android.os.VibrationEffect;

import xyz.cymetor.patrick.lamartine.fragment.OptionsFragment$$ExternalSyntheticLambda6;

/**
 * Runs the stored action, then gives haptic feedback through the dialog's MainActivity.
 */
public final /* synthetic */ class DialogUtil$$ExternalSyntheticLambda0 implements DialogInterface.OnClickListener {
    public final DialogUtil dialogUtil;
    public final OptionsFragment$$ExternalSyntheticLambda6 action;

    public DialogUtil$$ExternalSyntheticLambda0(DialogUtil dialogUtil, OptionsFragment$$ExternalSyntheticLambda6 action) {
        this.dialogUtil = dialogUtil;
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.action.run();
        HapticUtil hapticUtil = this.dialogUtil.activity.hapticUtil;
        // predefined effect where available, a fixed duration otherwise
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The int effect selects the predefined-effect overload. The long literal selects a
            // 50 ms duration.
            hapticUtil.vibrate(VibrationEffect.EFFECT_HEAVY_CLICK);
        } else {
            hapticUtil.vibrate(50L);
        }
    }
}
