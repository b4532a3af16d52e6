/*
 * Keeps the dashboard state for one default payment instrument. That state is an ordered list of
 * menu items chosen by feature checks, each item's enabled flag, formatted balance texts, card
 * status and two boolean flags, and all of it can be written to and rebuilt from a Parcel.
 * setDefaultPaymentInstrument stores the instrument, then buildMenuItems creates a new list and
 * updateItemStates sets each item's enabled flag. refresh reruns only that second pass, so a list
 * must already exist. Item codes and comparison keys come from two static decoders that read
 * class-wide tables filled by the static initializer and call helper methods found by reflection
 * and cached in ReflectionCache, while static counters shared by every instance are rewritten as
 * methods run.
 */
package com.pelvinex.android.vmcp.mainmenu.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Process;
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

import com.pelvinex.android.common.rest.model.addcard.AddressDetails;
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature;
import com.pelvinex.android.common.rest.model.cardbalance.AccountBalance;
import com.pelvinex.android.common.rest.model.cardbalance.CardBalance;
import com.pelvinex.android.common.rest.model.cardbalance.CardStatus;
import com.pelvinex.android.common.rest.model.customfeatures.CustomFeature;
import com.pelvinex.android.common.rest.model.customfeatures.CustomFeatureValue;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging.CardChecks;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.logging.SheetSection;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.app.session2.SecurePrefs;
import com.pelvinex.android.vmcp.VMCPApplication;
import com.pelvinex.android.vmcp.mainmenu.model.DashBoardMenuItem;
import com.pelvinex.android.vmcp.mainmenu.model.MainMenuRegistry;
import com.pelvinex.pushprovisioning.model.UserAddress;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MainMenuDataManagerImpl implements MainMenuDataManager {

    /**
     * Byte source that decodeBytes reads upward from a start position derived from its index
     * argument. It is filled by initKeyBytes during class initialisation, and being public and
     * non-final, any code can replace it before a decode runs.
     */
    public static byte[] keyBytes = null;
    public static int keyOffset;

    /**
     * Character table indexed as row * delta + column by decodeStrings. Each entry is first passed
     * through a reflectively found conversion method into a fresh array, so this array itself is
     * left unchanged by decoding.
     */
    private static char[] charTable;

    /**
     * Converted by the same reflective method as the table entries to give delta, the row width
     * used in every row and column computation of decodeStrings.
     */
    private static char keyChar;
    /**
     * Second argument of the per-character conversion in decodeShuffled; the same value is used
     * for every character of every call.
     */
    private static int keyInt;
    /**
     * Static bookkeeping counters written by the decoders as they run; each write stores a sum
     * modulo 128, so the values stay within 0 to 127.
     */
    private static int counterA;
    private static int counterB;
    /**
     * Static, so they are shared by all instances. Most instance methods store one of them as the
     * other plus a constant, modulo 128, so both stay within 0 to 127 and change with each call
     * whichever instance made it.
     */
    private static int sequenceA;
    private static int sequenceB;

    /**
     * Card whose feature support selects the menu items. buildMenuItems and the card name and id
     * getters dereference it without a null check, so it has to be set through
     * setDefaultPaymentInstrument or the Parcel constructor first.
     */
    private PaymentInstrument paymentInstrument;
    /**
     * Replaced by a new ArrayList on each buildMenuItems call, so a reference obtained earlier
     * from getDashboardMenuItems keeps pointing at the old list and sees no later rebuild.
     */
    private List<DashBoardMenuItem> dashboardMenuItems;
    /**
     * Filled by setCardBalance with balance index 0 of the first account; secondaryBalanceText
     * holds index 1 of that same first account.
     */
    private String balanceText;
    private String secondaryBalanceText;
    private CardStatus cardStatus;
    /**
     * Written by setAlwaysOnEnabled and restored from the parcel; isAlwaysOnEnabled computes its
     * answer from the instrument instead of reading this field.
     */
    private boolean flagged = false;
    /**
     * Returned by shouldSkipStatusCheck. It stays false for instances made with the no-argument
     * constructor, since only the Parcel constructor assigns it.
     */
    private boolean hidden = false;

    /**
     * Parcelable factory the platform looks up by this exact field name. createFromParcel hands
     * the parcel to the package-private constructor, which must read fields in the order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<MainMenuDataManagerImpl> CREATOR = new Parcelable.Creator() {
        @Override
        public MainMenuDataManagerImpl createFromParcel(Parcel in) {
            return new MainMenuDataManagerImpl(in);
        }

        @Override
        public MainMenuDataManagerImpl[] newArray(int size) {
            // Only allocates the array; every slot starts as null and is filled by the caller.
            return new MainMenuDataManagerImpl[size];
        }
    };

    static {
        // Both table initialisers must run before any decoder call, because decodeStrings,
        // decodeShuffled and decodeBytes read charTable, keyChar, keyInt and keyBytes directly
        // without checking that they were set.
        initKeyBytes();
        counterA = 0;
        counterB = 1;
        sequenceA = 0;
        sequenceB = 1;
        initCharTable();
        // Worked example: sequenceB was just set to 1, so seed is 34 and sequenceA becomes 34 %
        // 128 = 34. Since 34 is even, the branch below is not entered and class initialisation
        // completes.
        int seed = sequenceB + 33;
        sequenceA = seed % 128;
        if (seed % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Leaves every reference null and both flags false. setDefaultPaymentInstrument has to be
     * called before the menu, card name or card id methods, which dereference the instrument and
     * the list.
     */
    public MainMenuDataManagerImpl() {
    }

    /**
     * Reads the instrument, the item list, the two balance texts, the card status and the two flag
     * bytes, in exactly the order writeToParcel writes them. Changing the order on one side only
     * would make each later read pick up the wrong value.
     */
    MainMenuDataManagerImpl(Parcel parcel) {
        super();
        paymentInstrument = parcel.readParcelable(PaymentInstrument.class.getClassLoader());
        // readList appends into the list it is given, so an empty list is created first; each
        // element is rebuilt with the DashBoardMenuItem class loader.
        dashboardMenuItems = new ArrayList<>();
        parcel.readList(dashboardMenuItems, DashBoardMenuItem.class.getClassLoader());
        balanceText = parcel.readString();
        secondaryBalanceText = parcel.readString();
        cardStatus = parcel.readParcelable(CardStatus.class.getClassLoader());
        // Any nonzero byte reads back as true, matching the 0 or 1 written for each flag.
        flagged = (parcel.readByte() != 0);
        hidden = (parcel.readByte() != 0);
    }

    /**
     * @return the UserAddress built from the payment instrument, or null when there is none
     */
    public static UserAddress getUserAddress(PaymentInstrument pi, String emailAddress) {
        if (pi != null) {
            // The address details are dereferenced directly, so a non-null instrument passed here
            // must carry them; only a null instrument takes the path that returns null.
            AddressDetails details = pi.getAddressDetails();
            // Argument order follows the UserAddress constructor: both address lines, country
            // code, city, state or province, phone number, the given email address, and the postal
            // code last. Since all are Strings, reordering would silently swap fields.
            UserAddress address = new UserAddress(details.getAddressLine1(), details.getAddressLine2(),
                    details.getCountryCode(), details.getCity(), details.getStateProvinceCode(),
                    pi.getPhoneNumber(), emailAddress, details.getPostalCode());
            int seq = sequenceA + 9;
            sequenceB = seq % 128;
            return address;
        }
        int seq = sequenceA + 123;
        sequenceB = seq % 128;
        return null;
    }

    @Override
    public void setDefaultPaymentInstrument(PaymentInstrument paymentInstrument) {
        int seq = sequenceB + 105;
        sequenceA = seq % 128;
        if (seq % 2 != 0) {
            this.paymentInstrument = paymentInstrument;
            buildMenuItems();
            updateItemStates();
            throw null;
        }
        this.paymentInstrument = paymentInstrument;

        buildMenuItems();

        updateItemStates();
    }

    @Override
    public List<DashBoardMenuItem> getDashboardMenuItems() {
        int seq = sequenceA + 13;
        sequenceB = seq % 128;
        if (seq % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return this.dashboardMenuItems;
    }

    @Override
    public String getAlwaysOnCardId() {
        int seq = sequenceB + 19;
        sequenceA = seq % 128;
        String cardId = paymentInstrument.getCardId();
        int next = sequenceB + 31;
        sequenceA = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return cardId;
    }

    @Override
    public PaymentInstrument getDefaultPaymentInstrument() {
        int seq = sequenceA + 81;
        int next = seq % 128;
        sequenceB = next;
        PaymentInstrument current;
        if (seq % 2 == 0) {
            current = paymentInstrument;
            int crash = 44 / 0;
        } else {
            current = paymentInstrument;
        }
        next += 119;
        sequenceA = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return current;
    }

    @Override
    public void setAlwaysOnEnabled(boolean alwaysOnEnabled) {
        int seq = sequenceA + 83;
        sequenceB = seq % 128;
        boolean even = seq % 2 == 0;
        this.flagged = alwaysOnEnabled;
        if (even) {
            int crash = 37 / 0;
        }
    }

    @Override
    public String getAlwaysOnCardName() {
        int seq = sequenceB + 115;
        sequenceA = seq % 128;
        if (seq % 2 != 0) {
            paymentInstrument.getCardName();
            ((Object) null).hashCode();
            throw null;
        }
        return paymentInstrument.getCardName();
    }

    @Override
    public boolean isAlwaysOnEnabled() {
        int seq = sequenceB + 63;
        sequenceA = seq % 128;
        if (seq % 2 != 0) {
            CardChecks.needsVerificationOnly(paymentInstrument);
            ((Object) null).hashCode();
            throw null;
        }
        boolean enabled = CardChecks.needsVerificationOnly(paymentInstrument);
        int next = sequenceB + 117;
        sequenceA = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return enabled;
    }

    @Override
    public void refresh() {
        int seq = sequenceB + 81;
        sequenceA = seq % 128;
        updateItemStates();
        int next = sequenceA + 69;
        sequenceB = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    @Override
    public void setCardBalance(CardBalance cardBalance) {
        int seq = sequenceB + 19;
        sequenceA = seq % 128;
        cardStatus = cardBalance.getCardStatus();
        balanceText = resolveBalanceText(cardBalance.getAccounts(), 0,
                VMCPApplication.getAppContext());
        secondaryBalanceText = resolveBalanceText(cardBalance.getAccounts(), 1,
                VMCPApplication.getAppContext());
        int next = sequenceB + 59;
        sequenceA = next % 128;
    }

    @Override
    public String getBalanceText() {
        // Returns whatever setCardBalance or the parcel last stored; it is null before either has
        // run.
        return balanceText;
    }

    /**
     * Appends one item per enabled feature in a fixed order, so the order of the blocks below is
     * the order of the resulting list. Most blocks need two checks to pass: the
     * instrument-independent SheetSection check and the instrument's own supportsFeature. Each
     * added item gets a decoded code plus the card name, and one item near the end is added with
     * no condition.
     */
    private void buildMenuItems() {
        // A fresh list on each call keeps repeated calls from stacking duplicate items.
        dashboardMenuItems = new ArrayList<>();
        // Runs only in kiosk mode with person-to-merchant support. Inside, the instrument must
        // also support owner verification and person-to-merchant, and an instrument meeting these
        // conditions can also get the combined payments item further down.
        if (FeatureFlags.isKioskMode() && SheetSection.isFeatureSupported(LaunchFeature.PERSON_TO_MERCHANT)) {
            // Add to top of the list
            int seq = sequenceB + 57;
            sequenceA = seq % 128;
            if (seq % 2 != 0) {
                SheetSection.isFeatureSupported(LaunchFeature.CARD_OWNER_VERFICATION);
                ((Object) null).hashCode();
                throw null;
            }
            if (SheetSection.isFeatureSupported(LaunchFeature.CARD_OWNER_VERFICATION)
                    && paymentInstrument.supportsFeature(LaunchFeature.CARD_OWNER_VERFICATION)) {
                int step = sequenceB + 27;
                sequenceA = step % 128;
                if (step % 2 != 0) {
                    paymentInstrument.supportsFeature(LaunchFeature.PERSON_TO_MERCHANT);
                    int crash = 15 / 0;
                }
                if (paymentInstrument.supportsFeature(LaunchFeature.PERSON_TO_MERCHANT)) {
                    // length is the number of characters decodeStrings produces, and xor is the
                    // offset it subtracts from identical-pair and trailing characters. Both are
                    // computed from platform calls, and the decoded text is interned before it
                    // becomes the item's code.
                    int length = 18 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                    float minVolume = AudioTrack.getMinVolume();
                    byte xor = (byte) (111 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                    Object[] decoded = new Object[1];
                    decodeStrings(length, xor, "", decoded);
                    dashboardMenuItems.add(new DashBoardMenuItem(((String) decoded[0]).intern(), getAlwaysOnCardName()));
                }
            }
        }
        // Needs four checks to pass: person-to-person and owner verification, each confirmed by
        // both SheetSection and the instrument. The && chain stops at the first failing check.
        if (FeatureFlags.isKioskMode()) {
            int seq = sequenceB + 57;
            sequenceA = seq % 128;
            if ((SheetSection.isFeatureSupported(LaunchFeature.PERSON_TO_PERSON))
                    && (SheetSection.isFeatureSupported(LaunchFeature.CARD_OWNER_VERFICATION))
                    && (paymentInstrument.supportsFeature(LaunchFeature.CARD_OWNER_VERFICATION))
                    && paymentInstrument.supportsFeature(LaunchFeature.PERSON_TO_PERSON)) {
                int length = 15 - Process.getGidForName("");
                long elapsedRealtime = SystemClock.elapsedRealtime();
                byte xor = (byte) (68 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
                Object[] decoded = new Object[1];
                decodeStrings(length, xor, "", decoded);
                dashboardMenuItems.add(new DashBoardMenuItem(((String) decoded[0]).intern(), getAlwaysOnCardName()));
            }
        }
        // Gated on NFC payment availability instead of isFeatureSupported, then on the
        // instrument's own NFC feature.
        if (SheetSection.isNfcPaymentAvailable()) {
            int seq = sequenceB + 25;
            sequenceA = seq % 128;
            if (paymentInstrument.supportsFeature(LaunchFeature.NFC_PAYMENTS)) {
                int length = TextUtils.indexOf("", "", 0) + 12;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                byte xor = (byte) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 108);
                Object[] decoded = new Object[1];
                decodeStrings(length, xor, "", decoded);
                dashboardMenuItems.add(new DashBoardMenuItem(((String) decoded[0]).intern(), getAlwaysOnCardName()));
            }
        }
        // Load funds follows the usual pattern: SheetSection support is checked first, then
        // instrument support.
        if (SheetSection.isFeatureSupported(LaunchFeature.LOAD_FUNDS)) {
            int seq = sequenceA + 13;
            sequenceB = seq % 128;
            if (seq % 2 == 0) {
                paymentInstrument.supportsFeature(LaunchFeature.LOAD_FUNDS);
                ((Object) null).hashCode();
                throw null;
            }
            if (paymentInstrument.supportsFeature(LaunchFeature.LOAD_FUNDS)) {
                int length = MotionEvent.axisFromString("") + 10;
                byte xor = (byte) (Color.argb(0, 0, 0, 0) + 16);
                Object[] decoded = new Object[1];
                decodeStrings(length, xor, "", decoded);
                dashboardMenuItems.add(new DashBoardMenuItem(((String) decoded[0]).intern(), getAlwaysOnCardName()));
            }
        }
        //Run this condition only if developer mode is ON
        if (FeatureFlags.isDeveloperMode() &&
                (SheetSection.isFeatureSupported(LaunchFeature.REMOTE_DEPOSIT_CAPTURE)) &&
                (SheetSection.isFeatureFlagged(LaunchFeature.REMOTE_DEPOSIT_CAPTURE)) &&
                (paymentInstrument.supportsFeature(LaunchFeature.REMOTE_DEPOSIT_CAPTURE))) {
            // Besides developer mode, the feature must be both supported and flagged by
            // SheetSection and supported by the instrument.
            int length = 11 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
            byte xor = (byte) (45 - Color.alpha(0));
            Object[] decoded = new Object[1];
            decodeStrings(length, xor, "", decoded);
            dashboardMenuItems.add(new DashBoardMenuItem(((String) decoded[0]).intern(), getAlwaysOnCardName()));
        }
        // One card-controls item is added when suspend, resume or the VCTC feature is supported on
        // both sides. Each later check runs only while the earlier ones failed. For example, an
        // instrument without suspend but with resume, where SheetSection supports resume, sets
        // showCardControls at the resume step and skips the VCTC check.
        boolean showCardControls = SheetSection.isFeatureSupported(LaunchFeature.CARD_SUSPEND)
                && paymentInstrument.supportsFeature(LaunchFeature.CARD_SUSPEND);
        if (!showCardControls && SheetSection.isFeatureSupported(LaunchFeature.CARD_RESUME)) {
            int seq = sequenceA + 57;
            sequenceB = seq % 128;
            showCardControls = paymentInstrument.supportsFeature(LaunchFeature.CARD_RESUME);
        }
        if (!showCardControls) {
            showCardControls = SheetSection.isFeatureSupported(LaunchFeature.VCTC)
                    && paymentInstrument.supportsFeature(LaunchFeature.VCTC);
        }
        if (showCardControls) {
            int length = KeyEvent.keyCodeFromString("") + 13;
            byte xor = (byte) (Drawable.resolveOpacity(0, 0) + 77);
            Object[] decoded = new Object[1];
            decodeStrings(length, xor, "", decoded);
            dashboardMenuItems.add(new DashBoardMenuItem(((String) decoded[0]).intern(), getAlwaysOnCardName()));
        }
        // Alert notifications need both checks and add a single item.
        if (SheetSection.isFeatureSupported(LaunchFeature.ALERT_NOTIFICATIONS) &&
                paymentInstrument.supportsFeature(LaunchFeature.ALERT_NOTIFICATIONS)) {
            int length = 6 - (ViewConfiguration.getPressedStateDuration() >> 16);
            byte xor = (byte) (98 - TextUtils.indexOf("", "", 0));
            Object[] decoded = new Object[1];
            decodeStrings(length, xor, "", decoded);
            dashboardMenuItems.add(new DashBoardMenuItem(((String) decoded[0]).intern(), getAlwaysOnCardName()));
        }
        if (SheetSection.isFeatureSupported(LaunchFeature.CARDLESS_ATM) &&
                paymentInstrument.supportsFeature(LaunchFeature.CARDLESS_ATM)) {
            // decodeShuffled takes a character offset (shuffle), the output length, a
            // left-rotation count (realignment) and whether to reverse the result. This call
            // reverses.
            int shuffle = 234 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
            int length = 8 - ExpandableListView.getPackedPositionGroup(0L);
            int realignment = TextUtils.getCapsMode("", 0, 0) + 3;
            Object[] decoded = new Object[1];
            decodeShuffled(shuffle, length, realignment, true, "", decoded);
            dashboardMenuItems.add(new DashBoardMenuItem(((String) decoded[0]).intern(), getAlwaysOnCardName()));
        }
        // Only the instrument is checked here, with no SheetSection gate; support for either
        // push-provisioning feature adds a single item, not one per feature.
        if ((paymentInstrument.supportsFeature(LaunchFeature.GOOGLE_PAY_PUSH_PROVISION)) ||
                (paymentInstrument.supportsFeature(LaunchFeature.SAMSUNG_PAY_PUSH_PROVISION))) {
            int length = 8 - TextUtils.lastIndexOf("", '0', 0, 0);
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            byte xor = (byte) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 89);
            Object[] decoded = new Object[1];
            decodeStrings(length, xor, "", decoded);
            dashboardMenuItems.add(new DashBoardMenuItem(((String) decoded[0]).intern(), getAlwaysOnCardName()));
        }
        // Travel notices need both SheetSection and instrument support.
        if (SheetSection.isFeatureSupported(LaunchFeature.TRAVEL_NOTICES) &&
                paymentInstrument.supportsFeature(LaunchFeature.TRAVEL_NOTICES)) {
            int length = 3 - TextUtils.indexOf("", '0', 0);
            byte xor = (byte) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 116);
            Object[] decoded = new Object[1];
            decodeStrings(length, xor, "", decoded);
            dashboardMenuItems.add(new DashBoardMenuItem(((String) decoded[0]).intern(), getAlwaysOnCardName()));
        }
        // Unload funds need both SheetSection and instrument support.
        if (SheetSection.isFeatureSupported(LaunchFeature.UNLOAD_FUNDS)
                && paymentInstrument.supportsFeature(LaunchFeature.UNLOAD_FUNDS)) {
            long uptimeMillis = SystemClock.uptimeMillis();
            int length = 18 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
            byte xor = (byte) (116 - (ViewConfiguration.getScrollBarSize() >> 8));
            Object[] decoded = new Object[1];
            decodeStrings(length, xor, "", decoded);
            dashboardMenuItems.add(new DashBoardMenuItem(((String) decoded[0]).intern(), getAlwaysOnCardName()));
        }
        // Transfer funds: SheetSection support first, then instrument support.
        if (SheetSection.isFeatureSupported(LaunchFeature.TRANSFER_FUNDS)) {
            int seq = sequenceB + 39;
            sequenceA = seq % 128;
            if (seq % 2 != 0) {
                paymentInstrument.supportsFeature(LaunchFeature.TRANSFER_FUNDS);
                throw null;
            }
            if (paymentInstrument.supportsFeature(LaunchFeature.TRANSFER_FUNDS)) {
                int length = 13 - TextUtils.indexOf("", '0', 0);
                byte xor = (byte) (106 - View.combineMeasuredStates(0, 0));
                Object[] decoded = new Object[1];
                decodeStrings(length, xor, "", decoded);
                dashboardMenuItems.add(new DashBoardMenuItem(((String) decoded[0]).intern(), getAlwaysOnCardName()));
            }
        }
        // Transaction history: SheetSection support first, then instrument support.
        if (SheetSection.isFeatureSupported(LaunchFeature.TRANSACTION_HISTORY)) {
            int seq = sequenceA + 27;
            sequenceB = seq % 128;
            if (seq % 2 == 0) {
                paymentInstrument.supportsFeature(LaunchFeature.TRANSACTION_HISTORY);
                throw null;
            }
            if (paymentInstrument.supportsFeature(LaunchFeature.TRANSACTION_HISTORY)) {
                int length = ExpandableListView.getPackedPositionType(0L) + 11;
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                byte xor = (byte) (42 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
                Object[] decoded = new Object[1];
                decodeStrings(length, xor, "", decoded);
                dashboardMenuItems.add(new DashBoardMenuItem(((String) decoded[0]).intern(), getAlwaysOnCardName()));
            }
        }
        // Rewards need both SheetSection and instrument support.
        if (SheetSection.isFeatureSupported(LaunchFeature.REWARDS)
                && paymentInstrument.supportsFeature(LaunchFeature.REWARDS)) {
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            int length = (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 7;
            long uptimeMillis = SystemClock.uptimeMillis();
            byte xor = (byte) (62 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
            Object[] decoded = new Object[1];
            decodeStrings(length, xor, "", decoded);
            dashboardMenuItems.add(new DashBoardMenuItem(((String) decoded[0]).intern(), getAlwaysOnCardName()));
        }
        // Card payment needs both SheetSection and instrument support.
        if (SheetSection.isFeatureSupported(LaunchFeature.CARD_PAYMENT)
                && paymentInstrument.supportsFeature(LaunchFeature.CARD_PAYMENT)) {
            int length = (ViewConfiguration.getTouchSlop() >> 8) + 12;
            byte xor = (byte) (90 - View.MeasureSpec.getMode(0));
            Object[] decoded = new Object[1];
            decodeStrings(length, xor, "", decoded);
            dashboardMenuItems.add(new DashBoardMenuItem(((String) decoded[0]).intern(), getAlwaysOnCardName()));
        }
        // One combined payments item is added when person-to-merchant or person-to-person is
        // supported on both sides. Person-to-person is consulted only if person-to-merchant did
        // not already set showPayments.
        boolean showPayments = false;
        if (SheetSection.isFeatureSupported(LaunchFeature.PERSON_TO_MERCHANT)) {
            int seq = sequenceB + 25;
            sequenceA = seq % 128;
            showPayments = paymentInstrument.supportsFeature(LaunchFeature.PERSON_TO_MERCHANT);
        }
        if (!showPayments) {
            showPayments = SheetSection.isFeatureSupported(LaunchFeature.PERSON_TO_PERSON)
                    && paymentInstrument.supportsFeature(LaunchFeature.PERSON_TO_PERSON);
        }
        if (showPayments) {
            int shuffle = ExpandableListView.getPackedPositionType(0L) + 238;
            int length = (ViewConfiguration.getTapTimeout() >> 16) + 26;
            int realignment = 21 - (ViewConfiguration.getFadingEdgeLength() >> 16);
            Object[] decoded = new Object[1];
            decodeShuffled(shuffle, length, realignment, false, "", decoded);
            dashboardMenuItems.add(new DashBoardMenuItem(((String) decoded[0]).intern(), getAlwaysOnCardName()));
            int after = sequenceA + 55;
            sequenceB = after % 128;
        }
        // Custom features for this card are fetched again on each of the three calls. A feature
        // becomes an item only when both its title and its description resolve to non-empty text.
        if ((SheetSection.getCustomFeatures(getAlwaysOnCardName()) != null)
                && (SheetSection.getCustomFeatures(getAlwaysOnCardName()).size() > 0)) {
            Iterator<CustomFeature> localIterator = SheetSection.getCustomFeatures(getAlwaysOnCardName()).iterator();
            while (localIterator.hasNext()) {
                CustomFeature customFeature = localIterator.next();
                String title = resolveFeatureText(customFeature, true);
                String desc = resolveFeatureText(customFeature, false);
                if (title != null && !title.isEmpty() &&
                        desc != null && !desc.isEmpty()) {
                    // The resolved texts are written onto the feature object itself, so the item
                    // added next carries the translated title and description.
                    customFeature.setTitle(title);
                    customFeature.setDescription(desc);
                    int length = 14 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                    byte xor = (byte) (107 - KeyEvent.normalizeMetaState(0));
                    Object[] decoded = new Object[1];
                    decodeStrings(length, xor, "", decoded);
                    // The three-argument constructor attaches the feature object, unlike the other
                    // items in this method.
                    dashboardMenuItems.add(new DashBoardMenuItem(((String) decoded[0]).intern(), getAlwaysOnCardName(),
                            customFeature));
                }
            }
        }
        // One extra item is added when the app container holds any feature flag entries.
        if (FeatureFlags.isNotEmpty(AppContainer.getInstance().getFeatureFlags().getEntries())) {
            int shuffle = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 238;
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            int length = 20 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
            int realignment = 3 - (ViewConfiguration.getLongPressTimeout() >> 16);
            Object[] decoded = new Object[1];
            decodeShuffled(shuffle, length, realignment, false, "", decoded);
            dashboardMenuItems.add(new DashBoardMenuItem(((String) decoded[0]).intern(), getAlwaysOnCardName()));
        }
        // Added on every call, whatever the feature checks above decided.
        int shuffle = 233 - (ViewConfiguration.getFadingEdgeLength() >> 16);
        int length = (byte) KeyEvent.getModifierMetaStateMask() + 10;
        int realignment = TextUtils.getOffsetBefore("", 0) + 8;
        Object[] decoded = new Object[1];
        decodeShuffled(shuffle, length, realignment, true, "", decoded);
        dashboardMenuItems.add(new DashBoardMenuItem(((String) decoded[0]).intern(), getAlwaysOnCardName()));

        // Manage payments is checked last, so its item, when present, ends the list.
        if ((SheetSection.isFeatureSupported(LaunchFeature.MANAGE_PAYMENTS))
                && (paymentInstrument.supportsFeature(LaunchFeature.MANAGE_PAYMENTS))) {
            int paymentsLength = Gravity.getAbsoluteGravity(0, 0) + 3;
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            byte xor = (byte) ((degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 66);
            Object[] paymentsDecoded = new Object[1];
            decodeStrings(paymentsLength, xor, "", paymentsDecoded);
            dashboardMenuItems.add(new DashBoardMenuItem(((String) paymentsDecoded[0]).intern(), getAlwaysOnCardName()));
        }
    }

    /**
     * Sets each item's enabled flag from two inputs: whether its feature code equals one of two
     * decoded keys, and a group number chosen from the card message for the current card name. The
     * message is looked up once, so the group is the same for every item; only the key comparison
     * and the registry lookup differ per item.
     */
    private void updateItemStates() {
        int seq = sequenceB + 103;
        sequenceA = seq % 128;
        // currentCardId holds what the card message resolver returns for the card name, not the id
        // from getAlwaysOnCardId; a null result would make the hashCode call below throw.
        String currentCardId = CardMessages.CardMessageResolver.resolveMessage(getAlwaysOnCardName());
        Iterator<DashBoardMenuItem> it = dashboardMenuItems.iterator();
        while (it.hasNext()) {
            int step = sequenceA + 37;
            sequenceB = step % 128;
            DashBoardMenuItem item = it.next();
            String featureCode = item.getFeatureCode();
            // Reset to false for each item, so one item's result never carries over to the next.
            boolean isTextView = false;
            int firstShuffle = 232 - TextUtils.lastIndexOf("", '0', 0);
            int threadPriority = Process.getThreadPriority(0) + 20;
            // group 6 is kept only when the last hash case matches its key
            int group = 6;
            // Both comparison keys are decoded again for every item in the loop rather than once
            // per call.
            Object[] firstKey = new Object[1];
            decodeShuffled(firstShuffle, 9 - (threadPriority >> 6), AndroidCharacter.getMirror('0') - 40, true,
                    "", firstKey);
            // An item whose code equals this first key, or the second key checked next, skips the
            // group switch and reaches the final setEnabled(true).
            if (!featureCode.equals(((String) firstKey[0]).intern())) {
                int secondShuffle = Color.rgb(0, 0, 0) + 16777454;
                int secondLength = 19 - TextUtils.getOffsetAfter("", 0);
                float pointLength = PointF.length(0.0F, 0.0F);
                int secondRealignment = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 3;
                Object[] secondKey = new Object[1];
                decodeShuffled(secondShuffle, secondLength, secondRealignment, false, "", secondKey);
                if (!featureCode.equals(((String) secondKey[0]).intern())) {
                    // The hash switch only narrows the candidates. Each case still compares with
                    // equals, so a different message sharing a hash code falls to -1. Example: a
                    // message with hash 1344124788 that equals its decoded key yields group 3; one
                    // that does not equal it yields -1.
                    switch (currentCardId.hashCode()) {
                        case -2125830485: {
                            int length = (ViewConfiguration.getJumpTapTimeout() >> 16) + 6;
                            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            byte xor = (byte) ((degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 115);
                            Object[] decoded = new Object[1];
                            decodeStrings(length, xor, "", decoded);
                            group = currentCardId.equals(((String) decoded[0]).intern()) ? 5 : -1;
                            break;
                        }
                        case -1318042927: {
                            int length = 13 - (KeyEvent.getMaxKeyCode() >> 16);
                            byte xor = (byte) (59 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
                            Object[] decoded = new Object[1];
                            decodeStrings(length, xor, "", decoded);
                            group = currentCardId.equals(((String) decoded[0]).intern()) ? 2 : -1;
                            break;
                        }
                        case -591252731: {
                            int shuffle = View.combineMeasuredStates(0, 0) + 234;
                            int length = 6 - TextUtils.lastIndexOf("", '0', 0);
                            int realignment = TextUtils.lastIndexOf("", '0', 0, 0) + 3;
                            Object[] decoded = new Object[1];
                            decodeShuffled(shuffle, length, realignment, true, "", decoded);
                            group = currentCardId.equals(((String) decoded[0]).intern()) ? 8 : -1;
                            break;
                        }
                        case 75532016: {
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            int length = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 5;
                            float complexToFloat = TypedValue.complexToFloat(0);
                            byte xor = (byte) (70 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
                            Object[] decoded = new Object[1];
                            decodeStrings(length, xor, "", decoded);
                            group = currentCardId.equals(((String) decoded[0]).intern()) ? 4 : -1;
                            break;
                        }
                        case 245911364: {
                            float zeroLength = PointF.length(0.0F, 0.0F);
                            int length = (zeroLength > 0.0F ? 1 : zeroLength == 0.0F ? 0 : -1) + 10;
                            byte xor = (byte) (TextUtils.indexOf("", "", 0) + 61);
                            Object[] decoded = new Object[1];
                            decodeStrings(length, xor, "", decoded);
                            if (currentCardId.equals(((String) decoded[0]).intern())) {
                                int match = sequenceA + 93;
                                sequenceB = match % 128;
                                group = 7;
                            } else {
                                group = -1;
                            }
                            break;
                        }
                        case 434360366: {
                            int shuffle = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 234;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            int length = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 14;
                            int realignment = (KeyEvent.getMaxKeyCode() >> 16) + 2;
                            Object[] decoded = new Object[1];
                            decodeShuffled(shuffle, length, realignment, false, "", decoded);
                            group = currentCardId.equals(((String) decoded[0]).intern()) ? 0 : -1;
                            break;
                        }
                        case 789141095: {
                            int shuffle = View.combineMeasuredStates(0, 0) + 235;
                            int length = 11 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                            int realignment = 7 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                            Object[] decoded = new Object[1];
                            decodeShuffled(shuffle, length, realignment, false, "", decoded);
                            group = currentCardId.equals(((String) decoded[0]).intern()) ? 1 : -1;
                            break;
                        }
                        // The only case that leaves group unchanged on a match, so group 6 is
                        // reached only here; a mismatch sets -1 like the other cases.
                        case 1124965819: {
                            int length = Color.blue(0) + 9;
                            byte xor = (byte) ((Process.getThreadPriority(0) + 20 >> 6) + 76);
                            Object[] decoded = new Object[1];
                            decodeStrings(length, xor, "", decoded);
                            if (!currentCardId.equals(((String) decoded[0]).intern())) {
                                group = -1;
                            }
                            break;
                        }
                        case 1344124788: {
                            int length = 8 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                            byte xor = (byte) ((Process.myPid() >> 22) + 90);
                            Object[] decoded = new Object[1];
                            decodeStrings(length, xor, "", decoded);
                            group = currentCardId.equals(((String) decoded[0]).intern()) ? 3 : -1;
                            break;
                        }
                        default:
                            group = -1;
                            break;
                    }
                    // Groups 0 to 4 disable the item. Groups 5 to 8 enable it only when the
                    // registry does not treat its feature code as a menu key. -1, or any other
                    // value, enables it.
                    switch (group) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            item.setEnabled(false);
                            // continue applies to the enclosing while loop, so the final
                            // setEnabled(true) below is skipped for items handled in this switch.
                            continue;
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                            // Example: in group 5, an item whose code the registry reports as a
                            // menu key keeps isTextView false and is disabled; any other code is
                            // enabled.
                            if (!MainMenuRegistry.isMenuKey(featureCode)) {
                                int current = sequenceB;
                                int first = current + 19;
                                sequenceA = first % 128;
                                int second = current + 83;
                                sequenceA = second % 128;
                                isTextView = true;
                            }
                            item.setEnabled(isTextView);
                            continue;
                        default:
                            item.setEnabled(true);
                            continue;
                    }
                }
            }
            // Reached only for items whose code matched one of the two decoded keys.
            item.setEnabled(true);
        }
    }

    /**
     * Formats the first account at the given balance index, so later accounts in the list are
     * never read. Example: accounts [A, B] with index 1 give A.getFormattedBalance(context, 1). A
     * list that FeatureFlags.isNotEmpty rejects, or a null first element, yields an empty string.
     */
    private String resolveBalanceText(List<AccountBalance> accounts,
                                      int balanceIndex, Context context) {
        if (FeatureFlags.isNotEmpty(accounts)) {
            AccountBalance balance = accounts.get(0);
            if (balance == null) {
                int seq = sequenceB + 47;
                sequenceA = seq % 128;
                return "";
            }
            return balance.getFormattedBalance(context, balanceIndex);
        } else {
            int seq = sequenceA + 19;
            int next = sequenceB = seq % 128;
            int after = next + 97;
            sequenceA = after % 128;
            return "";
        }
    }

    /**
     * Looks the feature key up in the app container's custom feature values, picks the title or
     * description translations, and returns the entry for the preferred language from SecurePrefs.
     * A key absent from the map yields an empty string, which buildMenuItems treats as a reason to
     * drop the feature.
     */
    private String resolveFeatureText(CustomFeature customFeature, boolean isTitle) {
        String localFeatureKey = customFeature.getFeatureKey();
        Map<String, CustomFeatureValue> cfvMap =
                AppContainer.getInstance().getCustomFeatures();
        String text = "";
        if (cfvMap.containsKey(localFeatureKey)) {
            int seq = sequenceA + 91;
            sequenceB = seq % 128;
            if (seq % 2 == 0) {
                int crash = 75 / 0;
            }
            HashMap<String, String> lngMap = ((isTitle) ?
                    cfvMap.get(localFeatureKey).getTitleTranslations() :
                    cfvMap.get(localFeatureKey).getDescriptionTranslations());
            String prefLang = SecurePrefs.loadOptionalValue();
            // When the preferred language has no entry, the value stored under a decoded fallback
            // key is returned as is. It is null if that key is absent too, which buildMenuItems
            // also rejects.
            if (!lngMap.containsKey(prefLang)) {
                int length = 6 - TextUtils.lastIndexOf("", '0');
                long uptimeMillis = SystemClock.uptimeMillis();
                byte xor = (byte) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 114);
                Object[] decoded = new Object[1];
                decodeStrings(length, xor, "", decoded);
                return lngMap.get(((String) decoded[0]).intern());
            }
            text = lngMap.get(prefLang);
            // A present but null or empty translation also falls back, to a key decoded here with
            // its own length and offset.
            if (text == null || TextUtils.isEmpty(text)) {
                int length = TextUtils.lastIndexOf("", '0', 0, 0) + 8;
                byte xor = (byte) (View.resolveSize(0, 0) + 115);
                Object[] decoded = new Object[1];
                decodeStrings(length, xor, "", decoded);
                String fallback = lngMap.get(((String) decoded[0]).intern());
                int next = sequenceB + 11;
                sequenceA = next % 128;
                return fallback;
            }
        }
        return text;
    }

    @Override
    public boolean shouldSkipStatusCheck() {
        return hidden;
    }

    @Override
    public int describeContents() {
        int seq = sequenceB + 17;
        sequenceA = seq % 128;
        return seq % 2 != 0 ? 1 : 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int seq = sequenceB + 49;
        sequenceA = seq % 128;
        parcel.writeParcelable(paymentInstrument, flags);
        parcel.writeList(dashboardMenuItems);
        parcel.writeString(balanceText);
        parcel.writeString(secondaryBalanceText);
        parcel.writeParcelable(cardStatus, flags);
        int flaggedByte;
        if (flagged) {
            int step = sequenceB + 73;
            sequenceA = step % 128;
            flaggedByte = step % 2 == 0 ? 1 : 0;
        } else {
            flaggedByte = 0;
        }
        parcel.writeByte((byte) flaggedByte);
        // Starts at 1 and is cleared only when hidden is false, so the byte written equals the
        // hidden flag.
        int hiddenByte = 1;
        if (hidden) {
            int current = sequenceB;
            int first = current + 67;
            sequenceA = first % 128;
            int second = current + 35;
            sequenceA = second % 128;
        } else {
            hiddenByte = 0;
        }
        parcel.writeByte((byte) hiddenByte);
    }

    /**
     * Decodes a digraph-encoded string of the given length into outputContainer[0].
     */
    private static void decodeStrings(int length, byte xor, String input, Object[] outputContainer) {
        if ("".equals(input)) { outputContainer[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // Any Throwable, checked or not, leaves through rethrow unchanged, so checked exceptions
        // from reflection escape without a throws clause.
        try {
            int step = counterA + 111;
            counterB = step % 128;
            if (step % 2 == 0) {
                throw null;
            }
            // length must not exceed chars.length, since each output position reads the input at
            // the same index.
            char[] chars = input != null ? input.toCharArray() : null;
            DecodeState decodeState = new DecodeState();
            // Builds a converted copy of charTable by passing every character through a static
            // char method resolved by reflection. A null table skips this and is used as is.
            char[] table = charTable;
            if (table != null) {
                int tableLength = table.length;
                char[] normalizedCharTable = new char[tableLength];
                for (int index = 0; index < tableLength; index++) {
                    char currentChar = table[index];
                    char converted;
                    try {
                        Object[] arguments = {(int) currentChar};
                        // The method is found once, from a class given by
                        // ReflectionCache.resolveClass and a name built by decodeBytes, then
                        // stored under this numeric key. The delta lookup below uses the same key,
                        // so whichever runs first fills the entry for both.
                        Object tempWriteTempMethod = ReflectionCache.methodCache.get(724723540);
                        if (tempWriteTempMethod == null) {
                            int classIndex = 42 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                            int classOffset = 932 - KeyEvent.keyCodeFromString("");
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            Class<?> type = (Class<?>) ReflectionCache.resolveClass(classIndex, classOffset,
                                    (char) (19644 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)));
                            byte zero = (byte) 0;
                            byte one = (byte) (zero + 1);
                            Object[] name = new Object[1];
                            decodeBytes(zero, one, (byte) (one - 1), name);
                            tempWriteTempMethod = type.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(724723540, tempWriteTempMethod);
                        }
                        converted = (Character) ((Method) tempWriteTempMethod).invoke(null, arguments);
                    } catch (Throwable tempWriteThrowable) {
                        // An InvocationTargetException is unwrapped so the callee's own exception
                        // propagates; any Throwable without a cause is rethrown as caught.
                        Throwable e = tempWriteThrowable.getCause();
                        if (e != null) {
                            throw e;
                        }
                        throw tempWriteThrowable;
                    }
                    normalizedCharTable[index] = converted;
                }
                table = normalizedCharTable;
            }

            // delta is the converted key character; it serves as the table's row width in every
            // index computation below.
            char key = keyChar;
            char delta;
            try {
                Object[] arguments = {(int) key};
                Object tempWriteTempMethod = ReflectionCache.methodCache.get(724723540);
                if (tempWriteTempMethod == null) {
                    Class<?> type = (Class<?>) ReflectionCache.resolveClass(42 - TextUtils.indexOf("", "", 0),
                            Color.blue(0) + 932, (char) (19643 - (ViewConfiguration.getLongPressTimeout() >> 16)));
                    byte zero = (byte) 0;
                    byte one = (byte) (zero + 1);
                    Object[] name = new Object[1];
                    decodeBytes(zero, one, (byte) (one - 1), name);
                    tempWriteTempMethod = type.getMethod((String) name[0], int.class);
                    ReflectionCache.methodCache.put(724723540, tempWriteTempMethod);
                }
                delta = (Character) ((Method) tempWriteTempMethod).invoke(null, arguments);
            } catch (Throwable tempWriteThrowable) {
                Throwable e = tempWriteThrowable.getCause();
                if (e != null) {
                    throw e;
                }
                throw tempWriteThrowable;
            }
            // An odd length decodes its last character alone by subtracting xor, and the pair loop
            // stops before it. Example: length 5 gives differentiatedIndex 4, so pairs 0-1 and 2-3
            // go through the loop and index 4 is set here. Length 1 leaves differentiatedIndex 0,
            // so the pair loop is skipped.
            char[] output = new char[length];
            int differentiatedIndex;
            if ((length % 2) != 0) {
                differentiatedIndex = length - 1;
                output[differentiatedIndex] = (char) (chars[differentiatedIndex] - xor);
            } else {
                differentiatedIndex = length;
            }
            if (differentiatedIndex > 1) {
                decodeState.currentIndex = 0;
                while (decodeState.currentIndex < differentiatedIndex) {
                    decodeState.firstChar = chars[decodeState.currentIndex];
                    decodeState.secondChar = chars[decodeState.currentIndex + 1];
                    // An identical pair is not looked up in the table; each of its two characters
                    // only has xor subtracted.
                    if (decodeState.firstChar == decodeState.secondChar) {
                        output[decodeState.currentIndex] = (char) (decodeState.firstChar - xor);
                        output[decodeState.currentIndex + 1] = (char) (decodeState.secondChar - xor);
                        int same = counterA + 21;
                        counterB = same % 128;
                    } else {
                        int firstPosition;
                        try {
                            // The reflective call receives decodeState and delta several times and
                            // returns a table position. The branches after it read row1, row2,
                            // column1 and column2 from decodeState.
                            Object[] arguments = {decodeState, decodeState, (int) delta, decodeState, decodeState,
                                    (int) delta, decodeState, decodeState, (int) delta, decodeState, decodeState,
                                    (int) delta, decodeState};
                            Object tempWriteTempMethod = ReflectionCache.methodCache.get(1623842502);
                            if (tempWriteTempMethod == null) {
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                Class<?> type = (Class<?>) ReflectionCache.resolveClass((elapsedRealtime < 0L ? -1
                                                : elapsedRealtime == 0L ? 0 : 1) + 34, TextUtils.getOffsetBefore("", 0) + 653,
                                        (char) (4392 - (ViewConfiguration.getKeyRepeatDelay() >> 16)));
                                byte zero = (byte) 0;
                                byte same = (byte) zero;
                                Object[] name = new Object[1];
                                decodeBytes(zero, same, (byte) same, name);
                                tempWriteTempMethod = type.getMethod((String) name[0], Object.class, Object.class,
                                        int.class, Object.class, Object.class, int.class, Object.class, Object.class,
                                        int.class, Object.class, Object.class, int.class, Object.class);
                                ReflectionCache.methodCache.put(1623842502, tempWriteTempMethod);
                            }
                            firstPosition = (Integer) ((Method) tempWriteTempMethod).invoke(null, arguments);
                        } catch (Throwable tempWriteThrowable) {
                            Throwable e = tempWriteThrowable.getCause();
                            if (e != null) {
                                throw e;
                            }
                            throw tempWriteThrowable;
                        }
                        // When the returned position equals column2, a second reflective call
                        // supplies the table position for the first output character, and the
                        // second character comes from row2 * delta + column2.
                        if (firstPosition == decodeState.column2) {
                            int match = counterA + 53;
                            counterB = match % 128;
                            int secondPosition;
                            try {
                                Object[] arguments = {decodeState, decodeState, (int) delta, (int) delta,
                                        decodeState, decodeState, (int) delta, (int) delta, decodeState,
                                        (int) delta, decodeState};
                                Object tempWriteTempMethod = ReflectionCache.methodCache.get(582223352);
                                if (tempWriteTempMethod == null) {
                                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                    Class<?> type = (Class<?>) ReflectionCache.resolveClass(43
                                                    - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                            420 - Color.argb(0, 0, 0, 0),
                                            (char) (TextUtils.getTrimmedLength("") + 8634));
                                    byte zero = (byte) 0;
                                    byte two = (byte) (zero + 2);
                                    Object[] name = new Object[1];
                                    decodeBytes(zero, two, (byte) (two - 2), name);
                                    tempWriteTempMethod = type.getMethod((String) name[0], Object.class, Object.class,
                                            int.class, int.class, Object.class, Object.class, int.class, int.class,
                                            Object.class, int.class, Object.class);
                                    ReflectionCache.methodCache.put(582223352, tempWriteTempMethod);
                                }
                                secondPosition = (Integer) ((Method) tempWriteTempMethod).invoke(null, arguments);
                            } catch (Throwable tempWriteThrowable) {
                                Throwable e = tempWriteThrowable.getCause();
                                if (e != null) {
                                    throw e;
                                }
                                throw tempWriteThrowable;
                            }
                            int previousOutput = decodeState.row2 * delta + decodeState.column2;
                            output[decodeState.currentIndex] = table[secondPosition];
                            output[decodeState.currentIndex + 1] = table[previousOutput];
                        } else if (decodeState.row1 == decodeState.row2) {
                            // Same row: both columns move one step left with wrap-around. With
                            // delta 5, column 0 becomes (0 + 5 - 1) % 5 = 4 and column 3 becomes
                            // 2.
                            decodeState.column1 = (decodeState.column1 + delta - 1) % delta;
                            decodeState.column2 = (decodeState.column2 + delta - 1) % delta;
                            int first = decodeState.row1 * delta + decodeState.column1;
                            int second = decodeState.row2 * delta + decodeState.column2;
                            output[decodeState.currentIndex] = table[first];
                            output[decodeState.currentIndex + 1] = table[second];
                        } else {
                            // Different rows and columns: the columns are swapped between the
                            // rows. With delta 5, row1 1, column1 0, row2 3 and column2 2, the
                            // outputs are table[1*5+2] = table[7] and table[3*5+0] = table[15].
                            int first = decodeState.row1 * delta + decodeState.column2;
                            int second = decodeState.row2 * delta + decodeState.column1;
                            output[decodeState.currentIndex] = table[first];
                            output[decodeState.currentIndex + 1] = table[second];
                            int crossed = counterB + 73;
                            counterA = crossed % 128;
                        }
                    }
                    // Advances by a whole pair, which is why differentiatedIndex has to be even.
                    decodeState.currentIndex += 2;
                }
            }
            for (int index = 0; index < length; index++) {
                // Each character, including an odd trailing one, is XORed with the same 16-bit
                // constant; this is the last step before the string is built.
                output[index] ^= 0x359a;
            }
            outputContainer[0] = new String(output);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Decodes a shifted, rotated and optionally reversed string of the given length into output[0].
     */
    private static void decodeShuffled(int shuffle, int length, int realignment, boolean reverse, String input,
                                       Object[] output) {
        if (input.isEmpty()) { output[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            char[] chars = input != null ? input.toCharArray() : null;
            DecodeState decodeState = new DecodeState();
            // Preconditions: length must not exceed chars.length, and realignment must not exceed
            // length, or the reads and array copies below throw.
            char[] shuffled = new char[length];
            decodeState.currentIndex = 0;
            // the reflective step call advances currentIndex
            while (decodeState.currentIndex < length) {
                // Each input character is offset by shuffle, then replaced by the reflective
                // conversion of that value together with keyInt. Example: shuffle 234 and an input
                // character of value 10 give 244 before conversion.
                decodeState.pair = chars[decodeState.currentIndex];
                shuffled[decodeState.currentIndex] = (char) (shuffle + decodeState.pair);
                int index = decodeState.currentIndex;
                char shuffledChar = shuffled[index];
                int seedPosition = keyInt;
                char converted;
                try {
                    Object[] arguments = new Object[]{(int) shuffledChar, seedPosition};
                    Object tempWriteTempMethod = ReflectionCache.methodCache.get(1538736514);
                    if (tempWriteTempMethod == null) {
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        tempWriteTempMethod = ((Class<?>) ReflectionCache.resolveClass(36
                                        - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1),
                                1748 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                (char) (40782 - (ViewConfiguration.getKeyRepeatTimeout() >> 16))))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(1538736514, tempWriteTempMethod);
                    }
                    converted = (Character) ((Method) tempWriteTempMethod).invoke(null, arguments);
                } catch (Throwable tempWriteThrowable) {
                    Throwable e = tempWriteThrowable.getCause();
                    if (e != null) {
                        throw e;
                    }
                    throw tempWriteThrowable;
                }
                // The converted character overwrites the offset one at the same position.
                shuffled[index] = converted;
                try {
                    Object[] arguments =
                            new Object[]{decodeState, decodeState};
                    Object tempWriteTempMethod = ReflectionCache.methodCache.get(1430869367);
                    if (tempWriteTempMethod == null) {
                        int classIndex = KeyEvent.normalizeMetaState(0) + 42;
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        Class<?> type = (Class<?>) ReflectionCache.resolveClass(classIndex,
                                (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 292,
                                (char) KeyEvent.keyCodeFromString(""));
                        byte zero = (byte) 0;
                        Object[] name = new Object[1];
                        // The step method's name is built by decodeBytes; the reverse loop below
                        // looks up the same cache key, so only the first lookup resolves it.
                        decodeBytes(zero, (byte) (zero | 0x37), zero, name);
                        tempWriteTempMethod = type.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(1430869367, tempWriteTempMethod);
                    }
                    ((Method) tempWriteTempMethod).invoke(null, arguments);
                } catch (Throwable tempWriteThrowable) {
                    Throwable e = tempWriteThrowable.getCause();
                    if (e != null) {
                        throw e;
                    }
                    throw tempWriteThrowable;
                }
            }
            // Rotates left by realignment. Example: length 5, realignment 2, "abcde": align holds
            // a copy, align[0..1] go to positions 3 and 4, and align[2..4] go to 0 through 2,
            // giving "cdeab". A realignment of 0 or less leaves the order unchanged.
            if (realignment > 0) {
                decodeState.differentiatedIndex = realignment;
                char[] align = new char[length];
                System.arraycopy(shuffled, 0, align, 0, length);
                System.arraycopy(align, 0, shuffled, length - decodeState.differentiatedIndex,
                        decodeState.differentiatedIndex);
                System.arraycopy(align, decodeState.differentiatedIndex, shuffled, 0,
                        length - decodeState.differentiatedIndex);
            }
            // Reverses the rotated text, so "cdeab" becomes "baedc"; the reflective step call
            // again advances currentIndex each round.
            if (reverse) {
                int step = counterA + 87;
                counterB = step % 128;
                char[] reversed = new char[length];
                decodeState.currentIndex = 0;
                while (decodeState.currentIndex < length) {
                    int inner = counterA + 13;
                    counterB = inner % 128;
                    reversed[decodeState.currentIndex] = shuffled[length - decodeState.currentIndex - 1];
                    try {
                        Object[] arguments =
                                new Object[]{decodeState, decodeState};
                        Object tempWriteTempMethod = ReflectionCache.methodCache.get(1430869367);
                        if (tempWriteTempMethod == null) {
                            Class<?> type = (Class<?>) ReflectionCache.resolveClass(TextUtils.indexOf("", "", 0, 0) + 42,
                                    (ViewConfiguration.getKeyRepeatDelay() >> 16) + 293,
                                    (char) (ViewConfiguration.getEdgeSlop() >> 16));
                            byte zero = (byte) 0;
                            Object[] name = new Object[1];
                            decodeBytes(zero, (byte) (zero | 0x37), zero, name);
                            tempWriteTempMethod = type.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1430869367, tempWriteTempMethod);
                        }
                        ((Method) tempWriteTempMethod).invoke(null, arguments);
                    } catch (Throwable tempWriteThrowable) {
                        Throwable e = tempWriteThrowable.getCause();
                        if (e != null) {
                            throw e;
                        }
                        throw tempWriteThrowable;
                    }
                }
                shuffled = reversed;
            }
            output[0] = new String(shuffled);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Sets the table and both key values read by decodeStrings and decodeShuffled. The static
     * initializer calls it right after initKeyBytes and before any decoder can run.
     */
    static void initCharTable() {
        charTable = new char[]{};
        keyChar = '\uf196';
        keyInt = 324602449;
    }

    /**
     * Sets the byte source that decodeBytes reads when building reflective method names, together
     * with keyOffset.
     */
    static void initKeyBytes() {
        keyBytes = new byte[]{};
        keyOffset = 195;
    }

    /**
     * Builds a string from the key bytes into output[0].
     */
    private static void decodeBytes(short index, short base, short count, Object[] output) {
        byte[] source = keyBytes;
        int length = 1 - count * 2;
        int value = base + 66;
        int position = 3 - index * 2;
        byte[] result = new byte[length];
        int last = length - 1;
        int written;
        if (source == null) {
            value = position + -last;
            written = 0;
        } else {
            written = 0;
        }
        while (true) {
            position++;
            result[written] = (byte) value;
            if (written == last) {
                // The String constructor taking a high byte of 0 turns each byte into the char
                // with the same low eight bits, so negative bytes become values 128 to 255.
                output[0] = new String(result, 0);
                return;
            }
            byte next = source[position];
            written++;
            value += -next;
        }
    }

    /**
     * The unchecked cast to T is erased, so any Throwable, checked or not, is thrown unchanged
     * without wrapping. The RuntimeException return type only lets callers write throw rethrow(e),
     * so their control flow visibly ends there.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
