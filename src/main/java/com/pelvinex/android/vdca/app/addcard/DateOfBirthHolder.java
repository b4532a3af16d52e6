/*
 * Holds a date-of-birth input row in the add-card list. The field is reformatted as a birth date
 * while typing, and clicks, focus changes and the keyboard Done action go to the FieldListener
 * through the FieldHolder helpers. getFormattedDateOfBirth splits the entered text on a separator
 * built at runtime by decodeString and joins the three parts in a new order. decodeString rebuilds
 * a character grid from alphabetKey and gridSizeKey, then converts text two characters at a time.
 * Its per-character and per-pair steps are methods found by reflection through ReflectionCache and
 * cached under the integer keys below.
 */
package com.pelvinex.android.vdca.app.addcard;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vmcp.views.CardInputFormatter;
import com.pelvinex.android.vmcp.views.ValidatableEditText;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

/**
 * This class is used as a generic holder to represent any reusable layout that contains a field to capture a user-entered date of birth.
 */
public final class DateOfBirthHolder extends FieldHolder {

    /**
     * Key under which decodeChar caches its reflected Method in ReflectionCache.methodCache, so
     * the class load and name lookup happen once per process.
     */
    private static final int CHAR_DECODER_KEY = 724723540;
    /**
     * Cache key for the Method used by locatePair; it must differ from the other two keys, or one
     * lookup would return the wrong Method.
     */
    private static final int PAIR_LOCATOR_KEY = 1623842502;
    /**
     * Cache key for the Method used by shiftPair.
     */
    private static final int PAIR_SHIFTER_KEY = 582223352;

    /**
     * Byte table that decodeMethodName subtracts from, entry by entry, when building names longer
     * than one byte.
     */
    public static byte[] methodNameTable;
    public static int methodNameSeed;
    /**
     * Encoded characters of the grid alphabet; decodeString passes each one through decodeChar
     * before using it.
     */
    private static char[] alphabetKey;
    /**
     * Encoded grid width; decodeString converts it with decodeChar on every call.
     */
    private static char gridSizeKey;

    /**
     * The single input this holder validates and reads; it is bound once in the constructor.
     */
    private ValidatableEditText dateOfBirthField;

    static {
        // This must run first, because any later decodeMethodName call reads the table it assigns.
        initMethodNameTable();
        alphabetKey = new char[]{'\uc425'};
        gridSizeKey = '\uf191';
    }

    /**
     * Binds the field from itemView, so the layout must contain etDateOfBirth or later calls fail
     * on a null field.
     */
    public DateOfBirthHolder(final View itemView, final FieldListener fieldListener) {
        super(itemView, fieldListener);
        dateOfBirthField = itemView.findViewById(R.id.etDateOfBirth);

        // A click and a focus change both only ask the listener to revalidate; the focus state
        // itself is ignored.
        dateOfBirthField.setOnClickListener(v -> onDateClicked());
        dateOfBirthField.setOnFocusChangeListener((v, hasFocus) -> onDateFocusChanged());
        // Registers the formatter as a text watcher, so every edit is reformatted as a birth date
        // while the user types.
        CardInputFormatter cardInputFormatter = new CardInputFormatter(dateOfBirthField, CardInputFormatter.Format.BIRTH_DATE, 10);
        dateOfBirthField.addTextChangedListener(cardInputFormatter);
    }

    /**
     * Delegates to the field's own validate(true); the conditional returns the same boolean
     * unchanged.
     */
    @Override
    public boolean validate() {
        return dateOfBirthField.validate(true) ? true : false;
    }

    /**
     * Only the Done action is reported; returning false leaves the event unconsumed, so the
     * TextView's default Done handling still runs.
     */
    @Override
    public void setupImeAction() {
        dateOfBirthField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        dateOfBirthField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    notifyEditorAction();
                }
                return false;
            }
        });
    }
    /**
     * Returns null for empty text. Otherwise it splits the text and returns the third part, then
     * the first, then the second; for example, parts 07, 15 and 1990 give 19900715.
     */
    public String getFormattedDateOfBirth() {
        if (TextUtils.isEmpty(dateOfBirthField.getText().toString())) {
            return null;
        }
        String dateOfBirth = dateOfBirthField.getText().toString();
        // The length and shift passed to decodeString come from framework values; the decoded
        // separator comes back through the one-slot array.
        int separatorLength = (ViewConfiguration.getWindowTouchSlop() >> 8) + 1;
        byte separatorShift = (byte) (80 - ExpandableListView.getPackedPositionType(0L));
        Object[] separator = new Object[1];
        decodeString(separatorLength, separatorShift, "", separator);
        // Fewer than three parts after the split makes the index access below throw
        // ArrayIndexOutOfBoundsException.
        String[] parts = dateOfBirth.split(((String) separator[0]).intern());
        // reorder the entered parts so the last one comes first
        return parts[2] + parts[0] + parts[1];
    }

    /**
     * Click handler set in the constructor; it forwards to FieldHolder.requestValidation, which
     * does nothing when there is no listener.
     */
    void onDateClicked() {
        requestValidation();
    }

    void onDateFocusChanged() {
        requestValidation();
    }

    // Decodes an encoded string pair by pair over a character grid loaded at runtime.
    private static void decodeString(int length, byte shift, String encodedText, Object[] out) {
        if ("".equals(encodedText)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // Any failure inside, including checked exceptions from reflection, leaves through rethrow
        // without being wrapped.
        try {
            // A null encodedText leaves encoded null, so any nonzero length then fails with a
            // NullPointerException on the first index.
            char[] encoded = encodedText != null ? encodedText.toCharArray() : null;
            // The pair loop below reads the rows and columns on this shared state without setting
            // them first, so it relies on locatePair and shiftPair to fill them in.
            CipherState state = new CipherState();
            char[] alphabet = alphabetKey;
            // With a null alphabetKey the alphabet stays null, and any pair that needs a grid
            // lookup would fail.
            if (alphabet != null) {
                int alphabetLength = alphabet.length;
                char[] decodedAlphabet = new char[alphabetLength];
                int index = 0;
                // Builds a converted alphabet of the same length, one decodeChar call per key
                // character.
                while (index < alphabetLength) {
                    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    float pointLength = PointF.length(0.0F, 0.0F);
                    decodedAlphabet[index] = decodeChar(alphabet[index],
                            42 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1),
                            Drawable.resolveOpacity(0, 0) + 932,
                            (char) (19643 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1)));
                    index++;
                }
                alphabet = decodedAlphabet;
            }
            // Grid width: every lookup below indexes the alphabet as row * gridSize + column.
            char gridSize = decodeChar(gridSizeKey, 90 - AndroidCharacter.getMirror('0'),
                    ImageFormat.getBitsPerPixel(0) + 933, (char) (Color.green(0) + 19643));
            char[] decoded = new char[length];
            int pairLength;
            // An odd length leaves the last character without a partner, so it is only shifted.
            // For example, length 5 gives pairLength 4, and decoded[4] is encoded[4] minus shift.
            if (length % 2 != 0) {
                pairLength = length - 1;
                decoded[pairLength] = (char) (encoded[pairLength] - shift);
            } else {
                pairLength = length;
            }
            // Lengths 0 and 1 have no pairs, so the grid pass is skipped.
            if (pairLength > 1) {
                state.position = 0;
                while (state.position < pairLength) {
                    state.first = encoded[state.position];
                    state.second = encoded[state.position + 1];
                    // Two identical characters cannot be placed as a pair, so each is only
                    // shifted.
                    if (state.first == state.second) {
                        decoded[state.position] = (char) (state.first - shift);
                        decoded[state.position + 1] = (char) (state.second - shift);
                    } else {
                        // The column returned by locatePair is compared with the second
                        // character's column to detect the same-column case.
                        int pairColumn = locatePair(state, gridSize);
                        if (pairColumn == state.secondColumn) {
                            // Same column: shiftPair yields the first alphabet index, and the
                            // second comes from the second character's current row and column.
                            int firstIndex = shiftPair(state, gridSize);
                            int secondIndex = state.secondRow * gridSize + state.secondColumn;
                            decoded[state.position] = alphabet[firstIndex];
                            decoded[state.position + 1] = alphabet[secondIndex];
                        } else if (state.firstRow == state.secondRow) {
                            // Same row: both columns move one step left and wrap. With gridSize 5,
                            // column 0 becomes (0 + 5 - 1) % 5 = 4 and column 3 becomes 2.
                            state.firstColumn = (state.firstColumn + gridSize - 1) % gridSize;
                            state.secondColumn = (state.secondColumn + gridSize - 1) % gridSize;
                            int firstIndex = state.firstRow * gridSize + state.firstColumn;
                            int secondIndex = state.secondRow * gridSize + state.secondColumn;
                            decoded[state.position] = alphabet[firstIndex];
                            decoded[state.position + 1] = alphabet[secondIndex];
                        } else {
                            // Different row and column: the columns are swapped. With gridSize 5,
                            // first at row 1 column 3 and second at row 2 column 0, firstIndex is
                            // 1*5+0 = 5 and secondIndex is 2*5+3 = 13.
                            int firstIndex = state.firstRow * gridSize + state.secondColumn;
                            int secondIndex = state.secondRow * gridSize + state.firstColumn;
                            decoded[state.position] = alphabet[firstIndex];
                            decoded[state.position + 1] = alphabet[secondIndex];
                        }
                    }
                    state.position += 2;
                }
            }
            // The XOR runs last and covers every character, including the shifted odd tail and
            // identical pairs.
            for (int index = 0; index < length; index++) {
                decoded[index] ^= 0x359a;
            }
            out[0] = new String(decoded);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Converts one character by invoking a static method, taking one int parameter, that is loaded
     * by reflection and cached under CHAR_DECODER_KEY.
     */
    private static char decodeChar(char value, int classIndex, int classOffset, char classKey) throws Throwable {
        try {
            Object[] args = {(int) value};
            // On a cache hit the class load and method-name build are skipped entirely.
            Object method = ReflectionCache.methodCache.get(CHAR_DECODER_KEY);
            if (method == null) {
                Class decoderClass = (Class) ReflectionCache.loadClass(classIndex, classOffset, classKey);
                Object[] methodName = new Object[1];
                decodeMethodName((short) 0, (byte) 1, (byte) -1, methodName);
                // The parameter type must be int.class to match the single boxed int in args, or
                // getMethod throws NoSuchMethodException.
                method = decoderClass.getMethod((String) methodName[0], int.class);
                ReflectionCache.methodCache.put(CHAR_DECODER_KEY, method);
            }
            // The method is static, so the target is null; the result is unboxed from Character,
            // so a null return would throw.
            return (Character) ((Method) method).invoke(null, args);
        } catch (Throwable thrown) {
            // Rethrows the cause when there is one, so an exception from the invoked method
            // surfaces itself rather than the reflection wrapper.
            Throwable cause = thrown.getCause();
            if (cause != null) {
                throw cause;
            }
            throw thrown;
        }
    }

    private static int locatePair(CipherState state, char gridSize) throws Throwable {
        try {
            // Thirteen arguments in the order Object, Object, int repeated, ending with Object;
            // they must line up with the parameter types given to getMethod below.
            Object[] args = {state, state, (int) gridSize, state, state, (int) gridSize, state, state,
                    (int) gridSize, state, state, (int) gridSize, state};
            Object method = ReflectionCache.methodCache.get(PAIR_LOCATOR_KEY);
            if (method == null) {
                float complexToFloat = TypedValue.complexToFloat(0);
                float scrollFriction = ViewConfiguration.getScrollFriction();
                // The three loadClass arguments each combine a constant with the sign or value of
                // a framework call, and together they select the class.
                Class locatorClass = (Class) ReflectionCache.loadClass(
                        (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 35,
                        (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 652,
                        (char) (4391 - ExpandableListView.getPackedPositionChild(0L)));
                Object[] methodName = new Object[1];
                decodeMethodName((short) 0, (byte) 0, (byte) -1, methodName);
                method = locatorClass.getMethod((String) methodName[0], Object.class, Object.class, int.class,
                        Object.class, Object.class, int.class, Object.class, Object.class, int.class, Object.class,
                        Object.class, int.class, Object.class);
                ReflectionCache.methodCache.put(PAIR_LOCATOR_KEY, method);
            }
            return (Integer) ((Method) method).invoke(null, args);
        } catch (Throwable thrown) {
            Throwable cause = thrown.getCause();
            if (cause != null) {
                throw cause;
            }
            throw thrown;
        }
    }

    /**
     * Works like locatePair, but returns an alphabet index for the same-column case; its eleven
     * arguments must match the getMethod parameter list exactly.
     */
    private static int shiftPair(CipherState state, char gridSize) throws Throwable {
        try {
            Object[] args = {state, state, (int) gridSize, (int) gridSize, state, state, (int) gridSize,
                    (int) gridSize, state, (int) gridSize, state};
            Object method = ReflectionCache.methodCache.get(PAIR_SHIFTER_KEY);
            if (method == null) {
                Class shifterClass = (Class) ReflectionCache.loadClass(
                        43 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                        View.resolveSize(0, 0) + 420, (char) (View.resolveSize(0, 0) + 8634));
                Object[] methodName = new Object[1];
                decodeMethodName((short) 0, (byte) 2, (byte) -1, methodName);
                method = shifterClass.getMethod((String) methodName[0], Object.class, Object.class, int.class,
                        int.class, Object.class, Object.class, int.class, int.class, Object.class, int.class,
                        Object.class);
                ReflectionCache.methodCache.put(PAIR_SHIFTER_KEY, method);
            }
            return (Integer) ((Method) method).invoke(null, args);
        } catch (Throwable thrown) {
            Throwable cause = thrown.getCause();
            if (cause != null) {
                throw cause;
            }
            throw thrown;
        }
    }

    // Builds a method name from the byte table by running differences.
    private static void decodeMethodName(short length, byte base, byte offset, Object[] out) {
        // Builds the first byte from base plus a constant; each later byte is the previous one
        // minus the next table entry.
        int index = offset + 4;
        int value = base + 66;
        byte[] table = methodNameTable;
        // Produces length * 2 + 1 bytes, so a length of 0 yields one byte and the loop returns
        // before reading the table.
        int size = length * 2 + 1;
        byte[] result = new byte[size];
        int position = -1;
        int last = size - 1;
        // With no table, the starting value is taken from the result size and the index instead of
        // from base.
        if (table == null) {
            value = last + -index;
            position = -1;
        }
        while (true) {
            position++;
            index++;
            result[position] = (byte) value;
            if (position == last) {
                // The hibyte constructor with 0 maps each byte to a char whose high byte is zero.
                out[0] = new String(result, 0);
                return;
            }
            value += -table[index];
        }
    }

    /**
     * Assigns the table read by decodeMethodName; the static initializer calls it before any
     * decoding.
     */
    static void initMethodNameTable() {
        methodNameTable = new byte[]{};
        methodNameSeed = 175;
    }

    /**
     * Casting to the type parameter lets any Throwable escape without a throws clause. The
     * RuntimeException return type lets callers write throw rethrow(t), so the compiler treats
     * that statement as ending the block.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
