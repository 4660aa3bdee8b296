/*
 * Lists the user's teachers and, when the server sends a hint, shows an invitation banner above
 * the list. onRefresh fetches the teachers, copies them into the list that getAdapter gave to the
 * RecyclerView adapter, and notifies the adapter. Tapping the banner fetches the user's babies and
 * opens InvitationActivity for the chosen one. Clicks reach onViewClicked through
 * TeacherListActivity_ViewBinding, which also fills the view fields.
 */
package cn.bridevex.midou.uis.activities.babyinfo;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bridevex.midou.R;
import cn.bridevex.midou.entities.MybabylistEntity;
import cn.bridevex.midou.entities.UserThacherEntity;
import cn.bridevex.midou.nets.CustomApiCallback;
import cn.bridevex.midou.nets.NetService;
import cn.bridevex.midou.uis.dialogs.BabyListDialog;

import com.gyf.barlibrary.ImmersionBar;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingActivity;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;

import java.util.ArrayList;
import java.util.List;

public class TeacherListActivity extends BaseStateRefreshingActivity {


    /**
     * Package-private so that the binding class in this package can set them.
     */
    RelativeLayout llInvitation;
    TextView tvHitMessage;
    RecyclerView rvTeacher;

    /**
     * Backing rows for the adapter; only its contents change, and the reference is never
     * reassigned.
     */
    private List<UserThacherEntity.TeacherListBean> list = new ArrayList();
    private MultiItemTypeAdapter<UserThacherEntity.TeacherListBean> adapter;
    /**
     * Created on first need and reused for later picks when there is more than one baby.
     */
    private BabyListDialog babyListDialog;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true).init();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvTeacher.setLayoutManager(linearLayoutManager);

        // The adapter is attached once; later refreshes change list and call notifyDataSetChanged
        // instead of setting a new adapter.
        adapter = getAdapter();
        rvTeacher.setAdapter(adapter);
    }

    /**
     * Public because the binding class calls it for both the banner and the close icon. When
     * beFastClick() returns true, the click is dropped before any action runs.
     */
    public void onViewClicked(View view) {
        if (beFastClick()) return;
        switch (view.getId()) {
            case R.id.ll_invitation:
                getbabylist();
                break;
            case R.id.iv_iv_clear_hit:
                llInvitation.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Each teacher row shows the name, the school name in the tv_phone view, and the photo as an
     * avatar.
     */
    protected MultiItemTypeAdapter<UserThacherEntity.TeacherListBean> getAdapter() {
        return new BaseAdapter<UserThacherEntity.TeacherListBean>(this, R.layout.activity_teacher_item, list) {
            @Override
            protected void convert(CommonHolder holder, UserThacherEntity.TeacherListBean teacher, int position) {
                holder.setText(R.id.tv_user_name, teacher.getName());
                holder.setText(R.id.tv_phone, teacher.getSchool_name());
                holder.setAvatarImage(R.id.iv_agent_head, teacher.getPhoto());
            }
        };
    }

    /**
     * Fetches the user's babies under a progress dialog, which is hidden on both outcomes. More
     * than one baby opens the picker, one baby goes straight to InvitationActivity with its object
     * id in "value_1", and none gives a toast. For a result of three babies, the dialog gets all
     * three and its callback supplies the chosen ids string.
     */
    private void getbabylist() {
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance().mybabylist()
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<List<MybabylistEntity>>() {
                    @Override
                    protected void onResultError(ApiException ae) {
                        hideProgress();
                        showToast(ae.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<MybabylistEntity> result) {
                        hideProgress();
                        if (result != null && result.size() != 0) {
                            // One bundle serves both paths; in the dialog case it is filled only
                            // when the user picks.
                            Bundle bundle = new Bundle();
                            if (result.size() > 1) {
                                if (babyListDialog == null) babyListDialog = new BabyListDialog(TeacherListActivity.this);
                                babyListDialog.setlistbean(result);
                                babyListDialog.setBuyNum(new BabyListDialog.BuyNum() {
                                    @Override
                                    public void setbuynum(String babyIds) {
                                        bundle.putString("value_1", babyIds);
                                        startActivity(InvitationActivity.class, bundle);
                                    }
                                });

                                babyListDialog.show();
                            } else {
                                bundle.putString("value_1", result.get(0).getObject_id());
                                startActivity(InvitationActivity.class, bundle);
                            }

                        } else {
                            showToast("还没有宝贝，快去添加宝贝吧");
                        }
                    }
                });
    }


    @Override
    public void onRefresh() {
        // loadingComplete(0) is called only when the teacher list is non-empty. A null result or
        // an empty or null list gives 1, and an API error gives 3 plus a toast. The banner is
        // updated before the list check, so it can show even when there are no teachers.
        NetService.getInstance().userteacher()
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<UserThacherEntity>() {
                    @Override
                    protected void onResultError(ApiException ae) {
                        loadingComplete(3);
                        showToast(ae.getDisplayMessage());
                    }

                    @Override
                    public void onNext(UserThacherEntity result) {
                        hideProgress();
                        if (result != null) {
                            if (!TextUtils.isEmpty(result.getHint())) {
                                llInvitation.setVisibility(View.VISIBLE);
                                tvHitMessage.setText(result.getHint());
                            }else {
                                llInvitation.setVisibility(View.GONE);
                            }
                            if (result.getTeacher_list() != null && result.getTeacher_list().size() != 0) {
                                // Refilled in place so that the list object handed to the adapter
                                // in getAdapter holds the current rows.
                                list.clear();
                                list.addAll(result.getTeacher_list());
                                adapter.notifyDataSetChanged();

                                loadingComplete(0);
                            } else {
                                loadingComplete(1);
                            }
                        } else {
                            loadingComplete(1);
                        }
                    }
                });
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_teacher_list;
    }


    @Override
    protected String getTitleText() {
        return "老师";
    }


}
