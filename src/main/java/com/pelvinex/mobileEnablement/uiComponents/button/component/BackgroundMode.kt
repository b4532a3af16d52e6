/*
 * Lists the background modes ButtonUiConfig chooses from, defaulting to LIGHT.
 */
package com.pelvinex.mobileEnablement.uiComponents.button.component

enum class BackgroundMode { LIGHT, PRIMARY }
