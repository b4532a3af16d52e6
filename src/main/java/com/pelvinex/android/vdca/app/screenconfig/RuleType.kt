package com.pelvinex.android.vdca.app.screenconfig

/** How a field's validation reads its pattern. */
enum class RuleType {
    /** The value must match the pattern. */
    REGEX,

    /** The value must differ from the property that the pattern names. */
    REJECT_PROPERTY_MATCH
}
