// Stand-in for Tencent COS's TransferManager (the COS SDK is not available here).
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

/**
 * Starts uploads through a service.
 */
public class TransferManager {

    private final CosXmlService service;

    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
    }

    /**
     * Starts sending srcPath at once; uploadId (resuming an earlier multipart upload) is not
     * supported, every upload is a new one.
     */
    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        COSXMLUploadTask task = new COSXMLUploadTask(bucket, cosPath);
        task.start(service, srcPath);
        return task;
    }
}
