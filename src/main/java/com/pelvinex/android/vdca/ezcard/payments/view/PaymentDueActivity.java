package com.pelvinex.android.vdca.ezcard.payments.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

/**
 * Activity for the payment module of the EZcard.
 */
public class PaymentDueActivity extends VdcaActivity {
    public static byte[] methodNameBytes = null;
    public static int methodNameSeed;
    private static char[] encodedChars;
    private static int decodeCounterA;
    private static int decodeCounterB;
    private static int counterA;
    private static int counterB;

    /**
     * Parameter name for the card pan id
     */
    public static final String CARD_PANID;

    /**
     * Parameter name for the card details title
     */
    public static final String CARD_DETAILS_TITLE;

    static {
        initMethodNameBytes();
        int zero = 0;
        decodeCounterA = 0;
        decodeCounterB = 1;
        counterA = 0;
        counterB = 1;
        initEncodedChars();
        int[] params = {};
        Object[] out = new Object[1];
        decodeString("", true, params, out);
        CARD_PANID = ((String) out[0]).intern();
        int[] titleParams = {};
        Object[] titleOut = new Object[1];
        decodeString("", false, titleParams, titleOut);
        CARD_DETAILS_TITLE = ((String) titleOut[0]).intern();
        int next = counterB + 45;
        counterA = next % 128;
        if ((next % 2 != 0 ? 1 : zero) != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        int next = counterB + 29;
        counterA = next % 128;
        int parity = next % 2;
        super.onCreate(bundle);
        setContentView(R.layout.activity_general);
        configureToolbarWithBackButton("");
        configureToolbarUpArrowColor(R.color.black);
        configureToolbarColor(R.color.white);
        loadFragment(PaymentsFragment.newInstance(getIntent().getExtras()), true, R.id.fragment_container);
        int after = counterB + 41;
        counterA = after % 128;
        int afterParity = after % 2;
    }

    public static Intent createIntent(Context context, Bundle bundle) {
        Intent intent = new Intent(context, PaymentDueActivity.class);
        intent.putExtras(bundle);
        int next = counterA + 15;
        counterB = next % 128;
        if ((next % 2 == 0 ? 4 : 45) != 4) {
            return intent;
        }
        int failure = 52 / 0;
        return intent;
    }

    @Override
    public ScreenName getScreenName() {
        int next = counterB + 45;
        counterA = next % 128;
        if ((next % 2 != 0 ? 1 : 0) == 1) {
            ScreenName screenName = ScreenName.CARD_PAYMENT;
            ((Object) null).hashCode();
            throw null;
        }
        return ScreenName.CARD_PAYMENT;
    }

    /**
     * Decodes an encoded string constant and stores the result in out[0].
     */
    private static void decodeString(String data, boolean reverse, int[] params, Object[] out) {
        if ("".equals(data)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object bytesObject = data;
            if (data != null) {
                int next = decodeCounterB + 3;
                decodeCounterA = next % 128;
                if ((next % 2 != 0 ? 45 : 73) == 45) {
                    data.getBytes("ISO-8859-1");
                    ((Object) null).hashCode();
                    throw null;
                }
                bytesObject = data.getBytes("ISO-8859-1");
            }
            byte[] bytes = (byte[]) bytesObject;
            DecodeState state = new DecodeState();
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] chars = PaymentDueActivity.encodedChars;
            if (chars != null) {
                int charCount = chars.length;
                char[] mapped = new char[charCount];
                int index = 0;
                while (true) {
                    if ((index < charCount ? 0 : 1) != 0) {
                        chars = mapped;
                        break;
                    }
                    char c = chars[index];
                    char charValue;
                    try {
                        Object[] args = {(int) c};
                        Object method = ReflectionCache.methods.get(423229220);
                        if (method == null) {
                            int classIndex = (Process.myPid() >> 22) + 35;
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            Class type = (Class) ReflectionCache.resolveClass(classIndex,
                                    576 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                                    (char) ExpandableListView.getPackedPositionType(0L));
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            Object[] name = new Object[1];
                            decodeMethodName(first, second, (byte) second, name);
                            method = type.getMethod((String) name[0], int.class);
                            ReflectionCache.methods.put(423229220, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    mapped[index] = charValue;
                    index++;
                }
            }
            char[] segment = new char[length];
            System.arraycopy(chars, offset, segment, 0, length);
            if ((bytes != null ? 1 : 0) == 1) {
                int next = decodeCounterA + 15;
                decodeCounterB = next % 128;
                char[] decoded;
                char previous;
                if (next % 2 == 0) {
                    decoded = new char[length];
                    state.index = 0;
                    previous = '\u0001';
                } else {
                    decoded = new char[length];
                    state.index = 0;
                    previous = '\0';
                }
                while (state.index < length) {
                    int step = decodeCounterB + 107;
                    decodeCounterA = step % 128;
                    if (step % 2 != 0 ? bytes[state.index] != 0 : (bytes[state.index] == 1 ? 8 : 9) != 8) {
                        int position = state.index;
                        char current = segment[state.index];
                        char charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object method = ReflectionCache.methods.get(-1406121603);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.resolveClass(34 - TextUtils.lastIndexOf("", '0', 0),
                                        138 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                                        (char) View.MeasureSpec.getSize(0));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                Object[] name = new Object[1];
                                decodeMethodName(first, second, (byte) (second + 5), name);
                                method = type.getMethod((String) name[0], int.class, int.class);
                                ReflectionCache.methods.put(-1406121603, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        decoded[position] = charValue;
                    } else {
                        int branch = decodeCounterA + 47;
                        decodeCounterB = branch % 128;
                        if (branch % 2 == 0) {
                            int position = state.index;
                            char current = segment[state.index];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Object method = ReflectionCache.methods.get(-1905454141);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.resolveClass(42 - TextUtils.indexOf("", ""),
                                            Color.rgb(0, 0, 0) + 16777679, (char) TextUtils.getTrimmedLength(""));
                                    byte first = (byte) 0;
                                    byte second = (byte) first;
                                    Object[] name = new Object[1];
                                    decodeMethodName(first, second, (byte) (second | 6), name);
                                    method = type.getMethod((String) name[0], int.class, int.class);
                                    ReflectionCache.methods.put(-1905454141, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            decoded[position] = charValue;
                            ((Object) null).hashCode();
                            throw null;
                        }
                        int position = state.index;
                        char current = segment[state.index];
                        char charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object method = ReflectionCache.methods.get(-1905454141);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.resolveClass(42 - (ViewConfiguration.getScrollBarSize() >> 8),
                                        463 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                        (char) (Process.getThreadPriority(0) + 20 >> 6));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                Object[] name = new Object[1];
                                decodeMethodName(first, second, (byte) (second | 6), name);
                                method = type.getMethod((String) name[0], int.class, int.class);
                                ReflectionCache.methods.put(-1905454141, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        decoded[position] = charValue;
                    }
                    previous = decoded[state.index];
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methods.get(1119696765);
                        if (method == null) {
                            int classIndex = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 35;
                            int classOffset = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 505;
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            Class type = (Class) ReflectionCache.resolveClass(classIndex, classOffset,
                                    (char) (63368
                                    - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)));
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            Object[] name = new Object[1];
                            decodeMethodName(first, second, (byte) (second + 2), name);
                            method = type.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methods.put(1119696765, method);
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
                segment = decoded;
            }
            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(segment, 0, copy, 0, length);
                int split = length - rotation;
                System.arraycopy(copy, 0, segment, split, rotation);
                System.arraycopy(copy, rotation, segment, 0, split);
            }
            if (reverse) {
                int next = decodeCounterA + 23;
                decodeCounterB = next % 128;
                int parity = next % 2;
                char[] reversed = new char[length];
                int position = 0;
                while (true) {
                    state.index = position;
                    if (state.index >= length) {
                        break;
                    }
                    reversed[state.index] = segment[length - state.index - 1];
                    position = state.index + 1;
                }
                segment = reversed;
            }
            if (shift > 0) {
                int position = 0;
                while (true) {
                    state.index = position;
                    if (state.index >= length) {
                        break;
                    }
                    segment[state.index] = (char) (segment[state.index] - params[2]);
                    position = state.index + 1;
                }
            }
            out[0] = new String(segment);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    static void initEncodedChars() {
        encodedChars = new char[]{};
    }

    /**
     * Builds a method name for reflective lookup from the byte table and stores it in out[0].
     */
    private static void decodeMethodName(byte offsetParam, byte lengthParam, byte seedParam, Object[] out) {
        int index = 3 - offsetParam * 3;
        int length = lengthParam * 3 + 1;
        int value = seedParam + 110;
        byte[] source = methodNameBytes;
        byte[] result = new byte[length];
        int last = length - 1;
        int position;
        if (source == null) {
            position = 0;
            value = index + -last;
        } else {
            position = 0;
        }
        while (true) {
            index++;
            result[position] = (byte) value;
            int next = position + 1;
            if (position == last) {
                out[0] = new String(result, 0);
                return;
            }
            byte delta = source[index];
            position = next;
            value += -delta;
        }
    }

    static void initMethodNameBytes() {
        methodNameBytes = new byte[]{};
        methodNameSeed = 208;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
