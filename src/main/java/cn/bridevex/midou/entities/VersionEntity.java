/*
 * Implements the base library's VersionInfo, so its update and download code reads the latest
 * release only through these getters; values come from parsing, with no setters.
 */
package cn.bridevex.midou.entities;

import com.leo.afbaselibrary.utils.download.VersionInfo;

/**
 * The latest release, as the update check compares and shows it.
 */
public class VersionEntity implements VersionInfo {

    /**
     * A String, so any numeric comparison has to parse it first.
     */
    private String versionCode; //版本号
    private String versionName; //版本名称
    private String content;     //更新内容
    private long updateTime;    //更新时间
    private boolean mandatory;  //强制更新
    private String url;         //安装包地址
    private long objectId;      //版本ID

    @Override
    public String getVersionCode() {
        return versionCode;
    }

    @Override
    public String getVersionName() {
        return versionName;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public long getUpdateTime() {
        return updateTime;
    }

    @Override
    public boolean isMandatory() {
        return mandatory;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public long getObjectId() {
        return objectId;
    }
}
