package cn.bridevex.midou.uis.fragments.main;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bridevex.midou.R;
import cn.bridevex.midou.data.DataSharedPreferences;
import cn.bridevex.midou.entities.BabyEntity;
import cn.bridevex.midou.entities.EventBusEntity;
import cn.bridevex.midou.entities.MybabylistEntity;
import cn.bridevex.midou.nets.CustomApiCallback;
import cn.bridevex.midou.nets.NetService;
import cn.bridevex.midou.uis.activities.MainActivity;
import cn.bridevex.midou.uis.activities.babyinfo.BabyDetailsActivity;
import cn.bridevex.midou.uis.activities.babyinfo.InvitationActivity;
import cn.bridevex.midou.uis.activities.babyinfo.MyBabyDetailsActivity;
import cn.bridevex.midou.uis.activities.password.GenderBabyActivity;
import cn.bridevex.midou.uis.activities.user.MessagesActivity;
import cn.bridevex.midou.uis.dialogs.BabyListDialog;
import cn.bridevex.midou.uis.dialogs.TishiDialog;
import cn.bridevex.midou.utils.LeakCanaryUtils;
import cn.bridevex.midou.xiaoshipin.videorecord.TCVideoRecordActivity;

import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.uis.fragments.BaseStateRefreshFragment;
import com.leo.afbaselibrary.utils.ActivityUtil;
import com.leo.afbaselibrary.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 宝宝
 */

public class BabyFragment extends BaseStateRefreshFragment {

    ImageView tvBabydetails;
    LinearLayout llMylayout;
    LinearLayout llMylikelayout;
    ImageView iVpop;
    RecyclerView rvMybaby;
    RecyclerView rvMylikebaby;
    View vMessage;
    private MultiItemTypeAdapter<BabyEntity> myBabaAdapter;
    private MultiItemTypeAdapter<BabyEntity> myBabaLikeAdapter;
    private MultiItemTypeAdapter<BabyEntity.GradeBean> myBabyClass;
    private List<BabyEntity> myLikeBabyList = new ArrayList<>();
    private BabyListDialog babyListDialog;
    private List<BabyEntity> myBabyList = new ArrayList<>();
    private boolean mylayout = false;
    private boolean mylikelayout = false;
    private PopupWindow popupWindow;

    String[] perms = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };
    @Override
    public int getContentViewId() {
        return R.layout.fragment_baby;
    }

    @Override
    protected String getEmptyTip() {
        return "没有宝宝 快添加吧~";
    }

    /**
     * Called once the view is bound. babyinfo() must run before any refresh, because babylist()
     * notifies both adapters it creates.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so a repeated init is guarded
        // here. The matching unregister is in dealLeakCanary().
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        babyinfo();
        if (!TextUtils.isEmpty(DataSharedPreferences.getUserBean().getPhoto())) {
        GlideUtils.loadAvatarImage(getContext(),DataSharedPreferences.getUserBean().getPhoto(),tvBabydetails);
        }
    }


    /**
     * Loads every baby and splits them into the two sections. A null or empty reply reports state
     * 1 and leaves the previous lists and visibilities as they were.
     */
    private void babylist(){
        NetService.getInstance().babylist()
                .compose(this.<List<BabyEntity>>bindLifeCycle())
                .subscribe(new CustomApiCallback<List<BabyEntity>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        loadingComplete(3);
                    }

                    @Override
                    public void onNext(List<BabyEntity> babies) {
                        if (babies != null && babies.size() != 0) {
                            // These are the same list instances handed to the adapter
                            // constructors. They are cleared and refilled in place, never
                            // reassigned.
                            myBabyList.clear();
                            myLikeBabyList.clear();
                            mylayout = false;
                            mylikelayout = false;
                            for (BabyEntity item : babies) {
                                // Only type "BABY" goes to the first section. Any other type, null
                                // included, goes to the second.
                                if ("BABY".equals(item.getType())) {
                                    myBabyList.add(item);
                                    mylayout = true;
                                }else {
                                    myLikeBabyList.add(item);
                                    mylikelayout = true;
                                }
                            }

                            // A section is shown only when at least one item landed in it. For
                            // example, three "BABY" items and no others hide llMylikelayout.
                            if (mylayout) {
                                llMylayout.setVisibility(View.VISIBLE);
                            }else {
                                llMylayout.setVisibility(View.GONE);
                            }
                            if (mylikelayout) {
                                llMylikelayout.setVisibility(View.VISIBLE);
                            }else {
                                llMylikelayout.setVisibility(View.GONE);
                            }
                            myBabaAdapter.notifyDataSetChanged();
                            myBabaLikeAdapter.notifyDataSetChanged();
                            loadingComplete(0);
                        } else {
                            loadingComplete(1);
                        }
                    }
                });
    }

    /**
     * Wires both section lists. Nested scrolling is off so the lists scroll with the page instead
     * of on their own.
     */
    private void babyinfo() {
        LinearLayoutManager ms = new LinearLayoutManager(getContext());
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        rvMybaby.setLayoutManager(ms);//设置布局管理器
        myBabaAdapter=getMyBabaAdapter();
        rvMybaby.setNestedScrollingEnabled(false);
        rvMybaby.setAdapter(myBabaAdapter);
        //设置条目点击
        myBabaAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                // Drops a repeated tap that arrives too quickly, so the details screen is not
                // opened twice.
                if (beFastClick())
                    return;
                BabyEntity item=(BabyEntity) data;
                Bundle bundle = new Bundle();
                // Both sections open the same details screen, keyed by the baby's object_id under
                // "value_1".
                bundle.putString("value_1", item.getObject_id());
                startActivity(BabyDetailsActivity.class, bundle);
            }
        });
        LinearLayoutManager ms2 = new LinearLayoutManager(getContext());
        ms2.setOrientation(LinearLayoutManager.VERTICAL);
        rvMylikebaby.setLayoutManager(ms2);//设置布局管理器
        myBabaLikeAdapter=getMyBabaLikeAdapter();
        rvMylikebaby.setNestedScrollingEnabled(false);
        rvMylikebaby.setAdapter(myBabaLikeAdapter);
        //设置条目点击
        myBabaLikeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                if (beFastClick())
                    return;
                BabyEntity item=(BabyEntity) data;
                Bundle bundle = new Bundle();
                bundle.putString("value_1", item.getObject_id());
                startActivity(BabyDetailsActivity.class, bundle);
            }
        });
    }

    /**
     * Pairs with the register in init(); after this the fragment gets no more events.
     */
    @Override
    protected void dealLeakCanary() {
        EventBus.getDefault().unregister(this);
        LeakCanaryUtils.watchLeakCanary(this);
    }

    /**
     * Rows of the second section. Apart from the layout, it matches getMyBabaAdapter().
     */
    protected MultiItemTypeAdapter<BabyEntity> getMyBabaLikeAdapter() {
        return new BaseAdapter<BabyEntity>(getContext(), R.layout.fragment_mybaby_item, myLikeBabyList) {
            @Override
            protected void convert(CommonHolder holder, BabyEntity s, int p) {

                holder.setAvatarImage(R.id.iv_agent_head,s.getPhoto());
                holder.setText(R.id.tv_user_name, s.getName());
                holder.setText(R.id.tv_phone, s.getAge());

                RecyclerView rvClass = holder.getView(R.id.rv_class);
                LinearLayoutManager ms2 = new LinearLayoutManager(BabyFragment.this.getContext());
                ms2.setOrientation(LinearLayoutManager.VERTICAL);
                rvClass.setLayoutManager(ms2);//设置布局管理器
                // Every bound row gets a fresh inner adapter. The field only ever holds the one
                // for the row bound most recently.
                myBabyClass=getClassAdapter();
                rvClass.setNestedScrollingEnabled(false);
                // A null or empty grade list still gets one blank GradeBean, so the row shows a
                // single placeholder class line.
                if (s.getGrade()!=null) {

                    if (s.getGrade().size() != 0) {
                        myBabyClass.setmItems(s.getGrade());
                    } else {
                        myBabyClass.addOneItem(new BabyEntity.GradeBean());
                    }
                } else {
                    myBabyClass.addOneItem(new BabyEntity.GradeBean());
                }
                rvClass.setAdapter(myBabyClass);
                //设置条目点击
                myBabyClass.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                        BabyEntity.GradeBean data = (BabyEntity.GradeBean) item;
                        //通过条目打开课表
                        if (!TextUtils.isEmpty(data.getObject_id()))
                        ((MainActivity) ActivityUtil.getCurrentActivity()).settab(0, data.getObject_id());
                    }
                });

            }
        };
    }
    /**
     * Rows of the first section ("BABY" items), using their own layout.
     */
    protected MultiItemTypeAdapter<BabyEntity> getMyBabaAdapter() {
        return new BaseAdapter<BabyEntity>(getContext(), R.layout.header_fragment_mybaby2, myBabyList) {
            @Override
            protected void convert(CommonHolder holder, BabyEntity s, int p) {

                holder.setAvatarImage(R.id.iv_agent_head,s.getPhoto());
                holder.setText(R.id.tv_user_name, s.getName());
                holder.setText(R.id.tv_phone, s.getAge());

                RecyclerView rvClass = holder.getView(R.id.rv_class);
                LinearLayoutManager ms2 = new LinearLayoutManager(BabyFragment.this.getContext());
                ms2.setOrientation(LinearLayoutManager.VERTICAL);
                rvClass.setLayoutManager(ms2);//设置布局管理器
                myBabyClass=getClassAdapter();
                rvClass.setNestedScrollingEnabled(false);
                if (s.getGrade()!=null) {

                    if (s.getGrade().size() != 0) {
                        myBabyClass.setmItems(s.getGrade());
                    } else {
                        myBabyClass.addOneItem(new BabyEntity.GradeBean());
                    }
                } else {
                    myBabyClass.addOneItem(new BabyEntity.GradeBean());
                }
                rvClass.setAdapter(myBabyClass);
                //设置条目点击
                myBabyClass.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                        BabyEntity.GradeBean data = (BabyEntity.GradeBean) item;
                        //通过条目打开课表
                        if (!TextUtils.isEmpty(data.getObject_id()))
                        ((MainActivity) ActivityUtil.getCurrentActivity()).settab(0, data.getObject_id());
                    }
                });

            }
        };
    }

    /**
     * Class lines inside one baby row. Each call starts from a new empty list.
     */
    protected MultiItemTypeAdapter<BabyEntity.GradeBean> getClassAdapter() {
        return new BaseAdapter<BabyEntity.GradeBean>(getContext(), R.layout.fragment_mybaby_class_item, new ArrayList<BabyEntity.GradeBean>()) {
            @Override
            protected void convert(CommonHolder holder, BabyEntity.GradeBean s, int p) {

                TextView tvUserName= holder.getView(R.id.tv_user_name);
                TextView tvAge= holder.getView(R.id.tv_phone);
                // The first line hides tv_cline; every later line shows it.
                if (p==0) {
                    holder.setVisible(R.id.tv_cline, false);
                }else {
                    holder.setVisible(R.id.tv_cline, true);
                }
                // Each state is set in both branches because holders are reused and would
                // otherwise keep a previous item's state.
                holder.setVisible(R.id.tv_more, s.isIs_action());
                if (!TextUtils.isEmpty(s.getLogo())){
                    holder.setSelected(R.id.iv_agent_head, true);
                    holder.setVisible(R.id.iv_v, true);
                }else {
                    holder.setSelected(R.id.iv_agent_head, false);
                    holder.setVisible(R.id.iv_v, false);
                }
                if (!TextUtils.isEmpty(s.getGrade_name())) {
                    holder.setText(R.id.tv_user_name, s.getGrade_name());
                    tvUserName.setAlpha(1);
                }else {
                    tvUserName.setAlpha(0.2f);
                }
                if (!TextUtils.isEmpty(s.getSchool_name())) {
                    tvAge.setAlpha(1);
                    holder.setText(R.id.tv_phone, s.getSchool_name());
                }else {
                    tvAge.setAlpha(0.2f);
                }
            }
        };
    }

    /**
     * Click target for the three views bound in BabyFragment_ViewBinding.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_babydetails:
                Bundle bundle = new Bundle();
                bundle.putString("value_1", DataSharedPreferences.getUserBean().getObject_id());
                startActivity(MyBabyDetailsActivity.class,bundle);
                break;
            case R.id.iv_pop:
                // The popup is built once, on the first tap. Later taps only show it again below
                // iVpop.
                if (popupWindow == null) {
                    popupWindow = new PopupWindow(getContext());
                    //引入布局
                    View popView = View.inflate(getContext(), R.layout.pop_home_layout, null);
                    popView.findViewById(R.id.tv_dynamic).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((BaseActivity) getActivity()).checkPermission(new BaseActivity.CheckPermListener() {
                                @Override
                                public void agreeAllPermission() {
                                    Intent intent = new Intent(getContext(), TCVideoRecordActivity.class);
                                    startActivity(intent);
                                }
                            }, "录制视频需要以下权限", perms);
                            popupWindow.dismiss();
                        }
                    });
                    popView.findViewById(R.id.tv_invitation).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getbabylist();
                            popupWindow.dismiss();
                        }
                    });
                    popView.findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When the stored count has reached the stored maximum (e.g. 3 of 3),
                            // only the notice is shown and the add screen is not opened.
                            if (DataSharedPreferences.getUserBean().getNumber()>=DataSharedPreferences.getUserBean().getMax()){
                                TishiDialog dialog = new TishiDialog<String>(getContext());
                                dialog.setOnOperatClickListener(new TishiDialog.OnOperatClickListener<String>() {
                                    @Override
                                    public void onCancelClick(String o) {
                                    }

                                    @Override
                                    public void onEnsureClick(String o) {
                                    }
                                });
                                dialog.show("宝贝数量已达上限");
                                popupWindow.dismiss();
                                return;
                            }
                            startActivity(GenderBabyActivity.class);
                            popupWindow.dismiss();
                        }
                    });
                    //需要设置一下此参数，点击外边可消失
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
    //设置点击窗口外边窗口消失
                    popupWindow.setOutsideTouchable(true);
    //设置此参数获得焦点，否则无法点击
                    popupWindow.setFocusable(true);
                    popupWindow.setTouchable(true);
                    popupWindow.setContentView(popView);
                }
                popupWindow.showAsDropDown(iVpop);

                break;
            case R.id.iv_message:
                startActivity(MessagesActivity.class);
                break;
        }
    }
    /**
     * Runs on the main thread. Each branch needs both the numeric type and the matching context
     * string. Types 1, 20, 66 and 70 reload the list, 24 reloads the avatar, and 34 rechecks
     * unread messages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void genderbabyfinish(EventBusEntity eventBusEntity) {
        if (eventBusEntity != null && eventBusEntity.getType() ==1 && (eventBusEntity.getContext().equals("genderbabyfinish"))) {
            onRefresh();
        }else
        if (eventBusEntity.getType() ==20&&eventBusEntity.getContext().equals("editbabysuccessful")) {
            onRefresh();
        }else
        if (eventBusEntity.getType() ==24&&eventBusEntity.getContext().equals("showphotoimg")) {
            if (!TextUtils.isEmpty(DataSharedPreferences.getUserBean().getPhoto())) {
                GlideUtils.loadAvatarImage(getContext(),DataSharedPreferences.getUserBean().getPhoto(),tvBabydetails);
            }
        }else
        if (eventBusEntity.getType() ==34&&eventBusEntity.getContext().equals("showunreadmessage")) {
            messageUnreadcount();
        }else
        if (eventBusEntity.getType() ==66&&eventBusEntity.getContext().equals("homepageclassaddview")) {
            onRefresh();
        }else
        if (eventBusEntity.getType() ==70&&eventBusEntity.getContext().equals("deleteclassview")) {
            onRefresh();
        }
    }

    /**
     * Toasts by resource id are dropped. The String overload used in this class is not overridden.
     */
    @Override
    public void showToast(int hintRes) {
    }
    @Override
    public void onRefresh() {
        babylist();
    }
    /**
     * Picks the baby for the invitation screen. A single baby goes straight there, several open
     * the picker dialog, and none shows a toast.
     */
    private void getbabylist() {
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance().mybabylist()
                .compose(this.<List<MybabylistEntity>>bindLifeCycle())
                .subscribe(new CustomApiCallback<List<MybabylistEntity>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                    }
                    @Override
                    public void onNext(List<MybabylistEntity> babies) {
                        hideProgress();
                        if (babies != null && babies.size() != 0) {
                            // One bundle is shared by the dialog callback, so each pick overwrites
                            // "value_1" before starting the activity.
                            Bundle bundle = new Bundle();
                            if (babies.size() > 1) {
                                // The dialog is created once and reused. Its list and callback are
                                // replaced on every call.
                                if (babyListDialog == null) {
                                    babyListDialog = new BabyListDialog(getContext());
                                }
                                babyListDialog.setlistbean(babies);
                                babyListDialog.setBuyNum(new BabyListDialog.BuyNum (){
                                    @Override
                                    public void setbuynum(String buynum) {
                                        bundle.putString("value_1",buynum);
                                        startActivity(InvitationActivity.class,bundle);
                                    }
                                });
                                babyListDialog.show();
                            }else {
                                bundle.putString("value_1",babies.get(0).getObject_id());
                                startActivity(InvitationActivity.class,bundle);
                            }
                        } else {
                            showToast("还没有宝贝，快去添加宝贝吧");
                        }
                    }
                });
    }
    /**
     * The unread count is refreshed every time the fragment comes back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        messageUnreadcount();
    }
    /**
     * A null or zero count hides the dot. Errors are ignored, so the dot keeps its last state.
     */
    private void messageUnreadcount() {
        NetService.getInstance().messageUnreadcount()
                .compose(this.<Integer>bindLifeCycle())
                .subscribe(new CustomApiCallback<Integer>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                    }
                    @Override
                    public void onNext(Integer count) {
                        if (count==null||count==0) {
                            vMessage.setVisibility(View.GONE);
                        }else {
                            vMessage.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
}
