/*
 * Maps an ExpiryResult to display text: NotEntered returns ExpiryResult.key untransformed;
 * otherwise the Valid value, or empty text, goes through cardService.transform.
 */
@file:JvmName("ExpiryDisplay")

package com.pelvinex.android.vdca.app.expiry

import com.pelvinex.mobileEnablement.mepRuntime.RuntimeHolder

fun formatResult(result: ExpiryResult): String {
    var data = ""
    if (result is ExpiryResult.NotEntered) return ExpiryResult.key
    if (result is ExpiryResult.Valid) {
        data = result.value ?: ""
    }
    return RuntimeHolder.cardService.transform(data)
}
