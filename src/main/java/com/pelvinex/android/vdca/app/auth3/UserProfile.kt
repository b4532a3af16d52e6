/*
 * Serializable user profile with names, locale codes, user type, contacts and primary contact
 * type. Equality and hashing are written by hand.
 */
package com.pelvinex.android.vdca.app.auth3

import com.pelvinex.android.common.rest.model.common.ContactType
import com.pelvinex.android.vdca.app.contact2.Contact
import java.io.Serializable

/**
 * User profile model
 */

class UserProfile(
    val firstName: String = "",
    val middleName: String? = "",
    val lastName: String = "",
    val countryCode: String = "",
    val languageCode: String = "",
    val userType: String = "",
    val contacts: List<Contact> = emptyList(),
    val primaryContactType: ContactType? = null) : Serializable {

    /**
     * The safe cast also accepts subclasses, and every field takes part, contacts through list
     * equality.
     */
    override fun equals(other: Any?): Boolean {
        val otherUser = other as? UserProfile ?: return false
        return firstName == otherUser.firstName && middleName == otherUser.middleName &&
            lastName == otherUser.lastName && countryCode == otherUser.countryCode &&
            languageCode == otherUser.languageCode && userType == otherUser.userType &&
            contacts == otherUser.contacts && otherUser.primaryContactType == primaryContactType
    }

    /**
     * The hash comes from toString, which prints every field that equals compares, so equal
     * profiles print alike and hash alike as long as each Contact's toString agrees with its
     * equality.
     */
    override fun hashCode(): Int {
        return 31 + toString().hashCode()
    }

    /**
     * The label reads Vuser, not UserProfile.
     */
    override fun toString(): String {
        return "Vuser(firstName=$firstName, middleName=$middleName, lastName=$lastName, countryCode=$countryCode, languageCode=$languageCode, userType=$userType, contacts=$contacts, primaryContactType=$primaryContactType)"
    }

}
