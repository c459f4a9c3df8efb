/*
 * The Android host's part that Robolectric lacks: on SDK 35 it can't attach a wallpaper engine, so
 * WallpaperService.Engine.isPreview() has no answer. This shadow gives it: not a preview unless a
 * test says so.
 */
package xyz.cymetor.patrick.lamartine.host;

import android.service.wallpaper.WallpaperService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(WallpaperService.Engine.class)
public class ShadowWallpaperEngine {

    /**
     * Shared by all engines, unlike Android, where each engine keeps its own preview state.
     */
    public static boolean preview;

    @Implementation
    protected boolean isPreview() {
        return preview;
    }

    @Resetter
    public static void reset() {
        preview = false;
    }
}
