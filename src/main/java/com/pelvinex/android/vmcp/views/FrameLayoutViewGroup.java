package com.pelvinex.android.vmcp.views;

import android.content.Context;
import android.graphics.PointF;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging.AccessibilityHelper;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

public class FrameLayoutViewGroup extends FrameLayout {

    private static int sequenceIndex = 0;
    public static byte[] lookupBytes = null;
    private static char[] charTable = new char[]{};
    public static int lookupSeed = 0;
    private static int stateCounterNext = 1;
    private static int stateCounter = 0;
    private static int sequenceNext = 1;

    static {
        initLookupTables();
    }

    private boolean interceptTouched = false;
    private AccessibilityViewClickListener accessibilityListener;

    public interface AccessibilityViewClickListener {

        void onAccessibilityViewClicked(FrameLayoutViewGroup accessibilityLayoutView);
    }

    public FrameLayoutViewGroup(Context context) {
        super(context);
    }

    public FrameLayoutViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        int counter = sequenceIndex + 63;

        sequenceNext = counter % 128;

        if ((counter % 2 == 0 ? 0 : 1) != 0) {

            interceptTouched = true;

            if (!AccessibilityHelper.isAccessibilityActive(getContext())) {
                return super.onInterceptTouchEvent(ev);
            }

        } else {

            interceptTouched = true;

            if (!AccessibilityHelper.isAccessibilityActive(getContext())) {
                return super.onInterceptTouchEvent(ev);
            }
        }

        int checkCounter = sequenceIndex + 117;

        sequenceNext = checkCounter % 128;

        if (checkCounter % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }

        // No listener registered: log and let the event through
        if ((accessibilityListener != null ? 37 : 34) != 37) {

            int[] tagArgs = {};
            Object[] tagOut = new Object[1];
            decodeString("", false, tagArgs, tagOut);
            String tag = ((String) tagOut[0]).intern();

            int[] messageArgs = {};
            Object[] messageOut = new Object[1];
            decodeString("",
                    false, messageArgs, messageOut);

            DebugLog.log(tag, ((String) messageOut[0]).intern());

            return super.onInterceptTouchEvent(ev);
        }

        notifyAccessibilityViewClicked();

        int exitCounter = sequenceNext + 33;

        sequenceIndex = exitCounter % 128;

        int exitParity = exitCounter % 2;

        return true;
    }

    public void setAccessibilityViewTouchListener(AccessibilityViewClickListener listener) {

        int counter = sequenceIndex + 55;

        sequenceNext = counter % 128;

        int parity = counter % 2;

        accessibilityListener = listener;

        setOnClickListener(v -> {

            int clickCounter = sequenceNext + 85;

            sequenceIndex = clickCounter % 128;

            int clickParity = clickCounter % 2;

            if (AccessibilityHelper.isAccessibilityActive(getContext())) {

                int checkCounter = sequenceIndex + 95;

                sequenceNext = checkCounter % 128;

                if ((checkCounter % 2 == 0 ? 7 : 10) != 7) {
                    if (interceptTouched) {
                        return;
                    }
                } else {
                    boolean touched = interceptTouched;
                    int trap = 16 / 0;
                    if ((touched ? 1 : 0) == 1) {
                        return;
                    }
                }

                notifyAccessibilityViewClicked();

                int doneCounter = sequenceNext + 27;

                sequenceIndex = doneCounter % 128;

                int doneParity = doneCounter % 2;
            }
        });

        int exitCounter = sequenceNext + 29;

        sequenceIndex = exitCounter % 128;

        int exitParity = exitCounter % 2;
    }

    private void notifyAccessibilityViewClicked() {

        int counter = sequenceIndex + 73;

        sequenceNext = counter % 128;

        if ((counter % 2 == 0 ? 81 : 87) != 87) {
            accessibilityListener.onAccessibilityViewClicked(this);
            throw null;
        }

        accessibilityListener.onAccessibilityViewClicked(this);
    }

    // Decodes an entry of the char table through reflectively resolved transforms; the result is put in out[0]
    private static void decodeString(String value, boolean decodeCharTable, int[] charTableDecodeArgs, Object[] out) {
        if ("".equals(value)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object source = value;

            if (value != null) {

                int counter = stateCounterNext + 75;

                stateCounter = counter % 128;

                if (counter % 2 != 0) {
                    value.getBytes("ISO-8859-1");
                    ((Object) null).hashCode();
                    throw null;
                }

                source = value.getBytes("ISO-8859-1");
            }

            byte[] codes = (byte[]) source;
            DecodeState decodeState = new DecodeState();

            int tableLength = charTableDecodeArgs[0];
            int length = charTableDecodeArgs[1];
            int leftChars = charTableDecodeArgs[2];
            int rightChar = charTableDecodeArgs[3];

            char[] table = charTable;

            if (table != null) {

                int counter = stateCounter + 43;

                stateCounterNext = counter % 128;

                int parity = counter % 2;

                int tableCharLen = table.length;
                char[] decodedTable = new char[tableCharLen];

                int i = 0;

                while ((i < tableCharLen ? 17 : 0) != 0) {

                    int loopCounter = stateCounter + 47;

                    stateCounterNext = loopCounter % 128;

                    if (loopCounter % 2 == 0) {

                        char tableChar = table[i];
                        char charValue;

                        try {
                            Object[] args = {(int) tableChar};
                            Object method = ReflectionCache.methodCache.get(423229220);

                            if (method == null) {
                                int classIndex = TextUtils.lastIndexOf("", '0') + 36;
                                int classOffset = 575 - ExpandableListView.getPackedPositionType(0L);
                                float zeroLength = PointF.length(0.0F, 0.0F);
                                Class decoderClass = (Class) ReflectionCache.resolveClass(classIndex, classOffset,
                                        (char) (zeroLength > 0.0F ? 1 : zeroLength == 0.0F ? 0 : -1));
                                byte start = (byte) -1;
                                byte count = (byte) (start + 1);
                                Object[] nameOut = new Object[1];
                                buildLookupName(start, count, (byte) (count | 6), nameOut);
                                method = decoderClass.getMethod((String) nameOut[0], int.class);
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

                        decodedTable[i] = charValue;

                        i %= 1;

                    } else {

                        char tableChar = table[i];
                        char charValue;

                        try {
                            Object[] args = {(int) tableChar};
                            Object method = ReflectionCache.methodCache.get(423229220);

                            if (method == null) {
                                double convertedDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                Class decoderClass = (Class) ReflectionCache.resolveClass(35 - (convertedDegrees
                                        > 0.0 ? 1 : convertedDegrees == 0.0 ? 0 : -1),
                                        576 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                        (char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1));
                                byte start = (byte) -1;
                                byte count = (byte) (start + 1);
                                Object[] nameOut = new Object[1];
                                buildLookupName(start, count, (byte) (count | 6), nameOut);
                                method = decoderClass.getMethod((String) nameOut[0], int.class);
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

                        decodedTable[i] = charValue;

                        i++;
                    }
                }

                table = decodedTable;
            }

            char[] offsetTable = new char[length];
            System.arraycopy(table, tableLength, offsetTable, 0, length);

            if (codes != null) {

                char[] decodeTable = new char[length];
                decodeState.index = 0;

                char previousCharacter = '\0';

                while ((decodeState.index < length ? 1 : 0) != 0) {

                    int loopCounter = stateCounter + 83;

                    stateCounterNext = loopCounter % 128;

                    int parity = loopCounter % 2;

                    int nextCounter;

                    if (codes[decodeState.index] == 1) {

                        int branchCounter = stateCounter + 121;

                        stateCounterNext = branchCounter % 128;

                        int branchParity = branchCounter % 2;

                        int position = decodeState.index;
                        char current = offsetTable[decodeState.index];
                        char charValue;

                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previousCharacter;
                            args[0] = (int) current;
                            Object method = ReflectionCache.methodCache.get(-1905454141);

                            if (method == null) {
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                int classIndex = 43 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                                int classOffset = 463 - View.combineMeasuredStates(0, 0);
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                Class decoderClass = (Class) ReflectionCache.resolveClass(classIndex, classOffset,
                                        (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1));
                                byte start = (byte) -1;
                                byte count = (byte) (start + 1);
                                Object[] nameOut = new Object[1];
                                buildLookupName(start, count, (byte) count, nameOut);
                                method = decoderClass.getMethod((String) nameOut[0], int.class, int.class);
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

                        decodeTable[position] = charValue;

                        nextCounter = stateCounterNext + 11;

                    } else {

                        int position = decodeState.index;
                        char current = offsetTable[decodeState.index];
                        char charValue;

                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previousCharacter;
                            args[0] = (int) current;
                            Object method = ReflectionCache.methodCache.get(-1406121603);

                            if (method == null) {
                                Class decoderClass = (Class) ReflectionCache.resolveClass(35
                                        - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                        138 - (ViewConfiguration.getEdgeSlop() >> 16),
                                        (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask()));
                                byte start = (byte) -1;
                                byte count = (byte) (start + 1);
                                Object[] nameOut = new Object[1];
                                buildLookupName(start, count, (byte) (count + 1), nameOut);
                                method = decoderClass.getMethod((String) nameOut[0], int.class, int.class);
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

                        decodeTable[position] = charValue;

                        nextCounter = stateCounterNext + 83;
                    }

                    stateCounter = nextCounter % 128;

                    int nextParity = nextCounter % 2;

                    previousCharacter = decodeTable[decodeState.index];

                    // Advances the decode state
                    try {
                        Object[] args = {decodeState, decodeState};
                        Object method = ReflectionCache.methodCache.get(1119696765);

                        if (method == null) {
                            Class decoderClass = (Class) ReflectionCache.resolveClass(35
                                    - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                    505 - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                    (char) (View.resolveSize(0, 0) + 63367));
                            byte start = (byte) -1;
                            byte nameBase = (byte) lookupBytes.length;
                            Object[] nameOut = new Object[1];
                            buildLookupName(start, (byte) (start + 1), nameBase, nameOut);
                            method = decoderClass.getMethod((String) nameOut[0], Object.class, Object.class);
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

                offsetTable = decodeTable;
            }

            int reverseIndex;

            if (rightChar > 0) {

                int counter = stateCounter + 117;

                stateCounterNext = counter % 128;

                int parity = counter % 2;

                char[] swapped = new char[length];

                reverseIndex = 0;

                System.arraycopy(offsetTable, 0, swapped, 0, length);

                int pos = length - rightChar;

                System.arraycopy(swapped, 0, offsetTable, pos, rightChar);
                System.arraycopy(swapped, rightChar, offsetTable, 0, pos);

            } else {
                reverseIndex = 0;
            }

            if (decodeCharTable) {

                char[] char_swap = new char[length];

                while (true) {

                    decodeState.index = reverseIndex;

                    if ((decodeState.index < length ? 0 : 1) == 1) {
                        break;
                    }

                    char_swap[decodeState.index] = offsetTable[length - decodeState.index - 1];

                    reverseIndex = decodeState.index + 1;
                }

                offsetTable = char_swap;
            }

            if ((leftChars > 0 ? 1 : 0) != 0) {

                int counter = stateCounter + 113;

                stateCounterNext = counter % 128;

                int parity = counter % 2;

                int shiftIndex = 0;

                while (true) {

                    decodeState.index = shiftIndex;

                    if ((decodeState.index < length ? 96 : 95) == 95) {
                        break;
                    }

                    offsetTable[decodeState.index] = (char) (offsetTable[decodeState.index] - charTableDecodeArgs[2]);

                    shiftIndex = decodeState.index + 1;
                }
            }

            out[0] = new String(offsetTable);
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    // Builds a reflective method name from the lookup bytes into out[0]
    private static void buildLookupName(short start, byte count, byte base, Object[] out) {

        int value = 116 - base;
        byte[] bytes = lookupBytes;
        int nameLength = count * 2 + 1;
        int index = start + 4;
        byte[] name = new byte[nameLength];

        int position;

        if (bytes == null) {
            int length = nameLength;
            position = 0;
            value = index + length;
        } else {
            position = 0;
        }

        while (true) {

            int next = position + 1;

            name[position] = (byte) value;

            index++;

            if (next == nameLength) {
                out[0] = new String(name, 0);
                return;
            }

            byte delta = bytes[index];

            position = next;

            value += delta;
        }
    }

    static void initLookupTables() {
        lookupBytes = new byte[]{};
        lookupSeed = 175;
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
