/*
 * Shows the delete-profile screen: the primary action button opens a confirmation dialog, and a
 * confirmed tap runs a profile deletion command through BaseFragment's handleCommand. Each user
 * step first dispatches an analytics event through SessionManager, tagged with the delete-profile
 * screen and the current flow name. The command's LifecycleHandler has two paths: attach takes a
 * CallResult and shows it as an error, while detach clears stored preferences and logs out with
 * the PROFILE_DELETED code. The dialog message is read in onViewCreated and used later when the
 * dialog is built.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.pelvinex.android.vdca.app.analytics.ScreenParams;
import com.pelvinex.android.vdca.app.analytics.ScreenEvent2;
import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot;
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.events.ButtonToggleEvent;
import com.pelvinex.android.vdca.app.events.ModalLoadEvent;
import com.pelvinex.android.vdca.app.events.LinkTapEvent;
import com.pelvinex.android.vdca.app.errors2.ErrorHandler;
import com.pelvinex.android.vdca.app.errors2.ErrorType;
import com.pelvinex.android.vdca.app.activityerror.ActivityErrorMapper;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.EventAction;
import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.landing.ErrorCode;
import com.pelvinex.android.vdca.app.address.SessionHelper;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.session2.SecurePrefs;
import com.pelvinex.android.vdca.app.unloadfunds.LifecycleHandler;
import com.pelvinex.android.vmcp.views.DialogFactory;
import com.pelvinex.app.vbaagent.R;

public final class DeleteProfileFragment extends BaseFragment {
    /**
     * Dialog message, loaded from a string resource in onViewCreated and read by
     * showDeleteConfirmation.
     */
    private String deleteDescription;

    public static DeleteProfileFragment newInstance() {
        return new DeleteProfileFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_delete_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.deleteDescription = getString(R.string.settings_delete_profile_alert_desc);
        // Tapping the primary action only records the tap and opens the prompt; deletion waits for
        // the dialog's yes button.
        getPrimaryActionButton().setOnClickListener(v -> onDeleteClicked());
    }

    public void onDeleteClicked() {
        // The event carries the screen name, flow name and DELETE_PROFILE action type.
        ScreenParams screenParams = new ScreenParams.Builder().withScreenName(ScreenName.DELETE_PROFILE).withFlowName(getFlowName2()).withActionType(ActionType.DELETE_PROFILE).build();
        SessionManager.dispatchEvent(new ButtonToggleEvent(screenParams));
        showDeleteConfirmation();
    }

    private void showDeleteConfirmation() {
        AlertDialog alert = DialogFactory.create(DialogFactory.DialogType.DELETE_PROFILE_PROMPT, getActivity());
        // The page view is tracked when the dialog is built, before it is shown.
        AnalyticsTracker.trackPageView(EventLabel.DELETE_PROFILE_PROMPT.getValue());
        alert.setMessage(this.deleteDescription);
        // The button listeners are attached in onShow because an AlertDialog creates its buttons
        // only when it is shown; before that getButton returns null, which is also why both
        // lookups are null-checked.
        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ScreenEvent2 event = new ScreenEvent2.Builder().setScreenName(ScreenName.DELETE_PROFILE).setFlowName(DeleteProfileFragment.this.getFlowName2()).setEventLabel(EventLabel.DELETE_PROFILE).build();
                SessionManager.dispatchEvent(new ModalLoadEvent(event));
                // -1 is DialogInterface.BUTTON_POSITIVE, the yes button.
                Button button = alert.getButton(-1);
                if (button != null) {
                    // Replacing the button's click listener stops the dialog from dismissing
                    // itself, so dismiss is called explicitly before deletion starts.
                    button.setOnClickListener(v -> {
                        AnalyticsTracker.trackIndexedScreen(R.string.common_bt_yes, EventLabel.DELETE_PROFILE_PROMPT.getValue());
                        ConfigSnapshot tapEvent = new ConfigSnapshot.Builder().setPolicy(EventAction.YES).setProvider(ScreenName.DELETE_PROFILE).setEnvironment(DeleteProfileFragment.this.getFlowName2()).setScope(EventLabel.DELETE_PROFILE).build();
                        SessionManager.dispatchEvent(new LinkTapEvent(tapEvent));
                        alert.dismiss();
                        DeleteProfileFragment.this.performDeleteProfile();
                    });
                }
                // -2 is DialogInterface.BUTTON_NEGATIVE; this path only logs CANCEL and closes the
                // dialog, and nothing is deleted.
                Button button2 = alert.getButton(-2);
                if (button2 != null) {
                    button2.setOnClickListener(v -> {
                        ConfigSnapshot tapEvent = new ConfigSnapshot.Builder().setPolicy(EventAction.CANCEL).setProvider(ScreenName.DELETE_PROFILE).setEnvironment(DeleteProfileFragment.this.getFlowName2()).setScope(EventLabel.DELETE_PROFILE).build();
                        SessionManager.dispatchEvent(new LinkTapEvent(tapEvent));
                        alert.dismiss();
                    });
                }
            }
        });
        alert.show();
    }

    void performDeleteProfile() {
        // The second argument is true while the command runs, and both callbacks reset it to
        // false.
        setButtonsLoading(true, true);
        handleCommand(new LifecycleHandler() {
            @Override
            public void attach(CallResult callResult) {
                DeleteProfileFragment.this.setButtonsLoading(true, false);
                // Shows the failure with the default error type and an ActivityErrorMapper, and
                // the user stays on this screen.
                ErrorHandler.show(DeleteProfileFragment.this.getActivity(), callResult, ErrorType.DEFAULT, false, new ActivityErrorMapper(), null);
            }

            @Override
            public void detach() {
                DeleteProfileFragment.this.setButtonsLoading(true, false);
                // Stored data is cleared before logout starts, so nothing from the deleted profile
                // is left when the logout flow runs.
                DeleteProfileFragment.this.clearSessionData();
                SessionHelper.performLogout(DeleteProfileFragment.this.getActivity(), ErrorCode.PROFILE_DELETED.name(), null, true);
            }
        });
    }

    void clearSessionData() {
        // Both flags stored under sessionConfig's preference key are reset to false, and then four
        // more SecurePrefs stores are cleared.
        SecurePrefs.putFlag2(sessionConfig.getPreferenceKey(), false);
        SecurePrefs.putFlag(sessionConfig.getPreferenceKey(), false);
        SecurePrefs.clearQuaternary();
        SecurePrefs.clearAll();
        SecurePrefs.clearCredentials();
        SecurePrefs.clearFlag();
    }
}
