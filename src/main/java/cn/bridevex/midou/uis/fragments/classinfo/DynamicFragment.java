/*
 * Shows a paged vertical feed of entries (DynamicEntity) for the id given to setId or
 * setidandrefresh. Each row has text, an image grid or single image, or a video cover, plus a like
 * toggle and a nested comment list. One TXVodPlayer and one TXCloudVideoView serve the whole list:
 * chargeCenter moves the view into whichever video row qualifies once scrolling settles, and
 * resetpos detaches it on pause, resume and reload. Row handlers first store the row's position
 * and entity in opsposition and items. The later popups, dialogs and network callbacks read those
 * two fields to change mItems and the adapters kept in commentAdapterMap, then rebind the row.
 */
package cn.bridevex.midou.uis.fragments.classinfo;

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
import cn.bridevex.midou.uis.activities.babyinfo.MyBabyDetailsActivity;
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
 * mRecyclerView, mItems, mAdapter and mLayoutRefresh, used throughout, are not declared in this
 * class and come from the base class, as do loadingComplete, onfresh and bindLifeCycle.
 */
public class DynamicFragment extends BaseStateRefreshLoadingDialogFragment<DynamicEntity> {

    /**
     * Reassigned on every bind of a multi-image row, so it only refers to the grid adapter built
     * most recently; each grid keeps its own instance through setAdapter.
     */
    private MultiItemTypeAdapter<DynamicEntity.ImagesListBean> AllIconAdapter;
    /**
     * Holds the comment adapter built by the latest bind only; the per-row adapters that later
     * code actually edits are looked up in commentAdapterMap.
     */
    private MultiItemTypeAdapter<DynamicEntity.ReplyListBean> Comments;

    /**
     * Comment adapters keyed by entry id, so they stay with their entry when positions shift.
     * Every bind replaces the entry for its id with a fresh adapter. Lookups therefore expect the
     * row being acted on to have been bound at least once.
     */
    private Map<String, MultiItemTypeAdapter<DynamicEntity.ReplyListBean>> commentAdapterMap = new HashMap<>();

    /**
     * Position the player was attached to after the previous chargeCenter; -1 means none, so the
     * next qualifying row always differs from it and gets the player.
     */
    private int lastPos = -1;
    /**
     * Created once in init, reused for every row and stopped in dealLeackCanary.
     */
    private TXVodPlayer mVodPlayer;//short play
    /**
     * The single render view that is detached from one row's cv_cardview and added to another.
     */
    private TXCloudVideoView playView;
    /**
     * Result of the latest chargeWhichInCenter: an index into mItems, or -1 when no row qualified.
     */
    private int curPos;
    /**
     * Set from the sign of dy in onScrolled; a frame with dy 0 leaves it as it was.
     * chargeWhichInCenter uses it to choose the scan direction.
     */
    private boolean scrolledDown = false;
    /**
     * Screen height in pixels, the upper bound for the on-screen y of a row's v_tag.
     */
    private int screenHeight;
    /**
     * False only while the list sits at its top; starts true so the first idle state can pick a
     * row.
     */
    private boolean canScrollUp = true;
    /**
     * Created in slidingmonitor; chargeCenter and chargeWhichInCenter query it for visible
     * positions and views.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Each popup is created on first use and then reused, but its content view is inflated again
     * on every show.
     */
    private PopupWindow otherPostPopup, myPostPopup, deleteWindow;
    /**
     * Adapter position of the row last touched or clicked. Network callbacks index mItems with it
     * when they finish, so it must still name the same entry when a response arrives.
     */
    private int opsposition;

    /**
     * The cv_cardview that playView was last added to; convert compares recycled holders against
     * it.
     */
    private RelativeLayout curLLplay;
    /**
     * Bounds of the visible range, refreshed at the start of every chargeWhichInCenter scan.
     */
    private int firstVisibleItem, lastVisibleItem;
    /**
     * Entity of the row last acted on. Its object id is sent by blacklist, remove, visibility and
     * report, and it is the key used to find the row's comment adapter.
     */
    private DynamicEntity items;
    /**
     * One DynamicDialog shared by top-level comments and replies. Every caller sets the reply
     * flag, ids and callback again before showing it.
     */
    private DynamicDialog dialog;

    /**
     * Scratch list for the collapse handler; after a collapse it may refer to a subList view of
     * its own first three elements.
     */
    private List<DynamicEntity.ReplyListBean> reply_list = new ArrayList<>();
    /**
     * First argument of actionactionlist in loadData; it must be set before the first load.
     */
    private String id;
    /**
     * True from any scroll state change until the list goes idle away from its top. While it is
     * true, convert detaches the player if the holder being rebound is the one that holds it.
     */
    private boolean pickPending = true;

    /**
     * Only stores the id; nothing loads until the next loadData call.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores the id and calls the base class's onfresh so the feed is loaded again for it.
     */
    public void setidandrefresh(String id) {
        this.id = id;
        onfresh();
    }

    /**
     * Called from init after super.init, so mRecyclerView exists. The listener reaches
     * chargeCenter only on a scroll event, by which time init has already created the player.
     */
    private void slidingmonitor() {
        // Read once; a later change of display height is not picked up here.
        screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Replaces any layout manager already set, so the position queries made later go to this
        // instance.
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                pickPending = true;
                // Any state change re-arms pickPending. Only reaching idle away from the top clears
                // it and re-picks the playing row.
                if (canScrollUp) {//用于播放视频时的判断
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        pickPending = false;
                        // Runs once per settle rather than on every scrolled frame, so the player
                        // is re-picked only when motion stops.
                        chargeCenter();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Updated on every frame, so the idle check above sees the value after the final
                // movement; at the top no new row is picked and the player stays where it was.
                canScrollUp = recyclerView.canScrollVertically(-1);
                //listview.canScrollVertically(1)的值表示是否能向下滚动，false表示已经滚动到底部
                //listview.canScrollVertically(-1)的值表示是否能向上滚动，false表示已经滚动到顶部
                if (dy > 0)
                    //大于0表示，正在向下滚动
                    scrolledDown = true;
                else if (dy < 0)
                    //小于0表示，正在向上滚动
                    scrolledDown = false;
            }
        });
    }

    /**
     * Compares the new pick with lastPos. With -1 it pauses and detaches the player; with a
     * different row it moves the view there and starts that row's video; with the same row it does
     * nothing, so playback continues without a restart.
     */
    private void chargeCenter() {
        curPos = chargeWhichInCenter();
        if (curPos == -1) {
            mVodPlayer.pause();
            removeSelfFromParent(playView);
        } else if (curPos != lastPos) {
            // findViewByPosition is not null here because chargeWhichInCenter skips every position
            // whose view is missing.
            curLLplay = layoutManager.findViewByPosition(curPos).findViewById(R.id.cv_cardview);
            // A View can have only one parent, and addView throws IllegalStateException for a view
            // that is still attached, so detaching must come first.
            removeSelfFromParent(playView);
            curLLplay.addView(playView);
            mVodPlayer.setPlayerView(playView);
            // Starts from the row's video URL; because init set looping and mute, the clip repeats
            // silently until the next pick or reset.
            mVodPlayer.startPlay(mItems.get(curPos).getVideo());
        }
        // Recorded in all three cases, so a -1 result makes the next qualifying row count as new.
        lastPos = curPos;
    }

    /**
     * Does nothing when the view is null or has no ViewGroup parent, so it can be called whether
     * or not the player is attached.
     */
    public void removeSelfFromParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(view);
            }
        }
    }

    // 重置播放状态(onpause,onresume)
    public void resetpos() {
        // Detaches and pauses, and setting lastPos to -1 forces the next chargeCenter to restart
        // playback even when it picks the same row again.
        removeSelfFromParent(playView);
        mVodPlayer.pause();
        lastPos = -1;
    }

    // 找出可见范围内位置合适的视频条目，找不到时返回-1
    private int chargeWhichInCenter() {
        // Both values come from the layout manager and are -1 when nothing is laid out.
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // Clamps the range to mItems, so that with 10 entries and a last visible position of 10
        // the scan stops at index 9.
        if (lastVisibleItem >= mItems.size()) {
            lastVisibleItem = mItems.size() - 1;
        }
        // Scrolling down checks rows top to bottom and returns the topmost match; otherwise it
        // checks bottom to top and returns the lowest match.
        if (scrolledDown) {
            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                // Only entries whose type is exactly "VIDEO" are candidates; other rows are never
                // picked.
                if (mItems.get(i).getType().equals("VIDEO")) {
                    // Rows not laid out or without a v_tag view are skipped rather than failing.
                    if (layoutManager.findViewByPosition(i) == null || layoutManager.findViewByPosition(i).findViewById(R.id.v_tag) == null) {
                        continue;
                    }
                    View view = layoutManager.findViewByPosition(i).findViewById(R.id.v_tag);
                    final int[] location = new int[2];
                    // Gives the top-left corner of v_tag in screen pixels; only the y value is
                    // used.
                    view.getLocationOnScreen(location);
                    int y = location[1];
                    // Both bounds are strict: with screenHeight 1920, y 500 is returned, while y
                    // 326, 300 or 1920 are skipped.
                    if (326 < y && y < screenHeight) {
                        return i;
                    }
                }
            }
        } else {
            // Same test as above with the scan order reversed.
            for (int i = lastVisibleItem; i >= firstVisibleItem; i--) {
                if (mItems.get(i).getType().equals("VIDEO")) {
                    if (layoutManager.findViewByPosition(i) == null || layoutManager.findViewByPosition(i).findViewById(R.id.v_tag) == null) {
                        continue;
                    }
                    View view = layoutManager.findViewByPosition(i).findViewById(R.id.v_tag);
                    final int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    int y = location[1];
                    if (326 < y && y < screenHeight) {
                        return i;
                    }
                }
            }
        }
        // No visible video row had its v_tag top inside the range, so chargeCenter pauses and
        // detaches the player.
        return -1;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops playback and detaches the view whenever the fragment leaves the foreground.
        resetpos();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also resets on resume, so no video plays again until a scroll settles and chargeCenter
        // picks a row.
        resetpos();
    }

    @Override
    protected void dealLeackCanary() {
        // Releases the player and its view and unregisters from EventBus; neither the player nor
        // the view may be used after this.
        mVodPlayer.stopPlay(true);
        playView.onDestroy();
        EventBus.getDefault().unregister(this);
        LeakCanaryUtils.watchLeakCanary(this);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        this.isdivider = false;
        super.init(savedInstanceState);
        // Pull-to-refresh is turned off; reloads come from setidandrefresh, the load-more paging
        // and the EventBus events handled in onEvent.
        mLayoutRefresh.setEnabled(false);
        // EventBus throws if the same subscriber registers twice, so the check lets init run more
        // than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Needs mRecyclerView from super.init and replaces its layout manager.
        slidingmonitor();
        // The player and its view are built once here and later only moved between rows.
        mVodPlayer = new TXVodPlayer(getContext());
        playView = new TXCloudVideoView(getContext());
        // Looping and mute apply to every clip started by chargeCenter.
        mVodPlayer.setLoop(true);
        mVodPlayer.setMute(true);
        // 开启边下边播功能
        // 如果需要点播的过程中始终不使用硬盘缓存，可以直接传递 practiceCacheFolderPath 为空字符串，同时 maxCacheItems 传递 0
        TXVodPlayConfig practicePlayConfig = new TXVodPlayConfig();
        // Cache files go into a txcache folder under external storage, with at most 10 cached
        // items set on the next line.
        practicePlayConfig.setCacheFolderPath(Environment.getExternalStorageDirectory().getPath() + "/txcache");
        practicePlayConfig.setMaxCacheItems(10);
        mVodPlayer.setConfig(practicePlayConfig);
    }

    protected MultiItemTypeAdapter<DynamicEntity> getAdapter() {
        // The row adapter shares mItems, so loadData's changes to mItems appear after a notify
        // call.
        return new BaseAdapter<DynamicEntity>(getContext(), R.layout.fragment_dynamic_item, mItems) {
            @Override
            protected void convert(CommonHolder holder, DynamicEntity item, int position) {
                // A recycled holder may now show another entry, so if it is the card that holds
                // the player while a scroll is in progress, the player is reset instead of staying
                // in the wrong row.
                if (pickPending)
                    if (holder.getView(R.id.cv_cardview) == curLLplay) {
                        resetpos();
                    }
                holder.setText(R.id.tv_address, item.getAddress());
                TextView tvAllcomments = holder.getView(R.id.tv_allcomments);//显示全部评论或收回评论
                RecyclerView rvComments = holder.getView(R.id.rv_comments);
                // Each bind gives the comment list a new vertical layout manager.
                LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(getContext());
                linearLayoutManagers.setOrientation(LinearLayoutManager.VERTICAL);
                rvComments.setLayoutManager(linearLayoutManagers);
                // A new comment adapter is built on every bind and stored back into
                // commentAdapterMap further down, replacing the previous one for this entry.
                Comments = getComments();

                // An expanded row reuses the full list held by the adapter stored earlier for this
                // entry, so that entry must exist before isCommentsopen is set.
                if (item.isCommentsopen()) {
                    MultiItemTypeAdapter<DynamicEntity.ReplyListBean> amultiItemTypeAdapter = commentAdapterMap.get(item.getObject_id());
                    // The new adapter takes the items list of the previously stored adapter, so an
                    // expanded row keeps the full list fetched by commentsnum across rebinds.
                    Comments.setmItems(amultiItemTypeAdapter.getItems());
                    tvAllcomments.setSelected(true);
                    holder.setText(R.id.tv_allcomments, "收起");
                } else {
                    // A collapsed row shows reply_list; when that list is null or empty the new
                    // adapter keeps its own empty list.
                    if (item.getReply_list() != null && item.getReply_list().size() != 0) {
                        Comments.setmItems(item.getReply_list());
                    }
                    tvAllcomments.setSelected(false);
                    // Built from reply_num, so 12 gives "查看全部12条评论".
                    holder.setText(R.id.tv_allcomments, "查看全部" + item.getReply_num() + "条评论");
                }

                // Nested scrolling is off so the inner list moves with the outer feed instead of
                // scrolling by itself.
                rvComments.setAdapter(Comments);
                rvComments.setNestedScrollingEnabled(false);
                // Stored under the entry's object id, replacing any older adapter for it; the
                // toggle, reply and delete code edit this instance.
                commentAdapterMap.put(item.getObject_id(), Comments);

                // Returning false leaves the touch unconsumed. Only ACTION_DOWN and ACTION_UP are
                // handled, and ACTION_UP relies on ACTION_DOWN having stored this row.
                Comments.setOnTouchListener(new MultiItemTypeAdapter.OnOnTouchListener<DynamicEntity.ReplyListBean>() {
                    @Override
                    public boolean onItemTouchClick(View view, RecyclerView.ViewHolder holder, DynamicEntity.ReplyListBean replyListBean, int replyPosition, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // Records the owning row rather than the comment, because
                                // deletecomments and releasecomments work on mItems at
                                // opsposition.
                                opsposition = position;
                                items = item;
                                break;
                            case MotionEvent.ACTION_UP:
                                // The user's own comments open the delete popup near the touch
                                // point; any other comment opens the reply dialog addressed to its
                                // author.
                                if (replyListBean.isAuthor()) {
                                    DynamicFragment.this.deleteWindow(view, event, replyListBean.getObject_id(), replyPosition);
                                } else {
                                    if (dialog == null) {
                                        dialog = new DynamicDialog(getContext());
                                    }
                                    // The flag, entry id, comment id and nick are set before every
                                    // show because the same dialog is reused for top-level
                                    // comments.
                                    dialog.setHasppinglun(true);
                                    dialog.setid(item.getObject_id());
                                    dialog.setpinglunid(replyListBean.getObject_id());
                                    dialog.setcontent(replyListBean.getNick());
                                    dialog.setComments(new DynamicDialog.setComments() {
                                        @Override
                                        public void setcontent(String content, String id, String objectId, boolean isanser, String nick) {
                                            DynamicFragment.this.releasecomments(content, id, item.getUser().getNickname(), objectId, isanser, nick);
                                        }
                                    });
                                    dialog.show();
                                }
                                break;
                        }
                        return false;
                    }
                });

                // The menu icon is hidden only for official entries that the user did not write.
                holder.setVisible(R.id.iv_showpop, !item.isOfficial() || item.isAuthor());
                // The name, avatar and relation fields, and hiding tv_time, are applied only when
                // the entry has a user.
                if (item.getUser() != null) {
                    holder.setText(R.id.tv_name, item.getUser().getNickname());
                    holder.setText(R.id.tv_names, item.getUser().getNickname());
                    holder.setAvatarImage(R.id.iv_header, item.getUser().getPhoto());
                    holder.setText(R.id.tv_relation, item.getRelation());
                    holder.setVisible(R.id.tv_time, false);
                }
                holder.setText(R.id.tv_content, item.getContent());
                holder.setSelected(R.id.tv_like, item.isPraise_is());
                // Hidden, though its text is still set to the reply count.
                holder.setVisible(R.id.tv_message, false);
                holder.setText(R.id.tv_message, item.getReply_num() + "");
                // tv_praise_num shows the posting time followed by "发布"; the like count goes into
                // tv_like.
                holder.setText(R.id.tv_praise_num, item.getTime() + "发布");
                holder.setText(R.id.tv_like, item.getPraise_num() + "");
                // Video rows show the rounded cover and play icon in rl_action and never the image
                // grid.
                if (item.getType().equals("VIDEO")) {
                    holder.setVisible(R.id.tv_videobg, true);
                    holder.setVisible(R.id.rl_action, true);
                    holder.setVisible(R.id.rv_allicon, false);
                    holder.setRoundImage(R.id.iv_aicon, item.getCover(), true, 8);
                    holder.setVisible(R.id.iv_play, true);
                } else {
                    holder.setVisible(R.id.tv_videobg, false);
                    holder.setVisible(R.id.iv_play, false);
                    // More than one image shows a three-column grid, exactly one image shows it
                    // rounded in rl_action, and none hides both.
                    if (item.getImages() != null && item.getImages().size() != 0) {
                        if (item.getImages().size() > 1) {
                            holder.setVisible(R.id.rl_action, false);
                            holder.setVisible(R.id.rv_allicon, true);
                            RecyclerView rv_allicon = holder.getView(R.id.rv_allicon);
                            // With three columns, 5 images fill two rows of 3 and 2.
                            rv_allicon.setLayoutManager(new GridLayoutManager(getContext(), 3));
                            //AllIconAdapter   Entity:ImagesListBean
                            AllIconAdapter = getAllIconAdapter();
                            AllIconAdapter.setmItems(item.getImages());
                            rv_allicon.setAdapter(AllIconAdapter);
                            rv_allicon.setNestedScrollingEnabled(false);

                            // This handler's position is the tapped image's index, shadowing the
                            // row position, and it becomes the preview's starting index.
                            AllIconAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                                    List<PreviewInfoEntity> mEntities = new ArrayList<>();
                                    for (DynamicEntity.ImagesListBean entity : item.getImages()) {
                                        mEntities.add(new PreviewInfoEntity(entity.getComplete()));
                                    }
                                    // Opens fullscreen with dot indicators over the complete URLs
                                    // of all the entry's images.
                                    GPreviewBuilder.from(DynamicFragment.this)
                                            .to(PictureViewActivity.class)
                                            .setData(mEntities)
                                            .setCurrentIndex(position)
                                            .setSingleFling(true)
                                            .setType(GPreviewBuilder.IndicatorType.Dot)
                                            .setFullscreen(true)
                                            .start();//启动
                                }
                            });

                        } else {
                            holder.setVisible(R.id.rv_allicon, false);
                            holder.setVisible(R.id.rl_action, true);
                            // The single image uses the complete URL, while grid cells use
                            // thumbnails.
                            holder.setRoundImage(R.id.iv_aicon, item.getImages().get(0).getComplete(), true, 8);
                        }
                    } else {
                        holder.setVisible(R.id.rl_action, false);
                        holder.setVisible(R.id.rv_allicon, false);
                    }
                }
                // The comment block shows only when reply_num is not zero.
                if (item.getReply_num() != 0) {
                    holder.setVisible(R.id.tv_lllayout, true);
                } else {
                    holder.setVisible(R.id.tv_lllayout, false);
                }


                // The expand/collapse label shows only when the entry reports more comments than
                // the preview.
                holder.setVisible(R.id.tv_allcomments, item.isReply_more());
                // Selected means expanded: a tap collapses in place to the first three comments,
                // otherwise commentsnum fetches the full list.
                tvAllcomments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        opsposition = position;
                        items = item;
                        if (tvAllcomments.isSelected()) {
                            MultiItemTypeAdapter<DynamicEntity.ReplyListBean> amultiItemTypeAdapter = commentAdapterMap.get(item.getObject_id());
                            // Refilled from the entry's reply_list, then cut to three: 5 comments
                            // become 3 and 2 stay 2.
                            reply_list.clear();
                            reply_list.addAll(item.getReply_list());
                            reply_list = reply_list.size() >= 3 ? reply_list.subList(0, 3) : reply_list;
                            // Edits the stored adapter the row is showing, not the Comments field,
                            // which may belong to another row.
                            amultiItemTypeAdapter.clearItems();
                            amultiItemTypeAdapter.addItems(reply_list);
                            amultiItemTypeAdapter.notifyDataSetChanged();
                            // The flag is cleared on both the captured item and the entry at
                            // opsposition.
                            item.setCommentsopen(false);
                            mItems.get(opsposition).setCommentsopen(false);
                            tvAllcomments.setSelected(false);
                            tvAllcomments.setText("查看全部" + item.getReply_num() + "条评论");
                        } else {
                            // Expanding needs a network round trip; the label changes only when it
                            // succeeds.
                            DynamicFragment.this.commentsnum(view, item, position, tvAllcomments);
                        }
                    }
                });

                // One listener serves six views; it records the row before dealDynamicClick
                // dispatches on the view id.
                OnClickWithObjects onClickListener = new OnClickWithObjects(item) {
                    @Override
                    public void onClick(View v, Object... objects) {
                        opsposition = position;
                        items = item;
                        // objects[0] is the item passed to the OnClickWithObjects constructor.
                        dealDynamicClick(v, (DynamicEntity) objects[0], position);
                    }
                };
                holder.setOnClickListener(R.id.iv_header, onClickListener);
                holder.setOnClickListener(R.id.iv_showpop, onClickListener);
                holder.setOnClickListener(R.id.tv_share, onClickListener);
                holder.setOnClickListener(R.id.tv_like, onClickListener);
                holder.setOnClickListener(R.id.tv_message, onClickListener);
                holder.setOnClickListener(R.id.iv_aicon, onClickListener);
            }
        };
    }

    private void dealDynamicClick(View v, DynamicEntity item, int position) {
        // Ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.iv_header:
                Bundle mBundle = new Bundle();
                // Opens the poster's details page, passing the user's object id under "value_1".
                mBundle.putString("value_1", item.getUser().getObject_id());
                startActivity(MyBabyDetailsActivity.class, mBundle);
                break;
            case R.id.iv_showpop:
                // Other people's entries get hide/report options; the user's own entries get
                // delete/visibility options.
                if (!item.isAuthor()) {
                    showPop(v);
                } else {
                    showMyPop(v, item);
                }
                break;
            case R.id.tv_share:
                actionsharelink(item.getObject_id());
                break;
            case R.id.tv_like:
                praisedynamic(v, item);
                break;
            case R.id.tv_message:
                if (dialog == null) {
                    dialog = new DynamicDialog(getContext());
                }
                // false marks a top-level comment, clearing the reply state a previous reply may
                // have left in the shared dialog.
                dialog.setHasppinglun(false);
                dialog.setid(item.getObject_id());
                dialog.setComments(new DynamicDialog.setComments() {
                    @Override
                    public void setcontent(String content, String id, String objectId, boolean isanser, String nick) {
                        DynamicFragment.this.releasecomments(content, id, item.getUser().getNickname(), objectId, isanser, nick);
                    }
                });
                dialog.show();
                break;
            case R.id.iv_aicon:
                // Video entries open the player with the path, width and height; other entries
                // preview their first image.
                if (item.getType().equals("VIDEO")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("videopath", item.getVideo());
                    bundle.putInt("value_2", item.getWidth());
                    bundle.putInt("value_3", item.getHeight());
                    startActivity(TcVideoPlayActivity.class, bundle);
                } else {
                    // A single-image preview that starts at index 0.
                    GPreviewBuilder.from(DynamicFragment.this)
                            .to(PictureViewActivity.class)
                            .setSingleData(new PreviewInfoEntity(item.getImages().get(0).getComplete()))
                            .setCurrentIndex(0)
                            .setSingleFling(true)
                            .setType(GPreviewBuilder.IndicatorType.Dot)
                            .setFullscreen(true)
                            .start();//启动
                }
                break;
        }
    }

    /**
     * Fetches page 1 of the comments. The row's stored adapter gets the full list and the entry
     * keeps at most the first three as its preview, marked open. Without a stored adapter the
     * whole list is rebound.
     */
    private void commentsnum(View view, DynamicEntity item, int position, TextView tvAllcomments) {//拉取评论
        // The progress dialog is hidden in both callbacks; opsposition must still point at this
        // row when the response arrives.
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
                    public void onNext(PageListEntity<DynamicEntity.ReplyListBean> replyListEntity) {
                        hideProgress();
                        // A null page is raised as ResultException code 9001 rather than handled
                        // here.
                        if (replyListEntity == null)
                            throw new ResultException(9001, "返回参数异常");
                        if (replyListEntity.getContent() != null) {
                            // The adapter is normally present because the row has been bound;
                            // without it the whole list is rebound.
                            if (commentAdapterMap.containsKey(item.getObject_id())) {
                                MultiItemTypeAdapter<DynamicEntity.ReplyListBean> amultiItemTypeAdapter = commentAdapterMap.get(item.getObject_id());
                                amultiItemTypeAdapter.clearItems();
                                amultiItemTypeAdapter.addItems(replyListEntity.getContent());
                                // The preview keeps at most three: 8 fetched comments leave the
                                // first 3, 2 leave both. subList makes it a view over the response
                                // list.
                                mItems.get(opsposition).setReply_list(replyListEntity.getContent().subList(0, Math.min(3, replyListEntity.getContent().size())));
                                item.setReply_list(replyListEntity.getContent().subList(0, Math.min(3, replyListEntity.getContent().size())));
                                amultiItemTypeAdapter.notifyDataSetChanged();
                                // The open flag makes later binds reuse the stored adapter's full
                                // list.
                                mItems.get(opsposition).setCommentsopen(true);
                                item.setCommentsopen(true);
                                tvAllcomments.setText("收起");
                                tvAllcomments.setSelected(true);
                            } else {
                                // Nothing is marked open in this branch, so the row binds
                                // collapsed again.
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    protected MultiItemTypeAdapter<DynamicEntity.ImagesListBean> getAllIconAdapter() {
        // Starts empty; convert fills it with setmItems.
        return new BaseAdapter<DynamicEntity.ImagesListBean>(getContext(), R.layout.fragment_dynamic_icon_item, new ArrayList<DynamicEntity.ImagesListBean>()) {
            @Override
            protected void convert(CommonHolder holder, DynamicEntity.ImagesListBean item, int position) {
                // Grid cells show thumbnails rounded by 6.
                holder.setRoundImage(R.id.iv_image, item.getThumbnail(), true, 6);
            }
        };
    }

    protected MultiItemTypeAdapter<DynamicEntity.ReplyListBean> getComments() {
        // Starts empty; convert fills it with the preview or the full list.
        return new BaseAdapter<DynamicEntity.ReplyListBean>(getContext(), R.layout.fragment_dynamic_comments_item, new ArrayList<DynamicEntity.ReplyListBean>()) {
            @Override
            protected void convert(CommonHolder holder, DynamicEntity.ReplyListBean item, int position) {
                TextView tv_name = holder.getView(R.id.tv_name);
                // A non-empty at_nick formats the comment as a reply to that person; otherwise it
                // is shown as nick, colon, content.
                if (!TextUtils.isEmpty(item.getAt_nick())) {
                    String nickname = item.getNick();
                    String atname = item.getAt_nick() + "：";
                    String content = item.getContent();
                    // For nick "A", at_nick "B" and content "hi" the text is "A回复B：hi"; the spans
                    // cover 0–1 for "A" and 3–5 for "B：", the 2 skipping "回复".
                    SpannableString spStr = new SpannableString(nickname + "回复" + atname + content);
                    spStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dd2222)), 0, nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Colours the replied-to name and its colon, which start after the nick plus
                    // the two characters of "回复".
                    spStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dd2222)), nickname.length() + 2, nickname.length() + 2 + atname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spStr.setSpan(new StyleSpan(Typeface.BOLD), 0, nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spStr.setSpan(new StyleSpan(Typeface.BOLD), nickname.length() + 2, nickname.length() + 2 + atname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_name.setText(spStr);
                } else {
                    // The colon belongs to the highlighted part, so nick "A" colours the range
                    // 0–2.
                    String nickname = item.getNick() + "：";
                    String content = item.getContent();
                    SpannableString spStr = new SpannableString(nickname + content);
                    spStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dd2222)), 0, nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spStr.setSpan(new StyleSpan(Typeface.BOLD), 0, nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_name.setText(spStr);
                }
            }
        };
    }

    @Override
    protected void loadData(final int page) {
        // Detaches the player before mItems changes, so it is not left in a row that will hold
        // another entry.
        resetpos();
        NetService.getInstance()
                .actionactionlist(id, page, "GRADE")
                .compose(this.<PageListEntity<DynamicEntity>>bindLifeCycle())
                .subscribe(new CustomApiCallback<PageListEntity<DynamicEntity>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        loadingComplete(false, 10000);
                    }

                    @Override
                    public void onNext(PageListEntity<DynamicEntity> entityPageListEntity) {
                        if (entityPageListEntity == null)
                            throw new ResultException(9001, "返回参数异常");
                        // Page 1 replaces the list; later pages append to it.
                        if (1 == page) {
                            mItems.clear();
                        }
                        // An empty or missing page adds nothing, but loading is still completed
                        // with the server's total page count.
                        if (entityPageListEntity.getContent() != null && entityPageListEntity.getContent().size() != 0) {
                            mItems.addAll(entityPageListEntity.getContent());
                        }
                        // The total page count goes to the base class's loadingComplete.
                        loadingComplete(true, entityPageListEntity.getTotalPages());
                    }
                });
    }

    public void showPop(View view) {//动态的左上角pop
        // Reused popup; its content view is inflated again on each call.
        if (otherPostPopup == null) {
            otherPostPopup = new PopupWindow(getContext());
        }
        View contentView = View.inflate(getContext(), R.layout.pop_home_layout2, null);
        // After confirmation it hides entries through actionblacklist using the entity in items;
        // the popup closes while the dialog is open.
        contentView.findViewById(R.id.tv_notshow).setOnClickListener(new View.OnClickListener() {//从此不再显示他的动态
            @Override
            public void onClick(View view) {
                TipDialog<String> mTipDialog = new TipDialog<>(getContext());
                mTipDialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<String>() {
                    @Override
                    public void onEnsureClick(String bean) {
                        actionblacklist();
                    }

                    @Override
                    public void onCancelClick(String bean) {

                    }
                });
                mTipDialog.show("确定不再显示他的动态");
                otherPostPopup.dismiss();
            }
        });
        // After confirmation it reports the entity in items; the popup closes at once.
        contentView.findViewById(R.id.tv_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialog<String> mTipDialog = new TipDialog<>(getContext());
                mTipDialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<String>() {
                    @Override
                    public void onEnsureClick(String bean) {
                        report();
                    }

                    @Override
                    public void onCancelClick(String bean) {

                    }
                });
                mTipDialog.show("确定举报此条动态");
                otherPostPopup.dismiss();
            }
        });
        //3、配置PopWindow
        //      点击外部，PopWindow消失的条件二：
        //          a、必须设置PopWindow 的背景  b、如果设置了背景，还要设置PopupWindow的OutSide
        otherPostPopup.setBackgroundDrawable(new ColorDrawable(0xffffff));
        otherPostPopup.setOutsideTouchable(true);
        otherPostPopup.setFocusable(true);//获取焦点
        otherPostPopup.setTouchable(true);// 可以点击

        //4、加载ContentView
        otherPostPopup.setContentView(contentView);
        //5、show
        otherPostPopup.showAsDropDown(view);//在指定控件的下方显示
    }

    /**
     * Menu for the user's own entries: delete after confirmation, or open CanActivity with the
     * current visibility under request code 4005. MainActivity relays the change as onEvent type
     * 44.
     */
    public void showMyPop(View view, DynamicEntity item) {//动态的左上角pop
        if (myPostPopup == null) {
            myPostPopup = new PopupWindow(getContext());
        }
        //2、加载界面
        View contentView = View.inflate(getContext(), R.layout.pop_home_layout3, null);
        contentView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialog<String> mTipDialog = new TipDialog<String>(getContext());
                mTipDialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<String>() {
                    @Override
                    public void onEnsureClick(String bean) {
                        //删除此动态
                        actionremove();
                    }

                    @Override
                    public void onCancelClick(String bean) {

                    }
                });
                mTipDialog.show("确定删除此条动态");
                myPostPopup.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_show).setOnClickListener(new View.OnClickListener() {//------圈子可见范围
            @Override
            public void onClick(View view) {
                Bundle mBundle = new Bundle();
                // Passes the entry's current visibility to CanActivity under "value_1".
                mBundle.putString("value_1", mItems.get(opsposition).getVisible_method());
                startActivityForResult(CanActivity.class, 4005, mBundle);
                myPostPopup.dismiss();
            }
        });
        //3、配置PopWindow
        //      点击外部，PopWindow消失的条件二：
        //          a、必须设置PopWindow 的背景  b、如果设置了背景，还要设置PopupWindow的OutSide
        myPostPopup.setBackgroundDrawable(new ColorDrawable(0xffffff));
        myPostPopup.setOutsideTouchable(true);
        myPostPopup.setFocusable(true);//获取焦点
        myPostPopup.setTouchable(true);// 可以点击

        //4、加载ContentView
        myPostPopup.setContentView(contentView);
        //5、show
        myPostPopup.showAsDropDown(view);//在指定控件的下方显示
    }

    public void praisedynamic(View view, DynamicEntity item) {
        // Optimistic: the state and count change and the row is rebound before the request is
        // sent, and the saved values undo both if it fails.
        boolean origpraise = item.isPraise_is();
        item.setPraise_is(!origpraise);
        view.setSelected(item.isPraise_is());
        int origpraisenum = item.getPraise_num();
        // A liked entry with 5 likes drops to 4; an unliked one with 5 rises to 6.
        if (origpraise) {
            // A zero or negative count never goes below zero when unliking. It is set to 0
            // instead.
            if (origpraisenum <= 0) {
                item.setPraise_num(0);
            } else {
                item.setPraise_num(item.getPraise_num() - 1);
            }
        } else {
            item.setPraise_num(item.getPraise_num() + 1);
        }
        // Rebinds the row at opsposition, which the click handler set to this row.
        mAdapter.notifyItemChanged(opsposition);
        NetService.getInstance()
                .actionpraise(item.getObject_id())
                .compose(DynamicFragment.this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        // Restores the saved values rather than toggling again, so the row goes
                        // back exactly to its state before the tap.
                        item.setPraise_is(origpraise);
                        view.setSelected(origpraise);
                        item.setPraise_num(origpraisenum);
                        mAdapter.notifyItemChanged(opsposition);
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String result) {//结果直接忽略

                    }
                });

    }


    public void actionblacklist() {//不在显示此人动态
        // Sends the object id of the entity in items.
        NetService.getInstance()
                .actionblacklist(items.getObject_id())
                .compose(DynamicFragment.this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String introduceBean) {
                        // Removes that entity from mItems, then rebinds the whole list.
                        mItems.remove(items);
                        mAdapter.notifyDataSetChanged();
                        showToast("操作成功，可在'设置-隐私'里面重新显示");
                    }
                });
    }

    public void actionremove() {//删除动态
        // Deletes the entity in items on the server.
        NetService.getInstance()
                .actionremove(items.getObject_id())
                .compose(DynamicFragment.this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String introduceBean) {
                        mItems.remove(items);
                        // When the last entry is removed, page 1 is reloaded instead of leaving an
                        // empty list.
                        if (mItems.size() == 0) {
                            loadData(1);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        // Tells other subscribers with type 36 and the deleted id; onEvent in this
                        // class does not handle type 36.
                        EventBus.getDefault().post(new EventBusEntity("deletedynamic", 36, items.getObject_id()));
                        showToast("已删除");
                    }
                });
    }

    public void actionvisiblemethod(final String method) {//切换动态可见范围
        // Called from onEvent with "KINSFOLK" or "REALLY" for the entity in items.
        NetService.getInstance()
                .actionvisiblemethod(items.getObject_id(), method)
                .compose(DynamicFragment.this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String introduceBean) {
                        // Updates only the model; the row shows no visibility, and showMyPop reads
                        // this value the next time.
                        mItems.get(opsposition).setVisible_method(method);
                        showToast("操作成功");
                    }
                });
    }

    private void releasecomments(final String content, String id, String username, String objectId, boolean isanser, final String nick) {//评论发布
        // The progress dialog is hidden in every callback of both requests.
        showProgressDialog(getString(R.string.wait));
        // isanser chooses the reply call, which also takes the comment's objectId, over the
        // top-level comment call.
        if (isanser) {
            NetService.getInstance()
                    .actionreply(id, content, objectId)
                    .compose(this.<String>bindLifeCycle())
                    .subscribe(new CustomApiCallback<String>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            hideProgress();
                            showToast(ex.getDisplayMessage());
                        }

                        @Override
                        public void onNext(String s) {
                            hideProgress();
                            // Looked up by the object id of items, so items and opsposition must
                            // name the same row.
                            MultiItemTypeAdapter<DynamicEntity.ReplyListBean> amultiItemTypeAdapter = commentAdapterMap.get(items.getObject_id());
                            DynamicEntity.ReplyListBean rl = new DynamicEntity.ReplyListBean();
                            rl.setObject_id(s);
                            rl.setContent(content);
                            rl.setNick(DataSharedPreferences.getUserBean().getNickname());
                            rl.setAt_nick(nick);
                            rl.setAuthor(true);
                            // With 3 or more already listed, only reply_more is set, and the new
                            // comment is added only to an expanded list; below 3 it joins
                            // reply_list. An adapter with 2 leaves a preview of 3.
                            if (amultiItemTypeAdapter.getItems().size() >= 3) {
                                mItems.get(opsposition).setReply_more(true);
                                if (mItems.get(opsposition).isCommentsopen()) {
                                    amultiItemTypeAdapter.addlastItem(rl);
                                }
                            } else {
                                mItems.get(opsposition).getReply_list().add(rl);
                            }
                            // The count always rises by one, and the rebind rebuilds the row from
                            // reply_list or from the stored full list.
                            mItems.get(opsposition).setReply_num(mItems.get(opsposition).getReply_num() + 1);
                            mAdapter.notifyItemChanged(opsposition);
                            // Clears and closes the shared dialog only after success, so a failed
                            // send keeps the text for another try.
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
                        protected void onResultError(ApiException ex) {
                            hideProgress();
                            showToast(ex.getDisplayMessage());
                        }

                        @Override
                        public void onNext(String s) {
                            hideProgress();
                            MultiItemTypeAdapter<DynamicEntity.ReplyListBean> amultiItemTypeAdapter = commentAdapterMap.get(items.getObject_id());
                            DynamicEntity.ReplyListBean rl = new DynamicEntity.ReplyListBean();
                            rl.setObject_id(s);
                            rl.setContent(content);
                            rl.setAuthor(true);
                            rl.setNick(DataSharedPreferences.getUserBean().getNickname());
                            if (amultiItemTypeAdapter.getItems().size() >= 3) {
                                mItems.get(opsposition).setReply_more(true);
                                if (mItems.get(opsposition).isCommentsopen()) {
                                    amultiItemTypeAdapter.addlastItem(rl);
                                }
                            } else {
                                // A null reply_list is replaced by an empty list so the entry's
                                // first comment has a list to go into.
                                if (mItems.get(opsposition).getReply_list() == null) {
                                    mItems.get(opsposition).setReply_list(new ArrayList<DynamicEntity.ReplyListBean>());
                                }
                                mItems.get(opsposition).getReply_list().add(rl);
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

    private void actionsharelink(String id) {
        showProgressDialog(getString(R.string.wait));
        // The progress dialog is hidden whether or not the link arrives.
        NetService.getInstance()
                .actionsharelink(id)
                .compose(this.<ShareLinkEntity>bindLifeCycle())
                .subscribe(new CustomApiCallback<ShareLinkEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(ShareLinkEntity shareLinkEntity) {
                        hideProgress();
                        // A null response shows no share dialog.
                        if (shareLinkEntity != null) {

                            // A webpage share built from the server's title, description, image
                            // and link.
                            Platform.ShareParams sp = new Platform.ShareParams();
                            sp.setTitle(shareLinkEntity.getTitle());
                            sp.setText(shareLinkEntity.getDescription());
                            sp.setImageUrl(shareLinkEntity.getImage());
                            sp.setUrl(shareLinkEntity.getLink());
                            sp.setShareType(Platform.SHARE_WEBPAGE);
                            // WeChat and WeChat Moments get the same params; the other getters
                            // return null.
                            ShareDialog dialog = new ShareDialog(getContext(), new ShareDialog.ShareParamsProvider() {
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
                                public Platform.ShareParams getParamsQQ() {
                                    return null;
                                }

                                @Override
                                public Platform.ShareParams getParamsSina() {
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
                            });
                            dialog.show();
                        }
                    }
                });
    }

    public void deleteWindow(View view, MotionEvent event, final String id, final int positiond) {
        if (deleteWindow == null) {
            deleteWindow = new PopupWindow(getContext());
        }
        //2、加载界面
        View contentView = View.inflate(getContext(), R.layout.pop_layout, null);
        // Any tap on the popup deletes the comment and then dismisses it.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deletecomments(id, positiond);
                deleteWindow.dismiss();
            }
        });
        //3、配置PopWindow
        //      点击外部，PopWindow消失的条件二：
        //          a、必须设置PopWindow 的背景  b、如果设置了背景，还要设置PopupWindow的OutSide
        deleteWindow.setBackgroundDrawable(null);
        // Touching outside dismisses the popup.
        deleteWindow.setOutsideTouchable(true);
        deleteWindow.setFocusable(true);//获取焦点
        deleteWindow.setTouchable(true);// 可以点击

        //4、加载ContentView
        deleteWindow.setContentView(contentView);
        //5、show，显示在触摸点附近
        int[] location = new int[2];
        // Only the vertical screen position of the touched view is used; x comes from the touch.
        view.getLocationOnScreen(location);
        // With NO_GRAVITY the offsets are screen coordinates: touch x plus 35, and y above the
        // view. A view whose top is at 800 with height 60 gives 715.
        deleteWindow.showAtLocation(view, Gravity.NO_GRAVITY, (int) event.getX() + 35, location[1] - view.getMeasuredHeight() - 25);
    }

    private void deletecomments(String id, int positiond) {
        // positiond is the comment's index in the row's stored adapter, taken from the touch
        // handler.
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
                    public void onNext(String s) {
                        hideProgress();
                        // For a collapsed row with a full preview of three, the preview is fetched
                        // again; otherwise the comment is removed from the stored adapter locally.
                        if (!mItems.get(opsposition).isCommentsopen()) {
                            // A preview of three may hide more comments, so the server list is
                            // fetched to refill it.
                            if (mItems.get(opsposition).getReply_list().size() >= 3) {//已显示三条时重新拉取评论
                                deletecommentsshow(mItems.get(opsposition).getObject_id());
                            } else {//否则直接在显示出来了
                                // Looked up by the object id of items, which the touch handler set
                                // together with opsposition.
                                MultiItemTypeAdapter<DynamicEntity.ReplyListBean> amultiItemTypeAdapter = commentAdapterMap.get(items.getObject_id());
                                // An empty adapter skips the removal, but the count still drops by
                                // one below.
                                if (amultiItemTypeAdapter.getItems().size() != 0) {
                                    amultiItemTypeAdapter.remveItem(positiond);
                                    // Three or fewer left means the preview shows everything, so
                                    // reply_more is cleared; with more, the preview is the first
                                    // three.
                                    if (amultiItemTypeAdapter.getItems().size() <= 3) {
                                        mItems.get(opsposition).setReply_more(false);
                                        mItems.get(opsposition).setReply_list(amultiItemTypeAdapter.getItems());
                                    } else
                                        mItems.get(opsposition).setReply_list(amultiItemTypeAdapter.getItems().subList(0, 3));
                                }
                                mItems.get(opsposition).setReply_num(mItems.get(opsposition).getReply_num() - 1);
                                mAdapter.notifyItemChanged(opsposition);
                            }
                        } else {//如果是在拉取网络有评论的情况
                            // Expanded rows remove the comment from the stored full list.
                            MultiItemTypeAdapter<DynamicEntity.ReplyListBean> amultiItemTypeAdapter = commentAdapterMap.get(items.getObject_id());
                            if (amultiItemTypeAdapter.getItems().size() != 0) {
                                amultiItemTypeAdapter.remveItem(positiond);
                                // With 2 left, reply_more becomes false; with 5 left it stays as
                                // it was. Either way reply_list becomes the whole remaining list.
                                if (amultiItemTypeAdapter.getItems().size() <= 3) {
                                    mItems.get(opsposition).setReply_more(false);
                                    mItems.get(opsposition).setReply_list(amultiItemTypeAdapter.getItems());
                                } else
                                    mItems.get(opsposition).setReply_list(amultiItemTypeAdapter.getItems());
                            }
                            mItems.get(opsposition).setReply_num(mItems.get(opsposition).getReply_num() - 1);
                            mAdapter.notifyItemChanged(opsposition);
                        }
                    }
                });
    }

    private void report() {
        // Reports the entity in items and shows the server's reply text.
        NetService.getInstance()
                .actionreport(items.getObject_id())
                .compose(DynamicFragment.this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        showToast(s);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final EventBusEntity event) {
        // Only the listed type and context pairs are handled; every other event is ignored.
        if (44 == event.getType() && (event.getContext().equals("KINSFOLK") || event.getContext().equals("REALLY"))) {//改变可见范围
            actionvisiblemethod(event.getContext());
        } else if (24 == event.getType() && event.getContext().equals("showphotoimg")) {
            // Takes the photo from the stored user and writes it into every entry the user wrote
            // that has a user.
            String headerpath = DataSharedPreferences.getUserBean().getPhoto();
            for (DynamicEntity dynamicEntity : mItems) {
                // Entries with a null user are skipped.
                if (dynamicEntity.isAuthor() && dynamicEntity.getUser() != null) dynamicEntity.getUser().setPhoto(headerpath);
            }
            mAdapter.notifyDataSetChanged();
        } else if (30 == event.getType() && event.getContext().equals("showusername")) {
            // Type 30 with "showusername" reloads from page 1.
            loadData(1);
        } else if (40 == event.getType() && event.getContext().equals("downrefresh")) {
            // Type 40 with "downrefresh" also reloads from page 1.
            loadData(1);
        }
    }


    private void deletecommentsshow(String id) {
        // Called after a comment was removed from a collapsed full preview; the count is lowered
        // here rather than in deletecomments.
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
                    public void onNext(PageListEntity<DynamicEntity.ReplyListBean> replyListEntity) {
                        hideProgress();
                        // A null page is raised as ResultException code 9001.
                        if (replyListEntity == null)
                            throw new ResultException(9001, "返回参数异常");
                        // When the fetch returns no comments, only the count drops and the old
                        // preview stays.
                        if (replyListEntity.getContent() != null && replyListEntity.getContent().size() != 0) {
                            // The old preview is emptied before the new list replaces it.
                            mItems.get(opsposition).getReply_list().clear();//清空之前的
                            // 4 returned comments give a preview of 3 with reply_more set; 3 give
                            // all three with it cleared.
                            if (replyListEntity.getContent().size() > 3) {
                                mItems.get(opsposition).setReply_list(replyListEntity.getContent().subList(0, 3));
                                mItems.get(opsposition).setReply_more(true);
                            } else {
                                mItems.get(opsposition).setReply_more(false);
                                mItems.get(opsposition).setReply_list(replyListEntity.getContent());
                            }
                            // One less than before, for the comment just deleted.
                            mItems.get(opsposition).setReply_num(mItems.get(opsposition).getReply_num() - 1);
                        } else {
                            mItems.get(opsposition).setReply_num(mItems.get(opsposition).getReply_num() - 1);
                        }
                        mAdapter.notifyItemChanged(opsposition);
                    }
                });
    }

    @Override
    public int getContentViewId() {
        // Layout resource handed to the base class.
        return R.layout.fragment_general;
    }

    /**
     * Only the resource-id overload is overridden, with an empty body, so a toast requested by
     * resource id shows nothing.
     */
    @Override
    public void showToast(int resId) {
    }
}
