package com.pelvinex.android.vdca.app.unloadfunds;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.rewards.Ad;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.logging3.CallResult;

import java.lang.reflect.Method;

public interface CharStringListener {
	public void handleAd(final Ad ad);
	public void handleResult(final CallResult call_result, Integer flip_off);
	public final class CharStringDecoder {
		private static char[] charTable;
		public static int initValue;
		private static int mask;
		private static boolean forwardMode;
		private static boolean reverseMode;
		private static int intCounter;
		private static int decodeCounter;
		private static int decodeRemainder;
		private static int slotD;
		public static byte[] encodedChars;

		static {
			initStatics();
			decodeCounter = 0;
			decodeRemainder = 1;
			slotD = 0;
			intCounter = 1;
			forwardMode = true;
			reverseMode = true;
			mask = 904479388;
			charTable = new char[]{};
		}

        public static void handleSessionDefault(final CharStringListener $this, CallResult target, Integer call_scope, final int $default, Object o) {
            if (o == null) {
                boolean flag30 = ($default & 1) != 0;
                if (flag30) {
                    int i2 = slotD + 41;
                    intCounter = i2 % 128;
                    int i4 = i2 % 2;
                    target = null;
                }
                CharStringListener iface11 = $this;
                boolean flag31 = ($default & 2) != 0;
                if (flag31) call_scope = null;
                iface11.handleResult(target, call_scope);
                int i2 = intCounter + 3;
                slotD = i2 % 128;
                int i4 = i2 % 2;
                return;
            }
            int i3 = Color.green(0) + 127;
            Object[] out = new Object[1];
            decodeChars("",
                    null, null, i3, out);
            String built = ((String) out[0]).intern();
            throw new UnsupportedOperationException(built);
        }

        // Rebuilds a string from charTable, in one of three index orders.
        private static void decodeChars(String param_count1, int[] returns, String param_count2, int param_count3, Object[] out) {
            if ("".equals(param_count1)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
            try {
                byte[] local_things = null;
                int i3 = decodeCounter + 101;
                decodeRemainder = i3 % 128;
                int i2 = i3 % 2;
                char[] targets = param_count2 != null ? param_count2.toCharArray() : null;
                if (param_count1 != null) {
                    local_things = param_count1.getBytes("ISO-8859-1");
                    int i4 = decodeRemainder + 1;
                    decodeCounter = i4 % 128;
                    int i5 = i4 % 2;
                }
                DecodeState state = new DecodeState();
                char[] local_things2 = charTable;
                if (local_things2 != null) {
                    int length = local_things2.length;
                    char[] newBuffer = new char[length];
                    for (int i7 = 0; i7 < length; i7++) {
                        char c2 = local_things2[i7];
                        char charValue;
                        try {
                            Object[] args = {(int) c2};
                            Object method = ReflectionCache.methodCache.get(759987564);
                            if (method == null) {
                                int i8 = (ViewConfiguration.getLongPressTimeout() >> 16) + 36;
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                Class cls = (Class) ReflectionCache.resolveClass(i8,
                                        (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 1569,
                                        (char) View.getDefaultSize(0, 0));
                                byte b1 = (byte) 0;
                                byte b2 = (byte) b1;
                                Object[] name = new Object[1];
                                decodeMethodName(b1, b2, (byte) b2, name);
                                method = cls.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(759987564, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e1) {
                            Throwable cause = e1.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e1;
                        }
                        newBuffer[i7] = charValue;
                    }
                    local_things2 = newBuffer;
                }
                int i8 = mask;
                int i9;
                try {
                    Object[] args = {i8};
                    Object method = ReflectionCache.methodCache.get(-395127224);
                    if (method == null) {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        method = ((Class) ReflectionCache.resolveClass(35
                                - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                                TextUtils.indexOf("", "", 0) + 1783, (char) TextUtils.getCapsMode("", 0, 0)))
                                .getMethod("", int.class);
                        ReflectionCache.methodCache.put(-395127224, method);
                    }
                    i9 = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e2) {
                    Throwable cause = e2.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e2;
                }
                if (forwardMode) {
                    state.length = local_things.length;
                    char[] bufferQ = new char[state.length];
                    state.position = 0;
                    while (state.position < state.length) {
                        bufferQ[state.position] = (char) (local_things2[local_things[state.length - 1 - state.position] + param_count3] - i9);
                        // The reflective helper advances state.position.
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methodCache.get(864139522);
                            if (method == null) {
                                int i10 = 35 - (android.os.Process.myTid() >> 22);
                                int i11 = 1852 - ExpandableListView.getPackedPositionGroup(0L);
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                method = ((Class) ReflectionCache.resolveClass(i10, i11,
                                        (char) (1
                                        - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1))))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(864139522, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e2) {
                            Throwable cause = e2.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e2;
                        }
                    }
                    out[0] = new String(bufferQ);
                    return;
                }
                if (reverseMode) {
                    int caller2 = decodeCounter + 19;
                    decodeRemainder = caller2 % 128;
                    char[] bufferQ;
                    if ((caller2 % 2 != 0 ? 0 : 1) != 1) {
                        state.length = targets.length;
                        bufferQ = new char[state.length];
                        state.position = 1;
                    } else {
                        state.length = targets.length;
                        bufferQ = new char[state.length];
                        state.position = 0;
                    }
                    while (state.position < state.length) {
                        bufferQ[state.position] = (char) (local_things2[targets[state.length - 1 - state.position] - param_count3] - i9);
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methodCache.get(864139522);
                            if (method == null) {
                                method = ((Class) ReflectionCache.resolveClass(35 - View.combineMeasuredStates(0, 0),
                                        1851 - (byte) KeyEvent.getModifierMetaStateMask(),
                                        (char) Color.argb(0, 0, 0, 0))).getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(864139522, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e2) {
                            Throwable cause = e2.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e2;
                        }
                    }
                    String fmt = new String(bufferQ);
                    int i4 = decodeCounter + 89;
                    decodeRemainder = i4 % 128;
                    if (i4 % 2 == 0) {
                        ((Object) null).hashCode();
                        throw null;
                    }
                    out[0] = fmt;
                    return;
                }
                state.length = returns.length;
                char[] bufferQ = new char[state.length];
                state.position = 0;
                while (state.position < state.length) {
                    bufferQ[state.position] = (char) (local_things2[returns[state.length - 1 - state.position] - param_count3] - i9);
                    state.position++;
                }
                out[0] = new String(bufferQ);
            } catch (Throwable undeclared) {
                throw rethrow(undeclared);
            }
		}

        // Builds a reflective method name from encodedChars.
        private static void decodeMethodName(short definitionSlotE, int definitionSlotF, short signalId, Object[] out) {
            int i = 3 - definitionSlotF * 4;
            int i3 = definitionSlotE * 2 + 71;
            byte[] local_things = encodedChars;
            int i4 = signalId * 2 + 1;
            byte[] target = new byte[i4];
            int i5 = i4 - 1;
            int i6;
            if (local_things == null) {
                i3 += -i5;
                i6 = 0;
            } else {
                i6 = 0;
            }
            while (true) {
                i++;
                target[i6] = (byte) i3;
                if (i6 == i5) {
                    out[0] = new String(target, 0);
                    return;
                }
                byte b1 = local_things[i];
                i6++;
                i3 += -b1;
            }
        }

		static void initStatics() {
			encodedChars = new byte[]{};
			initValue = 91;
		}

		// Lets a checked Throwable pass out of a method that does not declare it.
		private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}
}
