/*
 * Builds the list of verification steps for one token from either of two network response types,
 * and exposes it with a name and a hasSteps flag. The provisioning constructor marks every request
 * PENDING and uses the provisioned token ID as the name. The step-up constructor parses each
 * request's status and skips any request whose status is null or not a StepStatus constant,
 * writing a log line instead. The private static helpers produce that log text by running int
 * pairs through a round-based block transform. The key, round and index-advance operations of that
 * transform are found by reflection and cached in ReflectionCache.methods.
 */
package com.pelvinex.android.vdca.app.stepup6;

import android.os.SystemClock;

import com.pelvinex.android.network.services.cbp.vtsmodels.StepUpMethod;
import com.pelvinex.android.network.services.cbp.vtsmodels.StepUpRequest;
import com.pelvinex.android.network.services.cbp.vtsmodels.TokenProvisionResponse;
import com.pelvinex.android.vdca.app.brand.CardBrand;
import com.pelvinex.android.vdca.app.cipher.FeistelState;
import com.pelvinex.android.vdca.app.common.CollectionUtils;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.network2.GsonUtils;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class VerificationSteps {

	/**
	 * Byte table that decodeName reads as successive differences when it builds method names.
	 */
	public static byte[] nameBytes;
	public static int nameSeed;
	/**
	 * Source of the keys that decodeString passes through transformKey before each decode.
	 */
	private static int[] keySchedule;

	static {
		nameSeed = 0;
		// initNameTable assigns nameSeed again, so the zero set just above does not survive class
		// initialization.
		initNameTable();
		keySchedule = new int[]{};
	}

	private String name;

	private boolean hasSteps;
	/**
	 * Stays null when no requests were given. In the step-up constructor it can also be empty
	 * while hasSteps is true, if every request's status failed to parse.
	 */
	private ArrayList<Step> steps;

    private CardBrand brand;

    /** The step-up (identity verification) options of a freshly provisioned token, none done yet. */
    public VerificationSteps(TokenProvisionResponse response){
        // Both constructors set the brand to VISA, whatever the response contains.
        brand = CardBrand.VISA;
        name = response.getVProvisionedTokenID();
        hasSteps = CollectionUtils.isNotEmpty(response.getStepUpRequest());
        if (hasSteps) {
            steps = new ArrayList<>();
            for (StepUpRequest step : response.getStepUpRequest()) {
                // The request's method becomes the step name and its value becomes the
                // description.
                steps.add(new Step(step.getMethod(), StepStatus.PENDING, step.getValue()));
            }
        }
    }

    public VerificationSteps(StepUpMethod stepUpMethod){
        brand = CardBrand.VISA;
		name = stepUpMethod.getName();
		if (CollectionUtils.isNotEmpty(stepUpMethod.getStepUpRequests())) {
			hasSteps = true;
			steps = new ArrayList<>();
			StepStatus status;
			for (StepUpRequest step : stepUpMethod.getStepUpRequests()) {
				// valueOf throws IllegalArgumentException for an unknown status name and
				// NullPointerException for a null one. Either way the step is left out and the
				// loop carries on.
				try{
					status = StepStatus.valueOf(step.getStatus());
					steps.add(new Step(step.getName(),status,step.getDescription()));
				}
				catch (IllegalArgumentException|NullPointerException e){
					String tag = VerificationSteps.class.getCanonicalName();
					Object[] message = new Object[1];
					// message[0] receives the decoded prefix for the log line. The second argument
					// is the number of characters kept from the decoded buffer.
					decodeString(new int[]{}, 50 - Long.signum(SystemClock.uptimeMillis()), message);
					// The prefix is interned and then followed by the raw status that failed to
					// parse.
					DebugLog.log(tag, ((String) message[0]).intern() + step.getStatus());
				}
			}
		} else {
			hasSteps = false;
		}
	}

	public String getName() {
		return name;
	}

	public boolean hasSteps() {
		return hasSteps;
	}

	public ArrayList<Step> getSteps() {
		return steps;
	}

    @Override
    public String toString(){
        // Serializes this object through GsonUtils.toJson2 instead of building the text by hand.
        return GsonUtils.toJson2(this);
    }

	// Decodes an encoded text: pairs of ints are run through a 16-round Feistel network keyed by keySchedule.
	private static void decodeString(int[] encoded, int length, Object[] out) {
		// Any Throwable, checked or not, is rethrown through sneakyThrow, so callers do not have
		// to declare it.
		try {
			FeistelState state = new FeistelState();
			char[] block = new char[4];
			char[] chars = new char[encoded.length * 2];
			// Each key is mapped through transformKey. The results replace keys, and their count
			// sizes roundKeys.
			int[] keys = keySchedule;
			if (keys != null) {
				int keyCount = keys.length;
				int[] transformed = new int[keyCount];
				for (int k = 0; k < keyCount; k++) {
					transformed[k] = transformKey(keys[k]);
				}
				keys = transformed;
			}
			int keyCount = keys.length;
			int[] roundKeys = new int[keyCount];
			// keySchedule is transformed a second time here, and those values are what is copied
			// into roundKeys.
			int[] source = keySchedule;
			if (source != null) {
				int sourceCount = source.length;
				int[] transformed = new int[sourceCount];
				for (int k = 0; k < sourceCount; k++) {
					transformed[k] = transformKey(source[k]);
				}
				source = transformed;
			}
			System.arraycopy(source, 0, roundKeys, 0, keyCount);
			state.index = 0;
			// Each pass consumes two ints and yields four chars. The loop depends on advance to
			// move state.index forward.
			while (state.index < encoded.length) {
				// Each int is split into its high and low 16 bits and then rejoined into a 32-bit
				// half. For example, 0x00410042 gives block[0]=0x0041, block[1]=0x0042 and
				// left=0x00410042.
				block[0] = (char) (encoded[state.index] >> 16);
				block[1] = (char) encoded[state.index];
				block[2] = (char) (encoded[state.index + 1] >> 16);
				block[3] = (char) encoded[state.index + 1];
				state.left = (block[0] << 16) + block[1];
				state.right = (block[2] << 16) + block[3];
				// The rounds read roundKeys[0..15] and the output step reads [16] and [17], so the
				// array needs at least 18 entries.
				FeistelState.scheduleKeys(roundKeys);
				// Each round XORs a key into left, mixes it, combines the result with the state
				// through runRound, and then swaps the halves.
				for (int round = 0; round < 16; round++) {
					state.left ^= roundKeys[round];
					int mixed = FeistelState.mix(state.left);
					int next = runRound(state, mixed);
					state.left = state.right;
					state.right = next;
				}
				// Undoes the last round's swap before the two final keys are XORed in.
				int swap = state.left;
				state.left = state.right;
				state.right = swap;
				state.right ^= roundKeys[16];
				state.left ^= roundKeys[17];
				// An unsigned shift splits each half back into two 16-bit chars.
				block[0] = (char) (state.left >>> 16);
				block[1] = (char) state.left;
				block[2] = (char) (state.right >>> 16);
				block[3] = (char) state.right;
				FeistelState.scheduleKeys(roundKeys);
				// Output is written at state.index*2, so two input ints map to four chars.
				chars[state.index * 2] = block[0];
				chars[state.index * 2 + 1] = block[1];
				chars[state.index * 2 + 2] = block[2];
				chars[state.index * 2 + 3] = block[3];
				advance(state);
			}
			// Only the first length chars become the result.
			out[0] = new String(chars, 0, length);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	private static int transformKey(int key) throws Throwable {
		// Looks up a cached static Method under a fixed int key. On a miss it loads the owning
		// class, builds the method name with decodeName, and caches the Method for later calls.
		try {
			Object[] args = {key};
			Object method = ReflectionCache.methods.get(-880962513);
			if (method == null) {
				Class<?> owner = (Class<?>) ReflectionCache.loadClass(36, 1534, (char) 0);
				byte offset = (byte) 0;
				byte start = (byte) offset;
				Object[] methodName = new Object[1];
				decodeName(offset, start, (byte) start, methodName);
				method = owner.getMethod((String) methodName[0], int.class);
				ReflectionCache.methods.put(-880962513, method);
			}
			return (Integer) ((Method) method).invoke(null, args);
		} catch (Throwable e) {
			// The cause is unwrapped so that callers see the exception thrown inside the invoked
			// method rather than the reflection wrapper.
			Throwable cause = e.getCause();
			if (cause != null) {
				throw cause;
			}
			throw e;
		}
	}

	private static int runRound(FeistelState state, int mixed) throws Throwable {
		try {
			// The argument order (state, mixed, state, state) matches the looked-up signature
			// (Object, int, Object, Object).
			Object[] args = new Object[4];
			args[3] = state;
			args[2] = state;
			args[1] = mixed;
			args[0] = state;
			Object method = ReflectionCache.methods.get(1896977270);
			if (method == null) {
				Class<?> owner = (Class<?>) ReflectionCache.loadClass(35, 1009, (char) 0);
				byte offset = (byte) nameBytes.length;
				byte start = (byte) (offset - 4);
				Object[] methodName = new Object[1];
				decodeName(offset, start, (byte) start, methodName);
				method = owner.getMethod((String) methodName[0], Object.class, int.class, Object.class, Object.class);
				ReflectionCache.methods.put(1896977270, method);
			}
			return (Integer) ((Method) method).invoke(null, args);
		} catch (Throwable e) {
			Throwable cause = e.getCause();
			if (cause != null) {
				throw cause;
			}
			throw e;
		}
	}

	private static void advance(FeistelState state) throws Throwable {
		try {
			Object[] args = {state, state};
			Object method = ReflectionCache.methods.get(-2086988084);
			if (method == null) {
				Class<?> owner = (Class<?>) ReflectionCache.loadClass(35, 1219, (char) 17292);
				// With nameSeed at 219 from initNameTable, 219 & 0x2d gives an offset of 9.
				byte offset = (byte) (nameSeed & 0x2d);
				byte start = (byte) 0;
				Object[] methodName = new Object[1];
				decodeName(offset, start, (byte) start, methodName);
				method = owner.getMethod((String) methodName[0], Object.class, Object.class);
				ReflectionCache.methods.put(-2086988084, method);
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

	// Builds a method name from nameBytes as a running difference sequence.
	private static void decodeName(byte offset, byte start, byte count, Object[] out) {
		// Output length is 1 - 3*count, so count -4 gives 13 bytes. The first byte is offset+102,
		// and each later byte subtracts the next source entry, starting after index 3 - 4*start.
		// With start and count both 0, exactly one byte is written and source is never read.
		int index = 3 - start * 4;
		int value = offset + 102;
		int length = 1 - count * 3;
		byte[] source = nameBytes;
		byte[] result = new byte[length];
		int position;
		// When the table is null, the starting value becomes index minus length instead of
		// offset+102.
		if (source == null) {
			value = index + -length;
			position = 0;
		} else {
			position = 0;
		}
		while (true) {
			int next = position + 1;
			result[position] = (byte) value;
			index++;
			if (next == length) {
				// The String(byte[], int) constructor turns each byte into a char whose high byte
				// is the given 0.
				out[0] = new String(result, 0);
				return;
			}
			value += -source[index];
			position = next;
		}
	}

	/**
	 * Called from the static initializer, so the table and seed are set before any other static
	 * code reads them.
	 */
	static void initNameTable() {
		nameBytes = new byte[]{};
		nameSeed = 219;
	}

	/**
	 * The unchecked cast to T is erased, so a checked Throwable passes through undeclared. The
	 * RuntimeException return type lets callers write throw sneakyThrow(e).
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
