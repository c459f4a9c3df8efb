/*
 * A dialog click listener that ignores both of its arguments, so any button of any dialog it is
 * attached to gives the same haptic click.
 */
package xyz.cymetor.patrick.lamartine.util;

import android.content.DialogInterface;

/**
 * Delegates to the dialog's MainActivity's performHapticClick.
 */
public final /* synthetic */ class DialogUtil$$ExternalSyntheticLambda1 implements DialogInterface.OnClickListener {
    /**
     * The activity is read from this at click time, not captured at construction.
     */
    public final DialogUtil dialogUtil;

    public DialogUtil$$ExternalSyntheticLambda1(DialogUtil dialogUtil) {
        this.dialogUtil = dialogUtil;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.dialogUtil.activity.performHapticClick();
    }
}
