package cn.bridevex.midou.entities;

/**
 * The signed-in user as login returns it, with the token the login screen saves. Kept as JSON in
 * the preferences and updated there when the user changes.
 */
public class LoginResultEntity {

    private String token;       //登录令牌
    private String object_id;   //用户ID
    private String nickname;    //昵称
    private String username;    //用户名
    private String photo;       //头像
    private int number;         //宝贝数量
    private int max;            //宝贝数量上限
    private boolean bind_phone; //已绑定手机
    private boolean has_baby;   //已有宝贝

    public String getToken() {
        return token;
    }

    public String getObject_id() {
        return object_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getMax() {
        return max;
    }

    public boolean isBind_phone() {
        return bind_phone;
    }

    public void setBind_phone(boolean bind_phone) {
        this.bind_phone = bind_phone;
    }

    public boolean isHas_baby() {
        return has_baby;
    }

    public void setHas_baby(boolean has_baby) {
        this.has_baby = has_baby;
    }
}
