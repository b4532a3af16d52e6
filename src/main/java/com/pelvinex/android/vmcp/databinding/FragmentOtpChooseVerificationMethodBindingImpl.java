/*
 * Implements the choice-screen binding. A static initializer builds tables that tell mapBindings
 * which slot each view takes, and the constructor casts those slots into the typed fields and
 * nests three child bindings for the included option rows. Invalidate, pending-check, lifecycle
 * and execute calls are forwarded to those children. Strings for the include table come from
 * decodeText, which converts each character through helper methods found by reflection and cached
 * in ReflectionCache, then XORs the result with a mask. Several static counters are rewritten on
 * many calls, each kept in 0..127 by a modulo 128 step.
 */
package com.pelvinex.android.vmcp.databinding;

import android.graphics.Color;
import android.graphics.PointF;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

public class FragmentOtpChooseVerificationMethodBindingImpl extends FragmentOtpChooseVerificationMethodBinding {
  /**
   * Set by initKeyBytes in the static initializer. buildName reads keyBytes as a table of per-byte
   * decrements.
   */
  public static byte[] keyBytes = null;
  public static int keySeed = 0;
  /**
   * Assigned by initXorMask before any decodeText call in the static block. decodeText combines it
   * with a second constant for each character.
   */
  private static long xorMask;
  // Rolling counters consulted by the decoder and the binding callbacks.
  private static int cursorA;
  /**
   * Starts at 1. decodeText reads it as its starting value, derives cursorA from it and then
   * rewrites it from cursorA.
   */
  private static int cursorB;
  private static int slotIndex;
  private static int tempIndex;
  /**
   * Tells mapBindings that the view in slot 1 contains three included layouts, whose bindings land
   * in slots 2, 3 and 4.
   */
  private static final IncludedLayouts mIncludes;
  /**
   * Maps view ids that carry no binding tag to their slot in the bindings array. Slots 5 to 8
   * match the casts in the private constructor.
   */
  private static final SparseIntArray sViewsWithIds;
  /**
   * Starts at -1 so every bit reads dirty. The constructor's invalidateAll narrows it to bit 0
   * until executeBindings clears it.
   */
  private long mDirtyFlags = -1L;
  @NonNull
  private final ConstraintLayout mboundView0;
  /**
   * Child bindings for the three included option rows. Each is registered with
   * setContainedBinding, so the parent's rebind calls reach it.
   */
  @NonNull
  private final LayoutOtpVerificationOptionBinding mboundView11;
  @NonNull
  private final LayoutOtpVerificationOptionBinding mboundView111;
  @NonNull
  private final LayoutOtpVerificationOptionBinding mboundView112;

  static {
    // initKeyBytes and initXorMask run before the first decodeText call below, because decodeText
    // and buildName read these fields.
    initKeyBytes();
    cursorA = 0;
    cursorB = 1;
    slotIndex = 0;
    tempIndex = 1;
    initXorMask();
    // Nine slots: the root at 0, the preview container at 1, three include bindings at 2 to 4, and
    // four id-only views at 5 to 8.
    mIncludes = new IncludedLayouts(9);
    int seed0 = ExpandableListView.getPackedPositionGroup(0L) + 31039;
    String[] includeTags = new String[3];
    Object[] decoded0 = new Object[1];
    decodeText("", seed0, decoded0);
    includeTags[0] = ((String) decoded0[0]).intern();
    int seed1 = 31039 - (ViewConfiguration.getTouchSlop() >> 8);
    Object[] decoded1 = new Object[1];
    decodeText("", seed1, decoded1);
    includeTags[1] = ((String) decoded1[0]).intern();
    int seed2 = (byte) KeyEvent.getModifierMetaStateMask() + 31040;
    Object[] decoded2 = new Object[1];
    decodeText("", seed2, decoded2);
    includeTags[2] = ((String) decoded2[0]).intern();
    // Index 1 is the preview container that holds the includes. The tags, slots and layout ids are
    // matched by position across the three arrays.
    mIncludes.setIncludes(1, includeTags, new int[]{2, 3, 4}, new int[]{R.layout.layout_otp_verification_option, R.layout.layout_otp_verification_option, R.layout.layout_otp_verification_option});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.otpVerificationOptionsGroup, 5);
    sViewsWithIds.put(R.id.tvOtpDescription, 6);
    sViewsWithIds.put(R.id.verificationOptionsContainer, 7);
    sViewsWithIds.put(R.id.tvOtpContactUs, 8);
    int i = tempIndex + 21;
    slotIndex = i % 128;
    if (i % 2 != 0) {
      int trap = 29 / 0;
    }
  }

  public FragmentOtpChooseVerificationMethodBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the inflated tree once, filling a 9-element array from the tags, mIncludes
    // and sViewsWithIds. The private constructor then unpacks that array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, mIncludes, sViewsWithIds));
  }
  private FragmentOtpChooseVerificationMethodBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 1 is passed as verificationOptionsPreviewContainer, the same view that mIncludes names
    // as the parent of the three includes.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.Group) bindings[5]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[6]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.LinearLayout) bindings[1]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    // The binding tags are only needed while mapBindings locates views, so the tags on the root
    // and the preview container are cleared afterwards.
    this.mboundView0.setTag(null);
    this.mboundView11 = (com.pelvinex.android.vmcp.databinding.LayoutOtpVerificationOptionBinding) bindings[2];
    setContainedBinding(this.mboundView11);
    this.mboundView111 = (com.pelvinex.android.vmcp.databinding.LayoutOtpVerificationOptionBinding) bindings[3];
    setContainedBinding(this.mboundView111);
    this.mboundView112 = (com.pelvinex.android.vmcp.databinding.LayoutOtpVerificationOptionBinding) bindings[4];
    setContainedBinding(this.mboundView112);
    this.verificationOptionsPreviewContainer.setTag(null);
    // setRootTag stores this binding on the root view. invalidateAll then schedules the first
    // executeBindings.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    // The children hold their own dirty flags and executeBindings only forwards to them, so they
    // are invalidated as well.
    mboundView11.invalidateAll();
    mboundView111.invalidateAll();
    mboundView112.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (mboundView11.hasPendingBindings()) {
      return true;
    }
    if (mboundView111.hasPendingBindings()) {
      return true;
    }
    if (mboundView112.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    int i = slotIndex + 45;
    int i2 = tempIndex = i % 128;
    int i3 = i % 2;
    int i4 = i2 + 61;
    slotIndex = i4 % 128;
    if (i4 % 2 != 0) {
      throw null;
    }
    return true;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    int i = slotIndex + 73;
    tempIndex = i % 128;
    if (i % 2 == 0) {
      super.setLifecycleOwner(lifecycleOwner);
      this.mboundView11.setLifecycleOwner(lifecycleOwner);
      this.mboundView111.setLifecycleOwner(lifecycleOwner);
      this.mboundView112.setLifecycleOwner(lifecycleOwner);
      int trap = 65 / 0;
    } else {
      // Each child receives the same owner, so observers inside the included rows follow the same
      // lifecycle as this binding.
      super.setLifecycleOwner(lifecycleOwner);
      this.mboundView11.setLifecycleOwner(lifecycleOwner);
      this.mboundView111.setLifecycleOwner(lifecycleOwner);
      this.mboundView112.setLifecycleOwner(lifecycleOwner);
    }
    int i3 = slotIndex + 109;
    tempIndex = i3 % 128;
    int i4 = i3 % 2;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    int slot = slotIndex;
    int i = slot + 81;
    tempIndex = i % 128;
    int i2 = i % 2;
    int i3 = slot + 5;
    tempIndex = i3 % 128;
    int i4 = i3 % 2;
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    executeBindingsOn(mboundView11);
    executeBindingsOn(mboundView111);
    executeBindingsOn(mboundView112);
  }

  // Decodes an obfuscated string with helpers resolved through reflection.
  private static void decodeText(String str, int offsetArg, Object[] out) {
      if ("".equals(str)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
    try {
      // cursorB seeds this call. cursorA and then cursorB are rewritten from it, each reduced
      // modulo 128.
      int start = cursorB;
      int i = start + 117;
      cursorA = i % 128;
      if (i % 2 != 0) {
        ((Object) null).hashCode();
        throw null;
      }
      Object source;
      if (str == null) {
        source = str;
      } else {
        int i2 = start + 1;
        cursorA = i2 % 128;
        int i3 = i2 % 2;
        source = str.toCharArray();
      }
      char[] chars = (char[]) source;
      // DecodeState carries the character position and the offset seed shared with the helpers.
      // This loop never increments state.index itself, so it ends only when the second helper call
      // changes that index.
      DecodeState state = new DecodeState();
      state.offset = offsetArg;
      int length = chars.length;
      long[] values = new long[length];
      state.index = 0;
      int i4 = cursorA + 3;
      cursorB = i4 % 128;
      int i5 = i4 % 2;
      while (state.index < chars.length) {
        int index = state.index;
        char current = chars[state.index];
        long mixed;
        try {
          Object[] args = new Object[3];
          args[2] = state;
          args[1] = state;
          args[0] = (int) current;
          // Each lookup is cached under a fixed integer key, so the class load and getMethod run
          // only while the cache has no entry for that key.
          Object method = ReflectionCache.methodCache.get(459106349);
          if (method == null) {
            int classArg = KeyEvent.getDeadChar(0, 0) + 35;
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            Class helperClass = (Class) ReflectionCache.loadClass(classArg,
                (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 1290,
                (char) (Color.red(0) + 61007));
            byte lengthFactor = (byte) 0;
            byte keyOffset = (byte) (lengthFactor - 1);
            Object[] name = new Object[1];
            buildName(lengthFactor, keyOffset, (byte) (keyOffset + 1), name);
            method = helperClass.getMethod((String) name[0], int.class, Object.class, Object.class);
            ReflectionCache.methodCache.put(459106349, method);
          }
          // This is a static invocation with a null receiver. The helper receives the character
          // code and the state object twice.
          mixed = (Long) ((Method) method).invoke(null, args);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        // Each helper result is XORed with the mask combined with a constant. The second loop
        // keeps the low 16 bits of that value as the output char.
        values[index] = mixed ^ (xorMask ^ 0x8cdfb8acae1b65aL);
        try {
          Object[] args = {state, state};
          Object method = ReflectionCache.methodCache.get(1192222371);
          if (method == null) {
            int classArg = 35 - ExpandableListView.getPackedPositionType(0L);
            float length1 = PointF.length(0.0F, 0.0F);
            method = ((Class) ReflectionCache.loadClass(classArg, 1887 - (length1 > 0.0F ? 1 : length1 == 0.0F ? 0 : -1),
                (char) (KeyEvent.getMaxKeyCode() >> 16))).getMethod("", Object.class, Object.class);
            ReflectionCache.methodCache.put(1192222371, method);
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
      // A second pass resets state.index and narrows each long to a char, advancing through the
      // same cached helper as the first pass.
      char[] result = new char[length];
      state.index = 0;
      while (state.index < chars.length) {
        result[state.index] = (char) (int) values[state.index];
        try {
          Object[] args = {state, state};
          Object method = ReflectionCache.methodCache.get(1192222371);
          if (method == null) {
            float length1 = PointF.length(0.0F, 0.0F);
            int classArg = (length1 > 0.0F ? 1 : length1 == 0.0F ? 0 : -1) + 35;
            int indexArg = Color.red(0) + 1887;
            float length2 = PointF.length(0.0F, 0.0F);
            method = ((Class) ReflectionCache.loadClass(classArg, indexArg, (char) (length2 > 0.0F ? 1 : length2 == 0.0F ? 0 : -1)))
                .getMethod("", Object.class, Object.class);
            ReflectionCache.methodCache.put(1192222371, method);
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
      out[0] = new String(result);
    } catch (Throwable thrown) {
      // rethrow lets checked throwables leave this method without a throws clause.
      throw rethrow(thrown);
    }
  }

  // Builds a reflective method name from keyBytes.
  private static void buildName(byte lengthFactor, byte keyOffset, short startValue, Object[] out) {
    // The name has 1 - 4 * lengthFactor bytes. With lengthFactor 0, as decodeText passes it, the
    // size is 1, so the loop stores one byte and returns before it reads the key.
    byte[] key = keyBytes;
    int keyIndex = keyOffset + 4;
    int value = startValue * 2 + 114;
    int size = 1 - lengthFactor * 4;
    byte[] nameBytes = new byte[size];
    int last = size - 1;
    int position;
    if (key == null) {
      position = 0;
      value = last + -value;
    } else {
      position = 0;
    }
    while (true) {
      nameBytes[position] = (byte) value;
      if (position == last) {
        // This deprecated String constructor uses the given value as the high byte of each char,
        // so each byte maps to a char in 0..255.
        out[0] = new String(nameBytes, 0);
        return;
      }
      position++;
      keyIndex++;
      // Each following byte is the previous value minus the next key byte, starting at index
      // keyOffset + 5.
      value += -key[keyIndex];
    }
  }

  static void initXorMask() {
    xorMask = 844868372571851966L;
  }

  static void initKeyBytes() {
    keyBytes = new byte[]{};
    keySeed = 189;
  }

  /**
   * The cast to T is erased at runtime, so any Throwable is thrown unchecked. The declared
   * RuntimeException return type only lets callers write throw rethrow(...).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
