/*
 * Binds the payment-success prompt layout: a root ConstraintLayout that includes a background
 * layout in binding slot 1, plus an image view and a text view in slots 2 and 3. The constructors
 * map those four views, register the included binding and invalidate. The first rebind therefore
 * runs executeBindings, which only clears the dirty flags and runs the included binding, because
 * this class stores no variables of its own. Dirty state lives in mDirtyFlags and is always
 * touched under the instance lock. The static initializer builds the include table, whose tag name
 * comes from decodeString: a sixteen-round Feistel-style routine over packed int pairs whose
 * helpers are resolved reflectively and cached in ReflectionCache.
 */
package com.pelvinex.mobileEnablement.payinstoreui.databinding;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.pelvinex.android.vdca.app.cipher.BlockCipher;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.app.vbaagent.R;
import com.pelvinex.mobileEnablement.payinstoreui.BR;

import java.lang.reflect.Method;

public class PayInStoreOfflinePaymentPromptPaymentResultSuccessBindingImpl
        extends PayInStoreOfflinePaymentPromptPaymentResultSuccessBinding {
    /**
     * Byte source that unpackString walks to build method names; filled by initConstants.
     */
    public static byte[] encodedBytes = null;
    /**
     * Masked with 0x3b or 0x17 to form the unpackString key before each method-name lookup.
     */
    public static int xorKey;
    /**
     * Key words that decodeString maps one by one through a reflectively resolved int-to-int
     * method before using them.
     */
    private static int[] keyTable;
    /**
     * rollingBase stays 0 after the static block; only rollingIndex is rewritten, from rollingBase
     * plus fixed offsets modulo 128, inside decodeString.
     */
    private static int rollingBase;
    private static int rollingIndex;
    /**
     * Counter pair stepped by fixed offsets modulo 128 in the static block, setVariable,
     * setLifecycleOwner and onFieldChange; neither value feeds any binding result.
     */
    private static int cycleState;
    private static int cycleIndex;
    /**
     * Include table for four binding slots, filled in the static block.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding slots 2 and 3, so mapBindings stores those views there.
     */
    private static final SparseIntArray sViewsWithIds;

    // Member variables.
    private long mDirtyFlags = -1L;

    // Views
    private final ConstraintLayout mboundView0;

    static {
        xorKey = 0;
        // Must run before decodeString, because unpackString reads encodedBytes and xorKey.
        initConstants();
        rollingBase = 0;
        rollingIndex = 1;
        cycleState = 0;
        cycleIndex = 1;
        // Must also precede decodeString, which reads keyTable.
        initKeyTable();
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        int[] encodedName = {};
        // This value becomes decodeString's output length. getDoubleTapTimeout() >> 16 is 0 for
        // any timeout below 65536 ms, so the length is then 46.
        int key = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 46;
        String[] layoutNames = new String[1];
        Object[] decoded = new Object[1];
        decodeString(encodedName, key, decoded);
        // The decoded string is taken from slot 0 of the result holder and interned before use as
        // the include tag name.
        layoutNames[0] = ((String) decoded[0]).intern();
        // Root slot 0 includes one layout whose binding goes into slot 1, inflated from
        // pay_in_store_offline_payment_prompt_background.
        sIncludes.setIncludes(0,
                layoutNames,
                new int[]{1},
                new int[]{R.layout.pay_in_store_offline_payment_prompt_background});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivPaymentSuccessful, 2);
        sViewsWithIds.put(R.id.tvPaymentSuccessful, 3);
        int next = cycleState + 25;
        cycleIndex = next % 128;
        if (next % 2 == 0) {
            int j = 44 / 0;
        }
    }

    /**
     * mapBindings walks the root and fills a four-slot array according to sIncludes and
     * sViewsWithIds; the private constructor then casts each slot.
     */
    public PayInStoreOfflinePaymentPromptPaymentResultSuccessBindingImpl(
            DataBindingComponent bindingComponent,
            View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private PayInStoreOfflinePaymentPromptPaymentResultSuccessBindingImpl(
            DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; that one field is the included layout,
        // reported to onFieldChange as localFieldId 0.
        super(bindingComponent, root, 1
                , (PayInStoreOfflinePaymentPromptBackgroundBinding) bindings[1]
                , (ImageView) bindings[2]
                , (TextView) bindings[3]
        );
        // Links the included binding to this one, so its changes and rebinds go through this
        // binding.
        setContainedBinding(includedLayout);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the layout tag that mapBindings used to recognise this view.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so it can be looked up from the view later.
        setRootTag(root);
        // Schedules the first bind; without it nothing runs until a change arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so the 0x2 full-invalidate bit replaces any earlier bits,
            // including 0x1 from included-layout changes.
            mDirtyFlags = 0x2L;
        }
        // The included binding keeps its own dirty state, so it needs its own invalidation.
        includedLayout.invalidateAll();
        // Queues executeBindings for a later pass instead of binding at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending when either this binding's flags are non-zero or the included binding
            // reports pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Whenever this method returns, it returns true, whatever the variableId, and it stores
        // nothing.
        int step = cycleIndex + 117;
        cycleState = step % 128;
        int m = cycleState;
        int parity = step % 2;
        int next = m + 23;
        cycleIndex = next % 128;
        if (next % 2 == 0) {
            int j = 78 / 0;
        }
        return true;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        int step = cycleIndex + 9;
        cycleState = step % 128;
        int parity = step % 2;
        // The owner is passed on to the included binding as well, so both follow the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        includedLayout.setLifecycleOwner(lifecycleOwner);
        int next = cycleIndex + 63;
        cycleState = next % 128;
        int nextParity = next % 2;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the included layout, is handled; every other id returns false and
        // causes no rebind.
        int step = cycleState + 35;
        cycleIndex = step % 128;
        int parity = step % 2;
        switch (localFieldId) {
            case 0 :
                boolean tmp = onChangeIncludedLayout((PayInStoreOfflinePaymentPromptBackgroundBinding) object, fieldId);
                int next = cycleIndex + 77;
                cycleState = next % 128;
                if (next % 2 != 0) {
                    throw null;
                }
                return tmp;
        }
        return false;
    }

    private boolean onChangeIncludedLayout(PayInStoreOfflinePaymentPromptBackgroundBinding IncludedLayout, int fieldId) {
        // Only a whole-object change (BR._all) marks this binding dirty; specific field ids return
        // false.
        if (fieldId == BR._all) {
            synchronized (this) {
                // OR keeps a 0x2 bit that may already be set.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared under the lock before binding, so a change that arrives while
            // executeBindingsOn runs sets fresh bits and leads to another pass.
            mDirtyFlags = 0;
        }
        // The included layout is the only thing to bind.
        executeBindingsOn(includedLayout);
    }

    // Decodes a string from packed 32-bit blocks using a key table mapped through reflectively resolved methods.
    private static void decodeString(int[] inputData, int stringSize, Object[] results) {
        // Wraps everything, so any Throwable, checked ones from reflection included, leaves
        // through rethrow without being declared.
        try {
            BlockCipher x = new BlockCipher();
            char[] input = new char[4];
            // Two chars per input int: each int is split into its high and low 16-bit halves.
            char[] output = new char[inputData.length * 2];
            int[] keys = PayInStoreOfflinePaymentPromptPaymentResultSuccessBindingImpl.keyTable;
            // First pass over keyTable; each entry goes through the static method cached under
            // -880962513, which is resolved only once.
            if (keys != null) {
                int step = rollingBase + 25;
                rollingIndex = step % 128;
                int parity = step % 2;
                int length = keys.length;
                int[] mapped = new int[length];
                int i = 0;
                while (i < length) {
                    int entry = keys[i];
                    int mappedValue;
                    try {
                        Object[] args = {entry};
                        Object method = ReflectionCache.methodCache.get(-880962513);
                        if (method == null) {
                            // In normal conditions these give loadClass 36 and 1534:
                            // Color.alpha(0) is 0, and a thread id below 2^22 shifts to 0. A
                            // positive scroll friction gives char 0.
                            int classId = Color.alpha(0) + 36;
                            int classOffset = (android.os.Process.myTid() >> 22) + 1534;
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            Class cls = (Class) ReflectionCache.loadClass(classId, classOffset,
                                    (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1));
                            // The method name comes from unpackString with key xorKey & 0x3b and
                            // offset 0.
                            byte nameKey = (byte) (xorKey & 0x3b);
                            byte nameOffset = (byte) 0;
                            Object[] name = new Object[1];
                            unpackString(nameKey, nameOffset, (byte) nameOffset, name);
                            method = cls.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(-880962513, method);
                        }
                        mappedValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    mapped[i] = mappedValue;
                    i++;
                    int next = rollingBase + 45;
                    rollingIndex = next % 128;
                    int nextParity = next % 2;
                }
                // keys supplies only the length below. The second pass re-maps keyTable on its
                // own, and that result is what gets copied into expandedKey.
                keys = mapped;
            }
            // The block loop reads expandedKey up to index 17, so at least 18 key entries are
            // required. A null keyTable leaves keys null and fails here, surfacing through
            // rethrow.
            int length = keys.length;
            int[] expandedKey = new int[length];
            int[] tmp = PayInStoreOfflinePaymentPromptPaymentResultSuccessBindingImpl.keyTable;
            if (tmp != null) {
                int tmpLength = tmp.length;
                int[] mapped = new int[tmpLength];
                for (int i = 0; i < tmpLength; i++) {
                    int entry = tmp[i];
                    int mappedValue;
                    try {
                        Object[] args = {entry};
                        Object method = ReflectionCache.methodCache.get(-880962513);
                        if (method == null) {
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            // With a packed position of 0 for group 0 and Color.argb(0,0,0,0)
                            // equal to 0, these are again 36 and 1534, and the jump-tap timeout
                            // shifted by 16 gives char 0.
                            Class cls = (Class) ReflectionCache.loadClass(36
                                    - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                                    1534 - Color.argb(0, 0, 0, 0), (char) (ViewConfiguration.getJumpTapTimeout() >> 16));
                            byte nameKey = (byte) (xorKey & 0x3b);
                            byte nameOffset = (byte) 0;
                            Object[] name = new Object[1];
                            unpackString(nameKey, nameOffset, (byte) nameOffset, name);
                            method = cls.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(-880962513, method);
                        }
                        mappedValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    mapped[i] = mappedValue;
                }
                tmp = mapped;
            }
            System.arraycopy(tmp, 0, expandedKey, 0, length);
            // The block index is advanced by the reflectively invoked method at the end of each pass.
            x.index = 0;
            // Each pass reads inputData[x.index] and inputData[x.index + 1] as one 64-bit block,
            // so the array must hold both ints.
            while (x.index < inputData.length) {
                int step = rollingBase + 65;
                rollingIndex = step % 128;
                int parity = step % 2;
                // Splitting into chars and rejoining gives back the same ints: 0x12345678 becomes
                // 0x1234 and 0x5678, and then 0x12345678 again as x.left.
                input[0] = (char) (inputData[x.index] >> 16);
                input[1] = (char) inputData[x.index];
                input[2] = (char) (inputData[x.index + 1] >> 16);
                input[3] = (char) inputData[x.index + 1];
                x.left = (input[0] << 16) + input[1];
                x.right = (input[2] << 16) + input[3];
                BlockCipher.prepareKey(expandedKey);
                // Sixteen rounds: left is XORed with the round key and passed through
                // roundFunction. The helper cached under 1896977270 receives x and that value and
                // returns the new right half, and left takes the old right.
                for (int i = 0; i < 16; i++) {
                    x.left ^= expandedKey[i];
                    int roundValue = BlockCipher.roundFunction(x.left);
                    int roundResult;
                    try {
                        Object[] args = new Object[4];
                        args[3] = x;
                        args[2] = x;
                        args[1] = roundValue;
                        args[0] = x;
                        Object method = ReflectionCache.methodCache.get(1896977270);
                        if (method == null) {
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            float complexToFloat = TypedValue.complexToFloat(0);
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            Class cls = (Class) ReflectionCache.loadClass(35
                                    - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                    1009 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                    (char) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                                    - 1));
                            byte nameKey = (byte) (xorKey & 0x17);
                            byte nameOffset = (byte) (nameKey - 5);
                            Object[] name = new Object[1];
                            unpackString(nameKey, nameOffset, (byte) nameOffset, name);
                            // The helper is looked up with the signature (Object, int, Object,
                            // Object), with x in every Object slot.
                            method = cls.getMethod((String) name[0], Object.class, int.class, Object.class, Object.class);
                            ReflectionCache.methodCache.put(1896977270, method);
                        }
                        roundResult = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    x.left = x.right;
                    x.right = roundResult;
                }
                // Undoes the swap from the last round, then whitens right with key 16 and left
                // with key 17.
                int swap = x.left;
                x.left = x.right;
                x.right = swap;
                x.right ^= expandedKey[16];
                x.left ^= expandedKey[17];
                int tmp1 = x.left;
                int tmp2 = x.right;
                // Unsigned shift, so the high char holds only the top 16 bits without sign
                // extension.
                input[0] = (char) (x.left >>> 16);
                input[1] = (char) x.left;
                input[2] = (char) (x.right >>> 16);
                input[3] = (char) x.right;
                BlockCipher.prepareKey(expandedKey);
                // The block at x.index fills output chars x.index*2 through x.index*2 + 3.
                output[x.index * 2] = input[0];
                output[x.index * 2 + 1] = input[1];
                output[x.index * 2 + 2] = input[2];
                output[x.index * 2 + 3] = input[3];
                try {
                    Object[] args = {x, x};
                    // The helper cached under -2086988084 gets x twice; its name comes from
                    // unpackString with key and offset 0.
                    Object method = ReflectionCache.methodCache.get(-2086988084);
                    if (method == null) {
                        int classId = 35 - (ViewConfiguration.getTapTimeout() >> 16);
                        int classOffset = TextUtils.getTrimmedLength("") + 1219;
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        Class cls = (Class) ReflectionCache.loadClass(classId, classOffset,
                                (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 17291));
                        byte nameKey = (byte) 0;
                        byte nameOffset = (byte) nameKey;
                        Object[] name = new Object[1];
                        unpackString(nameKey, nameOffset, (byte) nameOffset, name);
                        method = cls.getMethod((String) name[0], Object.class, Object.class);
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
            // Only the first stringSize chars are kept. If stringSize is larger than output, the
            // String constructor throws, and rethrow passes that on.
            results[0] = new String(output, 0, stringSize);
        } catch (Throwable thrown) {
            // Lets checked throwables out unchanged, with no wrapper.
            throw rethrow(thrown);
        }
    }

    /**
     * Builds stringLength * 3 + 1 bytes. The first byte is 111 - key, and each later byte adds the
     * next encodedBytes value, read from offset * 2 + 4, to a running total. For example, key 0
     * with length 0 gives one byte, 111, and reads no array entry.
     */
    private static void unpackString(byte key, short offset, int stringLength, Object[] stringObjectArray) {
        byte[] tempArray = encodedBytes;
        int index = offset * 2 + 4;
        int k = 111 - key;
        int size = stringLength * 3 + 1;
        byte[] result = new byte[size];
        int last = size - 1;
        int i;
        if (tempArray == null) {
            k += last;
            index++;
            i = 0;
        } else {
            i = 0;
        }
        while (true) {
            result[i] = (byte) k;
            if (i == last) {
                // This constructor puts a high byte of 0 on each byte, so every char is the byte's
                // unsigned value, 0 to 255.
                stringObjectArray[0] = new String(result, 0);
                return;
            }
            i++;
            k = tempArray[index] + k;
            index++;
        }
    }

    static void initKeyTable() {
        // Must run before decodeString reads keyTable.
        keyTable = new int[] { };
    }

    static void initConstants() {
        // Sets both inputs of unpackString: encodedBytes and xorKey.
        encodedBytes = new byte[] { };
        xorKey = 205;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so this cast is unchecked and the throwable passes unchanged. The
        // RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
