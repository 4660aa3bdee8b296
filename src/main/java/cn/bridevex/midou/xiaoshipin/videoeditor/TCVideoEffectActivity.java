package cn.bridevex.midou.xiaoshipin.videoeditor;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.bridevex.midou.R;
import cn.bridevex.midou.xiaoshipin.common.utils.TCUtils;
import cn.bridevex.midou.xiaoshipin.videoeditor.utils.DraftEditer;

import com.leo.afbaselibrary.uis.activities.BaseActivity;

/**
 * Background-music trim page (BgmDialog opens it with "fragment_type" 1). Two bars set where the
 * draft's track starts and ends; "完成" keeps the range in the draft and returns RESULT_OK, and the
 * editor applies it.
 */
public class TCVideoEffectActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    private SeekBar mStartBar;
    private SeekBar mEndBar;
    private TextView mRange;

    @Override
    public int getContentViewId() {
        return R.layout.activity_tc_video_effect;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        DraftEditer draft = DraftEditer.getInstance();
        mRange = findViewById(R.id.tv_range);
        mStartBar = findViewById(R.id.sb_start);
        mEndBar = findViewById(R.id.sb_end);
        mStartBar.setMax((int) draft.getBgmDuration());
        mEndBar.setMax((int) draft.getBgmDuration());
        mStartBar.setProgress((int) draft.getBgmStartTime());
        mEndBar.setProgress((int) draft.getBgmEndTime());
        mStartBar.setOnSeekBarChangeListener(this);
        mEndBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
        showRange();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The start never passes the end: moving one bar past the other pushes it along.
        if (seekBar == mStartBar && progress > mEndBar.getProgress()) mEndBar.setProgress(progress);
        if (seekBar == mEndBar && progress < mStartBar.getProgress()) mStartBar.setProgress(progress);
        showRange();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    private void showRange() {
        mRange.setText(TCUtils.formattedTime(mStartBar.getProgress() / 1000) + " - " + TCUtils.formattedTime(mEndBar.getProgress() / 1000));
    }

    /**
     * "完成" (btn_done), the only view this screen listens to.
     */
    @Override
    public void onClick(View view) {
        DraftEditer.getInstance().setBgmStartTime(mStartBar.getProgress());
        DraftEditer.getInstance().setBgmEndTime(mEndBar.getProgress());
        setResult(RESULT_OK);
        finish();
    }
}
