package com.pelvinex.android.vdca.app.session2;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.pelvinex.android.common.AppInitializer;
import com.pelvinex.android.vdca.app.reflection.ReflectionCache;
import com.pelvinex.android.vdca.app.decoding.DecodeState;
import com.pelvinex.android.vdca.app.logging.LogUtil;
import com.pelvinex.android.vdca.app.storage.PreferenceStore;

import java.io.Serializable;
import java.lang.reflect.Method;

/**
 * Reads and writes values in the {@link PreferenceStore}s under keys that are decoded at runtime.
 */
public class SecurePrefs implements Serializable {

	public static final byte[] dataBytes = null;
	private static long anchor;
	private static char[] keyChars;
	// Step counters updated on each call; their parity selects the branch taken.
	private static int decodeCounter;
	private static int decodeToggle;
	private static int branchCounter;
	private static int branchToggle;
	private static final String keyPrefix;


	/**
	 * get a long
	 *
	 * @return long value or 0 if the value isn't present
	 */
	public static long readLong() {
		// Counters stay in 0..127 because of % 128. For example, if branchCounter is 100, then 100
		// + 39 = 139, and 11 is stored.
		int step = branchCounter + 39;
		branchToggle = step % 128;
		PreferenceStore store = AppInitializer.getPrimaryStore();
		// The length of a zero vector is 0, so the sign term adds nothing and seed is 29540.
		// Changing any of these constant-argument calls changes the key that is read.
		float length = PointF.length(0.0F, 0.0F);
		char seed = (char) ((length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 29540);
		int keyLength = 22 - android.os.Process.getGidForName("");
		long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
		int keyOffset = 1444 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
		Object[] decoded = new Object[1];
		decode(seed, keyLength, keyOffset, decoded);
		Long value = store.getLong(((String) decoded[0]).intern());
		// Unboxing happens only after the null check. Unboxing a missing entry would throw instead
		// of returning 0.
		if (value != null) {
			return value;
		}
		step = branchToggle + 113;
		branchCounter = step % 128;
		step = branchCounter + 55;
		branchToggle = step % 128;
		return 0L;
	}

	/**
	 * Logs a message and passes an empty string to {@link #setStoredString(String)}.
	 */
	public static void clearStore() {
		int step = branchToggle + 51;
		branchCounter = step % 128;
		char seed = (char) (-1 - ExpandableListView.getPackedPositionChild(0L));
		int keyLength = (byte) KeyEvent.getModifierMetaStateMask() + 50;
		int keyOffset = 1467 - KeyEvent.normalizeMetaState(0);
		Object[] decoded = new Object[1];
		decode(seed, keyLength, keyOffset, decoded);
		LogUtil.printWarning(keyPrefix, ((String) decoded[0]).intern());
		setStoredString("");
		step = branchToggle + 63;
		branchCounter = step % 128;
		if (step % 2 == 0) {
			return;
		}
		int trap = 36 / 0;
	}


	/**
	 * Save a string together with the current time
	 */
	public static void saveString(String value) {
		int step = branchCounter + 19;
		branchToggle = step % 128;
		PreferenceStore store = AppInitializer.getSecondaryStore();
		char seed = (char) Drawable.resolveOpacity(0, 0);
		int keyLength = 28 - ExpandableListView.getPackedPositionGroup(0L);
		int keyOffset = 1515 - ImageFormat.getBitsPerPixel(0);
		Object[] decoded = new Object[1];
		decode(seed, keyLength, keyOffset, decoded);
		// The value and its timestamp are written by separate calls. If the second decode or put
		// fails, the new value stays stored with the previous time.
		store.putString2(((String) decoded[0]).intern(), value);
		PreferenceStore timeStore = AppInitializer.getSecondaryStore();
		char timeSeed = (char) (ExpandableListView.getPackedPositionChild(0L) + 1);
		// The trimmed length of an empty string is 0, so the key length is 38.
		int timeKeyLength = TextUtils.getTrimmedLength("") + 38;
		float maxVolume = AudioTrack.getMaxVolume();
		int timeKeyOffset = 1545 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
		Object[] timeDecoded = new Object[1];
		decode(timeSeed, timeKeyLength, timeKeyOffset, timeDecoded);
		// The timestamp is wall-clock time, so it moves if the device clock is changed.
		timeStore.putLong2(((String) timeDecoded[0]).intern(), System.currentTimeMillis());
		step = branchToggle + 61;
		branchCounter = step % 128;
		if (step % 2 != 0) {
			throw null;
		}
	}


	public static String readString() {
		int step = branchCounter + 97;
		branchToggle = step % 128;
		PreferenceStore store = AppInitializer.getSecondaryStore();
		char seed = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
		// lastIndexOf on an empty string is -1, so the key length is 28.
		int keyLength = TextUtils.lastIndexOf("", '0') + 29;
		float minVolume = AudioTrack.getMinVolume();
		int keyOffset = 1516 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
		Object[] decoded = new Object[1];
		decode(seed, keyLength, keyOffset, decoded);
		// The fallback passed is null.
		String value = Defaults.stringOrDefault(store.getString(((String) decoded[0]).intern()), null);
		step = branchCounter + 37;
		branchToggle = step % 128;
		if (step % 2 == 0) {
			throw null;
		}
		return value;
	}

	/**
	 * get a Long
	 *
	 * @return long value or 0 if the value isn't present
	 */
	public static Long readBoxedLong() {
		int step = branchCounter + 83;
		branchToggle = step % 128;
		PreferenceStore store;
		Object[] decoded = new Object[1];
		if (step % 2 != 0) {
			store = AppInitializer.getSecondaryStore();
			char seed = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
			int keyLength = 38 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
			int keyOffset = View.resolveSize(0, 0) + 1544;
			decode(seed, keyLength, keyOffset, decoded);
		} else {
			store = AppInitializer.getSecondaryStore();
			char seed = (char) (ViewConfiguration.getKeyRepeatDelay() >> 92);
			int keyLength = ViewConfiguration.getMaximumFlingVelocity() * 51 * 17;
			int keyOffset = View.resolveSize(0, 0) * 27961;
			decode(seed, keyLength, keyOffset, decoded);
		}
		// Both branches read from the secondary store. The fallback of 0 matches what readLong
		// returns for a missing entry.
		Long value = Defaults.longOrDefault(store.getLong(((String) decoded[0]).intern()), Long.valueOf(0L));
		step = branchToggle + 115;
		branchCounter = step % 128;
		if (step % 2 == 0) {
			return value;
		}
		int trap = 18 / 0;
		return value;
	}

	/**
	 * Sets a boolean flag to true.
	 */
	public static void setFlagTrue() {
		int step = branchCounter + 73;
		branchToggle = step % 128;
		PreferenceStore store;
		Object[] decoded = new Object[1];
		if (step % 2 == 0) {
			store = AppInitializer.getSecondaryStore();
			long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
			char seed = (char) ((timeout < 0L ? -1 : timeout == 0L ? 0 : 1) * 6018);
			int keyLength = 68 >>> android.os.Process.myPid() - 25;
			double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
			int keyOffset = 25439 >>> (degrees > 1.0 ? 1 : degrees == 1.0 ? 0 : -1);
			decode(seed, keyLength, keyOffset, decoded);
		} else {
			store = AppInitializer.getSecondaryStore();
			long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
			char seed = (char) (15056 - (timeout < 0L ? -1 : timeout == 0L ? 0 : 1));
			int keyLength = 40 - (android.os.Process.myPid() >> 22);
			double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
			int keyOffset = (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 1582;
			decode(seed, keyLength, keyOffset, decoded);
		}
		// Both branches write to the secondary store. Only the key differs between them.
		store.putBoolean2(((String) decoded[0]).intern(), true);
	}

	/**
	 * Query for the value of a boolean flag
	 */
	public static boolean isFlagSet() {
		PreferenceStore store = AppInitializer.getSecondaryStore();
		char seed = (char) (15054 - android.os.Process.getGidForName(""));
		int keyLength = 39 - ExpandableListView.getPackedPositionChild(0L);
		int keyOffset = 1582 - View.combineMeasuredStates(0, 0);
		Object[] decoded = new Object[1];
		decode(seed, keyLength, keyOffset, decoded);
		// A missing entry yields false. Only a stored true reaches the final return true.
		Boolean boxedBoolean = store.getBoolean(((String) decoded[0]).intern());
		if (boxedBoolean != null) {
			int step = branchToggle + 55;
			branchCounter = step % 128;
			boolean value = boxedBoolean;
			if (step % 2 == 0) {
				if (!value) {
					return false;
				}
			} else {
				int trap = 72 / 0;
				if (!value) {
					return false;
				}
			}
			step = branchCounter + 67;
			branchToggle = step % 128;
			if (step % 2 == 0) {
				((Object) null).hashCode();
				throw null;
			}
			return true;
		}
		return false;
	}

	/**
	 * Save the boolean flag
	 */
	public static void setFlag(boolean value) {
		int step = branchCounter + 63;
		branchToggle = step % 128;
		PreferenceStore store = AppInitializer.getSecondaryStore();
		char seed = (char) Gravity.getAbsoluteGravity(0, 0);
		long uptimeMillis = SystemClock.uptimeMillis();
		int keyLength = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 14;
		int keyOffset = (KeyEvent.getMaxKeyCode() >> 16) + 1622;
		Object[] decoded = new Object[1];
		decode(seed, keyLength, keyOffset, decoded);
		// This writes through the secondary store under the key that isFlagEnabled reads, which is
		// decoded from a different seed and length.
		store.putBoolean2(((String) decoded[0]).intern(), value);
		step = branchToggle + 81;
		branchCounter = step % 128;
	}

	/**
	 * Get the current boolean flag value
	 *
	 * @return true only if the flag is present and true
	 */
	public static boolean isFlagEnabled() {
		PreferenceStore store = AppInitializer.getSecondaryStore();
		long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
		char seed = (char) (-1 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1));
		int keyLength = 15 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
		int keyOffset = 1622 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
		Object[] decoded = new Object[1];
		decode(seed, keyLength, keyOffset, decoded);
		Boolean boxedBoolean = store.getBoolean(((String) decoded[0]).intern());
		// The null test comes first in the && so that booleanValue() is never called on a missing
		// entry.
		if (boxedBoolean != null && boxedBoolean.booleanValue()) {
			int step = branchToggle + 57;
			branchCounter = step % 128;
			return true;
		}
		int step = branchCounter + 35;
		branchToggle = step % 128;
		if (step % 2 == 0) {
			throw null;
		}
		return false;
	}

	/**
	 * Clear all preferences
	 */
	public static void clearAll2() {
		int step = branchToggle + 63;
		branchCounter = step % 128;
		char seed = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
		int keyLength = 5 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
		long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
		int keyOffset = 1638 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
		Object[] decoded = new Object[1];
		decode(seed, keyLength, keyOffset, decoded);
		// The warning is logged before anything is cleared.
		LogUtil.printWarning(keyPrefix, ((String) decoded[0]).intern());
		// The primary store is cleared before the secondary store. If the first clear throws, the
		// secondary store is left untouched.
		AppInitializer.getPrimaryStore().clear2();
		AppInitializer.getSecondaryStore().clear2();
		step = branchCounter + 21;
		branchToggle = step % 128;
	}

	/**
	 * Decodes a string from {@link #keyChars} and stores it in {@code objects[0]}.
	 *
	 * @param secretByte The seed for the decoding
	 * @param skew       number of characters to decode
	 * @param index      offset into {@link #keyChars}
	 * @param objects    receives the decoded string at position 0
	 */
	private static void decode(char secretByte, int skew, int index, Object[] /* String */ objects) {
		// Builds the string at keyChars[index] through keyChars[index + skew - 1], so index + skew
		// must not exceed keyChars.length. A skew of 0 gives an empty string, and a negative skew
		// fails when the array is allocated. Any failure leaves objects[0] unset and is passed on
		// through rethrow, so callers never read a half-built result.
		try {
			DecodeState state = new DecodeState();
			long[] buff2 = new long[skew];
			state.index = 0;
			while (state.index < skew) {
				int step = decodeCounter + 99;
				decodeToggle = step % 128;
				if (step % 2 == 0) {
					int position = state.index;
					char keyChar = keyChars[index >>> state.index];
					long charValue;
					try {
						Object[] args = {(int) keyChar};
						// Resolved methods are cached under fixed integer keys. Both branches use
						// the same key, so whichever branch runs first fills the cache and the
						// other branch's lookup arguments are never evaluated after that.
						Object method = ReflectionCache.methodCache.get(999228525);
						if (method == null) {
							Class owner = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0, 0) + 36,
									(ViewConfiguration.getScrollBarSize() >> 8) + 1499,
									(char) (TextUtils.lastIndexOf("", '0', 0, 0) + 17038));
							byte first = (byte) 0;
							byte second = (byte) (first - 1);
							Object[] name = new Object[1];
							buildMethodName(first, second, (byte) (second + 1), name);
							method = owner.getMethod((String) name[0], int.class);
							ReflectionCache.methodCache.put(999228525, method);
						}
						charValue = (Long) ((Method) method).invoke(null, args);
					} catch (Throwable thrown) {
						// Passes on the cause rather than the wrapper, so a reflective call fails
						// with the exception the invoked method threw. A Throwable without a cause
						// is passed on unchanged.
						Throwable cause = thrown.getCause();
						if (cause != null) {
							throw cause;
						}
						throw thrown;
					}
					long indexValue = state.index;
					long anchorValue = anchor;
					long mixed;
					try {
						Object[] args = new Object[4];
						args[3] = (int) secretByte;
						args[2] = anchorValue;
						args[1] = indexValue;
						args[0] = charValue;
						Object method = ReflectionCache.methodCache.get(-527659451);
						if (method == null) {
							Class owner = (Class) ReflectionCache.loadClass(83 - AndroidCharacter.getMirror('0'),
									ExpandableListView.getPackedPositionChild(0L) + 139,
									(char) (ViewConfiguration.getMaximumFlingVelocity() >> 16));
							byte first = (byte) 1;
							byte second = (byte) -first;
							Object[] name = new Object[1];
							buildMethodName(first, second, (byte) (second + 1), name);
							method = owner.getMethod((String) name[0], long.class, long.class, long.class, int.class);
							ReflectionCache.methodCache.put(-527659451, method);
						}
						mixed = (Long) ((Method) method).invoke(null, args);
					} catch (Throwable thrown) {
						Throwable cause = thrown.getCause();
						if (cause != null) {
							throw cause;
						}
						throw thrown;
					}
					// Each result is stored at the position read before the index was advanced, so
					// buff2 fills in order from 0.
					buff2[position] = mixed;
					try {
						// Nothing in this loop changes state.index except this call, which gets
						// state as both arguments, so the loop relies on it to move the index
						// forward.
						Object[] args = {state, state};
						Object method = ReflectionCache.methodCache.get(-1155208053);
						if (method == null) {
							method = ((Class) ReflectionCache.loadClass(83 - AndroidCharacter.getMirror('0'),
									1817 - KeyEvent.keyCodeFromString(""), (char) (53294 - TextUtils.indexOf("", ""))))
									.getMethod("A", Object.class, Object.class);
							ReflectionCache.methodCache.put(-1155208053, method);
						}
						((Method) method).invoke(null, args);
					} catch (Throwable thrown) {
						Throwable cause = thrown.getCause();
						if (cause != null) {
							throw cause;
						}
						throw thrown;
					}
					continue;
				}
				int position = state.index;
				char keyChar = keyChars[index + state.index];
				long charValue;
				try {
					Object[] args = {(int) keyChar};
					Object method = ReflectionCache.methodCache.get(999228525);
					if (method == null) {
						Class owner = (Class) ReflectionCache.loadClass((ViewConfiguration.getTouchSlop() >> 8) + 35,
								ExpandableListView.getPackedPositionChild(0L) + 1500,
								(char) (AndroidCharacter.getMirror('0') + 16989));
						byte first = (byte) 0;
						byte second = (byte) (first - 1);
						Object[] name = new Object[1];
						buildMethodName(first, second, (byte) (second + 1), name);
						method = owner.getMethod((String) name[0], int.class);
						ReflectionCache.methodCache.put(999228525, method);
					}
					charValue = (Long) ((Method) method).invoke(null, args);
				} catch (Throwable thrown) {
					Throwable cause = thrown.getCause();
					if (cause != null) {
						throw cause;
					}
					throw thrown;
				}
				long indexValue = state.index;
				long anchorValue = anchor;
				long mixed;
				try {
					Object[] args = new Object[4];
					args[3] = (int) secretByte;
					args[2] = anchorValue;
					args[1] = indexValue;
					args[0] = charValue;
					Object method = ReflectionCache.methodCache.get(-527659451);
					if (method == null) {
						Class owner = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", "") + 35,
								(ViewConfiguration.getMinimumFlingVelocity() >> 16) + 138,
								(char) (android.os.Process.getThreadPriority(0) + 20 >> 6));
						byte first = (byte) 1;
						byte second = (byte) -first;
						Object[] name = new Object[1];
						buildMethodName(first, second, (byte) (second + 1), name);
						method = owner.getMethod((String) name[0], long.class, long.class, long.class, int.class);
						ReflectionCache.methodCache.put(-527659451, method);
					}
					mixed = (Long) ((Method) method).invoke(null, args);
				} catch (Throwable thrown) {
					Throwable cause = thrown.getCause();
					if (cause != null) {
						throw cause;
					}
					throw thrown;
				}
				buff2[position] = mixed;
				try {
					Object[] args = {state, state};
					Object method = ReflectionCache.methodCache.get(-1155208053);
					if (method == null) {
						method = ((Class) ReflectionCache.loadClass(View.MeasureSpec.makeMeasureSpec(0, 0) + 35,
								1817 - (ViewConfiguration.getEdgeSlop() >> 16),
								(char) (AndroidCharacter.getMirror('0') + 53246)))
								.getMethod("A", Object.class, Object.class);
						ReflectionCache.methodCache.put(-1155208053, method);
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

			// The second pass runs on the same state object, so its index is reset to 0 before
			// use.
			char[] buff = new char[skew];
			state.index = 0;
			int step = decodeToggle + 55;
			decodeCounter = step % 128;
			while (state.index < skew) {
				int innerStep = decodeToggle + 13;
				decodeCounter = innerStep % 128;
				// The cast keeps only the low 16 bits of each long; for example, 65601 becomes 65.
				buff[state.index] = (char) (int) buff2[state.index];
				try {
					Object[] args = {state, state};
					Object method = ReflectionCache.methodCache.get(-1155208053);
					if (method == null) {
						int first = Color.green(0) + 35;
						float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
						method = ((Class) ReflectionCache.loadClass(first,
								(fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 1817,
								(char) (53294 - (ViewConfiguration.getJumpTapTimeout() >> 16))))
								.getMethod("A", Object.class, Object.class);
						ReflectionCache.methodCache.put(-1155208053, method);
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
			objects[0] = new String(buff);
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	/**
	 * Builds a method name from {@link #dataBytes} and stores it in {@code objects[0]}.
	 */
	private static void buildMethodName(byte first, byte second, int count, Object[] objects) {
		// Every call in this class passes count 0, so size is 0 * 4 + 1 = 1. The loop stores one
		// byte and returns before source is ever indexed.
		int current = first * 5 + 117;
		int size = count * 4 + 1;
		byte[] source = dataBytes;
		int sourceIndex = second + 4;
		byte[] result = new byte[size];
		int last = size - 1;
		int position;
		// dataBytes is a constant null, so this branch is the one taken. The else branch is
		// reached only if that field changes.
		if (source == null) {
			current = -current + sourceIndex;
			position = 0;
		} else {
			position = 0;
		}
		while (true) {
			result[position] = (byte) current;
			sourceIndex++;
			if (position == last) {
				// With a high byte of 0, each byte becomes a char in the range 0 to 255.
				objects[0] = new String(result, 0);
				return;
			}
			position++;
			current = -source[sourceIndex] + current;
		}
	}
}
