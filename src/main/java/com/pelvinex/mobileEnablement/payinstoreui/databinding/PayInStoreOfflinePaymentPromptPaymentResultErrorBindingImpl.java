/*
 * Binds the offline-payment error screen: the static block registers one included background
 * layout and maps four view ids to binding slots, and the constructor hands those slots to the
 * superclass and keeps the included binding. Dirty-flag state in mDirtyFlags is set by
 * invalidateAll and cleared by executeBindings under a lock on this, and each of these calls is
 * forwarded to the included background binding. Static helpers build strings from the alphabet,
 * mask and decodeTable fields, resolving char-mapping methods reflectively and caching them under
 * integer keys in ReflectionCache.methods. The counters scratchA, scratchB, rotateA and rotateB
 * are kept in 0..127 by taking each step modulo 128.
 */
package com.pelvinex.mobileEnablement.payinstoreui.databinding;

import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

public class PayInStoreOfflinePaymentPromptPaymentResultErrorBindingImpl extends PayInStoreOfflinePaymentPromptPaymentResultErrorBinding {

    /**
     * Parity counters, each rewritten as (other + constant) % 128 inside decodeString and the
     * binding overrides.
     */
    private static int scratchB;
    public static int decodeSeed;
    private static int scratchA;
    private static int rotateB;
    private static int rotateA;
    /**
     * Character grid for decodeString; each entry is remapped through a reflective call before it
     * is used as a lookup table.
     */
    private static char[] alphabet;
    /**
     * Mapped through the same reflective method as alphabet entries to give the grid width in
     * decodeString.
     */
    private static char mask;
    /**
     * Delta table read by buildMethodName, and decodeSeed's low bits choose its arguments.
     */
    public static byte[] decodeTable;

        @Nullable
        private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
        @Nullable
        private static final android.util.SparseIntArray sViewsWithIds;

        static {
            // The tables must be filled before decodeString runs below, because it reads alphabet,
            // mask, decodeSeed and decodeTable.
            decodeSeed = 0;
            initDecodeTables();
            int zero = 0;
            scratchA = 0;
            scratchB = 1;
            rotateA = 0;
            rotateB = 1;
            initStaticTables();
            sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
            // The length and offset come from platform calls on fixed inputs, and the offset is 95
            // minus the sign (-1, 0 or 1) of the maximum volume.
            int tagLength = 46 - ExpandableListView.getPackedPositionType(0L);
            float maxVolume = AudioTrack.getMaxVolume();
            byte tagOffset = (byte) (95 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
            String[] includeTags = new String[1];
            Object[] decoded = new Object[1];
            decodeString(tagLength, tagOffset, "", decoded);
            // The decoded tag is interned and becomes the single include tag for root slot 0.
            includeTags[0] = ((String) decoded[0]).intern();
            // The background layout is included under root index 0 and stored in binding slot 1,
            // which the private constructor reads back as mboundView0.
            sIncludes.setIncludes(0, includeTags, new int[]{1}, new int[]{R.layout.pay_in_store_offline_payment_prompt_background});
            sViewsWithIds = new SparseIntArray();
            // Ids map to slots 2 to 5, which must match the casts of bindings[2..5] in the private
            // constructor.
            sViewsWithIds.put(R.id.ivPaymentError, 2);
            sViewsWithIds.put(R.id.tvPaymentError, 3);
            sViewsWithIds.put(R.id.tvPaymentErrorHint, 4);
            sViewsWithIds.put(R.id.btnErrorOk, 5);
            int step = rotateA + 65;
            rotateB = step % 128;
            if ((step % 2 == 0 ? 31 : zero) == 31) {
                ((Object) null).hashCode();
                throw null;
            }
        }

        @NonNull
        private final PayInStoreOfflinePaymentPromptBackgroundBinding mboundView0;
        @NonNull
        private final androidx.constraintlayout.widget.ConstraintLayout mboundView01;

        public PayInStoreOfflinePaymentPromptPaymentResultErrorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
            // mapBindings fills a 6-slot array: 0 is the root, 1 the include, and 2 to 5 come from
            // sViewsWithIds.
            this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
        }
        private PayInStoreOfflinePaymentPromptPaymentResultErrorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
            // Zero local observable fields, so onFieldChange has nothing registered to react to.
            super(bindingComponent, root, 0
                , (com.pelvinex.mobileEnablement.ui.button.MepProgressButton) bindings[5]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                );
            this.mboundView0 = (PayInStoreOfflinePaymentPromptBackgroundBinding) bindings[1];
            // Registering the include as contained lets it take part in this binding's rebind and
            // lifecycle.
            setContainedBinding(this.mboundView0);
            this.mboundView01 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
            this.mboundView01.setTag(null);
            setRootTag(root);
            // Schedules the first binding pass so the included layout is bound at least once.
            invalidateAll();
        }

        @Override
        public void invalidateAll() {
            // The lock guards mDirtyFlags against concurrent executeBindings and
            // hasPendingBindings.
            synchronized(this) {
                    // The layout has no variables, so a single bit is enough to mark everything
                    // dirty.
                    mDirtyFlags = 0x1L;
            }
            // The include is invalidated too, or it would not rebind when this binding does.
            mboundView0.invalidateAll();
            requestRebind();
        }

        @Override
        public boolean hasPendingBindings() {
            synchronized(this) {
                if (mDirtyFlags != 0) {
                    return true;
                }
            }
            // Pending work counts when either this binding's flags are non-zero or the include
            // still has unbound changes.
            if (mboundView0.hasPendingBindings()) {
                return true;
            }
            return false;
        }

        @Override
        public boolean setVariable(int variableId, @Nullable Object variable)  {
            // Neither variableId nor variable is stored; the method returns true on the path that
            // reaches its end.
            int step = rotateA + 71;
            rotateB = step % 128;
            int next = rotateB + 55;
            rotateA = next % 128;
            if (next % 2 != 0) {
                throw null;
            }
            boolean variableSet = true;
            return variableSet;
        }

        @Override
        public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
            int step = rotateA + 21;
            rotateB = step % 128;
            super.setLifecycleOwner(lifecycleOwner);
            // The owner is forwarded so that LiveData in the included layout observes the same
            // lifecycle.
            mboundView0.setLifecycleOwner(lifecycleOwner);
            if (step % 2 == 0) {
                int failure = 62 / 0;
            }
        }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            // The result depends only on counter parity, not on the arguments; for example,
            // rotateB 0 gives step 23, which is odd, so it returns true.
            int step = rotateB + 23;
            rotateA = step % 128;
            return step % 2 != 0;
        }

        @Override
        protected void executeBindings() {
            synchronized(this) {
                // Flags are cleared before the include is bound, so a change that arrives during
                // binding marks the binding dirty again.
                mDirtyFlags = 0;
            }
            executeBindingsOn(mboundView0);
        }
        // dirty flag
        private  long mDirtyFlags = 0xffffffffffffffffL;

        // Decodes an obfuscated string of the given length into out[0].
        private static void decodeString(int length, byte offset, String encoded, Object[] out) {
            if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
            try {
                Object source;
                // A null input stays null and reaches the char[] cast as null.
                if (encoded != null) {
                    int step = scratchB + 75;
                    scratchA = step % 128;
                    source = encoded.toCharArray();
                } else {
                    source = encoded;
                }
                char[] input = (char[]) source;
                CipherState state = new CipherState();
                char[] table = alphabet;
                if (table != null) {
                    int step = scratchA + 97;
                    scratchB = step % 128;
                    int tableLength = table.length;
                    char[] mapped = new char[tableLength];
                    for (int index = 0; index < tableLength; index++) {
                        char entry = table[index];
                        char mappedChar;
                        try {
                            Object[] args = {(int) entry};
                            // Once resolved, the Method is stored under this key and reused, and
                            // the mask lookup below shares the same key.
                            Object method = ReflectionCache.methods.get(724723540);
                            if (method == null) {
                                Class<?> owner = (Class<?>) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0, 0) + 43,
                                        TextUtils.lastIndexOf("", '0') + 933, (char) (19642 - TextUtils.indexOf("", '0')));
                                // decodeSeed's low bit selects the name arguments; with seed 167,
                                // nameBase is 1 and nameStart 0.
                                byte nameBase = (byte) (decodeSeed & 1);
                                byte nameStart = (byte) (nameBase - 1);
                                Object[] name = new Object[1];
                                buildMethodName(nameBase, nameStart, nameStart, name);
                                method = owner.getMethod((String) name[0], int.class);
                                ReflectionCache.methods.put(724723540, method);
                            }
                            mappedChar = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            // The InvocationTargetException is unwrapped so that callers see the
                            // invoked method's own exception.
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        mapped[index] = mappedChar;
                    }
                    table = mapped;
                }
                // The mapped mask becomes gridWidth, the row width of the position arithmetic
                // below.
                char maskValue = mask;
                char gridWidth;
                try {
                    Object[] args = {(int) maskValue};
                    Object method = ReflectionCache.methods.get(724723540);
                    if (method == null) {
                        int classId = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 42;
                        int classOffset = MotionEvent.axisFromString("") + 933;
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        Class<?> owner = (Class<?>) ReflectionCache.loadClass(classId, classOffset,
                                (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 19642));
                        byte nameBase = (byte) (decodeSeed & 1);
                        byte nameStart = (byte) (nameBase - 1);
                        Object[] name = new Object[1];
                        buildMethodName(nameBase, nameStart, nameStart, name);
                        method = owner.getMethod((String) name[0], int.class);
                        ReflectionCache.methods.put(724723540, method);
                    }
                    gridWidth = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                char[] result = new char[length];
                int pairLength;
                // With an odd length the last char is handled alone; for length 5, pairLength is 4
                // and result[4] = input[4] - offset.
                if (length % 2 != 0) {
                    int step = scratchB + 5;
                    scratchA = step % 128;
                    pairLength = length - 1;
                    result[pairLength] = (char) (input[pairLength] - offset);
                } else {
                    pairLength = length;
                }
                // Chars are processed two at a time, and the reflective calls fill state's rows
                // and columns for each pair.
                if (pairLength > 1) {
                    state.index = 0;
                    while (state.index < pairLength) {
                        state.firstChar = input[state.index];
                        state.secondChar = input[state.index + 1];
                        if (state.firstChar != state.secondChar) {
                            int column;
                            try {
                                // Several arguments share one state object, so the invoked method
                                // reads and writes the same fields.
                                Object[] args = {state, state, (int) gridWidth, state, state, (int) gridWidth, state,
                                        state, (int) gridWidth, state, state, (int) gridWidth, state};
                                Object method = ReflectionCache.methods.get(1623842502);
                                if (method == null) {
                                    Class<?> owner = (Class<?>) ReflectionCache.loadClass(35 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                            653 - TextUtils.getCapsMode("", 0, 0),
                                            (char) (4392 - (android.os.Process.myPid() >> 22)));
                                    byte nameBase = (byte) (decodeSeed & 0xa);
                                    byte nameStart = (byte) (nameBase - 2);
                                    Object[] name = new Object[1];
                                    buildMethodName(nameBase, nameStart, nameStart, name);
                                    method = owner.getMethod((String) name[0], Object.class, Object.class, int.class, Object.class,
                                            Object.class, int.class, Object.class, Object.class, int.class, Object.class,
                                            Object.class, int.class, Object.class);
                                    ReflectionCache.methods.put(1623842502, method);
                                }
                                column = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            // Same column: the first position comes from a reflective call and the
                            // second from secondRow * gridWidth + secondColumn.
                            if (column == state.secondColumn) {
                                int firstPosition;
                                try {
                                    Object[] args = {state, state, (int) gridWidth, (int) gridWidth, state, state,
                                            (int) gridWidth, (int) gridWidth, state, (int) gridWidth, state};
                                    Object method = ReflectionCache.methods.get(582223352);
                                    if (method == null) {
                                        Class<?> owner = (Class<?>) ReflectionCache.loadClass((android.os.Process.getThreadPriority(0) + 20 >> 6) + 43,
                                                View.getDefaultSize(0, 0) + 420,
                                                (char) (8634 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)));
                                        byte nameBase = (byte) 0;
                                        byte nameStart = (byte) nameBase;
                                        Object[] name = new Object[1];
                                        buildMethodName(nameBase, nameStart, nameStart, name);
                                        method = owner.getMethod((String) name[0], Object.class, Object.class, int.class, int.class,
                                                Object.class, Object.class, int.class, int.class, Object.class, int.class,
                                                Object.class);
                                        ReflectionCache.methods.put(582223352, method);
                                    }
                                    firstPosition = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                int secondPosition = state.secondRow * gridWidth + state.secondColumn;
                                result[state.index] = table[firstPosition];
                                result[state.index + 1] = table[secondPosition];
                            } else if (state.firstRow != state.secondRow) {
                                int firstPosition = state.firstRow * gridWidth + state.secondColumn;
                                int secondPosition = state.secondRow * gridWidth + state.firstColumn;
                                result[state.index] = table[firstPosition];
                                result[state.index + 1] = table[secondPosition];
                            } else {
                                // Same row: both columns shift left with wraparound, and adding
                                // gridWidth - 1 keeps the value non-negative, so column 0 at width
                                // 5 becomes 4.
                                state.firstColumn = (state.firstColumn + gridWidth - 1) % gridWidth;
                                state.secondColumn = (state.secondColumn + gridWidth - 1) % gridWidth;
                                int firstPosition = state.firstRow * gridWidth + state.firstColumn;
                                int secondPosition = state.secondRow * gridWidth + state.secondColumn;
                                result[state.index] = table[firstPosition];
                                result[state.index + 1] = table[secondPosition];
                            }
                        } else {
                            int step = scratchA + 27;
                            scratchB = step % 128;
                            if (step % 2 == 0) {
                                result[state.index] = (char) (state.firstChar << offset);
                                result[state.index << 0] = (char) (state.secondChar >> offset);
                            } else {
                                // Identical chars in a pair are only shifted down by offset.
                                result[state.index] = (char) (state.firstChar - offset);
                                result[state.index + 1] = (char) (state.secondChar - offset);
                            }
                        }
                        state.index += 2;
                    }
                }
                // A final pass XORs every output char with a fixed constant, including an odd
                // trailing char.
                for (int index = 0; index < length; index++) {
                    result[index] ^= 0x359a;
                }
                String decoded = new String(result);
                int step = scratchB + 7;
                scratchA = step % 128;
                if (step % 2 != 0) {
                    throw null;
                }
                out[0] = decoded;
            } catch (Throwable thrown) {
                // rethrow lets checked throwables escape without a throws clause.
                throw rethrow(thrown);
            }
        }
        static void initStaticTables() {

            // An empty alphabet makes the remap loop produce an empty lookup table.
            alphabet = new char[]{};
            mask = '\uf195';
        }

        // Builds a reflected method name from the decode table into out[0].
        private static void buildMethodName(byte base, int length, byte start, Object[] out) {
            // The first byte is 68 - base, and each later byte adds the next delta from
            // decodeTable, starting at index start * 2 + 4.
            int value = 68 - base;
            // The output has length * 2 + 1 bytes; for example, length 2 gives 5 bytes and reads
            // four deltas.
            int size = length * 2 + 1;
            byte[] table = decodeTable;
            int position = start * 2 + 4;
            byte[] bytes = new byte[size];
            int index;
            if (table == null) {
                index = 0;
                value = size + position++;
            } else {
                index = 0;
            }

            while (true) {
                bytes[index] = (byte) value;
                if (++index == size) {
                    // This constructor sets each char's high byte to the given 0, so each char is
                    // the byte's value masked to 0..255.
                    out[0] = new String(bytes, 0);
                    return;
                }

                byte next = table[position];
                position++;
                value = next + value;
            }
        }
        static void initDecodeTables() {
            // This runs first in the static block, before any call to buildMethodName.
            decodeTable = new byte[]{};
            decodeSeed = 167;
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }


}
