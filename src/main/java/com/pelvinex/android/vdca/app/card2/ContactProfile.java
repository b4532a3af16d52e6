/*
 * A serializable bean that pairs a contact id with a list of offering properties, and whose
 * identity is the contact id alone.
 */
package com.pelvinex.android.vdca.app.card2;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public final class ContactProfile implements Serializable {
    private String contactId;
    private List<OfferingProperty> offeringProperties;

    public String getContactId() {
        return this.contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public List<OfferingProperty> getOfferingProperties() {
        return this.offeringProperties;
    }

    public void setOfferingProperties(List<OfferingProperty> offeringProperties) {
        this.offeringProperties = offeringProperties;
    }

    @Override
    public int hashCode() {
        // Hashes only contactId, as equals does, so profiles that differ only in their property
        // lists hash and compare the same.
        return Objects.hash(new Object[]{this.contactId});
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ContactProfile) {
            String str = this.contactId;
            // A null contactId makes equals return false for every argument, including this same
            // object.
            if ((str != null ? ';' : 'R') != 'R') {
                return str.equals(((ContactProfile) obj).contactId);
            }
        }
        return false;
    }
}
