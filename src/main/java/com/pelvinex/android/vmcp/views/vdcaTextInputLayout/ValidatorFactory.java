/*
 * Turns a rule key into validator objects. createValidators asks the application's event listener
 * for the ValidationItem entries under the key and maps each through createValidator, which
 * chooses the validator class from the item's type. An unparsable size limit or an unknown type
 * logs a message rebuilt by decodeString. The static initializer sets xorKey and keyBytes, which
 * decodeString and decodeBytes read, before any method runs. The counters phase, cursor, slotA and
 * slotB are static, so all calls share and update them.
 */
package com.pelvinex.android.vmcp.views.vdcaTextInputLayout;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.codec.StringDecoder;
import com.pelvinex.android.vdca.app.validation3.FieldValuesProvider;
import com.pelvinex.android.vdca.app.validation3.PropertyMatchValidator;
import com.pelvinex.android.vdca.app.validation3.PropertyMatchValidator.FieldKey;
import com.pelvinex.android.vdca.app.validation3.RegexValidator;
import com.pelvinex.android.vdca.app.validation3.SizeValidator;
import com.pelvinex.android.vdca.app.validation3.SizeValidator.SizeConstraintType;
import com.pelvinex.android.vdca.app.validation3.Validator;
import com.pelvinex.android.vdca.app.validation3.Validator.ValidatorType;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.mv.ValidationItem;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vmcp.VMCPApplication;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ValidatorFactory {
    private static final String tag;
    /**
     * decodeBytes reads these from index start + 1 onward, one per output byte after the first;
     * initKeys assigns them during class initialization.
     */
    public static byte[] keyBytes;
    public static int seed;
    /**
     * Set by initXorKey; decodeString mixes it with a fixed constant to get the key for
     * StringDecoder.decode, and also passes it unchanged to each per-character call.
     */
    private static long xorKey;
    /**
     * slotA and slotB are set in the static initializer and otherwise used only by decodeString;
     * phase and cursor are shared by the static initializer, createValidators and createValidator,
     * and each update folds a sum into 0 to 127 with % 128.
     */
    private static int slotA;
    private static int slotB;
    private static int phase;
    private static int cursor;

    private static void initXorKey() {
        xorKey = -7440493182986455754L;
    }

    /**
     * Returns a new list on each call; an empty key skips the lookup and gives an empty list, and
     * a null key throws from isEmpty. Items keep the listener's order, which is the order
     * findInvalid checks them in.
     */
    public static List<Validator> createValidators(String regularExpression) {
        List<Validator> validations = new ArrayList<>();
        if (!regularExpression.isEmpty()) {
            int tempValue = phase + 51;
            cursor = tempValue % 128;
            int outer = tempValue % 2;
            Iterator<ValidationItem> itr = VMCPApplication.getEventListener().getItems(regularExpression).iterator();
            while (itr.hasNext()) {
                int loopGuard = cursor + 41;
                phase = loopGuard % 128;
                int innerLoop = loopGuard % 2;
                Validator validator;
                if (innerLoop != 0) {
                    validator = createValidator(itr.next(), regularExpression, null);
                    int trap = 6 / 0;
                    if ((validator != null ? 0 : 1) == 1) {
                        continue;
                    }
                } else {
                    validator = createValidator(itr.next(), regularExpression, null);
                    // Items whose type builds nothing leave validator null and are skipped here,
                    // so the list never holds null.
                    if (validator == null) {
                        continue;
                    }
                }
                validations.add(validator);
                int addGuard = phase + 123;
                cursor = addGuard % 128;
                int addSelector = addGuard % 2;
            }
        }
        int tempValue = cursor + 43;
        phase = tempValue % 128;
        boolean isOdd = tempValue % 2 != 0;
        Object obj = null;
        if (isOdd) {
            obj.hashCode();
            throw null;
        }
        return validations;
    }

    private static Validator createValidator(ValidationItem valdn, String baseValue, FieldValuesProvider context) {
        Validator validator = null;
        ValidatorType type;
        int phaseCounter = phase + 27;
        cursor = phaseCounter % 128;
        int newPhaseValue = phaseCounter % 2;

        type = ValidatorType.getValidatorType(valdn.getType());
        switch (type) {
            case REGEX:
                validator = new RegexValidator(valdn.getValue(), valdn.getErrorCode());
                break;
            case SIZE:
                int defaultMaxSize = 0;
                // The item's name picks the constraint kind, such as MAX, and its value carries
                // the length as decimal text, e.g. "10" gives 10.
                SizeConstraintType constraint = SizeConstraintType.getSizeConstraintType(valdn.getName());
                int constraintLength;
                try {
                    // Any parse failure is caught, e.g. "ten" or a null value, so one bad limit
                    // logs a message instead of stopping the whole list from being built.
                    constraintLength = Integer.parseInt(valdn.getValue());
                } catch (NumberFormatException | NullPointerException e) {
                    // Fall back to 32 for a maximum constraint, 0 otherwise
                    if (constraint == SizeValidator.SizeConstraintType.MAX) {
                        defaultMaxSize = 32;
                    }
                    constraintLength = defaultMaxSize;
                    String decodePart = "";
                    int keyPartB = 1 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                    Object[] decOut = new Object[1];
                    decodeString(decodePart, keyPartB, decOut);
                    DebugLog.printDebug(tag, ((String) decOut[0]).intern());
                }
                // Because of the fallback, a MAX item with a bad value still limits input to 32
                // characters, the same default InputValidators.maxLength uses when no MAX rule
                // exists.
                validator = new SizeValidator(constraint, constraintLength, valdn.getErrorCode());
                break;
            case PROPERTYMATCH:
                FieldKey propType = FieldKey.getPropertyType(valdn.getValue());
                validator = new PropertyMatchValidator(propType, valdn.getErrorCode(), context);
                break;
            case UNKNOWN:
                String label = "";
                // This case only logs; validator stays null, so createValidators leaves the item
                // out.
                int maskKey = -ExpandableListView.getPackedPositionChild(0L);
                Object[] states = new Object[1];
                decodeString(label, maskKey, states);
                DebugLog.printVerbose(tag, ((String) states[0]).intern());
                int newCounter = phase + 83;
                cursor = newCounter % 128;
                int checkHelper = newCounter % 2;
        }
        return validator;
    }

    // Decodes an obfuscated string through reflectively resolved helper methods
    private static void decodeString(String encoded, int key, Object[] result) {
        if ("".equals(encoded)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            int base = slotA;
            int phaseVal = base + 111;
            slotB = phaseVal % 128;
            if (phaseVal % 2 == 0) {
                throw null;
            }
            Object source;
            if (encoded == null) {
                source = encoded;
            } else {
                base += 35;
                slotB = base % 128;
                if (base % 2 == 0) {
                    encoded.toCharArray();
                    throw null;
                }
                source = encoded.toCharArray();
            }
            char[] chars = (char[]) source;
            StringDecoder decoder = new StringDecoder();
            // StringDecoder.decode produces a working char array from the input and the mixed key;
            // the loop below rewrites that array in place.
            char[] decodedChars = StringDecoder.decode(xorKey ^ 0xa4845e707fd12647L, chars, key);
            // The first four chars act as a rolling key: from index 4 on, each char is XORed with
            // the char at position % 4 and replaced, and the result drops those four. Example: 6
            // working chars rewrite indexes 4 and 5 and yield a 2-char string.
            decoder.position = 4;
            while (decoder.position < decodedChars.length) {
                int loopVal = slotA + 109;
                slotB = loopVal % 128;
                int loopSelector = loopVal % 2;
                decoder.offset = decoder.position - 4;
                int idx = decoder.position;
                long xorVal = decodedChars[decoder.position] ^ decodedChars[decoder.position % 4];
                long offsetVal = decoder.offset;
                long keyVal = xorKey;
                try {
                    Object[] params = new Object[3];
                    params[2] = keyVal;
                    params[1] = offsetVal;
                    params[0] = xorVal;
                    // The resolved Method is kept in ReflectionCache.methodCache under a fixed id,
                    // so the class lookup and name rebuilding run only while that entry is
                    // missing.
                    Object cached = ReflectionCache.methodCache.get(95825501);
                    if (cached == null) {
                        Class<?> target = (Class<?>) ReflectionCache.findClass(37 - (ViewConfiguration.getZoomControlsTimeout() > 0 ? 1 : (ViewConfiguration.getZoomControlsTimeout() == 0 ? 0 : -1)),
                                Color.rgb(0, 0, 0) + 16778750,
                                (char) (1 - (SystemClock.elapsedRealtime() > 0 ? 1 : (SystemClock.elapsedRealtime() == 0 ? 0 : -1))));
                        byte seedA = 0;
                        byte seedB = seedA;
                        Object[] help = new Object[1];
                        decodeBytes(seedA, seedB, seedB, help);
                        String name = (String) help[0];
                        cached = target.getMethod(name, Long.TYPE, Long.TYPE, Long.TYPE);
                        ReflectionCache.methodCache.put(95825501, cached);
                    }
                    Method reference = (Method) cached;
                    // The method takes the XORed char, the offset within the result and xorKey as
                    // three longs, and returns the replacement char boxed as a Character.
                    decodedChars[idx] = ((Character) reference.invoke((Object) null, params)).charValue();
                } catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    throw cause != null ? cause : throwable;
                }
                try {
                    Object[] params = new Object[2];
                    params[1] = decoder;
                    params[0] = decoder;
                    Object cached = ReflectionCache.methodCache.get(184394216);
                    if (cached == null) {
                        Class<?> target = (Class<?>) ReflectionCache.findClass(35 + (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                539 + (SystemClock.uptimeMillis() > 0 ? 1 : (SystemClock.uptimeMillis() == 0 ? 0 : -1)),
                                (char) (0 + View.MeasureSpec.makeMeasureSpec(0, 0)));
                        byte seedA = 1;
                        byte seedB = (byte) (seedA - 1);
                        byte size = seedB;
                        Object[] holder = new Object[1];
                        decodeBytes(seedA, seedB, size, holder);
                        String data = (String) holder[0];
                        cached = target.getMethod(data, Object.class, Object.class);
                        ReflectionCache.methodCache.put(184394216, cached);
                    }
                    Method reference = (Method) cached;
                    // The decoder is passed as both arguments; nothing else in the loop changes
                    // decoder.position, so the loop relies on this call to advance it.
                    reference.invoke(null, params);
                    continue;
                } catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    if (cause == null) {
                        throw throwable;
                    }
                    throw cause;
                }
            }
            result[0] = new String(decodedChars, 4, decodedChars.length - 4);
        } catch (Throwable undeclared) {
            // rethrow lets checked throwables from the reflective calls leave a method that
            // declares none, without wrapping them.
            throw rethrow(undeclared);
        }
    }

    static {
        // Runs once on class load, so keyBytes, xorKey and the counters are set before the first
        // createValidators call.
        initKeys();
        slotA = 0;
        slotB = 1;
        phase = 0;
        cursor = 1;
        initXorKey();
        tag = "";
        int check = phase + 27;
        cursor = check % 128;
        int test = 55;
        if (check % 2 == 0) {
            test = 48;
        }
        if (test != 55) {
            throw null;
        }
    }

    static void initKeys() {
        keyBytes = new byte[]{};
        seed = 78;
    }

    // Builds a short string from the key bytes, used as a reflective method name
    private static void decodeBytes(short offset, byte seed, int length, Object[] out) {
        byte third = 1;
        // start is one before the first keyBytes index read and size is the output length: seed 0
        // gives start 3, length 0 gives size 1, and each added unit of either lowers it by 4.
        int start = 3 - (seed * 4);
        byte[] container = keyBytes;
        int size = 1 - (length * 4);
        // Each output byte is the running value of adjust, which starts at 119 - offset and drops
        // by the next keyBytes entry after each write; the loop stops once index reaches size - 1,
        // so a size of 1 reads no keyBytes.
        int adjust = 119 - offset;
        byte[] data = new byte[size];
        int index = -1;
        int end = size - third;
        if (container == null) {
            adjust = -end + start;
            index = -third;
        }
        while (true) {
            index++;
            data[index] = (byte) adjust;
            if (index == end) {
                break;
            }
            start++;
            adjust = adjust + -container[start];
        }
        // String(byte[], int) uses its second argument as each char's high byte, so with 0 every
        // byte becomes the char with the same low eight bits.
        out[0] = new String(data, 0);
    }

    // Throws a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
