package cn.bridevex.midou.entities;

import java.util.List;

/**
 * Baby invitation card: the babies, their counts (as display texts), the QR link and share data.
 */
public class BabyCodeEntity {

    private List<BabyBean> baby;    //宝贝列表
    private String action;          //动态数
    private String photo;           //图片数
    private String video;           //视频数
    private String url;             //二维码链接
    private String share_title;     //分享标题
    private String share_content;   //分享内容
    private String share_image;     //分享图片

    public List<BabyBean> getBaby() {
        return baby;
    }

    public String getAction() {
        return action;
    }

    public String getPhoto() {
        return photo;
    }

    public String getVideo() {
        return video;
    }

    public String getUrl() {
        return url;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_content() {
        return share_content;
    }

    public String getShare_image() {
        return share_image;
    }

    public static class BabyBean {
        private String photo;   //头像
        private String name;    //名称
        private String age;     //年龄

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
