/*
 * Dagger factory for RewardsPresenter. get delegates to createPresenter, which takes one instance
 * from each of the four providers and passes them in constructor order to newInstance. Each call
 * to get therefore constructs a new presenter, though the providers decide whether their
 * collaborators are shared.
 */
package com.pelvinex.android.vdca.app.rewards;

import com.pelvinex.android.vdca.app.balance2.BalanceLoader;
import com.pelvinex.android.vdca.app.formatting.LocalizedFormatter;
import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RewardsPresenterFactory implements Factory<RewardsPresenter> {
    /**
     * Providers are stored rather than resolved here, so nothing is fetched until get is called.
     */
    private final Provider<ResourceProvider> resourcesProvider;
    private final Provider<DigitalIssuanceNavigator> errorsProvider;
    private final Provider<LocalizedFormatter> cardLookupProvider;
    private final Provider<BalanceLoader> flowProvider;

    @Override
    public RewardsPresenter get() {
        return createPresenter();
    }

    public RewardsPresenterFactory(Provider<ResourceProvider> resourcesProvider,
        Provider<DigitalIssuanceNavigator> errorsProvider,
        Provider<LocalizedFormatter> cardLookupProvider,
        Provider<BalanceLoader> flowProvider) {
        this.resourcesProvider = resourcesProvider;
        this.errorsProvider = errorsProvider;
        this.cardLookupProvider = cardLookupProvider;
        this.flowProvider = flowProvider;
    }

    public RewardsPresenter createPresenter() {
        // The argument order must match the RewardsPresenter constructor: resources, errors,
        // cardLookup, flow.
        return newInstance(resourcesProvider.get(), errorsProvider.get(), cardLookupProvider.get(), flowProvider.get());
    }

    /**
     * Static entry point that only wraps the four providers; it does not resolve any of them.
     */
    public static RewardsPresenterFactory create(Provider<ResourceProvider> resourcesProvider,
        Provider<DigitalIssuanceNavigator> errorsProvider,
        Provider<LocalizedFormatter> cardLookupProvider,
        Provider<BalanceLoader> flowProvider) {
        return new RewardsPresenterFactory(resourcesProvider, errorsProvider, cardLookupProvider, flowProvider);
    }

    /**
     * Builds a presenter straight from ready instances, with no providers involved.
     */
    public static RewardsPresenter newInstance(ResourceProvider resources, DigitalIssuanceNavigator errors,
        LocalizedFormatter cardLookup, BalanceLoader flow) {
        return new RewardsPresenter(resources, errors, cardLookup, flow);
    }
}
