/*
 * Lists the music files found on the device, plays a preview of a tapped row through the shared
 * AudioPlayUtils player, and hands the chosen file back to the current activity. The list is
 * filled once in init from TCMusicManager, and the flags on each TCBGMInfo row, together with the
 * mposition index, decide what a tap does and what the adapter draws. EventBus links this page to
 * other music pages: each tap posts the page's type, and a "playallstopmusic" event from another
 * type pauses playback here.
 */
package cn.bridevex.midou.uis.activities.releasedy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bridevex.midou.R;
import cn.bridevex.midou.entities.EventBusEntity;
import cn.bridevex.midou.utils.AudioPlayUtils;
import cn.bridevex.midou.utils.LeakCanaryUtils;
import cn.bridevex.midou.xiaoshipin.common.utils.TCUtils;
import cn.bridevex.midou.xiaoshipin.videoeditor.bgm.utils.TCBGMInfo;
import cn.bridevex.midou.xiaoshipin.videoeditor.bgm.utils.TCMusicManager;

import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.uis.fragments.BaseFragment;
import com.leo.afbaselibrary.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalMusicFragment extends BaseFragment {

    /**
     * Set by LocalMusicFragment_ViewBinding; init uses it, so binding has to happen first.
     */
    RecyclerView preRecyclerView;
    private int type;
    private MultiItemTypeAdapter<TCBGMInfo> adapter;
    /**
     * Filled only in init, so files added later do not appear until the fragment is created again.
     */
    private List<TCBGMInfo> listmusic = new ArrayList<>();
    /**
     * Index of the row last tapped; -1 means none. dealLeakCanary reads it to decide whether to
     * stop the player.
     */
    private int mposition = -1;

    public static LocalMusicFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("value_1", type);
        LocalMusicFragment fragment = new LocalMusicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_localemusic;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        type = getArguments().getInt("value_1");
        // The adapter in getAdapter is built over this same list, so rows appear without a
        // separate update.
        listmusic.addAll(TCMusicManager.getInstance(getContext()).getAllMusic());
        preRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = getAdapter();
        preRecyclerView.setAdapter(adapter);
        // Same flow as ChooseMusicFragment: a new row clears the earlier row's flags and starts
        // its path, and the same row toggles between pause and start. Playback begins
        // synchronously here, so the flags are set straight away.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                TCBGMInfo info = (TCBGMInfo) data;
                EventBus.getDefault().post(new EventBusEntity("playmusicstop",type));
                if (position != mposition) {
                    if (mposition != -1) {
                        listmusic.get(mposition).setChoose(false);
                        listmusic.get(mposition).setHaspiay(false);
                    }
                    mposition = position;
                    AudioPlayUtils.getInstance().start(info.getPath());
                    info.setChoose(true);
                    info.setHaspiay(true);
                } else {
                    if (info.isHaspiay()) {
                        AudioPlayUtils.getInstance().pause();
                        info.setChoose(false);
                        info.setHaspiay(false);
                    } else {
                        AudioPlayUtils.getInstance().start(info.getPath());
                        info.setChoose(true);
                        info.setHaspiay(true);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void dealLeakCanary() {
        // Stops the shared AudioPlayUtils player while this page's preview still plays, so it does
        // not keep playing after teardown; a track handed back with tv_use is left playing.
        if (mposition != -1 && listmusic.get(mposition).isHaspiay()) {
            AudioPlayUtils.getInstance().stop();
        }
        LeakCanaryUtils.watchLeakCanary(this);
        EventBus.getDefault().unregister(this);
    }

    protected MultiItemTypeAdapter<TCBGMInfo> getAdapter() {
        return new BaseAdapter<TCBGMInfo>(getContext(), R.layout.layout_choosemusic_item, listmusic) {
            @Override
            protected void convert(CommonHolder holder, TCBGMInfo item, int position) {
                holder.setSelected(R.id.iv_play, item.isHaspiay());
                // Shown as "singer - song" with spaces, while the name handed back in bgm_name has
                // no spaces around the dash.
                holder.setText(R.id.tv_music_name, item.getSingerName() + " - " + item.getSongName());
                // Local rows have no collection action, so the icon is hidden.
                holder.setVisible(R.id.iv_collection, false);
                holder.setText(R.id.tv_time, formatDuration(item.getDuration()));
                if (item.isChoose()) {
                    holder.setVisible(R.id.tv_use, true);
                } else {
                    holder.setVisible(R.id.tv_use, false);
                }
                holder.getView(R.id.tv_use).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Setting mposition to -1 makes the check in dealLeakCanary false, so the
                        // chosen track keeps playing while the activity closes.
                        mposition = -1;
                        Intent intent = new Intent();
                        intent.putExtra("bgm_path", item.getPath());
                        intent.putExtra("bgm_name", item.getSingerName() + "-" + item.getSongName());
                        // The same extras and result code 4006 that ChooseMusicFragment sends
                        // after a download.
                        intent.putExtra("bgm_position", 1);
                        ActivityUtil.getCurrentActivity().setResult(4006, intent);
                        ActivityUtil.getCurrentActivity().finish();
                    }
                });
            }
        };
    }

    /**
     * The duration in ms as "mm:ss". For example, 185000 ms (3 min 5 s) gives "03:05".
     */
    public String formatDuration(long duration) {
        return TCUtils.formattedTime(duration / 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEntity entity) {
        if (null != entity && entity.getContext().equals("playallstopmusic")) {
            if (entity.getType()!=type){
                // Here the player is paused and mposition is kept, so a later tap on that row
                // takes the resume branch and calls start again.
                AudioPlayUtils.getInstance().pause();
                for (TCBGMInfo item : listmusic) {
                    item.setHaspiay(false);
                    item.setChoose(false);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
}
