/*
 * Drives video editing: init loads the video at "value_1", gives the new TXVideoEditer to
 * TCVideoEditerWrapper and starts a looping preview over the whole clip. Music choices live in the
 * DraftEditer singleton; BgmDialog and the trim page write it, and restartPlay copies it into the
 * editer. Generating writes an mp4 to the "edit" folder, samples a JPEG cover beside it and hands
 * both to ReleaseActivity, or resumes the preview on failure.
 */
package cn.bridevex.midou.xiaoshipin.videoeditor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.bridevex.midou.R;
import cn.bridevex.midou.entities.EventBusEntity;
import cn.bridevex.midou.uis.activities.releasedy.ReleaseActivity;
import cn.bridevex.midou.xiaoshipin.common.utils.TCUtils;
import cn.bridevex.midou.xiaoshipin.common.widget.beautysetting.utils.VideoDeviceUtil;
import cn.bridevex.midou.xiaoshipin.videoeditor.utils.DraftEditer;

import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Editing screen for the video at "value_1": a looping preview, "音乐" for the background-music
 * sheet (and from there the music library and the trim page), and "下一步", which writes the edited
 * video and its cover and opens the post screen with them.
 */
public class TCVideoEditerActivity extends BaseActivity implements TCVideoEditerWrapper.TXVideoPreviewListenerWrapper,
        TXVideoEditer.TXVideoGenerateListener {
    private TXVideoEditer mEditer;
    /**
     * Length of the source clip as read by TXVideoInfoReader; every preview plays from 0 to this
     * value.
     */
    private long mDuration;
    private BgmDialog mBgmDialog;
    /**
     * Set each time 下一步 is tapped and read back in onGenerateComplete to name the cover.
     */
    private String mOutputPath;
    private ProgressDialog mProgressDialog;

    @Override
    public int getContentViewId() {
        return R.layout.activity_tc_video_editer;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        findViewById(R.id.btn_music).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        String videoPath = getIntent().getStringExtra("value_1");
        // A new video starts without music.
        DraftEditer.getInstance().setBgmPath(null);
        mDuration = TXVideoInfoReader.getInstance().getVideoFileInfo(videoPath).duration;
        mEditer = new TXVideoEditer(this);
        mEditer.setVideoPath(videoPath);
        TXVideoEditConstants.TXPreviewParam param = new TXVideoEditConstants.TXPreviewParam();
        param.videoView = findViewById(R.id.video_view);
        mEditer.initWithPreview(param);
        // Registering with the wrapper before playback lets the preview end reach
        // onPreviewFinishedWrapper, which loops the clip.
        TCVideoEditerWrapper.getInstance().setEditer(mEditer);
        TCVideoEditerWrapper.getInstance().addTXVideoPreviewListenerWrapper(this);
        mEditer.startPlayFromTime(0, mDuration);
    }

    /**
     * Applies the music draft to the editer and plays the preview from the start.
     */
    public void restartPlay() {
        DraftEditer draft = DraftEditer.getInstance();
        // Stopping, then starting again from 0, replays the whole clip with the new draft applied.
        mEditer.stopPlay();
        // The path is passed even when null; the range and volumes are only set when the draft has
        // music.
        mEditer.setBGM(draft.getBgmPath());
        if (draft.getBgmPath() != null) {
            mEditer.setBGMStartTime(draft.getBgmStartTime(), draft.getBgmEndTime());
            mEditer.setBGMVolume(draft.getBgmVolume());
            mEditer.setVideoVolume(draft.getVideoVolume());
        }
        mEditer.startPlayFromTime(0, mDuration);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_music:
                // The dialog is built once and reused; initFromDraft refreshes it from the draft
                // on every open.
                if (mBgmDialog == null) {
                    mBgmDialog = new BgmDialog(this);
                    mBgmDialog.setOnBackClickListener(new BgmDialog.OnBackClickListener() {
                        @Override
                        public void onBackClick() {
                            mBgmDialog.dismiss();
                        }
                    });
                }
                mBgmDialog.initFromDraft();
                mBgmDialog.show();
                break;
            case R.id.btn_next:
                // The preview stays paused while generating and is resumed only if generation
                // fails.
                mEditer.pausePlay();
                mProgressDialog = ProgressDialog.show(this, null, "视频生成中0%", true, false);
                // The current time in milliseconds names the file, so each generation gets a new
                // one.
                mOutputPath = new File(VideoDeviceUtil.getExternalFilesDir(this, "edit"), System.currentTimeMillis() + ".mp4").getPath();
                mEditer.setVideoGenerateListener(this);
                mEditer.generateVideo(mOutputPath);
                break;
        }
    }

    @Override
    public void onGenerateProgress(float progress) {
        // progress is a fraction: 0.37 shows as 视频生成中37%.
        mProgressDialog.setMessage("视频生成中" + (int) (progress * 100) + "%");
    }

    @Override
    public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result) {
        mProgressDialog.dismiss();
        // The cover sits beside the video with .jpg in place of .mp4, so edit/123.mp4 gives
        // edit/123.jpg.
        File cover = new File(mOutputPath.substring(0, mOutputPath.lastIndexOf('.')) + ".jpg");
        // A non-zero retCode fails at once without sampling; otherwise the frame at time 0 is
        // saved as the cover, and a failed save also counts as failure.
        if (result.retCode != 0 || !TCUtils.saveJpeg(TXVideoInfoReader.getInstance().getSampleImage(0, mOutputPath), cover)) {
            showToast("视频生成失败");
            mEditer.resumePlay();
            return;
        }
        Intent intent = new Intent(this, ReleaseActivity.class);
        intent.putExtra("value_1", 3);
        // value_2 carries the video path and value_3 the cover path.
        intent.putExtra("value_2", mOutputPath);
        intent.putExtra("value_3", cover.getPath());
        startActivity(intent);
        // Finishing means going back from the post screen does not return to this editor.
        finish();
    }

    /**
     * Music from the library (4006) becomes the draft's whole track, both sounds at half volume, as
     * the music sheet does for its own tracks; a trim (RESULT_OK from the trim page) is already in
     * the draft.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored.
        if (requestCode != 1) return;
        if (resultCode == 4006) {
            String path = data.getStringExtra("bgm_path");
            // The whole track is used: a 180000 ms track gets start 0 and end 180000, and the trim
            // page's bars later span that same duration.
            long duration = TXVideoInfoReader.getInstance().getVideoFileInfo(path).duration;
            DraftEditer draft = DraftEditer.getInstance();
            draft.setBgmPath(path);
            draft.setBgmName(data.getStringExtra("bgm_name"));
            draft.setBgmStartTime(0);
            draft.setBgmEndTime(duration);
            draft.setBgmDuration(duration);
            draft.setBgmVolume(0.5f);
            draft.setVideoVolume(0.5f);
            // The sheet's own picks no longer apply.
            EventBus.getDefault().post(new EventBusEntity("redialog", 14));
            restartPlay();
        } else if (resultCode == RESULT_OK) {
            restartPlay();
        }
    }

    @Override
    public void onPreviewProgressWrapper(int progress) {
    }

    @Override
    public void onPreviewFinishedWrapper() {
        // Looping: when the preview ends it starts again from 0 over the same full range.
        mEditer.startPlayFromTime(0, mDuration);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preview follows the screen: it resumes here and pauses in onPause.
        mEditer.resumePlay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mEditer.pausePlay();
    }

    @Override
    protected void onDestroy() {
        // Removing the listener keeps the wrapper from calling into a destroyed screen.
        TCVideoEditerWrapper.getInstance().removeTXVideoPreviewListenerWrapper(this);
        mEditer.stopPlay();
        // A dialog is only unregistered from EventBus if it was ever created.
        if (mBgmDialog != null) EventBus.getDefault().unregister(mBgmDialog);
        super.onDestroy();
    }
}
