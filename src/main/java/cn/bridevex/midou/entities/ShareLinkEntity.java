package cn.bridevex.midou.entities;

/**
 * What a share of a post or baby page sends.
 */
public class ShareLinkEntity {

    private String title;       //分享标题
    private String description; //分享描述
    private String image;       //分享图片
    private String link;        //分享链接

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
