/*
 * Defines a session callback with cancel and ready notifications, plus a nested static helper that
 * builds text from key tables. The helper's fail either hands a result to onSessionReady or builds
 * a message through decodeChars and throws it inside an UnsupportedOperationException. decodeChars
 * gets lengths and per-character steps from methods it finds by reflection and caches in
 * ReflectionCache.methodCache under fixed integer keys. It then walks a byte or short table
 * backwards, deriving each character from the one before. All of this shares static counters,
 * which each call moves forward mod 128, and key fields set once by the static initializer.
 */
package com.pelvinex.android.vdca.app.unloadfunds;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

/**
 * Callback interface for session events.
 */
public interface Callback2 {
  /**
   * On cancel.
   */
  void onCancel();

  /**
   * On session ready.
   *
   * @param result the result
   */
  void onSessionReady(CallResult result);

  /**
     * Utility class for decoding obfuscated strings.
     */
    final class StringDecoder {private static byte[] dataBytes;private static int maskKey;
        /**
         * Read by decodeChars in place of dataBytes whenever dataBytes is null.
         */
        private static short[] shortTable;
        private static int offsetKey;
        /**
         * Counters that calls move forward by fixed steps mod 128; their parity picks branches in
         * fail and decodeChars.
         */
        private static int seqIndex;
        private static int seedKey;
        private static int seqA;
        private static int seqB;
        private static int seqPos;
        /**
         * Filled by initKeys and read by buildString, which uses it to make the reflective method
         * names.
         */
        public static byte[] keyBytes;
        public static int keyOffset;

        static {
            // Must run first so that keyBytes is set before any method that reads it can run.
            StringDecoder.initKeys();
            StringDecoder.seqA=0;
            StringDecoder.seqB=1;
            StringDecoder.seqIndex=0;
            StringDecoder.seqPos=1;
            StringDecoder.seedKey=-924602618;
            StringDecoder.offsetKey=1355454209;
            StringDecoder.maskKey=1356154541;
            StringDecoder.dataBytes=(new byte[]{
            });
        }

        /**
         * A null arg is the path that does not throw: bit 0 of flags decides whether result is
         * cleared before the callback sees it. For example, flags 3 clears it and flags 2 keeps
         * it. Any non-null arg makes the method throw instead.
         */
        public static void fail(Callback2 callback, CallResult result, int flags, Object arg) {
            int index=StringDecoder.seqPos;
            int nextPos=index+51;
            // Moves the counter on by 51: with seqPos at its initial 1, seqIndex becomes 52.
            StringDecoder.seqIndex=nextPos%128;
            int parity=nextPos%2;
            int zero=0;

            if (arg==null) {
                if (((flags & 1) != 0 ? 1 : 0) != 0) {
                    index += 47;
                    StringDecoder.seqIndex = index % 128;
                    int odd = index % 2 != 0 ? 1 : zero;
                    result = null;
                    if (odd == 1) {
                        ((Object) null).hashCode();
                        throw null;
                    }
                }
                // The callback gets result, or null if bit 0 of flags cleared it.
                callback.onSessionReady(result);
                int resultPos = StringDecoder.seqIndex;
                int nextPos1 = resultPos+119;
                // Steps seqPos on from seqIndex: 52 + 119 = 171, and 171 % 128 = 43.
                StringDecoder.seqPos=nextPos1%128;
                int parity1=nextPos1%2;
                return;
            }

            // Color.rgb(0, 0, 0) is opaque black, 0xFF000000 or -16777216, so stage evaluates to
            // -77.
            int stage = -16777293 - Color.rgb(0, 0, 0);
            // Shifting a timeout right by 16 gives 0 for any value under 65536, so these terms
            // only nudge the fixed constants.
            short param2 = (short) (ViewConfiguration.getJumpTapTimeout() >> 16);
            long uptimeMillis = SystemClock.uptimeMillis();
            byte param3 = (byte) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1);
            int offset = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 1741231724;
            int param1 = 1742129077 - TextUtils.getTrimmedLength("");
            Object[] params = new Object[1];
            StringDecoder.decodeChars(stage, param2, param3, offset, param1, params);
            String msg = (String) params[0];
            // The message is made canonical and becomes the text of the thrown exception.
            String result1 = msg.intern();
            throw new UnsupportedOperationException(result1);
        }

        /**
         * Writes its result to out[0]. Any throwable, checked or not, leaves through
         * rethrowUnchecked, so callers need no throws clause.
         */
        private static void decodeChars(
            int argIndex,
            short computedTableValue,
            byte keyOffsetIndex,
            int builderSeed,
            int startIndex,
            Object[] out)
        {
            try {
              DecodeState state=new DecodeState();
              StringBuilder sb = new StringBuilder();

              // Resolves the decoded length through a cached reflective call
              int value1 = seedKey;
              int length;
              try {
                  Object[] params=new Object[2];
                  params[1] = value1;
                  params[0] = argIndex;
                  // The method is found once and stored under this key. Later calls, including the
                  // one that gets the table offset below, reuse it.
                  Object cache = ReflectionCache.methodCache.get(-1761808452);
                  if (cache == null) {
                      long uptime = SystemClock.uptimeMillis();
                      cache=((Class) ReflectionCache.findClass((uptime < 0L ? -1
                              : uptime == 0L ? 0 : 1) + 34,
                              (ViewConfiguration.getJumpTapTimeout() >> 16) + 1713,
                              (char) (TextUtils.getOffsetBefore("", 0) + 12249))).getMethod("", int.class, int.class);
                      ReflectionCache.methodCache.put(-1761808452, cache);
                  }
                  // Method.invoke wraps failures in InvocationTargetException; the catch below
                  // rethrows the wrapped cause so the first exception is the one that propagates.
                  length=(Integer)((Method)cache).invoke(null,params);
              }catch (Throwable th) {
                  Throwable cause = th.getCause();
                  if (cause != null) {
                      throw cause;
                  }
                  throw th;
              }

              int tableValue;
              // Only a length of -1 lets the seqA parity set tableValue. For example, seqA 0 gives
              // 13, which is odd, so tableValue is 1. Any other length leaves it 0.
              if (length==-1) {
                  int seq=StringDecoder.seqA;
                  int seq2=seq+13;
                  StringDecoder.seqB=seq2%128;
                  if (seq2%2!=0) {
                      tableValue = 1;
                  } else {
                      tableValue = 0;
                  }
              }
              else {
                  tableValue = 0;
              }

              // This is true only when tableValue is nonzero, so the length is read from a table
              // only after the reflective call returned -1.
              if ((tableValue != 0 ? 56 : 68) != 68){
                byte[] bytes=StringDecoder.dataBytes;

                // Each byte goes through a reflective int-to-byte method, cached under its own
                // key, to fill a new array of the same size.
                if (bytes!=null) {
                    int seqA = StringDecoder.seqA;
                    int newIndex1 = seqA + 123;
                    StringDecoder.seqB = newIndex1 % 128;
                    int value5 = newIndex1 % 2;
                    int arrayLength = bytes.length;
                    byte[] newArray = new byte[arrayLength];
                    for (int currIndex = 0; currIndex < arrayLength; currIndex++) {
                        byte b = bytes[currIndex];
                        byte resultByte;
                        try {
                            Object[] params = {(int) b};
                            Object cache = ReflectionCache.methodCache.get(-682599614);
                            if (cache == null) {
                                int clsOffset = ExpandableListView.getPackedPositionGroup(0L) + 35;
                                long packed = ExpandableListView.getPackedPositionForGroup(0);
                                Class classObj = (Class) ReflectionCache.findClass(clsOffset,
                                        (packed < 0L ? -1 : packed == 0L ? 0 : 1)
                                        + 173, (char) (ViewConfiguration.getScrollDefaultDelay() >> 16));
                                // The method name is made by buildString from keyBytes[1] and the
                                // values one below it.
                                byte mIdx1 = (byte) keyBytes[1];
                                byte mIdx2 = (byte) (mIdx1 - 1);
                                Object[] nameResult_m = new Object[1];
                                buildString(mIdx1, mIdx2, (byte) -mIdx2, nameResult_m);
                                cache = classObj.getMethod((String) nameResult_m[0], int.class);
                                ReflectionCache.methodCache.put(-682599614, cache);
                            }
                            resultByte = (Byte) ((Method) cache).invoke(null, params);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        newArray[currIndex] = resultByte;
                    }
                    int afterLoop=StringDecoder.seqA;
                    int dp = afterLoop+35;
                    StringDecoder.seqB=dp%128;
                    int vbit=dp%2;
                    bytes = newArray;
                }

                // If a byte array is present, the length comes from one entry of dataBytes at an
                // index the cached method returns. Otherwise it comes from shortTable at
                // startIndex plus a keyed offset.
                if  (bytes!=null) {
                    byte[] v2=StringDecoder.dataBytes;
                    int v3=StringDecoder.offsetKey;
                    int selectedOffset2;
                    try {
                        Object[] params = new Object[2];
                        params[1] = v3;
                        params[0] = startIndex;
                        Object cache = ReflectionCache.methodCache.get(-1761808452);
                        if (cache == null) {
                            cache=((Class) ReflectionCache.findClass((ViewConfiguration.getDoubleTapTimeout()
                                    >> 16) + 35, TextUtils.getCapsMode("", 0, 0) + 1713,
                                    (char) (TextUtils.lastIndexOf("", '0', 0) + 12250)))
                                    .getMethod("", int.class, int.class);
                            ReflectionCache.methodCache.put(-1761808452,cache);
                        }
                        selectedOffset2 = (Integer)((Method)cache).invoke(null,params);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    // The XOR with the long is narrowed to int and then to byte, so only its low 8
                    // bits count before seedKey's keyed value is added.
                    length=(byte)((byte)(int)(v2[selectedOffset2]^0xb6f9e624c8e3af4aL)
                            +(int)(StringDecoder.seedKey^0xb6f9e624c8e3af4aL));
                }
                else {
                  length=(short)((short)(int)(shortTable[startIndex+(int)(StringDecoder.offsetKey^0xb6f9e624c8e3af4aL)]^0xb6f9e624c8e3af4aL)
                          +(int)(StringDecoder.seedKey^0xb6f9e624c8e3af4aL));
                }
              }
              // A length of zero or less skips character generation, so out[0] ends up as an empty
              // string.
              if (length>0) {
                // The walk starts near the end of the span: startIndex + length - 2 + the keyed
                // offset, plus 1 when tableValue is nonzero.
                state.position = startIndex+length-2+(int)(StringDecoder.offsetKey^0xb6f9e624c8e3af4aL)
                        +((tableValue != 0 ? 85 : 34) != 85 ? 0 : 1);
                int val = StringDecoder.maskKey;
                Object result1;
                try {
                    Object[] params = new Object[4];
                    params[3]=sb;
                    params[2]=val;
                    params[1]=builderSeed;
                    params[0]=state;
                    // The first character comes from a four-argument reflective method given
                    // state, builderSeed, maskKey and sb. It returns the builder and must leave
                    // state.current set, since that is appended next.
                    Object cache = ReflectionCache.methodCache.get(-2088176149);
                    if (cache == null) {
                        int offset = 35 - (android.os.Process.myPid() >> 22);
                        float val3 = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        Class clsNew=(Class) ReflectionCache.findClass(offset,
                                1114 - (val3 > 0.0F ? 1 : val3 == 0.0F ? 0 : -1),
                                (char) KeyEvent.getDeadChar(0, 0));
                        byte a=keyBytes[1];
                        byte b=(byte)a;
                        Object[] nameResult = new Object[1];
                        buildString(b, (byte)(b-1), (byte)a, nameResult);
                        cache=clsNew.getMethod((String) nameResult[0],Object.class,int.class,int.class,Object.class);
                        ReflectionCache.methodCache.put(-2088176149,cache);
                    }
                    result1=((Method)cache).invoke(null,params);
                }
                catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                ((StringBuilder)result1).append(state.current);
                // previous is carried through the loop because each later character is an offset
                // from the one before it.
                state.previous=state.current;

                // A null dataBytes leaves ok at 0, which sends every character step to shortTable.
                byte[] array2 = StringDecoder.dataBytes;
                if (array2!=null) {
                    int len = array2.length;
                    byte[] result2 = new byte[len];
                    for (int i6 = 0; (i6 < len ? 1 : 0) == 1; i6++) {
                        result2[i6] = (byte)(int)(array2[i6]^0xb6f9e624c8e3af4aL);
                    }
                    array2 = result2;
                }
                int ok = (array2 != null ? 1 : 0) != 1 ? 0 : 1;

                // Count starts at 1 because the first character is already appended, so the loop
                // adds length - 1 more.
                state.count=1;
                while ((state.count < length ? 4 : 89) == 4) {
                    if (ok != 0) {
                        // The parity of seqB + 15 picks the character formula for this step and
                        // stores the new count in seqA.
                        int seq = StringDecoder.seqB + 15;
                        StringDecoder.seqA = seq % 128;
                        int charValue;
                        if ((seq % 2 != 0 ? 75 : 70) != 70) {
                            byte[] data = dataBytes;
                            int pos = state.position;
                            state.position = pos % 1;
                            byte dataByte = (byte) (int) (data[pos] ^ 0xb6f9e624c8e3af4aL);
                            charValue = state.previous / ((byte) (dataByte - computedTableValue) & keyOffsetIndex);
                        } else {
                            // The post-decrement walks the table backwards one entry per
                            // character.
                            byte dataByte = (byte) (int) (dataBytes[state.position--] ^ 0xb6f9e624c8e3af4aL);
                            charValue = state.previous + ((byte) (dataByte + computedTableValue) ^ keyOffsetIndex);
                        }
                        state.current = (char) charValue;
                    } else {
                        short tableShort = (short) (int) (shortTable[state.position--] ^ 0xb6f9e624c8e3af4aL);
                        // Same step as the byte branch but over 16-bit entries, so characters can
                        // reach past 255.
                        state.current = (char) (state.previous + ((short) (tableShort + computedTableValue) ^ keyOffsetIndex));
                    }

                    sb.append(state.current);

                    state.previous = state.current;
                    state.count++;
                }
              }
              out[0]=sb.toString();
            } catch (Throwable undeclared) {
                throw rethrowUnchecked(undeclared);
            }
        }

        /**
         * Makes lengthKey * 2 + 1 bytes. The first byte is 109 - xorKey, and each later byte
         * subtracts the next keyBytes entry from the one before, reading from indexKey + 5 onward.
         * For example, lengthKey 2 gives 5 bytes using 4 key entries. new String(bytes, 0) turns
         * each byte into a char whose high byte is 0.
         */
        private static void buildString(short lengthKey, byte indexKey, short xorKey, Object[] out) {
            int finalByte = 109 - xorKey;
            int charsSize = lengthKey * 2 + 1;
            int counterIndex = indexKey + 4;
            byte[] tmpBytes=keyBytes;
            byte[] chars = new byte[charsSize];
            int i;
            if (tmpBytes == null) {
                i = 0;
                finalByte = -counterIndex + finalByte;
            } else {
                i = 0;
            }
            while (true) {
                counterIndex++;
                chars[i] = (byte) finalByte;
                if (++i == charsSize) {
                    out[0]=new String(chars,0);
                    return;
                }
                finalByte = -tmpBytes[counterIndex] + finalByte;
            }
        }

        /**
         * Sets keyBytes and keyOffset. It runs from the static initializer before any other field
         * is assigned.
         */
        static void initKeys() {
            keyBytes = new byte[]{
            };
            keyOffset = 246;
        }

        /**
         * The cast to T is erased at runtime, so a checked throwable escapes undeclared. The
         * RuntimeException return type only lets callers write throw before the call.
         */
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T{
            throw (T) t;
        }
    }
}
