/*
 * Stand-in for androidx.core's TextDirectionHeuristicsCompat (androidx.core is not served here):
 * the left-to-right heuristic, which in this program is a HapticUtil with no algorithm.
 */
package androidx.core.text;

import xyz.cymetor.patrick.lamartine.util.HapticUtil;

public final class TextDirectionHeuristicsCompat {

    public static final HapticUtil LTR =
            new HapticUtil((TextDirectionHeuristicsCompat$FirstStrong) null, false);

    private TextDirectionHeuristicsCompat() {}
}
