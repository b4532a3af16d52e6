package com.pelvinex.android.vdca.app.combine;

public interface TypedSource<T> extends UiStateHolder<T> {
}
