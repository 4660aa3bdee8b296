// Stand-in for Tencent Cloud's SessionQCloudCredentials (the COS SDK is not available here).
package com.tencent.qcloud.core.auth;

/**
 * Temporary keys with a session token, valid from beginTime to expiredTime (Unix seconds). The
 * secret key would sign requests; the stand-in's uploads are not signed, so it is not kept.
 */
public class SessionQCloudCredentials implements QCloudLifecycleCredentials {

    private final String secretId;
    private final String token;
    private final long beginTime;
    private final long expiredTime;

    public SessionQCloudCredentials(String secretId, String secretKey, String token, long beginTime, long expiredTime) {
        this.secretId = secretId;
        this.token = token;
        this.beginTime = beginTime;
        this.expiredTime = expiredTime;
    }

    @Override
    public String getSecretId() {
        return secretId;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public boolean isValid() {
        long now = System.currentTimeMillis() / 1000;
        return now >= beginTime && now < expiredTime;
    }
}
