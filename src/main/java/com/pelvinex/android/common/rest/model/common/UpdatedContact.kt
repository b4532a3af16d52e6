/*
 * Carries a contact's guid, value and type, each of which may be null.
 */
package com.pelvinex.android.common.rest.model.common

data class UpdatedContact(
        val guid :String?,
        val contactValue :String?,
        val contactType : ContactType?
)
