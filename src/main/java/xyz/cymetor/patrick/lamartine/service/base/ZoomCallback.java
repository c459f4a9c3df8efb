/*
 * Tween callback that zoomIn attaches to the rotation tween; it keeps the owning app, and its
 * onEvent body is empty.
 */
package xyz.cymetor.patrick.lamartine.service.base;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

public final class ZoomCallback implements TweenCallback {

    public final ThreeDWallpaperApp app;

    public ZoomCallback(ThreeDWallpaperApp app) {
        this.app = app;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
    }
}
