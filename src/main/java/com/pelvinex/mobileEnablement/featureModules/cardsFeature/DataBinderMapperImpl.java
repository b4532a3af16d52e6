/*
 * Maps Android layout resource ids to generated data-binding classes for eight card screens, and
 * maps tag strings and BR ids back to names. getDataBinder turns a layout id into an internal
 * number from 1 to 8 through a SparseIntArray, checks the root view's tag, and builds the matching
 * binding; getLayoutId and convertBrIdToString read tables in two nested holder classes that fill
 * themselves the first time they are touched. Error text and table keys come from private decode
 * helpers that call static methods found through ReflectionCache and cache each Method under a
 * fixed integer key. Static blocks must load the key fields and packed byte arrays before any
 * decode helper runs, and Java runs them in source order to ensure this.
 */
package com.pelvinex.mobileEnablement.featureModules.cardsFeature;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.codec.StringDecoder;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.app.vbaagent.R;
import com.pelvinex.mobileEnablement.featureModules.cardsFeature.databinding.FragmentMepAddCardBindingImpl;
import com.pelvinex.mobileEnablement.featureModules.cardsFeature.databinding.FragmentMepCardDetailsBindingImpl;
import com.pelvinex.mobileEnablement.featureModules.cardsFeature.databinding.FragmentMepCardWalletBindingImpl;
import com.pelvinex.mobileEnablement.featureModules.cardsFeature.databinding.FragmentMepEnrollCompleteBindingImpl;
import com.pelvinex.mobileEnablement.featureModules.cardsFeature.databinding.FragmentMepManageCardBindingImpl;
import com.pelvinex.mobileEnablement.featureModules.cardsFeature.databinding.FragmentMepPresentationAddCardBindingImpl;
import com.pelvinex.mobileEnablement.featureModules.cardsFeature.databinding.FragmentMepPresentationPrepareBindingImpl;
import com.pelvinex.mobileEnablement.featureModules.cardsFeature.databinding.ItemMepCardBindingImpl;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A DataBinderMapper for the card feature's layouts; it returns null for layout ids it does not
 * own, and collectDependencies names two more mappers for the other ids.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Byte source for decodeByteString; initPackedData sets it from the first static block, before
   * any decode call can read it.
   */
  public static byte[] packedBytes = null;
  public static int keySeed = 0;

  /**
   * Internal layout numbers run from 1 to 8. SparseIntArray.get returns 0 for a missing key, so
   * every real entry has to stay above 0 for the check in getDataBinder to tell a known layout
   * from an unknown one.
   */
  private static final int LAYOUT_FRAGMENTMEPADDCARD = 1;

  private static final int LAYOUT_FRAGMENTMEPCARDDETAILS = 2;

  private static final int LAYOUT_FRAGMENTMEPCARDWALLET = 3;

  private static final int LAYOUT_FRAGMENTMEPENROLLCOMPLETE = 4;

  private static final int LAYOUT_FRAGMENTMEPMANAGECARD = 5;

  private static final int LAYOUT_FRAGMENTMEPPRESENTATIONADDCARD = 6;

  private static final int LAYOUT_FRAGMENTMEPPRESENTATIONPREPARE = 7;

  private static final int LAYOUT_ITEMMEPCARD = 8;

  /**
   * Picks the index-array branch of decodeString only when primaryPath is false and this flag is
   * false too.
   */
  private static boolean reverseOrder;
  /**
   * When true, decodeString builds its result from the bytes of the encoded string and returns
   * before the other two branches.
   */
  private static boolean primaryPath;
  /**
   * Key characters for the second half of each decodeChars round; each is XORed with a 64-bit
   * constant and then cast back down to a char at the point of use.
   */
  private static char xorKeyChar;
  /**
   * Character table that decodeString runs entry by entry through a reflective helper; the mapped
   * copy, not this array, is what gets indexed.
   */
  private static char[] charTable;
  /**
   * Input to a reflective helper whose int result decodeString subtracts from each table
   * character.
   */
  private static int seedValue;
  private static char maskChar;
  private static char shiftChar;
  private static char tailChar;
  private static int stepA = 0;
  private static int stepB = 1;

  static {
    // This block sits above the cursor and cycle fields, so it runs first; the packed bytes are
    // therefore ready before any other static code in the class.
    initPackedData();
  }
  private static int cursor = 0;
  private static int cycle = 1;

  /**
   * Maps R.layout ids to the internal numbers 1 to 8, which the switch in getDataBinder then uses.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP;

  static {
    // initCharTables has to run before the decode helpers, because decodeString and decodeChars
    // read the table and key characters it assigns.
    initCharTables();
    // The capacity of 8 equals the number of put calls below, so filling the array needs no
    // resize.
    INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mep_add_card, LAYOUT_FRAGMENTMEPADDCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mep_card_details, LAYOUT_FRAGMENTMEPCARDDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mep_card_wallet, LAYOUT_FRAGMENTMEPCARDWALLET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mep_enroll_complete, LAYOUT_FRAGMENTMEPENROLLCOMPLETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mep_manage_card, LAYOUT_FRAGMENTMEPMANAGECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mep_presentation_add_card, LAYOUT_FRAGMENTMEPPRESENTATIONADDCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mep_presentation_prepare, LAYOUT_FRAGMENTMEPPRESENTATIONPREPARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_mep_card, LAYOUT_ITEMMEPCARD);
    int next = cycle + 51;
    cursor = next % 128;
    if ((next % 2 != 0 ? 81 : 4) != 4) {
      int unused = 53 / 0;
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int next = cursor + 3;
    cycle = next % 128;
    if ((next % 2 == 0 ? 0 : 1) != 1) {
      INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
      throw null;
    }
    // An id this module does not own gives 0 here, skips the whole block and reaches the null
    // return at the end of the method.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      int step = cursor + 7;
      cycle = step % 128;
      int parity1 = step % 2;
      // The tag is read once and used both in the equality test and in the exception message.
      final Object tag = view.getTag();
      // A bound layout root is expected to carry a tag. A null tag fails with a RuntimeException
      // whose text comes from decodeString, not with a null return.
      if (tag == null) {
        Object[] out4 = new Object[1];
        decodeString("", null, null, Gravity.getAbsoluteGravity(0, 0) + 127, out4);
        throw new RuntimeException(((String) out4[0]).intern());
      }
      // Every case follows one pattern: it decodes an expected tag string and builds the binding
      // if that string is empty or equals the tag. Otherwise it decodes a message prefix and
      // throws IllegalArgumentException with the tag appended.
      switch (localizedLayoutId) {
        case LAYOUT_FRAGMENTMEPADDCARD: {
          long uptimeMillis = SystemClock.uptimeMillis();
          Object[] out3 = new Object[1];
          // The nested conditional is a sign function giving -1, 0 or 1, so the offset handed to
          // decodeString falls between 125 and 127.
          decodeString("", null, null, (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 126, out3);
          // equals is called on the decoded String with the tag as its argument, so a tag of any
          // type can be compared. Only a String with the same characters can match.
          if (((String) out3[0]).isEmpty() || ((String) out3[0]).intern().equals(tag)) { // a tag whose hidden text is not in these sources (empty): the layout id alone picks the binding
            return new FragmentMepAddCardBindingImpl(bindingComponent, view);
          }
          Object[] out2 = new Object[1];
          decodeChars("", 56 - View.resolveSize(0, 0), out2);
          // The tag is appended through string concatenation, so its toString text appears after
          // the prefix in the message.
          throw new IllegalArgumentException(((String) out2[0]).intern() + tag);
        }
        case LAYOUT_FRAGMENTMEPCARDDETAILS: {
          float length = PointF.length(0.0F, 0.0F);
          Object[] out1 = new Object[1];
          decodeString("", null, null, (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 127, out1);
          if (((String) out1[0]).isEmpty() || ((String) out1[0]).intern().equals(tag)) {
            return new FragmentMepCardDetailsBindingImpl(bindingComponent, view);
          }
          Object[] out0 = new Object[1];
          decodeChars("", TextUtils.indexOf("", '0') + 61, out0);
          throw new IllegalArgumentException(((String) out0[0]).intern() + tag);
        }
        case LAYOUT_FRAGMENTMEPCARDWALLET: {
          Object[] out7 = new Object[1];
          // Shifting the touch slop right by 8 drops its low eight bits, so only values of 256 or
          // more change the offset subtracted from 127.
          decodeString("", null, null, 127 - (ViewConfiguration.getTouchSlop() >> 8), out7);
          if (((String) out7[0]).isEmpty() || ((String) out7[0]).intern().equals(tag)) {
            return new FragmentMepCardWalletBindingImpl(bindingComponent, view);
          }
          // The failure message for this case comes from decodeString; nearby cases use
          // decodeChars for their prefixes, so each message depends on the helper its case calls.
          long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
          Object[] out6 = new Object[1];
          decodeString("", null, null,
              (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 126, out6);
          throw new IllegalArgumentException(((String) out6[0]).intern() + tag);
        }
        case LAYOUT_FRAGMENTMEPENROLLCOMPLETE: {
          float complexToFloat = TypedValue.complexToFloat(0);
          Object[] out5 = new Object[1];
          // decodeChars keeps only the first keyFlag characters of its output, so the 36 to 38
          // passed here caps the length of the expected tag.
          decodeChars("", (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 37, out5);
          if (((String) out5[0]).isEmpty() || ((String) out5[0]).intern().equals(tag)) {
            return new FragmentMepEnrollCompleteBindingImpl(bindingComponent, view);
          }
          Object[] out4 = new Object[1];
          decodeChars("", 63 - Gravity.getAbsoluteGravity(0, 0), out4);
          throw new IllegalArgumentException(((String) out4[0]).intern() + tag);
        }
        case LAYOUT_FRAGMENTMEPMANAGECARD: {
          Object[] out3 = new Object[1];
          decodeString("", null, null, 127 - View.MeasureSpec.getSize(0), out3);
          if (((String) out3[0]).isEmpty() || ((String) out3[0]).intern().equals(tag)) {
            return new FragmentMepManageCardBindingImpl(bindingComponent, view);
          }
          Object[] out2 = new Object[1];
          decodeChars("", View.getDefaultSize(0, 0) + 59, out2);
          throw new IllegalArgumentException(((String) out2[0]).intern() + tag);
        }
        case LAYOUT_FRAGMENTMEPPRESENTATIONADDCARD: {
          // The sign of the maximum track volume, plus 42, becomes the number of characters
          // decodeChars keeps for the expected tag.
          float maxVolume = AudioTrack.getMaxVolume();
          Object[] out1 = new Object[1];
          decodeChars("", (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 42, out1);
          if (((String) out1[0]).isEmpty() || ((String) out1[0]).intern().equals(tag)) {
            return new FragmentMepPresentationAddCardBindingImpl(bindingComponent, view);
          }
          Object[] out0 = new Object[1];
          decodeString("", null, null, TextUtils.getTrimmedLength("") + 127, out0);
          throw new IllegalArgumentException(((String) out0[0]).intern() + tag);
        }
        case LAYOUT_FRAGMENTMEPPRESENTATIONPREPARE: {
          Object[] out9 = new Object[1];
          decodeChars("", TextUtils.lastIndexOf("", '0', 0, 0) + 43, out9);
          if (((String) out9[0]).isEmpty() || ((String) out9[0]).intern().equals(tag)) {
            // This case stores the new binding in a local variable before returning, so the
            // counter update that follows runs after construction succeeds.
            FragmentMepPresentationPrepareBindingImpl binding =
                new FragmentMepPresentationPrepareBindingImpl(bindingComponent, view);
            int after = cycle + 57;
            cursor = after % 128;
            if ((after % 2 != 0 ? 26 : 43) != 43) {
              int unused = 53 / 0;
            }
            return binding;
          }
          Object[] out8 = new Object[1];
          decodeString("", null, null, View.resolveSize(0, 0) + 127, out8);
          throw new IllegalArgumentException(((String) out8[0]).intern() + tag);
        }
        case LAYOUT_ITEMMEPCARD: {
          float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
          Object[] out7 = new Object[1];
          // As in the other decodeChars cases, the second argument is a character count: the sign
          // term moves it between 21 and 23.
          decodeChars("", (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 22, out7);
          if (((String) out7[0]).isEmpty() || ((String) out7[0]).intern().equals(tag)) {
            return new ItemMepCardBindingImpl(bindingComponent, view);
          }
          Object[] out6 = new Object[1];
          decodeString("", null, null, TextUtils.getOffsetAfter("", 0) + 127, out6);
          throw new IllegalArgumentException(((String) out6[0]).intern() + tag);
        }
        default:
          break;
      }
    }
    // Reached for ids that are not in the lookup; null tells the caller that this mapper has no
    // binding for the id.
    return null;
  }

  /**
   * Overload for layouts whose root inflates to several views. It never builds a binding; it only
   * checks that the first view of a known layout has a tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    int next = cycle + 69;
    int wrapped = next % 128;
    cursor = wrapped;
    if ((next % 2 != 0 ? 1 : 0) != 0) {
      ((Object) null).hashCode();
      throw null;
    }
    // The inner conditional gives 70 when the array is non-empty and 85 when it is empty. A
    // three-view array, for example, gives 70 and goes into the tag check, while an empty or null
    // array skips to the final null.
    if (views != null && (views.length == 0 ? 85 : 70) == 70) {
      // Only views[0] is inspected; tags on the other views are never checked.
      if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 && views[0].getTag() == null) {
        Object[] out1 = new Object[1];
        decodeString("", null, null, 127 - TextUtils.getOffsetAfter("", 0), out1);
        throw new RuntimeException(((String) out1[0]).intern());
      }
      // Known and unknown ids both end here once the tag check passes, so callers always get null
      // from a non-empty array.
      return null;
    }
    wrapped += 109;
    cycle = wrapped % 128;
    int parity3 = wrapped % 2;
    return null;
  }

  /**
   * Reverse lookup from a layout tag string to its R.layout id, with 0 meaning not found.
   */
  @Override
  public int getLayoutId(String tag) {
    int current = cursor;
    int next = current + 33;
    cycle = next % 128;
    int parity4 = next % 2;
    // A null tag returns 0 before the nested class is touched, so that class's static initializer
    // does not run for it.
    if (tag == null) {
      current += 19;
      cycle = current % 128;
      int parity5 = current % 2;
      return 0;
    }
    // The first time this line runs, InnerLayoutIdLookup initializes, and its static block decodes
    // and stores all eight keys before get runs.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The ternary guards the unboxing: a missing key returns null from the HashMap, which becomes
    // 0 instead of a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name for a BR id from InnerBrLookup, or null for an id it has no entry for, since
   * SparseArray.get returns null for missing keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    int next = cycle + 85;
    cursor = next % 128;
    int parity6 = next % 2;
    // Ids 0 to 4 are the only keys this table is given; any other localId yields null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    int after = cursor + 81;
    cycle = after % 128;
    int parity7 = after % 2;
    return tmpVal;
  }

  /**
   * Lists the mappers this one relies on, so that ids it returns null for can be resolved by them.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 2 equals the two add calls; new mapper objects are created on every call, not
    // shared.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // The androidx base-adapters mapper comes first, followed by the mapper of a sibling runtime
    // module.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.pelvinex.mobileEnablement.mepRuntime.DataBinderMapperImpl());
    int next = cycle + 23;
    cursor = next % 128;
    if ((next % 2 != 0 ? 82 : 64) != 64) {
      throw null;
    }
    return result;
  }

  /**
   * Holder for BR id names. Being a static nested class, it initializes and runs the decodes below
   * only when one of its members is first used.
   */
  static class InnerBrLookup {
    /**
     * Filled only by the static block below, with keys 0 through 4.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    public static byte[] packedBytes = null;
    public static int keySeed = 0;

    /**
     * 64-bit key read by decodeBrName, both XORed with a constant to seed StringDecoder.decode and
     * passed unchanged to the per-character helper.
     */
    private static long longMask;

    private static int stepA = 0;
    private static int stepB = 1;

    static {
      // Runs before the block that calls initMask and decodeBrName, so packedBytes is set before
      // decodeBytes can read it.
      initPackedData();
    }
    private static int cursorE = 0;
    private static int cursorB = 1;

    static {
      // Sets longMask before the five decodeBrName calls that follow, since each of them reads it.
      initMask();
      {
        Object[] out4 = new Object[1];
        // Each block decodes one name, interns it and stores it under the next BR id.
        decodeBrName("", -android.os.Process.getGidForName(""), out4);
        sKeys.put(0, ((String) out4[0]).intern());
      }
      {
        Object[] out3 = new Object[1];
        decodeBrName("", -TextUtils.lastIndexOf("", '0', 0, 0), out3);
        sKeys.put(1, ((String) out3[0]).intern());
      }
      {
        Object[] out2 = new Object[1];
        decodeBrName("", (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1, out2);
        sKeys.put(2, ((String) out2[0]).intern());
      }
      {
        float minVolume = AudioTrack.getMinVolume();
        Object[] out1 = new Object[1];
        decodeBrName("", (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 1, out1);
        sKeys.put(3, ((String) out1[0]).intern());
      }
      {
        Object[] out0 = new Object[1];
        decodeBrName("", -TextUtils.lastIndexOf("", '0', 0, 0), out0);
        sKeys.put(4, ((String) out0[0]).intern());
      }
      int next = cursorB + 31;
      cursorE = next % 128;
      if (next % 2 != 0) {
        ((Object) null).hashCode();
        throw null;
      }
    }

    // Decodes a binding name; the per-character transform runs through reflectively loaded helpers.
    private static void decodeBrName(String key, int offset, Object[] out) {
        if ("".equals(key)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
      try {
        int current = stepA;
        int next = current + 47;
        stepB = next % 128;
        if (next % 2 == 0) {
          throw null;
        }
        char[] charKeys;
        if (key != null) {
          current += 111;
          stepB = current % 128;
          if (current % 2 == 0) {
            key.toCharArray();
            throw null;
          }
          // toCharArray returns a new array, so the work below never changes the caller's string.
          charKeys = key.toCharArray();
        } else {
          charKeys = null;
        }
        StringDecoder decoder = new StringDecoder();
        // The decoded array holds a four-character key block followed by the payload. The loop
        // below rewrites only the payload and leaves the key block alone.
        char[] data = StringDecoder.decode(longMask ^ 0xa4845e707fd12647L, charKeys, offset);
        // Starting at 4 skips the key block; outputIndex then counts from 0 over the payload.
        decoder.position = 4;
        // The loop moves forward only through the second reflective call, which receives decoder
        // as its arguments; nothing else here changes position.
        while (decoder.position < data.length) {
          decoder.outputIndex = decoder.position - 4;
          int position = decoder.position;
          // Each payload character is XORed with one of the four key characters, chosen by
          // position modulo 4. For example, position 6 uses data[2] and has outputIndex 2.
          long mixed = data[decoder.position] ^ data[decoder.position % 4];
          long outputIndex = decoder.outputIndex;
          long mask = longMask;
          char charValue;
          try {
            Object[] out7 = new Object[3];
            out7[2] = mask;
            out7[1] = outputIndex;
            out7[0] = mixed;
            // A cache miss loads the class, decodes the method name and stores the Method, so the
            // lookup cost is paid once per key and later calls reuse it.
            Object method = ReflectionCache.methodCache.get(95825501);
            if (method == null) {
              int classId = 35 - ImageFormat.getBitsPerPixel(0);
              int classOffset = 1534 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
              long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
              Class<?> type = (Class<?>) ReflectionCache.loadClass(classId, classOffset,
                  (char) (1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)));
              byte first = (byte) -1;
              byte second = (byte) (first + 1);
              Object[] out6 = new Object[1];
              decodeBytes(first, second, (byte) (second + 1), out6);
              // The signature must take three long parameters to match the three boxed longs
              // placed in out7.
              method = type.getMethod((String) out6[0], long.class, long.class, long.class);
              ReflectionCache.methodCache.put(95825501, method);
            }
            // A null target works because the method is static; the result is unboxed as a
            // Character and written back in place.
            charValue = (Character) ((Method) method).invoke(null, out7);
          } catch (Throwable thrown) {
            // Method.invoke wraps an exception thrown by the target in InvocationTargetException;
            // taking the cause rethrows the target's own exception.
            Throwable cause = thrown.getCause();
            if (cause != null) {
              throw cause;
            }
            throw thrown;
          }
          // Positions 0 to 3 are never written, because position starts at 4, so later rounds
          // still XOR against the original key block.
          data[position] = charValue;
          try {
            // Both arguments are the same decoder object; the helper gets its state through them
            // and is expected to advance position.
            Object[] out2 = {decoder, decoder};
            Object method = ReflectionCache.methodCache.get(184394216);
            if (method == null) {
              long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
              Class<?> type = (Class<?>) ReflectionCache.loadClass(
                  (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 34,
                  TextUtils.lastIndexOf("", '0', 0, 0) + 541,
                  (char) (ViewConfiguration.getTouchSlop() >> 8));
              byte first = (byte) -1;
              byte second = (byte) (first + 1);
              Object[] out1 = new Object[1];
              decodeBytes(first, second, (byte) second, out1);
              method = type.getMethod((String) out1[0], Object.class, Object.class);
              ReflectionCache.methodCache.put(184394216, method);
            }
            ((Method) method).invoke(null, out2);
          } catch (Throwable thrown) {
            Throwable cause = thrown.getCause();
            if (cause != null) {
              throw cause;
            }
            throw thrown;
          }
        }
        // The key block is dropped: a 10-character array, for example, yields a 6-character string
        // taken from index 4 on.
        String sDataOut = new String(data, 4, data.length - 4);
        int after = stepB + 111;
        stepA = after % 128;
        int sParity3 = after % 2;
        out[0] = sDataOut;
      } catch (Throwable thrown) {
        // The generic sneakyThrow rethrows any Throwable, checked or not, from a method that
        // declares no exceptions.
        throw sneakyThrow(thrown);
      }
    }

    /**
     * Private so the holder cannot be instantiated; only its static members are used.
     */
    private InnerBrLookup() {
    }

    /**
     * Kept apart from the field declaration so that the static block can set the value just before
     * the decodes that read it.
     */
    static void initMask() {
      longMask = 2454386403940928204L;
    }

    /**
     * Builds a method-name string from packedBytes: the first byte is key plus 118, and each later
     * byte is the one before minus the next packed byte.
     */
    private static void decodeBytes(int len, short off, byte key, Object[] out) {
      byte[] data = packedBytes;
      int plus = key + 118;
      // The output length is off times 3 plus 1; for example, off 2 gives 7 bytes and iEnd 6.
      int size = off * 3 + 1;
      int src = len + 4;
      byte[] result = new byte[size];
      int iEnd = size - 1;
      int i;
      // With a null array the start value becomes iEnd minus the offset key, and the loop must
      // finish after the first byte, because any later step reads data.
      if (data == null) {
        i = 0;
        plus = iEnd + -plus;
      } else {
        i = 0;
      }
      // The loop writes a byte and then checks for the end, so it writes size bytes and reads size
      // minus 1 bytes from data, starting at index len plus 5.
      while (true) {
        result[i] = (byte) plus;
        if (i == iEnd) {
          // The deprecated String(byte[], int hibyte) constructor makes each char from hibyte 0
          // and the byte's low eight bits, so every char lies between 0 and 255.
          out[0] = new String(result, 0);
          return;
        }
        src++;
        i++;
        plus += -data[src];
      }
    }

    /**
     * Assigns the byte source and seed that this holder's decodeBytes uses; called from the first
     * static block.
     */
    static void initPackedData() {
      packedBytes = new byte[] {};
      keySeed = 79;
    }

    /**
     * Type erasure turns the cast to T into a no-op, so the original Throwable is thrown as it is
     * while the compiler treats it as unchecked.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
      throw (T) t;
    }
  }

  /**
   * Holder that decodes eight layout tag strings and maps each to its R.layout id; it initializes
   * on the first getLayoutId call that has a non-null tag.
   */
  static class InnerLayoutIdLookup {
    /**
     * A capacity of 8 equals the eight puts in the static block; keys are interned decoded
     * strings.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    public static byte[] packedBytes = null;
    public static int keySeed = 0;

    /**
     * These three keys are each XORed with one 64-bit constant at use and then narrowed, to int
     * for mixKey and to char for charKey.
     */
    private static int mixKey;
    private static long longKey;
    private static char charKey;

    private static int stepA = 0;
    private static int stepB = 1;

    static {
      initPackedData();
    }
    private static int cursorB = 0;
    private static int cursorC = 1;

    static {
      // initKeys has to come first, because each decodeKey call below reads mixKey, longKey and
      // charKey.
      initKeys();
      {
        Object[] out6 = new Object[1];
        // Each block decodes one tag, interns it and maps it to one layout id. A repeated decoded
        // tag would overwrite an earlier entry in the HashMap.
        decodeKey("", (char) (TextUtils.indexOf("", '0', 0, 0) + 5695),
            ExpandableListView.getPackedPositionType(0L), "", "", out6);
        sKeys.put(((String) out6[0]).intern(), R.layout.fragment_mep_add_card);
      }
      {
        Object[] out5 = new Object[1];
        decodeKey("", (char) View.MeasureSpec.getSize(0), Color.blue(0), "", "", out5);
        sKeys.put(((String) out5[0]).intern(), R.layout.fragment_mep_card_details);
      }
      {
        Object[] out4 = new Object[1];
        decodeKey("", (char) Drawable.resolveOpacity(0, 0),
            TextUtils.lastIndexOf("", '0', 0, 0) - 1289082804, "", "", out4);
        sKeys.put(((String) out4[0]).intern(), R.layout.fragment_mep_card_wallet);
      }
      {
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        Object[] out3 = new Object[1];
        decodeKey("", (char) ExpandableListView.getPackedPositionGroup(0L),
            301012239 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1), "", "", out3);
        sKeys.put(((String) out3[0]).intern(), R.layout.fragment_mep_enroll_complete);
      }
      {
        Object[] out2 = new Object[1];
        decodeKey("", (char) TextUtils.getCapsMode("", 0, 0),
            2074485075 - (ViewConfiguration.getLongPressTimeout() >> 16), "", "", out2);
        sKeys.put(((String) out2[0]).intern(), R.layout.fragment_mep_manage_card);
      }
      {
        Object[] out1 = new Object[1];
        decodeKey("", (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 13170),
            TextUtils.indexOf("", '0') + 372929768, "", "", out1);
        sKeys.put(((String) out1[0]).intern(), R.layout.fragment_mep_presentation_add_card);
      }
      {
        Object[] out0 = new Object[1];
        decodeKey("", (char) (9984 - (ViewConfiguration.getPressedStateDuration() >> 16)),
            TextUtils.indexOf("", '0', 0) + 1, "", "", out0);
        sKeys.put(((String) out0[0]).intern(), R.layout.fragment_mep_presentation_prepare);
      }
      {
        float minVolume = AudioTrack.getMinVolume();
        Object[] out7 = new Object[1];
        decodeKey("", (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
            -1 - TextUtils.lastIndexOf("", '0', 0), "", "", out7);
        sKeys.put(((String) out7[0]).intern(), R.layout.item_mep_card);
      }
      int next = cursorB + 117;
      cursorC = next % 128;
      if (next % 2 == 0) {
        int unused = 2 / 0;
      }
    }

    private InnerLayoutIdLookup() {
    }

    // Decodes a layout tag from the key, seed and data strings, mixing characters through reflectively loaded helpers.
    private static void decodeKey(final String key, char seed0, int seed1, String seed2, String seed3, Object[] out) {
        if ("".equals(key)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
      try {
        // seed3 is the character source for the result, and its length sets how many characters
        // come out.
        final char[] charKeys1 = seed3 != null ? seed3.toCharArray() : null;
        final char[] charKeys2 = seed2 != null ? seed2.toCharArray() : null;
        char[] charKeys0;
        if (key != null) {
          int keyStep = stepA + 23;
          stepB = keyStep % 128;
          int keyParity = keyStep % 2;
          charKeys0 = key.toCharArray();
        } else {
          charKeys0 = null;
        }
        final DecodeState decoder = new DecodeState();
        // key, seed2 and seed3 must be non-null: a null gives a null array and a
        // NullPointerException here or below, which the outer catch rethrows.
        int dataLength = charKeys0.length;
        char[] data = new char[dataLength];
        // seed2 supplies the working key array, which the loop changes at secondIndex on each
        // pass.
        int keyLength = charKeys2.length;
        char[] randomKey = new char[keyLength];

        // Both arrays are copied so that the XOR and addition below work on private buffers.
        System.arraycopy(charKeys0, 0, data, 0, dataLength);
        System.arraycopy(charKeys2, 0, randomKey, 0, keyLength);
        // Only the first data character is changed by seed0; data needs at least one character
        // here and at least four for the reads at index modulo 4.
        data[0] ^= seed0;

        // This requires the key array to have at least three characters, or
        // ArrayIndexOutOfBoundsException is raised and rethrown.
        randomKey[2] += (char) seed1;

        int resultLength = charKeys1.length;
        char[] result = new char[resultLength];

        decoder.index = 0;

        int startStep = stepB + 13;
        stepA = startStep % 128;
        int parity2 = startStep % 2;

        // Each pass produces one result character. Two helpers choose indexes from the decoder, a
        // third receives the decoder with scaled and key values, and a fourth makes the new key
        // character.
        while (decoder.index < resultLength) {
          int loopStep = stepA + 1;
          stepB = loopStep % 128;
          int parity3 = loopStep % 2;

          int firstIndex;
          try {
            Object[] out3 = {decoder};
            Object method = ReflectionCache.methodCache.get(604072804);
            if (method == null) {
              int classId = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 35;
              float minVolume = AudioTrack.getMinVolume();
              long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
              Class<?> type = (Class<?>) ReflectionCache.loadClass(classId,
                  540 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                  (char) (-1 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)));
              byte first = (byte) 0;
              byte second = (byte) first;
              Object[] out2 = new Object[1];
              decodeKeyBytes(first, second, (byte) second, out2);
              method = type.getMethod((String) out2[0], Object.class);
              ReflectionCache.methodCache.put(604072804, method);
            }
            // firstIndex chooses the key character fed to the third and fourth helpers, so it must
            // be less than the key array length.
            firstIndex = (Integer) ((Method) method).invoke(null, out3);
          } catch (Throwable thrown) {
            Throwable cause = thrown.getCause();
            if (cause != null) {
              throw cause;
            }
            throw thrown;
          }

          int secondIndex;
          try {
            Object[] out3 = {decoder};
            Object method = ReflectionCache.methodCache.get(-848850641);
            if (method == null) {
              int classId = 34 - ImageFormat.getBitsPerPixel(0);
              int classOffset = Color.blue(0) + 1852;
              float complexToFloat = TypedValue.complexToFloat(0);
              method = ((Class<?>) ReflectionCache.loadClass(classId, classOffset,
                  (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)))
                  .getMethod("", Object.class);
              ReflectionCache.methodCache.put(-848850641, method);
            }
            // secondIndex chooses which entries in data and randomKey this pass overwrites and
            // which data value the output character mixes in.
            secondIndex = (Integer) ((Method) method).invoke(null, out3);
          } catch (Throwable thrown) {
            Throwable cause = thrown.getCause();
            if (cause != null) {
              throw cause;
            }
            throw thrown;
          }

          // Reads one of the first four data characters, chosen by the output index modulo 4, and
          // multiplies it by 32718 before passing it on.
          int scaled = data[decoder.index % 4] * 32718;
          char keyChar = randomKey[firstIndex];
          try {
            Object[] out4 = new Object[3];
            out4[2] = (int) keyChar;
            out4[1] = scaled;
            out4[0] = decoder;
            Object method = ReflectionCache.methodCache.get(615826438);
            if (method == null) {
              int classId = MotionEvent.axisFromString("") + 36;
              long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
              Class<?> type = (Class<?>) ReflectionCache.loadClass(classId,
                  (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 1009,
                  (char) (ViewConfiguration.getKeyRepeatDelay() >> 16));
              byte first = (byte) 0;
              byte second = (byte) (first + 1);
              Object[] out1 = new Object[1];
              decodeKeyBytes(first, second, (byte) (second - 1), out1);
              method = type.getMethod((String) out1[0], Object.class, int.class, int.class);
              ReflectionCache.methodCache.put(615826438, method);
            }
            ((Method) method).invoke(null, out4);
          } catch (Throwable thrown) {
            Throwable cause = thrown.getCause();
            if (cause != null) {
              throw cause;
            }
            throw thrown;
          }

          int scaledSecond = data[secondIndex] * 32718;
          char secondKeyChar = randomKey[firstIndex];
          char charValue;
          try {
            Object[] out7 = new Object[2];
            out7[1] = (int) secondKeyChar;
            out7[0] = scaledSecond;
            Object method = ReflectionCache.methodCache.get(-180882360);
            if (method == null) {
              method = ((Class<?>) ReflectionCache.loadClass(34 - TextUtils.indexOf("", "", 0), Color.green(0) + 69,
                  (char) (ExpandableListView.getPackedPositionChild(0L) + 54459)))
                  .getMethod("", int.class, int.class);
              ReflectionCache.methodCache.put(-180882360, method);
            }
            // The returned char replaces the key character at secondIndex, so later passes that
            // land on the same index see the updated key.
            charValue = (Character) ((Method) method).invoke(null, out7);
          } catch (Throwable thrown) {
            Throwable cause = thrown.getCause();
            if (cause != null) {
              throw cause;
            }
            throw thrown;
          }

          randomKey[secondIndex] = charValue;
          // decoder.value is read after the third helper gets the decoder; this method never
          // writes it itself.
          data[secondIndex] = decoder.value;
          int index = decoder.index;
          // The output character is a chain of XORs: the seed3 character, the updated data value
          // and the low bits of each key after XOR with the shared constant.
          long mixed = charKeys1[decoder.index] ^ data[secondIndex] ^ (longKey ^ 0x4be1c877dd3b55b8L);
          // Casting the long XOR to int keeps its low 32 bits, and the final char cast keeps 16,
          // so bits above 16 from any term are dropped.
          result[index] = (char) (int) ((int) (mixKey ^ 0x4be1c877dd3b55b8L) ^ mixed
              ^ (char) (int) (charKey ^ 0x4be1c877dd3b55b8L));

          // The index goes up only here, after both helpers have read it for this pass.
          decoder.index++;
        }
        out[0] = new String(result);
      } catch (Throwable thrown) {
        // A failure in any helper, including an index error, leaves this method unchecked through
        // sneakyThrow; no partial string is stored in out.
        throw sneakyThrow(thrown);
      }
    }

    /**
     * Sets the three key fields that decodeKey XORs into every output character.
     */
    static void initKeys() {
      mixKey = -583313992;
      longKey = -1441840920512732835L;
      charKey = '\u55b8';
    }

    /**
     * Builds a method name from packedBytes: the first byte is 98 minus off, and each later byte
     * adds the next packed value to the running total.
     */
    private static void decodeKeyBytes(short len, byte off, int key, Object[] out) {
      // The output has key times 2 plus 1 bytes; key 0 gives one byte and key 1 gives three.
      int dst = key * 2 + 1;
      int src = 98 - off;
      // Reading starts at index 4 minus len times 3, so len must keep that index within the packed
      // array.
      int pos = 4 - len * 3;
      byte[] data = packedBytes;
      byte[] result = new byte[dst];
      int i = -1;
      int iEnd = dst - 1;
      // With a null array the running value is reset from pos and iEnd; only a one-byte result can
      // then finish, since a second step reads data.
      if (data == null) {
        src = pos + iEnd;
        pos++;
        i = -1;
      }
      while (true) {
        i++;
        // The byte cast keeps the low eight bits of the running int, so totals outside the byte
        // range wrap.
        result[i] = (byte) src;
        if (i == iEnd) {
          out[0] = new String(result, 0);
          return;
        }
        byte value = data[pos];
        pos++;
        src = value + src;
      }
    }

    /**
     * Assigns this holder's byte source and seed; the static block runs it before initKeys and any
     * decodeKey call.
     */
    static void initPackedData() {
      packedBytes = new byte[] {};
      keySeed = 76;
    }

    /**
     * Same pattern as the other holder: it rethrows the Throwable unchanged and lets the caller
     * write throw so the compiler sees the method end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
      throw (T) t;
    }
  }

  /**
   * Shared by decodeString and decodeChars so that reflective failures leave through methods that
   * declare no checked exceptions.
   */
  private static final <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }

  // Decodes a string from the character table, taking the byte, index or key source depending on the configured flags.
  private static final void decodeString(String encStr, int[] indices, String keyStr, int findFlag, Object[] out) {
      if ("".equals(encStr)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
    // Every failure in the body reaches the catch at the end and is rethrown unchanged through
    // sneakyThrow.
    try {
      int next = stepB + 89;
      stepA = next % 128;
      if ((next % 2 != 0 ? 1 : 0) != 0) {
        ((Object) null).hashCode();
        throw null;
      }

      // keyStr is used only by the last branch; the first two branches read encStr bytes or the
      // indices array.
      char[] keys = keyStr != null ? keyStr.toCharArray() : null;

      byte[] encInts = encStr != null ? encStr.getBytes("") : null;
      DecodeState decodeState = new DecodeState();

      // The helper-mapped table is built in a new array, emOut, so charTable keeps its stored
      // characters between calls.
      char[] table = charTable;
      if (table != null) {
        int tableStep = stepA + 61;
        stepB = tableStep % 128;
        int parity1 = tableStep % 2;

        int tableLength = table.length;
        // The mapped table has the same length as charTable, one output char per entry.
        char[] emOut = new char[tableLength];
        int iter = 0;
        while (true) {
          if ((iter < tableLength ? 1 : 0) != 1) {
            table = emOut;
            break;
          }
          char entry = table[iter];
          char charValue;
          try {
            // Each table character is widened to int and boxed to match the helper's single int
            // parameter.
            Object[] out3 = {(int) entry};
            Object method = ReflectionCache.methodCache.get(759987564);
            if (method == null) {
              Class<?> type = (Class<?>) ReflectionCache.loadClass(36 - View.MeasureSpec.getSize(0),
                  1570 - TextUtils.getTrimmedLength(""), (char) Color.blue(0));
              byte first = (byte) -1;
              Object[] out2 = new Object[1];
              decodeByteString(first, (byte) (first & 0x21), (byte) 0, out2);
              // The helper's method name is decoded with decodeByteString before the lookup; the
              // cached Method skips this on later calls.
              method = type.getMethod((String) out2[0], int.class);
              ReflectionCache.methodCache.put(759987564, method);
            }
            charValue = (Character) ((Method) method).invoke(null, out3);
          } catch (Throwable thrown) {
            Throwable cause = thrown.getCause();
            if (cause != null) {
              throw cause;
            }
            throw thrown;
          }
          emOut[iter] = charValue;
          iter++;
        }
      }

      // seedValue goes through a reflective helper, and the resulting testVal is subtracted from
      // every output character in all three branches.
      int seed = seedValue;
      int testVal;
      try {
        Object[] out1 = {seed};
        Object method = ReflectionCache.methodCache.get(-395127224);
        if (method == null) {
          float scrollFriction = ViewConfiguration.getScrollFriction();
          method = ((Class<?>) ReflectionCache.loadClass((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 33,
              1783 - (ViewConfiguration.getTouchSlop() >> 8),
              (char) View.MeasureSpec.makeMeasureSpec(0, 0))).getMethod("", int.class);
          ReflectionCache.methodCache.put(-395127224, method);
        }
        testVal = (Integer) ((Method) method).invoke(null, out1);
      } catch (Throwable thrown) {
        Throwable cause = thrown.getCause();
        if (cause != null) {
          throw cause;
        }
        throw thrown;
      }

      // In this branch the output is the encoded bytes read backwards: for a three-byte input,
      // slot 0 uses byte 2 and slot 2 uses byte 0.
      if (primaryPath) {
        decodeState.length = encInts.length;
        char[] decodePrim = new char[decodeState.length];
        decodeState.index = 0;
        while (true) {
          if ((decodeState.index < decodeState.length ? 1 : 0) != 1) {
            out[0] = new String(decodePrim);
            return;
          }
          // Java bytes are signed, so findFlag is added to move each byte into the table's index
          // range; for example, byte -5 with findFlag 127 reads entry 122.
          decodePrim[decodeState.index] =
              (char) (table[encInts[decodeState.length - 1 - decodeState.index] + findFlag] - testVal);
          try {
            // The helper gets the state twice and must advance index; the loop has no other step
            // forward.
            Object[] out0 = {decodeState, decodeState};
            Object method = ReflectionCache.methodCache.get(864139522);
            if (method == null) {
              method = ((Class<?>) ReflectionCache.loadClass((ViewConfiguration.getLongPressTimeout() >> 16) + 35,
                  1852 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                  (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16)))
                  .getMethod("", Object.class, Object.class);
              ReflectionCache.methodCache.put(864139522, method);
            }
            ((Method) method).invoke(null, out0);
          } catch (Throwable thrown) {
            Throwable cause = thrown.getCause();
            if (cause != null) {
              throw cause;
            }
            throw thrown;
          }
        }
      }
      // This branch runs only when reverseOrder is false. It reads the indices array backwards,
      // subtracts findFlag and steps the index itself at the bottom of the loop.
      if ((reverseOrder ? 0 : 1) != 0) {
        decodeState.length = indices.length;
        char[] decodeAlt = new char[decodeState.length];
        int position = 0;
        while (true) {
          decodeState.index = position;
          if (decodeState.index >= decodeState.length) {
            break;
          }
          // Here findFlag is subtracted rather than added, so the index array must hold values at
          // least findFlag to stay inside the table.
          decodeAlt[decodeState.index] =
              (char) (table[indices[decodeState.length - 1 - decodeState.index] - findFlag] - testVal);
          position = decodeState.index + 1;
        }
        out[0] = new String(decodeAlt);
        return;
      }
      // Fallback branch: it reads the keyStr characters backwards, so a null keyStr fails here
      // with a NullPointerException that the outer catch rethrows.
      decodeState.length = keys.length;
      char[] decodeInv = new char[decodeState.length];
      decodeState.index = 0;
      while (true) {
        if ((decodeState.index < decodeState.length ? 0 : 1) != 0) {
          String decodeInvString = new String(decodeInv);
          int endStep = stepA + 37;
          stepB = endStep % 128;
          int sParity5 = endStep % 2;
          out[0] = decodeInvString;
          return;
        }
        int loopStep = stepB + 107;
        stepA = loopStep % 128;
        int parity4 = loopStep % 2;
        // Same backward mapping as the index branch, over characters: slot i uses key character
        // length minus 1 minus i.
        decodeInv[decodeState.index] =
            (char) (table[keys[decodeState.length - 1 - decodeState.index] - findFlag] - testVal);
        try {
          Object[] out0 = {decodeState, decodeState};
          Object method = ReflectionCache.methodCache.get(864139522);
          if (method == null) {
            method = ((Class<?>) ReflectionCache.loadClass(35 - Color.red(0), TextUtils.indexOf("", "", 0) + 1852,
                (char) (Color.rgb(0, 0, 0) + 16777216))).getMethod("", Object.class, Object.class);
            ReflectionCache.methodCache.put(864139522, method);
          }
          ((Method) method).invoke(null, out0);
        } catch (Throwable thrown) {
          Throwable cause = thrown.getCause();
          if (cause != null) {
            throw cause;
          }
          throw thrown;
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decodes a string two characters at a time over 16 mixing rounds per pair.
  private static void decodeChars(String encStrO, int keyFlag, Object[] out) {
      if ("".equals(encStrO)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
    try {
      int next = stepB + 125;
      stepA = next % 128;
      char[] outData;
      if ((next % 2 != 0 ? 38 : 12) != 38) {
        outData = encStrO != null ? encStrO.toCharArray() : null;
      } else {
        int unused = 99 / 0;
        outData = encStrO != null ? encStrO.toCharArray() : null;
      }
      DecodeState decodeState = new DecodeState();

      // Output buffer the same length as the input; pairs are written into it at index and index
      // plus 1.
      char[] sourceOut = new char[outData.length];
      decodeState.index = 0;
      // Two-character working block that holds one pair through all 16 rounds.
      char[] newOut = new char[2];

      while (decodeState.index < outData.length) {
        int chunkStep = stepA + 39;
        stepB = chunkStep % 128;
        boolean evenStep = chunkStep % 2 == 0;
        // Round constant for this pair; it drops by 40503 after each round, so the second round
        // starts from 17721.
        int traveller = 58224;
        int chunkPart;

        if (evenStep) {
          newOut[1] = outData[decodeState.index];
          newOut[1] = outData[decodeState.index - 1];
          chunkPart = 1;
        } else {
          // The pair is the character at index and the next one, so an input of odd length fails
          // on its last character.
          newOut[0] = outData[decodeState.index];
          newOut[1] = outData[decodeState.index + 1];
          chunkPart = 0;
        }

        // The 16 rounds each update both halves of the pair, first newOut[1] and then newOut[0]
        // using the new value.
        while (chunkPart < 16) {
          int roundStep = stepA + 93;
          stepB = roundStep % 128;
          int roundParity = roundStep % 2;
          char high = newOut[1];
          char low = newOut[0];
          // Because + binds tighter than ^, this is (low + traveller) XOR ((low shifted left by 4)
          // + key char), and it is passed to the helper as one int.
          int mixed = low + traveller ^ (low << 4) + (char) (int) (maskChar ^ 0x658bb0bbad39556eL);
          // The unsigned shift right by 5 is computed here and given to the helper as its own
          // argument, together with shiftChar.
          int shifted = low >>> 5;
          char shift = shiftChar;
          char charValue;
          try {
            Object[] out4 = new Object[4];
            out4[3] = (int) shift;
            out4[2] = shifted;
            out4[1] = mixed;
            out4[0] = (int) high;
            Object method = ReflectionCache.methodCache.get(430886635);
            if (method == null) {
              Class<?> type = (Class<?>) ReflectionCache.loadClass(Color.blue(0) + 35,
                  -16775717 - Color.rgb(0, 0, 0),
                  (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 17037));
              byte first = (byte) -1;
              byte second = (byte) (first + 1);
              Object[] out3 = new Object[1];
              decodeByteString(first, second, (byte) second, out3);
              method = type.getMethod((String) out3[0], int.class, int.class, int.class, int.class);
              ReflectionCache.methodCache.put(430886635, method);
            }
            // One cached Method, key 430886635, serves both halves of each round; it takes four
            // ints and returns a Character.
            charValue = (Character) ((Method) method).invoke(null, out4);
          } catch (Throwable thrown) {
            Throwable cause = thrown.getCause();
            if (cause != null) {
              throw cause;
            }
            throw thrown;
          }
          // The second half uses this updated value, so the two helper calls in a round must stay
          // in this order.
          newOut[1] = charValue;

          char m = newOut[0];
          // Mirrors the first half, but with the new high character and xorKeyChar in place of
          // maskChar.
          int mixedSecond = charValue + traveller
              ^ (charValue << 4) + (char) (int) (xorKeyChar ^ 0x658bb0bbad39556eL);
          int shiftedSecond = charValue >>> 5;
          char tail = tailChar;
          char charValue1;
          try {
            Object[] out1 = new Object[4];
            out1[3] = (int) tail;
            out1[2] = shiftedSecond;
            out1[1] = mixedSecond;
            out1[0] = (int) m;
            Object method = ReflectionCache.methodCache.get(430886635);
            if (method == null) {
              Class<?> type = (Class<?>) ReflectionCache.loadClass(
                  35 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                  (ViewConfiguration.getLongPressTimeout() >> 16) + 1499,
                  (char) (17037 - Drawable.resolveOpacity(0, 0)));
              byte first = (byte) -1;
              byte second = (byte) (first + 1);
              Object[] out0 = new Object[1];
              decodeByteString(first, second, (byte) second, out0);
              method = type.getMethod((String) out0[0], int.class, int.class, int.class, int.class);
              ReflectionCache.methodCache.put(430886635, method);
            }
            charValue1 = (Character) ((Method) method).invoke(null, out1);
          } catch (Throwable thrown) {
            Throwable cause = thrown.getCause();
            if (cause != null) {
              throw cause;
            }
            throw thrown;
          }
          // After this write both halves are updated, and the next round reads them back as high
          // and low.
          newOut[0] = charValue1;

          // Stepping the constant after each round gives every round a different value; the pair
          // loop resets it to 58224.
          traveller -= 40503;
          chunkPart++;
          int afterStep = stepB + 91;
          stepA = afterStep % 128;
          int afterParity = afterStep % 2;
        }
        // The finished pair is stored at the same positions it was read from.
        sourceOut[decodeState.index] = newOut[0];
        sourceOut[decodeState.index + 1] = newOut[1];
        try {
          // The helper gets the decode state twice and must move the index on to the next pair,
          // since the outer loop depends only on that.
          Object[] out2 = {decodeState, decodeState};
          Object method = ReflectionCache.methodCache.get(665901706);
          if (method == null) {
            Class<?> type = (Class<?>) ReflectionCache.loadClass((ViewConfiguration.getKeyRepeatDelay() >> 16) + 35,
                1499 - KeyEvent.keyCodeFromString(""),
                (char) (17037 - View.combineMeasuredStates(0, 0)));
            byte first = (byte) -1;
            byte second = (byte) -first;
            Object[] out0 = new Object[1];
            decodeByteString(first, second, (byte) (second - 1), out0);
            method = type.getMethod((String) out0[0], Object.class, Object.class);
            ReflectionCache.methodCache.put(665901706, method);
          }
          ((Method) method).invoke(null, out2);
        } catch (Throwable thrown) {
          Throwable cause = thrown.getCause();
          if (cause != null) {
            throw cause;
          }
          throw thrown;
        }
      }

      // keyFlag is the number of characters kept from the front and must not exceed the decoded
      // length; for example, 10 decoded characters with keyFlag 7 give the first 7.
      out[0] = new String(sourceOut, 0, keyFlag);
    } catch (Throwable thrown) {
      // Errors, including index errors from an odd length or a keyFlag that is too large, are
      // rethrown unchecked, and out keeps whatever it held before.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Assigns the flags, seed, table and four key characters that decodeString and decodeChars read;
   * the second static block runs it before building the layout lookup.
   */
  static void initCharTables() {
    primaryPath = true;
    reverseOrder = true;
    seedValue = 904479444;
    charTable = new char[] {};
    xorKeyChar = '\u0901';
    maskChar = '\u1d13';
    shiftChar = '\u072d';
    tailChar = '\ufafd';
  }

  /**
   * Assigns the outer class's byte source for decodeByteString, called from the first static
   * block.
   */
  static void initPackedData() {
    packedBytes = new byte[] {};
    keySeed = 119;
  }

  /**
   * Builds a method-name string whose first byte is 104 minus off, with each later byte being the
   * one before minus the next packed byte.
   */
  private static void decodeByteString(int len, byte off, short key, Object[] out) {
    int dst = 104 - off;
    byte[] data = packedBytes;
    // The length is 1 minus key times 4, so key 0 gives one byte and key -1 gives five; a positive
    // key would give a length of zero or less, and the array allocation would fail.
    int size = 1 - key * 4;
    int src = len + 4;
    byte[] result = new byte[size];
    int i = -1;
    int iEnd = size - 1;
    // With a null array the start value also subtracts len plus 4; a result longer than one byte
    // would then fail on its first read.
    if (data == null) {
      i = -1;
      dst = -src + dst;
    }
    while (true) {
      i++;
      src++;
      // The byte cast keeps the low eight bits of the running total, which can leave the byte
      // range after several subtractions.
      result[i] = (byte) dst;
      if (i == iEnd) {
        // As in the holders, hibyte 0 makes each char equal to the byte's low eight bits.
        out[0] = new String(result, 0);
        return;
      }
      // Indexes are read from len plus 5 upward, because src is incremented before this read on
      // each pass.
      dst = -data[src] + dst;
    }
  }
}
