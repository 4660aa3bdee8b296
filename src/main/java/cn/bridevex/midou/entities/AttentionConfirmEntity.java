package cn.bridevex.midou.entities;

/**
 * A request to follow a baby, shown for confirmation; handler is true once it was answered.
 */
public class AttentionConfirmEntity {

    private boolean handler;        //是否已处理
    private String handler_result;  //处理结果
    private String relation_id;     //关系ID
    private String photo;           //申请人头像
    private String nickname;        //申请人昵称
    private String note;            //备注
    private String relation;        //与宝贝关系
    private String baby_name;       //宝贝名称

    public boolean isHandler() {
        return handler;
    }

    public String getHandler_result() {
        return handler_result;
    }

    public String getRelation_id() {
        return relation_id;
    }

    public String getPhoto() {
        return photo;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNote() {
        return note;
    }

    public String getRelation() {
        return relation;
    }

    public String getBaby_name() {
        return baby_name;
    }
}
