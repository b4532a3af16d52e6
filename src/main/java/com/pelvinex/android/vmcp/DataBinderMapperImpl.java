/*
 * Builds data-binding objects for this module's 48 layouts and answers the binding framework's
 * name and id lookups. getDataBinder turns a layout resource id into a case number through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then compares the root view's tag with a string decoded from
 * charTable and constructs the matching BindingImpl, or throws with a decoded message. Tag and
 * error strings are decoded on every call by the char-keyed decodeString, which pushes each slice
 * of charTable through reflected helpers cached in ReflectionCache.methodCache. Layout names for
 * getLayoutId and binding-variable names for convertBrIdToString are decoded once, in the static
 * initializers of ByteStringDecoder and BrIdLookup, the first time those holders are touched. The
 * outer static initializer must load charTable before any decode runs, and the static counter
 * fields are rewritten as a side effect of most calls.
 */
package com.pelvinex.android.vmcp;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;
import com.pelvinex.app.vbaagent.R;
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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.pelvinex.android.vdca.app.CheckoutViewModel.DecodeState;
import com.pelvinex.android.vdca.app.decoding.DecodeState4;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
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
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// Maps layout resources to internal layout ids for data binding.
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Byte source for the byte-keyed decodeString overload, which adds one element per character
   * after the first; callers asking for a one-character result never read it.
   */
  public static final byte[] BYTE_DATA = null;

  /**
   * Base for the byte arguments of the second reflected name lookup in decodeString, which passes
   * BYTE_DATA_OFFSET - 5 as key and one less as length; the static initializer assigns it before
   * anything else runs.
   */
  public static final int BYTE_DATA_OFFSET;

  /**
   * Case numbers run from 1 to 48 and are used by the getDataBinder switch; they start at 1
   * because SparseIntArray.get returns 0 for a key that was never put, and getDataBinder treats 0
   * as an unknown layout.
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
   * The highest case number, 48, equals the lookup's initial capacity and the number of put calls,
   * so adding a layout needs a new constant, a put and a switch case together.
   */
  private static final int LAYOUT_MERGEFRAGMENTALERTUNUSUALADDPHONE = 48;

  /**
   * Encoded characters filled by loadCharTable and read by the char-keyed decodeString;
   * getDataBinder's single-view slices sit end to end from index 0, so lengthening one slice
   * shifts every later offset.
   */
  private static char[] charTable;

  /**
   * Long key passed as the third argument of the reflected (long, long, long, int) mixing step for
   * every character of every slice; all decodes share it.
   */
  private static long charTableKey;

  /**
   * decodeCounter and decodeState take turns: each is written as the other plus a constant, modulo
   * 128, so both stay in 0..127, and neither feeds into any decoded text.
   */
  private static int decodeCounter;

  private static int decodeState;

  /**
   * branchCounter and branchState are paired the same way: most public methods write one from the
   * other plus a constant, modulo 128.
   */
  private static int branchCounter;

  private static int branchState;

  /**
   * Maps an R.layout resource id to its case number; it is filled once in the static initializer
   * and only read afterwards.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP;

  static {
    // A blank final must be assigned exactly once in the initializer, and decodeString later reads
    // this field to build its lookup arguments.
    BYTE_DATA_OFFSET = 0;
    initStaticData();
    decodeCounter = 0;
    decodeState = 1;
    branchCounter = 0;
    branchState = 1;
    // The table is loaded before the lookup is built and before any method can call decodeString,
    // so every later decode has its source characters.
    loadCharTable();
    // Capacity 48 equals the number of puts below, so the array does not grow during class
    // loading.
    INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(48);
    // SparseIntArray keys need not be contiguous, so the generated resource ids can be used
    // directly as keys, each paired with its case number.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_activation_code, LAYOUT_ACTIVITYACTIVATIONCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_alerts_list, LAYOUT_ACTIVITYALERTSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_card_activated, LAYOUT_ACTIVITYCARDACTIVATED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_change_email_contact, LAYOUT_ACTIVITYCHANGEEMAILCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_change_password, LAYOUT_ACTIVITYCHANGEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_digital_issuance_enroll, LAYOUT_ACTIVITYDIGITALISSUANCEENROLL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_enrollment, LAYOUT_ACTIVITYENROLLMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feature_loading, LAYOUT_ACTIVITYFEATURELOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forgot_password_collect_username, LAYOUT_ACTIVITYFORGOTPASSWORDCOLLECTUSERNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forgot_username_with_email, LAYOUT_ACTIVITYFORGOTUSERNAMEWITHEMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forgot_username_with_email_mobile, LAYOUT_ACTIVITYFORGOTUSERNAMEWITHEMAILMOBILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_general_with_progress, LAYOUT_ACTIVITYGENERALWITHPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_identification_code, LAYOUT_ACTIVITYIDENTIFICATIONCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pending_terms_and_conditions, LAYOUT_ACTIVITYPENDINGTERMSANDCONDITIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pushpayments_successful_payment, LAYOUT_ACTIVITYPUSHPAYMENTSSUCCESSFULPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pushpayments_unsuccessful_payment, LAYOUT_ACTIVITYPUSHPAYMENTSUNSUCCESSFULPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_reset_password, LAYOUT_ACTIVITYRESETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_scan_to_pay_tutorial, LAYOUT_ACTIVITYSCANTOPAYTUTORIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_contact, LAYOUT_ACTIVITYSELECTCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sim_login, LAYOUT_ACTIVITYSIMLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sim_success, LAYOUT_ACTIVITYSIMSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_simple_transit, LAYOUT_ACTIVITYSIMPLETRANSIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_verify_cardowner_identity, LAYOUT_ACTIVITYVERIFYCARDOWNERIDENTITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_why_pay_in_store, LAYOUT_ACTIVITYWHYPAYINSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_launch_warning, LAYOUT_APPLAUNCHWARNING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_enable_app_biometrics, LAYOUT_DIALOGENABLEAPPBIOMETRICS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_trouble_sign_in, LAYOUT_DIALOGTROUBLESIGNIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_activate_card, LAYOUT_FRAGMENTADDACTIVATECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_alerts, LAYOUT_FRAGMENTALERTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_alerts_cards_list, LAYOUT_FRAGMENTALERTSCARDSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_alerts_details, LAYOUT_FRAGMENTALERTSDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_card_number, LAYOUT_FRAGMENTCARDNUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_direct_deposit_information, LAYOUT_FRAGMENTDIRECTDEPOSITINFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_more_app_site, LAYOUT_FRAGMENTMOREAPPSITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_offline_settings, LAYOUT_FRAGMENTOFFLINESETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_otp_choose_verification_method, LAYOUT_FRAGMENTOTPCHOOSEVERIFICATIONMETHOD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_otp_enter_code, LAYOUT_FRAGMENTOTPENTERCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_prepaid_card_view_contact_info, LAYOUT_FRAGMENTPREPAIDCARDVIEWCONTACTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sim_welcome, LAYOUT_FRAGMENTSIMWELCOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_success_alwayson_first, LAYOUT_FRAGMENTSUCCESSALWAYSONFIRST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_enroll_success, LAYOUT_FRAGMENTUSERENROLLSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_verify, LAYOUT_FRAGMENTVERIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_in_app_message_card, LAYOUT_LAYOUTINAPPMESSAGECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_otp_verification_option, LAYOUT_LAYOUTOTPVERIFICATIONOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_menu_page, LAYOUT_MAINMENUPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.merge_fragment_alert_unusual_add_new_phone, LAYOUT_MERGEFRAGMENTALERTUNUSUALADDNEWPHONE);
    // Putting the same resource id twice would replace the first case number, because
    // SparseIntArray.put overwrites an existing key.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.merge_fragment_alert_unusual_add_phone, LAYOUT_MERGEFRAGMENTALERTUNUSUALADDPHONE);
    // Advances the branch state; the parity result is not used.
    int nextCounter = branchCounter + 75;
    branchState = nextCounter % 128;
    int parity = nextCounter % 2;
  }

  // Expected tags and error messages are stored encoded and decoded on demand by decodeString.
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // An id that is not in the table yields 0 and skips the whole switch, ending at return null,
    // so null is how this method reports a layout it does not own.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read once and is used both for the null check and for the comparison inside the
      // chosen case.
      final Object tag = view.getTag();
      // A view with no tag cannot be checked, so this path throws before any binding is built; the
      // switch is reached only with a non-null tag.
      if(tag == null) {
        // Worked values: combineMeasuredStates(0, 0) is 0, getPackedPositionGroup(0L) is 0 and
        // getMinVolume returns 0.0, so key 0, length 20 and offset 0 select the slice
        // charTable[0..19].
        char errorKey = (char) View.combineMeasuredStates(0, 0);
        int errorLength = ExpandableListView.getPackedPositionGroup(0L) + 20;
        float minVolume = AudioTrack.getMinVolume();
        int errorOffset = minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1;
        Object[] errorOut = new Object[1];
        decodeString(errorKey, errorLength, errorOffset, errorOut);
        // intern returns the canonical instance of the decoded text and leaves the message content
        // unchanged.
        String message = ((String) errorOut[0]).intern();
        throw new RuntimeException(message);
      }
      // The worked numbers in the cases below treat every ViewConfiguration value shifted right by
      // 8, 16 or 24, every pid or tid shifted by 22, and getMaxKeyCode() >> 16 as 0. On that basis
      // each case's error slice starts where its tag slice ends, and the next case's tag slice
      // starts where that error slice ends.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYACTIVATIONCODE: {
          // getEdgeSlop() >> 16 is 0 for any slop below 65536. getPackedPositionForChild(0, 0)
          // sets the type bit in the sign position, so its sign is -1 and the length is 33.
          // makeMeasureSpec(0, 0) is 0, giving offset 20, just after the null-tag message.
          char tagKey = (char) (ViewConfiguration.getEdgeSlop() >> 16);
          long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
          int tagLength = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 34;
          int tagOffset = View.MeasureSpec.makeMeasureSpec(0, 0) + 20;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) { // a tag whose hidden text is not in these sources (empty): the layout id alone picks the binding
            return new ActivityActivationCodeBindingImpl(component, view);
          }
          // lastIndexOf on empty text returns -1, so the key is 0. getMirror('0') returns '0'
          // (48), so the length is 59. The offset is 52 + 1 = 53, which is 20 + 33, the first
          // index after the tag slice.
          char errorKey = (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0));
          int errorLength = AndroidCharacter.getMirror('0') + 11;
          int errorOffset = 52 - TextUtils.lastIndexOf("", '0');
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          // String concatenation appends the tag's toString text, so the exception names the tag
          // that failed the check.
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYALERTSLIST: {
          // getCapsMode with no requested modes returns 0, so the key is 40845. indexOf and
          // lastIndexOf on empty text give -1, so the length is 29 and the offset is 112, which is
          // 53 + 59, the end of case 1's error slice.
          char tagKey = (char) (TextUtils.getCapsMode("", 0, 0) + 40845);
          int tagLength = 28 - TextUtils.indexOf("", '0');
          int tagOffset = TextUtils.lastIndexOf("", '0', 0, 0) + 113;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          // equals is called on the decoded String, so a tag that is not a String never matches,
          // even one whose toString text would.
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new ActivityAlertsListBindingImpl(component, view);
          }
          // getPackedPositionType(0L) is 0 for a group position and getTrimmedLength("") is 0, so
          // the error slice starts at 141, which is 112 + 29.
          char errorKey = (char) (ExpandableListView.getPackedPositionType(0L) + 44178);
          int errorLength = KeyEvent.getDeadChar(0, 0) + 55;
          int errorOffset = TextUtils.getTrimmedLength("") + 141;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYCARDACTIVATED: {
          // indexOf with an empty needle returns its start, 0, so the key is 57764; red(0) is 0,
          // so the tag slice starts at 196.
          char tagKey = (char) (TextUtils.indexOf("", "") + 57764);
          int tagLength = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 32;
          int tagOffset = 196 - Color.red(0);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new ActivityCardActivatedBindingImpl(component, view);
          }
          char errorKey = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
          // getBitsPerPixel(0) returns -1 for the unknown format, so the length is 58. Thread time
          // is compared with -1 rather than 0, so any reading of at least 0 gives 1, and the
          // offset is 228, which is 196 + 32.
          int errorLength = ImageFormat.getBitsPerPixel(0) + 59;
          long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
          int errorOffset = 229 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYCHANGEEMAILCONTACT: {
          // indexOf("", "") is 0, so the key is 16068. The length is 38 while the drawing cache
          // size stays below 2^24, and getPackedPositionGroup(0L) adds nothing to offset 286 (228
          // + 58).
          char tagKey = (char) (TextUtils.indexOf("", "") + 16068);
          int tagLength = 38 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
          int tagOffset = ExpandableListView.getPackedPositionGroup(0L) + 286;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            ActivityChangeEmailContactBindingImpl impl = new ActivityChangeEmailContactBindingImpl(component, view);
            // This reads branchCounter and stores the remainder in branchState. Case 20 does the
            // reverse.
            int step = branchCounter + 41;
            branchState = step % 128;
            int parity = step % 2;
            return impl;
          }
          // complexToFraction(0, 0, 0) is 0, so the length is 64 and the error slice covers
          // 324..387; the next case's tag starts at 388.
          char errorKey = (char) (62446 - (ViewConfiguration.getJumpTapTimeout() >> 16));
          float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
          int errorLength = 64 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
          int errorOffset = (ViewConfiguration.getLongPressTimeout() >> 16) + 324;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYCHANGEPASSWORD: {
          // The low eight bits of the modifier meta mask are all set, so the byte cast gives -1
          // and the length is 33. The pid term is 0 below 4194304, leaving key 22081.
          char tagKey = (char) ((android.os.Process.myPid() >> 22) + 22081);
          int tagLength = 32 - (byte) KeyEvent.getModifierMetaStateMask();
          int tagOffset = 388 - (ViewConfiguration.getScrollBarSize() >> 8);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new ActivityChangePasswordBindingImpl(component, view);
          }
          // green(0) is 0, so the key is 0 and the offset is 421, which is 388 + 33; the 59
          // characters end at 480.
          char errorKey = (char) Color.green(0);
          int errorLength = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 59;
          int errorOffset = 421 - Color.green(0);
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYDIGITALISSUANCEENROLL: {
          // resolveSize(0, 0) returns the requested size 0, so the tag is 41 characters from 480,
          // ending where the error offset 521 begins.
          char tagKey = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
          int tagLength = View.resolveSize(0, 0) + 41;
          int tagOffset = 480 - KeyEvent.keyCodeFromString("");
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            ActivityDigitalIssuanceEnrollBindingImpl impl = new ActivityDigitalIssuanceEnrollBindingImpl(component, view);
            // Same bookkeeping as in the change-email case: branchState becomes (branchCounter +
            // 103) % 128, and the binding is returned untouched.
            int step = branchCounter + 103;
            branchState = step % 128;
            int parity = step % 2;
            return impl;
          }
          char errorKey = (char) (View.MeasureSpec.getSize(0) + 39224);
          // argb(0, 0, 0, 0) is 0, giving 67 characters from 521, which end at 588 where the next
          // case's tag begins.
          int errorLength = Color.argb(0, 0, 0, 0) + 67;
          int errorOffset = Color.red(0) + 521;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYENROLLMENT: {
          char tagKey = (char) View.combineMeasuredStates(0, 0);
          // normalizeMetaState(0) is 0, so the tag is 28 characters from 588, ending at 616.
          int tagLength = KeyEvent.normalizeMetaState(0) + 28;
          int tagOffset = 588 - View.MeasureSpec.makeMeasureSpec(0, 0);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new ActivityEnrollmentBindingImpl(component, view);
          }
          char errorKey = (char) (21297 - View.MeasureSpec.getSize(0));
          // axisFromString finds no axis named "" and returns -1, so the length is 54.
          // getMirror('0') + 568 is 616.
          int errorLength = 53 - MotionEvent.axisFromString("");
          int errorOffset = AndroidCharacter.getMirror('0') + 568;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYFEATURELOADING: {
          // 48 - getMirror('0') is 0, so the key is 0. elapsedRealtimeNanos counts from boot and
          // is positive, so the offset is 670, which is 616 + 54.
          char tagKey = (char) (48 - AndroidCharacter.getMirror('0'));
          int tagLength = 33 - Color.alpha(0);
          long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
          int tagOffset = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 669;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new ActivityFeatureLoadingBindingImpl(component, view);
          }
          char errorKey = (char) View.combineMeasuredStates(0, 0);
          // Only the sign of the elapsed CPU time is used; a positive value adds 1 to 58.
          // getOffsetBefore("", 0) is 0, so the offset is 703, which is 670 + 33.
          long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
          int errorLength = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 58;
          int errorOffset = TextUtils.getOffsetBefore("", 0) + 703;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYFORGOTPASSWORDCOLLECTUSERNAME: {
          long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
          // Subtracting 1 from the sign of a positive nanosecond reading gives key 0.
          // axisFromString("") is -1, so 50 characters start at 762, which is 703 + 59.
          char tagKey = (char) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) - 1);
          int tagLength = 49 - MotionEvent.axisFromString("");
          int tagOffset = 762 - ExpandableListView.getPackedPositionType(0L);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new ActivityForgotPasswordCollectUsernameBindingImpl(component, view);
          }
          char errorKey = (char) ExpandableListView.getPackedPositionGroup(0L);
          int errorLength = 76 - KeyEvent.getDeadChar(0, 0);
          // indexOf("", "") is 0, so the error slice starts at 812, directly after the 50 tag
          // characters that begin at 762.
          int errorOffset = TextUtils.indexOf("", "") + 812;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYFORGOTUSERNAMEWITHEMAIL: {
          char tagKey = (char) (60875 - View.getDefaultSize(0, 0));
          long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
          // A positive global action key timeout adds 1 to 43, so 44 characters start at 888.
          // View.getDefaultSize(0, 0) is 0, leaving the key at 60875.
          int tagLength = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 43;
          int tagOffset = (ViewConfiguration.getScrollBarSize() >> 8) + 888;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new ActivityForgotUsernameWithEmailBindingImpl(component, view);
          }
          char errorKey = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
          // The byte-cast meta mask is -1 here as in the change-password case, so the length is 70
          // and the slice starts at 932, which is 888 + 44.
          int errorLength = 69 - (byte) KeyEvent.getModifierMetaStateMask();
          int errorOffset = (ViewConfiguration.getTouchSlop() >> 8) + 932;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYFORGOTUSERNAMEWITHEMAILMOBILE: {
          char tagKey = (char) View.resolveSize(0, 0);
          long elapsedRealtime = SystemClock.elapsedRealtime();
          // elapsedRealtime is positive after boot, so the length is 51. resolveOpacity(0, 0)
          // returns 0 because both arguments match, so the offset is 1002, which is 932 + 70.
          int tagLength = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 50;
          int tagOffset = Drawable.resolveOpacity(0, 0) + 1002;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new ActivityForgotUsernameWithEmailMobileBindingImpl(component, view);
          }
          long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
          // A positive zoom controls timeout makes the key 1 - 1 = 0; the error slice starts at
          // 1053, which is 1002 + 51, and runs 77 characters.
          char errorKey = (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1);
          int errorLength = View.resolveSize(0, 0) + 77;
          int errorOffset = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1053;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYGENERALWITHPROGRESS: {
          char tagKey = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
          // getMode(0) and getDefaultSize(0, 0) are both 0, so 39 characters start at 1130; the
          // error then starts at 1169, which is 1170 - 1.
          int tagLength = View.MeasureSpec.getMode(0) + 39;
          int tagOffset = 1130 - View.getDefaultSize(0, 0);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new ActivityGeneralWithProgressBindingImpl(component, view);
          }
          char errorKey = (char) (59207 - TextUtils.indexOf("", "", 0, 0));
          // getGidForName returns -1 for a name with no group, giving 65 characters, so the next
          // case begins at 1234.
          int errorLength = 64 - android.os.Process.getGidForName("");
          int errorOffset = TextUtils.lastIndexOf("", '0', 0, 0) + 1170;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYIDENTIFICATIONCODE: {
          // rgb(0, 0, 0) is opaque black, the int -16777216, so the key is 0. The offset subtracts
          // the positive nanosecond sign from 1235, giving 1234.
          char tagKey = (char) (-16777216 - Color.rgb(0, 0, 0));
          int tagLength = ExpandableListView.getPackedPositionGroup(0L) + 37;
          long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
          int tagOffset = 1235 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new ActivityIdentificationCodeBindingImpl(component, view);
          }
          long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
          char errorKey = (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 1);
          // This second nanosecond read is independent of the tag one; only its sign, 1 after
          // boot, is used, making the length 63 from 1271, which is 1234 + 37.
          long laterElapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
          int errorLength = (laterElapsedRealtimeNanos < 0L ? -1 : laterElapsedRealtimeNanos == 0L ? 0 : 1) + 62;
          float scrollFriction = ViewConfiguration.getScrollFriction();
          int errorOffset = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 1270;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYPENDINGTERMSANDCONDITIONS: {
          // normalizeMetaState(0) is 0, so the key is 35954. The tag is 46 characters from 1334,
          // which is 1271 + 63.
          char tagKey = (char) (35954 - KeyEvent.normalizeMetaState(0));
          int tagLength = 46 - (ViewConfiguration.getEdgeSlop() >> 16);
          int tagOffset = (ViewConfiguration.getFadingEdgeLength() >> 16) + 1334;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new ActivityPendingTermsAndConditionsBindingImpl(component, view);
          }
          char errorKey = (char) TextUtils.getOffsetAfter("", 0);
          int errorLength = Color.alpha(0) + 72;
          // The byte-cast meta mask, -1, moves the error offset to 1380, which is 1334 + 46;
          // alpha(0) is 0, so 72 characters follow.
          int errorOffset = (byte) KeyEvent.getModifierMetaStateMask() + 1381;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYPUSHPAYMENTSSUCCESSFULPAYMENT: {
          float length = PointF.length(0.0F, 0.0F);
          // PointF.length(0, 0) is 0.0, so its sign is 0 and the key stays 37134.
          // getPackedPositionChild(0L) is -1 for a group position, so the offset is 1452, which is
          // 1380 + 72.
          char tagKey = (char) (37134 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1));
          int tagLength = View.MeasureSpec.getSize(0) + 49;
          int tagOffset = 1451 - ExpandableListView.getPackedPositionChild(0L);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new ActivityPushpaymentsSuccessfulPaymentBindingImpl(component, view);
          }
          char errorKey = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
          int errorLength = View.resolveSize(0, 0) + 75;
          // getMaxKeyCode() >> 16 is 0 while key codes stay below 65536, so the error starts at
          // 1501, which is 1452 + 49.
          int errorOffset = (KeyEvent.getMaxKeyCode() >> 16) + 1501;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYPUSHPAYMENTSUNSUCCESSFULPAYMENT: {
          long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
          // The packed child position is negative, so -1 - (-1) gives key 0. getAbsoluteGravity(0,
          // 0) is 0, giving 51 characters, and lastIndexOf gives -1, so the offset is 1576, which
          // is 1501 + 75.
          char tagKey = (char) (-1 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1));
          int tagLength = 51 - Gravity.getAbsoluteGravity(0, 0);
          int tagOffset = TextUtils.lastIndexOf("", '0', 0) + 1577;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new ActivityPushpaymentsUnsuccessfulPaymentBindingImpl(component, view);
          }
          char errorKey = (char) View.MeasureSpec.getMode(0);
          int errorLength = 77 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
          // makeMeasureSpec(0, 0) is 0, so the error slice starts at 1627, which is 1576 + 51, and
          // runs 77 characters.
          int errorOffset = View.MeasureSpec.makeMeasureSpec(0, 0) + 1627;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYRESETPASSWORD: {
          char tagKey = (char) (ViewConfiguration.getTapTimeout() >> 16);
          long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
          // getPackedPositionForGroup(0) has the type bit clear and is 0, so the sign term is 0
          // and the length is 32. The offset 1704 is 1627 + 77.
          int tagLength = 32 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
          int tagOffset = 1704 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new ActivityResetPasswordBindingImpl(component, view);
          }
          long elapsedRealtime = SystemClock.elapsedRealtime();
          // A positive elapsedRealtime gives key 46600, and the negative packed child gives 58
          // characters. The zero PointF length leaves the offset at 1736, which is 1704 + 32.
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
          // Thread priorities run from -20 to 19, so adding 20 and shifting right by 6 gives 0,
          // leaving key 24476.
          char tagKey = (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 24476);
          int tagLength = TextUtils.indexOf("", "") + 38;
          // indexOf on empty text gives -1, so the tag starts at 1794, which is 1736 + 58; its 38
          // characters end at 1832.
          int tagOffset = TextUtils.indexOf("", '0', 0) + 1795;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new ActivityScanToPayTutorialBindingImpl(component, view);
          }
          char errorKey = (char) (KeyEvent.normalizeMetaState(0) + 9455);
          int errorLength = (KeyEvent.getMaxKeyCode() >> 16) + 64;
          // getBitsPerPixel(0) is -1, so the error slice starts at 1832 and runs 64 characters,
          // ending at 1896.
          int errorOffset = ImageFormat.getBitsPerPixel(0) + 1833;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYSELECTCONTACT: {
          char tagKey = (char) (11990 - (ViewConfiguration.getPressedStateDuration() >> 16));
          int tagLength = 32 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
          // Subtracting getGidForName's -1 gives 1896, where the previous error slice ends; the
          // tag is 32 characters.
          int tagOffset = 1895 - android.os.Process.getGidForName("");
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new ActivitySelectContactBindingImpl(component, view);
          }
          char errorKey = (char) (35371 - Color.blue(0));
          int errorLength = 58 - TextUtils.getOffsetBefore("", 0);
          // blue(0) is 0, so the key is 35371, and the 58-character error starts at 1928, which is
          // 1896 + 32.
          int errorOffset = (ViewConfiguration.getPressedStateDuration() >> 16) + 1928;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYSIMLOGIN: {
          char tagKey = (char) (Color.argb(0, 0, 0, 0) + 28411);
          int tagLength = TextUtils.lastIndexOf("", '0', 0, 0) + 28;
          long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
          // argb(0, 0, 0, 0) is 0, giving key 28411. lastIndexOf gives -1, so the length is 27. A
          // thread time of at least 0 compares above -1, so the offset is 1986, which is 1928 +
          // 58.
          int tagOffset = 1987 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            ActivitySimLoginBindingImpl impl = new ActivitySimLoginBindingImpl(component, view);
            // This reads branchState and writes branchCounter, which keeps both fields in 0..127.
            int step = branchState + 91;
            branchCounter = step % 128;
            if((step % 2 != 0 ? 70 : 23) != 23) {
              ((Object) null).hashCode();
              throw null;
            }
            return impl;
          }
          long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
          // The negative packed child subtracts 1 from 20306 for the key, and the slice starts at
          // 2013, which is 1986 + 27.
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
          // A positive nanosecond reading gives key 48569, and subtracting lastIndexOf's -1 gives
          // offset 2066, which is 2013 + 53.
          int tagOffset = 2065 - TextUtils.lastIndexOf("", '0', 0, 0);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new ActivitySimSuccessBindingImpl(component, view);
          }
          // lastIndexOf returns -1, so the key is 0, and the error starts at 2095, which is 2066 +
          // 29.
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
          // getTrimmedLength("") is 0, so the tag starts at 2150, which is 2095 + 55; a positive
          // global action key timeout makes it 32 characters.
          int tagOffset = TextUtils.getTrimmedLength("") + 2150;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new ActivitySimpleTransitBindingImpl(component, view);
          }
          char errorKey = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
          int errorLength = TextUtils.lastIndexOf("", '0') + 59;
          double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
          // convertQuartSecToDecDegrees(0) is 0.0, so the offset is 2182, which is 2150 + 32.
          // lastIndexOf's -1 makes the length 58, ending at 2240.
          int errorOffset = 2182 - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          float length = PointF.length(0.0F, 0.0F);
          // The zero PointF length gives key 1561, and getSize(0) is 0, so 24 characters start at
          // 2240.
          char tagKey = (char) ((length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 1561);
          int tagLength = View.MeasureSpec.getSize(0) + 24;
          int tagOffset = 2240 - View.resolveSize(0, 0);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          char errorKey = (char) (TextUtils.getTrimmedLength("") + 17663);
          int errorLength = 49 - TextUtils.lastIndexOf("", '0', 0, 0);
          // getPackedPositionChild(0L) is -1, so the error starts at 2264, which is 2240 + 24;
          // subtracting lastIndexOf's -1 gives 50 characters.
          int errorOffset = ExpandableListView.getPackedPositionChild(0L) + 2265;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYVERIFYCARDOWNERIDENTITY: {
          char tagKey = (char) (16991 - (ViewConfiguration.getJumpTapTimeout() >> 16));
          float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
          // complexToFraction of zero is 0, so 43 characters start at 2314, which is 2264 + 50.
          int tagLength = 43 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
          int tagOffset = (ViewConfiguration.getFadingEdgeLength() >> 16) + 2314;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new ActivityVerifyCardownerIdentityBindingImpl(component, view);
          }
          char errorKey = (char) (30235 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
          int errorLength = 68 - TextUtils.lastIndexOf("", '0');
          // The error starts at 2357, which is 2314 + 43, and subtracting lastIndexOf's -1 gives
          // 69 characters.
          int errorOffset = 2357 - (ViewConfiguration.getPressedStateDuration() >> 16);
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_ACTIVITYWHYPAYINSTORE: {
          char tagKey = (char) (Color.alpha(0) + 55579);
          float maxVolume = AudioTrack.getMaxVolume();
          // getMaxVolume is positive, so the length is 34, and the slice starts at 2426, which is
          // 2357 + 69.
          int tagLength = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 33;
          int tagOffset = 2426 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new ActivityWhyPayInStoreBindingImpl(component, view);
          }
          float minVolume = AudioTrack.getMinVolume();
          // getMinVolume is 0.0, so the key is 0. indexOf's -1 gives 60 characters from 2460,
          // which is 2426 + 34.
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
          // The zero degree conversion adds nothing, so 27 characters start at 2520, which is 2460
          // + 60.
          int tagOffset = (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 2520;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new AppLaunchWarningBindingImpl(component, view);
          }
          char errorKey = (char) (54525 - TextUtils.indexOf("", '0', 0, 0));
          int errorLength = (KeyEvent.getMaxKeyCode() >> 16) + 53;
          long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
          // indexOf's -1 makes the key 54526. A thread time of at least 0 gives offset 2547, which
          // is 2520 + 27, for 53 characters.
          int errorOffset = 2548 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_DIALOGENABLEAPPBIOMETRICS: {
          char tagKey = (char) Gravity.getAbsoluteGravity(0, 0);
          int tagLength = 36 - ImageFormat.getBitsPerPixel(0);
          // getAbsoluteGravity(0, 0) is 0, so the key is 0. 36 - (-1) gives 37 characters from
          // 2600, which is 2547 + 53.
          int tagOffset = View.MeasureSpec.getMode(0) + 2600;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new DialogEnableAppBiometricsBindingImpl(component, view);
          }
          char errorKey = (char) (TextUtils.indexOf("", '0') + 1);
          int errorLength = 63 - TextUtils.getTrimmedLength("");
          // indexOf returns -1, so the key is 0. The priority term is 0, so 63 characters start at
          // 2637, which is 2600 + 37.
          int errorOffset = 2637 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_DIALOGTROUBLESIGNIN: {
          char tagKey = (char) (41803 - TextUtils.indexOf("", ""));
          int tagLength = 31 - KeyEvent.keyCodeFromString("");
          // keyCodeFromString("") adds nothing here and resolveSizeAndState(0, 0, 0) is 0, so 31
          // characters start at 2700.
          int tagOffset = 2700 - View.resolveSizeAndState(0, 0, 0);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new DialogTroubleSignInBindingImpl(component, view);
          }
          char errorKey = (char) (65001 - View.MeasureSpec.getMode(0));
          int errorLength = (ViewConfiguration.getWindowTouchSlop() >> 8) + 57;
          // getMode(0) is 0, so the key is 65001. The error starts at 2731, which is 2700 + 31,
          // and is 57 characters while the window touch slop is below 256.
          int errorOffset = View.MeasureSpec.getSize(0) + 2731;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_FRAGMENTADDACTIVATECARD: {
          float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
          char tagKey = (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
          int tagLength = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 35;
          // The sign of complexToFraction is 0, so the key is 0, and 35 characters start at 2788,
          // which is 2731 + 57.
          int tagOffset = View.getDefaultSize(0, 0) + 2788;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new FragmentAddActivateCardBindingImpl(component, view);
          }
          long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
          char errorKey = (char) (1 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
          int errorLength = TextUtils.lastIndexOf("", '0', 0) + 62;
          long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
          // A thread time of at least 0 makes the key 1 - 1 = 0. lastIndexOf gives 61 characters,
          // and a positive nanosecond reading gives offset 2823.
          int errorOffset = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 2822;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_FRAGMENTALERTS: {
          char tagKey = (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 30072);
          int tagLength = 24 - Gravity.getAbsoluteGravity(0, 0);
          // getBitsPerPixel(0) is -1, so the tag starts at 2884, which is 2823 + 61;
          // getAbsoluteGravity leaves the length at 24.
          int tagOffset = ImageFormat.getBitsPerPixel(0) + 2885;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new FragmentAlertsBindingImpl(component, view);
          }
          char errorKey = (char) KeyEvent.getDeadChar(0, 0);
          int errorLength = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 50;
          // The error slice starts at 2908, which is 2884 + 24, and runs 50 characters.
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
          // Positive scroll friction gives key 55425, and a positive max volume gives 35
          // characters from 2958, which is 2908 + 50.
          int tagOffset = Color.argb(0, 0, 0, 0) + 2958;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new FragmentAlertsCardsListBindingImpl(component, view);
          }
          char errorKey = (char) (12777 - (android.os.Process.myPid() >> 22));
          float length = PointF.length(0.0F, 0.0F);
          int errorLength = 61 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
          // The zero PointF length gives 61 characters, and normalizeMetaState(0) leaves the
          // offset at 2993, which is 2958 + 35.
          int errorOffset = KeyEvent.normalizeMetaState(0) + 2993;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_FRAGMENTALERTSDETAILS: {
          char tagKey = (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 40483);
          int tagLength = 32 - Color.blue(0);
          // The priority term is 0, so 32 characters start at 3054, which is 2993 + 61.
          int tagOffset = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 3054;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new FragmentAlertsDetailsBindingImpl(component, view);
          }
          long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
          char errorKey = (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1);
          int errorLength = 58 - (ViewConfiguration.getPressedStateDuration() >> 16);
          float length = PointF.length(0.0F, 0.0F);
          // A positive CPU time gives key 0, and 58 characters start at 3086, which is 3054 + 32.
          int errorOffset = 3086 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_FRAGMENTCARDNUMBER: {
          char tagKey = (char) (50467 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
          int tagLength = 28 - TextUtils.indexOf("", '0', 0);
          // indexOf's -1 gives 29 characters, and keyCodeFromString("") adds nothing to 3144,
          // which is 3086 + 58.
          int tagOffset = KeyEvent.keyCodeFromString("") + 3144;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new FragmentCardNumberBindingImpl(component, view);
          }
          char errorKey = (char) (android.os.Process.myTid() >> 22);
          long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
          int errorLength = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 54;
          // The tid term is 0 below 4194304. Subtracting getGidForName's -1 puts the error at
          // 3173, which is 3144 + 29, for 55 characters.
          int errorOffset = 3172 - android.os.Process.getGidForName("");
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_FRAGMENTDIRECTDEPOSITINFORMATION: {
          char tagKey = (char) (android.os.Process.myTid() >> 22);
          int tagLength = ImageFormat.getBitsPerPixel(0) + 45;
          // getBitsPerPixel(0) is -1, so 44 characters start at 3228, which is 3173 + 55.
          int tagOffset = Color.alpha(0) + 3228;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new FragmentDirectDepositInformationBindingImpl(component, view);
          }
          char errorKey = (char) View.getDefaultSize(0, 0);
          long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
          int errorLength = 71 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
          float scrollFriction = ViewConfiguration.getScrollFriction();
          // getDefaultSize(0, 0) is 0, so the key is 0. Positive friction gives offset 3272, which
          // is 3228 + 44, and the length is 70.
          int errorOffset = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 3271;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_FRAGMENTMOREAPPSITE: {
          long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
          char tagKey = (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 37682);
          int tagLength = 31 - (ViewConfiguration.getTapTimeout() >> 16);
          // Adding opaque black (-16777216) to 16780558 gives 3342, which is 3272 + 70. A positive
          // CPU time gives key 37683.
          int tagOffset = Color.rgb(0, 0, 0) + 16780558;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new FragmentMoreAppSiteBindingImpl(component, view);
          }
          char errorKey = (char) (android.os.Process.getGidForName("") + 1201);
          int errorLength = TextUtils.lastIndexOf("", '0') + 58;
          // getGidForName's -1 gives key 1200, and getCapsMode adds nothing, so 57 characters
          // start at 3373, which is 3342 + 31.
          int errorOffset = TextUtils.getCapsMode("", 0, 0) + 3373;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_FRAGMENTOFFLINESETTINGS: {
          long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
          char tagKey = (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 56401);
          int tagLength = AndroidCharacter.getMirror('0') - 14;
          // getMirror('0') is 48, so the length is 34; the slice starts at 3430, which is 3373 +
          // 57, with key 56402.
          int tagOffset = 3430 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new FragmentOfflineSettingsBindingImpl(component, view);
          }
          float maxVolume = AudioTrack.getMaxVolume();
          char errorKey = (char) (44691 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
          int errorLength = 60 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
          // A positive max volume gives key 44690, and 60 characters start at 3464, which is 3430
          // + 34.
          int errorOffset = 3464 - (android.os.Process.myPid() >> 22);
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_FRAGMENTOTPCHOOSEVERIFICATIONMETHOD: {
          char tagKey = (char) Color.argb(0, 0, 0, 0);
          int tagLength = (android.os.Process.myPid() >> 22) + 48;
          // argb(0, 0, 0, 0) gives key 0, and 48 characters start at 3524, which is 3464 + 60.
          int tagOffset = TextUtils.indexOf("", "") + 3524;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new FragmentOtpChooseVerificationMethodBindingImpl(component, view);
          }
          char errorKey = (char) ((ViewConfiguration.getTouchSlop() >> 8) + 54766);
          int errorLength = AndroidCharacter.getMirror('0') + 26;
          // Subtracting getPackedPositionChild's -1 gives 3572, which is 3524 + 48; 48 + 26 gives
          // 74 characters.
          int errorOffset = 3571 - ExpandableListView.getPackedPositionChild(0L);
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_FRAGMENTOTPENTERCODE: {
          char tagKey = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
          int tagLength = 31 - TextUtils.lastIndexOf("", '0', 0);
          // lastIndexOf's -1 gives 32 characters, and keyCodeFromString("") leaves the offset at
          // 3646, which is 3572 + 74.
          int tagOffset = 3646 - KeyEvent.keyCodeFromString("");
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new FragmentOtpEnterCodeBindingImpl(component, view);
          }
          char errorKey = (char) (-1 - TextUtils.indexOf("", '0', 0, 0));
          int errorLength = 58 - View.resolveSizeAndState(0, 0, 0);
          float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
          // -1 - (-1) gives key 0, and 58 characters start at 3678, which is 3646 + 32.
          int errorOffset = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 3678;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_FRAGMENTPREPAIDCARDVIEWCONTACTINFO: {
          float complexToFloat = TypedValue.complexToFloat(0);
          char tagKey = (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
          int tagLength = 48 - (ViewConfiguration.getJumpTapTimeout() >> 16);
          // complexToFloat(0) is 0.0, so the key is 0, and 48 characters start at 3736, which is
          // 3678 + 58.
          int tagOffset = 3736 - Gravity.getAbsoluteGravity(0, 0);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new FragmentPrepaidCardViewContactInfoBindingImpl(component, view);
          }
          char errorKey = (char) (1192 - (byte) KeyEvent.getModifierMetaStateMask());
          int errorLength = 74 - (android.os.Process.myPid() >> 22);
          // The byte-cast meta mask -1 makes the key 1193, and 74 characters start at 3784, which
          // is 3736 + 48.
          int errorOffset = 3784 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_FRAGMENTSIMWELCOME: {
          char tagKey = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1);
          int tagLength = (ViewConfiguration.getWindowTouchSlop() >> 8) + 29;
          // lastIndexOf's -1 gives key 0, and indexOf's -1 puts the offset at 3858, which is 3784
          // + 74.
          int tagOffset = TextUtils.indexOf("", '0') + 3859;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new FragmentSimWelcomeBindingImpl(component, view);
          }
          char errorKey = (char) (30221 - Color.argb(0, 0, 0, 0));
          int errorLength = 55 - Color.red(0);
          // 55 characters start at 3887, which is 3858 + 29.
          int errorOffset = (android.os.Process.myPid() >> 22) + 3887;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_FRAGMENTSUCCESSALWAYSONFIRST: {
          char tagKey = (char) (ExpandableListView.getPackedPositionChild(0L) + 1);
          float minVolume = AudioTrack.getMinVolume();
          int tagLength = 40 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
          // getPackedPositionChild(0L) + 1 is 0, giving key 0, and 40 characters start at 3942,
          // which is 3887 + 55.
          int tagOffset = 3942 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new FragmentSuccessAlwaysonFirstBindingImpl(component, view);
          }
          char errorKey = (char) (-1 - ImageFormat.getBitsPerPixel(0));
          float laterMinVolume = AudioTrack.getMinVolume();
          int errorLength = (laterMinVolume > 0.0F ? 1 : laterMinVolume == 0.0F ? 0 : -1) + 66;
          long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
          // getBitsPerPixel's -1 gives key 0, and a positive nanosecond reading gives offset 3982,
          // which is 3942 + 40, for 66 characters.
          int errorOffset = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 3981;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_FRAGMENTUSERENROLLSUCCESS: {
          char tagKey = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
          int tagLength = 85 - AndroidCharacter.getMirror('0');
          float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
          // 85 - 48 gives 37 characters from 4048, which is 3982 + 66.
          int tagOffset = 4048 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new FragmentUserEnrollSuccessBindingImpl(component, view);
          }
          char errorKey = (char) TextUtils.getOffsetAfter("", 0);
          float laterComplexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
          int errorLength = 63 - (laterComplexToFraction > 0.0F ? 1 : laterComplexToFraction == 0.0F ? 0 : -1);
          // getOffsetAfter("", 0) returns the text length 0, so the key is 0, and 63 characters
          // start at 4085, which is 4048 + 37.
          int errorOffset = (ViewConfiguration.getJumpTapTimeout() >> 16) + 4085;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_FRAGMENTVERIFY: {
          char tagKey = (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 20371);
          int tagLength = 24 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
          // 24 characters start at 4148, which is 4085 + 63.
          int tagOffset = KeyEvent.normalizeMetaState(0) + 4148;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new FragmentVerifyBindingImpl(component, view);
          }
          char errorKey = (char) (-1 - android.os.Process.getGidForName(""));
          int errorLength = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 50;
          // -1 - (-1) gives key 0, and 50 characters start at 4172, which is 4148 + 24.
          int errorOffset = 4172 - TextUtils.indexOf("", "");
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_LAYOUTINAPPMESSAGECARD: {
          char tagKey = (char) (37258 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
          int tagLength = 34 - ImageFormat.getBitsPerPixel(0);
          // getBitsPerPixel's -1 gives 35 characters from 4222, which is 4172 + 50.
          int tagOffset = 4222 - View.MeasureSpec.makeMeasureSpec(0, 0);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new LayoutInAppMessageCardBindingImpl(component, view);
          }
          char errorKey = (char) (ViewConfiguration.getWindowTouchSlop() >> 8);
          int errorLength = 61 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
          long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
          // A positive CPU time gives offset 4257, which is 4222 + 35, for 61 characters.
          int errorOffset = 4258 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_LAYOUTOTPVERIFICATIONOPTION: {
          char tagKey = (char) Color.argb(0, 0, 0, 0);
          int tagLength = 38 - TextUtils.indexOf("", '0', 0);
          // The key is 0, and indexOf's -1 gives 39 characters from 4318, which is 4257 + 61.
          int tagOffset = Color.red(0) + 4318;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new LayoutOtpVerificationOptionBindingImpl(component, view);
          }
          char errorKey = (char) (48464 - (ViewConfiguration.getTouchSlop() >> 8));
          int errorLength = 65 - TextUtils.getCapsMode("", 0, 0);
          // 65 characters start at 4357, which is 4318 + 39.
          int errorOffset = 4357 - Color.red(0);
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_MAINMENUPAGE: {
          char tagKey = (char) (9566 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
          long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
          int tagLength = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 22;
          // -16772794 minus opaque black is 4422, which is 4357 + 65, and a positive nanosecond
          // reading gives 23 characters.
          int tagOffset = -16772794 - Color.rgb(0, 0, 0);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new MainMenuPageBindingImpl(component, view);
          }
          long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
          char errorKey = (char) (1 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
          int errorLength = 49 - (ViewConfiguration.getLongPressTimeout() >> 16);
          // A thread time of at least 0 gives key 0, and 49 characters start at 4445, which is
          // 4422 + 23.
          int errorOffset = View.resolveSize(0, 0) + 4445;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_MERGEFRAGMENTALERTUNUSUALADDNEWPHONE: {
          char tagKey = (char) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 21427);
          int tagLength = 51 - ExpandableListView.getPackedPositionGroup(0L);
          // lastIndexOf's -1 puts the tag at 4494, which is 4445 + 49, for 51 characters.
          int tagOffset = TextUtils.lastIndexOf("", '0') + 4495;
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new MergeFragmentAlertUnusualAddNewPhoneBindingImpl(component, view);
          }
          char errorKey = (char) (ViewConfiguration.getTouchSlop() >> 8);
          long uptimeMillis = SystemClock.uptimeMillis();
          int errorLength = 78 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
          // Positive uptime gives 77 characters from 4545, which is 4494 + 51.
          int errorOffset = TextUtils.indexOf("", "") + 4545;
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
        case  LAYOUT_MERGEFRAGMENTALERTUNUSUALADDPHONE: {
          float scrollFriction = ViewConfiguration.getScrollFriction();
          // Positive friction gives key 1 - 1 = 0, and green(0) gives 47 characters from 4622,
          // which is 4545 + 77.
          char tagKey = (char) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
          int tagLength = Color.green(0) + 47;
          int tagOffset = 4622 - TextUtils.indexOf("", "", 0);
          Object[] tagOut = new Object[1];
          decodeString(tagKey, tagLength, tagOffset, tagOut);
          if(((String) tagOut[0]).isEmpty() || ((String) tagOut[0]).intern().equals(tag)) {
            return new MergeFragmentAlertUnusualAddPhoneBindingImpl(component, view);
          }
          char errorKey = (char) (View.MeasureSpec.getSize(0) + 14427);
          // getGidForName's -1 gives 73 characters from 4669, which is 4622 + 47; this is the last
          // slice the single-view cases read.
          int errorLength = android.os.Process.getGidForName("") + 74;
          long uptimeMillis = SystemClock.uptimeMillis();
          int errorOffset = 4670 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
          Object[] errorOut = new Object[1];
          decodeString(errorKey, errorLength, errorOffset, errorOut);
          throw new IllegalArgumentException(((String) errorOut[0]).intern() + tag);
        }
      }
    }
    // Reached only for an id missing from INTERNAL_LAYOUT_ID_LOOKUP, since every listed case
    // number has a case that returns or throws.
    return null;
  }

  /**
   * Multi-view binding: no path here returns a binding. A known layout whose first view has no tag
   * throws RuntimeException, and a null or empty array, an unknown layout or a tagged first view
   * gives null.
   */
  @Override
  public ViewDataBinding getDataBinder(final DataBindingComponent component, final View[] views, final int layoutId) {
    int seed = DataBinderMapperImpl.branchCounter;
    int next = seed + 107;
    branchState = next % 128;
    if (next % 2 != 0) {
      int trap = 72 / 0;
      if ((views != null ? 24 : 81) != 24) {
        seed += 11;
        branchState = seed % 128;
        int parity = seed % 2;
        return null;
      }
    } else if ((views != null ? 1 : 0) != 1) {
      seed += 11;
      branchState = seed % 128;
      int parity = seed % 2;
      return null;
    }
    int afterCheck = seed + 107;
    branchState = afterCheck % 128;
    if (afterCheck % 2 != 0) {
      int length = views.length;
      ((Object) null).hashCode();
      throw null;
    }
    // An empty array skips the lookup and the tag check and returns null at the end.
    if (views.length != 0) {
      // Only a layout this mapper owns reaches the tag check; an unknown id goes straight to
      // return null.
      if ((INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 ? 1 : 42) == 1) {
        int step = DataBinderMapperImpl.branchCounter + 7;
        branchState = step % 128;
        int parity = step % 2;
        // A first view without a tag aborts with a RuntimeException whose message is decoded from
        // charTable; a tagged view still yields null.
        if (views[0].getTag() == null) {
          // The key, length and offset select and unmix the slice of charTable used for the
          // message.
          char key = (char) (KeyEvent.getMaxKeyCode() >> 16);
          // getWindowTouchSlop() >> 8 is 0 below 256, giving 20 characters, and with a key repeat
          // timeout below 65536 the offset is 0. That is the same slice as the single-view
          // null-tag message.
          int length = (ViewConfiguration.getWindowTouchSlop() >> 8) + 20;
          int offset = ViewConfiguration.getKeyRepeatTimeout() >> 16;
          Object[] result = new Object[1];
          decodeString(key, length, offset, result);
          String message = ((String) result[0]).intern();
          throw new RuntimeException(message);
        }
      }
      // A tagged first view still returns null, so a layout with several root views is never bound
      // by this mapper.
      return null;
    }
    seed += 11;
    branchState = seed % 128;
    int parity = seed % 2;
    return null;
  }

  /**
   * Reverse lookup from a layout name to its resource id, backed by ByteStringDecoder.idMap; it
   * answers 0 for a null or unknown name.
   */
  @Override
  public int getLayoutId(final String s) {
    int next = branchState + 103;
    DataBinderMapperImpl.branchCounter = next % 128;
    if (next % 2 == 0) {
      throw null;
    }
    // A null name skips the map lookup entirely and falls through to return 0.
    if ((s == null ? 0 : 1) != 0) {
      // The first access to ByteStringDecoder runs its static initializers, which decode all 48
      // names into idMap before this get executes.
      Integer layoutId = ByteStringDecoder.idMap.get(s);
      if ((layoutId == null ? 17 : 91) != 17) {
        // The Integer unboxes to the R.layout id that the static initializer stored for this name.
        return layoutId;
      }
      int seed = DataBinderMapperImpl.branchCounter;
      int step = seed + 103;
      branchState = step % 128;
      int parity = step % 2;
      int secondStep = seed + 67;
      branchState = secondStep % 128;
      int secondParity = secondStep % 2;
    }
    // 0 means no match, since Android resource ids are never 0.
    return 0;
  }

  /**
   * Maps a binding-variable id to its name through BrIdLookup.stringsById; the first call triggers
   * that holder's static decoding of all five names.
   */
  @Override
  public String convertBrIdToString(final int i) {
    int next = branchState + 21;
    branchCounter = next % 128;
    String s;
    if ((next % 2 == 0 ? 1 : 0) != 0) {
      s = BrIdLookup.stringsById.get(i);
      int trap = 31 / 0;
    } else {
      // SparseArray.get returns null for any id other than the keys 0 to 4 that BrIdLookup puts.
      s = BrIdLookup.stringsById.get(i);
    }
    int step = branchState + 57;
    branchCounter = step % 128;
    int parity = step % 2;
    return s;
  }

  /**
   * Lists the mappers of the library and feature modules whose layouts this app also binds.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 8 matches the eight mappers added below, and every call builds new instances.
    ArrayList<DataBinderMapper> arraylist = new ArrayList<>(8);
    // The data binding library's base-adapters mapper comes first, then the app's module mappers,
    // in the order they are returned.
    arraylist.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    arraylist.add(new com.pelvinex.android.common.DataBinderMapperImpl());
    arraylist.add(new com.pelvinex.mobileEnablement.cardactivationfeature.DataBinderMapperImpl());
    arraylist.add(new com.pelvinex.mobileEnablement.featureModules.cardsFeature.DataBinderMapperImpl());
    arraylist.add(new com.pelvinex.mobileEnablement.featureModules.mep3dsFeature.DataBinderMapperImpl());
    arraylist.add(new com.pelvinex.mobileEnablement.mepRuntime.DataBinderMapperImpl());
    arraylist.add(new com.pelvinex.mobileEnablement.payinstoreui.DataBinderMapperImpl());
    arraylist.add(new com.pelvinex.vdca.pushProvisioning.DataBinderMapperImpl());
    int step = branchCounter + 87;
    branchState = step % 128;
    int parity = step % 2;
    return arraylist;
  }

  // Decodes `length` characters of charTable starting at `offset` into output[0].
  private static void decodeString(final char key, final int length, final int offset, final Object[] output) {
      if (charTable == null || charTable.length == 0) { output[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
    // state.index is advanced only by the reflected A(state, state) calls, since nothing in this
    // method increments it; both loops end only because those calls move the index forward.
    try {
      DecodeState state = new DecodeState();
      // values holds one mixed long per position until the second loop narrows them to chars; a
      // length of 0 builds a zero-length result at once.
      long[] values = new long[length];
      state.index = 0;
      int step = decodeCounter + 79;
      decodeState = step % 128;
      while (true) {
        int parity = step % 2;
        // While state.index is below length, the loop body fills values. Once it reaches length,
        // this branch builds the chars and returns.
        if ((state.index < length ? 1 : 0) != 1) {
          char[] result = new char[length];
          state.index = 0;
          while ((state.index < length ? 1 : 0) != 0) {
            // The (char) (int) casts keep only the low 16 bits of the mixed long.
            result[state.index] = (char) (int) values[state.index];
            try {
              Object[] args = {state, state};
              // Each reflected Method is fetched once and cached under a fixed int key. The first
              // loop stores under the same key, so both call sites reuse whichever Method was
              // cached first and skip the class lookup.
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
              // Method.invoke wraps a failure of the target in InvocationTargetException;
              // rethrowing getCause surfaces the original exception, which the outer catch then
              // passes on unchecked.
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
        decodeCounter = next % 128;
        int nextParity = next % 2;
        // The position is captured before the reflected calls, so the mixed value is stored at
        // this index even though A later moves state.index.
        int position = state.index;
        // offset + state.index must stay below charTable.length, or an
        // ArrayIndexOutOfBoundsException ends the decode.
        char encoded = DataBinderMapperImpl.charTable[offset + state.index];
        long charValue;
        try {
          // The encoded char is widened to int to fit the reflected (int) signature, and the long
          // it returns is the character value passed to mixing.
          Object[] args = {(int) encoded};
          Object method = ReflectionCache.methodCache.get(999228525);
          if (method == null) {
            Class target = (Class) ReflectionCache.findClass(TextUtils.getTrimmedLength("") + 35,
                (android.os.Process.myTid() >> 22) + 1499,
                (char) (17037 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)));
            byte nameByte = (byte) 0;
            byte nameByte1 = (byte) nameByte;
            Object[] name = new Object[1];
            // The method name comes from the byte-keyed overload with 0 as its length argument,
            // which gives 0 * 3 + 1 = 1 character, so BYTE_DATA is not read.
            decodeString(nameByte, nameByte1, (byte) nameByte1, name);
            method = target.getMethod((String) name[0], int.class);
            ReflectionCache.methodCache.put(999228525, method);
          }
          // Unboxing to Long requires the reflected method to return a long; any other return type
          // throws ClassCastException.
          charValue = (Long) ((Method) method).invoke(null, args);
        } catch (Throwable thrown) {
          Throwable cause = thrown.getCause();
          if (cause != null) {
            throw cause;
          }
          throw thrown;
        }
        long index = state.index;
        long keyValue = DataBinderMapperImpl.charTableKey;
        long mixed;
        try {
          // Argument order must match the (long, long, long, int) signature looked up below:
          // character value, index, charTableKey, key.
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
            byte nameByte = (byte) (BYTE_DATA_OFFSET - 5);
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
        // Each mixed value is stored before A runs, so the first loop fills values in index order.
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
        decodeCounter = step % 128;
      }
    } catch (Throwable thrown) {
      // Any failure, including one raised by a reflected call, leaves through sneakyRethrow
      // without being wrapped.
      throw sneakyRethrow(thrown);
    }
  }

  /**
   * The cast to T is erased at runtime, so the same throwable object is rethrown. T is inferred as
   * RuntimeException at the call sites, which lets checked exceptions escape without a throws
   * clause, and the return type lets callers write throw in front of the call.
   */
  private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Builds a string from the running sum of the encoded bytes and stores it in out[0].
  private static void decodeString(byte key, byte prefixLength, int firstInt, Object[] out) {
      // Worked lengths: a prefixLength of 0 gives 1 character, 1 gives 4 and 2 gives 7. A negative
      // prefixLength makes the size negative, and the allocation throws
      // NegativeArraySizeException.
      int length = prefixLength * 3 + 1;
      // With a non-null source the first byte is firstInt * 5 + 117; the null branch replaces it
      // with last + offset.
      int value = firstInt * 5 + 117;
      byte[] source = BYTE_DATA;
      // offset is incremented before every read, so the first byte added to the sum comes from
      // index 4 - key * 2; each step of key moves the start back by two.
      int offset = 3 - key * 2;
      byte[] result = new byte[length];
      int last = length - 1;
      int index;
      if (source == null) {
          value = last + offset;
          index = 0;
      } else {
          index = 0;
      }
      while (true) {
          offset++;
          // The (byte) cast keeps only the low 8 bits of the running int sum, so the sum can wrap
          // without affecting the stored byte.
          result[index] = (byte) value;
          if (index == last) {
              // new String(bytes, 0) sets the high byte of each char to 0, so every byte becomes a
              // char in 0..255 without any charset.
              out[0] = new String(result, 0);
              return;
          }
          index++;
          // One source byte is read per character after the first, so an n-character result reads
          // n - 1 bytes.
          value += source[offset];
      }
  }

  // BYTE_DATA and BYTE_DATA_OFFSET are final and get their values where they are declared.
  private static void initStaticData() {
  }

  // Loads the encoded character table.
  private static void loadCharTable() {
    try {
      // ISO-8859-1 turns each char of the literal into one byte, and asCharBuffer reads those
      // bytes in big-endian pairs. The table therefore has half as many chars as the literal has
      // bytes, and a trailing odd byte is dropped.
      final CharBuffer data = ByteBuffer.wrap("".getBytes("ISO-8859-1")).asCharBuffer();
      // remaining() sizes the array to exactly the chars the buffer holds, so the get below reads
      // the buffer to its end.
      final char[] chars = new char[data.remaining()];
      data.get(chars, 0, chars.length);
      charTable = chars;
    } catch (Throwable throwable) {
      // getBytes declares UnsupportedEncodingException; this catch passes that or any other
      // throwable on unchanged.
      throw sneakyRethrow(throwable);
    }
  }

    /**
     * Maps layout names to their layout resource ids.
     */
    static final class ByteStringDecoder {

        private static int counter;

        private static int counterMod;

        private static int cursorBase;

        private static int cursorIndex;

        private static long key;

        static {
            // This block runs before idMap is created, because static initializers and field
            // initializers run in source order; init does not read idMap, so it can run before the
            // map exists.
            initStatics();
            cursorBase = 0;
            cursorIndex = 1;
            counter = 0;
            counterMod = 1;
            init();
        }

        /**
         * Keys are interned decoded layout names and values are R.layout ids. HashMap.put replaces
         * an earlier value, so two entries that decode to the same name would keep only the later
         * id.
         */
        final static HashMap<String, Integer> idMap = new HashMap<String, Integer>(48);

        static {
            // Each entry's name is decoded from the obfuscated character table before it is put in the map.
            long longValue;
            float floatValue;
            double doubleValue;

            // Each entry computes a key, a length and a start from library calls, decodes that
            // slice with the char-keyed decodeString, then interns the text and maps it to a fixed
            // layout id. Here getPackedPositionGroup(0L) is 0, giving key 55222.
            char c1 = (char) (ExpandableListView.getPackedPositionGroup(0L) + 55222);
            longValue = ViewConfiguration.getGlobalActionKeyTimeout();
            // A positive global action key timeout gives 33 characters, and a drawing cache size
            // below 2^24 makes the start 0.
            int key = (longValue < 0L ? -1 : longValue == 0L ? 0 : 1) + 32;
            int startPos = ViewConfiguration.getMaximumDrawingCacheSize() >> 24;
            Object[] result = new Object[1];
            decodeString(c1, key, startPos, result);
            String s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_activation_code);

            longValue = SystemClock.elapsedRealtimeNanos();
            c1 = (char) ((longValue < 0L ? -1 : longValue == 0L ? 0 : 1) + 3145);
            int i = 29 - KeyEvent.getDeadChar(0, 0);
            longValue = ViewConfiguration.getGlobalActionKeyTimeout();
            // The start of 33 is the first index after the first name; from here on the names sit
            // end to end in the same table.
            int j = 34 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_alerts_list);

            c1 = (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 64675);
            doubleValue = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            i = 32 - (doubleValue > 0.0 ? 1 : doubleValue == 0.0 ? 0 : -1);
            // -16777154 minus opaque black (-16777216) is 62, which is 33 + 29. The zero degree
            // conversion makes the length 32.
            j = -16777154 - Color.rgb(0, 0, 0);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_card_activated);

            c1 = (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 35001);
            i = 38 - KeyEvent.keyCodeFromString("");
            // keyCodeFromString("") adds nothing, giving 38 characters, and indexOf's -1 gives
            // start 94, which is 62 + 32.
            j = 93 - TextUtils.indexOf("", '0');
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_change_email_contact);

            c1 = (char) (TextUtils.lastIndexOf("", '0', 0) + 65037);
            i = 33 - (ViewConfiguration.getEdgeSlop() >> 16);
            // lastIndexOf's -1 makes the key 65036, and 33 characters start at 132, which is 94 +
            // 38.
            j = (KeyEvent.getMaxKeyCode() >> 16) + 132;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_change_password);

            floatValue = AudioTrack.getMaxVolume();
            c1 = (char) (17218 - (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1));
            i = 41 - (ViewConfiguration.getEdgeSlop() >> 16);
            // A positive max volume gives key 17217, and the start 213 - 48 = 165 is 132 + 33; the
            // name is 41 characters.
            j = 213 - AndroidCharacter.getMirror('0');
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_digital_issuance_enroll);

            c1 = (char) Drawable.resolveOpacity(0, 0);
            longValue = ViewConfiguration.getZoomControlsTimeout();
            i = 29 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1);
            // resolveOpacity(0, 0) gives key 0. A positive zoom timeout gives 28 characters from
            // 206, which is 165 + 41.
            j = 206 - ExpandableListView.getPackedPositionType(0L);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_enrollment);

            c1 = (char) (10445 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
            // getMirror('0') - 15 is 33, so this name spans 234 to 266.
            i = AndroidCharacter.getMirror('0') - 15;
            j = 234 - (ViewConfiguration.getLongPressTimeout() >> 16);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_feature_loading);

            longValue = ViewConfiguration.getGlobalActionKeyTimeout();
            c1 = (char) ((longValue < 0L ? -1 : longValue == 0L ? 0 : 1) + 30170);
            i = (ViewConfiguration.getEdgeSlop() >> 16) + 50;
            // 50 characters start at 267, which is 234 + 33, with key 30171 from a positive
            // timeout.
            j = View.resolveSize(0, 0) + 267;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_forgot_password_collect_username);

            c1 = (char) (-1 - TextUtils.indexOf("", '0', 0, 0));
            i = 44 - View.MeasureSpec.getSize(0);
            // -1 - (-1) gives key 0, and 44 characters start at 317, which is 267 + 50.
            j = (ViewConfiguration.getFadingEdgeLength() >> 16) + 317;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_forgot_username_with_email);

            floatValue = PointF.length(0.0F, 0.0F);
            c1 = (char) (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1);
            i = 51 - TextUtils.indexOf("", "", 0);
            longValue = SystemClock.uptimeMillis();
            // A positive uptime puts the start at 361, which is 317 + 44, and the name is 51
            // characters.
            j = (longValue < 0L ? -1 : longValue == 0L ? 0 : 1) + 360;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_forgot_username_with_email_mobile);

            c1 = (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 2622);
            i = TextUtils.getOffsetBefore("", 0) + 39;
            // getOffsetBefore("", 0) is 0, so 39 characters start at 412, which is 361 + 51.
            j = Color.blue(0) + 412;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_general_with_progress);

            c1 = (char) (26657 - TextUtils.getOffsetBefore("", 0));
            i = 37 - KeyEvent.keyCodeFromString("");
            longValue = SystemClock.elapsedRealtime();
            // A positive elapsedRealtime gives start 451, which is 412 + 39, for 37 characters.
            j = 452 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_identification_code);

            c1 = (char) TextUtils.getOffsetAfter("", 0);
            i = TextUtils.indexOf("", "", 0) + 46;
            // getOffsetAfter("", 0) gives key 0, and 46 characters start at 488, which is 451 +
            // 37.
            j = 488 - (ViewConfiguration.getLongPressTimeout() >> 16);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_pending_terms_and_conditions);

            c1 = (char) (View.MeasureSpec.getMode(0) + 63948);
            i = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 49;
            // 49 characters start at 534, which is 488 + 46.
            j = 534 - (ViewConfiguration.getLongPressTimeout() >> 16);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_pushpayments_successful_payment);

            c1 = (char) (View.resolveSizeAndState(0, 0, 0) + 63310);
            i = 51 - TextUtils.getCapsMode("", 0, 0);
            longValue = ViewConfiguration.getGlobalActionKeyTimeout();
            // A positive timeout gives start 583, which is 534 + 49, for 51 characters.
            j = 584 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_pushpayments_unsuccessful_payment);

            c1 = (char) TextUtils.getCapsMode("", 0, 0);
            doubleValue = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            i = 32 - (doubleValue > 0.0 ? 1 : doubleValue == 0.0 ? 0 : -1);
            longValue = ExpandableListView.getPackedPositionForGroup(0);
            // The zero degree conversion gives 32 characters, and the zero packed group leaves the
            // start at 634, which is 583 + 51.
            j = (longValue < 0L ? -1 : longValue == 0L ? 0 : 1) + 634;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_reset_password);

            c1 = (char) Color.blue(0);
            i = ImageFormat.getBitsPerPixel(0) + 39;
            // getBitsPerPixel's -1 gives 38 characters from 666, which is 634 + 32.
            j = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 666;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_scan_to_pay_tutorial);

            c1 = (char) Color.alpha(0);
            i = 32 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
            // alpha(0) gives key 0, and 32 characters start at 704, which is 666 + 38.
            j = Gravity.getAbsoluteGravity(0, 0) + 704;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_select_contact);

            c1 = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
            longValue = ExpandableListView.getPackedPositionForGroup(0);
            i = 27 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1);
            // Subtracting lastIndexOf's -1 gives start 736, which is 704 + 32, for 27 characters.
            j = 735 - TextUtils.lastIndexOf("", '0');
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_sim_login);

            c1 = (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 12434);
            i = TextUtils.getTrimmedLength("") + 29;
            // 29 characters start at 763, which is 736 + 27.
            j = View.MeasureSpec.getSize(0) + 763;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_sim_success);

            longValue = SystemClock.currentThreadTimeMillis();
            c1 = (char) ((longValue < -1L ? -1 : longValue == -1L ? 0 : 1) - 1);
            i = 31 - TextUtils.indexOf("", '0', 0, 0);
            // A thread time of at least 0 gives key 0, and indexOf's -1 gives 32 characters from
            // 792, which is 763 + 29.
            j = (ViewConfiguration.getEdgeSlop() >> 16) + 792;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_simple_transit);

            c1 = (char) Drawable.resolveOpacity(0, 0);
            i = (ViewConfiguration.getEdgeSlop() >> 16) + 24;
            // 24 characters start at 824, which is 792 + 32.
            j = 824 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_splash);

            c1 = (char) (View.resolveSizeAndState(0, 0, 0) + 19977);
            i = 42 - TextUtils.lastIndexOf("", '0', 0);
            // lastIndexOf's -1 gives 43 characters from 848, which is 824 + 24.
            j = (ViewConfiguration.getEdgeSlop() >> 16) + 848;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_verify_cardowner_identity);

            longValue = android.os.Process.getElapsedCpuTime();
            c1 = (char) (1 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1));
            longValue = android.os.Process.getElapsedCpuTime();
            i = (longValue < 0L ? -1 : longValue == 0L ? 0 : 1) + 33;
            // A positive CPU time gives key 0 and 34 characters from 891, which is 848 + 43.
            j = 891 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_why_pay_in_store);

            c1 = (char) (16651 - (ViewConfiguration.getTouchSlop() >> 8));
            i = 27 - (android.os.Process.myTid() >> 22);
            // 27 characters start at 925, which is 891 + 34.
            j = 925 - KeyEvent.normalizeMetaState(0);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.app_launch_warning);

            c1 = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
            i = TextUtils.getOffsetBefore("", 0) + 37;
            longValue = SystemClock.uptimeMillis();
            // Positive uptime gives start 952, which is 925 + 27, for 37 characters.
            j = (longValue < 0L ? -1 : longValue == 0L ? 0 : 1) + 951;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.dialog_enable_app_biometrics);

            c1 = (char) (42506 - Color.argb(0, 0, 0, 0));
            doubleValue = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            i = 31 - (doubleValue > 0.0 ? 1 : doubleValue == 0.0 ? 0 : -1);
            floatValue = ViewConfiguration.getScrollFriction();
            // Positive friction gives start 989, which is 952 + 37, for 31 characters.
            j = (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1) + 988;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.dialog_trouble_sign_in);

            c1 = (char) (17612 - Gravity.getAbsoluteGravity(0, 0));
            floatValue = ViewConfiguration.getScrollFriction();
            i = 36 - (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1);
            // 35 characters start at 1020, which is 989 + 31.
            j = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1020;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.fragment_add_activate_card);

            c1 = (char) (KeyEvent.normalizeMetaState(0) + 27440);
            i = 24 - (ViewConfiguration.getScrollBarSize() >> 8);
            floatValue = AudioTrack.getMaxVolume();
            // A positive max volume gives start 1055, which is 1020 + 35, for 24 characters.
            j = 1056 - (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.fragment_alerts);

            c1 = (char) (60549 - (android.os.Process.myPid() >> 22));
            longValue = android.os.Process.getElapsedCpuTime();
            i = 36 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1);
            // A positive CPU time gives 35 characters from 1079, which is 1055 + 24.
            j = (ViewConfiguration.getWindowTouchSlop() >> 8) + 1079;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.fragment_alerts_cards_list);

            c1 = (char) (TextUtils.getOffsetAfter("", 0) + 45005);
            i = 32 - TextUtils.getCapsMode("", 0, 0);
            // getMirror('0') + 1066 is 1114, which is 1079 + 35, for 32 characters.
            j = AndroidCharacter.getMirror('0') + 1066;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.fragment_alerts_details);

            c1 = (char) (ViewConfiguration.getEdgeSlop() >> 16);
            longValue = ExpandableListView.getPackedPositionForGroup(0);
            i = 29 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1);
            // The zero packed group gives 29 characters from 1146, which is 1114 + 32.
            j = (android.os.Process.myTid() >> 22) + 1146;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.fragment_card_number);

            longValue = SystemClock.elapsedRealtimeNanos();
            c1 = (char) (45040 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1));
            i = 44 - TextUtils.getTrimmedLength("");
            // Subtracting getGidForName's -1 gives start 1175, which is 1146 + 29, for 44
            // characters.
            j = 1174 - android.os.Process.getGidForName("");
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.fragment_direct_deposit_information);

            c1 = (char) (21331 - View.MeasureSpec.getMode(0));
            longValue = SystemClock.elapsedRealtime();
            i = (longValue < 0L ? -1 : longValue == 0L ? 0 : 1) + 30;
            // 31 characters start at 1219, which is 1175 + 44.
            j = (ViewConfiguration.getTapTimeout() >> 16) + 1219;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.fragment_more_app_site);

            c1 = (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 33741);
            floatValue = ViewConfiguration.getScrollFriction();
            i = 35 - (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1);
            // Positive friction gives 34 characters from 1250, which is 1219 + 31.
            j = 1250 - View.MeasureSpec.getSize(0);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.fragment_offline_settings);

            longValue = SystemClock.uptimeMillis();
            c1 = (char) (39589 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1));
            i = TextUtils.lastIndexOf("", '0', 0, 0) + 49;
            floatValue = TypedValue.complexToFloat(0);
            // complexToFloat(0) is 0.0, so the start is 1284, which is 1250 + 34; lastIndexOf's -1
            // gives 48 characters.
            j = 1284 - (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.fragment_otp_choose_verification_method);

            c1 = (char) (TextUtils.lastIndexOf("", '0', 0) + 1);
            i = 32 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
            // 32 characters start at 1332, which is 1284 + 48.
            j = (android.os.Process.myTid() >> 22) + 1332;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.fragment_otp_enter_code);

            floatValue = TypedValue.complexToFloat(0);
            c1 = (char) (8877 - (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1));
            i = 48 - (ViewConfiguration.getFadingEdgeLength() >> 16);
            // 48 characters start at 1364, which is 1332 + 32.
            j = 1364 - View.resolveSize(0, 0);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.fragment_prepaid_card_view_contact_info);

            c1 = (char) (37920 - ImageFormat.getBitsPerPixel(0));
            doubleValue = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            i = (doubleValue > 0.0 ? 1 : doubleValue == 0.0 ? 0 : -1) + 29;
            longValue = SystemClock.elapsedRealtime();
            // A positive elapsedRealtime gives start 1412, which is 1364 + 48, for 29 characters.
            j = 1413 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.fragment_sim_welcome);

            floatValue = TypedValue.complexToFloat(0);
            c1 = (char) (13470 - (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1));
            i = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 40;
            // 40 characters start at 1441, which is 1412 + 29.
            j = 1441 - (ViewConfiguration.getLongPressTimeout() >> 16);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.fragment_success_alwayson_first);

            c1 = (char) (16629 - ImageFormat.getBitsPerPixel(0));
            i = 37 - TextUtils.indexOf("", "", 0, 0);
            // lastIndexOf's -1 gives start 1481, which is 1441 + 40, for 37 characters.
            j = TextUtils.lastIndexOf("", '0') + 1482;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.fragment_user_enroll_success);

            c1 = (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 338);
            floatValue = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            i = 24 - (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1);
            // Subtracting getGidForName's -1 gives start 1518, which is 1481 + 37, for 24
            // characters.
            j = 1517 - android.os.Process.getGidForName("");
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.fragment_verify);

            floatValue = TypedValue.complexToFloat(0);
            c1 = (char) ((floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1) + 25622);
            doubleValue = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            i = (doubleValue > 0.0 ? 1 : doubleValue == 0.0 ? 0 : -1) + 35;
            // indexOf's -1 gives start 1542, which is 1518 + 24, for 35 characters.
            j = TextUtils.indexOf("", '0') + 1543;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.layout_in_app_message_card);

            c1 = (char) (48 - AndroidCharacter.getMirror('0'));
            i = 38 - android.os.Process.getGidForName("");
            // 38 - (-1) gives 39 characters from 1577, which is 1542 + 35.
            j = TextUtils.indexOf("", '0', 0) + 1578;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.layout_otp_verification_option);

            c1 = (char) (View.getDefaultSize(0, 0) + 37810);
            i = (KeyEvent.getMaxKeyCode() >> 16) + 23;
            // Subtracting getPackedPositionChild's -1 from 1638 gives 1639 for the next name,
            // which is 1616 + 23.
            j = 1616 - (android.os.Process.myPid() >> 22);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.main_menu_page);

            c1 = (char) (ViewConfiguration.getWindowTouchSlop() >> 8);
            i = 51 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
            // 51 characters start at 1639, ending at 1690.
            j = 1638 - ExpandableListView.getPackedPositionChild(0L);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.merge_fragment_alert_unusual_add_new_phone);

            longValue = android.os.Process.getElapsedCpuTime();
            c1 = (char) ((longValue < 0L ? -1 : longValue == 0L ? 0 : 1) + 13521);
            i = Color.green(0) + 47;
            longValue = SystemClock.elapsedRealtimeNanos();
            // 47 characters start at 1690, which ends the name slices at 1737.
            j = 1691 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.merge_fragment_alert_unusual_add_phone);

            int localCounter = counter + 79;
            counterMod = localCounter % 128;
            // Throws an ArithmeticException when the counter is even.
            if (localCounter % 2 == 0) {
                int trap = 23 / 0;
            }
        }

        public static byte[] encodedBytes = null;
        public static int encodedKey = 0;
        private static long seed;

        private static char[] charTable;

        // Loads the encoded character table and its key.
        static void init() {
          try {
            // get with an explicit length needs at least 1737 chars remaining in the buffer; with
            // fewer it throws BufferUnderflowException before charTable is assigned.
            final char[] chars = new char[1737];
            final ByteBuffer buffer = ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1"));
            final CharBuffer data = buffer.asCharBuffer();
            data.get(chars, 0, chars.length);
            ByteStringDecoder.charTable = chars;
            ByteStringDecoder.key = 3914134689127973706L;
          }
          catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
          }
        }

        static void initStatics() {
            encodedBytes = new byte[]{};
            encodedKey = 206;
        }

        /**
         * Same erased-cast rethrow as the outer sneakyRethrow: checked throwables leave init
         * unchanged and undeclared.
         */
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    static final class BrIdLookup {
        public static byte[] encodedBytes = null;
        public static int encodedKey = 0;
        private static int seedOffset;
        private static int baseKey;
        private static byte[] byteTable;
        private static int seedKey;
        private static short[] shortTable;
        private static int counterA;
        private static int counterB;
        private static int stateIndex;
        private static int stateBase;
        static final SparseArray<String> stringsById;

        static {
            // initEncodedData must run before any decodeChars call because decodeName reads
            // encodedBytes. initKeys sets baseKey, seedKey, seedOffset and byteTable before the
            // first decode.
            initEncodedData();
            int none = 0;
            counterA = 0;
            counterB = 1;
            stateIndex = 0;
            stateBase = 1;
            initKeys();
            // Capacity 5 matches ids 0 to 4 put below, which are the only ids convertBrIdToString
            // can resolve.
            stringsById = new SparseArray<>(5);
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            // Each id gets five arguments: firstInt and thirdInt are combined with the keys by
            // reflected helpers, firstShort and firstByte adjust every table value, and secondInt
            // goes to the helper that yields the first character.
            int firstInt = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 31;
            short firstShort = (short) (ImageFormat.getBitsPerPixel(0) + 1);
            byte firstByte = (byte) (Color.alpha(0) + 41);
            int secondInt = TextUtils.getCapsMode("", 0, 0) + 551712703;
            int thirdInt = 2070390596 + (ViewConfiguration.getDoubleTapTimeout() >> 16);
            Object[] out = new Object[1];
            decodeChars(firstInt, firstShort, firstByte, secondInt, thirdInt, out);
            // intern gives one shared instance per distinct decoded name, so the map holds
            // canonical strings.
            stringsById.put(0, ((String) out[0]).intern());
            firstInt = -27 - (android.os.Process.myPid() >> 22);
            firstShort = (short) ExpandableListView.getPackedPositionGroup(0L);
            firstByte = (byte) (-71 - View.MeasureSpec.makeMeasureSpec(0, 0));
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            secondInt = 551712706 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
            thirdInt = 2070390599 + (ViewConfiguration.getKeyRepeatTimeout() >> 16);
            out = new Object[1];
            decodeChars(firstInt, firstShort, firstByte, secondInt, thirdInt, out);
            stringsById.put(1, ((String) out[0]).intern());
            firstInt = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) - 30;
            firstShort = (short) (-1 - TextUtils.lastIndexOf("", '0', 0, 0));
            firstByte = (byte) (Color.blue(0) - 50);
            secondInt = 551712707 - TextUtils.indexOf("", "");
            thirdInt = 2070390605 - Color.alpha(0);
            out = new Object[1];
            decodeChars(firstInt, firstShort, firstByte, secondInt, thirdInt, out);
            stringsById.put(2, ((String) out[0]).intern());
            firstInt = -15 - (ViewConfiguration.getFadingEdgeLength() >> 16);
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            firstShort = (short) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1);
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            firstByte = (byte) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 12);
            secondInt = 551712719 - (ViewConfiguration.getPressedStateDuration() >> 16);
            float complexToFloat = TypedValue.complexToFloat(0);
            thirdInt = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 2070390608;
            out = new Object[1];
            decodeChars(firstInt, firstShort, firstByte, secondInt, thirdInt, out);
            stringsById.put(3, ((String) out[0]).intern());
            firstInt = View.combineMeasuredStates(0, 0) - 25;
            firstShort = (short) (ViewConfiguration.getDoubleTapTimeout() >> 16);
            float complexToFraction1 = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            firstByte = (byte) ((complexToFraction1 > 0.0F ? 1 : complexToFraction1 == 0.0F ? 0 : -1) - 36);
            secondInt = 551712725 - TextUtils.lastIndexOf("", '0', 0);
            float complexToFloat1 = TypedValue.complexToFloat(0);
            thirdInt = (complexToFloat1 > 0.0F ? 1 : complexToFloat1 == 0.0F ? 0 : -1) + 2070390626;
            out = new Object[1];
            decodeChars(firstInt, firstShort, firstByte, secondInt, thirdInt, out);
            stringsById.put(4, ((String) out[0]).intern());
            int next = stateBase + 13;
            stateIndex = next % 128;
            if ((next % 2 != 0 ? 1 : none) == 1) {
                ((Object) null).hashCode();
                throw null;
            }
        }

        // Decodes one entry of the byte or short table into out[0].
        private static void decodeChars(int firstInt, short firstShort, byte firstByte, int secondInt, int thirdInt, Object[] out) {
            if ((byteTable == null || byteTable.length == 0) && (shortTable == null || shortTable.length == 0)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
            try {
                // DecodeState4 carries position, counter, currentChar and previousChar between
                // this method and the reflected helper.
                DecodeState4 state = new DecodeState4();
                StringBuilder output = new StringBuilder();
                // The first reflected call combines firstInt with baseKey into count; a result of
                // -1 marks the entry for the table lookup below.
                int key = baseKey;
                int count;
                int missing;
                try {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = firstInt;
                    Object method = ReflectionCache.methodCache.get(-1761808452);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(34 - ImageFormat.getBitsPerPixel(0),
                                1713 - Color.argb(0, 0, 0, 0),
                                (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 12249)))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(-1761808452, method);
                    }
                    count = (Integer) ((Method) method).invoke(null, args);
                    missing = count == -1 ? 1 : 0;
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // useTable becomes 1 only when count came back -1 and counterA + 45 is odd; in
                // every other case count from the first call is used as is.
                int useTable;
                if (missing != 0) {
                    int step = counterA + 45;
                    counterB = step % 128;
                    if (step % 2 != 0) {
                        useTable = 1;
                    } else {
                        useTable = 0;
                    }
                } else {
                    useTable = 0;
                }
                if (useTable != 0) {
                    byte[] table = byteTable;
                    if ((table != null ? 98 : 50) == 98) {
                        int length = table.length;
                        // Each raw byte is mapped through a reflected (int) to Byte helper into a
                        // new array, and byteTable itself is not modified.
                        byte[] decoded = new byte[length];
                        for (int idx = 0; idx < length; idx++) {
                            byte raw = table[idx];
                            byte resolved;
                            try {
                                Object[] args = {(int) raw};
                                Object method = ReflectionCache.methodCache.get(-682599614);
                                if (method == null) {
                                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    long uptimeMillis = SystemClock.uptimeMillis();
                                    Class owner = (Class) ReflectionCache.loadClass(36
                                            - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                                            (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 172,
                                            (char) (Color.rgb(0, 0, 0) + 16777216));
                                    byte zero = (byte) 0;
                                    byte zeroCopy = (byte) zero;
                                    Object[] name = new Object[1];
                                    // decodeName with 0, 0 and 0 builds a one-character name,
                                    // since its length is 1 - 0 * 2.
                                    decodeName(zero, zeroCopy, (byte) zeroCopy, name);
                                    method = owner.getMethod((String) name[0], int.class);
                                    ReflectionCache.methodCache.put(-682599614, method);
                                }
                                resolved = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            decoded[idx] = resolved;
                        }
                        int step = counterB + 89;
                        counterA = step % 128;
                        int parity = step % 2;
                        table = decoded;
                    }
                    if (table != null) {
                        byte[] source = byteTable;
                        int seedValue = seedKey;
                        int index;
                        try {
                            Object[] args = new Object[2];
                            args[1] = seedValue;
                            args[0] = thirdInt;
                            Object method = ReflectionCache.methodCache.get(-1761808452);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(Gravity.getAbsoluteGravity(0, 0) + 35,
                                        ExpandableListView.getPackedPositionType(0L) + 1713,
                                        (char) (12249 - Drawable.resolveOpacity(0, 0))))
                                        .getMethod("", int.class, int.class);
                                ReflectionCache.methodCache.put(-1761808452, method);
                            }
                            // A second reflected call turns thirdInt and seedKey into the index of
                            // the byte that holds the count.
                            index = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // XOR with the long constant followed by the (byte) cast keeps only the
                        // low 8 bits, so count lies in -128..127; the short branch below keeps 16
                        // bits.
                        count = (byte) ((byte) (int) (source[index] ^ 0xb6f9e624c8e3af4aL)
                                + (int) (baseKey ^ 0xb6f9e624c8e3af4aL));
                    } else {
                        count = (short) ((short) (int) (shortTable[thirdInt + (int) (seedKey ^ 0xb6f9e624c8e3af4aL)] ^ 0xb6f9e624c8e3af4aL)
                                + (int) (baseKey ^ 0xb6f9e624c8e3af4aL));
                    }
                }
                // A count of 0 or less skips the decode loop, and the method stores whatever
                // output holds at that point.
                if ((count > 0 ? 7 : 52) != 52) {
                    // The cast (int) (seedKey ^ constant) keeps the low 32 bits of the XOR. The
                    // window's last index is thirdInt + count - 2 plus that value, and the loop
                    // below reads it backwards.
                    int position = thirdInt + count - 2 + (int) (seedKey ^ 0xb6f9e624c8e3af4aL);
                    int adjust;
                    if (useTable != 0) {
                        int step = counterA + 71;
                        counterB = step % 128;
                        if (step % 2 != 0) {
                            adjust = 1;
                        } else {
                            adjust = 0;
                        }
                    } else {
                        adjust = 0;
                    }
                    state.position = position + adjust;
                    int offsetValue = seedOffset;
                    Object result;
                    try {
                        Object[] args = new Object[4];
                        args[3] = output;
                        args[2] = offsetValue;
                        args[1] = secondInt;
                        args[0] = state;
                        Object method = ReflectionCache.methodCache.get(-2088176149);
                        if (method == null) {
                            float length = PointF.length(0.0F, 0.0F);
                            Class owner = (Class) ReflectionCache.loadClass((length > 0.0F ? 1
                                    : length == 0.0F ? 0 : -1) + 35,
                                    (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1114,
                                    (char) View.MeasureSpec.makeMeasureSpec(0, 0));
                            byte one = (byte) 1;
                            byte zeroByte = (byte) (one - 1);
                            Object[] name = new Object[1];
                            decodeName(one, zeroByte, (byte) zeroByte, name);
                            // decodeName with 1, 0 and 0 again builds a single character, and
                            // getMethod needs the exact (Object, int, int, Object) parameter
                            // types.
                            method = owner.getMethod((String) name[0], Object.class, int.class, int.class, Object.class);
                            ReflectionCache.methodCache.put(-2088176149, method);
                        }
                        result = ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    ((StringBuilder) result).append(state.currentChar);
                    // previousChar seeds the running sum: each later char is the previous char
                    // plus the adjusted table value.
                    state.previousChar = state.currentChar;
                    byte[] table = byteTable;
                    if (table != null) {
                        int length = table.length;
                        byte[] decoded = new byte[length];
                        int step = counterB + 35;
                        counterA = step % 128;
                        int parity = step % 2;
                        for (int k = 0; k < length; k++) {
                            decoded[k] = (byte) (int) (table[k] ^ 0xb6f9e624c8e3af4aL);
                        }
                        table = decoded;
                    }
                    // hasTable is 1 exactly when byteTable is non-null, which picks the byte
                    // branch over the short branch.
                    int hasTable = (table != null ? 0 : 1) != 1 ? 1 : 0;
                    state.counter = 1;
                    // counter starts at 1 because the first char already came from the helper, so
                    // the loop appends count - 1 more.
                    while (state.counter < count) {
                        if (hasTable != 0) {
                            // position-- walks the table from high indices to low. (raw +
                            // firstShort) ^ firstByte is added to previousChar, and the char cast
                            // wraps the sum to 16 bits.
                            byte raw = (byte) (int) (byteTable[state.position--] ^ 0xb6f9e624c8e3af4aL);
                            // Worked step: with previousChar 'a' (97), raw 5, firstShort 0 and
                            // firstByte 1, (5 + 0) ^ 1 is 4, so currentChar is 'e' (101).
                            state.currentChar = (char) (state.previousChar + ((byte) (raw + firstShort) ^ firstByte));
                        } else {
                            short rawShort = (short) (int) (shortTable[state.position--] ^ 0xb6f9e624c8e3af4aL);
                            state.currentChar = (char) (state.previousChar + ((short) (rawShort + firstShort) ^ firstByte));
                        }
                        output.append(state.currentChar);
                        state.previousChar = state.currentChar;
                        state.counter++;
                    }
                }
                out[0] = output.toString();
            } catch (Throwable thrown) {
                // Any failure from the reflected helpers or the table reads leaves unchanged
                // through rethrowUnchecked.
                throw rethrowUnchecked(thrown);
            }
        }

        static void initKeys() {
            baseKey = -924602520;
            seedKey = 1283192822;
            seedOffset = 402532330;
            // byteTable gets a non-null array here, which is what makes decodeChars take its
            // byte-table branches.
            byteTable = new byte[]{};
        }

        // Builds a method name from the running difference of the encoded bytes and stores it in out[0].
        private static void decodeName(short key, short nameLength, short recordOffset, Object[] out) {
            // Callers pass 0 as nameLength, so the length is 1 and the loop returns after storing
            // the first value without reading source. A positive nameLength makes the length
            // negative, and the allocation throws.
            int length = 1 - nameLength * 2;
            // With a source present the first value is key + 108; without one it becomes offset -
            // last.
            int value = key + 108;
            int offset = recordOffset * 2 + 4;
            byte[] source = encodedBytes;
            byte[] result = new byte[length];
            int last = length - 1;
            int index;
            if (source == null) {
                value = -last + offset;
                offset++;
                index = 0;
            } else {
                index = 0;
            }
            while (true) {
                result[index] = (byte) value;
                if (index == last) {
                    out[0] = new String(result, 0);
                    return;
                }
                byte next = source[offset];
                index++;
                offset++;
                // Each later byte subtracts the next source byte from the running value, which
                // wraps to 8 bits when stored.
                value = -next + value;
            }
        }

        static void initEncodedData() {
            // A non-null encodedBytes sends decodeName down its key + 108 branch.
            encodedBytes = new byte[]{};
            encodedKey = 174;
        }

        /**
         * Same erased-cast rethrow as the outer class's helper, used so decodeChars can pass
         * checked throwables on undeclared.
         */
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
