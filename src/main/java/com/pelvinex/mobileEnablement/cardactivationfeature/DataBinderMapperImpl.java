/*
 * Maps the data binding layouts of the card activation screens to their generated binding classes,
 * and answers the reverse lookups the data binding runtime asks for: tag string to layout id and
 * BR id to property name. getDataBinder translates a layout resource id through layoutIds into a
 * local constant from 1 to 4, checks the root view's tag against an expected string and constructs
 * the matching binding. The expected strings, error messages and lookup keys are held in encoded
 * form and recovered at run time by three convertBytes routines, each calling helper methods found
 * by reflection and cached in ReflectionCache.methods under integer keys. Each class's static
 * initializer fills its tables and seeds before its lookup map is built, and Java runs it on first
 * use of that class.
 */
package com.pelvinex.mobileEnablement.cardactivationfeature;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.android.vdca.app.binding.CreatePinBinding2;
import com.pelvinex.android.vdca.app.binding.CreatePinBinding;
import com.pelvinex.android.vdca.app.binding.EligibilityBinding;
import com.pelvinex.android.vdca.app.binding.VerifyIdentityBinding;
import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.decoding.CounterState;
import com.pelvinex.android.vdca.app.codec.StringDecoder;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the androidx DataBinderMapper so the data binding runtime can ask it for bindings;
 * flowState and flowSeed are shared counters that the methods below rewrite, each new value being
 * the other counter plus a constant, taken modulo 128.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTCREATENEWPIN = 1;
  private static final int LAYOUT_FRAGMENTMEPCARDACTIVATIONCARDELIGIBILITY = 2;
  private static final int LAYOUT_FRAGMENTMEPCARDACTIVATIONCREATEPIN = 3;
  private static final int LAYOUT_FRAGMENTMEPCARDACTIVATIONVERIFYIDENTITY = 4;
  /**
   * Delta table read by buildMethodName; initEncodedBytes sets it, and the static block runs that
   * first, before anything that needs it.
   */
  public static byte[] encodedBytes = null;
  /**
   * Mixed into the first byte of one reflective method name, at the column lookup in convertBytes
   * (byteSeed & 6).
   */
  public static int byteSeed;
  /**
   * Square substitution table read by convertBytes; when it is non-null, each char is remapped
   * through a reflective call into a local copy first, so cells are always looked up in the
   * remapped form.
   */
  private static char[] table;
  /**
   * Mapped through the same reflective char mapper into columns, which convertBytes uses as the
   * row length of table.
   */
  private static char tableWidth;
  /**
   * decodeFlowState and decodeFlowSeed are touched only by convertBytes; like flowState and
   * flowSeed they stay within 0 to 127, because each update takes a non-negative sum modulo 128.
   */
  private static int decodeFlowState;
  private static int decodeFlowSeed;
  private static int flowState;
  private static int flowSeed;
  /**
   * Maps layout resource ids to the local constants 1 to 4; SparseIntArray.get returns 0 for an
   * absent key, which is why no constant is 0 and callers test for a value above zero.
   */
  private static final SparseIntArray layoutIds;

  static {
    // Order matters: encodedBytes and table must be ready before any convertBytes call can build a
    // reflective method name or index a cell.
    byteSeed = 0;
    initEncodedBytes();
    decodeFlowState = 0;
    decodeFlowSeed = 1;
    flowState = 0;
    flowSeed = 1;
    initTable();
    // Capacity 4 matches the four layouts put below.
    layoutIds = new SparseIntArray(4);
    layoutIds.put(R.layout.fragment_create_new_pin, LAYOUT_FRAGMENTCREATENEWPIN);
    layoutIds.put(R.layout.fragment_mep_card_activation_card_eligibility, LAYOUT_FRAGMENTMEPCARDACTIVATIONCARDELIGIBILITY);
    layoutIds.put(R.layout.fragment_mep_card_activation_create_pin, LAYOUT_FRAGMENTMEPCARDACTIVATIONCREATEPIN);
    layoutIds.put(R.layout.fragment_mep_card_activation_verify_identity, LAYOUT_FRAGMENTMEPCARDACTIVATIONVERIFYIDENTITY);
    int step = flowSeed + 11;
    flowState = step % 128;
    int parity = step % 2;
  }

  /**
   * Resolves a binding for a single root view. An unknown layout yields null, and a known layout
   * whose root has no tag throws RuntimeException. A tag that differs from the layout's expected
   * string throws IllegalArgumentException carrying the tag, and a match constructs the binding
   * class for that layout. Each message and expected tag is decoded on demand by convertBytes
   * rather than stored as a literal.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Zero here means layoutId is none of the four card activation layouts.
    int localizedLayoutId = layoutIds.get(layoutId);
    // The nested conditional reduces to localizedLayoutId > 0; tag checking happens only in that
    // case.
    if ((localizedLayoutId > 0 ? 0 : 1) != 1) {
      int step = flowSeed + 21;
      flowState = step % 128;
      if ((step % 2 != 0 ? 61 : 31) == 61) {
        view.getTag();
        ((Object) null).hashCode();
        throw null;
      }
      // The tag is read once and compared by equals in each branch below, so a tag that is not an
      // equal String never matches.
      Object tag = view.getTag();
      if (tag == null) {
        // Length and key come from platform calls with fixed arguments; convertBytes decodes the
        // message, and intern() returns the pooled instance of it.
        int length = 20 - (ViewConfiguration.getEdgeSlop() >> 16);
        float maxVolume = AudioTrack.getMaxVolume();
        byte key = (byte) (14 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
        Object[] result = new Object[1];
        convertBytes(length, key, "",
            result);
        String message = ((String) result[0]).intern();
        throw new RuntimeException(message);
      }
      if (localizedLayoutId == LAYOUT_FRAGMENTCREATENEWPIN) {
        // TextUtils.lastIndexOf on an empty string finds nothing and returns -1, so the key works
        // out to 46 - (-1) = 47.
        int length = 32 - Gravity.getAbsoluteGravity(0, 0);
        byte key = (byte) (46 - TextUtils.lastIndexOf("", '0', 0));
        Object[] expected = new Object[1];
        convertBytes(length, key, "",
            expected);
        if (((String) expected[0]).isEmpty() || ((String) expected[0]).intern().equals(tag)) { // a tag whose hidden text is not in these sources (empty): the layout id alone picks the binding
          return new CreatePinBinding(bindingComponent, view);
        }
        float maxVolume = AudioTrack.getMaxVolume();
        // AudioTrack.getMaxVolume() returns 1.0, so the signum term adds 1 and errorLength is 58.
        int errorLength = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 57;
        byte errorKey = (byte) (ImageFormat.getBitsPerPixel(0) + 29);
        Object[] error = new Object[1];
        convertBytes(errorLength, errorKey,
            "",
            error);
        // The offending tag is appended to the decoded message, so the exception names the tag
        // that failed.
        String message = ((String) error[0]).intern() + tag;
        throw new IllegalArgumentException(message);
      }
      // Same pattern as layout 1: decode the expected tag, compare, then either construct
      // EligibilityBinding or throw with the tag appended.
      if (localizedLayoutId == LAYOUT_FRAGMENTMEPCARDACTIVATIONCARDELIGIBILITY) {
        int length = 54 - ExpandableListView.getPackedPositionType(0L);
        byte key = (byte) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 123);
        Object[] expected = new Object[1];
        convertBytes(length, key, "",
            expected);
        if (((String) expected[0]).isEmpty() || ((String) expected[0]).intern().equals(tag)) {
          return new EligibilityBinding(bindingComponent, view);
        }
        int errorLength = 80 - TextUtils.getOffsetBefore("", 0);
        byte errorKey = (byte) (29 - View.resolveSizeAndState(0, 0, 0));
        Object[] error = new Object[1];
        convertBytes(errorLength, errorKey,
            "",
            error);
        String message = ((String) error[0]).intern() + tag;
        throw new IllegalArgumentException(message);
      }
      // Same pattern for the create-pin layout, which is bound by CreatePinBinding2 rather than
      // CreatePinBinding.
      if (localizedLayoutId == LAYOUT_FRAGMENTMEPCARDACTIVATIONCREATEPIN) {
        // TextUtils.indexOf on an empty string returns -1, giving a length of 48.
        int length = TextUtils.indexOf("", '0', 0) + 49;
        byte key = (byte) (86 - TextUtils.indexOf("", ""));
        Object[] expected = new Object[1];
        convertBytes(length, key, "",
            expected);
        if (((String) expected[0]).isEmpty() || ((String) expected[0]).intern().equals(tag)) {
          return new CreatePinBinding2(bindingComponent, view);
        }
        int errorLength = (ViewConfiguration.getEdgeSlop() >> 16) + 74;
        byte errorKey = (byte) (40 - KeyEvent.normalizeMetaState(0));
        Object[] error = new Object[1];
        convertBytes(errorLength, errorKey,
            "",
            error);
        String message = ((String) error[0]).intern() + tag;
        throw new IllegalArgumentException(message);
      }
      // Same pattern for the verify identity layout and VerifyIdentityBinding.
      if (localizedLayoutId == LAYOUT_FRAGMENTMEPCARDACTIVATIONVERIFYIDENTITY) {
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        // The signum of the zoom controls timeout is 1 for any positive timeout, which makes the
        // length 53.
        int length = 54 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
        byte key = (byte) ((byte) KeyEvent.getModifierMetaStateMask() + 79);
        Object[] expected = new Object[1];
        convertBytes(length, key, "",
            expected);
        if (((String) expected[0]).isEmpty() || ((String) expected[0]).intern().equals(tag)) {
          return new VerifyIdentityBinding(bindingComponent, view);
        }
        // elapsedRealtime is positive once the device has been running for any time, so the signum
        // adds 1 to the error length.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        int errorLength = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 78;
        byte errorKey = (byte) (101 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
        Object[] error = new Object[1];
        convertBytes(errorLength, errorKey,
            "",
            error);
        String message = ((String) error[0]).intern() + tag;
        throw new IllegalArgumentException(message);
      }
    }
    int step = flowState + 97;
    flowSeed = step % 128;
    if (step % 2 == 0) {
      throw null;
    }
    // Null tells the data binding runtime that this mapper has no binding for the layout, so it
    // can go on to the mappers from collectDependencies.
    return null;
  }

  /**
   * Variant for layouts whose root consists of several views. For a known layout it only checks
   * that the first view carries a tag; every path that does not throw returns null, so this mapper
   * produces no multi-root binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array skips every check and falls through to return null.
    if ((views != null ? 0 : 1) == 0) {
      int step = flowState + 67;
      flowSeed = step % 128;
      int parity = step % 2;
      if ((views.length == 0 ? 1 : 0) != 1) {
        if (layoutIds.get(layoutId) > 0) {
          int innerStep = flowSeed + 15;
          flowState = innerStep % 128;
          int innerParity = innerStep % 2;
          // Only views[0] is inspected; no other entry of the array is read.
          if (views[0].getTag() == null) {
            int length = 20 - (ViewConfiguration.getWindowTouchSlop() >> 8);
            byte key = (byte) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 13);
            Object[] result = new Object[1];
            convertBytes(length, key, "",
                result);
            String message = ((String) result[0]).intern();
            throw new RuntimeException(message);
          }
        }
        int innerStep = flowSeed + 51;
        flowState = innerStep % 128;
        int innerParity = innerStep % 2;
      }
    }
    return null;
  }

  /**
   * Converts a layout tag string into its layout resource id through the InnerLayoutIdLookup map;
   * a null or unknown tag gives 0, which data binding treats as not found.
   */
  @Override
  public int getLayoutId(String tag) {
    int step = flowState + 63;
    flowSeed = step % 128;
    int parity = step % 2;
    int zero = 0;
    if (parity == 0) {
      int unused = 37 / 0;
      if ((tag == null ? 78 : 71) == 78) {
        return 0;
      }
    } else if ((tag == null ? 1 : 0) != 0) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup runs its static initializer, which decodes the four
    // keys; after that each call is a plain HashMap lookup.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // HashMap.get returns null for an unregistered tag, and unboxing that null would throw, so it
    // is checked first.
    if (tmpVal == null) {
      return 0;
    }
    int layoutId = tmpVal;
    int nextStep = flowSeed + 41;
    flowState = nextStep % 128;
    if ((nextStep % 2 == 0 ? 1 : zero) != 1) {
      throw null;
    }
    return layoutId;
  }

  /**
   * Returns the property name registered for a BR id in InnerBrLookup; SparseArray.get yields null
   * for any id other than the two registered, 0 and 1.
   */
  @Override
  public String convertBrIdToString(int localId) {
    int step = flowSeed + 5;
    flowState = step % 128;
    if ((step % 2 != 0 ? 40 : 34) == 40) {
      String key = InnerBrLookup.sKeys.get(localId);
      throw null;
    }
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Adds the base adapters mapper from the data binding library, so the runtime also consults its
   * bindings; the list holds that one entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    int step = flowState + 5;
    flowSeed = step % 128;
    if ((step % 2 == 0 ? 0 : 1) == 0) {
      ((Object) null).hashCode();
      throw null;
    }
    return result;
  }

  // Decodes a string by substituting character pairs through a square lookup table.
  private static void convertBytes(int length, byte key, String encoded, Object[] result) {
    // The steps run in a fixed order. Each table char is decoded through a reflected char mapper,
    // tableWidth is mapped the same way to get columns, and the input is decoded two characters at
    // a time. Last, every output char is XORed with a fixed mask, and the string goes into
    // result[0], since the method returns nothing.
    try {
      int step = decodeFlowSeed + 67;
      decodeFlowState = step % 128;
      if (step % 2 != 0) {
        ((Object) null).hashCode();
        throw null;
      }
      // A null encoded string leaves chars null; the cast then yields null without throwing.
      char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
      // CipherState carries the running index and the current pair's characters, rows and columns
      // between this method and the reflected helpers, which receive it as arguments.
      CipherState state = new CipherState();
      char[] table = DataBinderMapperImpl.table;
      if (table != null) {
        int tableLength = table.length;
        // The decoded copy is a new array, so the static table keeps its stored form across calls.
        char[] decodedTable = new char[tableLength];
        int index = 0;
        while (true) {
          // Exits once every index has been mapped; from then on, table in this call points at the
          // decoded copy.
          if ((index < tableLength ? 15 : 11) != 15) {
            table = decodedTable;
            break;
          }
          int loopStep = decodeFlowSeed + 5;
          decodeFlowState = loopStep % 128;
          if (loopStep % 2 != 0) {
            char source = table[index];
            char decoded;
            try {
              Object[] args = {(int) source};
              // The mapper Method is cached under this integer key in ReflectionCache.methods, so
              // loading the class and building the name happen only on a cache miss. The three
              // sites that use this key share one entry, and whichever runs first fills it.
              Object method = ReflectionCache.methods.get(724723540);
              if (method == null) {
                int offset = 42 - Color.red(0);
                int size = 932 - Drawable.resolveOpacity(0, 0);
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                Class loaded = (Class) ReflectionCache.loadClass(offset, size,
                    (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)
                    + 19642));
                // The method name is built from encodedBytes[1] and its negation, so that entry
                // must exist while the cache is empty.
                byte first = (byte) encodedBytes[1];
                byte second = (byte) -first;
                Object[] name = new Object[1];
                buildMethodName(first, second, (byte) (second + 1), name);
                // getMethod looks up a public method taking one int; it is invoked with a null
                // receiver, so it must be static, and its result is unboxed to Character.
                method = loaded.getMethod((String) name[0], int.class);
                ReflectionCache.methods.put(724723540, method);
              }
              decoded = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable error) {
              // Method.invoke wraps an exception thrown by the target in
              // InvocationTargetException; rethrowing the cause lets the original exception
              // surface, while a failure with no cause is rethrown as is.
              Throwable cause = error.getCause();
              if (cause != null) {
                throw cause;
              }
              throw error;
            }
            decodedTable[index] = decoded;
            index *= 0;
            continue;
          }
          char source = table[index];
          char decoded;
          try {
            Object[] args = {(int) source};
            Object method = ReflectionCache.methods.get(724723540);
            if (method == null) {
              int offset = 42 - Color.alpha(0);
              long uptimeMillis = SystemClock.uptimeMillis();
              Class loaded = (Class) ReflectionCache.loadClass(offset,
                  933 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                  (char) (View.combineMeasuredStates(0, 0) + 19643));
              byte first = (byte) encodedBytes[1];
              byte second = (byte) -first;
              Object[] name = new Object[1];
              buildMethodName(first, second, (byte) (second + 1), name);
              method = loaded.getMethod((String) name[0], int.class);
              ReflectionCache.methods.put(724723540, method);
            }
            decoded = (Character) ((Method) method).invoke(null, args);
          } catch (Throwable error) {
            Throwable cause = error.getCause();
            if (cause != null) {
              throw cause;
            }
            throw error;
          }
          decodedTable[index] = decoded;
          index++;
        }
      }
      // tableWidth goes through the same cached mapper, so the column count is in the same decoded
      // form as the table cells.
      char width = DataBinderMapperImpl.tableWidth;
      char columns;
      try {
        Object[] args = {(int) width};
        Object method = ReflectionCache.methods.get(724723540);
        if (method == null) {
          int offset = 42 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
          int size = ExpandableListView.getPackedPositionChild(0L) + 933;
          float minVolume = AudioTrack.getMinVolume();
          Class loaded = (Class) ReflectionCache.loadClass(offset, size,
              (char) (19643 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)));
          byte first = (byte) encodedBytes[1];
          byte second = (byte) -first;
          Object[] name = new Object[1];
          buildMethodName(first, second, (byte) (second + 1), name);
          method = loaded.getMethod((String) name[0], int.class);
          ReflectionCache.methods.put(724723540, method);
        }
        columns = (Character) ((Method) method).invoke(null, args);
      } catch (Throwable error) {
        Throwable cause = error.getCause();
        if (cause != null) {
          throw cause;
        }
        throw error;
      }
      // The output has exactly length chars whatever the input's size, so chars must hold at least
      // length entries.
      char[] output = new char[length];
      int pairLength;
      // With an odd length the last character has no partner, so it is decoded alone by
      // subtracting key; only the first pairLength characters go through pair substitution. For
      // example, length 7 gives pairLength 6, and chars[6] is decoded on its own.
      if (length % 2 != 0) {
        pairLength = length - 1;
        output[pairLength] = (char) (chars[pairLength] - key);
      } else {
        pairLength = length;
      }
      // Pair decoding runs only when at least one full pair exists, that is, when pairLength is 2
      // or more.
      if ((pairLength > 1 ? 16 : 92) != 92) {
        int pairStep = decodeFlowSeed + 115;
        decodeFlowState = pairStep % 128;
        int pairParity = pairStep % 2;
        // state.index marks the left position of the current pair and is always even, since it
        // starts at 0 and advances by 2.
        state.index = 0;
        while (state.index < pairLength) {
          state.first = chars[state.index];
          state.second = chars[state.index + 1];
          // Two equal characters are not substituted as a pair; the else branch shifts each back
          // by key on its own.
          if ((state.first == state.second ? 1 : 0) != 1) {
            int lookedUpColumn;
            try {
              Object[] args = new Object[13];
              args[12] = state;
              args[11] = (int) columns;
              args[10] = state;
              args[9] = state;
              args[8] = (int) columns;
              args[7] = state;
              args[6] = state;
              args[5] = (int) columns;
              args[4] = state;
              args[3] = state;
              args[2] = (int) columns;
              args[1] = state;
              args[0] = state;
              // A reflected helper given state and columns returns a column, and comparing it with
              // state.secondColumn picks the case below; it is cached under its own key, like the
              // char mapper.
              Object method = ReflectionCache.methods.get(1623842502);
              if (method == null) {
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                Class loaded = (Class) ReflectionCache.loadClass((packedPositionForGroup < 0L ? -1
                    : packedPositionForGroup == 0L ? 0 : 1) + 35,
                    653 - (ViewConfiguration.getLongPressTimeout() >> 16),
                    (char) (KeyEvent.keyCodeFromString("") + 4392));
                // Unlike the other sites, the first name byte comes from byteSeed & 6, so this
                // name differs from the char mapper's.
                byte first = (byte) (byteSeed & 6);
                byte second = (byte) -encodedBytes[1];
                Object[] name = new Object[1];
                buildMethodName(first, second, (byte) (second + 1), name);
                method = loaded.getMethod((String) name[0], Object.class, Object.class, int.class, Object.class,
                    Object.class, int.class, Object.class, Object.class, int.class, Object.class,
                    Object.class, int.class, Object.class);
                ReflectionCache.methods.put(1623842502, method);
              }
              lookedUpColumn = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable error) {
              Throwable cause = error.getCause();
              if (cause != null) {
                throw cause;
              }
              throw error;
            }
            // When the returned column equals the second column, the first cell comes from another
            // reflected helper, while the second cell is computed directly as row * columns +
            // column.
            if (lookedUpColumn == state.secondColumn) {
              int firstCell;
              try {
                Object[] args = new Object[11];
                args[10] = state;
                args[9] = (int) columns;
                args[8] = state;
                args[7] = (int) columns;
                args[6] = (int) columns;
                args[5] = state;
                args[4] = state;
                args[3] = (int) columns;
                args[2] = (int) columns;
                args[1] = state;
                args[0] = state;
                Object method = ReflectionCache.methods.get(582223352);
                if (method == null) {
                  Class loaded = (Class) ReflectionCache.loadClass(43
                      - (ViewConfiguration.getJumpTapTimeout() >> 16),
                      (ViewConfiguration.getLongPressTimeout() >> 16) + 420,
                      (char) (8634 - (android.os.Process.getThreadPriority(0) + 20 >> 6)));
                  byte first = encodedBytes[1];
                  byte second = (byte) -first;
                  Object[] name = new Object[1];
                  buildMethodName((byte) (first - 1), second, (byte) (second + 1), name);
                  method = loaded.getMethod((String) name[0], Object.class, Object.class, int.class, int.class,
                      Object.class, Object.class, int.class, int.class, Object.class, int.class,
                      Object.class);
                  ReflectionCache.methods.put(582223352, method);
                }
                firstCell = (Integer) ((Method) method).invoke(null, args);
              } catch (Throwable error) {
                Throwable cause = error.getCause();
                if (cause != null) {
                  throw cause;
                }
                throw error;
              }
              // Worked example with 5 columns: secondRow 2 and secondColumn 3 give cell 2 * 5 + 3
              // = 13.
              int secondCell = state.secondRow * columns + state.secondColumn;
              output[state.index] = table[firstCell];
              output[state.index + 1] = table[secondCell];
            } else if (state.firstRow == state.secondRow) {
              // Adding columns before subtracting 1 keeps the dividend non-negative, so % never
              // yields a negative column.
              state.firstColumn = (state.firstColumn + columns - 1) % columns;
              state.secondColumn = (state.secondColumn + columns - 1) % columns;
              int firstCell = state.firstRow * columns + state.firstColumn;
              int secondCell = state.secondRow * columns + state.secondColumn;
              output[state.index] = table[firstCell];
              output[state.index + 1] = table[secondCell];
            } else {
              // Different rows: each character takes the other's column in its own row, the
              // opposite corners of the rectangle. With 5 columns, rows 0 and 2 and columns 1 and
              // 3 give cells 0 * 5 + 3 = 3 and 2 * 5 + 1 = 11.
              int firstCell = state.firstRow * columns + state.secondColumn;
              int secondCell = state.secondRow * columns + state.firstColumn;
              output[state.index] = table[firstCell];
              output[state.index + 1] = table[secondCell];
            }
          } else {
            output[state.index] = (char) (state.first - key);
            output[state.index + 1] = (char) (state.second - key);
          }
          state.index += 2;
          int loopStep = decodeFlowSeed + 63;
          decodeFlowState = loopStep % 128;
          int loopParity = loopStep % 2;
        }
      }
      // The mask is applied to every position, including an odd trailing character, after
      // substitution has finished.
      for (int i = 0; i < length; i++) {
        output[i] ^= 0x359a;
      }
      result[0] = new String(output);
    } catch (Throwable undeclared) {
      // Checked exceptions from reflection are rethrown unchecked through sneakyThrow, so the
      // method needs no throws clause.
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Called from the static block before layoutIds is filled; sets the table array and the width
   * char that convertBytes later maps to a column count.
   */
  static void initTable() {
    table = new char[]{};
    tableWidth = '\uf196';
  }

  // Builds a reflective method name from the encoded byte table.
  private static void buildMethodName(byte base, short position, short sizeSeed, Object[] result) {
    // The name has 1 - sizeSeed * 3 bytes, so sizeSeed must be zero or negative; sizeSeed -2, for
    // example, gives 7 bytes. The first byte is 68 - base, and each later byte subtracts the next
    // entry of encodedBytes. Because index is incremented before each read, the deltas are read
    // from position + 5 onward.
    int index = position + 4;
    byte[] source = encodedBytes;
    int value = 68 - base;
    int length = 1 - sizeSeed * 3;
    byte[] bytes = new byte[length];
    int written;
    if (source == null) {
      value += -length;
      written = 0;
    } else {
      written = 0;
    }
    while (true) {
      index++;
      int next = written + 1;
      bytes[written] = (byte) value;
      if (next == length) {
        // new String(bytes, 0) uses 0 as the high byte of every char, so each char equals its
        // byte's unsigned value.
        result[0] = new String(bytes, 0);
        return;
      }
      value += -source[index];
      written = next;
    }
  }

  /**
   * Runs first in the static block, because buildMethodName reads encodedBytes whenever a
   * reflective method is not yet cached.
   */
  static void initEncodedBytes() {
    encodedBytes = new byte[]{};
    byteSeed = 75;
  }

  /**
   * The cast to T is erased at run time, so thrown is rethrown unchanged while the compiler treats
   * it as unchecked; the RuntimeException return type lets callers write throw sneakyThrow(x) to
   * end a block.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Holds the tag-to-layout map for getLayoutId, with its own table, seed, counters and decoding
   * routines kept apart from the outer class's; its static initializer decodes the four tag
   * strings once, on first use.
   */
  static final class InnerLayoutIdLookup {
    public static byte[] encodedBytes = null;
    public static int byteSeed = 0;
    private static char[] table;
    /**
     * Seed passed to the per-character reflected mixer, together with the position and the key.
     */
    private static long seed;
    private static int decodeFlowState;
    private static int decodeFlowSeed;
    private static int flowState;
    private static int flowSeed;
    /**
     * Keys are interned decoded tag strings; values are layout resource ids.
     */
    static final HashMap<String, Integer> sKeys;

    static {
      initEncodedBytes();
      decodeFlowState = 0;
      decodeFlowSeed = 1;
      flowState = 0;
      flowSeed = 1;
      // initTable must come before the convertBytes calls below, since each one reads table from
      // its own offset.
      initTable();
      sKeys = new HashMap<>(4);
      // For each of the four entries, platform calls derive a key char, a length and a start
      // offset into table; that slice is decoded, and the interned result is registered against
      // one layout.
      long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
      char createNewPinKey = (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1);
      int createNewPinLength = View.MeasureSpec.getMode(0) + 32;
      int createNewPinOffset = -1 - TextUtils.lastIndexOf("", '0', 0, 0);
      Object[] createNewPin = new Object[1];
      convertBytes(createNewPinKey, createNewPinLength, createNewPinOffset, createNewPin);
      sKeys.put(((String) createNewPin[0]).intern(), R.layout.fragment_create_new_pin);
      // TextUtils.indexOf on an empty string returns -1, so eligibilityKey is 47306 and
      // eligibilityOffset is 32.
      char eligibilityKey = (char) (TextUtils.indexOf("", '0') + 47307);
      int eligibilityLength = 53 - (byte) KeyEvent.getModifierMetaStateMask();
      int eligibilityOffset = 31 - TextUtils.indexOf("", '0');
      Object[] eligibility = new Object[1];
      convertBytes(eligibilityKey, eligibilityLength, eligibilityOffset, eligibility);
      sKeys.put(((String) eligibility[0]).intern(), R.layout.fragment_mep_card_activation_card_eligibility);
      long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
      char createPinKey = (char) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 50479);
      int createPinLength = 48 - (ViewConfiguration.getWindowTouchSlop() >> 8);
      int createPinOffset = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 86;
      Object[] createPin = new Object[1];
      convertBytes(createPinKey, createPinLength, createPinOffset, createPin);
      sKeys.put(((String) createPin[0]).intern(), R.layout.fragment_mep_card_activation_create_pin);
      char verifyIdentityKey = (char) View.MeasureSpec.getMode(0);
      int verifyIdentityLength = Color.green(0) + 53;
      // AndroidCharacter.getMirror('0') returns '0' (48), as digits have no mirrored form, so the
      // offset is 134.
      int verifyIdentityOffset = AndroidCharacter.getMirror('0') + 86;
      Object[] verifyIdentity = new Object[1];
      convertBytes(verifyIdentityKey, verifyIdentityLength, verifyIdentityOffset, verifyIdentity);
      sKeys.put(((String) verifyIdentity[0]).intern(), R.layout.fragment_mep_card_activation_verify_identity);
      int step = flowSeed + 31;
      flowState = step % 128;
      int parity = step % 2;
    }

    /**
     * Decodes length chars taken from table at offset. One reflected helper maps each char to a
     * long, a second mixes it with its position, the seed and the key, and a second pass narrows
     * the results to chars. state.index changes only through the third reflected call, which
     * receives state, so each loop ends only if that call moves the index forward.
     */
    private static void convertBytes(char key, int length, int offset, Object[] result) {
      try {
        CounterState state = new CounterState();
        // values holds the full 64-bit results; only their low 16 bits survive the later cast to
        // char.
        long[] values = new long[length];
        state.index = 0;
        int step = decodeFlowSeed + 109;
        decodeFlowState = step % 128;
        int parity = step % 2;
        while (state.index < length) {
          int loopStep = decodeFlowSeed + 103;
          decodeFlowState = loopStep % 128;
          int loopParity = loopStep % 2;
          int position = state.index;
          // Reads table[offset + i], so offset + length must not exceed table.length.
          char source = table[offset + state.index];
          long mixed;
          try {
            Object[] args = {(int) source};
            Object method = ReflectionCache.methods.get(999228525);
            if (method == null) {
              Class loaded = (Class) ReflectionCache.loadClass((ViewConfiguration.getDoubleTapTimeout()
                  >> 16) + 35, 1499 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                  (char) (KeyEvent.getDeadChar(0, 0) + 17037));
              byte first = (byte) 0;
              byte second = (byte) first;
              Object[] name = new Object[1];
              buildMethodName(first, second, (byte) (second + 1), name);
              method = loaded.getMethod((String) name[0], int.class);
              ReflectionCache.methods.put(999228525, method);
            }
            mixed = (Long) ((Method) method).invoke(null, args);
          } catch (Throwable error) {
            Throwable cause = error.getCause();
            if (cause != null) {
              throw cause;
            }
            throw error;
          }
          // The arguments are placed as mixed, position, seed and key, matching the cached
          // method's parameters long, long, long, int.
          long index = state.index;
          long currentSeed = seed;
          long decoded;
          try {
            Object[] args = new Object[4];
            args[3] = (int) key;
            args[2] = currentSeed;
            args[1] = index;
            args[0] = mixed;
            Object method = ReflectionCache.methods.get(-527659451);
            if (method == null) {
              Class loaded = (Class) ReflectionCache.loadClass(34
                  - (byte) KeyEvent.getModifierMetaStateMask(),
                  TextUtils.lastIndexOf("", '0', 0, 0) + 139,
                  (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask()));
              byte first = (byte) 0;
              byte second = (byte) first;
              Object[] name = new Object[1];
              buildMethodName(first, second, (byte) second, name);
              method = loaded.getMethod((String) name[0], long.class, long.class, long.class, int.class);
              ReflectionCache.methods.put(-527659451, method);
            }
            decoded = (Long) ((Method) method).invoke(null, args);
          } catch (Throwable error) {
            Throwable cause = error.getCause();
            if (cause != null) {
              throw cause;
            }
            throw error;
          }
          // Stored under position, captured before the calls, so the slot is right even though
          // state.index moves afterwards.
          values[position] = decoded;
          try {
            Object[] args = {state, state};
            Object method = ReflectionCache.methods.get(-1155208053);
            if (method == null) {
              long elapsedRealtime = SystemClock.elapsedRealtime();
              method = ((Class) ReflectionCache.loadClass(36
                  - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                  TextUtils.indexOf("", '0', 0, 0) + 1818,
                  (char) (53294 - KeyEvent.getDeadChar(0, 0))))
                  .getMethod("", Object.class, Object.class);
              ReflectionCache.methods.put(-1155208053, method);
            }
            ((Method) method).invoke(null, args);
          } catch (Throwable error) {
            Throwable cause = error.getCause();
            if (cause != null) {
              throw cause;
            }
            throw error;
          }
        }
        // Second pass: each long is cast to int and then to char, keeping its low 16 bits.
        char[] chars = new char[length];
        state.index = 0;
        while (state.index < length) {
          int loopStep = decodeFlowState + 75;
          decodeFlowSeed = loopStep % 128;
          if ((loopStep % 2 == 0 ? 18 : 39) != 18) {
            chars[state.index] = (char) (int) values[state.index];
            try {
              Object[] args = {state, state};
              Object method = ReflectionCache.methods.get(-1155208053);
              if (method == null) {
                int offsetArg = TextUtils.indexOf("", "", 0, 0) + 35;
                int sizeArg = 1817 - TextUtils.indexOf("", "", 0, 0);
                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                method = ((Class) ReflectionCache.loadClass(offsetArg, sizeArg,
                    (char) (53294 - (convertQuartSecToDecDegrees > 0.0 ? 1
                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1))))
                    .getMethod("", Object.class, Object.class);
                ReflectionCache.methods.put(-1155208053, method);
              }
              ((Method) method).invoke(null, args);
              continue;
            } catch (Throwable error) {
              Throwable cause = error.getCause();
              if (cause != null) {
                throw cause;
              }
              throw error;
            }
          }
          chars[state.index] = (char) (int) values[state.index];
          try {
            Object[] args = {state, state};
            Object method = ReflectionCache.methods.get(-1155208053);
            if (method == null) {
              long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
              method = ((Class) ReflectionCache.loadClass((elapsedCpuTime < 0L ? -1
                  : elapsedCpuTime == 0L ? 0 : 1) + 34, (android.os.Process.myPid() >> 22) + 1817,
                  (char) (53342 - AndroidCharacter.getMirror('0'))))
                  .getMethod("", Object.class, Object.class);
              ReflectionCache.methods.put(-1155208053, method);
            }
            ((Method) method).invoke(null, args);
          } catch (Throwable error) {
            Throwable cause = error.getCause();
            if (cause != null) {
              throw cause;
            }
            throw error;
          }
          ((Object) null).hashCode();
          throw null;
        }
        result[0] = new String(chars);
      } catch (Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }

    /**
     * Sets the character table and the seed that convertBytes reads; it must run before the map is
     * filled.
     */
    static void initTable() {
      table = new char[]{};
      seed = 9096492095190270948L;
    }

    /**
     * The name has sizeSeed * 3 + 1 bytes, and reading starts at position * 3 + 4. The first byte
     * is 122 - valueSeed * 5, and each later byte adds the next delta from encodedBytes. For
     * example, sizeSeed 2 yields 7 bytes, using the 6 deltas at indices position * 3 + 4 through
     * position * 3 + 9.
     */
    private static void buildMethodName(short position, int sizeSeed, int valueSeed, Object[] result) {
      int value = 122 - valueSeed * 5;
      byte[] source = encodedBytes;
      int length = sizeSeed * 3 + 1;
      int index = position * 3 + 4;
      byte[] bytes = new byte[length];
      int last = length - 1;
      int written;
      if (source == null) {
        int previous = index;
        written = 0;
        index++;
        value = last + previous;
      } else {
        written = 0;
      }
      while (true) {
        bytes[written] = (byte) value;
        if (written == last) {
          result[0] = new String(bytes, 0);
          return;
        }
        written++;
        byte delta = source[index];
        index++;
        value += delta;
      }
    }

    /**
     * Runs first in the nested static block, so buildMethodName has its delta table before any
     * method lookup.
     */
    static void initEncodedBytes() {
      encodedBytes = new byte[]{};
      byteSeed = 130;
    }

    /**
     * The same unchecked rethrow as in the outer class, private to this nested class.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }

  /**
   * Holds the BR-id-to-property-name map for convertBrIdToString; its static initializer decodes
   * both names with a keyed character decoder.
   */
  static final class InnerBrLookup {
    public static byte[] encodedBytes = null;
    public static int byteSeed = 0;
    private static long seed;
    private static int decodeFlowState;
    private static int decodeFlowSeed;
    private static int flowState;
    private static int flowSeed;
    /**
     * Ids 0 and 1 map to the two decoded names, matching the capacity of 2.
     */
    static final SparseArray<String> sKeys;

    static {
      initEncodedBytes();
      decodeFlowState = 0;
      decodeFlowSeed = 1;
      flowState = 0;
      flowSeed = 1;
      // initSeed must run before convertBytes, which XORs seed into the decoder key and also
      // passes it to the per-char mixer.
      initSeed();
      sKeys = new SparseArray<>(2);
      int firstLength = 1 - TextUtils.indexOf("", "", 0, 0);
      Object[] first = new Object[1];
      convertBytes("", firstLength, first);
      sKeys.put(0, ((String) first[0]).intern());
      int secondLength = 49 - AndroidCharacter.getMirror('0');
      Object[] second = new Object[1];
      convertBytes("", secondLength, second);
      sKeys.put(1, ((String) second[0]).intern());
      int step = flowSeed + 59;
      flowState = step % 128;
      if ((step % 2 != 0 ? 75 : 12) == 75) {
        ((Object) null).hashCode();
        throw null;
      }
    }

    /**
     * StringDecoder.decode returns a char array whose first four entries act as a repeating key
     * block. Every char from index 4 onward is XORed with decoded[index % 4] and passed, with its
     * offset past the block and the seed, to a reflected mixer, whose char replaces it in place.
     * For example, index 6 mixes with decoded[2] at offset 2, and the returned string skips the
     * key block.
     */
    private static void convertBytes(String encoded, int length, Object[] result) {
      try {
        Object source;
        if (encoded != null) {
          int step = decodeFlowState + 113;
          decodeFlowSeed = step % 128;
          if ((step % 2 == 0 ? 0 : 1) != 0) {
            source = encoded.toCharArray();
          } else {
            source = encoded.toCharArray();
            int unused = 53 / 0;
          }
        } else {
          source = encoded;
        }
        char[] chars = (char[]) source;
        StringDecoder decoder = new StringDecoder();
        // The seed is XORed with a fixed mask before it reaches the decoder, while the mixer below
        // receives seed unmasked.
        char[] decoded = StringDecoder.decode(seed ^ 0xa4845e707fd12647L, chars, length);
        decoder.index = 4;
        while (true) {
          // Ends once the index passes the last char; an array of exactly four entries yields the
          // empty string.
          if ((decoder.index < decoded.length ? 0 : 1) != 0) {
            result[0] = new String(decoded, 4, decoded.length - 4);
            return;
          }
          int step = decodeFlowSeed + 107;
          decodeFlowState = step % 128;
          int parity = step % 2;
          decoder.offset = decoder.index - 4;
          int position = decoder.index;
          long mixed = decoded[decoder.index] ^ decoded[decoder.index % 4];
          long offset = decoder.offset;
          long currentSeed = seed;
          char value;
          try {
            Object[] args = new Object[3];
            args[2] = currentSeed;
            args[1] = offset;
            args[0] = mixed;
            Object method = ReflectionCache.methods.get(95825501);
            if (method == null) {
              Class loaded = (Class) ReflectionCache.loadClass(KeyEvent.normalizeMetaState(0) + 36,
                  1534 - Color.green(0), (char) (-1 - TextUtils.indexOf("", '0')));
              byte first = (byte) 0;
              byte second = (byte) first;
              Object[] name = new Object[1];
              buildMethodName(first, second, (byte) second, name);
              method = loaded.getMethod((String) name[0], long.class, long.class, long.class);
              ReflectionCache.methods.put(95825501, method);
            }
            value = (Character) ((Method) method).invoke(null, args);
          } catch (Throwable error) {
            Throwable cause = error.getCause();
            if (cause != null) {
              throw cause;
            }
            throw error;
          }
          // The mixed char overwrites position, captured before the advance call changes
          // decoder.index.
          decoded[position] = value;
          try {
            // decoder.index changes only through this reflected call, which receives decoder, so
            // the loop ends only if that call advances the index.
            Object[] args = {decoder, decoder};
            Object method = ReflectionCache.methods.get(184394216);
            if (method == null) {
              Class loaded = (Class) ReflectionCache.loadClass(AndroidCharacter.getMirror('0') - 13,
                  TextUtils.indexOf("", "") + 540,
                  (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16));
              byte first = (byte) 1;
              byte second = (byte) (first - 1);
              Object[] name = new Object[1];
              buildMethodName(first, second, (byte) second, name);
              method = loaded.getMethod((String) name[0], Object.class, Object.class);
              ReflectionCache.methods.put(184394216, method);
            }
            ((Method) method).invoke(null, args);
          } catch (Throwable error) {
            Throwable cause = error.getCause();
            if (cause != null) {
              throw cause;
            }
            throw error;
          }
        }
      } catch (Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }

    static void initSeed() {
      seed = -1130006657142511112L;
    }

    /**
     * The name has 1 - sizeSeed * 4 bytes, and reading starts at 4 - position * 2; the first byte
     * is 119 - base, and each later byte subtracts the next delta. written starts at -1 and is
     * incremented before each store, so the first store lands at 0; sizeSeed -1, for example,
     * gives 5 bytes from 4 deltas.
     */
    private static void buildMethodName(short base, int position, byte sizeSeed, Object[] result) {
      int index = 4 - position * 2;
      byte[] source = encodedBytes;
      int value = 119 - base;
      int length = 1 - sizeSeed * 4;
      byte[] bytes = new byte[length];
      int written = -1;
      int last = length - 1;
      if (source == null) {
        value = -value + index++;
        written = -1;
      }
      while (true) {
        written++;
        bytes[written] = (byte) value;
        if (written == last) {
          result[0] = new String(bytes, 0);
          return;
        }
        byte delta = source[index];
        index++;
        value = -delta + value;
      }
    }

    /**
     * Runs first in this nested static block, so buildMethodName has its delta table before any
     * reflective lookup.
     */
    static void initEncodedBytes() {
      encodedBytes = new byte[]{};
      byteSeed = 136;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }
}
