// Stand-in for Tencent COS's CosXmlClientException (the COS SDK is not available here).
package com.tencent.cos.xml.exception;

import com.tencent.qcloud.core.common.QCloudClientException;

/**
 * An upload that failed before the service answered: no endpoint, no credentials, unreadable
 * file or no connection.
 */
public class CosXmlClientException extends QCloudClientException {

    public CosXmlClientException(Throwable cause) {
        super(cause);
    }
}
