package cn.bridevex.midou.utils;

import android.content.Context;
import android.location.LocationManager;
import android.text.TextUtils;
import android.widget.TextView;

import com.leo.afbaselibrary.utils.AFUtil;

/**
 * Small helpers shared by the screens: field text, app version, location switch.
 */
public class CommonUtil {

    /**
     * The field's text, trimmed.
     */
    public static String getEditText(TextView view) {
        return view.getText().toString().trim();
    }

    public static boolean editTextIsEmpty(TextView view) {
        return TextUtils.isEmpty(getEditText(view));
    }

    /**
     * True when location is on, by GPS or by network.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * The installed versionName.
     */
    public static String getVersion(Context context) {
        return AFUtil.getVersion(context);
    }
}
