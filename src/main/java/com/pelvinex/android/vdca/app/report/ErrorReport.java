package com.pelvinex.android.vdca.app.report;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.gson.annotations.SerializedName;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.logging.EnvConfig;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.AppContainer;

import java.lang.reflect.Method;

/**
 * Holds the fields of an error report that Gson writes under the keys named in each field's
 * SerializedName annotation, with every field filled in once by the constructor. Some values come
 * straight from EnvConfig, FeatureFlags and the AppContainer session, and the rest are produced by
 * decrypt. decrypt mixes two character arrays through four methods that it finds by reflection,
 * passes them a shared DecodeState and caches them in ReflectionCache.methodCache. decodeString
 * builds those method names from decodeTable. The static blocks set the XOR keys and the table
 * before any constructor call can reach decrypt.
 */
public class ErrorReport {

	@SerializedName("CRASH-INFO-DETAILS")
	private String details;

	@SerializedName("E")
	private String errorType;

	@SerializedName("CHANNEL")
	private String channel;

	@SerializedName("CO")
	private String country;

	/**
	 * The only int field, and the only value the constructor sets as a literal, which is always 1.
	 */
	@SerializedName("DE")
	private int dataEncoding;

	@SerializedName("O")
	private String origin;

	@SerializedName("ENV")
	private String env;

	@SerializedName("LL")
	private String latLong;

	@SerializedName("T")
	private String thread;

	@SerializedName("TS")
	private String timestamp;

	@SerializedName("XCL")
	private String exceptionClass;

	@SerializedName("RTY")
	private String retry;

	@SerializedName("U")
	private String user;

	@SerializedName("OS")
	private String osName;

	@SerializedName("DT")
	private String deviceType;

	@SerializedName("EXTAPPID")
	private String extAppId;

	@SerializedName("VAPPID")
	private String vAppId;

	@SerializedName("X-CORRELATION-ID")
	private String correlationId;

    /**
     * Default Constructor
     */
	public ErrorReport() {

		// decrypt returns its string through out[0], so each value gets a fresh one-slot array,
		// and the result is cast back to String and interned.
		Object[] result = new Object[1];
		// The key arguments come from platform calls such as KeyEvent, TextUtils, Color and
		// ViewConfiguration, so they are computed at runtime rather than written as constants.
		decrypt("", (char) TextUtils.indexOf("", ""), (KeyEvent.getMaxKeyCode() >> 16) - 1005128015,
                "\0\0\0\0", "", result);
		this.channel = ((String) result[0]).intern();

		result = new Object[1];
		decrypt("", (char) (8425 - (android.os.Process.getThreadPriority(0) + 20 >> 6)),
                TextUtils.getCapsMode("", 0, 0), "\0\0\0\0", "", result);
		this.country = ((String) result[0]).intern();

		this.dataEncoding = 1;

		result = new Object[1];
		decrypt("", (char) Color.blue(0), -1005128015 - Color.blue(0), "\0\0\0\0", "", result);
		this.origin = ((String) result[0]).intern();

		this.env = EnvConfig.armBaseUrl;

		float scrollFriction = ViewConfiguration.getScrollFriction();
		result = new Object[1];
		decrypt("", (char) (41776 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                TextUtils.indexOf("", "", 0), "\0\0\0\0", "", result);
		this.latLong = ((String) result[0]).intern();

		char threadKey = (char) (ImageFormat.getBitsPerPixel(0) + 40693);
		long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
		result = new Object[1];
		decrypt("", threadKey,
                (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 1815785518,
                "\0\0\0\0", "", result);
		this.thread = ((String) result[0]).intern();

		// The timestamp is the wall-clock time at construction, formatted by
		// FeatureFlags.formatDate, not the time the report is sent.
		this.timestamp = FeatureFlags.formatDate(System.currentTimeMillis());
		this.exceptionClass = EnvConfig.extAppId;

		result = new Object[1];
		decrypt("", (char) (2133 - (ViewConfiguration.getFadingEdgeLength() >> 16)),
                -552737667 - TextUtils.indexOf("", '0'), "\0\0\0\0", "", result);
		this.retry = ((String) result[0]).intern();

		this.user = EnvConfig.armBaseUrl;

		result = new Object[1];
		decrypt("", (char) (ViewConfiguration.getTouchSlop() >> 8), -33619912 - Color.red(0),
                "\0\0\0\0", "", result);
		this.osName = ((String) result[0]).intern();

		result = new Object[1];
		decrypt("", (char) (android.os.Process.getGidForName("") + 36716),
                TextUtils.indexOf("", "") + 241476219, "\0\0\0\0", "", result);
		this.deviceType = ((String) result[0]).intern();

		this.extAppId = EnvConfig.extAppId;
		this.vAppId = EnvConfig.vAppId;
		// Reads the correlation id from the AppContainer singleton's session, so a report must be
		// built while getSession() returns a non-null session, or construction throws a
		// NullPointerException.
		this.correlationId = AppContainer.getInstance().getSession().getCorrelationId();

	}

    /**
     * Decodes an obfuscated string and stores it in out[0].
     *
     * @param cs0 seed characters mixed with k1.
     * @param k1 key applied to the first seed character.
     * @param k2 key added to the third table character.
     * @param cs1 table characters.
     * @param cs2 encoded characters.
     * @param out receives the decoded string.
     */
    private static void decrypt(String cs0, char k1, int k2, String cs1, String cs2, Object[] out) {
        if ("".equals(cs0)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // Advances the shared cursorA and cursorB counters modulo 128. For example, starting
            // from cursorB = 1, step is 68, so cursorA becomes 68.
            int step = cursorB + 67;
            int cursor = step % 128;
            cursorA = cursor;
            int parity = step % 2;
            char[] d;
            if (cs2 != null) {
                cursor += 97;
                cursorB = cursor % 128;
                // Continuing that example, cursor becomes 68 + 97 = 165, cursorB becomes 37, and
                // 165 is odd, so no throw happens. On an even cursor, throw null raises a
                // NullPointerException, which the outer catch rethrows.
                if (cursor % 2 == 0) {
                    cs2.toCharArray();
                    throw null;
                }
                d = cs2.toCharArray();
            } else {
                d = null;
            }
            char[] b;
            if (cs1 != null) {
                int next = cursorA + 57;
                cursorB = next % 128;
                int nextParity = next % 2;
                b = cs1.toCharArray();
            } else {
                b = null;
            }
            char[] a;
            if (cs0 != null) {
                int next = cursorA + 83;
                cursorB = next % 128;
                int nextParity = next % 2;
                a = cs0.toCharArray();
            } else {
                a = null;
            }

            // Works on copies, so the caller's strings are never changed. The writes below need
            // the seed array to hold at least one character and the table to hold at least three.
            final DecodeState state = new DecodeState();
            char[] arrA = new char[a.length];
            char[] arrB = new char[b.length];

            System.arraycopy(a, 0, arrA, 0, a.length);
            System.arraycopy(b, 0, arrB, 0, b.length);

            // Applies the two keys once before the loop: k1 is XORed into the first seed character
            // and k2 is added to the third table character.
            arrA[0] ^= k1;
            arrB[2] += (char) k2;

            char[] out2 = new char[d.length];
            state.index = 0;
            // Produces one output character per encoded character, with state.index as the shared
            // position that the reflected methods also receive.
            while (state.index < d.length) {
                int keyIndex;
                try {
                    Object[] args = {state};
                    // Each reflected method is resolved once, stored under a fixed int key in
                    // ReflectionCache.methodCache, and reused by later iterations and later calls.
                    Object method = ReflectionCache.methodCache.get(604072804);
                    if (method == null) {
                        Class cls = (Class) ReflectionCache.resolveClass((ViewConfiguration.getKeyRepeatTimeout()
                                >> 16) + 35, 540 - KeyEvent.getDeadChar(0, 0), (char) TextUtils.getCapsMode("", 0, 0));
                        byte zero = (byte) 0;
                        byte same = (byte) zero;
                        Object[] name = new Object[1];
                        decodeString(zero, same, (byte) same, name);
                        method = cls.getMethod((String) name[0], Object.class);
                        ReflectionCache.methodCache.put(604072804, method);
                    }
                    keyIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    // Reflection wraps failures in InvocationTargetException, so the cause is
                    // thrown when present, and the original throwable is thrown otherwise.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int slot;
                try {
                    Object[] args = {state};
                    Object method = ReflectionCache.methodCache.get(-848850641);
                    if (method == null) {
                        method = ((Class) ReflectionCache.resolveClass(View.combineMeasuredStates(0, 0) + 35,
                                1851 - ImageFormat.getBitsPerPixel(0),
                                (char) ExpandableListView.getPackedPositionType(0L))).getMethod("", Object.class);
                        ReflectionCache.methodCache.put(-848850641, method);
                    }
                    slot = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Uses index % 4, so once the input reaches four characters the seed array must
                // hold at least four entries.
                int seedMix = arrA[state.index % 4] * 32718;
                char tableChar = arrB[keyIndex];
                // This call returns nothing. The slot array and state.result at 299 are read only
                // after it and the next call have run.
                try {
                    Object[] args = new Object[3];
                    args[2] = (int) tableChar;
                    args[1] = seedMix;
                    args[0] = state;
                    Object method = ReflectionCache.methodCache.get(615826438);
                    if (method == null) {
                        int classLength = 35 - KeyEvent.normalizeMetaState(0);
                        int classOffset = 1009 - TextUtils.indexOf("", "", 0);
                        float maxVolume = AudioTrack.getMaxVolume();
                        Class cls = (Class) ReflectionCache.resolveClass(classLength, classOffset,
                                (char) (1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)));
                        byte zero = (byte) 0;
                        byte one = (byte) (zero + 1);
                        Object[] name = new Object[1];
                        decodeString(zero, one, (byte) (one - 1), name);
                        method = cls.getMethod((String) name[0], Object.class, int.class, int.class);
                        ReflectionCache.methodCache.put(615826438, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Mixes the seed character at the slot returned earlier with the same table
                // character, and the reflected call returns the character stored back into the
                // table.
                int slotMix = arrA[slot] * 32718;
                char keyChar2 = arrB[keyIndex];
                char mixed;
                try {
                    Object[] args = new Object[2];
                    args[1] = (int) keyChar2;
                    args[0] = slotMix;
                    Object method = ReflectionCache.methodCache.get(-180882360);
                    if (method == null) {
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        method = ((Class) ReflectionCache.resolveClass((currentThreadTimeMillis < -1L ? -1
                                : currentThreadTimeMillis == -1L ? 0 : 1) + 33,
                                (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 68,
                                (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 54458)))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(-180882360, method);
                    }
                    mixed = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                arrB[slot] = mixed;
                arrA[slot] = state.result;
                int pos = state.index;
                char encoded = d[state.index];
                // Each output character is the updated seed character XOR the encoded character
                // XOR the three static keys. Each key is first XORed with the same 64-bit mask and
                // then narrowed to long, int or char width.
                out2[pos] = (char) (int) (arrA[slot] ^ encoded ^ (keyLong ^ 0x4be1c877dd3b55b8L)
                        ^ (int) (keyInt ^ 0x4be1c877dd3b55b8L) ^ (char) (int) (keyChar ^ 0x4be1c877dd3b55b8L));
                state.index++;
                // Advances the counters once more per character, so every call changes the path
                // taken by the next one.
                int next = cursorA + 89;
                cursorB = next % 128;
                int nextParity = next % 2;
            }

            // The output has exactly as many characters as the encoded input.
            out[0] = new String(out2);
        } catch (Throwable undeclared) {
            // Routes any throwable, checked ones included, through rethrow so it leaves decrypt
            // without a throws clause; the throw keyword lets the compiler treat the line as a
            // method exit.
            throw rethrow(undeclared);
        }
    }

    /**
     * Set only by the static block below and read only at the XOR step in decrypt, each after
     * masking.
     */
    private static long keyLong;
    private static int keyInt;
    private static char keyChar;


    /**
     * Shared by every decrypt call in the process, so decrypt's branch choices depend on the calls
     * made before it.
     */
    private static int cursorA = 0;
    private static int cursorB=1;
    static{
        keyLong = 5467871839742809528L;
        keyInt = -583313992;
        keyChar = '\ub625';
    }

    public static byte[] decodeTable;
    public static int decodeSeed;

    /**
     * Builds a string from decodeTable and stores it in out[0].
     */
    private static void decodeString(short decodeOffset0, int decodeLen, byte decodeOffset1, Object[] out) {
        // Gives the first byte as 98 minus decodeLen. For the call with decodeLen 1, that is 97,
        // and for decodeLen 0 it is 98.
        int startAt = 98 - decodeLen;
        // Sets the name length as 1 + 3 * decodeOffset0. Both callers pass 0, so each name is one
        // byte long.
        int length = 1 + (decodeOffset0 * 3);
        byte[] bb = decodeTable;
        // Sets the starting table index as 4 * decodeOffset1 + 4, which is 4 for both callers.
        int tableInitOffset = (decodeOffset1) * 4 + 4;
        byte[] db = new byte[length];

        int tableInitPos = -1;
        // A null table only shifts the start value and index here. The loop would still
        // dereference it on a second byte.
        if (bb == null) {
            tableInitPos = -1;
            startAt += -(tableInitOffset);
            tableInitOffset = 1 + tableInitOffset;
        }

        final int last = length - 1;
        int returnNotLoop = tableInitPos;
        // Writes the current value first, then subtracts the next table byte, so byte n equals the
        // first byte minus the sum of the table bytes read so far. With length 1 the loop breaks
        // after one write and never reads the table.
        while (true) {
            returnNotLoop = returnNotLoop + 1;
            db[returnNotLoop] = (byte) startAt;
            if (returnNotLoop == last) {
                break;
            }
            startAt += -(bb[tableInitOffset]);
            tableInitOffset = 1 + tableInitOffset;
        }

        // The deprecated String(byte[], int) constructor makes each char from its byte, with high
        // byte 0.
        out[0] = new String(db, 0);
    }

    /**
     * Leaves decodeTable empty, so decodeString only completes when it needs no table reads, which
     * means a length of 1.
     */
    static void initStatics() {
        decodeTable = new byte[0];
        decodeSeed = 82;
    }
    static {
        // Runs after the key block above, because static initializers run in textual order, and
        // before any instance exists.
        initStatics();
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown unchanged. T is
        // inferred at the call site, so callers need no throws clause.
        throw (T) thrown;
    }
}
