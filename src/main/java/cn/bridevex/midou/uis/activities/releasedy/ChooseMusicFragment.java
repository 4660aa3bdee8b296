/*
 * Shows a paged list of songs loaded from the server, plays a preview of a tapped row, lets the
 * user add or remove songs from a collection, and downloads the chosen song so it can be handed
 * back as background music. init reads the arguments, registers on EventBus and installs the
 * TCBGMManager download listener, so it must run before any tap; dealLeackCanary undoes all three.
 * Each row's playing and chosen flags and the mposition index decide what a tap does and what the
 * adapter draws. EventBus ties sibling pages together, with the int type telling a page's own
 * events from another page's.
 */
package cn.bridevex.midou.uis.activities.releasedy;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bridevex.midou.R;
import cn.bridevex.midou.entities.EventBusEntity;
import cn.bridevex.midou.entities.SearchMusicEntity;
import cn.bridevex.midou.nets.CustomApiCallback;
import cn.bridevex.midou.nets.NetService;
import cn.bridevex.midou.uis.dialogs.TipDialog;
import cn.bridevex.midou.utils.LeakCanaryUtils;
import cn.bridevex.midou.xiaoshipin.videoeditor.bgm.TCBGMManager;
import cn.bridevex.midou.xiaoshipin.videoeditor.bgm.utils.TCBGMInfo;
import cn.bridevex.midou.xiaoshipin.videoeditor.utils.DialogUtil;

import com.leo.afbaselibrary.nets.entities.PageListEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.uis.fragments.BaseStateRefreshLoadingDialogFragment;
import com.leo.afbaselibrary.utils.ActivityUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseMusicFragment extends BaseStateRefreshLoadingDialogFragment<SearchMusicEntity> {

    /**
     * Created with the fragment and reused for every preview; each new source is loaded only after
     * reset, and the player is released in dealLeackCanary.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Sent with every event this page posts and compared with incoming event types, so that a page
     * skips its own broadcasts.
     */
    private int type;
    /**
     * Passed, with collection, to the search request in loadData.
     */
    private String id;
    /**
     * Index of the row last tapped; -1 means no row has been played yet, or it has left the list,
     * so there is no earlier row to clear.
     */
    private int mposition = -1;
    private boolean collection;
    /**
     * The row whose collection icon was last tapped; the callbacks in cancelCollection and
     * toggleCollection read it when the server replies.
     */
    private SearchMusicEntity currentitem;
    /**
     * When it equals "收藏", a collection tap asks for confirmation and then removes the row, and
     * onEvent adds or removes rows. It must not be null, because both places call equals on it.
     */
    private String titlename;
    private String musicname;
    /**
     * Kept in a field so that the same listener object is handed to TCBGMManager.
     */
    private TCBGMManager.LoadBgmListener mLoadBgmListener;

    /**
     * The four values are stored under value_1 to value_4 and read back under the same keys in
     * init.
     */
    public static ChooseMusicFragment newInstance(int type, String id, boolean collection, String titlename) {
        Bundle bundle = new Bundle();
        bundle.putInt("value_1", type);
        bundle.putString("value_2", id);
        bundle.putBoolean("value_3", collection);
        bundle.putString("value_4", titlename);
        ChooseMusicFragment fragment = new ChooseMusicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_choosemusic;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so the check keeps a
        // repeated init from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        type = getArguments().getInt("value_1");
        id = getArguments().getString("value_2");
        // Defaults to false when the argument is absent.
        collection = getArguments().getBoolean("value_3", false);
        titlename = getArguments().getString("value_4");
        // Installed on the TCBGMManager singleton so that download results for the tv_use button
        // reach this page.
        initDownloadListener();
    }

    /**
     * Teardown frees the player and drops the EventBus registration and the download listener made
     * in init, so neither the bus nor TCBGMManager keeps a reference to this fragment.
     */
    @Override
    protected void dealLeackCanary() {
        if (null != mediaPlayer) {
            mediaPlayer.release();
        }
        EventBus.getDefault().unregister(this);
        TCBGMManager.getInstance().setOnLoadBgmListener(null);
        LeakCanaryUtils.watchLeakCanary(this);
    }

    /**
     * The body is empty, so toasts given a resource id are dropped; toasts given a String still go
     * through the base class.
     */
    @Override
    public void showToast(int textId) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * A tap on a new row clears the earlier row's flags and loads the new URL. A tap on the same
     * row pauses it if it is playing, and otherwise loads it again. For example, with row 0
     * playing, a tap on row 2 clears row 0 and sets mposition to 2. A second tap on row 2 pauses
     * it, and a third reloads it from the start.
     */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, SearchMusicEntity item, int position) {
        super.onItemClick(view, holder, item, position);
        // Posted before any state changes, carrying this page's type, so that listeners can tell
        // which page started playback.
        EventBus.getDefault().post(new EventBusEntity("playmusicstop",type));
        if (position != mposition) {
            if (mposition != -1) {
                mItems.get(mposition).setHaspiay(false);
                mItems.get(mposition).setChoose(false);
            }
            mposition = position;
            //防止上一次的没有释放
            try {
                showProgressDialog("正在加载音乐...");
                // reset puts the player back in the idle state, which setDataSource requires even
                // while a previous track is playing or still preparing.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(item.getUrl());
                // prepareAsync returns at once; the row is flagged as playing only in onPrepared,
                // once the audio actually starts.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        hideProgress();
                        mediaPlayer.start();
                        item.setHaspiay(true);
                        item.setChoose(true);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            } catch (IOException e) {
                hideProgress();
                showToast("播放错误");
                e.printStackTrace();
            }
        } else {
            if (item.isHaspiay()) {
                if (null != mediaPlayer) {
                    item.setHaspiay(false);
                    item.setChoose(false);
                    mediaPlayer.pause();
                }
            } else {
                try {
                    showProgressDialog("正在加载音乐...");
                    // Because reset drops the prepared source, a paused row plays again from the
                    // beginning here rather than resuming where it stopped.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(item.getUrl());
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            hideProgress();
                            mediaPlayer.start();
                            item.setHaspiay(true);
                            item.setChoose(true);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (IOException e) {
                    hideProgress();
                    showToast("播放错误");
                    e.printStackTrace();
                }
            }
        }
        // This refresh shows the cleared flags at once; onPrepared refreshes a second time when
        // playback begins.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected MultiItemTypeAdapter<SearchMusicEntity> getAdapter() {
        // The adapter is built over the base class's mItems, so every notifyDataSetChanged redraws
        // rows from the current flags.
        return new BaseAdapter<SearchMusicEntity>(getContext(), R.layout.layout_choosemusic_item, mItems) {
            @Override
            protected void convert(CommonHolder holder, SearchMusicEntity item, int position) {
                holder.setSelected(R.id.iv_play, item.isHaspiay());
                holder.setSelected(R.id.iv_collection, item.isCollection());
                holder.setText(R.id.tv_music_name, item.getName());
                holder.setText(R.id.tv_time, item.getTime());
                // Only rows flagged as chosen show the tv_use button.
                if (item.isChoose()) {
                    holder.setVisible(R.id.tv_use, true);
                } else {
                    holder.setVisible(R.id.tv_use, false);
                }
                holder.getView(R.id.tv_use).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgressDialog("正在加载音乐...");
                        // Takes the text after the last '/'. For example, ".../x/b.mp3" with name
                        // "Song" gives the key "Songme_moob.mp3". The success listener splits the
                        // returned file name on "me_moo" and keeps the part before it, which
                        // yields "Song" when the file keeps that name.
                        String filename = item.getUrl().substring(item.getUrl().lastIndexOf("/") + 1);
                        musicname = item.getName();
                        // position is passed as the tag, and the listener in initDownloadListener
                        // does not use the tag.
                        TCBGMManager.getInstance().downloadBgmInfo(item.getName() + "me_moo" + filename, position, item.getUrl());
                    }
                });
                holder.getView(R.id.iv_collection).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentitem = item;
                        // On the collection page a confirmation dialog comes before the removal;
                        // on other pages the collection state flips with no prompt.
                        if (titlename.equals("收藏")) {
                            TipDialog dialog = new TipDialog(getContext());
                            dialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<String>() {
                                @Override
                                public void onEnsureClick(String data) {
                                    cancelCollection(item);
                                }

                                @Override
                                public void onCancelClick(String data) {
                                }
                            });
                            dialog.show("确定取消收藏");
                        } else {
                            toggleCollection(item);
                        }
                    }
                });
            }
        };
    }

    /**
     * Page 1 replaces the list and clears mposition; later pages append. On error, loadingComplete
     * is called with false, and on success it gets the server's total page count.
     */
    @Override
    protected void loadData(int page) {
        NetService.getInstance()
                .actionsearchmusic(page, id, collection, false)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<PageListEntity<SearchMusicEntity>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        loadingComplete(false, 10000);
                    }

                    @Override
                    public void onNext(PageListEntity<SearchMusicEntity> entity) {
                        if (entity == null) {
                            // A null body is turned into a ResultException with code 9001.
                            throw new ResultException(9001, "返回参数异常");
                        }
                        if (1 == page) {
                            mItems.clear();
                            // Without this, the old index would point at an unrelated row after
                            // the reload.
                            mposition = -1;
                        }
                        if (entity.getContent() != null) {
                            // Any preview is paused whenever a page that has content arrives.
                            if (null != mediaPlayer) {
                                mediaPlayer.pause();
                            }
                            mItems.addAll(entity.getContent());
                        }
                        loadingComplete(true, entity.getTotalPages());
                    }
                });
    }

    /**
     * Calls the same endpoint as toggleCollection. On success it tells other pages, stops the
     * player if the removed row was playing, and drops the row from this list.
     */
    private void cancelCollection(SearchMusicEntity item) {
        NetService.getInstance().actionsearchmusiccollection(item.getObject_id())
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String result) {
                        EventBus.getDefault().post(new EventBusEntity("oclickcollection",type,currentitem));
                        if (currentitem.isChoose() && currentitem.isHaspiay()) {
                            // After stop the player has to be reset before it can play again, and
                            // onItemClick always resets before it loads a new source.
                            mediaPlayer.stop();
                        }
                        mItems.remove(currentitem);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * The local collection flag flips only after the server confirms, so a failed call leaves the
     * icon unchanged.
     */
    private void toggleCollection(SearchMusicEntity item) {
        NetService.getInstance().actionsearchmusiccollection(item.getObject_id())
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String result) {
                        EventBus.getDefault().post(new EventBusEntity("oclickcollection",type,currentitem));
                        item.setCollection(!item.isCollection());
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Delivered on the main thread, so the list and adapter are changed on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEntity entity) {
        if (null != entity && entity.getContext().equals("openmusicfinish")) {
            // On the collection page the event toggles whether the song is present: a matching row
            // is removed, and if none matches, a new row is added.
            if (titlename.equals("收藏")) {
                boolean removed = false;
                for (SearchMusicEntity item : mItems) {
                    if (item.getObject_id().equals(entity.getBean().getObject_id())) {
                        if (item.isChoose() && item.isHaspiay()) {
                            mediaPlayer.stop();
                        }
                        // The break right after remove ends the for-each before its iterator is
                        // used again, which avoids a ConcurrentModificationException. mposition
                        // follows its row: cleared with it, one less when a row above it goes.
                        int index = mItems.indexOf(item);
                        mposition = index == mposition ? -1 : index < mposition ? mposition - 1 : mposition;
                        mItems.remove(item);
                        removed = true;
                        break;
                    }
                }
                // The row is built field by field rather than by adding the bean itself, so this
                // list's playing and chosen flags start cleared and collection starts as true.
                if (!removed) {
                    SearchMusicEntity collected = new SearchMusicEntity();
                    collected.setHaspiay(false);
                    collected.setChoose(false);
                    collected.setCollection(true);
                    collected.setHasdownlond(entity.getBean().isHasdownlond());
                    collected.setName(entity.getBean().getName());
                    collected.setObject_id(entity.getBean().getObject_id());
                    collected.setTime(entity.getBean().getTime());
                    collected.setUrl(entity.getBean().getUrl());
                    collected.setHaslown(entity.getBean().isHaslown());
                    mItems.add(collected);
                }
                // Once the last row is gone, onfresh reloads the page; otherwise the content view
                // is shown again.
                if (mItems.size() == 0) {
                    onfresh();
                } else {
                    stateLayout.showContentView();
                }
            } else {
                // On other pages, only events from a page of a different type are applied. Each
                // matching row gets the opposite of the bean's collection flag.
                if (entity.getType()!=type){
                    for (SearchMusicEntity item : mItems) {
                        if (item.getObject_id().equals(entity.getBean().getObject_id())) {
                            item.setCollection(!entity.getBean().isCollection());
                        }
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (null != entity && entity.getContext().equals("playallstopmusic")) {
            // A page stops only for events posted by a page of another type. It clears every row's
            // flags so that no row still shows as playing.
            if (entity.getType()!=type){
                for (SearchMusicEntity item : mItems) {
                    item.setHaspiay(false);
                    item.setChoose(false);
                }
                if (null != mediaPlayer) {
                    mediaPlayer.stop();
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * When a download succeeds, the progress spinner is hidden and the thread that delivers the
     * callback waits 200 ms. The current activity then receives result 4006 with the file path,
     * the name before "me_moo" and position 1, and is finished. When a download fails, a retry
     * dialog is shown.
     */
    public void initDownloadListener(){
        mLoadBgmListener = new TCBGMManager.LoadBgmListener() {
            @Override
            public void onBgmList(ArrayList<TCBGMInfo> bgmInfoList) {
            }

            @Override
            public void onBgmDownloadSuccess(int tag, String path) {
                hideProgress();
                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // setResult, finish and the dialog all touch the UI, so they are posted to the
                // current activity's UI thread rather than run on the callback's thread.
                ActivityUtil.getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String name = path.substring(path.lastIndexOf("/") + 1);
                        // For example, "Songme_moob.mp3" splits into "Song" and "b.mp3", and index
                        // 0 gives "Song".
                        String newname = name.split("me_moo")[0];
                        Intent intent = new Intent();
                        intent.putExtra("bgm_path", path);
                        intent.putExtra("bgm_name", newname);
                        intent.putExtra("bgm_position", 1);
                        ActivityUtil.getCurrentActivity().setResult(4006, intent);
                        ActivityUtil.getCurrentActivity().finish();
                    }
                });
            }

            @Override
            public void onDownloadProgress(int tag, int progress) {

            }

            @Override
            public void onDownloadFail(int tag, String errMsg) {
                hideProgress();
                ActivityUtil.getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showDialog(getContext(), "下载背景音乐失败", "请重试...", null);
                    }
                });

            }
        };
        TCBGMManager.getInstance().setOnLoadBgmListener(mLoadBgmListener);
    }
}
