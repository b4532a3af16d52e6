/*
 * Supplies a blank CardDetail as the default card in MainUiState, and a helper that runs a block
 * only when three nullable values are all present.
 */
package com.pelvinex.mobileEnablement.displayCardWeb.feature.webui.composewithui

import com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.xmlheadless.CardDetail
import com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.xmlheadless.Expiration

val initialCardDetail: CardDetail = CardDetail(
    "",
    Expiration("", ""),
    "",
    ""
)

inline fun <T1 : Any, T2 : Any, T3 : Any, R : Any> safeLet(
    p1: T1?,
    p2: T2?,
    p3: T3?,
    block: (T1, T2, T3) -> R?
): R? {
    // If any argument is null the block never runs; safeLet(a, null, c) returns null, and a block
    // that itself returns null also gives null.
    return if (p1 != null && p2 != null && p3 != null) block(p1, p2, p3) else null
}
