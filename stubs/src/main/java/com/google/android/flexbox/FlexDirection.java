// Stand-in for Flexbox's FlexDirection constants (flexbox for the support RecyclerView is not available here).
package com.google.android.flexbox;

/**
 * Values for the main axis direction.
 */
public final class FlexDirection {

    public static final int ROW = 0;
}
