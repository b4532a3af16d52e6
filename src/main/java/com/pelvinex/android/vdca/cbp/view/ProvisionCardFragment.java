/*
 * Drives a card-provisioning screen built around an injected view model. newInstance stores a
 * digitization id and a CVV-required flag as arguments; onCreate injects the view model, passes it
 * those values, registers observers on its state and starts provisioning, while onViewCreated
 * binds the views those observers update. Each edit in the CVV field is pushed to the view model,
 * and the keyboard's done action or the primary button submits the CVV after local validation.
 * Observers toggle the progress bar, keyboard and CVV container, show errors, or open the
 * pay-in-store setup screen and finish the activity. Argument keys are built at runtime by
 * decodeString from static key material set in the static initializer.
 */
package com.pelvinex.android.vdca.cbp.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.component.ExtendedActivityComponent;
import com.pelvinex.android.vdca.app.injection.CardProvisionViewModel;
import com.pelvinex.android.vdca.app.logging.ViewUtils;
import com.pelvinex.android.vdca.app.quickalerts.BaseFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vmcp.views.DialogFactory;
import com.pelvinex.android.vmcp.views.ValidatableEditText;
import com.pelvinex.app.vbaagent.R;
import com.pelvinex.mobileEnablement.payinstoreui.view.PayInStoreSetUpActivity;

import java.lang.reflect.Method;

import javax.inject.Inject;

public class ProvisionCardFragment extends BaseFragment {

    /**
     * Byte table that decodeName walks as a series of differences, starting at index start*4+4;
     * set by initKeyBytes during class initialization together with keyOffset.
     */
    public static byte[] keyBytes;
    public static int keyOffset;

    /**
     * Offset mixed into each value decodeString computes; assigned by initSeedValue from the
     * static initializer, so it is fixed before any method here runs.
     */
    private static long seedValue;

    /**
     * stateIndexA and stateIndexB are touched only inside decodeString, counterA and counterB by
     * lifecycle methods and listeners. Each update adds a positive constant to a non-negative
     * value and takes it modulo 128, so all four stay in 0 to 127. They are static, so every
     * fragment instance shares them, and no synchronization guards them.
     */
    private static int stateIndexA;
    private static int stateIndexB;
    private static int counterA;
    private static int counterB;

    static {
        // Key material and seed must be in place before any decodeString call, which newInstance
        // and onCreate both make; both init methods are called from here.
        initKeyBytes();
        stateIndexA = 0;
        stateIndexB = 1;
        counterA = 0;
        counterB = 1;
        initSeedValue();
        View.resolveSize(0, 0);
        Color.green(0);
        // counterA was just set to 0, so step is 19, which is odd: the branch below is skipped
        // during class initialization and counterB becomes 19.
        int step = counterA + 19;
        counterB = step % 128;
        if (step % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Filled in onCreate through the component's inject call, which the injector completes with
     * injectViewModel; package-private so that same-package injector can assign it. Every other
     * method here assumes it is set.
     */
    @Inject
    CardProvisionViewModel viewModel;

    private ConstraintLayout llCvvContainer;
    private ValidatableEditText etCvv;
    private Button btPrimaryAction;
    private ProgressBar pbProvision;
    private TextView tvCardDetails;

    /**
     * Stores both inputs in the argument bundle under keys produced by decodeString; onCreate must
     * derive the same keys to read them back, so the key arithmetic on both sides has to agree.
     */
    public static ProvisionCardFragment newInstance(String digitizationId, boolean isCvvRequired) {
        ProvisionCardFragment pmtProvisionFragment = new ProvisionCardFragment();
        Bundle bundle = new Bundle();
        long uptimeMillis = SystemClock.uptimeMillis();
        Object[] objArr = new Object[1];
        // SystemClock.uptimeMillis is positive once the device has booted, so the sign term is 1
        // and the key is 2389, the same value onCreate computes.
        decodeString("", (int) (2388 + (uptimeMillis > 0 ? 1 : (uptimeMillis == 0 ? 0 : -1))), objArr);
        bundle.putString(((String) objArr[0]).intern(), digitizationId);
        Object[] objArr2 = new Object[1];
        // Gravity.getAbsoluteGravity(0, 0) leaves gravity 0 unchanged, so the key is 32687;
        // onCreate subtracts Drawable.resolveOpacity(0, 0), which also yields 0, reaching the same
        // 32687.
        decodeString("", (int) (32687 - Gravity.getAbsoluteGravity(0, 0)), objArr2);
        bundle.putBoolean(((String) objArr2[0]).intern(), isCvvRequired);
        pmtProvisionFragment.setArguments(bundle);
        int step = counterA + 99;
        counterB = step % 128;
        int parity = step % 2;
        return pmtProvisionFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int step = counterB + 9;
        counterA = step % 128;
        int parity = step % 2;
        super.onCreate(savedInstanceState);
        // Injection has to come before anything touches viewModel; the component is fetched by
        // class from the base fragment.
        getComponent2(ExtendedActivityComponent.class).inject(this);
        // Without arguments the fragment neither configures the card nor observes or starts
        // provisioning, so the screen stays idle.
        if (getArguments() == null) {
            return;
        }
        Bundle arguments = getArguments();
        Object[] objArr = new Object[1];
        // ViewConfiguration.getScrollBarSize() shifted right by 8 is 0 for any size under 256,
        // giving key 2389 to match newInstance.
        decodeString("", (int) (2389 + (ViewConfiguration.getScrollBarSize() >> 8)), objArr);
        String digitizationId = arguments.getString(((String) objArr[0]).intern());
        Bundle flagArguments = getArguments();
        Object[] objArr2 = new Object[1];
        decodeString("", (int) (32687 - Drawable.resolveOpacity(0, 0)), objArr2);
        viewModel.setupCard(digitizationId, flagArguments.getBoolean(((String) objArr2[0]).intern()));
        // setupCard runs first so provisioning works on this card's id and CVV flag, and the
        // observers are registered before startProvisioning so they are in place for whatever it
        // emits.
        observeViewModel();
        viewModel.startProvisioning();
        int nextStep = counterA + 103;
        counterB = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int step = counterA + 51;
        counterB = step % 128;
        int parity = step % 2;
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View inflate = inflater.inflate(R.layout.fragment_provision_card, container, false);
        int nextStep = counterB + 63;
        counterA = nextStep % 128;
        int nextParity = nextStep % 2;
        if (!(nextParity != 0)) {
            return inflate;
        }
        ((Object) null).hashCode();
        throw null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        int step = counterA + 77;
        counterB = step % 128;
        int parity = step % 2;
        super.onViewCreated(view, savedInstanceState);
        // bindViews fills the view fields that the observers registered in onCreate write to, so
        // those observers depend on running only after this call.
        bindViews(view);
        int nextStep = counterA + 107;
        counterB = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    private void observeViewModel() {
        int entryStep = counterA + 65;
        counterB = entryStep % 128;
        int entryParity = entryStep % 2;
        // Visibility 0 is View.VISIBLE and 8 is View.GONE, so when the flag is false the bar is
        // removed from layout, not just hidden.
        viewModel.getProgressVisible().observe(this, isVisible -> {
            int step = counterA + 79;
            counterB = step % 128;
            int parity = step % 2;
            int visibility = 0;
            if (parity == 0) {
                isVisible.booleanValue();
                ((Object) null).hashCode();
                throw null;
            }
            ProgressBar progressBar = pbProvision;
            if (isVisible.booleanValue()) {
                int shownStep = counterA + 99;
                counterB = shownStep % 128;
                int shownParity = shownStep % 2;
            } else {
                visibility = 8;
            }
            progressBar.setVisibility(visibility);
            int nextStep = counterB + 65;
            counterA = nextStep % 128;
            int nextParity = nextStep % 2;
        });
        // Each emission returns focus to the CVV field; the emitted value itself is not read.
        viewModel.getSubmitting().observe(this, aBoolean -> {
            int step = counterB + 43;
            counterA = step % 128;
            int parity = step % 2;
            etCvv.requestFocus();
            int nextStep = counterA + 93;
            counterB = nextStep % 128;
            if (nextStep % 2 == 0) {
                throw null;
            }
        });
        // Shows the instrument label in the card details text view.
        viewModel.getInstrumentLabel().observe(this, instrumentLabel -> {
            int step = counterB + 27;
            counterA = step % 128;
            if (step % 2 != 0) {
                tvCardDetails.setText(instrumentLabel);
                throw null;
            }
            tvCardDetails.setText(instrumentLabel);
            int nextStep = counterB + 123;
            counterA = nextStep % 128;
            if (nextStep % 2 != 0) {
                int unused = 50 / 0;
            }
        });
        // Opens or closes the soft keyboard for the CVV field to match the emitted flag.
        viewModel.getCvvPromptVisible().observe(this, hasCVV -> {
            int step = counterB + 19;
            counterA = step % 128;
            int parity = step % 2;
            ViewUtils.toggleKeyboard(etCvv, hasCVV.booleanValue());
            int nextStep = counterB + 9;
            counterA = nextStep % 128;
            int nextParity = nextStep % 2;
        });
        // Only advances counterB; navigation events cause no view change here.
        viewModel.getNavigationEvents().observe(this, navigationEvent -> {
            int step = counterA + 73;
            counterB = step % 128;
            int parity = step % 2;
        });
        // While the fragment is attached, starts the pay-in-store setup screen with the card title
        // and finishes the host activity, so back does not return here; a null activity means
        // detached, and the event is dropped.
        viewModel.getCardTitle().observe(this, cardTitle -> {
            int step = counterA + 15;
            counterB = step % 128;
            if (step % 2 == 0) {
                FragmentActivity activity = getActivity();
                int unused = 63 / 0;
                if (activity == null) {
                    return;
                }
            } else if (getActivity() == null) {
                return;
            }
            int nextStep = counterA + 39;
            counterB = nextStep % 128;
            if (nextStep % 2 == 0) {
                startActivity(PayInStoreSetUpActivity.createIntent(getActivity(), cardTitle));
                getActivity().finish();
                throw null;
            }
            startActivity(PayInStoreSetUpActivity.createIntent(getActivity(), cardTitle));
            getActivity().finish();
        });
        // The CVV container's visibility is chosen by the parity of counterB + 97, not by the
        // emitted value; on the even path it becomes 8, View.GONE.
        viewModel.getNavigateAway().observe(this, isNavigatingAway -> {
            int step = counterB + 97;
            counterA = step % 128;
            ConstraintLayout container;
            int visibility;
            if (step % 2 != 0) {
                container = llCvvContainer;
                visibility = 38;
            } else {
                container = llCvvContainer;
                visibility = 8;
            }
            container.setVisibility(visibility);
            int nextStep = counterA + 95;
            counterB = nextStep % 128;
            int nextParity = nextStep % 2;
        });
        // GSM errors go to the base fragment's showError2; dialog errors below go to a dialog
        // built by DialogFactory on the host activity.
        viewModel.observeGsmError().observe(this, gsmError -> {
            int step = counterA + 65;
            counterB = step % 128;
            int parity = step % 2 == 0 ? 1 : 0;
            showError2(gsmError);
            if (parity != 0) {
                int unused = 34 / 0;
            }
        });
        viewModel.observeDialogError().observe(this, error -> {
            int step = counterA + 115;
            counterB = step % 128;
            int parity = step % 2;
            DialogFactory.showErrorDialog(getActivity(), error, true);
            int nextStep = counterA + 5;
            counterB = nextStep % 128;
            if (nextStep % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
        });
        int exitStep = counterA + 29;
        counterB = exitStep % 128;
        int exitParity = exitStep % 2;
    }

    private void bindViews(View view) {
        // Every lookup must succeed: etCvv and btPrimaryAction are dereferenced right after being
        // found, and the observers use the other three.
        llCvvContainer = view.findViewById(R.id.llCvvContainer);
        pbProvision = view.findViewById(R.id.pbProvision);
        tvCardDetails = view.findViewById(R.id.tvCardDetails);
        etCvv = view.findViewById(R.id.etCvv);
        // Only afterTextChanged acts: it sends the whole current text on every edit, so the view
        // model always holds what the field shows.
        etCvv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                viewModel.setCvvCode(s.toString());
            }
        });
        // IME_ACTION_DONE submits and returns true to consume the action; any other action returns
        // false so the editor's default handling continues.
        etCvv.setOnEditorActionListener((v, actionId, event) -> {
            int counter = counterB;
            int step = counter + 111;
            counterA = step % 128;
            int parity = step % 2;
            if (actionId != EditorInfo.IME_ACTION_DONE) {
                counter += 65;
                counterA = counter % 128;
                int nextParity = counter % 2;
                return false;
            }
            submitCvv();
            return true;
        });
        btPrimaryAction = view.findViewById(R.id.btPrimaryAction);
        // A button tap goes through the same submitCvv path as the keyboard's done action.
        btPrimaryAction.setOnClickListener(v -> {
            int step = counterA + 87;
            counterB = step % 128;
            int marker = step % 2 == 0 ? 11 : 21;
            submitCvv();
            if (marker != 21) {
                ((Object) null).hashCode();
                throw null;
            }
            int nextStep = counterB + 121;
            counterA = nextStep % 128;
            if (nextStep % 2 != 0) {
                int unused = 56 / 0;
            }
        });
        int exitStep = counterA + 19;
        counterB = exitStep % 128;
        if (exitStep % 2 == 0) {
            throw null;
        }
    }

    /**
     * Local validation gates the view model: only a field that passes validateWithDetails reaches
     * viewModel.submitCvv, and both the button and the IME action report CONTINUE_BUTTON_TAP as
     * the event label.
     */
    private void submitCvv() {
        int step = counterB + 9;
        counterA = step % 128;
        int parity = step % 2;
        boolean validateWithDetails = etCvv.validateWithDetails(EventLabel.CONTINUE_BUTTON_TAP);
        if (!validateWithDetails) {
            // On failure the error and focus are handled and the method returns without contacting
            // the view model.
            onValidationError(EventLabel.CONTINUE_BUTTON_TAP);
            return;
        }
        int nextStep = counterA + 13;
        counterB = nextStep % 128;
        int nextParity = nextStep % 2 == 0 ? 0 : 1;
        viewModel.submitCvv();
        if (nextParity == 0) {
            int unused = 35 / 0;
        }
    }

    /** Keeps the user on the CVV field after a failed check: its error is shown for the event and focus returns to it. */
    private void onValidationError(EventLabel event) {
        // An error already on the field is left as is, so repeated failed submits do not replace
        // it.
        if (etCvv.getError() == null) {
            etCvv.showErrorMessageWithDetails(invalidFormMessage, R.id.id_invalid_card_error, event);
        }
        // Focus is requested even when the error was already present.
        requestFocusDelayed(etCvv);
    }

    // Decodes an obfuscated string constant into result[0].
    private static void decodeString(String encoded, int key, Object[] result) {
        if ("".equals(encoded)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object source;
            if (encoded == null) {
                source = encoded;
            } else {
                source = encoded.toCharArray();
                int step = stateIndexA + 111;
                stateIndexB = step % 128;
                int parity = step % 2;
            }
            // A null input leaves chars null, so chars.length below throws a NullPointerException,
            // which the outer catch rethrows unchanged.
            char[] chars = (char[]) source;
            DecodeState state = new DecodeState();
            state.key = key;
            int length = chars.length;
            // One long per input character: the first loop fills values, the second narrows each
            // to a char.
            long[] values = new long[length];
            state.index = 0;
            // Nothing in this method changes state.index inside the loop; each pass relies on the
            // reflective call that receives state to move it forward, and the loop ends only once
            // it reaches chars.length.
            while (state.index < chars.length) {
                int step = stateIndexB + 103;
                stateIndexA = step % 128;
                // The branch is picked per character from the parity of stateIndexB + 103; both
                // branches call the same decoder and differ only in how seedValue is applied.
                if (step % 2 == 0) {
                    int position = state.index;
                    char current = chars[state.index];
                    long decoded;
                    try {
                        Object[] args = new Object[3];
                        args[2] = state;
                        args[1] = state;
                        args[0] = (int) current;
                        // Methods are resolved once by reflection and cached in
                        // ReflectionCache.methodCache under fixed int keys, so later characters
                        // and later calls skip class loading and lookup.
                        Object method = ReflectionCache.methodCache.get(459106349);
                        if (method == null) {
                            Class decoderClass = (Class) ReflectionCache.loadClass(35
                                    - (ViewConfiguration.getJumpTapTimeout() >> 16),
                                    1289 - KeyEvent.normalizeMetaState(0),
                                    (char) (61007 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)));
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] name = new Object[1];
                            decodeName(zero, zeroCopy, (byte) zeroCopy, name);
                            // The decoder is looked up by the name decodeName builds and by the
                            // parameter types int, Object, Object, then invoked statically with a
                            // null receiver.
                            method = decoderClass.getMethod((String) name[0], int.class, Object.class, Object.class);
                            ReflectionCache.methodCache.put(459106349, method);
                        }
                        decoded = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The raw value is XORed with seedValue XOR a fixed constant.
                    values[position] = decoded ^ (seedValue ^ 0x8cdfb8acae1b65aL);
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(1192222371);
                        if (method == null) {
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            method = ((Class) ReflectionCache.loadClass((scrollFriction > 0.0F ? 1
                                    : scrollFriction == 0.0F ? 0 : -1) + 34, 1887 - TextUtils.indexOf("", ""),
                                    (char) TextUtils.getOffsetAfter("", 0))).getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(1192222371, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                } else {
                    int position = state.index;
                    char current = chars[state.index];
                    long decoded;
                    try {
                        Object[] args = new Object[3];
                        args[2] = state;
                        args[1] = state;
                        args[0] = (int) current;
                        Object method = ReflectionCache.methodCache.get(459106349);
                        if (method == null) {
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            Class decoderClass = (Class) ReflectionCache.loadClass((complexToFraction > 0.0F ? 1
                                    : complexToFraction == 0.0F ? 0 : -1) + 35,
                                    View.resolveSizeAndState(0, 0, 0) + 1289,
                                    (char) (61006 - android.os.Process.getGidForName("")));
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] name = new Object[1];
                            decodeName(zero, zeroCopy, (byte) zeroCopy, name);
                            method = decoderClass.getMethod((String) name[0], int.class, Object.class, Object.class);
                            ReflectionCache.methodCache.put(459106349, method);
                        }
                        decoded = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Here % binds tighter than -, so the remainder of seedValue by the constant
                    // is subtracted; seedValue is negative and Java's remainder takes the
                    // dividend's sign, so that remainder is negative and the subtraction adds its
                    // magnitude.
                    values[position] = decoded - seedValue % 634439696056956506L;
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(1192222371);
                        if (method == null) {
                            int classIndex = TextUtils.getOffsetAfter("", 0) + 35;
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            method = ((Class) ReflectionCache.loadClass(classIndex,
                                    1886 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                                    (char) TextUtils.getTrimmedLength(""))).getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(1192222371, method);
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
                int nextStep = stateIndexA + 101;
                stateIndexB = nextStep % 128;
                int nextParity = nextStep % 2;
            }
            char[] output = new char[length];
            // The index is reset and advanced again by the same cached reflective call, now with
            // no branching.
            state.index = 0;
            while (state.index < chars.length) {
                // The cast keeps only the low 16 bits of each long, so any higher bits from the
                // arithmetic above are dropped.
                output[state.index] = (char) (int) values[state.index];
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(1192222371);
                    if (method == null) {
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        int classIndex = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 36;
                        int classOffset = TextUtils.lastIndexOf("", '0') + 1888;
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        method = ((Class) ReflectionCache.loadClass(classIndex, classOffset,
                                (char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1192222371, method);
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
            result[0] = new String(output);
        } catch (Throwable thrown) {
            // rethrow lets any Throwable, checked ones included, leave this method without being
            // wrapped or declared.
            throw rethrow(thrown);
        }
    }

    /**
     * decodeString reads this value for every character it processes.
     */
    static void initSeedValue() {
        seedValue = -2872337905463479511L;
    }

    /**
     * The table set here is empty, so decodeName can only build a one-byte name without indexing
     * it.
     */
    static void initKeyBytes() {
        keyBytes = new byte[]{};
        keyOffset = 178;
    }

    // Builds a reflective method name from keyBytes into result[0].
    private static void decodeName(short base, int lengthSeed, byte start, Object[] result) {
        // position = start*4 + 4 and length = 1 - 2*lengthSeed, so lengthSeed must be 0 or
        // negative: for example lengthSeed -1 gives 3 bytes, and start 1 makes reading begin at
        // index 8.
        int position = start * 4 + 4;
        int length = 1 - lengthSeed * 2;
        byte[] source = keyBytes;
        // The first byte is 114 - 2*base, 112 for base 1; each later byte is the previous one
        // minus keyBytes[position], with position moving up by one each time.
        int current = 114 - base * 2;
        byte[] output = new byte[length];
        int index;
        // When keyBytes is null the first byte becomes position - current instead, and position
        // moves on by one.
        if (source == null) {
            current = position + -current;
            position++;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            output[index] = (byte) current;
            if (++index == length) {
                // The hibyte-0 String constructor maps each byte to a char with a zero high byte,
                // so values read as 0 to 255.
                result[0] = new String(output, 0);
                return;
            }
            current += -source[position];
            position++;
        }
    }

    /**
     * The cast to the type parameter is unchecked and erased, so the original Throwable is thrown
     * as is; callers write throw rethrow(...) so Java's flow analysis treats the call site as
     * ending.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
