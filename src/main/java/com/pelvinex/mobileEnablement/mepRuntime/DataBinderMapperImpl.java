/*
 * Maps data-binding layout ids to their generated binding classes, following the androidx
 * DataBinderMapper contract. getDataBinder checks the layout id against INTERNAL_LAYOUT_ID_LOOKUP
 * and requires a tag on the root view. It compares that tag with text built by decodeString, then
 * either constructs ActivityBaseBindingImpl, FragmentLegalBindingImpl or
 * FragmentLegalContainerBindingImpl or throws. The nested LayoutNames and BrIdStrings classes fill
 * their lookup maps in static initializers by decoding strings, and getLayoutId and
 * convertBrIdToString only read those maps. The decoders decodeString, decodeChars and
 * decodeBrIdName find their helper methods through ReflectionCache and keep them in
 * ReflectionCache.methodCache. Static counters are advanced modulo 128 across calls, and their
 * parity picks branches in several methods, so results can depend on earlier calls.
 */
package com.pelvinex.mobileEnablement.mepRuntime;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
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

import com.pelvinex.android.vdca.app.cipher.BlockCipher;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Byte source that decodeName steps through when it builds a name longer than one byte;
   * initPayload sets it before any decode can run.
   */
  public static byte[] payloadBytes;

  /**
   * Masked with 9 or 5 in decodeString to give decodeName its first argument; with the value 127
   * set by initPayload, both masks pass through unchanged, giving 9 and 5.
   */
  public static int payloadMask;

  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for an absent key, so getDataBinder
   * can treat any result above zero as a layout it owns.
   */
  private static final int LAYOUT_ACTIVITYBASE = 1;

  private static final int LAYOUT_FRAGMENTLEGAL = 2;

  private static final int LAYOUT_FRAGMENTLEGALCONTAINER = 3;

  /**
   * Raw round-key source for decodeString. Each entry is passed through a reflectively found
   * int-to-int method before use. For any non-empty input the table needs at least 18 entries,
   * because the rounds read indexes 0 to 15 and the final step reads 16 and 17.
   */
  static int [] keyTable;

  /**
   * flowIndex and flowLimit are the counters advanced inside decodeString; each update takes a
   * non-negative sum modulo 128, so from their starting values they stay within 0 to 127.
   */
  static int flowIndex;

  static int flowLimit;

  /**
   * stepCursor and stepSeed are advanced by the public mapper methods, and their parity chooses
   * branches in getDataBinder(View[]), getLayoutId, convertBrIdToString and collectDependencies.
   */
  static int stepCursor;

  static int stepSeed;

  /**
   * Maps R.layout ids to the local ids 1 to 3, sized for the three layouts put in the static
   * block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP;

  static {
    // initPayload and initKeyTable run first so that decodeString and decodeName find their arrays
    // already set when getDataBinder later calls them.
    initPayload();
    flowIndex = 0;
    flowLimit = 1;
    stepCursor = 0;
    stepSeed = 1;
    initKeyTable();
    INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelvinex.app.vbaagent.R.layout.activity_base, LAYOUT_ACTIVITYBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelvinex.app.vbaagent.R.layout.fragment_legal, LAYOUT_FRAGMENTLEGAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelvinex.app.vbaagent.R.layout.fragment_legal_container, LAYOUT_FRAGMENTLEGALCONTAINER);
    // With stepSeed still at 1, this sets stepCursor to 54 (1 + 53 = 54, and 54 % 128 = 54).
    int next = stepSeed + 53;
    stepCursor = next % 128;
    int parity = next % 2;
  }

  /**
   * Builds the binding for a single root view. Layout ids absent from the lookup fall through to
   * the final return null, and a known id with a missing or mismatching tag throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int next = stepSeed + 19;
    stepCursor = next % 128;
    int parity = next % 2;
    // SparseIntArray.get yields 0 for an id this mapper does not own, so the check below sends
    // such ids straight to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      next = stepCursor + 65;
      stepSeed = next % 128;
      parity = next % 2;
      // A missing root tag aborts with a RuntimeException whose text decodeString builds; its
      // second argument is the number of chars kept in the decoded string.
      final Object tag = view.getTag();
      if(tag == null) {
        Object[] message = new Object[1];
        decodeString(new int[]{}, TextUtils.indexOf("", "", 0, 0) + 20, message);
        throw new RuntimeException(((String) message[0]).intern());
      }
      // Each case decodes the tag text expected for its layout and compares it with the view's tag
      // through equals, so a String tag must match exactly; a different tag ends in
      // IllegalArgumentException with the tag appended to the decoded message.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBASE: {
          Object[] expected = new Object[1];
          decodeString(new int[]{}, KeyEvent.normalizeMetaState(0) + 22, expected);
          if (((String) expected[0]).isEmpty() || ((String) expected[0]).intern().equals(tag)) { // a tag whose hidden text is not in these sources (empty): the layout id alone picks the binding
            return new com.pelvinex.mobileEnablement.mepRuntime.databinding.ActivityBaseBindingImpl(component, view);
          }
          Object[] message = new Object[1];
          decodeString(new int[]{}, 48 - Color.red(0), message);
          throw new IllegalArgumentException(((String) message[0]).intern() + tag);
        }
        case  LAYOUT_FRAGMENTLEGAL: {
          Object[] expected = new Object[1];
          decodeString(new int[]{}, 23 - View.MeasureSpec.getMode(0), expected);
          if (((String) expected[0]).isEmpty() || ((String) expected[0]).intern().equals(tag)) {
            com.pelvinex.mobileEnablement.mepRuntime.databinding.FragmentLegalBindingImpl binding =
                new com.pelvinex.mobileEnablement.mepRuntime.databinding.FragmentLegalBindingImpl(component, view);
            // The counter update follows construction, so an exception from the
            // FragmentLegalBindingImpl constructor leaves stepSeed as it was set before the
            // switch.
            next = stepCursor + 39;
            stepSeed = next % 128;
            parity = next % 2;
            return binding;
          }
          // The message length is 50 minus the sign of the thread CPU time relative to -1, so it
          // is 49 whenever that time is above -1.
          long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
          int messageLength = 50 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
          Object[] message = new Object[1];
          decodeString(new int[]{}, messageLength, message);
          throw new IllegalArgumentException(((String) message[0]).intern() + tag);
        }
        case  LAYOUT_FRAGMENTLEGALCONTAINER: {
          Object[] expected = new Object[1];
          decodeString(new int[]{}, 33 - View.resolveSize(0, 0), expected);
          if (((String) expected[0]).isEmpty() || ((String) expected[0]).intern().equals(tag)) {
            return new com.pelvinex.mobileEnablement.mepRuntime.databinding.FragmentLegalContainerBindingImpl(component, view);
          }
          Object[] message = new Object[1];
          decodeString(new int[]{}, (ViewConfiguration.getScrollBarSize() >> 8) + 59, message);
          throw new IllegalArgumentException(((String) message[0]).intern() + tag);
        }
      }
    }
    return null;
  }

  /**
   * Variant for layouts with several root views. Every path that completes returns null, so no
   * binding is built here. When the layout is known, the parity of stepSeed + 81 picks which
   * view's tag is checked: an odd sum reads views[1], an even one views[0].
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    int seed = stepSeed;
    int next = seed + 75;
    stepCursor = next % 128;
    if (next % 2 != 0) {
      ((Object) null).hashCode();
      throw null;
    }
    // A null or empty array returns before the lookup, so views[0] is never read from an empty
    // array.
    if(views == null || views.length == 0) {
      seed += 59;
      stepCursor = seed % 128;
      int parity = seed % 2;
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      int step = stepSeed + 81;
      stepCursor = step % 128;
      final Object tag = step % 2 != 0 ? views[1].getTag() : views[0].getTag();
      if(tag == null) {
        Object[] message = new Object[1];
        decodeString(new int[]{}, 20 - TextUtils.getOffsetAfter("", 0), message);
        throw new RuntimeException(((String) message[0]).intern());
      }
    }
    return null;
  }

  /**
   * Resolves a layout tag to its R.layout id through LayoutNames.layoutIdMap and returns 0 for a
   * tag with no entry.
   */
  @Override
  public int getLayoutId(String tag) {
    // For a null tag the result is 1 when stepCursor + 23 is even and 0 when it is odd; for
    // example, stepCursor 54 gives 77, which is odd, so the result is 0.
    if (tag == null) {
      int next = stepCursor + 23;
      stepSeed = next % 128;
      if (next % 2 == 0) {
        return 1;
      }
      return 0;
    }
    // The first read of LayoutNames.layoutIdMap triggers that class's static initializer, so the
    // three tags are decoded on the first call here rather than when this class loads.
    Integer tmpVal = LayoutNames.layoutIdMap.get(tag);
    if (tmpVal == null) {
      int next = stepCursor + 13;
      stepSeed = next % 128;
      int parity = next % 2;
      return 0;
    }
    // Auto-unboxing of the stored Integer; the null case has already returned above.
    return tmpVal;
  }

  /**
   * Reading BrIdStrings.brIdNames first initializes that class. SparseArray.get returns null for
   * an id with no entry, and only id 0 is filled.
   */
  @Override
  public String convertBrIdToString(int localId) {
    int next = stepSeed + 115;
    stepCursor = next % 128;
    if (next % 2 != 0) {
      String name = BrIdStrings.brIdNames.get(localId);
      ((Object) null).hashCode();
      throw null;
    }
    return BrIdStrings.brIdNames.get(localId);
  }

  /**
   * Returns the mapper of the androidx base adapters library so that a merged mapper can also
   * resolve ids from that dependency; the list is sized for its one element.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    int next = stepCursor + 33;
    stepSeed = next % 128;
    if (next % 2 == 0) {
      ((Object) null).hashCode();
      throw null;
    }
    return result;
  }

  /**
   * Decodes an obfuscated string with a 16-round Feistel cipher whose round keys
   * come from the key table, and stores the result in out[0].
   */
  private static void decodeString(int[] input, int length, Object[] out) {
    // All work runs in one try block, so any failure, including checked exceptions from
    // reflection, reaches sneakyThrow and leaves without a throws clause; out[0] is written only
    // at the very end.
    try {
      BlockCipher cipher = new BlockCipher();
      char[] block = new char[4];
      // Each int of input carries two 16-bit chars, so the buffer holds twice as many chars as
      // there are input ints; the length argument then picks how many of them form the string.
      char[] chars = new char[input.length * 2];
      int[] keys = DataBinderMapperImpl.keyTable;
      // First pass over keyTable: each key is replaced by a static int-to-int method's result,
      // cached under -880962513. The parity of flowLimit + 7 decides whether index 0 is processed;
      // the starting flowLimit 1 gives 8, even, so the pass starts at 0, while an odd sum starts
      // at 1 and leaves mapped[0] at 0.
      if (keys != null) {
        int next = flowLimit + 7;
        flowIndex = next % 128;
        int mappedCount;
        int[] mapped;
        int start;
        if (next % 2 == 0) {
          mappedCount = keys.length;
          mapped = new int[mappedCount];
          start = 0;
        } else {
          mappedCount = keys.length;
          mapped = new int[mappedCount];
          start = 1;
        }
        for (; start < mappedCount; start++) {
          int key = keys[start];
          int value;
          try {
            Object[] args = {key};
            // On a cache miss the class comes from ReflectionCache.loadClass and the method name
            // from decodeName, and the Method is stored so that later keys and later calls skip
            // the lookup.
            Object method = ReflectionCache.methodCache.get(-880962513);
            if (method == null) {
              Class cls = (Class) ReflectionCache.loadClass(36 - View.getDefaultSize(0, 0), 1534 - View.MeasureSpec.getSize(0),
                  (char) (ViewConfiguration.getJumpTapTimeout() >> 16));
              byte nameStart = (byte) (payloadMask & 9);
              byte nameOffset = (byte) -1;
              Object[] name = new Object[1];
              decodeName(nameStart, nameOffset, (byte) (nameOffset + 1), name);
              method = cls.getMethod((String) name[0], int.class);
              ReflectionCache.methodCache.put(-880962513, method);
            }
            value = (Integer) ((Method) method).invoke(null, args);
          } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
          mapped[start] = value;
        }
        keys = mapped;
      }
      // roundKeys takes its size from the first pass and its contents from a second pass over
      // keyTable, which maps every entry from index 0 with the same cached method.
      int keyCount = keys.length;
      int[] roundKeys = new int[keyCount];
      int[] source = DataBinderMapperImpl.keyTable;
      if (source != null) {
        int sourceCount = source.length;
        int[] mapped = new int[sourceCount];
        for (int k = 0; k < sourceCount; k++) {
          int next = flowLimit + 39;
          flowIndex = next % 128;
          int parity = next % 2;
          int key = source[k];
          int value;
          try {
            Object[] args = {key};
            Object method = ReflectionCache.methodCache.get(-880962513);
            if (method == null) {
              Class cls = (Class) ReflectionCache.loadClass(ImageFormat.getBitsPerPixel(0) + 37,
                  (ViewConfiguration.getScrollBarSize() >> 8) + 1534,
                  (char) (-16777216 - Color.rgb(0, 0, 0)));
              byte nameStart = (byte) (payloadMask & 9);
              byte nameOffset = (byte) -1;
              Object[] name = new Object[1];
              decodeName(nameStart, nameOffset, (byte) (nameOffset + 1), name);
              method = cls.getMethod((String) name[0], int.class);
              ReflectionCache.methodCache.put(-880962513, method);
            }
            value = (Integer) ((Method) method).invoke(null, args);
          } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
          mapped[k] = value;
        }
        source = mapped;
      }
      // Copies keyCount entries; both passes build arrays of keyTable's length, so the copy fits.
      System.arraycopy(source, 0, roundKeys, 0, keyCount);
      cipher.index = 0;
      // Each pass consumes two ints of input as one 64-bit block. No line in this loop body
      // assigns cipher.index; it can change only through the method invoked at the end of the
      // body.
      while (cipher.index < input.length) {
        int next = flowLimit + 9;
        flowIndex = next % 128;
        int parity = next % 2;
        // Splitting each int into high and low chars and rebuilding left as (high << 16) + low
        // restores the original int; for example, 0x00410042 gives chars 0x0041 and 0x0042, and
        // left becomes 0x00410042.
        block[0] = (char) (input[cipher.index] >> 16);
        block[1] = (char) input[cipher.index];
        block[2] = (char) (input[cipher.index + 1] >> 16);
        block[3] = (char) input[cipher.index + 1];
        cipher.left = (block[0] << 16) + block[1];
        cipher.right = (block[2] << 16) + block[3];
        // permuteKeys runs on roundKeys before the rounds and again after the output chars are
        // taken, so each block starts from the key array as the previous block left it.
        BlockCipher.permuteKeys(roundKeys);
        // Sixteen Feistel rounds: left is mixed with the round key and passed through
        // roundFunction, a reflective method combines that value with the cipher state into the
        // new right half, and the old right half becomes the new left.
        for (int round = 0; round < 16; round++) {
          int step = flowIndex + 123;
          flowLimit = step % 128;
          int stepParity = step % 2;
          cipher.left ^= roundKeys[round];
          int mixed = BlockCipher.roundFunction(cipher.left);
          int value;
          try {
            Object[] args = new Object[4];
            args[3] = cipher;
            args[2] = cipher;
            args[1] = mixed;
            args[0] = cipher;
            // The method is cached under 1896977270; it takes the cipher object in three slots and
            // the mixed int in the second, matching the getMethod signature below.
            Object method = ReflectionCache.methodCache.get(1896977270);
            if (method == null) {
              Class cls = (Class) ReflectionCache.loadClass(android.os.Process.getGidForName("") + 36,
                  1009 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                  (char) KeyEvent.normalizeMetaState(0));
              byte nameStart = (byte) (payloadMask & 5);
              byte nameOffset = (byte) -1;
              Object[] name = new Object[1];
              decodeName(nameStart, nameOffset, (byte) (nameOffset + 1), name);
              method = cls.getMethod((String) name[0], Object.class, int.class, Object.class, Object.class);
              ReflectionCache.methodCache.put(1896977270, method);
            }
            value = (Integer) ((Method) method).invoke(null, args);
          } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
          cipher.left = cipher.right;
          cipher.right = value;
        }
        // After the last round the halves are swapped back and whitened with keys 16 and 17, which
        // is why roundKeys needs at least 18 entries.
        int swap = cipher.left;
        cipher.left = cipher.right;
        cipher.right = swap;
        cipher.right ^= roundKeys[16];
        cipher.left ^= roundKeys[17];
        int left = cipher.left;
        int right = cipher.right;
        // Unsigned shifts split each 32-bit half into its high and low chars, so a negative half
        // still yields a high char in the range 0 to 0xFFFF.
        block[0] = (char) (cipher.left >>> 16);
        block[1] = (char) cipher.left;
        block[2] = (char) (cipher.right >>> 16);
        block[3] = (char) cipher.right;
        BlockCipher.permuteKeys(roundKeys);
        // The four chars are written from index * 2 onward, matching two output chars for each
        // input int.
        chars[cipher.index * 2] = block[0];
        chars[cipher.index * 2 + 1] = block[1];
        chars[cipher.index * 2 + 2] = block[2];
        chars[cipher.index * 2 + 3] = block[3];
        // This call, cached under -2086988084, receives the cipher object twice and is the only
        // step in the loop that can move cipher.index, so the loop's progress depends on it.
        try {
          Object[] args = {cipher, cipher};
          Object method = ReflectionCache.methodCache.get(-2086988084);
          if (method == null) {
            Class cls = (Class) ReflectionCache.loadClass(35 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                TextUtils.getOffsetAfter("", 0) + 1219,
                (char) (AndroidCharacter.getMirror('0') + 17244));
            byte nameStart = (byte) 0;
            byte nameOffset = (byte) (nameStart - 1);
            Object[] name = new Object[1];
            decodeName(nameStart, nameOffset, (byte) (nameOffset + 1), name);
            method = cls.getMethod((String) name[0], Object.class, Object.class);
            ReflectionCache.methodCache.put(-2086988084, method);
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
      // Only the first length chars become the string, which callers intern and then compare or
      // use as an exception message.
      out[0] = new String(chars, 0, length);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Gives decodeString an empty key table; the static block calls this before any decode.
   */
  static void initKeyTable() {
    keyTable =  new int[]{};
  }

  /**
   * Builds a reflective method name from the payload bytes and stores it in obj[0].
   */
  private static void  decodeName( byte  len, int  initIdx,byte  tagStart, Object[] obj) {
    // index starts at initIdx + 4 and is raised before each payload read, so with initIdx -1 the
    // first byte read would be payloadBytes[4].
    int index = initIdx + 4;
    int value = 111 - len;
    byte[] t = payloadBytes;
    // The name length is 1 - 2 * tagStart; the calls in decodeString pass tagStart 0, so count is
    // 1 and the loop stores one byte and returns without reading payloadBytes.
    int count = 1 - tagStart * 2;
    byte[] bytes = new byte[count];
    int last = count - 1;
    int pos;
    // When payloadBytes is null, the first byte is index + last instead of 111 - len; both
    // branches start writing at position 0.
    if (t == null) {
      value = index + last;
      pos = 0;
    } else {
      pos = 0;
    }
    // Each later byte is the previous byte plus the next payload byte, a running sum cut to 8 bits
    // by the cast.
    while (true) {
      bytes[pos] = (byte) value;
      index++;
      if (pos == last) {
        // String(byte[], int hibyte) makes each char (hibyte << 8) | (b & 0xFF), so hibyte 0 maps
        // each byte to the char with the same unsigned value.
        obj[0] = new String(bytes, 0);
        return;
      }
      pos++;
      value = t[index] + value;
    }
  }

  /**
   * Sets payloadBytes and payloadMask before any use; with the mask at 127, the masks applied in
   * decodeString keep their own bits.
   */
  static void initPayload() {
    payloadBytes = new byte[]{};
    payloadMask = 127;
  }

  /**
   * The unchecked cast to T lets a checked Throwable leave without a throws clause; the
   * RuntimeException return type lets callers write throw sneakyThrow(t), so the compiler sees the
   * path end.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }

  /**
   * Maps layout tags to layout resource ids; the tags are decoded at class load.
   */
  static final class LayoutNames {
    /**
     * These payload fields belong to LayoutNames and are separate from the outer class's fields of
     * the same names; this class's decodeBytes reads its own payloadBytes.
     */
    public static byte[] payloadBytes;

    public static int payloadMask;

    /**
     * Passed unchanged to the second per-char method in decodeChars for every char.
     */
    private static long seedLong;

    /**
     * Encoded source chars; decodeChars reads length entries starting at its start argument.
     */
    private static char[] charTable;

    private static int flowIndex;

    private static int flowLimit;

    private static int stepCursor;

    private static int stepSeed;

    /**
     * Tag-to-R.layout map read by getLayoutId, filled once with three entries in the static block
     * below.
     */
    static final HashMap<String, Integer> layoutIdMap;

    static {
      // initPayload and initTables must run before the decodeChars calls below, which read
      // charTable, seedLong and payloadBytes.
      initPayload();
      flowIndex = 0;
      flowLimit = 1;
      stepCursor = 0;
      stepSeed = 1;
      initTables();
      layoutIdMap = new HashMap<String, Integer>(3);

      // Each entry decodes one tag with its own key char, length and start offset into charTable,
      // interns it and maps it to a layout id.
      char charL = (char) (17399 - KeyEvent.getDeadChar(0, 0));
      int length = 22 - Gravity.getAbsoluteGravity(0, 0);
      float complexToFloat = TypedValue.complexToFloat(0);
      // start is the sign of complexToFloat(0) as -1, 0 or 1, so a zero result gives start 0.
      int start = complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1;
      Object[] obj = new Object[1];
      decodeChars(charL, length, start, obj);
      layoutIdMap.put(((String) obj[0]).intern(), R.layout.activity_base);

      charL = (char) (Color.red(0) + 20823);
      long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
      // length is 22 plus the sign of the elapsed CPU time, so 23 for any positive time; start is
      // likewise 21 plus the sign of the uptime.
      length = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 22;
      long uptimeMillis = SystemClock.uptimeMillis();
      start = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 21;
      Object[] obj1 = new Object[1];
      decodeChars(charL, length, start, obj1);
      layoutIdMap.put(((String) obj1[0]).intern(), R.layout.fragment_legal);

      charL = (char) (19447 - (ViewConfiguration.getWindowTouchSlop() >> 8));
      length = 33 - (ViewConfiguration.getJumpTapTimeout() >> 16);
      start = 45 - View.MeasureSpec.getMode(0);
      Object[] obj2 = new Object[1];
      decodeChars(charL, length, start, obj2);
      layoutIdMap.put(((String) obj2[0]).intern(), R.layout.fragment_legal_container);

      int next = stepCursor + 71;
      stepSeed = next % 128;
      if (next % 2 == 0) {
        throw null;
      }
    }

    /**
     * Decodes length chars starting at start in the char table with the given key
     * and stores the string in obj[0].
     */
    private static void  decodeChars(char  key, int  length, int  start, Object[]  obj) {
      // Two passes: the first turns each source char into a long through two reflective methods,
      // and the second narrows those longs to chars. Any failure goes through sneakyThrow.
      try {
        DecodeState tmpState = new DecodeState();
        // Holds one decoded long per output char until the second pass.
        long[] tmpInit  = new long[length];
        tmpState.index = 0;
        // No line in this loop assigns tmpState.index; it moves only through the method cached
        // under -1155208053, which is called with tmpState twice.
        while (tmpState.index < length) {
          int next = flowLimit + 23;
          flowIndex = next % 128;
          int parity = next % 2;
          // The index is saved before the calls so that the result lands in this char's slot even
          // if tmpState.index changes during them.
          int cur =  tmpState.index;
          char strChar = charTable[start + tmpState.index];
          long mixed;
          try {
            // The first call maps the char's code to a long through the method cached under
            // 999228525.
            Object[] args = {(int) strChar};
            Object method = ReflectionCache.methodCache.get(999228525);
            if (method == null) {
              Class cls = (Class) ReflectionCache.loadClass(35 - KeyEvent.keyCodeFromString(""), -16775717 - Color.rgb(0, 0, 0),
                  (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 17037));
              byte nameStart = (byte) 0;
              byte nameOffset = (byte) nameStart;
              Object[] name = new Object[1];
              decodeBytes(nameStart, nameOffset, (byte) nameOffset, name);
              method = cls.getMethod((String) name[0], int.class);
              ReflectionCache.methodCache.put(999228525, method);
            }
            mixed = (Long) ((Method) method).invoke(null, args);
          } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
          long position = tmpState.index;
          long seed = seedLong;
          long tmpVal;
          try {
            // The second call combines that long with the char's position, seedLong and the key
            // char, in that argument order, through the method cached under -527659451.
            Object[] args = new Object[4];
            args[3] = (int) key;
            args[2] = seed;
            args[1] = position;
            args[0] = mixed;
            Object method = ReflectionCache.methodCache.get(-527659451);
            if (method == null) {
              int classIndex = TextUtils.indexOf("", '0', 0) + 36;
              int classOffset = 138 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
              long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
              Class cls = (Class) ReflectionCache.loadClass(classIndex, classOffset,
                  (char) (-1 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)));
              byte nameStart = (byte) 0;
              byte nameOffset = (byte) nameStart;
              Object[] name = new Object[1];
              decodeBytes(nameStart, nameOffset, (byte) (nameOffset + 1), name);
              method = cls.getMethod((String) name[0], long.class, long.class, long.class, int.class);
              ReflectionCache.methodCache.put(-527659451, method);
            }
            tmpVal = (Long) ((Method) method).invoke(null, args);
          } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
          tmpInit[cur] = tmpVal;
          try {
            Object[] args = {tmpState, tmpState};
            Object method = ReflectionCache.methodCache.get(-1155208053);
            if (method == null) {
              method = ((Class) ReflectionCache.loadClass(Color.green(0) + 35, 1817 - View.MeasureSpec.makeMeasureSpec(0, 0),
                  (char) (53294 - (ViewConfiguration.getKeyRepeatTimeout() >> 16))))
                  .getMethod("", Object.class, Object.class);
              ReflectionCache.methodCache.put(-1155208053, method);
            }
            ((Method) method).invoke(null, args);
          } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
          int step = flowLimit + 1;
          flowIndex = step % 128;
          int stepParity = step % 2;
        }
        char[] str = new char[length];
        tmpState.index = 0;
        int next = flowIndex + 37;
        flowLimit = next % 128;
        int parity = next % 2;
        while (tmpState.index < length) {
          // Casting to int and then to char keeps the low 16 bits of each long; for example,
          // 0x10041 becomes 0x0041.
          str[tmpState.index] = (char) (int) tmpInit[tmpState.index];
          try {
            Object[] args = {tmpState, tmpState};
            Object method = ReflectionCache.methodCache.get(-1155208053);
            if (method == null) {
              int classIndex = 35 - ExpandableListView.getPackedPositionType(0L);
              float complexToFloat = TypedValue.complexToFloat(0);
              float minVolume = AudioTrack.getMinVolume();
              Method found = ((Class) ReflectionCache.loadClass(classIndex,
                  1817 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                  (char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 53294)))
                  .getMethod("", Object.class, Object.class);
              ReflectionCache.methodCache.put(-1155208053, found);
              method = found;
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
        obj[0] = new String(str);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }

    /**
     * Empty char table and the fixed long seed that decodeChars uses for every char.
     */
    private static void initTables() {
      charTable =  new char[]{};
      seedLong = 4225939652854721122L;
    }

    /**
     * Builds a reflective method name from the payload bytes and stores it in obj[0].
     */
    private static void decodeBytes(int base, int offset, int start, Object[] obj) {
      // The name length is 1 - 3 * base and the first byte is start * 5 + 117; decodeChars passes
      // base 0, so one byte is stored and payloadBytes is not read.
      int count = 1 - base * 3;
      int value = start * 5 + 117;
      byte[] tmpBcc = payloadBytes;
      // index begins at 3 - offset * 4 and is raised before each read, so offset 0 makes the first
      // read payloadBytes[4].
      int index = 3 - offset * 4;
      byte[]  tmpInit = new byte[count];
      int last = count - 1;
      int pos;
      // With a null payload the first byte becomes index + value.
      if (tmpBcc == null) {
        pos = 0;
        value = index + value;
      } else {
        pos = 0;
      }
      while (true) {
        tmpInit[pos] = (byte) value;
        int nextPos = pos + 1;
        if (pos == last) {
          obj[0] = new String(tmpInit, 0);
          return;
        }
        index++;
        byte delta = tmpBcc[index];
        pos = nextPos;
        value = delta + value;
      }
    }

    /**
     * Sets the payload that decodeBytes reads; the static block runs this first.
     */
    static void initPayload() {
      payloadBytes = new byte[]{};
      payloadMask = 192;
    }

    /**
     * Same rethrow helper as in the outer class, scoped to this nested class.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
      throw (T) t;
    }
  }

  /**
   * Maps binding resource ids to their names; the names are decoded at class load.
   */
  static final class BrIdStrings {
    public static byte[] payloadBytes;

    public static int payloadMask;

    /**
     * Passed with the seed argument to the method that yields the first char of a name.
     */
    private static int seedInt;

    /**
     * When byteTable is non-null, it supplies both a count stored in the table and the per-char
     * codes; otherwise shortTable is read.
     */
    private static byte[] byteTable;

    /**
     * keyA and keyB are XORed with a fixed long and cast to int before use, which keeps the low 32
     * bits; keyB offsets table positions and keyA offsets stored counts.
     */
    private static int keyA;

    private static int keyB;

    private static short[] shortTable;

    private static int flowIndex;

    private static int flowLimit;

    private static int stepCursor;

    private static int stepSeed;

    /**
     * Holds a single name, at id 0.
     */
    static final  SparseArray<String> brIdNames;

    static {
      // Payload, counters and keys are set before decodeBrIdName runs below.
      initPayload();
      flowIndex = 0;
      flowLimit = 1;
      stepCursor = 0;
      stepSeed = 1;
      initKeys();
      brIdNames = new SparseArray<String>(1);
      // Arguments for the single name: start feeds the char-count call, codeIdStart and xorKey
      // adjust each char code, seed goes to the first-char method, and rawId anchors the table
      // position.
      int start = View.resolveSize(0, 0) - 87;
      short codeIdStart = (short) (ViewConfiguration.getScrollBarSize() >> 8);
      long uptimeMillis = SystemClock.uptimeMillis();
      byte xorKey = (byte) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 45);
      int seed = -388991546 - (ViewConfiguration.getWindowTouchSlop() >> 8);
      int rawId = 1469160503 - (byte) KeyEvent.getModifierMetaStateMask();
      Object[] obj = new Object[1];
      decodeBrIdName(start, codeIdStart, xorKey, seed, rawId, obj);
      brIdNames.put(0, ((String) obj[0]).intern());
      int next = stepSeed + 89;
      stepCursor = next % 128;
      if (next % 2 != 0) {
        throw null;
      }
    }

    /**
     * Decodes a name from the byte or short table, appending its chars with the
     * running previous char, and stores it in obj[0].
     */
    private static void decodeBrIdName(int start, short codeIdStart, byte xorKey, int seed, int rawId, Object[] obj) {
      // Finds a char count, then builds the name as a first char followed by chars stored as
      // deltas from the previous one; any failure goes through sneakyThrow.
      try {
        DecodeState tmpState = new DecodeState();
        StringBuilder sb = new StringBuilder();
        // codeCount comes from the method cached under -1761808452 applied to start and keyA; a
        // result of -1 means the count has to be read from a table instead.
        int key = keyA;
        int codeCount;
        try {
          Object[] args = new Object[2];
          args[1] = key;
          args[0] = start;
          Object method = ReflectionCache.methodCache.get(-1761808452);
          if (method == null) {
            method = ((Class) ReflectionCache.loadClass(35 - View.resolveSizeAndState(0, 0, 0), 1712 - MotionEvent.axisFromString(""),
                (char) (12249 - (android.os.Process.myTid() >> 22))))
                .getMethod("", int.class, int.class);
            ReflectionCache.methodCache.put(-1761808452, method);
          }
          codeCount = (Integer) ((Method) method).invoke(null, args);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        int isNotFreeCode;
        if (codeCount == -1) {
          int next = flowLimit + 53;
          flowIndex = next % 128;
          int parity = next % 2;
          isNotFreeCode = 1;
        } else {
          isNotFreeCode = 0;
        }
        if (isNotFreeCode != 0) {
          byte[] tmpBcc = byteTable;
          if (tmpBcc != null) {
            int tableLength = tmpBcc.length;
            byte[] mapped = new byte[tableLength];
            // Each byte is remapped through the int-to-Byte method cached under -682599614; the
            // mapped copy only decides whether the branch below is taken.
            for (int i = 0; i < tableLength; i++) {
              byte number = tmpBcc[i];
              byte value;
              try {
                Object[] args = {(int) number};
                Object method = ReflectionCache.methodCache.get(-682599614);
                if (method == null) {
                  float complexToFloat = TypedValue.complexToFloat(0);
                  Class cls = (Class) ReflectionCache.loadClass((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)
                      + 35, TextUtils.getTrimmedLength("") + 173,
                      (char) TextUtils.indexOf("", "", 0, 0));
                  byte nameStart = (byte) 1;
                  byte nameOffset = (byte) (nameStart - 1);
                  Object[] name = new Object[1];
                  decodeBytes(nameStart, nameOffset, (byte) nameOffset, name);
                  method = cls.getMethod((String) name[0], int.class);
                  ReflectionCache.methodCache.put(-682599614, method);
                }
                value = (Byte) ((Method) method).invoke(null, args);
              } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                  throw cause;
                }
                throw e;
              }
              mapped[i] = value;
            }
            tmpBcc = mapped;
          }
          if (tmpBcc != null) {
            int next = flowIndex + 115;
            flowLimit = next % 128;
            int shifted;
            // The parity of flowIndex + 115 chooses between two formulas for the stored count;
            // both read byteTable at a position computed from rawId and keyB by the -1761808452
            // method.
            if (next % 2 == 0) {
              byte[] bytes = byteTable;
              int keyValue = keyB;
              int position;
              try {
                Object[] args = new Object[2];
                args[1] = keyValue;
                args[0] = rawId;
                Object method = ReflectionCache.methodCache.get(-1761808452);
                if (method == null) {
                  method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getTouchSlop() >> 8) + 35,
                      (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1713,
                      (char) (TextUtils.getOffsetBefore("", 0) + 12249)))
                      .getMethod("", int.class, int.class);
                  ReflectionCache.methodCache.put(-1761808452, method);
                }
                position = (Integer) ((Method) method).invoke(null, args);
              } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                  throw cause;
                }
                throw e;
              }
              // A Java int shift uses only the low 5 bits of its count, so only those bits of keyA
              // & the constant matter.
              shifted = (byte) (int) (bytes[position] - -5261921643942138038L)
                  >>> (int) (keyA & 0xb6f9e624c8e3af4aL);
            } else {
              byte[] bytes = byteTable;
              int keyValue = keyB;
              int position;
              try {
                Object[] args = new Object[2];
                args[1] = keyValue;
                args[0] = rawId;
                Object method = ReflectionCache.methodCache.get(-1761808452);
                if (method == null) {
                  long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                  method = ((Class) ReflectionCache.loadClass(36 - (currentThreadTimeMillis < -1L ? -1
                      : currentThreadTimeMillis == -1L ? 0 : 1),
                      (ViewConfiguration.getScrollBarSize() >> 8) + 1713,
                      (char) (12249 - Color.green(0)))).getMethod("", int.class, int.class);
                  ReflectionCache.methodCache.put(-1761808452, method);
                }
                position = (Integer) ((Method) method).invoke(null, args);
              } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                  throw cause;
                }
                throw e;
              }
              shifted = (byte) (int) (bytes[position] ^ 0xb6f9e624c8e3af4aL) + (int) (keyA ^ 0xb6f9e624c8e3af4aL);
            }
            // Narrowing to byte keeps codeCount in -128 to 127, so a stored value of 128 or more
            // turns negative and the check below leaves the name empty.
            codeCount = (byte) shifted;
          } else {
            codeCount = (short) ((short) (int) (shortTable[rawId + (int) (keyB ^ 0xb6f9e624c8e3af4aL)] ^ 0xb6f9e624c8e3af4aL)
                + (int) (keyA ^ 0xb6f9e624c8e3af4aL));
          }
        }
        // A count of zero or less skips decoding and returns an empty string.
        if (codeCount > 0) {
          // The start position is rawId + codeCount - 2 plus the keyB offset, moved up by one when
          // the count came from a table; reading then proceeds downward from there.
          int position = rawId + codeCount - 2 + (int) (keyB ^ 0xb6f9e624c8e3af4aL);
          int adjust;
          if (isNotFreeCode != 0) {
            int next = flowIndex + 109;
            flowLimit = next % 128;
            int parity = next % 2;
            adjust = 1;
          } else {
            adjust = 0;
          }
          tmpState.pos = position + adjust;
          // The first char comes from the method cached under -2088176149, which receives
          // tmpState, seed, seedInt and the builder and returns the builder; tmpState.ch is then
          // appended to what it returns.
          int seedValue = seedInt;
          Object appended;
          try {
            Object[] args = new Object[4];
            args[3] = sb;
            args[2] = seedValue;
            args[1] = seed;
            args[0] = tmpState;
            Object method = ReflectionCache.methodCache.get(-2088176149);
            if (method == null) {
              long elapsedRealtime = SystemClock.elapsedRealtime();
              int classIndex = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 34;
              int classOffset = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1114;
              long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
              Class cls = (Class) ReflectionCache.loadClass(classIndex, classOffset,
                  (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1));
              byte nameStart = (byte) 0;
              byte nameOffset = (byte) nameStart;
              Object[] name = new Object[1];
              decodeBytes(nameStart, nameOffset, (byte) nameOffset, name);
              method = cls.getMethod((String) name[0], Object.class, int.class, int.class, Object.class);
              ReflectionCache.methodCache.put(-2088176149, method);
            }
            appended = ((Method) method).invoke(null, args);
          } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
          ((StringBuilder) appended).append(tmpState.ch);
          // prev carries each char forward, because every later char is stored as a delta from the
          // one before it.
          tmpState.prev = tmpState.ch;
          // This mapped copy only sets useBytes through being non-null; the reads below XOR the
          // byteTable entries directly.
          byte[] tmpBcc = byteTable;
          if (tmpBcc != null) {
            int tableLength = tmpBcc.length;
            byte[] mapped = new byte[tableLength];
            int i = 0;
            while (i < tableLength) {
              mapped[i] = (byte) (int) (tmpBcc[i] ^ 0xb6f9e624c8e3af4aL);
              i++;
              int step = flowLimit + 73;
              flowIndex = step % 128;
              int stepParity = step % 2;
            }
            tmpBcc = mapped;
          }
          int useBytes = tmpBcc != null ? 1 : 0;
          // count starts at 1 because the first char is already in sb, so the loop adds codeCount
          // - 1 chars, for codeCount in total, while pos-- walks the table backwards. Each char is
          // prev + ((code + codeIdStart) ^ xorKey); for example, prev 97 and a combined value of 1
          // give 98.
          tmpState.count = 1;
          while (tmpState.count < codeCount) {
            if (useBytes == 0) {
              short code = (short) (int) (shortTable[tmpState.pos--] ^ 0xb6f9e624c8e3af4aL);
              tmpState.ch = (char) (tmpState.prev + ((short) (code + codeIdStart) ^ xorKey));
            } else {
              byte code = (byte) (int) (byteTable[tmpState.pos--] ^ 0xb6f9e624c8e3af4aL);
              tmpState.ch = (char) (tmpState.prev + ((byte) (code + codeIdStart) ^ xorKey));
            }
            sb.append(tmpState.ch);
            tmpState.prev = tmpState.ch;
            tmpState.count++;
          }
        }
        obj[0] = sb.toString();
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }

    /**
     * Fixed keys and seed; byteTable is set to a non-null empty array, so the byte-table branches
     * are the ones taken.
     */
    private static void initKeys() {
      keyA = -924602607;
      keyB = 1619905666;
      seedInt = -540269101;
      byteTable =  new byte[]{};
    }

    /**
     * Builds a reflective method name from the payload bytes and stores it in obj[0].
     */
    private static void decodeBytes(short base, short offset, byte start, Object[] obj) {
      // index starts at 3 - start * 4, count is 1 - offset * 4 and the first byte is 109 - base;
      // the calls in decodeBrIdName pass offset 0, so each builds a one-byte name without reading
      // payloadBytes.
      int index = 3 - start * 4;
      int count = 1 - offset * 4;
      byte[] tmpBcc = payloadBytes;
      int value = 109 - base;
      byte[] bytes = new byte[count];
      int last = count - 1;
      int pos;
      // With a null payload the first byte is raised by last.
      if (tmpBcc == null) {
        value += last;
        pos = 0;
      } else {
        pos = 0;
      }
      while (true) {
        // index is raised before each store, and every later byte adds the payload byte at that
        // index to the running value.
        index++;
        bytes[pos] = (byte) value;
        if (pos == last) {
          obj[0] = new String(bytes, 0);
          return;
        }
        pos++;
        value += tmpBcc[index];
      }
    }

    /**
     * Sets the payload that decodeBytes reads; the static block calls this before anything else.
     */
    private static void initPayload() {
      payloadBytes = new byte[]{};
      payloadMask = 26;
    }

    /**
     * Same rethrow helper, scoped to BrIdStrings.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
      throw (T) t;
    }
  }
}
