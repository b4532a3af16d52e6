/*
 * Two sides, START or END, that a button config's iconPosition can name.
 */
package com.pelvinex.mobileEnablement.uiComponents.button.component

enum class Position {
    START,
    END
}
