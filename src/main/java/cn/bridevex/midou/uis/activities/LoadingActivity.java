/*
 * Splash screen that waits briefly, may show an advertisement image, and then sends the user on.
 * init asks the server for the current ad, falling back to the cached one on error, while a
 * one-second countdown runs. A usable ad restarts that countdown, and once its image is ready
 * showAdertision restarts it at three seconds and reveals the skip label. Every exit goes through
 * startActivity or startAdvertision, which share the isFinishedByUser flag so only the first of
 * timer, skip tap or ad tap navigates and finishes. The picture comes from a local download when
 * one exists; otherwise it is loaded from its URL while a download starts for later launches.
 */
package cn.bridevex.midou.uis.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bridevex.midou.R;
import cn.bridevex.midou.application.AppContent;
import cn.bridevex.midou.data.DataSharedPreferences;
import cn.bridevex.midou.entities.AdvertisionEntity;
import cn.bridevex.midou.entities.LoginResultEntity;
import cn.bridevex.midou.entities.RegisterIdEntity;
import cn.bridevex.midou.nets.NetService;
import cn.bridevex.midou.uis.activities.password.BindMobileActivity;
import cn.bridevex.midou.uis.activities.password.MLoginActivity;
import cn.bridevex.midou.uis.activities.user.AdvertisionActivity;
import cn.bridevex.midou.utils.PathUtils;
import cn.bridevex.midou.utils.StatusBarUtil;

import com.gyf.barlibrary.ImmersionBar;
import com.leo.afbaselibrary.nets.callbacks.AbsAPICallback;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.utils.GlideUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class LoadingActivity extends BaseActivity {
    TextView tvSkip;
    TextView tvAd;
    ImageView imgAdvertision;
    /**
     * Handle of the running countdown; startCountDown disposes any previous one first, so at most
     * one timer ticks at a time.
     */
    private Disposable subscribe;
    /**
     * Milliseconds left on the countdown, shared with the tick callback, which reads it for the
     * skip label and lowers it by 1000 on each tick.
     */
    private long countDownTime;
    /**
     * Set once navigation starts or on destroy; it blocks new countdowns and turns later calls to
     * startActivity and startAdvertision into no-ops.
     */
    private boolean isFinishedByUser = false;

    @Override
    protected void statusbarLightMode() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_loading;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        AppContent.getInstance().init(this);
        // Success caches the ad for the next launch and for startAdvertision; on error the
        // previously cached ad, possibly null, is used instead.
        NetService.getInstance().advertising()
                .compose(bindLifeCycle())
                .subscribe(new AbsAPICallback<AdvertisionEntity>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        onAdvertisionSuccess(DataSharedPreferences.getAdvertision());
                    }

                    @Override
                    public void onNext(AdvertisionEntity entity) {
                        DataSharedPreferences.saveAdvertision(entity);
                        onAdvertisionSuccess(entity);
                    }
                });
        // Runs whatever the ad request does, so with no ad or a slow response the screen leaves
        // after about one second.
        startCountDown(1000);
    }

    private void onAdvertisionSuccess(AdvertisionEntity entity) {
        // A null or unusable ad leaves the running countdown untouched; otherwise the countdown
        // resets to one second, which is how long the image has to load before navigation.
        if (entity != null && entity.isUseable()) {
            final File file = PathUtils.getAdvertisionDownloadFile(entity);
            // Uses the copy saved by an earlier downloadAdertision; if loading fails nothing is
            // shown and the countdown carries on to navigation.
            if (file != null && file.exists()) {
                GlideUtils.loadDrawable(this, file, true, new GlideUtils.BitmapReadyCallBack() {
                    @Override
                    public void onBitmapReady(Drawable drawable, int originalWidth, int originalHeight) {
                        Logger.i("from download");
                        showAdertision(drawable);
                    }

                    @Override
                    public void onExceptoin(Exception e) {
                    }
                });
            } else {
                GlideUtils.loadDrawable(this, entity.getPicture(), true, new GlideUtils.BitmapReadyCallBack() {
                    @Override
                    public void onBitmapReady(Drawable drawable, int originalWidth, int originalHeight) {
                        Logger.i("from Glide");
                        showAdertision(drawable);
                    }

                    @Override
                    public void onExceptoin(Exception e) {
                    }
                });
                // Saves the picture to the local path so later launches take the file branch
                // above.
                downloadAdertision(entity);
            }
            startCountDown(1000);
        }
    }

    private void downloadAdertision(final AdvertisionEntity entity) {
        final File file = PathUtils.getAdvertisionDownloadFile(entity);
        // Without a target path nothing is downloaded, though the URL-loaded image is still shown.
        if (file == null) return;
        // The listener only logs each stage; the file's presence on disk is the only result later
        // code checks.
        FileDownloader.getImpl().create(entity.getPicture()).setPath(file.getAbsolutePath()).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Logger.i("from pending");
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Logger.i("from progress");
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                Logger.i("from completed");
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Logger.i("from paused");
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                Logger.i("from error");
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                Logger.i("from warn");
            }
        }).start();
    }

    private void showAdertision(Drawable drawable) {
        imgAdvertision.setVisibility(View.VISIBLE);
        imgAdvertision.setImageDrawable(drawable);
        tvAd.setVisibility(View.VISIBLE);
        // Moves the skip label below the status bar; the cast requires the label's parent to be a
        // FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tvSkip.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(this);
            tvSkip.setLayoutParams(layoutParams);
        }
        tvSkip.setVisibility(View.VISIBLE);
        // Gives the visible ad three seconds, replacing the shorter timer started earlier.
        startCountDown(3000);
    }

    private void startCountDown(long countDownTime) {
        closeCountDown();
        if (isFinishedByUser) {
            return;
        }
        this.countDownTime = countDownTime;
        // The first tick fires at once. With 3000, ticks at 0, 1, 2 and 3 s show 3, 2, 1 and 0,
        // and the tick that sees countDownTime at 0 navigates. With 1000, navigation happens on
        // the second tick, about one second in.
        subscribe = Observable
                .interval(0, 1000, TimeUnit.MILLISECONDS)
                .compose(bindLifeCycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long number) throws Exception {
                        tvSkip.setText(String.format("%s 跳过", LoadingActivity.this.countDownTime / 1000));
                        if (LoadingActivity.this.countDownTime <= 0) {
                            closeCountDown();
                            startActivity();
                        }
                        LoadingActivity.this.countDownTime -= 1000;
                    }
                });
    }

    private void closeCountDown() {
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
        subscribe = null;
    }

    /**
     * Synchronized and guarded so the skip click and the timer cannot both navigate. Every branch
     * sets the flag before finish().
     */
    private synchronized void startActivity() {
        if (!isFinishedByUser) {
            if (!TextUtils.isEmpty(DataSharedPreferences.getToken())) {
                LoginResultEntity entity = DataSharedPreferences.getUserBean();
                // With a non-empty token, users with a bound phone go to the main screen; others
                // go to bind a phone unless the launching intent's value_1 is true.
                if (entity.isBind_phone()) {
                    startActivity(MainActivity.class);
                } else {
                    // 启动参数 value_1 为 true 时不跳转到 BindMobileActivity
                    if (!getIntent().getBooleanExtra("value_1", false)) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("value_1", entity.isHas_baby());
                        startActivity(BindMobileActivity.class, bundle);
                    }
                    // MainActivity subscribes to this event and binds the push registration id
                    // when it arrives.
                    EventBus.getDefault().post(new RegisterIdEntity());
                }
            } else {
                startActivity(MLoginActivity.class);
            }
            isFinishedByUser = true;
            finish();
        }
    }

    public void onViewClicked(View view) {
        // Called by the click listeners set up in LoadingActivity_ViewBinding for the skip label
        // and the ad image.
        switch (view.getId()) {
            case R.id.tv_skip:
                startActivity();
                break;
            case R.id.img_ad:
                startAdvertision();
                break;
        }
    }

    private void startAdvertision() {
        // Reads the ad cached in init; without one, or without a web link, the tap does nothing
        // and the countdown continues.
        AdvertisionEntity entity = DataSharedPreferences.getAdvertision();
        if (entity != null && !TextUtils.isEmpty(entity.getWeb())) {
            if (!isFinishedByUser) {
                // Setting the flag before leaving stops a later timer tick from also navigating.
                isFinishedByUser = true;
                Bundle bundle = new Bundle();
                bundle.putString("value_1", "广告");
                bundle.putString("url", entity.getWeb());
                startActivity(AdvertisionActivity.class, bundle);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Marks the screen finished so an ad callback arriving after destruction cannot start a
        // new countdown.
        isFinishedByUser = true;
        closeCountDown();
        super.onDestroy();
    }
}
