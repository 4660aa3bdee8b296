/*
 * Groups a baby's own record, its record counts and its other babies into one object. Only getters
 * are declared, so no code outside the class can change a value once the object is filled.
 */
package cn.bridevex.midou.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Baby home page data. Passed on in a Bundle, so it and its beans must stay Serializable.
 */
public class BabyDetailEntity implements Serializable {

    private BabyBean baby;                  //宝贝信息
    private int recode_day;                 //已记录天数
    private int action;                     //动态数
    private int photo;                      //照片数
    private int video;                      //视频数
    /**
     * Both nested bean classes implement Serializable because Java serialization writes the whole
     * object graph. The List held here must also be a serializable class at run time, or putting
     * the entity into a Bundle fails with NotSerializableException.
     */
    private List<OtherBabyBean> other_baby; //其他宝贝

    public BabyBean getBaby() {
        return baby;
    }

    public int getRecode_day() {
        return recode_day;
    }

    public int getAction() {
        return action;
    }

    public int getPhoto() {
        return photo;
    }

    public int getVideo() {
        return video;
    }

    public List<OtherBabyBean> getOther_baby() {
        return other_baby;
    }

    public static class BabyBean implements Serializable {
        private String object_id;   //宝贝ID
        private String photo;       //头像
        private String name;        //名称
        private String birthday;    //生日
        private String sex;         //性别 M、男
        private String age;         //年龄
        /**
         * A missing author value reads as false, so the baby then counts as not editable.
         */
        private boolean author;     //可编辑

        public String getObject_id() {
            return object_id;
        }

        public String getPhoto() {
            return photo;
        }

        public String getName() {
            return name;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getSex() {
            return sex;
        }

        public String getAge() {
            return age;
        }

        public boolean isAuthor() {
            return author;
        }
    }

    /**
     * Holds only the id and avatar of another baby; its name and counts are not part of this bean.
     */
    public static class OtherBabyBean implements Serializable {
        private String object_id;   //宝贝ID
        private String photo;       //头像

        public String getObject_id() {
            return object_id;
        }

        public String getPhoto() {
            return photo;
        }
    }
}
