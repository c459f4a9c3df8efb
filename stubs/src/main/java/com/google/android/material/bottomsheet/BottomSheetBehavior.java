/*
 * Stand-in type for Material Components' BottomSheetBehavior (Material Components is not served
 * here), which one HapticUtil constructor takes.
 */
package com.google.android.material.bottomsheet;

/**
 * Unlike Material's generic CoordinatorLayout.Behavior subclass, this has no members.
 */
public class BottomSheetBehavior {
}
