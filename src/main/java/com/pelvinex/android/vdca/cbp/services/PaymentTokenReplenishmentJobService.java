package com.pelvinex.android.vdca.cbp.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.text.TextUtils;

import com.pelvinex.android.vdca.app.cache.CardManager2;
import com.pelvinex.android.vdca.app.cache.TokenProvisionViewModel;
import com.pelvinex.android.vdca.app.component.DaggerServiceComponent;
import com.pelvinex.android.vdca.app.session.UserSessionManager;
import com.pelvinex.android.vdca.app.signin.LegacySignIn;
import com.pelvinex.android.vmcp.VMCPApplication;

import javax.inject.Inject;

/**
 * Periodic job that hands the replenishment of the payment tokens to
 * {@link PaymentTokenReplenishmentService} once a wallet is enrolled.
 */
public class PaymentTokenReplenishmentJobService extends JobService {

    @Inject
    UserSessionManager userRepository;
    @Inject
    TokenProvisionViewModel paymentTokenRepository;
    @Inject
    CardManager2 paymentRepository;
    @Inject
    LegacySignIn dmsRepository;

    @Override
    public void onCreate() {
        super.onCreate();
        DaggerServiceComponent.builder()
                .appComponent(VMCPApplication.getInstance().getComponent())
                .build()
                .injectReplenishmentJob(this);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        if (!TextUtils.isEmpty(paymentRepository.getWalletId())) {
            startService(new Intent(this, PaymentTokenReplenishmentService.class));
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
