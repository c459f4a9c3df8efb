/*
 * Wraps an OptionsFragment as a Runnable for DialogUtil.confirm; run resets that fragment's
 * options, and OptionsTest shows this happens only on the dialog's OK button.
 */
package xyz.cymetor.patrick.lamartine.fragment;

/**
 * The confirmed reset of the options.
 */
public final /* synthetic */ class OptionsFragment$$ExternalSyntheticLambda6 implements Runnable {
    public final OptionsFragment optionsFragment;

    public OptionsFragment$$ExternalSyntheticLambda6(OptionsFragment optionsFragment) {
        this.optionsFragment = optionsFragment;
    }

    @Override
    public final void run() {
        this.optionsFragment.resetOptions();
    }
}
