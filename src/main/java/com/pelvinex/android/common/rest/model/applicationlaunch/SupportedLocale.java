/*
 * Wraps a locale string and a default-locale marker as a Gson model that can be sorted and passed
 * through a Parcel. The accessors split the locale string on a separator from the private decrypt
 * helper, build a java.util.Locale through LocaleManager, and produce a title-cased display name.
 * decrypt builds strings from slices of keyChars by calling static methods found through
 * reflection. It names those methods with extractString and caches them in ReflectionCache. Most
 * instance methods also update the static counters branchState and branchSeed, which all instances
 * share.
 */
package com.pelvinex.android.common.rest.model.applicationlaunch;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.gson.annotations.SerializedName;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging.DateFormatUtil;
import com.pelvinex.android.vdca.app.logging.LocaleManager;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import java.lang.reflect.Method;
import java.util.Locale;

public class SupportedLocale implements Parcelable, Comparable {
    /**
     * Raw locale text from the "locale" key. getLanguage, getRegion, toJavaLocale and toString all
     * build their results from it.
     */
    @SerializedName("locale")
    private String locale;

    /**
     * Compared by isDefaultLocale against a decoded string. The public constructor stores a
     * decoded string here, while Gson and the Parcel constructor store whatever they read.
     */
    @SerializedName("defaultLocale")
    private String defaultLocale;

    /**
     * Replaces the value set at construction, which changes what isDefaultLocale reports.
     */
    public void setDefaultLocale(String defaultLocale) {
        int i = branchState + 45;
        int next = i % 128;
        branchSeed = next;
        this.defaultLocale = defaultLocale;
        if (i % 2 == 0) {
            throw null;
        }
        branchState = (next + 11) % 128;
    }

    /**
     * Parses the raw locale string again through LocaleManager on every call; no Locale is cached.
     */
    public Locale toJavaLocale() {
        branchState = (branchSeed + 9) % 128;
        Locale result = LocaleManager.parseLocaleString(getLocale());
        branchState = (branchSeed + 45) % 128;
        return result;
    }

    /**
     * Decodes the comparison text on each call and interns it before equals. equals compares
     * content, so interning does not change the result.
     */
    public boolean isDefaultLocale() {
        int i = branchSeed + 93;
        branchState = i % 128;
        String current = this.defaultLocale;
        Object[] out = new Object[1];
        decrypt(null, i % 2 == 0, new int[]{}, out);
        boolean equals = current.equals(((String) out[0]).intern());
        branchState = (branchSeed + 123) % 128;
        return equals;
    }

    /**
     * The other accessors read the locale through here rather than from the field.
     */
    public String getLocale() {
        int state = branchState;
        int i = state + 115;
        branchSeed = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        String locale = this.locale;
        state += 69;
        branchSeed = state % 128;
        if (state % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return locale;
    }

    /**
     * Splits the locale string on the decoded separator and keeps the first piece. String.split
     * treats the separator as a regular expression, so a string it does not split comes back
     * whole.
     */
    public String getLanguage() {
        branchState = (branchSeed + 65) % 128;
        String value = getLocale();
        Object[] out = new Object[1];
        decrypt("", false, new int[]{}, out);
        return value.split(((String) out[0]).intern())[0];
    }

    /**
     * Takes the second piece of the same split that getLanguage uses. If the split leaves the
     * string in one piece, index 1 throws ArrayIndexOutOfBoundsException.
     */
    public String getRegion() {
        int i = branchState + 17;
        branchSeed = i % 128;
        String value = getLocale();
        Object[] out = new Object[1];
        decrypt("", i % 2 == 0, new int[]{}, out);
        String region = value.split(((String) out[0]).intern())[1];
        branchState = (branchSeed + 1) % 128;
        return region;
    }

    /**
     * Delegates, so both display-language methods return the same text.
     */
    public String getDisplayLanguage() {
        return getDisplayLanguage2();
    }

    public String getDisplayLanguage2() {
        branchState = (branchSeed + 85) % 128;
        // Passes the same Locale as both subject and display locale, so the language is named in
        // itself: a German locale gives "Deutsch", not "German". The result then goes through
        // DateFormatUtil.toTitleCase. toJavaLocale runs twice here, parsing the string twice.
        String result = DateFormatUtil.toTitleCase(toJavaLocale().getDisplayLanguage(toJavaLocale()));
        int i = branchState + 47;
        branchSeed = i % 128;
        if (i % 2 == 0) {
            int unused = 40 / 0;
        }
        return result;
    }

    /**
     * Builds an entry from a locale string and gives defaultLocale a decoded value instead of
     * leaving it null.
     */
    public SupportedLocale(String locale) {
        this.locale = locale;
        Object[] out = new Object[1];
        decrypt(null, true, new int[]{}, out);
        this.defaultLocale = ((String) out[0]).intern();
    }

    @Override
    public String toString() {
        int i = branchState + 57;
        int next = i % 128;
        branchSeed = next;
        if (i % 2 == 0) {
            throw null;
        }
        String locale = this.locale;
        branchState = (next + 15) % 128;
        return locale;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the Parcel holds only two strings and no file descriptors.
        branchState = (branchSeed + 3) % 128;
        branchSeed = (branchState + 87) % 128;
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes locale then defaultLocale, the order the Parcel constructor reads them back.
        int i = branchSeed + 89;
        branchState = i % 128;
        parcel.writeString(this.locale);
        parcel.writeString(this.defaultLocale);
        if (i % 2 != 0) {
            throw null;
        }
        int next = branchState + 81;
        branchSeed = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    /**
     * Restores both strings exactly as written, so the decoded default from the public constructor
     * is not recomputed.
     */
    protected SupportedLocale(Parcel in) {
        this.locale = in.readString();
        this.defaultLocale = in.readString();
    }

    /**
     * Orders entries by region alone, so two locales with the same region compare as 0 even when
     * their languages differ. An argument that is not a SupportedLocale fails the cast with
     * ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        branchState = (branchSeed + 17) % 128;
        int result = compareByRegion((SupportedLocale) o);
        int i = branchSeed + 49;
        branchState = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return result;
    }

    public int compareByRegion(SupportedLocale locale) {
        int i = branchState + 29;
        branchSeed = i % 128;
        if (i % 2 == 0) {
            getRegion().toLowerCase().compareTo(locale.getRegion().toLowerCase());
            ((Object) null).hashCode();
            throw null;
        }
        // Lower-cases both regions using the default locale before comparing. For example, "US"
        // against "gb" becomes "us" against "gb", giving 'u' - 'g' = 117 - 103 = 14, so this entry
        // sorts after the other.
        int compareTo = getRegion().toLowerCase().compareTo(locale.getRegion().toLowerCase());
        int next = branchState + 15;
        branchSeed = next % 128;
        if (next % 2 == 0) {
            int unused = 12 / 0;
        }
        return compareTo;
    }

    /**
     * Parcel readers rebuild entries through the Parcel constructor, which keeps the stored
     * defaultLocale.
     */
    public static final Creator<SupportedLocale> CREATOR = new Creator<SupportedLocale>() {
        @Override
        public SupportedLocale createFromParcel(Parcel parcel) {
            return new SupportedLocale(parcel);
        }

        @Override
        public SupportedLocale[] newArray(int size) {
            return new SupportedLocale[size];
        }
    };

    // Builds a method name from keyBytes; the result is stored in out[0].
    private static void extractString(byte start, int offset, byte lengthFactor, Object[] out) {
        // The first output byte is 116 minus start; each later byte is the previous value minus
        // the next keyBytes entry.
        int value = 116 - start;
        // Reading starts at keyBytes index 4 - 3 * offset: offset 0 starts at index 4, offset 1 at
        // index 1.
        int index = 4 - offset * 3;
        byte[] source = keyBytes;
        // The output holds lengthFactor * 4 + 1 bytes. For example, lengthFactor 0 gives 1 byte,
        // and lengthFactor 1 gives 5 bytes, which reads four keyBytes entries.
        int size = lengthFactor * 4 + 1;
        byte[] result = new byte[size];
        int last = size - 1;
        int position = 0;
        if (source == null) {
            value -= index;
            index++;
        }
        while (true) {
            result[position] = (byte) value;
            // Returns right after writing the last byte, so with lengthFactor 0 keyBytes is never
            // read.
            if (position == last) {
                // The hibyte constructor turns each byte into a char whose high byte is 0, so only
                // the low 8 bits of each value matter.
                out[0] = new String(result, 0);
                return;
            }
            byte next = source[index];
            position++;
            index++;
            value -= next;
        }
    }
    /**
     * Difference table read by extractString; initKeyBytes assigns it during class initialization.
     */
    public static byte[] keyBytes;
    /**
     * initKeyBytes sets this to 61, replacing the 0 assigned just before it. decrypt masks it with
     * 3 when naming one of its methods.
     */
    public static int keyOffset;
    /**
     * Source characters that decrypt maps one by one and then slices by offset and length.
     */
    private static char[] keyChars;
    // Counters driving the branch checks in the decoding helpers.
    private static int decodeBranchState;
    private static int decodeBranchSeed;
    // Counters driving the branch checks in the instance methods.
    private static int branchState;
    private static int branchSeed;
    static {
        keyOffset = 0;
        initKeyBytes();
        decodeBranchState = 0;
        decodeBranchSeed = 1;
        branchState = 0;
        branchSeed = 1;
        initKeyChars();
        int i = branchState + 39;
        branchSeed = i % 128;
        if (i % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }
    static void initKeyBytes() {
        keyBytes = new byte[]{};
        keyOffset = 61;
    }
    static void initKeyChars() {
        keyChars = new char[]{'\u986e', '\u98d0'};
    }

    // Decodes a string from keyChars using the given parameters; the result is stored in out[0].
    private static void decrypt(String str, boolean reverse, int[] params, Object[] out) {
        if ("".equals(str)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            byte[] bytes = null;
            // A non-null str supplies one flag byte per output position. ISO-8859-1 is used so
            // each char becomes exactly one byte. A null str skips the per-position mapping below.
            if (str != null) {
                int i = decodeBranchSeed + 59;
                decodeBranchState = i % 128;
                if (i % 2 != 0) {
                    str.getBytes("ISO-8859-1");
                    throw null;
                }
                bytes = str.getBytes("ISO-8859-1");
            }
            DecodeState decodeState = new DecodeState();
            // params holds offset, length, shift and rotation in that order. Offset and length
            // pick the slice of keyChars, shift is subtracted from each char, and rotation turns
            // the slice left.
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] cArr = keyChars;
            // Every keyChars entry goes through a reflected static int-to-char method before any
            // slicing happens.
            if (cArr != null) {
                int i = decodeBranchState + 57;
                decodeBranchSeed = i % 128;
                int count = cArr.length;
                char[] mapped = new char[count];
                // The counter's parity decides whether mapping starts at index 0 or 1; when it
                // starts at 1, mapped[0] stays '\0'.
                int index = i % 2 == 0 ? 1 : 0;
                for (; index < count; index++) {
                    char c = cArr[index];
                    char charValue;
                    try {
                        Object[] args = {(int) c};
                        // Each reflected method is resolved once per cache key and kept in
                        // ReflectionCache.methodCache, so later calls skip resolveClass and
                        // getMethod.
                        Object method = ReflectionCache.methodCache.get(423229220);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.resolveClass(35
                                    - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                    574 - TextUtils.lastIndexOf("", '0', 0, 0),
                                    (char) (-1 - android.os.Process.getGidForName("")));
                            byte zero = (byte) 0;
                            Object[] name = new Object[1];
                            extractString((byte) 6, zero, (byte) zero, name);
                            method = cls.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(423229220, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    mapped[index] = charValue;
                }
                cArr = mapped;
            }
            // Copies length chars starting at offset; if offset + length runs past the mapped
            // array, System.arraycopy throws.
            char[] chars = new char[length];
            System.arraycopy(cArr, offset, chars, 0, length);
            if (bytes != null) {
                char[] cArr4 = new char[length];
                decodeState.state = 0;
                // c carries the previous output char into the next call, so each position depends
                // on the one before it; position 0 gets '\0'.
                char c = '\0';
                while (decodeState.state < length) {
                    decodeBranchState = (decodeBranchSeed + 41) % 128;
                    // A flag byte of 1 selects one two-argument mapping method and any other value
                    // selects the other; both receive the current char and the previous output.
                    if (bytes[decodeState.state] == 1) {
                        int index = decodeState.state;
                        char current = chars[decodeState.state];
                        char charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) c;
                            args[0] = (int) current;
                            Object method = ReflectionCache.methodCache.get(-1905454141);
                            if (method == null) {
                                Class cls = (Class) ReflectionCache.resolveClass(Color.red(0) + 42,
                                        463 - Color.argb(0, 0, 0, 0),
                                        (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0)));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                Object[] name = new Object[1];
                                extractString(first, second, (byte) second, name);
                                method = cls.getMethod((String) name[0], int.class, int.class);
                                ReflectionCache.methodCache.put(-1905454141, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        cArr4[index] = charValue;
                    } else {
                        int index = decodeState.state;
                        char current = chars[decodeState.state];
                        char charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) c;
                            args[0] = (int) current;
                            Object method = ReflectionCache.methodCache.get(-1406121603);
                            if (method == null) {
                                Class cls = (Class) ReflectionCache.resolveClass(35
                                        - View.resolveSizeAndState(0, 0, 0), 138 - TextUtils.getOffsetAfter("", 0),
                                        (char) (ViewConfiguration.getFadingEdgeLength() >> 16));
                                // keyOffset is 61 after class initialization, so 61 & 3 makes
                                // first 1 and second 0.
                                byte first = (byte) (keyOffset & 3);
                                byte second = (byte) (first - 1);
                                Object[] name = new Object[1];
                                extractString(first, second, (byte) second, name);
                                method = cls.getMethod((String) name[0], int.class, int.class);
                                ReflectionCache.methodCache.put(-1406121603, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        cArr4[index] = charValue;
                    }
                    c = cArr4[decodeState.state];
                    try {
                        // Nothing else in this loop changes decodeState.state, so the loop ends
                        // only if this reflected call, given decodeState twice, advances it.
                        Object[] args = {decodeState, decodeState};
                        Object method = ReflectionCache.methodCache.get(1119696765);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.resolveClass(35 - (android.os.Process.myPid() >> 22),
                                    ExpandableListView.getPackedPositionChild(0L) + 506,
                                    (char) (63367 - Color.argb(0, 0, 0, 0)));
                            byte first = (byte) keyBytes.length;
                            byte second = (byte) (first - 4);
                            Object[] name = new Object[1];
                            extractString(first, second, (byte) second, name);
                            method = cls.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1119696765, method);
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
                decodeBranchState = (decodeBranchSeed + 25) % 128;
                chars = cArr4;
            }
            // Rotates left by rotation: with length 5 and rotation 2, "abcde" becomes "cdeab",
            // because the first two chars move to positions 3 and 4.
            if (rotation > 0) {
                decodeBranchState = (decodeBranchSeed + 59) % 128;
                char[] cArr5 = new char[length];
                System.arraycopy(chars, 0, cArr5, 0, length);
                int split = length - rotation;
                System.arraycopy(cArr5, 0, chars, split, rotation);
                System.arraycopy(cArr5, rotation, chars, 0, split);
                decodeBranchState = (decodeBranchSeed + 101) % 128;
            }
            // Reversal runs after rotation, so step order matters: "abcde" rotated by 2 and then
            // reversed gives "baedc".
            if (reverse) {
                char[] cArr6 = new char[length];
                decodeState.state = 0;
                while (decodeState.state < length) {
                    cArr6[decodeState.state] = chars[(length - decodeState.state) - 1];
                    decodeState.state++;
                }
                chars = cArr6;
            }
            // Subtracts params[2] from every char; shift 3 turns 'd' into 'a'. Zero or negative
            // shifts skip this step.
            if (shift > 0) {
                decodeBranchSeed = (decodeBranchState + 23) % 128;
                decodeState.state = 0;
                while (decodeState.state < length) {
                    chars[decodeState.state] = (char) (chars[decodeState.state] - params[2]);
                    decodeState.state++;
                }
            }
            out[0] = new String(chars);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable escape a method that declares none. The
     * RuntimeException return type exists only so callers can write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
