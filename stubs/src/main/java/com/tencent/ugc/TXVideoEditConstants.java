// Stand-in for Tencent UGC's TXVideoEditConstants (the LiteAV/UGC SDK is not available here).
package com.tencent.ugc;

import android.widget.FrameLayout;

/**
 * The parameter and result types of the editor, joiner and info reader stand-ins.
 */
public class TXVideoEditConstants {

    public static class TXPreviewParam {
        public FrameLayout videoView;
        public int renderMode;
    }

    public static class TXVideoInfo {
        public long duration;
        public int width;
        public int height;
    }

    /**
     * retCode 0 on success; otherwise descMsg tells why.
     */
    public static class TXGenerateResult {
        public int retCode;
        public String descMsg;
    }
}
