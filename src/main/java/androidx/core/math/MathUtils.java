/*
 * Converts scene coordinates, laid out with z up, into libGDX's y-up axes, both for positions and
 * for camera Euler angles; each call builds a new Vector3 and keeps no state.
 */
package androidx.core.math;

import com.badlogic.gdx.math.Vector3;

/**
 * The scene is laid out with z up; libGDX's world has y up.
 */
public final class MathUtils {

    private MathUtils() {
    }

    /**
     * Turns a z-up position into libGDX's y-up axes.
     */
    public static Vector3 getPosition(float x, float y, float z) {
        // Example: (1, 2, 3) becomes (1, 3, -2), so scene height ends up on y and scene y on -z.
        return new Vector3(x, z, -y);
    }

    /**
     * Turns z-up Euler angles in degrees, where 90 about x levels the camera, into (pitch, yaw,
     * roll).
     */
    public static Vector3 getCameraRotation(float x, float y, float z) {
        // Example: (90, 10, 45) gives pitch 0, yaw 45 and roll -10, so 90 about x becomes a level
        // camera.
        return new Vector3(x - 90, z, -y);
    }
}
