/*
 * Shows a paged feed of posts, the whole feed when the type argument is 0 and the baby feed
 * otherwise, with comments, likes, sharing and menus on each card. loadData fills mItems, and the
 * adapter from getAdapter binds the cards, keeping each card's comment adapter in
 * commentAdapterMap for the expand, reply and delete callbacks. Click handlers store the tapped
 * adapter position in opsposition and the entry in items for later dialogs and request callbacks.
 * Those callbacks index mItems with opsposition - 1 because the one header takes position 0. When
 * scrolling stops, one shared, muted player view moves into a video card that lies inside a screen
 * band.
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
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllDynamicFragment extends BaseStateRefreshLoadingDialogFragment<DynamicEntity> {
    /**
     * 0 selects the whole feed, with babytype ALL and the search header. Any other value selects
     * the baby feed, with babytype BABY, the baby-info header and a getbabyinfo call on every
     * load. init reads it once from the value_1 argument.
     */
    private int type;
    private View header1;
    /**
     * Feed key sent to actionactionlist. It is set again from type at the start of every loadData
     * call.
     */
    private String babytype;
    private View header2;
    private DynamicDialog dialog;
    private PopupWindow otherPostPopup;
    private PopupWindow myPostPopup;
    private PopupWindow deleteWindow;
    /**
     * Entry and adapter position of the last tapped card or comment, set by the click and touch
     * handlers in convert. Menus, dialogs and request callbacks read both fields when they run,
     * not when their request starts.
     */
    private DynamicEntity items;
    private int opsposition;
    /**
     * Comment adapter of the card bound most recently. Each bind replaces it, so lookups for a
     * particular entry go through commentAdapterMap instead.
     */
    private MultiItemTypeAdapter<DynamicEntity.ReplyListBean> Comments;
    /**
     * Image grid adapter of the most recent multi-image bind, replaced on each such bind.
     */
    private MultiItemTypeAdapter<DynamicEntity.ImagesListBean> AllIconAdapter;
    protected MultiItemTypeAdapter<BabyInfoEntity.BabyBean> headerBabyInfoAdapter;
    /**
     * Views inside header2, found in headera and written by getbabyinfo.
     */
    private RecyclerView rvBabypotoinfo;
    private TextView numFriends;
    private TextView numTeacher;
    private TextView numDynamic;
    private TextView tvHit;
    private RelativeLayout llInvitation;
    /**
     * Comment adapters keyed by entry id, so they stay with their entry when positions shift,
     * filled in convert. Request callbacks fetch the adapter for items here to change the visible
     * comment list before the next rebind.
     */
    private Map<String, MultiItemTypeAdapter<DynamicEntity.ReplyListBean>> commentAdapterMap = new HashMap<>();
    /**
     * Backing list of headerBabyInfoAdapter. getbabyinfo refills it to exactly three tiles and
     * pads with empty BabyBean placeholders, whose null object_id makes them show an add tile.
     */
    private List<BabyInfoEntity.BabyBean> babyinfolist = new ArrayList<>();
    /**
     * Created the first time getbabylist needs it and reused after that.
     */
    private BabyListDialog babyListDialog;
    private int firstVisibleItem, lastVisibleItem;//截获第一个和最后一个可见控件的位置
    /**
     * Adapter position chosen by the last chargeCenter call, or -1 when no video card lies inside
     * the band.
     */
    private int curPos;
    /**
     * Card view that currently holds playView. convert compares each recycled holder's card with
     * it.
     */
    private RelativeLayout curLLplay;
    private TXCloudVideoView playView;//自定义的播放和图像渲染组件
    private TXVodPlayer mVodPlayer;//声明SDK播放类对象
    /**
     * Screen height in pixels, read once in slidingmonitor. The lower edge of the autoplay band is
     * derived from it.
     */
    private int screenHeight;
    /**
     * The list's own layout manager, installed in slidingmonitor so that chargeWhichInCenter can
     * ask it for visible positions and their views.
     */
    private LinearLayoutManager layoutManager;//自定义的线性布局管理器
    /**
     * Adapter position the player last started on. -1 makes the next chargeCenter call attach and
     * restart even on the same card, which is how resetpos invalidates it.
     */
    private int lastPos = -1;
    /**
     * Direction of the last nonzero scroll delta. chargeWhichInCenter scans top-down after a
     * downward scroll and bottom-up otherwise, and a dy of 0 keeps the old value.
     */
    private boolean scrolledDown = false;
    /**
     * False once the list is at its very top (canScrollVertically(-1) fails), and then reaching
     * the idle state picks no video.
     */
    private boolean canScrollUp = true;
    private boolean pickPending = true;
    /**
     * Loading animation on seceleLoading. init starts it, and the first loadData response or error
     * cancels it and sets this to null, so later pages leave it alone.
     */
    private Animation loadingAnimation;
    /**
     * Views outside the list header: the empty states, the loading indicator and a second copy of
     * the baby-info header controls.
     */
    LinearLayout llLl2;
    View seceleLoading;
    LinearLayout llAll;
    RelativeLayout llInvitations;
    TextView tvHits;
    LinearLayout llSearch;
    RecyclerView rvBabypotoinfos;
    TextView numDynamics;
    TextView numFriendss;
    TextView numTeachers;
    /**
     * Scratch list for collapsing a card. The collapse handler clears it, refills it and trims it
     * before loading it into the stored adapter.
     */
    private List<DynamicEntity.ReplyListBean> reply_list = new ArrayList<>();


    @Override
    protected MultiItemTypeAdapter<DynamicEntity> getAdapter() {
        // Binds cards over the base class's mItems. The code treats position as the mItems index +
        // 1, because of the header, and click handlers store that value in opsposition.
        return new BaseAdapter<DynamicEntity>(getContext(), R.layout.fragment_dynamic_item, mItems) {
            @Override
            protected void convert(CommonHolder holder, final DynamicEntity item, final int position) {
                // Holders are recycled. If this card currently hosts the player, it is about to
                // show another entry, so the player is detached and paused. pickPending is false only
                // from an idle-state chargeCenter until the next scroll state change, so binds in
                // that window do not undo a fresh attach.
                if(pickPending){
                    if(holder.getView(R.id.cv_cardview) == curLLplay){
                        resetpos();
                    }
                }
                holder.setText(R.id.tv_address, item.getAddress());
                final TextView tvAllcomments = holder.getView(R.id.tv_allcomments);//查看全部几条评论
                RecyclerView rvComments = holder.getView(R.id.rv_comments);//放评论的布局
                // A new layout manager is set on every bind because the comment RecyclerView is
                // recycled together with its holder.
                LinearLayoutManager manager2 = new LinearLayoutManager(getContext());
                manager2.setOrientation(LinearLayoutManager.VERTICAL);
                rvComments.setLayoutManager(manager2);
                // Each bind creates a new comment adapter, which replaces the one stored for this
                // entry further down.
                Comments = getComments();
                if (item.isCommentsopen()) {
                    // When expanded, the full comment list comes from the adapter that commentsnum
                    // filled for this entry. The entry's reply_list holds at most the first
                    // three.
                    MultiItemTypeAdapter<DynamicEntity.ReplyListBean> multiItemTypeAdapter = commentAdapterMap.get(item.getObject_id());
                    // Reads the adapter stored by this entry's previous bind. It must run before
                    // the put below, which swaps in this bind's adapter, still empty at this
                    // point.
                    Comments.setmItems(multiItemTypeAdapter.getItems());
                    tvAllcomments.setSelected(true);
                    holder.setText(R.id.tv_allcomments, "收起");
                } else {
                    // With no replies the new adapter stays empty, so the card shows no comment
                    // rows.
                    if (item.getReply_list() == null || item.getReply_list().size() == 0) {
                        //不显示评论
                    } else {
                        Comments.setmItems(item.getReply_list());
                    }
                    tvAllcomments.setSelected(false);
                    // The collapsed link shows the total reply count even when only a few rows are
                    // visible, for example 查看全部12条评论 for 12 replies.
                    holder.setText(R.id.tv_allcomments, "查看全部" + item.getReply_num() + "条评论");
                }
                rvComments.setAdapter(Comments);
                rvComments.setNestedScrollingEnabled(false);
                // Stored after the expanded branch has read the old adapter, so the next expand,
                // reply or delete callback finds the adapter now attached to this card.
                commentAdapterMap.put(item.getObject_id(), Comments);
                //评论列表点击
                Comments.setOnTouchListener(new MultiItemTypeAdapter.OnOnTouchListener<DynamicEntity.ReplyListBean>() {
                    @Override
                    public boolean onItemTouchClick(View view, RecyclerView.ViewHolder holder, DynamicEntity.ReplyListBean replyListBean, int replyPosition, MotionEvent event) {
                        // Position and entry are captured on ACTION_DOWN, so both are set before
                        // ACTION_UP opens the delete popup or the reply dialog, whose callbacks
                        // read them.
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                opsposition = position;//获得操作是第几个项
                                items = item;//取得当前的项内容
                                break;
                            case MotionEvent.ACTION_MOVE:
                                break;
                            case MotionEvent.ACTION_UP:
                                //判断评论者是不是自己
                                if (replyListBean.isAuthor()) {//想要删除的留言
                                    //弹出删除pop
                                    deleteWindow(view, event, replyListBean.getObject_id(), replyPosition);
                                } else {//想要回复的留言
                                    //评论对话框；可点对谁的去做回复
                                    if (dialog == null) {
                                        dialog = new DynamicDialog(getContext());
                                    }
                                    // Marks the dialog as a reply to one comment and passes that
                                    // comment's id and author nick. The dialog hands them back to
                                    // releasecomments with ispinglun, which then sends the
                                    // reply-to-comment request.
                                    dialog.setHasppinglun(true);
                                    dialog.setid(item.getObject_id());
                                    dialog.setpinglunid(replyListBean.getObject_id());
                                    dialog.setcontent(replyListBean.getNick());
                                    dialog.setComments(new DynamicDialog.setComments() {
                                        @Override
                                        public void setcontent(String content, String id, String pinglunid, boolean ispinglun, String contentpinglun) {
                                            releasecomments(content, id, item.getUser().getNickname(), pinglunid, ispinglun, contentpinglun);
                                        }
                                    });
                                    dialog.show();
                                }
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                });
                //官方动态且非本人发布时隐藏更多操作按钮
                if (item.isOfficial() && !item.isAuthor()) {
                    holder.setVisible(R.id.iv_showpop, false);
                } else {
                    holder.setVisible(R.id.iv_showpop, true);
                }
                if (item.getUser() != null) {
                    holder.setText(R.id.tv_name, item.getUser().getNickname());
                    holder.setText(R.id.tv_names, item.getUser().getNickname());
                    holder.setAvatarImage(R.id.iv_header, item.getUser().getPhoto());
                    holder.setText(R.id.tv_relation, item.getRelation());
                    holder.setText(R.id.tv_time, item.getTime());
                }
                holder.setText(R.id.tv_content, item.getContent());
                holder.setSelected(R.id.tv_like, item.isPraise_is());
                holder.setText(R.id.tv_message, "" + item.getReply_num());
                // A video card shows its cover in iv_aicon with a play icon. Tapping the cover
                // opens TcVideoPlayActivity through dealDynamicClick, which is separate from the
                // inline autoplay.
                if (item.getType().equals("VIDEO")) {//视频
                    holder.setVisible(R.id.tv_videobg, true);
                    holder.setVisible(R.id.rl_action, true);
                    holder.setVisible(R.id.rv_allicon, false);
                    holder.setRoundImage(R.id.iv_aicon, item.getCover(), true, 8);
                    holder.setVisible(R.id.iv_play, true);
                } else {
                    holder.setVisible(R.id.tv_videobg, false);
                    holder.setVisible(R.id.iv_play, false);
                    // A post that is not a video and has no images hides both media areas.
                    if (item.getImages() == null || item.getImages().size() == 0) {//啥都没有就不显示
                        holder.setVisible(R.id.rl_action, false);
                        holder.setVisible(R.id.rv_allicon, false);
                    } else {
                        // More than one image uses a 3-column grid, and a tap opens a full-screen
                        // preview of all images at the tapped index. A single image shows in
                        // iv_aicon, and its tap is handled in dealDynamicClick.
                        if (item.getImages().size() > 1) {//显示多张图片
                            holder.setVisible(R.id.rl_action, false);
                            holder.setVisible(R.id.rv_allicon, true);
                            RecyclerView rvAllicon = holder.getView(R.id.rv_allicon);
                            GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
                            rvAllicon.setLayoutManager(manager);
                            AllIconAdapter = getAllIconAdapter();
                            AllIconAdapter.setmItems(item.getImages());
                            rvAllicon.setAdapter(AllIconAdapter);
                            rvAllicon.setNestedScrollingEnabled(false);
                            AllIconAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, RecyclerView.ViewHolder holder, Object object, int position) {
                                    // The preview list is rebuilt from full-size image URLs on
                                    // every tap, and position is the tapped grid index. Tapping
                                    // the second of four images therefore opens the viewer at
                                    // index 1.
                                    List<PreviewInfoEntity> imgs = new ArrayList<>();
                                    for (DynamicEntity.ImagesListBean imageUrl : item.getImages()) {
                                        imgs.add(new PreviewInfoEntity(imageUrl.getComplete()));
                                    }
                                    GPreviewBuilder.from(AllDynamicFragment.this)
                                            .to(PictureViewActivity.class)
                                            .setData(imgs)
                                            .setCurrentIndex(position)
                                            .setSingleFling(true)
                                            .setType(GPreviewBuilder.IndicatorType.Dot)
                                            .setFullscreen(true)//全屏
                                            .start();//启动
                                }
                            });
                        } else {//预览图片；显示单张图片
                            holder.setVisible(R.id.rv_allicon, false);
                            holder.setVisible(R.id.rl_action, true);
                            // The single image uses the full-size URL, while the grid uses
                            // thumbnails.
                            holder.setRoundImage(R.id.iv_aicon, item.getImages().get(0).getComplete(), true, 8);
                        }

                    }
                }
                // The whole feed shows the time, a like count and fixed 评论/喜欢 labels. The baby
                // feed hides the time, puts the publish time in tv_praise_num and shows the bare
                // like count on tv_like, for example 5.
                if (type == 0) {//全部
                    holder.setVisible(R.id.tv_time, true);
                    holder.setVisible(R.id.ll_all_baby, true);
                    holder.setVisible(R.id.ll_my_baby, false);
                    holder.setText(R.id.tv_message, "评论");
                    holder.setText(R.id.tv_praise_num, item.getPraise_num() + "人赞过");
                    holder.setText(R.id.tv_like, "喜欢");
                } else {//我的
                    holder.setVisible(R.id.ll_all_baby, false);
                    holder.setVisible(R.id.tv_time, false);
                    holder.setVisible(R.id.ll_my_baby, true);
                    holder.setText(R.id.tv_praise_num, item.getTime() + "发布");
                    holder.setText(R.id.tv_like, "" + item.getPraise_num());
                }
                // The whole comment block is hidden when reply_num is 0, whatever reply_list
                // holds.
                if (item.getReply_num() == 0) {
                    holder.setVisible(R.id.tv_lllayout, false);
                } else {
                    holder.setVisible(R.id.tv_lllayout, true);
                }
                // The see-all or collapse link appears only when reply_more is set, either by the
                // server data or by a local reply or delete.
                holder.setVisible(R.id.tv_allcomments, item.isReply_more());
                tvAllcomments.setOnClickListener(new View.OnClickListener() {//查看评论
                    @Override
                    public void onClick(View v) {
                        //弹出所有评论
                        opsposition = position;//获得操作是第几个项
                        items = item;//取得当前的项内容
                        // Collapsing reuses the stored adapter in place and sends no request. The
                        // entry's reply_list is copied, cut to its first three rows and loaded
                        // into the adapter, so a card showing 7 rows drops back to 3.
                        if (tvAllcomments.isSelected()) {//已经展开了
                            MultiItemTypeAdapter<DynamicEntity.ReplyListBean> multiItemTypeAdapter = commentAdapterMap.get(item.getObject_id());
                            reply_list.clear();
                            reply_list.addAll(item.getReply_list());
                            reply_list = reply_list.size() >= 3 ? reply_list.subList(0, 3) : reply_list;
                            multiItemTypeAdapter.clearItems();
                            multiItemTypeAdapter.addItems(reply_list);
                            multiItemTypeAdapter.notifyDataSetChanged();
                            item.setCommentsopen(false);
                            //取反
                            mItems.get(opsposition - 1).setCommentsopen(false);
                            tvAllcomments.setSelected(false);
                            tvAllcomments.setText("查看全部" + item.getReply_num() + "条评论");
                        } else {
                            // Expanding always fetches page 1 from the server. commentsnum
                            // switches the link to 收起 only after the response arrives.
                            commentsnum(v, item, position, tvAllcomments);
                        }
                    }
                });
                // One listener carries the entry for all six clickable views, and dealDynamicClick
                // branches on the view id. Position and entry are recorded first because the like,
                // menu and comment paths read opsposition and items.
                OnClickWithObjects clickListener = new OnClickWithObjects(item) {
                    @Override
                    public void onClick(View view, Object[] values) {
                        opsposition = position;//获得操作是第几个项
                        items = item;//取得当前的项内容
                        dealDynamicClick(view, (DynamicEntity) values[0]);
                    }
                };
                holder.setOnClickListener(R.id.iv_header, clickListener);
                holder.setOnClickListener(R.id.iv_showpop, clickListener);
                holder.setOnClickListener(R.id.tv_share, clickListener);
                holder.setOnClickListener(R.id.tv_like, clickListener);
                holder.setOnClickListener(R.id.tv_message, clickListener);
                holder.setOnClickListener(R.id.iv_aicon, clickListener);
            }
        };
    }

    /**
     * Loads page 1 of an entry's comments and expands the card in place. The stored adapter for
     * the entry gets the whole page, while the entry's reply_list keeps at most three for
     * collapsing. For example, 7 comments means 7 shown and 3 kept; 2 comments means 2 and 2.
     */
    private void commentsnum(View vs, final DynamicEntity item, final int position, final TextView tvAllcomments) {
        // The progress dialog is hidden on both success and error.
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance()
                .actioncommentslist(item.getObject_id(), 1)
                .compose(AllDynamicFragment
                        .this
                        .<PageListEntity<DynamicEntity.ReplyListBean>>bindLifeCycle()).subscribe(new CustomApiCallback<PageListEntity<DynamicEntity.ReplyListBean>>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(PageListEntity<DynamicEntity.ReplyListBean> entity) {
                hideProgress();
                // A null page raises ResultException with code 9001 instead of being handled here.
                if (entity == null) {
                    throw new ResultException(9001, "返回参数异常");
                }
                if (entity.getContent() != null) {
                    // The adapter is usually present, because the card was bound before its link
                    // could be tapped. If it is missing, the whole list is rebound instead.
                    if (commentAdapterMap.containsKey(item.getObject_id())) {
                        MultiItemTypeAdapter multiItemTypeAdapter = commentAdapterMap.get(item.getObject_id());
                        multiItemTypeAdapter.clearItems();
                        multiItemTypeAdapter.addItems(entity.getContent());
                        int shown = Math.min(3, entity.getContent().size());
                        mItems.get(opsposition - 1).setReply_list(entity.getContent().subList(0, shown));
                        item.setReply_list(entity.getContent().subList(0, shown));
                        multiItemTypeAdapter.notifyDataSetChanged();
                        // With commentsopen set, the next rebind of this card takes the full
                        // adapter contents instead of reply_list.
                        mItems.get(opsposition - 1).setCommentsopen(true);
                        item.setCommentsopen(true);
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
     * Handles the six card click targets set up in convert. item is the entry carried by
     * OnClickWithObjects.
     */
    private void dealDynamicClick(View view, DynamicEntity item) {
        switch (view.getId()) {
            case R.id.iv_header: {
                Bundle bundle = new Bundle();
                // The avatar opens MyBabyDetailsActivity with the poster's user object_id as
                // value_1.
                bundle.putString("value_1", item.getUser().getObject_id());
                startActivity(MyBabyDetailsActivity.class,bundle);
                break;
            }
            case R.id.iv_showpop:
                // Entries by others get the hide and report menu, while the user's own entries get
                // the delete and visibility menu.
                if (!item.isAuthor()) {
                    showPop(view);
                } else {
                    showMyPop(view, item);
                }
                break;
            case R.id.iv_aicon:
                // A video tap passes the video URL to TcVideoPlayActivity, with the width and
                // height as value_2 and value_3.
                if (item.getType().equals("VIDEO")) {//视频
                    Bundle bundle = new Bundle();
                    bundle.putString("videopath", item.getVideo());
                    bundle.putInt("value_2", item.getWidth());
                    bundle.putInt("value_3", item.getHeight());
                    startActivity(TcVideoPlayActivity.class, bundle);
                } else {
                    // An image tap previews only the first image, not full screen. Multi-image
                    // cards open their preview from the grid instead.
                    GPreviewBuilder.from(this)
                            .to(PictureViewActivity.class)
                            .setSingleData(new PreviewInfoEntity(item.getImages().get(0).getComplete()))
                            .setCurrentIndex(0)
                            .setSingleFling(true)
                            .setType(GPreviewBuilder.IndicatorType.Dot)
                            .setFullscreen(false)
                            .start();//启动
                }
                break;
            case R.id.tv_share:
                // Sharing first fetches a link for the entry, and the share dialog opens only
                // after that response.
                actionsharelink(item.getObject_id());
                break;
            case R.id.tv_like:
                praisedynamic(view, item);
                break;
            case R.id.tv_message:
                // A top-level comment: setHasppinglun(false) makes the dialog call back with
                // ispinglun false, so releasecomments posts without a target comment. The reply
                // path uses the same dialog instance, so each use resets these fields.
                if (dialog == null) {
                    dialog = new DynamicDialog(getContext());
                }
                dialog.setHasppinglun(false);
                dialog.setid(item.getObject_id());
                dialog.setComments(new DynamicDialog.setComments() {
                    @Override
                    public void setcontent(String content, String id, String pinglunid, boolean ispinglun, String contentpinglun) {
                        //请求接口
                        releasecomments(content, id, item.getUser().getNickname(), pinglunid, ispinglun, contentpinglun);
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * Tiles for the baby header grid. Tapping a tile opens GenderBabyActivity for a placeholder
     * and BabyDetailsActivity for a real baby, as set up in headera.
     */
    protected MultiItemTypeAdapter<BabyInfoEntity.BabyBean> getHeaderInfoAdapter() {
        return new BaseAdapter<BabyInfoEntity.BabyBean>(getContext(), R.layout.activity_header_babyinfo_item, babyinfolist) {
            @Override
            protected void convert(CommonHolder holder, BabyInfoEntity.BabyBean item, int position) {
                if (item.getObject_id() != null) {
                    holder.setAvatarImage(R.id.iv_header1, item.getPhoto());
                    holder.setVisible(R.id.tv_name1, true);
                    holder.setVisible(R.id.tv_age1, true);
                    holder.setText(R.id.tv_name1, item.getName());
                    holder.setText(R.id.tv_age1, item.getAge());
                } else {
                    // A placeholder shows the add-baby image and hides its name and age.
                    holder.setImageResource(R.id.iv_header1, R.mipmap.add_baby);
                    holder.setVisible(R.id.tv_name1, false);
                    holder.setVisible(R.id.tv_age1, false);
                }
            }
        };
    }

    /**
     * Comment rows. With an at_nick the text reads "nick回复at_nick：content", with both names red
     * and bold. "回复" is two characters, so the second span starts at nickname.length() + 2. With
     * nick "Ann" and at_nick "Bo", atname is "Bo：" and the spans cover [0,3) and [5,8).
     */
    protected MultiItemTypeAdapter<DynamicEntity.ReplyListBean> getComments() {
        // Starts with an empty list. convert fills it with setmItems, from reply_list or from the
        // stored expanded adapter.
        return new BaseAdapter<DynamicEntity.ReplyListBean>(getContext(), R.layout.fragment_dynamic_comments_item, new ArrayList<DynamicEntity.ReplyListBean>()) {
            @Override
            protected void convert(CommonHolder holder, DynamicEntity.ReplyListBean item, int position) {
                TextView textView = holder.getView(R.id.tv_name);
                if (!TextUtils.isEmpty(item.getAt_nick())) {
                    String nickname = item.getNick();
                    String atname = item.getAt_nick() + "：";
                    SpannableString spannableString = new SpannableString(nickname + "回复" + atname + item.getContent());
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dd2222)), 0, nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dd2222)), nickname.length() + 2, nickname.length() + 2 + atname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), nickname.length() + 2, nickname.length() + 2 + atname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(spannableString);
                } else {
                    // Without an at_nick the text is nick：content, and only the nick and colon are
                    // red and bold. The nick Ann gives the span [0,4) over Ann：.
                    String nickname = item.getNick() + "：";
                    SpannableString spannableString = new SpannableString(nickname + item.getContent());
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dd2222)), 0, nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(spannableString);
                }
            }
        };
    }

    /**
     * Thumbnail tiles for the multi-image grid, rounded with radius 6.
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
     * Loads one page of the feed: page 1 replaces mItems, and later pages append. For the baby
     * feed every page also refreshes the header counters and tiles through getbabyinfo.
     */
    @Override
    protected void loadData(final int page) {
        // The player is detached first, because the following rebind may recycle the card that
        // holds it and lastPos could then name a stale position.
        resetpos();
        if (type == 0) {
            babytype = "ALL";
        } else {
            babytype = "BABY";
            getbabyinfo();
        }
        NetService.getInstance()
                .actionactionlist(page, babytype)
                .compose(AllDynamicFragment
                        .this
                        .<PageListEntity<DynamicEntity>>bindLifeCycle()).subscribe(new CustomApiCallback<PageListEntity<DynamicEntity>>() {
            @Override
            protected void onResultError(ApiException e) {
                // The loading animation is stopped and set to null only once, by whichever comes
                // first: the first response or an error.
                if (null != loadingAnimation) {
                    seceleLoading.clearAnimation();
                    loadingAnimation.cancel();
                    loadingAnimation = null;
                }
                // llAll is revealed and the loading view hidden on both success and error.
                llAll.setVisibility(View.VISIBLE);
                seceleLoading.setVisibility(View.GONE);
                showToast(e.getDisplayMessage());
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
                // The null check comes after the loading UI is cleared, so the spinner is gone
                // even when this throws.
                if (entity == null) {
                    throw new ResultException(9001, "返回参数异常");
                }
                // Page 1 clears the list before adding, so a refresh does not duplicate entries.
                if (1 == page) {
                    mItems.clear();
                }
                if (entity.getContent() != null) {
                    mItems.addAll(entity.getContent());
                }
                // Each feed has its own empty-state view, llSearch for the whole feed and llLl2
                // for the baby feed, shown only when mItems ends up empty.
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
     * Creates a feed for value_1, stored under the argument key that init reads into type.
     */
    public static AllDynamicFragment newInstance(int value_1) {
        Bundle args = new Bundle();
        args.putInt("value_1", value_1);
        AllDynamicFragment fragment = new AllDynamicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The guard stops a second init from registering this object again, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        type = getArguments().getInt("value_1");
        isdivider = false;
        super.init(savedInstanceState);
        // Exactly one header is added, either the search header or the baby-info header. This is
        // why every adapter position in this class is one ahead of its mItems index.
        if (type == 0) {
            headerall();
        } else {
            headera();
        }
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        //加载动画的创建
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_loading);
        seceleLoading.startAnimation(loadingAnimation);

        // Must run before any scrolling, so that layoutManager is the manager chargeWhichInCenter
        // queries.
        slidingmonitor();
        // One player and one render view serve the whole list, and chargeCenter moves playView
        // between cards.
        mVodPlayer = new TXVodPlayer(getContext());//创建视频播放SDK对象
        playView = new TXCloudVideoView(getContext());//视频画面渲染view
        // Looping and muted, so an autoplaying video repeats silently until another card is picked
        // or resetpos pauses it.
        mVodPlayer.setLoop(true);
        mVodPlayer.setMute(true);
        TXVodPlayConfig mPlayConfig = new TXVodPlayConfig();
        // Cached video files go into txcache on external storage, at most 10 items.
        mPlayConfig.setCacheFolderPath(Environment.getExternalStorageDirectory().getPath() + "/txcache");
        mPlayConfig.setMaxCacheItems(10);
        mVodPlayer.setConfig(mPlayConfig);
    }

    /**
     * Installs the list's layout manager and the scroll listener that drives autoplay.
     */
    private void slidingmonitor() {
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                pickPending = true;
                if (canScrollUp && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    pickPending = false;
                    chargeCenter();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Updated on every scroll frame. The direction flag changes only when dy is
                // nonzero.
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
     * Acts on the band pick. With no candidate the player is paused and detached. A new candidate
     * gets the player attached to its cv_cardview and starts its video, and the same candidate as
     * last time keeps playing untouched.
     */
    private void chargeCenter() {
        curPos = chargeWhichInCenter();
        if (curPos == -1) {
            mVodPlayer.pause();
            removeSelfFromParent(playView);
        } else if (curPos != lastPos) {
            Log.d("midou--videoview", "播放第" + curPos + "列的视频");
            //把播放view关联到当前视图
            curLLplay = layoutManager.findViewByPosition(curPos).findViewById(R.id.cv_cardview);
            // playView has to leave its old card first, because a view can have only one parent
            // and addView throws otherwise.
            removeSelfFromParent(playView);
            curLLplay.addView(playView);
            mVodPlayer.setPlayerView(playView);//关联视频画面渲染view
            mVodPlayer.startPlay(mItems.get(curPos - 1).getVideo()); //播放第行处的视频
        }
        // Updated even when the pick is -1, so the next card that is found counts as new.
        lastPos = curPos;//一个标志标签
    }

    /**
     * Detaches child from its parent. A null child, a missing parent or a parent that is not a
     * ViewGroup leaves everything as it is.
     */
    public void removeSelfFromParent(View child) {
        if (child != null) {
            ViewParent parent = child.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(child);
            }
        }
    }

    /**
     * Detaches the render view, pauses the player and clears lastPos, so the next chargeCenter
     * call attaches again even on the same card.
     */
    public void resetpos() {
        removeSelfFromParent(playView);
        mVodPlayer.pause();
        lastPos = -1;
    }

    /**
     * Returns the adapter position of the first video card whose v_tag view has its top edge
     * strictly between 216 and screenHeight - 166 pixels on screen, or -1 if there is none.
     */
    private int chargeWhichInCenter() {
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();//当前屏幕最上面那个view id
        // Adapter position 0 is the header and has no mItems entry, so the scan starts at 1.
        if (firstVisibleItem == 0) {
            firstVisibleItem = 1;
        }
        lastVisibleItem = layoutManager.findLastVisibleItemPosition();//当前屏幕最下面那个view的id
        // Clamped so that i - 1 never goes past the last mItems index.
        if (lastVisibleItem > mItems.size()) {
            lastVisibleItem = mItems.size();
        }
        // After a downward scroll the topmost qualifying card wins, and otherwise the bottommost.
        // Positions without a laid-out view or without a v_tag child are skipped.
        if (scrolledDown) {
            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                if (mItems.get(i - 1).getType().equals("VIDEO") && layoutManager.findViewByPosition(i) != null && layoutManager.findViewByPosition(i).findViewById(R.id.v_tag) != null) {
                    View child = layoutManager.findViewByPosition(i).findViewById(R.id.v_tag);
                    int[] location = new int[2];
                    child.getLocationOnScreen(location);
                    int y = location[1];
                    // With a screenHeight of 1920 the band runs from 217 to 1753, so a tag at y
                    // 900 qualifies and tags at y 200 or 1800 do not.
                    if (216 < y && y < screenHeight - 166) {
                        return i;
                    }
                }
            }
        } else {
            for (int i = lastVisibleItem; i >= firstVisibleItem; i--) {
                if (mItems.get(i - 1).getType().equals("VIDEO") && layoutManager.findViewByPosition(i) != null && layoutManager.findViewByPosition(i).findViewById(R.id.v_tag) != null) {
                    View child = layoutManager.findViewByPosition(i).findViewById(R.id.v_tag);
                    int[] location = new int[2];
                    child.getLocationOnScreen(location);
                    int y = location[1];
                    if (216 < y && y < screenHeight - 166) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Leaving the screen pauses and detaches the player.
     */
    @Override
    public void onPause() {
        super.onPause();
        resetpos();
    }

    /**
     * Nothing resumes on return. Playback starts again only at the next idle scroll state, since
     * resetpos cleared lastPos.
     */
    @Override
    public void onResume() {
        super.onResume();
        resetpos();
    }

    @Override
    protected void dealLeackCanary() {
        mVodPlayer.stopPlay(true); // true代表清除最后一帧画面
        playView.onDestroy();
        EventBus.getDefault().unregister(this);
        LeakCanaryUtils.watchLeakCanary(this);
        if (null != loadingAnimation) {
            loadingAnimation.cancel();
        }
    }

    /**
     * Click handler for the standalone copies of the header controls: the invitation banner and
     * its close button, search, friends and teachers.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_invitations:
                getbabylist();
                break;
            case R.id.iv_clear_hits:
                llInvitations.setVisibility(View.GONE);
                break;
            case R.id.ll_search:
                startActivity(SearchActivity.class);
                break;
            case R.id.ll_friendss:
                startActivity(FriendsListActivity.class);
                break;
            case R.id.ll_teachers:
                startActivity(TeacherListActivity.class);
                break;
        }
    }

    /**
     * Builds the baby-feed header with a three-column tile grid, counters for posts, relatives and
     * teachers, and an invitation banner. The same headerBabyInfoAdapter also backs
     * rvBabypotoinfos, so one notify in getbabyinfo updates both grids.
     */
    private void headera() {
        header2 = LayoutInflater.from(getContext()).inflate(R.layout.header_fragment_dynamic2, null);
        mAdapter.addHeader(header2);
        rvBabypotoinfo = header2.findViewById(R.id.rv_babypotoinfo);
        GridLayoutManager manager1 = new GridLayoutManager(getContext(), 3);
        rvBabypotoinfo.setLayoutManager(manager1);
        headerBabyInfoAdapter = getHeaderInfoAdapter();
        rvBabypotoinfo.setAdapter(headerBabyInfoAdapter);
        // Each RecyclerView needs its own layout manager instance, so a second GridLayoutManager
        // is created.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        rvBabypotoinfos.setLayoutManager(manager);
        rvBabypotoinfos.setAdapter(headerBabyInfoAdapter);
        llInvitation = header2.findViewById(R.id.ll_invitation);
        tvHit = header2.findViewById(R.id.tv_hit);
        numDynamic = header2.findViewById(R.id.num_dynamic);
        numFriends = header2.findViewById(R.id.num_friends);
        numTeacher = header2.findViewById(R.id.num_teacher);
        headerBabyInfoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object object, int position) {
                BabyInfoEntity.BabyBean item = (BabyInfoEntity.BabyBean) object;
                if (item.getObject_id() == null) {
                    startActivity(GenderBabyActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("value_1", item.getObject_id());
                    startActivity(BabyDetailsActivity.class, bundle);
                }
            }
        });
        header2.findViewById(R.id.ll_friends).setOnClickListener(new View.OnClickListener() {//我的亲人
            @Override
            public void onClick(View v) {
                startActivity(FriendsListActivity.class);
            }
        });
        header2.findViewById(R.id.ll_teacher).setOnClickListener(new View.OnClickListener() {//老师
            @Override
            public void onClick(View v) {
                startActivity(TeacherListActivity.class);
            }
        });
        header2.findViewById(R.id.ll_invitation).setOnClickListener(new View.OnClickListener() {//邀请函
            @Override
            public void onClick(View v) {
                getbabylist();
            }
        });
        header2.findViewById(R.id.iv_clear_hit).setOnClickListener(new View.OnClickListener() {//关闭邀请提示
            @Override
            public void onClick(View v) {
                llInvitation.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Menu for the user's own entry: delete behind a confirm dialog, or a visibility change
     * through CanActivity. One PopupWindow is reused, and it gets fresh content each time.
     */
    public void showMyPop(View v, DynamicEntity item) {
        if (null == myPostPopup) {
            myPostPopup = new PopupWindow(getContext());
        }
        View view = View.inflate(getContext(), R.layout.pop_home_layout3, null);
        TextView tvShow = view.findViewById(R.id.tv_show);
        // Official entries hide the visibility row.
        view.findViewById(R.id.ll_isvisible).setVisibility(item.isOfficial() ? View.GONE : View.VISIBLE);
        // The label is read from the entry at opsposition - 1, set by the menu tap: KINSFOLK shows
        // 亲友团可见, and any other value shows 直系亲属可见.
        tvShow.setText(mItems.get(opsposition - 1).getVisible_method().equals("KINSFOLK") ? "亲友团可见" : "直系亲属可见");
        view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {//删除
            @Override
            public void onClick(View v) {
                final TipDialog dialog = new TipDialog<>(AllDynamicFragment.this.getContext());
                dialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<String>() {
                    @Override
                    public void onEnsureClick(String s) {
                        actionremove();
                    }

                    @Override
                    public void onCancelClick(String s) {

                    }
                });
                dialog.show("确定删除此条动态");
                myPostPopup.dismiss();
            }
        });
        view.findViewById(R.id.tv_show).setOnClickListener(new View.OnClickListener() {//可见
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("value_1", mItems.get(opsposition - 1).getVisible_method());
                // The current visibility value goes to CanActivity as value_1, started with
                // request code 4001.
                startActivityForResult(CanActivity.class, 4001,bundle);
                myPostPopup.dismiss();
            }
        });
        // A transparent background together with outside touch lets a tap outside close the popup.
        myPostPopup.setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));//设置pop的背景
        myPostPopup.setOutsideTouchable(true);
        myPostPopup.setFocusable(true);
        myPostPopup.setTouchable(true);
        myPostPopup.setContentView(view);
        myPostPopup.showAsDropDown(v);//设置空间参照的地方v
    }

    /**
     * Menu for another user's entry: hide their posts through actionblacklist, or report this one.
     * Each option sits behind a confirm dialog and acts on items, set by the menu tap.
     */
    public void showPop(View v) {
        if (null == otherPostPopup) {
            otherPostPopup = new PopupWindow(getContext());
        }
        View view = View.inflate(getContext(), R.layout.pop_home_layout2, null);
        view.findViewById(R.id.tv_notshow).setOnClickListener(new View.OnClickListener() {//他的动态不再显示
            @Override
            public void onClick(View v) {
                final TipDialog dialog = new TipDialog<>(AllDynamicFragment.this.getContext());
                dialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<String>() {
                    @Override
                    public void onEnsureClick(String s) {
                        actionblacklist();
                    }

                    @Override
                    public void onCancelClick(String s) {

                    }
                });
                dialog.show("确定不再显示他的动态");
                // The popup closes as soon as the confirm dialog opens, and the request runs only
                // after the user confirms.
                otherPostPopup.dismiss();
            }
        });
        view.findViewById(R.id.tv_report).setOnClickListener(new View.OnClickListener() {//举报动态
            @Override
            public void onClick(View v) {
                final TipDialog dialog = new TipDialog<>(AllDynamicFragment.this.getContext());
                dialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<String>() {
                    @Override
                    public void onEnsureClick(String s) {
                        report();
                    }

                    @Override
                    public void onCancelClick(String s) {

                    }
                });
                dialog.show("确定举报此条动态");
                otherPostPopup.dismiss();
            }
        });
        otherPostPopup.setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));//设置pop的背景
        otherPostPopup.setOutsideTouchable(true);
        otherPostPopup.setFocusable(true);
        otherPostPopup.setTouchable(true);
        otherPostPopup.setContentView(view);
        otherPostPopup.showAsDropDown(v);//设置空间参照的地方v
    }

    /**
     * Search header for the whole feed. A tap anywhere on it opens SearchActivity.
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
     * 动态点赞
     */
    public void praisedynamic(final View v, final DynamicEntity item) {
        // Optimistic like toggle: the state and count flip locally and the card rebinds before the
        // request, and the captured values are restored on error. An unliked post with 5 likes
        // becomes liked with 6, and a failure puts back unliked with 5. Unliking at 0 stays at 0.
        final boolean currentstate = item.isPraise_is();
        item.setPraise_is(!currentstate);
        v.setSelected(item.isPraise_is());
        final int currentnum = item.getPraise_num();
        if (!currentstate) {
            item.setPraise_num(currentnum + 1);
        } else {
            if (currentnum <= 0) {
                item.setPraise_num(0);
            } else {
                item.setPraise_num(currentnum - 1);
            }
        }
        // opsposition is already an adapter position, so it is passed without the -1.
        mAdapter.notifyItemChanged(opsposition);
        NetService.getInstance()
                .actionpraise(item.getObject_id())
                .compose(AllDynamicFragment
                        .this
                        .<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        item.setPraise_is(currentstate);
                        v.setSelected(currentstate);
                        item.setPraise_num(currentnum);
                        mAdapter.notifyItemChanged(opsposition);
                        showToast(e.getDisplayMessage());
                    }

                    // Success needs no work, because the local state already matches.
                    @Override
                    public void onNext(String entity) {

                    }
                });
    }

    /**
     * 加入黑名单
     */
    public void actionblacklist() {
        // Sends the id of the entry in items to actionblacklist. On success only that entry is
        // removed locally, and the whole list rebinds.
        NetService.getInstance()
                .actionblacklist(items.getObject_id())
                .compose(AllDynamicFragment
                        .this
                        .<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        showToast(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String entity) {
                        mItems.remove(items);
                        mAdapter.notifyDataSetChanged();
                        showToast("操作成功，可在'设置-隐私'里面重新显示");
                    }
                });
    }

    /**
     * 删除动态
     */
    public void actionremove() {
        // Deletes the entry in items. On success it is removed locally, and an emptied list goes
        // through onfresh instead of a plain rebind. The deletedynamic event with type 36 then
        // reaches every subscriber, and onEvent removes that id from any list that still holds it.
        NetService.getInstance()
                .actionremove(items.getObject_id())
                .compose(AllDynamicFragment
                        .this
                        .<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        showToast(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String entity) {
                        mItems.remove(items);
                        if (mItems.size() == 0) {
                            onfresh();
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        EventBus.getDefault().post(new EventBusEntity("deletedynamic", 36, items.getObject_id()));
                        showToast("已删除");
                    }
                });
    }

    /**
     * 设置可见范围
     */
    public void actionvisiblemethod(final String type) {
        // onEvent calls this for type 18 events that carry KINSFOLK or REALLY. On success the new
        // value is stored on the entry at opsposition - 1, so the next showMyPop label matches it.
        NetService.getInstance()
                .actionvisiblemethod(items.getObject_id(), type)
                .compose(AllDynamicFragment
                        .this
                        .<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        showToast(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String entity) {
                        mItems.get(opsposition - 1).setVisible_method(type);
                        showToast("操作成功");
                    }
                });
    }

    /**
     * 宝贝信息
     */
    public void getbabyinfo() {
        // Fetches the baby-feed header data: the invitation hint, three counters and the baby
        // tiles. An empty hint hides both invitation banners, and otherwise both show it. The
        // counters are written to both header copies.
        NetService.getInstance()
                .babyinfo()
                .compose(AllDynamicFragment
                        .this
                        .<BabyInfoEntity>bindLifeCycle())
                .subscribe(new CustomApiCallback<BabyInfoEntity>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        showToast(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(BabyInfoEntity entity) {
                        if (entity != null) {
                            if (TextUtils.isEmpty(entity.getHint())) {
                                llInvitation.setVisibility(View.GONE);
                                llInvitations.setVisibility(View.GONE);
                            } else {
                                llInvitation.setVisibility(View.VISIBLE);
                                llInvitations.setVisibility(View.VISIBLE);
                                tvHit.setText(entity.getHint());
                                tvHits.setText(entity.getHint());
                            }
                            numDynamic.setText("" + entity.getAction());
                            numFriends.setText("" + entity.getKinsfolk());
                            numTeacher.setText("" + entity.getTeacher());

                            numDynamics.setText("" + entity.getAction());
                            numFriendss.setText("" + entity.getKinsfolk());
                            numTeachers.setText("" + entity.getTeacher());

                            // The branches always leave exactly three tiles: 1 baby gets 2
                            // placeholders, 2 babies get 1, 3 babies get none, and 5 babies keep
                            // the first 3. Each later check rebuilds the list that the earlier one
                            // made.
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
                                // With no babies the grid shows three placeholder tiles.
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

    /**
     * 发布评论
     */
    private void releasecomments(final String content, String id, String username, String pinglunid, boolean ispinglun, final String contentpinglun) {
        // Posts a comment on entry id, or a reply to comment pinglunid when ispinglun is set, then
        // adds a local row so the card updates without a reload.
        showProgressDialog(getString(R.string.wait));
        if (ispinglun) {
            NetService.getInstance()
                    .actionreply(id, content, pinglunid)
                    .compose(AllDynamicFragment
                            .this
                            .<String>bindLifeCycle())
                    .subscribe(new CustomApiCallback<String>() {
                        @Override
                        protected void onResultError(ApiException e) {
                            hideProgress();
                            showToast(e.getDisplayMessage());
                        }

                        @Override
                        public void onNext(String entity) {
                            hideProgress();
                            // Where the new row goes depends on the stored adapter of items, the
                            // entry whose comment or reply action was tapped.
                            MultiItemTypeAdapter adapter = commentAdapterMap.get(items.getObject_id());
                            DynamicEntity.ReplyListBean replyListBean = new DynamicEntity.ReplyListBean();
                            replyListBean.setObject_id(entity);
                            replyListBean.setContent(content);
                            replyListBean.setNick(DataSharedPreferences.getUserBean().getNickname());
                            // contentpinglun is the nick of the comment being answered, so the row
                            // renders as nick回复at_nick：content.
                            replyListBean.setAt_nick(contentpinglun);
                            replyListBean.setAuthor(true);
                            // With three or more rows already in the adapter, the row is appended
                            // only when the card is expanded, and a collapsed card just gets the
                            // see-all link through reply_more. Otherwise the row joins reply_list,
                            // which the rebind below shows, so a collapsed card with 2 rows shows
                            // 3.
                            if (adapter.getItems().size() >= 3) {//超出显示的
                                mItems.get(opsposition - 1).setReply_more(true);
                                if (mItems.get(opsposition - 1).isCommentsopen()) {
                                    adapter.addlastItem(replyListBean);
                                }
                            } else {
                                mItems.get(opsposition - 1).getReply_list().add(replyListBean);
                            }
                            // The total goes up by one in either case, and the card rebinds from
                            // the updated entry.
                            mItems.get(opsposition - 1).setReply_num(mItems.get(opsposition - 1).getReply_num() + 1);
                            mAdapter.notifyItemChanged(opsposition);
                            // The shared dialog is emptied and closed only on success, so a failed
                            // post keeps the typed text.
                            dialog.setemptycontent();
                            dialog.dismiss();
                            showToast("评论成功");
                        }
                    });
        } else {
            NetService.getInstance()
                    .actionreply(id, content)
                    .compose(AllDynamicFragment
                            .this
                            .<String>bindLifeCycle())
                    .subscribe(new CustomApiCallback<String>() {
                        @Override
                        protected void onResultError(ApiException e) {
                            hideProgress();
                            showToast(e.getDisplayMessage());
                        }

                        @Override
                        public void onNext(String entity) {
                            hideProgress();
                            MultiItemTypeAdapter adapter = commentAdapterMap.get(items.getObject_id());
                            DynamicEntity.ReplyListBean replyListBean = new DynamicEntity.ReplyListBean();
                            replyListBean.setObject_id(entity);
                            replyListBean.setContent(content);
                            replyListBean.setAuthor(true);
                            replyListBean.setNick(DataSharedPreferences.getUserBean().getNickname());
                            if (adapter.getItems().size() >= 3) {//超出显示的
                                mItems.get(opsposition - 1).setReply_more(true);
                                if (mItems.get(opsposition - 1).isCommentsopen()) {
                                    adapter.addlastItem(replyListBean);
                                }
                            } else {
                                // A card with no replies yet can have a null reply_list, so one is
                                // created before the row is added.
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

    /**
     * 分享连接
     */
    private void actionsharelink(String object_id) {
        // Fetches share data for the entry, then opens a share dialog with a webpage card built
        // from the title, description, image and link.
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance()
                .actionsharelink(object_id)
                .compose(AllDynamicFragment
                        .this
                        .<ShareLinkEntity>bindLifeCycle())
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
                            final Platform.ShareParams sp = new Platform.ShareParams();
                            sp.setTitle(entity.getTitle());
                            sp.setText(entity.getDescription());
                            sp.setImageUrl(entity.getImage());
                            sp.setUrl(entity.getLink());
                            sp.setShareType(Platform.SHARE_WEBPAGE);
                            // WeChat chat and Moments share the same params object, and the other
                            // providers return null.
                            ShareDialog shareDialog = new ShareDialog(getContext(), new ShareDialog.ShareParamsProvider() {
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
                            });
                            shareDialog.show();
                        }
                    }
                });
    }

    /**
     * Runs on the main thread and matches the event's type code together with its context string.
     * Types 20, 1, 3 and 30 with their strings reload page 1, type 18 forwards a visibility value,
     * and types 24 and 36 change mItems in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEntity event) {
        if (event.getType() == 18 && (event.getContext().equals("KINSFOLK") || event.getContext().equals("REALLY"))) {
            actionvisiblemethod(event.getContext());
        } else if (event.getType() == 20 && event.getContext().equals("editbabysuccessful")) {
            loadData(1);
        } else if (event.getType() == 1 && event.getContext().equals("genderbabyfinish")) {
            loadData(1);
        } else if (event != null && event.getType() == 3 && event.getContext().equals("refreshhomepage")) {
            loadData(1);
        }else if (event.getType() == 24 && event.getContext().equals("showphotoimg")) {
            // Type 24 copies the current user's stored photo onto every entry they wrote, then
            // rebinds all cards.
            String user_icon = DataSharedPreferences.getUserBean().getPhoto();
            Iterator iterator = mItems.iterator();//迭代器
            while (iterator.hasNext()) {
                DynamicEntity entity = (DynamicEntity) iterator.next();
                if (entity.isAuthor() && entity.getUser() != null) {
                    entity.getUser().setPhoto(user_icon);
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (event.getType() == 30 && event.getContext().equals("showusername")) {
            loadData(1);
        } else if (event.getType() == 36 && event.getContext().equals("deletedynamic")) {
            // Type 36 removes the first entry with the given id. It removes through the list
            // rather than the iterator, so it returns at once; continuing the iteration over the
            // changed list would throw ConcurrentModificationException.
            String dynamicid = event.getDynamicid();
            Iterator iterator = mItems.iterator();//迭代器
            while (iterator.hasNext()) {
                DynamicEntity entity = (DynamicEntity) iterator.next();
                if (entity.getObject_id().equals(dynamicid)) {
                    mItems.remove(entity);
                    if (mItems.size() == 0) {
                        onfresh();
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                    return;
                }
            }
        }
    }

    /**
     * 设置点选删除
     */
    public void deleteWindow(final View view, final MotionEvent event, final String id, final int position) {
        // Small popup for deleting one of the user's own comments. Tapping its content deletes the
        // comment at position in the card's comment adapter.
        if (deleteWindow == null) {
            deleteWindow = new PopupWindow(getContext());
        }
        View contentView = View.inflate(getContext(), R.layout.pop_layout, null);
        contentView.setOnClickListener(new View.OnClickListener() {//删除
            @Override
            public void onClick(View v) {
                deletecomments(id, position);
                deleteWindow.dismiss();
            }
        });
        deleteWindow.setBackgroundDrawable(null);//设置pop的背景
        deleteWindow.setOutsideTouchable(true);
        deleteWindow.setFocusable(true);
        deleteWindow.setTouchable(true);
        deleteWindow.setContentView(contentView);
        int[] viewlocation = new int[2];
        view.getLocationOnScreen(viewlocation);
        // Placed by screen coordinates, so it floats just above the comment row. x is the touch x
        // plus 35, and y is the row's top minus its measured height minus 25. A row top of 800,
        // height of 60 and touch x of 120 place it at (155, 715).
        deleteWindow.showAtLocation(view, Gravity.NO_GRAVITY, (int) event.getX() + 35, viewlocation[1] - view.getMeasuredHeight() - 25);
    }

    /**
     * 删除留言
     */
    private void deletecomments(String id, final int position) {
        // Deletes comment id on the server, then updates the card at opsposition - 1.
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance()
                .deletecomments(id)
                .compose(AllDynamicFragment
                        .this
                        .<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        hideProgress();
                        showToast(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String entity) {
                        hideProgress();
                        // On a collapsed card with three or more rows in reply_list, page 1 is
                        // fetched again to refill the visible rows. Otherwise the row at position
                        // is removed from the stored adapter.
                        if (!mItems.get(opsposition - 1).isCommentsopen()) {
                            if (mItems.get(opsposition - 1).getReply_list().size() >= 3) {//三条及以上再请求一次刷新数据
                                deletecommentsshow(mItems.get(opsposition - 1).getObject_id());
                            } else {
                                MultiItemTypeAdapter multiItemTypeAdapter = commentAdapterMap.get(items.getObject_id());
                                if (multiItemTypeAdapter.getItems().size() != 0) {
                                    multiItemTypeAdapter.remveItem(position);
                                    // With three or fewer rows left, the see-all link is turned
                                    // off and reply_list takes the adapter rows. With more than
                                    // three, reply_list takes only the first three.
                                    if (multiItemTypeAdapter.getItems().size() <= 3) {
                                        mItems.get(opsposition - 1).setReply_more(false);
                                        mItems.get(opsposition - 1).setReply_list(multiItemTypeAdapter.getItems());
                                    } else {
                                        mItems.get(opsposition - 1).setReply_list(multiItemTypeAdapter.getItems().subList(0, 3));
                                    }
                                }
                                // reply_num drops by one in every success path.
                                mItems.get(opsposition - 1).setReply_num(mItems.get(opsposition - 1).getReply_num() - 1);
                                mAdapter.notifyItemChanged(opsposition);
                            }
                        } else {
                            // On an expanded card the row is removed from the stored adapter and
                            // reply_list takes every remaining row, so the rebind keeps showing
                            // the full list.
                            MultiItemTypeAdapter multiItemTypeAdapter = commentAdapterMap.get(items.getObject_id());
                            if (multiItemTypeAdapter.getItems().size() != 0) {
                                multiItemTypeAdapter.remveItem(position);
                                if (multiItemTypeAdapter.getItems().size() <= 3) {
                                    mItems.get(opsposition - 1).setReply_more(false);
                                    mItems.get(opsposition - 1).setReply_list(multiItemTypeAdapter.getItems());
                                } else {
                                    mItems.get(opsposition - 1).setReply_list(multiItemTypeAdapter.getItems());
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
        // Reports the entry in items, and the server's response string is shown as the toast.
        NetService.getInstance()
                .actionreport(items.getObject_id())
                .compose(AllDynamicFragment
                        .this
                        .<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        showToast(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String entity) {
                        showToast(entity);
                    }
                });
    }

    /**
     * 删除完后再请求一次
     */
    private void deletecommentsshow(String object_id) {
        // Fetches page 1 again after a delete on a collapsed card. A page of more than three rows
        // shows the first three with the see-all link, and three or fewer shows them all without
        // it. A page of 5 gives 3 rows and the link, and a page of 2 gives 2 rows.
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance()
                .actioncommentslist((object_id), 1)
                .compose(AllDynamicFragment
                        .this
                        .<PageListEntity<DynamicEntity.ReplyListBean>>bindLifeCycle())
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
                            // reply_list is cleared before being replaced by rows from the new
                            // page.
                            mItems.get(opsposition - 1).getReply_list().clear();
                            if (entity.getContent().size() > 3) {
                                mItems.get(opsposition - 1).setReply_list(entity.getContent().subList(0, 3));
                                mItems.get(opsposition - 1).setReply_more(true);
                            } else {
                                mItems.get(opsposition - 1).setReply_more(false);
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

    /**
     * 获得宝贝列表
     */
    private void getbabylist() {
        // Works out which baby an invitation is for. With no babies a toast is shown, with one
        // baby InvitationActivity opens directly, and with several BabyListDialog opens and then
        // InvitationActivity with the picked id as value_1.
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance()
                .mybabylist()
                .compose(AllDynamicFragment
                        .this
                        .<List<MybabylistEntity>>bindLifeCycle())
                .subscribe(new CustomApiCallback<List<MybabylistEntity>>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        hideProgress();
                        showToast(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(final List<MybabylistEntity> entity) {
                        hideProgress();
                        if (entity == null || entity.size() == 0) {
                            showToast("还没有宝贝，快去添加宝贝吧");
                        } else {
                            final Bundle bundle = new Bundle();
                            // The bundle is created once per response and filled only when a baby
                            // is picked, so every pick from this dialog overwrites value_1.
                            if (entity.size() > 1) {//显示选择性
                                if (babyListDialog == null) {
                                    babyListDialog = new BabyListDialog(getContext());
                                }
                                babyListDialog.setlistbean(entity);
                                babyListDialog.setBuyNum(new BabyListDialog.BuyNum() {
                                    @Override
                                    public void setbuynum(String id) {
                                        bundle.putString("value_1", id);
                                        startActivity(InvitationActivity.class, bundle);
                                    }
                                });
                                babyListDialog.show();
                            } else {
                                bundle.putString("value_1", entity.get(0).getObject_id());
                                startActivity(InvitationActivity.class, bundle);
                            }
                        }
                    }
                });
    }

    /**
     * Toasts by resource id do nothing in this fragment. Every showToast call in this class passes
     * a string, so none of them is affected.
     */
    @Override
    public void showToast(int resId) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_all_dynamic;
    }

    @Override
    protected String getEmptyTip() {
        return "没有动态 " + "发布宝贝动态吧～";
    }

    /**
     * Colors every match of keyword in text. keyword is compiled as a regular expression, so
     * characters such as . or ( keep their regex meaning. The text abcab with the keyword ab gives
     * spans [0,2) and [3,5).
     */
    public static SpannableString matcherSearchText(int color, String text, String keyword) {
        SpannableString ss = new SpannableString(text);
        Pattern pattern = Pattern.compile(keyword);
        Matcher m = pattern.matcher(ss);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            ss.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }
}
