/*
 * Builds the ordered list of label and value rows for the app information screen. The version row
 * comes from an object that a reflected call on the PackageManager returns, and other reflected
 * lookups read two fields from it; the rows after it come from Build, the session, FeatureFlags
 * and EnvConfig. Every class, method and field name and the version format passed to reflection is
 * produced at run time by decode. decode and decodeMethodName read the static tables orderTable,
 * padChar and decodeTable, which the static initializer sets, and they resolve helper methods once
 * through ReflectionCache.methodCache under fixed integer keys. Checked throwables leave through
 * rethrow without being wrapped.
 */
package com.pelvinex.android.vdca.app.info2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.contact2.Contact;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.logging.LocaleManager;
import com.pelvinex.android.vdca.app.logging.EnvConfig;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vmcp.VMCPApplication;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for building the app info rows.
 */
public final class AppInfoBuilder {

    /**
     * Returns a new list on each call, with rows in a fixed order. Only a NameNotFoundException
     * from the version lookup is absorbed, and it drops just the version row; any other throwable
     * reaches the outer catch and is rethrown unchanged.
     */
    public static List<InfoRow> buildAppInfo() {
        try {
            Context context = VMCPApplication.getAppContext();
            List<InfoRow> rows = new ArrayList<>();

            try {
                PackageManager packageManager = context.getPackageManager();
                String packageName = context.getPackageName();
                Object packageInfo;
                // Class and method are looked up by reflection from encoded names
                try {
                    // Element 0 is the package name and element 1 is the int 0, in the same order
                    // as the (String, int) parameter list looked up below.
                    Object[] lookupArgs = new Object[2];
                    lookupArgs[1] = 0;
                    lookupArgs[0] = packageName;
                    float minVolume = AudioTrack.getMinVolume();
                    // getMinVolume() is 0.0 on the platform, so its sign is 0 and the length is
                    // 33.
                    int classLength = 33 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                    // A jump-tap timeout below 65536 shifts to 0, which leaves the key at 119.
                    byte classKey = (byte) (119 - (ViewConfiguration.getJumpTapTimeout() >> 16));
                    Object[] classOut = new Object[1];
                    decode(classLength, classKey, "", classOut);
                    Class<?> lookupClass = Class.forName(((String) classOut[0]).intern());
                    // indexOf finds no '0' in "" and returns -1, so the length is 13 - (-1) = 14.
                    int methodLength = 13 - TextUtils.indexOf("", '0', 0);
                    // Any maximum fling velocity below 65536 shifts to 0, which gives a key of 34.
                    byte methodKey = (byte) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 34);
                    Object[] methodOut = new Object[1];
                    decode(methodLength, methodKey, "", methodOut);
                    packageInfo = lookupClass.getMethod(((String) methodOut[0]).intern(), String.class, int.class)
                            .invoke(packageManager, lookupArgs);
                } catch (Throwable error) {
                    // Method.invoke wraps the target's exception in InvocationTargetException.
                    // Throwing its cause lets a NameNotFoundException reach the catch below it as
                    // itself.
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }

                String versionLabel = LocaleManager.getStringRes(R.string.appinfo_version);
                // indexOf returns -1 here, so the format length is 5. The key on the next line is
                // -1 + 17 = 16.
                int formatLength = TextUtils.indexOf("", '0') + 6;
                byte formatKey = (byte) (TextUtils.lastIndexOf("", '0', 0, 0) + 17);
                Object[] formatOut = new Object[1];
                decode(formatLength, formatKey, "", formatOut);
                // The decoded text is the String.format pattern for two values: the object read
                // from the first field and the int read from the second.
                String versionFormat = ((String) formatOut[0]).intern();
                Object[] formatArgs = new Object[2];
                // A fading edge length below 65536 shifts to 0, so the length is 30. A touch slop
                // below 256 shifts to 0, so the key is 13.
                int firstClassLength = (ViewConfiguration.getFadingEdgeLength() >> 16) + 30;
                byte firstClassKey = (byte) (13 - (ViewConfiguration.getTouchSlop() >> 8));
                Object[] firstClassOut = new Object[1];
                decode(firstClassLength, firstClassKey, "", firstClassOut);
                Class<?> firstClass = Class.forName(((String) firstClassOut[0]).intern());
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                // elapsedRealtimeNanos is positive once the device is running, so its sign adds 1
                // and the length is 11. Color.green(0) is 0, so the key is 123.
                int firstFieldLength = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 10;
                byte firstFieldKey = (byte) (123 - Color.green(0));
                Object[] firstFieldOut = new Object[1];
                decode(firstFieldLength, firstFieldKey, "", firstFieldOut);
                // Field.get boxes a primitive field, and formatArgs accepts any Object.
                formatArgs[0] = firstClass.getField(((String) firstFieldOut[0]).intern()).get(packageInfo);
                // resolveSizeAndState(0, 0, 0) resolves to size 0, so the length is 30. The key is
                // -1 + 14 = 13.
                int secondClassLength = View.resolveSizeAndState(0, 0, 0) + 30;
                byte secondClassKey = (byte) (TextUtils.indexOf("", '0', 0) + 14);
                Object[] secondClassOut = new Object[1];
                decode(secondClassLength, secondClassKey, "", secondClassOut);
                Class<?> secondClass = Class.forName(((String) secondClassOut[0]).intern());
                long uptimeMillis = SystemClock.uptimeMillis();
                // uptimeMillis is positive, so the length is 11. PointF.length(0, 0) is 0, so the
                // key on 97 stays 37.
                int secondFieldLength = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 10;
                float pointLength = PointF.length(0.0F, 0.0F);
                byte secondFieldKey = (byte) (37 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1));
                Object[] secondFieldOut = new Object[1];
                decode(secondFieldLength, secondFieldKey, "", secondFieldOut);
                // getInt needs the named field to be an int, or a type that widens to int. Any
                // other type throws, and that throwable goes to the outer rethrow, not to the
                // catch below.
                formatArgs[1] = secondClass.getField(((String) secondFieldOut[0]).intern()).getInt(packageInfo);

                String version = String.format(versionFormat, formatArgs);
                rows.add(new InfoRow(versionLabel, version));
            } catch (PackageManager.NameNotFoundException e) {
            }

            rows.add(new InfoRow(LocaleManager.getStringRes(R.string.appinfo_device_model), Build.MODEL));
            rows.add(new InfoRow(LocaleManager.getStringRes(R.string.appinfo_os_version), Build.VERSION.RELEASE));

            // The email row appears only when a primary contact with a non-empty value exists and
            // the session is enrolled. The lookup runs again to get the value that is added.
            if ((!TextUtils.isEmpty(findEnrolledEmail())) && (AppContainer.getInstance().getSession().isEnrolled())) {
                rows.add(new InfoRow(LocaleManager.getStringRes(R.string.appinfo_enrolled_email_address), findEnrolledEmail()));
            }

            // The build type label depends on FeatureFlags.isEnvironmentOverridden(), not on how
            // the package was built.
            rows.add(new InfoRow(LocaleManager.getStringRes(R.string.appinfo_build_type), FeatureFlags.isEnvironmentOverridden() ? context.getString(R.string.build_type_debug) : context.getString(R.string.build_type_release)));
            rows.add(new InfoRow(LocaleManager.getStringRes(R.string.appinfo_app_branch), EnvConfig.appBranch));
            rows.add(new InfoRow(LocaleManager.getStringRes(R.string.appinfo_app_git_hash), EnvConfig.appGitHash));
            rows.add(new InfoRow(LocaleManager.getStringRes(R.string.appinfo_issuer_config_git_hash), EnvConfig.issuerHash));
            rows.add(new InfoRow(LocaleManager.getStringRes(R.string.appinfo_correlation_id), AppContainer.getInstance().getSession().getCorrelationId()));

            return rows;
        } catch (Throwable error) {
            // rethrow hands back the original throwable with its type intact, even a checked one.
            throw rethrow(error);
        }
    }

    /**
     * Walks the contacts in order and returns the value of the first contact whose isPrimary() is
     * true. It returns null when none is primary or the list is empty.
     */
    private static String findEnrolledEmail() {
        for (Contact contact : AppContainer.getInstance().getAppSettings().getContacts()) {
            // A primary contact gives 20, which is not 53, so it is returned. A non-primary
            // contact gives 53, which fails the test, and the loop goes on.
            if ((contact.isPrimary() ? 20 : 53) != 53) {
                int counter = nextCursor + 59;
                lastCursor = counter % 128;
                int parity = counter % 2;
                return contact.getContactValue();
            }
            int counter = nextCursor + 55;
            lastCursor = counter % 128;
            int parity = counter % 2;
        }
        return null;
    }

    /**
     * A label and value pair that cannot change once built; neither field is checked for null.
     */
    public static final class InfoRow {
        public final String label;
        public final String value;

        public InfoRow(String label, String value) {
            this.label = label;
            this.value = value;
        }

        @Override
        public String toString() {
            // The label is left out, and a null value gives null.
            return value;
        }
    }

    /**
     * Delta bytes that decodeMethodName adds, from index 4 onward when the offset is 0. init sets
     * this field.
     */
    public static byte[] decodeTable;
    public static int lineFeed = 0;
    /**
     * The four cursor fields are counters kept within 0..127 by the % 128 steps in decode and
     * findEnrolledEmail. In decode, the parity of cursorA + 105 picks the branch for an equal
     * pair.
     */
    private static int cursorA;
    private static int cursorB;
    private static int lastCursor;
    private static int nextCursor;
    /**
     * Each entry is mapped through the cached helper in decode before it is used as the lookup
     * grid.
     */
    private static char[] orderTable;
    /**
     * Mapped through the same helper, this gives gridSize, the row width of the grid in decode.
     */
    private static char padChar;

    /**
     * The cast to T is erased, so the throwable is thrown as it is, with no wrapping. The
     * RuntimeException return type lets a caller write "throw rethrow(e)" so the compiler sees the
     * path end; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // The field initializers above run first in textual order, so lineFeed ends as 10 from
        // init, not 0. decodeTable must be set here before any decodeMethodName call.
        init();
        cursorA = 0;
        cursorB = 1;
        lastCursor = 0;
        nextCursor = 1;
        orderTable = new char[]{};
        padChar = '\uf195';
    }

    /**
     * Decodes an encoded string of the given length and stores it in out[0].
     */
    private static void decode(int length, byte key, String encoded, Object[] out) {
        if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // Any failure, including a NullPointerException when encoded is null and a pair is read,
        // goes out through rethrow.
        try {
            char[] chars = encoded != null ? encoded.toCharArray() : null;
            CipherState state = new CipherState();
            char[] table = orderTable;
            if (table != null) {
                int tableLength = table.length;
                char[] mapped = new char[tableLength];
                for (int i = 0; i < tableLength; i++) {
                    char entry = table[i];
                    char charValue;
                    try {
                        Object[] args = {(int) entry};
                        // Key 724723540 is also used at the padChar lookup, so whichever lookup
                        // runs first stores the Method and the other reuses it.
                        Object method = ReflectionCache.methodCache.get(724723540);
                        if (method == null) {
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            // Scroll friction is positive, so the first argument is 42.
                            // getPackedPositionChild(0L) is -1 for a group position, which gives
                            // 932, and keyCodeFromString("") is 0, which gives 19643. These are
                            // the same three values the padChar lookup passes.
                            Class helperClass = (Class) ReflectionCache.loadClass(43
                                    - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                    931 - ExpandableListView.getPackedPositionChild(0L),
                                    (char) (KeyEvent.keyCodeFromString("") + 19643));
                            byte start = (byte) 0;
                            byte step = (byte) (start + 1);
                            Object[] nameOut = new Object[1];
                            // Here the count is 0, so decodeMethodName writes one byte, base + 66,
                            // and returns without indexing decodeTable. The calls at 236, 292 and
                            // 331 also pass a count of 0.
                            decodeMethodName(start, step, (byte) (step - 1), nameOut);
                            method = helperClass.getMethod((String) nameOut[0], int.class);
                            ReflectionCache.methodCache.put(724723540, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    mapped[i] = charValue;
                }
                table = mapped;
            }
            char keyChar = padChar;
            char gridSize;
            try {
                Object[] args = {(int) keyChar};
                Object method = ReflectionCache.methodCache.get(724723540);
                if (method == null) {
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    Class helperClass = (Class) ReflectionCache.loadClass((complexToFraction > 0.0F ? 1
                            : complexToFraction == 0.0F ? 0 : -1) + 42,
                            931 - ExpandableListView.getPackedPositionChild(0L),
                            (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 19643));
                    byte start = (byte) 0;
                    byte step = (byte) (start + 1);
                    Object[] nameOut = new Object[1];
                    decodeMethodName(start, step, (byte) (step - 1), nameOut);
                    method = helperClass.getMethod((String) nameOut[0], int.class);
                    ReflectionCache.methodCache.put(724723540, method);
                }
                gridSize = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable error) {
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            // For an odd length, the last character is handled on its own by subtracting the key,
            // and pairEnd becomes the even length before it. For example, length 5 gives pairEnd 4
            // and result[4] = chars[4] - key.
            char[] result = new char[length];
            int pairEnd;
            if (length % 2 != 0) {
                pairEnd = length - 1;
                result[pairEnd] = (char) (chars[pairEnd] - key);
            } else {
                pairEnd = length;
            }
            // Pairs are processed only when at least two characters remain. Each pass reads
            // chars[pos] and chars[pos + 1].
            if (pairEnd > 1) {
                int counter = cursorB + 21;
                cursorA = counter % 128;
                int parity = counter % 2;
                state.pos = 0;
                while (state.pos < pairEnd) {
                    int stepCounter = cursorB + 69;
                    cursorA = stepCounter % 128;
                    int stepParity = stepCounter % 2;
                    state.first = chars[state.pos];
                    state.second = chars[state.pos + 1];
                    // A pair of two different characters goes through the grid rules. A pair of
                    // two equal characters takes the key-only branch.
                    if ((state.first == state.second ? 0 : 1) != 0) {
                        int compareValue;
                        try {
                            Object[] args = new Object[13];
                            args[12] = state;
                            args[11] = (int) gridSize;
                            args[10] = state;
                            args[9] = state;
                            args[8] = (int) gridSize;
                            args[7] = state;
                            args[6] = state;
                            args[5] = (int) gridSize;
                            args[4] = state;
                            args[3] = state;
                            args[2] = (int) gridSize;
                            args[1] = state;
                            args[0] = state;
                            Object method = ReflectionCache.methodCache.get(1623842502);
                            if (method == null) {
                                // Color.rgb(0, 0, 0) is 0xFF000000, which is -16777216, so the
                                // second argument is 653. The jump-tap shift makes the third 4392.
                                Class helperClass = (Class) ReflectionCache.loadClass((byte) KeyEvent.getModifierMetaStateMask()
                                        + 36, Color.rgb(0, 0, 0) + 16777869,
                                        (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 4392));
                                byte start = (byte) 0;
                                byte step = (byte) start;
                                Object[] nameOut = new Object[1];
                                decodeMethodName(start, step, (byte) step, nameOut);
                                method = helperClass.getMethod((String) nameOut[0], Object.class, Object.class, int.class, Object.class,
                                        Object.class, int.class, Object.class, Object.class, int.class, Object.class,
                                        Object.class, int.class, Object.class);
                                ReflectionCache.methodCache.put(1623842502, method);
                            }
                            compareValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        // When the helper's result equals state.col2, the first index comes from a
                        // second helper, and the second index is row2 * gridSize + col2.
                        if (compareValue == state.col2) {
                            int firstIndex;
                            try {
                                Object[] args = new Object[11];
                                args[10] = state;
                                args[9] = (int) gridSize;
                                args[8] = state;
                                args[7] = (int) gridSize;
                                args[6] = (int) gridSize;
                                args[5] = state;
                                args[4] = state;
                                args[3] = (int) gridSize;
                                args[2] = (int) gridSize;
                                args[1] = state;
                                args[0] = state;
                                Object method = ReflectionCache.methodCache.get(582223352);
                                if (method == null) {
                                    float minVolume = AudioTrack.getMinVolume();
                                    // With a min volume of 0, this loads with 43, 420 and 8634,
                                    // because getOffsetAfter("", 0) returns 0.
                                    Class helperClass = (Class) ReflectionCache.loadClass((minVolume > 0.0F ? 1
                                            : minVolume == 0.0F ? 0 : -1) + 43,
                                            (ViewConfiguration.getFadingEdgeLength() >> 16) + 420,
                                            (char) (TextUtils.getOffsetAfter("", 0) + 8634));
                                    byte start = (byte) 0;
                                    byte step = (byte) (start + 2);
                                    Object[] nameOut = new Object[1];
                                    decodeMethodName(start, step, (byte) (step - 2), nameOut);
                                    method = helperClass.getMethod((String) nameOut[0], Object.class, Object.class, int.class, int.class,
                                            Object.class, Object.class, int.class, int.class, Object.class, int.class,
                                            Object.class);
                                    ReflectionCache.methodCache.put(582223352, method);
                                }
                                firstIndex = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            }
                            int secondIndex = state.row2 * gridSize + state.col2;
                            result[state.pos] = table[firstIndex];
                            result[state.pos + 1] = table[secondIndex];
                        } else if (state.row1 == state.row2) {
                            // In a shared row, each column moves one step left and wraps around.
                            // With gridSize 5, column 0 becomes (0 + 5 - 1) % 5 = 4.
                            state.col1 = (state.col1 + gridSize - 1) % gridSize;
                            state.col2 = (state.col2 + gridSize - 1) % gridSize;
                            int firstIndex = state.row1 * gridSize + state.col1;
                            int secondIndex = state.row2 * gridSize + state.col2;
                            result[state.pos] = table[firstIndex];
                            result[state.pos + 1] = table[secondIndex];
                        } else {
                            // In different rows, the two characters swap columns. For example,
                            // (row 1, col 2) and (row 3, col 4) become row1 * g + 4 and row3 * g +
                            // 2.
                            int firstIndex = state.row1 * gridSize + state.col2;
                            int secondIndex = state.row2 * gridSize + state.col1;
                            result[state.pos] = table[firstIndex];
                            result[state.pos + 1] = table[secondIndex];
                        }
                    } else {
                        // The parity of cursorA + 105 picks the branch, and the value itself is
                        // stored into cursorB.
                        int toggle = cursorA + 105;
                        cursorB = toggle % 128;
                        if (toggle % 2 == 0) {
                            result[state.pos] = (char) (state.first / key);
                            result[state.pos >> 1] = (char) (state.second * key);
                        } else {
                            // In this branch, both characters of the pair are shifted down by the
                            // key.
                            result[state.pos] = (char) (state.first - key);
                            result[state.pos + 1] = (char) (state.second - key);
                        }
                    }
                    state.pos += 2;
                }
            }
            // The test is simply i < length, so every character is XORed with 0x359a, including
            // the odd last one.
            for (int i = 0; (i < length ? 80 : 99) == 80; i++) {
                result[i] ^= 0x359a;
            }
            out[0] = new String(result);
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    /**
     * Sets decodeTable to a non-null array, so decodeMethodName takes the non-null path and leaves
     * value at base + 66.
     */
    static void init() {
        decodeTable = new byte[]{};
        lineFeed = 10;
    }

    /**
     * Builds a name from the deltas in decodeTable and stores it in out[0].
     */
    private static void decodeMethodName(byte offset, int base, byte count, Object[] out) {
        // The first byte is base + 66. The read position starts at 3 - 3 * offset, and the output
        // holds count * 3 + 1 bytes.
        int value = base + 66;
        int index = 3 - offset * 3;
        byte[] table = decodeTable;
        int size = count * 3 + 1;
        byte[] bytes = new byte[size];
        int last = size - 1;
        int pos;
        if (table == null) {
            pos = 0;
            value = index + value;
        } else {
            pos = 0;
        }
        while (true) {
            // The index is incremented before it is read. With offset 0 and count 1, the four
            // bytes are the start value followed by running sums of decodeTable[4], [5] and [6].
            index++;
            bytes[pos] = (byte) value;
            int next = pos + 1;
            // The loop stops right after the last byte is written, so it reads only size - 1
            // deltas.
            if (pos == last) {
                // The high-byte constructor with hibyte 0 turns each byte b into the char (b &
                // 0xff).
                out[0] = new String(bytes, 0);
                return;
            }
            byte delta = table[index];
            pos = next;
            value += delta;
        }
    }
}
