package com.pelvinex.android.vdca.app.livedata2;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import java.util.function.BiFunction;

/**
 * LiveData utils.
 */
public final class LiveDataUtils {

    /**
     * Runs an action on LiveData value propagation, without interfering with normal flow.
     *
     * @param live   source.
     * @param action action.
     * @param <X>    type.
     * @return live data.
     */
    public static <X> LiveData<X> peek(LiveData<X> live, Function<X, Void> action) {
        final MediatorLiveData<X> result = new MediatorLiveData<>();
        result.addSource(live, new Observer<X>() {
            @Override
            public void onChanged(X x) {
                action.apply(x);
                result.setValue(x);
            }
        });
        return result;
    }

    /**
     * Filters duplicate emissions in a row.
     *
     * @param live live data.
     * @param <X>  type.
     * @return filtered live data.
     */
    public static <X> LiveData<X> distinctUntilChanged(LiveData<X> live) {
        final MediatorLiveData<X> result = new MediatorLiveData<>();
        result.addSource(live, new Observer<X>() {
            private boolean first = true;
            @Override
            public void onChanged(X x) {
                final X existing = result.getValue();
                if (first || existing == null && x != null || existing != null && !existing.equals(x)) {
                    first = false;
                    result.setValue(x);
                }
            }

        });
        return result;
    }

    /**
     * Delays and filters subsequent emissions in a row.
     *
     * @param live   live data.
     * @param millis debounce millis.
     * @param <X>    type.
     * @return filtered live data.
     */
    public static <X> LiveData<X> debounce(LiveData<X> live, long millis) {
        final MediatorLiveData<X> result = new MediatorLiveData<>();
        result.addSource(live, new DebounceObserver(result, millis));
        return result;
    }


    /**
     * Combines LiveData<X> and a plain object T to return a LiveData<Y> using the combiner function.
     *
     * @param live     source.
     * @param other    plain object.
     * @param combiner combiner function.
     * @param <X>      source type.
     * @param <T>      plain object type.
     * @param <Y>      target LiveData type.
     * @return resulting combined LiveData.
     */
    public static <X, Y, T> LiveData<Y> combineWith(LiveData<X> live, T other, BiFunction<X, T, Y> combiner) {

        final MediatorLiveData<Y> result = new MediatorLiveData<>();
        result.addSource(live, new Observer<X>() {
            @Override
            public void onChanged(X x) {
                result.setValue(combiner.apply(x, other));
            }
        });
        return result;
    }
}
