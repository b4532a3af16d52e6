/*
 * Shows the app's generic API error alert on an Activity through DialogFactory and wires its
 * positive button either to a caller's listener or to a default handler. The default handler
 * dismisses the dialog and, for the change-user case, sends an abandonment analytics event, clears
 * SecurePrefs and logs the user out. Both public entry points go through createDialog, which
 * returns null without showing anything when the activity is null or finishing. The static
 * counters stateA, stateB, flowA and flowB are updated as methods run. When the class loads, the
 * static initializer fills the name and char tables and then derives X_CONTENT_META with decrypt,
 * which turns each table char into a long, mixes it with cipherKey, its index and a key through
 * helpers found by reflection and cached in ReflectionCache, and narrows the results back to
 * chars.
 */
package com.pelvinex.android.vdca.app.errors2;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.pelvinex.android.vdca.app.address.SessionHelper;
import com.pelvinex.android.vdca.app.analytics.AnalyticsEvent;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.events.AbandonmentEvent;
import com.pelvinex.android.vdca.app.landing.ErrorCode;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.SecurePrefs;
import com.pelvinex.android.vdca.app.support.LongCursor;
import com.pelvinex.android.vmcp.views.DialogFactory;

import java.lang.reflect.Method;

public class ErrorDialogs {
    /**
     * Assigned exactly once in the static initializer from decrypt's output, so its value stays
     * fixed for the life of the loaded class.
     */
    public static final String X_CONTENT_META;

    public static byte[] nameBytes = null;
    public static int nameSeed = 0;
    /**
     * decrypt reads chars offset through offset + length - 1 from this table; initTables fills it
     * before the static initializer calls decrypt.
     */
    private static char[] encodedChars;
    /**
     * Passed to the mixing helper for every character decrypt produces, together with the char's
     * index and the caller's key.
     */
    private static long cipherKey;
    private static int flowA;
    private static int flowB;
    private static int stateA;
    private static int stateB;

    /**
     * Shows the error dialog with the default button handler; isFromChangeUser decides whether a
     * tap also logs the user out. The result is null when no dialog could be shown.
     */
    public static AlertDialog showDialog(Activity activity, String message, boolean isFromChangeUser) {
        int step = stateB + 49;
        stateA = step % 128;
        int parity = step % 2;
        AlertDialog dialog = createDialog(activity, message, isFromChangeUser, null);
        int nextStep = stateA + 123;
        stateB = nextStep % 128;
        int nextParity = nextStep % 2;
        return dialog;
    }

    /**
     * Always passes false for isFromChangeUser, so the logout path is never taken here; a null
     * listener falls back to the default handler, which only dismisses.
     */
    public static AlertDialog showDialogWithListener(Activity activity, String message, View.OnClickListener listener) {
        int step = stateA + 67;
        stateB = step % 128;
        int parity = step % 2;
        AlertDialog dialog = createDialog(activity, message, false, listener);
        int nextStep = stateB + 111;
        stateA = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : 0) != 1) {
            throw null;
        }
        return dialog;
    }

    private static AlertDialog createDialog(final Activity activity, String message, final boolean isFromChangeUser, View.OnClickListener listener) {
        int step = stateB + 39;
        stateA = step % 128;
        if ((step % 2 != 0 ? 1 : 0) != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        // A dialog is built only for a non-null activity that is not finishing; otherwise the
        // method returns null without creating one.
        if ((activity != null ? 97 : 100) != 100 && !activity.isFinishing()) {
            final AlertDialog dialog =
                    DialogFactory.createDialog(DialogFactory.DialogType.GENERIC_API_ERROR_HANDLE_DIALOG, activity);
            dialog.setMessage(message);
            // The default handler is used only when the caller gave no listener; it dismisses the
            // dialog itself because a listener set straight on the button replaces AlertDialog's
            // own dismiss-on-click.
            final View.OnClickListener clickListener = listener == null ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int clickStep = stateB + 99;
                    stateA = clickStep % 128;
                    if ((clickStep % 2 != 0 ? 1 : 0) != 0) {
                        dialog.dismiss();
                        throw null;
                    }
                    dialog.dismiss();
                    // For the change-user case the steps run in order: dispatch an
                    // AbandonmentEvent wrapping an empty analytics event, clear every SecurePrefs
                    // entry, then log out with the USER_ACCOUNT_HOLD_DENY code name.
                    if (isFromChangeUser) {
                        AnalyticsEvent event = (new AnalyticsEvent.AnalyticsEventBuilder()).build();
                        SessionManager.dispatchEvent(new AbandonmentEvent(event));
                        SecurePrefs.clearAll();
                        SessionHelper.logoutDefault(activity, ErrorCode.USER_ACCOUNT_HOLD_DENY.name());
                    }
                    int doneStep = stateB + 9;
                    stateA = doneStep % 128;
                    int doneParity = doneStep % 2;
                }
            } : listener;

            DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // -1 is DialogInterface.BUTTON_POSITIVE; AlertDialog creates its buttons only
                    // when shown, which is why the listener is attached here rather than before
                    // show().
                    Button button = dialog.getButton(-1);
                    // If the dialog has no positive button, no listener is attached and the dialog
                    // keeps its default button handling.
                    if ((button == null ? 1 : 0) == 0) {
                        button.setOnClickListener(clickListener);
                        int shownStep = stateB + 21;
                        stateA = shownStep % 128;
                        int shownParity = shownStep % 2;
                    }
                    int showStep = stateB + 51;
                    stateA = showStep % 128;
                    int showParity = showStep % 2;
                }
            };
            // The show listener has to be registered before show(), or onShow would fire before it
            // is in place and the button would never get the listener.
            dialog.setOnShowListener(showListener);
            dialog.show();
            int finalStep = stateA + 41;
            stateB = finalStep % 128;
            if (finalStep % 2 == 0) {
                int halt = 2 / 0;
            }

            return dialog;
        } else {
            return null;
        }
    }

    /**
     * Must run before decrypt, which reads both encodedChars and cipherKey.
     */
    static void initTables() {
        encodedChars = new char[]{};
        cipherKey = 645880669661383454L;
    }

    // Builds a reflective member name from the name byte table and stores it in out[0].
    private static void decodeName(int size, int base, byte start, Object[] out) {
        // The result holds size * 3 + 1 bytes; the first byte is 122 - base * 5, and each later
        // byte subtracts the next nameBytes entry, reading from index start * 2 + 4 onward.
        int value = 122 - base * 5;
        byte[] source = nameBytes;
        int length = size * 3 + 1;
        int index = start * 2 + 4;
        byte[] result = new byte[length];
        int last = length - 1;
        int position;
        if (source == null) {
            value = last + -index;
            index++;
            position = 0;
        } else {
            position = 0;
        }

        while (true) {
            result[position] = (byte) value;
            // The end check comes before reading source, so a size of 0 yields a single byte and
            // never touches nameBytes.
            if (position == last) {
                out[0] = new String(result, 0);
                return;
            }
            position++;
            byte delta = source[index];
            index++;
            value += -delta;
        }
    }

    // Decodes an obfuscated string from the character table with the given key and stores it in out[0].
    private static void decrypt(char key, int length, int offset, Object[] out) {
        // The first pass builds one long per character, and the second pass narrows each long back
        // to a char; offset + length must stay inside encodedChars or the read throws.
        try {
            LongCursor cursor = new LongCursor();
            long[] values = new long[length];
            cursor.position = 0;
            int step = flowB + 25;
            flowA = step % 128;
            int parity = step % 2;
            while (cursor.position < length) {
                int position = cursor.position;
                // Each source char is expanded to a long by a one-int static helper resolved on
                // the first cache miss and reused from ReflectionCache afterward.
                char source = encodedChars[offset + cursor.position];
                long expanded;
                try {
                    Object[] args = {(int) source};
                    Object method = ReflectionCache.cache.get(999228525);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass(35 - Color.red(0),
                                View.MeasureSpec.makeMeasureSpec(0, 0) + 1499,
                                (char) (17036 - android.os.Process.getGidForName("")));
                        byte first = (byte) 0;
                        byte second = (byte) (first + 1);
                        Object[] name = new Object[1];
                        decodeName(first, second, (byte) (second - 1), name);
                        method = type.getMethod((String) name[0], int.class);
                        ReflectionCache.cache.put(999228525, method);
                    }
                    expanded = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                // The position is passed as the index argument, so identical source chars at
                // different positions can give different results.
                long index = cursor.position;
                long currentKey = cipherKey;
                long mixed;
                try {
                    Object[] args = new Object[4];
                    args[3] = (int) key;
                    args[2] = currentKey;
                    args[1] = index;
                    args[0] = expanded;
                    Object method = ReflectionCache.cache.get(-527659451);
                    if (method == null) {
                        int classId = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 35;
                        int classOffset = 138 - View.combineMeasuredStates(0, 0);
                        float minVolume = AudioTrack.getMinVolume();
                        Class type = (Class) ReflectionCache.loadClass(classId, classOffset,
                                (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        Object[] name = new Object[1];
                        decodeName(first, second, (byte) second, name);
                        method = type.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                        ReflectionCache.cache.put(-527659451, method);
                    }
                    // The mixing helper gets the expanded value, the index, cipherKey and the
                    // caller's key widened to int, and its long result becomes values[position].
                    mixed = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                values[position] = mixed;
                try {
                    // Nothing else in this loop changes cursor.position, so this reflective call
                    // on the cursor is what advances it; the same call advances the second loop.
                    Object[] args = {cursor, cursor};
                    Object method = ReflectionCache.cache.get(-1155208053);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(Drawable.resolveOpacity(0, 0) + 35,
                                1817 - KeyEvent.normalizeMetaState(0),
                                (char) (53294 - (KeyEvent.getMaxKeyCode() >> 16))))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.cache.put(-1155208053, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
            }

            char[] chars = new char[length];
            cursor.position = 0;

            while ((cursor.position < length ? 92 : 80) != 80) {
                int loopStep = flowB + 41;
                flowA = loopStep % 128;
                if (loopStep % 2 != 0) {
                    chars[cursor.position] = (char) (int) values[cursor.position];
                    try {
                        Object[] args = {cursor, cursor};
                        Object method = ReflectionCache.cache.get(-1155208053);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(35 - (ViewConfiguration.getTapTimeout() >> 16),
                                    1817 - Drawable.resolveOpacity(0, 0), (char) (Color.green(0) + 53294)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.cache.put(-1155208053, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    int halt = 82 / 0;
                    continue;
                }
                // The cast through int keeps only the low 16 bits of each long as the output char.
                chars[cursor.position] = (char) (int) values[cursor.position];
                try {
                    Object[] args = {cursor, cursor};
                    Object method = ReflectionCache.cache.get(-1155208053);
                    if (method == null) {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        method = ((Class) ReflectionCache.loadClass(36
                                - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                                (ViewConfiguration.getJumpTapTimeout() >> 16) + 1817,
                                (char) (53294 - (android.os.Process.myPid() >> 22))))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.cache.put(-1155208053, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
            }

            out[0] = new String(chars);
        } catch (Throwable failure) {
            // Any failure, including an exception unwrapped from a reflective helper, leaves
            // decrypt unchanged through rethrow, and during class loading that failure stops the
            // class from initializing.
            throw rethrow(failure);
        }
    }

    static void initNameBytes() {
        nameBytes = new byte[]{};
        nameSeed = 60;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final String TAG;

    static {
        // The order matters: name bytes and counters first, then initTables, because decrypt reads
        // encodedChars and cipherKey and calls decodeName on a cache miss.
        initNameBytes();
        flowA = 0;
        flowB = 1;
        stateA = 0;
        stateB = 1;
        initTables();
        // The key, length and offset come from platform calls at class load rather than literals,
        // and the decrypted text is then interned into X_CONTENT_META.
        char key = (char) View.MeasureSpec.getMode(0);
        int length = 14 - TextUtils.getOffsetBefore("", 0);
        int offset = ViewConfiguration.getScrollDefaultDelay() >> 16;
        Object[] out = new Object[1];
        decrypt(key, length, offset, out);
        X_CONTENT_META = ((String) out[0]).intern();
        TAG = "";
        int step = stateA + 3;
        stateB = step % 128;
        int parity = step % 2;
    }
}
