package com.pelvinex.android.vdca.app.module;

import android.app.Application;

import com.pelvinex.android.network.services.terms.TermsRepository;
import com.pelvinex.android.vdca.app.cardactions.AddCardController;
import com.pelvinex.android.vdca.app.carddetails.CardDetailsLoader;
import com.pelvinex.android.vdca.app.carddetails.CardDetailsSource;
import com.pelvinex.android.vdca.app.cardactions.CardActionPresenter;
import com.pelvinex.android.vdca.app.credentials.CredentialsRepository;
import com.pelvinex.android.vdca.app.credentials.CredentialsService;
import com.pelvinex.android.vdca.app.crypto.CryptoManager;
import com.pelvinex.android.vdca.app.core.CoreService;
import com.pelvinex.android.vdca.app.crypto.Lockable;
import com.pelvinex.android.vdca.app.datasource.DataSource;
import com.pelvinex.android.vdca.app.dispatchers.DefaultDispatcherProvider;
import com.pelvinex.android.vdca.app.dispatchers.DispatcherProvider;
import com.pelvinex.android.vdca.app.issuance.DigitalIssuanceView;
import com.pelvinex.android.vdca.app.wallet.CardRepository;
import com.pelvinex.android.vdca.app.wallet.CardRepositoryImpl;
import com.pelvinex.android.vdca.app.lookup.LookupSource;
import com.pelvinex.android.vdca.app.lookup.TransactionLookup;

import dagger.Module;
import dagger.Provides;

/**
 * The application's module: its Context (through ContextModule), the app-wide coroutine
 * dispatchers and the device lock.
 */
@Module
public class AppModule extends ContextModule {
    private final Application application;

    public AppModule(Application application) {
        super(application);
        this.application = application;
    }

    @Provides
    public Application provideApplication() {
        return application;
    }

    @Provides
    public DispatcherProvider provideDispatcherProvider() {
        return DefaultDispatcherProvider.getInstance();
    }

    @Provides
    public Lockable provideLockable(CryptoManager cryptoManager) {
        return cryptoManager;
    }

    @Provides
    public AddCardController provideAddCardController(CardActionPresenter controller) {
        return controller;
    }

    @Provides
    public DigitalIssuanceView provideDigitalIssuanceView(
            com.pelvinex.android.vdca.app.issuance.CardActionPresenter presenter) {
        return presenter;
    }

    @Provides
    public CardRepository provideCardRepository(CardRepositoryImpl cardRepository) {
        return cardRepository;
    }

    @Provides
    public TermsRepository provideTermsRepository(DataSource dataSource) {
        return (TermsRepository) dataSource.getTermsRepository();
    }

    @Provides
    public CredentialsService provideCredentialsService(CredentialsRepository repository) {
        return repository;
    }

    @Provides
    public CardDetailsSource provideCardDetailsSource(CardDetailsLoader loader) {
        return loader;
    }

    @Provides
    public LookupSource provideLookupSource(TransactionLookup lookup) {
        return lookup;
    }

    @Provides
    public CoreService provideCoreService(DataSource dataSource) {
        return dataSource;
    }
}
