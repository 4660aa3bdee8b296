package cn.bridevex.midou.utils;

import android.text.TextUtils;

import cn.bridevex.midou.data.DataSharedPreferences;

import java.util.UUID;

/**
 * The device id sent with every request: made once per install and kept in the preferences.
 */
public class DeviceIdCreate {
    private static final String SOLE_ID = "SOLE_ID";

    public static synchronized String getSoleID() {
        String id = DataSharedPreferences.getString(SOLE_ID);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            DataSharedPreferences.saveString(SOLE_ID, id);
        }
        return id;
    }
}
