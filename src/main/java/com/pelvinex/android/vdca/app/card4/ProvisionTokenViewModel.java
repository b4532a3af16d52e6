/*
 * Sends an edit-card save request and maps the reply to a JSON result, and switches the cached
 * flow to card management. provisionToken chooses the payload by lock state, encrypts it with the
 * inherited createRequest and passes it to the edit-card repository's saveCard; a mapping lambda
 * turns each reply into an error or a parsed JsonElement. The static block fills the static fields
 * before any instance exists, and decodeString and decodeName read them to rebuild log text and
 * reflective method names at run time. Methods found by reflection are stored in
 * ReflectionCache.methodCache under fixed integer keys and reused on later calls.
 */
package com.pelvinex.android.vdca.app.card4;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.google.gson.JsonElement;
import com.pelvinex.android.common.rest.model.addcard.SimUpdatedPaymentInstrument;
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.vdca.app.crypto.Lockable;
import com.pelvinex.android.vdca.app.datasource.DataSource;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.logging.LogUtil;
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;
import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.codec.DecoderState;
import com.pelvinex.android.vdca.base.CardDataCache;

import java.lang.reflect.Method;
import java.util.Objects;

import javax.inject.Inject;

import kotlin.jvm.functions.Function1;

public final class ProvisionTokenViewModel extends CardDataCache {
  /**
   * Read by decodeName; initTable assigns it during class initialization.
   */
  public static byte[] tableBytes = null;

  public static int tableSeed = 0;

  private static short[] shortTable;

  /**
   * The four step counters are only ever assigned (another counter plus a constant) % 128 from
   * non-negative starts, so they stay within 0..127.
   */
  private static int decodeBranchState;

  private static int decodeBranchSeed;

  private static int branchSeed;

  private static int branchState;

  /**
   * Passed to the reflective length lookup and, XORed with the 64-bit constant, added into the
   * length arithmetic.
   */
  private static int charKey;

  /**
   * Passed to the reflective index lookup and, XORed with the 64-bit constant, added into table
   * indexes.
   */
  private static int offsetKey;

  /**
   * Passed as the key argument to the four-argument character method in decodeString.
   */
  private static int streamKey;

  /**
   * Non-null after the static block; decodeString takes its byte-table branches whenever this is
   * non-null.
   */
  private static byte[] byteTable;

  /**
   * Decides in provisionToken whether the full instrument or only its nickname is sent.
   */
  private Lockable lockable;

  static {
    // Runs before the other assignments so tableBytes is set as soon as the class is initialized.
    initTable();
    decodeBranchState = 0;
    decodeBranchSeed = 1;
    branchSeed = 0;
    branchState = 1;
    charKey = -924602544;
    offsetKey = -710588632;
    streamKey = 914978818;
    byteTable = new byte[] {};
  }

  /**
   * Package-private; ProvisionTokenViewModelFactory.newInstance in the same package calls it.
   */
  @Inject
  ProvisionTokenViewModel(DataSource dataSource, AppConfig appConfig, Lockable lockable) {
    super(dataSource, appConfig);
    this.lockable = lockable;
  }

  public LiveData<Resource<JsonElement>> provisionToken(String cardId, PaymentInstrument instrument) {
    // The payload starts as the instrument itself and is replaced only on the locked path.
    Object request = instrument;
    int step = branchSeed + 41;
    branchState = step % 128;
    if ((step % 2 == 0 ? 80 : 92) != 92) {
      this.lockable.isLocked();
      ((Object) null).hashCode();
      throw null;
    }
    if (this.lockable.isLocked()) {
      // When locked, a SimUpdatedPaymentInstrument built from the nickname alone is sent in place
      // of the full instrument.
      SimUpdatedPaymentInstrument nickname = new SimUpdatedPaymentInstrument(instrument.getNickname());
      int nextStep = branchState + 61;
      branchSeed = nextStep % 128;
      int parity = nextStep % 2;
      request = nickname;
    }
    // Whichever payload was chosen is wrapped by the inherited createRequest before saveCard sees
    // it.
    BaseEncDataModel encrypted = this.createRequest(request);
    // Transformations.map applies the lambda to every emission of the saveCard LiveData, so the
    // returned LiveData follows that stream.
    return Transformations.map(this.getStore().getEditCardRepository().saveCard(cardId, encrypted),
        (Function1<Resource<BaseEncDataModel>, Resource<JsonElement>>) result -> {
          int mapStep = branchSeed + 107;
          branchState = mapStep % 128;
          int mapParity = mapStep % 2;
          // A non-null error takes precedence over any data: such a reply becomes
          // Resource.fromError with that error.
          int errorMarker = result.error != null ? 73 : 12;
          int zero = 0;
          if (errorMarker != 12) {
            Resource failure = Resource.fromError(result.error);
            int retryStep = branchState + 27;
            branchSeed = retryStep % 128;
            if ((retryStep % 2 != 0 ? 1 : zero) == 1) {
              ((Object) null).hashCode();
              throw null;
            }
            return failure;
          }
          try {
            // requireNonNull turns missing data into an exception caught below; otherwise the
            // inherited loadObject converts the data to a JsonElement.
            return Resource.success((JsonElement) loadObject(Objects.requireNonNull(result.data),
                JsonElement.class));
          } catch (Exception exception) {
            // The log tag and message prefix are rebuilt here with decodeString, from arguments
            // that combine platform call results with constants.
            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            int tagSeed = -27 - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
            short tagShift = (short) (ViewConfiguration.getTapTimeout() >> 16);
            byte tagMask = (byte) (MotionEvent.axisFromString("") - 32);
            int tagStart = Color.blue(0) + 26552573;
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            int tagOffset = -491186274 + (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
            Object[] tagOut;
            Object[] tagResult = tagOut = new Object[1];
            decodeString(tagSeed, tagShift, tagMask, tagStart, tagOffset, tagOut);
            String tag = ((String) tagResult[0]).intern();
            int prefixSeed = (ViewConfiguration.getEdgeSlop() >> 16) - 27;
            short prefixShift = (short) (ViewConfiguration.getScrollDefaultDelay() >> 16);
            byte prefixMask = (byte) (Color.blue(0) - 40);
            int prefixStart = 26552608 - View.MeasureSpec.makeMeasureSpec(0, 0);
            int prefixOffset = ExpandableListView.getPackedPositionChild(0L) - 491186255;
            Object[] prefixOut;
            Object[] prefixResult = prefixOut = new Object[1];
            decodeString(prefixSeed, prefixShift, prefixMask, prefixStart, prefixOffset, prefixOut);
            // Logs the exception message after the rebuilt prefix, then returns Resource.error, so
            // observers receive a failure instead of the exception leaving the mapping function.
            LogUtil.error(tag, ((String) prefixResult[0]).intern() + exception.getMessage());
            return Resource.error(exception);
          }
        });
  }

  public void manageCard() {
    int step = branchSeed + 9;
    branchState = step % 128;
    int parity = step % 2;
    // Sets MANAGE_CARD unconditionally, unlike CardViewModel.navigateToManageCard, which does so
    // only from HOME_PAGE.
    this.cacheStore.setCurrentFlow(FlowName.MANAGE_CARD);
    int nextStep = branchState + 97;
    branchSeed = nextStep % 128;
    if ((nextStep % 2 != 0 ? 40 : 73) != 73) {
      int unused = 41 / 0;
    }
  }

  // Decodes an obfuscated string and stores it in out[0].
  private static void decodeString(int seedIndex, short shift, byte mask, int streamStart, int offset, Object[] out) {
    try {
      // DecoderState carries the read index, current and previous characters and the count through
      // the steps below.
      DecoderState state = new DecoderState();
      StringBuilder builder = new StringBuilder();
      int key = charKey;
      int length;
      try {
        Object[] args = new Object[2];
        args[1] = key;
        args[0] = seedIndex;
        // Looks up the two-int length method in the shared cache; on a miss it loads the owning
        // class through ReflectionCache.loadClass with arguments derived from platform values and
        // caches the Method under the same key.
        Object method = ReflectionCache.methodCache.get(-1761808452);
        if (method == null) {
          int classIndex = 35 - (ViewConfiguration.getTouchSlop() >> 8);
          long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
          long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
          method = ((Class) ReflectionCache.loadClass(classIndex,
              1713 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
              (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 12248)))
              .getMethod("", int.class, int.class);
          ReflectionCache.methodCache.put(-1761808452, method);
        }
        // A result of -1 sends the method onto the table path, where the length is read again from
        // a table.
        length = (Integer) ((Method) method).invoke(null, args);
      } catch (Throwable thrown) {
        Throwable cause = thrown.getCause();
        if (cause != null) {
          throw cause;
        }
        throw thrown;
      }
      int usesTable;
      if (length == -1) {
        usesTable = 1;
      } else {
        usesTable = 0;
      }
      if (usesTable != 0) {
        // Passes each byte of byteTable through a one-int method found by reflection into a new
        // array; the static field keeps its contents.
        byte[] source = byteTable;
        if (source != null) {
          int step = decodeBranchSeed + 109;
          decodeBranchState = step % 128;
          int sourceLength;
          byte[] decoded;
          if ((step % 2 != 0 ? 0 : 1) != 0) {
            sourceLength = source.length;
            decoded = new byte[sourceLength];
          } else {
            sourceLength = source.length;
            decoded = new byte[sourceLength];
          }
          int position = 0;
          while (true) {
            if ((position < sourceLength ? 1 : 0) != 1) {
              source = decoded;
              break;
            }
            byte current = source[position];
            byte byteValue;
            try {
              Object[] args = {(int) current};
              Object method = ReflectionCache.methodCache.get(-682599614);
              if (method == null) {
                Class owner = (Class) ReflectionCache.loadClass((ViewConfiguration.getKeyRepeatDelay()
                    >> 16) + 35, 173 - View.MeasureSpec.getMode(0),
                    (char) (AndroidCharacter.getMirror('0') - 48));
                byte nameStart = (byte) -1;
                byte nameSeed = (byte) (nameStart + 1);
                Object[] name = new Object[1];
                // The method name comes from decodeName; the result is cached under its own key.
                decodeName(nameStart, nameSeed, (byte) nameSeed, name);
                method = owner.getMethod((String) name[0], int.class);
                ReflectionCache.methodCache.put(-682599614, method);
              }
              byteValue = (Byte) ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
              Throwable cause = thrown.getCause();
              if (cause != null) {
                throw cause;
              }
              throw thrown;
            }
            decoded[position] = byteValue;
            position++;
            int nextStep = decodeBranchSeed + 63;
            decodeBranchState = nextStep % 128;
            int parity = nextStep % 2;
          }
        }
        if (source != null) {
          // The index comes from the same cached two-int method, with offset and offsetKey as
          // arguments; the casts keep the length within byte range here and within short range in
          // the branch below.
          byte[] table = byteTable;
          int currentOffsetKey = offsetKey;
          int tableIndex;
          try {
            Object[] args = new Object[2];
            args[1] = currentOffsetKey;
            args[0] = offset;
            Object method = ReflectionCache.methodCache.get(-1761808452);
            if (method == null) {
              int classIndex = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 35;
              long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
              method = ((Class) ReflectionCache.loadClass(classIndex,
                  (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 1712,
                  (char) (12248 - TextUtils.indexOf("", '0', 0))))
                  .getMethod("", int.class, int.class);
              ReflectionCache.methodCache.put(-1761808452, method);
            }
            tableIndex = (Integer) ((Method) method).invoke(null, args);
          } catch (Throwable thrown) {
            Throwable cause = thrown.getCause();
            if (cause != null) {
              throw cause;
            }
            throw thrown;
          }
          length = (byte) ((byte) (int) (table[tableIndex] ^ 0xb6f9e624c8e3af4aL)
              + (int) (charKey ^ 0xb6f9e624c8e3af4aL));
        } else {
          length = (short) ((short) (int) (shortTable[offset + (int) (offsetKey ^ 0xb6f9e624c8e3af4aL)] ^ 0xb6f9e624c8e3af4aL)
              + (int) (charKey ^ 0xb6f9e624c8e3af4aL));
        }
      }
      // Only a positive length yields characters; zero or a negative length leaves the builder
      // empty, so out[0] is an empty string.
      if (length > 0) {
        // The start index combines offset, length and offsetKey, plus one on the table path; the
        // loop below reads downward from it.
        state.index = offset + length - 2 + (int) (offsetKey ^ 0xb6f9e624c8e3af4aL) + (usesTable != 0 ? 1 : 0);
        int currentStreamKey = streamKey;
        Object target;
        try {
          Object[] args = new Object[4];
          args[3] = builder;
          args[2] = currentStreamKey;
          args[1] = streamStart;
          args[0] = state;
          // The four-argument method receives the state, streamStart, streamKey and the builder,
          // and returns the StringBuilder that the first character, taken from state.current, is
          // appended to.
          Object method = ReflectionCache.methodCache.get(-2088176149);
          if (method == null) {
            int classIndex = 34 - ImageFormat.getBitsPerPixel(0);
            float maxVolume = AudioTrack.getMaxVolume();
            Class owner = (Class) ReflectionCache.loadClass(classIndex,
                (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1113,
                (char) (ViewConfiguration.getTouchSlop() >> 8));
            byte nameStart = (byte) -1;
            byte nameSeed = (byte) -nameStart;
            Object[] name = new Object[1];
            decodeName(nameStart, nameSeed, (byte) (nameSeed - 1), name);
            method = owner.getMethod((String) name[0], Object.class, int.class, int.class, Object.class);
            ReflectionCache.methodCache.put(-2088176149, method);
          }
          target = ((Method) method).invoke(null, args);
        } catch (Throwable thrown) {
          Throwable cause = thrown.getCause();
          if (cause != null) {
            throw cause;
          }
          throw thrown;
        }
        ((StringBuilder) target).append(state.current);
        state.previous = state.current;
        byte[] source = byteTable;
        if (source != null) {
          int sourceLength = source.length;
          byte[] decoded = new byte[sourceLength];
          for (int position = 0; position < sourceLength; position++) {
            // Makes an XORed copy; the loop below reads byteTable directly and applies the XOR to
            // each entry itself.
            decoded[position] = (byte) (int) (source[position] ^ 0xb6f9e624c8e3af4aL);
          }
          source = decoded;
        }
        int hasBytes;
        if (source != null) {
          int step = decodeBranchSeed + 29;
          decodeBranchState = step % 128;
          int parity = step % 2;
          hasBytes = 1;
        } else {
          hasBytes = 0;
        }
        // Each later character is the previous character plus a table entry adjusted by shift and
        // mask, read at a falling index, until count reaches length; with length 3 the loop runs
        // for counts 1 and 2, which with the first character gives three characters.
        state.count = 1;
        while (state.count < length) {
          if (hasBytes != 0) {
            byte current = (byte) (int) (byteTable[state.index--] ^ 0xb6f9e624c8e3af4aL);
            state.current = (char) (state.previous + ((byte) (current + shift) ^ mask));
          } else {
            short current = (short) (int) (shortTable[state.index--] ^ 0xb6f9e624c8e3af4aL);
            state.current = (char) (state.previous + ((short) (current + shift) ^ mask));
          }
          builder.append(state.current);
          state.previous = state.current;
          state.count++;
        }
      }
      out[0] = builder.toString();
    } catch (Throwable undeclared) {
      // Any Throwable, checked or not, leaves unchanged through sneakyThrow, so the method needs
      // no throws clause.
      throw sneakyThrow(undeclared);
    }
  }

  static void initTable() {
    // Called only from the static block in this class; sets tableBytes and tableSeed.
    tableBytes = new byte[] {};
    tableSeed = 212;
  }

  // Decodes a reflective member name from tableBytes and stores it in out[0].
  private static void decodeName(byte start, int seed, int count, Object[] out) {
    byte[] table = tableBytes;
    int index = start + 4;
    int value = seed + 108;
    // Output size is count * 3 + 1 bytes, so a count of 0 gives one byte and a count of 1 gives
    // four.
    int size = count * 3 + 1;
    byte[] chars = new byte[size];
    int last = size - 1;
    int position;
    if (table == null) {
      value = -index + last;
      position = 0;
    } else {
      position = 0;
    }
    while (true) {
      // Each byte is the running value; the next value subtracts table[index] from it, with index
      // starting at start + 4 and advancing once per byte.
      chars[position] = (byte) value;
      index++;
      int next = position + 1;
      if (position == last) {
        // The hibyte constructor with 0 turns each byte into a char whose high byte is zero.
        out[0] = new String(chars, 0);
        return;
      }
      byte delta = table[index];
      position = next;
      value = -delta + value;
    }
  }

  /**
   * The unchecked cast to T lets a checked Throwable leave without a throws clause; the
   * RuntimeException return type allows callers to write throw sneakyThrow(...), though the method
   * never returns normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
