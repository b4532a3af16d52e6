/*
 * Hosts the person-to-person send-money screen: a ViewPager with a mobile-number page and a
 * card-number page, fed by an injected RecipientSelectionViewModel and a
 * RequestPermissionViewModel. onCreate reads the selected PAN GUID from the launch intent, injects
 * both view models, subscribes to their LiveData streams and only then asks for the selection
 * options that build the pager. The contact button goes through the permission view model, whose
 * results come back to handlePermission to show dialogs, open settings or launch the contact list.
 * Validated entries from the pages are passed to the view model together with the fragment on
 * display, and payment results open a success or failure screen and finish this one. The card art
 * drawable lives in a static field set by createIntent and is handed to every downstream call.
 */
package com.pelvinex.android.vdca.pushpayments.sendmoney.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelvinex.android.vdca.app.address.SheetParams;
import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.paymentresult.SuccessfulPaymentDataModel;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.logging.CardArtBindings;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.recipient.RecipientSelectionViewModel;
import com.pelvinex.android.vdca.base.RequestPermissionViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity;
import com.pelvinex.android.vdca.pushpayments.paymentstatus.view.SuccessfulPaymentActivity;
import com.pelvinex.android.vdca.pushpayments.paymentstatus.view.UnsuccessfulPaymentActivity;
import com.pelvinex.android.vdca.pushpayments.sendmoney.view.contactlist.ContactListActivity;
import com.pelvinex.android.vmcp.views.DialogFactory;
import com.pelvinex.app.vbaagent.R;
import com.pelvinex.mvisa.sdk.MVisaSDKImpl;
import com.pelvinex.mvisa.sdk.models.facade.MVisaConfig;

import java.lang.reflect.Method;
import java.util.List;

import javax.inject.Inject;

public class SendMoneyActivity extends VdcaActivity implements ViewPager.OnPageChangeListener, SendMoneyNavigator {

    /**
     * Pager position that openUseCardNumberScreen moves to.
     */
    private static final int SEND_MONEY_USE_CARD_FRAGMENT_INDEX = 0;

    /**
     * Filled from a string resource in onCreate and passed to the toolbar as its title.
     */
    String sendMoneyTitle;
    @Inject
    RequestPermissionViewModel requestPermissionViewModel;
    @Inject
    RecipientSelectionViewModel sendMoneyViewModel;

    ViewPager vpSendMoney;

    private SendMoneyPagerAdapter adapterViewPager;
    /**
     * The single permission type used for every check, request, rationale dialog, settings dialog
     * and rationale query here, so permission results are always matched against the same
     * permission.
     */
    SheetParams.PermissionType contactPermission =
            SheetParams.PermissionType.PERSON_TO_PERSON;
    /**
     * Chooses the branch in decodeString: while true, the branch that reads the encoded bytes runs
     * and returns before either key-based branch is reached.
     */
    private static boolean useForwardDecode = true;
    private static char[] charTable = new char[]{};
    private static int stateIndexF = 0;
    private static boolean useReverseDecode = true;
    private static int decodeKey = 904479232;
    private static int cursorB = 1;
    private static int stateIndexH = 1;
    private static int cursorA = 0;

    /**
     * Read from the launch intent extra in onCreate; passed to the view model's initialize and to
     * ContactListActivity.createIntent.
     */
    private String selectedPanGuid;
    /**
     * Last phone number delivered by getDisplayValue or observeContactResult; applied to the
     * mobile page by showErrorUiFragment.
     */
    private String formattedPhoneNumber;
    /**
     * Written by showErrorState(boolean) and read only when the view model hands back a
     * MobileNumberFragment.
     */
    private boolean showErrorState = false;
    /**
     * Static so createIntent can hand the drawable over without putting it in the Intent; it is
     * shared by every instance, and each createIntent call replaces it.
     */
    private static Drawable cardArtDrawable;

    static {
        initEncodedKey();
    }

    /**
     * Stores the drawable statically and puts the GUID under the key decodeString yields for an
     * offset of 127; onCreate reads it back with the same call, since combineMeasuredStates(0, 0)
     * is 0 and getJumpTapTimeout() shifted right by 16 is 0 for any timeout under 65536 ms.
     */
    public static Intent createIntent(Context context, String selectedPanGuid, Drawable cardArtDrawable) {
        SendMoneyActivity.cardArtDrawable = cardArtDrawable;
        Intent intent = new Intent(context, SendMoneyActivity.class);
        Object[] q = new Object[1];
        decodeString("", null, null, (View.combineMeasuredStates(0, 0) + 127), q);
        intent.putExtra(((String) q[0]).intern(), selectedPanGuid);
        stateIndexF = (stateIndexH + 35) % 128;
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        stateIndexF = (stateIndexH + 109) % 128;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_money);

        Intent intent = getIntent();
        Object[] q = new Object[1];
        decodeString("", null, null, ((ViewConfiguration.getJumpTapTimeout() >> 16) + 127), q);
        selectedPanGuid = intent.getStringExtra(((String) q[0]).intern());
        sendMoneyTitle = getString(R.string.send_money_title);
        vpSendMoney = (ViewPager) findViewById(R.id.vpSendMoney);
        // The two @Inject fields are null until this call; nothing above it may use them.
        getActivityComponent().injectSendMoneyActivity(this);

        configureToolbarWithBackButton(sendMoneyTitle);
        initializeObservers();
        // Its result arrives through observeSelectionOptions and builds the pager in
        // initializePagerView.
        sendMoneyViewModel.loadSelectionOptions();
        int step = stateIndexF + 45;
        stateIndexH = step % 128;
        if (step % 2 == 0) {
            int unused = 93 / 0;
        }
    }

    @Override
    public void onDestroy() {
        int step = stateIndexH + 57;
        stateIndexF = step % 128;
        boolean odd = step % 2 != 0;
        super.onDestroy();
        if (odd) {
            throw null;
        }
    }

    /**
     * Initializes the list of observables to be observed for the changes made to them.
     */
    private void initializeObservers() {

        sendMoneyViewModel
                .initialize(selectedPanGuid, MVisaSDKImpl.getInstance(this), new MVisaConfig.Builder(this));

        sendMoneyViewModel
                .observeSelectionOptions()
                .observe(this, this::initializePagerView);

        sendMoneyViewModel
                .observeContactResult()
                .observe(this, this::showErrorState);

        // A success event closes this screen without starting another one.
        sendMoneyViewModel
                .observeSuccessEvent()
                .observe(this, ignored -> {
                    stateIndexH = (stateIndexF + 83) % 128;
                    finish();
                    stateIndexH = (stateIndexF + 121) % 128;
                });
        requestPermissionViewModel
                .getPermissionState()
                .observe(this, this::handlePermission);

        // The view model returns a MobileNumberFragment here after showErrorState posts the
        // current page; showErrorUiFragment then applies the stored flag and number to it.
        sendMoneyViewModel
               .observeFragmentEvent()
               .observe(this, this::showErrorUiFragment);

        sendMoneyViewModel
              .observePushPaymentMode()
              .observe(this, this::removeLoaderFromUseMobileFragment);

        // The screen state carries an integer card image id that onReceivedDefaultCardIcon turns
        // into a drawable and sends back to the view model.
        sendMoneyViewModel
              .getScreenState()
              .observe(this, this::onReceivedDefaultCardIcon);

       sendMoneyViewModel
              .getPaymentResult()
              .observe(this, this::showSuccessPaymentScreen);

        sendMoneyViewModel
              .getErrorMessage()
              .observe(this, this::showUnsuccessPaymentScreen);

        sendMoneyViewModel
              .getDisplayValue()
              .observe(this, this::onRecipientDetailsError);

        sendMoneyViewModel.observeGsmError()
              .observe(this, message -> {

                  stateIndexF = (stateIndexH + 5) % 128;
                  showGsmError(message);
                  int step = stateIndexF + 27;
                  stateIndexH = step % 128;
                  if (step % 2 == 0) {
                      throw null;
                  }
              });

        sendMoneyViewModel.observeDialogError().observe(this, message -> {
            stateIndexH = (stateIndexF + 49) % 128;

            showDialogError(message);
            stateIndexH = (stateIndexF + 9) % 128;
        });
        int step = stateIndexH + 31;
        stateIndexF = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }

    /**
     * Initializes the view pager.
     * @param sendMoneyOptions The send-money options available for sending money.
     */
    private void initializePagerView(List<String> sendMoneyOptions) {

        vpSendMoney.addOnPageChangeListener(this);

        adapterViewPager = new SendMoneyPagerAdapter(
                getSupportFragmentManager(),
                sendMoneyOptions,
                MobileNumberFragment.newInstance(),
                CardNumberFragment.newInstance());
        vpSendMoney.setAdapter(adapterViewPager);
        stateIndexH = (stateIndexF + 9) % 128;
    }

    @Override
    public ScreenName getScreenName() {
        int step = stateIndexH + 83;
        stateIndexF = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        stateIndexF = (stateIndexH + 31) % 128;
        return ScreenName.P2P_SEND_MONEY;
    }

    /**
     * Maps each PermissionResult from the permission view model to one action.
     * SHOW_RATIONALE_AND_REQUEST_PERMISSION and PERMISSION_DENIED_FOR_FIRST_TIME both show the
     * rationale dialog, whose positive button asks again; LINK_TO_SETTINGS shows the settings
     * dialog; only PERMISSION_GRANTED_BY_USER opens the contact list. Any other value does
     * nothing.
     */
    private void handlePermission(RequestPermissionViewModel.PermissionResult permissionResult) {
        stateIndexH = (stateIndexF + 71) % 128;
        switch (permissionResult) {
            case SHOW_RATIONALE_AND_REQUEST_PERMISSION:
                SheetParams.showRationaleDialog(this, contactPermission, callbackRationaleDialog());
                break;
            case REQUEST_PERMISSION:
                SheetParams.requestPermission(this, false, contactPermission);
                break;
            case PERMISSION_GRANTED_BY_USER:
                openContactScreen();
                stateIndexH = (stateIndexF + 65) % 128;
                break;
            case PERMISSION_DENIED_FOR_FIRST_TIME:
                SheetParams.showRationaleDialog(this, contactPermission, callbackRationaleDialog());
                stateIndexF = (stateIndexH + 5) % 128;
                break;
            case LINK_TO_SETTINGS:
                SheetParams.showSettingsDialog(this, contactPermission, callbackSettingsDialog());
                stateIndexH = (stateIndexF + 115) % 128;
                break;
            default:
                break;
        }
    }

    /**
     * The positive button requests the contact permission again, and that result comes back
     * through onRequestPermissionsResult; the negative button does nothing, leaving the user on
     * this screen.
     */
    private DialogFactory.DialogCallback callbackRationaleDialog() {
        DialogFactory.DialogCallback callback = new DialogFactory.DialogCallback() {
            @Override
            public void onPositive() {
                SheetParams.requestPermissionAgain(
                        SendMoneyActivity.this, contactPermission);
            }

            @Override
            public void onNegative() {

            }
        };
        int step = stateIndexF + 69;
        stateIndexH = step % 128;
        if (step % 2 == 0) {
            int unused = 56 / 0;
        }
        return callback;
    }

    /**
     * Both buttons log a tap event with the same screen, flow and label and differ only in
     * ActionType ALLOW or DENY; only the positive button then opens the app's settings page.
     */
    private DialogFactory.DialogCallback callbackSettingsDialog() {
        DialogFactory.DialogCallback callback = new DialogFactory.DialogCallback() {
            @Override
            public void onPositive() {
                CardDetails2 details = new CardDetails2.Builder()
                        .setActionType(ActionType.ALLOW)
                        .setScreenName(getScreenName())
                        .setEventLabel(EventLabel.ALLOW_APP_TO_ACCESS_CONTACTS)
                        .setFlowName(FlowName.P2P_SEND_MONEY)
                        .build();
                SessionManager.dispatchEvent(
                        new ButtonTapEvent(details));
                SheetParams.openAppSettings(
                        SendMoneyActivity.this, true);
            }

            @Override
            public void onNegative() {
                CardDetails2 details = new CardDetails2.Builder()
                        .setActionType(ActionType.DENY)
                        .setScreenName(getScreenName())
                        .setEventLabel(EventLabel.ALLOW_APP_TO_ACCESS_CONTACTS)
                        .setFlowName(FlowName.P2P_SEND_MONEY)
                        .build();
                SessionManager.dispatchEvent(
                        new ButtonTapEvent(details));
            }
        };
        int step = stateIndexF + 45;
        stateIndexH = step % 128;
        if (step % 2 != 0) {
            return callback;
        }
        int unused = 91 / 0;
        return callback;
    }


    @Override
    public void onContactClicked() {

        CardDetails2 details = new CardDetails2.Builder()
                .setActionType(ActionType.CONTACTS)
                .setScreenName(getScreenName())
                .setFlowName(FlowName.P2P_SEND_MONEY)
                .build();
        SessionManager.dispatchEvent(
                new ButtonTapEvent(details));
        requestPermissionViewModel.requestPermission(contactPermission, SheetParams.checkPermission(
                this, contactPermission));
        int step = stateIndexH + 23;
        stateIndexF = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }

    @Override
    public void openUseCardNumberScreen() {
        stateIndexF = (stateIndexH + 89) % 128;
        vpSendMoney.setCurrentItem(SEND_MONEY_USE_CARD_FRAGMENT_INDEX);
        stateIndexF = (stateIndexH + 29) % 128;
    }

    /**
     * Forwards the raw results together with Android's rationale flag for the same contact
     * permission; the view model's verdict arrives back in handlePermission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

        stateIndexH = (stateIndexF + 37) % 128;
        requestPermissionViewModel
                .onPermissionResult(
                        requestCode,
                        permissions,
                        grantResults,
                        ActivityCompat.shouldShowRequestPermissionRationale(
                                this, SheetParams.getPermission(this, contactPermission)));
        stateIndexH = (stateIndexF + 65) % 128;
    }

    /**
     * Handler for getDisplayValue: it stores the number before calling showErrorState(true),
     * because showErrorUiFragment later reads both fields.
     */
    private void onRecipientDetailsError(String phoneNumber) {
        stateIndexF = (stateIndexH + 79) % 128;
        formattedPhoneNumber = phoneNumber;
        showErrorState(true);
        stateIndexH = (stateIndexF + 97) % 128;
    }

    /**
     * Casts the page on display by the flag alone: true requires the MobileNumberFragment to be on
     * display and false the CardNumberFragment, otherwise the cast throws ClassCastException.
     */
    private void removeLoaderFromUseMobileFragment(boolean isPushPaymentEnabled) {
        stateIndexH = (stateIndexF + 5) % 128;
        Fragment fragment =
              adapterViewPager.getItem(vpSendMoney.getCurrentItem());

        if (isPushPaymentEnabled) {
            stateIndexF = (stateIndexH + 27) % 128;

            ((MobileNumberFragment) fragment).refreshEntry();
            int step = stateIndexH + 49;
            stateIndexF = step % 128;
            if (step % 2 != 0) {
                throw null;
            }
        } else {
            ((CardNumberFragment) fragment).resetValidation();
        }
    }

    /**
     * Opens the contact list for a result with the GUID and the static card art; the result comes
     * back through onActivityResult to the view model's handleActivityResult, which receives every
     * request code.
     */
    private void openContactScreen() {
        int step = stateIndexF + 3;
        stateIndexH = step % 128;
        if (step % 2 != 0) {
            startActivityForResult(ContactListActivity
                          .createIntent(this, selectedPanGuid, cardArtDrawable),
                    1756);
        } else {
            startActivityForResult(ContactListActivity
                          .createIntent(this, selectedPanGuid, cardArtDrawable),
                    28039);
        }

        stateIndexF = (stateIndexH + 19) % 128;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        stateIndexF = (stateIndexH + 59) % 128;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int step = stateIndexH + 97;
        stateIndexF = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }

    /**
     * Position 1 is logged as a USE_CARD_NUM tap and any other position as USE_PHONE_NUM. The
     * keyboard is then hidden so input opened on the previous page does not stay on screen.
     */
    @Override
    public void onPageSelected(int position) {
        ActionType action = ActionType.USE_PHONE_NUM;
        if (position == 1) {
            int step = stateIndexH + 119;
            stateIndexF = step % 128;
            if (step % 2 != 0) {
                throw null;
            }
            action = ActionType.USE_CARD_NUM;
            stateIndexF = (stateIndexH + 63) % 128;
        }

        CardDetails2 details = new CardDetails2.Builder()
                .setActionType(action)
                .setScreenName(getScreenName())
                .setFlowName(FlowName.P2P_SEND_MONEY)
                .build();
        SessionManager.dispatchEvent(
                new ButtonTapEvent(details));
        hideKeyboard(vpSendMoney);
    }

    /**
     * Hides the keyboard with the specified parent view.
     * @param parentView the parent view for hiding the keyboard
     */
    public void hideKeyboard(View parentView) {
        stateIndexH = (stateIndexF + 113) % 128;
        Object[] q = new Object[1];
        decodeString("", null, null, (View.combineMeasuredStates(0, 0) + 127), q);
        InputMethodManager imm = (InputMethodManager) getSystemService(
                ((String) q[0]).intern());
        imm.hideSoftInputFromWindow(parentView.getWindowToken(), 0);
        int step = stateIndexF + 49;
        stateIndexH = step % 128;
        if (step % 2 == 0) {
            int unused = 74 / 0;
        }
    }

    @Override
    public void onInputValidated(String panGuid, Uri resultData, Boolean isEncryptedCard) {
        int step = stateIndexF + 37;
        stateIndexH = step % 128;
        if (step % 2 != 0) {
            sendMoneyViewModel
                    .attachFragmentWithUri(
                            panGuid,
                            resultData,
                            isEncryptedCard,
                            cardArtDrawable,
                            adapterViewPager.getItem(vpSendMoney.getCurrentItem())
                    );
        } else {
            sendMoneyViewModel
                    .attachFragmentWithUri(
                            panGuid,
                            resultData,
                            isEncryptedCard,
                            cardArtDrawable,
                            adapterViewPager.getItem(vpSendMoney.getCurrentItem())
                    );
            int unused = 70 / 0;
        }

        step = stateIndexF + 71;
        stateIndexH = step % 128;
        if (step % 2 == 0) {
            int unused = 4 / 0;
        }
    }

    @Override
    public void onInputValidated(String formattedPhoneNumber) {
        stateIndexF = (stateIndexH + 115) % 128;
        sendMoneyViewModel.attachFragment(
                formattedPhoneNumber,
                cardArtDrawable,
                adapterViewPager.getItem(vpSendMoney.getCurrentItem()));
        stateIndexF = (stateIndexH + 113) % 128;
    }

    /**
     * Handler for observeContactResult: it records the returned number in the field, then passes
     * an error flag to showErrorState(boolean), which posts the page on display.
     */
    private void showErrorState(String formattedPhoneNumber) {
        int step = stateIndexF + 65;
        stateIndexH = step % 128;
        boolean shouldShowErrorState;
        if (step % 2 == 0) {
            this.formattedPhoneNumber = formattedPhoneNumber;
            shouldShowErrorState = false;
        } else {
            this.formattedPhoneNumber = formattedPhoneNumber;
            shouldShowErrorState = true;
        }
        showErrorState(shouldShowErrorState);

        step = stateIndexH + 47;
        stateIndexF = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }

    @Override
    public void showErrorState(boolean shouldShowErrorState) {
        stateIndexH = (stateIndexF + 35) % 128;
        this.showErrorState = shouldShowErrorState;

        sendMoneyViewModel.postFragment(adapterViewPager.getItem(vpSendMoney.getCurrentItem()));
        stateIndexF = (stateIndexH + 115) % 128;
    }

    /**
     * Applies the stored error flag and the stored phone number in one call, so both must already
     * be set by showErrorState or onRecipientDetailsError.
     */
    private void showErrorUiFragment(MobileNumberFragment mobileNumberFragment) {
        stateIndexF = (stateIndexH + 105) % 128;
        mobileNumberFragment.setMobileNumber(showErrorState, formattedPhoneNumber);
        int step = stateIndexH + 71;
        stateIndexF = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        stateIndexF = (stateIndexH + 121) % 128;
        super.onActivityResult(requestCode, resultCode, data);
        sendMoneyViewModel.handleActivityResult(requestCode, resultCode, data);
        stateIndexF = (stateIndexH + 91) % 128;
    }

    /**
     * Turns the image id into a drawable through CardArtBindings and hands it straight back to the
     * view model to display.
     */
    private void onReceivedDefaultCardIcon(Integer sdkImage) {
        stateIndexF = (stateIndexH + 101) % 128;
        Drawable sendMoneyCardArt = CardArtBindings.getCardArtDrawable(this, sdkImage);
        sendMoneyViewModel.showCardArt(sendMoneyCardArt);
        int step = stateIndexH + 117;
        stateIndexF = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }


    /**
     * Opens the success screen with the payment data and finishes this one, so Back does not
     * return to the filled-in form.
     */
    private void showSuccessPaymentScreen(SuccessfulPaymentDataModel successfulPaymentDataModel) {
        stateIndexH = (stateIndexF + 53) % 128;
        startActivity(
                SuccessfulPaymentActivity.Launcher.createIntent(this, successfulPaymentDataModel));
        finish();
        stateIndexF = (stateIndexH + 63) % 128;
    }

    /**
     * Opens the failure screen with the error message and finishes this one in the same way as the
     * success path.
     */
    private void showUnsuccessPaymentScreen(String message) {
        stateIndexH = (stateIndexF + 71) % 128;
        startActivity(UnsuccessfulPaymentActivity.Companion.createIntent(this, message));
        finish();
        int step = stateIndexF + 85;
        stateIndexH = step % 128;
        if (step % 2 == 0) {
            int unused = 1 / 0;
        }
    }

    // Decodes an encoded string through the reflectively resolved helpers and stores it in q[0].
    private static void decodeString(String text, int[] res, String key, int opsToSub, Object[] q) {
        if ("".equals(text)) { q[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // The key characters are taken only when a key is passed; the key-based branch reads
            // keyArr without a null check, so that branch needs a non-null key.
            char[] keyArr = key != null ? key.toCharArray() : null;
            byte[] encodedDatas = null;
            if (text != null) {
                cursorA = (cursorB + 23) % 128;
                encodedDatas = text.getBytes("");
            }
            DecodeState state6 = new DecodeState();
            // Each table character is mapped through a static int-to-char method found by
            // reflection and cached in ReflectionCache under a fixed id, so the class lookup and
            // getMethod run once per process.
            char[] table = charTable;
            if (table != null) {
                char[] temp = new char[table.length];
                for (int i = 0; i < table.length; i++) {
                    char mapped;
                    try {
                        Object[] args = {(int) table[i]};
                        Object method = ReflectionCache.cache.get(759987564);
                        if (method == null) {
                            int classKey = TextUtils.getCapsMode("", 0, 0) + 36;
                            float complexToFloat = TypedValue.complexToFloat(0);
                            Class<?> target = (Class<?>) ReflectionCache.resolveClass(classKey,
                                    1570 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                    (char) (ViewConfiguration.getTouchSlop() >> 8));
                            byte zero = (byte) 0;
                            Object[] name = new Object[1];
                            decodeStringFromBytes(zero, zero, zero, name);
                            method = target.getMethod((String) name[0], int.class);
                            ReflectionCache.cache.put(759987564, method);
                        }
                        mapped = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Reflection wraps the callee's exception, so its cause is rethrown to
                        // surface the real failure; a Throwable with no cause is rethrown as it
                        // is.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    temp[i] = mapped;
                }
                table = temp;
            }

            int ops;
            // ops comes from a second reflected static method applied to decodeKey and is
            // subtracted from every table character that is looked up below.
            try {
                Object[] args = {decodeKey};
                Object method = ReflectionCache.cache.get(-395127224);
                if (method == null) {
                    int classKey = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 34;
                    int classOffset = 1783 - ExpandableListView.getPackedPositionGroup(0L);
                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    method = ((Class<?>) ReflectionCache.resolveClass(classKey, classOffset,
                            (char) (1 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1))))
                            .getMethod("", int.class);
                    ReflectionCache.cache.put(-395127224, method);
                }
                ops = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            // Walks the encoded bytes from last to first, adds opsToSub to each to index the
            // mapped table and subtracts ops. The loop body never advances state6.index; it ends
            // only because the reflected call that receives state6 changes it.
            if (useForwardDecode) {
                state6.length = encodedDatas.length;
                char[] temp = new char[state6.length];
                state6.index = 0;
                while (state6.index < state6.length) {
                    int findChar = encodedDatas[state6.length - 1 - state6.index] + opsToSub;
                    temp[state6.index] = (char) (table[findChar] - ops);
                    try {
                        Object[] args = {state6, state6};
                        Object method = ReflectionCache.cache.get(864139522);
                        if (method == null) {
                            method = ((Class<?>) ReflectionCache.resolveClass(KeyEvent.normalizeMetaState(0) + 35,
                                    TextUtils.indexOf("", "") + 1852, (char) (ImageFormat.getBitsPerPixel(0) + 1)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.cache.put(864139522, method);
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
                q[0] = new String(temp);
                return;
            }
            // Same scheme as above, but it indexes the table by key characters minus opsToSub,
            // still walking from the end, and updates cursorB before storing the result.
            if (useReverseDecode) {
                int len = keyArr.length;
                state6.length = len;
                char[] temp = new char[state6.length];
                state6.index = 0;

                while (state6.index < state6.length) {
                    temp[state6.index] = (char) (table[keyArr[state6.length - 1 - state6.index] - opsToSub] - ops);
                    try {
                        Object[] args = {state6, state6};
                        Object method = ReflectionCache.cache.get(864139522);
                        if (method == null) {
                            method = ((Class<?>) ReflectionCache.resolveClass(View.MeasureSpec.getMode(0) + 35,
                                    1900 - AndroidCharacter.getMirror('0'), (char) View.combineMeasuredStates(0, 0)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.cache.put(864139522, method);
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
                String decoded = new String(temp);
                cursorB = (cursorA + 41) % 128;
                q[0] = decoded;
                return;
            }
            // Last branch, reached when both flags are false: it reads the int array in reverse
            // and advances the index itself.
            state6.length = res.length;
            char[] temp = new char[state6.length];
            state6.index = 0;

            while (state6.index < state6.length) {
                temp[state6.index] = (char) (table[res[state6.length - 1 - state6.index] - opsToSub] - ops);
                state6.index++;
            }
            q[0] = new String(temp);
        } catch (Throwable thrown) {
            // Any failure, checked or not, leaves as an unchecked throw, so decodeString needs no
            // throws clause.
            throw sneakyThrow(thrown);
        }
    }

    public static byte[] encodedKey;

    public static int encodedKeyOffset;

    /**
     * Run from the static initializer, so encodedKey and encodedKeyOffset are set before any
     * decode method can run.
     */
    static void initEncodedKey() {
        encodedKey= new byte[]{};
        encodedKeyOffset= 201;
    }

    // Builds a method name from the encoded key bytes and stores it in args[0].
    private static void decodeStringFromBytes(short stateChangeParam, byte doubleBitMultiplier, short eightBitXor, Object[] args) {
        byte[] globalKeyArray = encodedKey;
        int len = 1 - eightBitXor * 2;
        int eightBitXorArg = 4 - doubleBitMultiplier * 4;
        int newState = stateChangeParam * 3 + 71;
        byte[] outputKey = new byte[len];
        int limit = len - 1;
        int currentChar = 0;
        // With no key array, the starting value is raised by the read offset and the offset moves
        // on by one.
        if (globalKeyArray == null) {
            newState += eightBitXorArg++;
        }
        while (true) {
            outputKey[currentChar] = (byte) newState;
            if (currentChar == limit) {
                break;
            }
            currentChar++;

            byte next = globalKeyArray[eightBitXorArg];
            eightBitXorArg++;
            newState = next + newState;
        }

        // The deprecated String(byte[], int) constructor uses hibyte 0, so each byte becomes a
        // char with its high byte set to 0.
        args[0] = new String(outputKey, 0);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
