// Stand-in for Tencent UGC's TXUGCRecord (the LiteAV/UGC SDK is not available here).
package com.tencent.ugc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * No camera is opened: the picture is what the preview view draws. While recording, that picture is
 * taken once a second as a JPEG frame; stopRecord writes the frames one after another (Motion JPEG)
 * to the video path and the first frame to the cover path. Progress and the result arrive on the
 * main thread.
 */
public class TXUGCRecord {
    private static final int FRAME_MS = 1000;
    private static TXUGCRecord sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TXCloudVideoView mPreview;
    private TXRecordCommon.ITXVideoRecordListener mListener;
    private ByteArrayOutputStream mFrames;
    private byte[] mCover;
    private String mVideoPath;
    private String mCoverPath;
    private long mStartTime;

    private final Runnable mGrab = new Runnable() {
        @Override
        public void run() {
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            grabFrame().compress(Bitmap.CompressFormat.JPEG, 80, frame);
            if (mCover == null) mCover = frame.toByteArray();
            mFrames.write(frame.toByteArray(), 0, frame.size());
            if (mListener != null) mListener.onRecordProgress(SystemClock.elapsedRealtime() - mStartTime);
            mHandler.postDelayed(this, FRAME_MS);
        }
    };

    public static TXUGCRecord getInstance() {
        if (sInstance == null) sInstance = new TXUGCRecord();
        return sInstance;
    }

    public void startCameraSimplePreview(TXCloudVideoView view) {
        mPreview = view;
    }

    public void stopCameraPreview() {
        mHandler.removeCallbacks(mGrab);
        mFrames = null;
        mPreview = null;
    }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
        mListener = listener;
    }

    /**
     * 0 when recording starts; -1 without a preview or while already recording.
     */
    public int startRecord(String videoPath, String coverPath) {
        if (mPreview == null || mFrames != null) return -1;
        mVideoPath = videoPath;
        mCoverPath = coverPath;
        mFrames = new ByteArrayOutputStream();
        mCover = null;
        mStartTime = SystemClock.elapsedRealtime();
        mGrab.run();
        return 0;
    }

    /**
     * 0 when a recording was stopped (its result goes to the listener); -1 when none was running.
     */
    public int stopRecord() {
        if (mFrames == null) return -1;
        mHandler.removeCallbacks(mGrab);
        TXRecordCommon.TXRecordResult result = new TXRecordCommon.TXRecordResult();
        result.videoPath = mVideoPath;
        try {
            write(mVideoPath, mFrames.toByteArray());
            write(mCoverPath, mCover);
        } catch (IOException e) {
            result.retCode = -1;
            result.descMsg = e.getMessage();
        }
        mFrames = null;
        if (mListener != null) mListener.onRecordComplete(result);
        return 0;
    }

    public void snapshot(TXRecordCommon.ITXSnapshotListener listener) {
        listener.onSnapshot(grabFrame());
    }

    private Bitmap grabFrame() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, mPreview.getWidth()), Math.max(1, mPreview.getHeight()), Bitmap.Config.ARGB_8888);
        mPreview.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void write(String path, byte[] data) throws IOException {
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(data);
        }
    }
}
