/*
 * True only while primary external storage is mounted with write access; a read-only mount has its
 * own state and gives false.
 */
package com.AP.androidasistant.utility;

import android.os.Environment;

public class ExternalStorage {
    public static boolean isWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
