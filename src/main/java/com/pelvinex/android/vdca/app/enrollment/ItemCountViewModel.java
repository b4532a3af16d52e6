/*
 * View model that reuses CardDataCache's constructor unchanged and reports how many items the
 * inherited instruments holder contains.
 */
package com.pelvinex.android.vdca.app.enrollment;

import androidx.annotation.NonNull;

import com.pelvinex.android.vdca.app.datasource.DataSource;
import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.base.CardDataCache;

import javax.inject.Inject;

public final class ItemCountViewModel extends CardDataCache {

    @Inject
    public ItemCountViewModel(@NonNull DataSource source, @NonNull AppConfig service) {
        super(source, service);
    }

    public final int getItemCount() {
        // Counted at call time, so it follows later changes to the list; a null instruments or
        // item list throws NullPointerException.
        return instruments.getItems().size();
    }
}
