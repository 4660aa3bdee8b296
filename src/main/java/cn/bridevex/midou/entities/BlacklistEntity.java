/*
 * Holds a blocked user's id, avatar and name as read-only values; object_id identifies the user,
 * not the block record.
 */
package cn.bridevex.midou.entities;

/**
 * A blocked user.
 */
public class BlacklistEntity {

    private String object_id;   //用户ID
    private String photo;       //头像
    private String name;        //名称

    public String getObject_id() {
        return object_id;
    }

    public String getPhoto() {
        return photo;
    }

    public String getName() {
        return name;
    }
}
