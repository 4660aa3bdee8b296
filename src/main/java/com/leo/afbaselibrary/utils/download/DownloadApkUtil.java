package com.leo.afbaselibrary.utils.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.utils.AFUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

/**
 * Offers a newer app version (UpdateDialog) and, when accepted, downloads its apk with
 * FileDownloader and opens the installer.
 */
public class DownloadApkUtil {
    private static DownloadApkUtil instance;
    private final Context context;

    private DownloadApkUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadApkUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadApkUtil(context);
        }
        return instance;
    }

    /** as the 3-argument form with showLatest true (a check the user asked for) */
    public boolean isDownloadNewVersion(BaseActivity activity, VersionInfo info) {
        return isDownloadNewVersion(activity, info, true);
    }

    /**
     * Shows the update offer when info's versionCode is above the app's and returns true;
     * otherwise returns false, telling the user the app is up to date only if showLatest.
     */
    public boolean isDownloadNewVersion(BaseActivity activity, final VersionInfo info, boolean showLatest) {
        final boolean newer = Integer.parseInt(info.getVersionCode().trim()) > AFUtil.getVersionCode(context);
        if (!newer && !showLatest) {
            return false;
        }
        UpdateDialog dialog = new UpdateDialog(activity);
        dialog.setOnBtnClickListener(new UpdateDialog.onBtnClickListener() {
            @Override
            public void onUpdateClick() {
                if (newer) {
                    download(info);
                }
            }

            @Override
            public void onCancelClick() {
            }
        });
        dialog.show(activity, info, !newer);
        return newer;
    }

    private void download(VersionInfo info) {
        File apk = new File(context.getExternalFilesDir(null), "update_" + info.getVersionName() + ".apk");
        FileDownloader.getImpl().create(info.getUrl()).setPath(apk.getAbsolutePath())
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        install(new File(task.getTargetFilePath()));
                    }
                }).start();
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
