/*
 * Lists the babies of one class in a paged list, each row showing avatar, nickname and age.
 * Tapping a row opens BabyDetailsActivity with that baby's id. The class id must be set through
 * setClazzid or setidandrefresh before loadData runs, because every page request sends it.
 * Pull-to-refresh is switched off, so setidandrefresh is how the owner reloads the list.
 */
package cn.bridevex.midou.uis.fragments.classinfo;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bridevex.midou.R;
import cn.bridevex.midou.entities.GradeBabyEntity;
import cn.bridevex.midou.nets.CustomApiCallback;
import cn.bridevex.midou.nets.NetService;
import cn.bridevex.midou.uis.activities.babyinfo.BabyDetailsActivity;
import cn.bridevex.midou.utils.LeakCanaryUtils;

import com.leo.afbaselibrary.nets.entities.PageListEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.uis.fragments.BaseStateRefreshLoadingDialogFragment;

public class BabyFragmentt extends BaseStateRefreshLoadingDialogFragment<GradeBabyEntity> {

    private String clazzid;

    public String getClazzid() {
        return clazzid;
    }

    public void setClazzid(String clazzid) {
        this.clazzid = clazzid;
    }

    /**
     * Changes the class and reloads through the base class's onfresh; this is how the fragment
     * switches to another class.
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
        // Set before super.init runs the base setup, rather than after it.
        isdivider = false;
        super.init(savedInstanceState);
        // Turns off the swipe-to-refresh gesture, leaving reloads to setidandrefresh.
        mLayoutRefresh.setEnabled(false);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, GradeBabyEntity data, int position) {
        super.onItemClick(view, holder, data, position);
        // Quick repeated taps open the details screen only once.
        if (beFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        // The baby id travels under the key "value_1".
        bundle.putString("value_1", data.getBaby_id());
        startActivity(BabyDetailsActivity.class, bundle);

    }

    @Override
    protected MultiItemTypeAdapter<GradeBabyEntity> getAdapter() {
        return new BaseAdapter<GradeBabyEntity>(getContext(), R.layout.class_fragment_info, mItems) {
            @Override
            protected void convert(CommonHolder holder, GradeBabyEntity data, int position) {
                holder.setAvatarImage(R.id.iv_agent_head, data.getPhoto());
                holder.setText(R.id.tv_user_name, data.getNickname());
                holder.setText(R.id.tv_phone, data.getAge());
            }
        };
    }

    @Override
    protected void loadData(final int page) {
        NetService.getInstance().gradebaby_list(clazzid,page)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<PageListEntity<GradeBabyEntity>>() {
                    @Override
                    protected void onResultError(ApiException ae) {
                        showToast(ae.getDisplayMessage());
                        // The load is ended as unsuccessful, with 10000 passed as the page total.
                        loadingComplete(false, 10000);
                    }

                    @Override
                    public void onNext(PageListEntity<GradeBabyEntity> response) {
                        if (response == null) {
                            // A null body becomes a ResultException with code 9001, thrown from
                            // onNext so the callback chain's error handling takes over.
                            throw new ResultException(9001, "返回参数异常");
                        }
                        // Page 1 is a fresh load, so old rows are cleared first; page 2 and later
                        // append after the rows already held.
                        if (1 == page) {
                            mItems.clear();
                        }
                        // An empty or missing content list adds no rows but still completes the
                        // load with the server's page count.
                        if (response.getContent() != null && response.getContent().size() != 0) {
                            mItems.addAll(response.getContent());
                        }
                        loadingComplete(true, response.getTotalPages());
                    }
                });
    }

    @Override
    protected void dealLeackCanary() {
        LeakCanaryUtils.watchLeakCanary(this);
    }

    @Override
    public void showToast(int resId) {

    }
}
