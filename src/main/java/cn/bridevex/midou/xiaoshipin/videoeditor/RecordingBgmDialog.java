/*
 * Bottom dialog for choosing background music from three tabs: recommended and collected tracks
 * fetched from the server, and local tracks from TCMusicManager. Tapping a server track plays its
 * file from bgmDir if the entry is marked downloaded. Otherwise it starts a download through the
 * shared TCBGMManager, whose callbacks map the download id back to the tapped entry. Each tap
 * clears every choice in all three lists, marks one item and refreshes all three adapters, so at
 * most one item stays highlighted. The choose, haslown and hasdownlond flags on the entities hold
 * all the row state that the adapters draw. An EventBus event can reset the selection from
 * outside, and an OnStopListener hears when the dialog starts and stops.
 */
package cn.bridevex.midou.xiaoshipin.videoeditor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bridevex.midou.R;
import cn.bridevex.midou.application.App;
import cn.bridevex.midou.entities.EventBusEntity;
import cn.bridevex.midou.entities.SearchMusicEntity;
import cn.bridevex.midou.nets.CustomApiCallback;
import cn.bridevex.midou.nets.NetService;
import cn.bridevex.midou.uis.activities.releasedy.ChooseMusicActivity;
import cn.bridevex.midou.utils.AudioPlayUtils;
import cn.bridevex.midou.xiaoshipin.common.widget.beautysetting.utils.VideoDeviceUtil;
import cn.bridevex.midou.xiaoshipin.videoeditor.bgm.TCBGMManager;
import cn.bridevex.midou.xiaoshipin.videoeditor.bgm.utils.TCBGMInfo;
import cn.bridevex.midou.xiaoshipin.videoeditor.bgm.utils.TCMusicManager;
import cn.bridevex.midou.xiaoshipin.videoeditor.utils.DialogUtil;
import cn.bridevex.midou.xiaoshipin.videorecord.TCVideoRecordActivity;

import com.leo.afbaselibrary.nets.entities.PageListEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.utils.ActivityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordingBgmDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
  private MultiItemTypeAdapter<SearchMusicEntity> adapter1;
  private MultiItemTypeAdapter<SearchMusicEntity> adapter2;
  private MultiItemTypeAdapter<TCBGMInfo> adapter3;
  /**
   * Recommended tracks; a download id of zero or more is an index into this list.
   */
  private List<SearchMusicEntity> listmusic1 = new ArrayList<>();
  /**
   * Collected tracks; a download id below zero maps here as -1 - id, so id -3 means index 2.
   */
  private List<SearchMusicEntity> listmusic2 = new ArrayList<>();
  /**
   * Local tracks, read once in the constructor and never refetched by a tab switch.
   */
  private List<TCBGMInfo> listmusic3 = new ArrayList<>();
  private TCBGMManager.LoadBgmListener mLoadBgmListener;
  private int tappedTab = 1;
    private String bgmDir;
    private ImageView ivTailoring;
    private TextView tvRecommended, lineRecommended, tvCollection, lineCollection, tvLocal, lineLocal;
    private RecyclerView rvRecommended, rvCollection, rvLocal;
    private OnStopListener onStopListener;
  public RecordingBgmDialog( Context context) {
    super(context, R.style.callkefuDialog);
    mContext=context;
    setContentView(R.layout.dialog_kefu);
      // Registering here is what lets onEvent receive the reset event.
      EventBus.getDefault().register(this);

    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    getWindow().setWindowAnimations(R.style.dialog_bottom_show);
    getWindow().setGravity(Gravity.BOTTOM);
      // Folder where getdata and the tap handlers look for downloaded tracks, using the same file
      // name rule.
      bgmDir = VideoDeviceUtil.getExternalFilesDir(App.getInstance(), "bgm").getPath();
    setCanceledOnTouchOutside(true);
      findViewById(R.id.ll_more).setOnClickListener(this);
      findViewById(R.id.ll_recommended).setOnClickListener(this);
      findViewById(R.id.ll_collection).setOnClickListener(this);
      findViewById(R.id.ll_local).setOnClickListener(this);
      // The crop button stays hidden in this dialog; onEvent still resets its selected state.
      findViewById(R.id.iv_tailoring).setVisibility(View.GONE);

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
    // Recommended is the tab shown first, matching the fetch that setrecyviews starts.
    tvRecommended.setSelected(true);
    // Must run before initDownloadListener and before any event arrives, because the callbacks and
    // onEvent refresh the adapters it creates.
    setrecyviews();
    // Local tracks are read only here; the local tab shows this list for the life of the dialog.
    listmusic3.addAll(TCMusicManager.getInstance(mContext).getAllMusic());
    // Installs the download callbacks on the TCBGMManager singleton, so downloads started by taps
    // report back to this dialog.
    initDownloadListener();
  }

    public void setOnStopListener(OnStopListener onStopListener) {
        this.onStopListener = onStopListener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener gets false here and true in onStop, once for each change.
        if (onStopListener != null)
            onStopListener.onStopped(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (onStopListener != null)
            onStopListener.onStopped(true);
    }

    /**
     * Gives each tab a horizontal list with its own adapter and click handler, and starts the
     * first recommended fetch. All three handlers follow the same steps: clear every choice, mark
     * the tapped item, play or download, then refresh all three adapters so old highlights and
     * spinners disappear.
     */
    private void setrecyviews() {
        LinearLayoutManager lin = new LinearLayoutManager(mContext);
        lin.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvRecommended.setLayoutManager(lin);
        adapter1 = getAdapter1();
        rvRecommended.setAdapter(adapter1);
        // This runs before adapter2 and adapter3 exist, which is fine because the recommended
        // branch of onNext only refreshes adapter1.
        getdata(true, false);

        adapter1.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                SearchMusicEntity searchMusicEntity = (SearchMusicEntity) o;
                tappedTab = 1;
                // The local file name is the entry name, then "me_moo", then the last URL path
                // segment. For example, name "Rain" with URL ".../x/song.mp3" gives bgmDir +
                // "/Rainme_moosong.mp3". getdata checks for the same name, so keep the two in
                // step.
                String fileName = searchMusicEntity.getUrl().substring(searchMusicEntity.getUrl().lastIndexOf("/") + 1);
                // Clearing first also hides any spinner left from an earlier tap, since
                // clearAllChoices resets haslown on every server entry.
                clearAllChoices();
                searchMusicEntity.setChoose(true);
                // A track already marked as on disk plays at once from the path that getdata
                // checked.
                if (searchMusicEntity.isHasdownlond() == true) {
                    setBGMInfo(bgmDir + "/" + searchMusicEntity.getName() + "me_moo" + fileName);
                } else {
                    // Both flags are set before the download starts. haslown shows pb_progress and
                    // hasdownlond hides iv_hasdownload. A successful download clears haslown, a
                    // failed one both.
                    searchMusicEntity.setHaslown(true);
                    searchMusicEntity.setHasdownlond(true);
                    // The position is the download id; onBgmDownloadSuccess and onDownloadFail use
                    // it to find this entry in listmusic1.
                    TCBGMManager.getInstance().downloadBgmInfo(searchMusicEntity.getName() + "me_moo" + fileName, position, searchMusicEntity.getUrl());
                }
                // adapter2 and adapter3 are assigned later in this method, before any tap can
                // arrive, so these calls find them set.
                adapter1.notifyDataSetChanged();
                adapter2.notifyDataSetChanged();
                adapter3.notifyDataSetChanged();
            }
        });

        LinearLayoutManager lin2 = new LinearLayoutManager(mContext);
        lin2.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvCollection.setLayoutManager(lin2);
        adapter2 = getAdapter2();
        rvCollection.setAdapter(adapter2);
        adapter2.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                SearchMusicEntity searchMusicEntity = (SearchMusicEntity) o;
                tappedTab = 2;
                String fileName = searchMusicEntity.getUrl().substring(searchMusicEntity.getUrl().lastIndexOf("/") + 1);
                clearAllChoices();
                searchMusicEntity.setChoose(true);
                if (searchMusicEntity.isHasdownlond() == true) {
                    setBGMInfo(bgmDir + "/" + searchMusicEntity.getName() + "me_moo" + fileName);
                } else {
                    searchMusicEntity.setHaslown(true);
                    searchMusicEntity.setHasdownlond(true);
                    // A collection download passes -1 - position, so its callbacks find this entry.
                    TCBGMManager.getInstance().downloadBgmInfo(searchMusicEntity.getName() + "me_moo" + fileName, -1 - position, searchMusicEntity.getUrl());
                }
                adapter1.notifyDataSetChanged();
                adapter2.notifyDataSetChanged();
                adapter3.notifyDataSetChanged();
            }
        });

        LinearLayoutManager lin3 = new LinearLayoutManager(mContext);
        lin3.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvLocal.setLayoutManager(lin3);
        adapter3 = getAdapter3();
        rvLocal.setAdapter(adapter3);
        adapter3.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // Local tracks need no download; choosing one plays its stored path right away.
                TCBGMInfo tcbgmInfo = (TCBGMInfo) o;
                tappedTab = 3;
                clearAllChoices();
                tcbgmInfo.setChoose(true);
                playmusic(tcbgmInfo);
                adapter1.notifyDataSetChanged();
                adapter2.notifyDataSetChanged();
                adapter3.notifyDataSetChanged();
            }
        });
    }

    /**
     * pb_progress follows haslown, and iv_hasdownload shows only for entries neither on disk nor
     * downloading.
     */
    protected MultiItemTypeAdapter<SearchMusicEntity> getAdapter1() {
        return new BaseAdapter<SearchMusicEntity>(mContext, R.layout.layout_dialogmusic_item, listmusic1) {
            @Override
            protected void convert(CommonHolder helper, SearchMusicEntity searchMusicEntity, int position) {
                helper.setSelected(R.id.rl_choose, searchMusicEntity.isChoose());
                helper.setVisible(R.id.pb_progress, searchMusicEntity.isHaslown());
                helper.setText(R.id.tv_name, searchMusicEntity.getName());
                helper.setVisible(R.id.iv_hasdownload, searchMusicEntity.isHasdownlond() == false);
            }
        };
    }

    /**
     * Same binding as getAdapter1, over the collection list.
     */
    protected MultiItemTypeAdapter<SearchMusicEntity> getAdapter2() {
        return new BaseAdapter<SearchMusicEntity>(mContext, R.layout.layout_dialogmusic_item, listmusic2) {
            @Override
            protected void convert(CommonHolder helper, SearchMusicEntity searchMusicEntity, int position) {
                helper.setSelected(R.id.rl_choose, searchMusicEntity.isChoose());
                helper.setVisible(R.id.pb_progress, searchMusicEntity.isHaslown());
                helper.setText(R.id.tv_name, searchMusicEntity.getName());
                helper.setVisible(R.id.iv_hasdownload, searchMusicEntity.isHasdownlond() == false);
            }
        };
    }

    /**
     * Local rows never show the download icon and label each track as singer and song joined by a
     * dash, such as "Singer-Song".
     */
    protected MultiItemTypeAdapter<TCBGMInfo> getAdapter3() {
        return new BaseAdapter<TCBGMInfo>(mContext, R.layout.layout_dialogmusic_item, listmusic3) {
            @Override
            protected void convert(CommonHolder helper, TCBGMInfo item, int position) {
                helper.setSelected(R.id.rl_choose, item.isChoose());
                helper.setVisible(R.id.iv_hasdownload, false);
                helper.setText(R.id.tv_name, item.getSingerName() + "-" + item.getSongName());
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_more:
                // The current activity must be a TCVideoRecordActivity, or the cast throws
                // ClassCastException; it gets the result under request code 1, and the dialog
                // closes.
                Intent intent = new Intent(mContext, ChooseMusicActivity.class);
                ((TCVideoRecordActivity) ActivityUtil.getCurrentActivity()).startActivityForResult(intent, 1);
                dismiss();
                break;
            // Each tab case selects its title, shows its underline and list, and hides those of
            // the other two tabs.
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
                // getdata returns at once if this tab already has entries, so the server is asked
                // again only while the list is empty.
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
            // The local tab fetches nothing; its list was filled in the constructor.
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
        }
    }


    /**
     * Fetches page 1 with an empty keyword and passes both flags to the server; every caller sets
     * exactly one. The request is skipped when the requested list already has entries, so each tab
     * loads once unless its last result was empty or failed. On success the list is replaced and
     * every entry's downloaded flag is recomputed from disk.
     */
    private void getdata(boolean recommended, boolean collection) {
        if (recommended == true && listmusic1.size() != 0) {
            return;
        }
        if (collection == true && listmusic2.size() != 0) {
            return;
        }
        NetService.getInstance().actionsearchmusic(1, "", collection, recommended).subscribe(new CustomApiCallback<PageListEntity<SearchMusicEntity>>() {
            @Override
            public void onNext(PageListEntity<SearchMusicEntity> searchMusicEntityPageListEntity) {
                if (recommended == true) {
                    listmusic1.clear();
                    listmusic1.addAll(searchMusicEntityPageListEntity.getContent());
                    for (SearchMusicEntity searchMusicEntity : listmusic1) {
                        String fileName = searchMusicEntity.getUrl().substring(searchMusicEntity.getUrl().lastIndexOf("/") + 1);
                        // hasdownlond is recomputed from whether the file exists in bgmDir on every
                        // fetch, so downloads from earlier sessions show as ready.
                        searchMusicEntity.setHasdownlond(new File(bgmDir + "/" + searchMusicEntity.getName() + "me_moo" + fileName).exists());
                    }
                    adapter1.notifyDataSetChanged();
                }
                // Collection entries get the same check for an existing file, using the same
                // naming rule.
                if (collection == true) {
                    listmusic2.clear();
                    listmusic2.addAll(searchMusicEntityPageListEntity.getContent());
                    for (SearchMusicEntity searchMusicEntity : listmusic2) {
                        String fileName = searchMusicEntity.getUrl().substring(searchMusicEntity.getUrl().lastIndexOf("/") + 1);
                        searchMusicEntity.setHasdownlond(new File(bgmDir + "/" + searchMusicEntity.getName() + "me_moo" + fileName).exists());
                    }
                    adapter2.notifyDataSetChanged();
                }
            }

            // A failed fetch leaves the list empty, so the next switch to that tab tries again.
            @Override
            protected void onResultError(ApiException ex) {

            }
        });

    }

    /**
     * Builds the download callbacks and installs them on TCBGMManager. Each callback gets the id
     * passed to downloadBgmInfo, and its sign picks the list. For example, id 2 is listmusic1 item
     * 2, and id -3 is listmusic2 item 2.
     */
    public void initDownloadListener() {
        mLoadBgmListener = new TCBGMManager.LoadBgmListener() {

            // The list and progress callbacks do nothing; the row spinner is the only progress
            // shown.
            @Override
            public void onBgmList(ArrayList<TCBGMInfo> bgmInfoList) {
            }

            @Override
            public void onDownloadProgress(final int index, final int progress) {
            }

            @Override
            public void onBgmDownloadSuccess(final int index, final String path) {
                // The entry comes from the download's own id, not from the most recent tap; it
                // plays only if it is still the chosen one.
                final SearchMusicEntity entity = index >= 0 ? listmusic1.get(index) : listmusic2.get(-1 - index);
                entity.setHaslown(false);
                entity.setHasdownlond(true);

                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posts through the current activity so that playback starts and the adapters
                // refresh on the main thread.
                ActivityUtil.getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (entity.isChoose()) setBGMInfo(path);
                        adapter1.notifyDataSetChanged();
                        adapter2.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onDownloadFail(int index, String errorMsg) {
                final SearchMusicEntity entity = index >= 0 ? listmusic1.get(index) : listmusic2.get(-1 - index);
                ActivityUtil.getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing both flags puts the entry back to not downloaded, so the next
                        // tap starts a new download, and an error dialog asks the user to retry.
                        entity.setHaslown(false);
                        entity.setHasdownlond(false);
                        adapter1.notifyDataSetChanged();
                        adapter2.notifyDataSetChanged();
                        DialogUtil.showDialog(getContext(), "下载背景音乐失败", "请重试...", null);
                    }
                });
            }
        };
        TCBGMManager.getInstance().setOnLoadBgmListener(mLoadBgmListener);
    }

    /**
     * Plays the track's stored path; a track with an empty or null path is skipped.
     */
    private void playmusic(TCBGMInfo tcbgmInfo) {
        if (TextUtils.isEmpty(tcbgmInfo.getPath()) == false) {
            AudioPlayUtils.getInstance().start(tcbgmInfo.getPath());
        }
    }

    /**
     * Starts playback for any non-empty path; an empty or null path is ignored.
     */
    private void setBGMInfo(String path) {
        if (TextUtils.isEmpty(path) == false) {
            AudioPlayUtils.getInstance().start(path);
        }
    }

    /**
     * 设置选中为false
     */
    private void clearAllChoices() {
        // Also clears haslown on every server entry but keeps hasdownlond, so a download still
        // running keeps its downloaded mark while its spinner hides.
        for (SearchMusicEntity searchMusicEntity : listmusic1) {
            searchMusicEntity.setChoose(false);
            searchMusicEntity.setHaslown(false);
        }
        for (SearchMusicEntity searchMusicEntity : listmusic2) {
            searchMusicEntity.setChoose(false);
            searchMusicEntity.setHaslown(false);
        }
        // Local entries have no download flags, only the choice.
        for (TCBGMInfo tcbgmInfo : listmusic3) {
            tcbgmInfo.setChoose(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEntity eventBusEntity) {
        // Only type 14 with the context "redialog" resets the dialog; other events are ignored.
        if (eventBusEntity != null && eventBusEntity.getType() == 14 && eventBusEntity.getContext().equals("redialog")) {
            // Runs on the main thread, so the adapters are refreshed directly without posting.
            clearAllChoices();
            ivTailoring.setSelected(false);
            adapter1.notifyDataSetChanged();
            adapter2.notifyDataSetChanged();
            adapter3.notifyDataSetChanged();
        }

    }

    /**
     * Receives true when the dialog stops and false when it starts.
     */
    public interface OnStopListener {
        void onStopped(boolean stopped);
    }

}
