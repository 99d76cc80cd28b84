/*
 * Immutable name and value pair; each one becomes a row in the system info list.
 */
package com.AP.androidassistant.cpuhelpher;

public class Info {
    private String name;
    private String value;

    public Info(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
