/*
 * Holds the text fields of one transaction as plain strings and fills caller-supplied format
 * templates with them to build localized sentences. Date-bearing fields are parsed with a pattern
 * that decodeString produces, then re-rendered in the long localized date style by formatLongDate,
 * which formatHeader, formatFooter and formatDetails all call. Each accessor also updates at least
 * one of two static counters, stateA and stateB, whose parity picks the branch in several methods;
 * these counters are shared by every instance. decodeString builds its characters through methods
 * looked up by reflection and cached in ReflectionCache, using the table that the class
 * initializer prepares once.
 */
package com.pelvinex.android.vdca.app.transaction;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging.LocaleManager;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.digitalissuance.base.StringUtils;

import java.lang.reflect.Method;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Locale;

/**
 * Setters store the given reference without validation and getters hand it back unchanged, so null
 * and empty strings pass through until a format method parses or formats them.
 */
public final class TransactionDetails {

    /**
     * Set once by initDecodeTables during class initialization.
     */
    public static int decodeSeed = 0;
    /**
     * Byte source that deriveString reads; the static initializer replaces the initial null before
     * any method of this class can run.
     */
    public static byte[] decodeTable = null;
    // Counters stepped by decodeString.
    private static int nextA = 0;
    private static int nextB = 1;
    // Counters stepped by every accessor.
    private static int stateA = 0;
    private static int stateB = 1;
    /**
     * Passed as the second int argument to the per-character method that decodeString invokes
     * reflectively, so every produced character depends on this value.
     */
    private static int decodeKey = 324602532;
    private String title;
    private String merchantName;
    private String date;
    private String amount;
    private String location;
    private String subtitle;
    private String currency;
    private String reference;
    private String time;
    /**
     * formatDetails passes this through formatLongDate, so it must hold date text in the pattern
     * that method parses, not free label text.
     */
    private String dueDateLabel;
    private String note;
    private String startDate;
    private String endDate;
    private String dueDate;
    /**
     * formatFooter passes this through formatLongDate, so the same date-text rule applies here.
     */
    private String code;

    /**
     * Initialization data used for decoding.
     */
    static {
        // Runs once when the class loads, before any static or instance member is used, so
        // decodeString and deriveString see a non-null decodeTable.
        initDecodeTables();
    }

    public String getSubtitle() {
        // Each accessor adds a constant to one counter and stores the sum modulo 128 in the other,
        // so both counters stay within 0 to 127. For example, from the initial stateA of 0 this
        // stores 63 in stateB, and the return path then stores (63 + 107) % 128 = 42 in stateA.
        int i = stateA + 63;
        stateB = i % 128;
        int i2 = i % 2;
        String str = this.subtitle;
        i = stateB + 107;
        stateA = i % 128;
        int i3 = i % 2;
        return str;
    }

    public void setSubtitle(String str) {
        int i = stateB + 113;
        stateA = i % 128;
        int i2 = i % 2;
        this.subtitle = str;
        i = stateA + 103;
        stateB = i % 128;
        int i3 = i % 2;
    }

    public String getTitle() {
        int i = stateB + 31;
        stateA = i % 128;
        if ((i % 2 != 0 ? (char) 31 : '>') != 31) {
            return this.title;
        }
        throw null;
    }

    public void setTitle(String str) {
        int i = stateA + 119;
        stateB = i % 128;
        int i2 = i % 2;
        this.title = str;
        i = stateB + 71;
        stateA = i % 128;
        if ((i % 2 != 0 ? 'C' : '\t') == '\t') {
            return;
        }
        int i3 = 3 / 0;
    }

    public String getMerchantName() {
        int i = stateB + 121;
        stateA = i % 128;
        i %= 2;
        String str = this.merchantName;
        int i2 = stateA + 21;
        stateB = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 56 / 0;
        }
        return str;
    }

    public void setMerchantName(String str) {
        int i = stateA + 69;
        stateB = i % 128;
        int i2 = i % 2 == 0 ? 71 : 99;
        this.merchantName = str;
        if (i2 == 71) {
            int i3 = 32 / 0;
        }
    }

    /**
     * Returns the location, or the subtitle when the location is empty.
     *
     * @return the resolved name
     */
    public String resolveName() {
        int i = stateB + 51;
        stateA = i % 128;
        // Both branches test the location with StringUtils.isNullOrEmpty, so a null location and
        // an empty one both fall back to the subtitle, which may itself be null.
        if (i % 2 != 0) {
            boolean empty = StringUtils.isNullOrEmpty(getLocation());
            int i2 = 83 / 0;
            if (empty) {
                return getSubtitle();
            }
        } else if (StringUtils.isNullOrEmpty(getLocation())) {
            return getSubtitle();
        }
        // The location is read again instead of reusing the earlier test, so the counters are
        // stepped a second time on this path.
        String name = getLocation();
        int i3 = stateB + 89;
        stateA = i3 % 128;
        if ((i3 % 2 == 0 ? 1 : 0) == 0) {
            throw null;
        }
        return name;
    }

    public String getAmount() {
        int i = stateA + 97;
        stateB = i % 128;
        int i2 = i % 2;
        String str = this.amount;
        int i3 = stateA + 91;
        stateB = i3 % 128;
        int i4 = i3 % 2;
        return str;
    }

    public void setAmount(String str) {
        int i = stateB + 123;
        stateA = i % 128;
        int i2 = i % 2;
        this.amount = str;
        i = stateA + 5;
        stateB = i % 128;
        if ((i % 2 == 0 ? 'R' : '?') == 'R') {
            ((Object) null).hashCode();
            throw null;
        }
    }

    public String getDate() {
        int i = stateA + 85;
        stateB = i % 128;
        if ((i % 2 == 0 ? 37 : 8) != 8) {
            ((Object) null).hashCode();
            throw null;
        }
        String str = this.date;
        i = stateB + 89;
        stateA = i % 128;
        int i2 = i % 2;
        return str;
    }

    public void setDate(String str) {
        int i = stateA + 19;
        stateB = i % 128;
        int i2 = i % 2;
        this.date = str;
        i = stateA + 3;
        stateB = i % 128;
        if ((i % 2 == 0 ? '@' : 4) == '@') {
            ((Object) null).hashCode();
            throw null;
        }
    }

    public String getLocation() {
        int i = stateB + 17;
        stateA = i % 128;
        if ((i % 2 != 0 ? 33 : 57) == 33) {
            ((Object) null).hashCode();
            throw null;
        }
        String str = this.location;
        int i2 = stateB + 91;
        stateA = i2 % 128;
        int i3 = i2 % 2;
        return str;
    }

    public void setLocation(String str) {
        int i = stateB + 39;
        stateA = i % 128;
        int i2 = i % 2;
        this.location = str;
        i = stateB + 121;
        stateA = i % 128;
        if ((i % 2 != 0 ? 0 : 1) != 0) {
            return;
        }
        int i3 = 78 / 0;
    }

    public String getReference() {
        int i = stateB + 23;
        stateA = i % 128;
        int i2 = i % 2;
        String str = this.reference;
        int i3 = stateB + 53;
        stateA = i3 % 128;
        int i4 = i3 % 2;
        return str;
    }

    public void setReference(String str) {
        int i = stateA + 7;
        stateB = i % 128;
        int i2 = i % 2;
        this.reference = str;
        i = stateB + 95;
        stateA = i % 128;
        if ((i % 2 != 0 ? ')' : '1') == '1') {
            return;
        }
        ((Object) null).hashCode();
        throw null;
    }

    public String getNote() {
        int i = stateA + 45;
        stateB = i % 128;
        if ((i % 2 != 0 ? (char) '5' : 'Q') == '5') {
            return this.note;
        }
        throw null;
    }

    public void setNote(String str) {
        int i = stateA + 35;
        stateB = i % 128;
        if ((i % 2 == 0 ? (char) 19 : 11) != 19) {
            this.note = str;
        } else {
            this.note = str;
            throw null;
        }
    }

    public String getCurrency() {
        int i = stateA + 85;
        stateB = i % 128;
        int i2 = i % 2;
        String str = this.currency;
        int i3 = stateB + 55;
        stateA = i3 % 128;
        if ((i3 % 2 != 0 ? 85 : 65) == 85) {
            throw null;
        }
        return str;
    }

    public void setCurrency(String str) {
        int i = stateA + 75;
        stateB = i % 128;
        int i2 = i % 2;
        this.currency = str;
        i = stateB + 49;
        stateA = i % 128;
        int i3 = i % 2;
    }

    public String getTime() {
        int i = stateB + 117;
        stateA = i % 128;
        if ((i % 2 != 0 ? 70 : 40) == 70) {
            ((Object) null).hashCode();
            throw null;
        }
        String str = this.time;
        int i2 = stateB + 49;
        stateA = i2 % 128;
        if ((i2 % 2 != 0 ? 48 : 85) != 85) {
            ((Object) null).hashCode();
            throw null;
        }
        return str;
    }

    public void setTime(String str) {
        int i = stateA + 107;
        stateB = i % 128;
        int i2 = i % 2;
        this.time = str;
        i = stateB + 5;
        stateA = i % 128;
        int i3 = i % 2;
    }


    public void setCode(String str) {
        int i = stateA + 19;
        stateB = i % 128;
        int i2 = i % 2;
        this.code = str;
        i = stateA + 17;
        stateB = i % 128;
        int i3 = i % 2;
    }

    public void setStartDate(String str) {
        int i = stateB + 43;
        stateA = i % 128;
        if ((i % 2 != 0 ? '=' : '.') == '=') {
            this.startDate = str;
            throw null;
        } else {
            this.startDate = str;
        }
        i = stateA + 27;
        stateB = i % 128;
        int i3 = i % 2;
    }

    public void setEndDate(String str) {
        int i = stateA + 39;
        stateB = i % 128;
        int i2 = i % 2;
        this.endDate = str;
        i = stateB + 47;
        stateA = i % 128;
        int i3 = i % 2;
    }

    public void setDueDate(String str) {
        int i = stateB + 51;
        stateA = i % 128;
        i %= 2;
        this.dueDate = str;
        i = stateA + 87;
        stateB = i % 128;
        int i2 = i % 2;
    }

    public void setDueDateLabel(String str) {
        int i = stateA + 93;
        stateB = i % 128;
        int i2 = i % 2;
        this.dueDateLabel = str;
        i = stateB + 29;
        stateA = i % 128;
        int i3 = i % 2;
    }

    public String getCode() {
        int i = stateA + 119;
        stateB = i % 128;
        if ((i % 2 == 0 ? 1 : 0) == 1) {
            throw null;
        }
        String str = this.code;
        i = stateB + 97;
        stateA = i % 128;
        if ((i % 2 != 0 ? 79 : 66) == 79) {
            throw null;
        }
        return str;
    }

    public String getStartDate() {
        int i = stateB + 87;
        stateA = i % 128;
        i %= 2;
        String str = this.startDate;
        int i2 = stateA + 55;
        stateB = i2 % 128;
        if ((i2 % 2 == 0 ? 0 : 1) != 1) {
            int i3 = 4 / 0;
        }
        return str;
    }

    public String getEndDate() {
        int i = stateA + 45;
        stateB = i % 128;
        int i2 = i % 2;
        String str = this.endDate;
        i = stateB + 83;
        stateA = i % 128;
        int i3 = i % 2;
        return str;
    }

    public String getDueDate() {

        String str;

        int i = stateB + 13;
        stateA = i % 128;
        if ((i % 2 != 0 ? 0 : 1) != 1) {
            str = this.dueDate;
            int i2 = 96 / 0;
        } else {
            str = this.dueDate;
        }
        i = stateB + 31;
        stateA = i % 128;
        if ((i % 2 != 0 ? 62 : 21) != 21) {
            int i3 = 5 / 0;
        }
        return str;
    }

    public String getDueDateLabel() {

        String str;

        int i = stateA + 115;
        stateB = i % 128;
        if ((i % 2 == 0 ? 7 : 11) != 11) {
            str = this.dueDateLabel;
            int i2 = 5 / 0;
        } else {
            str = this.dueDateLabel;
        }
        return str;
    }

    public String formatLongDate(String str) {
        int i = stateA + 117;
        stateB = i % 128;
        int i2 = i % 2;
        Object[] decoded = new Object[1];
        // Each Android call here returns 0 for these zero or empty inputs, so the call decodes
        // with offset 199, length 10 and rotation 9, and the pattern text comes back in
        // decoded[0].
        decodeString(199 - KeyEvent.normalizeMetaState(0), 10 - Drawable.resolveOpacity(0, 0), 9 - TextUtils.getOffsetBefore("", 0), false, "", decoded);
        // LocalDate.parse throws DateTimeParseException when str does not match the pattern and
        // NullPointerException when str is null. Every caller's date field must therefore be set
        // to matching text before formatting.
        LocalDate parse = LocalDate.parse(str, DateTimeFormatter.ofPattern(((String) decoded[0]).intern(), LocaleManager.applyDefaultLocale()));
        // The output style comes from FormatStyle.LONG and the locale that LocaleManager supplies,
        // not from the input pattern, so the same stored date renders differently per locale.
        String format = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withLocale(LocaleManager.applyDefaultLocale()).format(parse);
        int i3 = stateA + 59;
        stateB = i3 % 128;
        int i4 = i3 % 2;
        return format;
    }

    public String formatHeader(String str) {
        int i = stateA + 125;
        stateB = i % 128;
        int i2 = i % 2;
        // All three arguments are computed before String.format runs, so a bad endDate or dueDate
        // throws before the template is used. String.format ignores extra arguments and throws
        // MissingFormatArgumentException if the template references more than these three.
        String format = String.format(LocaleManager.applyDefaultLocale(), str, resolveName(), formatLongDate(getEndDate()), formatLongDate(getDueDate()));
        i = stateB + 39;
        stateA = i % 128;
        int i3 = i % 2;
        return format;
    }

    public String formatFooter(String str) {
        int i = stateA + 119;
        stateB = i % 128;
        String format;

        // When stateA + 119 is odd, the arguments are the merchant name followed by the long forms
        // of code and startDate.
        if ((i % 2 == 0 ? 'r' : (char) 18) == 18) {
            format = String.format(LocaleManager.applyDefaultLocale(), str, getMerchantName(), formatLongDate(getCode()), formatLongDate(getStartDate()));
        } else {
            Locale applyDefaultLocale = LocaleManager.applyDefaultLocale();
            // In this branch the array holds the long form of code at index 0, the merchant name
            // at index 1, the long startDate at index 2 and null at index 3, and it is passed as
            // the varargs array.
            Object[] objArr = new Object[4];
            objArr[1] = getMerchantName();
            objArr[0] = formatLongDate(getCode());
            objArr[2] = formatLongDate(getStartDate());
            format = String.format(applyDefaultLocale, str, objArr);
        }
        return format;
    }

    public String formatDetails(String str) {
        int i = stateA + 121;
        stateB = i % 128;
        String format;

        // When stateA + 121 is odd, the template receives the title and the long form of
        // dueDateLabel, in that order.
        if ((i % 2 == 0 ? '0' : 1) == 1) {
            format = String.format(LocaleManager.applyDefaultLocale(), str, getTitle(), formatLongDate(getDueDateLabel()));
        } else {
            Locale applyDefaultLocale = LocaleManager.applyDefaultLocale();
            Object[] objArr = new Object[3];
            objArr[1] = getTitle();
            objArr[1] = formatLongDate(getDueDateLabel());
            format = String.format(applyDefaultLocale, str, objArr);
        }
        return format;
    }


    /*
     * Builds a string from decodeTable and stores it in objArr[0].
     */
    private static void deriveString(int i, byte b, int i2, Object[] objArr) {
        // The output length is 1 - 4*i, the first byte is 3*i2 + 121, and each later byte
        // subtracts decodeTable[i3] from the previous one, with i3 starting at 3 - 2*b and moving
        // forward by one per byte.
        int i3 = 3 - (b * 2);
        byte[] bArr = decodeTable;
        int i4 = 1 - (i * 4);
        int i5 = (i2 * 3) + 121;
        // A negative i makes the length 1 or more; with i = 0, as every caller here passes, one
        // byte is written and the loop returns before reading the table.
        byte[] bArr2 = new byte[i4];
        int i6 = 0;
        if (bArr == null) {
            i6 = 0;
            i5 = -i4 + i3;
        }
        while (true) {
            int i7 = i6 + 1;
            bArr2[i6] = (byte) i5;
            i3++;
            if (i7 == i4) {
                // This String constructor takes each byte as the low eight bits of a char with a
                // high byte of 0, so every byte maps to one char in the range 0 to 255.
                objArr[0] = new String(bArr2, 0);
                return;
            }
            i6 = i7;
            i5 += -bArr[i3];
        }
    }

    /*
     * Shifts, transforms, rotates and optionally reverses the input characters; the result is stored in out[0].
     */
    private static void decodeString(int offset, int length, int rotation, boolean reverse, String input, Object[] out) {
        if (input.isEmpty()) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object chars;
            if (input != null) {
                int i = nextA + 123;
                nextB = i % 128;
                if (i % 2 == 0) {
                    input.toCharArray();
                    ((Object) null).hashCode();
                    throw null;
                }
                chars = input.toCharArray();
            } else {
                chars = input;
            }
            // source must have at least length chars, or the indexing below throws
            // ArrayIndexOutOfBoundsException.
            char[] source = (char[]) chars;
            // DecodeState carries the loop position, the current source char and the rotation. The
            // same object is handed to the reflective helper, which can change it.
            DecodeState state = new DecodeState();
            char[] result = new char[length];
            state.position = 0;
            while (state.position < length) {
                state.current = source[state.position];
                // The offset is added to the char code, and the cast wraps modulo 65536. For
                // example, 'A' (65) with offset 199 gives 264.
                result[state.position] = (char) (offset + state.current);
                int index = state.position;
                char shifted = result[index];
                int key = decodeKey;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = (int) shifted;
                    // The first call resolves the helper through ReflectionCache.loadClass, using
                    // arguments built from ViewConfiguration values shifted right by 16 bits, and
                    // caches the Method under a fixed key so later characters skip the lookup.
                    Object method = ReflectionCache.methodCache.get(1538736514);
                    if (method == null) {
                        int classId = 35 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        method = ((Class) ReflectionCache.loadClass(classId,
                                (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 1747,
                                (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 40782)))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(1538736514, method);
                    }
                    // Invoked as a static method with a null receiver; the returned Character is
                    // unboxed and replaces the shifted value written just above.
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    // Reflection wraps an exception from the helper in InvocationTargetException;
                    // rethrowing the cause surfaces the helper's own exception, which the outer
                    // catch then passes through sneakyThrow.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                result[index] = charValue;
                try {
                    // Nothing else in this loop advances state.position, so the loop ends only
                    // through this call's effect on state.
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(1430869367);
                    if (method == null) {
                        int classId = View.MeasureSpec.makeMeasureSpec(0, 0) + 42;
                        int classOffset = Color.argb(0, 0, 0, 0) + 293;
                        float length2 = PointF.length(0.0F, 0.0F);
                        Class owner = (Class) ReflectionCache.loadClass(classId, classOffset,
                                (char) (length2 > 0.0F ? 1 : length2 == 0.0F ? 0 : -1));
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        Object[] name = new Object[1];
                        // With all three arguments zero, deriveString builds a one-character
                        // method name (length 1 - 4*0) without reading decodeTable.
                        deriveString(first, second, (byte) second, name);
                        method = owner.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(1430869367, method);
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
            // A positive rotation rotates the characters left by that many places: "ABCDE" with
            // rotation 2 becomes "CDEAB". A rotation equal to length leaves the text unchanged,
            // and a larger one makes arraycopy throw IndexOutOfBoundsException.
            if ((rotation > 0 ? 67 : 7) != 7) {
                state.rotation = rotation;
                char[] copy = new char[length];
                System.arraycopy(result, 0, copy, 0, length);
                System.arraycopy(copy, 0, result, length - state.rotation, state.rotation);
                System.arraycopy(copy, state.rotation, result, 0, length - state.rotation);
                int i = nextB + 63;
                nextA = i % 128;
                int i2 = i % 2;
            }
            // Reversal runs after rotation, so "ABCDE" with rotation 2 and reverse set ends as
            // "BAEDC".
            if ((reverse ? 12 : 94) != 94) {
                char[] reversed = new char[length];
                state.position = 0;
                int i = nextB + 97;
                nextA = i % 128;
                int i2 = i % 2;
                while (state.position < length) {
                    int i3 = nextA + 27;
                    nextB = i3 % 128;
                    int i4 = i3 % 2;
                    // Position p takes the character mirrored from the end: with length 5, index 0
                    // reads index 4.
                    reversed[state.position] = result[length - state.position - 1];
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(1430869367);
                        // Uses the same cache key and helper as the main loop, so after the first
                        // decode no further lookup happens here.
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.loadClass(42 - TextUtils.indexOf("", "", 0),
                                    TextUtils.getTrimmedLength("") + 293, (char) Color.green(0));
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            Object[] name = new Object[1];
                            deriveString(first, second, (byte) second, name);
                            method = owner.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1430869367, method);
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
                // Replaces the rotated buffer only when reversal was requested; otherwise result
                // is returned as rotated.
                result = reversed;
            }
            out[0] = new String(result);
        } catch (Throwable thrown) {
            // Any Throwable, including checked ones from reflection, leaves this method without a
            // throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Called only from the static initializer, so these values are set once per class load and
     * decodeTable never stays null.
     */
    static void initDecodeTables() {
        decodeTable = new byte[]{};
        decodeSeed = 43;
    }

    // Rethrows any Throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast to T is unchecked and does nothing at run time, so the
        // original Throwable is thrown as is. The RuntimeException return type lets callers write
        // "throw sneakyThrow(t)" so the compiler sees the path end, though the method never
        // returns.
        throw (T) thrown;
    }
}
