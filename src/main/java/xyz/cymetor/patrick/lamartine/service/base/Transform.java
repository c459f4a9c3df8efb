/*
 * Holds a camera pose as two Vector3 values, position and rotation, and also serves as its own
 * Tween Engine accessor. Tween type 1 means the position triple and type 2 the rotation triple,
 * three floats each.
 */
package xyz.cymetor.patrick.lamartine.service.base;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.math.Vector3;

public final class Transform implements TweenAccessor<Transform> {

    public Vector3 position, rotation;

    public Transform() {
        this(new Vector3(), new Vector3());
    }

    /**
     * The given vectors are stored, not copied, so callers sharing them see later changes.
     */
    public Transform(Vector3 position, Vector3 rotation) {
        this.position = position;
        this.rotation = rotation;
    }

    /**
     * Reads this object's own vectors and ignores the target argument; an unknown tween type
     * reports 0 values.
     */
    public int getValues(Transform target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case 1:
                returnValues[0] = position.x;
                returnValues[1] = position.y;
                returnValues[2] = position.z;
                return 3;
            case 2:
                returnValues[0] = rotation.x;
                returnValues[1] = rotation.y;
                returnValues[2] = rotation.z;
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Copies components into the existing vectors, so this object keeps its own instances and
     * never shares the source's.
     */
    public void set(Transform transform) {
        position.set(transform.position);
        rotation.set(transform.rotation);
    }

    /**
     * Writes into this object's vectors; unknown tween types leave both vectors unchanged.
     */
    public void setValues(Transform target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case 1:
                position.x = newValues[0];
                position.y = newValues[1];
                position.z = newValues[2];
                break;
            case 2:
                rotation.x = newValues[0];
                rotation.y = newValues[1];
                rotation.z = newValues[2];
                break;
        }
    }
}
