// Stand-in for Tencent COS's CosXmlResult (the COS SDK is not available here).
package com.tencent.cos.xml.model;

/**
 * The service's answer to a request: HTTP status and the object's URL.
 */
public class CosXmlResult {

    public int httpCode;
    public String accessUrl;
}
