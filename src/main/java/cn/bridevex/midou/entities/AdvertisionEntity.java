package cn.bridevex.midou.entities;

/**
 * Splash ad; also cached as JSON in the preferences for use when the network fails.
 */
public class AdvertisionEntity {

    private boolean useable;    //是否展示广告
    private String picture;     //广告图片地址
    private String web;         //点击跳转链接

    public boolean isUseable() {
        return useable;
    }

    public String getPicture() {
        return picture;
    }

    public String getWeb() {
        return web;
    }
}
