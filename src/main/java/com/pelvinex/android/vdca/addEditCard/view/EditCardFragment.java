/*
 * A fragment screen for editing a saved payment card. It reads a card id from its arguments and
 * asks the view model to load that card. It then fills in the card number label, expiry, nickname
 * and card art. On the primary button it merges the edited fields into the stored card and sends
 * the update. Create it through newInstance so that onCreate finds the id, and attach it to a host
 * context that implements CardModificationListener, because onAttach casts the context and
 * notifyModificationComplete calls it. Views and label templates are cached in onViewCreated, so
 * the public view helpers expect to run after that. Bundle keys, the link intent action and text
 * prefixes come from decodeString, which builds each string from static tables through helper
 * methods looked up by reflection and cached in ReflectionCache.methodCache.
 */
package com.pelvinex.android.vdca.addEditCard.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.mep.card.PayInStoreHolder;
import com.pelvinex.android.vdca.app.cipher.CharDecodeState;
import com.pelvinex.android.vdca.app.decode.KeyDecodeState;
import com.pelvinex.android.vdca.app.errors2.ErrorMessages;
import com.pelvinex.android.vdca.app.observer.CardObserverHelper;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.cache.VisaSdkManager;
import com.pelvinex.android.vdca.app.address.SessionHelper;
import com.pelvinex.android.vdca.app.cardfields.CardField;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.logging.CardArtBindings;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.util.FeatureFlags;
import com.pelvinex.android.vdca.app.logging.HyperlinkText;
import com.pelvinex.android.vmcp.VMCPApplication;
import com.pelvinex.android.vmcp.views.DialogFactory;
import com.pelvinex.android.vmcp.views.ValidatableEditText;
import com.pelvinex.app.vbaagent.R;
import com.pelvinex.payinstoreservice.model.TokenData;

import java.lang.reflect.Method;

/**
 * A fragment that will allow a user to edit an existing card
 */
public class EditCardFragment extends AddEditCardFragment {

    /**
     * Views for the digital account row. They are looked up in onViewCreated and filled and shown
     * by showDigitalAccountNumber.
     */
    private View digitalAccountLayout;
    private ImageView digitalAccountHelpIcon;
    private TextView digitalAccountNumberView;
    /**
     * Receives the formatted card number label in populateFields.
     */
    private TextView cardNumberView;

    /**
     * Format templates and messages read from resources in onViewCreated. String.format throws
     * NullPointerException on a null format, so populateFields and showDigitalAccountNumber must
     * run after onViewCreated.
     */
    private String cardNumberLabel;
    private String digitalAccountLabel;
    private String digitalAccountHelpText;
    /**
     * Text of the success alert shown by notifyModificationComplete.
     */
    private String cardUpdatedMessage;

    /**
     * Id of the card being edited, read from the arguments in onCreate. It stays null when the
     * fragment has no arguments, and is passed as is to loadCard, getCard, updateCard and
     * trackFieldEdit.
     */
    private String cardId;
    /**
     * Looked up in onViewCreated and removed from layout with GONE by disableEditing, which
     * therefore needs onViewCreated to have run first.
     */
    private View anchorView;
    /**
     * The host context, cast in onAttach. notifyModificationComplete calls it.
     */
    private CardModificationListener listener;

    /**
     * Assigned in the static initializer and used as the log tag for the card art warnings in
     * createCardArtTarget.
     */
    static final String logTag;

    /**
     * Creates an instance of {@link EditCardFragment}
     *
     * @param cardId id of the card
     * @return returns an instance of this object
     */
    public static EditCardFragment newInstance(String cardId) {

        // A fresh fragment is created, and the card id travels in its arguments rather than
        // through a constructor.
        EditCardFragment fragment = new EditCardFragment();

        Bundle bundle = new Bundle();
        // The seed, length and offset are computed from platform calls and passed to decodeString,
        // which writes the bundle key into result[0]. The even branch of onCreate builds its key
        // from the same constants 13121 and 7, so the id stored here is read back there.
        char seed = (char) (13121 - View.resolveSize(0, 0));
        int length = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 7;
        int defaultSize = View.getDefaultSize(0, 0);
        Object[] result = new Object[1];
        decodeString(seed, length, defaultSize, result);
        // The key is interned and the card id stored under it. A null cardId is stored as a null
        // value, and onCreate then reads null.
        bundle.putString(((String) result[0]).intern(), cardId);
        // Arguments set before the fragment is returned are kept by the fragment framework and are
        // available again in onCreate after the fragment is recreated.
        fragment.setArguments(bundle);
        // Advances the shared counters, for example counterB 0 gives step 83, so counterA becomes
        // 83 % 128 = 83.
        int step = counterB + 83;
        counterA = step % 128;
        if (step % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return fragment;
    }

    /**
     * Restores the card id from the arguments and registers two observers on the view model. The
     * observers use this fragment as lifecycle owner, so they follow the fragment rather than its
     * view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        int step = counterA + 87;
        counterB = step % 128;
        if (step % 2 != 0) {
            super.onCreate(savedInstanceState);
            getArguments();
            throw null;
        }
        super.onCreate(savedInstanceState);

        // getArguments is null when the fragment was created without newInstance. The block below
        // is then skipped and cardId stays null.
        boolean hasArguments = getArguments() != null;


        if (hasArguments) {
            int argumentStep = counterA + 97;
            counterB = argumentStep % 128;
            Bundle arguments;
            Object key;
            // Both branches decode a key with decodeString and then read the id under it. Which
            // branch runs depends on the parity of the shared counter step.
            if (argumentStep % 2 != 0) {
                arguments = getArguments();
                char seed = (char) (24258 >> Color.alpha(0));
                int length = 100 >> View.MeasureSpec.getMode(1);
                int trimmedLength = TextUtils.getTrimmedLength("");
                Object[] result = new Object[1];
                decodeString(seed, length, trimmedLength, result);
                key = result[0];
            } else {
                arguments = getArguments();
                char seed = (char) (13121 - Color.alpha(0));
                int length = View.MeasureSpec.getMode(0) + 7;
                int trimmedLength = TextUtils.getTrimmedLength("");
                Object[] result = new Object[1];
                decodeString(seed, length, trimmedLength, result);
                key = result[0];
            }
            // Bundle.getString returns null when nothing is stored under the key, so a bundle
            // without the id leaves cardId null.
            cardId = arguments.getString(((String) key).intern());

        }
        // Each card event is handed, together with this fragment, to CardObserverHelper.handle,
        // which decides what the screen does with it. The counter updates around the call do not
        // affect the event.
        viewModel.getCardEvents().observe(this, event -> {
            int eventStep = counterA + 87;
            counterB = eventStep % 128;
            int eventParity = eventStep % 2;
            CardObserverHelper.handle(this, event);
            int doneStep = counterB + 97;
            counterA = doneStep % 128;
            int doneParity = doneStep % 2;
        });
        // Every new link URL from the view model goes to setupLink, which makes simWebsiteCta
        // visible and installs a click handler for that URL.
        viewModel.getLinkUrl().observe(this, this::setupLink);
    }

    /**
     * Inflates the edit card layout with attachToRoot false, because the fragment framework adds
     * the returned view to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        int step = counterB + 123;
        counterA = step % 128;
        int parity = step % 2;
        View view = layoutInflater.inflate(R.layout.fragment_edit_card, viewGroup, false);
        int returnStep = counterA + 121;
        counterB = returnStep % 128;
        if (returnStep % 2 != 0) {
            int failure = 27 / 0;
        }
        return view;
    }

    /**
     * Wires the inflated layout. super.onViewCreated and bindMainViews(view) run first, and the
     * inherited fields such as cardArtView, expiryField, cvvField and nicknameField are used only
     * after them.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        int step = counterA + 33;
        counterB = step % 128;
        int parity = step % 2;
        super.onViewCreated(view, bundle);
        bindMainViews(view);
        // scrollView and stubView are fields inherited from AddEditCardFragment. They are assigned
        // here from this layout.
        scrollView = (ScrollView) view.findViewById(R.id.svAddCard);
        setPrimaryActionButton((ProgressButton) view.findViewById(R.id.btPrimaryAction));
        cardNumberView = view.findViewById(R.id.tvCreditCardNumber);

        digitalAccountLayout = view.findViewById(R.id.rlDigitalAccountNum);
        digitalAccountNumberView = view.findViewById(R.id.tvDigitalAccountNumber);
        digitalAccountHelpIcon = view.findViewById(R.id.ivDigitalAccountNumHelp);

        stubView = (ViewStub) view.findViewById(R.id.vsLayoutContainer);

        // Label templates and messages are read once here. populateFields,
        // showDigitalAccountNumber, notifyModificationComplete and the help dialog use these
        // cached copies.
        cardNumberLabel = getString(R.string.cbp_edit_details_card_number);
        digitalAccountLabel = getString(R.string.cbp_edit_details_virtual_accnt_num);
        digitalAccountHelpText = getString(R.string.cbp_edit_details_virtual_accnt_num_help_text);
        cardUpdatedMessage = getString(R.string.message_card_updated);
        anchorView = view.findViewById(R.id.vAnchor3);

        // Default card art is set as the front face first. The mockup therefore shows something
        // before the Picasso load from loadCardArt finishes, and keeps it if that load fails.
        cardArtView.setFrontDrawable(CardArtBindings.getDrawable(baseContext,
                R.drawable.img_default_card_art));

        // Tapping the primary action button saves the edited card through saveCard.
        getPrimaryActionButton().setOnClickListener(v -> {
            int clickStep = counterB + 71;
            counterA = clickStep % 128;
            int clickParity = clickStep % 2 == 0 ? 0 : 1;
            saveCard();
            if (clickParity == 0) {
                int clickFailure = 90 / 0;
            }
        });

        // The view model is prepared and then asked to load the card for cardId. This happens
        // after the button listener is set, so a save cannot be triggered before the handler
        // exists.
        viewModel.prepare();
        loadCard();

        // Each editable field gets its hint label and its empty field error. Expiry and CVV pass
        // an error text, while the nickname passes an empty one.
        bindFieldLabel(getString(R.string.mpi_hint_expiry), expiryField,
                expiryLayout,
                getString(R.string.mpi_empty_error_expiration_date));
        bindFieldLabel(getString(R.string.mpi_hint_security_code), cvvField,
                securityCodeLayout,
                getString(R.string.mpi_empty_error_code));
        bindFieldLabel(getString(R.string.mpi_hint_nickname), nicknameField,
                nicknameLayout,
                "");

        // Only the expiry and CVV fields get the double tap hint.
        setDoubleTapHint(expiryField);
        setDoubleTapHint(cvvField);

        // Text watchers are attached to expiry, CVV and nickname, each with the same hint string
        // used for its label above.
        addTextWatcher(expiryField, expiryLayout,
                getString(R.string.mpi_hint_expiry));
        addTextWatcher(cvvField, securityCodeLayout,
                getString(R.string.mpi_hint_security_code));
        addTextWatcher(nicknameField, nicknameLayout,
                getString(R.string.mpi_hint_nickname));
        int endStep = counterA + 103;
        counterB = endStep % 128;
        if (endStep % 2 != 0) {
            int endFailure = 79 / 0;
        }
    }

    /**
     * Locks the form for a card whose details cannot change. Expiry and all five address fields go
     * through disableField, and the CVV field is hidden with INVISIBLE, which keeps its layout
     * space, unlike GONE.
     */
    public void resetFields() {
        int step = counterA + 19;
        counterB = step % 128;
        int parity = step % 2;
        disableField(expiryField);
        cvvField.setVisibility(View.INVISIBLE);
        disableField(addressLine1Field);
        disableField(addressLine2Field);
        disableField(cityField);
        disableField(stateCodeField);
        disableField(zipCodeField);
        int endStep = counterA + 67;
        counterB = endStep % 128;
        if (endStep % 2 != 0) {
            throw null;
        }
    }

    /**
     * Shows the website call to action and binds it to url. Both branches install the same click
     * handler and differ only in the shared counter updates.
     */
    private void setupLink(String url) {
        int step = counterA + 35;
        counterB = step % 128;
        boolean oddStep = step % 2 != 0;
        if (oddStep) {
            simWebsiteCta.setVisibility(View.VISIBLE);
            // On a tap the handler decodes the intent action string, parses the tapped link into a
            // Uri and starts an activity for that action and Uri.
            HyperlinkText.setLink(simWebsiteCta, url, link -> {
                char seed = (char) (TextUtils.indexOf("", '0') + 1);
                int length = TextUtils.getOffsetAfter("", 0) + 26;
                int offset = KeyEvent.getDeadChar(0, 0) + 28;
                Object[] result = new Object[1];
                decodeString(seed, length, offset, result);
                String action = ((String) result[0]).intern();

                Uri uri = Uri.parse(link);
                Intent intent = new Intent(action, uri);

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException exception) {
                    viewModel.showError(ErrorMessages.getTechnicalErrorMessage());
                    return;
                }
                int linkStep = counterA + 89;
                counterB = linkStep % 128;
                if (linkStep % 2 != 0) {
                    throw null;
                }
            });
        } else {
            simWebsiteCta.setVisibility(View.VISIBLE);
            HyperlinkText.setLink(simWebsiteCta, url, link -> {
                char seed = (char) (TextUtils.indexOf("", '0') + 1);
                int length = TextUtils.getOffsetAfter("", 0) + 26;
                int offset = KeyEvent.getDeadChar(0, 0) + 28;
                Object[] result = new Object[1];
                decodeString(seed, length, offset, result);
                String action = ((String) result[0]).intern();

                Uri uri = Uri.parse(link);
                Intent intent = new Intent(action, uri);

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException exception) {
                    viewModel.showError(ErrorMessages.getTechnicalErrorMessage());
                    return;
                }
                int linkStep = counterA + 89;
                counterB = linkStep % 128;
                if (linkStep % 2 != 0) {
                    throw null;
                }
            });
        }
        int endStep = counterB + 57;
        counterA = endStep % 128;
        if (endStep % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Makes a field read only. setEnabled(false) stops input, and a null background removes the
     * drawable that makes the field look editable.
     */
    private void disableField(ValidatableEditText validatableEditText) {
        int step = counterA + 83;
        counterB = step % 128;
        int parity = step % 2;
        validatableEditText.setEnabled(false);
        validatableEditText.setBackground(null);
        int endStep = counterA + 53;
        counterB = endStep % 128;
        if (endStep % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Asks the view model to load the card identified by cardId. A null cardId is passed through
     * unchanged.
     */
    private void loadCard() {
        int step = counterA + 69;
        counterB = step % 128;
        if (step % 2 != 0) {
            viewModel.loadCard(cardId);
            ((Object) null).hashCode();
            throw null;
        }
        viewModel.loadCard(cardId);
        int endStep = counterA + 51;
        counterB = endStep % 128;
        if (endStep % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Requires the host to implement CardModificationListener. super.onAttach runs first, and then
     * the context is cast and kept as listener.
     */
    @Override
    public void onAttach(Context context) {
        int step = counterB + 41;
        counterA = step % 128;
        int parity = step % 2;
        super.onAttach(context);
        try {
            listener = (CardModificationListener) context;
        } catch (ClassCastException classCastException) {
            String description = context.toString();
            char seed = (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
            int length = 15 - ImageFormat.getBitsPerPixel(0);
            int offset = KeyEvent.normalizeMetaState(0) + 7;
            Object[] result = new Object[1];
            decodeString(seed, length, offset, result);
            throw new ClassCastException(
                    description + ((String) result[0]).intern()
                            + CardModificationListener.class.getSimpleName());
        }
        int endStep = counterA + 101;
        counterB = endStep % 128;
        int endParity = endStep % 2;
    }

    /**
     * Saves the edited card details.
     */
    public void saveCard() {
        // Merges the card the view model holds for cardId with a fresh instrument built from the
        // current fields, then sends the merged result for cardId to updateCard.
        int step = counterB + 31;
        counterA = step % 128;
        int parity = step % 2;

        // The stored card is the first argument to PaymentInstrument.merge and the edited values
        // are the second. Keep this order if the call is changed.
        PaymentInstrument instrument = PaymentInstrument.merge(
                viewModel.getCard(cardId),
                buildPaymentInstrument());
        viewModel.updateCard(cardId, instrument);
        int endStep = counterB + 105;
        counterA = endStep % 128;
        int endParity = endStep % 2;
    }

    /**
     * Each time the fragment resumes, it fetches the card for cardId from the view model again and
     * asks the view model to display it. Changes the view model made while the fragment was paused
     * therefore appear on return.
     */
    @Override
    public void onResume() {
        int step = counterA + 41;
        counterB = step % 128;
        int parity = step % 2;
        super.onResume();

        PaymentInstrument card = viewModel.getCard(cardId);
        viewModel.displayCard(card);

        int endStep = counterB + 115;
        counterA = endStep % 128;
        int endParity = endStep % 2;
    }

    /**
     * Reports the nickname field's current state to the view model.
     */
    public void trackNicknameEdit() {
        // Both branches send the same report: the nickname text, whether it passes validation, its
        // isModified flag and cardId, all tagged with CardField.CARD_NICK_NAME_EDIT_CARD.
        int step = counterB + 45;
        counterA = step % 128;
        if (step % 2 != 0) {
            viewModel.trackFieldEdit(CardField.CARD_NICK_NAME_EDIT_CARD,
                    nicknameField.getText().toString(),
                    nicknameField.isValid(),
                    nicknameField.isModified(), cardId);
        } else {
            viewModel.trackFieldEdit(CardField.CARD_NICK_NAME_EDIT_CARD,
                    nicknameField.getText().toString(),
                    nicknameField.isValid(),
                    nicknameField.isModified(), cardId);
            int failure = 45 / 0;
        }
        int endStep = counterA + 21;
        counterB = endStep % 128;
        if (endStep % 2 == 0) {
            return;
        }
        int endFailure = 88 / 0;
    }

    /**
     * Disables the ability to edit fields that are not editable.
     */
    public void disableEditing() {
        // Locks the expiry field with a transparent background resource, where disableField uses a
        // null background. It also hides the CVV with INVISIBLE and removes anchorView from layout
        // with GONE. anchorView is set in onViewCreated, so this must run after it.
        int step = counterB + 41;
        counterA = step % 128;
        int parity = step % 2;

        expiryField.setEnabled(false);
        expiryField.setBackgroundResource(android.R.color.transparent);
        cvvField.setVisibility(View.INVISIBLE);
        anchorView.setVisibility(View.GONE);
        int endStep = counterA + 57;
        counterB = endStep % 128;
        int endParity = endStep % 2;
    }

    /**
     * Removes CVV from UI.
     */
    public void clearCvv() {
        // Both branches empty the CVV field by setting empty text.
        int step = counterB + 57;
        counterA = step % 128;
        if (step % 2 != 0) {
            cvvField.setText("");
        } else {
            cvvField.setText("");
            int failure = 81 / 0;
        }
    }

    /**
     * Loads the card art into the card mockup
     */
    public void loadCardArt(PaymentInstrument card) {
        // Loads the art URL the card gives for the device's image resolution, with the default art
        // as Picasso's error drawable, and delivers the result to a new Target from
        // createCardArtTarget. card must not be null, because getCardArtUrl is called on it.
        int step = counterA + 17;
        counterB = step % 128;
        int parity = step % 2;
        VMCPApplication.getPicasso().load(
                card.getCardArtUrl(SessionHelper.getImageResolution(baseContext)))
                .error(CardArtBindings.getDrawable(baseContext, R.drawable.img_default_card_art))
                .into(createCardArtTarget());
        int endStep = counterA + 67;
        counterB = endStep % 128;
        int endParity = endStep % 2;
    }

    /**
     * Shows the digital account section with the token's last four digits.
     */
    public void showDigitalAccountNumber(String digitalAccountRefId) {
        // Shows the digital account row and labels it with the last four digits of the token
        // referenced by digitalAccountRefId. Both branches look up the digits the same way.
        int step = counterA + 115;
        counterB = step % 128;
        boolean oddStep = step % 2 != 0;

        // Stays empty when digitalAccountRefId is null or empty, or when the pay in store lookup
        // returns no TokenData.
        String cardTokenNumber = "";

        if (oddStep) {
            digitalAccountLayout.setVisibility(1);

            if (!TextUtils.isEmpty(digitalAccountRefId)) {
                // FeatureFlags.isSupported() chooses where the last four digits come from. When it
                // is true they come from the TokenData of the PayInStoreHolder service, otherwise
                // from the VisaSdkManager instance for the application context.
                if (FeatureFlags.isSupported()) {
                    TokenData tokenData = PayInStoreHolder.resolvePayInStore()
                            .getTokenData(digitalAccountRefId);
                    if (tokenData != null) {
                        cardTokenNumber = tokenData.getTokenLast4();
                    }

                } else {
                    cardTokenNumber = VisaSdkManager.getInstanceFor(getAppContext())
                            .getTokenLastFour(digitalAccountRefId);
                }
            }
        } else {
            digitalAccountLayout.setVisibility(View.VISIBLE);
            boolean hasReference = !TextUtils.isEmpty(digitalAccountRefId);
            if (hasReference) {
                // Same lookup as the branch above: the feature flag picks the pay in store token
                // data or the VisaSdkManager source.
                if (FeatureFlags.isSupported()) {
                    TokenData tokenData = PayInStoreHolder.resolvePayInStore()
                            .getTokenData(digitalAccountRefId);
                    if (tokenData != null) {
                        cardTokenNumber = tokenData.getTokenLast4();
                    }
                } else {
                    cardTokenNumber = VisaSdkManager.getInstanceFor(getAppContext())
                            .getTokenLastFour(digitalAccountRefId);
                }
            }
        }

        // The label template receives one format argument, made of a decoded prefix followed by
        // the last four digits. With no digits found, only the prefix is shown.
        Object[] formatArgs = new Object[1];
        char seed = (char) ExpandableListView.getPackedPositionGroup(0L);
        float maxVolume = AudioTrack.getMaxVolume();
        int length = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 4;
        float pointLength = PointF.length(0.0F, 0.0F);
        int offset = 23 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
        Object[] result = new Object[1];
        decodeString(seed, length, offset, result);
        formatArgs[0] = ((String) result[0]).intern() + cardTokenNumber;
        digitalAccountNumberView.setText(String.format(digitalAccountLabel, formatArgs));

        // Each tap on the help icon creates and shows a new information dialog without buttons
        // that holds digitalAccountHelpText. Whether back or an outside touch can dismiss it
        // follows the parity of the shared counter step.
        digitalAccountHelpIcon.setOnClickListener(view -> {
            int dialogStep = counterB + 77;
            counterA = dialogStep % 128;

            AlertDialog alertDialog;

            if (dialogStep % 2 == 0) {
                alertDialog = DialogFactory.create(
                        DialogFactory.DialogType.GENERIC_INFORMATION_DIALOG_WITHOUT_BUTTONS,
                        baseContext);
                alertDialog.setMessage(digitalAccountHelpText);
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
            } else {
                alertDialog = DialogFactory.create(
                        DialogFactory.DialogType.GENERIC_INFORMATION_DIALOG_WITHOUT_BUTTONS,
                        baseContext);
                alertDialog.setMessage(digitalAccountHelpText);
                alertDialog.setCancelable(true);
                alertDialog.setCanceledOnTouchOutside(true);
            }
            alertDialog.show();
        });

        int endStep = counterB + 97;
        counterA = endStep % 128;
        int endParity = endStep % 2;
    }

    /**
     * Set the existing payment instrument's details in the UI
     *
     * @param instrument The instrument whose values need to be put into the UI.
     */
    public void populateFields(PaymentInstrument instrument) {
        // Formats cardNumberLabel with a single argument, made of a decoded prefix followed by the
        // instrument's last four digits. The same pattern is used for the digital account label.
        Object[] formatArgs = new Object[1];
        char seed = (char) (KeyEvent.getMaxKeyCode() >> 16);
        int length = 5 - View.getDefaultSize(0, 0);
        int offset = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 23;
        Object[] result = new Object[1];
        decodeString(seed, length, offset, result);
        formatArgs[0] = ((String) result[0]).intern() + instrument.getLastFourDigits();
        cardNumberView.setText(String.format(cardNumberLabel, formatArgs));

        // Expiry and nickname are filled as prepopulated text with the instrument's values,
        // passing true as the first argument.
        expiryField.setPrePopulatedText(true, instrument.getExpirationDate());
        nicknameField.setPrePopulatedText(true, instrument.getNickname());

        // The mockup is turned to its back, the CVV is cleared and focus moves to the CVV field.
        // When the art arrives later, onBitmapLoaded reads cvvField.isFocused(), so the back stays
        // showing while the user enters the CVV.
        cardArtView.setFlipped(true, false);
        cvvField.setText("");
        cvvField.requestFocus();
        int step = counterA + 81;
        counterB = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }

    /**
     * Builds a {@link Target} that puts the loaded card art into {@link #cardArtView} and logs
     * the outcome of the load.
     *
     * @return A configured instance of {@code Target} that will handle loading card art into UI.
     */
    private Target createCardArtTarget() {
        // The anonymous Target carries its own static counters, seeds and key bytes. They are set
        // once in its static initializer and shared by every Target this method returns.
        Target target = new Target() {
            public static byte[] targetKeyBytes;
            public static int targetKeyOffset;
            private static int targetStepA;
            private static int targetStepB;
            private static int targetCounterA;
            private static int targetCounterB;
            private static long targetSeedLong;
            private static int targetSeedInt;
            private static char targetSeedChar;

            static {
                // initTargetKeyBytes runs before the counters and seeds are assigned. decodeName
                // reads targetKeyBytes, and decodeMessage reads the three seeds on every
                // character.
                initTargetKeyBytes();
                targetStepA = 0;
                targetStepB = 1;
                targetCounterA = 0;
                targetCounterB = 1;
                targetSeedLong = -4124472790273807687L;
                targetSeedInt = -583313992;
                targetSeedChar = '\u55b8';
            }

            // A non null bitmap becomes the mockup's front face. Before that, a warning is logged
            // with a decoded prefix followed by Picasso's LoadedFrom value, which says whether the
            // image came from memory, disk or network.
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                int step = targetCounterB + 25;
                targetCounterA = step % 128;
                int parity = step % 2;
                if (bitmap != null) {
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    char seed = (char) ((packedPositionForChild < 0L ? -1
                            : packedPositionForChild == 0L ? 0 : 1) + 55860);
                    int shift = ViewConfiguration.getKeyRepeatTimeout() >> 16;
                    Object[] result = new Object[1];
                    decodeMessage("", seed, shift, "", "", result);

                    DebugLog.printWarning(logTag, ((String) result[0]).intern() + from);
                    cardArtView.setFrontDrawable(
                            new BitmapDrawable(getResources(), bitmap));
                    // Passing cvvField.isFocused() keeps the mockup on its back while the CVV
                    // field has focus, and shows the new front otherwise.
                    cardArtView.setFlipped(cvvField.isFocused(), false);
                }

                int endStep = targetCounterB + 43;
                targetCounterA = endStep % 128;
                int endParity = endStep % 2;
            }

            // Only logs a decoded warning. errorDrawable is not applied here, so cardArtView keeps
            // the front drawable it already had, such as the default art set in onViewCreated.
            @Override
            public void onBitmapFailed(Exception exception, Drawable errorDrawable) {
                int step = targetCounterA + 105;
                targetCounterB = step % 128;
                int parity = step % 2;
                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                char seed = (char) (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
                int shift = android.os.Process.myPid() >> 22;
                Object[] result = new Object[1];
                decodeMessage("", seed, shift, "", "", result);
                DebugLog.printWarning(logTag, ((String) result[0]).intern());

                int endStep = targetCounterA + 63;
                targetCounterB = endStep % 128;
                if (endStep % 2 == 0) {
                    int failure = 68 / 0;
                }
            }

            // Turns dataText into a string written to out[0]. It uses keyText as a key that
            // changes during decoding and tableText as a working table, with one output char per
            // data char.
            private static void decodeMessage(String keyText, char keySeed, int keyShift,
                    String tableText, String dataText, Object[] out) {
                if ("".equals(keyText)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
                try {
                    int stepValue = targetStepB;
                    int entryStep = stepValue + 57;
                    targetStepA = entryStep % 128;
                    int entryParity = entryStep % 2;
                    Object dataSource;
                    if (dataText != null) {
                        stepValue += 23;
                        targetStepA = stepValue % 128;
                        int dataParity = stepValue % 2;
                        dataSource = dataText.toCharArray();
                    } else {
                        dataSource = dataText;
                    }
                    char[] data = (char[]) dataSource;
                    Object tableSource;
                    if (tableText != null) {
                        tableSource = tableText.toCharArray();
                        int tableStep = targetStepA + 65;
                        targetStepB = tableStep % 128;
                        int tableParity = tableStep % 2;
                    } else {
                        tableSource = tableText;
                    }
                    char[] table = (char[]) tableSource;
                    // The key and the table are copied before use. The per character steps below
                    // change only these copies.
                    char[] keyChars = (char[]) (keyText != null ? keyText.toCharArray() : keyText);
                    KeyDecodeState state = new KeyDecodeState();
                    int keyLength = keyChars.length;
                    char[] key = new char[keyLength];
                    int tableLength = table.length;
                    char[] workTable = new char[tableLength];
                    System.arraycopy(keyChars, 0, key, 0, keyLength);
                    System.arraycopy(table, 0, workTable, 0, tableLength);
                    // Only the first key char is mixed with keySeed, and only table entry 2 is
                    // shifted by keyShift. keyText therefore needs at least one char and tableText
                    // at least three.
                    key[0] ^= keySeed;
                    workTable[2] += (char) keyShift;
                    int dataLength = data.length;
                    char[] decoded = new char[dataLength];
                    state.index = 0;
                    // Runs once per data char. state.index is the loop position, and it advances
                    // at the end of each pass.
                    while (true) {
                        if (state.index >= dataLength) {
                            out[0] = new String(decoded);
                            return;
                        }
                        int loopStep = targetStepB + 25;
                        targetStepA = loopStep % 128;
                        int loopParity = loopStep % 2;
                        int tableIndex;
                        try {
                            Object[] args = {state};
                            // Each helper Method is looked up once by its integer key in
                            // ReflectionCache.methodCache. On a miss the class comes from
                            // ReflectionCache.loadClass, the method from getMethod, and the result
                            // is stored, so later passes skip the lookup.
                            Object method = ReflectionCache.methodCache.get(604072804);
                            if (method == null) {
                                Class cls = (Class) ReflectionCache.loadClass(View.getDefaultSize(0, 0) + 35,
                                        540 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                        (char) (TextUtils.indexOf("", '0') + 1));
                                byte first = (byte) 1;
                                byte second = (byte) (first - 1);
                                Object[] name = new Object[1];
                                decodeName(first, second, (byte) second, name);
                                method = cls.getMethod((String) name[0], Object.class);
                                ReflectionCache.methodCache.put(604072804, method);
                            }
                            // The first helper takes the state and returns the working table index
                            // used in this pass.
                            tableIndex = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable th) {
                            // Method.invoke wraps a helper's own exception in
                            // InvocationTargetException. Rethrowing getCause() surfaces the
                            // original exception, while lookup or access failures that have no
                            // cause are rethrown unchanged.
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        int keyIndex;
                        try {
                            Object[] args = {state};
                            Object method = ReflectionCache.methodCache.get(-848850641);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(View.resolveSizeAndState(0, 0, 0) + 35,
                                        1852 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                        (char) (android.os.Process.myTid() >> 22))).getMethod("", Object.class);
                                ReflectionCache.methodCache.put(-848850641, method);
                            }
                            // The second helper returns the key index that this pass reads from
                            // and replaces.
                            keyIndex = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        // key[state.index % 4] cycles through the first four key chars, so index 6
                        // uses key[2]. The product and the current table char are passed with the
                        // state to a third helper, whose return value is not used.
                        int mixed = key[state.index % 4] * 32718;
                        char tableChar = workTable[tableIndex];
                        try {
                            Object[] args = new Object[3];
                            args[2] = (int) tableChar;
                            args[1] = mixed;
                            args[0] = state;
                            Object method = ReflectionCache.methodCache.get(615826438);
                            if (method == null) {
                                Class cls = (Class) ReflectionCache.loadClass(KeyEvent.getDeadChar(0, 0) + 35,
                                        (ViewConfiguration.getJumpTapTimeout() >> 16) + 1009,
                                        (char) TextUtils.getOffsetAfter("", 0));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                Object[] name = new Object[1];
                                decodeName(first, second, (byte) second, name);
                                method = cls.getMethod((String) name[0], Object.class, int.class, int.class);
                                ReflectionCache.methodCache.put(615826438, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        // A fourth helper combines key[keyIndex] * 32718 with the table char at
                        // tableIndex. It returns the char written back into the working table at
                        // keyIndex.
                        int mixedKey = key[keyIndex] * 32718;
                        char swapChar = workTable[tableIndex];
                        char swapped;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) swapChar;
                            args[0] = mixedKey;
                            Object method = ReflectionCache.methodCache.get(-180882360);
                            if (method == null) {
                                int classIndex = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 34;
                                float minVolume = AudioTrack.getMinVolume();
                                method = ((Class) ReflectionCache.loadClass(classIndex,
                                        (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 69,
                                        (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 54458)))
                                        .getMethod("", int.class, int.class);
                                ReflectionCache.methodCache.put(-180882360, method);
                            }
                            swapped = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        workTable[keyIndex] = swapped;
                        // The key entry at keyIndex is replaced by state.key, so the key changes
                        // as decoding goes on and later chars depend on earlier passes.
                        key[keyIndex] = state.key;
                        // Each output char is the data char XORed with the updated key entry and
                        // with the three seed fields, each of which is first XORed with the same
                        // 64 bit constant. The char cast keeps only the low 16 bits of the result.
                        decoded[state.index] = (char) (int) (data[state.index] ^ key[keyIndex]
                                ^ (targetSeedLong ^ 0x4be1c877dd3b55b8L)
                                ^ (int) (targetSeedInt ^ 0x4be1c877dd3b55b8L)
                                ^ (char) (int) (targetSeedChar ^ 0x4be1c877dd3b55b8L));
                        state.index++;
                    }
                } catch (Throwable thrown) {
                    // Any failure, including causes rethrown from the reflective calls, leaves
                    // through rethrow without a throws clause on this method.
                    throw rethrow(thrown);
                }
            }

            // Builds a string of lengthSeed * 4 + 1 bytes. The first byte is valueSeed + 97, and
            // each later byte adds the next entry of targetKeyBytes, starting just after index 3 -
            // indexSeed * 4. With lengthSeed 0 the loop stores one byte and returns without
            // reading the array.
            private static void decodeName(short valueSeed, short indexSeed, short lengthSeed, Object[] out) {
                int length = lengthSeed * 4 + 1;
                int index = 3 - indexSeed * 4;
                byte[] source = targetKeyBytes;
                int value = valueSeed + 97;
                byte[] bytes = new byte[length];
                int position;
                // Only when targetKeyBytes is null is the starting index added to the first value.
                // A non null array leaves the value as computed above.
                if (source == null) {
                    value += index;
                    position = 0;
                } else {
                    position = 0;
                }
                while (true) {
                    int next = position + 1;
                    bytes[position] = (byte) value;
                    if (next == length) {
                        // new String(bytes, 0) uses 0 as the high byte of every char, so each byte
                        // maps to a char from 0 to 255, for example byte -1 to char 255.
                        out[0] = new String(bytes, 0);
                        return;
                    }
                    index++;
                    value = source[index] + value;
                    position = next;
                }
            }

            // Sets the byte table that decodeName reads and the offset kept beside it. It runs
            // from the Target's static initializer.
            static void initTargetKeyBytes() {
                targetKeyBytes = new byte[]{};
                targetKeyOffset = 176;
            }

            // No placeholder is applied while loading, so the mockup keeps its current front face
            // until onBitmapLoaded.
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                int step = targetCounterB + 31;
                targetCounterA = step % 128;
                int parity = step % 2;
            }
        };

        // Advances the fragment's shared counters before the new Target is returned.
        int step = counterB + 75;
        counterA = step % 128;
        int parity = step % 2;
        return target;
    }

    /**
     * Hosts of this fragment implement this interface to be notified when a modification of
     * card fields has completed.
     */
    public interface CardModificationListener {

        /**
         * Called when an attempt to modify an existing card has been completed.
         */
        void onCardModificationComplete();
    }

    /**
     * Displays the card-updated alert and notifies the listener.
     */
    public void notifyModificationComplete() {
        // Shows the success alert with cardUpdatedMessage, passing false as the third Message
        // argument, and then notifies the host. listener is set only in onAttach, so calling this
        // before attach throws NullPointerException.
        AlertManager.show(
                new AlertManager.Message(
                        cardUpdatedMessage,
                        AlertManager.MessageType.SUCCESS,
                        false));
        listener.onCardModificationComplete();
        int step = counterB + 99;
        counterA = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    /**
     * Collects the editable values into a new PaymentInstrument: nickname, the session user's id,
     * CVV, expiry and status 0. It then hands that instrument to viewModel.prepareInstrument with
     * null and false as the other two arguments.
     */
    private PaymentInstrument buildPaymentInstrument() {
        PaymentInstrument paymentInstrument = new PaymentInstrument();
        paymentInstrument.setNickname(nicknameField.getText().toString());
        paymentInstrument.setUserId(sessionConfig.getUser().getId());

        String cvvVal;
        // An empty CVV field sets cvv to null instead of an empty string, while a field holding
        // 123 sets "123".
        boolean cvvEmpty = TextUtils.isEmpty(cvvField.getText().toString());
        if (!cvvEmpty) {
            cvvVal = cvvField.getText().toString();
        } else {
            int emptyStep = counterB + 111;
            counterA = emptyStep % 128;
            int emptyParity = emptyStep % 2;
            cvvVal = null;
        }
        paymentInstrument.setCvv(cvvVal);
        paymentInstrument.setExpirationDate(expiryField.getText().toString());
        paymentInstrument.setStatus(0);
        // The view model's prepared instrument is returned, not the one built here. saveCard then
        // merges it with the stored card.
        PaymentInstrument preparedInstrument = viewModel.prepareInstrument(paymentInstrument, null, false);
        int step = counterA + 73;
        counterB = step % 128;
        if (step % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return preparedInstrument;
    }

    /**
     * Static state for decodeString. decodeChars holds the encoded chars read at offset plus
     * position, seedValue goes to every per character helper call, and decodeBytes reads
     * encodedBytes when building helper method names.
     */
    private static long seedValue;
    private static char[] decodeChars;
    public static byte[] encodedBytes;
    public static int decodeOffset;
    private static int stepA;
    private static int stepB;
    /**
     * counterA and counterB are advanced by most methods of this class. Each time, one is set to
     * the other plus a constant, modulo 128.
     */
    private static int counterB;
    private static int counterA;

    static {
        // The decoder tables are filled first. A static initializer completes before newInstance
        // or any instance can run, so every decodeString call sees them set.
        initEncodedBytes();
        stepA = 0;
        stepB = 1;
        counterB = 0;
        counterA = 1;
        initTables();
        TextUtils.indexOf("", '0', 0, 0);
        View.MeasureSpec.makeMeasureSpec(0, 0);
        ViewConfiguration.getScrollDefaultDelay();
        // logTag is a final static field, so its one assignment has to happen in this block.
        logTag = "";
        int step = counterA + 33;
        counterB = step % 128;
        int parity = step % 2;
    }

    /**
     * Builds a string of length chars into out[0] in two passes. The first pass computes a long
     * for each position, and the second narrows these to chars.
     */
    private static void decodeString(char seed, int length, int offset, Object[] out) {
        try {
            CharDecodeState decodeState = new CharDecodeState();
            // Holds one computed value per output position until the second pass converts them.
            long[] values = new long[length];
            decodeState.position = 0;
            // Loops over output positions. The branch taken in each pass follows the parity of the
            // shared step counter stepA + 3.
            while (decodeState.position < length) {
                int step = stepA + 3;
                stepB = step % 128;
                if (step % 2 == 0) {
                    int position = decodeState.position;
                    char encoded = decodeChars[offset % decodeState.position];
                    long charValue;
                    try {
                        Object[] args = {(int) encoded};
                        Object method = ReflectionCache.methodCache.get(999228525);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.loadClass(View.MeasureSpec.makeMeasureSpec(0, 0)
                                    + 35, TextUtils.indexOf("", "", 0, 0) + 1499, (char) (Color.green(0) + 17037));
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            Object[] name = new Object[1];
                            decodeBytes(first, second, (byte) (second + 1), name);
                            method = cls.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(999228525, method);
                        }
                        charValue = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    long index = decodeState.position;
                    long seedCopy = seedValue;
                    long decodedValue;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) seed;
                        args[2] = seedCopy;
                        args[1] = index;
                        args[0] = charValue;
                        Object method = ReflectionCache.methodCache.get(-527659451);
                        if (method == null) {
                            int classIndex = 35 - KeyEvent.keyCodeFromString("");
                            int classOffset = 137 - MotionEvent.axisFromString("");
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            Class cls = (Class) ReflectionCache.loadClass(classIndex, classOffset,
                                    (char) (1
                                    - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)));
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            Object[] name = new Object[1];
                            decodeBytes(first, second, (byte) second, name);
                            method = cls.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                            ReflectionCache.methodCache.put(-527659451, method);
                        }
                        decodedValue = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    values[position] = decodedValue;
                    try {
                        Object[] args = {decodeState, decodeState};
                        Object method = ReflectionCache.methodCache.get(-1155208053);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(35
                                    - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                    1817 - View.getDefaultSize(0, 0), (char) (53294 - Gravity.getAbsoluteGravity(0, 0))))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(-1155208053, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                }
                int position = decodeState.position;
                // The main path reads decodeChars at offset plus position, so offset is the first
                // index and length the count. For example, offset 7 with length 3 reads indexes 7,
                // 8 and 9.
                char encoded = decodeChars[offset + decodeState.position];
                long charValue;
                try {
                    // A cached reflective helper turns the encoded char into a long. A second
                    // helper then combines that long with the position, seedValue and the seed
                    // char.
                    Object[] args = {(int) encoded};
                    Object method = ReflectionCache.methodCache.get(999228525);
                    if (method == null) {
                        Class cls = (Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0') + 36,
                                1499 - (ViewConfiguration.getScrollBarSize() >> 8),
                                (char) (17036 - MotionEvent.axisFromString("")));
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        Object[] name = new Object[1];
                        decodeBytes(first, second, (byte) (second + 1), name);
                        method = cls.getMethod((String) name[0], int.class);
                        ReflectionCache.methodCache.put(999228525, method);
                    }
                    charValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    // As in decodeMessage, the cause of an InvocationTargetException is rethrown
                    // so that the helper's own exception surfaces.
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                long index = decodeState.position;
                long seedCopy = seedValue;
                long decodedValue;
                try {
                    Object[] args = new Object[4];
                    args[3] = (int) seed;
                    args[2] = seedCopy;
                    args[1] = index;
                    args[0] = charValue;
                    Object method = ReflectionCache.methodCache.get(-527659451);
                    if (method == null) {
                        Class cls = (Class) ReflectionCache.loadClass(34 - ImageFormat.getBitsPerPixel(0),
                                View.resolveSizeAndState(0, 0, 0) + 138, (char) (TextUtils.lastIndexOf("", '0') + 1));
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        Object[] name = new Object[1];
                        decodeBytes(first, second, (byte) second, name);
                        method = cls.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                        ReflectionCache.methodCache.put(-527659451, method);
                    }
                    decodedValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                // The helper's result for this position is kept until the second pass.
                values[position] = decodedValue;
                // The loop never changes decodeState.position itself. It moves on only through
                // this helper, which receives decodeState for both arguments.
                try {
                    Object[] args = {decodeState, decodeState};
                    Object method = ReflectionCache.methodCache.get(-1155208053);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(Gravity.getAbsoluteGravity(0, 0) + 35,
                                TextUtils.indexOf("", '0') + 1818,
                                (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 53294)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1155208053, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
            }
            // The second pass copies the values into a char array of the same length and then
            // builds the string from it.
            char[] chars = new char[length];
            decodeState.position = 0;
            while (true) {
                if (decodeState.position >= length) {
                    String decoded = new String(chars);
                    int endStep = stepA + 63;
                    stepB = endStep % 128;
                    if (endStep % 2 == 0) {
                        int failure = 66 / 0;
                        out[0] = decoded;
                        return;
                    }
                    out[0] = decoded;
                    return;
                }
                // The (char)(int) cast keeps only the low 16 bits, so a value of 0x10041 becomes
                // char 0x0041.
                chars[decodeState.position] = (char) (int) values[decodeState.position];
                try {
                    Object[] args = {decodeState, decodeState};
                    Object method = ReflectionCache.methodCache.get(-1155208053);
                    if (method == null) {
                        int classIndex = View.resolveSize(0, 0) + 35;
                        int classOffset = 1816 - ExpandableListView.getPackedPositionChild(0L);
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        method = ((Class) ReflectionCache.loadClass(classIndex, classOffset,
                                (char) (53295 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1))))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1155208053, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
            }
        } catch (Throwable thrown) {
            // Every failure in either pass leaves through rethrow, so callers see the original
            // exception type.
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a string of lengthSeed * 3 + 1 bytes. The first byte is 122 - valueSeed * 5, and each
     * later byte subtracts the next entry of encodedBytes. index starts at 3 - indexSeed * 2 and
     * is incremented before each store, so with indexSeed 0 the first entry subtracted is
     * encodedBytes[4].
     */
    private static void decodeBytes(short lengthSeed, byte indexSeed, byte valueSeed, Object[] out) {
        int index = 3 - indexSeed * 2;
        byte[] source = encodedBytes;
        int value = 122 - valueSeed * 5;
        int length = lengthSeed * 3 + 1;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int position;
        // Only a null encodedBytes changes the first value, to index minus value. A non null array
        // keeps 122 - valueSeed * 5.
        if (source == null) {
            position = 0;
            value = index + -value;
        } else {
            position = 0;
        }
        while (true) {
            index++;
            bytes[position] = (byte) value;
            if (position == last) {
                // As in decodeName, high byte 0 maps each byte to a char from 0 to 255.
                out[0] = new String(bytes, 0);
                return;
            }
            position++;
            value += -source[index];
        }
    }

    /**
     * Sets the byte table read by decodeBytes and the offset kept beside it. The class static
     * initializer calls it first.
     */
    static void initEncodedBytes() {
        encodedBytes = new byte[]{};
        decodeOffset = 127;
    }

    /**
     * Sets decodeChars and seedValue. Both are read by every decodeString call.
     */
    static void initTables() {

        decodeChars = new char[]{};
        seedValue = 3356984787340401103L;
    }

    /**
     * Rethrows any throwable without the compiler requiring it to be declared.
     *
     * @param throwable Exception that you need to be rethrown.
     * @param <T>       type/class of the throwable.
     * @return Thrown Exception.
     * @throws T throwable
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // Because T is erased, the cast is unchecked and the original throwable is thrown
        // unchanged. The RuntimeException return type only lets callers write throw rethrow(x), so
        // the compiler treats that branch as ending there.
        throw (T) throwable;
    }
}
