/*
 * Add-card screen built on AddEditCardFragment. onAttach takes the host context as the Listener,
 * and onCreate observes the view model's combined events and the card repository's entry state.
 * onViewCreated binds the form views, wires the save and "don't add" clicks, and feeds card-number
 * edits to cardRepository; the resulting state comes back through validateForm as field errors.
 * onSaveClicked turns the form into a PaymentInstrument inside an AddCardRequest for the view
 * model, and the public callbacks hand results to the listener. Most methods also advance the
 * static tickA/tickB counters modulo 0x80.
 */
package com.pelvinex.android.vdca.addEditCard.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelvinex.android.common.rest.model.addcard.AddCardRequest;
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.vdca.app.addcard.AddedCardData;
import com.pelvinex.android.vdca.app.cardfields.CardField;
import com.pelvinex.android.vdca.app.address.CardArtBindings;
import com.pelvinex.android.vdca.app.brand.CardBrand;
import com.pelvinex.android.vdca.app.card.CardCategory;
import com.pelvinex.android.vdca.app.cardentry.CardEntryState;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.event.EventObservers;
import com.pelvinex.android.vdca.app.logging.ViewUtils;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.validation.Validator;
import com.pelvinex.android.vmcp.views.CardInputFormatter;
import com.pelvinex.android.vmcp.views.RoundedCardArtView;
import com.pelvinex.android.vmcp.views.ValidatableEditText;
import com.pelvinex.android.vmcp.views.vdcaTextInputLayout.ValidatableTextInputLayout;
import com.pelvinex.app.vbaagent.R;
import com.pelvinex.cbp.external.common.StepUpRequest;

import java.lang.reflect.Method;
import java.util.ArrayList;

public final class AddCardFragment extends AddEditCardFragment {

  /**
   * Byte table read by decodeBytes; initStatics sets it to an empty array in the static
   * initializer, so it is non-null once the class has loaded.
   */
  public static byte[] keyBytes = null;
  public static int keySeed = 0;
  /**
   * stepA and stepB are advanced only inside decodeText, using the same "other counter plus
   * constant, modulo 0x80" pattern as tickA/tickB.
   */
  private static int stepA;
  private static int stepB;
  /**
   * tickA/tickB start at 0 and 1 and are updated as (other + positive constant) % 0x80, so they
   * always stay in 0..127.
   */
  private static int tickA;
  private static int tickB;
  /**
   * Passed as the second argument to the first reflectively resolved method in decodeText.
   */
  private static int magicSeed;

  private ViewStub layoutContainer;
  private ValidatableEditText cardExpirationInput;
  private ValidatableEditText cardNickNameInput;
  private ValidatableEditText cvvInput;
  private TextView dontAddCardLabel;
  private String cardReadyMessage;
  /**
   * Reference instrument handed to the view model by prefillAddress, showCvvAndDoNotAddPrompt,
   * submitAddCard, copyAddressFields and onDoNotAddCard.
   */
  private PaymentInstrument paymentInstrument;
  private ValidatableTextInputLayout cardNumberLayout;
  private CardInputFormatter cardNumberFormatter;
  /**
   * Set in onAttach from the host context; the callback methods below dereference it, so they need
   * the fragment to be attached.
   */
  private Listener listener;
  private ValidatableEditText cardNumberInput;

  static {
    // Runs before the counters are set, so keyBytes and keySeed are ready as soon as the class
    // initializes.
    initStatics();
    stepA = 0;
    stepB = 1;
    tickA = 0;
    tickB = 1;
    magicSeed = 324602486;
  }

  /**
   * Listener to transition to different flows.
   */
  public interface Listener {
    /**
     * Invoked by showCardVerification with the instrument's product id and token type.
     */
    void cardVerificationNeeded(String productId, final String tokenType);

    /**
     * Callback to launch the Receive Money flow.
     */
    void launchReceiveMoney(String productName);

    /**
     * Invoked by openMainMenu with the product name it received.
     */
    void launchMainMenu(String productName);

    /**
     * Invoked by onCardAdded with the added instrument's product id, the product name and the
     * step-up requests.
     */
    void onCardAddedSuccessfully(String productId, String productName,
        ArrayList<StepUpRequest> stepUpRequests);
  }

  /**
   * No arguments bundle is attached; the screen gets its data from the injected view models
   * instead.
   */
  public static AddCardFragment newInstance() {
    AddCardFragment fragment = new AddCardFragment();
    int tmp54 = tickA + 0x7;
    tickB = ((tmp54) % 0x80);
    return (fragment);
  }

  /**
   * addEditCardViewModel and cardRepository must already be injected; both observers use this
   * fragment as lifecycle owner, so updates stop when it is destroyed.
   */
  @Override
  public void onCreate(final android.os.Bundle savedInstanceState) {
    int tmp22 = tickA + 0x11;
    tickB = ((tmp22) % 0x80);
    super.onCreate(savedInstanceState);
    // Combined events from the view model are dispatched through EventObservers with this fragment
    // as the target.
    addEditCardViewModel.getCombinedEvents().observe(this, event -> {
      int tmp3 = tickA + 0xF;
      tickB = ((tmp3) % 0x80);
      boolean even = ((tmp3) % 0x2)==0;
      EventObservers.observeEvent(AddCardFragment.this, event);
      if (even) {
        int tmp36=77/(0b00000000);
      }
    });
    // Card-entry state changes caused by onCardNumberChanged come back here and update the
    // card-number error.
    cardRepository.getState().observe(this, this::validateForm);
    if (((tmp22) % 0x2)==0) {
      throw new NullPointerException();
    }
    int tmp108 = tickA + 0x6B;
    tickB = ((tmp108) % 0x80);
    if (((tmp108) % 0x2)==0) {
      throw new NullPointerException();
    }
  }

  /**
   * Inflating with a null root returns the layout itself, unattached, and ignores the container's
   * layout params; the fragment framework attaches the returned view.
   */
  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    int tmp25 = tickA + 0x19;
    tickB = ((tmp25) % 0x80);
    if (((tmp25) % 0x2)==0) {
      inflater.inflate(R.layout.fragment_add_card, null);
      throw new NullPointerException();
    }
    return inflater.inflate(R.layout.fragment_add_card, null);
  }

  /**
   * Order matters: all views are looked up before the listeners and setupScrollView, because
   * setupScrollView uses scrollView and cardNumberInput.
   */
  @Override
  public void onViewCreated(View v, Bundle data) {
    super.onViewCreated(v, data);

    bindMainViews(v);

    /*
     * Initialize Views
     */
    scrollView = v.findViewById(R.id.svAddCard);
    setPrimaryActionButton(v.findViewById(R.id.btPrimaryAction));
    cardNumberInput = v.findViewById(R.id.etCreditCardNumber);
    cardExpirationInput = v.findViewById(R.id.etCardExpiration);
    cardNickNameInput = v.findViewById(R.id.etCardNickName);
    cvvInput = v.findViewById(R.id.etCvv);
    // layoutContainer and stubView both point at the same vsLayoutContainer view.
    layoutContainer = v.findViewById(R.id.vsLayoutContainer);
    cardReadyMessage = v.getResources().getString(R.string.cbp_gsm_addcard_card_ready);
    dontAddCardLabel = v.findViewById(R.id.tvdontAddAThisCard);
    cardNumberLayout = v.findViewById(R.id.etCreditCardNumberTextInputLayout);
    stubView = v.findViewById(R.id.vsLayoutContainer);

    RoundedCardArtView ivArt = v.findViewById(R.id.ivCardArt);
    // Shows the default card art drawable until other art is applied.
    CardArtBindings.applyDefaultCardArtId(ivArt, R.drawable.img_default_card_art);

    // The primary button saves the form and the "don't add" label cancels.
    getPrimaryActionButton().setOnClickListener(v1 -> {
      int tmp61 = tickA + 0x41;
      tickB = ((tmp61) % 0x80);
      onSaveClicked();
      int tmp89 = tickA + 0x37;
      tickB = ((tmp89) % 0x80);
    });
    dontAddCardLabel.setOnClickListener(v1 -> {
      int tmp104 = tickB + 0x69;
      tickA = ((tmp104) % 0x80);
      cancelAdd();
      int tmp148 = tickA + 0x47;
      tickB = ((tmp148) % 0x80);
    });

    // Captured so the anonymous TextWatcher can reach the fragment; inside it, "this" would mean
    // the watcher.
    final AddCardFragment _this=this;

    cardNumberInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(final CharSequence charSequence, final int i, final int i1,
          final int i2) {
      }

      @Override
      public void onTextChanged(final CharSequence charSequence, final int i, final int i1,
          final int i2) {
      }

      @Override
      public void afterTextChanged(final Editable editable) {
        // The full text goes to onCardNumberChanged after every edit, which starts the state round
        // trip observed in onCreate.
        _this.onCardNumberChanged(editable);
      }
    });
    // View-model setup runs only after setupScrollView has installed the formatter and focus
    // handling.
    addEditCardViewModel.updateTitleText();
    setupScrollView();
    addEditCardViewModel.prefillAddress(paymentInstrument);
    addEditCardViewModel.showCvvAndDoNotAddPrompt(paymentInstrument);
    int tmp192 = tickB + 0x1B;
    tickA = ((tmp192) % 0x80);
    if (((tmp192) % 0x2)!=0) {
      throw new NullPointerException();
    }
  }

  /**
   * The listener gets the instrument's product id and token type so it can start verification.
   */
  public void showCardVerification(final PaymentInstrument paymentInstrument) {
    int tmp31 = tickB + 0x37;
    tickA = ((tmp31) % 0x80);
    listener.cardVerificationNeeded(paymentInstrument.getProductId(), paymentInstrument.getTokenType());
    if (((tmp31) % 0x2)!=0) {
      throw new NullPointerException();
    }
    int tmp59 = tickB + 0x3B;
    tickA = ((tmp59) % 0x80);
  }

  public void openMainMenu(final String s) {
    int tmp17 = tickB + 0x19;
    tickA = ((tmp17) % 0x80);
    listener.launchMainMenu(s);
    int tmp38 = tickB + 0x7D;
    tickA = ((tmp38) % 0x80);
    if (((tmp38) % 0x2)!=0) {
      throw new NullPointerException();
    }
  }

  /**
   * The product id comes from the added instrument inside AddedCardData, not from this fragment's
   * paymentInstrument field.
   */
  public void onCardAdded(final AddedCardData addCardData) {
    int tmp95 = tickB + 0x6D;
    tickA = ((tmp95) % 0x80);
    listener.onCardAddedSuccessfully(addCardData.getAddedInstrument().getProductId(),
        addCardData.getProductName(), addCardData.getStepUpRequests());
    int tmp135 = tickB + 0x55;
    tickA = ((tmp135) % 0x80);
  }

  public void openReceiveMoney(final String s) {
    int tmp74 = tickB + 0xF;
    tickA = ((tmp74) % 0x80);
    listener.launchReceiveMoney(s);
    int tmp104 = tickB + 0x1F;
    tickA = ((tmp104) % 0x80);
  }

  /**
   * Sends the card number text, its own validity flag and whether it was edited, so the view model
   * can validate the CREDIT_CARD field.
   */
  public void submitCard() {
    int tmp53 = tickA + 0x3;
    tickB = ((tmp53) % 0x80);
    addEditCardViewModel.validateField(CardField.CREDIT_CARD, cardNumberInput.getText().toString(),
        cardNumberInput.isInputValid(), cardNumberInput.wasEdited());
    int tmp131 = tickB + 0x3;
    tickA = ((tmp131) % 0x80);
  }

  /**
   * Delegates to the inherited setFieldError, targeting the card-number input.
   */
  public void showCardError(Validator validator, final int resource) {
    int tmp53 = tickB + 0x35;
    tickA = ((tmp53) % 0x80);
    setFieldError(cardNumberInput, validator, resource);
    if (((tmp53) % 0x2)!=0) {
      throw new NullPointerException();
    }
  }

  public void clearCardNumber() {
    int tmp46 = tickB + 0x3;
    tickA = ((tmp46) % 0x80);
    cardNumberInput.clearText();
    if (((tmp46) % 0x2)!=0) {
      throw new NullPointerException();
    }
  }

  /**
   * Nickname validation works like submitCard but through the options variant, with null options.
   */
  public void submitCardNickName() {
    int tmp46 = tickB + 0x17;
    tickA = ((tmp46) % 0x80);
    addEditCardViewModel.validateFieldWithOptions(
        CardField.CARD_NICK_NAME_ADD_CARD, cardNickNameInput.getText().toString(),
        cardNickNameInput.isInputValid(), cardNickNameInput.wasEdited(), null);
    if (((tmp46) % 0x2)!=0) {
      int mx0=39/(0b00000000);
    }
    int tmp131 = tickA + 0x1B;
    tickB = ((tmp131) % 0x80);
    if (((tmp131) % 0x2)==0) {
      throw new NullPointerException();
    }
  }

  /**
   * Maps the repository state onto the card-number layout.
   */
  private void validateForm(CardEntryState state) {
    int tmp21 = tickB + 0x39;
    tickA = ((tmp21) % 0x80);
    if (((tmp21) % 0x2)!=0) {
      throw new NullPointerException();
    }
    switch (state) {
      // Eligible cards and prefixes still too short to judge both clear any shown error.
      case CARD_ELIGIBLE:
      case CARD_PREFIX_INCOMPLETE:
        cardNumberLayout.clearError();
        break;
      case CARD_NOT_ELIGIBLE:
        // The layout's id is switched to id_invalid_card_error, and the message is error_prefix
        // formatted with the state's own error string.
        cardNumberLayout.setId(R.id.id_invalid_card_error);
        cardNumberLayout.showError(true,
            String.format(getString(R.string.error_prefix), getString(state.getErrorResource())));
        int tmp62 = tickB + 0x6D;
        tickA = ((tmp62) % 0x80);
        break;
      // Other states leave whatever error is already shown.
      default:
        break;
    }
  }

  /**
   * Both the number and the expiration are filled from the instrument and flagged as
   * pre-populated.
   */
  public void prefillCard(PaymentInstrument tokenResponse) {
    int tmp46 = tickB + 0x3D;
    tickA = ((tmp46) % 0x80);
    cardNumberInput.setPrePopulatedText(true, tokenResponse.getCardNumber());
    cardExpirationInput.setPrePopulatedText(true, tokenResponse.getExpirationDate());
    int tmp43 = tickB + 0x2B;
    tickA = ((tmp43) % 0x80);
    if (((tmp43) % 0x2)!=0) {
      throw new NullPointerException();
    }
  }

  public void showLoading() {
    throw new NullPointerException();
  }

  public void showDontAddLabel() {
    int tmp31 = tickB + 0x1F;
    tickA = ((tmp31) % 0x80);
    dontAddCardLabel.setVisibility(View.VISIBLE);
    int tmp61 = tickB + 0x3D;
    tickA = ((tmp61) % 0x80);
  }

  public void hideCvv() {
    int tmp42 = tickB + 0x61;
    tickA = ((tmp42) % 0x80);
    cvvInput.setVisibility(View.GONE);
    int tmp67 = tickB + 0x13;
    tickA = ((tmp67) % 0x80);
  }

  /**
   * Sets up the card formatter and the focus handling of the ScrollView.
   */
  private void setupScrollView() {
    // Both branches run the same setup and differ only in the scroll view's focusable flags,
    // picked by the parity of tickB + 0x17; for example, tickB = 1 gives 24, which is even, so the
    // flags are set true.
    int tmp23 = tickB + 0x17;
    tickA = ((tmp23) % 0x80);
    if (((tmp23) % 0x2)==0) {
      // The formatter is attached before populateUserEnteredDetails, so any text that call sets
      // already passes through the formatting watcher.
      setupCardFormatter();
      addEditCardViewModel.populateUserEnteredDetails();
      // FOCUS_BEFORE_DESCENDANTS lets the scroll view take focus ahead of its children; together
      // with the touch listener, touching outside a field moves focus off it.
      scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
      scrollView.setFocusable(true);
      scrollView.setFocusableInTouchMode(true);
      scrollView.setOnTouchListener((view, event) -> {
        int tmp3 = tickB + 0x4B;
        tickA = ((tmp3) % 0x80);
        // Returning false leaves the touch unconsumed, so normal scrolling still happens.
        view.requestFocusFromTouch();
        int tmp37 = tickB + 0x1F;
        tickA = ((tmp37) % 0x80);
        return false;
      });
    } else {
      setupCardFormatter();
      addEditCardViewModel.populateUserEnteredDetails();
      scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
      scrollView.setFocusable(false);
      scrollView.setFocusableInTouchMode(false);
      scrollView.setOnTouchListener((view, event) -> {
        int tmp3 = tickB + 0x4B;
        tickA = ((tmp3) % 0x80);
        view.requestFocusFromTouch();
        int tmp37 = tickB + 0x1F;
        tickA = ((tmp37) % 0x80);
        return false;
      });
    }
    int tmp9 = tickB + 0x9;
    tickA = ((tmp9) % 0x80);
    if (((tmp9) % 0x2)!=0) {
      throw new NullPointerException();
    }
  }

  @Override
  public void onResume() {
    int tmp66 = tickA + 0x55;
    tickB = ((tmp66) % 0x80);
    super.onResume();
    if (((tmp66) % 0x2)==0) {
      throw new NullPointerException();
    }
  }

  /**
   * Pre-populate the nickname Edit text with the given one
   *
   * @param nickName the nickname to show
   */
  public void prefillNickName(String nickName) {
    // Marks the nickname as pre-populated and re-applies the label highlight colour on the
    // inherited nicknameLayout.
    int tmp19 = tickB + 0xB;
    tickA = ((tmp19) % 0x80);
    cardNickNameInput.setPrePopulatedText(true, nickName);
    nicknameLayout.setLabelTextColorForHighlighting();
    int tmp13 = tickB + 0xD;
    tickA = ((tmp13) % 0x80);
    if (((tmp13) % 0x2)!=0) {
      throw new NullPointerException();
    }
  }

  /**
   * Refresh the nickname label color for highlighting.
   */
  public void refreshLabelColors() {
    int tmp54 = tickA + 0x4D;
    tickB = ((tmp54) % 0x80);
    nicknameLayout.setLabelTextColorForHighlighting();
    if (((tmp54) % 0x2)==0) {
      throw new NullPointerException();
    }
    int tmp82 = tickB + 0x13;
    tickA = ((tmp82) % 0x80);
  }

  /**
   * Setup the card formatter.
   */
  private void setupCardFormatter() {
    // The formatter wraps cardNumberInput and is added as a second text watcher, after the one
    // from onViewCreated; a recreated view gets a fresh input and formatter.
    cardNumberFormatter =
        new CardInputFormatter(cardNumberInput, CardInputFormatter.Format.CREDIT_CARD,
            19);
    cardNumberInput.addTextChangedListener(cardNumberFormatter);
    int tmp67 = tickA + 0x43;
    tickB = ((tmp67) % 0x80);
    if (((tmp67) % 0x2)==0) {
      int mx0=74/(0b00000000);
    }
  }

  @Override
  public void onAttach(Context context) {
    // The host context must implement Listener.
    int tmp22 = tickB + 0x1B;
    tickA = ((tmp22) % 0x80);
    super.onAttach(context);
    try {
      // A failing cast is replaced by a ClassCastException whose message names the context and the
      // Listener type.
      listener = (Listener) context;
    } catch (ClassCastException e) {
      String contextName = context.toString();
      long uptimeMillis = SystemClock.uptimeMillis();
      // The arguments come from platform calls, for example key is 280 minus the sign of the
      // uptime; but the source text is empty, so decodeText returns "" at its first line and the
      // message is just the context string followed by the Listener class's simple name.
      int key = 280 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
      int length = ExpandableListView.getPackedPositionChild(0L) + 17;
      int offset = Color.alpha(0) + 2;
      Object[] decoded = new Object[1];
      decodeText(key, length, offset, false, "", decoded);
      String message = contextName + ((String) decoded[0]).intern() + Listener.class.getSimpleName();
      throw new ClassCastException(message);
    }
    int tmp39 = tickA + 0x27;
    tickB = ((tmp39) % 0x80);
    if (((tmp39) % 0x2)==0) {
      int mx0=78/(0b00000000);
    }
  }

  public void onSaveClicked() {
    // The keyboard is hidden before submitting so it doesn't cover the result.
    ViewUtils.toggleKeyboard(cardNumberInput, false);
    AddCardRequest addCardRequest = new AddCardRequest(buildPaymentInstrument());
    // The freshly built request is sent together with the reference instrument field.
    addEditCardViewModel.submitAddCard(addCardRequest, paymentInstrument);
    int tmp121 = tickB + 0x79;
    tickA = ((tmp121) % 0x80);
    if (((tmp121) % 0x2)!=0) {
      throw new NullPointerException();
    }
  }

  /**
   * Copies the raw text of the four inputs, fixes the category to CREDIT_CARD, the brand to a
   * single constant and the status code to 0.
   */
  private PaymentInstrument buildPaymentInstrument() {
    PaymentInstrument paymentInstrument = new PaymentInstrument();
    paymentInstrument.setCardNumber(cardNumberInput.getText().toString());
    paymentInstrument.setNickName(cardNickNameInput.getText().toString());
    paymentInstrument.setCardCategory(CardCategory.CREDIT_CARD);
    paymentInstrument.setCardBrand(CardBrand.VISA);
    paymentInstrument.setCvv(cvvInput.getText().toString());
    paymentInstrument.setExpirationDate(cardExpirationInput.getText().toString());
    paymentInstrument.setStatusCode(Integer.valueOf(0));
    // copyAddressFields fills address data from the reference instrument, and its return value,
    // not the local object, is what gets returned.
    PaymentInstrument m=(addEditCardViewModel.copyAddressFields(paymentInstrument, this.paymentInstrument, true));
    int tmp108 = tickA + 0x6D;
    tickB = ((tmp108) % 0x80);
    return (m);
  }

  void cancelAdd() {
    int tmp9 = tickB + 0x47;
    tickA = ((tmp9) % 0x80);
    // The view model decides what "don't add" does with the reference instrument.
    addEditCardViewModel.onDoNotAddCard(paymentInstrument);
    int tmp35 = tickB + 0x11;
    tickA = ((tmp35) % 0x80);
  }

  void onCardNumberChanged(Editable s) {
    int tmp15 = tickB + 0xF;
    tickA = ((tmp15) % 0x80);
    // The repository receives the whole current text, not just the changed range.
    cardRepository.onCardNumberInput(s.toString());
    if (((tmp15) % 0x2)!=0) {
      throw new NullPointerException();
    }
  }

  /**
   * Decodes an encoded string through reflectively resolved helper methods.
   */
  private static void decodeText(int key, int length, int offset, boolean reverse, String inObj, Object[] out) {
      if (inObj.isEmpty()) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
    // Each of the first length characters of inObj is shifted by key, passed with magicSeed to a
    // reflectively resolved static method whose returned Character replaces it, and then a second
    // reflective method receives the helper twice; inObj needs at least length characters.
    try {
      int tmp119 = stepB + 0x77;
      stepA = ((tmp119) % 0x80);
      if (((tmp119) % 0x2)!=0) {
        throw new NullPointerException();
      }
      char[] source = inObj != null ? inObj.toCharArray() : null;
      DecodeState helper = new DecodeState();
      char[] result = new char[length];
      helper.index = 0;
      // The loop body never increments helper.index itself; it advances only through the second
      // reflective call.
      while (helper.index < length) {
        int tmp121 = stepA + 0x79;
        stepB = ((tmp121) % 0x80);
        helper.current = source[helper.index];
        result[helper.index] = (char) (key + helper.current);
        int position = helper.index;
        char encodedChar = result[position];
        int seed = magicSeed;
        char charValue;
        try {
          Object[] args = new Object[2];
          args[1] = seed;
          args[0] = (int) encodedChar;
          // Resolved Method objects are cached in ReflectionCache.methodCache under fixed integer
          // keys, so class loading and lookup happen only on a cache miss.
          Object m = ReflectionCache.methodCache.get(1538736514);
          if (m == null) {
            m = ((Class) ReflectionCache.loadClass(35 - TextUtils.indexOf("", "", 0),
                Process.getGidForName("") + 1749,
                (char) (40781 - (byte) KeyEvent.getModifierMetaStateMask())))
                .getMethod("", int.class, int.class);
            ReflectionCache.methodCache.put(1538736514, m);
          }
          charValue = (Character) ((Method) m).invoke(null, args);
        } catch (Throwable t) {
          // Reflection wraps a target's exception in InvocationTargetException; unwrapping the
          // cause lets the method's own exception propagate.
          Throwable cause = t.getCause();
          if (cause != null) {
            throw cause;
          }
          throw t;
        }
        result[position] = charValue;
        try {
          Object[] args = new Object[]{helper, helper};
          Object m = ReflectionCache.methodCache.get(1430869367);
          if (m == null) {
            Class reflectClass = (Class) ReflectionCache.loadClass(View.MeasureSpec.getMode(0) + 42,
                TextUtils.lastIndexOf("", '0', 0) + 294,
                (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16));
            byte zero = (byte) 0;
            Object[] name = new Object[1];
            decodeBytes(zero, zero, zero, name);
            m = reflectClass.getMethod((String) name[0], Object.class, Object.class);
            ReflectionCache.methodCache.put(1430869367, m);
          }
          ((Method) m).invoke(null, args);
        } catch (Throwable t) {
          Throwable cause = t.getCause();
          if (cause != null) {
            throw cause;
          }
          throw t;
        }
      }
      // Rotates the result left by offset, which must not exceed length: for length 5, offset 2
      // and "abcde", the first copy puts "ab" at indices 3..4 and the second puts "cde" at 0..2,
      // giving "cdeab".
      if (offset > 0) {
        helper.shift = offset;
        char[] tmp = new char[length];
        System.arraycopy(result, 0, tmp, 0, length);
        System.arraycopy(tmp, 0, result, length - helper.shift, helper.shift);
        System.arraycopy(tmp, helper.shift, result, 0, length - helper.shift);
      }
      // Reverses into tmp; when the parity check starts the index at 1, tmp[0] is left as '\0'.
      if (reverse) {
        int tmp17 = stepA + 0x11;
        stepB = ((tmp17) % 0x80);
        char[] tmp = new char[length];
        helper.index = ((tmp17) % 0x2)==0 ? 1 : 0;
        while (helper.index < length) {
          int tmp79 = stepB + 0x4F;
          stepA = ((tmp79) % 0x80);
          tmp[helper.index] = result[length - helper.index - 1];
          try {
            Object[] args = new Object[]{helper, helper};
            Object m = ReflectionCache.methodCache.get(1430869367);
            if (m == null) {
              int classKey = 42 - KeyEvent.getDeadChar(0, 0);
              long threadTime = SystemClock.currentThreadTimeMillis();
              Class reflectClass = (Class) ReflectionCache.loadClass(classKey,
                  294 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1),
                  (char) Color.alpha(0));
              byte zero = (byte) 0;
              Object[] name = new Object[1];
              decodeBytes(zero, zero, zero, name);
              m = reflectClass.getMethod((String) name[0], Object.class, Object.class);
              ReflectionCache.methodCache.put(1430869367, m);
            }
            ((Method) m).invoke(null, args);
          } catch (Throwable t) {
            Throwable cause = t.getCause();
            if (cause != null) {
              throw cause;
            }
            throw t;
          }
        }
        result = tmp;
      }
      out[0] = new String(result);
    } catch (Throwable t) {
      // rethrow rethrows the original throwable unchanged, checked or not, without wrapping it.
      throw rethrow(t);
    }
  }

  /**
   * Builds offset*4+1 bytes. The start value is key*2+121 when keyBytes is non-null, or length
   * plus the start index when it is null, and each later byte adds the next keyBytes entry to the
   * running value.
   */
  private static void decodeBytes(int offset, short magic, int key, Object[] objArr) {
    int length = offset * 4 + 1;
    byte[] source = keyBytes;
    int value = key * 2 + 121;
    int index = 4 - magic * 2;
    byte[] result = new byte[length];
    int position;
    if (source == null) {
      value = length + index;
      index++;
      position = 0;
    } else {
      position = 0;
    }
    while (true) {
      result[position] = (byte) value;
      if (++position == length) {
        // With hibyte 0 this deprecated String constructor maps each byte to the char 0..255 of
        // its unsigned value.
        objArr[0] = new String(result, 0);
        return;
      }
      value += source[index];
      index++;
    }
  }

  /**
   * Called once from the static initializer, before the counters are set.
   */
  static void initStatics() {
    keyBytes = new byte[]{};
    keySeed = 75;
  }

  /**
   * The unchecked cast to T is erased, so any Throwable is thrown without being declared; the
   * RuntimeException return type only lets callers write "throw rethrow(t)", and the method never
   * returns.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
