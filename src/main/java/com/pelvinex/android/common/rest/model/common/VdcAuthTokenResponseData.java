package com.pelvinex.android.common.rest.model.common;

import com.google.gson.annotations.SerializedName;
import com.pelvinex.android.vdca.app.contact2.Contact;

import java.io.Serializable;

/** The "data" part of an auth token response: the user's contacts. */
public class VdcAuthTokenResponseData implements Serializable
{
    @SerializedName("contacts")
    private Contact[] contacts;

    public Contact[] getContacts()
    {
        return contacts;
    }

    public void setContacts(Contact[] contacts)
    {
        this.contacts = contacts;
    }
}
