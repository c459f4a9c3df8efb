/*
 * Stand-in for androidx.core's first-strong text direction algorithm (androidx.core is not served
 * here): a type that makes a HapticUtil decide by the first strong character.
 */
package androidx.core.text;

/**
 * Empty here, whereas androidx.core's FirstStrong has a checkRtl method that scans the text.
 */
public final class TextDirectionHeuristicsCompat$FirstStrong {
}
