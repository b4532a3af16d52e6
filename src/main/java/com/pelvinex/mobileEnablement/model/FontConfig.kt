/*
 * Holds a font file path as an immutable data-class value.
 */
package com.pelvinex.mobileEnablement.model

data class FontConfig(val fontPath: String)
