/*
 * Maps an Ad to a TransactionDetails display model, rewriting numeric strings with a locale number
 * format and date strings into the default locale's SHORT date pattern. toDisplayModel sends each
 * field through formatNumber or formatDate. formatDate gets its parse pattern, and a regex rewrite
 * of the localized pattern, from decodeString. decodeString builds strings through reflectively
 * resolved methods cached in ReflectionCache and names those methods with decodeName. The static
 * initializer must call initFingerprint before decodeName reads the fingerprint table, and the
 * static counters are shared by every instance.
 */
package com.pelvinex.android.vdca.app.formatting;

import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.codec.StringDecoder;
import com.pelvinex.android.vdca.app.logging.LocaleManager;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.rewards.Ad;
import com.pelvinex.android.vdca.app.transaction.TransactionDetails;
import com.pelvinex.android.vdca.digitalissuance.base.StringUtils;

import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.time.LocalDate;
import java.time.chrono.IsoChronology;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.FormatStyle;

import javax.inject.Inject;

public final class LocalizedFormatter {
    public static byte[] $staticFingerprint;
    public static int $fingerprintConstant;
    /**
     * These counters are advanced modulo 128 by most methods on each call and are shared by all
     * instances.
     */
    private static int decodeEvenCounter;
    private static int decodeOddCounter;
    private static int evenCounter;
    private static int oddCounter;
    private static long decodeKey;
    /**
     * Built once per instance from the locale LocaleManager loads at construction, so picking up a
     * later locale change needs a new formatter.
     */
    private final NumberFormat numberFormat;

    static {
        initFingerprint();
        decodeEvenCounter = 0;
        decodeOddCounter = 1;
        evenCounter = 0;
        oddCounter = 1;
        decodeKey = 7900565594129854669L;
    }

    @Inject
    public LocalizedFormatter() {
        this.numberFormat = NumberFormat.getNumberInstance(LocaleManager.loadLocale());
    }

    public TransactionDetails toDisplayModel(Ad ad) {
        TransactionDetails transactionDetails = new TransactionDetails();
        ad.getId();
        // Title, merchant name and location go through formatNumber, so each must be null, empty
        // or a plain integer string, or the mapping stops with NumberFormatException.
        transactionDetails.setTitle(this.formatNumber(ad.getTitle()));
        transactionDetails.setSubtitle(ad.getSubtitle());
        transactionDetails.setMerchantName(this.formatNumber(ad.getMerchantName()));
        transactionDetails.setDueDateLabel(ad.getDueDateLabel());
        // The amount shown is the due-date label reformatted as a date, while the raw label is
        // stored as well; a label that does not parse comes back unchanged.
        transactionDetails.setAmount(this.formatDate(ad.getDueDateLabel()));
        ad.getType();
        transactionDetails.setDate(ad.getDate());
        transactionDetails.setLocation(this.formatNumber(ad.getLocation()));
        ad.getStatus();
        // Reference, note, currency and time are date renderings of the due date, end date, start
        // date and code, and the raw values are also copied further down.
        transactionDetails.setReference(this.formatDate(ad.getDueDate()));
        transactionDetails.setNote(this.formatDate(ad.getEndDate()));
        ad.getCategory();
        // Quantity still has to parse as a long, because formatNumber runs on it even though the
        // formatted text is not stored.
        this.formatNumber(ad.getQuantity());
        transactionDetails.setCurrency(this.formatDate(ad.getStartDate()));
        ad.getDescription();
        transactionDetails.setTime(this.formatDate(ad.getCode()));
        transactionDetails.setEndDate(ad.getEndDate());
        transactionDetails.setDueDate(ad.getDueDate());
        transactionDetails.setCode(ad.getCode());
        transactionDetails.setStartDate(ad.getStartDate());
        int counter = evenCounter + 35;
        oddCounter = counter % 128;
        if (counter % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return transactionDetails;
    }

    /**
     * Returns "" for null or empty input. Otherwise the text must be an integer in long range:
     * "1234567" becomes "1,234,567" where the locale groups thousands with commas, while "12.5" or
     * "abc" throws NumberFormatException to the caller.
     */
    private String formatNumber(String input) {
        if (StringUtils.isNullOrEmpty(input)) {
            int counter = oddCounter + 113;
            evenCounter = counter % 128;
            if (counter % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return "";
        }
        long number = Long.parseLong(input);
        String formatted = this.numberFormat.format(number);
        int counter = evenCounter + 65;
        oddCounter = counter % 128;
        return formatted;
    }

    /**
     * Parses dateString with a decoded pattern and re-renders it in the SHORT localized date
     * pattern of the default locale. Any Exception on the way, including null or unparsable input,
     * returns the input unchanged.
     */
    public String formatDate(String dateString) {
        int counter = evenCounter + 59;
        oddCounter = counter % 128;
        try {
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            Object[] inputPattern = new Object[1];
            // The offset is 1 minus the sign of the elapsed CPU time, so it is 0 whenever that
            // time is positive.
            decodeString("", 1 - Long.signum(elapsedCpuTime), inputPattern);
            LocalDate ld = LocalDate.parse(
                    dateString,
                    DateTimeFormatter.ofPattern(((String) inputPattern[0]).intern())
            );

            // A null time style asks for a date-only pattern in the locale that applyDefaultLocale
            // sets.
            String systemPattern = DateTimeFormatterBuilder.getLocalizedDateTimePattern(
                    FormatStyle.SHORT,
                    null,
                    IsoChronology.INSTANCE,
                    LocaleManager.applyDefaultLocale()
            );

            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            Object[] searchPattern = new Object[1];
            // The sign of the timeout minus 1 gives 0 for any positive timeout.
            decodeString("", Long.signum(zoomControlsTimeout) - 1, searchPattern);
            String search = ((String) searchPattern[0]).intern();
            // Zero quarter-seconds convert to 0.0 degrees, so degreesSign is 0 and the replacement
            // is decoded with offset 0.
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            int degreesSign = degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1;
            Object[] replacement = new Object[1];
            decodeString("", degreesSign, replacement);
            // replaceAll treats search as a regular expression, so any special characters in it
            // act as regex syntax rather than literal text.
            String formattedPattern = systemPattern.replaceAll(
                    search,
                    ((String) replacement[0]).intern()
            );

            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(formattedPattern, LocaleManager.applyDefaultLocale());

            // Reassigning the parameter lets the success path and the catch path return the same
            // variable.
            dateString = ld.format(formatter);
        } catch (Exception e) {
            return dateString;
        }
        int next = oddCounter + 31;
        evenCounter = next % 128;
        return dateString;
    }

    // Decodes an obfuscated string through the reflectively resolved char decoder.
    private static void decodeString(String encoded, int offset, Object[] result) {
        if ("".equals(encoded)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // The result goes back through result[0]. Every failure, including checked exceptions from
        // reflection, is rethrown unchanged through sneakyThrow.
        try {
            int counter = decodeEvenCounter + 63;
            decodeOddCounter = counter % 128;
            if (counter % 2 == 0) {
                int crash = 63 / 0;
            }
            char[] chars;
            if (encoded == null) {
                chars = null;
            } else {
                chars = encoded.toCharArray();
                int next = decodeEvenCounter + 109;
                decodeOddCounter = next % 128;
            }
            StringDecoder decoder = new StringDecoder();
            // decodeKey is combined with a fixed mask for the first pass, which produces the char
            // array the loop then rewrites in place.
            char[] decoded = StringDecoder.decode(decodeKey ^ 0xA4845E707FD12647L, chars, offset);
            // Work starts at 4 because the first four chars act as a repeating key: each later
            // char is XORed with decoded[index % 4].
            decoder.index = 4;
            while (decoder.index < decoded.length) {
                decoder.offset = decoder.index - 4;
                int current = decoder.index;
                // The XORed char, its position counted after the key, and decodeKey are the three
                // long arguments of the resolved method, and the char it returns replaces the
                // original.
                long mixed = decoded[decoder.index] ^ decoded[decoder.index % 4];
                long position = decoder.offset;
                long key = decodeKey;
                char charValue;
                try {
                    Object[] args = new Object[]{mixed, position, key};
                    // The method is looked up once and kept in ReflectionCache.methodCache under a
                    // fixed id; only a cache miss resolves the class and builds the method name.
                    Object method = ReflectionCache.methodCache.get(95825501);
                    if (method == null) {
                        int first = 36 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                        Class<?> decoderClass = (Class<?>) ReflectionCache.resolveClass(first,
                                1535 - Long.signum(zoomControlsTimeout),
                                (char) Long.signum(packedPosition));
                        byte zero = (byte) 0;
                        Object[] name = new Object[1];
                        decodeName(zero, zero, zero, name);
                        method = decoderClass.getMethod((String) name[0], long.class, long.class, long.class);
                        ReflectionCache.methodCache.put(95825501, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    // Reflection wraps a thrown exception in InvocationTargetException, so
                    // rethrowing the cause surfaces the invoked method's own exception.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                decoded[current] = charValue;
                try {
                    // Nothing else in the loop changes decoder.index, so the loop can only end
                    // through this second call, which receives the decoder as both arguments.
                    Object[] args = {decoder, decoder};
                    Object method = ReflectionCache.methodCache.get(184394216);
                    if (method == null) {
                        Class<?> advanceClass = (Class<?>) ReflectionCache.resolveClass(TextUtils.lastIndexOf("", '0', 0) + 36,
                                Gravity.getAbsoluteGravity(0, 0) + 540,
                                (char) (ViewConfiguration.getJumpTapTimeout() >> 16));
                        byte one = (byte) 1;
                        byte zero = (byte) (one - 1);
                        Object[] name = new Object[1];
                        decodeName(one, zero, zero, name);
                        method = advanceClass.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(184394216, method);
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
            // Drops the four key chars, so a 10-char decoded array yields a 6-char string.
            result[0] = new String(decoded, 4, decoded.length - 4);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Builds a method name from the fingerprint table.
    private static void decodeName(int start, int lengthSeed, short indexSeed, Object[] result) {
        // The length is 1 - 3 * lengthSeed, so both callers, which pass 0, get a single byte; the
        // loop writes it and returns before reading the table.
        int length = 1 - lengthSeed * 3;
        // start lowers the first byte, so the two callers, passing 0 and 1, get one-char names
        // that differ by one.
        int value = 119 - start;
        byte[] table = $staticFingerprint;
        int index = 4 - indexSeed * 4;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int i = 0;
        // A null table folds the last offset into value and skips one entry; initFingerprint
        // leaves the table non-null.
        if (table == null) {
            value += last;
            index++;
        }
        while (true) {
            bytes[i] = (byte) value;
            int next = i + 1;
            if (i == last) {
                // This String constructor takes a high byte for every char, and with 0 each byte
                // becomes the char of the same unsigned value, from 0 to 255.
                result[0] = new String(bytes, 0);
                return;
            }
            value += table[index];
            i = next;
            index++;
        }
    }

    static void initFingerprint() {
        // An empty table is enough for the one-byte names decodeName builds, since it never
        // indexes into them.
        $staticFingerprint = new byte[]{};
        $fingerprintConstant = 180;
    }

    /**
     * The unchecked cast to T is erased, so any Throwable, checked or not, leaves without a throws
     * clause. The RuntimeException return type lets callers write throw sneakyThrow(t) so the
     * compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
