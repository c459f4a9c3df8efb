package xyz.cymetor.patrick.lamartine.util;

import android.content.res.loader.ResourcesLoader;
import android.content.res.loader.ResourcesProvider;
import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.view.Window;
import android.view.WindowInsetsController;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * Each method calls APIs from API 30 onward, so callers must check the SDK level before using
 * them.
 */
public abstract /* synthetic */ class UiUtil$ApiCompat {
    public static /* synthetic */ ResourcesLoader newResourcesLoader() {
        return new ResourcesLoader();
    }

    public static /* synthetic */ ResourcesProvider loadFromTable(ParcelFileDescriptor parcelFileDescriptor) throws IOException {
        // Loads only the resource table, with no assets provider.
        return ResourcesProvider.loadFromTable(parcelFileDescriptor, null);
    }

    public static /* synthetic */ void setLightNavigationBars(WindowInsetsController windowInsetsController, int appearance) {
        // The mask limits the change to the light navigation bar flag: passing the flag sets it and
        // 0 clears it.
        windowInsetsController.setSystemBarsAppearance(appearance, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    public static /* synthetic */ FileDescriptor createMemoryFile() throws ErrnoException {
        // Creates an anonymous in-memory file; the name is only a label and flags are 0.
        return Os.memfd_create("temp.arsc", 0);
    }

    public static /* synthetic */ void noOp() {
    }

    public static /* synthetic */ void disableDecorFitsSystemWindows(Window window) {
        window.setDecorFitsSystemWindows(false);
    }

    public static /* synthetic */ void clearLightNavigationBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    public static /* synthetic */ void setLightStatusBars(WindowInsetsController windowInsetsController, int appearance) {
        // The mask limits the change to the light status bar flag.
        windowInsetsController.setSystemBarsAppearance(appearance, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }
}
