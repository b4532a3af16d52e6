package com.pelvinex.android.vdca.app.validation2

import android.os.Bundle
import com.pelvinex.android.vdca.app.events5.Listener

interface LookupStrategy {
    suspend fun lookup(context: Listener<*>, bundle: Bundle?): Bundle
}
