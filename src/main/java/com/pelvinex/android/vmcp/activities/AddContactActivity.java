/*
 * Hosts the screen for adding a contact entry, either a phone number or an email address, chosen
 * by an intent extra. createIntent stores a PAN GUID, a mobile/email flag and a flow name under
 * keys produced by decodeString, and onCreate reads them back under keys decoded the same way.
 * onCreate then picks AddPhoneNumberFragment or AddEmailFragment, sets the toolbar title and loads
 * the fragment only on first creation. The fragments call back through the listener methods, which
 * either start VerifyContactActivity and close this screen or report analytics and open
 * LegalActivity. The static block fills the key fields read by decodeString and decodeLookupName
 * when the class is initialised, before any key is decoded.
 */
package com.pelvinex.android.vmcp.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot;
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.cipher.BlockCipher;
import com.pelvinex.android.vdca.app.events.LinkTapEvent;
import com.pelvinex.android.vdca.app.service.LegalLinks;
import com.pelvinex.android.vdca.app.logging.EnvUrls;
import com.pelvinex.android.vdca.app.quickalerts.AddEmailFragment;
import com.pelvinex.android.vdca.app.quickalerts.AddPhoneNumberFragment;
import com.pelvinex.android.vdca.app.quickalerts.BaseFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.tracking.EventAction;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

/**
 * Implements both fragment listener interfaces so that whichever fragment onCreate loads can
 * report saves and legal-link taps back to this activity.
 */
public class AddContactActivity extends BaseActivity implements AddEmailFragment.EmailScreenListener, AddPhoneNumberFragment.Listener
{

    /**
     * Read from the intent in onCreate and passed to whichever fragment factory is used.
     */
    private String panGuid;

    /**
     * Read with a default of true, so an intent without this extra opens the phone-number screen.
     * It drives the fragment choice, the toolbar title, getScreenName and getFlowName.
     */
    private boolean shouldLaunchMobileFragment;

    /**
     * Raw flow-name string from the intent. It is compared with a decoded value and passed to
     * AddPhoneNumberFragment, and is separate from the FlowName enum returned by getFlowName.
     */
    private String flowName;

    /**
     * True only when flowName is non-null and exactly equals the decoded comparison string. It is
     * forwarded to VerifyContactActivity for phone numbers and forces ENTER_MOBILE in
     * getScreenName.
     */
    private boolean suppressGSM;

    /**
     * Both titles are loaded in onCreate before the fragment is chosen, and the one matching
     * shouldLaunchMobileFragment becomes the toolbar title.
     */
    String strMupTitleAddMobile;
    String strMupTitleAddEmail;

    /**
     * Create an intent to launch {@link AddContactActivity}.
     *
     * @param context                   Instance of the calling activity.
     * @param panGuid                   PAN GUID.
     * @param shouldLaunchMobileFragment True for launching {@link AddPhoneNumberFragment}
     */
    public static Intent createIntent(Context context, String panGuid, boolean shouldLaunchMobileFragment, String flowName)
    {

        Intent intent = new Intent(context, AddContactActivity.class);
        Object[] panGuidKey = new Object[1];
        // TextUtils.indexOf returns -1 for an empty string, so the key length is 11 - (-1) = 12.
        // onCreate decodes its key with Color.red(0) + 12 = 12, and the two lengths must stay
        // equal or the extra is written and read under different keys.
        decodeString(new int[]{}, 11 - TextUtils.indexOf("", '0', 0), panGuidKey);
        intent.putExtra(((String) panGuidKey[0]).intern(), panGuid);
        Object[] mobileFlagKey = new Object[1];
        // indexOf on the empty string gives -1, so the length is 8. This matches
        // KeyEvent.keyCodeFromString("") + 8 in onCreate, since an unknown key-code name yields 0.
        decodeString(new int[]{}, TextUtils.indexOf("", '0', 0, 0) + 9, mobileFlagKey);
        intent.putExtra(((String) mobileFlagKey[0]).intern(), shouldLaunchMobileFragment);
        // Converting zero quarter-seconds yields 0.0, so the ternary below picks 0 and the key
        // length is 15. This matches 15 - View.MeasureSpec.getSize(0) in onCreate.
        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        Object[] flowNameKey = new Object[1];
        decodeString(new int[]{}, 15 - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1), flowNameKey);
        intent.putExtra(((String) flowNameKey[0]).intern(), flowName);
        int counter = opStateA + 83;
        opStateB = counter % 128;
        int parity = counter % 2;
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout, the titles and all intent extras are set up before super.onCreate is called
        // further down.
        setContentView(R.layout.activity_general);

        strMupTitleAddMobile = getString(R.string.mup_title_add_mobile);
        strMupTitleAddEmail = getString(R.string.mup_add_new_email);

        Intent intent = getIntent();
        Object[] panGuidKey = new Object[1];
        decodeString(new int[]{}, Color.red(0) + 12, panGuidKey);
        panGuid = intent.getStringExtra(((String) panGuidKey[0]).intern());

        Intent intent1 = getIntent();
        Object[] mobileFlagKey = new Object[1];
        decodeString(new int[]{}, KeyEvent.keyCodeFromString("") + 8, mobileFlagKey);
        // The default of true means a missing or mistyped key silently selects the phone-number
        // flow.
        shouldLaunchMobileFragment = intent1.getBooleanExtra(((String) mobileFlagKey[0]).intern(), true);

        Intent intent2 = getIntent();
        Object[] flowNameKey = new Object[1];
        decodeString(new int[]{}, 15 - View.MeasureSpec.getSize(0), flowNameKey);
        flowName = intent2.getStringExtra(((String) flowNameKey[0]).intern());

        // GSM is suppressed only when the flow name matches the decoded value.
        boolean matchesFlow = false;
        // A null flow name skips the comparison entirely, leaving matchesFlow and therefore
        // suppressGSM false.
        if (flowName != null)
        {
            int counter = opStateA + 125;
            opStateB = counter % 128;
            Object[] matchValue = new Object[1];
            if (counter % 2 == 0)
            {
                decodeString(new int[]{}, ViewConfiguration.getTapTimeout() * 47 + 27, matchValue);
            }
            else
            {
                // For any tap timeout below 65536 ms, the shift yields 0, so this branch decodes a
                // 12-character comparison string.
                decodeString(new int[]{}, (ViewConfiguration.getTapTimeout() >> 16) + 12, matchValue);
            }
            // Exact, case-sensitive match; flowName is known to be non-null at this point.
            if (flowName.equals(((String) matchValue[0]).intern()))
            {
                int matchCounter = opStateA + 93;
                opStateB = matchCounter % 128;
                int matchParity = matchCounter % 2;
                matchesFlow = true;
            }
        }
        suppressGSM = matchesFlow;

        BaseFragment fragment;
        // The title and the fragment are chosen from the same flag, so the phone screen always
        // gets the add-mobile title and the email screen the add-email title.
        String actionBarTitle = shouldLaunchMobileFragment ? strMupTitleAddMobile : strMupTitleAddEmail;
        if (shouldLaunchMobileFragment)
        {

            // Only the phone fragment receives flowName; the email fragment gets only the PAN
            // GUID.
            fragment = AddPhoneNumberFragment.newInstance(panGuid,flowName);


        }
        else
        {
            fragment = AddEmailFragment.newInstance(panGuid);
            int counter = opStateA + 79;
            opStateB = counter % 128;
            int parity = counter % 2;
        }

        // Runs after the fragment object is built but before the toolbar is configured and the
        // fragment is added.
        super.onCreate(savedInstanceState);

        // Validating the action bar title.
        if (!TextUtils.isEmpty(actionBarTitle))
        {
            // The toolbar is configured only when the chosen title is non-empty; an empty string
            // resource leaves it unconfigured here.
            int counter = opStateA + 113;
            opStateB = counter % 128;
            if (counter % 2 == 0)
            {
                configureToolbarWithBackButton(actionBarTitle);
                int trap = 51 / 0;
            }
            else
            {
                configureToolbarWithBackButton(actionBarTitle);
            }
            int afterCounter = opStateA + 113;
            opStateB = afterCounter % 128;
            int afterParity = afterCounter % 2;
        }

        if (fragment != null)
        {
            // On recreation, for example after rotation, Android restores the previously added
            // fragment from saved state, so adding it again would stack a second copy in the
            // container.
            if (savedInstanceState == null)
            {
                // Loading fragment only for the first time.
                loadFragment(fragment, true, R.id.fragment_container);
            }
        }

    }

    @Override
    public void saveButtonClickedOnAddEmailScreen(String emailAddress, String nickName)
    {
        // The email save callback opens verification with the address and nickname, then finishes
        // so that Back from verification does not return to this form.
        int counter = opStateB + 45;
        opStateA = counter % 128;
        if (counter % 2 != 0)
        {
            startActivity(VerifyContactActivity.createIntent(mContext, emailAddress, nickName));
            finish();
            ((Object) null).hashCode();
            throw null;
        }
        // VerifyContactActivity.createIntent takes the email overload here, without a suppressGSM
        // flag.
        startActivity(VerifyContactActivity.createIntent(mContext, emailAddress, nickName));
        finish();
    }

    @Override
    public void saveButtonClickedOnAddPhoneNumberScreen(String countryCode, String
            nickName, String phoneNumber)
    {
        int counter = opStateB + 69;
        opStateA = counter % 128;
        if (counter % 2 != 0)
        {
            // The phone overload takes the phone number before the country code, which is the
            // reverse of this callback's parameter order, and also receives suppressGSM.
            startActivity(VerifyContactActivity.createIntent(mContext, phoneNumber, countryCode, nickName,suppressGSM));
            finish();
            ((Object) null).hashCode();
            throw null;
        }
        // Finishing after startActivity removes this screen from the back stack once verification
        // is opened.
        startActivity(VerifyContactActivity.createIntent(mContext, phoneNumber, countryCode, nickName,suppressGSM));

        finish();
        int afterCounter = opStateB + 25;
        opStateA = afterCounter % 128;
        if (afterCounter % 2 != 0)
        {
            ((Object) null).hashCode();
            throw null;
        }
    }

    @Override
    public void onLinkClickedOnAddEmailScreen(LegalLinks.LegalDocType legalDocType)
    {
        // Delegates to onLinkClicked, which performs the same reporting and navigation as the
        // phone screen's link callback.
        int counter = opStateB + 95;
        opStateA = counter % 128;
        int parity = counter % 2;
        onLinkClicked(legalDocType);
        int afterCounter = opStateB + 93;
        opStateA = afterCounter % 128;
        int afterParity = afterCounter % 2;
    }

    @Override
    public void onLinkClickedOnAddPhoneNumberScreen(LegalLinks.LegalDocType legalDocType)
    {
        // Identical delegation to the email-screen variant, so both fragments share one legal-link
        // path.
        int counter = opStateA + 7;
        opStateB = counter % 128;
        int parity = counter % 2;
        onLinkClicked(legalDocType);
        int afterCounter = opStateB + 73;
        opStateA = afterCounter % 128;
        int afterParity = afterCounter % 2;
    }

    private void onLinkClicked(LegalLinks.LegalDocType docType)
    {

            // The snapshot records the terms-and-privacy policy, the current screen name and the
            // flow name. Calling getFlowName here can also write a flow name into mUserSessionData
            // as a side effect.
            ConfigSnapshot mConfigSnapshot =
                    new ConfigSnapshot.Builder()
                            .setPolicy(EventAction.TERMS_AND_PRIVACY)
                            .setProvider(getScreenName()).setEnvironment(getFlowName())
                            .build();
            // The tap event is dispatched first, and then the screen value and the document's link
            // resource are passed to AnalyticsTracker.trackErrorCode.
            SessionManager.dispatchEvent(new LinkTapEvent(mConfigSnapshot));
            AnalyticsTracker.trackErrorCode(
                    getScreenName().getValue(),
                    docType.getLinkResource());
            // LegalActivity receives the environment's base URL, API key and token URL, plus the
            // tab position of the tapped document, so it opens on the matching tab.
            startActivity(LegalActivity.createIntent(this, EnvUrls.getBaseUrl(),
                        EnvUrls.getApiKey(),
                        EnvUrls.getTokenUrl(),
                        docType.getTabPosition()));
            int counter = opStateB + 67;
            opStateA = counter % 128;
            int parity = counter % 2;

    }

    /**
     * Override the method to classify the ScreenName accroding to the fragment loaded at run time
     *
     * @return ScreenName
     */
    @Override
    public ScreenName getScreenName()
    {
        int current = opStateB;
        int counter = current + 9;
        opStateA = counter % 128;
        if (counter % 2 != 0)
        {
            throw null;
        }
        // suppressGSM takes precedence over the fragment flag. For example, with suppressGSM true
        // and shouldLaunchMobileFragment false, the result is still ENTER_MOBILE.
        if (suppressGSM)
            return ScreenName.ENTER_MOBILE;
        // Without suppressGSM, the phone screen reports ADD_MOBILE and the email screen falls
        // through to ADD_EMAIL.
        if (shouldLaunchMobileFragment)
        {
            current += 55;
            opStateA = current % 128;
            boolean odd = current % 2 != 0;
            ScreenName screenName = ScreenName.ADD_MOBILE;
            if (odd)
            {
                throw null;
            }
            return screenName;
        }
        return ScreenName.ADD_EMAIL;
    }

    @Override
    public FlowName getFlowName()
    {
        int counter = opStateA + 27;
        opStateB = counter % 128;
        int parity = counter % 2;
        // The inherited flow name is returned unchanged when it is USER_PROFILE_SETTINGS,
        // MANAGE_MOBILE_NUMBER or MANAGE_EMAIL_ADDRESS.
        FlowName flowName = super.getFlowName();
        if (flowName != FlowName.USER_PROFILE_SETTINGS)
        {
            int mobileCounter = opStateB + 39;
            opStateA = mobileCounter % 128;
            int mobileParity = mobileCounter % 2;
            if (flowName != FlowName.MANAGE_MOBILE_NUMBER)
            {
                int emailCounter = opStateA + 27;
                opStateB = emailCounter % 128;
                int emailParity = emailCounter % 2;
                if (flowName != FlowName.MANAGE_EMAIL_ADDRESS)
                {
                    FlowName mup_flow_name;
                    // For any other inherited value, including null, the flow is derived from the
                    // screen type. For example, the email screen yields MANAGE_EMAIL_ADDRESS.
                    if (!shouldLaunchMobileFragment)
                    {
                        mup_flow_name = FlowName.MANAGE_EMAIL_ADDRESS;
                    }
                    else
                    {
                        int selectCounter = opStateB + 95;
                        opStateA = selectCounter % 128;
                        if (selectCounter % 2 != 0)
                        {
                            FlowName pendingFlow = FlowName.MANAGE_MOBILE_NUMBER;
                            throw null;
                        }
                        mup_flow_name = FlowName.MANAGE_MOBILE_NUMBER;
                    }
                    // The derived flow is stored in the session data before it is returned.
                    mUserSessionData.setFlowName(mup_flow_name);
                    return mup_flow_name;
                }
            }
        }
        return flowName;
    }
    /**
     * Set to an empty array by initStringKeys; decodeLookupName adds consecutive bytes from it
     * when it builds a name longer than one byte.
     */
    public static byte[] stringKeyBytes = null;
    public static int stringKeySeed = 0;
    /**
     * Step counters that decodeString updates from each other modulo 128 while it loops.
     */
    private static int stepIndexA = 0;
    private static int stepIndexB = 1;
    /**
     * Shared across all instances; the instance and static methods update one from the other
     * modulo 128.
     */
    private static int opStateA = 0;
    private static int opStateB = 1;
    /**
     * Non-null but empty, so both key-transform loops in decodeString run zero times and produce
     * empty arrays.
     */
    private static int[] keySchedule = new int[] {};
    /**
     * Called only from the static initialiser, which sets the key bytes and seed once per class
     * load.
     */
    static void initStringKeys() {
        stringKeyBytes = new byte[]{};
        stringKeySeed = 118;
    }
    static {
        // Class initialisation runs this before createIntent or any instance method can call the
        // decoders.
        initStringKeys();
    }
    // Builds a reflective method name from the key bytes.
    private static void decodeLookupName(byte seedByte, byte lengthByte, short shortOffset, Object[] resultHolder) {
        // Output length is lengthByte * 4 + 1. For example, lengthByte 2 gives 9 bytes, and any
        // call always produces at least one byte.
        int adjustedLength = (lengthByte * 4) + 1;

        // The read position into the key bytes starts at 3 - seedByte * 3, which is 3 for a seed
        // of 0, and advances by one per output byte.
        int adjustedIndex = 3 - (seedByte * 3);
        byte[] keyBytes = AddContactActivity.stringKeyBytes;
        int minKey = shortOffset + 102;
        byte[] decoded = new byte[adjustedLength];
        int arrayIndex = 0;
        // Without key bytes, the first output byte comes from the start index plus the length
        // instead of from shortOffset + 102.
        if (keyBytes == null) {
            minKey = adjustedIndex + adjustedLength;
        }
        do {
            decoded[arrayIndex] = (byte)minKey;
            adjustedIndex++;
            arrayIndex++;
            if (arrayIndex == adjustedLength) {
                // The hibyte constructor maps each byte to a char whose high 8 bits are zero.
                resultHolder[0] = new String(decoded, 0);
                return;
            } else {
                // Each following byte is the previous value plus the next key byte, so the output
                // is a running sum; the byte cast wraps any overflow.
                minKey = keyBytes[adjustedIndex] + minKey;
            }
        } while (true);
    }
    // Decodes a string from packed int blocks with a 16-round block cipher over the key schedule.
    private static void decodeString(final int[] encryptedData, final int length, final Object[] resultHolder) {
        // Any Throwable, including checked ones rethrown from reflective calls, leaves through
        // rethrow without a throws clause.
        try {
                // The cipher object carries the left and right halves and the block index between
                // rounds and blocks.
                BlockCipher pCipher = new BlockCipher();

                char[] emitBlock = new char[4];
                // Each input int becomes two 16-bit chars of output.
                char[] pOut = new char[encryptedData.length * 2];

                int[] pPrimaryKey = AddContactActivity.keySchedule;
                // Each key word is mapped through a static int-to-int method found by reflection.
                // The method is cached in ReflectionCache.methods under a fixed id, so the lookup
                // runs only on the first use.
                if (pPrimaryKey != null) {
                    int primaryLength = pPrimaryKey.length;
                    int[] transformedKey = new int[primaryLength];
                    for (int i = 0; i < primaryLength; i++) {
                        int keyWord = pPrimaryKey[i];
                        int intValue;
                        try {
                            Object[] args = {keyWord};
                            Object method = ReflectionCache.methods.get(-880962513);
                            if (method == null) {
                                Class ownerClass = (Class) ReflectionCache.loadClass((ViewConfiguration.getPressedStateDuration() >> 16) + 36,
                                        (android.os.Process.myTid() >> 22) + 1534,
                                        (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                                byte seed = (byte) 0;
                                byte count = (byte) seed;
                                Object[] nameHolder = new Object[1];
                                decodeLookupName(seed, count, (byte) count, nameHolder);
                                method = ownerClass.getMethod((String) nameHolder[0], int.class);
                                ReflectionCache.methods.put(-880962513, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        transformedKey[i] = intValue;
                    }
                    pPrimaryKey = transformedKey;
                }
                // pKey is sized from the first transformed key but filled from the second, so the
                // second must be at least as long. Both come from keySchedule, so their lengths
                // agree.
                int keyScheduleLength = pPrimaryKey.length;
                int[] pKey = new int[keyScheduleLength];
                int[] pSecondaryKey = AddContactActivity.keySchedule;
                if (pSecondaryKey != null) {
                    int counter = stepIndexA + 107;
                    stepIndexB = counter % 128;
                    int parity = counter % 2;
                    int secondaryLength = pSecondaryKey.length;
                    int[] transformedKey = new int[secondaryLength];
                    for (int i = 0; i < secondaryLength; i++) {
                        int loopCounter = stepIndexA + 111;
                        stepIndexB = loopCounter % 128;
                        int loopParity = loopCounter % 2;
                        int keyWord = pSecondaryKey[i];
                        int intValue;
                        try {
                            Object[] args = {keyWord};
                            Object method = ReflectionCache.methods.get(-880962513);
                            if (method == null) {
                                Class ownerClass = (Class) ReflectionCache.loadClass(Color.green(0) + 36, 1534 - (ViewConfiguration.getEdgeSlop() >> 16),
                                        (char) ExpandableListView.getPackedPositionGroup(0L));
                                byte seed = (byte) 0;
                                byte count = (byte) seed;
                                Object[] nameHolder = new Object[1];
                                decodeLookupName(seed, count, (byte) count, nameHolder);
                                method = ownerClass.getMethod((String) nameHolder[0], int.class);
                                ReflectionCache.methods.put(-880962513, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        transformedKey[i] = intValue;
                    }
                    pSecondaryKey = transformedKey;
                }
                System.arraycopy(pSecondaryKey, 0, pKey, 0, keyScheduleLength);
                pCipher.blockIndex = 0;
                // Each pass reads two ints, at blockIndex and blockIndex + 1, so encryptedData
                // needs an even length. blockIndex is advanced only by the reflective call at the
                // end of the pass.
                while (pCipher.blockIndex < encryptedData.length) {
                    int counter = stepIndexB + 115;
                    stepIndexA = counter % 128;
                    int parity = counter % 2;
                    // Splitting into unsigned 16-bit chars and shifting back reassembles the
                    // original words. For example, 0x12345678 splits into 0x1234 and 0x5678, and
                    // (0x1234 << 16) + 0x5678 gives 0x12345678 again.
                    emitBlock[0] = (char)(encryptedData[pCipher.blockIndex] >> 16);
                    emitBlock[1] = (char)encryptedData[pCipher.blockIndex];
                    emitBlock[2] = (char)(encryptedData[pCipher.blockIndex + 1] >> 16);
                    emitBlock[3] = (char)encryptedData[pCipher.blockIndex + 1];
                    pCipher.left = (emitBlock[0] << 16) + emitBlock[1];
                    pCipher.right = (emitBlock[2] << 16) + emitBlock[3];
                    BlockCipher.expandKey(pKey);
                    // In each of the 16 rounds, left is XORed with a key word and fed to the round
                    // function. The reflective call's result becomes the new right half, and the
                    // old right half becomes the new left.
                    for (int i = 0; i < 16; i++) {
                        pCipher.left ^= pKey[i];
                        int roundInput = BlockCipher.roundFunction(pCipher.left);
                        int intValue;
                        try {
                            Object[] args = new Object[4];
                            args[3] = pCipher;
                            args[2] = pCipher;
                            args[1] = roundInput;
                            args[0] = pCipher;
                            Object method = ReflectionCache.methods.get(1896977270);
                            if (method == null) {
                                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                Class ownerClass = (Class) ReflectionCache.loadClass(36
                                        - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                                        (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 1009,
                                        (char) (TextUtils.indexOf("", '0', 0) + 1));
                                byte seed = (byte) 0;
                                byte keyLength = (byte) stringKeyBytes.length;
                                Object[] nameHolder = new Object[1];
                                decodeLookupName(seed, (byte) seed, keyLength, nameHolder);
                                method = ownerClass.getMethod((String) nameHolder[0], Object.class, int.class, Object.class, Object.class);
                                ReflectionCache.methods.put(1896977270, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        pCipher.left = pCipher.right;
                        pCipher.right = intValue;
                    }
                    // The halves are swapped back after the final round and then XORed with key
                    // words 16 and 17, so pKey needs at least 18 entries.
                    int swap = pCipher.left;
                    pCipher.left = pCipher.right;
                    pCipher.right = swap;
                    pCipher.right ^= pKey[16];
                    pCipher.left ^= pKey[17];

                    int nLastLeft = pCipher.left;
                    int nLastRight = pCipher.right;

                    // The unsigned shift keeps the upper char correct when a half is negative.
                    emitBlock[0] = (char)(pCipher.left >>> 16);
                    emitBlock[1] = (char)pCipher.left;
                    emitBlock[2] = (char)(pCipher.right >>> 16);
                    emitBlock[3] = (char)pCipher.right;

                    // The key is expanded once before the rounds and again here after each block,
                    // so the schedule changes from block to block.
                    BlockCipher.expandKey(pKey);
                    // The four chars are written at blockIndex * 2 through blockIndex * 2 + 3 of
                    // the output buffer.
                    pOut[pCipher.blockIndex * 2] = emitBlock[0];
                    pOut[pCipher.blockIndex * 2 + 1] = emitBlock[1];
                    pOut[pCipher.blockIndex * 2 + 2] = emitBlock[2];
                    pOut[pCipher.blockIndex * 2 + 3] = emitBlock[3];

                    // Advances the cipher to the next block.
                    try {
                        // Only the cipher object is passed, so any change to blockIndex made by
                        // this call decides whether the while loop continues.
                        Object[] args = {pCipher, pCipher};
                        Object method = ReflectionCache.methods.get(-2086988084);
                        if (method == null) {
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            Class ownerClass = (Class) ReflectionCache.loadClass(36
                                    - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                                    View.resolveSize(0, 0) + 1219,
                                    (char) (17291 - (byte) KeyEvent.getModifierMetaStateMask()));
                            byte seed = (byte) 0;
                            byte count = (byte) seed;
                            Object[] nameHolder = new Object[1];
                            decodeLookupName(seed, count, (byte) (count | 9), nameHolder);
                            method = ownerClass.getMethod((String) nameHolder[0], Object.class, Object.class);
                            ReflectionCache.methods.put(-2086988084, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                }
                // Only the first length chars are kept, so any padding decoded past the real
                // string is dropped.
                resultHolder[0] = new String(pOut, 0, length);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable escape without being declared. Returning
     * RuntimeException lets callers write throw rethrow(...) so the compiler treats the path as
     * ending.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
