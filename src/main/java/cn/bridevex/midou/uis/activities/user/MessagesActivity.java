/*
 * Shows a paged list of messages fetched through NetService and opens a screen that matches each
 * message's type when it is tapped. loadData fills the shared mItems list, which the adapter from
 * getAdapter renders; page 1 replaces the list and later pages add to it. A tap marks the message
 * read in memory, and onResume redraws the rows so the unread dot is gone on return. A
 * MessageEntity passed in an Intent extra, at creation or through onNewIntent, goes straight to
 * JumpUtils.
 */
package cn.bridevex.midou.uis.activities.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.bridevex.midou.R;
import cn.bridevex.midou.entities.MessageEntity;
import cn.bridevex.midou.nets.CustomApiCallback;
import cn.bridevex.midou.nets.Net;
import cn.bridevex.midou.nets.NetService;
import cn.bridevex.midou.uis.activities.babyinfo.BabyFocusConfirmActivity;
import cn.bridevex.midou.utils.JumpUtils;

import com.leo.afbaselibrary.nets.entities.PageListEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingLoadingActivity;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.statusbar.Eyes;

/**
 * 消息列表
 *
 */

public class MessagesActivity extends BaseStateRefreshingLoadingActivity<MessageEntity> {

    @Override
    protected void statusbarLightMode() {
        // Light status bar mode with a white background, so the bar's icons are drawn dark.
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Set before super.init so the flag is already in place when the base class initialises.
        isdivider = false;
        super.init(savedInstanceState);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        dealOpenActivity(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dealOpenActivity(intent);
    }

    @Override
    protected MultiItemTypeAdapter<MessageEntity> getAdapter() {
        // Each row shows title and content, shows the unread dot only while the item is unread,
        // and always shows the time.
        return new BaseAdapter<MessageEntity>(this, R.layout.activity_messages_item2, mItems) {
            @Override
            protected void convert(CommonHolder holder, MessageEntity item, int position) {
                holder.setTextNotHide(R.id.tv_name, item.getTitle());
                holder.setTextNotHide(R.id.tv_details, item.getContent());
                holder.setVisible(R.id.v_message, item.isUnread());
                holder.setVisible(R.id.tv_time, true);
                holder.setText(R.id.tv_time, item.getTime());
            }
        };
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, MessageEntity item, int position) {
        super.onItemClick(view, holder, item, position);
        // When beFastItemClick reports true, the tap ends here and the item is not marked read.
        if(beFastItemClick()){
            return;
        }
        if (item != null) {
            // Only the in-memory flag changes here; the dot disappears when onResume redraws the
            // list.
            item.setUnread(false);
            Bundle bundle = new Bundle();
            // Type 1 sends object_id, type 0 sends the content text and type 2 sends post_id, each
            // under "value_1"; any other type opens nothing but is still marked read.
            if (item.getType() == 1) {
                bundle.putString("value_1", item.getObject_id());
                startActivity(BabyFocusConfirmActivity.class,bundle);
            } else if (item.getType() == 0) {
                bundle.putString("value_1", item.getContent());
                startActivity(MessageDetailsActivity.class, bundle);
            } else if (item.getType() == 2) {
                bundle.putString("value_1", item.getPost_id());
                startActivity(DynamicDetailsActivity.class, bundle);
            }
        }
    }

    @Override
    protected void loadData(final int page) {
        NetService.getInstance().messages(page).compose(this.<PageListEntity<MessageEntity>>bindLifeCycle())
                .subscribe(new CustomApiCallback<PageListEntity<MessageEntity>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        loadingComplete(false, 10000);
                    }

                    @Override
                    public void onNext(PageListEntity<MessageEntity> dataPageListEntity) {
                        if (dataPageListEntity == null) {
                            // A null page is turned into a ResultException with code 9001 instead
                            // of being treated as an empty page.
                            throw new ResultException(9001, "返回参数异常");
                        } else {
                            // Page 1 is a fresh load or refresh, so old rows are dropped; for
                            // example, page 2 keeps page 1's rows and adds to them.
                            if (1 == page) {
                                mItems.clear();
                            }
                            // A page with null content adds nothing but still completes loading
                            // with its total page count.
                            if (dataPageListEntity.getContent() != null) {
                                mItems.addAll(dataPageListEntity.getContent());
                            }
                            loadingComplete(true, dataPageListEntity.getTotalPages());
                        }
                    }
                });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_messages;
    }

    @Override
    protected String getTitleText() {
        return "消息中心";
    }

    @Override
    protected boolean isShowDivider() {
        return false;
    }

    private boolean notFirstIn;

    private void dealOpenActivity(Intent intent) {
        // An Intent with no MessageEntity under "value_1" does nothing here.
        MessageEntity item = intent.getParcelableExtra("value_1");
        if (item == null) return;
        JumpUtils.getInstance().onMessageClick(this,item);
    }

    @Override
    protected void onResume() {
        if (notFirstIn) {
            TextUtils.isEmpty(Net.getInstance().getToken());
        } else {
            notFirstIn = true;
        }
        // Redraws every row so read flags changed in onItemClick show up when the user comes back.
        mAdapter.notifyDataSetChanged();
        super.onResume();
    }
}
