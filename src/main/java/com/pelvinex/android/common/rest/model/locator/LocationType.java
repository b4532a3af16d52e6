/*
 * Parcelable location type holding a category, type code, description, marker URL and a checked
 * flag, plus two public string constants computed once in the static initializer. Most instance
 * methods also step the shared static counters phaseA and phaseB: each adds its own constant,
 * stores the sum modulo 128 in a counter, and branches on its parity. Parcel data is written as
 * category, type, desc, markerUrl and then one flag byte, and the Parcel constructor, used by
 * CREATOR, reads it back in that order. Equality and hashing look only at desc. The static blocks
 * run initKeyBytes, then initKey, then decodeText for each constant.
 */
package com.pelvinex.android.common.rest.model.locator;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;
import java.util.Objects;

public class LocationType implements Parcelable {
    /**
     * Both constants are assigned once from decodeText output and interned, so equal strings share
     * one instance.
     */
    public static final String NON_ISSUER_LOCATION_TYPE;
    public static final String ISSUER_LOCATION_TYPE;
    private String type;
    private String desc;
    private String category;
    private String markerUrl;
    /**
     * True for the no-arg constructor; the Parcel constructor overwrites it from the flag byte.
     */
    private boolean isChecked = true;

    /**
     * Reads in exactly the order writeToParcel writes; changing one side alone shifts every later
     * field.
     */
    public LocationType(Parcel in) {
        category = in.readString();
        type = in.readString();
        desc = in.readString();
        markerUrl = in.readString();
        // Any nonzero byte restores the flag as true.
        isChecked = in.readByte() != 0;
    }

    public LocationType() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor.
        dest.writeString(category);
        dest.writeString(type);
        dest.writeString(desc);
        dest.writeString(markerUrl);
        boolean checked = this.isChecked;
        // Starts at 0 and becomes 1 only in the checked branch when phaseA + 107 is odd; with
        // phaseA 0 the sum is 107, so 1 is written and phaseB becomes 107.
        int flagByte = 0;
        if (checked) {
            int next = phaseA + 107;
            phaseB = next % 128;
            if (next % 2 != 0) {
                flagByte = 1;
            }
        } else {
            // The unchecked branch only advances phaseA, so the byte stays 0.
            int next = phaseB + 61;
            phaseA = next % 128;
            int parity = next % 2;
        }
        dest.writeByte((byte) flagByte);
    }

    public boolean isChecked() {
        // The first branch is taken when phaseB + 19 is even; with phaseB at its start value 1 the
        // sum is 20.
        int next = phaseB + 19;
        phaseA = next % 128;
        boolean isChecked;
        if ((next % 2 != 0 ? 0 : 1) != 0) {
            isChecked = this.isChecked;
        } else {
            isChecked = this.isChecked;
            int trap = 27 / 0;
        }
        return isChecked;
    }

    public void setChecked(boolean checked) {
        // Both counter writes derive from the phaseA read on entry, so phase + 23 replaces phase +
        // 115 in phaseB; with phaseA 0, phaseB ends at 23.
        int phase = phaseA;
        int next = phase + 115;
        phaseB = next % 128;
        int parity = next % 2;
        isChecked = checked;
        int after = phase + 23;
        phaseB = after % 128;
        int afterParity = after % 2;
    }

    public String getDesc() {
        // Takes the first branch when phaseB + 23 is even, as with phaseB 1, which gives 24.
        int next = phaseB + 23;
        phaseA = next % 128;
        String desc;
        if ((next % 2 != 0 ? 39 : 8) != 39) {
            desc = this.desc;
        } else {
            desc = this.desc;
            int trap = 68 / 0;
        }
        return desc;
    }

    public void setDesc(String desc) {
        // phaseB is set first, and phaseA then comes from that new phaseB plus 9. The method
        // returns early when this sum is even: with phaseA 0, phaseB becomes 55 and phaseA 64.
        int next = phaseA + 55;
        int wrapped = phaseB = next % 128;
        int parity = next % 2;
        this.desc = desc;
        int after = wrapped + 9;
        phaseA = after % 128;
        if ((after % 2 != 0 ? 88 : 24) != 88) {
            return;
        }
        int trap = 53 / 0;
    }

    public String getMarkerUrl() {
        // The first branch needs phaseA + 61 to be odd; with phaseA 0, phaseB becomes 61.
        int next = phaseA + 61;
        int wrapped = next % 128;
        phaseB = wrapped;
        String markerUrl;
        if ((next % 2 == 0 ? 98 : 40) != 98) {
            markerUrl = this.markerUrl;
        } else {
            markerUrl = this.markerUrl;
            int trap = 51 / 0;
        }
        // This update chains from the wrapped value, not from the original phaseA, so in that
        // example phaseA becomes 94.
        wrapped += 33;
        phaseA = wrapped % 128;
        int parity = wrapped % 2;
        return markerUrl;
    }

    public void setMarkerUrl(String markerUrl) {
        // phaseA comes from phaseB + 83 and phaseB then from the new phaseA + 11; with phaseB 1
        // these are 84 and 95.
        int next = phaseB + 83;
        int wrapped = phaseA = next % 128;
        int parity = next % 2;
        this.markerUrl = markerUrl;
        int after = wrapped + 11;
        phaseB = after % 128;
        int afterParity = after % 2;
    }

    public String getType() {
        // Both updates use the phaseA read on entry, so the final phaseB is phase + 49, for
        // example 49 when phaseA is 0.
        int phase = phaseA;
        int next = phase + 67;
        phaseB = next % 128;
        int parity = next % 2;
        String type = this.type;
        int after = phase + 49;
        phaseB = after % 128;
        int afterParity = after % 2;
        return type;
    }

    public void setType(String type) {
        // phaseB becomes phaseA + 27, and phaseA then becomes that plus 49; the method returns
        // when the second sum is even, so phaseA 0 gives 27 and then 76.
        int next = phaseA + 27;
        int wrapped = phaseB = next % 128;
        int parity = next % 2;
        this.type = type;
        int after = wrapped + 49;
        phaseA = after % 128;
        if ((after % 2 != 0 ? 1 : 0) != 1) {
            return;
        }
        int trap = 12 / 0;
    }

    @Override
    public int describeContents() {
        // With phaseB 1 the sum is 16, which is even, so the result is 1 ^ 1 = 0; an odd sum gives
        // 0 ^ 1 = 1.
        int next = phaseB + 15;
        phaseA = next % 128;
        return (next % 2 != 0 ? 0 : 1) ^ 1;
    }

    @Override
    public int hashCode() {
        int next = phaseA + 9;
        phaseB = next % 128;
        int parity = next % 2;
        // Objects.hash wraps desc in an array, so a null desc hashes to 31 and any other desc to
        // 31 + desc.hashCode().
        int hash = Objects.hash(desc);
        // Uses phaseA unchanged since entry and returns on an odd sum, as with phaseA 0, which
        // gives 57.
        int after = phaseA + 57;
        phaseB = after % 128;
        if ((after % 2 == 0 ? 0 : 1) != 0) {
            return hash;
        }
        int trap = 61 / 0;
        return hash;
    }

    @Override
    public boolean equals(Object other) {
        int phase = phaseB;
        int next = phase + 65;
        phaseA = next % 128;
        if (next % 2 != 0) {
            boolean isLocationType = other instanceof LocationType;
            throw null;
        }
        // A non-LocationType argument, including null, returns false.
        if ((!(other instanceof LocationType) ? 0 : 1) != 1) {
            return false;
        }

        LocationType otherType = (LocationType) other;
        String desc = this.desc;
        // Only desc is compared, consistent with hashCode; a null desc on this object yields
        // false.
        if (desc != null) {
            phase += 7;
            phaseA = phase % 128;
            if (phase % 2 != 0) {
                boolean equals = desc.equals(otherType.desc);
                int trap = 61 / 0;
                if (!equals) {
                    return false;
                }
            } else if ((desc.equals(otherType.desc) ? 1 : 0) != 1) {
                return false;
            }
            int after = phaseB + 37;
            phaseA = after % 128;
            if ((after % 2 != 0 ? 85 : 5) != 5) {
                ((Object) null).hashCode();
                throw null;
            }
            return true;
        }
        return false;
    }

    public String getCategory() {
        // Returns category when phaseB + 117 is even, as with phaseB 1, which gives 118.
        int next = phaseB + 117;
        phaseA = next % 128;
        if ((next % 2 != 0 ? 53 : 38) == 53) {
            ((Object) null).hashCode();
            throw null;
        }
        return category;
    }

    public void setCategory(String category) {
        // Both updates use the phaseB read on entry, so phaseA ends at phase + 3.
        int phase = phaseB;
        int next = phase + 121;
        phaseA = next % 128;
        int parity = next % 2;
        this.category = category;
        int after = phase + 3;
        phaseA = after % 128;
        int afterParity = after % 2;
    }

    /**
     * Android locates this field by the name CREATOR and rebuilds instances through the Parcel
     * constructor.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public LocationType createFromParcel(Parcel in) {
            return new LocationType(in);
        }

        @Override
        public LocationType[] newArray(int size) {
            return new LocationType[size];
        }
    };

    /**
     * Decodes an obfuscated string with reflectively resolved helper methods
     * and stores the result in {@code outArgs[0]}.
     */
    private static void decodeText(String value, int key, Object[] outArgs) {
        if ("".equals(value)) { outArgs[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // counterA and counterB are stepped only here, apart from the phase pair used by the
            // instance methods.
            int next = counterB + 13;
            counterA = next % 128;
            if ((next % 2 != 0 ? 1 : 0) == 1) {
                throw null;
            }
            // A null value becomes a null array, so textChars.length throws NullPointerException,
            // which the outer catch rethrows.
            char[] textChars = (char[]) (value != null ? value.toCharArray() : value);
            // The state object carries the key and the running index, and it is passed to the
            // reflective helpers as both object arguments.
            DecodeState decodeState8 = new DecodeState();
            decodeState8.key = key;
            int length = textChars.length;
            // One long slot per input char, filled in the first loop and narrowed to chars in the
            // second.
            long[] valueArray = new long[length];
            decodeState8.index = 0;
            // No statement in this loop changes decodeState8.index directly; it changes only
            // through the objects passed to the reflective calls.
            while (decodeState8.index < textChars.length) {
                int step = counterA + 9;
                counterB = step % 128;
                // An odd step takes this XOR branch and continues, while an even step falls
                // through to the modulo branch below.
                if ((step % 2 == 0 ? 0 : 1) != 0) {
                    int index = decodeState8.index;
                    char current = textChars[decodeState8.index];
                    long longValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = decodeState8;
                        args[1] = decodeState8;
                        args[0] = (int) current;
                        // The resolved Method is cached under a fixed integer key, so class
                        // loading and name lookup happen only on the first miss.
                        Object method = ReflectionCache.methodCache.get(459106349);
                        if (method == null) {
                            int lengthArg = 35 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                            float zeroLength = PointF.length(0.0F, 0.0F);
                            Class decoderClass = (Class) ReflectionCache.loadClass(lengthArg,
                                    (zeroLength > 0.0F ? 1 : zeroLength == 0.0F ? 0 : -1) + 1289,
                                    (char) (61007 - (android.os.Process.getThreadPriority(0) + 20 >> 6)));
                            byte zero = (byte) 0;
                            byte minusOne = (byte) (zero - 1);
                            Object[] nameOut = new Object[1];
                            buildName(zero, minusOne, (byte) (minusOne + 1), nameOut);
                            method = decoderClass.getMethod((String) nameOut[0], int.class, Object.class, Object.class);
                            ReflectionCache.methodCache.put(459106349, method);
                        }
                        // The call is static (null receiver) with the char code and the state
                        // twice, and the boxed Long result is unboxed.
                        longValue = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Mixes with a value derived from seed, which the static block sets through
                    // initKey before the first call.
                    valueArray[index] = longValue ^ (seed ^ 0x8cdfb8acae1b65aL);
                    try {
                        Object[] args = {decodeState8, decodeState8};
                        Object method = ReflectionCache.methodCache.get(1192222371);
                        if (method == null) {
                            int lengthArg = 34 - TextUtils.lastIndexOf("", '0');
                            int offsetArg = 1887 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            method = ((Class) ReflectionCache.loadClass(lengthArg, offsetArg,
                                    (char) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) - 1)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(1192222371, method);
                        }
                        ((Method) method).invoke(null, args);
                        // continue skips the modulo branch, so each pass handles one char once.
                        continue;
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                int index = decodeState8.index;
                char current = textChars[decodeState8.index];
                long longValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = decodeState8;
                    args[1] = decodeState8;
                    args[0] = (int) current;
                    Object method = ReflectionCache.methodCache.get(459106349);
                    if (method == null) {
                        Class decoderClass = (Class) ReflectionCache.loadClass(35
                                - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                (ViewConfiguration.getJumpTapTimeout() >> 16) + 1289,
                                (char) (TextUtils.getTrimmedLength("") + 61007));
                        byte zero = (byte) 0;
                        byte minusOne = (byte) (zero - 1);
                        Object[] nameOut = new Object[1];
                        buildName(zero, minusOne, (byte) (minusOne + 1), nameOut);
                        method = decoderClass.getMethod((String) nameOut[0], int.class, Object.class, Object.class);
                        ReflectionCache.methodCache.put(459106349, method);
                    }
                    longValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The even-step branch reduces the helper result modulo a product with seed
                // instead of using XOR.
                valueArray[index] = longValue % (seed * 634439696056956506L);
                try {
                    Object[] args = {decodeState8, decodeState8};
                    Object method = ReflectionCache.methodCache.get(1192222371);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(35 - (ViewConfiguration.getScrollBarSize() >> 8),
                                (ViewConfiguration.getPressedStateDuration() >> 16) + 1887,
                                (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask())))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1192222371, method);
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
            // The second pass reuses the same state object, with its index reset to 0.
            char[] outChars = new char[length];
            decodeState8.index = 0;
            while (true) {
                // When the index reaches the input length, outChars is wrapped in a String and
                // stored in outArgs[0].
                if ((decodeState8.index < textChars.length ? 17 : 59) != 17) {
                    String outValue = new String(outChars);
                    int step = counterA + 101;
                    counterB = step % 128;
                    if (step % 2 == 0) {
                        throw null;
                    }
                    outArgs[0] = outValue;
                    return;
                }
                int step = counterB + 41;
                counterA = step % 128;
                int parity = step % 2;
                // The int-then-char cast keeps only the low 16 bits of each long.
                outChars[decodeState8.index] = (char) (int) valueArray[decodeState8.index];
                try {
                    Object[] args = {decodeState8, decodeState8};
                    Object method = ReflectionCache.methodCache.get(1192222371);
                    if (method == null) {
                        int lengthArg = 35 - TextUtils.indexOf("", "", 0);
                        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                        method = ((Class) ReflectionCache.loadClass(lengthArg,
                                1886 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1),
                                (char) (android.os.Process.getThreadPriority(0) + 20 >> 6)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1192222371, method);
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
        } catch (Throwable throwable) {
            // rethrow lets checked throwables leave a method that declares none.
            throw rethrow(throwable);
        }
    }


    /**
     * Read by decodeText for every char, so initKey must run first.
     */
    private static long seed;
    /**
     * Byte table read by buildName and set by initKeyBytes in the first static block.
     */
    public static byte[] keyBytes = null;
    public static int keyMask = 0;
    private static int counterA = 0;
    private static int counterB = 1;
    private static int phaseA = 0;
    private static int phaseB = 1;

    static void initKey() {
        seed = 9046475521279092039L;
    }

    /**
     * Builds a byte array of length 1 - 3 * sizeSeed, starting at 114 - 3 * valueSeed and adding
     * successive keyBytes entries from index offset + 5. With the arguments both callers pass (0,
     * -1, 0) the length is 1, so keyBytes is never read.
     */
    private static void buildName(int sizeSeed, byte offset, int valueSeed, Object[] outArgs) {
        int mask = offset + 4;
        int count = 114 - valueSeed * 3;
        int size = 1 - (3 * sizeSeed);
        byte[] body = keyBytes;
        byte[] name = new byte[size];
        int index = -1;
        int last = size - 1;
        // A null keyBytes shifts the first byte by mask instead.
        if (body == null) {
            index = -1;
            count = mask + count;
        }
        while (true) {
            index++;
            name[index] = (byte) count;
            if (index == last) {
                // With a high byte of 0, each byte maps straight to a char code from 0 to 255.
                outArgs[0] = new String(name, 0);
                return;
            }
            mask++;
            count = body[mask] + count;
        }
    }

    /**
     * Runs in the first static block, so keyBytes is set before the second block calls decodeText.
     */
    static void initKeyBytes() {
        keyBytes = new byte[]{};
        keyMask = 93;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged and no
        // RuntimeException is ever returned; callers write throw rethrow(...) to satisfy flow
        // analysis.
        throw (T) thrown;
    }

    static {
        // Static blocks run in source order, so this one precedes the block that computes the
        // constants.
        initKeyBytes();
    }

    static {
        // initKey must come before decodeText, which mixes seed into every char.
        initKey();
        String _NonIssuerLocationTypeKey = "";
        int nonIssuerKey = 28619 - TextUtils.getTrimmedLength("");
        Object[] objArr = new Object[1];
        decodeText(_NonIssuerLocationTypeKey, nonIssuerKey, objArr);
        // decodeText always fills outArgs[0] before a normal return, and any exception it throws
        // propagates out and fails class initialization.
        NON_ISSUER_LOCATION_TYPE = ((String) objArr[0]).intern();


        String _IssuerLocationTypeKey = "";
        int issuerKey = 31469 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
        Object[] objArr2 = new Object[1];
        decodeText(_IssuerLocationTypeKey, issuerKey, objArr2);
        ISSUER_LOCATION_TYPE = ((String) objArr2[0]).intern();

        // Leaves the phase pair advanced once before any instance method runs.
        int next = phaseA + 69;
        phaseB = next % 128;
        int parity = next % 2;
    }

}
