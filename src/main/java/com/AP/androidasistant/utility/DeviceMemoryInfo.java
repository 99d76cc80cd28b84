/*
 * Reports storage sizes in bytes. An instance holds one StatFs for the data partition, while the
 * static methods build a fresh StatFs for a given path on each call. Besides total and available
 * bytes, each side offers a third figure computed as total minus available. getStorageDirectories
 * supplies candidate paths for the static methods.
 */
package com.AP.androidasistant.utility;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

public class DeviceMemoryInfo {
    /**
     * StatFs reads the file system figures when it is built, so the instance getters report the
     * data partition as it stood when this object was made.
     */
    private StatFs internal;

    public DeviceMemoryInfo(Context context) {
        internal = new StatFs(Environment.getDataDirectory().getPath());
    }

    public long getTotalInternalMemorySize() {
        return internal.getTotalBytes();
    }

    public long getAvailableInternalMemorySize() {
        return internal.getAvailableBytes();
    }

    // the Monitor shows this as Used
    public long getFreeInternalMemorySize() {
        return internal.getTotalBytes() - internal.getAvailableBytes();
    }

    /**
     * The primary external storage directory, then each path listed in SECONDARY_STORAGE.
     */
    public static String[] getStorageDirectories() {
        ArrayList<String> dirs = new ArrayList<String>();
        // The primary external directory always comes first, even when no secondary paths are set.
        dirs.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        String secondary = System.getenv("SECONDARY_STORAGE");
        if (!TextUtils.isEmpty(secondary)) {
            // File.pathSeparator is ":" on Android, so "/a:/b" adds "/a" and then "/b" after the
            // primary path.
            for (String path : secondary.split(File.pathSeparator)) {
                dirs.add(path);
            }
        }
        return dirs.toArray(new String[dirs.size()]);
    }

    public static long getTotalExternalMemorySize(File path) {
        return new StatFs(path.getPath()).getTotalBytes();
    }

    public static long getAvailableExternalMemorySize(File path) {
        return new StatFs(path.getPath()).getAvailableBytes();
    }

    // the Monitor shows this as Used
    public static long getFreeExternalMemorySize(File path) {
        StatFs stat = new StatFs(path.getPath());
        return stat.getTotalBytes() - stat.getAvailableBytes();
    }
}
