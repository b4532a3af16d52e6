/*
 * Binds the verify-purchase fragment layout. That layout is a root ConstraintLayout containing one
 * included payment-prompt-background binding. The class declares no variables of its own, so its
 * binding work is to track one dirty flag and pass invalidate, lifecycle-owner and execute calls
 * on to the included binding. The static initializer builds the include table, and it gets the
 * included layout's name from decodeString. decodeString maps characters through an alphabet,
 * using methods found by reflection and cached in ReflectionCache. The four static cursor fields
 * are counters shared by all instances, and the parity of their sums chooses branches in several
 * methods.
 */
package com.pelvinex.mobileEnablement.payinstoreui.databinding;

import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Process;
import android.os.SystemClock;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

public class PayInStoreFragmentVerifyPurchaseBindingImpl extends PayInStoreFragmentVerifyPurchaseBinding {

    /**
     * Byte table that decodeBytes reads from while building reflected method names; initDecodeKey
     * assigns it.
     */
    public static byte[] encodedBytes = null;
    /**
     * Only its low two bits are used, as the seed for one method-name lookup in decodeString;
     * initDecodeKey sets it to 110, so that seed is 110 & 3 = 2.
     */
    public static int decodeKey;
    /**
     * Alphabet that decodeString uses for pair lookups; when it is non-null, each char is first
     * passed through a reflected int-to-Character method.
     */
    private static char[] encodedChars;
    /**
     * Passed through the same reflected method in decodeString to give the grid width, which is
     * the row length used in position = row * width + column.
     */
    private static char pivotChar;
    /**
     * cursorA to cursorD are counters kept in 0..127 by % 128 and shared across every call site;
     * their sums' parity selects branches.
     */
    private static int cursorA;
    private static int cursorB;
    private static int cursorC;
    private static int cursorD;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        decodeKey = 0;
        // initDecodeKey and initChars must both run before decodeString at the call below, because
        // it reads encodedBytes, encodedChars and pivotChar.
        initDecodeKey();
        int zero = 0;
        cursorA = 0;
        cursorB = 1;
        cursorC = 0;
        cursorD = 1;
        initChars();
        // Two slots, matching the count of 2 that the public constructor passes to mapBindings.
        sIncludes = new IncludedLayouts(2);
        // complexToFloat(0) is 0.0, so the sign test yields 0 and nameLength is 46.
        float complexValue = TypedValue.complexToFloat(0);
        int nameLength = 46 - (complexValue > 0.0F ? 1 : (complexValue == 0.0F ? 0 : -1));
        // Thread priorities lie in -20..19, so adding 20 gives 0..39 and shifting right by 6 gives
        // 0, which leaves priority at 14.
        byte priority = (byte) (14 - (Process.getThreadPriority(0) + 20 >> 6));
        String[] layoutNames = new String[1];
        Object[] objArr = new Object[1];
        decodeString(nameLength, priority, "", objArr);
        layoutNames[0] = ((String) objArr[0]).intern();
        // Declares that the view at index 0 holds the include, and puts the included binding at
        // bindings[1]; the private constructor reads it from that slot.
        sIncludes.setIncludes(0, layoutNames, new int[]{1}, new int[]{R.layout.pay_in_store_offline_payment_prompt_background});
        sViewsWithIds = null;
        // At class init cursorC is 0, so check is 79, cursorD becomes 79, and 79 is odd, so the
        // throwing branch is skipped.
        int check = cursorC + 79;
        cursorD = check % 128;
        if ((check % 2 == 0 ? 1 : zero) != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Starts with all bits set; the constructor's invalidateAll then sets it to 1, so a first bind
     * is pending.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final PayInStoreOfflinePaymentPromptBackgroundBinding mboundView0;
    @NonNull
    private final ConstraintLayout mboundView01;

    /**
     * mapBindings walks root and fills a two-element array: the root layout at index 0 and the
     * included binding at index 1.
     */
    public PayInStoreFragmentVerifyPurchaseBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private PayInStoreFragmentVerifyPurchaseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        PayInStoreOfflinePaymentPromptBackgroundBinding payInStoreOfflinePaymentPromptBackgroundBinding = (PayInStoreOfflinePaymentPromptBackgroundBinding) bindings[1];
        this.mboundView0 = payInStoreOfflinePaymentPromptBackgroundBinding;
        // Registers the included binding as contained by this one, so that it is rebound along
        // with its parent.
        setContainedBinding(payInStoreOfflinePaymentPromptBackgroundBinding);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.mboundView01 = constraintLayout;
        // Clears the tag that data binding placed on the root layout for view mapping, now that
        // the layout is stored in a field.
        constraintLayout.setTag(null);
        setRootTag(root);
        // Runs after both fields are assigned, because invalidateAll dereferences mboundView0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flag is written under the lock because executeBindings clears it from the rebind
            // pass.
            this.mDirtyFlags = 1;
        }
        // Also marks the included binding dirty, so that the executeBindingsOn call in the next
        // pass rebinds it as well.
        this.mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock covers only this binding's flag; the included binding is queried after the lock
        // is released.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and returns true; before that it advances cursorC and cursorD.
        int advance = cursorD + 47;
        int mixed = cursorC = advance % 128;
        int parity = advance % 2;
        int nextAdvance = mixed + 103;
        cursorD = nextAdvance % 128;
        if ((nextAdvance % 2 == 0 ? 45 : 95) != 95) {
            ((Object) null).hashCode();
            throw null;
        }
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        int advance = cursorC + 47;
        cursorD = advance % 128;
        int parity = advance % 2;
        // The owner goes to both this binding and the included one, so both observe data with the
        // same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.mboundView0.setLifecycleOwner(lifecycleOwner);
        int nextAdvance = cursorC + 63;
        cursorD = nextAdvance % 128;
        if ((nextAdvance % 2 == 0 ? 62 : 82) != 82) {
            throw null;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields to react to, so the result is false; only the shared
        // cursors change.
        int advance = cursorD + 125;
        int mixed = cursorC = advance % 128;
        int parity = advance % 2;
        int nextAdvance = mixed + 11;
        cursorD = nextAdvance % 128;
        int nextParity = nextAdvance % 2;
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag is cleared before the child is executed, so an invalidateAll that arrives
            // during the pass leaves the flag at 1 and the pass runs again.
            this.mDirtyFlags = 0;
        }
        // Flushes the included binding's pending work in this same pass instead of waiting for its
        // own rebind.
        executeBindingsOn(this.mboundView0);
    }

    // Decodes a string by substituting character pairs through the decoded alphabet.
    private static void decodeString(int size, byte offset, String encoded, Object[] out) {
        if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // Any throwable raised here, including unwrapped reflection causes, leaves through
        // rethrowUnchecked at the bottom without being declared.
        try {
            // A null encoded string leaves input null.
            char[] input = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            CipherState state = new CipherState();
            char[] alphabet = encodedChars;
            // After the loop, alphabet points at the mapped copy, so the lookups below read mapped
            // characters, not encodedChars; a zero-length alphabet gives a zero-length copy.
            if (alphabet != null) {
                int alphabetLength = alphabet.length;
                char[] decodedAlphabet = new char[alphabetLength];
                int counter = cursorA + 105;
                cursorB = counter % 128;
                int counterParity = counter % 2;
                int index = 0;
                while (true) {
                    if ((index < alphabetLength ? 0 : 1) != 0) {
                        alphabet = decodedAlphabet;
                        break;
                    }
                    int step = cursorA + 105;
                    cursorB = step % 128;
                    int stepParity = step % 2;
                    char current = alphabet[index];
                    char mapped;
                    try {
                        Object[] args = {(int) current};
                        // The method is looked up once: its class comes from findClass, its name
                        // from decodeBytes, and it is then cached under this key so later
                        // characters reuse it.
                        Object method = ReflectionCache.methodCache.get(724723540);
                        if (method == null) {
                            int classIndex = MotionEvent.axisFromString("") + 43;
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            Class owner = (Class) ReflectionCache.findClass(classIndex,
                                    933 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1),
                                    (char) (19643 - (Process.myPid() >> 22)));
                            byte nameSeed = (byte) 1;
                            byte nameCount = (byte) (nameSeed - 1);
                            Object[] name = new Object[1];
                            decodeBytes(nameSeed, nameCount, (byte) nameCount, name);
                            method = owner.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(724723540, method);
                        }
                        mapped = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        // Method.invoke wraps the callee's exception in InvocationTargetException;
                        // rethrowing the cause passes the original exception to the caller.
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    decodedAlphabet[index] = mapped;
                    index++;
                    int tail = cursorA + 119;
                    cursorB = tail % 128;
                    int tailParity = tail % 2;
                }
            }
            char pivot = pivotChar;
            char width;
            try {
                Object[] args = {(int) pivot};
                // Uses the same cache key as the alphabet mapping, so whichever lookup runs first
                // stores the method that the other then reuses.
                Object method = ReflectionCache.methodCache.get(724723540);
                if (method == null) {
                    int classIndex = 42 - KeyEvent.getDeadChar(0, 0);
                    int classOffset = 932 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                    float maxVolume = AudioTrack.getMaxVolume();
                    Class owner = (Class) ReflectionCache.findClass(classIndex, classOffset,
                            (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 19642));
                    byte nameSeed = (byte) 1;
                    byte nameCount = (byte) (nameSeed - 1);
                    Object[] name = new Object[1];
                    decodeBytes(nameSeed, nameCount, (byte) nameCount, name);
                    method = owner.getMethod((String) name[0], int.class);
                    ReflectionCache.methodCache.put(724723540, method);
                }
                width = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            char[] decoded = new char[size];
            int pairEnd;
            // For an odd size, the last char is decoded alone and pairEnd excludes it; for
            // example, size 5 gives pairEnd 4 and decoded[4] = input[4] - offset on the odd-parity
            // path.
            if (size % 2 != 0) {
                int step = cursorA + 7;
                cursorB = step % 128;
                if (step % 2 == 0) {
                    pairEnd = size + 50;
                    decoded[pairEnd] = (char) (input[pairEnd] >> offset);
                } else {
                    pairEnd = size - 1;
                    decoded[pairEnd] = (char) (input[pairEnd] - offset);
                }
            } else {
                pairEnd = size;
            }
            // The start index of the pair loop, 0 or 1, depends on the parity of cursorB + 119.
            if (pairEnd > 1) {
                int step = cursorB + 119;
                cursorA = step % 128;
                if (step % 2 != 0) {
                    state.index = 1;
                } else {
                    state.index = 0;
                }
                while (state.index < pairEnd) {
                    state.firstChar = input[state.index];
                    state.secondChar = input[state.index + 1];
                    // Two equal characters are not looked up; each one is just shifted down by
                    // offset.
                    if (state.firstChar == state.secondChar) {
                        decoded[state.index] = (char) (state.firstChar - offset);
                        decoded[state.index + 1] = (char) (state.secondChar - offset);
                    } else {
                        int column;
                        try {
                            // The reflected call receives state and width several times over; the
                            // row and column fields that the branches below read are not assigned
                            // in this method before they are read.
                            Object[] args = new Object[13];
                            args[12] = state;
                            args[11] = (int) width;
                            args[10] = state;
                            args[9] = state;
                            args[8] = (int) width;
                            args[7] = state;
                            args[6] = state;
                            args[5] = (int) width;
                            args[4] = state;
                            args[3] = state;
                            args[2] = (int) width;
                            args[1] = state;
                            args[0] = state;
                            Object method = ReflectionCache.methodCache.get(1623842502);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.findClass(MotionEvent.axisFromString("") + 36,
                                        (ViewConfiguration.getKeyRepeatDelay() >> 16) + 653,
                                        (char) (4391 - MotionEvent.axisFromString("")));
                                byte nameSeed = (byte) 0;
                                byte nameCount = (byte) nameSeed;
                                Object[] name = new Object[1];
                                decodeBytes(nameSeed, nameCount, (byte) nameCount, name);
                                method = owner.getMethod((String) name[0], Object.class, Object.class, int.class, Object.class,
                                        Object.class, int.class, Object.class, Object.class, int.class, Object.class,
                                        Object.class, int.class, Object.class);
                                ReflectionCache.methodCache.put(1623842502, method);
                            }
                            column = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        // Same-column case: the first position comes from a reflected call, and
                        // the second is computed directly from state's second row and column.
                        if (column == state.secondColumn) {
                            int firstPosition;
                            try {
                                Object[] args = new Object[11];
                                args[10] = state;
                                args[9] = (int) width;
                                args[8] = state;
                                args[7] = (int) width;
                                args[6] = (int) width;
                                args[5] = state;
                                args[4] = state;
                                args[3] = (int) width;
                                args[2] = (int) width;
                                args[1] = state;
                                args[0] = state;
                                Object method = ReflectionCache.methodCache.get(582223352);
                                if (method == null) {
                                    Class owner = (Class) ReflectionCache.findClass(43 - View.resolveSize(0, 0),
                                            (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 420,
                                            (char) (Drawable.resolveOpacity(0, 0) + 8634));
                                    byte nameSeed = (byte) (decodeKey & 3);
                                    byte nameCount = (byte) (nameSeed - 2);
                                    Object[] name = new Object[1];
                                    decodeBytes(nameSeed, nameCount, (byte) nameCount, name);
                                    method = owner.getMethod((String) name[0], Object.class, Object.class, int.class, int.class,
                                            Object.class, Object.class, int.class, int.class, Object.class, int.class,
                                            Object.class);
                                    ReflectionCache.methodCache.put(582223352, method);
                                }
                                firstPosition = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable th) {
                                Throwable cause = th.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw th;
                            }
                            int secondPosition = state.secondRow * width + state.secondColumn;
                            decoded[state.index] = alphabet[firstPosition];
                            decoded[state.index + 1] = alphabet[secondPosition];
                        } else if (state.firstRow == state.secondRow) {
                            int rowStep = cursorA + 21;
                            cursorB = rowStep % 128;
                            int rowParity = rowStep % 2;
                            // Same-row case: each column moves one place left with wraparound;
                            // with width 5, column 0 becomes 4 and column 3 becomes 2; then row 2,
                            // column 4 gives position 2 * 5 + 4 = 14.
                            state.firstColumn = (state.firstColumn + width - 1) % width;
                            state.secondColumn = (state.secondColumn + width - 1) % width;
                            int firstPosition = state.firstRow * width + state.firstColumn;
                            int secondPosition = state.secondRow * width + state.secondColumn;
                            decoded[state.index] = alphabet[firstPosition];
                            decoded[state.index + 1] = alphabet[secondPosition];
                        } else {
                            // Different row and column: each character takes the other's column in
                            // its own row, that is, the opposite corners of the rectangle the pair
                            // spans.
                            int firstPosition = state.firstRow * width + state.secondColumn;
                            int secondPosition = state.secondRow * width + state.firstColumn;
                            decoded[state.index] = alphabet[firstPosition];
                            decoded[state.index + 1] = alphabet[secondPosition];
                        }
                    }
                    state.index += 2;
                }
            }
            // Every output char, including one decoded alone at an odd end, is XORed with the same
            // 16-bit constant as the final step.
            for (int position = 0; (position < size ? 35 : 8) == 35; position++) {
                int step = cursorB + 45;
                cursorA = step % 128;
                int stepParity = step % 2;
                decoded[position] ^= 0x359a;
            }
            out[0] = new String(decoded);
        } catch (Throwable th2) {
            // Lets checked throwables pass through this void method without a throws clause.
            throw rethrowUnchecked(th2);
        }
    }

    static void initChars() {
        // Assigns the alphabet and pivot that decodeString reads; the static initializer calls
        // this before its decodeString call.
        encodedChars = new char[]{};
        pivotChar = '\uf195';
    }

    private static void decodeBytes(short seed, int count, byte start, Object[] out) {
        // Reading starts at start * 2 + 4 in source; the output length is 1 - count * 2, so count
        // 0 gives a single byte.
        int position = start * 2 + 4;
        byte[] source = encodedBytes;
        int length = 1 - count * 2;
        int initial = seed + 66;
        byte[] result = new byte[length];
        int last = length - 1;
        int index;
        int value;
        if (source == null) {
            index = 0;
            value = -last + position++;
        } else {
            index = 0;
            // With a table present, the first byte is seed + 66; each later byte is the previous
            // value minus the next source byte.
            value = initial;
        }
        while (true) {
            result[index] = (byte) value;
            // When count is 0, last is 0, so the method returns after writing one byte and never
            // reads source.
            if (index == last) {
                // The deprecated String(byte[], int hibyte) constructor with hibyte 0 turns each
                // byte into a char in the range 0..255.
                out[0] = new String(result, 0);
                return;
            }
            index++;
            byte current = source[position];
            position++;
            value = -current + value;
        }
    }

    static void initDecodeKey() {
        // Assigns the table and key that decodeBytes and decodeString read; the static initializer
        // runs this before any decoding.
        encodedBytes = new byte[]{};
        decodeKey = 110;
    }

    /**
     * The cast to T is erased, so th is thrown unchanged even when it is checked; the
     * RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}
