package cn.bridevex.midou.application;

import android.app.Application;
import android.content.Context;

import cn.bridevex.midou.utils.PreviewImageLoader;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.leo.afbaselibrary.utils.ActivityUtil;
import com.liulishuo.filedownloader.FileDownloader;
import com.previewlibrary.ZoomMediaLoader;

/**
 * The application. Sets itself as the app-wide Context first, then starts the activity tracking
 * and the SDKs the screens use: downloads, push, map and the image preview loader.
 */
public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        ActivityUtil.init(this);
        FileDownloader.setup(this);
        JPushInterface.init(this);
        SDKInitializer.initialize(this);
        ZoomMediaLoader.getInstance().init(new PreviewImageLoader());
    }
}
