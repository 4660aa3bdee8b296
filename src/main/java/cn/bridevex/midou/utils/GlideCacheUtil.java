package cn.bridevex.midou.utils;

import com.leo.afbaselibrary.utils.FileUtil;

import java.io.File;

/**
 * Measures and clears the cache folders (Glide keeps its disk cache in them).
 */
public class GlideCacheUtil {
    private static final GlideCacheUtil INSTANCE = new GlideCacheUtil();

    private GlideCacheUtil() {
    }

    public static GlideCacheUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Deletes everything below the path, and the path itself when deleteThisPath is set.
     */
    public void deleteFolderFile(String filePath, boolean deleteThisPath) {
        File file = new File(filePath);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolderFile(child.getAbsolutePath(), true);
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }

    /**
     * Bytes held by the file or folder; 0 for null (no external cache) or a missing path.
     */
    public long getFolderSize(File file) {
        if (file == null) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    public static String getFormatSize(long size) {
        return FileUtil.convertFileSize(size);
    }
}
