package com.pelvinex.android.vdca.app.livedata2;

/**
 * An object that can be consumed once.
 *
 * @param <T> type of held object.
 */
public final class Consumable<T> {

    private T value;

    private boolean consumed = false;
    public Consumable(T value) {
        this.value = value;
    }

    public T take() {
        if (consumed) {
            return null;
        }
        consumed = true;
        return this.value;
    }
}
