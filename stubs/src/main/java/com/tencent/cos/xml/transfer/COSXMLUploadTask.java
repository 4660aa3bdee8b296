// Stand-in for Tencent COS's COSXMLUploadTask (the COS SDK is not available here).
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * One running upload. The file is sent on OkHttp's threads; the outcome goes to the listener on
 * the main thread (the app's listeners touch views), also when the listener is set after the
 * upload has ended.
 */
public class COSXMLUploadTask {

    public static class COSXMLUploadTaskResult extends CosXmlResult {
        public String eTag;

        public String printResult() {
            return httpCode + " " + accessUrl + " eTag=" + eTag;
        }
    }

    private final CosXmlRequest request;
    private CosXmlResultListener listener;
    private Runnable outcome;

    COSXMLUploadTask(String bucket, String cosPath) {
        request = new CosXmlRequest(bucket, cosPath);
    }

    /**
     * Every file goes out in one PUT through the service, unlike the COS SDK's task, which splits
     * large files into a multipart upload.
     */
    void start(CosXmlService service, String srcPath) {
        final Call call;
        try {
            call = service.newPutCall(request.bucket, request.cosPath, srcPath);
        } catch (QCloudClientException | RuntimeException e) {
            fail(new CosXmlClientException(e), null);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(new CosXmlClientException(e), null);
            }

            @Override
            public void onResponse(Call c, Response response) {
                response.close();
                if (!response.isSuccessful()) {
                    // The body is closed unread, so only status and reason remain, not the error
                    // code and request id the COS SDK reports.
                    fail(null, new CosXmlServiceException("HTTP " + response.code() + " " + response.message()));
                    return;
                }
                final COSXMLUploadTaskResult result = new COSXMLUploadTaskResult();
                result.httpCode = response.code();
                result.accessUrl = call.request().url().toString();
                result.eTag = response.header("ETag");
                finish(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(request, result);
                    }
                });
            }
        });
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        Runnable done;
        synchronized (this) {
            this.listener = listener;
            done = outcome;
        }
        if (done != null) {
            new Handler(Looper.getMainLooper()).post(done);
        }
    }

    private void fail(final CosXmlClientException exception, final CosXmlServiceException serviceException) {
        finish(new Runnable() {
            @Override
            public void run() {
                listener.onFail(request, exception, serviceException);
            }
        });
    }

    private void finish(Runnable done) {
        synchronized (this) {
            outcome = done;
            if (listener == null) {
                return;
            }
        }
        new Handler(Looper.getMainLooper()).post(done);
    }
}
