package cn.bridevex.midou.uis.activities.password;

import android.os.Bundle;

import cn.bridevex.midou.R;
import cn.bridevex.midou.data.DataSharedPreferences;
import cn.bridevex.midou.entities.LoginResultEntity;
import cn.bridevex.midou.entities.RegisterIdEntity;
import cn.bridevex.midou.nets.CustomApiCallback;
import cn.bridevex.midou.nets.NetService;
import cn.bridevex.midou.uis.activities.MainActivity;
import cn.sharesdk.wechat.friends.Wechat;

import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseActivity;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Login screen: signs in with WeChat, logs in to the server with the WeChat identity, stores the
 * token and the user, then routes like the splash screen: a bound phone goes to the main screen,
 * otherwise to phone binding.
 */
public class MLoginActivity extends BaseActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        findViewById(R.id.tv_wechat_login).setOnClickListener(v -> {
            if (beFastClick()) return;
            Wechat wechat = new Wechat();
            wechat.setPlatformActionListener((platform, action, res) -> login(res));
            wechat.authorize();
        });
    }

    /**
     * res holds WeChat's user info: openid, unionid, nickname, headimgurl, sex.
     */
    private void login(Map<String, Object> res) {
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance().login(String.valueOf(res.get("openid")), String.valueOf(res.get("unionid")),
                String.valueOf(res.get("headimgurl")), String.valueOf(res.get("nickname")), String.valueOf(res.get("sex")))
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<LoginResultEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(LoginResultEntity entity) {
                        hideProgress();
                        DataSharedPreferences.saveToken(entity.getToken());
                        DataSharedPreferences.saveUserBean(entity);
                        if (entity.isBind_phone()) {
                            startActivity(MainActivity.class);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("value_1", entity.isHas_baby());
                            startActivity(BindMobileActivity.class, bundle);
                        }
                        // MainActivity binds the push id again on this event.
                        EventBus.getDefault().post(new RegisterIdEntity());
                        finish();
                    }
                });
    }
}
