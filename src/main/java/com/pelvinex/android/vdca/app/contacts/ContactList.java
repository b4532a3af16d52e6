package com.pelvinex.android.vdca.app.contacts;

import com.pelvinex.android.common.rest.model.common.ContactType;
import com.pelvinex.android.vdca.app.contact2.Contact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The contacts of an account, as sent to and returned by the contacts service. */
public class ContactList implements Serializable {

    private List<Contact> contacts;

    public ContactList() {
        this(new ArrayList<>());
    }

    public ContactList(List<Contact> contacts) {
        this.contacts = contacts;
    }

    public List<Contact> getContacts() {
        return contacts;
    }

    /** The first contact of the given type, or null when the list has none. */
    public Contact getContact(ContactType type) {
        if (contacts == null) {
            return null;
        }
        for (Contact contact : contacts) {
            if (contact.getContactType() == type) {
                return contact;
            }
        }
        return null;
    }
}
