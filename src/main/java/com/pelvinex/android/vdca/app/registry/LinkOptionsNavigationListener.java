package com.pelvinex.android.vdca.app.registry;

import com.pelvinex.android.vdca.app.tracking.EventLabel;

/** Receives the events of the link-card options screen. */
public interface LinkOptionsNavigationListener extends ActionType {
    void onError(EventLabel label);

    void onTryAgainClicked();

    void onLoading();

    void onWalletsNotLoaded();

    void onDownloadAppButtonShown();

    void onContinueToWebsiteButtonShown();

    void onDownloadAppClicked();

    void onContinueToWebsiteClicked();
}
