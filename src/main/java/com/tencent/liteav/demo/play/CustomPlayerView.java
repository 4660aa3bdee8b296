/*
 * Hosts a Tencent video-on-demand player inside a RelativeLayout whose only child is the video
 * surface taken from an inflated layout. Each constructor runs initView, which moves that
 * TXCloudVideoView into this view. initVodPlayer must then be called to create a player bound to
 * that surface and start the given path. Detaching from the window stops whichever player exists.
 */
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class CustomPlayerView extends RelativeLayout {
    private TXCloudVideoView mTXCloudVideoView;
    private TXVodPlayer mVodPlayer;
    private TXVodPlayConfig mVodPlayConfig;
    private ViewGroup mRootView;
    private Context mContext;

    public CustomPlayerView(Context context) {
        super(context);
        initView(context);
    }

    public CustomPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    /**
     * The layout is inflated with no parent, so the video view must be taken out of the inflated
     * root before addView, because Android refuses to add a view that still has a parent.
     */
    private void initView(Context context) {
        mContext = context;

        mRootView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.custom_vod_player_view, null);
        mTXCloudVideoView = mRootView.findViewById(R.id.cloud_video_view);
        // Clears any children this layout already holds, so the video view ends up as its only
        // child.
        removeAllViews();
        mRootView.removeView(mTXCloudVideoView);
        addView(mTXCloudVideoView);
    }

    public void initVodPlayer(Context context,String path){
        // Stops an earlier player first, so repeated calls do not leave an old one still playing.
        if (mVodPlayer != null) {
            mVodPlayer.stopPlay(true);
        }
        mVodPlayer = new TXVodPlayer(context);

        SuperPlayerGlobalConfig.getInstance();
        mVodPlayer.setRenderMode(0);

        // 自动播放
        mVodPlayer.setAutoPlay(true);
        // The player draws into the surface that initView moved into this layout.
        mVodPlayer.setPlayerView(mTXCloudVideoView);
        mVodPlayer.startPlay(path);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // mVodPlayer stays null if initVodPlayer was never called, hence the check.
        if (mVodPlayer != null) {
            mVodPlayer.stopPlay(true);
        }
    }
}
