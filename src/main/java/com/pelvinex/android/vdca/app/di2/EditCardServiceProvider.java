package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.network.services.editCard.IEditCardServiceAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class EditCardServiceProvider implements Factory<IEditCardServiceAPI> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  public EditCardServiceProvider(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public IEditCardServiceAPI get() {
    return createService(module, builderProvider.get());
  }

  public static EditCardServiceProvider create(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    return new EditCardServiceProvider(module, builderProvider);
  }

  public static IEditCardServiceAPI createService(ApiModule instance, Retrofit.Builder builder) {
    return Preconditions.checkNotNullFromProvides(instance.provideEditCardServiceAPI(builder));
  }
}
