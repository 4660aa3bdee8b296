/*
 * Models one post plus a little client state. Content and media fields are read-only, while the
 * praise, reply and visibility fields have setters, so a shown post can be updated in place
 * without reloading it. commentsopen exists only on the client.
 */
package cn.bridevex.midou.entities;

import java.util.List;

/**
 * A post (动态) with its images or video, likes and its first comments (reply_list, which may be
 * null when the post has none).
 */
public class DynamicEntity {

    private String object_id;               //动态ID
    private String address;                 //地址
    private String content;                 //内容
    private String time;                    //发布时间
    private String relation;                //与宝贝关系
    /**
     * type selects which media fields apply: "IMAGE" uses the images list, while "VIDEO" uses
     * cover, video, width and height.
     */
    private String type;                    //VIDEO、视频 IMAGE、图片
    private String cover;                   //视频封面
    private String video;                   //视频地址
    /**
     * width and height give the video's shape; for example 720 by 1280 is a 9:16 portrait. Both
     * read 0 when absent, so any ratio built from them must guard against dividing by zero.
     */
    private int width;                      //视频宽
    private int height;                     //视频高
    private List<ImagesListBean> images;    //图片
    /**
     * praise_num and praise_is belong together. Liking sets praise_is true and raises the count by
     * one, so 4 becomes 5. Unliking reverses both; changing only one of them leaves the count off
     * by one.
     */
    private int praise_num;                 //点赞数
    private boolean praise_is;              //是否已点赞
    /**
     * reply_num is the total, while reply_list holds only the first few comments, so reply_num can
     * exceed the list's size. reply_more tells whether any comments lie beyond the list.
     */
    private int reply_num;                  //评论数
    private List<ReplyListBean> reply_list; //前三条评论
    private boolean reply_more;             //有更多评论
    /**
     * commentsopen is client-only and defaults to false, so every freshly loaded post starts with
     * its comments collapsed.
     */
    private boolean commentsopen;           //本地评论展开状态
    private boolean author;                 //自己发布
    private boolean official;               //官方动态
    private String visible_method;          //KINSFOLK、亲友可见 REALLY、直系亲属可见
    private UserBean user;                  //发布人

    public String getObject_id() {
        return object_id;
    }

    public String getAddress() {
        return address;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getRelation() {
        return relation;
    }

    public String getType() {
        return type;
    }

    public String getCover() {
        return cover;
    }

    public String getVideo() {
        return video;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public List<ImagesListBean> getImages() {
        return images;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    public boolean isPraise_is() {
        return praise_is;
    }

    public void setPraise_is(boolean praise_is) {
        this.praise_is = praise_is;
    }

    public int getReply_num() {
        return reply_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public List<ReplyListBean> getReply_list() {
        return reply_list;
    }

    public void setReply_list(List<ReplyListBean> reply_list) {
        this.reply_list = reply_list;
    }

    public boolean isReply_more() {
        return reply_more;
    }

    public void setReply_more(boolean reply_more) {
        this.reply_more = reply_more;
    }

    public boolean isCommentsopen() {
        return commentsopen;
    }

    public void setCommentsopen(boolean commentsopen) {
        this.commentsopen = commentsopen;
    }

    public boolean isAuthor() {
        return author;
    }

    public boolean isOfficial() {
        return official;
    }

    public String getVisible_method() {
        return visible_method;
    }

    public void setVisible_method(String visible_method) {
        this.visible_method = visible_method;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * photo has a setter, so the avatar of a post already shown can be replaced without fetching
     * the post again.
     */
    public static class UserBean {
        private String object_id;   //用户ID
        private String nickname;    //昵称
        private String photo;       //头像

        public String getObject_id() {
            return object_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }

    /**
     * Each image has a thumbnail URL and a complete (full-size) URL; both are read-only.
     */
    public static class ImagesListBean {
        private String complete;    //原图
        private String thumbnail;   //缩略图

        public String getComplete() {
            return complete;
        }

        public String getThumbnail() {
            return thumbnail;
        }
    }

    /**
     * A comment; at_nick is the nick of the comment it answers, empty for a plain comment.
     */
    public static class ReplyListBean {
        /**
         * Every field here has a setter, so a comment can be built on the client with the no-arg
         * constructor and filled in field by field. author set to true marks it as the user's own
         * comment.
         */
        private String object_id;   //评论ID
        private String content;     //内容
        private String nick;        //评论人昵称
        private String at_nick;     //被回复人昵称
        private boolean author;     //自己的评论

        public String getObject_id() {
            return object_id;
        }

        public void setObject_id(String object_id) {
            this.object_id = object_id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getAt_nick() {
            return at_nick;
        }

        public void setAt_nick(String at_nick) {
            this.at_nick = at_nick;
        }

        public boolean isAuthor() {
            return author;
        }

        public void setAuthor(boolean author) {
            this.author = author;
        }
    }
}
