// Stand-in for Tencent UGC's TXVideoInfoReader (the LiteAV/UGC SDK is not available here).
package com.tencent.ugc;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * Reads a video file's length, picture size and frames with the platform's MediaMetadataRetriever.
 * Where the platform cannot read the file the numbers are 0 and a frame is a blank bitmap of the
 * video's size (720x1280 when even that is unknown).
 */
public class TXVideoInfoReader {
    private static final TXVideoInfoReader sInstance = new TXVideoInfoReader();

    public static TXVideoInfoReader getInstance() {
        return sInstance;
    }

    public TXVideoEditConstants.TXVideoInfo getVideoFileInfo(String videoPath) {
        String[] meta = metadata(videoPath, MediaMetadataRetriever.METADATA_KEY_DURATION,
                MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        TXVideoEditConstants.TXVideoInfo info = new TXVideoEditConstants.TXVideoInfo();
        info.duration = toLong(meta[0]);
        info.width = (int) toLong(meta[1]);
        info.height = (int) toLong(meta[2]);
        return info;
    }

    public Bitmap getSampleImage(long timeMs, String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap frame = null;
        try {
            retriever.setDataSource(videoPath);
            frame = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException ignored) {
        } finally {
            release(retriever);
        }
        if (frame != null) return frame;
        TXVideoEditConstants.TXVideoInfo info = getVideoFileInfo(videoPath);
        return Bitmap.createBitmap(info.width > 0 ? info.width : 720, info.height > 0 ? info.height : 1280, Bitmap.Config.ARGB_8888);
    }

    /**
     * The values of the given metadata keys, null where the file or the key cannot be read.
     */
    static String[] metadata(String path, int... keys) {
        String[] values = new String[keys.length];
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            for (int i = 0; i < keys.length; i++) values[i] = retriever.extractMetadata(keys[i]);
        } catch (RuntimeException ignored) {
        } finally {
            release(retriever);
        }
        return values;
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }

    private static long toLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
