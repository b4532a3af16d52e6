/*
 * Checked exception that keeps its message in its own field and returns it from getMessage.
 */
package com.pelvinex.android.vdca.app.events5;

public final class ModuleException extends Exception {
    private final String message;

    public ModuleException(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
