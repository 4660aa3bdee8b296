/*
 * Shows one image in a photo preview page and saves it to the device's save folder when the save
 * view is tapped. Taps are throttled to one per 500 ms. Each accepted tap reads the shown image's
 * URL from the base class: addresses starting with "http" are downloaded by FileDownloader into
 * the save folder, and any other string is copied there as a local file path. Both routes end in
 * noticeSystemGallery, which asks the media scanner to index the file and shows a toast. A loading
 * dialog is shown during downloads, and a running download is paused when the fragment is
 * destroyed.
 */
package cn.bridevex.midou.uis.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.bridevex.midou.R;
import cn.bridevex.midou.application.App;
import cn.bridevex.midou.utils.FileUtils;
import cn.bridevex.midou.utils.ViewBitmapUtils;

import com.leo.afbaselibrary.uis.dialogs.LoadingDialog;
import com.leo.afbaselibrary.utils.ToastUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.previewlibrary.view.BasePhotoFragment;

import java.io.File;

public class ImageDownloadFragment extends BasePhotoFragment {
    protected View tvSave;
    protected ProgressDialog progressDialog;
    /**
     * Holds the download started by the latest remote save so onDestroy can pause it; each new
     * remote save overwrites it.
     */
    private BaseDownloadTask baseDownloadTask;
    //最后点击保存 的时间
    private long lastClickTime;
    /**
     * Created lazily by showProgressDialog and then reused, so its cancelable flag comes from the
     * first call only.
     */
    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_download, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvSave = view.findViewById(R.id.tv_save);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs a Context, so taps after the fragment is detached are ignored.
                if (getContext() == null) return;
                long nowTime = System.currentTimeMillis();
                // lastClickTime moves only when a tap is accepted. For taps at 0, 300 and 600 ms,
                // the taps at 0 and 600 are accepted and the tap at 300 is dropped.
                if (nowTime - lastClickTime > 500) {
                    lastClickTime = nowTime;
                    onSaveClick(getContext());
                }
            }
        });
    }

    private void onSaveClick(Context context) {
        String savePath = getBeanViewInfo().getUrl();
        if (TextUtils.isEmpty(savePath)) {
            return;
        }
        // Matches both http and https addresses; everything else takes the local copy route.
        if (savePath.startsWith("http")) {
            saveRemoteImage(context, savePath);
        } else {
            saveLocalImage(context, savePath);
        }
    }

    private void saveLocalImage(Context context, String imageUrl) {
        File imagePath = new File(imageUrl);
        // A missing source file ends the save silently, with no toast.
        if (!imagePath.exists()) {
            return;
        }
        File dir = new File(ViewBitmapUtils.getSavePath(context));
        // The extension is appended, not replaced: photo.jpg is saved as photo.jpg.png.
        File file = new File(dir, String.format("%s.png", imagePath.getName()));
        // When the source already sits at the target path, the method returns before the
        // delete-and-copy step, so the file is not deleted and recopied onto itself.
        if (TextUtils.equals(imagePath.getAbsolutePath(), file.getAbsolutePath())) {
            return;
        }
        if (!dir.exists()) {
            file.mkdirs();
        }
        // Removes an earlier copy with the same name so the new copy takes its place.
        if (file.exists()) {
            file.delete();
        }
        FileUtils.fileChannelCopy(imagePath, file);
        // The gallery is notified only when the copy actually produced a file.
        if (file.exists()) {
            noticeSystemGallery(file.getAbsolutePath());
        }
    }

    private void saveRemoteImage(Context context, String imageUrl) {
        baseDownloadTask = FileDownloader.getImpl().create(imageUrl);
        // The target name comes from the last URL segment, so saving the same URL again writes to
        // the same file.
        File file = new File(ViewBitmapUtils.getSavePath(context), getRemoteFileName(imageUrl));
        // The dialog stays up until the completed or error callback hides it.
        showProgressDialog(getString(R.string.wait));
        baseDownloadTask.setPath(file.getAbsolutePath()).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // noticeSystemGallery calls hideProgress again, but hideProgress checks isShowing,
                // so the second call does nothing.
                hideProgress();
                noticeSystemGallery(task.getTargetFilePath());
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                hideProgress();
                Toast.makeText(getContext(), "保存出错", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        });
        baseDownloadTask.start();
    }

    private void noticeSystemGallery(String targetPath) {
        if (getContext() == null) {
            return;
        }
        File file = new File(targetPath);
        // When the file is absent, nothing is scanned and no toast appears.
        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
            getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            hideProgress();
            // The toast names the save folder, resolved with the application context, not the
            // saved file.
            ToastUtils.toast(getContext(), String.format("已成功保存至%s", ViewBitmapUtils.getSavePath(App.getContext())));
        }
    }

    public void showProgressDialog(String message) {
        showProgressDialog(message, false);
    }

    /**
     * Does nothing without a Context. If a dialog is already showing, it is left as is, so a
     * second call's message is not shown.
     */
    public void showProgressDialog(String message, boolean touchOutSizeCanCancel) {
        if (getContext() == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
            loadingDialog.setCancelable(touchOutSizeCanCancel);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.showLoading(message);
        }
    }

    public void hideProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private String getRemoteFileName(String remotePath) {
        String name = null;
        if (remotePath != null) {
            int index = remotePath.lastIndexOf("/");
            // Takes the text after the last slash only if something follows it. "a/b/c.jpg" gives
            // "c.jpg.png", while "a/b/" or a string with no slash gets the current time in ms plus
            // ".png".
            if (index != -1 && remotePath.length() - 1 > index) {
                name = remotePath.substring(index + 1);
                name = String.format("%s.png", name);
            } else {
                name = String.format("%s.png", System.currentTimeMillis());
            }
        } else {
            name = String.format("%s.png", System.currentTimeMillis());
        }
        return name;
    }

    @Override
    public void onDestroy() {
        // Only a download that is still running is paused; finished or failed tasks are left
        // alone.
        if (baseDownloadTask != null && baseDownloadTask.isRunning()) {
            baseDownloadTask.pause();
        }
        super.onDestroy();
    }
}
