package com.pelvinex.android.vdca.app.firsttime;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.cardless.CardlessAtmViewModel;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.component.ExtendedActivityComponent;
import com.pelvinex.android.vdca.app.quickalerts.BaseFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.cardlessAtm.DestinationChangedListener;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

import javax.inject.Inject;

/**
 * Fragment shown to users opening cardless ATM for the first time.
 */
public final class FirstTimeUserFragment extends BaseFragment {
    @Inject
    CardlessAtmViewModel viewModel;

    private DestinationChangedListener navigator;

    private String accountId;
    private String errorMessage;
    private ProgressButton getCodeButton;
    private TextView findAtmTextView;

    private static int cursorA;
    private static int cursorB;
    private static char[] encodedChars;
    private static int sequenceState;
    private static int sequenceIndex;

    public static byte[] keyBytes;
    public static int keyOffset;

    static {
        initKeys();
        cursorA = 0;
        cursorB = 1;
        sequenceState = 0;
        sequenceIndex = 1;
        initChars();
        sequenceState = (sequenceIndex + 97) % 128;
    }

    static void initChars() {
        encodedChars = new char[]{};
    }

    public static FirstTimeUserFragment newInstance(String accountId) {
        final FirstTimeUserFragment fragment = new FirstTimeUserFragment();

        final Bundle bundle = new Bundle();
        final int[] keys = {};
        final Object[] objects = new Object[1];
        decodeString("", false, keys, objects);
        bundle.putString(((String) objects[0]).intern(), accountId);
        fragment.setArguments(bundle);

        sequenceState = (sequenceIndex + 25) % 128;
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        sequenceIndex = (sequenceState + 55) % 128;
        final int b6 = sequenceIndex % 2 == 0 ? 89 : 57;

        if (b6 == 89) {
            super.onCreate(savedInstanceState);

            getComponent(ExtendedActivityComponent.class).inject(this);
            getArguments();
            ((Object) null).hashCode();
            throw null;
        }

        super.onCreate(savedInstanceState);

        getComponent(ExtendedActivityComponent.class).inject(this);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            final int[] keys = {};
            final Object[] objects = new Object[1];
            decodeString("", false, keys, objects);
            accountId = arguments.getString(((String) objects[0]).intern());
        }
        viewModel.initialize();
        viewModel.setAccountId(accountId);
        viewModel.setScreenName(getScreenName());

        sequenceIndex = (sequenceState + 111) % 128;
        if (sequenceIndex % 2 != 0) {
            return;
        }
        int trap = 42 / 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        sequenceIndex = (sequenceState + 65) % 128;

        final View view = inflater
                .inflate(R.layout.fragment_cardless_atm_first_time_user, container, false);

        sequenceIndex = (sequenceState + 29) % 128;
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        sequenceIndex = (sequenceState + 39) % 128;

        super.onViewCreated(view, savedInstanceState);

        getCodeButton =
                (ProgressButton) view.findViewById(R.id.cardless_atm_first_time_get_code_button);
        errorMessage = getString(R.string.technical_error_message);
        findAtmTextView = (TextView) view.findViewById(R.id.cardless_atm_first_time_find_atm_textview);

        getCodeButton.setOnClickListener(clicked -> {
            sequenceIndex = (sequenceState + 39) % 128;
            final boolean even = sequenceIndex % 2 == 0;
            requestCode();
            if (even) {
                throw null;
            }
        });
        findAtmTextView.setOnClickListener(clicked -> {
            sequenceState = (sequenceIndex + 31) % 128;
            openFindAtm();
            sequenceState = (sequenceIndex + 41) % 128;
        });

        sequenceState = (sequenceIndex + 77) % 128;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        sequenceIndex = (sequenceState + 61) % 128;

        super.onActivityCreated(savedInstanceState);

        viewModel.observeLoading().observe(getViewLifecycleOwner(), loading -> {
            int current = sequenceIndex;
            final int step = current + 55;
            sequenceState = step % 128;
            boolean isLoading = false;
            if (step % 2 != 0) {
                throw null;
            }
            if (loading != null) {
                isLoading = loading;
            } else {
                current += 57;
                sequenceState = current % 128;
            }
            this.getCodeButton.setLoadingState(isLoading);
        });

        viewModel.observeDestination().observe(getViewLifecycleOwner(), destination -> {
            sequenceState = (sequenceIndex + 67) % 128;

            navigator.onDestinationChanged(destination,
                    FlowName.CARDLESS_ATM_CODE_GET_CODE);
            sequenceIndex = (sequenceState + 13) % 128;
            if (sequenceIndex % 2 != 0) {
                return;
            }
            int trap = 27 / 0;
        });

        final FirstTimeUserFragment fragment = this;
        viewModel.observeDialogError().observe(getViewLifecycleOwner(), message -> {
            sequenceState = (sequenceIndex + 17) % 128;
            final boolean odd = sequenceState % 2 != 0;

            fragment.showInfo(message);
            if (odd) {
                ((Object) null).hashCode();
                throw null;
            }

            sequenceState = (sequenceIndex + 121) % 128;
            if (sequenceState % 2 == 0) {
                return;
            }
            int trap = 47 / 0;
        });

        viewModel.observeGsmError().observe(getViewLifecycleOwner(), message -> {
            sequenceIndex = (sequenceState + 121) % 128;
            final boolean even = sequenceIndex % 2 == 0;

            fragment.showGsmError(message);
            if (even) {
                throw null;
            }
        });

        sequenceState = (sequenceIndex + 77) % 128;
    }

    @Override
    public void onAttach(final Context context) {
        sequenceState = (sequenceIndex + 55) % 128;

        if (sequenceState % 2 != 0) {
            super.onAttach(context);
            navigator = (DestinationChangedListener) getActivity();
            throw null;
        }
        super.onAttach(context);
        navigator = (DestinationChangedListener) getActivity();
    }

    @Override
    public void onResume() {
        sequenceIndex = (sequenceState + 121) % 128;
        super.onResume();

        viewModel.refresh();
        sequenceIndex = (sequenceState + 71) % 128;
        if (sequenceIndex % 2 == 0) {
            int trap = 48 / 0;
        }
    }

    public void requestCode() {
        sequenceIndex = (sequenceState + 115) % 128;
        if (sequenceIndex % 2 == 0) {
            viewModel.requestCode();
            ((Object) null).hashCode();
            throw null;
        }
        viewModel.requestCode();
    }

    public void openFindAtm() {
        sequenceState = (sequenceIndex + 115) % 128;
        viewModel.findAtm();
        sequenceIndex = (sequenceState + 81) % 128;
    }

    @Override
    public ScreenName getScreenName() {
        final ScreenName screenName;
        sequenceState = (sequenceIndex + 69) % 128;

        screenName = ScreenName.CARDLESS_ATM_FIRST_TIME;
        sequenceState = (sequenceIndex + 33) % 128;
        return screenName;
    }

    /**
     * Decodes a segment of the encoded character table into a string stored in {@code out[0]}.
     */
    private static void decodeString(String key, boolean reverse, int[] params, Object[] out) {
        if ("".equals(key)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            byte[] keyData = (byte[]) ((key != null ? 98 : 24) == 98 ? key.getBytes("") : key);
            DecodeState state = new DecodeState();
            int offset = params[0];
            int count = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] source = encodedChars;
            if (source != null) {
                int sourceLength = source.length;
                char[] decoded = new char[sourceLength];
                int index = 0;
                while ((index < sourceLength ? 1 : 0) != 0) {
                    int step = cursorA + 109;
                    cursorB = step % 128;
                    if (step % 2 == 0) {
                        char ch = source[index];
                        char charValue;
                        try {
                            Object[] args = {(int) ch};
                            Object method = ReflectionCache.methodCache.get(423229220);
                            if (method == null) {
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                Class cls = (Class) ReflectionCache.resolveClass((zoomControlsTimeout < 0L ? -1
                                        : zoomControlsTimeout == 0L ? 0 : 1) + 34,
                                        (android.os.Process.myPid() >> 22) + 575,
                                        (char) (-1 - TextUtils.indexOf("", '0')));
                                byte seed = (byte) 0;
                                byte lengthSeed = (byte) seed;
                                Object[] nameOut = new Object[1];
                                decodeMethodName(seed, lengthSeed, (byte) lengthSeed, nameOut);
                                method = cls.getMethod((String) nameOut[0], int.class);
                                ReflectionCache.methodCache.put(423229220, method);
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
                        index >>= 0;
                    } else {
                        char ch = source[index];
                        char charValue;
                        try {
                            Object[] args = {(int) ch};
                            Object method = ReflectionCache.methodCache.get(423229220);
                            if (method == null) {
                                Class cls = (Class) ReflectionCache.resolveClass(KeyEvent.normalizeMetaState(0) + 35,
                                        (ViewConfiguration.getScrollDefaultDelay() >> 16) + 575,
                                        (char) TextUtils.getTrimmedLength(""));
                                byte seed = (byte) 0;
                                byte lengthSeed = (byte) seed;
                                Object[] nameOut = new Object[1];
                                decodeMethodName(seed, lengthSeed, (byte) lengthSeed, nameOut);
                                method = cls.getMethod((String) nameOut[0], int.class);
                                ReflectionCache.methodCache.put(423229220, method);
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
                        index++;
                    }
                }
                source = decoded;
            }
            char[] segment = new char[count];
            System.arraycopy(source, offset, segment, 0, count);
            if (keyData != null) {
                int step = cursorB + 55;
                cursorA = step % 128;
                char[] mixed;
                char previous;
                if (step % 2 != 0) {
                    mixed = new char[count];
                    state.index = 0;
                    previous = '\u0001';
                } else {
                    mixed = new char[count];
                    state.index = 0;
                    previous = '\0';
                }
                while (state.index < count) {
                    int loopStep = cursorB + 37;
                    cursorA = loopStep % 128;
                    int parity = loopStep % 2;
                    if (keyData[state.index] == 1) {
                        int position = state.index;
                        char current = segment[state.index];
                        char charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object method = ReflectionCache.methodCache.get(-1905454141);
                            if (method == null) {
                                Class cls = (Class) ReflectionCache.resolveClass(Color.alpha(0) + 42,
                                        (ViewConfiguration.getTapTimeout() >> 16) + 463,
                                        (char) Gravity.getAbsoluteGravity(0, 0));
                                byte seed = (byte) 0;
                                Object[] nameOut = new Object[1];
                                decodeMethodName(seed, (byte) (seed | 6), seed, nameOut);
                                method = cls.getMethod((String) nameOut[0], int.class, int.class);
                                ReflectionCache.methodCache.put(-1905454141, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        mixed[position] = charValue;
                    } else {
                        int position = state.index;
                        char current = segment[state.index];
                        char charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object method = ReflectionCache.methodCache.get(-1406121603);
                            if (method == null) {
                                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                Class cls = (Class) ReflectionCache.resolveClass(34
                                        - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                                        138 - (KeyEvent.getMaxKeyCode() >> 16),
                                        (char) (ViewConfiguration.getTapTimeout() >> 16));
                                byte seed = (byte) 0;
                                byte lengthSeed = (byte) (seed + 5);
                                Object[] nameOut = new Object[1];
                                decodeMethodName(seed, lengthSeed, (byte) (lengthSeed - 5), nameOut);
                                method = cls.getMethod((String) nameOut[0], int.class, int.class);
                                ReflectionCache.methodCache.put(-1406121603, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        mixed[position] = charValue;
                    }
                    previous = mixed[state.index];
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(1119696765);
                        if (method == null) {
                            int classOffset = 35 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                            float minVolume = AudioTrack.getMinVolume();
                            Class cls = (Class) ReflectionCache.resolveClass(classOffset,
                                    (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 505,
                                    (char) (TextUtils.lastIndexOf("", '0', 0) + 63368));
                            byte seed = (byte) 0;
                            byte lengthSeed = (byte) (seed + 2);
                            Object[] nameOut = new Object[1];
                            decodeMethodName(seed, lengthSeed, (byte) (lengthSeed - 2), nameOut);
                            method = cls.getMethod((String) nameOut[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1119696765, method);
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
                segment = mixed;
            }
            if ((rotation > 0 ? 1 : 0) != 0) {
                int step = cursorB + 93;
                cursorA = step % 128;
                if (step % 2 != 0) {
                    char[] rotated = new char[count];
                    System.arraycopy(segment, 1, rotated, 1, count);
                    System.arraycopy(rotated, 0, segment, count + rotation, rotation);
                    System.arraycopy(rotated, rotation, segment, 0, count << rotation);
                } else {
                    char[] rotated = new char[count];
                    System.arraycopy(segment, 0, rotated, 0, count);
                    int split = count - rotation;
                    System.arraycopy(rotated, 0, segment, split, rotation);
                    System.arraycopy(rotated, rotation, segment, 0, split);
                }
            }
            if (reverse) {
                int step = cursorA + 99;
                cursorB = step % 128;
                char[] reversed;
                int next;
                if (step % 2 == 0) {
                    reversed = new char[count];
                    next = 1;
                } else {
                    reversed = new char[count];
                    next = 0;
                }
                while (true) {
                    state.index = next;
                    if ((state.index < count ? 0 : 1) != 0) {
                        segment = reversed;
                        break;
                    }
                    reversed[state.index] = segment[count - state.index - 1];
                    next = state.index + 1;
                }
            }
            if (shift > 0) {
                int next = 0;
                while (true) {
                    state.index = next;
                    if (state.index >= count) {
                        break;
                    }
                    int step = cursorA + 53;
                    cursorB = step % 128;
                    int parity = step % 2;
                    segment[state.index] = (char) (segment[state.index] - params[2]);
                    next = state.index + 1;
                }
            }
            out[0] = new String(segment);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    static void initKeys() {
        keyBytes = new byte[]{};
        keyOffset = 47;
    }

    /**
     * Builds a reflected method name from {@link #keyBytes} into {@code out[0]}.
     */
    private static void decodeMethodName(int chunk, byte numberOfChunks, byte keyIndex, Object[] out) {
        int position = 4 - chunk * 3;
        int value = numberOfChunks + 110;
        byte[] key = keyBytes;
        int length = 1 - keyIndex * 2;
        byte[] result = new byte[length];
        int index;
        if (key == null) {
            position++;
            value = -value + length;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            int next = index + 1;
            result[index] = (byte) value;

            // If the output is complete, return the string
            if (next == length) {
                out[0] = new String(result, 0);
                return;
            }
            byte keyByte = key[position];
            position++;
            value = -keyByte + value;
            index = next;
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
