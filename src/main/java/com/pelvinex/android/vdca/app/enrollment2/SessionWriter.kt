/*
 * Contract for persisting a Contact through a single suspending save call.
 */
package com.pelvinex.android.vdca.app.enrollment2

import com.pelvinex.android.vdca.app.contact2.Contact

interface SessionWriter {
    suspend fun save(user: Contact)
}
