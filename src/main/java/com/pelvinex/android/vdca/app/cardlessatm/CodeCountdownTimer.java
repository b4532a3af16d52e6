/*
 * Counts down the life of a cardless ATM code and writes the remaining time back into
 * CardlessCodeViewModel. Each tick formats minutes and seconds into the view model's timerText,
 * and every thirtieth tick also builds a localized text for timerDisplayLiveData. When the
 * countdown ends it sets the final timer text, flags the code as gone, clears the shown code and
 * releases the view model's timer reference. The format and final strings are built at runtime by
 * decodeString. The class reads the view model's package-visible fields directly, so it depends on
 * those fields keeping their names and types.
 */
package com.pelvinex.android.vdca.app.cardlessatm;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Process;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.cipher.CharDecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

/**
 * Created only by CardlessCodeViewModel.startTimer, which passes the clamped remaining time and a
 * 1000 ms interval.
 */
final class CodeCountdownTimer extends CountDownTimer {
    public static byte[] nameBytes;
    public static int nameSeed;
    /**
     * These keys are XOR-mixed with a constant inside decodeString before use. The static
     * initializer sets them.
     */
    private static long keyLong;
    private static int keyInt;
    private static char keyChar;
    private CardlessCodeViewModel viewModel;
    /**
     * Counts the onTick calls of this instance only. A replacement timer starts again at zero.
     */
    private int tickCount = 0;

    static {
        initNameBytes();
        keyLong = 5467871839742809528L;
        keyInt = -583313992;
        keyChar = '\uf28d';
    }

    CodeCountdownTimer(CardlessCodeViewModel vm, long millisInFuture, long countDownInterval) {
        super( millisInFuture, countDownInterval);
        viewModel = vm;
    }

    /**
     * l is the time left in milliseconds, and integer division truncates it. For example, 125,000
     * ms gives 2 minutes and 5 seconds, and 59,999 ms gives 0 minutes and 59 seconds.
     */
    @Override
    public void onTick(long l) {
        Object[] decoded = new Object[1];
        decodeString("", (char) Color.alpha(0), -448958265 - Process.getGidForName(""), "\0\0\0\0", "", decoded);
        String valueTimer = String.format(
                ((String) decoded[0]).intern(),
                l/1000/60, l/1000%60);
        // Writes through the view model's current timerText instance, so the view model must have
        // created one with getTimerText.
        viewModel.timerText.setValue(valueTimer);

        tickCount++;
        // With a 1000 ms interval this runs about every thirty seconds. The first display text
        // appears on the thirtieth tick, not the first.
        if(tickCount%30==0) {
            // Joins the numbers and the two resource strings with no separator, for example "2",
            // the minutes text, "5" and the seconds text.
            String display = "" + l / 1000 / 60 + viewModel.resourceProvider.getStringResource(R.string.cardless_atm_timer_minutes) + l / 1000 % 60 + viewModel.resourceProvider.getStringResource(R.string.cardless_atm_timer_seconds);
            viewModel.timerDisplayLiveData.setValue(display);
        }
    }

    /**
     * Sets the final text, marks the code as gone, clears the shown code, then drops the view
     * model's reference to this timer.
     */
    @Override
    public void onFinish() {
        char keyMask = (char) (-16761304 - Color.rgb(0, 0, 0));
        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        Object[] decoded = new Object[1];
        decodeString("", keyMask, (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 1, "\0\0\0\0", "",
                decoded);
        viewModel.timerText.setValue(((String) decoded[0]).intern());

        viewModel.deleteSuccessLiveData.setValue(true);
        viewModel.codeLiveData.setValue("");
        // Sets the view model's field to null, so a later startTimer has no old timer to cancel.
        viewModel.cancelTimer();
    }

    // Decodes an obfuscated string into out[0].
    private static void decodeString(String key, char keyMask, int tableShift, String table, String data,
            Object[] out) {
        if ("".equals(key)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // The loop rewrites key and table entries, so it works on copies and leaves the
            // arguments unchanged.
            char[] dataChars = data != null ? data.toCharArray() : null;
            char[] tableChars = table != null ? table.toCharArray() : null;
            char[] keyChars = key != null ? key.toCharArray() : null;
            CharDecodeState state = new CharDecodeState();
            int keyLength = keyChars.length;
            char[] keyCopy = new char[keyLength];
            int tableLength = tableChars.length;
            char[] tableCopy = new char[tableLength];
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength);
            System.arraycopy(tableChars, 0, tableCopy, 0, tableLength);
            // The caller's mask and shift change the first key char and the third table char. The
            // same literals therefore give different output for different arguments, and the table
            // needs at least three chars.
            keyCopy[0] ^= keyMask;
            tableCopy[2] += (char) tableShift;
            int length = dataChars.length;
            char[] result = new char[length];
            state.index = 0;
            // Produces one output char per data char, so the result has the same length as data.
            while (state.index < length) {
                int tableIndex;
                try {
                    Object[] args = {state};
                    Object method = ReflectionCache.methods.get(604072804);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass(35 - (ViewConfiguration.getTouchSlop() >> 8),
                                540 - KeyEvent.keyCodeFromString(""), (char) Drawable.resolveOpacity(0, 0));
                        Object[] name = new Object[1];
                        decodeName((byte) 0, (byte) 1, (byte) 0, name);
                        method = type.getMethod((String) name[0], Object.class);
                        ReflectionCache.methods.put(604072804, method);
                    }
                    // Two reflected calls read the shared state and pick a table index and a slot.
                    // A third call then updates state from the mixed key char and the table char.
                    tableIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int slot;
                try {
                    Object[] args = {state};
                    Object method = ReflectionCache.methods.get(-848850641);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(Color.argb(0, 0, 0, 0) + 35,
                                1852 - Color.green(0), (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16)))
                                .getMethod("", Object.class);
                        ReflectionCache.methods.put(-848850641, method);
                    }
                    slot = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The key char is chosen by position modulo 4, so the key repeats every four
                // characters.
                int mixed = keyCopy[state.index % 4] * 32718;
                char tableChar = tableCopy[tableIndex];
                try {
                    Object[] args = new Object[3];
                    args[2] = (int) tableChar;
                    args[1] = mixed;
                    args[0] = state;
                    Object method = ReflectionCache.methods.get(615826438);
                    if (method == null) {
                        int classKey = 34 - (byte) KeyEvent.getModifierMetaStateMask();
                        int classIndex = 1009 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                        float pointLength = PointF.length(0.0F, 0.0F);
                        Class type = (Class) ReflectionCache.loadClass(classKey, classIndex,
                                (char) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1));
                        Object[] name = new Object[1];
                        decodeName((byte) 0, (byte) 0, (byte) 0, name);
                        method = type.getMethod((String) name[0], Object.class, int.class, int.class);
                        ReflectionCache.methods.put(615826438, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int product = keyCopy[slot] * 32718;
                char nextChar = tableCopy[tableIndex];
                char replacement;
                try {
                    Object[] args = new Object[2];
                    args[1] = (int) nextChar;
                    args[0] = product;
                    Object method = ReflectionCache.methods.get(-180882360);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(34 - Gravity.getAbsoluteGravity(0, 0),
                                69 - TextUtils.getOffsetAfter("", 0),
                                (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 54458)))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methods.put(-180882360, method);
                    }
                    replacement = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The slot's table and key entries are replaced before the next character. Each
                // output therefore depends on the ones before it, and the four reflected calls
                // must stay in this order.
                tableCopy[slot] = replacement;
                keyCopy[slot] = state.current;
                int position = state.index;
                char encoded = dataChars[state.index];
                // The output char is the updated key char XOR the data char, XORed with three
                // derived keys.
                long mixedValue = keyCopy[slot] ^ encoded ^ (keyLong ^ 0x4be1c877dd3b55b8L);
                result[position] = (char) (int) ((int) (keyInt ^ 0x4be1c877dd3b55b8L) ^ mixedValue
                        ^ (char) (int) (keyChar ^ 0x4be1c877dd3b55b8L));
                state.index++;
            }
            // Any throwable from the steps above leaves through rethrow unchanged.
            out[0] = new String(result);
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    // Builds a reflected method name from nameBytes into out[0].
    private static void decodeName(int base, short seed, byte size, Object[] out) {
        // The result has size * 3 + 1 bytes. It starts at seed + 97, and each later byte subtracts
        // the next source byte from the running value. For example, size 1 gives 4 bytes read from
        // index 4 - base * 3 onward.
        int length = size * 3 + 1;
        int value = seed + 97;
        byte[] source = nameBytes;
        int index = 4 - base * 3;
        byte[] result = new byte[length];
        int position = -1;
        int last = length - 1;
        // When there is no source array, the first value becomes last - index instead.
        if (source == null) {
            value = -index + last;
            index++;
            position = -1;
        }
        while (true) {
            position++;
            result[position] = (byte) value;
            if (position == last) {
                out[0] = new String(result, 0);
                return;
            }
            byte next = source[index];
            index++;
            value = -next + value;
        }
    }

    /**
     * Runs once from the static initializer, before any decodeName call.
     */
    static void initNameBytes() {
        nameBytes = new byte[]{};
        nameSeed = 173;
    }

    /**
     * Throws the given throwable unchanged, without declaring checked exceptions.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
