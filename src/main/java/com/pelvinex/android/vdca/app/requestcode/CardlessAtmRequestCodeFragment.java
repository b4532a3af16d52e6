/*
 * Shows the screen where the user requests a cardless ATM code and connects it to a
 * CardlessAtmPresenter. newInstance stores the request code in the fragment arguments, and
 * onCreate injects the presenter, reads the code back, primes the presenter and forwards its
 * navigation events to the activity captured in onAttach. onViewCreated binds the request button
 * and the nearby-ATM link to presenter calls, and onActivityCreated observes the presenter's
 * loading and error streams against the view lifecycle. Argument keys come from decodeString,
 * which rebuilds text from the static encodedChars table through helper methods found by
 * reflection and then cached.
 */
package com.pelvinex.android.vdca.app.requestcode;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vdca.app.component.ExtendedActivityComponent;
import com.pelvinex.android.vdca.app.codec.DecodeCursor;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.quickalerts.BaseFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.cardlessAtm.DestinationChangedListener;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

import javax.inject.Inject;

public final class CardlessAtmRequestCodeFragment extends BaseFragment {

    /**
     * Set by Dagger field injection in onCreate; every later callback dereferences it, so
     * injection has to happen before reset and loadRequestCode.
     */
    @Inject CardlessAtmPresenter presenter;
    /**
     * The hosting activity, cast in onAttach; navigation events from the presenter are forwarded
     * to it.
     */
    private DestinationChangedListener host;

    private ProgressButton btRequestCode;
    private String technicalErrorMessage;
    private TextView tvFindNearbyATM;

    /**
     * Code passed in through newInstance; it stays null when the fragment has no arguments.
     */
    private String requestCode;
    /**
     * Byte table and seed read by decodeMethodName; initBytes fills them from the static
     * initializer.
     */
    public static byte[] methodNameBytes;
    public static int methodNameSeed;
    /**
     * Source characters and key used by decodeString; initChars fills them.
     */
    private static char[] encodedChars;
    private static long decodeKey;
    /**
     * Counter pairs that the static methods and callbacks advance by fixed steps and reduce modulo
     * 128.
     */
    private static int decodeState;
    private static int decodeSeed;
    private static int flowState;
    private static int flowSeed;
    static {
        // initBytes runs before initChars, so both tables are in place before newInstance or
        // onCreate calls decodeString.
        initBytes();
        decodeState = 0;
        decodeSeed = 1;
        flowState = 0;
        flowSeed = 1;
        initChars();
        ExpandableListView.getPackedPositionGroup(0L);
        TextUtils.indexOf("", '0');
        ViewConfiguration.getScrollBarFadeDuration();
        int next = flowSeed + 85;
        flowState = next % 128;
        int parity = next % 2;
    }

    /**
     * Stores requestCode under an argument key rebuilt by decodeString, and onCreate reads it back
     * under a key built the same way; if the two decoded keys ever differ, onCreate gets null.
     */
    public static CardlessAtmRequestCodeFragment newInstance(String requestCode) {
        CardlessAtmRequestCodeFragment fragment = new CardlessAtmRequestCodeFragment();
        Bundle args = new Bundle();
        char charKey = (char) (Color.alpha(0) + 15395);
        float maxVolume = AudioTrack.getMaxVolume();
        // Subtracts the sign of AudioTrack.getMaxVolume from 15, so a positive maximum gives a key
        // length of 14.
        int length = 15 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        int offset = complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1;
        Object[] result = new Object[1];
        decodeString(charKey, length, offset, result);
        args.putString(((String) result[0]).intern(), requestCode);
        fragment.setArguments(args);
        int next = flowSeed + 73;
        flowState = next % 128;
        int parity = next % 2;
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        int next = flowSeed + 61;
        flowState = next % 128;
        readArguments: {
            if (next % 2 != 0) {
                super.onCreate(savedInstanceState);
                getComponent(ExtendedActivityComponent.class).inject(this);
                Bundle arguments = getArguments();
                int trap = 55 / 0;
                if ((arguments != null ? 1 : 0) == 0) {
                    break readArguments;
                }
            } else {
                super.onCreate(savedInstanceState);
                // Injection through ExtendedActivityComponent comes before any use of presenter
                // below.
                getComponent(ExtendedActivityComponent.class).inject(this);
                if ((getArguments() != null ? 65 : 49) == 49) {
                    break readArguments;
                }
            }
            // Reached only when arguments exist; otherwise the labelled block is left and
            // requestCode keeps its current value, which is null on a fresh fragment.
            Bundle arguments = getArguments();
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            char charKey = (char) (15395 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1));
            // MeasureSpec.getSize(0) is 0, so the length here is 14, the same as newInstance
            // computes when the maximum volume is positive.
            int length = 14 - View.MeasureSpec.getSize(0);
            int offset = ViewConfiguration.getKeyRepeatTimeout() >> 16;
            Object[] result = new Object[1];
            decodeString(charKey, length, offset, result);
            this.requestCode = arguments.getString(((String) result[0]).intern());
        }
        this.presenter.reset();
        this.presenter.loadRequestCode(this.requestCode);
        this.presenter.setScreenName(getScreenName());
        // The owner is the fragment itself, not its view, so navigation events keep arriving until
        // the fragment is destroyed. host is already set because onAttach runs before onCreate.
        this.presenter.getNavigationLiveData().observe(this, destination -> {
            int counter = flowState + 19;
            flowSeed = counter % 128;
            int counterParity = counter % 2;
            host.onDestinationChanged(destination, FlowName.CARDLESS_ATM_CODE_GET_CODE);
            int after = flowSeed + 9;
            flowState = after % 128;
            int afterParity = after % 2;
        });
        int exit = flowSeed + 121;
        flowState = exit % 128;
        if (exit % 2 != 0) {
            int trap = 98 / 0;
        }
    }

    @Override public void onAttach(Context context) {
        int next = flowState + 75;
        flowSeed = next % 128;
        int parity = next % 2;
        super.onAttach(context);
        // Throws ClassCastException if the activity does not implement DestinationChangedListener.
        this.host = (DestinationChangedListener) getActivity();
        int after = flowSeed + 115;
        flowState = after % 128;
        int afterParity = after % 2;
    }

    @Override public void onResume() {
        int next = flowState + 55;
        flowSeed = next % 128;
        if ((next % 2 == 0 ? 1 : 0) != 0) {
            super.onResume();
            this.presenter.resume();
            throw null;
        }
        super.onResume();
        this.presenter.resume();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int next = flowState + 39;
        flowSeed = next % 128;
        int parity = next % 2;
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View inflate = inflater.inflate(R.layout.fragment_cardless_atm_request_code, container, false);
        int after = flowState + 79;
        flowSeed = after % 128;
        if ((after % 2 == 0 ? 1 : 0) == 1) {
            ((Object) null).hashCode();
            throw null;
        }
        return inflate;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        int next = flowState + 29;
        flowSeed = next % 128;
        int parity = next % 2;
        super.onViewCreated(view, savedInstanceState);
        // The views are looked up again on each view creation, so these fields refer to the
        // current view hierarchy.
        this.btRequestCode = (ProgressButton) view.findViewById(R.id.btPrimaryAction);
        this.technicalErrorMessage = getString(R.string.technical_error_message);
        this.tvFindNearbyATM = (TextView) view.findViewById(R.id.tvFindNearbyATM);
        // The button submits the request through retryRequest, and the link opens the nearby-ATM
        // flow through openNearbyAtms.
        this.btRequestCode.setOnClickListener(clicked -> {
            int counter = flowSeed + 61;
            flowState = counter % 128;
            int counterParity = counter % 2;
            retryRequest();
            int after = flowState + 103;
            flowSeed = after % 128;
            int afterParity = after % 2;
        });
        this.tvFindNearbyATM.setOnClickListener(clicked -> {
            int counter = flowState + 119;
            flowSeed = counter % 128;
            int counterParity = counter % 2;
            openNearbyAtms();
            int after = flowSeed + 27;
            flowState = after % 128;
            int afterParity = after % 2;
        });
        int exit = flowSeed + 69;
        flowState = exit % 128;
        if ((exit % 2 != 0 ? 90 : 22) == 90) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        int next = flowState + 91;
        flowSeed = next % 128;
        int parity = next % 2;
        super.onActivityCreated(savedInstanceState);
        // getViewLifecycleOwner ties these observers to the view, so they detach when the view is
        // destroyed and a recreated view registers new ones. The method reference binds the
        // btRequestCode set in onViewCreated, which runs before this method.
        this.presenter.getLoadingLiveData().observe(getViewLifecycleOwner(), this.btRequestCode::setLoadingState);
        CardlessAtmRequestCodeFragment cardlessAtmRequestCodeFragment = this;
        // Dialog errors go to showInfo and GSM errors go to showError.
        this.presenter.observeDialogError().observe(getViewLifecycleOwner(), message -> {
            int counter = flowSeed + 45;
            flowState = counter % 128;
            int branch = counter % 2 != 0 ? 76 : 34;
            cardlessAtmRequestCodeFragment.showInfo(message);
            if (branch == 76) {
                int trap = 23 / 0;
            }
        });
        this.presenter.observeGsmError().observe(getViewLifecycleOwner(), message -> {
            int counter = flowSeed + 61;
            flowState = counter % 128;
            int counterParity = counter % 2;
            cardlessAtmRequestCodeFragment.showError(message);
            int after = flowSeed + 23;
            flowState = after % 128;
            if ((after % 2 != 0 ? 36 : 31) == 36) {
                throw null;
            }
        });
        int exit = flowState + 53;
        flowSeed = exit % 128;
        int exitParity = exit % 2;
    }

    /**
     * Called by the request button; asks the presenter to submit the code request.
     */
    void retryRequest() {
        int next = flowState + 65;
        flowSeed = next % 128;
        int parity = next % 2;
        this.presenter.submitRequest();
        int after = flowState + 125;
        flowSeed = after % 128;
        if ((after % 2 == 0 ? 0 : 1) != 1) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Called by the nearby-ATM link.
     */
    void openNearbyAtms() {
        int next = flowSeed + 47;
        flowState = next % 128;
        int parity = next % 2;
        this.presenter.findNearbyAtms();
        int after = flowState + 121;
        flowSeed = after % 128;
        int afterParity = after % 2;
    }

    /**
     * Both branches return CARDLESS_ATM_RETURNING; onCreate passes this value to the presenter
     * through setScreenName.
     */
    @Override
    public ScreenName getScreenName() {
        int next = flowSeed + 113;
        flowState = next % 128;
        ScreenName screenName;
        if ((next % 2 != 0 ? 1 : 0) != 0) {
            screenName = ScreenName.CARDLESS_ATM_RETURNING;
            int trap = 66 / 0;
        } else {
            screenName = ScreenName.CARDLESS_ATM_RETURNING;
        }
        int after = flowState + 95;
        flowSeed = after % 128;
        int afterParity = after % 2;
        return screenName;
    }

    // Decodes an obfuscated string from encodedChars into result[0] via reflectively loaded helpers.
    private static void decodeString(char charKey, int length, int offset, Object[] result) {
        // Works in two passes driven by cursor.index. The first pass fills decoded with one
        // transformed long for each source character, and the second narrows each long to a char
        // and builds the String. No code here increments cursor.index, so both passes rely on the
        // reflective method cached under -1155208053, which is called with the cursor twice, to
        // move it forward.
        try {
            DecodeCursor cursor = new DecodeCursor();
            long[] decoded = new long[length];
            cursor.index = 0;
            int next = decodeSeed + 17;
            decodeState = next % 128;
            int parity = next % 2;
            while (true) {
                // The first pass runs while cursor.index is below length; once it reaches length,
                // this block builds the text and returns.
                if ((cursor.index < length ? 27 : 91) != 27) {
                    char[] chars = new char[length];
                    cursor.index = 0;
                    while (cursor.index < length) {
                        chars[cursor.index] = (char) (int) decoded[cursor.index];
                        try {
                            Object[] args = {cursor, cursor};
                            // Methods are cached in ReflectionCache.methodCache under fixed int
                            // keys, so loadClass and getMethod run only on first use. Both lookup
                            // sites for -1155208053 must resolve the same method, because
                            // whichever runs first fills the cache for the other.
                            Object method = ReflectionCache.methodCache.get(-1155208053);
                            if (method == null) {
                                float minVolume = AudioTrack.getMinVolume();
                                method = ((Class) ReflectionCache.loadClass(35
                                        - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                        1817 - ExpandableListView.getPackedPositionGroup(0L),
                                        (char) (Color.alpha(0) + 53294))).getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(-1155208053, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            // Method.invoke wraps a helper's exception in
                            // InvocationTargetException, and rethrowing the cause lets the caller
                            // see the helper's own exception. A throwable that has no cause is
                            // rethrown as it is.
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        int step = decodeSeed + 31;
                        decodeState = step % 128;
                        int stepParity = step % 2;
                    }
                    String text = new String(chars);
                    int done = decodeSeed + 45;
                    decodeState = done % 128;
                    if ((done % 2 != 0 ? 92 : 69) == 92) {
                        ((Object) null).hashCode();
                        throw null;
                    }
                    result[0] = text;
                    return;
                }
                int index = cursor.index;
                // The source index is offset plus the cursor position, so offset picks the slice
                // of encodedChars that this string uses. If offset + length runs past the array,
                // this line throws ArrayIndexOutOfBoundsException.
                char encoded = encodedChars[offset + cursor.index];
                long longValue;
                try {
                    Object[] args = {(int) encoded};
                    Object method = ReflectionCache.methodCache.get(999228525);
                    if (method == null) {
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        Class targetClass = (Class) ReflectionCache.loadClass(36
                                - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                (KeyEvent.getMaxKeyCode() >> 16) + 1499, (char) (17037 - KeyEvent.getDeadChar(0, 0)));
                        byte first = (byte) 0;
                        byte second = (byte) (first + 1);
                        Object[] name = new Object[1];
                        // The helper's method name comes from decodeMethodName with the arguments
                        // 0, 1 and 0.
                        decodeMethodName(first, second, (byte) (second - 1), name);
                        method = targetClass.getMethod((String) name[0], int.class);
                        ReflectionCache.methodCache.put(999228525, method);
                    }
                    longValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e1) {
                    Throwable cause = e1.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e1;
                }
                long position = cursor.index;
                long currentKey = decodeKey;
                long transformed;
                try {
                    // The arguments are the mapped value, the position, decodeKey and charKey, in
                    // the order of the long, long, long, int signature looked up below.
                    Object[] args = new Object[4];
                    args[3] = (int) charKey;
                    args[2] = currentKey;
                    args[1] = position;
                    args[0] = longValue;
                    Object method = ReflectionCache.methodCache.get(-527659451);
                    if (method == null) {
                        int classIndex = TextUtils.lastIndexOf("", '0', 0) + 36;
                        float maxVolume = AudioTrack.getMaxVolume();
                        Class targetClass = (Class) ReflectionCache.loadClass(classIndex,
                                139 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                                (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        Object[] name = new Object[1];
                        decodeMethodName(first, second, (byte) second, name);
                        method = targetClass.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                        ReflectionCache.methodCache.put(-527659451, method);
                    }
                    transformed = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e1) {
                    Throwable cause = e1.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e1;
                }
                // Written at the index read before the helper calls, so the result lands in the
                // slot for the current character.
                decoded[index] = transformed;
                try {
                    // Moves the cursor on to the next character; the second pass uses the same
                    // cached method.
                    Object[] args = {cursor, cursor};
                    Object method = ReflectionCache.methodCache.get(-1155208053);
                    if (method == null) {
                        int classIndex = (ViewConfiguration.getWindowTouchSlop() >> 8) + 35;
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        method = ((Class) ReflectionCache.loadClass(classIndex,
                                (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 1816,
                                (char) (53294 - TextUtils.indexOf("", "")))).getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1155208053, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e1) {
                    Throwable cause = e1.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e1;
                }
            }
        } catch (Throwable thrown) {
            // rethrow lets checked throwables from the helpers leave this method without a throws
            // clause.
            throw rethrow(thrown);
        }
    }

    /**
     * Called from the static initializer after initBytes; sets the character table and the long
     * key passed to the second helper.
     */
    static void initChars() {
        encodedChars = new char[]{};
        decodeKey = -5440167432494210713L;
    }

    /**
     * Called first in the static initializer.
     */
    static void initBytes() {
        methodNameBytes = new byte[]{};
        methodNameSeed = 43;
    }

    // Builds a reflective method name from methodNameBytes into result[0].
    private static void decodeMethodName(byte first, byte second, short third, Object[] result) {
        // The length is 1 - third * 3 and the first byte is 122 - second * 5. Both callers pass 0
        // for third, so the length is 1 and the loop stores that single byte and returns before it
        // reads source.
        int value = 122 - second * 5;
        int length = 1 - third * 3;
        byte[] source = methodNameBytes;
        int position = 4 - first * 3;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int index;
        // With no table, the start value becomes position minus value and position moves one step.
        // With a table, each later byte is the previous byte minus source[position].
        if (source == null) {
            index = 0;
            value = position++ + -value;
        } else {
            index = 0;
        }
        while (true) {
            bytes[index] = (byte) value;
            if (index == last) {
                // The String(byte[], int) constructor uses 0 as the high byte of every char, so
                // each byte becomes one char.
                result[0] = new String(bytes, 0);
                return;
            }
            index++;
            int delta = -source[position];
            position++;
            value += delta;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so any throwable, checked or not, propagates unchanged. The
        // RuntimeException return type lets callers write throw rethrow(...), and the compiler
        // then treats the call as ending the path.
        throw (T) thrown;
    }
}
