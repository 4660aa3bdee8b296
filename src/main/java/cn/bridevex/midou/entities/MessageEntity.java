/*
 * Carries one message both as parsed data and across Intents. writeToParcel and the Parcel
 * constructor write and read the eight fields in the same order, with each boolean packed into one
 * byte. Only unread can change after creation, through setUnread.
 */
package cn.bridevex.midou.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A system message; it also arrives inside a push and is handed on in an Intent.
 */
public class MessageEntity implements Parcelable {

    /**
     * type is a plain int code. When the value is absent it defaults to 0, so such a message reads
     * as type 0.
     */
    private int type;           //0、消息详情 1、关注确认 2、动态 5、6、7、推送事件
    private String object_id;   //消息ID
    private String content;     //内容
    private String post_id;     //动态ID
    private String title;       //标题
    private String time;        //时间
    private boolean unread;     //未读
    private boolean notice;     //是否显示通知

    public int getType() {
        return type;
    }

    public String getObject_id() {
        return object_id;
    }

    public String getContent() {
        return content;
    }

    public String getPost_id() {
        return post_id;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public boolean isNotice() {
        return notice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int goes first and the five strings follow; the constructor must read them in this
        // same order.
        dest.writeInt(this.type);
        dest.writeString(this.object_id);
        dest.writeString(this.content);
        dest.writeString(this.post_id);
        dest.writeString(this.title);
        dest.writeString(this.time);
        // Each boolean is stored as one byte, 1 for true and 0 for false. The constructor turns
        // any non-zero byte back into true.
        dest.writeByte(this.unread ? (byte) 1 : (byte) 0);
        dest.writeByte(this.notice ? (byte) 1 : (byte) 0);
    }

    protected MessageEntity(Parcel in) {
        this.type = in.readInt();
        this.object_id = in.readString();
        this.content = in.readString();
        this.post_id = in.readString();
        this.title = in.readString();
        this.time = in.readString();
        this.unread = in.readByte() != 0;
        this.notice = in.readByte() != 0;
    }

    public static final Creator<MessageEntity> CREATOR = new Creator<MessageEntity>() {
        @Override
        public MessageEntity createFromParcel(Parcel source) {
            return new MessageEntity(source);
        }

        @Override
        public MessageEntity[] newArray(int size) {
            return new MessageEntity[size];
        }
    };
}
