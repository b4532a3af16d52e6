/*
 * Fetches a dynamic feature payload for a payment instrument and exposes the outcome as LiveData.
 * fetchFeature starts the request through the injected API with values read from AppConfig and
 * returns an empty MutableLiveData at once. When the callback is invoked it sets that LiveData to
 * a success, API error or network error Resource. On success it reads one response header, whose
 * name comes from decodeString, and takes the body as a URL with surrounding double quotes
 * stripped, wrapping both in a PopPayload. The callback's static counters branchState and
 * branchSeed change on each call and choose between alternative paths.
 */
package com.pelvinex.android.network.services.customfeature;

import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelvinex.android.vdca.app.codec.StringDecoder;
import com.pelvinex.android.vdca.app.network.ApiException2;
import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.app.network.AuthenticatedResponse;
import com.pelvinex.android.vdca.app.network.NetworkException;
import com.pelvinex.android.vdca.app.network.ResponseCallback2;
import com.pelvinex.android.vdca.app.payload3.PanFeatureKey;
import com.pelvinex.android.vdca.app.payload3.PopPayload;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.resource.Resource;

import java.lang.reflect.Method;

import javax.inject.Inject;

import okhttp3.Headers;

public final class DynamicFeatureRepository implements DynamicFeatureSource {
  private ICustomFeatureServiceAPI api;

  /**
   * Supplies the access token, external app id and resolved app id sent with every request.
   */
  private AppConfig credentials;

  @Inject
  public DynamicFeatureRepository(ICustomFeatureServiceAPI api, AppConfig credentials) {
    this.api = api;
    this.credentials = credentials;
  }

  @Override
  public LiveData<Resource<PopPayload>> fetchFeature(PanFeatureKey panFeatureKey) {
    // Observers see no value until a callback method sets one; because setValue is used, those
    // callbacks must run on the main thread.
    final MutableLiveData<Resource<PopPayload>> result = new MutableLiveData<>();

    // Arguments map in order to the Authorization header, then the appId, userGuid, panId and
    // featureGuid path segments.
    api.getDynamicFeaturePayload(credentials.getAccessToken(), credentials.getExternalAppId(),
            credentials.resolveAppId(),
            panFeatureKey.getPanGUID(), panFeatureKey.getFeatureGUID())
            .enqueue(new ResponseCallback2<String>() {
      // Read by decodeMethodName as a list of signed deltas; initStatics sets it to an empty
      // array.
      public static byte[] nameBytes = null;
      public static int nameByteBound = 0;
      // Counters that select between the alternative code paths below
      private static int decodeState;
      private static int decodeSeed;
      private static int branchState;
      private static int branchSeed;
      // XORed with a fixed constant before StringDecoder.transform, and also passed as the third
      // argument to the per-character helper.
      private static long decodeKey;

      static {
        // Runs first so that nameBytes is non-null before any decoding, then the counters are
        // reset to their starting values.
        initStatics();
        decodeState = 0;
        decodeSeed = 1;
        branchState = 0;
        branchSeed = 1;
        decodeKey = 2247334254307389161L;
      }

      @Override
      public void onSuccess(AuthenticatedResponse<String> response) {
        int zero = 0;
        PopPayload popPayload;

        // Continues only when the wrapped response exists; otherwise a null PopPayload is still
        // reported as success.
        if ((response.response != null ? 0 : 1) != 1) {
          // The step's parity picks the path: with branchSeed 1 the step is 88, which is even, so
          // the else branch runs and branchState becomes 88.
          int step = branchSeed + 87;
          branchState = step % 128;
          String headerValue;
          String url;
          unquote: {
            if (step % 2 != 0) {
              Headers headers = response.response.headers();
              float maxVolume = AudioTrack.getMaxVolume();
              // Compares the maximum volume with 1.0: above gives offset 0, equal gives 1 and
              // below gives 2.
              int decodeOffset = 1 - (maxVolume > 1.0F ? 1 : maxVolume == 1.0F ? 0 : -1);
              Object[] decoded = new Object[1];
              decodeString("",
                      decodeOffset, decoded);
              headerValue = headers.get(((String) decoded[0]).intern());
              url = (String) response.response.body();
              // In this path, bodies of five characters or fewer skip quote stripping.
              if (url.length() <= 5) {
                break unquote;
              }
            } else {
              Headers headers = response.response.headers();
              float maxVolume = AudioTrack.getMaxVolume();
              // Same mapping, but against 0.0, so any positive maximum volume gives offset 0.
              int decodeOffset = 1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
              Object[] decoded = new Object[1];
              decodeString("",
                      decodeOffset, decoded);
              headerValue = headers.get(((String) decoded[0]).intern());
              url = (String) response.response.body();
              // Bodies of two characters or fewer skip stripping, which also keeps charAt(0) below
              // from running on an empty body.
              if ((url.length() > 2 ? 0 : 1) == 1) {
                break unquote;
              }
            }
            // Remove surrounding quotes if present
            if ((url.charAt(0) == '"' ? 0 : 1) == 0) {
              int firstStep = branchState + 11;
              branchSeed = firstStep % 128;
              int parity = firstStep % 2;
              // Only a body that both starts and ends with a double quote is trimmed.
              if (url.charAt(url.length() - 1) == '"') {
                int lastStep = branchState + 43;
                branchSeed = lastStep % 128;
                // With branchState 88, lastStep is 131, which is odd, so the end index is length -
                // 1 and a quoted five-character body such as "abc" becomes abc.
                url = url.substring(1, (lastStep % 2 != 0 ? 1 : zero) != 1 ? url.length() << 1 : url.length() - 1);
              }
            }
          }

          // headerValue is null when the header is absent, and it is passed on as is.
          popPayload = new PopPayload(headerValue, url);
        } else {
          popPayload = null;
        }

        // Success is reported whether or not a payload was built.
        result.setValue(Resource.success(popPayload));
        int endStep = branchSeed + 107;
        branchState = endStep % 128;
        if (endStep % 2 != 0) {
          throw null;
        }
      }

      @Override
      public void onResult(ApiException2 apiException2) {
        int step = branchState + 47;
        branchSeed = step % 128;
        int parity = step % 2;
        // API-level failures are forwarded unchanged inside an apiError Resource.
        result.setValue(Resource.apiError(apiException2));
        int nextStep = branchSeed + 79;
        branchState = nextStep % 128;
        int nextParity = nextStep % 2;
      }

      @Override
      public void onError(NetworkException ex) {
        int step = branchSeed + 101;
        branchState = step % 128;
        if ((step % 2 != 0 ? 1 : 0) != 0) {
          result.setValue(Resource.networkError(ex));
          throw null;
        }
        // Network failures are wrapped in a networkError Resource.
        result.setValue(Resource.networkError(ex));
        int nextStep = branchSeed + 59;
        branchState = nextStep % 128;
        if ((nextStep % 2 != 0 ? 45 : 80) != 45) {
          return;
        }
        int unreachable = 60 / 0;
      }

      // Decodes an obfuscated string using helper methods resolved through reflection
      private static void decodeString(String encoded, int offset, Object[] out) {
          if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        char[] chars = (char[]) ((encoded != null ? 39 : 24) != 24 ? encoded.toCharArray() : encoded);
        StringDecoder decoder = new StringDecoder();
        // The first four chars of the transformed buffer serve as a repeating XOR mask and are
        // dropped from the result at the end.
        char[] decoded = StringDecoder.transform(decodeKey ^ 0xa4845e707fd12647L, chars, offset);
        decoder.index = 4;
        // The loop never advances decoder.index itself, so it ends only when the second reflected
        // helper moves it forward.
        while (decoder.index < decoded.length) {
          int step = decodeState + 69;
          decodeSeed = step % 128;
          int parity = step % 2;
          decoder.keyIndex = decoder.index - 4;
          int position = decoder.index;
          long value = decoded[decoder.index] ^ decoded[decoder.index % 4];
          long keyIndex = decoder.keyIndex;
          long key = decodeKey;
          char charValue;
          try {
            Object[] args = new Object[3];
            args[2] = key;
            args[1] = keyIndex;
            args[0] = value;
            // The Method is cached under a fixed integer key, so class resolution and name
            // building happen only on the first miss.
            Object method = ReflectionCache.methodCache.get(95825501);
            if (method == null) {
              Class helperClass = (Class) ReflectionCache.resolveClass((ViewConfiguration.getTouchSlop() >> 8)
                      + 36, 1533 - TextUtils.indexOf("", '0', 0, 0),
                      (char) View.MeasureSpec.makeMeasureSpec(0, 0));
              byte first = (byte) 0;
              byte second = (byte) first;
              Object[] name = new Object[1];
              // Both bytes are 0, so decodeMethodName builds a one-byte name from firstValue and
              // returns before reading nameBytes.
              decodeMethodName(first, second, (byte) second, name);
              method = helperClass.getMethod((String) name[0], long.class, long.class, long.class);
              ReflectionCache.methodCache.put(95825501, method);
            }
            // The helper's boxed Character result replaces the char at the same position.
            charValue = (Character) ((Method) method).invoke(null, args);
          } catch (Throwable throwable) {
            Throwable cause = throwable.getCause();
            if (cause != null) {
              throw rethrow(cause);
            }
            throw rethrow(throwable);
          }
          decoded[position] = charValue;
          try {
            Object[] args = {decoder, decoder};
            Object method = ReflectionCache.methodCache.get(184394216);
            if (method == null) {
              float scrollFriction = ViewConfiguration.getScrollFriction();
              long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
              Class helperClass = (Class) ReflectionCache.resolveClass((scrollFriction > 0.0F ? 1
                      : scrollFriction == 0.0F ? 0 : -1) + 34,
                      541 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                      (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16));
              byte first = (byte) 0;
              byte second = (byte) first;
              Object[] name = new Object[1];
              // The base is 1 here, so the one-byte name starts one lower than in the first
              // lookup.
              decodeMethodName(first, second, (byte) (second + 1), name);
              method = helperClass.getMethod((String) name[0], Object.class, Object.class);
              ReflectionCache.methodCache.put(184394216, method);
            }
            ((Method) method).invoke(null, args);
          } catch (Throwable throwable) {
            Throwable cause = throwable.getCause();
            if (cause != null) {
              throw rethrow(cause);
            }
            throw rethrow(throwable);
          }
        }
        // Skips the four mask chars, so a buffer of exactly four chars yields an empty string.
        String plain = new String(decoded, 4, decoded.length - 4);
        int finalStep = decodeSeed + 107;
        decodeState = finalStep % 128;
        if ((finalStep % 2 != 0 ? 79 : 47) != 47) {
          ((Object) null).hashCode();
          throw null;
        }
        // The result goes back through the out array because the method returns void.
        out[0] = plain;
      }

      // Builds a method name from the delta-encoded name bytes
      private static void decodeMethodName(byte length, short start, int base, Object[] out) {
        byte[] source = nameBytes;
        // Each unit of start moves the read position back four bytes, so start 0 begins reading at
        // index 4.
        int sourceIndex = 4 - start * 4;
        int firstValue = 119 - base;
        // length counts groups of four bytes plus one leading byte: length 0 gives 1 byte and
        // length 2 gives 9.
        int size = length * 4 + 1;
        byte[] bytes = new byte[size];
        int last = size - 1;
        int index;
        int current;
        if (source == null) {
          index = 0;
          current = -last + sourceIndex++;
        } else {
          index = 0;
          current = firstValue;
        }
        // Each later byte is the previous one minus the next delta, so deltas 1 and 2 after 119
        // give 118 and then 116.
        while (true) {
          bytes[index] = (byte) current;
          if (index == last) {
            // The hibyte constructor with 0 maps each byte to the char with that byte's unsigned
            // value.
            out[0] = new String(bytes, 0);
            return;
          }
          index++;
          byte delta = source[sourceIndex];
          sourceIndex++;
          current = -delta + current;
        }
      }

      static void initStatics() {
        nameBytes = new byte[]{};
        nameByteBound = 127;
      }

      // Rethrows any throwable without wrapping it
      @SuppressWarnings("unchecked")
      private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The unchecked cast lets checked exceptions escape undeclared; the RuntimeException
        // return type only lets callers write throw rethrow(...).
        throw (T) throwable;
      }
    });

    return result;
  }
}
