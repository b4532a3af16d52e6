package com.pelvinex.android.vmcp.mainmenu.model;

/**
 * Title, icon and view id of a main menu tile.
 */
public class MenuItem2 {

    private final int titleResId;
    private final int iconResId;
    private final int viewId;

    public MenuItem2(int titleResId, int iconResId, int viewId) {
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.viewId = viewId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getViewId() {
        return viewId;
    }
}
