// Stand-in for Tencent UGC's TXVideoJoiner (the LiteAV/UGC SDK is not available here).
package com.tencent.ugc;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Does not re-encode: the clips' bytes are written one after another into the output file on a
 * worker thread. Progress and the result arrive on the main thread.
 */
public class TXVideoJoiner {

    public interface TXVideoJoinerListener {
        void onJoinProgress(float progress);

        void onJoinComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private List<String> mPaths;
    private TXVideoJoinerListener mListener;

    public void setVideoPathList(List<String> paths) {
        mPaths = paths;
    }

    public void setVideoJoinerListener(TXVideoJoinerListener listener) {
        mListener = listener;
    }

    /**
     * Tencent's SDK joiner produces one encoded video from the clips, while this stub only appends
     * the files' bytes, so with container files such as MP4 the output is not a merged video.
     */
    public void joinVideo(final String outputPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
                long total = 0;
                for (String path : mPaths) total += new File(path).length();
                long done = 0;
                byte[] buffer = new byte[64 * 1024];
                try (OutputStream out = new FileOutputStream(outputPath)) {
                    for (String path : mPaths) {
                        try (InputStream in = new FileInputStream(path)) {
                            int n;
                            while ((n = in.read(buffer)) > 0) {
                                out.write(buffer, 0, n);
                                done += n;
                                final float progress = total == 0 ? 1f : (float) done / total;
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mListener != null) mListener.onJoinProgress(progress);
                                    }
                                });
                            }
                        }
                    }
                } catch (IOException e) {
                    result.retCode = -1;
                    result.descMsg = e.getMessage();
                    new File(outputPath).delete();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) mListener.onJoinComplete(result);
                    }
                });
            }
        }).start();
    }
}
