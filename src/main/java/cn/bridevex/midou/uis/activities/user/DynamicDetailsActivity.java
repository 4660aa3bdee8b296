/*
 * Shows one post, found by the id in the value_1 extra, together with its media, its like count
 * and its comments. onRefresh fires two independent requests: one for the post details, which
 * fills dynamicEntitys and the media views, and one for the first page of comments, which fills
 * commentslist. Liking updates the screen at once and rolls back if the request fails. Comments
 * and replies are written through one reused DynamicDialog and appended locally after the server
 * accepts them. The user's own comments can be deleted through a popup. The click and touch
 * handlers read dynamicEntitys, so they depend on a detail load having finished.
 */
package cn.bridevex.midou.uis.activities.user;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bridevex.midou.R;
import cn.bridevex.midou.data.DataSharedPreferences;
import cn.bridevex.midou.entities.DynamicEntity;
import cn.bridevex.midou.entities.PreviewInfoEntity;
import cn.bridevex.midou.nets.CustomApiCallback;
import cn.bridevex.midou.nets.NetService;
import cn.bridevex.midou.uis.activities.TcVideoPlayActivity;
import cn.bridevex.midou.uis.dialogs.DynamicDialog;
import cn.bridevex.midou.uis.fragments.PictureViewActivity;

import com.gyf.barlibrary.ImmersionBar;
import com.leo.afbaselibrary.nets.entities.PageListEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingActivity;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.utils.GlideUtils;
import com.previewlibrary.GPreviewBuilder;

import java.util.ArrayList;
import java.util.List;

public class DynamicDetailsActivity extends BaseStateRefreshingActivity {
    TextView tvPraiseNum, tvContent;
    RecyclerView rvAllicon, rvComments;
    /**
     * Backs the three-column grid. It is filled only when a post has more than one image; a single
     * image or a video cover goes into ivAicon instead.
     */
    protected List<DynamicEntity.ImagesListBean> imagelist = new ArrayList<>();
    protected MultiItemTypeAdapter<DynamicEntity.ImagesListBean> imageAdapter;
    /**
     * Backs the comments list. Positions in this list are the indexes that deletecomments later
     * removes.
     */
    protected List<DynamicEntity.ReplyListBean> commentslist = new ArrayList<>();
    protected MultiItemTypeAdapter<DynamicEntity.ReplyListBean> commentsAdapter;
    TextView tvVideobg, tvLike, tvMessage, tvAddress;
    LinearLayout tvLllayout;
    ImageView ivPlay, ivAicon;
    LinearLayout llall;
    RelativeLayout rlAction;
    private String id;

    @Override
    public void init(Bundle savedInstanceState) {
        // The id is read before anything else because onRefresh sends it with both of its
        // requests.
        id = getIntent().getStringExtra("value_1");
        super.init(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        setviews();
    }

    /**
     * Created on first use and then reused for both top-level comments and replies. Each caller
     * sets the mode, the ids and the callback again before show(), so nothing carries over from
     * the previous use.
     */
    private DynamicDialog dialog;

    @Override
    public void onClick(View v) {
        // Repeated taps that beFastClick() flags are dropped before the base handler or the switch
        // runs.
        if (beFastClick()) {
            return;
        }
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_aicon:
                //播放
                if (dynamicEntitys.getType().equals("VIDEO")) {
                    Bundle bundle = new Bundle();
                    // The player receives the video path under "videopath", and the width and
                    // height under value_2 and value_3.
                    bundle.putString("videopath", dynamicEntitys.getVideo());
                    bundle.putInt("value_2", dynamicEntitys.getWidth());
                    bundle.putInt("value_3", dynamicEntitys.getHeight());
                    startActivity(TcVideoPlayActivity.class, bundle);
                } else {
                    GPreviewBuilder.from(this).to(PictureViewActivity.class)
                            .setSingleData(new PreviewInfoEntity(dynamicEntitys.getImages().get(0).getComplete()))
                            .setCurrentIndex(0)
                            .setSingleFling(true)
                            .setType(GPreviewBuilder.IndicatorType.Dot)
                            .setFullscreen(true)
                            .start();
                }
                break;
            case R.id.tv_message:
                if (dialog == null) {
                    dialog = new DynamicDialog(this);
                }
                // Turning off reply mode with only the post id set makes the dialog's text a
                // top-level comment. Its callback sends that text into releasecomments.
                dialog.setHasppinglun(false);
                dialog.setid(dynamicEntitys.getObject_id());
                dialog.setComments(new DynamicDialog.setComments() {
                    @Override
                    public void setcontent(String content, String id, String repliedid, boolean ishuifu, String huifunick) {
                        releasecomments(content, id, dynamicEntitys.getUser().getNickname(), repliedid, ishuifu, huifunick);
                    }
                });
                dialog.show();
                break;
            case R.id.tv_like:
                praisedynamic();
                break;
        }
    }


    //评论
    private void releasecomments(final String content, String dynamicid, final String pinglunnick, String repliedid, final boolean ishuifu, final String huifunick) {
        showProgressDialog(getString(R.string.wait));
        if (ishuifu) {
            NetService.getInstance().actionreply(dynamicid, content, repliedid)
                    .compose(this.<String>bindLifeCycle())
                    .subscribe(new CustomApiCallback<String>() {
                        @Override
                        protected void onResultError(ApiException e) {
                            hideProgress();
                            showToast(e.getDisplayMessage());
                        }

                        @Override
                        public void onNext(String id) {
                            hideProgress();
                            DynamicEntity.ReplyListBean bean = new DynamicEntity.ReplyListBean();
                            bean.setObject_id(id);
                            bean.setContent(content);
                            bean.setNick(DataSharedPreferences.getUserBean().getNickname());
                            // Storing the replied-to nick as at_nick makes the adapter render this
                            // row in the "X回复Y：" form.
                            bean.setAt_nick(huifunick);
                            // Marking the bean as authored lets a later tap on it open the delete
                            // popup instead of the reply dialog.
                            bean.setAuthor(true);
                            commentslist.add(bean);
                            commentsAdapter.notifyDataSetChanged();
                            // The count is kept locally. For example, 7 becomes 8 without another
                            // detail request.
                            dynamicEntitys.setReply_num(dynamicEntitys.getReply_num() + 1);
                            tvMessage.setText(dynamicEntitys.getReply_num() + "");
                            // The block is shown here because the list has just gained a row, even
                            // if it was hidden as empty before.
                            tvLllayout.setVisibility(View.VISIBLE);
                            dialog.setemptycontent();
                            dialog.dismiss();
                            showToast("评论成功");
                        }
                    });
        } else {
            NetService.getInstance().actionreply(dynamicid, content)
                    .compose(this.<String>bindLifeCycle())
                    .subscribe(new CustomApiCallback<String>() {
                        @Override
                        protected void onResultError(ApiException e) {
                            hideProgress();
                            showToast(e.getDisplayMessage());
                        }

                        @Override
                        public void onNext(String id) {
                            hideProgress();
                            DynamicEntity.ReplyListBean bean = new DynamicEntity.ReplyListBean();
                            bean.setObject_id(id);
                            bean.setContent(content);
                            bean.setAuthor(true);
                            bean.setNick(DataSharedPreferences.getUserBean().getNickname());
                            commentslist.add(bean);
                            commentsAdapter.notifyDataSetChanged();
                            dynamicEntitys.setReply_num(dynamicEntitys.getReply_num() + 1);
                            tvMessage.setText(dynamicEntitys.getReply_num() + "");
                            tvLllayout.setVisibility(View.VISIBLE);
                            dialog.setemptycontent();
                            dialog.dismiss();
                            showToast("评论成功");
                        }
                    });
        }
    }

    //点赞动态
    public void praisedynamic() {
        // The state before the tap is kept so that the failure callback can restore both the flag
        // and the count exactly.
        final boolean currentstate = dynamicEntitys.isPraise_is();
        final int currentnum = dynamicEntitys.getPraise_num();
        //本地立即响应
        dynamicEntitys.setPraise_is(!currentstate);
        tvLike.setSelected(dynamicEntitys.isPraise_is());
        // Un-liking lowers the count, and a count at or below zero becomes 0 instead of going
        // negative. Liking adds one, so 4 becomes 5.
        if (currentstate) {
            if (currentnum <= 0) {
                dynamicEntitys.setPraise_num(0);
            } else {
                dynamicEntitys.setPraise_num(currentnum - 1);
            }
        } else {
            dynamicEntitys.setPraise_num(currentnum + 1);
        }
        tvLike.setText(dynamicEntitys.getPraise_num() != 0 ? dynamicEntitys.getPraise_num() + "" : "0");

        // One call is made whichever way the like flag moved. onNext does nothing because the
        // screen has already been updated.
        NetService.getInstance().actionpraise(dynamicEntitys.getObject_id())
                .compose(this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        dynamicEntitys.setPraise_is(currentstate);
                        tvLike.setSelected(currentstate);
                        dynamicEntitys.setPraise_num(currentnum);
                        tvLike.setText(dynamicEntitys.getPraise_num() != 0 ? dynamicEntitys.getPraise_num() + "" : "0");
                        showToast(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String s) {

                    }
                });
    }

    private void setviews() {
        // Three columns for the multi-image grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvAllicon.setLayoutManager(gridLayoutManager);
        imageAdapter = getAllIconAdapter();
        rvAllicon.setAdapter(imageAdapter);
        rvAllicon.setNestedScrollingEnabled(false);
        imageAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // The preview list is built from the entity's images in the same order as
                // imagelist, so the tapped grid position opens the matching picture.
                List<PreviewInfoEntity> previewlist = new ArrayList<>();
                for (DynamicEntity.ImagesListBean imagesListBean : dynamicEntitys.getImages()) {
                    previewlist.add(new PreviewInfoEntity(imagesListBean.getComplete()));
                }
                GPreviewBuilder.from(DynamicDetailsActivity.this).to(PictureViewActivity.class).setData(previewlist).setCurrentIndex(position).setSingleFling(true).setType(GPreviewBuilder.IndicatorType.Dot).setFullscreen(true).start();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvComments.setLayoutManager(linearLayoutManager);
        commentsAdapter = getCommentsAdapter();
        rvComments.setAdapter(commentsAdapter);
        rvComments.setNestedScrollingEnabled(false);
        commentsAdapter.setOnTouchListener(new MultiItemTypeAdapter.OnOnTouchListener<DynamicEntity.ReplyListBean>() {
            @Override
            public boolean onItemTouchClick(View view, RecyclerView.ViewHolder holder, DynamicEntity.ReplyListBean o, int position, MotionEvent event) {
                // Only ACTION_UP acts. Returning false leaves the touch event unconsumed.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        // The user's own comments get the delete popup at the touch point. Any
                        // other comment opens the dialog in reply mode, with that comment's id as
                        // the reply target and its nick shown.
                        if (o.isAuthor()) {
                            deleteWindow(view, event, o.getObject_id(), position);
                        } else {
                            if (dialog == null) {
                                dialog = new DynamicDialog(DynamicDetailsActivity.this);
                            }
                            dialog.setHasppinglun(true);
                            dialog.setid(dynamicEntitys.getObject_id());
                            dialog.setpinglunid(o.getObject_id());
                            dialog.setcontent(o.getNick());
                            dialog.setComments(new DynamicDialog.setComments() {
                                @Override
                                public void setcontent(String content, String id, String repliedid, boolean ishuifu, String huifunick) {
                                    releasecomments(content, id, dynamicEntitys.getUser().getNickname(), repliedid, ishuifu, huifunick);
                                }
                            });
                            dialog.show();

                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * A single popup instance is reused. Its content view is inflated again on each show so that
     * the click closure captures the current comment id and position.
     */
    private PopupWindow deleteWindow;

    public void deleteWindow(View view, MotionEvent event, final String id, final int position) {
        if (null == deleteWindow) {
            deleteWindow = new PopupWindow(this);
        }
        View mView = View.inflate(this, R.layout.pop_layout, null);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletecomments(id, position);
                deleteWindow.dismiss();
            }
        });
        // With no background, the popup is focusable and accepts outside touches, so a tap outside
        // it closes it.
        deleteWindow.setBackgroundDrawable(null);
        deleteWindow.setOutsideTouchable(true);
        deleteWindow.setFocusable(true);
        deleteWindow.setTouchable(true);
        deleteWindow.setContentView(mView);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The popup is shifted right of the touch x and placed above the row. For example, a row
        // whose top is at 800 with height 120 gives y = 800 - 120 - 25 = 655.
        deleteWindow.showAtLocation(view, Gravity.NO_GRAVITY, (int) event.getX() + 35, location[1] - view.getMeasuredHeight() - 25);
    }

    //删除评论
    private void deletecomments(String id, final int position) {
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance().deletecomments(id)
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
                        // The count is lowered locally, for example from 8 to 7, and is not
                        // fetched again from the server.
                        dynamicEntitys.setReply_num(dynamicEntitys.getReply_num() - 1);
                        tvMessage.setText(dynamicEntitys.getReply_num() != 0 ? dynamicEntitys.getReply_num() + "" : "0");
                        commentslist.remove(position);
                        commentsAdapter.notifyDataSetChanged();
                    }
                });

    }

    protected MultiItemTypeAdapter<DynamicEntity.ImagesListBean> getAllIconAdapter() {
        return new BaseAdapter<DynamicEntity.ImagesListBean>(this, R.layout.fragment_dynamic_icon_item, imagelist) {
            @Override
            protected void convert(CommonHolder holder, DynamicEntity.ImagesListBean bean, int position) {
                // The grid shows thumbnails with rounded corners of radius 6. The preview opens
                // the complete images.
                holder.setRoundImage(R.id.iv_image, bean.getThumbnail(), true, 6);
            }
        };
    }

    protected MultiItemTypeAdapter<DynamicEntity.ReplyListBean> getCommentsAdapter() {
        return new BaseAdapter<DynamicEntity.ReplyListBean>(this, R.layout.fragment_dynamic_comments_item, commentslist) {
            @Override
            protected void convert(CommonHolder holder, DynamicEntity.ReplyListBean bean, int position) {
                TextView tvname = holder.getView(R.id.tv_name);
                if (!TextUtils.isEmpty(bean.getAt_nick())) {
                    // Example of a reply: nick "Ann", atnick "Bob：". The text is "Ann回复Bob：hi".
                    // The first span covers 0 to 3. "回复" is two characters, so the second span
                    // runs from 3+2=5 to 5+4=9 and covers "Bob：". Both names are red and bold.
                    String nick = bean.getNick();
                    String atnick = bean.getAt_nick() + "：";
                    String showcontent = nick + "回复" + atnick + bean.getContent();
                    SpannableString spannableString = new SpannableString(showcontent);
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dd2222)), 0, nick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dd2222)), nick.length() + 2, nick.length() + 2 + atnick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, nick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), nick.length() + 2, nick.length() + 2 + atnick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvname.setText(spannableString);
                } else {
                    // Example of a plain comment: "Ann：" followed by the content. Only the first 4
                    // characters, the name and the colon, are styled.
                    String nick = bean.getNick() + "：";
                    String showcontent = nick + bean.getContent();
                    SpannableString spannableString = new SpannableString(showcontent);

                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dd2222)), 0, nick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, nick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvname.setText(spannableString);
                }
            }
        };
    }

    /**
     * Null until the first detail response arrives. After that it is replaced on each refresh, and
     * the like and comment handlers change it in place.
     */
    private DynamicEntity dynamicEntitys;

    @Override
    protected String getTitleText() {
        return "详情";
    }

    @Override
    public void onRefresh() {
        // The detail and comment requests run independently, so either may finish first.
        NetService.getInstance().dynamicdetail(id)
                .compose(this.<DynamicEntity>bindLifeCycle())
                .subscribe(new CustomApiCallback<DynamicEntity>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        // A failure reports state 3 to the base refresh screen, success reports 0,
                        // and a null entity reports 1.
                        loadingComplete(3);
                        showToast(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(DynamicEntity entity) {
                        // The content container is shown as soon as any response arrives, even
                        // when the entity is null.
                        llall.setVisibility(View.VISIBLE);
                        if (entity != null) {
                            // The grid list is cleared on every refresh so that images from an
                            // earlier load do not remain.
                            imagelist.clear();
                            dynamicEntitys = entity;
                            if (TextUtils.isEmpty(entity.getContent())) {
                                tvContent.setVisibility(View.GONE);
                            } else {
                                tvContent.setVisibility(View.VISIBLE);
                                tvContent.setText(entity.getContent());
                            }
                            tvPraiseNum.setText(entity.getTime());
                            tvMessage.setText(entity.getReply_num() != 0 ? entity.getReply_num() + "" : "0");
                            tvLike.setText(entity.getPraise_num() != 0 ? entity.getPraise_num() + "" : "0");
                            tvLike.setSelected(entity.isPraise_is());
                            tvAddress.setText(entity.getAddress());
                            // Three layouts are possible. A video shows its cover in ivAicon with
                            // the play overlay. Two or more images fill the grid and hide the
                            // single-media block. One image shows its full picture in ivAicon.
                            // With no images, the visibilities stay as they were.
                            if (entity.getType().equals("VIDEO")) {
                                rlAction.setVisibility(View.VISIBLE);
                                tvVideobg.setVisibility(View.VISIBLE);
                                ivPlay.setVisibility(View.VISIBLE);
                                //视频

                                GlideUtils.loadRoundImage(DynamicDetailsActivity.this, entity.getCover(), true, ivAicon, 8);
                            } else {
                                if (entity.getImages() != null && entity.getImages().size() != 0) {
                                    if (entity.getImages().size() > 1) {
                                        rlAction.setVisibility(View.GONE);
                                        tvVideobg.setVisibility(View.GONE);
                                        ivPlay.setVisibility(View.GONE);
                                        imagelist.addAll(entity.getImages());
                                    } else {
                                        rlAction.setVisibility(View.VISIBLE);
                                        tvVideobg.setVisibility(View.GONE);
                                        ivPlay.setVisibility(View.GONE);
                                        GlideUtils.loadRoundImage(DynamicDetailsActivity.this, entity.getImages().get(0).getComplete(), true, ivAicon, 8);
                                    }
                                }
                            }
                            // The adapter is notified even when imagelist stayed empty, so that
                            // the grid drops any earlier rows.
                            imageAdapter.notifyDataSetChanged();
                            loadingComplete(0);
                        } else {
                            loadingComplete(1);
                        }
                    }
                });
        // Only the first page of comments is requested.
        NetService.getInstance().actioncommentslist(id, 1)
                .compose(this.<PageListEntity<DynamicEntity.ReplyListBean>>bindLifeCycle())
                .subscribe(new CustomApiCallback<PageListEntity<DynamicEntity.ReplyListBean>>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        hideProgress();
                        showToast(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(PageListEntity<DynamicEntity.ReplyListBean> dynamicEntityPageListEntity) {
                        hideProgress();
                        // A null page throws a ResultException with code 9001.
                        if (dynamicEntityPageListEntity == null) {
                            throw new ResultException(9001, "返回参数异常");
                        }
                        // The list is cleared before it is refilled, and an empty page hides the
                        // whole comments block.
                        commentslist.clear();
                        if (dynamicEntityPageListEntity.getContent().size() != 0) {
                            tvLllayout.setVisibility(View.VISIBLE);
                            commentslist.addAll((dynamicEntityPageListEntity.getContent()));
                            commentsAdapter.notifyDataSetChanged();
                        } else {
                            tvLllayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_dynamic_details;
    }
}
