/*
 * Holds the image and number that CardItem shows for one card entry.
 */
package com.pelvinex.mobileEnablement.uiComponents.card.component

import com.pelvinex.mobileEnablement.uiUtil.ImageType
import com.pelvinex.mobileEnablement.uiUtil.StringValue

data class CardItem(
    val image: ImageType,
    val number: StringValue
)
