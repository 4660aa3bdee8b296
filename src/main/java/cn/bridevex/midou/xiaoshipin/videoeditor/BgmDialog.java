/*
 * Shows a full-screen dialog where the user picks one background track for the video being edited,
 * from a server-fed recommended list, a server-fed collection list or the local music list.
 * Tapping an entry clears the choices in the other lists. It then either deselects the entry,
 * removing the track from the editor and the draft, or selects it. A selected entry is applied at
 * once when its file is already in the bgm folder; otherwise a download starts, and its listener
 * applies the file later if the entry is still chosen. Remote lists load on the first visit to
 * their tab and stay cached, while the local list is read once in the constructor. An EventBus
 * event can reset all choices, and the tailoring button, lit only while a track is set, opens the
 * effect screen.
 */
package cn.bridevex.midou.xiaoshipin.videoeditor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bridevex.midou.R;
import cn.bridevex.midou.application.App;
import cn.bridevex.midou.entities.EventBusEntity;
import cn.bridevex.midou.entities.SearchMusicEntity;
import cn.bridevex.midou.nets.CustomApiCallback;
import cn.bridevex.midou.nets.NetService;
import cn.bridevex.midou.uis.activities.releasedy.ChooseMusicActivity;
import cn.bridevex.midou.xiaoshipin.common.widget.beautysetting.utils.VideoDeviceUtil;
import cn.bridevex.midou.xiaoshipin.videoeditor.bgm.TCBGMManager;
import cn.bridevex.midou.xiaoshipin.videoeditor.bgm.utils.TCBGMInfo;
import cn.bridevex.midou.xiaoshipin.videoeditor.bgm.utils.TCMusicManager;
import cn.bridevex.midou.xiaoshipin.videoeditor.utils.DialogUtil;
import cn.bridevex.midou.xiaoshipin.videoeditor.utils.DraftEditer;

import com.leo.afbaselibrary.nets.entities.PageListEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.utils.ActivityUtil;
import com.tencent.ugc.TXVideoEditer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Background-music picker with three tabs: recommended, collection and local. At most one track is
 * chosen across all three lists at a time. A choice is applied both to the shared TXVideoEditer
 * and to the DraftEditer. initFromDraft() must run before any item is tapped, because it assigns
 * mDraftEditer and installs the download listener.
 */
public class BgmDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private ImageView ivTailoring;
    private TextView tvRecommended;
    private TextView lineRecommended;
    private TextView tvCollection;
    private TextView lineCollection;
    private TextView tvLocal;
    private TextView lineLocal;
    private RecyclerView rvRecommended;
    private RecyclerView rvCollection;
    private RecyclerView rvLocal;
    private MultiItemTypeAdapter<SearchMusicEntity> adapter1;
    private MultiItemTypeAdapter<SearchMusicEntity> adapter2;
    private MultiItemTypeAdapter<TCBGMInfo> adapter3;
    /**
     * Backing lists for the recommended, collection and local adapters; the adapters are built on
     * these same list objects, so they are changed in place and never reassigned.
     */
    private List<SearchMusicEntity> listmusic1 = new ArrayList<>();
    private List<SearchMusicEntity> listmusic2 = new ArrayList<>();
    private List<TCBGMInfo> listmusic3 = new ArrayList<>();
    /**
     * Folder for downloaded tracks; each file is named entity name + "me_moo" + last URL segment,
     * so name Rain with a URL ending in /m/song.mp3 gives bgmDir/Rainme_moosong.mp3.
     */
    private String bgmDir;
    /**
     * Assigned only in initFromDraft; the tap handlers and both apply methods use it without a
     * null check.
     */
    private DraftEditer mDraftEditer;
    /**
     * Done button; enabled only after a track has been applied, and disabled again on deselect and
     * each time the dialog starts.
     */
    private TextView musicComplete;
    /**
     * Records which list was tapped last: 1 recommended, 2 collection, 3 local.
     */
    private int tappedTab = 1;
    private OnBackClickListener onBackClickListener;
    private OnStopListener onStopListener;

    /**
     * Builds the full-screen dialog, which touches outside it do not cancel, wires the clicks,
     * builds the three lists and starts the recommended request.
     */
    public BgmDialog(Context mContext) {
        super(mContext, R.style.callkefuDialog);
        this.mContext = mContext;
        this.setContentView(R.layout.dialog_kefu);
        // Registers this instance so that onEvent receives posted EventBusEntity events.
        EventBus.getDefault().register(this);
        this.getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT,
                android.view.WindowManager.LayoutParams.MATCH_PARENT);
        // Resolved once; every download name and existence check in this class is built from this
        // folder.
        bgmDir = VideoDeviceUtil.getExternalFilesDir(App.getInstance(), "bgm").getPath();
        setCanceledOnTouchOutside(false);
        findViewById(R.id.ll_more).setOnClickListener(this);
        findViewById(R.id.ll_recommended).setOnClickListener(this);
        findViewById(R.id.ll_collection).setOnClickListener(this);
        findViewById(R.id.ll_local).setOnClickListener(this);
        findViewById(R.id.iv_tailoring).setOnClickListener(this);
        ivTailoring = findViewById(R.id.iv_tailoring);
        tvRecommended = findViewById(R.id.tv_recommended);
        lineRecommended = findViewById(R.id.line_recommended);
        tvCollection = findViewById(R.id.tv_collection);
        lineCollection = findViewById(R.id.line_collection);
        tvLocal = findViewById(R.id.tv_local);
        lineLocal = findViewById(R.id.line_local);
        rvRecommended = findViewById(R.id.rv_recommended);
        rvCollection = findViewById(R.id.rv_collection);
        rvLocal = findViewById(R.id.rv_local);
        musicComplete = findViewById(R.id.music_complete);
        findViewById(R.id.iv_backs).setOnClickListener(this);
        musicComplete.setOnClickListener(this);
        // Starts on the recommended tab, matching the getdata(true, false) call made inside
        // setrecyviews.
        tvRecommended.setSelected(true);
        musicComplete.setEnabled(false);
        setrecyviews();
        // The local list is filled only here, after setrecyviews has already bound adapter3 to
        // this same list object.
        listmusic3.addAll(TCMusicManager.getInstance(mContext).getAllMusic());
    }

    public void setOnStopListener(OnStopListener onStopListener) {
        this.onStopListener = onStopListener;
    }

    public OnBackClickListener getOnBackClickListener() {
        return onBackClickListener;
    }

    public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }

    /**
     * Each time the dialog is shown, the done button is disabled until a new track is applied, and
     * the stop listener is told false; onStop tells it true.
     */
    @Override
    protected void onStart() {
        super.onStart();
        musicComplete.setEnabled(false);
        if (onStopListener != null) onStopListener.onStopped(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (onStopListener != null) onStopListener.onStopped(true);
    }

    /**
     * Builds the three horizontal lists and their tap handlers; only the recommended list is
     * requested here, and the collection list waits for its tab.
     */
    private void setrecyviews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvRecommended.setLayoutManager(layoutManager);
        adapter1 = getAdapter1();
        rvRecommended.setAdapter(adapter1);
        getdata(true, false);
        adapter1.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                SearchMusicEntity entity = (SearchMusicEntity) o;
                tappedTab = 1;
                // Last URL segment, e.g. a URL ending in /m/a.mp3 gives a.mp3; with no slash,
                // lastIndexOf returns -1 and the whole URL is used.
                String fileName = entity.getUrl().substring(entity.getUrl().lastIndexOf("/") + 1);
                // Clears the other two lists first, so at most one entry stays chosen across all
                // tabs.
                clearCollectionAndLocalChoices();
                // Tapping the chosen entry deselects it: the draft and editor lose their BGM,
                // playback restarts from 0 and the tailoring and done buttons go inactive.
                if (entity.isChoose()) {
                    entity.setChoose(false);
                    entity.setHaslown(false);
                    ivTailoring.setSelected(false);
                    ivTailoring.setAlpha(0.5f);
                    mDraftEditer.setBgmPath(null);
                    TXVideoEditer txVideoEditer = TCVideoEditerWrapper.getInstance().getEditer();
                    txVideoEditer.setBGM(null);
                    txVideoEditer.startPlayFromTime(0, 310000L);
                    musicComplete.setEnabled(false);
                } else {
                    // Resets this list so only the tapped entry ends up chosen; an entry still
                    // downloading loses its progress flag, and since it is no longer chosen its
                    // finished download is only marked, not applied.
                    for (SearchMusicEntity objects : listmusic1) {
                        objects.setChoose(false);
                        objects.setHaslown(false);
                    }
                    entity.setChoose(true);
                    // File already on disk: apply it now, using the same name rule that getdata
                    // used for the existence check.
                    if (entity.isHasdownlond())
                        setBGMInfo(bgmDir + "/" + entity.getName() + "me_moo" + fileName);
                    else {
                        // Shows the progress bar and marks the entry downloaded before the file
                        // exists; onDownloadFail clears both flags again.
                        entity.setHaslown(true);
                        entity.setHasdownlond(true);
                        // The list position is passed as the download id; a collection download
                        // passes -1 - position, so the callbacks find the entry whatever tab was
                        // tapped since. A list is never reloaded once filled.
                        TCBGMManager.getInstance().downloadBgmInfo(entity.getName() + "me_moo" + fileName, position, entity.getUrl());
                    }
                }
                // All three adapters are refreshed because the clear call changed the other
                // tabs' items.
                adapter1.notifyDataSetChanged();
                adapter2.notifyDataSetChanged();
                adapter3.notifyDataSetChanged();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvCollection.setLayoutManager(linearLayoutManager);
        adapter2 = getAdapter2();
        rvCollection.setAdapter(adapter2);
        adapter2.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                SearchMusicEntity entity = (SearchMusicEntity) o;
                tappedTab = 2;
                String fileName = entity.getUrl().substring(entity.getUrl().lastIndexOf("/") + 1);
                // Same flow as the recommended handler, mirrored for the collection list.
                clearRecommendedAndLocalChoices();
                if (entity.isChoose()) {
                    entity.setChoose(false);
                    entity.setHaslown(false);
                    ivTailoring.setSelected(false);
                    ivTailoring.setAlpha(0.5f);
                    mDraftEditer.setBgmPath(null);
                    TXVideoEditer txVideoEditer = TCVideoEditerWrapper.getInstance().getEditer();
                    txVideoEditer.setBGM(null);
                    txVideoEditer.startPlayFromTime(0, 310000L);
                    musicComplete.setEnabled(false);
                } else {
                    for (SearchMusicEntity objects : listmusic2) {
                        objects.setChoose(false);
                        objects.setHaslown(false);
                    }
                    entity.setChoose(true);
                    if (entity.isHasdownlond())
                        setBGMInfo(bgmDir + "/" + entity.getName() + "me_moo" + fileName);
                    else {
                        entity.setHaslown(true);
                        entity.setHasdownlond(true);
                        // Collection ids are negative: position 0 gives -1 and position 3 gives
                        // -4, which the listener maps back with -1 - id.
                        TCBGMManager.getInstance().downloadBgmInfo(entity.getName() + "me_moo" + fileName, -1 - position, entity.getUrl());
                    }
                }
                adapter1.notifyDataSetChanged();
                adapter2.notifyDataSetChanged();
                adapter3.notifyDataSetChanged();
            }
        });

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mContext);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvLocal.setLayoutManager(linearLayoutManager2);
        adapter3 = getAdapter3();
        rvLocal.setAdapter(adapter3);
        adapter3.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // Local entries carry their own path and duration, so no download or progress flag
                // is involved.
                TCBGMInfo info = (TCBGMInfo) o;
                tappedTab = 3;
                clearRecommendedAndCollectionChoices();
                if (info.isChoose()) {
                    info.setChoose(false);
                    ivTailoring.setSelected(false);
                    ivTailoring.setAlpha(0.5f);
                    mDraftEditer.setBgmPath(null);
                    TXVideoEditer txVideoEditer = TCVideoEditerWrapper.getInstance().getEditer();
                    txVideoEditer.setBGM(null);
                    txVideoEditer.startPlayFromTime(0, 310000L);
                    musicComplete.setEnabled(false);
                } else {
                    for (TCBGMInfo objects : listmusic3) {
                        objects.setChoose(false);
                    }
                    info.setChoose(true);
                    // Applies the local file with the duration stored in its TCBGMInfo rather than
                    // one read from the file.
                    setBGMInfos(info);
                }
                adapter1.notifyDataSetChanged();
                adapter2.notifyDataSetChanged();
                adapter3.notifyDataSetChanged();
            }
        });
    }

    /**
     * Binds a row: selected state from isChoose, the progress bar visible while isHaslown is set,
     * and the track name.
     */
    protected MultiItemTypeAdapter<SearchMusicEntity> getAdapter1() {
        return new BaseAdapter<SearchMusicEntity>(mContext, R.layout.layout_dialogmusic_item, listmusic1) {
            @Override
            protected void convert(CommonHolder holder, SearchMusicEntity entity, int position) {
                holder.setSelected(R.id.rl_choose, entity.isChoose());
                holder.setVisible(R.id.pb_progress, entity.isHaslown());
                holder.setText(R.id.tv_name, entity.getName());
            }
        };
    }

    protected MultiItemTypeAdapter<SearchMusicEntity> getAdapter2() {
        return new BaseAdapter<SearchMusicEntity>(mContext, R.layout.layout_dialogmusic_item, listmusic2) {
            @Override
            protected void convert(CommonHolder holder, SearchMusicEntity entity, int position) {
                holder.setSelected(R.id.rl_choose, entity.isChoose());
                holder.setVisible(R.id.pb_progress, entity.isHaslown());
                holder.setText(R.id.tv_name, entity.getName());
            }
        };
    }

    /**
     * Local rows show "singer-song" and have no progress bar binding.
     */
    protected MultiItemTypeAdapter<TCBGMInfo> getAdapter3() {
        return new BaseAdapter<TCBGMInfo>(mContext, R.layout.layout_dialogmusic_item, listmusic3) {
            @Override
            protected void convert(CommonHolder holder, TCBGMInfo info, int position) {
                holder.setSelected(R.id.rl_choose, info.isChoose());
                holder.setText(R.id.tv_name, info.getSingerName() + "-" + info.getSongName());
            }
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the music search screen with request code 1 and closes the dialog; the cast
            // requires the current activity to be TCVideoEditerActivity.
            case R.id.ll_more:
                Intent intent1 = new Intent(mContext, ChooseMusicActivity.class);
                ((TCVideoEditerActivity) ActivityUtil.getCurrentActivity()).startActivityForResult(intent1, 1);
                dismiss();
                break;
            // Each tab case shows its own header, underline and list and hides the other two.
            case R.id.ll_recommended:
                tvRecommended.setSelected(true);
                lineRecommended.setVisibility(View.VISIBLE);
                tvCollection.setSelected(false);
                lineCollection.setVisibility(View.GONE);
                tvLocal.setSelected(false);
                lineLocal.setVisibility(View.GONE);
                rvRecommended.setVisibility(View.VISIBLE);
                rvCollection.setVisibility(View.GONE);
                rvLocal.setVisibility(View.GONE);
                // Fetches the recommended list unless it already holds items.
                getdata(true, false);
                break;
            case R.id.ll_collection:
                tvRecommended.setSelected(false);
                lineRecommended.setVisibility(View.GONE);
                tvCollection.setSelected(true);
                lineCollection.setVisibility(View.VISIBLE);
                tvLocal.setSelected(false);
                lineLocal.setVisibility(View.GONE);
                rvRecommended.setVisibility(View.GONE);
                rvCollection.setVisibility(View.VISIBLE);
                rvLocal.setVisibility(View.GONE);
                getdata(false, true);
                break;
            // No request for the local tab, because its list was read in the constructor.
            case R.id.ll_local:
                tvRecommended.setSelected(false);
                lineRecommended.setVisibility(View.GONE);
                tvCollection.setSelected(false);
                lineCollection.setVisibility(View.GONE);
                tvLocal.setSelected(true);
                lineLocal.setVisibility(View.VISIBLE);
                rvRecommended.setVisibility(View.GONE);
                rvCollection.setVisibility(View.GONE);
                rvLocal.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_tailoring:
                // Acts only while a track is set: the selected state becomes true after an apply
                // with a non-empty draft path, or in initFromDraft when the draft has a path.
                if (!ivTailoring.isSelected()) return;
                Intent intent = new Intent(mContext, TCVideoEffectActivity.class);
                // Asks the effect screen for fragment type 1, with the same request code 1 as the
                // more link.
                intent.putExtra("fragment_type", 1);
                ((TCVideoEditerActivity) ActivityUtil.getCurrentActivity()).startActivityForResult(intent, 1);
                dismiss();
                break;
            case R.id.iv_backs:
                // There is no null check here, unlike the one on onStopListener, so setOnBackClickListener
                // must be called before back is tapped.
                onBackClickListener.onBackClick();
                break;
            // Done only closes the dialog, because the track was already written to the editor and
            // draft when it was applied.
            case R.id.music_complete:
                dismiss();
                break;
        }
    }

    /**
     * Requests page 1 with an empty keyword, flagged either as collection or as recommended. A
     * list that already holds items is not fetched again, so an empty reply or an error leaves it
     * empty and the next tab tap retries.
     */
    private void getdata(boolean recommended, boolean shoucang) {
        if (recommended && listmusic1.size() != 0) {
            return;
        }
        if (shoucang && listmusic2.size() != 0) {
            return;
        }
        NetService.getInstance()
                .actionsearchmusic(1, "", shoucang, recommended)
                .subscribe(new CustomApiCallback<PageListEntity<SearchMusicEntity>>() {
                    @Override
                    public void onNext(PageListEntity<SearchMusicEntity> entity) {
                        // Replaces the list in place, then marks each entry downloaded when its
                        // file already exists under bgmDir, so a tap can apply it without a
                        // download.
                        if (recommended) {
                            listmusic1.clear();
                            listmusic1.addAll(entity.getContent());
                            for (SearchMusicEntity objects : listmusic1) {
                                String fileName = objects.getUrl().substring(objects.getUrl().lastIndexOf("/") + 1);
                                File file = new File(bgmDir + "/" + objects.getName() + "me_moo" + fileName);
                                objects.setHasdownlond(file.exists());
                            }
                            adapter1.notifyDataSetChanged();
                        }
                        if (shoucang) {
                            listmusic2.clear();
                            listmusic2.addAll(entity.getContent());
                            for (SearchMusicEntity objects : listmusic2) {
                                String fileName = objects.getUrl().substring(objects.getUrl().lastIndexOf("/") + 1);
                                File file = new File(bgmDir + "/" + objects.getName() + "me_moo" + fileName);
                                objects.setHasdownlond(file.exists());
                            }
                            adapter2.notifyDataSetChanged();
                        }
                    }

                    // Errors are ignored, and the list keeps whatever it held.
                    @Override
                    protected void onResultError(ApiException ex) {

                    }
                });
    }

    /**
     * This sets the listener on the TCBGMManager singleton, replacing any listener set earlier.
     * A finished download is applied only if its entry is still the chosen one.
     */
    public void initDownloadListener() {
        // Callbacks find the entry by the id passed to downloadBgmInfo: a non-negative id for
        // listmusic1, a negative one for listmusic2.
        mLoadBgmListener = new TCBGMManager.LoadBgmListener() {
            @Override
            public void onDownloadProgress(int index, int progress) {

            }

            @Override
            public void onBgmDownloadSuccess(int id, final String path) {
                // Id 2 reads listmusic1.get(2), while id -3 reads listmusic2.get(-1 - (-3)) =
                // listmusic2.get(2).
                final SearchMusicEntity entity = id >= 0 ? listmusic1.get(id) : listmusic2.get(-1 - id);
                // These flags are set on the callback's thread, before the UI post.
                entity.setHaslown(false);
                entity.setHasdownlond(true);
                try {
                    // Waits 200 ms on the callback's thread before posting to the UI thread; an
                    // interrupt is only printed.
                    Thread.sleep(200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The apply and the refresh touch views, so they are posted to the current
                // activity's UI thread.
                ActivityUtil.getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the user chose another entry in the meantime, isChoose is false and
                        // the file is only kept as downloaded.
                        if (entity.isChoose()) setBGMInfo(path);
                        adapter1.notifyDataSetChanged();
                        adapter2.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onDownloadFail(int id, String errorMsg) {
                // Same id mapping as in onBgmDownloadSuccess.
                final SearchMusicEntity entity = id >= 0 ? listmusic1.get(id) : listmusic2.get(-1 - id);
                ActivityUtil.getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // No file came, so the next tap downloads again.
                        entity.setChoose(false);
                        entity.setHaslown(false);
                        entity.setHasdownlond(false);
                        adapter1.notifyDataSetChanged();
                        adapter2.notifyDataSetChanged();
                        // Tells the user the download failed and asks them to try again.
                        DialogUtil.showDialog(getContext(), "下载背景音乐失败", "请重试...", null);
                    }
                });
            }

            @Override
            public void onBgmList(ArrayList<TCBGMInfo> list) {

            }
        };
        TCBGMManager.getInstance().setOnLoadBgmListener(mLoadBgmListener);
    }

    /**
     * Applies a local track: sets it on the editor, plays it from 0 to its stored duration with
     * music and video at half volume each, and records the same values in the draft. An empty path
     * does nothing, and the entry stays marked chosen.
     */
    private void setBGMInfos(TCBGMInfo bgmInfo) {
        if (!TextUtils.isEmpty(bgmInfo.getPath())) {
            TXVideoEditer txVideoEditer = TCVideoEditerWrapper.getInstance().getEditer();
            int result = txVideoEditer.setBGM(bgmInfo.getPath());
            // A non-zero result shows one dialog for -1001 and another for any other code; the
            // start time, volumes and draft values below are written in both cases.
            if (result != 0)
                if (result == -1001)
                    DialogUtil.showDialog(getContext(), "添加背景音乐失败", "视频本身无声音目前不支持添加背景音乐", null);
                else
                    DialogUtil.showDialog(getContext(), "视频编辑失败", "背景音仅支持MP3格式或M4A音频", null);
            txVideoEditer.setBGMStartTime(0, bgmInfo.getDuration());
            txVideoEditer.setBGMVolume(0.5f);
            txVideoEditer.setVideoVolume(0.5f);
            mDraftEditer.setBgmPath(bgmInfo.getPath());
            mDraftEditer.setBgmStartTime(0);
            mDraftEditer.setBgmEndTime(bgmInfo.getDuration());
            // The BGM position is stored as the duration cast to int.
            mDraftEditer.setBgmPos((int) bgmInfo.getDuration());
            mDraftEditer.setBgmVolume(0.5f);
            mDraftEditer.setVideoVolume(0.5f);
            mDraftEditer.setBgmDuration(bgmInfo.getDuration());
            ((TCVideoEditerActivity) ActivityUtil.getCurrentActivity()).restartPlay();
            // The draft path was just set from a non-empty path, so this branch lights the
            // tailoring button.
            if (!TextUtils.isEmpty(mDraftEditer.getBgmPath())) {
                ivTailoring.setSelected(true);
                ivTailoring.setAlpha(1f);
            } else {
                ivTailoring.setSelected(false);
                ivTailoring.setAlpha(0.5f);
            }
            musicComplete.setEnabled(true);
        }
    }

    /**
     * Length in ms of the last track read by setBGMInfo; if a read fails, the previous value, 0 at
     * first, is used.
     */
    private int mBgmDuration;

    /**
     * Applies a downloaded file by its path. Unlike setBGMInfos it has no stored duration, so it
     * reads the length from the file, and it also records a name in the draft.
     */
    private void setBGMInfo(String path) {
        if (!TextUtils.isEmpty(path)) {
            TXVideoEditer txVideoEditer = TCVideoEditerWrapper.getInstance().getEditer();
            int result = txVideoEditer.setBGM(path);
            if (result != 0)
                if (result == -1001)
                    DialogUtil.showDialog(getContext(), "添加背景音乐失败", "视频本身无声音目前不支持添加背景音乐", null);
                else
                    DialogUtil.showDialog(getContext(), "视频编辑失败", "背景音仅支持MP3格式或M4A音频", null);
            // Read the track length of the audio file
            MediaPlayer mp = new MediaPlayer();
            try {
                // The file is prepared synchronously only to read its length in milliseconds. The
                // player is released afterwards, read or not. Only IOException is caught here.
                mp.setDataSource(path);
                mp.prepare();
                mBgmDuration = mp.getDuration();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                mp.release();
            }
            // Plays the whole track, from 0 to its read length.
            txVideoEditer.setBGMStartTime(0, mBgmDuration);
            txVideoEditer.setBGMVolume(0.5f);
            txVideoEditer.setVideoVolume(0.5f);
            // Recovers the name from the file name: Rainme_moosong.mp3 splits into Rain and
            // song.mp3, and Rain is stored as the BGM name.
            String[] sp = path.substring(path.lastIndexOf("/") + 1).split("me_moo");
            mDraftEditer.setBgmName(sp[0]);
            mDraftEditer.setBgmPath(path);
            mDraftEditer.setBgmStartTime(0);
            mDraftEditer.setBgmEndTime(mBgmDuration);
            mDraftEditer.setBgmPos(mBgmDuration);
            mDraftEditer.setBgmVolume(0.5f);
            mDraftEditer.setVideoVolume(0.5f);
            mDraftEditer.setBgmDuration(mBgmDuration);
            ((TCVideoEditerActivity) ActivityUtil.getCurrentActivity()).restartPlay();
            if (!TextUtils.isEmpty(mDraftEditer.getBgmPath())) {
                ivTailoring.setSelected(true);
                ivTailoring.setAlpha(1f);
            } else {
                ivTailoring.setSelected(false);
                ivTailoring.setAlpha(0.5f);
            }
            musicComplete.setEnabled(true);
        }
    }

    /**
     * Set by initDownloadListener and handed to TCBGMManager.
     */
    private TCBGMManager.LoadBgmListener mLoadBgmListener;

    /**
     * Each of the three clear helpers resets the two lists other than the tapped one; the tap
     * handler refreshes all adapters afterwards.
     */
    private void clearCollectionAndLocalChoices() {
        for (SearchMusicEntity objects : listmusic2) {
            objects.setChoose(false);
            objects.setHaslown(false);
        }
        for (TCBGMInfo objects : listmusic3) {
            objects.setChoose(false);
        }
    }

    private void clearRecommendedAndLocalChoices() {
        for (SearchMusicEntity objects : listmusic1) {
            objects.setChoose(false);
            objects.setHaslown(false);
        }
        for (TCBGMInfo objects : listmusic3) {
            objects.setChoose(false);
        }
    }

    private void clearRecommendedAndCollectionChoices() {
        for (SearchMusicEntity objects : listmusic1) {
            objects.setChoose(false);
            objects.setHaslown(false);
        }
        for (SearchMusicEntity objects : listmusic2) {
            objects.setChoose(false);
            objects.setHaslown(false);
        }
    }

    /**
     * Resets all three lists and refreshes them; initFromDraft uses it when the draft has no BGM.
     */
    private void clearAllChoices() {
        for (SearchMusicEntity objects : listmusic1) {
            objects.setChoose(false);
            objects.setHaslown(false);
        }
        for (SearchMusicEntity objects : listmusic2) {
            objects.setChoose(false);
            objects.setHaslown(false);
        }
        for (TCBGMInfo objects : listmusic3) {
            objects.setChoose(false);
        }
        adapter1.notifyDataSetChanged();
        adapter2.notifyDataSetChanged();
        adapter3.notifyDataSetChanged();
    }

    /**
     * Runs on the main thread. Type 14 with the text redialog clears every choice and dims the
     * tailoring button, but leaves the editor and draft as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEntity bus) {
        if (bus != null && bus.getType() == 14) {
            if (bus.getContext().equals("redialog")) {
                for (SearchMusicEntity objects : listmusic1) {
                    objects.setChoose(false);
                    objects.setHaslown(false);
                }
                for (SearchMusicEntity objects : listmusic2) {
                    objects.setChoose(false);
                    objects.setHaslown(false);
                }
                for (TCBGMInfo objects : listmusic3) {
                    objects.setChoose(false);
                }
                ivTailoring.setSelected(false);
                ivTailoring.setAlpha(0.5f);
                adapter1.notifyDataSetChanged();
                adapter2.notifyDataSetChanged();
                adapter3.notifyDataSetChanged();
            }
        }
    }

    /**
     * Installs the download listener and takes the draft singleton. A draft with a path lights the
     * tailoring button without marking any list entry; otherwise every choice is cleared.
     */
    public void initFromDraft() {
        initDownloadListener();
        mDraftEditer = DraftEditer.getInstance();
        if (!TextUtils.isEmpty(mDraftEditer.getBgmPath())) {
            ivTailoring.setSelected(true);
            ivTailoring.setAlpha(1f);
        } else {
            clearAllChoices();
            ivTailoring.setSelected(false);
            ivTailoring.setAlpha(0.5f);
        }
    }

    /**
     * Implemented by the host to handle the back arrow.
     */
    public interface OnBackClickListener {
        void onBackClick();
    }

    /**
     * Told false when the dialog starts and true when it stops.
     */
    public interface OnStopListener {
        void onStopped(boolean stopped);
    }
}
