package com.pelvinex.mobileEnablement.uiUtil

/** An image to show and the text that describes it to accessibility services. */
data class ImageState(
    val imageSrc: ImageType,
    val contentDescription: StringValue,
)
