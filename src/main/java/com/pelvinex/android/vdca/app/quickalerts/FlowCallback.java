/*
 * Handles the result of a flow step that saves a phone number. On success it replaces the
 * session's stored data for the number and reports the contact identifier to a listener. On error
 * it logs a warning, resets the button loading state and shows the error through ErrorHandler.
 * Both paths reach shared state through the wrapped ItemCallback, whose own outer object holds the
 * session config, phone number and listener. The warning text comes from decodeString, which runs
 * packed int blocks through a 16-round block cipher whose key and step methods are found by
 * reflection and cached, using decodeBytes to build the method names.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.common.rest.model.common.ContactType;
import com.pelvinex.android.vdca.app.cipher.BlockCipher;
import com.pelvinex.android.vdca.app.contacts.ContactList;
import com.pelvinex.android.vdca.app.contact2.Contact;
import com.pelvinex.android.vdca.app.activityerror.ActivityErrorMapper;
import com.pelvinex.android.vdca.app.errors2.ErrorHandler;
import com.pelvinex.android.vdca.app.errors2.ErrorType;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.unloadfunds.TransferViewModel.FlowEvent;

import java.lang.reflect.Method;

/**
 * Implements the FlowEvent callbacks. The only instance state is the ItemCallback passed to the
 * constructor, and it must be non-null because both callbacks dereference it.
 */
final class FlowCallback implements FlowEvent {
    /**
     * This is a reference to the outer class
     */
    private ItemCallback outer;
    /**
     * Byte deltas read by decodeBytes. The first static block sets this to null, then
     * initStaticFields replaces it with an empty array during class initialization.
     */
    public static byte[] encodedBytes;
    public static int keySeed;

    FlowCallback(ItemCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(ContactList contactList) {
        // The entry for this phone number is removed before the new contact list is applied under
        // the same key.
        outer.outer.sessionConfig.remove(outer.outer.phoneNumber);
        outer.outer.sessionConfig.applyAccountUpdate(outer.outer.phoneNumber, contactList);

        // Set buttons as loading false
        outer.outer.setButtonsLoading(true, false);

        // Looks up the phone-number contact in the returned list. When the list has none, a null
        // identifier is passed to the listener instead of failing.
        Contact contact = contactList.getContact(ContactType.PHONE_NUMBER);
        String identifier;
        if (contact != null) {
            identifier = contact.getIdentifier();
            // stepValue starts at 1, so this branch stores 106 % 128 = 106 and the else branch
            // stores 4. These counters do not affect the identifier.
            int counter = stepValue + 105;
            lastIndexA = counter % 128;
        } else {
            int counter = stepValue + 3;
            lastIndexA = counter % 128;
            identifier = null;
        }
        // The listener receives the wrapping ItemCallback's label, the possibly null identifier
        // and the phone number the session entry is keyed by.
        outer.outer.listener.saveButtonClickedOnAddPhoneNumberScreen(outer.label, identifier, outer.outer.phoneNumber);
    }

    @Override
    public void onError(CallResult result) {
        int[] encoded = {};
        // TextUtils.lastIndexOf returns -1 when the char is absent, and an empty string contains
        // nothing, so length is 30 - (-1) = 31, the number of chars decodeString keeps.
        int length = 30 - TextUtils.lastIndexOf("", '0');
        Object[] message = new Object[1];
        // With an empty block array, decodeString takes its early return and stores its result in
        // message[0], which is then interned and logged under the fragment's placeholder tag.
        decodeString(encoded, length, message);
        DebugLog.printWarning(AddPhoneNumberFragment.placeholder, ((String) message[0]).intern());
        // Set buttons as loading false
        outer.outer.setButtonsLoading(true, false);

        // The error is shown against the outer object's activity with the default error type and
        // an ActivityErrorMapper, after the buttons have been reset.
        ErrorHandler.show(outer.outer.getActivity(),
                result,
                ErrorType.DEFAULT,
                false,
                new ActivityErrorMapper(),
                null);

        // Starting from stepValue 1, counter is 4 and even, so the method returns normally after
        // updating lastIndexA.
        int counter = stepValue + 3;
        lastIndexA = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
    }

    static {
        // Static initializers run in source order, so this null is set first and then replaced by
        // initStaticFields in the next block.
        encodedBytes = null;
    }

    /**
     * Lets a checked Throwable escape a method that declares none. The cast to T is erased at
     * runtime, so the original exception is thrown unchanged, and the caller's throw only
     * satisfies the compiler.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    static {
        initStaticFields();
    }

    /**
     * Decrypts the packed 32-bit blocks into a string of the given length. The key decoding,
     * round and step methods are looked up by reflection and cached.
     */
    private static void decodeString(int[] encodedInts, int additionalCount, Object[] output) {
        if (encodedInts.length == 0 || keyTable == null || keyTable.length == 0) { output[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // One BlockCipher holds the two 32-bit halves and the block position for the whole
            // call. The rounds and the reflective step methods read and write it directly.
            BlockCipher blockCipher = new BlockCipher();
            char[] buffer = new char[4];
            char[] chars = new char[encodedInts.length * 2];
            // Each raw key passes through a static int-to-int method found by reflection. The
            // Method is cached under -880962513, so the class lookup and name decoding happen only
            // on the first miss, and both key loops share that cache entry.
            int[] keys = keyTable;
            if (keys != null) {
                int counter = cursorB + 11;
                cursorA = counter % 128;
                int keyCount = keys.length;
                int[] decodedKeys = new int[keyCount];
                for (int keyIndex = 0; keyIndex < keyCount; keyIndex++) {
                    int key = keys[keyIndex];
                    int decodedKey;
                    try {
                        Object[] args = {key};
                        Object method = ReflectionCache.methodCache.get(-880962513);
                        if (method == null) {
                            int classArg = (ViewConfiguration.getPressedStateDuration() >> 16) + 36;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            // uptimeMillis counts from boot and is positive, so the second
                            // argument is 1535 - 1 = 1534. The second key loop passes the same
                            // value as 1534 - MeasureSpec.getMode(0).
                            Class<?> owner = (Class<?>) ReflectionCache.resolveClass(classArg,
                                    1535 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                                    (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                            Object[] methodName = new Object[1];
                            decodeBytes((byte) 0, (byte) 0, (byte) 9, methodName);
                            method = owner.getMethod((String) methodName[0], int.class);
                            ReflectionCache.methodCache.put(-880962513, method);
                        }
                        decodedKey = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    decodedKeys[keyIndex] = decodedKey;
                }
                keys = decodedKeys;
            }

            // roundKeys must hold at least 18 entries, because each block uses indices 0 to 15 in
            // the rounds and 16 and 17 after them.
            int keyCount = keys.length;
            int[] roundKeys = new int[keyCount];
            int[] tableKeys = keyTable;
            if (tableKeys != null) {
                int counter = cursorA + 69;
                cursorB = counter % 128;
                int tableLength = tableKeys.length;
                int[] decodedKeys = new int[tableLength];
                int keyIndex = counter % 2 == 0 ? 1 : 0;
                for (; keyIndex < tableLength; keyIndex++) {
                    int key = tableKeys[keyIndex];
                    int decodedKey;
                    try {
                        Object[] args = {key};
                        Object method = ReflectionCache.methodCache.get(-880962513);
                        if (method == null) {
                            Class<?> owner = (Class<?>) ReflectionCache.resolveClass(
                                    (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 36,
                                    1534 - View.MeasureSpec.getMode(0),
                                    (char) (ViewConfiguration.getFadingEdgeLength() >> 16));
                            Object[] methodName = new Object[1];
                            decodeBytes((byte) 0, (byte) 0, (byte) 9, methodName);
                            method = owner.getMethod((String) methodName[0], int.class);
                            ReflectionCache.methodCache.put(-880962513, method);
                        }
                        decodedKey = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    decodedKeys[keyIndex] = decodedKey;
                }
                tableKeys = decodedKeys;
            }

            // Copies the second decoded key set into roundKeys, which the block loop reorders in
            // place. keyTable itself is left as it was.
            System.arraycopy(tableKeys, 0, roundKeys, 0, keyCount);
            blockCipher.position = 0;

            while (blockCipher.position < encodedInts.length) {
                // Each step reads two ints, splits them into four 16-bit chars and rebuilds the
                // left and right 32-bit halves from those chars. The second read at position + 1
                // needs an even-length block array.
                buffer[0] = (char) (encodedInts[blockCipher.position] >> 16);
                buffer[1] = (char) encodedInts[blockCipher.position];
                buffer[2] = (char) (encodedInts[blockCipher.position + 1] >> 16);
                buffer[3] = (char) encodedInts[blockCipher.position + 1];
                blockCipher.left = (buffer[0] << 16) + buffer[1];
                blockCipher.right = (buffer[2] << 16) + buffer[3];
                // reverseKeys is called here and again after the output chars are written, so
                // roundKeys passes through it twice per block.
                BlockCipher.reverseKeys(roundKeys);

                int round = 0;
                while (round < 16) {
                    int counter = cursorA + 41;
                    cursorB = counter % 128;
                    if (counter % 2 == 0) {
                        blockCipher.left |= roundKeys[round];
                        int mixed = BlockCipher.mix(blockCipher.left);
                        int stepped;
                        try {
                            Object[] args = {blockCipher, mixed, blockCipher, blockCipher};
                            Object method = ReflectionCache.methodCache.get(1896977270);
                            if (method == null) {
                                int classArg = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 35;
                                long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                                Class<?> owner = (Class<?>) ReflectionCache.resolveClass(classArg,
                                        1008 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1),
                                        (char) View.combineMeasuredStates(0, 0));
                                Object[] methodName = new Object[1];
                                decodeBytes((byte) 0, (byte) 0, (byte) 5, methodName);
                                method = owner.getMethod((String) methodName[0], Object.class, int.class,
                                        Object.class, Object.class);
                                ReflectionCache.methodCache.put(1896977270, method);
                            }
                            stepped = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        blockCipher.left = blockCipher.right;
                        blockCipher.right = stepped;
                        round += 58;
                    } else {
                        // Each round XORs the left half with its round key and runs it through
                        // BlockCipher.mix. It then passes the result and the cipher to a
                        // reflective step method cached under 1896977270, moves the old right half
                        // to the left and puts the step result on the right.
                        blockCipher.left ^= roundKeys[round];
                        int mixed = BlockCipher.mix(blockCipher.left);
                        int stepped;
                        try {
                            Object[] args = {blockCipher, mixed, blockCipher, blockCipher};
                            Object method = ReflectionCache.methodCache.get(1896977270);
                            if (method == null) {
                                int classArg = 35 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                                // getTrimmedLength of an empty string is 0, so classId is 1009.
                                int classId = 1009 - TextUtils.getTrimmedLength("");
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                Class<?> owner = (Class<?>) ReflectionCache.resolveClass(classArg, classId,
                                        (char) (1 - (globalActionKeyTimeout < 0L ? -1
                                                : globalActionKeyTimeout == 0L ? 0 : 1)));
                                Object[] methodName = new Object[1];
                                decodeBytes((byte) 0, (byte) 0, (byte) 5, methodName);
                                method = owner.getMethod((String) methodName[0], Object.class, int.class,
                                        Object.class, Object.class);
                                ReflectionCache.methodCache.put(1896977270, method);
                            }
                            stepped = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        blockCipher.left = blockCipher.right;
                        blockCipher.right = stepped;
                        round++;
                    }
                }

                // After the rounds, the halves are swapped back and XORed with round keys 16 and
                // 17, then split into four chars for the output.
                int swap = blockCipher.left;
                blockCipher.left = blockCipher.right;
                blockCipher.right = swap;
                blockCipher.right ^= roundKeys[16];
                blockCipher.left ^= roundKeys[17];
                buffer[0] = (char) (blockCipher.left >>> 16);
                buffer[1] = (char) blockCipher.left;
                buffer[2] = (char) (blockCipher.right >>> 16);
                buffer[3] = (char) blockCipher.right;
                BlockCipher.reverseKeys(roundKeys);
                // The four chars go to chars[position*2] through chars[position*2 + 3]. These
                // writes stay inside the encodedInts.length * 2 buffer only while position is at
                // most length - 2.
                chars[blockCipher.position * 2] = buffer[0];
                chars[blockCipher.position * 2 + 1] = buffer[1];
                chars[blockCipher.position * 2 + 2] = buffer[2];
                chars[blockCipher.position * 2 + 3] = buffer[3];

                try {
                    // Nothing in this method advances blockCipher.position. The loop ends only if
                    // the reflective calls it passes the cipher to, such as this one cached under
                    // -2086988084, move the position forward.
                    Object[] args = {blockCipher, blockCipher};
                    Object method = ReflectionCache.methodCache.get(-2086988084);
                    if (method == null) {
                        Class<?> owner = (Class<?>) ReflectionCache.resolveClass(TextUtils.getCapsMode("", 0, 0) + 35,
                                ExpandableListView.getPackedPositionGroup(0L) + 1219, (char) (17292 - Color.blue(0)));
                        Object[] methodName = new Object[1];
                        decodeBytes((byte) 0, (byte) 0, (byte) 0, methodName);
                        method = owner.getMethod((String) methodName[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(-2086988084, method);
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
            // Only the first additionalCount chars become the result, so additionalCount must not
            // exceed twice the number of ints. onError asks for 31.
            output[0] = new String(chars, 0, additionalCount);
        } catch (Throwable undeclared) {
            // Any failure, including causes rethrown above, leaves through rethrow unchanged
            // rather than being wrapped.
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds a short string from a start value and the running sums of the encoded byte deltas.
     */
    private static void decodeBytes(byte sizeFactor, byte startFactor, int offset, Object[] output) {
        // index skips the leading bytes of encodedBytes. A startFactor of 0 gives index 4.
        int index = startFactor * 3 + 4;
        byte[] source = encodedBytes;
        int start = 111 - offset;
        // Every call here passes sizeFactor 0, so count is 1 and the loop writes result[0] and
        // returns before reading any delta. That byte is 111 - offset, because encodedBytes is
        // non-null after class initialization.
        int count = 1 - sizeFactor * 4;
        byte[] result = new byte[count];
        int position;
        int value;
        // A null source starts from count + index instead of the start value, and advances index
        // by one.
        if (source == null) {
            position = 0;
            value = count + index++;
        } else {
            position = 0;
            value = start;
        }

        while (true) {
            int next = position + 1;
            result[position] = (byte) value;
            if (next == count) {
                // new String(bytes, 0) uses 0 as the high byte, so each char is its byte's value
                // read as unsigned.
                output[0] = new String(result, 0);
                return;
            }
            // For longer results, each next byte is the previous value plus a signed delta read
            // from encodedBytes.
            byte delta = source[index];
            index++;
            position = next;
            value = delta + value;
        }
    }

    /**
     * Counters that the methods above rewrite modulo 128 and test for parity to choose branches.
     * These initializers run after the static blocks above.
     */
    static int cursorA = 0;
    static int cursorB = 1;
    static int lastIndexA = 0;
    static int stepValue = 1;
    /**
     * keyTable starts empty, so decodeString returns at its first check unless other code fills
     * this array before the call.
     */
    static int[] keyTable = new int[]{};

    /**
     * Called from the second static block during class initialization. It replaces the null set by
     * the first block, so decodeBytes sees a non-null array.
     */
    static void initStaticFields() {
        FlowCallback.encodedBytes = new byte[]{};
        FlowCallback.keySeed = 17;
    }
}
