/*
 * Shows one card row. bind writes a label built with String.format from strings that decode
 * produces plus the card's nickname and masked number, then loads the card art, shows or hides the
 * selected mark and reports clicks to the listener. decode builds its string in a per-character
 * loop whose steps are static methods found by reflection, looked up once and kept in
 * ReflectionCache.cache; decodeName supplies some of those method names. Throwables from those
 * calls leave through sneakyThrow.
 */
package com.pelvinex.android.vdca.receivemoney.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvinex.android.vdca.app.address.SessionHelper;
import com.pelvinex.android.vdca.app.selectcard.CardListItem;
import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.logging.CardArtBindings;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vmcp.VMCPApplication;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

public final class CardViewHolder extends RecyclerView.ViewHolder {
    /**
     * Source bytes for decodeName; after the first value, each byte read is subtracted from the
     * running value.
     */
    public static final byte[] nameBytes = new byte[]{};
    public static final int nameKey = 16;
    /**
     * These three keys are set once in the static block. In decode, each is XORed with the same
     * 64-bit mask before it is mixed into an output character.
     */
    private static long longKey;
    private static int intKey;
    private static char charKey;
    private AppCompatTextView cardNumberText;
    private AppCompatImageView cardIcon;
    private AppCompatImageView selectedIcon;

    static {
        longKey = 5467871839742809528L;
        intKey = -583313992;
        charKey = '\ub899';
    }

    /**
     * Looks up the three row views once, so bind can reuse them each time the holder is recycled.
     */
    CardViewHolder(final View itemView) {
        super(itemView);
        cardNumberText = (AppCompatTextView) itemView.findViewById(R.id.tvCardNumber);
        cardIcon = (AppCompatImageView) itemView.findViewById(R.id.ivCardIcon);
        selectedIcon = (AppCompatImageView) itemView.findViewById(R.id.ivCardSelectedIcon);
    }

    /**
     * Called by CardListAdapter for each position. It resets every view it touches, because a
     * recycled holder still carries the previous card's text, image, visibility and click
     * listener.
     */
    void bind(final CardListItem cardItem, final CardClickListener listener) {
        Object[] formatResult = new Object[1];
        decode("", (char) (Long.signum(SystemClock.uptimeMillis()) - 1), android.os.Process.myPid() >> 22,
                "\0\0\0\0", "", formatResult);
        // Each decode call leaves its string in slot 0 of the one-element array passed as result;
        // intern returns the pooled copy of that string.
        String format = ((String) formatResult[0]).intern();

        Object[] formatArgs = new Object[4];
        Object[] firstResult = new Object[1];
        decode("", (char) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 30246), TextUtils.getOffsetAfter("", 0),
                "\0\0\0\0", "", firstResult);
        formatArgs[0] = ((String) firstResult[0]).intern();

        // Without a nickname, the second format argument is an empty string, so no prefix text is
        // added either.
        String nickname;
        if (cardItem.getCard().getNickname() != null) {
            Object[] prefixResult = new Object[1];
            decode("", (char) (Long.signum(ViewConfiguration.getZoomControlsTimeout()) + 15640),
                    Color.red(0) - 1343367552, "\0\0\0\0", "", prefixResult);
            nickname = ((String) prefixResult[0]).intern() + cardItem.getCard().getNickname();
        } else {
            nickname = "";
        }
        formatArgs[1] = nickname;

        Object[] thirdResult = new Object[1];
        decode("", (char) (TextUtils.indexOf("", '0') + 39435), Color.rgb(0, 0, 0) + 16777216,
                "\0\0\0\0", "", thirdResult);
        formatArgs[2] = ((String) thirdResult[0]).intern();
        // Only the masked number goes into the label as card number text.
        formatArgs[3] = cardItem.getCard().getMaskedNumber();
        cardNumberText.setText(String.format(format, formatArgs));

        // The density key selects which variant of the card art URL fits this screen.
        String densityKey = SessionHelper.getDensityKey(itemView.getContext());
        String artImage = cardItem.getCard().getCardArtUrl(densityKey);
        // TextUtils.isEmpty treats null and "" alike, so a card with no URL for this density gets
        // the bundled default art without a network request.
        if (TextUtils.isEmpty(artImage)) {
            CardArtBindings.setDefaultCardArtRes(cardIcon, R.drawable.img_default_card_art);

        } else {
            // The same default drawable serves as the placeholder while loading and as the error
            // image on failure, so the icon is never left blank.
            final Drawable defaultImage = CardArtBindings.getCardArtDrawable(cardIcon.getContext(), R.drawable.img_default_card_art);
            VMCPApplication.getPicasso().load(artImage).error(defaultImage).placeholder(defaultImage).into(cardIcon);
        }
        // GONE rather than INVISIBLE, so unselected rows keep no space for the mark.
        selectedIcon.setVisibility(cardItem.isSelected() ? View.VISIBLE : View.GONE);
        // The lambda captures this bind's item, so a recycled row reports the card it now shows,
        // not the one it held before.
        itemView.setOnClickListener(view -> listener.onItemClick(cardItem));
    }

    /**
     * Decodes an obfuscated string and stores it in result[0].
     */
    private static void decode(String keyText, char keyChar, int tableOffset, String tableText, String dataText,
                               Object[] result) {
        if ("".equals(keyText)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            char[] data = dataText != null ? dataText.toCharArray() : null;
            char[] tableChars = tableText != null ? tableText.toCharArray() : null;
            char[] keyChars = keyText != null ? keyText.toCharArray() : null;
            CipherState state = new CipherState();
            // key and table are fresh copies because the loop rewrites them in place. key needs at
            // least four chars, since it is indexed by state.index % 4, and table needs at least
            // three for the offset added at index 2.
            char[] key = new char[keyChars.length];
            char[] table = new char[tableChars.length];
            System.arraycopy(keyChars, 0, key, 0, keyChars.length);
            System.arraycopy(tableChars, 0, table, 0, tableChars.length);
            // The caller's keyChar and tableOffset alter the key's first char and the table's
            // third char, so the same text gives different results for different arguments.
            key[0] ^= keyChar;
            table[2] += (char) tableOffset;
            char[] output = new char[data.length];
            state.index = 0;
            // The loop makes one output char per data char. state.index is both the loop counter
            // and an input to the reflected calls, which all receive state.
            while (state.index < data.length) {
                int firstIndex;
                try {
                    // Each reflected method is found once per process and stored under a fixed
                    // integer key in ReflectionCache.cache, so later calls skip the class load and
                    // getMethod.
                    Object method = ReflectionCache.cache.get(604072804);
                    if (method == null) {
                        Class<?> type = (Class<?>) ReflectionCache.loadClass(
                                35 - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                541 - Long.signum(ViewConfiguration.getGlobalActionKeyTimeout()),
                                (char) (ViewConfiguration.getFadingEdgeLength() >> 16));
                        Object[] name = new Object[1];
                        decodeName((byte) 0, (byte) 0, (byte) 0, name);
                        method = type.getMethod((String) name[0], Object.class);
                        ReflectionCache.cache.put(604072804, method);
                    }
                    // The returned value indexes table, so it must lie within table's bounds.
                    firstIndex = (Integer) ((Method) method).invoke(null, new Object[]{state});
                } catch (Throwable e) {
                    // Method.invoke wraps an exception thrown by the target in
                    // InvocationTargetException; rethrowing the cause passes on the target's own
                    // exception.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                int secondIndex;
                try {
                    Object method = ReflectionCache.cache.get(-848850641);
                    if (method == null) {
                        Class<?> type = (Class<?>) ReflectionCache.loadClass(
                                35 - TextUtils.indexOf("", "", 0, 0),
                                1852 - View.combineMeasuredStates(0, 0),
                                (char) (1 - Long.signum(ViewConfiguration.getGlobalActionKeyTimeout())));
                        method = type.getMethod("", Object.class);
                        ReflectionCache.cache.put(-848850641, method);
                    }
                    // This index picks the key and table slots that the end of this iteration
                    // overwrites.
                    secondIndex = (Integer) ((Method) method).invoke(null, new Object[]{state});
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                // A char widened to int is at most 65535, and 65535 * 32718 = 2144174130, just
                // under Integer.MAX_VALUE, so the product never overflows.
                int scaledKey = key[state.index % 4] * 32718;
                char tableChar = table[firstIndex];
                try {
                    // This call returns nothing; it works only through state, which later steps
                    // read.
                    Object[] args = new Object[]{state, scaledKey, (int) tableChar};
                    Object method = ReflectionCache.cache.get(615826438);
                    if (method == null) {
                        Class<?> type = (Class<?>) ReflectionCache.loadClass(
                                35 - Color.green(0),
                                1009 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                (char) (-1 - Long.signum(ExpandableListView.getPackedPositionForChild(0, 0))));
                        Object[] name = new Object[1];
                        decodeName((byte) 1, (byte) 0, (byte) 0, name);
                        method = type.getMethod((String) name[0], Object.class, int.class, int.class);
                        ReflectionCache.cache.put(615826438, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                int scaledSecondKey = key[secondIndex] * 32718;
                char nextTableChar = table[firstIndex];
                char mixedChar;
                try {
                    Object[] args = new Object[]{scaledSecondKey, (int) nextTableChar};
                    Object method = ReflectionCache.cache.get(-180882360);
                    if (method == null) {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        Class<?> type = (Class<?>) ReflectionCache.loadClass(
                                TextUtils.indexOf("", '0', 0, 0) + 35,
                                (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 68,
                                (char) (54458 - (android.os.Process.myTid() >> 22)));
                        method = type.getMethod("", int.class, int.class);
                        ReflectionCache.cache.put(-180882360, method);
                    }
                    // The mixed char replaces table[secondIndex], so each later character depends
                    // on those before it, and the steps must run in this order.
                    mixedChar = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                table[secondIndex] = mixedChar;
                // key[secondIndex] takes state.value, which only the reflected calls can have set,
                // since this method never writes it.
                key[secondIndex] = state.value;
                int position = state.index;
                // The output char is the data char XORed with the updated key slot and with the
                // three masked static keys; the final char cast keeps the low 16 bits.
                long mixed = data[state.index] ^ key[secondIndex] ^ (longKey ^ 0x4be1c877dd3b55b8L);
                output[position] = (char) (int) ((int) (intKey ^ 0x4be1c877dd3b55b8L) ^ mixed
                        ^ (char) (int) (charKey ^ 0x4be1c877dd3b55b8L));
                state.index++;
            }
            result[0] = new String(output);
        } catch (Throwable thrown) {
            // sneakyThrow lets checked throwables, such as the rethrown causes, leave a method
            // that declares none; the throw keyword only tells Java that the block ends here.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a reflective method name from {@link #nameBytes} and stores it in result[0].
     */
    private static void decodeName(byte start, byte offset, int length, Object[] result) {
        byte[] source = nameBytes;
        // The output holds length * 4 + 1 bytes; with length 0 a single byte is written and source
        // is never read.
        int size = length * 4 + 1;
        int current = 98 - start;
        // position starts one before the first byte read, because it is incremented before each
        // read.
        int position = 3 - offset * 3;
        byte[] decoded = new byte[size];
        int last = size - 1;
        int index = 0;
        if (source == null) {
            current = position + -last;
        }
        while (true) {
            decoded[index] = (byte) current;
            if (index == last) {
                // This String constructor puts each byte into the low half of a char, with a high
                // byte of 0.
                result[0] = new String(decoded, 0);
                return;
            }
            index++;
            position++;
            current += -source[position];
        }
    }

    /**
     * The cast to T is erased, so the throwable is thrown unchanged, checked or not; callers write
     * throw sneakyThrow(e) to end a block.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
