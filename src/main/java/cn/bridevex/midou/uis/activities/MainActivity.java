/*
 * Main screen that hosts a home tab and a baby tab as fragments in one container and switches
 * between them by hiding all and then showing or lazily adding one; the selected index survives
 * recreation. On start it registers with EventBus, binds the push registration id to the server,
 * opens any screen a push payload asks for, and checks for a newer app version. Bus events from
 * elsewhere let it exit, rebind the push id or show a notice dialog, and results from screens it
 * started are forwarded back onto the bus. Back first returns to the home tab, then needs a second
 * press within two seconds to exit.
 */
package cn.bridevex.midou.uis.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;
import cn.bridevex.midou.R;
import cn.bridevex.midou.data.DataSharedPreferences;
import cn.bridevex.midou.entities.EventBusEntity;
import cn.bridevex.midou.entities.MessageEntity;
import cn.bridevex.midou.entities.ReceivedPushEntity;
import cn.bridevex.midou.entities.RegisterIdEntity;
import cn.bridevex.midou.entities.TabEntity;
import cn.bridevex.midou.entities.VersionEntity;
import cn.bridevex.midou.nets.CustomApiCallback;
import cn.bridevex.midou.nets.Net;
import cn.bridevex.midou.nets.NetService;
import cn.bridevex.midou.uis.activities.babyinfo.BabyFocusConfirmActivity;
import cn.bridevex.midou.uis.activities.user.DynamicDetailsActivity;
import cn.bridevex.midou.uis.activities.user.MessageDetailsActivity;
import cn.bridevex.midou.uis.activities.user.MessagesActivity;
import cn.bridevex.midou.uis.dialogs.TipDialog;
import cn.bridevex.midou.uis.fragments.classinfo.NoticeDetailsActivity;
import cn.bridevex.midou.uis.fragments.main.BabyFragment;
import cn.bridevex.midou.uis.fragments.main.HomepageFragment;
import cn.bridevex.midou.utils.StatusBarUtil;
import cn.bridevex.midou.xiaoshipin.videorecord.TCVideoRecordActivity;

import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.utils.ActivityUtil;
import com.leo.afbaselibrary.utils.download.DownloadApkUtil;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {


    private HomepageFragment homePageFragment;
    private BabyFragment     babyFragment;

    private long lastBackPressTime;
    private FragmentTransaction      transaction;
    /**
     * Index of the selected tab; saved under TAG in onSaveInstanceState.
     */
    private int                      indexfragment    = 0;
    private FragmentManager          manager;
    /**
     * Tags by tab index, 0 for home and 1 for baby, used when adding the fragments and to find
     * them again after recreation.
     */
    private static final String[]    FRAGMENT_TAG     = {"homePageFragment", "babyFragment",};

    /**
     * These must be assigned before init runs, since setTabSelection sets their selected state.
     */
    LinearLayout home_dynamic;
    LinearLayout home_baby;
    LinearLayout home_shooting;
    private TipDialog<String>       tipDialog;

    @Override
    public int getContentViewId() {
        StatusBarUtil.setTransparent(this, false, true);
        return R.layout.activity_main;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Guarded because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initTab(savedInstanceState);
        initPushId();
        // Present only when launched from a push notification; without it dealOpenActivity returns
        // at once.
        MessageEntity entity = this.getIntent().getParcelableExtra("pushEntity");
        dealOpenActivity(entity);
        checkVersion();
    }

    private void initTab(Bundle savedInstanceState) {
        manager = this.getSupportFragmentManager();
        // After recreation the fragment manager already holds the fragments, so they are found by
        // tag instead of created again, which would add duplicates; the saved index then picks the
        // visible tab.
        if (savedInstanceState != null) {
            homePageFragment = (HomepageFragment) manager.findFragmentByTag(FRAGMENT_TAG[0]);
            babyFragment = (BabyFragment) manager.findFragmentByTag(FRAGMENT_TAG[1]);
            setTabSelection(savedInstanceState.getInt("TAG"));
        } else {
            setTabSelection(indexfragment);
        }
    }



    /**
     * Each call hides every existing fragment, then shows the chosen one or adds it on first use,
     * so fragments stay alive between switches. For example, home, baby, home adds home, adds baby
     * while hiding home, then hides baby and shows home. An index other than 0 or 1 only hides
     * everything.
     */
    public void setTabSelection(int index) {
        transaction = manager.beginTransaction();
        hideAll(transaction);

        switch (index) {
            case 0: {
                if (homePageFragment == null) {
                    homePageFragment = new HomepageFragment();
                    transaction.add(R.id.fl_home, homePageFragment, FRAGMENT_TAG[0]);
                } else {
                    transaction.show(homePageFragment);
                }
                home_dynamic.setSelected(true);
                home_baby.setSelected(false);
            }
            break;

            case 1: {
                if (babyFragment == null) {
                    babyFragment = new BabyFragment();
                    transaction.add(R.id.fl_home, babyFragment, FRAGMENT_TAG[1]);
                } else {
                    transaction.show(babyFragment);
                }
                home_dynamic.setSelected(false);
                home_baby.setSelected(true);
            }
            break;
        }
        transaction.commit();
    }

    public void settab(int index,String info) {
        // Requires homePageFragment to exist, as it is used without a null check; passes info to
        // it, resets the selection to the home tab and shows it.
        homePageFragment.settab(2,info);
            indexfragment = 0;
            transaction = manager.beginTransaction();
            hideAll(transaction);
            transaction.show(homePageFragment);
            home_dynamic.setSelected(true);
            home_baby.setSelected(false);
        transaction.commit();
    }


    private void hideAll(FragmentTransaction transaction) {
        // Fragments not yet created are skipped.
        if (transaction == null) {
            return;
        }
        if (homePageFragment != null) {
            transaction.hide(homePageFragment);
        }
        if (babyFragment != null) {
            transaction.hide(babyFragment);
        }
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped before any tab switch or permission request.
        if (beFastClick()) return;
        super.onClick(view);
        switch (view.getId()) {
            case R.id.home_dynamic:
                indexfragment = 0;
                setTabSelection(indexfragment);
                break;
            case R.id.home_baby:
                indexfragment = 1;
                setTabSelection(indexfragment);
                break;
            case R.id.home_shooting:
                // Video recording opens only once storage, camera and microphone permissions are
                // all granted.
                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
                checkPermission(new CheckPermListener() {
                    @Override
                    public void agreeAllPermission() {
                        Intent intent = new Intent(MainActivity.this, TCVideoRecordActivity.class);  // 视频录制
                        startActivity(intent);
                    }
                }, "录制视频需要以下权限", permissions);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeTab(TabEntity entity) {
        // Events without the exit flag are ignored.
        if (entity.isExit()) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterId(RegisterIdEntity entity) {
        // Posted by LoadingActivity when a logged-in user still has to bind a phone.
        initPushId();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedPush(ReceivedPushEntity entity) {
        requestMessageUnread();
    }

    private void requestMessageUnread() {
    }

    private void checkVersion() {
        NetService.getInstance().getLatestVersion(this)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<VersionEntity>() {
                    @Override
                    public void onResultError(ApiException e) {
                        Logger.e(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(VersionEntity entity) {
                        // A null body becomes a ResultException with code 9001 instead of reaching
                        // the download helper.
                        if (entity == null) {
                            throw new ResultException(9001, "返回参数异常");
                        }
                        DownloadApkUtil.getInstance(MainActivity.this).isDownloadNewVersion(MainActivity.this, entity, false);
                    }
                });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles a push payload delivered while this activity already exists, the same way init
        // does.
        MessageEntity entity = intent.getParcelableExtra("pushEntity");
        dealOpenActivity(entity);
    }

    @Override
    public void onBackPressed() {

             // While another tab is selected, back only returns to the home tab and does not count
             // toward exiting.
             if(homePageFragment != null){

                 if (indexfragment!=0){
                     indexfragment = 0;
                     setTabSelection(indexfragment);
                     return;
                 }

             }

        // Two presses within 2000 ms exit. For example, a press at t=10000 shows the toast, a
        // press at 11500 exits, and one at 12500 shows the toast again. lastBackPressTime starts at 0, so
        // the first press always shows the toast.
        long time = System.currentTimeMillis();
        if (time - lastBackPressTime < 2000) {
            // Unregisters before finishing so no bus events reach the closing activity.
            EventBus.getDefault().unregister(this);
            finish();
        } else {
            showToast("再按一次离开米侸");
            lastBackPressTime = time;
        }
    }

    private void dealOpenActivity(MessageEntity entity) {
        if (entity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Type 1 opens a follow confirmation with object_id, type 0 a message detail with the
        // content, and type 2 a post detail with post_id; any other type opens only the message
        // list.
        if (entity.getType() == 1) {
            // 宝宝关注确认
            bundle.putString("value_1", entity.getObject_id());
            startActivity(BabyFocusConfirmActivity.class, bundle);
        } else if (entity.getType() == 0) {
            // 消息详情
            bundle.putString("value_1", entity.getContent());
            startActivity(MessageDetailsActivity.class, bundle);
        } else if (entity.getType() == 2) {
            // 动态消息
            bundle.putString("value_1", entity.getPost_id());
            startActivity(DynamicDetailsActivity.class, bundle);
        }
        // 总是再打开消息列表
        startActivity(MessagesActivity.class);
    }

    private void initPushId() {
        // Without a login token nothing is sent.
        if (TextUtils.isEmpty(Net.getInstance().getToken())) {
            return;
        }
        // A cached registration id is used first; otherwise JPush's id is read and cached, and it
        // may still be empty if JPush has not registered yet.
        String jpushId = DataSharedPreferences.getJPushId();
        if (TextUtils.isEmpty(jpushId)) {
            jpushId = JPushInterface.getRegistrationID(this);
            DataSharedPreferences.setJPushId(jpushId);
        }
        if (TextUtils.isEmpty(jpushId)) {
            // 没有获取到则返回
            return;
        }
        // Sends the cached id, which equals jpushId at this point; the result is only logged.
        NetService.getInstance().bindPushId(DataSharedPreferences.getJPushId())
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        Logger.d("JPush", "[JPush] 绑定 Registration Id 失败");
                    }

                    @Override
                    public void onNext(String result) {
                        Logger.d("JPush", "[JPush] 绑定 Registration Id 成功");
                    }
                });
    }

    /**
     * Asks for storage read and write permissions and does nothing further once they are granted.
     */
    private void checkPermission() {
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        checkPermission(new CheckPermListener() {
            @Override
            public void agreeAllPermission() {

            }
        }, "正常使用APP，需要以下权限", permissions);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by initTab to choose the tab shown after recreation.
        outState.putInt("TAG", indexfragment);
    }






    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 4001, 4002 or 4005 with result 4003 posts an EventBusEntity of type 18, 42 or 44
        // carrying the value_1 extra; any other pairing, or a result without data, is ignored.
        if(data != null){
            if(requestCode == 4001){
                if(resultCode == 4003){
                    String id = data.getStringExtra("value_1");
                    EventBus.getDefault().post(new EventBusEntity(id, 18));
                }
            }else if(requestCode == 4002){
                if(resultCode == 4003){
                    String id = data.getStringExtra("value_1");
                    EventBus.getDefault().post(new EventBusEntity(id, 42));
                }
            }else if(requestCode == 4005){
                if(resultCode == 4003){
                    EventBus.getDefault().post(new EventBusEntity(data.getStringExtra("value_1"), 44));
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowNoticeDialog(EventBusEntity entity){
        // Only type 68 events whose context is homepagshowdialog open the dialog.
        if (entity.getType() == 68&&entity.getContext().equals("homepagshowdialog")) {
            showdialog(entity.getDynamicid(),entity.getContent());
        }
    }

    private void showdialog(String dynamic_id, String content) {
        // Keeps at most one notice dialog on screen; notices arriving while it shows are dropped.
        if (tipDialog != null && tipDialog.isShowing()) {
            return;
        }
        // Built on the current foreground activity, so it appears over whatever screen is in
        // front, not only this one.
        tipDialog = new TipDialog<>(ActivityUtil.getCurrentActivity());
        tipDialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<String>() {
            @Override
            public void onEnsureClick(String temp) {
                // Confirm opens the notice details for the given id; cancel does nothing further
                // here.
                Bundle bundle = new Bundle();
                bundle.putString("value_1", dynamic_id);
                startActivity(NoticeDetailsActivity.class, bundle);
            }

            @Override
            public void onCancelClick(String temp) {
            }
        });
        // A null content falls back to a default notice text.
        if(content == null){
            content = "收到新通知";
        }
        tipDialog.show(content);
    }
}
