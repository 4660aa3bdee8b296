package com.leo.afbaselibrary.utils.download;

/**
 * Release data shown by UpdateDialog; isMandatory decides whether the user can dismiss the update
 * prompt.
 */
public interface VersionInfo {
    /***
     * version Code
     *
     * @return : string
     */
    String getVersionCode();

    /***
     *  version name
     * @return : string
     */
    String getVersionName();

    /***
     *
     * @return : Content
     */
    String getContent();

    /***
     * @return update Time
     */
    long getUpdateTime();

    /***
     * @return : 是否是强制更新;true:强制;false:不强制
     */
    boolean isMandatory();

    /***
     *
     * @return: url for download
     */
    String getUrl();

    /***
     * @return objectId
     */
    long getObjectId();
}
