package cn.bridevex.midou.xiaoshipin.videoeditor.bgm;

import cn.bridevex.midou.application.App;
import cn.bridevex.midou.xiaoshipin.common.widget.beautysetting.utils.VideoDeviceUtil;
import cn.bridevex.midou.xiaoshipin.videoeditor.bgm.utils.TCBGMInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Downloads background music into the app's "bgm" folder. Each download runs on its own thread,
 * and the listener hears it on that thread. The file appears under its final name only once it is
 * complete, so a present file is always a whole track.
 */
public class TCBGMManager {
    private static final TCBGMManager sInstance = new TCBGMManager();
    private LoadBgmListener mListener;

    public static TCBGMManager getInstance() {
        return sInstance;
    }

    /**
     * One listener at a time; the last one set hears every download.
     */
    public void setOnLoadBgmListener(LoadBgmListener listener) {
        mListener = listener;
    }

    /**
     * Saves url as fileName in the bgm folder; index comes back with every callback.
     */
    public void downloadBgmInfo(final String fileName, final int index, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(VideoDeviceUtil.getExternalFilesDir(App.getInstance(), "bgm"), fileName);
                File part = new File(file.getPath() + ".part");
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                        throw new IOException("HTTP " + connection.getResponseCode());
                    long total = connection.getContentLength();
                    long done = 0;
                    int lastProgress = -1;
                    byte[] buffer = new byte[16 * 1024];
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            done += n;
                            int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            if (progress != lastProgress && mListener != null) mListener.onDownloadProgress(index, progress);
                            lastProgress = progress;
                        }
                    } finally {
                        connection.disconnect();
                    }
                    if (!part.renameTo(file)) throw new IOException("cannot save " + file);
                    if (mListener != null) mListener.onBgmDownloadSuccess(index, file.getPath());
                } catch (IOException e) {
                    part.delete();
                    if (mListener != null) mListener.onDownloadFail(index, e.getMessage());
                }
            }
        }).start();
    }

    public interface LoadBgmListener {
        void onBgmList(ArrayList<TCBGMInfo> list);

        void onBgmDownloadSuccess(int index, String path);

        void onDownloadFail(int index, String errorMsg);

        void onDownloadProgress(int index, int progress);
    }
}
