package com.pelvinex.android.vdca.app.event;

public class EventProperty {

    private final String name;
    private final String value;

    public EventProperty(String name, String value) {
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
