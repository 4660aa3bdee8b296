/*
 * Uploads local files to Alibaba Cloud OSS and hands their public URLs to a listener on the UI
 * thread. uploadFiles first asks the server for the endpoint, bucket and temporary STS
 * credentials, then rebuilds the ossClient field from them. It can optionally compress image files
 * with Luban, and then uploadByAli starts one asynchronous put per file, keyed by the file's QETag
 * hash plus its extension. uploadCallback puts the collected URLs back in order and posts success
 * or failure to the listener. initOSS must run before uploadByAli in each batch, because
 * uploadByAli reads the ossClient it sets.
 */
package cn.bridevex.midou.nets;

import android.content.Context;
import android.text.TextUtils;

import cn.bridevex.midou.application.App;
import cn.bridevex.midou.entities.OssUploadParams;
import cn.bridevex.midou.utils.OpenDocumentsUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.orhanobut.logger.Logger;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import top.zibin.luban.Luban;

public class AliUpload {

    private NetApi netApi;

    /**
     * Package-private, so instances are made inside the nets package and given the NetApi used to
     * fetch the upload parameters.
     */
    AliUpload(NetApi netApi) {
        this.netApi = netApi;
    }

    private OSSClient ossClient;

    /**
     * Connection and socket timeouts are 15 s each, with at most 5 concurrent requests and 2
     * retries per failed request. The credentials are the server's temporary STS triple, so a new
     * client with fresh credentials is built for every batch.
     */
    private void initOSS(Context context, String endpoint, String accessKeyId, String accessKeySecret, String token) {
        OSSStsTokenCredentialProvider ossStsTokenCredentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, token);
        ClientConfiguration configuration = new ClientConfiguration();
        configuration.setConnectionTimeout(15 * 1000);
        configuration.setSocketTimeout(15 * 1000);
        configuration.setMaxConcurrentRequest(5);
        configuration.setMaxErrorRetry(2);
        ossClient = new OSSClient(App.getContext(), endpoint, ossStsTokenCredentialProvider, configuration);
    }

    /**
     * uploadCallback invokes these on the UI thread: uploadSuccess gets the sorted URL list, and
     * uploadFailed gets the ApiException.
     */
    public interface OnUploadCompletedListener {
        void uploadSuccess(List<String> images);

        void uploadFailed(ApiException exception);
    }

    /**
     * 上传一个文件
     *
     * @param activity               页面
     * @param file                   文件
     * @param onUploadCompletedListener 回调
     * @param needCompress           压缩
     */
    void uploadFile(BaseActivity activity, File file, OnUploadCompletedListener onUploadCompletedListener, boolean needCompress) {
        // Wraps the single file in a list so both entry points share one upload path.
        List<File> fileList = new ArrayList<>();
        fileList.add(file);
        uploadFiles(activity, fileList, onUploadCompletedListener, needCompress);
    }

    /**
     * 上传多个文件
     *
     * @param activity               页面
     * @param files                  文件
     * @param onUploadCompletedListener 回调
     * @param needCompress           压缩
     */
    void uploadFiles(BaseActivity activity, List<File> files, OnUploadCompletedListener onUploadCompletedListener, boolean needCompress) {
        Logger.d("开始上传 --> " + files);
        // No observeOn is applied, which is why the results are posted back through runOnUiThread
        // in uploadCallback.
        netApi.ossUploadParams()
                .compose(activity.bindLifeCycle())
                .subscribeOn(Schedulers.io())
                .subscribe(new CustomApiCallback<OssUploadParams>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        // Passing null for both lists sends uploadCallback down its failure
                        // branch, which hands ex to uploadFailed.
                        uploadCallback(activity, onUploadCompletedListener, null, null, ex);
                    }

                    @Override
                    public void onNext(OssUploadParams ossUploadParams) {
                        // A null or empty list is rejected with code 205 before any client is
                        // built, even when no compression was asked for.
                        if (files == null || files.size() < 1) {
                            throw new ResultException(205, "LuBanUtils compress image error");
                        }

                        initOSS(activity, ossUploadParams.getEndpoint(), ossUploadParams.getAccessKeyId(), ossUploadParams.getAccessKeySecret(), ossUploadParams.getSecurityToken());

                        if (needCompress) {
                            try {
                                List<File> afterCompress = new ArrayList<>();
                                for (File file : files) {
                                    // A missing, directory or zero-length file rejects the whole
                                    // batch with code 205, but this check runs only when
                                    // needCompress is true.
                                    if (file == null || !file.exists() || file.isDirectory() || file.length() <= 0) {
                                        throw new ResultException(205, "LuBanUtils compress image error");
                                    }

                                    // The MIME type comes from the file name, not the file's
                                    // content, and is lowercased so that an upper-case type still
                                    // matches. For example, a.jpg gives image/jpeg and is
                                    // compressed, while a .gif or a non-image file is uploaded
                                    // unchanged.
                                    String mimeType = OpenDocumentsUtils.getInstance().getMimeTypeByFileName(file.getName()).toLowerCase();
                                    if (mimeType.startsWith("image/") && !TextUtils.equals("image/gif", mimeType)) {
                                        // get() compresses synchronously and returns a different
                                        // File, which replaces the original. As a result, the
                                        // object key hash is computed from the compressed bytes.
                                        file = Luban.with(activity).load(file).get();
                                    }
                                    afterCompress.add(file);
                                }
                                uploadByAli(activity, ossUploadParams, afterCompress, onUploadCompletedListener);
                            } catch (IOException e) {
                                throw new ResultException(205, "LuBanUtils compress image error");
                            }
                        } else {
                            uploadByAli(activity, ossUploadParams, files, onUploadCompletedListener);
                        }
                    }
                });
    }

    /**
     * 上传
     *
     * @param activity               页面
     * @param ossUploadParams        阿里相关默认参数
     * @param fileList               文件列表
     * @param onUploadCompletedListener 回调
     */
    private void uploadByAli(BaseActivity activity, OssUploadParams ossUploadParams, List<File> fileList, OnUploadCompletedListener onUploadCompletedListener) {
        // resultImages fills in completion order, which can differ from file order; qETags keeps
        // the input order for sorting later. failed lets only the first failure be reported.
        List<String> resultImages = new ArrayList<>();
        List<String> qETags = new ArrayList<>();
        AtomicBoolean failed = new AtomicBoolean();

        try {
            for (int i = 0; i < fileList.size(); i++) {
                File file = fileList.get(i);
                // Because the key is derived from content, two files with identical bytes and
                // extension get the same key and write the same object.
                String etag = QETag.getInstance().calcETag(file.getAbsolutePath());
                String imageFormat = OpenDocumentsUtils.getInstance().getFileExtension(file.getName());
                final String objectKey = String.format("%s%s", etag, imageFormat);
                // Keys are added in input order before any put finishes, which is the order the
                // final sort relies on.
                qETags.add(objectKey);
                PutObjectRequest put = new PutObjectRequest(ossUploadParams.getBucketName(), objectKey, file.getPath());

                // asyncPutObject returns at once; onSuccess and onFailure arrive later on SDK
                // threads, possibly out of order.
                ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // Callbacks run on several SDK threads, so the add and the count are done
                        // under the list's lock.
                        boolean done;
                        synchronized (resultImages) {
                            resultImages.add(String.format("https://%s.%s%s", request.getBucketName(), dealDomain(ossUploadParams.getEndpoint()), request.getObjectKey()));
                            done = resultImages.size() == fileList.size();
                        }
                        // Only the callback that records the last file sees done true. If any file
                        // fails, the count never reaches the list size, so success is never
                        // reported.
                        if (done) {
                            uploadCallback(activity, onUploadCompletedListener, qETags, resultImages, null);
                        }
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        // No images are handed on, so uploadCallback reports the failure even
                        // when other files of the batch already succeeded.
                        if (failed.getAndSet(true)) {
                            return;
                        }
                        // The client exception's message is used first, then the service
                        // exception's, then a fixed text; all three use code 9001.
                        if (clientException != null) {
                            clientException.printStackTrace();
                            Throwable throwable = new Throwable(clientException.getMessage());
                            uploadCallback(activity, onUploadCompletedListener, qETags, null, new ApiException(throwable, 9001, "上传出错"));
                        } else if (serviceException != null) {
                            Throwable throwable = new Throwable(serviceException.getMessage());
                            uploadCallback(activity, onUploadCompletedListener, qETags, null, new ApiException(throwable, 9001, "上传出错"));
                        } else {
                            Throwable throwable = new Throwable("上传出错");
                            uploadCallback(activity, onUploadCompletedListener, qETags, null, new ApiException(throwable, 9001, "上传出错"));
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Errors thrown while building the requests are wrapped as ApiException with code
            // 9001, reported as a failure even when files sent before them already succeeded.
            Throwable throwable = new Throwable(e);
            if (!failed.getAndSet(true)) {
                uploadCallback(activity, onUploadCompletedListener, qETags, null, new ApiException(throwable, 9001, "上传图片出错"));
            }
        }
    }

    private void uploadCallback(BaseActivity activity, OnUploadCompletedListener onUploadCompletedListener, List<String> qETags, List<String> images, ApiException ex) {
        // With a null listener nothing is reported, although the uploads themselves still run.
        if (onUploadCompletedListener == null) {
            return;
        }

        try {
            // Success is decided by the images list alone; every failure path passes images as
            // null.
            if (images != null && images.size() > 0) {
                if (qETags != null) {
                    // Sorting happens on the calling thread before posting, so the listener only
                    // ever sees the final order.
                    Collections.sort(images, new UploadResultSortCompara(qETags));
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d("结束上传(成功) --> " + images);
                        onUploadCompletedListener.uploadSuccess(images);
                    }
                });
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d("结束上传(失败) --> " + ex.getDisplayMessage());
                        onUploadCompletedListener.uploadFailed(ex);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String dealDomain(String endPoint) {
        if (endPoint == null) {
            return "";
        } else if (endPoint.endsWith("/")) {
            return endPoint.replace("https://", "").replace("http://", "");
        } else {
            return String.format("%s/", endPoint).replace("https://", "").replace("http://", "");
        }
    }

    private String getWaterMark(String text) {
        return "";
    }
}
