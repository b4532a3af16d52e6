package com.pelvinex.android.vdca.app.enroll2

import com.pelvinex.android.vdca.app.result.Tag

internal sealed interface EnrollOutcome : Tag {
    object Completed : EnrollOutcome
}
