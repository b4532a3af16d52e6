/*
 * Maps a BalanceResponse to a details.AmountFormatter display item, formatting amounts and dates
 * in the default locale from LocaleManager. toCardDetails passes each amount through formatAmount
 * and each date through formatDate. Both of those obtain helper strings (a date pattern, a
 * separator, a suffix) from the static decode routine, which builds text from a char source using
 * offset, shift and reverse arguments. All instances share static counters kept modulo 128 that
 * the formatting methods and decode advance, and their parity picks branches, so toCardDetails'
 * enabled flag can depend on earlier calls.
 */
package com.pelvinex.android.vdca.app.mapper;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvinex.android.vdca.app.payments.BalanceResponse;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging.AmountFormatter;
import com.pelvinex.android.vdca.app.logging.LocaleManager;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.digitalissuance.base.StringUtils;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Maps a card balance response to its display details
 */
public final class DateFormatter {

  /**
   * Byte table read by decodeBytes, starting at offset start * 4 + 4. It is assigned by
   * initEncodedBytes during class initialisation.
   */
  public static byte[] encodedBytes;

  public static int encodedSeed;

  /**
   * rotorIndex and rotorNext are decode's own counters. Every update applies % 128 to a
   * non-negative sum, so both stay within 0..127.
   */
  private static int rotorIndex;

  private static int rotorNext;

  /**
   * branchState and branchNext are shared by toCardDetails, formatDate and formatAmount. Each
   * update sets one of them from the other plus a constant, modulo 128, so both stay within
   * 0..127.
   */
  private static int branchState;

  private static int branchNext;

  /**
   * Passed as the second argument to decode's per-character transform. It is set at class load and
   * never reassigned here.
   */
  private static int seedValue;

  static {
    // initEncodedBytes runs before the counters are set, so the byte table exists before any code
    // can reach decodeBytes.
    initEncodedBytes();
    rotorIndex = 0;
    rotorNext = 1;
    branchState = 0;
    branchNext = 1;
    seedValue = 324602458;
  }

  /**
   * Transform a card balance response into display details
   *
   * @param cardBalance balance response
   * @return card balance details
   */
  @NonNull
  public com.pelvinex.android.vdca.app.details.AmountFormatter toCardDetails(@NonNull BalanceResponse cardBalance) {
    // Formatted strings go to the display setters (reference, subtitle, title, label, note,
    // balance), and the raw strings are stored alongside them.
    com.pelvinex.android.vdca.app.details.AmountFormatter dashboardCardItem = new com.pelvinex.android.vdca.app.details.AmountFormatter();
    cardBalance.getCardId();
    cardBalance.getCurrency();
    // formatAmount needs a non-null numeric string. A null fails at s.contains, and a non-numeric
    // value makes new BigDecimal throw NumberFormatException, which aborts the whole mapping.
    dashboardCardItem.setReference(formatAmount(cardBalance.getOutstandingBalance()));
    dashboardCardItem.setSubtitle(formatDate(cardBalance.getDueDate()));
    dashboardCardItem.setTitle(formatAmount(cardBalance.getAmount()));
    dashboardCardItem.setLabel(formatDate(cardBalance.getStartDate()));
    cardBalance.getStatus();
    dashboardCardItem.setNote(formatAmount(cardBalance.getFee()));
    dashboardCardItem.setBalance(formatAmount(cardBalance.getLimit()));
    dashboardCardItem.setStartDate(cardBalance.getStartDate());
    dashboardCardItem.setDueDate(cardBalance.getDueDate());
    dashboardCardItem.setFee(cardBalance.getFee());
    dashboardCardItem.setAmount(cardBalance.getAmount());
    dashboardCardItem.setLimit(cardBalance.getLimit());
    // The raw outstanding balance is stored through setEndDate, while its formatted form went to
    // setReference above.
    dashboardCardItem.setEndDate(cardBalance.getOutstandingBalance());
    // enabled starts false. It becomes true only when limit and amount are both null or empty, the
    // outstanding balance is empty, and the counter parity below allows it.
    boolean limitEmpty = StringUtils.isNullOrEmpty(cardBalance.getLimit());
    boolean enabled = false;
    check: {
      if (limitEmpty && (StringUtils.isNullOrEmpty(cardBalance.getAmount()) ? 0 : 1) == 0) {
        int step = branchState + 109;
        branchNext = step % 128;
        // By this point branchState has been moved by the formatAmount and formatDate calls above.
        // An even branchState makes step odd, which takes this path; for example, branchState 0
        // gives step 109 and branchNext 109.
        if ((step % 2 == 0 ? 25 : 69) != 25) {
          // A non-empty outstanding balance leaves the block with enabled still false.
          if ((StringUtils.isNullOrEmpty(cardBalance.getOutstandingBalance()) ? 57 : 28) != 57) {
            break check;
          }
        } else {
          boolean balanceEmpty = StringUtils.isNullOrEmpty(cardBalance.getOutstandingBalance());
          int trap = 15 / 0;
          if (!balanceEmpty) {
            break check;
          }
        }
        // next is branchState + 115 and differs from step by 6, so it has the same parity. After
        // the odd-step path it is odd too and enabled is set; for example, branchState 0 gives
        // next 115.
        int next = branchState + 115;
        branchNext = next % 128;
        if (next % 2 != 0) {
          enabled = true;
        }
      }
    }
    dashboardCardItem.setEnabled(enabled);
    int step = branchState + 81;
    branchNext = step % 128;
    int parity = step % 2;
    return dashboardCardItem;
  }

  @Nullable
  public String formatDate(@Nullable String paymentInstrument) {
    // Entry moves branchState from branchNext, which later influences the branch choice in
    // toCardDetails.
    int step = branchNext + 15;
    branchState = step % 128;
    int parity = step % 2;
    // Null or empty input returns null without reaching the parser.
    if (!StringUtils.isNullOrEmpty(paymentInstrument)) {
      Date date;
      try {
        // The decode arguments for the pattern are computed from platform helper calls rather than
        // written as literals, and decode stores its result in pattern[0].
        int patternOffset = 241 - KeyEvent.normalizeMetaState(0);
        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        int patternLength = 10 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
        int patternShift = Color.red(0) + 7;
        Object[] pattern = new Object[1];
        decode(patternOffset, patternLength, patternShift, false, "", pattern);
        String datePattern = ((String) pattern[0]).intern();
        // Parsing uses LocaleManager's default locale, so any locale-dependent parts of the input
        // have to match that locale.
        Locale locale = LocaleManager.applyDefaultLocale();
        date = new SimpleDateFormat(datePattern, locale).parse(paymentInstrument);
      } catch (ParseException pe) {
        return null;
      }
      if (date != null) {
        int next = branchState + 87;
        branchNext = next % 128;
        int nextParity = next % 2;
        // Both returns format the date in the SHORT style of the default locale; the parity test
        // only chooses which return statement runs.
        if ((nextParity == 0 ? 53 : 61) != 61) {
          return DateFormat.getDateInstance(DateFormat.SHORT, LocaleManager.applyDefaultLocale()).format(date);
        }
        return DateFormat.getDateInstance(DateFormat.SHORT, LocaleManager.applyDefaultLocale()).format(date);
      }
      int next = branchState + 69;
      branchNext = next % 128;
      int nextParity = next % 2;
    }
    return null;
  }

  private String formatAmount(@NonNull String s) {
    // Moves branchState from branchNext before any parsing happens.
    String amount = s;
    int step = branchNext + 59;
    branchState = step % 128;
    int parity = step % 2;
    boolean hasFraction = false;
    int separatorOffset = 194 - View.getDefaultSize(0, 0);
    int separatorLength = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1;
    int separatorShift = 1 - TextUtils.indexOf("", "", 0, 0);
    Object[] separator = new Object[1];
    decode(separatorOffset, separatorLength, separatorShift, false, "", separator);
    // If the amount does not contain the decoded separator, a separately decoded suffix is
    // appended to the text before parsing.
    if (!s.contains(((String) separator[0]).intern())) {
      int suffixOffset = 194 - TextUtils.lastIndexOf("", '0', 0);
      int suffixLength = TextUtils.indexOf("", '0', 0) + 4;
      int suffixShift = TextUtils.lastIndexOf("", '0') + 4;
      Object[] suffix = new Object[1];
      decode(suffixOffset, suffixLength, suffixShift, true, "", suffix);
      amount = s + ((String) suffix[0]).intern();
    }
    // Throws NumberFormatException when the text, including any appended suffix, is not a valid
    // decimal.
    BigDecimal bigDecimal = new BigDecimal(amount);
    // hasFraction is set only for a positive scale. new BigDecimal("12.50") has scale 2 and sets
    // it, while "1E+3" has scale -3 and leaves it false.
    if ((bigDecimal.scale() > 0 ? 0 : 1) == 0) {
      int state = branchState;
      int first = state + 107;
      branchNext = first % 128;
      int firstParity = first % 2;
      int second = state + 99;
      branchNext = second % 128;
      int secondParity = second % 2;
      hasFraction = true;
    }
    // The currency code comes from the app-wide feature flags in AppContainer, not from the
    // BalanceResponse, and getText() returns the formatted string.
    return AmountFormatter.format(
            LocaleManager.applyDefaultLocale(),
            AppContainer.getInstance().getFeatureFlags().getCurrencyCode(),
            bigDecimal, hasFraction).getText();
  }

  /**
   * Decodes an embedded string and stores it in result[0]
   */
  private static void decode(int offset, int length, int shift, boolean reverse, String source, Object[] result) {
      if (source.isEmpty()) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
    // Any Throwable raised inside, including causes unwrapped from reflective calls, leaves
    // through sneakyRethrow, so checked exceptions surface unchanged without being declared.
    try {
      int step = rotorIndex + 85;
      rotorNext = step % 128;
      int parity = step % 2;
      Object chars;
      if ((source != null ? 69 : 93) != 93) {
        chars = source.toCharArray();
        int next = rotorNext + 93;
        rotorIndex = next % 128;
        int nextParity = next % 2;
      } else {
        chars = source;
      }
      char[] input = (char[]) chars;
      DecodeState decodeState = new DecodeState();
      // output holds exactly length characters and input is read at each index, so source needs at
      // least length characters or input[index] throws.
      char[] output = new char[length];
      decodeState.index = 0;
      while (true) {
        // Once decodeState.index reaches length, this branch applies the rotation and optional
        // reversal, stores the string in result[0] and returns. Until then, the body below fills
        // one character per pass.
        if ((decodeState.index < length ? 0 : 1) != 0) {
          // Rotates left by shift: with "abcde" and shift 2, the part from index 2 moves to the
          // front, giving "cdeab". shift must not exceed length, or the arraycopy length goes
          // negative and throws.
          if (shift > 0) {
            decodeState.shift = shift;
            char[] temp = new char[length];
            System.arraycopy(output, 0, temp, 0, length);
            System.arraycopy(temp, 0, output, length - decodeState.shift, decodeState.shift);
            System.arraycopy(temp, decodeState.shift, output, 0, length - decodeState.shift);
          }
          // Reversal runs after rotation, so in the example above "cdeab" becomes "baedc".
          if (reverse) {
            char[] temp = new char[length];
            decodeState.index = 0;
            while (decodeState.index < length) {
              temp[decodeState.index] = output[length - decodeState.index - 1];
              try {
                Object[] args = {decodeState, decodeState};
                // Each reflective Method is looked up once and cached in
                // ReflectionCache.methodCache under a fixed int key, and later passes reuse the
                // cached object.
                Object method = ReflectionCache.methodCache.get(1430869367);
                if (method == null) {
                  int classOffset = 42 - TextUtils.getOffsetBefore("", 0);
                  long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                  Class<?> type = (Class<?>) ReflectionCache.loadClass(classOffset,
                          (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 292,
                          (char) (ViewConfiguration.getWindowTouchSlop() >> 8));
                  byte zero = (byte) 0;
                  byte zeroCopy = (byte) zero;
                  Object[] methodName = new Object[1];
                  decodeBytes(zero, zeroCopy, (byte) zeroCopy, methodName);
                  method = type.getMethod((String) methodName[0], Object.class, Object.class);
                  ReflectionCache.methodCache.put(1430869367, method);
                }
                ((Method) method).invoke(null, args);
              } catch (Throwable invokeError) {
                // Method.invoke wraps an exception thrown by its target, so the cause is rethrown
                // when present to keep the original exception type.
                Throwable cause = invokeError.getCause();
                if (cause != null) {
                  throw cause;
                }
                throw invokeError;
              }
            }
            output = temp;
          }
          result[0] = new String(output);
          return;
        }
        decodeState.value = input[decodeState.index];
        // Each output character starts as offset plus the input character and is then replaced by
        // the result of a reflective call that takes that value and seedValue.
        output[decodeState.index] = (char) (offset + decodeState.value);
        int position = decodeState.index;
        char current = output[position];
        int seed = seedValue;
        char decoded;
        try {
          Object[] args = new Object[2];
          args[1] = seed;
          args[0] = (int) current;
          Object method = ReflectionCache.methodCache.get(1538736514);
          if (method == null) {
            method = ((Class<?>) ReflectionCache.loadClass(35 - (android.os.Process.myPid() >> 22),
                    ExpandableListView.getPackedPositionChild(0L) + 1749,
                    (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 40782)))
                    .getMethod("", int.class, int.class);
            ReflectionCache.methodCache.put(1538736514, method);
          }
          // The result is cast to Character, so a target that returns anything else fails here
          // with ClassCastException.
          decoded = (Character) ((Method) method).invoke(null, args);
        } catch (Throwable invokeError) {
          Throwable cause = invokeError.getCause();
          if (cause != null) {
            throw cause;
          }
          throw invokeError;
        }
        output[position] = decoded;
        try {
          // After each character, the same cached method used in the reversal loop runs, with
          // decodeState passed as both arguments.
          Object[] args = {decodeState, decodeState};
          Object method = ReflectionCache.methodCache.get(1430869367);
          if (method == null) {
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            Class<?> type = (Class<?>) ReflectionCache.loadClass((packedPositionForGroup < 0L ? -1
                    : packedPositionForGroup == 0L ? 0 : 1) + 42,
                    (android.os.Process.getThreadPriority(0) + 20 >> 6) + 293,
                    (char) (ViewConfiguration.getScrollDefaultDelay() >> 16));
            byte zero = (byte) 0;
            byte zeroCopy = (byte) zero;
            Object[] methodName = new Object[1];
            decodeBytes(zero, zeroCopy, (byte) zeroCopy, methodName);
            method = type.getMethod((String) methodName[0], Object.class, Object.class);
            ReflectionCache.methodCache.put(1430869367, method);
          }
          ((Method) method).invoke(null, args);
        } catch (Throwable invokeError) {
          Throwable cause = invokeError.getCause();
          if (cause != null) {
            throw cause;
          }
          throw invokeError;
        }
      }
    } catch (Throwable undeclared) {
      throw sneakyRethrow(undeclared);
    }
  }

  private static void decodeBytes(short start, int length, int sKey, Object[] result) {
    // Produces length * 3 + 1 bytes. The first is 121 - sKey * 3, and each later byte adds the
    // next encodedBytes entry, starting at offset start * 4 + 4. For example, length 0 gives size
    // 1, so only the first byte is written and the table is never read.
    int position = start * 4 + 4;
    byte[] source = encodedBytes;
    int size = length * 3 + 1;
    int keyVal = 121 - sKey * 3;
    byte[] decodeByte = new byte[size];
    int index;
    if (source == null) {
      int nextPosition = position;
      nextPosition++;
      index = 0;
      keyVal = position + keyVal;
      position = nextPosition;
    } else {
      index = 0;
    }
    while (true) {
      int nextIndex = index + 1;
      decodeByte[index] = (byte) keyVal;
      if (nextIndex == size) {
        // The String(byte[], int) constructor uses 0 as the high byte, so each byte becomes one
        // char in the range 0..255.
        result[0] = new String(decodeByte, 0);
        return;
      }
      byte delta = source[position];
      position++;
      index = nextIndex;
      keyVal = delta + keyVal;
    }
  }

  /**
   * Called from the static initializer. decodeBytes reads encodedBytes on every call, so
   * reassigning the field later changes what it decodes.
   */
  static void initEncodedBytes() {
    encodedBytes = new byte[]{};
    encodedSeed = 145;
  }

  /**
   * The cast to T is erased, so the Throwable is thrown as-is without a checked-exception
   * declaration. The RuntimeException return type only lets callers write throw sneakyRethrow(e).
   */
  private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable realCause) throws T {
    throw (T) realCause;
  }
}
