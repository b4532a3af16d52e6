/*
 * Supplies a blank card placeholder and a null guard for three values.
 */
package com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.composeheadless

import com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.xmlheadless.CardDetail
import com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.xmlheadless.Expiration

/**
 * Every string is empty, so a default state can hold a card before real data is set.
 */
internal val initialCardDetail = CardDetail("", Expiration("", ""), "", "")

/**
 * Calls block only when all three values are non-null. For example, safeLet(a, null, c) returns
 * null and never calls block.
 */
internal fun <T1 : Any, T2 : Any, T3 : Any, R : Any> safeLet(p1: T1?, p2: T2?, p3: T3?, block: (T1, T2, T3) -> R?): R? {
    return if (p1 != null && p2 != null && p3 != null) block(p1, p2, p3) else null
}
