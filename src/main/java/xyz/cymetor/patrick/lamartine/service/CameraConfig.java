/*
 * Supplies fixed camera poses as Transforms, with one variant for exploration mode and one for
 * normal mode. Each call builds new objects, so callers can change or keep the result without
 * affecting later calls.
 */
package xyz.cymetor.patrick.lamartine.service;

import androidx.core.math.MathUtils;

import com.badlogic.gdx.math.Vector3;

import xyz.cymetor.patrick.lamartine.service.base.Transform;

public final class CameraConfig {

    public final LamartineWallpaperService service;
    public float elapsed;

    public CameraConfig(LamartineWallpaperService service) {
        this.service = service;
    }

    /**
     * resetScene copies this result into swipeTransform with set, so the returned objects are not
     * kept.
     */
    public static Transform getSwipeTransform(boolean explorationMode) {
        return explorationMode ? new Transform(MathUtils.getPosition(0.011f, -0.012f, 0), new Vector3(0, -3, -0f)) :
                new Transform(MathUtils.getPosition(-0.0005f, 0.005f, 0), new Vector3(0, -20, -0f));
    }

    /**
     * zoomIn compares this result with its last target by vector value, so new objects on each
     * call still count as equal when the mode is the same.
     */
    public static Transform getUnlockedCamera(boolean explorationMode) {
        return explorationMode ? new Transform(MathUtils.getPosition(4.25f, 0.55f, 0.61f), MathUtils.getCameraRotation(86, 0, 116)) :
                new Transform(MathUtils.getPosition(3.61f, 1.23f, 0.54f), MathUtils.getCameraRotation(89, 0, 108));
    }
}
