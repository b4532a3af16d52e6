/*
 * Implements an OkHttp interceptor that holds each request for a fixed pause before passing it
 * down the chain. The constructor checks the timeout and unit and wraps them in a DelayProvider
 * that converts them to milliseconds when asked. intercept reads that delay, sleeps, then
 * proceeds. Message text for bad arguments comes from decodeString, which maps a static char table
 * through helper methods looked up by reflection and cached in ReflectionCache. The static
 * counters are shared by every instance and change as a side effect of each call.
 */
package com.pelvinex.android.vdca.app.di2;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class DelayInterceptor implements Interceptor {
   private final DelayProvider delayProvider;

   public DelayInterceptor(long timeout, TimeUnit unit) {
      // A negative timeout is rejected, while zero is accepted and later means no pause, because
      // intercept skips sleeping when the delay is zero or less.
      if (timeout < 0) {
         int jumpTapTimeout = ViewConfiguration.getJumpTapTimeout();
         Object[] objArr = new Object[1];
         String str = "";
         decodeString(str, null, null, 127 - (jumpTapTimeout >> 16), objArr);
         // The exception message is read from the single result slot that decodeString fills.
         throw new IllegalArgumentException(((String) objArr[0]).intern());
      } else if (unit != null) {
         // The anonymous provider captures timeout and unit and converts them on each call, so 2
         // with TimeUnit.SECONDS yields 2000.
         this.delayProvider = new DelayProvider() {
            @Override
            public long getDelayMillis() {
               return unit.toMillis(timeout);
            }
         };
      } else {
         // Color.alpha(0) is 0, so the offset handed to decodeString here is 127.
         int alpha = Color.alpha(0) + 127;
         Object[] objArr2 = new Object[1];
         String str2 = "";
         decodeString(str2, null, null, alpha, objArr2);
         throw new NullPointerException(((String) objArr2[0]).intern());
      }
   }

   @Override
   public Response intercept(Chain chain) throws IOException {
      // The counter arithmetic only updates static fields, and both branches of the parity test
      // read the delay and bail out the same way.
      int count = interceptCounter + 19;
      interceptStep = count % 128;
      long delayMillis;
      if (count % 2 != 0) {
         delayMillis = this.delayProvider.getDelayMillis();
         // A zero or negative delay sends the request on at once without sleeping.
         if (delayMillis <= 0) {
            return chain.proceed(chain.request());
         }
      } else {
         delayMillis = this.delayProvider.getDelayMillis();
         if (delayMillis <= 0) {
            return chain.proceed(chain.request());
         }
      }
      try {
         // Sleeping blocks whichever thread runs the chain, so each call's latency grows by the
         // full delay.
         Thread.sleep(delayMillis);
         interceptCounter = (interceptStep + 25) % 128;
         return chain.proceed(chain.request());
      } catch (InterruptedException unused) {
         // Restores the interrupt flag so code further up can still see it, then sends the request
         // on without waiting out the rest of the delay.
         Thread.currentThread().interrupt();
         return chain.proceed(chain.request());
      }
   }

   public static byte[] decodeBytes = null;
   public static int decodeSeed = 0;
   private static int decodeCounter;
   private static int decodeStep;
   /**
    * interceptCounter and interceptStep are static, so all interceptor instances read and write
    * them.
    */
   private static int interceptCounter;
   private static int interceptStep;
   private static boolean useByteInput;
   private static boolean useCharInput;
   private static int charOffsetKey;
   private static char[] charTable;

   /**
    * The unchecked generic cast lets any Throwable, checked ones included, leave a method that
    * does not declare it, and the return type lets call sites write throw rethrow(e).
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   // Decodes an obfuscated string from one of the three inputs into result[0].
   private static void decodeString(String bytesSource, int[] indices, String charsSource, int offset, Object[] result) {
       if ("".equals(bytesSource)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
      try {
         Object bytesInput = bytesSource;
         int step = decodeStep + 49;
         decodeCounter = step % 128;
         if (step % 2 != 0) {
            throw null;
         }
         // A null charsSource stays null, so only the index path can run without a char source.
         char[] chars = (char[]) (charsSource != null ? charsSource.toCharArray() : charsSource);
         if (bytesSource != null) {
            int bytesStep = decodeStep + 115;
            decodeCounter = bytesStep % 128;
            bytesInput = bytesSource.getBytes("");
         }
         byte[] bytes = (byte[]) bytesInput;
         CipherState state = new CipherState();
         // When charTable is set, each entry is passed through a static int-to-char method found
         // by reflection, and the mapped copy replaces the table for this call only.
         char[] table = charTable;
         if (table != null) {
            int length = table.length;
            char[] mapped = new char[length];
            for (int index = 0; index < length; index++) {
               int tableStep = decodeStep + 27;
               decodeCounter = tableStep % 128;
               char c = table[index];
               char charValue;
               try {
                  Object[] args = {(int) c};
                  // The Method is cached under a fixed key, so the class load and name lookup
                  // happen only on the first miss.
                  Object method = ReflectionCache.methodCache.get(759987564);
                  if (method == null) {
                     int classKey = 36 - TextUtils.indexOf("", "", 0, 0);
                     long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                     Class helperClass = (Class) ReflectionCache.loadClass(classKey,
                           (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 1570,
                           (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0)));
                     byte seed = (byte) 0;
                     Object[] nameResult = new Object[1];
                     decodeName(seed, seed, seed, nameResult);
                     method = helperClass.getMethod((String) nameResult[0], int.class);
                     ReflectionCache.methodCache.put(759987564, method);
                  }
                  charValue = (Character) ((Method) method).invoke(null, args);
               } catch (Throwable thrown) {
                  Throwable cause = thrown.getCause();
                  if (cause != null) {
                     throw cause;
                  }
                  throw thrown;
               }
               mapped[index] = charValue;
            }
            table = mapped;
         }
         // charOffsetKey goes through another cached reflected method, and the int it returns is
         // subtracted from every output char.
         int offsetKey = DelayInterceptor.charOffsetKey;
         int intValue;
         try {
            Object[] args = {offsetKey};
            Object method = ReflectionCache.methodCache.get(-395127224);
            if (method == null) {
               method = ((Class) ReflectionCache.loadClass(Gravity.getAbsoluteGravity(0, 0) + 34,
                     1783 - Drawable.resolveOpacity(0, 0), (char) (android.os.Process.myPid() >> 22)))
                     .getMethod("", int.class);
               ReflectionCache.methodCache.put(-395127224, method);
            }
            intValue = (Integer) ((Method) method).invoke(null, args);
         } catch (Throwable thrown) {
            Throwable cause = thrown.getCause();
            if (cause != null) {
               throw cause;
            }
            throw thrown;
         }
         // Three input modes are tried in turn: bytes, then chars, then the indices array. Each
         // one walks its input from the end, so out[0] comes from the last element. For a
         // three-element input, out[0] uses input[2] and out[2] uses input[0].
         if (useByteInput) {
            state.length = bytes.length;
            char[] out = new char[state.length];
            state.index = 0;
            while (state.index < state.length) {
               int byteStep = decodeCounter + 13;
               decodeStep = byteStep % 128;
               // The byte path adds offset to the input value before indexing the table, while the
               // char and index paths subtract it.
               out[state.index] = (char) (table[bytes[state.length - 1 - state.index] + offset] - intValue);
               try {
                  // state.index is not advanced in this loop itself; progress depends on the
                  // reflected method that receives state as both arguments.
                  Object[] args = {state, state};
                  Object method = ReflectionCache.methodCache.get(864139522);
                  if (method == null) {
                     int classKey = (byte) KeyEvent.getModifierMetaStateMask() + 36;
                     float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                     method = ((Class) ReflectionCache.loadClass(classKey,
                           (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 1852,
                           (char) (MotionEvent.axisFromString("") + 1)))
                           .getMethod("", Object.class, Object.class);
                     ReflectionCache.methodCache.put(864139522, method);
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
            result[0] = new String(out);
            return;
         }
         // Both parity branches size out the same way, from chars.length.
         if (useCharInput) {
            int charStep = decodeStep + 33;
            decodeCounter = charStep % 128;
            char[] out;
            if (charStep % 2 == 0) {
               state.length = chars.length;
               out = new char[state.length];
            } else {
               state.length = chars.length;
               out = new char[state.length];
            }
            state.index = 0;
            while (true) {
               if (state.index >= state.length) {
                  result[0] = new String(out);
                  return;
               }
               out[state.index] = (char) (table[chars[state.length - 1 - state.index] - offset] - intValue);
               try {
                  Object[] args = {state, state};
                  Object method = ReflectionCache.methodCache.get(864139522);
                  if (method == null) {
                     method = ((Class) ReflectionCache.loadClass(Color.rgb(0, 0, 0) + 16777251,
                           TextUtils.getTrimmedLength("") + 1852, (char) (-1 - TextUtils.indexOf("", '0', 0))))
                           .getMethod("", Object.class, Object.class);
                     ReflectionCache.methodCache.put(864139522, method);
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
         }
         // Reached only when neither byte nor char mode returned, and the index is advanced
         // locally here.
         state.length = indices.length;
         char[] out = new char[state.length];
         state.index = 0;
         int indexStep = decodeCounter + 51;
         decodeStep = indexStep % 128;
         while (state.index < state.length) {
            int loopStep = decodeStep + 17;
            decodeCounter = loopStep % 128;
            out[state.index] = (char) (table[indices[state.length - 1 - state.index] - offset] - intValue);
            state.index++;
         }
         result[0] = new String(out);
      } catch (Throwable error) {
         // Any failure, checked or not, leaves the method unchanged through rethrow.
         throw rethrow(error);
      }
   }

   /**
    * Produces 1 - size * 3 bytes. The first is derived from seed, and each later one subtracts the
    * next decodeBytes entry from the running value, starting at an index derived from start. new
    * String(out, 0) sets each char's high byte to 0, so every char lies in 0 to 255.
    */
   private static void decodeName(short start, byte seed, byte size, Object[] result) {
      int length = 1 - size * 3;
      int index = 4 - start * 3;
      byte[] source = decodeBytes;
      int value = 71 - seed * 3;
      byte[] out = new byte[length];
      int position = -1;
      int last = length - 1;
      // With no source array the start value is shifted and the index advanced, but a multi-byte
      // result still reads from source.
      if (source == null) {
         value = index + -value;
         index++;
      }
      while (true) {
         position++;
         out[position] = (byte) value;
         if (position == last) {
            result[0] = new String(out, 0);
            return;
         }
         value += -source[index];
         index++;
      }
   }

   /**
    * Called from the static initializer, so decodeBytes and decodeSeed are set before any instance
    * exists.
    */
   static void initDecodeTable() {
      decodeBytes = new byte[]{};
      decodeSeed = 61;
   }

   static {
      initDecodeTable();
      decodeCounter = 0;
      decodeStep = 1;
      interceptCounter = 0;
      interceptStep = 1;
      // Both mode flags are set, so decodeString takes the byte path whenever it gets that far.
      useByteInput = true;
      useCharInput = true;
      charOffsetKey = 904479461;
      charTable = new char[]{};
   }

   /**
    * Supplies the delay in milliseconds, and intercept reads it once per request.
    */
   public interface DelayProvider {
      long getDelayMillis();
   }
}
