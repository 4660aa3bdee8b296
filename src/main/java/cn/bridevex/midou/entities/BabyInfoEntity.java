package cn.bridevex.midou.entities;

import java.util.List;

/**
 * Header of the baby feed: invitation hint, counts and the user's babies.
 */
public class BabyInfoEntity {

    private String hint;            //邀请提示
    private int action;             //动态数
    private int kinsfolk;           //亲友数
    private int teacher;            //老师数
    private long relation_id;       //关系ID
    private List<BabyBean> baby;    //宝贝列表

    public String getHint() {
        return hint;
    }

    public int getAction() {
        return action;
    }

    public int getKinsfolk() {
        return kinsfolk;
    }

    public int getTeacher() {
        return teacher;
    }

    public long getRelation_id() {
        return relation_id;
    }

    public List<BabyBean> getBaby() {
        return baby;
    }

    /**
     * A bean made with the no-arg constructor has no object_id and stands for an empty slot.
     */
    public static class BabyBean {
        private String object_id;   //宝贝ID
        private String photo;       //头像
        private String name;        //名称
        private String age;         //年龄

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
    }
}
