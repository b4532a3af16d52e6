/*
 * Runs the quick-alerts setup screen for one card reference: the static createIntent overloads
 * pack that reference and several flags into Intent extras, and onCreate reads them back into
 * fields before showing QuickAlertDetailFragment. The fragment then calls back through the
 * listener methods, which swap in the settings fragment, open a legal document, or end the
 * activity with RESULT_OK or RESULT_CANCELED, sometimes adding an AlertManager alert first. Extra
 * names are produced at runtime by decodeString, both in the static initializer and at each put
 * and get. decodeString calls helper methods looked up through ReflectionCache and mixes in keys
 * set by initXorKeys. Most methods also advance the shared static counters opCounterA and
 * opCounterB, whose parity picks between branches.
 */
package com.pelvinex.android.vmcp.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature;
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.service.LegalLinks;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.logging.EnvUrls;
import com.pelvinex.android.vdca.app.logging.SheetSection;
import com.pelvinex.android.vdca.app.quickalerts.QuickAlertDetailFragment;
import com.pelvinex.android.vdca.app.quickalerts.QuickAlertsSettingsFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.signal.InAppMessageViewModel;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

import javax.inject.Inject;

/**
 * This Activity allows the user to set up his/her Quick Alerts for the provided card PanReferenceId.
 */
public class SetupQuickAlertsActivity extends BaseActivity implements QuickAlertDetailFragment.QuickAlertListener {

    // Encoded bytes from which reflected method names are decoded.
    public static byte[] methodNameBytes = null;
    public static int methodNameSeed = 0;

    /**
     * Xor keys set once by initXorKeys from the static initializer; decodeString xors each with
     * the same 64-bit constant and folds all three into every output character.
     */
    private static int xorKeyInt;
    private static char xorKeyChar;
    private static long xorKeyLong;

    /**
     * decodeString reads stateCurrent and writes stateNext; the static initializer starts them at
     * 0 and 1.
     */
    private static int stateNext;
    private static int stateCurrent;
    /**
     * Shared parity counters: a method adds a constant to one counter, stores the sum modulo 128
     * in the other, and uses the sum's parity to pick a branch, so call order changes later
     * choices.
     */
    private static int opCounterA;
    private static int opCounterB;

    /**
     * Filled by getActivityComponent().inject(this) in onCreate and stays null until then;
     * finishActivity(true) uses it to dismiss the card, so a successful finish must come after
     * injection.
     */
    @Inject
    InAppMessageViewModel inAppMessageViewModel;

    // The card PanReferenceId id for which setup of quick alerts is needed.
    private String mPanGuid;

    private static final String TAG;

    /**
     * Starts true; showQuickAlertContacts clears it, and onBackPressed resets it and returns
     * early, so one back press after the settings fragment only goes back to the detail step.
     */
    private boolean abandonOnBackBtnTap = true;

    private boolean isEnrollFlow;

    /**
     * Extra used to disable transitions.
     */
    public static final String EXTRA_DISABLE_TRANS;

    /**
     * Extra indicating whether the GSM should be suppressed when the user cancels.
     */
    public static final String EXTRA_SUPPRESS_GSM_ON_CANCEL;

    /**
     * Extra indicating that no alert should be added to the GSM.
     */
    public static final String EXTRA_SUPPRESS_GSM;

    /**
     * Set from intent extras only when those extras exist, so both stay false otherwise;
     * finishAfterAddingGSM adds an alert only when both are true.
     */
    private boolean isCardOwnerVerified = false;
    private boolean isCardOwnerVerificationEnabled = false;

    /**
     * Read in onCreate. suppressGsmOnCancel steers the multi-card cancel paths in
     * onMayBeLaterClick and onBackPressed, and suppressAllGsm makes addGSM skip the alert.
     */
    private boolean suppressGsmOnCancel;
    private boolean suppressAllGsm;

    /**
     * Loaded from resources in onCreate, so they are null before it runs; the title feeds
     * setPageTitle and the two save messages feed finishAfterAddingGSM.
     */
    String strSetQuickAlertsTitle;
    String strCardAdded;
    String strQuickAlertsSuccess;
    String strQuickAlertsFailure;

    /**
     * The counter parity picks the flags. With opCounterA at 0, i is 101, which is odd, so all
     * three flags are false; with an even sum, ignoreAnimation and suppressGsmOnCancel are true.
     */
    public static Intent createIntent(Context context, String panGuid) {
        int i = opCounterA + 101;
        opCounterB = i % 128;
        return (i % 2 == 0 ? 0 : 1) != 1 ? createIntent(context, panGuid, true, false, true)
                : createIntent(context, panGuid, false, false, false);
    }

    /**
     * Delegates with comingFromEnrollFlow and suppressGsmOnCancel false and keeps only the
     * caller's ignoreAnimation; the counters advance around the call.
     */
    public static Intent createIntent(Context context, String panGuid, boolean ignoreAnimation) {
        int i = opCounterA + 113;
        opCounterB = i % 128;
        if (i % 2 == 0) {
        }
        Intent createIntent = createIntent(context, panGuid, ignoreAnimation, false, false);
        int i2 = opCounterB + 97;
        opCounterA = i2 % 128;
        if ((i2 % 2 != 0 ? 1 : 0) != 0) {
            throw null;
        }
        return createIntent;
    }

    /**
     * Both arms of the ternary pass the same arguments, so isCardOwnerVerificationEnabled is false
     * whichever arm the parity selects.
     */
    public static Intent createIntent(
            Context context, String panGuid, boolean ignoreAnimation, boolean comingFromEnrollFlow, boolean suppressGsmOnCancel) {
        int i = opCounterB + 51;
        opCounterA = i % 128;
        return (i % 2 != 0 ? 67 : 55) != 55
                ? createIntent(context, panGuid, ignoreAnimation, comingFromEnrollFlow, suppressGsmOnCancel, false)
                : createIntent(context, panGuid, ignoreAnimation, comingFromEnrollFlow, suppressGsmOnCancel, false);
    }

    /**
     * Adds suppressAllGsm and shouldSuppressCardOwnerVerif as false before calling the full
     * overload.
     */
    public static Intent createIntent(
            Context context, String panGuid, boolean ignoreAnimation, boolean comingFromEnrollFlow, boolean suppressGsmOnCancel,
            boolean isCardOwnerVerificationEnabled) {
        int i = opCounterB + 95;
        opCounterA = i % 128;
        int i1 = i % 2;
        Intent createIntent = createIntent(context, panGuid, ignoreAnimation, comingFromEnrollFlow, suppressGsmOnCancel, isCardOwnerVerificationEnabled, false, false);
        int i2 = opCounterA + 79;
        opCounterB = i2 % 128;
        int i3 = i2 % 2;
        return createIntent;
    }

    /**
     * Builds the Intent with seven extras, each keyed by a name from decodeString. For a value to
     * reach onCreate, the read there must decode to the same name as the matching put here.
     */
    public static Intent createIntent(
            Context context, String panGuid, boolean ignoreAnimation, boolean comingFromEnrollFlow, boolean suppressGsmOnCancel,
            boolean isCardOwnerVerificationEnabled, boolean suppressAllGsm, boolean shouldSuppressCardOwnerVerif) {
        Intent intent = new Intent(context, SetupQuickAlertsActivity.class);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        // The sign of the friction (-1, 0 or 1) minus one, cast to char, becomes the key mask; for
        // any positive friction the mask is 0.
        char c = (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1);
        int i = ViewConfiguration.getScrollBarSize() >> 8;
        Object[] objArr = new Object[1];
        // decodeString writes its result into objArr[0], and intern() then returns the pooled
        // instance of that name.
        decodeString("", c, i, "\0\0\0\0", "", objArr);
        intent.putExtra(((String) objArr[0]).intern(), panGuid);
        char c2 = (char) (1363 - (ViewConfiguration.getWindowTouchSlop() >> 8));
        int indexOf = TextUtils.indexOf("", "", 0);
        Object[] objArr2 = new Object[1];
        decodeString("", c2, indexOf, "\0\0\0\0", "", objArr2);
        intent.putExtra(((String) objArr2[0]).intern(), ignoreAnimation);
        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        char c3 = (char) (3058 - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1));
        int minimumFlingVelocity = ViewConfiguration.getMinimumFlingVelocity() >> 16;
        Object[] objArr3 = new Object[1];
        decodeString("", c3, minimumFlingVelocity, "\0\0\0\0", "", objArr3);
        intent.putExtra(((String) objArr3[0]).intern(), comingFromEnrollFlow);
        char c4 = (char) (ImageFormat.getBitsPerPixel(0) + 1);
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0) - 361770664;
        Object[] objArr4 = new Object[1];
        decodeString("", c4, makeMeasureSpec, "\0\0\0\0", "", objArr4);
        intent.putExtra(((String) objArr4[0]).intern(), suppressGsmOnCancel);
        char c5 = (char) (59938 - View.MeasureSpec.makeMeasureSpec(0, 0));
        long uptimeMillis = SystemClock.uptimeMillis();
        int i2 = -2000214606 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
        Object[] objArr5 = new Object[1];
        decodeString("", c5, i2, "\0\0\0\0", "", objArr5);
        intent.putExtra(((String) objArr5[0]).intern(), isCardOwnerVerificationEnabled);
        char c6 = (char) (60138 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
        int myTid = android.os.Process.myTid() >> 22;
        Object[] objArr6 = new Object[1];
        decodeString("", c6, myTid, "\0\0\0\0", "", objArr6);
        intent.putExtra(((String) objArr6[0]).intern(), suppressAllGsm);
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        char c7 = (char) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) - 1);
        int edgeSlop = ViewConfiguration.getEdgeSlop() >> 16;
        Object[] objArr7 = new Object[1];
        decodeString("", c7, edgeSlop, "\0\0\0\0", "", objArr7);
        intent.putExtra(((String) objArr7[0]).intern(), shouldSuppressCardOwnerVerif);
        // Only the counter update runs after the extras are filled; the intent is returned
        // unchanged.
        int i3 = opCounterA + 65;
        opCounterB = i3 % 128;
        if ((i3 % 2 != 0 ? 1 : 0) != 1) {
            ((Object) null).hashCode();
            throw null;
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first; setContentView follows, and showHidePageTitle and
        // loadFragment then depend on the inflated layout.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        char c = (char) (59938 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1));
        int doubleTapTimeout = (ViewConfiguration.getDoubleTapTimeout() >> 16) - 2000214607;
        Object[] objArr = new Object[1];
        decodeString("", c, doubleTapTimeout, "\0\0\0\0", "", objArr);
        // Reads a boolean extra with default false. When it is true, overridePendingTransition
        // replaces the opening animation, and the counter parity chooses enter resource 1 or 0
        // with exit 0.
        if (intent.getBooleanExtra(((String) objArr[0]).intern(), false)) {
            int i = opCounterB + 9;
            opCounterA = i % 128;
            if ((i % 2 != 0 ? 0 : 1) != 1) {
                overridePendingTransition(1, 0);
            } else {
                overridePendingTransition(0, 0);
            }
        }
        // The layout must exist before findViewById in showHidePageTitle and before the fragment
        // is added to fragment_container.
        setContentView(R.layout.activity_general);
        this.strSetQuickAlertsTitle = getString(R.string.quick_alert_setting_title);
        this.strCardAdded = getString(R.string.message_card_added);
        this.strQuickAlertsSuccess = getString(R.string.quick_alert_save_success);
        this.strQuickAlertsFailure = getString(R.string.quick_alert_save_failure);
        Intent intent3 = getIntent();
        char bitsPerPixel = (char) (ImageFormat.getBitsPerPixel(0) + 1);
        int longPressTimeout = ViewConfiguration.getLongPressTimeout() >> 16;
        Object[] objArr2 = new Object[1];
        decodeString("", bitsPerPixel, longPressTimeout, "\0\0\0\0", "", objArr2);
        // A missing extra leaves mPanGuid null, and that null reaches the fragment and dismissCard
        // unchanged.
        this.mPanGuid = intent3.getStringExtra(((String) objArr2[0]).intern());
        Intent intent4 = getIntent();
        char c2 = (char) (1363 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        int i2 = 1 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
        Object[] objArr3 = new Object[1];
        decodeString("", c2, i2, "\0\0\0\0", "", objArr3);
        this.suppressGsmOnCancel = intent4.getBooleanExtra(((String) objArr3[0]).intern(), false);
        Intent intent5 = getIntent();
        char c3 = (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 3058);
        int maxKeyCode = KeyEvent.getMaxKeyCode() >> 16;
        Object[] objArr4 = new Object[1];
        decodeString("", c3, maxKeyCode, "\0\0\0\0", "", objArr4);
        this.suppressAllGsm = intent5.getBooleanExtra(((String) objArr4[0]).intern(), false);
        Intent intent6 = getIntent();
        float complexToFloat = TypedValue.complexToFloat(0);
        char c4 = (char) (60138 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
        int offsetBefore = TextUtils.getOffsetBefore("", 0);
        Object[] objArr5 = new Object[1];
        decodeString("", c4, offsetBefore, "\0\0\0\0", "", objArr5);
        // hasExtra guards the read, so isCardOwnerVerified keeps false when the extra is absent.
        // The getBooleanExtra default (true on the odd branch, false on the even one) matters only
        // if the stored value is not a boolean.
        if ((intent6.hasExtra(((String) objArr5[0]).intern()) ? 72 : 35) != 35) {
            int i3 = opCounterB + 113;
            opCounterA = i3 % 128;
            boolean booleanExtra;
            if (i3 % 2 != 0) {
                Intent intent7 = getIntent();
                char c5 = (char) (ViewConfiguration.getPressedStateDuration() * 51 * 60138);
                int indexOf = -1 / TextUtils.lastIndexOf("", 'A', 0);
                Object[] objArr6 = new Object[1];
                decodeString("", c5, indexOf, "\0\0\0\0", "", objArr6);
                booleanExtra = intent7.getBooleanExtra(((String) objArr6[0]).intern(), true);
            } else {
                Intent intent8 = getIntent();
                char pressedStateDuration = (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 60138);
                int lastIndexOf = -1 - TextUtils.lastIndexOf("", '0', 0);
                Object[] objArr7 = new Object[1];
                decodeString("", pressedStateDuration, lastIndexOf, "\0\0\0\0", "", objArr7);
                booleanExtra = intent8.getBooleanExtra(((String) objArr7[0]).intern(), false);
            }
            this.isCardOwnerVerified = booleanExtra;
        }
        Intent intent9 = getIntent();
        char scrollBarSize = (char) (ViewConfiguration.getScrollBarSize() >> 8);
        int rgb = 16777216 + Color.rgb(0, 0, 0);
        Object[] objArr8 = new Object[1];
        decodeString("", scrollBarSize, rgb, "\0\0\0\0", "", objArr8);
        // Same guard for the verification-enabled flag: when absent, the field keeps its initial
        // false, so finishAfterAddingGSM adds no alert.
        if ((intent9.hasExtra(((String) objArr8[0]).intern()) ? 80 : 26) != 26) {
            int i4 = opCounterA + 55;
            opCounterB = i4 % 128;
            int i5 = i4 % 2;
            Intent intent10 = getIntent();
            char blue = (char) Color.blue(0);
            int fadingEdgeLength = ViewConfiguration.getFadingEdgeLength() >> 16;
            Object[] objArr9 = new Object[1];
            decodeString("", blue, fadingEdgeLength, "\0\0\0\0", "", objArr9);
            this.isCardOwnerVerificationEnabled = intent10.getBooleanExtra(((String) objArr9[0]).intern(), false);
        }
        // Injection comes after the extras are read and before the fragment can call back into
        // finishActivity, which needs inAppMessageViewModel.
        getActivityComponent().inject(this);
        // Hides the toolbar and its title while the detail fragment is shown; setPageTitle shows
        // them again.
        showHidePageTitle(false);
        // The fragment is built from mPanGuid, so the extra must be read first.
        loadFragment(QuickAlertDetailFragment.newInstance(this.mPanGuid), true, R.id.fragment_container);
    }

    @Override
    public ScreenName getScreenName() {
        int i = opCounterB + 55;
        opCounterA = i % 128;
        int i1 = i % 2;
        if ((i1 != 0 ? 0 : 1) != 1) {
            ScreenName screenName = ScreenName.SET_QUICK_ALERTS;
            ((Object) null).hashCode();
            throw null;
        }
        ScreenName screenName = ScreenName.SET_QUICK_ALERTS;
        int i2 = opCounterA + 5;
        opCounterB = i2 % 128;
        if ((i2 % 2 != 0 ? 1 : 0) == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return screenName;
    }

    @Override
    public void setPageTitle() {
        // Shows the toolbar hidden in onCreate, then sets the title and back button from the
        // string loaded there.
        showHidePageTitle(true);
        configureToolbarWithBackButton(this.strSetQuickAlertsTitle);
        findViewById(R.id.tvToolbarTitle).setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Removing the click action and marking the title unclickable stops accessibility
                // services from offering a tap on a plain label.
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                info.setClickable(false);
            }
        });
        // Shows any alerts AlertManager has queued once the toolbar is set up.
        AlertManager.showPendingAlerts(this);
        int i = opCounterB + 43;
        opCounterA = i % 128;
        if ((i % 2 != 0 ? 1 : 0) == 1) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * {@link QuickAlertDetailFragment.QuickAlertListener} callback implementation
     */
    @Override
    public void onLinkClickedAlertsDialog(LegalLinks.LegalDocType docType) {
        int i = opCounterA + 1;
        opCounterB = i % 128;
        int i2 = i % 2;
        // Analytics gets the screen name and the document's link resource before the legal screen
        // opens.
        AnalyticsTracker.trackLinkClick(getScreenName().getValue(), docType.getLinkResource());
        // LegalActivity receives the environment base URL, API key and token URL, plus the
        // document's tab position so it opens on that document.
        startActivity(LegalActivity.createIntent(this, EnvUrls.getBaseUrl(), EnvUrls.getApiKey(), EnvUrls.getTokenUrl(), docType.getTabPosition()));
        int i3 = opCounterB + 31;
        opCounterA = i3 % 128;
        if ((i3 % 2 == 0 ? 86 : 2) != 86) {
            int i4 = 72 / 0;
        }
    }

    @Override
    public void showQuickAlertContacts(int mobStatus) {
        int i = opCounterA + 71;
        opCounterB = i % 128;
        int i2 = i % 2;
        if ((i2 == 0 ? 0 : 1) != 1) {
            abandonOnBackBtnTap = false;
            loadFragment(QuickAlertsSettingsFragment.newInstance(this.mPanGuid, mobStatus), false, R.id.fragment_container);
        } else {
            abandonOnBackBtnTap = false;
            loadFragment(QuickAlertsSettingsFragment.newInstance(this.mPanGuid, mobStatus), true, R.id.fragment_container);
        }

        int i4 = opCounterB + 65;
        opCounterA = i4 % 128;
        if ((i4 % 2 == 0 ? 1 : 0) != 1) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    @Override
    public void saveQuickAlertSuccess() {
        int i = opCounterA + 29;
        opCounterB = i % 128;
        int i2 = i % 2;
        finishAfterAddingGSM(this.strQuickAlertsSuccess, AlertManager.ErrorSeverity.SUCCESS, true);
        int i3 = opCounterA + 67;
        opCounterB = i3 % 128;
        if ((i3 % 2 == 0 ? 10 : 82) != 10) {
            return;
        }
        int i4 = 1 / 0;
    }

    @Override
    public void saveQuickAlertFailure() {
        int i = opCounterB + 7;
        opCounterA = i % 128;
        if (i % 2 != 0) {
        }
        finishAfterAddingGSM(this.strQuickAlertsFailure, AlertManager.ErrorSeverity.CRITICAL, false);
        int i2 = opCounterA + 59;
        opCounterB = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * {@link QuickAlertDetailFragment.QuickAlertListener} callback implementation.
     *
     * Finishes the activity with a cancelled result; when more than one card is enrolled, the
     * outcome depends on the receive payment feature and on whether the GSM is suppressed on cancel.
     */
    @Override
    public void onMayBeLaterClick() {
        // With one enrolled card this check fails and the activity finishes canceled with no data.
        // With more, the even branch finishes canceled when RECEIVE_PAYMENT is supported.
        // Otherwise finishActivity(false) runs when suppressGsmOnCancel is false, returning the
        // launching intent as data. Example: three cards, feature unsupported, flag false gives
        // RESULT_CANCELED plus the intent.
        if ((mUserOwnedData.getEnrolledCards().size() > 1 ? 81 : 65) == 81) {
            int i = opCounterB + 17;
            opCounterA = i % 128;
            if (i % 2 != 0) {
                boolean receivePaymentSupported = SheetSection.isFeatureSupported(LaunchFeature.RECEIVE_PAYMENT);
                int i1 = 64 / 0;
                if (receivePaymentSupported) {
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
            } else if ((!SheetSection.isFeatureSupported(LaunchFeature.RECEIVE_PAYMENT) ? 1 : 0) != 1) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            if (!this.suppressGsmOnCancel) {
                int i3 = opCounterA + 81;
                opCounterB = i3 % 128;
                int i5 = i3 % 2;
                finishActivity(false);
                return;
            }
        }
        // Reached with a single card or when suppressGsmOnCancel is true: canceled with no data
        // intent.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Adds an alert only when verification is enabled and the owner is verified, then finishes
     * with the given result whatever the flags. Example: enabled true and verified false add no
     * alert, but result true still gives RESULT_OK.
     */
    private void finishAfterAddingGSM(String strGSMMessage, AlertManager.ErrorSeverity severity, boolean result) {
        int counter = opCounterA;
        int i = counter + 69;
        opCounterB = i % 128;
        int i2 = i % 2;
        if (this.isCardOwnerVerificationEnabled) {
            counter += 15;
            opCounterB = counter % 128;
            if ((counter % 2 == 0 ? 83 : 55) != 55) {
                throw null;
            }
            if (this.isCardOwnerVerified) {
                addGSM(strGSMMessage, severity);
                int i4 = opCounterA + 57;
                opCounterB = i4 % 128;
                int i5 = i4 % 2;
            }
        }
        finishActivity(result);
    }

    /**
     * suppressAllGsm overrides everything: when true, no alert is queued even for a verified
     * owner.
     */
    private void addGSM(String strGSMMessage, AlertManager.ErrorSeverity severity) {
        int i = opCounterA + 77;
        opCounterB = i % 128;
        int i2 = i % 2;
        if (!this.suppressAllGsm) {
            AlertManager.addAlert(new AlertManager.Alert(strGSMMessage, severity, true));
        }
        int i3 = opCounterA + 125;
        opCounterB = i3 % 128;
        if ((i3 % 2 == 0 ? 0 : 1) != 1) {
            int i4 = 49 / 0;
        }
    }

    /**
     * Returns the launching intent as result data. For result true it first dismisses the in-app
     * card for mPanGuid and then sets RESULT_OK; otherwise it sets RESULT_CANCELED.
     */
    private void finishActivity(boolean result) {
        int i = opCounterB + 7;
        opCounterA = i % 128;
        if ((i % 2 != 0 ? 35 : 89) == 35) {
            getIntent();
            throw null;
        }
        Intent intent = getIntent();
        if (result) {
            int i5 = opCounterB + 49;
            opCounterA = i5 % 128;
            int i6 = i5 % 2;
            inAppMessageViewModel.dismissCard(this.mPanGuid);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED, intent);
        }
        finish();
    }

    /**
     * Shows or hides both the toolbar and its title TextView together; it needs setContentView to
     * have run so that findViewById finds them.
     */
    private void showHidePageTitle(boolean showPageTitle) {
        int i = opCounterB + 99;
        opCounterA = i % 128;
        int i1 = i % 2;
        int titleVisibility = 0;
        if ((i1 != 0 ? 0 : 1) == 0) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            TextView pageTitle = (TextView) findViewById(R.id.tvToolbarTitle);
            throw null;
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView pageTitle = (TextView) findViewById(R.id.tvToolbarTitle);
        // 0 is View.VISIBLE and 8 is View.GONE; for example, passing false hides both views and
        // removes them from layout.
        toolbar.setVisibility(showPageTitle ? 0 : 8);
        if ((showPageTitle ? 0 : 1) != 1) {
            int i4 = opCounterA + 51;
            opCounterB = i4 % 128;
            int i5 = i4 % 2;
        } else {
            titleVisibility = 8;
        }
        pageTitle.setVisibility(titleVisibility);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and the checks below then decide which result to
        // set.
        super.onBackPressed();
        // A false flag means the settings fragment was pushed. The flag is reset to true and the
        // method returns, so only the next back press reaches the finishing logic.
        if ((this.abandonOnBackBtnTap ? 74 : 87) != 74) {
            this.abandonOnBackBtnTap = true;
            int i = opCounterA + 21;
            opCounterB = i % 128;
            int i2 = i % 2;
            return;
        }
        // With more than one card and suppressGsmOnCancel false, finishActivity(false) runs. It
        // then falls through to the CANCELED result below, which replaces the data intent set
        // there.
        if ((mUserOwnedData.getEnrolledCards().size() > 1 ? 56 : 25) == 56) {
            int i3 = opCounterA + 81;
            opCounterB = i3 % 128;
            int i4 = i3 % 2;
            if ((!this.suppressGsmOnCancel ? 0 : 1) != 1) {
                finishActivity(false);
            }
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    // Decodes an obfuscated string; the result is stored in out[0].
    private static void decodeString(String key, char keyMask, int tableOffset, String table, String encoded, Object[] out) {
        if ("".equals(key)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            char[] encodedChars = encoded != null ? encoded.toCharArray() : null;
            Object tableObj;
            // A null table or key passes through as null, so the following .length throws
            // NullPointerException, which the outer catch rethrows.
            if ((table != null ? 87 : 67) != 87) {
                tableObj = table;
            } else {
                tableObj = table.toCharArray();
                int i1 = stateCurrent + 109;
                stateNext = i1 % 128;
                int i2 = i1 % 2;
            }
            char[] tableChars = (char[]) tableObj;
            Object keyObj;
            if (key != null) {
                int i1 = stateCurrent + 33;
                stateNext = i1 % 128;
                if ((i1 % 2 != 0 ? 22 : 97) == 22) {
                    key.toCharArray();
                    throw null;
                }
                keyObj = key.toCharArray();
            } else {
                keyObj = key;
            }
            char[] keyChars = (char[]) keyObj;
            DecodeState state = new DecodeState();
            int keyLength = keyChars.length;
            char[] workKey = new char[keyLength];
            int tableLength = tableChars.length;
            char[] workTable = new char[tableLength];
            System.arraycopy(keyChars, 0, workKey, 0, keyLength);
            System.arraycopy(tableChars, 0, workTable, 0, tableLength);
            // These writes need a key of at least one char and a table of at least three, or
            // ArrayIndexOutOfBoundsException is thrown.
            workKey[0] ^= keyMask;
            workTable[2] += (char) tableOffset;
            int length = encodedChars.length;
            char[] decoded = new char[length];
            state.index = 0;
            int i1 = stateCurrent + 121;
            stateNext = i1 % 128;
            int i2 = i1 % 2;
            // Each pass decodes one character at state.index, so the output has exactly as many
            // characters as the encoded input.
            while ((state.index < length ? 13 : 43) != 43) {
                int firstIndex;
                try {
                    Object[] args = {state};
                    // Lookups are cached under an integer id, so the class load and getMethod run
                    // only on the first miss; later passes reuse the cached Method.
                    Object method = ReflectionCache.cache.get(604072804);
                    if (method == null) {
                        int classId = 35 - Gravity.getAbsoluteGravity(0, 0);
                        int classOffset = View.resolveSizeAndState(0, 0, 0) + 540;
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        Class cls = (Class) ReflectionCache.loadClass(classId, classOffset,
                                (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1));
                        byte first = (byte) 0;
                        byte second = first;
                        Object[] nameOut = new Object[1];
                        decodeMethodName(first, second, (byte) second, nameOut);
                        method = cls.getMethod((String) nameOut[0], Object.class);
                        ReflectionCache.cache.put(604072804, method);
                    }
                    // The helper is static (null receiver) and returns a boxed Integer that is
                    // used below as an index into workTable.
                    firstIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int secondIndex;
                try {
                    Object[] args = {state};
                    Object method = ReflectionCache.cache.get(-848850641);
                    if (method == null) {
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        method = ((Class) ReflectionCache.loadClass((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 34,
                                TextUtils.lastIndexOf("", '0', 0) + 1853,
                                (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16)))
                                .getMethod("", Object.class);
                        ReflectionCache.cache.put(-848850641, method);
                    }
                    secondIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // state.index % 4 cycles through indices 0 to 3, so the key must hold at least
                // four chars.
                int keyProduct = workKey[state.index % 4] * 32718;
                char tableChar = workTable[firstIndex];
                try {
                    Object[] args = new Object[3];
                    args[2] = (int) tableChar;
                    args[1] = keyProduct;
                    args[0] = state;
                    Object method = ReflectionCache.cache.get(615826438);
                    if (method == null) {
                        int classId = 35 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                        int classOffset = 1009 - TextUtils.getOffsetBefore("", 0);
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        Class cls = (Class) ReflectionCache.loadClass(classId, classOffset,
                                (char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1));
                        byte first = (byte) 0;
                        byte second = first;
                        Object[] nameOut = new Object[1];
                        decodeMethodName(first, second, (byte) (second + 1), nameOut);
                        method = cls.getMethod((String) nameOut[0], Object.class, int.class, int.class);
                        ReflectionCache.cache.put(615826438, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int secondProduct = workKey[secondIndex] * 32718;
                char secondTableChar = workTable[firstIndex];
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = (int) secondTableChar;
                    args[0] = secondProduct;
                    Object method = ReflectionCache.cache.get(-180882360);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(View.resolveSizeAndState(0, 0, 0) + 34, View.getDefaultSize(0, 0) + 69,
                                (char) (54458 - (android.os.Process.getThreadPriority(0) + 20 >> 6))))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.cache.put(-180882360, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Writing back into workTable and workKey makes each later character depend on the
                // steps before it.
                workTable[secondIndex] = charValue;
                workKey[secondIndex] = state.current;
                int position = state.index;
                char encodedChar = encodedChars[state.index];
                // The long result is cast to char, so only its low 16 bits become the decoded
                // character.
                decoded[position] = (char) (int) (workKey[secondIndex] ^ encodedChar ^ (xorKeyLong ^ 0x4be1c877dd3b55b8L)
                        ^ (int) (xorKeyInt ^ 0x4be1c877dd3b55b8L) ^ (char) (int) (xorKeyChar ^ 0x4be1c877dd3b55b8L));
                state.index++;
                int i5 = stateCurrent + 13;
                stateNext = i5 % 128;
                int i6 = i5 % 2;
            }
            out[0] = new String(decoded);
        } catch (Throwable undeclared) {
            // rethrow lets checked Throwables from reflection escape a method that declares none.
            throw rethrow(undeclared);
        }
    }

    /**
     * The static initializer calls this before its first decodeString, so the keys are set before
     * any name is decoded.
     */
    static void initXorKeys() {
        xorKeyLong = 5467871839742809528L;
        xorKeyInt = -583313992;
        xorKeyChar = '\u89b9';
    }

    /**
     * Fills the source that decodeMethodName reads, and runs first in the static initializer.
     */
    static void initEncodedData() {
        methodNameBytes = new byte[]{};
        methodNameSeed = 151;
    }

    // Builds a reflected method name from methodNameBytes; the result is stored in out[0].
    private static void decodeMethodName(byte first, byte second, int offset, Object[] out) {
        // Result length is second * 4 + 1 and reading starts at 4 - first * 3. Each byte after the
        // first adds the next source delta to a running value that starts at 98 - offset; with
        // second 0 the length is 1, so only the start value is stored.
        int value = 98 - offset;
        byte[] source = methodNameBytes;
        int length = second * 4 + 1;
        int sourceIndex = 4 - first * 3;
        byte[] result = new byte[length];
        int index;
        // When source is null, the start value is raised by the initial sourceIndex and reading
        // moves on by one.
        if (source == null) {
            int next = sourceIndex;
            next++;
            index = 0;
            value = sourceIndex + value;
            sourceIndex = next;
        } else {
            index = 0;
        }
        while (true) {
            int next = index + 1;
            result[index] = (byte) value;
            if (next == length) {
                // new String(bytes, hibyte) with hibyte 0 maps each byte to a char whose high byte
                // is 0.
                out[0] = new String(result, 0);
                return;
            }
            byte delta = source[sourceIndex];
            sourceIndex++;
            index = next;
            value = delta + value;
        }
    }

    /**
     * The unchecked cast to T lets any Throwable be thrown without a throws clause; the
     * RuntimeException return type lets callers write "throw rethrow(e)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // initEncodedData and initXorKeys run before the three decodeString calls below, because
        // decoding reads the state they set; the final extra-name constants are assigned here.
        initEncodedData();
        stateNext = 0;
        stateCurrent = 1;
        opCounterA = 0;
        opCounterB = 1;
        initXorKeys();
        char c = (char) (Color.green(0) + 59938);
        int minimumFlingVelocity = -2000214607 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
        Object[] objArr = new Object[1];
        decodeString("", c, minimumFlingVelocity, "\0\0\0\0", "", objArr);
        EXTRA_DISABLE_TRANS = ((String) objArr[0]).intern();
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        char c2 = (char) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 3057);
        int indexOf = TextUtils.indexOf("", "");
        Object[] objArr2 = new Object[1];
        decodeString("", c2, indexOf, "\0\0\0\0", "", objArr2);
        EXTRA_SUPPRESS_GSM = ((String) objArr2[0]).intern();
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        char c3 = (char) (1363 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1));
        int axisFromString = MotionEvent.axisFromString("") + 1;
        Object[] objArr3 = new Object[1];
        decodeString("", c3, axisFromString, "\0\0\0\0", "", objArr3);
        EXTRA_SUPPRESS_GSM_ON_CANCEL = ((String) objArr3[0]).intern();
        TAG = "";
        int i2 = opCounterA + 73;
        opCounterB = i2 % 128;
        int i3 = i2 % 2;
    }
}
