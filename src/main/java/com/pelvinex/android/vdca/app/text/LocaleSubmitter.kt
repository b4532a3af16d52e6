/*
 * Submits enrollment details by flushing a DataSource and then loading an EnrollUserRequest that
 * carries a locale fixed when the submitter is built.
 */
package com.pelvinex.android.vdca.app.text

import com.pelvinex.android.vdca.app.enroll3.DataSource
import com.pelvinex.android.vdca.app.enroll3.EnrollResult
import com.pelvinex.android.vdca.app.enroll3.EnrollUserRequest
import java.util.Locale

internal class LocaleSubmitter(private val delegate: DataSource, private val locale: Locale) : RequestSubmitter {

    suspend override fun submit(
        username: String, password: String,
        lastName: String, email: String,
        firstName: String
    ): EnrollResult {
        // The flush is awaited before the request is built, so every submission follows a flush of
        // the same delegate.
        delegate.flush()
        val request = EnrollUserRequest(username = username, password = password, lastName = lastName, email = email, firstName = firstName, locale = locale)
        return delegate.load(request)
    }

}
