/*
 * Shows a receive-money setup screen where the user picks a card and links it to a mobile number,
 * then closes with RESULT_OK on success or RESULT_CANCELED on "maybe later". onCreate binds views,
 * wires four click listeners to public handlers, injects the view model, reads an AliasResponse2
 * from the launching intent, registers observers and only then calls initialize. After that, the
 * view model drives the screen by emitting view data, card art, loading state, errors and
 * select-card requests, each routed to a private handler. Card selection goes out through
 * startActivityForResult, and onActivityResult hands the outcome back to the view model. Intent
 * extra keys are produced at runtime by decodeString, which uses CharCipher plus two reflectively
 * located methods, while nearly every method also advances the shared static counters branchSeed
 * and branchState modulo 128.
 */
package com.pelvinex.android.vdca.receivemoney.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vdca.app.address.SessionHelper;
import com.pelvinex.android.vdca.app.payment.AliasResponse2;
import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics.ScreenEvent2;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.crypto.CharCipher;
import com.pelvinex.android.vdca.app.errors2.ErrorDialogs;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.events.ModalLoadEvent;
import com.pelvinex.android.vdca.app.receivemoney.ReceiveMoneyViewModel;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.logging.CardArtBindings;
import com.pelvinex.android.vdca.app.viewdata.ReceiveMoneySelectCardScreenViewData;
import com.pelvinex.android.vdca.app.viewdata.ReceiveMoneyViewData;
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity;
import com.pelvinex.android.vmcp.VMCPApplication;
import com.pelvinex.android.vmcp.views.RoundedCardArtView;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

import javax.inject.Inject;

public class ReceiveMoneyActivity extends VdcaActivity {

    /**
     * Passed to startActivityForResult in startSelectCardActivity; onActivityResult does not
     * compare it, so every result is forwarded to the view model.
     */
    private static final int REQUEST_CODE_SELECT_CARD = 111;
    /**
     * Assigned once in the static initializer from the decoded, interned string; createIntent and
     * onCreate decode their own key instead of reading this field.
     */
    public static final String EXTRA_ALIAS_RESPONSE;
    // Byte table and seed used to rebuild reflective method names.
    public static byte[] methodNameTable = null;
    /**
     * initTables sets this to 93, and decodeString masks it with 3 to form the first byte passed
     * to decodeMethodName for the second reflective lookup.
     */
    public static int methodNameSeed;
    /**
     * initDecodeKey sets this, and decodeString uses it twice: XORed with a constant as the
     * CharCipher.decrypt key, and unchanged as the third argument of the per-character method.
     */
    private static long decodeKey;
    /**
     * Counter pair updated only inside decodeString, separate from the branch counters.
     */
    private static int decodeSeed;
    private static int decodeState;
    // Branch counters toggled along every code path.
    private static int branchSeed;
    /**
     * Every update has the form (other counter + constant) % 128, so both branch counters stay in
     * 0..127 as long as they start non-negative, which the static initializer ensures by seeding 0
     * and 1.
     */
    private static int branchState;
    /**
     * Created lazily on the first info tap and reused on later taps, so the same sheet instance is
     * shown each time.
     */
    LinkedPhoneNumberInfoSheet mobileNumberLinkedInfoFragment;
    /**
     * Copied from the latest view data in updateUI and passed to linkCard; it stays null until the
     * first view data arrives.
     */
    String selectedPanGuid;
    AppCompatTextView tvNameInitials;
    AppCompatTextView tvContactName;
    AppCompatTextView tvMobileNumber;
    AppCompatTextView tvCardName;
    AppCompatTextView tvCardHint;
    AppCompatTextView tvCardFooter;
    RoundedCardArtView imgCardIcon;
    AppCompatImageView imgCardIconUnknown;
    AppCompatImageView imgSelectCard;
    /**
     * Bound to the same view id as btPrimaryAction, so both fields point at one button: loading
     * state is set through this field and clicks through the other.
     */
    ProgressButton linkCardButton;
    ConstraintLayout receiveMoneyMainLayout;
    AppCompatImageView imgMobileNumberInfo;
    ProgressButton btPrimaryAction;
    AppCompatTextView btSecondaryAction;
    String strReceiveMoneyTitle;

    /**
     * Null until getActivityComponent().inject(this) runs in onCreate, so initializeObserver and
     * initialize must come after that call.
     */
    @Inject
    ReceiveMoneyViewModel receiveMoneyViewModel;

    static {
        // initTables and initDecodeKey must run before decodeString, because the decoder reads
        // methodNameTable, methodNameSeed and decodeKey.
        methodNameSeed = 0;
        initTables();
        decodeSeed = 0;
        decodeState = 1;
        branchSeed = 0;
        branchState = 1;
        initDecodeKey();
        // The platform value shifted right by 16 bits becomes the offset argument of the decoder.
        int keyOffset = ViewConfiguration.getDoubleTapTimeout() >> 16;
        Object[] result = new Object[1];
        // Results come back through a one-element array, so result[0] must be read after the call.
        decodeString("",
                keyOffset, result);
        EXTRA_ALIAS_RESPONSE = ((String) result[0]).intern();
        int step = branchState + 5;
        branchSeed = step % 128;
        int parity = step % 2;
    }

    /**
     * Builds an explicit intent for this activity carrying aliasResponse under a decoded key;
     * onCreate reads it back with getSerializableExtra, so both places must decode the same key.
     */
    public static Intent createIntent(final Context context, AliasResponse2 aliasResponse) {
        Intent intent = new Intent(context, ReceiveMoneyActivity.class);
        // MeasureSpec.makeMeasureSpec(0, 0) yields 0 here, so the decoder gets an offset of 0.
        int keyOffset = View.MeasureSpec.makeMeasureSpec(0, 0);
        Object[] result = new Object[1];
        decodeString("",
                keyOffset, result);
        intent.putExtra(((String) result[0]).intern(), aliasResponse);
        int step = branchState + 91;
        branchSeed = step % 128;
        if ((step % 2 != 0 ? 1 : 0) != 0) {
            throw null;
        }
        return intent;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Each method opens and closes by stepping the shared branch counters; for example,
        // branchSeed 10 gives step 79, so branchState becomes 79.
        int step = branchSeed + 69;
        branchState = step % 128;
        int parity = step % 2;
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, or every lookup below would return
        // null.
        setContentView(R.layout.activity_receive_money);
        strReceiveMoneyTitle = getString(R.string.receive_money_screen_title);

        tvNameInitials = (AppCompatTextView) findViewById(R.id.tvNameInitials);
        tvContactName = (AppCompatTextView) findViewById(R.id.tvContactName);
        tvMobileNumber = (AppCompatTextView) findViewById(R.id.tvMobileNumber);
        tvCardName = (AppCompatTextView) findViewById(R.id.tvCardName);
        tvCardHint = (AppCompatTextView) findViewById(R.id.tvCardHint);
        tvCardFooter = (AppCompatTextView) findViewById(R.id.tvCardFooter);
        imgCardIcon = (RoundedCardArtView) findViewById(R.id.imgCardIcon);
        imgCardIconUnknown = (AppCompatImageView) findViewById(R.id.imgCardIconUnknown);
        imgSelectCard = (AppCompatImageView) findViewById(R.id.imgSelectCard);
        linkCardButton = (ProgressButton) findViewById(R.id.btPrimaryAction);
        receiveMoneyMainLayout = (ConstraintLayout) findViewById(R.id.receiveMoneyMainLayout);
        imgMobileNumberInfo = (AppCompatImageView) findViewById(R.id.imgMobileNumberInfo);
        btPrimaryAction = (ProgressButton) findViewById(R.id.btPrimaryAction);
        btSecondaryAction = (AppCompatTextView) findViewById(R.id.btSecondaryAction);

        // Each listener only forwards to a public handler, so the handlers can also be called
        // directly.
        imgSelectCard.setOnClickListener(view -> {
            int clickStep = branchSeed + 9;
            branchState = clickStep % 128;
            int clickMarker = clickStep % 2 == 0 ? 40 : 94;
            onSelectCardClicked();
            if (clickMarker == 40) {
                ((Object) null).hashCode();
                throw null;
            }
        });
        imgMobileNumberInfo.setOnClickListener(view -> {
            int clickStep = branchState + 97;
            branchSeed = clickStep % 128;
            int clickParity = clickStep % 2;
            onMobileNumberInfoClicked();
            int afterStep = branchState + 41;
            branchSeed = afterStep % 128;
            if ((afterStep % 2 != 0 ? 0 : 1) == 0) {
                throw null;
            }
        });
        btPrimaryAction.setOnClickListener(view -> {
            int clickStep = branchState + 95;
            branchSeed = clickStep % 128;
            int clickParity = clickStep % 2;
            onLinkCardToMobileClicked();
            int afterStep = branchState + 49;
            branchSeed = afterStep % 128;
            if ((afterStep % 2 != 0 ? 0 : 1) != 1) {
                throw null;
            }
        });
        btSecondaryAction.setOnClickListener(view -> {
            int clickStep = branchSeed + 89;
            branchState = clickStep % 128;
            int clickParity = clickStep % 2;
            onMaybeLaterClicked();
            int afterStep = branchState + 19;
            branchSeed = afterStep % 128;
            if ((afterStep % 2 != 0 ? 1 : 0) != 0) {
                ((Object) null).hashCode();
                throw null;
            }
        });

        // Injection happens after the listeners are attached but before any code reads
        // receiveMoneyViewModel.
        getActivityComponent().inject(this);

        // Uses the title string loaded at the top of onCreate.
        configureToolbarWithBackButton(strReceiveMoneyTitle);
        Intent intent = getIntent();
        int keyOffset = ViewConfiguration.getEdgeSlop() >> 16;
        Object[] result = new Object[1];
        decodeString("",
                keyOffset, result);
        AliasResponse2 aliasResponse = (AliasResponse2) intent.getSerializableExtra(((String) result[0])
                .intern());
        // Observers are registered before initialize, so whatever the view model emits while
        // initializing reaches the handlers.
        initializeObserver();
        receiveMoneyViewModel.initialize(aliasResponse);
        int endStep = branchState + 111;
        branchSeed = endStep % 128;
        int endParity = endStep % 2;
    }

    /**
     * Connects each view-model stream to one handler. observeCardArt and observeDefaultCardArt
     * share the name loadCardArtOnCardIcon, and the overload is picked by the emitted type: a
     * PaymentInstrument or an int drawable id.
     */
    private void initializeObserver() {
        int step = branchState + 73;
        branchSeed = step % 128;
        int parity = step % 2;
        receiveMoneyViewModel.observeViewData().observe(this, this::updateUI);
        receiveMoneyViewModel.observeCardArt().observe(this, this::loadCardArtOnCardIcon);
        receiveMoneyViewModel.observeUnknownCardIcon().observe(this, this::loadSrcOnCardIconUnknown);
        receiveMoneyViewModel.observeDefaultCardArt().observe(this, this::loadCardArtOnCardIcon);
        receiveMoneyViewModel.observePrimaryButtonLoadingState().observe(this, this::showLoadingIndicator);
        receiveMoneyViewModel.observeLinkedCard().observe(this, this::onLinkedCard);
        // GSM errors go to the inherited showGsmError, wrapped so the counters still advance
        // around the call.
        receiveMoneyViewModel.observeGsmError().observe(this, s -> {
            int errorStep = branchState + 17;
            branchSeed = errorStep % 128;
            int errorParity = errorStep % 2;
            showGsmError(s);
            int afterStep = branchSeed + 31;
            branchState = afterStep % 128;
            int afterParity = afterStep % 2;
        });
        receiveMoneyViewModel.observeDialogError().observe(this, this::showDialogError);
        receiveMoneyViewModel.observeSelectCard().observe(this, this::startSelectCardActivity);
        // The emitted value is not used; the hint is hidden on every emission.
        receiveMoneyViewModel.observeCardHintVisibility().observe(this, value -> {
            int hintStep = branchSeed + 37;
            branchState = hintStep % 128;
            int visibility;
            if ((hintStep % 2 == 0 ? 0 : 1) != 0) {
                visibility = View.GONE;
            } else {
                visibility = 123;
            }
            tvCardHint.setVisibility(visibility);
            int afterStep = branchState + 41;
            branchSeed = afterStep % 128;
            int afterParity = afterStep % 2;
        });
        int endStep = branchState + 95;
        branchSeed = endStep % 128;
        int endParity = endStep % 2;
    }

    /**
     * Copies six text fields onto the screen and records the pan GUID, so that a later tap on the
     * primary button links the card currently shown.
     */
    private void updateUI(ReceiveMoneyViewData viewData) {
        int step = branchSeed + 87;
        branchState = step % 128;
        int parity = step % 2;
        tvNameInitials.setText(viewData.getNameInitials());
        tvContactName.setText(viewData.getContactName());
        tvMobileNumber.setText(viewData.getMobileNumber());
        tvCardName.setText(viewData.getCardName());
        tvCardHint.setText(viewData.getCardHint());
        tvCardFooter.setText(viewData.getCardFooter());
        selectedPanGuid = viewData.getPanGuid();
        int endStep = branchState + 109;
        branchSeed = endStep % 128;
        if ((endStep % 2 != 0 ? 3 : 97) != 97) {
            throw null;
        }
    }

    /**
     * Hides the unknown-card icon and shows the rounded art view before loading. The URL is
     * requested at the size SessionHelper reports for this context, and Picasso uses the default
     * card-art drawable both while loading and when the load fails, so a bad URL falls back to the
     * default art.
     */
    private void loadCardArtOnCardIcon(PaymentInstrument paymentInstrument) {
        int step = branchState + 89;
        branchSeed = step % 128;
        int parity = step % 2;
        imgCardIconUnknown.setVisibility(View.GONE);
        imgCardIcon.setVisibility(View.VISIBLE);
        // paymentInstrument is dereferenced without a check, so a null emission throws here.
        String cardArtUrl = paymentInstrument.getCardArtUrl(SessionHelper.getCardArtSize(mContext));
        Drawable placeHolder = CardArtBindings.getDrawable(this,
                R.drawable.img_default_card_art);
        VMCPApplication.getPicasso()
                .load(cardArtUrl)
                .placeholder(placeHolder)
                .error(placeHolder)
                .into(imgCardIcon);
        int endStep = branchState + 1;
        branchSeed = endStep % 128;
        if ((endStep % 2 != 0 ? 1 : 0) != 1) {
            return;
        }
        int trap = 65 / 0;
    }

    /**
     * Shows a local drawable instead of a downloaded image, applied through the
     * applyDefaultCardArtId helper in the address package rather than the CardArtBindings class
     * imported from logging.
     */
    private void loadCardArtOnCardIcon(int drawableId) {
        int step = branchState + 87;
        branchSeed = step % 128;
        if ((step % 2 != 0 ? 0 : 1) != 1) {
            imgCardIconUnknown.setVisibility(17);
            imgCardIcon.setVisibility(1);
        } else {
            imgCardIconUnknown.setVisibility(View.GONE);
            imgCardIcon.setVisibility(View.VISIBLE);
        }
        com.pelvinex.android.vdca.app.address.CardArtBindings.applyDefaultCardArtId(imgCardIcon, drawableId);
        int endStep = branchSeed + 67;
        branchState = endStep % 128;
        int endParity = endStep % 2;
    }

    /**
     * Reverses the card-art visibility, showing the unknown icon with the given drawable and
     * hiding the rounded art view.
     */
    private void loadSrcOnCardIconUnknown(int drawableId) {
        int step = branchState + 49;
        branchSeed = step % 128;
        if ((step % 2 != 0 ? 63 : 7) != 63) {
            imgCardIconUnknown.setVisibility(View.VISIBLE);
            imgCardIcon.setVisibility(View.INVISIBLE);
        } else {
            imgCardIconUnknown.setVisibility(View.VISIBLE);
            imgCardIcon.setVisibility(3);
        }
        imgCardIconUnknown.setImageResource(drawableId);
        int endStep = branchSeed + 7;
        branchState = endStep % 128;
        if ((endStep % 2 == 0 ? 85 : 4) != 4) {
            int trap = 95 / 0;
        }
    }

    /**
     * Turns the primary button's progress state on or off as the view model reports a link request
     * running.
     */
    private void showLoadingIndicator(boolean isLoadingInProgress) {
        int step = branchState + 1;
        branchSeed = step % 128;
        int parity = step % 2;
        linkCardButton.setLoadingState(isLoadingInProgress);
        int endStep = branchState + 37;
        branchSeed = endStep % 128;
        if ((endStep % 2 != 0 ? 11 : 69) != 11) {
            return;
        }
        int trap = 58 / 0;
    }

    /**
     * Shows a success alert with the given message, then returns RESULT_OK to the caller and
     * closes the screen.
     */
    private void onLinkedCard(String successMessage) {
        AlertManager.show(new AlertManager.Alert(successMessage, AlertManager.ErrorSeverity.SUCCESS, true));
        setResult(RESULT_OK);
        finish();
        int step = branchState + 117;
        branchSeed = step % 128;
        int parity = step % 2;
    }

    /**
     * Both branches pass the message to ErrorDialogs.showDialog, and the parity of the counter
     * step chooses the boolean third argument.
     */
    @Override
    public void showDialogError(final String errorMessage) {
        int step = branchSeed + 53;
        branchState = step % 128;
        if ((step % 2 == 0 ? 0 : 1) != 1) {
            ErrorDialogs.showDialog(this, errorMessage, true);
        } else {
            ErrorDialogs.showDialog(this, errorMessage, false);
        }
    }

    /**
     * Always yields RECEIVE_MONEY_SETUP; the info-sheet and maybe-later handlers use it to tag
     * their analytics events.
     */
    @Override
    public ScreenName getScreenName() {
        int step = branchSeed + 31;
        branchState = step % 128;
        if ((step % 2 == 0 ? 57 : 90) == 57) {
            ScreenName screenName = ScreenName.RECEIVE_MONEY_SETUP;
            throw null;
        }
        ScreenName screenName = ScreenName.RECEIVE_MONEY_SETUP;
        int endStep = branchState + 83;
        branchSeed = endStep % 128;
        int endParity = endStep % 2;
        return screenName;
    }

    /**
     * Only asks the view model; the select-card screen opens later, when the view model emits on
     * observeSelectCard and startSelectCardActivity runs.
     */
    public void onSelectCardClicked() {
        int step = branchSeed + 57;
        branchState = step % 128;
        int parity = step % 2;
        receiveMoneyViewModel.selectCard();
        int endStep = branchSeed + 11;
        branchState = endStep % 128;
        int endParity = endStep % 2;
    }

    /**
     * Passes the card list and the currently selected GUID, so the picker can mark the current
     * choice.
     */
    private void startSelectCardActivity(ReceiveMoneySelectCardScreenViewData receiveMoneySelectCardScreenViewData) {
        int step = branchState + 5;
        branchSeed = step % 128;
        int parity = step % 2;
        startActivityForResult(SelectCardActivity.createIntent(this, receiveMoneySelectCardScreenViewData.getCards(), receiveMoneySelectCardScreenViewData.getSelectedPanGuid()), REQUEST_CODE_SELECT_CARD);
        int endStep = branchSeed + 105;
        branchState = endStep % 128;
        int endParity = endStep % 2;
    }

    /**
     * The view model gets the result before the superclass sees it.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        int step = branchSeed + 55;
        branchState = step % 128;
        int parity = step % 2;
        receiveMoneyViewModel.handleSelectCardResult(resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        int endStep = branchSeed + 35;
        branchState = endStep % 128;
        int endParity = endStep % 2;
    }

    /**
     * Creates the info sheet on first use, sends a ModalLoadEvent tagged LINKED_PHONE_NUMBER for
     * the setup flow, then shows the sheet with the support fragment manager.
     */
    public void onMobileNumberInfoClicked() {
        int seed = branchSeed;
        int step = seed + 1;
        branchState = step % 128;
        int parity = step % 2;
        int fallback = 0;
        if ((parity == 0 ? 1 : 0) == 1) {
            ((Object) null).hashCode();
            throw null;
        }

        if (mobileNumberLinkedInfoFragment == null) {
            seed += 71;
            branchState = seed % 128;
            if ((seed % 2 == 0 ? 1 : fallback) == 1) {
                mobileNumberLinkedInfoFragment = LinkedPhoneNumberInfoSheet.newInstance();
                ((Object) null).hashCode();
                throw null;
            }
            mobileNumberLinkedInfoFragment = LinkedPhoneNumberInfoSheet.newInstance();
        }

        ScreenEvent2 screenEvent = new ScreenEvent2.Builder()
                .setEventLabel(EventLabel.LINKED_PHONE_NUMBER)
                .setScreenName(getScreenName())
                .setFlowName(FlowName.RECEIVE_MONEY_SETUP)
                .build();

        // The analytics event is dispatched before the sheet is shown, so it is recorded even if
        // showing fails.
        SessionManager.dispatchEvent(new ModalLoadEvent(screenEvent));
        mobileNumberLinkedInfoFragment.show(getSupportFragmentManager(), mobileNumberLinkedInfoFragment.getTag());
        int endStep = branchSeed + 83;
        branchState = endStep % 128;
        int endParity = endStep % 2;
    }

    /**
     * Records a MAYBE_LATER button-tap event, then ends the screen with RESULT_CANCELED so the
     * caller can tell a skip from a successful link.
     */
    public void onMaybeLaterClicked() {
        CardDetails2 cardDetails = new CardDetails2.Builder()
                .setActionType(ActionType.MAYBE_LATER)
                .setScreenName(getScreenName())
                .setFlowName(FlowName.RECEIVE_MONEY_SETUP)
                .build();
        SessionManager.dispatchEvent(new ButtonTapEvent(cardDetails));
        setResult(RESULT_CANCELED);
        finish();
        int step = branchState + 85;
        branchSeed = step % 128;
        if ((step % 2 == 0 ? 1 : 0) == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Sends the GUID recorded by the last updateUI; the result comes back through
     * observeLinkedCard, observeGsmError or observeDialogError.
     */
    public void onLinkCardToMobileClicked() {
        int step = branchSeed + 15;
        branchState = step % 128;
        int parity = step % 2;
        receiveMoneyViewModel.linkCard(selectedPanGuid);
        int endStep = branchState + 125;
        branchSeed = endStep % 128;
        int endParity = endStep % 2;
    }

    // Decodes an encoded string literal and stores the result in result[0].
    private static void decodeString(String source, int keyOffset, Object[] result) {
        // The empty-source case returns before any key or cipher state is touched.
        if ("".equals(source)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object chars;
            // A non-null source becomes a char array; a null source falls through, and the cast
            // below then passes null on.
            if ((source != null ? 86 : 83) != 83) {
                int step = decodeSeed + 61;
                decodeState = step % 128;
                int parity = step % 2;
                chars = source.toCharArray();
            } else {
                chars = source;
            }
            char[] input = (char[]) chars;
            CharCipher cipher = new CharCipher();
            // Decryption yields a buffer whose first four chars act as a header. They feed the
            // mixing step (output[i] ^ output[i % 4]) but are left out of the returned string.
            char[] output = CharCipher.decrypt(decodeKey ^ 0xa4845e707fd12647L, input, keyOffset);
            cipher.index = 4;
            // Nothing inside the loop body changes cipher.index directly, so the loop relies on
            // the second reflective call to advance it.
            while (cipher.index < output.length) {
                cipher.position = cipher.index - 4;
                int current = cipher.index;
                long mixed = output[cipher.index] ^ output[cipher.index % 4];
                long position = cipher.position;
                long key = decodeKey;
                char decoded;
                try {
                    Object[] args = new Object[3];
                    args[2] = key;
                    args[1] = position;
                    args[0] = mixed;
                    // Reflective methods are cached under fixed integer keys, so class loading and
                    // name rebuilding happen only on the first decoded character.
                    Object method = ReflectionCache.cache.get(95825501);
                    if (method == null) {
                        Class owner = (Class) ReflectionCache.loadClass(View.getDefaultSize(0, 0) + 36,
                                1534 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                                (char) View.MeasureSpec.getMode(0));
                        byte first = (byte) 0;
                        byte second = (byte) (first - 1);
                        Object[] name = new Object[1];
                        decodeMethodName(first, second, (byte) (second + 1), name);
                        // The per-character method takes three long arguments (mixed value,
                        // position, key) and is called statically, with a null receiver.
                        method = owner.getMethod((String) name[0], long.class, long.class, long.class);
                        ReflectionCache.cache.put(95825501, method);
                    }
                    decoded = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    // Reflection wraps errors from the target method; unwrapping the cause lets
                    // the original exception reach the outer handler.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                output[current] = decoded;
                try {
                    Object[] args = {cipher, cipher};
                    Object method = ReflectionCache.cache.get(184394216);
                    if (method == null) {
                        Class owner = (Class) ReflectionCache.loadClass(Color.argb(0, 0, 0, 0) + 35,
                                540 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                (char) ExpandableListView.getPackedPositionType(0L));
                        byte first = (byte) (3 & methodNameSeed);
                        byte second = (byte) -first;
                        Object[] name = new Object[1];
                        decodeMethodName(first, second, (byte) (second + 1), name);
                        // Takes two Object arguments, and the same CharCipher instance is passed
                        // for both.
                        method = owner.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.cache.put(184394216, method);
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
            // Skips the four header chars, so a buffer of length n yields a string of n − 4 chars.
            String text = new String(output, 4, output.length - 4);
            int step = decodeSeed + 53;
            decodeState = step % 128;
            if ((step % 2 == 0 ? 1 : 0) == 1) {
                ((Object) null).hashCode();
                throw null;
            }
            result[0] = text;
        } catch (Throwable thrown) {
            // Any failure, checked or not, is rethrown without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    static void initDecodeKey() {
        decodeKey = 8589658396981346343L;
    }

    // Rebuilds a method name from the byte table and stores it in result[0].
    private static void decodeMethodName(short offset, short start, short lengthSeed, Object[] result) {
        byte[] table = methodNameTable;
        int length = lengthSeed * 3 + 1;
        int value = 119 - offset;
        int index = start + 4;
        byte[] bytes = new byte[length];
        int count;
        // A null table changes only the starting value, to index + length.
        if (table == null) {
            count = 0;
            value = index + length;
        } else {
            count = 0;
        }
        while (true) {
            index++;
            int next = count + 1;
            bytes[count] = (byte) value;
            if (next == length) {
                // The high-byte String constructor with 0 turns each byte into the char with the
                // same low eight bits.
                result[0] = new String(bytes, 0);
                return;
            }
            byte delta = table[index];
            count = next;
            value = delta + value;
        }
    }

    /**
     * Must run before decodeMethodName, which reads methodNameTable.
     */
    static void initTables() {
        methodNameTable = new byte[]{};
        methodNameSeed = 93;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
