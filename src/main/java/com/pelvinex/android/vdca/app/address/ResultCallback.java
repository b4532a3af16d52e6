/*
 * Single-method callback that receives one result of type T.
 */
package com.pelvinex.android.vdca.app.address;

public interface ResultCallback<T> { void onResult(T result); }
