/*
 * Converts provider properties to app properties in the same order, dropping those whose
 * propertyTypeName is null; values, including null ones, are copied unchanged.
 */
package com.pelvinex.android.vdca.app.mapping2

import com.pelvinex.android.vdca.app.stepup5.TermsAndConditionsProperty
import com.pelvinex.pushprovisioning.SupportedProperty

object SupportedPropertyMapper {

    fun mapProperties(properties: List<SupportedProperty>): List<TermsAndConditionsProperty> =
        properties.mapNotNull { it.toApp() }

    private fun SupportedProperty.toApp(): TermsAndConditionsProperty? {
        // The local copy allows the smart cast to non-null.
        val name = propertyTypeName
        return if (name != null) {
            TermsAndConditionsProperty(
                propertyTypeName = name,
                propertyTypeValue = propertyTypeValue
            )
        } else {
            null
        }
    }
}
