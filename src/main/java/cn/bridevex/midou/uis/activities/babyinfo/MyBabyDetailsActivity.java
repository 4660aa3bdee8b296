/*
 * Shows a parent's profile page: a collapsing header, a wrapping tag list and two tabbed feeds,
 * all for the id passed in the "value_1" extra. getData fetches the profile and fills the header
 * and tag list. On its first successful result it also builds the two pages through initPager and
 * initTabView. Pull to refresh and a "deletedynamic" event both call getData again. A new avatar
 * or background image is uploaded to COS with temporary keys from the server, and the stored path
 * is then reported through information or parentsbgimg. Nickname and signature edits start from
 * the edit icons and are sent by dispatchTouchEvent on the next touch down.
 */
package cn.bridevex.midou.uis.activities.babyinfo;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;
import cn.bridevex.midou.R;
import cn.bridevex.midou.data.DataSharedPreferences;
import cn.bridevex.midou.entities.EventBusEntity;
import cn.bridevex.midou.entities.LoginResultEntity;
import cn.bridevex.midou.entities.ParentsHomeEntity;
import cn.bridevex.midou.entities.TabPagerEntity;
import cn.bridevex.midou.entities.TenXunUploadParams;
import cn.bridevex.midou.nets.CustomApiCallback;
import cn.bridevex.midou.nets.NetService;
import cn.bridevex.midou.uis.system.SttingsActivity;
import cn.bridevex.midou.uis.widgets.VpSwipeRefreshLayout;
import cn.bridevex.midou.utils.CommonUtil;
import cn.bridevex.midou.utils.PictureSelectorUtil;
import cn.bridevex.midou.utils.StatusBarUtil;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.gyf.barlibrary.ImmersionBar;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseTabActivity;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.TabPagerAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.utils.GlideUtils;
import com.leo.afbaselibrary.utils.ScreenUtil;
import com.leo.afbaselibrary.widgets.PagerSlidingTabStrip;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tab pages are TabPagerEntity items held in the base class's mItems, and getContent turns each
 * position into a fragment.
 */
public class MyBabyDetailsActivity extends BaseTabActivity<TabPagerEntity> {

    @BindView(R.id.prev_back)
    ImageView prevBack;
    @BindView(R.id.iv_stting)
    ImageView ivStting;
    @BindView(R.id.rl_title)
    FrameLayout rlTitle;
    @BindView(R.id.ll_titlelayout)
    LinearLayout llTitlelayout;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.tv_name_title)
    TextView tvNameTitle;
    @BindView(R.id.appBar)
    AppBarLayout appBar;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_name)
    EditText tvName;
    @BindView(R.id.iv_edit_name)
    ImageView ivEditName;
    @BindView(R.id.tv_singture)
    EditText tvSingture;
    @BindView(R.id.iv_edit_dy)
    ImageView ivEditDy;
    @BindView(R.id.tv_zan)
    TextView tvZan;
    @BindView(R.id.tv_guanzhu)
    TextView tvGuanzhu;
    @BindView(R.id.tv_fensi)
    TextView tvFensi;
    @BindView(R.id.rv_lable)
    RecyclerView rvLable;
    @BindView(R.id.pre_refresh)
    VpSwipeRefreshLayout preRefresh;
    @BindView(R.id.ll_all)
    RelativeLayout llAll;
    @BindView(R.id.tv_title_release)
    TextView tvTitleRelease;
    @BindView(R.id.tv_title_like)
    TextView tvTitleLike;

    /**
     * Adapter over labellist. It is created once in lablelist and refreshed by getData after the
     * list is refilled.
     */
    protected MultiItemTypeAdapter<ParentsHomeEntity.TagsBean> childadapter;
    /**
     * Offset span over which the header colors fade. It is recomputed on every offset change from
     * the current app bar and status bar heights.
     */
    private float limitedY;
    /**
     * Profile owner id. It is used by parentshome, parentstagadd and every page fragment.
     */
    private String objId;
    /**
     * Set on a pull and after each successful load, and never cleared. The progress dialog
     * therefore shows only for loads made before the first success.
     */
    private boolean hasrefresh = false;
    /**
     * Backing list of the tag adapter. It is cleared and refilled in place, so the adapter keeps
     * the same list object.
     */
    private List<ParentsHomeEntity.TagsBean> labellist = new ArrayList<>();
    /**
     * True while one text field is open for editing. It blocks opening a second field and makes
     * the next touch down submit the edit.
     */
    private boolean hasedit = false;
    private TransferManager transferManager;
    private QCloudCredentialProvider credentialProvider;
    /**
     * Task of the most recent upload; each call to releaseafiles replaces it.
     */
    private COSXMLUploadTask cosxmlUploadTask;
    /**
     * Last nickname taken from the server or accepted by it. information compares the field text
     * with it to decide whether the nickname changed.
     */
    private String name;
    /**
     * Both values are overwritten in releaseafiles from the key response before iniTenxun reads
     * region.
     */
    String bucket = "your-bucket-name";
    String region = "ap-chengdu";

    @Override
    public void init(Bundle savedInstanceState) {
        // objId is read before super.init so it is already set if the base init loads data or
        // builds pages, which both use it.
        objId = getIntent().getStringExtra("value_1");
        super.init(savedInstanceState);
        // EventBus throws if an object registers twice, so registration happens only when not
        // already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        tbarandrefresh();
        lablelist();
        // Both fields start read only and become editable only through the edit icons.
        tvName.setEnabled(false);
        tvSingture.setEnabled(false);

    }

    /**
     * Sets up the tag list so tags flow left to right and wrap onto new rows as needed.
     */
    private void lablelist() {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
//设置换行方式
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
//设置排列方向
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
//设置子item的对齐方式
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
//设置主轴上的对齐方式
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);

        rvLable.setLayoutManager(flexboxLayoutManager);
        childadapter = getChildLabelAdapter();
        rvLable.setAdapter(childadapter);
        // Only the trailing "+" item, whose object id is "+", reacts to a click, and it only shows
        // a toast.
        childadapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                if ("+".equals(((ParentsHomeEntity.TagsBean) o).getObject_id())) {
                    showToast("添加标签");
                }
            }
        });

    }

    /**
     * Binds each tag's name into tv_price_interval of tag_choose_item. The method is protected so
     * a subclass can supply another adapter.
     */
    protected MultiItemTypeAdapter<ParentsHomeEntity.TagsBean> getChildLabelAdapter() {
        return new BaseAdapter<ParentsHomeEntity.TagsBean>(this, R.layout.tag_choose_item, labellist) {
            @Override
            protected void convert(CommonHolder holder, ParentsHomeEntity.TagsBean o, int position) {

                holder.setText(R.id.tv_price_interval, o.getName());

            }
        };

    }

    /**
     * Sets up the collapsing title bar and pull to refresh. The offset listener drives the colors
     * of the title, the icons and the bar background.
     */
    private void tbarandrefresh() {
        StatusBarUtil.setHeadViewPadding(this, rlTitle);

        setSupportActionBar(toolBar);
        // The toolbar's own navigation icon is removed; prevBack serves as the back control.
        toolBar.setNavigationIcon(null);

        ImmersionBar.with(this).statusBarDarkFont(true).init();

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // For example, an app bar 600 px high with a 60 px status bar gives limitedY 540.
                limitedY = appBarLayout.getHeight() - StatusBarUtil.getStatusBarHeight(MyBabyDetailsActivity.this);
                //展开状态
                if (verticalOffset == 0) {
                    preRefresh.setEnabled(true);
                    tvNameTitle.setTextColor(Color.argb(0, 0, 255, 0));
                    prevBack.setImageDrawable(getBackDrawable(Color.WHITE, R.mipmap.back_b));
                    ivStting.setImageResource(R.mipmap.settings);
                } else if (Math.abs(verticalOffset) < limitedY) {
                    // Refresh is disabled while the header is not fully expanded, so a downward
                    // drag scrolls the header instead.
                    preRefresh.setEnabled(false);
                    float alphaRatio = (limitedY - Math.abs(verticalOffset)) / limitedY;
                    tvNameTitle.setTextColor(Color.argb((int) (255f - alphaRatio * 255f), 0, 0, 0));
                    int colorNum = (int) (alphaRatio * 204 + 51);
                    int color = Color.argb(255, colorNum, colorNum, colorNum);
                    prevBack.setImageDrawable(getBackDrawable(color, R.mipmap.back_b));
                    ivStting.setImageDrawable(getBackDrawable(color, R.mipmap.settings2));
                } else {
                    prevBack.setImageDrawable(getBackDrawable(0xFF333333, R.mipmap.back_b));
                    ivStting.setImageDrawable(getBackDrawable(0xFF333333, R.mipmap.settings));
                }
                // The bar background uses white_normal with its alpha scaled by how far the header
                // has scrolled. An offset of -300 with a total scroll range of 600 gives half of
                // the color's alpha.
                llTitlelayout.setBackgroundColor(changeAlpha
                        (getResources().getColor(R.color.white_normal), Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange()));
            }


        });

        preRefresh.setColorSchemeResources(R.color.colorAccent);
        preRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // hasrefresh set to true makes getData skip the progress dialog.
                hasrefresh = true;
                getData();
                // Posts "downrefresh" with type 40 so that other subscribers can reload along with
                // the header.
                EventBus.getDefault().post(new EventBusEntity("downrefresh", 40));
            }
        });

    }

    /**
     * Fetches temporary COS keys, uploads the image, then saves the uploaded path. hasheader true
     * treats it as the avatar and calls information; false treats it as the background and calls
     * parentsbgimg.
     */
    private void releaseafiles(final String imagepath, final boolean hasheader) {

        NetService.getInstance().commontencentkey().compose(bindLifeCycle()).subscribe(new CustomApiCallback<TenXunUploadParams>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(final TenXunUploadParams params) {
                        // An empty path throws a ResultException with code 205 from onNext before
                        // any client or upload is created.
                        if (TextUtils.isEmpty(imagepath)) {
                            throw new ResultException(205, "LuBanUtils compress image error");
                        }
                        // Bucket and region must be set before iniTenxun, which builds its config
                        // from region.
                        bucket = params.getBucketName();
                        region = params.getRegional();

                        iniTenxun(params.getSecretId(), params.getSecretKey(), params.getToken());
                        // The extension keeps the dot, so "/x/y.jpg" gives ".jpg".
                        String extension = imagepath.substring(imagepath.lastIndexOf("."));

                        // The key is the user's object id, then a random UUID, then the extension.
                        // The same string is later sent to the server as the image path.
                        final String savepath = "/" + DataSharedPreferences.getUserBean().getObject_id() + "/" + UUID.randomUUID().toString() + extension;

                        cosxmlUploadTask = transferManager.upload(bucket, savepath, imagepath, null);

                        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
                            @Override
                            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                                Log.d("TEST", "Success: " + ((COSXMLUploadTask.COSXMLUploadTaskResult) result).printResult());
                                // The path is saved to the server only after the upload succeeds;
                                // a failure just shows a toast and logs.
                                if (hasheader) {
                                    information(true, savepath);
                                } else {
                                    parentsbgimg(savepath);

                                }
                            }

                            @Override
                            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                                showToast("上传失败");
                                Log.d("TEST", "Failed: " + (exception == null ? serviceException.getMessage() : exception.toString()));
                            }
                        });
                    }
                }

        );
    }

    /**
     * Builds a fresh HTTPS COS service and transfer manager from the given keys. The fields are
     * replaced on every upload, so each upload uses the keys fetched just for it.
     */
    private void iniTenxun(String secretId, String secretKey, String token) {

        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(region)
                .isHttps(true) // 使用 HTTPS 请求
                .setDebuggable(true) // 开启调试模式
                .builder();

        credentialProvider = new MyCredentialProvider(secretId, secretKey, token);
        TransferConfig transferConfig = new TransferConfig.Builder().build();
        CosXmlService cosXmlService = new CosXmlService(this, serviceConfig, credentialProvider);
        transferManager = new TransferManager(cosXmlService, transferConfig);
    }

    /**
     * 根据传入的颜色值改变其透明度
     */
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Returns a wrapped copy of drawRid tinted with color, or null if the resource cannot be
     * loaded. A second instance of the same resource is loaded and its tint list cleared; that
     * instance is not returned.
     */
    private Drawable getBackDrawable(int color, int drawRid) {
        Drawable d = ContextCompat.getDrawable(this, drawRid);
        Drawable drawable = null;
        if (d != null) {
            drawable = DrawableCompat.wrap(d);
            DrawableCompat.setTint(drawable, color);

        }
        Drawable drawable1 = ContextCompat.getDrawable(this, drawRid);
        if (drawable1 != null) {
            DrawableCompat.setTintList(DrawableCompat.unwrap(drawable1),
                    null);
        }
        return drawable;
    }

    @Override
    protected void getData() {
        if (!hasrefresh) {
            showProgressDialog(getString(R.string.wait));
        }
        NetService.getInstance().parentshome(objId).compose(bindLifeCycle()).subscribe(new CustomApiCallback<ParentsHomeEntity>() {
            @Override
            protected void onResultError(ApiException ex) {
                preRefresh.setRefreshing(false);
                hideProgress();
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(ParentsHomeEntity baseResultEntity) {
                preRefresh.setRefreshing(false);
                hideProgress();
                // A null result only stops the spinner and the dialog; the views keep their old
                // contents.
                if (baseResultEntity != null) {

                    // Two pages (0 and 1) and the tab strip are built once, on the first
                    // successful load. A failed first load leaves mItems empty, so the next load,
                    // a pull included, builds them. The tab titles are blank because the counts
                    // are shown in tvTitleRelease and tvTitleLike.
                    if (mItems.isEmpty()) {
                        mItems.clear();
                        mItems.add(new TabPagerEntity(" ", 0));
                        mItems.add(new TabPagerEntity(" ", 1));
                        initPager();
                        initTabView();
                    }
                    // From here on, reloads such as those started by the delete event show no
                    // progress dialog.
                    hasrefresh = true;

                    // The two count labels show the action and appreciate totals and act as the
                    // visible tab captions.
                    tvTitleRelease.setText("发布 " + baseResultEntity.getAction());
                    tvTitleLike.setText("喜欢 " + baseResultEntity.getAppreciate());
                    GlideUtils.loadImage(MyBabyDetailsActivity.this, baseResultEntity.getBgimg(), true, ivBg);
                    GlideUtils.loadAvatarImage(MyBabyDetailsActivity.this, baseResultEntity.getPhoto(), ivHeader);
                    tvName.setText(baseResultEntity.getNickname());
                    // name is reset to the server's nickname on every load, so later edits are
                    // compared with the saved value.
                    name = baseResultEntity.getNickname();
                    tvNameTitle.setText(baseResultEntity.getNickname());
                    // An empty signature is shown as the placeholder text. information recognises
                    // that same text and does not send it as a signature.
                    if (!TextUtils.isEmpty(baseResultEntity.getSignature())) {
                        tvSingture.setText(baseResultEntity.getSignature());
                    } else {
                        tvSingture.setText("这里空空如也，什么都还没有写哦…");
                    }
                    tvZan.setText("" + baseResultEntity.getPraise());
                    tvGuanzhu.setText("" + baseResultEntity.getFocus());
                    tvFensi.setText("" + baseResultEntity.getFans());
                    // The list is cleared even when the result has no tags. The "+" entry is added
                    // only after a non-empty tag list, so a profile with no tags shows nothing.
                    labellist.clear();
                    if (baseResultEntity.getTags() != null && baseResultEntity.getTags().size() != 0) {
                        labellist.clear();
                        labellist.addAll(baseResultEntity.getTags());
                        labellist.add(new ParentsHomeEntity.TagsBean("+", " + "));
                    }
                    childadapter.notifyDataSetChanged();
                    // The edit icons and image taps are active only when the profile belongs to
                    // the signed-in user.
                    if (baseResultEntity.isOneself()) {
                        ivEditName.setVisibility(View.VISIBLE);
                        ivEditDy.setVisibility(View.VISIBLE);
                        ivBg.setEnabled(true);
                        ivHeader.setEnabled(true);
                    } else {
                        ivEditName.setVisibility(View.GONE);
                        ivEditDy.setVisibility(View.GONE);
                        ivBg.setEnabled(false);
                        ivHeader.setEnabled(false);

                    }

                }
            }
        });
    }

    @Override
    public Fragment getContent(int position) {
        return MyDynamicFragment.newInstance(position, objId);
    }

    @Override
    protected void initPager() {

        // Returns early when mItems is empty. Before the first successful load no adapter exists,
        // so the pager stays empty until getData fills mItems.
        if (null == mItems || mItems.size() == 0) {
            return;
        }
        //创建adapter
        mAdapter = new TabPagerAdapter<>(getSupportFragmentManager(), mItems, this);
        //设置Adapter
        mPager.setAdapter(mAdapter);
        // ViewPager treats a limit below 1 as 1, so the neighbouring page is still kept alive.
        mPager.setOffscreenPageLimit(0);
        mTabLayout.setViewPager(mPager);
        mTabLayout.setOnPageChangeListener(this);
        // The tap listener and the position listener below apply the same coloring: the selected
        // side's count label is #222222 and the other is #BFBFBF. The labels therefore follow the
        // tab whether it was tapped or swiped to.
        mTabLayout.setOnTabClickListener(new PagerSlidingTabStrip.OnTabClickListener() {
            @Override
            public void onClick(int position) {
                if (position == 0) {
                    tvTitleRelease.setTextColor(Color.parseColor("#222222"));
                    tvTitleLike.setTextColor(Color.parseColor("#BFBFBF"));
                } else {
                    tvTitleRelease.setTextColor(Color.parseColor("#BFBFBF"));
                    tvTitleLike.setTextColor(Color.parseColor("#222222"));
                }
            }
        });
        mTabLayout.setOnPagerPositionListener(new PagerSlidingTabStrip.PagerPostion() {
            @Override
            public void setpostion(int postion) {
                if (postion == 0) {
                    tvTitleRelease.setTextColor(Color.parseColor("#222222"));
                    tvTitleLike.setTextColor(Color.parseColor("#BFBFBF"));
                } else {
                    tvTitleRelease.setTextColor(Color.parseColor("#BFBFBF"));
                    tvTitleLike.setTextColor(Color.parseColor("#222222"));
                }
            }
        });
    }

    @Override
    protected void initTabView() {
        //修改标签文本的颜色
        mTabLayout.setTextColor(R.color.bfbfbf);
        //修改标签文本的字体大小
        mTabLayout.setTextSize(ScreenUtil.sp2px(18));
        //设置被选中的标签的字体大小
        mTabLayout.setSelectedTextSize(18);
        //设置被选中的标签的字体的颜色
        mTabLayout.setSelectedTextColorResource(R.color.dd2222);
        //设置滑块（底部的线）的颜色
        mTabLayout.setIndicatorColorResource(R.color.colorvf);
        //设置Tab底部线的颜色
        mTabLayout.setUnderlineColor(R.color.colorvf);
        //设置Tab底部线的高度
        mTabLayout.setUnderlineHeight(ScreenUtil.dp2px(getUnderLineHeight()));
        //设置是否绘制分隔线
        mTabLayout.setDrawDivider(isDrawDivider());
        //设置Tab自动填充满
        mTabLayout.setTabAddWay(PagerSlidingTabStrip.TabAddWay.ITEM_MATCH);
        //设置滑块高度
        mTabLayout.setIndicatorHeight(ScreenUtil.dp2px(2));

    }

    @OnClick({R.id.iv_bg, R.id.iv_header, R.id.iv_edit_name, R.id.iv_edit_dy, R.id.iv_stting})
    public void onViewClicked(View view) {
        // A second tap that comes too quickly after the previous one is ignored.
        if (beFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_bg:
                // The cropped background is shown from the local file at once, then uploaded with
                // hasheader false.
                PictureSelectorUtil.showPictureSelectorSingleXY(MyBabyDetailsActivity.this, true, 900, 420, new RxBusResultDisposable<ImageRadioResultEvent>() {
                    // The result is handled in cropAfter, so this event callback has nothing to
                    // do.
                    @Override
                    protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {

                    }

                }, new IRadioImageCheckedListener() {
                    @Override
                    public boolean isActivityFinish() {
                        return true;
                    }

                    @Override
                    public void cropAfter(Object o) {
                        File file = (File) o;
                        GlideUtils.loadImage(MyBabyDetailsActivity.this, file, true, ivBg);
                        releaseafiles(file.getPath(), false);
                    }
                });

                break;
            case R.id.iv_header:
                // The cropped avatar is shown locally at once, then uploaded with hasheader true,
                // which later refreshes the stored photo.
                PictureSelectorUtil.showPictureSelectorSingle(MyBabyDetailsActivity.this, true, true, new RxBusResultDisposable<ImageRadioResultEvent>() {
                    @Override
                    protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {

                    }
                }, new IRadioImageCheckedListener() {
                    @Override
                    public boolean isActivityFinish() {
                        return true;
                    }

                    @Override
                    public void cropAfter(Object o) {
                        File file = (File) o;

                        GlideUtils.loadAvatarImage(MyBabyDetailsActivity.this, file, ivHeader);
                        releaseafiles(file.getPath(), true);

                    }
                });

                break;
            case R.id.iv_edit_name:
                // Only one field can be open at a time. Submission happens in dispatchTouchEvent,
                // not here.
                if (!hasedit) {
                    hasedit = true;
                    tvName.setEnabled(true);
                    showSoftInputFromWindow(tvName);
                }

                break;
            case R.id.iv_edit_dy:
                if (!hasedit) {
                    hasedit = true;
                    tvSingture.setEnabled(true);
                    showSoftInputFromWindow(tvSingture);
                }

                break;
            case R.id.iv_stting:
                startActivity(SttingsActivity.class);

                break;
        }
    }

    /**
     * With hadphoto true, only the photo key is sent. Otherwise the nickname is sent only when it
     * is non-empty and differs from name, and the signature only when it is non-empty and not the
     * placeholder. The request is sent even when the map ends up empty.
     */
    private void information(final boolean hadphoto, String url) {
        Map<String, Object> map = new HashMap<>();
        if (hadphoto) {
            map.put("photo", url);
        } else {
            if (!TextUtils.isEmpty(CommonUtil.getEditText(tvName))) {
                // An unchanged nickname is left out, so saving only a new signature does not
                // resend the name.
                if (!name.equals(CommonUtil.getEditText(tvName))) {
                    map.put("nickname", CommonUtil.getEditText(tvName));
                }

            }
            if (!TextUtils.isEmpty(CommonUtil.getEditText(tvSingture))
                    && !"这里空空如也，什么都还没有写哦…".equals(CommonUtil.getEditText(tvSingture))) {
                map.put("signature", CommonUtil.getEditText(tvSingture));

            } else {
                // An empty signature gets the placeholder text back in the field.
                tvSingture.setText("这里空空如也，什么都还没有写哦…");
            }
        }

        NetService.getInstance().parentsinfomodify(map).compose(bindLifeCycle()).subscribe(new CustomApiCallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(String baseResultEntity) {
                // When the nickname changed, the stored user bean gets it as both username and
                // nickname. A "showusername" event with type 30 lets other screens update.
                if (!TextUtils.isEmpty(CommonUtil.getEditText(tvName))) {
                    if (!name.equals(CommonUtil.getEditText(tvName))) {
                        LoginResultEntity userBean = DataSharedPreferences.getUserBean();
                        userBean.setUsername(CommonUtil.getEditText(tvName));
                        userBean.setNickname(CommonUtil.getEditText(tvName));
                        DataSharedPreferences.saveUserBean(userBean);
                        EventBus.getDefault().post(new EventBusEntity("showusername", 30));
                    }

                }
                hasedit = false;
                tvName.setEnabled(false);
                tvSingture.setEnabled(false);
                // name is moved to the submitted text so the next edit is compared with it. An
                // emptied name, which is not sent, gets the saved one back.
                if (!TextUtils.isEmpty(CommonUtil.getEditText(tvName))) {
                    name = CommonUtil.getEditText(tvName);
                }
                tvName.setText(name);
                tvNameTitle.setText(name);
                // For an avatar change, photoimg then fetches the new photo url into the stored
                // user.
                if (hadphoto) {
                    photoimg();
                }
                showToast("已修改");
            }
        });
    }

    /**
     * Adds a tag to objId's profile behind a progress dialog; the tag list is not reloaded here.
     */
    private void parentstagadd(String tag) {
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance().parentstagadd(objId, tag).compose(bindLifeCycle()).subscribe(new CustomApiCallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(String baseResultEntity) {
                hideProgress();
                showToast("添加成功");
            }
        });
    }

    /**
     * Saves the uploaded background path. The image view was already updated from the local file
     * in cropAfter, so success only shows a toast.
     */
    private void parentsbgimg(String url) {

        NetService.getInstance().parentsbgimg(url).compose(bindLifeCycle()).subscribe(new CustomApiCallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(String baseResultEntity) {
                showToast("更换成功");
            }
        });
    }

    /**
     * 设置获取焦点
     */
    public void showSoftInputFromWindow(EditText etInput) {
        // The field must be focusable and focused before showSoftInput, or the keyboard request
        // has no target.
        etInput.setFocusable(true);
        etInput.setFocusableInTouchMode(true);
        etInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(etInput, InputMethodManager.SHOW_IMPLICIT);
        etInput.setSelection(etInput.getText().toString().length()); //将光标移至文字末尾

    }

    /**
     * 点击edittext以外区域edittext失去焦点
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShouldHideKeyboard(getCurrentFocus(), ev) || hasedit) {
                if (hasedit) {
                    hasedit = false;
                    tvName.setEnabled(false);
                    tvSingture.setEnabled(false);
                    information(false, "");
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 4001 with result 4003, the returned "value_1" extra is forwarded as an event
        // of type 22.
        if (null != data) {
            if (requestCode == 4001) {
                if (resultCode == 4003) {
                    EventBus.getDefault().post(new EventBusEntity(data.getStringExtra("value_1"), 22));
                }
            }
        }
    }

    /**
     * Fetches the current photo url, stores it in the saved user bean and posts "showphotoimg"
     * with type 24 so other screens refresh the avatar.
     */
    private void photoimg() {
        NetService.getInstance().photoimg().compose(bindLifeCycle()).subscribe(new CustomApiCallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(String photo) {
                LoginResultEntity userBean = DataSharedPreferences.getUserBean();
                userBean.setPhoto(photo);
                DataSharedPreferences.saveUserBean(userBean);
                EventBus.getDefault().post(new EventBusEntity("showphotoimg", 24));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEntity event) {
        // A "deletedynamic" event of type 36 reloads the header so the counts reflect the removed
        // post.
        if (event.getType() == 36) {
            if (event.getContext().equals("deletedynamic")) {
                getData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in init, so the bus keeps no reference to
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_baby_details;
    }

    @Override
    protected String getTitleText() {
        return "我的";

    }

    /**
     * Gives the COS client fixed session credentials built from the keys passed to its
     * constructor, with the same time window on every fetch.
     */
    public class MyCredentialProvider extends BasicLifecycleCredentialProvider {

        String tmpSecretId;
        String tmpSecretKey;
        String sessionToken;

        // 临时密钥过期时间，单位是秒
        long expiredTime = (System.currentTimeMillis() / 1000) + 10000;
        /**
         * Both times are fixed when the provider is built: the window starts at that second and
         * ends 10000 seconds later.
         */
        long beginTime = System.currentTimeMillis() / 1000;


        public MyCredentialProvider(String tmpSecretId, String tmpSecretKey, String sessionToken) {
            this.tmpSecretId = tmpSecretId;
            this.tmpSecretKey = tmpSecretKey;
            this.sessionToken = sessionToken;
        }

        @Override
        protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
            return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey,
                    sessionToken, beginTime, expiredTime);
        }
    }

}
