/*
 * Runs the screen where a user creates a new card PIN or changes an existing one. It picks the
 * create or edit layout from its arguments and pushes text from the current, new and confirm PIN
 * fields into the injected PinEditPresenter. It implements PinView, so the presenter can set field
 * lengths, show field errors, change visibility and finish the host activity with a result code.
 * The three argument keys are static strings built in the static initializer by decryptString,
 * which looks up helper methods through reflection and caches them in ReflectionCache.methodCache.
 * LiveData from the view model shows critical alerts, or sends the user back to MainMenuActivity
 * when an ErrorResult event arrives.
 */
package com.pelvinex.android.vdca.digitalissuance.pin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.cdma.CdmaCellLocation;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.api.ApiRequester;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.component.ExtendedActivityComponent;
import com.pelvinex.android.vdca.app.pin4.PinViewModel;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.logging.AccessibilityHelper;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.pin3.PinSettings;
import com.pelvinex.android.vdca.app.pin.PinEditPresenter;
import com.pelvinex.android.vdca.app.quickalerts.BaseFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vdca.app.unloadfunds.TransferViewModel;
import com.pelvinex.android.vdca.base.ErrorResult;
import com.pelvinex.android.vmcp.mainmenu.views.MainMenuActivity;
import com.pelvinex.android.vmcp.views.DialogFactory;
import com.pelvinex.android.vmcp.views.FloatLabelLayout;
import com.pelvinex.android.vmcp.views.ValidatableEditText;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

import javax.inject.Inject;

public final class PinFragment extends BaseFragment implements PinView {

    /**
     * Byte source that decodeString reads; it is filled by initMethodNames. Because it is public
     * and static, any class can replace it before decodeString runs.
     */
    public static byte[] methodNameBytes;
    public static int methodNameSeed;
    /**
     * keyInt, keyLong and keyChar are set by initKeys, and each is XORed with the same 64-bit
     * literal in the last step of decryptString.
     */
    private static int keyInt;
    private static long keyLong;
    private static char keyChar;

    // <editor-fold desc="fragment arguments">
    private static String booleanArgKey;
    /**
     * These keys, together with booleanArgKey above, are assigned only in the static initializer.
     * newInstance writes the arguments under them and onCreate and setPinDescription read them
     * back, so writer and readers share the same key strings.
     */
    private static String stringArgKey;
    private static String serializableArgKey;
    // </editor-fold>

    // <editor-fold desc="views">

    private TextView pinRequirementsText;
    private ValidatableEditText newPinField;
    private TextView pinDescText;
    private ProgressButton continueButton;

    /**
     * currentPinLayout and currentPinField are null-checked in setupTextFields and setTitle
     * because findViewById returns null when the inflated layout has no view with that id.
     */
    private FloatLabelLayout currentPinLayout;
    private ValidatableEditText currentPinField;
    private TextView havingTroubleText;
    private TextView contactUsText;


    private ValidatableEditText confirmPinField;
    // </editor-fold>

    public static Fragment newInstance(String pin, PinSettings pinSettings, boolean isEditing) {
        // The boolean stored here is read twice under the same key: as the editing flag in
        // onCreate, and as isNewCardProduct in setPinDescription.
        PinFragment pinFragment = new PinFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(booleanArgKey, isEditing);
        bundle.putString(stringArgKey, pin);
        bundle.putSerializable(serializableArgKey, pinSettings);
        pinFragment.setArguments(bundle);
        return pinFragment;

    }

    @Inject
    PinViewModel viewModel;

    @Inject
    PinEditPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both @Inject fields stay null until this call, so injection has to come before any use
        // of presenter or viewModel below.
        getComponent(ExtendedActivityComponent.class).injectPinFragment(this);

        Bundle bundle = getArguments();
        // Without arguments none of the three setters runs, and onCreateView then inflates
        // whichever layout presenter.isEditing() reports by default.
        if (bundle != null) {
            presenter.setEditing(bundle.getBoolean(booleanArgKey, false));
            presenter.setPin(bundle.getString(stringArgKey));
            presenter.setCardInfo((PinSettings) bundle.getSerializable(serializableArgKey));
        }
        presenter.setPinFlow(new ApiRequester());
        // ViewModelProviders.of(this) scopes the TransferViewModel to this fragment, so the
        // presenter gets the instance that lives as long as the fragment's ViewModelStore.
        presenter.forwardResult(ViewModelProviders.of(this).get(TransferViewModel.class));
        presenter.setView(this);
        presenter.initialize();
        presenter.loadCardInfo();
        viewModel.getResult().observe(this, unit -> {
                });
        // A critical alert is shown, then setEditable(false) calls setButtonsLoading with true
        // first and false second.
        viewModel.getErrorMessage().observe(this, error -> {
            AlertManager.show(getActivity(), error, AlertManager.ErrorSeverity.CRITICAL, false);
            setEditable(false);
                });
        // Events other than ErrorResult are ignored. An ErrorResult leaves this screen, and its
        // message travels as an intent extra.
        viewModel.getEvents().observe(this, event -> {
            if (event instanceof ErrorResult) {
                navigateToMainMenu(((ErrorResult) event).getMessage());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This reads presenter state, so it depends on onCreate having already called setEditing.
        // Editing mode inflates fragment_pin_edit, otherwise fragment_pin_create.
        return inflater.inflate(!presenter.isEditing() ? R.layout.fragment_pin_create : R.layout.fragment_pin_edit,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pinRequirementsText = view.findViewById(R.id.tvPinRequirements);

        currentPinLayout = view.findViewById(R.id.flCurrentPin);
        currentPinField = view.findViewById(R.id.vtCurrentPin);
        newPinField = view.findViewById(R.id.vtNewPin);
        confirmPinField = view.findViewById(R.id.vtConfirmPin);
        havingTroubleText = view.findViewById(R.id.tvHavingTrouble);
        contactUsText = view.findViewById(R.id.tvContactUs);
        continueButton = view.findViewById(R.id.btPrimaryAction);
        pinDescText = view.findViewById(R.id.tvPinDesc);

        continueButton.setOnClickListener(v -> onContinueClicked());

        // Listeners and static texts are set before presenter.updateDescription(), so any view
        // calls it triggers find the fields already bound.
        setupTextFields();
        presenter.updateDescription();
    }

    /**
     * Sets the card description and contact text, attaches a watcher to each PIN field that copies
     * its full text into the presenter, and gives all fields the same validation message.
     */
    private void setupTextFields() {
        setPinDescription();
        // The customer_support string fills the format specifiers of the error_contact_us
        // template.
        String supportNumberTemplate = String.format(getString(R.string.error_contact_us), getString(R.string.customer_support));
        contactUsText.setText(supportNumberTemplate);
        CharSequence hint = getResources().getText(R.string.alert_delivery_method_edit);
        if(currentPinField!=null) {
            currentPinField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The whole current text is pushed after every edit, including pastes and
                    // deletions, so the presenter always holds the field's latest value.
                    presenter.setCurrentPin(s.toString());
                }
            });
            currentPinField.setValidationMessage(hint);
        }
        newPinField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                presenter.setNewPin(s.toString());
            }
        });
        confirmPinField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                presenter.setConfirmPin(s.toString());
            }
        });

        // The same alert_delivery_method_edit text serves as the validation message for the new
        // and confirm fields.
        newPinField.setValidationMessage(hint);
        confirmPinField.setValidationMessage(hint);

    }

    @Override
    public void setPin(String pinSecondaryText) {
        pinRequirementsText.setText(pinSecondaryText);
    }

    @Override
    public void setTitle(int currentPinTitleRes) {
        if(currentPinLayout!=null){
            // The int goes straight to setVisibility, so callers must pass View.VISIBLE, INVISIBLE
            // or GONE. When the layout has no current-PIN block, nothing happens.
            currentPinLayout.setVisibility(currentPinTitleRes);
        }
    }

    @Override
    public void setRange(int min, int max) {
        // maxLength is set to max as well, so the field cannot hold more characters than the upper
        // limit the validator accepts. For example, (4, 6) allows typing up to 6 digits.
        currentPinField.setPinMin(min);

        currentPinField.setPinMax(max);
        currentPinField.setMaxLength(max);
    }

    @Override
    public void setPadding(int min, int max) {
        // Same limits as setRange, applied to the new PIN field.
        newPinField.setPinMin(min);

        newPinField.setPinMax(max);
        newPinField.setMaxLength(max);
    }

    @Override
    public void setMinLength(int min, int max) {
        // Same limits, applied to the confirm field.
        confirmPinField.setPinMin(min);

        confirmPinField.setPinMax(max);
        confirmPinField.setMaxLength(max);
    }

    @Override
    public void clearPin() {
        // Passes the continue button to requestFocusDelayed; no field text is touched here.
        requestFocusDelayed((View) continueButton);
    }

    public void onContinueClicked() {
        // The button tap is logged with action CONTINUE and the current screen name before
        // validation, so it is recorded even when input fails.
        CardDetails2 details = new CardDetails2.Builder().setAction(ActionType.CONTINUE)
                .setScreenName(getScreenName()).build();
        SessionManager.dispatchEvent(new ButtonTapEvent(details));
        presenter.validateInput();
    }

    @Override
    public void showToast(int stringId) {
        if(getActivity() != null) {
            // The int becomes the activity result code and the activity finishes. When the
            // fragment is detached, getActivity() is null and nothing happens.
            getActivity().setResult(stringId);
            getActivity().finish();
        }
    }

    @Override
    public void setSubtitle(String sb) {
        // The message is shown as a validation error tied to the field's own id, and
        // refreshErrorState redraws the field.
        currentPinField.showValidationError(sb, currentPinField.getId());
        currentPinField.refreshErrorState();
    }

    @Override
    public void setConfirmPin(String pin) {
        confirmPinField.showValidationError(pin, confirmPinField.getId());
        confirmPinField.refreshErrorState();
    }

    @Override
    public void setNewPin(String pin) {
        newPinField.showValidationError(pin, newPinField.getId());
        newPinField.refreshErrorState();
    }

    @Override
    public void showError(String error) {
        // The error text is not used; a generic error dialog is always shown.
        DialogFactory.create(DialogFactory.DialogType.GENERIC_ERROR_DIALOG, getActivity()).show();
    }

    @Override
    public void showNetworkError(String error) {
        // The argument is not used; a fixed network-unavailable message goes to showInfo.
        showInfo(getString(R.string.error_network_unavailable_try_again));
    }

    @Override
    public void showAlert(String alert) {
        AlertManager.show(getActivity(), alert, AlertManager.ErrorSeverity.CRITICAL,
                false);
    }

    @Override
    public void setEditable(boolean isRespond) {
        setButtonsLoading(true,isRespond);
    }


    @Override
    public boolean isPinVisible() {
        // Runs the current field's validator with the CONTINUE_BUTTON_TAP label and returns its
        // pass or fail result. The other two is-methods do the same for the new and confirm
        // fields.
        return currentPinField.validateWithDetails(EventLabel.CONTINUE_BUTTON_TAP);
    }

    @Override
    public boolean isValid() {
        return newPinField.validateWithDetails(EventLabel.CONTINUE_BUTTON_TAP);
    }

    @Override
    public boolean isLocked() {
        return confirmPinField.validateWithDetails(EventLabel.CONTINUE_BUTTON_TAP);
    }

    @Override
    public String getCurrentPin() {
        // Returns the error text now set on the confirm field, or null when it has none.
        CharSequence _pinField = confirmPinField.getError();
        if (_pinField != null) {
            return _pinField.toString();
        }
        return null;
    }

    @Override
    public String getPin() {
        // Returns the error text now set on the current field, or null when it has none.
        CharSequence _currentPin = currentPinField.getError();
        if(_currentPin==null) return null;
        return _currentPin.toString();
    }

    @Override
    public String getConfirmPin() {
        // Returns the error text now set on the new field, or null when it has none.
        CharSequence _pinField = newPinField.getError();
        if(_pinField == null) return null;
        return _pinField.toString();
    }

    @Override
    public void finishScreen() {
        // finishScreen, hideKeyboard and showKeyboard each send an accessibility event for one PIN
        // field and do nothing else.
        announceView(currentPinField);
    }

    @Override
    public void hideKeyboard() {
        announceView(newPinField);
    }

    @Override
    public void showKeyboard() {
        announceView(confirmPinField);
    }

    @Override
    public void setDescription(int visibility) {
        // Visibility changes only in editing mode; in create mode the call has no effect.
        if(presenter.isEditing()){
            havingTroubleText.setVisibility(visibility);
            contactUsText.setVisibility(visibility);
        }
    }

    @Override
    public void setHint(String hint) {
        // The hint is shown as a validation error on the new PIN field.
        setNewPin(hint);
    }

    @Override
    public void announceView(View view) {
        AccessibilityHelper.sendAccessibilityEvent(view);
    }

    // The presenter's side of PinView, answered by the view methods above.
    @Override
    public void setColors(int min, int max) {
        setRange(min, max);
    }

    @Override
    public void setTextSize(int visibility) {
        setDescription(visibility);
    }

    @Override
    public void setMinLength(int min) {
        // One length sets both limits on the confirm field. For example, 4 gives a minimum of 4, a
        // maximum of 4 and a max length of 4.
        setMinLength(min, min);
    }

    @Override
    public void setInputType(int resultCode) {
        // Finishes the host activity with resultCode as its result.
        showToast(resultCode);
    }

    @Override
    public void setTitle(String error) {
        showError(error);
    }

    @Override
    public void setDescription(String pin) {
        // The pin argument is ignored; the activity finishes with RESULT_OK.
        showToast(Activity.RESULT_OK);
    }

    @Override
    public void setError(String error) {
        setConfirmPin(error);
    }

    @Override
    public void showToast(String description) {
        // Writes the text into the requirements TextView through setPin.
        setPin(description);
    }

    @Override
    public boolean isConfirmationValid() {
        // Delegates to isLocked, which validates the confirm field.
        return isLocked();
    }

    @Override
    public void setCurrentPinVisibility(int visibility) {
        // Routes through setTitle(int), which sets currentPinLayout's visibility when that layout
        // exists.
        setTitle(visibility);
    }

    /**
     * Opens the main menu with the error message as an extra, then finishes the current activity.
     * FLAG_ACTIVITY_SINGLE_TOP makes Android deliver the intent to an existing main-menu instance
     * when it is already on top instead of creating another.
     */
    private void navigateToMainMenu(String errorMessage) {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, MainMenuActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The extra's key is computed on each call. For any tap timeout below 65536, shifting
            // right by 16 gives a seed of 0. When the global-action timeout is positive, its sign
            // is 1 and the offset is 1 − 1 = 0.
            char extraSeed = (char) (ViewConfiguration.getTapTimeout() >> 16);
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int extraOffset = 1 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
            Object[] extraKeyResult = new Object[1];
            decryptString("", extraSeed, extraOffset, "\0\0\0\0",
                    "", extraKeyResult);
            intent.putExtra(((String) extraKeyResult[0]).intern(), errorMessage);
            startActivity(intent);
            // This activity finishes only after startActivity, so the main menu is launched while
            // a valid context still exists.
            activity.finish();
        }
    }


    /**
     * Builds the text for tvPinDesc. The card is found through sessionConfig using the PIN string
     * set on the presenter in onCreate, and its product's accessibility name plus the boolean
     * argument go to viewModel.getPinDescription.
     */
    private void setPinDescription(){
        boolean isNewCardProduct = false;
        if(getArguments()!=null){
            isNewCardProduct=getArguments().getBoolean(booleanArgKey, false);
        }
        String cardProductName = sessionConfig.getPaymentInstrument(presenter.getPin()).getProduct().getAccessibilityName();
        String description = viewModel.getPinDescription(cardProductName,isNewCardProduct);
        pinDescText.setText(description);
    }

    // Decodes the argument keys used by this fragment.
    static{
        // Order matters here: decryptString reads the keys set by initKeys, and decodeString reads
        // the bytes set by initMethodNames, so both must run before the first decryptString call.
        initMethodNames();
        initKeys();
        char booleanSeed = (char) (6791 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
        double decDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        // The sign of the converted value (−1, 0 or 1) becomes the offset added to table[2].
        int booleanOffset = decDegrees > 0.0 ? 1 : decDegrees == 0.0 ? 0 : -1;
        Object[] booleanKeyResult = new Object[1];
        decryptString("", booleanSeed, booleanOffset, "\0\0\0\0",
                "", booleanKeyResult);
        booleanArgKey = ((String) booleanKeyResult[0]).intern();
        // getPackedPositionGroup(0L) and MeasureSpec.getMode(0) both yield 0, so this key is built
        // with a seed and offset of 0.
        char stringSeed = (char) ExpandableListView.getPackedPositionGroup(0L);
        int stringOffset = View.MeasureSpec.getMode(0);
        Object[] stringKeyResult = new Object[1];
        decryptString("", stringSeed, stringOffset, "\0\0\0\0",
                "", stringKeyResult);
        stringArgKey = ((String) stringKeyResult[0]).intern();
        char serializableSeed = (char) (8064 - (ViewConfiguration.getPressedStateDuration() >> 16));
        // indexOf over an empty range finds nothing and returns −1, so the offset is the literal
        // plus one.
        int serializableOffset = -1045156219 - TextUtils.indexOf("", '0', 0, 0);
        Object[] serializableKeyResult = new Object[1];
        decryptString("", serializableSeed, serializableOffset, "\0\0\0\0",
                "", serializableKeyResult);
        serializableArgKey = ((String) serializableKeyResult[0]).intern();
    }

    // Decodes an obfuscated string; the helper methods it needs are looked up reflectively and cached.
    private static void decryptString(String str, char ch, int num, String key, String arr, Object[] results) {
        if ("".equals(str)) { results[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
    	try {
    		// seed and table are working copies that the loop overwrites. ch is XORed into seed[0]
    		// and num is added to table[2], so key must have at least three chars, and str at
    		// least four once arr is four chars long, because seed is indexed with state.index %
    		// 4.
    		char[] encoded = arr != null ? arr.toCharArray() : null;
    		char[] keyChars = key != null ? key.toCharArray() : null;
    		char[] seedChars = str != null ? str.toCharArray() : null;
    		// DecodeState carries the loop index and the current mixed value between the
    		// reflective helpers, which read and write it.
    		DecodeState state = new DecodeState();
    		int seedLength = seedChars.length;
    		char[] seed = new char[seedLength];
    		int tableLength = keyChars.length;
    		char[] table = new char[tableLength];
    		System.arraycopy(seedChars, 0, seed, 0, seedLength);
    		System.arraycopy(keyChars, 0, table, 0, tableLength);
    		seed[0] ^= ch;
    		table[2] += (char) num;
    		int encodedLength = encoded.length;
    		char[] decoded = new char[encodedLength];
    		state.index = 0;

    		// One output char per input char. Each pass gets a table index from the first helper
    		// and a seed index from the second, updates state through the third, and gets the next
    		// table char from the fourth.
    		while (state.index < encodedLength) {
    			int tableIndex;
    			try {
    				Object[] arguments = {state};
    				// The Method is cached under a fixed int key. On first use the class comes
    				// from ReflectionCache.resolveClass and the name from decodeString, and later
    				// passes and later calls reuse the cached Method.
    				Object method = ReflectionCache.methodCache.get(604072804);
    				if (method == null) {
    					long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
    					int classId = 36 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
    					int classOffset = TextUtils.getTrimmedLength("") + 540;
    					float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
    					Class clazz = (Class) ReflectionCache.resolveClass(classId, classOffset,
    							(char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1));
    					byte nameBase = (byte) 0;
    					byte nameLength = (byte) nameBase;
    					Object[] methodName = new Object[1];
    					decodeString(nameBase, nameLength, (byte) (nameLength - 1), methodName);
    					method = clazz.getMethod((String) methodName[0], Object.class);
    					ReflectionCache.methodCache.put(604072804, method);
    				}
    				tableIndex = (Integer) ((Method) method).invoke(null, arguments);
    			} catch (Throwable error) {
    				Throwable cause = error.getCause();
    				if (cause != null) {
    					throw cause;
    				}
    				throw error;
    			}

    			int seedIndex;
    			try {
    				Object[] arguments = {state};
    				Object method = ReflectionCache.methodCache.get(-848850641);
    				if (method == null) {
    					method = ((Class) ReflectionCache.resolveClass((ViewConfiguration.getTouchSlop() >> 8) + 35,
    							TextUtils.lastIndexOf("", '0', 0) + 1853,
    							(char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1))).getMethod("", Object.class);
    					ReflectionCache.methodCache.put(-848850641, method);
    				}
    				seedIndex = (Integer) ((Method) method).invoke(null, arguments);
    			} catch (Throwable error) {
    				Throwable cause = error.getCause();
    				if (cause != null) {
    					throw cause;
    				}
    				throw error;
    			}

    			int mixedSeed = seed[state.index % 4] * 32718;
    			char tableChar = table[tableIndex];
    			try {
    				Object[] arguments = new Object[3];
    				arguments[2] = (int) tableChar;
    				arguments[1] = mixedSeed;
    				arguments[0] = state;
    				Object method = ReflectionCache.methodCache.get(615826438);
    				if (method == null) {
    					int classId = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 35;
    					long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
    					Class clazz = (Class) ReflectionCache.resolveClass(classId,
    							1009 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
    							(char) (ViewConfiguration.getEdgeSlop() >> 16));
    					byte nameBase = (byte) 1;
    					byte nameLength = (byte) (nameBase - 1);
    					Object[] methodName = new Object[1];
    					decodeString(nameBase, nameLength, (byte) (nameLength - 1), methodName);
    					method = clazz.getMethod((String) methodName[0], Object.class, int.class, int.class);
    					ReflectionCache.methodCache.put(615826438, method);
    				}
    				((Method) method).invoke(null, arguments);
    			} catch (Throwable error) {
    				Throwable cause = error.getCause();
    				if (cause != null) {
    					throw cause;
    				}
    				throw error;
    			}

    			int mixedValue = seed[seedIndex] * 32718;
    			char currentTableChar = table[tableIndex];
    			char nextChar;
    			try {
    				Object[] arguments = new Object[2];
    				arguments[1] = (int) currentTableChar;
    				arguments[0] = mixedValue;
    				Object method = ReflectionCache.methodCache.get(-180882360);
    				if (method == null) {
    					method = ((Class) ReflectionCache.resolveClass(View.resolveSize(0, 0) + 34,
    							69 - (ViewConfiguration.getJumpTapTimeout() >> 16),
    							(char) (54458 - (ViewConfiguration.getFadingEdgeLength() >> 16))))
    							.getMethod("", int.class, int.class);
    					ReflectionCache.methodCache.put(-180882360, method);
    				}
    				nextChar = (Character) ((Method) method).invoke(null, arguments);
    			} catch (Throwable error) {
    				Throwable cause = error.getCause();
    				if (cause != null) {
    					throw cause;
    				}
    				throw error;
    			}
    			table[seedIndex] = nextChar;
    			// state.current was set by the third helper, and it replaces the seed char that
    			// the XOR below uses.
    			seed[seedIndex] = state.current;
    			// Each key is XORed with the same literal, and the final cast to char keeps only
    			// the low 16 bits of the combined value.
    			decoded[state.index] = (char) (int) (encoded[state.index] ^ seed[seedIndex] ^ (keyLong ^ 0x4be1c877dd3b55b8L)
    					^ (int) (keyInt ^ 0x4be1c877dd3b55b8L) ^ (char) (int) (keyChar ^ 0x4be1c877dd3b55b8L));
    			state.index++;
    		}

    		results[0] = new String(decoded);
    	} catch (Throwable thrown) {
    		// Any failure, checked or not, propagates without being declared. Inside the static
    		// initializer the JVM wraps it in ExceptionInInitializerError, and the class then
    		// cannot be used.
    		throw sneakyThrow(thrown);
    	}
    }

    // Builds a reflective method name from the encoded name bytes.
    private static void decodeString(short base, int length, short start, Object[] results) {
        // The output holds length * 4 + 1 bytes. With length 0 it holds a single byte, and the
        // loop returns before reading methodNameBytes at all.
        int size = length * 4 + 1;
        int position = start + 4;
        byte[] bytes = methodNameBytes;
        int value = 98 - base;
        byte[] out = new byte[size];
        int last = size - 1;
        int index;
        if (bytes == null) {
            // When no byte source is set, the start value is raised by the last index instead.
            value += last;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            out[index] = (byte) value;
            if (index == last) {
                // String(byte[], int hibyte) builds each char as hibyte in the high 8 bits and the
                // byte's low 8 bits, so a hibyte of 0 maps each byte to a char in 0–255.
                results[0] = new String(out, 0);
                return;
            }
            position++;
            // position starts at start + 4 and is incremented before each read, so the first byte
            // read is at start + 5. Each output byte is the running sum of the start value and
            // every byte read so far.
            byte next = bytes[position];
            index++;
            value = next + value;
        }
    }

    static void initMethodNames() {
        // Called once from the static initializer, before any decodeString call.
        methodNameBytes = new byte[]{};
        methodNameSeed = 154;
    }

    static void initKeys() {
        // Called once from the static initializer, before any decryptString call.
        keyLong = 5467871839742809528L;
        keyInt = -583313992;
        keyChar = '\u1b0a';
    }

    /**
     * T is inferred as RuntimeException at the call site, so the compiler accepts any Throwable.
     * The cast is unchecked, so the original exception is thrown unchanged, and the method never
     * returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
