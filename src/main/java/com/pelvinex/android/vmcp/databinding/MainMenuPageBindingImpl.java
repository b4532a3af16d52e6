/*
 * Binds the main menu page layout by copying 24 mapped views from the inflated root into the base
 * class fields, with the in-app message card layout included as a nested binding at slot 2. One
 * dirty-flag word, always read and written under the instance lock, records pending work:
 * invalidateAll sets it, a whole-object change in the nested card sets bit 0, and executeBindings
 * clears it. invalidateAll, hasPendingBindings and executeBindings also forward to the nested card
 * binding, so the card rebinds together with this page. The static initializer builds the include
 * table and the id-to-slot map before any instance exists, and the include's tag name is produced
 * at class load by decryptString. decryptString reaches its helper methods through reflection and
 * caches them in ReflectionCache by integer key.
 */
package com.pelvinex.android.vmcp.databinding;

import android.graphics.PointF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vmcp.BR;
import com.pelvinex.android.vmcp.views.RoundedCardArtView;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

public class MainMenuPageBindingImpl extends MainMenuPageBinding {

    /**
     * Assigned by initKeys; decryptString reads it as the byte source for both the character count
     * and the characters.
     */
    private static byte[] byteTable;
    /**
     * Set to 0, then to 219 by initStatics; decryptString masks it with 5, so nameSeed is 219 & 5
     * = 1 and nameLength is 0.
     */
    public static int decodeSeed;
    private static int keyA;
    private static int keyC;
    private static int keyE;
    /**
     * Bit 0 (value 1) marks a whole-object change in the included card binding, and value 2 is the
     * full-invalidate mark set by invalidateAll.
     */
    private long mDirtyFlags;
    private static short[] shortTable;
    /**
     * Static counters shared by every instance; each update takes the result modulo 128, and since
     * they start at 0 or 1 and only positive amounts are added, they stay in 0..127.
     */
    private static int stateA;
    private static int stateB;
    private static int stateCounter;
    private static int stateIndex;
    public static byte[] decodeTable;
    /**
     * Built in the static block with 24 slots and one include entry, then handed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps layout view ids to binding slots 3 to 23; slots 0 to 2 are filled from the root, a
     * tagged view and the include.
     */
    private static final SparseIntArray sViewsWithIds;

    /**
     * mapBindings walks the view tree and fills a 24-slot array, using sIncludes and sViewsWithIds
     * to decide which view lands in which slot.
     */
    public MainMenuPageBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 24, sIncludes, sViewsWithIds));
    }

    private MainMenuPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order must match the array that mapBindings fills: slot 0 is the
        // SwipeRefreshLayout root, 1 the ConstraintLayout, and 2 the included card binding. The 1
        // passed as localFieldCount is the single observed field, the card binding, which reaches
        // onFieldChange as localFieldId 0.
        super(bindingComponent, root, 1, (ProgressButton)bindings[13], (RelativeLayout)bindings[7], (RelativeLayout)bindings[15], (ConstraintLayout)bindings[17], (LayoutInAppMessageCardBinding)bindings[2], (RoundedCardArtView)bindings[8], (LinearLayout)bindings[4], (LinearLayout)bindings[12], (ProgressBar)bindings[23], (ProgressBar)bindings[14], (ProgressBar)bindings[6], (RelativeLayout)bindings[5], (RelativeLayout)bindings[9], (View)bindings[11], (RelativeLayout)bindings[10], (RecyclerView)bindings[22], (ConstraintLayout)bindings[1], (SwipeRefreshLayout)bindings[0], (TextView)bindings[19], (TextView)bindings[18], (TextView)bindings[21], (TextView)bindings[20], (TextView)bindings[16], (View)bindings[3]);
        // All bits are marked dirty at first; the invalidateAll call a few lines later replaces
        // this with 2.
        this.mDirtyFlags = -1L;
        // Links the included card binding to this one as its container, so the card's rebinds are
        // driven from this page.
        this.setContainedBinding(this.inAppMessageView);
        // Slots 0 and 1 have no entry in sViewsWithIds, so mapBindings found them by their binding
        // tags; the tags are cleared once mapping is done.
        this.scrollView2.setTag((Object)null);
        this.swipeContainer.setTag((Object)null);
        // Stores this binding on the root view so it can be found again from that view.
        this.setRootTag(root);
        // Schedules the first full bind.
        this.invalidateAll();
    }

    /**
     * Sets the full-invalidate flag and also invalidates the nested card binding, so both are
     * rebound when requestRebind runs executeBindings.
     */
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 2L;
        }

        this.inAppMessageView.invalidateAll();
        this.requestRebind();
    }

    /**
     * The lock covers only this binding's own flags; if those are clear, the answer comes from the
     * included card binding.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return this.inAppMessageView.hasPendingBindings();
    }

    /**
     * Returns true for any variable id without storing the value; it only advances the static
     * counters (stateCounter 0 gives stateIndex 81, then stateCounter (81 + 119) % 128 = 72).
     */
    public boolean setVariable(int variableId, Object variable) {
        stateIndex = (stateCounter + 81) % 128;
        stateCounter = (stateIndex + 119) % 128;

        return true;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        stateCounter = (stateIndex + 111) % 128;
        // The same owner goes to this binding and to the included card, so observers in both
        // follow one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.inAppMessageView.setLifecycleOwner(lifecycleOwner);
        int next = stateIndex + 9;
        stateCounter = next % 128;
        // Opaque predicate: fails with an ArithmeticException on odd state
        if (next % 2 != 0) {
            int unused = 87 / 0;
        }
    }

    /**
     * Only local field 0, the included card binding, is observed; any other localFieldId returns
     * false and no rebind is requested.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        int next = stateCounter + 105;
        stateIndex = next % 128;
        if (next % 2 == 0) {
            int unused = 72 / 0;
        }
        if (localFieldId != 0) {
            return false;
        }

        boolean changed = this.onChangeInAppMessageView((LayoutInAppMessageCardBinding)object, fieldId);
        int after = stateCounter + 43;
        stateIndex = after % 128;
        if (after % 2 == 0) {
            throw null;
        }
        return changed;
    }

    /**
     * Only a BR._all notification, meaning the whole card changed, marks bit 0 dirty and returns
     * true; a notification for a single property returns false.
     */
    private boolean onChangeInAppMessageView(LayoutInAppMessageCardBinding binding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * This page has no binding expressions of its own; it clears its flags and then runs whatever
     * bindings the included card has pending.
     */
    protected void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }

        this.executeBindingsOn(this.inAppMessageView);
    }

    /**
     * Decryption method
     */
    private static void decryptString(int lookupSeed, short addend, byte mask, int appendArg, int startIndex, Object[] res) {
        // Builds one string into res[0] from the static tables and keys. Every Throwable is caught
        // at the end and passed out unchecked through rethrow, so the static initializer can call
        // this without a throws clause.
        try {
            // DecodeState carries the read position, the current and previous characters and the
            // count, shared between the reflective append helper and the loop below.
            DecodeState decodeState4 = new DecodeState();
            StringBuilder sb = new StringBuilder();
            int seed = keyA;
            int charCount;
            int lookupMarker;
            try {
                Object[] args = new Object[2];
                args[1] = seed;
                args[0] = lookupSeed;
                // Each reflective helper is resolved once and cached in
                // ReflectionCache.methodCache under its integer key; on a cache hit, resolveClass
                // is skipped.
                Object method = ReflectionCache.methodCache.get(-1761808452);
                if (method == null) {
                    float pointLength = PointF.length(0.0F, 0.0F);
                    int classIndex = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 35;
                    int classOffset = (ViewConfiguration.getJumpTapTimeout() >> 16) + 1713;
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    method = ((Class) ReflectionCache.resolveClass(classIndex, classOffset,
                            (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 12248)))
                            .getMethod("", int.class, int.class);
                    ReflectionCache.methodCache.put(-1761808452, method);
                }
                charCount = (Integer) ((Method) method).invoke(null, args);
                // A helper result of -1 selects the table path (marker 91); any other result is
                // used directly as the character count.
                lookupMarker = charCount == -1 ? 91 : 1;
            } catch (Throwable th) {
                // Method.invoke wraps the helper's own exception in InvocationTargetException, so
                // the cause is rethrown when there is one.
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            int useTable;
            if (lookupMarker != 91) {
                useTable = 0;
            } else {
                stateA = (stateB + 59) % 128;
                useTable = 1;
            }
            if (useTable != 0) {
                // On the table path, a copy of byteTable is made with each byte passed through a
                // reflective helper; the static array itself is not changed.
                byte[] bArr = byteTable;
                if (bArr != null) {
                    int tableLength = bArr.length;
                    byte[] bArr2 = new byte[tableLength];
                    for (int i6 = 0; i6 < tableLength; i6++) {
                        byte value = bArr[i6];
                        byte decodedValue;
                        try {
                            Object[] args = {(int) value};
                            Object method = ReflectionCache.methodCache.get(-682599614);
                            if (method == null) {
                                int classIndex = 35 - KeyEvent.getDeadChar(0, 0);
                                int classOffset = 173 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                                float complexValue = TypedValue.complexToFloat(0);
                                Class decoderClass = (Class) ReflectionCache.resolveClass(classIndex, classOffset,
                                        (char) (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1));
                                byte nameSeed = (byte) 0;
                                byte nameLength = (byte) nameSeed;
                                Object[] name = new Object[1];
                                buildStringFromBytes(nameSeed, nameLength, (byte) nameLength, name);
                                method = decoderClass.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(-682599614, method);
                            }
                            decodedValue = (Byte) ((Method) method).invoke(null, args);
                        } catch (Throwable th2) {
                            Throwable cause2 = th2.getCause();
                            if (cause2 != null) {
                                throw cause2;
                            }
                            throw th2;
                        }
                        bArr2[i6] = decodedValue;
                    }
                    bArr = bArr2;
                }
                // The character count comes from the byte table when one exists, and otherwise
                // from shortTable.
                if (bArr != null) {
                    stateB = (stateA + 123) % 128;
                    byte[] table = byteTable;
                    int offsetKey = keyE;
                    int tableIndex;
                    try {
                        Object[] args = new Object[2];
                        args[1] = offsetKey;
                        args[0] = startIndex;
                        Object method = ReflectionCache.methodCache.get(-1761808452);
                        if (method == null) {
                            method = ((Class) ReflectionCache.resolveClass(35 - View.MeasureSpec.getMode(0),
                                    (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1713,
                                    (char) (12249 - (ViewConfiguration.getTouchSlop() >> 8))))
                                    .getMethod("", int.class, int.class);
                            ReflectionCache.methodCache.put(-1761808452, method);
                        }
                        tableIndex = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable th3) {
                        Throwable cause3 = th3.getCause();
                        if (cause3 != null) {
                            throw cause3;
                        }
                        throw th3;
                    }
                    charCount = (byte) ((byte) (int) (table[tableIndex] ^ 0xb6f9e624c8e3af4aL)
                            + (int) (keyA ^ 0xb6f9e624c8e3af4aL));
                } else {
                    charCount = (short) ((short) (int) (shortTable[startIndex
                            + (int) (keyE ^ 0xb6f9e624c8e3af4aL)] ^ 0xb6f9e624c8e3af4aL)
                            + (int) (keyA ^ 0xb6f9e624c8e3af4aL));
                }
            }
            // When the count is zero or negative, nothing is appended and res[0] gets an empty
            // string.
            if (charCount > 0) {
                // The position starts at the far end of the range, and the loop reads it with
                // position--, so entries are consumed in reverse table order.
                decodeState4.position = startIndex + charCount - 2 + (int) (keyE ^ 0xb6f9e624c8e3af4aL) + (useTable != 0 ? 1 : 0);
                int appendKey = keyC;
                Object appended;
                try {
                    Object[] args = new Object[4];
                    args[3] = sb;
                    args[2] = appendKey;
                    args[1] = appendArg;
                    args[0] = decodeState4;
                    Object method = ReflectionCache.methodCache.get(-2088176149);
                    if (method == null) {
                        float pointLength = PointF.length(0.0F, 0.0F);
                        Class appenderClass = (Class) ReflectionCache.resolveClass((pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 35,
                                1114 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                (char) KeyEvent.keyCodeFromString(""));
                        byte nameSeed = (byte) (decodeSeed & 5);
                        byte nameLength = (byte) (nameSeed - 1);
                        Object[] name = new Object[1];
                        buildStringFromBytes(nameSeed, nameLength, (byte) nameLength, name);
                        method = appenderClass.getMethod((String) name[0], Object.class, int.class, int.class, Object.class);
                        ReflectionCache.methodCache.put(-2088176149, method);
                    }
                    // The helper receives the state, appendArg, keyC and the builder, and returns
                    // the builder; decodeState4.current then holds the first character.
                    appended = ((Method) method).invoke(null, args);
                } catch (Throwable th4) {
                    Throwable cause4 = th4.getCause();
                    if (cause4 != null) {
                        throw cause4;
                    }
                    throw th4;
                }
                ((StringBuilder) appended).append(decodeState4.current);
                decodeState4.previous = decodeState4.current;
                byte[] bArr3 = byteTable;
                if (bArr3 != null) {
                    int tableLength = bArr3.length;
                    byte[] bArr4 = new byte[tableLength];
                    for (int i7 = 0; i7 < tableLength; i7++) {
                        bArr4[i7] = (byte) (int) (bArr3[i7] ^ 0xb6f9e624c8e3af4aL);
                    }
                    bArr3 = bArr4;
                }
                // The choice between the byte table and the short table is made once and holds for
                // every character in the loop.
                boolean z = bArr3 != null;
                // Count starts at 1 because the first character is already appended, so the loop
                // adds charCount - 1 more characters.
                decodeState4.count = 1;
                while (decodeState4.count < charCount) {
                    if (z) {
                        byte value = (byte) (int) (byteTable[decodeState4.position--] ^ 0xb6f9e624c8e3af4aL);
                        // Each character is the previous one plus ((value + addend) ^ mask); for
                        // example, a previous char of 97 and a term of 1 give 98.
                        decodeState4.current = (char) (decodeState4.previous + ((byte) (value + addend) ^ mask));
                    } else {
                        short value = (short) (int) (shortTable[decodeState4.position--] ^ 0xb6f9e624c8e3af4aL);
                        decodeState4.current = (char) (decodeState4.previous + ((short) (value + addend) ^ mask));
                    }
                    sb.append(decodeState4.current);
                    decodeState4.previous = decodeState4.current;
                    decodeState4.count++;
                }
            }
            // The method returns nothing, so the string goes back through the one-element array.
            res[0] = sb.toString();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Sets the keys that decryptString reads; the static block calls this before its decryptString
     * call.
     */
    static void initKeys() {
        keyA = -924602548;
        keyE = 1338616631;
        keyC = -2054435829;
        byteTable = new byte[]{};
    }

    /**
     * Produces a string of 1 - 2 * lengthSeed bytes; for example, lengthSeed -1 gives 3 bytes. The
     * first byte is seed + 108, and each later byte is the previous byte minus the next
     * decodeTable entry, starting at offset 4 - 2 * offsetSeed.
     */
    private static void buildStringFromBytes(short seed, short lengthSeed, short offsetSeed, Object[] result) {
        byte[] table = decodeTable;
        int current = seed + 108;
        int offset = 4 - offsetSeed * 2;
        int size = 1 - lengthSeed * 2;
        byte[] chars = new byte[size];
        int last = size - 1;
        int index;
        if (table == null) {
            // With no table, the starting byte and the offset are taken from the size and
            // offsetSeed instead.
            current = -last + offset;
            offset++;
            index = 0;
        } else {
            index = 0;
        }

        while(true) {
            chars[index] = (byte)current;
            if (index == last) {
                // The String(byte[], int) constructor turns each byte into one char whose high
                // byte is the given 0.
                result[0] = new String(chars, 0);
                return;
            }

            index++;
            byte delta = table[offset];
            offset++;
            current = -delta + current;
        }
    }

    /**
     * Assigns decodeTable and decodeSeed; the static block runs this first, because decryptString
     * reads decodeSeed.
     */
    static void initStatics() {
        decodeTable = new byte[]{};
        decodeSeed = 219;
    }

    /**
     * Because of erasure, the cast to T is not checked, and the caller infers T as an unchecked
     * type, so any Throwable escapes unchanged without being declared. The RuntimeException return
     * type lets call sites write throw rethrow(x).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        decodeSeed = 0;
        // initStatics and initKeys must run before the decryptString call below, since it reads
        // the keys and tables they set.
        initStatics();
        stateA = 0;
        stateB = 1;
        stateCounter = 0;
        stateIndex = 1;
        initKeys();
        sIncludes = new ViewDataBinding.IncludedLayouts(24);
        // The decryptString arguments are built from platform calls given zero or empty inputs.
        int fadingEdgeOffset = -7 - (ViewConfiguration.getFadingEdgeLength() >> 16);
        short offsetBefore = (short)TextUtils.getOffsetBefore("", 0);
        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        byte packedSign = (byte)((packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 1);
        int defaultSizeOffset = -1298686677 - View.getDefaultSize(0, 0);
        int flingOffset = 2027289475 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
        String[] includeNames = new String[1];
        Object[] result = new Object[1];
        decryptString(fadingEdgeOffset, offsetBefore, packedSign, defaultSizeOffset, flingOffset, result);
        // Interning gives a canonical instance of the include tag name.
        includeNames[0] = ((String)result[0]).intern();
        // Registers one include inside view slot 1: the in-app message card layout, whose binding
        // fills slot 2.
        sIncludes.setIncludes(1, includeNames, new int[]{2}, new int[]{R.layout.layout_in_app_message_card});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vActivitybackground, 3);
        sViewsWithIds.put(R.id.llA11yContainer, 4);
        sViewsWithIds.put(R.id.rlCardArtContainer, 5);
        sViewsWithIds.put(R.id.pbCardArtProgress, 6);
        sViewsWithIds.put(R.id.card_carousel_container, 7);
        sViewsWithIds.put(R.id.ivCardArt, 8);
        sViewsWithIds.put(R.id.rlCardSuspendOverlay, 9);
        sViewsWithIds.put(R.id.rlCardlockOverlayLayout, 10);
        sViewsWithIds.put(R.id.rlCardlockOverlay, 11);
        sViewsWithIds.put(R.id.llLockLayout, 12);
        sViewsWithIds.put(R.id.btCardArt, 13);
        sViewsWithIds.put(R.id.pbBalanceLoad, 14);
        sViewsWithIds.put(R.id.cardIdContainer, 15);
        sViewsWithIds.put(R.id.tvCardId, 16);
        sViewsWithIds.put(R.id.clBalanceContainer, 17);
        sViewsWithIds.put(R.id.tvBalanceOneLabel, 18);
        sViewsWithIds.put(R.id.tvBalanceOne, 19);
        sViewsWithIds.put(R.id.tvBalanceTwoLabel, 20);
        sViewsWithIds.put(R.id.tvBalanceTwo, 21);
        sViewsWithIds.put(R.id.rvNoSkittleMenuItem, 22);
        sViewsWithIds.put(R.id.loadingIndicator, 23);
        int next = stateCounter + 39;
        stateIndex = next % 128;
        if (next % 2 == 0) {
            throw null;
        }

    }
}
