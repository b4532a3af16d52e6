package com.pelvinex.android.vmcp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.quickalerts.TransactionHistoryFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

public class TransactionHistoryActivity extends BaseActivity {

    public static byte[] dataBytes = null;
    public static int dataOffset = 0;
    String strTransactionHistoryTitle;
    private static int decodeCycle;
    private static int decodeCycleNext;
    private static int screenCycle;
    private static int screenCycleNext;
    private static long longkey;
    private static int intkey;
    private static char charkey;
    static {
        initDataBytes();
        decodeCycle = 0;
        decodeCycleNext = 1;
        screenCycle = 0;
        screenCycleNext = 1;
        longkey = 5467871839742809528L;
        intkey = -583313992;
        charkey = (char)14681;
    }

    /** The card's transaction history, with its pan GUID under the key onCreate reads it from. */
    public static Intent createIntent(Context context, String panGuid) {
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        Object[] decoded = new Object[1];
        decodeString("", (char) (TextUtils.lastIndexOf("", '0', 0) + 1),
                -1 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1), "\u0000\u0000\u0000\u0000", "", decoded);
        return new Intent(context, TransactionHistoryActivity.class).putExtra(((String) decoded[0]).intern(), panGuid);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        screenCycleNext = (screenCycle + 7) % 128;
        super.onCreate(savedInstanceState);
        setContentView(com.pelvinex.app.vbaagent.R.layout.activity_general);
        strTransactionHistoryTitle = getString(com.pelvinex.app.vbaagent.R.string.th_title);
        configureToolbarWithBackButton(strTransactionHistoryTitle);
        if (getIntent() != null) {
            screenCycle = (screenCycleNext + 87) % 128;
            Intent i = getIntent();

            char keyMask = (char) (TextUtils.lastIndexOf("", '0', 0) + 1);
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            int offsetShift = -1 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
            Object[] decoded = new Object[1];
            decodeString("", keyMask, offsetShift, "\u0000\u0000\u0000\u0000", "", decoded);
            String tranID = i
                    .getStringExtra(((String) decoded[0]).intern());

            TransactionHistoryFragment mTransactionHistoryFragment = TransactionHistoryFragment
                    .newInstance(tranID);

            loadFragment(mTransactionHistoryFragment, true,
                    com.pelvinex.app.vbaagent.R.id.fragment_container);
        }

    }

    @Override
    public ScreenName getScreenName() {
        screenCycleNext = (screenCycle + 13) % 128;
        if ((screenCycleNext % 2 == 0 ? 82 : 81) != 82) {
            return ScreenName.TRANSACTIONS_HISTORY;
        } else {
            ScreenName screenName = ScreenName.TRANSACTIONS_HISTORY;
            int i = 15 / 0;
            return screenName;
        }
    }

    // Decodes an obfuscated string and stores the result in marker[0].
    private static void decodeString(String keySource, char keyMask, int offsetShift, String offsets,
            String encryptedStr, Object[] marker) {
        if ("".equals(keySource)) { marker[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object encryptedValue;
            if (encryptedStr != null) {
                int round = decodeCycle + 73;
                decodeCycleNext = round % 128;
                if (round % 2 == 0) {
                    encryptedValue = encryptedStr.toCharArray();
                    int trap = 35 / 0;
                } else {
                    encryptedValue = encryptedStr.toCharArray();
                }
                int nextRound = decodeCycleNext + 125;
                decodeCycle = nextRound % 128;
            } else {
                encryptedValue = encryptedStr;
            }
            char[] encryptedStrChars = (char[]) encryptedValue;

            Object offsetsValue;
            if (offsets != null) {
                int round = decodeCycleNext + 15;
                decodeCycle = round % 128;
                if (round % 2 != 0) {
                    offsets.toCharArray();
                    ((Object) null).hashCode();
                    throw null;
                }
                offsetsValue = offsets.toCharArray();
            } else {
                offsetsValue = offsets;
            }
            char[] offsetSourceChars = (char[]) offsetsValue;

            Object keySourceValue;
            if (keySource != null) {
                int round = decodeCycle + 119;
                decodeCycleNext = round % 128;
                keySourceValue = keySource.toCharArray();
            } else {
                keySourceValue = keySource;
            }
            char[] keySourceChars = (char[]) keySourceValue;

            DecodeState state = new DecodeState();
            int keyLength = keySourceChars.length;
            char[] dataChars = new char[keyLength];
            int offsetLength = offsetSourceChars.length;
            char[] offsetChars = new char[offsetLength];
            System.arraycopy(keySourceChars, 0, dataChars, 0, keyLength);
            System.arraycopy(offsetSourceChars, 0, offsetChars, 0, offsetLength);
            dataChars[0] ^= keyMask;
            offsetChars[2] += (char) offsetShift;
            int encryptedLength = encryptedStrChars.length;
            char[] decryptedStrChars = new char[encryptedLength];
            state.index = 0;
            while (state.index < encryptedLength) {
                int round = decodeCycleNext + 83;
                decodeCycle = round % 128;

                int offsetIndex;
                try {
                    Object[] args = {state};
                    Object method = ReflectionCache.methodCache.get(604072804);
                    if (method == null) {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        Class owner = (Class) ReflectionCache.loadClass(
                                (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 34,
                                (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 540,
                                (char) Gravity.getAbsoluteGravity(0, 0));
                        byte zero = (byte) 0;
                        Object[] name = new Object[1];
                        decodeName(zero, zero, zero, name);
                        method = owner.getMethod((String) name[0], Object.class);
                        ReflectionCache.methodCache.put(604072804, method);
                    }
                    offsetIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                int dataIndex;
                try {
                    Object[] args = {state};
                    Object method = ReflectionCache.methodCache.get(-848850641);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(34 - TextUtils.indexOf("", '0', 0),
                                View.combineMeasuredStates(0, 0) + 1852,
                                (char) KeyEvent.normalizeMetaState(0))).getMethod("", Object.class);
                        ReflectionCache.methodCache.put(-848850641, method);
                    }
                    dataIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                int scaledKey = dataChars[state.index % 4] * 32718;
                char offsetChar = offsetChars[offsetIndex];

                try {
                    Object[] args = new Object[3];
                    args[2] = (int) offsetChar;
                    args[1] = scaledKey;
                    args[0] = state;
                    Object method = ReflectionCache.methodCache.get(615826438);
                    if (method == null) {
                        float complexToFloat = TypedValue.complexToFloat(0);
                        int classKey = 35 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                        int classOffset = TextUtils.indexOf("", '0', 0, 0) + 1010;
                        long uptimeMillis = SystemClock.uptimeMillis();
                        Class owner = (Class) ReflectionCache.loadClass(classKey, classOffset,
                                (char) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)));
                        byte zero = (byte) 0;
                        Object[] name = new Object[1];
                        decodeName(zero, zero, (byte) (zero + 1), name);
                        method = owner.getMethod((String) name[0], Object.class, int.class, int.class);
                        ReflectionCache.methodCache.put(615826438, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                int scaledData = dataChars[dataIndex] * 32718;
                char nextOffsetChar = offsetChars[offsetIndex];

                char mixedChar;
                try {
                    Object[] args = new Object[2];
                    args[1] = (int) nextOffsetChar;
                    args[0] = scaledData;
                    Object method = ReflectionCache.methodCache.get(-180882360);
                    if (method == null) {
                        int classKey = (ViewConfiguration.getScrollBarSize() >> 8) + 34;
                        int classOffset = 69 - (KeyEvent.getMaxKeyCode() >> 16);
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        method = ((Class) ReflectionCache.loadClass(classKey, classOffset,
                                (char) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 54458)))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(-180882360, method);
                    }
                    mixedChar = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                offsetChars[dataIndex] = mixedChar;
                dataChars[dataIndex] = state.keyChar;
                int position = state.index;
                char encryptedChar = encryptedStrChars[state.index];
                long mixed = dataChars[dataIndex] ^ encryptedChar ^ (longkey ^ 0x4be1c877dd3b55b8L);
                decryptedStrChars[position] = (char) (int) ((int) (intkey ^ 0x4be1c877dd3b55b8L) ^ mixed
                        ^ (char) (int) (charkey ^ 0x4be1c877dd3b55b8L));
                state.index++;
            }

            marker[0] = new String(decryptedStrChars);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }

    }

    static void initDataBytes() {
        dataBytes = new byte[]{};
        dataOffset = 13;
    }

    // Builds a reflective method name from dataBytes and stores it in marker[0].
    private static void decodeName(byte length, short start, short seed, Object[] marker) {
        int position = 4 - start * 2;
        byte[] source = dataBytes;
        int size = length * 4 + 1;
        int value = 98 - seed;
        byte[] nameBytes = new byte[size];
        int last = size - 1;
        int index;
        if (source == null) {
            int nextPosition = position;
            nextPosition++;
            index = 0;
            value = -position + value;
            position = nextPosition;
        } else {
            index = 0;
        }

        while (true) {
            nameBytes[index] = (byte) value;
            if (index == last) {
                marker[0] = new String(nameBytes, 0);
                return;
            }

            index++;
            byte step = source[position];
            position++;
            value = -step + value;
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
