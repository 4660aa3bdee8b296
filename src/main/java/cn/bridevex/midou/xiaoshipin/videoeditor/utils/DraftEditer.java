/*
 * Keeps the background-music settings of the current edit in one process-wide instance: the path,
 * the name, the trim window, the length, a position and the two mix volumes. The fields are plain,
 * with no locking or validation, so a reader sees whatever was last set, and nothing keeps start
 * before end or within the duration.
 */
package cn.bridevex.midou.xiaoshipin.videoeditor.utils;

/**
 * The background music chosen for the video being edited, shared by the editor, its music sheet
 * and the trim page. Times are milliseconds.
 */
public class DraftEditer {
    /**
     * The instance is created when the class loads, so getInstance needs no locking and every
     * caller shares this one draft.
     */
    private static final DraftEditer sInstance = new DraftEditer();
    private String bgmPath;
    private String bgmName;
    private long bgmStartTime;
    private long bgmEndTime;
    private long bgmDuration;
    private int bgmPos;
    /**
     * Until they are set, both volumes, the times and bgmPos read as zero, and the path and name
     * read as null.
     */
    private float bgmVolume;
    private float videoVolume;

    public static DraftEditer getInstance() {
        return sInstance;
    }

    public String getBgmPath() {
        return bgmPath;
    }

    public void setBgmPath(String bgmPath) {
        this.bgmPath = bgmPath;
    }

    public void setBgmName(String bgmName) {
        this.bgmName = bgmName;
    }

    public long getBgmStartTime() {
        return bgmStartTime;
    }

    public void setBgmStartTime(long bgmStartTime) {
        this.bgmStartTime = bgmStartTime;
    }

    public long getBgmEndTime() {
        return bgmEndTime;
    }

    public void setBgmEndTime(long bgmEndTime) {
        this.bgmEndTime = bgmEndTime;
    }

    public long getBgmDuration() {
        return bgmDuration;
    }

    public void setBgmDuration(long bgmDuration) {
        this.bgmDuration = bgmDuration;
    }

    public void setBgmPos(int bgmPos) {
        this.bgmPos = bgmPos;
    }

    public float getBgmVolume() {
        return bgmVolume;
    }

    public void setBgmVolume(float bgmVolume) {
        this.bgmVolume = bgmVolume;
    }

    public float getVideoVolume() {
        return videoVolume;
    }

    public void setVideoVolume(float videoVolume) {
        this.videoVolume = videoVolume;
    }
}
