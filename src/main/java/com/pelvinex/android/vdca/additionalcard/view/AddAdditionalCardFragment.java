/*
 * Fragment for the add-additional-card step: tapping its primary button sends a ButtonTapEvent
 * through SessionManager, then tells the host, through AddAdditionalCardListener, to continue. The
 * listener comes from the context in onAttach and is dropped in onDetach, so submitAddCard relies
 * on the fragment being attached. If the host does not implement the interface, onAttach throws a
 * ClassCastException whose middle text comes from decodeString. That helper maps each input char
 * through static methods found by reflection and cached in ReflectionCache, XORs the results with
 * a mask built from cipherKey, and assembles a string; the static initializer sets encodedBytes
 * and cipherKey first.
 */
package com.pelvinex.android.vdca.additionalcard.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.cdma.CdmaCellLocation;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.component.ExtendedActivityComponent;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.quickalerts.BaseFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

public class AddAdditionalCardFragment extends BaseFragment {
    /**
     * Byte source read by decodeMethodName; initEncodedBytes sets it when the class loads.
     */
    public static byte[] encodedBytes = null;
    public static int encodedBase = 0;
    /**
     * Part of the XOR mask applied to every value in decodeString.
     */
    private static long cipherKey;
    /**
     * Host callback, non-null only between onAttach and onDetach.
     */
    private AddAdditionalCardListener listener;

    static {
        // Runs once when the class loads, so encodedBytes and cipherKey are set before any static
        // decoding can run.
        initEncodedBytes();
        initCipherKey();
    }

    /**
     * Attaches an empty argument Bundle, so getArguments() returns a Bundle rather than null.
     */
    public static AddAdditionalCardFragment newInstance() {
        AddAdditionalCardFragment x = new AddAdditionalCardFragment();
        Bundle args = new Bundle();
        x.setArguments(args);
        return x;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExtendedActivityComponent component = getComponent(ExtendedActivityComponent.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v2 = inflater.inflate(R.layout.fragment_add_additional_card, container, false);
        return v2;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers the ProgressButton with BaseFragment so that getPrimaryActionButton returns it
        // on the next line.
        setPrimaryActionButton((ProgressButton) view.findViewById(R.id.btPrimaryAction));
        getPrimaryActionButton().setOnClickListener(v -> {
           submitAddCard();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume so the root view can take focus in touch mode each time the
        // screen comes back to the foreground.
        configureFocus(LayoutInflater.from(getContext()));
    }

    protected void configureFocus(LayoutInflater inflater) {
        // getView() is null before the view is created or after it is destroyed, and this guard
        // covers those cases.
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
        }
    }

    public void submitAddCard() {
        // The analytics record carries the add-card success action, this screen's name and the
        // ADD_CARD flow.
        CardDetails2 cardDetails = new CardDetails2.Builder().setActionType(ActionType.GOT_IT_ADD_CARD_SUCCESS)
                .setScreenName(getScreenName2())
                .setFlowName(FlowName.ADD_CARD)
                .build();

        // The event goes out before the host is told to continue; with AddAdditionalCardActivity
        // as host, continuing finishes the activity.
        SessionManager.dispatchEvent(new ButtonTapEvent(cardDetails));
        // Requires the fragment to be attached, because listener is set only from onAttach until
        // onDetach.
        listener.continueAddAdditionalCard();

    }

    public interface AddAdditionalCardListener {
        void continueAddAdditionalCard();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host context must implement AddAdditionalCardListener; a failed cast is replaced
            // by a ClassCastException with a descriptive message.
            listener = (AddAdditionalCardListener) context;
        } catch (ClassCastException e) {
            String contextName = context.toString();
            int messageKey = 48157 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
            Object[] message = new Object[1];
            // decodeString writes its text into the one-slot array rather than returning it.
            decodeString("", messageKey, message);
            // The message joins the context's toString, the decoded text and the interface's
            // simple name.
            throw new ClassCastException(contextName
                    + ((String) message[0]).intern()
                    + AddAdditionalCardListener.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (listener != null) {
            // Clearing the reference keeps the fragment from holding on to the old host after
            // detach.
            listener = null;
        }
    }

    // Decodes an encoded string through helper methods looked up by reflection.
    private static void decodeString(String encoded, int key, Object[] out) {
        if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // Works in two passes: the first fills decoded with one long per char, and the second
            // narrows each long to a char.
            char[] chars = encoded != null ? encoded.toCharArray() : null;
            DecodeState state = new DecodeState();
            // DecodeState carries the key and the loop index into the reflected helpers, which
            // receive it as their Object arguments.
            state.key = key;
            int length = chars.length;
            long[] decoded = new long[length];
            state.index = 0;
            // state.index is never changed in this method, so each pass ends only through what the
            // second reflected call does to state.
            while (state.index < chars.length) {
                int position = state.index;
                char current = chars[state.index];
                long value;
                try {
                    Object[] args = new Object[3];
                    args[2] = state;
                    args[1] = state;
                    args[0] = (int) current;
                    // The reflective lookup runs once; the Method is then cached under a fixed
                    // integer key and reused for later chars and later calls.
                    Object method = ReflectionCache.methodCache.get(459106349);
                    if (method == null) {
                        int classIndex = 35 - ExpandableListView.getPackedPositionType(0L);
                        float complexToFloat = TypedValue.complexToFloat(0);
                        Class decoderClass = (Class) ReflectionCache.loadClass(classIndex,
                                (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 1289,
                                (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 61007));
                        byte zero = (byte) 0;
                        byte zeroCopy = (byte) zero;
                        Object[] methodName = new Object[1];
                        decodeMethodName(zero, zeroCopy, (byte) zeroCopy, methodName);
                        // The signature (int, Object, Object) matches args: the char code first,
                        // then state twice.
                        method = decoderClass.getMethod((String) methodName[0], int.class, Object.class, Object.class);
                        ReflectionCache.methodCache.put(459106349, method);
                    }
                    // Invoking with a null receiver means a static method; its boxed Long result
                    // is unboxed into value.
                    value = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    // Method.invoke wraps a thrown exception in InvocationTargetException, so the
                    // cause is rethrown to surface the real failure; other throwables are rethrown
                    // unchanged.
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                // Each value is XORed with cipherKey folded with a fixed constant and is stored at
                // the position read before the calls.
                decoded[position] = value ^ (cipherKey ^ 0x8cdfb8acae1b65aL);
                try {
                    Object[] args = {state, state};
                    // The second pass uses the same cache key, so whichever pass loads this method
                    // first, the other reuses it.
                    Object method = ReflectionCache.methodCache.get(1192222371);
                    if (method == null) {
                        int classIndex = (ViewConfiguration.getPressedStateDuration() >> 16) + 35;
                        int classOffset = 1886 - MotionEvent.axisFromString("");
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        method = ((Class) ReflectionCache.loadClass(classIndex, classOffset,
                                (char) (1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1))))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1192222371, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
            }
            char[] result = new char[length];
            state.index = 0;
            while (state.index < chars.length) {
                // Casting the long to int and then to char keeps only the low 16 bits of each
                // decoded value.
                result[state.index] = (char) (int) decoded[state.index];
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(1192222371);
                    if (method == null) {
                        int classIndex = 35 - Color.argb(0, 0, 0, 0);
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        double decDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        method = ((Class) ReflectionCache.loadClass(classIndex,
                                (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 1888,
                                (char) (decDegrees > 0.0 ? 1
                                : decDegrees == 0.0 ? 0 : -1)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1192222371, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
            }
            // The result is handed back through out[0], matching the one-slot array the caller
            // passes in.
            out[0] = new String(result);
        } catch (Throwable undeclared) {
            // Any throwable, checked or not, leaves through rethrow without being wrapped.
            throw rethrow(undeclared);
        }
    }

    /**
     * Sets the value used in the XOR mask of decodeString.
     */
    static void initCipherKey() {
        cipherKey = 8585907082830395614L;
    }

    /**
     * Fills the table that decodeMethodName reads.
     */
    static void initEncodedBytes() {
        encodedBytes = new byte[]{};
        encodedBase = 32;
    }

    /**
     * Builds a string of lengthFactor * 3 + 1 bytes. When encodedBytes is not null, the first byte
     * is set from shift, and each later byte is the previous one minus the next byte of
     * encodedBytes, starting at an index derived from offset, so the method reads length - 1
     * source bytes.
     */
    private static void decodeMethodName(short offset, short shift, short lengthFactor, Object[] out) {
        byte[] source = encodedBytes;
        int length = lengthFactor * 3 + 1;
        int sourceIndex = 4 - offset * 3;
        int value = 114 - shift * 4;
        byte[] result = new byte[length];
        int resultIndex;
        if (source == null) {
            int nextSourceIndex = sourceIndex;
            nextSourceIndex++;
            resultIndex = 0;
            value = -sourceIndex + length;
            sourceIndex = nextSourceIndex;
        } else {
            resultIndex = 0;
        }
        while (true) {
            int nextIndex = resultIndex + 1;
            result[resultIndex] = (byte) value;
            if (nextIndex == length) {
                // The String(byte[], int) constructor with hibyte 0 maps each byte to the char
                // with the same low 8 bits.
                out[0] = new String(result, 0);
                return;
            }
            byte delta = source[sourceIndex];
            sourceIndex++;
            resultIndex = nextIndex;
            value = -delta + value;
        }
    }

    /**
     * Casts to an erased type parameter so the compiler treats any throwable as unchecked. The
     * declared RuntimeException return lets callers write throw rethrow(t), but the method itself
     * always throws.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
