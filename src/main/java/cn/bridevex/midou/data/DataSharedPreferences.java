/*
 * Reads and writes the app's key-value settings in the default SharedPreferences of the
 * application context. Objects such as the login result, upload credentials and the advertisement
 * are stored as Gson JSON strings under fixed keys, while the token, login name and push id are
 * stored as plain strings. Every write uses apply, so later reads see the new value at once while
 * the disk write happens in the background. Saving the user string and clearing login info also
 * clear the in-memory AppContent holder.
 */
package cn.bridevex.midou.data;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.bridevex.midou.application.App;
import cn.bridevex.midou.application.AppContent;
import cn.bridevex.midou.entities.AdvertisionEntity;
import cn.bridevex.midou.entities.LoginResultEntity;
import cn.bridevex.midou.entities.OssUploadParams;
import cn.bridevex.midou.nets.Net;

import com.google.gson.Gson;

public class DataSharedPreferences {

    private static final String JPUSH_ID = "JPUSH_ID";
    private static final String LOGIN_NAME = "LOGIN_NAME";
    private static final String USER_TOKEN = "USER_TOKEN";
    private static final String USER_INFO = "USER_INFO";
    /**
     * Public so callers can also reach the advertisement JSON through the generic getString and
     * saveString.
     */
    public static final String ADVERTION = "ADVERTION";
    private static final String STS_INFO = "STS_INFO";

    /**
     * Looked up on every call, so App.getInstance() must be set before any method here runs.
     */
    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext());
    }

    public static void saveUserString(String userString) {
        getPreferences().edit().putString(USER_INFO, userString).apply();
        // Runs after each save, including the empty save made during logout.
        AppContent.getInstance().clear();
    }

    private static String getUserString() {
        return getPreferences().getString(USER_INFO, "");
    }

    public static void saveUserBean(LoginResultEntity bean) {
        saveUserString(new Gson().toJson(bean));
    }

    public static LoginResultEntity getUserBean() {
        // With no saved user the stored string is empty and Gson returns null for it, so callers
        // must handle a null result. The same holds for getStsInfo and getAdvertision.
        return new Gson().fromJson(getUserString(), LoginResultEntity.class);
    }

    public static void saveStsInfoString(String stsInfo) {
        getPreferences().edit().putString(STS_INFO, stsInfo).apply();
    }

    private static String getStsInfoString() {
        return getPreferences().getString(STS_INFO, "");
    }

    public static void saveStsInfo(OssUploadParams bean) {
        saveStsInfoString(new Gson().toJson(bean));
    }

    public static OssUploadParams getStsInfo() {
        return new Gson().fromJson(getStsInfoString(), OssUploadParams.class);
    }

    public static void saveToken(String token) {
        getPreferences().edit().putString(USER_TOKEN, token).apply();
    }
    public static String getToken() {
        return getPreferences().getString(USER_TOKEN, "");
    }
    public static void saveLoginName(String loginName) {
        getPreferences().edit().putString(LOGIN_NAME, loginName).apply();
    }
    public static String getLoginName() {
        return getPreferences().getString(LOGIN_NAME, "");
    }
    public static void saveString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }
    public static String getString(String key) {
        return getPreferences().getString(key, "");
    }

    public static void saveInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }
    /**
     * Missing keys read as 0, so a stored 0 and an absent key look the same.
     */
    public static int getInt(String key) {
        return getPreferences().getInt(key, 0);
    }

    public static void saveBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }
    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void saveLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }
    public static long getLong(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public static void setJPushId(String jPushId) {
        getPreferences().edit().putString(JPUSH_ID, jPushId).apply();
    }

    public static String getJPushId() {
        return getPreferences().getString(JPUSH_ID, "");
    }
    /**
     * 清除当前登录信息
     */
    public static void clearLoginInfo() {
        // The token is emptied before the network and content holders are cleared, and
        // saveUserString then clears AppContent a second time.
        saveToken("");
        Net.getInstance().clear();
        AppContent.getInstance().clear();
        saveUserString("");
    }

    public static AdvertisionEntity getAdvertision() {
        return new Gson().fromJson(getPreferences().getString(ADVERTION, ""), AdvertisionEntity.class);
    }

    public static void saveAdvertision(AdvertisionEntity bean) {
        getPreferences().edit().putString(ADVERTION, new Gson().toJson(bean)).apply();
    }
}
