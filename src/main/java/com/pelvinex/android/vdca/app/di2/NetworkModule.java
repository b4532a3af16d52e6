/*
 * Supplies the OkHttp networking stack to Dagger: the client, its cache and cache directory, and
 * the logging, header, auth, offline and network-check interceptors. provideOkHttpClient combines
 * them in a fixed order and adds a response delay and the offline interceptor only when
 * environment flags allow it. Preference and directory names come from decodeString, which runs
 * each character through methods found by reflection and cached in ReflectionCache. Most providers
 * also update the static counter and counterMod fields, so they share this mutable state across
 * calls.
 */
package com.pelvinex.android.vdca.app.di2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.common.AppInitializer;
import com.pelvinex.android.network.core.offline.OfflineInterceptor;
import com.pelvinex.android.vdca.app.codec.DecoderState;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.network.AuthHeaderInterceptor;
import com.pelvinex.android.vdca.app.network.HeaderInterceptor;
import com.pelvinex.android.vdca.app.network.HttpClientFactory;
import com.pelvinex.android.vdca.app.network.NetworkCheckInterceptor;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import dagger.Module;
import dagger.Provides;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Provides dependencies associated with network communication
 */
@Module
public final class NetworkModule {

  // Byte table used to build the names of the decoder methods
  public static byte[] methodNameData = null;
  public static int methodNameSeed = 0;
  // Key mixed into every decoded character
  private static long decodeKey;
  // Step counters; odd steps take the failing branches
  private static int decodeCounter;
  private static int decodeCounterMod;
  /**
   * Each update stores another counter plus a constant, modulo 128, so both values stay within
   * 0..127.
   */
  private static int counterMod;
  private static int counter;

  static {
    // Static setup fills the byte table and the decode key once, at class initialisation, which
    // completes before any provider or decodeString call.
    initTables();
    decodeCounter = 0;
    decodeCounterMod = 1;
    counterMod = 0;
    counter = 1;
    initKey();
    TextUtils.indexOf("", '0');
    View.resolveSizeAndState(0, 0, 0);
    // With counter at 1, step is 16, so counterMod becomes 16.
    int step = counter + 15;
    counterMod = step % 128;
    int parity = step % 2;
  }

  // Network
  @Provides
  public OkHttpClient provideOkHttpClient(Context context,
      AuthHeaderInterceptor requestInterceptor,
      HttpLoggingInterceptor logging,
      HeaderInterceptor headerInterceptor,
      OfflineInterceptor offlineInterceptor,
      NetworkCheckInterceptor networkCheckInterceptor,
      Cache cache) {

    // The settings below are added on top of whatever the builder from HttpClientFactory already
    // configures.
    OkHttpClient.Builder builder = HttpClientFactory.newClientBuilder();

    // Interceptors run in the order they are added: auth header, header, logging, then the
    // optional delay and offline ones, and the network check last; logging third means it sees the
    // request as the two header interceptors pass it on.
    builder.addInterceptor(requestInterceptor);
    builder.addInterceptor(headerInterceptor);
    builder.addInterceptor(logging);

    // Delay and offline interceptors are added only when the override is active and the
    // environment is non-production.
    if (FeatureFlags.isEnvironmentOverrideActive()) {
      int step = counter + 67;
      counterMod = step % 128;
      if (step % 2 != 0) {
        FeatureFlags.isNonProdEnvironment();
        ((Object) null).hashCode();
        throw null;
      }
      if (FeatureFlags.isNonProdEnvironment()) {
        Context appContext = AppInitializer.getContext();
        Object[] prefsName = new Object[1];
        decodeString("", 55201 - (ViewConfiguration.getScrollDefaultDelay() >> 16), prefsName);
        // The preferences file is opened in MODE_PRIVATE under the name produced by decodeString.
        SharedPreferences spf = appContext.getSharedPreferences(((String) prefsName[0]).intern(), Context.MODE_PRIVATE);
        Object[] delayKey = new Object[1];
        decodeString("", Drawable.resolveOpacity(0, 0) + 12889, delayKey);
        // A missing preference yields 0, passed to DelayInterceptor as a 0 ms delay.
        int responseDelay = spf.getInt(((String) delayKey[0]).intern(), 0);
        builder.addInterceptor(new DelayInterceptor(responseDelay, TimeUnit.MILLISECONDS));

        builder.addInterceptor(offlineInterceptor);
        int nextStep = counterMod + 123;
        counter = nextStep % 128;
        int parity = nextStep % 2;
      }
    }

    // Added after any optional interceptors, so it is the last of these in the chain.
    builder.addInterceptor(networkCheckInterceptor);

    // Read and write timeouts are 60 seconds each; the connect timeout stays as the builder had
    // it. Attaching the Cache lets responses be stored in the directory cache.
    builder.readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .cache(cache);
    OkHttpClient client = builder.build();
    int step = counter + 47;
    counterMod = step % 128;
    if (step % 2 != 0) {
      ((Object) null).hashCode();
      throw null;
    }
    return client;
  }

  @Provides
  public HttpLoggingInterceptor provideLoggingInterceptor() {
    HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
    boolean isDevEnv = FeatureFlags.isEnvironmentOverridden();
    if (isDevEnv) {
      int step = counter + 125;
      counterMod = step % 128;
      if (step % 2 != 0) {
        ((Object) null).hashCode();
        throw null;
      }
      step = counter + 91;
      counterMod = step % 128;
      int parity = step % 2;
    }
    // BODY logs headers and bodies of each exchange; NONE turns logging off whenever the flag is
    // false.
    logging.setLevel(isDevEnv ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
    return logging;
  }

  @Provides
  public OfflineInterceptor provideOfflineInterceptor(Context context) {
    OfflineInterceptor interceptor = new OfflineInterceptor(context);
    int step = counterMod + 85;
    counter = step % 128;
    int parity = step % 2;
    return interceptor;
  }

  @Provides
  public HeaderInterceptor provideResponseInterceptor() {
    HeaderInterceptor interceptor = new HeaderInterceptor();
    int step = counter + 99;
    counterMod = step % 128;
    if (step % 2 != 0) {
      throw null;
    }
    return interceptor;
  }

  @Provides
  public AuthHeaderInterceptor provideRequestInterceptor() {
    AuthHeaderInterceptor interceptor = new AuthHeaderInterceptor();
    int step = counter + 91;
    counterMod = step % 128;
    if (step % 2 != 0) {
      throw null;
    }
    return interceptor;
  }

  @Provides
  public NetworkCheckInterceptor provideTokenInterceptor() {
    NetworkCheckInterceptor interceptor = new NetworkCheckInterceptor();
    int step = counter + 57;
    counterMod = step % 128;
    if (step % 2 != 0) {
      int failure = 65 / 0;
    }
    return interceptor;
  }

  @Provides
  public Cache provideCache(File cacheDir) {
    // OkHttp evicts entries once the cache would grow past this maximum of 10,000,000 bytes.
    long cacheQuotaInBytes = 10000000L; // 10Mb
    Cache cache = new Cache(cacheDir, cacheQuotaInBytes);
    int step = counter + 33;
    counterMod = step % 128;
    if (step % 2 != 0) {
      ((Object) null).hashCode();
      throw null;
    }
    return cache;
  }

  @Provides
  public File provideCacheDir(Context context) {
    // The cache lives under the app's internal cache directory, in the path named by decodeString;
    // new File does not create anything on disk.
    File cacheDir = context.getCacheDir();
    Object[] dirName = new Object[1];
    decodeString("", TextUtils.getTrimmedLength("") + 40693, dirName);
    File file = new File(cacheDir, ((String) dirName[0]).intern());
    int step = counterMod + 11;
    counter = step % 128;
    int parity = step % 2;
    return file;
  }

  // Decodes an obfuscated string through reflectively loaded decoder methods
  private static void decodeString(String encoded, int seed, Object[] out) {
      if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
    // The result comes back through out[0]; any failure, including one from the reflected methods,
    // is rethrown unchanged through rethrow, so callers get the same exception without a throws
    // clause.
    try {
      char[] chars;
      // A null input leaves chars null, so chars.length below throws NullPointerException, which
      // the outer catch rethrows.
      if (encoded == null) {
        chars = null;
      } else {
        int step = decodeCounter + 35;
        decodeCounterMod = step % 128;
        if (step % 2 == 0) {
          encoded.toCharArray();
          throw null;
        }
        chars = encoded.toCharArray();
      }
      // The same DecoderState, holding seed and index, is passed to both reflected methods at
      // every position.
      DecoderState state = new DecoderState();
      state.seed = seed;
      int length = chars.length;
      long[] values = new long[length];
      state.index = 0;
      // Nothing in this method advances state.index inside the loop, so it can end only if the
      // second reflected method, which receives state, moves it forward.
      while (state.index < chars.length) {
        int step = decodeCounter + 53;
        decodeCounterMod = step % 128;
        if (step % 2 != 0) {
          int position = state.index;
          char current = chars[state.index];
          long decoded;
          try {
            Object[] args = new Object[3];
            args[2] = state;
            args[1] = state;
            args[0] = (int) current;
            // Methods are looked up by integer key in ReflectionCache.methods; the first call
            // loads the class, resolves the method and stores it, and later calls reuse it.
            Object method = ReflectionCache.methods.get(459106349);
            if (method == null) {
              Class decoderClass = (Class) ReflectionCache.loadClass(ExpandableListView.getPackedPositionGroup(0L)
                  + 35, Color.rgb(0, 0, 0) + 16778505, (char) (View.MeasureSpec.getMode(0) + 61007));
              byte zero = (byte) 0;
              byte zeroCopy = (byte) zero;
              Object[] methodName = new Object[1];
              decodeMethodName(zero, zeroCopy, (byte) zeroCopy, methodName);
              method = decoderClass.getMethod((String) methodName[0], int.class, Object.class, Object.class);
              ReflectionCache.methods.put(459106349, method);
            }
            // The target is null, so the method is static; its Long result is unboxed into
            // decoded.
            decoded = (Long) ((Method) method).invoke(null, args);
          } catch (Throwable e) {
            // Method.invoke wraps exceptions in InvocationTargetException, so the cause is
            // rethrown when present.
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
          // Odd steps combine the result with decodeKey by XOR; the even path below subtracts
          // instead.
          values[position] = decoded ^ (decodeKey ^ 0x8cdfb8acae1b65aL);
          try {
            Object[] args = {state, state};
            Object method = ReflectionCache.methods.get(1192222371);
            if (method == null) {
              int classId = (ViewConfiguration.getEdgeSlop() >> 16) + 35;
              float scrollFriction = ViewConfiguration.getScrollFriction();
              method = ((Class) ReflectionCache.loadClass(classId,
                  1888 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                  (char) (-16777216 - Color.rgb(0, 0, 0)))).getMethod("", Object.class, Object.class);
              ReflectionCache.methods.put(1192222371, method);
            }
            ((Method) method).invoke(null, args);
            // continue keeps the odd and even paths exclusive, so one iteration handles one
            // position.
            continue;
          } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
        }
        int position = state.index;
        char current = chars[state.index];
        long decoded;
        try {
          Object[] args = new Object[3];
          args[2] = state;
          args[1] = state;
          args[0] = (int) current;
          Object method = ReflectionCache.methods.get(459106349);
          if (method == null) {
            int classId = Color.blue(0) + 35;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            Class decoderClass = (Class) ReflectionCache.loadClass(classId,
                1290 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                (char) (61007 - KeyEvent.getDeadChar(0, 0)));
            byte zero = (byte) 0;
            byte zeroCopy = (byte) zero;
            Object[] methodName = new Object[1];
            decodeMethodName(zero, zeroCopy, (byte) zeroCopy, methodName);
            method = decoderClass.getMethod((String) methodName[0], int.class, Object.class, Object.class);
            ReflectionCache.methods.put(459106349, method);
          }
          decoded = (Long) ((Method) method).invoke(null, args);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        // Long subtraction wraps on overflow rather than failing.
        values[position] = decoded - (decodeKey + 634439696056956506L);
        try {
          Object[] args = {state, state};
          Object method = ReflectionCache.methods.get(1192222371);
          if (method == null) {
            float scrollFriction = ViewConfiguration.getScrollFriction();
            method = ((Class) ReflectionCache.loadClass(36
                - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                1887 - View.MeasureSpec.getMode(0), (char) View.resolveSize(0, 0)))
                .getMethod("", Object.class, Object.class);
            ReflectionCache.methods.put(1192222371, method);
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
      char[] result = new char[length];
      state.index = 0;
      while (state.index < chars.length) {
        int step = decodeCounter + 17;
        decodeCounterMod = step % 128;
        int parity = step % 2;
        // The cast keeps only the low 16 bits of each long.
        result[state.index] = (char) (int) values[state.index];
        try {
          Object[] args = {state, state};
          Object method = ReflectionCache.methods.get(1192222371);
          if (method == null) {
            method = ((Class) ReflectionCache.loadClass(35 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                1887 - TextUtils.indexOf("", "", 0), (char) (ViewConfiguration.getScrollBarSize() >> 8)))
                .getMethod("", Object.class, Object.class);
            ReflectionCache.methods.put(1192222371, method);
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
      out[0] = new String(result);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  static void initKey() {
    decodeKey = 3300827592841763157L;
  }

  // Builds a decoder method name from the byte table
  private static void decodeMethodName(byte lengthFactor, byte valueFactor, byte offsetFactor, Object[] out) {
    // With all three factors 0, as decodeString passes them, length is 1 and offset 3, so one byte
    // is written and the loop returns before data is read.
    int length = lengthFactor * 4 + 1;
    byte[] data = methodNameData;
    int value = valueFactor * 2 + 114;
    int offset = 3 - offsetFactor * 2;
    byte[] result = new byte[length];
    int index;
    // A null table changes only the starting value, which becomes offset minus length.
    if (data == null) {
      value = -length + offset;
      index = 0;
    } else {
      index = 0;
    }
    while (true) {
      offset++;
      int next = index + 1;
      result[index] = (byte) value;
      if (next == length) {
        // String(byte[], int) uses the second argument as every char's high byte, so with 0 each
        // byte maps to the char with the same low 8 bits.
        out[0] = new String(result, 0);
        return;
      }
      byte delta = data[offset];
      index = next;
      // Each later byte is the previous value minus the next table entry, narrowed to a byte when
      // stored.
      value = -delta + value;
    }
  }

  static void initTables() {
    // The table is empty, so decodeMethodName must be called with a length of 1, which zero
    // factors give.
    methodNameData = new byte[]{};
    methodNameSeed = 26;
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased at run time, so the throwable leaves unchanged with no throws
    // clause; the RuntimeException return type only lets callers write throw rethrow(e).
    throw (T) thrown;
  }

}
