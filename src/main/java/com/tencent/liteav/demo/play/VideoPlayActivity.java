/*
 * Shows one video full screen using a SuperPlayerView. The URL comes from the launching intent's
 * "videopath" extra and is wrapped in a SuperPlayerModel for playback. The player is reset when
 * the activity is destroyed.
 */
package com.tencent.liteav.demo.play;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 视频播放的activity
 */
public class VideoPlayActivity extends AppCompatActivity {

    private SuperPlayerView mSuperPlayerView;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flags wake the screen and keep it lit while this activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Android only accepts requestWindowFeature before content is set, so this must precede
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_play);
        // If the extra is absent, null is passed into the model unchanged.
        path = getIntent().getStringExtra("videopath");
        mSuperPlayerView = findViewById(R.id.main_super_player_view);
        SuperPlayerModel model = new SuperPlayerModel();
        model.url = path;
        mSuperPlayerView.playWithModel(model);
    }

    @Override
    protected void onDestroy() {
        // Resets the player before the activity's own teardown runs.
        mSuperPlayerView.resetPlayer();
        super.onDestroy();
    }
}
