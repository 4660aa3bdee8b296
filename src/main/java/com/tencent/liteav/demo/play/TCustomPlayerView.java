/*
 * Hosts the video surface the same way as CustomPlayerView, but builds a looping, auto-starting
 * player with an on-disk cache and exposes start, pause, resume, destroy and playing-state calls.
 * initVodPlayer must run before any of those calls, because each one dereferences mVodPlayer,
 * which is null until then. The path is kept in mpath and played through start. The render mode
 * comes straight from the caller's style argument.
 */
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TCustomPlayerView extends RelativeLayout {

    private TXCloudVideoView mTXCloudVideoView;
    private TXVodPlayer mVodPlayer;
    private TXVodPlayConfig mVodPlayConfig;
    private ViewGroup mRootView;
    private Context mContext;
    private String mpath;

    public TCustomPlayerView(Context context) {
        super(context);
        initView(context);
    }

    public TCustomPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TCustomPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    /**
     * Inflates with no parent and moves the video view out of the inflated root, since a view that
     * already has a parent cannot be added here.
     */
    private void initView(Context context) {
        mContext = context;

        mRootView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.custom_vod_player_view, null);
        mTXCloudVideoView = mRootView.findViewById(R.id.cloud_video_view);
        removeAllViews();
        mRootView.removeView(mTXCloudVideoView);
        addView(mTXCloudVideoView);
    }

    /**
     * Each call creates a fresh player and config, and the method ends by starting playback, so no
     * separate start call is needed afterwards.
     */
    public void initVodPlayer(String path, int style){
        mpath = path;
        mVodPlayer = new TXVodPlayer(mContext);

        //设置点播参数配置
        mVodPlayConfig = new TXVodPlayConfig();
        // Cache files go to a txcache folder under the external storage root, and the count is
        // capped at 5 items.
        mVodPlayConfig.setCacheFolderPath(Environment.getExternalStorageDirectory().getPath() + "/txcache");
        mVodPlayConfig.setMaxCacheItems(5);
        mVodPlayer.setConfig(mVodPlayConfig);
        mVodPlayer.setRenderMode(style);

        // 循环播放
        mVodPlayer.setLoop(true);
        // 自动播放
        mVodPlayer.setAutoPlay(true);
        mVodPlayer.setPlayerView(mTXCloudVideoView);
        start(path);
    }
    //开始播放
    public void start(String path){
        mVodPlayer.startPlay(path);
    }

    //暂停
    public void pause(){
        mVodPlayer.pause();
    }

    //继续播放
    public void resum (){
        mVodPlayer.resume();
    }

    //销毁播放器
    public void destroy(){
        // Stops playback and then notifies the video view of its destruction. mVodPlayer is not
        // cleared, so later calls still reach the stopped player.
        mVodPlayer.stopPlay(true);
        mTXCloudVideoView.onDestroy();
    }

    //是否播放
    public boolean isplay() {
        return mVodPlayer.isPlaying();
    }
}
