package com.pelvinex.android.vmcp;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.android.vdca.app.CheckoutViewModel.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Binding mapper that resolves layout ids and binding names through static lookup tables and lists
 * the mappers of the modules it depends on.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  public static final int nameKey;
  private static char[] encodedChars;
  private static long decodeKey;
  // Counters that only steer the branches of the decoding routine.
  private static int decodeState;
  private static int decodeSeed;
  // Counters that only steer the branches of the mapper methods.
  private static int flowState;
  private static int flowSeed;
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP;

  @Override
  public ViewDataBinding getDataBinder(final DataBindingComponent component, final View[] views, final int layoutId) {
    int seed = DataBinderMapperImpl.flowSeed;
    int next = seed + 107;
    flowState = next % 128;
    if (next % 2 != 0) {
      int trap = 72 / 0;
      if ((views != null ? 24 : 81) != 24) {
        seed += 11;
        flowState = seed % 128;
        int parity = seed % 2;
        return null;
      }
    } else if ((views != null ? 1 : 0) != 1) {
      seed += 11;
      flowState = seed % 128;
      int parity = seed % 2;
      return null;
    }
    int afterCheck = seed + 107;
    flowState = afterCheck % 128;
    if (afterCheck % 2 != 0) {
      int length = views.length;
      ((Object) null).hashCode();
      throw null;
    }
    // An empty views array returns null before any lookup is made.
    if (views.length != 0) {
      // SparseIntArray.get returns 0 for an absent key, so only layout ids with a positive entry
      // reach the tag check; every other id returns null.
      if ((INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 ? 1 : 42) == 1) {
        int step = DataBinderMapperImpl.flowSeed + 7;
        flowState = step % 128;
        int parity = step % 2;
        // A first view without a tag aborts with a RuntimeException whose message is decoded from
        // encodedChars; a tagged view still yields null.
        if (views[0].getTag() == null) {
          // The key, length and offset select and unmix the slice of encodedChars used for the
          // message.
          char key = (char) (KeyEvent.getMaxKeyCode() >> 16);
          int length = (ViewConfiguration.getWindowTouchSlop() >> 8) + 20;
          int offset = ViewConfiguration.getKeyRepeatTimeout() >> 16;
          Object[] result = new Object[1];
          decodeChars(key, length, offset, result);
          String message = ((String) result[0]).intern();
          throw new RuntimeException(message);
        }
      }
      return null;
    }
    seed += 11;
    flowState = seed % 128;
    int parity = seed % 2;
    return null;
  }

  @Override
  public int getLayoutId(final String s) {
    int next = flowState + 103;
    DataBinderMapperImpl.flowSeed = next % 128;
    if (next % 2 == 0) {
      throw null;
    }
    // A null name, or one missing from idMap, yields 0; a found id is unboxed on return.
    if ((s == null ? 0 : 1) != 0) {
      Integer layoutId = ByteStringDecoder.idMap.get(s);
      if ((layoutId == null ? 17 : 91) != 17) {
        return layoutId;
      }
      int seed = DataBinderMapperImpl.flowSeed;
      int step = seed + 103;
      flowState = step % 128;
      int parity = step % 2;
      int secondStep = seed + 67;
      flowState = secondStep % 128;
      int secondParity = secondStep % 2;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(final int i) {
    int next = flowState + 21;
    flowSeed = next % 128;
    String s;
    if ((next % 2 == 0 ? 1 : 0) != 0) {
      s = BrIdLookup.stringsById.get(i);
      int trap = 31 / 0;
    } else {
      s = BrIdLookup.stringsById.get(i);
    }
    int step = flowState + 57;
    flowSeed = step % 128;
    int parity = step % 2;
    return s;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 8 matches the eight dependency mappers added below.
    ArrayList<DataBinderMapper> arraylist = new ArrayList<>(8);
    arraylist.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    arraylist.add(new com.pelvinex.android.common.DataBinderMapperImpl());
    arraylist.add(new com.pelvinex.mobileEnablement.cardactivationfeature.DataBinderMapperImpl());
    arraylist.add(new com.pelvinex.mobileEnablement.featureModules.cardsFeature.DataBinderMapperImpl());
    arraylist.add(new com.pelvinex.mobileEnablement.featureModules.mep3dsFeature.DataBinderMapperImpl());
    arraylist.add(new com.pelvinex.mobileEnablement.mepRuntime.DataBinderMapperImpl());
    arraylist.add(new com.pelvinex.mobileEnablement.payinstoreui.DataBinderMapperImpl());
    arraylist.add(new com.pelvinex.vdca.pushProvisioning.DataBinderMapperImpl());
    int step = flowSeed + 87;
    flowState = step % 128;
    int parity = step % 2;
    return arraylist;
  }

  // Decodes `length` characters of encodedChars starting at `offset` into output[0].
  private static void decodeChars(final char key, final int length, final int offset, final Object[] output) {
    try {
      DecodeState state = new DecodeState();
      long[] values = new long[length];
      state.index = 0;
      int step = decodeSeed + 79;
      decodeState = step % 128;
      while (true) {
        int parity = step % 2;
        // Once every slot of values is filled, the second pass turns them into characters.
        if ((state.index < length ? 1 : 0) != 1) {
          char[] result = new char[length];
          state.index = 0;
          while ((state.index < length ? 1 : 0) != 0) {
            // The cast keeps only the low 16 bits of each long value.
            result[state.index] = (char) (int) values[state.index];
            try {
              // Nothing else in this loop changes state.index, so the loop only ends if this call
              // advances it.
              Object[] args = {state, state};
              // Each reflected method is cached under a fixed int key, so the class and method are
              // looked up only on the first miss.
              Object method = ReflectionCache.methodCache.get(-1155208053);
              if (method == null) {
                method = ((Class) ReflectionCache.findClass(35 - TextUtils.getCapsMode("", 0, 0),
                    Color.rgb(0, 0, 0) + 16779033,
                    (char) (53294 - (android.os.Process.myTid() >> 22))))
                    .getMethod("A", Object.class, Object.class);
                ReflectionCache.methodCache.put(-1155208053, method);
              }
              ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
              // Method.invoke wraps exceptions thrown by the target, so the cause is rethrown to
              // surface the target's own exception.
              Throwable cause = thrown.getCause();
              if (cause != null) {
                throw cause;
              }
              throw thrown;
            }
          }
          output[0] = new String(result);
          return;
        }
        int next = decodeState + 83;
        decodeSeed = next % 128;
        int nextParity = next % 2;
        int position = state.index;
        // offset + state.index must stay below encodedChars.length, or an
        // ArrayIndexOutOfBoundsException ends the decode.
        char encoded = DataBinderMapperImpl.encodedChars[offset + state.index];
        long charValue;
        try {
          Object[] args = {(int) encoded};
          Object method = ReflectionCache.methodCache.get(999228525);
          if (method == null) {
            Class target = (Class) ReflectionCache.findClass(TextUtils.getTrimmedLength("") + 35,
                (android.os.Process.myTid() >> 22) + 1499,
                (char) (17037 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)));
            byte nameByte = (byte) 0;
            byte nameByte1 = (byte) nameByte;
            Object[] name = new Object[1];
            decodeString(nameByte, nameByte1, (byte) nameByte1, name);
            method = target.getMethod((String) name[0], int.class);
            ReflectionCache.methodCache.put(999228525, method);
          }
          // The target must return a boxed Long; any other result fails the cast.
          charValue = (Long) ((Method) method).invoke(null, args);
        } catch (Throwable thrown) {
          Throwable cause = thrown.getCause();
          if (cause != null) {
            throw cause;
          }
          throw thrown;
        }
        long index = state.index;
        long keyValue = DataBinderMapperImpl.decodeKey;
        long mixed;
        try {
          // Argument order must match the (long, long, long, int) signature looked up below:
          // character value, index, decodeKey, key.
          Object[] args = new Object[4];
          args[3] = (int) key;
          args[2] = keyValue;
          args[1] = index;
          args[0] = charValue;
          Object method = ReflectionCache.methodCache.get(-527659451);
          if (method == null) {
            int classId = 35 - TextUtils.getOffsetAfter("", 0);
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            Class target = (Class) ReflectionCache.findClass(classId,
                139 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                (char) (-1 - ImageFormat.getBitsPerPixel(0)));
            byte nameByte = (byte) (nameKey - 5);
            byte nameByte1 = (byte) (nameByte - 1);
            Object[] name = new Object[1];
            decodeString(nameByte, nameByte1, (byte) nameByte1, name);
            method = target.getMethod((String) name[0], long.class, long.class, long.class, int.class);
            ReflectionCache.methodCache.put(-527659451, method);
          }
          mixed = (Long) ((Method) method).invoke(null, args);
        } catch (Throwable thrown) {
          Throwable cause = thrown.getCause();
          if (cause != null) {
            throw cause;
          }
          throw thrown;
        }
        // position was read before the advancing call below, so the result lands in the slot for
        // this character.
        values[position] = mixed;
        try {
          Object[] args = {state, state};
          Object method = ReflectionCache.methodCache.get(-1155208053);
          if (method == null) {
            method = ((Class) ReflectionCache.findClass(TextUtils.getOffsetAfter("", 0) + 35,
                1817 - TextUtils.indexOf("", "", 0, 0),
                (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 53294)))
                .getMethod("A", Object.class, Object.class);
            ReflectionCache.methodCache.put(-1155208053, method);
          }
          ((Method) method).invoke(null, args);
        } catch (Throwable thrown) {
          Throwable cause = thrown.getCause();
          if (cause != null) {
            throw cause;
          }
          throw thrown;
        }
        step = decodeState + 111;
        decodeSeed = step % 128;
      }
    } catch (Throwable thrown) {
      // Any failure, reflective or not, leaves output[0] unset, so callers reading it never see a
      // partial string.
      throw sneakyRethrow(thrown);
    }
  }
}
