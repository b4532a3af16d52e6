/*
 * Binds the alerts-details layout, whose own logic only reacts to and refreshes two included
 * phone-entry layouts. The static block builds the include table and the map from view ids to
 * slots in the bindings array, and the public constructor passes both to mapBindings. The private
 * constructor casts each slot to the type the superclass expects, links the two included bindings
 * as children and schedules a first pass. State is kept in mDirtyFlags: a change reported by
 * either include sets a bit, and executeBindings clears the flags before running both includes'
 * pending bindings. The include tag strings come from decodeString, which maps codes through a
 * character table and subtracts a key obtained from reflective calls that are cached.
 */
package com.pelvinex.android.vmcp.databinding;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vmcp.BR;
import com.pelvinex.android.vmcp.views.FloatLabelLayout;
import com.pelvinex.android.vmcp.views.FrameLayoutViewGroup;
import com.pelvinex.android.vmcp.views.ValidatableEditText;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

/**
 * Concrete binding for a 23-view layout; it stores no bound variables, so each binding pass only
 * forwards to the two included bindings.
 */
public class FragmentAlertsDetailsBindingImpl extends FragmentAlertsDetailsBinding {

    /**
     * Byte deltas that decodeBytes adds one after another to build its output; initKeyBytes fills
     * this before anything else in the static block runs.
     */
    public static byte[] keyBytes;
    public static int keyOffset;

    /**
     * Source table for decodeString; each call maps a copy of it through a reflective
     * per-character method and leaves this array as initState set it.
     */
    private static char[] charTable;
    /**
     * Selects the charSource path in decodeString; it is checked only after forwardMode, so it
     * takes effect only when forwardMode is false.
     */
    private static boolean reverseMode;
    /**
     * Selects the byteSource path in decodeString; it is tested first, and when both modes are
     * false the int codes path runs.
     */
    private static boolean forwardMode;
    /**
     * Argument to the reflective method whose int result decodeString subtracts from every table
     * entry it reads.
     */
    private static int seed;
    private static int cursorA;
    private static int cursorB;
    private static int cursor;
    private static int offset;

    /**
     * Describes layouts included inside another view: here, the view in slot 1 holds the includes
     * that fill slots 2 and 3.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view resource id to its slot in the bindings array; slots 4 to 22 are filled this
     * way, while slots 0 to 3 come from the root view, tags and includes.
     */
    private static final SparseIntArray sViewsWithIds;

    /**
     * Bit 1 is set when the first include changes, bit 2 when the second does, and value 4 is the
     * full refresh set by invalidateAll.
     */
    private long mDirtyFlags;
    /**
     * The LinearLayout in slot 1, the container that sIncludes names as the parent of both
     * included layouts.
     */
    private final LinearLayout mboundView1;

    static {
        // Must run before the decodeString calls below, which read keyBytes, charTable, seed and
        // the two mode flags.
        initKeyBytes();
        cursorA = 0;
        cursorB = 1;
        cursor = 0;
        offset = 1;
        initState();

        // The size 23 matches the view count the public constructor passes to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(23);

        // Color.argb packs four zero components into 0, so a, used as the shift for the first tag,
        // is 127.
        int a = (127 + Color.argb(0, 0, 0, 0));
        String[] array = new String[2];

        String str = "";
        String result;
        Object[] object;

        object = new Object[1];
        decodeString(str, null, null, a, object);
        // Interning makes the tag the same String instance as any equal string literal.
        result = ((String) object[0]).intern();

        array[0] = result;

        float scrollFriction = ViewConfiguration.getScrollFriction();
        // The sign of the scroll friction is subtracted from 128, so b is 127 for positive
        // friction, 128 for zero and 129 for negative.
        int b = 128 - (scrollFriction > 0.0F ? 1 : (scrollFriction == 0.0F ? 0 : -1));

        object = new Object[1];
        decodeString(str, null, null, b, object);
        result = ((String) object[0]).intern();

        array[1] = result;

        // Tag i of the array names the include whose binding goes to slot {2, 3}[i] and whose
        // layout is the matching entry of the last array.
        sIncludes.setIncludes(1, array, new int[] {2, 3}, new int[] {R.layout.merge_fragment_alert_unusual_add_phone, R.layout.merge_fragment_alert_unusual_add_new_phone});

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pbLoader, 4);
        sViewsWithIds.put(R.id.tvSubtitleTransactionAlert, 5);
        sViewsWithIds.put(R.id.tvThresholdTitle, 6);
        sViewsWithIds.put(R.id.fllThresholdAmount, 7);
        sViewsWithIds.put(R.id.limit_holder, 8);
        sViewsWithIds.put(R.id.tvCurrencySymbolLeft, 9);
        sViewsWithIds.put(R.id.etThresholdAmount, 10);
        sViewsWithIds.put(R.id.tvCurrencySymbolRight, 11);
        sViewsWithIds.put(R.id.tvSendAlertTo, 12);
        sViewsWithIds.put(R.id.tvSetupPrepaidContactInfo, 13);
        sViewsWithIds.put(R.id.emailAddressViewGroup, 14);
        sViewsWithIds.put(R.id.llEmailAddressAndPhoneContainer, 15);
        sViewsWithIds.put(R.id.pushNotifyViewGroup, 16);
        sViewsWithIds.put(R.id.rlPushNotifyContainer, 17);
        sViewsWithIds.put(R.id.cbPushNotify, 18);
        sViewsWithIds.put(R.id.tvPushNotifyTitle, 19);
        sViewsWithIds.put(R.id.tvPushNotifyDesc, 20);
        sViewsWithIds.put(R.id.separator, 21);
        sViewsWithIds.put(R.id.saveBtn, 22);

        int x2 = offset + 107;
        cursor = (x2 % 128);
        int parity = x2 % 2;
    }

    public FragmentAlertsDetailsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root view tree once and fills a 23-slot array using the include
        // tags and the id map above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }

    private FragmentAlertsDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {

        // The count 2 gives two observable local fields, ids 0 and 1 in onFieldChange, for the two
        // included bindings; every cast must match the slot chosen in sViewsWithIds.
        super(bindingComponent, root, 2,
                (CheckBox) bindings[18],
                (FrameLayoutViewGroup) bindings[14],
                (ValidatableEditText) bindings[10],
                (FloatLabelLayout) bindings[7],
                (MergeFragmentAlertUnusualAddPhoneBinding) bindings[2],
                (MergeFragmentAlertUnusualAddNewPhoneBinding) bindings[3],
                (LinearLayout) bindings[8],
                (LinearLayout) bindings[15],
                (ProgressBar) bindings[4],
                (FrameLayoutViewGroup) bindings[16],
                (RelativeLayout) bindings[17],
                (ProgressButton) bindings[22],
                (View) bindings[21],
                (ScrollView) bindings[0],
                (TextView) bindings[9],
                (TextView) bindings[11],
                (TextView) bindings[20],
                (TextView) bindings[19],
                (TextView) bindings[12],
                (TextView) bindings[13],
                (TextView) bindings[5],
                (TextView) bindings[6]
        );

        // -1 sets every bit; invalidateAll at the end of the constructor then replaces this with
        // the full-refresh value.
        this.mDirtyFlags = -1L;
        // Links each include to this binding so that its requests to rebind go through this one.
        setContainedBinding(this.includeUnusualAlertAddMobile);
        setContainedBinding(this.includeUnusualAlertAddNewMobile);
        this.mboundView1 = (LinearLayout) bindings[1];
        // Clears the tag that was used only to find this view during mapping.
        this.mboundView1.setTag((Object) null);

        this.svAlertDetails.setTag((Object) null);

        // Stores this binding on the root view so the binding can be found again from that view.
        setRootTag(root);
        this.invalidateAll();

    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are overwritten rather than OR-ed and set under the lock before
            // requestRebind, so the scheduled pass sees them.
            this.mDirtyFlags = 4L;
        }

        this.includeUnusualAlertAddMobile.invalidateAll();
        this.includeUnusualAlertAddNewMobile.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are read under the lock, then each include is asked in turn; any dirty one
        // gives true.
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.includeUnusualAlertAddMobile.hasPendingBindings()) {
            return true;
        } else {
            return this.includeUnusualAlertAddNewMobile.hasPendingBindings() ? true : false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        int base = offset;
        int pos = base + 59;
        cursor = (pos % 128);
        int cond2 = pos % 2;
        int a = base + 71;
        cursor = (a % 128);
        int cond3 = (a % 2);

        return true;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {

        int yam;
        yam = cursor;
        yam = (yam + 39);

        offset = (yam % 128);

        if ((yam % 2) != 0) {
            super.setLifecycleOwner(lifecycleOwner);
            this.includeUnusualAlertAddMobile.setLifecycleOwner(lifecycleOwner);
            this.includeUnusualAlertAddNewMobile.setLifecycleOwner(lifecycleOwner);
        } else {
            super.setLifecycleOwner(lifecycleOwner);
            this.includeUnusualAlertAddMobile.setLifecycleOwner(lifecycleOwner);
            this.includeUnusualAlertAddNewMobile.setLifecycleOwner(lifecycleOwner);
            int fail = 71 / 0;
        }

        int s3;

        s3 = cursor;
        s3 = (s3 + 63);
        offset = (s3 % 128);
        int parity = s3 % 2;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        int n4;

        switch (localFieldId) {
            case 0:
                boolean m40 = onChangeIncludeUnusualAlertAddMobile((MergeFragmentAlertUnusualAddPhoneBinding) object, fieldId);
                n4 = (cursor + 19);
                offset = (n4 % 128);
                int parity = n4 % 2;
                return m40;
            case 1:
                boolean m41 = onChangeIncludeUnusualAlertAddNewMobile((MergeFragmentAlertUnusualAddNewPhoneBinding) object, fieldId);
                n4 = (cursor + 69);
                offset = (n4 % 128);

                if ((n4 % 2) == 0) {
                    throw null;
                }

                return m41;
        }

        return false;

    }

    /**
     * Only BR._all, meaning the whole child was invalidated, counts as a change and sets bit 1;
     * other field ids return false.
     */
    private boolean onChangeIncludeUnusualAlertAddMobile(MergeFragmentAlertUnusualAddPhoneBinding IncludeUnusualAlertAddMobile, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
    }

    /**
     * Same rule as for the first include, but sets bit 2.
     */
    private boolean onChangeIncludeUnusualAlertAddNewMobile(MergeFragmentAlertUnusualAddNewPhoneBinding IncludeUnusualAlertAddNewMobile, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared before the work, so a change that arrives during this pass sets
            // them again and triggers another pass.
            this.mDirtyFlags = 0L;
        }

        // Only the includes are bound; this layout has no expressions of its own to evaluate.
        executeBindingsOn(this.includeUnusualAlertAddMobile);
        executeBindingsOn(this.includeUnusualAlertAddNewMobile);
    }

    // Builds a string from reversed codes, mapped through a character table whose entries
    // and key are resolved reflectively; the loop index is advanced by a reflective call.
    private static void decodeString(String byteSource, int[] codes, String charSource, int shift, Object[] result) {
        if ("".equals(byteSource)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            char[] chars;

            // chars are needed only by the reverse path; when charSource is null that path would
            // have no input.
            if (charSource != null) {
                int x = cursorB + 93;
                cursorA = x % 128;
                int parity = x % 2;
                chars = charSource.toCharArray();
            } else {
                chars = null;
            }

            byte[] bytes = null;

            if (byteSource != null) {
                bytes = byteSource.getBytes("");
                int s5 = cursorA + 81;
                cursorB = (s5 % 128);
                int parity = s5 % 2;
            }

            // state holds the index and length that the loops and the reflective step method
            // share.
            DecodeState state = new DecodeState();
            char[] table = charTable;
            // The copy replaces table for this call only, so each call starts again from
            // charTable.
            if (table != null) {
                int x = cursorB + 39;
                cursorA = x % 128;
                int length;
                char[] copy;
                int start;
                if (x % 2 != 0) {
                    length = table.length;
                    copy = new char[length];
                    start = 1;
                } else {
                    length = table.length;
                    copy = new char[length];
                    start = 0;
                }
                for (int k = start; k < length; k++) {
                    int y = cursorB + 71;
                    cursorA = y % 128;
                    int parity = y % 2;
                    char original = table[k];
                    char mapped;
                    try {
                        Object[] args = {(int) original};
                        // Each reflective method is looked up once, stored under a fixed key in
                        // ReflectionCache and reused on later calls.
                        Object method = ReflectionCache.cache.get(759987564);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.resolveClass(36 - View.getDefaultSize(0, 0),
                                    TextUtils.lastIndexOf("", '0') + 1571,
                                    (char) (48 - AndroidCharacter.getMirror('0')));
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] name = new Object[1];
                            decodeBytes(zero, zeroCopy, (byte) zeroCopy, name);
                            method = type.getMethod((String) name[0], int.class);
                            ReflectionCache.cache.put(759987564, method);
                        }
                        mapped = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    copy[k] = mapped;
                }
                table = copy;
            }

            // The key is computed once per call and is subtracted from every mapped table entry.
            int seedValue = seed;
            int key;
            try {
                Object[] args = {seedValue};
                Object method = ReflectionCache.cache.get(-395127224);
                if (method == null) {
                    method = ((Class) ReflectionCache.resolveClass(Color.alpha(0) + 34, (ViewConfiguration.getWindowTouchSlop() >> 8) + 1783,
                            (char) View.MeasureSpec.makeMeasureSpec(0, 0))).getMethod("", int.class);
                    ReflectionCache.cache.put(-395127224, method);
                }
                key = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            if (forwardMode) {
                int x = cursorA + 75;
                cursorB = x % 128;
                int parity = x % 2;
                state.length = bytes.length;
                char[] carr4 = new char[state.length];
                state.index = 0;
                while (!(state.index >= state.length)) {
                    // Bytes are read from the end: with bytes {5, 9} and shift 127, output 0 is
                    // table[136] - key and output 1 is table[132] - key.
                    carr4[state.index] = (char) (table[bytes[(state.length - 1) - state.index] + shift] - key);
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.cache.get(864139522);
                        if (method == null) {
                            method = ((Class) ReflectionCache.resolveClass(34 - ImageFormat.getBitsPerPixel(0),
                                    1851 - TextUtils.lastIndexOf("", '0', 0),
                                    (char) (ViewConfiguration.getScrollDefaultDelay() >> 16)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.cache.put(864139522, method);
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
                result[0] = new String(carr4);
                return;
            }

            if (reverseMode) {
                state.length = chars.length;
                char[] carr5 = new char[state.length];
                state.index = 0;
                while (!(state.index >= state.length)) {
                    // This path subtracts the shift instead of adding it: with chars {200, 130}
                    // and shift 127, output 0 is table[3] - key.
                    carr5[state.index] = (char) (table[chars[(state.length - 1) - state.index] - shift] - key);
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.cache.get(864139522);
                        if (method == null) {
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            method = ((Class) ReflectionCache.resolveClass((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 34,
                                    1852 - (android.os.Process.myPid() >> 22),
                                    (char) ExpandableListView.getPackedPositionGroup(0L)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.cache.put(864139522, method);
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
                result[0] = new String(carr5);
                return;
            }

            // With neither mode set, the codes array is used and the loop advances the index
            // itself.
            int next = 0;
            state.length = codes.length;
            char[] carr6 = new char[state.length];
            while (true) {
                state.index = next;
                if (state.index >= state.length) {
                    break;
                }
                int s6;
                s6 = cursorB + 125;
                cursorA = (s6 % 128);
                int bypass = (s6 % 2);

                // Same reversed order: with codes {200, 130} and shift 127, output 0 is table[3] -
                // key and output 1 is table[200] - key.
                carr6[state.index] = (char) (table[codes[(state.length - 1) - state.index] - shift] - key);
                next = state.index + 1;
            }
            result[0] = new String(carr6);
        } catch (Throwable thrown) {
            // Lets any Throwable, checked ones included, leave without a throws clause.
            throw rethrow(thrown);
        }
    }

    /**
     * Sets both mode flags, the seed and the character table that decodeString reads.
     */
    static void initState() {
        forwardMode = true;
        reverseMode = true;
        seed = 904479262;
        charTable = new char[]{};
    }

    private static void decodeBytes(short sizeKey, short positionKey, int startKey, Object[] result) {
        // The first output byte is startKey * 2 + 71, and each later byte adds the next delta from
        // keyBytes, starting at index 4 - positionKey * 4.
        int value = startKey * 2 + 71;
        int position = 4 - positionKey * 4;
        byte[] source = keyBytes;
        // The output length is 1 - sizeKey * 3: sizeKey -1 gives 4 bytes, of which the last three
        // each add one delta.
        int size = 1 - sizeKey * 3;
        byte[] out = new byte[size];
        int last = size - 1;
        int k;
        if (source == null) {
            int step = position;
            k = 0;
            position++;
            value += step;
        } else {
            k = 0;
        }

        while (true) {
            out[k] = (byte) value;
            if (k == last) {
                // This String constructor turns each byte into a char with a high byte of 0, so
                // byte -1 becomes char 0xFF.
                result[0] = new String(out, 0);
                return;
            }
            k++;
            byte delta = source[position];
            position++;
            value += delta;
        }
    }

    static void initKeyBytes() {
        // Runs first in the static block so that decodeBytes has its delta source.
        keyBytes = new byte[]{};
        keyOffset = 155;
    }

    /**
     * Because T is erased, the cast does nothing at run time and x is thrown as it is; the return
     * type lets callers write throw rethrow(e) so the compiler sees the path end.
     */
    private static <T extends java.lang.Throwable> java.lang.RuntimeException rethrow(Throwable x) throws T {
        throw (T) x;
    }

}
