// Stand-in for Tencent UGC's TXVideoEditer (the LiteAV/UGC SDK is not available here).
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

/**
 * The preview is a clock: it runs from the asked start to the asked end (cut to the video's
 * length), reporting the position every 100 ms and the end on the main thread; nothing is drawn and
 * no audio is mixed. Thumbnails are the video's own frames (see TXVideoInfoReader), and
 * generateVideo writes a copy of the input to the output path.
 */
public class TXVideoEditer {

    public interface TXThumbnailListener {
        void onThumbnail(int index, long timeMs, Bitmap bitmap);
    }

    public interface TXVideoPreviewListener {
        void onPreviewProgress(int timeMs);

        void onPreviewFinished();
    }

    public interface TXVideoGenerateListener {
        void onGenerateProgress(float progress);

        void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    private static final int TICK_MS = 100;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mVideoPath;
    private long mDuration;
    private long mPosition;
    private long mEnd;
    private TXVideoPreviewListener mPreviewListener;
    private TXVideoGenerateListener mGenerateListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mPosition = Math.min(mPosition + TICK_MS, mEnd);
            if (mPreviewListener != null) mPreviewListener.onPreviewProgress((int) mPosition);
            if (mPosition < mEnd) {
                mHandler.postDelayed(this, TICK_MS);
            } else if (mPreviewListener != null) {
                mPreviewListener.onPreviewFinished();
            }
        }
    };

    public TXVideoEditer(Context context) {
    }

    public int setVideoPath(String videoPath) {
        mVideoPath = videoPath;
        mDuration = TXVideoInfoReader.getInstance().getVideoFileInfo(videoPath).duration;
        return 0;
    }

    public void initWithPreview(TXVideoEditConstants.TXPreviewParam param) {
    }

    public void setTXVideoPreviewListener(TXVideoPreviewListener listener) {
        mPreviewListener = listener;
    }

    public void startPlayFromTime(long startMs, long endMs) {
        mPosition = startMs;
        mEnd = mDuration > 0 ? Math.min(endMs, mDuration) : endMs;
        resumePlay();
    }

    public void previewAtTime(long timeMs) {
        pausePlay();
        mPosition = timeMs;
    }

    public void pausePlay() {
        mHandler.removeCallbacks(mTick);
    }

    public void resumePlay() {
        mHandler.removeCallbacks(mTick);
        if (mPosition < mEnd) mHandler.postDelayed(mTick, TICK_MS);
    }

    public void stopPlay() {
        pausePlay();
        mPosition = 0;
        mEnd = 0;
    }

    /**
     * 0 when the track is taken (null clears it); -1001 when the video is known to have no sound of
     * its own, -1002 when the track is known not to be audio. What the platform cannot read counts
     * as fine.
     */
    public int setBGM(String path) {
        if (path == null) return 0;
        if (!hasAudio(mVideoPath)) return -1001;
        return hasAudio(path) ? 0 : -1002;
    }

    private static boolean hasAudio(String path) {
        String[] meta = TXVideoInfoReader.metadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION,
                MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        return meta[0] == null || "yes".equals(meta[1]);
    }

    public void setBGMStartTime(long startMs, long endMs) {
    }

    public void setBGMVolume(float volume) {
    }

    public void setVideoVolume(float volume) {
    }

    /**
     * count frames evenly spread over the video, each scaled to width x height, reported on a
     * worker thread.
     */
    public void getThumbnail(final int count, final int width, final int height, boolean fast, final TXThumbnailListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < count; i++) {
                    long timeMs = mDuration * i / count;
                    Bitmap frame = TXVideoInfoReader.getInstance().getSampleImage(timeMs, mVideoPath);
                    listener.onThumbnail(i, timeMs, Bitmap.createScaledBitmap(frame, Math.max(1, width), Math.max(1, height), true));
                }
            }
        }).start();
    }

    public void setVideoGenerateListener(TXVideoGenerateListener listener) {
        mGenerateListener = listener;
    }

    public void generateVideo(String outputPath) {
        TXVideoJoiner joiner = new TXVideoJoiner();
        joiner.setVideoPathList(Collections.singletonList(mVideoPath));
        joiner.setVideoJoinerListener(new TXVideoJoiner.TXVideoJoinerListener() {
            @Override
            public void onJoinProgress(float progress) {
                if (mGenerateListener != null) mGenerateListener.onGenerateProgress(progress);
            }

            @Override
            public void onJoinComplete(TXVideoEditConstants.TXGenerateResult result) {
                if (mGenerateListener != null) mGenerateListener.onGenerateComplete(result);
            }
        });
        joiner.joinVideo(outputPath);
    }
}
