/*
 * Holds one payment card's profile: product type, processor, currency, nickname, last four digits,
 * and lists of service offerings, delivery channels and contacts, with filters that pick contacts
 * by type, source and verification. Most accessors also move the shared static counters opIndex
 * and opCursor modulo 128 and throw on some parities, so whether a call returns depends on the
 * calls made before it on any instance. isEligibleProduct compares the product type and processor
 * codes against strings from decodeText. decodeText maps charTable and decodeKey through methods
 * found by reflection and cached in ReflectionCache, and decodeName builds one such method name
 * from keyBytes, which the static initializer fills before any call.
 */
package com.pelvinex.android.vdca.app.card2;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.common.rest.model.common.ContactType;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.contact2.Contact;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.AppContainer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CardProfile {
    /**
     * Bytes read by decodeName; set once by initKeyBytes when the class loads.
     */
    public static byte[] keyBytes = null;
    /**
     * Set to 255 by initKeyBytes; nothing else in this class reads it.
     */
    public static int maxByteValue = 0;
    /**
     * Counter pair moved modulo 128 only inside decodeText, separate from the opIndex/opCursor
     * pair used by the instance methods.
     */
    private static int stateA = 0;
    private static int stateB = 1;
    // Counters advanced on every call; some of their values lead into a trapping branch.
    private static int opIndex = 0;
    /**
     * Shared by all instances together with opIndex; each method reads one and writes the other,
     * so call order across instances decides the parities that later checks see.
     */
    private static int opCursor = 1;
    /**
     * When true, decodeText builds its result from the bytes of data; when false, useIndexOrder
     * picks between the int indices path and the text chars path.
     */
    private static boolean useForwardOrder = true;
    private static boolean useIndexOrder = true;
    /**
     * Passed to a reflected int method whose result is subtracted from every character decodeText
     * produces.
     */
    private static int decodeKey = 904479481;
    /**
     * Each entry is passed through a reflected int-to-char method before decodeText indexes into
     * it.
     */
    private static char[] charTable = new char[]{};
    private Boolean readOnly;
    private CardProductType cardProductType;
    private CardProcessor cardProcessor;
    private String currencyCode;
    private String accountNickname;
    private String lastFourDigits;
    private String category;
    private Boolean isActive;
    /**
     * All three lists start empty, so the filters can iterate without null checks until a setter
     * stores a different list; setters keep the reference they are given.
     */
    private List<ServiceOffering> serviceOfferings = new ArrayList();
    private List<DeliveryChannel> supportedDeliveryChannels = new ArrayList();
    private List<Contact> contacts = new ArrayList();

    static {
        // Runs once at class load, so keyBytes is in place before decodeName can read it.
        initKeyBytes();
    }

    public String getLastFourDigits() {
        // The field is returned only when opIndex is even: then step is odd, skipping the divide,
        // and cursor+19 is even, skipping the throw. Example: opIndex 0 gives step 101 and
        // opCursor 101, then 120, so opIndex becomes 120 and the value is returned; opIndex 1
        // gives step 102 and reaches 98 / 0.
        int step = opIndex + 101;
        int cursor = step % 128;
        opCursor = cursor;
        String lastFourDigits = this.lastFourDigits;
        if (step % 2 == 0) {
            int trap = 98 / 0;
        }
        cursor += 19;
        opIndex = cursor % 128;
        if (cursor % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return lastFourDigits;
    }

    public void setLastFourDigits(String lastFourDigits) {
        int cursor = opCursor;
        // Throws when opCursor is even, because step is then odd. The field is written before that
        // check, so the new value is kept even when the call throws. Example: opCursor 1 gives
        // step 60, opIndex 60 and then 96.
        int step = cursor + 59;
        opIndex = step % 128;
        boolean trapped = step % 2 != 0;
        this.lastFourDigits = lastFourDigits;
        if (trapped) {
            ((Object) null).hashCode();
            throw null;
        }
        cursor += 95;
        opIndex = cursor % 128;
    }

    public String getAccountNickname() {
        // Index keeps the parity of step, and next flips it, so the throw happens exactly when
        // opCursor is even. Example: opCursor 1 gives opIndex 52 and opCursor 47, and the field is
        // returned.
        int step = opCursor + 51;
        int index = opIndex = step % 128;
        String accountNickname = this.accountNickname;
        int next = index + 123;
        opCursor = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return accountNickname;
    }

    public void setAccountNickname(String accountNickname) {
        int cursor = opCursor;
        // Throws when opCursor is even; the field is stored first either way.
        int step = cursor + 31;
        opIndex = step % 128;
        boolean trapped = step % 2 != 0;
        this.accountNickname = accountNickname;
        if (trapped) {
            throw null;
        }
        cursor += 7;
        opIndex = cursor % 128;
    }

    public String getCurrencyCode() {
        // Returns the field when opCursor is odd and throws otherwise, with opIndex set to the
        // step modulo 128 before the check.
        int step = opCursor + 121;
        opIndex = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return this.currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        // Returns normally only when opIndex is even: step, cursor and next then have odd, odd and
        // even parity. Otherwise the value is stored and the method then reaches 88 / 0.
        int step = opIndex + 79;
        int cursor = opCursor = step % 128;
        this.currencyCode = currencyCode;
        int next = cursor + 9;
        opIndex = next % 128;
        if (next % 2 == 0) {
            return;
        }
        int trap = 88 / 0;
    }

    public void setIsActive(Boolean isActive) {
        int index = opIndex;
        // No parity check here; both writes start from the same opIndex, so only the second value
        // of opCursor remains.
        opCursor = (index + 75) % 128;
        this.isActive = isActive;
        opCursor = (index + 113) % 128;
    }

    public List<ServiceOffering> getServiceOfferings() {
        // Throws when opCursor is even. On success it returns the live list, so changes through it
        // or through clearServiceOfferings affect this profile.
        int step = opCursor + 111;
        int index = opIndex = step % 128;
        List<ServiceOffering> serviceOfferings = this.serviceOfferings;
        int next = index + 11;
        opCursor = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return serviceOfferings;
    }

    /** The alert amounts the card's services set themselves, by offering code. */
    public AlertThresholds getThresholds() {
        // A new AlertThresholds is built from the current list on every call.
        return new AlertThresholds(this.serviceOfferings);
    }

    public List<ServiceOffering> sortServiceOfferings() {
        // Sorts the stored list in place and returns that same list. Offerings with a type come
        // first, ordered by their sort order, and those with no type go last. Collections.sort is
        // stable, so ties keep their order; for example, sort orders 2, none, 1 become 1, 2, none.
        Collections.sort(this.serviceOfferings, new Comparator<ServiceOffering>() {
            public int compare(ServiceOffering lhs, ServiceOffering rhs) {
                return compareByOrder(lhs, rhs);
            }

            public int compareByOrder(ServiceOffering lhs, ServiceOffering rhs) {
                AlertThresholdType lhsType = lhs.getOfferingType();
                AlertThresholdType rhsType = rhs.getOfferingType();
                if (lhsType != null && rhsType != null) {
                    return lhsType.getSortOrder().compareTo(rhsType.getSortOrder());
                } else if (lhsType == null && rhsType == null) {
                    return 0;
                } else {
                    // Exactly one type is null here; a typed left side gives -1, so it sorts ahead
                    // of the untyped one.
                    return lhsType != null ? -1 : 1;
                }
            }
        });
        List<ServiceOffering> serviceOfferings = this.serviceOfferings;
        opIndex = (opCursor + 57) % 128;
        return serviceOfferings;
    }

    public void setServiceOfferings(List<ServiceOffering> serviceOfferings) {
        // Throws after storing the list when opIndex is odd, because step is then even.
        int step = opIndex + 61;
        int cursor = step % 128;
        opCursor = cursor;
        boolean trapped = step % 2 == 0;
        this.serviceOfferings = serviceOfferings;
        if (trapped) {
            int trap = 42 / 0;
        }
        cursor += 37;
        opIndex = cursor % 128;
    }

    public List<Contact> getContacts() {
        // Same parity rule as the other getters: throws when opCursor is even, otherwise returns
        // the live contacts list.
        int step = opCursor + 27;
        int index = opIndex = step % 128;
        List<Contact> contacts = this.contacts;
        int next = index + 9;
        opCursor = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return contacts;
    }

    public boolean hasContactType(ContactType type) {
        // Enum identity comparison; returns on the first match, in list order.
        for (Contact contact : this.contacts) {
            if (contact.getContactType() == type) {
                return true;
            }
        }
        return false;
    }

    public List<Contact> getPushContacts() {
        // A new list on each call, keeping the order of the stored contacts.
        List<Contact> result = new ArrayList();
        for (Contact contact : this.contacts) {
            if (contact.getContactType() == ContactType.PUSH) {
                result.add(contact);
            }
        }
        return result;
    }

    public Contact getEmailContact() {
        // The first EMAIL contact in list order wins; null if there is none.
        for (Contact contact : this.contacts) {
            if (contact.getContactType() == ContactType.EMAIL) {
                return contact;
            }
        }
        return null;
    }

    public Contact getPhoneContact() {
        for (Contact contact : this.contacts) {
            // Phone-number and SMS contacts count the same; whichever comes first in the list is
            // returned.
            if (contact.getContactType() == ContactType.PHONE_NUMBER || contact.getContactType() == ContactType.SMS) {
                return contact;
            }
        }
        return null;
    }

    public List<Contact> getContactsWithValue() {
        List<Contact> result = new ArrayList();
        Iterator iterator = this.contacts.iterator();

        while (iterator.hasNext()) {
            Contact contact = (Contact) iterator.next();
            // Keeps contacts that have a source type and report a non-default source; the counter
            // writes do not change which contacts are chosen.
            if (contact.getSourceType() != null) {
                opIndex = (opCursor + 61) % 128;
                if (contact.isNonDefaultSource()) {
                    result.add(contact);
                }
            }
            opIndex = (opCursor + 13) % 128;
        }

        return result;
    }

    public List<Contact> getPrimaryContacts() {
        List<Contact> contacts = new ArrayList();
        Iterator iterator = this.contacts.iterator();

        while (iterator.hasNext()) {
            // Each pass throws when opCursor is even. opCursor changes only after a contact is
            // added, so skipped contacts leave the same parity for the next pass.
            int step = opCursor + 123;
            opIndex = step % 128;
            if (step % 2 != 0) {
                ((Contact) iterator.next()).getSourceType();
                ((Object) null).hashCode();
                throw null;
            }
            Contact contact = (Contact) iterator.next();
            // Contacts are kept only if they have a source type and hasSourceValue is true.
            if (contact.getSourceType() == null || !contact.hasSourceValue()) {
                continue;
            }
            int next = opIndex + 21;
            opCursor = next % 128;
            contacts.add(contact);
            if (next % 2 == 0) {
                int trap = 90 / 0;
            }
        }

        return contacts;
    }

    /**
     * Keeps contacts that report a non-default source and are verified; both branches filter the
     * same way, but the even-step branch then reaches 1 / 0.
     */
    public List<Contact> getEligibleContacts() {
        List<Contact> results = new ArrayList();
        Iterator iterator = this.contacts.iterator();

        while (iterator.hasNext()) {
            opIndex = (opCursor + 41) % 128;
            Contact contact = (Contact) iterator.next();
            if (contact.isNonDefaultSource()) {
                // step is even exactly when opIndex is odd, which follows from opCursor being even
                // on the line above.
                int step = opIndex + 29;
                opCursor = step % 128;
                if (step % 2 == 0) {
                    boolean verified = contact.isVerified();
                    int trap = 1 / 0;
                    if (!verified) {
                        continue;
                    }
                } else if (!contact.isVerified()) {
                    continue;
                }
                opCursor = (opIndex + 35) % 128;
                results.add(contact);
            }
        }

        return results;
    }

    /**
     * Keeps every verified contact, except PHONE_NUMBER contacts, which are dropped whenever the
     * application feature flags report phone delivery disabled; SMS contacts are not affected by
     * that flag.
     */
    public List<Contact> getSelectableContacts() {
        List<Contact> results = new ArrayList();
        Iterator iterator = this.contacts.iterator();

        while (iterator.hasNext()) {
            Contact contact = (Contact) iterator.next();
            if (contact.isVerified()) {
                opIndex = (opCursor + 37) % 128;
                if (contact.getContactType() == ContactType.PHONE_NUMBER) {
                    // The flag is read again for each verified phone-number contact rather than
                    // once per call.
                    boolean bVisible = AppContainer.getInstance().getFeatureFlags().isPhoneDeliveryDisabled();
                    if (bVisible) {
                        continue;
                    }

                    opCursor = (opIndex + 123) % 128;
                    results.add(contact);
                    opCursor = (opIndex + 103) % 128;
                    continue;
                }

                results.add(contact);
            }
        }

        return results;
    }

    /**
     * Throws on any pass where opCursor is even; otherwise it keeps phone-based contacts that have
     * terms, but only while this profile is not an eligible product.
     */
    public List<Contact> getRemovableContacts() {
        List<Contact> contacts = new ArrayList();
        Iterator iterator = this.contacts.iterator();

        while (iterator.hasNext()) {
            int step = opCursor + 123;
            opIndex = step % 128;
            if (step % 2 != 0) {
                ((Contact) iterator.next()).isPhoneBased();
                throw null;
            }
            Contact contact = (Contact) iterator.next();
            // isEligibleProduct is evaluated once per phone-based contact with terms; it moves the
            // counters itself and can throw.
            if (contact.isPhoneBased() && FeatureFlags.hasItems(contact.getTerms()) && !this.isEligibleProduct()) {
                opIndex = (opCursor + 85) % 128;
                contacts.add(contact);
                opCursor = (opIndex + 67) % 128;
            }
        }

        return contacts;
    }

    public void setContacts(List<Contact> contacts) {
        // No parity check; the given list is stored as is, so a null here makes later contact
        // filters fail when they iterate.
        int step = opIndex + 5;
        int cursor = opCursor = step % 128;
        this.contacts = contacts;
        opIndex = (cursor + 79) % 128;
    }

    public void setSupportedDeliveryChannels(List<DeliveryChannel> supportedDeliveryChannels) {
        int step = opIndex + 91;
        int cursor = opCursor = step % 128;
        this.supportedDeliveryChannels = supportedDeliveryChannels;
        opIndex = (cursor + 29) % 128;
    }

    /**
     * True when any supported channel's type maps to the same contact type string as the argument;
     * returns false for an empty channel list.
     */
    public boolean supportsContactType(ContactType type) {
        opCursor = (opIndex + 91) % 128;
        Iterator iterator = this.supportedDeliveryChannels.iterator();
        opCursor = (opIndex + 33) % 128;

        while (iterator.hasNext()) {
            DeliveryChannel dc = (DeliveryChannel) iterator.next();
            if (type.getContactType().equals(dc.getChannelType().getContactType())) {
                opCursor = (opIndex + 47) % 128;
                return true;
            }
        }

        return false;
    }

    public boolean isEligibleProduct() {
        // Continues only when opIndex is odd. The product type code must then match one decoded
        // string and the processor code another, both compared ignoring case; a null product type
        // or processor gives false.
        int step = opIndex + 33;
        int cursor = step % 128;
        opCursor = cursor;
        if (step % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        CardProductType cardProductType = this.cardProductType;
        if (cardProductType != null) {
            // cursor+27 decides which offset is passed to decodeText; both branches then compare
            // the product type code the same way.
            cursor += 27;
            opIndex = cursor % 128;
            if (cursor % 2 != 0) {
                String lstr = cardProductType.getCardProductTypeCode();
                int offset = ExpandableListView.getPackedPositionGroup(1L) + 35;
                Object[] outputHolder = new Object[1];
                decodeText("", null, null, offset, outputHolder);
                if (!lstr.equalsIgnoreCase(((String) outputHolder[0]).intern())) {
                    return false;
                }
            } else {
                String lstr = cardProductType.getCardProductTypeCode();
                int offset = 127 - ExpandableListView.getPackedPositionGroup(0L);
                Object[] outputHolder = new Object[1];
                decodeText("", null, null, offset, outputHolder);
                if (!lstr.equalsIgnoreCase(((String) outputHolder[0]).intern())) {
                    return false;
                }
            }

            // Both branches require a processor; the even-next branch reaches 19 / 0 after reading
            // it.
            int next = opIndex + 117;
            opCursor = next % 128;
            if (next % 2 == 0) {
                CardProcessor cardProcessor = this.cardProcessor;
                int trap = 19 / 0;
                if (cardProcessor == null) {
                    return false;
                }
            } else if (this.cardProcessor == null) {
                return false;
            }

            String str = this.cardProcessor.getCardProcessorCode();
            // The offset for the processor string is derived from the platform key-repeat timeout
            // shifted right by 16.
            int offset = 127 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
            Object[] outputHolder = new Object[1];
            decodeText("", null, null, offset, outputHolder);
            if (str.equalsIgnoreCase(((String) outputHolder[0]).intern())) {
                opCursor = (opIndex + 113) % 128;
                return true;
            }
        }
        return false;
    }

    public boolean isActive() {
        // A null flag counts as inactive, so this never throws on an unset field.
        return Boolean.TRUE.equals(isActive);
    }

    /** Drops the cached service offerings, so the next look-up loads the profile again. */
    public void refresh() {
        // The list is cleared in place, so any reference from getServiceOfferings or
        // sortServiceOfferings now sees it empty.
        this.serviceOfferings.clear();
    }

    public void clearServiceOfferings() {
        // Clears the list on both paths; when opIndex is odd, step is even and the method throws
        // after clearing.
        int step = opIndex + 43;
        opCursor = step % 128;
        if (step % 2 == 0) {
            this.serviceOfferings.clear();
            throw null;
        }
        this.serviceOfferings.clear();

        opCursor = (opIndex + 51) % 128;
    }

    /**
     * Returns the first offering whose type equals TRANSACTION_THRESHOLD, or null when none
     * matches or the list is empty.
     */
    public ServiceOffering getTransactionThresholdService() {
        opCursor = (opIndex + 123) % 128;
        Iterator iterator = this.serviceOfferings.iterator();

        while (iterator.hasNext()) {
            opIndex = (opCursor + 45) % 128;
            ServiceOffering so = (ServiceOffering) iterator.next();
            if (so.getOfferingType().equals(AlertThresholdType.TRANSACTION_THRESHOLD)) {
                // After a match, returns only when opIndex is even; otherwise it throws before
                // returning.
                int step = opIndex + 23;
                opCursor = step % 128;
                if (step % 2 == 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
                return so;
            }

            opCursor = (opIndex + 103) % 128;
        }

        return null;
    }

    public boolean hasContactForOffering(ServiceOffering offering) {
        // A null or empty device id becomes an empty string, so equalsIgnoreCase below can be
        // called on it.
        String deviceId = AppContainer.getInstance().getSession().getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            opIndex = (opCursor + 57) % 128;
            deviceId = "";
        }

        // For each contact id on the offering, the contacts are scanned. A phone-based or email
        // contact with a matching identifier decides the result by its verified flag, even when
        // that flag is false. A device id match returns true. The device-id test runs inside the
        // contact loop, so with no stored contacts the result is false even if the id equals the
        // device id.
        Iterator offeringIterator = offering.getContactOfferings().iterator();

        while (offeringIterator.hasNext()) {
            ContactProfile contactProfile = (ContactProfile) offeringIterator.next();
            Iterator contactIterator = this.contacts.iterator();

            while (contactIterator.hasNext()) {
                Contact contact = (Contact) contactIterator.next();
                if (contact.getIdentifier().equalsIgnoreCase(contactProfile.getContactId()) && (contact.isPhoneBased() || contact.isEmail())) {
                    return contact.isVerified();
                }

                if (deviceId.equalsIgnoreCase(contactProfile.getContactId())) {
                    opCursor = (opIndex + 59) % 128;
                    return true;
                }
            }
        }

        return false;
    }

    public Contact getLastActiveContact() {
        Contact contact = null;
        // getContactsWithValue builds a new list each time, so it is filtered twice here. The loop
        // keeps overwriting contact, so the last email contact in list order is returned.
        if (this.getContactsWithValue() != null) {
            Iterator iterator = this.getContactsWithValue().iterator();
            while (iterator.hasNext()) {
                int step = opIndex + 19;
                opCursor = step % 128;
                if (step % 2 == 0) {
                    ((Contact) iterator.next()).isEmail();
                    throw null;
                }
                Contact activeContact = (Contact) iterator.next();
                if (activeContact.isEmail()) {
                    contact = activeContact;
                }
            }
        }

        // After the loop, the method reaches 42 / 0 when opCursor is even, even if a contact was
        // found.
        int step = opCursor + 91;
        opIndex = step % 128;
        if (step % 2 != 0) {
            int trap = 42 / 0;
        }
        return contact;
    }

    public Contact getSelectedContact() {
        // Throws at once when opIndex is odd. Otherwise it returns the last phone-based contact
        // among the contacts with a value, or null.
        int step = opIndex + 55;
        opCursor = step % 128;
        Contact contact = null;
        if (step % 2 == 0) {
            this.getContactsWithValue();
            ((Object) null).hashCode();
            throw null;
        }
        Iterator iterator;
        if ((this.getContactsWithValue() == null ? 1 : 0) == 0) {
            for (iterator = this.getContactsWithValue().iterator(); iterator.hasNext(); opIndex = (opCursor + 23) % 128) {
                Contact renameContact = (Contact) iterator.next();
                if (renameContact.isPhoneBased()) {
                    contact = renameContact;
                }
            }
        }

        return contact;
    }

    // Decodes an obfuscated string and stores it in outputHolder[0].
    private static void decodeText(String data, int[] indices,
                                   String text, int offset, Object[] outputHolder) {
        if ("".equals(data)) { outputHolder[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object raw = data;
            int counter = stateA;
            stateB = (counter + 53) % 128;
            Object textChars;
            // A null text leaves chars null; only the path that reads text uses it.
            if (text == null) {
                textChars = text;
            } else {
                counter += 87;
                stateB = counter % 128;
                textChars = text.toCharArray();
            }
            char[] chars = (char[]) textChars;
            if (data != null) {
                stateA = (stateB + 83) % 128;
                raw = data.getBytes("");
            }
            byte[] bytes = (byte[]) raw;
            DecodeState decodeState6 = new DecodeState();
            // Each table entry is replaced by the char returned from a static reflected method
            // taking an int. The Method is looked up once and cached under a fixed key, so later
            // calls skip the class load and name decode.
            char[] table = charTable;
            if (table != null) {
                int length = table.length;
                char[] mappedTable = new char[length];
                for (int position = 0; position < length; position++) {
                    char original = table[position];
                    char charValue;
                    try {
                        Object[] args = {(int) original};
                        Object method = ReflectionCache.methodCache.get(759987564);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.loadClass(35 - TextUtils.lastIndexOf("", '0'),
                                    1569 - TextUtils.indexOf("", '0'), (char) TextUtils.getOffsetAfter("", 0));
                            byte zero = (byte) 0;
                            byte seed = (byte) zero;
                            Object[] nameHolder = new Object[1];
                            decodeName(zero, seed, (byte) seed, nameHolder);
                            method = owner.getMethod((String) nameHolder[0], int.class);
                            ReflectionCache.methodCache.put(759987564, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    mappedTable[position] = charValue;
                }
                table = mappedTable;
            }

            // The shift comes from another cached static reflected int method applied to decodeKey
            // and is subtracted from every output char.
            int mapKey = decodeKey;
            int shift;
            try {
                Object[] args = {mapKey};
                Object method = ReflectionCache.methodCache.get(-395127224);
                if (method == null) {
                    method = ((Class) ReflectionCache.loadClass(TextUtils.indexOf("", "") + 34,
                            ExpandableListView.getPackedPositionType(0L) + 1783, (char) Color.argb(0, 0, 0, 0)))
                            .getMethod("", int.class);
                    ReflectionCache.methodCache.put(-395127224, method);
                }
                shift = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable error) {
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }

            // Source is read back to front: output position i takes source element length-1-i,
            // adds offset for bytes or subtracts it for indices and chars, looks that up in the
            // mapped table, then subtracts shift.
            if (useForwardOrder) {
                stateB = (stateA + 81) % 128;
                decodeState6.length = bytes.length;
                char[] outputChars = new char[decodeState6.length];
                decodeState6.index = 0;
                // The loop body never increments decodeState6.index itself; it moves forward only
                // through the reflected two-argument call that receives decodeState6.
                while (decodeState6.index < decodeState6.length) {
                    stateA = (stateB + 105) % 128;
                    outputChars[decodeState6.index] = (char) (table[bytes[decodeState6.length - 1 - decodeState6.index] + offset] - shift);
                    try {
                        Object[] args = {decodeState6, decodeState6};
                        Object method = ReflectionCache.methodCache.get(864139522);
                        if (method == null) {
                            float maxVolume = AudioTrack.getMaxVolume();
                            method = ((Class) ReflectionCache.loadClass((maxVolume > 0.0F ? 1
                                    : maxVolume == 0.0F ? 0 : -1) + 34, 1852 - Color.alpha(0),
                                    (char) KeyEvent.normalizeMetaState(0))).getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    stateB = (stateA + 91) % 128;
                }
                outputHolder[0] = new String(outputChars);
                return;
            }

            // This path is the only one that advances the index in its own for loop and makes no
            // reflected call per character.
            if (!useIndexOrder) {
                decodeState6.length = indices.length;
                char[] outputChars = new char[decodeState6.length];
                for (decodeState6.index = 0; decodeState6.index < decodeState6.length; decodeState6.index++) {
                    outputChars[decodeState6.index] = (char) (table[indices[decodeState6.length - 1 - decodeState6.index] - offset] - shift);
                }
                outputHolder[0] = new String(outputChars);
                return;
            }

            decodeState6.length = chars.length;
            char[] outputChars = new char[decodeState6.length];
            decodeState6.index = 0;
            while (decodeState6.index < decodeState6.length) {
                stateA = (stateB + 43) % 128;
                outputChars[decodeState6.index] = (char) (table[chars[decodeState6.length - 1 - decodeState6.index] - offset] - shift);
                try {
                    Object[] args = {decodeState6, decodeState6};
                    Object method = ReflectionCache.methodCache.get(864139522);
                    if (method == null) {
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        method = ((Class) ReflectionCache.loadClass(36
                                - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                                1852 - Color.red(0), (char) View.resolveSize(0, 0)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(864139522, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
            }
            outputHolder[0] = new String(outputChars);
        } catch (Throwable thrown) {
            // rethrow lets checked exceptions leave this method without being declared; writing
            // throw makes the compiler treat the call as ending the method.
            throw rethrow(thrown);
        }
    }

    static void initKeyBytes() {
        // Calling this again resets keyBytes to an empty array.
        keyBytes = new byte[]{};
        maxByteValue = 255;
    }

    // Builds a reflected method name from keyBytes and stores it in outputHolder[0].
    private static void decodeName(byte first, int second, byte third, Object[] outputHolder) {
        // All three arguments shape the output: first sets the length to 1 - first*3, second sets
        // the first byte to 71 - second*4, and third sets the starting read position to 4 -
        // third*2. Each later byte is the previous one minus the next keyBytes entry. With the
        // all-zero arguments decodeText passes, the length is 1, so the loop writes one byte and
        // returns before reading keyBytes.
        int position = 4 - third * 2;
        byte[] data = keyBytes;
        int length = 1 - first * 3;
        int value = 71 - second * 4;
        byte[] result = new byte[length];
        int count = 0;
        if (data == null) {
            value = -length + position++;
        }
        while (true) {
            int next = count + 1;
            result[count] = (byte) value;
            if (next == length) {
                // This String constructor uses 0 as the high byte, so each char equals its byte's
                // low eight bits.
                outputHolder[0] = new String(result, 0);
                return;
            }
            byte delta = data[position];
            position++;
            count = next;
            value = -delta + value;
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so any Throwable, checked or not, propagates
        // unchanged from a method that declares only RuntimeException.
        throw (T) thrown;
    }
}
