/*
 * Formats a byte count as a short, human-readable size.
 */
package com.leo.afbaselibrary.utils;

import java.util.Locale;

/**
 * File helpers.
 */
public class FileUtil {

    /** e.g. 512 -> "512 B", 1536 -> "1.5 KB", 3145728 -> "3.0 MB" */
    public static String convertFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int unit = 0;
        // The loop stops at TB, so larger sizes stay in TB with a bigger number.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal point a dot on every device.
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }
}
