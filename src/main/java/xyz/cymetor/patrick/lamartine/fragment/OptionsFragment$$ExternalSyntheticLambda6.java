package xyz.cymetor.patrick.lamartine.fragment;

/**
 * The confirmed reset of the options.
 */
public final /* synthetic */ class OptionsFragment$$ExternalSyntheticLambda6 implements Runnable {
    public final /* synthetic */ OptionsFragment f$0;

    public /* synthetic */ OptionsFragment$$ExternalSyntheticLambda6(OptionsFragment optionsFragment) {
        this.f$0 = optionsFragment;
    }

    @Override
    public final void run() {
        this.f$0.resetOptions();
    }
}
