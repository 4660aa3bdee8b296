/*
 * Lists the notices of one class in a paged list, showing title, time, description and an unread
 * dot. Tapping a notice marks it read and opens a details screen chosen by its type. The class id
 * must be set with setClazzid or setidandrefresh before loading, because every page request sends
 * it. Loaded rows live in mItems. The read flag changed on tap shows up when onResume rebinds the
 * adapter after the user returns.
 */
package cn.bridevex.midou.uis.fragments.classinfo;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bridevex.midou.R;
import cn.bridevex.midou.entities.GradenoticeEntity;
import cn.bridevex.midou.nets.CustomApiCallback;
import cn.bridevex.midou.nets.NetService;
import cn.bridevex.midou.uis.activities.babyinfo.BabyDetailsActivity;
import cn.bridevex.midou.uis.activities.babyinfo.MyBabyDetailsActivity;
import cn.bridevex.midou.utils.LeakCanaryUtils;

import com.leo.afbaselibrary.nets.entities.PageListEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.uis.fragments.BaseStateRefreshLoadingDialogFragment;

public class MessageFragment extends BaseStateRefreshLoadingDialogFragment<GradenoticeEntity> {

    private String clazzid;

    public String getClazzid() {
        return clazzid;
    }

    public void setClazzid(String clazzid) {
        this.clazzid = clazzid;
    }

    /**
     * Changes the class and reloads through the base class's onfresh.
     */
    public void setidandrefresh(String id ) {
        clazzid = id;
        onfresh();
    }
    @Override
    public int getContentViewId() {
        return R.layout.fragment_general;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        isdivider = false;
        super.init(savedInstanceState);
        // Turns off the swipe-to-refresh gesture, leaving reloads to setidandrefresh.
        mLayoutRefresh.setEnabled(false);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, GradenoticeEntity data, int position) {
        super.onItemClick(view, holder, data, position);
        if (beFastClick()) {
            return;
        }
        // The item is marked read locally first, so its dot goes without waiting for the server.
        // markRead reports it to the server.
        data.setUnread(false);
        markRead(data.getObject_id());

        // Type picks the screen. Type 0 opens NoticeDetailsActivity with the object id, type 1
        // opens BabyDetailsActivity with the post id, and types 2 and 3 open MyBabyDetailsActivity
        // with the post id. Any other type only marks the notice read.
        Bundle bundle = new Bundle();
        if (data.getType()==0){
            bundle.putString("value_1", data.getObject_id());
            startActivity(NoticeDetailsActivity.class, bundle);
        }else if (data.getType()==1){
            bundle.putString("value_1", data.getPost_id());
            startActivity(BabyDetailsActivity.class, bundle);
        }else if (data.getType()==2){
            bundle.putString("value_1", data.getPost_id());
            startActivity(MyBabyDetailsActivity.class, bundle);
        }else if (data.getType()==3){
            bundle.putString("value_1", data.getPost_id());
            startActivity(MyBabyDetailsActivity.class, bundle);
        }
    }

    @Override
    protected MultiItemTypeAdapter<GradenoticeEntity> getAdapter() {
        return new BaseAdapter<GradenoticeEntity>(getContext(), R.layout.fragment_class_messages_item, mItems) {
            @Override
            protected void convert(final CommonHolder holder, GradenoticeEntity data, final int position) {
                holder.setText(R.id.tv_title, data.getTitle());
                holder.setText(R.id.tv_time, data.getTime());
                holder.setText(R.id.tv_content, data.getDescription());
                // The dot follows the unread flag, so it changes only when the row is rebound.
                holder.setVisibleFake(R.id.v_message, data.isUnread());
            }
        };
    }
    @Override
    protected void loadData(final int page) {
        NetService.getInstance().gradenotice_list(clazzid,page)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<PageListEntity<GradenoticeEntity>>() {
                    @Override
                    protected void onResultError(ApiException ae) {
                        showToast(ae.getDisplayMessage());
                        // The load is ended as unsuccessful, with 10000 passed as the page total.
                        loadingComplete(false, 10000);
                    }

                    @Override
                    public void onNext(PageListEntity<GradenoticeEntity> response) {
                        if (response == null) {
                            // A null body becomes a ResultException with code 9001, thrown from
                            // onNext so the callback chain's error handling takes over.
                            throw new ResultException(9001, "返回参数异常");
                        }
                        // Page 1 replaces the list; later pages append to it.
                        if (1 == page) {
                            mItems.clear();
                        }
                        if (response.getContent() != null && response.getContent().size() != 0) {
                            mItems.addAll(response.getContent());
                        }
                        loadingComplete(true, response.getTotalPages());
                    }
                });
    }
    /**
     * Reports the read state to the server. Both the result and any error are ignored, so a failed
     * call leaves the row read on screen only.
     */
    private void markRead( String object_id ) {

        NetService.getInstance().noticeread( object_id)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ae) {

                    }

                    @Override
                    public void onNext(String response) {

                    }
                });
    }

    @Override
    public void onResume() {
        // Rebinds every row before the base onResume, so read flags set on tap appear when the
        // user comes back from a details screen.
        mAdapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    protected void dealLeackCanary() {
        LeakCanaryUtils.watchLeakCanary(this);
    }

    @Override
    public void showToast(int resId) {

    }
}
