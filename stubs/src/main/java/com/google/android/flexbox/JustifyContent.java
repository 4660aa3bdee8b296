// Stand-in for Flexbox's JustifyContent constants (flexbox for the support RecyclerView is not available here).
package com.google.android.flexbox;

/**
 * Values for the main-axis alignment of a line.
 */
public final class JustifyContent {

    public static final int FLEX_START = 0;
}
