package cn.bridevex.midou.application;

import android.content.Context;
import android.content.Intent;

import cn.bridevex.midou.nets.NetService;
import cn.bridevex.midou.nets.StsUpdateService;

import com.google.gson.Gson;
import com.leo.afbaselibrary.utils.OssSignUrlUtils;

/**
 * App-wide state that needs a Context or is shared: the Gson instance, and the start-up work the
 * splash screen runs before its first request.
 */
public class AppContent {
    private static AppContent instance;
    private final Gson gson = new Gson();

    public static synchronized AppContent getInstance() {
        if (instance == null) {
            instance = new AppContent();
        }
        return instance;
    }

    /**
     * Hands NetService to OssSignUrlUtils as its OSS client provider and starts the STS refresh
     * service (every 4 minutes). Both are harmless to repeat when the splash screen runs again.
     */
    public void init(Context context) {
        OssSignUrlUtils.getInstance().setOssClientTokenProvider(NetService.getInstance());
        context.startService(new Intent(context, StsUpdateService.class));
    }

    /**
     * Called whenever the stored user changes; nothing user-derived is cached here yet.
     */
    public void clear() {
    }

    public Gson getGson() {
        return gson;
    }
}
