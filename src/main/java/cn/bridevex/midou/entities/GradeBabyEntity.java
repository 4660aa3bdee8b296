package cn.bridevex.midou.entities;

/**
 * A baby in a class.
 */
public class GradeBabyEntity {

    private String baby_id;     //宝贝ID
    private String photo;       //头像
    private String nickname;    //名称
    private String age;         //年龄

    public String getBaby_id() {
        return baby_id;
    }

    public String getPhoto() {
        return photo;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAge() {
        return age;
    }
}
