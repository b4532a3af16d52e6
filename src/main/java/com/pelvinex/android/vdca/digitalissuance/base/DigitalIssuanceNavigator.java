/*
 * Starts the screens and intents of the card issuance flow from the injected Context: it launches
 * the add-card feature with two boolean gateway flags, opens card details, opens the
 * add-or-activate screen, or views a URI. The two gateway parameter names and the view action are
 * not literals. Each is built at run time by decodeString from a key, a length and an offset into
 * the static encodedChars pool. decodeString reaches its per-character helpers by reflection, and
 * ReflectionCache resolves each helper once and keeps it under a fixed key. The static flow
 * counters are rewritten by most methods, always as a sum modulo 128.
 */
package com.pelvinex.android.vdca.digitalissuance.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvinex.android.mep.card.AddCardLauncher;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.carddetails.view.CardDetailsActivity;
import com.pelvinex.android.vdca.digitalissuance.enrolloptions.view.AddActivateCardActivity;
import com.pelvinex.mobileEnablement.featureGateway.GatewayParams;

import java.lang.reflect.Method;

import javax.inject.Inject;

/**
 * Navigator for handling framework and application level intents
 */
public class DigitalIssuanceNavigator {

  /**
   * Serves both as the intent source and as the launcher host; openCardFeature casts it to
   * AppCompatActivity, so that method needs an activity context.
   */
  private Context context;

  @Inject
  public DigitalIssuanceNavigator(Context context) {
    this.context = context;
  }

  public void openCardFeature() {
    GatewayParams gatewayParams = new GatewayParams();
    // both parameter names are decoded from the encoded string pool
    char firstKey = (char) (TextUtils.getCapsMode("", 0, 0) + 30209);
    // Each key, length and offset is a constant adjusted by a framework call whose result is
    // folded to -1, 0 or 1 through sign comparisons.
    long packedGroupPosition = ExpandableListView.getPackedPositionForGroup(0);
    int firstLength = 18 - (packedGroupPosition < 0L ? -1 : packedGroupPosition == 0L ? 0 : 1);
    int firstOffset = TextUtils.indexOf("", '0', 0) + 1;
    Object[] firstName = new Object[1];
    decodeString(firstKey, firstLength, firstOffset, firstName);
    // decodeString returns its string through slot 0 of the one-element array; intern yields the
    // canonical instance of that name.
    gatewayParams.putBoolean(((String) firstName[0]).intern(), true);
    char secondKey = (char) (ImageFormat.getBitsPerPixel(0) + 47016);
    int secondLength = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 25;
    int secondOffset = Color.argb(0, 0, 0, 0) + 18;
    Object[] secondName = new Object[1];
    decodeString(secondKey, secondLength, secondOffset, secondName);
    gatewayParams.putBoolean(((String) secondName[0]).intern(), true);
    // Launches through the AddCardLauncher singleton with a null third argument; the cast fails
    // with ClassCastException if context is not an AppCompatActivity.
    AddCardLauncher.INSTANCE.launch((AppCompatActivity) context, gatewayParams, null);
    // Counters stay in 0..127 because every stored value is a non-negative sum modulo 128; for
    // example, controlFlowState 0 gives 29, which is odd, so 53 is chosen and the method returns
    // with controlFlowSeed set to 29.
    int flowValue = controlFlowState + 29;
    controlFlowSeed = flowValue % 128;
    if ((flowValue % 2 == 0 ? 28 : 53) != 28) {
      return;
    }
    int trap = 70 / 0;
  }

  /**
   * Starts the card details screen using the intent that CardDetailsActivity.createIntent builds
   * for this context.
   */
  public void openCardDetails() {
    int flowValue = controlFlowSeed + 71;
    controlFlowState = flowValue % 128;
    int flowParity = flowValue % 2;
    Intent intent = CardDetailsActivity.createIntent(context);
    context.startActivity(intent);
    // With the initial controlFlowSeed of 1, the sum is 1 + 15 = 16, which is even, so the choice
    // gives 45 and the method returns normally.
    int nextFlowValue = controlFlowSeed + 15;
    controlFlowState = nextFlowValue % 128;
    if ((nextFlowValue % 2 != 0 ? 36 : 45) == 36) {
      ((Object) null).hashCode();
      throw null;
    }
  }

  /**
   * Opens AddActivateCardActivity with an explicit intent aimed at that class.
   */
  public void openAddActivateCard() {
    Intent intent = new Intent(context, AddActivateCardActivity.class);
    context.startActivity(intent);
    // With controlFlowState 0 the sum is 67, which is odd, so the test gives 1 and nothing is
    // thrown.
    int flowValue = controlFlowState + 67;
    controlFlowSeed = flowValue % 128;
    if ((flowValue % 2 == 0 ? 0 : 1) != 1) {
      throw null;
    }
  }

  /**
   * Opens the given URI with an implicit intent whose action string is decoded at run time.
   */
  public void openUri(String uri){
    // the intent action is decoded from the encoded string pool
    char actionKey = (char) (44507 - View.getDefaultSize(0, 0));
    int actionLength = TextUtils.indexOf("", '0', 0, 0) + 27;
    float pointLength = PointF.length(0.0F, 0.0F);
    int actionOffset = 43 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
    Object[] action = new Object[1];
    decodeString(actionKey, actionLength, actionOffset, action);
    Intent intent = new Intent(((String) action[0]).intern());
    // Uri.parse does not validate its input, so a malformed string still yields a Uri; if no
    // activity handles the intent, startActivity throws ActivityNotFoundException.
    intent.setData(Uri.parse(uri));
    context.startActivity(intent);
    // With controlFlowSeed 1 the sum is 1 + 121 = 122, which is even, so the test gives 1 and the
    // method returns.
    int flowValue = controlFlowSeed + 121;
    controlFlowState = flowValue % 128;
    if ((flowValue % 2 == 0 ? 1 : 0) != 1) {
      throw null;
    }
  }

  /**
   * for decoding string
   */
  public static byte[] encodedBytes = null;

  public static int decodeKey = 0;

  /**
   * Encoded characters read by decodeString
   */
  private static char[] encodedChars;

  /**
   * decodeFlowSeed and decodeFlowState are the counters decodeString updates; controlFlowState and
   * controlFlowSeed are the ones the navigation methods update.
   */
  private static int decodeFlowSeed;
  private static int decodeFlowState;
  private static int controlFlowState;
  private static int controlFlowSeed;
  /**
   * Passed to the per-character reflective decoder as its multiplier argument, in the third slot
   * from the right.
   */
  private static long charDecodeKey;

  static {
    // initStatics runs first so that encodedBytes and decodeKey are set before decodeBytes can
    // read them; the other statics are assigned next, still before any method of the class can
    // run.
    initStatics();
    decodeFlowSeed = 0;
    decodeFlowState = 1;
    controlFlowState = 0;
    controlFlowSeed = 1;
    encodedChars = new char[] {};
    charDecodeKey = 7310154250954539063L;
  }

  /**
   * Decodes {@code length} characters of {@link #encodedChars} starting at {@code offset}
   * and stores the resulting string in {@code result[0]}.
   */
  private static void decodeString(char key, int length, int offset, Object[] result) {
    // Any Throwable, checked or not, is rethrown unchanged through rethrowUnchecked, so reflective
    // failures reach the caller without extra wrapping.
    try {
      DecodeState decodeState = new DecodeState();
      // In the first pass each encoded character becomes a long, which is then combined with its
      // position, charDecodeKey and key and stored here; the second pass narrows each long to a
      // char.
      long[] decoded = new long[length];
      decodeState.position = 0;
      int flowValue = decodeFlowSeed + 17;
      decodeFlowState = flowValue % 128;
      int flowParity = flowValue % 2;
      // The loop body never increments position itself; it advances only through the helper
      // invoked with decodeState at the end of each pass, so the loop ends only when that call
      // moves it forward.
      while ((decodeState.position < length ? 29 : 93) != 93) {
        int index = decodeState.position;
        // offset + position must stay inside encodedChars, so offset + length must not exceed the
        // pool's size.
        char encodedChar = encodedChars[offset + decodeState.position];
        long charValue;
        try {
          Object[] charArgs = {(int) encodedChar};
          // Each reflective helper is looked up at most once and then kept in
          // ReflectionCache.methodCache under a fixed integer key, so later characters and later
          // calls reuse the same Method.
          Object method = ReflectionCache.methodCache.get(999228525);
          if (method == null) {
            int classNameLength = 35 - (ViewConfiguration.getLongPressTimeout() >> 16);
            int classNameOffset = 1499 - Color.red(0);
            float minVolume = AudioTrack.getMinVolume();
            Class decoderClass = (Class) ReflectionCache.resolveClass(classNameLength, classNameOffset,
                (char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 17037));
            byte zero = (byte) 0;
            byte zeroCopy = (byte) zero;
            Object[] methodName = new Object[1];
            decodeBytes(zero, zeroCopy, (byte) (zeroCopy + 1), methodName);
            method = decoderClass.getMethod((String) methodName[0], int.class);
            ReflectionCache.methodCache.put(999228525, method);
          }
          // Invoked as a static method with a null receiver, taking the character as an int; the
          // result is unboxed from a Long.
          charValue = (Long) ((Method) method).invoke(null, charArgs);
        } catch (Throwable th) {
          // Method.invoke wraps errors thrown by the target in InvocationTargetException, so the
          // cause is rethrown to surface the real error; a failure without a cause is rethrown as
          // is.
          Throwable cause = th.getCause();
          if (cause != null) {
            throw cause;
          }
          throw th;
        }
        long position = decodeState.position;
        long multiplier = charDecodeKey;
        long decodedValue;
        try {
          // Array slots match the declared parameter order long, long, long, int: charValue,
          // position, multiplier, key.
          Object[] decodeArgs = new Object[4];
          decodeArgs[3] = (int) key;
          decodeArgs[2] = multiplier;
          decodeArgs[1] = position;
          decodeArgs[0] = charValue;
          Object method = ReflectionCache.methodCache.get(-527659451);
          if (method == null) {
            long packedChildPosition = ExpandableListView.getPackedPositionForChild(0, 0);
            Class decoderClass = (Class) ReflectionCache.resolveClass((packedChildPosition < 0L ? -1
                : packedChildPosition == 0L ? 0 : 1) + 36, 138 - KeyEvent.getDeadChar(0, 0),
                (char) View.getDefaultSize(0, 0));
            byte zero = (byte) 0;
            byte zeroCopy = (byte) zero;
            Object[] methodName = new Object[1];
            decodeBytes(zero, zeroCopy, (byte) zeroCopy, methodName);
            method = decoderClass.getMethod((String) methodName[0], long.class, long.class, long.class, int.class);
            ReflectionCache.methodCache.put(-527659451, method);
          }
          decodedValue = (Long) ((Method) method).invoke(null, decodeArgs);
        } catch (Throwable th) {
          Throwable cause = th.getCause();
          if (cause != null) {
            throw cause;
          }
          throw th;
        }
        decoded[index] = decodedValue;
        try {
          Object[] advanceArgs = {decodeState, decodeState};
          Object method = ReflectionCache.methodCache.get(-1155208053);
          if (method == null) {
            int classNameLength = 35 - Color.red(0);
            long uptimeMillis = SystemClock.uptimeMillis();
            method = ((Class) ReflectionCache.resolveClass(classNameLength,
                (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 1816,
                (char) (53294 - Color.blue(0)))).getMethod("", Object.class, Object.class);
            ReflectionCache.methodCache.put(-1155208053, method);
          }
          ((Method) method).invoke(null, advanceArgs);
        } catch (Throwable th) {
          Throwable cause = th.getCause();
          if (cause != null) {
            throw cause;
          }
          throw th;
        }
      }
      char[] chars = new char[length];
      // The second pass resets position to 0 and advances it through the same cached helper.
      decodeState.position = 0;
      while (true) {
        // When position reaches length, chars is turned into a String and stored in result[0]; if
        // length is 0, neither loop body runs and the result has zero length.
        if ((decodeState.position < length ? 94 : 61) != 94) {
          String decodedString = new String(chars);
          int endFlowValue = decodeFlowSeed + 49;
          decodeFlowState = endFlowValue % 128;
          int endFlowParity = endFlowValue % 2;
          result[0] = decodedString;
          return;
        }
        // Narrowing keeps only the low 16 bits of each decoded long.
        chars[decodeState.position] = (char) (int) decoded[decodeState.position];
        try {
          Object[] advanceArgs = {decodeState, decodeState};
          Object method = ReflectionCache.methodCache.get(-1155208053);
          if (method == null) {
            int classNameLength = 35 - Gravity.getAbsoluteGravity(0, 0);
            float pointLength = PointF.length(0.0F, 0.0F);
            method = ((Class) ReflectionCache.resolveClass(classNameLength,
                1817 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 53294)))
                .getMethod("", Object.class, Object.class);
            ReflectionCache.methodCache.put(-1155208053, method);
          }
          ((Method) method).invoke(null, advanceArgs);
        } catch (Throwable th) {
          Throwable cause = th.getCause();
          if (cause != null) {
            throw cause;
          }
          throw th;
        }
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Decodes a method name from {@link #encodedBytes} into {@code result[0]}.
   */
  private static void decodeBytes(byte lengthSeed, byte offsetSeed, int valueSeed, Object[] result) {
    // The seeds set the start index, the first value and the output size; with all three seeds at
    // 0 the index is 4, the value 122 and the size 1, so the method returns a one-byte result
    // without reading source.
    int index = 4 - offsetSeed * 4;
    int value = 122 - valueSeed * 5;
    byte[] source = encodedBytes;
    int size = 1 - lengthSeed * 4;
    byte[] output = new byte[size];
    int last = size - 1;
    int position;
    // When encodedBytes is null, the start index moves up by one and the first value becomes last
    // minus value.
    if (source == null) {
      position = 0;
      index++;
      value = last + -value;
    } else {
      position = 0;
    }
    while (true) {
      // Each step writes the current value and then subtracts the next source byte, so each output
      // byte is the previous one minus source[index]; that reads size - 1 bytes in all.
      output[position] = (byte) value;
      if (position == last) {
        // With a high byte of 0, this String constructor maps each byte to a char whose upper 8
        // bits are zero.
        result[0] = new String(output, 0);
        return;
      }
      position++;
      byte delta = source[index];
      index++;
      value += -delta;
    }
  }

  /**
   * Sets decodeKey and encodedBytes; the static initializer calls it before the other statics are
   * assigned.
   */
  static void initStatics() {
    decodeKey = 142;
    encodedBytes = new byte[] {};
  }

  /**
   * Throws any Throwable without declaring it by relying on the unchecked cast to T; the
   * RuntimeException return type lets callers write throw rethrowUnchecked(...), so the branch
   * counts as ending abruptly.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
