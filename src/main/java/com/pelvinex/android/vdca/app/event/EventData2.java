package com.pelvinex.android.vdca.app.event;

import java.util.List;

public class EventData2 {

    public enum Type {
        ON_DEMAND
    }

    private String name;
    private String environment;
    private String action;
    private Type type;
    private String counter0;
    private String counter1;
    private String userLoginStatus;
    private String consentStatus;
    private List<EventProperty> properties;

    public void setName(String name) {
        this.name = name;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setCounter0(String counter0) {
        this.counter0 = counter0;
    }

    public void setCounter1(String counter1) {
        this.counter1 = counter1;
    }

    public void setUserLoginStatus(String userLoginStatus) {
        this.userLoginStatus = userLoginStatus;
    }

    public void setConsentStatus(String consentStatus) {
        this.consentStatus = consentStatus;
    }

    public void setProperties(List<EventProperty> properties) {
        this.properties = properties;
    }
}
