/*
 * VerifyCodeCallback receives the outcome of the email-code check that
 * VerifyEmailFragment.verifyCode starts. On success it logs and hands the fragment a
 * VerifyCodeSignInCallback through handleActionEvent; that callback holds this object so it can
 * reach the fragment. On error it logs, resets the fragment's buttons and passes the CallResult to
 * ErrorHandler with a ForbiddenErrorHandler. Log text comes from decodeMessage. For an empty
 * source it returns an empty string; otherwise it runs a per-character loop through two static
 * methods that are resolved by reflection once and then kept in ReflectionCache.methodCache.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.cipher.KeyedCipherState;
import com.pelvinex.android.vdca.app.errors.status.ForbiddenErrorHandler;
import com.pelvinex.android.vdca.app.errors2.ErrorHandler;
import com.pelvinex.android.vdca.app.errors2.ErrorType;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.unloadfunds.TransferViewModel;

import java.lang.reflect.Method;

final class VerifyCodeCallback implements TransferViewModel.SubmitEvent {
    /**
     * Byte table read by decodeMethodName as a run of deltas after a start value. initTables fills
     * it from the static initializer.
     */
    public static byte[] nameBytes = null;
    public static int nameKey = 0;
    private static int decodeSeed;
    private static int decodeState;
    private static int branchSeed;
    private static int branchState;
    /**
     * Used in two ways: XORed with a fixed constant before KeyedCipherState.expand, and passed
     * unchanged as the third argument of every per-character call.
     */
    private static long cipherKey;

    /**
     * Package-visible so that VerifyCodeSignInCallback can reach the fragment through its outer
     * field.
     */
    final VerifyEmailFragment fragment;

    static {
        // Must run before anything else in the class, so that nameBytes is set before
        // decodeMethodName can read it.
        initTables();
        decodeSeed = 0;
        decodeState = 1;
        branchSeed = 0;
        branchState = 1;
        cipherKey = -835252204063394684L;
    }

    VerifyCodeCallback(VerifyEmailFragment owner) {
        fragment = owner;
    }

    @Override
    public void onSuccess() {
        String tag = VerifyEmailFragment.logTag;
        // A pressed-state duration below 65536 shifts to 0, so the key is normally 1.
        int messageKey = (ViewConfiguration.getPressedStateDuration() >> 16) + 1;
        Object[] message = new Object[1];
        decodeMessage("",
                messageKey, message);
        DebugLog.debug(tag, ((String) message[0]).intern());
        // The follow-up callback is built around this object, because its only route to the
        // fragment, sessionConfig and listener is outer.fragment.
        fragment.handleActionEvent(new VerifyCodeSignInCallback(this));
        int step = branchState + 57;
        branchSeed = step % 128;
    }

    @Override
    public void onError(CallResult callResult) {
        String tag = VerifyEmailFragment.logTag;
        // TextUtils.lastIndexOf on an empty string finds nothing and returns -1, so the key
        // evaluates to 1.
        int messageKey = -TextUtils.lastIndexOf("", '0', 0);
        Object[] message = new Object[1];
        decodeMessage("",
                messageKey, message);
        DebugLog.error(tag, ((String) message[0]).intern());
        // On every verify path the first flag is true. Here the second flag is false, the same
        // pair VerifyCodeSignInCallback uses when the request finishes.
        fragment.setButtonsLoading(true, false);
        ErrorHandler.show(fragment.getActivity(), callResult, ErrorType.DEFAULT, false,
                new ForbiddenErrorHandler(), null);
        int step = branchSeed + 11;
        branchState = step % 128;
    }

    // Decodes an obfuscated message through the runtime-loaded cipher helpers.
    private static void decodeMessage(String source, int seed, Object[] out) {
        if ("".equals(source)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // Everything runs inside one try so that any Throwable, checked or not, leaves through
        // sneakyThrow unchanged.
        try {
            char[] chars;
            if (source != null) {
                chars = source.toCharArray();
                int step = decodeState + 29;
                decodeSeed = step % 128;
            } else {
                chars = null;
            }
            KeyedCipherState state = new KeyedCipherState();
            // The first four chars of the expanded array act as a key block. The loop starts at 4,
            // mixes each char with decoded[position % 4], and the result string leaves those four
            // out.
            char[] decoded = KeyedCipherState.expand(cipherKey ^ 0xa4845e707fd12647L, chars, seed);
            state.position = 4;
            int loopStep = decodeState + 87;
            decodeSeed = loopStep % 128;
            // No line in the loop body changes state.position. The only thing that can advance it
            // is the second reflective call, which receives the state object, so the loop ends
            // only if that call moves position forward.
            while (state.position < decoded.length) {
                // offset counts output characters from zero: position 4 gives offset 0, position 5
                // gives offset 1.
                state.offset = state.position - 4;
                int position = state.position;
                long mixed = decoded[state.position] ^ decoded[state.position % 4];
                long offset = state.offset;
                long key = cipherKey;
                char charValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = key;
                    args[1] = offset;
                    args[0] = mixed;
                    // The Method is looked up by an integer id in a shared cache. It is resolved
                    // only on a miss and then stored. VerifyCodeSignInCallback reads and writes
                    // the same ids 95825501 and 184394216, so whichever class resolves an id first
                    // supplies the Method that both use.
                    Object method = ReflectionCache.methodCache.get(95825501);
                    if (method == null) {
                        int classId = KeyEvent.getDeadChar(0, 0) + 36;
                        int classVersion = 1533 - TextUtils.indexOf("", '0', 0);
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        Class cipherClass = (Class) ReflectionCache.loadClass(classId, classVersion,
                                (char) (1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)));
                        byte start = (byte) 0;
                        byte base = (byte) start;
                        Object[] name = new Object[1];
                        // With a count of 0 the name buffer is one byte long. decodeMethodName
                        // therefore writes the start value and returns without reading nameBytes.
                        decodeMethodName(start, base, (byte) (base + 1), name);
                        method = cipherClass.getMethod((String) name[0], long.class, long.class, long.class);
                        ReflectionCache.methodCache.put(95825501, method);
                    }
                    // The method is static, so the target is null. The Character result is unboxed
                    // into the char written back at position.
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    // Method.invoke wraps exceptions from the target in InvocationTargetException.
                    // Rethrowing the cause makes the original exception surface; a reflection
                    // failure that has no cause is rethrown as it is.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The write uses the position captured before the call, so it stays correct even
                // if state changes during the call.
                decoded[position] = charValue;
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(184394216);
                    if (method == null) {
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        Class cipherClass = (Class) ReflectionCache.loadClass((packedPositionForGroup < 0L ? -1
                                : packedPositionForGroup == 0L ? 0 : 1) + 35, -16776676 - Color.rgb(0, 0, 0),
                                (char) Gravity.getAbsoluteGravity(0, 0));
                        byte start = (byte) 0;
                        byte base = (byte) start;
                        Object[] name = new Object[1];
                        decodeMethodName(start, base, (byte) base, name);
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
            // This drops the four-char key block. An expanded array shorter than four would make
            // the length negative and the String constructor would throw.
            out[0] = new String(decoded, 4, decoded.length - 4);
        } catch (Throwable thrown) {
            // sneakyThrow lets checked throwables escape a method that declares none, and the
            // throw keeps the compiler satisfied that nothing falls through.
            throw sneakyThrow(thrown);
        }
    }

    // Builds a reflective method name from the name table.
    private static void decodeMethodName(int count, byte start, byte base, Object[] out) {
        int length = count * 4 + 1;
        byte[] table = nameBytes;
        int value = base + 118;
        int position = 3 - start * 4;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int index;
        // Only a null table adds the start position into the first value. An empty but non-null
        // table skips this.
        if (table == null) {
            index = 0;
            value = position + value;
        } else {
            index = 0;
        }
        while (true) {
            bytes[index] = (byte) value;
            position++;
            if (index == last) {
                out[0] = new String(bytes, 0);
                return;
            }
            byte delta = table[position];
            index++;
            value = delta + value;
        }
    }

    /**
     * Called from the static block. nameBytes is empty here, so decodeMethodName can only succeed
     * with count 0.
     */
    static void initTables() {
        nameBytes = new byte[]{};
        nameKey = 106;
    }

    /**
     * The cast to T is erased at run time, so any Throwable is thrown as it is. The
     * RuntimeException return type exists only so callers can write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
