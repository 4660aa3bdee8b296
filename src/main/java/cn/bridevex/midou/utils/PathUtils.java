package cn.bridevex.midou.utils;

import android.text.TextUtils;

import cn.bridevex.midou.application.App;
import cn.bridevex.midou.entities.AdvertisionEntity;

import java.io.File;

/**
 * Local file locations.
 */
public class PathUtils {

    /**
     * Where the splash downloads the ad picture: one file per picture URL, so a new picture is
     * fetched again. Null when the ad has no picture.
     */
    public static File getAdvertisionDownloadFile(AdvertisionEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getPicture())) {
            return null;
        }
        File dir = new File(App.getContext().getFilesDir(), "advertision");
        dir.mkdirs();
        return new File(dir, Integer.toHexString(entity.getPicture().hashCode()));
    }
}
