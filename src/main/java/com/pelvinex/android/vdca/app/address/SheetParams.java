package com.pelvinex.android.vdca.app.address;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pelvinex.android.vmcp.views.DialogFactory;
import com.pelvinex.app.vbaagent.R;

/**
 * The runtime permissions the app asks for, and the dialogs shown around asking for them.
 */
public final class SheetParams {

    /** A permission the app asks for, with the request code its result comes back with. */
    public enum PermissionType {
        PERSON_TO_PERSON(Manifest.permission.READ_CONTACTS, 101, R.string.permission_rationale_contacts),
        LOCATOR(Manifest.permission.ACCESS_FINE_LOCATION, 102, R.string.permission_rationale_location);

        private final String permission;
        private final int requestCode;
        private final int rationaleRes;

        PermissionType(String permission, int requestCode, int rationaleRes) {
            this.permission = permission;
            this.requestCode = requestCode;
            this.rationaleRes = rationaleRes;
        }

        public String getPermission() {
            return permission;
        }

        public int getRequestCode() {
            return requestCode;
        }

        public int getRationaleRes() {
            return rationaleRes;
        }
    }

    /** Where a permission stands before it is asked for. */
    public enum PermissionStatus {
        GRANTED,
        RATIONALE_NEEDED,
        NOT_GRANTED
    }

    private SheetParams() {
    }

    public static boolean hasPermission(Context context, PermissionType type) {
        return context != null
                && ContextCompat.checkSelfPermission(context, type.getPermission()) == PackageManager.PERMISSION_GRANTED;
    }

    public static PermissionStatus checkPermission(Activity activity, PermissionType type) {
        if (hasPermission(activity, type)) {
            return PermissionStatus.GRANTED;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, type.getPermission())) {
            return PermissionStatus.RATIONALE_NEEDED;
        }
        return PermissionStatus.NOT_GRANTED;
    }

    public static String getPermission(Context context, PermissionType type) {
        return type.getPermission();
    }

    /** Asks for the permission; with onlyIfNotGranted, nothing is asked when it is already granted. */
    public static void requestPermission(Activity activity, boolean onlyIfNotGranted, PermissionType type) {
        if (onlyIfNotGranted && hasPermission(activity, type)) {
            return;
        }
        ActivityCompat.requestPermissions(activity, new String[]{type.getPermission()}, type.getRequestCode());
    }

    public static void requestPermissionAgain(Activity activity, PermissionType type) {
        requestPermission(activity, false, type);
    }

    public static void showRationaleDialog(Activity activity, PermissionType type, DialogFactory.DialogCallback callback) {
        showDialog(activity, activity.getString(type.getRationaleRes()), callback);
    }

    public static void showSettingsDialog(Activity activity, PermissionType type, DialogFactory.DialogCallback callback) {
        showDialog(activity, activity.getString(R.string.permission_settings_message,
                activity.getString(type.getRationaleRes())), callback);
    }

    public static void openAppSettings(Activity activity, boolean newTask) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    private static void showDialog(Activity activity, String message, DialogFactory.DialogCallback callback) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.common_bt_ok, (dialog, which) -> callback.onPositive())
                .setNegativeButton(R.string.common_bt_cancel, (dialog, which) -> callback.onNegative())
                .show();
    }
}
