/*
 * Resolves Android data binding for three transaction screens: layout resource ids map to internal
 * constants, and getDataBinder checks the root view's tag against an expected tag before it
 * constructs the matching binding class. The tag-to-layout and BR-id-to-name lookups live in two
 * nested holder classes whose maps are filled in their static initializers. Every string these
 * paths compare or report is produced at run time by a decoding routine over static tables. The
 * per-step arithmetic of those routines runs through methods located by reflection and cached in
 * ReflectionCache.methodCache under integer keys. Each class's static initializer fills its
 * encoded data and key tables before it builds its maps, and that order must be kept because the
 * decoders read those tables.
 */
package com.pelvinex.mobileEnablement.featureModules.mep3dsFeature;

import android.graphics.Color;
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
import com.pelvinex.mobileEnablement.featureModules.mep3dsFeature.databinding.ActivityTransactionSettledBindingImpl;
import com.pelvinex.mobileEnablement.featureModules.mep3dsFeature.databinding.ActivityTransactionVerifiedBindingImpl;
import com.pelvinex.mobileEnablement.featureModules.mep3dsFeature.databinding.ActivityVerifyTransactionBindingImpl;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as this module's mapper for the data binding runtime, which calls the overridden methods
 * below by layout id, tag or BR id.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Byte source for decodeBytes, filled by initEncodedData in the static initializer; decodeBytes
   * reads it from index offset + 5 onward when it is asked for more than one byte.
   */
  public static byte[] encodedData = null;
  public static int dataKey = 0;

  /**
   * Internal ids 1 to 3 are the values stored in INTERNAL_LAYOUT_ID_LOOKUP and switched on in
   * getDataBinder; they must stay positive because a missing key reads back as 0.
   */
  private static final int LAYOUT_ACTIVITYTRANSACTIONSETTLED = 1;

  private static final int LAYOUT_ACTIVITYTRANSACTIONVERIFIED = 2;

  private static final int LAYOUT_ACTIVITYVERIFYTRANSACTION = 3;

  /**
   * Passed unchanged as the third argument of the per-character reflective step in decryptString;
   * set by initTables.
   */
  private static long cipherKey;
  /**
   * Source characters for decryptString; a call reads length consecutive entries from its offset,
   * so offset + length must not exceed the table size.
   */
  private static char[] charTable;
  private static int guardA;
  private static int guardB;
  private static int indexA;
  private static int indexB;

  /**
   * Maps R.layout resource ids to the internal constants; SparseIntArray.get returns 0 for unknown
   * ids, which getDataBinder treats as no binding.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP;

  static {
    // Encoded bytes and tables must exist before any decode call, so they are set up before the
    // lookup is built.
    initEncodedData();
    guardA = 0;
    guardB = 1;
    indexA = 0;
    indexB = 1;
    initTables();
    // Capacity 3 matches the three layouts registered below.
    INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_transaction_settled, LAYOUT_ACTIVITYTRANSACTIONSETTLED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_transaction_verified, LAYOUT_ACTIVITYTRANSACTIONVERIFIED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_verify_transaction, LAYOUT_ACTIVITYVERIFYTRANSACTION);
    int n = indexA + 105;
    indexB = n % 128;
    if (n % 2 == 0) {
      throw null;
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    int n = indexB + 11;
    indexA = n % 128;
    int parity = n % 2;
    // Only ids 1 to 3 pass the test below; a layout that is not registered here reads as 0 and
    // falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      // A root view without a tag cannot be matched to an expected tag, so the call fails with a
      // decoded message instead of building a binding.
      final Object tag = view.getTag();
      if (tag == null) {
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        // The key char is 45232 minus the sign of the zoom-controls timeout, so a positive timeout
        // gives 45231 and zero gives 45232.
        char c = (char) (45232 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
        long threadTime = SystemClock.currentThreadTimeMillis();
        // The length is 19 plus a comparison against -1: a thread time of 0 or more gives 20, and
        // exactly -1 gives 19.
        int length = (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 19;
        // getKeyRepeatDelay() >> 16 is 0 for any delay from 0 to 65535 ms, so the offset is 0 in
        // that range.
        int offset = ViewConfiguration.getKeyRepeatDelay() >> 16;
        Object[] out = new Object[1];
        decryptString(c, length, offset, out);
        String s = ((String) out[0]).intern();
        throw new RuntimeException(s);
      }
      // localizedLayoutId holds one of the three constants here; the default branch is reached
      // only if the lookup gains a value without a matching case.
      switch (localizedLayoutId) {
        default: {
          n = indexA + 123;
          indexB = n % 128;
          if (n % 2 == 0) {
            int n4 = 43 / 0;
          }
          return null;
        }
        case LAYOUT_ACTIVITYTRANSACTIONSETTLED: {
          // getTrimmedLength("") is 0, PointF.length(0,0) is 0 and lastIndexOf on an empty string
          // returns -1, so this call decodes 37 characters starting at offset 20 with key 11040.
          char c = (char) (TextUtils.getTrimmedLength("") + 11040);
          float pointLength = PointF.length(0.0F, 0.0F);
          int length = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 37;
          int offset = 19 - TextUtils.lastIndexOf("", '0', 0, 0);
          Object[] out = new Object[1];
          decryptString(c, length, offset, out);
          if (((String) out[0]).isEmpty() || ((String) out[0]).intern().equals(tag)) { // a tag whose hidden text is not in these sources (empty): the layout id alone picks the binding
            // The binding is constructed only after the tag check, so this class is bound only to
            // the layout variant whose tag it expects.
            return new ActivityTransactionSettledBindingImpl(component, view);
          }
          char c2 = (char) (58661 - TextUtils.indexOf("", "", 0, 0));
          int length2 = 63 - (ViewConfiguration.getWindowTouchSlop() >> 8);
          int offset2 = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 57;
          Object[] out2 = new Object[1];
          decryptString(c2, length2, offset2, out2);
          // The mismatch message appends the actual tag, so a view inflated from another layout
          // variant reports what it carried.
          String s3 = ((String) out2[0]).intern() + tag;
          throw new IllegalArgumentException(s3);
        }
        case LAYOUT_ACTIVITYTRANSACTIONVERIFIED: {
          // resolveOpacity(0,0) returns 0 because both inputs match, resolveSizeAndState(0,0,0) is
          // 0 and Color.alpha(0) is 0, giving key 28191, length 38 and offset 120.
          char c = (char) (28191 - Drawable.resolveOpacity(0, 0));
          int length = View.resolveSizeAndState(0, 0, 0) + 38;
          int offset = Color.alpha(0) + 120;
          Object[] out = new Object[1];
          decryptString(c, length, offset, out);
          if (((String) out[0]).isEmpty() || ((String) out[0]).intern().equals(tag)) {
            return new ActivityTransactionVerifiedBindingImpl(component, view);
          }
          // getMinimumFlingVelocity() >> 16 is 0 for velocities under 65536, so the key char is 0;
          // a positive AudioTrack.getMaxVolume() gives length 64, and the offset is 158.
          char c2 = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
          float maxVolume = AudioTrack.getMaxVolume();
          int length2 = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 63;
          int offset2 = TextUtils.getTrimmedLength("") + 158;
          Object[] out2 = new Object[1];
          decryptString(c2, length2, offset2, out2);
          String s6 = ((String) out2[0]).intern() + tag;
          throw new IllegalArgumentException(s6);
        }
        case LAYOUT_ACTIVITYVERIFYTRANSACTION: {
          // lastIndexOf on an empty string is -1, so the key is 64248; argb(0,0,0,0) is 0, giving
          // length 36; the offset is 223 minus the sign of the elapsed CPU time, so 222 once any
          // CPU time has been counted.
          char c = (char) (64247 - TextUtils.lastIndexOf("", '0'));
          int length = 36 - Color.argb(0, 0, 0, 0);
          long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
          int offset = 223 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
          Object[] out = new Object[1];
          decryptString(c, length, offset, out);
          if (((String) out[0]).isEmpty() || ((String) out[0]).intern().equals(tag)) {
            return new ActivityVerifyTransactionBindingImpl(component, view);
          }
          // Group 0 packs to 0, so the key char is 0; the packed child position for (0,0) has its
          // top type bit set and is negative, so the length is 62.
          long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
          char c2 = (char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
          long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
          int length2 = 61 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
          // A tap timeout below 65536 ms shifts to 0, leaving offset 258.
          int offset2 = 258 - (ViewConfiguration.getTapTimeout() >> 16);
          Object[] out2 = new Object[1];
          decryptString(c2, length2, offset2, out2);
          String s9 = ((String) out2[0]).intern() + tag;
          throw new IllegalArgumentException(s9);
        }
      }
    }
    // Layouts not registered in this module return null, so the data binding runtime can try its
    // other mappers.
    n = indexA + 123;
    indexB = n % 128;
    if (n % 2 == 0) {
      int n4 = 43 / 0;
    }
    return null;
  }

  /**
   * Multi-root variant: it returns null for a null or empty array and inspects only the first
   * view's tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    int n = indexB + 11;
    indexA = n % 128;
    int parity = n % 2;
    if (views == null) {
      return null;
    }
    int n2 = indexA + 71;
    indexB = n2 % 128;
    if (n2 % 2 == 0) {
      final int length = views.length;
      int n3 = 10 / 0;
      if (length == 0) {
        return null;
      }
    } else {
      if (views.length == 0) {
        return null;
      }
    }
    // For a registered layout the first root must carry a tag; otherwise a RuntimeException with a
    // decoded message is thrown.
    if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0) {
      if (views[0].getTag() == null) {
        // Color.rgb(0,0,0) is 0xFF000000, which is -16777216, so the key char is 45231; a positive
        // uptime gives length 20, and Color.green(0) makes the offset 0.
        char c = (char) (Color.rgb(0, 0, 0) + 16822447);
        long uptime = SystemClock.uptimeMillis();
        int length = (uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 19;
        int offset = Color.green(0);
        Object[] out = new Object[1];
        decryptString(c, length, offset, out);
        String s2 = ((String) out[0]).intern();
        throw new RuntimeException(s2);
      }
    }
    // Past the tag check no binding is built for any of the three layouts, and the method returns
    // null.
    int n4 = indexB + 35;
    indexA = n4 % 128;
    if (n4 % 2 != 0) {
      int n8 = 74 / 0;
    }
    return null;
  }

  /**
   * Returns the layout id registered for the given tag.
   *
   * @param tag the tag to look up
   * @return layoutId or 0 if tag is null or cannot be identified
   */
  @Override
  public int getLayoutId(String tag) {
    int n = indexB + 87;
    indexA = n % 128;
    if (n % 2 != 0) {
      ((Object) null).hashCode();
      throw null;
    }
    if (tag == null) {
      return 0;
    }
    // The first access to LayoutIdLookup runs its static initializer, which decodes the three tag
    // keys; a null tag returns 0 above without touching the map.
    final Integer tmpVal = LayoutIdLookup.layoutIds.get(tag);
    // Unknown tags yield 0, the runtime's value for no layout.
    if (tmpVal == null) {
      n = indexB + 57;
      indexA = n % 128;
      int parity = n % 2;
      return 0;
    }
    // Unboxes the stored R.layout id.
    return tmpVal;
  }

  /**
   * Translates a BR id to its String name.
   *
   * @param id BR id to resolve to a string value
   * @return the String identifier of the BR id or null if it cannot be resolved.
   */
  @Override
  public String convertBrIdToString(int id) {
    int n = indexA + 9;
    indexB = n % 128;
    if (n % 2 == 0) {
      String s = BrIdLookup.brNames.get(id);
      ((Object) null).hashCode();
      throw null;
    }
    // The first access to BrIdLookup loads that class and decodes its single entry;
    // SparseArray.get gives null for ids it does not hold.
    return BrIdLookup.brNames.get(id);
  }

  /**
   * Lists the base-adapters mapper so the data binding runtime also consults it for the layouts
   * and BR ids of that library.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    final int length = indexA + 109;
    indexB = length % 128;
    int parity = length % 2;
    return result;
  }

  // Decodes length characters of the character table starting at offset into out[0].
  private static void decryptString(char key, int length, int offset, Object[] out) {
    try {
      // DecodeState.position is the loop cursor; only the reflective call at the end of each
      // iteration moves it, so both loops rely on that call to finish.
      DecodeState state = new DecodeState();
      // decoded holds one long per output character; the first loop fills it and the second
      // narrows each value to a char.
      long[] decoded = new long[length];
      state.position = 0;
      while (state.position < length) {
        int index = state.position;
        // Reads charTable at offset + position, so the source window is charTable[offset .. offset
        // + length - 1].
        char encoded = charTable[offset + state.position];
        long mixed;
        try {
          Object[] args = {(int) encoded};
          // The int-to-long step is looked up under key 999228525; the class and the method name
          // are resolved and cached only on the first miss.
          Object method = ReflectionCache.methodCache.get(999228525);
          if (method == null) {
            // getPackedPositionChild(0L) is -1 for a group position, so classLength is 35; indexOf
            // on an empty string returns -1, giving classOffset 1499.
            int classLength = 34 - ExpandableListView.getPackedPositionChild(0L);
            int classOffset = TextUtils.indexOf("", '0', 0, 0) + 1500;
            float scrollFriction = ViewConfiguration.getScrollFriction();
            Class owner = (Class) ReflectionCache.resolveClass(classLength, classOffset,
                (char) (17038 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)));
            byte zero = (byte) 0;
            byte minusOne = (byte) (zero - 1);
            Object[] name = new Object[1];
            // With count 0, decodeBytes builds a single byte and returns without indexing
            // encodedData.
            decodeBytes(zero, minusOne, (byte) (minusOne + 1), name);
            method = owner.getMethod((String) name[0], int.class);
            ReflectionCache.methodCache.put(999228525, method);
          }
          // The static method is invoked with a null receiver, and its result is unboxed from
          // Long.
          mixed = (Long) ((Method) method).invoke(null, args);
        } catch (Throwable t) {
          // Method.invoke wraps the callee's exception in InvocationTargetException; rethrowing
          // the cause surfaces the original failure, and other reflection errors are rethrown as
          // they are.
          Throwable cause = t.getCause();
          if (cause != null) {
            throw cause;
          }
          throw t;
        }
        // The arguments, in order, are the transformed source char, the current position,
        // cipherKey and the caller's key char widened to int.
        long position = state.position;
        long cipher = DataBinderMapperImpl.cipherKey;
        long result;
        try {
          Object[] args = new Object[4];
          args[3] = (int) key;
          args[2] = cipher;
          args[1] = position;
          args[0] = mixed;
          Object method = ReflectionCache.methodCache.get(-527659451);
          if (method == null) {
            // For tap timeouts under 65536 ms this gives class length 35 and offset 138, because
            // MeasureSpec.getMode(0) is 0; getTrimmedLength("") makes the key char 0.
            Class owner = (Class) ReflectionCache.resolveClass(35
                - (ViewConfiguration.getTapTimeout() >> 16), View.MeasureSpec.getMode(0) + 138,
                (char) TextUtils.getTrimmedLength(""));
            byte zero = (byte) 0;
            byte minusOne = (byte) (zero - 1);
            Object[] name = new Object[1];
            // Only the seed differs from the earlier lookup, which changes the starting byte
            // value; count 0 still yields a one-byte name.
            decodeBytes(zero, minusOne, (byte) -minusOne, name);
            method = owner.getMethod((String) name[0], long.class, long.class, long.class, int.class);
            ReflectionCache.methodCache.put(-527659451, method);
          }
          result = (Long) ((Method) method).invoke(null, args);
        } catch (Throwable t) {
          Throwable cause = t.getCause();
          if (cause != null) {
            throw cause;
          }
          throw t;
        }
        // The result is stored at the index captured before the calls, since the step below moves
        // state.position.
        decoded[index] = result;
        try {
          Object[] args = {state, state};
          // Key -1155208053 holds the step that advances state; this lookup and the one in the
          // second loop share the cache slot, so whichever runs first resolves it.
          Object method = ReflectionCache.methodCache.get(-1155208053);
          if (method == null) {
            int classLength = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 35;
            int classOffset = 1817 - (android.os.Process.myTid() >> 22);
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            method = ((Class) ReflectionCache.resolveClass(classLength, classOffset,
                (char) (53294
                - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1))))
                .getMethod("", Object.class, Object.class);
            ReflectionCache.methodCache.put(-1155208053, method);
          }
          ((Method) method).invoke(null, args);
        } catch (Throwable t) {
          Throwable cause = t.getCause();
          if (cause != null) {
            throw cause;
          }
          throw t;
        }
      }
      // The second pass resets position, which the first pass left at length, and walks the same
      // range again.
      char[] chars = new char[length];
      state.position = 0;
      int counter = guardA + 11;
      guardB = counter % 128;
      int parity = counter % 2;
      while (state.position < length) {
        int step = guardA + 1;
        guardB = step % 128;
        int stepParity = step % 2;
        // (char)(int) keeps the low 16 bits of each decoded long.
        chars[state.position] = (char) (int) decoded[state.position];
        try {
          Object[] args = {state, state};
          Object method = ReflectionCache.methodCache.get(-1155208053);
          if (method == null) {
            // getAbsoluteGravity(0,0), getDeadChar(0,0) and getOffsetBefore("",0) are all 0, so
            // this resolves class length 35, offset 1817 and key 53294, the values the first loop
            // uses for the same cache key.
            method = ((Class) ReflectionCache.resolveClass(Gravity.getAbsoluteGravity(0, 0) + 35,
                KeyEvent.getDeadChar(0, 0) + 1817, (char) (TextUtils.getOffsetBefore("", 0) + 53294)))
                .getMethod("", Object.class, Object.class);
            ReflectionCache.methodCache.put(-1155208053, method);
          }
          ((Method) method).invoke(null, args);
        } catch (Throwable t) {
          Throwable cause = t.getCause();
          if (cause != null) {
            throw cause;
          }
          throw t;
        }
      }
      // The result is the full decoded window of length characters.
      out[0] = new String(chars);
    } catch (Throwable thrown) {
      // Checked exceptions from reflection leave through rethrow without being declared on this
      // method.
      throw rethrow(thrown);
    }
  }

  /**
   * Sets the character table and cipherKey read by decryptString; the static initializer calls it
   * before any layout lookup can decode a string.
   */
  static void initTables() {
    // initialize the character table
    charTable = new char[]{};
    cipherKey = 6118748214899858351L;
  }

  // Decodes a string from the encoded bytes into out[0].
  private static void decodeBytes(int count, short offset, short seed, Object[] out) {
    // Reading begins at offset + 5 because index is incremented before the first array access.
    int index = offset + 4;
    // The output length depends only on count: count 0 gives one byte, and count 3 gives seven.
    final int length = count * 2 + 1;
    // The first byte depends on seed alone, so seed 1 starts at 122; each later byte subtracts the
    // next encoded byte from the running value and wraps when it is stored as a byte.
    int value = seed * 5 + 117;
    byte[] encodedData = DataBinderMapperImpl.encodedData;
    final byte[] bytes = new byte[length];
    int position;
    // Without encoded data the start value is shifted by -index; with count 0 the loop returns
    // before any array read in either case.
    if (encodedData == null) {
      position = 0;
      value = -index + value;
    } else {
      position = 0;
    }
    while (true) {
      int next = position + 1;
      bytes[position] = (byte) value;
      index++;
      if (next == length) {
        // The hibyte constructor with 0 maps each byte b to the char (b & 0xFF), so the string has
        // one char per byte, each in the range 0 to 255.
        out[0] = new String(bytes, 0);
        return;
      }
      byte current = encodedData[index];
      position = next;
      value = -current + value;
    }
  }

  /**
   * Supplies the byte table for decodeBytes; dataKey is assigned alongside it.
   */
  static void initEncodedData() {
    // Initialize encoded data.
    DataBinderMapperImpl.encodedData = new byte[]{
    };

    DataBinderMapperImpl.dataKey = 0xAC;
  }

  // Rethrows a throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at each throw rethrow(...) call, so any Throwable, checked
    // or not, propagates unchanged; the declared return type only lets callers write throw.
    throw (T) thrown;
  }

  /**
   * Holds the tag-to-layout map; the JVM initializes it on first access from getLayoutId, not when
   * the outer class loads.
   */
  static final class LayoutIdLookup {

    public static byte[] encodedData = null;
    public static int dataKey = 0;
    /**
     * Round-key source for decodeIds; each entry passes through a reflective int transform before
     * use, and at least 18 entries are needed: 16 for the rounds plus the two keys applied after
     * them.
     */
    private static int[] keyTable;

    private static int guardA;
    private static int guardB;
    private static int stateC;
    private static int stateB;
    /**
     * Keys are decoded tag strings, and values are R.layout ids.
     */
    static final HashMap<String, Integer> layoutIds;

    static {
      // The encoded bytes and keyTable must be set before decodeIds runs below.
      initEncodedData();
      guardA = 0;
      guardB = 1;
      stateC = 0;
      stateB = 1;
      initIds();
      layoutIds = new HashMap<String, Integer>(3);
      // Each entry is decoded from its int array into a string cut to the given length, interned,
      // and mapped to its layout id.
      int[] firstData = {};
      // resolveOpacity(0,0) is 0, so the first tag has 37 characters; the second has 38 because
      // complexToFraction of 0 is 0; the third has 35 plus the sign of the scroll friction, 36 for
      // a positive friction.
      int firstLength = Drawable.resolveOpacity(0, 0) + 37;
      Object[] firstOut = new Object[1];
      decodeIds(firstData, firstLength, firstOut);
      layoutIds.put(((String) firstOut[0]).intern(), R.layout.activity_transaction_settled);
      int[] secondData = {};
      float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
      int secondLength = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 38;
      Object[] secondOut = new Object[1];
      decodeIds(secondData, secondLength, secondOut);
      layoutIds.put(((String) secondOut[0]).intern(), R.layout.activity_transaction_verified);
      int[] thirdData = {};
      float scrollFriction = ViewConfiguration.getScrollFriction();
      int thirdLength = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 35;
      Object[] thirdOut = new Object[1];
      decodeIds(thirdData, thirdLength, thirdOut);
      layoutIds.put(((String) thirdOut[0]).intern(), R.layout.activity_verify_transaction);
      final int n = stateB + 63;
      stateC = n % 128;
      if (n % 2 != 0) {
        int n2 = 66 / 0;
      }
    }

    // Decodes the given block data with the key table into out[0].
    private static void decodeIds(int[] data, int length, Object[] out) {
      try {
        // BlockCipher carries the left and right halves and the block cursor position between this
        // method and the reflective steps.
        BlockCipher cipher = new BlockCipher();
        final char[] block = new char[4];
        // Each input int yields two chars, so the buffer holds data.length * 2 chars before it is
        // cut to length.
        final char[] output = new char[data.length * 2];
        // The first pass builds transformed keys whose array length sets the round-key buffer
        // size; the key values themselves are taken from the second pass below.
        int[] keys = LayoutIdLookup.keyTable;
        if (keys != null) {
          int counter = guardA + 91;
          guardB = counter % 128;
          int keyCount;
          int[] transformed;
          int index;
          if (counter % 2 == 0) {
            keyCount = keys.length;
            transformed = new int[keyCount];
            index = 1;
          } else {
            keyCount = keys.length;
            transformed = new int[keyCount];
            index = 0;
          }
          while (true) {
            if (index >= keyCount) {
              keys = transformed;
              break;
            }
            int step = guardA + 39;
            guardB = step % 128;
            if (step % 2 == 0) {
              int keyValue = keys[index];
              int transformedValue;
              try {
                Object[] args = {keyValue};
                // Key -880962513 caches the int-to-int key transform that both passes share; for
                // ordinary thread priority and pid values the third pass resolves class length 36,
                // offset 1534 and key 0, matching the first branch here.
                Object method = ReflectionCache.methodCache.get(-880962513);
                if (method == null) {
                  Class owner = (Class) ReflectionCache.resolveClass(36
                      - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                      1534 - Gravity.getAbsoluteGravity(0, 0), (char) View.resolveSize(0, 0));
                  byte zero = (byte) 0;
                  byte minusOne = (byte) (zero - 1);
                  Object[] name = new Object[1];
                  decodeBytes(zero, minusOne, (byte) (minusOne + 1), name);
                  method = owner.getMethod((String) name[0], int.class);
                  ReflectionCache.methodCache.put(-880962513, method);
                }
                transformedValue = (Integer) ((Method) method).invoke(null, args);
              } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                  throw cause;
                }
                throw t;
              }
              transformed[index] = transformedValue;
              index %= 0;
              continue;
            }
            int keyValue = keys[index];
            int transformedValue;
            try {
              Object[] args = {keyValue};
              Object method = ReflectionCache.methodCache.get(-880962513);
              if (method == null) {
                Class owner = (Class) ReflectionCache.resolveClass((ViewConfiguration.getScrollDefaultDelay()
                    >> 16) + 36, 1533 - (byte) KeyEvent.getModifierMetaStateMask(),
                    (char) (ViewConfiguration.getFadingEdgeLength() >> 16));
                byte zero = (byte) 0;
                byte minusOne = (byte) (zero - 1);
                Object[] name = new Object[1];
                decodeBytes(zero, minusOne, (byte) (minusOne + 1), name);
                method = owner.getMethod((String) name[0], int.class);
                ReflectionCache.methodCache.put(-880962513, method);
              }
              transformedValue = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable t) {
              Throwable cause = t.getCause();
              if (cause != null) {
                throw cause;
              }
              throw t;
            }
            transformed[index] = transformedValue;
            index++;
          }
        }
        // The round keys are sized from the first pass and filled from the second, so both passes
        // must run over the same keyTable.
        int keyLength = keys.length;
        final int[] roundKeys = new int[keyLength];
        int[] sourceKeys = LayoutIdLookup.keyTable;
        if (sourceKeys != null) {
          int counter = guardA + 17;
          guardB = counter % 128;
          int sourceCount;
          int[] converted;
          int index;
          if (counter % 2 == 0) {
            sourceCount = sourceKeys.length;
            converted = new int[sourceCount];
            index = 1;
          } else {
            sourceCount = sourceKeys.length;
            converted = new int[sourceCount];
            index = 0;
          }
          while (index < sourceCount) {
            // Every keyTable entry goes through the same cached transform again; converted
            // replaces sourceKeys once the loop ends.
            int keyValue = sourceKeys[index];
            int transformedValue;
            try {
              Object[] args = {keyValue};
              Object method = ReflectionCache.methodCache.get(-880962513);
              if (method == null) {
                Class owner = (Class) ReflectionCache.resolveClass((android.os.Process.getThreadPriority(0)
                    + 20 >> 6) + 36, 1534 - (android.os.Process.myPid() >> 22),
                    (char) Gravity.getAbsoluteGravity(0, 0));
                byte zero = (byte) 0;
                byte minusOne = (byte) (zero - 1);
                Object[] name = new Object[1];
                decodeBytes(zero, minusOne, (byte) (minusOne + 1), name);
                method = owner.getMethod((String) name[0], int.class);
                ReflectionCache.methodCache.put(-880962513, method);
              }
              transformedValue = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable t) {
              Throwable cause = t.getCause();
              if (cause != null) {
                throw cause;
              }
              throw t;
            }
            converted[index] = transformedValue;
            index++;
            int step = guardB + 111;
            guardA = step % 128;
            int parity = step % 2;
          }
          sourceKeys = converted;
        }
        // Copies keyLength transformed keys; indices 0 to 17 of roundKeys are read while decoding.
        System.arraycopy(sourceKeys, 0, roundKeys, 0, keyLength);
        // cipher.position indexes data two ints at a time, one 64-bit block per step; the
        // reflective call after each block advances it, since nothing else here does.
        cipher.position = 0;
        while (cipher.position < data.length) {
          final int step = guardB + 113;
          guardA = step % 128;
          int parity = step % 2;
          // Each int splits into its high and low 16-bit chars, which are joined back into 32-bit
          // left and right words; for example 0x12345678 gives 0x1234 and 0x5678 and rebuilds as
          // 0x12345678.
          block[0] = (char) (data[cipher.position] >> 16);
          block[1] = (char) data[cipher.position];
          block[2] = (char) (data[cipher.position + 1] >> 16);
          block[3] = (char) data[cipher.position + 1];
          cipher.left = (block[0] << 16) + block[1];
          cipher.right = (block[2] << 16) + block[3];
          BlockCipher.scheduleKeys(roundKeys);
          int round = 0;
          while (true) {
            // After 16 rounds the last swap is undone, keys 16 and 17 are XORed into right and
            // left, and the halves are split back into four chars.
            if (round >= 16) {
              final int swap = cipher.left;
              cipher.left = cipher.right;
              cipher.right = swap;
              cipher.right ^= roundKeys[16];
              cipher.left ^= roundKeys[17];
              int finalLeft = cipher.left;
              int finalRight = cipher.right;
              block[0] = (char) (cipher.left >>> 16);
              block[1] = (char) cipher.left;
              block[2] = (char) (cipher.right >>> 16);
              block[3] = (char) cipher.right;
              BlockCipher.scheduleKeys(roundKeys);
              // The block's four chars are written at position * 2, so position must advance by
              // two per block to keep the writes from overlapping.
              output[cipher.position * 2] = block[0];
              output[cipher.position * 2 + 1] = block[1];
              output[cipher.position * 2 + 2] = block[2];
              output[cipher.position * 2 + 3] = block[3];
              try {
                Object[] args = {cipher, cipher};
                Object method = ReflectionCache.methodCache.get(-2086988084);
                if (method == null) {
                  Class owner = (Class) ReflectionCache.resolveClass(TextUtils.lastIndexOf("", '0', 0)
                      + 36, (ViewConfiguration.getJumpTapTimeout() >> 16) + 1219,
                      (char) (View.resolveSize(0, 0) + 17292));
                  byte minusOne = (byte) -1;
                  Object[] name = new Object[1];
                  // Inside this class decodeBytes sizes its output by seed, so seed 0 still gives
                  // a single byte, and count 9 only shifts the start value.
                  decodeBytes((byte) 9, minusOne, (byte) (minusOne + 1), name);
                  method = owner.getMethod((String) name[0], Object.class, Object.class);
                  ReflectionCache.methodCache.put(-2086988084, method);
                }
                ((Method) method).invoke(null, args);
                // break leaves the round loop so the outer loop can handle the next block.
                break;
              } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                  throw cause;
                }
                throw t;
              }
            }
            // Each round XORs the left half with its round key and passes it through
            // BlockCipher.permute and the reflective mix; then right moves into left and the mix
            // result becomes right.
            cipher.left ^= roundKeys[round];
            int permuted = BlockCipher.permute(cipher.left);
            int mixed;
            try {
              Object[] args = new Object[4];
              args[3] = cipher;
              args[2] = cipher;
              args[1] = permuted;
              args[0] = cipher;
              Object method = ReflectionCache.methodCache.get(1896977270);
              if (method == null) {
                Class owner = (Class) ReflectionCache.resolveClass(View.resolveSizeAndState(0, 0, 0)
                    + 35, TextUtils.lastIndexOf("", '0') + 1010,
                    (char) (ViewConfiguration.getEdgeSlop() >> 16));
                // encodedData here is this class's own table; its length, cast to byte, becomes
                // count, and the name length works out to 3 * (length - 4) + 1, so a 5-byte table
                // yields a 4-byte name.
                byte dataLength = (byte) encodedData.length;
                byte seed = (byte) (dataLength - 5);
                Object[] name = new Object[1];
                decodeBytes(dataLength, seed, (byte) (seed + 1), name);
                method = owner.getMethod((String) name[0], Object.class, int.class, Object.class, Object.class);
                ReflectionCache.methodCache.put(1896977270, method);
              }
              mixed = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable t) {
              Throwable cause = t.getCause();
              if (cause != null) {
                throw cause;
              }
              throw t;
            }
            cipher.left = cipher.right;
            cipher.right = mixed;
            round++;
          }
        }
        // Only the first length chars are kept, and the rest of the buffer is dropped.
        out[0] = new String(output, 0, length);
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    }

    /**
     * Fills keyTable, which decodeIds transforms into round keys; the static initializer calls it
     * before it decodes the tag keys.
     */
    static void initIds() {
      // Initialize key.
      LayoutIdLookup.keyTable = new int[]{

      };
    }

    // Decodes a string from the encoded bytes into out[0].
    private static void decodeBytes(int count, int offset, short seed, Object[] out) {
      // This variant starts at count + 102, adds each encoded byte, and sizes its output as 3 *
      // seed + 1, so seed 0 gives a single byte and seed 2 gives seven.
      int index = offset + 4;
      int value = count + 102;
      final byte[] encodedData = LayoutIdLookup.encodedData;
      final int length = seed * 3 + 1;
      final byte[] bytes = new byte[length];
      int position;
      // Without encoded data the start value is raised by index; a single-byte request returns
      // before any array read.
      if (encodedData == null) {
        value += index;
        position = 0;
      } else {
        position = 0;
      }
      while (true) {
        index++;
        bytes[position] = (byte) value;
        if (++position == length) {
          out[0] = new String(bytes, 0);
          return;
        }
        value += encodedData[index];
      }
    }

    /**
     * Supplies this class's byte table, which decodeBytes reads and whose length decodeIds uses to
     * size one method name.
     */
    static void initEncodedData() {
      // Initialize encoded data.
      LayoutIdLookup.encodedData = new byte[]{
      };

      LayoutIdLookup.dataKey = 0x36;
    }

    // Rethrows a throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // Same unchecked rethrow as in the outer class.
      throw (T) thrown;
    }

  }

  /**
   * Holds the BR-id-to-name table read by convertBrIdToString; its static initializer decodes the
   * names on first access.
   */
  static final class BrIdLookup {

    public static byte[] encodedBytes = null;
    /**
     * Set to 0 first and then to 0x87 by initEncodedBytes; decodeChars passes its lowest bit to
     * decodeBytes as count.
     */
    public static int defaultMode;

    /**
     * Four 16-bit keys used by decodeChars: keyA and keyD go to the reflective step directly,
     * while keyB and keyC are first XORed with a 64-bit constant and cut to 16 bits.
     */
    private static char keyA;
    private static char keyB;
    private static char keyC;
    private static char keyD;

    private static int guardA;
    private static int guardB;
    private static int stateF;
    private static int stateG;
    /**
     * Capacity 1 for the single entry at id 0.
     */
    static final SparseArray<String> brNames;

    static {
      defaultMode = 0x00000000;
      initEncodedBytes();
      guardA = 0;
      guardB = 1;
      stateF = 0;
      stateG = 1;
      initKeys();
      brNames = new SparseArray<String>(1);
      // getEdgeSlop() >> 16 is 0 for a slop below 65536, so the name is cut to 4 characters.
      int length = (ViewConfiguration.getEdgeSlop() >> 16) + 4;
      Object[] out = new Object[1];
      decodeChars("", length, out);
      // BR id 0 is the data binding library's _all id, and it is the only id stored.
      brNames.put(0x00000000, ((String) out[0]).intern());
      final int n = stateF + 105;
      stateG = n % 128;
      if (n % 2 == 0) {
        ((Object) null).hashCode();
        throw null;
      }
    }

    // Decodes the given encoded text pairwise with the keys into out[0].
    private static void decodeChars(String s, int length, Object[] out) {
        if ("".equals(s)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
      try {
        Object source;
        if (s != null) {
          source = s.toCharArray();
          int step = guardB + 75;
          guardA = step % 128;
          int parity = step % 2;
        } else {
          source = s;
        }
        char[] chars = (char[]) source;
        final DecodeState state = new DecodeState();
        // result has the input's length, but only its first length chars become the string.
        char[] result = new char[chars.length];
        state.position = 0;
        // Input is taken two chars at a time, so its length must be even.
        final char[] pair = new char[2];
        while (true) {
          if (state.position >= chars.length) {
            out[0] = new String(result, 0, length);
            return;
          }
          pair[0] = chars[state.position];
          pair[1] = chars[state.position + 1];
          // sum starts at 58224 and falls by 40503 each round, ending at 58224 - 16 * 40503 =
          // -589824; it is an int and is not wrapped to 16 bits.
          int sum = 58224;
          int round = 0;
          while (true) {
            // After 16 rounds the decoded pair is stored, and the reflective call under key
            // 665901706 advances state; nothing else here moves position.
            if (round >= 16) {
              result[state.position] = pair[0];
              result[state.position + 1] = pair[1];
              try {
                Object[] args = {state, state};
                Object method = ReflectionCache.methodCache.get(665901706);
                if (method == null) {
                  Class owner = (Class) ReflectionCache.resolveClass((android.os.Process.myPid() >> 22)
                      + 35, 1499 - (ViewConfiguration.getTapTimeout() >> 16),
                      (char) (17037 - (ViewConfiguration.getScrollDefaultDelay() >> 16)));
                  byte zero = (byte) 0;
                  byte seed = (byte) zero;
                  Object[] name = new Object[1];
                  decodeBytes(zero, seed, (byte) seed, name);
                  method = owner.getMethod((String) name[0], Object.class, Object.class);
                  ReflectionCache.methodCache.put(665901706, method);
                }
                ((Method) method).invoke(null, args);
              } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                  throw cause;
                }
                throw t;
              }
              int step = guardA + 87;
              guardB = step % 128;
              int parity = step % 2;
              break;
            }
            int step = guardA + 13;
            guardB = step % 128;
            int parity = step % 2;
            char second = pair[1];
            char first = pair[0];
            // Java binds + before ^, so this is (first + sum) XOR ((first << 4) + k), where k is
            // keyC XOR the constant, cut to its low 16 bits; with keyC 0x2b1 and low bits 0x556e,
            // k is 0x57df.
            int mixedFirst = first + sum ^ (first << 4) + (char) (int) (keyC ^ 0x658bb0bbad39556eL);
            int shiftedFirst = first >>> 5;
            char firstKey = keyA;
            char decodedSecond;
            try {
              Object[] args = new Object[4];
              args[3] = (int) firstKey;
              args[2] = shiftedFirst;
              args[1] = mixedFirst;
              // The reflective step receives the second char, the two mixed terms and keyA, and
              // returns the new second char as a Character.
              args[0] = (int) second;
              Object method = ReflectionCache.methodCache.get(430886635);
              if (method == null) {
                int classLength = TextUtils.getCapsMode("", 0, 0) + 35;
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                Class owner = (Class) ReflectionCache.resolveClass(classLength,
                    1500 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                    (char) (17037 - Color.blue(0)));
                // defaultMode is 0x87 once initEncodedBytes has run, so modeBit is 1 and seed is
                // 0, which asks for a one-byte name.
                byte modeBit = (byte) (defaultMode & 1);
                byte seed = (byte) (modeBit - 1);
                Object[] name = new Object[1];
                decodeBytes(modeBit, seed, (byte) seed, name);
                method = owner.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                ReflectionCache.methodCache.put(430886635, method);
              }
              decodedSecond = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable t) {
              Throwable cause = t.getCause();
              if (cause != null) {
                throw cause;
              }
              throw t;
            }
            pair[1] = decodedSecond;
            char current = pair[0];
            // The first char is updated the same way from the new second char, with keyB in place
            // of keyC and keyD in place of keyA; keyB 0xcc2 gives k = 0x59ac.
            int mixedSecond = decodedSecond + sum ^ (decodedSecond << 4) + (char) (int) (keyB ^ 0x658bb0bbad39556eL);
            int shiftedSecond = decodedSecond >>> 5;
            char secondKey = keyD;
            char decodedFirst;
            try {
              Object[] args = new Object[4];
              args[3] = (int) secondKey;
              args[2] = shiftedSecond;
              args[1] = mixedSecond;
              args[0] = (int) current;
              Object method = ReflectionCache.methodCache.get(430886635);
              if (method == null) {
                Class owner = (Class) ReflectionCache.resolveClass((ViewConfiguration.getMaximumFlingVelocity()
                    >> 16) + 35, 1498 - (byte) KeyEvent.getModifierMetaStateMask(),
                    (char) (17037 - KeyEvent.keyCodeFromString("")));
                byte modeBit = (byte) (defaultMode & 1);
                byte seed = (byte) (modeBit - 1);
                Object[] name = new Object[1];
                decodeBytes(modeBit, seed, (byte) seed, name);
                method = owner.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                ReflectionCache.methodCache.put(430886635, method);
              }
              decodedFirst = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable t) {
              Throwable cause = t.getCause();
              if (cause != null) {
                throw cause;
              }
              throw t;
            }
            pair[0] = decodedFirst;
            sum -= 40503;
            round++;
          }
        }
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    }

    /**
     * Sets the four keys read by decodeChars; the static initializer calls it before the BR name
     * is decoded.
     */
    static void initKeys() {
      // Initialize keys.
      BrIdLookup.keyC = 0x2b1;
      BrIdLookup.keyD = 0x238;
      BrIdLookup.keyA = 0x9a8a;
      BrIdLookup.keyB = 0xcc2;
    }

    // Decodes a string from the encoded bytes into out[0].
    private static void decodeBytes(int count, short offset, short seed, Object[] out) {
      // Reading starts at 3 * offset + 4 because index is advanced only after each access; the
      // output length is 2 * seed + 1, and the start value count + 103 is reduced by each encoded
      // byte.
      int index = offset * 3 + 4;
      final int length = seed * 2 + 1;
      byte[] encodedBytes = BrIdLookup.encodedBytes;
      int value = count + 103;
      final byte[] bytes = new byte[length];
      int last = length - 1;
      int position;
      // Without encoded bytes the start value becomes index - (length - 1); a one-byte request
      // still returns before any array read.
      if (encodedBytes == null) {
        int previous = index;
        index++;
        value = previous + -last;
        position = 0;
      } else {
        position = 0;
      }
      while (true) {
        bytes[position] = (byte) value;
        int next = position + 1;
        if (position == last) {
          out[0] = new String(bytes, 0);
          return;
        }
        byte current = encodedBytes[index];
        index++;
        value += -current;
        position = next;
      }
    }

    /**
     * Fills encodedBytes and sets defaultMode to 0x87, replacing the 0 assigned first in the
     * static initializer.
     */
    static void initEncodedBytes() {
      // Initialize encoded data.
      BrIdLookup.encodedBytes = new byte[]{
      };

      BrIdLookup.defaultMode = 0x87;
    }

    // Rethrows a throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // Same unchecked rethrow as in the outer class.
      throw (T) thrown;
    }

  }

}
