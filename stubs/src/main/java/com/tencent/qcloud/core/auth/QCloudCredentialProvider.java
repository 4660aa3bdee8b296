// Stand-in for Tencent Cloud's QCloudCredentialProvider (the COS SDK is not available here).
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

/**
 * Hands out the credentials requests are sent with.
 */
public interface QCloudCredentialProvider {

    QCloudLifecycleCredentials getCredentials() throws QCloudClientException;
}
