/*
 * Shows a paged feed of posts in one of two modes, picked by the "value_1" argument. Mode 0 lists
 * all posts under a search header. Any other value lists the user's baby posts under a header with
 * baby tiles, counters and an invitation hint. loadData fetches pages into the inherited mItems,
 * and getAdapter binds each post with its media and an inline comment list; the comment adapters
 * are kept in commentAdapterMap by post id. Row clicks record the row in opsposition and items
 * before the popups, dialogs and network callbacks that read them back. A single muted, looping
 * TXVodPlayer view moves into the video card settled in the screen's middle band, and EventBus
 * events from other screens trigger reloads or local edits.
 */
package cn.bridevex.midou.uis.fragments.main;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;
import cn.bridevex.midou.R;
import cn.bridevex.midou.data.DataSharedPreferences;
import cn.bridevex.midou.entities.BabyInfoEntity;
import cn.bridevex.midou.entities.DynamicEntity;
import cn.bridevex.midou.entities.EventBusEntity;
import cn.bridevex.midou.entities.MybabylistEntity;
import cn.bridevex.midou.entities.PreviewInfoEntity;
import cn.bridevex.midou.entities.ShareLinkEntity;
import cn.bridevex.midou.nets.CustomApiCallback;
import cn.bridevex.midou.nets.NetService;
import cn.bridevex.midou.uis.activities.TcVideoPlayActivity;
import cn.bridevex.midou.uis.activities.babyinfo.BabyDetailsActivity;
import cn.bridevex.midou.uis.activities.babyinfo.FriendsListActivity;
import cn.bridevex.midou.uis.activities.babyinfo.InvitationActivity;
import cn.bridevex.midou.uis.activities.babyinfo.MyBabyDetailsActivity;
import cn.bridevex.midou.uis.activities.babyinfo.TeacherListActivity;
import cn.bridevex.midou.uis.activities.password.GenderBabyActivity;
import cn.bridevex.midou.uis.activities.releasedy.CanActivity;
import cn.bridevex.midou.uis.activities.search.SearchActivity;
import cn.bridevex.midou.uis.dialogs.BabyListDialog;
import cn.bridevex.midou.uis.dialogs.DynamicDialog;
import cn.bridevex.midou.uis.dialogs.TipDialog;
import cn.bridevex.midou.uis.dialogs.TishiDialog;
import cn.bridevex.midou.uis.fragments.PictureViewActivity;
import cn.bridevex.midou.utils.CommonUtil;
import cn.bridevex.midou.utils.LeakCanaryUtils;
import cn.sharesdk.framework.Platform;

import com.leo.afbaselibrary.listeners.OnClickWithObjects;
import com.leo.afbaselibrary.nets.entities.PageListEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.uis.fragments.BaseStateRefreshLoadingDialogFragment;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Relies on inherited mRecyclerView, mAdapter, mItems, loadData and loadingComplete. init adds one
 * header row in both modes, so adapter position p shows mItems.get(p - 1). That is why each lookup
 * by adapter position here subtracts one, and why notifyItemChanged receives the position without
 * subtracting.
 */
public class BabyDynamicFragment extends BaseStateRefreshLoadingDialogFragment<DynamicEntity> {

    /**
     * Vertical manager for the feed list, installed by slidingmonitor. chargeCenter and
     * chargeWhichInCenter ask it for visible positions and their views, so it has to be the
     * manager actually attached to mRecyclerView.
     */
    private LinearLayoutManager layoutManager;
    private PopupWindow otherPostPopup;
    private PopupWindow deleteWindow;
    private PopupWindow myPostPopup;
    /**
     * One comment dialog, created lazily and reused both for comments on a post and for replies to
     * a comment. Each use resets its reply flag, target ids and callback before show. The success
     * paths in releasecomments empty and dismiss it.
     */
    private DynamicDialog dialog;
    /**
     * Feed mode read from the "value_1" argument: 0 for all posts, any other value for the baby
     * feed. It selects the header, the row's bottom layout, the "ALL" or "BABY" request type, and
     * whether the post counter is decremented after deletes.
     */
    private int type;
    private String babytype;
    /**
     * Hold only the adapters made by the most recent row bind. Each row keeps its own adapters
     * through setAdapter, and commentAdapterMap is where a post's comment adapter is looked up
     * later.
     */
    private MultiItemTypeAdapter<DynamicEntity.ImagesListBean> AllIconAdapter;
    private MultiItemTypeAdapter<DynamicEntity.ReplyListBean> Comments;
    /**
     * Comment adapters are keyed by entry id, so they stay with their entry when positions shift.
     * Each bind replaces the entry for its id with a fresh adapter.
     */
    private Map<String, MultiItemTypeAdapter<DynamicEntity.ReplyListBean>> commentAdapterMap = new HashMap<>();
    private RecyclerView rvBabypotoinfo;
    protected MultiItemTypeAdapter<BabyInfoEntity.BabyBean> headerBabyInfoAdapter;
    private List<BabyInfoEntity.BabyBean> babyinfolist = new ArrayList<>();
    /**
     * Adapter position of the row last touched or clicked, set together with items. Network
     * callbacks read mItems.get(opsposition - 1) and call notifyItemChanged(opsposition) when they
     * finish, so they act on whichever row was recorded most recently.
     */
    private int opsposition;
    private View header1;
    private RelativeLayout llInvitation;
    private TextView tvHit, numDynamic, numFriends, numTeacher;
    private BabyInfoEntity babyInfo;
    /**
     * Post last acted on. Blacklist, remove, report, visibility and comment callbacks send its
     * object id, and comment callbacks find its comment adapter by that id.
     */
    private DynamicEntity items;
    private View header2;
    private BabyListDialog babyListDialog;
    /**
     * Adapter position that currently holds the player, or -1 for none. chargeCenter restarts
     * playback only when a new pick differs from it. resetpos sets it back to -1, so the next pick
     * always starts a video again.
     */
    private int lastPos = -1;
    private int curPos;
    /**
     * One player and one video view serve the whole list. playView is moved from card to card, and
     * no card owns a player of its own.
     */
    private TXVodPlayer mVodPlayer;
    private TXCloudVideoView playView;
    /**
     * Card container that playView was last added to. convert compares each rebound card with it
     * to see when the player has to be detached.
     */
    private RelativeLayout curLLplay;

    /**
     * Direction of the last nonzero vertical scroll step. A step with dy 0 leaves it unchanged.
     * chargeWhichInCenter uses it to choose the search order.
     */
    private boolean scrolledDown = false;
    private boolean canScrollUp = true;
    /**
     * True outside the short window between an idle pick and the next scroll-state change. While
     * it is true, rebinding the card that hosts the player detaches the player.
     */
    private boolean pickPending = true;

    //动画
    private Animation loadingAnimation;

    /**
     * Installs the layout manager and the scroll listener that drive autoplay, and caches the
     * screen height in pixels for the band check in chargeWhichInCenter. init calls it after
     * super.init, when mRecyclerView exists.
     */
    private void slidingmonitor() {
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Autoplay is evaluated only when scrolling comes to rest. pickPending is reset to true on
        // every state change. It is cleared just before chargeCenter() moves the player, and it
        // controls whether binding a row may detach the player.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                pickPending = true;
                // canScrollUp holds canScrollVertically(-1), so this branch runs only while the
                // list is not at its very top.
                if (canScrollUp) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        pickPending = false;
                        chargeCenter();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The value is recorded on every scroll step because the idle callback that reads
                // it gets no scroll offset of its own. As a result, a list resting at its top
                // never triggers an autoplay pick.
                canScrollUp = recyclerView.canScrollVertically(-1);
                if (dy > 0) {
                    scrolledDown = true;
                } else if (dy < 0) {
                    scrolledDown = false;
                }
            }
        });
    }

    /**
     * Moves the shared player to the picked row. With no pick it pauses and detaches. With a new
     * pick it moves playView into that card and starts the post's video. With the same pick as
     * last time it leaves playback running. lastPos is updated in every case. Example: picks 3 and
     * then 3 restart nothing. A resetpos between them sets lastPos to -1, so the second pick of 3
     * starts the video again.
     */
    private void chargeCenter() {
        curPos = chargeWhichInCenter();
        if (curPos == -1) {
            mVodPlayer.pause();
            removeSelfFromParent(playView);
        } else if (curPos != lastPos) {
            Log.d("midou--videoview", "播放第" + curPos + "列的视频");
            // chargeWhichInCenter returns a position only after finding a view for it, so this
            // lookup finds the same card that passed the band check.
            curLLplay = layoutManager.findViewByPosition(curPos).findViewById(R.id.cv_cardview);
            // playView has to leave its previous card first, because Android rejects adding a view
            // that still has a parent.
            removeSelfFromParent(playView);
            curLLplay.addView(playView);
            mVodPlayer.setPlayerView(playView);
            // The adapter position is turned into a list index across the header row. Example:
            // position 3 plays the video URL of mItems index 2.
            mVodPlayer.startPlay(mItems.get(curPos - 1).getVideo());
        }
        lastPos = curPos;
    }

    /**
     * Detaches the view from the ViewGroup that holds it. A null view, or a view with no parent,
     * is left alone, so callers may call this without checking whether the player is attached.
     */
    public void removeSelfFromParent(View view) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                parent.removeView(view);
            }
        }
    }

    /**
     * Detaches and pauses the player and forgets the played position. It runs on pause, on resume,
     * at each page load and whenever the card hosting the player is rebound, so the next idle
     * scroll picks afresh. The video stays loaded in the player; the single stopPlay call in this
     * class is in dealLeackCanary.
     */
    public void resetpos() {
        removeSelfFromParent(playView);
        mVodPlayer.pause();
        lastPos = -1;
    }

    /**
     * Scratch values for chargeWhichInCenter, plus the screen height in pixels that slidingmonitor
     * caches.
     */
    private int firstVisibleItem, lastVisibleItem, screenHeight;

    /**
     * Returns the adapter position of a visible VIDEO post whose v_tag view lies in the screen's
     * middle band, or -1 when none does. Rows without a laid-out view or without a v_tag view are
     * skipped. Only the top coordinate of v_tag is tested, so a tall card can count even when most
     * of it is off screen.
     */
    private int chargeWhichInCenter() {
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        // Position 0 is the header and has no post, so the search starts at 1. Example: positions
        // 0 to 3 visible give the range 1 to 3.
        if (firstVisibleItem == 0) {
            firstVisibleItem = 1;
        }
        lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // A trailing non-post row can have a position past the last post, so the end is capped to
        // keep mItems.get(i - 1) in range. Example: 10 posts with position 11 visible cap the end
        // at 10.
        if (lastVisibleItem > mItems.size()) {
            lastVisibleItem = mItems.size();
        }
        // The scroll direction picks the search order. After scrolling down (scrolledDown), the
        // first qualifying video from the top wins. Otherwise the last qualifying video from the
        // bottom wins, so the pick follows the content coming into view.
        if (scrolledDown) {
            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                if (mItems.get(i - 1).getType().equals("VIDEO")) {
                    if (layoutManager.findViewByPosition(i) != null && null != layoutManager.findViewByPosition(i).findViewById(R.id.v_tag)) {
                        View itemView = layoutManager.findViewByPosition(i).findViewById(R.id.v_tag);
                        int[] location = new int[2];
                        // getLocationOnScreen gives absolute screen coordinates. The band is
                        // therefore measured against the whole display, not against the list's own
                        // top.
                        itemView.getLocationOnScreen(location);
                        int y = location[1];
                        // The band is open at both ends. Example: screenHeight 1920 accepts tops
                        // from 217 to 1753. After a downward scroll, rows with tops 300 and 1500
                        // yield the upper row; otherwise they yield the lower row.
                        if (216 < y && y < screenHeight - 166) {
                            return i;
                        }
                    }
                }
            }
        } else {
            for (int i = lastVisibleItem; i >= firstVisibleItem; i--) {
                if (mItems.get(i - 1).getType().equals("VIDEO")) {
                    if (layoutManager.findViewByPosition(i) != null && null != layoutManager.findViewByPosition(i).findViewById(R.id.v_tag)) {
                        View itemView = layoutManager.findViewByPosition(i).findViewById(R.id.v_tag);
                        int[] location = new int[2];
                        itemView.getLocationOnScreen(location);
                        int y = location[1];

                        if (216 < y && y < screenHeight - 166) {
                            return i;
                        }
                    }
                }
            }
        }

        return -1;
    }

    /**
     * Pausing here keeps the muted autoplay from continuing while the fragment is paused. A new
     * pick happens only on the next idle scroll.
     */
    @Override
    public void onPause() {
        super.onPause();
        resetpos();
    }

    /**
     * Also reset on resume, so no card holds the player until the list is scrolled and settles.
     * Because lastPos is -1 then, that pick starts the video even if it lands on the same card as
     * before.
     */
    @Override
    public void onResume() {
        super.onResume();
        resetpos();
    }

    /**
     * Teardown hook. It stops playback with stopPlay(true), calls onDestroy on the video view, and
     * unregisters from EventBus so no events reach this fragment afterwards. It then passes the
     * fragment to the leak watcher and cancels the loading animation if loadData has not already
     * dropped it.
     */
    @Override
    protected void dealLeackCanary() {
        mVodPlayer.stopPlay(true);
        playView.onDestroy();
        EventBus.getDefault().unregister(this);
        LeakCanaryUtils.watchLeakCanary(this);
        if (null != loadingAnimation) {
            loadingAnimation.cancel();
        }
    }

    /**
     * The mode goes in as the "value_1" argument, which Android keeps across re-creation of the
     * fragment. init reads it back before building the header.
     */
    public static BabyDynamicFragment newInstance(int type) {

        Bundle args = new Bundle();
        args.putInt("value_1", type);
        BabyDynamicFragment fragment = new BabyDynamicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Steps run in order. EventBus registration is guarded, because EventBus throws when one
     * subscriber is registered twice. type and the inherited isdivider are set before super.init.
     * The headers call mAdapter.addHeader after super.init returns. The player is created at the
     * end and is used only once scrolling reaches the idle callback or loadData calls resetpos.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Without arguments set through newInstance, getArguments returns null and this line
        // throws.
        type = getArguments().getInt("value_1");
        isdivider = false;
        super.init(savedInstanceState);
        if (type == 0) {
            headerall();
        } else {
            headera();
        }
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_loading);
        // This animation runs until the first loadData response, success or error, which cancels
        // it and sets the field to null.
        seceleLoading.startAnimation(loadingAnimation);

        slidingmonitor();
        //先初始化播放器
        mVodPlayer = new TXVodPlayer(this.getContext());
        playView = new TXCloudVideoView(getContext());
        // Looping and muting apply to every video the shared player later starts, so autoplay
        // repeats silently. Tapping the cover opens TcVideoPlayActivity, which plays the video
        // apart from this player.
        mVodPlayer.setLoop(true);
        mVodPlayer.setMute(true);
        TXVodPlayConfig playConfig = new TXVodPlayConfig();
        // Cached video files go to a txcache folder under external storage.
        playConfig.setCacheFolderPath(Environment.getExternalStorageDirectory().getPath() + "/txcache");
        // 设置缓存文件个数
        playConfig.setMaxCacheItems(10);
        mVodPlayer.setConfig(playConfig);
    }


    /**
     * All-posts header: a single search bar, and a tap anywhere on it opens the search screen.
     */
    private void headerall() {
        header1 = LayoutInflater.from(getContext()).inflate(R.layout.header_fragment_dynamic, null);
        header1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SearchActivity.class);
            }
        });
        mAdapter.addHeader(header1);
    }

    /**
     * Baby-feed header with three-column baby tiles, post, friend and teacher counters, and an
     * invitation hint, all filled in later by getbabyinfo. One headerBabyInfoAdapter backs both
     * the header grid and rvBabypotoinfos in the fragment layout, so a single notifyDataSetChanged
     * refreshes both grids.
     */
    private void headera() {
        //加载头布局
        header2 = LayoutInflater.from(getContext()).inflate(R.layout.header_fragment_dynamic2, null);
        mAdapter.addHeader(header2);
        //宝贝头像
        rvBabypotoinfo = header2.findViewById(R.id.rv_babypotoinfo);
        // This local grid manager shadows the field of the same name, which keeps holding the feed
        // list's manager.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        rvBabypotoinfo.setLayoutManager(layoutManager);
        headerBabyInfoAdapter = getHeaderInfoAdapter();
        rvBabypotoinfo.setAdapter(headerBabyInfoAdapter);

        GridLayoutManager layoutManagers = new GridLayoutManager(getContext(), 3);
        rvBabypotoinfos.setLayoutManager(layoutManagers);
        rvBabypotoinfos.setAdapter(headerBabyInfoAdapter);

        //邀请提醒
        llInvitation = header2.findViewById(R.id.ll_invitation);
        tvHit = header2.findViewById(R.id.tv_hit);
        //动态数 与好友数、老师数
        numDynamic = header2.findViewById(R.id.num_dynamic);
        numFriends = header2.findViewById(R.id.num_friends);
        numTeacher = header2.findViewById(R.id.num_teacher);

        headerBabyInfoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // Tiles with no object id are the padding entries added by getbabyinfo, and they
                // act as an add button. When the user's number has reached max, a notice with
                // no-op buttons appears; otherwise the new-baby screen opens. Example: number 3
                // with max 3 shows the notice, and number 2 with max 3 opens the screen. Tiles
                // with an id open that baby's details.
                BabyInfoEntity.BabyBean babyBean = (BabyInfoEntity.BabyBean) o;
                //新增宝贝
                if (babyBean.getObject_id() == null) {
                    if (DataSharedPreferences.getUserBean().getNumber() >= DataSharedPreferences.getUserBean().getMax()) {
                        TishiDialog dialogs = new TishiDialog(getContext());
                        dialogs.setOnOperatClickListener(new TishiDialog.OnOperatClickListener<String>() {
                            @Override
                            public void onEnsureClick(String t) {
                            }

                            @Override
                            public void onCancelClick(String t) {
                            }
                        });
                        dialogs.show("宝贝数量已达上限");
                    } else {
                        startActivity(GenderBabyActivity.class);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("value_1", babyBean.getObject_id());
                    startActivity(BabyDetailsActivity.class, bundle);
                }
            }
        });

        header2.findViewById(R.id.ll_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(FriendsListActivity.class);
            }
        });

        header2.findViewById(R.id.ll_teacher).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(TeacherListActivity.class);
            }
        });

        header2.findViewById(R.id.ll_invitation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getbabylist();
            }
        });

        // The hint stays hidden only until the next getbabyinfo result carries a non-empty hint,
        // which makes it visible again.
        header2.findViewById(R.id.iv_clear_hit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llInvitation.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Opens the invitation screen for a baby. With no babies it shows a toast. With one baby it
     * goes straight there with that baby's id in value_1. With more, the user picks one in a
     * reused BabyListDialog. value_2 carries babyInfo's relation id, so babyInfo must already have
     * been loaded by getbabyinfo.
     */
    private void getbabylist() {
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance()
                .mybabylist()
                .compose(this.<List<MybabylistEntity>>bindLifeCycle())
                .subscribe(new CustomApiCallback<List<MybabylistEntity>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<MybabylistEntity> entity) {
                        hideProgress();
                        if (entity != null && entity.size() != 0) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("value_2", babyInfo.getRelation_id());
                            if (entity.size() > 1) {
                                if (babyListDialog == null) {
                                    babyListDialog = new BabyListDialog(getContext());
                                }
                                babyListDialog.setlistbean(entity);
                                // The pick listener captures this call's bundle, and each call
                                // installs a new listener together with the new list, so a pick
                                // uses the latest relation id.
                                babyListDialog.setBuyNum(new BabyListDialog.BuyNum() {
                                    @Override
                                    public void setbuynum(String buynum) {
                                        bundle.putString("value_1", buynum);
                                        startActivity(InvitationActivity.class, bundle);
                                    }
                                });
                                babyListDialog.show();
                            } else {
                                bundle.putString("value_1", entity.get(0).getObject_id());
                                startActivity(InvitationActivity.class, bundle);
                            }
                        } else {
                            showToast("还没有宝贝，快去添加宝贝吧");
                        }
                    }
                });
    }


    /**
     * These views in the fragment layout mirror the ones in header2 (search, friends, teachers, invitation,
     * close hint). Code that updates one copy also updates the other.
     */
    @OnClick({R.id.ll_search, R.id.ll_friendss, R.id.ll_teachers, R.id.ll_invitations, R.id.iv_clear_hits})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_search:
                startActivity(SearchActivity.class);
                break;
            case R.id.ll_friendss:
                startActivity(FriendsListActivity.class);
                break;
            case R.id.ll_teachers:
                startActivity(TeacherListActivity.class);
                break;
            case R.id.ll_invitations:
                getbabylist();
                break;
            case R.id.iv_clear_hits:
                llInvitations.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Views of the fragment layout that loadData, getbabyinfo and actionremove use directly.
     * llSearch and llLl2 are the empty-state blocks of the two modes, llAll is shown once the
     * first page answers, and seceleLoading hosts the loading animation. The counters and tvHits
     * mirror their header2 twins.
     */
    TextView numDynamics, numFriendss, numTeachers, tvHits;
    RecyclerView rvBabypotoinfos;
    LinearLayout llSearch, llAll, llLl2;
    RelativeLayout llInvitations;
    View seceleLoading;

    /**
     * Builds the feed row adapter. Each bind rebuilds the row's nested comment and image adapters
     * and installs listeners that capture this bind's item and position. A listener therefore acts
     * on the row as it was when last bound, until the next bind replaces it.
     */
    @Override
    protected MultiItemTypeAdapter<DynamicEntity> getAdapter() {
        return new BaseAdapter<DynamicEntity>(getContext(), R.layout.fragment_dynamic_item, mItems) {
            @Override
            protected void convert(final CommonHolder holder, final DynamicEntity item, final int position) {
                // If a card that currently hosts the player is rebound, it may now show another
                // item, so the player is detached and lastPos cleared. This check is skipped while
                // pickPending is false, which is the state set right before chargeCenter() attaches
                // the player.
                if (pickPending) {
                    if (holder.getView(R.id.cv_cardview) == curLLplay) {
                        resetpos();
                    }
                }
                //改变下边的布局
                holder.setText(R.id.tv_address, item.getAddress());
                //评论
                final TextView tvAllcomments = holder.getView(R.id.tv_allcomments);
                RecyclerView rvComments = holder.getView(R.id.rv_comments);
                LinearLayoutManager llManager = new LinearLayoutManager(getContext());
                llManager.setOrientation(LinearLayoutManager.VERTICAL);
                rvComments.setLayoutManager(llManager);
                // A fresh comment adapter is made on each bind. The previous adapter for this post
                // stays in commentAdapterMap until the put below, and the expanded branch relies
                // on that.
                Comments = getComments();
                // An expanded row reuses the full comment list from the adapter previously stored
                // for this entry. A collapsed row shows only the entity's reply_list, which
                // other code keeps trimmed to at most three entries.
                if (item.isCommentsopen()) {
                    // The old adapter is read before the put below replaces it, which is how the
                    // full expanded list carries over from one bind to the next.
                    MultiItemTypeAdapter adapter = commentAdapterMap.get(item.getObject_id());
                    Comments.setmItems(adapter.getItems());
                    tvAllcomments.setSelected(true);
                    holder.setText(R.id.tv_allcomments, "收起");
                } else {
                    //评论
                    if (item.getReply_list() != null && item.getReply_list().size() != 0) {
                        Comments.setmItems(item.getReply_list());
                    }
                    tvAllcomments.setSelected(false);
                    holder.setText(R.id.tv_allcomments, "查看全部" + item.getReply_num() + "条评论");
                }
                rvComments.setAdapter(Comments);
                rvComments.setNestedScrollingEnabled(false);
                commentAdapterMap.put(item.getObject_id(), Comments);
                // ACTION_DOWN records the row and post before ACTION_UP acts, because the delete
                // and reply callbacks read opsposition and items later. On ACTION_UP, the user's
                // own comment gets a delete popup at the touch point, and any other comment opens
                // the dialog in reply mode, aimed at that comment and showing its nick. Returning
                // false leaves the touch unconsumed.
                Comments.setOnTouchListener(new MultiItemTypeAdapter.OnOnTouchListener<DynamicEntity.ReplyListBean>() {
                    @Override
                    public boolean onItemTouchClick(View view, RecyclerView.ViewHolder replyHolder, DynamicEntity.ReplyListBean replyListBean, int replyPosition, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                opsposition = position;
                                items = item;
                                break;
                            case MotionEvent.ACTION_UP:
                                if (replyListBean.isAuthor()) {
                                    deleteWindow(view, event, replyListBean.getObject_id(), replyPosition);
                                } else {
                                    if (dialog == null) {
                                        dialog = new DynamicDialog(getContext());
                                    }
                                    dialog.setHasppinglun(true);
                                    dialog.setid(item.getObject_id());
                                    dialog.setpinglunid(replyListBean.getObject_id());//评论id
                                    dialog.setcontent(replyListBean.getNick());
                                    dialog.setComments(new DynamicDialog.setComments() {
                                        @Override
                                        public void setcontent(String content, String object_id, String replyId, boolean hasreply, String xpinglunname) {
                                            //个人回复
                                            releasecomments(content, object_id, item.getUser().getNickname(), replyId, hasreply, xpinglunname);
                                        }
                                    });
                                    dialog.show();
                                }
                                break;
                        }
                        return false;
                    }
                });

                //头部信息
                holder.setVisible(R.id.iv_showpop, !item.isOfficial() || item.isAuthor());
                if (item.getUser() != null) {
                    holder.setText(R.id.tv_name, item.getUser().getNickname());
                    holder.setText(R.id.tv_names, item.getUser().getNickname());
                    holder.setAvatarImage(R.id.iv_header, item.getUser().getPhoto());
                    holder.setText(R.id.tv_relation, item.getRelation());
                    holder.setText(R.id.tv_time, item.getTime());
                }
                //内容
                holder.setText(R.id.tv_content, item.getContent());
                //底部设置
                holder.setSelected(R.id.tv_like, item.isPraise_is());
                // tv_message shows the reply count here. In all-posts mode the mode block below
                // overwrites it with a fixed label.
                holder.setText(R.id.tv_message, item.getReply_num() + "");
                //设置image与video
                //是否有视频
                if (item.getType().equals("VIDEO")) {
                    holder.setVisible(R.id.tv_videobg, true);
                    holder.setVisible(R.id.rl_action, true);
                    holder.setVisible(R.id.rv_allicon, false);
                    holder.setRoundImage(R.id.iv_aicon, item.getCover(), true, 8);
                    holder.setVisible(R.id.iv_play, true);
                } else {
                    holder.setVisible(R.id.tv_videobg, false);
                    holder.setVisible(R.id.iv_play, false);
                    //是否有图片
                    if (item.getImages() != null && item.getImages().size() != 0) {
                        //多张图片
                        if (item.getImages().size() > 1) {
                            holder.setVisible(R.id.rl_action, false);
                            holder.setVisible(R.id.rv_allicon, true);
                            RecyclerView rvAllicon = holder.getView(R.id.rv_allicon);
                            rvAllicon.setLayoutManager(new GridLayoutManager(getContext(), 3));
                            AllIconAdapter = getAllIconAdapter();
                            AllIconAdapter.setmItems(item.getImages());
                            rvAllicon.setAdapter(AllIconAdapter);
                            rvAllicon.setNestedScrollingEnabled(false);
                            // 处理图片预览大图
                            AllIconAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                                    final List<PreviewInfoEntity> viewInfoEntityList = new ArrayList<>();
                                    for (DynamicEntity.ImagesListBean babyPhoto : item.getImages()) {
                                        viewInfoEntityList.add(new PreviewInfoEntity(babyPhoto.getComplete()));
                                    }
                                    // 启动图片预览器
                                    GPreviewBuilder.from(BabyDynamicFragment.this)
                                            .to(PictureViewActivity.class)
                                            .setData(viewInfoEntityList)
                                            .setCurrentIndex(position)
                                            .setSingleFling(true)
                                            .setType(GPreviewBuilder.IndicatorType.Dot)
                                            .setFullscreen(true)
                                            .start();
                                }
                            });
                        } else {
                            holder.setVisible(R.id.rv_allicon, false);
                            holder.setVisible(R.id.rl_action, true);
                            holder.setRoundImage(R.id.iv_aicon, item.getImages().get(0).getComplete(), true, 8);
                        }
                    } else {
                        holder.setVisible(R.id.rl_action, false);
                        holder.setVisible(R.id.rv_allicon, false);
                    }
                }
                // All-posts rows show the top time, a praise-count sentence and fixed button
                // labels. Baby rows hide the top time, put the publish time in the praise slot and
                // show the raw count on the like button.
                if (type == 0) {
                    holder.setVisible(R.id.tv_time, true);
                    holder.setVisible(R.id.ll_all_baby, true);
                    holder.setVisible(R.id.ll_my_baby, false);
                    holder.setText(R.id.tv_message, "评论");
                    holder.setText(R.id.tv_praise_num, item.getPraise_num() + "人赞过");
                    holder.setText(R.id.tv_like, "喜欢");
                } else {
                    holder.setVisible(R.id.ll_all_baby, false);
                    holder.setVisible(R.id.tv_time, false);
                    holder.setVisible(R.id.ll_my_baby, true);
                    holder.setText(R.id.tv_praise_num, item.getTime() + "发布");
                    holder.setText(R.id.tv_like, item.getPraise_num() + "");
                }
                //更多
                if (item.getReply_num() != 0) {
                    holder.setVisible(R.id.tv_lllayout, true);
                } else {
                    holder.setVisible(R.id.tv_lllayout, false);
                }
                holder.setVisible(R.id.tv_allcomments, item.isReply_more());
                // The selected state marks an expanded list. If selected, the click collapses
                // locally from the post's own reply_list, with no request. If not, commentsnum
                // fetches page 1. Both paths update the bound item and its mItems entry, so a
                // later rebind shows the same state.
                tvAllcomments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        opsposition = position;
                        items = item;
                        if (tvAllcomments.isSelected()) {
                            MultiItemTypeAdapter adapter = commentAdapterMap.get(item.getObject_id());
                            // The collapse copies reply_list into the shared scratch field and
                            // keeps at most three entries. Example: five replies become the first
                            // three, and two stay two.
                            reply_list.clear();
                            reply_list.addAll(item.getReply_list());
                            reply_list = reply_list.size() >= 3 ? reply_list.subList(0, 3) : reply_list;
                            adapter.clearItems();
                            adapter.addItems(reply_list);
                            adapter.notifyDataSetChanged();
                            item.setCommentsopen(false);
                            mItems.get(opsposition - 1).setCommentsopen(false);
                            tvAllcomments.setSelected(false);
                            tvAllcomments.setText("查看全部" + item.getReply_num() + "条评论");
                        } else {
                            commentsnum(v, item, position, tvAllcomments);
                        }
                    }
                });
                // One listener object serves six views of the row. It records this bind's position
                // and item before dispatching on the clicked view's id, so the later popups and
                // callbacks find this row.
                OnClickWithObjects clickWithObjects = new OnClickWithObjects(item) {
                    @Override
                    public void onClick(View view1, Object[] objects) {
                        opsposition = position;
                        items = item;
                        dealDynamicClick(view1, (DynamicEntity) objects[0]);
                    }
                };
                //监听事件
                holder.setOnClickListener(R.id.iv_header, clickWithObjects);
                //显示pop
                holder.setOnClickListener(R.id.iv_showpop, clickWithObjects);
                //分享
                holder.setOnClickListener(R.id.tv_share, clickWithObjects);
                //喜欢
                holder.setOnClickListener(R.id.tv_like, clickWithObjects);
                //评论
                holder.setOnClickListener(R.id.tv_message, clickWithObjects);
                //图片，视频轮播
                holder.setOnClickListener(R.id.iv_aicon, clickWithObjects);
            }
        };
    }

    //头像
    protected MultiItemTypeAdapter<BabyInfoEntity.BabyBean> getHeaderInfoAdapter() {
        // Tiles with an object id show photo, name and age. Padding tiles show the add icon and
        // hide both labels. The labels are set in both branches because recycled holders keep what
        // an earlier tile put there.
        return new BaseAdapter<BabyInfoEntity.BabyBean>(getContext(), R.layout.activity_header_babyinfo_item, babyinfolist) {
            @Override
            protected void convert(CommonHolder holder, BabyInfoEntity.BabyBean item, int position) {
                //加载头像
                ImageView iv_header1 = holder.getView(R.id.iv_header1);
                if (item.getObject_id() != null) {
                    holder.setAvatarImage(R.id.iv_header1, item.getPhoto());
                    holder.setVisible(R.id.tv_name1, true);
                    holder.setVisible(R.id.tv_age1, true);
                    holder.setText(R.id.tv_name1, item.getName());
                    holder.setText(R.id.tv_age1, item.getAge());
                } else {
                    iv_header1.refreshDrawableState();
                    holder.setImageResource(R.id.iv_header1, R.mipmap.add_baby);
                    holder.setVisible(R.id.tv_name1, false);
                    holder.setVisible(R.id.tv_age1, false);
                }
            }
        };
    }

    //处理点击事件
    private void dealDynamicClick(View v, final DynamicEntity item) {
        switch (v.getId()) {
            case R.id.iv_header://头像
                Bundle bundle = new Bundle();
                bundle.putString("value_1", item.getUser().getObject_id());
                startActivity(MyBabyDetailsActivity.class, bundle);
                break;
            case R.id.iv_showpop://显示pop
                if (!item.isAuthor()) {
                    showPop(v);
                } else {
                    showMyPop(v, item);
                }
                break;
            case R.id.tv_like://喜欢
                praisedynamic(v, item);
                break;
            case R.id.tv_share://分享
                actionsharelink(item.getObject_id());
                break;
            case R.id.tv_message://评论
                if (dialog == null) {
                    dialog = new DynamicDialog(getContext());
                }
                dialog.setHasppinglun(false);
                dialog.setid(item.getObject_id());
                dialog.setComments(new DynamicDialog.setComments() {
                    @Override
                    public void setcontent(String content, String object_id, String replyId, boolean hasreply, String xpinglunname) {
                        //个人回复
                        releasecomments(content, object_id, item.getUser().getNickname(), replyId, hasreply, xpinglunname);
                    }
                });
                dialog.show();
                break;
            // Videos open the full-screen player with the URL in videopath, the width in value_2
            // and the height in value_3. Image posts open a single-image preview of the first
            // image's full-size URL.
            case R.id.iv_aicon://图片，视频播放
                if (item.getType().equals("VIDEO")) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("videopath", item.getVideo());
                    bundle1.putInt("value_2", item.getWidth());
                    bundle1.putInt("value_3", item.getHeight());
                    startActivity(TcVideoPlayActivity.class, bundle1);
                } else {
                    GPreviewBuilder.from(BabyDynamicFragment.this).to(PictureViewActivity.class).setSingleData(new PreviewInfoEntity(item.getImages().get(0).getComplete()))
                            .setCurrentIndex(0).setSingleFling(true).setType(GPreviewBuilder.IndicatorType.Dot).setFullscreen(true).start();
                }
                break;
        }
    }

    //查看评论
    private void commentsnum(View v, final DynamicEntity item, final int position, final TextView tvAllcomments) {
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance()
                .actioncommentslist(item.getObject_id(), 1)
                .compose(this.<PageListEntity<DynamicEntity.ReplyListBean>>bindLifeCycle())
                .subscribe(new CustomApiCallback<PageListEntity<DynamicEntity.ReplyListBean>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(PageListEntity<DynamicEntity.ReplyListBean> entity) {
                        hideProgress();
                        if (entity == null) {
                            // A null page is turned into a ResultException with code 9001, thrown
                            // from onNext before anything is changed.
                            throw new ResultException(9001, "返回参数异常");
                        }
                        if (entity.getContent() != null) {
                            if (commentAdapterMap.containsKey(item.getObject_id())) {
                                MultiItemTypeAdapter adapter = commentAdapterMap.get(item.getObject_id());
                                adapter.clearItems();
                                adapter.addItems(entity.getContent());
                                // The adapter receives the whole first page of comments, while the
                                // entity keeps at most the first three for its collapsed view. Both
                                // mItems and the bound item are flagged open, so a later rebind
                                // takes the expanded branch.
                                mItems.get(opsposition - 1).setReply_list(entity.getContent().subList(0, Math.min(3, entity.getContent().size())));
                                item.setReply_list(entity.getContent().subList(0, Math.min(3, entity.getContent().size())));
                                adapter.notifyDataSetChanged();
                                mItems.get(opsposition - 1).setCommentsopen(true);
                                item.setCommentsopen(true);
                                tvAllcomments.setText("收起");
                                tvAllcomments.setSelected(true);
                            } else {
                                // With no adapter stored for this entry, the whole list is
                                // rebound so that one gets created.
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    //查看全部图片
    protected MultiItemTypeAdapter<DynamicEntity.ImagesListBean> getAllIconAdapter() {
        return new BaseAdapter<DynamicEntity.ImagesListBean>(getContext(), R.layout.fragment_dynamic_icon_item, new ArrayList<>()) {
            @Override
            protected void convert(CommonHolder holder, DynamicEntity.ImagesListBean item, int position) {
                holder.setRoundImage(R.id.iv_image, item.getThumbnail(), true, 6);
            }

        };
    }

    /**
     * @param textColor 要改成的颜色
     * @param text      改变的文字
     * @param regexText 要把text的哪些部分改变颜色
     */
    public static SpannableString matcherSearchText(int textColor, String text, String regexText) {
        // Colors every match of regexText. Example: text "a1b22" with regex "\\d+" gets spans over
        // characters 1 to 2 and 3 to 5. regexText is a regular expression, so characters such as
        // '.' or '(' act as syntax, and an invalid pattern makes Pattern.compile throw
        // PatternSyntaxException.
        SpannableString spannableString = new SpannableString(text);
        Pattern pattern = Pattern.compile(regexText);
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    //评论
    protected MultiItemTypeAdapter<DynamicEntity.ReplyListBean> getComments() {
        return new BaseAdapter<DynamicEntity.ReplyListBean>(getContext(), R.layout.fragment_dynamic_comments_item, new ArrayList<>()) {
            @Override
            protected void convert(CommonHolder holder, DynamicEntity.ReplyListBean item, int position) {
                TextView tvName = holder.getView(R.id.tv_name);
                if (!TextUtils.isEmpty(item.getAt_nick())) {
                    //名字
                    String nickname = item.getNick();
                    String atname = item.getAt_nick() + "：";
                    // The +2 offsets below depend on the connector being exactly two characters.
                    // Example: nick "Ann" and at_nick "Bob" give spans 0 to 3 and 5 to 9 over
                    // "Ann回复Bob：hi".
                    SpannableString spannableString = new SpannableString(nickname + "回复" + atname + item.getContent());
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dd2222)), 0, nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //跳过"回复"两个字
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dd2222)), nickname.length() + 2, nickname.length() + 2 + atname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), nickname.length() + 2, nickname.length() + 2 + atname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvName.setText(spannableString);
                } else {
                    String nickname = item.getNick() + "：";
                    SpannableString spannableString = new SpannableString(nickname + item.getContent());
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dd2222)), 0, nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvName.setText(spannableString);
                }
            }
        };
    }

    /**
     * Loads one page of posts: page 1 replaces mItems and later pages append. In baby mode each
     * call also refreshes the header through getbabyinfo, alongside the list request. The player
     * is reset first because the rows are about to be rebound.
     */
    @Override
    protected void loadData(final int page) {
        //每次刷新有关的状态消除
        resetpos();

        if (type == 0) {
            babytype = "ALL";
        } else {
            babytype = "BABY";
            getbabyinfo();
        }
        NetService.getInstance()
                .actionactionlist(page, babytype)
                .compose(this.<PageListEntity<DynamicEntity>>bindLifeCycle())
                .subscribe(new CustomApiCallback<PageListEntity<DynamicEntity>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        // The loading animation is stopped and dropped on the first response,
                        // success or error. Later loads find the field null and skip this block.
                        if (null != loadingAnimation) {
                            seceleLoading.clearAnimation();
                            loadingAnimation.cancel();
                            loadingAnimation = null;
                        }
                        llAll.setVisibility(View.VISIBLE);
                        seceleLoading.setVisibility(View.GONE);
                        showToast(ex.getDisplayMessage());
                        // A failure still ends the base loading state. It passes false with 10000,
                        // where success passes true with the total page count.
                        loadingComplete(false, 10000);
                    }

                    @Override
                    public void onNext(PageListEntity<DynamicEntity> entity) {
                        if (null != loadingAnimation) {
                            seceleLoading.clearAnimation();
                            loadingAnimation.cancel();
                            loadingAnimation = null;
                        }
                        llAll.setVisibility(View.VISIBLE);
                        seceleLoading.setVisibility(View.GONE);

                        // The null check comes after the loading view is hidden. A null page
                        // therefore leaves the list visible and unchanged, and throws
                        // ResultException 9001.
                        if (entity == null) {
                            throw new ResultException(9001, "返回参数异常");
                        }
                        if (1 == page) {
                            mItems.clear();
                        }
                        if (entity.getContent() != null) {
                            mItems.addAll(entity.getContent());
                        }
                        // The empty-state block of the current mode is chosen from the combined
                        // list. An empty later page does not show it once earlier pages brought
                        // posts.
                        if (type == 0) {
                            if (mItems.size() != 0) {
                                llSearch.setVisibility(View.GONE);
                            } else {
                                llSearch.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (mItems.size() != 0) {
                                llLl2.setVisibility(View.GONE);
                            } else {
                                llLl2.setVisibility(View.VISIBLE);
                            }
                        }
                        loadingComplete(true, entity.getTotalPages());
                    }
                });
    }

    /**
     * Calls with a resource id display nothing. Every toast in this class passes text instead.
     */
    @Override
    public void showToast(int resId) {

    }

    /**
     * 显示popu
     */
    public void showPop(View v) {
        if (otherPostPopup == null) {
            otherPostPopup = new PopupWindow(getContext());
        }
        View view = View.inflate(getContext(), R.layout.pop_home_layout2, null);
        view.findViewById(R.id.tv_notshow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialog tipDialog = new TipDialog(getContext());
                tipDialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<String>() {
                    @Override
                    public void onEnsureClick(String t) {
                        actionblacklist();
                    }

                    @Override
                    public void onCancelClick(String t) {
                    }
                });
                tipDialog.show("确定不再显示他的动态");
                otherPostPopup.dismiss();
            }
        });
        view.findViewById(R.id.tv_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialog tipDialog = new TipDialog(getContext());
                tipDialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<String>() {
                    @Override
                    public void onEnsureClick(String t) {
                        report();
                    }

                    @Override
                    public void onCancelClick(String t) {
                    }
                });
                tipDialog.show("确定举报此条动态");
                otherPostPopup.dismiss();
            }
        });
        otherPostPopup.setBackgroundDrawable(new ColorDrawable(0xffffff));
        otherPostPopup.setOutsideTouchable(true);
        otherPostPopup.setFocusable(true);
        otherPostPopup.setTouchable(true);
        otherPostPopup.setContentView(view);
        otherPostPopup.showAsDropDown(v);
    }

    /**
     * Menu for the user's own post: delete behind a confirm dialog, or change who can see it.
     * Official posts hide the visibility row. The label reads the current setting from mItems at
     * opsposition, with KINSFOLK giving one text and any other value the other. Changing it opens
     * CanActivity for result with request code 4002 and the current value in value_1.
     */
    public void showMyPop(View v, DynamicEntity item) {
        if (myPostPopup == null) {
            myPostPopup = new PopupWindow(getContext());
        }
        View view = View.inflate(getContext(), R.layout.pop_home_layout3, null);
        TextView tvShow = view.findViewById(R.id.tv_show);
        //官方动态不能设置可见范围
        view.findViewById(R.id.ll_isvisible).setVisibility(item.isOfficial() ? View.GONE : View.VISIBLE);
        tvShow.setText(mItems.get(opsposition - 1).getVisible_method().equals("KINSFOLK") ? "亲友团可见" : "直系亲属可见");
        view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialog tipDialog = new TipDialog(getContext());
                tipDialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<String>() {
                    @Override
                    public void onEnsureClick(String t) {
                        actionremove();
                    }

                    @Override
                    public void onCancelClick(String t) {
                    }
                });
                tipDialog.show("确定删除此条动态");
                myPostPopup.dismiss();
            }
        });
        view.findViewById(R.id.tv_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle1 = new Bundle();
                bundle1.putString("value_1", mItems.get(opsposition - 1).getVisible_method());
                startActivityForResult(CanActivity.class, 4002, bundle1);
                myPostPopup.dismiss();
            }
        });
        myPostPopup.setBackgroundDrawable(new ColorDrawable(0xffffff));
        myPostPopup.setOutsideTouchable(true);
        myPostPopup.setFocusable(true);
        myPostPopup.setTouchable(true);
        myPostPopup.setContentView(view);
        myPostPopup.showAsDropDown(v);
    }

    //喜欢
    public void praisedynamic(final View v, final DynamicEntity item) {
        final boolean praise_is = item.isPraise_is();
        item.setPraise_is(!praise_is);
        v.setSelected(item.isPraise_is());
        int praise_num = item.getPraise_num();
        if (praise_is) {
            if (praise_num <= 0) {
                item.setPraise_num(0);
            } else {
                item.setPraise_num(praise_num - 1);
            }
        } else {
            item.setPraise_num(praise_num + 1);
        }
        // opsposition was recorded by the row's click listener just before dealDynamicClick, so
        // this rebinds the tapped row.
        mAdapter.notifyItemChanged(opsposition);
        NetService.getInstance()
                .actionpraise(item.getObject_id())
                .compose(this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        item.setPraise_is(praise_is);
                        v.setSelected(praise_is);
                        item.setPraise_num(praise_num);
                        mAdapter.notifyItemChanged(opsposition);
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String entity) {

                    }
                });
    }

    //屏蔽他的动态
    public void actionblacklist() {
        NetService.getInstance()
                .actionblacklist(items.getObject_id())
                .compose(this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String entity) {
                        mItems.remove(items);
                        mAdapter.notifyDataSetChanged();
                        showToast("操作成功，可在'设置-隐私'里面重新显示");
                    }
                });
    }

    //删除
    public void actionremove() {
        NetService.getInstance()
                .actionremove(items.getObject_id())
                .compose(this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String entity) {
                        mItems.remove(items);
                        if (mItems.size() == 0) {
                            onfresh();
                        } else {
                            // The post counter is decremented from the number currently shown, and
                            // both copies of the counter are updated. Deleting the last post
                            // instead triggers a full refresh. The all-posts feed has no counter.
                            if (type != 0) {
                                // parseInt needs the counter to hold plain digits, as getbabyinfo
                                // writes it. Example: "12" becomes 11 in both counter copies.
                                int num = Integer.parseInt(CommonUtil.getEditText(numDynamic)) - 1;
                                numDynamic.setText(num + "");
                                numDynamics.setText(num + "");
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                        //通知其他页面移除该动态
                        EventBus.getDefault().post(new EventBusEntity("deletedynamic", 36, items.getObject_id()));
                        showToast("已删除");
                    }
                });
    }

    //设置谁可见
    public void actionvisiblemethod(final String visible_method) {
        NetService.getInstance()
                .actionvisiblemethod(items.getObject_id(), visible_method)
                .compose(this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String entity) {
                        mItems.get(opsposition - 1).setVisible_method(visible_method);
                        showToast("操作成功");
                    }
                });
    }

    //获取宝贝信息
    public void getbabyinfo() {
        NetService.getInstance()
                .babyinfo()
                .compose(this.<BabyInfoEntity>bindLifeCycle())
                .subscribe(new CustomApiCallback<BabyInfoEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(BabyInfoEntity entity) {
                        if (entity != null) {
                            babyInfo = entity;
                            if (TextUtils.isEmpty(entity.getHint())) {
                                llInvitation.setVisibility(View.GONE);
                                llInvitations.setVisibility(View.GONE);
                            } else {
                                llInvitation.setVisibility(View.VISIBLE);
                                llInvitations.setVisibility(View.VISIBLE);
                                tvHit.setText(entity.getHint());
                                tvHits.setText(entity.getHint());
                            }
                            //动态数 与好友数、老师数
                            numDynamic.setText(entity.getAction() + "");
                            numFriends.setText(entity.getKinsfolk() + "");
                            numTeacher.setText(entity.getTeacher() + "");

                            numDynamics.setText(entity.getAction() + "");
                            numFriendss.setText(entity.getKinsfolk() + "");
                            numTeachers.setText(entity.getTeacher() + "");

                            //加载宝贝信息
                            if (entity.getBaby() != null && entity.getBaby().size() != 0) {
                                babyinfolist.clear();
                                babyinfolist.addAll(entity.getBaby());
                                babyinfolist.add(new BabyInfoEntity.BabyBean());
                                babyinfolist.add(new BabyInfoEntity.BabyBean());
                                if (entity.getBaby().size() > 1) {
                                    babyinfolist.clear();
                                    babyinfolist.addAll(entity.getBaby());
                                    babyinfolist.add(new BabyInfoEntity.BabyBean());
                                }
                                if (entity.getBaby().size() > 2) {
                                    babyinfolist.clear();
                                    babyinfolist.addAll(entity.getBaby());
                                }
                                if (entity.getBaby().size() > 3) {
                                    babyinfolist.clear();
                                    babyinfolist.addAll(entity.getBaby().subList(0, 3));
                                }
                            } else {
                                babyinfolist.clear();
                                babyinfolist.add(new BabyInfoEntity.BabyBean());
                                babyinfolist.add(new BabyInfoEntity.BabyBean());
                                babyinfolist.add(new BabyInfoEntity.BabyBean());
                            }
                            headerBabyInfoAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    //评论
    private void releasecomments(final String content, final String object_id,
                                 final String nick, final String replyId, final boolean hasreply, final String xpinglunname) {
        showProgressDialog(getString(R.string.wait));
        if (hasreply) {
            NetService.getInstance()
                    .actionreply(object_id, content, replyId)
                    .compose(this.<String>bindLifeCycle())
                    .subscribe(new CustomApiCallback<String>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            hideProgress();
                            showToast(ex.getDisplayMessage());
                        }

                        @Override
                        public void onNext(String object_id) {
                            hideProgress();
                            MultiItemTypeAdapter adapter = commentAdapterMap.get(items.getObject_id());
                            DynamicEntity.ReplyListBean replylistbean = new DynamicEntity.ReplyListBean();
                            replylistbean.setObject_id(object_id);
                            replylistbean.setContent(content);
                            replylistbean.setNick(DataSharedPreferences.getUserBean().getNickname());
                            replylistbean.setAt_nick(xpinglunname);
                            replylistbean.setAuthor(true);
                            // With three or more comments in the stored adapter, the row switches
                            // to view-all mode. The new comment joins the adapter only while the
                            // list is expanded, since a collapsed row shows the fixed first three.
                            // With fewer, it is appended to reply_list, which the next bind copies
                            // into the row. Example: two shown comments plus one new one show
                            // three.
                            if (adapter.getItems().size() >= 3) {//3条及以上出现查看全部
                                mItems.get(opsposition - 1).setReply_more(true);
                                if (mItems.get(opsposition - 1).isCommentsopen()) {//打开状态下添加
                                    adapter.addlastItem(replylistbean);
                                }
                            } else {
                                mItems.get(opsposition - 1).getReply_list().add(replylistbean);
                            }
                            // reply_num is raised locally and the row is rebound. The shared
                            // dialog is emptied before dismiss, so its next use starts blank.
                            mItems.get(opsposition - 1).setReply_num(mItems.get(opsposition - 1).getReply_num() + 1);
                            mAdapter.notifyItemChanged(opsposition);
                            dialog.setemptycontent();
                            dialog.dismiss();
                            showToast("评论成功");
                        }
                    });
        } else {
            NetService.getInstance()
                    .actionreply(object_id, content)
                    .compose(this.<String>bindLifeCycle())
                    .subscribe(new CustomApiCallback<String>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            hideProgress();
                            showToast(ex.getDisplayMessage());
                        }

                        @Override
                        public void onNext(String object_id) {
                            hideProgress();
                            MultiItemTypeAdapter adapter = commentAdapterMap.get(items.getObject_id());
                            DynamicEntity.ReplyListBean replyListBean = new DynamicEntity.ReplyListBean();
                            replyListBean.setObject_id(object_id);
                            replyListBean.setContent(content);
                            replyListBean.setAuthor(true);
                            replyListBean.setNick(DataSharedPreferences.getUserBean().getNickname());
                            // Same update as the reply branch, except that reply_list is created
                            // when the post has none yet, and no at_nick is set, so the line
                            // renders as nick and content only.
                            if (adapter.getItems().size() >= 3) {//3条及以上出现查看全部
                                mItems.get(opsposition - 1).setReply_more(true);
                                if (mItems.get(opsposition - 1).isCommentsopen()) {//打开状态下添加
                                    adapter.addlastItem(replyListBean);
                                }
                            } else {
                                if (mItems.get(opsposition - 1).getReply_list() == null) {
                                    mItems.get(opsposition - 1).setReply_list(new ArrayList<DynamicEntity.ReplyListBean>());
                                }
                                mItems.get(opsposition - 1).getReply_list().add(replyListBean);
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

    //分享
    private void actionsharelink(final String object_id) {
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance()
                .actionsharelink(object_id)
                .compose(this.<ShareLinkEntity>bindLifeCycle())
                .subscribe(new CustomApiCallback<ShareLinkEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(ShareLinkEntity entity) {
                        hideProgress();
                        if (entity != null) {
                            final Platform.ShareParams sp = new Platform.ShareParams();
                            sp.setTitle(entity.getTitle());
                            sp.setText(entity.getDescription());
                            sp.setImageUrl(entity.getImage());
                            sp.setUrl(entity.getLink());
                            sp.setShareType(Platform.SHARE_WEBPAGE);
                            new ShareDialog(getContext(), new ShareDialog.ShareParamsProvider() {
                                @Override
                                public Platform.ShareParams getParamsWeChatMoments() {
                                    return sp;
                                }

                                @Override
                                public Platform.ShareParams getParamsWeChat() {
                                    return sp;
                                }

                                @Override
                                public Platform.ShareParams getParamsWeChatImages() {
                                    return null;
                                }

                                @Override
                                public Platform.ShareParams getParamsSina() {
                                    return null;
                                }

                                @Override
                                public Platform.ShareParams getParamsQQ() {
                                    return null;
                                }

                                @Override
                                public String getParamsMore() {
                                    return null;
                                }

                                @Override
                                public ShareEntity getShareEntity() {
                                    return null;
                                }
                            }).show();
                        }
                    }
                });
    }

    /**
     * Routes app-wide events by type number and context text. 42 with KINSFOLK or REALLY sets
     * visibility for the post in items. 20, 1, 3 and 30 reload page 1. 24 copies the user's
     * current photo into the user's own posts without a reload. 36 removes a deleted post. Other
     * events are ignored. It runs on the main thread because it touches views and the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEntity event) {
        if (event.getType() == 42 && (event.getContext().equals("KINSFOLK") || event.getContext().equals("REALLY"))) {
            actionvisiblemethod(event.getContext());
        } else if (event.getType() == 20 && event.getContext().equals("editbabysuccessful")) {
            loadData(1);
        } else if (event.getType() == 1 && event.getContext().equals("genderbabyfinish")) {
            loadData(1);
        } else if (event != null && event.getType() == 3 && event.getContext().equals("refreshhomepage")) {
            loadData(1);
        } else if (event.getType() == 24 && event.getContext().equals("showphotoimg")) {
            // Only posts flagged as the user's own and carrying a user object get the new photo,
            // and one full rebind shows the change.
            String photourl = DataSharedPreferences.getUserBean().getPhoto();
            for (DynamicEntity entity : mItems) {
                if (entity.isAuthor() && entity.getUser() != null) {
                    entity.getUser().setPhoto(photourl);
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (event.getType() == 30 && event.getContext().equals("showusername")) {
            loadData(1);
        } else if (event.getType() == 36 && event.getContext().equals("deletedynamic")) {
            // Only the first post with the matching id is handled. The break is required because
            // continuing a for-each loop over mItems after removing from it would throw
            // ConcurrentModificationException. The counter and empty-list handling match
            // actionremove.
            String object_id = event.getDynamicid();
            for (DynamicEntity entity : mItems) {
                if (entity.getObject_id().equals(object_id)) {
                    mItems.remove(entity);
                    mItems.remove(entity);
                    if (mItems.size() == 0) {
                        onfresh();
                    } else {
                        if (type != 0) {
                            int num = Integer.parseInt(CommonUtil.getEditText(numDynamic)) - 1;
                            numDynamic.setText(num + "");
                            numDynamics.setText(num + "");
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Scratch list used by the collapse click to rebuild a post's stored comment adapter.
     */
    private List<DynamicEntity.ReplyListBean> reply_list = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.fragment_baby_dynamic;
    }

    @Override
    protected String getEmptyTip() {
        return "没有动态 发布宝贝动态吧～";
    }


    //删除评论的弹窗
    public void deleteWindow(View v, MotionEvent event, final String id, final int position) {
        if (deleteWindow == null) {
            deleteWindow = new PopupWindow(getContext());
        }
        View view = View.inflate(getContext(), R.layout.pop_layout, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //执行删除
                deletecomments(id, position);
                deleteWindow.dismiss();
            }
        });
        // A null background leaves the popup with only what pop_layout draws.
        deleteWindow.setBackgroundDrawable(null);
        deleteWindow.setOutsideTouchable(true);
        deleteWindow.setFocusable(true);
        deleteWindow.setTouchable(true);
        deleteWindow.setContentView(view);
        //计算x，y轴
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        int y = loc[1];
        //向右偏移35px
        int x = (int) event.getX() + 35;
        //向上移动
        y = y - v.getMeasuredHeight() - 25;
        deleteWindow.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
    }

    //删除评论
    private void deletecomments(final String id, final int position) {
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance()
                .deletecomments(id)
                .compose(this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String entity) {
                        //显示成功
                        hideProgress();
                        if (!mItems.get(opsposition - 1).isCommentsopen()) {//收起状态
                            if (mItems.get(opsposition - 1).getReply_list().size() >= 3) {//3条及以上
                                deletecommentsshow(mItems.get(opsposition - 1).getObject_id());
                            } else {
                                MultiItemTypeAdapter adapter = commentAdapterMap.get(items.getObject_id());
                                if (adapter.getItems().size() != 0) {
                                    adapter.remveItem(position);//移除之后本地变化
                                    // Example: collapsed with 2 shown, deleting one leaves 1,
                                    // hides view-all and sets reply_list to that one comment.
                                    if (adapter.getItems().size() <= 3) {
                                        mItems.get(opsposition - 1).setReply_more(false);//隐藏全部
                                        mItems.get(opsposition - 1).setReply_list(adapter.getItems());
                                    } else {
                                        mItems.get(opsposition - 1).setReply_list(adapter.getItems().subList(0, 3));
                                    }
                                }
                                mItems.get(opsposition - 1).setReply_num(mItems.get(opsposition - 1).getReply_num() - 1);
                                mAdapter.notifyItemChanged(opsposition);
                            }
                        } else {
                            MultiItemTypeAdapter adapter = commentAdapterMap.get(items.getObject_id());
                            if (adapter.getItems().size() != 0) {
                                adapter.remveItem(position);//移除之后本地变化
                                if (adapter.getItems().size() <= 3) {
                                    mItems.get(opsposition - 1).setReply_more(false);//隐藏全部
                                    mItems.get(opsposition - 1).setReply_list(adapter.getItems());
                                } else {
                                    mItems.get(opsposition - 1).setReply_list(adapter.getItems());
                                }
                            }
                            mItems.get(opsposition - 1).setReply_num(mItems.get(opsposition - 1).getReply_num() - 1);
                            mAdapter.notifyItemChanged(opsposition);
                        }
                    }
                });
    }

    //举报
    private void report() {
        NetService.getInstance()
                .actionreport(items.getObject_id())
                .compose(this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String entity) {
                        showToast(entity);
                    }
                });
    }

    //删除评论刷新
    private void deletecommentsshow(String id) {
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance()
                .actioncommentslist(id, 1)
                .compose(this.<PageListEntity<DynamicEntity.ReplyListBean>>bindLifeCycle())
                .subscribe(new CustomApiCallback<PageListEntity<DynamicEntity.ReplyListBean>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(PageListEntity<DynamicEntity.ReplyListBean> entity) {
                        hideProgress();
                        if (entity == null) {
                            throw new ResultException(9001, "返回参数异常");
                        }
                        if (entity.getContent() != null && entity.getContent().size() != 0) {
                            mItems.get(opsposition - 1).getReply_list().clear();
                            if (entity.getContent().size() > 3) {
                                mItems.get(opsposition - 1).setReply_list(entity.getContent().subList(0, 3));
                                mItems.get(opsposition - 1).setReply_more(true);//显示全部
                            } else {
                                mItems.get(opsposition - 1).setReply_more(false);//隐藏全部
                                mItems.get(opsposition - 1).setReply_list(entity.getContent());
                            }
                            mItems.get(opsposition - 1).setReply_num(mItems.get(opsposition - 1).getReply_num() - 1);
                        } else {
                            mItems.get(opsposition - 1).setReply_num(mItems.get(opsposition - 1).getReply_num() - 1);
                        }
                        mAdapter.notifyItemChanged(opsposition);
                    }
                });
    }
}
