/*
 * Value object for one manage-card row: five int values and a toggle flag, all final and fixed at
 * construction. equals compares all six fields, hashCode combines the same six, so equal objects
 * always hash equal, and toString lists them in declaration order.
 */
package com.pelvinex.android.vdca.app.uimodel;

/**
 * ManageCardUiModel Model class
 *
 */

public final class ManageCardUiModel2 {

    private final int icon;
    private final int heading;
    private final int subHeading;
    private final int walletNameHeading;
    private final int walletNameSubHeading;
    private final boolean toggleState;

    public ManageCardUiModel2(int icon, int heading, int subHeading, int walletNameHeading, int walletNameSubHeading, boolean toggleState) {
        this.icon = icon;
        this.heading = heading;
        this.subHeading = subHeading;
        this.walletNameHeading = walletNameHeading;
        this.walletNameSubHeading = walletNameSubHeading;
        this.toggleState = toggleState;
    }

    public final int getIcon() {
        return icon;
    }

    public final int getHeading() {
        return heading;
    }

    public final int getSubHeading() {
        return subHeading;
    }

    public final int getWalletNameHeading() {
        return walletNameHeading;
    }

    public final int getWalletNameSubHeading() {
        return walletNameSubHeading;
    }

    public final boolean getToggleState() {
        return toggleState;
    }

    /**
     * Compares fields in declaration order and returns false at the first mismatch; true comes
     * only after toggleState also matches.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ManageCardUiModel2)) return false;
        ManageCardUiModel2 manageCardUiModel = (ManageCardUiModel2) other;
        if (this.icon != manageCardUiModel.icon)
            return false;
        if (this.heading != manageCardUiModel.heading)
            return false;
        if (this.subHeading != manageCardUiModel.subHeading)
            return false;
        if (this.walletNameHeading != manageCardUiModel.walletNameHeading)
            return false;
        if (this.walletNameSubHeading != manageCardUiModel.walletNameSubHeading)
            return false;
        // The empty if body falls through to the false return below, so only equal toggle states
        // reach the else that returns true.
        if (this.toggleState != manageCardUiModel.toggleState) {
        } else
            return true;
        return false;
    }

    @Override
    public int hashCode() {
        // Starts from icon, then for each later field multiplies by 31 and adds its value, with
        // the flag adding 1 or 0; int overflow wraps silently. Example: icon 1, heading 2, the
        // rest 0 and false gives 1, 33, 1023, 31713, 983103, 30476193.
        int hash = Integer.hashCode(this.icon);
        hash = 31 * hash + Integer.hashCode(this.heading);
        hash = 31 * hash + Integer.hashCode(this.subHeading);
        hash = 31 * hash + Integer.hashCode(this.walletNameHeading);
        hash = 31 * hash + Integer.hashCode(this.walletNameSubHeading);
        hash = 31 * hash + (this.toggleState ? 1 : 0);
        return hash;
    }

    @Override
    public String toString() {
        // Prints every field by name in declaration order after a fixed label.
        return "ManageCardUiModel(icon=" + this.icon + ", heading=" + this.heading + ", subHeading=" + this.subHeading + ", walletNameHeading=" + this.walletNameHeading + ", walletNameSubHeading=" + this.walletNameSubHeading + ", toggleState=" + this.toggleState + ")";
    }
}
