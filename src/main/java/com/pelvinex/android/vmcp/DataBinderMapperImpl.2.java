package com.pelvinex.android.vmcp;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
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
import com.pelvinex.android.vmcp.databinding.ActivityActivationCodeBindingImpl;
import com.pelvinex.android.vmcp.databinding.ActivityAlertsListBindingImpl;
import com.pelvinex.android.vmcp.databinding.ActivityCardActivatedBindingImpl;
import com.pelvinex.android.vmcp.databinding.ActivityChangeEmailContactBindingImpl;
import com.pelvinex.android.vmcp.databinding.ActivityChangePasswordBindingImpl;
import com.pelvinex.android.vmcp.databinding.ActivityDigitalIssuanceEnrollBindingImpl;
import com.pelvinex.android.vmcp.databinding.ActivityEnrollmentBindingImpl;
import com.pelvinex.android.vmcp.databinding.ActivityFeatureLoadingBindingImpl;
import com.pelvinex.android.vmcp.databinding.ActivityForgotPasswordCollectUsernameBindingImpl;
import com.pelvinex.android.vmcp.databinding.ActivityForgotUsernameWithEmailBindingImpl;
import com.pelvinex.android.vmcp.databinding.ActivityForgotUsernameWithEmailMobileBindingImpl;
import com.pelvinex.android.vmcp.databinding.ActivityGeneralWithProgressBindingImpl;
import com.pelvinex.android.vmcp.databinding.ActivityIdentificationCodeBindingImpl;
import com.pelvinex.android.vmcp.databinding.ActivityPendingTermsAndConditionsBindingImpl;
import com.pelvinex.android.vmcp.databinding.ActivityPushpaymentsSuccessfulPaymentBindingImpl;
import com.pelvinex.android.vmcp.databinding.ActivityPushpaymentsUnsuccessfulPaymentBindingImpl;
import com.pelvinex.android.vmcp.databinding.ActivityResetPasswordBindingImpl;
import com.pelvinex.android.vmcp.databinding.ActivityScanToPayTutorialBindingImpl;
import com.pelvinex.android.vmcp.databinding.ActivitySelectContactBindingImpl;
import com.pelvinex.android.vmcp.databinding.ActivitySimLoginBindingImpl;
import com.pelvinex.android.vmcp.databinding.ActivitySimSuccessBindingImpl;
import com.pelvinex.android.vmcp.databinding.ActivitySimpleTransitBindingImpl;
import com.pelvinex.android.vmcp.databinding.ActivitySplashBindingImpl;
import com.pelvinex.android.vmcp.databinding.ActivityVerifyCardownerIdentityBindingImpl;
import com.pelvinex.android.vmcp.databinding.ActivityWhyPayInStoreBindingImpl;
import com.pelvinex.android.vmcp.databinding.AppLaunchWarningBindingImpl;
import com.pelvinex.android.vmcp.databinding.DialogEnableAppBiometricsBindingImpl;
import com.pelvinex.android.vmcp.databinding.DialogTroubleSignInBindingImpl;
import com.pelvinex.android.vmcp.databinding.FragmentAddActivateCardBindingImpl;
import com.pelvinex.android.vmcp.databinding.FragmentAlertsBindingImpl;
import com.pelvinex.android.vmcp.databinding.FragmentAlertsCardsListBindingImpl;
import com.pelvinex.android.vmcp.databinding.FragmentAlertsDetailsBindingImpl;
import com.pelvinex.android.vmcp.databinding.FragmentCardNumberBindingImpl;
import com.pelvinex.android.vmcp.databinding.FragmentDirectDepositInformationBindingImpl;
import com.pelvinex.android.vmcp.databinding.FragmentMoreAppSiteBindingImpl;
import com.pelvinex.android.vmcp.databinding.FragmentOfflineSettingsBindingImpl;
import com.pelvinex.android.vmcp.databinding.FragmentOtpChooseVerificationMethodBindingImpl;
import com.pelvinex.android.vmcp.databinding.FragmentOtpEnterCodeBindingImpl;
import com.pelvinex.android.vmcp.databinding.FragmentPrepaidCardViewContactInfoBindingImpl;
import com.pelvinex.android.vmcp.databinding.FragmentSimWelcomeBindingImpl;
import com.pelvinex.android.vmcp.databinding.FragmentSuccessAlwaysonFirstBindingImpl;
import com.pelvinex.android.vmcp.databinding.FragmentUserEnrollSuccessBindingImpl;
import com.pelvinex.android.vmcp.databinding.FragmentVerifyBindingImpl;
import com.pelvinex.android.vmcp.databinding.LayoutInAppMessageCardBindingImpl;
import com.pelvinex.android.vmcp.databinding.LayoutOtpVerificationOptionBindingImpl;
import com.pelvinex.android.vmcp.databinding.MainMenuPageBindingImpl;
import com.pelvinex.android.vmcp.databinding.MergeFragmentAlertUnusualAddNewPhoneBindingImpl;
import com.pelvinex.android.vmcp.databinding.MergeFragmentAlertUnusualAddPhoneBindingImpl;

/**
 * Maps a layout resource id to its generated binding by checking the root view's tag against an
 * encoded expected tag. A tag that does not match raises an error; it never falls back to another
 * binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * These local ids run from 1 to 48 without gaps. Zero is kept free because the lookup below
   * returns 0 for an id it does not hold, so no layout may be given 0.
   */
  private static final int LAYOUT_ACTIVITYACTIVATIONCODE = 1;

  private static final int LAYOUT_ACTIVITYALERTSLIST = 2;

  private static final int LAYOUT_ACTIVITYCARDACTIVATED = 3;

  private static final int LAYOUT_ACTIVITYCHANGEEMAILCONTACT = 4;

  private static final int LAYOUT_ACTIVITYCHANGEPASSWORD = 5;

  private static final int LAYOUT_ACTIVITYDIGITALISSUANCEENROLL = 6;

  private static final int LAYOUT_ACTIVITYENROLLMENT = 7;

  private static final int LAYOUT_ACTIVITYFEATURELOADING = 8;

  private static final int LAYOUT_ACTIVITYFORGOTPASSWORDCOLLECTUSERNAME = 9;

  private static final int LAYOUT_ACTIVITYFORGOTUSERNAMEWITHEMAIL = 10;

  private static final int LAYOUT_ACTIVITYFORGOTUSERNAMEWITHEMAILMOBILE = 11;

  private static final int LAYOUT_ACTIVITYGENERALWITHPROGRESS = 12;

  private static final int LAYOUT_ACTIVITYIDENTIFICATIONCODE = 13;

  private static final int LAYOUT_ACTIVITYPENDINGTERMSANDCONDITIONS = 14;

  private static final int LAYOUT_ACTIVITYPUSHPAYMENTSSUCCESSFULPAYMENT = 15;

  private static final int LAYOUT_ACTIVITYPUSHPAYMENTSUNSUCCESSFULPAYMENT = 16;

  private static final int LAYOUT_ACTIVITYRESETPASSWORD = 17;

  private static final int LAYOUT_ACTIVITYSCANTOPAYTUTORIAL = 18;

  private static final int LAYOUT_ACTIVITYSELECTCONTACT = 19;

  private static final int LAYOUT_ACTIVITYSIMLOGIN = 20;

  private static final int LAYOUT_ACTIVITYSIMSUCCESS = 21;

  private static final int LAYOUT_ACTIVITYSIMPLETRANSIT = 22;

  private static final int LAYOUT_ACTIVITYSPLASH = 23;

  private static final int LAYOUT_ACTIVITYVERIFYCARDOWNERIDENTITY = 24;

  private static final int LAYOUT_ACTIVITYWHYPAYINSTORE = 25;

  private static final int LAYOUT_APPLAUNCHWARNING = 26;

  private static final int LAYOUT_DIALOGENABLEAPPBIOMETRICS = 27;

  private static final int LAYOUT_DIALOGTROUBLESIGNIN = 28;

  private static final int LAYOUT_FRAGMENTADDACTIVATECARD = 29;

  private static final int LAYOUT_FRAGMENTALERTS = 30;

  private static final int LAYOUT_FRAGMENTALERTSCARDSLIST = 31;

  private static final int LAYOUT_FRAGMENTALERTSDETAILS = 32;

  private static final int LAYOUT_FRAGMENTCARDNUMBER = 33;

  private static final int LAYOUT_FRAGMENTDIRECTDEPOSITINFORMATION = 34;

  private static final int LAYOUT_FRAGMENTMOREAPPSITE = 35;

  private static final int LAYOUT_FRAGMENTOFFLINESETTINGS = 36;

  private static final int LAYOUT_FRAGMENTOTPCHOOSEVERIFICATIONMETHOD = 37;

  private static final int LAYOUT_FRAGMENTOTPENTERCODE = 38;

  private static final int LAYOUT_FRAGMENTPREPAIDCARDVIEWCONTACTINFO = 39;

  private static final int LAYOUT_FRAGMENTSIMWELCOME = 40;

  private static final int LAYOUT_FRAGMENTSUCCESSALWAYSONFIRST = 41;

  private static final int LAYOUT_FRAGMENTUSERENROLLSUCCESS = 42;

  private static final int LAYOUT_FRAGMENTVERIFY = 43;

  private static final int LAYOUT_LAYOUTINAPPMESSAGECARD = 44;

  private static final int LAYOUT_LAYOUTOTPVERIFICATIONOPTION = 45;

  private static final int LAYOUT_MAINMENUPAGE = 46;

  private static final int LAYOUT_MERGEFRAGMENTALERTUNUSUALADDNEWPHONE = 47;

  /**
   * This is the highest local id. Adding a layout means a new constant, a new lookup entry and a
   * new switch case, and all three must use the same number.
   */
  private static final int LAYOUT_MERGEFRAGMENTALERTUNUSUALADDPHONE = 48;

  private static char[] charTable;

  /**
   * This is only written as a remainder modulo 128, so after any write it stays in 0..127.
   */
  private static int branchCounter;

  /**
   * Like branchCounter, this is only written as a remainder modulo 128 and stays in 0..127.
   */
  private static int branchIndex;

  /**
   * This maps layout resource ids to the LAYOUT_ constants above. An id that is not present yields
   * 0 and is treated as unknown.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP;

  // Expected tags and error messages are stored encoded and decoded on demand by decodeString.
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, and that can never equal a real local id.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For unknown layout ids the method skips all tag checks and reaches the final return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag fails here, before any case decodes its tag. A null
      // tag therefore gives a RuntimeException, not the IllegalArgumentException used for a wrong
      // tag.
      if(tag == null) {
        char errorKey = (char) View.combineMeasuredStates(0, 0);
        // The packed group of position 0 is 0, so the length is 20. The minimum track volume is
        // 0.0, so the offset is 0. This message takes the first 20 positions, which end exactly
        // where the first case's tag begins.
        int errorLength = ExpandableListView.getPackedPositionGroup(0L) + 20;
        float minVolume = AudioTrack.getMinVolume();
        int errorOffset = minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1;
        // decodeString writes its result into slot 0 of this one-element array instead of
        // returning it.
        Object[] errorOut = new Object[1];
        decodeString(errorKey, errorLength, errorOffset, errorOut);
        // The cast assumes decodeString always puts a String in slot 0. Anything else, including
        // null, fails here before the exception is built.
        String message = ((String) errorOut[0]).intern();
        throw new RuntimeException(message);
      }
      // Each case has the same shape: decode the expected tag, return the binding on a match,
      // otherwise decode a message and throw it with the tag appended. The encoded segments are
      // laid end to end in case order. The message offset equals the tag offset plus the tag
      // length, and the next case's tag starts where this message ends.
      switch(localizedLayoutId) {
        // The operands are platform calls with zero or empty arguments, or the sign of a reading
        // whose sign cannot change. Each key, length and offset therefore comes out the same on
        // every call. Here the packed child position has its top bit set, so it is negative and
        // the length is 34 - 1 = 33. The tag occupies 20..53. The message starts at 52 - (-1) =
        // 53, and its length is 48 + 11 = 59 because '0' mirrors to itself. It ends at 112, where
        // the next case begins.
        case  LAYOUT_ACTIVITYACTIVATIONCODE: {
          char tagKey = (char) (ViewConfiguration.getEdgeSlop() >> 16);
          long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
          int tagLength = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 34;
          int tagOffset = View.MeasureSpec.makeMeasureSpec(0, 0) + 20;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          // The tag is an Object. String.equals matches on content and returns false for any tag
          // that is not a String, so such a view always reaches the throw below.
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new ActivityActivationCodeBindingImpl(component, view);
          }
          char errorKey = (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0));
          int errorLength = AndroidCharacter.getMirror('0') + 11;
          int errorOffset = 52 - TextUtils.lastIndexOf("", '0');
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          // The decoded text is followed by the tag's string form, so the message shows what the
          // view actually carried.
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        // With empty text, indexOf and lastIndexOf return -1. The tag therefore starts at 112 with
        // length 29, and the message runs from 141 for 55 positions, ending at 196.
        case  LAYOUT_ACTIVITYALERTSLIST: {
          char tagKey = (char) (TextUtils.getCapsMode("", 0, 0) + 40845);
          int tagLength = 28 - TextUtils.indexOf("", '0');
          int tagOffset = TextUtils.lastIndexOf("", '0', 0, 0) + 113;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new ActivityAlertsListBindingImpl(component, view);
          }
          char errorKey = (char) (ExpandableListView.getPackedPositionType(0L) + 44178);
          int errorLength = KeyEvent.getDeadChar(0, 0) + 55;
          int errorOffset = TextUtils.getTrimmedLength("") + 141;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        // Color.red(0) is 0, so this tag starts at 196, where the previous message ended.
        case  LAYOUT_ACTIVITYCARDACTIVATED: {
          char tagKey = (char) (TextUtils.indexOf("", "") + 57764);
          int tagLength = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 32;
          int tagOffset = 196 - Color.red(0);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new ActivityCardActivatedBindingImpl(component, view);
          }
          char errorKey = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
          int errorLength = ImageFormat.getBitsPerPixel(0) + 59;
          // Thread CPU time is never below -1, so the comparison always yields 1. The message
          // offset is 228, which is 196 plus the 32-position tag.
          long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
          int errorOffset = 229 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        // Tag at 286 for 38 positions. The message starts at 324 and runs for 64, since a fraction
        // built from zero has sign 0, and it ends at 388.
        case  LAYOUT_ACTIVITYCHANGEEMAILCONTACT: {
          char tagKey = (char) (TextUtils.indexOf("", "") + 16068);
          int tagLength = 38 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
          int tagOffset = ExpandableListView.getPackedPositionGroup(0L) + 286;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            ActivityChangeEmailContactBindingImpl impl = new ActivityChangeEmailContactBindingImpl(component, view);
            // This reads branchCounter and stores the remainder in branchIndex. Case 20 does the
            // reverse.
            int step = branchCounter + 41;
            branchIndex = step % 128;
            int parity = step % 2;
            return impl;
          }
          char errorKey = (char) (62446 - (ViewConfiguration.getJumpTapTimeout() >> 16));
          float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
          int errorLength = 64 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
          int errorOffset = (ViewConfiguration.getLongPressTimeout() >> 16) + 324;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYCHANGEPASSWORD: {
          char tagKey = (char) ((android.os.Process.myPid() >> 22) + 22081);
          // The low byte of the modifier meta-state mask is 0xFF, so the byte cast gives -1 and
          // the tag length is 33. That carries the tag from 388 to 421, where the message begins.
          int tagLength = 32 - (byte) KeyEvent.getModifierMetaStateMask();
          int tagOffset = 388 - (ViewConfiguration.getScrollBarSize() >> 8);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new ActivityChangePasswordBindingImpl(component, view);
          }
          char errorKey = (char) Color.green(0);
          int errorLength = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 59;
          int errorOffset = 421 - Color.green(0);
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYDIGITALISSUANCEENROLL: {
          char tagKey = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
          int tagLength = View.resolveSize(0, 0) + 41;
          int tagOffset = 480 - KeyEvent.keyCodeFromString("");
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            ActivityDigitalIssuanceEnrollBindingImpl impl = new ActivityDigitalIssuanceEnrollBindingImpl(component, view);
            // This uses the same modulo-128 update as case 4, with a step of 103.
            int step = branchCounter + 103;
            branchIndex = step % 128;
            int parity = step % 2;
            return impl;
          }
          char errorKey = (char) (View.MeasureSpec.getSize(0) + 39224);
          int errorLength = Color.argb(0, 0, 0, 0) + 67;
          int errorOffset = Color.red(0) + 521;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYENROLLMENT: {
          char tagKey = (char) View.combineMeasuredStates(0, 0);
          int tagLength = KeyEvent.normalizeMetaState(0) + 28;
          int tagOffset = 588 - View.MeasureSpec.makeMeasureSpec(0, 0);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new ActivityEnrollmentBindingImpl(component, view);
          }
          char errorKey = (char) (21297 - View.MeasureSpec.getSize(0));
          // An empty axis name gives -1, so the message length is 54. Starting from 48 + 568 =
          // 616, it ends at 670, where the next tag begins.
          int errorLength = 53 - MotionEvent.axisFromString("");
          int errorOffset = AndroidCharacter.getMirror('0') + 568;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYFEATURELOADING: {
          char tagKey = (char) (48 - AndroidCharacter.getMirror('0'));
          int tagLength = 33 - Color.alpha(0);
          // Elapsed time since boot is positive, so its sign is 1 and the tag offset is 670.
          long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
          int tagOffset = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 669;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new ActivityFeatureLoadingBindingImpl(component, view);
          }
          char errorKey = (char) View.combineMeasuredStates(0, 0);
          long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
          int errorLength = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 58;
          int errorOffset = TextUtils.getOffsetBefore("", 0) + 703;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYFORGOTPASSWORDCOLLECTUSERNAME: {
          long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
          char tagKey = (char) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) - 1);
          int tagLength = 49 - MotionEvent.axisFromString("");
          int tagOffset = 762 - ExpandableListView.getPackedPositionType(0L);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new ActivityForgotPasswordCollectUsernameBindingImpl(component, view);
          }
          char errorKey = (char) ExpandableListView.getPackedPositionGroup(0L);
          int errorLength = 76 - KeyEvent.getDeadChar(0, 0);
          int errorOffset = TextUtils.indexOf("", "") + 812;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYFORGOTUSERNAMEWITHEMAIL: {
          char tagKey = (char) (60875 - View.getDefaultSize(0, 0));
          // The global action key timeout is positive, so the tag length is 44. It runs from 888
          // to 932, the message offset below.
          long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
          int tagLength = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 43;
          int tagOffset = (ViewConfiguration.getScrollBarSize() >> 8) + 888;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new ActivityForgotUsernameWithEmailBindingImpl(component, view);
          }
          char errorKey = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
          int errorLength = 69 - (byte) KeyEvent.getModifierMetaStateMask();
          int errorOffset = (ViewConfiguration.getTouchSlop() >> 8) + 932;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYFORGOTUSERNAMEWITHEMAILMOBILE: {
          char tagKey = (char) View.resolveSize(0, 0);
          long elapsedRealtime = SystemClock.elapsedRealtime();
          int tagLength = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 50;
          int tagOffset = Drawable.resolveOpacity(0, 0) + 1002;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new ActivityForgotUsernameWithEmailMobileBindingImpl(component, view);
          }
          long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
          char errorKey = (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1);
          int errorLength = View.resolveSize(0, 0) + 77;
          int errorOffset = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1053;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYGENERALWITHPROGRESS: {
          char tagKey = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
          int tagLength = View.MeasureSpec.getMode(0) + 39;
          int tagOffset = 1130 - View.getDefaultSize(0, 0);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new ActivityGeneralWithProgressBindingImpl(component, view);
          }
          char errorKey = (char) (59207 - TextUtils.indexOf("", "", 0, 0));
          int errorLength = 64 - android.os.Process.getGidForName("");
          int errorOffset = TextUtils.lastIndexOf("", '0', 0, 0) + 1170;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYIDENTIFICATIONCODE: {
          char tagKey = (char) (-16777216 - Color.rgb(0, 0, 0));
          int tagLength = ExpandableListView.getPackedPositionGroup(0L) + 37;
          long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
          int tagOffset = 1235 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new ActivityIdentificationCodeBindingImpl(component, view);
          }
          long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
          char errorKey = (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 1);
          long laterElapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
          int errorLength = (laterElapsedRealtimeNanos < 0L ? -1 : laterElapsedRealtimeNanos == 0L ? 0 : 1) + 62;
          float scrollFriction = ViewConfiguration.getScrollFriction();
          int errorOffset = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 1270;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYPENDINGTERMSANDCONDITIONS: {
          char tagKey = (char) (35954 - KeyEvent.normalizeMetaState(0));
          int tagLength = 46 - (ViewConfiguration.getEdgeSlop() >> 16);
          int tagOffset = (ViewConfiguration.getFadingEdgeLength() >> 16) + 1334;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new ActivityPendingTermsAndConditionsBindingImpl(component, view);
          }
          char errorKey = (char) TextUtils.getOffsetAfter("", 0);
          int errorLength = Color.alpha(0) + 72;
          int errorOffset = (byte) KeyEvent.getModifierMetaStateMask() + 1381;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYPUSHPAYMENTSSUCCESSFULPAYMENT: {
          float length = PointF.length(0.0F, 0.0F);
          char tagKey = (char) (37134 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1));
          int tagLength = View.MeasureSpec.getSize(0) + 49;
          int tagOffset = 1451 - ExpandableListView.getPackedPositionChild(0L);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new ActivityPushpaymentsSuccessfulPaymentBindingImpl(component, view);
          }
          char errorKey = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
          int errorLength = View.resolveSize(0, 0) + 75;
          int errorOffset = (KeyEvent.getMaxKeyCode() >> 16) + 1501;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYPUSHPAYMENTSUNSUCCESSFULPAYMENT: {
          long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
          char tagKey = (char) (-1 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1));
          // Absolute gravity of 0 is 0, so the tag length is 51. The tag runs from 1576, which is
          // -1 + 1577, to 1627, where the message starts.
          int tagLength = 51 - Gravity.getAbsoluteGravity(0, 0);
          int tagOffset = TextUtils.lastIndexOf("", '0', 0) + 1577;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new ActivityPushpaymentsUnsuccessfulPaymentBindingImpl(component, view);
          }
          char errorKey = (char) View.MeasureSpec.getMode(0);
          int errorLength = 77 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
          int errorOffset = View.MeasureSpec.makeMeasureSpec(0, 0) + 1627;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYRESETPASSWORD: {
          char tagKey = (char) (ViewConfiguration.getTapTimeout() >> 16);
          long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
          int tagLength = 32 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
          int tagOffset = 1704 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new ActivityResetPasswordBindingImpl(component, view);
          }
          long elapsedRealtime = SystemClock.elapsedRealtime();
          char errorKey = (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 46599);
          long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
          int errorLength = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 59;
          float length = PointF.length(0.0F, 0.0F);
          int errorOffset = 1736 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYSCANTOPAYTUTORIAL: {
          // Thread priority lies in -20..19. Adding 20 gives 0..39, and shifting right by 6 leaves
          // 0.
          char tagKey = (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 24476);
          int tagLength = TextUtils.indexOf("", "") + 38;
          int tagOffset = TextUtils.indexOf("", '0', 0) + 1795;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new ActivityScanToPayTutorialBindingImpl(component, view);
          }
          char errorKey = (char) (KeyEvent.normalizeMetaState(0) + 9455);
          int errorLength = (KeyEvent.getMaxKeyCode() >> 16) + 64;
          int errorOffset = ImageFormat.getBitsPerPixel(0) + 1833;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYSELECTCONTACT: {
          char tagKey = (char) (11990 - (ViewConfiguration.getPressedStateDuration() >> 16));
          int tagLength = 32 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
          int tagOffset = 1895 - android.os.Process.getGidForName("");
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new ActivitySelectContactBindingImpl(component, view);
          }
          char errorKey = (char) (35371 - Color.blue(0));
          int errorLength = 58 - TextUtils.getOffsetBefore("", 0);
          int errorOffset = (ViewConfiguration.getPressedStateDuration() >> 16) + 1928;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYSIMLOGIN: {
          char tagKey = (char) (Color.argb(0, 0, 0, 0) + 28411);
          int tagLength = TextUtils.lastIndexOf("", '0', 0, 0) + 28;
          long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
          int tagOffset = 1987 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            ActivitySimLoginBindingImpl impl = new ActivitySimLoginBindingImpl(component, view);
            // This reads branchIndex and writes branchCounter, which keeps both fields in 0..127.
            int step = branchIndex + 91;
            branchCounter = step % 128;
            if((step % 2 != 0 ? 70 : 23) != 23) {
              ((Object) null).hashCode();
              throw null;
            }
            return impl;
          }
          long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
          char errorKey = (char) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 20306);
          int errorLength = TextUtils.indexOf("", "", 0) + 53;
          int errorOffset = 2013 - (ViewConfiguration.getFadingEdgeLength() >> 16);
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYSIMSUCCESS: {
          long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
          char tagKey = (char) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 48568);
          int tagLength = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 29;
          int tagOffset = 2065 - TextUtils.lastIndexOf("", '0', 0, 0);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new ActivitySimSuccessBindingImpl(component, view);
          }
          char errorKey = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1);
          int errorLength = 55 - (ViewConfiguration.getPressedStateDuration() >> 16);
          int errorOffset = TextUtils.indexOf("", '0', 0, 0) + 2096;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYSIMPLETRANSIT: {
          char tagKey = (char) (48509 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
          long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
          int tagLength = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 31;
          int tagOffset = TextUtils.getTrimmedLength("") + 2150;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new ActivitySimpleTransitBindingImpl(component, view);
          }
          char errorKey = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
          int errorLength = TextUtils.lastIndexOf("", '0') + 59;
          // Converting 0 quarter-seconds gives 0.0, so the sign is 0 and the message starts at
          // 2182. That is 2150 plus the 32-position tag.
          double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
          int errorOffset = 2182 - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          float length = PointF.length(0.0F, 0.0F);
          char tagKey = (char) ((length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 1561);
          int tagLength = View.MeasureSpec.getSize(0) + 24;
          int tagOffset = 2240 - View.resolveSize(0, 0);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          char errorKey = (char) (TextUtils.getTrimmedLength("") + 17663);
          int errorLength = 49 - TextUtils.lastIndexOf("", '0', 0, 0);
          int errorOffset = ExpandableListView.getPackedPositionChild(0L) + 2265;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYVERIFYCARDOWNERIDENTITY: {
          char tagKey = (char) (16991 - (ViewConfiguration.getJumpTapTimeout() >> 16));
          float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
          int tagLength = 43 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
          int tagOffset = (ViewConfiguration.getFadingEdgeLength() >> 16) + 2314;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new ActivityVerifyCardownerIdentityBindingImpl(component, view);
          }
          char errorKey = (char) (30235 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
          int errorLength = 68 - TextUtils.lastIndexOf("", '0');
          int errorOffset = 2357 - (ViewConfiguration.getPressedStateDuration() >> 16);
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYWHYPAYINSTORE: {
          char tagKey = (char) (Color.alpha(0) + 55579);
          float maxVolume = AudioTrack.getMaxVolume();
          int tagLength = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 33;
          int tagOffset = 2426 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new ActivityWhyPayInStoreBindingImpl(component, view);
          }
          float minVolume = AudioTrack.getMinVolume();
          char errorKey = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
          int errorLength = TextUtils.indexOf("", '0', 0) + 61;
          int errorOffset = 2460 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_APPLAUNCHWARNING: {
          char tagKey = (char) (40579 - (ViewConfiguration.getLongPressTimeout() >> 16));
          int tagLength = 27 - Color.alpha(0);
          double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
          int tagOffset = (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 2520;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new AppLaunchWarningBindingImpl(component, view);
          }
          char errorKey = (char) (54525 - TextUtils.indexOf("", '0', 0, 0));
          int errorLength = (KeyEvent.getMaxKeyCode() >> 16) + 53;
          long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
          int errorOffset = 2548 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_DIALOGENABLEAPPBIOMETRICS: {
          char tagKey = (char) Gravity.getAbsoluteGravity(0, 0);
          int tagLength = 36 - ImageFormat.getBitsPerPixel(0);
          int tagOffset = View.MeasureSpec.getMode(0) + 2600;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new DialogEnableAppBiometricsBindingImpl(component, view);
          }
          char errorKey = (char) (TextUtils.indexOf("", '0') + 1);
          int errorLength = 63 - TextUtils.getTrimmedLength("");
          int errorOffset = 2637 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_DIALOGTROUBLESIGNIN: {
          char tagKey = (char) (41803 - TextUtils.indexOf("", ""));
          int tagLength = 31 - KeyEvent.keyCodeFromString("");
          int tagOffset = 2700 - View.resolveSizeAndState(0, 0, 0);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new DialogTroubleSignInBindingImpl(component, view);
          }
          char errorKey = (char) (65001 - View.MeasureSpec.getMode(0));
          int errorLength = (ViewConfiguration.getWindowTouchSlop() >> 8) + 57;
          int errorOffset = View.MeasureSpec.getSize(0) + 2731;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_FRAGMENTADDACTIVATECARD: {
          float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
          char tagKey = (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
          int tagLength = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 35;
          int tagOffset = View.getDefaultSize(0, 0) + 2788;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new FragmentAddActivateCardBindingImpl(component, view);
          }
          long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
          char errorKey = (char) (1 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
          int errorLength = TextUtils.lastIndexOf("", '0', 0) + 62;
          long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
          int errorOffset = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 2822;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_FRAGMENTALERTS: {
          char tagKey = (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 30072);
          int tagLength = 24 - Gravity.getAbsoluteGravity(0, 0);
          int tagOffset = ImageFormat.getBitsPerPixel(0) + 2885;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new FragmentAlertsBindingImpl(component, view);
          }
          char errorKey = (char) KeyEvent.getDeadChar(0, 0);
          int errorLength = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 50;
          int errorOffset = 2908 - (ViewConfiguration.getEdgeSlop() >> 16);
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_FRAGMENTALERTSCARDSLIST: {
          float scrollFriction = ViewConfiguration.getScrollFriction();
          char tagKey = (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 55424);
          float maxVolume = AudioTrack.getMaxVolume();
          int tagLength = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 34;
          int tagOffset = Color.argb(0, 0, 0, 0) + 2958;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new FragmentAlertsCardsListBindingImpl(component, view);
          }
          char errorKey = (char) (12777 - (android.os.Process.myPid() >> 22));
          float length = PointF.length(0.0F, 0.0F);
          int errorLength = 61 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
          int errorOffset = KeyEvent.normalizeMetaState(0) + 2993;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_FRAGMENTALERTSDETAILS: {
          char tagKey = (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 40483);
          int tagLength = 32 - Color.blue(0);
          int tagOffset = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 3054;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new FragmentAlertsDetailsBindingImpl(component, view);
          }
          long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
          char errorKey = (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1);
          int errorLength = 58 - (ViewConfiguration.getPressedStateDuration() >> 16);
          float length = PointF.length(0.0F, 0.0F);
          int errorOffset = 3086 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_FRAGMENTCARDNUMBER: {
          char tagKey = (char) (50467 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
          int tagLength = 28 - TextUtils.indexOf("", '0', 0);
          int tagOffset = KeyEvent.keyCodeFromString("") + 3144;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new FragmentCardNumberBindingImpl(component, view);
          }
          char errorKey = (char) (android.os.Process.myTid() >> 22);
          long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
          int errorLength = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 54;
          int errorOffset = 3172 - android.os.Process.getGidForName("");
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_FRAGMENTDIRECTDEPOSITINFORMATION: {
          char tagKey = (char) (android.os.Process.myTid() >> 22);
          int tagLength = ImageFormat.getBitsPerPixel(0) + 45;
          int tagOffset = Color.alpha(0) + 3228;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new FragmentDirectDepositInformationBindingImpl(component, view);
          }
          char errorKey = (char) View.getDefaultSize(0, 0);
          long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
          int errorLength = 71 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
          float scrollFriction = ViewConfiguration.getScrollFriction();
          int errorOffset = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 3271;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_FRAGMENTMOREAPPSITE: {
          long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
          char tagKey = (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 37682);
          int tagLength = 31 - (ViewConfiguration.getTapTimeout() >> 16);
          // Color.rgb(0, 0, 0) is 0xFF000000, which is -16777216 as an int. The offset is
          // therefore 3342, the end of the previous message, which starts at 3272 and runs for 70.
          int tagOffset = Color.rgb(0, 0, 0) + 16780558;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new FragmentMoreAppSiteBindingImpl(component, view);
          }
          char errorKey = (char) (android.os.Process.getGidForName("") + 1201);
          int errorLength = TextUtils.lastIndexOf("", '0') + 58;
          int errorOffset = TextUtils.getCapsMode("", 0, 0) + 3373;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_FRAGMENTOFFLINESETTINGS: {
          long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
          char tagKey = (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 56401);
          int tagLength = AndroidCharacter.getMirror('0') - 14;
          int tagOffset = 3430 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new FragmentOfflineSettingsBindingImpl(component, view);
          }
          float maxVolume = AudioTrack.getMaxVolume();
          char errorKey = (char) (44691 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
          int errorLength = 60 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
          int errorOffset = 3464 - (android.os.Process.myPid() >> 22);
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_FRAGMENTOTPCHOOSEVERIFICATIONMETHOD: {
          char tagKey = (char) Color.argb(0, 0, 0, 0);
          int tagLength = (android.os.Process.myPid() >> 22) + 48;
          int tagOffset = TextUtils.indexOf("", "") + 3524;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new FragmentOtpChooseVerificationMethodBindingImpl(component, view);
          }
          char errorKey = (char) ((ViewConfiguration.getTouchSlop() >> 8) + 54766);
          int errorLength = AndroidCharacter.getMirror('0') + 26;
          int errorOffset = 3571 - ExpandableListView.getPackedPositionChild(0L);
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_FRAGMENTOTPENTERCODE: {
          char tagKey = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
          int tagLength = 31 - TextUtils.lastIndexOf("", '0', 0);
          int tagOffset = 3646 - KeyEvent.keyCodeFromString("");
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new FragmentOtpEnterCodeBindingImpl(component, view);
          }
          char errorKey = (char) (-1 - TextUtils.indexOf("", '0', 0, 0));
          int errorLength = 58 - View.resolveSizeAndState(0, 0, 0);
          float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
          int errorOffset = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 3678;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_FRAGMENTPREPAIDCARDVIEWCONTACTINFO: {
          float complexToFloat = TypedValue.complexToFloat(0);
          char tagKey = (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
          int tagLength = 48 - (ViewConfiguration.getJumpTapTimeout() >> 16);
          int tagOffset = 3736 - Gravity.getAbsoluteGravity(0, 0);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new FragmentPrepaidCardViewContactInfoBindingImpl(component, view);
          }
          char errorKey = (char) (1192 - (byte) KeyEvent.getModifierMetaStateMask());
          int errorLength = 74 - (android.os.Process.myPid() >> 22);
          int errorOffset = 3784 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_FRAGMENTSIMWELCOME: {
          char tagKey = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1);
          int tagLength = (ViewConfiguration.getWindowTouchSlop() >> 8) + 29;
          int tagOffset = TextUtils.indexOf("", '0') + 3859;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new FragmentSimWelcomeBindingImpl(component, view);
          }
          char errorKey = (char) (30221 - Color.argb(0, 0, 0, 0));
          int errorLength = 55 - Color.red(0);
          int errorOffset = (android.os.Process.myPid() >> 22) + 3887;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_FRAGMENTSUCCESSALWAYSONFIRST: {
          char tagKey = (char) (ExpandableListView.getPackedPositionChild(0L) + 1);
          float minVolume = AudioTrack.getMinVolume();
          int tagLength = 40 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
          int tagOffset = 3942 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new FragmentSuccessAlwaysonFirstBindingImpl(component, view);
          }
          char errorKey = (char) (-1 - ImageFormat.getBitsPerPixel(0));
          float laterMinVolume = AudioTrack.getMinVolume();
          int errorLength = (laterMinVolume > 0.0F ? 1 : laterMinVolume == 0.0F ? 0 : -1) + 66;
          long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
          int errorOffset = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 3981;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_FRAGMENTUSERENROLLSUCCESS: {
          char tagKey = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
          // The tag length is 85 - 48 = 37. It runs from 4048 to 4085, where the message starts.
          int tagLength = 85 - AndroidCharacter.getMirror('0');
          float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
          int tagOffset = 4048 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new FragmentUserEnrollSuccessBindingImpl(component, view);
          }
          char errorKey = (char) TextUtils.getOffsetAfter("", 0);
          float laterComplexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
          int errorLength = 63 - (laterComplexToFraction > 0.0F ? 1 : laterComplexToFraction == 0.0F ? 0 : -1);
          int errorOffset = (ViewConfiguration.getJumpTapTimeout() >> 16) + 4085;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_FRAGMENTVERIFY: {
          char tagKey = (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 20371);
          int tagLength = 24 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
          int tagOffset = KeyEvent.normalizeMetaState(0) + 4148;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new FragmentVerifyBindingImpl(component, view);
          }
          char errorKey = (char) (-1 - android.os.Process.getGidForName(""));
          int errorLength = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 50;
          int errorOffset = 4172 - TextUtils.indexOf("", "");
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_LAYOUTINAPPMESSAGECARD: {
          char tagKey = (char) (37258 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
          int tagLength = 34 - ImageFormat.getBitsPerPixel(0);
          int tagOffset = 4222 - View.MeasureSpec.makeMeasureSpec(0, 0);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new LayoutInAppMessageCardBindingImpl(component, view);
          }
          char errorKey = (char) (ViewConfiguration.getWindowTouchSlop() >> 8);
          int errorLength = 61 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
          long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
          int errorOffset = 4258 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_LAYOUTOTPVERIFICATIONOPTION: {
          char tagKey = (char) Color.argb(0, 0, 0, 0);
          int tagLength = 38 - TextUtils.indexOf("", '0', 0);
          int tagOffset = Color.red(0) + 4318;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new LayoutOtpVerificationOptionBindingImpl(component, view);
          }
          char errorKey = (char) (48464 - (ViewConfiguration.getTouchSlop() >> 8));
          int errorLength = 65 - TextUtils.getCapsMode("", 0, 0);
          int errorOffset = 4357 - Color.red(0);
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_MAINMENUPAGE: {
          char tagKey = (char) (9566 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
          long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
          int tagLength = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 22;
          // Subtracting 0xFF000000 (-16777216) leaves 4422, the end of the previous message, which
          // starts at 4357 and runs for 65. With a 23-position tag, the message starts at 4445.
          int tagOffset = -16772794 - Color.rgb(0, 0, 0);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new MainMenuPageBindingImpl(component, view);
          }
          long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
          char errorKey = (char) (1 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
          int errorLength = 49 - (ViewConfiguration.getLongPressTimeout() >> 16);
          int errorOffset = View.resolveSize(0, 0) + 4445;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_MERGEFRAGMENTALERTUNUSUALADDNEWPHONE: {
          char tagKey = (char) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 21427);
          int tagLength = 51 - ExpandableListView.getPackedPositionGroup(0L);
          int tagOffset = TextUtils.lastIndexOf("", '0') + 4495;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new MergeFragmentAlertUnusualAddNewPhoneBindingImpl(component, view);
          }
          char errorKey = (char) (ViewConfiguration.getTouchSlop() >> 8);
          long uptimeMillis = SystemClock.uptimeMillis();
          int errorLength = 78 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
          int errorOffset = TextUtils.indexOf("", "") + 4545;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_MERGEFRAGMENTALERTUNUSUALADDPHONE: {
          float scrollFriction = ViewConfiguration.getScrollFriction();
          char tagKey = (char) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
          int tagLength = Color.green(0) + 47;
          int tagOffset = 4622 - TextUtils.indexOf("", "", 0);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).intern().equals(tag)) {
            return new MergeFragmentAlertUnusualAddPhoneBindingImpl(component, view);
          }
          char errorKey = (char) (View.MeasureSpec.getSize(0) + 14427);
          int errorLength = android.os.Process.getGidForName("") + 74;
          long uptimeMillis = SystemClock.uptimeMillis();
          int errorOffset = 4670 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
      }
    }
    // Returning null tells the caller that this mapper has no binding for the id. It is reached
    // only for ids missing from the lookup.
    return null;
  }
}
