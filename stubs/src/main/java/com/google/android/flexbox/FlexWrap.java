// Stand-in for Flexbox's FlexWrap constants (flexbox for the support RecyclerView is not available here).
package com.google.android.flexbox;

/**
 * Values for the wrapping of items onto new lines.
 */
public final class FlexWrap {

    public static final int WRAP = 1;
}
