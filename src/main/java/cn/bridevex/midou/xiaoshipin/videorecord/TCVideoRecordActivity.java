/*
 * Drives the shared UGC recorder from one click handler. The record button toggles between
 * starting a recording into the app's "record" folder and stopping it, the photo button snapshots
 * the preview, and the music button shows the sheet. mRecording is the only state linking start
 * and stop: it is set when startRecord returns 0 and cleared in onRecordComplete, which then hands
 * the video to the editor. onDestroy gives back what init took: the listener, the camera preview,
 * playback and the sheet's EventBus registration.
 */
package cn.bridevex.midou.xiaoshipin.videorecord;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.bridevex.midou.R;
import cn.bridevex.midou.entities.EventBusEntity;
import cn.bridevex.midou.uis.activities.releasedy.ReleaseActivity;
import cn.bridevex.midou.utils.AudioPlayUtils;
import cn.bridevex.midou.xiaoshipin.common.utils.TCUtils;
import cn.bridevex.midou.xiaoshipin.common.widget.beautysetting.utils.VideoDeviceUtil;
import cn.bridevex.midou.xiaoshipin.videoeditor.RecordingBgmDialog;
import cn.bridevex.midou.xiaoshipin.videoeditor.TCVideoEditerActivity;

import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXUGCRecord;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Recording screen over the camera preview. "拍照" takes a photo and opens the post screen with it,
 * "录制" starts and "停止" ends a recording, which then opens in the editor. "音乐" shows the music
 * sheet, whose tracks and the ones brought back from the music library (result 4006) play while
 * recording.
 */
public class TCVideoRecordActivity extends BaseActivity implements TXRecordCommon.ITXVideoRecordListener {
    /**
     * The recorder is shared through getInstance; this screen claims its listener and camera in
     * init and releases both in onDestroy.
     */
    private TXUGCRecord mRecord;
    private TextView mBtnRecord;
    private TextView mBtnMusic;
    private RecordingBgmDialog mBgmDialog;
    /**
     * True only between a successful startRecord and onRecordComplete; it decides whether a tap on
     * the record button starts or stops.
     */
    private boolean mRecording;

    @Override
    public int getContentViewId() {
        return R.layout.activity_tc_video_record;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        mBtnRecord = findViewById(R.id.btn_record);
        mBtnMusic = findViewById(R.id.btn_music);
        mBtnRecord.setOnClickListener(this);
        mBtnMusic.setOnClickListener(this);
        findViewById(R.id.btn_photo).setOnClickListener(this);
        mRecord = TXUGCRecord.getInstance();
        mRecord.setVideoRecordListener(this);
        mRecord.startCameraSimplePreview(findViewById(R.id.video_view));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_record:
                // While recording, a tap only asks to stop; mRecording stays true until
                // onRecordComplete, so another tap before then just calls stopRecord again.
                if (mRecording) {
                    mRecord.stopRecord();
                    return;
                }
                // The video and its cover image share one timestamp name, so the two files pair up
                // by name.
                String name = String.valueOf(System.currentTimeMillis());
                File dir = VideoDeviceUtil.getExternalFilesDir(this, "record");
                // Any return other than 0 leaves mRecording false, so the next tap tries to start
                // again; no message is shown.
                if (mRecord.startRecord(new File(dir, name + ".mp4").getPath(), new File(dir, name + ".jpg").getPath()) == 0) {
                    mRecording = true;
                }
                break;
            case R.id.btn_photo:
                mRecord.snapshot(new TXRecordCommon.ITXSnapshotListener() {
                    @Override
                    public void onSnapshot(Bitmap bitmap) {
                        // Photos go to the same "record" folder as the videos, named by the time
                        // of the snapshot.
                        File photo = new File(VideoDeviceUtil.getExternalFilesDir(TCVideoRecordActivity.this, "record"),
                                System.currentTimeMillis() + ".jpg");
                        if (!TCUtils.saveJpeg(bitmap, photo)) {
                            showToast("照片保存失败");
                            return;
                        }
                        Intent intent = new Intent(TCVideoRecordActivity.this, ReleaseActivity.class);
                        intent.putExtra("value_1", 1);
                        intent.putExtra("imgpath", photo.getPath());
                        startActivity(intent);
                        // finish closes the camera screen, so going back from the post screen does
                        // not return here.
                        finish();
                    }
                });
                break;
            case R.id.btn_music:
                // The sheet is made once (it registers with EventBus); the music library may have
                // taken over the download listener since it was last shown.
                if (mBgmDialog == null) {
                    mBgmDialog = new RecordingBgmDialog(this);
                } else {
                    mBgmDialog.initDownloadListener();
                }
                mBgmDialog.show();
                break;
        }
    }

    @Override
    public void onRecordProgress(long milliSecond) {
        // The button doubles as the timer: milliseconds are turned into whole seconds, e.g. 12500
        // is shown as formattedTime(12).
        mBtnRecord.setText("停止 " + TCUtils.formattedTime(milliSecond / 1000));
    }

    @Override
    public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
        // The flag is cleared before the result is checked, so after a failed recording the next
        // tap starts a new one.
        mRecording = false;
        mBtnRecord.setText("录制");
        if (result.retCode != 0) {
            showToast("录制失败:" + result.descMsg);
            return;
        }
        Intent intent = new Intent(this, TCVideoEditerActivity.class);
        // The editor takes the recorded file from value_1, the same extra the joiner uses.
        intent.putExtra("value_1", result.videoPath);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 with result 4006 is the music library handing back a track; any other result
        // is ignored.
        if (requestCode == 1 && resultCode == 4006) {
            // This result must carry the bgm_path and bgm_name extras, since data is read
            // directly.
            AudioPlayUtils.getInstance().start(data.getStringExtra("bgm_path"));
            mBtnMusic.setText(data.getStringExtra("bgm_name"));
            // The library's track replaces whatever the sheet had picked.
            EventBus.getDefault().post(new EventBusEntity("redialog", 14));
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is detached first so that recorder callbacks no longer reach this closing
        // activity.
        mRecord.setVideoRecordListener(null);
        mRecord.stopCameraPreview();
        // Pausing here stops a chosen track from playing on after the screen closes.
        AudioPlayUtils.getInstance().pause();
        // The sheet stays registered until this point, so it is unregistered here only if it was
        // ever made.
        if (mBgmDialog != null) EventBus.getDefault().unregister(mBgmDialog);
        super.onDestroy();
    }
}
