package com.pelvinex.mobileEnablement.uiComponents.textField.component

/**
 * Kind of message an InputError carries.
 */
enum class MessageType {

    /**
     * Only two kinds exist, so an exhaustive when must handle both.
     */
    ERROR,

    HINT
}
