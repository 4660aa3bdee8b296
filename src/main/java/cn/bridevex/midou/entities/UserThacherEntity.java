package cn.bridevex.midou.entities;

import java.util.List;

/**
 * The teachers of the user's babies, with a hint shown above the list.
 */
public class UserThacherEntity {

    private String hint;                        //提示
    private List<TeacherListBean> teacher_list; //老师列表

    public String getHint() {
        return hint;
    }

    public List<TeacherListBean> getTeacher_list() {
        return teacher_list;
    }

    public static class TeacherListBean {
        private String name;        //名称
        private String school_name; //学校名称
        private String photo;       //头像

        public String getName() {
            return name;
        }

        public String getSchool_name() {
            return school_name;
        }

        public String getPhoto() {
            return photo;
        }
    }
}
