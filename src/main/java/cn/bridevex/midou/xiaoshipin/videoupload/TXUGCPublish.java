/*
 * Chains three asynchronous steps: a server call for temporary COS keys, the video upload, then
 * the cover upload, which starts only after the video succeeds. Every outcome goes through
 * complete, which builds the result for the listener, and progress is reported once after each
 * file. A failure at any step reports retCode -1 once and stops the chain. Each publishVideo call
 * builds its own COS service and transfer manager; only the listener is shared between calls.
 */
package cn.bridevex.midou.xiaoshipin.videoupload;

import android.content.Context;
import android.text.TextUtils;

import cn.bridevex.midou.data.DataSharedPreferences;
import cn.bridevex.midou.entities.TenXunUploadParams;
import cn.bridevex.midou.nets.CustomApiCallback;
import cn.bridevex.midou.nets.NetService;

import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;
import java.util.UUID;

/**
 * Publishes a short video: with a publish signature it fetches the COS temporary keys, uploads the
 * video and then its cover as /<user id>/<uuid><suffix>, and reports both URLs. Progress counts the
 * bytes of the files done so far. The listener hears everything on the main thread (where the key
 * request and the COS uploads report).
 */
public class TXUGCPublish {
    private final Context mContext;
    /**
     * The listener may be null or replaced at any time; progress and complete skip the call when
     * it is null.
     */
    private TXUGCPublishTypeDef.ITXVideoPublishListener mListener;

    public TXUGCPublish(Context context) {
        mContext = context;
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        mListener = listener;
    }

    /**
     * 0 when publishing starts; -1 without a signature (reported to the listener as well).
     */
    public int publishVideo(final TXUGCPublishTypeDef.TXPublishParam param) {
        // Checked before any network call; only the signature's presence is tested, and this class
        // does not send it.
        if (TextUtils.isEmpty(param.signature)) {
            complete(-1, "signature is empty", null, null);
            return -1;
        }
        // The subscription is not kept, so the key request cannot be cancelled from here.
        NetService.getInstance().commontencentkey().subscribe(new CustomApiCallback<TenXunUploadParams>() {
            @Override
            protected void onResultError(ApiException ex) {
                // A failed key request ends the publish before any upload, with the exception's
                // display text as descMsg.
                complete(-1, ex.getDisplayMessage(), null, null);
            }

            @Override
            public void onNext(TenXunUploadParams keys) {
                upload(keys, param);
            }
        });
        return 0;
    }

    private void upload(final TenXunUploadParams keys, final TXUGCPublishTypeDef.TXPublishParam param) {
        CosXmlServiceConfig config = new CosXmlServiceConfig.Builder()
                .setRegion(keys.getRegional())
                .isHttps(true)
                .setDebuggable(true)
                .builder();
        // The time is in seconds, matching the credential window below.
        final long begin = System.currentTimeMillis() / 1000;
        BasicLifecycleCredentialProvider credentials = new BasicLifecycleCredentialProvider() {
            @Override
            protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
                // The keys are valid from begin to begin + 10000 seconds, about 2.8 hours, and
                // every refresh returns the same keys the server sent.
                return new SessionQCloudCredentials(keys.getSecretId(), keys.getSecretKey(), keys.getToken(), begin, begin + 10000);
            }
        };
        final TransferManager transferManager = new TransferManager(new CosXmlService(mContext, config, credentials),
                new TransferConfig.Builder().build());
        // File.length() gives 0 for a file that does not exist, so a missing file adds nothing to
        // the totals.
        final long videoBytes = new File(param.videoPath).length();
        // E.g. an 8,000,000-byte video and a 200,000-byte cover give 8,200,000; the listener then
        // sees 8,000,000 of 8,200,000 after the video and 8,200,000 of 8,200,000 after the cover.
        final long totalBytes = videoBytes + new File(param.coverPath).length();
        uploadFile(transferManager, keys.getBucketName(), param.videoPath, new OnUploaded() {
            @Override
            public void onUploaded(final String videoUrl) {
                progress(videoBytes, totalBytes);
                // The cover starts only inside the video's success callback, so the two never
                // upload at once and a failed video skips the cover.
                uploadFile(transferManager, keys.getBucketName(), param.coverPath, new OnUploaded() {
                    @Override
                    public void onUploaded(String coverUrl) {
                        progress(totalBytes, totalBytes);
                        // videoUrl is captured from the outer callback, so both URLs reach the
                        // listener together.
                        complete(0, "", videoUrl, coverUrl);
                    }
                });
            }
        });
    }

    private void uploadFile(TransferManager transferManager, String bucket, String path, final OnUploaded next) {
        // The object key is the user's object id, a random UUID and everything from the path's
        // last dot, so the path must contain a dot, e.g. a cover at x/c.jpg goes to
        // /<id>/<uuid>.jpg.
        String cosPath = "/" + DataSharedPreferences.getUserBean().getObject_id() + "/" + UUID.randomUUID() + path.substring(path.lastIndexOf("."));
        transferManager.upload(bucket, cosPath, path, null).setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                // accessUrl is passed on unchanged and becomes videoURL or coverURL.
                next.onUploaded(result.accessUrl);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                // The client exception is used when present; otherwise the message of the service
                // exception becomes descMsg.
                complete(-1, exception != null ? exception.toString() : serviceException.getMessage(), null, null);
            }
        });
    }

    private void progress(long uploadBytes, long totalBytes) {
        if (mListener != null) mListener.onPublishProgress(uploadBytes, totalBytes);
    }

    /**
     * The only route to onPublishComplete, used alike for a missing signature, a key failure, an
     * upload failure and success.
     */
    private void complete(int retCode, String descMsg, String videoUrl, String coverUrl) {
        TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
        result.retCode = retCode;
        result.descMsg = descMsg;
        result.videoURL = videoUrl;
        result.coverURL = coverUrl;
        if (mListener != null) mListener.onPublishComplete(result);
    }

    /**
     * The continuation for one finished upload, which lets the video step chain into the cover
     * step.
     */
    private interface OnUploaded {
        void onUploaded(String url);
    }
}
