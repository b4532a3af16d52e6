/*
 * RequestContext holds the context values sent with a request: channel, sub-context, client IP,
 * device ID, a session ID and a nested ContextInfo. Its constructor fills channel and sub-context
 * with strings built by decodeString. The static block calls initKeyBytes and initCharTables
 * first, because decoding reads keyBytes, keyOffset, charTable and fallbackChar, and only then
 * builds the two static constants. decodeString remaps a character table through methods found by
 * reflection, substitutes the key's characters pair by pair, and XORs every output character. The
 * static cursor fields are shared counters that the setters and decodeString keep moving, and
 * their parity picks branches inside decodeString.
 */
package com.pelvinex.android.vdca.app.landing;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.Process;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

public class RequestContext
{
	private String subContext;
	
	private String channel;
	
	private String clientIP;
	
	private String deviceId;
	
	private String dfpSessionId;
	
	private ContextInfo context;

    @SuppressWarnings("unused")
	private static final  String REQUEST_CHANNEL;
    /**
     * Both constants are assigned once in the static block from decodeString output, and are
     * interned so equal strings share one instance.
     */
    private static final  String REQUEST_RISKSUBCONTEXT;
    protected  String eventSubType;
    /**
     * The cursors only change through "% 128" updates of non-negative sums, so each stays in
     * 0..127.
     */
    private static int cursorA = 0;
    private static int cursorB = 1;
    private static int cursor = 0;
    private static int cursorC = 1;
    /**
     * Set by initCharTables and remapped by decodeString, whose result tempA serves as the row
     * width of the substitution table.
     */
    private static char fallbackChar;
    private static char[] charTable;
    static {
        // This order is required, since decodeString and decodeBytes read the arrays and the
        // offset these two calls assign.
        initKeyBytes();
        initCharTables();
        float maxVolume = AudioTrack.getMaxVolume();
        // The ternary yields the sign of maxVolume (1, 0 or -1); with a positive maximum volume
        // oneA is 5 - 1 = 4.
        int oneA = 5 - (maxVolume > 0.0F ? 1 : (maxVolume == 0.0F ? 0 : -1));
        byte oneB;
        int priority = Process.getThreadPriority(0) + 20;
        // Thread priorities run from -20 to 19, so priority lies in 0..39, the shift by 6 gives 0
        // and oneB is 110.
        oneB = (byte) (110 - (priority >> 6));
        Object[] args = new Object[1];
        decodeString(oneA, oneB, "", args);
        REQUEST_RISKSUBCONTEXT = ((String) args[0]).intern();
        // The byte cast keeps only the low 8 bits of the mask, sign-extended, before 10 is added.
        int twoA = (byte) KeyEvent.getModifierMetaStateMask() + 10;
        // getOffsetBefore at offset 0 returns 0 here, so twoB is 12.
        byte twoB = (byte) (12 - TextUtils.getOffsetBefore("", 0));
        Object[] args2 = new Object[1];
        decodeString(twoA, twoB, "", args2);
        REQUEST_CHANNEL = ((String) args2[0]).intern();
        // Runs while cursorC still holds its initial 1, giving cursor = 24.
        cursor = (cursorC + 23) % 128;
    }

    public RequestContext()
    {
        int threeA;
        byte threeB;
        long currentTime = SystemClock.currentThreadTimeMillis();
        // Thread CPU time is never negative, so the sign term is 1 and threeA is 9.
        threeA = 10 - (currentTime < -1L ? -1 : currentTime == -1L ? 0 : 1);
        // getPackedPositionGroup(0L) gives group 0, so threeB is 12.
        threeB = (byte) (ExpandableListView.getPackedPositionGroup(0L) + 12);
        Object[] args = new Object[1];
        decodeString(threeA, threeB, "", args);
        // Channel is set before sub-context, and each setter also advances the shared cursors.
        this.setChannel(((String) args[0]).intern());
        // For any pid below 2^22 the shift gives 0, so threeA is 4.
        threeA = (Process.myPid() >> 22) + 4;
        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        // Zero quarter-seconds convert to 0.0 degrees, so the sign term is 0 and threeB is 110.
        threeB = (byte) ((degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 110);
        Object[] args2 = new Object[1];
        decodeString(threeA, threeB, "", args2);
        this.setSubContext(((String) args2[0]).intern());
    }

    public void setSubContext(String subContext)
    {
        // cursorC comes from cursor and then feeds the new cursor; starting from cursor 24 this
        // gives cursorC 73 and cursor 74.
        cursorC = (cursor + 49) % 128;
        this.subContext = subContext;
        cursor = (cursorC + 1) % 128;
    }

    public void setChannel(String channel)
    {
        int savedCursor = cursorC;
        // Only the second assignment to cursor survives, so the net effect is cursor = (cursorC +
        // 103) % 128 with cursorC left unchanged; from cursorC 1 that is 104.
        cursor = (savedCursor + 121) % 128;
        this.channel = channel;
        cursor = (savedCursor + 103) % 128;
    }

    /**
     * Public and static, so any class can read or replace them; decodeBytes walks keyBytes, and
     * keyOffset's low bit seeds the method-name lookups in decodeString.
     */
    public static byte[] keyBytes;
    public static int keyOffset;

    // Decodes an obfuscated string using a pair-substitution table, then XORs every character.
    private static void decodeString(int stringLen, byte keyOffb, String keyStringRaw, Object[] result) {
        if ("".equals(keyStringRaw)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object keyObj;
            // A null key leaves keyChars null, and the first read of it throws; the outer catch
            // passes that on through rethrow.
            if (keyStringRaw != null) {
                int counter = cursorA + 33;
                cursorB = counter % 128;
                keyObj = keyStringRaw.toCharArray();
            } else {
                keyObj = keyStringRaw;
            }
            char[] keyChars = (char[]) keyObj;
            // The reflected helpers get this same instance, and pos, left, right, row, col, rowB
            // and colB are read from it after those calls return.
            CipherState cipherState = new CipherState();
            char[] newChArray = charTable;
            if (newChArray != null) {
                int keyLength = newChArray.length;
                // Remapped characters go into a new array, so charTable itself stays unchanged and
                // each call starts again from the stored table.
                char[] bakTable = new char[keyLength];
                for (int mip = 0; mip < keyLength; mip++) {
                    char tableChar = newChArray[mip];
                    char converted;
                    try {
                        Object[] methodArgs = {(int) tableChar};
                        // The Method is cached under this key after the first lookup, and the
                        // fallbackChar lookup below uses the same key, so whichever runs first
                        // stores the Method the other reuses.
                        Object methodObj = ReflectionCache.methodCache.get(724723540);
                        if (methodObj == null) {
                            int classSeed = (Process.myTid() >> 22) + 42;
                            float length = PointF.length(0.0F, 0.0F);
                            Class cls = (Class) ReflectionCache.resolveClass(classSeed,
                                    (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 932,
                                    (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 19643));
                            // With keyOffset at 15 the low bit is 1, so nameSeed is 1 and
                            // nameLength 0, which makes decodeBytes build a one-byte name.
                            byte nameSeed = (byte) (keyOffset & 1);
                            byte nameLength = (byte) (nameSeed - 1);
                            Object[] nameHolder = new Object[1];
                            decodeBytes(nameSeed, nameLength, (byte) nameLength, nameHolder);
                            methodObj = cls.getMethod((String) nameHolder[0], int.class);
                            ReflectionCache.methodCache.put(724723540, methodObj);
                        }
                        // A null receiver means the resolved method is static; the Character
                        // result is unboxed into the remapped table.
                        converted = (Character) ((Method) methodObj).invoke(null, methodArgs);
                    } catch (Throwable throwable) {
                        // Reflection wraps a helper's exception, so the cause is thrown when
                        // present to surface the helper's own exception instead of the wrapper.
                        Throwable cause = throwable.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw throwable;
                    }
                    bakTable[mip] = converted;
                }
                newChArray = bakTable;
            }
            char fallback = fallbackChar;
            char tempA;
            try {
                Object[] methodArgs = {(int) fallback};
                // Same cache entry as the table loop above, so the lookup runs at most once per
                // cache lifetime, whichever path gets there first.
                Object methodObj = ReflectionCache.methodCache.get(724723540);
                if (methodObj == null) {
                    Class cls = (Class) ReflectionCache.resolveClass(42
                            - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                            TextUtils.indexOf("", "", 0, 0) + 932, (char) ((KeyEvent.getMaxKeyCode() >> 16) + 19643));
                    byte nameSeed = (byte) (keyOffset & 1);
                    byte nameLength = (byte) (nameSeed - 1);
                    Object[] nameHolder = new Object[1];
                    decodeBytes(nameSeed, nameLength, (byte) nameLength, nameHolder);
                    methodObj = cls.getMethod((String) nameHolder[0], int.class);
                    ReflectionCache.methodCache.put(724723540, methodObj);
                }
                tempA = (Character) ((Method) methodObj).invoke(null, methodArgs);
            } catch (Throwable throwable) {
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw throwable;
            }
            char[] subChars = new char[stringLen];
            int pairedLen;
            // An odd length leaves one trailing character with no partner; it is shifted down by
            // keyOffb alone. For stringLen 5, pairedLen is 4 and subChars[4] = keyChars[4] -
            // keyOffb.
            if (stringLen % 2 != 0) {
                pairedLen = stringLen - 1;
                subChars[pairedLen] = (char) (keyChars[pairedLen] - keyOffb);
                int counter = cursorB + 91;
                cursorA = counter % 128;
            } else {
                pairedLen = stringLen;
            }
            if (pairedLen > 1) {
                int counter = cursorA + 73;
                cursorB = counter % 128;
                cipherState.pos = 0;
                // pos steps by 2 at the end of each pass, so the loop handles the pairs (0,1),
                // (2,3) and so on up to pairedLen.
                while (cipherState.pos < pairedLen) {
                    // The parity of cursorA + 113 chooses how the pair is read, and cursorA
                    // changes inside the loop, so the choice can differ from pair to pair.
                    int branch = cursorA + 113;
                    cursorB = branch % 128;
                    pairDone: {
                        differentChars: {
                            if (branch % 2 == 0) {
                                cipherState.left = keyChars[cipherState.pos];
                                cipherState.right = keyChars[cipherState.pos * 0];
                                if ((cipherState.left == cipherState.right ? 0 : 1) == 1) {
                                    break differentChars;
                                }
                            } else {
                                cipherState.left = keyChars[cipherState.pos];
                                cipherState.right = keyChars[cipherState.pos + 1];
                                // Two different characters go to the table-lookup path after the
                                // labelled block, while an equal pair is shifted directly below.
                                if (cipherState.left != cipherState.right) {
                                    break differentChars;
                                }
                            }
                            int inner = cursorB + 29;
                            cursorA = inner % 128;
                            // When inner is even, both characters of an equal pair are simply
                            // shifted down by keyOffb.
                            if ((inner % 2 != 0 ? 1 : 0) != 1) {
                                subChars[cipherState.pos] = (char) (cipherState.left - keyOffb);
                                subChars[cipherState.pos + 1] = (char) (cipherState.right - keyOffb);
                                break pairDone;
                            }
                            subChars[cipherState.pos] = (char) (cipherState.left >>> keyOffb);
                            subChars[cipherState.pos % 0] = (char) (cipherState.right * keyOffb);
                            break pairDone;
                        }
                        int columnCheck;
                        try {
                            Object[] methodArgs = new Object[13];
                            methodArgs[12] = cipherState;
                            methodArgs[11] = (int) tempA;
                            methodArgs[10] = cipherState;
                            methodArgs[9] = cipherState;
                            methodArgs[8] = (int) tempA;
                            methodArgs[7] = cipherState;
                            methodArgs[6] = cipherState;
                            methodArgs[5] = (int) tempA;
                            methodArgs[4] = cipherState;
                            methodArgs[3] = cipherState;
                            methodArgs[2] = (int) tempA;
                            methodArgs[1] = cipherState;
                            methodArgs[0] = cipherState;
                            Object methodObj = ReflectionCache.methodCache.get(1623842502);
                            if (methodObj == null) {
                                // ImageFormat.getBitsPerPixel for format 0 returns -1, so the
                                // first two seeds are 35 and 653.
                                Class cls = (Class) ReflectionCache.resolveClass(ImageFormat.getBitsPerPixel(0) + 36,
                                        652 - ImageFormat.getBitsPerPixel(0),
                                        (char) (4391 - TextUtils.indexOf("", '0', 0, 0)));
                                byte nameSeed = (byte) 0;
                                byte nameLength = (byte) nameSeed;
                                Object[] nameHolder = new Object[1];
                                decodeBytes(nameSeed, nameLength, (byte) nameLength, nameHolder);
                                methodObj = cls.getMethod((String) nameHolder[0], Object.class, Object.class, int.class,
                                        Object.class, Object.class, int.class, Object.class, Object.class, int.class,
                                        Object.class, Object.class, int.class, Object.class);
                                ReflectionCache.methodCache.put(1623842502, methodObj);
                            }
                            columnCheck = (Integer) ((Method) methodObj).invoke(null, methodArgs);
                        } catch (Throwable throwable) {
                            Throwable cause = throwable.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw throwable;
                        }
                        // When the helper's result matches col, the first index comes from a
                        // second helper and the second index uses row-major order, row * tempA +
                        // col; with tempA 5, row 2 and col 3 it is 13.
                        if (columnCheck == cipherState.col) {
                            int firstIndex;
                            try {
                                Object[] methodArgs = new Object[11];
                                methodArgs[10] = cipherState;
                                methodArgs[9] = (int) tempA;
                                methodArgs[8] = cipherState;
                                methodArgs[7] = (int) tempA;
                                methodArgs[6] = (int) tempA;
                                methodArgs[5] = cipherState;
                                methodArgs[4] = cipherState;
                                methodArgs[3] = (int) tempA;
                                methodArgs[2] = (int) tempA;
                                methodArgs[1] = cipherState;
                                methodArgs[0] = cipherState;
                                Object methodObj = ReflectionCache.methodCache.get(582223352);
                                if (methodObj == null) {
                                    Class cls = (Class) ReflectionCache.resolveClass(43 - Color.alpha(0),
                                            TextUtils.indexOf("", "") + 420,
                                            (char) (8634 - (ViewConfiguration.getScrollBarSize() >> 8)));
                                    byte nameSeed = (byte) -keyBytes[1];
                                    byte nameLength = (byte) (nameSeed - 2);
                                    Object[] nameHolder = new Object[1];
                                    decodeBytes(nameSeed, nameLength, (byte) nameLength, nameHolder);
                                    methodObj = cls.getMethod((String) nameHolder[0], Object.class, Object.class,
                                            int.class, int.class, Object.class, Object.class, int.class, int.class,
                                            Object.class, int.class, Object.class);
                                    ReflectionCache.methodCache.put(582223352, methodObj);
                                }
                                firstIndex = (Integer) ((Method) methodObj).invoke(null, methodArgs);
                            } catch (Throwable throwable) {
                                Throwable cause = throwable.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw throwable;
                            }
                            int secondIndex = cipherState.row * tempA + cipherState.col;
                            subChars[cipherState.pos] = newChArray[firstIndex];
                            subChars[cipherState.pos + 1] = newChArray[secondIndex];
                        } else if ((cipherState.rowB == cipherState.row ? 0 : 1) != 1) {
                            int sameRow = cursorA + 39;
                            cursorB = sameRow % 128;
                            cipherState.colB = (cipherState.colB + tempA - 1) % tempA;
                            cipherState.col = (cipherState.col + tempA - 1) % tempA;
                            int firstIndex = cipherState.rowB * tempA + cipherState.colB;
                            int secondIndex = cipherState.row * tempA + cipherState.col;
                            subChars[cipherState.pos] = newChArray[firstIndex];
                            subChars[cipherState.pos + 1] = newChArray[secondIndex];
                        } else {
                            // Different rows and columns: each character takes the other's column
                            // in its own row; with width 5, rowB 1, colB 2, row 3 and col 4 the
                            // indices are 9 and 17.
                            int firstIndex = cipherState.rowB * tempA + cipherState.col;
                            int secondIndex = cipherState.row * tempA + cipherState.colB;
                            subChars[cipherState.pos] = newChArray[firstIndex];
                            subChars[cipherState.pos + 1] = newChArray[secondIndex];
                        }
                    }
                    cipherState.pos += 2;
                }
            }
            // The XOR covers all stringLen characters, the odd trailing one included, and applying
            // the same constant again restores the value before the XOR.
            for (int idx = 0; idx < stringLen; idx++) {
                subChars[idx] ^= 0x359a;
            }
            // The method is void, so callers read the decoded String from the one-slot holder
            // array.
            result[0] = new String(subChars);
        } catch (Throwable tt) {
            // rethrow lets checked throwables leave this method without a throws clause.
            throw rethrow(tt);
        }
    }

	static void initCharTables(){

		// With this empty table, the remapping loop in decodeString runs zero times and newChArray
		// becomes a zero-length array.
		charTable = new char[]{};
		fallbackChar = (char)0xf194;
	}
    /**
     * Builds a string of 1 - lengthSeed * 3 bytes, so lengthSeed 0 gives 1 byte and -1 gives 4;
     * positive lengthSeed makes the size negative and throws. The first byte is seed + 66, each
     * later byte is the previous one minus arr[offset], and offset starts at 4 - offsetSeed * 2
     * and advances by one.
     */
    private static void decodeBytes(int seed, int lengthSeed, int offsetSeed, Object[] res) {
        int coef = 66;
        int i = seed + coef;
        int length = 1 - lengthSeed * 3;
        int offset = 4 - offsetSeed * 2;
        byte[] arr = keyBytes;
        byte[] tip = new byte[length];
        int last = length - 1;
        int n;
        if (arr == null) {
            i += -offset;
            offset++;
            n = 0;
        } else {
            n = 0;
        }
        // Only a one-byte result avoids reading arr, since the loop returns right after writing
        // the last byte and before the next subtraction.
        while (true) {
            tip[n] = (byte) i;
            int next = n + 1;
            if (n == last) {
                // The hibyte constructor makes each char (0 << 8) | (b & 0xff), so every char is
                // in 0..255.
                res[0] = new String(tip, 0);
                return;
            }
            i += -arr[offset];
            offset++;
            n = next;
        }
    }

    static void initKeyBytes() {
        keyBytes = new byte[]{};
        // keyOffset is odd, so keyOffset & 1 in decodeString is 1.
        keyOffset = 15;
    }

    /**
     * T is inferred as RuntimeException at the call site, so the compiler allows any Throwable out
     * unchecked, and the declared return type lets callers write "throw rethrow(t)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
