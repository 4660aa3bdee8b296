/*
 * Supplies the app-specific settings that BaseNet asks for through overridable methods:
 * application context, certificate name, token, device id, base and mock URLs, and the HTTPS flag.
 * NetApi is the service type parameter. Callers reach the single instance through getInstance,
 * which also sets up RSAEncrypt on first use. dealRequest passes each request through unchanged.
 */
package cn.bridevex.midou.nets;

import android.content.Context;

import cn.bridevex.midou.application.App;
import cn.bridevex.midou.data.DataSharedPreferences;
import cn.bridevex.midou.utils.DeviceIdCreate;

import com.leo.afbaselibrary.nets.BaseNet;
import com.leo.afbaselibrary.nets.crypt.RSAEncrypt;
import com.leo.afbaselibrary.utils.JniProvider;

import java.io.IOException;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * 网络处理实现工具类
 * */
public class Net extends BaseNet<NetApi> {
    /**
     * Holds the single shared instance. Only getInstance assigns it, and only on its first call.
     */
    private static Net mNet;

    /** 设置Context，用于获取Application下文，防止内存泄漏，切不可将activity的Context与BaseNet进行绑定 */
    @Override
    protected Context getContext() {
        return App.getInstance().getApplicationContext();
    }

    /** 证书名称 */
    @Override
    protected String[] getCertificateNames() {
        return new String[]{"net.cer"};
    }

    /** 获取Token */
    @Override
    public String getToken() {
        // Fetched on every call instead of being cached here, so a token saved later is picked up
        // without rebuilding Net.
        return DataSharedPreferences.getToken();
    }

    /** 获取手机唯一标识（这里使用工具类生成一个） */
    @Override
    public String getDeviceId() {
        return DeviceIdCreate.getSoleID();
    }

    /** 基础地址 */
    @Override
    protected String getBaseUrl() {
        return NetApi.baseUrl;
    }

    /** 设置RAP接口地址 */
    @Override
    protected String getCustomUrl() {
        return NetApi.rapUrl;
    }

    /** 是否需要https访问 */
    @Override
    protected boolean isNeedHttps() {
        // Fixed at true, so BaseNet is always told to use HTTPS.
        return true;
    }

    /** 请求不做修改，原样返回 */
    @Override
    protected Request dealRequest(Request request) throws IOException {
        HttpUrl httpUrl = request.url();
        httpUrl.newBuilder().build();
        return request;
    }

    private HttpUrl.Builder dealNewHttpUrlBuild(HttpUrl httpUrl) {
        HttpUrl.Builder httpBuilder = new HttpUrl.Builder()
                .scheme(httpUrl.scheme())
                .encodedUsername(httpUrl.encodedUsername())
                .encodedPassword(httpUrl.encodedPassword())
                .host(httpUrl.host())
                .port(httpUrl.port())
                .encodedFragment(httpUrl.encodedFragment());
        for (String encodedPathSegment : httpUrl.encodedPathSegments()) {
            httpBuilder.addEncodedPathSegment(encodedPathSegment);
        }
        return httpBuilder;
    }

    private Set<String> encryptExcept;

    private Net() {};

    /**
     * Creation and RSAEncrypt.init happen together in the null branch, so the three JniProvider
     * values are loaded once before the first caller gets Net. Every later call returns the stored
     * instance and skips init.
     */
    public static Net getInstance() {
        if (mNet == null) {
            mNet = new Net();
            RSAEncrypt.init(JniProvider.getParam(App.getContext(), 1),
                    JniProvider.getParam(App.getContext(), 2),
                    JniProvider.getParam(App.getContext(), 3));
        }
        return mNet;
    }
}
