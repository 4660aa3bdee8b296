/*
 * Lists the parents of one class page by page and lets the user open a parent's details. loadData
 * requests a page for clazzid, clears mItems on page 1 and appends later pages, and the adapter
 * draws mItems with an unread marker. A click clears that marker locally, sends a read request
 * whose result is ignored, and opens MyBabyDetailsActivity with the parent id. onResume redraws
 * the list so the cleared marker shows on return. clazzid goes with every page request, so set it
 * through setClazzid or setidandrefresh first.
 */
package cn.bridevex.midou.uis.fragments.classinfo;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bridevex.midou.R;
import cn.bridevex.midou.entities.GradeParentEntity;
import cn.bridevex.midou.nets.CustomApiCallback;
import cn.bridevex.midou.nets.NetService;
import cn.bridevex.midou.uis.activities.babyinfo.MyBabyDetailsActivity;
import cn.bridevex.midou.utils.LeakCanaryUtils;

import com.leo.afbaselibrary.nets.entities.PageListEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.uis.fragments.BaseStateRefreshLoadingDialogFragment;

/**
 * 班级家长
 */

public class ParentsFragment extends BaseStateRefreshLoadingDialogFragment<GradeParentEntity> {

    private String clazzid;

    public String getClazzid() {
        return clazzid;
    }

    public void setClazzid(String clazzid) {
        this.clazzid = clazzid;
    }

    /**
     * Stores the new class id before calling onfresh, so the reload uses the new class.
     */
    public void setidandrefresh(String id) {
        clazzid = id;
        onfresh();
    }


    @Override
    public void init(Bundle saveInstanceState) {
        isdivider = false;
        super.init(saveInstanceState);
        // Leaves mLayoutRefresh disabled after the base init. New data is requested through
        // setidandrefresh instead.
        mLayoutRefresh.setEnabled(false);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, GradeParentEntity gradeParentEntity, int position) {
        super.onItemClick(view, viewHolder, gradeParentEntity, position);
        // When beFastClick reports true, the tap is ignored, so no read request or second activity
        // start follows.
        if (beFastClick()) {
            return;
        }
        // The unread flag is cleared on the entity itself before navigating. notifyDataSetChanged
        // in onResume later redraws the row without its marker.
        gradeParentEntity.setUnread(false);
        markRead(gradeParentEntity.getObject_id());
        Bundle bundle = new Bundle();
        bundle.putString("value_1", gradeParentEntity.getParent_id());
        startActivity(MyBabyDetailsActivity.class, bundle);
    }

    @Override
    protected MultiItemTypeAdapter<GradeParentEntity> getAdapter() {
        return new BaseAdapter<GradeParentEntity>(getContext(), R.layout.class_fragment_info, mItems) {
            @Override
            protected void convert(CommonHolder holder, GradeParentEntity entity, int position) {
                holder.setAvatarImage(R.id.iv_agent_head, entity.getPhoto());
                holder.setText(R.id.tv_user_name, entity.getNickname());
                holder.setText(R.id.tv_phone, entity.getRelation());
                // v_message is shown only for entries still flagged unread. The tv_phone slot
                // carries the relation text.
                holder.setVisible(R.id.v_message, entity.isUnread());
            }
        };
    }

    @Override
    protected void loadData(int page) {
        NetService.getInstance().gradeparent(clazzid, page)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<PageListEntity<GradeParentEntity>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        // On error, loadingComplete gets false, with 10000 in place of a page
                        // count.
                        loadingComplete(false, 10000);
                    }

                    @Override
                    public void onNext(PageListEntity<GradeParentEntity> entities) {
                        if (entities == null) {
                            // A null body is not treated as an empty page. It throws with code
                            // 9001 instead of touching mItems.
                            throw new ResultException(9001, "返回参数异常");
                        }

                        // Page 1 replaces the list and later pages append. For example, 20 items
                        // from page 1 and then 20 from page 2 leave 40 in mItems.
                        if (1 == page) {
                            mItems.clear();
                        }

                        // An empty or missing content list adds nothing, but loading still
                        // completes with the reported total pages.
                        if ((entities.getContent() != null) && (entities.getContent().size() != 0)) {
                            mItems.addAll(entities.getContent());
                        }

                        loadingComplete(true, entities.getTotalPages());
                    }
                });
    }

    /**
     * Both callbacks are empty, so neither the response nor a failure changes the UI. The unread
     * flag was already cleared locally before this call.
     */
    private void markRead(String object_id) {
        NetService.getInstance().noticeread(object_id)
                .compose(this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    public void onNext(String s) {
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                    }
                });
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_general;
    }

    @Override
    public void onResume() {
        // Redraws every row on return so that unread flags cleared by a tap are shown.
        mAdapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    protected void dealLeackCanary() {
        //设置检测内存泄露
        LeakCanaryUtils.watchLeakCanary(this);
    }

    @Override
    public void showToast(int resourceId) {
    }
}
