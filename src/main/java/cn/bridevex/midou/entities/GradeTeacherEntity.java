package cn.bridevex.midou.entities;

/**
 * A teacher in a class; unread marks news not yet seen.
 */
public class GradeTeacherEntity {

    private String object_id;   //记录ID
    private String teacher_id;  //老师ID
    private String photo;       //头像
    private String nickname;    //昵称
    private String position;    //职位
    private boolean unread;     //未读

    public String getObject_id() {
        return object_id;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public String getPhoto() {
        return photo;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPosition() {
        return position;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }
}
