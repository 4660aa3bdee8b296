package cn.bridevex.midou.xiaoshipin.videochoose;

import java.io.Serializable;

/**
 * A picture or video on the device, as listed by TCVideoEditerMgr. num is its place in the user's
 * pick order (1 first), 0 while not picked.
 */
public class TCVideoFileInfo implements Serializable {
    private final String filePath;
    private final long duration;
    private int num;

    public TCVideoFileInfo(String filePath, long duration) {
        this.filePath = filePath;
        this.duration = duration;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Milliseconds; 0 for pictures.
     */
    public long getDuration() {
        return duration;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
