/*
 * Orders contacts so that every email contact sorts before every contact of any other type, and
 * two contacts in the same group compare as equal.
 */
package com.pelvinex.android.vdca.app.account

import com.pelvinex.android.vdca.app.contact2.Contact
import com.pelvinex.android.common.rest.model.common.ContactType

class MethodOrderComparator : Comparator<Contact> {
    override fun compare(o1: Contact, o2: Contact): Int {
        return compareValues(
            when (o1.contactType) {
                ContactType.EMAIL -> 1
                else -> 2
            },
            when (o2.contactType) {
                ContactType.EMAIL -> 1
                else -> 2
            }
        )
    }
}
