// Stand-in for the SuperPlayer kit's SuperPlayerModel (the LiteAV/UGC SDK is not available here).
package com.tencent.liteav.demo.play;

/**
 * What SuperPlayerView is asked to play.
 */
public class SuperPlayerModel {
    public String url;
}
