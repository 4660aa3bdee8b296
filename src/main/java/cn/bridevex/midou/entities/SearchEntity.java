/*
 * Splits one search response into a list of babies, each an id and a name, and a list of posts. A
 * post carries the full post fields plus a few the list screen writes back through setters, such
 * as like count and state, reply count, first replies, whether more replies exist and whether its
 * comments are expanded. The two empty nested subclasses reuse DynamicEntity's image and reply
 * shapes under this class's names.
 */
package cn.bridevex.midou.entities;

import java.util.List;

/**
 * Search result: matching babies and posts; either list may be null when nothing matched.
 */
public class SearchEntity {

    private List<BabyListBean> baby_list;       //宝贝
    private List<ActionListBean> action_list;   //动态

    public List<BabyListBean> getBaby_list() {
        return baby_list;
    }

    public List<ActionListBean> getAction_list() {
        return action_list;
    }

    public static class BabyListBean {
        private String object_id;   //宝贝ID
        private String name;        //名称

        public String getObject_id() {
            return object_id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * A post, in the same JSON shape as DynamicEntity, plus the comment page to load next.
     */
    public static class ActionListBean {
        private String object_id;               //动态ID
        private String address;                 //地址
        private String content;                 //内容
        private String time;                    //发布时间
        private String relation;                //与宝贝关系
        /**
         * type picks the media fields that apply: cover, video, width and height for VIDEO, the
         * images list for IMAGE.
         */
        private String type;                    //VIDEO、视频 IMAGE、图片
        private String cover;                   //视频封面
        private String video;                   //视频地址
        /**
         * Both sizes are 0 when the response omits them, so an aspect ratio built from them must
         * guard against dividing by zero.
         */
        private int width;                      //视频宽
        private int height;                     //视频高
        private List<ImagesListBean> images;    //图片
        /**
         * The like count and flag have setters so a tap can update the row without a new search; a
         * caller liking a post with 5 likes would set praise_is true and praise_num to 6.
         */
        private int praise_num;                 //点赞数
        private boolean praise_is;              //是否已点赞
        private int reply_num;                  //评论数
        /**
         * Holds at most the first three replies; reply_more says whether more exist, and the
         * setters let newly posted replies be written back.
         */
        private List<ReplyListBean> reply_list; //前三条评论
        private boolean reply_more;             //有更多评论
        /**
         * Local state rather than server data: its setter records whether this post's comments are
         * shown expanded.
         */
        private boolean commentsopen;           //本地评论展开状态
        private boolean author;                 //自己发布
        private boolean official;               //官方动态
        private String visible_method;          //KINSFOLK、亲友可见 REALLY、直系亲属可见
        private DynamicEntity.UserBean user;    //发布人
        /**
         * Comment page number for this post; read-only here, with no setter.
         */
        private int page;                       //评论页码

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

        public DynamicEntity.UserBean getUser() {
            return user;
        }

        public int getPage() {
            return page;
        }

        /**
         * Adds nothing to DynamicEntity's type; the empty subclass only gives this class's lists
         * their own element type with the same fields.
         */
        public static class ImagesListBean extends DynamicEntity.ImagesListBean {
        }

        public static class ReplyListBean extends DynamicEntity.ReplyListBean {
        }
    }
}
