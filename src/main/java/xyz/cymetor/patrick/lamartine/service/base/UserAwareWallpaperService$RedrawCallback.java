/*
 * A surface callback whose only working method blocks the caller until the service's app reports
 * it is loaded, then removes itself; the other three callbacks do nothing.
 */
package xyz.cymetor.patrick.lamartine.service.base;

import android.util.Log;
import android.view.SurfaceHolder;

import xyz.cymetor.patrick.lamartine.service.LamartineWallpaperService;

public final class UserAwareWallpaperService$RedrawCallback implements SurfaceHolder.Callback2 {

  public final LamartineWallpaperService service;

  public UserAwareWallpaperService$RedrawCallback(LamartineWallpaperService service) {
    this.service = service;
  }

  @Override
  public void surfaceRedrawNeeded(SurfaceHolder holder) {
    // Polls every 5 ms and asks for a render each time; an interrupt is logged and the loop goes
    // on, so the method only returns once isLoaded is true.
    while (!service.engine.isLoaded) {
      try {
        Thread.sleep(5);
        if (service.app.graphics != null) {
          service.app.graphics.requestRendering();
        }
      } catch (InterruptedException e) {
        // interrupted, continue loop
        Log.w("WP", "Couldn't wait for wallpaper to load on surfaceRedrawNeeded");
        e.printStackTrace();
      }
    }
    // Removing itself means the wait happens at most once per holder.
    holder.removeCallback(this);
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {}

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {}
}
