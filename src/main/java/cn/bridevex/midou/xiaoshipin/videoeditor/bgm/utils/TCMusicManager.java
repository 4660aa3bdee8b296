/*
 * Reads the device's audio catalogue through the ContentResolver and turns each music row into a
 * TCBGMInfo, in title order. One shared instance is kept, bound to the application context so that
 * it can outlive any activity passed in.
 */
package cn.bridevex.midou.xiaoshipin.videoeditor.bgm.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * Lists the music on the device from MediaStore.
 */
public class TCMusicManager {
    private static TCMusicManager sInstance;
    private final Context mContext;

    private TCMusicManager(Context context) {
        // The application context is kept rather than the caller's, so the static instance never
        // holds on to an activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized TCMusicManager getInstance(Context context) {
        // The context matters only on the first call; later calls return the existing instance
        // whatever context they pass.
        if (sInstance == null) sInstance = new TCMusicManager(context);
        return sInstance;
    }

    public ArrayList<TCBGMInfo> getAllMusic() {
        ArrayList<TCBGMInfo> list = new ArrayList<>();
        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION};
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        // A null cursor yields an empty list rather than an error.
        if (cursor == null) return list;
        try {
            while (cursor.moveToNext()) {
                // Columns are read by index, so they must follow the projection order: path,
                // title, artist, duration.
                list.add(new TCBGMInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3)));
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close();
        }
        return list;
    }
}
