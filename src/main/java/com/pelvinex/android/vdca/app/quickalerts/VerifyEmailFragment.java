/*
 * VerifyEmailFragment shows a screen where the user types the code sent to their email.
 * newInstance stores the email and token in the arguments Bundle, and onCreate reads them back;
 * both build the Bundle keys with decodeString from matching parameters. onAttach requires the
 * host Context to implement ContinueListener. The primary button validates the input and calls
 * verifyEmailCode with a VerifyCodeCallback, which goes on to VerifyCodeSignInCallback and finally
 * calls the listener. The secondary button calls resendEmailCode with an inline UpdateEvent that
 * shows successMessage, clears the input and refocuses it. The static block sets nameBytes and
 * charKey before any decode helper runs.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.cipher.CharCipherState;
import com.pelvinex.android.vdca.app.cipher.LongCipherState;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vdca.app.errors.status.ForbiddenErrorHandler;
import com.pelvinex.android.vdca.app.errors2.ErrorHandler;
import com.pelvinex.android.vdca.app.errors2.ErrorType;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.unloadfunds.TransferViewModel;
import com.pelvinex.android.vmcp.views.ValidatableEditText;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

public class VerifyEmailFragment extends BaseFragment {
    public static byte[] nameBytes = null;
    public static int nameKey = 0;
    /**
     * Passed as the second int argument to the per-character call in decodeString. It is set only
     * by initCharKey.
     */
    private static int charKey;
    private static int decodeSeed;
    private static int decodeState;
    private static int branchSeed;
    private static int branchState;

    /**
     * Read from the arguments in onCreate and stays null if no arguments were set.
     * updateDescription formats it into the description text.
     */
    private String email;
    /**
     * The same token is sent with both the verify request and the resend request.
     */
    private String token;
    /**
     * Filled in onViewCreated but not read afterwards. updateDescription builds its text from a
     * separate getString call.
     */
    private String descriptionText;

    private TextView descriptionView;
    /**
     * Package-visible. onContinueClicked validates it, verifyCode reads its text, and the resend
     * callback clears and refocuses it.
     */
    ValidatableEditText codeInput;

    /**
     * Set in onAttach from the host Context. VerifyCodeSignInCallback calls it once sign-in
     * succeeds.
     */
    ContinueListener listener;
    /**
     * Loaded in onViewCreated and read by the resend callback when it shows the success alert, so
     * it is only set once the view exists.
     */
    String successMessage;

    /**
     * The host activity must implement this. onAttach rejects any other Context with a
     * ClassCastException.
     */
    public interface ContinueListener {
        void continueClickedFromVerifyEmailFragment();
    }

    /**
     * The tag shared with VerifyCodeCallback, VerifyCodeSignInCallback and the resend callback for
     * every DebugLog call.
     */
    static final String logTag;

    static {
        // initTables and initCharKey run before logTag is set, so both tables are ready before any
        // decode helper can run.
        initTables();
        decodeSeed = 0;
        decodeState = 1;
        branchSeed = 0;
        branchState = 1;
        initCharKey();
        logTag = "";
        int step = branchSeed + 61;
        branchState = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    /**
     * Builds the fragment with email and token in its arguments. Bundle keys come from
     * decodeString, and onCreate must rebuild them with the same parameters to read the values
     * back.
     */
    public static VerifyEmailFragment newInstance(String email, String token) {
        VerifyEmailFragment fragment = new VerifyEmailFragment();
        Bundle args = new Bundle();
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        // getPackedPositionForChild(0, 0) sets the sign bit, so its signum is -1 and the offset is
        // 118. onCreate reaches 118 as 118 - Color.red(0).
        int emailKeyOffset = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 119;
        // Color.rgb(0, 0, 0) is -16777216, so the length is 23. onCreate reaches 23 because a
        // thread priority from -20 to 19, plus 20 and shifted right by 6, is 0.
        int emailKeyLength = Color.rgb(0, 0, 0) + 16777239;
        int emailKeyRotation = (ViewConfiguration.getEdgeSlop() >> 16) + 13;
        Object[] emailKey = new Object[1];
        decodeString(emailKeyOffset, emailKeyLength, emailKeyRotation, false,
                "",
                emailKey);
        args.putString(((String) emailKey[0]).intern(), email);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // elapsedRealtime is positive on a running device, so the offset is 118. onCreate gets 118
        // from the positive scroll friction.
        int tokenKeyOffset = 119 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
        int tokenKeyLength = 28 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        // getDeadChar(0, 0) is 0, so the rotation is 25. onCreate gets 25 from
        // MotionEvent.axisFromString(""), which returns -1.
        int tokenKeyRotation = KeyEvent.getDeadChar(0, 0) + 25;
        Object[] tokenKey = new Object[1];
        decodeString(tokenKeyOffset, tokenKeyLength, tokenKeyRotation, true,
                "",
                tokenKey);
        args.putString(((String) tokenKey[0]).intern(), token);
        // Using arguments rather than constructor fields lets the values survive when the system
        // re-creates the fragment, since onCreate reads them back from getArguments.
        fragment.setArguments(args);
        int step = branchSeed + 35;
        branchState = step % 128;
        if (step % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int step = branchState + 11;
        branchSeed = step % 128;
        super.onCreate(savedInstanceState);
        // Without arguments both email and token stay null, and updateDescription then formats a
        // null email.
        if (getArguments() != null) {
            int argStep = branchState + 91;
            branchSeed = argStep % 128;
            Bundle arguments = getArguments();
            int emailKeyOffset = 118 - Color.red(0);
            int emailKeyLength = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 23;
            int emailKeyRotation = (ViewConfiguration.getJumpTapTimeout() >> 16) + 13;
            Object[] emailKey = new Object[1];
            decodeString(emailKeyOffset, emailKeyLength, emailKeyRotation, false,
                    "",
                    emailKey);
            email = arguments.getString(((String) emailKey[0]).intern());
            Bundle tokenArguments = getArguments();
            float scrollFriction = ViewConfiguration.getScrollFriction();
            int tokenKeyOffset = 119 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
            int tokenKeyLength = 28 - ExpandableListView.getPackedPositionGroup(0L);
            int tokenKeyRotation = MotionEvent.axisFromString("") + 26;
            Object[] tokenKey = new Object[1];
            decodeString(tokenKeyOffset, tokenKeyLength, tokenKeyRotation, true,
                    "",
                    tokenKey);
            token = tokenArguments.getString(((String) tokenKey[0]).intern());
        }
        int endStep = branchSeed + 87;
        branchState = endStep % 128;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        int step = branchState + 107;
        branchSeed = step % 128;
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_verify_email_signedin, container, false);
        int endStep = branchSeed + 79;
        branchState = endStep % 128;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        int step = branchState + 23;
        branchSeed = step % 128;
        super.onViewCreated(view, savedInstanceState);
        // These ids must exist in fragment_verify_email_signedin, otherwise the casts or later
        // calls fail on null.
        descriptionView = (TextView) view.findViewById(R.id.tvConfirmationEmailText);
        codeInput = (ValidatableEditText) view.findViewById(R.id.etEnterCode);

        // Registers both ProgressButtons with BaseFragment. The click listeners below reach them
        // through getPrimaryActionButton and getSecondaryActionButton.
        setPrimaryActionButton((ProgressButton) view.findViewById(R.id.btPrimaryAction));
        setSecondaryActionButton((ProgressButton) view.findViewById(R.id.btSecondaryAction));

        descriptionText = getString(R.string.mup_verify_email_desc);
        successMessage = getString(R.string.succesful_code_sent_email);

        // The primary button starts validation and verification through onContinueClicked.
        getPrimaryActionButton().setOnClickListener(vw -> {
            int clickStep = branchSeed + 109;
            branchState = clickStep % 128;
            boolean fails = clickStep % 2 == 0;
            onContinueClicked();
            if (fails) {
                int fault = 85 / 0;
            }
        });
        // The secondary button requests a new code through resendCode.
        getSecondaryActionButton().setOnClickListener(vw -> {
            int resendStep = branchState + 65;
            branchSeed = resendStep % 128;
            resendCode();
            int resendEndStep = branchState + 105;
            branchSeed = resendEndStep % 128;
        });

        // Runs last, once descriptionView has been bound and onCreate has set email.
        updateDescription();
        int endStep = branchState + 71;
        branchSeed = endStep % 128;
    }

    @Override
    public void onAttach(Context context) {
        int step = branchSeed + 115;
        branchState = step % 128;
        super.onAttach(context);

        try {
            // The host must implement ContinueListener. If it does not, the cast fails and a new
            // ClassCastException is thrown with a message built from the context, a decoded suffix
            // and the interface's simple name.
            listener = (ContinueListener) context;
        } catch (ClassCastException e) {
            String contextName = context.toString();
            // Color.rgb(0, 0, 0) is -16777216, so the suffix offset is 137.
            int suffixOffset = -16777079 - Color.rgb(0, 0, 0);
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            // currentThreadTimeMillis is not below -1, so the length is 15 + 1 = 16, or 15 if it
            // were exactly -1.
            int suffixLength = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 15;
            int suffixRotation = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 6;
            Object[] suffix = new Object[1];
            decodeString(suffixOffset, suffixLength, suffixRotation, false,
                    "", suffix);
            throw new ClassCastException(contextName
                    + ((String) suffix[0]).intern() + ContinueListener.class.getSimpleName());
        }
        if (step % 2 == 0) {
            int fault = 12 / 0;
        }
        int endStep = branchState + 85;
        branchSeed = endStep % 128;
    }

    private void updateDescription() {
        int step = branchSeed + 89;
        branchState = step % 128;
        // getString(int, Object...) formats through String.format, so a null email appears as the
        // text "null".
        descriptionView.setText(getString(R.string.mup_verify_email_desc, email));
        int endStep = branchState + 61;
        branchSeed = endStep % 128;
    }


    private void onContinueClicked() {
        // The tap event is built and dispatched before validation, so a tap is recorded even when
        // the code is rejected.
        CardDetails2 builder = new CardDetails2.Builder().setActionType(ActionType.CONTINUE)
                .setScreenName(getScreenName2())
                .setFlowName(getFlowName2()).build();

        SessionManager.dispatchEvent(new ButtonTapEvent(builder));
        // When validation fails, focus returns to the input and no request is sent. Only a valid
        // code reaches verifyCode.
        if (!codeInput.validateWithDetails(EventLabel.CONTINUE_BUTTON_TAP)) {
            requestFocusDelayed(codeInput);
            int step = branchState + 85;
            branchSeed = step % 128;
            return;
        }
        int step = branchSeed + 7;
        branchState = step % 128;
        verifyCode();
    }

    private void resendCode() {
        // The resend tap is recorded with RESEND_CODE before the request starts.
        CardDetails2 builder = new CardDetails2.Builder()
                .setActionType(ActionType.RESEND_CODE).setScreenName(getScreenName2()).setFlowName(getFlowName2()).build();

        SessionManager.dispatchEvent(new ButtonTapEvent(builder));
        // The first flag is true on every verify path and false on every resend path. The second
        // flag is true when a request starts and false when its callback finishes.
        setButtonsLoading(false, true);
        // Captured so the inline callback can reach this fragment's members by name.
        VerifyEmailFragment fragment = this;
        resendEmailCode(token, new TransferViewModel.UpdateEvent() {
            public static byte[] nameBytes = null;
            public static int nameKey = 0;
            private static int decodeSeed;
            private static int decodeState;
            private static int branchSeed;
            private static int branchState;
            // XORed with a fixed constant and applied to every long that the per-character call
            // returns.
            private static long cipherKey;

            static {
                initTables();
                decodeSeed = 0;
                decodeState = 1;
                branchSeed = 0;
                branchState = 1;
                cipherKey = -5543335203060213071L;
            }

            @Override
            public void onSuccess() {
                int step = branchSeed + 9;
                branchState = step % 128;
                String tag = logTag;
                int messageKey = TextUtils.indexOf("", '0', 0) + 2162;
                Object[] message = new Object[1];
                decodeMessage("",
                        messageKey, message);
                DebugLog.debug(tag, ((String) message[0]).intern());
                // Ends the resend loading state before showing successMessage as a SUCCESS alert.
                fragment.setButtonsLoading(false, false);

                AlertManager.showAlert(fragment.getActivity(), fragment.successMessage, AlertManager.ErrorSeverity.SUCCESS,
                        false);
                // Clears focus and text before refocusing, so the user starts the new code in an
                // empty field.
                fragment.codeInput.clearFocus();
                fragment.codeInput.getText().clear();
                fragment.requestFocusDelayed(fragment.codeInput);
                int endStep = branchState + 71;
                branchSeed = endStep % 128;
                if (endStep % 2 != 0) {
                    throw null;
                }
            }

            @Override
            public void onError(CallResult errorResponse) {
                String tag = logTag;
                int messageKey = (ViewConfiguration.getPressedStateDuration() >> 16) + 15959;
                Object[] message = new Object[1];
                decodeMessage("",
                        messageKey, message);
                DebugLog.error(tag, ((String) message[0]).intern());
                // On failure the loading state ends, the error goes to ErrorHandler, and focus
                // returns to the input so the old code can be edited.
                fragment.setButtonsLoading(false, false);

                ErrorHandler.show(fragment.getActivity(), errorResponse, ErrorType.DEFAULT, false,
                        new ForbiddenErrorHandler(), null);
                fragment.requestFocusDelayed(fragment.codeInput);
                int endStep = branchSeed + 31;
                branchState = endStep % 128;
            }

            // Decodes an obfuscated message through the runtime-loaded cipher helpers.
            private static void decodeMessage(String source, int key, Object[] out) {
                if ("".equals(source)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
                try {
                    int step = decodeSeed + 83;
                    decodeState = step % 128;
                    if (step % 2 == 0) {
                        ((Object) null).hashCode();
                        throw null;
                    }
                    char[] chars = source != null ? source.toCharArray() : null;
                    LongCipherState state = new LongCipherState();
                    // The caller's key is stored on the state object, so the per-character method
                    // receives it through state and not as a separate argument.
                    state.key = key;
                    int length = chars.length;
                    long[] values = new long[length];
                    state.index = 0;
                    while (state.index < chars.length) {
                        int index = state.index;
                        char current = chars[state.index];
                        long longValue;
                        try {
                            Object[] args = new Object[3];
                            args[2] = state;
                            args[1] = state;
                            // The char is widened to int to match the int.class parameter of the
                            // cached method.
                            args[0] = (int) current;
                            Object method = ReflectionCache.methodCache.get(459106349);
                            if (method == null) {
                                Class cipherClass = (Class) ReflectionCache.loadClass(KeyEvent.keyCodeFromString("") + 35,
                                        TextUtils.lastIndexOf("", '0', 0, 0) + 1290, (char) (61007 - Color.green(0)));
                                byte start = (byte) 0;
                                byte offset = (byte) start;
                                Object[] name = new Object[1];
                                decodeMethodName(start, offset, (byte) offset, name);
                                method = cipherClass.getMethod((String) name[0], int.class, Object.class, Object.class);
                                ReflectionCache.methodCache.put(459106349, method);
                            }
                            longValue = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // The XOR with the derived key happens here rather than inside the
                        // reflective call, so the per-class cipherKey takes effect for each char.
                        values[index] = longValue ^ (cipherKey ^ 0x8cdfb8acae1b65aL);
                        try {
                            Object[] args = {state, state};
                            // The same cache id serves as the advance step in both passes, so the
                            // second pass reuses the Method found in the first.
                            Object method = ReflectionCache.methodCache.get(1192222371);
                            if (method == null) {
                                float minVolume = AudioTrack.getMinVolume();
                                method = ((Class) ReflectionCache.loadClass((minVolume > 0.0F ? 1
                                        : minVolume == 0.0F ? 0 : -1) + 35, 1887 - (KeyEvent.getMaxKeyCode() >> 16),
                                        (char) (Color.rgb(0, 0, 0) + 16777216))).getMethod("", Object.class, Object.class);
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
                    char[] decoded = new char[length];
                    state.index = 0;
                    while (state.index < chars.length) {
                        // The cast to int and then char keeps only the low 16 bits of each long.
                        decoded[state.index] = (char) (int) values[state.index];
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methodCache.get(1192222371);
                            if (method == null) {
                                int classId = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 35;
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                method = ((Class) ReflectionCache.loadClass(classId,
                                        1888 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1),
                                        (char) TextUtils.getTrimmedLength("")))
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
                    String text = new String(decoded);
                    int endStep = decodeState + 63;
                    decodeSeed = endStep % 128;
                    out[0] = text;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            // Builds a reflective method name from the name table.
            private static void decodeMethodName(byte start, int offset, int count, Object[] out) {
                // The buffer holds count * 3 + 1 bytes and starts from 114 - start * 2. A null
                // table subtracts that value from the start position and moves past it. Each later
                // byte subtracts the next table delta. With count 0 only the start value is
                // written.
                int position = offset * 4 + 4;
                int value = 114 - start * 2;
                int length = count * 3 + 1;
                byte[] table = nameBytes;
                byte[] bytes = new byte[length];
                int last = length - 1;
                int index;
                if (table == null) {
                    value = -value + position++;
                    index = 0;
                } else {
                    index = 0;
                }
                while (true) {
                    bytes[index] = (byte) value;
                    if (index == last) {
                        out[0] = new String(bytes, 0);
                        return;
                    }
                    byte delta = table[position];
                    index++;
                    position++;
                    value = -delta + value;
                }
            }

            // Leaves an empty table, so only names with a count of 0 can be built.
            static void initTables() {
                nameBytes = new byte[]{};
                nameKey = 68;
            }
        });
        int step = branchSeed + 33;
        // The step value is computed after resendEmailCode returns. The callback may run later.
        branchState = step % 128;
        if (step % 2 == 0) {
            int fault = 5 / 0;
        }
    }

    private void verifyCode() {
        // The code is read as typed. onContinueClicked has already validated it before this runs.
        String code = codeInput.getText().toString();

        setButtonsLoading(true, true);
        // The callback gets this fragment so its two stages can reset the buttons, update
        // sessionConfig and notify the listener.
        verifyEmailCode(token, code, new VerifyCodeCallback(this));
        int step = branchSeed + 51;
        branchState = step % 128;
    }

    @Override
    public void onResume() {
        int step = branchSeed + 61;
        branchState = step % 128;
        super.onResume();
        // Refocuses the code field each time the screen returns to the foreground.
        requestFocusDelayed(codeInput);
        if (step % 2 == 0) {
            throw null;
        }
    }

    // Decodes an obfuscated string: shifts each char, runs it through the runtime-loaded
    // cipher, then optionally rotates and reverses the result.
    private static void decodeString(int offset, int length, int rotation, boolean reverse, String source, Object[] out) {
        // The isEmpty check runs before the later null test, so a null source would throw here.
        if (source.isEmpty()) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            int step = decodeState + 53;
            decodeSeed = step % 128;
            char[] chars = source != null ? source.toCharArray() : null;
            CharCipherState state = new CharCipherState();
            // The output length comes from the length argument, not from the source. The source
            // must hold at least length chars, or the read in the loop throws
            // ArrayIndexOutOfBoundsException.
            char[] decoded = new char[length];
            state.index = 0;
            while (state.index < length) {
                int charStep = decodeSeed + 41;
                decodeState = charStep % 128;
                state.current = chars[state.index];
                // Each char is first shifted by offset, with wrap-around in 16 bits. The shifted
                // value and charKey then go to the cached method, whose result replaces it.
                decoded[state.index] = (char) (offset + state.current);
                int index = state.index;
                char shifted = decoded[index];
                int key = charKey;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = (int) shifted;
                    Object method = ReflectionCache.methodCache.get(1538736514);
                    if (method == null) {
                        int classId = 35 - Gravity.getAbsoluteGravity(0, 0);
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        method = ((Class) ReflectionCache.loadClass(classId,
                                (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 1747,
                                (char) (TextUtils.getCapsMode("", 0, 0) + 40782))).getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(1538736514, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                decoded[index] = charValue;
                try {
                    Object[] args = {state, state};
                    // This cache id advances state.index. The loop body has no other increment,
                    // and the reverse loop below reuses the same id.
                    Object method = ReflectionCache.methodCache.get(1430869367);
                    if (method == null) {
                        Class cipherClass = (Class) ReflectionCache.loadClass(42
                                - (ViewConfiguration.getPressedStateDuration() >> 16), Color.alpha(0) + 293,
                                (char) View.MeasureSpec.getSize(0));
                        byte start = (byte) 0;
                        byte previous = (byte) (start - 1);
                        Object[] name = new Object[1];
                        // start is 0 and previous is -1, so the call gets count 0. The name is one
                        // byte and the table is not read.
                        decodeMethodName(start, previous, (byte) (previous + 1), name);
                        method = cipherClass.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(1430869367, method);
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
            // Rotates left by rotation places. For length 5 and rotation 2, "abcde" becomes
            // "cdeab": copy[0..2) goes to the end and copy[2..5) to the front. A rotation larger
            // than length makes System.arraycopy throw.
            if (rotation > 0) {
                state.shift = rotation;
                char[] copy = new char[length];
                System.arraycopy(decoded, 0, copy, 0, length);
                System.arraycopy(copy, 0, decoded, length - state.shift, state.shift);
                System.arraycopy(copy, state.shift, decoded, 0, length - state.shift);
            }
            // Reversal runs after the rotation, so with both options set the rotated text is the
            // one reversed.
            if (reverse) {
                int reverseStep = decodeSeed + 81;
                decodeState = reverseStep % 128;
                char[] reversed = new char[length];
                state.index = 0;
                int loopStep = decodeState + 111;
                decodeSeed = loopStep % 128;
                while (state.index < length) {
                    // Fills the new array from the end of the old one. Index 0 takes
                    // decoded[length - 1].
                    reversed[state.index] = decoded[length - state.index - 1];
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(1430869367);
                        if (method == null) {
                            Class cipherClass = (Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0)
                                    + 43, 293 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                    (char) Color.green(0));
                            byte start = (byte) 0;
                            byte previous = (byte) (start - 1);
                            Object[] name = new Object[1];
                            decodeMethodName(start, previous, (byte) (previous + 1), name);
                            method = cipherClass.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1430869367, method);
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
                decoded = reversed;
            }
            out[0] = new String(decoded);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sets the int that decodeString passes to its per-character call. The static block calls it
     * before logTag is assigned.
     */
    static void initCharKey() {
        charKey = 324602596;
    }

    /**
     * Called first in the static block. Leaves an empty table, enough only for names with a count
     * of 0.
     */
    static void initTables() {
        nameBytes = new byte[]{};
        nameKey = 144;
    }

    // Builds a reflective method name from the name table.
    private static void decodeMethodName(int count, byte start, int base, Object[] out) {
        int value = 121 - base * 2;
        int length = count * 2 + 1;
        byte[] table = nameBytes;
        int position = start + 4;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int index;
        if (table == null) {
            index = 0;
            value = position + -value;
        } else {
            index = 0;
        }
        while (true) {
            position++;
            bytes[index] = (byte) value;
            if (index == last) {
                out[0] = new String(bytes, 0);
                return;
            }
            byte delta = table[position];
            index++;
            value += -delta;
        }
    }

    /**
     * The generic cast is erased, so any Throwable is rethrown unchanged. The return type lets
     * callers write throw sneakyThrow(...) so the compiler sees no fall-through.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
