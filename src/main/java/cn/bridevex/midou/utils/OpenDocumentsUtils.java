package cn.bridevex.midou.utils;

import java.net.URLConnection;

/**
 * File types by file name.
 */
public class OpenDocumentsUtils {
    private static final OpenDocumentsUtils INSTANCE = new OpenDocumentsUtils();

    private OpenDocumentsUtils() {
    }

    public static OpenDocumentsUtils getInstance() {
        return INSTANCE;
    }

    /**
     * MIME type from the extension, "application/octet-stream" when it is unknown.
     */
    public String getMimeTypeByFileName(String fileName) {
        String mimeType = URLConnection.guessContentTypeFromName(fileName);
        return mimeType == null ? "application/octet-stream" : mimeType;
    }

    /**
     * The extension with its dot (".jpg"), or "" when the name has none.
     */
    public String getFileExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot);
    }
}
