/*
 * Shows the screen for a failed cardless ATM code request, with one button that retries. onAttach
 * requires the host context to implement TryAgainListener and throws otherwise. onCreate injects
 * the view model and gives it this screen's name. onResume reports that the screen was shown, and
 * a button tap posts a try-again event and then calls the listener. The static helpers build
 * strings character by character through methods found by reflection, which are cached under
 * integer keys.
 */
package com.pelvinex.android.vdca.app.cardless;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vdca.app.component.ExtendedActivityComponent;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.quickalerts.BaseFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

import javax.inject.Inject;

public final class CardlessAtmErrorFragment extends BaseFragment {
    /**
     * Data used to decode the name of a reflected method.
     */
    public static byte[] methodNameData;
    public static int methodNameKey;

    /**
     * Set in onAttach and used by retryConnection, so a tap must come after the fragment is
     * attached.
     */
    private TryAgainListener listener;
    /**
     * Bound in onViewCreated; a new view replaces it.
     */
    private ProgressButton errorButton;

    private static long xorKey;

    static {
        // initMethodNameData runs first, so methodNameData is set before decodeMethodName can read
        // it.
        initMethodNameData();
        xorKey = 8313531410778256394L;
    }

    /**
     * Decodes an obfuscated string and stores the result in {@code r[0]}.
     */
    private static void decodeString(String s, int k, Object[] r) {
        if ("".equals(s)) { r[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            char[] ct = s != null ? s.toCharArray() : null;
            // DecodeState holds the seed and index shared with the reflected methods. Neither loop
            // body changes ds.index itself, so each loop moves forward only through the reflected
            // call that receives ds.
            DecodeState ds = new DecodeState();
            ds.seed = k;
            // A null s gives a null ct here; the NullPointerException is rethrown by the outer
            // catch.
            int length = ct.length;
            long[] t = new long[length];
            ds.index = 0;
            // First pass: each character becomes a long from transformChar, then is masked with
            // xorKey and the constant.
            while (ds.index < ct.length) {
                t[ds.index] = transformChar(ct[ds.index], ds, ds)
                        ^ (xorKey ^ 0x8cdfb8acae1b65aL);
                try {
                    // The method is looked up once and stored under key 1192222371. Both loops use
                    // the same key, so the second loop normally takes it from the cache.
                    Object m = ReflectionCache.methodCache.get(1192222371);
                    if (m == null) {
                        float complexToFloat = TypedValue.complexToFloat(0);
                        m = ((Class<?>) ReflectionCache.resolveClass(
                                34 - MotionEvent.axisFromString(""),
                                (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 1887,
                                (char) View.getDefaultSize(0, 0)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1192222371, m);
                    }
                    ((Method) m).invoke(null, new Object[]{ds, ds});
                } catch (Throwable e) {
                    // Method.invoke wraps failures in InvocationTargetException; throwing its
                    // cause passes on the original exception.
                    Throwable cause = e.getCause();
                    throw (null == cause ? e : cause);
                }
            }
            // Second pass: casting each long to char keeps only its low 16 bits.
            char[] r2 = new char[length];
            ds.index = 0;
            while (ds.index < ct.length) {
                r2[ds.index] = (char) ((long) t[ds.index]);
                try {
                    Object m = ReflectionCache.methodCache.get(1192222371);
                    if (m == null) {
                        m = ((Class<?>) ReflectionCache.resolveClass(
                                35 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                                Color.alpha(0) + 1887,
                                (char) Color.green(0)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1192222371, m);
                    }
                    ((Method) m).invoke(null, new Object[]{ds, ds});
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    throw (null == cause ? e : cause);
                }
            }
            // The result is returned through r[0], the single-element array the caller passes in.
            r[0] = new String(r2);
        } catch (Throwable e) {
            // rethrowUnchecked lets checked throwables leave this method, which declares none.
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Transforms one character through a reflectively resolved method.
     */
    private static long transformChar(char args, DecodeState ds0,
                                      DecodeState ds1) throws Throwable {
        try {
            // The method is resolved once under key 459106349. Its name comes from
            // decodeMethodName, and its parameters are (int, Object, Object).
            Object m = ReflectionCache.methodCache.get(459106349);
            if (m == null) {
                Class<?> owner = (Class<?>) ReflectionCache.resolveClass(
                        Color.blue(0) + 35,
                        Color.rgb(0, 0, 0) + 16778505,
                        (char) (61007 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)));
                byte countSeed = (byte) 0;
                byte startSeed = countSeed;
                Object[] name = new Object[1];
                // With all seeds zero, decodeMethodName gets length 1, value 114 and position 3.
                // It writes that one byte and returns before it reads methodNameData.
                decodeMethodName(countSeed, startSeed, startSeed, name);
                m = owner.getMethod((String) name[0], int.class, Object.class, Object.class);
                ReflectionCache.methodCache.put(459106349, m);
            }
            // The char is widened to int to match the int.class parameter, and the boxed Long
            // result is unboxed.
            return (Long) ((Method) m).invoke(null, new Object[]{(int) args, ds0, ds1});
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            throw (null == cause ? e : cause);
        }
    }

    static void initMethodNameData() {
        methodNameData = new byte[]{};
        methodNameKey = 81;
    }

    /**
     * Decodes a method name from {@link #methodNameData} and stores it in {@code out[0]}.
     */
    private static void decodeMethodName(int countSeed, short valueSeed, byte offsetSeed,
                                         Object[] out) {
        // Each seed sets one starting value: value = 114 - 2*valueSeed, length = 1 - 3*countSeed,
        // position = 3 - 3*offsetSeed.
        int value = 114 - valueSeed * 2;
        int length = 1 - countSeed * 3;
        int position = 3 - offsetSeed * 3;
        byte[] data = methodNameData;
        byte[] name = new byte[length];
        int index = -1;
        int last = length - 1;
        // With no data array, the start value becomes position - value.
        if (data == null) {
            value = -value + position;
            index = -1;
        }
        // Each round stores the current value, then moves to the next data byte and subtracts it.
        // The loop ends once the last slot is filled.
        while (true) {
            index++;
            name[index] = (byte) value;
            if (index == last) {
                // String(byte[], int) with a high byte of 0 turns each byte into the char with its
                // unsigned value.
                out[0] = new String(name, 0);
                return;
            }
            position++;
            value = -data[position] + value;
        }
    }

    /**
     * The unchecked cast to T is erased, so the original throwable is thrown unchanged. The
     * RuntimeException return type lets callers write throw rethrowUnchecked(e), so the compiler
     * sees that the path ends.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown)
            throws T {
        throw (T) thrown;
    }


    /**
     * Interface to represent Activity which caters to retry of this {@link CardlessAtmErrorFragment}.
     * This interface needs to be implemented by hosting Activity.
     */
    public interface TryAgainListener {
        /**
         * Callback for user tapping retry button on {@link CardlessAtmErrorFragment}.
         */
        void tryAgainClicked();
    }

    /**
     * Package-private so that the members injector can assign it directly.
     */
    @Inject
    CardlessAtmErrorViewModel viewModel6;

    @Inject
    public CardlessAtmErrorFragment() {
    }

    /**
     * Obtain new instance of {@link CardlessAtmErrorFragment}.
     *
     * @return {@link CardlessAtmErrorFragment}.
     */
    public static CardlessAtmErrorFragment newInstance() {
        CardlessAtmErrorFragment fragment4 = new CardlessAtmErrorFragment();
        return fragment4;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the next line, which uses viewModel6.
        getComponent(ExtendedActivityComponent.class).inject(this);
        viewModel6.setIssueType(getScreenName2());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The error message joins the context's toString, a decoded string (interned), and the
        // listener interface's simple name.
        if (!(context instanceof TryAgainListener)) {
            String s1 = context.toString();
            Object[] decoded = new Object[1];
            decodeString("", 44741 - TextUtils.indexOf("", ""), decoded);
            String s4 = ((String) decoded[0]).intern();
            String s2 = TryAgainListener.class.getSimpleName();
            throw new RuntimeException(s1 + s4 + s2);
        }
        // After the instanceof check, this cast cannot fail.
        listener = (TryAgainListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container.
        View view4 = inflater.inflate(R.layout.fragment_cardless_atm_code_retrieval_error,
                container, false);
        return view4;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        errorButton = view.findViewById(R.id.cardless_atm_code_error_button);
        errorButton.setOnClickListener(v -> retryConnection());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume posts a screen-load event with the issue type set in onCreate.
        viewModel6.requestStatusRefresh();
    }

    public void retryConnection() {
        // The analytics event is posted before the host's listener is called.
        viewModel6.postTryAgain();
        listener.tryAgainClicked();
    }

    @Override
    public ScreenName getScreenName2() {
        // onCreate passes this value to the view model, and it is reported with every event.
        return ScreenName.CARDLESS_ATM_CONNECTION_ISSUE;
    }
}
