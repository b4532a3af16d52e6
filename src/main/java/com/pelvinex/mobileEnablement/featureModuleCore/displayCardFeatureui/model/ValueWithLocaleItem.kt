package com.pelvinex.mobileEnablement.featureModuleCore.displayCardFeatureui.model

/**
 * Represents an item that has a value and a locale.
 *
 * @property value The value of the item.
 * @property locale The locale associated with the value, representing the language and region.
 */
data class ValueWithLocaleItem(val value: String, val locale: String)
