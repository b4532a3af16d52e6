/*
 * Keeps, for one app session, the user's cards (PaymentInstrument) and the data fetched for each
 * of them: live and cached balances, statements, card statuses, transaction controls, account
 * profiles with their contacts, alert flags, profile records and token aliases. Most of this sits
 * in maps keyed by card, account or contact id. addInstruments replaces the card list and clears
 * the per-card caches. storeInstrument then sends each card's embedded balance to the live or the
 * cached balance map, and findAnyBalance reads them back in that order of preference. loadProfile
 * splits the user's contacts into email, phone and verified maps, and putCardProfile relies on the
 * verified map, so a profile should be loaded before account profiles are stored. Static helpers
 * build log text and the initial key strings, calling their worker methods through reflection
 * cached in ReflectionCache.
 */
package com.pelvinex.android.vdca.app.session2;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.collection.SimpleArrayMap;

import com.pelvinex.android.common.rest.model.addcard.CardFeaturePreferenceComparator;
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature;
import com.pelvinex.android.common.rest.model.cardbalance.AccountBalance;
import com.pelvinex.android.common.rest.model.cardbalance.CardBalance;
import com.pelvinex.android.common.rest.model.cardbalance.CardStatus;
import com.pelvinex.android.common.rest.model.common.ContactType;
import com.pelvinex.android.common.rest.model.customfeatures.CustomFeature;
import com.pelvinex.android.common.rest.model.vctc.controls.TransactionControlDetails;
import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.codec.StringDecoder;
import com.pelvinex.android.vdca.app.contacts.ContactList;
import com.pelvinex.android.vdca.app.actions.TransactionPage;
import com.pelvinex.android.vdca.app.card2.CardProfile;
import com.pelvinex.android.vdca.app.contact2.Contact;
import com.pelvinex.android.vdca.app.contact2.VisaUser;
import com.pelvinex.android.vdca.app.logging.CardChecks;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.logging.SheetSection;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.status.ContactStatus;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Maintains information about the currently issued PaymentInstruments
 * This registry is a pojo
 */
public class PaymentInstrumentRegistry implements Serializable {

    /**
     * Mixed with a constant to seed StringDecoder.expand, and passed as the third argument of the
     * per-character reflected call in decodeText; set by initDecodeSeeds.
     */
    private static long seedLong;

    /**
     * Grid table for decodeChars, which copies it and maps each char through a reflected call
     * before use; set by initDecodeSeeds.
     */
    private static char[] seedChars;

    /**
     * Mapped by the same reflected call into the grid row width that decodeChars uses as key.
     */
    private static char seedChar;

    private static int decodeIndexA;

    private static int decodeIndexB;
    /**
     * Deltas that decodeBytes subtracts in turn from a running byte value; set by initDecodeTable.
     */
    public static byte[] decodeTable;

    /**
     * Set to 3 by initDecodeTable; the decode helpers subtract 3 from it to build the arguments
     * they pass to decodeBytes.
     */
    public static int decodeOffset;

    private static int flowIndex;

    private static int flowCounter;
    /**
     * Email contacts of the loaded VisaUser, keyed by contact id, in the order loadProfile met
     * them; getDefaultContactValue takes the first primary one.
     */
    private Map<String, Contact> emailContacts;
    /**
     * Phone-number contacts of the loaded VisaUser, keyed by contact id; loadProfile rebuilds this
     * map on every call.
     */
    private Map<String, Contact> phoneContacts;
    /**
     * Every verified contact of the profile, whatever its type; putCardProfile marks a primary
     * account contact UNVERIFIED when its id is missing here.
     */
    private Map<String, Contact> verifiedContacts;
    /**
     * Cards keyed by getId. Insertion order sets the order of getInstruments, the fallback card in
     * getPrimaryInstrument and which card wins in the alias scans.
     */
    private Map<String, PaymentInstrument> instrumentsById;
    /**
     * Instrument id to token alias, written by putAlias and storeTokenId; clearAll does not touch
     * it, so aliases outlive a reload of the card list.
     */
    private LinkedHashMap<String, String> aliases;
    /**
     * Card profiles by account id; a key can map to null when putCardProfile received null.
     */
    private Map<String, CardProfile> accountsById;
    /**
     * Balances of cards that support balance inquiry; findAnyBalance answers from this map
     * whenever it holds any entry at all.
     */
    private SimpleArrayMap<String, CardBalance> balancesById;
    private SimpleArrayMap<String, TransactionPage> statementsById;
    private SimpleArrayMap<String, CardStatus> cardStatuses;
    /**
     * Balances of cards without balance inquiry, filled by storeInstrument from the balance
     * embedded in the card.
     */
    private SimpleArrayMap<String, CardBalance> cachedBalances;
    private SimpleArrayMap<String, TransactionControlDetails> controlDetails;
    private Set<String> pendingIds;
    /**
     * Profile records by ProfileRecord.getKey; collectFromProfiles matches each key against card
     * reference ids, and removeInstrument drops the record keyed by the removed card's reference
     * id.
     */
    private SimpleArrayMap<String, ProfileRecord> profilesById;
    private ProfileRecord profileRecord;
    /**
     * Alert flags per instrument id; the setAlert methods create entries lazily, and getAlert and
     * getAlertFlag read them.
     */
    private SimpleArrayMap<String, UserFlags> alertSettings;
    /**
     * getAccountSettings falls back to a new AccountSettings(false), which is not stored, for any
     * id missing here.
     */
    private Map<String, AccountSettings> accountSettings = new LinkedHashMap<>();
    /**
     * A card being added, held between createPendingInstrument and clearPendingInstrument and
     * never placed in instrumentsById.
     */
    private PaymentInstrument pendingInstrument;
    /**
     * Chosen card id, read by getDefaultInstrument and getAliasedInstruments; setting it does not
     * check that the card exists.
     */
    private String defaultInstrumentId;
    /**
     * The signed-in user's profile as last given to loadProfile; getUsername reads its full name.
     */
    private VisaUser profile;
    /**
     * Set from decodeText in the constructor and replaced by setSecondaryKey or setCredentials;
     * getUserKey and getPreferenceKey both return it.
     */
    private String secondaryKey;
    /**
     * Set from decodeText in the constructor and replaced by setPrimaryKey or setCredentials;
     * isPrimaryKeyStale compares it.
     */
    private String primaryKey;
    /**
     * Boxed flag, FALSE at construction. addProfile and the invalidate-style methods reset it to
     * false, and nothing in this class sets it to true.
     */
    private Boolean loaded;

    /**
     * Boxed flag, TRUE at construction, changed only through setEnabled.
     */
    private Boolean enabled;


    static {
        decodeOffset = 0;
        // initDecodeTable sets decodeOffset to 3, so the 0 assigned just before does not last;
        // both tables are in place before any instance can call a decode helper.
        initDecodeTable();
        decodeIndexA = 0;
        decodeIndexB = 1;
        flowIndex = 0;
        flowCounter = 1;
        initDecodeSeeds();
        AndroidCharacter.getMirror('0');
        TextUtils.indexOf("", "", 0, 0);
        int i = flowCounter + 87;
        flowIndex = i % 128;
        int i2 = i % 2;
    }

    /**
     * Derives both keys from decodeText and interns them, then creates every map, so no map field
     * is null on a new registry; loaded starts FALSE and enabled TRUE.
     */
    public PaymentInstrumentRegistry() {
        int lastIndexOf = -TextUtils.lastIndexOf("", '0');
        Object[] objArr = new Object[1];
        decodeText("", lastIndexOf, objArr);
        this.primaryKey = ((String) objArr[0]).intern();
        int indexOf = TextUtils.indexOf("", "", 0) + 1;
        Object[] objArr2 = new Object[1];
        decodeText("", indexOf, objArr2);
        this.secondaryKey = ((String) objArr2[0]).intern();
        this.emailContacts = new LinkedHashMap<>();
        this.phoneContacts = new LinkedHashMap<>();
        this.verifiedContacts = new LinkedHashMap<>();
        this.instrumentsById = new LinkedHashMap<>();
        this.aliases = new LinkedHashMap<>();
        this.accountsById = new LinkedHashMap<>();
        this.balancesById = new SimpleArrayMap<>();
        this.statementsById = new SimpleArrayMap<>();
        this.cardStatuses = new SimpleArrayMap<>();
        this.cachedBalances = new SimpleArrayMap<>();
        this.controlDetails = new SimpleArrayMap<>();
        this.pendingIds = new HashSet<>();
        this.profilesById = new SimpleArrayMap<>();
        this.alertSettings = new SimpleArrayMap<>();
        this.loaded = Boolean.FALSE;
        this.enabled = Boolean.TRUE;
    }

    /**
     * Read-only live view of the email map's values: later loadProfile calls show through it, and
     * any attempt to change it throws UnsupportedOperationException.
     */
    public Collection<Contact> getEmailContacts() {
        int i = flowCounter + 77;
        flowIndex = i % 128;
        int i2 = i % 2;
        Collection<Contact> unmodifiableCollection = Collections.unmodifiableCollection(this.emailContacts.values());
        int i3 = flowIndex + 123;
        flowCounter = i3 % 128;
        if (i3 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return unmodifiableCollection;
    }

    /**
     * Scans email contacts in insertion order and returns the value of the first one flagged
     * primary; null when none is primary or no profile was loaded. Unlike getPrimaryContactValue,
     * it does not need the contact to be verified.
     */
    public String getDefaultContactValue() {
        int i = flowIndex + 43;
        flowCounter = i % 128;
        int i2 = i % 2;
        for (Contact contact : this.emailContacts.values()) {
            if (contact.isPrimary()) {
                int i3 = flowCounter + 61;
                flowIndex = i3 % 128;
                int i4 = i3 % 2;
                String value = contact.getContactValue();
                int i5 = flowCounter + 11;
                flowIndex = i5 % 128;
                int i6 = i5 % 2;
                return value;
            }
        }
        int i7 = flowIndex + 33;
        flowCounter = i7 % 128;
        int i8 = i7 % 2;
        return null;
    }

    /**
     * Read-only live view of the phone contacts, refilled by each loadProfile call.
     */
    public Collection<Contact> getPhoneContacts() {
        int i = flowIndex + 87;
        flowCounter = i % 128;
        int i2 = i % 2;
        Collection<Contact> unmodifiableCollection = Collections.unmodifiableCollection(this.phoneContacts.values());
        int i3 = flowCounter + 85;
        flowIndex = i3 % 128;
        int i4 = i3 % 2;
        return unmodifiableCollection;
    }

    /**
     * Replaces any earlier pending card with a new one that carries only the type and virtual
     * instrument id; the card is not added to instrumentsById.
     */
    public void createPendingInstrument(String type, String virtualInstrumentId) {
        this.pendingInstrument = new PaymentInstrument();
        this.pendingInstrument.setType(type);
        this.pendingInstrument.setVirtualInstrumentId(virtualInstrumentId);
        int i = flowCounter + 77;
        flowIndex = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
    }

    /**
     * Returns the card set by createPendingInstrument, or null after clearPendingInstrument or
     * before any was created.
     */
    public PaymentInstrument getPendingInstrument() {
        PaymentInstrument paymentInstrument;
        int i = flowIndex;
        int i2 = i + 61;
        flowCounter = i2 % 128;
        if (i2 % 2 != 0) {
            paymentInstrument = this.pendingInstrument;
        } else {
            paymentInstrument = this.pendingInstrument;
            int i3 = 13 / 0;
        }
        i += 5;
        flowCounter = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return paymentInstrument;
    }

    /**
     * Drops the pending card, so later getPendingInstrument calls return null.
     */
    public void clearPendingInstrument() {
        int i = flowCounter + 11;
        flowIndex = i % 128;
        boolean z = i % 2 != 0;
        this.pendingInstrument = null;
        if (z) {
            int i2 = 28 / 0;
        }
    }

    /**
     * Merges both contact maps into a new HashMap, so a phone contact replaces an email contact
     * with the same id and the result has no fixed order. The view covers that new map, so later
     * registry changes do not show in it.
     */
    public Collection<Contact> getAllContacts() {
        Map<String, Contact> hashMap = new HashMap<>();
        hashMap.putAll(this.emailContacts);
        hashMap.putAll(this.phoneContacts);
        Collection<Contact> unmodifiableCollection = Collections.unmodifiableCollection(hashMap.values());
        int i = flowIndex + 13;
        flowCounter = i % 128;
        int i2 = i % 2;
        return unmodifiableCollection;
    }

    /**
     * Replaces the whole card list. clearAll first wipes the cards and every per-card cache; then
     * each card is logged, stored by id and passed to storeInstrument. Aliases, alert settings,
     * profile records and contacts survive. A null array leaves the registry empty. A null element
     * fails at getReferenceId, so callers pass only non-null cards. With duplicate ids the later
     * card is kept at the earlier card's position, as LinkedHashMap does.
     */
    public void addInstruments(PaymentInstrument... paymentInstrumentArr) {
        clearAll();
        if (paymentInstrumentArr != null) {
            for (PaymentInstrument paymentInstrument : paymentInstrumentArr) {
                // The lengths and shifts handed to decodeChars and decodeText here come from
                // platform calls; the decoded strings are the log tag and the pieces joined around
                // the card's reference id, alert eligibility, summary and details.
                long uptimeMillis = SystemClock.uptimeMillis();
                int i = 18 - (uptimeMillis < 0 ? -1 : (uptimeMillis == 0 ? 0 : 1));
                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                byte b = (byte) (84 - (convertQuartSecToDecDegrees > 0.0 ? 1 : (convertQuartSecToDecDegrees == 0.0 ? 0 : -1)));
                Object[] objArr = new Object[1];
                decodeChars(i, b, "", objArr);
                String intern = ((String) objArr[0]).intern();
                String referenceId = paymentInstrument.getReferenceId();
                long elapsedRealtime = SystemClock.elapsedRealtime();
                int i2 = 20 - (elapsedRealtime < 0 ? -1 : (elapsedRealtime == 0 ? 0 : 1));
                byte alpha = (byte) (Color.alpha(0) + 69);
                Object[] objArr2 = new Object[1];
                decodeChars(i2, alpha, "", objArr2);
                String intern2 = ((String) objArr2[0]).intern();
                // String.valueOf turns a missing eligibility into the text null instead of
                // failing.
                String valueOf = String.valueOf(paymentInstrument.getAlertsEligible());
                int packedPositionChild = -ExpandableListView.getPackedPositionChild(0L);
                Object[] objArr3 = new Object[1];
                decodeText("", packedPositionChild, objArr3);
                String intern3 = ((String) objArr3[0]).intern();
                String summary = paymentInstrument.getSummary();
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                int i3 = (packedPositionForGroup < 0 ? -1 : (packedPositionForGroup == 0 ? 0 : 1)) + 16;
                byte b2 = (byte) ((android.os.Process.myPid() >> 22) + 102);
                Object[] objArr4 = new Object[1];
                decodeChars(i3, b2, "", objArr4);
                DebugLog.printInfo(intern, referenceId + intern2 + valueOf + intern3 + summary + ((String) objArr4[0]).intern() + paymentInstrument.getDetails());
                this.instrumentsById.put(paymentInstrument.getId(), paymentInstrument);
                storeInstrument(paymentInstrument);
                // Custom features are cleaned after storeInstrument, inside the card's own list.
                // Entries with a null or empty value are removed through the iterator, which
                // avoids ConcurrentModificationException, and the remaining names are lower-cased.
                // Example: [Travel=1, X=empty] becomes [travel=1].
                if (paymentInstrument.getCustomFeatures() != null) {
                    ArrayList<CustomFeature> customFeatures = paymentInstrument.getCustomFeatures();
                    Iterator<CustomFeature> it = customFeatures.iterator();
                    while (it.hasNext()) {
                        int i4 = flowCounter + 45;
                        flowIndex = i4 % 128;
                        CustomFeature customFeature;
                        if (i4 % 2 != 0) {
                            customFeature = it.next();
                            int i5 = 88 / 0;
                        } else {
                            customFeature = it.next();
                        }
                        // features without a value are dropped
                        if (customFeature == null || customFeature.getValue() == null || customFeature.getValue().isEmpty()) {
                            it.remove();
                            continue;
                        }
                        if (customFeature.getName() != null && !customFeature.getName().isEmpty()) {
                            int i5 = flowIndex + 73;
                            flowCounter = i5 % 128;
                            if (i5 % 2 == 0) {
                                customFeature.setName(customFeature.getName().toLowerCase());
                                ((Object) null).hashCode();
                                throw null;
                            }
                            customFeature.setName(customFeature.getName().toLowerCase());
                        }
                        int i6 = flowIndex + 65;
                        flowCounter = i6 % 128;
                        int i7 = i6 % 2;
                    }
                    // Sets the same list back; it was already filtered in place.
                    paymentInstrument.setCustomFeatures(customFeatures);
                    int i8 = flowCounter + 1;
                    flowIndex = i8 % 128;
                    int i9 = i8 % 2;
                }
            }
        }
    }

    /**
     * Adds or replaces one card without clearing anything, unlike addInstruments; a null card is
     * ignored.
     */
    public void addInstrument(PaymentInstrument paymentInstrument) {
        int i = flowCounter + 101;
        int i2 = i % 128;
        flowIndex = i2;
        int i3 = i % 2;
        if (paymentInstrument != null) {
            i2 += 81;
            flowCounter = i2 % 128;
            int i4 = i2 % 2;
            this.instrumentsById.put(paymentInstrument.getId(), paymentInstrument);
            storeInstrument(paymentInstrument);
        }
    }

    /**
     * Applies a card's side effects: its feature list goes to the shared FeatureFlags, a toggle
     * config becomes the toggleAllowed flag, and an error-free embedded balance is stored. A
     * balance that carries an error is not stored, so an older balance for that id stays unless a
     * clear ran first.
     */
    private void storeInstrument(PaymentInstrument paymentInstrument) {
        AppContainer.getInstance().getFeatureFlags().applyFeatures(paymentInstrument.getFeatures());
        if (paymentInstrument.getToggleConfig() != null) {
            paymentInstrument.setToggleAllowed(SheetSection.isCardToggleAllowed(paymentInstrument.getToggleConfig()));
        }
        CardBalance cardBalance = paymentInstrument.getCardBalance();
        if (cardBalance != null && cardBalance.getError() == null) {
            int i = flowIndex + 93;
            flowCounter = i % 128;
            int i2 = i % 2;
            // Cards that support balance inquiry keep their balance in balancesById and the others
            // in cachedBalances; findAnyBalance reads the two maps in that order of preference.
            if (!CardChecks.supportsBalanceInquiry(paymentInstrument)) {
                putCachedBalance(paymentInstrument.getId(), cardBalance);
            } else {
                int i3 = flowIndex + 113;
                flowCounter = i3 % 128;
                int i4 = i3 % 2;
                putBalance(paymentInstrument.getId(), cardBalance);
                int i5 = flowIndex + 105;
                flowCounter = i5 % 128;
                int i6 = i5 % 2;
            }
        }
    }

    /**
     * True when primaryKey is non-empty and differs from the text decodeText returns here. An
     * empty or null key counts as not stale, because TextUtils.isEmpty also accepts null.
     */
    public boolean isPrimaryKeyStale() {
        int i = flowIndex + 17;
        flowCounter = i % 128;
        int i2 = i % 2;
        if (!TextUtils.isEmpty(this.primaryKey)) {
            int i3 = 1 - TextUtils.getCapsMode("", 0, 0);
            Object[] objArr = new Object[1];
            decodeText("", i3, objArr);
            if (!((String) objArr[0]).intern().equals(this.primaryKey)) {
                int i4 = flowCounter + 3;
                flowIndex = i4 % 128;
                int i5 = i4 % 2;
                return true;
            }
        }
        return false;
    }

    /**
     * Empties the cards and the per-card caches: accounts, statuses, statements, live and cached
     * balances and transaction controls. Contacts, aliases, alert settings, profile records, the
     * pending card, the default id, the keys and cardData are kept.
     */
    public void clearAll() {
        int i = flowIndex + 29;
        flowCounter = i % 128;
        int i2 = i % 2;
        this.instrumentsById.clear();
        clearAccounts();
        clearCardStatuses();
        clearStatements();
        clearBalances();
        clearCachedBalances();
        clearControlDetails();
        int i3 = flowCounter + 67;
        flowIndex = i3 % 128;
        if (i3 % 2 != 0) {
            throw null;
        }
    }

    /**
     * Stores the account's profile. First, each primary contact whose id is not in
     * verifiedContacts gets status UNVERIFIED, so loadProfile must run before this or every
     * primary contact is marked unverified. A null profile is stored as a null mapping, which
     * getAccount returns as null, the same as for a missing key.
     */
    public void putCardProfile(String str, CardProfile cardProfile) {
        int i = flowCounter + 3;
        int i2 = i % 128;
        flowIndex = i2;
        if (i % 2 == 0) {
            if (cardProfile == null) {
                this.accountsById.put(str, cardProfile);
                return;
            }
        } else {
            int i3 = 21 / 0;
            if (cardProfile == null) {
                this.accountsById.put(str, cardProfile);
                return;
            }
        }
        i2 += 97;
        flowCounter = i2 % 128;
        int i4 = i2 % 2;
        for (Contact contact : cardProfile.getContacts()) {
            if (contact.isPrimary() && !this.verifiedContacts.containsKey(contact.getId())) {
                contact.setStatus(ContactStatus.UNVERIFIED);
            }
        }
        this.accountsById.put(str, cardProfile);
    }

    /**
     * Calls refresh on the stored profile when the key maps to a non-null value; unknown ids and
     * null profiles are ignored.
     */
    public void refreshAccount(String str) {
        int i = flowCounter + 89;
        flowIndex = i % 128;
        if (i % 2 != 0) {
            this.accountsById.containsKey(str);
            ((Object) null).hashCode();
            throw null;
        }
        if (this.accountsById.containsKey(str)) {
            CardProfile cardProfile = this.accountsById.get(str);
            if (cardProfile != null) {
                int i2 = flowCounter + 33;
                flowIndex = i2 % 128;
                int i3 = i2 % 2;
                cardProfile.refresh();
            }
        }
        int i4 = flowCounter + 75;
        flowIndex = i4 % 128;
        int i5 = i4 % 2;
    }

    public void clearAccounts() {
        int i = flowCounter + 27;
        flowIndex = i % 128;
        int i2 = i % 2;
        this.accountsById.clear();
        int i3 = flowIndex + 117;
        flowCounter = i3 % 128;
        if (i3 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Plain lookup; a null result can mean a missing key or a key stored with a null profile.
     */
    public CardProfile getAccount(String str) {
        int i = flowCounter + 81;
        flowIndex = i % 128;
        if (i % 2 != 0) {
            CardProfile cardProfile = this.accountsById.get(str);
            throw null;
        }
        CardProfile cardProfile = this.accountsById.get(str);
        int i2 = flowCounter + 63;
        flowIndex = i2 % 128;
        int i3 = i2 % 2;
        return cardProfile;
    }

    /**
     * Returns the profile's own contact list, so changes to it reach the profile. Without a
     * profile it returns a new empty list that is not stored.
     */
    public List<Contact> getAccountContacts(String str) {
        CardProfile cardProfile;
        int i = flowCounter + 1;
        flowIndex = i % 128;
        if (i % 2 == 0) {
            cardProfile = getAccount(str);
            if (cardProfile != null) {
                return cardProfile.getContacts();
            }
        } else {
            cardProfile = getAccount(str);
            int i2 = 51 / 0;
            if (cardProfile != null) {
                return cardProfile.getContacts();
            }
        }
        ArrayList<Contact> arrayList = new ArrayList<>();
        int i3 = flowIndex + 49;
        flowCounter = i3 % 128;
        if (i3 % 2 != 0) {
            return arrayList;
        }
        int i4 = 18 / 0;
        return arrayList;
    }

    /**
     * Replaces the stored profile's contacts with those of the list. An unknown account is
     * ignored, while a null contactList for a known account fails.
     */
    public void applyAccountUpdate(String str, ContactList contactList) {
        int i = flowCounter + 21;
        flowIndex = i % 128;
        int i2 = i % 2;
        CardProfile account = getAccount(str);
        if (account != null) {
            account.setContacts(contactList.getContacts());
            int i3 = flowCounter + 33;
            flowIndex = i3 % 128;
            int i4 = i3 % 2;
        }
        int i5 = flowIndex + 73;
        flowCounter = i5 % 128;
        if (i5 % 2 == 0) {
            throw null;
        }
    }

    /**
     * Read-only live view over instrumentsById in insertion order. It shows later adds and clears,
     * and changing the registry while iterating it throws ConcurrentModificationException.
     */
    public Collection<PaymentInstrument> getInstruments() {
        Collection<PaymentInstrument> unmodifiableCollection;
        int i = flowIndex + 45;
        flowCounter = i % 128;
        if (i % 2 != 0) {
            unmodifiableCollection = Collections.unmodifiableCollection(this.instrumentsById.values());
        } else {
            unmodifiableCollection = Collections.unmodifiableCollection(this.instrumentsById.values());
            int i2 = 3 / 0;
        }
        int i3 = flowIndex + 23;
        flowCounter = i3 % 128;
        int i4 = i3 % 2;
        return unmodifiableCollection;
    }

    public PaymentInstrument getPaymentInstrument(String id) {
        return getInstrumentById(id);
    }

    public CardBalance getCardBalance(String id) {
        return getBalance(id);
    }

    /**
     * Plain lookup by getId; null for an unknown id.
     */
    public PaymentInstrument getInstrumentById(String str) {
        int i = flowIndex + 125;
        flowCounter = i % 128;
        if (i % 2 == 0) {
            PaymentInstrument paymentInstrument = this.instrumentsById.get(str);
            throw null;
        }
        PaymentInstrument paymentInstrument = this.instrumentsById.get(str);
        int i2 = flowIndex + 15;
        flowCounter = i2 % 128;
        int i3 = i2 % 2;
        return paymentInstrument;
    }

    /**
     * False for an unknown account or one stored as null; otherwise the profile's isActive.
     */
    public boolean isAccountActive(String str) {
        int i = flowCounter + 107;
        flowIndex = i % 128;
        int i2 = i % 2;
        CardProfile account = getAccount(str);
        if (account != null) {
            int i3 = flowIndex + 53;
            flowCounter = i3 % 128;
            int i4 = i3 % 2;
            if (account.isActive()) {
                int i5 = flowCounter + 15;
                flowIndex = i5 % 128;
                if (i5 % 2 != 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first card flagged primary in insertion order. With none flagged it returns the
     * first card inserted, and with no cards it returns null. Example: cards A and B with B
     * primary gives B; A and B with no flag gives A.
     */
    public PaymentInstrument getPrimaryInstrument() {
        int i = flowCounter + 95;
        flowIndex = i % 128;
        int i2 = i % 2;
        Iterator<PaymentInstrument> it = getInstruments().iterator();
        while (it.hasNext()) {
            int i3 = flowIndex + 105;
            flowCounter = i3 % 128;
            int i4 = i3 % 2;
            PaymentInstrument paymentInstrument = it.next();
            if (paymentInstrument.isPrimary()) {
                return paymentInstrument;
            }
        }
        if (getInstruments().size() <= 0) {
            return null;
        }
        int i5 = flowIndex + 51;
        flowCounter = i5 % 128;
        if (i5 % 2 == 0) {
            PaymentInstrument paymentInstrument = getInstruments().iterator().next();
            ((Object) null).hashCode();
            throw null;
        }
        PaymentInstrument paymentInstrument2 = getInstruments().iterator().next();
        int i6 = flowIndex + 9;
        flowCounter = i6 % 128;
        if (i6 % 2 == 0) {
            throw null;
        }
        return paymentInstrument2;
    }

    /**
     * Returns the key set in the constructor or by setSecondaryKey.
     */
    public String getSecondaryKey() {
        String str;
        int i = flowCounter + 119;
        int i2 = i % 128;
        flowIndex = i2;
        if (i % 2 != 0) {
            str = this.secondaryKey;
            int i3 = 99 / 0;
        } else {
            str = this.secondaryKey;
        }
        i2 += 11;
        flowCounter = i2 % 128;
        int i4 = i2 % 2;
        return str;
    }

    public void setSecondaryKey(String str) {
        int i = flowIndex;
        int i2 = i + 15;
        flowCounter = i2 % 128;
        int i3 = i2 % 2;
        this.secondaryKey = str;
        int i4 = i + 113;
        flowCounter = i4 % 128;
        int i5 = i4 % 2;
    }

    public String getPrimaryKey() {
        int i = flowIndex + 7;
        flowCounter = i % 128;
        if (i % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return this.primaryKey;
    }

    /**
     * Replaces the key that isPrimaryKeyStale compares; setCredentials sets it together with the
     * secondary key.
     */
    public void setPrimaryKey(String str) {
        int i = flowIndex;
        int i2 = i + 43;
        flowCounter = i2 % 128;
        int i3 = i2 % 2;
        this.primaryKey = str;
        int i4 = i + 33;
        flowCounter = i4 % 128;
        if (i4 % 2 == 0) {
            throw null;
        }
    }

    /**
     * Replaces the profile and rebuilds the three contact maps from its contacts. EMAIL and
     * PHONE_NUMBER contacts go to their own maps and other types to neither; a verified contact
     * also goes to verifiedContacts. The maps are cleared first, so contacts dropped from the
     * profile disappear. A null user or contact list fails after the maps were cleared.
     */
    public void loadProfile(VisaUser visaUser) {
        int i = flowIndex + 45;
        flowCounter = i % 128;
        if (i % 2 != 0) {
            this.profile = visaUser;
            this.emailContacts.clear();
            this.phoneContacts.clear();
            this.verifiedContacts.clear();
            Iterator<Contact> it = visaUser.getContacts().iterator();
            while (it.hasNext()) {
                int i2 = flowCounter + 55;
                flowIndex = i2 % 128;
                Contact contact;
                boolean isEmail;
                if (i2 % 2 == 0) {
                    contact = it.next();
                    isEmail = ContactType.EMAIL.equals(contact.getType());
                } else {
                    contact = it.next();
                    isEmail = ContactType.EMAIL.equals(contact.getType());
                    int i3 = 2 / 0;
                }
                // Email is checked first, so a contact is never in both type maps.
                if (isEmail) {
                    this.emailContacts.put(contact.getId(), contact);
                } else if (ContactType.PHONE_NUMBER.equals(contact.getType())) {
                    this.phoneContacts.put(contact.getId(), contact);
                }
                // Checked apart from the type, so a verified contact of another type is kept only
                // in verifiedContacts.
                if (contact.isVerified()) {
                    int i4 = flowIndex + 7;
                    flowCounter = i4 % 128;
                    int i5 = i4 % 2;
                    this.verifiedContacts.put(contact.getId(), contact);
                }
            }
            return;
        }
        this.profile = visaUser;
        this.emailContacts.clear();
        this.phoneContacts.clear();
        this.verifiedContacts.clear();
        visaUser.getContacts().iterator();
        ((Object) null).hashCode();
        throw null;
    }

    public VisaUser getProfile() {
        int i = flowCounter;
        int i2 = i + 83;
        flowIndex = i2 % 128;
        if (i2 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        VisaUser visaUser = this.profile;
        i += 123;
        flowIndex = i % 128;
        int i3 = i % 2;
        return visaUser;
    }

    /**
     * Stores or replaces the live balance for the card id; storeInstrument and saveBalance use it.
     */
    public void putBalance(String str, CardBalance cardBalance) {
        int i = flowIndex + 73;
        flowCounter = i % 128;
        if (i % 2 != 0) {
            this.balancesById.put(str, cardBalance);
        } else {
            this.balancesById.put(str, cardBalance);
            int i2 = 89 / 0;
        }
        int i3 = flowIndex + 19;
        flowCounter = i3 % 128;
        if (i3 % 2 == 0) {
            throw null;
        }
    }

    /**
     * Reads only the live map; findAnyBalance also consults the cached map.
     */
    public CardBalance getBalance(String str) {
        CardBalance cardBalance;
        int i = flowIndex + 31;
        flowCounter = i % 128;
        if (i % 2 != 0) {
            cardBalance = this.balancesById.get(str);
        } else {
            cardBalance = this.balancesById.get(str);
            int i2 = 94 / 0;
        }
        int i3 = flowCounter + 63;
        flowIndex = i3 % 128;
        int i4 = i3 % 2;
        return cardBalance;
    }

    public void removeBalance(String str) {
        int i = flowCounter + 83;
        flowIndex = i % 128;
        int i2 = i % 2;
        this.balancesById.remove(str);
        int i3 = flowCounter + 109;
        flowIndex = i3 % 128;
        int i4 = i3 % 2;
    }

    public void clearBalances() {
        int i = flowIndex + 9;
        flowCounter = i % 128;
        boolean z = i % 2 == 0;
        this.balancesById.clear();
        if (z) {
            int i2 = 92 / 0;
        }
        int i3 = flowCounter + 19;
        flowIndex = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * Reads only the cached map, filled for cards without balance inquiry.
     */
    public CardBalance getCachedBalance(String str) {
        int i = flowIndex + 91;
        flowCounter = i % 128;
        int i2 = i % 2;
        CardBalance cardBalance = this.cachedBalances.get(str);
        int i3 = flowCounter + 55;
        flowIndex = i3 % 128;
        int i4 = i3 % 2;
        return cardBalance;
    }

    public void putCachedBalance(String str, CardBalance cardBalance) {
        int i = flowIndex + 29;
        flowCounter = i % 128;
        if (i % 2 == 0) {
            this.cachedBalances.put(str, cardBalance);
            throw null;
        }
        this.cachedBalances.put(str, cardBalance);
        int i2 = flowCounter + 53;
        flowIndex = i2 % 128;
        int i3 = i2 % 2;
    }

    public void removeCachedBalance(String str) {
        int i = flowCounter + 21;
        flowIndex = i % 128;
        if (i % 2 != 0) {
            this.cachedBalances.remove(str);
            int i2 = 15 / 0;
        } else {
            this.cachedBalances.remove(str);
        }
    }

    public void clearCachedBalances() {
        int i = flowCounter + 87;
        flowIndex = i % 128;
        if (i % 2 != 0) {
            this.cachedBalances.clear();
            throw null;
        }
        this.cachedBalances.clear();
    }

    /**
     * Statement page stored for the id, or null; clearAll empties these.
     */
    public TransactionPage getStatement(String str) {
        int i = flowCounter + 69;
        flowIndex = i % 128;
        int i2 = i % 2;
        TransactionPage transactionPage = this.statementsById.get(str);
        int i3 = flowCounter + 47;
        flowIndex = i3 % 128;
        if (i3 % 2 != 0) {
            int i4 = 48 / 0;
        }
        return transactionPage;
    }

    public void putStatement(String str, TransactionPage transactionPage) {
        int i = flowIndex + 69;
        flowCounter = i % 128;
        if (i % 2 == 0) {
            this.statementsById.put(str, transactionPage);
            int i2 = 66 / 0;
        } else {
            this.statementsById.put(str, transactionPage);
        }
        int i3 = flowCounter + 65;
        flowIndex = i3 % 128;
        if (i3 % 2 != 0) {
            throw null;
        }
    }

    public void clearStatements() {
        int i = flowIndex + 119;
        flowCounter = i % 128;
        int i2 = i % 2;
        this.statementsById.clear();
        int i3 = flowCounter + 119;
        flowIndex = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * Card status stored for the id, or null; getCachedCardStatus forwards here.
     */
    public CardStatus getCardStatus(String str) {
        int i = flowCounter + 99;
        flowIndex = i % 128;
        int i2 = i % 2;
        CardStatus cardStatus = this.cardStatuses.get(str);
        int i3 = flowCounter + 15;
        flowIndex = i3 % 128;
        int i4 = i3 % 2;
        return cardStatus;
    }

    public void putCardStatus(String str, CardStatus cardStatus) {
        int i = flowCounter + 79;
        flowIndex = i % 128;
        int i2 = i % 2;
        this.cardStatuses.put(str, cardStatus);
        int i3 = flowCounter + 91;
        flowIndex = i3 % 128;
        int i4 = i3 % 2;
    }

    public void clearCardStatuses() {
        int i = flowIndex + 51;
        flowCounter = i % 128;
        if (i % 2 == 0) {
            this.cardStatuses.clear();
            throw null;
        }
        this.cardStatuses.clear();
        int i2 = flowCounter + 17;
        flowIndex = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Primary account of whichever balance findAnyBalance picks; null when it finds none.
     */
    public AccountBalance getBalanceDetails(String str) {
        CardBalance findAnyBalance = findAnyBalance(str);
        if (findAnyBalance == null) {
            int i = flowCounter + 49;
            flowIndex = i % 128;
            int i2 = i % 2;
            return null;
        }
        int i3 = flowIndex + 27;
        flowCounter = i3 % 128;
        if (i3 % 2 == 0) {
            findAnyBalance.getPrimaryAccount();
            throw null;
        }
        return findAnyBalance.getPrimaryAccount();
    }

    /**
     * Picks a map, not an entry: once balancesById holds any balance, it answers from that map
     * alone, even for an id that map lacks. Example: balancesById holds A and cachedBalances holds
     * B, so findAnyBalance("B") returns null and findAnyBalance("A") returns A's balance. Only
     * when balancesById is empty does it read cachedBalances; with both empty it returns null.
     */
    public CardBalance findAnyBalance(String str) {
        int i = flowCounter + 79;
        flowIndex = i % 128;
        if (i % 2 != 0) {
            FeatureFlags.isMapNotEmpty(this.balancesById);
            ((Object) null).hashCode();
            throw null;
        }
        if (FeatureFlags.isMapNotEmpty(this.balancesById)) {
            int i2 = flowCounter + 101;
            flowIndex = i2 % 128;
            if (i2 % 2 != 0) {
                CardBalance cardBalance = this.balancesById.get(str);
                ((Object) null).hashCode();
                throw null;
            }
            return this.balancesById.get(str);
        }
        if (FeatureFlags.isMapNotEmpty(this.cachedBalances)) {
            int i3 = flowCounter + 29;
            flowIndex = i3 % 128;
            if (i3 % 2 != 0) {
                CardBalance cardBalance = this.cachedBalances.get(str);
                int i4 = 39 / 0;
                return cardBalance;
            }
            return this.cachedBalances.get(str);
        }
        int i5 = flowIndex + 79;
        flowCounter = i5 % 128;
        if (i5 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return null;
    }

    /**
     * Read-only live view over the alias values, in insertion order of their ids.
     */
    @Deprecated
    public Collection<String> getAliases() {
        int i = flowCounter + 7;
        flowIndex = i % 128;
        int i2 = i % 2;
        Collection<String> unmodifiableCollection = Collections.unmodifiableCollection(this.aliases.values());
        int i3 = flowCounter + 89;
        flowIndex = i3 % 128;
        if (i3 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return unmodifiableCollection;
    }

    /**
     * Id of the first card, in insertion order, whose alias is non-null; an empty string when no
     * card has one.
     */
    @Deprecated
    public String getFirstInstrumentId() {
        Iterator<PaymentInstrument> it = getInstruments().iterator();
        while (it.hasNext()) {
            int i = flowCounter + 117;
            flowIndex = i % 128;
            if (i % 2 != 0) {
                getAlias(it.next().getId());
                ((Object) null).hashCode();
                throw null;
            }
            PaymentInstrument next = it.next();
            if (getAlias(next.getId()) != null) {
                return next.getId();
            }
            int i2 = flowIndex + 33;
            flowCounter = i2 % 128;
            int i3 = i2 % 2;
        }
        return "";
    }

    /**
     * New list of the cards that have a non-null alias, in insertion order, except that the card
     * whose id equals defaultInstrumentId goes first. Example: cards A, B, C with aliases on A and
     * C and default C gives [C, A]. A null default reorders nothing.
     */
    @Deprecated
    public List<PaymentInstrument> getAliasedInstruments() {
        List<PaymentInstrument> arrayList = new ArrayList<>();
        String selectedId = this.defaultInstrumentId;
        Iterator<PaymentInstrument> it = getInstruments().iterator();
        while (it.hasNext()) {
            int i = flowCounter + 51;
            flowIndex = i % 128;
            int i2 = i % 2;
            PaymentInstrument next = it.next();
            if (getAlias(next.getId()) != null) {
                if (next.getId().equals(selectedId)) {
                    int i3 = flowCounter + 35;
                    flowIndex = i3 % 128;
                    int i4 = i3 % 2;
                    arrayList.add(0, next);
                    continue;
                }
                arrayList.add(next);
            }
            int i5 = flowIndex + 63;
            flowCounter = i5 % 128;
            int i6 = i5 % 2;
        }
        return arrayList;
    }

    /**
     * Maps instrument id to token; a second token for the same id replaces the first and keeps its
     * position.
     */
    @Deprecated
    public void putAlias(String str, String str2) {
        int i = flowCounter + 79;
        flowIndex = i % 128;
        int i2 = i % 2;
        this.aliases.put(str, str2);
        int i3 = flowCounter + 25;
        flowIndex = i3 % 128;
        if (i3 % 2 == 0) {
            return;
        }
        int i4 = 30 / 0;
    }

    /**
     * Alias stored for the instrument id, or null; getProvisionedToken forwards here.
     */
    @Deprecated
    public String getAlias(String str) {
        int i = flowCounter + 43;
        flowIndex = i % 128;
        int i2 = i % 2;
        String str2 = this.aliases.get(str);
        int i3 = flowIndex + 85;
        flowCounter = i3 % 128;
        int i4 = i3 % 2;
        return str2;
    }

    /**
     * Reverse lookup: the first instrument id, in insertion order, whose alias equals str ignoring
     * case. Null when nothing matches or str is null. If a stored alias is null, the scan fails
     * with NullPointerException when it reaches that entry.
     */
    @Deprecated
    public String findAliasKey(String str) {
        Iterator<Map.Entry<String, String>> it = this.aliases.entrySet().iterator();
        while (it.hasNext()) {
            int i = flowCounter + 97;
            flowIndex = i % 128;
            int i2 = i % 2;
            Map.Entry<String, String> next = it.next();
            String key = next.getKey();
            if (!next.getValue().equalsIgnoreCase(str)) {
                continue;
            }
            int i3 = flowIndex + 61;
            int i4 = flowCounter = i3 % 128;
            int i5 = i3 % 2;
            int i6 = i4 + 49;
            flowIndex = i6 % 128;
            if (i6 % 2 != 0) {
                int i7 = 54 / 0;
            }
            return key;
        }
        int i8 = flowCounter + 7;
        flowIndex = i8 % 128;
        int i9 = i8 % 2;
        return null;
    }

    @Deprecated
    public void removeAlias(String str) {
        int i = flowCounter + 37;
        flowIndex = i % 128;
        if (i % 2 != 0) {
            this.aliases.remove(str);
            ((Object) null).hashCode();
            throw null;
        }
        this.aliases.remove(str);
        int i2 = flowIndex + 91;
        flowCounter = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * True only for a non-null, non-empty alias.
     */
    @Deprecated
    public boolean hasAlias(String str) {
        int i = flowIndex + 45;
        flowCounter = i % 128;
        boolean z = i % 2 == 0;
        String alias = getAlias(str);
        if (z) {
            TextUtils.isEmpty(alias);
            ((Object) null).hashCode();
            throw null;
        }
        if (!TextUtils.isEmpty(alias)) {
            int i2 = flowCounter;
            int i3 = i2 + 95;
            flowIndex = i3 % 128;
            int i4 = i3 % 2;
            int i5 = i2 + 17;
            flowIndex = i5 % 128;
            int i6 = i5 % 2;
            return true;
        }
        return false;
    }

    /**
     * Transaction controls for the card id, or null; getTransactionControls forwards here.
     */
    public TransactionControlDetails getControlDetails(String str) {
        int i = flowIndex + 27;
        flowCounter = i % 128;
        if (i % 2 == 0) {
            TransactionControlDetails transactionControlDetails = this.controlDetails.get(str);
            throw null;
        }
        return this.controlDetails.get(str);
    }

    public void putControlDetails(String str, TransactionControlDetails transactionControlDetails) {
        int i = flowCounter + 95;
        flowIndex = i % 128;
        int i2 = i % 2;
        this.controlDetails.put(str, transactionControlDetails);
        int i3 = flowCounter + 7;
        flowIndex = i3 % 128;
        int i4 = i3 % 2;
    }

    public void removeControlDetails(String str) {
        int i = flowCounter + 69;
        flowIndex = i % 128;
        if (i % 2 != 0) {
            this.controlDetails.remove(str);
            ((Object) null).hashCode();
            throw null;
        }
        this.controlDetails.remove(str);
        int i2 = flowCounter + 115;
        flowIndex = i2 % 128;
        if (i2 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    public TransactionControlDetails getTransactionControls(String cardId) {
        return getControlDetails(cardId);
    }

    public void putTransactionControls(String cardId, TransactionControlDetails details) {
        putControlDetails(cardId, details);
    }

    public void clearTransactionControls(String cardId) {
        removeControlDetails(cardId);
    }

    /**
     * Removes only the cards, unlike clearAll, so balances, statuses and the other per-card caches
     * stay.
     */
    public void clearCards() {
        this.instrumentsById.clear();
    }

    public void clearControlDetails() {
        int i = flowIndex + 27;
        flowCounter = i % 128;
        if (i % 2 == 0) {
            this.controlDetails.clear();
            int i2 = 59 / 0;
        } else {
            this.controlDetails.clear();
        }
        int i3 = flowCounter + 71;
        flowIndex = i3 % 128;
        if (i3 % 2 == 0) {
            return;
        }
        int i4 = 38 / 0;
    }

    /**
     * With an empty id, sorts a copy of all cards with CardFeaturePreferenceComparator for the
     * feature's code (null when there is no feature) and returns the first card; null when there
     * are no cards. With an id, it returns that card or null and ignores the feature.
     */
    private PaymentInstrument selectInstrument(LaunchFeature launchFeature, String str) {
        int i = flowCounter + 33;
        flowIndex = i % 128;
        int i2 = i % 2;
        if (TextUtils.isEmpty(str)) {
            String str2 = null;
            if (getInstruments().size() != 0) {
                List list = new ArrayList(getInstruments());
                if (launchFeature != null) {
                    int i3 = flowCounter + 45;
                    flowIndex = i3 % 128;
                    int i4 = i3 % 2;
                    str2 = launchFeature.getFeatureCode();
                }
                Collections.sort(list, new CardFeaturePreferenceComparator(str2));
                return (PaymentInstrument) list.get(0);
            }
            return null;
        }
        PaymentInstrument instrumentById = getInstrumentById(str);
        int i5 = flowIndex + 99;
        flowCounter = i5 % 128;
        int i6 = i5 % 2;
        return instrumentById;
    }

    /**
     * Tries each launch feature of SessionState in order and returns the first non-null selection.
     * With an id, the answer does not depend on the feature, so the first entry decides. With no
     * entries it returns null even when cards exist.
     */
    public PaymentInstrument findInstrumentFor(String str) {
        Iterator<LaunchFeature> it = SessionState.getInstance().getEntries().iterator();
        while (it.hasNext()) {
            int i = flowIndex + 17;
            flowCounter = i % 128;
            int i2 = i % 2;
            PaymentInstrument selectInstrument = selectInstrument(it.next(), str);
            if (selectInstrument != null) {
                return selectInstrument;
            }
            int i3 = flowIndex + 37;
            flowCounter = i3 % 128;
            int i4 = i3 % 2;
        }
        return null;
    }

    /**
     * A set, so an id added twice is kept once.
     */
    public void addPendingId(String str) {
        int i = flowCounter + 15;
        flowIndex = i % 128;
        if (i % 2 != 0) {
            this.pendingIds.add(str);
            ((Object) null).hashCode();
            throw null;
        }
        this.pendingIds.add(str);
    }

    /**
     * Value of the first primary contact among the verified ones; null when no verified contact is
     * primary.
     */
    public String getPrimaryContactValue() {
        Map<String, Contact> contacts = this.verifiedContacts;
        if (contacts != null) {
            int i = flowIndex + 87;
            flowCounter = i % 128;
            if (i % 2 == 0) {
                contacts.isEmpty();
                throw null;
            }
            if (!contacts.isEmpty()) {
                Iterator<Contact> it = this.verifiedContacts.values().iterator();
                while (it.hasNext()) {
                    Contact next = it.next();
                    if (next.isPrimary()) {
                        int i2 = flowIndex + 113;
                        flowCounter = i2 % 128;
                        int i3 = i2 % 2;
                        String value = next.getContactValue();
                        int i4 = flowCounter + 123;
                        flowIndex = i4 % 128;
                        int i5 = i4 % 2;
                        return value;
                    }
                }
                return null;
            }
        }
        return null;
    }

    public void setDefaultInstrumentId(String str) {
        int i = flowCounter + 17;
        flowIndex = i % 128;
        boolean z = i % 2 != 0;
        this.defaultInstrumentId = str;
        if (z) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    public String getDefaultInstrumentId() {
        String str;
        int i = flowCounter + 25;
        int i2 = i % 128;
        flowIndex = i2;
        if (i % 2 == 0) {
            str = this.defaultInstrumentId;
        } else {
            str = this.defaultInstrumentId;
            int i3 = 94 / 0;
        }
        i2 += 27;
        flowCounter = i2 % 128;
        if (i2 % 2 != 0) {
            return str;
        }
        int i4 = 17 / 0;
        return str;
    }

    /**
     * Logs the record key, stores the record by key (replacing any earlier one) and marks the
     * registry not loaded, so cached data is fetched again. A null record fails at getKey.
     */
    public void addProfile(ProfileRecord profileRecord) {
        int i = 17 - Color.red(0);
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        byte b = (byte) ((globalActionKeyTimeout < 0 ? -1 : (globalActionKeyTimeout == 0 ? 0 : 1)) + 83);
        Object[] objArr = new Object[1];
        decodeChars(i, b, "", objArr);
        String intern = ((String) objArr[0]).intern();
        int i2 = TextUtils.indexOf("", "") + 50;
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        byte b2 = (byte) (4 - (zoomControlsTimeout < 0 ? -1 : (zoomControlsTimeout == 0 ? 0 : 1)));
        Object[] objArr2 = new Object[1];
        decodeChars(i2, b2, "", objArr2);
        DebugLog.printWarning(intern, ((String) objArr2[0]).intern() + profileRecord.getKey());
        this.profilesById.put(profileRecord.getKey(), profileRecord);
        setLoaded(false);
        int i3 = flowIndex + 31;
        flowCounter = i3 % 128;
        if (i3 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Sets activated on an existing record and puts it back under the same key; unknown ids are
     * ignored. collectFromProfiles skips activated records.
     */
    public void activateProfile(String str) {
        int i = flowIndex + 7;
        flowCounter = i % 128;
        int i2 = i % 2;
        ProfileRecord profileRecord = this.profilesById.get(str);
        if (profileRecord != null) {
            int lastIndexOf = 16 - TextUtils.lastIndexOf("", '0');
            byte b = (byte) (TextUtils.lastIndexOf("", '0') + 85);
            Object[] objArr = new Object[1];
            decodeChars(lastIndexOf, b, "", objArr);
            String intern = ((String) objArr[0]).intern();
            float maxVolume = AudioTrack.getMaxVolume();
            int i3 = maxVolume > 0.0f ? 1 : (maxVolume == 0.0f ? 0 : -1);
            Object[] objArr2 = new Object[1];
            decodeText("", i3, objArr2);
            DebugLog.printWarning(intern, ((String) objArr2[0]).intern() + str);
            profileRecord.setActivated(true);
            this.profilesById.put(str, profileRecord);
            int i4 = flowIndex + 63;
            flowCounter = i4 % 128;
            int i5 = i4 % 2;
        }
    }

    /**
     * A single record kept apart from profilesById, read and written only through these two
     * accessors.
     */
    public ProfileRecord getProfileRecord() {
        return profileRecord;
    }

    public void setProfileRecord(ProfileRecord profileRecord) {
        this.profileRecord = profileRecord;
    }

    /**
     * Returns the map itself, so callers' changes reach the registry.
     */
    public SimpleArrayMap<String, ProfileRecord> getProfiles() {
        SimpleArrayMap<String, ProfileRecord> simpleArrayMap;
        int i = flowCounter + 93;
        flowIndex = i % 128;
        if (i % 2 != 0) {
            simpleArrayMap = this.profilesById;
            int i2 = 50 / 0;
        } else {
            simpleArrayMap = this.profilesById;
        }
        return simpleArrayMap;
    }

    /**
     * Logs the current flag and returns it; it can be FALSE but not null, since every write uses
     * Boolean.valueOf or Boolean.FALSE.
     */
    public Boolean getLoadedFlag() {
        float maxVolume = AudioTrack.getMaxVolume();
        int i = 18 - (maxVolume > 0.0f ? 1 : (maxVolume == 0.0f ? 0 : -1));
        byte b = (byte) ((ViewConfiguration.getEdgeSlop() >> 16) + 84);
        Object[] objArr = new Object[1];
        decodeChars(i, b, "", objArr);
        String intern = ((String) objArr[0]).intern();
        int i2 = 45 - (ViewConfiguration.getScrollBarSize() >> 8);
        byte b2 = (byte) (124 - TextUtils.lastIndexOf("", '0'));
        Object[] objArr2 = new Object[1];
        decodeChars(i2, b2, "", objArr2);
        DebugLog.printWarning(intern, ((String) objArr2[0]).intern() + this.loaded);
        Boolean bool = this.loaded;
        int i3 = flowCounter + 27;
        flowIndex = i3 % 128;
        int i4 = i3 % 2;
        return bool;
    }

    public void setLoaded(boolean z) {
        int i = flowIndex + 57;
        flowCounter = i % 128;
        boolean z2 = i % 2 == 0;
        this.loaded = Boolean.valueOf(z);
        if (z2) {
            throw null;
        }
    }

    public Boolean getEnabled() {
        Boolean bool;
        int i = flowCounter;
        int i2 = i + 49;
        flowIndex = i2 % 128;
        if (i2 % 2 == 0) {
            bool = this.enabled;
        } else {
            bool = this.enabled;
            int i3 = 94 / 0;
        }
        i += 57;
        flowIndex = i % 128;
        if (i % 2 == 0) {
            return bool;
        }
        int i4 = 92 / 0;
        return bool;
    }

    public void setEnabled(boolean z) {
        int i = flowIndex + 53;
        flowCounter = i % 128;
        int i2 = i % 2;
        this.enabled = Boolean.valueOf(z);
        int i3 = flowCounter + 3;
        flowIndex = i3 % 128;
        if (i3 % 2 != 0) {
            throw null;
        }
    }

    /**
     * Logs the id and value, then sets the alert flag. A missing entry becomes a new UserFlags
     * with only this flag set to z; an existing one is updated in place and put back.
     */
    public void setAlertState(String str, boolean z) {
        int i = -16777199 - Color.rgb(0, 0, 0);
        byte b = (byte) (TextUtils.indexOf("", "", 0, 0) + 84);
        Object[] objArr = new Object[1];
        decodeChars(i, b, "", objArr);
        String intern = ((String) objArr[0]).intern();
        int i2 = 20 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
        byte b2 = (byte) (Color.rgb(0, 0, 0) + 16777241);
        Object[] objArr2 = new Object[1];
        decodeChars(i2, b2, "", objArr2);
        String intern2 = ((String) objArr2[0]).intern();
        int i3 = 3 - View.MeasureSpec.getSize(0);
        byte b3 = (byte) (27 - Color.green(0));
        Object[] objArr3 = new Object[1];
        decodeChars(i3, b3, "", objArr3);
        DebugLog.printWarning(intern, intern2 + str + ((String) objArr3[0]).intern() + z);
        UserFlags userFlags = this.alertSettings.get(str);
        if (userFlags == null) {
            putAlert(str, new UserFlags(z, false, false));
            return;
        }
        userFlags.setAlertEnabled(z);
        this.alertSettings.put(str, userFlags);
        int i4 = flowIndex + 91;
        flowCounter = i4 % 128;
        if (i4 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Same pattern for the secondary flag. Once set, this flag keeps getAlertFlag from reporting
     * the card.
     */
    public void setAlertSecondary(String str, boolean z) {
        int i = flowIndex + 63;
        flowCounter = i % 128;
        int i2 = i % 2;
        UserFlags userFlags = this.alertSettings.get(str);
        if (userFlags == null) {
            putAlert(str, new UserFlags(false, false, z));
            int i3 = flowIndex + 13;
            flowCounter = i3 % 128;
            if (i3 % 2 == 0) {
                throw null;
            }
            return;
        }
        userFlags.setSecondaryEnabled(z);
        this.alertSettings.put(str, userFlags);
    }

    /**
     * Same pattern for the primary flag; a missing entry gets a new UserFlags with only this flag
     * set to z.
     */
    public void setAlertPrimary(String str, boolean z) {
        int i = flowCounter + 33;
        flowIndex = i % 128;
        int i2 = i % 2;
        UserFlags userFlags = this.alertSettings.get(str);
        if (userFlags == null) {
            putAlert(str, new UserFlags(false, z, false));
            return;
        }
        userFlags.setPrimaryEnabled(z);
        this.alertSettings.put(str, userFlags);
        int i3 = flowCounter + 113;
        flowIndex = i3 % 128;
        int i4 = i3 % 2;
    }

    public void putAlert(String str, UserFlags userFlags) {
        int i = flowIndex + 37;
        flowCounter = i % 128;
        if (i % 2 == 0) {
            this.alertSettings.put(str, userFlags);
            throw null;
        }
        this.alertSettings.put(str, userFlags);
    }

    /**
     * Stored flags, or a new all-false UserFlags that is not stored, so changes to that default
     * are lost unless passed to putAlert.
     */
    public UserFlags getAlert(String str) {
        int i = flowCounter + 15;
        flowIndex = i % 128;
        if (i % 2 != 0) {
            UserFlags userFlags = this.alertSettings.get(str);
            ((Object) null).hashCode();
            throw null;
        }
        UserFlags userFlags = this.alertSettings.get(str);
        if (userFlags != null) {
            return userFlags;
        }
        UserFlags userFlags2 = new UserFlags(false, false, false);
        int i2 = flowIndex + 55;
        flowCounter = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 29 / 0;
        }
        return userFlags2;
    }

    /**
     * Forgets a card's alert data: the alert settings under this id and the profile record keyed
     * by the card's reference id. The card, its balances and its other caches stay. The record is
     * found through the card, so it is kept when the card is not in instrumentsById.
     */
    public void removeInstrument(String str) {
        if (this.alertSettings.containsKey(str)) {
            int i = 16 - TextUtils.indexOf("", '0', 0);
            float minVolume = AudioTrack.getMinVolume();
            byte b = (byte) (84 - (minVolume > 0.0f ? 1 : (minVolume == 0.0f ? 0 : -1)));
            Object[] objArr = new Object[1];
            decodeChars(i, b, "", objArr);
            String intern = ((String) objArr[0]).intern();
            int i2 = 26 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
            byte b2 = (byte) (2 - TextUtils.indexOf("", '0'));
            Object[] objArr2 = new Object[1];
            decodeChars(i2, b2, "", objArr2);
            DebugLog.printInfo(intern, ((String) objArr2[0]).intern() + str);
            this.alertSettings.remove(str);
            int i3 = flowIndex + 23;
            flowCounter = i3 % 128;
            int i4 = i3 % 2;
        }
        PaymentInstrument instrumentById = getInstrumentById(str);
        if (instrumentById != null && this.profilesById.containsKey(instrumentById.getReferenceId())) {
            int i5 = flowIndex + 31;
            flowCounter = i5 % 128;
            if (i5 % 2 == 0) {
                this.profilesById.remove(instrumentById.getReferenceId());
                ((Object) null).hashCode();
                throw null;
            }
            this.profilesById.remove(instrumentById.getReferenceId());
        }
        int i6 = flowIndex + 101;
        flowCounter = i6 % 128;
        if (i6 % 2 == 0) {
            throw null;
        }
    }

    /**
     * Ids of cards that should alert, those from profile records first and then those from the
     * cards. Each collector checks the list before adding, so an id appears once.
     */
    public List<String> getAlertedIds() {
        ArrayList<String> arrayList = new ArrayList<>();
        collectFromProfiles(arrayList);
        collectFromInstruments(arrayList);
        int i = flowCounter + 61;
        flowIndex = i % 128;
        int i2 = i % 2;
        return arrayList;
    }

    /**
     * Walks the profile records from the last index to the first. For each record not yet
     * activated, it finds the card whose reference id equals the record key and adds that card's
     * id when the card has the fraud push alert feature. A record whose key matches no card adds
     * nothing.
     */
    private void collectFromProfiles(List<String> list) {
        int i = flowIndex + 75;
        flowCounter = i % 128;
        if (i % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        SimpleArrayMap<String, ProfileRecord> simpleArrayMap = this.profilesById;
        if (simpleArrayMap != null && simpleArrayMap.size() > 0) {
            for (int size = this.profilesById.size() - 1; size >= 0; size--) {
                int i2 = flowCounter + 109;
                flowIndex = i2 % 128;
                int i3 = i2 % 2;
                ProfileRecord profileRecord = this.profilesById.get(this.profilesById.keyAt(size));
                if (profileRecord != null) {
                    int i4 = flowIndex + 17;
                    flowCounter = i4 % 128;
                    int i5 = i4 % 2;
                    if (!profileRecord.isActivated()) {
                        PaymentInstrument instrument = findInstrumentByKey(profileRecord.getKey());
                        if (instrument != null && Boolean.TRUE.equals(getFraudAlertFlag(instrument))) {
                            int i6 = flowIndex + 43;
                            flowCounter = i6 % 128;
                            if (i6 % 2 == 0) {
                                Boolean.FALSE.equals(list.contains(instrument.getId()));
                                throw null;
                            }
                            if (Boolean.FALSE.equals(list.contains(instrument.getId()))) {
                                int indexOf = 17 - TextUtils.indexOf("", "", 0, 0);
                                float maxVolume = AudioTrack.getMaxVolume();
                                byte b = (byte) ((maxVolume > 0.0f ? 1 : (maxVolume == 0.0f ? 0 : -1)) + 83);
                                Object[] objArr = new Object[1];
                                decodeChars(indexOf, b, "", objArr);
                                String intern = ((String) objArr[0]).intern();
                                int jumpTapTimeout = (ViewConfiguration.getJumpTapTimeout() >> 16) + 38;
                                byte b2 = (byte) (120 - View.MeasureSpec.getSize(0));
                                Object[] objArr2 = new Object[1];
                                decodeChars(jumpTapTimeout, b2, "", objArr2);
                                DebugLog.printInfo(intern, ((String) objArr2[0]).intern() + instrument.getReferenceId());
                                list.add(instrument.getId());
                                int i7 = flowIndex + 13;
                                flowCounter = i7 % 128;
                                int i8 = i7 % 2;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds each card, in insertion order, for which getAlertFlag is TRUE and whose id is not
     * already listed, and logs its reference id and id.
     */
    private void collectFromInstruments(List<String> list) {
        int i = flowCounter + 67;
        flowIndex = i % 128;
        Iterator<PaymentInstrument> it;
        if (i % 2 == 0) {
            it = getInstruments().iterator();
        } else {
            it = getInstruments().iterator();
            int i2 = 64 / 0;
        }
        while (it.hasNext()) {
            int i3 = flowIndex + 73;
            flowCounter = i3 % 128;
            int i4 = i3 % 2;
            PaymentInstrument next = it.next();
            if (next != null && Boolean.TRUE.equals(getAlertFlag(next)) && Boolean.FALSE.equals(list.contains(next.getId()))) {
                int doubleTapTimeout = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 17;
                byte packedPositionGroup = (byte) (84 - ExpandableListView.getPackedPositionGroup(0L));
                Object[] objArr = new Object[1];
                decodeChars(doubleTapTimeout, packedPositionGroup, "", objArr);
                String intern = ((String) objArr[0]).intern();
                int deadChar = 21 - KeyEvent.getDeadChar(0, 0);
                float complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
                byte b = (byte) ((complexToFraction > 0.0f ? 1 : (complexToFraction == 0.0f ? 0 : -1)) + 2);
                Object[] objArr2 = new Object[1];
                decodeChars(deadChar, b, "", objArr2);
                String intern2 = ((String) objArr2[0]).intern();
                String referenceId = next.getReferenceId();
                int axisFromString = MotionEvent.axisFromString("") + 4;
                byte absoluteGravity = (byte) (Gravity.getAbsoluteGravity(0, 0) + 27);
                Object[] objArr3 = new Object[1];
                decodeChars(axisFromString, absoluteGravity, "", objArr3);
                DebugLog.printInfo(intern, intern2 + referenceId + ((String) objArr3[0]).intern() + next.getId());
                list.add(next.getId());
                int i5 = flowCounter + 31;
                flowIndex = i5 % 128;
                int i6 = i5 % 2;
            }
            int i7 = flowIndex + 39;
            flowCounter = i7 % 128;
            int i8 = i7 % 2;
        }
    }

    /**
     * Passes on hasFeature for the fraud push alert feature; the caller's Boolean.TRUE.equals
     * treats a null answer as false.
     */
    private Boolean getFraudAlertFlag(PaymentInstrument paymentInstrument) {
        int i = flowIndex + 113;
        flowCounter = i % 128;
        int i2 = i % 2;
        Boolean hasFeature = paymentInstrument.hasFeature(LaunchFeature.MEP_SDK_FRAUD_PUSH_ALERTS);
        int i3 = flowCounter + 1;
        flowIndex = i3 % 128;
        int i4 = i3 % 2;
        return hasFeature;
    }

    /**
     * Can be true only when the card is alerts-eligible, has the fraud push alert feature and does
     * not have the secondary flag set. A null eligibility fails at booleanValue.
     */
    private Boolean getAlertFlag(PaymentInstrument paymentInstrument) {
        UserFlags userFlags = this.alertSettings.get(paymentInstrument.getId());
        boolean z = false;
        boolean secondaryEnabled;
        if (userFlags != null && userFlags.isSecondaryEnabled()) {
            secondaryEnabled = true;
        } else {
            int i = flowIndex + 107;
            flowCounter = i % 128;
            int i2 = i % 2;
            secondaryEnabled = false;
        }
        if (paymentInstrument.getAlertsEligible().booleanValue()
                && paymentInstrument.hasFeature(LaunchFeature.MEP_SDK_FRAUD_PUSH_ALERTS) && !secondaryEnabled) {
            int i3 = flowCounter + 47;
            flowIndex = i3 % 128;
            if (i3 % 2 == 0) {
                z = true;
            }
        }
        return z;
    }

    /**
     * Linear scan by reference id that returns the first match in insertion order; a card with a
     * null reference id fails at equals.
     */
    PaymentInstrument findInstrumentByKey(String str) {
        Iterator<PaymentInstrument> it = getInstruments().iterator();
        while (it.hasNext()) {
            PaymentInstrument next = it.next();
            if (next.getReferenceId().equals(str)) {
                int i = flowCounter + 67;
                flowIndex = i % 128;
                int i2 = i % 2;
                return next;
            }
            int i3 = flowIndex + 59;
            flowCounter = i3 % 128;
            int i4 = i3 % 2;
        }
        return null;
    }

    /**
     * Decodes an obfuscated string into {@code objArr[0]}.
     */
    private static void decodeText(String str, int i, Object[] objArr) {
        if ("".equals(str)) { objArr[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object chars;
            // The input becomes a char array, and StringDecoder.expand builds the working array
            // from a seed derived from seedLong, those chars and i.
            if (str != null) {
                int i2 = decodeIndexB + 107;
                decodeIndexA = i2 % 128;
                if (i2 % 2 != 0) {
                    str.toCharArray();
                    throw null;
                }
                chars = str.toCharArray();
            } else {
                chars = str;
            }
            char[] cArr = (char[]) chars;
            StringDecoder stringDecoder = new StringDecoder();
            char[] expanded = StringDecoder.expand(seedLong ^ 0xa4845e707fd12647L, cArr, i);
            // The first four chars act as a repeating mask: each later char is XORed with the one
            // at index % 4 before the reflected call maps it. Example: index 9 uses expanded[1].
            stringDecoder.index = 4;
            while (stringDecoder.index < expanded.length) {
                int i3 = decodeIndexB + 81;
                decodeIndexA = i3 % 128;
                int i4 = i3 % 2;
                stringDecoder.position = stringDecoder.index - 4;
                int index = stringDecoder.index;
                long j = expanded[stringDecoder.index] ^ expanded[stringDecoder.index % 4];
                long j2 = stringDecoder.position;
                long j3 = seedLong;
                char charValue;
                try {
                    Object[] objArr2 = new Object[3];
                    objArr2[2] = j3;
                    objArr2[1] = j2;
                    objArr2[0] = j;
                    // Each reflected method is looked up once under an integer key in
                    // ReflectionCache.cache, with the class from ReflectionCache.loadClass and the
                    // name from decodeBytes, and is reused afterwards.
                    Object method = ReflectionCache.cache.get(95825501);
                    if (method == null) {
                        Class cls = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0) + 37,
                                1534 - (ViewConfiguration.getEdgeSlop() >> 16),
                                (char) (ViewConfiguration.getWindowTouchSlop() >> 8));
                        int offset = decodeOffset;
                        byte b = (byte) (offset - 3);
                        Object[] objArr3 = new Object[1];
                        decodeBytes(b, (byte) (b | 0x35), (byte) (offset - 3), objArr3);
                        method = cls.getMethod((String) objArr3[0], long.class, long.class, long.class);
                        ReflectionCache.cache.put(95825501, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, objArr2);
                } catch (Throwable th) {
                    // Method.invoke wraps failures in InvocationTargetException; the cause is
                    // rethrown so callers see the original error.
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                expanded[index] = charValue;
                try {
                    // This call receives the decoder itself. The loop has no increment of its own
                    // and relies on this call to advance stringDecoder.index.
                    Object[] objArr2 = {stringDecoder, stringDecoder};
                    Object method = ReflectionCache.cache.get(184394216);
                    if (method == null) {
                        Class cls = (Class) ReflectionCache.loadClass((android.os.Process.myTid() >> 22) + 35,
                                (ViewConfiguration.getFadingEdgeLength() >> 16) + 540,
                                (char) (ViewConfiguration.getWindowTouchSlop() >> 8));
                        int offset = decodeOffset;
                        byte b = (byte) (offset - 3);
                        Object[] objArr3 = new Object[1];
                        decodeBytes(b, (byte) (b | 0x34), (byte) (offset - 3), objArr3);
                        method = cls.getMethod((String) objArr3[0], Object.class, Object.class);
                        ReflectionCache.cache.put(184394216, method);
                    }
                    ((Method) method).invoke(null, objArr2);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
            }
            // The result leaves out the four mask chars.
            objArr[0] = new String(expanded, 4, expanded.length - 4);
        } catch (Throwable thrown) {
            // sneakyThrow rethrows any Throwable, checked or not, without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Decodes an obfuscated string of the given length into {@code objArr[0]}.
     */
    private static void decodeChars(int i, byte b, String str, Object[] objArr) {
        if ("".equals(str)) { objArr[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            int i2 = decodeIndexB + 23;
            decodeIndexA = i2 % 128;
            if (i2 % 2 != 0) {
                throw null;
            }
            char[] cArr = (char[]) (str != null ? str.toCharArray() : str);
            CipherState cipherState = new CipherState();
            // The grid is copied and each char is mapped through a reflected int-to-char call;
            // seedChars itself is left unchanged.
            char[] table = seedChars;
            if (table != null) {
                int length = table.length;
                char[] cArr2 = new char[length];
                int i3 = decodeIndexA + 105;
                decodeIndexB = i3 % 128;
                int i4 = i3 % 2;
                for (int i5 = 0; i5 < length; i5++) {
                    int i6 = decodeIndexB + 29;
                    decodeIndexA = i6 % 128;
                    int i7 = i6 % 2;
                    char c = table[i5];
                    char charValue;
                    try {
                        Object[] objArr2 = {(int) c};
                        Object method = ReflectionCache.cache.get(724723540);
                        if (method == null) {
                            int i8 = 41 - TextUtils.indexOf("", '0', 0, 0);
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            Class cls = (Class) ReflectionCache.loadClass(i8,
                                    933 - (scrollFriction > 0.0f ? 1 : (scrollFriction == 0.0f ? 0 : -1)),
                                    (char) (19643 - Color.alpha(0)));
                            byte b2 = (byte) (decodeOffset - 3);
                            byte b3 = (byte) (b2 + 1);
                            Object[] objArr3 = new Object[1];
                            decodeBytes(b2, b3, (byte) (b3 - 1), objArr3);
                            method = cls.getMethod((String) objArr3[0], int.class);
                            ReflectionCache.cache.put(724723540, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, objArr2);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    cArr2[i5] = charValue;
                }
                table = cArr2;
            }
            // The same call maps seedChar into key, the row width of the grid, so the cell at
            // (row, col) is index row * key + col.
            char rawKey = seedChar;
            char key;
            try {
                Object[] objArr2 = {(int) rawKey};
                Object method = ReflectionCache.cache.get(724723540);
                if (method == null) {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    Class cls = (Class) ReflectionCache.loadClass((elapsedRealtime < 0 ? -1
                            : (elapsedRealtime == 0 ? 0 : 1)) + 41,
                            932 - (packedPositionForGroup < 0 ? -1 : (packedPositionForGroup == 0 ? 0 : 1)),
                            (char) (Color.argb(0, 0, 0, 0) + 19643));
                    byte b2 = (byte) (decodeOffset - 3);
                    byte b3 = (byte) (b2 + 1);
                    Object[] objArr3 = new Object[1];
                    decodeBytes(b2, b3, (byte) (b3 - 1), objArr3);
                    method = cls.getMethod((String) objArr3[0], int.class);
                    ReflectionCache.cache.put(724723540, method);
                }
                key = (Character) ((Method) method).invoke(null, objArr2);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            // With an odd length the last char has no partner and is only shifted down by b.
            // Example: i = 5 gives pairs at 0 and 2, and result[4] = cArr[4] - b.
            char[] result = new char[i];
            int evenLength;
            if (i % 2 != 0) {
                evenLength = i - 1;
                result[evenLength] = (char) (cArr[evenLength] - b);
            } else {
                evenLength = i;
            }
            // The remaining chars are handled two at a time, cipherState.position pointing at the
            // first of each pair.
            if (evenLength > 1) {
                cipherState.position = 0;
                while (cipherState.position < evenLength) {
                    int i9 = decodeIndexA + 19;
                    decodeIndexB = i9 % 128;
                    int i10 = i9 % 2;
                    cipherState.first = cArr[cipherState.position];
                    cipherState.second = cArr[cipherState.position + 1];
                    // A pair of equal chars is not looked up in the grid; both chars are shifted
                    // by b.
                    if (cipherState.first == cipherState.second) {
                        int i11 = decodeIndexA + 47;
                        decodeIndexB = i11 % 128;
                        if (i11 % 2 == 0) {
                            result[cipherState.position] = (char) (cipherState.first / b);
                            result[cipherState.position >> 0] = (char) (cipherState.second + b);
                        } else {
                            result[cipherState.position] = (char) (cipherState.first - b);
                            result[cipherState.position + 1] = (char) (cipherState.second - b);
                        }
                    } else {
                        int intValue;
                        try {
                            // For a pair of different chars, a reflected call's result, compared
                            // with cipherState.secondCol, picks one of three grid rules below.
                            Object[] objArr2 = new Object[13];
                            objArr2[12] = cipherState;
                            objArr2[11] = (int) key;
                            objArr2[10] = cipherState;
                            objArr2[9] = cipherState;
                            objArr2[8] = (int) key;
                            objArr2[7] = cipherState;
                            objArr2[6] = cipherState;
                            objArr2[5] = (int) key;
                            objArr2[4] = cipherState;
                            objArr2[3] = cipherState;
                            objArr2[2] = (int) key;
                            objArr2[1] = cipherState;
                            objArr2[0] = cipherState;
                            Object method = ReflectionCache.cache.get(1623842502);
                            if (method == null) {
                                float complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                Class cls = (Class) ReflectionCache.loadClass((complexToFraction > 0.0f ? 1
                                        : (complexToFraction == 0.0f ? 0 : -1)) + 35,
                                        (scrollFriction > 0.0f ? 1 : (scrollFriction == 0.0f ? 0 : -1)) + 652,
                                        (char) (4392 - (ViewConfiguration.getEdgeSlop() >> 16)));
                                byte b2 = (byte) (decodeOffset - 3);
                                byte b3 = b2;
                                Object[] objArr3 = new Object[1];
                                decodeBytes(b2, b3, b3, objArr3);
                                method = cls.getMethod((String) objArr3[0], Object.class, Object.class, int.class, Object.class,
                                        Object.class, int.class, Object.class, Object.class, int.class, Object.class,
                                        Object.class, int.class, Object.class);
                                ReflectionCache.cache.put(1623842502, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, objArr2);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        if (intValue == cipherState.secondCol) {
                            int i12 = decodeIndexB + 9;
                            decodeIndexA = i12 % 128;
                            int i13 = i12 % 2;
                            int intValue2;
                            try {
                                Object[] objArr2 = new Object[11];
                                objArr2[10] = cipherState;
                                objArr2[9] = (int) key;
                                objArr2[8] = cipherState;
                                objArr2[7] = (int) key;
                                objArr2[6] = (int) key;
                                objArr2[5] = cipherState;
                                objArr2[4] = cipherState;
                                objArr2[3] = (int) key;
                                objArr2[2] = (int) key;
                                objArr2[1] = cipherState;
                                objArr2[0] = cipherState;
                                Object method = ReflectionCache.cache.get(582223352);
                                if (method == null) {
                                    Class cls = (Class) ReflectionCache.loadClass(TextUtils.getTrimmedLength("")
                                            + 43, 420 - Color.argb(0, 0, 0, 0),
                                            (char) (8634 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)));
                                    byte b2 = (byte) (decodeOffset - 3);
                                    byte b3 = (byte) (b2 + 2);
                                    Object[] objArr3 = new Object[1];
                                    decodeBytes(b2, b3, (byte) (b3 - 2), objArr3);
                                    method = cls.getMethod((String) objArr3[0], Object.class, Object.class, int.class, int.class,
                                            Object.class, Object.class, int.class, int.class, Object.class, int.class,
                                            Object.class);
                                    ReflectionCache.cache.put(582223352, method);
                                }
                                intValue2 = (Integer) ((Method) method).invoke(null, objArr2);
                            } catch (Throwable th) {
                                Throwable cause = th.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw th;
                            }
                            // In this case a second reflected call gives the first index, and the
                            // second index comes straight from secondRow and secondCol.
                            int i14 = cipherState.secondRow * key + cipherState.secondCol;
                            result[cipherState.position] = table[intValue2];
                            result[cipherState.position + 1] = table[i14];
                            int i15 = decodeIndexB + 111;
                            decodeIndexA = i15 % 128;
                            int i16 = i15 % 2;
                        } else if (cipherState.firstRow != cipherState.secondRow) {
                            int i12 = cipherState.firstRow * key + cipherState.secondCol;
                            int i13 = cipherState.secondRow * key + cipherState.firstCol;
                            result[cipherState.position] = table[i12];
                            result[cipherState.position + 1] = table[i13];
                        } else {
                            // Same row: both columns move one to the left, wrapping around. With
                            // key 5, column 0 becomes 4 and column 3 becomes 2, so on row 1 the
                            // indices are 9 and 7.
                            cipherState.firstCol = (cipherState.firstCol + key - 1) % key;
                            cipherState.secondCol = (cipherState.secondCol + key - 1) % key;
                            int i12 = cipherState.firstRow * key + cipherState.firstCol;
                            int i13 = cipherState.secondRow * key + cipherState.secondCol;
                            result[cipherState.position] = table[i12];
                            result[cipherState.position + 1] = table[i13];
                            int i14 = decodeIndexB + 65;
                            decodeIndexA = i14 % 128;
                            int i15 = i14 % 2;
                        }
                    }
                    cipherState.position += 2;
                }
            }
            // Every output char, the unpaired one included, is then XORed with a fixed mask.
            for (int i17 = 0; i17 < i; i17++) {
                result[i17] ^= 0x359a;
            }
            objArr[0] = new String(result);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sets the three seeds that decodeText and decodeChars read; the static block calls it after
     * initDecodeTable.
     */
    static void initDecodeSeeds() {
        seedLong = -6507313347521115768L;
        seedChars = new char[]{};
        seedChar = '\uf196';
    }

    /**
     * Builds a string of 1 - 2 * b bytes. The first byte is i + 66, and each later byte is the
     * previous one minus the next decodeTable entry, read from index 4 - 4 * b2 onward; for
     * example, b = -2 gives five bytes. Each byte becomes the low half of a char through the
     * String(byte[], int) constructor with high byte 0.
     */
    private static void decodeBytes(byte b, int i, byte b2, Object[] objArr) {
        int i2 = i + 66;
        int i3 = 1 - b * 2;
        int i4 = 3 - b2 * 4;
        byte[] bArr = decodeTable;
        byte[] bArr2 = new byte[i3];
        int i5 = i3 - 1;
        int i6;
        if (bArr == null) {
            i2 = i5 + -i4;
            i6 = 0;
        } else {
            i6 = 0;
        }
        while (true) {
            bArr2[i6] = (byte) i2;
            int i7 = i6 + 1;
            i4++;
            if (i6 == i5) {
                objArr[0] = new String(bArr2, 0);
                return;
            }
            byte b3 = bArr[i4];
            i6 = i7;
            i2 += -b3;
        }
    }

    /**
     * Sets the byte table and sets decodeOffset to 3; the static block calls it first.
     */
    static void initDecodeTable() {
        decodeTable = new byte[]{};
        decodeOffset = 3;
    }

    /**
     * The unchecked cast to T lets a checked Throwable leave a method that does not declare it;
     * the RuntimeException return type only lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** Data cached for one card while the app runs: its travel itineraries (null until fetched). */
    public static final class CardData {
        private List<com.pelvinex.android.common.rest.model.travel.Itinerary> itineraries;

        public List<com.pelvinex.android.common.rest.model.travel.Itinerary> getItineraries() {
            return itineraries;
        }

        public void setItineraries(List<com.pelvinex.android.common.rest.model.travel.Itinerary> itineraries) {
            this.itineraries = itineraries;
        }
    }

    /**
     * Transient, so it is null after deserialization; getCardData creates it on first use, and
     * clearAll does not empty it.
     */
    private transient Map<String, CardData> cardData;

    /**
     * Creates and stores an empty CardData for an unknown id, so repeated calls for one id return
     * the same object and a caller's changes to it are kept.
     */
    public CardData getCardData(String cardId) {
        if (cardData == null) {
            cardData = new HashMap<>();
        }
        CardData data = cardData.get(cardId);
        if (data == null) {
            data = new CardData();
            cardData.put(cardId, data);
        }
        return data;
    }

    public Collection<Contact> getContacts() {
        return getAllContacts();
    }

    public Collection<PaymentInstrument> getAll() {
        return getInstruments();
    }

    public Collection<PaymentInstrument> getItems() {
        return getInstruments();
    }

    public Collection<PaymentInstrument> getPaymentInstruments() {
        return getInstruments();
    }

    public Collection<PaymentInstrument> getEnrolledCards() {
        return getInstruments();
    }

    /**
     * True when at least one card is stored; reads the same live map as getInstruments.
     */
    public boolean hasInstruments() {
        return !getInstruments().isEmpty();
    }

    public PaymentInstrument getPrimary() {
        return getPrimaryInstrument();
    }

    /**
     * The default card, falling back to the primary card as getDefaultInstrument does.
     */
    public PaymentInstrument getSelected() {
        return getDefaultInstrument();
    }

    /**
     * Token alias stored for the instrument id, or null.
     */
    public String getProvisionedToken(String instrumentId) {
        return getAlias(instrumentId);
    }

    /** The ids of the instruments provisioned on this device (those holding a token alias). */
    public Collection<String> getProvisionedCardIds() {
        return Collections.unmodifiableCollection(this.aliases.keySet());
    }

    /** The instrument with this id, else the one whose provisioned token this is; null when none. */
    public PaymentInstrument findInstrument(String idOrToken) {
        PaymentInstrument instrument = getInstrumentById(idOrToken);
        // A null argument skips the alias search and returns the null id lookup.
        if (instrument == null && idOrToken != null) {
            String instrumentId = findAliasKey(idOrToken);
            if (instrumentId != null) {
                instrument = getInstrumentById(instrumentId);
            }
        }
        return instrument;
    }

    /**
     * Same as clearAll: cards and per-card caches go, aliases and contacts stay.
     */
    public void clear() {
        clearAll();
    }

    /** The display data of the last push message that opened the app. */
    private String gcmDisplayData;

    /** The contact the last quick alert was saved for. */
    private String lastContactId;

    public String getGcmDisplayData() {
        return gcmDisplayData;
    }

    public void setGcmDisplayData(String gcmDisplayData) {
        this.gcmDisplayData = gcmDisplayData;
    }

    public String getLastContactId() {
        return lastContactId;
    }

    public void setLastContactId(String lastContactId) {
        this.lastContactId = lastContactId;
    }

    /**
     * Uses defaultInstrumentId when it names a stored card. An empty id, or one whose card is
     * gone, falls back to getPrimaryInstrument. Example: default X with no card X returns the
     * primary card.
     */
    public PaymentInstrument getDefaultInstrument() {
        String defaultId = getDefaultInstrumentId();
        PaymentInstrument instrument = TextUtils.isEmpty(defaultId) ? null : getPaymentInstrument(defaultId);
        return instrument != null ? instrument : getPrimaryInstrument();
    }

    /** Keeps the access token and the cryptogram token of the signed-in user. */
    public void setCredentials(String token, String cryptogramToken) {
        // Neither setter checks its value; a null token makes isPrimaryKeyStale return false.
        setPrimaryKey(token);
        setSecondaryKey(cryptogramToken);
    }

    public void setPaymentInstrument(PaymentInstrument paymentInstrument) {
        addInstrument(paymentInstrument);
    }

    /**
     * Goes through addInstruments, so the previous cards and per-card caches are cleared first.
     */
    public void setPaymentInstruments(PaymentInstrument[] paymentInstruments) {
        addInstruments(paymentInstruments);
    }

    /**
     * The key is the instrument id and the value the token; findAliasKey and
     * getItemByDeviceReference search the values.
     */
    public void storeTokenId(String instrumentId, String tokenId) {
        putAlias(instrumentId, tokenId);
    }

    /** The card whose stored token is the given device reference, or null. */
    public PaymentInstrument getItemByDeviceReference(String deviceReference) {
        // The token match ignores case and returns the first id in insertion order; an unknown
        // token or an id whose card is gone gives null.
        String instrumentId = findAliasKey(deviceReference);
        return instrumentId == null ? null : getPaymentInstrument(instrumentId);
    }

    /** The signed-in user's id and language, as card requests send them. */
    public static final class CurrentUser {
        private final String userId;
        private final String currentLanguage;

        CurrentUser(String userId, String currentLanguage) {
            this.userId = userId;
            this.currentLanguage = currentLanguage;
        }

        public String getUserId() {
            return userId;
        }

        public String getCurrentLanguage() {
            return currentLanguage;
        }

        /**
         * Same value as getUserId.
         */
        public String getId() {
            return userId;
        }
    }

    /** The signed-in user, or null while no user is signed in. */
    public CurrentUser getCurrentUser() {
        // Null without a session or with an empty user guid; the language is null when the session
        // has no locale.
        UserSession session = AppContainer.getInstance().getSession();
        String userGuid = session == null ? null : session.getUserGuid();
        if (TextUtils.isEmpty(userGuid)) {
            return null;
        }
        java.util.Locale locale = session.getLocale();
        return new CurrentUser(userGuid, locale == null ? null : locale.getLanguage());
    }

    /** The signed-in user's id, the customer id of the user's card requests; empty while nobody is signed in (callers hold it as non-null). */
    public String getUserId() {
        // Turns the missing user into an empty string, so callers never get null.
        CurrentUser user = getCurrentUser();
        return user == null ? "" : user.getUserId();
    }

    public String userId() {
        return getUserId();
    }

    /** The screens shown this session, oldest first, at most MAX_SCREENS of them. */
    private ArrayList<String> screens = new ArrayList<>();
    /**
     * Capacity of the screens list.
     */
    private static final int MAX_SCREENS = 20;

    /**
     * Ignores null or empty names. When a twenty-first name is added the oldest is dropped, so
     * twenty remain. Repeats are kept, so returning to a screen records it again.
     */
    public void setScreenName(String screenName) {
        if (TextUtils.isEmpty(screenName)) {
            return;
        }
        screens.add(screenName);
        if (screens.size() > MAX_SCREENS) {
            screens.remove(0);
        }
    }

    /**
     * The most recent name, or an empty string before any was recorded.
     */
    public String getScreenName() {
        return screens.isEmpty() ? "" : screens.get(screens.size() - 1);
    }

    /**
     * Joins the kept names, oldest first, with a slash: home, cards, detail gives
     * home/cards/detail; an empty list gives an empty string.
     */
    public String getScreenPath() {
        return TextUtils.join("/", screens);
    }

    public CurrentUser getUser() {
        return getCurrentUser();
    }

    /**
     * Null until loadProfile has stored a profile.
     */
    public String getUsername() {
        VisaUser user = getProfile();
        return user == null ? null : user.getFullName();
    }

    public void addProfileRecord(ProfileRecord profileRecord) {
        addProfile(profileRecord);
    }

    public CardStatus getCachedCardStatus(String cardId) {
        return getCardStatus(cardId);
    }

    /**
     * Read-only live view of every verified contact, rebuilt by loadProfile and thinned by
     * removeContacts.
     */
    public Collection<Contact> getVerifiedContacts() {
        return Collections.unmodifiableCollection(verifiedContacts.values());
    }

    /** The settings stored for the account, or the normal-mode settings while none are stored. */
    public AccountSettings getAccountSettings(String accountId) {
        AccountSettings settings = accountSettings.get(accountId);
        // The fallback is created on each call and not stored.
        return settings != null ? settings : new AccountSettings(false);
    }

    public CardProfile getCardProfile(String accountId) {
        return getAccount(accountId);
    }

    /**
     * Removes only the profile. Its contacts stay in the contact maps unless removeContacts runs
     * first, because removeContacts finds them through the profile.
     */
    public void removeCardProfile(String accountId) {
        accountsById.remove(accountId);
    }

    public void putContactList(String accountId, ContactList contactList) {
        applyAccountUpdate(accountId, contactList);
    }

    public void saveBalance(String cardId, CardBalance cardBalance) {
        putBalance(cardId, cardBalance);
    }

    public void saveCachedBalance(String cardId, CardBalance cardBalance) {
        putCachedBalance(cardId, cardBalance);
    }

    /** True when the account has no alert contacts yet. */
    public boolean isNewUser(String accountId) {
        // An unknown account, or one stored as null, counts as new.
        CardProfile account = accountsById.get(accountId);
        return account == null || account.getContacts() == null || account.getContacts().isEmpty();
    }

    /** Drops the account's contacts from the contact lists before an update of them is applied. */
    public void removeContacts(String accountId) {
        // Finds the contacts through the stored profile, so it must run before removeCardProfile;
        // the profile keeps its own list.
        CardProfile account = accountsById.get(accountId);
        if (account == null || account.getContacts() == null) {
            return;
        }
        for (Contact contact : account.getContacts()) {
            emailContacts.remove(contact.getId());
            phoneContacts.remove(contact.getId());
            verifiedContacts.remove(contact.getId());
        }
    }

    /**
     * Removes the account's contacts from the three contact maps and leaves the account profile in
     * place.
     */
    public void remove(String accountId) {
        removeContacts(accountId);
    }

    /** The key the user's biometric-login flags are stored under. */
    public String getUserKey() {
        return getSecondaryKey();
    }

    public String getPreferenceKey() {
        return getSecondaryKey();
    }

    /** Marks the cached data stale, so it is loaded again. */
    public void invalidate() {
        // Like invalidateContacts, refresh, save and apply, it only sets loaded to false; no data
        // is dropped.
        setLoaded(false);
    }

    public void invalidateContacts() {
        setLoaded(false);
    }

    public void refresh() {
        setLoaded(false);
    }

    public void save() {
        setLoaded(false);
    }

    public void reset() {
        clearAll();
    }

    public List<Contact> getContacts(String accountId) {
        return getAccountContacts(accountId);
    }

    /**
     * Null without a session; otherwise the session's device id.
     */
    public String getDeviceId() {
        UserSession session = AppContainer.getInstance().getSession();
        return session == null ? null : session.getDeviceId();
    }

    public String mobileNumber() {
        UserSession session = AppContainer.getInstance().getSession();
        return session == null ? null : session.getPhoneNumber();
    }

    /**
     * Null without a session; getAccessToken and token forward here.
     */
    public String sessionToken() {
        UserSession session = AppContainer.getInstance().getSession();
        return session == null ? null : session.getAccessToken();
    }

    public String getAccessToken() {
        return sessionToken();
    }

    public String token() {
        return sessionToken();
    }

    public String getSessionId() {
        UserSession session = AppContainer.getInstance().getSession();
        return session == null ? null : session.getSessionId();
    }

    /**
     * Null without a session; a session whose getProfile returns null fails here.
     */
    public String getProfileId() {
        UserSession session = AppContainer.getInstance().getSession();
        return session == null ? null : session.getProfile().getProfileId();
    }

    /**
     * Null without a session; a session whose getProfile returns null fails here, as in
     * getProfileId.
     */
    public String getAccountId() {
        UserSession session = AppContainer.getInstance().getSession();
        return session == null ? null : session.getProfile().getAccountId();
    }

    /**
     * Reads EnvConfig.extAppId on each call, so a change to it shows immediately.
     */
    public String getApiKey() {
        return com.pelvinex.android.vdca.app.logging.EnvConfig.extAppId;
    }

    /**
     * The same id as getDefaultInstrumentId; the card may not exist.
     */
    public String getCurrentCardId() {
        return getDefaultInstrumentId();
    }

    /** An account found by its id: its alert contacts, empty while the account is not loaded. */
    public static final class AccountEntry {
        private final List<Contact> contacts;

        AccountEntry(List<Contact> contacts) {
            this.contacts = contacts;
        }

        public List<Contact> value() {
            return contacts;
        }
    }

    /**
     * Wraps the profile's own contact list when there is one, otherwise a new empty list, so
     * value() never returns null.
     */
    public AccountEntry lookup(String accountId) {
        CardProfile account = accountsById.get(accountId);
        List<Contact> contacts = account == null ? null : account.getContacts();
        return new AccountEntry(contacts == null ? new ArrayList<Contact>() : contacts);
    }

    /** Marks the cached cards stale once the signed-in user's profile is loaded, so they are loaded again. */
    public void apply() {
        setLoaded(false);
    }
}
