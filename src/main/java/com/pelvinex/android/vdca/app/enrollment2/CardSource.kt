/*
 * Contract for anything that can supply a card prefill, returning null when none is available.
 */
package com.pelvinex.android.vdca.app.enrollment2

interface CardSource {
    fun readCard(): PrefillUsername?
}
