/*
 * Hosts the options screen and owns the HapticUtil that the options views and the reset dialog
 * vibrate through. onCreate builds it before inflating the layout. performHapticClick then picks
 * the strongest click the running API offers.
 */
package xyz.cymetor.patrick.lamartine.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;

import xyz.cymetor.patrick.lamartine.R;
import xyz.cymetor.patrick.lamartine.util.HapticUtil;

/**
 * The options screen: the launcher activity and the wallpaper's settings activity.
 */
public class MainActivity extends Activity {

    /**
     * Null until onCreate runs; tests reach its vibrator directly through this field.
     */
    public HapticUtil hapticUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before setContentView, so anything created while the layout inflates can already
        // vibrate.
        hapticUtil = new HapticUtil(this);
        setContentView(R.layout.activity_main);
    }

    public void performHapticClick() {
        // predefined effect where available, a fixed duration otherwise
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            hapticUtil.vibrate(VibrationEffect.EFFECT_CLICK);
        } else {
            // Below API 29 there is no predefined click, so a 20 ms vibration is used instead.
            hapticUtil.vibrate(20L);
        }
    }
}
