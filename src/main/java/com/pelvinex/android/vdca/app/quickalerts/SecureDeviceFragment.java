/*
 * Shows the secure-device screen: an HTML-formatted description and a primary button that calls
 * back into the hosting activity through DeviceAdminListener and then dispatches a CONTINUE
 * ButtonTapEvent. onAttach requires the host context to implement that listener, and otherwise
 * throws a ClassCastException whose message includes a string built by decodeString. decodeString
 * processes characters in pairs over 16 rounds and resolves helper methods by reflection, caching
 * them in ReflectionCache.methodCache. decodeChunk builds those methods' names from decodeTable.
 * The static initializer fills the table and seed through initDecodeData before any of this can
 * run.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

public final class SecureDeviceFragment extends BaseFragment {
    /**
     * Key characters for decodeString: firstKey and thirdKey are XORed with a long constant and
     * truncated to char, while secondKey and fourthKey are passed to the reflective helper
     * unchanged.
     */
    private static char fourthKey = '\u2528';
    private static char firstKey = '\u4e04';
    private static char secondKey = '\ud4bc';
    private static char thirdKey = '\ucea5';
    /**
     * Set to 171 by initDecodeData.
     */
    public static int decodeSeed;
    /**
     * Source of the byte deltas that decodeChunk subtracts; initDecodeData assigns it.
     */
    public static byte[] decodeTable;
    private TextView descriptionView;
    private String descriptionText;
    /**
     * Host activity, assigned in onAttach and called by requestDeviceAdmin.
     */
    private DeviceAdminListener adminListener;

    public interface DeviceAdminListener {
        void requestDeviceAdminClicked();
    }

    static {
        // Runs once when the class loads, so decodeTable is assigned before onAttach can reach
        // decodeChunk.
        initDecodeData();
    }

    public static SecureDeviceFragment newInstance() {
        return new SecureDeviceFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_secure_device, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers the primary button with BaseFragment, so the getPrimaryActionButton call below
        // returns this button.
        setPrimaryActionButton((ProgressButton) view.findViewById(R.id.btPrimaryAction));
        this.descriptionView = (TextView) view.findViewById(R.id.textview_secure_device_desc);
        this.descriptionText = getString(R.string.secure_device_verify);
        getPrimaryActionButton().setOnClickListener(v -> requestDeviceAdmin());
        // Html.fromHtml turns any markup in the resource string into styled text.
        this.descriptionView.setText(Html.fromHtml(this.descriptionText));
    }

    void requestDeviceAdmin() {
        // The host is notified first, and the analytics event is sent afterwards with
        // BaseFragment's screen and flow names.
        this.adminListener.requestDeviceAdminClicked();
        CardDetails2 cardDetails2 = new CardDetails2.Builder().setActionType(ActionType.CONTINUE).setScreenName(getScreenName2()).setFlowName(getFlowName2()).build();
        SessionManager.dispatchEvent(new ButtonTapEvent(cardDetails2));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast throws ClassCastException when the host does not implement
            // DeviceAdminListener, which sends control to the catch below.
            this.adminListener = (DeviceAdminListener) context;
        } catch (ClassCastException e) {
            String contextName = context.toString();
            Object[] decoded = new Object[1];
            // View.MeasureSpec.getMode(0) is 0, so the length argument is 16; the interned result
            // sits between the context's toString and the interface's simple name.
            decodeString("", View.MeasureSpec.getMode(0) + 16, decoded);
            throw new ClassCastException(contextName + ((String) decoded[0]).intern() + DeviceAdminListener.class.getSimpleName());
        }
    }

    static void initDecodeData() {
        decodeTable = new byte[]{};
        decodeSeed = 171;
    }

    // Builds a short method name from the decode table, written into result[0].
    private static void decodeChunk(int indexSeed, short valueSeed, byte lengthSeed, Object[] result) {
        // Derives the start index, output length and first byte value from the seeds; for
        // decodeChunk(0, 1, 0, ...) the index is 4 and the length is 1.
        int index = indexSeed * 4 + 4;
        int length = (lengthSeed * 2) + 1;
        int value = valueSeed + 103;
        byte[] table = decodeTable;
        byte[] bytes = new byte[length];
        int position;
        int last = length - 1;
        if (table == null) {
            // When the table is null, the first value is negated and offset by the last position,
            // and the start index moves on by one.
            value = -value + last;
            index++;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            bytes[position] = (byte) value;
            int next = position + 1;
            // A length of 1 makes last 0, so the first pass stores one byte and returns before the
            // table is read.
            if (position == last) {
                // String(byte[], int hibyte) with hibyte 0 maps each byte to a char whose high
                // byte is zero.
                result[0] = new String(bytes, 0);
                return;
            }
            // Each later byte is the previous value minus the next table entry.
            value = -table[index] + value;
            index++;
            position = next;
        }
    }

    // Decodes the given characters two at a time in 16 rounds, using cipher methods resolved by reflection.
    private static void decodeString(String encoded, int length, Object[] result) {
        if ("".equals(encoded)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            char[] input = encoded == null ? null : encoded.toCharArray();
            DecodeState state = new DecodeState();
            // Output is as long as the input, and the final string takes only its first length
            // characters.
            char[] output = new char[input.length];
            state.index = 0;
            char[] block = new char[2];
            while (true) {
                if (!(state.index < input.length)) {
                    result[0] = new String(output, 0, length);
                    return;
                }
                block[0] = input[state.index];
                block[1] = input[state.index + 1];
                // sum begins at 58224 and drops by 40503 after each round, giving 17721 after
                // round one and -22782 after round two, in int arithmetic.
                int sum = 58224;
                int round = 0;
                while (true) {
                    if (!(round < 16)) {
                        break;
                    }
                    char right = block[1];
                    char left = block[0];
                    // Mixes the left char with sum and a key derived from firstKey; this value,
                    // left shifted right by 5, the right char and secondKey go to the reflective
                    // helper, which returns the new right char.
                    int mixed = (left + sum) ^ ((left << 4) + (char) (int) (firstKey ^ 0x658bb0bbad39556eL));
                    int shifted = left >>> 5;
                    char key = secondKey;
                    char newRight;
                    try {
                        // The helper is cached under key 430886635; on first use its class comes
                        // from ReflectionCache.resolveClass, its name from decodeChunk, and later
                        // rounds reuse the cached Method.
                        Object method = ReflectionCache.methodCache.get(430886635);
                        if (method == null) {
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            Class cipherClass = (Class) ReflectionCache.resolveClass(36
                                    - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                    (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1499,
                                    (char) (17037 - TextUtils.getTrimmedLength("")));
                            byte first = (byte) 0;
                            byte second = (byte) (first + 1);
                            Object[] name = new Object[1];
                            decodeChunk(first, second, (byte) (second - 1), name);
                            method = cipherClass.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(430886635, method);
                        }
                        newRight = (Character) ((Method) method).invoke(null, (int) right, mixed, shifted, (int) key);
                    } catch (Throwable th) {
                        // Method.invoke wraps the helper's exceptions in
                        // InvocationTargetException, so the cause is rethrown to surface the
                        // helper's own exception.
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    block[1] = newRight;
                    char leftAgain = block[0];
                    // The second half-round works the same way but starts from the new right char,
                    // with thirdKey and fourthKey, and produces the new left char. It shares the
                    // cache key above, so whichever lookup runs first fills it for both.
                    int mixedRight = (newRight + sum) ^ ((newRight << 4) + (char) (int) (thirdKey ^ 0x658bb0bbad39556eL));
                    int shiftedRight = newRight >>> 5;
                    char lastKey = fourthKey;
                    char newLeft;
                    try {
                        Object method = ReflectionCache.methodCache.get(430886635);
                        if (method == null) {
                            Class cipherClass = (Class) ReflectionCache.resolveClass(35 - View.MeasureSpec.getMode(0),
                                    1499 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                    (char) (-16760179 - Color.rgb(0, 0, 0)));
                            byte first = (byte) 0;
                            byte second = (byte) (first + 1);
                            Object[] name = new Object[1];
                            decodeChunk(first, second, (byte) (second - 1), name);
                            method = cipherClass.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(430886635, method);
                        }
                        newLeft = (Character) ((Method) method).invoke(null, (int) leftAgain, mixedRight, shiftedRight, (int) lastKey);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    block[0] = newLeft;
                    sum -= 40503;
                    round++;
                }
                // After 16 rounds the transformed pair is written to the same positions in output.
                output[state.index] = block[0];
                output[state.index + 1] = block[1];
                try {
                    // A second helper, cached under 665901706, receives state twice; state.index
                    // changes nowhere else in this method, so the outer loop depends on this call
                    // to move to the next pair.
                    Object method = ReflectionCache.methodCache.get(665901706);
                    if (method == null) {
                        int classIndex = 35 - (android.os.Process.myTid() >> 22);
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        Class stateClass = (Class) ReflectionCache.resolveClass(classIndex,
                                (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 1498,
                                (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 17037));
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        Object[] name = new Object[1];
                        decodeChunk(first, second, (byte) second, name);
                        method = stateClass.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(665901706, method);
                    }
                    ((Method) method).invoke(null, state, state);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
            }
        } catch (Throwable undeclared) {
            // Any throwable, checked ones included, leaves as an undeclared exception through
            // sneakyThrow.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates unchanged,
        // and the RuntimeException return type lets callers write throw.
        throw (T) thrown;
    }
}
