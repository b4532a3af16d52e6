/*
 * Connects layouts and binding ids to the AndroidX data binding framework as a DataBinderMapper.
 * getLayoutId looks tags up in LayoutIds.layoutIds, convertBrIdToString reads names from
 * BrIdNames.brIdNames, and collectDependencies hands over the mappers of other modules. Since
 * brIdFlags is private, created empty and only read, both getDataBinder overloads return null.
 * Messages and binding names are produced at run time by decryptBlocks and
 * BrIdNames.decryptString, which find helper methods by reflection, cache them in
 * ReflectionCache.methodCache and build the method names with decodeByteString. stateValueA and
 * stateValueE, and in the decrypt methods tokenIndexA and tokenIndexB, are counters advanced on
 * calls and kept in 0..127 by the modulo.
 */
package com.pelvinex.app.vbaagent;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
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
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Field initializers and the static block run in source order, so this null is assigned before
   * initDataState replaces it; moving the block above this line would leave dataBytes null
   * afterwards.
   */
  public static byte[] dataBytes = null;

  public static int dataSeed = 0;

  /**
   * Source of the cipher round keys; each entry passes through a reflected int method before use,
   * and the rounds read indices 0 to 17, so at least 18 entries are needed once any block is
   * decrypted.
   */
  private static int[] keyTable;

  private static int tokenIndexA;

  private static int tokenIndexB;

  private static int stateValueE;

  private static int stateValueA;

  /**
   * SparseIntArray.get returns 0 for an absent key, so a layout id counts as flagged only when a
   * positive value was stored for it.
   */
  private static final SparseIntArray brIdFlags;

  static {
    // initDataState runs first so dataBytes is set before any decodeByteString call reads it.
    initDataState();
    tokenIndexA = 0;
    tokenIndexB = 1;
    stateValueE = 0;
    stateValueA = 1;
    initKeyTable();
    brIdFlags = new SparseIntArray(0);
    // Advances the shared counter: with stateValueE at 0 the step is 113, so stateValueA becomes
    // 113.
    int step = stateValueE + 113;
    stateValueA = step % 128;
    int parity = step % 2;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int step = stateValueA + 119;
    stateValueE = step % 128;
    int parity = step % 2;
    // The tag check runs only for flagged layouts: a flag above 0 selects 0, which passes the
    // comparison, while an unflagged id goes straight to returning null.
    if ((brIdFlags.get(layoutId) > 0 ? 0 : 1) == 0) {
      int tagStep = stateValueE + 123;
      stateValueA = tagStep % 128;
      int tagParity = tagStep % 2;
      // A flagged layout whose root view has no tag ends in a RuntimeException whose text
      // decryptBlocks writes into result[0] and which is interned before the throw.
      if (view.getTag() == null) {
        int[] encrypted = {};
        int length = (ViewConfiguration.getTouchSlop() >> 8) + 20;
        Object[] result = new Object[1];
        decryptBlocks(encrypted, length, result);
        String message = ((String) result[0]).intern();
        throw new RuntimeException(message);
      }
    }
    int returnStep = stateValueA + 23;
    stateValueE = returnStep % 128;
    int returnParity = returnStep % 2;
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null array skips every check and returns null, as does an empty one, because views[0] is
    // read only after the length test.
    if ((views != null ? 1 : 0) == 1) {
      int step = stateValueE + 31;
      stateValueA = step % 128;
      int parity = step % 2;
      if (views.length != 0) {
        // Returns null unless the layout is flagged and the first view lacks a tag; a flag of 0
        // gives 76, which differs from 66, so the first operand short-circuits and views[0] is
        // never read.
        if ((brIdFlags.get(layoutId) > 0 ? 66 : 76) != 66 || views[0].getTag() != null) {
          int returnStep = stateValueA + 13;
          stateValueE = returnStep % 128;
          int returnParity = returnStep % 2;
          return null;
        }
        int[] encrypted = {};
        int length = 20 - (ViewConfiguration.getLongPressTimeout() >> 16);
        Object[] result = new Object[1];
        decryptBlocks(encrypted, length, result);
        String message = ((String) result[0]).intern();
        throw new RuntimeException(message);
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    int state = DataBinderMapperImpl.stateValueE;
    int step = state + 101;
    stateValueA = step % 128;
    int parity = step % 2;
    // A null tag selects 6 rather than 40 and returns 0, so it never reaches the map lookup.
    if ((tag == null ? 6 : 40) != 40) {
      state += 119;
      stateValueA = state % 128;
      int nullParity = state % 2;
      return 0;
    }
    // An unknown tag gives a null Integer, which must be tested before the return unboxes it; such
    // tags return 0.
    Integer layoutId = LayoutIds.layoutIds.get(tag);
    if ((layoutId == null ? 0 : 1) != 1) {
      int missStep = DataBinderMapperImpl.stateValueE + 21;
      stateValueA = missStep % 128;
      int missParity = missStep % 2;
      return 0;
    }
    return layoutId;
  }

  @Override
  public String convertBrIdToString(int localId) {
    int step = stateValueE + 87;
    stateValueA = step % 128;
    if ((step % 2 == 0 ? 8 : 46) != 46) {
      String name = BrIdNames.brIdNames.get(localId);
      throw null;
    }
    // SparseArray.get returns null for an id with no entry, so an unknown id yields a null name
    // rather than an exception.
    String name = BrIdNames.brIdNames.get(localId);
    int returnStep = stateValueA + 101;
    stateValueE = returnStep % 128;
    if ((returnStep % 2 != 0 ? 36 : 40) != 36) {
      return name;
    }
    int crash = 18 / 0;
    return name;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 6 matches the six mappers added below, the data binding base adapters mapper and
    // five module mappers, which the framework can consult for layouts this mapper does not know.
    ArrayList<DataBinderMapper> result = new ArrayList<>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.pelvinex.mobileEnablement.cardactivationfeature.DataBinderMapperImpl());
    result.add(new com.pelvinex.mobileEnablement.featureModules.cardsFeature.DataBinderMapperImpl());
    result.add(new com.pelvinex.mobileEnablement.featureModules.mep3dsFeature.DataBinderMapperImpl());
    result.add(new com.pelvinex.mobileEnablement.mepRuntime.DataBinderMapperImpl());
    result.add(new com.pelvinex.vdca.pushProvisioning.DataBinderMapperImpl());
    int step = stateValueE + 115;
    stateValueA = step % 128;
    int parity = step % 2;
    return result;
  }

  // Decrypts the 32-bit block pairs in encrypted and stores the first length chars in result[0].
  private static void decryptBlocks(int[] encrypted, int length, Object[] result) {
    try {
      // state carries left, right and the block index between this method and the reflected
      // helpers, which receive the same object.
      BlockCipher state = new BlockCipher();
      char[] block = new char[4];
      // Each int of encrypted yields two chars, so output is twice as long, and length must not
      // exceed it for the final String constructor.
      char[] output = new char[encrypted.length * 2];
      int[] keys = DataBinderMapperImpl.keyTable;
      // First pass: every key in keyTable goes through the cached reflected int method, and the
      // resulting array sets keyLength below.
      if (keys != null) {
        int step = tokenIndexA + 9;
        tokenIndexB = step % 128;
        int parity = step % 2;
        int keyCount = keys.length;
        int[] decoded = new int[keyCount];
        for (int k = 0; k < keyCount; k++) {
          int key = keys[k];
          int decodedKey;
          try {
            Object[] args = {key};
            // The Method is resolved once: ReflectionCache.resolveClass picks the class,
            // decodeByteString builds the name from dataBytes, and the result is stored under this
            // key so later keys and calls skip the lookup.
            Object method = ReflectionCache.methodCache.get(-880962513);
            if (method == null) {
              int classId = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 36;
              int classOffset = (ViewConfiguration.getEdgeSlop() >> 16) + 1534;
              long uptime = SystemClock.elapsedRealtimeNanos();
              Class target = (Class) ReflectionCache.resolveClass(classId, classOffset,
                  (char) (1 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1)));
              byte first = (byte) 0;
              byte second = (byte) first;
              Object[] name = new Object[1];
              decodeByteString(first, second, (byte) second, name);
              method = target.getMethod((String) name[0], int.class);
              ReflectionCache.methodCache.put(-880962513, method);
            }
            decodedKey = (Integer) ((Method) method).invoke(null, args);
          } catch (Throwable invokeError) {
            Throwable cause = invokeError.getCause();
            if (cause != null) {
              throw cause;
            }
            throw invokeError;
          }
          decoded[k] = decodedKey;
        }
        keys = decoded;
      }
      int keyLength = keys.length;
      int[] roundKeys = new int[keyLength];
      // Second pass over keyTable produces the values actually copied into roundKeys; it shares
      // the first pass's cache key, so the Method is normally already stored.
      int[] copyKeys = DataBinderMapperImpl.keyTable;
      if (copyKeys != null) {
        int step = tokenIndexA + 41;
        tokenIndexB = step % 128;
        int keyCount;
        int[] decoded;
        int k;
        // When the counter step is even the loop starts at 1, leaving decoded[0] at 0; with an odd
        // step every entry is decoded.
        if ((step % 2 == 0 ? 86 : 71) != 71) {
          keyCount = copyKeys.length;
          decoded = new int[keyCount];
          k = 1;
        } else {
          keyCount = copyKeys.length;
          decoded = new int[keyCount];
          k = 0;
        }
        for (; k < keyCount; k++) {
          int loopStep = tokenIndexA + 77;
          tokenIndexB = loopStep % 128;
          int loopParity = loopStep % 2;
          int key = copyKeys[k];
          int decodedKey;
          try {
            Object[] args = {key};
            Object method = ReflectionCache.methodCache.get(-880962513);
            if (method == null) {
              Class target = (Class) ReflectionCache.resolveClass(Color.red(0) + 36, 1534 - View.combineMeasuredStates(0, 0),
                  (char) View.resolveSize(0, 0));
              byte first = (byte) 0;
              byte second = (byte) first;
              Object[] name = new Object[1];
              decodeByteString(first, second, (byte) second, name);
              method = target.getMethod((String) name[0], int.class);
              ReflectionCache.methodCache.put(-880962513, method);
            }
            decodedKey = (Integer) ((Method) method).invoke(null, args);
          } catch (Throwable invokeError) {
            Throwable cause = invokeError.getCause();
            if (cause != null) {
              throw cause;
            }
            throw invokeError;
          }
          decoded[k] = decodedKey;
        }
        copyKeys = decoded;
      }
      // Both passes start from keyTable, so keyLength equals copyKeys.length and the whole array
      // is copied.
      System.arraycopy(copyKeys, 0, roundKeys, 0, keyLength);
      state.index = 0;
      // The loop reads encrypted[index + 1], so encrypted must hold an even count of ints; nothing
      // in this method writes state.index after this, so the loop ends only when one of the
      // reflected helpers that receive state moves it forward.
      while (state.index < encrypted.length) {
        int step = tokenIndexB + 19;
        tokenIndexA = step % 128;
        int parity = step % 2;
        // Splits each int into high and low chars and rebuilds it; for 0x00010002, block[0] is 1,
        // block[1] is 2 and left is again 0x00010002.
        block[0] = (char) (encrypted[state.index] >> 16);
        block[1] = (char) encrypted[state.index];
        block[2] = (char) (encrypted[state.index + 1] >> 16);
        block[3] = (char) encrypted[state.index + 1];
        state.left = (block[0] << 16) + block[1];
        state.right = (block[2] << 16) + block[3];
        // roundKeys is handed to permuteKeys before each block and again after it, and the same
        // array serves every block, so blocks are handled strictly in order.
        BlockCipher.permuteKeys(roundKeys);
        int round = 0;
        while (true) {
          // After 16 rounds the halves are swapped back and XORed with roundKeys[16] and
          // roundKeys[17], so roundKeys needs at least 18 entries.
          if ((round < 16 ? 64 : 6) != 64) {
            int swap = state.left;
            state.left = state.right;
            state.right = swap;
            state.right ^= roundKeys[16];
            state.left ^= roundKeys[17];
            int finalLeft = state.left;
            int finalRight = state.right;
            block[0] = (char) (state.left >>> 16);
            block[1] = (char) state.left;
            block[2] = (char) (state.right >>> 16);
            block[3] = (char) state.right;
            BlockCipher.permuteKeys(roundKeys);
            // Chars for the block at index i go to positions 2i to 2i + 3, matching the two ints
            // read at i and i + 1.
            output[state.index * 2] = block[0];
            output[state.index * 2 + 1] = block[1];
            output[state.index * 2 + 2] = block[2];
            output[state.index * 2 + 3] = block[3];
            try {
              Object[] args = {state, state};
              Object method = ReflectionCache.methodCache.get(-2086988084);
              if (method == null) {
                Class target = (Class) ReflectionCache.resolveClass(35 - Color.red(0),
                    ExpandableListView.getPackedPositionChild(0L) + 1220,
                    (char) (17291 - TextUtils.lastIndexOf("", '0', 0)));
                byte first = (byte) 0;
                byte second = (byte) first;
                Object[] name = new Object[1];
                decodeByteString(first, second, (byte) (second | 9), name);
                method = target.getMethod((String) name[0], Object.class, Object.class);
                ReflectionCache.methodCache.put(-2086988084, method);
              }
              ((Method) method).invoke(null, args);
            } catch (Throwable invokeError) {
              Throwable cause = invokeError.getCause();
              if (cause != null) {
                throw cause;
              }
              throw invokeError;
            }
            int endStep = tokenIndexB + 91;
            tokenIndexA = endStep % 128;
            int endParity = endStep % 2;
            break;
          }
          // Each round XORs the left half with its round key, mixes it through
          // BlockCipher.feistel, and lets the reflected helper combine the mixed value with state
          // to form the new right half, while the old right half becomes the left.
          state.left ^= roundKeys[round];
          int mixed = BlockCipher.feistel(state.left);
          int nextRight;
          try {
            Object[] args = new Object[4];
            args[3] = state;
            args[2] = state;
            args[1] = mixed;
            args[0] = state;
            Object method = ReflectionCache.methodCache.get(1896977270);
            if (method == null) {
              Class target = (Class) ReflectionCache.resolveClass(TextUtils.getTrimmedLength("") + 35,
                  TextUtils.indexOf("", '0', 0, 0) + 1010,
                  (char) (MotionEvent.axisFromString("") + 1));
              byte first = (byte) 0;
              byte count = (byte) dataBytes.length;
              Object[] name = new Object[1];
              decodeByteString(first, (byte) first, count, name);
              method = target.getMethod((String) name[0], Object.class, int.class, Object.class, Object.class);
              ReflectionCache.methodCache.put(1896977270, method);
            }
            nextRight = (Integer) ((Method) method).invoke(null, args);
          } catch (Throwable invokeError) {
            Throwable cause = invokeError.getCause();
            if (cause != null) {
              throw cause;
            }
            throw invokeError;
          }
          state.left = state.right;
          state.right = nextRight;
          round++;
        }
      }
      // Only the first length chars are kept, which lets the plaintext be shorter than the whole
      // blocks.
      result[0] = new String(output, 0, length);
    } catch (Throwable undeclared) {
      // rethrow passes any Throwable, checked or not, to the caller unchanged, so the method needs
      // no throws clause.
      throw rethrow(undeclared);
    }
  }

  static void initKeyTable() {
    // Called from the static block; decryptBlocks later reads this array as its key source.
    keyTable = new int[]{};
  }

  private static void decodeByteString(short indexKey, short lengthKey, short valueKey, Object[] result) {
    // Builds a string whose bytes are a running sum: the first byte is valueKey + 102 and each
    // next byte adds the delta at dataBytes[index], reading forward from 4 - 3 * indexKey; for
    // lengthKey 1 there are three bytes, v, v + d0 and v + d0 + d1.
    int value = valueKey + 102;
    int length = lengthKey * 2 + 1;
    int index = 4 - indexKey * 3;
    byte[] data = dataBytes;
    byte[] bytes = new byte[length];
    int position;
    if (data == null) {
      position = 0;
      value = index++ + value;
    } else {
      position = 0;
    }
    while (true) {
      bytes[position] = (byte) value;
      if (++position == length) {
        // new String(bytes, 0) takes each byte as the low 8 bits of a char whose high byte is 0,
        // so no charset decoding takes place.
        result[0] = new String(bytes, 0);
        return;
      }
      byte delta = data[index];
      index++;
      value += delta;
    }
  }

  static void initDataState() {
    dataBytes = new byte[]{};
    dataSeed = 18;
  }

  /**
   * The unchecked cast lets any Throwable escape as if unchecked, and the RuntimeException return
   * type lets callers write throw rethrow(x) so the compiler sees that path end.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  static final class LayoutIds {
    /**
     * Tag to layout id map read by getLayoutId; it is created empty.
     */
    static final HashMap<String, Integer> layoutIds = new HashMap<>(0);
  }

  static final class BrIdNames {
    /**
     * BrIdNames declares its own dataBytes, dataSeed, decodeByteString, initDataState and rethrow,
     * which shadow the outer ones inside this class, so its code uses only these; as in the outer
     * class, the static block must follow this initializer.
     */
    public static byte[] dataBytes = null;

    public static int dataSeed = 0;

    /**
     * Four key chars set by initCharKeys: A and B enter the mixing terms, C and D are passed to
     * the reflected round helper.
     */
    private static char charKeyA;

    private static char charKeyB;

    private static char charKeyC;

    private static char charKeyD;

    private static int tokenIndexA;

    private static int tokenIndexB;

    private static int stateValueJ;

    private static int stateValueH;

    /**
     * Binding id to name table filled in the static block for ids 0 to 4 and read by
     * convertBrIdToString.
     */
    static final SparseArray<String> brIdNames;

    static {
      // dataBytes and the char keys must be set before the decryptString calls below, which read
      // both.
      initDataState();
      tokenIndexA = 0;
      tokenIndexB = 1;
      stateValueJ = 0;
      stateValueH = 1;
      initCharKeys();
      brIdNames = new SparseArray<>(5);
      float scrollFriction = ViewConfiguration.getScrollFriction();
      // The sign test yields -1, 0 or 1, so this name length is between 2 and 4.
      int firstLength = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 3;
      Object[] firstResult = new Object[1];
      decryptString("", firstLength, firstResult);
      // Each decrypted name is interned before it is stored under its binding id.
      brIdNames.put(0, ((String) firstResult[0]).intern());
      int secondLength = 7 - (KeyEvent.getMaxKeyCode() >> 16);
      Object[] secondResult = new Object[1];
      decryptString("", secondLength, secondResult);
      brIdNames.put(1, ((String) secondResult[0]).intern());
      long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
      // Same sign test on the packed position, giving a length between 3 and 5.
      int thirdLength = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 4;
      Object[] thirdResult = new Object[1];
      decryptString("", thirdLength, thirdResult);
      brIdNames.put(2, ((String) thirdResult[0]).intern());
      int fourthLength = 19 - (android.os.Process.myPid() >> 22);
      Object[] fourthResult = new Object[1];
      decryptString("",
          fourthLength, fourthResult);
      brIdNames.put(3, ((String) fourthResult[0]).intern());
      int fifthLength = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 9;
      Object[] fifthResult = new Object[1];
      decryptString("", fifthLength, fifthResult);
      brIdNames.put(4, ((String) fifthResult[0]).intern());
      int step = stateValueJ + 63;
      stateValueH = step % 128;
      int parity = step % 2;
    }

    // Decrypts encoded in 16-round char pairs and stores the first length chars in result[0].
    private static void decryptString(String encoded, int length, Object[] result) {
      try {
        int step = tokenIndexA + 33;
        tokenIndexB = step % 128;
        int parity = step % 2;
        // encoded must be non-null, since its length sizes output, and of even length, since chars
        // are read in pairs.
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        DecodeState state = new DecodeState();
        char[] output = new char[chars.length];
        state.index = 0;
        char[] pair = new char[2];
        // Each pass decodes one char pair over 16 rounds and writes it back at the same index;
        // only the reflected helper called afterwards receives state here, so the loop ends only
        // when it advances state.index.
        while ((state.index < chars.length ? 1 : 0) != 0) {
          pair[0] = chars[state.index];
          pair[1] = chars[state.index + 1];
          // sum starts at 58224 and drops by 40503 after each round in int arithmetic, so both
          // halves of a round share one sum value that changes every round.
          int sum = 58224;
          for (int round = 0; round < 16; round++) {
            int roundStep = tokenIndexB + 67;
            tokenIndexA = roundStep % 128;
            int roundParity = roundStep % 2;
            char second = pair[1];
            char first = pair[0];
            // Java binds + tighter than ^, so this is (first + sum) XOR ((first << 4) + key),
            // where the casts keep only the low 16 bits of charKeyA XOR the long constant.
            int mixed = first + sum ^ (first << 4) + (char) (int) (charKeyA ^ 0x658bb0bbad39556eL);
            int shifted = first >>> 5;
            char keyC = charKeyC;
            char decodedSecond;
            try {
              Object[] args = new Object[4];
              args[3] = (int) keyC;
              args[2] = shifted;
              args[1] = mixed;
              args[0] = (int) second;
              // The second char is updated by a reflected helper given it, the mixed term, the
              // shifted first char and charKeyC; the Method is cached under this key and shared
              // with the first-char update below.
              Object method = ReflectionCache.methodCache.get(430886635);
              if (method == null) {
                int classId = 35 - TextUtils.getOffsetAfter("", 0);
                int classOffset = 1499 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                Class target = (Class) ReflectionCache.resolveClass(classId, classOffset,
                    (char) ((fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1)
                    + 17037));
                // The method name comes from BrIdNames.decodeByteString, with all three keys
                // derived from dataBytes[3].
                byte firstByte = (byte) (dataBytes[3] - 1);
                byte secondByte = (byte) firstByte;
                Object[] name = new Object[1];
                decodeByteString(firstByte, secondByte, (byte) secondByte, name);
                method = target.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                ReflectionCache.methodCache.put(430886635, method);
              }
              decodedSecond = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable invokeError) {
              Throwable cause = invokeError.getCause();
              if (cause != null) {
                throw cause;
              }
              throw invokeError;
            }
            // The new second char is stored first because the first-char half mixes from
            // decodedSecond, not the old value.
            pair[1] = decodedSecond;
            char firstAgain = pair[0];
            // Same precedence as the first half: (decodedSecond + sum) XOR ((decodedSecond << 4) +
            // low 16 bits of charKeyB XOR the constant).
            int mixedSecond = decodedSecond + sum ^ (decodedSecond << 4) + (char) (int) (charKeyB ^ 0x658bb0bbad39556eL);
            int shiftedSecond = decodedSecond >>> 5;
            char keyD = charKeyD;
            char decodedFirst;
            try {
              Object[] args = new Object[4];
              args[3] = (int) keyD;
              args[2] = shiftedSecond;
              args[1] = mixedSecond;
              args[0] = (int) firstAgain;
              Object method = ReflectionCache.methodCache.get(430886635);
              if (method == null) {
                Class target = (Class) ReflectionCache.resolveClass((KeyEvent.getMaxKeyCode() >> 16) + 35,
                    1499 - View.MeasureSpec.getMode(0),
                    (char) (17037 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)));
                byte firstByte = (byte) (dataBytes[3] - 1);
                byte secondByte = (byte) firstByte;
                Object[] name = new Object[1];
                decodeByteString(firstByte, secondByte, (byte) secondByte, name);
                method = target.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                ReflectionCache.methodCache.put(430886635, method);
              }
              decodedFirst = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable invokeError) {
              Throwable cause = invokeError.getCause();
              if (cause != null) {
                throw cause;
              }
              throw invokeError;
            }
            pair[0] = decodedFirst;
            sum -= 40503;
          }
          // The pair returns to the positions it came from, so output matches encoded one for one.
          output[state.index] = pair[0];
          output[state.index + 1] = pair[1];
          try {
            Object[] args = {state, state};
            Object method = ReflectionCache.methodCache.get(665901706);
            if (method == null) {
              Class target = (Class) ReflectionCache.resolveClass(35 - (android.os.Process.myPid() >> 22),
                  1498 - TextUtils.indexOf("", '0', 0),
                  (char) (TextUtils.getOffsetBefore("", 0) + 17037));
              byte firstByte = dataBytes[3];
              byte secondByte = (byte) firstByte;
              Object[] name = new Object[1];
              decodeByteString((byte) (firstByte - 1), secondByte, (byte) (secondByte - 1), name);
              method = target.getMethod((String) name[0], Object.class, Object.class);
              ReflectionCache.methodCache.put(665901706, method);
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
        // Only the first length chars form the result, and length may not exceed the encoded char
        // count.
        String decoded = new String(output, 0, length);
        int endStep = tokenIndexB + 33;
        tokenIndexA = endStep % 128;
        int endParity = endStep % 2;
        result[0] = decoded;
      } catch (Throwable undeclared) {
        throw rethrow(undeclared);
      }
    }

    static void initCharKeys() {
      charKeyD = '\u0dd6';
      charKeyA = '\u49a3';
      charKeyC = '\ud76c';
      charKeyB = '\u33d3';
    }

    private static void decodeByteString(byte lengthKey, short valueKey, byte indexKey, Object[] result) {
      // Same running-sum scheme as the outer decodeByteString with its own constants: first byte
      // 104 - valueKey, length 3 * lengthKey + 1, and index raised before each store, so the first
      // delta read is dataBytes[4 - 2 * indexKey]; for lengthKey 1 there are four bytes built from
      // the three deltas there.
      int value = 104 - valueKey;
      int length = lengthKey * 3 + 1;
      int index = 3 - indexKey * 2;
      byte[] data = dataBytes;
      byte[] bytes = new byte[length];
      int last = length - 1;
      int position;
      if (data == null) {
        value = last + index;
        position = 0;
      } else {
        position = 0;
      }
      while (true) {
        index++;
        bytes[position] = (byte) value;
        if (position == last) {
          // As in the outer class, each byte becomes a char with high byte 0.
          result[0] = new String(bytes, 0);
          return;
        }
        position++;
        value = data[index] + value;
      }
    }

    static void initDataState() {
      dataBytes = new byte[]{};
      dataSeed = 190;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // Same unchecked rethrow as the outer class, used by decryptString to pass errors through
      // unchanged.
      throw (T) thrown;
    }
  }
}
