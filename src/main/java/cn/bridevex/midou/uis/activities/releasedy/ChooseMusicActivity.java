/*
 * Shows a tabbed music picker. getData fetches the music categories. If any come back, it builds
 * the tab list as "全部", then the fetched categories, then "收藏" and "本地", and only then creates the
 * pager and styles the tab strip. The last tab gets a LocalMusicFragment, and every other tab gets
 * a ChooseMusicFragment built from that entry's id, collection flag and name. The activity also
 * relays EventBus messages between its fragments, registering in init and unregistering in
 * onDestroy.
 */
package cn.bridevex.midou.uis.activities.releasedy;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.bridevex.midou.R;
import cn.bridevex.midou.entities.EventBusEntity;
import cn.bridevex.midou.entities.TabPagerEntity;
import cn.bridevex.midou.nets.CustomApiCallback;
import cn.bridevex.midou.nets.NetService;

import com.gyf.barlibrary.ImmersionBar;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseTabActivity;
import com.leo.afbaselibrary.uis.adapters.TabPagerAdapter;
import com.leo.afbaselibrary.utils.ScreenUtil;
import com.leo.afbaselibrary.widgets.PagerSlidingTabStrip;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseMusicActivity extends BaseTabActivity<TabPagerEntity> {
    @Override
    public void onBackPressed() {
        // Closes the screen directly without running the base class's back handling.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Swipe-back is switched off again on every resume.
        setSwipeBackEnable(false);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The guard keeps a repeated init from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void getData() {
        // The dialog is hidden in both the error and the success callbacks.
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance().actionsearchmusictype()
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<List<TabPagerEntity>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<TabPagerEntity> musicTypes) {
                        hideProgress();
                        // On a null or empty list no tabs or pager are built; only the dialog is
                        // dismissed.
                        if (musicTypes == null || musicTypes.size() == 0) {
                            return;
                        }
                        // Example: with 3 fetched categories mItems holds 6 entries: index 0 "全部",
                        // 1 to 3 the categories, 4 "收藏", and 5 "本地".
                        mItems.add(new TabPagerEntity("0", "全部", false));
                        mItems.addAll(musicTypes);
                        mItems.add(new TabPagerEntity("0", "收藏", true));
                        mItems.add(new TabPagerEntity("0", "本地", true));
                        // The pager is built only now, because initPager returns early while
                        // mItems is empty.
                        initPager();
                        initTabView();
                    }
                });
    }

    @Override
    public Fragment getContent(int i) {
        // Only the last index gets the local fragment; in the 6-entry example that is i = 5, while
        // i = 4 ("收藏") still gets a ChooseMusicFragment.
        if (mItems.size() - 1 == i) {
            return LocalMusicFragment.newInstance(i);
        } else {
            return ChooseMusicFragment.newInstance(i, mItems.get(i).getObject_id(), mItems.get(i).isCollection(), mItems.get(i).getName());
        }
    }

    @Override
    protected void initPager() {
        if (mItems == null || mItems.size() == 0) {
            return;
        }
        mAdapter = new TabPagerAdapter<>(getSupportFragmentManager(), mItems, this);
        mPager.setAdapter(mAdapter);
        mPager.setOffscreenPageLimit(0);
        mTabLayout.setViewPager(mPager);
        mTabLayout.setOnPageChangeListener(this);
    }

    @Override
    protected void initTabView() {
        mTabLayout.setTextColor(R.color.bfbfbf);
        mTabLayout.setTextSize(ScreenUtil.sp2px(16));
        mTabLayout.setSelectedTextSize(16);
        mTabLayout.setSelectedTextColorResource(R.color.dd2222);
        mTabLayout.setIndicatorColorResource(R.color.colorvf);
        mTabLayout.setUnderlineColor(R.color.colorvf);
        // getUnderLineHeight is taken as dp and converted to pixels; the indicator is fixed at 4
        // dp.
        mTabLayout.setUnderlineHeight(ScreenUtil.dp2px(getUnderLineHeight()));
        mTabLayout.setDrawDivider(isDrawDivider());
        mTabLayout.setTabAddWay(PagerSlidingTabStrip.TabAddWay.ITEM_MATCH);
        mTabLayout.setIndicatorHeight(ScreenUtil.dp2px(4));
    }


    /**
     * Delivered on the main thread, so the relayed posts also start there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEntity event) {
        // "playmusicstop" is rebroadcast as "playallstopmusic" with the same type, and
        // "oclickcollection" becomes "openmusicfinish" carrying the type and bean; any other
        // context is ignored.
        if (event != null && event.getContext().equals("playmusicstop")) {
            //暂停播放
            EventBus.getDefault().post(new EventBusEntity("playallstopmusic", event.getType()));
        } else if (event != null && event.getContext().equals("oclickcollection")) {
            EventBus.getDefault().post(new EventBusEntity("openmusicfinish", event.getType(), event.getBean()));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in init, so no further events reach a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_choose_music;
    }

    @Override
    protected String getTitleText() {
        return "选择配乐";
    }
}
