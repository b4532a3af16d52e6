package com.pelvinex.android.vdca.app.quickalerts;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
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
 * Takes the code sent to a mobile number and verifies the number with it. A number of the signed-in user is
 * verified and the user reloaded; a number verified for another owner brings back that owner's contacts.
 */
public class VerifyMobileFragment extends BaseFragment {

    static final String emptyArg = VerifyMobileFragment.class.getSimpleName();

    private static final String ARG_PHONE_NUMBER = "phoneNumber";
    private static final String ARG_LAST_UPDATED_CONTACT = "lastUpdatedContact";
    private static final String ARG_OWNER_ID = "ownerId";
    private static final String ARG_SUPPRESS_GSM = "suppressGsm";

    String phoneNumber;
    String lastUpdatedContact;
    String ownerId;
    boolean suppressGsm;
    VerifyMobileListener2 listener;
    ValidatableEditText codeInput;
    private TextView descriptionView;

    public interface VerifyMobileListener2 {
        void continueClickedFromVerifyMobileScreen();
    }

    public static VerifyMobileFragment newInstance(String phoneNumber, String lastUpdatedContact, String ownerId,
            boolean suppressGsm) {
        VerifyMobileFragment fragment = new VerifyMobileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PHONE_NUMBER, phoneNumber);
        args.putString(ARG_LAST_UPDATED_CONTACT, lastUpdatedContact);
        args.putString(ARG_OWNER_ID, ownerId);
        args.putBoolean(ARG_SUPPRESS_GSM, suppressGsm);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            phoneNumber = arguments.getString(ARG_PHONE_NUMBER);
            lastUpdatedContact = arguments.getString(ARG_LAST_UPDATED_CONTACT);
            ownerId = arguments.getString(ARG_OWNER_ID);
            suppressGsm = arguments.getBoolean(ARG_SUPPRESS_GSM, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_verify_email_signedin, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        descriptionView = view.findViewById(R.id.tvConfirmationEmailText);
        codeInput = view.findViewById(R.id.etEnterCode);
        setPrimaryActionButton((ProgressButton) view.findViewById(R.id.btPrimaryAction));
        setSecondaryActionButton((ProgressButton) view.findViewById(R.id.btSecondaryAction));
        descriptionView.setText(getString(R.string.mcoe_enter_code_sent_to) + " " + phoneNumber);
        getPrimaryActionButton().setOnClickListener(clicked -> onContinueClicked());
        getSecondaryActionButton().setOnClickListener(clicked -> resendCode());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (VerifyMobileListener2) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement " + VerifyMobileListener2.class.getSimpleName());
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
        String code = codeInput.getText().toString();
        if (TextUtils.isEmpty(ownerId)) {
            verifyMobileCode(phoneNumber, code, new VerifyMobileActionListener(this));
        } else {
            verifyMobileCode(phoneNumber, code, ownerId, new VerifyMobileListener(this));
        }
    }

    private void resendCode() {
        CardDetails2 details = new CardDetails2.Builder().setActionType(ActionType.RESEND_CODE)
                .setScreenName(getScreenName2())
                .setFlowName(getFlowName2()).build();
        SessionManager.dispatchEvent(new ButtonTapEvent(details));
        setButtonsLoading(false, true);
        requestVerification(lastUpdatedContact, new ContactCallbacks.CommandEvent() {
            @Override
            public void onSuccess() {
                setButtonsLoading(false, false);
                if (!suppressGsm) {
                    AlertManager.showAlert(getActivity(), getString(R.string.mup_msg_verification_msg_sent),
                            AlertManager.ErrorSeverity.SUCCESS, false);
                }
                codeInput.getText().clear();
                requestFocusDelayed(codeInput);
            }

            @Override
            public void onFailure(CallResult callResult) {
                setButtonsLoading(false, false);
                ErrorHandler.show(getActivity(), callResult, ErrorType.DEFAULT, false, new ForbiddenErrorHandler(), null);
                requestFocusDelayed(codeInput);
            }
        });
    }
}
