/*
 * Stand-in for the wallpaper engine of libGDX's AndroidLiveWallpaperService (gdx-backend-android),
 * whose service part stands merged in LamartineWallpaperService: it counts engines, links itself
 * and starts the application with the first surface.
 */
package com.badlogic.gdx.backends.android;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import xyz.cymetor.patrick.lamartine.service.LamartineWallpaperService;

public class AndroidLiveWallpaperService$AndroidWallpaperEngine extends WallpaperService.Engine {

    public final LamartineWallpaperService service;

    public AndroidLiveWallpaperService$AndroidWallpaperEngine(LamartineWallpaperService service) {
        service.super();
        this.service = service;
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        super.onSurfaceCreated(holder);
        service.engines++;
        service.setLinkedEngine(this);
        if (service.app == null) service.onCreateApplication();
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        service.engines--;
        super.onSurfaceDestroyed(holder);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) onResume();
        else onPause();
    }

    public void onResume() {
        service.visibleEngines++;
        service.setLinkedEngine(this);
        service.app.onResume();
    }

    public void onPause() {
        // Only the count drops here; libGDX's engine also pauses the application once no engine is
        // visible.
        service.visibleEngines--;
    }
}
