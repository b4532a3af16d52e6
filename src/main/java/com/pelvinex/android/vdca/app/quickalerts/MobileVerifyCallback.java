/*
 * Handles the outcome of the mobile-number verification that VerifyMobileListener starts, and
 * either moves the VerifyMobileFragment on or shows the failure. On success it stores the returned
 * contact list for the fragment's phone number in sessionConfig, resets the buttons and tells the
 * fragment's listener to continue. On failure it logs a warning, resets the buttons and passes the
 * error to ErrorHandler with an ActivityErrorMapper. The warning text comes from decodeString,
 * which builds a string character by character through methods looked up by reflection and cached
 * in ReflectionCache, with decodeMethodName supplying a method name. All counters and tables are
 * static and shared by every instance.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.graphics.Color;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.contacts.ContactList;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.errors2.ErrorHandler;
import com.pelvinex.android.vdca.app.errors2.ErrorType;
import com.pelvinex.android.vdca.app.activityerror.ActivityErrorMapper;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.unloadfunds.TransferViewModel.FlowEvent;

import java.lang.reflect.Method;

final class MobileVerifyCallback implements FlowEvent {
    /**
     * Sets keyBytes, the byte-delta table that decodeMethodName reads, to an empty array, and sets
     * keyOffset. The static block calls it first, so both are set before any decode runs.
     */
    static void initStatics() {
        keyBytes = new byte[]{};
        keyOffset = 175;
    }

    static {
        initStatics();
        decodeStep = 0;
        decodeTurn = 1;
        callStep = 0;
        callTurn = 1;
        // decodeString combines decodeKey with a fixed 64-bit constant to turn each reflectively
        // computed value into a character code: by XOR on odd steps and as a divisor on even
        // steps.
        decodeKey = 7874121572269449263L;
    }

    MobileVerifyCallback(VerifyMobileListener verifyMobileListener) {
        this.owner = verifyMobileListener;
    }

    @Override
    public void onError(CallResult error) {
        // The log tag is VerifyMobileFragment.emptyArg, the same tag VerifyMobileListener uses for
        // its own warning.
        String tag = VerifyMobileFragment.emptyArg;
        int key = 51341 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        Object[] result = new Object[1];
        // decodeString writes its result into result[0] instead of returning it, so the array
        // needs at least one slot.
        decodeString("",
                key, result);
        // decodeString stores a String on every path that returns normally, so the cast and
        // intern() here do not meet a null.
        DebugLog.printWarning(tag, ((String) result[0]).intern());
        // Resets the fragment's buttons before the error is shown, with the same arguments
        // onSuccess uses.
        this.owner.fragment.setButtonsLoading(true, false);
        ErrorHandler.show(this.owner.fragment.getActivity(), error, ErrorType.DEFAULT, false,
                new ActivityErrorMapper(), null);
        // Advances the shared callTurn counter from callStep; taking the sum modulo 128 keeps it
        // in 0..127.
        int step = callStep + 43;
        callTurn = step % 128;
        int parity = step % 2;
    }

    @Override
    public void onSuccess(ContactList contactList) {
        // Uses the same counter scheme in the other direction: callStep becomes (callTurn + 125) %
        // 128, so the initial callTurn of 1 gives 126.
        int step = callTurn + 125;
        callStep = step % 128;
        int parity = step % 2;
        // Stores the contact list for the verified phone number before the listener is told to
        // continue, so sessionConfig already holds the update when the next step runs.
        this.owner.fragment.sessionConfig.applyAccountUpdate(this.owner.fragment.phoneNumber, contactList);
        this.owner.fragment.setButtonsLoading(true, false);
        // Hands control back to the fragment's listener; no other path in this class moves past
        // the verify screen.
        this.owner.fragment.listener.continueClickedFromVerifyMobileScreen();
        // callTurn has not changed since the first update, so callStep is overwritten from the
        // same base; with callTurn 1 it ends at 44.
        int nextStep = callTurn + 43;
        callStep = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    // Decodes an obfuscated string, one character per reflective step.
    private static void decodeString(String encoded, int key, Object[] out) {
        // An empty input returns at once with an empty result, so no class or method lookup runs
        // and the counters keep their values.
        if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object source;
            // A null input skips toCharArray, and the cast below then yields a null array, so
            // chars.length throws a NullPointerException that the outer catch rethrows.
            if (encoded != null) {
                source = encoded.toCharArray();
                int step = decodeStep + 75;
                decodeTurn = step % 128;
                int parity = step % 2;
            } else {
                source = encoded;
            }
            char[] chars = (char[]) source;
            // The same DecodeState, holding the key and the current index, goes to every
            // reflective call. Nothing in this method increments state.index, so both loops depend
            // on those calls to advance it.
            DecodeState state = new DecodeState();
            state.key = key;
            int length = chars.length;
            // values holds one 64-bit code per input character; the first phase fills it and the
            // second narrows each entry to a char.
            long[] values = new long[length];
            state.index = 0;
            while (true) {
                // The second phase starts once the index passes the end: state.index is reset to 0
                // and each stored value is cast to char in order.
                if (state.index >= chars.length) {
                    char[] decoded = new char[length];
                    state.index = 0;
                    while (state.index < chars.length) {
                        decoded[state.index] = (char) (int) values[state.index];
                        try {
                            Object[] args = {state, state};
                            // The method is found once and cached under key 1192222371. The three
                            // lookups of this key in this method share one cache entry, so
                            // whichever runs first fills it for the other two.
                            Object method = ReflectionCache.methodCache.get(1192222371);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(Color.argb(0, 0, 0, 0) + 35,
                                        1887 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                        (char) (android.os.Process.myPid() >> 22)))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(1192222371, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            // Reflection wraps the invoked method's own exception, so the cause is
                            // rethrown when there is one; otherwise the reflection failure itself
                            // is thrown.
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        int step = decodeTurn + 95;
                        decodeStep = step % 128;
                        int parity = step % 2;
                    }
                    out[0] = new String(decoded);
                    return;
                }
                // decodeStep is written only in the second phase, so within one call every
                // character takes the same branch. With the initial decodeStep of 0, step is 41,
                // which is odd, so the XOR branch below runs.
                int step = decodeStep + 41;
                decodeTurn = step % 128;
                if (step % 2 == 0) {
                    int position = state.index;
                    char current = chars[state.index];
                    long value;
                    try {
                        Object[] args = new Object[3];
                        args[2] = state;
                        args[1] = state;
                        args[0] = (int) current;
                        // Each character code is passed to a cached method together with the
                        // state, given twice, and the method returns the Long value stored for
                        // that position.
                        Object method = ReflectionCache.methodCache.get(459106349);
                        if (method == null) {
                            Class target = (Class) ReflectionCache.loadClass(35
                                    - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                    1289 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                    (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 61007));
                            // A start of -1 and a count of 0 make decodeMethodName produce a
                            // one-byte name without reading keyBytes; the trace is at that method.
                            byte start = (byte) -1;
                            byte count = (byte) (start + 1);
                            Object[] name = new Object[1];
                            decodeMethodName(start, count, (byte) count, name);
                            method = target.getMethod((String) name[0], int.class, Object.class, Object.class);
                            ReflectionCache.methodCache.put(459106349, method);
                        }
                        value = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    // In the even branch the value is divided by decodeKey minus a fixed constant.
                    values[position] = value / (decodeKey - 634439696056956506L);
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(1192222371);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(AndroidCharacter.getMirror('0') - 13,
                                    TextUtils.indexOf("", "") + 1887, (char) TextUtils.indexOf("", "", 0, 0)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(1192222371, method);
                        }
                        ((Method) method).invoke(null, args);
                        // continue goes back to the index check, which skips the odd-branch code
                        // below.
                        continue;
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                }
                // The odd branch takes the same steps as the even one, but XORs the value with
                // decodeKey ^ a constant instead of dividing it.
                int position = state.index;
                char current = chars[state.index];
                long value;
                try {
                    Object[] args = new Object[3];
                    args[2] = state;
                    args[1] = state;
                    args[0] = (int) current;
                    Object method = ReflectionCache.methodCache.get(459106349);
                    if (method == null) {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        Class target = (Class) ReflectionCache.loadClass((scrollFriction > 0.0F ? 1
                                : scrollFriction == 0.0F ? 0 : -1) + 34,
                                (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1289,
                                (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 61007));
                        byte start = (byte) -1;
                        byte count = (byte) (start + 1);
                        Object[] name = new Object[1];
                        decodeMethodName(start, count, (byte) count, name);
                        method = target.getMethod((String) name[0], int.class, Object.class, Object.class);
                        ReflectionCache.methodCache.put(459106349, method);
                    }
                    value = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                values[position] = value ^ (decodeKey ^ 0x8cdfb8acae1b65aL);
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(1192222371);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(35
                                - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                ExpandableListView.getPackedPositionChild(0L) + 1888,
                                (char) (ViewConfiguration.getWindowTouchSlop() >> 8)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1192222371, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
            }
        } catch (Throwable t) {
            // sneakyThrow rethrows any Throwable, checked or not, although decodeString declares
            // no throws clause.
            throw sneakyThrow(t);
        }
    }

    // Builds a reflective method name from the bytes in keyBytes.
    private static void decodeMethodName(short offset, int count, byte seed, Object[] out) {
        // Builds count * 4 + 1 bytes. The first byte is 114 - 2 * seed, and each later byte adds
        // the next keyBytes entry, starting at keyBytes[offset + 5]. In the call from decodeString
        // (offset -1, count 0, seed 0) the length is 1, so the single byte 114 is written and the
        // method returns before reading keyBytes.
        byte[] source = keyBytes;
        int length = count * 4 + 1;
        int index = offset + 4;
        int value = 114 - seed * 2;
        byte[] bytes = new byte[length];
        int position = -1;
        int last = length - 1;
        // A null table adds last to the start value. The table is read only when more than one
        // byte is built, so with count 0 a null table causes no error.
        if (source == null) {
            position = -1;
            value = last + value;
        }
        while (true) {
            position++;
            index++;
            bytes[position] = (byte) value;
            if (position == last) {
                // new String(bytes, 0) puts 0 in each char's high byte, so every char takes its
                // byte's unsigned value.
                out[0] = new String(bytes, 0);
                return;
            }
            value = source[index] + value;
        }
    }

    /**
     * The cast to T is unchecked and erased, so any Throwable leaves through a method that
     * declares no checked exception; the RuntimeException return type only lets callers write
     * throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The listener that created this callback; every action reaches the fragment through
     * owner.fragment.
     */
    private VerifyMobileListener owner;

    /**
     * A public, mutable table of byte deltas read by decodeMethodName; initStatics sets it to an
     * empty array.
     */
    public static byte[] keyBytes;

    public static int keyOffset;

    /**
     * decodeString advances decodeStep and decodeTurn modulo 128, and the parity of decodeStep
     * picks its branch. onError and onSuccess advance callStep and callTurn in the same way.
     */
    private static int decodeStep;
    private static int decodeTurn;
    private static int callStep;
    private static int callTurn;
    private static long decodeKey;
}
