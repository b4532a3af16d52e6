/*
 * Declares the password-change call that CredentialsRepository implements, returning its outcome
 * as LiveData<Resource<Unit>>.
 */
package com.pelvinex.android.vdca.app.credentials

import androidx.lifecycle.LiveData
import com.pelvinex.android.vdca.app.resource.Resource

interface CredentialsService {
    fun changePassword(currentPassword: String, newPassword: String, authToken: String): LiveData<Resource<Unit>>
}
