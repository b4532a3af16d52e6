/*
 * Defines a callback that receives either a card balance or a failed call's result, plus a nested
 * holder whose static code supplies the default error handling and a string-decoding routine.
 * handleErrorDefault either forwards the error to the implementation's handleError, or decodes a
 * message and throws UnsupportedOperationException with it. decode converts a character table and
 * an integer key through methods found by reflection, then maps the input bytes or chars through
 * that table in reverse order. Reflected methods are cached in ReflectionCache.methodCache under
 * fixed integer keys, and each call updates several static counters modulo 128 as a side effect.
 */
package com.pelvinex.android.vdca.app.unloadfunds;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.android.common.rest.model.cardbalance.CardBalance;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

/**
 * Implementations receive one of two outcomes: a loaded balance through onBalance, or the failed
 * call's result through handleError.
 */
public interface BalanceCallback {
	void onBalance(CardBalance balance);

	void handleError(CallResult errorResult);

	// Default implementation for handleError and the string decoding it relies on
	final class StringDecryptor {

		/**
		 * Byte source that buildKey walks by index; initStatics sets it to an empty array.
		 */
		public static byte[] encodedBytes = null;
		public static int seed = 0;
		/**
		 * cursorA and cursorB are stepped by fixed amounts and kept in 0..127 with % 128; the
		 * parity of each step picks a branch.
		 */
		private static int cursorA;
		private static int cursorB;
		/**
		 * Read by handleErrorDefault, which stores its stepped values in stateCount.
		 */
		private static int stateIndex;
		private static int stateCount;
		private static boolean useFirstPath;
		/**
		 * Both flags are set to true in the static block and are not reassigned in this class, so
		 * decode takes the first path whenever it reaches that point.
		 */
		private static boolean useSecondPath;
		private static int keySeed;
		private static char[] charTable;

		static {
			// Runs before the other assignments, so encodedBytes and seed are ready before any
			// static method runs.
			initStatics();
			cursorA = 0;
			cursorB = 1;
			stateIndex = 0;
			stateCount = 1;
			useFirstPath = true;
			useSecondPath = true;
			keySeed = 904479396;
			charTable = new char[] {
			};
		}

		/**
		 * this1 is the callback whose handleError receives the result, and bit 0 of flags1 marks
		 * errorResult as omitted. A non-null fourth argument selects the throwing path.
		 */
		public static void handleErrorDefault(BalanceCallback this1, CallResult errorResult, int flags1, Object ___unused) {
			int index = stateIndex;
			// With stateIndex at 0 the sum is 117, which is odd, so the method goes on; 117 % 128
			// is stored in stateCount.
			int counter = index + 117;
			stateCount = counter % 128;
			if (counter % 2 == 0) {
				throw null;
			}
			if (___unused == null) {
				// When bit 0 is set, null is forwarded in place of errorResult. From index 0 the
				// step gives 51, which is odd, so the call proceeds.
				if ((flags1 & 1) != 0) {
					index += 51;
					stateCount = index % 128;
					if (index % 2 == 0) {
						throw null;
					}
					errorResult = null;
				}
				this1.handleError(errorResult);
				return;
			}
			// diff is 127 plus the upper bits of the fading edge length. decode adds it to each
			// input byte to form a table index.
			int diff = (ViewConfiguration.getFadingEdgeLength() >> 16) + 127;
			Object[] arr = new Object[1];
			decode("", null, null, diff, arr);
			String str = ((String) arr[0]).intern();
			throw new UnsupportedOperationException(str);
		}

		/**
		 * The result is written to args[0]. strToDecode supplies bytes, errorkey supplies chars
		 * and offsetexpr supplies ints; only one of these is read, depending on the flags.
		 */
		private static void decode(String strToDecode, int[] offsetexpr, String errorkey, int diff, Object[] args) {
		    if ("".equals(strToDecode)) { args[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
			try {
				Object source = strToDecode;
				Object chars;
				if (errorkey != null) {
					int counter = cursorA + 53;
					cursorB = counter % 128;
					if (counter % 2 == 0) {
						chars = errorkey.toCharArray();
						int unusedQuotient = 93 / 0;
					} else {
						chars = errorkey.toCharArray();
					}
				} else {
					chars = errorkey;
				}
				// val stays null when errorkey is null, and only the second path reads it.
				char[] val = (char[]) chars;
				if (strToDecode != null) {
					int counter = cursorA + 15;
					cursorB = counter % 128;
					// ISO-8859-1 encodes each char as exactly one byte, so the array length equals
					// the string length. Values above 127 are stored as negative Java bytes.
					source = strToDecode.getBytes("ISO-8859-1");
					int next = cursorB + 25;
					cursorA = next % 128;
				}
				byte[] strBytes = (byte[]) source;
				// state holds length and position. The reflected advance method receives it and
				// moves position forward.
				DecodeState state = new DecodeState();
				// table is a converted copy used only for this call; charTable itself is not
				// replaced. charTable is built empty in the static block, so the conversion loop
				// makes zero passes.
				char[] table = charTable;
				if (table != null) {
					int counter = cursorB + 33;
					int position = cursorA = counter % 128;
					int length = table.length;
					char[] temp = new char[length];
					int next = position + 3;
					cursorB = next % 128;
					int i = 0;
					while (i < length) {
						int step = cursorA + 119;
						cursorB = step % 128;
						if (step % 2 == 0) {
							char ch = table[i];
							char converted;
							try {
								Object[] convertArgs = {(int) ch};
								// The lookup is cached under 759987564, so loadClass and getMethod
								// run only on the first miss.
								Object method = ReflectionCache.methodCache.get(759987564);
								if (method == null) {
									Class loaded = (Class) ReflectionCache.loadClass((ViewConfiguration.getScrollDefaultDelay()
											>> 16) + 36, (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 1570,
											(char) KeyEvent.getDeadChar(0, 0));
									byte lengthSeed = (byte) 0;
									byte offsetSeed = (byte) (lengthSeed - 1);
									Object[] nameOut = new Object[1];
									buildKey(lengthSeed, offsetSeed, (byte) (offsetSeed + 1), nameOut);
									// The method name comes from buildKey, and the method takes an
									// int and returns a Character.
									method = loaded.getMethod((String) nameOut[0], int.class);
									ReflectionCache.methodCache.put(759987564, method);
								}
								converted = (Character) ((Method) method).invoke(null, convertArgs);
							} catch (Throwable throwable) {
								// The cause is unwrapped so that the exception from the invoked
								// method, not the reflection wrapper, reaches sneakyThrow at the
								// end of decode.
								Throwable cause = throwable.getCause();
								if (cause != null) {
									throw cause;
								}
								throw throwable;
							}
							temp[i] = converted;
							i >>>= 0;
							continue;
						}
						char ch = table[i];
						char converted;
						try {
							Object[] convertArgs = {(int) ch};
							Object method = ReflectionCache.methodCache.get(759987564);
							if (method == null) {
								Class loaded = (Class) ReflectionCache.loadClass(84 - AndroidCharacter.getMirror('0'),
										Color.blue(0) + 1570, (char) View.resolveSizeAndState(0, 0, 0));
								byte lengthSeed = (byte) 0;
								byte offsetSeed = (byte) (lengthSeed - 1);
								Object[] nameOut = new Object[1];
								buildKey(lengthSeed, offsetSeed, (byte) (offsetSeed + 1), nameOut);
								method = loaded.getMethod((String) nameOut[0], int.class);
								ReflectionCache.methodCache.put(759987564, method);
							}
							converted = (Character) ((Method) method).invoke(null, convertArgs);
						} catch (Throwable throwable) {
							Throwable cause = throwable.getCause();
							if (cause != null) {
								throw cause;
							}
							throw throwable;
						}
						temp[i] = converted;
						i++;
					}
					table = temp;
				}
				// keySeed passes through a reflected int-to-Integer method cached under
				// -395127224. The result, intVal, is subtracted from every output char.
				int Key = keySeed;
				int intVal;
				try {
					Object[] keyArgs = {Key};
					Object method = ReflectionCache.methodCache.get(-395127224);
					if (method == null) {
						method = ((Class) ReflectionCache.loadClass(34
								- (ViewConfiguration.getMinimumFlingVelocity() >> 16),
								1783 - View.combineMeasuredStates(0, 0), (char) TextUtils.getOffsetAfter("", 0)))
								.getMethod("", int.class);
						ReflectionCache.methodCache.put(-395127224, method);
					}
					intVal = (Integer) ((Method) method).invoke(null, keyArgs);
				} catch (Throwable throwable2) {
					Throwable cause = throwable2.getCause();
					if (cause != null) {
						throw cause;
					}
					throw throwable2;
				}
				// Each output char is table[bytes[length - 1 - position] + diff] - intVal, so the
				// input is read from the back. For length 3, positions 0, 1 and 2 read bytes 2, 1
				// and 0.
				if (useFirstPath) {
					state.length = strBytes.length;
					char[] tempArr = new char[state.length];
					state.position = 0;
					while (state.position < state.length) {
						tempArr[state.position] = (char) (table[strBytes[state.length - 1 - state.position] + diff] - intVal);
						// advances state.position
						try {
							// The loop depends on this call to advance position, and it passes
							// state as both arguments. The method is cached under 864139522.
							Object[] advanceArgs = {state, state};
							Object method = ReflectionCache.methodCache.get(864139522);
							if (method == null) {
								method = ((Class) ReflectionCache.loadClass(35 - Drawable.resolveOpacity(0, 0),
										(ViewConfiguration.getKeyRepeatDelay() >> 16) + 1852,
										(char) TextUtils.getTrimmedLength("")))
										.getMethod("", Object.class, Object.class);
								ReflectionCache.methodCache.put(864139522, method);
							}
							((Method) method).invoke(null, advanceArgs);
						} catch (Throwable throwable3) {
							Throwable cause = throwable3.getCause();
							if (cause != null) {
								throw cause;
							}
							throw throwable3;
						}
					}
					args[0] = new String(tempArr);
					return;
				}
				// The second path uses errorkey's chars. The parity of cursorB + 65 picks the
				// formula; the even branch mirrors the first path, with val as the source and diff
				// subtracted.
				if (useSecondPath) {
					int counter = cursorA + 99;
					cursorB = counter % 128;
					state.length = val.length;
					char[] tempArr = new char[state.length];
					state.position = 0;
					while (state.position < state.length) {
						int step = cursorB + 65;
						cursorA = step % 128;
						if (step % 2 != 0) {
							tempArr[state.position] = (char) (table[val[state.length >>> 1 >>> state.position] * diff] << intVal);
							try {
								Object[] advanceArgs = {state, state};
								Object method = ReflectionCache.methodCache.get(864139522);
								if (method == null) {
									int classSeed = View.MeasureSpec.getSize(0) + 35;
									int indexSeed = View.MeasureSpec.getSize(0) + 1852;
									double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
									method = ((Class) ReflectionCache.loadClass(classSeed, indexSeed,
											(char) (degrees > 0.0 ? 1
											: degrees == 0.0 ? 0 : -1)))
											.getMethod("", Object.class, Object.class);
									ReflectionCache.methodCache.put(864139522, method);
								}
								((Method) method).invoke(null, advanceArgs);
							} catch (Throwable throwable3) {
								Throwable cause = throwable3.getCause();
								if (cause != null) {
									throw cause;
								}
								throw throwable3;
							}
							continue;
						}
						tempArr[state.position] = (char) (table[val[state.length - 1 - state.position] - diff] - intVal);
						try {
							Object[] advanceArgs = {state, state};
							Object method = ReflectionCache.methodCache.get(864139522);
							if (method == null) {
								method = ((Class) ReflectionCache.loadClass(35 - (android.os.Process.myTid() >> 22),
										1852 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
										(char) (-1 - TextUtils.lastIndexOf("", '0'))))
										.getMethod("", Object.class, Object.class);
								ReflectionCache.methodCache.put(864139522, method);
							}
							((Method) method).invoke(null, advanceArgs);
						} catch (Throwable throwable3) {
							Throwable cause = throwable3.getCause();
							if (cause != null) {
								throw cause;
							}
							throw throwable3;
						}
					}
					args[0] = new String(tempArr);
					return;
				}
				// The last path indexes by offsetexpr. An even cursorB + 59 reads from the back,
				// subtracts diff and advances position by one.
				state.length = offsetexpr.length;
				char[] tempArr = new char[state.length];
				state.position = 0;
				while (state.position < state.length) {
					int counter = cursorB + 59;
					cursorA = counter % 128;
					int next;
					if (counter % 2 != 0) {
						tempArr[state.position] = (char) (table[offsetexpr[(state.length >>> 0) % state.position] >> diff] >>> intVal);
						next = state.position << 1;
					} else {
						tempArr[state.position] = (char) (table[offsetexpr[state.length - 1 - state.position] - diff] - intVal);
						next = state.position + 1;
					}
					state.position = next;
				}
				args[0] = new String(tempArr);
			} catch (Throwable undeclared) {
				// Every failure inside decode, including checked reflection exceptions, leaves
				// unchecked through sneakyThrow.
				throw sneakyThrow(undeclared);
			}
		}

		/**
		 * Builds size = length * 2 + 1 bytes, starting from start * 2 + 71 and adding
		 * encodedBytes[offset + 5 + k] for each later byte. With length 0 the size is 1, so the
		 * loop writes one byte and returns before reading source. new String(bytes, 0) sets each
		 * char's high byte to 0.
		 */
		private static void buildKey(short length, short offset, short start, Object[] args) {
			int cursor = start * 2 + 71;
			byte[] source = encodedBytes;
			int index = offset + 4;
			int size = length * 2 + 1;
			byte[] ret = new byte[size];
			int j = 0;
			// The null check only matters if encodedBytes is null. initStatics stores an empty
			// array, so it is not null after class initialisation.
			if (source == null) {
				cursor = index + cursor;
			}
			while (true) {
				int next = j + 1;
				ret[j] = (byte) cursor;
				index++;
				if (next == size) {
					args[0] = new String(ret, 0);
					return;
				}
				byte delta = source[index];
				j = next;
				cursor += delta;
			}
		}

		static void initStatics() {
			encodedBytes = new byte[]{};
			seed = 111;
		}

		/**
		 * The cast to T is erased at runtime, so any Throwable, checked or not, is rethrown
		 * without being declared. The return type lets callers write throw sneakyThrow(...).
		 */
		private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}

}
