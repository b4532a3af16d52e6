package com.pelvinex.android.vmcp;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;
import com.pelvinex.app.vbaagent.R;

// Maps layout resources to internal layout ids for data binding.
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Declared final and set to null, so this field is always null and no code can assign it an
   * array.
   */
  public static final byte[] BYTE_DATA = null;

  /**
   * A blank final that the static initializer must assign exactly once before the class finishes
   * loading.
   */
  public static final int BYTE_DATA_OFFSET;

  /**
   * Internal ids run from 1 to 48 with no gaps or repeats. 0 is never used, so a real id cannot be
   * confused with the 0 that SparseIntArray.get returns for an unmapped key. A new layout takes
   * the next free number.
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

  private static final int LAYOUT_MERGEFRAGMENTALERTUNUSUALADDPHONE = 48;

  private static char[] charTable;

  private static long charTableKey;

  private static int decodeCounter;

  private static int decodeState;

  private static int branchCounter;

  private static int branchState;

  /**
   * Keys are R.layout resource ids and values are the LAYOUT_ constants above. Each resource id is
   * put once, so no later put overwrites an earlier entry.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP;

  static {
    // Assigned first, before any helper call in this block, so the final field has its value
    // before initStaticData() runs.
    BYTE_DATA_OFFSET = 0;
    initStaticData();
    // These four assignments run after initStaticData(), so they replace any values it leaves in
    // these fields. Both counters start at 0 and both states start at 1.
    decodeCounter = 0;
    decodeState = 1;
    branchCounter = 0;
    branchState = 1;
    // Runs after the counters are reset and before the lookup is filled, so loadCharTable() sees
    // the fresh counter values.
    loadCharTable();
    // The initial capacity of 48 equals the number of puts below, so the array is not expected to
    // grow while it is filled. Adding a layout means raising this number along with the new
    // constant.
    INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(48);
    // Java runs static initializers in textual order, so the lookup is fully populated before any
    // method of this class can read it.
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
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.merge_fragment_alert_unusual_add_phone, LAYOUT_MERGEFRAGMENTALERTUNUSUALADDPHONE);
    // Advances the branch state; the parity result is not used.
    int nextCounter = branchCounter + 75;
    // branchCounter is still 0 here, so nextCounter is 75 and branchState becomes 75, replacing
    // the 1 set above. For any non-negative sum the result stays in 0..127.
    branchState = nextCounter % 128;
    int parity = nextCounter % 2;
  }

}
