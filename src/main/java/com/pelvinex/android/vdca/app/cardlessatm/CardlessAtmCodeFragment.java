/*
 * Shows a six-digit cardless ATM code with a countdown, driven by LiveData from
 * CardlessCodeViewModel. newInstance stores a session token and a FlowName in the arguments under
 * keys built by decode, and onCreate reads them back with decode calls that must produce the same
 * keys. onActivityCreated attaches every observer and then calls startCode; the observers fill the
 * digit views, swap the loading and code groups, forward states to the host's
 * DestinationChangedListener, report results to CancelListener and open an expiry dialog. decode
 * builds each string one character at a time through cached reflective methods keyed by cipherKey,
 * and decodeMethodName builds one of those method names from keyBytes.
 */
package com.pelvinex.android.vdca.app.cardlessatm;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.component.ExtendedActivityComponent;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.codec.DecoderState;
import com.pelvinex.android.vdca.app.livedata2.EventObserver;
import com.pelvinex.android.vdca.app.logging.AccessibilityHelper;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.quickalerts.BaseFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.cardlessAtm.DestinationChangedListener;
import com.pelvinex.android.vmcp.views.DialogFactory;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

import javax.inject.Inject;

public final class CardlessAtmCodeFragment extends BaseFragment {
    /**
     * Read by decodeMethodName as the table of byte deltas; assigned once in initKeyBytes from the
     * static initializer.
     */
    public static byte[] keyBytes;
    public static int keySeed;
    /**
     * Passed with every shifted character to the reflective mapping method in decode; set by
     * initCipherKey when the class loads.
     */
    private static int cipherKey;

    @Inject
    CardlessCodeViewModel viewModel;
    private DestinationChangedListener navigationHost;
    private String sessionToken;
    private FlowName atmCodeArgs;
    private CancelListener cancelListener;
    private ConstraintLayout containerLayout;
    private Group loadingGroup;
    private Group codeViewGroup;
    private TextView countdownTimer;
    private View accessibilityCodeView;
    private ProgressButton primaryButton;
    private TextView cancelButton;

    /**
     * One view id per code position; showCodeDigits reads code.charAt(i) for each entry, so a code
     * must have at least six characters and any extra ones are ignored.
     */
    private int[] digitViewIds = {
            R.id.tvDigit1,
            R.id.tvDigit2,
            R.id.tvDigit3,
            R.id.tvDigit4,
            R.id.tvDigit5,
            R.id.tvDigit6};

    static {
        // Runs once when the class loads, so keyBytes and cipherKey are set before newInstance or
        // any other path can reach decode.
        initKeyBytes();
        initCipherKey();
    }

    public static CardlessAtmCodeFragment newInstance(String sessionToken, FlowName flowName) {
        CardlessAtmCodeFragment fragment = new CardlessAtmCodeFragment();
        Bundle bundle = new Bundle();
        Object[] tokenKey = new Object[1];
        // Produces the argument key for the session token. These arguments reduce to offset 189,
        // length 12 and rotation 3 while the scrollbar size is under 256 px, the same values
        // onCreate passes, so the key written here matches the key read there.
        decode(Long.compare(SystemClock.elapsedRealtime(), 0L) + 188,
                TextUtils.lastIndexOf("", '0') + 13,
                (ViewConfiguration.getScrollBarSize() >> 8) + 3,
                true, "", tokenKey);
        bundle.putString(((String) tokenKey[0]).intern(), sessionToken);
        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        Object[] flowKey = new Object[1];
        // Produces the key for the flow name; complexToFraction(0, 0, 0) is 0, so the first
        // argument is 216, and the shifted timeouts are 0, giving length 18 and rotation 9, the
        // same values onCreate computes.
        decode(216 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1),
                (ViewConfiguration.getJumpTapTimeout() >> 16) + 18,
                (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 9,
                true, "", flowKey);
        bundle.putSerializable(((String) flowKey[0]).intern(), flowName);
        fragment.setArguments(bundle);
        return  fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must run before anything touches viewModel; onActivityCreated and onResume
        // depend on it.
        getComponent(ExtendedActivityComponent.class).inject(this);

        Bundle args = getArguments();
        if (args != null) {
            Object[] tokenKey = new Object[1];
            // makeMeasureSpec(0, 0) is 0 and a positive clock compared with 0 gives 1, so this is
            // 189, 12, 3: the same key newInstance wrote the token under.
            decode(View.MeasureSpec.makeMeasureSpec(0, 0) + 189,
                    12 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                    4 - Long.compare(SystemClock.elapsedRealtime(), 0L),
                    true, "", tokenKey);
            sessionToken = args.getString(((String) tokenKey[0]).intern());
            Object[] flowKey = new Object[1];
            // indexOf("", "") and getCapsMode are 0, and getMirror('0') returns '0' (48), so the
            // arguments are 216, 18, 9, matching the flow key in newInstance.
            decode(216 - TextUtils.indexOf("", ""),
                    TextUtils.getCapsMode("", 0, 0) + 18,
                    57 - AndroidCharacter.getMirror('0'),
                    true, "", flowKey);
            atmCodeArgs = (FlowName) args.getSerializable(((String) flowKey[0]).intern());
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Observers are attached before startCode, so the first values startCode produces reach
        // the views. Both calls rely on the view already existing, because getViewLifecycleOwner
        // is used.
        observeViewModel();
        viewModel.startCode(sessionToken, atmCodeArgs);
    }

    private void observeViewModel() {
        viewModel.getCodeLiveData().observe(getViewLifecycleOwner(), this::showCodeDigits);

        viewModel.getTimerText().observe(getViewLifecycleOwner(), s -> countdownTimer.setText(s));

        viewModel.getResultLiveData().observe(getViewLifecycleOwner(), this::validateForm);

        viewModel.getStateLiveData().observe(getViewLifecycleOwner(), state -> navigationHost.onDestinationChanged(state));

        // A null value counts as loading. The two groups are always set to opposite visibilities,
        // so only the spinner or only the code is shown.
        viewModel.getLoadingLiveData().observe(getViewLifecycleOwner(), isVisible -> {
            if (isVisible == null) {
                isVisible = true;
            }

            loadingGroup.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            codeViewGroup.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        });

        viewModel.getErrorLiveData().observe(getViewLifecycleOwner(), new EventObserver<>((message) -> {
            AlertManager.showAlert(getActivity(), message, AlertManager.ErrorSeverity.CRITICAL, false);
            return null;
        }));
        // Whether announcements are registered is decided once, when observers are attached;
        // turning accessibility on later has no effect until the view is created again.
        if (getActivity() != null && AccessibilityHelper.isAccessibilityActive(getActivity())) {
            viewModel.getTimerDisplay().observe(getViewLifecycleOwner(), s -> countdownTimer.announceForAccessibility(s));
        }
        // Any emission opens the expiry dialog, whatever its value.
        viewModel.getDeleteSuccessLiveData().observe(getViewLifecycleOwner(), isSuccess -> showExpiredDialog());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cardless_atm_show_code, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        containerLayout = view.findViewById(R.id.cardless_atm_show_code_container);
        loadingGroup = view.findViewById(R.id.cardless_atm_show_code_loading_view_group);
        codeViewGroup = view.findViewById(R.id.cardless_atm_show_code_view_group);
        accessibilityCodeView = view.findViewById(R.id.cardless_atm_show_code_accessibility_code_view);
        countdownTimer = view.findViewById(R.id.tvCountDownTimer);
        primaryButton = view.findViewById(R.id.btPrimaryAction);
        cancelButton = view.findViewById(R.id.tvCancelCode);
        cancelButton.setOnClickListener(v -> onCancelClicked());
        primaryButton.setOnClickListener(v -> onRefreshClicked());

    }

    @Override
    public void onResume() {
        super.onResume();

        // Called on every resume, including a return from the background, and not only on the
        // first display.
        viewModel.openCodeNavigation();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement CancelListener leaves cancelListener null, and
        // validateForm then does nothing.
        if (context instanceof CancelListener) {
            cancelListener = (CancelListener) context;
        }

        // Cast without a check: the host activity must implement DestinationChangedListener, or
        // attaching throws ClassCastException.
        navigationHost = ((DestinationChangedListener) getActivity());
    }

    @Override
    public ScreenName getScreenName2() {
        return viewModel.toFlow();
    }

    /**
     * Writes one character into each digit view and also builds a content description that joins
     * every digit with a decoded separator, so accessibility services read the code as a single
     * view.
     */
    private void showCodeDigits(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }

        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < digitViewIds.length; i++) {
            TextView textView = (TextView) containerLayout.getViewById(digitViewIds[i]);
            textView.setText(TextUtils.isEmpty(code) ? "" : Character.toString(code.charAt(i)));
            StringBuilder digitBuilder = builder.append(Character.toString(code.charAt(i)));
            Object[] separator = new Object[1];
            // Length is 1, because a positive uptime compared with 0 gives 1, and rotation is 1
            // while the scrollbar size is under 256 px, so rotating one character by one leaves it
            // unchanged.
            decode(TextUtils.indexOf("", "") + 143,
                    Long.compare(SystemClock.uptimeMillis(), 0L),
                    (ViewConfiguration.getScrollBarSize() >> 8) + 1,
                    false, "", separator);
            digitBuilder.append(((String) separator[0]).intern());
        }

        accessibilityCodeView.setContentDescription(builder.toString());
    }

    void onCancelClicked() {
        viewModel.cancelCode();
    }

    void onRefreshClicked() {
        viewModel.findNearbyAtm();
    }

    /**
     * Any non-null status, whatever its value, tells the listener the code was canceled; a null
     * status or a missing listener is ignored.
     */
    public void validateForm(Resource.Status status) {
        if (this.cancelListener == null) {
            return;
        }
        if (status != null) {
            this.cancelListener.onAtmCodeCanceled();
        }
    }

    private void showExpiredDialog() {
        viewModel.showExpiredModal();
        // The dialog only has buttons after it is shown, so their listeners are set in the show
        // callback. Replacing the listeners also means clicks no longer dismiss the dialog by
        // themselves, which is why each handler calls dismiss first.
        AlertDialog dialog = DialogFactory.createDialog(DialogFactory.DialogType.CARDLESS_ATM_CODE_EXPIRED, baseContext);
        dialog.setOnShowListener((dialogInterface) -> {
            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

            if (positiveButton != null) {
                positiveButton.setOnClickListener((view) -> {
                    dialog.dismiss();
                    viewModel.requestNewCode();
                });
            }

            if (negativeButton != null) {
                negativeButton.setOnClickListener((view -> {
                    dialog.dismiss();
                    viewModel.goBack();
                }));
            }
        });

        dialog.show();
    }

    /**
     * Decodes an obfuscated string: shifts every char by {@code offset}, maps it through the
     * runtime cipher, then optionally rotates and reverses the result.
     */
    private static void decode(int offset, int length, int rotation, boolean reverse, String encoded,
            Object[] result) {
        if (encoded.isEmpty()) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // Each pass takes a source character, adds offset, maps the result through the first
            // cached method with cipherKey, stores the mapped char and then calls the step method.
            // For example, offset 189 and a source char of 10 give 199 before mapping.
            char[] source = encoded == null ? null : encoded.toCharArray();
            DecoderState state = new DecoderState();
            char[] chars = new char[length];
            state.index = 0;
            // Nothing in this loop increments state.index; the loop ends only because the step
            // method invoked below advances it.
            while (state.index < length) {
                state.current = source[state.index];
                chars[state.index] = (char) (offset + state.current);
                int position = state.index;
                char value = chars[position];
                int key = cipherKey;
                char mapped;
                try {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = (int) value;
                    // Lookups are keyed by fixed integers, so each reflective method is found once
                    // and then reused from ReflectionCache on later calls.
                    Object method = ReflectionCache.methodCache.get(1538736514);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(35 - Gravity.getAbsoluteGravity(0, 0),
                                Long.compare(ExpandableListView.getPackedPositionForChild(0, 0), 0L) + 1749,
                                (char) ((android.os.Process.myTid() >> 22) + 40782)))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(1538736514, method);
                    }
                    mapped = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    // Reflective invoke wraps failures in InvocationTargetException, so the
                    // underlying cause is rethrown when there is one.
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                chars[position] = mapped;
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(1430869367);
                    if (method == null) {
                        Class stepClass = (Class) ReflectionCache.loadClass(42 - TextUtils.getCapsMode("", 0, 0),
                                Long.compare(SystemClock.elapsedRealtimeNanos(), 0L) + 292,
                                (char) (1 - Long.compare(SystemClock.uptimeMillis(), 0L)));
                        byte zero = (byte) 0;
                        Object[] methodName = new Object[1];
                        // The step method's name is built by decodeMethodName from keyBytes the
                        // first time the method is needed.
                        decodeMethodName(zero, zero, zero, methodName);
                        method = stepClass.getMethod((String) methodName[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(1430869367, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
            }
            // Rotates left by rotation: with length 5, "abcde" and rotation 2 become "cdeab". A
            // rotation larger than length makes arraycopy throw.
            if (rotation > 0) {
                state.shift = rotation;
                char[] copy = new char[length];
                System.arraycopy(chars, 0, copy, 0, length);
                System.arraycopy(copy, 0, chars, length - state.shift, state.shift);
                System.arraycopy(copy, state.shift, chars, 0, length - state.shift);
            }
            if (reverse) {
                char[] reversed = new char[length];
                state.index = 0;
                // Fills reversed from the end of chars; as in the first loop, the step method is
                // what advances state.index.
                while (state.index < length) {
                    reversed[state.index] = chars[length - state.index - 1];
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(1430869367);
                        if (method == null) {
                            Class stepClass = (Class) ReflectionCache.loadClass(TextUtils.getOffsetAfter("", 0) + 42,
                                    Color.red(0) + 293,
                                    (char) (1 - Long.compare(SystemClock.elapsedRealtimeNanos(), 0L)));
                            byte zero = (byte) 0;
                            Object[] methodName = new Object[1];
                            decodeMethodName(zero, zero, zero, methodName);
                            method = stepClass.getMethod((String) methodName[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1430869367, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                }
                chars = reversed;
            }
            result[0] = new String(chars);
        } catch (Throwable undeclared) {
            // Anything thrown, checked or not, leaves decode unchanged through sneakyThrow, so
            // callers need no throws clause.
            throw sneakyThrow(undeclared);
        }
    }

    static void initCipherKey() {
        cipherKey = 324602529;
    }

    static void initKeyBytes() {
        keyBytes = new byte[]{};
        keySeed = 117;
    }

    // Builds the name of the reflective step method from keyBytes.
    private static void decodeMethodName(byte offset, short start, short lengthSeed, Object[] result) {
        // The first byte is 121 - 3 * start; each later byte is the previous one minus
        // source[index], with index starting at offset * 2 + 4. The output length is 1 - 2 *
        // lengthSeed, so lengthSeed -2 gives 5 bytes, and a positive lengthSeed gives a negative
        // size and a NegativeArraySizeException.
        int value = 121 - start * 3;
        byte[] source = keyBytes;
        int index = offset * 2 + 4;
        int length = 1 - lengthSeed * 2;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int position;
        // With no source table, the start index moves one further and the first value drops by the
        // old index.
        if (source == null) {
            int next = index;
            next++;
            position = 0;
            value = -index + value;
            index = next;
        } else {
            position = 0;
        }
        while (true) {
            bytes[position] = (byte) value;
            if (position == last) {
                // This deprecated constructor uses 0 as the high byte, so each char is the
                // unsigned value of its byte.
                result[0] = new String(bytes, 0);
                return;
            }
            position++;
            byte delta = source[index];
            index++;
            value = -delta + value;
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable is thrown as-is. The method
        // never returns; its RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }

    /**
     * Implemented by the host context and looked up in onAttach; validateForm calls it when a
     * non-null result status arrives.
     */
    public interface CancelListener {
        void onAtmCodeCanceled();
    }
}
