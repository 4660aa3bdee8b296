// Stand-in for Tencent COS's CosXmlRequest (the COS SDK is not available here).
package com.tencent.cos.xml.model;

/**
 * The request a result belongs to: which object of which bucket.
 */
public class CosXmlRequest {

    public final String bucket;
    public final String cosPath;

    public CosXmlRequest(String bucket, String cosPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
    }
}
