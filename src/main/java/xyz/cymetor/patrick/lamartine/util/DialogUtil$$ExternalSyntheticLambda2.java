package xyz.cymetor.patrick.lamartine.util;

import android.content.DialogInterface;
import android.os.Build;

import xyz.cymetor.patrick.lamartine.activity.MainActivity;

/**
 * Gives haptic feedback when the dialog is cancelled.
 */
public final /* synthetic */ class DialogUtil$$ExternalSyntheticLambda2 implements DialogInterface.OnCancelListener {
    public final /* synthetic */ DialogUtil f$0;

    public /* synthetic */ DialogUtil$$ExternalSyntheticLambda2(DialogUtil tween2) {
        this.f$0 = tween2;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        HapticUtil hapticUtil = ((MainActivity) this.f$0.objects).hapticUtil;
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
