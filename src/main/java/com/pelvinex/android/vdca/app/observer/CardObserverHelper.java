package com.pelvinex.android.vdca.app.observer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.vdca.app.carddetail.CardEvent;

/** Turns the card screens' view model events into screen actions. */
public final class CardObserverHelper {

    private CardObserverHelper() {
    }

    public static void handle(Activity activity, CardEvent event) {
        if (activity == null || event == null) {
            return;
        }
        switch (event.getType()) {
            case NAVIGATE_SUCCESS:
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            case NAVIGATE_BACK:
            case DO_NOT_ADD:
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                break;
            case ERROR:
                showMessage(activity, event.getValue());
                break;
            default:
                break;
        }
    }

    public static void handle(Fragment fragment, CardEvent event) {
        handle(fragment.getActivity(), event);
    }

    public static void handleEvent(Activity activity, CardEvent event) {
        handle(activity, event);
    }

    public static void handleCardResult(Fragment fragment, PaymentInstrument instrument) {
        Activity activity = fragment.getActivity();
        if (activity == null || instrument == null) {
            return;
        }
        activity.setResult(Activity.RESULT_OK);
    }

    public static void handleCardError(Fragment fragment, String message) {
        showMessage(fragment.getActivity(), message);
    }

    public static void openUri(Fragment fragment, Uri uri) {
        if (uri == null || fragment.getActivity() == null) {
            return;
        }
        try {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException ignored) {
        }
    }

    public static void shareUri(Fragment fragment, Uri uri) {
        if (uri == null || fragment.getActivity() == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, uri.toString());
        fragment.startActivity(Intent.createChooser(send, null));
    }

    private static void showMessage(Activity activity, String message) {
        if (activity != null && message != null && !message.isEmpty()) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }
}
