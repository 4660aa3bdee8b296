/*
 * Holds the title, description and link of one share and serves them to the social share library
 * through ShareEntity, putting fixed fallback text in place of any empty field. Parcelable lets an
 * instance pass between Android components. The parcel writes and reads the three strings in the
 * same order, so a change to one side needs the same change on the other.
 */
package cn.bridevex.midou.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.bridevex.midou.R;

import com.product.library.social.ShareEntity;

/**
 * 分享数据的实体类
 */
public class AppShareInfo implements Parcelable, ShareEntity {

    private String shareTitle;      // 分享标题

    private String shareContent;        // 分享描述

    private String shareLink;           // 分享链接

    @Override
    public String getShareTitle() {
        // A null or empty title falls back to the fixed app name, while getShareContent below
        // returns the raw field with no fallback.
        return !TextUtils.isEmpty(shareTitle) ? shareTitle : "小伶英语";
    }

    @Override
    public String getShareText() {
        return !TextUtils.isEmpty(shareContent) ? shareContent : "分享小伶英语App给你";
    }

    @Override
    public String getShareImageUrl() {
        return null;
    }

    @Override
    public String getShareTitleUrl() {
        // With no link set this returns a single space, not null or empty; getShareSiteUrl repeats
        // the same rule, so the two must change together.
        return !TextUtils.isEmpty(shareLink) ? shareLink : " ";
    }

    @Override
    public String getShareSiteUrl() {
        return !TextUtils.isEmpty(shareLink) ? shareLink : " ";
    }

    @Override
    public Integer getShareImageData() {
        // Always the launcher icon resource; both the image URL and the image array getters return
        // null.
        return R.mipmap.ic_launcher;
    }

    @Override
    public String[] getShareImageArray() {
        return null;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order title, content, link must match the reads in the Parcel constructor, or the
        // fields come back swapped.
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareContent);
        dest.writeString(this.shareLink);
    }

    public AppShareInfo() {
    }

    protected AppShareInfo(Parcel in) {
        this.shareTitle = in.readString();
        this.shareContent = in.readString();
        this.shareLink = in.readString();
    }

    public static final Creator<AppShareInfo> CREATOR = new Creator<AppShareInfo>() {
        @Override
        public AppShareInfo createFromParcel(Parcel source) {
            return new AppShareInfo(source);
        }

        @Override
        public AppShareInfo[] newArray(int size) {
            return new AppShareInfo[size];
        }
    };
}
