// Stand-in for Tencent COS's CosXmlServiceException (the COS SDK is not available here).
package com.tencent.cos.xml.exception;

/**
 * An upload the service refused, e.g. HTTP 403 or 500.
 */
public class CosXmlServiceException extends Exception {

    public CosXmlServiceException(String message) {
        super(message);
    }
}
