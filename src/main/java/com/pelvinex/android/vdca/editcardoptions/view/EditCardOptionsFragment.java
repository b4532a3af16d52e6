/*
 * Shows the option rows for one payment instrument and sends each choice to the injected view
 * model. newInstance stores the instrument in the argument bundle, and onCreate hands it to the
 * view model after injection. onViewCreated binds views, observers and click listeners, then
 * onActivityCreated registers the fragment as callback. The fragment also passes itself to the
 * view model as navigator and flow callback; the interface methods it implements reveal rows by
 * feature flag, start activities or close the delete-progress dialog. Bundle keys, an extra key
 * and text pieces come from the static decodeString helper, which uses static tables filled when
 * the class loads.
 */
package com.pelvinex.android.vdca.editcardoptions.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.mep.card.AddCardLauncher;
import com.pelvinex.android.mep.card.AddCardTransitActivity;
import com.pelvinex.android.vdca.app.issuance.CardWebLauncher;
import com.pelvinex.android.vdca.app.issuance.DigitalIssuanceNavigator;
import com.pelvinex.android.vdca.app.issuance.DigitalIssuanceView;
import com.pelvinex.android.vdca.app.issuance.ResultCallback;
import com.pelvinex.android.vdca.app.issuance.StepCallback;
import com.pelvinex.android.vdca.app.component.ExtendedActivityComponent;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.logging.EnvConfig;
import com.pelvinex.android.vdca.app.pin3.PinSettings;
import com.pelvinex.android.vdca.app.quickalerts.BaseFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.SecurePrefs;
import com.pelvinex.android.vdca.cardnumber.view.CardNumberActivity;
import com.pelvinex.android.vdca.digitalissuance.pin.view.PinActivity;
import com.pelvinex.android.vdca.directdepositinfo.view.DirectDepositInformationActivity;
import com.pelvinex.android.vmcp.activities.BaseActivity;
import com.pelvinex.android.vmcp.activities.ReviewCardDetailActivity;
import com.pelvinex.android.vmcp.mainmenu.views.MainMenuActivity;
import com.pelvinex.android.vmcp.views.DialogFactory;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

import javax.inject.Inject;

public final class EditCardOptionsFragment extends BaseFragment implements ResultCallback, StepCallback, DigitalIssuanceNavigator {

  /**
   * Host activity, set in onAttach and cleared in onDetach; navigateTo checks it for null and
   * isFinishing before starting anything.
   */
  private BaseActivity baseActivity;
  /**
   * Non-null only between showProgressDialog and dismissProgressDialog; resetting it on dismiss
   * makes repeated dismiss calls from onCancel, finish and navigateTo do nothing.
   */
  private ProgressDialog progressDialog;

  // injected dependencies---------------------------------
  @Inject
  DigitalIssuanceView viewModel19;

  // local views references---------------------------------

  private TextView cardNumberWithSdkContainer;
  /**
   * Option rows from the layout; addListener shows and enables them per feature flag, and
   * updateLoadingState toggles only the visible ones.
   */
  private TextView cardNumberContainer;
  private TextView directDepositContainer;
  private TextView reviewCardContainer;
  private TextView managePinContainer;
  private TextView deleteCardContainer;
  /**
   * Shown while busy or submitting; addListener hides it once the flags arrive.
   */
  private ProgressBar loadingIndicator;

  // separators
  private View separator1;
  /**
   * Each separator is made visible together with its row in addListener; separator4 belongs to the
   * review row, which is always shown.
   */
  private View separator2;
  private View separator3;
  private View separator4;
  private View separator5;
  private View separator6;


  // local class member
  private String deletingCardMessage;
  /**
   * Both messages are read in onViewCreated, so the delete flow and navigateTo rely on the view
   * having been created first.
   */
  private String cardDeletedMessage;

  /**
   * The instrument is stored under a key produced by decodeString; onCreate derives the key with
   * the same call, so both calls must keep identical arguments or getParcelable finds nothing.
   */
  public static EditCardOptionsFragment newInstance(PaymentInstrument instrument) {
    EditCardOptionsFragment fragment = new EditCardOptionsFragment();

    Bundle bundle = new Bundle();
    // decodeString returns its result through a one-element array, not a return value.
    Object[] keyHolder = new Object[1];
    decodeString("", 22, keyHolder);
    bundle.putParcelable(((String) keyHolder[0]).intern(), instrument);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection must precede the argument read below, because viewModel19 stays null until this
    // call fills it.
    getComponent2(ExtendedActivityComponent.class).injectEditCardOptionsFragment(this);
    // Without arguments, no instrument is passed to the view model.
    if (getArguments() != null) {
      Object[] keyHolder = new Object[1];
      decodeString("", 22, keyHolder);
      viewModel19.setInstrument((PaymentInstrument) getArguments().getParcelable(((String) keyHolder[0]).intern()));
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_edit_card_options, null);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // The decoded infix joins each row label to the shared navigation-link text in the
    // accessibility descriptions below.
    Object[] infixHolder = new Object[1];
    decodeString("", 1, infixHolder);
    String infix = ((String) infixHolder[0]).intern();
    super.onViewCreated(view, savedInstanceState);

    deleteCardContainer = view.findViewById(R.id.edit_card_options_delete_card_container);
    cardNumberContainer = view.findViewById(R.id.edit_card_options_card_number_container);
    cardNumberWithSdkContainer = view.findViewById(R.id.edit_card_options_card_number_with_sdk_container);
    directDepositContainer = view.findViewById(R.id.edit_card_options_direct_deposit_container);
    loadingIndicator = view.findViewById(R.id.edit_card_options_loading_indicator);
    managePinContainer = view.findViewById(R.id.edit_card_options_manage_pin_container);
    reviewCardContainer = view.findViewById(R.id.edit_card_options_review_card_container);

    separator1 = view.findViewById(R.id.card_options_separator1);
    separator2 = view.findViewById(R.id.card_options_separator2);
    separator6 = view.findViewById(R.id.card_options_separator6);
    separator3 = view.findViewById(R.id.card_options_separator3);
    separator5 = view.findViewById(R.id.card_options_separator5);
    separator4 = view.findViewById(R.id.card_options_separator4);

    // Each description reads label, infix, then button_nav_link text, marking every row as a
    // navigation link for screen readers.
    cardNumberWithSdkContainer.setContentDescription(getString(R.string.edit_card_options_card_number) + infix + getString(R.string.button_nav_link));
    cardNumberContainer.setContentDescription(getString(R.string.edit_card_options_card_number) + infix + getString(R.string.button_nav_link));
    directDepositContainer.setContentDescription(getString(R.string.edit_card_options_direct_deposit_information) + infix + getString(R.string.button_nav_link));
    reviewCardContainer.setContentDescription(getString(R.string.edit_card_options_review_card_details) + infix + getString(R.string.button_nav_link));
    managePinContainer.setContentDescription(getString(R.string.edit_card_options_manage_pin) + infix + getString(R.string.button_nav_link));
    deleteCardContainer.setContentDescription(getString(R.string.edit_card_options_delete_card) + infix + getString(R.string.button_nav_link));

    // showProgressDialog shows the first message; navigateTo passes the second as the flash
    // message.
    deletingCardMessage = getString(R.string.mpi_deleting_card_progress);
    cardDeletedMessage = getString(R.string.message_card_deleted);

    // Observers are tied to the view lifecycle, so they stop when the view is destroyed and are
    // added again on the next onViewCreated.
    viewModel19.getSubmitEnabled().observe(getViewLifecycleOwner(), this::updateLoadingState);

    // While busy, the spinner shows and, if the host is ManageCardOptionsActivity, that activity
    // is told to block window touches.
    viewModel19.getBusy().observe(getViewLifecycleOwner(), isBusy -> {
      loadingIndicator.setVisibility(isBusy ? View.VISIBLE : View.GONE);
      if (baseActivity instanceof ManageCardOptionsActivity) {
        ((ManageCardOptionsActivity) baseActivity).disableWindowTouches(isBusy);
      }
    });

    // The step index is used as a string resource id and shown as a critical alert.
    viewModel19.getStepIndex().observe(getViewLifecycleOwner(), stepIndex -> {
      showErrorMessage(stepIndex);
    });

    // Any status change, whatever its value, shows the screen-closed notice.
    viewModel19.getStatus().observe(getViewLifecycleOwner(), status -> {
      showScreenClosedMessage();
    });

    // Error text goes back to the view model through delegateDirectDeposit, which drops it once
    // the host is finishing.
    viewModel19.getErrorMessage().observe(getViewLifecycleOwner(), errorContext -> {
      delegateDirectDeposit(errorContext);
    });

    // Each row hands this fragment to a different view-model method as navigator; the delete row
    // asks for confirmation instead.
    cardNumberWithSdkContainer.setOnClickListener(v -> {
      viewModel19.bindNavigator(EditCardOptionsFragment.this);
    });
    cardNumberContainer.setOnClickListener(v -> {
      viewModel19.addNavigator(EditCardOptionsFragment.this);
    });
    directDepositContainer.setOnClickListener(v -> {
      viewModel19.removeNavigator(EditCardOptionsFragment.this);
    });
    reviewCardContainer.setOnClickListener(v -> {
      viewModel19.detachNavigator(EditCardOptionsFragment.this);
    });
    managePinContainer.setOnClickListener(v -> {
      viewModel19.attachNavigator(EditCardOptionsFragment.this);
    });
    deleteCardContainer.setOnClickListener(v -> showDeleteCardDialog());


  }


  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Registration happens after onViewCreated, so callbacks such as addListener find the bound
    // views.
    viewModel19.setDataSource(getScreenName2());
    viewModel19.setCallback(this);

  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Hosts that are not a BaseActivity fail at once; the new exception's message is the context's
    // toString followed by a decoded suffix.
    try {
      baseActivity = (BaseActivity) context;
    } catch (ClassCastException e) {
      String contextDescription = context.toString();
      Object[] suffixHolder = new Object[1];
      decodeString("", 13, suffixHolder);
      throw new ClassCastException(contextDescription + ((String) suffixHolder[0]).intern() + "");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Cleared so the fragment keeps no reference to the detached activity.
    baseActivity = null;
  }

  @Override
  public void addListener(com.pelvinex.android.vdca.app.issuance.FeatureFlags featureFlags) {
    // Biometric mode disables every flag-driven row except delete; autoSubmit also disables both
    // card-number rows and manage PIN. Example: biometric off and autoSubmit on leaves review and
    // direct deposit enabled, while the card-number and PIN rows, when their flags are set, show
    // at half opacity and disabled.
    boolean optionsEnabled = !featureFlags.getBiometricEnabled();
    boolean autoSubmit = featureFlags.getAutoSubmit();

    // Review and separator4 are always shown; other rows appear only when their flag is set, and
    // unflagged rows keep their layout visibility.
    loadingIndicator.setVisibility(View.GONE);
    setViewEnabledState(reviewCardContainer, optionsEnabled);
    separator4.setVisibility(View.VISIBLE);
    if (featureFlags.getCardAdded()) {
      setViewEnabledState(cardNumberWithSdkContainer, optionsEnabled && !autoSubmit);
      separator1.setVisibility(View.VISIBLE);
    }
    if (featureFlags.getCvvRequired()) {
      setViewEnabledState(cardNumberContainer, optionsEnabled && !autoSubmit);
      separator2.setVisibility(View.VISIBLE);
    }
    if (featureFlags.getOtpRequired()) {
      setViewEnabledState(directDepositContainer, optionsEnabled);
      separator3.setVisibility(View.VISIBLE);
    }
    if (featureFlags.getTermsAccepted()) {
      setViewEnabledState(managePinContainer, optionsEnabled && !autoSubmit);
      separator5.setVisibility(View.VISIBLE);
    }
    // Once verified, delete stays enabled regardless of biometric or autoSubmit.
    if (featureFlags.getVerified()) {
      setViewEnabledState(deleteCardContainer, true);
      separator6.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onComplete() {
    // The flow starts only after completion is reported, with this fragment passed again as
    // callback.
    viewModel19.startFlow(baseActivity, sessionConfig, this);
  }

  @Override
  public void onCancel() {
    // Cancelling only removes the progress dialog; the options screen stays open.
    dismissProgressDialog();
  }

  @Override
  public void navigateTo(Class<? extends Activity> clazz) {
    // The dialog is dismissed even when the host is finishing, so it does not stay over a closing
    // window.
    dismissProgressDialog();
    if (baseActivity != null && !baseActivity.isFinishing()) {
      // Always passes cardDeletedMessage as the flash message.
      startActivityWithMessage(clazz, cardDeletedMessage);
    }
  }

  @Override
  public void showInstrument(PaymentInstrument instrument) {
    Intent intent = CardNumberActivity.createIntent(baseActivity, instrument);
    baseActivity.startActivity(intent);
  }

  @Override
  public void showMessage(String message) {
    Intent intent;
    intent = DirectDepositInformationActivity.createIntent(baseActivity, message);
    baseActivity.startActivity(intent);
  }

  @Override
  public void showError(String text) {
    Intent intent = ReviewCardDetailActivity.createIntent(baseActivity, text);
    baseActivity.startActivity(intent);
  }

  @Override
  public void showCard(String cardDetailPayload, PinSettings pinSettings) {
    Intent intent = PinActivity.createIntent(baseActivity, cardDetailPayload, pinSettings, true);
    // Started from the host activity with request code 78, so the result goes to the activity's
    // onActivityResult, not to this fragment.
    baseActivity.startActivityForResult(intent, 78);
  }

  @Override
  public void goBack() {
    // One secure flag configures both the gateway setup and the launch; the host must be an
    // AppCompatActivity for the cast below.
    boolean secureEnabled = FeatureFlags.isSecureEnabled();

    CardWebLauncher.initGateways((AppCompatActivity) getActivity(), secureEnabled);

    CardWebLauncher.launch(
      SecurePrefs.getSecondaryString(),
      viewModel19.getInstrument().getCardId(),
      EnvConfig.webSdkBaseUrl,
      secureEnabled);
  }


  @Override
  public void finish() {
    // Only closes the progress dialog; the host activity keeps running.
    dismissProgressDialog();
  }

  private void showDeleteCardDialog() {
    DialogFactory.DialogType type;

    // A complete view model selects the dialog variant for receive money being enabled; otherwise
    // the plain delete dialog is used.
    if (viewModel19.isComplete()) {
      type = DialogFactory.DialogType.DELETE_CARD_WITH_RECEIVE_MONEY_ENABLED_DIALOG;
    } else {
      type = DialogFactory.DialogType.DELETE_CARD_DIALOG;
    }

    AlertDialog alertDialog = DialogFactory.createDialog(type, baseContext);
    // Dialog buttons exist only after show, so listeners are attached here; replacing a button's
    // click listener bypasses the dialog's own auto-dismiss, hence the explicit dismiss calls.
    alertDialog.setOnShowListener(dialogInterface -> {
      Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
      if (positiveButton != null) {
        positiveButton.setOnClickListener(v -> {

          alertDialog.dismiss();
          // The non-cancelable progress dialog stays up until a callback dismisses it through
          // onCancel, finish or navigateTo.
          showProgressDialog();
          viewModel19.launchIssuance(baseActivity, sessionConfig, getNavigator(), sessionData, this);
        });
      }

      Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
      if (negativeButton != null) {
        negativeButton.setOnClickListener(v -> {
          alertDialog.dismiss();
          // Declining resets the view model and shows no progress.
          viewModel19.reset();
        });
      }
    });


    alertDialog.show();
    // Refresh runs right after the dialog appears, before the user answers.
    viewModel19.refresh();
  }

  private void startActivityWithMessage(Class<? extends Activity> activityToStart, String message) {
    Intent nextActivityIntent;
    // The add-card transit screen is reached through AddCardLauncher instead of an intent; both
    // branches then finish the host.
    if (activityToStart.equals(AddCardTransitActivity.class)) {
      AddCardLauncher.launch(baseActivity, null, null);

      if (baseActivity != null) {
        baseActivity.finish();
      }
    } else {
      nextActivityIntent = new Intent(baseActivity, activityToStart);
      // NEW_TASK with CLEAR_TOP brings an existing instance of the target forward and removes
      // activities above it.
      nextActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // Null or empty messages add no flash extra.
      if (!TextUtils.isEmpty(message)) {
        nextActivityIntent.putExtra(BaseActivity.FLASH_MESSAGE, message);
      }

      // Only the main menu receives the card id, under a decoded key.
      if (activityToStart.equals(MainMenuActivity.class)) {
        Object[] keyHolder = new Object[1];
        decodeString("", 12, keyHolder);
        nextActivityIntent.putExtra(((String) keyHolder[0]).intern(), viewModel19.getInstrument().getCardId());
      }
      startActivity(nextActivityIntent);

      if (baseActivity != null) {
        baseActivity.finish();
      }
    }
  }

  private void showProgressDialog() {
    progressDialog = new ProgressDialog(getActivity());
    progressDialog.setMessage(deletingCardMessage);
    // Not cancelable, so back presses cannot remove it; only dismissProgressDialog does.
    progressDialog.setCancelable(false);
    progressDialog.show();
  }

  private void dismissProgressDialog() {
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  private void setViewEnabledState(View view, boolean enabled) {
    view.setVisibility(View.VISIBLE);
    view.setEnabled(enabled);
    // Disabled rows stay visible but are dimmed to half opacity.
    float alpha = !enabled ? 0.5f : 1f;
    view.setAlpha(alpha);
  }

  private void updateLoadingState(boolean enabled) {
    // true means work is in progress: the spinner shows and visible rows are disabled. INVISIBLE
    // keeps the spinner's layout space while idle, unlike the GONE used in addListener.
    if (enabled) {
      loadingIndicator.setVisibility(View.VISIBLE);
    } else {
      loadingIndicator.setVisibility(View.INVISIBLE);
    }
    setViewEnabledIfVisible(cardNumberWithSdkContainer, !enabled);
    setViewEnabledIfVisible(cardNumberContainer, !enabled);
    setViewEnabledIfVisible(directDepositContainer, !enabled);
    setViewEnabledIfVisible(reviewCardContainer, !enabled);
    setViewEnabledIfVisible(managePinContainer, !enabled);
    setViewEnabledIfVisible(deleteCardContainer, !enabled);
  }

  private void setViewEnabledIfVisible(View v, boolean enabled) {
    // Rows hidden by addListener or the layout are left untouched.
    if (v.getVisibility() == View.VISIBLE) {
      v.setEnabled(enabled);
    }
  }

  private void showErrorMessage(int index) {
    // index must be a string resource id; this alert is critical and passes true, while the
    // screen-closed notice passes false with info severity.
    AlertManager.showAlert(getActivity(), baseContext.getString(index), AlertManager.ErrorSeverity.CRITICAL, true);
  }

  private void showScreenClosedMessage() {
    AlertManager.showAlert(getActivity(), baseContext.getString(R.string.gsm_screen_has_been_closed), AlertManager.ErrorSeverity.INFO, false);
  }

  private void delegateDirectDeposit(String errorMessage) {
    if (!baseActivity.isFinishing()) {
      viewModel19.setMessage(errorMessage);
    }
  }

  /**
   * Static state for the decode helpers below, assigned by the static initialiser when the class
   * loads.
   */
  public static byte[] vdcaInlineLiteralTable;
  public static int vdcaReplayScratch;
  /**
   * Mixed into each decode round: alpha and gamma fold into the keyed term of the first and second
   * half, beta and delta are passed as the fourth argument of the reflected round method.
   */
  private static char vdcaTraceAlpha;
  private static char vdcaTraceBeta;
  private static char vdcaTraceGamma;
  private static char vdcaTraceDelta;

  static {
    // Runs once at class load, before any instance exists, so newInstance can already decode keys.
    initByteConfiguration();
    initRuntimeState();
  }

  // Decodes an obfuscated string of the given length into vdcaDecodedOutput[0].
  private static void decodeString(String vdcaPackedInput, int vdcaPackIndex, Object[] vdcaDecodedOutput) {
      if ("".equals(vdcaPackedInput)) { vdcaDecodedOutput[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
    try {
      // Input is read two chars at a time and position+1 has no bound check, so the packed input
      // needs an even length.
      char[] vdcaAlphabetValue = (vdcaPackedInput != null) ? vdcaPackedInput.toCharArray() : null;
      DecodeState vdcaDecodeStateObj = new DecodeState();
      char[] vdcaOutputBufferValue = new char[vdcaAlphabetValue.length];
      vdcaDecodeStateObj.position = 0;
      char[] controlWordsValue = new char[2];
      while (vdcaDecodeStateObj.position < vdcaAlphabetValue.length) {
        controlWordsValue[0] = vdcaAlphabetValue[vdcaDecodeStateObj.position];
        controlWordsValue[1] = vdcaAlphabetValue[vdcaDecodeStateObj.position + 1];
        // Each pair goes through 16 rounds; alphaValue starts at 58224 and falls by 40503 per
        // round, and each round updates the second char from the first, then the first from the
        // new second, through the same reflected method.
        int alphaValue = 58224;
        int inputIndex = 0;
        while (inputIndex < 16) {
          char betaValue = controlWordsValue[1];
          char deltaValue = controlWordsValue[0];
          int gammaValue = deltaValue + alphaValue ^ (deltaValue << 4) + (char) (int) (vdcaTraceAlpha ^ 0x658bb0bbad39556eL);
          int epsilonValue = deltaValue >>> 5;
          char phiValue = vdcaTraceBeta;
          try {
            Object[] args = new Object[]{(int) betaValue, gammaValue, epsilonValue, (int) phiValue};
            // The round method is resolved once by class and name and kept in ReflectionCache
            // under a fixed id; invoke failures are unwrapped to their cause before rethrowing.
            Object m = ReflectionCache.cache.get(430886635);
            if (m == null) {
              Class<?> c = (Class<?>) ReflectionCache.resolveClass(35, 1499, (char) 17037);
              Object[] nameHolder = new Object[1];
              unpackString((byte) 1, (byte) 0, (byte) 0, nameHolder);
              m = c.getMethod((String) nameHolder[0], int.class, int.class, int.class, int.class);
              ReflectionCache.cache.put(430886635, m);
            }
            betaValue = (Character) ((Method) m).invoke(null, args);
          } catch (Throwable t) {
            Throwable cause = t.getCause();
            if (cause != null) throw cause;
            throw t;
          }
          controlWordsValue[1] = betaValue;
          deltaValue = controlWordsValue[0];
          gammaValue = betaValue + alphaValue ^ (betaValue << 4) + (char) (int) (vdcaTraceGamma ^ 0x658bb0bbad39556eL);
          epsilonValue = betaValue >>> 5;
          phiValue = vdcaTraceDelta;
          try {
            Object[] args = new Object[]{(int) deltaValue, gammaValue, epsilonValue, (int) phiValue};
            Object m = ReflectionCache.cache.get(430886635);
            if (m == null) {
              Class<?> c = (Class<?>) ReflectionCache.resolveClass(35, 1499, (char) 17037);
              Object[] nameHolder = new Object[1];
              unpackString((byte) 1, (byte) 0, (byte) 0, nameHolder);
              m = c.getMethod((String) nameHolder[0], int.class, int.class, int.class, int.class);
              ReflectionCache.cache.put(430886635, m);
            }
            deltaValue = (Character) ((Method) m).invoke(null, args);
          } catch (Throwable t) {
            Throwable cause = t.getCause();
            if (cause != null) throw cause;
            throw t;
          }
          controlWordsValue[0] = deltaValue;
          alphaValue -= 40503;
          inputIndex++;
        }
        // After 16 rounds the pair is written back at its own position, and a second reflected
        // method, given the state object twice, moves to the next pair.
        vdcaOutputBufferValue[vdcaDecodeStateObj.position] = controlWordsValue[0];
        vdcaOutputBufferValue[vdcaDecodeStateObj.position + 1] = controlWordsValue[1];
        // advances the decode position
        try {
          Object[] args = new Object[]{vdcaDecodeStateObj, vdcaDecodeStateObj};
          Object m = ReflectionCache.cache.get(665901706);
          if (m == null) {
            Class<?> c = (Class<?>) ReflectionCache.resolveClass(35, 1499, (char) 17037);
            Object[] nameHolder = new Object[1];
            unpackString((byte) 0, (byte) 0, (byte) 0, nameHolder);
            m = c.getMethod((String) nameHolder[0], Object.class, Object.class);
            ReflectionCache.cache.put(665901706, m);
          }
          ((Method) m).invoke(null, args);
        } catch (Throwable t) {
          Throwable cause = t.getCause();
          if (cause != null) throw cause;
          throw t;
        }
      }
      // Only the first vdcaPackIndex chars become the result, so the index acts as output length
      // and must not exceed the input length.
      vdcaDecodedOutput[0] = new String(vdcaOutputBufferValue, 0, vdcaPackIndex);
    } catch (Throwable undeclared) {
      // Checked exceptions from reflection pass through rethrowUnchecked unchanged, so the method
      // declares none.
      throw rethrowUnchecked(undeclared);
    }
  }

  // Builds a short method name from the inline literal table into r[0].
  private static void unpackString(short vdcaSlotId, int vdcaOffsetI, int vdcaCipherType, Object[] r) {
    byte[] vdcaCipherValue = vdcaInlineLiteralTable;
    // Output has 1 - 3*vdcaOffsetI bytes: the first is vdcaSlotId + 103, and each later one
    // subtracts the next table byte, starting at index 4 - 3*vdcaCipherType. With offset 0, as in
    // the calls above, one byte is produced and the table is never read.
    int keyValue = vdcaSlotId + 103;
    int seedValue = 4 - vdcaCipherType * 3;
    int dataValue = 1 - vdcaOffsetI * 3;
    byte[] keyBytesValue = new byte[dataValue];
    int loopEndValue = dataValue - 1;
    int outIndex = 0;
    // A null table moves the start index up by one and lowers the first byte by the last index,
    // which is zero for a one-byte result.
    if (vdcaCipherValue == null) {
      seedValue++;
      keyValue += -loopEndValue;
    }
    while (true) {
      keyBytesValue[outIndex] = (byte) keyValue;
      if (outIndex == loopEndValue) {
        // This String constructor uses the int as the high byte of every char, so 0 maps each byte
        // to one char.
        r[0] = new String(keyBytesValue, 0);
        return;
      }
      byte b = vdcaCipherValue[seedValue];
      seedValue++;
      keyValue += -b;
      outIndex++;
    }
  }

  static void initRuntimeState() {
    // Read by decodeString in every round.
    vdcaTraceDelta = '\u3bdd';
    vdcaTraceAlpha = '\u93ab';
    vdcaTraceBeta = '\u29c5';
    vdcaTraceGamma = '\uc4a3';
  }

  static void initByteConfiguration() {
    // Read only by unpackString, which with the current calls never indexes it.
    vdcaInlineLiteralTable = new byte[]{};
    vdcaReplayScratch = 54;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
    throw (T) t;
  }
}
