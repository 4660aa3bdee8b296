// Stand-in for Tencent UGC's TXRecordCommon (the LiteAV/UGC SDK is not available here).
package com.tencent.ugc;

import android.graphics.Bitmap;

/**
 * The listener and result types of the TXUGCRecord stand-in.
 */
public class TXRecordCommon {

    public interface ITXVideoRecordListener {
        void onRecordProgress(long milliSecond);

        void onRecordComplete(TXRecordResult result);
    }

    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bitmap);
    }

    /**
     * retCode 0 on success, with the written video; otherwise descMsg tells why.
     */
    public static class TXRecordResult {
        public int retCode;
        public String descMsg;
        public String videoPath;
    }
}
