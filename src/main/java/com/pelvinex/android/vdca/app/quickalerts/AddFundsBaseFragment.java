/*
 * Runs an amount-entry screen for moving funds. It inflates a shared layout, caches its views and
 * turns custom keypad presses into a string of minor-unit digits. Each press reparses that string,
 * divided by 100, into `amount` and shows it through `currencyFormat`. The keypad and an accounts
 * panel swap places through showKeypadView and showAccountsView, and the back key returns from the
 * panel to the keypad. onCreate must set `currencyFormat` before onViewCreated renders the first
 * amount. Subclasses build the account rows and may override the empty hooks. Embedded text is
 * resolved by decodeString through reflective methods cached in ReflectionCache.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.graphics.PointF;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vdca.app.events.ScreenLoadEvent;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.cipher.StringCipher;
import com.pelvinex.android.vdca.app.address.SessionHelper;
import com.pelvinex.android.vdca.app.analytics.EventParams;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.logging.AccessibilityHelper;
import com.pelvinex.android.vdca.app.utils.ThemeUtils;
import com.pelvinex.android.vmcp.views.CustomKeypadView;
import com.pelvinex.android.vmcp.views.ValidatableEditText;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.util.Currency;

/**
 * Abstract base: subclasses supply createAccountView. Listening to both key events and keypad
 * actions lets one object handle the hardware back key and on-screen digit entry.
 */
public abstract class AddFundsBaseFragment extends BaseFragment implements View.OnKeyListener, CustomKeypadView.KeyPadActionListener {
    public static byte[] methodNameBytes = null;
    public static int methodNameOffset = 0;
    /**
     * Set once by initKey in the static initializer. decodeString XORs it with a constant to seed
     * StringCipher.prepare and passes it unchanged to every per-character reflective call.
     */
    private static long cipherKey;
    private static int decodeIndex;
    private static int decodeNext;
    private static int opIndex;
    private static int opNext;
    private ProgressBar progressBar;
    private View accountsView;
    private CustomKeypadView keypadView;
    private Group progressBarGroup;
    TextView amountRangeView;
    ValidatableEditText amountEditText;
    private View rootView;
    /**
     * Assigned in onCreate from SessionHelper and changed by setCurrencyCode. appendDigit formats
     * every amount with it, so it must be non-null before the first digit is shown.
     */
    protected NumberFormat currencyFormat;
    ViewGroup accountDetailsLayout;
    ProgressButton primaryButton;
    String networkErrorMessage;
    ProgressButton continueButton;
    protected String accountId;
    protected String cardRepository;
    protected String sourceAccountId;
    protected String targetAccountId;
    /**
     * The entered amount as digits in minor units, with no separator. For example "1234" is parsed
     * by appendDigit into 12.34.
     */
    private String amountDigits;
    /**
     * The last value parsed from amountDigits. It stays 0.0 until appendDigit first runs and is
     * rewritten on every key press.
     */
    protected double amount;

    static {
        initMethodNameBytes();
        decodeIndex = 0;
        decodeNext = 1;
        opIndex = 0;
        opNext = 1;
        initKey();
        PointF.length(0.0F, 0.0F);
        ViewConfiguration.getScrollBarSize();
        int next = opIndex + 79;
        opNext = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    /**
     * amountDigits is seeded from decodeString; amount holds 0.0 until onViewCreated makes the
     * first appendDigit call.
     */
    public AddFundsBaseFragment() {
        int defaultSize = View.getDefaultSize(0, 0);
        Object[] result = new Object[1];
        decodeString("", defaultSize, result);
        amountDigits = ((String) result[0]).intern();
        amount = 0.0;
    }

    /**
     * Inflates the shared add/transfer-fund layout used by every subclass and returns it as this
     * fragment's root view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int next = opNext + 55;
        opIndex = next % 128;

        View view;
        if (next % 2 == 0) {
            view = inflater.inflate(R.layout.fragment_add_transfer_fund, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_add_transfer_fund, container, true);
        }

        int next2 = opNext + 119;
        opIndex = next2 % 128;
        return view;
    }

    /**
     * Caches every view from the inflated root. btPrimaryAction is looked up twice: once for the
     * base class's setPrimaryActionButton and once for the local primaryButton. Input type 0 keeps
     * the system keyboard from opening, so only the custom keypad edits the field. appendDigit(0)
     * draws the first formatted amount and needs currencyFormat from onCreate. The keypad listener
     * is registered last, after the field it writes to exists.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        setPrimaryActionButton((ProgressButton) view.findViewById(R.id.btPrimaryAction));
        setSecondaryActionButton((ProgressButton) this.rootView.findViewById(R.id.btSecondaryAction));
        invalidFormMessage = this.getString(R.string.error_invalid_form);
        technicalErrorMessage = this.getString(R.string.technical_error_message);
        amountEditText = (ValidatableEditText) this.rootView.findViewById(R.id.etAmount);
        amountRangeView = (TextView) this.rootView.findViewById(R.id.tvAmountRange);
        keypadView = (CustomKeypadView) this.rootView.findViewById(R.id.kpKeyPadView);
        accountsView = this.rootView.findViewById(R.id.svAddFundAccountsView);
        accountDetailsLayout = (ViewGroup) this.rootView.findViewById(R.id.llAddFundAccountDetails);
        continueButton = (ProgressButton) this.rootView.findViewById(R.id.btContinue);
        primaryButton = (ProgressButton) this.rootView.findViewById(R.id.btPrimaryAction);
        progressBar = (ProgressBar) this.rootView.findViewById(R.id.progressBar);
        progressBarGroup = (Group) this.rootView.findViewById(R.id.progressBarGroup);
        networkErrorMessage = this.getString(R.string.error_network_unavailable_try_again);
        // Only under the load/transfer theme does the continue button get its own background
        // colour. Otherwise it keeps the colour from the layout.
        if (ThemeUtils.useLoadTransferStyle(baseContext)) {
            int next = opIndex + 29;
            opNext = next % 128;
            continueButton.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.load_transfer_button_bg));
            int next2 = opIndex + 121;
            opNext = next2 % 128;
        }

        amountEditText.setInputType(0);
        this.appendDigit(0);
        keypadView.setKeyPadActionListener(this);
    }

    /**
     * The format is fetched here, before the view is created, because onViewCreated formats an
     * amount at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        int next = opNext + 45;
        opIndex = next % 128;

        if (next % 2 != 0) {
            super.onCreate(savedInstanceState);
            currencyFormat = SessionHelper.getCurrencyFormat();
            throw null;
        }
        super.onCreate(savedInstanceState);
        currencyFormat = SessionHelper.getCurrencyFormat();
        int next2 = opIndex + 115;
        opNext = next2 % 128;
    }

    /**
     * Making the root focusable in touch mode and focusing it is what routes hardware key events
     * to onKey. The listener is attached only when the view is attached and rootView is non-null.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isViewAttached()) {
            int next = opIndex + 25;
            opNext = next % 128;
            if (next % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }

            View root = this.rootView;
            if (root != null) {
                root.setFocusableInTouchMode(true);
                this.rootView.requestFocus();
                this.rootView.setOnKeyListener(this);
            }
        }

        int next = opNext + 11;
        opIndex = next % 128;
    }

    /**
     * Sends a screen-load event named TRANSACTIONS when this is an UnloadFundsFragment and
     * ACCOUNTS otherwise. It then slides the accounts panel in and hides the keypad and continue
     * button. The root view is refocused so the back key still reaches onKey.
     */
    protected void showAccountsView(boolean refreshAccounts) {
        int next;
        if (this instanceof UnloadFundsFragment) {
            EventParams event = new EventParams.Builder()
                    .setScreenName(ScreenName.TRANSACTIONS).build();
            SessionManager.dispatchEvent(new ScreenLoadEvent(event));
            next = opNext + 27;
        } else {
            EventParams event = new EventParams.Builder()
                    .setScreenName(ScreenName.ACCOUNTS).build();
            SessionManager.dispatchEvent(new ScreenLoadEvent(event));
            next = opNext + 91;
        }
        opIndex = next % 128;

        this.accountsView.startAnimation(AnimationUtils.loadAnimation(baseContext, R.anim.slide_in_bottom));
        this.accountsView.setVisibility(View.VISIBLE);
        this.rootView.requestFocus();
        this.keypadView.setVisibility(View.GONE);
        this.continueButton.setVisibility(View.GONE);
        // A refresh disables the primary button and rebuilds the panel as exactly two rows, in
        // this order: the view for true first, then the view for false.
        if (refreshAccounts) {
            this.setButtonEnabled(this.primaryButton, false);
            this.accountDetailsLayout.removeAllViews();
            this.accountDetailsLayout.addView(this.createAccountView(true));
            this.accountDetailsLayout.addView(this.createAccountView(false));
            int next2 = opNext + 101;
            opIndex = next2 % 128;
        }
    }

    /**
     * Subclasses return the row for one side of the transfer; showAccountsView calls it with true,
     * then false.
     */
    abstract View createAccountView(boolean primary);

    /**
     * Action 0 is ACTION_DOWN, key code 4 is KEYCODE_BACK and visibility 0 is VISIBLE. Back is
     * consumed only while the accounts panel is showing, where it returns to the keypad. Every
     * other case returns false, so normal back handling applies.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == 0) {
            int next = opNext + 67;
            opIndex = next % 128;
            if (keyCode == 4 && this.accountsView.getVisibility() == 0) {
                int next2 = opIndex + 33;
                opNext = next2 % 128;

                this.showKeypadView();
                int next3 = opIndex + 15;
                opNext = next3 % 128;
                return true;
            }
        }

        return false;
    }

    // Non-negative values append a digit, -1 removes the last one, -2 appends a decoded suffix.
    private void appendDigit(int digit) {
        int next = opNext + 75;
        opIndex = next % 128;

        // Appending is plain string concatenation. For example, "12" plus 5 gives "125", which
        // shows as 1.25.
        if (digit >= 0) {
            this.amountDigits = this.amountDigits + digit;
        } else if (digit == -1) {
            String digits = this.amountDigits;
            this.amountDigits = digits.substring(0, digits.length() - 1);
        } else if (digit == -2) {
            String digits = this.amountDigits;
            int mode = View.MeasureSpec.getMode(0);
            Object[] result = new Object[1];
            decodeString("", mode, result);
            this.amountDigits = digits + ((String) result[0]).intern();
        }

        // Deleting the only digit leaves an empty string, so the digits are reseeded here before
        // parsing.
        if (this.amountDigits.isEmpty()) {
            int next2 = opNext + 5;
            opIndex = next2 % 128;
            boolean odd = next2 % 2 != 0;
            long threadTime = SystemClock.currentThreadTimeMillis();
            int comparison = threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1;
            Object[] result = new Object[1];
            if (!odd) {
                decodeString("", comparison - 1, result);
            } else {
                decodeString("", comparison * -1, result);
            }
            this.amountDigits = ((String) result[0]).intern();
        }

        // Parsing the whole string each time keeps amount and the shown text in step. Content that
        // is not numeric makes parseDouble throw NumberFormatException.
        double value = amount = Double.parseDouble(this.amountDigits) / 100.0D;
        this.amountEditText.setText(this.currencyFormat.format(value));
        // The field's text is set in code rather than typed, so an accessibility event is sent to
        // let screen readers announce the new amount.
        AccessibilityHelper.sendAccessibilityEvent(this.amountEditText);
    }

    /**
     * Pairs the enabled flag with alpha, 1.0 when enabled and 0.5 when not, so a disabled button
     * also looks dimmed.
     */
    protected void setButtonEnabled(View view, boolean enabled) {
        int next = opIndex + 123;
        opNext = next % 128;
        if (next % 2 == 0) {
            view.setEnabled(enabled);
            ((Object) null).hashCode();
            throw null;
        }
        view.setEnabled(enabled);
        float alpha;
        if (enabled) {
            int next2 = opNext + 21;
            opIndex = next2 % 128;
            alpha = 1.0F;
        } else {
            alpha = 0.5F;
        }

        view.setAlpha(alpha);
    }

    /**
     * The reverse of showAccountsView: it hides the panel and shows the keypad and continue
     * button, then lets subclasses react through updateKeypad.
     */
    protected void showKeypadView() {
        int next = opIndex + 51;
        opNext = next % 128;

        if (next % 2 != 0) {
            this.accountsView.setVisibility(View.GONE);
            this.keypadView.setVisibility(View.VISIBLE);
            this.continueButton.setVisibility(View.VISIBLE);
        } else {
            this.accountsView.setVisibility(59);
            this.keypadView.setVisibility(0);
            this.continueButton.setVisibility(1);
        }

        this.updateKeypad();
        int next2 = opIndex + 113;
        opNext = next2 % 128;
    }

    /**
     * By default this only calls clearSelection; a subclass may override either method.
     */
    protected void updateKeypad() {
        clearSelection();
    }

    /**
     * Empty default hooks; subclasses override them as needed.
     */
    protected void refreshLayout() {
    }

    protected void clearSelection() {
    }

    protected void updateFeeVisibility() {
    }

    /**
     * GONE rather than INVISIBLE, so a hidden section also gives up its layout space.
     */
    protected void setSectionVisible(View section, boolean visible) {
        section.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Uses invalidFormMessage, which is loaded in onViewCreated, so call this only after the view
     * exists.
     */
    protected void showFieldError(ValidatableEditText field) {
        field.setError(invalidFormMessage, 0);
    }

    /**
     * While loading, the progress group is shown and the primary and continue buttons are
     * disabled; afterwards both are re-enabled. The delayed post sends event type 8
     * (TYPE_VIEW_FOCUSED) to the progress bar one second later, so accessibility services notice
     * it.
     */
    protected void setLoadingState(boolean loading) {
        if (loading) {
            this.progressBar.postDelayed(() -> {
                int next = opIndex + 87;
                opNext = next % 128;
                this.progressBar.sendAccessibilityEvent(8);
                int next2 = opNext + 75;
                opIndex = next2 % 128;
                if (next2 % 2 != 0) {
                    int crash = 53 / 0;
                }
            }, 1000L);
        }

        Group group = this.progressBarGroup;
        boolean continueEnabled = false;
        group.setVisibility(loading ? View.VISIBLE : View.GONE);

        ProgressButton primary = this.primaryButton;
        boolean primaryEnabled;
        if (!loading) {
            int next = opNext + 3;
            opIndex = next % 128;
            primaryEnabled = true;
        } else {
            primaryEnabled = false;
        }
        primary.setEnabled(primaryEnabled);

        ProgressButton continueView = this.continueButton;
        if (!loading) {
            int next = opNext + 125;
            opIndex = next % 128;
            continueEnabled = true;
        } else {
            int next = opIndex + 95;
            opNext = next % 128;
        }
        continueView.setEnabled(continueEnabled);
    }

    /**
     * A key matching the decoded label goes to appendDigit as a special code. Any other key is
     * parsed with Integer.valueOf, which throws NumberFormatException for text that is not an
     * integer.
     */
    @Override
    public void onKeyPressed(String key) {
        int next = opIndex + 91;
        opNext = next % 128;
        Object[] result = new Object[1];
        if (next % 2 == 0) {
            decodeString("", KeyEvent.getMaxKeyCode() << 106, result);
        } else {
            decodeString("", KeyEvent.getMaxKeyCode() >> 16, result);
        }
        boolean isSpecialKey = key.equals(((String) result[0]).intern());
        if (isSpecialKey) {
            int next2 = opNext + 7;
            opIndex = next2 % 128;
            this.appendDigit(next2 % 2 == 0 ? -2 : 74);
            return;
        }
        this.appendDigit(Integer.valueOf(key));
        int next3 = opNext + 19;
        opIndex = next3 % 128;
        if (next3 % 2 != 0) {
            int crash = 20 / 0;
        }
    }

    /**
     * Delete always maps to code -1, which removes the last stored digit.
     */
    @Override
    public void onDeletePressed() {
        int next = opIndex + 15;
        opNext = next % 128;
        this.appendDigit(-1);
        int next2 = opIndex + 101;
        opNext = next2 % 128;
        if (next2 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Currency.getInstance throws IllegalArgumentException for a code that is not ISO 4217. The
     * new currency applies from the next appendDigit call; the amount already shown is not
     * reformatted.
     */
    protected void setCurrencyCode(String currencyCode) {
        int next = opNext + 1;
        opIndex = next % 128;
        Currency currency = Currency.getInstance(currencyCode);
        this.currencyFormat.setCurrency(currency);
        int next2 = opNext + 75;
        opIndex = next2 % 128;
        if (next2 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    // Decodes an embedded string; the result is written to out[0].
    private static void decodeString(String input, int offset, Object[] out) {
        if ("".equals(input)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            int next = decodeIndex + 11;
            decodeNext = next % 128;
            if (next % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            char[] chars = (char[]) (input != null ? input.toCharArray() : input);
            StringCipher state = new StringCipher();
            char[] decoded = StringCipher.prepare(cipherKey ^ 0xa4845e707fd12647L, chars, offset);
            state.position = 4;
            // A second reflective method, handed the state object, runs after each char. The loop
            // depends on it to move state.position forward.
            while (state.position < decoded.length) {
                state.previousPosition = state.position - 4;
                int index = state.position;
                long mixed = decoded[state.position] ^ decoded[state.position % 4];
                long previous = state.previousPosition;
                long key = cipherKey;
                char decodedChar;
                try {
                    Object[] args = new Object[3];
                    args[2] = key;
                    args[1] = previous;
                    args[0] = mixed;
                    // Each Method is looked up once and stored under a fixed integer key, so later
                    // chars and later calls skip class loading and getMethod.
                    Object method = ReflectionCache.methods.get(95825501);
                    if (method == null) {
                        Class cipherClass = (Class) ReflectionCache.loadClass(36
                                - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                1534 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                (char) View.combineMeasuredStates(0, 0));
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        Object[] name = new Object[1];
                        decodeMethodName(first, second, (byte) second, name);
                        method = cipherClass.getMethod((String) name[0], long.class, long.class, long.class);
                        ReflectionCache.methods.put(95825501, method);
                    }
                    decodedChar = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                decoded[index] = decodedChar;
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methods.get(184394216);
                    if (method == null) {
                        int classIndex = 35 - View.combineMeasuredStates(0, 0);
                        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        Class cipherClass = (Class) ReflectionCache.loadClass(classIndex,
                                (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1)
                                + 540, (char) (TextUtils.indexOf("", '0', 0, 0) + 1));
                        byte first = (byte) 0;
                        byte second = (byte) (first + 1);
                        Object[] name = new Object[1];
                        decodeMethodName(first, second, (byte) (second - 1), name);
                        method = cipherClass.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methods.put(184394216, method);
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
            // The four header chars are dropped; only the decoded body becomes the string.
            String text = new String(decoded, 4, decoded.length - 4);
            int next2 = decodeNext + 95;
            decodeIndex = next2 % 128;
            if (next2 % 2 != 0) {
                int crash = 74 / 0;
                out[0] = text;
                return;
            }
            out[0] = text;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Builds a reflective method name from methodNameBytes; the result is written to out[0].
    private static void decodeMethodName(byte first, byte second, byte third, Object[] out) {
        int length = 1 - first * 3;
        int value = 119 - second;
        int position = 3 - third * 4;
        byte[] source = methodNameBytes;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int index;
        if (source == null) {
            value = -last + position;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            bytes[index] = (byte) value;
            position++;
            int nextIndex = index + 1;
            if (index == last) {
                out[0] = new String(bytes, 0);
                return;
            }
            byte current = source[position];
            index = nextIndex;
            value = -current + value;
        }
    }

    /**
     * Called only from the static initializer, before any decodeString call.
     */
    static void initKey() {
        cipherKey = -7379597410985696619L;
    }

    /**
     * Resets the byte table and its offset; runs first in the static initializer.
     */
    static void initMethodNameBytes() {
        methodNameBytes = new byte[]{};
        methodNameOffset = 66;
    }

    /**
     * The cast to T is erased at run time, so any throwable passes through unchanged. The
     * RuntimeException return type lets callers write "throw sneakyThrow(e)" to satisfy flow
     * analysis.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Callbacks a hosting component implements to receive a transaction request with its extras, a
     * screen-name update for unload funds, and a request to finish after an error.
     */
    public interface FundingListener {
        void onFundTransaction(int transactionType, Bundle extras);

        void updateUnloadFundsScreenNameForGTM(ScreenName screenName);

        void finishActivityOnError();
    }
}
