/*
 * Routes API errors to observable LiveData channels: a gsm error channel, a dialog error channel,
 * a gsm success channel and two button-loading flags. The two handle methods inspect an
 * ApiException2, pick a channel and post either the exception's localized message or a message
 * looked up through ErrorMessages, logging through DebugLog along the way. The observe methods
 * hand the same holders out typed as read-only LiveData. Log and comparison text is built at run
 * time by decodeString, which calls helpers found through ReflectionCache and reads static key
 * tables set up by the static initializer. Every method also steps the static counters, which all
 * instances share.
 */
package com.pelvinex.android.vdca.base;

import android.graphics.Color;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.errors2.ErrorMessages;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.network.ApiException2;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.digitalissuance.network.ErrorInfo;

import java.lang.reflect.Method;

import javax.inject.Inject;

public class PaymentErrorViewModel extends ViewModel {

  /**
   * Assigned only in the static initializer and passed as the tag to every DebugLog call below.
   */
  private static final String TAG;
  /**
   * Public, so other code can post to it directly; observeGsmSuccess hands it out as read-only
   * LiveData.
   */
  public MutableLiveData<String> gsmSuccessLiveData = new MutableLiveData<>();
  public MutableLiveData<Boolean> showPrimaryButtonLoadingLiveData = new MutableLiveData<>();

  /**
   * Receives a message when an error matches a known case: an equal detail message, a
   * non-technical vmcp message, or a key that ErrorMessages recognises.
   */
  public MutableLiveData<String> gsmErrorLiveData = new MutableLiveData<>();
  /**
   * Fallback channel: the handle methods post here when no specific case matches, including a null
   * exception or a missing api error.
   */
  public MutableLiveData<String> dialogErrorLiveData = new MutableLiveData<>();
  public MutableLiveData<Boolean> showSecondaryButtonLoadingLiveData = new MutableLiveData<>();

  /**
   * The constructor takes no dependencies, so the injector can build this ViewModel without any
   * bindings.
   */
  @Inject
  public PaymentErrorViewModel() {
  }

  /**
   * Returns the holder typed as LiveData so observers cannot set values through it. It also
   * advances the shared indices: stateIndexB plus 29 goes into stateIndexA, then stateIndexA plus
   * 9 goes into stateIndexB, each taken modulo 128.
   */
  public LiveData<String> observeGsmSuccess() {
    int step = stateIndexB + 29;
    int next = stateIndexA = step % 128;
    MutableLiveData<String> result;
    if ((step % 2 != 0 ? 9 : 37) != 37) {
      result = this.gsmSuccessLiveData;
      int unreachable = 1 / 0;
    } else {
      result = this.gsmSuccessLiveData;
    }
    int after = next + 9;
    stateIndexB = after % 128;
    int parity = after % 2;
    return result;
  }

  /**
   * Hands out the primary loading flag read-only. It steps the indices the other way round from
   * observeGsmSuccess: A plus 29 goes into B, then B plus 99 goes into A.
   */
  public LiveData<Boolean> observePrimaryButtonLoadingState() {
    int step = stateIndexA + 29;
    int next = stateIndexB = step % 128;
    int parity = step % 2;
    MutableLiveData<Boolean> result = this.showPrimaryButtonLoadingLiveData;
    int after = next + 99;
    stateIndexA = after % 128;
    if ((after % 2 != 0 ? 61 : 55) == 61) {
      ((Object) null).hashCode();
      throw null;
    }
    return result;
  }

  /**
   * Hands out the secondary loading flag read-only, stepping B plus 43 into A and then A plus 3
   * into B, each modulo 128.
   */
  public LiveData<Boolean> observeSecondaryButtonLoadingState() {
    int step = stateIndexB + 43;
    int next = stateIndexA = step % 128;
    int parity = step % 2;
    MutableLiveData<Boolean> result = this.showSecondaryButtonLoadingLiveData;
    int after = next + 3;
    stateIndexB = after % 128;
    int afterParity = after % 2;
    return result;
  }

  /**
   * Hands out the gsm error channel read-only, stepping B plus 25 into A and then A plus 67 into
   * B.
   */
  public LiveData<String> observeGsmError() {
    int step = stateIndexB + 25;
    int next = stateIndexA = step % 128;
    int parity = step % 2;
    MutableLiveData<String> result = this.gsmErrorLiveData;
    int after = next + 67;
    stateIndexB = after % 128;
    if ((after % 2 == 0 ? 0 : 1) != 1) {
      ((Object) null).hashCode();
      throw null;
    }
    return result;
  }

  /**
   * Both steps start from the same saved stateIndexB and both write stateIndexA, so only the
   * second write survives. For example, with stateIndexB at 1, stateIndexA ends at 126 and
   * stateIndexB is left unchanged.
   */
  public LiveData<String> observeDialogError() {
    int indexB = stateIndexB;
    int step = indexB + 123;
    stateIndexA = step % 128;
    int parity = step % 2;
    MutableLiveData<String> result = this.dialogErrorLiveData;
    int after = indexB + 125;
    stateIndexA = after % 128;
    if ((after % 2 != 0 ? 96 : 64) != 64) {
      int unreachable = 16 / 0;
    }
    return result;
  }

  /**
   * Posts each error to exactly one channel. An exception whose detail message equals the decoded
   * text goes to the gsm channel; every other exception goes to the dialog channel.
   */
  public void handleErrorInResponse(ApiException2 e) {
    int flag = 1;
    // A null exception cannot be inspected, so the method logs a verbose note and posts the
    // localized message of a fresh ApiException2 that wraps an empty Throwable.
    if (e == null) {
      String tag = TAG;
      int length = View.resolveSize(0, 0) - 72;
      short addend = (short) (-89 - (ViewConfiguration.getEdgeSlop() >> 16));
      long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
      byte mask = (byte) (72 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
      long elapsedRealtime = SystemClock.elapsedRealtime();
      int charSeed = 950404945 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
      int startIndex = (ViewConfiguration.getScrollBarSize() >> 8) + 1578315900;
      Object[] decoded = new Object[1];
      decodeString(length, addend, mask, charSeed, startIndex, decoded);
      DebugLog.printVerbose(tag, ((String) decoded[0]).intern());
      dialogErrorLiveData.setValue(new ApiException2(new Throwable()).getLocalizedMessage());
      return;
    }
    // The detail message must be non-null, because equals is called on it when it is compared
    // below.
    String detailMessage = e.getDetailMessage();
    int length = TextUtils.indexOf("", "", 0, 0) - 72;
    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
    short addend = (short) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 64);
    byte mask = (byte) (View.MeasureSpec.makeMeasureSpec(0, 0) + 115);
    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
    int charSeed = 950404946 - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
    int startIndex = 1561538735 - Color.rgb(0, 0, 0);
    Object[] decoded = new Object[1];
    decodeString(length, addend, mask, charSeed, startIndex, decoded);
    // intern returns the pooled copy of the decoded text; equals still compares content, so the
    // match does not depend on the interning.
    if ((detailMessage.equals(((String) decoded[0]).intern()) ? 1 : 0) != 0) {
      int step = stateIndexB + 39;
      stateIndexA = step % 128;
      int parity = step % 2;
      gsmErrorLiveData.setValue(e.getLocalizedMessage());
      return;
    }
    // Any exception that reaches this point, meaning its detail message did not match, is shown in
    // a dialog.
    dialogErrorLiveData.setValue(e.getLocalizedMessage());
    int step = stateIndexB + 61;
    stateIndexA = step % 128;
    if ((step % 2 != 0 ? 0 : flag) != 0) {
      return;
    }
    int unreachable = 39 / 0;
  }

  /**
   * Checks sources in a fixed priority. A vmcp detail message comes first, then the api error
   * mapped through ErrorMessages, and the dialog fallback comes last. It is protected so
   * subclasses can pass their own errorPrefix.
   */
  protected void handleErrorInResponseWithContextPrefix(ApiException2 e, String errorPrefix) {
    int step = stateIndexB + 119;
    stateIndexA = step % 128;
    if (step % 2 != 0) {
      e.getVmcpError();
      throw null;
    }
    // A vmcp error with a non-empty detail message that differs from the technical error message
    // goes straight to the gsm channel. A technical message falls through to the api error
    // handling.
    if (e.getVmcpError() != null && (!TextUtils.isEmpty(e.getVmcpError().getDetailMessage()) ? 73 : 48) != 48) {
      int next = stateIndexB + 57;
      stateIndexA = next % 128;
      if (next % 2 != 0) {
        boolean isTechnical = ErrorMessages.getTechnicalErrorMessage()
            .equals(e.getVmcpError().getDetailMessage());
        int unreachable = 34 / 0;
        if (!isTechnical) {
          gsmErrorLiveData.setValue(e.getVmcpError().getDetailMessage());
          return;
        }
      } else if ((!ErrorMessages.getTechnicalErrorMessage()
          .equals(e.getVmcpError().getDetailMessage()) ? 1 : 0) != 0) {
        gsmErrorLiveData.setValue(e.getVmcpError().getDetailMessage());
        return;
      }
    }
    // Without an api error there is nothing to build a lookup key from, so the method logs and
    // shows the generic dialog message.
    if ((e.getApiError() != null ? 1 : 0) != 1) {
      String tag = TAG;
      int length = TextUtils.indexOf("", "") - 72;
      short addend = (short) (KeyEvent.getDeadChar(0, 0) - 64);
      byte mask = (byte) (-128 - KeyEvent.normalizeMetaState(0));
      int charSeed = 950404943 - android.os.Process.getGidForName("");
      long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
      int startIndex = 1578315982 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
      Object[] decoded = new Object[1];
      decodeString(length, addend, mask, charSeed, startIndex, decoded);
      DebugLog.printVerbose(tag, ((String) decoded[0]).intern());
      dialogErrorLiveData.setValue(new ApiException2(new Throwable()).getLocalizedMessage());
      return;
    }
    String errorMessage;
    // The description is preferred and getError is used only when it is null. The prefix is
    // prepended before the whole string is uppercased, for example "ab_" plus "x1" becomes
    // "AB_X1".
    if (e.getApiError().getErrorDescription() != null) {
      errorMessage = (errorPrefix + e.getApiError().getErrorDescription()).toUpperCase();
      int next = stateIndexB + 91;
      stateIndexA = next % 128;
      int parity = next % 2;
    } else {
      errorMessage = (errorPrefix + e.getApiError().getError()).toUpperCase();
    }
    String tag = TAG;
    int length = -73 - android.os.Process.getGidForName("");
    float complexToFloat = TypedValue.complexToFloat(0);
    short addend = (short) ((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) - 93);
    byte mask = (byte) (124 - (android.os.Process.myPid() >> 22));
    int charSeed = 950404958 - TextUtils.indexOf("", '0');
    int startIndex = (ViewConfiguration.getJumpTapTimeout() >> 16) + 1578315960;
    Object[] decoded = new Object[1];
    decodeString(length, addend, mask, charSeed, startIndex, decoded);
    // The info log line is the decoded text followed by the composed key.
    DebugLog.printInfo(tag, ((String) decoded[0]).intern() + errorMessage);
    // The composed key selects a known error entry; a null result means ErrorMessages has no entry
    // for it.
    ErrorInfo errorInfo = ErrorMessages.createErrorInfo(errorMessage);

    // An unknown key falls back to the generic dialog message after a verbose log.
    if (errorInfo == null) {
      int missingLength = -72 - View.MeasureSpec.getSize(0);
      short missingAddend = (short) (-90 - android.os.Process.getGidForName(""));
      byte missingMask = (byte) (71 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
      int missingCharSeed = MotionEvent.axisFromString("") + 950404945;
      int missingStartIndex = 1578315899 - ExpandableListView.getPackedPositionChild(0L);
      Object[] missingDecoded = new Object[1];
      decodeString(missingLength, missingAddend, missingMask, missingCharSeed, missingStartIndex, missingDecoded);
      DebugLog.printVerbose(tag, ((String) missingDecoded[0]).intern());
      dialogErrorLiveData.setValue(new ApiException2(new Throwable()).getLocalizedMessage());
      return;
    }
    // A known key shows the entry's own message, not the server text.
    gsmErrorLiveData.setValue(errorInfo.getMessage());
    int next = stateIndexA + 37;
    stateIndexB = next % 128;
    if ((next % 2 == 0 ? 1 : 0) != 1) {
      return;
    }
    int unreachable = 10 / 0;
  }

  /**
   * buildName reads cipherBytes. cipherOffset feeds its start value as cipherOffset & 3, which is
   * always between 0 and 3; with 53, that gives 1.
   */
  static void initCipherBytes() {
    cipherBytes = new byte[]{};
    cipherOffset = 53;
  }

  /**
   * Stepped only inside decodeString, separate from the stateIndex pair that the instance methods
   * step.
   */
  private static int stateCounterA = 0, stateCounterB = 1;
  public static int cipherOffset;
  public static byte[] cipherBytes;
  private static int stateIndexA = 0, stateIndexB = 1;
  /**
   * Set by initKeys. decodeString passes them to its reflective helpers and also uses them,
   * through the long XOR mask, as offsets into the tables.
   */
  private static int seedA;
  private static int seedB;
  private static int seedE;
  /**
   * Read by decodeString whenever byteTable is null.
   */
  private static short[] shortTable;
  private static byte[] byteTable;

  static {
    // Static field initializers above this block run first in textual order, so these resets
    // repeat the same values. initKeys runs here, before any instance method can call
    // decodeString.
    cipherOffset = 0;
    initCipherBytes();
    stateCounterA = 0;
    stateCounterB = 1;
    stateIndexA = 0;
    stateIndexB = 1;
    initKeys();
    TAG = "";
    int step = stateIndexB + 117;
    stateIndexA = step % 128;
    if ((step % 2 != 0 ? 19 : 2) != 2) {
      ((Object) null).hashCode();
      throw null;
    }
  }

  // Decodes an obfuscated string from the key tables and stores it in out[0].
  private static void decodeString(int encodedLength, short addend, byte mask, int charSeed, int startIndex,
      Object[] out) {
    // Anything thrown, checked or not, leaves through rethrow unchanged, so the method needs no
    // throws clause.
    try {
      DecodeState state = new DecodeState();
      StringBuilder builder = new StringBuilder();
      int keyB = seedB;
      int charCount;
      try {
        Object[] args = new Object[2];
        args[1] = keyB;
        args[0] = encodedLength;
        // Each reflective method is looked up once and cached under a fixed int key. The
        // table-index lookup below uses this same key, so whichever call runs first fills the
        // cache for both.
        Object method = ReflectionCache.methodCache.get(-1761808452);
        if (method == null) {
          method = ((Class) ReflectionCache.lookupMethodClass(35 - (ViewConfiguration.getScrollBarSize() >> 8),
              TextUtils.lastIndexOf("", '0', 0, 0) + 1714, (char) (TextUtils.indexOf("", "", 0) + 12249)))
              .getMethod("", int.class, int.class);
          ReflectionCache.methodCache.put(-1761808452, method);
        }
        // The helper's result is the number of characters to produce; -1 switches to table mode,
        // where the count is read from the key tables instead.
        charCount = (Integer) ((Method) method).invoke(null, args);
      } catch (Throwable e) {
        // Method.invoke wraps a helper's exception in InvocationTargetException, so the cause is
        // rethrown to surface the helper's own exception.
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      int tableMode;
      if (charCount == -1) {
        tableMode = 1;
      } else {
        tableMode = 0;
      }
      if (tableMode != 0) {
        int step = stateCounterA + 75;
        int next = step % 128;
        stateCounterB = next;
        int parity = step % 2;
        byte[] table = byteTable;
        if (table != null) {
          next += 113;
          stateCounterA = next % 128;
          int length;
          byte[] decodedTable;
          if (next % 2 != 0) {
            length = table.length;
            decodedTable = new byte[length];
          } else {
            length = table.length;
            decodedTable = new byte[length];
          }
          // Each byte of the copy is produced by a reflective helper whose name buildName
          // assembles from cipherBytes.
          for (int i = 0; i < length; i++) {
            byte raw = table[i];
            byte decodedByte;
            try {
              Object[] args = {(int) raw};
              Object method = ReflectionCache.methodCache.get(-682599614);
              if (method == null) {
                Class owner = (Class) ReflectionCache.lookupMethodClass(35 - Color.red(0),
                    173 - KeyEvent.normalizeMetaState(0), (char) View.MeasureSpec.getMode(0));
                byte nameStart = (byte) (cipherOffset & 3);
                byte nameOffset = (byte) -nameStart;
                Object[] name = new Object[1];
                buildName(nameStart, nameOffset, (byte) (nameOffset + 1), name);
                method = owner.getMethod((String) name[0], int.class);
                ReflectionCache.methodCache.put(-682599614, method);
              }
              decodedByte = (Byte) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
              Throwable cause = e.getCause();
              if (cause != null) {
                throw cause;
              }
              throw e;
            }
            decodedTable[i] = decodedByte;
          }
          table = decodedTable;
        }
        // Without a byte table, the count comes from shortTable at startIndex shifted by the seedE
        // term, plus the seedB term.
        if ((table != null ? 1 : 0) != 1) {
          charCount = (short) ((short) (int) (shortTable[startIndex + (int) (seedE ^ 0xb6f9e624c8e3af4aL)]
              ^ 0xb6f9e624c8e3af4aL) + (int) (seedB ^ 0xb6f9e624c8e3af4aL));
        } else {
          byte[] staticTable = byteTable;
          int keyE = seedE;
          int tableIndex;
          try {
            Object[] args = new Object[2];
            args[1] = keyE;
            args[0] = startIndex;
            Object method = ReflectionCache.methodCache.get(-1761808452);
            if (method == null) {
              method = ((Class) ReflectionCache.lookupMethodClass((ViewConfiguration.getPressedStateDuration()
                  >> 16) + 35, (ViewConfiguration.getTouchSlop() >> 8) + 1713,
                  (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 12249)))
                  .getMethod("", int.class, int.class);
              ReflectionCache.methodCache.put(-1761808452, method);
            }
            tableIndex = (Integer) ((Method) method).invoke(null, args);
          } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
          // int XOR long promotes to long, and the int and byte casts then keep only the low bits,
          // so the long mask affects just those bits.
          charCount = (byte) ((byte) (int) (staticTable[tableIndex] ^ 0xb6f9e624c8e3af4aL)
              + (int) (seedB ^ 0xb6f9e624c8e3af4aL));
        }
      }
      // A count of zero or less skips decoding, so out[0] receives the text of the untouched
      // builder.
      if ((charCount > 0 ? 1 : 0) == 1) {
        int step = stateCounterB + 121;
        stateCounterA = step % 128;
        int parity = step % 2;
        // The start position combines startIndex, the count, the seedE term and one extra step in
        // table mode; later reads walk downward through position--.
        state.position = startIndex + charCount - 2 + (int) (seedE ^ 0xb6f9e624c8e3af4aL) + (tableMode != 0 ? 1 : 0);
        int keyA = seedA;
        Object first;
        try {
          Object[] args = new Object[4];
          args[3] = builder;
          args[2] = keyA;
          args[1] = charSeed;
          args[0] = state;
          Object method = ReflectionCache.methodCache.get(-2088176149);
          if (method == null) {
            Class owner = (Class) ReflectionCache.lookupMethodClass(35
                - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                1113 - (byte) KeyEvent.getModifierMetaStateMask(), (char) Color.alpha(0));
            byte nameStart = (byte) 0;
            byte nameOffset = (byte) (nameStart - 1);
            Object[] name = new Object[1];
            buildName(nameStart, nameOffset, (byte) (nameOffset + 1), name);
            method = owner.getMethod((String) name[0], Object.class, int.class, int.class, Object.class);
            ReflectionCache.methodCache.put(-2088176149, method);
          }
          // The helper receives the state and the builder and returns the builder. The character
          // it leaves in state.currentChar is appended next as the first character.
          first = ((Method) method).invoke(null, args);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        ((StringBuilder) first).append(state.currentChar);
        state.previousChar = state.currentChar;
        // The decoded copy is only tested for null to set useBytes; the loop below reads byteTable
        // itself.
        byte[] table = byteTable;
        if (table != null) {
          int length = table.length;
          byte[] decodedTable = new byte[length];
          int pos = 0;
          while (pos < length) {
            int round = stateCounterB + 61;
            stateCounterA = round % 128;
            if ((round % 2 != 0 ? 77 : 2) != 77) {
              decodedTable[pos] = (byte) (int) (table[pos] ^ 0xb6f9e624c8e3af4aL);
              pos++;
              continue;
            }
            decodedTable[pos] = (byte) (int) (table[pos] ^ 0xb6f9e624c8e3af4aL);
            pos %= 0;
          }
          int round = stateCounterA + 121;
          stateCounterB = round % 128;
          int roundParity = round % 2;
          table = decodedTable;
        }
        int useBytes;
        if (table != null) {
          useBytes = 1;
        } else {
          int round = stateCounterA + 27;
          stateCounterB = round % 128;
          int roundParity = round % 2;
          useBytes = 0;
        }
        // Counting starts at 1 because the first character is already appended; with a count of 3,
        // the loop adds two more characters.
        state.counter = 1;
        while (state.counter < charCount) {
          if (useBytes != 0) {
            int round = stateCounterB + 25;
            stateCounterA = round % 128;
            char decodedChar;
            if ((round % 2 != 0 ? 16 : 5) != 16) {
              byte raw = (byte) (int) (byteTable[state.position--] ^ 0xb6f9e624c8e3af4aL);
              // Each character is the previous character plus ((raw + addend) ^ mask), so every
              // character depends on all earlier ones, and changing any argument alters the rest
              // of the text.
              decodedChar = (char) (state.previousChar + ((byte) (raw + addend) ^ mask));
            } else {
              byte[] staticTable = byteTable;
              int current = state.position;
              state.position = current + 0;
              byte raw = (byte) (int) (staticTable[current] & 0xb6f9e624c8e3af4aL);
              decodedChar = (char) (state.previousChar << ((byte) (raw * addend) ^ mask));
            }
            state.currentChar = decodedChar;
          } else {
            // The short-table path applies the same chained formula to entries of shortTable.
            short raw = (short) (int) (shortTable[state.position--] ^ 0xb6f9e624c8e3af4aL);
            state.currentChar = (char) (state.previousChar + ((short) (raw + addend) ^ mask));
          }
          builder.append(state.currentChar);
          state.previousChar = state.currentChar;
          state.counter++;
        }
      }
      // The one-element array serves as the return slot, as it does for buildName.
      out[0] = builder.toString();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Builds a reflective member name from cipherBytes and stores it in out[0].
  private static void buildName(short start, byte offset, short size, Object[] out) {
    // index is incremented before each read, so the first byte read from source is at offset + 5.
    int index = offset + 4;
    int length = size * 4 + 1;
    byte[] source = cipherBytes;
    int value = 109 - start;
    byte[] result = new byte[length];
    int last = length - 1;
    int position;
    if (source == null) {
      value = -index + last;
      position = 0;
    } else {
      position = 0;
    }
    while (true) {
      index++;
      // The first output byte is 109 - start, and each later byte is the previous one minus the
      // next source byte.
      result[position] = (byte) value;
      int next = position + 1;
      if (position == last) {
        // String(byte[], int hibyte) makes each char from a stored byte with a high byte of 0.
        out[0] = new String(result, 0);
        return;
      }
      byte delta = source[index];
      position = next;
      value = -delta + value;
    }
  }

  /**
   * Fills the seeds and byteTable that decodeString reads, so it must run before the first decode.
   */
  private static void initKeys() {
    seedB = -924602611;
    seedE = 1762615502;
    seedA = 263870399;
    byteTable = new byte[]{};
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is erased, so the cast is never checked and the argument is thrown as is. The declared
    // return type lets callers write throw rethrow(x), which tells the compiler that the path ends
    // there.
    throw (T) thrown;
  }

}
