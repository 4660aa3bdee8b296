/*
 * Lets the user pick either pictures or videos from two pager tabs and hands the picks on to the
 * next screen. The intent extra value_1 chooses the starting tab. Tab 0 holds the picture fragment
 * and tab 1 the video fragment, and only the confirm button that matches the current tab is shown.
 * Fragments report each change in selection through EventBus, and each report replaces the stored
 * list for that kind and updates the button's count. Tapping a confirm button with a non-empty
 * list starts the joiner screen for videos or the release screen for pictures, then finishes this
 * activity.
 */
package cn.bridevex.midou.xiaoshipin.videorecord;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import cn.bridevex.midou.R;
import cn.bridevex.midou.entities.EventBusVideoEntity;
import cn.bridevex.midou.entities.TabPagerEntity;
import cn.bridevex.midou.uis.activities.releasedy.ReleaseActivity;
import cn.bridevex.midou.xiaoshipin.videochoose.TCVideoFileInfo;
import cn.bridevex.midou.xiaoshipin.videojoiner.TCVideoJoinerActivity;

import com.gyf.barlibrary.ImmersionBar;
import com.leo.afbaselibrary.uis.activities.BaseTabActivity;
import com.leo.afbaselibrary.uis.adapters.TabPagerAdapter;
import com.leo.afbaselibrary.utils.ScreenUtil;
import com.leo.afbaselibrary.widgets.PagerSlidingTabStrip;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoandVideoActivity extends BaseTabActivity<TabPagerEntity> {


    TextView btnChoosevideo;
    TextView btnChoosephoto;
    /**
     * 1, which is also the default when the extra is absent, opens the picture tab; any other
     * value opens the video tab.
     */
    private int isphoto;
    /**
     * Each list holds only the latest selection sent by the fragments, because onEvent replaces it
     * whole.
     */
    private ArrayList<TCVideoFileInfo> photo = new ArrayList<>();
    private ArrayList<TCVideoFileInfo> video = new ArrayList<>();

    @Override
    public void init(Bundle savedInstanceState) {
        // Read first so the value is already set when initPager uses it to pick the starting tab
        // and button.
        isphoto=getIntent().getIntExtra("value_1",1);
        super.init(savedInstanceState);
        ImmersionBar.with(this).init();
        // EventBus throws if the same subscriber registers twice, so this check stops a repeated
        // init from failing.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_photoand_video;
    }

    @Override
    protected void getData() {
        // Order matters: index 0 must be the picture tab and index 1 the video tab, because
        // getContent, the button rules and isphoto all assume it.
        mItems.add(new TabPagerEntity("图片", 0));
        mItems.add(new TabPagerEntity("视频", 0));
        initPager();
        initTabView();

    }

    @Override
    public Fragment getContent(int position) {
        if (position == 0) {
            return ChooseAudioFragment.newInstance();
        } else {
            return ChooseVideoFragment.newInstance();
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
        // Only one confirm button is visible at a time: btnChoosephoto for tab 0, btnChoosevideo
        // for tab 1.
        if (isphoto==1){
            mPager.setCurrentItem(0);
            btnChoosevideo.setVisibility(View.GONE);
            btnChoosephoto.setVisibility(View.VISIBLE);
        }else {
            mPager.setCurrentItem(1);
            btnChoosevideo.setVisibility(View.VISIBLE);
            btnChoosephoto.setVisibility(View.GONE);
        }




        // Tab clicks and page changes below apply the same rule: position 1 shows the video
        // button, and any other position shows the picture button.
        mTabLayout.setOnTabClickListener(new PagerSlidingTabStrip.OnTabClickListener() {
            @Override
            public void onClick(int position) {
                if (position == 1) {
                    btnChoosevideo.setVisibility(View.VISIBLE);
                    btnChoosephoto.setVisibility(View.GONE);
                } else {
                    btnChoosevideo.setVisibility(View.GONE);
                    btnChoosephoto.setVisibility(View.VISIBLE);
                }
            }
        });


        mTabLayout.setOnPagerPositionListener(new PagerSlidingTabStrip.PagerPostion() {
            @Override
            public void setpostion(int position) {
                if (position == 1) {
                    btnChoosevideo.setVisibility(View.VISIBLE);
                    btnChoosephoto.setVisibility(View.GONE);
                } else {
                    btnChoosevideo.setVisibility(View.GONE);
                    btnChoosephoto.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected String getTitleText() {
        return "视频图片选择";
    }


    @Override
    protected void initTabView() {
        mTabLayout.setTextColor(R.color.dd9191);

        mTabLayout.setTextSize(ScreenUtil.sp2px(16));
        mTabLayout.setSelectedTextSize(20);

        //设置选中Tab文字的颜色
        mTabLayout.setSelectedTextColorResource(R.color.colorPrimary);

        //设置Tab Indicator的颜色
        mTabLayout.setIndicatorColorResource(R.color.dd2222);
        //设置mTabLayout底部线的颜色和高度
        mTabLayout.setUnderlineColor(R.color.dd2222);
        mTabLayout.setUnderlineHeight(ScreenUtil.dp2px(getUnderLineHeight()));
        mTabLayout.setDrawDivider(isDrawDivider());

        mTabLayout.setTabAddWay(PagerSlidingTabStrip.TabAddWay.ITEM_WARP);


        mTabLayout.setIndicatorHeight(ScreenUtil.dp2px(4));
    }

    public void onViewClicked(View view) {
        // Ignores the click when beFastClick reports a rapid repeat, so a second screen is not
        // started.
        if (beFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_choosevideo:
                if (video.size() == 0) {
                    showToast("请选视频");
                    return;
                }
                // Disabled so a second tap cannot launch the joiner again; onResume turns it back
                // on.
                btnChoosevideo.setEnabled(false);
                Intent intent = new Intent(this, TCVideoJoinerActivity.class);
                intent.putExtra("multi_video", video);
                startActivity(intent);
                // finish takes this screen off the back stack, so pressing Back on the next screen
                // does not return here.
                finish();
                break;
            // btnChoosephoto is bound to this id, so this branch handles the picture confirm
            // button.
            case R.id.btn_chooseaudio:
                if (photo.size() == 0) {
                    showToast("请选择照片");
                    return;
                }
                Intent intent1 = new Intent(this, ReleaseActivity.class);
                intent1.putExtra("value_1",2);
                intent1.putExtra("imgpathlist",photo);
                startActivity(intent1);
                finish();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusVideoEntity event) {
        if (event == null) {
            return;
        }

        // Only events tagged palychoosenum are handled. Type 1 means a video selection and any
        // other type a picture selection. Each event clears and refills the list rather than
        // appending. The label shows the count against a cap: num 2 for videos gives 完成(2/3), and
        // num 5 for pictures gives 完成(5/9).
        if (event.getContext().equals("palychoosenum")) {
            if (event.getType() == 1) {
                video.clear();
                btnChoosevideo.setText("完成(" + event.getNum() + "/" + 3 + ")");
                video.addAll(event.getList());
            } else {
                photo.clear();
                btnChoosephoto.setText("完成(" + event.getNum() + "/" + 9 + ")");
                photo.addAll(event.getList());
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Undoes the disable set in onViewClicked each time the screen resumes.
        btnChoosevideo.setEnabled(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both tabs ask for storage on this activity (request code 1); each hears the answer.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no further events reach the activity once teardown
        // begins.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
