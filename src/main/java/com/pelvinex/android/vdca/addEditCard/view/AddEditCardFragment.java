/*
 * Runs the add and edit card form: it binds the expiry, CVV and nickname inputs plus an address
 * section whose layout is chosen by country, sends field text to the view model for validation,
 * and turns the view model's streams into field errors, messages, loading state and navigation.
 * onCreate injects dependencies and subscribes; the country code stream inflates the address stub,
 * and that must happen before any method touches the address fields, which stay null until then.
 * The first field given an error is kept in errorField, so clearActiveError can move focus to it
 * and then reset it. Accessibility descriptions of the address layouts are rebuilt from label and
 * value whenever a field's text changes. Display strings and reflected helper names come from
 * decodeString and decodeMethodName, which read the static tables set up in the static
 * initializer.
 */
package com.pelvinex.android.vdca.addEditCard.view;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelvinex.android.common.rest.model.addcard.AddressDetails;
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.vdca.app.address.AddressLayoutResolver;
import com.pelvinex.android.vdca.app.address.SessionHelper;
import com.pelvinex.android.vdca.app.observer.CardObserverHelper;
import com.pelvinex.android.vdca.app.cardfields.CardField;
import com.pelvinex.android.vdca.app.carddetail.CardDetailViewModel;
import com.pelvinex.android.vdca.app.cardeligibility.CardEntryViewModel;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.component.ExtendedActivityComponent;
import com.pelvinex.android.vdca.app.quickalerts.BaseFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.validation.Validator;
import com.pelvinex.android.vmcp.views.CardInputFormatter;
import com.pelvinex.android.vmcp.views.FloatLabelLayout;
import com.pelvinex.android.vmcp.views.RoundedCardArtView;
import com.pelvinex.android.vmcp.views.ValidatableEditText;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

import javax.annotation.Nullable;
import javax.inject.Inject;

public class AddEditCardFragment extends BaseFragment {
    /**
     * Step table read by decodeMethodName, which adds its entries one by one; its length is also
     * passed as a base value when a reflected helper is first resolved. Assigned only by initData.
     */
    public static byte[] nameTable;
    public static int nameKey;
    private static int decodeFlow;
    private static int decodeCounter;
    private static int flowCounter;
    private static int flowState;
    /**
     * Source characters for decodeString: each one is mapped through a reflected helper before the
     * requested slice is cut out. Set to an empty array by the static initializer.
     */
    private static char[] encodedChars;

    /**
     * Injected instance, then replaced in onCreate by the instance CardDetailViewModel.of returns,
     * so every later call goes to the instance tied to the host activity.
     */
    @Inject
    public CardDetailViewModel viewModel;

    /**
     * Alias of viewModel assigned in onCreate; both fields refer to the same object after that
     * point.
     */
    public CardDetailViewModel addEditCardViewModel;

    @Inject
    public CardEntryViewModel cardRepository;

    private TextView addressTextView;
    TextView simWebsiteCta;

    ValidatableEditText nicknameField;
    ValidatableEditText expiryField;
    ValidatableEditText cvvField;

    ValidatableEditText addressLine1Field;
    ValidatableEditText addressLine2Field;
    ValidatableEditText cityField;
    ValidatableEditText stateCodeField;
    ValidatableEditText zipCodeField;
    private CheckBox primaryAddressCheckBox;

    FloatLabelLayout addressLine1Layout;
    private FloatLabelLayout addressLine2Layout;
    private FloatLabelLayout cityLayout;
    private FloatLabelLayout stateLayout;
    private FloatLabelLayout zipCodeLayout;

    FloatLabelLayout nicknameLayout;

    ScrollView scrollView;
    FloatLabelLayout expiryLayout;
    FloatLabelLayout securityCodeLayout;
    RoundedCardArtView cardArtView;

    /**
     * First field that got an error since the last clearActiveError. setFieldError and
     * applyNicknameError set it only while it is null, so the earliest failure wins and later ones
     * do not move the focus target.
     */
    private ValidatableEditText errorField;

    /**
     * Not-unique nickname message, loaded in bindMainViews and reused by applyNicknameError; it
     * stays null until bindMainViews runs.
     */
    private String nicknameErrorText;

    /**
     * Placeholder for the address section; showAddressLayout picks its layout resource from the
     * country code and inflates it.
     */
    ViewStub stubView;


    static {
        // Runs first so nameTable is set before any static decoding helper can read it.
        initData();
        decodeFlow = 0;
        decodeCounter = 1;
        flowCounter = 0;
        flowState = 1;
        encodedChars = new char[]{};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int i = flowCounter + 59;
        flowState = i % 128;
        int i1 = i % 2;
        super.onCreate(savedInstanceState);
        // Injection must come before CardDetailViewModel.of, because that call takes the injected
        // viewModel field as its second argument.
        getComponent(ExtendedActivityComponent.class).inject(this);
        viewModel = CardDetailViewModel.of(requireActivity(), viewModel);
        addEditCardViewModel = viewModel;

        // Each country code emission inflates the address stub. A ViewStub can be inflated only
        // once, so this path expects a single emission per fragment instance.
        viewModel.observeCountryCode().observe(this, this::showAddressLayout);

        // Hides the primary address checkbox, which exists only after the address stub has been
        // inflated and bound.
        viewModel.observeHidePrimaryAddress().observe(this, address -> {
            int i4 = flowCounter + 17;
            flowState = i4 % 128;
            int i5 = i4 % 2;
            hideCheckBox();
            int i6 = flowState + 15;
            flowCounter = i6 % 128;
            int i7 = i6 % 2;
        });

        // Card results, card errors, opened URIs and shared URIs are all passed to
        // CardObserverHelper with this fragment as context; none of them is handled locally.
        viewModel.observeCardResult().observe(this, input -> {
            int i4 = flowCounter + 49;
            flowState = i4 % 128;
            int i5 = i4 % 2 == 0 ? 26 : 41;
            CardObserverHelper.handleCardResult(this, input);
            if (i5 == 26) {
                throw null;
            }
        });

        viewModel.observeCardError().observe(this, input -> {
            int i4 = flowCounter + 103;
            flowState = i4 % 128;
            int i5 = i4 % 2 == 0 ? 94 : 7;
            CardObserverHelper.handleCardError(this, input);
            if (i5 != 7) {
                throw null;
            }
        });

        viewModel.observeOpenUri().observe(this, uri -> {
            int i4 = flowCounter + 93;
            flowState = i4 % 128;
            int i5 = i4 % 2 == 0 ? 58 : 54;
            CardObserverHelper.openUri(this, uri);
            if (i5 != 54) {
                int i6 = 39 / 0;
            }
            int i6 = flowCounter + 67;
            flowState = i6 % 128;
            if (i6 % 2 == 0) {
                int i7 = 58 / 0;
            }
        });

        viewModel.observeShareUri().observe(this, uri -> {
            int i4 = flowCounter + 99;
            flowState = i4 % 128;
            int i5 = i4 % 2;
            CardObserverHelper.shareUri(this, uri);
            int i6 = flowState + 105;
            flowCounter = i6 % 128;
            int i7 = i6 % 2;
        });

        // Loading state for the primary button goes through setPrimaryButtonLoading, which unboxes
        // the value.
        viewModel.observePrimaryButtonLoadingState().observe(this, this::setPrimaryButtonLoading);

        // Dialog errors show an action message; tapping its action reports back through
        // onDialogActionClicked, so the view model decides what follows.
        viewModel.observeDialogError().observe(this, error -> {
            int i4 = flowState + 37;
            flowCounter = i4 % 128;
            int i5 = i4 % 2;
            showActionMessage(error, view -> {
                int i8 = flowState + 121;
                flowCounter = i8 % 128;
                int i9 = i8 % 2;
                viewModel.onDialogActionClicked();
                int i10 = flowState + 77;
                flowCounter = i10 % 128;
                int i11 = i10 % 2;
            });

            int i6 = flowCounter + 77;
            flowState = i6 % 128;
            if ((i6 % 2 == 0 ? 13 : 16) != 13) {
                return;
            }
            int i7 = 21 / 0;
        });

        // The keyboard is hidden through the host activity, with null as the second argument.
        viewModel.observeHideKeyboard().observe(this, hide -> {
            int i4 = flowState + 59;
            flowCounter = i4 % 128;
            int i5 = i4 % 2;
            SessionHelper.hideKeyboard(getActivity(), null);
            int i6 = flowState + 121;
            flowCounter = i6 % 128;
            if (i6 % 2 != 0) {
                int i7 = 37 / 0;
            }
        });

        // General errors and GSM errors take the same showError path; GSM success is shown through
        // showSuccess.
        viewModel.observeError().observe(this, error -> {
            int i4 = flowCounter + 119;
            flowState = i4 % 128;
            int i5 = i4 % 2 == 0 ? 95 : 70;
            showError(error);
            if (i5 != 70) {
                ((Object) null).hashCode();
                throw null;
            }
        });

        viewModel.observeGsmError().observe(this, error -> {
            int i4 = flowCounter + 71;
            flowState = i4 % 128;
            int i5 = i4 % 2;
            showError(error);
            int i6 = flowState + 103;
            flowCounter = i6 % 128;
            int i7 = i6 % 2;
        });

        viewModel.observeGsmSuccess().observe(this, success -> {
            int i4 = flowState + 125;
            flowCounter = i4 % 128;
            int i5 = i4 % 2;
            int i6 = 1;
            int i7 = i5 != 0 ? 1 : 0;
            showSuccess(success);
            if (i7 == 1) {
                int i8 = 51 / 0;
            }
            int i8 = flowState + 115;
            flowCounter = i8 % 128;
            if ((i8 % 2 == 0 ? 0 : i6) != 0) {
                ((Object) null).hashCode();
                throw null;
            }
        });
        int i2 = flowCounter + 101;
        flowState = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * The Boolean is unboxed with booleanValue, so a null emission throws NullPointerException.
     * The first argument to updateButtonsLoading is always true here.
     */
    private void setPrimaryButtonLoading(Boolean isVisible) {
        int i = flowState + 51;
        flowCounter = i % 128;
        int i1 = i % 2;
        updateButtonsLoading(true, isVisible.booleanValue());
        int i2 = flowState + 63;
        flowCounter = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * GONE removes the checkbox from layout as well as hiding it. It needs bindAddressViews to
     * have run, or primaryAddressCheckBox is still null.
     */
    public void hideCheckBox() {
        int i = flowCounter + 77;
        flowState = i % 128;
        int i1 = i % 2;
        primaryAddressCheckBox.setVisibility(View.GONE);
        int i2 = flowState + 17;
        flowCounter = i2 % 128;
        if ((i2 % 2 != 0 ? 1 : 0) != 1) {
            return;
        }
        int i3 = 72 / 0;
    }

    /**
     * Sends the current expiry text with the field's mandatory and edited flags to the view model;
     * the outcome is shown later through showExpirationError or clearExpirationError.
     */
    public void submitExpiration() {
        int i = flowCounter + 23;
        flowState = i % 128;
        if (i % 2 == 0) {
            viewModel.validateField(
                    CardField.EXPIRATION,
                    expiryField.getText().toString(),
                    expiryField.isMandatory(),
                    expiryField.isEdited()
            );

            ((Object) null).hashCode();
            throw null;
        }

        viewModel.validateField(
                CardField.EXPIRATION,
                expiryField.getText().toString(),
                expiryField.isMandatory(),
                expiryField.isEdited()
        );

        int i1 = flowCounter + 101;
        flowState = i1 % 128;
        int i2 = i1 % 2;
    }

    /**
     * Same pattern as submitExpiration for the CVV field, using CardField.CVV.
     */
    public void submitCvv() {
        int i = flowCounter + 39;
        flowState = i % 128;
        if (i % 2 != 0) {
            viewModel.validateField(
                    CardField.CVV,
                    cvvField.getText().toString(),
                    cvvField.isMandatory(),
                    cvvField.isEdited()
            );
        } else {
            viewModel.validateField(
                    CardField.CVV,
                    cvvField.getText().toString(),
                    cvvField.isMandatory(),
                    cvvField.isEdited()
            );
            int i1 = 24 / 0;
        }
    }

    public void submitAddress() {
        int i = flowState + 117;
        flowCounter = i % 128;
        int i1 = i % 2;
        viewModel.validateField(
                CardField.ADDRESS_LINE_1,
                addressLine1Field.getText().toString(),
                addressLine1Field.isMandatory(),
                addressLine1Field.isEdited()
        );

        viewModel.validateField(
                CardField.ADDRESS_LINE_2,
                addressLine2Field.getText().toString(),
                addressLine2Field.isMandatory(),
                addressLine2Field.isEdited()
        );

        viewModel.validateField(
                CardField.CITY,
                cityField.getText().toString(),
                cityField.isMandatory(),
                cityField.isEdited()
        );

        if (zipCodeField != null) {
            viewModel.validateField(
                    CardField.ZIP_CODE,
                    zipCodeField.getText().toString(),
                    zipCodeField.isMandatory(),
                    zipCodeField.isEdited()
            );

            int i2 = flowCounter + 11;
            flowState = i2 % 128;
            int i3 = i2 % 2;
        }

        if (stateCodeField != null) {
            int i2 = flowCounter + 105;
            flowState = i2 % 128;
            if (i2 % 2 == 0) {
                viewModel.validateField(
                        CardField.STATE_CODE,
                        stateCodeField.getText().toString(),
                        stateCodeField.isMandatory(),
                        stateCodeField.isEdited()
                );
                ((Object) null).hashCode();
                throw null;
            }
            viewModel.validateField(
                    CardField.STATE_CODE,
                    stateCodeField.getText().toString(),
                    stateCodeField.isMandatory(),
                    stateCodeField.isEdited()
            );
        }

        int i2 = flowCounter + 101;
        flowState = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Nickname validation uses its own view model entry point rather than validateField, with null
     * as the second argument.
     */
    public void submitNickname() {
        int i = flowCounter + 61;
        flowState = i % 128;

        if (i % 2 == 0) {
            viewModel.validateNickname(nicknameField.getText().toString(), null);
            ((Object) null).hashCode();
            throw null;
        }

        viewModel.validateNickname(nicknameField.getText().toString(), null);

        int i1 = flowCounter + 15;
        flowState = i1 % 128;
        int i2 = i1 % 2;
    }

    /**
     * Shows the preloaded not-unique message under the nickname field and refreshes its content
     * description so screen readers announce the change. nicknameField becomes errorField only if
     * no earlier field has claimed it.
     */
    public void applyNicknameError() {
        int i = flowState + 121;
        flowCounter = i % 128;
        if (i % 2 != 0) {
            nicknameField.showErrorMessage(nicknameErrorText, R.id.id_invalid_nickname_error);
            nicknameField.updateContentDescription();
            ValidatableEditText current = errorField;
            int i1 = 4 / 0;
            if (current != null) {
                return;
            }
        } else {
            nicknameField.showErrorMessage(nicknameErrorText, R.id.id_invalid_nickname_error);
            nicknameField.updateContentDescription();
            if (errorField != null) {
                return;
            }
        }
        int i1 = flowState + 105;
        flowCounter = i1 % 128;
        if (i1 % 2 != 0) {
            errorField = nicknameField;
            int i2 = 54 / 0;
        } else {
            errorField = nicknameField;
        }
    }

    /**
     * Delegates to setFieldError, so the nickname field also becomes the focus target if it is the
     * first field to fail.
     */
    public void showNicknameError(Validator validator, int errorResId) {
        int i1 = flowState + 125;
        flowCounter = i1 % 128;
        if (i1 % 2 != 0) {
            setFieldError(nicknameField, validator, errorResId);
            ((Object) null).hashCode();
            throw null;
        }
        setFieldError(nicknameField, validator, errorResId);

        int i2 = flowState + 103;
        flowCounter = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Clears only the visible error. errorField is left as it is, so a cleared field can still
     * receive focus from clearActiveError until that method resets it.
     */
    public void clearNicknameError() {
        int i = flowCounter + 99;
        flowState = i % 128;
        int i1 = i % 2;
        nicknameField.clearError();
        int i2 = flowCounter + 37;
        flowState = i2 % 128;
        if (i2 % 2 == 0) {
            throw null;
        }
    }

    /**
     * Same first-failure rule through setFieldError; the show and clear pairs below follow the
     * same pattern for each field.
     */
    public void showExpirationError(Validator validator, int errorResId) {
        int i1 = flowState + 33;
        flowCounter = i1 % 128;
        if (i1 % 2 != 0) {
            setFieldError(expiryField, validator, errorResId);
            int i2 = 16 / 0;
        } else {
            setFieldError(expiryField, validator, errorResId);
        }
    }

    public void clearExpirationError() {
        int i = flowCounter + 79;
        flowState = i % 128;
        int i1 = i % 2;
        expiryField.clearError();
        int i2 = flowState + 29;
        flowCounter = i2 % 128;
        if (i2 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Marks the CVV field and records it as errorField if none is recorded yet.
     */
    public void showCvvError(Validator validator, int errorResId) {
        int i1 = flowState + 89;
        flowCounter = i1 % 128;
        int i2 = i1 % 2;
        setFieldError(cvvField, validator, errorResId);
        int i3 = flowCounter + 37;
        flowState = i3 % 128;
        if (i3 % 2 == 0) {
            int i4 = 56 / 0;
        }
    }

    public void clearCvvError() {
        int i = flowCounter + 79;
        flowState = i % 128;
        int i1 = i % 2;
        cvvField.clearError();
        int i2 = flowCounter + 113;
        flowState = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * The address error setters use the same fields that bindAddressViews assigned; calling them
     * before the stub is inflated dereferences null.
     */
    public void showAddressLine1Error(Validator validator, int errorResId) {
        int i1 = flowCounter + 9;
        flowState = i1 % 128;
        int i2 = i1 % 2;
        setFieldError(addressLine1Field, validator, errorResId);
        int i3 = flowState + 29;
        flowCounter = i3 % 128;
        if (i3 % 2 != 0) {
            throw null;
        }
    }

    public void clearAddressLine1Error() {
        int i = flowCounter + 85;
        flowState = i % 128;
        int i1 = i % 2;
        addressLine1Field.clearError();
        int i2 = flowState + 37;
        flowCounter = i2 % 128;
        if (i2 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    public void showAddressLine2Error(Validator validator, int errorResId) {
        int i1 = flowCounter + 77;
        flowState = i1 % 128;
        int i2 = i1 % 2;
        setFieldError(addressLine2Field, validator, errorResId);
        int i3 = flowState + 27;
        flowCounter = i3 % 128;
        int i4 = i3 % 2;
    }

    public void clearAddressLine2Error() {
        int i = flowCounter + 97;
        flowState = i % 128;
        if (i % 2 == 0) {
            addressLine2Field.clearError();
            int i1 = 48 / 0;
        } else {
            addressLine2Field.clearError();
        }
    }

    public void showCityError(Validator validator, int errorResId) {
        int i1 = flowCounter + 7;
        flowState = i1 % 128;
        if (i1 % 2 == 0) {
            setFieldError(cityField, validator, errorResId);

            ((Object) null).hashCode();
            throw null;
        }

        setFieldError(cityField, validator, errorResId);
        int i2 = flowState + 17;
        flowCounter = i2 % 128;
        int i3 = i2 % 2;
    }

    public void clearCityError() {
        int i = flowCounter + 99;
        flowState = i % 128;
        if (i % 2 == 0) {
            cityField.clearError();
            throw null;
        }
        cityField.clearError();
    }

    /**
     * stateCodeField may be null for countries whose layout has no state field; unlike
     * submitAddress, this method does not check for null before use.
     */
    public void showStateError(Validator validator, int errorResId) {
        int i1 = flowCounter + 91;
        flowState = i1 % 128;
        if (i1 % 2 == 0) {
            setFieldError(stateCodeField, validator, errorResId);
            int i2 = 81 / 0;
        } else {
            setFieldError(stateCodeField, validator, errorResId);
        }
        int i2 = flowCounter + 93;
        flowState = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 72 / 0;
        }
    }

    public void clearStateError() {
        int i = flowState + 65;
        flowCounter = i % 128;
        if (i % 2 == 0) {
            stateCodeField.clearError();
        } else {
            stateCodeField.clearError();
            int i1 = 58 / 0;
        }
    }

    /**
     * zipCodeField is used without a null check here; callers must only report zip errors for
     * layouts that contain the field.
     */
    public void showZipCodeError(Validator validator, int errorResId) {
        int i1 = flowState + 61;
        flowCounter = i1 % 128;
        int i2 = i1 % 2;
        setFieldError(zipCodeField, validator, errorResId);
        int i3 = flowState + 11;
        flowCounter = i3 % 128;
        if (i3 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    public void clearZipCodeError() {
        int i = flowState + 9;
        flowCounter = i % 128;
        if (i % 2 != 0) {
            zipCodeField.clearError();
            int i1 = 84 / 0;
        } else {
            zipCodeField.clearError();
        }
        int i1 = flowCounter + 35;
        flowState = i1 % 128;
        if (i1 % 2 != 0) {
            return;
        }
        int i2 = 42 / 0;
    }

    /**
     * Focus must be requested before the field is reset to null, otherwise the request would have
     * nothing to target. After this, the next failing field becomes errorField again.
     */
    public void clearActiveError() {
        int i = flowCounter + 23;
        flowState = i % 128;
        int i1 = i % 2;
        requestFocusDelayed(errorField);
        errorField = null;
        int i2 = flowState + 109;
        flowCounter = i2 % 128;
        if (i2 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Applies the validator's error and resource id to the given field. It keeps the earliest
     * field: for example, if expiry fails and then CVV fails, errorField stays the expiry field
     * until clearActiveError runs.
     */
    public void setFieldError(ValidatableEditText field, Validator validator, int errorResId) {
        int i1 = flowCounter + 123;
        flowState = i1 % 128;
        int i2 = i1 % 2;
        field.setErrorOnTextField(validator, errorResId);
        if (errorField == null) {
            errorField = field;
        }
        int i3 = flowState + 59;
        flowCounter = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * Resets every address field to empty prefilled text; zip and state are skipped when the
     * country layout has none.
     */
    public void clearPrePopulatedFields() {
        addressLine1Field.setPrePopulatedText(true, "");
        addressLine2Field.setPrePopulatedText(true, "");
        cityField.setPrePopulatedText(true, "");

        if (zipCodeField != null) {
            zipCodeField.setPrePopulatedText(true, "");
        }

        if (stateCodeField != null) {
            int i = flowState + 73;
            flowCounter = i % 128;
            if (i % 2 == 0) {
                stateCodeField.setPrePopulatedText(true, "");
            } else {
                stateCodeField.setPrePopulatedText(false, "");
            }
        }

        int i = flowCounter + 67;
        flowState = i % 128;
        if (i % 2 != 0) {
            return;
        }
        int i1 = 40 / 0;
    }

    /**
     * Copies a saved address into the fields; addressDetails must be non-null. Zip and state are
     * filled only when their fields exist, so a postal or state value is dropped for layouts
     * without them.
     */
    public void prefillAddress(AddressDetails addressDetails) {
        int i = flowCounter + 121;
        flowState = i % 128;
        int i1 = i % 2;
        addressLine1Field.setPrePopulatedText(true, addressDetails.getAddressLine1());

        // TextUtils.isEmpty treats null and empty alike, so both take the decodeString branch
        // instead of passing the raw second line to the field.
        if (TextUtils.isEmpty(addressDetails.getAddressLine2())) {
            int[] params = {};
            Object[] out = new Object[1];
            decodeString("", false, params, out);
            addressLine2Field.setPrePopulatedText(true, ((String) out[0]).intern());
        } else {
            addressLine2Field.setPrePopulatedText(true, addressDetails.getAddressLine2());
        }

        cityField.setPrePopulatedText(true, addressDetails.getCity());

        if (zipCodeField != null) {
            zipCodeField.setPrePopulatedText(true, addressDetails.getPostalCode());
            int i3 = flowCounter + 25;
            flowState = i3 % 128;
            int i4 = i3 % 2;
        }

        if (stateCodeField != null) {
            stateCodeField.setPrePopulatedText(true, addressDetails.getStateProvinceCode());
            int i3 = flowCounter + 13;
            flowState = i3 % 128;
            int i4 = i3 % 2;
        }
        int i3 = flowState + 59;
        flowCounter = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * Builds a new AddressDetails from the current field text and replaces the instrument's
     * billing address with it. The country comes from the view model, not from any field.
     */
    public void fillInstrumentAddress(PaymentInstrument paymentInstrument) {
        AddressDetails addressDetails = new AddressDetails();
        addressDetails.setAddressLine1(addressLine1Field.getText().toString());
        addressDetails.setAddressLine2(addressLine2Field.getText().toString());
        addressDetails.setCity(cityField.getText().toString());

        if (stateCodeField != null) {
            // The state code is upper-cased with the default locale, which matches the AllCaps
            // input filter added in bindAddressViews.
            addressDetails.setStateProvinceCode(stateCodeField.getText().toString().toUpperCase());
        }

        addressDetails.setCountryCode(viewModel.getCountryCode());

        // Without a zip field the postal code is never set on the new AddressDetails, so it keeps
        // whatever default that class gives it.
        if (zipCodeField != null) {
            int i = flowCounter + 99;
            flowState = i % 128;
            int i1 = i % 2;
            addressDetails.setPostalCode(zipCodeField.getText().toString());
            int i2 = flowCounter + 11;
            flowState = i2 % 128;
            int i3 = i2 % 2;
        }

        paymentInstrument.setBillingAddress(addressDetails);
    }

    /**
     * The rotation-reversed flag is always the opposite of the flipped flag: true shows the back
     * face with normal rotation, and false returns to the front with reversed rotation.
     */
    public void updateCardFlipState(boolean showBackFace) {
        int i = flowCounter + 13;
        flowState = i % 128;
        if (i % 2 == 0) {
            throw null;
        }

        cardArtView.setRotationReversed(!showBackFace);
        cardArtView.setFlipped(showBackFace);
        int i1 = flowCounter + 63;
        flowState = i1 % 128;
        if (i1 % 2 != 0) {
            return;
        }
        int i2 = 71 / 0;
    }

    /**
     * The resolver maps the country code to a layout resource; the stub is then inflated and its
     * views bound. The address fields stay null until this has run.
     */
    protected void showAddressLayout(String countryCode) {
        AddressLayoutResolver addressLayoutResolver = new AddressLayoutResolver();
        int layoutResId = addressLayoutResolver.getLayoutForCountry(countryCode);
        stubView.setLayoutResource(layoutResId);
        View inflatedView = stubView.inflate();
        bindAddressViews(inflatedView);
        int i = flowState + 43;
        flowCounter = i % 128;
        int i1 = i % 2;
    }


    /**
     * Binds the fixed part of the form. The nickname field is given the same message and id that
     * applyNicknameError uses later, and the card art is made non-clickable so only the CVV focus
     * state flips it.
     */
    protected void bindMainViews(View view) {
        scrollView = (ScrollView) view.findViewById(R.id.svAddCard);

        expiryField = (ValidatableEditText) view.findViewById(R.id.etCardExpiration);
        nicknameField = (ValidatableEditText) view.findViewById(R.id.etCardNickName);
        cvvField = (ValidatableEditText) view.findViewById(R.id.etCvv);
        nicknameErrorText = getString(R.string.mpi_error_card_nickname_not_unique);
        nicknameField.showErrorMessage(nicknameErrorText, R.id.id_invalid_nickname_error);

        cardArtView = (RoundedCardArtView) view.findViewById(R.id.ivCardArt);

        expiryLayout = (FloatLabelLayout) view.findViewById(R.id.fllExpDate);
        securityCodeLayout = (FloatLabelLayout) view.findViewById(R.id.fllSecurityCode);
        nicknameLayout = (FloatLabelLayout) view.findViewById(R.id.flCardNickName);

        cardArtView.setClickable(false);

        // The formatter is attached as a text watcher, so it runs on every edit of the expiry
        // text.
        expiryField.addTextChangedListener(new CardInputFormatter(expiryField, CardInputFormatter.Format.EXPIRATION_DATE, 5));

        // Gaining CVV focus flips the card art to its back face and losing focus flips it back.
        cvvField.setOnFocusChangeListener((v, hasFocus) -> {
            int i2 = flowCounter + 87;
            flowState = i2 % 128;
            int i3 = i2 % 2 == 0 ? 62 : 88;
            updateCardFlipState(hasFocus);
            if (i3 == 62) {
                ((Object) null).hashCode();
                throw null;
            }
        });
        int i = flowCounter + 109;
        flowState = i % 128;
        if (i % 2 == 0) {
            int i1 = 28 / 0;
        }
    }

    /**
     * Binds the views of the inflated address layout. State and zip lookups can return null, and
     * every helper called below accepts a null field and skips it.
     */
    private void bindAddressViews(View view) {
        int i = flowCounter + 107;
        flowState = i % 128;
        int i1 = i % 2;
        addressTextView = (TextView) view.findViewById(R.id.tvAddress);
        simWebsiteCta = (TextView) view.findViewById(R.id.tvSimWebsiteCta);

        addressLine1Field = (ValidatableEditText) view.findViewById(R.id.etAddAddressAddressLine1);
        addressLine2Field = (ValidatableEditText) view.findViewById(R.id.etAddAddressAddressLine2);
        cityField = (ValidatableEditText) view.findViewById(R.id.etCity);
        stateCodeField = (ValidatableEditText) view.findViewById(R.id.etStateCode);
        zipCodeField = (ValidatableEditText) view.findViewById(R.id.etZipCode);
        primaryAddressCheckBox = (CheckBox) view.findViewById(R.id.cbPrimaryAddress);

        addressLine1Layout = (FloatLabelLayout) view.findViewById(R.id.fllAddAddressAddressLine1);
        addressLine2Layout = (FloatLabelLayout) view.findViewById(R.id.fllAddAddressAddressLine2);
        cityLayout = (FloatLabelLayout) view.findViewById(R.id.fllCity);
        stateLayout = (FloatLabelLayout) view.findViewById(R.id.fllState);
        zipCodeLayout = (FloatLabelLayout) view.findViewById(R.id.fllZipCode);

        // Each check or uncheck goes straight to the view model; nothing is stored in the
        // fragment.
        primaryAddressCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            int i4 = flowState + 35;
            flowCounter = i4 % 128;
            if (i4 % 2 != 0) {
                viewModel.setPrimaryAddress(isChecked);
                throw null;
            }
            viewModel.setPrimaryAddress(isChecked);
            int i5 = flowState + 81;
            flowCounter = i5 % 128;
            int i6 = i5 % 2;
        });

        if (stateCodeField != null) {
            // State codes are forced to upper case as they are typed, so fillInstrumentAddress
            // normally sees upper case already.
            SessionHelper.addInputFilter(stateCodeField, new InputFilter.AllCaps());
            int i2 = flowState + 41;
            flowCounter = i2 % 128;
            int i3 = i2 % 2;
        }

        makeLabelsNonClickable(addressTextView);

        bindFieldLabel(getString(R.string.mpi_hint_address1), addressLine1Field, addressLine1Layout, getString(R.string.mpi_empty_error_address));
        bindFieldLabel(getString(R.string.mpi_hint_address2), addressLine2Field, addressLine2Layout, "");
        bindFieldLabel(getString(R.string.mpi_hint_city), cityField, cityLayout, getString(R.string.mpi_empty_error_city));
        bindFieldLabel(getString(R.string.mpi_hint_state), stateCodeField, stateLayout, getString(R.string.mpi_empty_error_state));
        bindFieldLabel(getString(R.string.mpi_hint_zipcode), zipCodeField, zipCodeLayout, getString(R.string.mpi_empty_error_zipcode));

        setDoubleTapHint(addressLine1Field);
        setDoubleTapHint(addressLine2Field);
        setDoubleTapHint(cityField);
        setDoubleTapHint(stateCodeField);
        setDoubleTapHint(zipCodeField);

        // Later edits rebuild each description through addTextWatcher, always with an empty error
        // string, so after any edit an empty field loses the field-specific message that
        // bindFieldLabel gave it.
        addTextWatcher(addressLine1Field, addressLine1Layout, getString(R.string.mpi_hint_address1));
        addTextWatcher(addressLine2Field, addressLine2Layout, getString(R.string.mpi_hint_address2));
        addTextWatcher(cityField, cityLayout, getString(R.string.mpi_hint_city));
        addTextWatcher(stateCodeField, stateLayout, getString(R.string.mpi_hint_state));
        addTextWatcher(zipCodeField, zipCodeLayout, getString(R.string.mpi_hint_zipcode));
        int i2 = flowCounter + 25;
        flowState = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Adds the shared double-tap-to-edit accessibility hint; a null field is ignored, which covers
     * state and zip on layouts without them.
     */
    public void setDoubleTapHint(ValidatableEditText editText) {
        int i = flowState + 65;
        flowCounter = i % 128;
        if (i % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        if (editText == null) {
            return;
        }
        editText.setAccessibilityHint(getText(R.string.common_text_double_tap_edit));
        int i1 = flowCounter + 119;
        flowState = i1 % 128;
        if (i1 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Returns without doing anything when the field or its text is null. Otherwise it passes the
     * current text to setLayoutDescription together with the caller's error string.
     */
    public void bindFieldLabel(String label, @Nullable ValidatableEditText editText, FloatLabelLayout floatLabelLayout, String error) {
        int i = flowState + 105;
        flowCounter = i % 128;
        int i1 = i % 2;
        if (editText == null || editText.getText() == null) {
            int i2 = flowCounter + 77;
            flowState = i2 % 128;
            if (i2 % 2 != 0) {
                return;
            }
            int i3 = 17 / 0;
            return;
        }
        setLayoutDescription(label, editText.getText().toString(), floatLabelLayout, error);
    }

    /**
     * The watcher captures the layout and label, so each change recomputes that layout's
     * description from the new text alone.
     */
    public void addTextWatcher(ValidatableEditText editText, FloatLabelLayout layout, String fieldLabel) {
        int i = flowState;
        int i1 = i + 99;
        flowCounter = i1 % 128;
        int i2 = i1 % 2;
        int i3 = 0;
        // a null field gets no watcher
        attach: {
            if (i2 != 0) {
                int i4 = 33 / 0;
                if (editText != null) {
                    break attach;
                }
            } else if (editText != null) {
                break attach;
            }
            i += 59;
            flowCounter = i % 128;
            if ((i % 2 == 0 ? 1 : i3) != 1) {
                ((Object) null).hashCode();
                throw null;
            }
            return;
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including programmatic ones from setPrePopulatedText,
                // so prefilled and cleared values also update the description.
                setLayoutDescription(fieldLabel, s.toString(), layout, "");
            }
        });
    }

    /**
     * An empty value is described as an error: label, the shared required-field text, and the
     * given error. A non-empty value is described as label and value. For example, label L with
     * value "" gives formatErrorDescription(true, L, requiredText, error), and value V gives
     * formatErrorDescription(false, L, V, ""). A null layout is skipped.
     */
    public void setLayoutDescription(String label, String value, FloatLabelLayout layout, String error) {
        int i = flowCounter + 87;
        flowState = i % 128;

        if (i % 2 == 0) {
            TextUtils.isEmpty(value);
            throw null;
        }

        if (TextUtils.isEmpty(value) || layout == null) {
            if (layout != null) {
                layout.setContentDescription(formatErrorDescription(true, label, getString(R.string.mpi_error_card_edit_required), error));
            }

            return;
        }

        int i1 = flowCounter + 3;
        flowState = i1 % 128;
        int i2 = i1 % 2;
        layout.setContentDescription(formatErrorDescription(false, label, value, ""));
        int i3 = flowState + 95;
        flowCounter = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * The error form passes three arguments to its format string and the plain form passes two, so
     * value is ignored when hasError is false. Both format strings come from decodeString.
     */
    private String formatErrorDescription(boolean hasError, String label, String message, String value) {
        String format;
        if (hasError) {
            int i = flowState + 5;
            flowCounter = i % 128;
            int i1 = i % 2;
            int[] params = {};
            Object[] out = new Object[1];
            decodeString("", false, params, out);
            format = String.format(((String) out[0]).intern(), label, message, value);
            int i2 = flowState + 25;
            flowCounter = i2 % 128;
            int i3 = i2 % 2;
        } else {
            int[] params = {};
            Object[] out = new Object[1];
            decodeString("", false, params, out);
            format = String.format(((String) out[0]).intern(), label, message);
        }

        return format;
    }

    // Decodes an obfuscated string and stores it in out[0].
    private static void decodeString(String encoded, boolean reverse, int[] params, Object[] out) {
        if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // Any failure inside the conversion, checked or unchecked, ends in the catch at the end,
        // which rethrows it unchanged.
        try {
            Object encodedObject = encoded;
            int i = decodeCounter + 73;
            decodeFlow = i % 128;
            if (i % 2 != 0) {
                throw null;
            }
            byte[] flags = (byte[]) (encoded != null ? encoded.getBytes("") : encodedObject);
            DecodeState state = new DecodeState();
            // params holds the offset, count, key and rotation in that order and must have at
            // least four entries.
            int offset = params[0];
            int count = params[1];
            int key = params[2];
            int rotation = params[3];
            char[] chars = encodedChars;
            if (chars != null) {
                int length = chars.length;
                char[] decoded = new char[length];
                int index = 0;
                // Maps every source character through a reflected static helper that takes an int
                // and returns a Character, filling a new array of the same length.
                while (true) {
                    if ((index < length ? 66 : 54) != 66) {
                        chars = decoded;
                        break;
                    }
                    char current = chars[index];
                    char charValue;
                    try {
                        Object[] args = {(int) current};
                        // Reflected helpers are cached in ReflectionCache under fixed integer
                        // keys, so the class lookup and getMethod run only the first time each
                        // helper is needed.
                        Object method = ReflectionCache.cache.get(423229220);
                        if (method == null) {
                            float distance = PointF.length(0.0F, 0.0F);
                            Class type = (Class) ReflectionCache.resolveClass((distance > 0.0F ? 1
                                    : distance == 0.0F ? 0 : -1) + 35, 575 - TextUtils.getOffsetBefore("", 0),
                                    (char) TextUtils.getOffsetAfter("", 0));
                            byte lengthKey = (byte) 0;
                            byte offsetKey = (byte) lengthKey;
                            Object[] nameOut = new Object[1];
                            decodeMethodName(lengthKey, offsetKey, (byte) (offsetKey | 6), nameOut);
                            method = type.getMethod((String) nameOut[0], int.class);
                            ReflectionCache.cache.put(423229220, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Method.invoke wraps a helper's exception in InvocationTargetException;
                        // the cause is rethrown so callers see the helper's own exception.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    decoded[index] = charValue;
                    index++;
                }
            }
            // Cuts count characters starting at offset out of the mapped array; offset plus count
            // must stay within its length, or arraycopy throws.
            char[] result = new char[count];
            System.arraycopy(chars, offset, result, 0, count);
            // When flags is present it holds one byte per output position, and each character is
            // rewritten from itself and the previous output character.
            if (flags != null) {
                char[] buffer = new char[count];
                state.index = 0;
                char previous = '\0';
                while (true) {
                    if (state.index >= count) {
                        result = buffer;
                        break;
                    }
                    // A flag of exactly 1 selects the helper cached under one key; any other value
                    // selects the other two-argument helper.
                    if (flags[state.index] == 1) {
                        int i5 = decodeCounter + 33;
                        decodeFlow = i5 % 128;
                        int i6 = i5 % 2;
                        int index = state.index;
                        char current = result[state.index];
                        char charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object method = ReflectionCache.cache.get(-1905454141);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.resolveClass(TextUtils.indexOf("", "", 0) + 42,
                                        TextUtils.indexOf("", '0', 0) + 464, (char) (android.os.Process.myPid() >> 22));
                                byte lengthKey = (byte) 0;
                                byte offsetKey = (byte) lengthKey;
                                Object[] nameOut = new Object[1];
                                decodeMethodName(lengthKey, offsetKey, (byte) offsetKey, nameOut);
                                method = type.getMethod((String) nameOut[0], int.class, int.class);
                                ReflectionCache.cache.put(-1905454141, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e1) {
                            Throwable cause = e1.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e1;
                        }
                        buffer[index] = charValue;
                    } else {
                        int index = state.index;
                        char current = result[state.index];
                        char charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object method = ReflectionCache.cache.get(-1406121603);
                            if (method == null) {
                                int i5 = 35 - (ViewConfiguration.getTouchSlop() >> 8);
                                int i6 = 138 - View.resolveSizeAndState(0, 0, 0);
                                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                Class type = (Class) ReflectionCache.resolveClass(i5, i6,
                                        (char) ((currentThreadTimeMillis < -1L ? -1
                                        : currentThreadTimeMillis == -1L ? 0 : 1) - 1));
                                byte lengthKey = (byte) 0;
                                byte offsetKey = (byte) lengthKey;
                                Object[] nameOut = new Object[1];
                                decodeMethodName(lengthKey, offsetKey, (byte) (offsetKey + 1), nameOut);
                                method = type.getMethod((String) nameOut[0], int.class, int.class);
                                ReflectionCache.cache.put(-1406121603, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e1) {
                            Throwable cause = e1.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e1;
                        }
                        buffer[index] = charValue;
                    }
                    // The character just written becomes the previous value for the next position,
                    // so each output depends on the one before it.
                    previous = buffer[state.index];
                    try {
                        // The loop never increments state.index itself; it moves on only because
                        // this reflected call, given the shared state object twice, advances the
                        // index.
                        Object[] args = {state, state};
                        Object method = ReflectionCache.cache.get(1119696765);
                        if (method == null) {
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            Class type = (Class) ReflectionCache.resolveClass(36
                                    - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                    506 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                                    (char) (63367 - Drawable.resolveOpacity(0, 0)));
                            byte lengthKey = (byte) 0;
                            byte baseKey = (byte) nameTable.length;
                            Object[] nameOut = new Object[1];
                            decodeMethodName(lengthKey, (byte) lengthKey, baseKey, nameOut);
                            method = type.getMethod((String) nameOut[0], Object.class, Object.class);
                            ReflectionCache.cache.put(1119696765, method);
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
            }

            if (rotation > 0) {
                int i5 = decodeCounter + 19;
                decodeFlow = i5 % 128;
                if (i5 % 2 != 0) {
                    char[] buffer = new char[count];
                    System.arraycopy(result, 0, buffer, 1, count);
                    System.arraycopy(buffer, 1, result, count * rotation, rotation);
                    System.arraycopy(buffer, rotation, result, 1, count >> rotation);
                } else {
                    // Rotates left by rotation places: with count 5, rotation 2 and abcde, the
                    // first two characters go to the end and the rest shift to the front, giving
                    // cdeab.
                    char[] buffer = new char[count];
                    System.arraycopy(result, 0, buffer, 0, count);
                    int i6 = count - rotation;
                    System.arraycopy(buffer, 0, result, i6, rotation);
                    System.arraycopy(buffer, rotation, result, 0, i6);
                }
            }
            // Reverses the characters in place order: abc becomes cba.
            if (reverse) {
                char[] buffer = new char[count];
                state.index = 0;
                int i5 = decodeCounter + 63;
                decodeFlow = i5 % 128;
                int i6 = i5 % 2;
                while (state.index < count) {
                    buffer[state.index] = result[count - state.index - 1];
                    state.index++;
                }
                result = buffer;
            }

            // Subtracts the key from every character when it is positive. params[2] is the same
            // value as key, so with key 3 the char 100 becomes 97.
            if (key > 0) {
                int i5 = 0;
                while (true) {
                    state.index = i5;
                    if (state.index >= count) {
                        break;
                    }
                    int i6 = decodeCounter + 33;
                    decodeFlow = i6 % 128;
                    int i7 = i6 % 2;
                    result[state.index] = (char) (result[state.index] - params[2]);
                    i5 = state.index + 1;
                }
            }
            out[0] = new String(result);
        } catch (Throwable undeclared) {
            // rethrow lets checked exceptions leave a method that declares none, without wrapping
            // them.
            throw rethrow(undeclared);
        }
    }

    // Builds a reflected method name from the name table and stores it in out[0].
    private static void decodeMethodName(int lengthKey, short offsetKey, int baseKey, Object[] out) {
        // Builds a name of size bytes: the first byte is value, and each later byte adds the next
        // table entry to the previous byte.
        byte[] table = nameTable;
        int value = 116 - baseKey;
        // Reading starts one entry after position, because position is incremented before the
        // first table read.
        int position = 3 - offsetKey * 3;
        // With lengthKey 0, size is 1, so the loop writes one byte and returns before reading the
        // table at all.
        int size = 1 - lengthKey * 2;
        byte[] buf = new byte[size];
        int written;
        // Without a table, size is added to the starting value; the loop then reads no table
        // entries as long as size stays 1.
        if (table == null) {
            written = 0;
            value = size + value;
        } else {
            written = 0;
        }

        while (true) {
            int next = written + 1;
            buf[written] = (byte) value;
            position++;
            if (next == size) {
                // The hibyte constructor places each byte in the low half of a char with a zero
                // high half.
                out[0] = new String(buf, 0);
                return;
            }
            byte step = table[position];
            written = next;
            value += step;
        }
    }

    /**
     * Called only from the static initializer. It sets the table that decodeMethodName reads.
     */
    static void initData() {
        nameTable = new byte[]{};
        nameKey = 60;
    }

    /**
     * T is erased at runtime, so the cast does nothing and the original throwable is thrown as it
     * is; the RuntimeException return type only lets callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
