package com.pelvinex.android.vdca.app.constants

/** Labels of tapped texts reported to analytics. */
enum class ClickLabel {
    CHANGE_WITH_CAP_C
}
