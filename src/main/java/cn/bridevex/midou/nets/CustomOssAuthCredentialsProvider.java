/*
 * Supplies the OSS SDK with STS federation tokens fetched from the app server. getFederationToken
 * makes a blocking HTTP GET for the upload parameters, sending the user token and device ID
 * headers; it stores the parsed parameters in shared preferences and turns them into a token.
 * getValidFederationToken, which the SDK calls, checks mCachedToken first, then the stored
 * parameters, and fetches a new token only when both are within ten minutes of expiry. The
 * constructor starts a background fetch through updateCachedToken; mCachedToken is volatile
 * because that thread writes it.
 */
package cn.bridevex.midou.nets;

import cn.bridevex.midou.application.AppContent;
import cn.bridevex.midou.data.DataSharedPreferences;
import cn.bridevex.midou.entities.OssUploadParams;
import cn.bridevex.midou.utils.DeviceIdCreate;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.DateUtil;
import com.google.gson.JsonElement;
import com.leo.afbaselibrary.nets.entities.ResultEntity;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.orhanobut.logger.Logger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CustomOssAuthCredentialsProvider extends OSSFederationCredentialProvider {

    private volatile OSSFederationToken mCachedToken;
    private volatile boolean updating;

    public CustomOssAuthCredentialsProvider() {
        super();
        updateCachedToken();
    }

    @Override
    public OSSFederationToken getFederationToken() throws ClientException {
        try {
            // The base comes from the system property midou.server when it is set, otherwise from
            // NetApi.baseUrl. The path is appended with no separator, so the base must end with a
            // slash.
            String url = String.format("%scommon/ossUploadParams", System.getProperty("midou.server", NetApi.baseUrl));

            OkHttpClient okHttpClient = new OkHttpClient();
            Request okHttpRequest = new Request.Builder()
                    .url(url)
                    .addHeader("token", DataSharedPreferences.getToken())
                    .addHeader("AndroidDeviceId", DeviceIdCreate.getSoleID())
                    .addHeader("ApiVersion", String.valueOf(1))
                    .get()
                    .build();

            // execute() blocks until the response arrives, so this must run off the Android main
            // thread.
            Response response = okHttpClient.newCall(okHttpRequest).execute();
            // A missing body becomes error code 10000.
            if (response.body() == null){
                throw new ClientException(new ResultException(10000, "请求失败"));
            }

            String resultData = response.body().string();
            ResultEntity resultEntity = AppContent.getInstance().getGson().fromJson(resultData, ResultEntity.class);
            JsonElement jsonElement = resultEntity.getContent();
            // A status other than 200, or missing content, gives 10001; parameters without STS
            // fields give 10002.
            if (resultEntity.getStatus() == 200 && jsonElement != null && !jsonElement.isJsonNull()) {
                OssUploadParams ossUploadParams = AppContent.getInstance().getGson().fromJson(jsonElement, OssUploadParams.class);
                // The parameters are saved before they are checked, so empty STS info still
                // overwrites the stored info; getValidFederationToken then treats it as missing.
                DataSharedPreferences.saveStsInfo(ossUploadParams);
                if (ossUploadParams != null && !ossUploadParams.isStsEmpty()) {
                    return new OSSFederationToken(ossUploadParams.getAccessKeyId(), ossUploadParams.getAccessKeySecret(), ossUploadParams.getSecurityToken(), ossUploadParams.getExpireTime());
                } else {
                    throw new ClientException(new ResultException(10002, "请求失败"));
                }
            } else {
                throw new ClientException(new ResultException(10001, "请求失败"));
            }
        } catch (Exception e) {
            // Every failure, including the ClientExceptions thrown above, is wrapped once more, so
            // the numeric code sits two causes deep.
            throw new ClientException(e);
        }
    }

    @Override
    public synchronized OSSFederationToken getValidFederationToken() throws ClientException {
        // Tries the cached token, then the stored STS info. When both are stale, it fetches a new
        // token on the calling thread (the OSS SDK's worker) and returns it, or throws when the
        // fetch fails.
        if (isOssTokenInvalid(mCachedToken)) {
            if (mCachedToken != null) {
                OSSLog.logDebug("token expired! current time: " + DateUtil.getFixedSkewedTimeMillis() / 1000 + " token expired: " + mCachedToken.getExpiration());
            }

            OssUploadParams ossUploadParams = DataSharedPreferences.getStsInfo();
            // With no stored info the token is fetched directly. If that throws, the assignment
            // never happens and the stale cached token stays in place.
            if (ossUploadParams == null || ossUploadParams.isStsEmpty()) {
                mCachedToken = getFederationToken();
            } else {
                OSSFederationToken ossFederationToken = new OSSFederationToken(ossUploadParams.getAccessKeyId(), ossUploadParams.getAccessKeySecret(), ossUploadParams.getSecurityToken(), ossUploadParams.getExpireTime());
                if (isOssTokenInvalid(ossFederationToken)) {
                    mCachedToken = getFederationToken();
                    Logger.w("\toss token by service failed!");
                } else {
                    Logger.w("\toss token by service success!");
                    mCachedToken = ossFederationToken;
                }
            }
        }
        return mCachedToken;
    }

    private boolean isOssTokenInvalid(OSSFederationToken ossFederationToken) {
        // A token is invalid when it is null or within 600 s of expiry on the skew-corrected clock
        // in seconds. For example, with expiration 10000, a time of 9401 is invalid because 9401 >
        // 9400, while 9400 is still valid.
        return ossFederationToken == null || DateUtil.getFixedSkewedTimeMillis() / 1000 > ossFederationToken.getExpiration() - 60 * 10;
    }

    synchronized public void updateCachedToken() {
        // The check and set of updating happen under the lock, so a call made while a refresh
        // thread is still running starts no second thread.
        if (!updating) {
            updating = true;
            Logger.w("\toss token request start %s", Thread.currentThread().getName());

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Makes at most two attempts, 500 ms apart. getFederationToken either returns
                    // a token or throws, so failures arrive through the catch.
                    for (int i = 0; i < 2; i++) {
                        try {
                            Logger.w("\toss token request start %s", Thread.currentThread().getName());
                            OSSFederationToken ossFederationToken = getFederationToken();
                            if (null != ossFederationToken) {
                                mCachedToken = ossFederationToken;
                                Logger.w("\toss token request end success!");
                                break;
                            } else {
                                Logger.w("\toss token request end failed!");
                                Thread.sleep(500);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.w(e.getMessage());
                            Logger.w("\toss token request end error!");
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                    // Cleared after a success or after both attempts, so a later updateCachedToken
                    // call can start a fresh refresh.
                    updating = false;
                }
            }).start();
        }
    }

    @Override
    public OSSFederationToken getCachedToken() {
        return mCachedToken;
    }
}
