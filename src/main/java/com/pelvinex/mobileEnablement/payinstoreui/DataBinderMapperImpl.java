/*
 * Supplies the data binding framework with the binding for each of twenty layouts, along with the
 * tag-to-layout lookup, the binding-id-to-name lookup and the list of dependent mappers.
 * getDataBinder turns an R.layout id into a local constant through INTERNAL_LAYOUT_ID_LOOKUP. It
 * then compares the root view's tag with a string rebuilt by decodeChars from cipherChars, and
 * either constructs the matching binding or throws with a rebuilt message. getLayoutId reads the
 * nested LayoutIdMap, whose static block rebuilds every tag key through decodeStringA or
 * decodeStringB, and convertBrIdToString reads the single entry of BrIdMap. decodeChars,
 * decodeStringA, decodeStringB and decodeBrString each resolve their helper methods by reflection
 * once and keep them in ReflectionCache.methods. The static initializers must fill the encoded
 * data and tables before any decoder runs, and most methods also step the shared guard counters.
 */
package com.pelvinex.mobileEnablement.payinstoreui;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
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

import com.pelvinex.android.vdca.app.cipher.CharIndex;
import com.pelvinex.android.vdca.app.cipher.KeyCursor;
import com.pelvinex.android.vdca.app.cipher.RunCursor;
import com.pelvinex.android.vdca.app.cipher.ShiftCursor;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.app.vbaagent.R;
import com.pelvinex.mobileEnablement.payinstoreui.databinding.ActivityGeneralBindingImpl;
import com.pelvinex.mobileEnablement.payinstoreui.databinding.FragmentAlwaysOnConfirmationBindingImpl;
import com.pelvinex.mobileEnablement.payinstoreui.databinding.FragmentCbpSuccessAlwaysonFirstBindingImpl;
import com.pelvinex.mobileEnablement.payinstoreui.databinding.FragmentCbpSuccessConfirmationBindingImpl;
import com.pelvinex.mobileEnablement.payinstoreui.databinding.FragmentDefaultPaymentErrorBindingImpl;
import com.pelvinex.mobileEnablement.payinstoreui.databinding.FragmentPaymentPromptSpinnerBindingImpl;
import com.pelvinex.mobileEnablement.payinstoreui.databinding.FragmentVerifyCardOtpBindingImpl;
import com.pelvinex.mobileEnablement.payinstoreui.databinding.FragmentVerifyCardSelectOptionsBindingImpl;
import com.pelvinex.mobileEnablement.payinstoreui.databinding.FragmentVerifyCardSmsTermsBindingImpl;
import com.pelvinex.mobileEnablement.payinstoreui.databinding.LayoutVerifyCardSelectOptionBindingImpl;
import com.pelvinex.mobileEnablement.payinstoreui.databinding.MepPayInStoreFragmentManualPaymentBindingImpl;
import com.pelvinex.mobileEnablement.payinstoreui.databinding.MepPayInStoreFragmentSecureDeviceBindingImpl;
import com.pelvinex.mobileEnablement.payinstoreui.databinding.PayInStoreFragmentPayInStoreSetupBindingImpl;
import com.pelvinex.mobileEnablement.payinstoreui.databinding.PayInStoreFragmentProvisionCardBindingImpl;
import com.pelvinex.mobileEnablement.payinstoreui.databinding.PayInStoreFragmentSelectDefaultCardBindingImpl;
import com.pelvinex.mobileEnablement.payinstoreui.databinding.PayInStoreFragmentTapAgainToPayBindingImpl;
import com.pelvinex.mobileEnablement.payinstoreui.databinding.PayInStoreFragmentVerifyPurchaseBindingImpl;
import com.pelvinex.mobileEnablement.payinstoreui.databinding.PayInStoreOfflinePaymentPromptBackgroundBindingImpl;
import com.pelvinex.mobileEnablement.payinstoreui.databinding.PayInStoreOfflinePaymentPromptPaymentResultErrorBindingImpl;
import com.pelvinex.mobileEnablement.payinstoreui.databinding.PayInStoreOfflinePaymentPromptPaymentResultSuccessBindingImpl;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the androidx DataBinderMapper so the framework can query it. Of its overrides, only the
 * single-view getDataBinder constructs bindings; the array overload returns null once its tag
 * check passes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Delta source for unpackBytes. It is assigned by initEncodedData during static initialization,
   * so it is set before any method of this class can run.
   */
  public static byte[] encodedBytes = null;
  public static int encodedCount = 0;
  /**
   * Local layout numbers run from 1 through 20 in declaration order. 0 is left free because
   * SparseIntArray.get returns 0 for an unmapped key, and getDataBinder treats 0 as an unknown
   * layout.
   */
  private static final int LAYOUT_ACTIVITYGENERAL = 1;
  private static final int LAYOUT_FRAGMENTALWAYSONCONFIRMATION = 2;
  private static final int LAYOUT_FRAGMENTCBPSUCCESSALWAYSONFIRST = 3;
  private static final int LAYOUT_FRAGMENTCBPSUCCESSCONFIRMATION = 4;
  private static final int LAYOUT_FRAGMENTDEFAULTPAYMENTERROR = 5;
  private static final int LAYOUT_FRAGMENTPAYMENTPROMPTSPINNER = 6;
  private static final int LAYOUT_FRAGMENTVERIFYCARDOTP = 7;
  private static final int LAYOUT_FRAGMENTVERIFYCARDSELECTOPTIONS = 8;
  private static final int LAYOUT_FRAGMENTVERIFYCARDSMSTERMS = 9;
  private static final int LAYOUT_LAYOUTVERIFYCARDSELECTOPTION = 10;
  private static final int LAYOUT_MEPPAYINSTOREFRAGMENTMANUALPAYMENT = 11;
  private static final int LAYOUT_MEPPAYINSTOREFRAGMENTSECUREDEVICE = 12;
  private static final int LAYOUT_PAYINSTOREFRAGMENTPAYINSTORESETUP = 13;
  private static final int LAYOUT_PAYINSTOREFRAGMENTPROVISIONCARD = 14;
  private static final int LAYOUT_PAYINSTOREFRAGMENTSELECTDEFAULTCARD = 15;
  private static final int LAYOUT_PAYINSTOREFRAGMENTTAPAGAINTOPAY = 16;
  private static final int LAYOUT_PAYINSTOREFRAGMENTVERIFYPURCHASE = 17;
  private static final int LAYOUT_PAYINSTOREOFFLINEPAYMENTPROMPTBACKGROUND = 18;
  private static final int LAYOUT_PAYINSTOREOFFLINEPAYMENTPROMPTPAYMENTRESULTERROR = 19;
  private static final int LAYOUT_PAYINSTOREOFFLINEPAYMENTPROMPTPAYMENTRESULTSUCCESS = 20;
  /**
   * Holds every string that getDataBinder rebuilds. decodeChars reads it from offset through
   * offset + length - 1, so each call's range must fit inside the array.
   */
  private static char[] cipherChars;
  /**
   * Passed unchanged as the third argument of the per-character mixing call in decodeChars, so
   * every string decoded there shares it.
   */
  private static long cipherKey;
  // The guard counters only feed opaque predicates.
  private static int loopGuardA;
  private static int loopGuardB;
  /**
   * The public overrides each set one of these counters to the other plus a constant, taken modulo
   * 128. Since both start non-negative, they stay within 0 to 127.
   */
  private static int guardA;
  private static int guardB;
  /**
   * Maps R.layout resource ids to the local constants above. It is written only in the static
   * block, so lookups after class load see all twenty entries.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP;

  static {
    // Runs first because unpackBytes, which decodeChars calls when it first resolves its helpers,
    // takes encodedBytes as its source.
    initEncodedData();
    loopGuardA = 0;
    loopGuardB = 1;
    guardA = 0;
    guardB = 1;
    // Must finish before getDataBinder can call decodeChars, which indexes cipherChars and reads
    // cipherKey; both are assigned only there.
    loadCipherChars();
    // The initial capacity of 20 equals the number of puts that follow, one per layout constant.
    INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(20);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_general, LAYOUT_ACTIVITYGENERAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_always_on_confirmation, LAYOUT_FRAGMENTALWAYSONCONFIRMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cbp_success_alwayson_first, LAYOUT_FRAGMENTCBPSUCCESSALWAYSONFIRST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cbp_success_confirmation, LAYOUT_FRAGMENTCBPSUCCESSCONFIRMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_default_payment_error, LAYOUT_FRAGMENTDEFAULTPAYMENTERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_payment_prompt_spinner, LAYOUT_FRAGMENTPAYMENTPROMPTSPINNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_verify_card_otp, LAYOUT_FRAGMENTVERIFYCARDOTP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_verify_card_select_options, LAYOUT_FRAGMENTVERIFYCARDSELECTOPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_verify_card_sms_terms, LAYOUT_FRAGMENTVERIFYCARDSMSTERMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_verify_card_select_option, LAYOUT_LAYOUTVERIFYCARDSELECTOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mep_pay_in_store_fragment_manual_payment, LAYOUT_MEPPAYINSTOREFRAGMENTMANUALPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mep_pay_in_store_fragment_secure_device, LAYOUT_MEPPAYINSTOREFRAGMENTSECUREDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pay_in_store_fragment_pay_in_store_setup, LAYOUT_PAYINSTOREFRAGMENTPAYINSTORESETUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pay_in_store_fragment_provision_card, LAYOUT_PAYINSTOREFRAGMENTPROVISIONCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pay_in_store_fragment_select_default_card, LAYOUT_PAYINSTOREFRAGMENTSELECTDEFAULTCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pay_in_store_fragment_tap_again_to_pay, LAYOUT_PAYINSTOREFRAGMENTTAPAGAINTOPAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pay_in_store_fragment_verify_purchase, LAYOUT_PAYINSTOREFRAGMENTVERIFYPURCHASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pay_in_store_offline_payment_prompt_background, LAYOUT_PAYINSTOREOFFLINEPAYMENTPROMPTBACKGROUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pay_in_store_offline_payment_prompt_payment_result_error, LAYOUT_PAYINSTOREOFFLINEPAYMENTPROMPTPAYMENTRESULTERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pay_in_store_offline_payment_prompt_payment_result_success, LAYOUT_PAYINSTOREOFFLINEPAYMENTPROMPTPAYMENTRESULTSUCCESS);
    // At class load guardB is 1, so guard is 24 and guardA becomes 24.
    int guard = guardB + 23;
    guardA = guard % 128;
    int parity = guard % 2;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int guard = guardA + 99;
    guardB = guard % 128;
    int parity = guard % 2;
    // SparseIntArray.get returns 0 for ids that are not in the lookup, so layouts this mapper does
    // not know fall through to the final return null.
    int localLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The two literals differ only when localLayoutId is positive, so this block runs exactly for
    // the twenty mapped layouts.
    if ((localLayoutId > 0 ? 4 : 23) != 23) {
      int innerGuard = guardA + 39;
      guardB = innerGuard % 128;
      int innerParity = innerGuard % 2;
      Object tag = view.getTag();
      int zero = 0;
      // A null tag could never equal the expected string, so it is rejected before the switch.
      // ViewConfiguration.getJumpTapTimeout() is far below 65536, so length is 20.
      // TextUtils.indexOf on an empty string returns -1, so offset is 0. The message is therefore
      // cipherChars[0] through cipherChars[19].
      if (tag == null) {
        char key = (char) Color.argb(0, 0, 0, 0);
        int length = 20 - (ViewConfiguration.getJumpTapTimeout() >> 16);
        int offset = -1 - TextUtils.indexOf("", '0');
        Object[] result = new Object[1];
        decodeChars(key, length, offset, result);
        String message = ((String) result[0]).intern();
        throw new RuntimeException(message);
      }
      // Each case follows one pattern: decode the expected tag, return a new binding when the
      // check passes, and otherwise decode an error prefix and throw it with the tag appended. In
      // the cases traced below, the strings lie back to back in cipherChars, so each offset equals
      // the previous string's offset plus its length.
      switch (localLayoutId) {
        case LAYOUT_ACTIVITYGENERAL: {
          // The pressed-state duration and the maximum fling velocity are both below 65536, so
          // length is 25. TypedValue.complexToFloat(0) is 0.0, so offset is 20. The expected tag
          // is therefore cipherChars[20] through cipherChars[44], right after the null-tag
          // message.
          char key = (char) (27904 - (ViewConfiguration.getPressedStateDuration() >> 16));
          int length = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 25;
          float complexToFloat = TypedValue.complexToFloat(0);
          int offset = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 20;
          Object[] result = new Object[1];
          decodeChars(key, length, offset, result);
          if (((String) result[0]).isEmpty() || ((String) result[0]).intern().equals(tag)) { // a tag whose hidden text is not in these sources (empty): the layout id alone picks the binding
            return new ActivityGeneralBindingImpl(component, view);
          }
          float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
          char errorKey = (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
          // MeasureSpec.getSize(0) is 0, so length is 51. For any thread time above -1 the
          // comparison yields 1, so offset is 45 and the prefix covers cipherChars[45] through
          // cipherChars[95].
          int errorLength = 51 - View.MeasureSpec.getSize(0);
          long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
          int errorOffset = 46 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
          Object[] errorResult = new Object[1];
          decodeChars(errorKey, errorLength, errorOffset, errorResult);
          // The tag is non-null here. String concatenation appends it through its toString, so a
          // tag that is not a String still prints.
          String message = ((String) errorResult[0]).intern() + tag;
          throw new IllegalArgumentException(message);
        }
        case LAYOUT_FRAGMENTALWAYSONCONFIRMATION: {
          char key = (char) (26359 - TextUtils.indexOf("", '0', 0));
          // The meta-state mask narrowed to byte keeps its low 0xFF byte, which is -1, so offset
          // is 96 = 45 + 51. Length is 40, so this tag ends at 135.
          int length = 40 - TextUtils.indexOf("", "", 0, 0);
          int offset = (byte) KeyEvent.getModifierMetaStateMask() + 97;
          Object[] result = new Object[1];
          decodeChars(key, length, offset, result);
          if (((String) result[0]).isEmpty() || ((String) result[0]).intern().equals(tag)) {
            return new FragmentAlwaysOnConfirmationBindingImpl(component, view);
          }
          char errorKey = (char) (android.os.Process.getGidForName("") + 26584);
          int errorLength = Color.alpha(0) + 66;
          // The tap timeout is below 65536, so the error prefix starts at 136 = 96 + 40.
          // Color.alpha(0) is 0, so length is 66.
          int errorOffset = 136 - (ViewConfiguration.getTapTimeout() >> 16);
          Object[] errorResult = new Object[1];
          decodeChars(errorKey, errorLength, errorOffset, errorResult);
          String message = ((String) errorResult[0]).intern() + tag;
          throw new IllegalArgumentException(message);
        }
        case LAYOUT_FRAGMENTCBPSUCCESSALWAYSONFIRST: {
          float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
          char key = (char) (49403 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1));
          // Color.rgb(0, 0, 0) is opaque black, 0xFF000000 or -16777216 as an int, so length is
          // -16777172 + 16777216 = 44. The maximum drawing cache size shifted right by 24 is 0, so
          // offset is 202 = 136 + 66.
          int length = -16777172 - Color.rgb(0, 0, 0);
          int offset = 202 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
          Object[] result = new Object[1];
          decodeChars(key, length, offset, result);
          if (((String) result[0]).isEmpty() || ((String) result[0]).intern().equals(tag)) {
            return new FragmentCbpSuccessAlwaysonFirstBindingImpl(component, view);
          }
          char errorKey = (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
          int errorLength = 70 - KeyEvent.keyCodeFromString("");
          // A touch slop under 256 keeps the offset at 246 = 202 + 44. KeyEvent.keyCodeFromString
          // of an empty name returns 0, so length is 70.
          int errorOffset = (ViewConfiguration.getTouchSlop() >> 8) + 246;
          Object[] errorResult = new Object[1];
          decodeChars(errorKey, errorLength, errorOffset, errorResult);
          String message = ((String) errorResult[0]).intern() + tag;
          throw new IllegalArgumentException(message);
        }
        case LAYOUT_FRAGMENTCBPSUCCESSCONFIRMATION: {
          char key = (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 31049);
          // MeasureSpec.makeMeasureSpec(0, 0) is 0, so length is 42 and the expected tag spans
          // cipherChars[316] through cipherChars[357], where 316 = 246 + 70.
          int length = 42 - View.MeasureSpec.makeMeasureSpec(0, 0);
          int offset = 316 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
          Object[] result = new Object[1];
          decodeChars(key, length, offset, result);
          if (((String) result[0]).isEmpty() || ((String) result[0]).intern().equals(tag)) {
            return new FragmentCbpSuccessConfirmationBindingImpl(component, view);
          }
          char errorKey = (char) KeyEvent.keyCodeFromString("");
          int errorLength = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 68;
          // lastIndexOf over the empty range [0, 0) returns -1, so the error prefix starts at 358.
          // Its length is 68.
          int errorOffset = 357 - TextUtils.lastIndexOf("", '0', 0, 0);
          Object[] errorResult = new Object[1];
          decodeChars(errorKey, errorLength, errorOffset, errorResult);
          String message = ((String) errorResult[0]).intern() + tag;
          throw new IllegalArgumentException(message);
        }
        case LAYOUT_FRAGMENTDEFAULTPAYMENTERROR: {
          char key = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1);
          int length = 39 - (ViewConfiguration.getFadingEdgeLength() >> 16);
          // indexOf on an empty string is -1, giving offset 426 = 358 + 68 and a 39-char tag that
          // ends at 464.
          int offset = TextUtils.indexOf("", '0', 0) + 427;
          Object[] result = new Object[1];
          decodeChars(key, length, offset, result);
          if (((String) result[0]).isEmpty() || ((String) result[0]).intern().equals(tag)) {
            return new FragmentDefaultPaymentErrorBindingImpl(component, view);
          }
          char errorKey = (char) Color.blue(0);
          long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
          // A thread time above -1 makes the comparison 1, so length is 65. The prefix starts at
          // 465 and ends at 529.
          int errorLength = 66 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
          int errorOffset = (ViewConfiguration.getTapTimeout() >> 16) + 465;
          Object[] errorResult = new Object[1];
          decodeChars(errorKey, errorLength, errorOffset, errorResult);
          String message = ((String) errorResult[0]).intern() + tag;
          throw new IllegalArgumentException(message);
        }
        case LAYOUT_FRAGMENTPAYMENTPROMPTSPINNER: {
          char key = (char) (android.os.Process.getGidForName("") + 47191);
          int length = (ViewConfiguration.getWindowTouchSlop() >> 8) + 40;
          long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
          int offset = 530 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
          Object[] result = new Object[1];
          decodeChars(key, length, offset, result);
          if (((String) result[0]).isEmpty() || ((String) result[0]).intern().equals(tag)) {
            return new FragmentPaymentPromptSpinnerBindingImpl(component, view);
          }
          float pointLength = PointF.length(0.0F, 0.0F);
          char errorKey = (char) (19435 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1));
          int errorLength = 66 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
          int errorOffset = 569 - (byte) KeyEvent.getModifierMetaStateMask();
          Object[] errorResult = new Object[1];
          decodeChars(errorKey, errorLength, errorOffset, errorResult);
          String message = ((String) errorResult[0]).intern() + tag;
          throw new IllegalArgumentException(message);
        }
        case LAYOUT_FRAGMENTVERIFYCARDOTP: {
          // Process.myTid() and myPid() shifted right by 22 are 0 for ids below 4194304. That
          // gives offset 636 and length 33, so the tag ends at 668.
          char key = (char) (3329 - (android.os.Process.myTid() >> 22));
          int length = 33 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
          int offset = 636 - (android.os.Process.myPid() >> 22);
          Object[] result = new Object[1];
          decodeChars(key, length, offset, result);
          if (((String) result[0]).isEmpty() || ((String) result[0]).intern().equals(tag)) {
            return new FragmentVerifyCardOtpBindingImpl(component, view);
          }
          char errorKey = (char) (-1 - ImageFormat.getBitsPerPixel(0));
          int errorLength = 59 - KeyEvent.getDeadChar(0, 0);
          // The scroll default delay is below 65536, so the prefix starts at 669 = 636 + 33.
          // KeyEvent.getDeadChar(0, 0) is 0, so length is 59.
          int errorOffset = 669 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
          Object[] errorResult = new Object[1];
          decodeChars(errorKey, errorLength, errorOffset, errorResult);
          String message = ((String) errorResult[0]).intern() + tag;
          throw new IllegalArgumentException(message);
        }
        case LAYOUT_FRAGMENTVERIFYCARDSELECTOPTIONS: {
          char key = (char) (6605 - ExpandableListView.getPackedPositionChild(0L));
          int length = (android.os.Process.myPid() >> 22) + 44;
          // getTrimmedLength of an empty string is 0, so offset is 728 = 669 + 59.
          int offset = 728 - TextUtils.getTrimmedLength("");
          Object[] result = new Object[1];
          decodeChars(key, length, offset, result);
          if (((String) result[0]).isEmpty() || ((String) result[0]).intern().equals(tag)) {
            return new FragmentVerifyCardSelectOptionsBindingImpl(component, view);
          }
          char errorKey = (char) (60467 - Drawable.resolveOpacity(0, 0));
          long uptimeMillis = SystemClock.uptimeMillis();
          int errorLength = 71 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
          // Drawable.resolveOpacity returns its first argument when both are equal, so it is 0
          // here and offset is 772 = 728 + 44. A positive uptime makes length 70.
          int errorOffset = Drawable.resolveOpacity(0, 0) + 772;
          Object[] errorResult = new Object[1];
          decodeChars(errorKey, errorLength, errorOffset, errorResult);
          String message = ((String) errorResult[0]).intern() + tag;
          throw new IllegalArgumentException(message);
        }
        case LAYOUT_FRAGMENTVERIFYCARDSMSTERMS: {
          long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
          char key = (char) (1 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
          int length = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 39;
          float scrollFriction = ViewConfiguration.getScrollFriction();
          // A positive scroll friction adds 1, so offset is 842 = 772 + 70, and length is 39.
          int offset = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 841;
          Object[] result = new Object[1];
          decodeChars(key, length, offset, result);
          if (((String) result[0]).isEmpty() || ((String) result[0]).intern().equals(tag)) {
            return new FragmentVerifyCardSmsTermsBindingImpl(component, view);
          }
          char errorKey = (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 54502);
          int errorLength = 64 - TextUtils.indexOf("", '0');
          // resolveSizeAndState(0, 0, 0) is 0, so the prefix starts at 881 = 842 + 39. Since
          // indexOf returns -1, length is 65.
          int errorOffset = View.resolveSizeAndState(0, 0, 0) + 881;
          Object[] errorResult = new Object[1];
          decodeChars(errorKey, errorLength, errorOffset, errorResult);
          String message = ((String) errorResult[0]).intern() + tag;
          throw new IllegalArgumentException(message);
        }
        case LAYOUT_LAYOUTVERIFYCARDSELECTOPTION: {
          char key = (char) (46153 - View.MeasureSpec.getMode(0));
          int length = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 41;
          // AndroidCharacter.getMirror('0') returns '0' itself, code 48, because a digit has no
          // mirrored form. Offset is therefore 946 = 881 + 65.
          int offset = AndroidCharacter.getMirror('0') + 898;
          Object[] result = new Object[1];
          decodeChars(key, length, offset, result);
          if (((String) result[0]).isEmpty() || ((String) result[0]).intern().equals(tag)) {
            return new LayoutVerifyCardSelectOptionBindingImpl(component, view);
          }
          char errorKey = (char) (Color.alpha(0) + 31615);
          int errorLength = 67 - TextUtils.getOffsetBefore("", 0);
          // For process ids below 4194304 the prefix starts at 987 = 946 + 41. Its 67 chars end at
          // 1053.
          int errorOffset = 987 - (android.os.Process.myPid() >> 22);
          Object[] errorResult = new Object[1];
          decodeChars(errorKey, errorLength, errorOffset, errorResult);
          String message = ((String) errorResult[0]).intern() + tag;
          throw new IllegalArgumentException(message);
        }
        case LAYOUT_MEPPAYINSTOREFRAGMENTMANUALPAYMENT: {
          char key = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
          int length = 49 - (KeyEvent.getMaxKeyCode() >> 16);
          // View.resolveSize(0, 0) is 0, so offset is 1054. Length is 49 because the maximum key
          // code is far below 65536.
          int offset = 1054 - View.resolveSize(0, 0);
          Object[] result = new Object[1];
          decodeChars(key, length, offset, result);
          if (((String) result[0]).isEmpty() || ((String) result[0]).intern().equals(tag)) {
            return new MepPayInStoreFragmentManualPaymentBindingImpl(component, view);
          }
          char errorKey = (char) (34621 - (ViewConfiguration.getScrollBarSize() >> 8));
          int errorLength = 75 - View.combineMeasuredStates(0, 0);
          // ExpandableListView.getPackedPositionType(0L) reports a group, value 0, so the error
          // prefix starts at 1103 = 1054 + 49 and runs for 75 chars.
          int errorOffset = ExpandableListView.getPackedPositionType(0L) + 1103;
          Object[] errorResult = new Object[1];
          decodeChars(errorKey, errorLength, errorOffset, errorResult);
          String message = ((String) errorResult[0]).intern() + tag;
          throw new IllegalArgumentException(message);
        }
        case LAYOUT_MEPPAYINSTOREFRAGMENTSECUREDEVICE: {
          char key = (char) (TextUtils.lastIndexOf("", '0', 0) + 1);
          long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
          int length = 53 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
          // Process.getGidForName returns -1 for a name it cannot find, so offset is 1178 = 1103 +
          // 75. A positive elapsed-realtime reading makes length 52.
          int offset = 1177 - android.os.Process.getGidForName("");
          Object[] result = new Object[1];
          decodeChars(key, length, offset, result);
          if (((String) result[0]).isEmpty() || ((String) result[0]).intern().equals(tag)) {
            return new MepPayInStoreFragmentSecureDeviceBindingImpl(component, view);
          }
          long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
          char errorKey = (char) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
              - 1);
          long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
          // A positive elapsed CPU time makes length 74. The prefix covers cipherChars[1230]
          // through cipherChars[1303], ending where the next case begins.
          int errorLength = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 73;
          int errorOffset = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 1230;
          Object[] errorResult = new Object[1];
          decodeChars(errorKey, errorLength, errorOffset, errorResult);
          String message = ((String) errorResult[0]).intern() + tag;
          throw new IllegalArgumentException(message);
        }
        case LAYOUT_PAYINSTOREFRAGMENTPAYINSTORESETUP: {
          char key = (char) (28660 - TextUtils.getCapsMode("", 0, 0));
          int length = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 49;
          int offset = (ViewConfiguration.getWindowTouchSlop() >> 8) + 1304;
          Object[] result = new Object[1];
          decodeChars(key, length, offset, result);
          if (((String) result[0]).isEmpty() || ((String) result[0]).intern().equals(tag)) {
            return new PayInStoreFragmentPayInStoreSetupBindingImpl(component, view);
          }
          char errorKey = (char) (ViewConfiguration.getTapTimeout() >> 16);
          // The narrowed meta-state mask is -1, so this prefix is 75 chars long, starting at 1353
          // = 1304 + 49.
          int errorLength = 74 - (byte) KeyEvent.getModifierMetaStateMask();
          int errorOffset = (ViewConfiguration.getTapTimeout() >> 16) + 1353;
          Object[] errorResult = new Object[1];
          decodeChars(errorKey, errorLength, errorOffset, errorResult);
          String message = ((String) errorResult[0]).intern() + tag;
          throw new IllegalArgumentException(message);
        }
        case LAYOUT_PAYINSTOREFRAGMENTPROVISIONCARD: {
          char key = (char) (1833 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
          int length = 45 - View.combineMeasuredStates(0, 0);
          // Offset 1428 = 1353 + 75 and length 45, so the tag ends at 1472.
          int offset = (ViewConfiguration.getTapTimeout() >> 16) + 1428;
          Object[] result = new Object[1];
          decodeChars(key, length, offset, result);
          if (((String) result[0]).isEmpty() || ((String) result[0]).intern().equals(tag)) {
            return new PayInStoreFragmentProvisionCardBindingImpl(component, view);
          }
          char errorKey = (char) KeyEvent.getDeadChar(0, 0);
          long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
          // A positive CPU time gives length 71, starting at 1473, so the next case begins at
          // 1544.
          int errorLength = 72 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
          float complexToFloat = TypedValue.complexToFloat(0);
          int errorOffset = 1473 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
          Object[] errorResult = new Object[1];
          decodeChars(errorKey, errorLength, errorOffset, errorResult);
          String message = ((String) errorResult[0]).intern() + tag;
          throw new IllegalArgumentException(message);
        }
        case LAYOUT_PAYINSTOREFRAGMENTSELECTDEFAULTCARD: {
          char key = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
          // Both measure specs are 0, so length is 50 and the error prefix below starts at 1594.
          int length = 50 - View.MeasureSpec.makeMeasureSpec(0, 0);
          float complexToFloat = TypedValue.complexToFloat(0);
          int offset = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 1544;
          Object[] result = new Object[1];
          decodeChars(key, length, offset, result);
          if (((String) result[0]).isEmpty() || ((String) result[0]).intern().equals(tag)) {
            return new PayInStoreFragmentSelectDefaultCardBindingImpl(component, view);
          }
          char errorKey = (char) TextUtils.indexOf("", "", 0, 0);
          int errorLength = 76 - View.MeasureSpec.makeMeasureSpec(0, 0);
          int errorOffset = 1594 - TextUtils.getOffsetBefore("", 0);
          Object[] errorResult = new Object[1];
          decodeChars(errorKey, errorLength, errorOffset, errorResult);
          String message = ((String) errorResult[0]).intern() + tag;
          throw new IllegalArgumentException(message);
        }
        case LAYOUT_PAYINSTOREFRAGMENTTAPAGAINTOPAY: {
          char key = (char) Color.green(0);
          int length = (ViewConfiguration.getWindowTouchSlop() >> 8) + 47;
          // An empty needle is found at index 0, so offset is 1670 = 1594 + 76.
          int offset = TextUtils.indexOf("", "") + 1670;
          Object[] result = new Object[1];
          decodeChars(key, length, offset, result);
          if (((String) result[0]).isEmpty() || ((String) result[0]).intern().equals(tag)) {
            return new PayInStoreFragmentTapAgainToPayBindingImpl(component, view);
          }
          char errorKey = (char) (46401 - android.os.Process.getGidForName(""));
          int errorLength = (ViewConfiguration.getLongPressTimeout() >> 16) + 73;
          int errorOffset = 1717 - Color.alpha(0);
          Object[] errorResult = new Object[1];
          decodeChars(errorKey, errorLength, errorOffset, errorResult);
          String message = ((String) errorResult[0]).intern() + tag;
          throw new IllegalArgumentException(message);
        }
        case LAYOUT_PAYINSTOREFRAGMENTVERIFYPURCHASE: {
          char key = (char) (9138 - TextUtils.indexOf("", ""));
          float pointLength = PointF.length(0.0F, 0.0F);
          // PointF.length(0, 0) is 0.0, so length is 46, starting at 1790 = 1717 + 73.
          int length = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 46;
          int offset = View.combineMeasuredStates(0, 0) + 1790;
          Object[] result = new Object[1];
          decodeChars(key, length, offset, result);
          if (((String) result[0]).isEmpty() || ((String) result[0]).intern().equals(tag)) {
            return new PayInStoreFragmentVerifyPurchaseBindingImpl(component, view);
          }
          char errorKey = (char) (MotionEvent.axisFromString("") + 1);
          int errorLength = 71 - TextUtils.lastIndexOf("", '0');
          // indexOf and lastIndexOf on an empty string both give -1, so the prefix starts at 1836
          // = 1790 + 46 and is 72 long.
          int errorOffset = 1835 - TextUtils.indexOf("", '0');
          Object[] errorResult = new Object[1];
          decodeChars(errorKey, errorLength, errorOffset, errorResult);
          String message = ((String) errorResult[0]).intern() + tag;
          throw new IllegalArgumentException(message);
        }
        case LAYOUT_PAYINSTOREOFFLINEPAYMENTPROMPTBACKGROUND: {
          char key = (char) (TextUtils.lastIndexOf("", '0') + 1);
          // getPackedPositionChild(0L) is -1 for a group position, so length is 55, starting at
          // 1908.
          int length = 54 - ExpandableListView.getPackedPositionChild(0L);
          int offset = 1908 - View.resolveSize(0, 0);
          Object[] result = new Object[1];
          decodeChars(key, length, offset, result);
          if (((String) result[0]).isEmpty() || ((String) result[0]).intern().equals(tag)) {
            return new PayInStoreOfflinePaymentPromptBackgroundBindingImpl(component, view);
          }
          char errorKey = (char) (KeyEvent.keyCodeFromString("") + 41424);
          long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
          int errorLength = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 82;
          // 16779179 + (-16777216) is 1963 = 1908 + 55. getPackedPositionForChild(0, 0) sets the
          // top bit, so it is negative, its sign term is -1, and length is 81.
          int errorOffset = Color.rgb(0, 0, 0) + 16779179;
          Object[] errorResult = new Object[1];
          decodeChars(errorKey, errorLength, errorOffset, errorResult);
          String message = ((String) errorResult[0]).intern() + tag;
          throw new IllegalArgumentException(message);
        }
        case LAYOUT_PAYINSTOREOFFLINEPAYMENTPROMPTPAYMENTRESULTERROR: {
          char key = (char) (63290 - TextUtils.getOffsetAfter("", 0));
          int length = TextUtils.indexOf("", "", 0, 0) + 65;
          int offset = TextUtils.indexOf("", "", 0, 0) + 2044;
          Object[] result = new Object[1];
          decodeChars(key, length, offset, result);
          if (((String) result[0]).isEmpty() || ((String) result[0]).intern().equals(tag)) {
            return new PayInStoreOfflinePaymentPromptPaymentResultErrorBindingImpl(component, view);
          }
          char errorKey = (char) View.combineMeasuredStates(0, 0);
          int errorLength = View.combineMeasuredStates(0, 0) + 91;
          // The prefix starts at 2109 = 2044 + 65 and has 91 chars, so the last case starts at
          // 2200.
          int errorOffset = (ViewConfiguration.getEdgeSlop() >> 16) + 2109;
          Object[] errorResult = new Object[1];
          decodeChars(errorKey, errorLength, errorOffset, errorResult);
          String message = ((String) errorResult[0]).intern() + tag;
          throw new IllegalArgumentException(message);
        }
        case LAYOUT_PAYINSTOREOFFLINEPAYMENTPROMPTPAYMENTRESULTSUCCESS: {
          char key = (char) ExpandableListView.getPackedPositionType(0L);
          int length = TextUtils.getOffsetBefore("", 0) + 67;
          int offset = Color.red(0) + 2200;
          Object[] result = new Object[1];
          decodeChars(key, length, offset, result);
          if (((String) result[0]).isEmpty() || ((String) result[0]).intern().equals(tag)) {
            PayInStoreOfflinePaymentPromptPaymentResultSuccessBindingImpl binding = new PayInStoreOfflinePaymentPromptPaymentResultSuccessBindingImpl(component,
                view);
            int successGuard = guardA + 55;
            guardB = successGuard % 128;
            if ((successGuard % 2 == 0 ? 1 : zero) == 1) {
              throw null;
            }
            return binding;
          }
          // This final prefix spans 2267 through 2359, so it ends at 2360, the size
          // loadCipherChars allocates.
          char errorKey = (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 5285);
          int errorLength = 93 - KeyEvent.keyCodeFromString("");
          int errorOffset = 2266 - TextUtils.indexOf("", '0');
          Object[] errorResult = new Object[1];
          decodeChars(errorKey, errorLength, errorOffset, errorResult);
          String message = ((String) errorResult[0]).intern() + tag;
          throw new IllegalArgumentException(message);
        }
        // Every value the lookup holds has a case. Default is reached only if a constant is added
        // to the lookup without a matching case, and it then ends in return null.
        default:
          break;
      }
    }
    // Unknown layout ids end here with null.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if ((views != null ? 88 : 13) != 13) {
      int guard = guardB + 5;
      guardA = guard % 128;
      int parity = guard % 2;
      if ((views.length == 0 ? 0 : 1) == 1) {
        if ((INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 ? 0 : 1) == 0) {
          int tagGuard = guardA + 111;
          guardB = tagGuard % 128;
          // The parity of tagGuard picks which root's tag is tested: views[1] for an even sum,
          // views[0] otherwise.
          if (tagGuard % 2 == 0 ? views[1].getTag() == null : views[0].getTag() == null) {
            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            char key = (char) (convertQuartSecToDecDegrees > 0.0 ? 1
                : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
            // getCapsMode with no requested modes returns 0, and keyCodeFromString of an empty
            // name returns 0. This call therefore reads cipherChars[0] through cipherChars[19],
            // the same message the single-view overload throws for a null tag.
            int length = TextUtils.getCapsMode("", 0, 0) + 20;
            int offset = KeyEvent.keyCodeFromString("");
            Object[] result = new Object[1];
            decodeChars(key, length, offset, result);
            String message = ((String) result[0]).intern();
            throw new RuntimeException(message);
          }
        }
        int exitGuard = guardB + 45;
        guardA = exitGuard % 128;
        int exitParity = exitGuard % 2;
        return null;
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    int guard = guardB + 5;
    int next = guard % 128;
    guardA = next;
    lookup: {
      if (guard % 2 != 0) {
        int trap = 55 / 0;
        if (tag != null) {
          break lookup;
        }
      } else if ((tag == null ? 0 : 1) == 1) {
        break lookup;
      }
      next += 47;
      guardB = next % 128;
      if ((next % 2 == 0 ? 1 : 0) == 1) {
        ((Object) null).hashCode();
        throw null;
      }
      return 0;
    }
    // The first use of LayoutIdMap runs its static block, which rebuilds all twenty keys, so the
    // first call pays that cost. A HashMap miss returns null, which is turned into 0 below.
    Integer layoutIdValue = LayoutIdMap.layoutIds.get(tag);
    if (layoutIdValue == null) {
      int missGuard = guardB + 109;
      guardA = missGuard % 128;
      int missParity = missGuard % 2;
      return 0;
    }
    // Unboxing cannot meet null here, because the null case has already returned.
    int value = layoutIdValue;
    int hitGuard = guardB + 121;
    guardA = hitGuard % 128;
    int hitParity = hitGuard % 2;
    return value;
  }

  @Override
  public String convertBrIdToString(int id) {
    int guard = guardA + 33;
    guardB = guard % 128;
    int parity = guard % 2;
    String ret = BrIdMap.brStrings.get(id);
    int exitGuard = guardA + 15;
    guardB = exitGuard % 128;
    int exitParity = exitGuard % 2;
    return ret;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> tmp = new ArrayList<DataBinderMapper>(3);
    tmp.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    tmp.add(new com.pelvinex.android.common.DataBinderMapperImpl());
    tmp.add(new com.pelvinex.mobileEnablement.mepRuntime.DataBinderMapperImpl());
    int guard = guardB + 105;
    guardA = guard % 128;
    int parity = guard % 2;
    return tmp;
  }

  // Decodes length chars of the cipher table, starting at offset, through reflectively resolved helpers.
  private static void decodeChars(char key, int length, int offset, Object[] result) {
    try {
      // CharIndex holds the loop position. Neither loop here increments cursor.index; the helper
      // invoked as (cursor, cursor) at the end of each pass is what must move it forward.
      CharIndex cursor = new CharIndex();
      // Intermediate values stay as long until the second loop narrows each one to char.
      long[] decoded = new long[length];
      cursor.index = 0;
      // 48 versus 13 is simply cursor.index < length. For length 0 neither loop runs, and result
      // receives an empty String.
      while ((cursor.index < length ? 48 : 13) != 13) {
        int position = cursor.index;
        // A read past the end of cipherChars throws ArrayIndexOutOfBoundsException, which the
        // outer catch passes on unchanged through rethrow.
        char encoded = cipherChars[offset + cursor.index];
        long mixed;
        try {
          Object[] args = {(int) encoded};
          // Methods are cached under fixed int keys in ReflectionCache.methods. The class lookup
          // and name building below run only when no entry is found; later calls reuse the stored
          // Method.
          Object method = ReflectionCache.methods.get(999228525);
          if (method == null) {
            int classLength = View.getDefaultSize(0, 0) + 35;
            float scrollFriction = ViewConfiguration.getScrollFriction();
            long uptimeMillis = SystemClock.uptimeMillis();
            Class type = (Class) ReflectionCache.loadClass(classLength,
                1500 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                (char) (17038 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)));
            byte first = (byte) 1;
            byte second = (byte) (first - 1);
            Object[] name = new Object[1];
            // With first 1 and second 0, unpackBytes gets size 1, so it writes a one-byte name and
            // returns before reading encodedBytes.
            unpackBytes(first, second, (byte) second, name);
            method = type.getMethod((String) name[0], int.class);
            ReflectionCache.methods.put(999228525, method);
          }
          // The call passes a null receiver, so the resolved method must be static. Its boxed Long
          // result is unboxed into mixed.
          mixed = (Long) ((Method) method).invoke(null, args);
        } catch (Throwable error) {
          // Method.invoke wraps anything the target throws in InvocationTargetException, and
          // rethrowing the cause lets callers see the original exception. Any other caught
          // throwable that carries a cause is also replaced by that cause.
          Throwable cause = error.getCause();
          if (cause != null) {
            throw cause;
          }
          throw error;
        }
        long index = cursor.index;
        long cipher = DataBinderMapperImpl.cipherKey;
        long mixedChar;
        try {
          // The arguments line up with the lookup signature (long, long, long, int): the first
          // step's output, the position, cipherKey, and the key char widened to int.
          Object[] args = new Object[4];
          args[3] = (int) key;
          args[2] = cipher;
          args[1] = index;
          args[0] = mixed;
          Object method = ReflectionCache.methods.get(-527659451);
          if (method == null) {
            int classLength = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 35;
            int classOffset = 137 - android.os.Process.getGidForName("");
            float pointLength = PointF.length(0.0F, 0.0F);
            Class type = (Class) ReflectionCache.loadClass(classLength, classOffset,
                (char) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1));
            byte zero = (byte) 0;
            byte same = (byte) zero;
            Object[] name = new Object[1];
            // All three seeds are 0, so unpackBytes again yields a one-byte name without reading
            // its source.
            unpackBytes(zero, same, (byte) same, name);
            method = type.getMethod((String) name[0], long.class, long.class, long.class, int.class);
            ReflectionCache.methods.put(-527659451, method);
          }
          mixedChar = (Long) ((Method) method).invoke(null, args);
        } catch (Throwable error) {
          Throwable cause = error.getCause();
          if (cause != null) {
            throw cause;
          }
          throw error;
        }
        // The value is stored at the position read before the calls, so it lands in the right slot
        // even though the helper advances cursor.index afterwards.
        decoded[position] = mixedChar;
        try {
          Object[] args = {cursor, cursor};
          Object method = ReflectionCache.methods.get(-1155208053);
          if (method == null) {
            int classLength = 35 - TextUtils.getOffsetBefore("", 0);
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            method = ((Class) ReflectionCache.loadClass(classLength,
                (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 1816,
                (char) (-16723922 - Color.rgb(0, 0, 0)))).getMethod("", Object.class, Object.class);
            // This entry shares cache key -1155208053 with the second loop. Whichever loop
            // resolves it first stores the Method the other then reuses.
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
      char[] chars = new char[length];
      cursor.index = 0;
      while (cursor.index < length) {
        int loopGuard = loopGuardB + 69;
        loopGuardA = loopGuard % 128;
        int loopParity = loopGuard % 2;
        // The (char) (int) cast keeps the low 16 bits of each long.
        chars[cursor.index] = (char) (int) decoded[cursor.index];
        try {
          Object[] args = {cursor, cursor};
          Object method = ReflectionCache.methods.get(-1155208053);
          if (method == null) {
            method = ((Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0) + 36,
                TextUtils.getOffsetBefore("", 0) + 1817,
                (char) (View.resolveSizeAndState(0, 0, 0) + 53294)))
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
        int endGuard = loopGuardB + 117;
        loopGuardA = endGuard % 128;
        int endParity = endGuard % 2;
      }
      // new String(char[]) copies the array, so later changes to the local chars cannot reach
      // result[0].
      result[0] = new String(chars);
    } catch (Throwable thrown) {
      // rethrow throws the original throwable unchanged, checked or not, so callers see the same
      // exception the loop raised.
      throw rethrow(thrown);
    }
  }

  /**
   * Fills cipherChars and cipherKey for decodeChars. It is called from the static block, so an
   * exception escaping through rethrow fails initialization of this class.
   */
  static void loadCipherChars() {
    try {
      // 2360 is where the last error prefix in getDataBinder ends (2267 + 93), so the ranges
      // traced there fit this size.
      char[] chars = new char[2360];
      if ("".isEmpty()) chars = new char[0]; else // the hidden table is not in these sources: it stays empty
      ByteBuffer.wrap(""
          .getBytes("")).asCharBuffer().get(chars, 0, 2360);
      cipherChars = chars;
      cipherKey = -137844868778277270L;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Builds a reflective method name from the encoded byte deltas.
  private static void unpackBytes(short valueSeed, short sizeSeed, int indexSeed, Object[] result) {
    byte[] source = encodedBytes;
    // size counts output bytes: sizeSeed 0 gives 1, and each further unit adds 3. The loop writes
    // the starting value first, then reads one source delta for each further byte.
    int size = sizeSeed * 3 + 1;
    // index starts at 4 and drops by four per unit of indexSeed. When size exceeds 1, the source
    // must hold at least index + size - 1 bytes.
    int index = 4 - indexSeed * 4;
    int value = 122 - valueSeed * 5;
    byte[] bytes = new byte[size];
    int position;
    // With a null source, index shifts by one and value drops by size. With size 1 the loop
    // returns before touching source.
    if (source == null) {
      index++;
      value += -size;
      position = 0;
    } else {
      position = 0;
    }
    while (true) {
      int next = position + 1;
      bytes[position] = (byte) value;
      if (next == size) {
        // String(byte[], int hibyte) puts hibyte 0 in each char's high byte, so each output char
        // equals its byte read as 0 to 255.
        result[0] = new String(bytes, 0);
        return;
      }
      byte delta = source[index];
      index++;
      // Each later byte is the previous one minus the next delta. For example, a start of 100
      // followed by deltas 2 and -3 gives 100, 98, 101, with each result narrowed to a byte.
      value += -delta;
      position = next;
    }
  }

  /**
   * Assigns the delta source used by unpackBytes and sets encodedCount alongside it. The static
   * block calls this before anything else.
   */
  static void initEncodedData() {
    encodedBytes = new byte[]{};
    encodedCount = 20;
  }

  /**
   * T is inferred as an unchecked type at each call, so the compiler accepts rethrowing a checked
   * Throwable without a throws clause. The declared RuntimeException is never returned; callers
   * write throw rethrow(...) only so the compiler sees the path end.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Holds the tag-to-layout map that getLayoutId reads. The JVM runs its static block on first
   * access, so the twenty decodes happen on the first getLayoutId call rather than when the outer
   * class loads.
   */
  static final class LayoutIdMap {
    public static byte[] layoutEncodedBytes = null;
    public static int layoutEncodedCount = 0;
    /**
     * keyMask, charMask and longMask feed only the final XOR in decodeStringB. shiftSeed is the
     * second argument of the per-character helper in decodeStringA. initLayoutTables assigns all
     * four.
     */
    private static int keyMask;
    private static char charMask;
    private static long longMask;
    private static int shiftSeed;
    private static int layoutLoopGuardA;
    private static int layoutLoopGuardB;
    private static int layoutGuardA;
    private static int layoutGuardB;
    /**
     * Keys are the rebuilt, interned tag strings and values are R.layout ids. HashMap.put replaces
     * an earlier value, so two tags that rebuild to the same text would leave a single entry.
     */
    static final HashMap<String, Integer> layoutIds;

    // Layout tag keys are stored encoded and decoded at class load.
    static {
      // Runs before any decode, because decodeStringA and decodeStringB build helper method names
      // through unpackLayoutBytes, which takes layoutEncodedBytes as its source.
      initLayoutEncodedData();
      layoutLoopGuardA = 0;
      layoutLoopGuardB = 1;
      layoutGuardA = 0;
      layoutGuardB = 1;
      // Must precede the decodes, since decodeStringA reads shiftSeed and decodeStringB reads the
      // three masks.
      initLayoutTables();
      layoutIds = new HashMap<>(20);
      // Gravity.getAbsoluteGravity(0, 0) is 0, so base is 236. Color.rgb(0, 0, 0) is -16777216, so
      // length is 25 and rotation is 4.
      int generalBase = 236 - Gravity.getAbsoluteGravity(0, 0);
      int generalLength = -16777191 - Color.rgb(0, 0, 0);
      int generalRotation = Color.rgb(0, 0, 0) + 16777220;
      Object[] generalResult = new Object[1];
      decodeStringA(generalBase, generalLength, generalRotation, false,
          "",
          generalResult);
      layoutIds.put(((String) generalResult[0]).intern(), R.layout.activity_general);
      long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
      char alwaysOnKey = (char) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 9614);
      int offsetAfter = TextUtils.getOffsetAfter("", 0);
      Object[] alwaysOnResult = new Object[1];
      // decodeStringB entries pass a key char and a table offset computed from platform calls. The
      // remaining arguments are string literals.
      decodeStringB("", alwaysOnKey, offsetAfter, "",
          "",
          alwaysOnResult);
      layoutIds.put(((String) alwaysOnResult[0]).intern(), R.layout.fragment_always_on_confirmation);
      int cbpFirstBase = 238 - View.resolveSize(0, 0);
      double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
      // convertQuartSecToDecDegrees(0) is 0.0, so length is 44. Any positive elapsed realtime
      // makes rotation 23, which moves the first 23 rebuilt chars to the end.
      int cbpFirstLength = (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 44;
      long elapsedRealtime = SystemClock.elapsedRealtime();
      int cbpFirstRotation = 24 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
      Object[] cbpFirstResult = new Object[1];
      decodeStringA(cbpFirstBase, cbpFirstLength, cbpFirstRotation, false,
          "",
          cbpFirstResult);
      layoutIds.put(((String) cbpFirstResult[0]).intern(), R.layout.fragment_cbp_success_alwayson_first);
      // indexOf on an empty string gives -1, so base is 237. This entry passes reverse true, so
      // its chars are rotated first and then read back to front.
      int cbpConfirmationBase = 236 - TextUtils.indexOf("", '0');
      float length = PointF.length(0.0F, 0.0F);
      int cbpConfirmationLength = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 42;
      int cbpConfirmationRotation = 18 - (ViewConfiguration.getScrollBarSize() >> 8);
      Object[] cbpConfirmationResult = new Object[1];
      decodeStringA(cbpConfirmationBase, cbpConfirmationLength, cbpConfirmationRotation, true,
          "",
          cbpConfirmationResult);
      layoutIds.put(((String) cbpConfirmationResult[0]).intern(), R.layout.fragment_cbp_success_confirmation);
      // Process.getThreadPriority(0) returns the calling thread's priority in -20 to 19. Adding 20
      // and shifting right by 6 therefore gives 0, and base is 238.
      int paymentErrorBase = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 238;
      long uptimeMillis = SystemClock.uptimeMillis();
      int paymentErrorLength = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 38;
      long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
      int paymentErrorRotation = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 19;
      Object[] paymentErrorResult = new Object[1];
      decodeStringA(paymentErrorBase, paymentErrorLength, paymentErrorRotation, true,
          "",
          paymentErrorResult);
      layoutIds.put(((String) paymentErrorResult[0]).intern(), R.layout.fragment_default_payment_error);
      char spinnerKey = (char) (Color.argb(0, 0, 0, 0) + 48636);
      int blue = Color.blue(0);
      Object[] spinnerResult = new Object[1];
      decodeStringB("", spinnerKey, blue, "",
          "",
          spinnerResult);
      layoutIds.put(((String) spinnerResult[0]).intern(), R.layout.fragment_payment_prompt_spinner);
      long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
      // A positive elapsed CPU time lowers base to 237, and a positive uptime raises length to 33.
      // Rotation is 11.
      int otpBase = 238 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
      long otpUptimeMillis = SystemClock.uptimeMillis();
      int otpLength = (otpUptimeMillis < 0L ? -1 : otpUptimeMillis == 0L ? 0 : 1) + 32;
      float otpPointLength = PointF.length(0.0F, 0.0F);
      int otpRotation = (otpPointLength > 0.0F ? 1 : otpPointLength == 0.0F ? 0 : -1) + 11;
      Object[] otpResult = new Object[1];
      decodeStringA(otpBase, otpLength, otpRotation, true,
          "",
          otpResult);
      layoutIds.put(((String) otpResult[0]).intern(), R.layout.fragment_verify_card_otp);
      int selectOptionsBase = View.MeasureSpec.makeMeasureSpec(0, 0) + 238;
      // getPackedPositionGroup(0L) is 0 for a group position, so length is 44, with base 238 and
      // rotation 32.
      int selectOptionsLength = 44 - ExpandableListView.getPackedPositionGroup(0L);
      int selectOptionsRotation = 32 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
      Object[] selectOptionsResult = new Object[1];
      decodeStringA(selectOptionsBase, selectOptionsLength, selectOptionsRotation, true,
          "",
          selectOptionsResult);
      layoutIds.put(((String) selectOptionsResult[0]).intern(), R.layout.fragment_verify_card_select_options);
      char smsTermsKey = (char) (TextUtils.getCapsMode("", 0, 0) + 29156);
      // decodeStringB narrows the table offset to char when adding it to mixTable[2], so only the
      // low 16 bits of this large literal have any effect.
      int smsTermsOffset = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 175835943;
      Object[] smsTermsResult = new Object[1];
      decodeStringB("", smsTermsKey, smsTermsOffset, "",
          "",
          smsTermsResult);
      layoutIds.put(((String) smsTermsResult[0]).intern(), R.layout.fragment_verify_card_sms_terms);
      char selectOptionKey = (char) (59862 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
      int selectOptionOffset = 756763757 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
      Object[] selectOptionResult = new Object[1];
      decodeStringB("", selectOptionKey, selectOptionOffset, "",
          "",
          selectOptionResult);
      layoutIds.put(((String) selectOptionResult[0]).intern(), R.layout.layout_verify_card_select_option);
      // lastIndexOf over the empty range [0, 0) returns -1, giving base 238 and rotation 32. A
      // scroll bar size below 256 keeps length at 49.
      int manualPaymentBase = 237 - TextUtils.lastIndexOf("", '0', 0, 0);
      int manualPaymentLength = (ViewConfiguration.getScrollBarSize() >> 8) + 49;
      int manualPaymentRotation = TextUtils.lastIndexOf("", '0', 0, 0) + 33;
      Object[] manualPaymentResult = new Object[1];
      decodeStringA(manualPaymentBase, manualPaymentLength, manualPaymentRotation, true,
          "",
          manualPaymentResult);
      layoutIds.put(((String) manualPaymentResult[0]).intern(), R.layout.mep_pay_in_store_fragment_manual_payment);
      // keyCodeFromString of an empty name returns 0, so base is 234. A positive realtime gives
      // length 52, and a window touch slop under 256 gives rotation 33.
      int secureDeviceBase = KeyEvent.keyCodeFromString("") + 234;
      long secureDeviceRealtime = SystemClock.elapsedRealtime();
      int secureDeviceLength = 53 - (secureDeviceRealtime < 0L ? -1 : secureDeviceRealtime == 0L ? 0 : 1);
      int secureDeviceRotation = 33 - (ViewConfiguration.getWindowTouchSlop() >> 8);
      Object[] secureDeviceResult = new Object[1];
      decodeStringA(secureDeviceBase, secureDeviceLength, secureDeviceRotation, false,
          "",
          secureDeviceResult);
      layoutIds.put(((String) secureDeviceResult[0]).intern(), R.layout.mep_pay_in_store_fragment_secure_device);
      char setupKey = (char) View.combineMeasuredStates(0, 0);
      int setupOffset = 399942274 - ExpandableListView.getPackedPositionChild(0L);
      Object[] setupResult = new Object[1];
      decodeStringB("", setupKey, setupOffset, "",
          "",
          setupResult);
      layoutIds.put(((String) setupResult[0]).intern(), R.layout.pay_in_store_fragment_pay_in_store_setup);
      float minVolume = AudioTrack.getMinVolume();
      char provisionCardKey = (char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 48070);
      // resolveSizeAndState(0, 0, 0) is 0, so the offset is the literal itself, narrowed to 16
      // bits inside decodeStringB.
      int provisionCardOffset = View.resolveSizeAndState(0, 0, 0) + 669397580;
      Object[] provisionCardResult = new Object[1];
      decodeStringB("", provisionCardKey, provisionCardOffset, "",
          "",
          provisionCardResult);
      layoutIds.put(((String) provisionCardResult[0]).intern(), R.layout.pay_in_store_fragment_provision_card);
      char defaultCardKey = (char) View.resolveSizeAndState(0, 0, 0);
      // indexOf over an empty range returns -1, so the table offset here is 0 and mixTable[2]
      // keeps its copied value.
      int defaultCardOffset = TextUtils.indexOf("", '0', 0, 0) + 1;
      Object[] defaultCardResult = new Object[1];
      decodeStringB("", defaultCardKey, defaultCardOffset, "",
          "",
          defaultCardResult);
      layoutIds.put(((String) defaultCardResult[0]).intern(), R.layout.pay_in_store_fragment_select_default_card);
      // Base is 237 and a positive scroll friction makes length 47. A drawing cache size below
      // 2^24 keeps rotation at 22.
      int tapAgainBase = 236 - TextUtils.indexOf("", '0', 0);
      float scrollFriction = ViewConfiguration.getScrollFriction();
      int tapAgainLength = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 46;
      int tapAgainRotation = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 22;
      Object[] tapAgainResult = new Object[1];
      decodeStringA(tapAgainBase, tapAgainLength, tapAgainRotation, false,
          "",
          tapAgainResult);
      layoutIds.put(((String) tapAgainResult[0]).intern(), R.layout.pay_in_store_fragment_tap_again_to_pay);
      long verifyPurchaseUptime = SystemClock.uptimeMillis();
      // A positive uptime gives base 238, length is 46, and rotation is 18; reverse is true.
      int verifyPurchaseBase = (verifyPurchaseUptime < 0L ? -1 : verifyPurchaseUptime == 0L ? 0 : 1) + 237;
      int verifyPurchaseLength = (ViewConfiguration.getLongPressTimeout() >> 16) + 46;
      int verifyPurchaseRotation = View.combineMeasuredStates(0, 0) + 18;
      Object[] verifyPurchaseResult = new Object[1];
      decodeStringA(verifyPurchaseBase, verifyPurchaseLength, verifyPurchaseRotation, true,
          "",
          verifyPurchaseResult);
      layoutIds.put(((String) verifyPurchaseResult[0]).intern(), R.layout.pay_in_store_fragment_verify_purchase);
      float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
      char backgroundKey = (char) (37552 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1));
      int backgroundOffset = -2019297366 - (ViewConfiguration.getLongPressTimeout() >> 16);
      Object[] backgroundResult = new Object[1];
      decodeStringB("", backgroundKey, backgroundOffset, "",
          "",
          backgroundResult);
      layoutIds.put(((String) backgroundResult[0]).intern(), R.layout.pay_in_store_offline_payment_prompt_background);
      // The maximum key code is below 65536, so base is 240. complexToFloat(0) is 0.0, giving
      // length 65, and rotation is 15.
      int resultErrorBase = 240 - (KeyEvent.getMaxKeyCode() >> 16);
      float complexToFloat = TypedValue.complexToFloat(0);
      int resultErrorLength = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 65;
      int resultErrorRotation = View.MeasureSpec.getSize(0) + 15;
      Object[] resultErrorResult = new Object[1];
      decodeStringA(resultErrorBase, resultErrorLength, resultErrorRotation, false,
          "",
          resultErrorResult);
      layoutIds.put(((String) resultErrorResult[0]).intern(), R.layout.pay_in_store_offline_payment_prompt_payment_result_error);
      // Base is 239 and length is 67 because Color.argb(0, 0, 0, 0) is 0. A double-tap timeout
      // below 65536 keeps rotation at 58.
      int resultSuccessBase = TextUtils.getOffsetBefore("", 0) + 239;
      int resultSuccessLength = Color.argb(0, 0, 0, 0) + 67;
      int resultSuccessRotation = 58 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
      Object[] resultSuccessResult = new Object[1];
      decodeStringA(resultSuccessBase, resultSuccessLength, resultSuccessRotation, true,
          "",
          resultSuccessResult);
      layoutIds.put(((String) resultSuccessResult[0]).intern(), R.layout.pay_in_store_offline_payment_prompt_payment_result_success);
      // layoutGuardA is 0 at this point, so guard is 73 and layoutGuardB becomes 73.
      int guard = layoutGuardA + 73;
      layoutGuardB = guard % 128;
      int parity = guard % 2;
    }

    /**
     * Rebuilds a string of length chars from data. Each char is base plus the source char, passed
     * with shiftSeed through a reflective (int, int) helper that returns a Character. The whole
     * array is then rotated left by rotation when rotation is positive, and reversed when reverse
     * is true, in that order. result[0] receives the new String.
     */
    private static void decodeStringA(int base, int length, int rotation, boolean reverse, String data, Object[] result) {
        if ("".equals(data)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
      try {
        Object source;
        if ((data != null ? 0 : 1) != 0) {
          source = data;
        } else {
          int loopGuard = layoutLoopGuardB + 45;
          layoutLoopGuardA = loopGuard % 128;
          int loopParity = loopGuard % 2;
          source = data.toCharArray();
        }
        char[] chars = (char[]) source;
        ShiftCursor cursor = new ShiftCursor();
        char[] decoded = new char[length];
        cursor.index = 0;
        // The loop has no increment of its own; the (cursor, cursor) helper cached under
        // 1430869367 must move cursor.index forward.
        while (cursor.index < length) {
          int stepGuard = layoutLoopGuardB + 63;
          layoutLoopGuardA = stepGuard % 128;
          int stepParity = stepGuard % 2;
          cursor.current = chars[cursor.index];
          // base plus the char is computed as an int and narrowed to char, so sums above 65535
          // wrap.
          decoded[cursor.index] = (char) (base + cursor.current);
          int position = cursor.index;
          char shifted = decoded[position];
          int seed = shiftSeed;
          char charValue;
          try {
            Object[] args = new Object[2];
            args[1] = seed;
            args[0] = (int) shifted;
            Object method = ReflectionCache.methods.get(1538736514);
            if (method == null) {
              method = ((Class) ReflectionCache.loadClass((byte) KeyEvent.getModifierMetaStateMask()
                  + 36, android.os.Process.getGidForName("") + 1749,
                  (char) (TextUtils.lastIndexOf("", '0', 0) + 40783)))
                  .getMethod("", int.class, int.class);
              ReflectionCache.methods.put(1538736514, method);
            }
            // The helper's boxed Character replaces the sum written just above, so only the
            // helper's output survives in decoded.
            charValue = (Character) ((Method) method).invoke(null, args);
          } catch (Throwable error) {
            Throwable cause = error.getCause();
            if (cause != null) {
              throw cause;
            }
            throw error;
          }
          decoded[position] = charValue;
          try {
            Object[] args = {cursor, cursor};
            Object method = ReflectionCache.methods.get(1430869367);
            if (method == null) {
              Class type = (Class) ReflectionCache.loadClass(42 - Gravity.getAbsoluteGravity(0, 0),
                  AndroidCharacter.getMirror('0') + 245,
                  (char) (ViewConfiguration.getJumpTapTimeout() >> 16));
              byte zero = (byte) 0;
              byte same = (byte) zero;
              Object[] name = new Object[1];
              unpackLayoutBytes(zero, same, (byte) same, name);
              method = type.getMethod((String) name[0], Object.class, Object.class);
              ReflectionCache.methods.put(1430869367, method);
            }
            ((Method) method).invoke(null, args);
          } catch (Throwable error) {
            Throwable cause = error.getCause();
            if (cause != null) {
              throw cause;
            }
            throw error;
          }
          int endGuard = layoutLoopGuardA + 71;
          layoutLoopGuardB = endGuard % 128;
          int endParity = endGuard % 2;
        }
        // This rotates left by rotation. For length 5 and rotation 2, abcde becomes cdeab:
        // copy[2..4] fills positions 0 to 2 and copy[0..1] fills 3 and 4. rotation must not exceed
        // length, or System.arraycopy throws IndexOutOfBoundsException.
        if (rotation > 0) {
          cursor.rotation = rotation;
          char[] copy = new char[length];
          System.arraycopy(decoded, 0, copy, 0, length);
          System.arraycopy(copy, 0, decoded, length - cursor.rotation, cursor.rotation);
          System.arraycopy(copy, cursor.rotation, decoded, 0, length - cursor.rotation);
        }
        // Reversal runs after rotation, so abcde with rotation 2 and reverse true ends as baedc.
        if (reverse) {
          int reverseGuard = layoutLoopGuardB + 3;
          layoutLoopGuardA = reverseGuard % 128;
          int reverseParity = reverseGuard % 2;
          char[] reversed = new char[length];
          cursor.index = 0;
          int startGuard = layoutLoopGuardB + 91;
          layoutLoopGuardA = startGuard % 128;
          int startParity = startGuard % 2;
          while (cursor.index < length) {
            // Position i takes the char mirrored from the far end, length - 1 - i. This loop also
            // depends on the helper below to advance cursor.index.
            reversed[cursor.index] = decoded[length - cursor.index - 1];
            try {
              Object[] args = {cursor, cursor};
              Object method = ReflectionCache.methods.get(1430869367);
              if (method == null) {
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                Class type = (Class) ReflectionCache.loadClass((globalActionKeyTimeout < 0L ? -1
                    : globalActionKeyTimeout == 0L ? 0 : 1) + 41,
                    293 - TextUtils.getOffsetAfter("", 0), (char) Drawable.resolveOpacity(0, 0));
                byte zero = (byte) 0;
                byte same = (byte) zero;
                Object[] name = new Object[1];
                unpackLayoutBytes(zero, same, (byte) same, name);
                method = type.getMethod((String) name[0], Object.class, Object.class);
                ReflectionCache.methods.put(1430869367, method);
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
          // decoded now refers to the reversed copy, which the final String is built from.
          decoded = reversed;
        }
        result[0] = new String(decoded);
      } catch (Throwable thrown) {
        throw rethrowLayoutError(thrown);
      }
    }

    /**
     * Rebuilds data char by char with a running key. key starts as a copy of keyText with its
     * first char XORed by keyChar, and mixTable as a copy of tableText with tableOffset added at
     * index 2. For each position, two reflective helpers derive tableIndex and keyIndex from the
     * cursor. A third updates the cursor from a key char times 32718 and a table char, and a
     * fourth produces the char written back into mixTable[keyIndex]. The output char is the data
     * char XORed with the refreshed key[keyIndex] and the three masks.
     */
    private static void decodeStringB(String keyText, char keyChar, int tableOffset, String tableText, String data,
        Object[] result) {
        if ("".equals(keyText)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
      try {
        int entryGuard = layoutLoopGuardB + 45;
        layoutLoopGuardA = entryGuard % 128;
        if (entryGuard % 2 != 0) {
          throw null;
        }
        char[] chars = (char[]) ((data != null ? 19 : 15) != 15 ? data.toCharArray() : data);
        Object table;
        if ((tableText != null ? 1 : 0) != 1) {
          table = tableText;
        } else {
          int tableGuard = layoutLoopGuardA + 7;
          layoutLoopGuardB = tableGuard % 128;
          int tableParity = tableGuard % 2;
          table = tableText.toCharArray();
          int copyGuard = layoutLoopGuardA + 63;
          layoutLoopGuardB = copyGuard % 128;
          int copyParity = copyGuard % 2;
        }
        char[] tableChars = (char[]) table;
        char[] keyChars = (char[]) (keyText != null ? keyText.toCharArray() : keyText);
        KeyCursor cursor = new KeyCursor();
        // keyText needs at least one char for key[0] and at least four for key[cursor.index % 4].
        // tableText needs at least three for mixTable[2]. Otherwise the indexing below throws
        // ArrayIndexOutOfBoundsException.
        int keyLength = keyChars.length;
        char[] key = new char[keyLength];
        int tableLength = tableChars.length;
        char[] mixTable = new char[tableLength];
        System.arraycopy(keyChars, 0, key, 0, keyLength);
        System.arraycopy(tableChars, 0, mixTable, 0, tableLength);
        key[0] ^= keyChar;
        // Compound assignment on a char narrows the sum to 16 bits, so a table offset of 65537
        // adds just 1.
        mixTable[2] += (char) tableOffset;
        int dataLength = chars.length;
        char[] decoded = new char[dataLength];
        cursor.index = 0;
        while (cursor.index < dataLength) {
          int loopGuard = layoutLoopGuardA + 103;
          layoutLoopGuardB = loopGuard % 128;
          int loopParity = loopGuard % 2;
          int tableIndex;
          try {
            Object[] args = {cursor};
            Object method = ReflectionCache.methods.get(604072804);
            if (method == null) {
              int classLength = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 35;
              int classOffset = ExpandableListView.getPackedPositionChild(0L) + 541;
              float maxVolume = AudioTrack.getMaxVolume();
              Class type = (Class) ReflectionCache.loadClass(classLength, classOffset,
                  (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1));
              byte zero = (byte) 0;
              byte same = (byte) zero;
              Object[] name = new Object[1];
              unpackLayoutBytes(zero, same, (byte) (same | 0x17), name);
              method = type.getMethod((String) name[0], Object.class);
              ReflectionCache.methods.put(604072804, method);
            }
            // The cursor-derived tableIndex and keyIndex must lie within mixTable and key, or the
            // reads below throw.
            tableIndex = (Integer) ((Method) method).invoke(null, args);
          } catch (Throwable error) {
            Throwable cause = error.getCause();
            if (cause != null) {
              throw cause;
            }
            throw error;
          }
          int keyIndex;
          try {
            Object[] args = {cursor};
            Object method = ReflectionCache.methods.get(-848850641);
            if (method == null) {
              int classLength = (KeyEvent.getMaxKeyCode() >> 16) + 35;
              float scrollFriction = ViewConfiguration.getScrollFriction();
              method = ((Class) ReflectionCache.loadClass(classLength,
                  1853 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                  (char) View.combineMeasuredStates(0, 0))).getMethod("", Object.class);
              ReflectionCache.methods.put(-848850641, method);
            }
            keyIndex = (Integer) ((Method) method).invoke(null, args);
          } catch (Throwable error) {
            Throwable cause = error.getCause();
            if (cause != null) {
              throw cause;
            }
            throw error;
          }
          // key[cursor.index % 4] cycles through the first four key chars. The product with 32718
          // is an int, and even 65535 × 32718 stays below 2^31.
          int keyMix = key[cursor.index % 4] * 32718;
          char tableChar = mixTable[tableIndex];
          try {
            Object[] args = new Object[3];
            args[2] = (int) tableChar;
            args[1] = keyMix;
            args[0] = cursor;
            Object method = ReflectionCache.methods.get(615826438);
            if (method == null) {
              int classLength = 35 - Drawable.resolveOpacity(0, 0);
              int classOffset = 1008 - TextUtils.lastIndexOf("", '0');
              float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
              Class type = (Class) ReflectionCache.loadClass(classLength, classOffset,
                  (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1));
              byte zero = (byte) 0;
              byte same = (byte) zero;
              Object[] name = new Object[1];
              unpackLayoutBytes(zero, same, (byte) (same | 0x18), name);
              method = type.getMethod((String) name[0], Object.class, int.class, int.class);
              ReflectionCache.methods.put(615826438, method);
            }
            ((Method) method).invoke(null, args);
          } catch (Throwable error) {
            Throwable cause = error.getCause();
            if (cause != null) {
              throw cause;
            }
            throw error;
          }
          int nextMix = key[keyIndex] * 32718;
          // mixTable[tableIndex] is read again after the cursor update. It holds the same value,
          // because mixTable is local and nothing wrote to it in between.
          char nextTableChar = mixTable[tableIndex];
          char charValue;
          try {
            Object[] args = new Object[2];
            args[1] = (int) nextTableChar;
            args[0] = nextMix;
            Object method = ReflectionCache.methods.get(-180882360);
            if (method == null) {
              int classLength = 34 - TextUtils.getOffsetAfter("", 0);
              long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
              method = ((Class) ReflectionCache.loadClass(classLength,
                  (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 68,
                  (char) (54458 - View.getDefaultSize(0, 0)))).getMethod("", int.class, int.class);
              ReflectionCache.methods.put(-180882360, method);
            }
            charValue = (Character) ((Method) method).invoke(null, args);
          } catch (Throwable error) {
            Throwable cause = error.getCause();
            if (cause != null) {
              throw cause;
            }
            throw error;
          }
          mixTable[keyIndex] = charValue;
          // cursor.key, set by the helpers above, replaces the key char at keyIndex before the XOR
          // on the next line, so each output char depends on the updated key.
          key[keyIndex] = (char) cursor.key;
          int position = cursor.index;
          // Each mask field is XORed with the same 64-bit constant before use. The data and key
          // chars widen to long, and the final cast keeps the low 16 bits.
          long mixed = chars[cursor.index] ^ key[keyIndex] ^ (longMask ^ 0x4be1c877dd3b55b8L);
          decoded[position] = (char) (int) ((int) (keyMask ^ 0x4be1c877dd3b55b8L) ^ mixed
              ^ (char) (int) (charMask ^ 0x4be1c877dd3b55b8L));
          // Unlike the other decoding loops, this one advances cursor.index itself.
          cursor.index++;
        }
        result[0] = new String(decoded);
      } catch (Throwable thrown) {
        throw rethrowLayoutError(thrown);
      }
    }

    /**
     * Assigns the numeric state that decodeStringA and decodeStringB read. The static block calls
     * it before any decode.
     */
    static void initLayoutTables() {
      shiftSeed = 324602440;
      longMask = 5467871839742809528L;
      keyMask = -583313992;
      charMask = '\ufbe4';
    }

    /**
     * Delta source for unpackLayoutBytes, assigned first in the static block.
     */
    static void initLayoutEncodedData() {
      layoutEncodedBytes = new byte[]{};
      layoutEncodedCount = 164;
    }

    /**
     * Builds a short name from a starting value and byte deltas. size is 1 - 2 × sizeSeed, value
     * starts at 121 - valueSeed, and index begins at 3 - 4 × indexSeed and is advanced before each
     * read. Every call here passes sizeSeed 0, so each name is one byte and source is never read.
     */
    private static void unpackLayoutBytes(int sizeSeed, byte indexSeed, int valueSeed, Object[] result) {
      int value = 121 - valueSeed;
      int size = 1 - sizeSeed * 2;
      byte[] source = layoutEncodedBytes;
      int index = 3 - indexSeed * 4;
      byte[] bytes = new byte[size];
      int position;
      // With a null source, value is reset to size minus index. With size 1 the loop returns after
      // the first write.
      if (source == null) {
        int previous;
        index = previous = index;
        position = 0;
        value = size + -previous;
      } else {
        position = 0;
      }
      while (true) {
        // index moves before the read, so the first delta comes from one past the starting index.
        index++;
        int next = position + 1;
        bytes[position] = (byte) value;
        if (next == size) {
          result[0] = new String(bytes, 0);
          return;
        }
        byte delta = source[index];
        position = next;
        value += -delta;
      }
    }

    /**
     * The same unchecked rethrow as the outer class's rethrow, used by the two layout decoders.
     */
    private static <T extends Throwable> RuntimeException rethrowLayoutError(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }

  /**
   * Holds the one binding-id name that convertBrIdToString can return. Its static block runs on
   * first access, rebuilds the string with decodeBrString and stores it under id 0.
   */
  static final class BrIdMap {
    public static byte[] brEncodedBytes = null;
    public static int brEncodedCount = 0;
    /**
     * lengthKey, offsetKey and appendSeed feed decodeBrString. encodedTable and shortTable are the
     * two delta sources it chooses between.
     */
    private static int appendSeed;
    private static int offsetKey;
    private static int lengthKey;
    private static byte[] encodedTable;
    private static short[] shortTable;
    private static int brLoopGuardA;
    private static int brLoopGuardB;
    private static int brGuardA;
    private static int brGuardB;
    static final SparseArray<String> brStrings;

    static {
      initBrEncodedData();
      brLoopGuardA = 0;
      brLoopGuardB = 1;
      brGuardA = 0;
      brGuardB = 1;
      initTables();
      // Capacity 1 matches the single put below.
      brStrings = new SparseArray<>(1);
      // The platform values here fall below their shift widths, so lengthSeed is -89, addend is
      // 102 and mask is -107.
      int lengthSeed = -89 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
      short addend = (short) ((ViewConfiguration.getTapTimeout() >> 16) + 102);
      byte mask = (byte) (-107 - (ViewConfiguration.getEdgeSlop() >> 16));
      int firstSeed = -859220505 + TextUtils.indexOf("", '0');
      long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
      int start = -828602488 + (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
      Object[] brResult = new Object[1];
      decodeBrString(lengthSeed, addend, mask, firstSeed, start, brResult);
      brStrings.put(0, ((String) brResult[0]).intern());
      int guard = brGuardA + 103;
      brGuardB = guard % 128;
      int parity = guard % 2;
    }

    /**
     * Rebuilds a string as a run of deltas. A reflective (int, int) helper first yields the run
     * length from lengthSeed and lengthKey, and a result of -1 switches to reading the length from
     * encodedTable or shortTable. For a positive length, a helper taking cursor, firstSeed,
     * appendSeed and builder supplies the first char. Each further char is the previous one plus a
     * table entry adjusted by addend and mask, read backward from cursor.position. A length of
     * zero or less leaves result[0] empty.
     */
    private static void decodeBrString(int lengthSeed, short addend, byte mask, int firstSeed, int start, Object[] result) {
      try {
        RunCursor cursor = new RunCursor();
        StringBuilder builder = new StringBuilder();
        int key = lengthKey;
        int length;
        int marker;
        try {
          Object[] args = new Object[2];
          args[1] = key;
          args[0] = lengthSeed;
          Object method = ReflectionCache.methods.get(-1761808452);
          if (method == null) {
            float complexToFloat = TypedValue.complexToFloat(0);
            int classLength = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 35;
            int classOffset = Color.blue(0) + 1713;
            long uptimeMillis = SystemClock.uptimeMillis();
            method = ((Class) ReflectionCache.loadClass(classLength, classOffset,
                (char) (12250 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1))))
                .getMethod("", int.class, int.class);
            ReflectionCache.methods.put(-1761808452, method);
          }
          length = (Integer) ((Method) method).invoke(null, args);
          // 68 marks a -1 result, and only that value routes into the table branch below.
          marker = length == -1 ? 68 : 79;
        } catch (Throwable error) {
          Throwable cause = error.getCause();
          if (cause != null) {
            throw cause;
          }
          throw error;
        }
        int fromTable;
        if (marker != 79) {
          fromTable = 1;
        } else {
          fromTable = 0;
        }
        if ((fromTable != 0 ? 26 : 61) == 26) {
          int tableGuard = brLoopGuardB + 47;
          brLoopGuardA = tableGuard % 128;
          int tableParity = tableGuard % 2;
          byte[] table = encodedTable;
          if (table != null) {
            int tableLength = table.length;
            byte[] bytes = new byte[tableLength];
            for (int j = 0; j < tableLength; j++) {
              byte encoded = table[j];
              byte byteValue;
              try {
                Object[] args = {(int) encoded};
                Object method = ReflectionCache.methods.get(-682599614);
                if (method == null) {
                  int classLength = 35 - TextUtils.indexOf("", "", 0, 0);
                  int classOffset = (ViewConfiguration.getPressedStateDuration() >> 16) + 173;
                  float minVolume = AudioTrack.getMinVolume();
                  Class type = (Class) ReflectionCache.loadClass(classLength, classOffset,
                      (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                  byte zero = (byte) 0;
                  byte same = (byte) zero;
                  Object[] name = new Object[1];
                  unpackBrBytes(zero, same, (byte) (same + 1), name);
                  method = type.getMethod((String) name[0], int.class);
                  ReflectionCache.methods.put(-682599614, method);
                }
                byteValue = (Byte) ((Method) method).invoke(null, args);
              } catch (Throwable error) {
                Throwable cause = error.getCause();
                if (cause != null) {
                  throw cause;
                }
                throw error;
              }
              bytes[j] = byteValue;
            }
            table = bytes;
          }
          if ((table != null ? 1 : 0) != 0) {
            int readGuard = brLoopGuardA + 25;
            brLoopGuardB = readGuard % 128;
            int readParity = readGuard % 2;
            byte[] source = encodedTable;
            int offset = offsetKey;
            int tableIndex;
            try {
              Object[] args = new Object[2];
              args[1] = offset;
              args[0] = start;
              Object method = ReflectionCache.methods.get(-1761808452);
              if (method == null) {
                method = ((Class) ReflectionCache.loadClass(34
                    - (byte) KeyEvent.getModifierMetaStateMask(),
                    (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 1713,
                    (char) (12249 - TextUtils.indexOf("", "", 0, 0))))
                    .getMethod("", int.class, int.class);
                ReflectionCache.methods.put(-1761808452, method);
              }
              tableIndex = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable error) {
              Throwable cause = error.getCause();
              if (cause != null) {
                throw cause;
              }
              throw error;
            }
            // Byte entries are XORed with the 64-bit constant and narrowed, and the sum with
            // lengthKey is narrowed to byte again. The length from this branch therefore lies in
            // -128 to 127.
            length = (byte) ((byte) (int) (source[tableIndex] ^ 0xb6f9e624c8e3af4aL)
                + (int) (lengthKey ^ 0xb6f9e624c8e3af4aL));
            int doneGuard = brLoopGuardA + 35;
            brLoopGuardB = doneGuard % 128;
            int doneParity = doneGuard % 2;
          } else {
            // The short-table branch narrows the same way to short, giving a length in -32768 to
            // 32767.
            length = (short) ((short) (int) (shortTable[start + (int) (offsetKey ^ 0xb6f9e624c8e3af4aL)] ^ 0xb6f9e624c8e3af4aL)
                + (int) (lengthKey ^ 0xb6f9e624c8e3af4aL));
          }
        }
        if (length > 0) {
          // The position starts near the end of the run and drops by one per char, so entries are
          // consumed from high index to low. The table branch starts one slot later.
          cursor.position = start + length - 2 + (int) (offsetKey ^ 0xb6f9e624c8e3af4aL) + (fromTable != 0 ? 1 : 0);
          int seed = appendSeed;
          Object appended;
          try {
            Object[] args = new Object[4];
            args[3] = builder;
            args[2] = seed;
            args[1] = firstSeed;
            args[0] = cursor;
            Object method = ReflectionCache.methods.get(-2088176149);
            if (method == null) {
              long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
              float pointLength = PointF.length(0.0F, 0.0F);
              float minVolume = AudioTrack.getMinVolume();
              Class type = (Class) ReflectionCache.loadClass(36
                  - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                  (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 1114,
                  (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
              byte zero = (byte) 0;
              byte same = (byte) zero;
              Object[] name = new Object[1];
              unpackBrBytes(zero, same, (byte) same, name);
              method = type.getMethod((String) name[0], Object.class, int.class, int.class, Object.class);
              ReflectionCache.methods.put(-2088176149, method);
            }
            appended = ((Method) method).invoke(null, args);
          } catch (Throwable error) {
            Throwable cause = error.getCause();
            if (cause != null) {
              throw cause;
            }
            throw error;
          }
          ((StringBuilder) appended).append(cursor.current);
          cursor.previous = cursor.current;
          byte[] table = encodedTable;
          if (table != null) {
            int copyGuard = brLoopGuardB + 1;
            brLoopGuardA = copyGuard % 128;
            int copyParity = copyGuard % 2;
            int tableLength = table.length;
            byte[] bytes = new byte[tableLength];
            for (int j = 0; j < tableLength; j++) {
              bytes[j] = (byte) (int) (table[j] ^ 0xb6f9e624c8e3af4aL);
            }
            table = bytes;
          }
          int useBytes;
          if (table != null) {
            int bytesGuard = brLoopGuardA + 55;
            brLoopGuardB = bytesGuard % 128;
            int bytesParity = bytesGuard % 2;
            useBytes = 1;
          } else {
            int shortsGuard = brLoopGuardB + 69;
            brLoopGuardA = shortsGuard % 128;
            int shortsParity = shortsGuard % 2;
            useBytes = 0;
          }
          // count starts at 1 because the first char was appended above. The loop then adds length
          // - 1 more; for example, length 4 appends three.
          cursor.count = 1;
          while (cursor.count < length) {
            int stepGuard = brLoopGuardA + 71;
            brLoopGuardB = stepGuard % 128;
            byte fromBytes;
            short fromShorts;
            if ((stepGuard % 2 == 0 ? 52 : 39) != 39) {
              int trap = 36 / 0;
              if ((useBytes != 0 ? 1 : 0) != 1) {
                fromShorts = (short) (int) (shortTable[cursor.position--] ^ 0xb6f9e624c8e3af4aL);
                cursor.current = (char) (cursor.previous + ((short) (fromShorts + addend) ^ mask));
              } else {
                fromBytes = (byte) (int) (encodedTable[cursor.position--] ^ 0xb6f9e624c8e3af4aL);
                cursor.current = (char) (cursor.previous + ((byte) (fromBytes + addend) ^ mask));
              }
            } else if (useBytes == 0) {
              fromShorts = (short) (int) (shortTable[cursor.position--] ^ 0xb6f9e624c8e3af4aL);
              cursor.current = (char) (cursor.previous + ((short) (fromShorts + addend) ^ mask));
            } else {
              // For example, a previous char of 100 and an adjusted entry, (byte) (entry + addend)
              // ^ mask, of 3 give 103. A negative adjusted value moves the char down.
              fromBytes = (byte) (int) (encodedTable[cursor.position--] ^ 0xb6f9e624c8e3af4aL);
              cursor.current = (char) (cursor.previous + ((byte) (fromBytes + addend) ^ mask));
            }
            builder.append(cursor.current);
            cursor.previous = cursor.current;
            cursor.count++;
          }
        }
        result[0] = builder.toString();
      } catch (Throwable thrown) {
        throw rethrowBrError(thrown);
      }
    }

    /**
     * Sets the keys and encodedTable used by decodeBrString. The static block calls it before the
     * decode.
     */
    static void initTables() {
      lengthKey = -924602606;
      offsetKey = -108996803;
      appendSeed = -69925581;
      encodedTable = new byte[]{};
    }

    static void initBrEncodedData() {
      brEncodedBytes = new byte[]{};
      brEncodedCount = 117;
    }

    /**
     * Uses the same delta scheme: size 1 - 3 × sizeSeed, value from 109 - valueSeed, index from 3
     * - 3 × indexSeed, stopping after the byte at the last position. Both calls pass sizeSeed 0,
     * so one byte is written and source is not read.
     */
    private static void unpackBrBytes(int indexSeed, byte sizeSeed, short valueSeed, Object[] result) {
      byte[] source = brEncodedBytes;
      int value = 109 - valueSeed;
      int size = 1 - sizeSeed * 3;
      int index = 3 - indexSeed * 3;
      byte[] bytes = new byte[size];
      int last = size - 1;
      int position;
      if (source == null) {
        value = last + -index;
        position = 0;
      } else {
        position = 0;
      }
      while (true) {
        bytes[position] = (byte) value;
        index++;
        int next = position + 1;
        if (position == last) {
          result[0] = new String(bytes, 0);
          return;
        }
        value += -source[index];
        position = next;
      }
    }

    /**
     * The same unchecked rethrow as the outer class's rethrow, used by decodeBrString's catch.
     */
    private static <T extends Throwable> RuntimeException rethrowBrError(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }
}
