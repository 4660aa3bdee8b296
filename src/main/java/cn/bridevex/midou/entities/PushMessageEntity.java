package cn.bridevex.midou.entities;

/**
 * JSON payload of a push: notification title and text plus the message it concerns.
 */
public class PushMessageEntity {

    private String title;           //通知标题
    private String content;         //通知内容
    private MessageEntity message;  //消息

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public MessageEntity getMessage() {
        return message;
    }
}
