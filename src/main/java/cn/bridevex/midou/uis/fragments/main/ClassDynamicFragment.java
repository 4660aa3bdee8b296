/*
 * Shows one school class at a time: a header with the class's logo, name, school, verification
 * badge and five counts, plus five tabs that each host a child fragment in one container. init
 * reads the list of class ids from the arguments, selects the first class, shows the first tab and
 * loads the header with refreshClassDetails. Switching class by the switch icon or setindexclass
 * updates classIndex and clazzid, reloads the header and pushes the new id into every child
 * fragment already created. Tab clicks set type, mark the matching tab row as selected and swap
 * the visible child. Pull-to-refresh reloads the header and only the visible tab.
 */
package cn.bridevex.midou.uis.fragments.main;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bridevex.midou.R;
import cn.bridevex.midou.entities.GradeInfoEntity;
import cn.bridevex.midou.nets.CustomApiCallback;
import cn.bridevex.midou.nets.NetService;
import cn.bridevex.midou.uis.activities.babyinfo.SchoolInfoOneActivity;
import cn.bridevex.midou.uis.fragments.classinfo.BabyFragmentt;
import cn.bridevex.midou.uis.fragments.classinfo.DynamicFragment;
import cn.bridevex.midou.uis.fragments.classinfo.Invitation;
import cn.bridevex.midou.uis.fragments.classinfo.MessageFragment;
import cn.bridevex.midou.uis.fragments.classinfo.ParentsFragment;
import cn.bridevex.midou.uis.fragments.classinfo.TeacherFragment;
import cn.bridevex.midou.uis.widgets.VpSwipeRefreshLayout;
import cn.bridevex.midou.utils.LeakCanaryUtils;
import cn.bridevex.midou.utils.StatusBarUtil;

import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.fragments.BaseFragment;
import com.leo.afbaselibrary.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级动态Fragment
 */
public class ClassDynamicFragment extends BaseFragment {

    /**
     * View fields are filled by ClassDynamicFragment_ViewBinding before use and set back to null
     * by its unbind, so they are valid only while the layout is bound.
     */
    VpSwipeRefreshLayout preRefresh;
    AppBarLayout        appBar;
    LinearLayout        llDynamic;
    TextView            tvDynamicNum;
    LinearLayout        llMessage;
    TextView            tvMessageNum;
    LinearLayout        llBaby;
    TextView            tvbabyNum;
    LinearLayout        llParents;
    TextView            tvParentsNum;
    LinearLayout        llTeacher;
    TextView            tvTeacherNum;
    ImageView ivClassLogo;
    ImageView ivHasCertification;
    TextView  tvClassName;
    TextView  tvSchoolName;
    ImageView ivSwitch;
    LinearLayout llInvitations;
    /**
     * Class ids the user can switch between; classIndex is the index of the class currently
     * shown and clazzid is ids.get(classIndex).
     */
    private ArrayList<String> ids;
    /**
     * Tab rows in tab-index order (0 dynamic, 1 message, 2 baby, 3 parents, 4 teacher); setChoose
     * relies on this order matching the index passed to it.
     */
    List<LinearLayout> linearlist = new ArrayList<>();
    /**
     * Id of the class now shown; every child fragment and the invitation screen receive this
     * value.
     */
    private String clazzid;
    /**
     * Set only when a class-details response arrives, so it stays null until the first successful
     * load and may still belong to the previous class while a new load is in flight.
     */
    private String schoolid;
    private FragmentManager       manager;
    private FragmentTransaction   transaction;
    /**
     * Child fragments are created lazily on first selection of their tab; null means that tab has
     * never been opened.
     */
    private DynamicFragment       dynamicFragment;
    private MessageFragment       messageFragment;
    private BabyFragmentt         babyFragment;
    private ParentsFragment       parentsFragment;
    private TeacherFragment       teacherFragment;
    private int classIndex = 0;
    /**
     * Index of the visible tab, set in onClick and used by pull-to-refresh; its default 0 matches
     * the tab init shows first.
     */
    private int type;

    /**
     * 设置班级id列表
     *
     * @param id
     */
    public void setIdsAndRefresh(ArrayList<String> id) {
        // Only replaces the list; no request or view update happens here, and classIndex and
        // clazzid keep their values until the next switch or setindexclass call.
        ids = id;
    }

    /**
     * 构造函数
     */
    public static ClassDynamicFragment newInstance(ArrayList<String> stringArrayList) {

        // The list is stored under "value_1", the key init reads back.
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("value_1", stringArrayList);
        ClassDynamicFragment fragment = new ClassDynamicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shows the class whose id equals value. value must be non-null. An id that is not in ids
     * changes nothing. The loop does not stop at a match, so if an id appears twice, every match
     * refreshes and the last one becomes classIndex.
     */
    public void setindexclass(String value) {
        // A null or empty list skips the search, so nothing changes.
        if(ids!=null&&ids.size()!=0){
            for(int index =0;index<ids.size();index++){
                if(value.equals(ids.get(index))){
                    classIndex=index;
                    clazzid=ids.get(classIndex);
                    // The dialog is closed by either callback in refreshClassDetails, on success
                    // or error.
                    showProgressDialog(getString(R.string.wait));
                    refreshClassDetails(clazzid);
                    refreshallfragment();
                }
            }
        }
    }


    /**
     * 设置id请求
     */
    private void showNextClass() {
        // Moves to the next class and wraps to the start, e.g. with 3 ids, classIndex goes
        // 0 → 1 → 2 → 0.
        // ids must not be empty, or get(0) throws.
        classIndex++;
        if (classIndex >= ids.size()) {
            classIndex = 0;
        }
        // clazzid must be set before the refresh calls below, because both read it.
        clazzid = ids.get(classIndex);
        showProgressDialog(getString(R.string.wait));
        refreshClassDetails(clazzid);
        refreshallfragment();
    }


    /**
     * 只刷新当前
     *
     * @param type
     */
    private void currentrefresh(int type) {
        // type uses the same numbering as setTabSelection, so only the visible child reloads; a
        // tab never opened is null and is skipped.
        switch (type) {
            case 0:
                if (dynamicFragment != null) {
                    dynamicFragment.setidandrefresh(clazzid);
                }
                break;
            case 1:
                if (messageFragment != null) {
                    messageFragment.setidandrefresh(clazzid);
                }
                break;
            case 2:
                if (babyFragment != null) {
                    babyFragment.setidandrefresh(clazzid);
                }
                break;
            case 3:
                if (parentsFragment != null) {
                    parentsFragment.setidandrefresh(clazzid);
                }
                break;
            case 4:
                if (teacherFragment != null) {
                    teacherFragment.setidandrefresh(clazzid);
                }
                break;
        }
    }

    /**
     * 刷新当前所有fragment的数据
     */
    private void refreshallfragment() {
        // Only existing children are told about the new id; a tab opened later takes clazzid when
        // setTabSelection creates it.
        if (dynamicFragment != null) {
            dynamicFragment.setidandrefresh(clazzid);
        }
        if (messageFragment != null) {
            messageFragment.setidandrefresh(clazzid);
        }
        if (babyFragment != null) {
            babyFragment.setidandrefresh(clazzid);
        }
        if (parentsFragment != null) {
            parentsFragment.setidandrefresh(clazzid);
        }
        if (teacherFragment != null) {
            teacherFragment.setidandrefresh(clazzid);
        }
    }


    @Override
    public void init(Bundle savedInstanceState) {
        // Reads the list stored by newInstance under "value_1".
        ids = getArguments().getStringArrayList("value_1");
        clazzid = ids.get(0);
        // The switch icon appears only with two or more classes, since with one class
        // showNextClass would wrap back to the same id.
        if(ids!=null&&ids.size()!=0&&ids.size()!=1){
            ivSwitch.setVisibility(View.VISIBLE);
        }else{
            ivSwitch.setVisibility(View.GONE);
        }
        initAppBarAndRefresh();
        //获得FragmentManager对象
        manager = getChildFragmentManager();
        //默认显示动态
        setTabSelection(0);
        llDynamic.setSelected(true);
        // Filled in tab-index order, which setChoose depends on.
        linearlist.add(llDynamic);
        linearlist.add(llMessage);
        linearlist.add(llBaby);
        linearlist.add(llParents);
        linearlist.add(llTeacher);

        // Loads the header for the first class; no progress dialog is shown for this initial load.
        refreshClassDetails(ids.get(0));
    }

    /**
     * 头部监听
     */
    private void initAppBarAndRefresh() {
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // offset is the bar height minus the status bar height, e.g. a 600px bar with a
                // 60px status bar gives 540.
                int offset = appBarLayout.getHeight() - StatusBarUtil.getStatusBarHeight(getContext());
                // Pull-to-refresh is enabled only with the bar fully expanded, so a downward drag
                // re-expands a collapsed header instead of starting a refresh. At
                // |verticalOffset| >= offset the previous state is kept.
                if (verticalOffset == 0) {
                    preRefresh.setEnabled(true);
                } else if (Math.abs(verticalOffset) < offset) {
                    preRefresh.setEnabled(false);
                }
            }
        });
        //刷新
        preRefresh.setColorSchemeResources(R.color.colorAccent);
        preRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Reloads the header and only the visible tab; the refresh spinner is
                        // stopped by the header request's callbacks, not by the tab.
                        refreshClassDetails(clazzid);
                        currentrefresh(type);
                    }
                });
    }

    /**
     * 根据传入的参数设置选中哪个fragment
     *
     * @param index
     */
    private void setTabSelection(int index) {
        // Each selection uses a fresh transaction: all existing children are hidden first, then
        // the chosen one is added or shown, so one child is left visible; an index outside 0 to 4
        // leaves all hidden.
        transaction = manager.beginTransaction();
        hideAll(transaction);
        switch (index) {
            case 0://动态
                if (dynamicFragment == null) {
                    dynamicFragment = new DynamicFragment();
                    // A new child gets the current class id before it is added; later class
                    // switches reach it through setidandrefresh.
                    dynamicFragment.setId(clazzid);
                    transaction.add(R.id.fl_framelayout, dynamicFragment);
                } else {
                    transaction.show(dynamicFragment);
                }
                break;
            case 1://公告
                if (messageFragment == null) {
                    messageFragment = new MessageFragment();
                    messageFragment.setClazzid(clazzid);
                    transaction.add(R.id.fl_framelayout, messageFragment);
                } else {
                    transaction.show(messageFragment);
                }
                break;
            case 2://萌宝
                if (babyFragment == null) {
                    babyFragment = new BabyFragmentt();
                    babyFragment.setClazzid(clazzid);
                    transaction.add(R.id.fl_framelayout, babyFragment);
                } else {
                    transaction.show(babyFragment);
                }
                break;
            case 3://家长
                if (parentsFragment == null) {
                    parentsFragment = new ParentsFragment();
                    parentsFragment.setClazzid(clazzid);
                    transaction.add(R.id.fl_framelayout, parentsFragment);
                } else {
                    transaction.show(parentsFragment);
                }
                break;
            case 4://老师
                if (teacherFragment == null) {
                    teacherFragment = new TeacherFragment();
                    teacherFragment.setClazzid(clazzid);
                    transaction.add(R.id.fl_framelayout, teacherFragment);
                } else {
                    transaction.show(teacherFragment);
                }
                break;
        }
        // commit schedules the transaction on the main thread instead of running it at once.
        transaction.commit();
    }

    /**
     * 隐藏所有fragment
     *
     * @param transaction
     */
    private void hideAll(FragmentTransaction transaction) {
        if (transaction == null) {
            return;
        }
        if (dynamicFragment != null) {
            transaction.hide(dynamicFragment);
        }
        if (messageFragment != null) {
            transaction.hide(messageFragment);
        }
        if (babyFragment != null) {
            transaction.hide(babyFragment);
        }
        if (parentsFragment != null) {
            transaction.hide(parentsFragment);
        }
        if (teacherFragment != null) {
            transaction.hide(teacherFragment);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_dynamic://动态
                // type is recorded first so that a later pull-to-refresh reloads this tab.
                type = 0;
                setChoose(0);
                setTabSelection(0);
                break;
            case R.id.ll_message://公告
                type = 1;
                setChoose(1);
                setTabSelection(1);
                break;
            case R.id.ll_baby://萌宝
                type = 2;
                setChoose(2);
                setTabSelection(2);
                break;
            case R.id.ll_parents://家长
                type = 3;
                setChoose(3);
                setTabSelection(3);
                break;
            case R.id.ll_teacher://老师
                type = 4;
                setChoose(4);
                setTabSelection(4);
                break;
            case R.id.iv_switch:
                showNextClass();
                break;
            case R.id.ll_introduce://查看简介
                // Only this case checks beFastClick and returns early when it reports true.
                if (beFastClick()) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The receiving screen gets the current class's school id under "value_1".
                bundle.putString("value_1", schoolid);
                startActivity(SchoolInfoOneActivity.class, bundle);
                break;
            case R.id.ll_invitation://查看邀请列表
                Bundle invitationBundle = new Bundle();
                // The invitation screen receives the current class id under the same "value_1"
                // key.
                invitationBundle.putString("value_1", clazzid);
                startActivity(Invitation.class, invitationBundle);
                break;
            case R.id.iv_clear_hits://清空小红点
                // Only hides the invitations row on screen; no request is made.
                llInvitations.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Selects the row at index and clears all others, e.g. index 2 selects llBaby and deselects
     * the other four; an index outside 0 to 4 clears every row.
     */
    private void setChoose(int index) {
        for (int i = 0; i < linearlist.size(); i++) {
            if (i == index) {
                linearlist.get(i).setSelected(true);
            } else {
                linearlist.get(i).setSelected(false);
            }
        }
    }


    /**
     * 初始化班级信息
     */
    private void refreshClassDetails(String id) {
        // The request is tied to this fragment's lifecycle through bindLifeCycle, and both
        // callbacks stop the refresh spinner and close the progress dialog, so a failed load never
        // leaves either on screen.
        NetService.getInstance().gradeinfo(id)
                .compose(this.<GradeInfoEntity>bindLifeCycle()).subscribe(new CustomApiCallback<GradeInfoEntity>() {
            @Override
            protected void onResultError(ApiException ex) {
                preRefresh.setRefreshing(false);
                hideProgress();
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(GradeInfoEntity gradeInfoEntity) {
                preRefresh.setRefreshing(false);
                hideProgress();
                GlideUtils.loadAvatarImage(getContext(), gradeInfoEntity.getLogo(), ivClassLogo);//logo
                tvClassName.setText(gradeInfoEntity.getGrade_name());//班级名
                tvSchoolName.setText(gradeInfoEntity.getSchool_name());//学校名
                // Kept for the school-introduction click.
                schoolid = gradeInfoEntity.getSchool_id();
                if(gradeInfoEntity.isAuthentication()){//蓝V
                    ivHasCertification.setVisibility(View.VISIBLE);
                }else{
                    ivHasCertification.setVisibility(View.GONE);
                }
                //统计信息里面
                if (gradeInfoEntity != null && gradeInfoEntity.getStatistical() != null) {
                    GradeInfoEntity.StatisticalBean statistical = gradeInfoEntity.getStatistical();
                    // Prefixing with "" turns the count into a String, so setText gets text
                    // whatever numeric type the getter returns, instead of an int being treated as
                    // a resource id.
                    tvDynamicNum.setText("" + statistical.getAction());
                    tvMessageNum.setText("" + statistical.getNotice());
                    tvbabyNum.setText("" + statistical.getBaby());
                    tvParentsNum.setText("" + statistical.getParents());
                    tvTeacherNum.setText("" + statistical.getTeacher());
                }
            }
        });
    }

    @Override
    protected void dealLeakCanary() {
        // Registers this fragment with LeakCanaryUtils so it is watched for leaks.
        LeakCanaryUtils.watchLeakCanary(this);
    }

    @Override
    public int getContentViewId() {
        // Layout whose views ClassDynamicFragment_ViewBinding looks up by id.
        return R.layout.fragment_class_dynamic;
    }
}
