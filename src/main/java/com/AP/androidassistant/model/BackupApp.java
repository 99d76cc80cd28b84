/*
 * Copies the fields of a PInfo into a new object and adds a checked flag, which the backup list
 * toggles and the backup task reads.
 */
package com.AP.androidassistant.model;

import com.AP.androidassistant.apps.PInfo;

public class BackupApp extends PInfo {
    /**
     * Starts unchecked, so a freshly loaded list backs up nothing until rows are ticked.
     */
    private boolean checked = false;

    public BackupApp(PInfo info) {
        setAppName(info.getAppName());
        setpName(info.getpName());
        setVersionName(info.getVersionName());
        setIcon(info.getIcon());
        setMem(info.getMem());
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
