/*
 * Receives show, hide and dismiss calls for an AccountService, optionally with a KeyState; the
 * one-argument show and the stateful dismiss default to doing nothing.
 */
package com.pelvinex.android.vdca.app.keys3

interface EventSink {

    fun show(service: AccountService) {
        // do nothing
    }

    fun show(service: AccountService, state: KeyState)

    fun hide(service: AccountService)

    fun hide(service: AccountService, state: KeyState)

    fun dismiss(service: AccountService)

    fun dismiss(service: AccountService, state: KeyState) {
        // do nothing
    }
}
