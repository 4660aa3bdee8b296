/*
 * Runs the settings screen. It shows the app version and the combined size of both cache folders,
 * and sends row taps to feedback, cache clearing, the update check, the agreement and policy
 * pages, the blacklist screen or logout. Network calls go through NetService with bindLifeCycle
 * and a CustomApiCallback, and each shows a progress dialog that both the error and the success
 * callback hide. Cache clearing deletes files on a new thread and returns to the main thread to
 * refresh the size label.
 */
package cn.bridevex.midou.uis.system;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bridevex.midou.R;
import cn.bridevex.midou.data.DataSharedPreferences;
import cn.bridevex.midou.entities.VersionEntity;
import cn.bridevex.midou.nets.CustomApiCallback;
import cn.bridevex.midou.nets.NetService;
import cn.bridevex.midou.uis.activities.password.MLoginActivity;
import cn.bridevex.midou.uis.activities.user.AdvertisionActivity;
import cn.bridevex.midou.uis.activities.user.FeedBackEditActivity;
import cn.bridevex.midou.uis.dialogs.TipDialog;
import cn.bridevex.midou.utils.CommonUtil;
import cn.bridevex.midou.utils.GlideCacheUtil;

import com.gyf.barlibrary.ImmersionBar;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;
import com.leo.afbaselibrary.utils.AFUtil;
import com.leo.afbaselibrary.utils.ActivityUtil;
import com.leo.afbaselibrary.utils.download.DownloadApkUtil;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 设置
 */

public class SttingsActivity extends BaseSwipeBackActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        tvVersioncode.setText(CommonUtil.getVersion(this));
        // Measures both cache folders right away, on the thread that runs initViews.
        tvSize.setText(getCacheSize());
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_sttings;
    }

    @Override
    protected String getTitleText() {
        return "设置";
    }

    @BindView(R.id.tv_size)
    TextView tvSize;
    @BindView(R.id.tv_versioncode)
    TextView tvVersioncode;

    @OnClick({R.id.rl_feedback,R.id.rl_clear, R.id.rl_versioncode, R.id.rl_agreement,
            R.id.rl_policy, R.id.rl_privacy, R.id.tv_exit})
    public void onViewClicked(View view) {
        // A tap that beFastClick reports as too soon after the previous one is dropped before the
        // switch.
        if (beFastClick()) return;
        switch (view.getId()) {
            case R.id.rl_feedback:
                startActivity(FeedBackEditActivity.class);
                break;
            case R.id.rl_clear:
                // Clearing starts only after the user confirms in the dialog; cancel does nothing.
                TipDialog dialog = new TipDialog<String>(SttingsActivity.this);
                dialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<String>() {
                    @Override
                    public void onEnsureClick(String o) {
                        clearCache();
                    }
                    @Override
                    public void onCancelClick(String o) {

                    }
                });
                dialog.show("确定清除缓存");
                break;
            case R.id.rl_versioncode:
                // With true, the check is visible to the user: a progress dialog and a toast when
                // no newer version is returned.
                requestUpdate(true);
                break;
            case R.id.rl_agreement:
                // The agreement and policy rows both open AdvertisionActivity with a title under
                // value_1 and a number under value_2: 0 for the agreement and 1 for the policy.
                Bundle bundle = new Bundle();
                bundle.putString("value_1","用户协议");
                bundle.putInt("value_2",0);
                startActivity(AdvertisionActivity.class,bundle);
                break;
            case R.id.rl_policy:
                bundle = new Bundle();
                bundle.putString("value_1","隐私政策");
                bundle.putInt("value_2",1);
                startActivity(AdvertisionActivity.class,bundle);
                break;
            case R.id.rl_privacy:
                startActivity(PrivacyActivity.class);
                break;
            case R.id.tv_exit:
                commonloginout();
                break;
        }
    }

    /**
     * With update true, the result goes to the user as a toast or a download prompt. With update
     * false, it only sets the selected state of tvVersioncode.
     */
    private void requestUpdate (final boolean update) {
        if (update)
            showProgressDialog(getString(R.string.wait));
        NetService.getInstance().getLatestVersion(this)
                .compose(this.<VersionEntity>bindLifeCycle())
                .subscribe(new CustomApiCallback<VersionEntity>() {
                    @Override
                    public void onResultError(ApiException ex) {
                        hideProgress();
                        // Any error shows the same up-to-date toast when the user asked for the
                        // check; the error message itself goes only to the log.
                        if (update){
                            showToast("已是最新版本");
                        }
                        Logger.e(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(VersionEntity response) {
                        hideProgress();
                        if (update) {
                            if (response == null) {
                                showToast("已是最新版本");
                                return;
                            }
                            // DownloadApkUtil receives the whole response and handles what follows
                            // for the new version.
                            DownloadApkUtil.getInstance(SttingsActivity.this).isDownloadNewVersion(SttingsActivity.this, response);
                        } else {
                            if (response == null) {
                                return;
                            }
                            // Compares version names as exact strings. For example, server "1.2.0"
                            // against installed "1.1.0" differ, so the label is selected; equal
                            // names clear the selection.
                            if (!response.getVersionName().equals(AFUtil.getVersion(SttingsActivity.this))){
                                tvVersioncode.setSelected(true);
                            }else {
                                tvVersioncode.setSelected(false);
                            }
                        }
                    }
                });
    }

    /**
     * 退出
     */
    private void commonloginout() {
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance().commonloginout()
                .compose(this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        hideProgress();
                        showToast("已退出,请重新登录");
                        // Local login data is cleared only after the server has confirmed logout.
                        // The login screen is then started, and ActivityUtil.finishAll closes the
                        // activities it tracks.
                        DataSharedPreferences.clearLoginInfo();
                        startActivity(MLoginActivity.class);
                        ActivityUtil.finishAll();
                    }
                });
    }

    private void clearCache() {
        showProgressDialog("正在清除缓存");
        // The empty string only carries the deletion work through the chain; map returns it
        // unchanged.
        Observable.just("").map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                // Deletes the contents of the internal cache folder and then the external cache
                // folder, passing false both times.
                GlideCacheUtil.getInstance().deleteFolderFile(getCacheDir().getAbsolutePath(), false);
                GlideCacheUtil.getInstance().deleteFolderFile(getExternalCacheDir().getAbsolutePath(), false);
                return s;
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String s) throws Exception {
                        hideProgress();
                        showToast("清除缓存成功");
                        // The size is measured again after deletion so the label shows what is
                        // left.
                        tvSize.setText(getCacheSize());
                    }
                });
    }

    private String getCacheSize() {
        GlideCacheUtil cacheUtil = GlideCacheUtil.getInstance();
        long internalSize = cacheUtil.getFolderSize(getCacheDir());
        long externalSize = cacheUtil.getFolderSize(getExternalCacheDir());
        // Adds the two folder sizes as longs and formats the total as one display string.
        return GlideCacheUtil.getFormatSize(internalSize + externalSize);
    }
}
