/*
 * Holds one row of the system clean list: a fixed id, icon resource and name, plus a count and a
 * checked flag that are set later. How the count is shown depends on the id. In SysCleanAdapter,
 * ids 1 and 3 show it as a size, 2 as a file count and 9 as a folder count, while 4 shows nothing.
 */
package com.AP.androidassistant.system;

public class SysInfo {
    private int id;
    private int icon;
    private String name;
    /**
     * Zero until a scan sets it. A zero count makes most rows show a "No ... found" message
     * instead of a number.
     */
    private long count = 0;
    private boolean checked = false;

    public SysInfo(int id, int icon, String name) {
        this.id = id;
        this.icon = icon;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
