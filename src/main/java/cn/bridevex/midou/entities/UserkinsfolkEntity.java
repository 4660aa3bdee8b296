/*
 * Holds a baby's relatives page: a hint, the current relatives with relation, kind and app status,
 * and the relations that can still be invited, each with a name and a numeric id.
 */
package cn.bridevex.midou.entities;

import java.util.List;

/**
 * A baby's relatives and the relations still open for invitation.
 */
public class UserkinsfolkEntity {

    private String hint;                        //提示
    private List<KinsfolkBean> kinsfolk;        //亲友
    private List<InvitationBean> invitation;    //可邀请的关系

    public String getHint() {
        return hint;
    }

    public List<KinsfolkBean> getKinsfolk() {
        return kinsfolk;
    }

    public List<InvitationBean> getInvitation() {
        return invitation;
    }

    public static class KinsfolkBean {
        private String object_id;   //亲友ID
        /**
         * IMMEDIATE marks direct family; any other value counts as collateral.
         */
        private String type;        //IMMEDIATE、直系 其他、旁系
        private String name;        //名称
        private String relation;    //与宝贝关系
        private String photo;       //头像
        private boolean author;     //创建者
        /**
         * False both when the relative lacks the app and when the field is missing.
         */
        private boolean has_app;    //已安装App

        public String getObject_id() {
            return object_id;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getRelation() {
            return relation;
        }

        public String getPhoto() {
            return photo;
        }

        public boolean isAuthor() {
            return author;
        }

        public boolean isHas_app() {
            return has_app;
        }
    }

    public static class InvitationBean {
        private String name;        //关系名称
        /**
         * Numeric, unlike the string object_id of KinsfolkBean.
         */
        private long relation_id;   //关系ID

        public String getName() {
            return name;
        }

        public long getRelation_id() {
            return relation_id;
        }
    }
}
