/*
 * Binds the tap-again-to-pay screen: a root ConstraintLayout, an included offline-payment prompt
 * background binding, and an ImageView and two TextViews found through the view-id table. The
 * static initializer builds the include and id tables before any instance exists. The public
 * constructor hands them to mapBindings, which fills a five-slot view array that the private
 * constructor passes to the superclass and its own fields. The dirty flag in mDirtyFlags is shared
 * by invalidateAll, hasPendingBindings and executeBindings, and each of these also forwards to the
 * included binding. decodeString produces the include's tag name at class load by mapping input
 * through charTable and reflected methods cached in ReflectionCache.methodCache.
 */
package com.pelvinex.mobileEnablement.payinstoreui.databinding;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

public class PayInStoreFragmentTapAgainToPayBindingImpl extends PayInStoreFragmentTapAgainToPayBinding {
    /**
     * decodeName reads this byte source; initScrambleState sets it to an empty array before
     * decodeString can run.
     */
    public static byte[] scrambleBytes = null;
    public static int scrambleOffset;
    private static boolean bytesFirst;
    private static int keyValue;
    private static boolean flipIndex;
    /**
     * When non-null, decodeString maps every entry through a reflected method before using it as
     * the lookup table; initDecoderState sets it to an empty array.
     */
    private static char[] charTable;
    private static int mixIndexA;
    private static int mixIndexB;
    private static int opSlot;
    private static int opSeed;
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1, so every bit is set until the constructor's invalidateAll sets it to 1;
     * executeBindings clears it to 0.
     */
    private long mDirtyFlags = -1L;
    private final PayInStoreOfflinePaymentPromptBackgroundBinding mboundView0;
    private final ConstraintLayout mboundView01;

    static {
        scrambleOffset = 0;
        // Scramble and decoder state must be set before decodeString runs, because decodeString
        // and decodeName read these statics.
        initScrambleState();
        mixIndexA = 0;
        mixIndexB = 1;
        opSlot = 0;
        opSeed = 1;
        initDecoderState();
        // Sized for five bound slots, 0 to 4, matching the count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        float zero = PointF.length(0.0F, 0.0F);
        // The length of a zero vector is 0.0, so the sign term is 0 and offset is 127; it is
        // passed to decodeString as localOffset.
        int offset = (zero > 0.0F ? 1 : zero == 0.0F ? 0 : -1) + 127;
        String[] includeNames = new String[1];
        Object[] decoded = new Object[1];
        decodeString("",
                null, null, offset, decoded);
        // The cast assumes decodeString stored a String in decoded[0].
        includeNames[0] = ((String) decoded[0]).intern();
        // The include sits in slot 0, the root, and binds into slot 1 with the offline-payment
        // background layout, which is why the private constructor casts objects[1] to that binding
        // type.
        sIncludes.setIncludes(0, includeNames, new int[]{1}, new int[]{R.layout.pay_in_store_offline_payment_prompt_background});
        // Maps view ids to slots 2, 3 and 4, which the private constructor reads back: ivTapAgain
        // as the ImageView, tvTapAgain and tvConfirmPayment as TextViews.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivTapAgain, 2);
        sViewsWithIds.put(R.id.tvTapAgain, 3);
        sViewsWithIds.put(R.id.tvConfirmPayment, 4);
        int counter = opSeed + 55;
        opSlot = counter % 128;
        int parity = counter % 2;
    }

    public PayInStoreFragmentTapAgainToPayBindingImpl(DataBindingComponent bindingUC, View root) {
        // mapBindings walks the root view and fills five slots using the include and id tables.
        this(bindingUC, root, mapBindings(bindingUC, root, 5, sIncludes, sViewsWithIds));
    }

    private PayInStoreFragmentTapAgainToPayBindingImpl(DataBindingComponent bindingUC, View root, Object[] objects) {
        // A local field count of 0 means no observable fields are tracked, which matches
        // onFieldChange returning false; objects[4] is passed before objects[3].
        super(bindingUC, root, 0, (ImageView) objects[2], (TextView) objects[4], (TextView) objects[3]);
        this.mboundView0 = (PayInStoreOfflinePaymentPromptBackgroundBinding) objects[1];
        // Registers the include so that it rebinds and invalidates along with this binding.
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (ConstraintLayout) objects[0];
        // Clears the root's layout tag once its views have been mapped.
        this.mboundView01.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first rebind runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Synchronized because mDirtyFlags is also read and cleared in hasPendingBindings and
        // executeBindings.
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // The include is invalidated outside the lock, after this binding's own flag is set.
        this.mboundView0.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending if this binding has a dirty bit or the included binding still has work.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The result ignores both arguments: with opSlot 0 the counter is 59, which is odd, so the
        // method returns true and opSeed becomes 59.
        int counter = opSlot + 59;
        opSeed = counter % 128;
        return counter % 2 != 0;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        int counter = opSeed + 95;
        opSlot = counter % 128;
        int parity = counter % 2;
        // The lifecycle owner is passed on to the include so its bindings observe the same owner.
        super.setLifecycleOwner(lifecycleOwner);
        this.mboundView0.setLifecycleOwner(lifecycleOwner);
        int next = opSeed + 107;
        opSlot = next % 128;
        // throw null raises a NullPointerException when opSeed + 107 is odd.
        if ((next % 2 != 0 ? 1 : 0) != 0) {
            throw null;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        int slot = PayInStoreFragmentTapAgainToPayBindingImpl.opSlot;
        int counter = slot + 103;
        opSeed = counter % 128;
        int parity = counter % 2;
        int next = slot + 113;
        opSeed = next % 128;
        int nextParity = next % 2;
        // No field changes are observed, so nothing is ever marked dirty from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared before the include's bindings run, so a change made during the run
            // marks the binding dirty again.
            mDirtyFlags = 0L;
        }
        // Only the included binding has anything to execute.
        executeBindingsOn(mboundView0);
    }

    // Decodes an obfuscated string (from bytes, an int array or chars) and stores it in results[0]
    private static void decodeString(String s, int[] ints, String s2, int localOffset, Object[] results) {
        if ("".equals(s)) { results[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object raw = s;
            Object keyChars;
            // Key characters come from s2 when it is non-null; otherwise the key stays null.
            if (s2 != null) {
                int counter = mixIndexA + 3;
                mixIndexB = counter % 128;
                // When mixIndexA + 3 is even, this branch throws a NullPointerException instead of
                // continuing.
                if (counter % 2 == 0) {
                    s2.toCharArray();
                    throw null;
                }
                keyChars = s2.toCharArray();
            } else {
                keyChars = s2;
            }
            char[] key = (char[]) keyChars;
            // ISO-8859-1 turns each char up to 0xFF into one byte; when s is null, input is null.
            byte[] input = (byte[]) ((s != null ? 1 : 0) == 1 ? s.getBytes("ISO-8859-1") : raw);
            DecodeState state = new DecodeState();
            char[] table = PayInStoreFragmentTapAgainToPayBindingImpl.charTable;
            // The reflected int-to-char method is cached under key 759987564, so its class load
            // and name lookup happen only on the first use.
            if ((table != null ? 0 : 1) == 0) {
                int counter = mixIndexA + 47;
                mixIndexB = counter % 128;
                int length;
                char[] mapped;
                if (counter % 2 == 0) {
                    length = table.length;
                    mapped = new char[length];
                } else {
                    length = table.length;
                    mapped = new char[length];
                }
                for (int pos = 0; pos < length; pos++) {
                    int step = mixIndexB + 63;
                    mixIndexA = step % 128;
                    int parity = step % 2;
                    char ch = table[pos];
                    char charValue;
                    try {
                        Object[] args = {(int) ch};
                        Object method = ReflectionCache.methodCache.get(759987564);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.loadClass(View.combineMeasuredStates(0, 0) + 36,
                                    (ViewConfiguration.getLongPressTimeout() >> 16) + 1570,
                                    (char) TextUtils.getTrimmedLength(""));
                            // Both name seeds come from scrambleOffset - 1, which is 0 after
                            // initScrambleState.
                            byte nameSeed = (byte) (scrambleOffset - 1);
                            byte lengthSeed = (byte) nameSeed;
                            Object[] name = new Object[1];
                            decodeName(nameSeed, lengthSeed, (byte) lengthSeed, name);
                            method = cls.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(759987564, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable failure) {
                        // Reflection wraps a thrown exception in InvocationTargetException, so the
                        // cause is unwrapped and rethrown to surface the original.
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                    mapped[pos] = charValue;
                }
                table = mapped;
            }
            // The method looked up by reflection turns keyValue into offsetValue, which is
            // subtracted from every output char.
            int seed = PayInStoreFragmentTapAgainToPayBindingImpl.keyValue;
            int offsetValue;
            try {
                Object[] args = {seed};
                Object method = ReflectionCache.methodCache.get(-395127224);
                if (method == null) {
                    method = ((Class) ReflectionCache.loadClass(34 - (ViewConfiguration.getTapTimeout() >> 16),
                            (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1783,
                            (char) TextUtils.getOffsetBefore("", 0))).getMethod("", int.class);
                    ReflectionCache.methodCache.put(-395127224, method);
                }
                offsetValue = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable failure) {
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            // There are three modes: bytesFirst reads input bytes, otherwise a false flipIndex
            // reads ints, and otherwise key chars are read. Each mode reverses order, so with
            // length 3 output[0] comes from element 2.
            if (bytesFirst) {
                state.length = input.length;
                char[] charArray = new char[state.length];
                state.index = 0;
                while (state.index < state.length) {
                    // The signed byte plus localOffset indexes the table, so with offset 127 a
                    // byte of -127 selects entry 0.
                    charArray[state.index] = (char) (table[input[state.length - 1 - state.index] + localOffset] - offsetValue);
                    // Advances state.index
                    try {
                        // The loop ends only because this reflected call advances state.index,
                        // since the loop body never changes it.
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(864139522);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getLongPressTimeout() >> 16) + 35,
                                    TextUtils.indexOf("", "") + 1852, (char) View.resolveSize(0, 0)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                }
                String result = new String(charArray);
                int counter = mixIndexA + 117;
                mixIndexB = counter % 128;
                // An even counter throws a NullPointerException before the result is stored.
                if (counter % 2 == 0) {
                    throw null;
                }
                results[0] = result;
                return;
            }
            if ((flipIndex ? 80 : 85) != 80) {
                // This branch advances the index itself and subtracts localOffset instead of
                // adding it.
                state.length = ints.length;
                char[] charArray = new char[state.length];
                int nextIndex = 0;
                while (true) {
                    state.index = nextIndex;
                    if ((state.index < state.length ? 0 : 26) == 26) {
                        break;
                    }
                    charArray[state.index] = (char) (table[ints[state.length - 1 - state.index] - localOffset] - offsetValue);
                    nextIndex = state.index + 1;
                }
                results[0] = new String(charArray);
                return;
            }
            int counter = mixIndexA + 57;
            mixIndexB = counter % 128;
            int parity = counter % 2;
            state.length = key.length;
            char[] charArray = new char[state.length];
            state.index = 0;
            while (state.index < state.length) {
                int step = mixIndexA + 105;
                mixIndexB = step % 128;
                int stepParity = step % 2;
                charArray[state.index] = (char) (table[key[state.length - 1 - state.index] - localOffset] - offsetValue);
                // Advances state.index
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(864139522);
                    if (method == null) {
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        method = ((Class) ReflectionCache.loadClass(35 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                                1852 - TextUtils.indexOf("", ""), (char) Drawable.resolveOpacity(0, 0)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(864139522, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable failure) {
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
            }
            results[0] = new String(charArray);
        } catch (Throwable undeclared) {
            // rethrow lets checked exceptions, such as the encoding and reflective ones, escape
            // without being declared.
            throw rethrow(undeclared);
        }
    }

    static void initDecoderState() {
        // With bytesFirst true, decodeString takes the byte branch.
        bytesFirst = true;
        flipIndex = true;
        keyValue = 904479344;
        charTable = new char[]{};
    }

    // Builds a method name from the scramble bytes and stores it in result[0]
    private static void decodeName(short offsetSeed, short lengthSeed, short positionSeed, Object[] result) {
        byte[] input = scrambleBytes;
        // Seeds set the start value 71 - 3·offsetSeed, the read position 3·positionSeed + 4 and
        // the length 2·lengthSeed + 1. Seeds of 0 give length 1, so one byte of value 71 is
        // written and scrambleBytes is never read.
        int value = 71 - offsetSeed * 3;
        int position = positionSeed * 3 + 4;
        int length = lengthSeed * 2 + 1;
        byte[] chars = new byte[length];
        int last = length - 1;
        int index;
        // A null source shifts the start position by one and raises the start value by last.
        if (input == null) {
            position++;
            value += last;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            chars[index] = (byte) value;
            if (index == last) {
                // The hibyte constructor with 0 turns each byte b into the char (b & 0xFF).
                result[0] = new String(chars, 0);
                return;
            }
            index++;
            // Each later byte is the previous value plus the next scramble byte, a running sum
            // over scrambleBytes.
            byte delta = input[position];
            position++;
            value = delta + value;
        }
    }

    static void initScrambleState() {
        scrambleBytes = new byte[]{};
        scrambleOffset = 1;
    }

    // Throws a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The generic cast is erased and not checked at runtime. The RuntimeException return type
        // lets callers write throw rethrow(...) so the compiler sees the method end.
        throw (T) thrown;
    }
}
