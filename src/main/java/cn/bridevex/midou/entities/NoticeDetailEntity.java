package cn.bridevex.midou.entities;

import java.util.List;

/**
 * A class notice with its image URLs.
 */
public class NoticeDetailEntity {

    private String title;           //标题
    private String day;             //日期
    private String time;            //时间
    private String content;         //内容
    private List<String> images;    //图片地址

    public String getTitle() {
        return title;
    }

    public String getDay() {
        return day;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImages() {
        return images;
    }
}
