/*
 * Enumerates message kinds for the checkbox component; only ERROR exists.
 */
package com.pelvinex.mobileEnablement.uiComponents.checkbox.component

enum class MessageType {
    ERROR
}
