/*
 * A single broadcast receiver whose kind, fixed at construction, decides how owner is cast and
 * which broadcasts it acts on. Kind 0 drives an FPSThrottler from power-save changes, kind 1
 * forwards to the owner's onChange, and any other kind maps screen and unlock broadcasts to
 * presence strings on a LamartineWallpaperService. The owner must be of the type its kind expects,
 * or the cast throws ClassCastException.
 */
package xyz.cymetor.patrick.lamartine.power;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import androidx.appcompat.view.menu.BaseMenuWrapper;

import xyz.cymetor.patrick.lamartine.service.LamartineWallpaperService;

public final class StateReceiver extends BroadcastReceiver {

    public final int kind;
    public final Object owner;

    public StateReceiver(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 0:
                FPSThrottler throttler = (FPSThrottler) owner;
                // The throttler's filter also delivers user-present and screen-off, and this
                // branch ignores both.
                if (intent.getAction().equals(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED)) {
                    boolean isPowerSaveMode = throttler.powerManager.isPowerSaveMode();
                    // Comparing with the stored flag means repeated broadcasts with no real change
                    // neither stop nor restart the thread.
                    if (throttler.isPowerSaveMode.get() != isPowerSaveMode) {
                        throttler.isPowerSaveMode.set(isPowerSaveMode);
                        if (isPowerSaveMode) throttler.pauseLoop();
                        else throttler.resumeLoop();
                    }
                }
                break;
            case 1:
                ((BaseMenuWrapper) owner).onChange();
                break;
            default:
                LamartineWallpaperService service = (LamartineWallpaperService) owner;
                // Only these three actions change presence; any other action is ignored.
                switch (intent.getAction()) {
                    case Intent.ACTION_SCREEN_ON:
                        // Screen-on alone does not mean unlocked, so the keyguard decides: a
                        // locked keyguard gives "locked", otherwise "unlocked".
                        boolean isLocked = ((KeyguardManager) service.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
                        service.setUserPresence(isLocked ? "locked" : "unlocked");
                        break;
                    case Intent.ACTION_USER_PRESENT:
                        service.setUserPresence("unlocked");
                        break;
                    case Intent.ACTION_SCREEN_OFF:
                        service.setUserPresence("off");
                        break;
                }
                break;
        }
    }
}
