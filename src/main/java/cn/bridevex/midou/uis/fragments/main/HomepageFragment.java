package cn.bridevex.midou.uis.fragments.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.bridevex.midou.R;
import cn.bridevex.midou.entities.EventBusEntity;
import cn.bridevex.midou.nets.CustomApiCallback;
import cn.bridevex.midou.nets.NetService;
import cn.bridevex.midou.utils.LeakCanaryUtils;
import cn.bridevex.midou.utils.StatusBarUtil;

import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.fragments.BaseFragment;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home tab of MainActivity. Tab 0 is the all-posts feed, tab 1 the baby feed and tab 2, shown only
 * while the user belongs to classes, the class feed. Each feed is created on first selection and
 * then hidden and shown. A class added or removed (events 66 and 70) reloads the class list and
 * rebuilds the class feed.
 */
public class HomepageFragment extends BaseFragment {
    private static final int TAB_CLASS = 2;
    private static final String TAG = "homepageTab";

    private final View[] tabs = new View[3];
    private final Fragment[] fragments = new Fragment[3];
    private ArrayList<String> classIds = new ArrayList<>();
    private int current;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_homepage;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = getView();
        // MainActivity draws under the status bar; the tab row starts below it.
        StatusBarUtil.setHeadViewPadding(getActivity(), view.findViewById(R.id.ll_tabs));
        tabs[0] = view.findViewById(R.id.tv_tab_all);
        tabs[1] = view.findViewById(R.id.tv_tab_baby);
        tabs[2] = view.findViewById(R.id.tv_tab_class);
        // Feeds restored with the fragment after a recreation are reused instead of added again.
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(v -> select(index));
            fragments[i] = getChildFragmentManager().findFragmentByTag(TAG + i);
        }
        select(0);
        loadClasses();
    }

    /**
     * Shows the class feed on the class info (a class id); index is always the class tab.
     */
    public void settab(int index, String info) {
        if (classIds.isEmpty()) {
            return;
        }
        select(index);
        // The feed must have run its init, which reads the class list, before it can switch.
        getChildFragmentManager().executePendingTransactions();
        ((ClassDynamicFragment) fragments[index]).setindexclass(info);
    }

    private void select(int index) {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            tabs[i].setSelected(i == index);
            if (i == index) {
                if (fragments[i] == null) {
                    fragments[i] = newFeed(i);
                    transaction.add(R.id.fl_homepage, fragments[i], TAG + i);
                } else {
                    transaction.show(fragments[i]);
                }
            } else if (fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commitAllowingStateLoss();
        current = index;
    }

    private Fragment newFeed(int index) {
        switch (index) {
            case 0:
                return AllDynamicFragment.newInstance(0);
            case 1:
                return BabyDynamicFragment.newInstance(1);
            default:
                return ClassDynamicFragment.newInstance(classIds);
        }
    }

    private void loadClasses() {
        NetService.getInstance().gradelist()
                .compose(this.<List<String>>bindLifeCycle())
                .subscribe(new CustomApiCallback<List<String>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        Logger.e(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<String> ids) {
                        setClasses(ids);
                    }
                });
    }

    /**
     * A class feed built on the old list is dropped; if it was on screen, the new list's feed
     * replaces it, or the all-posts feed when no class is left. A push can bring this while the
     * screen is stopped, hence the commits that allow state loss.
     */
    private void setClasses(List<String> ids) {
        classIds = new ArrayList<>(ids);
        tabs[TAB_CLASS].setVisibility(classIds.isEmpty() ? View.GONE : View.VISIBLE);
        if (fragments[TAB_CLASS] != null) {
            getChildFragmentManager().beginTransaction().remove(fragments[TAB_CLASS]).commitAllowingStateLoss();
            fragments[TAB_CLASS] = null;
            if (current == TAB_CLASS) {
                select(classIds.isEmpty() ? 0 : TAB_CLASS);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassChanged(EventBusEntity entity) {
        if ((entity.getType() == 66 && "homepageclassaddview".equals(entity.getContext()))
                || (entity.getType() == 70 && "deleteclassview".equals(entity.getContext()))) {
            loadClasses();
        }
    }

    @Override
    protected void dealLeakCanary() {
        EventBus.getDefault().unregister(this);
        LeakCanaryUtils.watchLeakCanary(this);
    }
}
