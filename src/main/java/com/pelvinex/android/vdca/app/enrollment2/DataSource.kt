/*
 * Suspending contract for loading an AuthRequest by key and clearing stored items.
 */
package com.pelvinex.android.vdca.app.enrollment2

import com.pelvinex.android.vdca.app.login2.AuthRequest

interface DataSource {
    suspend fun loadItem(key: String): AuthRequest

    suspend fun clearItems()
}
