/*
 * Loads a card's payment summary and drives a PaymentView from it. A request goes to the injected
 * CardBalanceLoader with a callback. A non-null response is mapped by DateFormatter into an
 * AmountFormatter, whose fields decide which amount rows, labels and the payment button are shown
 * or hidden. Call setView and loadPaymentUrl before startPaymentScreen, because the request uses
 * the view and showDueStatus reads paymentUrl. The submitted flag goes to the loader on each
 * request and is cleared only when the full detail rows are shown. The format string for the
 * due-by line is built at runtime by decode, which finds helper methods through reflection and
 * caches them in ReflectionCache.
 */
package com.pelvinex.android.vdca.app.payment;

import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.balance.CardBalanceLoader;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.details.AmountFormatter;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.mapper.DateFormatter;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.payments.BalanceResponse;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.unloadfunds.TransferViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider;
import com.pelvinex.android.vdca.digitalissuance.base.StringUtils;
import com.pelvinex.android.vdca.ezcard.payments.view.PaymentView;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

import javax.inject.Inject;

public final class PaymentPresenter {

    /**
     * Inputs for decodeName; the static initializer fills them through initNameBytes.
     */
    public static byte[] nameBytes = null;
    public static int nameSeed;
    /**
     * decode reads encodedChars at offset plus the character position and passes decodeKey to its
     * per-character mixing step.
     */
    private static char[] encodedChars;
    private static long decodeKey;

    /**
     * Package-private and null until setView is called, so every method that drives the screen
     * depends on that call first.
     */
    PaymentView view;

    /**
     * Used only by startPayment to open paymentUrl.
     */
    private final DigitalIssuanceNavigator context;

    final ResourceProvider stringResolver;

    private DateFormatter responseMapper;
    private CardBalanceLoader paymentService;
    private AmountFormatter paymentDetails;
    /**
     * Null until loadPaymentUrl runs; showDueStatus hides the button when it is null or empty, but
     * startPayment passes it on unchecked.
     */
    private String paymentUrl;
    /**
     * True after startPayment and sent with each balance request; showPaymentDetails resets it.
     */
    private boolean submitted = false;
    /**
     * Replaced on every submitRequest, so only the callback for the latest request is kept here.
     */
    private PaymentCallback callback;

    static {
        // Set to 0 here and then overwritten by initNameBytes on the next line.
        nameSeed = 0;
        initNameBytes();
        encodedChars = new char[]{};
        decodeKey = 2528505818013217842L;
    }

    /**
     * DateFormatter is created here rather than injected, and paymentDetails stays null until a
     * non-null response arrives.
     */
    @Inject
    public PaymentPresenter(final DigitalIssuanceNavigator view,
                            final ResourceProvider stringsProvider,
                            final CardBalanceLoader service) {
        this.context = view;
        this.stringResolver = stringsProvider;
        this.paymentService = service;
        responseMapper = new DateFormatter();
    }

    /**
     * Forwards the model to the balance loader; the presenter keeps no reference to it.
     */
    public void setTransferViewModel(TransferViewModel loadFundsModel) {
        paymentService.setService(loadFundsModel);
    }

    public void loadPaymentUrl() {
        paymentUrl = stringResolver.getStringResource(R.string.payment_url);
    }

    /**
     * The button is hidden before the request, so it can only reappear through showDueStatus after
     * a valid response.
     */
    public void startPaymentScreen() {
        view.hidePaymentButton();
        view.showLoader();
        submitRequest();
    }

    public void setView(PaymentView view) {
        this.view = view;
    }

    public DateFormatter getResponseMapper() {
        return responseMapper;
    }

    public AmountFormatter getPaymentDetails() {
        return paymentDetails;
    }

    /**
     * The flag is set before the URI opens, so the next loadBalance call reports that a payment
     * was started.
     */
    public void startPayment() {
        submitted = true;
        context.openUri(paymentUrl);
    }

    /**
     * onError ignores its code and message and shows the same generic technical error as an
     * invalid response.
     */
    public PaymentCallback createCallback() {
        return new PaymentCallback() {
            @Override
            public void onSuccess(BalanceResponse data) {
                handleResponse(data);
            }

            @Override
            public void onError(int code, String message) {
                view.showCriticalError(stringResolver.getStringResource(R.string.technical_error_message));
            }
        };
    }

    /**
     * The argument comes from the view, and submitted tells the loader whether startPayment ran
     * since the details were last shown.
     */
    private void submitRequest() {
        callback = createCallback();
        paymentService.loadBalance(view.getArgumentValue(), submitted, callback);
    }

    /**
     * A null response, or one whose note or label is empty, ends in a critical error without
     * hiding the loader; otherwise the loader is hidden and the button updated before either the
     * total-only or the full layout is shown.
     */
    void handleResponse(BalanceResponse data) {
        if ((data != null)) {
            paymentDetails = getResponseMapper().toCardDetails(data);

            if ((StringUtils.isNullOrEmpty(paymentDetails.getNote()))
                    || (StringUtils.isNullOrEmpty(paymentDetails.getLabel()))) {

                view.showCriticalError(stringResolver.getStringResource(R.string.technical_error_message));
            } else {
                view.hideLoader();
                showDueStatus();
                // This branch shows only the total due and leaves submitted unchanged, since only
                // showPaymentDetails clears it.
                if (paymentDetails.isEnabled()) {
                    view.showTotalDueOnly(paymentDetails.getNote(), paymentDetails.formatTotal(stringResolver.getStringResource(R.string.total_due_content_description)));
                } else {
                    showPaymentDetails();
                }
            }
        } else {
            view.showCriticalError(stringResolver.getStringResource(R.string.technical_error_message));
        }
    }

    /**
     * The info section is hidden first, and each row method calls showPaymentInfo only when its
     * value is present. So the section becomes visible only if at least one of past due, minimum
     * payment or last payment has data.
     */
    private void showPaymentDetails() {
        submitted = false;
        view.hidePaymentInfo();
        showAmountDue();
        showMinimumPayment();
        showLastPayment();
    }

    /**
     * The button is shown only when paymentUrl is non-empty.
     */
    private void showDueStatus() {
        if ((!StringUtils.isNullOrEmpty(paymentUrl))) {
            view.showPaymentButton();
        } else {
            view.hidePaymentButton();
        }
    }

    /**
     * decode writes the format string into format[0], and String.format then fills it with the
     * due-by text and the label.
     */
    private void showAmountDue() {
        Object[] format = new Object[1];
        decode((char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0)),
                5 - (ViewConfiguration.getPressedStateDuration() >> 16), Color.green(0), format);
        view.showTotalDue(paymentDetails.getNote(),
                String.format(((String) format[0]).intern(),
                        stringResolver.getStringResource(R.string.ez_due_by),
                        paymentDetails.getLabel()), paymentDetails.formatTotal(stringResolver.getStringResource(R.string.total_due_content_description)));

        // The past-due row, and with it the info section, appears only when the balance text is
        // non-empty.
        if (!StringUtils.isNullOrEmpty(paymentDetails.getBalance())) {
            view.showPastDue(paymentDetails.getBalance(), paymentDetails.formatAmount(stringResolver.getStringResource(R.string.ez_past_due_content_description)));

            view.showPaymentInfo();
        } else {
            view.hidePastDue();
        }
    }

    /**
     * The last-payment date is shown only when both the reference and the subtitle are present; an
     * empty reference hides both lines.
     */
    private void showLastPayment() {
        if (StringUtils.isNullOrEmpty(paymentDetails.getReference())) {
            view.hideLastPayment();
            view.hideLastPaymentDate();
        } else {
            view.showLastPayment(paymentDetails.getReference(), paymentDetails.formatBalance(stringResolver.getStringResource(R.string.last_payment_content_description)));
            view.showPaymentInfo();
            if (!StringUtils.isNullOrEmpty(paymentDetails.getSubtitle())) {
                view.showLastPaymentDate();
            } else {
                view.hideLastPaymentDate();
            }
        }
    }

    /**
     * An empty title hides both minimum-payment lines. handleResponse has already rejected an
     * empty label, so the hide branch for the due-by line runs here only if getLabel returns a
     * different value on a later call.
     */
    private void showMinimumPayment() {
        if (StringUtils.isNullOrEmpty(paymentDetails.getTitle())) {
            view.hideMinPayment();
            view.hideMinDueBy();
        } else {
            view.showMinPayment(paymentDetails.getTitle(), paymentDetails.formatAmountAndDate(stringResolver.getStringResource(R.string.ez_min_payment_content_description)));
            view.showPaymentInfo();
            if (!StringUtils.isNullOrEmpty(paymentDetails.getLabel())) {
                view.showMinDueBy();
            } else {
                view.hideMinDueBy();
            }
        }
    }

    /**
     * The tap event and screen tracking are sent before startPayment opens the payment URL.
     */
    public void makePayment(ScreenName screen, CardDetails2 details) {
        SessionManager.dispatchEvent(new ButtonTapEvent(details));
        AnalyticsTracker.trackIndexedScreen(R.string.ez_make_payment, screen.getValue());
        startPayment();
    }

    // Rebuilds an obfuscated string from encodedChars through reflectively resolved helper methods
    private static void decode(char key, int length, int offset, Object[] result) {
        // Each character is read from encodedChars and passed through two reflected methods. The
        // first expands it, and the second combines the result with its position, decodeKey and
        // key. A third reflected call moves state.index forward. A second loop narrows each result
        // to a char.
        try {
            DecodeState state = new DecodeState();
            long[] decoded = new long[length];
            state.index = 0;
            while (state.index < length) {
                int position = state.index;
                char encoded = encodedChars[offset + state.index];
                long expanded;
                try {
                    Object[] args = {(int) encoded};
                    // Each Method is looked up only on a cache miss and then stored in
                    // ReflectionCache under a fixed integer id.
                    Object method = ReflectionCache.methods.get(999228525);
                    if (method == null) {
                        float distance = PointF.length(0.0F, 0.0F);
                        Class owner = (Class) ReflectionCache.loadClass((distance > 0.0F ? 1 : distance == 0.0F ? 0 : -1)
                                + 35, 1499 - TextUtils.indexOf("", ""), (char) (View.MeasureSpec.getSize(0) + 17037));
                        byte seed = (byte) 0;
                        byte count = (byte) seed;
                        Object[] name = new Object[1];
                        decodeName(seed, count, (byte) count, name);
                        method = owner.getMethod((String) name[0], int.class);
                        ReflectionCache.methods.put(999228525, method);
                    }
                    expanded = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    // Method.invoke wraps the callee's exception, so the cause is rethrown to
                    // surface the original failure; a failure without a cause is rethrown as is.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                long index = state.index;
                long keyValue = decodeKey;
                long mixed;
                try {
                    Object[] args = new Object[4];
                    args[3] = (int) key;
                    args[2] = keyValue;
                    args[1] = index;
                    args[0] = expanded;
                    Object method = ReflectionCache.methods.get(-527659451);
                    if (method == null) {
                        Class owner = (Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0, 0) + 36,
                                137 - android.os.Process.getGidForName(""), (char) View.getDefaultSize(0, 0));
                        byte seed = (byte) (nameSeed & 1);
                        byte count = (byte) (seed - 1);
                        Object[] name = new Object[1];
                        decodeName(seed, count, (byte) count, name);
                        method = owner.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                        ReflectionCache.methods.put(-527659451, method);
                    }
                    mixed = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                decoded[position] = mixed;
                // Nothing else in the loop changes state.index, so the loop relies on this
                // reflected call to terminate.
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methods.get(-1155208053);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(35
                                - (ViewConfiguration.getPressedStateDuration() >> 16),
                                1816 - android.os.Process.getGidForName(""), (char) (53294 - View.getDefaultSize(0, 0))))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methods.put(-1155208053, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            char[] chars = new char[length];
            state.index = 0;
            while (state.index < length) {
                // The cast keeps only the low 16 bits of each long.
                chars[state.index] = (char) (int) decoded[state.index];
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methods.get(-1155208053);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(35 - KeyEvent.normalizeMetaState(0),
                                ExpandableListView.getPackedPositionGroup(0L) + 1817,
                                (char) (53294 - View.MeasureSpec.getSize(0))))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methods.put(-1155208053, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            result[0] = new String(chars);
        } catch (Throwable thrown) {
            // Rethrows any Throwable unchanged, checked or not, without a throws clause on decode.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Called from the static initializer; it sets both name inputs, overriding the earlier
     * nameSeed value.
     */
    static void initNameBytes() {
        nameBytes = new byte[]{};
        nameSeed = 207;
    }

    // Builds a reflective method name from nameBytes
    private static void decodeName(byte seed, byte count, int offset, Object[] result) {
        // The first byte is seed * 5 + 117, and each later byte adds the next delta from
        // nameBytes, read from offset * 4 + 4. The length is 1 - 2 * count. For example, seed 0,
        // count -2 and offset 0 give a first byte of 117, reading from index 4, and a 5-byte
        // result.
        int value = seed * 5 + 117;
        int position = offset * 4 + 4;
        byte[] source = nameBytes;
        int size = 1 - count * 2;
        byte[] chars = new byte[size];
        int last = size - 1;
        int index;
        if (source == null) {
            int step = position;
            index = 0;
            position++;
            value += step;
        } else {
            index = 0;
        }
        while (true) {
            chars[index] = (byte) value;
            if (index == last) {
                // This String constructor uses 0 as the high byte, so each byte becomes the char
                // with the same unsigned value.
                result[0] = new String(chars, 0);
                return;
            }
            index++;
            byte delta = source[position];
            position++;
            value += delta;
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The contract through which CardBalanceLoader reports back, as built by createCallback.
     */
    public interface PaymentCallback {
        void onSuccess(BalanceResponse data);

        void onError(int status, String message);
    }
}
