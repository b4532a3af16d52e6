/*
 * Empty interface declaring no methods, so implementing it adds no behavior.
 */
package com.pelvinex.android.vdca.base;

public interface CardCacheCallback {

}
