package com.pelvinex.android.vdca.cardnumber.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity;
import com.pelvinex.android.vdca.oneTimePassword.view.OneTimePasswordActivity;
import com.pelvinex.app.vbaagent.R;

/**
 * Shows the full card number, expiry and security code of one card; asks for a one-time password first when the
 * server requires it.
 */
public class CardNumberActivity extends VdcaActivity implements OtpVerificationListener {

    private static final String EXTRA_PAYMENT_INSTRUMENT = CardNumberActivity.class.getName() + ".paymentInstrument";
    private static final int REQUEST_CODE_OTP_VERIFICATION = 41;

    private CardNumberFragment cardNumberFragment;

    public static Intent createIntent(Context context, PaymentInstrument paymentInstrument) {
        Intent intent = new Intent(context, CardNumberActivity.class);
        intent.putExtra(EXTRA_PAYMENT_INSTRUMENT, paymentInstrument);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general);
        configureToolbarWithBackButton(getString(R.string.edit_card_options_card_number));
        PaymentInstrument paymentInstrument = getIntent().getParcelableExtra(EXTRA_PAYMENT_INSTRUMENT);
        if (paymentInstrument == null) {
            finish();
            return;
        }
        cardNumberFragment = CardNumberFragment.newInstance(paymentInstrument);
        loadFragment(cardNumberFragment, false, R.id.fragment_container);
    }

    @Override
    public void onOTPVerificationNeeded(String id, String mobile) {
        startActivityForResult(OneTimePasswordActivity.IntentFactory.createIntent(this, id, mobile),
                REQUEST_CODE_OTP_VERIFICATION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_OTP_VERIFICATION) {
            return;
        }
        if (resultCode == RESULT_OK && cardNumberFragment != null) {
            cardNumberFragment.refreshCardData();
        } else {
            finish();
        }
    }
}
