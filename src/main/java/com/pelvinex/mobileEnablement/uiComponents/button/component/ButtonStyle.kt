/*
 * Lists the seven button styles ButtonUiConfig selects from; PRIMARY is default.
 */
package com.pelvinex.mobileEnablement.uiComponents.button.component

enum class ButtonStyle { PRIMARY, SECONDARY, TERTIARY, SUBTITLED, HYPERLINK, ICON, TEXT }
