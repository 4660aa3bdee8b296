package cn.bridevex.midou.entities;

/**
 * A class notice; post_id names the baby or parent that types 1-3 open.
 */
public class GradenoticeEntity {

    private String object_id;   //公告ID
    private int type;           //0、公告 1、宝贝 2、3、家长
    private String post_id;     //关联ID
    private String title;       //标题
    private String time;        //时间
    private String description; //描述
    private boolean unread;     //未读

    public String getObject_id() {
        return object_id;
    }

    public int getType() {
        return type;
    }

    public String getPost_id() {
        return post_id;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getDescription() {
        return description;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }
}
