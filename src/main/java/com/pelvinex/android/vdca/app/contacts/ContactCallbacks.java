package com.pelvinex.android.vdca.app.contacts;

import com.pelvinex.android.common.rest.model.common.AuthTokenResponse;
import com.pelvinex.android.vdca.app.contact2.VisaUser;
import com.pelvinex.android.vdca.app.logging3.CallResult;

/** Callbacks of the contact requests that the profile screens make (load the user, delete, verify, make primary). */
public final class ContactCallbacks {

    private ContactCallbacks() {
    }

    public interface OnUserLoaded {
        void onUserLoaded(VisaUser user);

        void onFailure(CallResult callResult);
    }

    public interface EmailEvent {
        void onUserLoaded(VisaUser user);

        void onUserLoadFailed(CallResult callResult);
    }

    public interface DeleteNumberCallback {
        void onSuccess();

        void onFailure(CallResult callResult);
    }

    public interface ShowEvent {
        void onDeleted();

        void onDeleteFailed(CallResult callResult);
    }

    public interface CommandEvent {
        void onSuccess();

        void onFailure(CallResult callResult);
    }

    public interface UpdateEvent {
        void onVerificationSent();

        void onVerificationFailed(CallResult callResult);
    }

    public interface ActionEvent {
        void onPrimaryChanged();

        void onPrimaryChangeFailed(CallResult callResult);
    }

    public interface VerifyEvent {
        void onVerified(AuthTokenResponse response);

        void onVerifyFailed(CallResult callResult);
    }
}
