/*
 * Data class holding exactly one non-null Contact.
 */
package com.pelvinex.android.vdca.app.auth3

import com.pelvinex.android.vdca.app.contact2.Contact

data class ProbeDataContact(val contact: Contact)
