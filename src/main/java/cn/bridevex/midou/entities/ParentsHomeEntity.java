/*
 * Holds a profile's counts, images and tags. Every profile field is read-only. TagsBean is the
 * only type with a constructor, so the client can build entries of its own for the tag list.
 */
package cn.bridevex.midou.entities;

import java.util.List;

/**
 * A user's public profile; oneself is true on the user's own page.
 */
public class ParentsHomeEntity {

    private int action;             //发布数
    private int appreciate;         //喜欢数
    private String bgimg;           //背景图
    private String photo;           //头像
    private String nickname;        //昵称
    private String signature;       //签名
    private int praise;             //获赞数
    private int focus;              //关注数
    private int fans;               //粉丝数
    private List<TagsBean> tags;    //标签
    /**
     * A missing oneself reads as false, so the profile then counts as someone else's page.
     */
    private boolean oneself;        //是否本人

    public int getAction() {
        return action;
    }

    public int getAppreciate() {
        return appreciate;
    }

    public String getBgimg() {
        return bgimg;
    }

    public String getPhoto() {
        return photo;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSignature() {
        return signature;
    }

    public int getPraise() {
        return praise;
    }

    public int getFocus() {
        return focus;
    }

    public int getFans() {
        return fans;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public boolean isOneself() {
        return oneself;
    }

    public static class TagsBean {
        /**
         * A bean built as new TagsBean("+", name) is the add-button entry rather than a real tag.
         * Code that walks the tags can tell it apart only by that id.
         */
        private String object_id;   //标签ID，"+"、添加按钮
        private String name;        //标签名称

        public TagsBean(String object_id, String name) {
            this.object_id = object_id;
            this.name = name;
        }

        public String getObject_id() {
            return object_id;
        }

        public String getName() {
            return name;
        }
    }
}
