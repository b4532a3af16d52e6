package com.pelvinex.android.vdca.app.inappmessages;

import androidx.lifecycle.ViewModel;

import com.pelvinex.android.vdca.app.session.UserSessionManager;

/**
 * View model of the in-app messages; the session manager is injected into it.
 */
public class InAppMessagesViewModel extends ViewModel {

    public UserSessionManager settings2;

    public InAppMessagesViewModel() {
    }
}
