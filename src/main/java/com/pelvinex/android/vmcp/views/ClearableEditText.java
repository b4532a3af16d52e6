/*
 * Edit text that shows a clear icon in its right compound-drawable slot whenever it holds text,
 * and empties itself when that icon is tapped. Both constructors call setupClearIcon, which uses
 * the right drawable given in the layout or else loads a drawable by a resource name built in
 * decodeString, then registers the view as its own touch listener. A listener passed to
 * setOnTouchListener is kept and consulted only after the icon check. The static block sets
 * nameSeed, nameTable and decodeKey before any instance decodes a name. decodeString resolves
 * helper methods by reflection once and reuses them from ReflectionCache.methodCache.
 */
package com.pelvinex.android.vmcp.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.android.vdca.app.codec.StringDecoder;
import com.pelvinex.android.vdca.app.address.SessionHelper;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

public class ClearableEditText extends ValidatableEditText implements View.OnTouchListener {

    /**
     * Bytes that decodeName adds one by one to build each character of a method name; filled in
     * initNameTable.
     */
    public static byte[] nameTable;
    public static int nameSeed;
    /**
     * Key passed to StringDecoder.prepare after an XOR with a constant, and passed unchanged as
     * the third argument of the per-character method.
     */
    private static long decodeKey;

    private Drawable clearIcon;
    private Context context;
    /**
     * The caller's listener is kept here because the framework listener slot holds this view
     * itself.
     */
    private View.OnTouchListener userTouchListener;

    static {
        // The later init calls run after this line, so initNameTable replaces this 0.
        nameSeed = 0;
        initNameTable();
        initDecodeKey();
    }

    public static void setListener(ClearableEditText.ClearListener clearListener) {
        // The listener is not retained.
    }

    public interface ClearListener {
    }

    public ClearableEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        setupClearIcon();
    }

    public ClearableEditText(Context context, AttributeSet attributeSet, int styleId) {
        super(context, attributeSet, styleId);
        this.context = context;
        setupClearIcon();
    }

    /**
     * Stores the listener instead of registering it, so this view stays the registered listener;
     * setupClearIcon uses super.setOnTouchListener to get past this override.
     */
    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        userTouchListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Slot 2 is the right drawable; taps are tested against the icon only while it is shown.
        if (this.getCompoundDrawables()[2] != null) {
            boolean clearClicked;

            // A touch counts when it lies right of the width minus the right padding and icon
            // width; with width 400, padding 16 and icon 48, x must exceed 336.
            clearClicked = event.getX() > this.getWidth() - this.getPaddingRight() - clearIcon.getIntrinsicWidth();

            if (clearClicked) {
                // Every event in that strip is consumed, but the text is cleared only on
                // ACTION_UP.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    this.setText("");
                    hideClearIcon();
                    this.requestFocus();
                }
                return true;
            }
        }
        /* Allow overridden user onTouch logic to execute. */
        if (userTouchListener != null && userTouchListener.onTouch(v, event)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onTextChanged(CharSequence charSequence, int startOne, int startTwo, int numOfChars) {
        super.onTextChanged(charSequence, startOne, startTwo, numOfChars);
        // Any non-empty text shows the icon, and empty text hides it.
        final int minTextLen = 0;
        if (charSequence.length() != minTextLen) {
            showClearIcon();
        } else {
            hideClearIcon();
        }
    }

    private void setupClearIcon() {

        // An icon supplied by the layout takes precedence over the resource loaded by name.
        clearIcon = this.getCompoundDrawables()[2];

        if (clearIcon == null) {
            Resources resources = this.getResources();
            Object[] decoded = new Object[1];
            // The seed is taken from ViewConfiguration.getScrollDefaultDelay() shifted right by
            // 16; the decoded name is interned and turned into a resource id through
            // SessionHelper.
            decodeString("", ViewConfiguration.getScrollDefaultDelay() >> 16, decoded);
            clearIcon = resources.getDrawable(SessionHelper.
                    getResourceId(context, ((String) decoded[0]).intern()));
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set once
        // here.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // Registers through super so the override above does not store this view as the caller's
        // listener.
        super.setOnTouchListener(this);

        initFocusListener();

        // Re-applies the current padding, putting the end padding into the right slot.
        this.setPadding(this.getPaddingLeft(), this.getPaddingTop(), this.getPaddingEnd(), this.getPaddingBottom());
    }

    private void showClearIcon() {
        // Keeps the left, top and bottom drawables and replaces only the right one.
        this.setCompoundDrawables(this.getCompoundDrawables()[0], this.getCompoundDrawables()[1], clearIcon,
                this.getCompoundDrawables()[3]);
    }

    private void hideClearIcon() {
        this.setCompoundDrawables(this.getCompoundDrawables()[0], this.getCompoundDrawables()[1], null,
                this.getCompoundDrawables()[3]);
    }

    /**
     * The cursor moves to the end of the new text before the value is reported through
     * notifyValueChanged.
     */
    @Override
    public void setPrePopulatedText(boolean editable, String data) {
        this.setText(data);
        this.setSelection(this.getText().toString().length());
        notifyValueChanged(data);
    }

    // Decodes an encoded resource name; the result is stored in out[0].
    private static void decodeString(String encoded, int seed, Object[] out) {
        if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // Decodes in place: StringDecoder.prepare builds a buffer whose first four chars feed the
        // rest. From index 4, each char is XORed with one of those four and replaced by the result
        // of a reflected method given value, offset and key. A second reflected call then receives
        // the decoder.
        try {
            char[] chars = encoded != null ? encoded.toCharArray() : null;
            StringDecoder decoder = new StringDecoder();
            char[] buffer = StringDecoder.prepare(decodeKey ^ 0xa4845e707fd12647L, chars, seed);
            decoder.index = 4;
            while (decoder.index < buffer.length) {
                // offset is the position counted from the start of the payload after the four
                // leading chars.
                decoder.offset = decoder.index - 4;
                int position = decoder.index;
                long value = buffer[decoder.index] ^ buffer[decoder.index % 4];
                long offset = decoder.offset;
                long key = decodeKey;
                char decodedChar;
                try {
                    Object[] args = new Object[3];
                    args[2] = key;
                    args[1] = offset;
                    args[0] = value;
                    // Each reflected method is looked up once and then reused from the cache under
                    // its fixed integer key.
                    Object method = ReflectionCache.methodCache.get(95825501);
                    if (method == null) {
                        Class target = (Class) ReflectionCache.loadClass(36 - KeyEvent.keyCodeFromString(""),
                                (ViewConfiguration.getTapTimeout() >> 16) + 1534,
                                (char) TextUtils.getCapsMode("", 0, 0));
                        byte first = (byte) 0;
                        byte second = first;
                        Object[] name = new Object[1];
                        decodeName(first, second, (byte) second, name);
                        method = target.getMethod((String) name[0], long.class, long.class, long.class);
                        ReflectionCache.methodCache.put(95825501, method);
                    }
                    decodedChar = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                buffer[position] = decodedChar;
                try {
                    Object[] args = {decoder, decoder};
                    Object method = ReflectionCache.methodCache.get(184394216);
                    if (method == null) {
                        Class target = (Class) ReflectionCache.loadClass(35
                                - (ViewConfiguration.getKeyRepeatTimeout() >> 16), 540 - View.getDefaultSize(0, 0),
                                (char) TextUtils.getOffsetBefore("", 0));
                        byte first = (byte) (nameSeed & 5);
                        byte second = (byte) (first - 1);
                        Object[] name = new Object[1];
                        decodeName(first, second, (byte) second, name);
                        method = target.getMethod((String) name[0], Object.class, Object.class);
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
            // The four leading chars are dropped from the result.
            out[0] = new String(buffer, 4, buffer.length - 4);
        } catch (Throwable undeclared) {
            // rethrowUnchecked lets checked throwables leave a method that declares none.
            throw rethrowUnchecked(undeclared);
        }
    }

    static void initDecodeKey() {
        decodeKey = -4707845432940498061L;
    }

    static void initNameTable() {
        nameTable = new byte[]{};
        nameSeed = 195;
    }

    // Builds a method name from the name table; the result is stored in out[0].
    private static void decodeName(int base, int start, short lengthSeed, Object[] out) {
        // The name has 1 - lengthSeed * 4 bytes; its first byte is 119 - base, and each later byte
        // adds the next table entry starting at index 4 - start * 3. When the length is 1, the
        // loop returns before reading the table.
        int index = 4 - start * 3;
        int value = 119 - base;
        byte[] table = nameTable;
        int length = 1 - lengthSeed * 4;
        byte[] result = new byte[length];
        int last = length - 1;
        int position = 0;
        if (table == null) {
            int first = index;
            index++;
            value = first + last;
        }
        while (true) {
            result[position] = (byte) value;
            if (position == last) {
                // This String constructor sets each char's high byte to the given 0, so each byte
                // becomes a char from 0 to 255.
                out[0] = new String(result, 0);
                return;
            }
            byte step = table[index];
            position++;
            index++;
            value += step;
        }
    }

    /**
     * Generic erasure removes the cast, so any throwable passes the compiler's checked-exception
     * rules; the RuntimeException return type lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
