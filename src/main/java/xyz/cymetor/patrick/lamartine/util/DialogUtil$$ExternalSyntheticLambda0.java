package xyz.cymetor.patrick.lamartine.util;

import android.content.DialogInterface;
import android.os.Build;

import xyz.cymetor.patrick.lamartine.activity.MainActivity;
import xyz.cymetor.patrick.lamartine.fragment.OptionsFragment$$ExternalSyntheticLambda6;

/**
 * Runs the stored action, then gives haptic feedback through the MainActivity held in objects.
 */
public final /* synthetic */ class DialogUtil$$ExternalSyntheticLambda0 implements DialogInterface.OnClickListener {
    public final /* synthetic */ DialogUtil f$0;
    public final /* synthetic */ OptionsFragment$$ExternalSyntheticLambda6 f$1;

    public /* synthetic */ DialogUtil$$ExternalSyntheticLambda0(DialogUtil tween2, OptionsFragment$$ExternalSyntheticLambda6 optionsFragment$$ExternalSyntheticLambda6) {
        this.f$0 = tween2;
        this.f$1 = optionsFragment$$ExternalSyntheticLambda6;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DialogUtil tween2 = this.f$0;
        this.f$1.run();
        // objects must be a MainActivity, or this cast throws ClassCastException.
        HapticUtil hapticUtil = ((MainActivity) tween2.objects).hapticUtil;
        // predefined effect where available, a fixed duration otherwise
        if (Build.VERSION.SDK_INT >= 29) {
            // The int literal selects the predefined-effect overload. The long literal selects a
            // 50 ms duration.
            hapticUtil.vibrate(5);
        } else {
            hapticUtil.vibrate(50L);
        }
    }
}
