/*
 * Describes one entry of a tools list: a title, a drawable resource id for the icon, a numeric id
 * and an active flag. Title and id are fixed at construction, while the icon and the active flag
 * can change afterwards.
 */
package com.AP.androidassistant.model;

public class ToolsColumn {
    private String title;
    private int icon;
    private int id;
    /**
     * Starts false, and only setActive changes it.
     */
    private boolean active = false;

    public ToolsColumn(String title, int icon, int id) {
        this.title = title;
        this.icon = icon;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
