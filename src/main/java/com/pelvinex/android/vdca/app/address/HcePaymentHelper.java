package com.pelvinex.android.vdca.app.address;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vmcp.VMCPApplication;
import com.pelvinex.app.vbaagent.R;

/**
 * Device checks and the stored default card for tap-to-pay (host card emulation).
 */
public final class HcePaymentHelper {

    private static final String PREFS = HcePaymentHelper.class.getName();
    private static final String KEY_CARD_ID = "card_id";
    private static final String KEY_TOKEN_ID = "token_id";
    private static final String KEY_CARD_ART = "card_art";

    private HcePaymentHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isKeyGuardEnabled(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isDeviceSecure();
    }

    public static boolean isHceEnabled(Context context) {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION)) {
            return false;
        }
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isHceReady(Context context) {
        return context != null && isHceEnabled(context) && isKeyGuardEnabled(context);
    }

    public static boolean hasStoredUser() {
        return !TextUtils.isEmpty(fetchToken());
    }

    public static String fetchToken() {
        return prefs(VMCPApplication.getAppContext()).getString(KEY_TOKEN_ID, null);
    }

    /** Makes the given card the default one for tap-to-pay. */
    public static void refreshToken(String cardId, String tokenId, String cardArtUrl) {
        prefs(VMCPApplication.getAppContext()).edit()
                .putString(KEY_CARD_ID, cardId)
                .putString(KEY_TOKEN_ID, tokenId)
                .putString(KEY_CARD_ART, cardArtUrl)
                .apply();
    }

    /** A token of the account changed state in the wallet: reload the account. */
    public static void updateInstrument(Context context, String accountContext, String walletContext) {
        AppContainer.getInstance().getCardRepository().refreshAccount(accountContext);
    }

    public static void promptEnableNfc(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
    }

    public static void showUnsupportedDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.technical_error_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
