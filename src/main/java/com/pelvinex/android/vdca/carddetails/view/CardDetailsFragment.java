/*
 * Collects a card number and expiry date and hands them to CardEntryViewModel. onCreate injects
 * the view model and observes its state, loading and GSM error streams. onViewCreated finds the
 * views, and bindInputListeners attaches the formatters, a per-change callback and the submit
 * handlers. Typing sends the card number to onCardNumberInput, while the button or the keyboard
 * action calls onContinueClicked. The view model answers with a CardEntryState, and validateForm
 * turns it into an inline error, a focus move, submission of both fields or navigation to
 * EnrollmentActivity. Most methods also step two shared static counters, seqState and seqStateAlt.
 */
package com.pelvinex.android.vdca.carddetails.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.AndroidCharacter;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvinex.android.vdca.app.address.CardArtBindings;
import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vdca.app.cardeligibility.CardEntryViewModel;
import com.pelvinex.android.vdca.app.cardentry.CardEntryState;
import com.pelvinex.android.vdca.app.component.ExtendedActivityComponent;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging.ViewUtils;
import com.pelvinex.android.vdca.app.quickalerts.BaseFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.enroll.view.EnrollmentActivity;
import com.pelvinex.android.vmcp.views.CardInputFormatter;
import com.pelvinex.android.vmcp.views.RoundedCardArtView;
import com.pelvinex.android.vmcp.views.SimpleTextWatcher;
import com.pelvinex.android.vmcp.views.ValidatableEditText;
import com.pelvinex.android.vmcp.views.vdcaTextInputLayout.ValidatableTextInputLayout;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

import javax.inject.Inject;

public class CardDetailsFragment extends BaseFragment {
    /**
     * Called once from the static initializer below, so dataTable is set before any method of the
     * class can read it: it installs an empty table and sets dataOffset to 63.
     */
    static void initDataTable() {
        byte[] dataTableA = new byte[]{};
        dataTable = dataTableA;
        dataOffset = 63;
    }

    /**
     * dataTable is read by buildLookupName, which steps through it only after writing the first
     * byte of a name.
     */
    public static byte[] dataTable = null;
    public static int dataOffset = 0;
    /**
     * lastSeq and nextSeq are written only inside decodeText, each time as a sum taken modulo 128.
     */
    private static int lastSeq = 0, nextSeq = 1;
    /**
     * Static, so shared by every instance and every listener. Each update adds a positive constant
     * to one of them and stores the sum modulo 128, so both stay within 0..127.
     */
    private static int seqState = 0, seqStateAlt = 1;
    /**
     * Passed as the second int argument to the reflectively resolved per-character method in
     * decodeText.
     */
    private static int keyValue = 324602610;

    static {
        initDataTable();
    }

    /**
     * Filled in onCreate through ExtendedActivityComponent. It must be set before the observers
     * below are registered, since they all read it.
     */
    @Inject
    CardEntryViewModel viewModel12;

    /**
     * Set in onViewCreated. bindInputListeners checks the two text fields for null because
     * findViewById returns null when the layout has no view with that id.
     */
    private RelativeLayout progressView;
    private ValidatableTextInputLayout cardNumberLayout;
    private ValidatableEditText cardNumberField;
    private ValidatableEditText expiryField;

    public static CardDetailsFragment newInstance() {
        final CardDetailsFragment fragment = new CardDetailsFragment();
        // With seqStateAlt at its initial value of 1, seqTmp is 56, so seqState becomes 56.
        int seqTmp = seqStateAlt + 55;
        seqState = seqTmp % 128;
        if (seqTmp % 2 != 0) {
            throw null;
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int seqTmp = seqState + 25;
        seqStateAlt = seqTmp % 128;
        boolean cond = seqTmp % 2 != 0;

        // A retained fragment is not recreated on configuration changes, so onCreate does not run
        // again and the observers are registered only once.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        // Must run before the observe calls below, which dereference viewModel12.
        getComponent(ExtendedActivityComponent.class).inject(this);
        // Each emitted CardEntryState goes to validateForm, where every error display, focus move
        // and navigation decision is made. Loading flags go to setProgressVisible.
        viewModel12.getState().observe(this, this::validateForm);
        viewModel12.getLoading().observe(this, this::setProgressVisible);
        // A GSM error arrives as a ready message and is shown directly as a critical alert. Errors
        // that come through the state stream are instead resolved from a resource in validateForm.
        viewModel12.observeGsmError().observe(this, buildMessage -> {
            int seqTmp2 = seqState + 35;
            seqStateAlt = seqTmp2 % 128;
            boolean cond2 = seqTmp2 % 2 != 0;
            AlertManager.showAlert(getActivity(), buildMessage, AlertManager.ErrorSeverity.CRITICAL, false);
        });

        int seqTmp3 = seqStateAlt + 69;
        seqState = seqTmp3 % 128;
        boolean cond3 = seqTmp3 % 2 == 0;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        int seqTmp = seqState + 89;
        seqStateAlt = seqTmp % 128;
        boolean cond = seqTmp % 2 == 0;

        // attachToRoot is false because the fragment framework adds the returned view to viewGroup
        // itself.
        View view = layoutInflater.inflate(R.layout.fragment_card_details, viewGroup, false);

        int seqTmp2 = seqStateAlt + 67;
        seqState = seqTmp2 % 128;
        boolean cond2 = seqTmp2 % 2 != 0;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        int seqTmp = seqState + 87;
        seqStateAlt = seqTmp % 128;
        boolean cond = seqTmp % 2 != 0;

        super.onViewCreated(view, savedInstanceState);
        progressView = view.findViewById(R.id.progressView);
        cardNumberLayout = view.findViewById(R.id.etCreditCardNumberTextInputLayout);
        cardNumberField = view.findViewById(R.id.etCreditCardNumber);
        expiryField = view.findViewById(R.id.etCardExpiration);
        // Registers the button with the base class. bindInputListeners reads it back through
        // getPrimaryActionButton, so this call must come first.
        setPrimaryActionButton(view.findViewById(R.id.btPrimaryAction));
        RoundedCardArtView artView = view.findViewById(R.id.ivCardArt);
        CardArtBindings.applyDefaultCardArtId(artView, R.drawable.img_default_card_art);

        // Runs only after all four views have been looked up, because it attaches listeners to
        // them.
        bindInputListeners();

        int seqTmp2 = seqStateAlt + 5;
        seqState = seqTmp2 % 128;
        boolean cond2 = seqTmp2 % 2 != 0;
        if (cond2) {
            int junk = 93 / 0;
        }
    }

    /**
     * Binds the formatters and handlers to the card field, the expiry field and the primary
     * button. A missing field is logged through DebugLog instead of being bound, and the other
     * field is still handled.
     */
    private void bindInputListeners() {
        int seqTmp = seqStateAlt + 119;
        int seqNext = seqTmp % 128;
        seqState = seqNext;
        boolean cond = seqTmp % 2 != 0;

        ValidatableEditText cardField = cardNumberField;
        if (cardField == null) {
            seqNext += 63;
            seqStateAlt = seqNext % 128;
            boolean cond1 = seqNext % 2 != 0;
            // A value shifted right by 16 is 0 whenever it is below 65536. off2 is therefore 160
            // and cnt2 is 19 whenever the fling velocity and fading edge length are below that.
            int off2 = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 160;
            int cnt2 = 19 - (ViewConfiguration.getFadingEdgeLength() >> 16);
            int len2 = (ViewConfiguration.getTapTimeout() >> 16) + 14;
            Object[] out2 = new Object[1];
            decodeText(off2, cnt2, len2, false, "", out2);
            String s6 = ((String) out2[0]).intern();
            int off1 = (android.os.Process.myTid() >> 22) + 157;
            int len1 = Color.blue(0) + 26;
            int shift1 = 1 - View.MeasureSpec.getMode(0);
            Object[] out1 = new Object[1];
            decodeText(off1, len1, shift1, false, "", out1);
            String s7 = ((String) out1[0]).intern();
            // Logs the two resulting strings as a debug message. No listener is attached to the
            // card field in this branch.
            DebugLog.printDebug(s6, s7);
        } else {
            // Formats card number input as it is typed, using the CREDIT_CARD format with 19
            // passed as the length argument.
            cardField.addTextChangedListener(new CardInputFormatter(cardNumberField,
                    CardInputFormatter.Format.CREDIT_CARD, 19));
            // owner captures the fragment, so the anonymous watcher can call the package-visible
            // onCardNumberChanged on it.
            CardDetailsFragment owner = this;
            // Added after the formatter, so on each edit the formatter's watcher is called before
            // this one.
            cardNumberField.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    owner.onCardNumberChanged(s);
                }
            });
        }
        ValidatableEditText expiry = expiryField;
        if (expiry == null) {
            Object[] out4 = new Object[1];
            int a5 = 160 + (ViewConfiguration.getKeyRepeatDelay() >> 16);
            int cnt5 = 19 - (android.os.Process.myTid() >> 22);
            float fz = TypedValue.complexToFraction(0, 0.0f, 0.0f);
            // complexToFraction of 0 returns 0.0, so the sign term is 0 and lbl5 is 14.
            int lbl5 = 14 + (fz > 0.0f ? 1 : (fz == 0.0f ? 0 : -1));
            decodeText(a5, cnt5, lbl5, false, "", out4);
            String s42 = ((String) out4[0]).intern();
            int off3 = 159 - View.resolveSize(0, 0);
            int lbl4 = 24 + Color.blue(0);
            char g = '0';
            // getMirror returns '0' unchanged because it has no mirrored form, so len3 is 54 − 48
            // = 6.
            int len3 = 54 - AndroidCharacter.getMirror(g);
            Object[] out3 = new Object[1];
            // The true flag makes decodeText reverse the characters after any rotation.
            decodeText(off3, lbl4, len3, true, "", out3);
            String s43 = ((String) out3[0]).intern();
            DebugLog.printDebug(s42, s43);
        } else {
            // Expiry input uses the EXPIRATION_DATE format, with 5 passed as the length argument.
            expiry.addTextChangedListener(new CardInputFormatter(expiryField,
                    CardInputFormatter.Format.EXPIRATION_DATE, 5));
            CardDetailsFragment owner = this;
            // Any editor action on the expiry field submits the form, whatever its actionId.
            expiryField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    return owner.submitFromKeyboard();
                }
            });
        }

        // The button click is the second way into submitForm. Both this path and the keyboard
        // action end in viewModel12.onContinueClicked.
        getPrimaryActionButton().setOnClickListener(v -> {
            int seqTmp3 = seqState + 15;
            seqStateAlt = seqTmp3 % 128;
            boolean cond3 = seqTmp3 % 2 != 0;
            submitForm();
            int seqTmp4 = seqState + 125;
            seqStateAlt = seqTmp4 % 128;
            boolean cond4 = seqTmp4 % 2 != 0;
            if (cond4) {
                return;
            }
            int junk = 81 / 0;
        });
    }

    /**
     * Maps each state from the view model to a single UI effect. Any state not listed falls to
     * default and does nothing.
     */
    private void validateForm(CardEntryState state) {
        int seqTmp = seqState + 89;
        seqStateAlt = seqTmp % 128;
        boolean cond = seqTmp % 2 == 0;
        if (cond) {
            state.ordinal();
            throw null;
        }
        switch (state) {
            case CARD_NOT_ELIGIBLE:
            case CARD_NUMBER_EMPTY: {
                // error_prefix is used as a format string, with the state's own message as its
                // only argument.
                String errPrefix = getString(R.string.error_prefix);
                String msg = getString(state.getErrorResource());
                cardNumberLayout.showError(true, String.format(errPrefix, msg));
                int seqTmp2 = seqState + 9;
                seqStateAlt = seqTmp2 % 128;
                boolean cond2 = seqTmp2 % 2 != 0;
                break;
            }
            // An incomplete prefix is handled like an eligible card: any inline error is removed
            // rather than shown while the user is still typing.
            case CARD_PREFIX_INCOMPLETE:
            case CARD_ELIGIBLE: {
                cardNumberLayout.clearError();
                return;
            }
            case PROCEED_TO_NEXT_SCREEN: {
                navigateToEnrollment();
                return;
            }
            // The expiry text reaches the view model only in this step, through sendCardDetails.
            case VALIDATE_FORM: {
                sendCardDetails();
                return;
            }
            case ERROR_CARD_NUMBER_FIELD: {
                // Moves focus to the field the view model flagged. No error text is set here.
                requestFocusDelayed(cardNumberField);
                return;
            }
            case ERROR_EXPIRY_FIELD: {
                requestFocusDelayed(expiryField);
                return;
            }
            // These errors are resolved from the state's resource and shown as an alert, not
            // inline.
            case ERROR_TECHNICAL_ISSUE:
            case ERROR_GSM_CARD_NOT_ELIGIBLE: {
                AlertManager.showAlert(getActivity(), getString(state.getErrorResource()), AlertManager.ErrorSeverity.CRITICAL, false);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Returns true, so the editor action counts as handled and the default keyboard action does
     * not run.
     */
    public boolean submitFromKeyboard() {
        int seqTmp = seqState + 91;
        seqStateAlt = seqTmp % 128;
        boolean cond = seqTmp % 2 == 0;

        submitForm();
        return true;
    }

    public void submitForm() {
        int seqTmp = seqState + 47;
        seqStateAlt = seqTmp % 128;
        boolean cond = seqTmp % 2 == 0;
        ViewUtils.toggleKeyboard(getPrimaryActionButton(), false);
        // Sends no field values. Those are sent by sendCardDetails when validateForm receives
        // VALIDATE_FORM.
        viewModel12.onContinueClicked();
        int seqTmp2 = seqState + 111;
        seqStateAlt = seqTmp2 % 128;
        boolean cond2 = seqTmp2 % 2 == 0;
        if (cond2) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Sets the progress overlay to View.VISIBLE (0) or View.GONE (8). progressView must already be
     * set by onViewCreated, or the call throws NullPointerException.
     */
    private void setProgressVisible(boolean visible) {
        final RelativeLayout tgt = progressView;
        int visFlag;
        if (!visible) {
            int a = 111;
            int seq = seqState + a;
            seqStateAlt = seq % 128;
            boolean cond = seq % 2 != 0;
            visFlag = 8;
            tgt.setVisibility(visFlag);
        } else {
            int a = 67;
            int seq = seqState + a;
            seqStateAlt = seq % 128;
            boolean cond = seq % 2 != 0;
            visFlag = 0;
            tgt.setVisibility(visFlag);
        }
        int seqTmp = seqStateAlt + 117;
        seqState = seqTmp % 128;
        boolean cond2 = seqTmp % 2 != 0;
    }

    private void sendCardDetails() {
        int seqTmp = seqStateAlt + 85;
        seqState = seqTmp % 128;
        boolean cond = seqTmp % 2 != 0;
        // Arguments are evaluated left to right, so the card field is validated before the expiry
        // field. Both checks carry the continue-button event label, and each result is paired with
        // that field's raw text.
        viewModel12.onSubmit(
                cardNumberField.validate(EventLabel.CONTINUE_BUTTON_TAP),
                cardNumberField.getText().toString(),
                expiryField.validate(EventLabel.CONTINUE_BUTTON_TAP),
                expiryField.getText().toString()
        );

        int seqTmp2 = seqStateAlt + 15;
        seqState = seqTmp2 % 128;
        boolean cond2 = seqTmp2 % 2 != 0;
    }

    private void navigateToEnrollment() {
        int seqTmp = seqState + 115;
        seqStateAlt = seqTmp % 128;
        boolean cond = seqTmp % 2 != 0;
        // Passes null as the second argument to createIntent and builds the intent from
        // baseContext, a field of the base class.
        final Intent nextIntent = EnrollmentActivity.createIntent(baseContext, null);
        startActivity(nextIntent);
        int seqTmp2 = seqStateAlt + 117;
        seqState = seqTmp2 % 128;
        boolean cond2 = seqTmp2 % 2 != 0;
    }

    void onCardNumberChanged(Editable s) {
        int seqTmp = seqState + 77;
        seqStateAlt = seqTmp % 128;
        boolean cond = seqTmp % 2 != 0;
        // Forwards the whole current text on every change, so the view model receives each
        // intermediate value.
        viewModel12.onCardNumberInput(s.toString());
        int seqTmp2 = seqState + 73;
        seqStateAlt = seqTmp2 % 128;
        boolean cond2 = seqTmp2 % 2 != 0;
    }

    /**
     * Calls the base class first and then resets the view model, so its state does not carry over
     * to the next time the fragment is attached.
     */
    @Override
    public void onDetach() {
        int seqTmp = seqState + 91;
        seqStateAlt = seqTmp % 128;
        boolean cond = seqTmp % 2 == 0;

        if (cond) {
            super.onDetach();
            viewModel12.reset();
            ((Object) null).hashCode();
            throw null;
        } else {
            super.onDetach();
            viewModel12.reset();
        }
    }

    // Decodes an obfuscated string via reflectively resolved helpers and stores it in out[0].
    private static void decodeText(int offset, int length, int rotation, boolean reverse, String encoded, Object[] out) {
        if (encoded.isEmpty()) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            int a = lastSeq;
            int a2 = a + 123;
            nextSeq = a2 % 128;
            int a3 = a2 % 2;
            Object tmpCharsOrParts;
            if (encoded == null) {
                tmpCharsOrParts = encoded;
            } else {
                a += 107;
                nextSeq = a % 128;
                int a5 = a % 2;
                tmpCharsOrParts = encoded.toCharArray();
            }
            char[] chars = (char[]) tmpCharsOrParts;
            // state carries index, current and rotation through the loops. Each reflective call
            // below receives state as both of its arguments.
            DecodeState state = new DecodeState();
            char[] chars2 = new char[length];
            state.index = 0;
            // The loop body never changes state.index, so it only moves forward through the
            // reflective call that is given state. encoded must also hold at least length
            // characters.
            while (state.index < length) {
                state.current = chars[state.index];
                // Each character is first shifted by offset, so offset 160 turns code 1 into 161.
                // The result is then replaced by the resolved (int, int) method called with that
                // code and keyValue.
                chars2[state.index] = (char) (offset + state.current);
                int idx = state.index;
                char ch = chars2[idx];
                int xorKey = keyValue;
                char xorRes;
                try {
                    Object[] args = new Object[2];
                    args[1] = xorKey;
                    args[0] = (int) ch;
                    // Resolved methods are cached in ReflectionCache.methodCache under fixed
                    // integer keys, so the class and method lookup runs only while the key is
                    // absent.
                    Object mCache4 = ReflectionCache.methodCache.get(1538736514);
                    if (mCache4 == null) {
                        int a3a = 35 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                        float f2 = TypedValue.complexToFraction(0, 0.0f, 0.0f);
                        int a3b = (f2 > 0.0f ? 1 : (f2 == 0.0f ? 0 : -1)) + 1748;
                        char cls4 = (char) (View.MeasureSpec.getMode(0) + 40782);
                        Class clazz4 = (Class) ReflectionCache.resolveClass(a3a, a3b, cls4);
                        mCache4 = clazz4.getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(1538736514, mCache4);
                    }
                    xorRes = (Character) ((Method) mCache4).invoke(null, args);
                } catch (Throwable err4) {
                    Throwable cause = err4.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw err4;
                }
                chars2[idx] = xorRes;
                try {
                    Object[] args = {state, state};
                    Object mCache3 = ReflectionCache.methodCache.get(1430869367);
                    if (mCache3 == null) {
                        long a4pos = ExpandableListView.getPackedPositionForChild(0, 0);
                        int a4a = a4pos < 0L ? -1 : (a4pos == 0L ? 0 : 1);
                        int a4b = a4a + 43;
                        int a4c = 293 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                        long gat4 = ViewConfiguration.getGlobalActionKeyTimeout();
                        int gat4Flag = gat4 < 0L ? -1 : (gat4 == 0L ? 0 : 1);
                        char cls3 = (char) (1 - gat4Flag);
                        Class clazz3 = (Class) ReflectionCache.resolveClass(a4b, a4c, cls3);
                        byte a4ts = (byte) 0;
                        byte a4tc = (byte) a4ts;
                        Object[] nameOut = new Object[1];
                        // With all three seeds at 0, buildLookupName's length is 1, so the name is
                        // a single byte and dataTable is never read.
                        buildLookupName(a4ts, a4tc, (byte) a4tc, nameOut);
                        mCache3 = clazz3.getMethod((String) nameOut[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(1430869367, mCache3);
                    }
                    ((Method) mCache3).invoke(null, args);
                } catch (Throwable err3) {
                    Throwable cause3 = err3.getCause();
                    if (cause3 != null) {
                        throw cause3;
                    }
                    throw err3;
                }
            }

            // Rotates left by rotation. For length 5 with "abcde" and rotation 2, temp2[0..2) goes
            // to positions 3..4 and temp2[2..5) goes to 0..2, giving "cdeab".
            if (rotation > 0) {
                state.rotation = rotation;
                char[] temp2 = new char[length];
                System.arraycopy(chars2, 0, temp2, 0, length);
                // rotation must not exceed length, or arraycopy throws IndexOutOfBoundsException.
                System.arraycopy(temp2, 0, chars2, length - state.rotation, state.rotation);
                System.arraycopy(temp2, state.rotation, chars2, 0, length - state.rotation);
            }

            // Writes the characters into temp3 back to front, so "cdeab" becomes "baedc".
            if (reverse) {
                char[] temp3 = new char[length];
                state.index = 0;
                // As in the first loop, state.index moves forward only through the reflective
                // call.
                while (state.index < length) {
                    temp3[state.index] = chars2[length - state.index - 1];
                    try {
                        Object[] args = {state, state};
                        Object mCache3 = ReflectionCache.methodCache.get(1430869367);
                        if (mCache3 == null) {
                            int a4a = 42 - ExpandableListView.getPackedPositionType(0L);
                            int a4c = TextUtils.indexOf("", '0', 0, 0) + 294;
                            char cls3 = (char) View.MeasureSpec.getSize(0);
                            Class clazz4 = (Class) ReflectionCache.resolveClass(a4a, a4c, cls3);
                            byte a4ts = (byte) 0;
                            byte a4tc = (byte) a4ts;
                            Object[] nameOut = new Object[1];
                            buildLookupName(a4ts, a4tc, (byte) a4tc, nameOut);
                            mCache3 = clazz4.getMethod((String) nameOut[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1430869367, mCache3);
                        }
                        ((Method) mCache3).invoke(null, args);
                    } catch (Throwable err3) {
                        Throwable cause3 = err3.getCause();
                        if (cause3 != null) {
                            throw cause3;
                        }
                        throw err3;
                    }
                }
                chars2 = temp3;
            }

            String result = new String(chars2);
            int tmp = nextSeq + 65;
            lastSeq = tmp % 128;
            boolean cnd = tmp % 2 != 0;
            if (cnd) {
                throw null;
            }
            out[0] = result;
        } catch (Throwable t) {
            // Any Throwable, checked or not, leaves through unchecked, so the method needs no
            // throws clause.
            throw unchecked(t);
        }
    }

    // Builds a reflective method name from the data table and stores it in out[0].
    private static void buildLookupName(short valueSeed, int indexSeed, short lengthSeed, Object[] out) {
        byte[] localTable = CardDetailsFragment.dataTable;
        // length is 1 − 2·lengthSeed and the first byte is 121 − 2·valueSeed, so seeds of 0 give a
        // one-byte output.
        int length = 1 - lengthSeed * 2;
        int currentValue = 121 - valueSeed * 2;
        int localIndex = 3 - indexSeed * 4;
        byte[] output = new byte[length];
        int outIndex;
        // When the table is null, the first byte becomes localIndex + length instead of the
        // seed-derived value.
        if (localTable == null) {
            currentValue = localIndex + length;
            outIndex = 0;
        } else {
            outIndex = 0;
        }
        // Writes currentValue and stops once length bytes are written. Each later byte is the
        // previous byte plus the table entry at the next index, counted from 3 − 4·indexSeed plus
        // one.
        while (true) {
            localIndex++;
            int nextIndex = outIndex + 1;
            output[outIndex] = (byte) currentValue;
            if (nextIndex == length) {
                // The hibyte-0 String constructor maps each byte to the char with the same low 8
                // bits.
                out[0] = new String(output, 0);
                return;
            }
            byte step = localTable[localIndex];
            outIndex = nextIndex;
            currentValue += step;
        }
    }

    /**
     * Because of erasure, the cast to T is not checked, so a checked Throwable is rethrown without
     * being declared. The RuntimeException return type lets callers write throw unchecked(t).
     */
    private static <T extends Throwable> RuntimeException unchecked(Throwable x) throws T {
        throw (T) x;
    }
}
