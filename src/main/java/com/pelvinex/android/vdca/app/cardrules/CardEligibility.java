/*
 * Decides from a card's stored instrument, status and balance whether the card counts as usable,
 * eligible or actionable, and maps a toggle switch position to the next card state. Each check
 * looks up records by account id in the card repository of the shared AppContainer, rejects a
 * blocked or restricted balance first, and then tests the CardState against its own allowed set. A
 * block-cipher decoder resolves its helper methods by reflection, caches them, and builds the
 * debug message that isCardUsable logs. The static block fills the name table and the key schedule
 * before any method can run.
 */
package com.pelvinex.android.vdca.app.cardrules;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.common.rest.model.cardbalance.CardStatus;
import com.pelvinex.android.common.rest.model.cardbalance.CardBalance;
import com.pelvinex.android.vdca.app.cipher.BlockCipher;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging.SheetSection;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.app.card.CardState;
import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature;

import java.lang.reflect.Method;

/**
 * This is class which contains source of eligibility or
 *    different flow.
 */
public class CardEligibility {

    /**
     * Encoded bytes from which reflective method names are decoded.
     */
    public static byte[] encodedNames;

    public static int encodedNamesSeed;

    /**
     * Checks if the card is usable/active or not
     */
    public static boolean isCardUsable(String accountId){
        final  boolean CardStatus;
        // All three lookups use the same accountId, so the instrument, status and balance describe
        // one card.
        PaymentInstrument account = AppContainer.getInstance().getCardRepository().getPaymentInstrument(accountId);
        CardStatus cardStatus = AppContainer.getInstance().getCardRepository().getCardStatus(accountId);
        CardState acStatus = null != cardStatus ? cardStatus.getStatus() : null;

        CardBalance mCardBalance = AppContainer.getInstance().getCardRepository().getCardBalance(accountId);
        Object[] decoded = new Object[1];
        // decrypt writes its text into decoded[0] and asks for 35 characters of output.
        decrypt(new int[]{}, 35 - View.MeasureSpec.getSize(0), decoded);
        // String concatenation turns a null status into the text "null", so a card with no status
        // record still logs.
        DebugLog.printError(TAG, ((String) decoded[0]).intern() + acStatus);
        // A missing or inactive instrument skips every state test and falls through to false.
        if(null != account && !account.isInactive().booleanValue()){
            if(null != cardStatus){
                // The balance veto applies only when a status record exists. With no status
                // record, a blocked balance does not stop the shortcut below.
                if(null != mCardBalance && (mCardBalance.isBlocked() || mCardBalance.isRestricted())){
                    CardStatus = false;
                    return CardStatus;
                }
            }
           
            // The VCTC feature or an absent state makes the card usable without looking at which
            // state it is in.
            if((SheetSection.isFeatureEnabledFor(accountId, LaunchFeature.VCTC))|| (null == acStatus)){
                CardStatus = true;
                return CardStatus;
            }
            // Example: active instrument, clear balance, VCTC off and CARD_EXPIRED gives true
            // here, while isCardEligible rejects the same card.
            CardStatus = (acStatus == CardState.CARD_ISSUED || acStatus == CardState.CARD_RESUME) || (acStatus == CardState.CARD_SUSPEND)
                    || (acStatus == CardState.CARD_EXPIRED) || (acStatus == CardState.CARD_DEBIT_ACTIVE) || (acStatus == CardState.CARD_RETURNED_BY_CARDHOLDER);
            
        }else{
                // The account is null or inactive here.
                CardStatus = false;
      
        }
            return CardStatus;
    }
    /**
     * Checks eligibility of the card
     *
     * @return true if card eligible else false
     */
    public static boolean isCardEligible(String accountId) {
        final boolean isEligible;
        PaymentInstrument account = AppContainer.getInstance().getCardRepository().getPaymentInstrument(accountId);
        CardStatus cardStatus = AppContainer.getInstance().getCardRepository().getCardStatus(accountId);
        CardState acStatus = null != cardStatus ? cardStatus.getStatus() : null;
        CardBalance mCardBalance = AppContainer.getInstance().getCardRepository().getCardBalance(accountId);
        // isInactive is unboxed automatically in this test.
        if (null != account && !account.isInactive()) {
            // Both a status record and a balance must exist before a blocked or restricted balance
            // can veto the card.
            if((null !=cardStatus && null!= mCardBalance)&& (mCardBalance.isBlocked() 
                    || mCardBalance.isRestricted())){
                        isEligible = false;
                        return isEligible;
                }
            // Compared with isCardUsable, there is no VCTC shortcut, expired and returned cards
            // are excluded, and the toggle permission must also hold. Example: CARD_SUSPEND with
            // the toggle allowed gives true, and the same card with the toggle refused gives
            // false.
            isEligible = SheetSection.isCardToggleAllowed(accountId)
                    && ((acStatus == CardState.CARD_ISSUED) || (acStatus == CardState.CARD_RESUME) || (acStatus == CardState.CARD_SUSPEND)
                    || (acStatus == CardState.CARD_DEBIT_ACTIVE) || (null == acStatus)) ;
        } else {
            isEligible = false;
        }
        return isEligible;
    }

    /**
     * Checks if the card is actionable or not
     *
     * @param status current status of the card, may be null
     * @return T/F
     */
    public static boolean isCardActionable(CardStatus status, String accountId) {
        final boolean isActionable;
        PaymentInstrument account = AppContainer.getInstance().getCardRepository().getPaymentInstrument(accountId);
        CardBalance balanceStatus = AppContainer.getInstance().getCardRepository().getCardBalance(accountId);
        // The state comes from the caller's status object, not from the repository, so a null
        // status is treated as an unknown state.
        CardState acStatus = null != status ? status.getStatus() : null;
        // Without the VCTC feature, no card is actionable, whatever its state.
        if( SheetSection.isFeatureEnabledFor(accountId, LaunchFeature.VCTC) ){
            if(null !=status && null != balanceStatus && (balanceStatus.isBlocked() || balanceStatus.isRestricted())){
                    isActionable = false;
                    return isActionable;
            }
            // Unlike the other checks, a missing instrument passes. Example: account null, status
            // CARD_ISSUED gives true, and CARD_RETURNED_BY_CARDHOLDER gives false.
            isActionable = (account == null || !account.isInactive())
                    && acStatus != CardState.CARD_EXPIRED && acStatus != CardState.CARD_RETURNED_BY_CARDHOLDER;
        }else{
                isActionable = false;
                return isActionable;
        }
        return isActionable;
    }

    /**
     * Resolve through CardState enum from toggle switch state and previous status of the card.
     *
     * @param isSwitchChecked true when the card is to be suspended
     * @param cardStatus previous status of the card
     * @return the resulting card state
     */
    public static CardState resolveStatus(boolean isSwitchChecked, CardStatus cardStatus) {

        final CardState acStatus;

        // cardStatus is dereferenced only on this branch, so it may be null only when the switch
        // is checked.
        if (!isSwitchChecked) {
            // Any state other than suspended is kept as it is. Example: unchecked with a previous
            // CARD_ISSUED stays CARD_ISSUED, and unchecked with a previous CARD_SUSPEND becomes
            // CARD_RESUME.
            if (cardStatus.getStatus() != null && cardStatus.getStatus() != CardState.CARD_SUSPEND) {

                acStatus = cardStatus.getStatus();

            } else {

                acStatus = CardState.CARD_RESUME;
            }
        } else {

            acStatus = CardState.CARD_SUSPEND;

        }

        return acStatus;

    }

    /**
     * Decodes an encoded string with a block cipher whose round keys are derived
     * from {@link #keySchedule} through reflectively loaded helpers.
     */
    private static void decrypt(int[] encoded, int length, Object[] result) {
        if (encoded.length == 0 || keySchedule == null || keySchedule.length == 0) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            BlockCipher state = new BlockCipher();
            char[] block = new char[4];
            // Each encoded int supplies two 16-bit chars, so the output holds twice as many chars
            // as there are input ints.
            char[] output = new char[encoded.length * 2];
            int[] keys = keySchedule;
            if (keys != null) {
                // First pass: each key goes through a one-int static method found by reflection.
                // Only the length of the result is used afterwards.
                int count = keys.length;
                int[] mixed = new int[count];
                for (int k = 0; k < count; k++) {
                    int key = keys[k];
                    int mixedKey;
                    try {
                        Object[] args = {key};
                        // The resolved Method is cached under a fixed id, so the class load and
                        // name decode happen only on the first lookup.
                        Object method = ReflectionCache.methodCache.get(-880962513);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.loadClass(36 - (ViewConfiguration.getScrollBarSize() >> 8),
                                    TextUtils.indexOf("", '0') + 1535,
                                    (char) (-1 - ExpandableListView.getPackedPositionChild(0L)));
                            Object[] name = new Object[1];
                            decodeName(9, (short) 0, (byte) 0, name);
                            // The helper is looked up as a public method taking one int, and it is
                            // invoked with a null receiver, so it is static.
                            method = owner.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(-880962513, method);
                        }
                        mixedKey = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Reflective failures arrive wrapped, so the underlying cause is rethrown
                        // to give callers the helper's own exception.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    mixed[k] = mixedKey;
                }
                keys = mixed;
            }
            int keyCount = keys.length;
            int[] roundKeys = new int[keyCount];
            // Second pass with the same cache id: the same helper mixes the original schedule
            // again, and this result becomes the round keys.
            int[] source = keySchedule;
            if (source != null) {
                int count = source.length;
                int[] mixed = new int[count];
                for (int k = 0; k < count; k++) {
                    int key = source[k];
                    int mixedKey;
                    try {
                        Object[] args = {key};
                        Object method = ReflectionCache.methodCache.get(-880962513);
                        if (method == null) {
                            int classId = 36 - TextUtils.indexOf("", "", 0, 0);
                            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                            Class owner = (Class) ReflectionCache.loadClass(classId,
                                    (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 1535,
                                    (char) (-1 - TextUtils.indexOf("", '0')));
                            Object[] name = new Object[1];
                            decodeName(9, (short) 0, (byte) 0, name);
                            method = owner.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(-880962513, method);
                        }
                        mixedKey = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    mixed[k] = mixedKey;
                }
                source = mixed;
            }
            System.arraycopy(source, 0, roundKeys, 0, keyCount);
            state.index = 0;
            // Each block reads index and index + 1, so the encoded array must hold an even number
            // of ints.
            while (state.index < encoded.length) {
                block[0] = (char) (encoded[state.index] >> 16);
                block[1] = (char) encoded[state.index];
                block[2] = (char) (encoded[state.index + 1] >> 16);
                block[3] = (char) encoded[state.index + 1];
                // The four chars are packed back into two 32-bit halves, with the high char first.
                state.left = (block[0] << 16) + block[1];
                state.right = (block[2] << 16) + block[3];
                // The keys are reversed before the rounds and reversed again after the block, so
                // every block starts from the same key order.
                BlockCipher.reverseKeys(roundKeys);
                // The 16 rounds use keys 0 to 15, and the final whitening uses 16 and 17, so the
                // schedule needs at least 18 entries.
                for (int round = 0; round < 16; round++) {
                    state.left ^= roundKeys[round];
                    int mixedLeft = BlockCipher.feistel(state.left);
                    int next;
                    try {
                        Object[] args = {state, mixedLeft, state, state};
                        Object method = ReflectionCache.methodCache.get(1896977270);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.loadClass(TextUtils.getTrimmedLength("") + 35,
                                    View.MeasureSpec.getMode(0) + 1009, (char) Color.blue(0));
                            Object[] name = new Object[1];
                            decodeName(5, (short) 0, (byte) 0, name);
                            method = owner.getMethod((String) name[0], Object.class, int.class, Object.class, Object.class);
                            ReflectionCache.methodCache.put(1896977270, method);
                        }
                        // The reflected helper receives the state and the mixed left half, and its
                        // int result becomes the new right half.
                        next = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    state.left = state.right;
                    state.right = next;
                }
                // Undoes the swap made by the last round before the final key XOR.
                int swap = state.left;
                state.left = state.right;
                state.right = swap;
                state.right ^= roundKeys[16];
                state.left ^= roundKeys[17];
                // Unsigned shifts split each half back into two 16-bit chars for the output.
                block[0] = (char) (state.left >>> 16);
                block[1] = (char) state.left;
                block[2] = (char) (state.right >>> 16);
                block[3] = (char) state.right;
                BlockCipher.reverseKeys(roundKeys);
                output[state.index * 2] = block[0];
                output[state.index * 2 + 1] = block[1];
                output[state.index * 2 + 2] = block[2];
                output[state.index * 2 + 3] = block[3];
                try {
                    // No line in this loop changes state.index. The loop ends only if this
                    // reflected call, which receives the state, moves it.
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(-2086988084);
                    if (method == null) {
                        Class owner = (Class) ReflectionCache.loadClass(35 - View.resolveSize(0, 0), 1219 - KeyEvent.keyCodeFromString(""),
                                (char) (17292 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)));
                        Object[] name = new Object[1];
                        decodeName(0, (short) 0, (byte) 0, name);
                        method = owner.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(-2086988084, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            // length must not exceed the output array. Characters past it are dropped.
            result[0] = new String(output, 0, length);
        } catch (Throwable thrown) {
            // Rethrows checked throwables without wrapping or declaring them.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * An empty schedule makes decrypt return at its first check.
     */
    static void resetKeys() {
        keySchedule = new int[]{};
    }

    /**
     * Decodes a method name from {@link #encodedNames} into {@code result[0]}.
     */
    private static void decodeName(int offset, short lengthCode, byte startCode, Object[] result) {
        // Every call here passes zero codes, giving position 4 and a one-char name whose code is
        // 111 minus offset. Example: offset 5 gives 106.
        int position = 4 - startCode * 4;
        byte[] source = encodedNames;
        int value = 111 - offset;
        int length = 1 - lengthCode * 4;
        byte[] chars = new byte[length];
        int last = length - 1;
        int index = 0;
        // With no table, the start value comes from the position. Longer names would still read
        // the table below.
        if (source == null) {
            value = position + last;
            position++;
        }
        while (true) {
            // Each further char equals the previous value plus the next signed delta from the
            // table.
            chars[index] = (byte) value;
            if (index == last) {
                // The high-byte constructor maps each byte to a char with a zero upper byte.
                result[0] = new String(chars, 0);
                return;
            }
            index++;
            value += source[position];
            position++;
        }
    }

    /**
     * Resets the decode table and its seed to their starting values.
     */
    static void initStringTable() {
        encodedNames = new byte[]{};
        encodedNamesSeed = 209;
    }

    /**
     * Relies on erasure: the cast to T is unchecked, so any Throwable is thrown as is and the
     * declared return type is never produced.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Set once in the static block from branchSeed.
     */
    private static int branchState;

    private static int branchSeed;

    /**
     * Assigned once in the static block, and used as the log tag in isCardUsable.
     */
    private static final String TAG;

    /**
     * Round keys used by {@link #decrypt(int[], int, Object[])}.
     */
    private static int[] keySchedule;

    static{
        // The name table and key schedule are set here, before any public method can call decrypt
        // or decodeName.
        initStringTable();
        branchState=0;
        branchSeed=1;
        resetKeys();
        TAG="";
        // With branchSeed 1, i is 12, so branchState becomes 12. Because 12 is even, the body of
        // the branch does not run.
        int i=branchSeed+11;
        branchState=i% 128;
        if (i % 2 !=0){
            ((Object)null).hashCode();
        }
    }

}
