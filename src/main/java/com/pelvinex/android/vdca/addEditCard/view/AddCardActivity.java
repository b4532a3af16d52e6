/*
 * Hosts the add-card fragment and carries out the navigation that follows adding or verifying a
 * card. onCreate reads two boolean launch extras and passes them to the injected view model, whose
 * view-state stream is handed to CardObserverHelper. Fragment callbacks and
 * returnBackToHomeAfterVerification fill three instance fields: the card's pan guid, the
 * provisioned token id and the step-up options. The launch methods later copy these fields into
 * outgoing intents, so they must run after one of those setters. Every intent or bundle key is
 * produced by decode from encoded data, using a length computed from a platform call.
 */
package com.pelvinex.android.vdca.addEditCard.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.address.SessionHelper;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.carddetail.CardDetailViewModel;
import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.event.CardAddedEvent;
import com.pelvinex.android.vdca.app.eventbus.AppEventBus;
import com.pelvinex.android.vdca.app.observer.CardObserverHelper;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity;
import com.pelvinex.android.vdca.oneTimePassword.view.OneTimePasswordActivity;
import com.pelvinex.android.vdca.receivemoney.view.ReceiveMoneyTutorialActivity;
import com.pelvinex.android.vdca.success.view.SuccessActivity;
import com.pelvinex.android.vmcp.activities.SetupQuickAlertsActivity;
import com.pelvinex.android.vmcp.mainmenu.views.MainMenuActivity;
import com.pelvinex.app.vbaagent.R;
import com.pelvinex.cbp.external.common.StepUpRequest;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Implements AddCardFragment.Listener, so the fragment reports its outcome through
 * onCardAddedSuccessfully, cardVerificationNeeded, launchMainMenu and launchReceiveMoney.
 */
public class AddCardActivity extends VdcaActivity implements AddCardFragment.Listener {

    /**
     * Byte table that decodeName walks with running sums; initTable sets it from the static
     * initializer before any name is built.
     */
    public static byte[] galaxy = null;
    public static int nameSeed;
    /**
     * Request code for the one-time-password screen; its result comes back through
     * onActivityResult and is forwarded to the view model.
     */
    public static final int REQUEST_CODE_ONE_TIME_PASSWORD = 1;
    /**
     * The four key chars are assigned only by initKeys. key0 and key2 are XORed with a long
     * constant and cut back to 16 bits in each round, while key1 and key3 go to the round helper
     * as they are.
     */
    private static char key3;
    private static char key0;
    private static char key1;
    private static char key2;
    /**
     * decodeState and decodeStep are stepped only inside decode, apart from the counters the
     * activity methods use.
     */
    private static int decodeState;
    private static int decodeStep;
    // Opaque branch counters; they only steer the never-taken throw paths.
    private static int stellar;
    /**
     * Each update stores a sum taken mod 128, so both counters stay within 0..127 given the
     * non-negative starting values set in the static block.
     */
    private static int tomorrow;
    public static final String TAG;

    /**
     * Injected in onCreate and then replaced by the instance returned from CardDetailViewModel.of,
     * so every other method sees that returned instance.
     */
    @Inject CardDetailViewModel addEditCardViewModel;
    /**
     * Null until a fragment callback or returnBackToHomeAfterVerification assigns it; the launch
     * methods pass whatever value is present, null included, into their intents.
     */
    private String mAddedCardPanGuid;
    /**
     * Receives either the ArrayList from onCardAddedSuccessfully or the result of
     * getParcelableArrayListExtra, so it always holds an ArrayList or null.
     */
    private List<StepUpRequest> mStepUpOptionsList;
    private String mVProvisionedTokenId;

    /**
     * Both strings are loaded in onCreate, so the toolbar methods that read strMpiTitleAddCard
     * must run after it.
     */
    String strMessageAccountCreated;
    String strMpiTitleAddCard;

    static {
        // The static initializer runs before any instance method, so the table and keys are in
        // place before the first decode or decodeName call.
        initTable();
        decodeState = 0;
        decodeStep = 1;
        stellar = 0;
        tomorrow = 1;
        initKeys();
        TAG = "";
        int flow = stellar + 53;
        tomorrow = flow % 128;
        if ((flow % 2 == 0 ? 1 : 0) != 0) {
            throw null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general);

        strMpiTitleAddCard = getString(R.string.mpi_title_add_card);
        strMessageAccountCreated = getString(R.string.message_account_created);

        // Injection has to come before CardDetailViewModel.of, because the injected instance is
        // what that call receives.
        getActivityComponent().inject(this);
        addEditCardViewModel = CardDetailViewModel.of(this, addEditCardViewModel);

        // Each state the view model emits goes to CardObserverHelper together with this activity,
        // and the helper reacts on the activity's behalf; the observer is bound to this lifecycle
        // owner.
        addEditCardViewModel.getViewState().observe(this, states -> {
            int observerFlow = tomorrow + 91;
            stellar = observerFlow % 128;
            int observerParity = observerFlow % 2;
            CardObserverHelper.handle(this, states);
            int observerExitFlow = stellar + 23;
            tomorrow = observerExitFlow % 128;
            int observerExitParity = observerExitFlow % 2;
        });

        Intent intent = getIntent();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // The time since boot is positive on a running device, so its sign is 1 and the key length
        // is 25 - 1 = 24.
        int addNewCardKeyLength = 25 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
        Object[] addNewCardKey = new Object[1];
        decode("", addNewCardKeyLength, addNewCardKey);
        // Both flags default to false when the launching intent lacks the extra.
        boolean isAddNewCard = intent.getBooleanExtra(((String) addNewCardKey[0]).intern(), false);

        Intent verifyIntent = getIntent();
        // resolveSize(0, 0) returns 0 for an unspecified spec of size 0, so this key is 25
        // characters long.
        int verifyCardKeyLength = View.resolveSize(0, 0) + 25;
        Object[] verifyCardKey = new Object[1];
        decode("", verifyCardKeyLength, verifyCardKey);
        boolean startVerifyCard = verifyIntent.getBooleanExtra(((String) verifyCardKey[0]).intern(), false);
        // Both flags are stored before updateTitleState, so the title is computed from the new
        // editing state.
        addEditCardViewModel.setEditingState(isAddNewCard, startVerifyCard);
        addEditCardViewModel.updateTitleState();

        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing one, so adding another would stack a duplicate.
        if ((savedInstanceState == null ? 1 : 66) == 1) {
            int flow = stellar + 53;
            tomorrow = flow % 128;
            int parity = flow % 2;
            loadFragment(AddCardFragment.newInstance(), true, R.id.fragment_container);
        }
        int exitFlow = stellar + 43;
        tomorrow = exitFlow % 128;
        int exitParity = exitFlow % 2;
    }

    @Override
    public void onResume() {
        int flow = stellar + 75;
        tomorrow = flow % 128;
        int parity = flow % 2;
        super.onResume();
        // Passes false on every resume and lets the view model decide whether any pending
        // navigation should run.
        addEditCardViewModel.handleNavigationAfterUpdate(false);
        int exitFlow = tomorrow + 27;
        stellar = exitFlow % 128;
        int exitParity = exitFlow % 2;
    }

    @Override
    public void onCardAddedSuccessfully(String addedCardPanGuid, String vProvisionedTokenId, ArrayList<StepUpRequest> stepUpOptionsList) {
        int flow = stellar + 83;
        tomorrow = flow % 128;
        int parity = flow % 2;
        // The fields must be set before returnBackToHome, which reads mAddedCardPanGuid and
        // mVProvisionedTokenId.
        mAddedCardPanGuid = addedCardPanGuid;
        mVProvisionedTokenId = vProvisionedTokenId;
        mStepUpOptionsList = stepUpOptionsList;
        returnBackToHome();
        int exitFlow = tomorrow + 105;
        stellar = exitFlow % 128;
        if ((exitFlow % 2 != 0 ? 20 : 12) != 12) {
            int failure = 19 / 0;
        }
    }

    @Override
    public void launchMainMenu(String addedCardPanGuid) {
        Intent intent = new Intent(getApplicationContext(), MainMenuActivity.class);
        // The packed position for group 0 is 0, so the sign term is 0 and the key length is 12.
        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
        int keyLength = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 12;
        Object[] key = new Object[1];
        decode("", keyLength, key);
        intent.putExtra(((String) key[0]).intern(), addedCardPanGuid);
        startActivity(intent);
        int exitFlow = tomorrow + 109;
        stellar = exitFlow % 128;
        int exitParity = exitFlow % 2;
    }

    @Override
    public void cardVerificationNeeded(String addedCardPanGuid, String vProvisionedTokenId) {
        int flow = stellar + 113;
        tomorrow = flow % 128;
        int parity = flow % 2;
        mAddedCardPanGuid = addedCardPanGuid;
        // Only the pan guid is kept in a field here, and the token id goes straight into the
        // intent. When the screen finishes, onActivityResult receives request code 1.
        startActivityForResult(OneTimePasswordActivity.IntentFactory.createIntent(this, addedCardPanGuid, vProvisionedTokenId), REQUEST_CODE_ONE_TIME_PASSWORD);
        int exitFlow = tomorrow + 7;
        stellar = exitFlow % 128;
        int exitParity = exitFlow % 2;
    }

    @Override
    public void launchReceiveMoney(String addedCardPanGuid) {
        int flow = tomorrow + 105;
        stellar = flow % 128;
        Intent intent;
        int requestCode;
        // Both branches build the same intent and only the request code differs, chosen by the
        // counter's parity, so onActivityResult may see either 2357 or 28208.
        if ((flow % 2 != 0 ? 0 : 1) != 0) {
            mAddedCardPanGuid = addedCardPanGuid;
            intent = ReceiveMoneyTutorialActivity.createIntent(this, addedCardPanGuid);
            requestCode = 2357;
        } else {
            mAddedCardPanGuid = addedCardPanGuid;
            intent = ReceiveMoneyTutorialActivity.createIntent(this, addedCardPanGuid);
            requestCode = 28208;
        }
        startActivityForResult(intent, requestCode);
        int exitFlow = stellar + 27;
        tomorrow = exitFlow % 128;
        int exitParity = exitFlow % 2;
    }

    public void returnBackToHome() {
        int flow = tomorrow + 25;
        stellar = flow % 128;
        int parity = flow % 2;
        // Reads the two fields set just before by onCardAddedSuccessfully or
        // returnBackToHomeAfterVerification, so it must not run ahead of them.
        addEditCardViewModel.navigateAfterSuccess(mAddedCardPanGuid, mVProvisionedTokenId);
        int exitFlow = stellar + 119;
        tomorrow = exitFlow % 128;
        if ((exitFlow % 2 == 0 ? 52 : 78) != 78) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    public void returnBackToHomeAfterVerification(Intent data) {
        int flow = stellar + 45;
        tomorrow = flow % 128;
        int parity = flow % 2;
        // data must be non-null and carry extras; getExtras returns null for an intent without
        // extras, and the getString call that follows would then throw NullPointerException.
        Bundle extras = data.getExtras();
        // The edge slop is well below 65536, so shifting right by 16 gives 0 and the key length is
        // 12.
        int panGuidKeyLength = 12 - (ViewConfiguration.getEdgeSlop() >> 16);
        Object[] panGuidKey = new Object[1];
        decode("", panGuidKeyLength, panGuidKey);
        mAddedCardPanGuid = extras.getString(((String) panGuidKey[0]).intern());
        Bundle tokenExtras = data.getExtras();
        float complexToFloat = TypedValue.complexToFloat(0);
        // complexToFloat(0) is 0.0, so the sign term is 0 and the key length is 24.
        int tokenIdKeyLength = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 24;
        Object[] tokenIdKey = new Object[1];
        decode("", tokenIdKeyLength, tokenIdKey);
        mVProvisionedTokenId = tokenExtras.getString(((String) tokenIdKey[0]).intern());
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        // The global-action key timeout is positive, so its sign adds 1 and the key length is 19.
        int stepUpKeyLength = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 18;
        Object[] stepUpKey = new Object[1];
        decode("", stepUpKeyLength, stepUpKey);
        // Yields null when the result intent lacks the list, and that null is stored in
        // mStepUpOptionsList.
        mStepUpOptionsList = data.getParcelableArrayListExtra(((String) stepUpKey[0]).intern());
        returnBackToHome();
        int exitFlow = tomorrow + 67;
        stellar = exitFlow % 128;
        if ((exitFlow % 2 != 0 ? 0 : 66) != 66) {
            int failure = 7 / 0;
        }
    }

    public void launchSetQuickAlertsActivity() {
        int flow = stellar + 9;
        tomorrow = flow % 128;
        Intent intent;
        int requestCode;
        // As in launchReceiveMoney, both branches differ only in request code, 2018 or 10187,
        // picked by counter parity.
        if ((flow % 2 == 0 ? 29 : 79) != 29) {
            intent = SetupQuickAlertsActivity.createIntent(mContext, mAddedCardPanGuid);
            requestCode = 2018;
        } else {
            intent = SetupQuickAlertsActivity.createIntent(mContext, mAddedCardPanGuid);
            requestCode = 10187;
        }
        startActivityForResult(intent, requestCode);
        int exitFlow = stellar + 103;
        tomorrow = exitFlow % 128;
        int exitParity = exitFlow % 2;
    }

    public void launchMainMenuActivity() {
        Intent intent = new Intent(mContext, MainMenuActivity.class);
        intent.addFlags(335544320);
        int zero = 0;
        // getOffsetBefore with offset 0 returns 0, so the key length is 12.
        int panGuidKeyLength = TextUtils.getOffsetBefore("", 0) + 12;
        Object[] panGuidKey = new Object[1];
        decode("", panGuidKeyLength, panGuidKey);
        intent.putExtra(((String) panGuidKey[0]).intern(), mAddedCardPanGuid);
        // The default scroll delay is far below 65536, so the shift yields 0 and the length is 24.
        int tokenIdKeyLength = 24 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
        Object[] tokenIdKey = new Object[1];
        decode("", tokenIdKeyLength, tokenIdKey);
        intent.putExtra(((String) tokenIdKey[0]).intern(), mVProvisionedTokenId);
        // getOffsetAfter on empty text at offset 0 returns 0, so the length is 19.
        int stepUpKeyLength = 19 - TextUtils.getOffsetAfter("", 0);
        Object[] stepUpKey = new Object[1];
        decode("", stepUpKeyLength, stepUpKey);
        // The raw cast matches the field's contents, an ArrayList or null; a null list is written
        // as a null extra.
        intent.putParcelableArrayListExtra(((String) stepUpKey[0]).intern(), (ArrayList) mStepUpOptionsList);
        mContext.startActivity(intent);
        // finish follows the launch, so this activity leaves the back stack once the main menu
        // opens.
        finish();
        int exitFlow = stellar + 83;
        tomorrow = exitFlow % 128;
        if ((exitFlow % 2 == 0 ? 1 : zero) != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    @Override
    public void onDestroy() {
        int flow = stellar + 83;
        tomorrow = flow % 128;
        int parity = flow % 2 == 0 ? 0 : 1;
        super.onDestroy();
        if (parity == 0) {
            throw null;
        }
        int exitFlow = stellar + 117;
        tomorrow = exitFlow % 128;
        int exitParity = exitFlow % 2;
    }

    @Override
    public ScreenName getScreenName() {
        int flow = tomorrow + 51;
        stellar = flow % 128;
        ScreenName screenName;
        // Both branches produce ScreenName.ADD_CARD, so the counter's parity never changes the
        // reported screen.
        if ((flow % 2 != 0 ? 0 : 1) != 1) {
            screenName = ScreenName.ADD_CARD;
            int failure = 49 / 0;
        } else {
            screenName = ScreenName.ADD_CARD;
        }
        return screenName;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int flow = tomorrow + 63;
        stellar = flow % 128;
        int parity = flow % 2;
        // Calls super first, then forwards the result together with the stored pan guid, since the
        // result intent alone may not identify the card.
        super.onActivityResult(requestCode, resultCode, data);
        addEditCardViewModel.onActivityResult(data, requestCode, resultCode, mAddedCardPanGuid);
        int exitFlow = tomorrow + 111;
        stellar = exitFlow % 128;
        int exitParity = exitFlow % 2;
    }

    @Override
    public void onBackPressed() {
        int flow = tomorrow + 75;
        stellar = flow % 128;
        // The view model decides what back does on both paths; backPressed is the separate route
        // to the platform's default back handling.
        if ((flow % 2 != 0 ? 0 : 1) != 1) {
            addEditCardViewModel.onBackPressed();
            ((Object) null).hashCode();
            throw null;
        }
        addEditCardViewModel.onBackPressed();
        int exitFlow = tomorrow + 39;
        stellar = exitFlow % 128;
        if ((exitFlow % 2 != 0 ? 13 : 47) != 47) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    public void backPressed() {
        int flow = stellar + 35;
        tomorrow = flow % 128;
        int parity = flow % 2 == 0 ? 0 : 1;
        // Calls the superclass onBackPressed directly, so the overridden onBackPressed and its
        // view-model call are skipped and the view model is not consulted again.
        super.onBackPressed();
        if (parity == 0) {
            throw null;
        }
        int exitFlow = stellar + 15;
        tomorrow = exitFlow % 128;
        int exitParity = exitFlow % 2;
    }

    public void configureToolBar() {
        int flow = tomorrow + 77;
        stellar = flow % 128;
        int parity = flow % 2;
        // Uses the title loaded in onCreate; configureToolBarWithTitle shows the same text but
        // with a back button.
        configureToolbarWithTitle(strMpiTitleAddCard);
        int exitFlow = tomorrow + 51;
        stellar = exitFlow % 128;
        if ((exitFlow % 2 != 0 ? 1 : 0) != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    public void configureToolBarWithTitle() {
        int flow = stellar + 83;
        tomorrow = flow % 128;
        int parity = flow % 2;
        configureToolbarWithBackButton(strMpiTitleAddCard);
        int exitFlow = tomorrow + 35;
        stellar = exitFlow % 128;
        int exitParity = exitFlow % 2;
    }

    public void successScreenWithDI() {
        CardAddedEvent event = new CardAddedEvent();
        // findInstrument must return a non-null instrument for the stored pan guid. The density
        // key is set before the event is posted, so subscribers already see it.
        addEditCardViewModel.findInstrument(mAddedCardPanGuid).setDensityKey(SessionHelper.getDensityKey(mContext));
        AppEventBus.getInstance().post(event);
        Intent intent = new Intent(mContext, SuccessActivity.class);
        // TextUtils.indexOf with an empty needle returns the start index 0, so this key is 14
        // characters long.
        int flagKeyLength = TextUtils.indexOf("", "") + 14;
        Object[] flagKey = new Object[1];
        decode("", flagKeyLength, flagKey);
        intent.putExtra(((String) flagKey[0]).intern(), true);
        // Color.blue(0) is 0, so the pan guid key length is 12.
        int panGuidKeyLength = 12 - Color.blue(0);
        Object[] panGuidKey = new Object[1];
        decode("", panGuidKeyLength, panGuidKey);
        intent.putExtra(((String) panGuidKey[0]).intern(), mAddedCardPanGuid);
        // Started through mContext with no request code, unlike successScreen, which expects a
        // result under code 203.
        mContext.startActivity(intent);
        int exitFlow = stellar + 103;
        tomorrow = exitFlow % 128;
        if ((exitFlow % 2 == 0 ? 97 : 85) != 85) {
            int failure = 82 / 0;
        }
    }

    public void successScreen() {
        Bundle bundle = new Bundle();
        // Searching empty text for a char finds nothing and returns -1, so this key length is also
        // 14, the same as the flag key in successScreenWithDI.
        int flagKeyLength = TextUtils.indexOf("", '0', 0) + 15;
        Object[] flagKey = new Object[1];
        decode("", flagKeyLength, flagKey);
        bundle.putBoolean(((String) flagKey[0]).intern(), false);
        // getPackedPositionType(0L) is the group type 0, so the key length is 12.
        int panGuidKeyLength = 12 - ExpandableListView.getPackedPositionType(0L);
        Object[] panGuidKey = new Object[1];
        decode("", panGuidKeyLength, panGuidKey);
        bundle.putString(((String) panGuidKey[0]).intern(), mAddedCardPanGuid);
        startActivityForResult(SuccessActivity.createIntent(mContext, bundle), 203);
        int exitFlow = stellar + 3;
        tomorrow = exitFlow % 128;
        int exitParity = exitFlow % 2;
    }

    public void promptLogout() {
        int flow = stellar + 79;
        tomorrow = flow % 128;
        int parity = flow % 2;
        // Delegates to the base activity's logout prompt; only the counter bookkeeping is added
        // around it.
        promptForUserLogout();
        int exitFlow = stellar + 71;
        tomorrow = exitFlow % 128;
        if ((exitFlow % 2 == 0 ? 26 : 18) == 26) {
            throw null;
        }
    }

    // Decrypts a string with a 16-round TEA-style cipher whose round steps run in
    // reflectively loaded helpers; the result is cut to resultLength characters.
    private static void decode(String encoded, int resultLength, Object[] out) {
        if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object source;
            if (encoded != null) {
                int flow = decodeState + 13;
                decodeStep = flow % 128;
                if ((flow % 2 == 0 ? 0 : 1) == 0) {
                    encoded.toCharArray();
                    throw null;
                }
                source = encoded.toCharArray();
            } else {
                source = encoded;
            }
            // A null encoded value reaches this cast as null and fails at chars.length; the outer
            // catch rethrows that NullPointerException unchanged.
            char[] chars = (char[]) source;
            CipherState cipherState = new CipherState();
            // Input is handled two chars at a time: pair[0] is the left half and pair[1] the right
            // half of one 32-bit block.
            char[] result = new char[chars.length];
            cipherState.index = 0;
            char[] pair = new char[2];
            // cipherState.index is never changed directly in this method; the two-argument helper
            // invoked after each block is the only code here that receives cipherState, so the
            // loop's progress depends on it.
            while (cipherState.index < chars.length) {
                int flow = decodeStep + 27;
                decodeState = flow % 128;
                if ((flow % 2 != 0 ? 1 : 0) != 0) {
                    pair[1] = chars[cipherState.index];
                    pair[1] = chars[cipherState.index / 1];
                } else {
                    pair[0] = chars[cipherState.index];
                    pair[1] = chars[cipherState.index + 1];
                }
                int nextFlow = decodeState + 37;
                decodeStep = nextFlow % 128;
                int nextParity = nextFlow % 2;
                // sum starts at 58224 and falls by 40503 after each of the 16 rounds in plain int
                // arithmetic. After round 1 it is 17721, and after round 2 it is -22782.
                int sum = 58224;
                int round = 0;
                while (true) {
                    // After the 16th round the pair is written into result before the helper runs
                    // on the state.
                    if ((round < 16 ? 0 : 1) != 0) {
                        result[cipherState.index] = pair[0];
                        result[cipherState.index + 1] = pair[1];
                        try {
                            Object[] args = {cipherState, cipherState};
                            // Each reflected Method is looked up once and cached under an integer
                            // key, so later blocks skip class loading and name building.
                            Object method = ReflectionCache.cache.get(665901706);
                            if (method == null) {
                                int classKey = 34 - TextUtils.lastIndexOf("", '0', 0, 0);
                                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                Class helperClass = (Class) ReflectionCache.loadClass(classKey,
                                        1499 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                        (char) (17037 - ExpandableListView.getPackedPositionType(0L)));
                                byte nameOffset = (byte) 0;
                                byte nameShift = (byte) (nameOffset + 1);
                                Object[] name = new Object[1];
                                decodeName(nameOffset, nameShift, (byte) (nameShift - 1), name);
                                method = helperClass.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.cache.put(665901706, method);
                            }
                            ((Method) method).invoke(null, args);
                            break;
                        } catch (Throwable thrown) {
                            // Reflection wraps a helper's exception in InvocationTargetException;
                            // throwing its cause surfaces the helper's own exception, and a bare
                            // reflection failure is rethrown as is.
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                    }
                    char right = pair[1];
                    char left = pair[0];
                    // Addition binds tighter than XOR, so this is (left + sum) ^ ((left << 4) +
                    // k), where k is the low 16 bits of key0 XOR the constant.
                    int mixedLeft = left + sum ^ (left << 4) + (char) (int) (key0 ^ 0x658bb0bbad39556eL);
                    int shiftedLeft = left >>> 5;
                    char firstRoundKey = AddCardActivity.key1;
                    char updatedRight;
                    try {
                        // The helper takes the right half, both mixed terms and key1 as ints, and
                        // returns the new right half as a Character, which is unboxed below.
                        Object[] args = new Object[4];
                        args[3] = (int) firstRoundKey;
                        args[2] = shiftedLeft;
                        args[1] = mixedLeft;
                        args[0] = (int) right;
                        // Both half-round steps share cache key 430886635, so whichever lookup
                        // runs first fills the entry for the other.
                        Object method = ReflectionCache.cache.get(430886635);
                        if (method == null) {
                            float pointLength = PointF.length(0.0F, 0.0F);
                            Class helperClass = (Class) ReflectionCache.loadClass(35
                                    - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                                    ExpandableListView.getPackedPositionType(0L) + 1499,
                                    (char) (17037 - View.resolveSizeAndState(0, 0, 0)));
                            byte nameOffset = (byte) 0;
                            byte nameShift = (byte) nameOffset;
                            Object[] name = new Object[1];
                            decodeName(nameOffset, nameShift, (byte) nameShift, name);
                            method = helperClass.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.cache.put(430886635, method);
                        }
                        updatedRight = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    pair[1] = updatedRight;
                    char currentLeft = pair[0];
                    // Mirrors the first step: the updated right half is mixed with sum and key2,
                    // and key3 is passed to the helper to produce the new left half.
                    int mixedRight = updatedRight + sum ^ (updatedRight << 4) + (char) (int) (key2 ^ 0x658bb0bbad39556eL);
                    int shiftedRight = updatedRight >>> 5;
                    char secondRoundKey = AddCardActivity.key3;
                    char updatedLeft;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) secondRoundKey;
                        args[2] = shiftedRight;
                        args[1] = mixedRight;
                        args[0] = (int) currentLeft;
                        Object method = ReflectionCache.cache.get(430886635);
                        if (method == null) {
                            Class helperClass = (Class) ReflectionCache.loadClass(ExpandableListView.getPackedPositionChild(0L)
                                    + 36, (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1499,
                                    (char) (ImageFormat.getBitsPerPixel(0) + 17038));
                            byte nameOffset = (byte) 0;
                            byte nameShift = (byte) nameOffset;
                            Object[] name = new Object[1];
                            decodeName(nameOffset, nameShift, (byte) nameShift, name);
                            method = helperClass.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.cache.put(430886635, method);
                        }
                        updatedLeft = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    pair[0] = updatedLeft;
                    // sum drops only after both halves are updated, so each round uses one sum for
                    // both steps.
                    sum -= 40503;
                    round++;
                }
            }
            // Keeps the first resultLength chars; if resultLength exceeds the decoded length, the
            // String constructor throws StringIndexOutOfBoundsException, which the catch below
            // rethrows.
            out[0] = new String(result, 0, resultLength);
        } catch (Throwable thrown) {
            // rethrow never returns, and writing throw in front of it lets the compiler accept the
            // checked Throwable without a throws clause.
            throw rethrow(thrown);
        }
    }

    /**
     * Sets the four round keys. The static initializer calls this after the table and counters are
     * set, before any decode call.
     */
    static void initKeys() {
        key3 = '\u6682';
        key0 = '\ua3da';
        key1 = '\u2935';
        key2 = '\u4004';
    }

    /**
     * Replaces galaxy with an empty table and sets nameSeed to 30.
     */
    static void initTable() {
        galaxy = new byte[]{};
        nameSeed = 30;
    }

    // Rebuilds a helper method name from the running sums of the galaxy byte table.
    private static void decodeName(short offset, int shift, byte lengthFactor, Object[] out) {
        // The length is 1 - 4 * lengthFactor, so each call here, with lengthFactor 0, builds a
        // single byte; the starting byte value is 104 - shift.
        int length = 1 - lengthFactor * 4;
        int value = 104 - shift;
        byte[] table = galaxy;
        // Each later byte adds table[index] to the previous value, with index starting at 3 - 4 *
        // offset and incremented before each read.
        int index = 3 - offset * 4;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int position;
        // A null table only shifts the starting value by last, which is 0 for a one-byte name.
        if (table == null) {
            value += last;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            index++;
            bytes[position] = (byte) value;
            int next = position + 1;
            // The loop returns right after writing the last byte, so the table is read length - 1
            // times; a one-byte name never indexes the empty table.
            if (position == last) {
                // The high-byte String constructor with 0 maps each byte to the char with the same
                // unsigned value.
                out[0] = new String(bytes, 0);
                return;
            }
            value = table[index] + value;
            position = next;
        }
    }

    /**
     * The unchecked cast to T is erased at run time, so any Throwable, checked or not, leaves
     * unchanged without being wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
