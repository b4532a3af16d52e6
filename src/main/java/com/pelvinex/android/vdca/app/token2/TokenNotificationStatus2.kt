/*
 * Holds an optional array of token status events that can be assigned only inside the class. The
 * class defines equals, hashCode and a readable toString over that array.
 */
package com.pelvinex.android.vdca.app.token2

import java.util.Arrays

class TokenNotificationStatus2 {
    var tokenStatusEventDetails: Array<TokenStatusEvent2>? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TokenNotificationStatus2) return false
        // Arrays are compared by reference
        if (tokenStatusEventDetails != other.tokenStatusEventDetails) return false
        return true
    }

    override fun hashCode(): Int {
        // Arrays.hashCode returns 0 for a null array and otherwise combines the hashCode of each
        // element.
        val result = Arrays.hashCode(tokenStatusEventDetails)
        return result
    }

    override fun toString(): String {
        // contentToString prints each element, or prints "null" when the array is null.
        return "TokenNotificationStatus(tokenStatusEventDetails=${tokenStatusEventDetails.contentToString()})"
    }
}
