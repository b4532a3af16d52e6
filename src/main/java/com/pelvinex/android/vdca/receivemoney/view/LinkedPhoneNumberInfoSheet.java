/*
 * A bottom sheet that explains the linked phone number. It inflates its layout and fills the hint
 * by putting the customer support string into a format resource. Both the close image and the done
 * button use one click handler, which sends the same button-tap analytics event and then dismisses
 * the sheet.
 */
package com.pelvinex.android.vdca.receivemoney.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.app.vbaagent.R;

/**
 * This class displays information about linked phone number
 */
public class LinkedPhoneNumberInfoSheet extends BottomSheetDialogFragment implements View.OnClickListener {
    private AppCompatTextView hintText;
    private ImageView closeButton;
    private ProgressButton doneButton;

    private String linkedNumberHint;

    /**
     * Takes no arguments, so nothing goes into a Bundle; all text comes from resources in
     * onViewCreated.
     */
    public static LinkedPhoneNumberInfoSheet newInstance() {
        return new LinkedPhoneNumberInfoSheet();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_linked_phone_number_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        closeButton = view.findViewById(R.id.imgLinkedNumberInfoClose);
        doneButton = view.findViewById(R.id.btLinkedNumberDone);
        hintText = view.findViewById(R.id.tvLinkedNumberInfoHint);

        // Read here, once the fragment is attached, because getString needs a context.
        linkedNumberHint = getString(R.string.receive_money_linked_number_hint);

        setupViews();
    }

    private void setupViews() {
        // The hint resource serves as a format string, and the customer support name fills its
        // placeholder.
        hintText.setText(String.format(linkedNumberHint, getString(R.string.customer_support)));

        closeButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
    }

    /**
     * Both buttons share this handler and the view is never checked, so close and done log the
     * same DONE action on the receive money setup screen.
     */
    @Override
    public void onClick(final View view) {
        final CardDetails2 cardDetails = new CardDetails2.Builder()
                .setActionType(ActionType.DONE)
                .setScreenName(ScreenName.RECEIVE_MONEY_SETUP)
                .setFlowName(FlowName.RECEIVE_MONEY_SETUP)
                .setEventLabel(EventLabel.LINKED_PHONE_NUMBER)
                .build();
        SessionManager.dispatchEvent(new ButtonTapEvent(cardDetails));

        // The sheet is dismissed only after the event is dispatched, so every tap on either button
        // is recorded first.
        dismiss();
    }
}
