/*
 * Builds PaymentPresenter instances for Dagger from three providers, one for each constructor
 * argument. get pulls a fresh value from each provider and calls the constructor through
 * newPaymentPresenter, while create wraps given providers in a new factory.
 */
package com.pelvinex.android.vdca.app.payment;

import com.pelvinex.android.vdca.app.balance.CardBalanceLoader;
import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentPresenter_Factory implements Factory<PaymentPresenter> {
    private final Provider<DigitalIssuanceNavigator> viewProvider;
    private final Provider<ResourceProvider> stringsProvider;
    private final Provider<CardBalanceLoader> serviceProvider;

    public PaymentPresenter_Factory(Provider<DigitalIssuanceNavigator> viewProvider,
            Provider<ResourceProvider> stringsProvider,
            Provider<CardBalanceLoader> serviceProvider) {
        this.viewProvider = viewProvider;

        this.stringsProvider = stringsProvider;

        this.serviceProvider = serviceProvider;

    }

    @Override
    public PaymentPresenter get() {
        // No instance is cached, so each get call builds a new presenter and asks every provider
        // again.
        return newPaymentPresenter(viewProvider.get(), stringsProvider.get(), serviceProvider.get());
    }

    public static PaymentPresenter_Factory create(Provider<DigitalIssuanceNavigator> viewProvider,
            Provider<ResourceProvider> stringsProvider,
            Provider<CardBalanceLoader> serviceProvider) {
        return new PaymentPresenter_Factory(viewProvider, stringsProvider, serviceProvider);
    }

    public static PaymentPresenter newPaymentPresenter(DigitalIssuanceNavigator view,
            ResourceProvider stringsProvider,
            CardBalanceLoader service) {
        return new PaymentPresenter(view, stringsProvider, service);
    }
}
