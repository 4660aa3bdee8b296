package cn.bridevex.midou.entities;

import android.text.TextUtils;

/**
 * Aliyun OSS temporary (STS) keys; also kept as JSON in the preferences.
 */
public class OssUploadParams {

    private String accessKeyId;     //临时AccessKeyId
    private String accessKeySecret; //临时AccessKeySecret
    private String securityToken;   //STS令牌
    private long expireTime;        //过期时间，秒
    private String endpoint;        //OSS域名
    private String bucketName;      //Bucket名称

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    /**
     * Epoch seconds.
     */
    public long getExpireTime() {
        return expireTime;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucketName() {
        return bucketName;
    }

    /**
     * True when the key id, secret or token is missing; not a JSON field.
     */
    public boolean isStsEmpty() {
        return TextUtils.isEmpty(accessKeyId) || TextUtils.isEmpty(accessKeySecret) || TextUtils.isEmpty(securityToken);
    }
}
