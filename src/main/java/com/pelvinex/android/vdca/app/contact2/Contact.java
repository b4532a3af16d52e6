package com.pelvinex.android.vdca.app.contact2;

import com.pelvinex.android.common.rest.model.common.ContactType;
import com.pelvinex.android.vdca.app.landing.TermsAndConditionsInfo;
import com.pelvinex.android.vdca.app.status.ContactStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** An e-mail address, phone number or push token the user is reached at. */
public class Contact implements Serializable {

    private String identifier;
    private String contactValue;
    private ContactType contactType;
    private ContactPreference contactPreference;
    private ContactStatus verificationStatus;
    private String sourceType;
    private Boolean sendOTVCode;
    private String label;
    private List<TermsAndConditionsInfo> terms = new ArrayList<>();

    public Contact() {
    }

    public Contact(String contactValue, ContactType contactType, ContactPreference contactPreference) {
        this.contactValue = contactValue;
        this.contactType = contactType;
        this.contactPreference = contactPreference;
    }

    public static Contact forPush(String pushToken) {
        return new Contact(pushToken, ContactType.PUSH, ContactPreference.SECONDARY);
    }

    public static Contact fromChannel(com.pelvinex.android.vdca.app.card2.DeliveryChannel channel) {
        Contact contact = new Contact();
        contact.contactType = channel.getChannelType();
        return contact;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getId() {
        return identifier;
    }

    public String getGuid() {
        return identifier;
    }

    public void setGuid(String guid) {
        this.identifier = guid;
    }

    public String getContactValue() {
        return contactValue;
    }

    /** What a list of contacts shows for this one: its address or number. */
    public String getSummary() {
        return contactValue;
    }

    public void setContactValue(String contactValue) {
        this.contactValue = contactValue;
    }

    public void updateEmail(String email) {
        if (isEmail()) {
            this.contactValue = email;
        }
    }

    public String getPhoneNumber() {
        return isPhoneBased() ? contactValue : null;
    }

    public ContactType getContactType() {
        return contactType;
    }

    public ContactType getType() {
        return contactType;
    }

    public void setContactType(ContactType contactType) {
        this.contactType = contactType;
    }

    public ContactPreference getContactPreference() {
        return contactPreference;
    }

    public void setContactPreference(ContactPreference contactPreference) {
        this.contactPreference = contactPreference;
    }

    public boolean isPrimary() {
        return contactPreference == ContactPreference.PRIMARY;
    }

    public ContactStatus getVerificationStatus() {
        return verificationStatus;
    }

    public void setVerificationStatus(ContactStatus verificationStatus) {
        this.verificationStatus = verificationStatus;
    }

    public void setStatus(ContactStatus status) {
        this.verificationStatus = status;
    }

    public boolean isVerified() {
        return verificationStatus == ContactStatus.VERIFIED;
    }

    public boolean isPhoneBased() {
        return contactType == ContactType.PHONE_NUMBER;
    }

    public boolean isEmail() {
        return contactType == ContactType.EMAIL;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public boolean hasSourceValue() {
        return sourceType != null && !sourceType.isEmpty();
    }

    /** A contact that came from a source other than the user's own entry, for example the card issuer. */
    public boolean isNonDefaultSource() {
        return hasSourceValue() && !isPrimary();
    }

    public Boolean getSendOTVCode() {
        return sendOTVCode;
    }

    public void setSendOTVCode(Boolean sendOTVCode) {
        this.sendOTVCode = sendOTVCode;
    }

    public List<TermsAndConditionsInfo> getTerms() {
        return terms;
    }

    public void setTerms(List<TermsAndConditionsInfo> terms) {
        this.terms = terms;
    }

    public Contact copy() {
        Contact copy = new Contact(contactValue, contactType, contactPreference);
        copy.identifier = identifier;
        copy.verificationStatus = verificationStatus;
        copy.sourceType = sourceType;
        copy.label = label;
        copy.sendOTVCode = sendOTVCode;
        copy.terms = new ArrayList<>(terms);
        return copy;
    }

    /** The copy sent with a one-time verification request: a code is sent only to a contact not verified yet. */
    public Contact copyForOtv() {
        Contact copy = new Contact(contactValue, contactType, contactPreference);
        copy.identifier = identifier;
        copy.verificationStatus = verificationStatus;
        copy.sourceType = sourceType;
        copy.terms = terms;
        copy.sendOTVCode = !isVerified();
        return copy;
    }
}
