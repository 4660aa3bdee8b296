// Stand-in for the SuperPlayer kit's SuperPlayerGlobalConfig (the LiteAV/UGC SDK is not available here).
package com.tencent.liteav.demo.play;

/**
 * The shared player settings. The stand-in player has none.
 */
public class SuperPlayerGlobalConfig {
    private static final SuperPlayerGlobalConfig sInstance = new SuperPlayerGlobalConfig();

    public static SuperPlayerGlobalConfig getInstance() {
        return sInstance;
    }
}
