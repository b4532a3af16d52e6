/*
 * Builds, once at class load, a table of main-menu entries keyed by decoded strings, plus an array
 * of twelve more decoded keys, and answers lookups against both. The static initializer fills
 * keyBytes and the char tables first, then calls decodeShifted or decodeGrid for each key, interns
 * the result and stores it with a MenuItem2 that pairs a string resource, a drawable and a view
 * id. Both decoders fetch their per-character helper methods reflectively through ReflectionCache,
 * naming them with decodeName, which reads keyBytes. isMenuKey scans the key array and getMenuItem
 * reads the map. All four step counters are static and every method rewrites them, so the branches
 * taken depend on the order of earlier calls.
 */
package com.pelvinex.android.vmcp.mainmenu.model;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.codec.DecodeCursor;
import com.pelvinex.android.vdca.app.codec.GridCursor;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/*
 * Registry of the main menu items, keyed by their menu keys.
 */
public final class MainMenuRegistry {
    /**
     * Byte table that decodeName reads as running deltas when it builds member names. initKeyBytes
     * assigns it before any decoding runs; it is public and non-final, so replacing it changes
     * names built later, though methods already held in ReflectionCache.methodCache are reused
     * without a rebuild.
     */
    public static byte[] keyBytes = null;
    /**
     * Set to 35 by initKeyBytes; no method shown here reads it.
     */
    public static int seed = 0;
    /**
     * Encoded grid width: decodeGrid passes it through the same one-int-to-char helper as the grid
     * cells and uses the result as the row length in every row * width + column index.
     */
    private static char gridWidthKey;
    /**
     * Source alphabet for decodeShifted: each char is first mapped through a reflective helper,
     * and a slice of params[1] chars starting at params[0] is then taken from the mapped copy.
     */
    private static char[] substitutionChars;
    /**
     * Cell table for decodeGrid, mapped char by char before use and then indexed as row *
     * gridWidth + column.
     */
    private static char[] gridChars;
    /**
     * decodeStep and decodeTurn feed each other as (other + constant) % 128; both start
     * non-negative, so each stays in 0..127, and the parity of each new sum picks between the two
     * branches at several points in the decoders.
     */
    private static int decodeStep;
    private static int decodeTurn;
    /**
     * lookupStep and lookupTurn play the same role for isMenuKey and the end of the static
     * initializer, also staying in 0..127.
     */
    private static int lookupStep;
    private static int lookupTurn;

    /*
     * Hold a collection of items used in the main menu system.
     */
    public static final Map<String, MenuItem2> menuItems;

    /**
     * Twelve interned keys in a fixed order, assigned only after every slot is filled; isMenuKey
     * scans it linearly.
     */
    private static final String[] menuKeys;

    static {
        // Must come first: decodeName, reached from every reflective lookup below, reads keyBytes,
        // and the decoders read the tables that initTables sets two steps later.
        initKeyBytes();
        // Starting counter values; for example the first decodeShifted call computes 0 + 121 = 121
        // and stores decodeTurn = 121 % 128 = 121.
        decodeStep = 0;
        decodeTurn = 1;
        // lookupTurn stays 1 through the whole initializer, so the update at the end sets
        // lookupStep to (1 + 35) % 128 = 36 before the first isMenuKey call.
        lookupStep = 0;
        lookupTurn = 1;
        initTables();
        // Each entry below follows the same pattern: decode a key into a one-slot result array,
        // intern it, then put it with its MenuItem2; a later put with an equal key replaces the
        // earlier value.
        menuItems = new HashMap<>();
        // When decodeShifted reads this array it takes the table offset, slice length, shift and
        // rotation from indices 0 to 3, and index 5 in one branch of the shift pass.
        int[] params = {};
        Object[] result = new Object[1];
        decodeShifted("",
                true, params, result);
        // Interning makes equal keys share one String instance, and the same instances are what
        // isMenuKey compares with equals.
        menuItems.put(((String) result[0]).intern(),
                new MenuItem2(R.string.push_payments_transactions_title, R.drawable.ic_transactions_push_payments,
                R.id.mainmenu_push_payments_transactions));
        int[] params1 = {};
        Object[] result1 = new Object[1];
        decodeShifted("", false, params1, result1);
        menuItems.put(((String) result1[0]).intern(),
                new MenuItem2(R.string.send_money_title, R.drawable.ic_person, R.id.mainmenu_send_money));
        // Color.argb(0, 0, 0, 0) packs all four channels as zero, so the length here is 18.
        int length1 = Color.argb(0, 0, 0, 0) + 18;
        // For any key-repeat timeout below 65536 ms the right shift by 16 yields 0, giving an
        // offset of 118.
        byte offset1 = (byte) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 118);
        Object[] result2 = new Object[1];
        decodeGrid(length1, offset1, "", result2);
        menuItems.put(((String) result2[0]).intern(),
                new MenuItem2(R.string.scan_to_pay_icon_title, R.drawable.ic_scan_to_pay, R.id.mainmenu_scan_to_pay));
        int[] params2 = {};
        Object[] result3 = new Object[1];
        decodeShifted("", false, params2, result3);
        menuItems.put(((String) result3[0]).intern(),
                new MenuItem2(R.string.cbp_skittle_payinstore, R.drawable.icon_pay_in_store, R.id.mainmenu_paywave));
        int[] params3 = {};
        Object[] result4 = new Object[1];
        decodeShifted("", false, params3, result4);
        menuItems.put(((String) result4[0]).intern(),
                new MenuItem2(R.string.add_fund_title, R.drawable.icon_add_funds, R.id.mainmenu_add_funds));
        // The shift by 24 is 0 for any drawing-cache size below 16777216 bytes, leaving a length
        // of 11.
        int length2 = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 11;
        // Thread priorities are Linux nice values from -20 to 19, so adding 20 gives 0..39 and the
        // shift by 6 gives 0; the offset is therefore 96.
        byte offset2 = (byte) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 96);
        Object[] result5 = new Object[1];
        decodeGrid(length2, offset2, "", result5);
        menuItems.put(((String) result5[0]).intern(),
                new MenuItem2(R.string.load_checks, R.drawable.icon_load_checks, R.id.mainmenu_load_checks));
        int[] params4 = {};
        Object[] result6 = new Object[1];
        decodeShifted("", true, params4, result6);
        menuItems.put(((String) result6[0]).intern(),
                new MenuItem2(R.string.ctc_card_controls_title, R.drawable.icon_card_controls, R.id.mainmenu_card_controls));
        int[] params5 = {};
        Object[] result7 = new Object[1];
        decodeShifted("", true, params5, result7);
        menuItems.put(((String) result7[0]).intern(),
                new MenuItem2(R.string.alerts_title_text, R.drawable.icon_alerts, R.id.mainmenu_alerts));
        // The length is 8 minus whatever getDeadChar returns for these arguments.
        int length3 = 8 - KeyEvent.getDeadChar(0, 0);
        long uptimeMillis = SystemClock.uptimeMillis();
        // The conditional turns the uptime into its sign (-1, 0 or 1); with a positive uptime the
        // offset is 1 + 108 = 109.
        byte offset3 = (byte) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 108);
        Object[] result8 = new Object[1];
        decodeGrid(length3, offset3, "", result8);
        menuItems.put(((String) result8[0]).intern(),
                new MenuItem2(R.string.cardless_atm_title, R.drawable.ic_cardless_atm, R.id.mainmenu_cardless_atm));
        int[] params6 = {};
        Object[] result9 = new Object[1];
        decodeShifted("", true, params6, result9);
        menuItems.put(((String) result9[0]).intern(),
                new MenuItem2(R.string.unload_fund_title, R.drawable.icon_one_time_transfer, R.id.mainmenu_one_time_transfer));
        // A double-tap timeout below 65536 ms shifts to 0, so the length is 11.
        int length4 = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 11;
        byte offset4 = (byte) (87 - TextUtils.getTrimmedLength(""));
        Object[] result10 = new Object[1];
        decodeGrid(length4, offset4, "", result10);
        menuItems.put(((String) result10[0]).intern(),
                new MenuItem2(R.string.th_menu_title, R.drawable.icon_transactions, R.id.mainmenu_transactions));
        int length5 = TextUtils.getOffsetAfter("", 0) + 9;
        // Any maximum fling velocity below 65536 shifts to 0, giving an offset of 123.
        byte offset5 = (byte) (123 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
        Object[] result11 = new Object[1];
        decodeGrid(length5, offset5, "", result11);
        menuItems.put(((String) result11[0]).intern(),
                new MenuItem2(R.string.manage_card_label, R.drawable.icon_edit_card, R.id.mainmenu_manage_card));
        int[] params7 = {};
        Object[] result12 = new Object[1];
        decodeShifted("", true, params7, result12);
        menuItems.put(((String) result12[0]).intern(),
                new MenuItem2(R.string.transfer_fund_title, R.drawable.icon_transfer_funds, R.id.mainmenu_transfer_funds));
        // getDefaultSize(0, 0) returns the size 0 for an unspecified spec, so the length is 7.
        int length6 = 7 - View.getDefaultSize(0, 0);
        long uptimeMillis1 = SystemClock.uptimeMillis();
        // With a positive uptime the sign is 1 and the offset becomes 59 - 1 = 58.
        byte offset6 = (byte) (59 - (uptimeMillis1 < 0L ? -1 : uptimeMillis1 == 0L ? 0 : 1));
        Object[] result13 = new Object[1];
        decodeGrid(length6, offset6, "", result13);
        menuItems.put(((String) result13[0]).intern(),
                new MenuItem2(R.string.rewards_title, R.drawable.ic_rewards, R.id.mainmenu_rewards));
        int[] params8 = {};
        Object[] result14 = new Object[1];
        decodeShifted("", true, params8, result14);
        menuItems.put(((String) result14[0]).intern(),
                new MenuItem2(R.string.ez_payments_title, R.drawable.ic_payments, R.id.mainmenu_payments));
        // A fading-edge length below 65536 shifts to 0, so the length is 4.
        int length7 = (ViewConfiguration.getFadingEdgeLength() >> 16) + 4;
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        // A positive elapsed-realtime reading has sign 1, giving an offset of 8.
        byte offset7 = (byte) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 7);
        Object[] result15 = new Object[1];
        decodeGrid(length7, offset7, "", result15);
        menuItems.put(((String) result15[0]).intern(),
                new MenuItem2(R.string.vtns_travel_notices, R.drawable.ic_vtns, R.id.mainmenu_travel_notices));
        int[] params9 = {};
        Object[] result16 = new Object[1];
        decodeShifted("", true, params9, result16);
        menuItems.put(((String) result16[0]).intern(),
                new MenuItem2(R.string.nav_link_card, R.drawable.ic_link_card, R.id.mainmenu_link_card));
        int[] params10 = {};
        Object[] result17 = new Object[1];
        decodeShifted("", true, params10, result17);
        menuItems.put(((String) result17[0]).intern(),
                new MenuItem2(R.string.custom_feature, R.drawable.ic_customfeatureiconreferenceid_1,
                R.id.mainmenu_custom_feature));
        long elapsedRealtimeNanos1 = SystemClock.elapsedRealtimeNanos();
        // With a positive elapsed time the length is 20 - 1 = 19.
        int length8 = 20 - (elapsedRealtimeNanos1 < 0L ? -1 : elapsedRealtimeNanos1 == 0L ? 0 : 1);
        // Color.red(0) extracts a zero red channel, so the offset is 11.
        byte offset8 = (byte) (11 - Color.red(0));
        Object[] result18 = new Object[1];
        decodeGrid(length8, offset8,
                "",
                result18);
        menuItems.put(((String) result18[0]).intern(),
                new MenuItem2(R.string.ata_other_apps, R.drawable.ic_main_page_more_app_site, R.id.mainmenu_more_app_site));
        int length9 = TextUtils.indexOf("", "", 0, 0) + 3;
        // A minimum fling velocity below 65536 shifts to 0, giving an offset of 41.
        byte offset9 = (byte) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 41);
        Object[] result19 = new Object[1];
        decodeGrid(length9, offset9, "", result19);
        menuItems.put(((String) result19[0]).intern(),
                new MenuItem2(R.string.manage_payments, R.drawable.ic_manage_payments, R.id.mainmenu_manage_payments));
        int[] params11 = {};
        // Filled strictly in order 0 to 11 and published to menuKeys only once complete, so
        // isMenuKey never sees a partly filled array.
        String[] keys = new String[12];
        Object[] result20 = new Object[1];
        decodeShifted("", false, params11, result20);
        keys[0] = ((String) result20[0]).intern();
        // A key-repeat delay below 65536 ms shifts to 0, giving a length of 8.
        int length10 = 8 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        byte offset10 = (byte) ((packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 109);
        Object[] result21 = new Object[1];
        decodeGrid(length10, offset10, "", result21);
        keys[1] = ((String) result21[0]).intern();
        int[] params12 = {};
        Object[] result22 = new Object[1];
        decodeShifted("", false, params12, result22);
        keys[2] = ((String) result22[0]).intern();
        int[] params13 = {};
        Object[] result23 = new Object[1];
        decodeShifted("", true, params13, result23);
        keys[3] = ((String) result23[0]).intern();
        // makeMeasureSpec(0, 0) packs size 0 with mode 0, which is 0, so the length is 11.
        int length11 = View.MeasureSpec.makeMeasureSpec(0, 0) + 11;
        // Same derivation as the offset at the load-checks entry: the shifted priority term is 0,
        // so the offset is 96.
        byte offset11 = (byte) (96 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
        Object[] result24 = new Object[1];
        decodeGrid(length11, offset11, "", result24);
        keys[4] = ((String) result24[0]).intern();
        int[] params14 = {};
        Object[] result25 = new Object[1];
        decodeShifted("", true, params14, result25);
        keys[5] = ((String) result25[0]).intern();
        int length12 = TextUtils.lastIndexOf("", '0') + 19;
        byte offset12 = (byte) (TextUtils.indexOf("", "") + 118);
        Object[] result26 = new Object[1];
        decodeGrid(length12, offset12, "",
                result26);
        keys[6] = ((String) result26[0]).intern();
        int[] params15 = {};
        Object[] result27 = new Object[1];
        decodeShifted("", false, params15, result27);
        keys[7] = ((String) result27[0]).intern();
        int[] params16 = {};
        Object[] result28 = new Object[1];
        decodeShifted("", true, params16, result28);
        keys[8] = ((String) result28[0]).intern();
        int[] params17 = {};
        Object[] result29 = new Object[1];
        decodeShifted("", true, params17, result29);
        keys[9] = ((String) result29[0]).intern();
        int[] params18 = {};
        Object[] result30 = new Object[1];
        decodeShifted("",
                true, params18, result30);
        keys[10] = ((String) result30[0]).intern();
        // Linux process ids stay below 2^22 = 4194304, so shifting by 22 gives 0 and the length is
        // 3.
        int length13 = (android.os.Process.myPid() >> 22) + 3;
        // A tap timeout below 65536 ms shifts to 0, giving an offset of 41.
        byte offset13 = (byte) (41 - (ViewConfiguration.getTapTimeout() >> 16));
        Object[] result31 = new Object[1];
        decodeGrid(length13, offset13, "", result31);
        keys[11] = ((String) result31[0]).intern();
        // Assigned last so the final field is written exactly once, after all twelve decodes have
        // succeeded; a decoding failure aborts class initialization instead.
        menuKeys = keys;
        // With lookupTurn still 1 this sets lookupStep to 36, the value the first isMenuKey call
        // starts from.
        int step = lookupTurn + 35;
        lookupStep = step % 128;
        int parity = step % 2;
    }

    /**
     * Returns whether key equals one of the twelve entries in menuKeys. Comparison uses
     * String.equals on each stored key, so a null argument never matches and yields false. Each
     * call rewrites lookupStep and lookupTurn, so repeated calls do not see the same counter
     * values.
     */
    public static boolean isMenuKey(String key) {
        String[] keys = menuKeys;
        int length = keys.length;
        // lookupTurn is set once per call from lookupStep; for the first call after class load it
        // is (36 + 33) % 128 = 69.
        int step = lookupStep + 33;
        lookupTurn = step % 128;
        int parity = step % 2;
        for (int index = 0; (index < length ? 1 : 0) != 0; index++) {
            // Since lookupTurn is fixed for the whole call, loopStep has the same parity on every
            // pass; with lookupTurn 69 it is 170, even, so the comparison path below runs.
            int loopStep = lookupTurn + 101;
            lookupStep = loopStep % 128;
            if (loopStep % 2 != 0) {
                keys[index].equals(key);
                throw null;
            }
            // A match reached here implies lookupTurn is odd (the parity check above passed), so
            // matchStep = lookupTurn + 79 is even and the expression returns true; with lookupTurn
            // 69, matchStep is 148.
            if (keys[index].equals(key)) {
                int matchStep = lookupTurn + 79;
                lookupStep = matchStep % 128;
                return (matchStep % 2 != 0 ? 1 : 0) == 0;
            }
        }
        // Reached when no stored key equals the argument.
        return false;
    }

    /**
     * Plain HashMap lookup: returns the MenuItem2 stored under an equal key, or null when there is
     * none.
     */
    public static MenuItem2 getMenuItem(String key) {
        return menuItems.get(key);
    }

    /*
     * Decodes a string by per-character substitution, rotation, optional reversal and a character shift.
     */
    private static void decodeShifted(String data, boolean reverse, int[] params, Object[] out) {
        if ("".equals(data)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // Advances the shared counters; every decodeShifted call moves them, so two calls with
            // the same arguments can take different parity branches.
            int step = decodeStep + 121;
            decodeTurn = step % 128;
            int parity = step % 2;
            // The bytes of data serve as one flag per position in the pass below: a flag of 1
            // selects one two-argument helper, any other value the other.
            byte[] flags = (byte[]) ((data != null ? 0 : 1) == 0 ? data.getBytes("") : data);
            DecodeCursor cursor = new DecodeCursor();
            // params must hold at least four ints; params[0] + params[1] must fit inside the
            // substitution table or the slice copy throws.
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            // The table is mapped into a fresh array, so substitutionChars itself is not modified
            // and the next call starts again from the stored values.
            char[] source = substitutionChars;
            if ((source != null ? 0 : 1) == 0) {
                int sourceLength = source.length;
                char[] mapped = new char[sourceLength];
                int index = 0;
                while (index < sourceLength) {
                    int loopStep = decodeTurn + 61;
                    decodeStep = loopStep % 128;
                    if (loopStep % 2 != 0) {
                        char current = source[index];
                        char charValue;
                        try {
                            Object[] args = {(int) current};
                            // The helper is cached under a fixed id: the first call resolves the
                            // class and member name and stores the Method, and later calls,
                            // including the other branch, reuse it without reflection.
                            Object method = ReflectionCache.methodCache.get(423229220);
                            if (method == null) {
                                // Color.blue(0) is 0 and convertQuartSecToDecDegrees(0) is 0.0, so
                                // the class is resolved with 35 and 575.
                                int classId = 35 - Color.blue(0);
                                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                Class target = (Class) ReflectionCache.resolveClass(classId,
                                        575 - (degrees > 0.0 ? 1
                                        : degrees == 0.0 ? 0 : -1),
                                        (char) TextUtils.getTrimmedLength(""));
                                byte nameStart = (byte) 0;
                                byte nameLength = (byte) nameStart;
                                Object[] name = new Object[1];
                                // With count 0, decodeName builds a one-byte name from the base
                                // alone and never indexes keyBytes.
                                decodeName(nameStart, nameLength, (byte) (nameLength | 0x2c), name);
                                method = target.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(423229220, method);
                            }
                            // Invoked with a null receiver, so the helper is static; its boxed
                            // Character result is unboxed here.
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            // Method.invoke wraps a helper's exception in
                            // InvocationTargetException; rethrowing the cause lets the helper's
                            // own exception reach the caller, and other failures such as a missing
                            // method pass through as is.
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        mapped[index] = charValue;
                        index /= 0;
                    } else {
                        char current = source[index];
                        char charValue;
                        try {
                            Object[] args = {(int) current};
                            Object method = ReflectionCache.methodCache.get(423229220);
                            if (method == null) {
                                // A packed position of 0 has the group type, 0, and Color.argb(0,
                                // 0, 0, 0) is 0, so this resolves with 35 and 575, matching the
                                // other branch.
                                Class target = (Class) ReflectionCache.resolveClass(ExpandableListView.getPackedPositionType(0L)
                                        + 35, 575 - Color.argb(0, 0, 0, 0),
                                        (char) (TextUtils.indexOf("", '0', 0, 0) + 1));
                                byte nameStart = (byte) 0;
                                byte nameLength = (byte) nameStart;
                                Object[] name = new Object[1];
                                decodeName(nameStart, nameLength, (byte) (nameLength | 0x2c), name);
                                method = target.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(423229220, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        mapped[index] = charValue;
                        index++;
                    }
                }
                // From here on the mapped copy stands in for the table.
                source = mapped;
            }
            // Takes params[1] chars starting at params[0]; arraycopy throws if that range exceeds
            // the mapped table.
            char[] chars = new char[length];
            System.arraycopy(source, offset, chars, 0, length);
            // The chaining pass runs only when flag bytes exist; flags must be at least length
            // long, since it is indexed by each position.
            if (flags != null) {
                int flagStep = decodeStep + 39;
                decodeTurn = flagStep % 128;
                char[] decoded;
                int start;
                // The parity of flagStep chooses whether the pass begins at position 0 or 1.
                if (flagStep % 2 == 0) {
                    decoded = new char[length];
                    start = 1;
                } else {
                    decoded = new char[length];
                    start = 0;
                }
                cursor.position = start;
                // Each output char depends on the current input char and the previous output char,
                // seeded with '\0' for the first position.
                char previous = '\0';
                while ((cursor.position < length ? 1 : 0) != 0) {
                    if (flags[cursor.position] == 1) {
                        int branchStep = decodeStep + 121;
                        decodeTurn = branchStep % 128;
                        int branchParity = branchStep % 2;
                        int position = cursor.position;
                        char current = chars[cursor.position];
                        char charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            // Two distinct two-int helpers are cached under separate ids, one per
                            // flag value, each resolved on first use.
                            Object method = ReflectionCache.methodCache.get(-1905454141);
                            if (method == null) {
                                Class target = (Class) ReflectionCache.resolveClass(View.resolveSize(0, 0) + 42,
                                        ImageFormat.getBitsPerPixel(0) + 464, (char) View.MeasureSpec.getSize(0));
                                byte nameStart = (byte) 0;
                                byte nameLength = (byte) nameStart;
                                Object[] name = new Object[1];
                                decodeName(nameStart, nameLength, (byte) (nameLength | 0x32), name);
                                method = target.getMethod((String) name[0], int.class, int.class);
                                ReflectionCache.methodCache.put(-1905454141, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        decoded[position] = charValue;
                    } else {
                        int position = cursor.position;
                        char current = chars[cursor.position];
                        char charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object method = ReflectionCache.methodCache.get(-1406121603);
                            if (method == null) {
                                int classId = (ViewConfiguration.getFadingEdgeLength() >> 16) + 35;
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                Class target = (Class) ReflectionCache.resolveClass(classId,
                                        (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 137,
                                        (char) TextUtils.getCapsMode("", 0, 0));
                                byte nameStart = (byte) 0;
                                byte nameLength = (byte) nameStart;
                                Object[] name = new Object[1];
                                decodeName(nameStart, nameLength, (byte) (nameLength | 0x31), name);
                                method = target.getMethod((String) name[0], int.class, int.class);
                                ReflectionCache.methodCache.put(-1406121603, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        decoded[position] = charValue;
                    }
                    // Stored before the cursor moves so the next position chains off this one's
                    // output.
                    previous = decoded[cursor.position];
                    try {
                        // Advances the cursor by a reflective helper that receives the cursor
                        // twice; nothing else in this loop changes cursor.position, so termination
                        // depends on that helper moving it forward.
                        Object[] args = {cursor, cursor};
                        Object method = ReflectionCache.methodCache.get(1119696765);
                        if (method == null) {
                            Class target = (Class) ReflectionCache.resolveClass((ViewConfiguration.getKeyRepeatDelay()
                                    >> 16) + 35, 505 - (android.os.Process.myPid() >> 22),
                                    (char) ((android.os.Process.myPid() >> 22) + 63367));
                            byte nameStart = (byte) 0;
                            byte nameLength = (byte) nameStart;
                            Object[] name = new Object[1];
                            decodeName(nameStart, nameLength, (byte) (nameLength | 0x2e), name);
                            method = target.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1119696765, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                }
                chars = decoded;
            }
            int index;
            // Rotates the slice left by rotation places; e.g. length 5, rotation 2 turns abcde
            // into cdeab (split 3). rotation must not exceed length, or split goes negative and
            // arraycopy throws.
            if (rotation > 0) {
                char[] copy = new char[length];
                index = 0;
                System.arraycopy(chars, 0, copy, 0, length);
                int split = length - rotation;
                System.arraycopy(copy, 0, chars, split, rotation);
                System.arraycopy(copy, rotation, chars, 0, split);
            } else {
                index = 0;
            }
            // Reversal runs only when reverse is true; index was reset to 0 on both paths above,
            // so it starts from position 0.
            if ((reverse ? 0 : 1) == 0) {
                char[] reversed = new char[length];
                while (true) {
                    cursor.position = index;
                    if (cursor.position >= length) {
                        break;
                    }
                    int reverseStep = decodeTurn + 51;
                    decodeStep = reverseStep % 128;
                    if (reverseStep % 2 != 0) {
                        reversed[cursor.position] = chars[cursor.position + length >> 1];
                        index = cursor.position >> 0;
                        continue;
                    }
                    // Mirrors the array: for length 4, position 0 takes chars[3] and position 3
                    // takes chars[0].
                    reversed[cursor.position] = chars[length - cursor.position - 1];
                    index = cursor.position + 1;
                }
                chars = reversed;
            }
            // With a positive shift each char is lowered by params[2], which is shift itself; the
            // char cast wraps modulo 65536, e.g. 65 minus 3 gives 62.
            if (shift > 0) {
                int shiftIndex = 0;
                while (true) {
                    cursor.position = shiftIndex;
                    if (cursor.position >= length) {
                        break;
                    }
                    int shiftStep = decodeStep + 109;
                    decodeTurn = shiftStep % 128;
                    if ((shiftStep % 2 == 0 ? 2 : 87) != 2) {
                        chars[cursor.position] = (char) (chars[cursor.position] - params[2]);
                        shiftIndex = cursor.position + 1;
                        continue;
                    }
                    chars[cursor.position] = (char) (chars[cursor.position] >>> params[5]);
                    shiftIndex = cursor.position % 0;
                }
            }
            // The result is handed back through out[0], as in decodeGrid.
            out[0] = new String(chars);
        } catch (Throwable undeclared) {
            // rethrow lets checked throwables from the reflective helpers leave this method
            // unchanged without a throws clause.
            throw rethrow(undeclared);
        }
    }

    /*
     * Decodes a string pairwise against a character grid, then applies a fixed XOR mask.
     */
    private static void decodeGrid(int length, byte offset, String data, Object[] out) {
        if ("".equals(data)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // Input chars are consumed in pairs, plus one trailing char when length is odd; length
            // must not exceed the input size.
            char[] input = (char[]) (data != null ? data.toCharArray() : data);
            GridCursor cursor = new GridCursor();
            char[] grid = gridChars;
            // The grid is mapped into a fresh array with the cached one-int helper, leaving
            // gridChars unchanged between calls.
            if ((grid != null ? 34 : 47) != 47) {
                int gridLength = grid.length;
                char[] mapped = new char[gridLength];
                int index = 0;
                while (true) {
                    if ((index < gridLength ? 1 : 0) != 1) {
                        grid = mapped;
                        break;
                    }
                    char current = grid[index];
                    char charValue;
                    try {
                        Object[] args = {(int) current};
                        Object method = ReflectionCache.methodCache.get(724723540);
                        if (method == null) {
                            // getBitsPerPixel returns -1 for format 0, so the class id is 42, the
                            // same id the width lookup below reaches with a positive CPU time.
                            Class target = (Class) ReflectionCache.resolveClass(41 - ImageFormat.getBitsPerPixel(0),
                                    932 - Color.blue(0),
                                    (char) (19643 - (ViewConfiguration.getFadingEdgeLength() >> 16)));
                            byte nameStart = (byte) 0;
                            byte nameLength = (byte) nameStart;
                            Object[] name = new Object[1];
                            decodeName(nameStart, nameLength, (byte) (nameLength + 1), name);
                            method = target.getMethod((String) name[0], int.class);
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
                    mapped[index] = charValue;
                    index++;
                }
            }
            // Uses the same cache id as the grid mapping, so whichever lookup runs first fills the
            // cache for the other.
            char encodedWidth = gridWidthKey;
            char gridWidth;
            try {
                Object[] args = {(int) encodedWidth};
                Object method = ReflectionCache.methodCache.get(724723540);
                if (method == null) {
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    Class target = (Class) ReflectionCache.resolveClass(43
                            - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                            932 - TextUtils.getOffsetAfter("", 0), (char) (19642 - MotionEvent.axisFromString("")));
                    byte nameStart = (byte) 0;
                    byte nameLength = (byte) nameStart;
                    Object[] name = new Object[1];
                    decodeName(nameStart, nameLength, (byte) (nameLength + 1), name);
                    method = target.getMethod((String) name[0], int.class);
                    ReflectionCache.methodCache.put(724723540, method);
                }
                gridWidth = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable error) {
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            // For odd lengths the last char is decoded alone by subtracting offset; e.g. length 5
            // gives pairedLength 4, and decoded[4] = input[4] - offset.
            char[] decoded = new char[length];
            int pairedLength;
            if (length % 2 != 0) {
                pairedLength = length - 1;
                decoded[pairedLength] = (char) (input[pairedLength] - offset);
            } else {
                pairedLength = length;
            }
            // The pair loop runs only when there are at least two chars to pair; a length of 0 or
            // 1 skips straight to the XOR mask.
            if ((pairedLength > 1 ? 16 : 92) == 16) {
                int step = decodeTurn + 5;
                decodeStep = step % 128;
                int parity = step % 2;
                cursor.position = 0;
                int startStep = decodeStep + 107;
                decodeTurn = startStep % 128;
                int startParity = startStep % 2;
                while (cursor.position < pairedLength) {
                    int pairStep = decodeTurn + 65;
                    decodeStep = pairStep % 128;
                    int pairParity = pairStep % 2;
                    cursor.firstChar = input[cursor.position];
                    cursor.secondChar = input[cursor.position + 1];
                    // Identical chars in a pair are not looked up in the grid; both just have
                    // offset subtracted.
                    if ((cursor.firstChar == cursor.secondChar ? 0 : 1) != 1) {
                        decoded[cursor.position] = (char) (cursor.firstChar - offset);
                        decoded[cursor.position + 1] = (char) (cursor.secondChar - offset);
                    } else {
                        int column;
                        try {
                            // The helper receives the shared cursor and grid width many times; it
                            // fills the cursor's row and column fields for both chars and returns
                            // a column that is compared with secondColumn.
                            Object[] args = new Object[13];
                            args[12] = cursor;
                            args[11] = (int) gridWidth;
                            args[10] = cursor;
                            args[9] = cursor;
                            args[8] = (int) gridWidth;
                            args[7] = cursor;
                            args[6] = cursor;
                            args[5] = (int) gridWidth;
                            args[4] = cursor;
                            args[3] = cursor;
                            args[2] = (int) gridWidth;
                            args[1] = cursor;
                            args[0] = cursor;
                            Object method = ReflectionCache.methodCache.get(1623842502);
                            if (method == null) {
                                int classId = 35 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                Class target = (Class) ReflectionCache.resolveClass(classId,
                                        653 - (degrees > 0.0 ? 1
                                        : degrees == 0.0 ? 0 : -1),
                                        (char) (View.MeasureSpec.getSize(0) + 4392));
                                byte nameStart = (byte) 0;
                                byte nameLength = (byte) nameStart;
                                Object[] name = new Object[1];
                                decodeName(nameStart, nameLength, (byte) nameLength, name);
                                method = target.getMethod((String) name[0], Object.class, Object.class, int.class, Object.class,
                                        Object.class, int.class, Object.class, Object.class, int.class, Object.class,
                                        Object.class, int.class, Object.class);
                                ReflectionCache.methodCache.put(1623842502, method);
                            }
                            column = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        // Same-column pair: the first cell index comes from another reflective
                        // helper, the second from secondRow * width + secondColumn, e.g. width 5,
                        // row 2, column 3 gives 13.
                        if (column == cursor.secondColumn) {
                            int columnStep = decodeTurn + 113;
                            decodeStep = columnStep % 128;
                            int columnParity = columnStep % 2;
                            int firstIndex;
                            try {
                                Object[] args = new Object[11];
                                args[10] = cursor;
                                args[9] = (int) gridWidth;
                                args[8] = cursor;
                                args[7] = (int) gridWidth;
                                args[6] = (int) gridWidth;
                                args[5] = cursor;
                                args[4] = cursor;
                                args[3] = (int) gridWidth;
                                args[2] = (int) gridWidth;
                                args[1] = cursor;
                                args[0] = cursor;
                                Object method = ReflectionCache.methodCache.get(582223352);
                                if (method == null) {
                                    Class target = (Class) ReflectionCache.resolveClass(43
                                            - (ViewConfiguration.getWindowTouchSlop() >> 8),
                                            (ViewConfiguration.getKeyRepeatDelay() >> 16) + 420,
                                            (char) (8633 - MotionEvent.axisFromString("")));
                                    byte nameStart = (byte) 0;
                                    byte nameLength = (byte) nameStart;
                                    Object[] name = new Object[1];
                                    decodeName(nameStart, nameLength, (byte) (nameLength + 2), name);
                                    method = target.getMethod((String) name[0], Object.class, Object.class, int.class, int.class,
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
                            int secondIndex = cursor.secondRow * gridWidth + cursor.secondColumn;
                            decoded[cursor.position] = grid[firstIndex];
                            decoded[cursor.position + 1] = grid[secondIndex];
                        } else if ((cursor.firstRow == cursor.secondRow ? 81 : 51) != 81) {
                            int firstIndex = cursor.firstRow * gridWidth + cursor.secondColumn;
                            int secondIndex = cursor.secondRow * gridWidth + cursor.firstColumn;
                            decoded[cursor.position] = grid[firstIndex];
                            decoded[cursor.position + 1] = grid[secondIndex];
                        } else {
                            // Same-row pair: both columns step one left, wrapping; with width 5,
                            // column 0 becomes (0 + 5 - 1) % 5 = 4.
                            cursor.firstColumn = (cursor.firstColumn + gridWidth - 1) % gridWidth;
                            cursor.secondColumn = (cursor.secondColumn + gridWidth - 1) % gridWidth;
                            int firstIndex = cursor.firstRow * gridWidth + cursor.firstColumn;
                            int secondIndex = cursor.secondRow * gridWidth + cursor.secondColumn;
                            decoded[cursor.position] = grid[firstIndex];
                            decoded[cursor.position + 1] = grid[secondIndex];
                        }
                    }
                    // Moves to the next pair; the loop stops before pairedLength, so an odd tail
                    // char is never read as part of a pair.
                    cursor.position += 2;
                    int endStep = decodeStep + 71;
                    decodeTurn = endStep % 128;
                    int endParity = endStep % 2;
                }
            }
            // The mask is applied after pairing to every position, including the odd tail, e.g.
            // 0x359a XOR 0x359b gives 1.
            for (int index = 0; index < length; index++) {
                int xorStep = decodeStep + 53;
                decodeTurn = xorStep % 128;
                int xorParity = xorStep % 2;
                decoded[index] ^= 0x359a;
            }
            out[0] = new String(decoded);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Installs the substitution table, grid table and encoded grid width; the static initializer
     * calls it before the first decode, since both decoders read these fields.
     */
    static void initTables() {
        substitutionChars = new char[]{};
        gridChars = new char[]{};
        gridWidthKey = '\uf195';
    }

    /**
     * Sets keyBytes and seed; it runs first in the static initializer because every reflective
     * name lookup reads keyBytes.
     */
    static void initKeyBytes() {
        keyBytes = new byte[]{};
        seed = 35;
    }

    /*
     * Builds a reflective member name from the running sums of the key bytes.
     */
    private static void decodeName(short start, short count, int base, Object[] out) {
        byte[] key = keyBytes;
        // keyIndex is pre-incremented before each read, so with start 0 the first byte read is
        // key[4].
        int keyIndex = 3 - start * 2;
        // Produces 2 * count + 1 bytes; with count 0 only the first byte is written and the loop
        // returns at once.
        int length = count * 2 + 1;
        int value = base + 66;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int index;
        // Without a key array the first byte comes from keyIndex + last instead of base + 66.
        if (key == null) {
            value = keyIndex + last;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            // Only the low 8 bits of the running value are kept for each byte.
            bytes[index] = (byte) value;
            if (index == last) {
                // The high-byte constructor with 0 yields chars equal to each byte's unsigned
                // value.
                out[0] = new String(bytes, 0);
                return;
            }
            keyIndex++;
            // Each further byte is the previous value plus the next key byte, a running sum over
            // keyBytes.
            byte delta = key[keyIndex];
            index++;
            value += delta;
        }
    }

    /**
     * The unchecked cast to T is erased, so any Throwable, checked or not, is thrown as is; it
     * never returns, and the RuntimeException return type lets callers write throw rethrow(...) to
     * end a path.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
