package com.pelvinex.android.vmcp.mainmenu.model;

import com.pelvinex.app.vbaagent.R;

/**
 * Icons a custom feature tile can name (CustomFeature.iconName).
 */
public enum MenuIcon {
    CUSTOMFEATUREICONREFERENCEID_1(R.drawable.ic_customfeatureiconreferenceid_1);

    private final int resId;

    MenuIcon(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }

    public static MenuIcon getIconReferenceByName(String name) {
        if (name == null) {
            return null;
        }
        for (MenuIcon icon : values()) {
            if (icon.name().equalsIgnoreCase(name)) {
                return icon;
            }
        }
        return null;
    }
}
