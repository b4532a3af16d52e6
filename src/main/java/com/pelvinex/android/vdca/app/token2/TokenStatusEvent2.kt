/*
 * Wraps an optional token event type that can be assigned only inside the class, with equality
 * based on that event.
 */
package com.pelvinex.android.vdca.app.token2

class TokenStatusEvent2 {
    var event: TokenEventType? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TokenStatusEvent2) return false
        return (event == other.event)
    }

    override fun hashCode(): Int {
        // hashCode needs the event to be set, because the !! throws NullPointerException when
        // event is null.
        val result = event!!.hashCode()
        return result
    }

    override fun toString(): String {
        return "TokenStatusEvent(event=$event)"
    }
}
