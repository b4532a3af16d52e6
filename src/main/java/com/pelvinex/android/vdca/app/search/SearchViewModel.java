/*
 * Turns the transaction history for a phone number into a LiveData of search results: fetchResult
 * maps the repository's LiveData through toSearchResult, which passes the encrypted payload and
 * SearchResult.class to the inherited readStored, wraps the cast result in Resource.success, and
 * on any exception logs it and returns Resource.error. The log tag and prefix come from decode, a
 * 16-round transform over two-character blocks keyed by four static chars, whose round and
 * index-advance methods are found by reflection and kept in ReflectionCache.methodCache. Static
 * counters shared by all instances are advanced modulo 128 on each call and select the branches
 * taken.
 */
package com.pelvinex.android.vdca.app.search;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.datasource.DataSource;
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.transactiondata.SearchResult;
import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.base.CardDataCache;

import java.lang.reflect.Method;

import javax.inject.Inject;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class SearchViewModel extends CardDataCache {

  /**
   * Read by decodeName as successive deltas subtracted from a running byte value; initNameTable
   * assigns it in the static initializer.
   */
  public static byte[] nameBytes;
  public static int nameSeed;
  // Opaque counters that gate the guard branches below.
  private static int decodeState;
  private static int decodeIndex;
  private static int flowState;
  private static int flowIndex;
  private static char keyA;
  private static char keyB;
  private static char keyC;
  private static char keyD;

  static {
    // Runs first so nameBytes is assigned before any method of the class can call decodeName.
    initNameTable();
    decodeState = 0;
    decodeIndex = 1;
    flowState = 0;
    flowIndex = 1;
    // keyB and keyD are XORed with a long constant and truncated to a char inside the round mix,
    // while keyC and keyA go straight to the reflective round method.
    keyA = '\udd6e';
    keyB = '\ufdae';
    keyC = '\u57a4';
    keyD = '\ud56b';
  }

  @Inject
  public SearchViewModel(final @NotNull DataSource source, final @NotNull AppConfig service) {

    super(source, service);
  }

  @NotNull
  public LiveData<Resource<SearchResult>> fetchResult(final @NotNull String phone) {

    // With flowIndex at its initial 1, next is 62, so flowState becomes 62.
    int next = flowIndex + 61;
    flowState = next % 128;
    int parity = next % 2;
    // Transformations.map calls toSearchResult on the main thread for each value the history
    // LiveData emits, and only while the returned LiveData has an active observer.
    LiveData data = Transformations.map(getStore().getPushPaymentsRepository().getTransactionHistory(phone),
        (Function1<Resource<BaseEncDataModel>, Resource>) this::toSearchResult);
    int after = flowIndex + 95;
    flowState = after % 128;
    int afterParity = after % 2;
    return data;
  }

  private Resource<SearchResult> toSearchResult(Resource<BaseEncDataModel> model) {

    // Reads flowState, adds 75 and stores the result modulo 128 in flowIndex; with flowState 62,
    // next is 137, flowIndex becomes 9 and odd is true.
    int next = flowState + 75;
    flowIndex = next % 128;
    boolean odd = next % 2 != 0;
    Resource result;

    try {

      // model.data is dereferenced unchecked, so a Resource with null data lands in the catch
      // branch as an error, as does a payload that fails the SearchResult cast.
      result = Resource.success((SearchResult) readStored(model.data.getEncryptedData(), SearchResult.class));

      if (!odd) {
        int trap = 64 / 0;
      }

    } catch (final Exception err) {

      // Color.rgb(0, 0, 0) is opaque black, -16777216, so tagLength is 22, the number of
      // characters decode keeps for the tag.
      int tagLength = -16777194 - Color.rgb(0, 0, 0);
      Object[] tagOut = new Object[1];
      decode("", tagLength, tagOut);
      String tag = ((String) tagOut[0]).intern();

      float length = PointF.length(0.0F, 0.0F);
      // PointF.length(0, 0) is 0, so the sign term is 0 and prefixLength is 29.
      int prefixLength = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 29;
      Object[] prefixOut = new Object[1];
      decode("", prefixLength, prefixOut);

      // intern() returns the pooled canonical copy of each decoded string before tag and prefix
      // are joined with the exception message.
      DebugLog.d(tag, ((String) prefixOut[0]).intern() + err.getMessage());

      // Failures come back as a value rather than a throw, so observers of fetchResult receive
      // errors through the same LiveData.
      return Resource.error(err);
    }

    int after = flowIndex + 39;
    flowState = after % 128;
    if (after % 2 != 0) {
      throw null;
    }
    return result;
  }

  // Decodes an obfuscated string with a 16-round block transform whose round
  // functions are resolved reflectively and cached.
  private static void decode(String encoded, int length, Object[] out) {
      if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
    try {
      // From the initial decodeIndex of 1, next is 56, which is even, so the first branch is
      // skipped and decodeState becomes 56.
      int next = decodeIndex + 55;
      decodeState = next % 128;
      if (next % 2 != 0) {
        ((Object) null).hashCode();
        throw null;
      }
      // A null input would fail at chars.length just below, so callers must pass a string.
      char[] chars = encoded != null ? encoded.toCharArray() : null;
      DecodeState state = new DecodeState();
      // decoded spans the whole input but only the first length characters are kept, so length
      // must not exceed the input length or the String constructor throws.
      char[] decoded = new char[chars.length];
      state.index = 0;
      char[] block = new char[2];
      // The loop exits only when state.index reaches chars.length, and the only code inside it
      // that can change state.index is the reflective call taking state.
      while (true) {
        if (state.index >= chars.length) {
          out[0] = new String(decoded, 0, length);
          return;
        }
        int step = decodeState + 75;
        decodeIndex = step % 128;
        // sum restarts at 58224 for every block and drops by 40503 after each round in int
        // arithmetic, giving 17721 after round one and negative values from round two on.
        int sum = 58224;
        // An odd step loads the pair at state.index and state.index + 1 into block[0] and
        // block[1], so an input of odd length would read past its end.
        if (step % 2 != 0) {
          block[0] = chars[state.index];
          block[1] = chars[state.index + 1];
        } else {
          block[1] = chars[state.index];
          block[1] = chars[state.index % 1];
        }
        // Each round first rewrites block[1] from block[0], then block[0] from the new block[1],
        // both through the same reflective four-int method.
        for (int round = 0; round < 16; round++) {
          char right = block[1];
          char left = block[0];
          // Java precedence makes this (left + sum) ^ ((left << 4) + keyPart), with keyPart being
          // keyB XOR the long constant, cut to a char.
          int mixed = left + sum ^ (left << 4) + (char) (int) (keyB ^ 0x658bb0bbad39556eL);
          int shifted = left >>> 5;
          char roundKey = keyC;
          char charValue;
          try {
            Object[] args = new Object[4];
            args[3] = (int) roundKey;
            args[2] = shifted;
            args[1] = mixed;
            args[0] = (int) right;
            // The Method is cached under a fixed int key, so the class load and name lookup run
            // only while that key has no entry; both round sites share it.
            Object method = ReflectionCache.methodCache.get(430886635);
            if (method == null) {
              Class owner = (Class) ReflectionCache.loadClass(35 - TextUtils.getCapsMode("", 0, 0),
                  1498 - ImageFormat.getBitsPerPixel(0), (char) (TextUtils.indexOf("", "") + 17037));
              byte zero = (byte) 0;
              byte one = (byte) (zero + 1);
              Object[] name = new Object[1];
              // With count 0, size is 1, so decodeName writes a single byte and returns before it
              // reads nameBytes.
              decodeName(zero, one, (byte) (one - 1), name);
              method = owner.getMethod((String) name[0], int.class, int.class, int.class, int.class);
              ReflectionCache.methodCache.put(430886635, method);
            }
            // invoke with a null receiver requires a static method; its Character result is
            // unboxed into charValue.
            charValue = (Character) ((Method) method).invoke(null, args);
          } catch (Throwable failure) {
            // Reflection wraps the target's exception in InvocationTargetException, so its cause
            // is rethrown to surface the original error; failures without a cause, such as a
            // missing method, propagate as they are.
            Throwable cause = failure.getCause();
            if (cause != null) {
              throw cause;
            }
            throw failure;
          }
          block[1] = charValue;
          char nextLeft = block[0];
          int mixedRight = charValue + sum ^ (charValue << 4) + (char) (int) (keyD ^ 0x658bb0bbad39556eL);
          int shiftedRight = charValue >>> 5;
          char secondKey = keyA;
          char charValue1;
          try {
            Object[] args = new Object[4];
            args[3] = (int) secondKey;
            args[2] = shiftedRight;
            args[1] = mixedRight;
            args[0] = (int) nextLeft;
            Object method = ReflectionCache.methodCache.get(430886635);
            if (method == null) {
              int classIndex = TextUtils.lastIndexOf("", '0', 0, 0) + 36;
              long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
              long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
              Class owner = (Class) ReflectionCache.loadClass(classIndex,
                  1500 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                  (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 17036));
              byte zero = (byte) 0;
              byte one = (byte) (zero + 1);
              Object[] name = new Object[1];
              decodeName(zero, one, (byte) (one - 1), name);
              method = owner.getMethod((String) name[0], int.class, int.class, int.class, int.class);
              ReflectionCache.methodCache.put(430886635, method);
            }
            charValue1 = (Character) ((Method) method).invoke(null, args);
          } catch (Throwable failure) {
            Throwable cause = failure.getCause();
            if (cause != null) {
              throw cause;
            }
            throw failure;
          }
          block[0] = charValue1;
          sum -= 40503;
        }
        // The transformed pair is written back at the positions it was read from.
        decoded[state.index] = block[0];
        decoded[state.index + 1] = block[1];
        try {
          // The index-advance method receives the same DecodeState as both arguments and is cached
          // under its own key, separate from the round method.
          Object[] args = {state, state};
          Object method = ReflectionCache.methodCache.get(665901706);
          if (method == null) {
            int classIndex = TextUtils.indexOf("", "", 0, 0) + 35;
            int classOffset = View.resolveSize(0, 0) + 1499;
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            Class owner = (Class) ReflectionCache.loadClass(classIndex, classOffset,
                (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 17036));
            byte zero = (byte) 0;
            byte same = (byte) zero;
            Object[] name = new Object[1];
            decodeName(zero, same, (byte) same, name);
            method = owner.getMethod((String) name[0], Object.class, Object.class);
            ReflectionCache.methodCache.put(665901706, method);
          }
          ((Method) method).invoke(null, args);
        } catch (Throwable failure) {
          Throwable cause = failure.getCause();
          if (cause != null) {
            throw cause;
          }
          throw failure;
        }
      }
    } catch (Throwable undeclared) {
      // sneakyThrow lets checked throwables leave decode without a throws clause, so callers see
      // the original exception type.
      throw sneakyThrow(undeclared);
    }
  }

  static void initNameTable() {
    nameBytes = new byte[]{};
    nameSeed = 206;
  }

  private static void decodeName(short offset, int start, int count, Object[] out) {
    byte[] source = nameBytes;
    int size = 1 - count * 4;
    int value = start + 103;
    int position = 4 - offset * 3;
    // A negative count gives size 1 or more, while a positive count makes size negative and the
    // allocation throws NegativeArraySizeException.
    byte[] bytes = new byte[size];
    int index;
    if (source == null) {
      int nextPosition = position;
      nextPosition++;
      index = 0;
      value = -position + value;
      position = nextPosition;
    } else {
      index = 0;
    }
    while (true) {
      int written = index + 1;
      bytes[index] = (byte) value;
      // The size check follows the write, so size 1 returns after one byte without reading source.
      if (written == size) {
        // The hibyte constructor builds each char from a byte's low 8 bits with a zero high byte.
        out[0] = new String(bytes, 0);
        return;
      }
      // Deltas are read from index 4 - offset * 3 onward, one per additional byte.
      byte delta = source[position];
      position++;
      index = written;
      value = -delta + value;
    }
  }

  /**
   * The cast to T is erased, so the throw passes any Throwable on unchanged while the signature
   * declares no checked exception; the RuntimeException return type only lets callers write throw.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
