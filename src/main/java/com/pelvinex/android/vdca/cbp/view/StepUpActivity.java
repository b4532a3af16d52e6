/*
 * Runs a step-up identity check for one card, whose id arrives as an intent extra. The user picks
 * a challenge option, enters a code, asks for a resend or calls a number. The activity only binds
 * views and relays: onCreate looks up views, injects the ReportPresenter and reads the id, then
 * initializeViewModel hands over the edit text's validator, registers observers and listeners, and
 * asks for the options. User actions go to presenter methods, and values the presenter emits drive
 * the screen, loading, prompts, dialogs, navigation and finishing with RESULT_OK. A static
 * initializer fills lookup tables and builds the extra key with decodeString, which dial also uses
 * for its intent action and URI prefix.
 */
package com.pelvinex.android.vdca.cbp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Group;

import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.injection.ReportPresenter;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.stepup6.StepGroup;
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity;
import com.pelvinex.android.vmcp.views.DialogFactory;
import com.pelvinex.android.vmcp.views.ValidatableEditText;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.List;

import javax.inject.Inject;

/**
 * configureToolbarWithBackButton, getActivityComponent and mContext are not declared here, so they
 * come through the VdcaActivity superclass chain.
 */
public class StepUpActivity extends VdcaActivity {

    /**
     * Read by decodeName as running differences, starting after the first result byte;
     * initNameTable assigns it during static initialization.
     */
    public static byte[] nameTable;

    public static int nameTableSeed;

    /**
     * Substitution grid for decodeString: each entry is first passed through a reflective char
     * transform, then indexed as row * keyValue + column.
     */
    private static char[] charTable;

    /**
     * Passed through the same reflective transform as charTable to give keyValue, the grid width
     * used as row stride and column modulus.
     */
    private static char tableKey;

    /**
     * Computed once in the static block, so createIntent and onCreate agree on the same key.
     */
    private static final String EXTRA_PAN_GUID;

    public static final int REQUEST_CODE_CARD_VERIFICATION_SUCCESS = 1;

    /**
     * Sent with the TermsActivity launch; onActivityResult forwards the code so the presenter can
     * tell which result returned.
     */
    public static final int REQUEST_CODE_CBP_SMS_TERMS = 2;

    static {
        // Both tables must be set before decodeString runs, because it reads charTable and
        // tableKey.
        initNameTable();
        initCharTable();
        // Length and key for the extra name come from platform calls and are passed straight to
        // decodeString.
        int length = 13 - android.os.Process.getGidForName("");
        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
        byte key = (byte) ((packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 74);
        Object[] decoded = new Object[1];
        decodeString(length, key, "", decoded);
        // decodeString leaves its result in slot 0; intern returns the canonical instance of that
        // string.
        EXTRA_PAN_GUID = ((String) decoded[0]).intern();
    }

    /**
     * Supplies its validator and validation callback to the presenter, and each edit of its text
     * is forwarded as a whole string.
     */
    ValidatableEditText etEnteredCode;

    /**
     * Its enabled state follows getContinueEnabled rather than the field content.
     */
    ProgressButton continueButton;

    ProgressButton resendButton;

    /**
     * Visible only while the screen is ChooseStepUpMethod; enterOptLayout is shown otherwise.
     */
    Group stepUpOptionsGroup;

    ProgressBar progressBar;

    /**
     * Kept so navigateToSmsTerms can pass the same card id on to TermsActivity.
     */
    String panId;

    /**
     * Shown as a success alert each time showScreen switches to code entry.
     */
    String strCbpVerifyCodeSent;

    /**
     * Format string that receives the phone number in showConfirmationDialog.
     */
    String strCbpVerifyCodeResendMsg;

    TextView tvVerifyCodeText;

    LinearLayout enterOptLayout;

    LinearLayout stepUpOptionsContainer;

    String cbp_verify_call_csr;

    String cbp_verify_otp_helper;

    /**
     * Null until getActivityComponent().inject(this) runs in onCreate; every later method
     * dereferences it.
     */
    @Inject
    ReportPresenter stepUpViewModel;

    /**
     * Utility method to create an intent to launch this activity.
     */
    public static Intent createIntent(Context context, String panGuid) {
        Intent stepUpIntent = new Intent(context, StepUpActivity.class);
        // Same key that onCreate reads back, so a caller must launch this screen through this
        // method or use the same key.
        stepUpIntent.putExtra(EXTRA_PAN_GUID, panGuid);
        return stepUpIntent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_up);

        progressBar = findViewById(R.id.pbStepUpOptionsLoad);
        stepUpOptionsGroup = findViewById(R.id.stepUpOptionsGroup);
        enterOptLayout = findViewById(R.id.enterOptLayout);
        stepUpOptionsContainer = findViewById(R.id.stepUpOptionsContainer);

        cbp_verify_call_csr = getString(R.string.cbp_verify_call_csr);
        cbp_verify_otp_helper = getString(R.string.cbp_verify_otp_helper);

        tvVerifyCodeText = findViewById(R.id.tvVerifyCodeText);

        continueButton = findViewById(R.id.btPrimaryAction);

        resendButton = findViewById(R.id.btSecondaryAction);

        etEnteredCode = findViewById(R.id.etIdCode);

        strCbpVerifyCodeSent = getString(R.string.cbp_verify_code_sent);

        strCbpVerifyCodeResendMsg = getString(R.string.cbp_verify_code_resend_msg);

        String toolbarTitle = getString(R.string.cbp_verify_title);

        configureToolbarWithBackButton(toolbarTitle);

        // Injection follows the view lookups and precedes initializeViewModel, so both the views
        // and the presenter exist when the first calls are made.
        getActivityComponent().inject(this);

        Bundle intentExtras = getIntent().getExtras();
        //nullcheck for intentExtras
        if (intentExtras != null) {
            // A String extra is Serializable, so this returns the stored id when present; a
            // missing or null id closes the screen.
            if (intentExtras.getSerializable(EXTRA_PAN_GUID) == null) {
                finish();
                // Returning here keeps the presenter uninitialized and no observers registered.
                return;
            }

            panId = intentExtras.getString(EXTRA_PAN_GUID);
            initializeViewModel(panId);
        } else {
            // Without any extras the screen closes without loading options.
            finish();
        }
    }

    @Override
    public ScreenName getScreenName() {
        return ScreenName.CBP_VERIFY_IDENITY;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the codes are forwarded, before super; the result Intent is not passed to the
        // presenter.
        stepUpViewModel.onActivityResult(requestCode, resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Default back handling is not run here; the presenter decides, and an emission of
        // getNavigateBack performs it in setUpObservers.
        stepUpViewModel.onBackPressed();
    }

    private void initializeViewModel(String panGuid) {
        // The presenter gets the card id and validator before anything else, so later events can
        // be validated.
        stepUpViewModel.initialize(panGuid, etEnteredCode.getInputValidator(), etEnteredCode.getValidationCallback());

        // Observers go in before loadStepUpOptions so the loading state and options it produces
        // have receivers.
        setUpObservers();

        setUpUiListeners();

        stepUpViewModel.loadStepUpOptions();
    }

    private void setUpUiListeners() {
        etEnteredCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //intentionally blank
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //intentionally blank
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The full current text is sent after every change, including deletions.
                stepUpViewModel.onCodeEntered(s.toString());
            }
        });

        continueButton.setOnClickListener(view -> stepUpViewModel.onContinueClicked());

        resendButton.setOnClickListener(view -> stepUpViewModel.onResendClicked());
    }

    private void setUpObservers() {
        // observed without any handling on this screen
        stepUpViewModel.getUpdateEvent().observe(this, event -> {
        });

        // The emitted value is ignored; any emission runs the superclass back handling that
        // onBackPressed skips.
        stepUpViewModel.getNavigateBack().observe(this, success -> super.onBackPressed());

        stepUpViewModel.getScreen().observe(this, this::showScreen);

        // Each emitted list appends one row per group to stepUpOptionsContainer.
        stepUpViewModel.getStepUpOptions().observe(this, this::initializeUi);

        stepUpViewModel.getLoading().observe(this, this::setProcessBarVisibility);

        stepUpViewModel.getVerifyPrompt().observe(this, this::updateVerifyPrompt);

        stepUpViewModel.getNavigateToSmsTerms().observe(this, this::navigateToSmsTerms);

        stepUpViewModel.getDialNumber().observe(this, this::dial);

        stepUpViewModel.getConfirmResend().observe(this, this::showConfirmationDialog);

        stepUpViewModel.getContinueEnabled().observe(this, this::setContinueEnabled);

        stepUpViewModel.getInlineError().observe(this, this::showInlineError);

        stepUpViewModel.getGsmError().observe(this, this::showGsmError);

        // Only a true value finishes the screen with RESULT_OK.
        stepUpViewModel.getVerified().observe(this, this::isVerified);
    }

    private void initializeUi(List<StepGroup> stepUpGroups) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (StepGroup stepUpGroup : stepUpGroups) {
            // Captured per iteration, so each row's click reports its own challenge type.
            String challengeType = stepUpGroup.getChallenge().getType();

            final View stepUpOptionView = buildStepUpOptionView(
                    inflater,
                    stepUpGroup.getTitle(),
                    stepUpGroup.getSubtitle(),
                    v -> stepUpViewModel.onStepUpOptionSelected(challengeType)
                                                              );

            stepUpOptionsContainer.addView(stepUpOptionView);
        }
    }

    private View buildStepUpOptionView(LayoutInflater inflater,
                                       String title,
                                       String subtitle,
                                       View.OnClickListener listner) {
        // Inflated without a parent, so the row gets its layout parameters only when addView
        // attaches it.
        final View stepUpView = inflater.inflate(R.layout.layout_stepup_option, null);

        TextView tvStepUpOptionTitle = stepUpView.findViewById(R.id.tvStepUpOptionTitle);
        tvStepUpOptionTitle.setText(title);

        TextView tvStepUpOptionSubtitle = stepUpView.findViewById(R.id.tvStepUpOptionSubtitle);
        tvStepUpOptionSubtitle.setText(subtitle);

        ViewGroup llStepUpOptionContainer = stepUpView.findViewById(R.id.llStepUpOptionsContainer);
        // The click target is the inner options container, not the inflated root.
        llStepUpOptionContainer.setOnClickListener(listner);
        return stepUpView;
    }

    private void setProcessBarVisibility(Boolean isVisible) {
        // The Boolean is unboxed, so a null value throws instead of hiding the bar.
        progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void updateVerifyPrompt(String prompt) {
        tvVerifyCodeText.setText(prompt);
    }

    private void showInlineError(String errorMsg) {
        etEnteredCode.setError(errorMsg);
    }

    private void setContinueEnabled(Boolean isEnabled) {
        continueButton.setEnabled(isEnabled);
    }

    private void showConfirmationDialog(String number) {
        final AlertDialog confirmDialog =
                DialogFactory.createDialog(DialogFactory.DialogType.CBP_PROMPT_RESEND_CODE, this);
        // The resend message is filled with the number the presenter emitted.
        confirmDialog.setMessage(String.format(strCbpVerifyCodeResendMsg, number));
        // The positive button exists only once the dialog is shown, so its listener is replaced
        // here; that replacement stops the automatic dismiss, hence the explicit dismiss before
        // onResendConfirmed.
        confirmDialog.setOnShowListener(di -> {
            //retrieve buttons
            Button positive = confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            // Guards dialog types that define no positive button; such a dialog simply shows the
            // message.
            if (positive != null) {
                positive.setOnClickListener(view -> {
                    confirmDialog.dismiss();
                    stepUpViewModel.onResendConfirmed();
                });
            }
        });

        confirmDialog.show();
    }

    private void dial(String phoneNumber) {
        // The intent action and URI prefix are rebuilt by decodeString on every call.
        Object[] action = new Object[1];
        decodeString(26 - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                (byte) (70 - (ViewConfiguration.getPressedStateDuration() >> 16)), "", action);
        final Intent dial =
                new Intent(((String) action[0]).intern());
        Object[] scheme = new Object[1];
        decodeString(3 - (byte) KeyEvent.getModifierMetaStateMask(),
                (byte) (View.combineMeasuredStates(0, 0) + 111), "", scheme);
        // The prefix is joined directly to the raw number before parsing, so the number is not
        // encoded separately.
        dial.setData(Uri.parse(((String) scheme[0]).intern() + phoneNumber));
        startActivity(dial);
    }

    private void isVerified(Boolean isVerified) {
        // Unboxed like the other Boolean handlers; false leaves the screen open.
        if (isVerified) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    private void navigateToSmsTerms(Boolean isConfirmed) {
        // Only true launches terms; its result arrives in onActivityResult with
        // REQUEST_CODE_CBP_SMS_TERMS.
        if (isConfirmed) {
            startActivityForResult(TermsActivity.createIntent(this, panId), REQUEST_CODE_CBP_SMS_TERMS);
        }
    }

    private void showScreen(ReportPresenter.Screen screen) {
        // Any screen other than ChooseStepUpMethod counts as code entry and shows the sent alert
        // each time it is emitted.
        if (screen == ReportPresenter.Screen.ChooseStepUpMethod) {
            stepUpOptionsGroup.setVisibility(View.VISIBLE);
            enterOptLayout.setVisibility(View.GONE);
        } else {
            stepUpOptionsGroup.setVisibility(View.GONE);
            enterOptLayout.setVisibility(View.VISIBLE);
            AlertManager.showAlert(this, strCbpVerifyCodeSent, AlertManager.ErrorSeverity.SUCCESS, false);
        }
    }

    /**
     * Decodes an obfuscated string constant of the given length and key into out[0].
     */
    private static void decodeString(int length, byte key, String encoded, Object[] out) {
        if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // encodedChars must hold at least length characters; with length 0 it is never read
            // and the result is the empty string.
            char[] encodedChars = encoded != null ? encoded.toCharArray() : null;
            // Carries the pair position, the two characters and their rows and columns between
            // this method and the reflective helpers; only index, first, second and the shifted
            // columns are written here.
            CipherState state = new CipherState();
            char[] table = charTable;
            if (table != null) {
                int tableLength = table.length;
                char[] transformedTable = new char[tableLength];
                // Each table char is mapped through a static int-to-Character method found by
                // reflection.
                for (int index = 0; index < tableLength; index++) {
                    char tableChar = table[index];
                    char transformed;
                    try {
                        Object[] args = {(int) tableChar};
                        // The method is looked up once and cached under this id; the tableKey
                        // lookup below uses the same id, so whichever runs first fills the cache.
                        Object method = ReflectionCache.methodCache.get(724723540);
                        if (method == null) {
                            int classSeed = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 42;
                            int offsetSeed = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 932;
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            Class<?> cls = (Class<?>) ReflectionCache.loadClass(classSeed, offsetSeed,
                                    (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 19642));
                            Object[] name = new Object[1];
                            decodeName(0, (short) 1, (short) 0, name);
                            method = cls.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(724723540, method);
                        }
                        transformed = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    transformedTable[index] = transformed;
                }
                table = transformedTable;
            }

            // keyValue becomes the grid width for all row and column arithmetic below.
            char cipherKey = tableKey;
            char keyValue;
            try {
                Object[] args = {(int) cipherKey};
                Object method = ReflectionCache.methodCache.get(724723540);
                if (method == null) {
                    Class<?> cls = (Class<?>) ReflectionCache.loadClass(42 - (ViewConfiguration.getScrollBarSize() >> 8),
                            Color.rgb(0, 0, 0) + 16778148, (char) (TextUtils.getCapsMode("", 0, 0) + 19643));
                    Object[] name = new Object[1];
                    decodeName(0, (short) 1, (short) 0, name);
                    method = cls.getMethod((String) name[0], int.class);
                    ReflectionCache.methodCache.put(724723540, method);
                }
                keyValue = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            // The output length comes from the argument, not from the encoded text.
            char[] decoded = new char[length];
            int pairLength;
            // an odd trailing character is only shifted by the key
            if (length % 2 != 0) {
                pairLength = length - 1;
                decoded[pairLength] = (char) (encodedChars[pairLength] - key);
            } else {
                pairLength = length;
            }
            // Pairs are processed two at a time; index advances by 2 at the end of each pass.
            if (pairLength > 1) {
                state.index = 0;
                while (state.index < pairLength) {
                    state.first = encodedChars[state.index];
                    state.second = encodedChars[state.index + 1];
                    // Two equal characters skip the grid and are each reduced by key.
                    if (state.first == state.second) {
                        decoded[state.index] = (char) (state.first - key);
                        decoded[state.index + 1] = (char) (state.second - key);
                    } else {
                        int column;
                        try {
                            // Returns a column for the current pair; the row and column fields
                            // read below are not assigned in this method before use.
                            Object[] args = {state, state, (int) keyValue, state, state, (int) keyValue,
                                    state, state, (int) keyValue, state, state, (int) keyValue, state};
                            Object method = ReflectionCache.methodCache.get(1623842502);
                            if (method == null) {
                                Class<?> cls = (Class<?>) ReflectionCache.loadClass(TextUtils.indexOf("", "") + 35,
                                        653 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                        (char) (Gravity.getAbsoluteGravity(0, 0) + 4392));
                                Object[] name = new Object[1];
                                decodeName(0, (short) 2, (short) 0, name);
                                method = cls.getMethod((String) name[0], Object.class, Object.class, int.class,
                                        Object.class, Object.class, int.class, Object.class, Object.class, int.class,
                                        Object.class, Object.class, int.class, Object.class);
                                ReflectionCache.methodCache.put(1623842502, method);
                            }
                            column = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // Three grid cases follow: matching columns, same row, or otherwise a swap
                        // of columns between the two rows.
                        if (column == state.secondColumn) {
                            int firstIndex;
                            try {
                                Object[] args = {state, state, (int) keyValue, (int) keyValue, state, state,
                                        (int) keyValue, (int) keyValue, state, (int) keyValue, state};
                                Object method = ReflectionCache.methodCache.get(582223352);
                                if (method == null) {
                                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    Class<?> cls = (Class<?>) ReflectionCache.loadClass(44
                                            - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                                            420 - TextUtils.getTrimmedLength(""),
                                            (char) (8634 - (ViewConfiguration.getScrollBarSize() >> 8)));
                                    Object[] name = new Object[1];
                                    decodeName(0, (short) 0, (short) 0, name);
                                    method = cls.getMethod((String) name[0], Object.class, Object.class, int.class,
                                            int.class, Object.class, Object.class, int.class, int.class, Object.class,
                                            int.class, Object.class);
                                    ReflectionCache.methodCache.put(582223352, method);
                                }
                                firstIndex = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            // With a width of 5, row 2 and column 3 give index 2 * 5 + 3 = 13.
                            int secondIndex = state.secondRow * keyValue + state.secondColumn;
                            decoded[state.index] = table[firstIndex];
                            decoded[state.index + 1] = table[secondIndex];
                        } else if (state.firstRow == state.secondRow) {
                            // Shifts each column left by one with wraparound: with width 5, column
                            // 0 becomes 4 and column 3 becomes 2.
                            state.firstColumn = (state.firstColumn + keyValue - 1) % keyValue;
                            state.secondColumn = (state.secondColumn + keyValue - 1) % keyValue;
                            int firstIndex = state.firstRow * keyValue + state.firstColumn;
                            int secondIndex = state.secondRow * keyValue + state.secondColumn;
                            decoded[state.index] = table[firstIndex];
                            decoded[state.index + 1] = table[secondIndex];
                        } else {
                            // Each character keeps its own row but takes the other's column.
                            int firstIndex = state.firstRow * keyValue + state.secondColumn;
                            int secondIndex = state.secondRow * keyValue + state.firstColumn;
                            decoded[state.index] = table[firstIndex];
                            decoded[state.index + 1] = table[secondIndex];
                        }
                    }
                    state.index += 2;
                }
            }
            // Every output char, including the odd trailing one and equal pairs, is XORed with
            // 0x359a as the last step.
            for (int index = 0; index < length; index++) {
                decoded[index] ^= 0x359a;
            }
            out[0] = new String(decoded);
        } catch (Throwable thrown) {
            // Checked throwables leave through rethrow without being declared or wrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * Runs from the static block before any decodeString call.
     */
    static void initCharTable() {
        charTable = new char[]{};
        tableKey = '\uf195';
    }

    /**
     * Builds a reflective method name from the name table into out[0].
     */
    private static void decodeName(int lengthSeed, short valueSeed, short indexSeed, Object[] out) {
        // length = 1 - 2 * lengthSeed, so lengthSeed 0 gives a one-byte name; index starts at
        // indexSeed * 4 + 4.
        int length = 1 - lengthSeed * 2;
        int index = indexSeed * 4 + 4;
        byte[] table = nameTable;
        int value = 68 - valueSeed;
        byte[] result = new byte[length];
        int last = length - 1;
        int position;
        // Without a table the start value becomes index - last and reading begins one entry later.
        if (table == null) {
            value = index + -last;
            position = 0;
            index++;
        } else {
            position = 0;
        }
        while (true) {
            // When position reaches last, the loop ends before reading the table, so a one-byte
            // name never touches nameTable.
            result[position] = (byte) value;
            if (position == last) {
                // This String constructor places each byte in the low eight bits of a char, with a
                // high byte of 0.
                out[0] = new String(result, 0);
                return;
            }
            position++;
            // Each further byte is the previous value minus the next table entry.
            value += -table[index];
            index++;
        }
    }

    /**
     * Runs first in the static block, before any reflective name is built.
     */
    static void initNameTable() {
        nameTable = new byte[]{};
        nameTableSeed = 135;
    }

    /**
     * The cast to T is erased, so any Throwable passes the compiler unchecked; the method never
     * returns, and its return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
