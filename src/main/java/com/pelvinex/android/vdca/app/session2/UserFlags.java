package com.pelvinex.android.vdca.app.session2;

/**
 * Keeps three boolean flags, each written through two setter names: setAlertEnabled and setActive
 * set the first, setPrimaryEnabled and setVisible the second, and setSecondaryEnabled and
 * setLocked the third.
 */
public final class UserFlags {
    private boolean active;
    private boolean visible;
    private boolean locked;

    /**
     * Argument order is active, visible, locked, and all three must be given.
     */
    public UserFlags(boolean active, boolean visible, boolean locked) {
        this.active = active;
        this.visible = visible;
        this.locked = locked;
    }

    /** The alert flag is the first constructor argument. */
    public final void setAlertEnabled(boolean enabled) {
        this.active = enabled;
    }

    /** The primary-contact flag is the second constructor argument. */
    public final void setPrimaryEnabled(boolean enabled) {
        this.visible = enabled;
    }

    /** The secondary-contact flag is the third constructor argument. */
    public final void setSecondaryEnabled(boolean enabled) {
        this.locked = enabled;
    }

    /**
     * Reads the same field as isLocked.
     */
    public final boolean isSecondaryEnabled() {
        return this.locked;
    }

    /**
     * Same effect as setAlertEnabled.
     */
    public final void setActive(boolean active) {
        this.active = active;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isLocked() {
        return this.locked;
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }
}
