/*
 * Turns local files or bytes into public URLs. Each call first fetches an upload token and domain,
 * then on an io thread optionally compresses images, hashes each file into its storage key and
 * hands it to Qiniu's UploadManager. A Batch per call counts the callbacks and reports once.
 * Failures before the puts, such as a token, hashing or compression error, reach the listener
 * through the token request's error path.
 */
package cn.bridevex.midou.nets;

import android.text.TextUtils;

import cn.bridevex.midou.entities.UploadParamsEntity;
import cn.bridevex.midou.utils.OpenDocumentsUtils;

import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadManager;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import top.zibin.luban.Luban;

/**
 * Uploads to Qiniu with an upload token fetched from the server before every batch. Files are
 * stored under their QETag hash plus extension; the listener gets the URLs (server domain + "/" +
 * key) in input order, or the first failure, on the UI thread.
 */
public class NetUpload {

    private NetApi netApi;
    private UploadManager uploadManager;

    NetUpload(NetApi netApi, UploadManager uploadManager) {
        this.netApi = netApi;
        this.uploadManager = uploadManager;
    }

    public interface OnUploadCompletedListener {
        void uploadSuccess(List<String> images);

        void uploadFailed(ApiException ex);
    }

    /**
     * The caller's key is used as is, not a content hash; the batch has one slot at index 0, so
     * the single callback completes it.
     */
    void uploadFile(BaseActivity activity, byte[] data, String key, OnUploadCompletedListener listener) {
        withToken(activity, listener, params -> {
            Batch batch = new Batch(listener, params.getDomain(), 1);
            uploadManager.put(data, key, params.getToken(), (k, info, response) -> batch.done(0, k, info), null);
        });
    }

    void uploadFile(BaseActivity activity, File data, OnUploadCompletedListener listener, boolean compress) {
        List<File> files = new ArrayList<>();
        files.add(data);
        uploadFiles(activity, files, listener, compress);
    }

    void uploadFiles(BaseActivity activity, List<File> data, OnUploadCompletedListener listener, boolean compress) {
        withToken(activity, listener, params -> {
            // Compression runs only after the token arrives and on the io thread, since Luban's
            // get() blocks; the returned list keeps input order, so batch indices still match the
            // caller's files.
            List<File> files = compress ? compress(activity, data) : data;
            Batch batch = new Batch(listener, params.getDomain(), files.size());
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                // Hashing reads the whole file before its put; an IOException or
                // NoSuchAlgorithmException here becomes the 9001 failure in withToken.
                String key = QETag.getInstance().calcETag(file.getAbsolutePath())
                        + OpenDocumentsUtils.getInstance().getFileExtension(file.getName());
                // A final copy so each callback writes its own slot.
                final int index = i;
                uploadManager.put(file, key, params.getToken(), (k, info, response) -> batch.done(index, k, info), null);
            }
        });
    }

    String getUploadResultString(List<String> data) {
        // Joins with commas: [a, b] gives "a,b", and an empty list gives an empty string.
        return TextUtils.join(",", data);
    }

    /**
     * Images other than GIFs go through Luban; a file Luban cannot read fails the batch with 205.
     */
    private List<File> compress(BaseActivity activity, List<File> files) {
        List<File> result = new ArrayList<>();
        try {
            for (File file : files) {
                // Lower-casing lets IMAGE/PNG match too; GIFs are passed through uncompressed.
                String mimeType = OpenDocumentsUtils.getInstance().getMimeTypeByFileName(file.getName()).toLowerCase();
                boolean image = mimeType.startsWith("image/") && !mimeType.equals("image/gif");
                result.add(image ? Luban.with(activity).load(file).get() : file);
            }
        } catch (IOException e) {
            // One unreadable image fails the whole batch; no partial list is returned.
            throw new ResultException(205, "LuBanUtils compress image error");
        }
        return result;
    }

    /**
     * Runs upload on an io thread once the token arrives; a token error or an exception thrown by
     * upload reaches the listener as a failure.
     */
    private void withToken(BaseActivity activity, OnUploadCompletedListener listener, Consumer<UploadParamsEntity> upload) {
        // No observeOn appears in this chain, so the error callback posts to the UI thread itself
        // with runOnUiThread.
        netApi.getUploadToken()
                .compose(activity.bindLifeCycle())
                .subscribeOn(Schedulers.io())
                .subscribe(new CustomApiCallback<UploadParamsEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        activity.runOnUiThread(() -> listener.uploadFailed(ex));
                    }

                    @Override
                    public void onNext(UploadParamsEntity params) {
                        try {
                            upload.accept(params);
                        } catch (ResultException e) {
                            // A ResultException such as the 205 from compress keeps its own code;
                            // any other exception is mapped to 9001.
                            throw e;
                        } catch (Exception e) {
                            throw new ResultException(9001, "上传出错");
                        }
                    }
                });
    }

    /**
     * Collects the results of one batch; Qiniu calls back on the UI thread.
     */
    private static class Batch {
        private final OnUploadCompletedListener listener;
        private final String domain;
        private final String[] urls;
        /**
         * left counts uploads still pending; failed makes the first error final, so later
         * callbacks, successes included, are ignored and uploadSuccess never fires after it.
         */
        private int left;
        private boolean failed;

        Batch(OnUploadCompletedListener listener, String domain, int count) {
            this.listener = listener;
            this.domain = domain;
            this.urls = new String[count];
            this.left = count;
        }

        void done(int index, String key, ResponseInfo info) {
            if (failed) {
                return;
            }
            if (!info.isOK()) {
                failed = true;
                listener.uploadFailed(new ApiException(new Throwable(info.error), 9001, "上传出错"));
                return;
            }
            // With three files, callbacks for indices 2, 0, 1 fill those slots while left goes 3,
            // 2, 1, 0, so success fires once with URLs in input order.
            urls[index] = domain + "/" + key;
            if (--left == 0) {
                listener.uploadSuccess(Arrays.asList(urls));
            }
        }
    }
}
