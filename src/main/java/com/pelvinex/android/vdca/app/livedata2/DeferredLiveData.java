package com.pelvinex.android.vdca.app.livedata2;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

/**
 * Posting data can become executed before LiveData is activated by an Observer.
 * Implementing onActive and onInactive, we can defer pending posts.
 *
 * @param <T> object type.
 */
public final class DeferredLiveData<T> extends MutableLiveData<T> {

    private boolean active;
    private List<T> pending;

    public DeferredLiveData() {
        pending = new ArrayList<>();
    }

    @Override
    public void setValue(T value) {

        if (active) {
            super.setValue(value);
        } else {
            pending.add(value);
        }
    }

    @Override
    public void onActive() {
        active = true;
        for (T item : pending) {
            setValue(item);
        }
        pending.clear();
    }

    @Override
    public void onInactive() {
        active = false;
    }
}
