/*
 * Start and stop operations, each a suspend-style call that completes with Unit.
 */
package com.pelvinex.android.vdca.app.payment2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface StateHandler {
    Object start(Continuation<? super Unit> cont);
    Object stop(Continuation<? super Unit> cont);
}
