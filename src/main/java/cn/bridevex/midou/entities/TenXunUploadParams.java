/*
 * Carries a bucket and region together with a temporary id, key and token that are used as one set
 * for an upload; all are read-only after parsing.
 */
package cn.bridevex.midou.entities;

/**
 * Tencent COS temporary keys and target.
 */
public class TenXunUploadParams {

    private String bucketName;  //存储桶
    private String regional;    //地域
    private String secretId;    //临时SecretId
    private String secretKey;   //临时SecretKey
    private String token;       //临时令牌

    public String getBucketName() {
        return bucketName;
    }

    public String getRegional() {
        return regional;
    }

    public String getSecretId() {
        return secretId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getToken() {
        return token;
    }
}
