/*
 * Builds the screen that confirms a user's email address or mobile number, and the intents that
 * launch it. Three static builders put string and boolean extras into an intent. Each extra key is
 * produced at run time by decodeString from a (char, length, offset) triple. onCreate rebuilds the
 * same keys to read those extras back, then loads one of three fragments. Those fragments call
 * back into the activity's listener methods, which finish with RESULT_OK, stop the session
 * watcher, or start ChangeContactActivity. Back presses can open a confirm dialog that abandons
 * the flow and sends the user to sign-in.
 */
package com.pelvinex.android.vmcp.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AlertDialog;

import com.pelvinex.android.common.rest.model.common.AuthTokenResponse;
import com.pelvinex.android.vdca.app.analytics.AnalyticsEvent;
import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot;
import com.pelvinex.android.vdca.app.analytics.ScreenEvent2;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.cipher.DecodeIndex;
import com.pelvinex.android.vdca.app.contact2.Contact;
import com.pelvinex.android.vdca.app.events.AbandonmentEvent;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.events.LinkTapEvent;
import com.pelvinex.android.vdca.app.events.ModalLoadEvent;
import com.pelvinex.android.vdca.app.landing.ErrorCode;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.navigation.SignInLauncher;
import com.pelvinex.android.vdca.app.quickalerts.EmailVerifyFragment;
import com.pelvinex.android.vdca.app.quickalerts.VerifyEmailFragment;
import com.pelvinex.android.vdca.app.quickalerts.VerifyMobileFragment;
import com.pelvinex.android.vdca.app.session2.SessionTimer;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.EventAction;
import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vmcp.views.DialogHelper;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

/**
 * Hosts one of three verification fragments in R.id.fragment_container and implements their
 * listener interfaces. Which fragment appears, the toolbar title, the analytics screen name and
 * the back-press behaviour are all fixed once in onCreate from the intent extras.
 */
@Deprecated
public class VerifyContactActivity extends BaseActivity implements VerifyEmailFragment.ContinueListener, EmailVerifyFragment.VerifyListener, VerifyMobileFragment.VerifyMobileListener2 {
    // Encoded data for reflective method names, decoded by decodeMethodName
    public static byte[] methodNameBytes = null;
    public static int methodNameSeed = 0;
    // Counters updated on each call; some parities throw
    private static int decodeGuard;
    private static int decodeSeed;
    /**
     * Static, so every instance and every static intent builder reads and writes these two
     * counters. Each update takes the other counter plus a constant modulo 128, so their values
     * depend on the order of calls across the whole process.
     */
    private static int flowGuard;
    private static int flowSeed;
    // Encoded intent extra keys, decoded by decodeString
    private static char[] encodedChars;
    /**
     * Passed to the mixing step for every character decodeString produces. Any change to it alters
     * every extra key, and then the builders and onCreate would no longer agree with keys stored
     * in existing intents.
     */
    private static long decodeKey;

    /**
     * These hold localized titles and messages read in onCreate, so they are null until then. The
     * fragment callbacks and proceedToNext rely on onCreate having run first.
     */
    String strMupTitleVerifyEmail;
    String strMupMsgVerificationEmailSent;
    String strMupTitleVerifyMobile;
    String strMupMsgVerificationMsgSent;
    String strVerifyContactTitle;
    String strMupMsgEmailVerified;
    String strMupCodeVerified;
    String strMupMsgPhoneVerified;

    /**
     * Set to true only in the mobile branch of onCreate. getScreenName reads it, so analytics
     * report the mobile screen only for that branch.
     */
    private boolean isMobile = false;
    /**
     * Read from the intent in onCreate, defaulting to false. Only the five-argument builder writes
     * it. proceedToNext checks it before posting the success alert.
     */
    private boolean suppressGSM = false;
    /**
     * Assigned only in the third branch of onCreate, where the serialized contact is shown. While
     * it stays null, onBackPressed falls through to the default back behaviour instead of opening
     * the confirm dialog.
     */
    private DialogHelper.DialogUsecase dialogUsecase;

    static {
        // Runs before any static builder can call decodeString, so the byte table and the counters
        // are set before the first key is decoded.
        initMethodNameData();
        decodeGuard = 0;
        decodeSeed = 1;
        flowGuard = 0;
        flowSeed = 1;
        encodedChars = new char[]{};
        decodeKey = 1378212702641975245L;
    }


    /**
     * Intent to start VerifyContactActivity in mobile verify mode
     *
     * @param context               context
     * @param strOwnerId            owner ID string
     * @param strLastVerifiedMobile mobile number to verify
     * @param strLastUpdatedMobile  last updated mobile
     * @return Intent to start VerifyContactActivity in mobile verify mode
     */
    public static Intent createIntent(Context context, String strOwnerId, String strLastVerifiedMobile, String strLastUpdatedMobile) {

        // Every extra key here is the result of decodeString on a triple computed from library
        // calls on empty or zero arguments. For the owner id: TextUtils.getTrimmedLength("") is 0,
        // so the char is 37587. getPackedPositionGroup(0L) is 0, so the length is 12.
        // TextUtils.indexOf("", '0', 0) is -1, so the offset is -1 - (-1) = 0. onCreate must
        // produce the same (37587, 12, 0) triple to read the value back.
        Intent intent = new Intent(context, VerifyContactActivity.class);
        char ownerIdKeyChar = (char) (TextUtils.getTrimmedLength("") + 37587);
        int ownerIdKeyLength = ExpandableListView.getPackedPositionGroup(0L) + 12;
        int ownerIdKeyOffset = -1 - TextUtils.indexOf("", '0', 0);
        Object[] ownerIdKey = new Object[1];
        decodeString(ownerIdKeyChar, ownerIdKeyLength, ownerIdKeyOffset, ownerIdKey);
        intent.putExtra(((String) ownerIdKey[0]).intern(), strOwnerId);
        // The mobile key triple works out to (39572, 22, 12). The length adds the sign of
        // AudioTrack.getMaxVolume() to 21. The offset subtracts axisFromString("") from 11, and
        // for an unknown label that call gives -1. onCreate reaches the same numbers by different
        // expressions.
        char mobileKeyChar = (char) (39572 - (KeyEvent.getMaxKeyCode() >> 16));
        float maxVolume = AudioTrack.getMaxVolume();
        int mobileKeyLength = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 21;
        int mobileKeyOffset = 11 - MotionEvent.axisFromString("");
        Object[] mobileKey = new Object[1];
        decodeString(mobileKeyChar, mobileKeyLength, mobileKeyOffset, mobileKey);
        intent.putExtra(((String) mobileKey[0]).intern(), strLastVerifiedMobile);
        // The last-updated key is (0, 28, 34). The sign of the zoom-controls timeout adds 1 to 27,
        // and resolveSize(0, 0) contributes 0 to 34.
        char lastUpdatedKeyChar = (char) View.getDefaultSize(0, 0);
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        int lastUpdatedKeyLength = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 27;
        int lastUpdatedKeyOffset = View.resolveSize(0, 0) + 34;
        Object[] lastUpdatedKey = new Object[1];
        decodeString(lastUpdatedKeyChar, lastUpdatedKeyLength, lastUpdatedKeyOffset, lastUpdatedKey);
        intent.putExtra(((String) lastUpdatedKey[0]).intern(), strLastUpdatedMobile);
        int guard = flowGuard + 115;
        flowSeed = guard % 128;
        if (guard % 2 == 0) {
            int fault = 44 / 0;
        }
        return intent;
    }

    /**
     * Intent to start VerifyContactActivity in mobile verify mode
     *
     * @param context               context
     * @param strOwnerId            owner ID string
     * @param strLastVerifiedMobile mobile number to verify
     * @param strLastUpdatedMobile  last updated mobile
     * @param suppressGSM           whether to skip the success message on completion
     * @return Intent to start VerifyContactActivity in mobile verify mode
     */
    public static Intent createIntent(Context context, String strOwnerId, String strLastVerifiedMobile, String strLastUpdatedMobile, boolean suppressGSM) {


        // This overload puts the same three extras under the same triples as the four-argument
        // builder. For example, the owner-id length is 13 minus the sign test against -1 on a
        // non-negative thread time, which is 13 - 1 = 12. It then adds the suppress flag under a
        // fourth key.
        Intent intent = new Intent(context, VerifyContactActivity.class);
        char ownerIdKeyChar = (char) (37587 - Gravity.getAbsoluteGravity(0, 0));
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        int ownerIdKeyLength = 13 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
        int ownerIdKeyOffset = KeyEvent.keyCodeFromString("");
        Object[] ownerIdKey = new Object[1];
        decodeString(ownerIdKeyChar, ownerIdKeyLength, ownerIdKeyOffset, ownerIdKey);
        intent.putExtra(((String) ownerIdKey[0]).intern(), strOwnerId);
        char mobileKeyChar = (char) (TextUtils.getTrimmedLength("") + 39572);
        long uptimeMillis = SystemClock.uptimeMillis();
        int mobileKeyLength = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 21;
        long currentThreadTimeMillis1 = SystemClock.currentThreadTimeMillis();
        int mobileKeyOffset = (currentThreadTimeMillis1 < -1L ? -1 : currentThreadTimeMillis1 == -1L ? 0 : 1) + 11;
        Object[] mobileKey = new Object[1];
        decodeString(mobileKeyChar, mobileKeyLength, mobileKeyOffset, mobileKey);
        intent.putExtra(((String) mobileKey[0]).intern(), strLastVerifiedMobile);
        char lastUpdatedKeyChar = (char) (ViewConfiguration.getScrollBarSize() >> 8);
        int lastUpdatedKeyLength = 28 - View.MeasureSpec.getMode(0);
        int lastUpdatedKeyOffset = Color.red(0) + 34;
        Object[] lastUpdatedKey = new Object[1];
        decodeString(lastUpdatedKeyChar, lastUpdatedKeyLength, lastUpdatedKeyOffset, lastUpdatedKey);
        intent.putExtra(((String) lastUpdatedKey[0]).intern(), strLastUpdatedMobile);
        // PointF.length(0, 0) is 0, so the sign term is 0 and the suppress key char is 60851. The
        // length is blue(0) + 16 = 16, and the offset is 84 - (-1) = 85. onCreate reads the
        // boolean with the matching (60851, 16, 85).
        float pointLength = PointF.length(0.0F, 0.0F);
        char suppressKeyChar = (char) ((pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 60851);
        int suppressKeyLength = Color.blue(0) + 16;
        int suppressKeyOffset = 84 - TextUtils.indexOf("", '0', 0);
        Object[] suppressKey = new Object[1];
        decodeString(suppressKeyChar, suppressKeyLength, suppressKeyOffset, suppressKey);
        intent.putExtra(((String) suppressKey[0]).intern(), suppressGSM);
        int guard = flowGuard + 43;
        flowSeed = guard % 128;
        if (guard % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return intent;
    }


    /**
     * Intent to start VerifyContactActivity in email verify mode
     *
     * @param context              context
     * @param strLastVerifiedEmail email address to verify
     * @param strLastUpdatedEmail  last updated email
     * @return Intent to start VerifyContactActivity in email verify mode
     */
    public static Intent createIntent(Context context, String strLastVerifiedEmail, String strLastUpdatedEmail) {

        // The email key is (0, 23, 62). getDefaultSize(0, 0) is 0, and the long-press timeout
        // shifted right by 16 is 0. MeasureSpec.getMode(0) is 0.
        Intent intent = new Intent(context, VerifyContactActivity.class);
        char emailKeyChar = (char) View.getDefaultSize(0, 0);
        int emailKeyLength = 23 - (ViewConfiguration.getLongPressTimeout() >> 16);
        int emailKeyOffset = View.MeasureSpec.getMode(0) + 62;
        Object[] emailKey = new Object[1];
        decodeString(emailKeyChar, emailKeyLength, emailKeyOffset, emailKey);
        intent.putExtra(((String) emailKey[0]).intern(), strLastVerifiedEmail);
        // The last-updated key here matches the mobile builders' key. indexOf gives -1 + 1 = 0 for
        // the char. Color.rgb(0, 0, 0) is -16777216, so the length is -16777188 + 16777216 = 28.
        // The offset is 33 - (-1) = 34. onCreate therefore reads one strLastUpdatedContact for
        // either mode. This builder writes no owner id, so onCreate gets null for it.
        char lastUpdatedKeyChar = (char) (TextUtils.indexOf("", '0', 0, 0) + 1);
        int lastUpdatedKeyLength = -16777188 - Color.rgb(0, 0, 0);
        int lastUpdatedKeyOffset = 33 - TextUtils.indexOf("", '0', 0);
        Object[] lastUpdatedKey = new Object[1];
        decodeString(lastUpdatedKeyChar, lastUpdatedKeyLength, lastUpdatedKeyOffset, lastUpdatedKey);
        intent.putExtra(((String) lastUpdatedKey[0]).intern(), strLastUpdatedEmail);
        int guard = flowSeed + 17;
        flowGuard = guard % 128;
        if (guard % 2 != 0) {
            int fault = 79 / 0;
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int entryGuard = flowSeed + 103;
        flowGuard = entryGuard % 128;
        // The order of these calls matters. Injection comes before anything uses injected members.
        // setContentView must come before loadFragment, because R.id.fragment_container comes from
        // this layout.
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        setSoftInputModeVisible();
        setContentView(R.layout.activity_general);

        strMupTitleVerifyEmail= getString(R.string.mup_title_verify_email);
       strMupMsgVerificationEmailSent =getString(R.string.mup_msg_verification_email_sent);
       strMupTitleVerifyMobile=getString(R.string.mup_title_verify_mobile);
            strMupMsgVerificationMsgSent=getString(R.string.mup_msg_verification_msg_sent);
           strVerifyContactTitle = getString(R.string.verify_contact_title);
           strMupMsgEmailVerified = getString(R.string.mup_msg_email_verified);
            strMupCodeVerified=getString(R.string.mup_code_verified);
            strMupMsgPhoneVerified=getString(R.string.mup_msg_phone_verified);




        // All extras are read whatever builder made the intent. A missing string extra comes back
        // as null, and the missing boolean becomes false.
        if (getIntent() != null) {
            int readGuard = flowSeed + 67;
            flowGuard = readGuard % 128;
            // Rebuilds the email key as (0, 23, 62). The length is 24 minus the sign of the
            // positive global-action timeout, which is 23, and getAbsoluteGravity(0, 0) is 0.
            char emailKeyChar = (char) View.getDefaultSize(0, 0);
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int emailKeyLength = 24 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
            int emailKeyOffset = 62 - Gravity.getAbsoluteGravity(0, 0);
            Object[] emailKey = new Object[1];
            decodeString(emailKeyChar, emailKeyLength, emailKeyOffset, emailKey);
            final String strLastVerifiedEmail = getIntent().getStringExtra(((String) emailKey[0]).intern());
            char mobileKeyChar = (char) (ExpandableListView.getPackedPositionChild(0L) + 39573);
            int mobileKeyLength = 22 - TextUtils.getTrimmedLength("");
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            int mobileKeyOffset = 13 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
            Object[] mobileKey = new Object[1];
            decodeString(mobileKeyChar, mobileKeyLength, mobileKeyOffset, mobileKey);
            final String strLastVerifiedMobile = getIntent().getStringExtra(((String) mobileKey[0]).intern());
            // ImageFormat.getBitsPerPixel(0) is -1 for the unknown format, so the char is 0. With
            // length 28 and offset 34 this is the shared last-updated key that both the mobile and
            // email builders write.
            char lastUpdatedKeyChar = (char) (-1 - ImageFormat.getBitsPerPixel(0));
            int lastUpdatedKeyLength = TextUtils.indexOf("", "") + 28;
            float pointLength = PointF.length(0.0F, 0.0F);
            int lastUpdatedKeyOffset = 34 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
            Object[] lastUpdatedKey = new Object[1];
            decodeString(lastUpdatedKeyChar, lastUpdatedKeyLength, lastUpdatedKeyOffset, lastUpdatedKey);
            final String strLastUpdatedContact = getIntent().getStringExtra(((String) lastUpdatedKey[0]).intern());
            // getPackedPositionChild(0L) is -1 for a group position, so the length is 12.
            // TextUtils.lastIndexOf on "" gives -1, so the offset is 0. This yields the same
            // (37587, 12, 0) the builders use.
            char ownerIdKeyChar = (char) (37587 - TextUtils.getCapsMode("", 0, 0));
            int ownerIdKeyLength = ExpandableListView.getPackedPositionChild(0L) + 13;
            int ownerIdKeyOffset = -1 - TextUtils.lastIndexOf("", '0', 0);
            Object[] ownerIdKey = new Object[1];
            decodeString(ownerIdKeyChar, ownerIdKeyLength, ownerIdKeyOffset, ownerIdKey);
            final String strOwnerId = getIntent().getStringExtra(((String) ownerIdKey[0]).intern());
            long elapsedRealtime = SystemClock.elapsedRealtime();
            char suppressKeyChar = (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 60850);
            int suppressKeyLength = ExpandableListView.getPackedPositionType(0L) + 16;
            int suppressKeyOffset = 85 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
            Object[] suppressKey = new Object[1];
            decodeString(suppressKeyChar, suppressKeyLength, suppressKeyOffset, suppressKey);
            suppressGSM = getIntent().getBooleanExtra(((String) suppressKey[0]).intern(), false);
            // Email takes precedence. If both the email and mobile extras are non-empty, only the
            // email fragment loads and isMobile stays false. TextUtils.isEmpty treats null as
            // empty, so a missing extra falls through to the next branch.
            if (!TextUtils.isEmpty(strLastVerifiedEmail)) {
                int emailGuard = flowGuard + 29;
                flowSeed = emailGuard % 128;
                configureToolbarWithBackButton(strMupTitleVerifyEmail);
                loadFragment(VerifyEmailFragment.newInstance(strLastVerifiedEmail, strLastUpdatedContact), true, R.id.fragment_container);
                AlertManager.show(this, strMupMsgVerificationEmailSent, AlertManager.AlertType.SUCCESS, false);
            } else if (!TextUtils.isEmpty(strLastVerifiedMobile)) {
                isMobile = true;
                configureToolbarWithBackButton(strMupTitleVerifyMobile);
                loadFragment(VerifyMobileFragment.newInstance(strLastVerifiedMobile, strLastUpdatedContact, strOwnerId, suppressGSM), true, R.id.fragment_container);
                AlertManager.show(this, strMupMsgVerificationMsgSent, AlertManager.AlertType.SUCCESS, false);
            } else {
                // Reached when neither email nor mobile was supplied. This branch alone sets
                // dialogUsecase, reads a serialized Contact and a version string, and starts the
                // session watcher.
                dialogUsecase=DialogHelper.DialogUsecase.VERIFY_ACTIVITY_BACK_PRESS_DIALOG;
                configureToolbarWithBackButton(strVerifyContactTitle);
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                // The extra keys for the Contact and the version string are read here, but none of
                // the builders in this class write them. Callers must put them in the intent under
                // the same decoded keys.
                char contactKeyChar = (char) (1 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
                int contactKeyLength = 11 - (android.os.Process.myTid() >> 22);
                int contactKeyOffset = (android.os.Process.myPid() >> 22) + 101;
                Object[] contactKey = new Object[1];
                decodeString(contactKeyChar, contactKeyLength, contactKeyOffset, contactKey);
                Contact global = (Contact)getIntent().getSerializableExtra(((String) contactKey[0]).intern());
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                char versionKeyChar = (char) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 23423);
                int versionKeyLength = Drawable.resolveOpacity(0, 0) + 17;
                int versionKeyOffset = (ViewConfiguration.getWindowTouchSlop() >> 8) + 112;
                Object[] versionKey = new Object[1];
                decodeString(versionKeyChar, versionKeyLength, versionKeyOffset, versionKey);
                String verifyEmailVersion = getIntent().getStringExtra(((String) versionKey[0]).intern());

                // The watcher started here is cancelled in verificationSuccess. The email and
                // mobile branches never start it.
                SessionTimer.getInstance().startWatcher(this);
                loadFragment(EmailVerifyFragment.newInstance(global, verifyEmailVersion), true, R.id.fragment_container);
                int exitGuard = flowGuard + 91;
                flowSeed = exitGuard % 128;
            }




        }


    }

    @Override
    public void changeEmailClicked(Contact global) {
        // Hands the contact's identifier to ChangeContactActivity and keeps this activity open. A
        // null contact would fail at getIdentifier.
        Intent intent = new Intent(mContext, ChangeContactActivity.class);
        char contactIdKeyChar = (char) (5790 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
        int contactIdKeyLength = 9 - (ViewConfiguration.getPressedStateDuration() >> 16);
        int contactIdKeyOffset = 129 - (ViewConfiguration.getTouchSlop() >> 8);
        Object[] contactIdKey = new Object[1];
        decodeString(contactIdKeyChar, contactIdKeyLength, contactIdKeyOffset, contactIdKey);
        intent.putExtra(((String) contactIdKey[0]).intern(), global.getIdentifier());
        startActivity(intent);
        int guard = flowSeed + 11;
        flowGuard = guard % 128;
        if (guard % 2 != 0) {
            throw null;
        }
    }

    @Override
    public void continueClickedFromVerifyEmailFragment() {
        int guard = flowSeed + 121;
        flowGuard = guard % 128;
        if (guard % 2 != 0) {
            proceedToNext(strMupMsgEmailVerified);
            ((Object) null).hashCode();
            throw null;
        }
        // Completes the email flow with the email-verified message through proceedToNext, which
        // sets the result and finishes.
        proceedToNext(strMupMsgEmailVerified);
        int exitGuard = flowGuard + 23;
        flowSeed = exitGuard % 128;
        if (exitGuard % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    @Override
    public void verificationSuccess(AuthTokenResponse authTokenResponse) {
        int guard = flowSeed + 49;
        flowGuard = guard % 128;
        if (guard % 2 != 0) {
            SessionTimer.getInstance().cancelWatcher();
            throw null;
        }
        // Only stops the session watcher. It neither sets a result nor finishes, so the fragment
        // decides what happens next.
        SessionTimer.getInstance().cancelWatcher();

    }

    @Override
    public void continueClickedFromVerifyMobileScreen() {
        int guard = flowGuard + 57;
        flowSeed = guard % 128;
        if (guard % 2 == 0) {
            proceedToNext(strMupMsgPhoneVerified);
            throw null;
        }
        // Completes the mobile flow with the phone-verified message, using the same finishing path
        // as the email callback.
        proceedToNext(strMupMsgPhoneVerified);
    }

    /**
     * Shared by both continue callbacks. It optionally posts a success alert for the next screen,
     * reports RESULT_OK to the caller, and closes this activity.
     */
    private void proceedToNext(String message) {
        int guard = flowGuard + 53;
        flowSeed = guard % 128;
        if (guard % 2 == 0) {
            throw null;
        }
        // When the caller passed suppressGSM as true, no alert is posted, but the result is still
        // set and the activity still finishes.
        if (!suppressGSM) {
            AlertManager.post(new AlertManager.Alert(message, AlertManager.AlertType.SUCCESS, false));
        }
        setResult(RESULT_OK);
        finish();
        int exitGuard = flowSeed + 25;
        flowGuard = exitGuard % 128;
        if (exitGuard % 2 == 0) {
            return;
        }
        int fault = 80 / 0;
    }

    @Override
    public FlowName getFlowName() {
        int guard = flowSeed + 5;
        flowGuard = guard % 128;
        if (guard % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        // Always ENROLLMENT. onBackPressed, the dialog analytics and launchSignIn all use this
        // value.
        return FlowName.ENROLLMENT;
    }

    @Override
    public ScreenName getScreenName() {
        // Screen name follows the onCreate branch. The mobile branch reports VERIFY_MOBILE_NUMBER.
        // The email branch and the contact branch both report VERIFY_EMAIL_ADDRESS.
        if (isMobile) {
            int guard = flowGuard + 49;
            flowSeed = guard % 128;
            if (guard % 2 == 0) {
                throw null;
            }
            return ScreenName.VERIFY_MOBILE_NUMBER;
        }
        ScreenName screenName = ScreenName.VERIFY_EMAIL_ADDRESS;
        int guard = flowSeed + 97;
        flowGuard = guard % 128;
        return screenName;
    }

    @Override
    public void onBackPressed() {
        int guard = flowSeed + 5;
        flowGuard = guard % 128;
        // The confirm dialog appears only in the contact branch, where dialogUsecase is set. The
        // back tap is logged before the dialog opens. In the other branches the default back
        // handling runs with no event posted.
        if (dialogUsecase != null) {
            CardDetails2 cardDetails = new CardDetails2.Builder().setActionType(ActionType.BACK).setScreenName(getScreenName()).setFlowName(getFlowName()).build();
            SessionManager.post(new ButtonTapEvent(cardDetails));
            showPrompt();
        } else {
            super.onBackPressed();
            int exitGuard = flowGuard + 121;
            flowSeed = exitGuard % 128;
            if (exitGuard % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
        }
    }

    private void showPrompt() {
        // The dialog text comes from dialogUsecase, so this relies on onBackPressed having checked
        // it is non-null.
        final AlertDialog dialog = DialogHelper.createDialog(dialogUsecase, mContext);
        final VerifyContactActivity activity = this;
        // Button listeners are attached in onShow because AlertDialog buttons may not exist until
        // the dialog is shown, and getButton can return null before that. Replacing a button's
        // click listener also removes its automatic dismiss, so each listener calls dismiss
        // itself.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                ScreenEvent2 screenEvent2 = new ScreenEvent2.Builder().setScreenName(activity.getScreenName()).setFlowName(activity.getFlowName()).setStringLabel(resourceProvider.getString(dialogUsecase.getMessageTxt())).build();
                SessionManager.post(new ModalLoadEvent(screenEvent2));
                Button btnPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (btnPositive != null) {
                    btnPositive.setOnClickListener(v -> {
                        ConfigSnapshot configSnapshot = new ConfigSnapshot.Builder().setPolicy(EventAction.CONFIRM).setProvider(activity.getScreenName()).setEnvironment(activity.getFlowName()).setScope(EventLabel.BACK_BUTTON).build();
                        SessionManager.post(new LinkTapEvent(configSnapshot));
                        // Confirming logs the tap, then abandons the flow through launchSignIn,
                        // which finishes this activity before the dialog is dismissed.
                        launchSignIn();
                        dialog.dismiss();
                    });
                }

                Button btnNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (btnNegative != null) {
                    btnNegative.setOnClickListener(v -> {
                        ConfigSnapshot configSnapshot2 = new ConfigSnapshot.Builder().setPolicy(EventAction.CANCEL).setProvider(activity.getScreenName()).setEnvironment(activity.getFlowName()).setScope(EventLabel.BACK_BUTTON).build();
                        SessionManager.post(new LinkTapEvent(configSnapshot2));
                        dialog.dismiss();
                    });
                }
            }
        });
        // show() triggers the onShow listener above, which is where the modal-load event is posted
        // and the buttons are wired.
        dialog.show();
        int guard = flowGuard + 9;
        flowSeed = guard % 128;
        if (guard % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Records an abandonment event for the current screen and flow. It then opens sign-in with
     * ErrorCode.NONE's name and finishes this activity, so back from sign-in does not return here.
     */
    void launchSignIn() {
        AnalyticsEvent event = new AnalyticsEvent.AnalyticsEventBuilder().setScreenName(getScreenName()).setFlowName(getFlowName()).build();
        SessionManager.post(new AbandonmentEvent(event));
        SignInLauncher.launch(mContext, ErrorCode.NONE.name());
        finish();
        int guard = flowGuard + 91;
        flowSeed = guard % 128;
        if (guard % 2 != 0) {
            return;
        }
        int fault = 95 / 0;
    }

    /**
     * Decodes an obfuscated string from encodedChars into out[0].
     */
    private static void decodeString(char key, int length, int offset, Object[] out) {
        // The outer try lets any Throwable from the reflective calls, checked or not, escape
        // through rethrow without a throws clause.
        try {
            DecodeIndex index = new DecodeIndex();
            // One long per output character. Each value is later narrowed to a char.
            long[] decoded = new long[length];
            index.position = 0;
            int guard = decodeSeed + 67;
            decodeGuard = guard % 128;
            while (true) {
                int current = index.position;
                if (current < length) {
                    int slot = index.position;
                    // Characters are read from encodedChars starting at offset. A triple's offset
                    // plus its length must stay within the array, or this index throws.
                    char encoded = encodedChars[offset + index.position];
                    long charValue;
                    try {
                        Object[] args = {(int) encoded};
                        // Each reflective Method is looked up once and stored in
                        // ReflectionCache.methods under a fixed integer. Later characters and
                        // later calls reuse it without another getMethod.
                        Object cached = ReflectionCache.methods.get(999228525);
                        if (cached == null) {
                            Class target = (Class) ReflectionCache.loadClass(35 - Color.alpha(0),
                                    TextUtils.getCapsMode("", 0, 0) + 1499,
                                    (char) (ExpandableListView.getPackedPositionChild(0L) + 17038));
                            byte nameOffset = (byte) 0;
                            byte nameSeed = (byte) nameOffset;
                            Object[] name = new Object[1];
                            decodeMethodName(nameOffset, nameSeed, (byte) nameSeed, name);
                            cached = target.getMethod((String) name[0], int.class);
                            ReflectionCache.methods.put(999228525, cached);
                        }
                        // Static invocation with null as the receiver. The boxed Long result is
                        // unboxed, so a null return would throw.
                        charValue = (Long) ((Method) cached).invoke(null, args);
                    } catch (Throwable e) {
                        // Method.invoke wraps a target exception in InvocationTargetException.
                        // Rethrowing its cause surfaces the original exception. A failure in the
                        // lookup itself has no cause and is rethrown as is.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The second step combines the converted character with its position,
                    // decodeKey and the caller's key char. The same character at different
                    // positions or under different keys therefore yields different output.
                    long position = index.position;
                    long cipherKey = decodeKey;
                    long mixedValue;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) key;
                        args[2] = cipherKey;
                        args[1] = position;
                        args[0] = charValue;
                        Object cached = ReflectionCache.methods.get(-527659451);
                        if (cached == null) {
                            int classId = 34 - TextUtils.indexOf("", '0', 0, 0);
                            int classOffset = 138 - View.getDefaultSize(0, 0);
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            Class target = (Class) ReflectionCache.loadClass(classId, classOffset,
                                    (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1));
                            byte nameOffset = (byte) 0;
                            byte nameSeed = (byte) (nameOffset + 1);
                            Object[] name = new Object[1];
                            decodeMethodName(nameOffset, nameSeed, (byte) (nameSeed - 1), name);
                            cached = target.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                            ReflectionCache.methods.put(-527659451, cached);
                        }
                        mixedValue = (Long) ((Method) cached).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    decoded[slot] = mixedValue;
                    try {
                        // Nothing else in this loop changes index.position. The loop advances only
                        // if this reflective call moves it forward, and the continue below depends
                        // on that.
                        Object[] args = {index, index};
                        Object cached = ReflectionCache.methods.get(-1155208053);
                        if (cached == null) {
                            int classId = 35 - View.resolveSizeAndState(0, 0, 0);
                            long uptimeMillis = SystemClock.uptimeMillis();
                            cached = ((Class) ReflectionCache.loadClass(classId,
                                    1818 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                                    (char) ((ViewConfiguration.getTapTimeout() >> 16) + 53294)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methods.put(-1155208053, cached);
                        }
                        ((Method) cached).invoke(null, args);
                        continue;
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                // The second pass resets the shared index and relies on the same cached advance
                // method to step through decoded.
                char[] chars = new char[length];
                index.position = 0;
                while (index.position < length) {
                    // The cast from long to int to char keeps only the low 16 bits of each mixed
                    // value.
                    chars[index.position] = (char) (int) decoded[index.position];
                    try {
                        Object[] args = {index, index};
                        Object cached = ReflectionCache.methods.get(-1155208053);
                        if (cached == null) {
                            int classId = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 35;
                            int classOffset = 1817 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            cached = ((Class) ReflectionCache.loadClass(classId, classOffset,
                                    (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)
                                    + 53293))).getMethod("", Object.class, Object.class);
                            ReflectionCache.methods.put(-1155208053, cached);
                        }
                        ((Method) cached).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                String result = new String(chars);
                int exitGuard = decodeSeed + 125;
                decodeGuard = exitGuard % 128;
                if (exitGuard % 2 != 0) {
                    throw null;
                }
                // The result goes into out[0], so callers pass a one-element array and cast it to
                // String. Each call site also interns the key.
                out[0] = result;
                return;
            }
        } catch (Throwable thrown) {
            // rethrow declares a RuntimeException return type, so it can appear after throw here
            // even though it never returns normally.
            throw rethrow(thrown);
        }
    }

    /**
     * Decodes a reflective method name from methodNameBytes into out[0].
     */
    private static void decodeMethodName(int offset, short seed, byte length, Object[] out) {
        // Produces length * 3 + 1 bytes. It starts from a value derived from seed, and each later
        // byte subtracts the next entry of methodNameBytes from the running value. Both call sites
        // pass length 0, so the array size is 1.
        int value = seed * 5 + 117;
        int position = 3 - offset * 3;
        byte[] source = methodNameBytes;
        int size = length * 3 + 1;
        byte[] result = new byte[size];
        int last = size - 1;
        int written;
        // With a null table the start value is mirrored against the last index. With length 0 the
        // loop returns after writing one byte, so the table is never read.
        if (source == null) {
            value = -value + last;
            written = 0;
        } else {
            written = 0;
        }
        while (true) {
            // With size 1, last is 0, so the first write already meets the exit test. Only the
            // start value ends up in the name.
            result[written] = (byte) value;
            if (written == last) {
                // The String(byte[], int hibyte) constructor makes each char from one byte with a
                // zero high byte, so every char of the name lies in 0 to 255.
                out[0] = new String(result, 0);
                return;
            }
            written++;
            position++;
            value = -source[position] + value;
        }
    }

    /**
     * Called from the static initializer before any name decoding, so methodNameBytes is non-null
     * by the time decodeMethodName reads it.
     */
    static void initMethodNameData() {
        methodNameBytes = new byte[]{};
        methodNameSeed = 253;
    }

    /**
     * The unchecked cast to the type variable is erased, so the original Throwable is thrown
     * unchanged, even a checked one that no signature declares.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
