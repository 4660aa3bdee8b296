/*
 * Shows the clips handed in by the gallery as a list the user can drag to reorder. It joins them
 * in list order with the UGC joiner into one mp4 under the app's "edit" folder, then opens the
 * result in the editor. mClips is the shared state: drag moves swap its elements and the click
 * reads it to build the path list, so the order on screen is the order joined. The joiner's
 * progress and completion callbacks drive a modal dialog and turn the button back on after a
 * failure.
 */
package cn.bridevex.midou.xiaoshipin.videojoiner;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import cn.bridevex.midou.R;
import cn.bridevex.midou.xiaoshipin.common.utils.TCUtils;
import cn.bridevex.midou.xiaoshipin.common.widget.beautysetting.utils.VideoDeviceUtil;
import cn.bridevex.midou.xiaoshipin.videochoose.TCVideoFileInfo;
import cn.bridevex.midou.xiaoshipin.videoeditor.TCVideoEditerActivity;
import cn.bridevex.midou.xiaoshipin.videojoiner.widget.swipemenu.touch.CompatItemTouchHelper;

import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoJoiner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Joins the clips picked in the gallery ("multi_video", in pick order; drag a row to reorder) into
 * one video with "合成", then opens it in the editor.
 */
public class TCVideoJoinerActivity extends BaseActivity implements TXVideoJoiner.TXVideoJoinerListener {
    private ArrayList<TCVideoFileInfo> mClips;
    private View mBtnJoin;
    private String mOutputPath;
    private ProgressDialog mProgressDialog;

    @Override
    public int getContentViewId() {
        return R.layout.activity_tc_video_joiner;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The adapter gets this same list object, so reordering mClips below also reorders the
        // rows.
        mClips = (ArrayList<TCVideoFileInfo>) getIntent().getSerializableExtra("multi_video");
        RecyclerView clipList = findViewById(R.id.rv_clips);
        clipList.setLayoutManager(new LinearLayoutManager(this));
        final BaseAdapter<TCVideoFileInfo> adapter = new BaseAdapter<TCVideoFileInfo>(this, android.R.layout.simple_list_item_1, mClips) {
            @Override
            protected void convert(CommonHolder holder, TCVideoFileInfo clip, int position) {
                // Each row shows the file name and the clip length; the duration is divided by
                // 1000 before formatting, e.g. 65000 is passed as 65.
                holder.setText(android.R.id.text1, new File(clip.getFilePath()).getName() + "  " + TCUtils.formattedTime(clip.getDuration() / 1000));
            }
        };
        clipList.setAdapter(adapter);
        // Only up and down drags are allowed and the swipe flags are 0, so rows can be reordered
        // but never swiped away, which is why onSwiped is empty.
        new CompatItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                // onMove fires for each step between neighbouring rows, so swapping the two
                // positions moves the dragged clip one place at a time and keeps mClips in the
                // order shown.
                Collections.swap(mClips, from.getAdapterPosition(), to.getAdapterPosition());
                adapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
                // Returning true tells the helper the move was applied, so the drag continues from
                // the new position.
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(clipList);
        mBtnJoin = findViewById(R.id.btn_join);
        mBtnJoin.setOnClickListener(this);
    }

    /**
     * "合成" (btn_join), the only view this screen listens to.
     */
    @Override
    public void onClick(View view) {
        // The button is disabled first so a second tap cannot start another join; only a failed
        // join turns it back on.
        mBtnJoin.setEnabled(false);
        // The dialog is indeterminate and cannot be cancelled, so it stays up until onJoinComplete
        // dismisses it.
        mProgressDialog = ProgressDialog.show(this, null, "视频合成中0%", true, false);
        ArrayList<String> paths = new ArrayList<>();
        for (TCVideoFileInfo clip : mClips) paths.add(clip.getFilePath());
        // Naming the file by the current millisecond keeps each output apart from earlier joins in
        // the same folder.
        mOutputPath = new File(VideoDeviceUtil.getExternalFilesDir(this, "edit"), System.currentTimeMillis() + ".mp4").getPath();
        TXVideoJoiner joiner = new TXVideoJoiner();
        joiner.setVideoPathList(paths);
        joiner.setVideoJoinerListener(this);
        // Results come back through onJoinProgress and onJoinComplete, since this activity is the
        // listener set above.
        joiner.joinVideo(mOutputPath);
    }

    @Override
    public void onJoinProgress(float progress) {
        // progress is scaled by 100 and truncated by the int cast, e.g. 0.437 shows as 43%.
        mProgressDialog.setMessage("视频合成中" + (int) (progress * 100) + "%");
    }

    @Override
    public void onJoinComplete(TXVideoEditConstants.TXGenerateResult result) {
        mProgressDialog.dismiss();
        // A non-zero retCode means the join failed; the button is re-enabled so the user can try
        // again with the same list.
        if (result.retCode != 0) {
            mBtnJoin.setEnabled(true);
            showToast("视频合成失败:" + result.descMsg);
            return;
        }
        Intent intent = new Intent(this, TCVideoEditerActivity.class);
        // The editor reads the joined file's path from value_1, and finish takes the joiner off
        // the back stack.
        intent.putExtra("value_1", mOutputPath);
        startActivity(intent);
        finish();
    }
}
