/*
 * Describes one backup file offered for restore: its icon, display name, File and a path string.
 * Each is filled in through a setter after construction.
 */
package com.AP.androidassistant.model;

import android.graphics.drawable.Drawable;

import java.io.File;

public class RestoreApp {
    private Drawable icon;
    private File file;
    private String path;
    /**
     * Shown in the restore list. The restore tests compare it with the backup file's name, such as
     * "A.apk".
     */
    private String name;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
