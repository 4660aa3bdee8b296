/*
 * Uploads local files to Tencent COS for the current user. uploadFiles first asks the app API for
 * temporary credentials plus a bucket and region, and iniTenxun uses them to build a
 * TransferManager. Each file is then compressed with Luban and uploaded under a fresh key. The
 * caller's OnUploadCompletedListener gets one uploadSuccess with all the keys once every upload
 * has finished, or an uploadFailed for a rejected credential request or a failed upload. bucket,
 * region and transferManager are instance state rewritten on every call, so iniTenxun must run
 * before transferManager.upload.
 */
package cn.bridevex.midou.nets;

import android.util.Log;
import android.widget.Toast;

import cn.bridevex.midou.data.DataSharedPreferences;
import cn.bridevex.midou.entities.TenXunUploadParams;

import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.utils.ToastUtils;
import com.orhanobut.logger.Logger;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import top.zibin.luban.Luban;

public class TXUpload {

    /**
     * Placeholder defaults; onNext replaces bucket and region with the values from the credential
     * response before any upload uses them.
     */
    private String bucket = "YOUR_BUCKET_NAME";
    private NetApi netApi;
    private TransferManager transferManager;
    private String region = "ap-chengdu";
    private QCloudCredentialProvider credentialProvider;
    /**
     * Holds only the most recently started upload task; earlier tasks in a batch are reachable
     * only through their listeners.
     */
    private COSXMLUploadTask cosxmlUploadTask;

    public TXUpload(NetApi netApi) {
        this.netApi = netApi;
    }

    /**
     * Single-file convenience; the listener receives one key, with no comma, on success.
     */
    public void uploadFile(BaseActivity baseActivity, File file, OnUploadCompletedListener onUploadCompletedListener) {
        List<File> files = new ArrayList<>();
        files.add(file);
        uploadFiles(baseActivity, files, onUploadCompletedListener);
    }

    public void uploadFiles(BaseActivity baseActivity, final List<File> files, final OnUploadCompletedListener onUploadCompletedListener) {
        Logger.d("TXUpload开始上传 --> "+files);
        // bindLifeCycle ties the credential request to the activity's lifecycle. subscribeOn(io)
        // moves the request off the calling thread, and no observeOn follows, so onNext is not
        // switched to the main thread.
        netApi.commontencentkey().compose(baseActivity.bindLifeCycle()).subscribeOn(Schedulers.io()).subscribe(new CustomApiCallback<TenXunUploadParams>() {
            @Override
            protected void onResultError(ApiException ex) {
                onUploadCompletedListener.uploadFailed(ex);
            }

            @Override
            public void onNext(TenXunUploadParams tenXunUploadParams) {
                // A null response stops the call here, before bucket, region or the transfer
                // manager are touched.
                if (tenXunUploadParams == null)
                    throw new ResultException(205,"LuBanUtils compress image error");

                bucket = tenXunUploadParams.getBucketName();
                region = tenXunUploadParams.getRegional();

                // Must come after the region assignment above, because iniTenxun reads the region
                // field when it builds the service config.
                iniTenxun(baseActivity,tenXunUploadParams.getSecretId(),tenXunUploadParams.getSecretKey(),tenXunUploadParams.getToken());

                List<String> filePaths = new ArrayList<>();
                for (File file : files) {
                    // A single null, missing, directory, empty or uncompressible file throws and
                    // aborts the whole batch before any upload starts.
                    if (file == null || !file.exists() || file.isDirectory() || file.length() <= 0)
                        throw new ResultException(205,"LuBanUtils compress image error");

                    try {
                        // Luban's get() compresses synchronously and returns another file. The
                        // upload therefore sends the compressed copy at this path, not the
                        // caller's original file.
                        String path = Luban.with(baseActivity).load(file).get().getPath();
                        filePaths.add(path);
                    } catch (IOException e) {
                        e.printStackTrace();
                        throw new ResultException(205,"LuBanUtils compress image error");
                    }
                }

                final List<String> resultFilesPath = new ArrayList<>();

                for (String filePath : filePaths) {
                    // The suffix keeps the dot: "/x/photo.jpg" gives ".jpg", "/x/photo" gives "".
                    String suffix = filePath.lastIndexOf(".") > filePath.lastIndexOf("/") ? filePath.substring(filePath.lastIndexOf(".")) : "";
                    // Builds the object key as user object id, then a random UUID, then the
                    // suffix; for object id "42" and ".jpg" this gives "/42/<uuid>.jpg". The UUID
                    // keeps keys distinct even when the same file is uploaded twice.
                    final String savepath = "/" + DataSharedPreferences.getUserBean().getObject_id() + "/" + UUID.randomUUID().toString() + suffix;
                    // The null upload id starts a new upload rather than resuming one.
                    cosxmlUploadTask = transferManager.upload(bucket, savepath, filePath, null);

                    cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
                        @Override
                        public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                            // The cast relies on this listener being attached only to tasks from
                            // transferManager.upload.
                            COSXMLUploadTask.COSXMLUploadTaskResult cOSXMLUploadTaskResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                            Log.d("TEST", "Success: " + cOSXMLUploadTaskResult.printResult());

                            // Keys are appended in completion order, which need not match the
                            // order of files. Callbacks may run on several threads, so the add and
                            // the count are done under the list's lock.
                            boolean done;
                            synchronized (resultFilesPath) {
                                resultFilesPath.add(savepath);
                                done = resultFilesPath.size() == files.size();
                            }
                            // Report once every file has been uploaded, as a comma-separated list
                            if (done) {
                                // Joins the keys with commas. Once the first key such as
                                // "/42/a.jpg" is in the buffer its length exceeds 1, so every
                                // later key is preceded by a comma, giving "/42/a.jpg,/42/b.jpg".
                                StringBuffer sb = new StringBuffer();
                                for (String path : resultFilesPath) {
                                    if (sb.length() > 1)
                                        sb.append(",");
                                    sb.append(path);
                                }
                                onUploadCompletedListener.uploadSuccess(sb.toString());
                            }
                        }

                        @Override
                        public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                            StringBuilder sb = new StringBuilder();
                            // Prefers the client-side exception text and otherwise uses the
                            // message reported by the COS service.
                            String errMsg = exception != null ? exception.toString() : serviceException.getMessage();
                            sb.append("Failed: ").append(errMsg);
                            Log.d("TEST", sb.toString());

                            // Each failed file shows its own toast and sends its own uploadFailed,
                            // so one batch can report several failures. A failed file never adds
                            // its key, so the count cannot reach files.size() and uploadSuccess is
                            // not called for that batch.
                            ToastUtils.showToast(baseActivity,"上传出错",Toast.LENGTH_LONG);

                            if (exception != null){
                                exception.printStackTrace();
                                // Both failure kinds are wrapped in an ApiException with code 9001
                                // and the same user-facing text, keeping only the original message
                                // as the cause.
                                Throwable throwable = new Throwable(exception.getMessage());
                                onUploadCompletedListener.uploadFailed(new ApiException(throwable, 9001, "上传出错"));
                            } else if (serviceException != null) {
                                Throwable throwable = new Throwable(serviceException.getMessage());
                                onUploadCompletedListener.uploadFailed(new ApiException(throwable, 9001, "上传出错"));
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * Builds a new CosXmlService and TransferManager on each call, using HTTPS, the region field
     * as it stands now, and default transfer settings.
     */
    private void iniTenxun(BaseActivity baseActivity, String tmpSecretId,String tmpSecretKey,String sessionToken) {
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(region)
                .isHttps(true)
                .setDebuggable(true)
                .builder();

        credentialProvider = new MyCredentialProvider(tmpSecretId, tmpSecretKey, sessionToken);

        TransferConfig transferConfig = new TransferConfig.Builder().build();

        CosXmlService cosXmlService = new CosXmlService(baseActivity, serviceConfig, credentialProvider);

        transferManager = new TransferManager(cosXmlService, transferConfig);
    }


    public class MyCredentialProvider extends BasicLifecycleCredentialProvider {
        /**
         * Both times are in seconds since the epoch and are fixed when the provider is
         * constructed. They give a validity window of 10000 seconds, about 2 hours 46 minutes.
         */
        long expiredTime = System.currentTimeMillis() / 1000 + 10000;
        long beginTime = System.currentTimeMillis() / 1000;

        String tmpSecretId;
        String tmpSecretKey;
        String sessionToken;

        public MyCredentialProvider(String tmpSecretId, String tmpSecretKey, String sessionToken) {
            this.tmpSecretId = tmpSecretId;
            this.tmpSecretKey = tmpSecretKey;
            this.sessionToken = sessionToken;
        }

        @Override
        protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
            // Every fetch returns the same temporary secret, token and fixed window; nothing here
            // asks the server for new credentials.
            return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionToken, beginTime, expiredTime);
        }
    }

    /**
     * uploadSuccess receives the comma-joined object keys; uploadFailed receives the wrapped
     * error.
     */
    public interface OnUploadCompletedListener {
        void uploadSuccess(String resultFilePaths);

        void uploadFailed(ApiException exception);
    }

}
