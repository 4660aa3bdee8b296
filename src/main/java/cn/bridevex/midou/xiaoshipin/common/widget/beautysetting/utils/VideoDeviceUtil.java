package cn.bridevex.midou.xiaoshipin.common.widget.beautysetting.utils;

import android.content.Context;

import java.io.File;

/**
 * Where the short-video screens keep their files.
 */
public class VideoDeviceUtil {

    /**
     * The app's external files folder of that name, or the same name under the internal files
     * folder when there is no external storage. Created if missing; never null.
     */
    public static File getExternalFilesDir(Context context, String dirName) {
        File dir = context.getExternalFilesDir(dirName);
        if (dir == null) dir = new File(context.getFilesDir(), dirName);
        dir.mkdirs();
        return dir;
    }
}
