/*
 * Groups the title, description, divider visibility, contact and optional accessibility text for
 * one entry in a contacts list. equals and hashCode cover all five fields, so states built from
 * equal inputs compare equal.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model

class ContactsListViewState (
    val title: String,
    val description: String,
    val viewDividerVisibility: Int,
    val contactMethod: CardOwnerVerificationContact,
    val contentDescription:String?
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContactsListViewState) return false

        if (title != other.title) return false
        if (description != other.description) return false
        if (viewDividerVisibility != other.viewDividerVisibility) return false
        // Delegates to CardOwnerVerificationContact.equals, which compares its four fields, so
        // separate but identical contact objects count as equal.
        if (contactMethod != other.contactMethod) return false
        if (contentDescription != other.contentDescription) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + viewDividerVisibility.hashCode()
        result = 31 * result + contactMethod.hashCode()
        // A null contentDescription adds 0 to the hash, while equals still tells null apart from
        // any string.
        result = 31 * result + (contentDescription?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ContactsListViewState(title=$title, description=$description, viewDividerVisibility=$viewDividerVisibility, contactMethod=$contactMethod, contentDescription=$contentDescription)"
    }
}
