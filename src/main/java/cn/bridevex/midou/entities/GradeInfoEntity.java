/*
 * Serializable data holder for one class (grade) record: the teacher's position and permission
 * flags, the school and class IDs and names, and a nested set of per-section counts. Field names
 * use the same snake_case keys as the sample record in the comment below. Java serialization of
 * the outer object also writes its StatisticalBean, which is why the nested type implements
 * Serializable too; a nested field without it would fail with NotSerializableException.
 */
package cn.bridevex.midou.entities;

import java.io.Serializable;

public class GradeInfoEntity implements Serializable {

    /**
     * authentication : true
     * author : false
     * position_id : 1
     * school_id : 1
     * position_name : 校长
     * object_id : 3
     * grade_name : 橘子班
     * statistical : {"action":0,"notice":4,"baby":1,"parents":1,"teacher":2}
     */

    private boolean authentication;//教师认证
    private boolean author;//授权接口调用权限
    /**
     * position_id and school_id are kept as strings even though the sample record shows them as
     * numbers.
     */
    private String position_id;   //职位ID
    private String school_id;//学校ID
    private String position_name;//职位名称
    /**
     * logo and school_name do not appear in the sample record, so when they are not set they stay
     * null.
     */
    private String logo;//班级头像
    private String object_id;//班级ID
    private String grade_name;//班级名称
    private String school_name;//学校名称
    /**
     * This stays null until it is set, so getStatistical can return null and callers must check
     * before reading any count.
     */
    private StatisticalBean statistical;

    public boolean isAuthentication() {
        return authentication;
    }

    public void setAuthentication(boolean authentication) {
        this.authentication = authentication;
    }

    public boolean isAuthor() {
        return author;
    }

    public void setAuthor(boolean author) {
        this.author = author;
    }

    public String getPosition_id() {
        return position_id;
    }

    public void setPosition_id(String position_id) {
        this.position_id = position_id;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getPosition_name() {
        return position_name;
    }

    public void setPosition_name(String position_name) {
        this.position_name = position_name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public StatisticalBean getStatistical() {
        return statistical;
    }

    public void setStatistical(StatisticalBean statistical) {
        this.statistical = statistical;
    }

    /**
     * Counts shown per section of the class; each int stays 0 when it is not set, so 0 cannot tell
     * an empty section from a missing value.
     */
    public static class StatisticalBean implements Serializable {
        /**
         * action : 0
         * notice : 4
         * baby : 1
         * parents : 1
         * teacher : 2
         */

        private int action;//莫里课堂
        private int notice;//班级公告
        private int baby;//宝贝管理
        private int parents;//家长
        private int teacher;//老师

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public int getNotice() {
            return notice;
        }

        public void setNotice(int notice) {
            this.notice = notice;
        }

        public int getBaby() {
            return baby;
        }

        public void setBaby(int baby) {
            this.baby = baby;
        }

        public int getParents() {
            return parents;
        }

        public void setParents(int parents) {
            this.parents = parents;
        }

        public int getTeacher() {
            return teacher;
        }

        public void setTeacher(int teacher) {
            this.teacher = teacher;
        }
    }
}
