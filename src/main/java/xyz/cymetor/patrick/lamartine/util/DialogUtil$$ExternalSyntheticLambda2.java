package xyz.cymetor.patrick.lamartine.util;

import android.content.DialogInterface;
import android.os.Build;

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
        if (Build.VERSION.SDK_INT >= 29) {
            // The int literal selects the predefined-effect overload. The long literal below gives
            // a 13 ms vibration.
            hapticUtil.vibrate(2);
        } else {
            hapticUtil.vibrate(13L);
        }
    }
}
