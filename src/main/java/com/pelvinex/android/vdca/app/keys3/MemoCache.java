/*
 * A contract for obtaining a T for a key, where block computes a value from that key.
 */
package com.pelvinex.android.vdca.app.keys3;

import kotlin.jvm.functions.Function1;

public interface MemoCache<K, T> {
    T compute(K key, Function1<? super K, ? extends T> block);
}
