package cn.bridevex.midou.entities;

/**
 * A parent in a class; unread marks news not yet seen.
 */
public class GradeParentEntity {

    private String object_id;   //记录ID
    private String parent_id;   //家长ID
    private String photo;       //头像
    private String nickname;    //昵称
    private String relation;    //与宝贝关系
    private boolean unread;     //未读

    public String getObject_id() {
        return object_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getPhoto() {
        return photo;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRelation() {
        return relation;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }
}
