/*
 * Dagger factory for TokenProvisionViewModel: the static create builds one from a DataSource and
 * an AppConfig, while get delegates to newInstance.
 */
package com.pelvinex.android.vdca.app.cache;

import com.pelvinex.android.vdca.app.datasource.DataSource;
import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PresenterFactory implements Factory
{
	private Provider<DataSource> dataProvider;
	
	@Override
	public Object get()
	{
		return newInstance();
	}
	
	public TokenProvisionViewModel newInstance() { throw null; }
	
	public static TokenProvisionViewModel create(DataSource data, AppConfig appConfig)
	{
		return new TokenProvisionViewModel(data, appConfig);
	}
	
}
