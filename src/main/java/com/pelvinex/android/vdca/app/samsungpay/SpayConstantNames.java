/*
 * Builds a lazily created singleton that, when constructed, scans the declared fields of five
 * Samsung Pay SDK classes. It records each int constant whose name starts with a prefix produced
 * by decodeString, keyed by the constant's value in a SparseArray, and getConstantName looks codes
 * up in that array. The static counters cursorA, cursorB, cycle and offset are shared by all
 * methods and advanced on most calls. decodeString resolves helper methods through ReflectionCache
 * under numeric keys and caches them, while buildKey derives a method name from keyBytes.
 */
package com.pelvinex.android.vdca.app.samsungpay;

import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.samsung.android.sdk.samsungpay.v2.SpaySdk;
import com.samsung.android.sdk.samsungpay.v2.WatchManager;
import com.samsung.android.sdk.samsungpay.v2.card.CardManager;
import com.samsung.android.sdk.samsungpay.v2.payment.MstManager;
import com.samsung.android.sdk.samsungpay.v2.payment.PaymentManager;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging3.HttpLogger;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Maps int constants declared on the Samsung Pay SDK classes to their field names, keeping only
 * fields whose names start with a prefix decoded at run time.
 */
public final class SpayConstantNames {

	/**
	 * Read by buildKey as the sequence of increments added to its running byte value; filled by
	 * initConstants from the static initializer.
	 */
	public static byte[]  keyBytes;
	public static int  keyOffset;
	private static SpayConstantNames  instance;
	/**
	 * decodeString rewrites cursorA and cursorB, each as the other plus a constant modulo 128, so
	 * both stay within 0..127.
	 */
	private static int  cursorA;
	private static int  cursorB;
	/**
	 * cycle and offset are likewise always assigned modulo 128, and the parity of sums built from
	 * them selects the branch taken in register and getConstantName.
	 */
	private static int  cycle;
	private static int  offset;
	/**
	 * decodeString checks encodeFirst before decodeFirst, so while both are true the byte-source
	 * path is always the one taken.
	 */
	private static boolean  encodeFirst;
	private static boolean  decodeFirst;
	private static int  seed;
	private static char[]  table;

	/**
	 * Keyed by constant value, so a later field with an equal value overwrites the earlier name;
	 * if SpaySdk and WatchManager both declared a constant equal to 5, the WatchManager name would
	 * be kept because it is registered last.
	 */
	private SparseArray<String> constantNames = new SparseArray<>();

	static {
		// Runs first so that keyBytes is assigned before any decode or key-building call can read
		// it.
		initConstants();
		cursorA = 0;
		cursorB = 1;
		cycle = 0;
		offset = 1;
		encodeFirst = true;
		decodeFirst = true;
		seed = 904479623;
		table = new char[]{};
	}

	/**
	 * Registration order matters only for duplicate values, where the last class registered
	 * supplies the stored name.
	 */
	private SpayConstantNames() {
		register(SpaySdk.class);
		register(PaymentManager.class);
		register(CardManager.class);
		register(MstManager.class);
		register(WatchManager.class);
	}

	/**
	 * Synchronized so that concurrent first calls build the field scan once, and the static
	 * counters it touches are not updated from two threads at the same moment.
	 */
	public static synchronized SpayConstantNames getInstance() {
		cycle = (offset + 73) % 128;
		if (instance == null) {
			instance = new SpayConstantNames();
		}
		SpayConstantNames result = instance;
		cycle = (offset + 11) % 128;
		return result;
	}


	/**
	 * getDeclaredFields returns only fields declared on the class itself, so constants inherited
	 * from a superclass are not collected again under the subclass.
	 */
	private void register(Class<? extends SpaySdk> sdkClass) {
		offset = (cycle + 79) % 128;
		Field[] fields = sdkClass.getDeclaredFields();
		cycle = (offset + 87) % 128;
		for (Field field : fields) {
			int step = offset + 37;
			cycle = step % 128;
			String name = field.getName();
			// The decoded prefix depends on the branch taken by the step counter
			int shift;
			if (step % 2 != 0) {
				double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(1);
				// convertQuartSecToDecDegrees divides by 14400, so 1 quarter-second gives a value
				// below 1.0, the comparison yields -1 and shift becomes 27 % -1 = 0; in the other
				// branch 0 yields 0.0, the comparison yields 0 and shift becomes 127.
				shift = 27 % (degrees > 1.0 ? 1 : degrees == 1.0 ? 0 : -1);
			} else {
				double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
				shift = 127 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
			}
			Object[] prefix = new Object[1];
			decodeString("", null, null, shift, prefix);
			if (!name.startsWith(((String) prefix[0]).intern())) {
				continue;
			}
			// Matches only primitive int fields; Integer, long and other typed fields are skipped
			// without being read.
			if (field.getType() == int.class) {
				try {
					// getInt(null) succeeds only for static fields; an instance field or an access
					// failure lands in the catch, which logs a decoded message followed by the
					// exception text and moves on to the next field.
					int constantValue = field.getInt(null);
					constantNames.put(constantValue, field.getName());
				}
				catch (Exception e) {
					Object[] message = new Object[1];
					decodeString("", null, null, (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 127, message);
					HttpLogger.INSTANCE.log(((String) message[0]).intern() + e.getLocalizedMessage());
					continue;
				}
				// Advances the counter only after a successful put, because the failure path
				// continues before reaching this line.
				cycle = (offset + 87) % 128;
			}
		}
	}

	/**
	 * Returns the stored field name for a constant value, or null when no registered constant had
	 * that value, which is how SparseArray.get reports a missing key.
	 */
	public String getConstantName(int code) {
		int step = offset + 93;
		cycle = step % 128;
		if (step % 2 != 0) {
			String name = constantNames.get(code);
			throw new NullPointerException();
		}
		String name = constantNames.get(code);
		int nextStep = cycle + 113;
		offset = nextStep % 128;
		if (nextStep % 2 == 0) {
			throw new NullPointerException();
		}
		return name;
	}

	/**
	 * Writes the decoded text into out[0] instead of returning it; the caller then interns the
	 * result.
	 */
	private static void decodeString(String byteSource, int[] codes, String charSource, int shift, Object[] out) {
	    if ("".equals(byteSource)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
		try {
			char[] chars = charSource != null ? charSource.toCharArray() : null;
			byte[] bytes = byteSource != null ? byteSource.getBytes("") : null;
			DecodeState state = new DecodeState();
			// Each table character is passed through a reflectively loaded int-to-char method,
			// which is looked up once and then served from ReflectionCache.methodCache under its
			// numeric key.
			char[] alphabet = table;
			if (alphabet != null) {
				int length = alphabet.length;
				char[] mapped = new char[length];
				for (int index = 0; index < length; index++) {
					cursorB = (cursorA + 27) % 128;
					char original = alphabet[index];
					char converted;
					try {
						Object[] args = {(int) original};
						Object method = ReflectionCache.methodCache.get(759987564);
						if (method == null) {
							Class<?> owner = (Class<?>) ReflectionCache.loadClass(
									(ViewConfiguration.getPressedStateDuration() >> 16) + 36,
									1570 - (ViewConfiguration.getFadingEdgeLength() >> 16),
									(char) (1 - Long.signum(ViewConfiguration.getGlobalActionKeyTimeout())));
							Object[] methodName = new Object[1];
							buildKey((short) 0, 0, 0, methodName);
							method = owner.getMethod((String) methodName[0], int.class);
							ReflectionCache.methodCache.put(759987564, method);
						}
						converted = (Character) ((Method) method).invoke(null, args);
					} catch (Throwable error) {
						// Rethrows the cause of a reflective failure when there is one, so the
						// caller sees the invoked method's own exception rather than its wrapper.
						Throwable cause = error.getCause();
						if (cause != null) {
							throw cause;
						}
						throw error;
					}
					mapped[index] = converted;
				}
				alphabet = mapped;
			}
			int key;
			try {
				// The subtraction key is derived from seed through a second cached reflective
				// method.
				Object[] args = {seed};
				Object method = ReflectionCache.methodCache.get(-395127224);
				if (method == null) {
					method = ((Class<?>) ReflectionCache.loadClass(33 - ExpandableListView.getPackedPositionChild(0L),
							1783 - (ViewConfiguration.getLongPressTimeout() >> 16),
							(char) (ViewConfiguration.getScrollBarFadeDuration() >> 16))).getMethod("", int.class);
					ReflectionCache.methodCache.put(-395127224, method);
				}
				key = (Integer) ((Method) method).invoke(null, args);
			} catch (Throwable error) {
				Throwable cause = error.getCause();
				if (cause != null) {
					throw cause;
				}
				throw error;
			}
			if (encodeFirst) {
				cursorB = (cursorA + 63) % 128;
				state.length = bytes.length;
				char[] result = new char[state.length];
				state.index = 0;
				while (state.index < state.length) {
					cursorA = (cursorB + 125) % 128;
					// Reads the source from the end, so the output is reversed; with length 3,
					// output index 0 takes bytes[2]. Each source value plus shift indexes the
					// mapped alphabet, and key is then subtracted.
					result[state.index] = (char) (alphabet[bytes[state.length - 1 - state.index] + shift] - key);
					// Advances state.index through a reflectively loaded helper
					try {
						Object[] args = {state, state};
						Object method = ReflectionCache.methodCache.get(864139522);
						if (method == null) {
							method = ((Class<?>) ReflectionCache.loadClass(34 - TextUtils.indexOf("", '0', 0),
									1853 - Long.signum(ViewConfiguration.getZoomControlsTimeout()),
									(char) (android.os.Process.getThreadPriority(0) + 20 >> 6)))
									.getMethod("", Object.class, Object.class);
							ReflectionCache.methodCache.put(864139522, method);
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
				out[0] = new String(result);
				return;
			}
			if (decodeFirst) {
				// Same reversed walk over charSource, except that shift is subtracted from each
				// character before it indexes the alphabet.
				state.length = chars.length;
				char[] result = new char[state.length];
				state.index = 0;
				cursorA = (cursorB + 61) % 128;
				while (state.index < state.length) {
					cursorB = (cursorA + 113) % 128;
					result[state.index] = (char) (alphabet[chars[state.length - 1 - state.index] - shift] - key);
					// Advances state.index through a reflectively loaded helper
					try {
						Object[] args = {state, state};
						Object method = ReflectionCache.methodCache.get(864139522);
						if (method == null) {
							method = ((Class<?>) ReflectionCache.loadClass(TextUtils.indexOf("", '0') + 36,
									TextUtils.indexOf("", '0', 0) + 1853,
									(char) (android.os.Process.getGidForName("") + 1)))
									.getMethod("", Object.class, Object.class);
							ReflectionCache.methodCache.put(864139522, method);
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
				out[0] = new String(result);
				return;
			}
			// Fallback over the codes array, which advances the index directly instead of through
			// the reflective helper.
			state.length = codes.length;
			char[] result = new char[state.length];
			state.index = 0;
			while (state.index < state.length) {
				cursorB = (cursorA + 7) % 128;
				result[state.index] = (char) (alphabet[codes[state.length - 1 - state.index] - shift] - key);
				state.index++;
			}
			out[0] = new String(result);
		} catch (Throwable thrown) {
			// rethrow lets checked Throwables leave without being declared; the cast is erased, so
			// the original exception object propagates unchanged.
			throw rethrow(thrown);
		}
	}

	/**
	 * Produces 1 - 2*p0 bytes, starting at 71 + 2*p2 and adding keyBytes[4*p1 + 4 ...] for each
	 * following byte; with p0, p1 and p2 all 0 the length is 1, so the loop stores one byte and
	 * returns without ever reading keyBytes.
	 */
	private static void buildKey(short p0, int p1, int p2, Object[] p3) {
		int key = p2 * 2 + 71;
		int length = 1 - p0 * 2;
		byte[] array1 = keyBytes;
		int index2 = p1 * 4 + 4;
		byte[] array2 = new byte[length];
		int last = length - 1;
		int index1 = 0;
		if (array1 == null) {
			key = index2 + key;
			index2++;
		}
		while (true) {
			array2[index1] = (byte) key;
			if (index1 == last) {
				// The String(byte[], int) constructor uses 0 as the high byte, so each char equals
				// its byte's low eight bits.
				p3[0] = new String(array2, 0);
				return;
			}
			index1++;
			key += array1[index2];
			index2++;
		}
	}

	static void initConstants() {
		keyBytes = new byte[]{};
		keyOffset = 18;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T { throw (T) t;}
}
