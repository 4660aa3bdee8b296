/*
 * Holds one track's file path, title, artist and length as final values, plus two mutable flags
 * for a list to toggle: choose and haspiay. Nothing here makes a flag exclusive across tracks, so
 * whoever sets choose on one track must clear it on the others.
 */
package cn.bridevex.midou.xiaoshipin.videoeditor.bgm.utils;

/**
 * A local music track, with the list flags of the music pickers: choose (picked) and haspiay
 * (previewing).
 */
public class TCBGMInfo {
    private final String path;
    private final String songName;
    private final String singerName;
    private final long duration;
    /**
     * Both flags start false for a new track.
     */
    private boolean choose;
    private boolean haspiay;

    public TCBGMInfo(String path, String songName, String singerName, long duration) {
        this.path = path;
        this.songName = songName;
        this.singerName = singerName;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public String getSongName() {
        return songName;
    }

    public String getSingerName() {
        return singerName;
    }

    /**
     * Milliseconds.
     */
    public long getDuration() {
        return duration;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public boolean isHaspiay() {
        return haspiay;
    }

    public void setHaspiay(boolean haspiay) {
        this.haspiay = haspiay;
    }
}
