// Stand-in for Flexbox's AlignItems constants (flexbox for the support RecyclerView is not available here).
package com.google.android.flexbox;

/**
 * Values for the cross-axis alignment of the items in a line.
 */
public final class AlignItems {

    public static final int STRETCH = 4;
}
