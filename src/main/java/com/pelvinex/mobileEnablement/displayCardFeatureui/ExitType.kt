package com.pelvinex.mobileEnablement.displayCardFeatureui

/**
 * How the display-card screen was left; reported back in [VDCCardDetailsResponse].
 */
enum class ExitType {
    /** The screen closed itself after its display time ran out. */
    ScreenTimeout,

    /** The user left the flow before it finished. */
    UserCancelled
}
