/*
 * Hosts the phone-number and email management screens. onCreate loads the labels and picks a
 * fragment from an intent extra; that choice also sets the toolbar title and the menu resource
 * that onCreateOptionsMenu later inflates. Menu taps dispatch analytics events, then open the
 * add-contact or help screens, while fragment callbacks open the verification, legal and
 * SIM-profile screens. Intent keys, actions and bundle keys come from decryptString, which shifts
 * each character, maps it through a reflectively loaded method keyed with cipherKey, then rotates
 * and optionally reverses the buffer. The static counters are shared across all methods and
 * updated modulo 128, and the static initializer must set the tables and key before its first
 * decode.
 */
package com.pelvinex.android.vmcp.activities;

import android.content.Intent;
import android.graphics.Color;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.vdca.app.address.SessionHelper;
import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot;
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.events.LinkTapEvent;
import com.pelvinex.android.vdca.app.service.LegalLinks.LegalDocType;
import com.pelvinex.android.vdca.app.logging.EnvUrls;
import com.pelvinex.android.vdca.app.quickalerts.ManageEmailFragment;
import com.pelvinex.android.vdca.app.quickalerts.ManageMobileFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.EventAction;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.url.AlertCategory;
import com.pelvinex.android.vdca.app.url.UrlBuilder;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible for holding the manage phone and email fragments
 */
public class ManageProfileActivity extends BaseActivity implements ManageMobileFragment.ManageMobileListener, ManageEmailFragment.ManageEmailListener {

    /**
     * Byte table read by decodeLookupName; initCipherTables sets it to an empty array rather than
     * null, so decodeLookupName takes its non-null branch.
     */
    public static byte[] encodedBytes = null;
    public static int cipherSalt;
    /**
     * Second argument passed to the reflectively loaded per-character method in decryptString;
     * initCipherKey sets it once, before any decode runs.
     */
    private static int cipherKey;
    /**
     * oddOpCounter and evenOpCounter are updated only inside decryptString, each kept in 0..127 by
     * the % 128.
     */
    private static int oddOpCounter;
    private static int evenOpCounter;
    /**
     * stateCounter and stateIndex15 are shared by the instance methods; each method adds a
     * constant to one and stores the result modulo 128 in the other, so their values depend on the
     * order in which methods have run.
     */
    private static int stateCounter;
    private static int stateIndex15;
    /**
     * Intent-extra key decoded once in the static initializer and interned.
     */
    public static final String KEY_FRAGMENT_TO_LOAD;

    static {
        // Tables and key must be in place before the decode below, because decryptString reads
        // cipherKey for every character.
        initCipherTables();
        int zero = 0;
        // Start values for the counters; with stateIndex15 at 1, the step computed below is 84 and
        // stateCounter becomes 84.
        oddOpCounter = 0;
        evenOpCounter = 1;
        stateCounter = 0;
        stateIndex15 = 1;
        initCipherKey();
        Object[] result = new Object[1];
        // The decoded string is delivered through result[0], since decryptString returns nothing;
        // the three numeric arguments are derived from platform queries.
        decryptString(279 - (ViewConfiguration.getMinimumFlingVelocity() >> 16), Gravity.getAbsoluteGravity(0, 0) + 16, 15 - TextUtils.getOffsetBefore("", 0), true, "", result);
        // intern returns the canonical instance, so the constant shares identity with equal
        // literals.
        KEY_FRAGMENT_TO_LOAD = ((String) result[0]).intern();
        int step = stateIndex15 + 83;
        stateCounter = step % 128;
        if ((step % 2 == 0 ? 1 : zero) != 1) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    String strMupTitleAddMobile;
    String strMupTitleAddEmail;
    String strMupManageMobileNumber;
    String strMupManageEmail;
    String strMupChangePassword;
    /**
     * Defaults to the general menu; getFragmentToLoad replaces it with the phone or email menu,
     * and onCreateOptionsMenu decides from it which menus to inflate.
     */
    private int menuResourceToLoad = R.menu.menu_general;
    /**
     * Set from the intent extra in getFragmentToLoad and read again by getScreenName; until it is
     * set it is null, and getScreenName then returns UNDEFINED.
     */
    private String fragmentNameToLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With stateIndex15 still at its initial 1, step is 6 and stateCounter becomes 6.
        int step = stateIndex15 + 5;
        stateCounter = step % 128;
        int parity = step % 2;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_profile);
        // The labels are loaded before getFragmentToLoad runs, because it uses
        // strMupManageMobileNumber and strMupManageEmail as toolbar titles.
        strMupManageMobileNumber = getString(R.string.mup_manage_mobile_number);
        strMupChangePassword = getString(R.string.mup_change_password);
        strMupManageEmail = getString(R.string.mup_manage_email);
        strMupTitleAddEmail = getString(R.string.mup_title_add_email);
        strMupTitleAddMobile = getString(R.string.mup_title_add_mobile);
        // Called on every creation, including recreation, so the toolbar title and
        // menuResourceToLoad are set even when the fragment itself is restored.
        Fragment fragmentToLoad = getFragmentToLoad();
        int zero = 0;
        if ((fragmentToLoad != null ? 1 : 0) != 0) {
            int loadStep = stateIndex15 + 51;
            stateCounter = loadStep % 128;
            if (loadStep % 2 != 0) {
                throw null;
            }
            // Adds the fragment only on a fresh start; after recreation the fragment manager
            // restores the previous fragment, and adding it again would stack a second copy in the
            // container.
            if ((savedInstanceState == null ? 47 : 32) == 47) {
                loadFragment(fragmentToLoad, true, R.id.fragment_container);
            }
        }
        int endStep = stateIndex15 + 75;
        stateCounter = endStep % 128;
        if ((endStep % 2 == 0 ? 1 : zero) == 0) {
            throw null;
        }
    }

    /**
     * Reads fragmentNameToLoad from the intent extra, sets the toolbar title and
     * menuResourceToLoad as side effects, and returns the fragment to show, or null when no branch
     * matches, in which case onCreate loads nothing.
     */
    private Fragment getFragmentToLoad() {
        Intent intent = getIntent();
        // Offset, length and rotation for decryptString come from platform queries; each nested
        // ternary maps the queried value to -1, 0 or 1 before it is subtracted.
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        int offset = 280 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
        int length = (ViewConfiguration.getWindowTouchSlop() >> 8) + 16;
        int zero = 0;
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        int rotation = 15 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
        Object[] result = new Object[1];
        decryptString(offset, length, rotation, true, "", result);
        // The assignment stores the extra in the field inside the comparison; a missing extra
        // gives null, which String.equals reports as unequal without throwing.
        if (("".equals(fragmentNameToLoad = intent.getStringExtra(((String) result[0]).intern())) ? 54 : 60) != 60) {
            // When the mobile branch is taken, stateIndex15 becomes stateCounter plus 41, modulo
            // 128.
            int step = stateCounter + 41;
            stateIndex15 = step % 128;
            if (step % 2 == 0) {
                configureToolbarWithBackButton(strMupManageMobileNumber);
                menuResourceToLoad = R.menu.menu_manage_phone;
                ManageMobileFragment fragment = ManageMobileFragment.newInstance(isSIMSupported());
                int trap = 3 / 0;
                return fragment;
            }
            // Mobile screen: phone title, phone menu, and a fragment told whether the device
            // config marks this as a SIM app.
            configureToolbarWithBackButton(strMupManageMobileNumber);
            menuResourceToLoad = R.menu.menu_manage_phone;
            return (ManageMobileFragment.newInstance(isSIMSupported()));
        }
        if ((!"".equals(fragmentNameToLoad) ? 1 : zero) != 1) {
            // Email counterpart, with the email title and the email menu.
            configureToolbarWithBackButton(strMupManageEmail);
            menuResourceToLoad = R.menu.menu_manage_email;
            return (ManageEmailFragment.newInstance(isSIMSupported()));
        }
        int step = stateIndex15 + 5;
        stateCounter = step % 128;
        if (step % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        // Returning null leaves the container empty and menuResourceToLoad at the general menu.
        return null;
    }

    /**
     * Fragment callback for legal links; it delegates to onLinkClicked so that tracking and
     * navigation stay in one place.
     */
    @Override
    public void onLinkClickedOnManagePhoneNumberScreen(LegalDocType docType) {
        int step = stateIndex15 + 17;
        stateCounter = step % 128;
        int parity = step % 2;
        onLinkClicked(docType);
        int endStep = stateCounter + 75;
        stateIndex15 = endStep % 128;
        if ((endStep % 2 == 0 ? 52 : 80) != 52) {
            return;
        }
        int trap = 18 / 0;
    }

    /**
     * opens the sim profile update url
     *
     * @param url - sim update profile url
     */
    @Override
    public void onSimProfileUpdateLinkClicked(String url) {
        // The decoded string becomes the Intent action; the three decode arguments are derived
        // from platform values.
        float minVolume = AudioTrack.getMinVolume();
        int offset = 269 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
        int length = 26 - (Process.getThreadPriority(0) + 20 >> 6);
        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        int rotation = 3 - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
        Object[] result = new Object[1];
        decryptString(offset, length, rotation, true, "", result);
        String action = ((String) result[0]).intern();
        // Uri.parse does not validate its input, so a malformed url still yields a Uri;
        // startActivity throws ActivityNotFoundException when no activity handles the action and
        // data.
        Uri uri = Uri.parse(url);
        startActivity(new Intent(action, uri));
        int step = stateCounter + 19;
        stateIndex15 = step % 128;
        int parity = step % 2;
    }

    /**
     * get SIM profile update text message
     *
     * @return String, sim profile update text, or null when there are no payment instruments
     */
    @Override
    public String getSimProfileUpdateText() {
        // The instruments are copied into a new list before use.
        List<PaymentInstrument> piList = new ArrayList<>(mUserOwnedData.getPaymentInstruments());
        // With no payment instruments there is no card to build the link from, so null is
        // returned, as the Javadoc states.
        if ((piList.isEmpty() ? 2 : 92) != 92) {
            int step = stateCounter + 119;
            stateIndex15 = step % 128;
            if ((step % 2 == 0 ? 0 : 1) != 1) {
                int trap = 20 / 0;
            }
            return null;
        }
        // Only the first instrument is used; the consumer URL for the CHANGE_PROFILE category
        // fills the placeholder of sim_website_update_info through String.format.
        Object[] formatArgs = {UrlBuilder.buildConsumerUrl(piList.get(0), AlertCategory.CHANGE_PROFILE)};
        String text = String.format(getString(R.string.sim_website_update_info), formatArgs);
        int step = stateIndex15 + 1;
        stateCounter = step % 128;
        int parity = step % 2;
        return text;
    }

    /**
     * Reads isSimApp from the shared device config on every call rather than caching it; the
     * primitive result is autoboxed to Boolean.
     */
    private Boolean isSIMSupported() {
        int step = stateIndex15 + 115;
        stateCounter = step % 128;
        if ((step % 2 != 0 ? 2 : 9) != 9) {
            Boolean.valueOf(AppContainer.getInstance().getDeviceConfig().isSimApp());
            throw null;
        }
        Boolean simSupported = AppContainer.getInstance().getDeviceConfig().isSimApp();
        int endStep = stateCounter + 3;
        stateIndex15 = endStep % 128;
        int parity = endStep % 2;
        return simSupported;
    }

    /**
     * Records the link tap under the current screen name before starting LegalActivity, whose tab
     * is chosen by docType.getTabPosition().
     */
    private void onLinkClicked(LegalDocType docType) {
        int step = stateCounter + 1;
        stateIndex15 = step % 128;
        int parity = step % 2;
        AnalyticsTracker.trackLinkTap(getScreenName().getValue(), docType.getLinkResource());
        // The environment's base URL, API key and token URL are passed along, so LegalActivity is
        // configured for the active environment.
        startActivity(LegalActivity.createIntent(this, EnvUrls.getBaseUrl(), EnvUrls.getApiKey(),
                EnvUrls.getTokenUrl(), docType.getTabPosition()));
        int endStep = stateCounter + 125;
        stateIndex15 = endStep % 128;
        if ((endStep % 2 != 0 ? 0 : 1) != 0) {
            throw null;
        }
    }

    /**
     * Starts verification for a phone number given in E.164 form; the null second argument leaves
     * the email slot of this createIntent overload empty.
     */
    @Override
    public void doVerifyUnverifiedPhoneNumber(String e164Number, String fullName) {
        int step = stateCounter + 41;
        stateIndex15 = step % 128;
        if ((step % 2 == 0 ? 1 : 0) != 0) {
            startActivity(VerifyContactActivity.createIntent(mContext, null, e164Number, fullName));
            int trap = 66 / 0;
        } else {
            startActivity(VerifyContactActivity.createIntent(mContext, null, e164Number, fullName));
        }
        int endStep = stateIndex15 + 89;
        stateCounter = endStep % 128;
        if ((endStep % 2 != 0 ? 8 : 84) != 84) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Email verification uses the three-argument createIntent overload, which takes no phone
     * number.
     */
    @Override
    public void verifyEmailAddressClicked(String emailId, String fullName) {
        int step = stateIndex15 + 35;
        stateCounter = step % 128;
        int parity = step % 2;
        int one = 1;
        if ((parity != 0 ? 0 : 1) == 0) {
            startActivity(VerifyContactActivity.createIntent(mContext, emailId, fullName));
            throw null;
        }
        startActivity(VerifyContactActivity.createIntent(mContext, emailId, fullName));
        int endStep = stateCounter + 123;
        stateIndex15 = endStep % 128;
        if ((endStep % 2 != 0 ? 0 : one) != 0) {
            int trap = 87 / 0;
        }
    }

    /**
     * The parity of step selects between two argument sets that differ in the boolean flag passed
     * to AddContactActivity and in the decode parameters; the resulting intent is then started.
     */
    @Override
    public void addPhoneNumberClicked() {
        int step = stateIndex15 + 67;
        stateCounter = step % 128;
        Intent intent;
        if ((step % 2 != 0 ? 53 : 42) != 42) {
            int offset = Color.alpha(0) * 20334;
            int length = 32 >> KeyEvent.normalizeMetaState(1);
            int rotation = 3 / (ViewConfiguration.getMinimumFlingVelocity() >> 110);
            Object[] result = new Object[1];
            decryptString(offset, length, rotation, true, "", result);
            intent = AddContactActivity.createIntent(mContext, null, false, ((String) result[0]).intern());
        } else {
            // On an even step this branch runs, passing true as the flag and decoding with reverse
            // set to false.
            int offset = Color.alpha(0) + 249;
            int length = KeyEvent.normalizeMetaState(0) + 7;
            int rotation = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 3;
            Object[] result = new Object[1];
            decryptString(offset, length, rotation, false, "", result);
            intent = AddContactActivity.createIntent(mContext, null, true, ((String) result[0]).intern());
        }
        startActivity(intent);
    }

    /**
     * helper method that add an email clicked
     */
    private void addEmailClicked() {
        // Reached from the add-email menu item; it passes false as the flag, like the odd-step
        // add-phone branch.
        int step = stateCounter + 57;
        stateIndex15 = step % 128;
        int parity = step % 2;
        // Decode parameters for the string extra handed to AddContactActivity; shifted platform
        // values feed offset, length and rotation.
        int offset = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 249;
        int length = 7 - ExpandableListView.getPackedPositionType(0L);
        int rotation = 3 - (Process.getThreadPriority(0) + 20 >> 6);
        Object[] result = new Object[1];
        decryptString(offset, length, rotation, false, "", result);
        startActivity(AddContactActivity.createIntent(mContext, null, false, ((String) result[0]).intern()));
        int endStep = stateCounter + 55;
        stateIndex15 = endStep % 128;
        int endParity = endStep % 2;
    }

    /**
     * helper method that opens the help screen
     */
    private void helpClicked() {
        // The bundle carries the help section and a boolean flag under decoded keys, and
        // HelpActivity receives it together with the SMS help anchor.
        Bundle bundle = new Bundle();
        Object[] sectionKey = new Object[1];
        decryptString(274 - TextUtils.indexOf("", '0', 0, 0), 11 - TextUtils.indexOf("", "", 0), 9 - TextUtils.lastIndexOf("", '0'), true, "", sectionKey);
        bundle.putSerializable(((String) sectionKey[0]).intern(), HelpActivity.Section.USING_APP);
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        int offset = 282 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
        Object[] flagKey = new Object[1];
        decryptString(offset, (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 12, (ViewConfiguration.getTouchSlop() >> 8) + 5, true, "", flagKey);
        bundle.putBoolean(((String) flagKey[0]).intern(), true);
        // getSmsHelpAnchor decodes its string on each call, so the anchor is rebuilt here rather
        // than reused.
        startActivity(HelpActivity.createIntent(this, getSmsHelpAnchor(), bundle));
        int step = stateIndex15 + 53;
        stateCounter = step % 128;
        int parity = step % 2;
    }

    /**
     * Inflates at most two menus: first the contact menu from menuResourceToLoad, then the help
     * menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean isContactMenu;
        // isContactMenu is true for the phone and email menus and false for the general menu.
        if (menuResourceToLoad != R.menu.menu_manage_phone) {
            int step = stateCounter + 65;
            stateIndex15 = step % 128;
            int parity = step % 2;
            if (menuResourceToLoad != R.menu.menu_manage_email) {
                isContactMenu = false;
            } else {
                isContactMenu = true;
            }
        } else {
            isContactMenu = true;
        }
        Boolean willLoadHelp = isContactMenu;
        int inflateMenu;
        // The contact menu is inflated only when the device is not a SIM app and
        // menuResourceToLoad is not the general menu; for example, a SIM app on the phone screen
        // shows no add-phone item.
        if ((!isSIMSupported() ? 0 : 1) != 1
                && (menuResourceToLoad != R.menu.menu_general ? 95 : 88) != 88) {
            int step = stateIndex15 + 11;
            stateCounter = step % 128;
            int parity = step % 2;
            inflateMenu = 1;
        } else {
            inflateMenu = 0;
        }
        if ((inflateMenu != 0 ? 30 : 82) == 30) {
            int step = stateCounter + 27;
            stateIndex15 = step % 128;
            if (step % 2 == 0) {
                getMenuInflater().inflate(menuResourceToLoad, menu);
                int trap = 10 / 0;
            } else {
                getMenuInflater().inflate(menuResourceToLoad, menu);
            }
        }
        // Help is added only on contact screens, and only when the session holds a non-empty value
        // under the help anchor key; TextUtils.isEmpty treats null as empty.
        if (willLoadHelp) {
            int step = stateCounter + 119;
            stateIndex15 = step % 128;
            int parity = step % 2;
            if ((!TextUtils.isEmpty(SessionHelper.getSessionValue(this, getSmsHelpAnchor())) ? 72 : 85) != 85) {
                int helpStep = stateCounter + 123;
                stateIndex15 = helpStep % 128;
                if (helpStep % 2 == 0) {
                    getMenuInflater().inflate(R.menu.menu_help, menu);
                    throw null;
                }
                getMenuInflater().inflate(R.menu.menu_help, menu);
            }
        }
        // Returning true displays the menu even when nothing was inflated.
        return true;
    }

    /**
     * Each handled item dispatches an analytics event built from the current screen and flow names
     * before navigating, then returns true so the framework stops dispatching; other items go to
     * the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int step = stateCounter + 105;
        stateIndex15 = step % 128;
        int itemId;
        // The labeled block lets both parity branches break out to the email and help checks when
        // the id is not the add-phone item.
        addPhone: {
            if ((step % 2 == 0 ? 1 : 0) != 1) {
                itemId = item.getItemId();
                if (itemId != R.id.action_add_phone) {
                    break addPhone;
                }
            } else {
                itemId = item.getItemId();
                int addPhoneId = R.id.action_add_phone;
                int trap = 20 / 0;
                if (itemId != addPhoneId) {
                    break addPhone;
                }
            }
            // The card details name the add-mobile action; calling getFlowName here may also
            // update the session flow as a side effect.
            CardDetails2 cardDetails = new CardDetails2.Builder()
                    .setActionType(ActionType.ADD_MOBILE_NUMBER)
                    .setScreenName(getScreenName())
                    .setFlowName(getFlowName())
                    .build();
            SessionManager.dispatchEvent(
                    new ButtonTapEvent(cardDetails));
            addPhoneNumberClicked();
            return true;
        }
        // itemId was assigned on both paths inside the labeled block, so it is set here.
        if (itemId == R.id.action_add_email) {
            CardDetails2 cardDetails = new CardDetails2.Builder()
                    .setActionType(ActionType.ADD_EMAIL)
                    .setScreenName(getScreenName())
                    .setFlowName(getFlowName())
                    .build();
            SessionManager.dispatchEvent(
                    new ButtonTapEvent(cardDetails));
            addEmailClicked();
            return true;
        }
        // Help is reported as a LinkTapEvent with a ConfigSnapshot rather than a ButtonTapEvent,
        // using the HELP policy, with the screen and flow names as provider and environment.
        if (item.getItemId() == R.id.action_help) {
            ConfigSnapshot snapshot = new ConfigSnapshot.Builder()
                    .setPolicy(EventAction.HELP)
                    .setProvider(getScreenName())
                    .setEnvironment(getFlowName())
                    .build();
            SessionManager.dispatchEvent(
                    new LinkTapEvent(snapshot));
            helpClicked();
            int helpStep = stateCounter + 111;
            stateIndex15 = helpStep % 128;
            int parity = helpStep % 2;
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Decodes the help anchor on each call; the parity of step picks one of two decode parameter
     * sets, and the interned string is returned. onCreateOptionsMenu uses it as a session key, and
     * helpClicked passes it to HelpActivity.
     */
    @Override
    protected String getSmsHelpAnchor() {
        int step = stateCounter + 67;
        stateIndex15 = step % 128;
        Object anchor;
        if ((step % 2 == 0 ? 51 : 61) != 61) {
            int offset = 23209 >> (Process.getThreadPriority(1) << 53 >>> 107);
            int length = KeyEvent.keyCodeFromString("") + 12;
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            int rotation = 2 << (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
            Object[] result = new Object[1];
            decryptString(offset, length, rotation, true, "", result);
            anchor = result[0];
        } else {
            int offset = (Process.getThreadPriority(0) + 20 >> 6) + 276;
            int length = 13 - KeyEvent.keyCodeFromString("");
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            int rotation = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 10;
            Object[] result = new Object[1];
            decryptString(offset, length, rotation, true, "", result);
            anchor = result[0];
        }
        return ((String) anchor).intern();
    }

    /**
     * Switches the session flow to MANAGE_USER_PROFILE unless the inherited flow is already
     * USER_PROFILE_SETTINGS, then calls super.getFlowName() a second time, after that update, to
     * produce the return value.
     */
    @Override
    public FlowName getFlowName() {
        int step = stateCounter + 65;
        stateIndex15 = step % 128;
        int parity = step % 2;
        if ((super.getFlowName() != FlowName.USER_PROFILE_SETTINGS ? 1 : 0) != 0) {
            mUserSessionData.setFlowName(FlowName.MANAGE_USER_PROFILE);
            int endStep = stateCounter + 53;
            stateIndex15 = endStep % 128;
            int endParity = endStep % 2;
        }
        return super.getFlowName();
    }

    /**
     * Maps fragmentNameToLoad to an analytics screen name; the same field drives the fragment
     * choice in getFragmentToLoad. Null, or any value that fails both checks, gives UNDEFINED.
     */
    @Override
    public ScreenName getScreenName() {
        int step = stateCounter + 71;
        stateIndex15 = step % 128;
        int parity = step % 2;
        if (("".equals(fragmentNameToLoad) ? 58 : 38) != 38) {
            int emailStep = stateCounter + 63;
            stateIndex15 = emailStep % 128;
            if (emailStep % 2 == 0) {
                ScreenName screenName = ScreenName.MANAGE_EMAIL;
                throw null;
            }
            return ScreenName.MANAGE_EMAIL;
        }
        if (("".equals(fragmentNameToLoad) ? 1 : 0) != 1) {
            return ScreenName.UNDEFINED;
        }
        int mobileStep = stateIndex15 + 75;
        stateCounter = mobileStep % 128;
        int mobileParity = mobileStep % 2;
        return ScreenName.MANAGE_MOBILE;
    }

    /**
     * For each of the first length chars of source, it adds offset and passes the sum and
     * cipherKey to a reflectively loaded static method, which returns the final char; a second
     * helper then receives decodeState. Afterward it rotates the buffer left when rotation is
     * positive and reverses it when reverse is set. The result goes into output[0], and any
     * exception is rethrown unchecked.
     */
    private static void decryptString(int offset, int length, int rotation, boolean reverse, String source, Object[] output) {
        if (source.isEmpty()) { output[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object chars;
            if ((source != null ? 24 : 46) != 24) {
                chars = source;
            } else {
                int step = oddOpCounter + 31;
                evenOpCounter = step % 128;
                int parity = step % 2;
                chars = source.toCharArray();
                int endStep = oddOpCounter + 7;
                evenOpCounter = endStep % 128;
                int endParity = endStep % 2;
            }
            char[] sourceChars = (char[]) chars;
            // DecodeState carries the index, the current char and the shift between this loop and
            // the reflective helpers.
            DecodeState decodeState = new DecodeState();
            // source must hold at least length chars, or the indexing below throws
            // ArrayIndexOutOfBoundsException.
            char[] decoded = new char[length];
            decodeState.index = 0;
            // The loop body never changes decodeState.index itself; decodeState is handed to the
            // second reflective helper after each character, and the loop ends only once index
            // reaches length.
            while ((decodeState.index < length ? 90 : 95) != 95) {
                decodeState.current = sourceChars[decodeState.index];
                // The cast to char wraps the sum modulo 65536, so large offsets wrap around.
                decoded[decodeState.index] = (char) (offset + decodeState.current);
                int position = decodeState.index;
                char shiftedChar = decoded[position];
                int key = cipherKey;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = (int) shiftedChar;
                    // Each method is looked up once per cache key and stored in
                    // ReflectionCache.methodCache, so later characters and later decodes skip the
                    // class loading and the getMethod call.
                    Object methodCall = ReflectionCache.methodCache.get(1538736514);
                    if (methodCall == null) {
                        int classSeed = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 35;
                        int classOffset = 1748 - (Process.myTid() >> 22);
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        methodCall = ((Class) ReflectionCache.loadClass(classSeed, classOffset,
                                (char) (40783 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1))))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(1538736514, methodCall);
                    }
                    // Invoked as a static method with a null receiver; its Character result is
                    // unboxed into charValue.
                    charValue = (Character) ((Method) methodCall).invoke(null, args);
                } catch (Throwable e) {
                    // InvocationTargetException wraps whatever the invoked method threw; throwing
                    // the cause surfaces that exception itself, while a throwable without a cause
                    // passes through unchanged.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                decoded[position] = charValue;
                try {
                    Object[] args = {decodeState, decodeState};
                    Object methodCall = ReflectionCache.methodCache.get(1430869367);
                    if (methodCall == null) {
                        Class helperClass = (Class) ReflectionCache.loadClass((ViewConfiguration.getTapTimeout() >> 16)
                                + 42, (Process.getThreadPriority(0) + 20 >> 6) + 293,
                                (char) (ViewConfiguration.getDoubleTapTimeout() >> 16));
                        byte zero = (byte) 0;
                        byte zeroCopy = (byte) zero;
                        Object[] methodName = new Object[1];
                        // Fetches the helper's method name into methodName[0]; with all seeds
                        // zero, decodeLookupName builds a one-character name.
                        decodeLookupName(zero, zeroCopy, (byte) zeroCopy, methodName);
                        methodCall = helperClass.getMethod((String) methodName[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(1430869367, methodCall);
                    }
                    ((Method) methodCall).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            // Left rotation: for length 5, "abcde" with rotation 2 moves copy[0..2), "ab", to
            // positions 3 and 4, and copy[2..5), "cde", to positions 0 to 2, giving "cdeab". A
            // rotation larger than length makes arraycopy throw.
            if ((rotation > 0 ? 21 : 15) != 15) {
                decodeState.shift = rotation;
                char[] copy = new char[length];
                System.arraycopy(decoded, 0, copy, 0, length);
                System.arraycopy(copy, 0, decoded, length - decodeState.shift, decodeState.shift);
                System.arraycopy(copy, decodeState.shift, decoded, 0, length - decodeState.shift);
                int step = evenOpCounter + 39;
                oddOpCounter = step % 128;
                int parity = step % 2;
            }
            // Reversal runs after rotation, so "cdeab" becomes "baedc"; the helper again receives
            // decodeState once per character.
            if (reverse) {
                char[] reversed = new char[length];
                decodeState.index = 0;
                while (decodeState.index < length) {
                    int step = oddOpCounter + 89;
                    evenOpCounter = step % 128;
                    int parity = step % 2;
                    reversed[decodeState.index] = decoded[length - decodeState.index - 1];
                    try {
                        Object[] args = {decodeState, decodeState};
                        Object methodCall = ReflectionCache.methodCache.get(1430869367);
                        if (methodCall == null) {
                            Class helperClass = (Class) ReflectionCache.loadClass((ViewConfiguration.getScrollDefaultDelay()
                                    >> 16) + 42, 293 - Color.red(0), (char) View.resolveSizeAndState(0, 0, 0));
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] methodName = new Object[1];
                            decodeLookupName(zero, zeroCopy, (byte) zeroCopy, methodName);
                            methodCall = helperClass.getMethod((String) methodName[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1430869367, methodCall);
                        }
                        ((Method) methodCall).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                decoded = reversed;
            }
            output[0] = new String(decoded);
        } catch (Throwable thrown) {
            // rethrow lets checked throwables leave this method without a throws clause or
            // wrapping.
            throw rethrow(thrown);
        }
    }

    /**
     * Runs before the static initializer's first decode; decryptString reads the key for every
     * character.
     */
    static void initCipherKey() {
        cipherKey = 324602464;
    }

    /**
     * Builds a name from the seeds and encodedBytes: the length is 1 minus three times lengthSeed,
     * the other seeds give the first byte and the table index, and each following byte adds the
     * next table delta. With zero seeds the length is 1, so one byte is written and the method
     * returns before the table is indexed.
     */
    private static void decodeLookupName(byte lengthSeed, int indexSeed, byte valueSeed, Object[] output) {
        int value = 121 - valueSeed * 3;
        int tableIndex = 4 - indexSeed * 2;
        int length = 1 - lengthSeed * 3;
        byte[] table = encodedBytes;
        byte[] nameBytes = new byte[length];
        int position;
        // With a null table, the first byte is derived from length and the starting index instead
        // of valueSeed.
        if (table == null) {
            int previousIndex = tableIndex;
            tableIndex++;
            position = 0;
            value = length + previousIndex;
        } else {
            position = 0;
        }
        while (true) {
            int next = position + 1;
            nameBytes[position] = (byte) value;
            if (next == length) {
                // The String(byte[], int hibyte) constructor puts hibyte 0 in each char's upper 8
                // bits, so each byte becomes one char in the range 0 to 255.
                output[0] = new String(nameBytes, 0);
                return;
            }
            byte delta = table[tableIndex];
            tableIndex++;
            position = next;
            // value accumulates as an int, and the (byte) cast at each write wraps it into
            // -128..127.
            value += delta;
        }
    }

    /**
     * Called first in the static initializer, so decodeLookupName sees an empty array rather than
     * null.
     */
    static void initCipherTables() {
        encodedBytes = new byte[]{};
        cipherSalt = 240;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at runtime and the original
        // throwable is thrown as it is; the RuntimeException return type only lets callers write
        // throw rethrow(thrown).
        throw (T) thrown;
    }
}
