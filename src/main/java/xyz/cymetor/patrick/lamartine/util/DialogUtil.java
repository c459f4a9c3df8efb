/*
 * Builds and shows the confirmation for resetting the options on the given MainActivity. The OK,
 * Cancel and cancel listeners all receive this DialogUtil, and OK also receives the action to run.
 * OptionsTest expects a click for Cancel, a tick for dismissing, and a heavy click plus the reset
 * for OK.
 */
package xyz.cymetor.patrick.lamartine.util;

import android.app.AlertDialog;

import xyz.cymetor.patrick.lamartine.R;
import xyz.cymetor.patrick.lamartine.activity.MainActivity;
import xyz.cymetor.patrick.lamartine.fragment.OptionsFragment$$ExternalSyntheticLambda6;

/**
 * Confirms an action; activity is the MainActivity whose haptics the dialog's listeners use.
 */
public final class DialogUtil {

    public final MainActivity activity;

    public DialogUtil(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the dialog at once and returns it. The title and message are always the reset strings,
     * so this fits only that one action type.
     */
    public AlertDialog confirm(OptionsFragment$$ExternalSyntheticLambda6 action) {
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.reset)
                .setMessage(R.string.reset_message)
                .setPositiveButton(android.R.string.ok, new DialogUtil$$ExternalSyntheticLambda0(this, action))
                .setNegativeButton(android.R.string.cancel, new DialogUtil$$ExternalSyntheticLambda1(this))
                .setOnCancelListener(new DialogUtil$$ExternalSyntheticLambda2(this))
                .show();
    }
}
