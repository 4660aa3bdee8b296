/*
 * Plays a video from the path passed in the intent, choosing one of two RelativeLayout containers
 * and a player mode from the screen's aspect ratio and the video's. initViews reads the path and
 * the video size, calls checkLongScreen to set islongview, then creates a TCustomPlayerView and
 * adds it to the chosen container. Tapping the area bound to rl_all toggles pause and resume and
 * shows the pause icon while paused. onPause pauses and shows the icon, and the player is
 * destroyed on back press and on destroy.
 */
package cn.bridevex.midou.uis.activities;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.bridevex.midou.R;

import com.gyf.barlibrary.ImmersionBar;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;
import com.tencent.liteav.demo.play.TCustomPlayerView;

public class TcVideoPlayActivity extends BaseSwipeBackActivity {

    RelativeLayout rlRelabivelayout1;
    RelativeLayout rlRelabivelayout2;
    TCustomPlayerView playView;

    /**
     * Always overwritten by checkLongScreen before it is read in initViews.
     */
    private boolean islongview = true;
    private String path;
    private float width;
    private float height;
    private float ratio;
    ImageView iconPlaypause;

    @Override
    public int getContentViewId() {
        // requestWindowFeature must run before the window's content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The display cutout mode field exists only from API 28, hence the version check;
        // short-edges mode lets the window extend into a notch.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        return R.layout.activity_tc_video_play;
    }

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        ImmersionBar.with(this).init();
    }


    @Override
    protected String getTitleText() {
        return "视频播放";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        path = getIntent().getStringExtra("videopath");
        // Missing size extras default to 1, giving ratio 1.0, so the else branch with mode 1 is
        // used.
        width = getIntent().getIntExtra("value_2", 1);
        height = getIntent().getIntExtra("value_3", 1);
        // This is float division, so a 0 height gives Infinity or NaN instead of throwing, and
        // either one fails the ratio < 0.5667 test. For example, 720x1280 gives 0.5625, which passes.
        ratio = width / height;

        // Must run before the test below, which reads islongview.
        checkLongScreen();
        playView = new TCustomPlayerView(this);
        // Both conditions are needed: for example a 1080x2340 screen (0.4615, long) with a
        // 720x1280 video (0.5625) goes into container 1 with mode 0, while any landscape or square
        // video goes into container 2 with mode 1.
        if (islongview && ratio < 0.5667) {
            rlRelabivelayout1.addView(playView);
            playView.initVodPlayer(path, 0);
        } else {
            rlRelabivelayout2.addView(playView);
            playView.initVodPlayer(path, 1);
        }
    }


    //布局适配
    private void checkLongScreen() {
        WindowManager wm = (WindowManager) getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Width over height of the display in pixels; for example 1080/1920 = 0.5625 is not below
        // 0.5265, so a 16:9 portrait screen counts as not long.
        float scal = (float) outMetrics.widthPixels / outMetrics.heightPixels;
        if (scal < 0.5265) {
            islongview = true;
        } else {
            islongview = false;
        }

    }

    @Override
    public void onBackPressed() {
        playView.destroy();
        super.onBackPressed();
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_all:
                // isplay decides the direction of the toggle; the icon is visible exactly when
                // playback was paused here.
                if (playView.isplay()) {
                    playView.pause();
                    iconPlaypause.setVisibility(View.VISIBLE);

                } else {
                    playView.resum();
                    iconPlaypause.setVisibility(View.GONE);
                }

                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing on every onPause also shows the icon, so the user resumes with a tap on return.
        playView.pause();
        iconPlaypause.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        playView.destroy();
        super.onDestroy();
    }





}
