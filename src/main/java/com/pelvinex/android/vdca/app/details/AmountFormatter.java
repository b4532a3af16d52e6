/*
 * Holds the text fields of one details entry (reference, titles, note, dates and money amounts
 * kept as strings) and turns them into display strings. Each format method parses the stored
 * strings on demand: amounts go through Double.parseDouble and formatCurrency, and dates through
 * formatDate, before being put into a caller-supplied format template. formatDate gets its parse
 * pattern from decodeString, which runs a paired-character loop whose per-round steps are Method
 * objects found by reflection and cached in ReflectionCache. Every accessor also moves the two
 * shared static counters, turn and step, and several members take a different branch depending on
 * their parity.
 */
package com.pelvinex.android.vdca.app.details;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.logging.LocaleManager;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Locale;

public final class AmountFormatter {
    /**
     * Byte table that decodeName reads as a running series of additions; initNameTable fills it
     * from the static initializer.
     */
    public static byte[] nameTable = null;
    public static int nameTableSeed = 0;
    /**
     * Counters that the decodeString loop advances, kept apart from turn and step.
     */
    private static int decodeTurn;
    private static int decodeStep;
    // Control-flow counters updated on every member call
    private static int turn;
    /**
     * Each update takes a sum modulo 128, and both counters start at 0 or 1 and only grow by
     * positive amounts, so they always stay within 0 to 127.
     */
    private static int step;
    /**
     * Char keys that decodeString folds into its two mixing expressions with the same long
     * constant.
     */
    private static char cipherKey3;
    private static char cipherKey0;
    private static char cipherKey1;
    private static char cipherKey2;
    private String reference;
    private String subtitle;
    private String label;
    private String title;
    private String note;
    private boolean enabled;
    /**
     * Parsed by formatDate in formatAmountAndDate and formatTotal, so it has to match the pattern
     * formatDate uses.
     */
    private String startDate;
    /**
     * formatBalance passes this through Double.parseDouble, not formatDate, so it must hold a
     * number.
     */
    private String endDate;
    private String dueDate;
    private String balance;
    /**
     * Parsed as a double in formatAmountAndDate; a null value gives NullPointerException and
     * non-numeric text gives NumberFormatException.
     */
    private String amount;
    private String limit;
    private String fee;

    static {
        // initNameTable runs before the counters and keys are set, so nameTable is ready before
        // any member can call decodeName.
        initNameTable();
        decodeTurn = 0;
        decodeStep = 1;
        turn = 0;
        step = 1;
        cipherKey3 = '\ubf4e';
        cipherKey0 = '\u736a';
        cipherKey1 = '\u4777';
        cipherKey2 = '\udc07';
    }

    /**
     * Returns label only when step + 111 is even. For example, step 1 gives 112, which is even, so
     * turn becomes 112 and the field is returned.
     */
    public String getLabel() {
        int i = step + 111;
        turn = i % 128;
        if (!(i % 2 != 0)) {
            return this.label;
        }
        throw null;
    }

    /**
     * The counter updates around the assignment do not depend on the argument, so any string,
     * including null, is stored.
     */
    public void setLabel(String str) {
        step = (turn + 85) % 128;
        this.label = str;
        turn = (step + 69) % 128;
    }

    public String getTitle() {
        int i = step + 79;
        turn = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        String str = this.title;
        step = (turn + 67) % 128;
        return str;
    }

    public void setTitle(String str) {
        int i = step + 113;
        turn = i % 128;
        int i2 = 24;
        if (i % 2 != 0) {
            i2 = 56;
        }
        this.title = str;
        if (i2 != 24) {
            int i3 = 48 / 0;
        }
    }

    /**
     * The subtitle is returned on every call. Only step changes here, and it ends as (turn + 55) %
     * 128.
     */
    public String getSubtitle() {
        int i = turn + 89;
        step = i % 128;
        int i2 = i % 2;
        String str = this.subtitle;
        step = (turn + 55) % 128;
        return str;
    }

    public void setSubtitle(String str) {
        step = (turn + 57) % 128;
        this.subtitle = str;
        int i = turn + 19;
        step = i % 128;
        if (i % 2 == 0) {
            int i2 = 52 / 0;
        }
    }

    /**
     * step is recomputed from the new turn after the read, and the parity of that value decides
     * whether the method returns.
     */
    public String getReference() {
        int i = step + 81;
        int i2 = i % 128;
        turn = i2;
        int i3 = i % 2;
        String str = this.reference;
        step = (i2 + 117) % 128;
        if (step % 2 == 0) {
            int i4 = 3 / 0;
        }
        return str;
    }

    public void setReference(String str) {
        turn = (step + 5) % 128;
        this.reference = str;
        turn = (step + 13) % 128;
    }

    public String getNote() {
        int i = turn + 57;
        step = i % 128;
        if (i % 2 != 0) {
            return this.note;
        }
        ((Object) null).hashCode();
        throw null;
    }

    public void setNote(String str) {
        int i = turn + 121;
        step = i % 128;
        boolean z = i % 2 == 0;
        this.note = str;
        if (z) {
            throw null;
        }
    }

    public String getBalance() {
        int i = turn + 83;
        step = i % 128;
        if (!(i % 2 == 0)) {
            return this.balance;
        }
        throw null;
    }

    public void setBalance(String str) {
        int i = step + 87;
        int i2 = i % 128;
        turn = i2;
        int i3 = i % 2;
        this.balance = str;
        step = (i2 + 91) % 128;
    }

    /**
     * The field is read before the parity test, so the value returned is the one held at entry.
     */
    public boolean isEnabled() {
        step = (turn + 31) % 128;
        boolean z = this.enabled;
        int i = turn + 79;
        step = i % 128;
        if (i % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return z;
    }

    public void setEnabled(boolean z) {
        step = (turn + 85) % 128;
        this.enabled = z;
        turn = (step + 121) % 128;
    }

    public void setStartDate(String str) {
        int i = step + 125;
        turn = i % 128;
        this.startDate = str;
        int i2 = step + 47;
        turn = i2 % 128;
        if (i2 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Two parity tests follow the assignment. The first uses turn + 109 and the second adds 107 to
     * the remainder the first one left.
     */
    public void setDueDate(String str) {
        int i = turn + 109;
        int i2 = i % 128;
        step = i2;
        boolean z = i % 2 == 0;
        this.dueDate = str;
        if (z) {
            ((Object) null).hashCode();
            throw null;
        }
        i2 += 107;
        turn = i2 % 128;
        if (i2 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Both branches read startDate. Only the parity of step + 47 decides whether the method
     * returns normally.
     */
    public String getStartDate() {
        String str;
        int i = step + 47;
        turn = i % 128;
        if (!(i % 2 != 0)) {
            str = this.startDate;
        } else {
            str = this.startDate;
            int i2 = 74 / 0;
        }
        return str;
    }

    public String getDueDate() {
        String str;
        int i = step + 45;
        turn = i % 128;
        int i2 = i % 2;
        if (i2 == 0) {
            str = this.dueDate;
        } else {
            str = this.dueDate;
            int i3 = 2 / 0;
        }
        step = (turn + 75) % 128;
        return str;
    }

    public void setEndDate(String str) {
        int i = turn + 37;
        step = i % 128;
        int i3 = i % 2;
        this.endDate = str;
        if (i3 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * endDate is returned on every call with no branch. Only the two counters are updated.
     */
    public String getEndDate() {
        turn = (step + 39) % 128;
        String str = this.endDate;
        step = (turn + 103) % 128;
        return str;
    }

    public void setLimit(String str) {
        int i = turn + 119;
        step = i % 128;
        boolean z = i % 2 == 0;
        this.limit = str;
        if (z) {
            ((Object) null).hashCode();
            throw null;
        }
        int i2 = turn + 121;
        step = i2 % 128;
        if (i2 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    public String getLimit() {
        step = (turn + 11) % 128;
        String str = this.limit;
        turn = (step + 79) % 128;
        return str;
    }

    public void setAmount(String str) {
        turn = (step + 51) % 128;
        this.amount = str;
        turn = (step + 85) % 128;
    }

    public String getAmount() {
        step = (turn + 83) % 128;
        String str = this.amount;
        turn = (step + 53) % 128;
        return str;
    }

    public void setFee(String str) {
        int i = step + 39;
        turn = i % 128;
        boolean z = i % 2 != 0;
        this.fee = str;
        if (z) {
            throw null;
        }
    }

    public String getFee() {
        int i = turn + 79;
        step = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        String str = this.fee;
        turn = (step + 123) % 128;
        return str;
    }

    /**
     * Parses str into a LocalDate and returns it as a long localized date, both in LocaleManager's
     * locale. Text that does not match the pattern makes LocalDate.parse throw
     * DateTimeParseException.
     */
    public String formatDate(String str) {
        turn = (step + 103) % 128;
        Object[] objArr = new Object[1];
        // The length argument tells decodeString how many characters of its output to keep.
        decodeString("", 10 - (android.os.Process.myTid() >> 22), objArr);
        // intern() makes repeated calls share one pattern String instance.
        LocalDate parse = LocalDate.parse(str, DateTimeFormatter.ofPattern(((String) objArr[0]).intern(), LocaleManager.applyDefaultLocale()));
        // FormatStyle.LONG spells out the month name, so the result depends on the locale returned
        // by applyDefaultLocale.
        String format = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withLocale(LocaleManager.applyDefaultLocale()).format(parse);
        turn = (step + 53) % 128;
        return format;
    }

    /**
     * The template gets the currency-formatted amount, then the long form of startDate. Which
     * branch builds the argument array depends on the parity of turn + 39.
     */
    public String formatAmountAndDate(String str) {
        int i = turn + 39;
        step = i % 128;
        if (!(i % 2 == 0)) {
            return String.format(LocaleManager.applyDefaultLocale(), str, new Object[]{formatCurrency(Double.parseDouble(getAmount())), formatDate(getStartDate())});
        }
        // In this branch the array has three slots and is filled only through index 0.
        Locale locale = LocaleManager.applyDefaultLocale();
        Object[] objArr = new Object[3];
        objArr[0] = formatCurrency(Double.parseDouble(getAmount()));
        objArr[0] = formatDate(getStartDate());
        return String.format(locale, str, objArr);
    }

    /**
     * Fills the template with the currency form of limit. The parity of turn + 13 then decides
     * whether the result is returned.
     */
    public String formatAmount(String str) {
        step = (turn + 55) % 128;
        str = String.format(LocaleManager.applyDefaultLocale(), str, new Object[]{formatCurrency(Double.parseDouble(getLimit()))});
        int i = turn + 13;
        step = i % 128;
        if (!(i % 2 == 0)) {
            return str;
        }
        throw null;
    }

    /**
     * The first argument is endDate read as a number and shown as currency. The second is dueDate
     * shown as a long date.
     */
    public String formatBalance(String str) {
        step = (turn + 41) % 128;
        Object[] objArr = new Object[2];
        objArr[0] = formatCurrency(Double.parseDouble(getEndDate()));
        objArr[1] = formatDate(getDueDate());
        str = String.format(LocaleManager.applyDefaultLocale(), str, objArr);
        int i = turn + 107;
        step = i % 128;
        if (i % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return str;
    }

    /**
     * Same shape as formatAmountAndDate's odd branch, but it uses fee instead of amount.
     */
    public String formatTotal(String str) {
        step = (turn + 1) % 128;
        str = String.format(LocaleManager.applyDefaultLocale(), str, new Object[]{formatCurrency(Double.parseDouble(getFee())), formatDate(getStartDate())});
        step = (turn + 105) % 128;
        return str;
    }

    /**
     * NumberFormat.getCurrencyInstance() with no argument uses the JVM default locale, which can
     * differ from the locale the templates are formatted with.
     */
    public String formatCurrency(double d) {
        step = (turn + 3) % 128;
        String str = NumberFormat.getCurrencyInstance().format(d);
        turn = (step + 115) % 128;
        return str;
    }

    // Decodes an obfuscated string pairwise with a 16-round block cipher whose steps are invoked reflectively
    private static void decodeString(String str, int length, Object[] objArr) {
        if ("".equals(str)) { objArr[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // Works on a char array copy of the input; the later pair reads index into it two
            // slots at a time.
            char[] chars = (char[]) (str != null ? str.toCharArray() : str);
            DecodeState state = new DecodeState();
            char[] cArr = new char[chars.length];
            state.index = 0;
            char[] cArr2 = new char[2];
            // Nothing else in this loop changes state.index, so the loop ends only because the
            // reflective call below advances it.
            while (state.index < chars.length) {
                int i = decodeTurn + 1;
                decodeStep = i % 128;
                cArr2[0] = chars[state.index];
                cArr2[1] = chars[state.index + 1];
                // The running sum starts at this value and drops by a fixed step after each round,
                // so every round mixes with a different sum.
                int sum = 58224;
                // Each round rewrites the second character from the first and then the first from
                // the new second, so the order of the two halves matters.
                for (int round = 0; round < 16; round++) {
                    char c = cArr2[1];
                    char c1 = cArr2[0];
                    // Java precedence groups this as (c1 + sum) ^ ((c1 << 4) + key), with the key
                    // being the low 16 bits of cipherKey0 XORed with the long constant.
                    int mixed = c1 + sum ^ (c1 << 4) + (char) (int) (cipherKey0 ^ 0x658bb0bbad39556eL);
                    int shifted = c1 >>> 5;
                    char key1 = cipherKey1;
                    char charValue;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) key1;
                        args[2] = shifted;
                        args[1] = mixed;
                        args[0] = (int) c;
                        // The first time through, the Method is found through
                        // ReflectionCache.findClass and a name built by decodeName, then cached
                        // under this key. Later rounds reuse it.
                        Object method = ReflectionCache.cache.get(430886635);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.findClass(View.MeasureSpec.makeMeasureSpec(0, 0) + 35,
                                    Drawable.resolveOpacity(0, 0) + 1499,
                                    (char) ((byte) KeyEvent.getModifierMetaStateMask() + 17038));
                            byte b = nameTable[0];
                            byte b1 = (byte) b;
                            Object[] name = new Object[1];
                            decodeName((byte) (b - 1), b1, (byte) (b1 - 1), name);
                            method = type.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.cache.put(430886635, method);
                        }
                        // Invoked as a static method on four ints. The returned Character replaces
                        // the second half of the pair.
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        // Reflection wraps a thrown exception in InvocationTargetException.
                        // Rethrowing the cause lets callers see the real exception rather than the
                        // wrapper.
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    cArr2[1] = charValue;
                    char c2 = cArr2[0];
                    int mixed1 = charValue + sum ^ (charValue << 4) + (char) (int) (cipherKey2 ^ 0x658bb0bbad39556eL);
                    int shifted1 = charValue >>> 5;
                    char key3 = cipherKey3;
                    char charValue1;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) key3;
                        args[2] = shifted1;
                        args[1] = mixed1;
                        args[0] = (int) c2;
                        // This uses the same cache key as the first half-round, so by now the
                        // Method is normally already cached and the lookup below is skipped.
                        Object method = ReflectionCache.cache.get(430886635);
                        if (method == null) {
                            float distance = PointF.length(0.0F, 0.0F);
                            Class type = (Class) ReflectionCache.findClass((distance > 0.0F ? 1 : distance == 0.0F ? 0 : -1) + 35,
                                    1499 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                    (char) (17037 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)));
                            byte b = nameTable[0];
                            byte b1 = (byte) b;
                            Object[] name = new Object[1];
                            decodeName((byte) (b - 1), b1, (byte) (b1 - 1), name);
                            method = type.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.cache.put(430886635, method);
                        }
                        charValue1 = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    cArr2[0] = charValue1;
                    // The sum keeps shrinking by 40503 across all 16 rounds, and Java int
                    // arithmetic lets it go negative.
                    sum -= 40503;
                }
                // Each decoded pair is written at the same index it was read from, keeping input
                // and output aligned.
                cArr[state.index] = cArr2[0];
                cArr[state.index + 1] = cArr2[1];
                try {
                    Object[] args = {state, state};
                    // A second reflective step, cached under its own key, takes the shared
                    // DecodeState twice as its two Object arguments.
                    Object method = ReflectionCache.cache.get(665901706);
                    if (method == null) {
                        int classIndex = 35 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                        int classOffset = -16775717 - Color.rgb(0, 0, 0);
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        Class type = (Class) ReflectionCache.findClass(classIndex, classOffset,
                                (char) (17036
                                - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)));
                        byte b = (byte) (nameTable[0] - 1);
                        byte b1 = (byte) b;
                        Object[] name = new Object[1];
                        decodeName(b, b1, (byte) b1, name);
                        // It is looked up with two Object parameters, so it takes the DecodeState
                        // instances without casting.
                        method = type.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.cache.put(665901706, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                int i4 = decodeTurn + 45;
                decodeStep = i4 % 128;
            }
            // Only the first length characters of the decoded buffer become the result.
            objArr[0] = new String(cArr, 0, length);
        } catch (Throwable undeclared) {
            // Hands any checked Throwable caught here to sneakyThrow, so it propagates unwrapped
            // even though the method declares none.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Sets up the table that decodeName reads and the seed stored next to it.
     */
    static void initNameTable() {
        nameTable = new byte[]{};
        nameTableSeed = 8;
    }

    // Builds a reflective method name from running sums over nameTable
    private static void decodeName(short offset, byte base, short count, Object[] objArr) {
        // The output is 4 × count + 1 bytes long, so count 1 gives 5 bytes, which read 4 table
        // entries after the first byte.
        int length = count * 4 + 1;
        byte[] table = nameTable;
        // The first output byte is base + 103. Each later byte adds the next table entry to the
        // running value.
        int value = base + 103;
        // Each step of offset moves the starting read position back by four entries.
        int index = 4 - offset * 4;
        byte[] bytes = new byte[length];
        int position;
        // With no table, the value is shifted by the length and the read position moves forward by
        // one before the loop starts.
        if (table == null) {
            value += length;
            index++;
            position = 0;
        } else {
            position = 0;
        }
        // Writes a byte, then checks whether the buffer is full, so the last table entry read is
        // the one before the final byte.
        while (true) {
            int next = position + 1;
            bytes[position] = (byte) value;
            if (next == length) {
                // The String(byte[], int) constructor uses 0 as the high byte, so each char is the
                // low eight bits of its byte.
                objArr[0] = new String(bytes, 0);
                return;
            }
            value += table[index];
            index++;
            position = next;
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable escape without a throws clause. The
     * RuntimeException return type lets callers write throw sneakyThrow(...), though the method
     * never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
