// Stand-in for Tencent Cloud's QCloudClientException (the COS SDK is not available here).
package com.tencent.qcloud.core.common;

/**
 * A failure on the client side, e.g. no credentials or no connection.
 */
public class QCloudClientException extends Exception {

    public QCloudClientException(String message) {
        super(message);
    }

    public QCloudClientException(Throwable cause) {
        super(cause);
    }
}
