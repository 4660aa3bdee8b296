// Stand-in for Tencent LiteAV's TXVodPlayer (the LiteAV/UGC SDK is not available here).
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Decodes nothing; keeps the playback state its callers read: what is playing, into which
 * view, and whether it runs.
 */
public class TXVodPlayer {
    private TXCloudVideoView mView;
    private String mUrl;
    private boolean mAutoPlay = true;
    private boolean mPlaying;

    public TXVodPlayer(Context context) {
    }

    public void setConfig(TXVodPlayConfig config) {
    }

    public void setRenderMode(int mode) {
    }

    public void setLoop(boolean loop) {
    }

    public void setMute(boolean mute) {
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setPlayerView(TXCloudVideoView view) {
        mView = view;
    }

    /**
     * Returns 0 when a url and a view are given, -1 otherwise (nothing to play, or nowhere to show it).
     */
    public int startPlay(String url) {
        if (url == null || url.isEmpty() || mView == null) return -1;
        mUrl = url;
        mPlaying = mAutoPlay;
        return 0;
    }

    public void pause() {
        mPlaying = false;
    }

    public void resume() {
        mPlaying = mUrl != null;
    }

    public int stopPlay(boolean clearLastFrame) {
        mPlaying = false;
        mUrl = null;
        return 0;
    }

    public boolean isPlaying() {
        return mPlaying;
    }
}
