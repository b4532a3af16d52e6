/*
 * Lists the two positions a checkbox config can give its checkbox.
 */
package com.pelvinex.mobileEnablement.uiComponents.checkbox.component

enum class CheckboxPosition {
    START,
    END
}
