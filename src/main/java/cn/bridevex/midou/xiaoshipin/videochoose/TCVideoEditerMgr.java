/*
 * Lists device media from MediaStore as TCVideoFileInfo entries: getAllVideo and getAllPictrue
 * both run one query helper on the external content URI, sorted by date added, ascending. Videos
 * carry their duration column; pictures get 0. One lazily made instance holds the application
 * context.
 */
package cn.bridevex.midou.xiaoshipin.videochoose;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * Lists the device's videos and pictures from MediaStore, oldest first (the pickers reverse the
 * lists).
 */
public class TCVideoEditerMgr {
    private static TCVideoEditerMgr sInstance;
    private final Context mContext;

    private TCVideoEditerMgr(Context context) {
        // Keeping the application context keeps the process-wide instance from holding an
        // activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized TCVideoEditerMgr getInstance(Context context) {
        if (sInstance == null) sInstance = new TCVideoEditerMgr(context);
        return sInstance;
    }

    public ArrayList<TCVideoFileInfo> getAllVideo() {
        return query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DURATION);
    }

    public ArrayList<TCVideoFileInfo> getAllPictrue() {
        return query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
    }

    private ArrayList<TCVideoFileInfo> query(Uri uri, String durationColumn) {
        ArrayList<TCVideoFileInfo> list = new ArrayList<>();
        // Column 0 is always the file path; column 1, the duration, is only asked for when a
        // duration column is given.
        String[] projection = durationColumn == null ? new String[]{MediaStore.MediaColumns.DATA}
                : new String[]{MediaStore.MediaColumns.DATA, durationColumn};
        Cursor cursor = mContext.getContentResolver().query(uri, projection, null, null, MediaStore.MediaColumns.DATE_ADDED);
        // A null cursor gives an empty list rather than an exception.
        if (cursor == null) return list;
        try {
            while (cursor.moveToNext()) {
                list.add(new TCVideoFileInfo(cursor.getString(0), durationColumn == null ? 0 : cursor.getLong(1)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
