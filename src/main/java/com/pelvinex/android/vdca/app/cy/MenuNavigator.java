package com.pelvinex.android.vdca.app.cy;

/**
 * An interface for an action events which navigate the user away from the menu to other full-screens
 */
public interface MenuNavigator {

    void addCard();
    void cardActivation();
    void linkCard();
    void settings();
    void setMessageLang();
    void userProfile();
    void deleteProfile();
    void helpActivity();
    void termsAndPrivacy();
    void locator();
    void aboutUs();
}
