/*
 * Describes one track in a music list: id, name, duration text and URL from the server, plus flags
 * that the screen flips through the setters to mark the row as favourite, playing, chosen,
 * downloaded or downloading.
 */
package cn.bridevex.midou.entities;

/**
 * A background music track; the flags after url are local play and download states.
 */
public class SearchMusicEntity {

    private String object_id;       //音乐ID
    private String name;            //名称
    /**
     * Kept as the server's string, so no arithmetic is done on it here.
     */
    private String time;            //时长
    private String url;             //音乐地址
    /**
     * Every flag is a primitive, so a new track starts with all of them false until a setter
     * changes them.
     */
    private boolean collection;     //已收藏
    private boolean haspiay;        //播放中
    private boolean choose;         //已选中
    private boolean hasdownlond;    //已下载
    private boolean haslown;        //下载中

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isCollection() {
        return collection;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    public boolean isHaspiay() {
        return haspiay;
    }

    public void setHaspiay(boolean haspiay) {
        this.haspiay = haspiay;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public boolean isHasdownlond() {
        return hasdownlond;
    }

    public void setHasdownlond(boolean hasdownlond) {
        this.hasdownlond = hasdownlond;
    }

    public boolean isHaslown() {
        return haslown;
    }

    public void setHaslown(boolean haslown) {
        this.haslown = haslown;
    }
}
