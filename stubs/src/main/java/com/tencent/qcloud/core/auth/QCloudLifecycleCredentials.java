// Stand-in for Tencent Cloud's QCloudLifecycleCredentials (the COS SDK is not available here).
package com.tencent.qcloud.core.auth;

/**
 * Credentials that hold only for a time window.
 */
public interface QCloudLifecycleCredentials {

    boolean isValid();

    String getSecretId();

    String getToken();
}
