/*
 * Dagger factory for CardManager2: the static create builds one directly from a DataSource and an
 * AppConfig, while get delegates to newInstance.
 */
package com.pelvinex.android.vdca.app.cache;

import com.pelvinex.android.vdca.app.datasource.DataSource;
import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageCacheFactory implements Factory
{
	private Provider<DataSource> dataProvider;
	
	@Override
	public Object get()
	{
		return newInstance();
	}
	
	public CardManager2 newInstance() { throw null; }
	
	public static CardManager2 create(DataSource data, AppConfig appConfig)
	{
		return new CardManager2(data, appConfig);
	}
	
}
