/*
 * Builds the navigation drawer panel. The panel holds a header with the user's full name and
 * last-visit time, a menu of entries filtered by feature flags and launch configuration, and a
 * list of linked apps taken from the launch configuration. onViewCreated binds the views and calls
 * initViews, which fills all three sections. While the fragment is resumed, a local broadcast
 * receiver rebuilds the linked-app section on each matching intent. Menu taps send an analytics
 * event and are forwarded to the host through NavDrawerListener, which onAttach requires the host
 * context to implement. Private static helpers build strings from encoded input through
 * reflectively resolved methods cached in ReflectionCache, and static counters are shared by every
 * instance.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature;
import com.pelvinex.android.common.rest.model.applinking.LinkedAppDetail;
import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.tracking.EventAction;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.constants.SessionState;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.events.LinkTapEvent;
import com.pelvinex.android.vdca.app.gesture.DynamicRegistrationRequest;
import com.pelvinex.android.vdca.app.framework.TapGestureListener;
import com.pelvinex.android.vdca.app.menu.ContactPreference;
import com.pelvinex.android.vdca.app.session2.SecurePrefs;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.util.AppNameFormatter;
import com.pelvinex.android.vdca.app.util.CommonUtils;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.util.FeatureUtils;
import com.pelvinex.android.vdca.app.localization.LocaleUtils;
import com.pelvinex.android.vmcp.interfaces.LinkedAppListener;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the DynamicRegistrationRequest that TapGestureListener reports logo taps to, and as the
 * LinkedAppListener used to open linked-app entries.
 */
public class NavDrawerFragment extends BaseFragment implements DynamicRegistrationRequest, LinkedAppListener {
    /**
     * Key bytes read by decodeBytes when it builds a method name for decodeString9. initKeyBytes
     * assigns them in the first static block before any decoding can run.
     */
    public static byte[] decodeKeyBytes;
    /**
     * Set to 0 and then overwritten with 5 by initKeyBytes. decodeString9 passes decodeKeyInt - 5
     * to decodeBytes as every key argument, so with the value 5 each of those arguments is 0.
     */
    public static int decodeKeyInt;
    /**
     * When true, decodeString9 takes its first branch, which reads the ISO-8859-1 bytes of
     * inputValue. initDecodeState sets it true, so BOOLEAN_DECODE_FLAG_F is reached only if this
     * flag is changed.
     */
    private static boolean BOOLEAN_DECODE_FLAG_E;
    /**
     * Passed as the only argument to the reflectively resolved seed method in decodeString9. The
     * returned int is subtracted from every output character.
     */
    private static int INT_DECODE_ID_UNUSED_B;
    private static boolean BOOLEAN_DECODE_FLAG_F;
    /**
     * Character table that decodeString9 first maps element by element through a reflective char
     * method. Output characters are then looked up in the mapped copy, not in this array.
     */
    private static char[] HASH_UNKNOWN_219_B;
    /**
     * Index pair that decodeString9 advances modulo 128 while it runs, separate from stateA and
     * stateB.
     */
    private static int decodeIndexA;
    private static int decodeIndexB;
    /**
     * stateA and stateB are static counters that most methods, including the anonymous listeners,
     * update as (other + constant) % 128. Because the operands stay non-negative, each stored
     * value stays in the range 0 to 127. All fragment instances share them.
     */
    private static int stateA;
    private static int stateB;
    /**
     * Tag passed to DebugLog.printWarning by the receiver and by updateAppLinksVisibility. It is
     * assigned once in the first static block.
     */
    static final String logTag;

    // decoding state used by the broadcast receiver
    private static byte[] BYTE_DECODE_KEY_UNUSED;
    /**
     * Counterparts of the decodeString9 fields, used only by decodeReceiverString and
     * decodeReceiverBytes. Keeping them separate lets the receiver path keep its own table, seed
     * and flags.
     */
    private static int INT_DECODE_KEY_UNUSED;
    private static int receiverIndexA;
    private static int receiverIndexB;
    private static int receiverStateA;
    private static int receiverStateB;
    /**
     * Selects the first branch of decodeReceiverString, the one that reads inputValue bytes.
     * initStaticState sets it and BOOLEAN_DECODE_FLAG_B true.
     */
    private static boolean BOOLEAN_DECODE_FLAG_A;
    private static boolean BOOLEAN_DECODE_FLAG_B;
    /**
     * Argument to the seed method in decodeReceiverString, the receiver-side match of
     * INT_DECODE_ID_UNUSED_B.
     */
    private static int INT_DECODE_ID_UNUSED_A;
    private static char[] HASH_UNKNOWN_219_A;

    static {
        // Static initialisers run in textual order when the class is first loaded. This block
        // prepares the decodeString9 state, and the one below prepares the receiver decoder's
        // state.
        decodeKeyInt = 0;
        // initKeyBytes replaces the 0 just assigned to decodeKeyInt with 5, so the earlier
        // assignment has no lasting effect.
        initKeyBytes();
        decodeIndexA = 0;
        decodeIndexB = 1;
        stateA = 0;
        stateB = 1;
        // Must run before any decodeString9 call, because decodeString9 reads the flags, the table
        // and the seed argument set here.
        initDecodeState();
        logTag = "";
        // Worked value: stateA is 0 here, so stateB becomes 85 % 128 = 85 before any instance
        // exists.
        int counter = stateA + 85;
        stateB = counter % 128;
    }

    static {
        // Fills the key bytes read by decodeReceiverBytes. initStaticState below then sets the
        // flags, seed argument and table read by decodeReceiverString.
        initReceiverKeys();
        receiverIndexA = 0;
        receiverIndexB = 1;
        receiverStateA = 0;
        receiverStateB = 1;
        initStaticState();
    }

    // region UI Members

    private TextView visitedOnView;
    private TextView fullNameView;
    private LinearLayout navMenuItemsContainer;
    private LinearLayout otherIssuerAppsContainer;
    private LinearLayout issuerLogoContainer;
    private LinearLayout appLinksContainer;
    private ImageView logoView;

    // endregion

    // region Data Members

    private String showLessText;
    private String showMoreText;
    private List<ContactPreference> menuItems;
    private ArrayList<LinkedAppDetail> linkedAppDetails;
    private NavDrawerListener listener;
    /**
     * Registered in onResume and unregistered in onPause, so it receives the local broadcast only
     * while the fragment is resumed. On each intent it logs the action and rebuilds the linked-app
     * section from the current launch configuration.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // View.getDefaultSize returns the given size 0 for the unspecified measure spec 0, so
            // the offset passed to the decoder is 127.
            int offset = 127 - View.getDefaultSize(0, 0);
            Object[] decoded = new Object[1];
            decodeReceiverString("", null, null, offset, decoded);
            // The decoded prefix is interned and then concatenated with the received action to
            // form the warning text.
            DebugLog.printWarning(logTag, ((String) decoded[0]).intern() + intent.getAction());
            // Re-reads the linked apps because the broadcast signals they may have changed. If the
            // view is no longer attached, that method stores the list but shows nothing.
            updateAppLinksVisibility();
            int counter = receiverStateB + 33;
            receiverStateA = counter % 128;
        }
    };

    // endregion

    public static NavDrawerFragment newInstance() {
        // Factory for the drawer. It attaches an empty arguments Bundle, and no shown code reads
        // arguments from it.
        NavDrawerFragment fragment = new NavDrawerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        int counter = stateB + 97;
        stateA = counter % 128;
        if (counter % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return fragment;
    }

    /**
     * The framework recreates fragments through this public no-argument constructor, so any state
     * must come from arguments or lifecycle callbacks rather than from constructor parameters.
     */
    public NavDrawerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // EnumSet iterates in declaration order, so the menu lists every ContactPreference
        // constant in enum order. populateNavMenu then drops entries whose feature is unavailable.
        menuItems = new ArrayList<>(EnumSet.allOf(ContactPreference.class));
        int counter = stateA + 67;
        stateB = counter % 128;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int counter = stateA + 75;
        stateB = counter % 128;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Attaching here as well would add it twice.
        return inflater.inflate(R.layout.nav_drawer_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        int counter = stateA + 7;
        stateB = counter % 128;
        // The view lookups below need the hierarchy returned by onCreateView, which the framework
        // has already built when this callback runs.
        super.onViewCreated(view, savedInstanceState);

        // Every view field is bound here before initViews reads them. Methods that touch these
        // fields before this point would see null.
        fullNameView = (TextView) view.findViewById(R.id.tvFullname);
        visitedOnView = (TextView) view.findViewById(R.id.tvVisitedOn);
        navMenuItemsContainer = (LinearLayout) view.findViewById(R.id.llNavMenuItems);
        appLinksContainer = (LinearLayout) view.findViewById(R.id.llAppLinksContainer);
        otherIssuerAppsContainer = (LinearLayout) view.findViewById(R.id.llOtherIssuerApps);
        logoView = (ImageView) view.findViewById(R.id.ivLogo);
        issuerLogoContainer = (LinearLayout) view.findViewById(R.id.llIssuerLogo);

        showLessText = getString(R.string.ata_show_less);
        showMoreText = getString(R.string.ata_show_more);

        // Fills the header, the menu and the linked-app section from session data the base class
        // holds.
        initViews();
        int next = stateB + 115;
        stateA = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // baseContext comes from the base class. LocalBroadcastManager delivers only intents sent
        // inside this process through the same manager.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(baseContext);
        int offset = 127 - TextUtils.getCapsMode("", 0, 0);
        Object[] decoded = new Object[1];
        decodeString9("", null, null, offset, decoded);
        // The decoded action string is the only action the IntentFilter matches, so the sender
        // must broadcast exactly this action.
        String action = ((String) decoded[0]).intern();
        // Every registration here is paired with the unregister in onPause. Registering twice
        // without unregistering would deliver each broadcast twice.
        manager.registerReceiver(receiver, new IntentFilter(action));
        int counter = stateA + 57;
        stateB = counter % 128;
    }

    @Override
    public void onPause() {
        int counter = stateA + 117;
        stateB = counter % 128;
        super.onPause();

        // A broadcast sent while the fragment is paused is not received. The linked-app section
        // then keeps its old content until the view is rebuilt or another broadcast arrives.
        LocalBroadcastManager.getInstance(baseContext).unregisterReceiver(receiver);
        if (counter % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    // region Initializers

    private void initViews() {
        // Runs once per view creation, from onViewCreated. It assumes every view field has just
        // been bound.
        int counter = stateB + 101;
        stateA = counter % 128;
        String defaultFullName;
        // A null profile leaves the name view with an empty string rather than text from an
        // earlier profile.
        if (sessionConfig.getProfile() == null) {
            defaultFullName = "";
        } else {
            defaultFullName = sessionConfig.getProfile().getFullName();
            int next = stateB + 75;
            stateA = next % 128;
        }
        fullNameView.setText(defaultFullName);
        String appName = getString(R.string.app_name);
        int offset = TextUtils.getTrimmedLength("") + 127;
        Object[] decoded = new Object[1];
        decodeString9("", null, null, offset, decoded);
        // Builds the screen-reader label of the logo from the app name, a decoded separator and
        // the localized logo word.
        issuerLogoContainer.setContentDescription(appName + ((String) decoded[0]).intern() + getString(R.string.logo));


        // The detector is created per view and captured by the touch listener below.
        // TapGestureListener receives this fragment as its DynamicRegistrationRequest, so logo
        // taps reach onSingleTap and onDoubleTap here.
        final GestureDetector detector = new GestureDetector(getAppContext(), new TapGestureListener(this));
        issuerLogoContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int step = stateB + 35;
                stateA = step % 128;
                if (step % 2 != 0) {
                    detector.onTouchEvent(event);
                    ((Object) null).hashCode();
                    throw null;
                }
                // Returns the detector's own result, so the touch is consumed only when the
                // detector reports it handled the event.
                boolean handled = detector.onTouchEvent(event);
                int next = stateA + 73;
                stateB = next % 128;
                return handled;
            }
        });

        // The order is menu first, then linked apps, then the last-visit line. Each step writes to
        // its own views, and the first two steps check isViewAttached themselves.
        populateNavMenu();
        updateAppLinksVisibility();
        showLastVisited();
    }

    private void showLastVisited() {
        int counter = stateA + 33;
        stateB = counter % 128;
        if (counter % 2 == 0) {
            sessionData.getLastVisitedTime();
            sessionData.getSessionState();
            throw null;
        }
        // Boxed Long, so a missing last-visit time arrives as null and is handled below instead of
        // being unboxed.
        Long lastVisited = sessionData.getLastVisitedTime();

        // The line is shown only for an EXISTING session with a known time. For example, a
        // non-existing session state hides it even when a timestamp is stored.
        if (sessionData.getSessionState() != SessionState.EXISTING || lastVisited == null) {
            visitedOnView.setVisibility(View.GONE);
            int next = stateA + 55;
            stateB = next % 128;
            if (next % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return;
        }

        // Date(long) reads the value as milliseconds since the epoch, so getLastVisitedTime must
        // use that unit.
        Date date = new Date(lastVisited);
        // Uses a medium date style and a short time style in the app's chosen locale from
        // LocaleUtils, not the device default.
        DateFormat sdf = DateFormat
                .getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, LocaleUtils.getLocale());

        // The visited_on resource is used as a format string with the formatted date as its only
        // argument.
        String text = String.format(getString(R.string.visited_on), sdf.format(date));
        visitedOnView.setText(text);
        visitedOnView.setVisibility(View.VISIBLE);
    }

    private void populateNavMenu() {
        int counter = stateB + 109;
        stateA = counter % 128;
        // Does nothing when the view is not attached, so calling it outside the view lifecycle
        // leaves the container untouched.
        if (isViewAttached()) {
            int base = stateB;
            int step = base + 15;
            stateA = step % 128;
            if (navMenuItemsContainer != null) {
                base += 75;
                stateA = base % 128;
                if (base % 2 != 0) {
                    navMenuItemsContainer.removeAllViews();
                    menuItems.iterator();
                    ((Object) null).hashCode();
                    throw null;
                }
                // Clearing first makes the method rebuild the menu rather than append to it, so
                // calling it again does not duplicate entries.
                navMenuItemsContainer.removeAllViews();
                // A preference is added unless one of the feature checks below skips it with
                // continue. Preferences whose feature matches none of the checked features are
                // always added.
                for (ContactPreference contactPreference : menuItems) {
                    // The locator entry needs both its feature flag and a locator configuration
                    // present in the launch configuration.
                    if (LaunchFeature.LOCATOR_SERVICE == contactPreference.getRelatedFeature()) {
                        if (!FeatureUtils.isFeatureEnabled(contactPreference.getRelatedFeature())) {
                            continue;
                        }
                        int locatorStep = stateA + 17;
                        stateB = locatorStep % 128;
                        if (locatorStep % 2 == 0) {
                            CommonUtils.isPresent(sessionHolder.getLaunchConfig().getLocatorConfig());
                            throw null;
                        }
                        if (!CommonUtils.isPresent(sessionHolder.getLaunchConfig().getLocatorConfig())) {
                            int skipStep = stateB + 77;
                            stateA = skipStep % 128;
                            continue;
                        }
                    } else if (LaunchFeature.BALANCE_INQUIRY == contactPreference.getRelatedFeature()) {
                        // The balance entry needs the feature flag, must not be disabled in the
                        // launch configuration, and needs at least one card whose service allows
                        // balance inquiry or transaction history.
                        if (!FeatureUtils.isFeatureEnabled(LaunchFeature.BALANCE_INQUIRY)) {
                            continue;
                        }
                        // Collects the service id of every payment instrument that has one.
                        // Instruments without an id are ignored.
                        List<String> serviceIDList = new ArrayList<>();
                        if (sessionHolder.getLaunchConfig().isBalanceInquiryDisabled()) {
                            continue;
                        }
                        boolean isBalanceInquiryFlag = false;
                        int count = 0;
                        Iterator<PaymentInstrument> instruments = sessionConfig.getInstruments().iterator();
                        while (instruments.hasNext()) {
                            int loopStep = stateB + 45;
                            stateA = loopStep % 128;
                            if (loopStep % 2 != 0) {
                                instruments.next().hasServiceId();
                                throw null;
                            }
                            PaymentInstrument paymentInstrument = instruments.next();
                            if (paymentInstrument.hasServiceId()) {
                                int addStep = stateB + 15;
                                stateA = addStep % 128;
                                serviceIDList.add(paymentInstrument.getServiceId());
                                if (addStep % 2 != 0) {
                                    count += 59;
                                    isBalanceInquiryFlag = false;
                                } else {
                                    count++;
                                    isBalanceInquiryFlag = true;
                                }
                            }
                            int endStep = stateA + 19;
                            stateB = endStep % 128;
                        }
                        // The flag is reset before the per-service check, so it ends true only if
                        // some collected service allows one of the two features. Example: two
                        // cards with ids A and B, where A allows neither and B allows transaction
                        // history, leaves the flag true, so the entry is shown.
                        if (isBalanceInquiryFlag) {
                            isBalanceInquiryFlag = false;
                            // The loop does not stop at the first match, and further matches leave
                            // the result unchanged.
                            for (int j = 0; j < count; j++) {
                                int checkStep = stateA + 89;
                                stateB = checkStep % 128;
                                if (FeatureUtils.isFeatureEnabledForService(serviceIDList.get(j), contactPreference.getRelatedFeature()) ||
                                        FeatureUtils.isFeatureEnabledForService(serviceIDList.get(j), LaunchFeature.TRANSACTION_HISTORY)) {
                                    isBalanceInquiryFlag = true;
                                }
                            }
                        }
                        if (!isBalanceInquiryFlag) {
                            continue;
                        }
                    } else if (LaunchFeature.NFC_PAYMENTS == contactPreference.getRelatedFeature()) {
                        int nfcStep = stateA + 109;
                        stateB = nfcStep % 128;
                        // The NFC entry depends only on FeatureUtils.isNfcPaymentsSupported and
                        // not on a feature flag.
                        if (!FeatureUtils.isNfcPaymentsSupported()) {
                            continue;
                        }
                    } else if (LaunchFeature.ALERT_NOTIFICATIONS == contactPreference.getRelatedFeature()) {
                        // Alert notifications are gated by their feature flag alone.
                        if (!FeatureUtils.isFeatureEnabled(contactPreference.getRelatedFeature())) {
                            continue;
                        }
                    } else if (LaunchFeature.CARD_ACTIVATION == contactPreference.getRelatedFeature()) {
                        // Card activation uses its own FeatureUtils check instead of the generic
                        // feature flag.
                        if (!FeatureUtils.isCardActivationEnabled()) {
                            continue;
                        }
                    }

                    // Only preferences that reach this line get a view, and they appear in the
                    // iteration order of menuItems.
                    navMenuItemsContainer.addView(createMenuItemView(contactPreference));
                }
            }
        }
    }

    /**
     * Builds one clickable menu row from a ContactPreference, using the enum's icon, label and id.
     */
    @SuppressWarnings("deprecation")
    private View createMenuItemView(final ContactPreference item) {
        int counter = stateA + 109;
        stateB = counter % 128;

        // Inflating with a null parent drops the layout_ attributes of the layout root, so the
        // container applies default layout parameters to the row.
        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_nav_drawer, null);
        ImageView itemIconIV = (ImageView) itemView.findViewById(R.id.ivItemIcon);
        TextView itemLabelTV = (TextView) itemView.findViewById(R.id.tvItemLabel);

        // populate view with values
        itemIconIV.setImageResource(item.getIconResource());
        itemLabelTV.setText(item.getStringResource());
        // The view id comes from the preference, so rows can be found by id. Two preferences that
        // share an id would give duplicate view ids.
        itemView.setId(item.getId());
        // Screen readers hear the label followed by a decoded separator and the localized nav-link
        // suffix.
        itemView.setContentDescription(buildLinkDescription(getString(item.getStringResource())));

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int step = stateB + 63;
                stateA = step % 128;
                if (step % 2 != 0) {
                    item.ordinal();
                    int crash = 45 / 0;
                }
                // Each case except ACTIVATE_CARD first dispatches a LinkTapEvent tagged with its
                // EventAction and the HAMBURGER_MENU screen, then calls the matching listener
                // method. The listener is set in onAttach and cleared in onDetach, so clicks are
                // expected only while the fragment is attached.
                switch (item) {
                    case PAY_IN_STORE:
                        ConfigSnapshot requestPISAnalytics = new ConfigSnapshot.Builder()
                                .setPolicy(EventAction.PAY_IN_STORE).setProvider(ScreenName.HAMBURGER_MENU).build();
                        SessionManager.dispatchEvent(new LinkTapEvent(requestPISAnalytics));
                        listener.onPayInStoreItemClicked();
                        break;

                    case LOCATOR:
                        ConfigSnapshot requestLocatorAnalytics = new ConfigSnapshot.Builder()
                                .setPolicy(EventAction.LOCATOR).setProvider(ScreenName.HAMBURGER_MENU).build();
                        SessionManager.dispatchEvent(new LinkTapEvent(requestLocatorAnalytics));
                        listener.onLocatorItemClicked();
                        break;

                    case ACCOUNTS:
                        ConfigSnapshot requestAccountAnalytics = new ConfigSnapshot.Builder()
                                .setPolicy(EventAction.ACCOUNTS).setProvider(ScreenName.HAMBURGER_MENU).build();
                        SessionManager.dispatchEvent(new LinkTapEvent(requestAccountAnalytics));
                        listener.onAccountsItemClicked();
                        break;

                    // Activation is forwarded without any analytics event, unlike the other items.
                    case ACTIVATE_CARD:
                        listener.onActivateCardItemClicked();
                        break;
                    case SETTINGS:
                        ConfigSnapshot requestSettingsAnalytics = new ConfigSnapshot.Builder()
                                .setPolicy(EventAction.SETTINGS).setProvider(ScreenName.HAMBURGER_MENU).build();
                        SessionManager.dispatchEvent(new LinkTapEvent(requestSettingsAnalytics));
                        listener.onSettingsItemClicked();
                        break;
                    case SIGN_OUT:
                        ConfigSnapshot requestSignOutAnalytics = new ConfigSnapshot.Builder()
                                .setPolicy(EventAction.SIGN_OUT).setProvider(ScreenName.HAMBURGER_MENU).build();
                        SessionManager.dispatchEvent(new LinkTapEvent(requestSignOutAnalytics));
                        listener.onSignOutItemClicked();
                        break;
                    case ABOUT_US:
                        ConfigSnapshot requestAboutUsAnalytics = new ConfigSnapshot.Builder()
                                .setPolicy(EventAction.ABOUT_US).setProvider(ScreenName.HAMBURGER_MENU).build();
                        SessionManager.dispatchEvent(new LinkTapEvent(requestAboutUsAnalytics));
                        listener.onAboutUsItemClicked();
                        break;
                    case HELP:
                        ConfigSnapshot requestHelpAnalytics = new ConfigSnapshot.Builder()
                                .setPolicy(EventAction.HELP).setProvider(ScreenName.HAMBURGER_MENU).build();
                        SessionManager.dispatchEvent(new LinkTapEvent(requestHelpAnalytics));
                        listener.onHelpItemClicked();
                        break;
                    case LEGAL:
                        ConfigSnapshot requestLegalAnalytics = new ConfigSnapshot.Builder()
                                .setPolicy(EventAction.LEGAL).setProvider(ScreenName.HAMBURGER_MENU).build();
                        SessionManager.dispatchEvent(new LinkTapEvent(requestLegalAnalytics));
                        listener.onLegalItemClicked();
                        int legalStep = stateB + 87;
                        stateA = legalStep % 128;
                        if (legalStep % 2 != 0) {
                            int crash = 20 / 0;
                        }
                        break;
                    // Any constant without its own case, including ones added to the enum later,
                    // is reported as CARDS and opens the cards screen.
                    default:
                        ConfigSnapshot requestCardsAnalytics = new ConfigSnapshot.Builder()
                                .setPolicy(EventAction.CARDS).setProvider(ScreenName.HAMBURGER_MENU).build();
                        SessionManager.dispatchEvent(new LinkTapEvent(requestCardsAnalytics));
                        listener.onCardsItemClicked();
                        break;
                }
            }
        });

        int next = stateB + 75;
        stateA = next % 128;
        return itemView;
    }

    // endregion

    // region More Apps from your Issuer View

    void updateAppLinksVisibility() {
        // Called from initViews and from the broadcast receiver, so the section can be refreshed
        // without rebuilding the whole drawer.
        int counter = stateB + 87;
        stateA = counter % 128;
        // makeMeasureSpec(0, 0) yields 0, so the offset passed to the decoder is 127.
        int offset = 127 - View.MeasureSpec.makeMeasureSpec(0, 0);
        Object[] decoded = new Object[1];
        decodeString9("", null, null, offset, decoded);
        DebugLog.printWarning(logTag, ((String) decoded[0]).intern());
        // The list is stored in a field because populateLinkedApps reads it from there instead of
        // taking a parameter.
        linkedAppDetails = sessionHolder.getLaunchConfig().getAllLinkedApps();
        boolean hasLinkedApps = CommonUtils.isNotEmpty(linkedAppDetails);

        // With linked apps present the container is shown and refilled. Without an attached view
        // the list is still stored, but the container keeps whatever visibility it had.
        if (hasLinkedApps) {
            if (isViewAttached()) {
                appLinksContainer.setVisibility(View.VISIBLE);
                populateLinkedApps();
                int next = stateB + 107;
                stateA = next % 128;
            }
            return;
        }
        int step = stateB + 35;
        stateA = step % 128;
        int visibility;
        if (step % 2 == 0) {
            // getPackedPositionChild returns -1 for the packed value 0 because that value encodes
            // a group position, so the offset is 127, the same as the other call sites. The
            // section is then hidden with GONE.
            int hiddenOffset = ExpandableListView.getPackedPositionChild(0L) + 128;
            Object[] message = new Object[1];
            decodeString9("", null, null, hiddenOffset, message);
            DebugLog.printWarning(logTag, ((String) message[0]).intern());
            visibility = View.GONE;
        } else {
            int hiddenOffset = ExpandableListView.getPackedPositionChild(0L) * 8652;
            Object[] message = new Object[1];
            decodeString9("", null, null, hiddenOffset, message);
            DebugLog.printWarning(logTag, ((String) message[0]).intern());
            visibility = 80;
        }
        appLinksContainer.setVisibility(visibility);
    }

    private void populateLinkedApps() {
        // Clears old rows so a refresh after a broadcast replaces the list. It must run after
        // updateAppLinksVisibility has stored a non-empty linkedAppDetails, which is the only
        // place it is called from.
        otherIssuerAppsContainer.removeAllViews();

        for (LinkedAppDetail item : linkedAppDetails) {
            int step = stateB + 19;
            stateA = step % 128;
            // One row per linked app, in the order the launch configuration returns them.
            otherIssuerAppsContainer.addView(createLinkedAppView(item));
        }
        int next = stateB + 85;
        stateA = next % 128;
    }

    private CharSequence buildLinkDescription(String text) {
        // Process ids are below 2^22 on Linux, so the shift gives 0 and the offset is 127.
        int offset = (android.os.Process.myPid() >> 22) + 127;
        Object[] decoded = new Object[1];
        decodeString9("", null, null, offset, decoded);
        // Produces text, then a decoded separator, then the localized nav-link word. The result is
        // used as the accessibility description of menu rows and as the start of the linked-app
        // row description.
        String accessibilityFormat = text + ((String) decoded[0]).intern() + getString(R.string.button_nav_link);
        int counter = stateA + 29;
        stateB = counter % 128;
        if (counter % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }

        return accessibilityFormat;
    }

    private View createLinkedAppView(final LinkedAppDetail detail) {
        // Reuses the menu row layout so linked apps look like menu entries. Every linked app gets
        // the same fixed icon.
        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_nav_drawer, null);
        ImageView appLinkIconIV = (ImageView) itemView.findViewById(R.id.ivItemIcon);
        TextView appLinkLabelTV = (TextView) itemView.findViewById(R.id.tvItemLabel);
        appLinkIconIV.setImageResource(R.drawable.ic_more_app_site);
        // The visible label goes through AppNameFormatter, while the spoken description below
        // starts from the raw app name.
        appLinkLabelTV.setText(AppNameFormatter.format(detail.getAppName()));

        // Worked layout: the description becomes app name, separator, nav-link word, a second
        // separator and the more-apps suffix.
        String description = String.valueOf(buildLinkDescription(detail.getAppName()));
        int offset = KeyEvent.getDeadChar(0, 0) + 127;
        Object[] decoded = new Object[1];
        decodeString9("", null, null, offset, decoded);
        String accessibilityFormat = description + ((String) decoded[0]).intern() + getString(R.string.accessibility_more_apps_suffix);

        itemView.setContentDescription(accessibilityFormat);

        // The click uses getContext() at the time of the click, not the context present when the
        // row was built.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int step = stateA + 117;
                stateB = step % 128;
                openLinkedApp(getContext(), detail);
                int next = stateA + 29;
                stateB = next % 128;
            }
        });

        int counter = stateA + 35;
        stateB = counter % 128;
        return itemView;
    }

    // endregion

    @Override
    public void onAttach(Context context) {
        int counter = stateA + 125;
        stateB = counter % 128;
        super.onAttach(context);

        try {
            // The host must implement NavDrawerListener. Otherwise the cast fails here, before any
            // menu row can be clicked.
            listener = (NavDrawerListener) context;
        } catch (ClassCastException e) {
            String contextName = context.toString();
            int offset = 127 - TextUtils.getCapsMode("", 0, 0);
            Object[] decoded = new Object[1];
            decodeString9("", null, null, offset, decoded);
            // The message names the offending context and the required interface's simple name,
            // which makes a misconfigured host easy to spot.
            throw new ClassCastException(contextName + ((String) decoded[0]).intern() + NavDrawerListener.class.getSimpleName());
        }
        int next = stateA + 71;
        stateB = next % 128;
        if (next % 2 == 0) {
            int crash = 68 / 0;
        }
    }

    @Override
    public void onDetach() {
        // Clearing the listener after detach stops the fragment from keeping a reference to the
        // old activity.
        super.onDetach();

        if (listener != null) {
            int current = stateA;
            int step = current + 93;
            stateB = step % 128;
            boolean even = step % 2 == 0;
            listener = null;
            if (even) {
                ((Object) null).hashCode();
                throw null;
            }
            current += 55;
            stateB = current % 128;
        }
    }

    // region DynamicRegistrationRequest Implementations
    @Override
    public void onSingleTap() {
        int counter = stateB + 89;
        stateA = counter % 128;
        if (counter % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    @Override
    public void onDoubleTap() {
        int counter = stateB + 79;
        stateA = counter % 128;
        // minutes only fills the toast text. putExpiry takes no argument, so the stored expiry is
        // not derived from this value in the shown code.
        int minutes = 10;
        SecurePrefs.putExpiry();
        String msg = String.format(getString(R.string.screen_capture_enable_message), minutes);
        Toast.makeText(getAppContext(), msg, Toast.LENGTH_LONG).show();

        // Screen capture is turned on for the host activity after the expiry is recorded and the
        // user has been told.
        CommonUtils.enableScreenCapture(getActivity());
        int next = stateB + 87;
        stateA = next % 128;
    }
    // endregion


    // region LinkedAppListener Implementation

    @Override
    public void openLinkedApp(Context context, LinkedAppDetail detail) {
        int counter = stateA + 81;
        stateB = counter % 128;
        boolean even = counter % 2 == 0;
        // Delegates to the shared launcher helper, passing this fragment as the listener together
        // with the caller's context and the chosen app.
        LinkedAppListener.LinkedAppLauncher.openLinkedApp(this, context, detail);
        if (even) {
            throw null;
        }
    }

    // endregion

    public interface NavDrawerListener {
        /**
         * One callback per ContactPreference case in the click switch. The host activity
         * implements them to navigate.
         */
        void onAccountsItemClicked();

        void onCardsItemClicked();

        void onLocatorItemClicked();

        void onPayInStoreItemClicked();

        void onActivateCardItemClicked();

        void onSettingsItemClicked();

        void onAboutUsItemClicked();

        void onLegalItemClicked();

        void onHelpItemClicked();

        void onSignOutItemClicked();
    }

    // Decodes an obfuscated string for the broadcast receiver into returnString[0]
    private static void decodeReceiverString(String inputValue, int[] inputCharValueArray, String argString, int magicNum, Object[] returnString) {
        if ("".equals(inputValue)) { returnString[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // Everything is wrapped so that checked exceptions from getBytes and reflection reach the
        // caller unchecked through sneakyThrow.
        try {
            Object byteSource = inputValue;
            Object charSource;
            // argString is optional. Its characters feed BOOLEAN_DECODE_FLAG_B, while a null
            // argString leaves argChars null.
            if (argString != null) {
                int counter = receiverIndexA + 1;
                receiverIndexB = counter % 128;
                if (counter % 2 == 0) {
                    argString.toCharArray();
                    throw null;
                }
                charSource = argString.toCharArray();
                int next = receiverIndexB + 61;
                receiverIndexA = next % 128;
            } else {
                charSource = argString;
            }
            char[] argChars = (char[]) charSource;
            // ISO-8859-1 encodes each character from 0 to 255 as one byte, so the byte count
            // equals the string length.
            if (inputValue != null) {
                int counter = receiverIndexB + 91;
                receiverIndexA = counter % 128;
                if (counter % 2 != 0) {
                    inputValue.getBytes("ISO-8859-1");
                    ((Object) null).hashCode();
                    throw null;
                }
                byteSource = inputValue.getBytes("ISO-8859-1");
            }
            byte[] inputBytes = (byte[]) byteSource;
            DecodeState state = new DecodeState();
            // The table is first mapped entry by entry through a reflective char method, and
            // lookups below use the mapped copy.
            char[] charValueArray = HASH_UNKNOWN_219_A;
            if (charValueArray != null) {
                int charValueListSize = charValueArray.length;
                char[] stringCharValueArray = new char[charValueListSize];
                int counter = receiverIndexA + 87;
                receiverIndexB = counter % 128;
                for (int num = 0; num < charValueListSize; num++) {
                    char charValue;
                    try {
                        Object[] args = {(int) charValueArray[num]};
                        // Cache key 759987564 is also used by decodeString9, so whichever decoder
                        // resolves the method first fills the entry for both.
                        Object method = ReflectionCache.methodCache.get(759987564);
                        if (method == null) {
                            Class<?> type = (Class<?>) ReflectionCache.loadClass(TextUtils.getOffsetBefore("", 0) + 36,
                                    (android.os.Process.myTid() >> 22) + 1570,
                                    (char) (ViewConfiguration.getKeyRepeatDelay() >> 16));
                            byte keyByte = (byte) 0;
                            byte lengthByte = keyByte;
                            Object[] methodName = new Object[1];
                            // All arguments are 0, so decodeReceiverBytes builds a one-byte name
                            // and returns before reading any key byte.
                            decodeReceiverBytes(keyByte, lengthByte, lengthByte, methodName);
                            method = type.getMethod((String) methodName[0], int.class);
                            ReflectionCache.methodCache.put(759987564, method);
                        }
                        // The reflective method takes an int and returns a boxed Character, which
                        // is unboxed into the mapped table.
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // InvocationTargetException is unwrapped so the caller sees the exception
                        // the target method threw rather than the reflection wrapper.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    stringCharValueArray[num] = charValue;
                }
                charValueArray = stringCharValueArray;
            }
            // The seed is an int produced reflectively from INT_DECODE_ID_UNUSED_A and subtracted
            // from every output character.
            int intSeed = INT_DECODE_ID_UNUSED_A;
            int seed;
            try {
                Object[] args = {intSeed};
                // Key -395127224 is shared with decodeString9's seed lookup, so both decoders
                // reuse one resolved method.
                Object method = ReflectionCache.methodCache.get(-395127224);
                if (method == null) {
                    int classId = Color.blue(0) + 34;
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    method = ((Class<?>) ReflectionCache.loadClass(classId,
                            (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 1782,
                            (char) (ViewConfiguration.getPressedStateDuration() >> 16))).getMethod("", int.class);
                    ReflectionCache.methodCache.put(-395127224, method);
                }
                seed = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Branch order: flag A reads inputValue bytes, flag B reads argString characters, and
            // the fallback reads inputCharValueArray. initStaticState sets both flags true.
            if (BOOLEAN_DECODE_FLAG_A) {
                int counter = receiverIndexB + 45;
                receiverIndexA = counter % 128;
                state.length = inputBytes.length;
                char[] valueCharValueArray = new char[state.length];
                state.index = 0;
                while (state.index < state.length) {
                    int step = receiverIndexA + 37;
                    receiverIndexB = step % 128;
                    if (step % 2 != 0) {
                        valueCharValueArray[state.index] = (char) (charValueArray[inputBytes[state.length - 1 - state.index] + magicNum] - seed);
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methodCache.get(864139522);
                            if (method == null) {
                                method = ((Class<?>) ReflectionCache.loadClass(35 - (ViewConfiguration.getTouchSlop() >> 8),
                                        1852 - View.combineMeasuredStates(0, 0),
                                        (char) (android.os.Process.getGidForName("") + 1)))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(864139522, method);
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                    }
                    valueCharValueArray[state.index] = (char) (charValueArray[inputBytes[state.length % 0 - state.index] << magicNum] * seed);
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(864139522);
                        if (method == null) {
                            int classId = 35 - (android.os.Process.myTid() >> 22);
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            method = ((Class<?>) ReflectionCache.loadClass(classId,
                                    1853 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                    (char) (TextUtils.lastIndexOf("", '0', 0) + 1)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, method);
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
                returnString[0] = new String(valueCharValueArray);
                return;
            }
            if (BOOLEAN_DECODE_FLAG_B) {
                // Output has one character per input character.
                state.length = argChars.length;
                char[] valueCharValueArray = new char[state.length];
                state.index = 0;
                while (state.index < state.length) {
                    // Input is read from the end. For length 3, output[0] comes from argChars[2]
                    // and output[2] from argChars[0], so the order is reversed before the table
                    // lookup.
                    valueCharValueArray[state.index] = (char) (charValueArray[argChars[state.length - 1 - state.index] - magicNum] - seed);
                    try {
                        // Cache key 864139522 holds a two-argument method that receives the shared
                        // DecodeState, and the loop relies on this call to advance state.index.
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(864139522);
                        if (method == null) {
                            int classId = Drawable.resolveOpacity(0, 0) + 35;
                            int classOffset = 1851 - TextUtils.indexOf("", '0', 0);
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            method = ((Class<?>) ReflectionCache.loadClass(classId, classOffset,
                                    (char) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1))))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    int step = receiverIndexB + 55;
                    receiverIndexA = step % 128;
                }
                returnString[0] = new String(valueCharValueArray);
                return;
            }
            // Fallback when neither flag is set. It uses the same reverse, offset and seed rule on
            // the int array and advances the index itself.
            int nextIndex = 0;
            state.length = inputCharValueArray.length;
            char[] valueCharValueArray = new char[state.length];
            while (true) {
                state.index = nextIndex;
                if (state.index >= state.length) {
                    break;
                }
                valueCharValueArray[state.index] = (char) (charValueArray[inputCharValueArray[state.length - 1 - state.index] - magicNum] - seed);
                nextIndex = state.index + 1;
            }
            returnString[0] = new String(valueCharValueArray);
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the original throwable unchanged. The throw keyword only tells
            // the compiler that this path ends here.
            throw sneakyThrow(thrown);
        }
    }

    // Builds a reflection method name for the receiver decoder from the receiver key bytes
    private static void decodeReceiverBytes(byte magicNum, byte keyVal, int charCount, Object[] returnString) {
        // Length is magicNum * 4 + 1, and the first byte is 71 - keyVal * 2. Each further byte
        // adds the next key byte, starting at index 4 - charCount * 4. For example, magicNum 0
        // gives one byte and no key read, while magicNum 2 gives nine bytes that read eight keys.
        byte[] keyBytes = BYTE_DECODE_KEY_UNUSED;
        int keyIndex = 4 - charCount * 4;
        int length = magicNum * 4 + 1;
        int value = 71 - keyVal * 2;
        byte[] byteData = new byte[length];
        int last = length - 1;
        int position = 0;
        if (keyBytes == null) {
            value = keyIndex + value;
            keyIndex++;
        }
        while (true) {
            byteData[position] = (byte) value;
            if (position == last) {
                // The deprecated String(byte[], int) constructor uses 0 as the high byte, so each
                // byte becomes a char from 0 to 255.
                returnString[0] = new String(byteData, 0);
                return;
            }
            position++;
            value += keyBytes[keyIndex];
            keyIndex++;
        }
    }

    // Decodes an obfuscated string into returnString[0]
    private static void decodeString9(String inputValue, int[] inputCharValueArray, String argString, int magicNum, Object[] returnString) {
        // Works like decodeReceiverString but reads the non-receiver fields. The two decoders
        // share the three reflection cache entries.
        if ("".equals(inputValue)) { returnString[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object byteSource = inputValue;
            Object charSource;
            if (argString != null) {
                int counter = decodeIndexA + 47;
                decodeIndexB = counter % 128;
                if (counter % 2 == 0) {
                    argString.toCharArray();
                    ((Object) null).hashCode();
                    throw null;
                }
                charSource = argString.toCharArray();
            } else {
                charSource = argString;
            }
            char[] argChars = (char[]) charSource;
            // The bytes feed BOOLEAN_DECODE_FLAG_E, which initDecodeState enables, so these bytes
            // drive the output when that flag is set.
            if (inputValue != null) {
                int counter = decodeIndexA + 19;
                decodeIndexB = counter % 128;
                if (counter % 2 == 0) {
                    inputValue.getBytes("ISO-8859-1");
                    throw null;
                }
                byteSource = inputValue.getBytes("ISO-8859-1");
            }
            byte[] inputBytes = (byte[]) byteSource;
            DecodeState state = new DecodeState();
            char[] charValueArray = HASH_UNKNOWN_219_B;
            if (charValueArray != null) {
                int charValueListSize = charValueArray.length;
                char[] stringCharValueArray = new char[charValueListSize];
                for (int num = 0; num < charValueListSize; num++) {
                    char charValue;
                    try {
                        Object[] args = {(int) charValueArray[num]};
                        // Same cache key as the receiver decoder's table mapping, so after either
                        // decoder resolves the method, this lookup skips the class load.
                        Object method = ReflectionCache.methodCache.get(759987564);
                        if (method == null) {
                            int classId = 36 - Color.green(0);
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            float maxVolume = AudioTrack.getMaxVolume();
                            Class<?> type = (Class<?>) ReflectionCache.loadClass(classId,
                                    1571 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                                    (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1));
                            // With decodeKeyInt at 5 from initKeyBytes, this byte is 0, so
                            // decodeBytes builds a one-byte name and touches no key bytes.
                            byte keyByte = (byte) (decodeKeyInt - 5);
                            byte lengthByte = keyByte;
                            Object[] methodName = new Object[1];
                            decodeBytes(keyByte, lengthByte, lengthByte, methodName);
                            method = type.getMethod((String) methodName[0], int.class);
                            ReflectionCache.methodCache.put(759987564, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    stringCharValueArray[num] = charValue;
                }
                int counter = decodeIndexB + 81;
                decodeIndexA = counter % 128;
                charValueArray = stringCharValueArray;
            }
            // Seed argument for this decoder, paired with the seed lookup that shares its cache
            // key with the receiver decoder.
            int intSeed = INT_DECODE_ID_UNUSED_B;
            int seed;
            try {
                Object[] args = {intSeed};
                Object method = ReflectionCache.methodCache.get(-395127224);
                if (method == null) {
                    int classId = 34 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    method = ((Class<?>) ReflectionCache.loadClass(classId,
                            (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 1782,
                            (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24))).getMethod("", int.class);
                    ReflectionCache.methodCache.put(-395127224, method);
                }
                seed = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // initDecodeState sets this flag true, so the input bytes are decoded here and the
            // branches below are reached only if it is cleared.
            if (BOOLEAN_DECODE_FLAG_E) {
                int counter = decodeIndexA + 101;
                decodeIndexB = counter % 128;
                state.length = inputBytes.length;
                char[] valueCharValueArray = new char[state.length];
                state.index = 0;
                while (state.index < state.length) {
                    int step = decodeIndexB + 25;
                    decodeIndexA = step % 128;
                    if (step % 2 != 0) {
                        valueCharValueArray[state.index] = (char) (charValueArray[inputBytes[(state.length >> 0) * state.index] >>> magicNum] >>> seed);
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methodCache.get(864139522);
                            if (method == null) {
                                int classId = 35 - View.resolveSize(0, 0);
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                method = ((Class<?>) ReflectionCache.loadClass(classId,
                                        (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 1851,
                                        (char) (1
                                        - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1))))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(864139522, method);
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                    }
                    // Each output character is the mapped table entry at the reversed input byte
                    // plus magicNum, minus the seed. With four bytes, output[0] uses inputBytes[3]
                    // and output[3] uses inputBytes[0].
                    valueCharValueArray[state.index] = (char) (charValueArray[inputBytes[state.length - 1 - state.index] + magicNum] - seed);
                    try {
                        // The two-argument method keyed 864139522 receives the DecodeState, and
                        // this loop depends on it to move state.index forward.
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(864139522);
                        if (method == null) {
                            method = ((Class<?>) ReflectionCache.loadClass(35 - (KeyEvent.getMaxKeyCode() >> 16),
                                    TextUtils.getCapsMode("", 0, 0) + 1852, (char) Drawable.resolveOpacity(0, 0)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, method);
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
                returnString[0] = new String(valueCharValueArray);
                return;
            }
            // Character-based variant reading argString backwards. Here magicNum is subtracted
            // from the character instead of added.
            if (BOOLEAN_DECODE_FLAG_F) {
                int counter = decodeIndexA + 101;
                decodeIndexB = counter % 128;
                state.length = argChars.length;
                char[] valueCharValueArray = new char[state.length];
                state.index = 0;
                while (state.index < state.length) {
                    valueCharValueArray[state.index] = (char) (charValueArray[argChars[state.length - 1 - state.index] - magicNum] - seed);
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(864139522);
                        if (method == null) {
                            method = ((Class<?>) ReflectionCache.loadClass(35 - View.resolveSize(0, 0),
                                    1852 - (ViewConfiguration.getLongPressTimeout() >> 16), (char) Color.alpha(0)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, method);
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
                returnString[0] = new String(valueCharValueArray);
                return;
            }
            // Last resort when both flags are false. It needs a non-null inputCharValueArray and
            // moves the index itself, without the reflective step.
            state.length = inputCharValueArray.length;
            char[] valueCharValueArray = new char[state.length];
            state.index = 0;
            while (state.index < state.length) {
                valueCharValueArray[state.index] = (char) (charValueArray[inputCharValueArray[state.length - 1 - state.index] - magicNum] - seed);
                state.index++;
            }
            returnString[0] = new String(valueCharValueArray);
        } catch (Throwable thrown) {
            // The checked encoding and reflection exceptions inside reach callers unchecked.
            throw sneakyThrow(thrown);
        }
    }

    // Builds a reflection method name from the key bytes
    private static void decodeBytes(byte lengthKey, int indexKey, short valueKey, Object[] returnString) {
        // Length is lengthKey * 4 + 1 and the start byte is 71 - valueKey * 2. keyIndex is
        // incremented at the top of each pass, so with indexKey 0 the first key byte read is index
        // 4. Key bytes are subtracted here, whereas decodeReceiverBytes adds them.
        int keyIndex = 3 - indexKey * 2;
        byte[] keyBytes = decodeKeyBytes;
        int value = 71 - valueKey * 2;
        int length = lengthKey * 4 + 1;
        byte[] byteData = new byte[length];
        int last = length - 1;
        int position = 0;
        if (keyBytes == null) {
            value = keyIndex + -last;
        }
        while (true) {
            keyIndex++;
            byteData[position] = (byte) value;
            if (position == last) {
                // A single-byte result returns on the first pass, before keyBytes is indexed,
                // which is the case for every call from decodeString9.
                returnString[0] = new String(byteData, 0);
                return;
            }
            position++;
            value += -keyBytes[keyIndex];
        }
    }

    /**
     * Sets the flags, seed argument and table that decodeString9 reads. It is called from the
     * first static block before any instance exists.
     */
    static void initDecodeState() {
        BOOLEAN_DECODE_FLAG_E = true;
        BOOLEAN_DECODE_FLAG_F = true;
        INT_DECODE_ID_UNUSED_B = 904479672;
        HASH_UNKNOWN_219_B = new char[]{};
    }

    /**
     * Supplies the key array that decodeReceiverBytes reads. It runs at the start of the second
     * static block.
     */
    static void initReceiverKeys() {
       BYTE_DECODE_KEY_UNUSED = new byte[] {};
       INT_DECODE_KEY_UNUSED = 199;
    }

    /**
     * Sets decodeReceiverString's branch flags, seed argument and table. Both flags start true, so
     * the byte branch is taken.
     */
    static void initStaticState() {
       BOOLEAN_DECODE_FLAG_A = true;
       BOOLEAN_DECODE_FLAG_B = true;
       INT_DECODE_ID_UNUSED_A = 904479356;
       HASH_UNKNOWN_219_A = new char[]{};
    }

    /**
     * Assigns the key array for decodeBytes and sets decodeKeyInt to 5. That makes decodeString9's
     * key argument 0.
     */
    static void initKeyBytes() {
       byte[] stringByteKey = new byte[0];
       decodeKeyBytes = stringByteKey;
       decodeKeyInt = 5;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable, checked or not,
        // propagates as it is. The declared RuntimeException return value is never produced.
        throw (T) thrown;
    }
}
