/*
 * Shows a paged list of one account's posts and drives their comments, likes, sharing, post menus
 * and muted auto-play of videos. The type and id arguments choose the "RELEASE" or "APPRECIATE"
 * list that loadData requests. A single TXVodPlayer and a single TXCloudVideoView are moved into
 * whichever visible video card sits in the target band when scrolling stops. Each card bind
 * creates a fresh comment adapter and stores it in commentAdapterMap under the post's object id;
 * later network callbacks look it up there. Every click or touch first stores the card's position
 * and entity in opsposition and items, and the request callbacks use those two fields to find the
 * post in mItems to update. init must run first, because it creates the layout manager, the player
 * and the EventBus registration that the rest of the code relies on.
 */
package cn.bridevex.midou.uis.activities.babyinfo;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bridevex.midou.R;
import cn.bridevex.midou.data.DataSharedPreferences;
import cn.bridevex.midou.entities.DynamicEntity;
import cn.bridevex.midou.entities.EventBusEntity;
import cn.bridevex.midou.entities.PreviewInfoEntity;
import cn.bridevex.midou.entities.ShareLinkEntity;
import cn.bridevex.midou.nets.CustomApiCallback;
import cn.bridevex.midou.nets.NetService;
import cn.bridevex.midou.uis.activities.TcVideoPlayActivity;
import cn.bridevex.midou.uis.activities.releasedy.CanActivity;
import cn.bridevex.midou.uis.dialogs.DynamicDialog;
import cn.bridevex.midou.uis.dialogs.TipDialog;
import cn.bridevex.midou.uis.fragments.PictureViewActivity;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的动态
 */

public class MyDynamicFragment extends BaseStateRefreshLoadingDialogFragment<DynamicEntity> {
    /**
     * List selector read from the "value_1" argument; loadData maps 0 to "RELEASE" and any other
     * value to "APPRECIATE".
     */
    private int type;
    /**
     * Account id read from the "value_2" argument and sent with every list request.
     */
    private String id;
    /**
     * The one player shared by all cards; it is created in init, re-pointed at playView on each
     * switch and stopped in dealLeackCanary.
     */
    private TXVodPlayer mVodPlayer;
    /**
     * Comment dialog created on first use and reused for post comments and for replies to
     * comments; each use replaces its callback and mode.
     */
    private DynamicDialog dialog;
    /**
     * Created on first use, but its content view is inflated again on every showPop call.
     */
    private PopupWindow otherPostPopup;
    private PopupWindow myPostPopup;
    private String listtype;
    /**
     * Holds whichever comment adapter was created last; every card bind overwrites it, so it does
     * not refer to any particular post.
     */
    private MultiItemTypeAdapter<DynamicEntity.ReplyListBean> Comments;
    private MultiItemTypeAdapter<DynamicEntity.ImagesListBean> AllIconAdapter;
    /**
     * Maps a post's object id to the comment adapter last bound for that post; a rebind of the
     * same post replaces the entry, so the newest adapter wins.
     */
    private Map<String, MultiItemTypeAdapter<DynamicEntity.ReplyListBean>> commentAdapterMap = new HashMap<>();
    /**
     * Adapter position of the card last clicked or touched. Every network callback indexes mItems
     * with it, so it must be set before any request that updates a post.
     */
    private int opsposition;
    /**
     * Entity of the card last clicked or touched; set together with opsposition and used for
     * object ids in blacklist, delete, report, visibility and comment calls.
     */
    private DynamicEntity items;
    /**
     * The one video surface; it has at most one parent card at a time and is detached before it
     * moves.
     */
    private TXCloudVideoView playView;
    /**
     * Screen height in pixels; it is the lower screen edge of the band a video's v_tag marker must
     * fall in.
     */
    private int screenHeight;
    private LinearLayoutManager layoutManager;
    /**
     * Position that is playing now, or -1 when nothing plays; chargeCenter restarts playback only
     * when the chosen position differs from it.
     */
    private int lastPos = -1;
    private int curPos;
    /**
     * Direction of the last non-zero scroll step; chargeWhichInCenter uses it to choose which end
     * of the visible range it searches from.
     */
    private boolean scrolledDown = false;
    /**
     * False while the list sits at its top edge; in that state a settled scroll does not run
     * chargeCenter.
     */
    private boolean canScrollUp = true;
    /**
     * The cv_cardview of the card that currently holds playView; the item binder compares recycled
     * holders against it.
     */
    private RelativeLayout curLLplay;
    private int firstVisibleItem, lastVisibleItem;
    private PopupWindow deleteWindow;
    /**
     * While true, rebinding the card that holds the player stops playback; the scroll listener
     * sets it false just before an idle-triggered chargeCenter.
     */
    private boolean pickPending = true;
    /**
     * Scratch list used when comments are collapsed; it is reassigned to a subList view of itself
     * when it holds three or more entries.
     */
    private List<DynamicEntity.ReplyListBean> reply_list = new ArrayList<>();

    /**
     * Replaces the list's layout manager with a vertical LinearLayoutManager kept in a field so
     * positions can be mapped to views, and attaches the scroll listener that tracks direction and
     * top state and triggers video selection when scrolling stops.
     */
    private void slidingmonitor() {
        // Pixel height of the display, taken once, because chargeWhichInCenter compares absolute
        // screen coordinates against it.
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change re-arms pickPending; it goes false only right after an
                // idle-triggered chargeCenter.
                pickPending = true;
                // Selection runs only once motion settles, not on each scroll step, so the player
                // switches at most once per fling.
                if (canScrollUp && newState == SCROLL_STATE_IDLE) {
                    pickPending = false;
                    chargeCenter();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(-1) is true while there is content above the current offset,
                // that is, while the list is not at its top.
                canScrollUp = recyclerView.canScrollVertically(-1);
                // A positive dy means the content moved up and the user is scrolling toward later
                // items; dy of 0 keeps the previous direction.
                if (dy > 0) {
                    scrolledDown = true;
                } else if (dy < 0) {
                    scrolledDown = false;
                }
            }
        });
    }

    /**
     * Picks the video card to play and moves the shared player there. For -1 it pauses and
     * detaches the view. For a new position it re-parents the view and starts that item's video
     * URL. For the same position it leaves playback running. Example: card 2 plays and card 2
     * still qualifies, so nothing changes; card 5 qualifies instead, so the view leaves card 2 and
     * card 5 starts.
     */
    private void chargeCenter() {
        curPos = chargeWhichInCenter();
        if (curPos == -1) {
            mVodPlayer.pause();
            removeSelfFromParent(playView);
        } else if (curPos != lastPos) {
            // The view lookup is non-null here because chargeWhichInCenter only returns positions
            // whose view and v_tag it found.
            curLLplay = layoutManager.findViewByPosition(curPos).findViewById(R.id.cv_cardview);
            // A view may have only one parent, so addView on a still attached playView would
            // throw; it must be detached first.
            removeSelfFromParent(playView);
            curLLplay.addView(playView);
            mVodPlayer.setPlayerView(playView);
            mVodPlayer.startPlay(mItems.get(curPos).getVideo());
        }
        // Stored in every case, including -1, so a later return to the same card counts as a new
        // position and restarts playback.
        lastPos = curPos;
    }

    /**
     * Detaches a view from its ViewGroup parent; null views and views with no parent are left
     * alone.
     */
    public void removeSelfFromParent(View v) {
        if (v != null) {
            ViewParent parent = v.getParent();
            if (parent != null && parent instanceof ViewGroup)
                ((ViewGroup) parent).removeView(v);
        }
    }

    /**
     * Stops auto-play completely: detaches the surface, pauses, and clears lastPos so the next
     * chargeCenter starts playback even on the same card. It runs on pause, on resume, before each
     * load and when the playing card is rebound.
     */
    public void resetpos() {
        removeSelfFromParent(playView);
        mVodPlayer.pause();
        lastPos = -1;
    }

    /**
     * Returns the adapter position of the first VIDEO item, searched in scroll direction across
     * the visible range, whose v_tag top lies strictly between 326 and screenHeight; otherwise -1.
     * Example: items 4 and 6 are videos with tags at 500 and 1500 on a 1920 screen. Scrolling down
     * returns 4, scrolling up returns 6; a tag at 200 would be skipped.
     */
    private int chargeWhichInCenter() {
        // The else further down pairs with if (scrolledDown), so exactly one loop runs. The first
        // match in the scroll direction wins.
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        // The last visible position can point past mItems, for instance at a row the adapter adds
        // after the data, so it is clamped to size-1 before indexing.
        lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // 防止下标超出数据范围
        if (lastVisibleItem >= mItems.size()) lastVisibleItem = mItems.size() - 1;
        // 向下滑动时 从上往下找
        if (scrolledDown)
            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                // Only items typed exactly "VIDEO" can take the player; image posts are skipped
                // even if visible.
                if (mItems.get(i).getType().equals("VIDEO")) {
                    if (layoutManager.findViewByPosition(i) != null && layoutManager.findViewByPosition(i).findViewById(R.id.v_tag) != null) {
                        View v_center_locate = layoutManager.findViewByPosition(i).findViewById(R.id.v_tag);
                        int[] center_points = new int[2];
                        // getLocationOnScreen fills the view's top-left corner in absolute screen
                        // pixels, so index 1 is the vertical position compared below.
                        v_center_locate.getLocationOnScreen(center_points);
                        int item_center_point_y = center_points[1];
                        // 标记位置需在326以下且在屏幕内
                        if (326 < item_center_point_y && item_center_point_y < screenHeight)
                            return i;
                    }
                }
            }
            // 向上滑动时 从下往上找
        else
            for (int i = lastVisibleItem; i >= firstVisibleItem; i--) {
                if (mItems.get(i).getType().equals("VIDEO")) {
                    if (layoutManager.findViewByPosition(i) != null && layoutManager.findViewByPosition(i).findViewById(R.id.v_tag) != null) {
                        View v_center_locate = layoutManager.findViewByPosition(i).findViewById(R.id.v_tag);
                        int[] center_points = new int[2];
                        v_center_locate.getLocationOnScreen(center_points);
                        int item_center_point_y = center_points[1];
                        if (326 < item_center_point_y && item_center_point_y < screenHeight)
                            return i;
                    }
                }
            }
        // Reached when neither loop found a qualifying card, including when the visible range
        // holds no videos.
        return -1;
    }

    @Override
    public int getContentViewId() {
        // Layout that supplies the list and refresh views the base class binds.
        return R.layout.fragment_mydynamic;
    }

    /**
     * Suppresses toasts given as string resources; the String overload is still used for server
     * messages.
     */
    @Override
    public void showToast(int resId) {
        //不显示
    }

    /**
     * Leaving the screen pauses and detaches the video so it does not keep playing in the
     * background.
     */
    @Override
    public void onPause() {
        super.onPause();
        resetpos();
    }

    /**
     * Resuming also resets rather than restarts, so playback resumes only after the next settled
     * scroll.
     */
    @Override
    public void onResume() {
        super.onResume();
        resetpos();
    }

    /**
     * Teardown hook: releases the player and its view, unregisters from EventBus so no events
     * reach a dead fragment, then passes the fragment to the leak watcher. Nothing may use
     * mVodPlayer after this runs.
     */
    @Override
    protected void dealLeackCanary() {
        mVodPlayer.stopPlay(true);
        playView.onDestroy();
        EventBus.getDefault().unregister(this);
        LeakCanaryUtils.watchLeakCanary(MyDynamicFragment.this);
    }

    /**
     * Packs the list type and the account id under "value_1" and "value_2"; init reads them back
     * with the same keys.
     */
    public static MyDynamicFragment newInstance(int type, String id) {
        Bundle bundle = new Bundle();
        bundle.putInt("value_1", type);
        bundle.putString("value_2", id);
        MyDynamicFragment fragment = new MyDynamicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sets isdivider before super.init so it is already false when the base class initialises,
     * then registers for events, reads arguments, installs scroll tracking and builds the muted,
     * looping player with an on-disk cache.
     */
    @Override
    public void init(Bundle bundle) {
        isdivider = false;
        super.init(bundle);
        // EventBus throws if the same subscriber registers twice, so registration is guarded for
        // re-runs of init.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        type = getArguments().getInt("value_1");
        id = getArguments().getString("value_2");
        // Pull-to-refresh is off; reloads come from the EventBus handler and from actionremove.
        mLayoutRefresh.setEnabled(false);
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        slidingmonitor();
        mVodPlayer = new TXVodPlayer(getContext());
        playView = new TXCloudVideoView(getContext());
        mVodPlayer.setLoop(true);
        // Feed videos play silently and repeat until the player is paused or moved.
        mVodPlayer.setMute(true);
        TXVodPlayConfig mPlayConfig = new TXVodPlayConfig();
        // Cached video data goes to a "txcache" folder on external storage and at most 10 cached
        // items are kept.
        mPlayConfig.setCacheFolderPath(Environment.getExternalStorageDirectory().getPath() + "/txcache");
        mPlayConfig.setMaxCacheItems(10);
        mVodPlayer.setConfig(mPlayConfig);
    }

    /**
     * Post card adapter over mItems; each bind rebuilds the card's comment list and media views
     * and attaches click handlers that capture the bound position and entity.
     */
    @Override
    protected MultiItemTypeAdapter<DynamicEntity> getAdapter() {
        return new BaseAdapter<DynamicEntity>(getContext(), R.layout.fragment_dynamic_item, mItems) {

            // Binds one post card. Because holders are recycled, every visible state (media,
            // comment labels, visibility) is set on each bind, and the nested comment adapter and
            // layout manager are created anew each time.
            @Override
            protected void convert(CommonHolder holder, DynamicEntity item, int position) {
                // If a recycled card that holds the player is rebound, the video is dropped. This
                // is skipped while pickPending is false, so rebinds right after auto-play keep it.
                if (pickPending && holder.getView(R.id.cv_cardview) == curLLplay) {
                    // Dropping the video here keeps a recycled holder from showing the old post's
                    // video over new content.
                    resetpos();
                }
                holder.setText(R.id.tv_address, item.getAddress());
                TextView tvAllcomments = holder.getView(R.id.tv_allcomments);
                RecyclerView rvComments = holder.getView(R.id.rv_comments);
                // Each bind attaches a new layout manager to the nested comment list; a
                // RecyclerView cannot share one layout manager with another list.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                rvComments.setLayoutManager(layoutManager);
                //可展开式
                Comments = getComments();
                // The expanded branch reads the stored adapter for this post, so a post marked
                // open must already have an entry in commentAdapterMap.
                if (item.isCommentsopen()) {
                    // Expanded posts reuse the full list from the adapter last stored for this
                    // post. commentsopen is only set true after such an adapter was filled.
                    Comments.setmItems(commentAdapterMap.get(item.getObject_id()).getItems());
                    tvAllcomments.setSelected(true);
                    holder.setText(R.id.tv_allcomments, "收起");
                } else {
                    // With a null or empty reply list the new adapter stays empty and no comment
                    // rows are shown.
                    if (item.getReply_list() != null && item.getReply_list().size() != 0) {
                        Comments.setmItems(item.getReply_list());
                    }
                    tvAllcomments.setSelected(false);
                    // The collapsed label shows the server's total reply count, not the number of
                    // preview rows.
                    holder.setText(R.id.tv_allcomments, "查看全部" + item.getReply_num() + "条评论");
                }
                rvComments.setAdapter(Comments);
                rvComments.setNestedScrollingEnabled(false);
                // Later reply and delete callbacks find this adapter through items.
                commentAdapterMap.put(item.getObject_id(), Comments);
                // Touches on a comment row: on down it records the card, on up it offers deletion
                // for the user's own comment or opens the reply dialog for others. Returning false
                // leaves the event unconsumed.
                Comments.setOnTouchListener(new MultiItemTypeAdapter.OnOnTouchListener<DynamicEntity.ReplyListBean>() {
                    @Override
                    public boolean onItemTouchClick(View view, RecyclerView.ViewHolder holder, DynamicEntity.ReplyListBean item2, int position2, MotionEvent motionEvent) {
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                //按下
                                opsposition = position;
                                // position here is the outer card position captured at bind time,
                                // not the comment row index.
                                items = item;
                                break;
                            case MotionEvent.ACTION_UP:
                                //抬起
                                if (item2.isAuthor()) {
                                    // position2 is the comment's index inside this card's comment
                                    // adapter; deletecomments later removes that index after the
                                    // server confirms.
                                    deleteWindow(view, motionEvent, item2.getObject_id(), position2);
                                } else {

                                    if (dialog == null) {
                                        dialog = new DynamicDialog(getContext());
                                    }
                                    // Reply mode: the dialog gets the post id, the target comment
                                    // id and the nick it answers, and its callback sends the reply
                                    // through releasecomments.
                                    dialog.setHasppinglun(true);
                                    dialog.setid(item.getObject_id());
                                    dialog.setpinglunid(item2.getObject_id());
                                    dialog.setcontent(item2.getNick());
                                    dialog.setComments(new DynamicDialog.setComments() {
                                        @Override
                                        public void setcontent(String content, String per_id, String replyid, boolean huifu, String xpinglunname) {
                                            releasecomments(content, per_id, item.getUser().getNickname(), replyid, huifu, xpinglunname);
                                        }
                                    });
                                    dialog.show();
                                }
                                break;
                            default:
                                break;
                        }
                        // Not consuming the touch lets row clicks and scrolling still work.
                        return false;
                    }
                });

                // The menu button always shows for non-official posts; on official posts it shows
                // only when the current user is the author.
                holder.setVisible(R.id.iv_showpop, item.isOfficial() ? item.isAuthor() : true);
                if (item.getUser() != null) {
                    holder.setText(R.id.tv_name, item.getUser().getNickname());
                    holder.setText(R.id.tv_names, item.getUser().getNickname());
                    holder.setAvatarImage(R.id.iv_header, item.getUser().getPhoto());
                    holder.setText(R.id.tv_relation,  item.getRelation());
                    // tv_time is hidden only when the post has a user; without one its visibility
                    // is left as the holder had it.
                    holder.setVisible(R.id.tv_time, false);
                }
                holder.setText(R.id.tv_content, item.getContent());
                holder.setSelected(R.id.tv_like, item.isPraise_is());
                // tv_message is hidden, but its text is still set to the reply count.
                holder.setVisible(R.id.tv_message, false);
                holder.setText(R.id.tv_message, item.getReply_num() + "");
                // This view carries the post time followed by "发布"; the like count is shown in
                // tv_like.
                holder.setText(R.id.tv_praise_num, item.getTime() + "发布");
                holder.setText(R.id.tv_like, item.getPraise_num() + "");
                // Video posts show the cover in iv_aicon with a play icon and hide the image grid;
                // tapping iv_aicon opens the full player.
                if (item.getType().equals("VIDEO")) {
                    holder.setVisible(R.id.tv_videobg, true);
                    holder.setVisible(R.id.rl_action, true);
                    holder.setVisible(R.id.rv_allicon, false);
                    holder.setRoundImage(R.id.iv_aicon, item.getCover(), true, 8);
                    holder.setVisible(R.id.iv_play, true);
                } else {
                    holder.setVisible(R.id.tv_videobg, false);
                    holder.setVisible(R.id.iv_play, false);
                    // An image post with no images sets none of the media views.
                    if (item.getImages() == null || item.getImages().size() == 0) {
                    } else if (item.getImages().size() > 1) {
                        // Two or more images use a three-column grid with its own adapter; tapping
                        // a cell opens a full-screen preview of all images starting at that cell.
                        holder.setVisible(R.id.rl_action, false);
                        holder.setVisible(R.id.rv_allicon, true);
                        RecyclerView rvAllicon = holder.getView(R.id.rv_allicon);
                        rvAllicon.setLayoutManager(new GridLayoutManager(getContext(), 3));
                        AllIconAdapter = getAllIconAdapter();
                        AllIconAdapter.setmItems(item.getImages());
                        rvAllicon.setAdapter(AllIconAdapter);
                        rvAllicon.setNestedScrollingEnabled(false);
                        AllIconAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object clicked, int position) {
                                // The preview uses the full-size "complete" URLs, while the grid
                                // cells show thumbnails.
                                List<PreviewInfoEntity> imgUrls = new ArrayList<>();
                                for (DynamicEntity.ImagesListBean ill : item.getImages()) {
                                    imgUrls.add(new PreviewInfoEntity(ill.getComplete()));
                                }
                                // setCurrentIndex uses the tapped cell's index, so the preview
                                // opens on that image.
                                GPreviewBuilder.from(MyDynamicFragment.this).to(PictureViewActivity.class).setData(imgUrls).setCurrentIndex(position).setSingleFling(true).setType(GPreviewBuilder.IndicatorType.Dot).setFullscreen(true).start();
                            }
                        });
                    } else {
                        // A single image is shown rounded in iv_aicon instead of the grid.
                        holder.setVisible(R.id.rv_allicon, false);
                        holder.setVisible(R.id.rl_action, true);
                        holder.setRoundImage(R.id.iv_aicon, item.getImages().get(0).getComplete(), true, 8);
                    }
                }
                // The comment area is shown only when the post has at least one reply.
                if (item.getReply_num() != 0) {
                    holder.setVisible(R.id.tv_lllayout, true);
                } else {
                    holder.setVisible(R.id.tv_lllayout, false);
                }
                // "View all" appears only when the server marks the post as having more replies
                // than the preview holds.
                holder.setVisible(R.id.tv_allcomments, item.isReply_more());
                // Toggles the comment list. Selected means expanded: it collapses locally to the
                // first three entries of the post's reply list with no request. Otherwise
                // commentsnum fetches the first page from the server and expands.
                tvAllcomments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        opsposition = position;
                        items = item;
                        // The selected state of the label is the expanded flag for this card; both
                        // branches keep it in step with commentsopen.
                        if (tvAllcomments.isSelected()) {
                            MultiItemTypeAdapter<DynamicEntity.ReplyListBean> aas = commentAdapterMap.get(item.getObject_id());
                            // item.getReply_list() must be non-null here, since addAll throws on
                            // null.
                            reply_list.clear();
                            reply_list.addAll(item.getReply_list());
                            // subList keeps at most three previews; a list of five collapses to
                            // its first three.
                            reply_list = reply_list.size() >= 3 ? reply_list.subList(0, 3) : reply_list;
                            aas.clearItems();
                            aas.addItems(reply_list);
                            aas.notifyDataSetChanged();
                            item.setCommentsopen(false);
                            // Both the bound entity and the mItems entry at opsposition are marked
                            // closed, so a later rebind takes the collapsed branch.
                            mItems.get(opsposition).setCommentsopen(false);
                            tvAllcomments.setSelected(false);
                            tvAllcomments.setText("查看全部" + item.getReply_num() + "条评论");
                        } else {
                            commentsnum(view, item, position, tvAllcomments);
                        }
                    }
                });
                // Each clickable view stores its card in opsposition and items before dispatching,
                // because the handlers started by dealDynamicClick read those fields in their
                // callbacks.
                holder.setOnClickListener(R.id.iv_header, new OnClickWithObjects(item) {
                    @Override
                    public void onClick(View view, Object[] objects) {
                        opsposition = position;
                        items = item;
                        dealDynamicClick(view, (DynamicEntity) objects[0], position);
                    }
                });
                holder.setOnClickListener(R.id.iv_showpop, new OnClickWithObjects(item) {
                    @Override
                    public void onClick(View view, Object[] objects) {
                        opsposition = position;
                        items = item;
                        dealDynamicClick(view, (DynamicEntity) objects[0], position);
                    }
                });
                holder.setOnClickListener(R.id.tv_share, new OnClickWithObjects(item) {
                    @Override
                    public void onClick(View view, Object[] objects) {
                        opsposition = position;
                        items = item;
                        dealDynamicClick(view, (DynamicEntity) objects[0], position);
                    }
                });
                holder.setOnClickListener(R.id.tv_like, new OnClickWithObjects(item) {
                    @Override
                    public void onClick(View view, Object[] objects) {
                        opsposition = position;
                        items = item;
                        dealDynamicClick(view, (DynamicEntity) objects[0], position);
                    }
                });
                holder.setOnClickListener(R.id.tv_message, new OnClickWithObjects(item) {
                    @Override
                    public void onClick(View view, Object[] objects) {
                        opsposition = position;
                        items = item;
                        dealDynamicClick(view, (DynamicEntity) objects[0], position);
                    }
                });
                holder.setOnClickListener(R.id.iv_aicon, new OnClickWithObjects(item) {
                    @Override
                    public void onClick(View view, Object[] objects) {
                        opsposition = position;
                        items = item;
                        dealDynamicClick(view, (DynamicEntity) objects[0], position);
                    }

                });
            }
        };
    }

    /**
     * Routes a card click by view id to profile, menu, like, comment, share or media viewing.
     */
    private void dealDynamicClick(View v, DynamicEntity item, int position) {
        switch (v.getId()) {
            case R.id.iv_header:
                Bundle bundle2 = new Bundle();
                // Opens the profile screen with the post author's user id under "value_1".
                bundle2.putString("value_1", item.getUser().getObject_id());
                startActivity(MyBabyDetailsActivity.class, bundle2);
                //查看宝贝主页
                break;
            case R.id.iv_showpop:
                // Other users' posts get the hide/report menu; the user's own posts get the
                // delete/visibility menu.
                if (!item.isAuthor()) {
                    showPop(v);
                } else {
                    showMyPop(v, item);
                }
                //展示pop
                break;
            // The like handler uses opsposition, set just before by the click handler, to refresh
            // this card.
            case R.id.tv_like:
                //点赞操作
                praisedynamic(v, item);
                break;
            case R.id.tv_message:
                //评论
                if (dialog == null) {
                    // Comment mode: the dialog posts to the post itself, and the callback passes
                    // the result to releasecomments.
                    dialog = new DynamicDialog(getContext());
                }
                dialog.setHasppinglun(false);
                dialog.setid(item.getObject_id());
                dialog.setComments(new DynamicDialog.setComments() {
                    @Override
                    public void setcontent(String content, String per_id, String replyid, boolean huifu, String xpinglunname) {
                        releasecomments(content, per_id, item.getUser().getNickname(), replyid, huifu, xpinglunname);
                    }
                });
                dialog.show();
                break;
            // Sharing first fetches link metadata for this post id, then shows the share dialog.
            case R.id.tv_share:
                //分享
                actionsharelink(item.getObject_id());
                break;
            case R.id.iv_aicon:
                // Videos open the full player with path and size; image posts open a preview of
                // the first image only.
                if (item.getType().equals("VIDEO")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("videopath", item.getVideo());
                    bundle.putInt("value_2", item.getWidth());
                    bundle.putInt("value_3", item.getHeight());
                    startActivity(TcVideoPlayActivity.class, bundle);
                } else {
                    GPreviewBuilder.from(this).to(PictureViewActivity.class).setSingleData(new PreviewInfoEntity(item.getImages().get(0).getComplete())).setCurrentIndex(0).setSingleFling(true).setType(GPreviewBuilder.IndicatorType.Dot).setFullscreen(true).start();
                }
                //查看视频或图片
                break;
        }
    }

    /**
     * Loads page 1 of a post's comments and expands the card. Success puts the whole page into the
     * stored adapter, keeps the first three as the collapsed preview and marks the post open.
     * Example: 8 comments come back, so the adapter shows 8 and the preview keeps 3. opsposition
     * must point at the same post.
     */
    private void commentsnum(View v, DynamicEntity entity, int position, TextView tvAllcomments) {
        showProgressDialog(getString(R.string.wait));
        // bindLifeCycle ties the request to the fragment's lifecycle before subscribing.
        NetService.getInstance().actioncommentslist(entity.getObject_id(), 1).compose(this.<PageListEntity<DynamicEntity.ReplyListBean>>bindLifeCycle())
                .subscribe(new CustomApiCallback<PageListEntity<DynamicEntity.ReplyListBean>>() {
                    @Override
                    protected void onResultError(ApiException ae) {
                        hideProgress();
                        showToast(ae.getDisplayMessage());
                    }

                    @Override
                    public void onNext(PageListEntity<DynamicEntity.ReplyListBean> response) {
                        hideProgress();
                        // A null body is thrown as a ResultException with code 9001; the progress
                        // dialog is already hidden.
                        if (response == null) {
                            throw new ResultException(9001, "返回参数异常");
                        }
                        // A page with null content leaves the card unchanged and collapsed.
                        if (response.getContent() == null) {

                        } else {
                            // If no adapter is stored for this post, the whole list is rebound
                            // instead.
                            if (commentAdapterMap.containsKey(entity.getObject_id())) {
                                // The stored adapter is the one attached to this card's comment
                                // list, so filling it updates the visible rows directly.
                                MultiItemTypeAdapter<DynamicEntity.ReplyListBean> aas = commentAdapterMap.get(entity.getObject_id());
                                aas.clearItems();
                                aas.addItems(response.getContent());
                                // The collapsed preview keeps at most the first three replies, while
                                // the adapter shows the whole first page.
                                mItems.get(opsposition).setReply_list(response.getContent().subList(0, Math.min(3, response.getContent().size())));
                                entity.setReply_list(response.getContent().subList(0, Math.min(3, response.getContent().size())));
                                aas.notifyDataSetChanged();
                                // Marking the post open makes later binds reuse the stored
                                // adapter's full list instead of the preview.
                                mItems.get(opsposition).setCommentsopen(true);
                                entity.setCommentsopen(true);
                                tvAllcomments.setText("收起");
                                tvAllcomments.setSelected(true);
                            } else {
                                // Without a stored adapter the post is not marked open, and the
                                // rebind shows the collapsed preview again.
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * Image grid adapter that starts empty; the card binder fills it with setmItems before
     * attaching it.
     */
    protected MultiItemTypeAdapter<DynamicEntity.ImagesListBean> getAllIconAdapter() {
        return new BaseAdapter<DynamicEntity.ImagesListBean>(getContext(), R.layout.fragment_dynamic_icon_item, new ArrayList<DynamicEntity.ImagesListBean>()) {
            @Override
            protected void convert(CommonHolder holder, DynamicEntity.ImagesListBean item, int position) {
                holder.setRoundImage(R.id.iv_image, item.getThumbnail(), true, 6);
            }
        };
    }

    /**
     * Comment row adapter that starts empty. Each row is one styled string whose names are bold
     * and tinted, and the content is plain.
     */
    protected MultiItemTypeAdapter<DynamicEntity.ReplyListBean> getComments() {
        return new BaseAdapter<DynamicEntity.ReplyListBean>(getContext(), R.layout.fragment_dynamic_comments_item, new ArrayList<DynamicEntity.ReplyListBean>()) {
            @Override
            protected void convert(CommonHolder holder, DynamicEntity.ReplyListBean item, int position) {
                TextView tvName = holder.getView(R.id.tv_name);
                // With at_nick the row reads nick, then "回复", then at_nick with a colon, then the
                // content; otherwise nick with a colon and the content.
                if (!TextUtils.isEmpty(item.getAt_nick())) {
                    String name = item.getNick();
                    String name2 = item.getAt_nick() + "：";
                    // Example: nick "A", at_nick "B", content "hi" gives "A回复B：hi". The first
                    // spans cover 0 to 1; the second start at 1+2=3, skipping the two-character
                    // "回复", and end at 5, covering "B：".
                    SpannableString msp = new SpannableString(name + "回复" + name2 + item.getContent());
                    msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dd2222)), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dd2222)), name.length() + 2, name.length() + 2 + name2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msp.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msp.setSpan(new StyleSpan(Typeface.BOLD), name.length() + 2, name.length() + 2 + name2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvName.setText(msp);
                } else {
                    // The colon joins the nick, so the bold span covers the name and its colon.
                    String name = item.getNick() + "：";
                    SpannableString msp = new SpannableString(name + item.getContent());
                    msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dd2222)), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msp.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvName.setText(msp);
                }

            }
        };
    }

    /**
     * Loads one page of the chosen list. Page 1 replaces the list and later pages append. The base
     * class is told the outcome and the total page count.
     */
    @Override
    protected void loadData(final int page) {
        // Playback is dropped first, because replacing items changes what each position shows.
        resetpos();
        // The list kind is chosen again on each load from type, so 0 gives "RELEASE" and anything
        // else "APPRECIATE".
        if (type == 0) {
            listtype = "RELEASE";
        } else {
            listtype = "APPRECIATE";
        }
        NetService.getInstance().actionactionlist(id, page, listtype).compose(this.<PageListEntity<DynamicEntity>>bindLifeCycle())
                .subscribe(new CustomApiCallback<PageListEntity<DynamicEntity>>() {
                    @Override
                    protected void onResultError(ApiException ae) {
                        showToast(ae.getDisplayMessage());
                        // On failure the base class is told loading did not succeed; the current
                        // items stay in place.
                        loadingComplete(false, 10000);
                    }

                    @Override
                    public void onNext(PageListEntity<DynamicEntity> response) {
                        if (response == null) {
                            throw new ResultException(9001, "返回参数异常");
                        }
                        // The list is cleared only when a first-page response arrives, so a failed
                        // reload keeps the old posts on screen.
                        if (1 == page) {
                            mItems.clear();
                        }
                        // An empty page adds nothing but still completes loading with the server's
                        // page count.
                        if (response.getContent() == null || response.getContent().size() == 0) {

                        } else {
                            mItems.addAll(response.getContent());
                        }
                        // totalPages lets the base class decide whether more pages can be loaded.
                        loadingComplete(true, response.getTotalPages());
                    }
                });
    }

    //  ///////////////////////////pop弹框//////////////////////////////
    //第一个弹框
    public void showPop(View v) {
        // Menu for another user's post. "Don't show" confirms and then blacklists through
        // actionblacklist, and "report" confirms and then calls report. Both read the post from
        // items, so the click handler must have set it.
        if (otherPostPopup == null) {
            otherPostPopup = new PopupWindow(getContext());
        }
        // New content is inflated on every call, so the listeners below always belong to the
        // content view being shown.
        View popView = View.inflate(getContext(), R.layout.pop_home_layout2, null);
        popView.findViewById(R.id.tv_notshow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialog tipDialog = new TipDialog<>(getContext());
                tipDialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<String>() {
                    @Override
                    public void onEnsureClick(String item) {
                        actionblacklist();
                    }

                    @Override
                    public void onCancelClick(String item) {
                    }
                });
                tipDialog.show("确定不再显示他的动态");
                // The menu closes as soon as the confirm dialog opens; the request runs only after
                // confirmation.
                otherPostPopup.dismiss();
            }
        });
        popView.findViewById(R.id.tv_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialog tipDialog = new TipDialog<>(getContext());
                tipDialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<String>() {
                    @Override
                    public void onEnsureClick(String item) {
                        report();
                    }

                    @Override
                    public void onCancelClick(String item) {
                    }
                });
                tipDialog.show("确定举报此条动态");
                otherPostPopup.dismiss();
            }
        });
        // ColorDrawable(0xffffff) has zero alpha, so the popup background is fully transparent.
        otherPostPopup.setBackgroundDrawable(new ColorDrawable(0xffffff));
        otherPostPopup.setOutsideTouchable(true);
        otherPostPopup.setFocusable(true);
        otherPostPopup.setTouchable(true);
        otherPostPopup.setContentView(popView);
        // Anchored below the tapped menu button.
        otherPostPopup.showAsDropDown(v);
    }

    //第二个弹框
    public void showMyPop(View v, DynamicEntity entity) {
        // Menu for the user's own post: delete after confirmation, or change visibility. The
        // visibility row is hidden for official posts, and its label shows the current setting
        // read from mItems at opsposition.
        if (myPostPopup == null) {
            myPostPopup = new PopupWindow(getContext());
        }
        View popView = View.inflate(getContext(), R.layout.pop_home_layout3, null);
        TextView mTextView = popView.findViewById(R.id.tv_show);
        popView.findViewById(R.id.ll_isvisible).setVisibility(entity.isOfficial() ? View.GONE : View.VISIBLE);
        // "KINSFOLK" selects the first label; any other value selects the second.
        mTextView.setText(mItems.get(opsposition).getVisible_method().equals("KINSFOLK") ? "亲友团可见" : "直系亲属可见");
        popView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialog tipDialog = new TipDialog<>(getContext());
                tipDialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<String>() {
                    @Override
                    public void onEnsureClick(String item) {
                        actionremove();
                    }

                    @Override
                    public void onCancelClick(String item) {
                    }
                });
                tipDialog.show("确定删除此条动态");
                myPostPopup.dismiss();
            }
        });
        // The current setting goes under "value_1" and CanActivity opens for a result with request
        // code 4001. onEvent's type 22 branch applies a KINSFOLK or REALLY value through
        // actionvisiblemethod.
        popView.findViewById(R.id.tv_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("value_1", mItems.get(opsposition).getVisible_method());
                startActivityForResult(CanActivity.class, 4001, bundle);
                myPostPopup.dismiss();
            }
        });
        myPostPopup.setBackgroundDrawable(new ColorDrawable(0xffffff));
        myPostPopup.setOutsideTouchable(true);
        myPostPopup.setFocusable(true);
        myPostPopup.setTouchable(true);
        myPostPopup.setContentView(popView);
        myPostPopup.showAsDropDown(v);
    }

    //点赞
    public void praisedynamic(View v, DynamicEntity iteam) {
        // Likes optimistically: the state and count flip locally and the card refreshes before the
        // request. A failure restores both saved values. Example: liked with 5 becomes unliked
        // with 4, and a failure returns it to liked with 5.
        final boolean currentstate = iteam.isPraise_is();
        iteam.setPraise_is(!currentstate);
        // The tapped view is selected at once so the change shows before the rebind.
        v.setSelected(iteam.isPraise_is());
        final int currentnum = iteam.getPraise_num();
        // Removing a like never takes the count below zero; a count of 0 stays 0.
        if (currentstate) {
            if (currentnum <= 0) {
                iteam.setPraise_num(0);
            } else {
                iteam.setPraise_num(currentnum - 1);
            }
        } else {
            iteam.setPraise_num(currentnum + 1);
        }
        // opsposition was set by the click handler, so this rebinds the tapped card.
        mAdapter.notifyItemChanged(opsposition);
        NetService.getInstance().actionpraise(iteam.getObject_id()).compose(this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ae) {
                        // The values captured before the change are written back, so the card
                        // matches the server again.
                        iteam.setPraise_is(currentstate);
                        v.setSelected(currentstate);
                        iteam.setPraise_num(currentnum);
                        mAdapter.notifyItemChanged(opsposition);
                        showToast(ae.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String str) {

                    }
                });
    }

    //拉黑
    public void actionblacklist() {
        // Hides the author of the post in items. On success only that post is removed from the
        // loaded list; other loaded posts stay until the next reload.
        NetService.getInstance().actionblacklist(items.getObject_id()).compose(this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ae) {
                        showToast(ae.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String response) {
                        // List.remove(Object) removes the first element equal to items, then the
                        // whole list rebinds.
                        mItems.remove(items);
                        mAdapter.notifyDataSetChanged();
                        showToast("操作成功，可在'设置-隐私'里面重新显示");
                    }
                });
    }

    //删除
    public void actionremove() {
        // Deletes the post in items. On success it removes the post, reloads page 1 if the list is
        // now empty, and posts an EventBus event of type 36 with the post id.
        NetService.getInstance().actionremove(items.getObject_id()).compose(this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ae) {
                        showToast(ae.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String response) {
                        mItems.remove(items);
                        // An empty list reloads from page 1 so the base class can show the
                        // matching page state.
                        if (mItems.size() == 0) {
                            loadData(1);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        // This fragment's own onEvent has no branch for type 36, so it ignores
                        // this event.
                        EventBus.getDefault().post(new EventBusEntity("deletedynamic", 36, items.getObject_id()));
                        showToast("已删除");
                    }
                });
    }

    //状态
    public void actionvisiblemethod(final String str) {
        // Sends the new visibility for the post in items. On success only the entry at opsposition
        // is updated, with no rebind, and the own-post menu reads the new value next time.
        NetService.getInstance().actionvisiblemethod(items.getObject_id(), str).compose(this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ae) {
                        showToast(ae.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String response) {
                        mItems.get(opsposition).setVisible_method(str);
                        showToast("操作成功");
                    }
                });
    }

    //发布评论
    private void releasecomments(String content, String per_id, String nickname, String replyid, boolean huifu, final String xpinglunname) {
        // huifu sends a reply to a comment with replyid. Otherwise a comment is sent to the
        // post.
        showProgressDialog(getString(R.string.wait));
        // Both branches share one success path: build a local comment row, insert it where the
        // card shows it, add one to the count, rebind the card, and clear and close the dialog.
        if (huifu) {
            NetService.getInstance().actionreply(per_id, content, replyid).compose(this.<String>bindLifeCycle())
                    .subscribe(new CustomApiCallback<String>() {
                        @Override
                        protected void onResultError(ApiException ae) {
                            hideProgress();
                            showToast(ae.getDisplayMessage());
                        }

                        @Override
                        public void onNext(String str) {
                            hideProgress();
                            // The adapter is looked up by the post in items, so the card touched
                            // before the dialog opened gets the new row.
                            MultiItemTypeAdapter<DynamicEntity.ReplyListBean> adapter = commentAdapterMap.get(items.getObject_id());
                            DynamicEntity.ReplyListBean item = new DynamicEntity.ReplyListBean();
                            // The returned string is stored as the new comment's object id, so a
                            // later delete can target it.
                            item.setObject_id(str);
                            item.setContent(content);
                            item.setNick(DataSharedPreferences.getUserBean().getNickname());
                            item.setAt_nick(xpinglunname);
                            // Marking the row as the user's own lets a touch on it open the delete
                            // popup.
                            item.setAuthor(true);
                            // With three or more rows the preview is full: the post is flagged as
                            // having more, and the row is appended only if the list is expanded.
                            // Example: 2 rows gain a third preview row; 3 collapsed rows stay as
                            // they are and only the count rises.
                            if (adapter.getItems().size() >= 3) {
                                mItems.get(opsposition).setReply_more(true);
                                if (mItems.get(opsposition).isCommentsopen()) {
                                    adapter.addlastItem(item);
                                }
                            } else {
                                // Reply mode starts from touching a shown comment row, so the
                                // post's reply list is used here without the null check the
                                // comment branch has.
                                mItems.get(opsposition).getReply_list().add(item);
                            }
                            mItems.get(opsposition).setReply_num(mItems.get(opsposition).getReply_num() + 1);
                            // The rebind rebuilds the comment list from the reply list when
                            // collapsed, or from the stored adapter's items when expanded, so the
                            // new row is shown in either case.
                            mAdapter.notifyItemChanged(opsposition);
                            // The dialog is cleared and closed only on success; after a failure
                            // the typed text stays for another try.
                            dialog.setemptycontent();
                            dialog.dismiss();
                            showToast("评论成功");
                        }
                    });
        } else {
            NetService.getInstance().actionreply(per_id, content).compose(this.<String>bindLifeCycle())
                    .subscribe(new CustomApiCallback<String>() {
                        @Override
                        protected void onResultError(ApiException ae) {
                            hideProgress();
                            showToast(ae.getDisplayMessage());
                        }

                        @Override
                        public void onNext(String str) {
                            hideProgress();
                            MultiItemTypeAdapter<DynamicEntity.ReplyListBean> adapter = commentAdapterMap.get(items.getObject_id());
                            DynamicEntity.ReplyListBean item = new DynamicEntity.ReplyListBean();
                            item.setObject_id(str);
                            item.setContent(content);
                            item.setAuthor(true);
                            item.setNick(DataSharedPreferences.getUserBean().getNickname());
                            if (adapter.getItems().size() >= 3) {
                                mItems.get(opsposition).setReply_more(true);
                                if (mItems.get(opsposition).isCommentsopen()) {
                                    adapter.addlastItem(item);
                                }
                            } else {
                                // A post with no comments may have a null reply list, so one is
                                // created before the first row is added.
                                if (mItems.get(opsposition).getReply_list() == null) {
                                    mItems.get(opsposition).setReply_list(new ArrayList<DynamicEntity.ReplyListBean>());
                                }
                                mItems.get(opsposition).getReply_list().add(item);
                            }
                            mItems.get(opsposition).setReply_num(mItems.get(opsposition).getReply_num() + 1);
                            mAdapter.notifyItemChanged(opsposition);
                            dialog.setemptycontent();
                            dialog.dismiss();
                            showToast("评论成功");
                        }
                    });
        }
    }

    //动态分享
    private void actionsharelink(String id) {
        // Fetches share metadata for a post id and opens the share dialog. A null response shows
        // nothing.
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance().actionsharelink(id).compose(this.<ShareLinkEntity>bindLifeCycle())
                .subscribe(new CustomApiCallback<ShareLinkEntity>() {
                    @Override
                    protected void onResultError(ApiException ae) {
                        hideProgress();
                        showToast(ae.getDisplayMessage());
                    }

                    @Override
                    public void onNext(ShareLinkEntity response) {
                        hideProgress();
                        if (response != null) {
                            final Platform.ShareParams sp = new Platform.ShareParams();
                            sp.setTitle(response.getTitle());
                            sp.setText(response.getDescription());
                            sp.setImageUrl(response.getImage());
                            sp.setUrl(response.getLink());
                            // Shared as a web page built from the server's title, description,
                            // image and link.
                            sp.setShareType(Platform.SHARE_WEBPAGE);
                            new ShareDialog(getContext(), new ShareDialog.ShareParamsProvider() {
                                @Override
                                public Platform.ShareParams getParamsWeChat() {
                                    return sp;
                                }

                                @Override
                                public Platform.ShareParams getParamsWeChatMoments() {
                                    return sp;
                                }

                                // Only WeChat and WeChat Moments get parameters; every other
                                // provider here returns null.
                                @Override
                                public Platform.ShareParams getParamsQQ() {
                                    return null;
                                }

                                @Override
                                public String getParamsMore() {
                                    return null;
                                }

                                @Override
                                public Platform.ShareParams getParamsSina() {
                                    return null;
                                }

                                @Override
                                public ShareEntity getShareEntity() {
                                    return null;
                                }

                                @Override
                                public Platform.ShareParams getParamsWeChatImages() {
                                    return null;
                                }
                            }).show();
                        }
                    }
                });
    }

    //删除弹框
    public void deleteWindow(View view, MotionEvent event, final String id, final int positiond) {
        // Shows a delete popup for the user's own comment near the touch point. Tapping the popup
        // deletes comment id at index positiond of the card's comment adapter and closes it.
        if (deleteWindow == null) {
            deleteWindow = new PopupWindow(getContext());
        }
        // Content is inflated again on each call, so its click listener captures the current
        // comment id and index.
        View popView = View.inflate(getContext(), R.layout.pop_layout, null);
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deletecomments(id, positiond);
                deleteWindow.dismiss();
            }
        });
        // With a null background the popup shows only its inflated layout.
        deleteWindow.setBackgroundDrawable(null);
        deleteWindow.setOutsideTouchable(true);
        deleteWindow.setFocusable(true);
        deleteWindow.setTouchable(true);
        deleteWindow.setContentView(popView);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // x is the touch x plus 35, and y is the row's screen top minus its measured height minus
        // 25, which places the popup above the touched row.
        deleteWindow.showAtLocation(view, Gravity.NO_GRAVITY, (int) event.getX() + 35, location[1] - view.getMeasuredHeight() - 25);
    }

    //删除评论
    private void deletecomments(String id, int positiond) {
        // Deletes a comment and brings the card back in line. A collapsed card with a full preview
        // of three or more refetches from the server. A collapsed card with fewer removes the row
        // locally. An expanded card removes the row locally and makes the adapter's rows the reply
        // list.
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance().deletecomments(id).compose(this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ae) {
                        hideProgress();
                        showToast(ae.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String response) {
                        hideProgress();
                        if (!mItems.get(opsposition).isCommentsopen()) {
                            // A full preview may need a replacement row from later comments, so
                            // the server list is fetched again rather than edited locally.
                            if (mItems.get(opsposition).getReply_list().size() >= 3) {
                                deletecommentsshow(mItems.get(opsposition).getObject_id());
                            } else {
                                // Example: collapsed with 2 previews, delete index 1. The adapter
                                // keeps 1 row, reply_more turns false, the reply list becomes that
                                // row and the count drops by one.
                                MultiItemTypeAdapter<DynamicEntity.ReplyListBean> adapter = commentAdapterMap.get(items.getObject_id());
                                if (adapter.getItems().size() == 0) {

                                } else {
                                    // positiond is the row index captured when the comment was
                                    // touched; an empty adapter skips the removal but the count
                                    // still drops.
                                    adapter.remveItem(positiond);
                                    if (adapter.getItems().size() <= 3) {
                                        mItems.get(opsposition).setReply_more(false);
                                        mItems.get(opsposition).setReply_list(adapter.getItems());
                                    } else {
                                        mItems.get(opsposition).setReply_list(adapter.getItems().subList(0, 3));
                                    }
                                }
                                // The count drops locally instead of reloading the post.
                                mItems.get(opsposition).setReply_num(mItems.get(opsposition).getReply_num() - 1);
                                mAdapter.notifyItemChanged(opsposition);
                            }
                        } else {
                            // Expanded cards show the stored adapter's full list, so the row is
                            // removed there directly.
                            MultiItemTypeAdapter<DynamicEntity.ReplyListBean> adapter = commentAdapterMap.get(items.getObject_id());
                            if (adapter.getItems().size() == 0) {

                            } else {
                                adapter.remveItem(positiond);
                                if (adapter.getItems().size() <= 3) {
                                    mItems.get(opsposition).setReply_more(false);
                                    mItems.get(opsposition).setReply_list(adapter.getItems());
                                } else {
                                    // While expanded the reply list holds every adapter row, so a
                                    // later rebind still shows the full list.
                                    mItems.get(opsposition).setReply_list(adapter.getItems());
                                }
                            }

                            mItems.get(opsposition).setReply_num(mItems.get(opsposition).getReply_num() - 1);
                            mAdapter.notifyItemChanged(opsposition);
                        }

                    }
                });
    }

    //举报
    private void report() {
        // Reports the post in items and shows the server's returned text as the toast.
        NetService.getInstance().actionreport(items.getObject_id()).compose(this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ae) {
                        showToast(ae.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String str) {
                        showToast(str);
                    }
                });
    }

    /**
     * Runs on the main thread, because its branches change list state and notify the adapter. Each
     * branch needs both a type number and a matching context string; anything else is ignored.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEvent(EventBusEntity event) {
        // Type 22 carries the visibility chosen for the post in items; only "KINSFOLK" and
        // "REALLY" are sent on.
        if (event.getType() == 22 && (event.getContext().equals("KINSFOLK") || event.getContext().equals("REALLY"))) {
            actionvisiblemethod(event.getContext());
        } else if (event.getType() == 24 && event.getContext().equals("showphotoimg")) {
            // Type 24 copies the current user's photo to the loaded posts they wrote, then rebinds.
            String photo = DataSharedPreferences.getUserBean().getPhoto();
            for (DynamicEntity entity : mItems) {
                if (entity.isAuthor() && entity.getUser() != null) entity.getUser().setPhoto(photo);
            }
            mAdapter.notifyDataSetChanged();
        } else if (event.getType() == 30 && event.getContext().equals("showusername")) {
            // Types 30 and 40 both reload the first page, which also resets playback.
            loadData(1);
        } else if (event.getType() == 40 && event.getContext().equals("downrefresh")) {
            loadData(1);
        }
    }

    /**
     * Refetches page 1 of a post's comments after a deletion and rebuilds the collapsed preview
     * from it. It runs only for collapsed cards whose preview was full, and like other callbacks
     * it updates the entry at opsposition.
     */
    private void deletecommentsshow(String id) {
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance().actioncommentslist(id, 1).compose(this.<PageListEntity<DynamicEntity.ReplyListBean>>bindLifeCycle())
                .subscribe(new CustomApiCallback<PageListEntity<DynamicEntity.ReplyListBean>>() {
                    @Override
                    protected void onResultError(ApiException ae) {
                        hideProgress();
                        showToast(ae.getDisplayMessage());
                    }

                    @Override
                    public void onNext(PageListEntity<DynamicEntity.ReplyListBean> response) {
                        hideProgress();
                        if (response == null) {
                            throw new ResultException(9001, "返回参数异常");
                        }
                        // When the server returns no comments, only the count drops and the
                        // preview is left as it was.
                        if (response.getContent() == null || response.getContent().size() == 0) {
                            mItems.get(opsposition).setReply_num(mItems.get(opsposition).getReply_num() - 1);
                        } else {
                            // The old preview list is cleared before it is replaced.
                            mItems.get(opsposition).getReply_list().clear();
                            // Example: 5 comments remain, so the preview takes the first 3 and
                            // reply_more turns true; with 2 remaining both are shown and
                            // reply_more turns false.
                            if (response.getContent().size() > 3) {
                                mItems.get(opsposition).setReply_list(response.getContent().subList(0, 3));
                                mItems.get(opsposition).setReply_more(true);
                            } else {
                                mItems.get(opsposition).setReply_more(false);
                                mItems.get(opsposition).setReply_list(response.getContent());
                            }
                            // The count drops by one in both branches, matching the single deleted
                            // comment.
                            mItems.get(opsposition).setReply_num(mItems.get(opsposition).getReply_num() - 1);
                        }
                        mAdapter.notifyItemChanged(opsposition);
                    }
                });
    }

}
