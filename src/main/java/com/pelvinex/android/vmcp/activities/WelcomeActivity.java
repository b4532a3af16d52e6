/*
 * Shows the launch welcome screen and sends the user on to sign in, enrollment, card activation or
 * an external need-a-card page. onCreate binds the views and picks a background. It then uses a
 * configured URL to decide whether the need-a-card link and the enroll and sign-in buttons appear,
 * copies an optional-update flag from the launching intent, and either forwards straight to sign
 * in or wires click listeners that post a tap event before navigating. onResume picks its
 * screen-load event from the need-a-card text's visibility, so it relies on onCreate having bound
 * that view. Intent keys, the web action and URL parts come from decodeConstant, which reads
 * static tables that the static initializer fills before any instance exists.
 */
package com.pelvinex.android.vmcp.activities;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature;
import com.pelvinex.android.envconfig.EnvironmentConfig;
import com.pelvinex.android.envconfig.EnvironmentManager;
import com.pelvinex.android.mep.cardactivation.CardActivationLauncher;
import com.pelvinex.android.mep.enrollment.EnrollmentFlow;
import com.pelvinex.android.vdca.app.address.NetworkGuardClickListener;
import com.pelvinex.android.vdca.app.address.SessionHelper;
import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics.EventParams;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.events.ScreenLoadEvent;
import com.pelvinex.android.vdca.app.framework.DebugLauncher;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.landing.ErrorCode;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.logging.SheetSection;
import com.pelvinex.android.vdca.app.logging.LocaleManager;
import com.pelvinex.android.vdca.app.logging.ViewUtils;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.AppLaunchConfig;
import com.pelvinex.android.vdca.app.session2.SecurePrefs;
import com.pelvinex.android.vdca.app.session2.SessionState;
import com.pelvinex.android.vdca.carddetails.view.CardDetailsActivity;
import com.pelvinex.android.vdca.digitalissuance.base.StringUtils;
import com.pelvinex.android.vdca.digitalissuance.enrolloptions.view.AddActivateCardActivity;
import com.pelvinex.android.vmcp.views.WelcomeButtonView;
import com.pelvinex.app.vbaagent.R;
import com.pelvinex.mobileEnablement.featureGateway.GatewayParams;
import com.pelvinex.mobileEnablement.ui.globalStatusMessage.GlobalStatusMessageManager2;
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType;

import java.lang.reflect.Method;

public class WelcomeActivity extends BaseActivity {

    /**
     * Byte table walked by decodeMethodName to build a reflective method name; filled by
     * initScrambleTable from the static initializer.
     */
    public static byte[] scrambleTable;
    public static int decodeOffset;
    /**
     * Selects the branch of decodeString that reads characters from the input string; it is tested
     * only after useStringDecode, so it applies just when that flag is false.
     */
    private static boolean useReversedDecode;
    /**
     * Character table that decodeString remaps entry by entry on every call before indexing into
     * it.
     */
    private static char[] decodeCharTable;
    /**
     * When true, decodeString builds its result from the encoded bytes and returns before either
     * other branch is tried.
     */
    private static boolean useStringDecode;
    /**
     * Passed through a reflective call to obtain the amount subtracted from every decoded
     * character.
     */
    private static int decodeKey;

    /**
     * Log tag for the warning printed in onCreate; assigned in the static initializer after the
     * decode tables.
     */
    private static final String TAG;

    CardView signInCard;

    CardView enrollNowCard;

    TextView tvWelcomeTo;

    TextView tvCommonAppName;

    ImageView ivIssuerLogo;

    CardView cardNeededCard;

    TextView cardNeededText;

    CardView activateCardCard;

    WelcomeButtonView enrollButton;

    WelcomeButtonView signInButton;

    View separatorAlreadyHaveCard;

    TextView tvManageYourCardInfo;

    ConstraintLayout welcomeActivity;

    /**
     * Read from the launching intent's extras in onCreate and forwarded by showSignInScreen; it
     * stays false when the extra is absent.
     */
    private boolean intentShowAppOptionalUpdate = false;

    static {
        // The tables are filled first so that every later decodeConstant call sees them set.
        initScrambleTable();
        initDecodeTables();
        TAG = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before any injected dependency is used further down.
        getActivityComponent().inject(this);
        setContentView(R.layout.activity_mep_welcome);
        // The title always comes from WELCOME_SCREEN, because getScreenName returns that fixed
        // value.
        setTitle(getScreenName().getValue());
        signInCard = findViewById(R.id.cvSignInCard);
        enrollNowCard = findViewById(R.id.cvEnrollNowCard);
        welcomeActivity = findViewById(R.id.clWelcomeActivity);
        enrollButton = findViewById(R.id.enrollButtonView);
        signInButton = findViewById(R.id.signInButtonView);
        activateCardCard = findViewById(R.id.cvActivateCardCard);

        welcomeActivity = findViewById(R.id.clWelcomeActivity);
        tvWelcomeTo = findViewById(R.id.tvWelcomeTo);
        tvCommonAppName = findViewById(R.id.tvCommonAppName);
        ivIssuerLogo = findViewById(R.id.ivIssuerLogo);
        separatorAlreadyHaveCard = findViewById(R.id.separatorAlreadyHaveCard);
        tvManageYourCardInfo = findViewById(R.id.tvManageYourCardInfo);
        cardNeededText = findViewById(R.id.cvNeedACardText);

        // Tapping the issuer logo opens the debug launcher.
        ivIssuerLogo.setOnClickListener(v -> DebugLauncher.launch(WelcomeActivity.this));

        // Marks the shared session data as being in the app-launch flow before any tap event is
        // posted.
        mUserSessionData.setFlowName(FlowName.APP_LAUNCH);

        // Uses a configured background image when there is one. Otherwise it applies a gradient
        // whose two ends are both the primary color, which gives a flat fill.
        if (AppLaunchConfig.hasBackgroundImage(mContext)) {
            ViewUtils.setGroupBackground(welcomeActivity, AppLaunchConfig.getBackgroundResource(mContext));
        } else {
            int primaryColor = getColor(R.color.primary_color);
            setUpBackgroundGradient(primaryColor, primaryColor);
        }

        // Only when the environment is overridden and is not production does the app-name text
        // show the full build id; the config and the view are null-checked first.
        if (FeatureFlags.isEnvironmentOverridden() &&
                FeatureFlags.isNonProdEnvironment()) {
            EnvironmentConfig environmentConfig = EnvironmentManager.getConfig();
            if (environmentConfig != null && tvCommonAppName != null) {
                String buildId = environmentConfig.buildFullId();
                tvCommonAppName.setText(buildId);
            }
        }

        String cardNeedURL = getString(R.string.add_card_launch_url);
        // A configured URL that is non-empty and differs from the decoded constant turns on the
        // need-a-card text, the sign-in card and the enroll card. Otherwise the text, the enroll
        // and sign-in buttons and the separator are hidden. In both branches the activation card
        // follows the same feature check.
        if (!StringUtils.isNullOrEmpty(cardNeedURL) && !cardNeedURL.contentEquals(decodeConstant(127))) {
            // Appends the mapped country, if any, before the URL is logged and bound to the text
            // view.
            cardNeedURL = getNeedCardURL(cardNeedURL);
            DebugLog.printWarning(TAG, decodeConstant(127) + cardNeedURL);
            cardNeededTextView(cardNeedURL);
            signInCard.setVisibility(View.VISIBLE);
            enrollNowCard.setVisibility(View.VISIBLE);
            activateCardCard.setVisibility(SheetSection.isCardActivationEnabled() ? View.VISIBLE : View.GONE);
        } else {
            cardNeededText.setVisibility(View.GONE);
            enrollButton.setVisibility(View.GONE);
            signInButton.setVisibility(View.GONE);
            separatorAlreadyHaveCard.setVisibility(View.GONE);
            activateCardCard.setVisibility(SheetSection.isCardActivationEnabled() ? View.VISIBLE : View.GONE);
        }

        // Carry the optional-update flag from the launching intent over to the sign in screen.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // The key is tested first so that the false default survives when the extra is
            // missing.
            if (bundle.containsKey(decodeConstant(127))) {
                intentShowAppOptionalUpdate = bundle.getBoolean(decodeConstant(127));
            }
        }

        // A pending launch that has not been restored goes straight to sign in; otherwise set up the click listeners.
        if (SessionState.getInstance().isPendingLaunch() && !SessionState.getInstance().isRestored()) {
            // In this branch no click listeners are attached, so after the login screen opens the
            // welcome buttons and cards do nothing when tapped.
            showSignInScreen();
        } else {
            // Each listener pairs a tracking lambda, which posts a ButtonTapEvent and returns
            // null, with a navigation lambda; NetworkGuardClickListener decides how the two are
            // run.
            enrollButton.setOnClickListener(new NetworkGuardClickListener(this, () -> {
                SessionManager.post(new ButtonTapEvent(new CardDetails2.Builder().setActionType(ActionType.SIGN_IN).setScreenName(ScreenName.WELCOME_NEED_CARD_SCREEN).setFlowName(FlowName.APP_LAUNCH).build()));
                return null;
            }, v -> showCorrectEnrollScreen()));

            signInButton.setOnClickListener(new NetworkGuardClickListener(this, () -> {
                SessionManager.post(new ButtonTapEvent(new CardDetails2.Builder().setScreenName(ScreenName.WELCOME_SCREEN).setActionType(ActionType.SIGN_IN).setFlowName(FlowName.APP_LAUNCH).build()));
                return null;
            }, v -> showSignInScreen()));

            signInCard.setOnClickListener(new NetworkGuardClickListener(this, () -> {
                SessionManager.post(new ButtonTapEvent(new CardDetails2.Builder().setActionType(ActionType.SIGN_IN).setScreenName(getScreenName()).setFlowName(FlowName.APP_LAUNCH).build()));
                return null;
            }, v -> showSignInScreen()));

            enrollNowCard.setOnClickListener(new NetworkGuardClickListener(this, () -> {
                SessionManager.post(new ButtonTapEvent(new CardDetails2.Builder().setActionType(ActionType.ENROLL_NOW).setScreenName(getScreenName()).setFlowName(FlowName.APP_LAUNCH).build()));
                return null;
            }, v -> showCorrectEnrollScreen()));

            // The activation card posts ACTIVATE_CARD and then starts the card activation flow.
            activateCardCard.setOnClickListener(new NetworkGuardClickListener(this, () -> {
                SessionManager.post(new ButtonTapEvent(new CardDetails2.Builder().setActionType(ActionType.ACTIVATE_CARD).setScreenName(getScreenName()).setFlowName(FlowName.APP_LAUNCH).build()));
                return null;
            }, v -> showCardActivationScreen()));
        }

        if (getIntent() != null && getIntent().getExtras() != null) {
            {
                // getString with an empty default means a missing extra simply fails the
                // comparison. A value equal to the PROFILE_DELETED name shows a success alert.
                if (getIntent().getExtras().getString(decodeConstant(127), "").equals(ErrorCode.PROFILE_DELETED.name())) {
                    AlertManager.show(this, resourceProvider.getResourceString(R.string.settings_profile_deleted), AlertManager.ErrorSeverity.SUCCESS, false);
                }
            }
        }
    }

    private void cardNeededCardView(final String cardNeedURL)
    {
        cardNeededCard = findViewById(R.id.cvNeedACard);
        cardNeededCard.setVisibility(View.VISIBLE);
        cardNeededCard.setOnClickListener(view -> launchWebPage(cardNeedURL));
    }

    /**
     * The view is looked up again here and the URL is captured in the click lambda, so every tap
     * opens the URL that was computed in onCreate.
     */
    private void cardNeededTextView(final String cardNeedURL)
    {
        cardNeededText = findViewById(R.id.cvNeedACardText);
        cardNeededText.setVisibility(View.VISIBLE);
        cardNeededText.setOnClickListener(view -> launchWebPage(cardNeedURL));
    }

    private void launchWebPage(final String cardNeedURL)
    {
        // The NEED_A_CARD tap is posted before the external activity starts.
        SessionManager.post(new ButtonTapEvent(new CardDetails2.Builder().setActionType(ActionType.NEED_A_CARD).setScreenName(ScreenName.WELCOME_NEED_CARD_SCREEN).setFlowName(FlowName.APP_LAUNCH).build()));
        String action = decodeConstant(127);
        Uri uri = Uri.parse(cardNeedURL);
        // The intent carries a decoded action and the parsed URL, and the system resolves which
        // activity opens it.
        startActivity(new Intent(action, uri));
    }

    @Override
    public void onResume() {
        super.onResume();

        // A visible need-a-card text reports WELCOME_NEED_CARD_SCREEN, otherwise WELCOME_SCREEN.
        // The event is posted on every resume, including when the user returns from a screen this
        // one started.
        ScreenName screenName = cardNeededText.getVisibility() != View.VISIBLE ? ScreenName.WELCOME_SCREEN : ScreenName.WELCOME_NEED_CARD_SCREEN;
        SessionManager.post(new ScreenLoadEvent(new EventParams.Builder().setScreenName(screenName).setFlowName(FlowName.APP_LAUNCH).build()));

        // Content descriptions are copied from the current text on each resume, so accessibility
        // reads the build id whenever onCreate replaced the app name.
        tvWelcomeTo.setContentDescription(tvWelcomeTo.getText());
        if (tvCommonAppName != null) {
            tvCommonAppName.setContentDescription(tvCommonAppName.getText());

        }
        tvManageYourCardInfo.setContentDescription(tvManageYourCardInfo.getText());
    }

    @Override
    public ScreenName getScreenName() {
        return ScreenName.WELCOME_SCREEN;
    }

    /**
     * Paints a top-to-bottom two-color gradient on the window's content root rather than on the
     * welcome layout itself.
     */
    private void setUpBackgroundGradient(@ColorInt int startColor, @ColorInt int endColor) {
        findViewById(android.R.id.content).setBackground(
                new GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{startColor, endColor}));
    }

    private void showSignInScreen() {
        // The login intent is built from the application context, and the optional-update flag is
        // added under a decoded key.
        Intent intent = SessionHelper.createLoginIntent(getApplicationContext());
        intent.putExtra(decodeConstant(127), intentShowAppOptionalUpdate);
        startActivity(intent);
    }

    private void showCorrectEnrollScreen() {
        // The checks run in order: digital issuance support leads to enrollment options, then
        // enrollment starts with empty gateway params, and only when both fail is the card details
        // screen shown.
        if (SheetSection.isFeatureSupported(LaunchFeature.DIGITAL_ISSUANCE)) {
            showEnrollmentOptionsScreen();
        } else if (SheetSection.isMepEnrolled()) {
            EnrollmentFlow.startEnrollment(this, new GatewayParams(), null);
        } else {
            showCardDetailScreen();
        }
    }

    private void showCardDetailScreen() {
        startActivity(CardDetailsActivity.createIntent(this));
    }

    private void showEnrollmentOptionsScreen() {
        startActivity(AddActivateCardActivity.createIntent(this));
    }

    private void showCardActivationScreen() {
        // The callback moves to the UI thread with runOnUiThread before showing a technical-error
        // status message, and returns null to satisfy its functional type.
        CardActivationLauncher.launchWithCallback(this, false, 0, () -> {
            runOnUiThread(() -> {
                GlobalStatusMessageManager2.INSTANCE.show(
                        this
                        , GlobalStatusMessageType.ERROR
                        , getString(R.string.technical_error_message)
                        , GlobalStatusMessageType.ERROR.title(this)
                        , -1L);
            });
            return null;
        });
    }

    private String getNeedCardURL(String cardNeedURL){
        // Loads the stored optional country code, maps it through a freshly built lookup table,
        // and appends a decoded separator plus the mapped value. A lookup result of XY yields the
        // URL, the separator, then XY. A null or empty result returns the URL unchanged.
        String optionalLocalCountryCode = SecurePrefs.loadOptionalValue();
        String launchDetailsCountry = (String) LocaleManager.buildLookupTable().get(optionalLocalCountryCode);
        StringBuilder sb = new StringBuilder(cardNeedURL);
        if(!StringUtils.isNullOrEmpty(launchDetailsCountry)) {
            sb.append(decodeConstant(127)).append(launchDetailsCountry);
        }
        return sb.toString();
    }

    // Decodes one of the class's protected string constants and returns it interned.
    private static String decodeConstant(int characterOffset) {
        // A one-element array serves as the out parameter. Interning makes equal decoded constants
        // share one String instance.
        Object[] outArray = new Object[1];
        decodeString("", null, null, characterOffset, outArray);
        return ((String) outArray[0]).intern();
    }

    // Builds a string from the character table, remapping the table and resolving the key through cached reflective calls.
    private static void decodeString(String decodeTableName, int[] initPositions, String inputString, int characterOffset, Object[] outArray) {
        if ("".equals(decodeTableName)) { outArray[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // keys and data are null when their sources are null; each branch below uses only one
            // of these inputs.
            char[] keys = inputString != null ? inputString.toCharArray() : null;
            byte[] data = decodeTableName != null ? decodeTableName.getBytes("") : null;
            DecodeState decodeState = new DecodeState();
            char[] table = decodeCharTable;
            // Each table entry is passed to a static method found by reflection. The Method is
            // cached in ReflectionCache under a fixed int key, so the lookup and name building
            // happen only on a cache miss.
            if (table != null) {
                int length = table.length;
                char[] mapped = new char[length];
                for (int i = 0; i < length; i++) {
                    char entry = table[i];
                    char value;
                    try {
                        Object[] args = {(int) entry};
                        Object method = ReflectionCache.cache.get(759987564);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.loadClass(36, 1570, (char) 0);
                            byte seed = (byte) 0;
                            Object[] name = new Object[1];
                            decodeMethodName(seed, seed, seed, name);
                            method = owner.getMethod((String) name[0], int.class);
                            ReflectionCache.cache.put(759987564, method);
                        }
                        value = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    mapped[i] = value;
                }
                table = mapped;
            }

            int key;
            try {
                // The subtraction key is derived by passing decodeKey to another cached reflective
                // static method.
                Object[] args = {decodeKey};
                Object method = ReflectionCache.cache.get(-395127224);
                if (method == null) {
                    method = ((Class) ReflectionCache.loadClass(34, 1783, (char) 0))
                            .getMethod("", int.class);
                    ReflectionCache.cache.put(-395127224, method);
                }
                key = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            if (useStringDecode) {
                // Reads the bytes from last to first: with length 3, index 0 reads data[2], index
                // 1 reads data[1], index 2 reads data[0]. Each byte plus characterOffset indexes
                // the remapped table, and the key is subtracted.
                decodeState.length = data.length;
                char[] decoded = new char[decodeState.length];
                decodeState.index = 0;
                while (decodeState.index < decodeState.length) {
                    decoded[decodeState.index] = (char) (table[data[decodeState.length - 1 - decodeState.index] + characterOffset] - key);
                    try {
                        // The loop never increments decodeState.index itself, so the reflective
                        // call that receives decodeState is what moves the loop forward.
                        Object[] args = {decodeState, decodeState};
                        Object method = ReflectionCache.cache.get(864139522);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(35, 1852, (char) 0))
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
                outArray[0] = new String(decoded);
                return;
            }
            if (useReversedDecode) {
                // Same reversed walk over the input string's characters, except that
                // characterOffset is subtracted from each character before it indexes the table.
                decodeState.length = keys.length;
                char[] decoded = new char[decodeState.length];
                decodeState.index = 0;
                while (decodeState.index < decodeState.length) {
                    decoded[decodeState.index] = (char) (table[keys[decodeState.length - 1 - decodeState.index] - characterOffset] - key);
                    try {
                        Object[] args = {decodeState, decodeState};
                        Object method = ReflectionCache.cache.get(864139522);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(35, 1852, (char) 0))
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
                outArray[0] = new String(decoded);
                return;
            }
            // Fallback walks initPositions in reverse with an ordinary for-loop increment, without
            // a reflective step.
            decodeState.length = initPositions.length;
            char[] decoded = new char[decodeState.length];
            for (decodeState.index = 0;
                 decodeState.index < decodeState.length; decodeState.index++) {
                decoded[decodeState.index] = (char) (table[initPositions[decodeState.length - 1 - decodeState.index] - characterOffset] - key);
            }
            outArray[0] = new String(decoded);
        } catch (Throwable thrown) {
            // Rethrows any failure, checked or not, without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    static void initDecodeTables() {
        // Both branch flags are set to true, so the string-decode branch is the one that runs.
        useStringDecode = true;
        useReversedDecode = true;
        decodeKey = 904479242;
        decodeCharTable = new char[]{};
    }

    // Builds a reflective method name by walking the scramble table.
    private static void decodeMethodName(byte offset1, int pos, int length, Object[] out) {
        // The starting value and the name length come from the arguments. With the all-zero
        // arguments that decodeString passes, nameLength is 1, so one byte is written and the loop
        // returns before reading the table.
        int value = offset1 * 2 + 71;
        int nameLength = length * 2 + 1;
        byte[] table = scrambleTable;
        int position = 3 - pos * 4;
        byte[] dataBytes = new byte[nameLength];
        int lastIndex = nameLength - 1;
        int index = 0;
        if (table == null) {
            value += -position;
        }
        while (true) {
            // position moves forward before each table read. Every later byte is the previous
            // value minus the next table byte.
            position++;
            dataBytes[index] = (byte) value;
            if (index == lastIndex) {
                // This String constructor puts 0 in the high byte, so each char is the byte's
                // unsigned value.
                out[0] = new String(dataBytes, 0);
                return;
            }
            index++;
            value += -table[position];
        }
    }

    /**
     * Fills the table that decodeMethodName reads; called from the static initializer before
     * initDecodeTables.
     */
    static void initScrambleTable() {
        scrambleTable = new byte[]{};
        decodeOffset = 152;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
