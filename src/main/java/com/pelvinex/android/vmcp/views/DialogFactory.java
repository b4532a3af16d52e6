package com.pelvinex.android.vmcp.views;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.pelvinex.app.vbaagent.R;

public final class DialogFactory {

    private static final int NONE = 0;
    private static final int OK = 1;
    private static final int OK_CANCEL = 2;

    public enum DialogType {
        ADD_CONTACT_PROMPT(OK_CANCEL, true),
        ADD_FUNDING_CARD_FOR_PREPAID_DIALOG(OK_CANCEL, true),
        ADD_PHONE_NUMBER_PROMPT(OK_CANCEL, true),
        APP_OPTIONAL_UPDATE(OK_CANCEL, true),
        APP_SWITCH_PROMPT(OK_CANCEL, true),
        CARDLESS_ATM_CODE_EXPIRED(OK_CANCEL, false),
        CBP_PROMPT_RESEND_CODE(OK_CANCEL, true),
        CHECKING_INGO_AVAILABILITY(NONE, false),
        CONFIRM_SUSPEND_CARD(OK_CANCEL, true),
        DELETE_CARD_DIALOG(OK_CANCEL, true),
        DELETE_CARD_WITH_RECEIVE_MONEY_ENABLED_DIALOG(OK_CANCEL, true),
        DELETE_CONTACT_PROMPT(OK_CANCEL, true),
        DELETE_PROFILE_PROMPT(OK_CANCEL, true),
        DEVICE_UNCERTIFIED_WARNING_ALERT(OK, false),
        ENROLL_ACTIVITY_BACK_PRESS_DIALOG(OK_CANCEL, true),
        FASTER_ACCESS_FINGERPRINT_DIALOG(OK_CANCEL, true),
        FORGOT_PASS_VERIFY_OTP_BACK_PRESS_DIALOG(OK_CANCEL, true),
        GENERIC_API_ERROR_HANDLE_DIALOG(OK, false),
        GENERIC_ERROR_DIALOG(OK, false),
        GENERIC_INFORMATION_DIALOG(OK, true),
        GENERIC_INFORMATION_DIALOG_WITHOUT_BUTTONS(NONE, true),
        GENERIC_TIMEOUT_FATAL_ERROR_DIALOG(OK, false),
        MANAGE_CARD_SUSPEND(OK_CANCEL, true),
        SELECT_CONTACT_MODE_DIALOG(OK_CANCEL, true),
        SESSION_TIMEOUT_WARNING(OK_CANCEL, false),
        TF_SINGLE_ACCOUNT_ERROR(OK, true),
        THREEDS_TRANSACTION_EXPIRED(OK, false),
        TURN_ON_APP_NOTIFICATIONS_DIALOG(OK_CANCEL, true),
        UNLINK_CARD_FROM_RECEIVE_MONEY(OK_CANCEL, true),
        UNLOAD_FUNDING_CARD_FOR_PREPAID_DIALOG(OK_CANCEL, true);

        private final int buttons;
        private final boolean cancelable;

        DialogType(int buttons, boolean cancelable) {
            this.buttons = buttons;
            this.cancelable = cancelable;
        }
    }

    public interface DialogCallback {
        void onPositive();

        void onNegative();
    }

    public interface Callback {
        void onConfirm();

        void onDismiss();
    }

    private DialogFactory() {
    }

    public static AlertDialog createDialog(DialogType type, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        switch (type) {
            case GENERIC_TIMEOUT_FATAL_ERROR_DIALOG:
                builder.setMessage(R.string.common_timeout_error);
                break;
            case GENERIC_ERROR_DIALOG:
            case GENERIC_API_ERROR_HANDLE_DIALOG:
                builder.setMessage(R.string.technical_error_message);
                break;
            case DELETE_CARD_DIALOG:
            case DELETE_CARD_WITH_RECEIVE_MONEY_ENABLED_DIALOG:
            case DELETE_CONTACT_PROMPT:
            case DELETE_PROFILE_PROMPT:
                builder.setTitle(R.string.common_are_you_sure);
                break;
            default:
                break;
        }
        if (type.buttons == OK) {
            builder.setPositiveButton(R.string.common_bt_ok, null);
        } else if (type.buttons == OK_CANCEL) {
            builder.setPositiveButton(R.string.common_bt_ok, null);
            builder.setNegativeButton(R.string.common_bt_cancel, null);
        }
        builder.setCancelable(type.cancelable);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(type.cancelable);
        return dialog;
    }

    public static AlertDialog create(DialogType type, Context context) {
        return createDialog(type, context);
    }

    public static AlertDialog createAlertDialog(DialogType type, Context context) {
        return createDialog(type, context);
    }

    public static void showErrorDialog(final Activity activity, String message, final boolean finishOnDismiss) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog dialog = createDialog(DialogType.GENERIC_ERROR_DIALOG, activity);
        if (message != null) {
            dialog.setMessage(message);
        }
        if (finishOnDismiss) {
            dialog.setOnDismissListener(d -> activity.finish());
        }
        dialog.show();
    }

    public static void showDialog(Activity activity, String message, boolean finishOnDismiss) {
        showErrorDialog(activity, message, finishOnDismiss);
    }
}
