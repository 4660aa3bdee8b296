// Stand-in for Tencent LiteAV's TXVodPlayConfig (the LiteAV/UGC SDK is not available here).
package com.tencent.rtmp;

/**
 * The stand-in player downloads nothing, so there is nothing to cache.
 */
public class TXVodPlayConfig {

    public void setCacheFolderPath(String path) {
    }

    public void setMaxCacheItems(int maxCacheItems) {
    }
}
