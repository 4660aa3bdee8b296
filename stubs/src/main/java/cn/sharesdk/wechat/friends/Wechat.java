// Stand-in for ShareSDK's WeChat platform (ShareSDK and WeChat are not available here).
package cn.sharesdk.wechat.friends;

import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * WeChat sign-in. authorize() hands back, on the main thread, the identity named by the system
 * properties wechat.openid and wechat.nickname, with the keys of WeChat's user info:
 * openid, unionid, nickname, headimgurl, sex (0 = unknown).
 */
public class Wechat extends Platform {

    private PlatformActionListener listener;

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        final HashMap<String, Object> res = new HashMap<>();
        String openid = System.getProperty("wechat.openid", "local-wechat-user");
        res.put("openid", openid);
        res.put("unionid", openid);
        res.put("nickname", System.getProperty("wechat.nickname", "微信用户"));
        res.put("headimgurl", "");
        res.put("sex", 0);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Wechat.this, ACTION_AUTHORIZING, res);
                }
            }
        });
    }
}
