package xyz.cymetor.patrick.lamartine.util;

import android.content.DialogInterface;

import xyz.cymetor.patrick.lamartine.activity.MainActivity;

/**
 * Delegates to performHapticClick; objects must be a MainActivity or the cast throws.
 */
public final /* synthetic */ class DialogUtil$$ExternalSyntheticLambda1 implements DialogInterface.OnClickListener {
    public final /* synthetic */ DialogUtil f$0;

    public /* synthetic */ DialogUtil$$ExternalSyntheticLambda1(DialogUtil tween2) {
        this.f$0 = tween2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ((MainActivity) this.f$0.objects).performHapticClick();
    }
}
