package com.pelvinex.android.vdca.app.enrollment2

import com.pelvinex.android.vdca.app.auth3.Contact

interface SessionWriter {
    suspend fun save(user: Contact)
}
