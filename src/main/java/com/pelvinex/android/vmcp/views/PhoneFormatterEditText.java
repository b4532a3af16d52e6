/*
 * A phone-number input field that fixes the cursor at the end of its text and blocks selection,
 * long click and the text action menu. The two-argument constructor sets the characters that may
 * be typed, caps the length at the US formatted maximum and attaches a PhoneNumberWatcher, in
 * loadFieldConfig; the three-argument constructor does not call loadFieldConfig. The allowed
 * characters come from a static decoder that runs the input through two-char blocks in 16 mixing
 * rounds. Its round and step methods are found by reflection, named by decodeName and cached in
 * ReflectionCache. The static initializer runs initKeys before it assigns the four key chars.
 */
package com.pelvinex.android.vmcp.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.country.Country;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import java.lang.reflect.Method;

/**
 * Phone number input.
 * Text selection, long click and the text action menu are disabled on this edit text;
 * the cursor is always kept at the end of the text.
 * <p>
 * Please, refer to PhoneNumberWatcher implementation to see available formats.
 */
public class PhoneFormatterEditText extends ValidatableEditText {

    /**
     * Starts as Country.UNITED_STATES in both constructors and changes only through
     * setCurrentCountrySelected.
     */
    private Country currentCountry;
    /**
     * The decoder's output, interned; loadFieldConfig passes it to DigitsKeyListener as the set of
     * characters that may be typed.
     */
    private String acceptedChars;
    /**
     * Set by initKeys; decodeName reads it as the table of increments between successive name
     * bytes.
     */
    static public byte[] nameTable = null;
    static public int nameSeed = 0;

    // Key material of the string decoder
    private static char key0;
    private static char key1;
    private static char key2;
    private static char key3;

    static {
        // Runs first, so nameTable is set before decodeName can read it.
        initKeys();
        key3 = '\u4b57';
        key0 = '\u4b6b';
        key1 = '\ub3e2';
        key2 = '\u2809';
    }

    public PhoneFormatterEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        Object[] decoded = new Object[1];
        // The second argument is how many decoded chars decode keeps. The pid is shifted right by
        // 22, which gives 0 for any pid below 2^22, so the length is then 10.
        decode("", (android.os.Process.myPid() >> 22) + 10, decoded);
        this.acceptedChars = ((String) decoded[0]).intern();
        this.currentCountry = Country.UNITED_STATES;

        // Only this constructor applies the key listener, length filter, watcher and selection
        // blocking.
        loadFieldConfig();
    }

    public PhoneFormatterEditText(final Context context, final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] decoded = new Object[1];
        decode("", 10 - (ViewConfiguration.getTouchSlop() >> 8), decoded);
        this.acceptedChars = ((String) decoded[0]).intern();
        this.currentCountry = Country.UNITED_STATES;
    }

    public void setCurrentCountrySelected(final Country country) {
        this.currentCountry = country;
    }

    private void loadFieldConfig() {
        setInputType(InputType.TYPE_CLASS_PHONE);

        setKeyListener(DigitsKeyListener.getInstance(acceptedChars));
        // The cap uses the US format's length whatever currentCountry holds.
        setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(PhoneNumberWatcher.PhoneFormat.US_PHONE_NUMBER
                        .getMaxFormattedLength())
        });

        addTextChangedListener(new PhoneNumberWatcher(this));

        setTextIsSelectable(false);
        setLongClickable(false);
        // The callback returns false from onCreateActionMode, so no cut, copy or paste action mode
        // is ever started.
        setCustomSelectionActionModeCallback(createSelectionCallback());
    }

    /**
     * Any range other than a collapsed cursor at the end is replaced by setSelection(length,
     * length). That call reports the selection again, this time at the end, and it falls through
     * to super. The early return keeps super from seeing the rejected range.
     */
    @Override
    public void onSelectionChanged(final int selStart, final int selEnd) {
        final Editable currentText = getText();
        // With no text the selection is passed on unchanged.
        if (currentText != null) {
            if (selStart != currentText.length() || selEnd != currentText.length()) {
                setSelection(currentText.length(), currentText.length());
                return;
            }
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    private ActionMode.Callback createSelectionCallback() {
        return new ActionMode.Callback() {
            @Override public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
                return false;
            }

            @Override public boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
                return false;
            }

            @Override public void onDestroyActionMode(final ActionMode mode) {

            }
        };
    }

    // Decodes an encrypted string in blocks of two chars; the round functions are
    // looked up by reflection and cached.
    private static void decode(String encoded, int length, Object[] out) {
        if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // A null input leaves source null, so source.length throws; the outer catch passes
            // that exception on through rethrow.
            char[] source = encoded != null ? encoded.toCharArray() : null;
            CipherState state = new CipherState();
            char[] decoded = new char[source.length];
            state.index = 0;
            char[] block = new char[2];
            // The loop never moves state.index itself; only the reflective step call at the end of
            // each block does that. If it ever stops advancing, the loop does not end.
            while (state.index < source.length) {
                block[0] = source[state.index];
                block[1] = source[state.index + 1];
                // The running sum changes by a fixed amount after each of the 16 rounds, and both
                // halves of the block mix it in.
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    char right = block[1];
                    char left = block[0];
                    // The left char is mixed with the sum and with itself shifted left by 4. A
                    // char cut from key0 XOR a 64-bit constant is added to the shifted value.
                    int leftMix = (left + sum)
                            ^ ((left << 4) + (char) (int) (key0 ^ 0x658bb0bbad39556eL));
                    int leftShift = left >>> 5;
                    char newRight;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) key1;
                        args[2] = leftShift;
                        args[1] = leftMix;
                        args[0] = (int) right;
                        // Both halves use cache id 430886635. The first lookup loads the class,
                        // resolves the method name through decodeName and stores it, and every
                        // later call reuses it.
                        Object method = ReflectionCache.methodCache.get(430886635);
                        if (method == null) {
                            Class<?> roundClass = (Class<?>) ReflectionCache.loadClass(35
                                    - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                    1499 - (ViewConfiguration.getScrollBarSize() >> 8),
                                    (char) (17037 - (ViewConfiguration.getTouchSlop() >> 8)));
                            byte offset = (byte) -1;
                            byte lengthFactor = (byte) (offset + 1);
                            Object[] name = new Object[1];
                            decodeName(offset, lengthFactor, (byte) (lengthFactor + 1), name);
                            method = roundClass.getMethod((String) name[0], int.class, int.class,
                                    int.class, int.class);
                            ReflectionCache.methodCache.put(430886635, method);
                        }
                        newRight = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The right half is stored before the left half is worked out, so the second
                    // step mixes the new right char.
                    block[1] = newRight;
                    char currentLeft = block[0];
                    int rightMix = (newRight + sum)
                            ^ ((newRight << 4) + (char) (int) (key2 ^ 0x658bb0bbad39556eL));
                    int rightShift = newRight >>> 5;
                    char newLeft;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) key3;
                        args[2] = rightShift;
                        args[1] = rightMix;
                        args[0] = (int) currentLeft;
                        Object method = ReflectionCache.methodCache.get(430886635);
                        if (method == null) {
                            Class<?> roundClass = (Class<?>) ReflectionCache.loadClass(
                                    View.resolveSizeAndState(0, 0, 0) + 35,
                                    (android.os.Process.myTid() >> 22) + 1499,
                                    (char) (KeyEvent.getDeadChar(0, 0) + 17037));
                            byte offset = (byte) -1;
                            byte lengthFactor = (byte) (offset + 1);
                            Object[] name = new Object[1];
                            decodeName(offset, lengthFactor, (byte) (lengthFactor + 1), name);
                            method = roundClass.getMethod((String) name[0], int.class, int.class,
                                    int.class, int.class);
                            ReflectionCache.methodCache.put(430886635, method);
                        }
                        newLeft = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    block[0] = newLeft;
                    // The sum changes only after both halves of the round are done.
                    sum -= 40503;
                }
                // The finished block goes back at the same offsets it was read from.
                decoded[state.index] = block[0];
                decoded[state.index + 1] = block[1];
                // Moves the state on to the next block
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(665901706);
                    if (method == null) {
                        float complexToFloat = TypedValue.complexToFloat(0);
                        Class<?> stepClass = (Class<?>) ReflectionCache.loadClass((complexToFloat > 0.0F ? 1
                                : complexToFloat == 0.0F ? 0 : -1) + 35,
                                (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 1499,
                                (char) (17037 - Gravity.getAbsoluteGravity(0, 0)));
                        byte offset = (byte) -1;
                        byte lengthFactor = (byte) (offset + 1);
                        Object[] name = new Object[1];
                        // This passes seed lengthFactor, which is 0, where the round lookups pass
                        // 1, so decodeName yields a different method name.
                        decodeName(offset, lengthFactor, (byte) lengthFactor, name);
                        method = stepClass.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(665901706, method);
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
            // Keeps the first length chars. A length larger than the decoded array throws
            // StringIndexOutOfBoundsException, which rethrow passes on.
            out[0] = new String(decoded, 0, length);
        } catch (Throwable thrown) {
            // Lets checked throwables escape without a throws clause.
            throw rethrow(thrown);
        }
    }

    static void initKeys() {
        nameTable = new byte[]{};
        nameSeed = 202;
    }

    /**
     * Builds a method name one byte at a time. The first byte is seed + 103, with size - 1 added
     * when nameTable is null, and each further byte adds nameTable[position] to the byte before
     * it. Size is 1 - 4 * lengthFactor, and every caller passes lengthFactor 0. So size is 1, one
     * byte is stored and the method returns before it reads the table. Position starts at offset +
     * 4, which is 3 for the offset -1 that callers pass.
     */
    private static void decodeName(short offset, short lengthFactor, int seed, Object[] out) {
        int position = offset + 4;
        byte[] table = nameTable;
        int value = seed + 103;
        int size = 1 - lengthFactor * 4;
        byte[] bytes = new byte[size];
        int last = size - 1;
        int index;
        if (table == null) {
            index = 0;
            value = last + value;
        } else {
            index = 0;
        }
        while (true) {
            position++;
            bytes[index] = (byte) value;
            if (index == last) {
                // The deprecated String(byte[], hibyte) constructor with hibyte 0 turns each byte
                // into the char with value byte & 0xff.
                out[0] = new String(bytes, 0);
                return;
            }
            index++;
            value = table[position] + value;
        }
    }

    /**
     * The unchecked cast to T makes the compiler treat any throwable as unchecked. The
     * RuntimeException return type lets callers write throw rethrow(e), but it never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
