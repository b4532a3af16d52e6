/*
 * Computes one string, decoded, during class initialization and returns it through getDecoded.
 * decodeString maps each input char through a reflectively found method. Depending on a counter's
 * parity, it combines the result with the static key by modulo or by XOR, then narrows each long
 * to a char. Reflected methods are looked up once and kept in ReflectionCache.methodCache, and
 * decodeBytes supplies a method name from encodedBytes. The static block runs initEncodedBytes and
 * resetKey before decodeString, because the decode reads both.
 */
package com.pelvinex.android.vdca.app.text2;

import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

public final class StringDecoder2 {
	
	/**
	 * Assigned once in the static block and interned, so equal strings elsewhere share this
	 * instance.
	 */
	private static final String decoded;
	
	/**
	 * decodeString combines each value with either key - 634439696056956506L or key ^
	 * 0x8cdfb8acae1b65aL.
	 */
	private static long key;
	public static byte[] encodedBytes = null;
	public static int seed = 0;
	
	private static int stateIndexA = 0;
	private static int stateIndexB = 1;
	private static int indexA = 0;
	private static int indexB = 1;
	
	static {
		initEncodedBytes();
		// Must come before decodeString, which reads key; until this runs, key is 0.
		resetKey();
		
		TextUtils.getCapsMode("", 0, 0);
		ViewConfiguration.getTapTimeout();
		long v = SystemClock.elapsedRealtimeNanos();
		// Elapsed time since boot is positive, so offset is 48073. It is passed as decodeString's
		// arg_len, which becomes state.key rather than a length.
		int offset = 48074 - (v < 0 ? -1 : (v == 0 ? 0 : 1));
		Object[] out = new Object[1];
		decodeString("", offset, out);
		String r = (String)out[0];
		decoded = r.intern();
		
		indexA = (indexB + 41) % 128;
		if (((indexB + 41) % 2) != 0) {
		}
	}
	
	/**
	 * Returns the value computed once in the static initializer; no decoding is repeated per call.
	 */
	public static final String getDecoded() {
		indexA = (indexB + 45) % 128;
		if (((indexB + 45) % 2) != 0) {
			((Object) null).hashCode();
			throw null;
		}
		return decoded;
	}

	static void initEncodedBytes() {
		encodedBytes = new byte[] {};
		seed = 72;
	}
	
	static void resetKey() {
		key = -6982749603530370426L;
	}
	
	/**
	 * Output length is 1 + arg_len * 3. The first byte is 114 - arg_seed * 3, and each later byte
	 * adds the next encodedBytes entry, starting at index arg_offset * 2 + 4. With arg_len 0, only
	 * one byte is written and encodedBytes is not read.
	 */
	private static void decodeBytes(int arg_offset, int arg_len, int arg_seed, Object[] out) {
		int seedVal = 114 - arg_seed * 3;
		int j = arg_offset * 2 + 4;
		byte[] bytes = encodedBytes;
		byte[] dest = new byte[1 + arg_len * 3];
		
		if (bytes == null) {
			seedVal = j++ + seedVal;
		}
		
		int destIdx = 0;
		while (true) {
			dest[destIdx++] = (byte) seedVal;
			if (destIdx == dest.length) {
				String s = new String(dest, 0);
				out[0] = s;
				return;
			}
			seedVal += bytes[j++];
		}
	}
	/**
	 * state.key starts as arg_len, and each char goes through method 459106349 together with the
	 * state. No loop here increments state.index, so method 1192222371 must advance it.
	 */
	private static void decodeString(String arg_encodedString, int arg_len, Object[] out) {
	    if ("".equals(arg_encodedString)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
		try {
			char[] enc;
			int entry = stateIndexB + 49;
			stateIndexA = entry % 128;
			if (entry % 2 != 0) {
				int trap = 55 / 0;
			}
			if (arg_encodedString == null) {
				enc = null;
			} else {
				enc = arg_encodedString.toCharArray();
				stateIndexA = (stateIndexB + 29) % 128;
				if ((stateIndexB + 29) % 2 != 0) {
				}
			}
			
			DecodeState state = new DecodeState();
			state.key = arg_len;
			long[] values = new long[enc.length];
			// The branch is chosen per char from the parity of stateIndexB + 107; both branches
			// make the same calls but combine the result differently.
			for (state.index = 0; state.index < enc.length; ) {
				int round = stateIndexB + 107;
				stateIndexA = round % 128;
				if (round % 2 != 0) {
					int pos = state.index;
					char ch = enc[state.index];
					long value;
					try {
						Object[] args = new Object[3];
						args[2] = state;
						args[1] = state;
						args[0] = (int) ch;
						Object method = ReflectionCache.methodCache.get(459106349);
						if (method == null) {
							Class owner = (Class) ReflectionCache.loadClass(35
									- (ViewConfiguration.getMaximumFlingVelocity() >> 16),
									1289 - TextUtils.indexOf("", "", 0, 0),
									(char) (61006 - (byte) KeyEvent.getModifierMetaStateMask()));
							byte offsetArg = (byte) 0;
							byte lenArg = (byte) offsetArg;
							Object[] nameOut = new Object[1];
							decodeBytes(offsetArg, lenArg, (byte) lenArg, nameOut);
							method = owner.getMethod((String) nameOut[0], int.class, Object.class, Object.class);
							ReflectionCache.methodCache.put(459106349, method);
						}
						value = (Long) ((Method) method).invoke(null, args);
					} catch (Throwable t) {
						Throwable cause = t.getCause();
						if (cause != null) {
							throw cause;
						}
						throw t;
					}
					// key - 634439696056956506L is -7617189299587326932. Java % keeps the sign of
					// the dividend, so a value of smaller magnitude, such as 1000, is kept as is.
					values[pos] = value % (key - 634439696056956506L);
					try {
						Object[] args = {state, state};
						Object method = ReflectionCache.methodCache.get(1192222371);
						if (method == null) {
							int classArg = TextUtils.lastIndexOf("", '0') + 36;
							int indexArg = TextUtils.lastIndexOf("", '0') + 1888;
							long threadTime = SystemClock.currentThreadTimeMillis();
							method = ((Class) ReflectionCache.loadClass(classArg, indexArg,
									(char) ((threadTime < -1L ? -1
									: threadTime == -1L ? 0 : 1) - 1)))
									.getMethod("", Object.class, Object.class);
							ReflectionCache.methodCache.put(1192222371, method);
						}
						((Method) method).invoke(null, args);
					} catch (Throwable t) {
						Throwable cause = t.getCause();
						if (cause != null) {
							throw cause;
						}
						throw t;
					}
				} else {
					int pos = state.index;
					char ch = enc[state.index];
					long value;
					try {
						Object[] args = new Object[3];
						args[2] = state;
						args[1] = state;
						args[0] = (int) ch;
						Object method = ReflectionCache.methodCache.get(459106349);
						if (method == null) {
							long threadTime = SystemClock.currentThreadTimeMillis();
							Class owner = (Class) ReflectionCache.loadClass(36
									- (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1),
									1288 - (byte) KeyEvent.getModifierMetaStateMask(),
									(char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 61007));
							byte offsetArg = (byte) 0;
							byte lenArg = (byte) offsetArg;
							Object[] nameOut = new Object[1];
							decodeBytes(offsetArg, lenArg, (byte) lenArg, nameOut);
							method = owner.getMethod((String) nameOut[0], int.class, Object.class, Object.class);
							ReflectionCache.methodCache.put(459106349, method);
						}
						value = (Long) ((Method) method).invoke(null, args);
					} catch (Throwable t) {
						Throwable cause = t.getCause();
						if (cause != null) {
							throw cause;
						}
						throw t;
					}
					// Here the value is XORed with a fixed mask derived from the constant key
					// instead.
					values[pos] = value ^ (key ^ 0x8cdfb8acae1b65aL);
					try {
						Object[] args = {state, state};
						Object method = ReflectionCache.methodCache.get(1192222371);
						if (method == null) {
							method = ((Class) ReflectionCache.loadClass(34 - TextUtils.lastIndexOf("", '0', 0),
									1887 - (ViewConfiguration.getPressedStateDuration() >> 16),
									(char) (ViewConfiguration.getEdgeSlop() >> 16)))
									.getMethod("", Object.class, Object.class);
							ReflectionCache.methodCache.put(1192222371, method);
						}
						((Method) method).invoke(null, args);
					} catch (Throwable t) {
						Throwable cause = t.getCause();
						if (cause != null) {
							throw cause;
						}
						throw t;
					}
				}
			}
			
			// The (char)(int) cast keeps only the low 16 bits of each long, so 65601 (0x10041)
			// becomes 'A'.
			char[] dest = new char[enc.length];
			state.index = 0;
			while (state.index < enc.length) {
				dest[state.index] = (char) (int) values[state.index];
				try {
					Object[] args = {state, state};
					Object method = ReflectionCache.methodCache.get(1192222371);
					if (method == null) {
						int classArg = 35 - (ViewConfiguration.getWindowTouchSlop() >> 8);
						float minVolume = AudioTrack.getMinVolume();
						method = ((Class) ReflectionCache.loadClass(classArg,
								(minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 1887,
								(char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1)))
								.getMethod("", Object.class, Object.class);
						ReflectionCache.methodCache.put(1192222371, method);
					}
					((Method) method).invoke(null, args);
				} catch (Throwable t) {
					Throwable cause = t.getCause();
					if (cause != null) {
						throw cause;
					}
					throw t;
				}
			}
			
			// Builds the string from all enc.length chars; an empty input yields an empty string
			// without any reflective call.
			out[0] = new String(dest);
		} catch (Throwable thrown) {
			// Checked exceptions from reflection escape here undeclared, and out[0] stays unset
			// when decoding fails.
			throw rethrow(thrown);
		}
	}
	
	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
