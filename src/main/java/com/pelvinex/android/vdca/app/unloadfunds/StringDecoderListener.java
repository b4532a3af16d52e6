package com.pelvinex.android.vdca.app.unloadfunds;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.actions.TransactionPage;

import java.lang.reflect.Method;

public interface StringDecoderListener {
	public void handleAction(final TransactionPage transaction_page);
	public void handleSession(final CallResult call_result, Integer flip_off);
	public final class ByteStringDecoder {
		private static byte[] byteTable;
		public static int initValue;
		private static short[] shortTable;
		private static int decodeCounter;
		private static int decodeRemainder;
		private static int keyA;
		private static int keyB;
		private static int keyC;
		private static int cursor;
		private static int base;
		public static byte[] encodedBytes;

		static {
			initStatics();
			decodeCounter = 0;
			decodeRemainder = 1;
			cursor = 0;
			base = 1;
			keyA = -924602603;
			keyB = -1875991789;
			keyC = 2130806880;
			byteTable = new byte[]{};
		}

		public static void handleSessionDefault(final StringDecoderListener $this, CallResult call_result, Integer flip_off, final int $default, Object o) {
			int i = base;
			int i2 = i + 11;
			cursor = i2 % 128;
			if (!(i2 % 2 == 0)) {
				((Object) null).hashCode();
				throw null;
			}
			if (o != null) {
				int paramInt1 = TextUtils.indexOf("", '0') - 10;
				short paramInt2 = (short) (-10 - TextUtils.lastIndexOf("", '0', 0));
				byte paramInt3 = (byte) (-56 - KeyEvent.getDeadChar(0, 0));
				long GetThreadCPUTime = android.os.Process.getElapsedCpuTime();
				int paramInt4 = (GetThreadCPUTime < 0L ? -1 : GetThreadCPUTime == 0L ? 0 : 1) + 1209915688;
				long GetSystemTime = SystemClock.uptimeMillis();
				int paramInt5 = (GetSystemTime < 0L ? -1 : GetSystemTime == 0L ? 0 : 1) - 1489833050;
				Object[] arrayOfObject = new Object[1];
				decodeByteArray(paramInt1, paramInt2, paramInt3, paramInt4, paramInt5, arrayOfObject);
				String built = ((String) arrayOfObject[0]).intern();
				throw new UnsupportedOperationException(built);
			}
			boolean flag30 = ($default & 1) != 0;
			if (flag30) {
				call_result = null;
				i += 125;
				cursor = i % 128;
				int i4 = i % 2;
			}
			StringDecoderListener iface16 = $this;
			boolean flag31 = ($default & 2) != 0;
			if (flag31) flip_off = null;
			iface16.handleSession(call_result, flip_off);
		}

		// Rebuilds a string from the encoded tables, resolving its helper methods reflectively.
		private static void decodeByteArray(int entry_point, short stack_size, byte local_count, int memory_limit, int gc_threshold, Object[] output) {
			try {
				DecodeState state = new DecodeState();
				StringBuilder result_buf_obj = new StringBuilder();
				int i = keyA;
				int i2;
				try {
					Object[] args = new Object[2];
					args[1] = i;
					args[0] = entry_point;
					Object method = ReflectionCache.methodCache.get(-1761808452);
					if (method == null) {
						int i5 = (ViewConfiguration.getJumpTapTimeout() >> 16) + 35;
						int i6 = 1713 - View.resolveSize(0, 0);
						long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
						method = ((Class) ReflectionCache.resolveClass(i5, i6,
								(char) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)
								+ 12250))).getMethod("", int.class, int.class);
						ReflectionCache.methodCache.put(-1761808452, method);
					}
					i2 = (Integer) ((Method) method).invoke(null, args);
				} catch (Throwable e1) {
					Throwable cause = e1.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e1;
				}
				boolean z2 = i2 == -1;
				if (z2) {
					int i6 = decodeCounter;
					int i7 = i6 + 101;
					decodeRemainder = i7 % 128;
					if (i7 % 2 == 0) {
						throw null;
					}
					byte[] local_things = byteTable;
					if (local_things != null) {
						int length = local_things.length;
						byte[] local_things2 = new byte[length];
						i6 += 41;
						decodeRemainder = i6 % 128;
						int i8 = i6 % 2;
						for (int ei = 0; ei < length; ei++) {
							byte useByte = local_things[ei];
							byte nextByte;
							try {
								Object[] args = {(int) useByte};
								Object method = ReflectionCache.methodCache.get(-682599614);
								if (method == null) {
									Class cls = (Class) ReflectionCache.resolveClass((android.os.Process.myPid() >> 22)
											+ 35, 172 - android.os.Process.getGidForName(""),
											(char) (TextUtils.indexOf("", '0', 0) + 1));
									byte b3 = (byte) 0;
									byte b4 = (byte) b3;
									Object[] name = new Object[1];
									decodeName(b3, b4, (byte) (b4 + 1), name);
									method = cls.getMethod((String) name[0], int.class);
									ReflectionCache.methodCache.put(-682599614, method);
								}
								nextByte = (Byte) ((Method) method).invoke(null, args);
							} catch (Throwable e1) {
								Throwable cause = e1.getCause();
								if (cause != null) {
									throw cause;
								}
								throw e1;
							}
							local_things2[ei] = nextByte;
						}
						local_things = local_things2;
					}
					if (local_things != null) {
						byte[] table = byteTable;
						int key = keyB;
						int i10;
						try {
							Object[] args = new Object[2];
							args[1] = key;
							args[0] = gc_threshold;
							Object method = ReflectionCache.methodCache.get(-1761808452);
							if (method == null) {
								int i8 = 35 - ExpandableListView.getPackedPositionGroup(0L);
								long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
								method = ((Class) ReflectionCache.resolveClass(i8,
										1714 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
										(char) (TextUtils.lastIndexOf("", '0') + 12250)))
										.getMethod("", int.class, int.class);
								ReflectionCache.methodCache.put(-1761808452, method);
							}
							i10 = (Integer) ((Method) method).invoke(null, args);
						} catch (Throwable e2) {
							Throwable cause = e2.getCause();
							if (cause != null) {
								throw cause;
							}
							throw e2;
						}
						i2 = (byte) ((byte) (int) (table[i10] ^ 0xb6f9e624c8e3af4aL)
								+ (int) (keyA ^ 0xb6f9e624c8e3af4aL));
					} else {
						i2 = (short) ((short) (int) (shortTable[gc_threshold + (int) (keyB ^ 0xb6f9e624c8e3af4aL)]
								^ 0xb6f9e624c8e3af4aL) + (int) (keyA ^ 0xb6f9e624c8e3af4aL));
					}
				}
				if (i2 > 0) {
					int i6 = decodeRemainder;
					int i7 = i6 + 39;
					decodeCounter = i7 % 128;
					int i8 = i7 % 2;
					int i16 = gc_threshold + i2 - 2 + (int) (keyB ^ 0xb6f9e624c8e3af4aL);
					int i15;
					if (z2) {
						i6 += 55;
						decodeCounter = i6 % 128;
						int i11 = i6 % 2;
						i15 = 1;
					} else {
						i15 = 0;
					}
					state.index = i16 + i15;
					int i17 = keyC;
					int i11;
					Object libraries_loaded;
					try {
						Object[] args = new Object[4];
						args[3] = result_buf_obj;
						args[2] = i17;
						args[1] = memory_limit;
						args[0] = state;
						Object method = ReflectionCache.methodCache.get(-2088176149);
						if (method != null) {
							i11 = 16;
						} else {
							int keyRepeatTimeout = ViewConfiguration.getKeyRepeatTimeout();
							i11 = 16;
							long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
							long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
							Class cls = (Class) ReflectionCache.resolveClass(35 - (keyRepeatTimeout >> 16),
									1115 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
									(char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)
									- 1));
							byte b3 = (byte) 0;
							byte b4 = (byte) b3;
							Object[] name = new Object[1];
							decodeName(b3, b4, (byte) b4, name);
							method = cls.getMethod((String) name[0], Object.class, int.class, int.class, Object.class);
							ReflectionCache.methodCache.put(-2088176149, method);
						}
						libraries_loaded = ((Method) method).invoke(null, args);
					} catch (Throwable e1) {
						Throwable cause = e1.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e1;
					}
					((StringBuilder) libraries_loaded).append(state.current);
					state.previous = state.current;
					byte[] local_things = byteTable;
					if (local_things != null) {
						int i12 = decodeRemainder + 25;
						decodeCounter = i12 % 128;
						int length;
						byte[] local_things3;
						if ((i12 % 2 == 0 ? 65 : i11) != 65) {
							length = local_things.length;
							local_things3 = new byte[length];
						} else {
							length = local_things.length;
							local_things3 = new byte[length];
						}
						for (int i13 = 0; i13 < length; i13++) {
							local_things3[i13] = (byte) (int) (local_things[i13] ^ 0xb6f9e624c8e3af4aL);
						}
						local_things = local_things3;
					}
					boolean msg_queue_flag = local_things != null;
					state.count = 1;
					while (state.count < i2) {
						if (msg_queue_flag) {
							byte b3 = (byte) (int) (byteTable[state.index--] ^ 0xb6f9e624c8e3af4aL);
							state.current = (char) (state.previous + ((byte) (b3 + stack_size) ^ local_count));
						} else {
							short s1 = (short) (int) (shortTable[state.index--] ^ 0xb6f9e624c8e3af4aL);
							state.current = (char) (state.previous + ((short) (s1 + stack_size) ^ local_count));
						}
						result_buf_obj.append(state.current);
						state.previous = state.current;
						state.count = state.count + 1;
						int i13 = decodeCounter + 111;
						decodeRemainder = i13 % 128;
						int i14 = i13 % 2;
					}
				}
				output[0] = result_buf_obj.toString();
			} catch (Throwable undeclared) {
				throw rethrow(undeclared);
			}
		}

		// Builds a reflective method name from encodedBytes.
		private static void decodeName(int param_count1, short param_count2, int param_count3, Object[] out) {
			int i = 1 - param_count2 * 4;
			int i2 = 109 - param_count3;
			byte[] local_things = encodedBytes;
			int i5 = param_count1 * 3 + 4;
			byte[] newBufferOut = new byte[i];
			int i3 = i - 1;
			int i4;
			if (local_things == null) {
				i4 = 0;
				i5++;
				i2 = i3 + -i2;
			} else {
				i4 = 0;
			}
			while (true) {
				newBufferOut[i4] = (byte) i2;
				if (i4 == i3) {
					out[0] = new String(newBufferOut, 0);
					return;
				}
				byte b1 = local_things[i5];
				i4++;
				i5++;
				i2 += -b1;
			}
		}

		static void initStatics() {
			encodedBytes = new byte[]{};
			initValue = 23;
		}

		// Lets a checked Throwable pass out of a method that does not declare it.
		private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}
}
