/*
 * Five priority singletons ordered by a private level, so compareTo gives Lowest < Low < Normal <
 * High < Highest.
 */
package com.pelvinex.android.vdca.app.lifecycle

sealed class Priority(private val level: Int) {

    object Lowest : Priority(0)

    object Low : Priority(1)

    object Normal : Priority(2)

    object High : Priority(3)

    object Highest : Priority(4)

    operator fun compareTo(other: Priority) = this.level.compareTo(other.level)
}
