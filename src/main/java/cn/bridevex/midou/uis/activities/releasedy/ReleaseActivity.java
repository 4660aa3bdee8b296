/*
 * Publishing screen where the user attaches images or a recorded video, picks one baby, a
 * visibility level, a place and a text, and then posts them. For images, a release click calls
 * releaseafiles. It fetches temporary storage credentials, compresses each file with Luban,
 * uploads each to a COS bucket through a TransferManager, and calls releaseaction with the joined
 * object keys once the success count matches the compressed-file count. For video, getvideokey
 * fetches a signature and startPublish hands the video and cover to TXUGCPublish. Its listener
 * callbacks on this activity report progress and, on success, call releaseaction with the returned
 * URLs. The `type` extra picks the path and the visible views, while babyid, address,
 * visibleMethod and the video size are shared fields that clicks and onActivityResult fill before
 * releaseaction reads them.
 */
package cn.bridevex.midou.uis.activities.releasedy;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.bridevex.midou.R;
import cn.bridevex.midou.data.DataSharedPreferences;
import cn.bridevex.midou.entities.BabyEntity;
import cn.bridevex.midou.entities.EventBusEntity;
import cn.bridevex.midou.entities.PreviewInfoEntity;
import cn.bridevex.midou.entities.TenXunUploadParams;
import cn.bridevex.midou.nets.CustomApiCallback;
import cn.bridevex.midou.nets.NetService;
import cn.bridevex.midou.uis.activities.CoverChooseActivity;
import cn.bridevex.midou.uis.adapters.BaseAdapterWithHF;
import cn.bridevex.midou.uis.adapters.UploadImageAdapter;
import cn.bridevex.midou.uis.dialogs.TipDialog;
import cn.bridevex.midou.uis.fragments.PictureViewActivity;
import cn.bridevex.midou.uis.widgets.FullyGridLayoutManager;
import cn.bridevex.midou.uis.widgets.MentionEditText;
import cn.bridevex.midou.utils.CommonUtil;
import cn.bridevex.midou.utils.DealScrollRecyclerView;
import cn.bridevex.midou.utils.PictureSelectorUtil;
import cn.bridevex.midou.xiaoshipin.common.utils.TCUtils;
import cn.bridevex.midou.xiaoshipin.videochoose.TCVideoFileInfo;
import cn.bridevex.midou.xiaoshipin.videoupload.TXUGCPublish;
import cn.bridevex.midou.xiaoshipin.videoupload.TXUGCPublishTypeDef;

import com.gyf.barlibrary.ImmersionBar;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.utils.GlideUtils;
import com.previewlibrary.GPreviewBuilder;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;
import com.tencent.ugc.TXVideoInfoReader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;

/**
 * Acts as the click listener of the image grid adapter, registered in initViews, and as the video
 * publish listener, registered in startPublish.
 */
public class ReleaseActivity extends BaseSwipeBackActivity implements BaseAdapterWithHF.OnItemClickListener<Object>, TXUGCPublishTypeDef.ITXVideoPublishListener {

    TextView tvWho;
    TextView tvVisible;
    TextView tvMyBaby;
    TextView tvMylikeBaby;
    MentionEditText etContent;
    RecyclerView rvMyBaby;
    RecyclerView rvImages;
    RecyclerView rvMylikeBaby;
    private UploadImageAdapter uploadAdapter;
    RelativeLayout rlVideoimg;
    /**
     * Single image path from the "imgpath" extra, added to the grid only when type is 1 and the
     * path is non-empty.
     */
    private String imgpath;
    ImageView rivVideoimg;
    private MultiItemTypeAdapter<BabyEntity> myBabyAdapter;
    private MultiItemTypeAdapter<BabyEntity> myLikeBabyAdapter;
    private List<BabyEntity> myLikeBabyList = new ArrayList<>();
    private List<BabyEntity> myBabyList = new ArrayList<>();
    /**
     * Both flags are only ever set to true here, so once a list has had an entry its header stays
     * visible on later loads.
     */
    private boolean hasMyBaby = false;
    private boolean hasLikeBaby = false;
    /**
     * Place fields start as null and 0; releaseaction sends "" for a null address, and the
     * coordinates go out as 0.0 when no place was picked.
     */
    private String address;
    private String addressDetail;
    private double latitude;
    private double longitude;
    /**
     * Sent as visible_method and replaced by the result of CanActivity (result code 4003); the
     * label shows one text for "KINSFOLK" and the other text for any other value.
     */
    private String visibleMethod = "KINSFOLK";
    /**
     * Null until a baby row is tapped or the single-baby auto-choice in loadBabyList runs; release
     * is refused while it is empty.
     */
    private String babyid;
    /**
     * Index of the chosen entry in myBabyList, or -1 if none. Together with chosenLikeBabyIndex it keeps at
     * most one tick across both lists, because babyid holds a single id.
     */
    private int chosenMyBabyIndex = -1;
    private int chosenLikeBabyIndex = -1;
    /**
     * Start values only; releaseafiles overwrites both from the server response before iniTenxun
     * reads region.
     */
    String bucket = "example-bucket-0000000000";
    String region = "ap-chengdu";
    /**
     * Rebuilt by iniTenxun on each image release; cosxmlUploadTask holds only the most recently
     * started upload task.
     */
    private TransferManager transferManager;
    private COSXMLUploadTask cosxmlUploadTask;
    private QCloudCredentialProvider credentialProvider;
    /**
     * 1、2 图片，3 视频
     */
    private int type = 1;
    /**
     * --------------------------视频发布------------------------
     */
    private String mVideoOutputPath;
    /**
     * Cover image path, first from the "value_3" extra and later from CoverChooseActivity's 4004
     * result; it is passed to the uploader as coverPath.
     */
    private String thumbPath;
    /**
     * Created lazily on the first startPublish with the application context and reused by later
     * publishes.
     */
    private TXUGCPublish mVideoPublish = null;
    private ProgressDialog mUploadProgressDialog;
    /**
     * Created on the first publish and registered on the application context, so onDestroy
     * unregisters it there.
     */
    private NetchangeReceiver mNetchangeReceiver = null;
    /**
     * Unchecked cast of the "imgpathlist" extra; it is null when the extra is absent, which the
     * type 2 branch checks.
     */
    private ArrayList<TCVideoFileInfo> mTCVideoFileInfoList;
    /**
     * Read from the video file only for type 3; image posts still send them, as 0.
     */
    private int width;
    private int height;

    @Override
    public int getContentViewId() {
        return R.layout.activity_release;
    }

    @Override
    protected String getTitleText() {
        return "发布";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The upload dialog has to exist before startPublish or the publish callbacks touch it.
        initUploadProgressDialog();
        // Any value other than 3 later takes the image path on release, including type 2.
        type = getIntent().getIntExtra("value_1", 1);
        imgpath = getIntent().getStringExtra("imgpath");
        mTCVideoFileInfoList = (ArrayList<TCVideoFileInfo>) getIntent().getSerializableExtra("imgpathlist");
        ImmersionBar.with(this).statusBarDarkFont(true).init();

        // Both section headers start selected, so both baby lists start expanded; the header
        // clicks toggle this.
        tvMyBaby.setSelected(true);
        tvMylikeBaby.setSelected(true);

        etContent.getMentionList(true);
        etContent.setMentionTextColor(Color.parseColor("#ff7777"));
        // Topic tokens are '#' followed by CJK ideographs, word characters or hyphens, e.g.
        // "#park-day" matches up to the next space or punctuation.
        etContent.setPattern("#[\\u4e00-\\u9fa5\\w\\-]+");
        etContent.setOnMentionInputListener(new MentionEditText.OnMentionInputListener() {
            @Override
            public void onMentionCharacterInput() {
            }
        });

        uploadAdapter = new UploadImageAdapter(this);
        // Nine slots in total; the add cell later opens the picker for 9 minus the current real
        // item count.
        uploadAdapter.setMaxCount(9);
        // The image grid is three columns wide.
        DealScrollRecyclerView.getInstance().dealAdapter(uploadAdapter, rvImages, new FullyGridLayoutManager(this, 3));
        uploadAdapter.setOnItemClickListener(this);
        if (type == 1) {
            rlVideoimg.setVisibility(View.GONE);
            rvImages.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(imgpath)) {
                uploadAdapter.addData(imgpath);
                uploadAdapter.notifyDataSetChanged();
            }
        } else if (type == 2) {
            rlVideoimg.setVisibility(View.GONE);
            rvImages.setVisibility(View.VISIBLE);
            if (mTCVideoFileInfoList != null && mTCVideoFileInfoList.size() != 0) {
                uploadAdapter.addDatas(mTCVideoFileInfoList);
                uploadAdapter.notifyDataSetChanged();
            }
        } else if (type == 3) {
            mVideoOutputPath = getIntent().getStringExtra("value_2");
            thumbPath = getIntent().getStringExtra("value_3");
            rlVideoimg.setVisibility(View.VISIBLE);
            rvImages.setVisibility(View.GONE);
            // A null cover path is turned into "" because new File(null) throws
            // NullPointerException.
            GlideUtils.loadImage(this, new File(thumbPath == null ? "" : thumbPath), false, rivVideoimg);
            // Video width and height are sent with the post by releaseaction.
            width = TXVideoInfoReader.getInstance().getVideoFileInfo(mVideoOutputPath).width;
            height = TXVideoInfoReader.getInstance().getVideoFileInfo(mVideoOutputPath).height;
        }
        // initBabyLists must come first. It creates the two adapters that loadBabyList's callback notifies,
        // and those adapters wrap the list fields it fills.
        initBabyLists();
        loadBabyList();
    }

    /**
     * Non-cancelable so the user cannot dismiss it during a video upload; onPublishComplete
     * dismisses it.
     */
    private void initUploadProgressDialog() {
        mUploadProgressDialog = new ProgressDialog(this);
        mUploadProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mUploadProgressDialog.setCancelable(false);
        mUploadProgressDialog.setCanceledOnTouchOutside(false);
    }

    private void loadBabyList() {
        // The wait dialog is hidden in both the error and the success callback.
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance()
                .babylist()
                .compose(this.bindLifeCycle())
                .subscribe(new CustomApiCallback<List<BabyEntity>>() {
                    @Override
                    protected void onResultError(ApiException ae) {
                        hideProgress();
                        showToast(ae.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<BabyEntity> list) {
                        hideProgress();
                        // A null or empty response leaves both lists, the headers and babyid as
                        // they were.
                        if (list != null && list.size() != 0) {
                            // Clearing first keeps a repeated load from duplicating rows.
                            myBabyList.clear();
                            myLikeBabyList.clear();
                            for (BabyEntity babyentity : list) {
                                // Only type "BABY" goes to the own list; every other type,
                                // including null, goes to the liked list.
                                if ("BABY".equals(babyentity.getType())) {
                                    myBabyList.add(babyentity);
                                    hasMyBaby = true;
                                } else {
                                    myLikeBabyList.add(babyentity);
                                    hasLikeBaby = true;
                                }
                            }
                            if (hasMyBaby) {
                                tvMyBaby.setVisibility(View.VISIBLE);
                            } else {
                                tvMyBaby.setVisibility(View.GONE);
                            }
                            if (hasLikeBaby) {
                                tvMylikeBaby.setVisibility(View.VISIBLE);
                            } else {
                                tvMylikeBaby.setVisibility(View.GONE);
                            }

                            // Auto-choice only when there is exactly one own baby and no liked
                            // one. chosenMyBabyIndex stays -1 here, so a later tap on that row
                            // still takes the choose branch and records index 0.
                            if (myBabyList.size() == 1 && myLikeBabyList.size() == 0) {
                                myBabyList.get(0).setChoose(true);
                                babyid = myBabyList.get(0).getObject_id();
                            }
                            // Both adapters are refreshed because either list may have changed.
                            myBabyAdapter.notifyDataSetChanged();
                            myLikeBabyAdapter.notifyDataSetChanged();
                        }

                    }
                });
    }

    private void initBabyLists() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        rvMyBaby.setLayoutManager(manager);
        myBabyAdapter = getMyBabyAdapter();
        rvMyBaby.setNestedScrollingEnabled(false);
        rvMyBaby.setAdapter(myBabyAdapter);
        // Tapping an own baby first clears any tick in the liked list, so only one baby is ticked
        // across both lists.
        myBabyAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                final BabyEntity item = (BabyEntity) data;
                if (chosenLikeBabyIndex != -1) {
                    myLikeBabyList.get(chosenLikeBabyIndex).setChoose(false);
                    chosenLikeBabyIndex = -1;
                    myLikeBabyAdapter.notifyDataSetChanged();
                }
                // Tapping the row that is already chosen changes nothing, so a choice cannot be
                // removed by tapping. E.g. with row 2 chosen, a tap on row 0 clears row 2, ticks
                // row 0 and sets babyid to row 0's id.
                if (position != chosenMyBabyIndex) {
                    if (chosenMyBabyIndex != -1) {
                        myBabyList.get(chosenMyBabyIndex).setChoose(false);
                    }
                    babyid = item.getObject_id();
                    chosenMyBabyIndex = position;
                    item.setChoose(true);
                    myBabyAdapter.notifyDataSetChanged();
                }

            }

        });

        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(OrientationHelper.VERTICAL);
        rvMylikeBaby.setLayoutManager(manager1);
        myLikeBabyAdapter = getLikeBabyAdapter();
        rvMylikeBaby.setNestedScrollingEnabled(false);
        rvMylikeBaby.setAdapter(myLikeBabyAdapter);
        // Mirror of the own-list handler: it clears any own-list tick, then moves the liked-list
        // tick and babyid to the tapped row.
        myLikeBabyAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                final BabyEntity item = (BabyEntity) data;
                if (chosenMyBabyIndex != -1) {
                    myBabyList.get(chosenMyBabyIndex).setChoose(false);
                    chosenMyBabyIndex = -1;
                    myBabyAdapter.notifyDataSetChanged();
                }

                if (position != chosenLikeBabyIndex) {
                    if (chosenLikeBabyIndex != -1) {
                        myLikeBabyList.get(chosenLikeBabyIndex).setChoose(false);
                    }
                    babyid = item.getObject_id();
                    chosenLikeBabyIndex = position;
                    item.setChoose(true);
                    myLikeBabyAdapter.notifyDataSetChanged();
                }

            }

        });
    }

    protected MultiItemTypeAdapter<BabyEntity> getMyBabyAdapter() {
        // Each row shows the tick from isChoose, the photo, the name, and the age in the tv_phone
        // view.
        return new BaseAdapter<BabyEntity>(this, R.layout.activity_release_item, myBabyList) {
            @Override
            protected void convert(CommonHolder viewHolder, BabyEntity item, int pos) {
                viewHolder.setSelected(R.id.iv_choose, item.isChoose());
                viewHolder.setAvatarImage(R.id.iv_agent_head, item.getPhoto());
                viewHolder.setText(R.id.tv_user_name, item.getName());
                viewHolder.setText(R.id.tv_phone, item.getAge());
            }
        };
    }

    protected MultiItemTypeAdapter<BabyEntity> getLikeBabyAdapter() {
        // Same row layout and binding as the own-baby list, over the liked list.
        return new BaseAdapter<BabyEntity>(this, R.layout.activity_release_item, myLikeBabyList) {
            @Override
            protected void convert(CommonHolder viewHolder, BabyEntity item, int pos) {
                viewHolder.setSelected(R.id.iv_choose, item.isChoose());
                viewHolder.setAvatarImage(R.id.iv_agent_head, item.getPhoto());
                viewHolder.setText(R.id.tv_user_name, item.getName());
                viewHolder.setText(R.id.tv_phone, item.getAge());
            }
        };
    }

    @OnClick({R.id.rl_add_address, R.id.rl_permissions, R.id.tv_topic, R.id.tv_my_baby, R.id.tv_mylike_baby, R.id.tv_release, R.id.tv_choose_cover})
    public void onViewClicked(View view) {
        // One fast-click guard covers all seven clickable views.
        if (beFastClick()) return;
        switch (view.getId()) {
            case R.id.rl_add_address:
                // Location services must be on before the place picker opens; otherwise a dialog
                // offers to open the system location settings.
                if (CommonUtil.isLocationEnabled(this)) {
                    // PositioningActivity answers request 4001 with result code 4002.
                    startActivityForResult(PositioningActivity.class, 4001);
                } else {
                    TipDialog<String> tipDialog = new TipDialog<String>(this);
                    tipDialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<String>() {
                        @Override
                        public void onEnsureClick(String data) {
                            Intent intent = new Intent();
                            intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // NEW_TASK starts the settings screen as its own task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }

                        @Override
                        public void onCancelClick(String data) {
                        }
                    });
                    tipDialog.show("选择地址需要开启定位，是否前去开启？");
                }
                break;
            case R.id.rl_permissions:
                Bundle bundle = new Bundle();
                bundle.putString("value_1", visibleMethod);
                // The current method is passed in so CanActivity can show it; it answers with
                // result code 4003.
                startActivityForResult(CanActivity.class, 4001, bundle);
                break;
            case R.id.tv_choose_cover:
                // The video path lets CoverChooseActivity pick a frame; it answers with result
                // code 4004.
                Intent intent = new Intent(this, CoverChooseActivity.class);
                intent.putExtra("value_1", mVideoOutputPath);
                startActivityForResult(intent, 4001);
                break;
            case R.id.tv_topic:
                // Appends '#' to the end of the current text, which starts a topic token that the
                // mention pattern colours.
                StringBuffer sb = new StringBuffer(CommonUtil.getEditText(etContent));
                sb.append("#");
                etContent.setText(sb);
                break;
            case R.id.tv_my_baby:
                // The header's selected state and its list's visibility are switched together.
                if (tvMyBaby.isSelected()) {
                    tvMyBaby.setSelected(false);
                    rvMyBaby.setVisibility(View.GONE);
                } else {
                    tvMyBaby.setSelected(true);
                    rvMyBaby.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_mylike_baby:
                if (tvMylikeBaby.isSelected()) {
                    tvMylikeBaby.setSelected(false);
                    rvMylikeBaby.setVisibility(View.GONE);
                } else {
                    tvMylikeBaby.setSelected(true);
                    rvMylikeBaby.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_release:
                // A baby is required before either upload path starts.
                if (TextUtils.isEmpty(babyid)) {
                    showToast("请选择宝宝");
                    return;
                }
                // Only type 3 goes to the video path; types 1, 2 and any other value go to the
                // image path.
                if (type == 3) {
                    getvideokey();
                } else {
                    // An empty file list stops the release with a toast and sends nothing.
                    List<File> imgpaths = uploadAdapter.getUploadDatas();
                    if (imgpaths.size() > 0) {
                        releaseafiles(imgpaths);
                    } else {
                        showToast("请选择图片");
                    }
                }

                break;
        }
    }

    /**
     * Builds the post form. Image posts send type IMAGE with images set to the joined keys, e.g.
     * "/u/a.jpg,/u/b.png". Video posts send type VIDEO with the cover and video URLs. Both also
     * send the title, coordinates, visibility, baby id, address and size. On success it posts a
     * "refreshhomepage" EventBus event with 3 and closes the screen.
     */
    private void releaseaction(final boolean isimg, String url, String img) {
        showProgressDialog("发布中...");
        Map<String, Object> map = new HashMap<>();
        if (isimg) {
            map.put("type", "IMAGE");
            map.put("images", url);
        } else {
            map.put("type", "VIDEO");
            map.put("cover", img);
            map.put("video", url);
        }
        map.put("title", CommonUtil.getEditText(etContent));
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        map.put("visible_method", visibleMethod);
        map.put("baby_id", babyid);
        // Null address fields become "" in the form.
        map.put("address", address == null ? "" : address);
        map.put("address_detail", addressDetail == null ? "" : addressDetail);
        map.put("width", width);
        map.put("height", height);
        NetService.getInstance()
                .actionrelease(map)
                .compose(this.bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ae) {
                        hideProgress();
                        showToast(ae.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String result) {
                        hideProgress();
                        showToast("发布成功");
                        EventBus.getDefault().post(new EventBusEntity("refreshhomepage", 3));
                        finish();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4001) {
            switch (resultCode) {
                case 4002:
                    if (data != null) {
                        address = data.getStringExtra("value_1");
                        addressDetail = data.getStringExtra("value_2");
                        // Coordinates default to 0 when the extras are absent.
                        latitude = data.getDoubleExtra("value_3", 0);
                        longitude = data.getDoubleExtra("value_4", 0);
                        tvWho.setText(address);
                    }
                    break;
                case 4003:
                    if (data != null) {
                        visibleMethod = data.getStringExtra("value_1");
                        tvVisible.setText(visibleMethod.equals("KINSFOLK") ? "宝宝亲友团可见" : "我和宝宝直系亲属可见");
                    }
                    break;
                case 4004:
                    if (data != null) {
                        thumbPath = data.getStringExtra("value_1");
                        // A new cover replaces thumbPath, so the next startPublish uploads it.
                        GlideUtils.loadImage(this, new File(thumbPath == null ? "" : thumbPath), false, rivVideoimg);

                    }
                    break;
            }
        }
    }

    @Override
    public void onItemClick(View view, int position, Object data, BaseAdapterWithHF<Object> adapter) {
        if (beFastClick()) return;
        if (view.getId() == R.id.img_delete) {
            uploadAdapter.deleteItemData(data);
        } else if (view.getId() == R.id.img_src) {
            List<String> allDatas = uploadAdapter.getAllDatas();
            List<PreviewInfoEntity> previewInfoEntities = new ArrayList<>();
            for (String imagePath : allDatas) {
                previewInfoEntities.add(new PreviewInfoEntity(imagePath));
            }
            // The preview covers every grid path and starts at the tapped position.
            GPreviewBuilder.from(this)
                    .to(PictureViewActivity.class)
                    .setData(previewInfoEntities)
                    .setCurrentIndex(position)
                    .setSingleFling(true)
                    .setType(GPreviewBuilder.IndicatorType.Dot)
                            .setFullscreen(true)
                    .start();
        } else {
            // E.g. with 4 real items and one footer, getItemCount() returning 5 makes only
            // position 4 qualify, and the picker then allows 9 - 4 = 5 more images.
            if (position >= uploadAdapter.getItemCount() - uploadAdapter.getFooterCount()) {
                int remainingNum = uploadAdapter.getMaxCount() - uploadAdapter.getItemRealCount();
                showPictureSelector(remainingNum);
            }
        }
    }

    private void showPictureSelector(int num) {
        // Multi-select capped at num; picked paths are appended to the grid and an empty pick is
        // ignored.
        PictureSelectorUtil.showPictureSelectorMultiple(this, num, true, new RxBusResultDisposable<ImageMultipleResultEvent>() {
            @Override
            protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                ArrayList<String> paths = PictureSelectorUtil.convertMultipleResultToPath(imageMultipleResultEvent);
                if (paths.size() > 0) {
                    uploadAdapter.addDatas(paths);
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down it asks isShouldHideKeyboard about the focused view, then always
        // passes the event on to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(ReleaseActivity.this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void hideKeyboard(Context context, IBinder windowToken) {
    }

    private void releaseafiles(final List<File> filepaths) {
        // Image path: credentials first, then compression, then one upload per file, then the
        // post.
        showProgressDialog(getString(R.string.wait));//发布
        NetService.getInstance()
                .commontencentkey()
                .compose(this.bindLifeCycle())
                .subscribe(new CustomApiCallback<TenXunUploadParams>() {
                    @Override
                    protected void onResultError(ApiException ae) {
                        hideProgress();
                        showToast(ae.getDisplayMessage());
                    }

                    @Override
                    public void onNext(TenXunUploadParams tenXunUploadParams) {
                        // Bucket and region must be set before iniTenxun, because the service
                        // config reads region.
                        bucket = tenXunUploadParams.getBucketName();
                        region = tenXunUploadParams.getRegional();
                        iniTenxun(tenXunUploadParams.getSecretId(), tenXunUploadParams.getSecretKey(), tenXunUploadParams.getToken());
                        //上传文件
                        final List<String> files = new ArrayList<>();
                        for (File f : filepaths) {
                            // Any null, missing, directory or zero-length file throws
                            // ResultException(205) out of onNext before any upload starts. An
                            // IOException from compression only drops that file, so files can be
                            // shorter than filepaths.
                            if (f != null && f.exists() && !f.isDirectory() && f.length() > 0) {
                                try {
                                    files.add(Luban.with(ReleaseActivity.this).load(f).get().getPath());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                throw new ResultException(205, "LuBanUtils compress image error");
                            }
                        }
                        final List<String> resultImages = new ArrayList<>();
                        for (final String path : files) {
                            final String extName = path.substring(path.lastIndexOf("."));
                            // Object key is "/<user object id>/<random UUID><extension>", e.g.
                            // "/42/<uuid>.jpg", so keys do not collide between files.
                            final String savepath = "/" + DataSharedPreferences.getUserBean().getObject_id() + "/" + UUID.randomUUID().toString() + extName;
                            // Every upload is started in this loop, and resultImages fills in the
                            // order the success callbacks arrive.
                            cosxmlUploadTask = transferManager.upload(bucket, savepath, path, null);
                            cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
                                @Override
                                public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                                    COSXMLUploadTask.COSXMLUploadTaskResult cOSXMLUploadTaskResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                                    Log.d("TEST", "Success: " + cOSXMLUploadTaskResult.printResult());
                                    resultImages.add(savepath);
                                    // The post is sent only when the success count reaches the
                                    // compressed count. E.g. with 3 files the third success
                                    // triggers it, while a failed upload keeps the count short and
                                    // onFail only hides the dialog and shows a toast.
                                    if (resultImages.size() == files.size()) {
                                        StringBuffer stringBuffer = new StringBuffer();
                                        for (String rimg : resultImages) {
                                            // Every key starts with '/' and has more than one
                                            // character, so after the first key the buffer is
                                            // longer than 1 and a comma precedes each later key.
                                            if (stringBuffer.length() > 1) {
                                                stringBuffer.append(",");
                                            }
                                            stringBuffer.append(rimg);
                                        }
                                        releaseaction(true, stringBuffer.toString(), "");
                                    }
                                }

                                @Override
                                public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                                    hideProgress();
                                    // The client exception is reported when present, otherwise the
                                    // service exception's message.
                                    String errorMessage = exception == null ? serviceException.getMessage() : exception.toString();
                                    Log.d("TEST", "Failed: " + errorMessage);
                                    showToast("上传出错");
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Builds an HTTPS, debuggable service config for the current region and a credential provider
     * from the temporary keys. A new TransferManager replaces the previous one on every call.
     */
    private void iniTenxun(String secretId, String secretKey, String token) {
        //创建 CosXmlServiceConfig 对象，根据需要修改默认的配置参数
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(region)
                .isHttps(true) // 使用 HTTPS 请求
                .setDebuggable(true)
                .builder();
        credentialProvider = new MyCredentialProvider(secretId, secretKey, token);
        TransferConfig transferConfig = new TransferConfig.Builder().build();

        //初始化 TransferManager
        CosXmlService cosXmlService = new CosXmlService(this, serviceConfig, credentialProvider);
        transferManager = new TransferManager(cosXmlService, transferConfig);
    }

    /**
     * Supplies session credentials whose window is fixed at construction: from then, in epoch
     * seconds, to 10000 seconds later (about 2.8 hours). Each fetchNewCredentials call returns
     * that same window.
     */
    public class MyCredentialProvider extends BasicLifecycleCredentialProvider {

        String tmpSecretId;
        String tmpSecretKey;
        String sessionToken;
        long expiredTime = System.currentTimeMillis() / 1000 + 10000;
        long beginTime = System.currentTimeMillis() / 1000;

        public MyCredentialProvider(String tmpSecretId, String tmpSecretKey, String sessionToken) {
            this.tmpSecretId = tmpSecretId;
            this.tmpSecretKey = tmpSecretKey;
            this.sessionToken = sessionToken;
        }

        @Override
        protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
            return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionToken, beginTime, expiredTime);
        }
    }

    /**
     * ------------------------------------ 视频发布 --------------------------------
     */
    private void getvideokey() {
        showProgressDialog(getString(R.string.wait));//发布
        NetService.getInstance()
                .videokey()
                .compose(this.bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ae) {
                        hideProgress();
                        showToast(ae.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String signaturekey) {
                        hideProgress();
                        startPublish(signaturekey);
                    }
                });
    }

    private void startPublish(String signaturekey) {
        // The dialog is shown with 0% before publishing so that the progress callbacks have
        // something to update.
        mUploadProgressDialog.show();
        mUploadProgressDialog.setMessage("上传中0%");
        if (mVideoPublish == null) {
            mVideoPublish = new TXUGCPublish(getApplicationContext());
        }
        // The listener is set again on each publish, including on a reused uploader.
        mVideoPublish.setListener(this);
        TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
        param.signature = signaturekey; //signature 是上传的签名
        param.videoPath = mVideoOutputPath;
        param.coverPath = thumbPath;
        mVideoPublish.publishVideo(param);
        //监听网络情况
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        if (mNetchangeReceiver == null) {
            mNetchangeReceiver = new NetchangeReceiver();
        }
        getApplicationContext().registerReceiver(mNetchangeReceiver, filter);
    }

    @Override
    public void onPublishProgress(long uploadBytes, long totalBytes) {
        // Multiplying by 100 before dividing keeps whole percents in long arithmetic: 5,000,000 of
        // 20,000,000 bytes gives 500,000,000 / 20,000,000 = 25.
        int progress = (int) (uploadBytes * 100 / totalBytes);
        mUploadProgressDialog.setMessage("上传中" + progress + "%");
    }

    @Override
    public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
        mUploadProgressDialog.dismiss();
        // retCode 0 means the video and cover were uploaded, so the post is sent with their URLs;
        // any other code shows descMsg and posts nothing.
        if (result.retCode == 0) {
            releaseaction(false, result.videoURL, result.coverURL);
        } else {
            showToast("视频发布失败onPublishComplete:" + result.descMsg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered only if a publish ever created the receiver.
        if (null != mNetchangeReceiver)
            getApplicationContext().unregisterReceiver(mNetchangeReceiver);
    }

    /**
     * Only shows a toast when connectivity changes and no network is available; it does not stop
     * the running upload.
     */
    public class NetchangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                if (!TCUtils.isNetworkAvailable(ReleaseActivity.this)) {//没有连接网络
                    showToast("网络断开视频上传失败");
                }
            }
        }
    }
}
