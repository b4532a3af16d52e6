package com.pelvinex.android.vdca.app.core;

import com.pelvinex.android.vdca.app.datasource.DataSource;
import com.pelvinex.android.vdca.app.network.AppConfig;

public interface CoreComponent {
    AppConfig getSessionManager();

    DataSource getAppService();
}
