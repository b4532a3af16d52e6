package com.pelvinex.android.vdca.app.quickalerts;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvinex.android.common.rest.model.common.AuthTokenResponse;
import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.contact2.Contact;
import com.pelvinex.android.vdca.app.contacts.ContactCallbacks;
import com.pelvinex.android.vdca.app.errors.status.ForbiddenErrorHandler;
import com.pelvinex.android.vdca.app.errors2.ErrorHandler;
import com.pelvinex.android.vdca.app.errors2.ErrorType;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vmcp.views.ValidatableEditText;
import com.pelvinex.app.vbaagent.R;

/**
 * Takes the code sent to the user's email address while signing in, verifies the address with it and hands the
 * resulting token to the screen. The user can ask for another code or change the address instead.
 */
public class EmailVerifyFragment extends BaseFragment {

    private static final String ARG_CONTACT = "contact";
    private static final String ARG_VERSION = "verifyEmailVersion";

    Contact contact;
    String verifyEmailVersion;
    VerifyListener listener;
    ValidatableEditText codeInput;

    public interface VerifyListener {
        void changeEmailClicked(Contact contact);

        void verificationSuccess(AuthTokenResponse authTokenResponse);
    }

    public static EmailVerifyFragment newInstance(Contact contact, String verifyEmailVersion) {
        EmailVerifyFragment fragment = new EmailVerifyFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CONTACT, contact);
        args.putString(ARG_VERSION, verifyEmailVersion);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            contact = (Contact) arguments.getSerializable(ARG_CONTACT);
            verifyEmailVersion = arguments.getString(ARG_VERSION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_verify, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView emailView = view.findViewById(R.id.tvEmailValue);
        TextView changeEmailView = view.findViewById(R.id.tvChangeEmail);
        codeInput = view.findViewById(R.id.etEnterCode);
        setPrimaryActionButton((ProgressButton) view.findViewById(R.id.btPrimaryAction));
        setSecondaryActionButton((ProgressButton) view.findViewById(R.id.btSecondaryAction));
        if (contact != null) {
            emailView.setText(contact.getContactValue());
        }
        changeEmailView.setOnClickListener(clicked -> listener.changeEmailClicked(contact));
        getPrimaryActionButton().setOnClickListener(clicked -> onContinueClicked());
        getSecondaryActionButton().setOnClickListener(clicked -> resendCode());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (VerifyListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement " + VerifyListener.class.getSimpleName());
        }
    }

    private void onContinueClicked() {
        CardDetails2 details = new CardDetails2.Builder().setActionType(ActionType.CONTINUE)
                .setScreenName(getScreenName2())
                .setFlowName(getFlowName2()).build();
        SessionManager.dispatchEvent(new ButtonTapEvent(details));
        if (!codeInput.validateWithDetails(EventLabel.CONTINUE_BUTTON_TAP)) {
            requestFocusDelayed(codeInput);
            return;
        }
        setButtonsLoading(true, true);
        verifyContactCode(contact.getIdentifier(), codeInput.getText().toString(), verifyEmailVersion,
                new ContactCallbacks.VerifyEvent() {
                    @Override
                    public void onVerified(AuthTokenResponse response) {
                        setButtonsLoading(true, false);
                        listener.verificationSuccess(response);
                    }

                    @Override
                    public void onVerifyFailed(CallResult callResult) {
                        setButtonsLoading(true, false);
                        ErrorHandler.show(getActivity(), callResult, ErrorType.DEFAULT, false,
                                new ForbiddenErrorHandler(), null);
                        requestFocusDelayed(codeInput);
                    }
                });
    }

    private void resendCode() {
        CardDetails2 details = new CardDetails2.Builder().setActionType(ActionType.RESEND_CODE)
                .setScreenName(getScreenName2())
                .setFlowName(getFlowName2()).build();
        SessionManager.dispatchEvent(new ButtonTapEvent(details));
        setButtonsLoading(false, true);
        requestVerificationCode(contact.getIdentifier(), new ContactCallbacks.UpdateEvent() {
            @Override
            public void onVerificationSent() {
                setButtonsLoading(false, false);
                AlertManager.showAlert(getActivity(), getString(R.string.succesful_code_sent_email),
                        AlertManager.ErrorSeverity.SUCCESS, false);
                codeInput.getText().clear();
                requestFocusDelayed(codeInput);
            }

            @Override
            public void onVerificationFailed(CallResult callResult) {
                setButtonsLoading(false, false);
                ErrorHandler.show(getActivity(), callResult, ErrorType.DEFAULT, false,
                        new ForbiddenErrorHandler(), null);
                requestFocusDelayed(codeInput);
            }
        });
    }
}
