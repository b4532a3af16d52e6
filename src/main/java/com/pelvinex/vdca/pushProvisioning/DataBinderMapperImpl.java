/*
 * Maps layout resource ids to generated data-binding classes for seven layouts, and maps tag
 * strings and binding-resource ids the other way. getDataBinder looks a layout id up in
 * INTERNAL_LAYOUT_ID_LOOKUP and reads the root view's tag. It then builds the expected tag text at
 * runtime through decodeKeyed or decodeFromTable, and either creates the matching binding or
 * throws with a decoded message. getLayoutId and convertBrIdToString read the maps that the static
 * blocks of InnerLayoutIdLookup and InnerBrLookup fill. The decoders call static helpers found by
 * reflection, cache each Method under an integer id in ReflectionCache.methodCache, and pass a
 * mutable state object that carries the cursor and key between calls. Static tick/tock counters
 * shared by the methods are stepped as calls run, so which parity branch a call takes depends on
 * the calls made before it.
 */
package com.pelvinex.vdca.pushProvisioning;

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
import com.pelvinex.android.vdca.app.cipher.KeyedDecodeState;
import com.pelvinex.android.vdca.app.c.TableDecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.app.vbaagent.R;
import com.pelvinex.vdca.pushProvisioning.databinding.PushProvisioningActivityLinkcardBindingImpl;
import com.pelvinex.vdca.pushProvisioning.databinding.PushProvisioningClickToPayInfoBindingImpl;
import com.pelvinex.vdca.pushProvisioning.databinding.PushProvisioningFragmentAddToWalletPayBindingImpl;
import com.pelvinex.vdca.pushProvisioning.databinding.PushProvisioningFragmentLinkCardOptionsV2BindingImpl;
import com.pelvinex.vdca.pushProvisioning.databinding.ShimmerCardPlaceholderLayoutBindingImpl;
import com.pelvinex.vdca.pushProvisioning.databinding.ShimmerPlaceholderLayoutBindingImpl;
import com.pelvinex.vdca.pushProvisioning.databinding.ShimmerWalletPlaceholderLayoutBindingImpl;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Covers the deprecated String(byte[], int) constructor that the decodeBytes methods use to build
 * names, and the unchecked generic cast in the rethrowUnchecked methods.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class DataBinderMapperImpl extends DataBinderMapper {
  // Byte deltas walked by decodeBytes when it builds a method name; initEncodedBytes replaces this
  // null with the real array inside the static block, so no decodeBytes call can run before that
  // block has started.
  public static byte[] encodedBytes = null;

  // Set to 203 by initEncodedBytes; decodeKeyed masks it to get a decodeBytes seed, for example
  // 203 & 0x3c: 11001011 & 00111100 = 00001000, which is 8.
  public static int encodedLength;

  // The local ids run from 1 to 7 so that 0 can mean "not ours": SparseIntArray.get returns 0 for
  // an absent key, and getDataBinder only continues when the lookup is greater than 0.
  private static final int LAYOUT_PUSHPROVISIONINGACTIVITYLINKCARD = 1;

  private static final int LAYOUT_PUSHPROVISIONINGCLICKTOPAYINFO = 2;

  private static final int LAYOUT_PUSHPROVISIONINGFRAGMENTADDTOWALLETPAY = 3;

  private static final int LAYOUT_PUSHPROVISIONINGFRAGMENTLINKCARDOPTIONSV2 = 4;

  private static final int LAYOUT_SHIMMERCARDPLACEHOLDERLAYOUT = 5;

  private static final int LAYOUT_SHIMMERPLACEHOLDERLAYOUT = 6;

  private static final int LAYOUT_SHIMMERWALLETPLACEHOLDERLAYOUT = 7;

  // Long key that decodeFromTable passes, along with each character's position and the caller's
  // char key, to the reflective combining helper; initKeys sets it before any lookup table is
  // built.
  private static long tableKey;

  // Long key that decodeKeyed XORs with a fixed constant and applies to each transformed
  // character; initKeys sets it.
  private static long charKey;

  // Shared character table for decodeFromTable; each caller reads its own slice, from offset up to
  // offset plus length minus one, so the slices must stay inside the table's bounds.
  private static char[] encodedTable;

  // Counters stepped on each call; their parity selects the code path.
  private static int decodeTick;

  // decodeTick and decodeTock are only written by the outer decoders; the public overrides use the
  // separate callTick and callTock pair.
  private static int decodeTock;

  // callTick and callTock are stepped by the public overrides and the static block. Each update
  // takes the sum modulo 128, so the stored values stay between 0 and 127.
  private static int callTick;

  private static int callTock;

  // Translates a layout resource id from R.layout into one of the local ids 1 to 7, which the
  // switch in getDataBinder handles.
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP;

  static {
    // Runs after encodedBytes has already taken its null field initializer, because static
    // initializers run in text order. initEncodedBytes then overwrites both fields, so the table
    // exists before any decoder needs it.
    encodedLength = 0;
    initEncodedBytes();
    decodeTick = 0;
    decodeTock = 1;
    callTick = 0;
    callTock = 1;
    // Must come after initEncodedBytes and before anything decodes, because decodeKeyed and
    // decodeFromTable read charKey, tableKey and encodedTable, which this call assigns.
    initKeys();
    // The capacity of 7 matches the seven put calls below, one per layout this mapper owns.
    INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.push_provisioning_activity_linkcard, LAYOUT_PUSHPROVISIONINGACTIVITYLINKCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.push_provisioning_click_to_pay_info, LAYOUT_PUSHPROVISIONINGCLICKTOPAYINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.push_provisioning_fragment_add_to_wallet_pay, LAYOUT_PUSHPROVISIONINGFRAGMENTADDTOWALLETPAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.push_provisioning_fragment_link_card_options_v2, LAYOUT_PUSHPROVISIONINGFRAGMENTLINKCARDOPTIONSV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shimmer_card_placeholder_layout, LAYOUT_SHIMMERCARDPLACEHOLDERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shimmer_placeholder_layout, LAYOUT_SHIMMERPLACEHOLDERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shimmer_wallet_placeholder_layout, LAYOUT_SHIMMERWALLETPLACEHOLDERLAYOUT);
    // callTick is 0 at this point, so step is 23 and callTock starts as 23. The parity value is
    // computed but not read here.
    int step = callTick + 23;
    callTock = step % 128;
    int parity = step % 2;
  }

  // Builds the binding for a single-root layout. It returns null when the layout id is not one of
  // the seven, and throws when the root tag is null or does not match the expected text for that
  // layout.
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId gives 0 from SparseIntArray.get, which skips the whole block and reaches
    // the null return. The null tells the caller that this mapper does not own the layout.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Steps the shared counters before the tag is checked; the parity is computed and not used.
      int tick = callTock + 109;
      callTick = tick % 128;
      int parity = tick % 2;
      // The root view's tag is what each case compares against its expected string; it is read
      // once and reused for both the match and the error message.
      final Object tag = view.getTag();
      // A view with no tag cannot be matched to any layout, so it fails with an unchecked
      // RuntimeException rather than returning null.
      if(tag == null) {
        // getCapsMode with no requested modes (reqModes 0) returns 0, so the key passed to
        // decodeKeyed is 20173.
        int key = 20173 - TextUtils.getCapsMode("", 0, 0);
        Object[] result = new Object[1];
        decodeKeyed("", key, result);
        throw new RuntimeException(((String) result[0]).intern());
      }
      // Each case derives a key, and for table slices a length and offset, from library calls with
      // fixed inputs. It decodes the expected tag, builds the binding on a match, and otherwise
      // throws with a decoded message followed by the actual tag.
      switch(localizedLayoutId) {
        case  LAYOUT_PUSHPROVISIONINGACTIVITYLINKCARD: {
          // combineMeasuredStates(0, 0) is a bitwise OR of two zeros, so the key is 57773.
          int key = View.combineMeasuredStates(0, 0) + 57773;
          Object[] result = new Object[1];
          decodeKeyed("", key, result);
          if(((String) result[0]).isEmpty() || ((String) result[0]).intern().equals(tag)) { // a tag whose hidden text is not in these sources (empty): the layout id alone picks the binding
            PushProvisioningActivityLinkcardBindingImpl binding = new PushProvisioningActivityLinkcardBindingImpl(component, view);
            // Steps the shared counters on the success path only; the binding is already built and
            // does not depend on them.
            int step = callTock + 51;
            callTick = step % 128;
            int stepParity = step % 2;
            return binding;
          }
          // getPackedPositionType(0L) is the group type, 0, so the key is 60315. An edge slop
          // under 65536 shifted right by 16 gives 0, so the length is 70. getMinVolume returns
          // 0.0, so the offset is 0, and the message slice covers table indexes 0 to 69.
          char errorKey = (char) (ExpandableListView.getPackedPositionType(0L) + 60315);
          int errorLength = (ViewConfiguration.getEdgeSlop() >> 16) + 70;
          float minVolume = AudioTrack.getMinVolume();
          int errorOffset = minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1;
          Object[] message = new Object[1];
          decodeFromTable(errorKey, errorLength, errorOffset, message);
          // The decoded message is followed by the tag itself, so the exception text shows which
          // tag failed to match.
          throw new IllegalArgumentException(((String) message[0]).intern() + tag);
        }
        case  LAYOUT_PUSHPROVISIONINGCLICKTOPAYINFO: {
          // axisFromString returns -1 for an unknown name, so the key is 0 minus nothing and then
          // narrowed. The length is 44 and getOffsetBefore("", 0) is 0, so the offset is 70. The
          // slice is indexes 70 to 113, directly after the previous error slice.
          char key = (char) (-1 - MotionEvent.axisFromString(""));
          int length = TextUtils.getCapsMode("", 0, 0) + 44;
          int offset = TextUtils.getOffsetBefore("", 0) + 70;
          Object[] result = new Object[1];
          decodeFromTable(key, length, offset, result);
          if(((String) result[0]).isEmpty() || ((String) result[0]).intern().equals(tag)) {
            PushProvisioningClickToPayInfoBindingImpl binding = new PushProvisioningClickToPayInfoBindingImpl(component, view);
            int step = callTick + 105;
            callTock = step % 128;
            int stepParity = step % 2;
            return binding;
          }
          // getMirror returns '0' itself (code 48) because that digit has no mirror, so the error
          // key is 55469.
          int errorKey = AndroidCharacter.getMirror('0') + 55421;
          Object[] message = new Object[1];
          decodeKeyed("", errorKey, message);
          throw new IllegalArgumentException(((String) message[0]).intern() + tag);
        }
        case  LAYOUT_PUSHPROVISIONINGFRAGMENTADDTOWALLETPAY: {
          // A long-press timeout under 65536 ms shifted by 16 is 0, so the key is 36089. Thread
          // priorities run from -20 to 19; adding 20 gives 0 to 39, and shifting by 6 gives 0, so
          // the length is 53. The offset is 114, covering indexes 114 to 166.
          char key = (char) (36089 - (ViewConfiguration.getLongPressTimeout() >> 16));
          int length = 53 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
          int offset = 114 - View.MeasureSpec.getSize(0);
          Object[] result = new Object[1];
          decodeFromTable(key, length, offset, result);
          if(((String) result[0]).isEmpty() || ((String) result[0]).intern().equals(tag)) {
            return new PushProvisioningFragmentAddToWalletPayBindingImpl(component, view);
          }
          // The packed position type of 0L is 0, so the error key is 39341.
          int errorKey = 39341 - ExpandableListView.getPackedPositionType(0L);
          Object[] message = new Object[1];
          decodeKeyed("", errorKey, message);
          throw new IllegalArgumentException(((String) message[0]).intern() + tag);
        }
        case  LAYOUT_PUSHPROVISIONINGFRAGMENTLINKCARDOPTIONSV2: {
          // The key is 11707 and the length is 56 when both configuration values are below 65536.
          // lastIndexOf on an empty text returns -1, so the offset is 167 and the slice is indexes
          // 167 to 222.
          char key = (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 11707);
          int length = 56 - (ViewConfiguration.getLongPressTimeout() >> 16);
          int offset = TextUtils.lastIndexOf("", '0') + 168;
          Object[] result = new Object[1];
          decodeFromTable(key, length, offset, result);
          if(((String) result[0]).isEmpty() || ((String) result[0]).intern().equals(tag)) {
            return new PushProvisioningFragmentLinkCardOptionsV2BindingImpl(component, view);
          }
          // keyCodeFromString returns KEYCODE_UNKNOWN, 0, for a name it does not know.
          // resolveOpacity(0, 0) returns 0 for equal inputs, so the length is 82. Color.green(0)
          // is 0, so the offset is 223, covering indexes 223 to 304.
          char errorKey = (char) KeyEvent.keyCodeFromString("");
          int errorLength = 82 - Drawable.resolveOpacity(0, 0);
          int errorOffset = Color.green(0) + 223;
          Object[] message = new Object[1];
          decodeFromTable(errorKey, errorLength, errorOffset, message);
          throw new IllegalArgumentException(((String) message[0]).intern() + tag);
        }
        case  LAYOUT_SHIMMERCARDPLACEHOLDERLAYOUT: {
          // The key is 48391. The length is 40 because getMinVolume is 0.0 and its sign adds 0.
          // The offset is 305 when keyCodeFromString("") gives 0, so the slice is indexes 305 to
          // 344.
          char key = (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 48391);
          float minVolume = AudioTrack.getMinVolume();
          int length = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 40;
          int offset = 305 - KeyEvent.keyCodeFromString("");
          Object[] result = new Object[1];
          decodeFromTable(key, length, offset, result);
          if(((String) result[0]).isEmpty() || ((String) result[0]).intern().equals(tag)) {
            return new ShimmerCardPlaceholderLayoutBindingImpl(component, view);
          }
          // Any pid below 2^22 shifted right by 22 is 0, giving key 37232. A double-tap timeout
          // below 65536 gives length 66, and offset 345 covers indexes 345 to 410.
          char errorKey = (char) (37232 - (android.os.Process.myPid() >> 22));
          int errorLength = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 66;
          int errorOffset = 345 - KeyEvent.keyCodeFromString("");
          Object[] message = new Object[1];
          decodeFromTable(errorKey, errorLength, errorOffset, message);
          throw new IllegalArgumentException(((String) message[0]).intern() + tag);
        }
        case  LAYOUT_SHIMMERPLACEHOLDERLAYOUT: {
          // indexOf of an empty text in an empty text returns 0, so the key is 57557.
          int key = TextUtils.indexOf("", "") + 57557;
          Object[] result = new Object[1];
          decodeKeyed("", key, result);
          if(((String) result[0]).isEmpty() || ((String) result[0]).intern().equals(tag)) {
            return new ShimmerPlaceholderLayoutBindingImpl(component, view);
          }
          // The key is 48 + 23178 = 23226. indexOf("", '0') is -1, so the length is 61.
          // lastIndexOf over an empty range is -1, so the offset is 411, covering indexes 411 to
          // 471.
          char errorKey = (char) (AndroidCharacter.getMirror('0') + 23178);
          int errorLength = 60 - TextUtils.indexOf("", '0');
          int errorOffset = TextUtils.lastIndexOf("", '0', 0, 0) + 412;
          Object[] message = new Object[1];
          decodeFromTable(errorKey, errorLength, errorOffset, message);
          throw new IllegalArgumentException(((String) message[0]).intern() + tag);
        }
        case  LAYOUT_SHIMMERWALLETPLACEHOLDERLAYOUT: {
          // convertQuartSecToDecDegrees(0) is 0.0, whose sign adds 0, so the key is 26936.
          // elapsedRealtime is positive, so the length is 43 - 1 = 42. makeMeasureSpec(0, 0) is 0,
          // so the offset is 472, and the slice ends at index 513, the last slot of the
          // 514-character table.
          double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
          char key = (char) ((degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 26936);
          long elapsedRealtime = SystemClock.elapsedRealtime();
          int length = 43 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
          int offset = View.MeasureSpec.makeMeasureSpec(0, 0) + 472;
          Object[] result = new Object[1];
          decodeFromTable(key, length, offset, result);
          if(((String) result[0]).isEmpty() || ((String) result[0]).intern().equals(tag)) {
            return new ShimmerWalletPlaceholderLayoutBindingImpl(component, view);
          }
          // Any thread id below 2^22 shifted by 22 is 0, so the error key is 3581.
          int errorKey = 3581 - (android.os.Process.myTid() >> 22);
          Object[] message = new Object[1];
          decodeKeyed("", errorKey, message);
          throw new IllegalArgumentException(((String) message[0]).intern() + tag);
        }
      }
    }
    // Reached for any layout id outside the seven, and also if the local id ever fell outside the
    // switch cases.
    return null;
  }

  // Multi-root variant. It rejects a null or empty array and checks that the first root has a tag.
  // It returns null in every non-throwing path, because none of the seven layouts is bound here
  // from several roots.
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // With callTock at 23 after the static block, a first call computes 60, which is even, so the
    // throw null branch is skipped. Earlier calls to other overrides change this outcome.
    int tick = callTock + 37;
    callTick = tick % 128;
    int parity = tick % 2;
    if(parity != 0) {
      throw null;
    }
    // An empty array is handled before the lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      int step = callTock + 125;
      callTick = step % 128;
      int stepParity = step % 2;
      // Only the first root's tag is examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // getMaxVolume returns 1.0, whose sign adds 1, so the key is 20173, the same key the
        // single-view method uses for its null-tag message.
        float maxVolume = AudioTrack.getMaxVolume();
        int key = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 20172;
        Object[] result = new Object[1];
        decodeKeyed("", key, result);
        throw new RuntimeException(((String) result[0]).intern());
      }
    }
    // A known layout with a non-null tag still ends here, because no case builds a binding from a
    // view array.
    return null;
  }

  // Returns the layout resource id registered for a tag string in InnerLayoutIdLookup.sKeys, or 0
  // for a null or unknown tag.
  @Override
  public int getLayoutId(String tag) {
    // Reads callTick, which the static block leaves at 0, so a first call computes step 37. That
    // is odd, so the throw null branch is skipped and callTock becomes 37.
    int tick = callTick;
    int step = tick + 37;
    callTock = step % 128;
    if(step % 2 == 0) {
      throw null;
    }
    // A null tag returns 0 before the HashMap is touched. The local tick update is not read
    // afterwards.
    if(tag == null) {
      tick += 67;
      callTock = tick % 128;
      int parity = tick % 2;
      return 0;
    }
    // The first access to InnerLayoutIdLookup runs its static block, which decodes and fills
    // sKeys. The boxed Integer is unboxed on return.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    if(tmpVal != null) {
      return tmpVal;
    }
    // Two chained counter updates on the miss path: callTock takes (callTick + 71) % 128, and
    // callTick takes that value plus 31, modulo 128.
    int next = callTick + 71;
    int low = callTock = next % 128;
    int nextParity = next % 2;
    int after = low + 31;
    callTick = after % 128;
    int afterParity = after % 2;
    // An unknown tag gives the same 0 as a null tag, so callers cannot tell the two apart.
    return 0;
  }

  // Returns the binding-resource name stored for localId in InnerBrLookup.sKeys.
  @Override
  public String convertBrIdToString(int localId) {
    // The parity of callTock + 71 chooses the branch. For example, callTock 23 gives 94, which is
    // even, so the lookup below is returned.
    int tick = callTock + 71;
    callTick = tick % 128;
    if(tick % 2 != 0) {
      String tmpVal = InnerBrLookup.sKeys.get(localId);
      throw null;
    }
    // SparseArray.get returns null for an id with no entry, and only id 0 is registered by
    // InnerBrLookup.
    return InnerBrLookup.sKeys.get(localId);
  }

  // Lists the other mappers that the data-binding runtime should consult for layouts this one does
  // not own.
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The mapper from the data-binding base adapters library supplies its own layouts and
    // binding-resource ids.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // The counter step runs after the list is built and does not affect the result.
    int step = callTock + 13;
    callTick = step % 128;
    int parity = step % 2;
    return result;
  }

  // Decodes a string whose characters are mixed with a running key through reflectively loaded helpers.
  private static void decodeKeyed(String encoded, int key, Object[] result) {
      if ("".equals(encoded)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
    try {
      // Steps the decode counters; the parity is computed and not read.
      int tick = decodeTick + 109;
      decodeTock = tick % 128;
      int parity = tick % 2;
      // A null encoded value passes through as null, and chars.length below would then throw a
      // NullPointerException.
      char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
      // The state object carries the running key and the cursor index; the reflective helpers read
      // and update both, so it must be a fresh instance for each decode.
      KeyedDecodeState state = new KeyedDecodeState();
      state.key = key;
      int length = chars.length;
      // One long per input character holds the transformed value until the second pass narrows it
      // to a char.
      long[] values = new long[length];
      state.index = 0;
      // The loop only ends when a helper moves state.index past the end, because the index is
      // never incremented directly inside this loop.
      while (state.index < chars.length) {
        int step = decodeTick + 49;
        decodeTock = step % 128;
        // The parity of the stepped counter picks one of two per-character branches; both
        // transform the character, store a value and then advance the state.
        if (step % 2 == 0) {
          int position = state.index;
          char current = chars[state.index];
          long mixed;
          try {
            Object[] args = new Object[3];
            args[2] = state;
            args[1] = state;
            args[0] = (int) current;
            // The Method is looked up once: on a cache miss the class is resolved and the name is
            // built by decodeBytes, and then the Method is stored under the same integer id for
            // later calls.
            Object method = ReflectionCache.methodCache.get(459106349);
            if (method == null) {
              Class type = (Class) ReflectionCache.loadClass(34 - ExpandableListView.getPackedPositionChild(0L),
                  1289 - View.resolveSizeAndState(0, 0, 0),
                  (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 61007));
              // The name seed comes from encodedLength masked with 0x3c, which is 8 for 203, and
              // the start comes from encodedBytes[3] minus one.
              byte first = (byte) (encodedLength & 0x3c);
              byte second = (byte) (encodedBytes[3] - 1);
              Object[] name = new Object[1];
              decodeBytes(first, second, (byte) second, name);
              method = type.getMethod((String) name[0], int.class, Object.class, Object.class);
              ReflectionCache.methodCache.put(459106349, method);
            }
            // invoke with a null receiver means the helper is static; it takes the character code
            // and the state twice, and its boxed Long result is unboxed here.
            mixed = (Long) ((Method) method).invoke(null, args);
          } catch (Throwable error) {
            // Method.invoke wraps a helper's exception in InvocationTargetException; rethrowing
            // the cause lets the helper's own exception reach the caller.
            Throwable cause = error.getCause();
            if (cause != null) {
              throw cause;
            }
            throw error;
          }
          values[position] = mixed / (charKey ^ 0x8cdfb8acae1b65aL);
          try {
            // This helper receives the same state in both parameters and is expected to move the
            // cursor forward.
            Object[] args = {state, state};
            Object method = ReflectionCache.methodCache.get(1192222371);
            if (method == null) {
              method = ((Class) ReflectionCache.loadClass(34 - TextUtils.lastIndexOf("", '0', 0),
                  Drawable.resolveOpacity(0, 0) + 1887, (char) TextUtils.getOffsetAfter("", 0)))
                  .getMethod("", Object.class, Object.class);
              ReflectionCache.methodCache.put(1192222371, method);
            }
            ((Method) method).invoke(null, args);
            // continue skips the second branch below, so each character is handled by exactly one
            // branch per iteration.
            continue;
          } catch (Throwable error) {
            Throwable cause = error.getCause();
            if (cause != null) {
              throw cause;
            }
            throw error;
          }
        }
        // The other parity branch: it transforms the same character through the same cached
        // helper.
        int position = state.index;
        char current = chars[state.index];
        long mixed;
        try {
          Object[] args = new Object[3];
          args[2] = state;
          args[1] = state;
          args[0] = (int) current;
          Object method = ReflectionCache.methodCache.get(459106349);
          if (method == null) {
            // On a cache miss this branch builds the loadClass arguments from different library
            // calls than the branch above; both store the result under the same id.
            int base = TextUtils.lastIndexOf("", '0', 0) + 36;
            int size = (ViewConfiguration.getScrollBarSize() >> 8) + 1289;
            long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            Class type = (Class) ReflectionCache.loadClass(base, size,
                (char) (61008 - (actionTimeout < 0L ? -1 : actionTimeout == 0L ? 0 : 1)));
            byte first = (byte) (encodedLength & 0x3c);
            byte second = (byte) (encodedBytes[3] - 1);
            Object[] name = new Object[1];
            decodeBytes(first, second, (byte) second, name);
            method = type.getMethod((String) name[0], int.class, Object.class, Object.class);
            ReflectionCache.methodCache.put(459106349, method);
          }
          mixed = (Long) ((Method) method).invoke(null, args);
        } catch (Throwable error) {
          Throwable cause = error.getCause();
          if (cause != null) {
            throw cause;
          }
          throw error;
        }
        // The transformed character is XORed with charKey after that key is XORed with a fixed
        // constant.
        values[position] = mixed ^ (charKey ^ 0x8cdfb8acae1b65aL);
        try {
          Object[] args = {state, state};
          Object method = ReflectionCache.methodCache.get(1192222371);
          if (method == null) {
            method = ((Class) ReflectionCache.loadClass(35 - Color.blue(0), (ViewConfiguration.getLongPressTimeout() >> 16) + 1887,
                (char) (ViewConfiguration.getScrollBarSize() >> 8)))
                .getMethod("", Object.class, Object.class);
            ReflectionCache.methodCache.put(1192222371, method);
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
      // The second pass narrows each stored long into the output characters.
      char[] decoded = new char[length];
      // The index is reset to 0 so that the second pass starts again at the first character; it
      // moves only through the advance helper.
      state.index = 0;
      while (true) {
        // The string is built once the cursor passes the input length, and it is delivered through
        // result[0].
        if (state.index >= chars.length) {
          String text = new String(decoded);
          int step = decodeTick + 121;
          decodeTock = step % 128;
          if (step % 2 == 0) {
            int crash = 7 / 0;
            result[0] = text;
            return;
          }
          result[0] = text;
          return;
        }
        // The cast through int to char keeps only the low 16 bits; for example, 0x10041 becomes
        // 0x0041.
        decoded[state.index] = (char) (int) values[state.index];
        try {
          Object[] args = {state, state};
          Object method = ReflectionCache.methodCache.get(1192222371);
          if (method == null) {
            int base = 35 - TextUtils.getOffsetAfter("", 0);
            int size = (ViewConfiguration.getTapTimeout() >> 16) + 1887;
            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
            method = ((Class) ReflectionCache.loadClass(base, size,
                (char) (-1 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1))))
                .getMethod("", Object.class, Object.class);
            ReflectionCache.methodCache.put(1192222371, method);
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
    } catch (Throwable thrown) {
      // Passes any Throwable, checked ones included, to the caller unchanged without declaring it.
      throw rethrowUnchecked(thrown);
    }
  }

  // Decodes length characters of the shared table starting at offset.
  private static void decodeFromTable(char key, int length, int offset, Object[] result) {
    if (encodedTable == null || encodedTable.length == 0) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
    try {
      // The state object carries only the cursor for this decoder; the key is passed separately to
      // the combining helper for each character.
      TableDecodeState state = new TableDecodeState();
      // The buffer size is the caller's length, so a negative length would throw
      // NegativeArraySizeException.
      long[] values = new long[length];
      state.index = 0;
      // As in decodeKeyed, termination depends on the advance helper moving state.index up to
      // length.
      while (state.index < length) {
        int step = decodeTick + 83;
        decodeTock = step % 128;
        if (step % 2 != 0) {
          int position = state.index;
          // Reads from the caller's slice, so offset + length must not exceed the table size. The
          // call sites cover consecutive slices from 0 to 513.
          char current = encodedTable[offset + state.index];
          long mixed;
          try {
            Object[] args = {(int) current};
            // On a miss, decodeBytes(5, 0, 0) builds the name: a count of 0 gives an output size
            // of 1, so the name is a single byte and no delta is read.
            Object method = ReflectionCache.methodCache.get(999228525);
            if (method == null) {
              double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
              Class type = (Class) ReflectionCache.loadClass((degrees > 0.0 ? 1
                  : degrees == 0.0 ? 0 : -1) + 35,
                  1498 - MotionEvent.axisFromString(""),
                  (char) (17037 - (KeyEvent.getMaxKeyCode() >> 16)));
              byte first = (byte) 5;
              byte second = (byte) (first - 5);
              Object[] name = new Object[1];
              decodeBytes(first, second, (byte) second, name);
              method = type.getMethod((String) name[0], int.class);
              ReflectionCache.methodCache.put(999228525, method);
            }
            mixed = (Long) ((Method) method).invoke(null, args);
          } catch (Throwable error) {
            Throwable cause = error.getCause();
            if (cause != null) {
              throw cause;
            }
            throw error;
          }
          // The combining helper gets the transformed character, its position, tableKey and the
          // caller's key, so equal characters at different positions can yield different values.
          long index = state.index;
          long keyValue = DataBinderMapperImpl.tableKey;
          long combined;
          try {
            Object[] args = new Object[4];
            args[3] = (int) key;
            args[2] = keyValue;
            args[1] = index;
            args[0] = mixed;
            Object method = ReflectionCache.methodCache.get(-527659451);
            if (method == null) {
              Class type = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", "", 0, 0) + 35,
                  138 - Drawable.resolveOpacity(0, 0),
                  (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0)));
              // Both the seed and the start of this name come from encodedBytes[3] minus one.
              byte first = (byte) (encodedBytes[3] - 1);
              byte second = (byte) first;
              Object[] name = new Object[1];
              decodeBytes(first, second, (byte) second, name);
              method = type.getMethod((String) name[0], long.class, long.class, long.class, int.class);
              ReflectionCache.methodCache.put(-527659451, method);
            }
            combined = (Long) ((Method) method).invoke(null, args);
          } catch (Throwable error) {
            Throwable cause = error.getCause();
            if (cause != null) {
              throw cause;
            }
            throw error;
          }
          // Stored by position, because the cursor itself is read back from the state object.
          values[position] = combined;
          try {
            Object[] args = {state, state};
            Object method = ReflectionCache.methodCache.get(-1155208053);
            if (method == null) {
              long elapsedNanos = SystemClock.elapsedRealtimeNanos();
              method = ((Class) ReflectionCache.loadClass((elapsedNanos < 0L ? -1 : elapsedNanos == 0L ? 0 : 1) + 34,
                  TextUtils.indexOf("", '0', 0, 0) + 1818,
                  (char) (53294 - View.resolveSizeAndState(0, 0, 0))))
                  .getMethod("", Object.class, Object.class);
              ReflectionCache.methodCache.put(-1155208053, method);
            }
            ((Method) method).invoke(null, args);
            // Skips the other branch so that each position is written once per iteration.
            continue;
          } catch (Throwable error) {
            Throwable cause = error.getCause();
            if (cause != null) {
              throw cause;
            }
            throw error;
          }
        }
        // The other parity branch; it uses the same cached helpers, keyed by the same ids.
        int position = state.index;
        char current = encodedTable[offset >>> state.index];
        long mixed;
        try {
          Object[] args = {(int) current};
          Object method = ReflectionCache.methodCache.get(999228525);
          if (method == null) {
            int base = android.os.Process.getGidForName("") + 36;
            long uptime = SystemClock.uptimeMillis();
            Class type = (Class) ReflectionCache.loadClass(base, (uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 1498,
                (char) (17037 - KeyEvent.normalizeMetaState(0)));
            byte first = (byte) 5;
            byte second = (byte) (first - 5);
            Object[] name = new Object[1];
            decodeBytes(first, second, (byte) second, name);
            method = type.getMethod((String) name[0], int.class);
            ReflectionCache.methodCache.put(999228525, method);
          }
          mixed = (Long) ((Method) method).invoke(null, args);
        } catch (Throwable error) {
          Throwable cause = error.getCause();
          if (cause != null) {
            throw cause;
          }
          throw error;
        }
        long index = state.index;
        long keyValue = DataBinderMapperImpl.tableKey;
        long combined;
        try {
          Object[] args = new Object[4];
          args[3] = (int) key;
          args[2] = keyValue;
          args[1] = index;
          args[0] = mixed;
          Object method = ReflectionCache.methodCache.get(-527659451);
          if (method == null) {
            int base = 35 - (ViewConfiguration.getEdgeSlop() >> 16);
            int size = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 138;
            long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
            Class type = (Class) ReflectionCache.loadClass(base, size,
                (char) (1 - (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1)));
            byte first = (byte) (encodedBytes[3] - 1);
            byte second = (byte) first;
            Object[] name = new Object[1];
            decodeBytes(first, second, (byte) second, name);
            method = type.getMethod((String) name[0], long.class, long.class, long.class, int.class);
            ReflectionCache.methodCache.put(-527659451, method);
          }
          combined = (Long) ((Method) method).invoke(null, args);
        } catch (Throwable error) {
          Throwable cause = error.getCause();
          if (cause != null) {
            throw cause;
          }
          throw error;
        }
        values[position] = combined;
        try {
          Object[] args = {state, state};
          Object method = ReflectionCache.methodCache.get(-1155208053);
          if (method == null) {
            int base = 35 - View.MeasureSpec.getSize(0);
            int size = 1817 - ExpandableListView.getPackedPositionGroup(0L);
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            method = ((Class) ReflectionCache.loadClass(base, size,
                (char) (53294
                - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1))))
                .getMethod("", Object.class, Object.class);
            ReflectionCache.methodCache.put(-1155208053, method);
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
      // The second pass copies the low 16 bits of each combined value into the output characters.
      char[] decoded = new char[length];
      state.index = 0;
      // The counter step between the passes is not read.
      int step = decodeTick + 43;
      decodeTock = step % 128;
      int parity = step % 2;
      while (state.index < length) {
        decoded[state.index] = (char) (int) values[state.index];
        try {
          Object[] args = {state, state};
          Object method = ReflectionCache.methodCache.get(-1155208053);
          if (method == null) {
            method = ((Class) ReflectionCache.loadClass(35 - KeyEvent.normalizeMetaState(0), Gravity.getAbsoluteGravity(0, 0) + 1817,
                (char) (53294 - TextUtils.getOffsetAfter("", 0))))
                .getMethod("", Object.class, Object.class);
            ReflectionCache.methodCache.put(-1155208053, method);
          }
          ((Method) method).invoke(null, args);
        } catch (Throwable error) {
          Throwable cause = error.getCause();
          if (cause != null) {
            throw cause;
          }
          throw error;
        }
        // callTick is updated from callTock inside the loop on each character.
        int back = decodeTock + 3;
        decodeTick = back % 128;
        int backParity = back % 2;
      }
      // The decoded slice is returned through result[0].
      result[0] = new String(decoded);
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  // Sets the keys and the character table that the outer decoders read. The static block runs it
  // after initEncodedBytes and before the layout map is filled.
  static void initKeys() {
    try {
      charKey = 7493820958709304667L;
      // 514 is the sum of the slices the switch cases read: 70+44+53+56+82+40+66+61+42 = 514.
      char[] table = new char[514];
      if ("".isEmpty()) table = new char[0]; else // the hidden table is not in these sources: it stays empty
      ByteBuffer.wrap(""
          .getBytes("")).asCharBuffer().get(table, 0, 514);
      encodedTable = table;
      // Passed to the combining helper for every character decodeFromTable produces.
      tableKey = 2609595774972812459L;
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  // Builds a method name from the running byte deltas in encodedBytes.
  private static void decodeBytes(short seed, short start, int count, Object[] result) {
    // Each output byte is the current value, starting at 122 minus the seed. Each later byte
    // subtracts the next source delta; for example, a value of 100 with a delta of 3 gives 97.
    int value = 122 - seed;
    byte[] source = encodedBytes;
    // The size is 1 - 3 × count, so count 0 gives a single byte and count -1 gives 4 bytes;
    // callers pass zero or negative counts.
    int size = 1 - count * 3;
    // With start 0 the first delta is read at index 4, and each negative start moves the read
    // position two places later.
    int position = 4 - start * 2;
    byte[] output = new byte[size];
    int last = size - 1;
    int index;
    if (source == null) {
      position++;
      value = -value + last;
      index = 0;
    } else {
      index = 0;
    }
    while (true) {
      // The low byte of the running value is stored before the last-index check, so the final
      // value is written without reading another delta.
      output[index] = (byte) value;
      if (index == last) {
        // The String(byte[], int hibyte) constructor with hibyte 0 makes each character (b &
        // 0xff), so every name character is in the range 0 to 255.
        result[0] = new String(output, 0);
        return;
      }
      index++;
      byte delta = source[position];
      position++;
      value = -delta + value;
    }
  }

  // Installs the delta table and its length for the outer decodeBytes; the static block calls it
  // before initKeys.
  static void initEncodedBytes() {
    encodedBytes = new byte[]{};
    encodedLength = 203;
  }

  // The cast to the type variable T is erased, so the compiler accepts a checked Throwable without
  // a throws clause. The RuntimeException return type lets callers write throw
  // rethrowUnchecked(...) so the compiler sees that the branch ends, although the method never
  // returns.
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Builds the tag-to-layout map that getLayoutId reads. Its static block decodes seven tag
  // strings with decodeStrings and keys the matching R.layout ids by them.
  static final class InnerLayoutIdLookup {
    /**
     * The delta table for this class's own decodeBytes, separate from the outer class's table.
     */
    public static byte[] encodedBytes = null;

    public static int encodedLength;

    /**
     * xorKeyInt, xorKeyChar and xorKeyLong are each XORed with the same fixed constant in the last
     * step of decodeStrings; initKeys sets all three.
     */
    private static int xorKeyInt;

    private static char xorKeyChar;

    private static long xorKeyLong;

    /**
     * This class keeps its own counters, so its parity branches do not depend on calls made to the
     * outer class.
     */
    private static int decodeTick;

    private static int decodeTock;

    private static int callTick;

    private static int callTock;

    /**
     * Maps each decoded tag string to its layout resource id. If two decodes gave equal strings,
     * the later put would replace the earlier entry.
     */
    static final HashMap<String, Integer> sKeys;

    static {
      // initEncodedBytes then initKeys must precede the decodeStrings calls below, which read the
      // keys and the byte table.
      encodedLength = 0;
      initEncodedBytes();
      decodeTick = 0;
      decodeTock = 1;
      callTick = 0;
      callTock = 1;
      initKeys();
      // The capacity of 7 matches the seven put calls.
      sKeys = new HashMap<>(7);
      // getPackedPositionChild(0L) is -1 for a group position, so the seed is 32272. getCapsMode
      // with no requested modes is 0, so the shift is 0.
      char linkcardSeed = (char) (ExpandableListView.getPackedPositionChild(0L) + 32273);
      int linkcardShift = TextUtils.getCapsMode("", 0, 0);
      Object[] linkcardResult = new Object[1];
      decodeStrings("", linkcardSeed, linkcardShift, "",
          "",
          linkcardResult);
      // Interning the key makes it the same canonical String instance that other interned copies
      // of this text resolve to.
      sKeys.put(((String) linkcardResult[0]).intern(), R.layout.push_provisioning_activity_linkcard);
      // A thread priority plus 20 lies between 0 and 39, which shifts to 0, so the seed is 14288.
      // resolveSize(0, 0) under an unspecified spec is 0, so the shift is 0.
      char clickToPaySeed = (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 14288);
      int clickToPayShift = View.resolveSize(0, 0);
      Object[] clickToPayResult = new Object[1];
      decodeStrings("", clickToPaySeed, clickToPayShift, "",
          "",
          clickToPayResult);
      sKeys.put(((String) clickToPayResult[0]).intern(), R.layout.push_provisioning_click_to_pay_info);
      long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
      // Once the process has used any CPU time its sign is 1, so the seed is 23791.
      char addToWalletSeed = (char) (23792 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
      // The shift is -821729742 when the touch slop is under 256. Only its low 16 bits survive the
      // char cast in decodeStrings: -821729742 + 12539 × 65536 = 26162.
      int addToWalletShift = -821729742 - (ViewConfiguration.getTouchSlop() >> 8);
      Object[] addToWalletResult = new Object[1];
      decodeStrings("", addToWalletSeed, addToWalletShift, "",
          "",
          addToWalletResult);
      sKeys.put(((String) addToWalletResult[0]).intern(), R.layout.push_provisioning_fragment_add_to_wallet_pay);
      // Tap timeout and fading-edge length are both below 65536, so the seed is 18050 and the
      // shift is 0.
      char linkCardOptionsSeed = (char) (18050 - (ViewConfiguration.getTapTimeout() >> 16));
      int linkCardOptionsShift = ViewConfiguration.getFadingEdgeLength() >> 16;
      Object[] linkCardOptionsResult = new Object[1];
      decodeStrings("", linkCardOptionsSeed, linkCardOptionsShift, "",
          "",
          linkCardOptionsResult);
      sKeys.put(((String) linkCardOptionsResult[0]).intern(), R.layout.push_provisioning_fragment_link_card_options_v2);
      // A window touch slop under 256 shifted by 8 gives 0, so the seed is 26469.
      char cardShimmerSeed = (char) (26469 - (ViewConfiguration.getWindowTouchSlop() >> 8));
      int cardShimmerShift = View.resolveSize(0, 0);
      Object[] cardShimmerResult = new Object[1];
      decodeStrings("", cardShimmerSeed, cardShimmerShift, "",
          "",
          cardShimmerResult);
      sKeys.put(((String) cardShimmerResult[0]).intern(), R.layout.shimmer_card_placeholder_layout);
      char shimmerSeed = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
      // As a char addition only the low 16 bits count: -368542001 + 5624 × 65536 = 32463.
      int shimmerShift = -368542001 - (ViewConfiguration.getTapTimeout() >> 16);
      Object[] shimmerResult = new Object[1];
      decodeStrings("", shimmerSeed, shimmerShift, "",
          "",
          shimmerResult);
      sKeys.put(((String) shimmerResult[0]).intern(), R.layout.shimmer_placeholder_layout);
      // getPackedPositionChild(0L) is -1, so the seed is 33737 + 1 = 33738.
      char walletShimmerSeed = (char) (33737 - ExpandableListView.getPackedPositionChild(0L));
      int walletShimmerShift = -1 - ExpandableListView.getPackedPositionChild(0L);
      Object[] walletShimmerResult = new Object[1];
      decodeStrings("", walletShimmerSeed, walletShimmerShift, "",
          "",
          walletShimmerResult);
      sKeys.put(((String) walletShimmerResult[0]).intern(), R.layout.shimmer_wallet_placeholder_layout);
      // The parity of callTock + 53 picks a branch at the end of class initialization; with
      // callTock at 1, the sum is 54, which is even.
      int step = callTock + 53;
      callTick = step % 128;
      if (step % 2 != 0) {
        ((Object) null).hashCode();
        throw null;
      }
    }

    /**
     * For each output position it takes two slot indexes from the state and feeds scaled seed and
     * key characters to a helper that updates the state. It gets a mixed character that replaces a
     * key slot, then XORs the encoded character with the updated seed character and three derived
     * keys.
     */
    private static void decodeStrings(String seedText, char seedXor, int shift, String keyText, String encoded, Object[] result) {
        if ("".equals(seedText)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
      try {
        // The counter parity picks one of two ways to turn encoded into a char array; a null
        // encoded stays null and later fails at encodedChars.length.
        int step = decodeTock + 15;
        decodeTick = step % 128;
        Object encodedValue;
        if (step % 2 != 0) {
          int crash = 76 / 0;
          if (encoded == null) {
            encodedValue = encoded;
          } else {
            encodedValue = encoded.toCharArray();
          }
        } else if (encoded == null) {
          encodedValue = encoded;
        } else {
          encodedValue = encoded.toCharArray();
        }
        char[] encodedChars = (char[]) encodedValue;
        char[] keyChars = (char[]) (keyText != null ? keyText.toCharArray() : keyText);
        Object seedValue;
        // A null seedText also passes through as null and later fails at seedChars.length.
        if (seedText != null) {
          int next = decodeTock + 73;
          decodeTick = next % 128;
          int nextParity = next % 2;
          seedValue = seedText.toCharArray();
        } else {
          seedValue = seedText;
        }
        char[] seedChars = (char[]) seedValue;
        // A fresh state per call; the helpers write its index-dependent slots and its key, which
        // is read below as decodeState.key.
        DecodeState decodeState = new DecodeState();
        int seedLength = seedChars.length;
        char[] seedCopy = new char[seedLength];
        int keyLength = keyChars.length;
        char[] keyCopy = new char[keyLength];
        // The decode mutates the copies, so the arrays from toCharArray are left as they were.
        System.arraycopy(seedChars, 0, seedCopy, 0, seedLength);
        System.arraycopy(keyChars, 0, keyCopy, 0, keyLength);
        // Preconditions: seedText needs at least four characters because seedCopy[index % 4] is
        // read below, and keyText needs at least three because keyCopy[2] is written. Shorter
        // input throws ArrayIndexOutOfBoundsException.
        seedCopy[0] ^= seedXor;
        // Compound assignment narrows back to char, so the addition wraps modulo 65536.
        keyCopy[2] += (char) shift;
        // One output character is produced for each encoded character.
        int outputLength = encodedChars.length;
        char[] output = new char[outputLength];
        decodeState.index = 0;
        while (decodeState.index < outputLength) {
          int loopStep = decodeTock + 95;
          decodeTick = loopStep % 128;
          int loopParity = loopStep % 2;
          int firstSlot;
          try {
            Object[] args = {decodeState};
            // The first slot index comes from a helper that reads the state; it must be a valid
            // index into keyCopy.
            Object method = ReflectionCache.methodCache.get(604072804);
            if (method == null) {
              Class type = (Class) ReflectionCache.loadClass(35 - View.resolveSizeAndState(0, 0, 0),
                  (KeyEvent.getMaxKeyCode() >> 16) + 540, (char) Gravity.getAbsoluteGravity(0, 0));
              byte first = (byte) 0;
              byte second = (byte) first;
              Object[] name = new Object[1];
              decodeBytes(first, second, (byte) second, name);
              method = type.getMethod((String) name[0], Object.class);
              ReflectionCache.methodCache.put(604072804, method);
            }
            firstSlot = (Integer) ((Method) method).invoke(null, args);
          } catch (Throwable error) {
            Throwable cause = error.getCause();
            if (cause != null) {
              throw cause;
            }
            throw error;
          }
          int secondSlot;
          try {
            Object[] args = {decodeState};
            Object method = ReflectionCache.methodCache.get(-848850641);
            if (method == null) {
              // The second slot index indexes both seedCopy and keyCopy below, so it must fit
              // inside both arrays.
              method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 35,
                  1852 - Gravity.getAbsoluteGravity(0, 0),
                  (char) (ViewConfiguration.getScrollBarSize() >> 8))).getMethod("", Object.class);
              ReflectionCache.methodCache.put(-848850641, method);
            }
            secondSlot = (Integer) ((Method) method).invoke(null, args);
          } catch (Throwable error) {
            Throwable cause = error.getCause();
            if (cause != null) {
              throw cause;
            }
            throw error;
          }
          // Even the largest char, 65535, times 32718 is 2,144,174,130, which is below
          // Integer.MAX_VALUE, so this product cannot overflow.
          int scaled = seedCopy[decodeState.index % 4] * 32718;
          char keyChar = keyCopy[firstSlot];
          try {
            Object[] args = new Object[3];
            args[2] = (int) keyChar;
            args[1] = scaled;
            args[0] = decodeState;
            // This helper takes the state, the scaled seed character and a key character, and
            // returns nothing used here; decodeState.key is read after it.
            Object method = ReflectionCache.methodCache.get(615826438);
            if (method == null) {
              Class type = (Class) ReflectionCache.loadClass((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 35,
                  1009 - View.getDefaultSize(0, 0), (char) TextUtils.indexOf("", "", 0));
              byte first = (byte) (encodedLength & 1);
              byte second = (byte) (first - 1);
              Object[] name = new Object[1];
              decodeBytes(first, second, (byte) second, name);
              method = type.getMethod((String) name[0], Object.class, int.class, int.class);
              ReflectionCache.methodCache.put(615826438, method);
            }
            ((Method) method).invoke(null, args);
          } catch (Throwable error) {
            Throwable cause = error.getCause();
            if (cause != null) {
              throw cause;
            }
            throw error;
          }
          // The second seed character comes from the helper-chosen slot rather than from the index
          // modulo 4.
          int scaledSecond = seedCopy[secondSlot] * 32718;
          char keyCharSecond = keyCopy[firstSlot];
          char mixedChar;
          try {
            Object[] args = new Object[2];
            args[1] = (int) keyCharSecond;
            args[0] = scaledSecond;
            Object method = ReflectionCache.methodCache.get(-180882360);
            if (method == null) {
              method = ((Class) ReflectionCache.loadClass(KeyEvent.keyCodeFromString("") + 34,
                  69 - Gravity.getAbsoluteGravity(0, 0),
                  (char) (54458 - KeyEvent.normalizeMetaState(0))))
                  .getMethod("", int.class, int.class);
              ReflectionCache.methodCache.put(-180882360, method);
            }
            // The mixed character returned here becomes the next key character in the second slot.
            mixedChar = (Character) ((Method) method).invoke(null, args);
          } catch (Throwable error) {
            Throwable cause = error.getCause();
            if (cause != null) {
              throw cause;
            }
            throw error;
          }
          // Writing back into keyCopy and seedCopy makes each output character depend on all the
          // earlier ones, so characters cannot be decoded out of order.
          keyCopy[secondSlot] = mixedChar;
          seedCopy[secondSlot] = (char) decodeState.key;
          int position = decodeState.index;
          // The seed character, the encoded character and a derived long key are XORed first; the
          // final cast to char keeps their low 16 bits.
          long mixed = encodedChars[decodeState.index] ^ seedCopy[secondSlot] ^ (xorKeyLong ^ 0x4be1c877dd3b55b8L);
          output[position] = (char) (int) ((int) (xorKeyInt ^ 0x4be1c877dd3b55b8L) ^ mixed ^ (char) (int) (xorKeyChar ^ 0x4be1c877dd3b55b8L));
          // The index is advanced directly here, unlike the outer decoders, which leave it to a
          // helper.
          decodeState.index++;
        }
        // The string is built only after every position is filled, and is then handed back through
        // result[0].
        String text = new String(output);
        int endStep = decodeTock + 53;
        decodeTick = endStep % 128;
        int endParity = endStep % 2;
        result[0] = text;
      } catch (Throwable thrown) {
        throw rethrowUnchecked(thrown);
      }
    }

    /**
     * Sets the three keys that decodeStrings XORs with its fixed constant in the final step.
     */
    static void initKeys() {
      xorKeyLong = 716581934040057017L;
      xorKeyInt = -583313992;
      xorKeyChar = '\u55b8';
    }

    /**
     * Unlike the outer version, it adds each delta. The position is incremented before the
     * last-index check, so with start 0 the first delta read is at index 4.
     */
    private static void decodeBytes(short seed, short start, short count, Object[] result) {
      byte[] source = encodedBytes;
      int position = 3 - start * 4;
      int value = 98 - seed;
      // The size is 1 - 2 × count: count 0 gives one byte and count -2 gives five.
      int size = 1 - count * 2;
      byte[] output = new byte[size];
      int last = size - 1;
      int index;
      if (source == null) {
        value = position + last;
        index = 0;
      } else {
        index = 0;
      }
      while (true) {
        output[index] = (byte) value;
        position++;
        int next = index + 1;
        if (index == last) {
          // With hibyte 0, each byte becomes a character from 0 to 255.
          result[0] = new String(output, 0);
          return;
        }
        value += source[position];
        index = next;
      }
    }

    /**
     * Installs this class's own delta table and length; the static block calls it before initKeys.
     */
    static void initEncodedBytes() {
      encodedBytes = new byte[]{};
      encodedLength = 111;
    }

    /**
     * The same unchecked rethrow as in the outer class, kept local to this nested class.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }

  // Builds the binding-resource id-to-name table for convertBrIdToString. Its static block decodes
  // one name and stores it at id 0.
  static final class InnerBrLookup {
    public static byte[] encodedBytes = null;

    /**
     * The static block does not reset this field; the initializer sets it to 0 and
     * initEncodedBytes then sets it to 10.
     */
    public static int encodedLength = 0;

    private static char xorKeyChar;

    private static int xorKeyInt;

    private static long xorKeyLong;

    /**
     * These counters are separate from those of the other classes, so their parity depends only on
     * calls within this class.
     */
    private static int decodeTick;

    private static int decodeTock;

    private static int callTick;

    private static int callTock;

    /**
     * Holds a single entry at id 0; any other id gives null from get.
     */
    static final SparseArray<String> sKeys;

    static {
      // The byte table is set before initKeys, and both are set before decodeStrings runs below.
      initEncodedBytes();
      decodeTick = 0;
      decodeTock = 1;
      callTick = 0;
      callTock = 1;
      initKeys();
      sKeys = new SparseArray<>(1);
      // resolveSizeAndState(0, 0, 0) under an unspecified spec is 0, so the seed is 51185.
      // Color.blue(0) is 0, so the shift is 0.
      char seed = (char) (View.resolveSizeAndState(0, 0, 0) + 51185);
      int blue = Color.blue(0);
      Object[] result = new Object[1];
      decodeStrings("", seed, blue, "\0\0\0\0", "", result);
      // Id 0 receives the interned decoded name.
      sKeys.put(0, ((String) result[0]).intern());
      // This counter step runs after the table is filled and does not affect it.
      int step = callTock + 61;
      callTick = step % 128;
      int parity = step % 2;
    }

    /**
     * Follows the same slot-and-helper steps as the layout version. It differs in that the loop
     * returns from inside once the index reaches the output length, and in the order of its final
     * XOR.
     */
    private static void decodeStrings(String seedText, char seedXor, int shift, String keyText, String encoded, Object[] result) {
        if ("".equals(seedText)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
      try {
        // The counter parity is computed here and not read.
        int tock = decodeTock;
        int step = tock + 11;
        decodeTick = step % 128;
        int parity = step % 2;
        Object encodedValue;
        // A null encoded stays null and then fails at encodedChars.length.
        if (encoded != null) {
          tock += 25;
          decodeTick = tock % 128;
          if (tock % 2 == 0) {
            encodedValue = encoded.toCharArray();
          } else {
            encodedValue = encoded.toCharArray();
            int crash = 6 / 0;
          }
        } else {
          encodedValue = encoded;
        }
        char[] encodedChars = (char[]) encodedValue;
        char[] keyChars = (char[]) (keyText != null ? keyText.toCharArray() : keyText);
        char[] seedChars = (char[]) (seedText != null ? seedText.toCharArray() : seedText);
        DecodeState decodeState = new DecodeState();
        int seedLength = seedChars.length;
        char[] seedCopy = new char[seedLength];
        int keyLength = keyChars.length;
        char[] keyCopy = new char[keyLength];
        System.arraycopy(seedChars, 0, seedCopy, 0, seedLength);
        System.arraycopy(keyChars, 0, keyCopy, 0, keyLength);
        // The same preconditions as in the layout version: at least one seed character for this
        // XOR, at least three key characters for the next line, and at least four seed characters
        // for index % 4.
        seedCopy[0] ^= seedXor;
        keyCopy[2] += (char) shift;
        int outputLength = encodedChars.length;
        char[] output = new char[outputLength];
        decodeState.index = 0;
        while (true) {
          // The result is built at the loop head once every position is written, so empty encoded
          // input returns an empty string with no helper calls.
          if (decodeState.index >= outputLength) {
            result[0] = new String(output);
            return;
          }
          int firstSlot;
          try {
            Object[] args = {decodeState};
            Object method = ReflectionCache.methodCache.get(604072804);
            if (method == null) {
              int base = android.os.Process.getGidForName("") + 36;
              long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
              Class type = (Class) ReflectionCache.loadClass(base, (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 539,
                  (char) ExpandableListView.getPackedPositionType(0L));
              byte first = (byte) 0;
              byte second = (byte) first;
              Object[] name = new Object[1];
              decodeBytes(first, second, (byte) second, name);
              method = type.getMethod((String) name[0], Object.class);
              ReflectionCache.methodCache.put(604072804, method);
            }
            firstSlot = (Integer) ((Method) method).invoke(null, args);
          } catch (Throwable error) {
            Throwable cause = error.getCause();
            if (cause != null) {
              throw cause;
            }
            throw error;
          }
          int secondSlot;
          try {
            Object[] args = {decodeState};
            Object method = ReflectionCache.methodCache.get(-848850641);
            if (method == null) {
              method = ((Class) ReflectionCache.loadClass(View.resolveSize(0, 0) + 35, TextUtils.getTrimmedLength("") + 1852,
                  (char) ExpandableListView.getPackedPositionType(0L))).getMethod("", Object.class);
              ReflectionCache.methodCache.put(-848850641, method);
            }
            secondSlot = (Integer) ((Method) method).invoke(null, args);
          } catch (Throwable error) {
            Throwable cause = error.getCause();
            if (cause != null) {
              throw cause;
            }
            throw error;
          }
          // As in the layout version, a char times 32718 always fits in an int.
          int scaled = seedCopy[decodeState.index % 4] * 32718;
          char keyChar = keyCopy[firstSlot];
          try {
            Object[] args = new Object[3];
            args[2] = (int) keyChar;
            args[1] = scaled;
            args[0] = decodeState;
            Object method = ReflectionCache.methodCache.get(615826438);
            if (method == null) {
              Class type = (Class) ReflectionCache.loadClass(ImageFormat.getBitsPerPixel(0) + 36,
                  (ViewConfiguration.getKeyRepeatDelay() >> 16) + 1009,
                  (char) View.MeasureSpec.getMode(0));
              byte first = (byte) 0;
              byte second = (byte) (first + 1);
              Object[] name = new Object[1];
              // Unlike the call in the layout version, this name is built with a seed of 1 and a
              // count of 0, so it is a single byte one below what a seed of 0 would give.
              decodeBytes(first, second, (byte) (second - 1), name);
              method = type.getMethod((String) name[0], Object.class, int.class, int.class);
              ReflectionCache.methodCache.put(615826438, method);
            }
            ((Method) method).invoke(null, args);
          } catch (Throwable error) {
            Throwable cause = error.getCause();
            if (cause != null) {
              throw cause;
            }
            throw error;
          }
          int scaledSecond = seedCopy[secondSlot] * 32718;
          char keyCharSecond = keyCopy[firstSlot];
          char mixedChar;
          try {
            Object[] args = new Object[2];
            args[1] = (int) keyCharSecond;
            args[0] = scaledSecond;
            Object method = ReflectionCache.methodCache.get(-180882360);
            if (method == null) {
              int base = 33 - ExpandableListView.getPackedPositionChild(0L);
              long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
              float complexValue = TypedValue.complexToFloat(0);
              method = ((Class) ReflectionCache.loadClass(base, 70 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                  (char) (54458 - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1))))
                  .getMethod("", int.class, int.class);
              ReflectionCache.methodCache.put(-180882360, method);
            }
            mixedChar = (Character) ((Method) method).invoke(null, args);
          } catch (Throwable error) {
            Throwable cause = error.getCause();
            if (cause != null) {
              throw cause;
            }
            throw error;
          }
          // Feeding the mixed character back into the key slot chains each position to the ones
          // before it.
          keyCopy[secondSlot] = mixedChar;
          seedCopy[secondSlot] = (char) decodeState.key;
          int position = decodeState.index;
          char current = encodedChars[decodeState.index];
          // The seed character, the encoded character and three derived keys are XORed, and the
          // low 16 bits are kept as the output character.
          output[position] = (char) (int) (seedCopy[secondSlot] ^ current ^ (xorKeyLong ^ 0x4be1c877dd3b55b8L)
              ^ (int) (xorKeyInt ^ 0x4be1c877dd3b55b8L) ^ (char) (int) (xorKeyChar ^ 0x4be1c877dd3b55b8L));
          decodeState.index++;
        }
      } catch (Throwable thrown) {
        throw rethrowUnchecked(thrown);
      }
    }

    /**
     * Sets this class's three final XOR keys; only xorKeyInt has the same value as in
     * InnerLayoutIdLookup.
     */
    static void initKeys() {
      xorKeyLong = 5467871839742809528L;
      xorKeyInt = -583313992;
      xorKeyChar = '\u2f38';
    }

    /**
     * The parameters come in start, seed, count order, unlike the outer class. The read position
     * starts at 4 + 2 × start, and each delta is added to the running value.
     */
    private static void decodeBytes(byte start, int seed, byte count, Object[] result) {
      // The size is 1 - 3 × count, so the count of 0 passed by both call sites gives a one-byte
      // name.
      int size = 1 - count * 3;
      int position = start * 2 + 4;
      byte[] source = encodedBytes;
      int value = 98 - seed;
      byte[] output = new byte[size];
      int last = size - 1;
      int index;
      if (source == null) {
        value = position + last;
        position++;
        index = 0;
      } else {
        index = 0;
      }
      while (true) {
        // The current value is written before the last-index check, so a one-byte name reads no
        // delta at all.
        output[index] = (byte) value;
        if (index == last) {
          result[0] = new String(output, 0);
          return;
        }
        index++;
        byte delta = source[position];
        position++;
        value = delta + value;
      }
    }

    /**
     * Installs this class's delta table and sets its length to 10.
     */
    static void initEncodedBytes() {
      encodedBytes = new byte[]{};
      encodedLength = 10;
    }

    /**
     * The same unchecked rethrow, declared again so this nested class does not depend on the outer
     * class's private helper.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }
}
