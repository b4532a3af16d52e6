package com.pelvinex.android.vdca.app.combine;

public interface Transformer<I, T> {
    T map(I input);
}
