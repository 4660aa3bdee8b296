/*
 * Shows one baby's profile above a paged feed of that baby's posts, and lets the viewer like,
 * comment on, share, hide, report or delete a post, or change who can see it. The profile is drawn
 * twice: a header view inflated in init, which scrolls as the feed's first row while posts exist,
 * and a copy fixed in the layout, which loadData shows when the feed is empty; getbabyinfo fills
 * both copies. Feed positions count that header row, so most handlers read mItems.get(opsposition
 * - 1), where opsposition and items hold the row last touched or clicked before a dialog, popup or
 * request acts on it. Each row's comment list has its own adapter, stored by post id, which the
 * comment, expand and delete flows read and change. One muted, looping player view is moved into
 * the card of whichever video row chargeCenter picks when scrolling stops, and resetpos detaches
 * it on pause, resume, reload and row rebinding.
 */
package cn.bridevex.midou.uis.activities.babyinfo;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import cn.bridevex.midou.R;
import cn.bridevex.midou.data.DataSharedPreferences;
import cn.bridevex.midou.entities.BabyDetailEntity;
import cn.bridevex.midou.entities.DynamicEntity;
import cn.bridevex.midou.entities.EventBusEntity;
import cn.bridevex.midou.entities.PreviewInfoEntity;
import cn.bridevex.midou.entities.ShareLinkEntity;
import cn.bridevex.midou.nets.CustomApiCallback;
import cn.bridevex.midou.nets.NetService;
import cn.bridevex.midou.uis.activities.TcVideoPlayActivity;
import cn.bridevex.midou.uis.activities.password.GenderBabyActivity;
import cn.bridevex.midou.uis.activities.releasedy.CanActivity;
import cn.bridevex.midou.uis.dialogs.DynamicDialog;
import cn.bridevex.midou.uis.dialogs.TipDialog;
import cn.bridevex.midou.uis.dialogs.TishiDialog;
import cn.bridevex.midou.uis.fragments.PictureViewActivity;
import cn.sharesdk.framework.Platform;

import com.gyf.barlibrary.ImmersionBar;
import com.leo.afbaselibrary.listeners.OnClickWithObjects;
import com.leo.afbaselibrary.nets.entities.PageListEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingLoadingActivity;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.utils.GlideUtils;
import com.previewlibrary.GPreviewBuilder;
import com.product.library.social.ShareDialog;
import com.product.library.social.ShareEntity;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The base activity supplies the fields used here but not declared (mItems, mAdapter and
 * mRecyclerView) and the paging calls. This class provides the row adapter through getAdapter and
 * fetches each page in loadData.
 */
public class BabyDetailsActivity extends BaseStateRefreshingLoadingActivity<DynamicEntity> {

    /**
     * Profile header inflated in init. loadData adds it to mAdapter as the feed's first row when
     * there are posts and removes it when there are none, so adapter position 0 is this header
     * while it is attached.
     */
    private View header;
    private ImageView ivHeader, ivAddabby, ivEdiName;
    private TextView tvDay, tvNameandGender, tvAge, numDynamic, numFriends, numTeacher;
    /**
     * One adapter shared by two horizontal lists, the inflated header's rvHeaderview and the fixed
     * copy's rvHeaderviews. Both therefore show the same babyinfolist, and one
     * notifyDataSetChanged redraws both.
     */
    protected MultiItemTypeAdapter<BabyDetailEntity.OtherBabyBean> headerBabyInfoAdapter;
    private RecyclerView rvHeaderview;
    private MultiItemTypeAdapter<DynamicEntity.ImagesListBean> AllIconAdapter;
    /**
     * Holds the comment adapter built by the latest bind of any row. A given row's adapter should
     * be looked up in commentAdapterMap by post id instead.
     */
    private MultiItemTypeAdapter<DynamicEntity.ReplyListBean> Comments;
    /**
     * Comment adapters keyed by post id, so they stay with their post when positions shift. Each
     * bind of a row replaces its entry.
     */
    private Map<String, MultiItemTypeAdapter<DynamicEntity.ReplyListBean>>
            commentAdapterMap = new HashMap<>();
    /**
     * Backing list of headerBabyInfoAdapter. getbabyinfo clears it and refills it with at most the
     * first two other babies.
     */
    private List<BabyDetailEntity.OtherBabyBean> babyinfolist = new ArrayList<>();
    /**
     * The post whose row was last touched or clicked. actionblacklist, actionremove,
     * actionvisiblemethod, report and the comment callbacks act on it, so it must be set before a
     * popup or dialog leads to one of them.
     */
    private DynamicEntity items;
    /**
     * scrollOffset builds up over the life of the activity and is never reset. alpha is derived
     * from it on every scroll event.
     */
    private int scrollOffset = 0, alpha;
    @BindView(R.id.iv_addabbys)
    ImageView ivAddabbys;
    @BindView(R.id.ll_headerall)
    LinearLayout llHeaderall;
    @BindView(R.id.iv_header)
    ImageView ivHeaders;
    @BindView(R.id.tv_day)
    TextView tvDays;
    @BindView(R.id.tv_nameand_gender)
    TextView tvNameandGenders;
    @BindView(R.id.tv_age)
    TextView tvAges;
    @BindView(R.id.num_dynamic)
    TextView numDynamics;
    @BindView(R.id.num_friends)
    TextView numFriendss;
    @BindView(R.id.num_teacher)
    TextView numTeachers;
    @BindView(R.id.rv_headerviews)
    RecyclerView rvHeaderviews;
    @BindView(R.id.tv_share)
    TextView tvShare;
    /**
     * Adapter position of the row last acted on. It counts the header, so the matching post is
     * mItems.get(opsposition - 1) and the row to redraw is notifyItemChanged(opsposition).
     */
    private int opsposition;
    /**
     * Popup windows are created once and reused. Their content view is inflated again each time
     * they are shown, so the click handlers always see the current arguments.
     */
    private PopupWindow myPostPopup, otherPostPopup, deleteWindow;
    /**
     * The baby's id. It starts as the "value_1" extra and is replaced when another baby in the
     * header list is tapped; the feed request, the details request and the baby share link all use
     * it.
     */
    private String id;
    /**
     * Set when the details request fails and cleared when it succeeds; loadData reads it only when
     * the feed comes back empty.
     */
    private boolean babyInfoFailed;
    /**
     * Card of the row that currently hosts playView. convert compares a recycled holder's card
     * against it to know when the player must be detached.
     */
    private RelativeLayout curLLplay;
    /**
     * One player and one video view for the whole screen. chargeCenter moves the view between rows
     * instead of creating one per row.
     */
    private TXCloudVideoView playView;
    private TXVodPlayer mVodPlayer;
    //获取屏幕高度
    private int screenHeight;
    /**
     * Scratch values for chargeWhichInCenter and chargeCenter, kept as fields but only meaningful
     * during one call.
     */
    private int firstVisibleItem, lastVisibleItem, curPos;
    /**
     * Position of the row whose video was last started; -1 means none. chargeCenter restarts
     * playback only when the picked row differs from this, so resetpos sets it back to -1 to force
     * a fresh start.
     */
    private int lastPos = -1;
    /**
     * One comment dialog reused for every post and reply. Each opening resets its target ids, mode
     * and callback before show, because the previous post's values stay on it otherwise.
     */
    private DynamicDialog dialog;
    /**
     * Direction of the last vertical scroll that moved, which sets the scan order of
     * chargeWhichInCenter. A scroll event with dy of 0 leaves it unchanged.
     */
    private boolean scrolledDown = false;
    /**
     * False when the list cannot scroll further up, that is when it sits at the very top.
     */
    private boolean canScrollUp = true;
    private boolean pickPending = true;
    LinearLayout llEditBabyinfos;
    ImageView ivEdiNames, ivBabyHeader;
    /**
     * Scratch list for collapsing an expanded row back to three comments. The collapse handler
     * clears and refills it on each use.
     */
    private List<DynamicEntity.ReplyListBean> reply_list = new ArrayList<>();

    /**
     * Last details loaded by getbabyinfo. The edit handlers pass it to the editing screen and
     * refuse to open it while it is still null.
     */
    private BabyDetailEntity babyDetailEntitys;
    /**
     * Player-placement listener, attached in slidingmonitor. The second scroll listener added in
     * init drives the header fade.
     */
    private RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Every state change sets pickPending, so a row rebound mid-scroll that hosts the player
            // detaches it. pickPending is cleared only at idle, just before chargeCenter places the
            // player.
            pickPending = true;
            // When the list is at the very top canScrollUp is false, so reaching idle there
            // neither clears pickPending nor calls chargeCenter, and no video is picked at the
            // top.
            if (canScrollUp) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        pickPending = false;
                        //停止滑动后判断要播放的视频
                        chargeCenter();
                        break;
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // canScrollVertically(-1) is false once no more content lies above, for example after
            // a fling back to the first row.
            canScrollUp = recyclerView.canScrollVertically(-1);
            if (dy > 0) {
                scrolledDown = true;
            } else if (dy < 0) {
                scrolledDown = false;
            }
        }
    };

    /**
     * 滑动监听
     */
    private void slidingmonitor() {
        //获取屏幕高度
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // slidingmonitor must run before any scroll callback, because chargeCenter and
        // chargeWhichInCenter use this field and it replaces whatever layout manager the list had
        // before.
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL); //设置为垂直布局，这也是默认的
        mRecyclerView.setLayoutManager(layoutManager);
        // Adds the player listener. init adds a second listener for the header fade, and both run
        // on every scroll.
        mRecyclerView.addOnScrollListener(listener);
    }

    /**
     * The vertical manager set in slidingmonitor. findFirstVisibleItemPosition,
     * findLastVisibleItemPosition and findViewByPosition are read from it to locate video rows.
     */
    private LinearLayoutManager layoutManager;

    /**
     * 判断当前视频是否在屏幕的中心,并作处理(进入时自动播放视频,离开时自动停止视频)
     */
    private void chargeCenter() {
        //拿到当前屏幕中心的视频的position
        curPos = chargeWhichInCenter();
        //当前的位置不等于刚才的位置,说明是滑动后的一个新位置--如果两个位置相等，说明还是原来位置，不过是手指滑动而已
        if (curPos == -1) {
            // No video row qualifies, so playback pauses and the view leaves its card. lastPos
            // becomes -1 below, so the next qualifying row starts anew.
            mVodPlayer.pause();
            removeSelfFromParent(playView);
        } else if (curPos != lastPos) {
            Log.d("midou--videoview", "播放第" + curPos + "列的视频");
            //先拿到要停留RelativeLayout
            curLLplay = layoutManager.findViewByPosition(curPos).findViewById(R.id.cv_cardview);
            //RelativeLayout中添加videoView
            removeSelfFromParent(playView);
            curLLplay.addView(playView);
            //做一个串联,让视频播放界面以及数据源对应的这个视频
            mVodPlayer.setPlayerView(playView);
            // curPos counts the header row, so the post is mItems.get(curPos - 1). For example,
            // the third row on screen at position 3 plays the video of mItems.get(2).
            mVodPlayer.startPlay(mItems.get(curPos - 1).getVideo());
        }
        // Recorded even for -1, so scrolling onto the same video row twice in a row does not
        // restart it.
        lastPos = curPos;
    }

    /**
     * 去掉自己的父类
     */
    public void removeSelfFromParent(View view) {
        if (view != null) {
            // getParent returns null for a view that was never added or was already removed, and
            // nothing is done then.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                parent.removeView(view);
            }
        }
    }

    /**
     * Detaches the player and pauses it, then clears lastPos. After this, the next chargeCenter
     * treats any video row as new and starts it again, even the row that was playing.
     */
    public void resetpos() {
        removeSelfFromParent(playView);
        mVodPlayer.pause();
        lastPos = -1;
    }

    //拿到当前屏幕的中间视频的position
    private int chargeWhichInCenter() {
        /*
          这句代码很重要,就是判断哪些Item显示在界面中,然后让其在上面播放视频或音频
          findFirstVisibleItemPosition() 找到屏幕中第一个Item
          findLastVisibleItemPosition() 找到屏幕中最后一个Item
          这两个方法只适用线性布局
         */
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        // Position 0 is the header row, which has no post behind it, so scanning starts at 1.
        // Otherwise mItems.get(i - 1) would read index -1.
        if (firstVisibleItem == 0) {
            firstVisibleItem = 1;
        }
        lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // Data rows run from 1 to mItems.size(). A visible position past that, such as a loading
        // row below the posts, is clamped. For example, with 10 posts and position 11 visible the
        // scan stops at 10.
        if (lastVisibleItem > mItems.size()) {
            lastVisibleItem = mItems.size();
        }
        //获取中间类
        if (scrolledDown) {
            // After scrolling down (scrolledDown true) the scan runs top to bottom. After
            // scrolling up it runs bottom to top. Either way the first qualifying video in the direction of
            // travel is picked.
            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                if (mItems.get(i - 1).getType().equals("VIDEO")) {
                    if (layoutManager.findViewByPosition(i) != null) {
                        if (layoutManager.findViewByPosition(i).findViewById(R.id.v_tag) != null) {
                            View item = layoutManager.findViewByPosition(i).findViewById(R.id.v_tag);
                            int[] location = new int[2];
                            item.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
                            int y = location[1];//view的绝对Y轴坐标
                            // A row qualifies when the top of its v_tag view lies strictly between
                            // 216 px and the screen height. For example, with a 1920 px screen, a
                            // tag at y = 300 qualifies, and tags at y = 100 or y = 2000 do not.
                            if (216 < y && y < screenHeight) {
                                return i;
                            }
                        }
                    }
                }
            }
        } else {
            // Bottom-to-top variant of the scan above, with the same type check, tag lookup and
            // screen band.
            for (int i = lastVisibleItem; i >= firstVisibleItem; i--) {
                if (mItems.get(i - 1).getType().equals("VIDEO")) {
                    if (layoutManager.findViewByPosition(i) != null) {
                        if (layoutManager.findViewByPosition(i).findViewById(R.id.v_tag) != null) {
                            View item = layoutManager.findViewByPosition(i).findViewById(R.id.v_tag);
                            int[] location = new int[2];
                            item.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
                            int y = location[1];//view的绝对Y轴坐标
                            if (216 < y && y < screenHeight) {
                                return i;
                            }
                        }
                    }
                }
            }
        }
        // No visible VIDEO row has its tag in the band; chargeCenter pauses and detaches on -1.
        return -1;
    }

    @Override
    public void onPause() {
        super.onPause();
        //暂停和停止的区别就在这,pause和resume是成对的,stop和start是成对的,stop会停止加载
        resetpos();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After returning to the screen nothing plays until the next scroll comes to rest, because
        // resetpos leaves the player detached with lastPos at -1.
        resetpos();
    }

    @Override
    protected void onDestroy() {
        // stopPlay(true) stops the player and clears its last frame. The video view is then
        // destroyed before the base class tears down the activity.
        mVodPlayer.stopPlay(true);
        playView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The id must be read before super.init, because the base setup may start loading, and
        // getbabyinfo and loadData both use it.
        id = getIntent().getStringExtra("value_1");
        isdivider = false;
        super.init(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        // Inflated without a parent, because mAdapter adds it as a header row later. Its child
        // views are looked up here once and kept in fields for getbabyinfo to fill.
        header = LayoutInflater.from(this).inflate(R.layout.header_fragment_babydetails, null);
        ivHeader = header.findViewById(R.id.iv_header);
        tvDay = header.findViewById(R.id.tv_day);
        ivAddabby = header.findViewById(R.id.iv_addabby);
        tvNameandGender = header.findViewById(R.id.tv_nameand_gender);
        tvAge = header.findViewById(R.id.tv_age);
        ivEdiName = header.findViewById(R.id.iv_edit_name);
        numDynamic = header.findViewById(R.id.num_dynamic);
        numFriends = header.findViewById(R.id.num_friends);
        numTeacher = header.findViewById(R.id.num_teacher);
        rvHeaderview = header.findViewById(R.id.rv_headerview);

        // Each horizontal list needs its own layout manager instance, because one manager cannot
        // be attached to two RecyclerViews.
        LinearLayoutManager linearLayoutManagers = new
                LinearLayoutManager(this);
        linearLayoutManagers.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvHeaderview.setLayoutManager(linearLayoutManagers);

        LinearLayoutManager linearLayoutManagers2 = new
                LinearLayoutManager(this);
        linearLayoutManagers2.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvHeaderviews.setLayoutManager(linearLayoutManagers2);

        // Both lists get the same adapter over babyinfolist, so the scrolling header and the fixed
        // header show the same other babies.
        headerBabyInfoAdapter = getHeaderInfoAdapter();

        rvHeaderview.setAdapter(headerBabyInfoAdapter);
        rvHeaderviews.setAdapter(headerBabyInfoAdapter);
        headerBabyInfoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, Object object, int position) {
                // Switching to another baby resets the screen in order: a progress dialog, then
                // the fixed header shown and the scrolling header removed, the feed emptied and
                // redrawn, and the new id stored before the feed and details are fetched again.
                BabyDetailEntity.OtherBabyBean entity = (BabyDetailEntity.OtherBabyBean) object;
                showProgressDialog(getString(R.string.wait));
                llHeaderall.setVisibility(View.VISIBLE);
                mAdapter.removeHeader(header);
                mItems.clear();
                mAdapter.notifyDataSetChanged();
                id = entity.getObject_id();
                onfresh();
                getbabyinfo(id);
            }
        });

        // Loads the profile for both header copies at once. loadData(1) calls getbabyinfo again on
        // every first page.
        getbabyinfo(id);
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Fade listener for ivBabyHeader, separate from the player listener added by
        // slidingmonitor.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // scrollOffset sums -dy, the negative of the distance scrolled, and alpha is half
                // its size. After 300 px down, scrollOffset = -300 and alpha = 150. Past 510 px
                // alpha exceeds 255, so the last value set stays.
                scrollOffset = scrollOffset - dy;
                alpha = Math.abs(scrollOffset) / 2;
                if (alpha <= 255) {
                    ivBabyHeader.setAlpha(alpha);
                }
            }
        });
        header.findViewById(R.id.ll_edit_babyinfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit icon is shown only for the baby's author (see getbabyinfo), so its
                // visibility acts as the permission check. The details are passed as a
                // Serializable, and the result comes back through onActivityResult with request
                // 4001.
                if (ivEdiNames.getVisibility() == View.VISIBLE) {
                    if (babyDetailEntitys == null) {
                        showToast("信息错误");
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("value_1", babyDetailEntitys);
                    startActivityForResult(EditInfoBabyActivity.class, 4001, bundle);
                }
            }
        });
        header.findViewById(R.id.iv_addabby).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the stored user's count against the maximum. At or above it, for
                // example 3 of 3, a notice dialog with no-op buttons is shown; below it, for
                // example 2 of 3, the add-baby screen opens.
                if (DataSharedPreferences.getUserBean().getNumber() >= DataSharedPreferences.getUserBean().getMax()) {
                    TishiDialog dialog = new TishiDialog(BabyDetailsActivity.this);
                    dialog.setOnOperatClickListener(new TishiDialog.OnOperatClickListener() {
                        @Override
                        public void onCancelClick(Object object) {

                        }

                        @Override
                        public void onEnsureClick(Object object) {

                        }
                    });
                    dialog.show("宝贝数量已达上限");
                } else {
                    startActivity(GenderBabyActivity.class);
                }

            }
        });
        // Replaces the list's layout manager with the vertical one chargeCenter relies on and adds
        // the player listener.
        slidingmonitor();

        /**
         * 创建 player 对象
         */
        mVodPlayer = new TXVodPlayer(this);
        playView = new TXCloudVideoView(this);
        mVodPlayer.setLoop(true);//是否循环播放
        //静音播放
        mVodPlayer.setMute(true);
        TXVodPlayConfig config = new TXVodPlayConfig();
        // Played files are cached in a folder on external storage, keeping at most 10 items.
        config.setCacheFolderPath(Environment.getExternalStorageDirectory().getPath() + "/txcache");
        config.setMaxCacheItems(10);
        mVodPlayer.setConfig(config);
    }

    /**
     * Row view for each other baby: only the avatar photo is bound. Taps go through the click
     * listener set in init.
     */
    protected MultiItemTypeAdapter<BabyDetailEntity.OtherBabyBean> getHeaderInfoAdapter() {
        return new BaseAdapter<BabyDetailEntity.OtherBabyBean>(this, R.layout.activity_header_details_item, babyinfolist) {
            @Override
            protected void convert(CommonHolder holder, BabyDetailEntity.OtherBabyBean itemData, int position) {
                holder.setAvatarImage(R.id.iv_header, itemData.getPhoto());
            }
        };
    }

    @Override
    protected MultiItemTypeAdapter<DynamicEntity> getAdapter() {
        // Binds each post row on the data list mItems shared with the base activity. The position
        // given to convert is stored as opsposition and treated as an adapter position that counts
        // the header.
        return new BaseAdapter<DynamicEntity>(this, R.layout.fragment_dynamic_item, mItems) {
            @Override
            protected void convert(CommonHolder holder, DynamicEntity itemData, int position) {
                // A recycled holder whose card still hosts the player is about to show another
                // row, so the player is detached first. This is skipped while pickPending is false,
                // right after chargeCenter has placed it.
                if (pickPending)
                    if (holder.getView(R.id.cv_cardview) == curLLplay) {
                        resetpos();
                    }
                // A new vertical layout manager is set on every bind, because a recycled row's
                // inner list needs a manager of its own.
                holder.setText(R.id.tv_address, itemData.getAddress());
                TextView tvAllcomments = holder.getView(R.id.tv_allcomments);
                RecyclerView rvComments = holder.getView(R.id.rv_comments);
                LinearLayoutManager linearLayoutManagerits = new
                        LinearLayoutManager(BabyDetailsActivity.this);
                linearLayoutManagerits.setOrientation(LinearLayoutManager.VERTICAL);
                rvComments.setLayoutManager(linearLayoutManagerits);
                // A fresh comment adapter is made on every bind and stored under this post's id
                // below. The map therefore holds the adapter of each post's latest bind.
                Comments = getComments();
                if (itemData.isCommentsopen()) {
                    // An expanded row copies the full comment list from the previous adapter of
                    // this post. commentsnum marks a row open only after finding that entry.
                    Comments.setmItems(commentAdapterMap.get(itemData.getObject_id()).getItems());
                    tvAllcomments.setSelected(true);
                    holder.setText(R.id.tv_allcomments, "收起");

                } else {
                    // When the post is collapsed and has no reply_list, the new adapter stays
                    // empty, so the inner list shows nothing.
                    if (itemData.getReply_list() != null && itemData.getReply_list().size() != 0)
                        Comments.setmItems(itemData.getReply_list());
                    tvAllcomments.setSelected(false);
                    holder.setText(R.id.tv_allcomments, "查看全部" + itemData.getReply_num() + "条评论");
                }

                rvComments.setAdapter(Comments);
                rvComments.setNestedScrollingEnabled(false);
                // releasecomments, deletecomments and commentsnum find this row's comments through
                // this key via items.
                commentAdapterMap.put(itemData.getObject_id(), Comments);
                // The touch listener records the target on ACTION_DOWN and acts on ACTION_UP. The
                // comment callbacks later read opsposition and items from fields, so the DOWN step
                // must happen first.
                Comments.setOnTouchListener(new MultiItemTypeAdapter.OnOnTouchListener<DynamicEntity.ReplyListBean>() {
                    @Override
                    public boolean onItemTouchClick(View view, RecyclerView.ViewHolder viewHolder, DynamicEntity.ReplyListBean replyData, int replyPosition, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                opsposition = position;
                                items = itemData;
                                break;
                            case MotionEvent.ACTION_UP:
                                // A reply the viewer wrote opens the delete popup at the touch
                                // point. Any other reply opens the dialog in reply mode, aimed at
                                // this post and that reply's id and nick.
                                if (replyData.isAuthor()) {
                                    deleteWindow(view, event, replyData.getObject_id(), replyPosition);
                                } else {
                                    if (dialog == null) {
                                        dialog = new DynamicDialog(BabyDetailsActivity.this);
                                    }
                                    dialog.setHasppinglun(true);
                                    dialog.setid(itemData.getObject_id());
                                    dialog.setpinglunid(replyData.getObject_id());
                                    dialog.setcontent(replyData.getNick());
                                    dialog.setComments(new DynamicDialog.setComments() {
                                        @Override
                                        public void setcontent(String content, String id, String replyid, boolean hasppinglun, String replyname) {
                                            releasecomments(content, id, itemData.getUser().getNickname(), replyid, hasppinglun, replyname);
                                        }
                                    });
                                    dialog.show();
                                }
                                break;
                        }
                        // Returning false leaves the event unconsumed, so the list keeps receiving
                        // the touch stream.
                        return false;
                    }
                });
                // The menu button is hidden only for official posts the viewer did not write. For
                // example, official and authored gives true, official and not authored gives
                // false, and non-official is always true.
                holder.setVisible(R.id.iv_showpop, !itemData.isOfficial() || itemData.isAuthor());

                // Every field here comes from the poster, so a post without a user leaves these
                // views with whatever a recycled holder showed before.
                if (itemData.getUser() != null) {
                    holder.setText(R.id.tv_name, itemData.getUser().getNickname());
                    holder.setText(R.id.tv_names, itemData.getUser().getNickname());
                    holder.setAvatarImage(R.id.iv_header, itemData.getUser().getPhoto());
                    holder.setText(R.id.tv_relation, itemData.getRelation());
                    holder.setVisible(R.id.tv_time, false);
                }
                holder.setText(R.id.tv_content, itemData.getContent());
                holder.setSelected(R.id.tv_like, itemData.isPraise_is());
                holder.setVisible(R.id.tv_message, false);
                holder.setText(R.id.tv_message, "" + itemData.getReply_num());
                // The time with a suffix is written into the tv_praise_num view, and the like
                // count goes into tv_like instead.
                holder.setText(R.id.tv_praise_num, itemData.getTime() + "发布");
                holder.setText(R.id.tv_like, "" + itemData.getPraise_num());

                // Video rows show the cover image with a play overlay instead of a grid. Taps on
                // iv_aicon then open the full-screen player through dealDynamicClick.
                if (itemData.getType().equals("VIDEO")) {
                    holder.setVisible(R.id.tv_videobg, true);
                    holder.setVisible(R.id.iv_aicon, true);
                    holder.setVisible(R.id.rv_allicon, false);
                    holder.setRoundImage(R.id.iv_aicon, itemData.getCover(), true, 8);
                    holder.setVisible(R.id.iv_play, true);

                } else {
                    holder.setVisible(R.id.tv_videobg, false);
                    holder.setVisible(R.id.iv_play, false);
                    // More than one image fills a three-column grid; exactly one uses the single
                    // image view. With no images neither view's visibility is set here.
                    if (itemData.getImages() != null && itemData.getImages().size() != 0) {
                        if (itemData.getImages().size() > 1) {
                            holder.setVisible(R.id.rv_allicon, true);
                            holder.setVisible(R.id.iv_aicon, false);
                            RecyclerView rvallicon = holder.getView(R.id.rv_allicon);
                            // The grid gets a new manager and a new adapter on every bind, for the
                            // same recycling reason as the comment list.
                            rvallicon.setLayoutManager(new GridLayoutManager(BabyDetailsActivity.this, 3));
                            AllIconAdapter = getAllIconAdapter();
                            AllIconAdapter.setmItems(itemData.getImages());
                            rvallicon.setAdapter(AllIconAdapter);
                            rvallicon.setNestedScrollingEnabled(false);
                            AllIconAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, Object object, int position) {
                                    // The preview is built from the full-size image URLs, with the
                                    // tapped cell's index as the starting page. The grid cells
                                    // themselves show thumbnails.
                                    List<PreviewInfoEntity> preview = new ArrayList<>();
                                    for (DynamicEntity.ImagesListBean entity : itemData.getImages()) {
                                        preview.add(new PreviewInfoEntity(entity.getComplete()));
                                    }
                                    GPreviewBuilder.from(BabyDetailsActivity.this)
                                            .to(PictureViewActivity.class)
                                            .setData(preview)
                                            .setCurrentIndex(position)
                                            .setSingleFling(true)
                                            .setType(GPreviewBuilder.IndicatorType.Dot)
                                            .start();
                                }
                            });
                        } else {
                            // A single image uses the full-size URL in the rounded image view, not
                            // the thumbnail.
                            holder.setVisible(R.id.rv_allicon, false);
                            holder.setVisible(R.id.iv_aicon, true);
                            holder.setRoundImage(R.id.iv_aicon, itemData.getImages().get(0).getComplete(), true, 8);
                        }
                    }
                }
                // The comment area is shown only when the post has at least one reply.
                if (itemData.getReply_num() != 0)
                    holder.setVisible(R.id.tv_lllayout, true);
                else
                    holder.setVisible(R.id.tv_lllayout, false);
                // The expand link appears only when the server flags more replies than the
                // collapsed list shows; releasecomments and the delete paths change that flag
                // locally.
                holder.setVisible(R.id.tv_allcomments, itemData.isReply_more());
                tvAllcomments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        opsposition = position;
                        items = itemData;
                        // A selected link means the row is expanded. Collapsing keeps at most the
                        // first three of the entity's reply_list; for example 7 replies become
                        // replies 0 to 2. The row's stored adapter is refilled and both the entity
                        // and the mItems entry are marked closed.
                        if (tvAllcomments.isSelected()) {
                            MultiItemTypeAdapter<DynamicEntity.ReplyListBean> adapters = commentAdapterMap.get(itemData.getObject_id());
                            reply_list.clear();
                            reply_list.addAll(itemData.getReply_list());
                            // When there are three or more replies reply_list becomes a subList
                            // view of itself; clear and addAll on the next collapse then work
                            // through that view.
                            reply_list = reply_list.size() >= 3 ? reply_list.subList(0, 3) : reply_list;
                            adapters.clearItems();
                            adapters.addItems(reply_list);
                            adapters.notifyDataSetChanged();
                            itemData.setCommentsopen(false);
                            mItems.get(opsposition - 1).setCommentsopen(false);
                            tvAllcomments.setSelected(false);
                            tvAllcomments.setText("查看全部" + itemData.getReply_num() + "条评论");
                        } else {
                            // A collapsed row expands only after commentsnum has fetched the full
                            // first page.
                            commentsnum(v, itemData, position, tvAllcomments);
                        }
                    }
                });
                // One listener is shared by the avatar, menu, share, like, message and image
                // views. It records the row target first so dealDynamicClick and the popups act on
                // this post.
                OnClickWithObjects clickWithObjects = new OnClickWithObjects(itemData) {
                    @Override
                    public void onClick(View v, Object[] objects) {
                        opsposition = position;
                        items = itemData;
                        dealDynamicClick(v, (DynamicEntity) objects[0], position);
                    }
                };
                holder.setOnClickListener(R.id.iv_header, clickWithObjects);
                holder.setOnClickListener(R.id.iv_showpop, clickWithObjects);
                holder.setOnClickListener(R.id.tv_share, clickWithObjects);
                holder.setOnClickListener(R.id.tv_like, clickWithObjects);
                holder.setOnClickListener(R.id.tv_message, clickWithObjects);
                holder.setOnClickListener(R.id.iv_aicon, clickWithObjects);
            }
        };
    }


    /**
     * 处理动态条目点击
     *
     * @param view     点击的控件
     * @param itemData 当前动态数据实体类
     * @param position 当前动态位置
     */
    private void dealDynamicClick(View view, DynamicEntity itemData, int position) {
        // Routes on the clicked view's id; each case uses the post passed in, not the items field.
        switch (view.getId()) {
            case R.id.tv_share:
                actionsharelink(itemData.getObject_id());
                break;
            case R.id.iv_header:
                // The avatar opens the poster's profile using the poster's object id.
                Bundle bundle = new Bundle();
                bundle.putString("value_1", itemData.getUser().getObject_id());
                startActivity(MyBabyDetailsActivity.class, bundle);
                break;
            case R.id.iv_showpop:
                // The viewer's own posts get the delete and visibility menu; other posts get the
                // hide and report menu.
                if (!itemData.isAuthor())
                    showPop(view);
                else
                    showMyPop(view, itemData);
                break;
            case R.id.tv_like:
                praisedynamic(view, itemData);
                break;
            case R.id.tv_message:
                // Opens the dialog as a top-level comment on this post; hasppinglun false makes
                // releasecomments call the plain comment request.
                if (dialog == null) {
                    dialog = new DynamicDialog(this);
                }
                dialog.setHasppinglun(false);
                dialog.setid(itemData.getObject_id());
                dialog.setComments(new DynamicDialog.setComments() {
                    @Override
                    public void setcontent(String content, String id, String replyid, boolean hasppinglun, String replyname) {
                        releasecomments(content, id, itemData.getUser().getNickname(), replyid, hasppinglun, replyname);
                    }
                });
                dialog.show();
                break;
            case R.id.iv_aicon:
                // A video opens the full-screen player with its path and size. An image post
                // previews only its first full-size image, full screen.
                if (itemData.getType().equals("VIDEO")) {
                    Bundle bundles = new Bundle();
                    bundles.putString("videopath", itemData.getVideo());
                    bundles.putInt("value_2", itemData.getWidth());
                    bundles.putInt("value_3", itemData.getHeight());
                    startActivity(TcVideoPlayActivity.class, bundles);
                } else {
                    GPreviewBuilder.from(this)
                            .to(PictureViewActivity.class)
                            .setSingleData(new PreviewInfoEntity(itemData.getImages().get(0).getComplete()))
                            .setCurrentIndex(0)
                            .setSingleFling(true)
                            .setType(GPreviewBuilder.IndicatorType.Dot)
                            .setFullscreen(true)
                            .start();
                }
                break;
        }
    }


    /**
     * Fetches page 1 of a post's comments and expands the row in place. The row's adapter gets the
     * whole page, while the entity keeps at most the first three as its collapsed list.
     */
    private void commentsnum(View v, DynamicEntity itemData, int position,
                             TextView tvAllcomments) {
        // The progress dialog is hidden in both the error and the success callback.
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance()
                .actioncommentslist(itemData.getObject_id(), 1)
                .compose(this.<PageListEntity<DynamicEntity.ReplyListBean>>bindLifeCycle())
                .subscribe(new CustomApiCallback<PageListEntity<DynamicEntity.ReplyListBean>>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        hideProgress();
                        showToast(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(PageListEntity<DynamicEntity.ReplyListBean> entity) {
                        hideProgress();
                        // A null page body is raised as a ResultException with code 9001 instead
                        // of being treated as an empty list.
                        if (entity == null) {
                            throw new ResultException(9001, "返回参数异常");
                        }
                        if (entity.getContent() != null) {
                            // With no adapter stored for this post the list is redrawn and the
                            // row stays collapsed.
                            if (commentAdapterMap.containsKey(itemData.getObject_id())) {
                                MultiItemTypeAdapter<DynamicEntity.ReplyListBean> adapters = commentAdapterMap.get(itemData.getObject_id());
                                adapters.clearItems();
                                adapters.addItems(entity.getContent());
                                // The collapsed list keeps min(3, size) replies. For example, 8
                                // fetched replies give the adapter all 8 and reply_list replies 0
                                // to 2; 2 fetched replies keep both.
                                mItems.get(opsposition - 1).setReply_list(entity.getContent().subList(0, Math.min(3, entity.getContent().size())));
                                itemData.setReply_list(entity.getContent().subList(0, Math.min(3, entity.getContent().size())));
                                adapters.notifyDataSetChanged();
                                mItems.get(opsposition - 1).setCommentsopen(true);
                                itemData.setCommentsopen(true);
                                tvAllcomments.setText("收起");
                                tvAllcomments.setSelected(true);
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * Grid adapter for multi-image posts. It starts with an empty list, and the caller sets the
     * images.
     */
    protected MultiItemTypeAdapter<DynamicEntity.ImagesListBean> getAllIconAdapter() {
        return new BaseAdapter<DynamicEntity.ImagesListBean>(this, R.layout.fragment_dynamic_icon_item, new ArrayList<DynamicEntity.ImagesListBean>()) {
            @Override
            protected void convert(CommonHolder holder, DynamicEntity.ImagesListBean itemData, int position) {
                holder.setRoundImage(R.id.iv_image, itemData.getThumbnail(), true, 6);
            }
        };
    }

    /**
     * Builds the comment adapter for one row. It starts empty, and the caller fills it from
     * reply_list or from a fetched page.
     */
    protected MultiItemTypeAdapter<DynamicEntity.ReplyListBean> getComments() {
        return new BaseAdapter<DynamicEntity.ReplyListBean>(this, R.layout.fragment_dynamic_comments_item,
                new ArrayList<DynamicEntity.ReplyListBean>()) {
            @Override
            protected void convert(CommonHolder holder, DynamicEntity.ReplyListBean itemData, int position) {
                TextView tvNam = holder.getView(R.id.tv_name);
                // A reply to someone is drawn as the nick, a two-character connector, the target
                // nick with a trailing full-width colon, then the text. Otherwise it is the nick
                // with the colon, then the text.
                if (!TextUtils.isEmpty(itemData.getAt_nick())) {
                    String names = itemData.getNick();
                    String replyname = itemData.getAt_nick() + "：";
                    // Span offsets follow that layout. With a 3-character nick and a 4-character
                    // target part (nick plus colon), the spans cover [0, 3) and [5, 9), because
                    // the connector takes the 2 characters in between.
                    SpannableString a = new SpannableString(names + "回复" + replyname
                            + itemData.getContent());
                    // Both names are colored and made bold; the comment text keeps the view's own
                    // style.
                    a.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dd2222)), 0, names.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    a.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dd2222)),
                            names.length() + 2, replyname.length() + names.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    a.setSpan(new StyleSpan(Typeface.BOLD), 0, names.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    a.setSpan(new StyleSpan(Typeface.BOLD), names.length() + 2,
                            replyname.length() + names.length() + 2,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvNam.setText(a);
                } else {
                    // Without a target only the nick and its colon are styled, from 0 to
                    // replyname.length().
                    String replyname = itemData.getNick() + "：";
                    SpannableString a = new SpannableString(replyname
                            + itemData.getContent());
                    a.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dd2222)), 0, replyname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    a.setSpan(new StyleSpan(Typeface.BOLD), 0, replyname.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvNam.setText(a);
                }
            }
        };
    }


    @Override
    protected void loadData(int page) {
        // The player is detached before rows are replaced, so it does not stay in a card that is
        // about to show another post.
        resetpos();
        // The first page also reloads the profile, so a pull-to-refresh updates the counts in both
        // header copies.
        if (page == 1) {
            getbabyinfo(id);
        }
        NetService.getInstance()
                .actionactionlist(id, page, "CHILD")
                .compose(this.<PageListEntity<DynamicEntity>>bindLifeCycle())
                .subscribe(new CustomApiCallback<PageListEntity<DynamicEntity>>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        hideProgress();
                        showToast(e.getDisplayMessage());
                        // On error the base class is told the load failed, with 10000 passed as
                        // the page count.
                        loadingComplete(false, 10000);
                    }

                    @Override
                    public void onNext(PageListEntity<DynamicEntity> entity) {
                        hideProgress();
                        if (entity == null) {
                            throw new ResultException(9001, "返回参数异常");
                        }
                        // Page 1 replaces the feed; later pages are appended after the existing
                        // posts.
                        if (1 == page) {
                            mItems.clear();
                        }
                        if (entity.getContent() != null) {
                            mItems.addAll(entity.getContent());
                        }
                        // With posts, the header scrolls as the list's first row and the fixed
                        // copy is hidden. With none, the header leaves the list and the fixed copy
                        // shows. If the details failed to load (babyInfoFailed), both are hidden.
                        if (mItems.size() != 0) {
                            llHeaderall.setVisibility(View.GONE);
                            mAdapter.addHeader(header);
                        } else {
                            if (babyInfoFailed) {
                                llHeaderall.setVisibility(View.GONE);
                                mAdapter.removeHeader(header);
                            } else {
                                llHeaderall.setVisibility(View.VISIBLE);
                                mAdapter.removeHeader(header);
                            }
                        }
                        // The total page count from the server lets the base class decide whether
                        // to offer another page.
                        loadingComplete(true, entity.getTotalPages());
                    }
                });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_baby_details;
    }

    @Override
    protected String getTitleText() {
        return "宝贝详情";
    }

    @OnClick({R.id.ll_edit_babyinfos, R.id.iv_addabbys, R.id.tv_share})
    public void onViewClicked(View view) {
        // beFastClick skips rapid repeat taps. The edit and add cases mirror the header's own
        // listeners for the fixed copy.
        if (beFastClick()) return;
        switch (view.getId()) {
            case R.id.ll_edit_babyinfos:
                if (ivEdiNames.getVisibility() == View.VISIBLE) {
                    if (babyDetailEntitys == null) {
                        showToast("信息错误");
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("value_1", babyDetailEntitys);
                    startActivityForResult(EditInfoBabyActivity.class, 4001, bundle);
                }
                break;
            case R.id.tv_share:
                // Shares the baby's own link using the baby id; a row's share button uses
                // actionsharelink with the post id instead.
                babysharelink(id);
                break;
            case R.id.iv_addabbys:
                if (DataSharedPreferences.getUserBean().getNumber() >= DataSharedPreferences.getUserBean().getMax()) {
                    TishiDialog dialog = new TishiDialog(BabyDetailsActivity.this);
                    dialog.setOnOperatClickListener(new TishiDialog.OnOperatClickListener() {
                        @Override
                        public void onCancelClick(Object object) {

                        }

                        @Override
                        public void onEnsureClick(Object object) {

                        }
                    });
                    dialog.show("宝贝数量已达上限");
                } else {
                    startActivity(GenderBabyActivity.class);
                }

                break;
        }
    }

    /**
     * Menu for posts by other users. Its confirm dialogs call actionblacklist or report, which act
     * on the items field set by the row click.
     */
    public void showPop(View view) {
        if (otherPostPopup == null) {
            otherPostPopup = new PopupWindow(this);
        }
        // The content is inflated again each time, and both actions dismiss the popup after
        // opening their confirm dialog.
        View inflate = View.inflate(this, R.layout.pop_home_layout2, null);
        inflate.findViewById(R.id.tv_notshow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialog dialog = new TipDialog(BabyDetailsActivity.this);
                dialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener() {
                    @Override
                    public void onEnsureClick(Object object) {
                        actionblacklist();
                    }

                    @Override
                    public void onCancelClick(Object object) {

                    }
                });
                dialog.show("确定不再显示他的动态");
                otherPostPopup.dismiss();
            }
        });
        inflate.findViewById(R.id.tv_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 举报动态
                 */
                TipDialog dialog = new TipDialog(BabyDetailsActivity.this);
                dialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener() {
                    @Override
                    public void onEnsureClick(Object object) {
                        report();
                    }

                    @Override
                    public void onCancelClick(Object object) {

                    }
                });
                dialog.show("确定举报此条动态");
                otherPostPopup.dismiss();
            }
        });
        // A background is set together with outside touch and focus, so a tap outside the popup
        // dismisses it.
        otherPostPopup.setBackgroundDrawable(new ColorDrawable(0x00ffffff));
        otherPostPopup.setOutsideTouchable(true);
        otherPostPopup.setFocusable(true);
        otherPostPopup.setTouchable(true);
        otherPostPopup.setContentView(inflate);
        otherPostPopup.showAsDropDown(view);
    }

    // 作者----------------------------------------------------------------
    public void showMyPop(View view, DynamicEntity itemData) {
        // Menu for the viewer's own posts, built the same way as showPop. The visibility label and
        // the value passed to CanActivity come from mItems.get(opsposition - 1), so opsposition
        // must already point at this row.
        if (myPostPopup == null) {
            myPostPopup = new PopupWindow(this);
        }
        View inflate = View.inflate(this, R.layout.pop_home_layout3, null);
        TextView textView = inflate.findViewById(R.id.tv_show);
        // Official posts hide the visibility option, so only delete remains.
        inflate.findViewById(R.id.ll_isvisible).setVisibility(itemData.isOfficial() ? View.GONE : View.VISIBLE);

        // "KINSFOLK" selects the first label and any other value selects the second.
        textView.setText(mItems.get(opsposition - 1).getVisible_method().equals("KINSFOLK") ? "亲友团可见" : "直系亲属可见");
        inflate.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialog dialog = new TipDialog(BabyDetailsActivity.this);
                dialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener() {
                    @Override
                    public void onEnsureClick(Object object) {
                        actionremove();

                    }

                    @Override
                    public void onCancelClick(Object object) {

                    }
                });
                dialog.show("确定删除此条动态");
                myPostPopup.dismiss();
            }
        });
        inflate.findViewById(R.id.tv_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("value_1", mItems.get(opsposition - 1).getVisible_method());
                // The choice returns through onActivityResult with request 4001 and result 4003,
                // which calls actionvisiblemethod.
                startActivityForResult(CanActivity.class, 4001, bundle);
                myPostPopup.dismiss();
            }
        });
        myPostPopup.setBackgroundDrawable(new ColorDrawable(0x00ffffff));
        myPostPopup.setOutsideTouchable(true);
        myPostPopup.setFocusable(true);
        myPostPopup.setTouchable(true);
        myPostPopup.setContentView(inflate);
        myPostPopup.showAsDropDown(view);
    }


    /**
     * Likes are applied locally before the request and restored if it fails. For example, 5 likes
     * not yet liked become 6 and selected; liked at 5 become 4; a liked count of 0 stays 0.
     */
    public void praisedynamic(View view, DynamicEntity itemData) {
        boolean ispraise = itemData.isPraise_is();
        itemData.setPraise_is(!ispraise);
        view.setSelected(itemData.isPraise_is());
        int num = itemData.getPraise_num();
        // ispraise is the state before the toggle, so true means this tap removes the like.
        if (ispraise) {
            if (num <= 0) {
                itemData.setPraise_num(0);
            } else {
                itemData.setPraise_num(num - 1);
            }
        } else {
            itemData.setPraise_num(num + 1);
        }
        // opsposition already counts the header, so this redraws the clicked row.
        mAdapter.notifyItemChanged(opsposition);
        NetService.getInstance()
                .actionpraise(itemData.getObject_id())
                .compose(this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        // On failure the captured old state and count are written back and the row
                        // is redrawn.
                        itemData.setPraise_is(ispraise);
                        view.setSelected(ispraise);
                        itemData.setPraise_num(num);
                        mAdapter.notifyItemChanged(opsposition);
                        showToast(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String result) {
                    }
                });
    }

    /**
     * Hides the items post's author for this viewer. On success only that post is removed locally,
     * not other posts by the same author in the list.
     */
    public void actionblacklist() {
        NetService.getInstance()
                .actionblacklist(items.getObject_id())
                .compose(this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        showToast(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String result) {
                        // The post is removed by object equality with the items field, then the
                        // whole list is redrawn.
                        mItems.remove(items);
                        mAdapter.notifyDataSetChanged();
                        showToast("操作成功，可在'设置-隐私'里面重新显示");
                    }
                });
    }

    /**
     * Deletes the items post. On success it refreshes the counts, reloads or redraws the list and
     * announces the deletion.
     */
    public void actionremove() {
        NetService.getInstance()
                .actionremove(items.getObject_id())
                .compose(this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        showToast(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String result) {
                        mItems.remove(items);
                        // The profile is fetched again because its post, photo and video counts
                        // may have changed.
                        getbabyinfo(id);
                        // When the last post is gone the first page is reloaded, which also
                        // switches the headers to the empty-feed layout.
                        if (mItems.size() == 0) {
                            loadData(1);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        // Posts a "deletedynamic" event with code 36 and the post id on the
                        // default EventBus, so subscribers elsewhere can drop the post.
                        EventBus.getDefault().post(new EventBusEntity<String>("deletedynamic", 36, items.getObject_id()));
                        showToast("已删除");
                    }
                });
    }

    /**
     * The new visibility is stored in the row only after the server accepts it; the open menu
     * reads it the next time it is shown.
     */
    public void actionvisiblemethod(String method) {
        NetService.getInstance()
                .actionvisiblemethod(items.getObject_id(), method)
                .compose(this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        showToast(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String result) {
                        mItems.get(opsposition - 1).setVisible_method(method);
                        showToast("操作成功");
                    }
                });
    }

    /**
     * Fetches the profile and fills both header copies with the same values. Many screens call it:
     * init, the first page, a baby switch, a delete and an edit result.
     */
    public void getbabyinfo(String id) {
        NetService.getInstance()
                .babydetail(id)
                .compose(this.<BabyDetailEntity>bindLifeCycle())
                .subscribe(new CustomApiCallback<BabyDetailEntity>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        // babyInfoFailed marks failed details. loadData then hides both header
                        // copies on an empty list.
                        babyInfoFailed = true;
                        llHeaderall.setVisibility(View.GONE);
                        showToast(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(BabyDetailEntity entity) {
                        if (entity != null) {
                            babyInfoFailed = false;
                            babyDetailEntitys = entity;
                            // Only the baby's author sees the edit icons and the share button; the
                            // edit handlers check the icon's visibility before opening the editor.
                            if (entity.getBaby().isAuthor()) {
                                ivEdiNames.setVisibility(View.VISIBLE);
                                ivEdiName.setVisibility(View.VISIBLE);
                                tvShare.setVisibility(View.VISIBLE);
                            } else {
                                ivEdiNames.setVisibility(View.GONE);
                                ivEdiName.setVisibility(View.GONE);
                                tvShare.setVisibility(View.GONE);
                            }
                            GlideUtils.loadAvatarImage(BabyDetailsActivity.this, entity.getBaby().getPhoto(), ivHeader);
                            GlideUtils.loadAvatarImage(BabyDetailsActivity.this, entity.getBaby().getPhoto(), ivBabyHeader);
                            tvNameandGender.setText(entity.getBaby().getName());
                            // The selected state stands for the sex: "M" gives true, and any other
                            // value, null included, gives false.
                            tvNameandGender.setSelected("M".equals(entity.getBaby().getSex()));
                            tvAge.setText(entity.getBaby().getAge());
                            tvDay.setText("已记录" + entity.getRecode_day() + "天");
                            // The three counts are written into numDynamic, numFriends and
                            // numTeacher as plain numbers.
                            numDynamic.setText(entity.getAction() + "");
                            numFriends.setText(entity.getPhoto() + "");
                            numTeacher.setText(entity.getVideo() + "");

                            GlideUtils.loadAvatarImage(BabyDetailsActivity.this, entity.getBaby().getPhoto(), ivHeaders);
                            tvNameandGenders.setText(entity.getBaby().getName());
                            tvNameandGenders.setSelected("M".equals(entity.getBaby().getSex()));
                            tvAges.setText(entity.getBaby().getAge());
                            tvDays.setText("已记录" + entity.getRecode_day() + "天");
                            numDynamics.setText(entity.getAction() + "");
                            numFriendss.setText(entity.getPhoto() + "");
                            numTeachers.setText(entity.getVideo() + "");

                            // A null list leaves babyinfolist and the add buttons untouched. An
                            // empty list shows the add buttons but does not clear babyinfolist.
                            if (entity.getOther_baby() != null) {
                                if (entity.getOther_baby().size() != 0) {
                                    babyinfolist.clear();
                                    // At most two other babies are listed; for example, 5 show the
                                    // first 2.
                                    if (entity.getOther_baby().size() > 2) {
                                        babyinfolist.addAll(entity.getOther_baby().subList(0, 2));
                                    } else {
                                        babyinfolist.addAll(entity.getOther_baby());
                                    }
                                    // With two or more other babies, for example 2 or 5, the add
                                    // buttons are hidden; with one they are shown.
                                    if (entity.getOther_baby().size() >= 2) {
                                        ivAddabbys.setVisibility(View.GONE);
                                        ivAddabby.setVisibility(View.GONE);
                                    } else {
                                        ivAddabbys.setVisibility(View.VISIBLE);
                                        ivAddabby.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    ivAddabbys.setVisibility(View.VISIBLE);
                                    ivAddabby.setVisibility(View.VISIBLE);
                                }
                                // Redraws both header lists, since they share this adapter.
                                headerBabyInfoAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * 发布评论
     *
     * @param content     评论内容
     * @param id          动态id
     * @param username    动态发布者昵称
     * @param replyid     被回复的评论id
     * @param hasppinglun 是否为回复评论
     * @param replyname   被回复者昵称
     */
    private void releasecomments(String content, String id, String username,
                                 String replyid, boolean hasppinglun, String replyname) {
        showProgressDialog(getString(R.string.wait));

        // hasppinglun picks the reply request, which carries the target reply id, or the plain
        // comment request. Both success paths update the row the same way, except that only the
        // reply path sets at_nick.
        if (hasppinglun) {
            NetService.getInstance()
                    .actionreply(id, content, replyid)
                    .compose(this.<String>bindLifeCycle())
                    .subscribe(new CustomApiCallback<String>() {
                        @Override
                        protected void onResultError(ApiException e) {
                            hideProgress();
                            showToast(e.getDisplayMessage());
                        }

                        @Override
                        public void onNext(String result) {
                            hideProgress();
                            // items and opsposition are the post and row of the last touch or
                            // click. Both the post's adapter from the map and
                            // mItems.get(opsposition - 1) are updated.
                            MultiItemTypeAdapter<DynamicEntity.ReplyListBean> adapters = commentAdapterMap.get(items.getObject_id());
                            // The new comment is built locally from the returned id and the
                            // current user's nickname. It is marked as the viewer's own, so the
                            // delete popup works on it right away.
                            DynamicEntity.ReplyListBean entity = new DynamicEntity.ReplyListBean();
                            entity.setObject_id(result);
                            entity.setContent(content);
                            entity.setNick(DataSharedPreferences.getUserBean().getNickname());
                            entity.setAt_nick(replyname);
                            entity.setAuthor(true);
                            // A row already showing three or more comments flags more replies and
                            // appends only while expanded. For example, a collapsed row with 3
                            // comments keeps showing 3 and gains the expand link, while a row with
                            // 2 gets its third comment.
                            if (adapters.getItems().size() >= 3) {
                                mItems.get(opsposition - 1).setReply_more(true);
                                if (mItems.get(opsposition - 1).isCommentsopen()) {
                                    adapters.addlastItem(entity);
                                }
                            } else {
                                // The reply path assumes reply_list exists; the comment path below
                                // creates it when null.
                                mItems.get(opsposition - 1).getReply_list().add(entity);
                            }
                            // The count and the row are updated without refetching, and the
                            // dialog's text is cleared so the next opening starts empty.
                            mItems.get(opsposition - 1).setReply_num(mItems.get(opsposition - 1).getReply_num() + 1);
                            mAdapter.notifyItemChanged(opsposition);
                            // The dialog field is the one that started this request, so it must
                            // not be replaced before the callback arrives.
                            dialog.setemptycontent();
                            dialog.dismiss();
                            showToast("评论成功");
                        }
                    });
        } else {
            NetService.getInstance()
                    .actionreply(id, content)
                    .compose(this.<String>bindLifeCycle())
                    .subscribe(new CustomApiCallback<String>() {
                        @Override
                        protected void onResultError(ApiException e) {
                            hideProgress();
                            showToast(e.getDisplayMessage());
                        }

                        @Override
                        public void onNext(String result) {
                            hideProgress();
                            MultiItemTypeAdapter<DynamicEntity.ReplyListBean> adapters = commentAdapterMap.get(items.getObject_id());
                            DynamicEntity.ReplyListBean entity = new DynamicEntity.ReplyListBean();
                            entity.setObject_id(result);
                            entity.setContent(content);
                            entity.setAuthor(true);
                            entity.setNick(DataSharedPreferences.getUserBean().getNickname());
                            if (adapters.getItems().size() >= 3) {
                                mItems.get(opsposition - 1).setReply_more(true);
                                if (mItems.get(opsposition - 1).isCommentsopen()) {
                                    adapters.addlastItem(entity);
                                }
                            } else {
                                // A post with no comments yet has a null reply_list, so one is
                                // created before the first comment is added.
                                if (mItems.get(opsposition - 1).getReply_list() == null) {
                                    mItems.get(opsposition - 1).setReply_list(new ArrayList<DynamicEntity.ReplyListBean>());
                                }
                                mItems.get(opsposition - 1).getReply_list().add(entity);
                            }
                            mItems.get(opsposition - 1).setReply_num(mItems.get(opsposition - 1).getReply_num() + 1);
                            mAdapter.notifyItemChanged(opsposition);
                            dialog.setemptycontent();
                            dialog.dismiss();
                            showToast("评论成功");
                        }
                    });
        }
    }


    /**
     * Shares a post. Only the two WeChat targets receive parameters; every other target gets null.
     */
    private void actionsharelink(String linkid) {
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance()
                .actionsharelink(linkid)
                .compose(this.<ShareLinkEntity>bindLifeCycle())
                .subscribe(new CustomApiCallback<ShareLinkEntity>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        hideProgress();
                        showToast(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(ShareLinkEntity entity) {
                        hideProgress();
                        if (entity != null) {
                            // The share is a web page built from the server's title, description,
                            // image and link.
                            Platform.ShareParams sp = new Platform.ShareParams();
                            sp.setTitle(entity.getTitle());
                            sp.setText(entity.getDescription());
                            sp.setImageUrl(entity.getImage());
                            sp.setUrl(entity.getLink());
                            sp.setShareType(Platform.SHARE_WEBPAGE);
                            // The dialog asks the provider for parameters per target; the same
                            // ShareParams object serves both WeChat and WeChat Moments.
                            ShareDialog shareDialog = new ShareDialog(BabyDetailsActivity.this,
                                    new ShareDialog.ShareParamsProvider() {
                                        @Override
                                        public Platform.ShareParams getParamsSina() {
                                            return null;
                                        }

                                        @Override
                                        public String getParamsMore() {
                                            return null;
                                        }

                                        @Override
                                        public Platform.ShareParams getParamsQQ() {
                                            return null;
                                        }

                                        @Override
                                        public Platform.ShareParams getParamsWeChat() {
                                            return sp;
                                        }

                                        @Override
                                        public Platform.ShareParams getParamsWeChatMoments() {
                                            return sp;
                                        }

                                        @Override
                                        public Platform.ShareParams getParamsWeChatImages() {
                                            return null;
                                        }

                                        @Override
                                        public ShareEntity getShareEntity() {
                                            return null;
                                        }
                                    });
                            shareDialog.show();
                        }
                    }
                });
    }

    /**
     * Same flow as actionsharelink, but the link is requested for the baby id instead of a post.
     */
    private void babysharelink(String id) {
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance()
                .babysharelink(id)
                .compose(this.<ShareLinkEntity>bindLifeCycle())
                .subscribe(new CustomApiCallback<ShareLinkEntity>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        hideProgress();
                        showToast(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(ShareLinkEntity entity) {
                        hideProgress();
                        if (entity != null) {
                            Platform.ShareParams sp = new Platform.ShareParams();
                            sp.setTitle(entity.getTitle());
                            sp.setText(entity.getDescription());
                            sp.setImageUrl(entity.getImage());
                            sp.setUrl(entity.getLink());
                            sp.setShareType(Platform.SHARE_WEBPAGE);
                            ShareDialog shareDialog = new ShareDialog(BabyDetailsActivity.this,
                                    new ShareDialog.ShareParamsProvider() {
                                        @Override
                                        public Platform.ShareParams getParamsSina() {
                                            return null;
                                        }

                                        @Override
                                        public String getParamsMore() {
                                            return null;
                                        }

                                        @Override
                                        public Platform.ShareParams getParamsQQ() {
                                            return null;
                                        }

                                        @Override
                                        public Platform.ShareParams getParamsWeChat() {
                                            return sp;
                                        }

                                        @Override
                                        public Platform.ShareParams getParamsWeChatMoments() {
                                            return sp;
                                        }

                                        @Override
                                        public Platform.ShareParams getParamsWeChatImages() {
                                            return null;
                                        }

                                        @Override
                                        public ShareEntity getShareEntity() {
                                            return null;
                                        }
                                    });
                            shareDialog.show();
                        }
                    }
                });
    }

    //编辑删除的popwindow
    public void deleteWindow(View v, MotionEvent event, String pinglid, int position) {
        // Delete popup for the viewer's own comment. A tap anywhere on its content deletes the
        // comment and dismisses the popup; a tap outside only closes it.
        if (deleteWindow == null) {
            deleteWindow = new PopupWindow(this);
        }
        View inflate = View.inflate(this, R.layout.pop_layout, null);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletecomments(pinglid, position);
                deleteWindow.dismiss();
            }
        });
        // A null background is set here, unlike the other two popups.
        deleteWindow.setBackgroundDrawable(null);
        deleteWindow.setOutsideTouchable(true);
        deleteWindow.setFocusable(true);
        deleteWindow.setTouchable(true);
        deleteWindow.setContentView(inflate);
        //x,y表示坐标值
        int[] a = new int[2];
        v.getLocationOnScreen(a);
        // x is the touch x inside the comment view plus 35, and y is the view's screen top minus
        // its height minus 25. For example, a 60 px view at y = 800 puts the popup at y = 715.
        deleteWindow.showAtLocation(v, Gravity.NO_GRAVITY,
                (int) event.getX() + 35, a[1] - v.getMeasuredHeight() - 25);
    }

    /**
     * position is the comment's index within its row's adapter, from the touch listener, not a
     * feed position.
     */
    private void deletecomments(String pinglid, int position) {
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance()
                .deletecomments(pinglid)
                .compose(this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        hideProgress();
                        showToast(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String result) {
                        hideProgress();
                        // A collapsed row with three or more comments is refreshed from the
                        // server, because the next comment to show is not in memory.
                        if (!mItems.get(opsposition - 1).isCommentsopen()) {
                            if (mItems.get(opsposition - 1).getReply_list().size() >= 3) {
                                deletecommentsshow(mItems.get(opsposition - 1).getObject_id());
                            } else {
                                // A collapsed row with fewer than three comments removes the reply
                                // locally and uses what remains as reply_list. For example, 2
                                // comments leave 1 and clear the more flag.
                                MultiItemTypeAdapter<DynamicEntity.ReplyListBean>
                                        maps = commentAdapterMap.get(items.getObject_id());
                                if (maps.getItems().size() != 0) {
                                    maps.remveItem(position);
                                    // Once three or fewer remain, the more flag is cleared and
                                    // reply_list becomes the adapter's item list.
                                    if (maps.getItems().size() <= 3) {
                                        mItems.get(opsposition - 1).setReply_more(false);
                                        mItems.get(opsposition - 1).setReply_list(maps.getItems());
                                    } else {
                                        mItems.get(opsposition - 1).setReply_list(maps.getItems().subList
                                                (0, 3));
                                    }
                                }
                                // The count drops by one and the row is redrawn in both local
                                // branches.
                                mItems.get(opsposition - 1).setReply_num(mItems.get(opsposition - 1).getReply_num() - 1);
                                mAdapter.notifyItemChanged(opsposition);
                            }
                        } else {
                            // An expanded row removes the comment from its full list and copies
                            // every remaining comment into reply_list, even when more than three
                            // remain.
                            MultiItemTypeAdapter<DynamicEntity.ReplyListBean>
                                    maps = commentAdapterMap.get(items.getObject_id());
                            if (maps.getItems().size() != 0) {
                                maps.remveItem(position);
                                if (maps.getItems().size() <= 3) {
                                    mItems.get(opsposition - 1).setReply_more(false);
                                    mItems.get(opsposition - 1).setReply_list(maps.getItems());
                                } else {
                                    mItems.get(opsposition - 1).setReply_list(maps.getItems());
                                }
                            }
                            mItems.get(opsposition - 1).setReply_num(mItems.get(opsposition - 1).getReply_num() - 1);
                            mAdapter.notifyItemChanged(opsposition);
                        }
                    }
                });
    }

    /**
     * 举报
     */
    private void report() {
        // Reports the items post; the server's reply text is shown to the viewer as a toast.
        NetService.getInstance()
                .actionreport(items.getObject_id())
                .compose(this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        showToast(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String result) {
                        showToast(result);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 4001 serves both the baby editor and the visibility screen, and the result code
        // tells them apart: 4002 reloads profile and feed, 4003 applies a new visibility, 4004
        // closes this screen.
        if (requestCode == 4001) {
            switch (resultCode) {
                case 4002:
                    getbabyinfo(id);
                    onfresh();
                    break;
                // The visibility screen returns its choice in the "value_1" extra, which is
                // applied to the items post.
                case 4003:
                    actionvisiblemethod(data.getStringExtra("value_1"));
                    break;
                case 4004:
                    onBackPressed();
                    break;
            }
        }
    }

    /**
     * Refetches the first page of comments after a delete from a collapsed row, and keeps at most
     * three of them as the collapsed list.
     */
    private void deletecommentsshow(String id) {
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance()
                .actioncommentslist(id, 1)
                .compose(this.<PageListEntity<DynamicEntity.ReplyListBean>>bindLifeCycle())
                .subscribe(new CustomApiCallback<PageListEntity<DynamicEntity.ReplyListBean>>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        hideProgress();
                        showToast(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(PageListEntity<DynamicEntity.ReplyListBean> entity) {
                        hideProgress();
                        if (entity == null) {
                            throw new ResultException(9001, "返回参数异常");
                        }
                        // An empty page only lowers the count and keeps the current reply_list.
                        if (entity.getContent() == null || entity.getContent().size() == 0) {
                            mItems.get(opsposition - 1).setReply_num(mItems.get(opsposition - 1).getReply_num() - 1);
                        } else {
                            mItems.get(opsposition - 1).getReply_list().clear();
                            // More than three replies keep the first three and flag more; for
                            // example 5 keep replies 0 to 2. Three or fewer keep all and clear the
                            // flag.
                            if (entity.getContent().size() > 3) {
                                mItems.get(opsposition - 1).setReply_list(entity.getContent().subList(0, 3));
                                mItems.get(opsposition - 1).setReply_more(true);
                            } else {
                                mItems.get(opsposition - 1).setReply_more(false);
                                mItems.get(opsposition - 1).setReply_list(entity.getContent());
                            }
                            // The count drops by one in both branches, since the delete itself
                            // already succeeded.
                            mItems.get(opsposition - 1).setReply_num(mItems.get(opsposition - 1).getReply_num() - 1);
                        }
                        // The row is redrawn from the updated entity, and the next bind gives it a
                        // fresh comment adapter from reply_list.
                        mAdapter.notifyItemChanged(opsposition);
                    }
                });
    }
}
