package cn.bridevex.midou.nets;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.bridevex.midou.application.App;
import cn.bridevex.midou.data.DataSharedPreferences;
import cn.bridevex.midou.uis.activities.password.MLoginActivity;

import com.leo.afbaselibrary.nets.callbacks.AbsAPICallback;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.utils.ActivityUtil;

/**
 * Callback of the app's requests. Besides reporting the error, a 401 from the server (login
 * expired) clears the stored login, opens the login screen and finishes the other screens.
 */
public abstract class CustomApiCallback<T> extends AbsAPICallback<T> {

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // The token check lets only the first of several failing requests log out.
        if (e instanceof ResultException && ((ResultException) e).getCode() == 401
                && !TextUtils.isEmpty(DataSharedPreferences.getToken())) {
            DataSharedPreferences.clearLoginInfo();
            Context context = App.getContext();
            context.startActivity(new Intent(context, MLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            ActivityUtil.finishAll();
        }
    }
}
