/*
 * VerifyCodeSignInCallback handles the result of the action that VerifyCodeCallback.onSuccess
 * passes to the fragment. On success it loads the returned VisaUser into the fragment's
 * sessionConfig, applies it, resets the buttons and tells the host's ContinueListener to move on.
 * On error it shows the CallResult through ErrorHandler with a SignInErrorHandler and then resets
 * the buttons. Its log messages use the same decode scheme as VerifyCodeCallback, with its own
 * cipherKey and name table, and both classes share the same ReflectionCache entries.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.cipher.KeyedCipherState;
import com.pelvinex.android.vdca.app.errors2.ErrorHandler;
import com.pelvinex.android.vdca.app.errors2.ErrorType;
import com.pelvinex.android.vdca.app.contact2.VisaUser;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.signin.SignInErrorHandler;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.unloadfunds.TransferViewModel;

import java.lang.reflect.Method;

final class VerifyCodeSignInCallback implements TransferViewModel.ActionEvent {
    public static byte[] nameBytes = null;
    public static int nameKey = 0;
    private static int decodeSeed;
    private static int decodeState;
    private static int branchSeed;
    private static int branchState;
    /**
     * XORed with the same fixed constant as in VerifyCodeCallback before expand. The key itself
     * differs, so output differs for the same source and seed.
     */
    private static long cipherKey;
    /**
     * The only link to VerifyEmailFragment. Every fragment access goes through outer.fragment.
     */
    private VerifyCodeCallback outer;

    static {
        // Runs before the key and counters are set, so nameBytes is never null once the class is
        // initialised.
        initTables();
        decodeSeed = 0;
        decodeState = 1;
        branchSeed = 0;
        branchState = 1;
        cipherKey = -7092861767469737090L;
    }

    VerifyCodeSignInCallback(VerifyCodeCallback callback) {
        outer = callback;
    }

    @Override
    public void onSuccess(VisaUser visaUser) {
        int step = branchSeed + 63;
        branchState = step % 128;
        String tag = VerifyEmailFragment.logTag;
        // A double-tap timeout below 65536 shifts to 0, which makes the key 1.
        int messageKey = 1 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        Object[] message = new Object[1];
        decodeMessage("",
                messageKey, message);
        DebugLog.debug(tag, ((String) message[0]).intern());
        // The profile is loaded and applied before the buttons reset and before the listener is
        // told to continue, so the next screen starts after the session update.
        outer.fragment.sessionConfig.loadProfile(visaUser);
        outer.fragment.sessionConfig.apply();
        outer.fragment.setButtonsLoading(true, false);
        // listener is assigned in VerifyEmailFragment.onAttach, which throws if the host does not
        // implement ContinueListener. It is therefore non-null once the fragment is attached.
        outer.fragment.listener.continueClickedFromVerifyEmailFragment();
        int endStep = branchSeed + 73;
        branchState = endStep % 128;
    }

    @Override
    public void onError(CallResult callResult) {
        String tag = VerifyEmailFragment.logTag;
        // Color.argb(0, 0, 0, 0) is 0, so the key is 1.
        int messageKey = Color.argb(0, 0, 0, 0) + 1;
        Object[] message = new Object[1];
        decodeMessage("",
                messageKey, message);
        DebugLog.debug(tag, ((String) message[0]).intern());
        // Here the error is shown first and the buttons reset after it, the reverse of
        // VerifyCodeCallback.onError.
        ErrorHandler.show(outer.fragment.getActivity(), callResult, ErrorType.DEFAULT, false,
                new SignInErrorHandler(), null);
        outer.fragment.setButtonsLoading(true, false);
        int endStep = branchSeed + 101;
        branchState = endStep % 128;
    }

    // Decodes an obfuscated message through the runtime-loaded cipher helpers.
    private static void decodeMessage(String source, int seed, Object[] out) {
        if ("".equals(source)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            int step = decodeState + 17;
            decodeSeed = step % 128;
            // A null source reaches expand as a null array. Only the empty string is stopped by
            // the early return.
            char[] chars = source != null ? source.toCharArray() : null;
            KeyedCipherState state = new KeyedCipherState();
            char[] decoded = KeyedCipherState.expand(VerifyCodeSignInCallback.cipherKey ^ 0xa4845e707fd12647L, chars, seed);
            state.position = 4;
            int loopStep = decodeSeed + 53;
            decodeState = loopStep % 128;
            // As in VerifyCodeCallback, nothing here advances state.position except the reflective
            // call made with the state object. Each pass fills one output char from position 4
            // onward.
            while (state.position < decoded.length) {
                int charStep = decodeState + 81;
                decodeSeed = charStep % 128;
                state.offset = state.position - 4;
                int position = state.position;
                // Mixes the current char with one of the four key-block chars, cycling by position
                // % 4. Position 7, for example, uses decoded[3].
                long mixed = decoded[state.position] ^ decoded[state.position % 4];
                long offset = state.offset;
                long key = VerifyCodeSignInCallback.cipherKey;
                char charValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = key;
                    args[1] = offset;
                    args[0] = mixed;
                    // This cache id, and 184394216 below, are the same ids VerifyCodeCallback
                    // uses, so an entry stored by either class is reused by the other.
                    Object method = ReflectionCache.methodCache.get(95825501);
                    if (method == null) {
                        Class cipherClass = (Class) ReflectionCache.loadClass(35 - TextUtils.lastIndexOf("", '0', 0, 0),
                                ExpandableListView.getPackedPositionType(0L) + 1534,
                                (char) KeyEvent.normalizeMetaState(0));
                        byte start = (byte) 0;
                        byte base = (byte) start;
                        Object[] name = new Object[1];
                        // A count of 0 gives a one-byte name, so the table is not read.
                        decodeMethodName(start, base, (byte) base, name);
                        method = cipherClass.getMethod((String) name[0], long.class, long.class, long.class);
                        ReflectionCache.methodCache.put(95825501, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    // Unwraps InvocationTargetException so the exception the target threw is the
                    // one that propagates.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                decoded[position] = charValue;
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(184394216);
                    if (method == null) {
                        Class cipherClass = (Class) ReflectionCache.loadClass(35 - Drawable.resolveOpacity(0, 0),
                                TextUtils.indexOf("", "") + 540, (char) TextUtils.indexOf("", "", 0, 0));
                        byte start = (byte) 0;
                        byte base = (byte) start;
                        Object[] name = new Object[1];
                        decodeMethodName(start, base, (byte) (base + 1), name);
                        method = cipherClass.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(184394216, method);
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
            // Drops the four leading key-block chars from the result.
            out[0] = new String(decoded, 4, decoded.length - 4);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Builds a reflective method name from the name table.
    private static void decodeMethodName(int count, byte start, byte base, Object[] out) {
        // The buffer holds count * 3 + 1 bytes and starts from 119 - base. A null table adds the
        // start position and moves past it. Each later byte adds the next table delta. new
        // String(bytes, 0) keeps each byte as the low half of a char.
        int position = start * 3 + 4;
        byte[] table = nameBytes;
        int value = 119 - base;
        int length = count * 3 + 1;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int index;
        if (table == null) {
            int previous = position;
            index = 0;
            position++;
            value += previous;
        } else {
            index = 0;
        }
        while (true) {
            bytes[index] = (byte) value;
            if (index == last) {
                out[0] = new String(bytes, 0);
                return;
            }
            byte delta = table[position];
            index++;
            position++;
            value += delta;
        }
    }

    /**
     * Leaves an empty table, which is enough only for count-0 names.
     */
    static void initTables() {
        nameBytes = new byte[]{};
        nameKey = 146;
    }

    /**
     * The erased generic cast rethrows any Throwable without a checked declaration.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
