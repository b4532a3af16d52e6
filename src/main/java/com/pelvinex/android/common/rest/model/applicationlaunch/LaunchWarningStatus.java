/*
 * Holds a launch-status response filled by Gson from the JSON fields "warnings",
 * "appUpdateAvailable" and "appVersion", and turns the first warning's code into an Android string
 * resource id. The static block fills the name key and the alphabet first, then builds the key
 * constants and warningMap through decodeString. decodeString maps each character through helper
 * methods that it looks up by reflection and caches in ReflectionCache.methodCache. It then
 * rotates, reverses and shifts the result. getWarningMessage reads a key built the same way and
 * looks the code up in warningMap.
 */
package com.pelvinex.android.common.rest.model.applicationlaunch;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.gson.annotations.SerializedName;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LaunchWarningStatus {

	/**
	 * Byte table that decodeName walks to build the names of the reflective helper methods;
	 * initNameKey fills it.
	 */
	public static byte[] nameKey = null;
	public static int nameKeyOffset = 0;
	/**
	 * Character table from which decodeString copies a slice; initAlphabet sets it and
	 * decodeString never changes it.
	 */
	private static char[] alphabet;

	private static final String WARN_UNCERTIFIED_DEVICE_OS_KEY;
	private static final String WARN_UNCERTIFIED_DEVICE_KEY;
	/**
	 * Maps a warning code to a string resource id; filled once here and read only by
	 * getWarningMessage.
	 */
	private static final Map<String, Integer> warningMap;

	static {
		// These two calls must come first, because decodeString reads alphabet and its method
		// lookups call decodeName, which reads nameKey.
		initNameKey();
		initAlphabet();
		Object[] osKeyHolder = new Object[1];
		// decodeString returns void, so each result comes back through slot 0 of a one-element
		// holder array; intern makes equal results share one instance.
		decodeString("", true, new int[]{}, osKeyHolder);
		WARN_UNCERTIFIED_DEVICE_OS_KEY = ((String) osKeyHolder[0]).intern();
		Object[] deviceKeyHolder = new Object[1];
		decodeString("", true, new int[]{}, deviceKeyHolder);
		WARN_UNCERTIFIED_DEVICE_KEY = ((String) deviceKeyHolder[0]).intern();
		warningMap = new HashMap<>();
		Object[] deviceWarningHolder = new Object[1];
		decodeString("", true, new int[]{}, deviceWarningHolder);
		// A warning code that is missing from this map makes getWarningMessage return null.
		warningMap.put(((String) deviceWarningHolder[0]).intern(), R.string.uncertified_device_warn_message);
		Object[] osWarningHolder = new Object[1];
		decodeString("", true, new int[]{}, osWarningHolder);
		warningMap.put(((String) osWarningHolder[0]).intern(), R.string.uncertified_device_os_warn_message);
	}

	@SerializedName("warnings")
	private List<Map<String, String>> warnings;
	@SerializedName("appUpdateAvailable")
	private boolean appUpdateAvailable;
	@SerializedName("appVersion")
	private String appVersion;


	private final String CODE;

	/**
	 * Gson uses a no-arg constructor when one exists, so warnings starts as an empty list and
	 * stays empty if the JSON has no "warnings" field.
	 */
	public LaunchWarningStatus() {
		Object[] codeHolder = new Object[1];
		decodeString("", false, new int[]{}, codeHolder);
		CODE = ((String) codeHolder[0]).intern();
		warnings = new ArrayList<>();
	}

	public boolean isAppUpdateAvailable() {
		return appUpdateAvailable;
	}

	public boolean hasWarnings() {
		if(warnings.size() <= 0){
			return false;
		}
		return true;
	}

	/**
	 * Only the first warning counts: for [{k: a}, {k: b}] only a is looked up. The result is null
	 * when the list is empty, when the first map lacks the key, or when the code is not in
	 * warningMap.
	 */
	public Integer getWarningMessage() {
		if(warnings.size() > 0) {
			Map<String, String> firstWarning = warnings.get(0);
			Object[] codeHolder = new Object[1];
			decodeString("", false, new int[]{}, codeHolder);
			return warningMap.get(firstWarning.get(((String) codeHolder[0]).intern()));
		}
		return null;
	}

	/**
	 * Decodes an obfuscated string. The params hold the start offset in the alphabet,
	 * the length, the amount subtracted from each char and the rotation.
	 */
	private static void decodeString(String encodedString, boolean reverse, int[] params, Object[] outputHolder) {
	    if ("".equals(encodedString)) { outputHolder[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
		try {
			Object maskSource = encodedString;
			if (encodedString != null) {
				maskSource = encodedString.getBytes("");
			}
			// One mask byte per output position; the value 1 picks one helper and any other value
			// picks the other.
			byte[] mask = (byte[]) maskSource;
			DecodeState state = new DecodeState();
			int start = params[0];
			int length = params[1];
			int shiftDown = params[2];
			int rotation = params[3];
			// Every alphabet character is mapped through a reflective helper that takes an int and
			// returns a Character; the mapped copy replaces source, so the alphabet field stays as
			// it was.
			char[] source = alphabet;
			if (source != null) {
				int sourceLength = source.length;
				char[] mapped = new char[sourceLength];
				int index = 0;
				while (index < sourceLength) {
					char original = source[index];
					char mappedChar;
					try {
						Object[] args = {(int) original};
						// The Method is cached under a fixed integer id, so loading the class and
						// building the name happen only on the first call; later calls reuse the
						// cached Method.
						Object method = ReflectionCache.methodCache.get(423229220);
						if (method == null) {
							Class helperClass = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0) + 36,
									ExpandableListView.getPackedPositionChild(0L) + 576,
									(char) TextUtils.getOffsetBefore("", 0));
							byte zero = (byte) 0;
							Object[] nameHolder = new Object[1];
							decodeName(zero, (byte) (zero | 6), zero, nameHolder);
							method = helperClass.getMethod((String) nameHolder[0], int.class);
							ReflectionCache.methodCache.put(423229220, method);
						}
						mappedChar = (Character) ((Method) method).invoke(null, args);
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
					mapped[index] = mappedChar;
					index++;
				}
				source = mapped;
			}
			char[] chars = new char[length];
			// Takes length characters starting at start, so start + length must not exceed the
			// table size, or arraycopy throws IndexOutOfBoundsException.
			System.arraycopy(source, start, chars, 0, length);
			if (mask != null) {
				char[] unmasked = new char[length];
				state.index = 0;
				char previous = '\0';
				// Each character is decoded from its own value and the previously decoded
				// character, which starts at '\0', so every output depends on all the ones before
				// it.
				while (state.index < length) {
					if (mask[state.index] == 1) {
						int position = state.index;
						char current = chars[state.index];
						char decodedChar;
						try {
							Object[] args = new Object[2];
							args[1] = (int) previous;
							args[0] = (int) current;
							Object method = ReflectionCache.methodCache.get(-1905454141);
							if (method == null) {
								int classIndex = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 42;
								float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
								Class helperClass = (Class) ReflectionCache.loadClass(classIndex,
										463 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
										(char) (-1 - TextUtils.lastIndexOf("", '0', 0)));
								byte zero = (byte) 0;
								byte seed = (byte) zero;
								Object[] nameHolder = new Object[1];
								decodeName(zero, seed, (byte) seed, nameHolder);
								method = helperClass.getMethod((String) nameHolder[0], int.class, int.class);
								ReflectionCache.methodCache.put(-1905454141, method);
							}
							decodedChar = (Character) ((Method) method).invoke(null, args);
						} catch (Throwable e) {
							Throwable cause = e.getCause();
							if (cause != null) {
								throw cause;
							}
							throw e;
						}
						unmasked[position] = decodedChar;
					} else {
						int position = state.index;
						char current = chars[state.index];
						char decodedChar;
						try {
							Object[] args = new Object[2];
							args[1] = (int) previous;
							args[0] = (int) current;
							Object method = ReflectionCache.methodCache.get(-1406121603);
							if (method == null) {
								Class helperClass = (Class) ReflectionCache.loadClass(View.MeasureSpec.getSize(0) + 35,
										View.MeasureSpec.getMode(0) + 138, (char) KeyEvent.normalizeMetaState(0));
								byte zero = (byte) 0;
								byte seed = (byte) (zero + 1);
								Object[] nameHolder = new Object[1];
								decodeName(zero, seed, (byte) (seed - 1), nameHolder);
								method = helperClass.getMethod((String) nameHolder[0], int.class, int.class);
								ReflectionCache.methodCache.put(-1406121603, method);
							}
							decodedChar = (Character) ((Method) method).invoke(null, args);
						} catch (Throwable e) {
							Throwable cause = e.getCause();
							if (cause != null) {
								throw cause;
							}
							throw e;
						}
						unmasked[position] = decodedChar;
					}
					// The previous value is the decoded output, not the input, and this is what
					// carries the chain forward.
					previous = unmasked[state.index];
					// the helper advances state.index
					try {
						// The loop has no increment of its own, so it ends only because this call
						// changes state.index.
						Object[] args = {state, state};
						Object method = ReflectionCache.methodCache.get(1119696765);
						if (method == null) {
							Class helperClass = (Class) ReflectionCache.loadClass(TextUtils.getOffsetAfter("", 0) + 35,
									(ViewConfiguration.getPressedStateDuration() >> 16) + 505,
									(char) (63367 - (ViewConfiguration.getJumpTapTimeout() >> 16)));
							byte keyLength = (byte) nameKey.length;
							Object[] nameHolder = new Object[1];
							decodeName((byte) 0, keyLength, (byte) (keyLength - 4), nameHolder);
							method = helperClass.getMethod((String) nameHolder[0], Object.class, Object.class);
							ReflectionCache.methodCache.put(1119696765, method);
						}
						((Method) method).invoke(null, args);
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
				}
				chars = unmasked;
			}
			// This is a left rotation. For "abcde" with rotation 2, shift is 3: "ab" moves to
			// positions 3..4 and "cde" to 0..2, giving "cdeab". The rotation must not exceed
			// length.
			if (rotation > 0) {
				char[] copy = new char[length];
				System.arraycopy(chars, 0, copy, 0, length);
				int shift = length - rotation;
				System.arraycopy(copy, 0, chars, shift, rotation);
				System.arraycopy(copy, rotation, chars, 0, shift);
			}
			// Reversal runs after the rotation, so swapping these two steps would change the
			// output.
			if (reverse) {
				char[] reversed = new char[length];
				for (state.index = 0; state.index < length; state.index++) {
					reversed[state.index] = chars[length - state.index - 1];
				}
				chars = reversed;
			}
			// This is the last step and subtracts params[2] from every character; for example, 101
			// minus 4 gives 97.
			if (shiftDown > 0) {
				for (state.index = 0; state.index < length; state.index++) {
					chars[state.index] = (char) (chars[state.index] - params[2]);
				}
			}
			outputHolder[0] = new String(chars);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	static void initAlphabet() {
		alphabet = new char[]{};
	}

	/** Builds a reflective member name from the name key. */
	private static void decodeName(int count, short seed, int offset, Object[] outputHolder) {
		int keyIndex = 4 - offset * 4;
		int value = 116 - seed;
		byte[] key = nameKey;
		int nameLength = count * 2 + 1;
		byte[] name = new byte[nameLength];
		int position;
		if (key == null) {
			value = keyIndex + -nameLength;
			position = 0;
			keyIndex++;
		} else {
			position = 0;
		}
		while (true) {
			int next = position + 1;
			name[position] = (byte) value;
			if (next == nameLength) {
				// The String(byte[], int hibyte) constructor turns each byte b into the char
				// (hibyte << 8) | (b & 0xff), so a hibyte of 0 keeps byte values 0 to 255.
				outputHolder[0] = new String(name, 0);
				return;
			}
			value += -key[keyIndex];
			position = next;
			keyIndex++;
		}
	}

	static void initNameKey() {
		nameKey = new byte[]{};
		nameKeyOffset = 214;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
