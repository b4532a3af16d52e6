package com.pelvinex.android.vmcp.views;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.pelvinex.app.vbaagent.R;

public final class DialogHelper {

    public enum DialogUsecase {
        VERIFY_ACTIVITY_BACK_PRESS_DIALOG(R.string.common_are_you_sure, R.string.common_bt_yes, R.string.common_bt_no);

        private final int messageTxt;
        private final int positiveTxt;
        private final int negativeTxt;

        DialogUsecase(int messageTxt, int positiveTxt, int negativeTxt) {
            this.messageTxt = messageTxt;
            this.positiveTxt = positiveTxt;
            this.negativeTxt = negativeTxt;
        }

        public int getMessageTxt() {
            return messageTxt;
        }
    }

    private DialogHelper() {
    }

    public static AlertDialog createDialog(DialogUsecase usecase, Context context) {
        return new AlertDialog.Builder(context)
                .setMessage(usecase.messageTxt)
                .setPositiveButton(usecase.positiveTxt, null)
                .setNegativeButton(usecase.negativeTxt, null)
                .create();
    }
}
