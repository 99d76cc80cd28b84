/*
 * Plain holder for one app's name, package name, version, icon and memory figure. The strings
 * start empty rather than null, and the numbers start at 0 until set.
 */
package com.AP.androidassistant.apps;

import android.graphics.drawable.Drawable;

public class PInfo {
    private String appName = "";
    private String pName = "";
    private String versionName = "";
    private int versionCode = 0;
    /**
     * Stays null until setIcon is called.
     */
    private Drawable icon;
    /**
     * Public as well as behind getMem and setMem, so it can be read or set either way.
     */
    public long mem;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public long getMem() {
        return mem;
    }

    public void setMem(long mem) {
        this.mem = mem;
    }
}
