/*
 * Describes a baby together with the classes it belongs to. The fields that come with the data
 * have only getters; choose is the one field that can be changed, through setChoose.
 */
package cn.bridevex.midou.entities;

import java.util.List;

/**
 * A baby of the user ("BABY") or one the user follows, with its classes.
 */
public class BabyEntity {

    private String object_id;       //宝贝ID
    private String type;            //BABY、自己的宝贝
    private String photo;           //头像
    private String name;            //名称
    private String age;             //年龄
    private List<GradeBean> grade;  //所在班级
    /**
     * choose starts false on every new instance and is never part of the loaded values, so a
     * freshly built list has nothing selected until setChoose(true) is called on an item.
     */
    private boolean choose;         //本地选中状态

    public String getObject_id() {
        return object_id;
    }

    public String getType() {
        return type;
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

    public List<GradeBean> getGrade() {
        return grade;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public static class GradeBean {
        private String object_id;   //班级ID
        /**
         * A missing is_action reads as false, meaning no new posts for that class. The getter
         * keeps the field's name, hence isIs_action.
         */
        private boolean is_action;  //有新动态
        private String logo;        //班级头像
        private String grade_name;  //班级名称
        private String school_name; //学校名称

        public String getObject_id() {
            return object_id;
        }

        public boolean isIs_action() {
            return is_action;
        }

        public String getLogo() {
            return logo;
        }

        public String getGrade_name() {
            return grade_name;
        }

        public String getSchool_name() {
            return school_name;
        }
    }
}
