package cn.bridevex.midou.entities;

/**
 * One of the user's own babies in the pick list; choose is the local selection.
 */
public class MybabylistEntity {

    private String object_id;   //宝贝ID
    private String photo;       //头像
    private String name;        //名称
    private String age;         //年龄
    private boolean choose;     //本地选中状态

    public String getObject_id() {
        return object_id;
    }

    public String getPhoto() {
        return photo;
    }

    public String getName() {
        return name;
    }

    public String getAge() {
        return age;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
