// Stand-in for the SuperPlayer kit's SuperPlayerView (the LiteAV/UGC SDK is not available here).
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * A TXVodPlayer playing into its own TXCloudVideoView child.
 */
public class SuperPlayerView extends FrameLayout {
    private final TXCloudVideoView mVideoView;
    private final TXVodPlayer mPlayer;

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new TXCloudVideoView(context);
        addView(mVideoView);
        mPlayer = new TXVodPlayer(context);
        mPlayer.setPlayerView(mVideoView);
    }

    public void playWithModel(SuperPlayerModel model) {
        mPlayer.startPlay(model.url);
    }

    public void resetPlayer() {
        mPlayer.stopPlay(true);
        mVideoView.onDestroy();
    }
}
